/*
 * Runs the cheque package's tasks through LocalTask.exec against files seeded by Data.put or
 * Rpt.rec, then checks each task's Result and reads the files back through Masic record handles.
 * The @Before method gives every test a fresh home and a fixed default date, so rows stamped with
 * that date and sequence numbers that start with its first four characters come out the same on
 * every run. Each task takes its input as one Object, which may be an array, a Vector or a String.
 * It answers through status() and value(), and a refused call shows as a status other than 0, such
 * as 9 or -1 here.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** The tasks that keep the branch's banks, cheques and clear-cheque rows. */
public class ChequeFilesTest
{
	/**
	 * Runs before every test, so the seeding and the date set below hold for each test on its own.
	 */
	@Before
	public void home() throws Exception
	{
		Data.freshHome();
		// The submitSysDate checked in the insert test equals this value, and the sequence tests
		// expect its first four characters at the front of every number.
		DateInfo.setDefaultDate("25690115");
	}

	@Test
	public void braBankSelectsAnAccountWithoutDashesAndSearchesABranch() throws Exception
	{
		// Pipe-separated rows, where the fifth column is the account number that the A lookup
		// returns without its dashes.
		Data.put("brabank@cbranch", "001|01|BANK A|111222|123-4-56789-0|BRA 1|B1|Y",
			"001|02|BANK B|333444|9876|BRA 1|B1|N", "002|01|BANK C|555666|1|BRA 2|B2|Y");
		Result r = LocalTask.exec("rte.bl.branch.cheque.BlBraBank", new String[] {"A", "001", "01"});
		assertEquals(0, r.status());
		// The account comes back as 13 characters: 123-4-56789-0 loses its three dashes, which
		// leaves ten digits, padded with three spaces.
		assertArrayEquals(new String[] {"BANK A", "111222", "1234567890   "}, (String[])((Vector)r.value()).elementAt(0));
		// Op P answers only the first two of the three fields that op A gives.
		r = LocalTask.exec("rte.bl.branch.cheque.BlBraBank", new String[] {"P", "001", "02"});
		assertArrayEquals(new String[] {"BANK B", "333444"}, (String[])((Vector)r.value()).elementAt(0));
		// Op S lists every row of the branch, here both 001 rows whether their last column is Y or
		// N, and leaves out branch 002.
		r = LocalTask.exec("rte.bl.branch.cheque.BlBraBank", new String[] {"S", "001"});
		assertEquals(2, ((Vector)r.value()).size());
		// A branch with no row makes the task answer status 9 instead of 0.
		assertEquals(9, LocalTask.exec("rte.bl.branch.cheque.BlBraBank", new String[] {"A", "003", "01"}).status());
	}

	@Test
	public void insertChequeNumbersOnFromTheBranchsLastPaymentOfTheYear() throws Exception
	{
		// Seeds the file with no rows; the row inserted below sets the branch's last payment ID.
		Data.put("cheque@cbranch");
		Mrecord c = Masic.opens("cheque@cbranch");
		// set(' ') blanks every field first, and then only the key and payment fields are filled.
		c.set(' ');
		c.set("branch", "001");
		c.set("paymentID", "CL6900000041");
		c.set("bankCode", "002");
		c.set("accountNo", "1");
		c.set("chequeNo", "1");
		assertTrue(c.insert());
		// Bank code, account and cheque number become the key checked below; payer flag 1 keeps
		// the citizen ID, while the flag 3 call further down does not.
		Result r = LocalTask.exec("rte.bl.branch.cheque.InsertCheque", new Object[] {"001", "014", "5550001", "0000123",
			"25690110", "1500.00", "KBANK", "3100000000001", "SOMCHAI", "1", "W"});
		assertEquals(Boolean.TRUE, r.value());
		// start(0) switches to the first key, built as bank code, account padded to 16 and cheque
		// number padded to 10, which is how the equal calls below compose it.
		c.start(0);
		assertTrue(c.equal("014" + "5550001         " + "0000123   "));
		// The seeded row left CL6900000041 as the branch's last ID, so the insert takes the next
		// number, CL6900000042; the balance starts equal to the amount, and the submit date is the
		// default date.
		assertEquals("CL6900000042", c.get("paymentID"));
		assertEquals("1500.00", c.get("balance").trim());
		assertEquals("25690115", c.get("submitSysDate"));
		// a third party's cheque keeps no citizen ID
		LocalTask.exec("rte.bl.branch.cheque.InsertCheque", new Object[] {"001", "014", "5550001", "0000124",
			"25690110", "10", "KBANK", "3100000000001", "SOMCHAI", "3", "W"});
		assertTrue(c.equal("014" + "5550001         " + "0000124   "));
		// Each insert moves the number on by one from the last: 42, then 43.
		assertEquals("CL6900000043", c.get("paymentID"));
		assertEquals("", c.get("citizenID").trim());
	}

