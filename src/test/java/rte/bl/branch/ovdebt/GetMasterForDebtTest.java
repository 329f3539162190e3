/*
 * Checks GetMasterForDebt. It takes a master type and a policy number and answers the insured's
 * prefixed name, the plan and the seller's details. A temporary number is looked up in the
 * new-business insured rows instead. An unknown type answers status 1 with no row.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetMasterForDebtTest {

	static final String TASK = "rte.bl.branch.ovdebt.GetMasterForDebt";

	@Test
	public void ordinaryPolicyGivesInsuredPlanAndSeller() throws Exception {
		Data.freshHome();
		Data.put("ordmast@mstpolicy", "|||00000001|000020|S000000001|001|4||P001||||N000000001");
		Data.put("name@mstperson", "|Somchai|Jaidee|001|N000000001");
		Data.put("prenamecode@commontable", "001|Mister|Mr.|1");
		Data.put("person@sales", "S000000001|12345||H000000001|BKK|F000000001");
		Data.put("name@sales", "|Suda|Dee|001|F000000001");
		Data.put("indmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		Data.put("universallife@universal");
		Data.put("nbapplication@cbranch");
		Data.put("nbinsured@cbranch", "001|Anan|Kla|T0000001");
		// The ordinary policy's name id N000000001 leads to the insured's name and prefix code
		// 001. Its seller S000000001 leads to the person@sales row, whose branch BKK and code
		// 12345 appear in the answer.
		Result r = LocalTask.exec(TASK, new String[] {"O", "00000001"});
		assertEquals(0, r.status());
		String[] s = (String[]) r.value();
		assertEquals("Mr.Somchai Jaidee|P001|BKK|12345|S000000001|4|000020",
			s[0].trim() + "|" + s[1] + "|" + s[2] + "|" + s[3] + "|" + s[5] + "|" + s[6] + "|" + s[7]);
		// Only the start of element 4 is fixed by this check: the short prefix form.
		assertEquals("Mr.", s[4].substring(0, 3));
		// A temporary number is looked up in new business: name only, no plan.
		s = (String[]) LocalTask.exec(TASK, new String[] {"O", "T0000001"}).value();
		assertEquals("Mr.Anan Kla| ", s[0] + "|" + s[1]);
		// An unknown master type yields no row.
		assertEquals(1, LocalTask.exec(TASK, new String[] {"X", "00000001"}).status());
	}
}
