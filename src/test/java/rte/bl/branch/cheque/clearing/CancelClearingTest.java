/*
 * Checks RteBlClearingCheque: job 2 undoes the clearing of a bounced cheque, and job 1 clears one
 * with new cheques or cash. bounced() seeds a cheque of two payments, 300 and 200, and fixes the
 * date at 25690215. The @After method clears that date after each test. newCheque builds the
 * entries that job 1 takes, and rows counts one bank's rows in a file.
 */
package rte.bl.branch.cheque.clearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import layout.branch.Rcheque;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import org.junit.After;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class CancelClearingTest
{
	/**
	 * bounced() sets a default date, so the date is set back to null after each test to keep other
	 * tests from running on 25690215.
	 */
	@After
	public void today()
	{
		DateInfo.setDefaultDate(null);
	}

	// RteBlClearingCheque job 2 undoes a clearing of a bounced cheque (B) on its status date: the
	// cheque waits again (N), and the clearing's cheque rows and unexplained attachments go.
	@Test
	public void cancelledClearingFreesTheChequeAndDropsWhatItAdded() throws Exception
	{
		Data.freshHome();
		String chq = "014" + "5550001         " + "0000123   ";
		// P00000000001 is bounced and linked to clearing cheque CL0000000001. P00000000002 has
		// status Y. The third row is the clearing cheque itself, under bank 002.
		Rows.put("cheque@cbranch", "branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;submitNo=SN0000000001;status=B;statusDate=25690110;linkDishonourCheque=CL0000000001",
			"branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000002;submitNo=SN0000000001;status=Y;statusDate=25690110;linkDishonourCheque=000000000000",
			"branch=001;bankCode=002;accountNo=7770001;chequeNo=0000555;paymentID=CL0000000001;submitNo=SN0000000002;status=N");
		// Two attachments of the clearing: one has no reason and one has reason 02.
		Rows.put("attachcheque@cbranch", "branch=001;bankCode=014;paymentID=CL0000000001",
			"branch=001;bankCode=015;paymentID=CL0000000001;reason=02");
		// The arguments are job "2", the cheque key, status B, status date 25690110, "0000001" and
		// branch 001.
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.RteBlClearingCheque", new Object[] {"2", chq, "B", "25690110", "0000001", "001"});
		assertEquals(Boolean.TRUE, r.value());
		String k = chq + "P00000000001";
		assertEquals("N", Rows.get("cheque@cbranch", k, "status"));
		// The bounced row's link goes back to all zeros.
		assertEquals("000000000000", Rows.get("cheque@cbranch", k, "linkDishonourCheque"));
		assertEquals("Y", Rows.get("cheque@cbranch", chq + "P00000000002", "status"));
		// No bank-002 row is left, so the clearing cheque's row is gone.
		assertNull(Rows.get("cheque@cbranch", "002", "status"));
		// The attachment without a reason is removed, while the one with reason 02 stays.
		assertNull(Rows.get("attachcheque@cbranch", "014", "branch"));
		assertEquals("02", Rows.get("attachcheque@cbranch", "015", "reason").trim());
	}

	static final String CHQ = "014" + "5550001         " + "0000123   ";

	// A bounced cheque paying P1 (300) and P2 (200), clearing numbers from branch 001's range.
	static void bounced() throws Exception
	{
		Data.freshHome();
		// This date stays in force until the @After method resets it.
		DateInfo.setDefaultDate("25690215");
		Data.put("brafile@commontable", "001|ONE|M");
		// The last payment ID held for branch 001, 001690000001. The new cheque 0000556 is
		// expected to get 001690000002.
		Data.put("paymentid001@cbranch", "001Q|001690000001");
		Rows.put("cheque@cbranch", "branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;submitNo=SN0000000001;status=N;virtualAmount=300.00;balance=0.00;linkDishonourCheque=000000000000",
			"branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000002;submitNo=SN0000000002;status=N;virtualAmount=200.00;balance=0.00;linkDishonourCheque=000000000000");
		Data.put("attachcheque@cbranch");
	}

	/**
	 * Builds a bank-002 cheque record and returns it as a "C" entry with the record's bytes. Cash
	 * is passed instead as an "M" entry with an amount.
	 */
	static Object[] newCheque(String no, String amount)
	{
		Record r = new Rcheque().copy();
		r.set("branch", "001");
		r.set("bankCode", "002");
		r.set("accountNo", "7770001");
		r.set("chequeNo", no);
		r.set("amount", amount);
		return new Object[] {"C", r.getBytes()};
	}

	/**
	 * Starts at the first key at or above key and counts rows while their bankCode equals the
	 * key's first three characters. The key must therefore begin with a bank code, and no match
	 * gives 0.
	 */
	static int rows(String file, String key) throws Exception
	{
		Mrecord m = Masic.opens(file);
		int n = 0;
		for (boolean ok = m.equalGreat(key); ok && m.get("bankCode").equals(key.substring(0, 3)); ok = m.next())
			n++;
		return n;
	}

	// New cheques of 300 and 200 clear the two payments one each: the second cheque is not filed
	// against the first payment, which the first cheque covered exactly.
	@Test
	public void newChequesCoveringEachPaymentExactlyAreFiledOnceEach() throws Exception
	{
		bounced();
		Vector v = new Vector();
		v.add(newCheque("0000555", "300.00"));
		v.add(newCheque("0000556", "200.00"));
		// The arguments are job "1", the bounced cheque, the new entries, "Q", "0000001" and
		// branch 001.
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.RteBlClearingCheque", new Object[] {"1", CHQ, v, "Q", "0000001", "001"});
		assertEquals(Boolean.TRUE, r.value());
		// Exactly two bank-002 rows means each new cheque was filed against one payment only.
		assertEquals(2, rows("cheque@cbranch", "002"));
		assertEquals("001690000002", Rows.get("cheque@cbranch", "0027770001         0000556   001690000002", "paymentID"));
	}

	// Cash and a new cheque that do not cover what the payments need: the clearing ends with what
	// was given.
	@Test(timeout = 20000)
	public void clearingByCashAndChequeShortOfTheNeedEnds() throws Exception
	{
		bounced();
		Vector v = new Vector();
		// Cash of 100 plus a cheque of 100 gives 200, against the 500 the two payments need.
		v.add(new Object[] {"M", "100.00"});
		v.add(newCheque("0000555", "100.00"));
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.RteBlClearingCheque", new Object[] {"1", CHQ, v, "B", "0000001", "001"});
		assertEquals(Boolean.TRUE, r.value());
		// One attachment under bank 014 and one new bank-002 cheque row remain after the short
		// clearing.
		assertEquals(1, rows("attachcheque@cbranch", "014"));
		assertEquals(1, rows("cheque@cbranch", "002"));
	}
}