	@Test
	public void clearChequeRowsGoInOnePerPolicy() throws Exception
	{
		// Each String[] in the Vector becomes one row; the two here share a payment ID and both
		// are kept, so fileSize is 2.
		Data.put("clearcheque@cbranch");
		Vector v = new Vector();
		v.addElement(new String[] {"CL6900000042", "10000001", "256901", "500"});
		v.addElement(new String[] {"CL6900000042", "10000002", "256901", "1000"});
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.cheque.InsertClearCheque", v).value());
		assertEquals(2, Masic.opens("clearcheque@cbranch").fileSize());
		// An argument that is not a Vector is refused with status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.cheque.InsertClearCheque", "x").status());
	}

	@Test
	public void subStandardClassComesFromThePolicysMasterFile() throws Exception
	{
		// The policy number sits in the fifth column and the class in the last, so type W with
		// policy 10000001 answers 2.
		Data.put("whlmast@mstpolicy", "P001||||10000001||||||||||||||||||2");
		Data.put("ordmast@mstpolicy");
		assertEquals("2", LocalTask.exec("rte.bl.branch.cheque.RteCheckSubStandard", new Object[] {"10000001", "W"}).value());
		// Type X answers N even though the policy has a class in whlmast, and type O answers N for
		// a policy that the empty ordmast does not hold.
		assertEquals("N", LocalTask.exec("rte.bl.branch.cheque.RteCheckSubStandard", new Object[] {"10000001", "X"}).value());
		assertEquals("N", LocalTask.exec("rte.bl.branch.cheque.RteCheckSubStandard", new Object[] {"10000009", "O"}).value());
	}

	@Test
	public void branchesLoadAsATaskAndAsAReport() throws Exception
	{
		Data.put("brafile@commontable", "001|BRANCH ONE||||||||", "002|BRANCH TWO||||||||");
		Masic.opens("brafile@commontable").close();
		Mrecord b = Masic.opens("brafile@commontable");
		// Copies each row's branch into branchCode and writes the row back before either task
		// reads the file.
		for (boolean ok = b.first(); ok; ok = b.next()) {
			b.set("branchCode", b.get("branch"));
			b.update();
		}
		// Takes no argument and answers a Vector of String[], one for each branch in file order,
		// with the code first.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteLoadBranch", null).value();
		assertEquals(2, v.size());
		assertEquals("002", ((String[])v.elementAt(1))[0]);
		// The report run needs its sequence and status files, which are created empty here.
		Data.put("rptbranchseq@rptbranch");
		Data.put("reportstatus@rptbranch");
		// The report returns its rows as one string: 66 characters for the two branches, beginning
		// with code 001 followed directly by its name.
		String rows = Rpt.run("rte.bl.branch.cheque.LoadAllBranchByFile");
		assertEquals(66, rows.length());
		assertTrue(rows.startsWith("001BRANCH ONE "));
	}

	@Test
	public void branchChequeIsFoundWrittenAndRemovedByItsKey() throws Exception
	{
		Data.put("brachq@cbranch");
		Mrecord r = Masic.opens("brachq@cbranch");
		r.set(' ');
		r.set("branch", "001");
		r.set("chequeDate", "25690115");
		r.set("amount", "100");
		// The task takes the row as the bytes of a copy of the record.
		byte[] row = r.copy().getBytes();
		Object[] in = new Object[] {"00125690115", row, "I"};
		assertEquals(0, LocalTask.exec("rte.bl.branch.cheque.RteForBranchCheque", in).status());
		// Inserting under the same key a second time answers status 1 instead of 0.
		assertEquals(1, LocalTask.exec("rte.bl.branch.cheque.RteForBranchCheque", in).status());
		// Op F ignores the row argument and returns the stored bytes, which are read back here
		// through putBytes.
		byte[] got = (byte[])LocalTask.exec("rte.bl.branch.cheque.RteForBranchCheque", new Object[] {"00125690115", null, "F"}).value();
		r.putBytes(got);
		assertEquals("100", r.get("amount").trim());
		r.set("amount", "200");
		// Op U rewrites the row under the key, so a new handle then sees amount 200.
		LocalTask.exec("rte.bl.branch.cheque.RteForBranchCheque", new Object[] {"00125690115", r.copy().getBytes(), "U"});
		Mrecord f = Masic.opens("brachq@cbranch");
		assertTrue(f.equal("00125690115"));
		assertEquals("200", f.get("amount").trim());
		LocalTask.exec("rte.bl.branch.cheque.RteForBranchCheque", new Object[] {"00125690115", null, "D"});
		// Once op D has removed the row, op F answers null.
		assertNull(LocalTask.exec("rte.bl.branch.cheque.RteForBranchCheque", new Object[] {"00125690115", null, "F"}).value());
		// RteForBranchCheque1 takes the same input; the row is gone, so its insert succeeds once
		// and a repeat does not.
		assertEquals(0, LocalTask.exec("rte.bl.branch.cheque.RteForBranchCheque1", in).status());
		assertFalse(LocalTask.exec("rte.bl.branch.cheque.RteForBranchCheque1", in).status() == 0);
	}

