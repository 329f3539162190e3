/*
 * Seeds one seller with branch 001 and deposit 12345, plus policies in the ordinary and individual
 * master files, then runs BlUnmovePolicy. The result Vector holds seller rows at element 0,
 * policies judged ended at element 1 and active policies at element 2. Each row is a String array.
 * A call without the deposit argument must fail.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlUnmovePolicyTest
{
	@Test
	public void theSalesPoliciesAreSplitIntoEndedAndActive() throws Exception
	{
		Data.freshHome();
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=12345;highStrid=B00100000C");
		Data.put("oldperson@sales");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;salesID=S000000001;policyStatus1=I;policyStatusDate1=25600101;effectiveDate=25600101");
		// Policy 10000001 has status D and belongs to the seller, so it is the one ended row;
		// 10000002 belongs to S000000002 and appears in neither list.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;salesID=S000000001;policyStatus1=D;policyStatusDate1=25600101;effectiveDate=25500101",
			"policyNo=10000002;salesID=S000000002;policyStatus1=I;policyStatusDate1=25600101;effectiveDate=25600101");
		Data.put("whlmast@mstpolicy");
		Data.put("universallife@universal");
		Data.put("nbapplication@cbranch");
		Data.put("unitlink@unitlink");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BlUnmovePolicy", new String[] {"001", "12345"});
		// The returned value is used as the failure message, so an error text from the task shows
		// up when the status is not 0.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		assertEquals("S000000001", ((String[])((Vector)v.elementAt(0)).elementAt(0))[0]);
		Vector ended = (Vector)v.elementAt(1), active = (Vector)v.elementAt(2);
		assertEquals(1, ended.size());
		assertEquals("10000001", ((String[])ended.elementAt(0))[0]);
		assertEquals(1, active.size());
		// The single active row must carry O in its second column.
		assertEquals("O", ((String[])active.elementAt(0))[1]);
		// Only the branch is passed here, so the task must reject the call with status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BlUnmovePolicy", new String[] {"001"}).status());
	}
}
