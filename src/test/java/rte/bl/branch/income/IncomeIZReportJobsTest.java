/*
 * Runs the income package's report tasks through ReportRun.run and reads back what they wrote with
 * ReportRun.rows(). Rows are squeezed by rows() so comparisons ignore column padding. Each test
 * fills the task's input files with Rows.put or Data.put, builds the rest with Masic.build, and
 * checks the status string along with which rows appear, in what order, with which names and
 * amounts. Status is "1" for the runs that list rows here, and "2" for some searches that find
 * nothing. Setup starts each test from Data.freshHome() and builds four common files.
 * TempReportIncome's test sets a default date and clears it in a finally block.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
		// These are built before every test, and each test builds or fills the other files its
		// task reads.
		String[] files = {"oldperson@sales", "oldname@sales", "prenamecode@commontable", "struct@sales"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	// The report's rows with each run of blanks as one.
	static String rows() throws Exception {
		// Padding differs by column, so each run of blanks is folded into one, e.g. "Anan   Dee"
		// becomes "Anan Dee".
		return ReportRun.rows().replaceAll(" +", " ");
	}

	@Test
	public void aBranchsYearIncomesAreListedByDepositSplitBetween402And408Sellers() throws Exception {
		// 00012's seller has a person row and is listed under 402. 00013's seller OTH0000001 has
		// only an othertaxperson name and a 408 salesvat row, starting 25600101 with end date
		// 00000000. The third row is branch 002.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accumulateSalary=3000.00;otherIncome=500.00;"
			+ "salaryTax=10.00;otherIncomeTax=5.00;typeOfDeduct=N;deductAmount=100.00",
			"branch=001;depositNo=00013;salesID=OTH0000001;accumulateSalary=000000000.00;otherIncome=800.00;typeOfDeduct=P;deductAmount=50.00",
			"branch=002;depositNo=00012;salesID=S000000003;accumulateSalary=1.00");
		Rows.put("person@sales", "salesID=S000000001;highStrid=U000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("othertaxperson@cbranch", "salesID=OTH0000001;firstName=Bee;lastName=Cee");
		Rows.put("salesvat@sales", "salesID=OTH0000001;vatType=408;startDate=25600101;endDate=00000000");
		assertEquals("1", ReportRun.run(P + "SearchDetailSalesByFile", "001", "2567", "00000", "402"));
		// The 402 row shows the person's highStrid U000000001 right after the deposit, then the
		// name and the amounts.
		assertEquals("00012U000000001Anan Dee 3000.00 500.00 10.00 5.00 100.00 0.00 ", rows());
		assertEquals("1", ReportRun.run(P + "SearchDetailSalesByFile", "001", "2567", "00000", "408"));
		// The 408 row shows OTH0000001 where the 402 row had the highStrid, and its zero salary
		// appears as 0.00.
		assertEquals("00013OTH0000001 Bee Cee 0.00 800.00 0.00 0.00 0.00 ", rows());
	}

	@Test
	public void aBranchsYearTaxRowsCarryNameCitizenIDAndIncomeLessManagersDeductions() throws Exception {
		// 00099 lies above the range 00000..00050 asked for, and 00013 has all amounts zero and no
		// person row, so only 00012 is listed.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accumulateSalary=3000.00;otherIncome=500.00;"
			+ "salaryTax=10.00;otherIncomeTax=5.00;typeOfDeduct=N;providentFund=0.00;scWelfarePM=0.00",
			"branch=001;depositNo=00013;salesID=S000000002;accumulateSalary=0.00;otherIncome=0.00;salaryTax=0.00;otherIncomeTax=0.00",
			"branch=001;depositNo=00099;salesID=S000000003;accumulateSalary=9.00;otherIncome=0.00;salaryTax=0.00;otherIncomeTax=0.00");
		Rows.put("person@sales", "salesID=S000000001;highStrid=N000000001;nameID=N1;citizenID=3100000000001;contactAddressID=A1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// only the 402 row is taken off (the 408 row is no deduction of this income)
		Rows.put("incomemanager2567@cbranch", "branch=001;depositNo=00012;vatType=408;deduct01=60.00;deduct12=40.00",
			"branch=001;depositNo=00012;vatType=402;deduct02=70.00;deduct03=30.00");
		String[] files = {"oldaddress@sales", "address@sales", "employee@srvpayroll", "address@srvpayroll", "othertaxperson@cbranch",
			"salesvat@sales", "str6712@sales", "struct@sales"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		assertEquals("1", ReportRun.run(P + "SearchFileTaxByFile", "001", "00000", "00050", "2567"));
		// 3000.00 salary plus 500.00 other income is 3500.00, and less the 402 deductions of 70.00
		// and 30.00 it is 3400.00. The taxes 10.00 + 5.00 give 15.00. The citizen ID and the first
		// 0.00 run together in the output.
		assertEquals("00012Anan Dee 31000000000010.00 0.00 3400.00 15.00 0.00 0.00 ", rows());
		// the version by department keeps only the sellers under the department code given
		Rows.put("upcode@rsale", "strid=N000000001;lstrid=L506S");
		assertEquals("1", ReportRun.run(P + "SearchFileTaxByFileByFai", "001", "00000", "00050", "2567", "L506S"));
		assertTrue(rows(), rows().startsWith("00012Anan Dee 3100000000001"));
		// A department code with no seller tied to it still gives status 1, but no rows.
		assertEquals("1", ReportRun.run(P + "SearchFileTaxByFileByFai", "001", "00000", "00050", "2567", "L512S"));
		assertEquals("", rows());
		// a payroll employee is named from the payroll
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00060;salesID=EMP0012346;accumulateSalary=9.00;otherIncome=0.00;salaryTax=0.00;otherIncomeTax=0.00");
		Rows.put("employee@srvpayroll", "employeeID=0012346;nameID=M1;personID=3100000000002");
		Rows.put("name@srvpayroll", "nameID=M1;preName=Ms.;firstName=Nit;lastName=Payroll");
		assertEquals("1", ReportRun.run(P + "SearchFileTaxByFileByFai", "001", "00060", "00060", "2567", ""));
		// The name is built from the payroll preName, firstName and lastName, and the citizen ID
		// is the payroll personID.
		assertTrue(rows(), rows().startsWith("00060Ms.Nit Payroll 3100000000002"));
	}

	@Test
	public void aSellersLapsedPoliciesWithinTheYearLimitAreListedWithTheInsuredsName() throws Exception {
		String l = "salesID=S000000001;branch=001;sum=100000;payPeriod=256612;premium=1200;";
		// 12345678 is the base case, 22222222 differs only by noOfYear 0005, and 33333333 only by
		// a sum of 10.
		Rows.put("lapse256701@cbranch", l + "policyNo=12345678;noOfYear=0001;address1=Road 1",
			l + "policyNo=22222222;noOfYear=0005", l + "policyNo=33333333;noOfYear=0001;sum=10");
		Rows.put("ordmast@mstpolicy", "policyNo=12345678;payPeriod=256612;planCode=P001;mode=12;nameID=M1",
			"policyNo=22222222;payPeriod=256612;planCode=P001;nameID=M1", "policyNo=33333333;payPeriod=256612;planCode=P001;nameID=M1");
		Rows.put("name@mstperson", "nameID=M1;firstName=Anan;lastName=Dee");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001");
		String[] files = {"lapsepay@cbranch", "name@sales", "unitlink@unitlink", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		assertEquals("1", ReportRun.run(P + "SearchLapseByFile", "001", "256701", "O", "02", "S000000001", "one", "1000"));
		String r = rows();
		// The row starts with policy, seller and plan code. The insured's name comes from
		// name@mstperson through the policy's nameID M1, followed by address1.
		assertTrue(r, r.startsWith("12345678S000000001P001") && r.contains("Anan Dee Road 1"));
		assertTrue(r, !r.contains("22222222") && !r.contains("33333333"));
	}

	@Test
	public void aRegionSearchListsTheLapsesOfEverySellerOfTheSellersRegion() throws Exception {
		String l = "branch=001;sum=100000;payPeriod=256612;premium=1200;noOfYear=0001;regionCode=G000061;";
		// Two sellers share regionCode G000061, a third is in G000062, and only S000000001 has a
		// struct row.
		Rows.put("lapse256701@cbranch", l + "policyNo=12345678;salesID=S000000001", l + "policyNo=22222222;salesID=S000000002",
			"branch=001;sum=100000;payPeriod=256612;noOfYear=0001;regionCode=G000062;policyNo=33333333;salesID=S000000003");
		Rows.put("ordmast@mstpolicy", "policyNo=12345678;payPeriod=256612;planCode=P001", "policyNo=22222222;payPeriod=256612;planCode=P001",
			"policyNo=33333333;payPeriod=256612;planCode=P001");
		Rows.put("struct@sales", "strid=G0000061;salesID=S000000001;parentStrid=G0000061");
		String[] files = {"lapsepay@cbranch", "name@sales", "name@mstperson", "person@sales", "unitlink@unitlink", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// Asked for all instead of one, the search also lists the other seller of the region,
		// S000000002.
		assertEquals("1", ReportRun.run(P + "SearchLapseByFile", "001", "256701", "O", "02", "S000000001", "all", "1000"));
		String r = rows();
		assertTrue(r, r.contains("12345678S000000001") && r.contains("22222222S000000002") && !r.contains("33333333"));
	}

	@Test
	public void aRegionSearchForASellerWithNoStructureOrNoSellerEndsWithNoRows() throws Exception {
		String l = "branch=001;sum=100000;payPeriod=256612;premium=1200;noOfYear=0001;regionCode=G000061;";
		Rows.put("lapse256701@cbranch", l + "policyNo=12345678;salesID=S000000001");
		Rows.put("ordmast@mstpolicy", "policyNo=12345678;payPeriod=256612;planCode=P001");
		Rows.put("struct@sales", "strid=G0000061;salesID=S000000001;parentStrid=G0000061");
		String[] files = {"lapsepay@cbranch", "name@sales", "name@mstperson", "person@sales", "unitlink@unitlink", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// S000000077 is in no structure: the report ends, with no rows, as the one-seller search does
		assertEquals("1", ReportRun.run(P + "SearchLapseByFile", "001", "256701", "O", "02", "S000000077", "all", "1000"));
		assertEquals("", rows());
		// a deposit number found nowhere gives no seller, and so no region either
		Masic.build("salesincome" + utility.support.DateInfo.sysDate().substring(0, 4) + "@cbranch");
		assertEquals("1", ReportRun.run(P + "SearchLapseByFile", "001", "256701", "O", "02", "00099", "all", "1000"));
		assertEquals("", rows());
	}

	/**
	 * The timeout turns an endless climb up the structure into a failure after ten seconds.
	 */
	@Test(timeout = 10000)
	public void aRegionSearchForASellerWithNoRegionAboveFailsInsteadOfHanging() throws Exception {
		Rows.put("lapse256701@cbranch", "branch=001;sum=100000;payPeriod=256612;noOfYear=0001;regionCode=G000061;policyNo=12345678;salesID=S000000001");
		// A000000001 points up to B000000009, which is its own parent, so the climb from
		// S000000001 stops there.
		Rows.put("struct@sales", "strid=A000000001;salesID=S000000001;parentStrid=B000000009", "strid=B000000009;salesID=S000000009;parentStrid=B000000009");
		String[] files = {"lapsepay@cbranch", "name@sales", "name@mstperson", "person@sales", "unitlink@unitlink", "license@license", "ordmast@mstpolicy"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		try {
			ReportRun.run(P + "SearchLapseByFile", "001", "256701", "O", "02", "S000000001", "all", "1000");
			// fail throws an AssertionError, which is not an Exception, so the catch below does
			// not swallow it.
			fail("the report went on without a region");
		} catch (Exception e) {
			// The message names the structure where the climb stopped.
			assertEquals("No region above structure: B000000009", e.getMessage());
		}
	}

	@Test
	public void theLapsesOfTheBranchAreListedFromTheUnitOfTheDepositGivenAboveTheSumLimit() throws Exception {
		String l = "premium=000001200;payPeriod=256905;noOfYear=0001;effectiveDate=25660101;regionCode=G0000061;";
		// Only R0000002 is in unit B00000003V of branch 001 with a sum above 000100000. R0000001
		// is in another unit, R0000003's 000050000 is below the limit, and R0000009 is in branch
		// 002.
		Rows.put("lapse256906@cbranch", l + "branch=001;policyNo=R0000001;salesID=S000000001;unitCode=B00000001V;sum=000200000",
			l + "branch=001;policyNo=R0000003;salesID=S000000002;unitCode=B00000003V;sum=000050000",
			l + "branch=001;policyNo=R0000002;salesID=S000000002;unitCode=B00000003V;sum=000300000",
			l + "branch=002;policyNo=R0000009;salesID=S000000009;unitCode=B00000009V;sum=000300000");
		Rows.put("indmast@mstpolicy", "policyNo=R0000001;payPeriod=256906", "policyNo=R0000002;payPeriod=256906;planCode=P002",
			"policyNo=R0000003;payPeriod=256906", "policyNo=R0000009;payPeriod=256906");
		// Deposit 00092 leads to seller S000000013, whose highStrid B00000003V is the unit the
		// lapses are taken from.
		Rows.put("person@sales", "salesID=S000000013;depositNo=00092;highStrid=B00000003V;branchCode=001");
		Rows.put("struct@sales", "strid=B00000003V;salesID=S000000013;parentStrid=B00000003V");
		String[] files = {"name@mstperson", "name@sales", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		assertEquals("1", ReportRun.run(P + "SearchLapseAllBranch", "001", "256906", "I", "02", "00092", "", "000100000"));
		String r = rows();
		// P002 in the output comes from the indmast row of R0000002.
		assertTrue(r, r.startsWith("R0000002S000000002P002") && !r.contains("R0000001") && !r.contains("R0000003") && !r.contains("R0000009"));
	}

	@Test
	public void aSellersLapsesPaidInTheMonthAreListedWithAddressAndStructure() throws Exception {
		// The yearMonth 6906 matches the month argument 256906 without its first two digits.
		Rows.put("lapsepay@cbranch", "branch=001;typeOfPolicy=I;yearMonth=6906;regionCode=S000000066;salesID=S000000091;policyNo=R0000001;payPeriod=256905");
		Rows.put("lapse256906@cbranch", "branch=001;policyNo=R0000001;salesID=S000000091;address1=Road 91;premium=000001500;payPeriod=256905");
		Rows.put("indmast@mstpolicy", "policyNo=R0000001;payPeriod=256906");
		Rows.put("person@sales", "salesID=S000000091;highStrid=G0000061");
		// The chain runs from G0000061 to H0061 to L0061, and L0061 is its own parent.
		Rows.put("struct@sales", "strid=G0000061;salesID=S000000066;parentStrid=H0061", "strid=H0061;parentStrid=L0061", "strid=L0061;parentStrid=L0061");
		String[] files = {"name@mstperson", "name@sales", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		assertEquals("1", ReportRun.run(P + "SearchLapse90ByFile", "001", "S000000091", "256906", "I", "1"));
		String r = rows();
		// The seller's highStrid and the two levels above it appear in order: G0000061 H0061
		// L0061.
		assertTrue(r, r.startsWith("R0000001S000000091") && r.contains("Road 91") && r.contains("G0000061 H0061 L0061 0"));
	}

	@Test
	public void theLifeDepositsOfAHalfMonthAreListedForDeductingSellers() throws Exception {
		String s = "branch=001;monthOfYear=01;typeOfDeduct=N;";
		// For 25670115 only 00012 is listed: 00013's deposit is zero, 00014 is period 2, and 00015
		// has typeOfDeduct P rather than N.
		Rows.put("sum2567@cbranch", s + "depositNo=00012;period=1;salesID=1000000001;deposit=300.00",
			s + "depositNo=00013;period=1;salesID=1000000002;deposit=0.00",
			s + "depositNo=00014;period=2;salesID=1000000001;deposit=400.00",
			"branch=001;monthOfYear=01;typeOfDeduct=P;depositNo=00015;period=1;salesID=1000000001;deposit=500.00");
		Rows.put("person@sales", "salesID=1000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Masic.build("license@license");
		assertEquals("1", ReportRun.run(P + "SearchLifeDepositByFile", "001", "25670115"));
		assertEquals("00012Anan Dee 300.00 ", rows());
	}

	@Test
	public void theDepositWithdrawalsOfAHalfMonthAreListedByDeposit() throws Exception {
		Rows.put("wdwd256701@cbranch", "branch=001;depositNo=00012;typeOfPeriod=2;payDate=25670125;withdrawDepAmount=300.00",
			"branch=001;depositNo=00013;typeOfPeriod=1;payDate=25670110;withdrawDepAmount=100.00",
			"branch=002;depositNo=00012;typeOfPeriod=2;payDate=25670125;withdrawDepAmount=900.00");
		assertEquals("1", ReportRun.run(P + "SearchPayDepositByFile", "001", "25670131"));
		// The period 2 row of branch 001 is listed with its pay date, and the branch 002 row's
		// 900.00 is absent. The period 1 row is not checked.
		assertTrue(rows(), rows().startsWith("0001225670125") && rows().contains("300.00") && !rows().contains("900.00"));
	}

	@Test
	public void aBranchsCashSalarySlipsAreListedWithSeizureAndName() throws Exception {
		// Only S000000001 is expected: its account is all zeros, S000000002 has an account, and
		// S000000003 is in branch 002.
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;accountNo=0000000000000000;salary=15000.00",
			"branch=001;salesCode=A00002;salesID=S000000002;accountNo=0251234567890;salary=9000.00",
			"branch=002;salesCode=A00001;salesID=S000000003;accountNo=0000000000000000;salary=1.00");
		Rows.put("seizesalarysales256701@cbranch", "branch=001;salesCode=A00001;seize=0000000500");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;personID=P1;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Masic.build("salesseize@cbranch");
		Masic.build("incomeaccountno@cbranch");
		assertEquals("1", ReportRun.run(P + "SearchManageFileMainTain", "salarysales256701@cbranch", "001", "2", "C"));
		String r = rows();
		// After the name come deposit 00012 and the seizure 0000000500 shown as 0000000500.00,
		// giving 000120000000500.00.
		assertTrue(r, r.startsWith("001A00001 S000000001") && r.contains("G Anan Dee 000120000000500.00"));
		assertTrue(r, !r.contains("S000000002") && !r.contains("S000000003"));
	}

	@Test
	public void newCasesPaidInTheMonthsOfABranchAreListed() throws Exception {
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001;caseOwnerBranch=001;payDate=25670105",
			"tempPolicyNo=T0000002;caseOwnerBranch=001;payDate=25670220", "tempPolicyNo=T0000003;caseOwnerBranch=001;payDate=25670310",
			"tempPolicyNo=T0000004;caseOwnerBranch=002;payDate=25670105");
		// Months 256701 to 256702 take T0000001 and T0000002. The case paid 25670310 and the
		// branch 002 case stay out.
		assertEquals("1", ReportRun.run(P + "SearchNewCaseByPeriod", "001", "256701", "256702"));
		String r = rows();
		assertTrue(r, r.startsWith("T0000001") && r.contains("T0000002") && !r.contains("T0000003") && !r.contains("T0000004"));
		// A range with no cases returns status 2.
		assertEquals("2", ReportRun.run(P + "SearchNewCaseByPeriod", "001", "256705", "256706"));
		utility.rteutility.PublicRte.setRemote(true);
	}

	@Test
	public void theOverridesPrintedOnADayAreListedByUserAndDeposit() throws Exception {
		Data.put("printoverride@cbranch", "001|25670131|1000002|00013", "001|25670131|1000001|00012", "001|25670130|1000001|00014",
			"002|25670131|1000001|00015");
		assertEquals("1", ReportRun.run(P + "SearchPrintOverrideByFile", "001", "25670131"));
		// Both 25670131 rows of branch 001 appear, with user 1000001's first even though it was
		// put second: 001 25670131 1000001 00012, then 001 25670131 1000002 00013.
		assertEquals("0012567013110000010001200125670131100000200013", rows());
	}

	@Test
	public void theMonthsIncomeAndSeizureOfEachSeizedDepositAreReported() throws Exception {
		// Deposit 00012 has 1000.00 + 500.00 = 1500.00. 00013 has no seizure and is not listed.
		Rows.put("sum2558@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;salesID=S000000001;salary=1000.00;commission=500.00",
			"branch=001;monthOfYear=01;depositNo=00013;period=1;salesID=S000000002;salary=700.00");
		String s = "incomeType=1;branch=001;submitNo=000000000000;";
		// Only the 300.00 seizure dated within 255801 counts, not the 900.00 one of 25580210.
		Rows.put("seizefund@cbranch", s + "seizeDate=25580110;salesID=S000000001;seizeAmount=300.00",
			s + "seizeDate=25580210;salesID=S000000001;seizeAmount=900.00");
		assertEquals("1", ReportRun.run(P + "SearchTotalIncomeAndSeize", "001", "255801"));
		assertEquals("000121500.00 300.00 ", rows());
	}

	@Test
	public void aSeizureInAnotherBranchAddsNothingToTheSellersRow() throws Exception {
		Rows.put("sum2558@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;salesID=S000000001;salary=1000.00",
			"branch=001;monthOfYear=01;depositNo=00013;period=1;salesID=S000000002;salary=700.00",
			"branch=001;monthOfYear=01;depositNo=00014;period=1;salesID=S000000003;salary=100.00");
		String s = "incomeType=1;submitNo=000000000000;seizeDate=25580110;";
		// S000000001's only seizure is in branch 002, so its deposit is not listed. S000000002
		// shows 700.00 with 50.00, and S000000003, with no seizure, is absent.
		Rows.put("seizefund@cbranch", s + "branch=002;salesID=S000000001;seizeAmount=300.00", s + "branch=001;salesID=S000000002;seizeAmount=50.00");
		assertEquals("1", ReportRun.run(P + "SearchTotalIncomeAndSeize", "001", "255801"));
		assertEquals("00013700.00 50.00 ", rows());
	}

	@Test
	public void sellersMovedIntoTheBranchInTheHalfMonthAreListedWithBothCards() throws Exception {
		// The fields run branch left, date, seller, branch joined, flag: IN for 001 lists the 002
		// to 001 move, and OUT lists the 001 to 003 move. The move of S000000002 dated 25670120 is
		// not listed.
		Data.put("changebranch@sales", "002|25670110|S000000001|001|N", "002|25670120|S000000002|001|N", "001|25670105|S000000003|003|N");
		Rows.put("salesincome2567@cbranch", "branch=002;depositNo=00012;salesID=S000000001", "branch=001;depositNo=00077;salesID=S000000001",
			"branch=001;depositNo=00031;salesID=S000000003");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1", "salesID=S000000003;nameID=N3");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N3;firstName=Bee;lastName=Cee");
		assertEquals("1", ReportRun.run(P + "SearchTranferTabian", "001", "25670115", "IN"));
		// IN shows the date, the name, the old branch's deposit 00012, the new deposit 00077 and
		// the old branch 002.
		assertEquals("25670110Anan Dee 0001200077002", rows());
		assertEquals("1", ReportRun.run(P + "SearchTranferTabian", "001", "25670115", "OUT"));
		// OUT shows the date, the name, the deposit 00031 and the branch joined, 003.
		assertEquals("25670105Bee Cee 00031003", rows());
	}

	@Test
	public void aThaiPiboonPremiumOfASellerWithNoNameCarriesNoOtherSellersName() throws Exception {
		Rows.put("premiumtpb256701@thaipiboon", "citizenID=1;strid=A000000001;branch=001;depositNo=00012;policyNO=12345678;premium=1000.00;salesID=S000000001",
			"citizenID=2;strid=A000000002;branch=001;depositNo=00013;policyNO=22222222;premium=500.00;salesID=S000000002");
		Rows.put("name@sales", "nameID=N1;salesID=S000000001;firstName=Anan;lastName=Dee");
		assertEquals("1", ReportRun.run(P + "SearchPrintTPBPremium", "256701", "001", "S"));
		// The second row ends after its amount with no name, rather than carrying Anan Dee over
		// from the first.
		assertEquals("00112345678 A000000001000121000.00 Anan Dee 00122222222 A00000000200013500.00 ", rows());
		utility.rteutility.PublicRte.setRemote(true);
	}

	@Test
	public void incomesOfAMonthOfLastYearAreReportedFromThatYearsFile() throws Exception {
		// The default date lies in the year after the month asked, so the income must come from
		// salesincome2567.
		utility.support.DateInfo.setDefaultDate("25680115");
		Masic.build("license@license");
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=30001;salesID=S000000001;accumulateSalary=300000;otherIncome=100000");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=30001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;preName=Mr;firstName=Anan;lastName=Dee");
		try {
			assertEquals("1", ReportRun.run(P + "TempReportIncome", "001", "256712", "200000"));
		} finally {
			utility.support.DateInfo.setDefaultDate(null);
		}
		assertTrue(rows(), rows().startsWith("30001Mr Anan Dee"));
	}

	@Test
	public void theThaiPiboonPremiumsOfABranchAreListedWithTheSellersName() throws Exception {
		Rows.put("premiumtpb256701@thaipiboon", "citizenID=1;strid=A000000001;branch=001;depositNo=00012;policyNO=12345678;premium=1000.00;salesID=S000000001",
			"citizenID=2;strid=A000000002;branch=002;depositNo=00012;policyNO=22222222;premium=500.00;salesID=S000000002");
		Rows.put("name@sales", "nameID=N1;salesID=S000000001;firstName=Anan;lastName=Dee");
		assertEquals("1", ReportRun.run(P + "SearchPrintTPBPremium", "256701", "001", "S"));
		assertEquals("00112345678 A000000001000121000.00 Anan Dee ", rows());
		// With an empty branch and A, branch 002's policy is listed too.
		assertEquals("1", ReportRun.run(P + "SearchPrintTPBPremium", "256701", "", "A"));
		assertTrue(rows(), rows().contains("22222222"));
		// A branch with no premiums returns status 2.
		assertEquals("2", ReportRun.run(P + "SearchPrintTPBPremium", "256701", "003", "S"));
		utility.rteutility.PublicRte.setRemote(true);
	}

	@Test
	public void aBranchsEmployeeRewardsOfTheMonthAreListedWithNameAndPosition() throws Exception {
		Rows.put("vret256701@cbranch", "branch=001;depositNo=00012;employeeID=0012346;rate=5;income=5000;tax=50;premium=0;debt=0;netAmount=4950",
			"branch=002;depositNo=00013;employeeID=E0002;income=7000");
		// The branch 001 row's employeeID is found in the payroll, which supplies the name and the
		// position name Clerk.
		Rows.put("employee@srvpayroll", "employeeID=0012346;nameID=M1;position=P1;positionName=Clerk");
		Rows.put("name@srvpayroll", "nameID=M1;preName=Mr.;firstName=Anan;lastName=Dee");
		assertEquals("1", ReportRun.run(P + "SearchSpecialRewardByFile", "001", "256701"));
		// The columns are: name, deposit and employeeID joined, position name, then rate, income,
		// tax, premium, debt and net as stored.
		assertEquals("Mr.Anan Dee 000120012346Clerk 5 5000 50 0 0 4950 ", rows());
	}

	@Test
	public void accrualsFollowingTransferredPoliciesIntoTheNewBranchAreListed() throws Exception {
		// Policy 12345678 moved from 001 to 002 on 25670115, and 22222222 moved on 25670116.
		Rows.put("transferaccru@accountbranch", "oldBranch=001;newBranch=002;transferDate=25670115;policyNo=12345678",
			"oldBranch=001;newBranch=002;transferDate=25670116;policyNo=22222222");
		Rows.put("accru67@accountbranch", "branch=002;typep=I;submitNo=S1;xpolicy=12345678;commission=100.00;documentDate=00000000;month=1",
			"branch=001;typep=I;submitNo=S2;xpolicy=12345678;commission=200.00;documentDate=00000000;month=1",
			"branch=002;typep=I;submitNo=S3;xpolicy=22222222;commission=300.00;documentDate=00000000;month=1");
		// Only S1 is listed, the branch 002 accrual of 12345678. S2 is the same policy in the old
		// branch 001, and S3 is 22222222, whose move date is not the 25670115 argument.
		assertEquals("1", ReportRun.run(P + "SearchPrintBalanceAccThread", "A", "2567", "002", "001", "002", "25670115"));
		assertTrue(rows(), rows().startsWith("100.00 ") && rows().contains("S1") && !rows().contains("S2") && !rows().contains("S3"));
		utility.rteutility.PublicRte.setRemote(true);
	}

	@Test
	public void aDepositWhoseSellerIsNoPersonTakesNeitherTheNameNorTheRuleOfTheDepositBefore() throws Exception {
		String z = "otherIncome=0.00;salaryTax=0.00;otherIncomeTax=0.00;typeOfDeduct=N;providentFund=0.00;scWelfarePM=0.00";
		// The two rows differ in deposit, seller and salary, and only S000000001 has a person row.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accumulateSalary=3000.00;" + z,
			"branch=001;depositNo=00014;salesID=S000000077;accumulateSalary=2000.00;" + z);
		Rows.put("person@sales", "salesID=S000000001;highStrid=N000000001;nameID=N1;citizenID=3100000000001");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		String[] files = {"oldaddress@sales", "address@sales", "employee@srvpayroll", "address@srvpayroll", "othertaxperson@cbranch",
			"salesvat@sales", "str6712@sales", "incomemanager2567@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		assertEquals("1", ReportRun.run(P + "SearchFileTaxByFile", "001", "00000", "00050", "2567"));
		// 00014 is no one's: blank name, and its income goes as other income, not by the N rule of 00012
		assertEquals("00012Anan Dee 31000000000010.00 0.00 3000.00 0.00 0.00 0.00 00014 0.00 0.00 0.00 0.00 2000.00 0.00 ", rows());
	}

	@Test
	public void askedForAllSellersTheLapsesOfEverySellerOfARegionAreListed() throws Exception {
		String l = "branch=001;typeOfPolicy=I;yearMonth=6906;regionCode=S000000066;payPeriod=256905;";
		Rows.put("lapsepay@cbranch", l + "salesID=S000000091;policyNo=R0000001", l + "salesID=S000000092;policyNo=R0000002");
		Rows.put("lapse256906@cbranch", "branch=001;policyNo=R0000001;salesID=S000000091", "branch=001;policyNo=R0000002;salesID=S000000092");
		Rows.put("indmast@mstpolicy", "policyNo=R0000001;payPeriod=256906", "policyNo=R0000002;payPeriod=256906");
		Rows.put("person@sales", "salesID=S000000091;highStrid=G0000061", "salesID=S000000092;highStrid=G0000061");
		Rows.put("struct@sales", "strid=G0000061;salesID=S000000066;parentStrid=G0000061");
		String[] files = {"name@mstperson", "name@sales", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// The seller argument here is 9 rather than a salesID, and both sellers under G0000061 are
		// listed.
		assertEquals("1", ReportRun.run(P + "SearchLapse90ByFile", "001", "9", "256906", "I", "1"));
		String r = rows();
		assertTrue(r, r.startsWith("R0000001S000000091") && r.contains("R0000002S000000092"));
	}

	@Test
	public void aSellerWithNoDepositNumberAnywhereIsStillListed() throws Exception {
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;accountNo=0000000000000000;salary=15000.00");
		// The person row has no depositNo, and the current year's salesincome file is only built,
		// with no rows put.
		Rows.put("person@sales", "salesID=S000000001;personID=P1;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		String[] files = {"seizesalarysales256701@cbranch", "salesseize@cbranch", "incomeaccountno@cbranch",
			"salesincome" + utility.support.DateInfo.sysDate().substring(0, 4) + "@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		assertEquals("1", ReportRun.run(P + "SearchManageFileMainTain", "salarysales256701@cbranch", "001", "2", "C"));
		assertTrue(rows(), rows().startsWith("001A00001 S000000001") && rows().contains("G Anan Dee"));
	}
}
