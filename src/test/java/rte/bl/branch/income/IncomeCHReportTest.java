/*
 * Checks report tasks of the income package end to end: each test seeds table files, runs one task
 * by its class name with string arguments, and compares the report output with expected
 * fixed-width text. Data and Rows write the input files; Rows.put takes rows as
 * semicolon-separated key=value pairs, while Data.put takes a file with no rows or with
 * pipe-separated rows. ReportRun.run is expected to return "1", and ReportRun.rows gives the
 * output, which rows() cuts into records of a given width. home() runs before each test, and
 * tree() lays down the sales structure that most tests build on.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

/** Report tasks of the income package, C to H, run as FileMaker's JVM runs them. */
public class IncomeCHReportTest {

	/**
	 * Task names are class names in this package, so P plus a simple name such as
	 * GetDataForPremArea is the full name handed to ReportRun.run.
	 */
	static final String P = "rte.bl.branch.income.";

	/**
	 * JUnit runs this before every test, so no test sees files or output left by another.
	 */
	@Before
	public void home() throws Exception {
		// The home is reset before any file is put, so the puts that follow land in the new home.
		Data.freshHome();
		// These five files are put with no rows given; tests that need rows in any of them add
		// those rows with Rows.put afterwards.
		String[] f = {"person@sales", "name@sales", "oldperson@sales", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
	}

	// The report's rows cut to width, runs of blanks made one.
	static String rows(int width) throws Exception {
		// The whole output is read as one string and then sliced here; it is not read line by
		// line.
		String all = ReportRun.rows(), s = "";
		// The loop stops once fewer than width characters remain, so a short tail is dropped: with
		// width 124 and 250 characters, two records are cut and the last 2 characters are ignored.
		for (int i = 0; i + width <= all.length(); i += width)
			s += all.substring(i, i + width).replaceAll(" +", " ").trim() + "\n";
		// Each record ends with a newline, so an output shorter than one record gives the empty
		// string.
		return s;
	}

	// L0001 > H0001 > G0000001 > D000000001 > units, of branch 001, in <file>
	static void tree(String file) throws Exception {
		// The line, head and group rows carry sellers S000000009, S000000008 and S000000007, while
		// the division and the two units carry none. Tests that call Rows.put on the same file
		// afterwards expect the new rows to sit alongside these, as the second head in the
		// next-but-one test shows.
		Rows.put(file, "strid=L0001;salesID=S000000009;branchCode=001", "strid=H0001;parentStrid=L0001;salesID=S000000008;branchCode=001",
			"strid=G0000001;parentStrid=H0001;salesID=S000000007;branchCode=001", "strid=D000000001;parentStrid=G0000001;branchCode=001",
			"strid=U000000001;parentStrid=D000000001;branchCode=001", "strid=U000000002;parentStrid=D000000001;branchCode=001");
	}

	@Test
	public void forceAndLapseOfCountedUnitsGoToTheirGroupHeadAndLine() throws Exception {
		// The account-file row for branch 001 is seeded in each test that runs a task with a
		// branch and month.
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		tree("struct@sales");
		// Only the first unit carries count flag 3, so its 12 forces and 3 lapses are the only
		// ones that reach the group, head and line rows below.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U000000001;forcePolicy=12;lapsePolicy=3;countFlag=3",
			"branch=001;unitCode=U000000002;forcePolicy=5;lapsePolicy=1;countFlag=Y");
		// S000000008 is the seller on H0001, so the head row is the one that carries the name Anan
		// Dee.
		Rows.put("person@sales", "salesID=S000000008;nameID=N8");
		Rows.put("name@sales", "nameID=N8;firstName=Anan;lastName=Dee");
		// The task takes the branch and the report month; the rows are checked only after it
		// returns "1".
		assertEquals("1", ReportRun.run(P + "GetDataForPrintSForce", "001", "256701"));
		// the unit not counted (flag Y) adds nothing
		assertEquals("L0001H0001G0000001G000000100100000120000003\nL0001H0001XXXXXXXXH0001 00100000120000003 Anan Dee\n"
			+ "L0001XXXXXXXXXXXXXL0001 00100000120000003\n", rows(124));
	}

