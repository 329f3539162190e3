/*
 * Runs the income jobs against record files seeded for each test and checks what they return and
 * what they leave in the files. Each test first puts rows with Rows.put or Data.put, or creates
 * empty files with Masic.build. It then runs a job, either through LocalTask.exec with the
 * parameter object the job expects or through its main method with the console output captured.
 * Last, it reads fields back by key. Expected keys are the key fields written end to end at their
 * field widths, so blanks inside a key are part of it. home runs before every test, so that no
 * test sees another test's rows.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Layout;
import manit.Masic;
import manit.Record;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.rteutility.LocalTask;

/** Jobs of rte.bl.branch.income I..Z that maintain one record file each, run as the host runs them. */
public class IncomeIZJobsTest {

	/**
	 * Prefix that turns a job's simple name into the class name LocalTask.exec takes; for example
	 * "IncomeThaiCredit" becomes "rte.bl.branch.income.IncomeThaiCredit".
	 */
	static final String P = "rte.bl.branch.income.";

	/**
	 * Runs before each test. The tests count rows with fileSize and expect lookups of keys they
	 * never put to give null, so each test needs a fresh data home that no earlier test has
	 * written to.
	 */
	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	// The bytes of a record of <file> of <db> given as "field=value;field=value".
	static byte[] rec(String db, String file, String fields) {
		// The file may be a pattern such as "bclm#" or "spt#"; the tests pass a pattern when the
		// job picks the month's file itself from its own month argument.
		Record r = new Record(Layout.of(db, file));
		// The record is blanked before any field is set, so fields not named in the string are
		// blanks in the bytes. The key-only records used for deletes rely on this.
		r.set(' ');
		// Splits each entry at its first '=', so a value may itself hold '=' and may be empty, as
		// in "amount=". An entry without '=' gives indexOf -1 and makes substring throw.
		String[] fv = fields.split(";");
		for (int i = 0; i < fv.length; i++) {
			int eq = fv[i].indexOf('=');
			r.set(fv[i].substring(0, eq), fv[i].substring(eq + 1));
		}
		// The jobs take records as raw bytes laid out by the same layout, so the test passes these
		// bytes as they are.
		return r.copy().getBytes();
	}

	/**
	 * For asserts that need only the status. The value the job answers with is dropped. In these
	 * tests 0 is success, and 1 or -1 is a refusal or an empty search, depending on the job.
	 */
	static int run(String task, Object param) {
		Result r = LocalTask.exec(P + task, param);
		return r.status();
	}

	@Test
	public void thaiCreditPayLinesAreTheNetOfEachAccountLessItsDebts() throws Exception {
		// Deposits 00012 and 00013 of branch 001 share one account, so they are expected to add up
		// to a single pay line. The branch 002 row shows that other branches are left out.
		Rows.put("incomebank@cbranch", "type=OV;branch=001;depositNo=00012;salesID=S000000001;accountNo=9999991234567890;debt=100",
			"type=OV;branch=001;depositNo=00013;salesID=S000000002;accountNo=9999991234567890;debt=0",
			"type=OV;branch=002;depositNo=00012;salesID=S000000003;accountNo=9999990000000001;debt=0");
		Rows.put("incomebankdetail@cbranch", "type=OV;branch=001;depositNo=00012;month=6701;incomeType=1;salesCode=A1;seqNo=1;income=1000;tax=30",
			"type=OV;branch=001;depositNo=00013;month=6701;incomeType=1;salesCode=A2;seqNo=1;income=500;tax=0",
			"type=OV;branch=002;depositNo=00012;month=6701;incomeType=1;salesCode=A3;seqNo=1;income=700;tax=0");
		Masic.build("person@sales");
		Masic.build("name@sales");
		Masic.build("tcrbctrl@glaccount");
		Masic.build("tcrbpay@glaccount");
		// Parameters are the branch, the pay date and the income type. The status is asserted with
		// the value as its message, so a failure shows what the job answered.
		Result r = LocalTask.exec(P + "IncomeThaiCredit", new String[] {"001", "25670131", "OV"});
		assertEquals(r.value() + "", 0, r.status());
		String[] v = (String[])r.value();
		// v[0] is the count of pay lines: one line, because both branch-001 deposits pay into the
		// same account.
		assertEquals("1", v[0]);
		// Worked total: deposit 00012 nets 1000 - 30 tax - 100 debt = 870, and deposit 00013 nets
		// 500 - 0 - 0 = 500, so the sum is 1370. v[1] gives it in hundredths, 137000, while the
		// control and pay rows hold 1370.0.
		assertEquals(137000, Integer.parseInt(v[1].trim()));
		// The control and pay rows share the key "00125670131O": branch 001, the date 25670131 and
		// "O".
		assertEquals(1370.0, Double.parseDouble(Rows.get("tcrbctrl@glaccount", "00125670131O", "totalpay")), 0);
		assertEquals(1370.0, Double.parseDouble(Rows.get("tcrbpay@glaccount", "00125670131O", "amount")), 0);
		// The account written is the last ten digits of the 16-digit accountNo 9999991234567890.
		assertEquals("1234567890", Rows.get("tcrbpay@glaccount", "00125670131O", "empAccno"));
	}

	@Test
	public void bclmAmountIsPutUpdatedAndDeletedByBranchPolicyAndClaimType() throws Exception {
		Masic.build("bclm256701@cbranch");
		// The key is branch + policyNo + typeOfClaim, "00112345678D"; each call only appends the
		// amount.
		String row = "branch=001;policyNo=12345678;typeOfClaim=D;amount=";
		assertEquals(0, run("InsertOrDeleteBclmYYYYMM", new Object[] {"INSERT", "256701", rec("cbranch", "bclm#", row + "500")}));
		// A second INSERT with the same key is refused with -1 instead of overwriting the amount.
		assertEquals(-1, run("InsertOrDeleteBclmYYYYMM", new Object[] {"INSERT", "256701", rec("cbranch", "bclm#", row + "500")}));
		// UPDATE finds the row by the same key and replaces the amount, 500 becoming 700.
		assertEquals(0, run("InsertOrDeleteBclmYYYYMM", new Object[] {"UPDATE", "256701", rec("cbranch", "bclm#", row + "700")}));
		assertEquals("700", Rows.get("bclm256701@cbranch", "00112345678D", "amount").trim());
		// DELETE needs only the key fields; the amount of 0 it carries plays no part.
		assertEquals(0, run("InsertOrDeleteBclmYYYYMM", new Object[] {"DELETE", "256701", rec("cbranch", "bclm#", row + "0")}));
		assertNull(Rows.get("bclm256701@cbranch", "00112345678D", "amount"));
	}

	@Test
	public void buildUnitRowsOfOneCodeAndMonthAreUpdatedThenDeleted() throws Exception {
		// The month's structure file holds G000000011 for seller S000000001. This strid is what
		// ends up as the stored bCode.
		Rows.put("str6701@sales", "strid=G000000011;salesID=S000000001");
		Masic.build("buildunit@cbranch");
		assertEquals(0, run("InsertOrDeleteBuildUnit", new Object[] {"INSERT",
			rec("cbranch", "buildunit", "gPersonIDBuild=P1;appointMonth=256701;bCode=G00000001;retireMonth=0")}));
		assertEquals("G000000011", Rows.get("buildunit@cbranch", "P1", "bCode"));
		// A second unit of the same code but appointMonth 256702, put straight into the file, so
		// the asserts below can show that UPDATE and DELETE stay within one month.
		Rows.put("buildunit@cbranch", "gPersonIDBuild=P2;appointMonth=256702;bCode=G000000011;retireMonth=0");
		assertEquals(0, run("InsertOrDeleteBuildUnit", new Object[] {"UPDATE",
			rec("cbranch", "buildunit", "gPersonIDBuild=P9;appointMonth=256701;bCode=G000000011;retireMonth=256712;gPersonIDLapse=L1")}));
		assertEquals("256712", Rows.get("buildunit@cbranch", "P1", "retireMonth").trim());
		assertEquals("L1", Rows.get("buildunit@cbranch", "P1", "gPersonIDLapse").trim());
		// P2's row has appointMonth 256702, so the update for 256701 leaves its retireMonth at 0.
		assertEquals("0", Rows.get("buildunit@cbranch", "P2", "retireMonth").trim());
		// The delete record has only appointMonth and bCode. It removes P1's row and keeps P2's,
		// which is in another month.
		assertEquals(0, run("InsertOrDeleteBuildUnit", new Object[] {"DELETE",
			rec("cbranch", "buildunit", "appointMonth=256701;bCode=G000000011")}));
		assertNull(Rows.get("buildunit@cbranch", "P1", "bCode"));
		assertEquals("G000000011", Rows.get("buildunit@cbranch", "P2", "bCode"));
	}

