package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import manit.Masic;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

/** Report tasks of rte.bl.branch.income I..Z, run as FileMaker's JVM runs them, into their temp file. */
public class IncomeIZReportJobsTest {

	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
		String[] files = {"oldperson@sales", "oldname@sales", "prenamecode@commontable", "struct@sales"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	// The report's rows with each run of blanks as one.
	static String rows() throws Exception {
		return ReportRun.rows().replaceAll(" +", " ");
	}

	@Test
	public void aBranchsYearIncomesAreListedByDepositSplitBetween402And408Sellers() throws Exception {
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accumulateSalary=3000.00;otherIncome=500.00;"
			+ "salaryTax=10.00;otherIncomeTax=5.00;typeOfDeduct=N;deductAmount=100.00",
			"branch=001;depositNo=00013;salesID=OTH0000001;accumulateSalary=000000000.00;otherIncome=800.00;typeOfDeduct=P;deductAmount=50.00",
			"branch=002;depositNo=00012;salesID=S000000003;accumulateSalary=1.00");
		Rows.put("person@sales", "salesID=S000000001;highStrid=U000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("othertaxperson@cbranch", "salesID=OTH0000001;firstName=Bee;lastName=Cee");
		Rows.put("salesvat@sales", "salesID=OTH0000001;vatType=408;startDate=25600101;endDate=00000000");
		assertEquals("1", ReportRun.run(P + "SearchDetailSalesByFile", "001", "2567", "00000", "402"));
		assertEquals("00012U000000001Anan Dee 3000.00 500.00 10.00 5.00 100.00 0.00 ", rows());
		assertEquals("1", ReportRun.run(P + "SearchDetailSalesByFile", "001", "2567", "00000", "408"));
		assertEquals("00013OTH0000001 Bee Cee 0.00 800.00 0.00 0.00 0.00 ", rows());
	}
}
