/*
 * Checks the cheque lookup, clearing, cancel and bounce tasks against cheque@cbranch and related
 * files. Each test starts from an empty data home with business date 25690115. cheque() writes a
 * row of the shared cheque 014/5550001/0000123 under a given payment ID, and CHQ is that cheque's
 * key, reused by ChequeChangeTest. Results come back as Vectors of record bytes or String arrays.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** Cheques as they are cleared, bounced, replaced and cancelled. */
public class ChequeClearingTest
{
	/**
	 * Bank code, then the account padded to 16, then the cheque number padded to 10: 3 + 16 + 10
	 * characters, the key of index 0 of cheque@cbranch.
	 */
	static final String CHQ = "014" + "5550001         " + "0000123   ";

	@Before
	public void home() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690115");
	}

	/**
	 * Each call adds a row for the same cheque, kept apart by paymentID. link names the payment
	 * this cheque's bounce or clearing points to.
	 */
	static void cheque(String paymentID, String status, String link, String payerFlag, String amount) throws Exception
	{
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123",
			"paymentID=" + paymentID, "status=" + status, "linkDishonourCheque=" + link, "payerFlag=" + payerFlag,
			"amount=" + amount, "sysDate=25690110", "submitNo=SN0000000001", "citizenID=3100000000001");
	}

	@Test
	public void duplicateChequeTakesTheLastUncancelledPrintedCheque() throws Exception
	{
		// Two printed rows of one cheque: A2 has status C and is passed over, so A1's amount,
		// balance, date and branch are returned.
		Rpt.rec("pcheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=A1",
			"status=Y", "amount=100", "balance=40", "chequeDate=25690101", "branchName=SILOM");
		Rpt.rec("pcheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=A2",
			"status=C", "amount=999");
		// Mode 2 takes branch, bank, padded account, padded cheque number and a blank. Amount and
		// balance come back padded as stored.
		Object[] in = {new Integer(2), "001", "014", "5550001         ", "0000123   ", ""};
		String[] r = (String[])LocalTask.exec("rte.bl.branch.cheque.RteBlChequeNo", in).value();
		assertArrayEquals(new String[] {"100       ", "40         ", "25690101", "SILOM", ""}, r);
		// A cheque number with no printed row gives amount 0.00.
		in[4] = "0000999   ";
		r = (String[])LocalTask.exec("rte.bl.branch.cheque.RteBlChequeNo", in).value();
		assertEquals("0.00", r[0]);
		// Mode 1 with blank fields answers with status 2.
		assertEquals(2, LocalTask.exec("rte.bl.branch.cheque.RteBlChequeNo", new Object[] {new Integer(1), "", "", "", "", ""}).status());
	}

	@Test
	public void netTotalFollowsTheLinkOfABouncedChequeToItsCash() throws Exception
	{
		// Status M, linked to CL6900000009, which exists only in attachcheque. The first Vector is
		// empty, and the attach row comes back as bytes in the second.
		cheque("CL6900000001", "M", "CL6900000009", "1", "100");
		Rpt.rec("attachcheque@cbranch", "branch=001", "paymentID=CL6900000009", "amount=100", "chequeNo=0000123");
		Mrecord a = Masic.opens("attachcheque@cbranch");
		Object[] in = {new Integer(0), "001", "014", "5550001", "0000123", "CL6900000001"};
		Object[] r = (Object[])LocalTask.exec("rte.bl.branch.cheque.RteBlChequeNo", in).value();
		assertEquals(0, ((Vector)r[0]).size());
		a.putBytes((byte[])((Vector)r[1]).elementAt(0));
		assertEquals("CL6900000009", a.get("paymentID"));
	}

	// A cheque cleared by a new cheque (Q) counts that new cheque in its net total, once.
	@Test(timeout = 60000)
	public void netTotalFollowsTheLinkOfAClearedChequeToTheNewCheque() throws Exception
	{
		// Status Q, linked to a real cheque row. That row is counted once, so the first Vector
		// holds one element.
		cheque("CL6900000001", "Q", "CL6900000009", "1", "100");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "accountNo=1", "chequeNo=1", "paymentID=CL6900000009",
			"status=Y", "amount=100");
		Object[] in = {new Integer(0), "001", "014", "5550001", "0000123", "CL6900000001"};
		Object[] r = (Object[])LocalTask.exec("rte.bl.branch.cheque.RteBlChequeNo", in).value();
		assertEquals(1, ((Vector)r[0]).size());
	}

	@Test
	public void cancelClearingUndoesTheBounceAndGivesBackTheNetSale() throws Exception
	{
		// A bounced cheque whose link has both a cheque row and an attach row. Cancelling must
		// delete both, delete the clearcheque row, and return the old cheque with status N and an
		// empty link.
		cheque("CL6900000001", "B", "CL6900000009", "1", "300");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "accountNo=1", "chequeNo=1", "paymentID=CL6900000009",
			"status=Y", "amount=200");
		Rpt.rec("attachcheque@cbranch", "branch=001", "paymentID=CL6900000009", "amount=100");
		assertEquals(1, Masic.opens("attachcheque@cbranch").fileSize());
		Rpt.rec("clearcheque@cbranch", "paymentID=CL6900000001", "policyNo=10000001", "amount=300");
		Data.put("favourcheque@cbranch");
		Result r = LocalTask.exec("rte.bl.branch.cheque.RteCancelClearingCheque",
			new Object[] {"001", CHQ, "CL6900000001", "00000000"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord c = Masic.opens("cheque@cbranch");
		c.putBytes((byte[])((Vector)((Object[])r.value())[0]).elementAt(0));
		assertEquals("N", c.get("status"));
		assertEquals("", c.get("linkDishonourCheque").trim());
		assertNull(Rpt.find("cheque@cbranch", 1, "001CL6900000009"));
		assertNull(Rpt.find("attachcheque@cbranch", 1, "001CL6900000009"));
		assertEquals(0, Masic.opens("clearcheque@cbranch").fileSize());
	}

	@Test
	public void absoluteBounceMarksEachPaymentOfTheChequeOnceThenAgain() throws Exception
	{
		// These files are only created empty for the bounce task.
		String[] files = {"dsubmit@cbranch", "orctrl@receipt", "irctrl@receipt", "wrctrl@receipt", "irctrl2569@receipt",
			"orctrl2569@receipt", "wrctrl2569@receipt", "ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy",
			"name@mstperson", "refuse@cunderwrite"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		cheque("CL6900000001", "N", "", "1", "300");
		cheque("CL6900000002", "N", "", "1", "300");
		// A different cheque number, whose mprint must stay blank, so only rows of CHQ are
		// stamped.
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000999", "paymentID=CL6900000003");
		Vector chq = new Vector();
		chq.addElement(CHQ);
		// The first run stamps mprint D and sets statusDate to the business date; a second run
		// turns D into E.
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.cheque.AbsolutedBounce", new Object[] {chq, new Vector()}).value());
		Mrecord c = Rpt.find("cheque@cbranch", 0, CHQ + "CL6900000002");
		assertEquals("D", c.get("mprint"));
		assertEquals("25690115", c.get("statusDate"));
		assertEquals(" ", Rpt.find("cheque@cbranch", 0, "014" + "5550001         " + "0000999   ").get("mprint"));
		LocalTask.exec("rte.bl.branch.cheque.AbsolutedBounce", new Object[] {chq, new Vector()});
		assertEquals("E", Rpt.find("cheque@cbranch", 0, CHQ + "CL6900000001").get("mprint"));
	}

	@Test
	public void aChequeGivenAgainKeepsTheBalanceLeftAfterItsBounceOrIsRefused() throws Exception
	{
		// The same cheque was given twice. The X row supplies the balance 50, while the N row
		// supplies amount 300 and branch SILOM.
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=CL6900000001",
			"status=X", "payerFlag=2", "balance=50", "amount=300");
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=CL6900000002",
			"status=N", "payerFlag=2", "balance=100", "amount=300", "chequeDate=25690110", "branchName=SILOM");
		// Mode 0 takes bank, padded account, padded cheque number and payer flag 2.
		Object[] in = {new Integer(0), "014", "5550001         ", "0000123   ", "2"};
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.cheque.BlRteCheque", in).value();
		String[] r = (String[])((Vector)v.elementAt(0)).elementAt(0);
		assertEquals("300", r[0].trim());
		assertEquals("50", r[1].trim());
		assertEquals("SILOM", r[4].trim());
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000124", "paymentID=CL6900000003",
			"status=Y", "payerFlag=2");
		in[3] = "0000124   ";
		// A cheque of payer 2 with status Y is refused, and the status is not 0.
		assertEquals(false, LocalTask.exec("rte.bl.branch.cheque.BlRteCheque", in).status() == 0);
		in[3] = "0000125   ";
		// An unknown cheque number gives an empty list.
		assertEquals(0, ((Vector)((Vector)LocalTask.exec("rte.bl.branch.cheque.BlRteCheque", in).value()).elementAt(0)).size());
	}

	// Clearing the net premium lock of a payer's cheque sets its count back to N.
	@Test
	public void netPremiumLockOfAChequeIsCleared() throws Exception
	{
		cheque("CL6900000001", "N", "", "1", "100");
		Mrecord c = Rpt.find("cheque@cbranch", 0, CHQ);
		// The count is set to Y first, so the reset to N below shows the task's effect.
		c.set("count", "Y");
		c.update();
		Vector chk = new Vector();
		chk.addElement(new String[] {CHQ, "SN0000000001"});
		// Mode 5 takes the citizen ID and pairs of cheque key and submit number.
		LocalTask.exec("rte.bl.branch.cheque.BlRteCheque", new Object[] {new Integer(5), "3100000000001", chk});
		assertEquals("N", Rpt.find("cheque@cbranch", 0, CHQ).get("count"));
	}

	@Test
	public void universalLifeBounceCancelsTheSubmitAndPutsTheReceiptBackToWait() throws Exception
	{
		cheque("CL6900000001", "N", "", "1", "300");
		Rpt.rec("uldsubmit@universal", "submitNo=SN0000000001", "rpNo=RP0000000001", "currentStatus=P");
		Rpt.rec("ulrctrl@universal", "rpNo=RP0000000001", "policyNo=U0000001", "payPeriod=256901", "currentStatus=P");
		Vector chq = new Vector();
		chq.addElement(CHQ);
		Vector cancel = new Vector();
		// The cancel entry is policy, receipt, period, a blank field and submit number.
		cancel.addElement(new String[] {"U0000001", "RP0000000001", "256901", "", "SN0000000001"});
		// The cheque is stamped D, the submit becomes C and the receipt goes back to W.
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.cheque.ULAbsoluteBounce", new Object[] {chq, cancel}).value());
		assertEquals("D", Rpt.find("cheque@cbranch", 0, CHQ).get("mprint"));
		assertEquals("C", Rpt.find("uldsubmit@universal", 0, "SN0000000001").get("currentStatus"));
		assertEquals("W", Rpt.find("ulrctrl@universal", 0, "RP0000000001").get("currentStatus"));
	}
}