	@Test
	public void splitRowTakesBothSellersFromTheStructureAndIsUpdatedThenDeleted() throws Exception {
		// For month 256701 the job reads str6701, where each majority and split code is given a
		// seller. The G codes are eight characters, shorter than the field.
		Rows.put("str6701@sales", "strid=A000000001;salesID=S000000001", "strid=A000000002;salesID=S000000002",
			"strid=G0000041;salesID=S000000041", "strid=G0000042;salesID=S000000042");
		Masic.build("spt256701@cbranch");
		String row = "branch=001;majorityCode=A000000001;splitCode=A000000002;splitChoice=1;numberOfMonth=3;splitAmount=";
		// Refused with -1: majority code A000000009 has no row in str6701, so no seller can be
		// taken for it.
		assertEquals(-1, run("InsertOrDeleteSptYYYYMM", new Object[] {"INSERT", "256701",
			rec("cbranch", "spt#", "branch=001;majorityCode=A000000009;splitCode=A000000002")}));
		assertEquals(0, run("InsertOrDeleteSptYYYYMM", new Object[] {"INSERT", "256701", rec("cbranch", "spt#", row + "50")}));
		// Key is branch 001 + majorityCode + splitCode + splitChoice 1.
		String key = "001A000000001A0000000021";
		// Neither salesID field is in the record passed in; both come from the structure rows of
		// the two codes.
		assertEquals("S000000001", Rows.get("spt256701@cbranch", key, "majoritySalesID"));
		assertEquals("S000000002", Rows.get("spt256701@cbranch", key, "splitSalesID"));
		// UPDATE replaces splitAmount under the same key, 50 becoming 60.
		assertEquals(0, run("InsertOrDeleteSptYYYYMM", new Object[] {"UPDATE", "256701", rec("cbranch", "spt#", row + "60")}));
		assertEquals("60", Rows.get("spt256701@cbranch", key, "splitAmount").trim());
		assertEquals(0, run("InsertOrDeleteSptYYYYMM", new Object[] {"DELETE", "256701", rec("cbranch", "spt#", row + "60")}));
		assertNull(Rows.get("spt256701@cbranch", key, "splitAmount"));
		// a row of G codes, keyed with two blanks after each 8-character code
		String g = "branch=001;majorityCode=G0000041;splitCode=G0000042;splitChoice=1;numberOfMonth=3;splitAmount=";
		// The same insert, update and delete cycle as above, run again on the shorter G codes,
		// with the key spelled out with the field's blanks.
		assertEquals(0, run("InsertOrDeleteSptYYYYMM", new Object[] {"INSERT", "256701", rec("cbranch", "spt#", g + "50")}));
		assertEquals(0, run("InsertOrDeleteSptYYYYMM", new Object[] {"UPDATE", "256701", rec("cbranch", "spt#", g + "70")}));
		assertEquals("70", Rows.get("spt256701@cbranch", "001G0000041  G0000042  1", "splitAmount").trim());
		assertEquals(0, run("InsertOrDeleteSptYYYYMM", new Object[] {"DELETE", "256701", rec("cbranch", "spt#", g + "70")}));
		assertNull(Rows.get("spt256701@cbranch", "001G0000041  G0000042  1", "splitAmount"));
	}

	@Test
	public void aWithdrawalTakesItsAmountOffTheDepositAndItsDeletionPutsItBack() throws Exception {
		// The deposit's yearly row in salesincome2567 holds 1000.00 of deductAmount. The year file
		// is named from the first four digits of the month 256701.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;deductAmount=1000.00");
		Masic.build("wdwd256701@cbranch");
		// The same bytes are used for both the insert and the delete below, so the delete has the
		// withdrawal amount to give back.
		byte[] w = rec("cbranch", "wdwd#", "branch=001;depositNo=00012;withdrawDepAmount=300.00;remainDepAmount=700.00");
		assertEquals(0, run("InsertOrDeleteWdwdYYYYMM", new Object[] {"INSERT", "256701", w}));
		// 1000.00 - 300.00 = 700.00 is left on the deposit, keyed by branch + depositNo
		// "00100012".
		assertEquals("700.00", Rows.get("salesincome2567@cbranch", "00100012", "deductAmount").trim());
		assertEquals("300.00", Rows.get("wdwd256701@cbranch", "00100012", "withdrawDepAmount").trim());
		assertEquals(0, run("InsertOrDeleteWdwdYYYYMM", new Object[] {"DELETE", "256701", w}));
		// Deleting the withdrawal adds its 300.00 back, and the deposit returns to 1000.00.
		assertEquals("1000.00", Rows.get("salesincome2567@cbranch", "00100012", "deductAmount").trim());
		assertNull(Rows.get("wdwd256701@cbranch", "00100012", "depositNo"));
	}

	@Test
	public void aSecondWithdrawalOfTheDepositInTheMonthIsRefusedAndDeductsNothing() throws Exception {
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;deductAmount=1000.00");
		Masic.build("wdwd256701@cbranch");
		byte[] w = rec("cbranch", "wdwd#", "branch=001;depositNo=00012;withdrawDepAmount=300.00;remainDepAmount=700.00");
		assertEquals(0, run("InsertOrDeleteWdwdYYYYMM", new Object[] {"INSERT", "256701", w}));
		// The month file already holds a withdrawal for branch 001 and deposit 00012, so the
		// second one is refused.
		assertEquals(-1, run("InsertOrDeleteWdwdYYYYMM", new Object[] {"INSERT", "256701", w}));
		// Still 700.00: the refused insert took nothing off the deposit, so the check comes before
		// the deduction.
		assertEquals("700.00", Rows.get("salesincome2567@cbranch", "00100012", "deductAmount").trim());
	}

	@Test
	public void holdsArePutThenTheOneWithTheGivenDetailIsCancelled() throws Exception {
		Masic.build("holdperson@cbranch");
		Vector v = new Vector();
		// The two holds differ only in holdDetail, which is the last part of the key, so both rows
		// can exist side by side.
		v.addElement(rec("cbranch", "holdperson", "salesID=S000000001;holdBy=U1;holdDate=25670105;holdStatus=N;holdDetail=DEBT"));
		v.addElement(rec("cbranch", "holdperson", "salesID=S000000001;holdBy=U1;holdDate=25670105;holdStatus=N;holdDetail=LAPSE"));
		// Given a Vector of record bytes, the job puts each record as a new row.
		assertEquals(0, run("InsertOrUpdateHoldPerson", v));
		// Given five strings (salesID, holdBy and holdDetail padded to ten, holdDate, cancelling
		// user), the same job cancels the matching hold instead of putting one.
		assertEquals(0, run("InsertOrUpdateHoldPerson", new String[] {"S000000001", "U1        ", "25670105", "LAPSE     ", "U2"}));
		// The key is salesID + holdBy at ten characters + holdDate + holdDetail. The cancelled row
		// is marked "C".
		assertEquals("C", Rows.get("holdperson@cbranch", "S000000001U1        25670105LAPSE", "holdStatus"));
		assertEquals("U2", Rows.get("holdperson@cbranch", "S000000001U1        25670105LAPSE", "cancelHoldUserID").trim());
		// The DEBT hold with the same seller, user and date is left at "N", since holdDetail is
		// part of what is matched.
		assertEquals("N", Rows.get("holdperson@cbranch", "S000000001U1        25670105DEBT", "holdStatus"));
		// nothing left to cancel
		assertEquals(-1, run("InsertOrUpdateHoldPerson", new String[] {"S000000001", "U1        ", "25670105", "LAPSE     ", "U2"}));
	}

	@Test
	public void salesIncomeRowIsPutThenItsAccountUpdated() throws Exception {
		// Year file 2567 is empty and is named from the year passed as the second parameter.
		Masic.build("salesincome2567@cbranch");
		assertEquals(0, run("InsertOrUpdateSalesIncome", new Object[] {"INSERT", "2567",
			rec("cbranch", "salesincome#", "branch=001;depositNo=00012;salesID=S000000001;accountNo=111")}));
		// The UPDATE record carries another salesID and account for the same branch and deposit.
		assertEquals(0, run("InsertOrUpdateSalesIncome", new Object[] {"UPDATE", "2567",
			rec("cbranch", "salesincome#", "branch=001;depositNo=00012;salesID=S000000009;accountNo=222")}));
		// Only the account is taken from the update: accountNo becomes 222.
		assertEquals("222", Rows.get("salesincome2567@cbranch", "00100012", "accountNo").trim());
		// salesID stays as inserted, S000000001, even though the update record carried S000000009.
		assertEquals("S000000001", Rows.get("salesincome2567@cbranch", "00100012", "salesID"));
	}

	@Test
	public void printOverrideRowIsPutAsGiven() throws Exception {
		Masic.build("printoverride@cbranch");
		// The job takes the record bytes on their own, with no operation or month. The row is
		// keyed by branch alone.
		assertEquals(0, run("InsertPrintOverride", rec("cbranch", "printoverride", "branch=001;printDate=25670131")));
		assertEquals("25670131", Rows.get("printoverride@cbranch", "001", "printDate"));
	}

