package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class IncomeB2JobsTest {

	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
		Masic.build("oldperson@sales");
		Masic.build("oldname@sales");
	}

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	static String out(Runnable main) {
		return TaskHost.out(main);
	}

	@Test
	public void aSellerWithAPaidSalaryAccountHasAPayment() throws Exception {
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=A1;salesID=S000000001;accountNo=1234567890",
			"branch=001;salesCode=A2;salesID=S000000002;accountNo=0000000000000000");
		assertEquals(1, ((java.util.ArrayList)LocalTask.exec(P + "BlSalaryPayment", new String[] {"256701", "S000000001"}).value()).size());
		assertEquals(0, ((java.util.ArrayList)LocalTask.exec(P + "BlSalaryPayment", new String[] {"256701", "S000000002"}).value()).size());
		// no salary file that month
		assertEquals(0, ((java.util.ArrayList)LocalTask.exec(P + "BlSalaryPayment", new String[] {"256702", "S000000001"}).value()).size());
	}

	@Test
	public void aSellerPassedCflTrainingWhenTheYearHasACflCourse() throws Exception {
		Rows.put("salestraining2567@salesbenefit", "branch=001;salesID=S000000001;courseID=CFL01", "branch=001;salesID=S000000002;courseID=BAS01");
		Masic.build("person@sales");
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlSalesCriterion", new String[] {"01", "S000000001", "256703"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(P + "BlSalesCriterion", new String[] {"01", "S000000002", "256703"}).value());
	}

	@Test
	public void aSellersYearToDateVoucherTsumSalesAndDailyIncomeArePrinted() throws Exception {
		DateInfo.setDefaultDate("25670110");
		for (String f : new String[] {"ulsummaryvoucher@universal", "dsubmit@cbranch", "dsubmit67@cbranch"})
			Masic.build(f);
		Rows.put("str6701@sales", "strid=U000000001;salesID=S000000001;branchCode=001");
		Rows.put("summaryvoucher@cbranch", "submitNo=1;submitBranch=001;submitDate=25670105;branch=001;sysDate=25670105;salesID=S000000001;"
			+ "commission=50.00;travel=0.00;taxAmount=2");
		Rows.put("tsum256701@cbranch", "branch=001;depositNo=00012;sysDate=25670108;incomeCode=OVB;incomeOfMonth=256701;salesID=S000000001;income=100.00;tax=3.00");
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;otherIncome=500.00;otherIncomeTax=15.00");
		Rows.put("dailyincome2567@salesbenefit", "branch=001;salesID=S000000001;type=01;income=700.00;tax=21.00");
		final String[] id = {"S000000001"};
		String o = out(new Runnable() { public void run() { BlSalesIncomeCompare.main(id); } }).replaceAll(" +", "");
		assertTrue(o, o.contains("voucherinclast:50.00\tvouchertaxlast:2"));
		assertTrue(o, o.contains("tsuminclast:100.00\ttsumtaxlast:3.00"));
		assertTrue(o, o.contains("salesinc:500.00\tsalestax:15.00"));
		assertTrue(o, o.contains("dailyinc:700.00\tdailytax:21.00"));
	}

	@Test
	public void sellersOfTheBranchWithOneAndAHalfMillionYearIncomeAndNoVatAreWarned() throws Exception {
		DateInfo.setDefaultDate("25670615");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;nameID=N1", "salesID=S000000002;branchCode=001;depositNo=00013",
			"salesID=S000000003;branchCode=001;depositNo=00014");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("dailyincome2567@salesbenefit", "branch=001;salesID=S000000001;type=01;income=1000000.00",
			"branch=001;salesID=S000000002;type=01;income=1400000.00", "branch=001;salesID=S000000003;type=01;income=2000000.00");
		Rows.put("dailyheadincome2567@salesbenefit", "depart=0001;salesID=S000000001;type=01;income=500000.00");
		Rows.put("salesvat@sales", "salesID=S000000003;vatType=402;startDate=25670101;endDate=25671231;vatRate=7.00");
		java.util.ArrayList l = (java.util.ArrayList)LocalTask.exec(P + "BlSalesIncomeWarning", new String[] {"001"}).value();
		assertEquals(1, l.size());
		String[] a = (String[])l.get(0);
		assertEquals("00012|Anan Dee|1000000.00|500000.00|1500000.00", a[0] + "|" + a[1].replaceAll(" +", " ").trim() + "|" + a[2] + "|" + a[3] + "|" + a[4]);
	}
}
