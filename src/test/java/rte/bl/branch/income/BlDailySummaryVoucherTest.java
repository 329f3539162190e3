/*
 * Two tests run BlDailySummaryVoucher as a program for 25670305 through Exits.run and expect its
 * output to end in exit 0. Each test then reads the dailyincome row of supervisor S000000001. The
 * first test shows that only opened branches and vouchers not cancelled are posted. It also checks
 * that income is commission plus travel less debt. The second test lists the same voucher in
 * acnewcase and checks that it is still posted only once.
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

public class BlDailySummaryVoucherTest {

	@Test
	public void aDaysVouchersPostTheSupervisorsCommissionLessDebtToDailyIncome() throws Exception {
		Data.freshHome();
		String[] empty = {"acnewcase@accountbranch", "ulipsummaryvoucher@unitlink", "ulipdsubmit@unitlink",
				"ulipdetdsubmit@unitlink", "dailyincome2567@salesbenefit", "dailytaxrate2567@salesbenefit",
				"dailyhistory2567@salesbenefit", "salesvat@sales", "person@sales", "incomemanager2567@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Branch 008 is not opened, so voucher 3 of that branch is expected to be left out.
		Rows.put("brafile@commontable", "branch=007;opened=Y", "branch=008;opened=N");
		// Voucher 2 has recordStatus C and a large commission. It must not reach the totals.
		Rows.put("summaryvoucher@cbranch",
				"submitNo=000000000001;submitBranch=007;submitDate=25670305;forBranch=007;recordStatus=N;superSalesID=S000000001;commission=1000.00;travel=100.00;debtAmount=200.00;taxAmount=0000033",
				"submitNo=000000000002;submitBranch=007;submitDate=25670305;forBranch=007;recordStatus=C;superSalesID=S000000001;commission=5000.00;travel=0.00;debtAmount=0;taxAmount=0000150",
				"submitNo=000000000003;submitBranch=008;submitDate=25670305;forBranch=008;recordStatus=N;superSalesID=S000000002;commission=5000.00;travel=0.00;debtAmount=0;taxAmount=0000150");
		// Each voucher has a dsubmit row on the same day. Vouchers 1 and 2 share supervisor
		// deposit 00001.
		Rows.put("dsubmit@cbranch", "submitNo=000000000001;rpNo=R1;sysDate=25670305;currentStatus=N;originalStatus=N;supervisorDepositNo=00001",
				"submitNo=000000000002;rpNo=R1;sysDate=25670305;currentStatus=N;originalStatus=N;supervisorDepositNo=00001",
				"submitNo=000000000003;rpNo=R1;sysDate=25670305;currentStatus=N;originalStatus=N;supervisorDepositNo=00002");

		// The captured output of the program ends with its exit code.
		String out = Exits.run(BlDailySummaryVoucher.class.getName(), "25670305");

		assertTrue(out, out.endsWith("exit 0"));
		Mrecord dinc = CFile.opens("dailyincome2567@salesbenefit");
		// One row only: voucher 2 is cancelled and voucher 3 is on a closed branch.
		assertEquals(1, dinc.fileSize());
		assertTrue(dinc.first());
		assertEquals("S000000001", dinc.get("salesID"));
		// Traced from voucher 1: 1000 + 100 - 200 = 900. compareTo is used so a different scale,
		// such as 900.00, still matches.
		assertEquals(0, new java.math.BigDecimal(dinc.get("income").trim()).compareTo(new java.math.BigDecimal("900")));
		// Tax 33 comes from voucher 1's taxAmount 0000033 alone.
		assertEquals(0, new java.math.BigDecimal(dinc.get("tax").trim()).compareTo(new java.math.BigDecimal("33")));
	}

	@Test
	public void aVoucherOfTheBranchAlsoListedInNewCasesIsPostedOnce() throws Exception {
		Data.freshHome();
		String[] empty = {"ulipsummaryvoucher@unitlink", "ulipdsubmit@unitlink", "ulipdetdsubmit@unitlink",
				"dailyincome2567@salesbenefit", "dailytaxrate2567@salesbenefit", "dailyhistory2567@salesbenefit",
				"salesvat@sales", "person@sales", "incomemanager2567@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("brafile@commontable", "branch=007;opened=Y");
		Rows.put("summaryvoucher@cbranch",
				"submitNo=000000000001;submitBranch=007;submitDate=25670305;forBranch=007;recordStatus=N;superSalesID=S000000001;commission=1000.00;travel=100.00;debtAmount=200.00;taxAmount=0000033");
		Rows.put("dsubmit@cbranch", "submitNo=000000000001;rpNo=R1;sysDate=25670305;currentStatus=N;originalStatus=N;supervisorDepositNo=00001");
		// acnewcase names branch 007, date 25670305 and submit number 000000000001, which is the
		// same voucher as in summaryvoucher.
		Data.put("acnewcase@accountbranch", "007|25670305|000000000001");

		String out = Exits.run(BlDailySummaryVoucher.class.getName(), "25670305");

		assertTrue(out, out.endsWith("exit 0"));
		Mrecord dinc = CFile.opens("dailyincome2567@salesbenefit");
		assertTrue(dinc.first());
		// Still 900 and 33 and not 1800 and 66, so the voucher counted once across both sources.
		assertEquals(0, new java.math.BigDecimal(dinc.get("income").trim()).compareTo(new java.math.BigDecimal("900")));
		assertEquals(0, new java.math.BigDecimal(dinc.get("tax").trim()).compareTo(new java.math.BigDecimal("33")));
	}
}
