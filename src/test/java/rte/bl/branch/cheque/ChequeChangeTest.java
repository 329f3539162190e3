/*
 * Checks replacing a cheque with another in the files that name it, writing the month's adjustment
 * rows for bounced cheques, and cancelling company cheques of a submit with a running number. It
 * also checks cancelling a bounced loan return, finding a submit's cheques in the current or a
 * yearly dsubmit file, and the month-end batch that adjusts uncleared cheques. Each test starts
 * from a fresh data home dated 25690115 unless it sets its own date. Rows are seeded with Rpt.rec
 * and Data.put, and tasks are run by class name or through a batch's main.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import layout.branch.Rchangecheque;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** Cheques changed for another one, and the adjustments of cheques that bounced. */
public class ChequeChangeTest
{
	/**
	 * The business date fixes which monthly files the tasks use. dsubmit and nbapplication start
	 * present but empty.
	 */
	@Before
	public void home() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690115");
		Data.put("dsubmit@cbranch");
		Data.put("nbapplication@cbranch");
	}

	/**
	 * Builds one change record: the new cheque comes from the arguments, the old one is
	 * 014/5550001/0000123, the same cheque as ChequeClearingTest.CHQ. It is returned as bytes, the
	 * form the task takes in its Vector.
	 */
	static byte[] change(String bank, String account, String cheque) throws Exception
	{
		Record r = new Rchangecheque().copy();
		r.set("branch", "001");
		r.set("bankCode", bank);
		r.set("accountNo", account);
		r.set("chequeNo", cheque);
		r.set("obankCode", "014");
		r.set("oaccountNo", "5550001");
		r.set("ochequeNo", "0000123");
		r.set("branchName", "NEW BRANCH");
		r.set("payerFirstName", "SOMSRI");
		r.set("chequeDate", "25690120");
		return r.getBytes();
	}

	@Test
	public void modifyChequeMovesThePaymentsToTheNewChequeOrRenamesOneAlreadyThere() throws Exception
	{
		// Puts the old cheque in cheque@cbranch under payment CL6900000001 with status N.
		ChequeClearingTest.cheque("CL6900000001", "N", "", "1", "300");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "payStatus=N", "tempPolicyNo=10000001");
		// a loan return paid by the same cheque, and the application of the new case
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=CL6900000002", "submitNo=LT10000001");
		// Only the second servicecheque row names the old cheque. The lookup under the new cheque
		// must find its policy 10000001.
		Rpt.rec("servicecheque@srvservice", "policyType=I", "policyNo=10000000", "bankCode=006", "serviceType=LT");
		Rpt.rec("servicecheque@srvservice", "policyType=O", "policyNo=10000001", "transactionDate=25690110", "bankCode=014",
			"accountNo=5550001", "chequeNo=0000123", "submitBranch=001", "serviceType=LT");
		// The loan return's receipt number 001690000077 links it to the accounting row, whose key
		// is branch + receipt number: 001 + 001690000077.
		Rpt.rec("lnrtrno25690115@srvservice", "policyNo=10000001", "returnDate=25690110", "rcpNo=001690000077");
		Rpt.rec("rchq6901@accountbranch", "branch=001", "rcp_no=001690000077");
		// yymm 6901 ties the application to the hpay6901 file checked below.
		Rpt.rec("nbapplication@cbranch", "tempPolicyNo=10000001", "applicationNo=000000123", "yymm=6901");
		Rpt.rec("hpay6901@cunderwrite", "applicationNo=000000123");
		Vector in = new Vector();
		in.addElement(change("002", "7770001", "0000999"));
		// The arguments are the old cheque's key, a date and the change records. The Vector
		// returned has one element after this call and two after the second.
		Vector out = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteModifyCheque",
			new Object[] {ChequeClearingTest.CHQ, "25690110", in}).value();
		assertEquals(1, out.size());
		// Cheque keys are bank code, then the account padded to 16, then the cheque number padded
		// to 10, as in CHQ; servicecheque adds the service type.
		assertEquals("10000001", Rpt.find("servicecheque@srvservice", 0, "002" + "7770001         " + "0000999   LT").get("policyNo"));
		assertEquals("0000999", Rpt.find("rchq6901@accountbranch", 0, "001001690000077").get("chq_no").trim());
		Mrecord h = Rpt.find("hpay6901@cunderwrite", 0, "000000123");
		assertEquals("0000999   NEW BRANCH7770001", h.get("chequeNo") + h.get("bankBranch").trim() + h.get("chequeAccount").trim());
		// Nothing remains under the old key, because the payment now sits under the new cheque's
		// key.
		assertNull(Rpt.find("cheque@cbranch", 0, ChequeClearingTest.CHQ));
		Mrecord c = Rpt.find("cheque@cbranch", 0, "002" + "7770001         " + "0000999   ");
		assertEquals("CL6900000001", c.get("paymentID"));
		assertEquals("SOMSRI", c.get("payerFirstName").trim());
		assertEquals(1, Masic.opens("chequechange@cbranch").fileSize());
		// The same new cheque is changed again with only the branch name altered. The row already
		// under the new key takes the new name, as the THIRD check shows.
		in.setElementAt(change("002", "7770001", "0000999"), 0);
		Record r = new Rchangecheque().copy();
		r.putBytes((byte[])in.elementAt(0));
		r.set("branchName", "THIRD");
		in.setElementAt(r.getBytes(), 0);
		out = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteModifyCheque",
			new Object[] {ChequeClearingTest.CHQ, "25690110", in}).value();
		assertEquals(2, out.size());
		c = Rpt.find("cheque@cbranch", 0, "002" + "7770001         " + "0000999   ");
		assertEquals("THIRD", c.get("branchName").trim());
	}

	@Test
	public void adjustmentsOfTheMonthCarryTheOverAmountOnTheFirstCaseOnly() throws Exception
	{
		// The insured name and owner deposit number of this submit are copied onto the adjustment
		// row.
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "rpNo=RP0000000001", "ownerDepositNo=D0001", "tempPolicyNo=A0000001",
			"reference=MR A");
		Vector cases = new Vector();
		// Both cases share submit and payment. Period 256901 in the third field selects the file
		// adjustcheque256901.
		cases.addElement(new String[] {"A0000001", "RP0000000001", "256901", "300", "SN0000000001", "CL6900000001", "W", "U01"});
		cases.addElement(new String[] {"A0000002", "RP0000000002", "256901", "200", "SN0000000001", "CL6900000001", "W", "U01"});
		Object r = LocalTask.exec("rte.bl.branch.cheque.RteInsertAdjustCheque",
			new Object[] {"001", cases, new Object[] {"", "", "", "150.00"}}).value();
		assertEquals(Boolean.TRUE, r);
		Mrecord a = Masic.opens("adjustcheque256901@cbranch");
		assertEquals(2, a.fileSize());
		a.first();
		assertEquals("150.00", a.get("overamount").trim());
		assertEquals("MR A", a.get("insuredName").trim());
		assertEquals("D0001", a.get("ownerDepositNo").trim());
		// Only the day of the business date is kept: 25690115 gives 15.
		assertEquals("15", a.get("sysDate").trim());
		a.next();
		assertEquals("0.00", a.get("overamount").trim());
		assertNotNull(a.get("userID"));
	}

	@Test
	public void companyChequesOfASubmitAreCancelledWithARunningNumber() throws Exception
	{
		Data.put("uldsubmit@universal");
		Data.put("cancelcocheque@cbranch");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "paymentType=1");
		// Mode 0 looks up a submit. This one has payment type 1 and no cheque, and the answer is
		// the text NotChq.
		Object[] r = (Object[])LocalTask.exec("rte.bl.branch.cheque.compcheque.BlRteCompCheque",
			new Object[] {new Integer(0), "SN0000000001", "001"}).value();
		assertEquals("NotChq", r[0]);
		Vector v = new Vector();
		v.addElement(new String[] {"SN0000000001", "U01"});
		r = (Object[])LocalTask.exec("rte.bl.branch.cheque.compcheque.BlRteCompCheque",
			new Object[] {new Integer(2), "001", v}).value();
		assertEquals(Boolean.TRUE, r[0]);
		Mrecord c = Rpt.find("cancelcocheque@cbranch", 1, "001SN0000000001");
		assertEquals("00001", c.get("running").trim());
		// The cancel row's user is all zeros, not the U01 passed in.
		assertEquals("0000000", c.get("byUserID"));
		for (int i = 2; i <= 3; i++)
		{
			v.setElementAt(new String[] {"SN000000000" + i, "U01"}, 0);
			LocalTask.exec("rte.bl.branch.cheque.compcheque.BlRteCompCheque", new Object[] {new Integer(2), "001", v});
		}
		assertEquals("00003", Rpt.find("cancelcocheque@cbranch", 1, "001SN0000000003").get("running").trim());
		// A single string instead of a mode array ends with status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.cheque.compcheque.BlRteCompCheque", "x").status());
	}

	@Test
	public void aBouncedLoanReturnIsCancelledOnItsReturnDateInItsAccountingDatesFile() throws Exception
	{
		// Two loan returns of policy 12000001, dated 25691210 and 25691203, in the file for
		// 25691215.
		Data.put("lnrtrni25691215@srvservice", "12000001|25691210|000000001000|000000000050|101|||101690000010",
			"12000001|25691203|000000002000|000000000100|101|||101690000003");
		Vector lt = new Vector();
		lt.addElement(new String[] {"LT12000001", "", "25691210"});
		utility.rteutility.PublicRte.setRemote(false);
		// Mode 3 with type LT and user 9000001. The last Vector names the loan return by LT plus
		// policy number and its return date 25691210.
		assertEquals(0, LocalTask.exec("rte.bl.branch.cheque.compcheque.BlRteCompCheque",
			new Object[] {new Integer(3), "LT", "9000001", new Vector(), new Vector(), lt}).status());
		Mrecord ln = Masic.opens("lnrtrni25691215@srvservice");
		String rows = "";
		for (boolean ok = ln.first(); ok; ok = ln.next())
			rows += ln.get("returnDate") + ln.get("incFlag") + ln.get("userID").trim() + " ";
		// Only the 25691210 row gets flag C and user 9000001; the 25691203 row keeps a blank flag
		// and user.
		assertEquals("25691203  25691210C9000001 ", rows);
	}

	@Test(timeout = 60000)
	public void aSubmitOfAnEarlierYearIsLookedUpInItsYearlyFile() throws Exception
	{
		Data.put("uldsubmit@universal");
		// The current dsubmit holds only a 69 submit. The 68 submit is found in dsubmit68, named
		// by the two digits after the branch in 001680000001.
		Rpt.rec("dsubmit@cbranch", "submitNo=001690000001", "paymentType=1");
		Rpt.rec("dsubmit68@cbranch", "submitNo=001680000001", "paymentType=2", "submitBranch=001", "paymentID=CL6800000001",
			"userID=U02");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=CL6800000001",
			"submitNo=001680000001", "submitBranch=001");
		Object[] r = (Object[])LocalTask.exec("rte.bl.branch.cheque.compcheque.BlRteCompCheque",
			new Object[] {new Integer(0), "001680000001", "001"}).value();
		// Element 0 is a Vector of String arrays, where index 0 is the submit number and index 5
		// the user, U02 here.
		String[] or = (String[])((Vector)r[0]).elementAt(0);
		assertEquals("001680000001", or[0]);
		assertEquals("U02", or[5].trim());
		// A 68 submit that dsubmit68 lacks gives NotChq.
		r = (Object[])LocalTask.exec("rte.bl.branch.cheque.compcheque.BlRteCompCheque",
			new Object[] {new Integer(0), "001680000002", "001"}).value();
		assertEquals("NotChq", r[0]);
	}

	@Test
	public void aSubmitOfThisYearPaidByChequeListsItsCheques() throws Exception
	{
		Data.put("uldsubmit@universal");
		Rpt.rec("dsubmit@cbranch", "submitNo=001690000001", "paymentType=2", "submitBranch=001", "paymentID=CL6900000001",
			"userID=U01");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=CL6900000001",
			"submitNo=001690000001", "submitBranch=001");
		Object[] r = (Object[])LocalTask.exec("rte.bl.branch.cheque.compcheque.BlRteCompCheque",
			new Object[] {new Integer(0), "001690000001", "001"}).value();
		assertEquals("U01", ((String[])((Vector)r[0]).elementAt(0))[5].trim());
	}

	@Test
	public void monthEndBatchAdjustsLastMonthsUnclearedNewCaseCheques() throws Exception
	{
		// February business date, so the batch works on January's cheques and writes
		// adjustcheque256901.
		DateInfo.setDefaultDate("25690215");
		Data.put("brafile@commontable", "001|ONE", "002|TWO");
		Data.put("clearcheque@cbranch");
		// Of the two January cheques only this one, with status N, is adjusted; the status Y
		// cheque adds no row.
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=CL6900000001",
			"submitNo=SN0000000001", "submitSysDate=25690110", "status=N", "amount=300");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000124", "paymentID=CL6900000002",
			"submitNo=SN0000000002", "submitSysDate=25690111", "status=Y", "amount=100");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "rpNo=1", "tempPolicyNo=A0000001", "payStatus=N", "premium=300",
			"payPeriod=256901", "submitBranch=001", "paymentID=CL6900000001", "typeOfPolicy=W");
		Rpt.rec("whlmast@mstpolicy", "policyNo=A0000001", "nameID=N000000001");
		Rpt.rec("name@mstperson", "nameID=N000000001", "firstName=SOMSRI", "lastName=JAIDEE");
		Data.put("address@mstperson");
		utility.rteutility.PublicRte.setRemote(false);
		RteAdjustOver20Cheque.main(new String[] {"true", "U01"});
		Mrecord a = Masic.opens("adjustcheque256901@cbranch");
		assertEquals(1, a.fileSize());
		a.first();
		// The row carries day 21 and a user of all zeros, not the business day 15 or U01.
		assertEquals("21", a.get("sysDate"));
		assertEquals("A0000001", a.get("policyNo"));
		assertEquals("300.00", a.get("amount").trim());
		assertEquals("0000000", a.get("userID"));
		assertEquals("SOMSRI JAIDEE", a.get("insuredName").trim());
		// Running the new-case batch and RteGet after it adds no second row for the same case.
		RteAdjustOver20ChequeNewCase.main(new String[] {"true", "U01"});
		RteGet.main(new String[0]);
		assertEquals(1, Masic.opens("adjustcheque256901@cbranch").fileSize());
	}
}
