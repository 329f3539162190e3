/*
 * Uses BlMaintainPolicyG with S to list a sales person's policyg rows as PolicyGBean objects. With
 * D it deletes one row, given the sales ID, type and policy number.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import layout.bean.income.PolicyGBean;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlMaintainPolicyGTest {

	@Test
	public void salesPersonsGPoliciesAreListedAndDeletedOneByOne() throws Exception {
		Data.freshHome();
		Data.put("policyg@cbranch", "S000000001|O|O0000001|N|25600101|25670101", "S000000001|I|I0000001|N|25600101|25670101",
				"S000000002|O|O0000009|N|25600101|25670101");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BlMaintainPolicyG", new String[] {"S", "S000000001"});
		// S000000002's row is not listed, leaving two.
		assertEquals(2, ((ArrayList<PolicyGBean>)r.value()).size());
		assertEquals(0, LocalTask.exec("rte.bl.branch.ovdebt.BlMaintainPolicyG", new String[] {"D", "S000000001", "O", "O0000001"}).status());
		ArrayList<PolicyGBean> left = (ArrayList<PolicyGBean>)LocalTask.exec("rte.bl.branch.ovdebt.BlMaintainPolicyG",
				new String[] {"S", "S000000001"}).value();
		assertEquals(1, left.size());
		// Deleting the O-type policy leaves only the I-type one.
		assertEquals("I0000001", left.get(0).getPolicyNo());
	}
}
