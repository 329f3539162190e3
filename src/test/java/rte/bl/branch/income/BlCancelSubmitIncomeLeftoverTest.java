/*
 * Two tests run BlCancelSubmitIncome.main on submit number S00000000001, whose summary voucher has
 * recordStatus C. Each test then checks that the voucher's amounts were taken back out of the sum
 * file and the salesincome file. Both files are those of the year of the voucher's submit date.
 * Rows are found under the deposit number that cdsubmit gives for that date. File names are built
 * from the system date, so the data moves with the clock.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;

public class BlCancelSubmitIncomeLeftoverTest {

	@Test
	public void aCancelledVoucherIsTakenBackOutOfItsSumAndSalesIncome() throws Exception {
		Data.freshHome();
		// Every yearly file name is derived from today's four-digit year, so the test does not
		// depend on a fixed calendar.
		String yyyy = DateInfo.sysDate().substring(0, 4);
		Data.put("ulsummaryvoucher@universal");
		Data.put("ulcdsubmit@universal");
		// Shared voucher fields. The two summary rows below differ only in typeOfPolicy and
		// recordStatus.
		String v = "submitNo=S00000000001;submitDate=" + yyyy + "0115;forBranch=012;commission=1000.00;travel=100.00;"
			+ "taxAmount=30.00;depositAmount=50.00;debtAmount=200.00;updateStatus=M;";
		// The second voucher is not cancelled and stays counted.
		Rows.put("summaryvoucher@cbranch", v + "typeOfPolicy=1;recordStatus=C", v + "typeOfPolicy=2;recordStatus=N");
		// The deposit number comes from the row sent on the voucher's submit date.
		Rows.put("cdsubmit@cbranch", "submitNo=S00000000001;rpNo=R00000000001;sysDate=" + yyyy + "0110;supervisorDepositNo=00999",
			"submitNo=S00000000001;rpNo=R00000000002;sysDate=" + yyyy + "0115;supervisorDepositNo=00123");
		// The sum row is reached by key 01201001231, which is branch 012, month 01, deposit 00123
		// and period 1.
		Rows.put("sum" + yyyy + "@cbranch", "branch=012;monthOfYear=01;depositNo=00123;period=1;updateStatus=M;"
			+ "commission=5000.00;travel=500.00;otherTax=100.00;deposit=300.00");
		// The salesincome row key is 01200123, which is branch 012 followed by deposit 00123.
		Rows.put("salesincome" + yyyy + "@cbranch", "branch=012;depositNo=00123;otherIncome=6000.00;otherIncomeTax=100.00;deductAmount=300.00");

		BlCancelSubmitIncome.main(new String[]{"S00000000001"});

		String sum = "sum" + yyyy + "@cbranch", inc = "salesincome" + yyyy + "@cbranch";
		// Commission is reduced by the voucher's commission less its debt: 5000 - (1000 - 200) =
		// 4200.
		assertEquals("4200.00", Rows.get(sum, "01201001231", "commission").trim());
		// Travel, tax and deposit are each reduced by the voucher's own value: 500-100=400,
		// 100-30=70, 300-50=250.
		assertEquals("400.00", Rows.get(sum, "01201001231", "travel").trim());
		assertEquals("70.00", Rows.get(sum, "01201001231", "otherTax").trim());
		assertEquals("250.00", Rows.get(sum, "01201001231", "deposit").trim());
		// Other income loses commission plus travel less debt: 6000 - (1000 + 100 - 200) = 5100.
		assertEquals("5100.00", Rows.get(inc, "01200123", "otherIncome").trim());
		assertEquals("70.00", Rows.get(inc, "01200123", "otherIncomeTax").trim());
		assertEquals("250.00", Rows.get(inc, "01200123", "deductAmount").trim());
	}

	@Test
	public void aSubmissionOfLastYearIsTakenBackOutOfLastYearsSum() throws Exception {
		Data.freshHome();
		// last is the year before today's year. The voucher below is dated December of that year.
		String yyyy = DateInfo.sysDate().substring(0, 4), last = String.valueOf(Integer.parseInt(yyyy) - 1);
		// This year's sum and salesincome files are put without rows, so a wrongly aimed update
		// would have nothing to change there.
		String[] empty = {"ulsummaryvoucher@universal", "ulcdsubmit@universal", "sum" + yyyy + "@cbranch", "salesincome" + yyyy + "@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("summaryvoucher@cbranch", "submitNo=S00000000001;submitDate=" + last + "1215;forBranch=012;commission=1000.00;"
			+ "updateStatus=M;typeOfPolicy=1;recordStatus=C");
		Rows.put("cdsubmit@cbranch", "submitNo=S00000000001;rpNo=R00000000001;sysDate=" + last + "1215;supervisorDepositNo=00123");
		Rows.put("sum" + last + "@cbranch", "branch=012;monthOfYear=12;depositNo=00123;period=1;updateStatus=M;commission=5000.00");
		Rows.put("salesincome" + last + "@cbranch", "branch=012;depositNo=00123;otherIncome=6000.00");

		BlCancelSubmitIncome.main(new String[]{"S00000000001"});

		// Last year's row key 01212001231 is branch 012, month 12, deposit 00123, period 1. With
		// no debt on the voucher, 5000 - 1000 = 4000.
		assertEquals("4000.00", Rows.get("sum" + last + "@cbranch", "01212001231", "commission").trim());
		// No travel or debt on this voucher: 6000 - 1000 = 5000.
		assertEquals("5000.00", Rows.get("salesincome" + last + "@cbranch", "01200123", "otherIncome").trim());
	}
}
