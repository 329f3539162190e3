/*
 * Runs InsertSalaryAndBonusToTsum with the SAL and BON codes over a seller's monthly salary or
 * bonus file. It checks the tsum row posted, the seizure or impound record written, and the mark
 * left on the source row. The parameters are the income code, the source file, two dates, the
 * branch and the seller, with one more code for the bonus run. Before each test the setup builds
 * the tsum, seizure, income, tax, history and seller files the job reads or writes.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class SalaryToTsumTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		String[] files = {"seizefund@cbranch", "tsum255811@cbranch", "salesincome2558@cbranch", "dailyincome2558@salesbenefit",
			"dailytaxrate2558@salesbenefit", "dailyhistory2558@salesbenefit", "salesvat@sales", "incomemanager2558@cbranch",
			"oldperson@sales", "name@sales", "oldname@sales", "struct@sales", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void aSellersSalaryIsPostedAndItsSeizureRoundedUpUnderTheCap() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;branchCode=001");
		Rows.put("salesseize@cbranch", "percentSeize=30;salesID=S000000001;incomeType=1");
		Rows.put("salarysales255811@cbranch", "branch=001;salesCode=A00012;salary=15005.50;salaryTax=500.00;scWelfarePM=750.00;"
			+ "salesID=S000000001;update=00000000;other=0");
		// Of the two dates the second, 25581125, becomes the tsum sysDate, the seizure date and
		// the update stamp.
		Result r = new InsertSalaryAndBonusToTsum().execute(new String[] {"SAL", "salarysales255811@cbranch", "25581120",
			"25581125", "001", "S000000001"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord t = Masic.opens("tsum255811@cbranch");
		assertEquals(1, t.fileSize());
		t.first();
		assertEquals("0012558112500012SAL", t.get("branch") + t.get("sysDate") + t.get("depositNo") + t.get("incomeCode"));
		// Income is the salary alone, 15005.50, with salaryTax and scWelfarePM left out of it.
		assertEquals(15005.5, Double.parseDouble(t.get("income")), 0);
		assertEquals("255811", t.get("incomeOfMonth"));
		// 30 percent of 15005.50 is 4501.65, rounded up to 4502
		assertEquals("4502.00", Rows.get("seizefund@cbranch", "25581125S0000000011", "seizeAmount").trim());
		// The salary row is found by branch plus salesCode, 001A00012.
		assertEquals("25581125", Rows.get("salarysales255811@cbranch", "001A00012", "update"));
		// a second run finds the row posted and writes nothing more
		r = new InsertSalaryAndBonusToTsum().execute(new String[] {"SAL", "salarysales255811@cbranch", "25581120",
			"25581125", "001", "S000000001"});
		assertEquals(0, r.status());
		assertEquals(1, Masic.opens("tsum255811@cbranch").fileSize());
	}

	@Test
	public void aSellersBonusIsPostedWithTheCourtSeizureOfItRecorded() throws Exception {
		Masic.build("salesincome2558@cbranch");
		Masic.build("address@sales");
		Masic.build("oldaddress@sales");
		Masic.build("impoundtransaction@lawdata");
		Masic.build("brafile@commontable");
		Masic.build("salesseize@cbranch");
		// The citizenID is what the impound record carries below.
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;branchCode=001;citizenID=3100100123456");
		Rows.put("bonussales255811@cbranch", "branch=001;salesCode=A00012;bonus=5000.00;salaryTax=100.00;salesID=S000000001;"
			+ "update=00000000;seizeAmount=500");
		Result r = new InsertSalaryAndBonusToTsum().execute(new String[] {"BON", "bonussales255811@cbranch", "25581120",
			"25581125", "001", "S000000001", "U000001"});
		assertEquals(r.value() + "", 0, r.status());
		assertEquals(5000.0, Double.parseDouble(Rows.get("tsum255811@cbranch", "0012558112500012BON", "income")), 0);
		Mrecord imp = Masic.opens("impoundtransaction@lawdata");
		assertEquals(1, imp.fileSize());
		imp.first();
		assertEquals("3100100123456", imp.get("citizenID"));
		assertEquals("04", imp.get("lawCode"));
		// No salesseize row is put here, and the 500 matches the bonus row's own seizeAmount.
		assertEquals("500", imp.get("amountSeize").trim());
		// Branch 001, deposit 00012, code BON and month 255811, without a seqNo after them, unlike
		// the override posting.
		assertEquals("00100012BON255811", imp.get("salesCode").trim());
		// A bonus row is marked through statusFlag, where a salary row is marked through update.
		assertEquals("Y", Rows.get("bonussales255811@cbranch", "001A00012", "statusFlag"));
	}
}