	@Test
	public void yearlyTargetsGiveOneTggOverrideToTheSellersGroupCode() throws Exception {
		// Data.put rows are '|'-separated values in field order. The two rows here are the year's
		// target table.
		Data.put("ovtarget@cbranch", "2567|1000|500", "2567|5000|2000");
		Rows.put("targ2567@cbranch", "salesID=S000000001;totalComMonth01=3000;totalComMonth02=2500",
			"salesID=S000000002;totalComMonth01=100");
		// S000000001 has two G strids in the month's structure, G0000001A1 and G000000011.
		// S000000002 has one, and a first-month total of only 100.
		Rows.put("str6701@sales", "strid=G0000001A1;salesID=S000000001;branchCode=001", "strid=G000000011;salesID=S000000001;branchCode=001",
			"strid=G000000022;salesID=S000000002;branchCode=001");
		Masic.build("override256701@cbranch");
		// main reports on the console, so the output is captured to check its counts and its error
		// line for the seller who gets nothing.
		String out = testutil.TaskHost.out(new Runnable() { public void run() {
			InsertTargetToOverride.main(new String[] {"2567", "01", "Y"});
		} });
		// Two sellers are read, one override is written, and S000000002 is reported as an error.
		assertTrue(out, out.contains("total=2") && out.contains("count=1") && out.contains("Error : S000000002"));
		// The override row is found under the group code G000000011 and not under G0000001A1, with
		// the amount taken from the target table.
		assertEquals("2000", Rows.get("override256701@cbranch", "001TGGG0000000111", "income").trim());
		assertEquals("S000000001", Rows.get("override256701@cbranch", "001TGGG0000000111", "salesID"));
		// No row is written for S000000002.
		assertNull(Rows.get("override256701@cbranch", "001TGGG0000000221", "income"));
	}

	@Test
	public void aTraineesVoucherAndItsCommissionRowsAreCopiedUnderTheTraineeUnpaid() throws Exception {
		Masic.build("traineesummaryvoucher@cbranch");
		Masic.build("traineedsubcomm@cbranch");
		Vector sum = new Vector();
		// Two summary rows of the same submission, which differ by typeOfPolicy, O and I.
		sum.addElement(rec("cbranch", "summaryvoucher", "submitNo=001000000001;salesID=S000000001;commission=150;typeOfPolicy=O;payStatus=Y"));
		sum.addElement(rec("cbranch", "summaryvoucher", "submitNo=001000000001;salesID=S000000001;commission=50;typeOfPolicy=I;payStatus=Y"));
		Vector com = new Vector();
		// Commission rows are built from the branch layout class directly, and rpNo is changed
		// between the two copies so that they are distinct rows.
		Record ds = new layout.branch.Rdscoms();
		ds.set("submitNo", "001000000001");
		ds.set("rpNo", "R00000000001");
		ds.set("sequenceRpno", "001");
		ds.set("bankfeeCode", "7");
		com.addElement(ds.copy().getBytes());
		ds.set("rpNo", "R00000000002");
		com.addElement(ds.copy().getBytes());
		// Parameters are the submitNo, the trainee id, the commission rows and the summary rows,
		// in that order.
		assertEquals(0, run("InsertTraineeSummaryVoucher", new Object[] {"001000000001", "T000000001", com, sum}));
		// Both summary rows are copied; neither is merged into the other.
		assertEquals(2, Masic.opens("traineesummaryvoucher@cbranch").fileSize());
		assertEquals(2, Masic.opens("traineedsubcomm@cbranch").fileSize());
		assertEquals("T000000001", Rows.get("traineesummaryvoucher@cbranch", "001000000001", "traineeID"));
		// The summary copy is keyed by submitNo + typeOfPolicy, so the O row is found with its
		// commission of 150.
		assertEquals("150", Rows.get("traineesummaryvoucher@cbranch", "001000000001O", "commission").trim());
		// The copies are written unpaid ("N") whatever payStatus the source rows had; both sources
		// here are "Y".
		assertEquals("N", Rows.get("traineesummaryvoucher@cbranch", "001000000001", "paidStatus"));
		assertEquals("T000000001", Rows.get("traineedsubcomm@cbranch", "001000000001", "traineeID"));
		// bankfeeCode of the source row is written to the copy's bankFeeCode field.
		assertEquals("7", Rows.get("traineedsubcomm@cbranch", "001000000001", "bankFeeCode").trim());
	}

	@Test
	public void uncountedPoliciesAreReadFromACsvOnceEach() throws Exception {
		java.io.File csv = new java.io.File(System.getProperty("masic.home"), "uncount.csv");
		// Line one holds two quoted values separated by a comma, and line two repeats the first
		// value without quotes. Quotes are stripped before the values are compared.
		java.nio.file.Files.write(csv.toPath(), "\"12345678\",\"22222222\"\n12345678\n".getBytes());
		Masic.build("uncountefcypolicy@salesbenefit");
		String out = testutil.TaskHost.out(new Runnable() { public void run() {
			InsertUncountEfcyPolicy.main(new String[] {csv.getPath()});
		} });
		// The repeated policy is reported as duplicated and is not put a second time.
		assertTrue(out, out.contains("duplicated policyNo: 12345678"));
		// Two distinct policies give two rows, although the file has three values.
		assertEquals(2, Masic.opens("uncountefcypolicy@salesbenefit").fileSize());
		// Every row is given the same userID, 1000001.
		assertEquals("1000001", Rows.get("uncountefcypolicy@salesbenefit", "22222222", "userID"));
	}

	@Test
	public void unpaidIncomeIsPutWhenNewChangedOnlyAsACommitAndFoundBySellerAndDay() throws Exception {
		Masic.build("unpaidincome@cbranch");
		// Key is branch 001 + date 25670131 + salesID + "1" + "01".
		String key = "00125670131S000000001101";
		assertEquals(0, run("InsertUnpaidIncome", new String[] {"001", "S000000001", "25670131", "1", "01", "0000500", "false"}));
		// Status 1: a row with this key exists and the last parameter is "false", so the new
		// amount is not written.
		assertEquals(1, run("InsertUnpaidIncome", new String[] {"001", "S000000001", "25670131", "1", "01", "0000700", "false"}));
		// The first amount, 0000500, is still stored.
		assertEquals("0000500", Rows.get("unpaidincome@cbranch", key, "unpaidAmount"));
		// With "true" the existing row is changed to 0000700.
		assertEquals(0, run("InsertUnpaidIncome", new String[] {"001", "S000000001", "25670131", "1", "01", "0000700", "true"}));
		assertEquals("0000700", Rows.get("unpaidincome@cbranch", key, "unpaidAmount"));
		// With "true" and a key that has no row (seller S000000002), the answer is 1 and nothing
		// is put.
		assertEquals(1, run("InsertUnpaidIncome", new String[] {"001", "S000000002", "25670131", "1", "01", "0000700", "true"}));
		// SearchUnpaidIncome reads them back: one amount by its whole key, or a seller's by pay month
		assertEquals("0000700", LocalTask.exec(P + "SearchUnpaidIncome", new String[] {"001", "S000000001", "25670131", "1", "01"}).value());
		// With three parameters the last one is a month, and the answer is a Vector of String[]
		// whose first three elements are the date and the two code fields.
		Vector v = (Vector)LocalTask.exec(P + "SearchUnpaidIncome", new String[] {"001", "S000000001", "256701"}).value();
		assertEquals("25670131|1|01", ((String[])v.elementAt(0))[0] + "|" + ((String[])v.elementAt(0))[1] + "|" + ((String[])v.elementAt(0))[2]);
		// No rows of that seller in month 256702 gives status 1.
		assertEquals(1, run("SearchUnpaidIncome", new String[] {"001", "S000000001", "256702"}));
	}

