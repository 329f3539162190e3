/*
 * Seeds one submitted deduction row and detail rows for it and for another policy. It then runs
 * InsertSubmitRemark twice with the same arguments to check that the second run numbers its lines
 * after those of the first.
 */
package rte.bl.branch.deduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SubmitRemarkTest
{
	@Test
	public void remarksOfASubmitAreNumberedOnFromTheLastOfTheDay() throws Exception
	{
		Data.freshHome();
		Data.put("submitremark@cbranch");
		Rows.put("deductrevenue@cbranch", "policyNo=52000001;salesID=S000000001;debtSalesID=D000000001;yyyy=2567;submitNo=SUB000000001");
		Rows.put("deduct_detail@cbranch", "policyNo=52000001;yyyy=2567;submitNo=S00000000001;submitDate=25670105;commission=0000100000",
			"policyNo=52000001;yyyy=2567;submitNo=S00000000002;submitDate=25670205;commission=0000200000",
			"policyNo=52000002;yyyy=2567;submitNo=S00000000003;submitDate=25670205;commission=0000300000");
		String[] p = {"U1", "SUB000000001", "25670401", "U1"};
		// Only policy 52000001, whose revenue row carries SUB000000001, has its two detail rows
		// remarked; the detail row of 52000002 adds no lines.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.deduct.InsertSubmitRemark", p).value();
		// a pair of lines for each detail row of the submitted policy: what was deducted, then how much
		assertEquals(4, v.size());
		assertEquals(4, ((Vector)LocalTask.exec("rte.bl.branch.deduct.InsertSubmitRemark", p).value()).size());
		// The second run's four lines take sequences 05 to 08, so 08 exists with user U1 and 09
		// does not.
		assertEquals("U1", Rows.get("submitremark@cbranch", "SUB00000000125670401" + "08", "userID").trim());
		assertNull(Rows.get("submitremark@cbranch", "SUB00000000125670401" + "09", "userID"));
	}
}
