/*
 * Exercises several branch report tasks over seeded data files: unit-linked new cases, sellers'
 * yearly income and tax forms, open receipts of policies not in force, the over-two-million check
 * of a submission and the day's collection of such business. Reports run through ReportRun give
 * fixed-width rows (290 characters for the tax forms, 55 for the receipt form) that the tests
 * slice by offset, and several LocalTask results carry the name of a file to open. Every test
 * starts from a fresh home.
 */
package rte.bl.branch.report;

import static org.junit.Assert.assertEquals;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class ReportJobsTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void aBranchsUnitLinkedNewCasesAreCopiedInNameOrder() throws Exception
	{
		Rows.put("ulnewcasefy256503@universal", "policyNo=U0000001;forBranch=001;submitNo=000000000002;nameSort=Kan",
			"policyNo=U0000002;forBranch=002;nameSort=Aor", "policyNo=U0000003;forBranch=001;submitNo=000000000001;nameSort=Anan");
		// Only forBranch 001 rows are copied, ordered by nameSort, so U0000003 comes before
		// U0000001 whatever their submit numbers.
		Result r = LocalTask.exec("rte.bl.branch.report.RteNewcaseFyUL", new String[] {"001", "256503"});
		assertEquals(0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		assertEquals(2, t.fileSize());
		t.first();
		assertEquals("U0000003", t.get("policyNo"));
		t.next();
		assertEquals("U0000001", t.get("policyNo"));
	}

	// a branch's sellers with income of 2565: S1 with income and a payroll-type structure, S2 with none, S3 with an ordinary one
	private static void sellersIncome() throws Exception
	{
		// These files are read by the tax reports and must exist even when empty.
		String[] empty = {"oldperson@sales", "oldname@sales", "address@sales", "oldaddress@sales", "person@srvpayroll", "address@srvpayroll"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// S000000002 has only zero amounts, S000000003 no tax, and S000000004 belongs to branch
		// 002.
		Rows.put("salesincome2565@cbranch", "branch=001;salesID=S000000001;depositNo=00011;accumulateSalary=1000.00;otherIncome=50.00;salaryTax=10.00;otherIncomeTax=0.50",
			"branch=001;salesID=S000000002;depositNo=00022;accumulateSalary=000000000.00;otherIncome=000000000.00;salaryTax=000000000.00;otherIncomeTax=000000000.00",
			"branch=001;salesID=S000000003;depositNo=00033;accumulateSalary=20.00;otherIncome=0.00",
			"branch=002;salesID=S000000004;depositNo=00044;accumulateSalary=30.00");
		Rows.put("person@sales", "salesID=S000000001;highStrid=D00100001G;citizenID=1234567890123;nameID=N000000001",
			"salesID=S000000003;highStrid=A00100001B");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan;lastName=Dee");
	}

	@Test
	public void aBranchsSellersIncomeAndTaxOfTheYearAreListedWithTheirType() throws Exception
	{
		sellersIncome();
		// Two rows are expected, for S000000001 and S000000003; the zero-income seller and the
		// branch 002 seller are dropped.
		assertEquals("1", ReportRun.run("rte.bl.branch.report.SearchReportNewTaxYear1", "001", "2565", "00000"));
		String rows = ReportRun.rows();
		assertEquals(2 * 290, rows.length());
		// Each row starts with a type digit and the deposit number: 1 and 00011 here, 2 and 00033
		// for the second seller.
		assertEquals("100011", rows.substring(0, 6));
		// Income is 1000 + 50 = 1050 and tax 10 + 0.5 = 10.5, in columns 6 to 17 and 17 to 27.
		assertEquals(1050.0, Double.parseDouble(rows.substring(6, 17)), 0.001);
		assertEquals(10.5, Double.parseDouble(rows.substring(17, 27)), 0.001);
		// The name fills columns 27 to 127 and the citizen ID columns 127 to 140.
		assertEquals("Anan Dee|1234567890123", rows.substring(27, 127).trim() + "|" + rows.substring(127, 140));
		assertEquals("200033", rows.substring(290, 296));
	}

	@Test
	public void theReportFormListsOpenReceiptsOfPoliciesNoLongerInForce() throws Exception
	{
		Rows.put("indmast@mstpolicy", "policyNo=10000001;policyStatus1=I", "policyNo=10000002;policyStatus1=L", "policyNo=10000003;policyStatus1=E");
		Rows.put("irctrl@receipt", "rpNo=000000000001;policyNo=10000001;currentStatus=N", "rpNo=000000000002;policyNo=10000003;currentStatus=N",
			"rpNo=000000000003;policyNo=10000003;currentStatus=P", "rpNo=000000000004;policyNo=10000009;currentStatus=A",
			"rpNo=000000000005;policyNo=10000002;currentStatus=N");
		assertEquals("1", ReportRun.run("rte.bl.branch.report.RpPolicyNotI", "001", "I", "000000000001", "000000000005"));
		String rows = ReportRun.rows();
		assertEquals(2 * 55, rows.length());
		assertEquals("000000000002|000000000004", rows.substring(0, 12) + "|" + rows.substring(55, 67));
	}

	@Test
	public void aSubmissionIsOverTwoMillionWhenItsPremiumLessChequesPlusCashReachesIt() throws Exception
	{
		String[] empty = {"ulipdsubmit@unitlink", "credit@cbranch", "payin@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("dsubmit@cbranch", "submitNo=000000000001;paymentType=2;submitBranch=001;paymentID=000000000009;sysDate=25650310;userID=U000001;tempPolicyNo=T0000001");
		Rows.put("summaryvoucher@cbranch", "submitNo=000000000001;typeOfPolicy=O;rwPremium=1500000;fyPremium=1000000",
			"submitNo=000000000001;typeOfPolicy=I;fyPremium=0");
		Rows.put("cheque@cbranch", "chequeNo=1;branch=001;paymentID=000000000009;amount=400000",
			"chequeNo=2;branch=001;paymentID=000000000009;amount=200000", "chequeNo=3;branch=002;paymentID=000000000009;amount=900000");
		Rows.put("rcpt6503@accountbranch", "branch=001;userId=U000001;rcp_date=25650310;policyNo=T0000001;cash_amt=50000");
		// The premium 1,500,000 + 1,000,000 = 2,500,000, less 600,000 of cheques plus 50,000 cash,
		// gives 1,950,000, below two million.
		assertEquals(" isOver :false", TaskHost.out(new Runnable() {
			public void run()
			{
				try {
					CompOver2M.main(new String[] {"000000000001"});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}).replaceAll("(?s).*\n( isOver :\\w+)\\s*$", "$1"));
	}

	@Test
	public void theYearEndTaxReportTakesTheIncomeTypeFromDecembersStructure() throws Exception
	{
		sellersIncome();
		String[] empty = {"employee@srvpayroll", "name@srvpayroll", "othertaxperson@cbranch", "incomemanager2565@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// S000000001 has two 402 periods, the second covering 2565: its salary and other income are split
		Data.put("salesvat@sales", "S000000001|402|25601231|25500101", "S000000001|402|25661231|25640101");
		Rows.put("str6512@sales", "strid=G00100001S;salesID=S000000003");
		// Three rows are expected: S000000001 split into type 1 and type 2 rows for its two
		// periods, and S000000003 as type 1 because its December structure starts with G.
		assertEquals("1", ReportRun.run("rte.bl.branch.report.SearchReportNewTaxYear", "001", "2565", "00000"));
		String rows = ReportRun.rows();
		assertEquals(3 * 290, rows.length());
		assertEquals("100011|100033|200011", rows.substring(0, 6) + "|" + rows.substring(290, 296) + "|" + rows.substring(580, 586));
		// The first row carries the salary 1000 and the third the other income 50.
		assertEquals(1000.0, Double.parseDouble(rows.substring(6, 17)), 0.001);
		assertEquals(50.0, Double.parseDouble(rows.substring(586, 597)), 0.001);
		// the form for branch 012 reads the structure of the month before the run month
		Rows.put("str65" + M.dec(DateInfo.sysDate().substring(4, 6)) + "@sales", "strid=G00100001S;salesID=S000000003");
		assertEquals("1", ReportRun.run("rte.bl.branch.report.SearchReportNewTaxYearFor012", "001", "2565", "00000"));
		// With the same structure in the month before the run month, the 012 form gives S000000003
		// type 1 too.
		assertEquals("100011|100033", ReportRun.rows().substring(0, 6) + "|" + ReportRun.rows().substring(290, 296));
	}

	@Test
	public void theFormFor012TakesTheCitizenIDOfAnEmployeeWithNoServiceNameFromPayroll() throws Exception
	{
		String[] empty = {"person@sales", "oldperson@sales", "oldname@sales", "name@sales", "address@sales", "oldaddress@sales",
			"name@srvpayroll", "address@srvpayroll", "othertaxperson@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The structure file name follows the clock, so it is seeded for the month before today.
		Data.put("str65" + M.dec(DateInfo.sysDate().substring(4, 6)) + "@sales");
		// Sales ID EMP0001234 has no sales person or name, so the citizen ID comes from
		// person@srvpayroll via employee 0001234 and its personID.
		Rows.put("salesincome2565@cbranch", "branch=001;salesID=EMP0001234;depositNo=00011;accumulateSalary=1000.00;otherIncome=0.00;salaryTax=10.00;otherIncomeTax=0.00");
		Rows.put("employee@srvpayroll", "employeeID=0001234;nameID=N000000001;personID=N000000001");
		Rows.put("person@srvpayroll", "referenceID=3100100123456;personID=N000000001;citizenID=3100100123456");
		assertEquals("1", ReportRun.run("rte.bl.branch.report.SearchReportNewTaxYearFor012", "001", "2565", "00000"));
		assertEquals("100011|3100100123456", ReportRun.rows().substring(0, 6) + "|" + ReportRun.rows().substring(127, 140));
	}

	@Test
	public void theYearEndTaxReportTakesTheCitizenIDOfAnEmployeeWithNoServiceNameFromPayroll() throws Exception
	{
		String[] empty = {"person@sales", "oldperson@sales", "oldname@sales", "name@sales", "address@sales", "oldaddress@sales",
			"name@srvpayroll", "address@srvpayroll", "othertaxperson@cbranch", "str6512@sales", "incomemanager2565@cbranch", "salesvat@sales"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("salesincome2565@cbranch", "branch=001;salesID=EMP0001234;depositNo=00011;accumulateSalary=1000.00;otherIncome=0.00;salaryTax=10.00;otherIncomeTax=0.00");
		Rows.put("employee@srvpayroll", "employeeID=0001234;nameID=N000000001;personID=N000000001");
		Rows.put("person@srvpayroll", "referenceID=3100100123456;personID=N000000001;citizenID=3100100123456");
		assertEquals("1", ReportRun.run("rte.bl.branch.report.SearchReportNewTaxYear", "001", "2565", "00000"));
		// The same payroll lookup is expected from the general year-end form.
		assertEquals("100011|3100100123456", ReportRun.rows().substring(0, 6) + "|" + ReportRun.rows().substring(127, 140));
	}

	@Test
	public void aDaysSubmissionsOverTwoMillionAreCollectedForTheBranch() throws Exception
	{
		String today = DateInfo.sysDate();
		// The half-month period ends in 15 or 30: today 25650320 gives 25650330, and 25650310
		// gives 25650315.
		String period = today.substring(0, 6) + (today.substring(6).compareTo("15") > 0 ? "30" : "15");
		String[] empty = {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "unitlink@unitlink", "name@mstperson", "nbinsured@cbranch",
			"nbapplication@cbranch", "servicecheque@srvservice", "cheque@cbranch", "ulipdsubmit@unitlink", "ulipsummaryvoucher@unitlink",
			"uldsubmit@universal", "ulsummaryvoucher@universal", "cashrefund@srvservice", "credit@cbranch", "payin@cbranch",
			"rcpt" + today.substring(2, 6) + "@accountbranch", "claimpay@claim", "trcv@newservice"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		String[] ofPeriod = {"pcdetl", "dvdetl", "crtran", "svdp", "svln", "svdepm", "returnrider", "careplan", "svrtpm", "mttrani", "mttrano",
			"mttranw", "srtrani", "srtrano", "srtranw", "lnrqsti", "lnrqsto", "lnrqstw", "lnrtrni", "lnrtrno", "lnrtrnw"};
		for (int i = 0; i < ofPeriod.length; i++)
			Data.put(ofPeriod[i] + period + "@srvservice");
		Rows.put("dsubmit@cbranch", "submitNo=000000000001;sysDate=" + today + ";tempPolicyNo=T0000001;submitBranch=001;currentStatus=P;paymentType=1;payStatus=N",
			"submitNo=000000000002;sysDate=" + today + ";tempPolicyNo=T0000002;submitBranch=001;currentStatus=P;paymentType=1;payStatus=N");
		Rows.put("summaryvoucher@cbranch", "submitNo=000000000001;typeOfPolicy=O;rwPremium=1500000;fyPremium=1000000",
			"submitNo=000000000002;typeOfPolicy=O;rwPremium=1500000");
		// Submission 1 totals 1,500,000 + 1,000,000 = 2,500,000 and is listed; submission 2 holds
		// only 1,500,000 and is not.
		Result r = LocalTask.exec("rte.bl.branch.report.RteGetDataBusinessMore2M", new String[] {today, "001"});
		// The value is shown as the failure message when the status is not 0.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		assertEquals(1, t.fileSize());
		t.first();
		// The row is of type R for branch 001, with the submission number as remark.
		assertEquals("T0000001|R|001|000000000001", t.get("policyNo") + "|" + t.get("type").trim() + "|" + t.get("branch") + "|" + t.get("remark"));
		assertEquals(2500000.0, Double.parseDouble(t.get("amount").trim()), 0.001);
		// a loan that pays off a larger one is received (R); the plain loan after it is paid out (P), with no interest
		Rows.put("lnrqsti" + period + "@srvservice", "policyNo=10000001;loanDate=" + today + ";submitBranch=001;loanAmount=1000000;duty=0;incFlag=2",
			"policyNo=10000002;loanDate=" + today + ";submitBranch=001;loanAmount=2500000;duty=0;incFlag=0");
		Data.put("brachq@accountbranch");
		Rows.put("lnrtrni" + period + "@srvservice", "policyNo=10000001;returnDate=" + today + ";loanAmount=3000000;interest=100000;submitBranch=001;incFlag=2");
		t = Masic.opens((String)LocalTask.exec("rte.bl.branch.report.RteGetDataBusinessMore2M", new String[] {today, "001"}).value());
		// Rows are found by branch followed by policy number.
		assertEquals(true, t.equal("00110000001") && t.get("type").equals("R"));
		assertEquals(true, t.equal("00110000002"));
		assertEquals("P|0.00", t.get("type") + "|" + t.get("interest").trim());
	}
}