	@Test
	public void sequencesRunOnWithinTheYearPerTypeAndPerBranch() throws Exception
	{
		// Branch 001 input for RteGenerateSequence, which counts per branch; RteGenCQSequence
		// below takes no branch.
		Object[] in = {new Integer(1), "Q", "", "001"};
		// Ops 1 and 2 both take the next number from one counter: 1, 2, then 3, each nine
		// characters followed by a space.
		assertEquals("256900001 ", LocalTask.exec("rte.bl.branch.cheque.RteGenCQSequence", new Object[] {new Integer(1), "Q", ""}).value());
		assertEquals("256900002 ", LocalTask.exec("rte.bl.branch.cheque.RteGenCQSequence", new Object[] {new Integer(2), "Q", ""}).value());
		assertEquals("256900003 ", LocalTask.exec("rte.bl.branch.cheque.RteGenCQSequence", new Object[] {new Integer(1), "Q", ""}).value());
		// This task gives ten characters with no padding, and branch 002 starts its own count at 1
		// while 001 has reached 2.
		assertEquals("2569000001", LocalTask.exec("rte.bl.branch.cheque.RteGenerateSequence", in).value());
		assertEquals("2569000002", LocalTask.exec("rte.bl.branch.cheque.RteGenerateSequence", in).value());
		assertEquals("2569000001", LocalTask.exec("rte.bl.branch.cheque.RteGenerateSequence", new Object[] {new Integer(1), "Q", "", "002"}).value());
		Data.put("tmpsequence@cbranch");
		// Op 3 gives number 9 back into the file seeded just above.
		LocalTask.exec("rte.bl.branch.cheque.RteGenCQSequence", new Object[] {new Integer(3), "Q", "256900009"});
		// Type C keeps its own count and does not take the Q number that was given back.
		assertEquals("256900002 ", LocalTask.exec("rte.bl.branch.cheque.RteGenCQSequence", new Object[] {new Integer(2), "C", ""}).value());
		// The next Q call reissues the returned 9 first, and then the counter carries on from 3 to
		// 4.
		assertEquals("256900009 ", LocalTask.exec("rte.bl.branch.cheque.RteGenCQSequence", new Object[] {new Integer(2), "Q", ""}).value());
		assertEquals("256900004 ", LocalTask.exec("rte.bl.branch.cheque.RteGenCQSequence", new Object[] {new Integer(2), "Q", ""}).value());
		// Number 1 is given back for both branches, after branch 001 has already issued 1 and 2.
		LocalTask.exec("rte.bl.branch.cheque.RteGenerateSequence", new Object[] {new Integer(3), "Q", "2569000001", "002"});
		LocalTask.exec("rte.bl.branch.cheque.RteGenerateSequence", new Object[] {new Integer(3), "Q", "2569000001", "001"});
		// Branch 001 reissues its returned 1 and then goes on to 3; branch 002 reissues its own
		// returned 1.
		assertEquals("2569000001", LocalTask.exec("rte.bl.branch.cheque.RteGenerateSequence", new Object[] {new Integer(2), "Q", "", "001"}).value());
		assertEquals("2569000003", LocalTask.exec("rte.bl.branch.cheque.RteGenerateSequence", new Object[] {new Integer(2), "Q", "", "001"}).value());
		assertEquals("2569000001", LocalTask.exec("rte.bl.branch.cheque.RteGenerateSequence", new Object[] {new Integer(2), "Q", "", "002"}).value());
	}

	// The last number issued, given back and taken again, is not issued a second time.
	@Test
	public void aReturnedLastSequenceTakenAgainIsNotIssuedTwice() throws Exception
	{
		String t = "rte.bl.branch.cheque.RteGenerateSequence";
		LocalTask.exec(t, new Object[] {new Integer(1), "Q", "", "001"});
		LocalTask.exec(t, new Object[] {new Integer(1), "Q", "", "001"});
		Data.put("tmpsequence@cbranch");
		// Branch 001 has issued 1 and 2, and its last number, 2, is given back here.
		LocalTask.exec(t, new Object[] {new Integer(3), "Q", "2569000002", "001"});
		assertEquals("2569000002", LocalTask.exec(t, new Object[] {new Integer(2), "Q", "", "001"}).value());
		// After 2 has been reissued once, the following call moves to 3.
		assertEquals("2569000003", LocalTask.exec(t, new Object[] {new Integer(2), "Q", "", "001"}).value());
	}

