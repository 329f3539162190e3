/*
 * Runs UpdateSumProcess for branch 001 over the single day 25670215 and checks how that day's
 * summary vouchers land in sum2567 by deposit number and period. DateInfo's default date is set to
 * 25670216 before each test and cleared after, so every run sees the same day and no other test
 * inherits it.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;

public class SumProcessTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25670216");
	}

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	/**
	 * Builds each named file in turn; with no names it does nothing.
	 */
	static void empty(String... files) throws Exception {
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void theDaysVouchersAreAddedToTheDepositsSumOfThePeriod() throws Exception {
		empty("uldsubmit@universal", "ulsummaryvoucher@universal", "sum2567@cbranch", "salesincome2567@cbranch",
			"tsum256702@cbranch", "person@sales", "salesvat@sales", "taxmonth2567@salesbenefit",
			"acnewcase@accountbranch", "ulipsummaryvoucher@unitlink");
		String v = "updateStatus=N;submitBranch=001;submitDate=25670215;superSalesID=S000000001;forBranch=001;"
			+ "commission=100.00;travel=10.00;depositAmount=50.00;taxAmount=3.00;debtAmount=0000000000;";
		// Voucher 1 is counted. Voucher 2 has recordStatus C, and voucher 3 has recordStatus N but
		// no deposit.
		Rows.put("summaryvoucher@cbranch", v + "submitNo=001000000001;recordStatus=N",
			v + "submitNo=001000000002;recordStatus=C", v.replace("depositAmount=50.00", "depositAmount=0.00")
			+ "submitNo=001000000003;recordStatus=N");
		// Each counted voucher needs a dsubmit row, which gives its supervisor deposit: D0001 or
		// D0002.
		Rows.put("dsubmit@cbranch", "submitNo=001000000001;rpNo=R00000000001;sysDate=25670215;supervisorDepositNo=D0001",
			"submitNo=001000000003;rpNo=R00000000003;sysDate=25670215;supervisorDepositNo=D0002");
		Result r = new UpdateSumProcess().execute(new String[] {"001", "25670215", "25670215"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord sum = Masic.opens("sum2567@cbranch");
		// There are two sum rows, one for D0001 and one for D0002, and voucher 2 adds none.
		assertEquals(2, sum.fileSize());
		sum.last();
		// no deposit taken: no start mark
		assertEquals("D0002 ", sum.get("depositNo") + sum.get("startDepCode"));
		sum.first();
		// The key is branch 001, month 02 of 25670215, deposit D0001 and period 1.
		assertEquals("00102D00011", sum.get("branch") + sum.get("monthOfYear") + sum.get("depositNo") + sum.get("period"));
		assertEquals(100.0, Double.parseDouble(sum.get("commission")), 0);
		assertEquals(10.0, Double.parseDouble(sum.get("travel")), 0);
		// taxAmount 3.00 goes to otherTax and depositAmount 50.00 goes to deposit.
		assertEquals(3.0, Double.parseDouble(sum.get("otherTax")), 0);
		assertEquals(50.0, Double.parseDouble(sum.get("deposit")), 0);
		assertEquals("*", sum.get("startDepCode"));
		// The counted voucher is marked M, while the voucher with recordStatus C keeps N.
		assertEquals("M", Rows.get("summaryvoucher@cbranch", "001000000001", "updateStatus"));
		assertEquals("N", Rows.get("summaryvoucher@cbranch", "001000000002", "updateStatus"));
	}
}
