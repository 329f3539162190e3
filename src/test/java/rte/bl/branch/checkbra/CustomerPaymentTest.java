/*
 * Checks the customer-payment report of RteCustomerPayment. The test seeds plan, policy, receipt,
 * payroll, sales and name rows, then runs the report for branch 001. It inspects the fixed-width
 * text that Report.make returns and the status left in Report.status. A second run is given an
 * extra argument, 00099, which no person@sales row holds as depositNo.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class CustomerPaymentTest {

	@Test
	public void unpaidIndustrialPoliciesOfTheBranchAreListedWithTheirOpenReceipt() throws Exception {
		Data.freshHome();
		// Of these five industrial policies, only I0000001 should be listed. Each of the others
		// differs from it in one field: a later payPeriod 256912, policyStatus1 D, remark X, or
		// branch 002. The count of I000000 below checks this.
		Rows.put("plan@insure", "planCode=21;payType=1;payYear=10");
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;branch=001;salesID=S000000001;remark=O;policyStatus1=I;planCode=21;payPeriod=256901;effectiveDate=25600101;lifePremium=000000150;nameID=N000000001",
			"policyNo=I0000002;branch=001;salesID=S000000001;remark=O;policyStatus1=I;planCode=21;payPeriod=256912;effectiveDate=25590101",
			"policyNo=I0000003;branch=001;salesID=S000000001;remark=O;policyStatus1=D;planCode=21;payPeriod=256901;effectiveDate=25600101",
			"policyNo=I0000004;branch=001;salesID=S000000001;remark=X;policyStatus1=I;planCode=21;payPeriod=256901;effectiveDate=25600101",
			"policyNo=I0000005;branch=002;salesID=S000000001;remark=O;policyStatus1=I;planCode=21;payPeriod=256901;effectiveDate=25600101");
		// An ordinary policy's premium comes from the blmaster task RteMasterPremium.
		testutil.TaskHost.start(new String[] {"blmaster"});
		Rows.put("ordmast@mstpolicy", "policyNo=O0000001;branch=001;salesID=S000000001;remark=O;policyStatus1=I;planCode=O1;payPeriod=256901;mode=1;dueDate=25690201;lifePremium=000000200",
			"policyNo=O0000002;branch=001;salesID=S000000001;remark=X;policyStatus1=I;planCode=O1;payPeriod=256901");
		Data.put("rider@mstpolicy");
		Data.put("whlmast@mstpolicy");
		Data.put("orctrl@receipt");
		Data.put("wrctrl@receipt");
		// This is the open receipt of I0000001. Its userID E000001 leads through
		// employee@srvpayroll to nameID N000000009, and from there to the first name the report
		// prints.
		Rows.put("irctrl@receipt", "rpNo=000000000009;policyNo=I0000001;payPeriod=256902;currentStatus=N;requestDate=00000000;userID=E000001");
		Rows.put("employee@srvpayroll", "employeeID=E000001;nameID=N000000009");
		Rows.put("name@srvpayroll", "nameID=N000000009;firstName=Suda");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Malee;lastName=Dee");
		String rows = Report.make("rte.bl.branch.checkbra.RteCustomerPayment", "001");
		assertEquals("1", Report.status);
		// Each row starts with the depositNo 00012 of the sales person from person@sales, then the
		// policy number. Both asserted rows then carry the letter I, the policyStatus1 of those
		// policies.
		assertTrue(rows, rows.startsWith("00012I0000001I"));
		// In order, the row holds: the policy's payPeriod 256901, the receipt's payPeriod 256902,
		// the lifePremium 000000150, the twelve-digit rpNo ending in 9, status N, requestDate
		// 00000000 and then the clerk's first name.
		assertTrue(rows, rows.contains("2569012569022569020100000015000000000000" + "9N00000000Suda"));
		assertEquals(1, rows.split("I000000").length - 1);
		// O0000001 is listed in the same form. O0000002, with remark X, is not, as the single
		// O000000 shows.
		assertTrue(rows, rows.contains("00012O0000001I"));
		assertEquals(1, rows.split("O000000").length - 1);
		// No person@sales row has depositNo 00099, and this run leaves status 9.
		Report.make("rte.bl.branch.checkbra.RteCustomerPayment", "001", "00099");
		assertEquals("9", Report.status);
	}
}
