/*
 * Each test fills the files a batch job reads, using add for single rows or Data.put for rows of
 * fields in order. It then runs the job's main by name and checks the printed text, the rows left
 * in a file, or a text file the job wrote. add builds a missing file before inserting, rows reads
 * a file back in key order as one string, and text reads a written file and deletes it. A few
 * tests swap a public static list of a library class for a small one and restore the old list
 * after the run. creditPayments and sales seed data shared by several tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;

import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import testutil.Exits;
import utility.branch.SMSaleException;
import utility.branch.income.OV;
import utility.cfile.CFile;

// Batch scripts of the default package not run by ScriptsTest, each through its main on its own
// data (Exits.out catches their exits and prints).
public class ScriptJobsTest {

	/**
	 * Runs before every test, so each test starts from Data.freshHome and not from files an
	 * earlier test added.
	 */
	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	// Runs cls.main(args) and returns what it printed, "\r" dropped.
	static String run(final String cls, final String... args) throws Exception {
		return Exits.out(new Exits.Main() {
			public void run() throws Exception {
				try {
					// getDeclaredMethod with setAccessible reaches main even where it is not
					// public. The cast to Object passes args as the single String[] argument
					// instead of spreading it over varargs.
					java.lang.reflect.Method m = Class.forName(cls).getDeclaredMethod("main", String[].class);
					m.setAccessible(true);
					m.invoke(null, (Object) args);
				} catch (InvocationTargetException e) {
					// The exception main threw is rethrown unwrapped, so Exits.out and the test
					// see the job's own exception rather than InvocationTargetException.
					throw (Exception) e.getCause();
				}
			}
		}).replace("\r", "");
	}

	// The given fields of every row of a file, side by side, a space after each row.
	static String rows(String file, String... fields) throws Exception {
		Mrecord r = CFile.opens(file);
		String s = "";
		// Fields are trimmed and joined with commas, and every row ends in a space: two rows with
		// fields a,b and c,d give "a,b c,d ". An empty file gives "".
		for (boolean b = r.first(); b; b = r.next()) {
			for (int i = 0; i < fields.length; i++)
				s += r.get(fields[i]).trim() + (i + 1 < fields.length ? "," : " ");
		}
		return s;
	}

	// Adds one row to a file (built when missing) from "field=value" pairs.
	static void add(String file, String... fv) throws Exception {
		CFile.build(true, file);
		Mrecord r = CFile.opens(file);
		// Each pair is split at its first '=', so a value may itself contain '='. The fields not
		// named keep whatever set(' ') left in them.
		r.set(' ');
		for (int i = 0; i < fv.length; i++)
			r.set(fv[i].substring(0, fv[i].indexOf('=')), fv[i].substring(fv[i].indexOf('=') + 1));
		// A row the file does not insert fails the test, with the file name and the first pair as
		// the message.
		assertTrue(file + " " + fv[0], r.insert());
	}

	/**
	 * A missing file makes readAllBytes throw before the delete, so a test that expects output
	 * fails when none was written.
	 */
	static String text(String path) throws Exception {
		File f = new File(path);
		String s = new String(Files.readAllBytes(f.toPath()));
		f.delete();
		return s;
	}

	/**
	 * The two static groups are swapped for short lists and restored in finally, even when the run
	 * throws. S1 is in both groups and S2 only in the second. The expected files hold S1:1 twice
	 * in the first group's file, S2:2 in the second group's file, and nothing in the third.
	 */
	@Test
	public void exceptionSalesAreSortedIntoTheFileOfTheirGroup() throws Exception {
		String[] one = SMSaleException.GSaleMesureI, two = SMSaleException.GSaleMesureII;
		SMSaleException.GSaleMesureI = new String[] {"S1"};
		SMSaleException.GSaleMesureII = new String[] {"S2", "S1"};
		try {
			run("AutoTestCase7284", "S");
		} finally {
			SMSaleException.GSaleMesureI = one;
			SMSaleException.GSaleMesureII = two;
		}
		assertEquals("S1:1\r\nS1:1\r\n", text("GSaleMesureI.text"));
		assertEquals("S2:2\r\n", text("GSaleMesureII.text"));
		assertEquals("", text("GSaleMesureO.text"));
	}

	/**
	 * Both old rows are copied with branch, date, cheque number and amount, while accCode is empty
	 * in each; the old bank codes do not appear.
	 */
	@Test
	public void oldBranchChequesAreCopiedWithoutAccCode() throws Exception {
		Data.put("oldbrachq@cbranch", "001|25670105|BANK1|C1|10000001|100", "002|25670106|BANK2|C2|10000002|200");
		CFile.build("brachq@cbranch");
		run("BlCopyBrachq");
		assertEquals("001,25670105,,C1,100 002,25670106,,C2,200 ",
				rows("brachq@cbranch", "branch", "chequeDate", "accCode", "chequeNo", "amount"));
	}

	@Test
	public void submitsOfBranches931To939WithTheFixedReceiptAreListed() throws Exception {
		Data.put("dsubmit@cbranch", "S1|RP1|REF1|||||||25560629||P||O||931|25560628",
				"S2|RP2|REF2|||||||25560629||P||O||940|25560628", "S3|RP3|REF3|||||||25560629||P||I||935|25560628",
				"S4|RP1|REF4|||||||25560630||P||O||932|25560628");
		Data.put("orctrl@receipt", "RP1|0001|||P|25560629|25560701", "RP2|0001|||P|25560629|25560701");
		Data.put("irctrl@receipt", "RP3|0001||A|25560629|25560701");
		String o = run("CheckBranchErrSysDate", "25560629", "25560628");
		assertTrue(o, o.contains("\n931:25560629:25560628:S1          :RP1         :P:REF1        \n"));
		assertFalse(o, o.contains("S2 ") || o.contains("S3 ") || o.contains("S4 "));
	}

	/**
	 * T1 has three dsubmit rows with statuses B, N and B, and the output flags its N row. It names
	 * T2 for its owner branch 002, names T3 for its pay day, and reports 0000000009 as missing
	 * from nbapplication. The closing 150 can only be 100 + 50 from the B100 and N050 rows, so the
	 * B007 row adds nothing.
	 */
	@Test
	public void premiumsOfListedApplicationsOfTheBranchAndDayAreSummed() throws Exception {
		add("nbapplication@cbranch", "tempPolicyNo=T1", "payDate=25670105", "caseOwnerBranch=001", "tempRpNo=000000000001");
		add("nbapplication@cbranch", "tempPolicyNo=T2", "payDate=25670105", "caseOwnerBranch=002", "tempRpNo=000000000002");
		add("nbapplication@cbranch", "tempPolicyNo=T3", "payDate=25670106", "caseOwnerBranch=001", "tempRpNo=000000000003");
		// Each code is a status letter followed by a premium: "N050" gives status N and premium
		// 050.
		String[] st = {"B100", "N050", "B007"};
		for (int i = 0; i < 3; i++)
			add("dsubmit@cbranch", "submitNo=S1", "rpNo=R" + i, "tempPolicyNo=T1", "currentStatus=" + st[i].charAt(0),
					"premium=" + st[i].substring(1));
		CFile.build("cheque@cbranch");
		// The list in the working folder holds ten-digit numbers, and the output shows them padded
		// to the twelve digits of tempRpNo.
		Files.write(new File("tempRpNo.txt").toPath(), "0000000001\n0000000002\n0000000003\n0000000009\n".getBytes());
		String o;
		try {
			o = run("CheckCondition", "25670105", "001");
		} finally {
			new File("tempRpNo.txt").delete();
		}
		assertTrue(o, o.contains("currentStatus : N  000000000001  T1"));
		assertTrue(o, o.contains("caseOwnerBranch != 001 : 000000000002"));
		assertTrue(o, o.contains("payDate : 000000000003  T3"));
		assertTrue(o, o.contains("Not Found nbapplication :   000000000009"));
		assertTrue(o, o.endsWith("\n150\n"));
	}

	/**
	 * B1's debit and credit are both 100, B2 has 100 against 50, B3 has no acctrn line, and B4's
	 * tmptrn row is of another day. So only B2 and B3 are reported, and the count 0000003 matches
	 * the three tmptrn rows of the argument day.
	 */
	@Test
	public void booksWhoseDebitsAndCreditsDifferOrHaveNoLinesAreReported() throws Exception {
		for (int i = 1; i <= 3; i++)
			add("tmptrn@ovdebt", "date=25670105", "book_no=B" + i, "seq_no=01");
		add("tmptrn@ovdebt", "date=25670106", "book_no=B4", "seq_no=01");
		// Each entry is book, sequence, D or C flag, and amount.
		String[] acc = {"B1,01,D,100", "B1,02,C,100", "B2,01,D,100", "B2,02,C,50", "B4,01,D,9"};
		for (int i = 0; i < acc.length; i++) {
			String[] a = acc[i].split(",");
			add("acctrn@ovdebt", "date=25670105", "book_no=" + a[0], "seq_no=" + a[1], "dc_flag=" + a[2], "amt=" + a[3]);
		}
		String o = run("CheckDebitCredit", "25670105");
		assertTrue(o, o.startsWith("debit != credit ==>  25670105 B2"));
		assertTrue(o, o.contains("debit = 100 credit = 50\ntmp no acctrn ==>  25670105 B3"));
		assertTrue(o, o.contains("Complete 25670105 count = 0000003"));
		assertFalse(o, o.contains("B1") || o.contains("B4"));
	}

	/**
	 * X1's com of 13000.00 is its icom 10000 plus its ocom 3000, and Y1's 26000.00 is 20000 plus
	 * 6000. Y2 has no osal row and shows no com. X2, with a sep2 of 0, is not listed.
	 */
	@Test
	public void splitStrandsAreListedWithTheirCommissionAndFlags() throws Exception {
		add("division6701@ovdebt", "strid=X1", "branch=001", "sep2=1");
		add("division6701@ovdebt", "strid=X2", "branch=001", "sep2=0");
		add("osal6701@ovdebt", "strid=X1", "icom=10000", "ocom=3000");
		add("osal6701@ovdebt", "strid=Y1", "icom=20000", "ocom=6000");
		add("separate6701@ovdebt", "type=S", "strid=X1", "new_strid=Y1");
		add("separate6701@ovdebt", "type=S", "strid=X1", "new_strid=Y2");
		String o = run("CheckDiv", "6701");
		assertTrue(o, o.startsWith("001  X1         com = 13000.00  split =  1             ?\n"));
		assertTrue(o, o.contains("Y1          com =  26000.00  ?\n"));
		assertTrue(o, o.contains(" Y2        \n"));
		assertFalse(o, o.contains("X2"));
	}

	/**
	 * Each file gets three submits: S?1 with a temp policy, S?2 whose voucher has updateStatus A,
	 * and S?3 with another pay day. All six vouchers go into the one summaryvoucher file. Only S01
	 * and S11 are expected, and S11 is followed by its P11.
	 */
	@Test
	public void submitsOfTheFixedDaysWithAMarkedVoucherAreListedFromBothFiles() throws Exception {
		String[] f = {"dsubmit@cbranch", "cdsubmit@cbranch"};
		for (int i = 0; i < 2; i++) {
			add(f[i], "submitNo=S" + i + "1", "rpNo=R", "sysDate=25560629", "payDate=25560701", "typeOfPolicy=O",
					"payStatus=P", "submitBranch=001", "tempPolicyNo=P" + i + "1");
			add(f[i], "submitNo=S" + i + "2", "rpNo=R", "sysDate=25560629", "payDate=25560701", "typeOfPolicy=O",
					"payStatus=P", "submitBranch=001");
			add(f[i], "submitNo=S" + i + "3", "rpNo=R", "sysDate=25560629", "payDate=25560702", "typeOfPolicy=O",
					"payStatus=P", "submitBranch=001");
			for (int j = 1; j <= 3; j++)
				add("summaryvoucher@cbranch", "submitNo=S" + i + j, "typeOfPolicy=O", "payStatus=P",
						"updateStatus=" + (j == 2 ? "A" : "M"));
		}
		String o = run("CheckDsub");
		assertTrue(o, o.contains("\n001 S01          25560629  25560701"));
		assertTrue(o, o.contains("\n001 S11          25560629  25560701  P11 "));
		assertFalse(o, o.contains("S02") || o.contains("S03") || o.contains("S12") || o.contains("S13"));
	}

	/**
	 * Only the first move is of branch 112 on the day the job looks for; the second is a day later
	 * and the third is of branch 113. The output starts and ends with that one move's fields.
	 */
	@Test
	public void movesOfBranch112OnTheFixedDayArePrinted() throws Exception {
		add("allmove255510@cbranch", "branch=112", "senderBranch=112", "senderDepositNo=00001", "policyNo=10000001",
				"moveDate=25551004", "senderSalesID=S1");
		add("allmove255510@cbranch", "branch=112", "senderBranch=112", "senderDepositNo=00001", "policyNo=10000002",
				"moveDate=25551005");
		add("allmove255510@cbranch", "branch=113", "senderBranch=113", "senderDepositNo=00001", "policyNo=10000003",
				"moveDate=25551004");
		String o = run("CheckMoveFor112");
		assertTrue(o, o.startsWith("112 senderDepositNo = 00001 sendSaleID = S1 "));
		assertTrue(o, o.endsWith(" policyNo = 10000001 moveDate =  25551004\n"));
	}

	/**
	 * Certificate 2's idNo leads through person@sales to P2, whose salesvat row is of type 408, so
	 * certificate 2 is listed and kept. Certificate 1's P1 has no salesvat row, and in this run
	 * with Y it is deleted from both referencetax2555 and taxcer55.
	 */
	@Test
	public void taxCertificatesOfSalesWithout408VatAreListedAndDeleted() throws Exception {
		for (int i = 1; i <= 2; i++) {
			add("referencetax2555@cbranch", "branch=001", "taxno=00000" + i, "referenceIncome=SUB" + i);
			add("taxcer55@accountbranch", "branch=001", "taxno=00000" + i, "taxdate=25551205", "idno=ID" + i);
			add("person@sales", "salesID=P" + i, "citizenID=ID" + i);
		}
		add("salesvat@sales", "salesID=P2", "vatType=408", "startDate=25550101");
		CFile.build("taxdet55@accountbranch");
		String o = run("CheckReferenceTaxError", "255512", "Y");
		assertTrue(o, o.contains("40(8) submitno: SUB2          branch: 001  taxno: 000002  salesID: P2"));
		assertTrue(o, o.contains("delete submitno: SUB1          branch: 001  taxno: 000001"));
		assertEquals("SUB2 ", rows("referencetax2555@cbranch", "referenceIncome"));
		assertEquals("000002 ", rows("taxcer55@accountbranch", "taxno"));
	}

	/**
	 * X1's com of 51000.00 is 50000 plus 1000. Its H strand Y2 prints before its S strand Y1,
	 * though Y1 was added first. X2 has no sep3 and is not printed.
	 */
	@Test
	public void splitRegionsAreListedWithTheirHAndSStrands() throws Exception {
		add("region6701@ovdebt", "strid=X1", "branch=001", "sep3=1");
		add("region6701@ovdebt", "strid=X2", "branch=001");
		add("osal6701@ovdebt", "strid=X1", "icom=50000", "ocom=1000");
		add("separate6701@ovdebt", "type=S", "strid=X1", "new_strid=Y1");
		add("separate6701@ovdebt", "type=H", "strid=X1", "new_strid=Y2");
		assertEquals("001  X1         com = 51000.00  split2 =               split3 = 1             ?\n\t\tY2        \n"
				+ "\t\tY1        \n\n", run("CheckReg", "6701"));
	}

	/**
	 * Only majority code X1 has a region row, so its two splits are copied with payFlag Y and X2's
	 * Y3 is not copied.
	 */
	@Test
	public void splitsOfARegionAreCopiedIntoItsDetailFilePaid() throws Exception {
		add("region6701@ovdebt", "strid=X1", "branch=001");
		add("spt6701@cbranch", "branch=001", "majorityCode=X1", "splitCode=Y1", "splitDate=25670105");
		add("spt6701@cbranch", "branch=001", "majorityCode=X1", "splitCode=Y2", "splitDate=25670106");
		add("spt6701@cbranch", "branch=001", "majorityCode=X2", "splitCode=Y3", "splitDate=25670107");
		run("LoadRegionDetail", "6701");
		assertEquals("X1,Y1,Y X1,Y2,Y ", rows("regiondetail6701@ovdebt", "majorityCode", "splitCode", "payFlag"));
	}

	/**
	 * Both submits are in the input, but only the branch 931 submit moves. Its sysDate becomes the
	 * receipt's printedDate, its performanceYYMM becomes the first six digits of that date, and
	 * its receipt and voucher move with it. Branch 001's rows keep the old day and an empty
	 * performanceYYMM.
	 */
	@Test
	public void listedSubmitsOfTheFixedDayAreMovedToTheNextDay() throws Exception {
		add("dsubmit@cbranch", "submitNo=001560000001", "rpNo=000000000001", "typeOfPolicy=O", "submitBranch=931",
				"sysDate=25560629");
		add("dsubmit@cbranch", "submitNo=001560000002", "rpNo=000000000002", "typeOfPolicy=O", "submitBranch=001",
				"sysDate=25560629");
		for (int i = 1; i <= 2; i++) {
			add("orctrl@receipt", "rpNo=00000000000" + i, "currentStatus=P", "sysDate=25560629", "printedDate=25560701");
			add("summaryvoucher@cbranch", "submitNo=00156000000" + i, "submitDate=25560629");
		}
		// The file is made in /tmp and the job is given only its name. Each line's fifth and sixth
		// fields are a submit and its receipt.
		File in = File.createTempFile("upd", ".txt", new File("/tmp"));
		Files.write(in.toPath(), "a:b:c:d:001560000001:000000000001\na:b:c:d:001560000002:000000000002\n".getBytes());
		String o = run("CheckUpdateDsubmit", in.getName());
		in.delete();
		assertTrue(o, o.contains("OK: 931:25560629:        :001560000001:"));
		assertEquals("25560701,255607 25560629, ", rows("dsubmit@cbranch", "sysDate", "performanceYYMM"));
		assertEquals("25560701 25560629 ", rows("orctrl@receipt", "sysDate"));
		assertEquals("25560701 25560629 ", rows("summaryvoucher@cbranch", "submitDate"));
	}

	/**
	 * Submit 1 has no voucher, and submit 2's voucher must keep its day, so the change does not
	 * land on another submit's row.
	 */
	@Test
	public void aSubmitWithoutAVoucherLeavesTheNextSubmitsVoucherAsItIs() throws Exception {
		add("dsubmit@cbranch", "submitNo=001560000001", "rpNo=000000000001", "typeOfPolicy=O", "submitBranch=931",
				"sysDate=25560629");
		add("orctrl@receipt", "rpNo=000000000001", "currentStatus=P", "sysDate=25560629", "printedDate=25560701");
		add("summaryvoucher@cbranch", "submitNo=001560000002", "submitDate=25560629");
		File in = File.createTempFile("upd", ".txt", new File("/tmp"));
		Files.write(in.toPath(), "a:b:c:d:001560000001:000000000001\n".getBytes());
		run("CheckUpdateDsubmit", in.getName());
		in.delete();
		assertEquals("001560000002,25560629 ", rows("summaryvoucher@cbranch", "submitNo", "submitDate"));
	}

	/**
	 * Only the S1 row is of type EXP with no deposit number; S2 has a deposit and S3 is of type
	 * COM. Its key prints as branch 001 then the sysDate, padded before EXP.
	 */
	@Test
	public void expenseRowsWithoutDepositAreListed() throws Exception {
		add("tsum256001@cbranch", "incomeCode=EXP", "branch=001", "sysDate=25600105", "salesID=S1", "income=300");
		add("tsum256001@cbranch", "incomeCode=EXP", "branch=001", "sysDate=25600106", "depositNo=00001", "salesID=S2");
		add("tsum256001@cbranch", "incomeCode=COM", "branch=001", "sysDate=25600107", "salesID=S3");
		String o = run("Checktsum", "256001");
		assertTrue(o, o.contains("\nKey :00125600105     EXP | salesID : S1         | income : 300 "));
		assertFalse(o, o.contains("S2") || o.contains("S3"));
	}

	/**
	 * The expense parts give 200 + 150 - 50 = 300 for P1, equal to its income, and 400 + 150 - 50
	 * = 500 for P2, against its 999. In this run with Y, the job marks P1 math and P2 notmath and
	 * sets P2's income to 500.00.
	 */
	@Test
	public void expenseIncomeIsCheckedAgainstTheExpenseFileAndMended() throws Exception {
		add("tsum256001@cbranch", "incomeCode=EXP", "branch=001", "sysDate=25600105", "salesID=P1", "income=300",
				"incomeOfMonth=256001", "updateStatus=N");
		add("tsum256001@cbranch", "incomeCode=EXP", "branch=001", "sysDate=25600106", "salesID=P2", "income=999",
				"incomeOfMonth=256001", "updateStatus=N");
		for (int i = 1; i <= 2; i++) {
			add("person@sales", "salesID=P" + i, "personID=ID" + i);
			add("newexpense2560@love", "month=01", "personID=ID" + i, "expensePart1=" + (i * 200), "expensePart2=150",
					"receiptPart3=50");
		}
		String o = run("ChecktsumExpense", "256001", "Y");
		assertTrue(o, o.contains("P1        ,300       ,") && o.contains("EXP,math\n"));
		assertTrue(o, o.contains("P2        ,999       ,") && o.contains("EXP,notmath\nupdate done"));
		assertEquals("300 500.00 ", rows("tsum256001@cbranch", "income"));
	}

	/**
	 * S1's fund and welfare agree in both files, while S2's welfare is 5 against 6. The output has
	 * two lines, and the second is S2's, with code C2 and deposit 00002.
	 */
	@Test
	public void salaryRowsWhoseFundOrWelfareDiffersFromSalesIncomeArePrinted() throws Exception {
		add("salaryemployee255601@cbranch", "branch=001", "salesID=S1", "salesCode=C1", "providentFund=100", "scWelfarePM=5");
		add("salaryemployee255601@cbranch", "branch=001", "salesID=S2", "salesCode=C2", "providentFund=100", "scWelfarePM=5");
		add("salesincome2556@cbranch", "branch=001", "salesID=S1", "depositNo=00001", "providentFund=100", "scWelfarePM=5");
		add("salesincome2556@cbranch", "branch=001", "salesID=S2", "depositNo=00002", "providentFund=100", "scWelfarePM=6");
		String o = run("ChkSalarySaleIncome");
		String[] line = o.split("\n");
		assertEquals(2, line.length);
		assertTrue(o, line[1].startsWith("001  C2      S2          00002      100"));
	}

	/**
	 * Branch 002 is not open, so E2 is left out. Of branch 001's splits, A1 sorts before D, so
	 * only E1 is listed, on one line ending in its split date.
	 */
	@Test
	public void splitsOfOpenBranchesAfterTheDPrefixAreListed() throws Exception {
		add("brafile@commontable", "branch=001", "opened=Y");
		add("brafile@commontable", "branch=002", "opened=N");
		add("spt6701@cbranch", "branch=001", "majorityCode=A1", "splitCode=C1");
		add("spt6701@cbranch", "branch=001", "majorityCode=E1", "splitCode=C2", "splitDate=25670105");
		add("spt6701@cbranch", "branch=002", "majorityCode=E2", "splitCode=C3");
		String o = run("ChkSpt", "6701");
		assertTrue(o, o.startsWith("001 E1         C2   "));
		assertTrue(o, o.endsWith(" 25670105\n"));
		assertEquals(1, o.split("\n").length);
	}

	@Test
	public void premiumReturnsOfOpenBranchesForTheMonthAreListed() throws Exception {
		// the yearly vret file (vret####, keyed by branch and month; the monthly files of vret# by deposit)
		add("brafile@commontable", "branch=001", "opened=Y");
		add("brafile@commontable", "branch=002", "opened=N");
		add("vret2560@cbranch", "branch=001", "month=01", "indPremium=100", "ordPremium=200", "updateStatus=Y");
		add("vret2560@cbranch", "branch=001", "month=02", "indPremium=300");
		add("vret2560@cbranch", "branch=002", "month=01", "indPremium=400");
		// Only branch 001's month-01 row is printed; the month-02 row and closed branch 002 are
		// not. The printed line carries both premiums and the update status.
		assertEquals("001 01 100           200           Y\n", run("ChkVret", "256001"));
	}

	/**
	 * Of the three rows on the job's day, P1's policy is in ordmast and is kept, while P2 and P4
	 * are deleted. P3's row is of the day before and stays. rows returns them in key order, so the
	 * earlier day comes first.
	 */
	@Test
	public void bankRowsOfTheFixedDayWhosePolicyIsGoneAreDeleted() throws Exception {
		add("ordmast@mstpolicy", "policyNo=P1");
		String[] r = {"25581231,P1", "25581231,P2", "25581231,P4", "25581230,P3"};
		for (int i = 0; i < r.length; i++)
			add("datlpaybank2558@receipt", "bankCode=014", "periodicDate=" + r[i].substring(0, 8),
					"policyNo=" + r[i].substring(9));
		run("Clear");
		assertEquals("014,25581230,P3 014,25581231,P1 ", rows("datlpaybank2558@receipt", "bankCode", "periodicDate", "policyNo"));
	}

	/**
	 * Both temp policies get the same rows in every file. The argument is temp policy 00000001,
	 * whose nbapplication row carries application 000000001. Afterwards every file holds only the
	 * rows of temp policy 00000002 or application 000000002, including both of its address rows,
	 * and voucher S1 is removed along with submit S1.
	 */
	@Test
	public void aTemporaryPolicyIsClearedFromNewBusinessAndUnderwriting() throws Exception {
		String[] nb = {"nbinsured", "nbperson", "nbbeneficiary", "nbtelephone"};
		for (int k = 1; k <= 2; k++) {
			add("nbapplication@cbranch", "tempPolicyNo=0000000" + k, "yymm=6701", "applicationNo=00000000" + k);
			for (int i = 0; i < nb.length; i++)
				add(nb[i] + "@cbranch", "tempPolicyNo=0000000" + k);
			add("nbaddress@cbranch", "tempPolicyNo=0000000" + k, "addressType=I", "sequence=1");
			add("dsubmit@cbranch", "submitNo=S" + k, "tempPolicyNo=0000000" + k);
			add("summaryvoucher@cbranch", "submitNo=S" + k);
			add("appln6701@cunderwrite", "applicationNo=00000000" + k);
			add("adr6701@cunderwrite", "applicationNo=00000000" + k, "sequence=0001");
			add("adr6701@cunderwrite", "applicationNo=00000000" + k, "sequence=0002");
			add("phone6701@cunderwrite", "applicationNo=00000000" + k);
			add("bnf6701@cunderwrite", "applicationNo=00000000" + k);
			add("person6701@cunderwrite", "applicationNo=00000000" + k);
		}
		run("ClearOIC", "00000001");
		String[] f = {"nbapplication", "nbinsured", "nbperson", "nbbeneficiary", "nbtelephone", "nbaddress", "dsubmit"};
		for (int i = 0; i < f.length; i++)
			assertEquals(f[i], "00000002 ", rows(f[i] + "@cbranch", "tempPolicyNo"));
		assertEquals("S2 ", rows("summaryvoucher@cbranch", "submitNo"));
		assertEquals("000000002 000000002 ", rows("adr6701@cunderwrite", "applicationNo"));
		f = new String[] {"appln", "phone", "bnf", "person"};
		for (int i = 0; i < f.length; i++)
			assertEquals(f[i], "000000002 ", rows(f[i] + "6701@cunderwrite", "applicationNo"));
	}

	/**
	 * Only T1's submit has the ADJ prefix. T1 gets remark sequence 01 whose detail ends with that
	 * submit number, and T2 gets no remark. Both remark files are built empty beforehand.
	 */
	@Test
	public void adjustmentSubmitsGetARemarkNamingTheSubmit() throws Exception {
		add("dsubmit@cbranch", "submitNo=ADJ000000001", "tempPolicyNo=T1");
		add("dsubmit@cbranch", "submitNo=001670000001", "tempPolicyNo=T2");
		add("nbapplication@cbranch", "tempPolicyNo=T1", "recordDate=25670105");
		add("nbapplication@cbranch", "tempPolicyNo=T2", "recordDate=25670105");
		CFile.build("nbremark256701@cbranch");
		CFile.build("nbremarkdetail256701@cbranch");
		run("ClearRemark");
		assertEquals("T1,01 ", rows("nbremark256701@cbranch", "tempPolicyNo", "sequence"));
		String d = rows("nbremarkdetail256701@cbranch", "tempPolicyNo", "messageText");
		assertTrue(d, d.startsWith("T1,") && d.endsWith(" ADJ000000001 "));
	}

	/**
	 * The swapped list holds only branch 001 and the argument is B, so A0001 and branch 002's
	 * B0004 are left out. B0001 has no unit row and shows 0000000, and B0002 shows its ov_1 of
	 * 100. The closing line lists the 100 and 200 of the two unit rows.
	 */
	@Test
	public void unitsOfFloodedBranchesAreCountedByCommission() throws Exception {
		String[] kept = OV.branch_special_255409_255410;
		OV.branch_special_255409_255410 = new String[] {"001"};
		String[] u = {"A0001,001,9000", "B0001,001,2000", "B0002,001,3000", "B0003,001,4000", "B0004,002,9000"};
		for (int i = 0; i < u.length; i++) {
			String[] a = u[i].split(",");
			add("osal5509@ovdebt", "strid=" + a[0], "branch=" + a[1], "icom=" + a[2], "ocom=0");
		}
		add("unit5509@ovdebt", "strid=B0002", "ov_1=100");
		add("unit5509@ovdebt", "strid=B0003", "ov_1=200");
		String o = run("CountFlooding", "5509", "B");
		OV.branch_special_255409_255410 = kept;
		assertTrue(o, o.startsWith("001;B0001     ;2000.00;0000000\n001;B0002     ;3000.00;100"));
		assertTrue(o, o.endsWith("\nUnit : 1  1 1 100 200\n"));
		assertFalse(o, o.contains("A0001") || o.contains("B0004"));
	}

	/**
	 * The list names 001670000001, which has two receipts, and 001670000009, which is in no file;
	 * the result file holds only the first. Both receipts of 001670000001 and its voucher with
	 * rwPremium 100 move to the current files, while 001670000002 stays in the year files.
	 */
	@Test
	public void submitsListedAreMovedBackFromTheYearFiles() throws Exception {
		add("dsubmit67@cbranch", "submitNo=001670000001", "rpNo=R1");
		add("dsubmit67@cbranch", "submitNo=001670000001", "rpNo=R2");
		add("dsubmit67@cbranch", "submitNo=001670000002", "rpNo=R3");
		add("summaryvoucher67@cbranch", "submitNo=001670000001", "rwPremium=100");
		add("summaryvoucher67@cbranch", "submitNo=001670000002");
		CFile.build("dsubmit@cbranch");
		CFile.build("summaryvoucher@cbranch");
		Files.write(new File("dsreverse.txt").toPath(), "001670000001\n001670000009\n".getBytes());
		try {
			run("DSReverse", "67", "dsreverse.txt", "0", "23.59.59");
			assertEquals("001670000001\r\n", text("Result_dsreverse.txt"));
		} finally {
			new File("dsreverse.txt").delete();
		}
		assertEquals("R1 R2 ", rows("dsubmit@cbranch", "rpNo"));
		assertEquals("R3 ", rows("dsubmit67@cbranch", "rpNo"));
		assertEquals("001670000001,100 ", rows("summaryvoucher@cbranch", "submitNo", "rwPremium"));
		assertEquals("001670000002 ", rows("summaryvoucher67@cbranch", "submitNo"));
	}

	/**
	 * Each branch gets a credit row of type 7, a cash row of type 1, a type-1 row of statuses B
	 * and B for 9, and a year-file row of type 2. Job i is expected to total branch b[i] alone:
	 * for GetDMCredit that is 200, 20 and 2. No 9 appears in any total.
	 */
	@Test
	public void creditCashAndOtherPremiumsOfTheYearAreSummedByChannel() throws Exception {
		String[] b = {"001", "802", "805"};
		for (int i = 0; i < b.length; i++) {
			add("brafile@commontable", "branch=" + b[i]);
			add("dsubmit@cbranch", "submitNo=S" + i + "1", "forBranch=" + b[i], "sysDate=25670105", "currentStatus=B",
					"originalStatus=N", "paymentType=7", "premium=" + (i + 1) + "00");
			add("dsubmit@cbranch", "submitNo=S" + i + "2", "forBranch=" + b[i], "sysDate=25670105", "currentStatus=P",
					"originalStatus=N", "paymentType=1", "premium=" + (i + 1) + "0");
			add("dsubmit@cbranch", "submitNo=S" + i + "3", "forBranch=" + b[i], "sysDate=25670105", "currentStatus=B",
					"originalStatus=B", "paymentType=1", "premium=9");
			add("dsubmit67@cbranch", "submitNo=S" + i + "4", "forBranch=" + b[i], "sysDate=25670201", "currentStatus=E",
					"originalStatus=A", "paymentType=2", "premium=" + (i + 1));
		}
		String[] job = {"GetAgentCredit", "GetDMCredit", "GetBankCredit"};
		for (int i = 0; i < job.length; i++) {
			String o = run(job[i], "2567");
			assertTrue(job[i] + o, o.contains(" creditAmount = " + (i + 1) + "00\n cashAmount   = " + (i + 1) + "0\n otherAmount  = "
					+ (i + 1) + "\n"));
		}
	}

	/**
	 * The 256703 row is outside the months given. P1 has a row in each of the two months, giving
	 * one insert and one update, and P2 gives one insert. P1, owner 1, shows 100.00 of trans type
	 * 1 and 50.00 of trans type 2; P2, owner 2, shows 30.00.
	 */
	@Test
	public void monthlyCreditUseIsTotalledByOwnerAndPolicy() throws Exception {
		add("credit256701@information", "policyNo=P1", "typeOfPolicy=O", "owner=1", "transType=1", "useAmnt=100.00");
		add("credit256701@information", "policyNo=P2", "typeOfPolicy=I", "owner=2", "transType=1", "useAmnt=30.00");
		add("credit256702@information", "policyNo=P1", "typeOfPolicy=O", "owner=1", "transType=2", "useAmnt=50.00");
		add("credit256703@information", "policyNo=P3", "typeOfPolicy=O", "owner=1", "transType=1", "useAmnt=1.00");
		String o = run("GetCreditInfo", "256701", "256702");
		assertTrue(o, o.contains("total insert : 2\ntotal update : 1\n"));
		assertTrue(o, o.contains("I Banc  : 30.00:0.00\n"));
		assertTrue(o, o.contains("O Agent : 100.00:50.00\n"));
		assertTrue(o, o.contains("total policy of agent  : 1\ntotal policy of banc   : 0\n"));
		assertTrue(o, o.contains("total policy of agent  : 0\ntotal policy of banc   : 1\n"));
	}

	@Test
	public void creditCardPremiumsAreSummedByPlanCardAndYear() throws Exception {
		String[] r = {"N,25670105,S1,100,P1,C,O,0101", "N,25670106,S2,50,P2,E,O,0101", "R,25670107,S3,30,P3,E,O,0101",
				"R,25670108,S4,20,P4,E,O,0201", "N,25660105,S5,7,P5,C,O,0101"};
		for (int i = 0; i < r.length; i++) {
			String[] a = r[i].split(",");
			add("dsubmitinfo@information", "payStatus=" + a[0], "sysDate=" + a[1], "planCode=AA01", "submitNo=" + a[2],
					"premium=" + a[3], "submitBranch=001", "paymentID=" + a[4], "cardForm=" + a[5], "typeOfPolicy=" + a[6],
					"payPeriod=" + a[7]);
		}
		add("credit@cbranch", "submitBranch=001", "paymentID=P1", "creditNo=4567890001");
		add("creditbin@cbranch", "bin=456789", "bank=BAY");
		CFile.build("indmast@mstpolicy");
		// S5 is of the year before, and its 7 is in no column. P1's card number starts with the
		// six digits of the creditbin row's bin.
		String o = run("GetCreditText", "2567").replace(" ", "");
		// B: edc 100; N: ord 50; first year N: ord 30; renewal N: ord 20 (a new row starts both amounts at 0)
		assertTrue(o, o.contains("\nAA01:100:0:0:50:F:0:0:0:30:R:0:0:0:20\n"));
	}

	/**
	 * The submit's own period is 256701 while its indmast row holds 256801, and the 30 is expected
	 * in the first-year group.
	 */
	@Test
	public void anIndividualPaymentIsFirstYearByItsOwnPeriod() throws Exception {
		add("dsubmitinfo@information", "payStatus=R", "sysDate=25670107", "planCode=AA01", "submitNo=S3", "premium=30",
				"submitBranch=001", "paymentID=P3", "cardForm=E", "typeOfPolicy=I", "payPeriod=256701",
				"tempPolicyNo=00000003");
		add("indmast@mstpolicy", "policyNo=00000003", "effectiveDate=25661201", "payPeriod=256801");
		CFile.build("credit@cbranch");
		CFile.build("creditbin@cbranch");
		String o = run("GetCreditText", "2567").replace(" ", "");
		assertTrue(o, o.contains("\nAA01:0:0:0:0:F:0:0:0:30:R:0:0:0:0\n"));
	}

	/**
	 * Indmast 10000002 has the earlier period 255705 and ordmast 20000002 is due a day before the
	 * others, so each section lists one policy. 20000003 belongs to another seller.
	 */
	@Test
	public void policiesOfASaleDueFromTheFixedDateAreListed() throws Exception {
		add("indmast@mstpolicy", "salesID=S000000001", "policyNo=10000001", "branch=001", "payPeriod=255706");
		add("indmast@mstpolicy", "salesID=S000000001", "policyNo=10000002", "branch=001", "payPeriod=255705");
		add("ordmast@mstpolicy", "salesID=S000000001", "policyNo=20000001", "branch=001", "mode=1", "payPeriod=5701",
				"dueDate=25570701");
		add("ordmast@mstpolicy", "salesID=S000000001", "policyNo=20000002", "branch=001", "dueDate=25570630");
		add("ordmast@mstpolicy", "salesID=S000000002", "policyNo=20000003", "branch=001", "dueDate=25580101");
		CFile.build("salesvat@sales");
		String o = run("GetDetailSale", "S000000001");
		assertTrue(o, o.contains("IND =======\nbranch : policyNo : mode : payPeriod : dueDate\n"
				+ "001    : 10000001 : 0    : 255706     : 25570701\n="));
		assertTrue(o, o.endsWith("dueDate\n001    : 20000001 : 1    : 5701       : 25570701\n"));
	}

	/**
	 * Deposit 00001's two details sum to 150.00 income and 15.00 tax. Deposit 00002's row is dated
	 * in the next month, 00003 has no incomebank row and is reported as not found, and the type-31
	 * detail is not counted, so one row reaches the temp file.
	 */
	@Test
	public void incomeOfATypeIsTotalledByDepositForTheMonth() throws Exception {
		add("incomebank@cbranch", "type=30", "branch=001", "depositNo=00001", "salesID=S1", "payDate=25670105");
		add("incomebank@cbranch", "type=30", "branch=001", "depositNo=00002", "salesID=S2", "payDate=25670205");
		String[] d = {"00001,0001,0000000100,000000010", "00001,0002,0000000050,000000005", "00002,0001,0000000070,000000007",
				"00003,0001,0000000009,000000001"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("incomebankdetail@cbranch", "type=30", "branch=001", "depositNo=" + a[0], "seqNo=" + a[1], "income=" + a[2],
					"tax=" + a[3]);
		}
		add("incomebankdetail@cbranch", "type=31", "branch=001", "depositNo=00001", "income=1");
		String o = run("GetIncomeBankDetail", "30", "256701", "N");
		assertTrue(o, o.contains("salesID incomebank not found: 30 001 00003"));
		assertTrue(o, o.contains("\nbranch: 001  depositNo: 00001  salesID: S1          income: 0000150.00   tax: 0000015.00   date: 25670105\n"));
		assertTrue(o, o.contains("temp.fileSize(): 1\nsuccessful"));
	}

	/**
	 * Ordmast 20000001 is listed, while 20000002 is due a month earlier and 20000003 has a
	 * lifePremium of 400 instead of 600. Indmast 10000002 has status L. The 00009 is the seller's
	 * deposit number, and the output has five lines.
	 */
	@Test
	public void inForcePoliciesOfASaleFromThePremiumFloorAreListed() throws Exception {
		add("person@sales", "salesID=S000000001", "depositNo=00009");
		add("ordmast@mstpolicy", "salesID=S000000001", "policyNo=20000001", "branch=001", "policyStatus1=I",
				"dueDate=25561201", "lifePremium=600");
		add("ordmast@mstpolicy", "salesID=S000000001", "policyNo=20000002", "branch=001", "policyStatus1=I",
				"dueDate=25561101", "lifePremium=600");
		add("ordmast@mstpolicy", "salesID=S000000001", "policyNo=20000003", "branch=001", "policyStatus1=I",
				"dueDate=25561201", "lifePremium=400");
		add("indmast@mstpolicy", "salesID=S000000001", "policyNo=10000001", "branch=001", "policyStatus1=I",
				"payDate=25570101", "lifePremium=500");
		add("indmast@mstpolicy", "salesID=S000000001", "policyNo=10000002", "branch=001", "policyStatus1=L",
				"payDate=25570101", "lifePremium=500");
		CFile.build("whlmast@mstpolicy");
		String o = run("GetPolicyOfSale", "S000000001");
		assertTrue(o, o.contains("001 00009 O ---- >> policyNo : 20000001"));
		assertTrue(o, o.contains("001 00009 I ---- >> policyNo : 10000001"));
		assertEquals(o, 5, o.split("\n").length);
	}

	/**
	 * P2's row has status C, P3's row is of the year before, and P4's branch 002 is closed, so S1
	 * and S5 remain. The second field is 2 for S1, whose dsubmit row names forBranch 804, and 1
	 * for S5, whose row names none.
	 */
	@Test
	public void creditPaymentsOfTheYearAreListedWithTheirChannel() throws Exception {
		add("brafile@commontable", "branch=001", "opened=Y");
		add("brafile@commontable", "branch=002", "opened=N");
		add("brafile@commontable", "branch=003", "opened=Y");
		String[] c = {"001,25670105,P1,00000001,S1, ", "001,25670106,P2,00000002,S2,C", "001,25660106,P3,00000003,S3, ",
				"002,25670105,P4,00000004,S4, ", "003,25670107,P5,00000005,S5, "};
		for (int i = 0; i < c.length; i++) {
			String[] a = c[i].split(",");
			add("credit@cbranch", "branch=" + a[0], "sysDate=" + a[1], "paymentID=" + a[2], "reference=" + a[3],
					"submitNo=" + a[4], "status=" + a[5], "amount=100");
		}
		add("dsubmit@cbranch", "submitNo=S1", "rpNo=R1", "tempPolicyNo=00000001", "forBranch=804", "typeOfPolicy=O",
				"sysDate=25670105");
		add("dsubmit@cbranch", "submitNo=S1", "rpNo=R2", "tempPolicyNo=00000009", "forBranch=804");
		add("dsubmit67@cbranch", "submitNo=S2", "rpNo=R3", "tempPolicyNo=00000002");
		add("dsubmit@cbranch", "submitNo=S4", "rpNo=R4", "tempPolicyNo=00000004", "typeOfPolicy=O", "sysDate=25670105");
		add("dsubmit@cbranch", "submitNo=S5", "rpNo=R5", "tempPolicyNo=00000005", "typeOfPolicy=O", "sysDate=25670107");
		assertEquals("256701:2:O:00000001    :100       :S1          :25670105\n"
				+ "256701:1:O:00000005    :100       :S5          :25670107\n", run("PrepareCredit", "25670101", "2567", "25671231"));
	}

	/**
	 * The one row prints with its fields padded and joined by bars.
	 */
	@Test
	public void tpbPremiumsOfNovember2556ArePrinted() throws Exception {
		add("premiumtpb255611@thaipiboon", "citizenID=1", "branch=001", "depositNo=00001", "strid=X1", "policyNO=10000001",
				"premium=100");
		assertEquals("001|00001|X1        |10000001|100         \n", run("PrintTPBPremium"));
	}

	/**
	 * Submits 1 and 2 are both set back to one earlier day, in dsubmit and summaryvoucher alike,
	 * while submit 3, already dated before that day, keeps its date. DS = 2 counts the two.
	 */
	@Test
	public void submitsAfterMay2552GetTheFixedSysDate() throws Exception {
		String[] d = {"001520000001,25520501", "001520000002,25520601", "001520000003,25520429"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=" + a[0], "rpNo=R", "sysDate=" + a[1], "payStatus=N");
			add("summaryvoucher@cbranch", "submitNo=" + a[0], "submitDate=" + a[1]);
		}
		add("ac25520515@cbranch", "submitNo=001520000001", "branch=001");
		CFile.build("ac25520430@cbranch");
		String o = run("ReSysDate");
		assertTrue(o, o.contains("N 001520000001 : :   true false\n"));
		assertTrue(o, o.endsWith("DS = 2\n"));
		assertEquals("25520430 25520430 25520429 ", rows("dsubmit@cbranch", "sysDate"));
		assertEquals("25520430 25520430 25520429 ", rows("summaryvoucher@cbranch", "submitDate"));
	}

	/**
	 * Of the listed policies only 10000001 is in force; 10000002 has status L and 10000003 has no
	 * row. The answer file is named Ans + the argument + .txt, here Anspolicies.txt.txt.
	 */
	@Test
	public void inForcePoliciesOfTheListAreWrittenWithTheirSale() throws Exception {
		add("ordmast@mstpolicy", "policyNo=10000001", "policyStatus1=I", "payPeriod=256701", "salesID=S1", "branch=001",
				"mode=1");
		add("ordmast@mstpolicy", "policyNo=10000002", "policyStatus1=L");
		Files.write(new File("policies.txt").toPath(), "10000001:x\n10000002:x\n10000003:x\n".getBytes());
		try {
			run("ReadPolicy", "policies.txt");
			assertEquals("10000001:256701:S1        :001:mode1\r\n", text("Anspolicies.txt.txt"));
		} finally {
			new File("policies.txt").delete();
		}
	}

	/**
	 * Reference 0001 of department 5210 goes to the C files and 0002 of 5220 goes to the F files,
	 * both flagged Y and Y. 0003's 9999 is reported as an error, and expense 0009 has no expref
	 * row. 0002's remark follows it to the F file, and the C remark file stays empty.
	 */
	@Test
	public void expenseClaimsAreSplitIntoTheFilesOfTheirDepartment() throws Exception {
		add("expref2554@cbranch", "referenceNo=0001", "employeeID=E000001", "departCode=5210", "name=A");
		add("expref2554@cbranch", "referenceNo=0002", "employeeID=E000002", "departCode=5220", "name=B");
		add("expref2554@cbranch", "referenceNo=0003", "employeeID=E000003", "departCode=9999");
		add("expense2554@cbranch", "referenceNo=0001", "employeeID=E000001", "seq=01", "fare=100");
		add("expense2554@cbranch", "referenceNo=0002", "employeeID=E000002", "seq=01", "fare=200");
		add("expense2554@cbranch", "referenceNo=0009", "employeeID=E000009", "seq=01");
		add("expenseremark2554@cbranch", "referenceNo=0002", "sequence=0001", "remark=R2");
		CFile.build("staff@cbranch");
		String o = run("ReformatDirectory", "2554");
		assertTrue(o, o.contains("ERROR departCode:9999:(expref)ref=0003"));
		assertTrue(o, o.contains("can not find data in expref : ref=0009"));
		assertEquals("0001,5210,Y,Y ", rows("exprefC2554@cbranch", "referenceNo", "departCode", "flag", "pStatus"));
		assertEquals("0002,5220,Y,Y ", rows("exprefF2554@cbranch", "referenceNo", "departCode", "flag", "pStatus"));
		assertEquals("0001,100 ", rows("expenseC2554@cbranch", "referenceNo", "fare"));
		assertEquals("0002,200 ", rows("expenseF2554@cbranch", "referenceNo", "fare"));
		assertEquals("0002,R2 ", rows("expenseremarkF2554@cbranch", "referenceNo", "remark"));
		assertEquals("", rows("expenseremarkC2554@cbranch", "referenceNo"));
	}

	@Test
	public void policiesOfABranchWithTheStatusAreListed() throws Exception {
		String[] p = {"ordmast,10000001,001,I", "ordmast,10000002,001,L", "ordmast,10000003,002,I", "indmast,20000001,001,I"};
		for (int i = 0; i < p.length; i++) {
			String[] a = p[i].split(",");
			add(a[0] + "@mstpolicy", "policyNo=" + a[1], "branch=" + a[2], "policyStatus1=" + a[3], "dueDate=25670105");
		}
		assertEquals("001\nI\nordmast@mstpolicy\n10000001\n", run("RteGetPolicyByStatus", "001", "I"));
		assertEquals("001\nI\nI\nindmast@mstpolicy\n20000001 25670105\n", run("RtePolicyDue", "001", "I", "I"));
	}

	/**
	 * The warn file of period 5602 names all three policies plus a fourth with no ordmast row.
	 * Only 10000001 is listed, since 10000002 is due a month later and 10000003 is of branch 002.
	 * The period prints padded to six.
	 */
	@Test
	public void riderOfferPoliciesOfABranchDueBeforeTheCutOffAreListed() throws Exception {
		String[] p = {"10000001,001,25560301", "10000002,001,25560401", "10000003,002,25560301"};
		for (int i = 0; i < p.length; i++) {
			String[] a = p[i].split(",");
			add("ordmast@mstpolicy", "policyNo=" + a[0], "branch=" + a[1], "dueDate=" + a[2], "mode=1", "payPeriod=5602");
			add("warn_rideroffer255602@receipt", "policyNo=" + a[0]);
		}
		add("warn_rideroffer255602@receipt", "policyNo=10000009");
		assertEquals("001\n10000001:1:25560301:5602  \n", run("RteGetRiderOfferForBranch", "001"));
	}

	/**
	 * SA's total of 300 is 100 + 200 from its two rows of card form O; its form-E row's 400 is not
	 * included. SC, under strand D0001, has one row of 500.
	 */
	@Test
	public void creditOfOtherFormIsTotalledPerSellerOfAGroupDivisionOrLine() throws Exception {
		String[] c = {"S1,P1,SA,O", "S2,P2,SA,O", "S3,P3,SB,O", "S4,P4,SA,E", "S5,P5,SC,O"};
		for (int i = 0; i < c.length; i++) {
			String[] a = c[i].split(",");
			add("credit@cbranch", "branch=001", "sysDate=25670105", "paymentID=" + i, "submitNo=" + a[0] + "0000000000",
					"reference=" + a[1], "cardForm=" + a[3], "amount=" + (i + 1) + "00");
			add("dsubmit@cbranch", "submitNo=" + a[0] + "0000000000", "ownerSalesID=" + a[2]);
		}
		sales("SA,G0001", "SB,X0001", "SC,D0001");
		run("RteReportCredit", "001", "25670101", "25670131");
		String o = text("credit001_25670101-25670131.txt");
		assertTrue(o, o.startsWith("branch:001:salesID:SA ") && o.contains(":noPolicy:2:totalAmount:300\nbranch:001:salesID:SC ")
				&& o.contains(":noPolicy:1:totalAmount:500"));
	}

	// Credit payments of 25670105 (branch, amount, card form) and the submits they paid (pay status)
	static void creditPayments() throws Exception {
		String[] c = {"001,100,E,N", "001,50,O,N", "001,30,E,R", "002,9,E,N", "003,7,E,N"};
		for (int i = 0; i < c.length; i++) {
			String[] a = c[i].split(",");
			// Row i gets number i + 1 in its payment ID, reference, submit and temp policy. Only
			// the fifth row, of branch 003, has a forBranch (801) other than its own branch.
			String no = "" + (i + 1);
			add("credit@cbranch", "branch=" + a[0], "sysDate=25670105", "paymentID=00000000000" + no,
					"reference=0000000" + no, "submitNo=" + a[0] + "67000000" + no, "cardForm=" + a[2], "amount=" + a[1],
					"forBranch=" + (i == 4 ? "801" : a[0]));
			add("dsubmit@cbranch", "submitNo=" + a[0] + "67000000" + no, "tempPolicyNo=0000000" + no,
					"paymentID=00000000000" + no, "payStatus=" + a[3]);
		}
	}

	/**
	 * Branch 001's columns are 100 (form E, pay status N), 50 (form O, N) and 30 (form E, R).
	 * Branch 002 has only its 9, and branch 003's row, paid for 801, gives no line before the
	 * rule.
	 */
	@Test
	public void creditOfTheDaysIsSubtotalledByBranchNormalAndRefund() throws Exception {
		creditPayments();
		String o = run("RunScanCreditReq3580", "25670101", "25670131");
		assertTrue(o, o.contains("\n000|0.00|0.00|0.00|0.00\n001|100.00|50.00|30.00|0.00\n002|9.00|0.00|0.00|0.00\n ----"));
	}

	/**
	 * Only the 100 row is of branch 001, pay status N and form E.
	 */
	@Test
	public void creditRowsOfACaseAndCardFormAreListed() throws Exception {
		creditPayments();
		String o = run("RunTestReq3580", "001", "N", "E", "25670101", "25670131");
		assertTrue(o, o.contains("\n001|25670105|E|100       \n ----"));
	}

	/**
	 * In the N run, branch 001 shows 150.00 = 100 + 50 from its N rows and 180.00 once the 30 R
	 * row is added. The grand totals are 159.00 = 150 + 9 and 189.00 = 180 + 9, without branch
	 * 003's 7. The R run lists 001's rows and totals 180.00 and 189.00 again.
	 */
	@Test
	public void creditOfNewAndRenewCasesIsSubtotalledByBranch() throws Exception {
		creditPayments();
		String o = run("RunScanSubmitCredit", "N", "25670101", "25670131");
		assertEquals("000:0.00:0.00\n001:150.00:180.00\n002:9.00:9.00\n amount = 159.00:189.00\n", o);
		o = run("RunScanSubmitCredit", "R", "25670101", "25670131");
		assertTrue(o, o.startsWith("000:0.00\n001 R.... >> reference :00000001    :100"));
		assertTrue(o, o.contains("\n001:180.00\n") && o.endsWith("\n002:9.00\n amount = 189.00\n"));
	}

	/**
	 * Receipt 1 is the rider offer and is paid by credit with status B. It is written to the B
	 * file with its linker and deposit, and to the rp file with its sysDate. Receipt 2 is not an
	 * offer, and the P file stays empty.
	 */
	@Test
	public void creditPaidRiderOffersAreSortedByStatus() throws Exception {
		add("dsubmit_rideroffer@receipt", "submitNo=001670000001", "rpNo=000000000001", "sysDate=25670105");
		add("dsubmit@cbranch", "submitNo=001670000001", "rpNo=000000000001", "paymentType=7", "currentStatus=B",
				"submitLinker=001670000009", "ownerDepositNo=00001");
		add("dsubmit@cbranch", "submitNo=001670000001", "rpNo=000000000002", "paymentType=7", "currentStatus=P");
		CFile.build("dsubmit55@cbranch");
		run("RunCheckCreditRiderOffer");
		assertEquals("", text("P_riderOff.txt"));
		assertEquals("001670000001:000000000001:001670000009:00001\r\n", text("B_riderOff.txt"));
		assertEquals("001670000001:000000000001:25670105\r\n", text("rp_riderOff.txt"));
	}

	@Test
	public void chequesOfASaiAreCountedByStrandAndStatus() throws Exception {
		File in = File.createTempFile("cheq", ".txt");
		String[] r = {"A:G0001:S:1:001:25670105:1:T:25670105:1:Y:P:25670105:001:S1:P1:100",
				"A:G0002:S:1:001:25670105:1:T:25670105:1:N:E:25670105:001:S2:P2:50",
				"A:D0001:S:1:001:25670105:1:T:25670105:1:B:P:25670105:001:S3:P3:30",
				"B:G0003:S:1:001:25670105:1:T:25670105:1:Y:P:25670105:001:S4:P4:7"};
		Files.write(in.toPath(), (String.join("\n", r) + "\n").getBytes());
		run("RunTestCheq", "A", in.getPath(), "25670105");
		in.delete();
		String[] line = text("A-25670105.txt").split("\r\n");
		assertEquals("A:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0", line[0]);
		assertEquals("D:1:30:0:0:0:0:1:30:0:0:0:0:0:0:0:0", line[2]);
		assertEquals("GH:2:150:1:100:0:0:0:0:0:0:1:50:0:0:0:0", line[3]);
	}

	// Sales people with their strID, and the files BraSales reads beside person@sales
	static void sales(String... idStrid) throws Exception {
		for (int i = 0; i < idStrid.length; i++)
			add("person@sales", "salesID=" + idStrid[i].split(",")[0], "highStrid=" + idStrid[i].split(",")[1]);
		// These files are built only when missing, so rows added to them earlier are kept.
		String[] f = {"name@sales", "oldperson@sales", "oldname@sales", "struct@sales", "license@license"};
		for (int i = 0; i < f.length; i++)
			CFile.build(true, f[i]);
	}

	@Test
	public void benefitsOfABranchAreTotalledByPosition() throws Exception {
		sales("SA,A0001", "SD,D0001");
		String[] d = {"SA,C,100,B,N", "SA,C,50,B,A", "SD,T,30,B,A", "SD,T,9,P,B", "SD, ,9,B,A"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=S" + i, "forBranch=001", "payDate=2567010" + i, "sysDate=25670105",
					"ownerSalesID=" + a[0], "benefitType=" + a[1], "saleBenefit=" + a[2], "currentStatus=" + a[3],
					"originalStatus=" + a[4], "submitLinker=000000000000");
		}
		run("RunRemainBenefit", "001", "25670101", "25670131");
		assertEquals("A:1:150:0:0:1:150\r\nD:0:0:1:30:1:30\r\n", text("001.txt"));
	}

	/**
	 * SA's cash 100 and other 30 count one seller in each share, and one seller with 100 + 30 =
	 * 130 in the total.
	 */
	@Test
	public void aSellerWithCashAndOtherBenefitsCountsInBothShares() throws Exception {
		sales("SA,A0001");
		String[] d = {"SA,C,100", "SA,T,30"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=S" + i, "forBranch=001", "sysDate=25670105", "ownerSalesID=" + a[0],
					"benefitType=" + a[1], "saleBenefit=" + a[2], "currentStatus=B", "originalStatus=A");
		}
		run("RunRemainBenefit", "001", "25670101", "25670131");
		assertEquals("A:1:100:1:30:1:130\r\n", text("001.txt"));
	}

	/**
	 * sysDate is "256001" + (10 + i), days 10 to 16 of the month. AA01 takes 100 and 50 from its
	 * two new rows and 30 from its R row of period 0101. AB01 takes 5 from the dsubmit59 file and
	 * 20, in the last column, from its R row of period 0201. The type-7 row and the P/B row, both
	 * 9, appear nowhere.
	 */
	@Test
	public void cashAndOtherPremiumsAreTotalledByPlanAndYearGroup() throws Exception {
		String[] d = {"dsubmit,AA01,N,1,B,N,100,0101", "dsubmit,AA01,N,2,E,N,50,0101", "dsubmit,AA01,R,1,B,A,30,0101",
				"dsubmit,AB01,R,2,E,A,20,0201", "dsubmit,AA01,N,7,B,N,9,0101", "dsubmit,AA01,N,1,P,B,9,0101",
				"dsubmit59,AB01,N,1,B,N,5,0101"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add(a[0] + "@cbranch", "submitNo=S" + i, "sysDate=256001" + (10 + i), "planCode=" + a[1], "payStatus=" + a[2],
					"paymentType=" + a[3], "currentStatus=" + a[4], "originalStatus=" + a[5], "premium=" + a[6],
					"typeOfPolicy=O", "payPeriod=" + a[7]);
		}
		CFile.build("dsubmit57@cbranch");
		CFile.build("dsubmit58@cbranch");
		CFile.build("indmast@mstpolicy");
		String o = run("RunScanCashAndOther60", "25600101", "25601231").replace(" ", "");
		assertTrue(o, o.contains("=\nAA01:100:50:30:0:0:0\nAB01:5:0:0:0:0:20\n="));
	}

	/**
	 * Afterwards only submit 1 is left. It carries its linker's benefit type C and 350, statuses N
	 * and A, and an all-zero linker, and the linker's row is gone.
	 */
	@Test
	public void aDumpedLinkedSubmitTakesBackTheBenefitOfItsLinker() throws Exception {
		add("dsubmit@cbranch", "submitNo=001670000001", "rpNo=000000000001", "tempPolicyNo=00000001", "payPeriod=256701",
				"submitLinker=001670000009", "currentStatus=P", "originalStatus=B");
		add("dsubmit@cbranch", "submitNo=001670000009", "rpNo=000000000001", "tempPolicyNo=00000001", "payPeriod=256701",
				"currentStatus=B", "originalStatus=N", "benefitType=C", "saleBenefit=350");
		CFile.build("summaryvoucher@cbranch");
		CFile.build("summaryvoucher54@cbranch");
		File in = File.createTempFile("dump", ".txt");
		Files.write(in.toPath(), "25670105:001:00001:00000001:256701:000000000001:O:001670000001:P:B:001670000009:001\n".getBytes());
		run("RunUpdateFileDsubmit", in.getPath());
		in.delete();
		assertEquals("001670000001,C,N,A,350,000000000000 ",
				rows("dsubmit@cbranch", "submitNo", "benefitType", "currentStatus", "originalStatus", "saleBenefit", "submitLinker"));
	}

	/**
	 * Only R1 is both due in the range and not yet cut off; it is copied with type D and marked Y.
	 * R2 already had Y and R3 is due after the range, so the total is R1's 100.
	 */
	@Test
	public void openAdvancePremiumsOfTheDueMonthAreCopiedToTheCutOffFileOnce() throws Exception {
		String[] d = {"25600105,25600201, ,R1,100", "25600106,25600215,Y,R2,50", "25600107,25600301, ,R3,30"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsmadvprem2560@glaccount", "sysDate=" + a[0], "dueDate=" + a[1], "cutoff=" + a[2], "rpNo=" + a[3],
					"premium=" + a[4], "submitBranch=001");
		}
		String o = run("ScanADVCOFPremium", "25600201", "25600228");
		assertTrue(o, o.endsWith("cofTotalAmount = 100\n"));
		assertEquals("R1,D ", rows("cofadvprem2560@glaccount", "rpNo", "transactiontype"));
		assertEquals("R1,Y R2,Y R3, ", rows("dsmadvprem2560@glaccount", "rpNo", "cutoff"));
	}

	/**
	 * Policy 10000001 has a payout of type D and 10000003 is paid on another day, so only
	 * 10000002, whose one payout is C, is listed.
	 */
	@Test
	public void maturityPaymentsOfTheDayWithoutADepositPayoutAreListed() throws Exception {
		String[] m = {"10000001,25600627", "10000002,25600627", "10000003,25600628"};
		for (int i = 0; i < m.length; i++)
			add("mttrano25600630@srvservice", "policyNo=" + m[i].split(",")[0], "payDate=" + m[i].split(",")[1]);
		add("svdp25600630@srvservice", "serviceType=MT", "policyType=O", "policyNo=10000001", "payType=C");
		add("svdp25600630@srvservice", "serviceType=MT", "policyType=O", "policyNo=10000001", "payType=D");
		add("svdp25600630@srvservice", "serviceType=MT", "policyType=O", "policyNo=10000002", "payType=C");
		assertEquals("policyNo : 10000002\n", run("ScanBenefit", "o"));
	}

	/**
	 * Every useAmount here gets two zeros appended, so 100 becomes 10000. The expected 120.00 is
	 * 10000 + 2000 read with two decimals, from rows 1 and 4: row 2's submit is all zeros and row
	 * 3 has status N. ScanCreditRpNo lists only row 4, whose submit and receipt start with 937.
	 */
	@Test
	public void bankCreditRowsOfAPeriodAreCountedAndSummed() throws Exception {
		String[] c = {"001580000001,Y,100,R1", "000000000000,Y,7,R2", "001580000002,N,9,R3", "937580078281,Y,20,937580078333"};
		for (int i = 0; i < c.length; i++) {
			String[] a = c[i].split(",");
			add("crtlpaybank2558@receipt", "branch=001", "periodicDate=25581217", "submitNo=" + a[0], "status=" + a[1],
					"useAmount=" + a[2] + "00", "rpNo=" + a[3]);
		}
		// The seek by branch + period passes an earlier day's row and another branch's.
		add("crtlpaybank2558@receipt", "branch=001", "periodicDate=25581216", "submitNo=001580000004", "status=Y", "useAmount=300");
		add("crtlpaybank2558@receipt", "branch=000", "periodicDate=25581217", "submitNo=000580000001", "status=Y", "useAmount=400");
		add("crtlpaybank2558@receipt", "branch=001", "periodicDate=25581218", "submitNo=001580000003", "status=Y", "useAmount=500");
		assertEquals("Ans = 2 120.00\n", run("ScanCredit581217", "001", "25581217"));
		assertEquals("sn:937580078281 937580078333\nAns = 1 20.00\n", run("ScanCreditRpNo", "001", "25581217"));
	}

	// The next branch's first row of the same period ends the scan, in either script.
	@Test
	public void bankCreditRowsOfTheNextBranchInThePeriodAreLeftOut() throws Exception {
		// Both branches share period, submit and receipt. Branch 001's 1000 gives 10.00, and
		// branch 002's 2000 must not add to it.
		for (int b = 1; b <= 2; b++)
			add("crtlpaybank2558@receipt", "branch=00" + b, "periodicDate=25581217", "submitNo=937580078281", "status=Y",
					"useAmount=" + b + "000", "rpNo=937580078333");
		assertEquals("Ans = 1 10.00\n", run("ScanCredit581217", "001", "25581217"));
		assertEquals("sn:937580078281 937580078333\nAns = 1 10.00\n", run("ScanCreditRpNo", "001", "25581217"));
	}

	/**
	 * The type-30 rows of branches 001 and 002 are printed and cleared, while branch 571's type-30
	 * row and the type-31 row remain.
	 */
	@Test
	public void incomeDetailOfType30IsClearedButForTheKeptBranches() throws Exception {
		String[] d = {"30,001,256701", "30,571,256701", "30,002,255812", "31,001,255812"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("incomebankdetail@cbranch", "type=" + a[0], "branch=" + a[1], "depositNo=00001", "month=" + a[2]);
		}
		String o = run("ScanClearIncomeDetailAll");
		assertTrue(o, o.contains("\n30:001:00001:256701:") && o.contains("\n30:002:00001:255812:"));
		assertEquals("30,571 31,001 ", rows("incomebankdetail@cbranch", "type", "branch"));
	}

	/**
	 * Only the type-30 row of branch 001 in month 255812 is deleted; the same branch's other
	 * month, branch 002 and type 31 stay.
	 */
	@Test
	public void incomeDetailOfABranchForDecember2558IsDeleted() throws Exception {
		String[] d = {"30,001,256701", "30,001,255812", "30,002,255812", "31,001,255812"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("incomebankdetail@cbranch", "type=" + a[0], "branch=" + a[1], "depositNo=00001", "month=" + a[2]);
		}
		String o = run("ScanDeleteIncomeBankDetail", "001");
		assertTrue(o, o.contains("\n30:001:00001:255812:"));
		assertEquals("30,001,256701 30,002,255812 31,001,255812 ", rows("incomebankdetail@cbranch", "type", "branch", "month"));
	}

	/**
	 * sysDate is "2567010" + (i + 1), days 1 to 6. The six rows differ in payment type, statuses,
	 * linker and benefit type. Three of them reach the temp file, giving AA01 counts of 1 and 1
	 * and AB01 counts of 1 and 0.
	 */
	@Test
	public void cashNewCasesOfTheDatesAreCountedByPlanAndPaymentType() throws Exception {
		String[] d = {"AA01,1,P,N,000000000000, ", "AA01,2,B,N,000000000000,C", "AB01,1,P,N,001670000001, ",
				"AB01,1,P,N,001670000001,C", "AB01,7,P,N,000000000000, ", "AB01,1,B,B,000000000000, "};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=S" + i, "sysDate=2567010" + (i + 1), "planCode=" + a[0], "paymentType=" + a[1],
					"currentStatus=" + a[2], "originalStatus=" + a[3], "submitLinker=" + a[4], "benefitType=" + a[5]);
		}
		String o = run("ScanCash", "25670101", "25670131");
		assertTrue(o, o.endsWith("tmp.fileSize ----> 3\nAA01:1:1\nAB01:1:0\n"));
	}

	@Test
	public void firstYearRenewalsOfTheDatesAreCountedByPlanAndPaymentType() throws Exception {
		String[] d = {"AA01,1,O,0101,T1", "AA01,2,O,0101,T2", "AA01,1,O,0201,T3", "AB01,1,I,256701,T4", "AB01,7,O,0101,T5"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=S" + i, "sysDate=2567010" + (i + 1), "planCode=" + a[0], "paymentType=" + a[1],
					"typeOfPolicy=" + a[2], "payPeriod=" + a[3], "tempPolicyNo=" + a[4], "payStatus=R", "currentStatus=B",
					"originalStatus=N", "submitLinker=000000000000");
		}
		CFile.build("indmast@mstpolicy");
		String o = run("ScanFirstCase", "25670101", "25670131");
		assertTrue(o, o.endsWith("tmp.fileSize ----> 3\nAA01:1:1\nAB01:1:0\n"));
	}

	/**
	 * Branch 901 is of group N and 001 of group M. T2, submitted from 001, and T3, paid for 001,
	 * are left out, while T4, of plan AA01 for 805, is listed with no bank. Dates print as day,
	 * month, year: S0's sysDate 25670101 shows as 01012567.
	 */
	@Test
	public void bancassurancePlanBE01SubmitsOfNonAgentBranchesAreListed() throws Exception {
		add("brafile@commontable", "branch=901", "group=N");
		add("brafile@commontable", "branch=001", "group=M");
		add("bankplan@commontable", "planCode=BE01", "branch=804", "bankCode=022");
		add("bankassure@commontable", "bankCode=022", "abb=CIMB");
		String[] d = {"901,804,BE01,T1", "001,804,BE01,T2", "901,001,BE01,T3", "901,805,AA01,T4"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=S" + i, "sysDate=2567010" + (i + 1), "submitBranch=" + a[0], "forBranch=" + a[1],
					"planCode=" + a[2], "tempPolicyNo=" + a[3], "payDate=25670105", "payPeriod=0101", "premium=100");
		}
		CFile.build("dsubmit67@cbranch");
		String o = run("ScanPlan", "25670101", "25670131");
		assertTrue(o, o.replace(" ", "").contains("plan--->BE01T125670105\nyesr67\n901:01012567::S0:T1:100:-:CIMB\n901:04012567::S3:T4:100:-:\nEND"));
		assertFalse(o, o.contains("T2") || o.contains("T3"));
	}

	/**
	 * Each due date is the effective date moved on one month per installment after the first. S1's
	 * 0103, from the receipt's date, lands two months on, and S3's 0102, from its nbapplication
	 * date, lands one month on; both fall in the month after the report. S2's 0102, from the
	 * receipt's date, falls in the report month itself and is not listed.
	 */
	@Test
	public void newSubmitsDueFromTheReportMonthAreFlaggedAsAdvance() throws Exception {
		String[] d = {"S1,R,0103,R1,P", "S2,R,0102,R2,P", "S3,N,0102,R3,B", "S4,R,0104,R4,E"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=" + a[0], "rpNo=" + a[3], "sysDate=2567010" + (i + 1), "payStatus=" + a[1],
					"typeOfPolicy=O", "mode=0", "payPeriod=" + a[2], "tempPolicyNo=T" + i, "currentStatus=" + a[4],
					"originalStatus=N", "payDate=25670105");
			add("orctrl@receipt", "rpNo=" + a[3], "effectiveDate=25661215");
		}
		add("nbapplication@cbranch", "tempPolicyNo=T2", "effectiveDate=25670115");
		CFile.build("wrctrl@receipt");
		String o = run("ScanPremiumAdvance", "25670101", "25670131");
		assertTrue(o, o.contains("\nS1           T0       0103   25670105 25670215\n"));
		assertTrue(o, o.contains("\nS3           T2       0102   25670105 25670215\n"));
		assertTrue(o, o.endsWith(" tmp.fileSize() = 3\n"));
		assertFalse(o, o.contains("S2           T1"));
	}

	/**
	 * S2 is dated before the month and S3 is of plan AB01. S1 is listed with its policy and the ID
	 * from nbinsured. S4 has a policy but no nbinsured row, so its line stops after the policy.
	 */
	@Test
	public void submitsOfAPlanFromTheMonthAreListedWithPolicyAndId() throws Exception {
		String[] d = {"S1,25670105,AA01,T1", "S2,25661231,AA01,T2", "S3,25670201,AB01,T3", "S4,25670301,AA01,T4"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=" + a[0], "sysDate=" + a[1], "planCode=" + a[2], "tempPolicyNo=" + a[3],
					"payStatus=N", "submitBranch=001", "ownerSalesID=SA");
		}
		add("nbapplication@cbranch", "tempPolicyNo=T1", "policyNo=10000001");
		add("nbinsured@cbranch", "tempPolicyNo=T1", "idNo=3100000000001");
		add("nbapplication@cbranch", "tempPolicyNo=T4", "policyNo=10000004");
		assertEquals("T1      ,25670105,SA        ,N,S1          ,001,10000001,3100000000001\n"
				+ "T4      ,25670301,SA        ,N,S4          ,001,10000004\n", run("TestDsub", "25670101", "AA01"));
	}

	/**
	 * U2's count flag is Y, so only U1 is listed. Its line shows forcePolicy 5, flag N, its parent
	 * D1 and D1's parent G1, followed by a total of 1.
	 */
	@Test
	public void unitsOfACountFlagAreListedWithThreeLevelsOfParents() throws Exception {
		add("efcy256701@cbranch", "branch=001", "unitCode=U1", "countFlag=N", "forcePolicy=5");
		add("efcy256701@cbranch", "branch=001", "unitCode=U2", "countFlag=Y");
		add("str6701@sales", "strid=U1", "parentStrid=D1");
		add("str6701@sales", "strid=D1", "parentStrid=G1");
		assertEquals("001 U1         5       " + "        N  D1          G1          \n total = 1\n", run("TestNoCount", "256701", "N"));
	}

	/**
	 * 400 is 4% of 10000, so C1 is not printed, while C3's 500 is. C2 also has 500 in month 02
	 * plus a month-01 row, and no month-02 line of C2 may appear. The month prints as 02/56 from
	 * the file's 255602.
	 */
	@Test
	public void salesWhoseWelfareIsNotFourPercentOfSalaryArePrinted() throws Exception {
		add("salarysales255602@cbranch", "branch=001", "salesCode=C1", "salesID=S1", "salary=10000", "scWelfarePM=400");
		add("salarysales255602@cbranch", "branch=001", "salesCode=C2", "salesID=S2", "salary=10000", "scWelfarePM=500");
		add("salarysales255601@cbranch", "branch=001", "salesCode=C2", "salesID=S2", "salary=10000", "scWelfarePM=300");
		add("salarysales255602@cbranch", "branch=001", "salesCode=C3", "salesID=S3", "salary=10000", "scWelfarePM=500");
		String o = run("TestSaleSalary");
		assertFalse(o, o.contains("C1") || o.contains("02/56  001  C2"));
		assertTrue(o, o.startsWith("\n 02/56  001  C3     S3          10000 "));
	}

	/**
	 * Of the six rows, R3 is already cut off, R4 is of type I, R5 is of branch 002 and R6 is after
	 * the range. R1, with flag 1, gives count N = 1 of 100, and R2, with flag 2, gives count R = 1
	 * of 50.
	 */
	@Test
	public void openAdvancePremiumsOfABranchAreCountedByPremiumFlag() throws Exception {
		String[] d = {"25600105,001,R1,O,1, ,100", "25600106,001,R2,O,2, ,50", "25600107,001,R3,O,1,Y,9",
				"25600108,001,R4,I,1, ,9", "25600108,002,R5,O,1, ,9", "25600201,001,R6,O,1, ,9"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsmadvprem2560@glaccount", "sysDate=" + a[0], "submitBranch=" + a[1], "rpNo=" + a[2], "typeOfPolicy=" + a[3],
					"premiumFlag=" + a[4], "cutoff=" + a[5], "premium=" + a[6]);
		}
		assertEquals("count N = 1 100\ncount R = 1 50\n", run("TestSumBalanceBranch", "001", "25600101", "25600131", "O"));
	}

	/**
	 * ADJ000000001 has a negative benefit and a sysDate in the month of its application's pay
	 * date, so policy 10000001 gets a diffapprove row with policyDate 00000000. ADJ000000002 is of
	 * the next month, and ADJ000000003's benefit is positive.
	 */
	@Test
	public void adjustedSubmitsWithANegativeBenefitInTheirPayMonthAreMarkedForDiff() throws Exception {
		add("dsubmit@cbranch", "submitNo=ADJ000000001", "tempPolicyNo=T1", "saleBenefit=-100", "sysDate=25670110");
		add("dsubmit@cbranch", "submitNo=ADJ000000002", "tempPolicyNo=T2", "saleBenefit=-100", "sysDate=25670210");
		add("dsubmit@cbranch", "submitNo=ADJ000000003", "tempPolicyNo=T3", "saleBenefit=100", "sysDate=25670110");
		for (int i = 1; i <= 3; i++)
			add("nbapplication@cbranch", "tempPolicyNo=T" + i, "payDate=25670105", "policyNo=1000000" + i);
		CFile.build("diffapprove@cunderwrite");
		run("TestZeroDiff");
		assertEquals("00000000,10000001 ", rows("diffapprove@cunderwrite", "policyDate", "policyNo"));
	}

	/**
	 * Branch 001's next ordinary number, 01000005, is raised to 01000008, one past application
	 * 01000007, and nbtmppoli's 11000001 is raised to 11000005. Branch 002's 02000009 is already
	 * past 02000003 and stays. UpdateTmp then sets branch 002 to 02000123, keeping the leading 02
	 * and padding 123 to six digits.
	 */
	@Test
	public void nextTemporaryPolicyNumbersAreRaisedPastTheLastApplicationOrSet() throws Exception {
		add("nbtmppolo@cbranch", "branch=001", "nextSequence=01000005");
		add("nbtmppolo@cbranch", "branch=002", "nextSequence=02000009");
		add("nbtmppoli@cbranch", "branch=001", "nextSequence=11000001");
		add("nbapplication@cbranch", "tempPolicyNo=01000007");
		add("nbapplication@cbranch", "tempPolicyNo=02000003");
		add("nbapplication@cbranch", "tempPolicyNo=11000004");
		run("TmpUpdate");
		assertEquals("01000008 02000009 ", rows("nbtmppolo@cbranch", "nextSequence"));
		assertEquals("11000005 ", rows("nbtmppoli@cbranch", "nextSequence"));
		run("UpdateTmp", "002", "123", "o");
		assertEquals("01000008 02000123 ", rows("nbtmppolo@cbranch", "nextSequence"));
	}

	/**
	 * T0 has commission 0 and T2 has no trainee row, so T1 is shown. Its unit's efficiency of
	 * 75.00 is 30 in force over 30 + 10, times 100, and its OVT override is 80.
	 */
	@Test
	public void eachTrainersFirstPaidTraineeIsShownWithEfficiencyAndIncome() throws Exception {
		add("trainee@trainee", "traineeID=T1", "trainerID=S1");
		add("overtrainee256701@cbranch", "branch=001", "unitCode=U1", "traineeID=T0", "salesID=S1", "commission=0");
		add("overtrainee256701@cbranch", "branch=001", "unitCode=U1", "traineeID=T1", "salesID=S1", "commission=100");
		add("overtrainee256701@cbranch", "branch=001", "unitCode=U2", "traineeID=T2", "salesID=S1", "commission=50");
		add("efcy256701@cbranch", "branch=001", "unitCode=U1", "forcePolicy=30", "lapsePolicy=10");
		add("overridetrainee256701@cbranch", "branch=001", "incomeType=OVT", "seqNo=1", "salesID=S1", "traineeID=T1",
				"income=80");
		String o = run("TestCalOverrideTrainee", "256701");
		assertTrue(o, o.startsWith("\nunitCode = U1         traineeID = T1         commission = 100"));
		assertTrue(o, o.contains("percent efcy = 75.00\n ----   > OVT  amount = 80      \n"));
		assertFalse(o, o.contains("T2"));
	}

	/**
	 * The input line names receipt 670000000001 of submit 001670000001 with benefit type C and
	 * 350. That row takes C, status B and 0000000350 and gets an all-zero linker. The line is
	 * written to HaveLinkerPN.TXT with the old linker 001670000009 appended, and receipt 2's row
	 * keeps status P.
	 */
	@Test
	public void listedSubmitsTakeTheirBenefitAndTheirLinkersAreSaved() throws Exception {
		add("dsubmit@cbranch", "submitNo=001670000001", "rpNo=670000000001", "reference=REF1", "payPeriod=256701",
				"submitLinker=001670000009", "currentStatus=P");
		add("dsubmit@cbranch", "submitNo=001670000001", "rpNo=670000000002", "reference=REF1", "payPeriod=256701",
				"submitLinker=000000000000", "currentStatus=P");
		CFile.build("summaryvoucher@cbranch");
		File in = File.createTempFile("benefit", ".txt");
		String line = "REF1:25670105:256701:P:B:001:S:x:x:670000000001:1200:M:C:001670000001:x:350";
		Files.write(in.toPath(), (line + "\n").getBytes());
		run("UPDSalesBenefitPN", in.getPath());
		in.delete();
		assertEquals(line + ":001670000009\n", text("HaveLinkerPN.TXT"));
		assertEquals("C,B,0000000350,000000000000 ,P,,000000000000 ",
				rows("dsubmit@cbranch", "benefitType", "currentStatus", "saleBenefit", "submitLinker"));
	}

	/**
	 * Submit 1 has an all-zero linker; submit 2 links to 001670000009 and has another row, of
	 * status P from B. The output pairs each submit with two values: zeros for submit 1, and for
	 * submit 2 its own number and twelve X.
	 */
	@Test
	public void theBouncedLinkOfAListedSubmitIsShown() throws Exception {
		add("dsubmit@cbranch", "submitNo=001670000001", "rpNo=670000000001", "reference=REF1", "payPeriod=256701",
				"submitLinker=000000000000", "currentStatus=B", "originalStatus=N", "benefitType=C");
		add("dsubmit@cbranch", "submitNo=001670000002", "rpNo=670000000002", "reference=REF2", "payPeriod=256701",
				"submitLinker=001670000009", "currentStatus=B", "originalStatus=N", "benefitType=C");
		add("dsubmit@cbranch", "submitNo=001670000002", "rpNo=670000000003", "currentStatus=P", "originalStatus=B", "benefitType=C");
		CFile.build("summaryvoucher@cbranch");
		File in = File.createTempFile("link", ".txt");
		Files.write(in.toPath(), ("REF1:25670105:256701:P:B:001:S:x:x:670000000001:1200:M:C:001670000001\n"
				+ "REF2:25670105:256701:P:B:001:S:x:x:670000000002:1200:M:C:001670000002\n").getBytes());
		String o = run("UPDPNLink", in.getPath());
		in.delete();
		assertTrue(o, o.contains("#UP 001670000001 000000000000 000000000000\n"));
		assertTrue(o, o.contains("#UP 001670000002 001670000002 XXXXXXXXXXXX\n"));
	}

	// A bounced cheque whose link is attached but whose linked cheque belongs to another submit:
	// the attached amount is listed once and the detail ends.
	@Test(timeout = 30000)
	public void aBouncedChequesAttachedLinkIsListedOnceWhenNoLinkedChequeIsOfTheSubmit() throws Exception {
		// These files are built empty for the run. The test's timeout turns a run that has not
		// ended within 30 seconds into a failure.
		String[] files = {"nbapplication@cbranch", "nbapplication@hbranch", "nbolddsubmit@cbranch", "clearcheque@cbranch", "bank@commontable"};
		for (int i = 0; i < files.length; i++)
			CFile.build(true, files[i]);
		add("dsubmit@cbranch", "submitNo=001000000001", "rpNo=1", "tempPolicyNo=P0000001", "paymentType=2",
				"paymentID=000000000011", "premium=1000.00", "sysDate=25691201");
		add("cheque@cbranch", "branch=001", "paymentID=000000000011", "submitNo=001000000001", "status=B",
				"linkDishonourCheque=000000000022", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "amount=1000.00",
				"virtualAmount=1000.00", "balance=0.00", "statusDate=25691205", "payerFlag=0");
		add("cheque@cbranch", "branch=001", "paymentID=000000000022", "submitNo=001000000009", "status=Y", "bankCode=014",
				"accountNo=5550001", "chequeNo=0000124", "amount=500.00", "virtualAmount=500.00", "balance=0.00", "payerFlag=0");
		add("attachcheque@cbranch", "branch=001", "paymentID=000000000022", "bankCode=014", "accountNo=5550001",
				"chequeNo=0000124", "amount=500.00");
		String o = run("PayDetail", "P0000001", "001000000001", "0");
		// The bounced cheque's link, 000000000022, is a cheque of submit 001000000009 attached for
		// 500.00. The detail must end with that amount and contain it only once, so its first and
		// last index are equal.
		assertTrue(o, o.endsWith("| 500.00     |  | \n"));
		assertEquals(o, o.indexOf("| 500.00 "), o.lastIndexOf("| 500.00 "));
	}

	/**
	 * The second argument joins branch 001 to a twelve-digit payment ID. Type 2 with the Y cheque
	 * gives true, and type 3 gives false with either the N cheque or no cheque. Type 1 gives true
	 * with no cheque at all.
	 */
	@Test
	public void aChequePaymentIsOkOnlyOnceItsChequeHasCleared() throws Exception {
		add("cheque@cbranch", "branch=001", "paymentID=000000000001", "status=Y", "chequeNo=C1");
		add("cheque@cbranch", "branch=001", "paymentID=000000000002", "status=N", "chequeNo=C2");
		assertTrue(run("PaymentOkCheck", "2", "001000000000001").endsWith("\ntrue\n"));
		assertTrue(run("PaymentOkCheck", "3", "001000000000002").endsWith("\nfalse\n"));
		assertTrue(run("PaymentOkCheck", "3", "001000000000009").endsWith("\nfalse\n"));
		assertEquals(" d : false\ntrue\n", run("PaymentOkCheck", "1", "001000000000009"));
	}

	/**
	 * S2 is of period 0101, S3 is of plan AA01 and S4 is dated before the argument, so only S1 is
	 * listed.
	 */
	@Test
	public void te07RenewalsFromTheDateAreListed() throws Exception {
		String[] d = {"S1,TE07,0201,25670105", "S2,TE07,0101,25670106", "S3,AA01,0201,25670107", "S4,TE07,0301,25661231"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=" + a[0], "planCode=" + a[1], "payPeriod=" + a[2], "sysDate=" + a[3],
					"tempPolicyNo=T" + i, "submitBranch=001");
		}
		assertEquals("S1          :T0      :0201  :TE07:25670105:001\n", run("ScanYRTTE07", "25670101"));
	}

	/**
	 * Both voucher files hold the same four rows. nwPremium 220 is (100 + 10) twice from the N
	 * rows, rwPremium 4 is 2 + 2 and fyPremium 40 is 20 + 20 from the R rows, and Total 264 is
	 * their sum. The recordStatus C rows and the next month's rows add nothing.
	 */
	@Test
	public void premiumsOfABranchAreTotalledOverTheYearAndCurrentVouchers() throws Exception {
		String[] f = {"summaryvoucher66", "summaryvoucher"};
		for (int i = 0; i < 2; i++) {
			add(f[i] + "@cbranch", "submitNo=S" + i + "1", "submitBranch=001", "submitDate=25670105", "payStatus=N",
					"fyPremium=100", "rwPremium=10");
			add(f[i] + "@cbranch", "submitNo=S" + i + "2", "submitBranch=001", "submitDate=25670106", "payStatus=R",
					"fyPremium=20", "rwPremium=2");
			add(f[i] + "@cbranch", "submitNo=S" + i + "3", "submitBranch=001", "submitDate=25670107", "payStatus=R",
					"recordStatus=C", "fyPremium=9");
			add(f[i] + "@cbranch", "submitNo=S" + i + "4", "submitBranch=001", "submitDate=25670201", "payStatus=R",
					"fyPremium=9");
		}
		assertEquals(" nwPremium = 220\n rwPremium = 4\n fyPremium = 40\n Total     = 264\n", run("SumMary", "001", "66", "25670101", "25670131"));
	}

	/**
	 * i counts both lapse rows, and j counts the one whose premium is all zeros.
	 */
	@Test
	public void lapsedPoliciesOfAMoveAndThoseWithoutPremiumAreCounted() throws Exception {
		add("lapse256701@cbranch", "premium=000000000", "policyNo=10000001");
		add("lapse256701@cbranch", "premium=000000100", "policyNo=10000002");
		assertEquals("i =  2  j = 1\n", run("TestA", "256701"));
	}

	/**
	 * Each dsubmit premium is 100, U1's is 50 and U2's is 20, so the total of 170 can only be one
	 * 100 + 50 + 20. The listed submit is S1, so S2, S3 and S4 add nothing; S4 is the submit whose
	 * cheque has status N.
	 */
	@Test
	public void premiumsReceivedAheadOfTheirDueMonthAreTotalled() throws Exception {
		String[] d = {"S1,R,0103,R1,1", "S2,R,0102,R2,1", "S3,N,0103,R3,1", "S4,R,0103,R4,2"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=" + a[0], "rpNo=" + a[3], "sysDate=2567010" + (i + 1), "payStatus=" + a[1],
					"typeOfPolicy=O", "mode=0", "payPeriod=" + a[2], "currentStatus=P", "originalStatus=N",
					"paymentType=" + a[4], "premium=100", "submitBranch=001", "paymentID=00000000000" + i);
			add("orctrl@receipt", "rpNo=" + a[3], "effectiveDate=25661215");
		}
		add("cheque@cbranch", "branch=001", "paymentID=000000000003", "status=N");
		add("uldsubmit@universal", "submitNo=U1", "sysDate=25670105", "payStatus=N", "payDate=25670105", "mode=0",
				"payPeriod=0102", "typeOfPolicy=O", "currentStatus=B", "originalStatus=N", "premium=50");
		add("uldsubmit@universal", "submitNo=U2", "rpNo=R5", "sysDate=25670106", "payStatus=R", "mode=0",
				"payPeriod=0102", "typeOfPolicy=G", "currentStatus=B", "originalStatus=N", "premium=20");
		add("ulrctrl@universal", "rpNo=R5", "effectiveDateThisPeriod=25670110");
		CFile.build("wrctrl@receipt");
		String o = run("ScanADVPremium", "25670101", "25670131");
		assertTrue(o, o.endsWith(" totalAmount = 170\n"));
		assertTrue(o, o.contains("sysDate :25670101 submitno : S1 ") && !o.contains("submitno : S2 "));
	}

	/**
	 * As with ScanPlan, T2 (from group-M branch 001) and T3 (paid for 001) are left out. S0's
	 * premium, period 0101, fills the first amount column and S3's, period 0201, fills the second,
	 * with the bank's short name after them.
	 */
	@Test
	public void nonAgentBankSubmitsAreListedWithTheirBank() throws Exception {
		add("brafile@commontable", "branch=901", "group=N");
		add("brafile@commontable", "branch=001", "group=M");
		add("bankplan@commontable", "planCode=BE01", "branch=804", "bankCode=022");
		add("bankassure@commontable", "bankCode=022", "abb=CIMB");
		String[] d = {"901,804,BE01,T1,0101", "001,804,BE01,T2,0101", "901,001,BE01,T3,0101", "901,804,BE01,T4,0201"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=S" + i, "sysDate=2567010" + (i + 1), "submitBranch=" + a[0], "forBranch=" + a[1],
					"planCode=" + a[2], "tempPolicyNo=" + a[3], "payPeriod=" + a[4], "premium=100", "sysTime=100000");
		}
		CFile.build("dsubmit67@cbranch");
		String o = run("ScanNonAgent", "25670101", "25670131").replace(" ", "");
		assertTrue(o, o.contains("\n901:01012567:100000:S0:T1:100:-:CIMB\n901:04012567:100000:S3:T4:-:100:CIMB\nEND"));
	}

	/**
	 * The row from the past-year file dsubmit66 prints before the current file's row, with its
	 * sysDate 25661220 shown as 20122566.
	 */
	@Test
	public void nonAgentBankSubmitsOfAPastYearFileAreListedBeforeTheCurrentOnes() throws Exception {
		add("brafile@commontable", "branch=901", "group=N");
		add("bankplan@commontable", "planCode=BE01", "branch=804", "bankCode=022");
		add("bankassure@commontable", "bankCode=022", "abb=CIMB");
		String[] d = {"dsubmit66,25661220,0101", "dsubmit,25670105,0201"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add(a[0] + "@cbranch", "submitNo=S" + i, "sysDate=" + a[1], "submitBranch=901", "forBranch=804", "planCode=BE01",
					"tempPolicyNo=T" + i, "payPeriod=" + a[2], "premium=100", "sysTime=100000");
		}
		CFile.build("dsubmit67@cbranch");
		String o = run("ScanNonAgent", "25661201", "25670131").replace(" ", "");
		assertTrue(o, o.contains("\n901:20122566:100000:S0:T0:100:-:CIMB\n901:05012567:100000:S1:T1:-:100:CIMB\nEND"));
	}

	/**
	 * The bankplan row takes its bank code from BankAssure. Only S1's card starts with the
	 * creditbin row's six digits. S5 is dated after the end, so the expected line holds 100, 50,
	 * 30 and 20 but no 9.
	 */
	@Test
	public void bankPlanPremiumsAreTotalledByCardBankAndYearGroup() throws Exception {
		add("bankplan@commontable", "planCode=BE01", "branch=804", "bankCode=" + utility.underwrite.BankAssure.CIMB);
		String[] d = {"N,25670105,T0000001,S1,100,0101", "N,25670106,T0000002,S2,50,0101", "R,25670107,T0000003,S3,30,0101",
				"R,25670108,T0000004,S4,20,0201", "R,25670208,T0000005,S5,9,0201"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmitinfo@information", "payStatus=" + a[0], "sysDate=" + a[1], "planCode=BE01", "tempPolicyNo=" + a[2],
					"submitNo=" + a[3], "premium=" + a[4], "typeOfPolicy=O", "payPeriod=" + a[5]);
		}
		add("prepaidcredit@adc", "tempPolicyNo=T0000001", "submitNo=S1", "creditNo=4567890001");
		add("prepaidcredit@adc", "tempPolicyNo=T0000004", "submitNo=S4", "creditNo=1111110001");
		add("creditbin@cbranch", "bin=456789", "bank=BAY");
		CFile.build("indmast@mstpolicy");
		String o = run("ScanBankCIMB", "25670101", "25670131").replace(" ", "");
		assertTrue(o, o.contains("\nBE01:100:0:50:0:0:30:0:20:0\n"));
	}

	/**
	 * S5 is of the year before, and its 9 is in no column. The type-1 50 comes before the type-7
	 * 100, whose payment P1 has a known card. The 30 and 20 fall in the F and R groups by their
	 * periods, 0101 and 0201.
	 */
	@Test
	public void aPlansPremiumsOfTheYearAreSplitIntoCashOtherAndCards() throws Exception {
		String[] d = {"N,25670105,7,C,100,0101,P1", "N,25670106,1,E,50,0101,P2", "R,25670107,2,E,30,0101,P3",
				"R,25670108,7,E,20,0201,P4", "N,25660108,1,E,9,0101,P5"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmitinfo@information", "payStatus=" + a[0], "sysDate=" + a[1], "planCode=AA01", "submitNo=S" + i,
					"paymentType=" + a[2], "cardForm=" + a[3], "premium=" + a[4], "typeOfPolicy=O", "payPeriod=" + a[5],
					"submitBranch=001", "paymentID=" + a[6], "tempPolicyNo=T" + i);
		}
		add("credit@cbranch", "submitBranch=001", "paymentID=P1", "creditNo=4567890001");
		add("creditbin@cbranch", "bin=456789", "bank=BAY");
		CFile.build("indmast@mstpolicy");
		String o = run("ScanInformation", "2567", "AA01").replace(" ", "");
		assertTrue(o, o.contains("\nAA01:50:0:100:0:0:0:F:0:30:0:0:0:0:R:0:0:0:0:0:20\n"));
	}

	@Test
	public void directMarketingCashPaymentsAreTotalledByPlanAndYear() throws Exception {
		// a policy in its first year and one in a later year
		add("indmast@mstpolicy", "policyNo=10000001", "planCode=AA01", "effectiveDate=25660601", "payPeriod=256701");
		add("indmast@mstpolicy", "policyNo=10000002", "planCode=AA01", "effectiveDate=25640601", "payPeriod=256701");
		// First-year AA01 is 100 + 30 = 130, from the paid direct debit and pay-in of policy
		// 10000001. Its unpaid 9 and the next month's 9 are left out, and 10000002's 50 goes to
		// the renewal year.
		add("dmdirectdebit@cunderwrite", "payDate=25670105", "status=P", "policyNo=10000001", "amount=100");
		add("dmdirectdebit@cunderwrite", "payDate=25670105", "status=N", "policyNo=10000001", "amount=9");
		add("dmbillpayment@cunderwrite", "payDate=25670106", "status=P", "policyNo=10000002", "amount=50");
		add("dmpayin@cunderwrite", "payDate=25670107", "status=P", "policyNo=10000001", "premium=30");
		add("dmpayin@cunderwrite", "payDate=25670201", "status=P", "policyNo=10000001", "premium=9");
		String[] f = {"dmnewcasepayment", "dmrecuringnewcase", "dmrecuring", "dmrecuringind"};
		for (int i = 0; i < f.length; i++)
			CFile.build(f[i] + "@cunderwrite");
		// a new case paid through a BAY card set-up, and an ordinary policy's recurring payment
		add("dmnewcasepayment@cunderwrite", "receiveDate=25670105", "status=A", "planCode=CC01", "paymentType=1",
				"channelCode=CH0001", "referenceNo1=R1", "referenceNo2=R2", "amountTL=1000");
		add("dmrecuringnewcase@cunderwrite", "channelCode=CH0001", "referenceNo1=R1", "referenceNo2=R2", "creditNo=4567890001");
		add("creditbin@cbranch", "bin=456789", "bank=BAY");
		add("dmrecuring@cunderwrite", "payDate=25670110", "policyNo=20000001", "creditNo=4567890001", "payPeriod=0105", "amount=200");
		add("ordmast@mstpolicy", "policyNo=20000001", "planCode=BB01");
		CFile.build("whlmast@mstpolicy");
		String o = run("ScanDMChannel", "25670101", "25670131").replace(" ", "");
		assertTrue(o, o.contains("NewCase---------------------\nCC01:1000:0:0\n"));
		assertTrue(o, o.contains("FirstYearCase----------------\nAA01:0:0:130\nBB01:200:0:0\n"));
		assertTrue(o, o.contains("RenewalYearCase-------------\nAA01:0:0:50\n"));
	}

	/**
	 * TaskHost is started with blmaster and searchmaster before the run. Only the branch-012
	 * policy changes, taking branch 998, another salesID and lapse flag N; it is logged in a file
	 * named after its old salesID and gets a remark. Branch 013's policy is neither changed nor
	 * logged.
	 */
	@Test
	public void theFixedTransferMovesTheSalesPoliciesOfBranch012AndLogsThem() throws Exception {
		testutil.TaskHost.start(new String[] {"blmaster", "searchmaster"});
		add("ordmast@mstpolicy", "policyNo=10000001", "salesID=0000000000", "branch=012", "policyStatus1=I");
		add("ordmast@mstpolicy", "policyNo=10000002", "salesID=0000000000", "branch=013", "policyStatus1=I");
		CFile.build("indmast@mstpolicy");
		CFile.build("whlmast@mstpolicy");
		CFile.build("universallife@universal");
		CFile.build("remark@mstpolicy");
		run("UC012");
		assertEquals("10000001,998,0000164344,N 10000002,013,0000000000, ",
				rows("ordmast@mstpolicy", "policyNo", "branch", "salesID", "tabianLapseFlag"));
		String log = text("trf_salsid0000000000.log");
		assertTrue(log, log.contains("\nO,10000001,"));
		assertFalse(log, log.contains("10000002"));
		assertTrue(rows("remark@mstpolicy", "policyNo").startsWith("10000001"));
	}

	@Test
	public void approvalDifferencesOfTheHalfMonthAreReportedWithTheirSubmits() throws Exception {
		// Of the three approvals only 10000001's is expected: 002's has zero differences, and
		// 003's is dated two months later.
		add("diffapprove@cunderwrite", "policyDate=25670120", "codeL=001", "policyNo=10000001", "diffPrem=100", "diffComm=10");
		add("diffapprove@cunderwrite", "policyDate=25670121", "codeL=002", "policyNo=10000002", "diffPrem=0", "diffComm=0");
		add("diffapprove@cunderwrite", "policyDate=25670301", "codeL=003", "policyNo=10000003", "diffPrem=5", "diffComm=5");
		add("nbapplication@cbranch", "tempPolicyNo=T0000001", "policyNo=10000001", "salesID=C001012345",
				"caseOwnerBranch=001", "payDate=25670120", "policyDate=25670120", "benefitRate=5");
		add("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=A");
		add("distributor@cunderwrite", "salesID=C001012345", "strID=B00000001", "parentStrID=D00000001");
		add("distributor@cunderwrite", "salesID=C000000002", "strID=D00000001", "parentStrID=G00000001");
		add("distributor@cunderwrite", "salesID=C000000003", "strID=G00000001");
		add("dsubmit@cbranch", "submitNo=001670000001", "rpNo=R1", "tempPolicyNo=T0000001", "originalStatus=N",
				"premiumFlag=1", "premium=100", "saleBenefit=10", "ownerSalesID=C001012345", "sysDate=25670120",
				"currentStatus=P", "submitLinker=000000000000");
		add("dsubmit@cbranch", "submitNo=001670000002", "rpNo=R2", "tempPolicyNo=T0000001", "originalStatus=N",
				"premiumFlag=1", "premium=100", "saleBenefit=10", "ownerSalesID=C001012345", "sysDate=25670121",
				"currentStatus=P", "submitLinker=001670000009");
		// The linker's two rows carry 30.00 and 15.50, and the line for submit 001670000002 shows
		// their sum, 45.50.
		add("dsubmit@cbranch", "submitNo=001670000009", "rpNo=R2", "sequenceRpno=001", "premiumFlag=1", "saleBenefit=30.00",
				"sysDate=25670125");
		add("dsubmit@cbranch", "submitNo=001670000009", "rpNo=R2", "sequenceRpno=002", "premiumFlag=1", "saleBenefit=15.50",
				"sysDate=25670125");
		CFile.build("ordmast@mstpolicy");
		String[] f = {"person", "name", "oldperson", "oldname", "struct"};
		for (int i = 0; i < f.length; i++)
			CFile.build(true, f[i] + "@sales");
		// 670120 is the last six digits of the policy and pay dates, and 005 is benefitRate 5
		// padded to three digits.
		String o = run("RptSaleBenefit", "256702", "000", "999", "N");
		assertTrue(o, o.contains("\n001        001 670120   670120   005   10000001 T0000001 "));
		assertTrue(o, o.contains(" 10000001 25670120 R1           001670000001 P 000000000000 0.00       00000000 G00000001  D00000001  B00000001 "));
		// the sale code is codeG's 3 + 2, codeD's 8 and codeB's 8 characters; the linked submit's benefits are paid
		assertTrue(o, o.contains(" 000000000000100000001 "));
		assertTrue(o, o.contains(" 001670000002 B 001670000009 45.50      25670125 "));
		assertFalse(o, o.contains("\n002 ") || o.contains("\n003 "));
	}

	/**
	 * S1's strand B0001 is under N2150001 and S2's B0002 is under N2160001. Of S1's cheques, the
	 * one with payer flag 2 is written and the one with flag 1 is not, and S2's cheque is not
	 * written either. sales() with no pairs only builds the other sales files.
	 */
	@Test
	public void agentChequesOfNewCasesOfLineFiveAreWritten() throws Exception {
		add("person@sales", "salesID=S1", "citizenID=3100000000001", "highStrid=B0001", "depositNo=00001");
		add("person@sales", "salesID=S2", "citizenID=3100000000002", "highStrid=B0002");
		add("struct@sales", "strid=B0001", "parentStrid=N2150001");
		add("struct@sales", "strid=B0002", "parentStrid=N2160001");
		add("struct@sales", "strid=N2150001");
		add("struct@sales", "strid=N2160001");
		sales();
		String[] c = {"3100000000001,001670000001,2,000000000001", "3100000000001,001670000002,1,000000000002",
				"3100000000002,001670000003,2,000000000003"};
		for (int i = 0; i < c.length; i++) {
			String[] a = c[i].split(",");
			add("cheque@cbranch", "citizenID=" + a[0], "submitNo=" + a[1], "payerFlag=" + a[2], "paymentID=" + a[3],
					"branch=001", "chequeNo=C" + i, "amount=100");
			add("dsubmit@cbranch", "submitNo=" + a[1], "paymentID=" + a[3], "payStatus=N", "tempPolicyNo=T" + i,
					"premium=100");
		}
		File in = File.createTempFile("cit", ".txt");
		Files.write(in.toPath(), "3100000000001:001670000001\n3100000000001:001670000002\n3100000000002:001670000003\n".getBytes());
		run("RunLoadChequeTextFileAgent", in.getPath(), "256701");
		in.delete();
		String o = text("Agent256701.txt");
		assertTrue(o, o.startsWith("5:B0001") && o.contains(":001670000001:000000000001:") && o.endsWith("\r\n"));
		assertEquals(o, 1, o.split("\r\n").length);
	}

	/**
	 * Only S1 passes: S2 is P from B, S3 is of plan AA01, S4 is of plan WY20 on a 400000 policy,
	 * S5 has pay status N and S6 is dated before the month. The line shows the policy's sum,
	 * 500000, from ordmast.
	 */
	@Test
	public void wxRenewalsOfLargePoliciesAreWrittenFromOctober2557() throws Exception {
		String[] d = {"S1,WX10,R,B,N,T1,25571001", "S2,WX10,R,P,B,T2,25571002", "S3,AA01,R,B,N,T1,25571003",
				"S4,WY20,R,B,N,T3,25571004", "S5,WX10,N,B,N,T1,25571005", "S6,WX10,R,B,N,T1,25570930"};
		for (int i = 0; i < d.length; i++) {
			String[] a = d[i].split(",");
			add("dsubmit@cbranch", "submitNo=" + a[0], "planCode=" + a[1], "payStatus=" + a[2], "currentStatus=" + a[3],
					"originalStatus=" + a[4], "tempPolicyNo=" + a[5], "sysDate=" + a[6], "submitLinker=000000000000",
					"submitBranch=001", "premium=100");
		}
		add("ordmast@mstpolicy", "policyNo=T1", "sum=500000");
		add("ordmast@mstpolicy", "policyNo=T2", "sum=900000");
		add("ordmast@mstpolicy", "policyNo=T3", "sum=400000");
		run("RunScanWXX");
		assertEquals("001:T1      :WX10:500000   :100      :saleBenefit:S1          :B\n", text("RunScanWXX.TXT"));
	}
}