	@Test
	public void forceAndLapseOfEveryHeadUnderALine() throws Exception {
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		tree("struct@sales");
		// This adds a second chain under the same line: H0002, then G0000002, then D000000002,
		// then U000000003, with no sellers on any of them.
		Rows.put("struct@sales", "strid=H0002;parentStrid=L0001;branchCode=001", "strid=G0000002;parentStrid=H0002;branchCode=001",
			"strid=D000000002;parentStrid=G0000002;branchCode=001", "strid=U000000003;parentStrid=D000000002;branchCode=001");
		// Both units are flag 3, so the line row sums the two heads: forces 12 + 5 = 17 and lapses
		// 3 + 1 = 4, giving 00000017 and 0000004.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U000000001;forcePolicy=12;lapsePolicy=3;countFlag=3",
			"branch=001;unitCode=U000000003;forcePolicy=5;lapsePolicy=1;countFlag=3");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintSForce", "001", "256701"));
		// the line's second head and its group get rows too, and add into the line's row
		assertEquals("L0001H0001G0000001G000000100100000120000003\nL0001H0002G0000002G000000200100000050000001\n"
			+ "L0001H0001XXXXXXXXH0001 00100000120000003\nL0001H0002XXXXXXXXH0002 00100000050000001\n"
			+ "L0001XXXXXXXXXXXXXL0001 00100000170000004\n", rows(124));
	}

	@Test
	public void unitsAndStarsAreCountedUnderEachLineOfAnOwner() throws Exception {
		// The chain runs owner O001, C001, line L001, X001, group G000001G, division D00000000V
		// and three B rows; only L001 and O001 carry sellers.
		Rows.put("str6701@sales", "strid=O001;salesID=S000000001", "strid=C001;parentStrid=O001", "strid=L001;parentStrid=C001;salesID=S000000002",
			"strid=X001;parentStrid=L001", "strid=G000001G;parentStrid=X001;branchCode=001", "strid=D00000000V;parentStrid=G000001G;branchCode=001",
			"strid=B00000000A;parentStrid=D00000000V;branchCode=001", "strid=B00000000T;parentStrid=D00000000V;branchCode=001",
			"strid=B00000000X;parentStrid=D00000000V;branchCode=001");
		// Only the group and one B row are listed as stars for the month.
		Rows.put("salestar256701@cbranch", "branch=001;code=G000001G", "branch=001;code=B00000000A");
		// S000000002 is the seller on L001, so the row's name comes from the line and not from the
		// owner.
		Rows.put("person@sales", "salesID=S000000002;nameID=N2");
		Rows.put("name@sales", "nameID=N2;firstName=Anan;lastName=Dee");
		// This task takes only the month, with no branch argument.
		assertEquals("1", ReportRun.run(P + "GetDataForPrintCountStar", "256701"));
		// B00000000T counts as a star through B00000000A: the first nine characters match; B00000000X is no unit
		assertEquals("O001 L001 Anan Dee 000010000100001000000000200002\n", rows(200));
	}

	@Test
	public void areaPremiumOfAGroupSplitsSpecialPlansByTheirShare() throws Exception {
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		tree("struct@sales");
		// U00000000G has no row in the structure, so its commission of 999 shows in no output row.
		Rows.put("over256701@cbranch", "branch=001;unitCode=U000000001;iCommission=100;oCommission=50;iTotalFYPrem=1000;iTotalRWPrem=300",
			"branch=001;unitCode=U00000000G;iCommission=999");
		// With a plan-1 premium of 1000, 10% (100) goes into first-year premium, making 1000 + 100
		// = 1100, and the other 900 goes to its own field; the 20 commission makes 100 + 50 + 20 =
		// 170.
		Rows.put("spprem256701@cbranch", "branch=001;unitCode=U000000001;planGroup=1;typeOfPrem=1;commission=20;premium=1000");
		assertEquals("1", ReportRun.run(P + "GetDataForPremArea", "001", "256701"));
		// commission 100+50+20; first-year 1000 + 10% of the plan-1 premium, 90% apart; renewal 300
		assertEquals("L0001 G0000001" + "0000000170" + "0000001100" + "0000000900" + "0000000300\n", rows(218));
	}

	@Test
	public void claimsOfTheMonthAreCountedByTypeUnderTheSellersDivision() throws Exception {
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		tree("struct@sales");
		// B000000011 hangs under the division and A000000012 under a unit, and the claims of both
		// sellers land on the same division row.
		Rows.put("struct@sales", "strid=B000000011;salesID=S000000001;parentStrid=D000000001", "strid=A000000012;salesID=S000000002;parentStrid=U000000001");
		// Claim types W and D are summed into separate fields. The D claim of 50.00 belongs to
		// S000000003, who has no structure row, and the 70.00 belongs to branch 002.
		Rows.put("bclaim256701@cbranch", "branch=001;policyNo=12345678;typeOfClaim=W;amount=500.00", "branch=001;policyNo=12345679;typeOfClaim=D;amount=200.00",
			"branch=001;policyNo=12345680;typeOfClaim=D;amount=50.00", "branch=002;policyNo=12345678;typeOfClaim=D;amount=70.00");
		// Each policy is traced to its seller through ordmast; claims only reach the tree through
		// this file.
		Rows.put("ordmast@mstpolicy", "policyNo=12345678;salesID=S000000001", "policyNo=12345679;salesID=S000000002", "policyNo=12345680;salesID=S000000003");
		// These policy, universal-life and application files are put empty, so only ordmast links
		// claims to sellers.
		String[] f = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "nbapplication@cbranch"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		assertEquals("1", ReportRun.run(P + "GetDataForPrintClaim", "001", "256701"));
		// the seller with no structure and the other branch's claim add nothing
		assertEquals("L0001H0001G0000001D000000001 0001500.00 00000.00 00000.00 0001200.00 00000.00\n", rows(326));
	}

	@Test
	public void unpaidOverridesOfSellersMovedIntoTheBranchByDepositAndMonth() throws Exception {
		// S000000001 now sits in branch 002 with deposit 00021. S000000009 and S000000008 are the
		// sellers whose line codes L0002 and L0003 the structure below points to, in branches 002
		// and 003.
		Rows.put("person@sales", "salesID=S000000001;branchCode=002;depositNo=00021;nameID=N1", "salesID=S000000009;branchCode=002;highStrid=L0002",
			"salesID=S000000008;branchCode=003;highStrid=L0003");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// The old sellers are kept in oldperson with branch 001 and their own deposits.
		Rows.put("oldperson@sales", "salesID=S000000002;branchCode=001;depositNo=00011", "salesID=S000000003;branchCode=001;depositNo=00013");
		// This is a pipe-separated row naming branch 001, a day, S000000001 and branch 002.
		Data.put("changebranch@sales", "001|25670110|S000000001|002");
		// S000000002 reaches line L0002 through D000000002, and S000000003 hangs directly under
		// L0003, whose seller is in branch 003.
		Rows.put("str6701@sales", "strid=B000000021;salesID=S000000002;parentStrid=D000000002", "strid=D000000002;parentStrid=L0002",
			"strid=B000000031;salesID=S000000003;parentStrid=L0003");
		Data.put("str6702@sales");
		// The fourth field is Y only on the 500 row, which is missing from the expected output.
		// Override types OVB and OVD go to different fields, so 1000 and 200 sit apart in the row
		// for deposit 00021.
		Data.put("override256701@cbranch", "S000000001|1||N|1000|002|OVB", "S000000001|2||N|200|002|OVD", "S000000001|3||Y|500|002|OVB",
			"S000000002|1||N|400|001|OVD", "S000000003|1||N|800|001|OVB");
		// The next month's 300 SPB override gives a separate row for the same deposit with the
		// second month in its key.
		Data.put("override256702@cbranch", "S000000001|1||N|300|002|SPB");
		Data.put("salesincome2567@cbranch");
		Data.put("salesincome2558@cbranch");
		// The arguments are a year, the two branches and a year again.
		assertEquals("1", ReportRun.run(P + "GetDataForPrintTfUnpaidOverride", "2567", "001", "002", "2567"));
		// the paid row is left out; the old seller whose line heads branch 003 too
		assertEquals("00011256701 000000000400 000000000000000000000000000000000000000000000\n"
			+ "00021256701Anan Dee 1000 000000200000000000000000000000000000000000000000000000\n"
			+ "00021256702Anan Dee 000000000000000000000000000000000000300 000000000000000000\n", rows(154));
	}

	@Test
	public void unpaidOverridesOfOldSellersRightUnderALineGoByTheLinesBranch() throws Exception {
		Rows.put("person@sales", "salesID=S000000009;branchCode=002;highStrid=L0002", "salesID=S000000008;branchCode=003;highStrid=L0003");
		Rows.put("oldperson@sales", "salesID=S000000002;branchCode=001;depositNo=00011", "salesID=S000000003;branchCode=001;depositNo=00013");
		// Here both old sellers hang directly under a line. S000000002's line L0002 belongs to a
		// branch-002 seller, so its 400 is kept under deposit 00011.
		Rows.put("str6701@sales", "strid=L0002;salesID=S000000009", "strid=L0003;salesID=S000000008",
			"strid=B000000021;salesID=S000000002;parentStrid=L0002", "strid=B000000031;salesID=S000000003;parentStrid=L0003");
		// With no branch-change rows, only the old sellers from oldperson appear in the output.
		Data.put("changebranch@sales");
		Data.put("override256701@cbranch", "S000000002|1||N|400|001|OVD", "S000000003|1||N|800|001|OVB");
		Data.put("salesincome2567@cbranch");
		Data.put("salesincome2558@cbranch");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintTfUnpaidOverride", "2567", "001", "002", "2567"));
		// the seller whose line heads branch 003 is left out
		assertEquals("00011256701 000000000400 000000000000000000000000000000000000000000000\n", rows(154));
	}

	@Test
	public void submitDetailSumsAUnitsBenefitsBySubmitAndFollowsCancelledOnesToTheirLinker() throws Exception {
		// The file names below are built from the system month, so the task run with ym reads them
		// whatever day the test runs.
		String ym = utility.support.DateInfo.sysDate().substring(0, 6);
		Rows.put("tmpover" + ym + "@cbranch", "bcode=U000000001;srngno=SUB000000001;typep=I;benefittype=C;ostatus=N;salebenefit=100;flag=1;premium=1000",
			"bcode=U000000001;srngno=SUB000000001;typep=O;benefittype=T;ostatus=N;salebenefit=30;flag=1;premium=500;extrapm=00000000",
			"bcode=U000000001;srngno=SUB000000002;typep=I;benefittype=C;ostatus=B;same=C;salebenefit=40;rpno=R1;payperiod=000001",
			"bcode=U000000002;srngno=SUB000000009;typep=I;benefittype=C;ostatus=N;salebenefit=70;flag=1;premium=700");
		// The unit's seller comes from this over row, which is why both output rows end with Anan
		// Dee.
		Rows.put("over" + ym + "@cbranch", "branch=001;unitCode=U000000001;salesID=S000000001");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// SUB000000002 with receipt R1 and period 000001 links to SUB000000003, so the 40 from the
		// cancelled row is reported under SUB000000003.
		Rows.put("dsubmit@cbranch", "submitNo=SUB000000002;rpNo=R1;payPeriod=000001;submitLinker=SUB000000003");
		Data.put("uldsubmit@universal");
		// The task takes the month and one unit code.
		assertEquals("1", ReportRun.run(P + "GetDataForSubmitDetail", ym, "U000000001"));
		// fields: submit, in-house FY premium and commission, ordinary FY premium and commission, renewals and travel
		assertEquals("SUB000000001" + "000001000" + "0000000100" + "000000500" + "0000000000" + "000000000" + "0000000000" + "000000000" + "0000000030 Anan Dee\n"
			+ "SUB000000003" + "000000000" + "0000000040" + "000000000000000000000000000000000000000000000000000000000 Anan Dee\n", rows(180));
	}

	@Test
	public void monthlyTaxOfEachDepositByIncomeTypeNetOfDeductionsAndCancellations() throws Exception {
		// Deposit 00012 sums its two period rows: commission 1000.00 + 500.00 = 1500.00 and other
		// tax 10.00 + 5.00 = 15.00, written as 0000150000 and 000001500. Deposit 00013's month-02
		// row of 900.00 lies outside the month asked for.
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;salesID=S000000001;commission=1000.00;otherTax=10.00",
			"branch=001;monthOfYear=01;depositNo=00012;period=2;salesID=S000000001;commission=500.00;otherTax=5.00",
			"branch=001;monthOfYear=01;depositNo=00013;period=1;salesID=S000000002;commission=300.00",
			"branch=001;monthOfYear=02;depositNo=00013;period=1;salesID=S000000002;commission=900.00");
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012", "branch=001;depositNo=00013");
		// The highStrid values lead to the income type at the start of each row: 1 for S000000001
		// under a group code, and 2 for S000000002 under a unit.
		Rows.put("person@sales", "salesID=S000000001;highStrid=D00000001G;citizenID=3100000000001;nameID=N1", "salesID=S000000002;highStrid=U000000002");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// Deposit 00013 has 300.00 - 100.00 = 200.00 left, shown as 20000. Deposit 00014 has no
		// sum row, but its 50.00 cancellation still gives a row showing 5000.
		Rows.put("incomemanager2567@cbranch", "branch=001;depositNo=00013;vatType=000;deduct01=100.00", "branch=001;depositNo=00014;vatType=000;cancel01=50.00");
		String[] f = {"salesvat@sales", "othertaxperson@cbranch", "employee@srvpayroll", "name@srvpayroll", "person@srvpayroll", "str6712@sales"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// The arguments are the branch, the month and "-".
		assertEquals("1", ReportRun.run(P + "GetDataForTaxMonth", "001", "256701", "-"));
		// a group head's deposit is salary-type income (1); the month's deduction comes off, a cancellation of a deposit with no sum adds a row
		assertEquals("100012Anan Dee 3100000000001 0000150000000001500\n200013 20000 000000000\n200014 0000000000000 0000005000000\n", rows(128));
	}

	@Test
	public void divisionPremiumHasAGroupTotalAndOneRowAUnitWhenAsked() throws Exception {
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		tree("struct@sales");
		// U000000001 has commission 100 and first-year premium 1000; U000000002 has only an
		// ordinary commission of 10 and a renewal of 40.
		Rows.put("over256701@cbranch", "branch=001;unitCode=U000000001;iCommission=100;iTotalFYPrem=1000;salesID=S000000001",
			"branch=001;unitCode=U000000002;oCommission=10;oTotalRWPrem=40");
		// Plan group 3 takes 20% of 1000, so first-year premium becomes 1000 + 200 = 1200 with 800
		// apart, and commission 100 + 20 = 120. The group row adds U000000002's 10 to reach 130,
		// plus its renewal of 40.
		Rows.put("spprem256701@cbranch", "branch=001;unitCode=U000000001;planGroup=3;typeOfPrem=1;commission=20;premium=1000");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// The third argument Y adds one row per unit under the group row, which is keyed with
		// AAAAAAAAAA.
		assertEquals("1", ReportRun.run(P + "GetDataForPremDiv", "001", "256701", "Y"));
		// plan group 3 puts 20% of its premium in the first year; both units sum into the group row
		assertEquals("L0001H0001G0000001D000000001AAAAAAAAAA" + "0000000130" + "0000001200" + "0000000800" + "0000000040\n"
			+ "L0001H0001G0000001D000000001U000000001" + "0000000120" + "0000001200" + "0000000800" + "0000000000 Anan Dee\n"
			+ "L0001H0001G0000001D000000001U000000002" + "0000000010" + "0000000000" + "0000000000" + "0000000040\n", rows(398));
	}

	@Test
	public void policiesOfAUnitAndItsAgentsThatStillCountOnItsRegister() throws Exception {
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25690115");
		// The agent row A000000001 sits under B000000001, so its policy I0000006 appears with
		// deposit 00013 in the same report.
		Rows.put("struct@sales", "strid=B000000001;salesID=S000000001", "strid=A000000001;parentStrid=B000000001;salesID=S000000002");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012", "salesID=S000000002;depositNo=00013");
		// Each row in this block is p with its own policy fields appended.
		String p = "salesID=S000000001;tabianLapseFlag=N;policyNo=";
		Rows.put("indmast@mstpolicy", p + "I0000001;policyStatus1=F;effectiveDate=25600101;payPeriod=256001",
			// two months unpaid but under three years old; lapsed over a year and older: no longer counted
			p + "I0000002;policyStatus1=I;effectiveDate=25670201;payPeriod=256811", p + "I0000003;policyStatus1=I;effectiveDate=25600101;payPeriod=256711",
			// surrendered within three years counts, an active one does not
			p + "I0000004;policyStatus1=S;effectiveDate=25680601;payPeriod=256806", p + "I0000005;policyStatus1=A;effectiveDate=25680601;payPeriod=256901",
			"salesID=S000000002;tabianLapseFlag=N;policyNo=I0000006;policyStatus1=F;effectiveDate=25680101;payPeriod=256801");
		String[] f = {"ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "rider@mstpolicy", "guardian@mstpolicy", "name@mstperson", "person@mstperson"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// The task takes the unit code and a policy kind letter.
		assertEquals("1", ReportRun.run(P + "GetTabianPolicy", "B000000001", "I"));
		assertEquals("00012I0000001 25600101256001 F000000000\n00012I0000002 25670201256811 I000000000\n"
			+ "00012I0000004 25680601256806 S000000000\n00013I0000006 25680101256801 F000000000\n", rows(130));
		// an ordinary policy is priced for its 4-character period: life 5000 and the rider in force
		new java.io.File(manit.Masic.home(), "rptbranch/rpt").delete();
		// Life premium 5000 and the in-force rider's 1000 give the 000006000 in the expected row.
		Rows.put("ordmast@mstpolicy", "policyNo=P4100002;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;effectiveDate=25650101;payPeriod=0401;"
			+ "mode=1;planCode=1001;lifePremium=5000");
		Rows.put("rider@mstpolicy", "policyNo=P4100002;riderType=HS;riderPremium=1000;riderStatus=N;effectiveDate=25650101");
		Rows.put("plan@insure", "planCode=1001;payYear=20;endowmentYear=20");
		String[] m = {"indrider@mstpolicy", "spouse@mstpolicy", "firstissue@mstpolicy", "extrapremium@mstpolicy", "dependent@mstpolicy"};
		for (int i = 0; i < m.length; i++)
			Data.put(m[i]);
		assertEquals("1", ReportRun.run(P + "GetTabianPolicy", "B000000001", "O"));
		assertEquals("00012P4100002 256501010401 1001000006000I000000001\n", rows(130));
	}

	@Test
	public void forceAndLapseOfAGroupsUnitsWithTheirDivisionAndGroupRows() throws Exception {
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		tree("struct@sales");
		// U000000003 has no structure row, so its 9 forces never appear in the output.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U000000001;forcePolicy=12;lapsePolicy=3;countFlag=3;salesID=S000000001",
			"branch=001;unitCode=U000000002;forcePolicy=5;lapsePolicy=1;countFlag=1", "branch=001;unitCode=U000000003;forcePolicy=9;countFlag=Y");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// The arguments are a report name, the branch, the month and the group code whose units
		// are listed.
		assertEquals("1", ReportRun.run(P + "GetDataForPrintForce", "REPORT1", "001", "256701", "G0000001"));
		// the division row takes every counted unit, the group row only flag 3
		assertEquals("G0000001D000000001U000000001U000000001Anan Dee 000001200000033\nG0000001D000000001U000000002U000000002 000000500000011\n"
			+ "G0000001D000000001XXXXXXXXXXD000000001 000001700000043\nG0000001XXXXXXXXXXXXXXXXXXXXG0000001 000001200000033\n", rows(133));
	}

	@Test
	public void unpaidReceiptsOfTheBranchUpToTheMonthSummedByUnitAndDivision() throws Exception {
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		tree("struct@sales");
		// S000000001 owns the policies and hangs under the division as B000000011.
		Rows.put("struct@sales", "strid=B000000011;salesID=S000000001;parentStrid=D000000001");
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;branch=001;policyStatus1=A;salesID=S000000001",
			"policyNo=I0000002;branch=001;policyStatus1=S;salesID=S000000001");
		// Only R00000000001 (status N, 1000) and R00000000002 (status A, 500) are counted: 1000 +
		// 500 = 1500. R3 is status P, R4 is a later month, and R5 belongs to the surrendered
		// policy I0000002.
		Rows.put("irctrl@receipt", "rpNo=R00000000001;policyNo=I0000001;payPeriod=256701;currentStatus=N;sysDate=25670110;premium=1000",
			"rpNo=R00000000002;policyNo=I0000001;payPeriod=256702;currentStatus=A;sysDate=25670112;premium=500",
			"rpNo=R00000000003;policyNo=I0000001;payPeriod=256703;currentStatus=P;sysDate=25670113;premium=700",
			"rpNo=R00000000004;policyNo=I0000001;payPeriod=256704;currentStatus=N;sysDate=25670210;premium=900",
			"rpNo=R00000000005;policyNo=I0000002;payPeriod=256701;currentStatus=N;sysDate=25670110;premium=300");
		Rows.put("universallife@universal", "policyNo=U0000001;branch=001;policyStatus1=A;salesID=S000000001");
		// This universal-life receipt of 300 goes to the ordinary amount, so the total is 1500 +
		// 300 = 1800.
		Rows.put("ulrctrl@universal", "rpNo=400000000001;policyNo=U0000001;currentStatus=N;sysDate=25670110;premium=300");
		String[] f = {"ordmast@mstpolicy", "whlmast@mstpolicy", "orctrl@receipt", "wrctrl@receipt", "unitlink@unitlink"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// The arguments are the branch, the month and N.
		assertEquals("1", ReportRun.run(P + "GetDataForPrintRp", "001", "256701", "N"));
		// N and A receipts up to the month of a policy in force: its unit (B) and its division's A row; paid, later and surrendered ones are left out;
		// a universal-life receipt goes to the ordinary amount
		String amounts = "000001500" + "000000300" + "000001800" + "000000000" + "000000000" + "<today>\n";
		// Each row ends with the system date, which is replaced here so the expected text can stay
		// fixed.
		assertEquals("L0001H0001G0000001D000000001A000000001" + amounts + "L0001H0001G0000001D000000001B000000011" + amounts,
			rows(491).replace(utility.support.DateInfo.sysDate(), "<today>"));
	}

	@Test
	public void transferSummaryOfTheDaysByDepositWithATotalRow() throws Exception {
		Rows.put("tsum256701@cbranch", "branch=001;sysDate=25670105;depositNo=00012;incomeCode=SAL;salesID=S000000001;income=1000;tax=50;depositAmount=0.00",
			"branch=001;sysDate=25670106;depositNo=00012;incomeCode=CF1;salesID=S000000001;income=300.00;tax=9.00;depositAmount=0.00",
			"branch=001;sysDate=25670107;depositNo=00013;incomeCode=TR1;salesID=S000000002;income=200.00;tax=0.00;depositAmount=10.00",
			"branch=001;sysDate=25670120;depositNo=00014;incomeCode=TR1;salesID=S000000003;income=700.00;tax=0.00;depositAmount=0.00");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		String[] f = {"dsubmit@cbranch", "summaryvoucher@cbranch", "uldsubmit@universal", "ulsummaryvoucher@universal", "salesincome2567@cbranch",
			"salesvat@sales", "acnewcase@accountbranch", "dsubmit67@cbranch", "summaryvoucher67@cbranch",
			"ulipsummaryvoucher@unitlink", "ulipdsubmit@unitlink", "ulipdetdsubmit@unitlink"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// The arguments are the branch, the first and last day of the range, and two zero-filled
		// codes.
		assertEquals("1", ReportRun.run(P + "GetDataForPrintTsum", "001", "25670101", "25670115", "00000", "000"));
		// per deposit: commission CF (satang), salary and its tax, travel TR with its deposit, other tax; then the total row; a day past the end is left out
		String[] r = rows(180).split("\n");
		// Three lines are the two deposits in range plus the total row; deposit 00014's row falls
		// after the last day and is left out.
		assertEquals(3, r.length);
		assertEquals("00012 0000000000000000000000000300000000000000000000000000000000000000000000000000001000000050000000000000000000000000900", r[0]);
		assertEquals("00013 0000000000000000000000000000000000000000000002000000000000000000100000000000000000000000000000000000000000000000000", r[1]);
		assertEquals("XXXXX", r[2].substring(0, 5));
		// The total row sums the deposit rows field by field, so it holds both 00012's 300
		// commission and 00013's 200 travel.
		assertEquals("0000000000000000000000000300000000000000000002000000000000000000100000000000001000000050000000000000000000000000900", r[2].substring(r[2].indexOf(' ') + 1));
	}

	@Test
	public void starUnitsWhoseQuarterCommissionFellShortAreListedForAChange() throws Exception {
		tree("struct@sales");
		// B00000001V and B00000002V end in V; B00000003A ends in A and is the one the test says is
		// no star unit.
		Rows.put("struct@sales", "strid=B00000001V;parentStrid=D000000001;salesID=S000000001;branchCode=001",
			"strid=B00000002V;parentStrid=D000000001;salesID=S000000002;branchCode=001", "strid=B00000003A;parentStrid=D000000001;salesID=S000000003;branchCode=001");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1", "salesID=S000000002", "salesID=S000000003");
		Rows.put("name@sales", "nameID=N1;firstName=Anan");
		Rows.put("salestar256703@cbranch", "branch=001;code=B00000001V;status=2;month=256612", "branch=001;code=B00000002V;status=3;month=256601",
			"branch=001;code=B00000003A;status=2;month=256601");
		// B00000002V's 20000.00 commission is at least the 15000 asked, so it is not listed.
		Rows.put("over256701@cbranch", "branch=001;unitCode=B00000001V;iCommission=3000.00;oCommission=1000.00", "branch=001;unitCode=B00000002V;iCommission=20000.00");
		Rows.put("over256702@cbranch", "branch=001;unitCode=B00000001V;iCommission=2000.00;oCommission=0.00");
		// Only the plan-1 commission of 500 joins B00000001V's total of 3000 + 1000 + 2000 + 500 =
		// 6500; the plan-4 9000 is not counted.
		Rows.put("spprem256702@cbranch", "branch=001;unitCode=B00000001V;planGroup=1;typeOfPrem=1;commission=500.00",
			"branch=001;unitCode=B00000001V;planGroup=4;typeOfPrem=1;commission=9000.00");
		Data.put("spprem256701@cbranch");
		// This pipe row gives branch 001 the name One, which ends the expected line.
		Data.put("brafile@commontable", "001|One");
		assertEquals("1", ReportRun.run(P + "GetDataForChangeSales", "UNIT", "256703"));
		// 3000 + 1000 + 2000 + plan-1 500 is under the 15,000 the quarter asks; the other star made it and an A unit is no star unit
		assertEquals("L0001H0001G0000001D000000001B00000001V2566122000650000 Anan (12/2566) 001One\n", rows(337));
	}

	@Test
	public void agentsWhoseCommissionReachesThePromotionRateAreListed() throws Exception {
		// The sales search task is started before this report runs.
		testutil.TaskHost.start(new String[] {"searchsales"});
		tree("struct@sales");
		Rows.put("struct@sales", "strid=B000000001;parentStrid=D000000001", "strid=A000000001;parentStrid=B000000001;salesID=S000000001",
			"strid=A000000002;parentStrid=B000000001;salesID=S000000002");
		// S000000001 holds an agent code in the last two months of structure, and the earlier
		// months are put empty below. The three months back of 9000 therefore falls outside the
		// sum.
		Rows.put("str6706@sales", "strid=A000000001;salesID=S000000001", "strid=A000000002;salesID=S000000002");
		Rows.put("str6705@sales", "strid=A000000001;salesID=S000000001");
		for (int m = 1; m <= 4; m++)
			Data.put("str670" + m + "@sales");
		// S000000001 has 1000 + 2000 = 3000, and the half commission below brings it to 3500,
		// shown as 0000350000 against the 3000 rate. Its first-year premiums 500 + 300 give
		// 000000800.
		Rows.put("agentcomm256707@tlsales", "branch=001;status=N;salesID=S000000001;depositNo=00012;month5=1000;month4=2000;month3=9000;fprem5=500;fprem4=300",
			"branch=001;status=N;salesID=S000000002;depositNo=00013;month5=2000");
		Rows.put("fycsmart256703@salesbenefit", "agentSalesID=S000000001;branch=001;agentCode=A000000001;halfCommission=500");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;highStrid=A000000001;nameID=N1;citizenID=3100000000001",
			"salesID=S000000002;branchCode=001;depositNo=00013;highStrid=A000000002");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// The promotion condition for code type BV and position A1 supplies the rate of 3000.00.
		Rows.put("condprom@sales", "codeType=BV;position=A1;flag=N;startMonth=256601;rate=3000.00;lgRate=1000.00");
		// The licence number and expiry date are looked up by citizen ID and copied into the row.
		Rows.put("license@license", "citizenID=3100000000001;licenseNo=L1;expireDate=25700101");
		// The arguments are the kind AGENT, the branch and the month.
		assertEquals("1", ReportRun.run(P + "GetDataForPromSales", "AGENT", "001", "256707"));
		// two months as an agent (1000 + 2000, the month before that no longer counts) and a smart-agent half commission of 500
		// reach the rate of 3000; the other agent's 2000 does not
		assertEquals("L0001H0001G000000100012Anan Dee 000000800" + "0000350000" + " L1 25700101" + "2\n", rows(302));
	}

	@Test
	public void receiptsStillDueInTheMonthAreListedByDeposit() throws Exception {
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;branch=001;policyStatus1=A;salesID=S000000001",
			"policyNo=I0000002;branch=001;policyStatus1=N;salesID=S000000001");
		String r = "currentStatus=N;sysDate=25670101;requestDate=00000000;premium=1000;policyNo=I000000";
		// Each receipt varies one field of r. Only R00000000001 stays due: the others have a later
		// period and date, a request date, a number starting with 93, status P, or belong to
		// policy I0000002.
		Rows.put("irctrl@receipt", "rpNo=R00000000001;payPeriod=256701;" + r + "1", "rpNo=R00000000002;payPeriod=256705;" + r.replace("25670101", "25670301") + "1",
			"rpNo=R00000000003;payPeriod=256701;" + r.replace("=00000000", "=25670105") + "1", "rpNo=930000000004;payPeriod=256701;" + r + "1",
			"rpNo=R00000000005;payPeriod=256701;" + r.replace("=N", "=P") + "1", "rpNo=R00000000006;payPeriod=256701;" + r + "2");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("universallife@universal", "policyNo=U0000001;branch=001;policyStatus1=A;salesID=S000000001");
		Rows.put("ulrctrl@universal", "rpNo=400000000001;policyNo=U0000001;currentStatus=N;requestDate=00000000;premium=300;dueDate=25670101");
		Rows.put("unitlink@unitlink", "policyNo=K0000001;branch=001;policyStatus1=A;salesID=S000000001");
		// The first unit-linked receipt is due in the month and listed; the second is due the
		// month after.
		Rows.put("uliprctrl@unitlink", "rpNo=500000000001;policyNo=K0000001;payPeriod=0101;currentStatus=N;requestDate=00000000;premium=400;dueDate=25670101",
			"rpNo=500000000002;policyNo=K0000001;payPeriod=0102;currentStatus=N;requestDate=00000000;premium=400;dueDate=25670201");
		String[] f = {"ordmast@mstpolicy", "whlmast@mstpolicy", "orctrl@receipt", "wrctrl@receipt"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// REPORT2 lists single receipts by deposit; REPORT1 below summarises them by division.
		assertEquals("1", ReportRun.run(P + "GetDataForPrintDue", "REPORT2", "001", "256701"));
		// a later period issued later, one asked for, a 93 receipt, a paid one and a policy of status N with no second status are not due;
		// universal-life and unit-linked receipts due in the month are listed as ordinary
		assertEquals("00012II0000001R00000000001000001000Anan Dee\n00012OK0000001500000000001000000400Anan Dee\n"
			+ "00012OU0000001400000000001000000300Anan Dee\n", rows(115));
		// the summary: count and amount of a deposit under its division
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		tree("struct@sales");
		Rows.put("struct@sales", "strid=B000000011;salesID=S000000001;parentStrid=D000000001");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintDue", "REPORT1", "001", "256701"));
		// Deposit 00012 has one in-house receipt of 1000 and two ordinary ones, 300 + 400 = 700,
		// shown as 0001000001000 and 0002000000700.
		assertEquals("L0001H0001G0000001D000000001" + "00012" + "0001000001000" + "0002000000700 Anan Dee\n", rows(379));
	}

	@Test
	public void unitsWhoseLicenceRanOutAreWarnedUnderTheirFourLineCodes() throws Exception {
		tree("struct@sales");
		Rows.put("struct@sales", "strid=B00000005A;parentStrid=D000000001;salesID=S000000015;branchCode=001",
			"strid=B00000006V;parentStrid=D000000001;salesID=S000000016;branchCode=001");
		Rows.put("person@sales", "salesID=S000000015;citizenID=3100000000015", "salesID=S000000016;citizenID=3100000000016");
		// Both licences have the same expiry before the month asked, so both units are warned.
		Rows.put("license@license", "citizenID=3100000000015;licenseNo=L15;expireDate=25670101", "citizenID=3100000000016;licenseNo=L16;expireDate=25670101");
		String[] f = {"salestar256702@cbranch", "changebranch@sales", "over256701@cbranch", "spprem256701@cbranch"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		String warned = "256702L0001H0001G0000001D000000001xB00000005A1000000 0000000000\n"
			+ "256702L0001H0001G0000001D000000001xB00000006V1000000 0000000000\n";
		assertEquals("1", ReportRun.run(P + "GetDataForWarnSales", "UNIT", "001", "256702"));
		assertEquals(warned, rows(312));
		// The output is cleared so the branch-change task's rows can be compared with the same
		// expected text.
		new java.io.File(manit.Masic.home(), "rptbranch/rpt").delete();
		assertEquals("1", ReportRun.run(P + "GetDataForWarnSalesChangeBranch", "UNIT", "001", "256702"));
		assertEquals(warned, rows(312));
	}

	@Test
	public void agentsWithNoNewPremiumAndLowRenewalsOverTheHalfYearAreWarned() throws Exception {
		tree("struct@sales");
		Rows.put("struct@sales", "strid=B000000001;parentStrid=D000000001;salesID=S000000009", "strid=A000000001;parentStrid=B000000001;salesID=S000000001");
		String[] sales = {"S000000001", "S000000002", "S000000003"};
		for (int m = 4; m <= 6; m++)
			for (int k = 0; k < sales.length; k++)
				Rows.put("str670" + m + "@sales", "strid=A00000000" + (k + 1) + ";salesID=" + sales[k]);
		// S000000001 has renewals 1000 + 2000 = 3000 and no first-year premium. S000000002 has a
		// first-year premium of 100, and S000000003 has renewals of 40000.
		Rows.put("agentcomm256707@tlsales", "branch=001;status=T;salesID=S000000001;depositNo=00012;rprem5=1000;rprem4=2000",
			"branch=001;status=N;salesID=S000000002;depositNo=00013;fprem5=100;rprem5=1000",
			"branch=001;status=N;salesID=S000000003;depositNo=00014;rprem5=40000");
		// p is appended after each row's own fields and ends with the salesID prefix, so adding a
		// digit completes the ID.
		String p = ";branchCode=001;highStrid=A000000001;startDate=25500101;salesID=S00000000";
		Rows.put("person@sales", "depositNo=00012;nameID=N1" + p + "1", "depositNo=00013" + p + "2", "depositNo=00014" + p + "3",
			"salesID=S000000009;depositNo=00011;nameID=N9");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N9;firstName=Boss");
		// The third field P marks branch 001 as a province branch, which the test ties to the
		// 30,000 renewal floor.
		Data.put("brafile@commontable", "001|One|P");
		String[] f = {"license@license", "summaryvoucher@cbranch", "dsubmit@cbranch", "nbapplication@cbranch", "ordmast@mstpolicy", "superagent@cbranch"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		assertEquals("1", ReportRun.run(P + "GetDataForWarnSales", "AGENT", "001", "256707"));
		// 3000 renewal and no first-year premium in the three months as an agent, under the 30,000 a province branch asks;
		// an agent with first-year premium and one with enough renewals are not warned
		String warned = "H0001G0000001D000000001B00000000100012Anan Dee T0000003000" + "00000000" + "00011Boss S000000001\n";
		assertEquals(warned, rows(372));
		// the version written again for branch changes warns the same agent
		new java.io.File(manit.Masic.home(), "rptbranch/rpt").delete();
		assertEquals("1", ReportRun.run(P + "GetDataForWarnSalesChangeBranch", "AGENT", "001", "256707"));
		assertEquals(warned, rows(372));
	}
}
