/*
 * Runs the branch income report tasks through ReportRun and checks the fixed-width text each one
 * produces. Every test seeds tables, calls ReportRun.run with the task's full class name and
 * string arguments, expects "1" back, then reads the captured rows. The rows helper cuts that
 * output into records of a known width and squeezes the blanks in each. Other tests check exact
 * lengths and substrings at known offsets instead. Two tests also run main methods that write a
 * TIS-620 text file in the working directory, deleted in a finally block.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

public class IncomeReportTest {

	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		// Each test starts in the home Data.freshHome prepares, with the old personnel tables
		// built empty so that tasks can open them when a test puts no rows there.
		Data.freshHome();
		manit.Masic.build("oldperson@sales");
		manit.Masic.build("oldname@sales");
	}

	// The report's rows cut to width, runs of blanks made one.
	static String rows(int width) throws Exception {
		String all = ReportRun.rows(), s = "";
		// Only whole records are taken; a trailing piece shorter than width is dropped, and an
		// empty report gives the empty string.
		for (int i = 0; i + width <= all.length(); i += width)
			s += all.substring(i, i + width).replaceAll(" +", " ").trim() + "\n";
		return s;
	}

	@Test
	public void unitsWithTheirChainOfParentsAndForce() throws Exception {
		// U000000003 is of branch 002 and gives nothing. The row holds the chain from L down to
		// the unit, force 12 and lapse 3, the count flag Y, the unit's seller and the division's
		// seller S000000009, then 25600101, the date in the unit seller's history row.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U000000001;forcePolicy=12;lapsePolicy=3;countFlag=Y;salesID=S000000001",
			"branch=001;unitCode=U000000002;forcePolicy=5;salesID=S000000002", "branch=002;unitCode=U000000003;salesID=S000000003");
		Rows.put("struct@sales", "strid=U000000001;parentStrid=D000000001", "strid=D000000001;parentStrid=G0000001;salesID=S000000009",
			"strid=G0000001;parentStrid=H0001", "strid=H0001;parentStrid=L0001", "strid=U000000003;parentStrid=D000000001");
		manit.Masic.build("accfile@cbranch");
		Data.put("history@sales", "S000000001|B0001|01|25600101");
		assertEquals("1", ReportRun.run(P + "GetDataForPrint01", "001", "256701"));
		// the second unit has no parent and gives no row
		assertEquals("L0001H0001G0000001D000000001U00000000112 3 YS000000001S00000000925600101\n", rows(75));
	}

	@Test
	public void sellersWhoChangedBranchInTheHalfMonthWithBothDepositNumbers() throws Exception {
		// Only the first change, from 001 to 002, gives a row: the second is dated after the asked
		// 25670115 and the third starts from branch 003. The row joins the seller's deposit 00012
		// in 001 with his deposit 00044 in 002.
		Data.put("changebranch@sales", "001|25670110|S000000001|002", "001|25670120|S000000002|002", "003|25670105|S000000003|001");
		Rows.put("salesincome2567@cbranch", "branch=001;salesID=S000000001;depositNo=00012", "branch=002;salesID=S000000001;depositNo=00044");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintDeposit", "-", "25670115", "001", "002"));
		assertEquals("00100012Anan Dee 00200044\n", rows(116).replace(" Anan", "Anan"));
	}

	@Test
	public void premiumDepositsOfTheMonthForPDeductions() throws Exception {
		// Only typeOfDeduct P sellers qualify, so S000000002 is out. S000000001's month 01
		// deposits of 100.00 + 50.00 = 150.00 print as 00015000, and month 02's 70.00 is not
		// added.
		Rows.put("salesincome2567@cbranch", "branch=001;salesID=S000000001;depositNo=00012;typeOfDeduct=P",
			"branch=001;salesID=S000000002;depositNo=00013;typeOfDeduct=N", "branch=001;salesID=S000000003;depositNo=00014;typeOfDeduct=P");
		Rows.put("person@sales", "salesID=S000000001;personID=P1;highStrid=U000000001;branchCode=001;nameID=N1",
			"salesID=S000000003;personID=P3;highStrid=U000000003;branchCode=002;nameID=N3");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N3;firstName=C;lastName=D");
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;deposit=100.00",
			"branch=001;monthOfYear=01;depositNo=00012;period=2;deposit=50.00", "branch=001;monthOfYear=02;depositNo=00012;period=1;deposit=70.00");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintPremium", "001", "256701"));
		// another branch's seller with nothing deposited is left out
		assertEquals("P1 00012U000000001Anan Dee 00015000\n", rows(111));
	}

	@Test
	public void bankIncomeOfEachAccountNetOfTaxAndDebts() throws Exception {
		// The type 31 row is not asked for. A1's deposits 00012 and 00013 give 1000 - 50 + 500 =
		// 1450, printed as 000001450 before the pay date. A2 gives 300 - 100 = 200. A1's name
		// comes from ownbook with its prename; A2's comes from person and name.
		Rows.put("incomebank@cbranch", "type=30;branch=001;depositNo=00012;salesID=S000000001;accountNo=A1;payDate=25670131",
			"type=30;branch=001;depositNo=00013;salesID=S000000002;accountNo=A1;payDate=25670131",
			"type=30;branch=001;depositNo=00014;salesID=S000000003;accountNo=A2;debt=100;payDate=25670131",
			"type=31;branch=001;depositNo=00015;salesID=S000000003;accountNo=A3;payDate=25670131");
		Rows.put("incomebankdetail@cbranch", "type=30;branch=001;depositNo=00012;seqNo=1;income=1000;tax=50",
			"type=30;branch=001;depositNo=00013;seqNo=1;income=500", "type=30;branch=001;depositNo=00014;seqNo=1;income=300");
		Data.put("ownbook@cbranch", "Mr|Anan|Dee|001|S000000001|00012|A1");
		Rows.put("person@sales", "salesID=S000000003;nameID=N3");
		Rows.put("name@sales", "nameID=N3;firstName=Chai;lastName=Mee");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintOVBank", "001", "30", "-"));
		assertEquals("A1 0001200013 MrAnan Dee 00000145025670131\nA2 00014 Chai Mee 00000020025670131\n", rows(163));
	}

	@Test
	public void starUnitsOfTheMonthWithTheirChainAndNames() throws Exception {
		Rows.put("salestar256701@cbranch", "branch=001;code=B000000011;status=1;month=256701;salesID=S000000001",
			"branch=001;code=U000000012;status=1;month=256701;salesID=S000000002", "branch=001;code=B000000013;status=1;month=256612;salesID=S000000001",
			"branch=002;code=B000000014;status=1;month=256701;salesID=S000000001");
		Rows.put("struct@sales", "strid=B000000011;parentStrid=D000000001", "strid=D000000001;parentStrid=G0000001;salesID=S000000009",
			"strid=G0000001;parentStrid=H0001", "strid=H0001;parentStrid=L0001", "strid=L0001");
		manit.Masic.build("accfile@cbranch");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1", "salesID=S000000009;nameID=N9");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N9;firstName=Dam;lastName=Dee");
		// Only B000000011 gives a row; the other rows are of month 256612, branch 002, or a U
		// code.
		assertEquals("1", ReportRun.run(P + "GetDataForPrintStar", "001", "256701", "1"));
		// the codes are joined at their full width, so the 28 places hold the line down to the group
		assertEquals("256701L0001 H0001 G0000001xB0000000111 Dam Dee Anan Dee\n", rows(296));
	}

	@Test
	public void tabianOfTheBranchsUnitsWithForceAndLapseByMonthUpToTheAccountMonth() throws Exception {
		Rows.put("struct@sales", "strid=B00000001A;parentStrid=D000000001;salesID=S000000001;branchCode=001",
			"strid=B000000011;parentStrid=D000000001;branchCode=001", "strid=D000000001;parentStrid=G0000001;salesID=S000000009",
			"strid=G0000001;parentStrid=H0001", "strid=H0001;parentStrid=L0001");
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670301");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1", "salesID=S000000009;nameID=N9");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N9;firstName=Dam;lastName=Dee");
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=B00000001A;forcePolicy=12;lapsePolicy=3");
		// Month 256703's 99 and 9 must not reach the row.
		Rows.put("efcy256703@cbranch", "branch=001;unitCode=B00000001A;forcePolicy=99;lapsePolicy=9");
		assertEquals("1", ReportRun.run(P + "GetDataForTabian", "001", "2567"));
		String r = ReportRun.rows();
		// A single 486-place row: 38 places of L, H, G, D and unit codes, then force and lapse of
		// four places each per month, then the names.
		assertEquals(486, r.length());
		assertEquals("L0001H0001G0000001D000000001B00000001A", r.substring(0, 38));
		// January is the third month from November; March is the account month and is not read
		assertEquals("12  3   ", r.substring(38 + 16, 38 + 24));
		assertEquals("12 3 Dam Dee Anan Dee", r.substring(38).replaceAll(" +", " ").trim());
	}

	@Test
	public void fiveCountsEachUnitsCasesAndPremium() throws Exception {
		// P1 and P2 share plan T01 and name, so they count as one case, and P3 under T02 is the
		// second. The premium is 100 + 50 + 25 = 175, printed as 002 cases then 00000175.
		// B000000012 has no struct row.
		Rows.put("five256701@cbranch", "branch=001;unitCode=B000000011;planCode=T01;name=Somchai;policyNo=P1;premium=100",
			"branch=001;unitCode=B000000011;planCode=T01;name=Somchai;policyNo=P2;premium=50",
			"branch=001;unitCode=B000000011;planCode=T02;name=Somchai;policyNo=P3;premium=25",
			"branch=001;unitCode=B000000012;planCode=T01;name=Suda;policyNo=P4;premium=10");
		Rows.put("struct@sales", "strid=B000000011;parentStrid=D000000001;salesID=S000000001", "strid=D000000001;parentStrid=G0000001;salesID=S000000009",
			"strid=G0000001;parentStrid=H0001;salesID=S000000008", "strid=H0001;parentStrid=L0001", "strid=L0001");
		manit.Masic.build("accfile@cbranch");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintFive", "001", "256701", "2"));
		// the same plan and name make one case; a unit without its chain gives no row
		// codes joined at their full width: the level codes fill their places before the unit's own
		String r = ReportRun.rows();
		// A single 289-place row.
		assertEquals(289, r.length());
		assertEquals("L0001     G0000001  D000000001B0000000", r.substring(0, 38));
		assertEquals("00200000175 Anan Dee", r.substring(38).replaceAll(" +", " ").trim());
		// The same data run with the last argument 1 writes no record.
		assertEquals("1", ReportRun.run(P + "GetDataForPrintFive", "001", "256701", "1"));
		assertEquals("", rows(289));
	}

	@Test
	public void sellersOfTheBranchWithoutOrWithABankAccount() throws Exception {
		utility.support.DateInfo.setDefaultDate("25670315");
		try {
			Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;highStrid=B000000011;nameID=N1",
				"salesID=S000000002;branchCode=001;depositNo=00013;highStrid=B000000012;nameID=N2",
				"salesID=S000000003;branchCode=001;depositNo=00014;highStrid=B00000001C;nameID=N1",
				"salesID=S000000008;branchCode=001;depositNo=00015;highStrid=U000000001;nameID=N8",
				"salesID=S000000009;branchCode=009;depositNo=00016;highStrid=L0001;nameID=N9");
			Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N2;firstName=Boon;lastName=Mee",
				"nameID=N8;firstName=Gun;lastName=Kee", "nameID=N9;firstName=Lek;lastName=Lee");
			// An account number of zeros counts as none, so S000000001 lands in the no-account
			// report and S000000002 with 1234567890 in the other. The names after the unit are
			// those of L0001's seller and G0000001's seller.
			Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accountNo=0000000000000000",
				"branch=001;depositNo=00013;salesID=S000000002;accountNo=1234567890", "branch=001;depositNo=00014;salesID=S000000003;accountNo=0");
			Rows.put("struct@sales", "strid=B000000011;parentStrid=D000000001", "strid=B000000012;parentStrid=D000000001",
				"strid=D000000001;parentStrid=G0000001", "strid=G0000001;parentStrid=H0001;salesID=S000000008",
				"strid=H0001;parentStrid=L0001", "strid=L0001;salesID=S000000009");
			assertEquals("1", ReportRun.run(P + "GetSalesNoAccount", "001"));
			// a seller with an account, a C unit and a unit member are left out
			assertEquals("L0001H0001G000000100012B000000011Anan Dee Lek Lee Gun Kee\n", rows(273));
			assertEquals("1", ReportRun.run(P + "GetSalesHaveAccount", "001"));
			assertEquals("L0001H0001G000000100013B000000012Boon Mee Lek Lee Gun Kee 1234567890\n", rows(289));
		} finally {
			utility.support.DateInfo.setDefaultDate(null);
		}
	}

	@Test
	public void unpaidOverridesOfTheYearByDepositAndMonthForCurrentAndFormerSellers() throws Exception {
		// S000000003 exists only in oldperson and oldname. Of S000000001's 256701 rows, the unpaid
		// OVB 1000 and 700 add to 1700 in the first column and OVD 200 goes in the second, while
		// the paid 500 is skipped. S000000002 is of branch 002. S000000003's SPG 50 lands in the
		// last column.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;nameID=N1", "salesID=S000000002;branchCode=002;depositNo=00013");
		Rows.put("oldperson@sales", "salesID=S000000003;branchCode=001;depositNo=00011;nameID=N3");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("oldname@sales", "nameID=N3;firstName=Chai;lastName=Mee");
		manit.Masic.build("salesincome2567@cbranch");
		// salesID | seqNo | payDate | payStatus | income | branch | incomeType
		Data.put("override256701@cbranch", "S000000001|1||N|1000|001|OVB", "S000000001|2||N|200|001|OVD", "S000000001|3||Y|500|001|OVB",
			"S000000001|4||N|700|001|OVB", "S000000002|1||N|900|002|OVB", "S000000003|1||N|50|001|SPG");
		Data.put("override256702@cbranch", "S000000001|1||N|300|001|SPB");
		assertEquals("1", ReportRun.run(P + "GetUnpaidOverride", "001", "2567"));
		String r = ReportRun.rows();
		// Three 157-place rows in deposit order: 00011 for 256701, 00012 for 256701, then a row
		// carrying 256702's SPB 300 at places 130 to 139.
		assertEquals(3 * 157, r.length());
		assertEquals("00100011256701 Chai Mee 000000000 000000000 000000000 000000000 000000000 000000000 50", cut(r.substring(0, 157)));
		assertEquals("00100012256701 Anan Dee 000001700 000000200 000000000 000000000 000000000 000000000 000000000", cut(r.substring(157, 314)));
		assertEquals("300", r.substring(314 + 130, 314 + 139).trim());
		assertEquals("1", ReportRun.run(P + "GetDataForPrintUnpaidOverride", "001", "2567"));
		// the same rows without the branch
		assertEquals(r.substring(3, 157) + r.substring(160, 314) + r.substring(317), ReportRun.rows());
		assertEquals("1", ReportRun.run(P + "GetUnpaidOverrideDetail", "001", "2567"));
		// The detail task writes exactly the rows of GetUnpaidOverride for the same branch and
		// year.
		assertEquals(r, ReportRun.rows());
		// the file for every opened branch, one line a deposit and month with their total
		Rows.put("brafile@commontable", "branch=001;opened=Y", "branch=002;opened=N");
		java.io.File f = new java.io.File("unpaidoverride2567.txt");
		try {
			// The amounts are written with a thousands separator, so 1700 splits into "1" and
			// "700" across the commas; the row's total 1,900 is 1700 + 200.
			GetUnpaidOverrideAllBranch.main(new String[] {"256701", "256702"});
			String[] lines = new String(java.nio.file.Files.readAllBytes(f.toPath()), "TIS-620").split("\n");
			assertEquals(4, lines.length);
			assertEquals("001,00012,Anan Dee,1,700,200,0,0,0,0,0,1,900,01/2567", lines[2].replaceAll(" +", " ").replace(" ,", ",").replace(".00", ""));
		} finally {
			f.delete();
		}
	}

	/**
	 * Rebuilds one 157-place row: the first 14 places of branch, deposit and month as one token,
	 * the 80-place name squeezed, then each nine-place amount column trimmed.
	 */
	static String cut(String row) {
		String s = row.substring(0, 14) + " " + row.substring(14, 94).replaceAll(" +", " ").trim();
		for (int i = 94; i < row.length(); i += 9)
			s += " " + row.substring(i, i + 9).trim();
		return s;
	}

	@Test
	public void policiesMovedOutOfAndIntoEachUnitByType() throws Exception {
		Rows.put("move256701@cbranch", "senderBranch=001;senderSalesID=0000000001;senderTabianLapseFlag=N;receiverBranch=002;receiverSalesID=0000000002;policyNo=P1;typeOfPolicy=I;effectiveCode=*00001;senderUnitName=Unit one",
			"senderBranch=001;senderSalesID=0000000001;senderTabianLapseFlag=N;receiverBranch=002;receiverSalesID=0000000002;policyNo=P2;typeOfPolicy=O;effectiveCode=000000",
			"senderBranch=002;senderSalesID=0000000002;receiverBranch=001;receiverSalesID=0000000001;receiverTabianLapseFlag=N;policyNo=P3;typeOfPolicy=W;effectiveCode=*00001",
			"senderBranch=001;senderSalesID=0000000000;receiverBranch=002;receiverSalesID=0000000002;policyNo=P4;typeOfPolicy=I",
			"senderBranch=001;senderSalesID=0000000003;receiverBranch=002;receiverSalesID=0000000002;policyNo=P5;typeOfPolicy=O");
		Rows.put("struct@sales", "strid=B000000011;salesID=0000000001;branchCode=001", "strid=B000000021;salesID=0000000002;branchCode=002",
			"strid=A00100003A;salesID=0000000003;branchCode=001");
		manit.Masic.build("accfile@cbranch");
		manit.Masic.build("str6612@sales");
		manit.Masic.build("oldperson@sales");
		// an agent's unit is "B" + its 8-digit personID + "V"
		Rows.put("person@sales", "salesID=0000000003;personID=63000001");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintEffectiveIncDec", "001", "256701", "00000000"));
		String r = ReportRun.rows();
		// Two 166-place rows: B000000011 first, then the agent unit built from S000000003's
		// personID.
		assertEquals(2 * 166, r.length());
		assertEquals("B000000011Unit one", r.substring(0, 70).trim());
		// got: I O W, out: I O W, effective got: I O W, effective out: I O W
		assertEquals("000000001" + "001001000" + "000000001" + "001000000", r.substring(130, 166));
		assertEquals("B63000001V|" + "000000000" + "000001000" + "000000000" + "000000000", r.substring(166, 176) + "|" + r.substring(296));
	}

	@Test
	public void paidDayRowsOfTheAskedIncomeCodesWithTheirSeizure() throws Exception {
		Rows.put("tsum256701@cbranch", "branch=001;sysDate=25670115;depositNo=00012;incomeCode=OV1;salesID=S000000001;income=1000.00;tax=30.00;depositAmount=10.00;incomeOfMonth=256612",
			"branch=001;sysDate=25670115;depositNo=00012;incomeCode=SP1;salesID=S000000001;income=500.00",
			"branch=001;sysDate=25670116;depositNo=00013;incomeCode=OV1;salesID=S000000001;income=700.00");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1;highStrid=B000000011");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// Both seizures carry sales code 00100012OV1256612, which is branch, deposit, income code
		// and income month joined. Only the OV1 row of 25670115 is printed, and the seizure dated
		// 25670131 falls outside that day.
		Rows.put("impoundtransaction@lawdata", "citizenID=1;salesCode=00100012OV1256612;lawCode=12;accountDate=25670115;amountSeize=50.00",
			"citizenID=2;salesCode=00100012OV1256612;lawCode=12;accountDate=25670131;amountSeize=70.00");
		assertEquals("1", ReportRun.run(P + "GetDataForPaidDay", "001", "25670115", "OV1"));
		// no seizure under law 07, so the one of law 12 on that day; the amounts are the leading 8, 6
		// and 6 places of tsum's right-aligned income (10), tax (9) and deposit (7), undotted
		assertEquals("OV100012B000000011Anan Dee 0001000000003000100025661250.00\n", rows(134));
	}

	@Test
	public void topPremiumSplitsEachPlanGroupsPremiumBetweenTheTwoColumns() throws Exception {
		Rows.put("over256701@cbranch", "branch=001;unitCode=B000000011;iCommission=100.00;iTotalFYPrem=1000;iTotalRWPrem=200",
			"branch=001;unitCode=B00000001G;iCommission=900.00;iTotalFYPrem=9000");
		Rows.put("spprem256701@cbranch", "branch=001;unitCode=B000000011;planGroup=1;premium=500;commission=10.00",
			"branch=001;unitCode=B000000011;planGroup=3;premium=1000;commission=20.00",
			"branch=001;unitCode=B000000011;planGroup=4;premium=7000;commission=70.00");
		Rows.put("struct@sales", "strid=B000000011;parentStrid=D000000001", "strid=D000000001;parentStrid=G0000001;salesID=S000000009",
			"strid=G0000001;parentStrid=L0001", "strid=L0001;parentStrid=H0001", "strid=H0001");
		manit.Masic.build("accfile@cbranch");
		Rows.put("person@sales", "salesID=S000000009;nameID=N9");
		Rows.put("name@sales", "nameID=N9;firstName=Dam;lastName=Dee");
		assertEquals("1", ReportRun.run(P + "GetDataForTopPrem", "001", "256701"));
		String r = ReportRun.rows();
		assertEquals(326, r.length());
		// Places 18 to 36 hold the group and division codes above B000000011.
		assertEquals("G0000001D000000001", r.substring(18, 36));
		// group 1 puts a tenth in the first column, group 3 a fifth; group 4 is not counted
		assertEquals("9999998749 0000001250 0000013000 0000001250 0000000200", r.substring(36, 46) + " " + r.substring(46, 56) + " "
			+ r.substring(56, 66) + " " + r.substring(66, 76) + " " + r.substring(76, 86));
		// The name of the division's seller starts at place 246.
		assertEquals("Dam Dee", r.substring(246).trim());
	}

	@Test
	public void topPremiumNamesTheLLevelsSellerNotTheHLevels() throws Exception {
		Rows.put("over256701@cbranch", "branch=001;unitCode=B000000011;iCommission=100.00;iTotalFYPrem=1000");
		manit.Masic.build("spprem256701@cbranch");
		Rows.put("struct@sales", "strid=B000000011;parentStrid=D000000001", "strid=D000000001;parentStrid=G0000001",
			"strid=G0000001;parentStrid=L0001", "strid=L0001;parentStrid=H0001;salesID=S000000007", "strid=H0001;salesID=S000000008");
		manit.Masic.build("accfile@cbranch");
		Rows.put("person@sales", "salesID=S000000007;nameID=N7", "salesID=S000000008;nameID=N8");
		Rows.put("name@sales", "nameID=N7;firstName=Lek;lastName=Lee", "nameID=N8;firstName=Hong;lastName=Hee");
		assertEquals("1", ReportRun.run(P + "GetDataForTopPrem", "001", "256701"));
		// lname, the first of the three names
		assertEquals("Lek Lee", ReportRun.rows().substring(86, 166).trim());
	}

	@Test
	public void tsumSummaryAddsTheDaysVouchersAndTsumRowsOfEachDeposit() throws Exception {
		// The voucher is joined to dsubmit by submitNo, which gives supervisor deposit 00012, and
		// the tsum256901 row of that deposit falls between the asked dates 25690101 and 25690131.
		Rows.put("summaryvoucher@cbranch", "submitNo=SUB000000001;submitBranch=001;submitDate=25690110;superSalesID=S000000009;commission=100.00;depositAmount=10.00;taxAmount=3.00;recordStatus=N");
		Rows.put("dsubmit@cbranch", "submitNo=SUB000000001;sysDate=25690110;supervisorDepositNo=00012");
		Rows.put("tsum256901@cbranch", "branch=001;sysDate=25690115;depositNo=00012;incomeCode=SAP;salesID=S000000010;income=3000.00;tax=90.00");
		Rows.put("salesincome2569@cbranch", "branch=001;depositNo=00012;salesID=S000000009;typeOfDeduct=N");
		Rows.put("person@sales", "salesID=S000000009;nameID=N9");
		Rows.put("name@sales", "nameID=N9;firstName=Dam;lastName=Dee");
		assertEquals("1", ReportRun.run(P + "TestGetDataForPrintTsum", "001", "25690101", "25690131", "00000"));
		String r = ReportRun.rows();
		// the deposit's row, then the total row
		assertEquals(2 * 168, r.length());
		assertEquals("00012Dam Dee", r.substring(0, 65).replaceAll(" +", " ").trim());
		// the voucher's commission in com1, the tsum row's income in other
		assertEquals("0000010000|000003000", r.substring(65, 75) + "|" + r.substring(141, 150));
		assertEquals("XXXXX", r.substring(168, 173));
	}

	@Test
	public void efcyRowsCarryTheUnitSellersNameAndTheMonthHisIncomeStatusChanged() throws Exception {
		// B00000001G is a group's unit under the same division and gives the second row.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=B000000011;forcePolicy=12;lapsePolicy=3;balance=9;countFlag=Y;salesID=S000000001",
			"branch=001;unitCode=B00000001G;forcePolicy=5;salesID=S000000002");
		Rows.put("struct@sales", "strid=B000000011;parentStrid=D000000001", "strid=B00000001G;parentStrid=D000000001",
			"strid=D000000001;parentStrid=G0000001;salesID=S000000009", "strid=G0000001;parentStrid=H0001", "strid=H0001;parentStrid=L0001");
		manit.Masic.build("accfile@cbranch");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1;branchCode=001;depositNo=00012", "salesID=S000000009;nameID=N9");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N9;firstName=Dam;lastName=Dee");
		// statusDate 25660515 gives the month 256605, printed after the count flag Y.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;statusDate=25660515");
		assertEquals("1", ReportRun.run(P + "GetDataForPrintEfcy", "EFCY", "001", "256701"));
		String r = ReportRun.rows();
		assertEquals(2 * 339, r.length());
		// The 38 places of L, H, G, D and unit codes, then balance 9, force 12 and lapse 3 in
		// padded places.
		assertEquals("L0001H0001G0000001D000000001B0000000119    12  3   ", r.substring(0, 51));
		assertEquals("Dam Dee|Anan Dee|Y256605", r.substring(142, 222).trim() + "|" + r.substring(222, 302).trim() + "|" + r.substring(302, 309));
		// the group's unit has no seller's month
		assertEquals("000000", r.substring(339 + 303, 339 + 309));
	}
}