	@Test
	public void seizePercentsAreSavedByIncomeTypeFoundThenDeleted() throws Exception {
		Masic.build("salesseize@cbranch");
		Vector per = new Vector();
		per.addElement("10");
		per.addElement("20");
		// Operation "1" saves one row for each percent in the Vector; the position gives the
		// incomeType, so "10" is type 1 and "20" is type 2.
		assertEquals(0, run("ManageSaleSeize", new Object[] {"1", "S000000001", per}));
		// Operation "0" searches and needs no third parameter. Its value is a Vector of the
		// seller's record bytes.
		Result r = LocalTask.exec(P + "ManageSaleSeize", new Object[] {"0", "S000000001", null});
		assertEquals(0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(2, v.size());
		Record s = new Record(Layout.of("cbranch", "salesseize"));
		s.putBytes((byte[])v.elementAt(1));
		// The second row is type 2 with 20 percent, which fits the position rule of the save.
		assertEquals("2", s.get("incomeType"));
		assertEquals("20", s.get("percentSeize").trim());
		// Operation "2" deletes the seller's rows, so the search after it finds none and answers
		// 1.
		assertEquals(0, run("ManageSaleSeize", new Object[] {"2", "S000000001", null}));
		assertEquals(1, run("ManageSaleSeize", new Object[] {"0", "S000000001", null}));
	}

	@Test
	public void accruedOverridesOfTheMonthAreRebuiltPerDepositAndIncomeType() throws Exception {
		// Month 256705, branch 009. S000000001 has two OV1 rows of 100 and 50 and an OV2 row of
		// zero income. S000000002 has 70, and S000000009 has 90 but no person row.
		Rows.put("override256705@cbranch", "salesID=S000000001;branch=009;incomeType=OV1;salesCode=A1;seqNo=1;income=100",
			"salesID=S000000001;branch=009;incomeType=OV1;salesCode=A2;seqNo=1;income=50",
			"salesID=S000000002;branch=009;incomeType=OV1;salesCode=A3;seqNo=1;income=70",
			"salesID=S000000009;branch=009;incomeType=OV1;salesCode=A4;seqNo=1;income=90",
			"salesID=S000000001;branch=009;incomeType=OV2;salesCode=A1;seqNo=1;income=00000000");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012");
		// S000000002 is only in oldperson, so the job must look there too to find its deposit.
		Rows.put("oldperson@sales", "salesID=S000000002;branchCode=002;depositNo=00013");
		// accruov67 already has a row of 999.00 for the month being rebuilt and one of 5.00 for
		// 256704.
		Rows.put("accruov67@accountbranch", "branch=001;depositNo=00012;incomeMonth=256705;incomeCode=OV1;amount=999.00;quaterFlag=6",
			"branch=001;depositNo=00012;incomeMonth=256704;incomeCode=OV1;amount=5.00;quaterFlag=6");
		// Exits.run returns the program's output, including the exit line with its code.
		String out = Exits.run(ReRunAccruOV.class.getName(), "256705");
		// The one deleted row is the old 999.00 of 256705.
		assertTrue(out, out.contains("delCount = 1") && out.contains("insCount = 3") && out.endsWith("exit 0"));
		// Rebuilt per deposit and income type: S000000001's OV1 rows give 100 + 50 = 150, under
		// key branch + deposit + month + income code.
		assertEquals(150.0, Double.parseDouble(Rows.get("accruov67@accountbranch", "00100012256705OV1", "amount")), 0);
		assertEquals("6", Rows.get("accruov67@accountbranch", "00100012256705OV1", "quaterFlag"));
		// forBranch keeps the branch 009 of the override rows, while the key holds the seller's
		// own branch 001.
		assertEquals("009", Rows.get("accruov67@accountbranch", "00100012256705OV1", "forBranch"));
		// S000000002's 70 is keyed under branch 002 and deposit 00013, both taken from oldperson.
		assertEquals(70.0, Double.parseDouble(Rows.get("accruov67@accountbranch", "00200013256705OV1", "amount")), 0);
		// The 256704 row is outside the month and keeps its 5.00.
		assertEquals("5.00", Rows.get("accruov67@accountbranch", "00100012256704OV1", "amount").trim());
	}

	@Test
	public void salarySalesAreCopiedToTheTestFilesMonthByMonthBackTo255001() throws Exception {
		// Two months of source pay files. The test file for 255001 already holds a stale salary of
		// 1.00.
		Rows.put("salarysales255002@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;salary=15000.00",
			"branch=001;salesCode=A00002;salesID=S000000002;salary=9000.00");
		Rows.put("salarysales255001@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;salary=14000.00");
		Rows.put("testsalarysales255001@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;salary=1.00");
		String out = testutil.TaskHost.out(new Runnable() { public void run() {
			// Starting at 255002, the copy works back month by month to 255001.
			ReformatSalarySales.main(new String[] {"TTT", "255002"});
		} });
		// Each month copied is listed in the output.
		assertTrue(out, out.contains("255002   I"));
		assertEquals("15000.00", Rows.get("testsalarysales255002@cbranch", "001A00001", "salary").trim());
		assertEquals("9000.00", Rows.get("testsalarysales255002@cbranch", "001A00002", "salary").trim());
		// RteCheckBuildFile clears a branch's test rows, none of them posted yet
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteCheckBuildFile", new Object[] {"255002", Boolean.FALSE, Boolean.FALSE, "001"}).value());
		assertEquals(0, Masic.opens("testsalarysales255002@cbranch").fileSize());
		// build empties a test file that is there
		assertEquals("14000.00", Rows.get("testsalarysales255001@cbranch", "001A00001", "salary").trim());
		assertEquals(1, Masic.opens("testsalarysales255001@cbranch").fileSize());
	}

	@Test
	public void salesOfABranchInAPayFileComeWithTheirDepositAndName() throws Exception {
		// Branch 001 has three sellers. S000000003 has no person row, and branch 002 is there to
		// show that other branches are left out.
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;accountNo=111",
			"branch=001;salesCode=A00002;salesID=S000000002;accountNo=222", "branch=001;salesCode=A00003;salesID=S000000003",
			"branch=002;salesCode=A00001;salesID=S000000004");
		// S000000002's person row has no depositNo, so its deposit has to come from somewhere
		// else.
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;nameID=N1", "salesID=S000000002;nameID=N2", "salesID=S000000004;depositNo=00099");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// The year file for 2567 (first four digits of 256701) gives S000000002 deposit 00013.
		Rows.put("salesincome2567@cbranch", "branch=001;salesID=S000000002;depositNo=00013");
		// Parameters are the month, the branch and the base name of the pay file, to which the job
		// adds the month.
		Result r = LocalTask.exec(P + "RteGetSalesFile", new Object[] {"256701", "001", "salarysales"});
		assertEquals(0, r.status());
		Vector v = (Vector)r.value();
		// Two rows: S000000003, without a person row, is not listed.
		assertEquals(2, v.size());
		String[] a = (String[])v.elementAt(0);
		assertEquals("00012|Anan|Dee|111", a[2] + "|" + a[4] + "|" + a[5] + "|" + a[6].trim());
		// The second seller's deposit comes from salesincome, since its person row has none.
		assertEquals("00013", ((String[])v.elementAt(1))[2]);
		// Status 1 for a branch with no rows.
		assertEquals(1, LocalTask.exec(P + "RteGetSalesFile", new Object[] {"256701", "003", "salarysales"}).status());
	}

