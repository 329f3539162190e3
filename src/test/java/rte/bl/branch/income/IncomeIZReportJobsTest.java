package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void aBranchsYearTaxRowsCarryNameCitizenIDAndIncomeLessManagersDeductions() throws Exception {
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accumulateSalary=3000.00;otherIncome=500.00;"
			+ "salaryTax=10.00;otherIncomeTax=5.00;typeOfDeduct=N;providentFund=0.00;scWelfarePM=0.00",
			"branch=001;depositNo=00013;salesID=S000000002;accumulateSalary=0.00;otherIncome=0.00;salaryTax=0.00;otherIncomeTax=0.00",
			"branch=001;depositNo=00099;salesID=S000000003;accumulateSalary=9.00;otherIncome=0.00;salaryTax=0.00;otherIncomeTax=0.00");
		Rows.put("person@sales", "salesID=S000000001;highStrid=N000000001;nameID=N1;citizenID=3100000000001;contactAddressID=A1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("incomemanager2567@cbranch", "branch=001;depositNo=00012;vatType=408;deduct=100.00;cancel=0.00");
		String[] files = {"oldaddress@sales", "address@sales", "employee@srvpayroll", "address@srvpayroll", "othertaxperson@cbranch",
			"salesvat@sales", "str6712@sales", "struct@sales"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		assertEquals("1", ReportRun.run(P + "SearchFileTaxByFile", "001", "00000", "00050", "2567"));
		assertEquals("00012Anan Dee 31000000000010.00 0.00 3400.00 15.00 0.00 0.00 ", rows());
		// the version by department keeps only the sellers under the department code given
		Rows.put("upcode@rsale", "strid=N000000001;lstrid=L506S");
		assertEquals("1", ReportRun.run(P + "SearchFileTaxByFileByFai", "001", "00000", "00050", "2567", "L506S"));
		assertTrue(rows(), rows().startsWith("00012Anan Dee 3100000000001"));
		assertEquals("1", ReportRun.run(P + "SearchFileTaxByFileByFai", "001", "00000", "00050", "2567", "L512S"));
		assertEquals("", rows());
	}
}
