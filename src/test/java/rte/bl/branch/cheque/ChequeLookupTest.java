/*
 * Checks a branch's cheque lookups against rows written into a fresh data home. Each test writes
 * cheque, attachcheque and dsubmit rows through ChequeClearingTest.cheque and Rpt.rec. It then
 * runs a task by class name through LocalTask.exec, or calls RteChequeGet directly, and checks the
 * shape and values of the answer. The @Before step runs before every test, so each one starts from
 * the same date and freshly put files.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.Record;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** Finding a cheque, its payments and what it is worth after bounces. */
public class ChequeLookupTest
{
	/**
	 * Reuses ChequeClearingTest's cheque key, so the lookups here find the rows its cheque helper
	 * writes. The net-amount test also puts it in front of a payment ID to build a
	 * cheque-plus-payment key.
	 */
	static final String CHQ = ChequeClearingTest.CHQ;

	@Before
	public void home() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690115");
		Data.put("attachcheque@cbranch");
		Data.put("dsubmit@cbranch");
	}

	@Test
	public void getChequeNoGivesTheBranchsChequeWithItsReasonAndSubmitRows() throws Exception
	{
		ChequeClearingTest.cheque("CL6900000001", "X", "", "1", "300");
		Rpt.rec("attachcheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123",
			"paymentID=CL6900000001", "reason=NO FUNDS");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "tempPolicyNo=10000001", "reference=MR A",
			"payStatus=N", "premium=300", "payPeriod=256901");
		// The answer is an Object array. Element 0 holds the cheque's details, with the
		// attachcheque reason as the second entry. Element 1 holds the dsubmit rows as String
		// arrays of policy, then reference. Branch 002 has no such cheque, so the same key gives
		// an empty details vector.
		Object[] r = (Object[])LocalTask.exec("rte.bl.branch.cheque.RteGetChequeNo", new Object[] {CHQ, "001"}).value();
		Vector chq = (Vector)r[0];
		assertEquals(2, chq.size());
		assertEquals("NO FUNDS", ((String)chq.elementAt(1)).trim());
		String[] row = (String[])((Vector)r[1]).elementAt(0);
		assertEquals("10000001", row[0]);
		assertEquals("MR A", row[1]);
		r = (Object[])LocalTask.exec("rte.bl.branch.cheque.RteGetChequeNo", new Object[] {CHQ, "002"}).value();
		assertEquals(0, ((Vector)r[0]).size());
	}

	@Test
	public void netAmountOfABouncedChequeAddsItsCashAndReplacementCheque() throws Exception
	{
		ChequeClearingTest.cheque("CL6900000001", "M", "CL6900000009", "1", "300");
		Rpt.rec("attachcheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123",
			"paymentID=CL6900000009", "amount=300");
		// The cheque row is written with M and CL6900000009 as the helper's second and third
		// arguments. The attachcheque row for CL6900000009 carries 300, and that is the amount
		// returned, with the asked payment ID at index 1.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteGetNetChequeNo", new Object[] {"001", CHQ + "CL6900000001"}).value();
		assertEquals("300", ((String)v.elementAt(0)).trim());
		assertEquals("CL6900000001", v.elementAt(1));
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "paymentID=CL6900000003", "status=Y", "amount=75");
		// A bank code alone as key finds branch 001's status Y payment and returns its own amount,
		// 75.
		v = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteGetNetChequeNo", new Object[] {"001", "002"}).value();
		assertEquals("75", ((String)v.elementAt(0)).trim());
		Rpt.rec("cheque@cbranch", "branch=098", "bankCode=014", "accountNo=5550098", "chequeNo=0000098", "paymentID=CL6900000031",
			"submitNo=SN0000000031", "submitSysDate=25690110", "status=Y", "amount=300");
		Rpt.rec("cheque@cbranch", "branch=099", "bankCode=014", "accountNo=5550099", "chequeNo=0000099", "paymentID=CL6900000032",
			"submitNo=SN0000000032", "submitSysDate=25690110", "status=Y", "amount=500");
		// Both branches hold cheques on bank 014. Branch 098 with its bank-plus-account key picks
		// only the 300 cheque, and index 2 adds that cheque's submit number.
		v = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteGetNetChequeNo", new Object[] {"098", "0145550098"}).value();
		assertEquals("300", ((String)v.elementAt(0)).trim());
		assertEquals("CL6900000031", v.elementAt(1));
		assertEquals("SN0000000031", v.elementAt(2));
		Rpt.rec("cheque@cbranch", "branch=098", "bankCode=014", "accountNo=5550098", "chequeNo=0000097", "paymentID=CL6900000033",
			"submitNo=SN0000000033", "submitSysDate=25690110", "status=Y", "amount=200", "linkDishonourCheque=CL6900000031");
		// A newer cheque now names CL6900000031 in linkDishonourCheque. The key of bank, account
		// padded to 16 and cheque number then returns the newer cheque's 200 and payment ID, not
		// the bounced one's.
		v = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteGetNetChequeNo", new Object[] {"098", "014" + "5550098         " + "0000098"}).value();
		assertEquals("200", ((String)v.elementAt(0)).trim());
		assertEquals("CL6900000033", v.elementAt(1));
	}

	@Test
	public void loadChequeNoListsEveryPaymentOfTheCheque() throws Exception
	{
		ChequeClearingTest.cheque("CL6900000001", "B", "", "1", "300");
		ChequeClearingTest.cheque("CL6900000002", "Y", "", "1", "300");
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000124", "paymentID=CL6900000003");
		// Only the two payments under the shared cheque key come back as Records, with
		// CL6900000002 second. The 0000124 cheque is a different cheque and is not included.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteLoadChequeNo", new Object[] {CHQ, "001"}).value();
		assertEquals(2, v.size());
		Record r = (Record)v.elementAt(1);
		assertEquals("CL6900000002", r.get("paymentID"));
		assertEquals("Y", r.get("status"));
	}

	@Test
	public void netSalesAmountAndClearRulesOfACheque() throws Exception
	{
		ChequeClearingTest.cheque("CL6900000001", "Y", "", "1", "100");
		ChequeClearingTest.cheque("CL6900000002", "Y", "", "1", "50");
		ChequeClearingTest.cheque("CL6900000003", "Y", "", "2", "70");
		ChequeClearingTest.cheque("CL6900000004", "B", "", "1", "900");
		ChequeClearingTest.cheque("CL69Q0000005", "B", "", "1", "900");
		// Only status Y payments written with "1" as the helper's fourth argument are summed: 100
		// + 50 = 150.00. The "2" payment of 70 and both B payments of 900 are not counted.
		assertEquals("150.00", RteChequeGet.getAmountNetSalesCheque(CHQ));
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "paymentID=CL6900000010", "status=N", "mprint=E");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=003", "paymentID=CL6900000011", "status=N", "mprint= ");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=004", "paymentID=CL6900000012", "status=Q",
			"linkDishonourCheque=CL6900000010");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=005", "paymentID=CL6900000013", "status=X");
		// By branch and payment: status N is clear only with mprint E. A status Q payment named by
		// another's linkDishonourCheque is clear, X is not, and Y is.
		assertEquals(true, RteChequeGet.isChequeClear("001", "CL6900000010"));
		assertEquals(false, RteChequeGet.isChequeClear("001", "CL6900000011"));
		assertEquals(true, RteChequeGet.isChequeClear("001", "CL6900000012"));
		assertEquals(false, RteChequeGet.isChequeClear("001", "CL6900000013"));
		assertEquals(true, RteChequeGet.isChequeClear("001", "CL6900000001"));
	}
}