	@Test
	public void aPolicysDeliveryIsSavedOnceAndFoundWithItsOwnersName() throws Exception {
		// These files are created empty so that the job can open every file it searches. The
		// policy itself is only in ordmast.
		String[] files = {"commissionover@cbranch", "nbapplication@cbranch", "indmast@mstpolicy", "whlmast@mstpolicy",
			"universallife@universal", "unitlink@unitlink"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		Rows.put("ordmast@mstpolicy", "policyNo=12345678;nameID=N1");
		Rows.put("name@mstperson", "nameID=N1;firstName=Anan;lastName=Dee");
		// The save Vector is policyNo, temporary policy number, delivery date and user, in that
		// order.
		Vector save = new Vector();
		save.addElement("12345678");
		save.addElement("T0000001");
		save.addElement("25670110");
		save.addElement("1000001");
		// A search needs only the policyNo.
		Vector none = new Vector();
		none.addElement("12345678");
		assertEquals(0, run("RteManageFileCommission", new Object[] {"save", save, Boolean.FALSE}));
		// a delivery already dated is not saved again
		assertEquals(1, run("RteManageFileCommission", new Object[] {"save", save, Boolean.FALSE}));
		Result r = LocalTask.exec(P + "RteManageFileCommission", new Object[] {"search", none, Boolean.FALSE});
		assertEquals(0, r.status());
		String[] v = (String[])r.value();
		// Fields of the answer: 0 temporary number, 1 policy, 3 owner's first name (found through
		// ordmast's nameID in name@mstperson), 5 user, 6 date.
		assertEquals("T0000001|12345678|Anan|1000001|25670110", v[0] + "|" + v[1] + "|" + v[3].trim() + "|" + v[5] + "|" + v[6]);
		none.setElementAt("99999999", 0);
		// No delivery saved for policy 99999999 gives status 1.
		assertEquals(1, run("RteManageFileCommission", new Object[] {"search", none, Boolean.FALSE}));
	}

	static String[] pay(String salary, String seize) {
		// The 16 positional fields of a pay row: branch, salesCode, salesID, account, salary, then
		// the other amounts, with the seizure last. The value at index 8 is read back below as
		// scWelfarePM.
		return new String[] {"001", "A00001", "S000000001", "1112223334", salary, "0", "300.00", "0", "750.00", "0", "0", "0", "0", "0", "0", seize};
	}

	@Test
	public void aSalarySlipAndItsSeizureAreSavedFoundAndDeletedTogether() throws Exception {
		String file = "salarysales256701@cbranch";
		Vector rows = new Vector();
		rows.addElement(pay("15000.00", "500.00"));
		// Operation "A" adds; the third parameter, a key, is not used for adding.
		assertEquals(0, run("RteManageFileMainTain", new Object[] {"A", file, null, rows}));
		rows.setElementAt(pay("16000.00", "600.00"), 0);
		// Adding the same branch and salesCode again replaces the row instead of refusing it, so
		// salary becomes 16000.00.
		assertEquals(0, run("RteManageFileMainTain", new Object[] {"A", file, null, rows}));
		// The seizure is kept apart, in a file whose name is "seize" followed by the pay file's
		// name, under the same key.
		assertEquals("600.00", Rows.get("seizesalarysales256701@cbranch", "001A00001", "seize").trim());
		// "S" searches by branch and salesCode and answers with a Vector of record bytes.
		Result r = LocalTask.exec(P + "RteManageFileMainTain", new Object[] {"S", file, new String[] {"001", "A00001"}, null});
		assertEquals(0, r.status());
		Record slip = new Record(Layout.of("cbranch", "salarysales#"));
		slip.putBytes((byte[])((Vector)r.value()).elementAt(0));
		assertEquals("16000.00", slip.get("salary").trim());
		assertEquals("750.00", slip.get("scWelfarePM").trim());
		Vector keys = new Vector();
		keys.addElement(new String[] {"001", "A00009"});
		keys.addElement(new String[] {"001", "A00001"});
		// "P" takes a list of keys and returns only the rows found: A00009 has none, so one row
		// comes back.
		r = LocalTask.exec(P + "RteManageFileMainTain", new Object[] {"P", file, null, keys});
		assertEquals(1, ((Vector)r.value()).size());
		// "D" removes the pay row and its seizure row together.
		assertEquals(0, run("RteManageFileMainTain", new Object[] {"D", file, new String[] {"001", "A00001"}, null}));
		assertNull(Rows.get(file, "001A00001", "salary"));
		assertNull(Rows.get("seizesalarysales256701@cbranch", "001A00001", "seize"));
		// After the delete a search answers 1.
		assertEquals(1, run("RteManageFileMainTain", new Object[] {"S", file, new String[] {"001", "A00001"}, null}));
	}

	@Test
	public void theDaysSeizuresOfTheBranchAreReportedByDepositLeavingOutZeroOnes() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;branchCode=001", "salesID=S000000002;depositNo=00013;branchCode=001");
		// The fields all three seizure rows share, to which each row adds its date, seller and
		// amounts.
		String s = "incomeType=1;branch=001;submitNo=000000000000;";
		Rows.put("seizefund@cbranch", s + "seizeDate=25580110;salesID=S000000001;seizeAmount=800.00;incomeAmount=9000.00",
			s + "seizeDate=25580110;salesID=S000000002;seizeAmount=0.50",
			s + "seizeDate=25580111;salesID=S000000001;seizeAmount=700.00");
		// Created empty so that the report can open every file it reads.
		String[] files = {"salesincome2558@cbranch", "sum2558@cbranch", "oldperson@sales", "name@sales", "oldname@sales", "struct@sales", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// The report answers "1", one row for branch 001 on 25580110.
		assertEquals("1", rte.bl.branch.ReportRun.run(P + "RteReportSeizeDaily", "001", "25580110"));
		// Its row is salesID, deposit 00012, the income 9000.00 and the seizure 800.00. Runs of
		// blanks are folded to one so that the check does not depend on field widths.
		assertEquals("S000000001000129000.00 800.00 ", rte.bl.branch.ReportRun.rows().replaceAll(" +", " "));
	}

	@Test
	public void aRetiringAgentsPoliciesAndPendingCasesMoveToTheUnitHeadAndTheAgentIsNoted() throws Exception {
		// The job calls the searchsales service, so the test host starts it first.
		testutil.TaskHost.start(new String[] {"searchsales"});
		String[] files = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "unitlink@unitlink",
			"history@sales", "allmove256701@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// The accounting date 25670115 picks the move file allmove256701 from its first six
		// digits.
		Rows.put("accfile@cbranch", "yyyymmdd=25670115");
		// A000000011 hangs under unit U000000001, whose head is S000000009, the receiver of the
		// moved cases.
		Rows.put("struct@sales", "strid=A000000011;parentStrid=U000000001;salesID=S000000001", "strid=U000000001;salesID=S000000009");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012", "salesID=S000000009;branchCode=002;depositNo=00099");
		// 12345678 belongs to the retiring seller and is flagged "Y"; 22222222 belongs to another
		// seller.
		Rows.put("ordmast@mstpolicy", "policyNo=12345678;salesID=S000000001;tabianLapseFlag=Y", "policyNo=22222222;salesID=S000000002");
		// T0000001 has status C and T0000002 has status I. Only T0000001 is expected to move.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001;salesID=S000000001;applicationStatus=C",
			"tempPolicyNo=T0000002;salesID=S000000001;applicationStatus=I");
		Vector agents = new Vector();
		agents.addElement(new String[] {"A000000011", "S000000001"});
		// The first parameter is a pair of strings; the second lists the retiring agents as strid
		// and salesID.
		Result r = LocalTask.exec(P + "RetireAgent", new Object[] {new String[] {"12345678", "C1"}, agents});
		assertEquals(r.value() + "", 0, r.status());
		assertEquals("S000000009", Rows.get("ordmast@mstpolicy", "12345678", "salesID"));
		// The moved policy's flag is set from "Y" to "N".
		assertEquals("N", Rows.get("ordmast@mstpolicy", "12345678", "tabianLapseFlag"));
		assertEquals("S000000002", Rows.get("ordmast@mstpolicy", "22222222", "salesID"));
		assertEquals("S000000009", Rows.get("nbapplication@cbranch", "T0000001", "salesID"));
		assertEquals("S000000001", Rows.get("nbapplication@cbranch", "T0000002", "salesID"));
		manit.Mrecord move = Masic.opens("allmove256701@cbranch");
		// Two move rows are written; the first is read below.
		assertEquals(2, move.fileSize());
		move.start(1);
		assertTrue(move.equal("T0000001"));
		// Sender deposit comes from the retiring seller. Receiver branch and deposit come from the
		// head S000000009, and the unit from the structure parent.
		assertEquals("00012|002|00099|U000000001", move.get("senderDepositNo") + "|" + move.get("receiverBranch") + "|"
			+ move.get("receiverDepositNo") + "|" + move.get("receiverUnitCode").trim());
		// The retiring seller's history is given the strid being retired.
		assertEquals("A000000011", Rows.get("history@sales", "S000000001", "strid"));
	}

	@Test
	public void aDivisionsRemarksAreReplacedAndNumberedFromOne() throws Exception {
		// D000000001 has two remarks and D000000002 one.
		Rows.put("divremark256701@cbranch", "branch=001;divisionCode=D000000001;sequence=01;remark=old",
			"branch=001;divisionCode=D000000001;sequence=02;remark=older", "branch=001;divisionCode=D000000002;sequence=01;remark=other");
		Vector v = new Vector();
		v.addElement(new String[] {"new", ""});
		// Every remark of the division is replaced by the Vector's rows. Here one remark is given,
		// which is then numbered 01.
		assertEquals(0, run("SaveDivRemarkProcess", new Object[] {"256701", "001", "D000000001", v}));
		assertEquals("new", Rows.get("divremark256701@cbranch", "001D000000001", "remark").trim());
		assertEquals("01", Rows.get("divremark256701@cbranch", "001D000000001", "sequence").trim());
		// Two rows are left: the new one, and the other division's remark, which is untouched.
		assertEquals(2, Masic.opens("divremark256701@cbranch").fileSize());
		assertEquals("other", Rows.get("divremark256701@cbranch", "001D000000002", "remark").trim());
	}