	@Test
	public void deleteChequeRemovesOnlyItsCounterPayments() throws Exception
	{
		String[] id = {"CL6900000001", "CL6900000002", "SN6900000003"};
		// Three payments of the same cheque: two IDs start with CL and one with SN.
		for (int i = 0; i < id.length; i++)
			Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001000000001", "chequeNo=0000000123", "paymentID=" + id[i]);
		Object[] in = {"014", "5550001000000001", "0000000123"};
		// Two of the three rows are removed and the task answers TRUE; a second call answers FALSE
		// and leaves the one remaining row.
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.cheque.RteDeleteCheque", in).value());
		assertEquals(1, Masic.opens("cheque@cbranch").fileSize());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.cheque.RteDeleteCheque", in).value());
	}

	@Test
	public void clearingSomePartGivesAZeroAmountForItsCheques() throws Exception
	{
		Vector v = new Vector();
		// An Rcheque row with no field set, passed as its bytes.
		v.addElement(new layout.branch.Rcheque().copy().getBytes());
		// Answers an Object[] of the total as text and a Vector of cheques; the unset row gives
		// 0.00 and an empty Vector.
		Object[] r = (Object[])LocalTask.exec("rte.bl.branch.cheque.RteClearingSomePart", new Object[] {"001", v}).value();
		assertEquals("0.00", r[0]);
		assertEquals(0, ((Vector)r[1]).size());
	}

	@Test
	public void blackListedAccountsAreKeptAndBrowsed() throws Exception
	{
		Data.put("accblist@cbranch");
		// Element order: bank code, account, a branch name and the remark, which is element 3 and
		// is changed below.
		Vector v = new Vector();
		v.addElement("014");
		v.addElement("5550001");
		v.addElement("SILOM");
		v.addElement("BOUNCED TWICE");
		// Op S saves the row and answers TRUE in element 0; saving the same account again answers
		// FALSE.
		Vector r = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteAccBlackList", new Object[] {new Character('S'), v}).value();
		assertEquals(Boolean.TRUE, r.elementAt(0));
		r = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteAccBlackList", new Object[] {new Character('S'), v}).value();
		assertEquals(Boolean.FALSE, r.elementAt(0));
		v.setElementAt("CLOSED", 3);
		LocalTask.exec("rte.bl.branch.cheque.RteAccBlackList", new Object[] {new Character('U'), v});
		// Op F answers the found flag in element 0 and the row's bytes in element 1, which show
		// the remark that op U changed.
		r = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteAccBlackList", new Object[] {new Character('F'), v}).value();
		Mrecord a = Masic.opens("accblist@cbranch");
		a.putBytes((byte[])r.elementAt(1));
		assertEquals("CLOSED", a.get("remark").trim());
		LocalTask.exec("rte.bl.branch.cheque.RteAccBlackList", new Object[] {new Character('D'), v});
		r = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteAccBlackList", new Object[] {new Character('F'), v}).value();
		// After op D, op F answers FALSE.
		assertEquals(Boolean.FALSE, r.elementAt(0));
	}

	@Test
	public void braChequeTakesTheAccountOfItsBankService() throws Exception
	{
		// The service's account 123-4-56789 is stored without its dashes.
		Data.put("brabank@cbranch", "001|01|BANK A|111222|123-4-56789|BRA 1|B1|Y");
		Data.put("brachq@accountbranch");
		// The bank code the task stores, 014, appears only at the end of the fourth input, and the
		// last input becomes the policy number.
		String[] in = {"001", "25690115", "01", "12345678014", "0000555", "10000001", "2500", "CLAIM", "MR A", "0042"};
		assertEquals("OK", LocalTask.exec("rte.bl.branch.cheque.InsertBraCheque", in).value());
		Mrecord c = Masic.opens("brachq@accountbranch");
		assertTrue(c.first());
		assertEquals("123456789", c.get("accountNo").trim());
		assertEquals("014", c.get("bankCode"));
		assertEquals("0042", c.get("policyNo").trim());
		in[3] = "123";
		// With the fourth input cut to three characters, the task fails with status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.cheque.InsertBraCheque", in).status());
	}

	@Test
	public void testFrameCutsTheChequeNumberOutOfAKey() throws Exception
	{
		// TaskHost.out runs the Runnable and returns what it printed; the checked exception from
		// main is wrapped because run cannot throw it.
		String s = testutil.TaskHost.out(new Runnable() {
			public void run() {
				try {
					tst.main(new String[] {"X123456789"});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// The key X123456789 loses its first character, so the printed s is 123456789.
		assertTrue(s, s.indexOf(" s : 123456789") >= 0);
	}
}
