/*
 * Runs many of the income package's branch jobs, tasks and reports one case at a time, checking
 * the files they write, the values they return or the lines they print. Before each test the data
 * home is fresh and oldperson and oldname exist with no rows; after each test the default date is
 * cleared. Reports run through ReportRun and their fixed-width records are cut into lines by rows.
 * Tasks run through LocalTask and report a status, and jobs with a main method run under TaskHost
 * or Exits so their output and exit status can be read.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import java.util.Vector;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class IncomeBJobsTest {

	/**
	 * Package prefix for the task class names that LocalTask runs by name.
	 */
	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
		// Several jobs here read the old seller files next to person and name, so those files
		// exist for every test; tests that need old sellers put rows into them afterwards.
		Masic.build("oldperson@sales");
		Masic.build("oldname@sales");
	}

	// The report's rows cut to width, runs of blanks made one.
	static String rows(int width) throws Exception {
		// ReportRun.rows returns every report record joined into one string. Each slice of width
		// characters becomes one line with its blank runs squeezed, and a tail shorter than width
		// is dropped: with width 164, a 328-character string gives two lines.
		String all = ReportRun.rows(), s = "";
		for (int i = 0; i + width <= all.length(); i += width)
			s += all.substring(i, i + width).replaceAll(" +", " ").trim() + "\n";
		return s;
	}

	/**
	 * Runs after every test, so a date fixed by one test never reaches another.
	 */
	@org.junit.After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	/**
	 * Runs the given main and returns what it printed.
	 */
	static String out(Runnable main) {
		return TaskHost.out(main);
	}

	@Test
	public void unpaidOverridesOfSellersMovedFrom007UnderTheLineAreTotalledPerDepositAndMonth() throws Exception {
		// S000000001 has unpaid OVB 100 and OVD 50 and a paid OVG 70; S000000002 has an unpaid OVB
		// 80.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;nameID=N1",
			"salesID=S000000002;branchCode=001;depositNo=00013;nameID=N2");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N2;firstName=Bee;lastName=Cee");
		Rows.put("override256701@cbranch", "branch=001;incomeType=OVB;salesCode=A1;seqNo=1;salesID=S000000001;payStatus=N;income=100",
			"branch=001;incomeType=OVD;salesCode=A1;seqNo=1;salesID=S000000001;payStatus=N;income=50",
			"branch=001;incomeType=OVG;salesCode=A1;seqNo=1;salesID=S000000001;payStatus=Y;income=70",
			"branch=001;incomeType=OVB;salesCode=A2;seqNo=1;salesID=S000000002;payStatus=N;income=80");
		// Both sellers moved from branch 007 to branch 001.
		Data.put("changebranch@sales", "007|25570101|S000000001|001", "007|25570101|S000000002|001");
		Masic.build("salesincome2567@cbranch");
		// upcode ties each seller to a line, and only S000000001 is under L0001, the line the
		// report is asked for.
		Rows.put("upcode@rsale", "strid=U1;salesID=S000000001;lstrid=L0001", "strid=U2;salesID=S000000002;lstrid=L0002");
		// The arguments are branch, year and line; ReportRun returns "1" as a string.
		assertEquals("1", ReportRun.run(P + "Bl007", "001", "2567", "L0001"));
		// the paid row and the seller not under the line are left out; later types add to the row
		assertEquals("00012256701Anan Dee 100 000000050" + String.format("%045d", 0) + "S000000001\n", rows(164));
	}

	@Test
	public void anAccountNumberFollowsASellerToTheNewBranchsEmptyRows() throws Exception {
		// Two changes from 001 to 002: one on the run date and one on the day after.
		Data.put("changebranch@sales", "001|25670115|S000000001|002", "001|25670116|S000000002|002");
		Rows.put("salesincome2567@cbranch", "branch=001;salesID=S000000001;depositNo=00012;accountNo=1234567890",
			"branch=002;salesID=S000000001;depositNo=00044;accountNo=0000000000000000",
			"branch=001;salesID=S000000002;depositNo=00013;accountNo=5555",
			"branch=002;salesID=S000000002;depositNo=00045;accountNo=0000000000000000");
		// The arguments are the change date and the old branch.
		BlAccountNoManager.main(new String[] {"25670115", "001"});
		// S000000001's account on its 001 row is copied to its empty 002 row, which is keyed
		// branch plus deposit.
		assertEquals("1234567890", Rows.get("salesincome2567@cbranch", "00200044", "accountNo").trim());
		// a change on another day is not this run's
		assertEquals("0000000000000000", Rows.get("salesincome2567@cbranch", "00200045", "accountNo"));
	}

	@Test
	public void incomeItemsOfAVatSellerAreSplitIntoIncomeAndVat() throws Exception {
		// Only S000000001 holds VAT type 402, the type asked for; S000000002's 408 keeps its rows
		// out.
		Rows.put("salesvat@sales", "salesID=S000000001;vatType=402;startDate=25670101;endDate=25671231;vatRate=7.00",
			"salesID=S000000002;vatType=408;startDate=25670101;endDate=25671231;vatRate=7.00");
		Rows.put("salesincome2567@cbranch", "branch=001;salesID=S000000001;depositNo=00012", "branch=001;salesID=S000000002;depositNo=00013");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// The second voucher has record status C and is left out of the report.
		Rows.put("summaryvoucher@cbranch", "submitNo=1;submitBranch=001;submitDate=25670115;superSalesID=S000000001;commission=107.00;travel=0000000.00",
			"submitNo=2;submitBranch=001;submitDate=25670116;superSalesID=S000000001;commission=50.00;recordStatus=C");
		Rows.put("tsum256701@cbranch", "branch=001;depositNo=00012;sysDate=25670131;incomeCode=OVB;incomeOfMonth=256701;income=214.00",
			"branch=001;depositNo=00013;sysDate=25670131;incomeCode=OVB;incomeOfMonth=256701;income=321.00");
		Masic.build("ulsummaryvoucher@universal");
		Masic.build("ulipsummaryvoucher@unitlink");
		// The arguments are month, branch and VAT type, and the value is a Vector of String
		// arrays.
		Result r = LocalTask.exec(P + "BlBeforeVatSalesReport", new String[] {"256701", "001", "402"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		String s = "";
		for (int i = 0; i < v.size(); i++) {
			String[] a = (String[])v.elementAt(i);
			// Kept per item: deposit, squeezed name, income code, gross, income and VAT; column 2
			// is not compared.
			s += a[0] + "|" + a[1].replaceAll(" +", " ").trim() + "|" + a[3] + "|" + a[4].trim() + "|" + a[5] + "|" + a[6] + "\n";
		}
		// Each gross amount splits at 7% into income and VAT: 107.00 gives 100.00 + 7.00, and the
		// tsum row's 214.00 gives 200.00 + 14.00.
		assertEquals("00012|Anan Dee|COM|107.00|100.00|7.00\n00012|Anan Dee|OVB|214.00|200.00|14.00\n", s);
	}

	@Test
	public void dailySummaryOfADepositFromTsumOrFromItsVouchers() throws Exception {
		DateInfo.setDefaultDate("25670215");
		Rows.put("tsum256701@cbranch", "branch=001;depositNo=00012;sysDate=25670131;incomeCode=OVB;incomeOfMonth=256701;income=214.00;tax=6.42",
			"branch=001;depositNo=00013;sysDate=25670131;incomeCode=OVB;incomeOfMonth=256701;income=321.00");
		Rows.put("tsum256702@cbranch", "branch=001;depositNo=00012;sysDate=25670210;incomeCode=SPB;incomeOfMonth=256702;income=10.00");
		// Mode T reads the year's tsum files for one deposit: 00012 has one row in each of two
		// month files, and 00013's row stays out.
		assertEquals("1", ReportRun.run(P + "BlCheckDailySummary", "T", "2567", "001", "00012"));
		// Each 39-character record holds sysDate, income code, income month, income and tax; the
		// second record has no tax, so it ends at its income.
		assertEquals("25670131OVB256701214.00 6.42\n25670210SPB25670210.00\n", rows(39));

		Rows.put("salesincome2567@cbranch", "branch=001;salesID=S000000001;depositNo=00012");
		Rows.put("summaryvoucher@cbranch", "submitNo=000000000001;submitBranch=001;forBranch=001;submitDate=25670115;superSalesID=S000000001;"
			+ "commission=100.00;travel=20.00;debtAmount=5.00;taxAmount=3.00",
			"submitNo=000000000002;submitBranch=001;forBranch=001;submitDate=25670116;superSalesID=S000000001;commission=50.00;recordStatus=C");
		Rows.put("dsubmit@cbranch", "submitNo=000000000001;rpNo=1;sysDate=25670115;supervisorDepositNo=00012");
		Masic.build("summaryvoucher67@cbranch");
		Masic.build("dsubmit67@cbranch");
		// Mode V reads the vouchers this deposit supervised through dsubmit. Only submit 1 has a
		// dsubmit row, and submit 2 is also cancelled.
		assertEquals("1", ReportRun.run(P + "BlCheckDailySummary", "V", "2567", "001", "00012"));
		// 115.00 matches commission 100 + travel 20 − debt 5, with the voucher's tax 3.00 beside
		// it.
		assertEquals("25670115000000000001115.00 3.00\n", rows(42));
	}

	@Test
	public void bankIncomeRemainsWhenAnyDetailOfTheDepositIsStillInTheBankFile() throws Exception {
		// One detail row for deposit 00012: OVB, month 256701, sales code U000000001, sequence 1.
		Rows.put("incomebankdetail@cbranch", "type=OV;branch=001;depositNo=00012;month=256701;incomeType=OVB;salesCode=U000000001;seqNo=1");
		Masic.build("incomebank@cbranch");
		Vector v = new Vector();
		// Each vector item gives income type, month, sales code, a blank and a sequence number; an
		// OVD item does not match the OVB detail.
		v.addElement(new String[] {"OVD", "256701", "U000000001", "", "1"});
		Result r = LocalTask.exec(P + "BlCheckIncomeBankRemain", new Object[] {"001", "00012", v});
		assertEquals(Boolean.FALSE, r.value());
		v.addElement(new String[] {"OVB", "256701", "U000000001", "", "1"});
		// Adding the matching OVB item makes the answer TRUE, so one matching item among several
		// is enough.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlCheckIncomeBankRemain", new Object[] {"001", "00012", v}).value());
		// A call with the branch alone, lacking the deposit and the vector, is refused with -1.
		assertEquals(-1, LocalTask.exec(P + "BlCheckIncomeBankRemain", "001").status());
	}

	@Test
	public void overrideTraineesOfAPastMonthWithTheirUnitsParentFromThatMonthsStructure() throws Exception {
		DateInfo.setDefaultDate("25670215");
		Rows.put("overtrainee256701@cbranch", "branch=001;unitCode=U000000001;traineeID=T000000001;commission=150.00",
			"branch=001;unitCode=U000000009;traineeID=T000000002;commission=90.00");
		Rows.put("trainee@trainee", "traineeID=T000000001;nameID=N1", "traineeID=T000000002;nameID=N2");
		Rows.put("name@trainee", "nameID=N1;preName=Mr;firstName=Anan;lastName=Dee", "nameID=N2;firstName=B;lastName=C");
		Rows.put("str6701@sales", "strid=U000000001;parentStrid=D000000001");
		Result r = LocalTask.exec(P + "BlCheckOverTrainee", new String[] {"256701"});
		assertEquals(0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(1, v.size());
		String[] a = (String[])v.elementAt(0);
		// Columns compared: branch, unit, the unit's parent from str6701, prename, name and
		// commission.
		assertEquals("001|U000000001|D000000001|Mr|Anan Dee|150.00", a[0] + "|" + a[1] + "|" + a[2] + "|" + a[3].trim() + "|"
			+ a[4].replaceAll(" +", " ").trim() + "|" + a[5].trim());
		Masic.build("overtrainee256702@cbranch");
		Masic.build("struct@sales");
		// For month 256702, with its over-trainee file and struct@sales both empty, the task
		// returns status 9.
		assertEquals(9, LocalTask.exec(P + "BlCheckOverTrainee", new String[] {"256702"}).status());
	}

	@Test
	public void heldSellersOfTheMonthWithAnOpenAskedReceiptAreNamed() throws Exception {
		// S000000003's hold has type D; the other two holds have type U.
		Rows.put("holdoverride256701@cbranch", "branch=001;incomeType=OVB;salesCode=A1;seqNo=1;typeOfHold=U;salesID=S000000001",
			"branch=001;incomeType=OVB;salesCode=A2;seqNo=1;typeOfHold=U;salesID=S000000002",
			"branch=001;incomeType=OVB;salesCode=A3;seqNo=1;typeOfHold=D;salesID=S000000003");
		Rows.put("askyyyymm@cbranch", "branch=001;askSaleID=S000000001;receiptFlag=O;rpNo=R00000000001;requestDate=25670110",
			"branch=001;askSaleID=S000000002;receiptFlag=O;rpNo=R00000000002;requestDate=25670110",
			"branch=001;askSaleID=S000000003;receiptFlag=O;rpNo=R00000000003;requestDate=25670110");
		// The receipt control status of S000000002's receipt is B; the other two are N.
		Rows.put("orctrl@receipt", "rpNo=R00000000001;requestDate=25670110;currentStatus=N", "rpNo=R00000000002;requestDate=25670110;currentStatus=B",
			"rpNo=R00000000003;requestDate=25670110;currentStatus=N");
		// The other receipt control files exist but have no rows.
		for (String f : new String[] {"irctrl", "wrctrl", "trpctrl"})
			Masic.build(f + "@receipt");
		String o = out(new Runnable() { public void run() { BlClearHoldOverrideReceiptForBuildOver.main(new String[] {"256701"}); } });
		// Only the seller held by type U whose asked receipt is still at N is printed with
		// holdFlag true.
		assertTrue(o, o.contains("salesID: S000000001\tholdFlag: true"));
		assertTrue(o, !o.contains("S000000002\tholdFlag") && !o.contains("S000000003"));
	}

	@Test
	public void traineesAreListedWithTheirTrainerCurrentOrOld() throws Exception {
		// T000000003's trainer, S000000009, is in neither person file.
		Rows.put("trainee@trainee", "traineeID=T000000001;trainerID=S000000001;nameID=N1", "traineeID=T000000002;trainerID=S000000002;nameID=N2",
			"traineeID=T000000003;trainerID=S000000009;nameID=N3");
		Rows.put("name@trainee", "nameID=N1;firstName=Ton;lastName=One", "nameID=N2;firstName=Tee;lastName=Two", "nameID=N3;firstName=X;lastName=Y");
		Rows.put("person@sales", "salesID=S000000001;highStrid=U000000001;nameID=P1");
		// S000000002's unit and name come from the old person and old name files.
		Rows.put("oldperson@sales", "salesID=S000000002;highStrid=U000000002;nameID=P2");
		Rows.put("name@sales", "nameID=P1;firstName=Anan;lastName=Dee");
		Rows.put("oldname@sales", "nameID=P2;firstName=Bee;lastName=Cee");
		String o = out(new Runnable() { public void run() { BlCountTraineeLessThan200.main(new String[0]); } }).replaceAll(" +\\|", "|");
		// Each line holds trainer ID, highStrid, trainer first and last name, then trainee ID and
		// name; T000000003 has no line.
		assertEquals("S000000001|U000000001|Anan|Dee|T000000001|Ton|One\nS000000002|U000000002|Bee|Cee|T000000002|Tee|Two\n",
			o.replaceAll(" +\n", "\n"));
	}

	@Test
	public void aBackDatedDayPostsTheBranchsVouchersUpToTheSubmitNumber() throws Exception {
		// These files are put with no rows, so each exists for the run.
		String[] empty = {"acnewcase@accountbranch", "ulipsummaryvoucher@unitlink", "ulipdsubmit@unitlink", "ulipdetdsubmit@unitlink",
			"dailyincome2567@salesbenefit", "dailytaxrate2567@salesbenefit", "dailyhistory2567@salesbenefit", "salesvat@sales",
			"person@sales", "incomemanager2567@cbranch", "brafile@commontable", "ulsummaryvoucher@universal", "dailysalesincome2567@cbranch", "taxrate@cbranch",
			"taxratehistory2567@cbranch", "name@sales", "otherincome256703@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Shared tail of each voucher row; the submit date goes last so that each row can add its
		// own.
		String v = ";submitBranch=007;forBranch=007;recordStatus=N;superSalesID=S000000001;debtAmount=200.00;taxAmount=0000033;submitDate=";
		// Vouchers 1 and 3 share the run day, voucher 2 is a day earlier, and voucher 3 is past
		// the submit number passed to the job.
		Rows.put("summaryvoucher@cbranch", "submitNo=007670000001;commission=1000.00;travel=100.00" + v + "25670305",
			"submitNo=007670000002;commission=300.00;travel=0.00" + v + "25670304",
			"submitNo=007670000003;commission=500.00;travel=0.00" + v + "25670305");
		Rows.put("dsubmit@cbranch", "submitNo=007670000001;rpNo=R1;sysDate=25670305;supervisorDepositNo=00001",
			"submitNo=007670000003;rpNo=R1;sysDate=25670305;supervisorDepositNo=00001");
		// The arguments are the day, the branch and the last submit number to post.
		String out = Exits.run(BlDailyBackDate.class.getName(), "25670305", "007", "007670000002");
		assertTrue(out, out.endsWith("exit 0"));
		// the other day's voucher and the one past the submit number are left out
		assertEquals(1, Masic.opens("dailysalesincome2567@cbranch").fileSize());
		assertEquals("S000000001", Rows.get("dailysalesincome2567@cbranch", "00700001", "salesID"));
		// 900.00 matches voucher 1's commission 1000 + travel 100 − debt 200, the same sum the V
		// summary above showed as 115.00.
		assertEquals("900.00", Rows.get("dailysalesincome2567@cbranch", "00700001", "accuAmount402").trim());
	}

	@Test
	public void deductionsAndCancelsTaxedInTheMonthWithTheDepositsIncome() throws Exception {
		// Deduct and cancel detail files are built empty for every month of 2567, so each month's
		// file exists.
		for (int m = 1; m <= 12; m++) {
			Masic.build("deductdetail2567" + (m < 10 ? "0" : "") + m + "@cbranch");
			Masic.build("canceldetail2567" + (m < 10 ? "0" : "") + m + "@cbranch");
		}
		Masic.build("salesvat@sales");
		// Shared tail of each detail row; the VAT type goes last.
		String d = ";incomeCode=COM;incomeOfMonth=01;seqno=01;branch=001;depositNo=00012;salesID=S000000001;updateTaxMonth=256701;vatType=";
		// Month 01 has deductions of 300 under VAT 402 and 700 under 408; month 02 has a cancel of
		// 100 on book 000124.
		Rows.put("deductdetail256701@cbranch", "debtBookNo=000123;rpNo=R00000000001;incomeDebt=300.00" + d + "402",
			"debtBookNo=000125;rpNo=R00000000003;incomeDebt=700.00" + d + "408");
		Rows.put("canceldetail256702@cbranch", "debtBookNo=000124;rpNo=R00000000002;incomeDebt=100.00" + d + "402");
		String r = ";incomeCode=COM;incomeOfMonth=01;salesID=S000000001;policyNo=12345678;payDate=25670110;rpDate=25670105";
		// The deduct2567 rows supply the policy number, pay and receipt dates and the cancel flag
		// and date printed beside each detail.
		Rows.put("deduct2567@cbranch", "debtBookNo=000123;rpNo=R00000000001" + r, "debtBookNo=000124;rpNo=R00000000002;cancelFlag=Y;cancelDate=25670120" + r,
			"debtBookNo=000125;rpNo=R00000000003" + r);
		// The A record totals commission 1000 and travel 50 as 1050.00.
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;salesID=S000000001;commission=1000.00;travel=50.00");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// The arguments are branch, month and VAT type.
		assertEquals("1", ReportRun.run(P + "BlDeductIncomeReport", "001", "256701", "402"));
		// the 408 deduction stays out of a 402 report
		assertEquals("00100012A 1050.00 Anan Dee\n"
			+ "00100012C000124 R00000000002COM01 100.00 Anan Dee 12345678256701102567012025670105Y\n"
			+ "00100012D000123 R00000000001COM01 300.00 Anan Dee 1234567825670110 25670105\n", rows(152));
	}

	@Test
	public void aJobsBuildDateIsScheduledPerMonthThenMovedAndRead() throws Exception {
		Masic.build("overrideschedule@cbranch");
		// The arguments are job code and build date; the row is keyed by job code and the date's
		// month.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlOverrideSchedule", new String[] {"OV001", "25670131"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlOverrideSchedule", new String[] {"OV001", "25670105"}).value());
		// A second date in the same month replaces the row instead of adding another.
		assertEquals(1, Masic.opens("overrideschedule@cbranch").fileSize());
		// The key is the job code padded to ten characters followed by the month, and the task
		// fills in the job description.
		assertEquals("buildincomebank", Rows.get("overrideschedule@cbranch", "OV001     256701", "jobDescription").trim());
		// Mode S returns the month's build date, or an empty string for a month that has no row.
		assertEquals("25670105", LocalTask.exec(P + "BlOverrideSchedule", new String[] {"S", "OV001", "256701"}).value());
		assertEquals("", LocalTask.exec(P + "BlOverrideSchedule", new String[] {"S", "OV001", "256702"}).value());
	}

	@Test
	public void aBranchsBankIncomeIsDeletedWithItsDeductionsGivenBackAndItsSchedule() throws Exception {
		Rows.put("incomebank@cbranch", "type=OV;branch=001;depositNo=00012;status=N", "type=OV;branch=002;depositNo=00013;status=N");
		Rows.put("incomebankdetail@cbranch", "type=OV;branch=001;depositNo=00012;seqNo=1", "type=OV;branch=002;depositNo=00013;seqNo=1");
		// A bank deduction of 50 against a deduct row whose balance is now 0 with update flag Y.
		Rows.put("deductbank@cbranch", "branch=001;depositNo=00012;incomeDebt=50.00;debtBookNo=B2567021A000123001;rpNo=R00000000001;incomeCode=COM;incomeOfMonth=256701;balance=0.00");
		Rows.put("deduct2567@cbranch", "debtBookNo=B2567021A000123001;rpNo=R00000000001;incomeCode=COM;incomeOfMonth=256701;balance=0;updateFlag=Y");
		Rows.put("overrideschedule@cbranch", "jobCode=OV001;performanceYYYYMM=256701;buildDate=25670131");
		for (String f : new String[] {"cleardebt@cbranch", "tsum256701@cbranch", "person@sales"})
			Masic.build(f);
		Rows.put("incomebank@cbranch", "type=OV;branch=003;depositNo=00014;status=P");
		// The P row blocks deletion: status -1, and the row keeps its status.
		assertEquals(-1, LocalTask.exec(P + "BlDeleteIncomeBank", new String[] {"D", "OV", "003", "25670131", "25670131"}).status());
		assertEquals("P", Rows.get("incomebank@cbranch", "OV00300014", "status"));

		// The arguments are D, income type, branch and two dates.
		assertEquals(0, LocalTask.exec(P + "BlDeleteIncomeBank", new String[] {"D", "OV", "001", "25670131", "25670131"}).status());
		assertNull(Rows.get("incomebank@cbranch", "OV00100012", "status"));
		assertNull(Rows.get("incomebankdetail@cbranch", "OV00100012", "seqNo"));
		// Branch 002's bank row is untouched.
		assertEquals("N", Rows.get("incomebank@cbranch", "OV00200013", "status"));
		// The branch's bank deduction rows are removed.
		assertEquals(0, Masic.opens("deductbank@cbranch").fileSize());
		// The 50 returns to the deduct row's balance, and its update flag goes back to N.
		assertEquals("50.00", Rows.get("deduct2567@cbranch", "B2567021A000123001R00000000001COM256701", "balance").trim());
		assertEquals("N", Rows.get("deduct2567@cbranch", "B2567021A000123001R00000000001COM256701", "updateFlag"));
	}

	@Test
	public void aYearsSumIncomeOfTheBranchIsComparedWithItsSalesIncomeByDeposit() throws Exception {
		// Deposit 00012 sums commission 100 + 50 over two months with tax 5; 00013 has travel 30;
		// branch 002 is outside the run.
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;commission=100.00;otherTax=5.00",
			"branch=001;monthOfYear=02;depositNo=00012;period=1;commission=50.00", "branch=001;monthOfYear=01;depositNo=00013;period=1;travel=30.00",
			"branch=002;monthOfYear=01;depositNo=00014;period=1;commission=999.00");
		// Sales income shows other income of 150 with tax 5 for 00012, and 20 for 00013.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;otherIncome=150.00;otherIncomeTax=5.00",
			"branch=001;depositNo=00013;otherIncome=20.00");
		Masic.build("incomemanager2567@cbranch");
		Rows.put("brafile@commontable", "branch=001;branchName=Bangrak");
		Result r = LocalTask.exec(P + "BlDifferentiateSalesIncome", new String[] {"001", "2567"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		java.util.ArrayList l = (java.util.ArrayList)r.value();
		assertEquals(2, l.size());
		// The first element is the branch total: sum 180 (150 + 30) with tax 5, sales income 170
		// (150 + 20) with tax 5, differences 10 and 0, then the branch name.
		assertEquals("[180.00, 5.00, 170.00, 5.00, 10.00, 0.00, Bangrak]", java.util.Arrays.toString((String[])l.get(0)));
		// Then come the deposits that differ: 00013 has 30 against 20, a difference of 10; 00012
		// matches at 150 and does not appear.
		assertEquals("[00013, 30.00, 0.00, 20.00, 0.00, 10.00, 0.00]", java.util.Arrays.toString((String[])l.get(1)).replaceAll(" +,", ","));
	}

	@Test
	public void payAlreadySentToFinanceAndTheBonusDayOfAPeriod() throws Exception {
		// baypay carries employee ID 00012; tcrbpay has only an account number.
		Rows.put("baypay@glaccount", "branch=001;paydate=25670131;ovflag=N;pType=S;empId=00012;empAccno=1234567890");
		Rows.put("tcrbpay@glaccount", "branch=001;paydate=25670131;ovflag=N;pType=S;empAccno=7654321000");
		// The account of deposit 00014 is bank code 025 followed by tcrbpay's account number.
		Rows.put("incomeaccountno@cbranch", "branch=001;depositNo=00014;bankCode=025;salesID=S000000003;accountNo=0257654321000");
		Masic.build("person@sales");
		// Mode 01 is TRUE for deposit 00012, matched through baypay, and for 00014, matched
		// through its income account.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlGeneralService", new String[] {"01", "25670131", "001", "S000000001", "00012", "S", "5"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlGeneralService", new String[] {"01", "25670131", "001", "S000000003", "00014", "S", "5"}).value());
		// Deposit 00013 is in neither pay file, giving FALSE.
		assertEquals(Boolean.FALSE, LocalTask.exec(P + "BlGeneralService", new String[] {"01", "25670131", "001", "S000000002", "00013", "S", "5"}).value());
		// 15 September 2024 is a Sunday
		assertEquals("25670913", LocalTask.exec(P + "BlGeneralService", new String[] {"02", "25670901"}).value());
		// Mode 03 is not handled and gives -1.
		assertEquals(-1, LocalTask.exec(P + "BlGeneralService", new String[] {"03"}).status());
		// BlGetRealtimeTaxRate takes date, branch, seller and income, and returns "05" for an
		// income of 1000.
		assertEquals("05", LocalTask.exec(P + "BlGetRealtimeTaxRate", new String[] {"25670131", "001", "S000000001", "1000"}).value());
	}

	@Test
	public void emailsOfSellersUnderAStructureLetterSplitIntoReceiversAndMembers() throws Exception {
		// Two sellers sit under U strids, and the third under a D strid.
		Rows.put("person@sales", "salesID=S000000001;citizenID=1111111111111;highStrid=U000000001",
			"salesID=S000000002;citizenID=2222222222222;highStrid=U000000002", "salesID=S000000003;citizenID=3333333333333;highStrid=D000000003");
		// byWay E places a seller among the receivers, M among the members.
		Rows.put("email@tlsales", "idNo=1111111111111;email_address=a@x.th;byWay=E", "idNo=2222222222222;email_address=b@x.th;byWay=M",
			"idNo=3333333333333;email_address=c@x.th;byWay=E");
		// Mode U keeps only sellers under a U strid, so the D seller's address is counted in
		// neither group.
		String o = out(new Runnable() { public void run() { BlGetEmailCondition.main(new String[] {"U"}); } }).replaceAll(" +(\t|\n)", "$1");
		assertTrue(o, o.contains("receive id: 1111111111111\thighstrid: U000000001\temail: a@x.th\n"));
		assertTrue(o, o.contains("member id: 2222222222222\thighstrid: U000000002\temail: b@x.th\n"));
		assertTrue(o, o.contains("receive: 1\nmember: 1\n"));
	}

	@Test
	public void bonusSeizeOfAnEmployeeOnABillDateAndTheIdsOfADeposit() throws Exception {
		Rows.put("seizetran2567@personnel", "idNo=1111111111111;billDate=25670315;typeCode=025;amount=1500",
			"idNo=1111111111111;billDate=25670315;typeCode=026;amount=99");
		// Only type code 025's 1500 is returned, formatted to two decimals; the 026 row adds
		// nothing.
		assertEquals("1500.00", LocalTask.exec(P + "BlGetSeizeBonusEmp", new String[] {"25670315", "1111111111111"}).value());
		// A bill date with no rows gives 0.00.
		assertEquals("0.00", LocalTask.exec(P + "BlGetSeizeBonusEmp", new String[] {"25670316", "1111111111111"}).value());

		Rows.put("person@sales", "salesID=S000000001;personID=P1;branchCode=001;depositNo=00012");
		Rows.put("oldperson@sales", "salesID=S000000002;personID=P2;branchCode=001;depositNo=00013");
		// Deposit 00013 exists only in oldperson, and its person and sales IDs are returned from
		// there.
		String[] a = (String[])LocalTask.exec(P + "BlGetStructData", new String[] {"001", "00013"}).value();
		assertEquals("P2|S000000002", a[0].trim() + "|" + a[1]);
		a = (String[])LocalTask.exec(P + "BlGetStructData", new String[] {"001", "00012"}).value();
		assertEquals("P1|S000000001", a[0].trim() + "|" + a[1]);
	}

	@Test
	public void aHeldOverrideIsFreedWhenItsUnitHeadHasNoOpenAskedReceipt() throws Exception {
		Rows.put("override256701@cbranch", "branch=001;incomeType=OVB;salesCode=B00000001A;seqNo=1;salesID=S000000001;status=H",
			"branch=001;incomeType=OVB;salesCode=A2;seqNo=1;salesID=S000000002;status=H");
		// an override not coded by unit takes the unit "B" + the seller's personID + "A"
		Rows.put("person@sales", "salesID=S000000002;personID=63000001");
		// Each hold's data is the month followed by a unit strid: B63000001A points to U000000001,
		// and B00000001A to U000000002.
		Rows.put("holdoverride256701@cbranch", "branch=001;incomeType=OVB;salesCode=B63000001A;seqNo=1;typeOfHold=U;status=N;data=256701U000000001",
			"branch=001;incomeType=OVB;salesCode=B00000001A;seqNo=1;typeOfHold=U;status=N;data=256701U000000002");
		// str6701 names each unit's head, S000000011 and S000000012.
		Rows.put("str6701@sales", "strid=U000000001;salesID=S000000011", "strid=U000000002;salesID=S000000012");
		// the second unit head still has an asked receipt waiting
		Rows.put("ucdetail256701@cbranch", "salesID=S000000012;rpNo=R00000000002");
		Rows.put("askyyyymm@cbranch", "branch=001;askSaleID=S000000012;receiptFlag=O;rpNo=R00000000002;requestDate=25670110");
		Rows.put("orctrl@receipt", "rpNo=R00000000002;requestDate=25670110;currentStatus=N");
		for (String f : new String[] {"irctrl", "wrctrl", "trpctrl"})
			Masic.build(f + "@receipt");
		// The argument is the month.
		BlHoldOverrideCancel.main(new String[] {"256701"});
		// U000000001's head has no asked receipt, so that hold becomes Y and override A2 moves
		// from H to N.
		assertEquals("Y", Rows.get("holdoverride256701@cbranch", "001OVBB63000001A", "status"));
		assertEquals("N", Rows.get("override256701@cbranch", "001OVBA2", "status"));
		// The other unit head's open receipt leaves both its hold and its override as they were.
		assertEquals("N", Rows.get("holdoverride256701@cbranch", "001OVBB00000001A", "status"));
		assertEquals("H", Rows.get("override256701@cbranch", "001OVBB00000001A", "status"));
	}

	@Test
	public void anIncomeAccountIsPutChangedAndDeletedByBranchAndDeposit() throws Exception {
		Masic.build("incomeaccountno@cbranch");
		// Five arguments put or change the row for branch and deposit.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlIncomeAccountNo", new String[] {"001", "00012", "S000000001", "002", "111"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlIncomeAccountNo", new String[] {"001", "00012", "S000000009", "014", "222"}).value());
		// The second call replaced bank code and account but kept the first salesID.
		assertEquals("014|222|S000000001", Rows.get("incomeaccountno@cbranch", "00100012", "bankCode") + "|"
			+ Rows.get("incomeaccountno@cbranch", "00100012", "accountNo").trim() + "|" + Rows.get("incomeaccountno@cbranch", "00100012", "salesID"));
		// Two arguments delete the row; deleting it again gives FALSE.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlIncomeAccountNo", new String[] {"001", "00012"}).value());
		assertNull(Rows.get("incomeaccountno@cbranch", "00100012", "bankCode"));
		assertEquals(Boolean.FALSE, LocalTask.exec(P + "BlIncomeAccountNo", new String[] {"001", "00012"}).value());
	}

	@Test
	public void bankDeductionsOfADepositGoBackOnTheirDebts() throws Exception {
		// Deposit 00012 has a deduction of 30 from a row now at 20 and one of 0 from a row at 0;
		// 00013's row belongs to another deposit.
		Rows.put("deductbank@cbranch", "branch=001;depositNo=00012;incomeDebt=30;debtBookNo=B2567021A000123001;rpNo=R00000000001;incomeCode=COM;incomeOfMonth=256701;balance=20",
			"branch=001;depositNo=00012;incomeDebt=0;debtBookNo=B2567021A000124001;rpNo=R00000000002;incomeCode=COM;incomeOfMonth=256701;balance=0",
			"branch=001;depositNo=00013;incomeDebt=70;debtBookNo=B2567021A000125001;rpNo=R00000000003;incomeCode=COM;incomeOfMonth=256701;balance=0");
		Rows.put("deduct2567@cbranch", "debtBookNo=B2567021A000123001;rpNo=R00000000001;incomeCode=COM;incomeOfMonth=256701;balance=0;updateFlag=Y",
			"debtBookNo=B2567021A000124001;rpNo=R00000000002;incomeCode=COM;incomeOfMonth=256701;balance=0;updateFlag=N",
			"debtBookNo=B2567021A000125001;rpNo=R00000000003;incomeCode=COM;incomeOfMonth=256701;balance=0;updateFlag=Y");
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlInsertDeductForOVBank", new String[] {"25670131", "001", "00012"}).value());
		// 20 + 30 = 50 goes back onto the balance, and the flag is N because a balance remains.
		assertEquals("50|N", Rows.get("deduct2567@cbranch", "B2567021A000123001R00000000001", "balance").trim() + "|"
			+ Rows.get("deduct2567@cbranch", "B2567021A000123001R00000000001", "updateFlag"));
		// a zero balance, held blank-padded, is zero: the debt is settled
		assertEquals("Y", Rows.get("deduct2567@cbranch", "B2567021A000124001R00000000002", "updateFlag"));
		// Deposit 00012's bank rows are removed, leaving only 00013's.
		assertEquals(1, Masic.opens("deductbank@cbranch").fileSize());
		// The other deposit's deduct row keeps its Y.
		assertEquals("Y", Rows.get("deduct2567@cbranch", "B2567021A000125001R00000000003", "updateFlag"));
	}

	@Test
	public void aBranchsControlBankAccountIsPutFoundChangedAndDeleted() throws Exception {
		Masic.build("controlbankcode@cbranch");
		String t = P + "BlMaintainControlBankCode";
		assertEquals(0, LocalTask.exec(t, new Object[] {"I", "001", "002", "0105", "1", "1234"}).status());
		assertEquals(-1, LocalTask.exec(t, new Object[] {"I", "001", "002", "0105", "1", "1234"}).status());
		// U changes the existing row, and S then returns its three fields.
		assertEquals(0, LocalTask.exec(t, new Object[] {"U", "001", "002", "0106", "2", "999"}).status());
		String[] a = (String[])LocalTask.exec(t, new Object[] {"S", "001", "002", "", "", ""}).value();
		assertEquals("0106|2|999", a[0].trim() + "|" + a[1].trim() + "|" + a[2].trim());
		// D removes the row, after which both S and U give -1.
		assertEquals(0, LocalTask.exec(t, new Object[] {"D", "001", "002", "", "", ""}).status());
		assertEquals(-1, LocalTask.exec(t, new Object[] {"S", "001", "002", "", "", ""}).status());
		assertEquals(-1, LocalTask.exec(t, new Object[] {"U", "001", "002", "0106", "2", "999"}).status());
		// the branch's own account codes are fixed
		a = (String[])LocalTask.exec(P + "BlMaintainAccountBranch", new Object[] {"S", "001", "002", "1"}).value();
		assertEquals("0247|054", a[0] + "|" + a[1]);
	}

	@Test
	public void aSubmitsTaxCertificateIsIssuedFromItsVoucherThenTakenBack() throws Exception {
		DateInfo.setDefaultDate("25670215");
		// These files exist for the task with no rows.
		for (String f : new String[] {"referencetax2567@cbranch", "salesvat@sales", "oldaddress@sales", "dsubmit@cbranch",
				"cdsubmit@cbranch", "taxcer67@accountbranch", "taxdet67@accountbranch", "brafile@commontable"})
			Masic.build(f);
		Rows.put("person@sales", "salesID=S000000001;nameID=N1;citizenID=3100000000001;contactAddressID=AD00001001");
		Rows.put("address@sales", "addressID=AD00001001;address=B12 Moo Road;zipcode=10100");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("summaryvoucher@cbranch", "submitNo=001670000001;submitBranch=001;submitDate=25670210;salesID=S000000001;"
			+ "commission=100.00;travel=20.00;taxAmount=3.60;userID=U000001");
		String t = P + "BlMaintainTaxcerTaxdet";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new String[] {"S", "001670000001", "I"}).value());
		manit.Mrecord cer = Masic.opens("taxcer67@accountbranch");
		assertTrue(cer.first());
		assertEquals("001|000001|25670210|Anan Dee|3100000000001", cer.get("branch") + "|" + cer.get("taxno") + "|" + cer.get("taxdate")
			+ "|" + cer.get("name").replaceAll(" +", " ").trim() + "|" + cer.get("idno"));
		assertEquals("12 Moo Road 10100", cer.get("address").trim());
		// The detail key is branch, tax number and a two-digit line; income 120.00 is commission
		// 100 + travel 20, with the voucher's tax 3.60.
		assertEquals("120.00|3.60", Rows.get("taxdet67@accountbranch", "00100000101", "income").trim() + "|"
			+ Rows.get("taxdet67@accountbranch", "00100000101", "tax").trim());
		// referencetax links the submit number to the branch and tax number it was given.
		assertEquals("001000001", Rows.get("referencetax2567@cbranch", "001670000001", "branch") + Rows.get("referencetax2567@cbranch", "001670000001", "taxno"));

		// Action D removes the certificate, its detail and the reference row.
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new String[] {"S", "001670000001", "D"}).value());
		assertEquals(0, Masic.opens("taxcer67@accountbranch").fileSize());
		assertEquals(0, Masic.opens("taxdet67@accountbranch").fileSize());
		assertEquals(0, Masic.opens("referencetax2567@cbranch").fileSize());
	}

	@Test
	public void aPersonsIdsNameAndDepositAreLookedUpThroughTheCurrentOrOldSellers() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;personID=P1;branchCode=001;depositNo=00012;nameID=N1");
		Rows.put("oldperson@sales", "salesID=S000000002;personID=P2;branchCode=001;depositNo=00013;nameID=N2");
		Rows.put("name@sales", "nameID=N1;preName=001;firstName=Anan;lastName=Dee");
		Rows.put("prenamecode@commontable", "preName=001;abbName=Mr.");
		String t = P + "BlPersonnelData";
		// Mode 01 gives the salesID of a personID, found here in oldperson.
		assertEquals("S000000002", LocalTask.exec(t, new String[] {"01", "P2"}).value());
		// Mode 14 gives the salesID of a branch and deposit, 13 the deposit of a salesID, and 02
		// the prename abbreviation with first and last name.
		assertEquals("S000000001", LocalTask.exec(t, new String[] {"14", "001", "00012"}).value());
		assertEquals("00013", LocalTask.exec(t, new String[] {"13", "S000000002"}).value());
		assertEquals("Mr.Anan Dee", LocalTask.exec(t, new String[] {"02", "001", "00012"}).value());
		// Mode 99 is not handled and gives -1.
		assertEquals(-1, LocalTask.exec(t, new String[] {"99"}).status());
	}

	@Test
	public void aBranchsYearlySalesIncomeRowsWithNamesAndDeductions() throws Exception {
		// OTH0000001 is not in person@sales, so its name comes from othertaxperson.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;otherIncome=1000.00;typeOfDeduct=N;deductAmount=50;reserve=Y",
			"branch=001;depositNo=00013;salesID=OTH0000001;otherIncome=300.00;typeOfDeduct=P;deductAmount=30",
			"branch=002;depositNo=00014;salesID=S000000003;otherIncome=9.00");
		Rows.put("person@sales", "salesID=S000000001;highStrid=U000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("othertaxperson@cbranch", "salesID=OTH0000001;firstName=Bee;lastName=Cee");
		// The arguments are month, branch, two blanks and B.
		assertEquals("1", ReportRun.run(P + "BlPrintIncometoText", "256701", "001", "", "", "B"));
		// an N deduction is salary (summed over the seller's rows), any other a premium
		assertEquals("00100012U000000001Anan Dee 1000.00 50 0.00 50.00 *\n00100013OTH0000001 Bee Cee 300.00 0.00 30 0.00\n", rows(147));
	}

	@Test
	public void aSellerInNeitherPersonFileGetsNoCodeOrNameOfTheRowBefore() throws Exception {
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;otherIncome=1000.00",
			"branch=001;depositNo=00013;salesID=S000000009;otherIncome=300.00");
		// S000000009 is in no person file and has no othertaxperson row.
		Rows.put("person@sales", "salesID=S000000001;highStrid=U000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Masic.build("othertaxperson@cbranch");
		assertEquals("1", ReportRun.run(P + "BlPrintIncometoText", "256701", "001", "", "", "B"));
		// The second record has no highStrid or name, rather than carrying the first record's.
		assertEquals("00100012U000000001Anan Dee 1000.00 0.00 0.00\n00100013 300.00 0.00 0.00\n", rows(147));
	}

	@Test
	public void dailyIncomeRowsAreFoundByDepositSellerOrRateAndTheirTaxRecalculated() throws Exception {
		DateInfo.setDefaultDate("25670215");
		for (String f : new String[] {"taxrate@cbranch", "taxratehistory2567@cbranch", "name@sales", "person@sales", "otherincome256702@cbranch",
				"salesvat@sales", "incomemanager2567@cbranch"})
			Masic.build(f);
		// S000000001 has rows in two branches, S000000002 has rate 03, and the branch 003 row has
		// no deposit.
		Rows.put("dailysalesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accuAmount402=100000.00;adjTaxRate=05",
			"branch=002;depositNo=00044;salesID=S000000001;accuAmount402=50000.00;adjTaxRate=05",
			"branch=001;depositNo=00013;salesID=S000000002;accuAmount402=1000.00;adjTaxRate=03", "branch=003;salesID=S000000003");
		String t = P + "BlReCalculateTaxRate";
		// Mode D finds a row by branch plus deposit; each row comes back as a String array with
		// the seller in column 2.
		java.util.ArrayList l = (java.util.ArrayList)LocalTask.exec(t, new String[] {"2567", "D", "00100013"}).value();
		assertEquals("S000000002", ((String[])l.get(0))[2]);
		// Mode S finds S000000001's two rows across both branches.
		assertEquals(2, ((java.util.ArrayList)LocalTask.exec(t, new String[] {"2567", "S", "S000000001"}).value()).size());
		// Mode T finds the one row at adjusted rate 03.
		l = (java.util.ArrayList)LocalTask.exec(t, new String[] {"2567", "T", "03"}).value();
		assertEquals(1, l.size());
		// With the year alone the task recalculates every row and returns "Success".
		assertEquals("Success", LocalTask.exec(t, new String[] {"2567"}).value());
		assertNull(Rows.get("dailysalesincome2567@cbranch", "003", "salesID"));
		// the blank deposit row is dropped, the others get the rate worked out anew
		assertEquals("05", Rows.get("dailysalesincome2567@cbranch", "00100013", "adjTaxRate").trim());
	}

	@Test
	public void regionHeadsWhoseIncomeReachesOneAndAHalfMillionAreListed() throws Exception {
		// All three strids are in branch 001.
		Rows.put("str6701@sales", "strid=G000000V01;salesID=S000000001;branchCode=001", "strid=G000000G02;salesID=S000000002;branchCode=001",
			"strid=G000000X03;salesID=S000000003;branchCode=001");
		// S000000001's two deposits total 1,600,000 and S000000002's total 10; S000000003 has
		// 2,000,000 but is left out below.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;otherIncome=1000000.00",
			"branch=001;depositNo=00013;salesID=S000000001;otherIncome=600000.00", "branch=001;depositNo=00014;salesID=S000000002;otherIncome=10.00",
			"branch=001;depositNo=00015;salesID=S000000003;otherIncome=2000000.00");
		String o = out(new Runnable() { public void run() { BlRegionSalary.main(new String[] {"256701"}); } });
		// Only deposit 00013 of S000000001 is printed, with its own 600000.00.
		assertTrue(o, o.matches("(?s).*001\\|00013\\|S000000001\\| *\\|600000.00.*"));
		assertTrue(o, !o.contains("00012|") && !o.contains("S000000002") && !o.contains("S000000003"));
	}

	@Test
	public void unpaidSasBenefitsOfTheMonthGoToACsv() throws Exception {
		// Unpaid SAS rows are A1 of S000000001 with 500 and A4 of S000000009 with 40; A2 is paid,
		// and A3 has another income type.
		Rows.put("otherbenefit256701@salesbenefit", "branch=001;incomeType=SAS;salesCode=A1;seqNo=1;salesID=S000000001;income=500;"
			+ "unpaidStatus=N;status=N;payStatus=N", "branch=001;incomeType=SAS;salesCode=A2;seqNo=1;salesID=S000000002;income=70;"
			+ "unpaidStatus=N;status=N;payStatus=Y", "branch=001;incomeType=OTH;salesCode=A3;seqNo=1;salesID=S000000001;income=9;"
			+ "unpaidStatus=N;status=N;payStatus=N", "branch=001;incomeType=SAS;salesCode=A4;seqNo=1;salesID=S000000009;income=40;"
			+ "unpaidStatus=N;status=N;payStatus=N");
		Rows.put("oldperson@sales", "salesID=S000000001;depositNo=00012;nameID=N1");
		Rows.put("oldname@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Masic.build("person@sales");
		Masic.build("name@sales");
		BlRemainOtherBenefit.main(new String[] {"256701"});
		java.io.File f = new java.io.File("remainbenefit256701.csv");
		try {
			// The CSV is read as TIS-620: one first line, then a line for each unpaid SAS row.
			String[] l = new String(java.nio.file.Files.readAllBytes(f.toPath()), "TIS-620").split("\n");
			assertEquals(3, l.length);
			// S000000001 is found only in oldperson, so its deposit and name come from the old
			// files.
			assertEquals("001,00012,Anan Dee,500", l[1].replaceAll(" +", " ").replaceAll(" ,", ",").trim());
			// a seller in neither person file takes no deposit or name of the row before
			assertEquals("001,,,40", l[2].trim());
		} finally {
			f.delete();
		}
	}

	@Test
	public void smartAgentSalaryRunNamesTheMonthBeforeItsFixedDate() throws Exception {
		String o = Exits.run(BlRemainSmartAgentSalary.class.getName());
		// With no arguments and no default date set, the job prints month 255902 and exits 0.
		assertTrue(o, o.contains("month: 255902") && o.endsWith("exit 0"));
	}

	@Test
	public void aMonthsOverrideRowsAreCopiedUnderTheSubmittingSellersAgentCode() throws Exception {
		DateInfo.setDefaultDate("25670215");
		for (String f : new String[] {"dsubmit67@cbranch", "uldsubmit@universal", "newmovebenefit@cbranch", "ulipdsubmit@unitlink"})
			Masic.build(f);
		// Shared tail; the policy number goes last.
		String t = ";rpno=R00000000001;payperiod=256701;date=25670105;premium=10000;branch=001;submitbranch=002;policyno=";
		// Two B00001 rows under submit 1 share one receipt and pay period; a B00002 row is under
		// submit 2; a fourth row has no bcode.
		Rows.put("tmpover256701@cbranch", "bcode=B00001;srngno=001000000001" + t + "12345678", "bcode=B00001;benefittype=O;srngno=001000000001" + t + "12345678",
			"bcode=B00002;srngno=001000000002" + t + "22222222",
			"srngno=001000000003" + t + "33333333");
		Rows.put("dsubmit@cbranch", "submitNo=001000000001;rpNo=R00000000001;ownerSalesID=S000000001",
			"submitNo=001000000002;rpNo=R00000000001;ownerSalesID=S000000002", "submitNo=001000000003;rpNo=R00000000001;ownerSalesID=S000000001");
		// S000000001 has an A strid; S000000002 has only a U strid.
		Rows.put("str6701@sales", "strid=A000000001;salesID=S000000001", "strid=U000000001;salesID=S000000001", "strid=U000000002;salesID=S000000002");
		// The arguments are the first and last month of the range.
		BlRetroAgentTmpOver.main(new String[] {"256701", "256701"});
		manit.Mrecord a = Masic.opens("agenttmpover256701@salesbenefit");
		// the row with no bcode and the seller with no agent code are left out; two rows of one receipt and period are numbered
		assertEquals(2, a.fileSize());
		assertTrue(a.first());
		// code is the submitting seller's A strid, and the first of the two rows of one receipt
		// and period gets seq 001.
		assertEquals("A000000001|12345678|001|002|001", a.get("code") + "|" + a.get("policyno") + "|" + a.get("branch") + "|" + a.get("submitbranch")
			+ "|" + a.get("seq"));
		assertTrue(a.next());
		assertEquals("002", a.get("seq"));
	}

	@Test
	public void aRangeOverTheNewYearGoesFromDecemberToJanuary() throws Exception {
		DateInfo.setDefaultDate("25680115");
		for (String f : new String[] {"dsubmit@cbranch", "dsubmit67@cbranch", "dsubmit68@cbranch", "uldsubmit@universal", "newmovebenefit@cbranch",
				"ulipdsubmit@unitlink", "tmpover256712@cbranch", "tmpover256801@cbranch", "str6712@sales", "struct@sales"})
			Masic.build(f);
		// After 256712 the next month printed is 256801, not 256713, and no error appears.
		String o = out(new Runnable() { public void run() { BlRetroAgentTmpOver.main(new String[] {"256712", "256801"}); } });
		assertTrue(o, o.contains("yyyymm: 256801") && !o.contains("yyyymm: 256713") && !o.contains("error"));
	}

	@Test
	public void aSellerWithAPaidSalaryAccountHasAPayment() throws Exception {
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=A1;salesID=S000000001;accountNo=1234567890",
			"branch=001;salesCode=A2;salesID=S000000002;accountNo=0000000000000000");
		// A seller whose account is all zeros gets an empty list, just as a month with no salary
		// file does below.
		assertEquals(1, ((java.util.ArrayList)LocalTask.exec(P + "BlSalaryPayment", new String[] {"256701", "S000000001"}).value()).size());
		assertEquals(0, ((java.util.ArrayList)LocalTask.exec(P + "BlSalaryPayment", new String[] {"256701", "S000000002"}).value()).size());
		// no salary file that month
		assertEquals(0, ((java.util.ArrayList)LocalTask.exec(P + "BlSalaryPayment", new String[] {"256702", "S000000001"}).value()).size());
	}

	@Test
	public void aSellerPassedCflTrainingWhenTheYearHasACflCourse() throws Exception {
		Rows.put("salestraining2567@salesbenefit", "branch=001;salesID=S000000001;courseID=02", "branch=001;salesID=S000000002;courseID=09");
		Masic.build("person@sales");
		// Mode 01 checks a seller in a month: course 02 counts as passed, course 09 does not.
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
		// Prints the seller's voucher, tsum, sales income and daily income figures, each with its
		// tax; blanks are removed before matching.
		String o = out(new Runnable() { public void run() { BlSalesIncomeCompare.main(id); } }).replaceAll(" +", "");
		assertTrue(o, o.contains("voucherinclast:50.00\tvouchertaxlast:2"));
		assertTrue(o, o.contains("tsuminclast:100.00\ttsumtaxlast:3.00"));
		assertTrue(o, o.contains("salesinc:500.00\tsalestax:15.00"));
		assertTrue(o, o.contains("dailyinc:700.00\tdailytax:21.00"));
	}

	@Test
	public void sellersOfTheBranchWithOneAndAHalfMillionYearIncomeAndNoVatAreWarned() throws Exception {
		DateInfo.setDefaultDate("25670615");
		// S000000002 and S000000003 have no nameID.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;nameID=N1", "salesID=S000000002;branchCode=001;depositNo=00013",
			"salesID=S000000003;branchCode=001;depositNo=00014");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// S000000001 has 1,000,000 plus head income 500,000, reaching 1,500,000; S000000002's
		// 1,400,000 falls short.
		Rows.put("dailyincome2567@salesbenefit", "branch=001;salesID=S000000001;type=01;taxtype=402;income=1000000.00",
			"branch=001;salesID=S000000002;type=01;income=1400000.00", "branch=001;salesID=S000000003;type=01;income=2000000.00");
		Rows.put("dailyheadincome2567@salesbenefit", "depart=0001;salesID=S000000001;type=01;income=500000.00");
		// S000000003 is over the mark but registered for VAT, so it is not warned.
		Rows.put("salesvat@sales", "salesID=S000000003;vatType=402;startDate=25670101;endDate=25671231;vatRate=7.00");
		java.util.ArrayList l = (java.util.ArrayList)LocalTask.exec(P + "BlSalesIncomeWarning", new String[] {"001"}).value();
		assertEquals(1, l.size());
		String[] a = (String[])l.get(0);
		// Columns: deposit, name, daily income, head income and their total.
		assertEquals("00012|Anan Dee|1000000.00|500000.00|1500000.00", a[0] + "|" + a[1].replaceAll(" +", " ").trim() + "|" + a[2] + "|" + a[3] + "|" + a[4]);
	}

	@Test
	public void vatRateTypeAndKindOfASellerOnADate() throws Exception {
		Rows.put("salesvat@sales", "salesID=S000000001;vatType=402;startDate=25670101;endDate=25671231;vatRate=7",
			"salesID=S000000002;vatType=408;startDate=25670101;endDate=25670131;vatRate=7");
		// Both tasks answer the same modes in the same way over salesvat.
		String[] task = {"BlTaxService", "BlVatService"};
		for (int i = 0; i < 2; i++) {
			String t = P + task[i];
			// Mode 01 gives the rate on a date, formatted as 7.00.
			assertEquals("7.00", LocalTask.exec(t, new String[] {"01", "S000000001", "25670315"}).value());
			assertEquals(Boolean.TRUE, LocalTask.exec(t, new String[] {"02", "S000000001", "25670315"}).value());
			// Modes 02 and 03 are asked here for the 402 and the 408 seller respectively, and give
			// TRUE on dates inside the registration.
			assertEquals(Boolean.TRUE, LocalTask.exec(t, new String[] {"03", "S000000002", "25670115"}).value());
			// the 408 registration has ended by March
			assertEquals(Boolean.FALSE, LocalTask.exec(t, new String[] {"03", "S000000002", "25670315"}).value());
			// Mode 04 gives the VAT type.
			assertEquals("408", String.valueOf(LocalTask.exec(t, new String[] {"04", "S000000002", "25670115"}).value()).trim());
			// An unknown mode gives -1.
			assertEquals(-1, LocalTask.exec(t, new String[] {"XX"}).status());
		}
	}

	@Test
	public void vretRowsWithPremiumAreListedBackMonthByMonthWhileTheFilesLast() throws Exception {
		// Files exist for 256702, 256701 and 256611 only, so the walk back from 256702 meets no
		// 256612.
		Rows.put("vret256702@cbranch", "branch=001;depositNo=00012;employeeID=E000001;premium=100", "branch=001;depositNo=00013;employeeID=E000002;premium=0");
		Rows.put("vret256701@cbranch", "branch=002;depositNo=00014;employeeID=E000003;premium=50");
		Rows.put("vret256611@cbranch", "branch=003;depositNo=00015;employeeID=E000004;premium=70");
		String o = out(new Runnable() { public void run() { BlTestPremiumVret.main(new String[] {"256702"}); } });
		// Each line is branch|deposit|employee.
		assertTrue(o, o.contains("001|00012|E000001\n") && o.contains("002|00014|E000003\n"));
		// a zero premium is left out, and the missing December ends the walk
		assertTrue(o, !o.contains("E000002") && !o.contains("E000004"));
	}

	@Test
	public void anAccruedCommissionAndTransportOfAPolicysSubmit() throws Exception {
		// Accruals of one policy in the 56 and 57 year files.
		Rows.put("accru56@accountbranch", "branch=001;xpolicy=12345678;submitNo=000000000001;commission=100.00;transport=20.00");
		Rows.put("accru57@accountbranch", "branch=001;xpolicy=12345678;submitNo=000000000002;commission=300.00;transport=5.00");
		// Found by policy and submit number across the year files; the value is
		// commission|transport.
		Result r = LocalTask.exec(P + "BltestTransferAccLeave", new String[] {"12345678", "000000000002"});
		assertEquals("300.00|5.00", String.valueOf(r.value()).replaceAll(" ", ""));
		// No accrual exists for submit 3, giving status 1.
		assertEquals(1, LocalTask.exec(P + "BltestTransferAccLeave", new String[] {"12345678", "000000000003"}).status());
	}

	@Test
	public void vrtRowsOfAMonthsTsumGoToDailySalesIncome() throws Exception {
		DateInfo.setDefaultDate("25670215");
		for (String f : new String[] {"taxrate@cbranch", "taxratehistory2567@cbranch", "name@sales", "person@sales", "otherincome256702@cbranch",
				"salesvat@sales", "incomemanager2567@cbranch", "dailysalesincome2567@cbranch"})
			Masic.build(f);
		// A VRT row and an OVB row in the month's tsum; the counts below show only one passes.
		Rows.put("tsum256701@cbranch", "branch=001;depositNo=00012;sysDate=25670131;incomeCode=VRT;incomeOfMonth=256701;salesID=EMP00001;income=400.00;tax=0",
			"branch=001;depositNo=00013;sysDate=25670131;incomeCode=OVB;incomeOfMonth=256701;salesID=S000000002;income=900.00;tax=0");
		String o = Exits.run(BlTsumToDaily.class.getName(), "256701");
		assertTrue(o, o.contains("passcount: 1\nunpasscount: 1\n") && o.endsWith("exit 0"));
		// The VRT row's 400.00 lands in accuAmount402, keyed branch plus deposit.
		assertEquals("400.00", Rows.get("dailysalesincome2567@cbranch", "00100012", "accuAmount402").trim());
		// The OVB row writes no daily row.
		assertNull(Rows.get("dailysalesincome2567@cbranch", "00100013", "salesID"));
	}

	@Test
	public void aSubmitsVoucherIncomeGoesToTheSellersDailyIncome() throws Exception {
		for (String f : new String[] {"dsubmit@cbranch", "cdsubmit@cbranch", "dailyincome2567@salesbenefit", "dailytaxrate2567@salesbenefit",
				"dailyhistory2567@salesbenefit", "salesvat@sales", "person@sales", "incomemanager2567@cbranch"})
			Masic.build(f);
		Rows.put("summaryvoucher@cbranch", "submitNo=001670000001;submitBranch=001;submitDate=25670210;salesID=S000000001;depositNo=00012;"
			+ "commission=100000.25;travel=20000.30;taxAmount=3600.55");
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlUpdateDailyIncome", new String[] {"001670000001", "I"}).value());
		manit.Mrecord d = Masic.opens("dailyincome2567@salesbenefit");
		assertTrue(d.first());
		assertEquals("S000000001|120000.55|3600.55", d.get("salesID") + "|" + d.get("income").trim() + "|" + d.get("tax").trim());
		// dailytaxrate is keyed by seller plus VAT type 402.
		assertEquals("120000.55|3600.55", Rows.get("dailytaxrate2567@salesbenefit", "S000000001402", "income").trim() + "|"
			+ Rows.get("dailytaxrate2567@salesbenefit", "S000000001402", "tax").trim());
		// taken back, nothing is left
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "BlUpdateDailyIncome", new String[] {"001670000001", "D"}).value());
		// After action D the row keyed 001S00000000103402 remains with tax 0.00.
		assertEquals("0.00", Rows.get("dailyincome2567@salesbenefit", "001S00000000103402", "tax").trim());
	}

	@Test
	public void aYearsSalesIncomeRowsAreCarriedIntoTheNextWithTheirFiguresZeroed() throws Exception {
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;otherIncome=1000.00;salaryTax=50;typeOfDeduct=P;deductAmount=30",
			"branch=001;depositNo=00013;salesID=S000000002;otherIncome=200.00;typeOfDeduct=N;deductAmount=20");
		// A row already in the 2568 file.
		Rows.put("salesincome2568@cbranch", "branch=009;depositNo=00099;salesID=S000000009");
		// Copies the 2567 rows into 2568.
		new BuildSalesIncome().process("2567", "2568");
		// the new year's file is built afresh
		assertNull(Rows.get("salesincome2568@cbranch", "00900099", "salesID"));
		// The figures are zeroed, and the P deduction's 30 becomes 0.00.
		assertEquals("0.00|0.00|0.00", Rows.get("salesincome2568@cbranch", "00100012", "otherIncome").trim() + "|"
			+ Rows.get("salesincome2568@cbranch", "00100012", "salaryTax").trim() + "|" + Rows.get("salesincome2568@cbranch", "00100012", "deductAmount").trim());
		// The N deduction keeps its 20.
		assertEquals("S000000002|20", Rows.get("salesincome2568@cbranch", "00100013", "salesID") + "|"
			+ Rows.get("salesincome2568@cbranch", "00100013", "deductAmount").trim());

		// the fixed-year versions keep every deduction
		Rows.put("salesincome2557@cbranch", "branch=001;depositNo=00012;salesID=S000000001;otherIncome=1000.00;typeOfDeduct=P;deductAmount=30");
		// Takes no arguments and copies 2557 into 2558.
		BuildSalesIncome2558.main(new String[0]);
		assertEquals("0.00|30", Rows.get("salesincome2558@cbranch", "00100012", "otherIncome").trim() + "|"
			+ Rows.get("salesincome2558@cbranch", "00100012", "deductAmount").trim());
	}

	@Test
	public void aYearsHistoryFilesAreBuiltEmpty() throws Exception {
		Rows.put("overhistory2567@cbranch", "branch=001");
		// The existing overhistory row is gone after the build, and every history file of the year
		// is empty.
		BuildOverHistory.main(new String[] {"2567"});
		String[] f = {"overhistory", "overtraineex", "sppremhistory", "divhistory"};
		for (int i = 0; i < f.length; i++)
			assertEquals(f[i], 0, Masic.opens(f[i] + "2567@cbranch").fileSize());
	}

	@Test
	public void bankAccountsOfTheBranchsUnitSellersAreCutToTheBanksLength() throws Exception {
		Rows.put("salesincome2559@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accountNo=0000098765432100",
			"branch=001;depositNo=00013;salesID=S000000002;accountNo=9123456789012345", "branch=001;depositNo=00014;salesID=S000000003;accountNo=5555555555",
			"branch=001;depositNo=00015;salesID=S000000004;accountNo=0000000000000000");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;highStrid=U000000001",
			"salesID=S000000002;branchCode=001;depositNo=00013;highStrid=U000000002", "salesID=S000000003;branchCode=001;depositNo=00014;highStrid=A000000003",
			"salesID=S000000004;branchCode=001;depositNo=00015;highStrid=U000000004");
		Masic.build("incomeaccountno@cbranch");
		// The arguments are branch and bank code, and every written row takes that bank code.
		BuildAccountNo.main(new String[] {"001", "030"});
		// 0000098765432100 is stored as 098765432100.
		assertEquals("030|098765432100", Rows.get("incomeaccountno@cbranch", "00100012", "bankCode") + "|"
			+ Rows.get("incomeaccountno@cbranch", "00100012", "accountNo").trim());
		// 9123456789012345 is stored as 123456789012345.
		assertEquals("123456789012345", Rows.get("incomeaccountno@cbranch", "00100013", "accountNo").trim());
		// an agent and an empty account get none
		assertNull(Rows.get("incomeaccountno@cbranch", "00100014", "accountNo"));
		assertNull(Rows.get("incomeaccountno@cbranch", "00100015", "accountNo"));
	}

	@Test
	public void newCasesOfUnitsAppointedInTheMonthAreDetailedForItsFirstThreeMonths() throws Exception {
		for (String f : new String[] {"new_nc6702@repsale", "new_nc6703@repsale", "dsubmit@cbranch"})
			Masic.build(f);
		// Two units appointed in 256701, in branches 001 and 002.
		Rows.put("buildunit@cbranch", "gPersonIDBuild=G1;appointMonth=256701;bCode=B12345678A;braCode=001",
			"gPersonIDBuild=G2;appointMonth=256701;bCode=B87654321A;braCode=002");
		// only the first unit has its split row
		Rows.put("spt256701@cbranch", "branch=001;majorityCode=B99999999A;splitCode=B12345678A;splitDate=25670101;splitChoice=1");
		// Month 6701 has one case for each unit's person; month 6703 has a second case for
		// 12345678; month 6702 is empty.
		Rows.put("new_nc6701@repsale", "personID=12345678;payDate=25670115;submitNo=001670000001;policyNo=11111111;commission=0000020000;rpNo=R1",
			"personID=87654321;payDate=25670116;submitNo=001670000002;policyNo=22222222;commission=0000010000;rpNo=R2");
		Rows.put("new_nc6703@repsale", "personID=12345678;payDate=25670310;submitNo=001670000003;policyNo=33333333;commission=0000030000;rpNo=R3");
		// The arguments are the appoint month and "1", and the output files end in 67011.
		final String[] a = {"256701", "1"};
		String o = out(new Runnable() { public void run() { BuildNCDETyymm.main(a); } });
		assertTrue(o, o.contains("Program Complete"));
		manit.Mrecord d = Masic.opens("new_ncdet67011@repsale");
		assertEquals(2, d.fileSize());
		String s = "";
		for (boolean ok = d.first(); ok; ok = d.next())
			s += d.get("appointBranch") + d.get("personID").trim() + "|" + d.get("month") + "|" + d.get("policyNo") + "|" + d.get("commission") + "\n";
		// Unit B12345678A's person has both cases, from months 6701 and 6703.
		assertEquals("00112345678|6701|11111111|0000020000\n00112345678|6703|33333333|0000030000\n", s);

		// then the unit's detail and sum go to text with its licence
		Rows.put("person@sales", "salesID=S000000001;personID=12345678;highStrid=U000000001;citizenID=3100000000001");
		Rows.put("license@license", "citizenID=3100000000001;licenseNo=L12345;expireDate=25691231");
		o = out(new Runnable() { public void run() { BuildNCTXTyymm.main(a); } });
		assertTrue(o, o.contains("Program Complete"));
		String sum = new String(java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("masic.home"), "repsale/ncsum_txt67011").toPath()));
		// The sum line ends with 0001 and the commission total 50000, the two cases' 20000 +
		// 30000.
		assertEquals("001|B12345678A||||L12345|25691231|0001|00000050000\r\n", sum.replaceAll(" +\\|", "|"));
		String det = new String(java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("masic.home"), "repsale/ncdet_txt67011").toPath()));
		// The detail file has two CRLF-ended lines, each starting month|branch|unit|.
		assertEquals(2, det.split("\r\n").length);
		assertEquals("6701|001|B12345678A|", det.substring(0, 20));
	}

	@Test
	public void unpaidOverridesOfTheMonthsAreAccruedPerDepositMonthAndType() throws Exception {
		// Shared tail; the sales code's last digit goes last.
		String o = ";seqNo=1;payDate=25670215;salesCode=A";
		Rows.put("override256701@cbranch", "branch=001;incomeType=OVB;salesID=S000000001;income=100;payStatus=N" + o + "1",
			"branch=001;incomeType=OVB;salesID=S000000001;income=50;payStatus=Y" + o + "2",
			"branch=001;incomeType=OVB;salesID=S000000002;income=70;payStatus=Y;seqNo=1;payDate=25670120;salesCode=A3",
			"branch=798;incomeType=OVB;salesID=S000000001;income=999;payStatus=N" + o + "4");
		Rows.put("override256702@cbranch", "branch=001;incomeType=SPB;salesID=S000000003;income=30;payStatus=N" + o + "5");
		// S000000001 and S000000002 are current sellers with deposits 00012 and 00013.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012", "salesID=S000000002;branchCode=001;depositNo=00013");
		// S000000003 is found only in oldperson.
		Rows.put("oldperson@sales", "salesID=S000000003;branchCode=012;depositNo=00014");
		// The arguments are first month, last month and end date.
		String out = Exits.run(BuildAccruOV24.class.getName(), "256701", "256702", "25670131");
		assertTrue(out, out.endsWith("exit 0"));
		// paid after the end date counts as unpaid; paid before it and the listed branches do not
		assertEquals("150.00", Rows.get("accruov256701@cbranch", "00100012256701OVB", "amount").trim());
		// A3 was paid before the end date, so deposit 00013 has no row.
		assertNull(Rows.get("accruov256701@cbranch", "00100013", "amount"));
		// The old-person seller is keyed under 998 instead of its branch 012, with the override's
		// own month 256702.
		assertEquals("00000030.00", Rows.get("accruov256701@cbranch", "99800014256702SPB", "amount"));
		// A first month after the last month exits with -1.
		assertTrue(Exits.run(BuildAccruOV24.class.getName(), "256703", "256702", "25670131").endsWith("exit -1"));
	}

	@Test
	public void aSellersSalarySeizeIsReadOrWorkedOutFromTheCourtOrder() throws Exception {
		Rows.put("seizesalarysales256001@cbranch", "branch=001;salesCode=A1;salesID=S000000001;seize=250.00");
		// Mode G reads the month's seize file: 250.00 for a listed seller, "0" for one not listed.
		assertEquals("250.00", String.valueOf(LocalTask.exec(P + "BlCalSeize", new String[] {"S000000001", "256001", "", "G"}).value()).trim());
		assertEquals("0", LocalTask.exec(P + "BlCalSeize", new String[] {"S000000002", "256001", "", "G"}).value());
		// seizing began with December 2558
		assertEquals("0", LocalTask.exec(P + "BlCalSeize", new String[] {"S000000001", "255811", "", "G"}).value());

		DateInfo.setDefaultDate("25590630");
		Data.put("impoundperson@lawdata", "3100000000001|03|C1|P|30|0|1000|25590101|00000000|A");
		Data.put("impoundtransaction@lawdata");
		Rows.put("person@sales", "salesID=S000000001;citizenID=3100000000001", "salesID=S000000002;citizenID=31000");
		// Mode C works the seize out from the impound row for an income of 2000, giving 600.00.
		assertEquals("600.00", LocalTask.exec(P + "BlCalSeize", new String[] {"S000000001", "255906", "2000", "C"}).value());
		// A seller whose citizen ID has no impound row gives "0".
		assertEquals("0", LocalTask.exec(P + "BlCalSeize", new String[] {"S000000002", "255906", "2000", "C"}).value());
		// An unknown mode gives an empty string.
		assertEquals("", LocalTask.exec(P + "BlCalSeize", new String[] {"S000000001", "255906", "2000", "X"}).value());
	}

	@Test
	public void theMonthsSalaryRowsAreBuiltForTheBranchsSalariedSellers() throws Exception {
		DateInfo.setDefaultDate("25670131");
		for (String f : new String[] {"salesseize@cbranch", "impoundperson@lawdata", "impoundtransaction@lawdata", "dailytaxrate2567@salesbenefit",
				"dailyincome2567@salesbenefit", "salesvat@sales", "taxrate@cbranch"})
			Masic.build(f);
		// Both branches are open; only 001 is asked for.
		Rows.put("brafile@commontable", "branch=001;opened=Y", "branch=002;opened=Y");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;highStrid=U000000001;salesCode=U00001;nameID=N1;salary=000000012000",
			"salesID=S000000002;branchCode=001;depositNo=00013;highStrid=A000000002;salesCode=A00002",
			"salesID=S000000003;branchCode=002;depositNo=00014;highStrid=U000000003;salesCode=U00003");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;salaryTax=5;typeOfDeduct=N;deductAmount=20;accountNo=1234567890",
			"branch=001;depositNo=00013;salesID=S000000002");
		// The arguments are date and branch, and the value is "Done".
		Result r = LocalTask.exec(P + "BuildSalary", new String[] {"25670131", "001"});
		assertEquals("Done", r.value());
		// the agent and the other branch get no row
		manit.Mrecord f = Masic.opens("salarysales256701@cbranch");
		assertEquals(1, f.fileSize());
		assertTrue(f.first());
		assertEquals("001|U00001|S000000001|1234567890", f.get("branch") + "|" + f.get("salesCode") + "|" + f.get("salesID") + "|" + f.get("accountNo").trim());
		// scWelfarePM 600.00 is 5% of the salary 12000.
		assertEquals("012000|600.00", f.get("salary").trim() + "|" + f.get("scWelfarePM").trim());
	}

	@Test
	public void inSeptemberASellerLeftWithNoMoreThan440PaysNoGroupPremium() throws Exception {
		for (String f : new String[] {"salesseize@cbranch", "taxrate@cbranch", "dailytaxrate2557@salesbenefit"})
			Masic.build(f);
		java.util.Vector rows = new java.util.Vector();
		// branch, code, sales ID, -, salary, -, type of deduct, deduct amount, account
		rows.add(new String[] {"001", "P00001S", "S000000001", "", "400", "", "P", "0000400", "1234567890"});
		// The arguments are the target file, a Vector of rows and the date.
		assertEquals(0, LocalTask.exec(P + "RteBuildSalary", new Object[] {"salarysales255709@cbranch", rows, "25570930"}).status());
		assertEquals("0.00", Rows.get("salarysales255709@cbranch", "001P00001", "other").trim());
	}

	@Test
	public void aSmartAgentLeaderWithTheAttendeeAndItsReferenceSalary() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;personID=11111111;highStrid=U000000001;branchCode=001;nameID=N1",
			"salesID=S000000002;personID=22222222;highStrid=A000000002;branchCode=001;nameID=N2");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N2;firstName=Bee;lastName=Cee");
		Rows.put("brafile@commontable", "branch=001;branchName=Bangrak");
		Rows.put("salesattendee@sales", "salesID=S000000002;projectID=001;parentSalesID=S000000001;startDate=25670101;endDate=25670131");
		Masic.build("str6701@sales");
		Masic.build("tmpoversmart256701@salesbenefit");
		Rows.put("smartagentsalary256701@salesbenefit", "salesID=S000000002;refSalary=15000");
		// Mode A takes leader personIDs. Each row gives the leader's name, personID, branch and
		// branch name and highStrid, then the attendee's name, personID, highStrid and reference
		// salary.
		java.util.ArrayList l = (java.util.ArrayList)LocalTask.exec(P + "BlSmartAgentData", new Object[] {"A", new String[] {"11111111"}}).value();
		assertEquals(1, l.size());
		String h = "";
		String[] a = (String[])l.get(0);
		for (int i = 0; i < a.length; i++)
			h += a[i].trim() + "|";
		assertEquals("Anan|Dee|11111111|001|Bangrak|U000000001|Bee|Cee|22222222|A000000002|15000|", h);
		// Mode B with branch 001 and deposit 00099 finds no one and gives an empty list.
		assertEquals(0, ((java.util.ArrayList)LocalTask.exec(P + "BlSmartAgentData", new Object[] {"B", new String[] {"001", "00099"}}).value()).size());
	}

	@Test
	public void aSmartAgentLeadersUnitHeadAndItsParentArePaidOnceTheirSas() throws Exception {
		for (String f : new String[] {"salesvat@sales", "taxrate@cbranch", "otherbenefit256912@salesbenefit"})
			Masic.build(f);
		Rows.put("smartagentleader256912@salesbenefit", "leaderSalesID=S000000010;startDate=25691201;teamSalesID=S000000010;refSalary=15000;targComm=145000.00");
		Rows.put("salesattendee@sales", "projectID=001;startDate=25691201;parentSalesID=S000000010;parentStrid=D130100001;salesID=S000000099");
		Rows.put("str6912@sales", "strid=D130100001;parentStrid=G130100001;salesID=S000000010", "strid=G130100001;salesID=S000000020");
		Rows.put("person@sales", "salesID=S000000010;branchCode=001", "salesID=S000000020;branchCode=001");
		// Run twice for the same month.
		BlSmartAgentLeader.main(new String[] {"256912"});
		BlSmartAgentLeader.main(new String[] {"256912"});
		manit.Mrecord o = Masic.opens("otherbenefit256912@salesbenefit");
		// Still two rows, so the second run added none.
		assertEquals(2, o.fileSize());
		// The leader's D unit gets 3000 and its parent G unit 12000, together the leader's
		// refSalary of 15000; keys are branch, SAS, strid and 01.
		assertEquals("3000", Rows.get("otherbenefit256912@salesbenefit", "001SASD13010000101", "income").trim());
		assertEquals("12000", Rows.get("otherbenefit256912@salesbenefit", "001SASG13010000101", "income").trim());
	}

	@Test
	public void aSellerPastOnePointSixMillionWithNoVatIsSentAnSmsOnce() throws Exception {
		Rows.put("person@sales", "salesID=1000000001;personID=P1;highStrid=A000000001;salary=000000000000;mobilePhone=0811111111;nameID=N1",
			"salesID=1000000002;personID=P2;highStrid=A000000002;salary=000000000000;mobilePhone=0822222222;nameID=N2");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N2;firstName=Bee;lastName=Cee");
		// Both sellers have 1,000,000 of daily income.
		Rows.put("dailyincome2567@salesbenefit", "branch=001;salesID=1000000001;type=01;income=1000000.00",
			"branch=001;salesID=1000000002;type=01;income=1000000.00");
		// Only 1000000001 adds head income of 700,000, reaching 1,700,000.
		Rows.put("dailyheadincome2567@salesbenefit", "depart=6101;salesID=1000000001;type=01;income=700000.00");
		for (String f : new String[] {"salesvat@sales", "salesvatsms@cbranch", "email@tlsales", "upcode@rsale", "vatsmsdetail@salesbenefit"})
			Masic.build(f);
		java.util.ArrayList l = (java.util.ArrayList)LocalTask.exec(P + "BlVatIncomeSMS", new String[] {"25670615"}).value();
		assertEquals(1, l.size());
		String[] a = (String[])l.get(0);
		// Columns: mobile, name, total income and "S".
		assertEquals("0811111111|Anan Dee|1700000.00|S", a[0].trim() + "|" + a[1].replaceAll(" +", " ").trim() + "|" + a[2] + "|" + a[3]);
		// salesvatsms is keyed by year plus seller and holds the send count.
		assertEquals("01", Rows.get("salesvatsms@cbranch", "25671000000001", "seq"));
		// vatsmsdetail keeps the head income part of the total.
		assertEquals("700000.00", Rows.get("vatsmsdetail@salesbenefit", "25671000000001010003", "income").trim());
		// the same income is not sent again
		assertEquals(0, ((java.util.ArrayList)LocalTask.exec(P + "BlVatIncomeSMS", new String[] {"25670616"}).value()).size());
	}

	@Test
	public void newCasesOfFiveThousandAndMoreGoUnderTheirBaseUnit() throws Exception {
		DateInfo.setDefaultDate("25670215");
		for (String f : new String[] {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "name@mstperson",
				"uldsubmit@universal", "ulipdsubmit@unitlink"})
			Masic.build(f);
		Rows.put("brafile@commontable", "branch=001;opened=Y;group=M");
		// Shared tail; each row's tempRpNo ends with the digit appended to it.
		String nb = ";caseOwnerBranch=001;payDate=25670115;policyDate=25670120;applicationStatus=N;planCode=OP01;tempRpNo=R0000000000";
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001;policyNo=10000001" + nb + "1", "tempPolicyNo=T0000002;policyNo=10000002" + nb + "2");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001;firstName=Anan;lastName=Dee");
		String ds = ";originalStatus=N;premiumFlag=1;payStatus=N;ownerSalesID=S000000001;sequenceRpno=001;premium=";
		Rows.put("dsubmit@cbranch", "submitNo=1;tempPolicyNo=T0000001;rpNo=R00000000001" + ds + "000010000",
			"submitNo=2;tempPolicyNo=T0000002;rpNo=R00000000002" + ds + "000004000");
		// S000000001's strid A000000001 has parent U000000009, whose seller heads B00000001V of
		// branch 001 in struct@sales.
		Rows.put("str6701@sales", "strid=A000000001;salesID=S000000001;parentStrid=U000000009", "strid=U000000009;salesID=S000000009");
		Rows.put("struct@sales", "strid=B00000001V;salesID=S000000009;branchCode=001");
		new BuildFive().process("256701");
		// the 4,000 case is under the month's minimum
		manit.Mrecord f = Masic.opens("five256701@cbranch");
		assertEquals(1, f.fileSize());
		assertTrue(f.first());
		// The premium is 10000 padded to eight digits, and the name comes from nbinsured.
		assertEquals("B00000001V|001|10000001|00010000|Anan Dee", f.get("unitCode") + "|" + f.get("branch") + "|" + f.get("policyNo") + "|"
			+ f.get("premium") + "|" + f.get("name").trim());
	}

	@Test
	public void aPastYearsUnitLinkedCaseIsCountedOnceAndNotAgainFromThatYearsSubmissions() throws Exception {
		// Run in 2568 for month 256701 of the year before.
		DateInfo.setDefaultDate("25680215");
		for (String f : new String[] {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "name@mstperson",
				"nbinsured@cbranch", "dsubmit@cbranch", "ulipdsubmit@unitlink"})
			Masic.build(f);
		Rows.put("brafile@commontable", "branch=001;opened=Y;group=M");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001;policyNo=10000001;caseOwnerBranch=001;payDate=25670115;policyDate=25670120;"
			+ "applicationStatus=N;planCode=OP01;tempRpNo=R00000000001");
		String ds = "submitNo=1;tempPolicyNo=T0000001;rpNo=R00000000001;originalStatus=N;premiumFlag=1;payStatus=N;ownerSalesID=S000000001;premium=000010000";
		// The same submission sits in uldsubmit and in the year file dsubmit67.
		Rows.put("uldsubmit@universal", ds);
		Rows.put("dsubmit67@cbranch", ds);
		Rows.put("str6701@sales", "strid=A000000001;salesID=S000000001;parentStrid=U000000009", "strid=U000000009;salesID=S000000009");
		Rows.put("struct@sales", "strid=B00000001V;salesID=S000000009;branchCode=001");
		new BuildFive().process("256701");
		manit.Mrecord f = Masic.opens("five256701@cbranch");
		assertTrue(f.first());
		// The premium is 10000, not 20000.
		assertEquals("00010000", f.get("premium"));
	}

	@Test
	public void aSellerAfterOneWithADirectorIsStillSentAnSms() throws Exception {
		Rows.put("person@sales", "salesID=1000000001;personID=P1;highStrid=A000000001;salary=000000000000;mobilePhone=0811111111;nameID=N1",
			"salesID=1000000002;personID=P2;highStrid=A000000002;salary=000000000000;mobilePhone=0822222222;nameID=N2",
			"salesID=S000000009;personID=P9;nameID=N9");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N2;firstName=Bee;lastName=Cee");
		Rows.put("dailyincome2567@salesbenefit", "branch=001;salesID=1000000001;type=01;income=1700000.00",
			"branch=001;salesID=1000000002;type=01;income=1700000.00");
		// Seller 1000000001's strid has an upcode row pointing to S000000009.
		Rows.put("upcode@rsale", "strid=A000000001;osalesID=S000000009");
		for (String f : new String[] {"dailyheadincome2567@salesbenefit", "salesvat@sales", "salesvatsms@cbranch", "email@tlsales", "vatsmsdetail@salesbenefit"})
			Masic.build(f);
		java.util.ArrayList l = (java.util.ArrayList)LocalTask.exec(P + "BlVatIncomeSMS", new String[] {"25670615"}).value();
		// Both sellers are listed, the second after the one with the upcode row.
		assertEquals(2, l.size());
		assertEquals("0822222222", ((String[])l.get(1))[0].trim());
	}

	@Test
	public void renewalsOfNoBenefitPlansAreSummedPerUnitAndPlanGroup() throws Exception {
		// T001 is listed under the plan type the job reads; OP01 is not.
		Data.put("plantype@insure", "TANAZUP_PLAN|T001");
		Data.put("plan@insure", "T001|Tanazup|O|25600101");
		Masic.build("sppremrenewal256701@cbranch");
		String t = ";typep=O;ostatus=N;flag=2;extrapm=0;payperiod=256701;branch=001;bcode=B00000001A;plancode=";
		Rows.put("tmpover256701@cbranch", "srngno=000000000001;rpno=R1;premium=1000;salebenefit=5000" + t + "T001",
			"srngno=000000000002;rpno=R2;premium=3000;salebenefit=15000" + t + "T001",
			"srngno=000000000003;rpno=R3;premium=7000;salebenefit=70000" + t + "OP01");
		BlSppremRenewal.main(new String[] {"256701"});
		manit.Mrecord v = Masic.opens("sppremrenewal256701@cbranch");
		// the plan that keeps its benefit is left out
		assertEquals(1, v.fileSize());
		assertTrue(v.first());
		// Premiums 1000 + 3000 = 4000 and commission 200.00, with plan group 3 and type 2.
		assertEquals("001|B00000001A|3|2|4000|200.00|25610101", v.get("branch") + "|" + v.get("unitCode") + "|" + v.get("planGroup") + "|"
			+ v.get("typeOfPrem") + "|" + v.get("premium").trim() + "|" + v.get("commission").trim() + "|" + v.get("unBenefitDate"));
	}

	@Test
	public void unitLinkPoliciesByNumberOrSellerAndTheInsuredsNameRecord() throws Exception {
		Rows.put("unitlink@unitlink", "policyNo=10000001;salesID=S000000001;effectiveDate=25670101;nameID=N1",
			"policyNo=10000002;salesID=S000000001;effectiveDate=25670301", "policyNo=10000003;salesID=S000000002;effectiveDate=25670101");
		Rows.put("name@mstperson", "nameID=N1;firstName=Anan");
		String t = P + "BlSalesPolicy";
		// Mode 01 returns rows as String arrays in the layout's field order, so the salesID index
		// is read from the layout.
		java.util.ArrayList l = (java.util.ArrayList)LocalTask.exec(t, new String[] {"01", "10000003"}).value();
		assertEquals("S000000002", ((String[])l.get(0))[java.util.Arrays.asList(Masic.opens("unitlink@unitlink").layout().fieldName()).indexOf("salesID")]);
		// in force by February: the March policy is left out
		assertEquals(1, ((java.util.ArrayList)LocalTask.exec(t, new String[] {"03", "S000000001", "25670228"}).value()).size());
		// A blank date lists every policy of the seller.
		assertEquals(2, ((java.util.ArrayList)LocalTask.exec(t, new String[] {"03", "S000000001", ""}).value()).size());
		// Mode 02 returns the name record as bytes, decoded with the mstperson name layout.
		l = (java.util.ArrayList)LocalTask.exec(t, new String[] {"02", "N1"}).value();
		manit.Record r = new manit.Record(manit.Layout.of("mstperson", "name"));
		r.putBytes((byte[])l.get(0));
		assertEquals("Anan", r.get("firstName").trim());
		// An unknown policy gives an empty list.
		assertEquals(0, ((java.util.ArrayList)LocalTask.exec(t, new String[] {"01", "99999999"}).value()).size());
	}
}