	@Test
	public void fiveCasesOfTheMonthAreWrittenWithTheUnitHeadsNameAndTheInsuredsCitizenID() throws Exception {
		// Unit U123456780 holds the digits 12345678, which match a person's personID. U999999990
		// matches no person.
		Rows.put("five256701@cbranch", "unitCode=U123456780;branch=001;planCode=P001;policyNo=12345678;premium=1000;name=Insured",
			"unitCode=U999999990;branch=001;planCode=P001;policyNo=22222222;premium=500");
		Rows.put("person@sales", "salesID=S000000001;personID=12345678;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee;preName=1");
		// The insured's citizen id is reached through ordmast's nameID, then name@mstperson's
		// personID, then person@mstperson's referenceID.
		Rows.put("ordmast@mstpolicy", "policyNo=12345678;nameID=M1");
		Rows.put("name@mstperson", "nameID=M1;personID=P1");
		Rows.put("person@mstperson", "personID=P1;referenceID=3100000000001");
		Rows.put("brafile@commontable", "branch=001;branchName=Bangkok");
		String[] files = {"indmast@mstpolicy", "whlmast@mstpolicy", "unitlink@unitlink"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		String out = testutil.TaskHost.out(new Runnable() { public void run() { SaveFive.main(new String[] {"256701"}); } });
		// The output ends with the completion line and its two counts.
		assertTrue(out, out.contains("Program Complete : 2/1"));
		// The output file is named from the last four digits of the month and read as TIS-620 text
		// with '|' between fields.
		String five = new String(java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("masic.home"), "repsale/five6701").toPath()), "TIS-620");
		String[] c = five.split("\\|");
		// Fields 9 and 10 are the unit head's name, found through the personID in the unit code;
		// field 11 is the insured's citizen id.
		assertEquals("U123456780|12345678|Anan|Dee|3100000000001", c[1] + "|" + c[3] + "|" + c[9].trim() + "|" + c[10].trim() + "|" + c[11].trim());
		// the branch office's copy goes to five.csv with the branch name, personID and prefix
		java.io.File csv = new java.io.File("five.csv");
		try {
			SaveFiveBow.main(new String[] {"256701"});
			// Blanks before each '|' are removed so that the fields can be matched regardless of
			// their widths.
			String bow = new String(java.nio.file.Files.readAllBytes(csv.toPath()), "TIS-620").replaceAll(" +\\|", "|");
			assertTrue(bow, bow.startsWith("001|Bangkok|12345678|U123456780|"));
			// The field before the head's names is the preName code from name@sales.
			assertTrue(bow, bow.contains("|1|Anan|Dee|"));
		} finally {
			csv.delete();
		}
	}

	@Test
	public void unitsBuiltInTheMonthsAreListedByGroupWithTheHeadsNamesAndAppointmentDate() throws Exception {
		// Units of P0000001 appointed in 256702 and 256705, and of P0000002 in 256702 and 256703.
		// The 256705 unit falls outside the range scanned below.
		Rows.put("buildunit@cbranch", "gPersonIDBuild=P0000001;appointMonth=256702;bCode=G00000021;firstName=Bee;lastName=Cee",
			"gPersonIDBuild=P0000001;appointMonth=256705;bCode=G00000023;firstName=Late",
			"gPersonIDBuild=P0000002;appointMonth=256702;bCode=G00000031", "gPersonIDBuild=P0000002;appointMonth=256703;bCode=G00000032");
		Rows.put("person@sales", "salesID=S000000001;personID=P0000001;highStrid=L000000001;branchCode=001;nameID=N1",
			"salesID=S000000009;personID=P0000009;nameID=N9", "salesID=S000000002;personID=P0000002;highStrid=G0011001;branchCode=002;nameID=N9");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N9;firstName=Nop;lastName=Kay");
		// In the month's structure L000000001 sits under N000000001, which gives the names of the
		// L head and the N head in a unit's line.
		Rows.put("str6703@sales", "strid=L000000001;parentStrid=N000000001;salesID=S000000001", "strid=N000000001;salesID=S000000009",
			"strid=G123000011;parentStrid=L000000001;salesID=S000000005");
		// The history date 25661215 is the appointment date expected in the line, as 15/12/2566.
		Rows.put("history@sales", "salesID=S000000001;strid=G123000011;noteNo=01;statusDate=25661215");
		Masic.build("prenamecode@commontable");
		final java.io.File f = new java.io.File(System.getProperty("masic.home"), "unit.txt");
		// Scans months 256701 to 256703 and writes the lines to the file named by the third
		// parameter.
		ScanBuildUnit.main(new String[] {"256701", "256703", f.getPath()});
		String[] line = new String(java.nio.file.Files.readAllBytes(f.toPath()), "TIS-620").split("\n");
		// A first line, then one line for each of the three units appointed within the range.
		assertEquals(4, line.length);
		// the G seller's two units are one group, its 8-letter code asked with the field's blanks
		assertEquals("0002", line[2].split("\\|")[7]);
		// Fields: 0 branch, 2 N head, 4 L head, 5 code, 6 the unit head, 7 the number of the unit
		// in its group, 8 the date.
		String[] c = line[1].split("\\|");
		assertEquals("001|Nop Kay|Anan Dee|G123.99A|Anan Dee|0001|15/12/2566",
			c[0] + "|" + c[2].trim() + "|" + c[4].trim() + "|" + c[5] + "|" + c[6].trim() + "|" + c[7] + "|" + c[8]);
	}

	@Test
	public void aGSellersUnitIsListedUnderItsLAndNHeads() throws Exception {
		// One unit of a seller whose highStrid is an eight-character G code.
		Rows.put("buildunit@cbranch", "gPersonIDBuild=P0000002;appointMonth=256702;bCode=G00000031");
		Rows.put("person@sales", "salesID=S000000002;personID=P0000002;highStrid=G0011001;branchCode=002;nameID=N2",
			"salesID=S000000003;nameID=N3", "salesID=S000000009;nameID=N9");
		Rows.put("name@sales", "nameID=N2;firstName=Gee", "nameID=N3;firstName=Lek", "nameID=N9;firstName=Nop");
		// The G code's parent L000000001 has head S000000003, and above it N000000001 has head
		// S000000009.
		Rows.put("str6703@sales", "strid=G0011001;parentStrid=L000000001", "strid=L000000001;parentStrid=N000000001;salesID=S000000003",
			"strid=N000000001;salesID=S000000009");
		Masic.build("history@sales");
		Masic.build("prenamecode@commontable");
		java.io.File f = new java.io.File(System.getProperty("masic.home"), "unit.txt");
		ScanBuildUnit.main(new String[] {"256701", "256703", f.getPath()});
		String[] c = new String(java.nio.file.Files.readAllBytes(f.toPath()), "TIS-620").split("\n")[1].split("\\|");
		// The N head's name is in field 2 and the L head's in field 4, both reached by climbing
		// from the G code.
		assertEquals("Nop|Lek", c[2].trim() + "|" + c[4].trim());
	}

	@Test
	public void newCaseDetailsWhosePayDateIsNotTheApplicationsRecordDateAreShownAndDeleted() throws Exception {
		// The month file is named new_ncdet6701 followed by the "1" passed to the scan.
		Rows.put("new_ncdet6701" + "1@repsale", "appointBranch=001;personID=P1;payDate=25670105;submitNo=S1;policyNo=12345678",
			"appointBranch=001;personID=P2;payDate=25670106;submitNo=S2;policyNo=22222222",
			"appointBranch=001;personID=P3;payDate=25670107;submitNo=S3;policyNo=T0000003");
		// Application record dates: 12345678 is recorded on 25670110, not its pay date 25670105.
		// 22222222 matches its pay date. T0000003 is found by its temporary number, recorded on
		// 25670101 against a pay date of 25670107.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001;policyNo=12345678;recordDate=25670110",
			"tempPolicyNo=T0000002;policyNo=22222222;recordDate=25670106", "tempPolicyNo=T0000003;recordDate=25670101");
		String out = testutil.TaskHost.out(new Runnable() { public void run() {
			ScanNCDETyymm.main(new String[] {"256701", "1", "Y"});
		} });
		// P1 and P3 are reported because their dates differ. P2 matches and is not reported.
		assertTrue(out, out.contains("Bingo : ==> 001/P1") && out.contains("Bingo : ==> 001/P3") && !out.contains("/P2"));
		manit.Mrecord n = Masic.opens("new_ncdet67011@repsale");
		// With "Y" given, the two reported rows are deleted, which leaves only 22222222.
		assertEquals(1, n.fileSize());
		assertTrue(n.first());
		assertEquals("22222222", n.get("policyNo"));
	}

	@Test
	public void depositsWhoseYearTotalsDifferFromTheirManualSumRowsAreShown() throws Exception {
		// Year totals: 00012 has accumulateSalary 3000.00 and otherIncome 500. 00013 has
		// accumulateSalary 1000.00.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;accumulateSalary=3000.00;salaryTax=0;otherIncome=500;otherIncomeTax=0",
			"branch=001;depositNo=00013;accumulateSalary=1000.00;salaryTax=0;otherIncome=0;otherIncomeTax=0");
		// The sum rows that are checked are the "M" rows. The "A" row of 00013 adds 100.00, which
		// is not counted.
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;updateStatus=M;salary=1000.00;commission=200;travel=300",
			"branch=001;monthOfYear=02;depositNo=00012;period=1;updateStatus=M;salary=2000.00",
			"branch=001;monthOfYear=01;depositNo=00013;period=1;updateStatus=M;salary=900.00",
			"branch=001;monthOfYear=02;depositNo=00013;period=1;updateStatus=A;salary=100.00");
		String out = testutil.TaskHost.out(new Runnable() { public void run() {
			ScanSumSale.main(new String[] {"2567", "001"});
		} });
		// 00012 matches: salary 1000 + 2000 = 3000, and other income 200 + 300 = 500. 00013 does
		// not: 1000.00 against 900.00.
		assertTrue(out, out.contains("depositNo=00013") && !out.contains("depositNo=00012"));
		// The year total is printed with the sum it was checked against in brackets.
		assertTrue(out, out.contains("accumulateSalary : 1000.00") && out.contains("(900.00)"));
	}

	@Test
	public void aUnitsEfficiencyComesWithItsPoliciesMarkingUnitLinkedOnes() throws Exception {
		Rows.put("efcy2567@cbranch", "branch=001;unitCode=U000000001;forcePolicy=10");
		// Policies are listed from the year's test file. U000000002's policy is there to show that
		// other units are left out.
		Rows.put("testefcy2567@cbranch", "branch=001;unitCode=U000000001;status=F;policyNo=12345678",
			"branch=001;unitCode=U000000001;status=L;policyNo=22222222", "branch=001;unitCode=U000000002;status=F;policyNo=33333333");
		Rows.put("unitlink@unitlink", "policyNo=22222222");
		Result r = LocalTask.exec(P + "SearchEfcyUnit", new String[] {"2567", "001", "U000000001"});
		assertEquals(0, r.status());
		// The answer is an Object[] holding the unit's efcy row bytes in 0 and a Vector of its
		// policies in 1.
		Object[] o = (Object[])r.value();
		Record e = new Record(Layout.of("cbranch", "efcy#"));
		e.putBytes((byte[])o[0]);
		assertEquals("10", e.get("forcePolicy").trim());
		Vector v = (Vector)o[1];
		assertEquals(2, v.size());
		// The policy listed in unitlink@unitlink is marked "(L)" after its number.
		assertEquals("L|22222222(L)", ((String[])v.elementAt(1))[0] + "|" + ((String[])v.elementAt(1))[1]);
		// For a unit with no efcy row, element 0 is null.
		assertNull(((Object[])LocalTask.exec(P + "SearchEfcyUnit", new String[] {"2567", "001", "U000000009"}).value())[0]);
	}

	@Test
	public void anEmployeeIsFoundByCitizenIDUnlessRetired() throws Exception {
		Rows.put("person@srvpayroll", "personID=P1;citizenID=3100000000001", "personID=P2;citizenID=3100000000002");
		// E1 has retireDate 00000000 and so is not retired. E2 has a retire date.
		Rows.put("employee@srvpayroll", "employeeID=E1;personID=P1;retireDate=00000000", "employeeID=E2;personID=P2;retireDate=25660101");
		Result r = LocalTask.exec(P + "SearchEmployeeByCitizenID", new String[] {"3100000000001"});
		assertEquals(0, r.status());
		Record p = new Record(Layout.of("srvpayroll", "person"));
		// The answer is the person record's bytes.
		p.putBytes((byte[])r.value());
		assertEquals("P1", p.get("personID").trim());
		// A citizen id whose employee is retired answers 1, as does an unknown one.
		assertEquals(1, run("SearchEmployeeByCitizenID", new String[] {"3100000000002"}));
		assertEquals(1, run("SearchEmployeeByCitizenID", new String[] {"3100000000009"}));
	}

	@Test
	public void aPayRowMayBeChangedOnlyWhileItsUpdateMarkIsBlankOrZero() throws Exception {
		// A00001's update mark is 00000000 and A00002's is a date.
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=A00001;update=00000000", "branch=001;salesCode=A00002;update=25670131");
		assertEquals(0, run("SearchFieldUpdate", new Object[] {"salarysales256701@cbranch", new String[] {"001", "A00001"}}));
		// A dated mark answers 1: the row may not be changed.
		assertEquals(1, run("SearchFieldUpdate", new Object[] {"salarysales256701@cbranch", new String[] {"001", "A00002"}}));
	}

	@Test
	public void accruedCommissionOfEachOpenBranchIsTotalledByTypeWithPensionsApart() throws Exception {
		// Branch 002 is not open, so its accrued row of 900 is not totalled.
		Rows.put("brafile@commontable", "branch=000;opened=Y", "branch=001;opened=Y", "branch=002;opened=N");
		Rows.put("accru67@accountbranch", "branch=001;typep=I;submitNo=1;xpolicy=11111111;commission=100.75;transport=10.00;month=1",
			"branch=001;typep=X;submitNo=2;xpolicy=22222222;commission=200.50;transport=0.00;month=1",
			"branch=001;typep=O;submitNo=3;xpolicy=33333333;commission=300.00;transport=0.00;month=2",
			"branch=001;typep=O;submitNo=4;xpolicy=44444444;commission=400.00;transport=0.00;month=2",
			"branch=002;typep=I;submitNo=5;xpolicy=55555555;commission=900.00;transport=0.00;month=1");
		// Plan PN01 is listed under NEW_PENSION in the plan table, which makes policy 44444444 a
		// pension.
		Rows.put("ordmast@mstpolicy", "policyNo=44444444;planCode=PN01");
		Data.put("plantype@insure", "NEW_PENSION|PN01|00000000");
		String out = testutil.TaskHost.out(new Runnable() { public void run() { SearchBalanceAcc.main(new String[] {"2567"}); } });
		// The two O rows are split: 300.00 stays under O and the pension's 400.00 is under P. A
		// sums I, O and P to 1000.00 with the 10.00 of transport.
		assertTrue(out, out.contains("001|I|300.00|10.00") && out.contains("001|O|300.00|0.00") && out.contains("001|P|400.00|0.00")
			&& out.contains("001|A|1000.00|10.00") && !out.contains("002|") && !out.contains("000|"));
		// the detail version lists the rows themselves
		out = testutil.TaskHost.out(new Runnable() { public void run() { SearchBalanceAccDetail.main(new String[] {"2567"}); } });
		// The detail run lists the pension row with its policy number.
		assertTrue(out, out.contains("001|P|400.00") && out.contains("|44444444|"));
	}

	@Test
	public void aTraineesOverrideIsFoundFromItsCaseThenChangedAndDeleted() throws Exception {
		// Submission, receipt and temporary policy link the case to the trainee submission row,
		// and through it to seller S000000001.
		Rows.put("dsubmit@cbranch", "submitNo=001000000001;rpNo=R00000000001;tempPolicyNo=T0000001");
		Rows.put("traineesubmit@cbranch", "submitNo=001000000001;rpNo=R00000000001;salesID=S000000001;traineeID=T000000001");
		Rows.put("person@sales", "salesID=S000000001;personID=12345678");
		Rows.put("name@sales", "nameID=N1;salesID=S000000001;firstName=Anan;lastName=Dee");
		Rows.put("overtrainee2567@cbranch", "branch=001;unitCode=B12345678A;traineeID=T000000001;commission=500;comPerformance=600");
		Masic.build("changename@trainee");
		// Operation "Q" queries by year, submitNo and temporary policy number. The last parameter,
		// an amount, is empty.
		Result r = LocalTask.exec(P + "SearchOverTrainee", new String[] {"2567", "001000000001", "T0000001", "Q", "001", ""});
		assertEquals(0, r.status());
		String[] v = (String[])((Vector)r.value()).elementAt(0);
		// the unit "B" + personID + "A" and its override
		assertEquals("B12345678A|T000000001|600|500|S000000001|Anan", v[0] + "|" + v[1] + "|" + v[2].trim() + "|" + v[3].trim() + "|" + v[4] + "|" + v[5].trim());
		// Operation "U" takes the unit and trainee in place of the case and sets commission to the
		// last parameter, 700.
		assertEquals(0, run("SearchOverTrainee", new String[] {"2567", "B12345678A", "T000000001", "U", "001", "700"}));
		// The override is keyed by branch + unit + trainee.
		assertEquals("700", Rows.get("overtrainee2567@cbranch", "001B12345678AT000000001", "commission").trim());
		assertEquals(0, run("SearchOverTrainee", new String[] {"2567", "B12345678A", "T000000001", "D", "001", ""}));
		assertNull(Rows.get("overtrainee2567@cbranch", "001B12345678AT000000001", "commission"));
	}

	@Test
	public void aDivisionsPersistencyIsTheForceOverForceAndLapseOfItsCountedUnits() throws Exception {
		// The accounting date 25670115 is seeded alongside the month's efcy rows.
		Rows.put("accfile@cbranch", "yyyymmdd=25670115");
		// B000000001 and B000000002 belong to division D000000001, and B000000003 to another
		// division.
		Rows.put("struct@sales", "strid=B000000001;parentStrid=D000000001;branchCode=001", "strid=B000000002;parentStrid=D000000001;branchCode=001",
			"strid=B000000003;parentStrid=D000000009;branchCode=001");
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=B000000001;forcePolicy=90;lapsePolicy=10;countFlag=1",
			"branch=001;unitCode=B000000002;forcePolicy=50;lapsePolicy=50;countFlag=2",
			"branch=001;unitCode=B000000003;forcePolicy=1;lapsePolicy=99;countFlag=1");
		// For a division the answer is force, lapse and the persistency percent.
		String[] v = (String[])LocalTask.exec(P + "SearchPercentEfcy", new String[] {"256701", "D000000001"}).value();
		// Only units with countFlag 1 are counted, so only B000000001 is: 90 / (90 + 10) x 100 =
		// 90.00. Leading zeros of the percent are stripped before comparing.
		assertEquals("90|10|90.00", v[0].trim() + "|" + v[1].trim() + "|" + v[2].replaceFirst("^0+(\\d)", "$1"));
		v = (String[])LocalTask.exec(P + "SearchPercentEfcy", new String[] {"256701", "B000000002"}).value();
		// Given a unit code, the answer is that unit's own force and lapse, counted or not.
		assertEquals("50|50", v[0].trim() + "|" + v[1].trim());
	}

	@Test
	public void aDepositsTaxChangeIsShownOnceThenMarkedPrinted() throws Exception {
		// The job reads the current year's income file, so the test names the file from the first
		// four characters of the system date.
		String year = utility.support.DateInfo.sysDate().substring(0, 4);
		Rows.put("salesincome" + year + "@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accumulateSalary=1000.00;otherIncome=500.00;"
			+ "salaryTax=10.00;otherIncomeTax=5.00", "branch=001;depositNo=00013;salesID=S000000002");
		Data.put("taxrate@cbranch", "S000000001|Y|N|5");
		Result r = LocalTask.exec(P + "SearchPrintTaxChange", new String[] {"001", "00012"});
		assertEquals(0, r.status());
		String[] v = (String[])((Vector)r.value()).elementAt(0);
		// Income 1000.00 + 500.00 = 1500.00 and tax 10.00 + 5.00 = 15.00, shown with the rate 5
		// from the seller's taxrate row.
		assertEquals("1500.00|15.00|5|N", v[0] + "|" + v[1] + "|" + v[2].trim() + "|" + v[4]);
		// Once shown, the taxrate row is marked "P".
		assertEquals("P", Rows.get("taxrate@cbranch", "S000000001", "printStatus"));
		// Deposit 00013's seller has no taxrate row, so the answer is -1.
		assertEquals(-1, run("SearchPrintTaxChange", new String[] {"001", "00013"}));
	}

	@Test
	public void agentsUnderADepartmentAreListedWithTheirEmail() throws Exception {
		// All three codes are under L506S. The third ends in "X" rather than "T".
		Rows.put("upcode@rsale", "strid=A00000001T;lstrid=L506S;salesID=S000000001;bstrid=B1;dstrid=D1;gstrid=G1",
			"strid=A00000002T;lstrid=L506S;salesID=S000000002", "strid=A00000003X;lstrid=L506S;salesID=S000000001");
		// S000000002 has no nameID, and its citizen id has no email row.
		Rows.put("person@sales", "salesID=S000000001;citizenID=3100000000001;nameID=N1", "salesID=S000000002;citizenID=3100000000002");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("email@tlsales", "idNo=3100000000001;email_address=anan@example.com");
		Masic.build("oldperson@sales");
		Masic.build("oldname@sales");
		Masic.build("prenamecode@commontable");
		String out = testutil.TaskHost.out(new Runnable() { public void run() { SearchStridAFromStridL.main(new String[] {"L506S"}); } });
		// Each listed agent shows its strid, the bstrid after it, the name and the email found by
		// citizen id.
		assertTrue(out, out.contains("A00000001T|B1") && out.contains("|Anan") && out.contains("|anan@example.com"));
		// The missing name or email is reported as "not found". The code ending in "X" is not
		// listed.
		assertTrue(out, out.contains("not found") && !out.contains("A00000003X"));
	}

	@Test
	public void divisionsOfDepartmentL107UAreShownWithTheirCommission() throws Exception {
		// Only D000000001 is a division under L107U. B000000001 shares the department but is not a
		// division, and D000000002 is under L999U.
		Rows.put("upcode6701@rsale", "strid=D000000001;lstrid=L107U;branchCode=001", "strid=B000000001;lstrid=L107U;branchCode=001",
			"strid=D000000002;lstrid=L999U;branchCode=001");
		// Commissions of both divisions; only the first should be printed.
		Rows.put("div256701@cbranch", "branch=001;divisionCode=D000000001;commission=50000.00", "branch=001;divisionCode=D000000002;commission=1.00");
		String out = testutil.TaskHost.out(new Runnable() { public void run() { SearchStridDFromStridL.main(new String[] {"256701"}); } });
		assertTrue(out, out.contains("D000000001|50000.00") && !out.contains("D000000002") && out.contains("Success"));
	}

	@Test
	public void aUnitsEfficiencyRowComesWithItsHeadsNameFromThePersonInTheCode() throws Exception {
		// The head's personID 12345678 is the digits inside unit code U12345678X.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U12345678X;forcePolicy=7");
		Rows.put("person@sales", "salesID=S000000001;personID=12345678;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		String[] files = {"oldperson@sales", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// The answer is an Object[] holding the efcy row bytes and a Vector with the head's name.
		Object[] o = (Object[])LocalTask.exec(P + "SearchTabian", new String[] {"256701", "001", "U12345678X"}).value();
		Record e = new Record(Layout.of("cbranch", "efcy#"));
		e.putBytes((byte[])o[0]);
		assertEquals("7", e.get("forcePolicy").trim());
		assertEquals("Anan Dee", ((String[])((Vector)o[1]).elementAt(0))[0].replaceAll(" +", " ").trim());
		// A unit with no efcy row gives null in element 0.
		assertNull(((Object[])LocalTask.exec(P + "SearchTabian", new String[] {"256701", "001", "U99999999X"}).value())[0]);
	}

	@Test
	public void aTraineeIsFoundByIdAndATrainersTraineesAllTogether() throws Exception {
		// Trainee rows as trainee id, trainer id, nameID and a status. Name rows end with the
		// nameID.
		Data.put("trainee@trainee", "T000000001|R000000001|N1|A", "T000000002|R000000001|N2|A", "T000000003|R000000002|N3|A");
		Data.put("name@trainee", "|Anan|Dee|N1", "|Bee|Cee|N2");
		// Mode "E" searches by the trainee id in the third parameter and leaves the second empty.
		Result r = LocalTask.exec(P + "SearchTrainee", new String[] {"E", "", "T000000001"});
		assertEquals("Anan Dee", ((String[])((Vector)r.value()).elementAt(0))[2].trim());
		// Mode "A" lists all trainees of the trainer in the second parameter: two for R000000001.
		Vector v = (Vector)LocalTask.exec(P + "SearchTrainee", new String[] {"A", "R000000001", ""}).value();
		assertEquals(2, v.size());
		assertEquals("T000000002", ((String[])v.elementAt(1))[1]);
		// Any other mode answers -1.
		assertEquals(-1, run("SearchTrainee", new String[] {"X", "", ""}));
	}

	@Test
	public void anEmployeesSeizureIsWorkedOutFromTheCourtOrdersOnItsCitizenID() throws Exception {
		// E0001's personID is a 13-digit citizen id. E0002's is "12", which is not one.
		Rows.put("employee@srvpayroll", "employeeID=E0001;personID=3100000000001", "employeeID=E0002;personID=12");
		Masic.build("name@srvpayroll");
		// A court order on that citizen id at rate 20, started 25500101 with no end date, status
		// A.
		Rows.put("impoundperson@lawdata", "citizenID=3100000000001;lawCode=01;caseNo=C1;seizeType=P;rate=20;startDate=25500101;endDate=00000000;status=A");
		Masic.build("impoundtransaction@lawdata");
		String out = testutil.TaskHost.out(new Runnable() { public void run() { TestSeize.main(new String[] {"S", "E0001", "5000"}); } });
		// Seizure on 5000: 20 percent of 5000 is 1000.00.
		assertTrue(out, out.contains("premium <seize>: 1000.00"));
		out = testutil.TaskHost.out(new Runnable() { public void run() { TestSeize.main(new String[] {"S", "E0002", "5000"}); } });
		// The short id is refused as a citizen id and nothing is seized.
		assertTrue(out, out.contains("Citizen is not correct") && out.contains("premium <seize>: 0"));
	}

	@Test
	public void aUnitsMonthOverrideRowsComeAfterItsHeadsName() throws Exception {
		Rows.put("str6701@sales", "strid=B000000001;salesID=S000000001");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		String[] files = {"oldperson@sales", "oldname@sales"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// One override row of unit B000000001 in month 256701.
		Rows.put("tmpover256701@cbranch", "bcode=B000000001;srngno=000001;rpno=R00000000001;policyno=12345678;premium=1000;branch=001");
		Result r = LocalTask.exec(P + "SearchTmpover", new String[] {"256701", "B000000001"});
		assertEquals(0, r.status());
		// The answer is an ArrayList: first the head's row (salesID, name), then one row per
		// override.
		java.util.ArrayList l = (java.util.ArrayList)r.value();
		assertEquals(2, l.size());
		assertEquals("S000000001|Anan", ((String[])l.get(0))[0] + "|" + ((String[])l.get(0))[2].trim());
		// Element 4 of an override row is its policy number.
		assertEquals("12345678", ((String[])l.get(1))[4]);
		// A unit with no override rows answers 1.
		assertEquals(1, run("SearchTmpover", new String[] {"256701", "B000000009"}));
	}

	@Test
	public void aUnitPromotedWithItsThaiPiboonPremiumGoesToTheOverrideFileOfTheMonthBefore() throws Exception {
		Rows.put("brafile@commontable", "branch=001;opened=Y");
		// The chain climbs from unit B00000001V through D, G and H to L0001, which is its own
		// parent.
		Rows.put("struct@sales", "strid=L0001;parentStrid=L0001;branchCode=001", "strid=H0001;parentStrid=L0001;branchCode=001",
			"strid=G0000001;parentStrid=H0001;branchCode=001", "strid=D000000001;parentStrid=G0000001;branchCode=001",
			"strid=B00000001V;parentStrid=D000000001;salesID=S000000001;branchCode=001");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;highStrid=B00000001V");
		// Promotion needs 3000.00. The next row gives a tpbRate of 1000.00 for the same code type
		// and position.
		Rows.put("condprom@sales", "codeType=DV;position=BV;flag=N;startMonth=256601;rate=3000.00");
		Rows.put("condtpb@sales", "codeType=DV;position=BV;tpbRate=1000.00");
		// The efcy row of 256706 gives the unit 9 in force and 1 lapsed.
		Rows.put("efcy256706@cbranch", "branch=001;unitCode=B00000001V;salesID=S000000001;forcePolicy=9;lapsePolicy=1");
		// Pay files are created for months 01 to 06. Commission rows of 800.00 go into 04, 05 and
		// 06 only, three months in all.
		for (int m = 1; m <= 6; m++) {
			Masic.build("spprem25670" + m + "@cbranch");
			Masic.build("over25670" + m + "@cbranch");
			if (m >= 4)
				Rows.put("over25670" + m + "@cbranch", "branch=001;unitCode=B00000001V;salesID=S000000001;iCommission=800.00");
		}
		// 3 x 800 of commission falls short of 3000; 700 of Thai Piboon premium, under the 1000 that may count, makes it up
		Rows.put("premiumtpb256706@thaipiboon", "strid=B00000001V;premium=700.00");
		String[] files = {"askyyyymm@cbranch", "indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal",
			"name@mstperson", "person@mstperson", "rider@mstpolicy", "nbapplication@cbranch", "nbinsured@cbranch", "irctrl@receipt",
			"orctrl@receipt", "wrctrl@receipt", "trpctrl@receipt", "olducrp@insuredocument", "olductrp@insuredocument",
			"license@license", "name@sales", "tpbforoverride256706@thaipiboon", "div256706@cbranch", "str6706@sales"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// Given 256707, the job works on the month before, 256706, and writes to
		// tpbforoverride256706.
		assertEquals(0, run("RunGetDataForPromSales", new String[] {"256707"}));
		// Key is branch 001 + unit B00000001V + "P" padded with blanks.
		String tpb = "tpbforoverride256706@thaipiboon", key = "001B00000001VP   ";
		assertEquals("S000000001", Rows.get(tpb, key, "salesID"));
		assertEquals(700.0, Double.parseDouble(Rows.get(tpb, key, "tpbPremium")), 0);
		// 2400 is the three months of commission; the 700 of premium is kept apart in tpbPremium.
		assertEquals(2400.0, Double.parseDouble(Rows.get(tpb, key, "commission")), 0);
		// without the month's division file the division pass fails after the unit pass: the run answers failure
		Masic.remove("div256706@cbranch");
		assertEquals(-1, run("RunGetDataForPromSales", new String[] {"256707"}));
	}
}
