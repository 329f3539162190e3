package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rtotal;
import layout.universal.Rultotal;
import manit.Masic;
import manit.rte.Result;

import org.junit.After;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class SubmitCommissionJobsTest {

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	// The parameter as tst.main sends it: code, salesID, what, depositNo, depositCode, newSalesID,
	// supervisorSalesID, filterCode, submitDate, sysTime, submitBranch, userID.
	static Vector submit(int function) throws Exception {
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitCommission", new Object[] {new Integer(function), "S000000001", "CT",
			"00123", "00123", " ", " ", " ", "25690215", "101500", "101", "U000001"});
		assertEquals("" + r.value(), 0, r.status());
		return (Vector) r.value();
	}

	// A new-business line A000000n waiting (B) on submit 10169000000n of seller S000000001, the
	// branch's submit range at 101690000005, and the files the submit reads left empty.
	static String home(String dsubmit, String n, String line, String[] empty) throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		String[] files = {"seizefund@cbranch", "trpctrl@receipt", "nbrider@cbranch", "commissionover@cbranch", "ac25690215@cbranch",
			"smartagent@salesbenefit", "traineesubmit@cbranch", "deductrevenue@cbranch", "salesvat@sales", "dailyincome2569@salesbenefit",
			"incomemanager2569@cbranch", "taxrate@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("subrange101@cbranch", "branch=101;currentNo=101690000005");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A000000" + n + ";submitType=P;policyNo=00000000;mode=1;effectiveDate=25690215");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=A000000" + n + ";age=35;firstName=Somchai;lastName=Dee");
		Rows.put(dsubmit, "submitNo=10169000000" + n + ";rpNo=00000000000" + n + ";sequenceRpno=001;reference=A000000" + n
			+ ";payPeriod=0101;currentStatus=B;sysDate=25690215;tempPolicyNo=A000000" + n + ";payStatus=N;submitBranch=101;forBranch=101;"
			+ "payDate=25690215;paymentType=1;ownerSalesID=S000000001;supervisorSalesID=S000000001;" + line);
		return "00000000000" + n;
	}

	// Function 1: a waiting commission line of the seller's voucher moves under a new submit number
	// from the branch's range, with a new voucher and its account line; the old line is paid (P).
	@Test
	public void waitingCommissionMovesUnderANewSubmitNumber() throws Exception {
		String rp = home("dsubmit@cbranch", "1", "typeOfPolicy=I;planCode=0001;benefitType=C;saleBenefit=1000.00",
			new String[] {"irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "rprider@receipt", "firstissue@mstpolicy"});
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=I;payStatus=N;superSalesID=S000000001");
		Vector v = submit(1);
		assertEquals(8, v.size());
		assertEquals("101690000005", v.elementAt(5));
		Rtotal t = new Rtotal();
		t.putBytes((byte[]) v.elementAt(3));
		assertEquals("0000001000", t.get("commission"));
		assertEquals("1000.00", t.get("netpay").trim());
		assertEquals("P", Rows.get("dsubmit@cbranch", "101690000001" + rp, "currentStatus"));
		assertEquals("101690000005", Rows.get("dsubmit@cbranch", "101690000001" + rp, "submitLinker"));
		assertEquals("1000.00", Rows.get("dsubmit@cbranch", "101690000005" + rp + "I01", "saleBenefit").trim());
		assertEquals("0000001000", Rows.get("summaryvoucher@cbranch", "101690000005", "commission"));
		assertEquals("0000001000.00", Rows.get("ac25690215@cbranch", "101", "amount"));
		assertEquals("601", Rows.get("ac25690215@cbranch", "101", "acType"));
		assertEquals("101690000006", Rows.get("subrange101@cbranch", "101", "currentNo"));
	}

	// A line waiting since last month moves the same way, but is not marked as of the submit's month.
	@Test
	public void waitingLineOfLastMonthIsNotMarkedAsOfTheSubmitMonth() throws Exception {
		String rp = home("dsubmit@cbranch", "1", "typeOfPolicy=I;planCode=0001;benefitType=C;saleBenefit=1000.00;sysDate=25690115",
			new String[] {"irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "rprider@receipt", "firstissue@mstpolicy"});
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=I;payStatus=N;superSalesID=S000000001");
		submit(1);
		assertEquals(" ", Rows.get("dsubmit@cbranch", "101690000005" + rp + "I01", "sameYMForBP"));
	}

	// Function 3: the same for a unit-linked line, whose commission is the sum of its detail rows.
	@Test
	public void waitingUnitLinkedCommissionIsTheSumOfItsDetailRows() throws Exception {
		String rp = home("uldsubmit@universal", "2", "typeOfPolicy=U;planCode=U001;commissionOK=C", new String[] {"ulrctrl@universal"});
		Rows.put("ulsummaryvoucher@universal", "submitNo=101690000002;typeOfPolicy=U;payStatus=N;superSalesID=S000000001");
		// the receipt's own period, and a top-up (TP) of another period that counts with it
		Rows.put("uldetdsubmit@universal", "rpNo=" + rp + ";transactionType=RP;salesBenefit=00000800.00;payPeriod=0101;commsYear=01",
			"rpNo=" + rp + ";transactionType=TP;salesBenefit=00000200.00;payPeriod=0201;commsYear=01");
		Vector v = submit(3);
		assertEquals(9, v.size());
		assertEquals("101690000005", v.elementAt(6));
		Rultotal t = new Rultotal();
		t.putBytes((byte[]) v.elementAt(4));
		assertEquals("0000001000", t.get("commission"));
		assertEquals("P", Rows.get("uldsubmit@universal", "101690000002" + rp, "currentStatus"));
		assertEquals("101690000002", Rows.get("uldsubmit@universal", "101690000005" + rp + "U01", "submitLinker"));
		assertEquals("0000001000", Rows.get("ulsummaryvoucher@universal", "101690000005", "commission"));
	}

	// Cancelling a card-paid (7) commission submit looks up, through the search server's
	// SearchRteCredit, the receipt of the card payment of that branch, day and paymentID.
	@Test
	public void cancelSearchOfACardPaidCommissionFindsTheCardReceipt() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		TaskHost.start(new String[] {"searchbranch"});
		String[] files = {"uldsubmit@universal", "sbsummaryvoucher@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		Rows.put("dsubmit@cbranch", "submitNo=101690000005;rpNo=000000000001;sequenceRpno=O01;userID=U000001;submitBranch=101;"
			+ "sysDate=25690215;payDate=25690215;currentStatus=P;originalStatus=B;paymentType=7;paymentID=000000000077;typeOfPolicy=O;"
			+ "ownerSalesID=S000000001;supervisorSalesID=S000000001");
		Rows.put("credit@cbranch", "branch=101;sysDate=25690215;paymentID=000000000077;reference=00000001;rpNo=000000000099");
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteCCSubmit", new Object[] {new Integer(1), "101690000005", "U000001"});
		assertEquals("" + r.value(), 0, r.status());
		Vector v = (Vector) r.value();
		assertEquals("000000000099", v.elementAt(1));
	}
}
