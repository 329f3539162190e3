/*
 * Runs BuildAccruMonth over March and then BuildAccruMonthUrgent over 1 to 5 March, both into
 * accrumth6703. The first run keeps paid receipts inside the range and adds the ones for the same
 * voucher and policy. A receipt paid by an uncleared cheque and a receipt dated in April are left
 * out. The urgent run adds its range's receipts on top of the existing row.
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

public class BuildAccruMonthTest {

	@Test
	public void commissionOfPaidSubmissionsIsAccruedOnceAPolicyAndTheUrgentCopyAddsOn() throws Exception {
		Data.freshHome();
		String[] empty = {"whlmast@mstpolicy", "ordmast@mstpolicy", "acru42@accounttable", "accru67@accountbranch",
				"nbapplication@cbranch", "cheque@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Only N000000001 has a name row.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;nameID=N000000001;effectiveDate=25670101;planCode=OP01",
				"policyNo=10000002;nameID=N000000002;effectiveDate=25670101;planCode=OP01");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Somchai");
		// Shared fields of every receipt; the cheque row swaps paymentType 1 for 2.
		String row = "typeOfPolicy=I;currentStatus=B;payStatus=Y;planCode=OP01;submitBranch=007;forBranch=007;paymentType=1;benefitType=C;";
		Rows.put("dsubmit2567@cbmail",
				row + "submitNo=000000000001;rpNo=R1;sequenceRpno=001;sysDate=25670305;payDate=25670305;reference=10000001;saleBenefit=0001500.00",
				row + "submitNo=000000000001;rpNo=R1;sequenceRpno=002;sysDate=25670306;payDate=25670306;reference=10000001;saleBenefit=0000500.00",
				// paid by a cheque that has not cleared
				row.replace("paymentType=1", "paymentType=2") + "submitNo=000000000002;rpNo=R2;sequenceRpno=001;sysDate=25670306;payDate=25670306;reference=10000002;paymentID=P1;saleBenefit=0000700.00",
				row + "submitNo=000000000003;rpNo=R3;sequenceRpno=001;sysDate=25670405;payDate=25670405;reference=10000002;saleBenefit=0000900.00");

		// Both runs must print output ending in "exit 0", which shows they finished cleanly.
		String out = Exits.run(BuildAccruMonth.class.getName(), "25670301", "25670331", "6703", "2567");
		assertTrue(out, out.endsWith("exit 0"));
		Mrecord accru = CFile.opens("accrumth6703@cbranch");
		// One row: R2 is held by its cheque and R3 falls in April.
		assertEquals(1, accru.fileSize());
		assertTrue(accru.equal("007I00000000000110000001"));
		assertEquals("2000.00", accru.get("commission").trim().replaceFirst("^0+(?=\\d)", ""));
		// fname is filled from the name row of the policy's nameID.
		assertEquals("Somchai", accru.get("fname").trim());

		out = Exits.run(BuildAccruMonthUrgent.class.getName(), "25670301", "25670305", "6703", "2567");
		assertTrue(out, out.endsWith("exit 0"));
		accru = CFile.opens("accrumth6703@cbranch");
		assertTrue(accru.equal("007I00000000000110000001"));
		// Only seq 001, dated 25670305, is inside the urgent range: 2000.00 + 1500.00 = 3500.00.
		assertEquals("3500.00", accru.get("commission").trim().replaceFirst("^0+(?=\\d)", ""));
	}
}
