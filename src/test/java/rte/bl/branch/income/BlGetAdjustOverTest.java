/*
 * Lists over-adjustments between two dates, both through main with captured output and through
 * getAdjustOverList directly. The first test puts three adjustments on one policy found in
 * ordmast. It expects only the March row of type O to be listed, with policy type O and premium
 * plus extra premium. The second test expects an empty list when the only row is after the range.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

public class BlGetAdjustOverTest {

	@Test
	public void theAdjustmentsOfTheDaysAreListedWithTheirPolicysType() throws Exception {
		Data.freshHome();
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "nbapplication@cbranch",
				"unitlink@unitlink"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The policy exists only in ordmast among the policy files, and the listing shows it as
		// type O.
		Rows.put("ordmast@mstpolicy", "policyNo=10000001;planCode=OP01");
		String row = "branch=007;unitCode=B00700001V;performanceYYYYMM=256703;policyNo=10000001;dcFlag=D;payPeriod=256703;premiumFlag=1;premium=000001000;extraPrem=00000200;saleBenefit=0000150.00;";
		// Only transID 1 is both in the range and of type O. transID 2 is type Z and transID 3 is
		// dated April.
		Rows.put("overadjust@cbranch", row + "transID=00000001;sysDate=25670305;adjustType=O",
				row + "transID=00000002;sysDate=25670306;adjustType=Z",
				row + "transID=00000003;sysDate=25670401;adjustType=O");

		String out = TaskHost.out(new Runnable() { public void run() {
			BlGetAdjustOver.main(new String[] {"25670301", "25670331"}); } });

		assertTrue(out, out.contains("list.size(): 1"));
		assertTrue(out, out.contains("adjtype: O dcflag: D policyno: 10000001 payperiod: 256703"));
		// prem is premium plus extraPrem: 1000 + 200 = 1200.
		assertTrue(out, out.contains("policytype: O premflag: 1 prem: 1200"));
		assertFalse(out, out.contains("adjtype: Z"));
	}

	@Test
	public void aRangeWithNoAdjustmentsListsNoneOfTheDaysAfterIt() throws Exception {
		Data.freshHome();
		String[] empty = {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "nbapplication@cbranch",
				"unitlink@unitlink"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The only row, dated 25670401, lies after the end date 25670331.
		Rows.put("overadjust@cbranch", "transID=00000003;sysDate=25670401;adjustType=O;policyNo=10000001");

		assertTrue(new BlGetAdjustOver().getAdjustOverList("25670301", "25670331").isEmpty());
	}
}
