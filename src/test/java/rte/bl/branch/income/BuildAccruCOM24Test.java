/*
 * Runs BuildAccruCOM24 through Exits and checks that it accrues one row per branch, policy type,
 * voucher and policy into accrucom256703. The commission is the sum of the voucher's receipts. A
 * policy whose policyStatus1 is N and a voucher whose recordStatus is C are left out.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.cfile.CFile;

public class BuildAccruCOM24Test {

	@Test
	public void commissionOfInForcePoliciesIsAccruedAndCancelledVouchersAreLeftOut() throws Exception {
		Data.freshHome();
		String[] empty = {"whlmast@mstpolicy", "ordmast@mstpolicy", "acru42@accounttable", "nbapplication@cbranch",
				"cheque@cbranch", "name@mstperson"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("indmast@mstpolicy", "policyNo=10000001;nameID=N000000001;effectiveDate=25670101;policyStatus1=I",
				"policyNo=10000002;nameID=N000000002;effectiveDate=25670101;policyStatus1=N");
		// Voucher 3 is cancelled, so its receipt for policy 10000001 is not added.
		Rows.put("summaryvoucher@cbranch", "submitNo=000000000003;recordStatus=C");
		// Shared fields of every receipt; each row below appends its own voucher, dates and
		// amount.
		String row = "typeOfPolicy=I;currentStatus=B;payStatus=Y;planCode=OP01;submitBranch=007;forBranch=007;paymentType=1;benefitType=C;supervisorSalesID=S000000001;";
		Rows.put("dsubmit2567@cbmail",
				row + "submitNo=000000000001;rpNo=R1;sequenceRpno=001;sysDate=25670305;payDate=25670305;reference=10000001;saleBenefit=0001500.00",
				row + "submitNo=000000000001;rpNo=R1;sequenceRpno=002;sysDate=25670306;payDate=25670306;reference=10000001;saleBenefit=0000500.00",
				// a policy not taken up, and a cancelled voucher
				row + "submitNo=000000000002;rpNo=R2;sequenceRpno=001;sysDate=25670306;payDate=25670306;reference=10000002;saleBenefit=0000700.00",
				row + "submitNo=000000000003;rpNo=R3;sequenceRpno=001;sysDate=25670307;payDate=25670307;reference=10000001;saleBenefit=0000900.00");

		// Exits.run returns the run's output as a string, which later serves as the assertion
		// message.
		String out = Exits.run(BuildAccruCOM24.class.getName(), "1", "25670301", "25670331", "256703", "2567");

		Mrecord accru = CFile.opens("accrucom256703@cbranch");
		assertEquals(out, 1, accru.fileSize());
		// The key is branch 007 + type I + submitNo + policy number.
		assertTrue(accru.equal("007I00000000000110000001"));
		// 1500.00 + 500.00 = 2000.00; the regex strips leading zeros but keeps one digit before
		// the point.
		assertEquals("2000.00", accru.get("commission").trim().replaceFirst("^0+(?=\\d)", ""));
		assertEquals("S000000001", accru.get("ownerSalesID"));
		// fname holds the policy number 10000001 here.
		assertEquals("10000001", accru.get("fname").trim());
	}
}
