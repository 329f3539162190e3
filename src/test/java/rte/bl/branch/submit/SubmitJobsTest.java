package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Vector;

import layout.branch.RRiderbonus;
import layout.branch.RRiderbonuspay;
import layout.branch.Rcreditdsinfo;
import layout.branch.Rdsagent;
import layout.branch.Rdtcheque;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import rte.bl.branch.TempMasicFile;
import testutil.Data;
import utility.cfile.Rtemp;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.rteutility.LocalTask;

public class SubmitJobsTest {

	// Action 2 counts one more print on every voucher row of the submit, and fails on an unknown one.
	@Test
	public void reprintCountsOnEveryVoucherRowOfTheSubmit() throws Exception {
		Data.freshHome();
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=P;noPrinted=0",
			"submitNo=101690000001;typeOfPolicy=I;payStatus=P;noPrinted=1",
			"submitNo=101690000002;typeOfPolicy=O;payStatus=P;noPrinted=0");
		String t = "rte.bl.branch.submit.BlRteSubmitFile";
		assertEquals(0, LocalTask.exec(t, new Object[] {new Integer(2), "u", "101690000001", "P", null, null, null}).status());
		assertEquals("1", Rows.get("summaryvoucher@cbranch", "101690000001OP", "noPrinted"));
		assertEquals("2", Rows.get("summaryvoucher@cbranch", "101690000001IP", "noPrinted"));
		assertEquals("0", Rows.get("summaryvoucher@cbranch", "101690000002", "noPrinted"));
		assertEquals(true, LocalTask.exec(t, new Object[] {new Integer(2), "u", "101690000009", "P", null, null, null}).status() != 0);
	}

	// A renewal due on ordinary policy 00012345: its master a period behind, its receipt 000000000011
	// in orctrl and one temp line paying it in cash at branch 101 (the temp file's name is answered).
	static String renewal() throws Exception {
		Data.freshHome();
		Rows.put("brafile@commontable", "branch=101;branchName=Bangrak;group=M");
		Rows.put("subrange101@cbranch", "branch=101;currentNo=101670000007");
		Rows.put("paymentid101@cbranch", "branch=101;currentNo=101670000003");
		Rows.put("ordmast@mstpolicy", "policyNo=00012345;payPeriod=256612;mode=1;effectiveDate=25661201;policyStatus1=I;"
			+ "policyStatus2= ;planCode=OL20");
		Rows.put("orctrl@receipt", "rpNo=000000000011;policyNo=00012345;payPeriod=256701;originalStatus=N;currentStatus=N;"
			+ "requestDate=25670101");
		String[] build = {"dsubmit@cbranch", "discountpremium@receipt", "ac25670115@cbranch", "ac25670105@cbranch", "change25670105@mstlogfile",
			"movebenefit@cbranch", "fnprem2567@fnapaybank", "summaryvoucher@cbranch", "cscpolicy@cunderwrite"};
		for (int i = 0; i < build.length; i++)
			if (Masic.fileStatus(build[i]) <= 1)
				Masic.build(build[i]);
		TempMasicFile temp = new TempMasicFile("rptbranch", new Rtempdsubmit().layout());
		temp.keyField(true, true, new String[] {"typeOfPolicy", "reference", "payPeriod"});
		temp.buildTemp();
		String[] fv = ("tempPolicyNo=00012345;reference=00012345;rpNo=000000000011;sequenceRpno=001;payPeriod=256701;"
			+ "planCode=OL20;typeOfPolicy=O;mode=1;forBranch=101;submitBranch=101;sysDate=25670105;sysTime=103000;"
			+ "payDate=25670105;payStatus=R;currentStatus=P;originalStatus=N;premiumFlag=2;paymentType=1;userID=U000001;"
			+ "ownerSalesID=6000000001;premium=000001200;extraPrem=000000000;discount=0000000000;saleBenefit=0000000000;"
			+ "unpaidYYYYMM=000000;denyPolicy= ;mgrace=N").split(";");
		for (int j = 0; j < fv.length; j++)
			temp.set(fv[j].substring(0, fv[j].indexOf('=')), fv[j].substring(fv[j].indexOf('=') + 1));
		temp.insert();
		return temp.name();
	}

	// What a renewal submit stored: the dsubmit line, the receipt paid (P) under the submit, the
	// master a period on, the voucher and the renewal premium's ac row in file <ac>.
	static void assertRenewalStored(String submitNo, String ac) throws Exception {
		assertEquals("000001200", Rows.get("dsubmit@cbranch", submitNo + "000000000011001", "premium"));
		assertEquals("P", Rows.get("orctrl@receipt", "000000000011", "currentStatus"));
		assertEquals(submitNo, Rows.get("orctrl@receipt", "000000000011", "submitNo"));
		assertEquals("256701", Rows.get("ordmast@mstpolicy", "00012345", "payPeriod"));
		assertEquals("101", Rows.get("summaryvoucher@cbranch", submitNo, "submitBranch"));
		assertEquals("000001200.00", Rows.get(ac, "10125670105000123451", "amount").trim());
	}

	static byte[] cashTotal() {
		Rtotal total = new Rtotal();
		total.set("debtAmount", "0000000");
		total.set("depositAmount", "0000000");
		total.set("taxAmount", "0000000000");
		return total.getBytes();
	}

	// A sales cheque (payerFlag 1) of 55,000.00 from 310000000151, whose salecheq net of 50,000.00
	// is topped up by a favour approval of 10,000.00 given the day before, to pay a submit of 25670105:
	// the payment vector, the cheque as Rdtcheque bytes or as a record of the fields that
	// BlRteSSubmitFileA reads.
	static Vector favourCheque(boolean record) throws Exception {
		Rows.put("salecheq@cbranch", "citizenID=310000000151;netAmount=50000.00;bankCode=002;accountNo=1234567890123456;"
			+ "recordStatus=N;favour=Y");
		Rows.put("favourcheque@cbranch", "reference=310000000151;submitNo=000000000000;citizenID=310000000151;"
			+ "approvedAmount=10000.00;favourStatus=A;approvedDate=25670104");
		Masic.build("cheque@cbranch");
		Masic.build("agcheque@cbranch");
		String[] n = {"chequeAmount", "submitBranch", "bankCode", "accountNo", "chequeNo", "sysDate", "chequeDate", "balanceAmount",
			"payerFlag", "paidPremium", "citizenID", "submitSysDate", "forBranch", "branchName", "payerFirstName", "confirmCheque"};
		int[] w = {10, 3, 3, 16, 10, 8, 8, 12, 1, 12, 12, 8, 3, 30, 30, 10};
		Record c = record ? (Record) new Rtemp(n, w) : new Rdtcheque();
		String[] fv = ("amount=0055000.00;chequeAmount=0055000.00;submitBranch=101;bankCode=002;accountNo=1234567890123456;"
			+ "virtualAmount=0055000.00;chequeNo=0000123456;sysDate=25670105;chequeDate=25670105;balanceAmount=000000000000;payerFlag=1;"
			+ "paidPremium=000000000000;citizenID=310000000151;submitSysDate=25670105;forBranch=101").split(";");
		for (int j = 0; j < fv.length; j++)
			c.set(fv[j].substring(0, fv[j].indexOf('=')), fv[j].substring(fv[j].indexOf('=') + 1));
		Vector v = new Vector();
		v.addElement(record ? (Object) c : c.getBytes());
		return v;
	}

	// The favour approval taken by the submit and its cheque stored under it.
	static void assertFavourTaken(String submitNo) throws Exception {
		assertEquals(submitNo, Rows.get("favourcheque@cbranch", "310000000151", "submitNo"));
		assertEquals(submitNo, Rows.get("cheque@cbranch", "00212345678901234560000123456", "submitNo"));
	}

	// A renewal submit stores the line, pays the receipt, moves the master on and writes the voucher,
	// paid in cash, then (on fresh data) by a sales cheque that takes its favour approval.
	@Test
	public void renewalSubmitStoresTheLineAndPaysTheReceipt() throws Exception {
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitFile", new Object[] {new Integer(1), renewal(), "1",
			cashTotal(), new Vector(), new Vector(), new Vector()});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertRenewalStored("101670000007", "ac25670115@cbranch");
		String temp = renewal();
		r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitFile", new Object[] {new Integer(1), temp, "2", cashTotal(),
			favourCheque(false), new Vector(), new Vector()});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertRenewalStored("101670000007", "ac25670115@cbranch");
		assertFavourTaken("101670000007");
	}

	// The renewal with one field of its line set, submitted in cash by BlRteSubmitFile or
	// BlTempSubmitFile (which takes no seventh parameter); a fnprem row of the line stands ready.
	static Result submitRenewal(String task, String field, String value) throws Exception {
		String temp = renewal();
		Mrecord t = Masic.opens(temp);
		t.first();
		t.set(field, value);
		t.update();
		Rows.put("fnprem2567@fnapaybank", "policyType=O;policyNo=00012345;payPeriod=256701;receiptStatus=N");
		Object[] p = {new Integer(1), temp, "1", cashTotal(), new Vector(), new Vector(), new Vector()};
		if (task.equals("BlTempSubmitFile"))
			p = new Object[] {p[0], p[1], p[2], p[3], p[4], p[5]};
		return LocalTask.exec("rte.bl.branch.submit." + task, p);
	}

	// A renewal with a discount of 15.00 writes the discount's D row beside the premium's C row, in
	// both versions of the submit.
	@Test
	public void discountedRenewalWritesItsDiscountRow() throws Exception {
		String[] task = {"BlRteSubmitFile", "BlTempSubmitFile"};
		for (int i = 0; i < task.length; i++) {
			Result r = submitRenewal(task[i], "discount", "0000015.00");
			assertEquals(task[i] + r.value(), 0, r.status());
			Mrecord ac = Masic.opens("ac25670115@cbranch");
			String discount = "";
			for (boolean more = ac.first(); more; more = ac.next())
				if (ac.get("dcFlag").equals("D"))
					discount = ac.get("amount").trim();
			assertEquals(task[i], "0000000015.00", discount);
		}
	}

	// A renewal paid through the bank (payment type A) marks its fnprem row paid, in both versions
	// of the submit.
	@Test
	public void bankPaidRenewalMarksItsFnpremRowPaid() throws Exception {
		String[] task = {"BlRteSubmitFile", "BlTempSubmitFile"};
		for (int i = 0; i < task.length; i++) {
			Result r = submitRenewal(task[i], "paymentType", "A");
			assertEquals(task[i] + r.value(), 0, r.status());
			assertEquals(task[i], "P", Rows.get("fnprem2567@fnapaybank", "O00012345256701", "receiptStatus"));
		}
	}

	// An unpaid submit of two policies, an ordinary then a whole-life one, stamps each policy's own
	// temporary receipt in trpctrl with the submit and stores both lines.
	@Test
	public void unpaidSubmitStampsEachPolicysTemporaryReceipt() throws Exception {
		String temp = renewal();
		Rows.put("trpctrl@receipt", "rpNo=000000000011;currentStatus=N", "rpNo=000000000012;currentStatus=N");
		Masic.build("whlmast@mstpolicy");
		Mrecord line = Masic.opens(temp);
		line.first();
		line.set("payStatus", "N");
		line.set("currentStatus", "B");
		line.update();
		line.set("typeOfPolicy", "W");
		line.set("tempPolicyNo", "00012346");
		line.set("reference", "00012346");
		line.set("rpNo", "000000000012");
		line.insert();
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitFile", new Object[] {new Integer(1), temp, "1",
			cashTotal(), new Vector(), new Vector(), new Vector()});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("00012345", Rows.get("trpctrl@receipt", "000000000011", "policyNo"));
		assertEquals("101670000007", Rows.get("trpctrl@receipt", "000000000011", "submitNo"));
		assertEquals("00012346", Rows.get("trpctrl@receipt", "000000000012", "policyNo"));
		assertEquals(2, Masic.opens("dsubmit@cbranch").fileSize());
	}

	// A renewal paid by an agent's cheque (payer flag 2) of 55,000.00 is refused while the agent's
	// approved limit is 10,000.00, and goes through, adding to the agent's cheque total, at 60,000.00.
	@Test
	public void agentChequeOverItsLimitIsRefused() throws Exception {
		String[] limit = {"0010000.00", "0060000.00"};
		for (int i = 0; i < limit.length; i++) {
			String temp = renewal();
			Mrecord line = Masic.opens(temp);
			line.first();
			line.set("paymentType", "2");
			line.update();
			Rows.put("agcheque@cbranch", "citizenID=310000000151;amount=0000000.00;branch=101");
			Rows.put("agecheque@cbranch", "citizenID=310000000151;amount=" + limit[i]);
			Rows.put("cheque@cbranch");
			Rows.put("salecheq@cbranch");
			Rdtcheque c = new Rdtcheque();
			String[] fv = ("amount=0055000.00;submitBranch=101;bankCode=002;accountNo=1234567890123456;chequeNo=0000123456;"
				+ "sysDate=25670105;chequeDate=25670105;balanceAmount=000000000000;payerFlag=2;paidPremium=000000000000;"
				+ "citizenID=310000000151;submitSysDate=25670105;forBranch=101").split(";");
			for (int j = 0; j < fv.length; j++)
				c.set(fv[j].substring(0, fv[j].indexOf('=')), fv[j].substring(fv[j].indexOf('=') + 1));
			Vector pay = new Vector();
			pay.addElement(c.getBytes());
			Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitFile", new Object[] {new Integer(1), temp, "2", cashTotal(),
				pay, new Vector(), new Vector()});
			if (i == 0) {
				assertTrue(String.valueOf(r.value()), r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.OverChequeAmountLimit));
				assertEquals("0000000.00", Rows.get("agcheque@cbranch", "310000000151", "amount"));
			} else {
				assertEquals(String.valueOf(r.value()), 0, r.status());
				assertEquals("55000.00", Rows.get("agcheque@cbranch", "310000000151", "amount").trim());
			}
		}
	}

	// Action 3 stamps the general receipt's number on the fee-bearing (F) card payment of the
	// approval given; a card of another approval is left.
	@Test
	public void generalReceiptIsStampedOnTheCardPaymentOfItsApproval() throws Exception {
		Data.freshHome();
		String row = "branch=101;sysDate=25670105;paymentID=101670000003;printCRFee=F;rpNo=000000000000;";
		Rows.put("credit@cbranch", row + "reference=00012345;approvedNo=123456", row + "reference=00012346;approvedNo=654321");
		Rcreditdsinfo info = new Rcreditdsinfo();
		info.set("branch", "101");
		info.set("sysDate", "25670105");
		info.set("paymentID", "101670000003");
		info.set("approvedNo", "123456");
		Vector v = new Vector();
		v.addElement(info.getBytes());
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitFile", new Object[] {new Integer(3), "u", "101670000007",
			"GR0000000001", "R", v, null});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("GR0000000001", Rows.get("credit@cbranch", "1012567010510167000000300012345", "rpNo"));
		assertEquals("000000000000", Rows.get("credit@cbranch", "1012567010510167000000300012346", "rpNo"));
	}

	// Cancelling a submit is looked up first: an unknown submit, another user's submit and one not
	// paid today are refused. Cancelled on its day, a renewal paid by a sales cheque gives its favour
	// approval back and puts on the cheque's net what it took less the approval; one paid by a card
	// approved at head office gives the favour approval of its reference back.
	@Test
	public void cancelSearchRefusesOtherUsersAndOtherDays() throws Exception {
		Data.freshHome();
		Masic.build("uldsubmit@universal");
		Masic.build("sbsummaryvoucher@cbranch");
		Rows.put("dsubmit@cbranch", "submitNo=101690000001;userID=U000001;submitBranch=001;payDate=25000101;"
			+ "currentStatus=N;originalStatus=N;typeOfPolicy=O;reference=00000001;payPeriod=000001");
		String t = "rte.bl.branch.submit.BlRteCCSubmit";
		Result r = LocalTask.exec(t, new Object[] {new Integer(1), "101690000009", "U000001"});
		assertTrue(r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.InvalidSubmitNo));
		r = LocalTask.exec(t, new Object[] {new Integer(1), "101690000001", "U000002"});
		assertTrue(r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.InvalidUserID));
		r = LocalTask.exec(t, new Object[] {new Integer(1), "101690000001", "U000001"});
		assertTrue(r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.InvalidCancelDate));
		DateInfo.setDefaultDate("25670105");
		try {
			for (int i = 0; i < 2; i++) {
				String temp = renewal();
				Mrecord line = Masic.opens(temp);
				line.first();
				line.set("paymentType", i == 0 ? "2" : "7");
				line.update();
				Vector pay = favourCheque(false);
				if (i == 1) {
					Rows.put("favourcheque@cbranch", "reference=00012345;submitNo=000000000000;approvedAmount=1200.00;favourStatus=A;"
						+ "approvedDate=25670104");
					Record card = new Rtempcredit();
					card.set("approvedHQ", "Y");
					pay = BlRteSubmitNewCaseTest.card(card);
				}
				String[] files = {"uldsubmit@universal", "cdsubmit@cbranch", "submitremark@cbranch", "credit@cbranch", "cancelcocheque@cbranch",
					"acnewcase@accountbranch", "svauthorizedtrans@srvservice", "ore25670115@srvservice", "rpo25670115@srvservice",
					"opm25670115@srvservice", "rpdet25670115@srvservice"};
				for (int j = 0; j < files.length; j++)
					Rows.put(files[j]);
				r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitFile", new Object[] {new Integer(1), temp, line.get("paymentType"),
					cashTotal(), pay, new Vector(), new Vector()});
				assertEquals(String.valueOf(r.value()), 0, r.status());
				r = LocalTask.exec(t, new Object[] {new Integer(2), new Vector(), "101670000007", "U000001"});
				assertEquals(String.valueOf(r.value()), 0, r.status());
				assertEquals("000000000000", Rows.get("favourcheque@cbranch", i == 0 ? "310000000151" : "00012345", "submitNo"));
				if (i == 0)
					assertEquals("45000.00", Rows.get("salecheq@cbranch", "310000000151", "netAmount").trim());
			}
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A bill payment of a receipt that is not yet due submits nothing and answers the zero submit number.
	@Test
	public void billPaymentOfAReceiptNotYetDueSubmitsNothing() throws Exception {
		Data.freshHome();
		Rows.put("orctrl@receipt", "rpNo=000000000011;policyNo=00000001;requestDate=25690301;payPeriod=000001");
		Masic.build("ordmast@mstpolicy");
		Masic.build("uliprctrl@unitlink");
		Masic.build("person@sales");
		Masic.build("oldperson@sales");
		Masic.build("rprider@receipt");
		Masic.build("dsubmit@cbranch");
		Result r = LocalTask.exec("rte.bl.branch.submit.BLRteBillPayment",
			new Object[] {"B", "O", "000000000011", "25690215", "940", "9004050"});
		assertEquals(0, r.status());
		assertEquals("000000000000", r.value());
		assertEquals(0, Masic.opens("dsubmit@cbranch").fileSize());
	}

	// A bill payment of a due receipt whose policy has no master submits nothing and answers the
	// zero submit number.
	@Test
	public void billPaymentOfAReceiptWithoutItsMasterSubmitsNothing() throws Exception {
		Data.freshHome();
		Rows.put("orctrl@receipt", "rpNo=000000000011;policyNo=00012345;requestDate=25690201;payPeriod=000201;mode=1;"
			+ "effectiveDate=25670201;premium=000001200;originalStatus=N;currentStatus=N;unpaidyyyymm=000000");
		String[] files = {"ordmast@mstpolicy", "uliprctrl@unitlink", "person@sales", "oldperson@sales", "rprider@receipt", "dsubmit@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		Result r = LocalTask.exec("rte.bl.branch.submit.BLRteBillPayment",
			new Object[] {"B", "O", "000000000011", "25690215", "101", "U000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("000000000000", r.value());
		assertEquals(0, Masic.opens("dsubmit@cbranch").fileSize());
	}

	// A due receipt 000000000011 of ordinary policy 00012345 (master, insured, seller, in oldperson
	// when he has left) at branch 101, paid on 25690215 (the run date) by the task given; its submit
	// number is answered.
	static Object payDueReceipt(String task, boolean left) throws Exception {
		Data.freshHome();
		Rows.put("brafile@commontable", "branch=101;branchName=Bangrak;group=M");
		Rows.put("subrange101@cbranch", "branch=101;currentNo=101690000007");
		Rows.put("plan@insure", "planCode=OL20;policyType=O;payType=1;payYear=20;commissionPeriod=06");
		Rows.put("orctrl@receipt", "rpNo=000000000011;policyNo=00012345;requestDate=25690201;payPeriod=000201;mode=1;"
			+ "effectiveDate=25670201;premium=000001200;extraPrem=00000000;originalStatus=N;currentStatus=N;unpaidyyyymm=000000");
		Rows.put("ordmast@mstpolicy", "policyNo=00012345;payPeriod=000112;mode=1;effectiveDate=25670201;policyStatus1=I;"
			+ "planCode=OL20;branch=101;salesID=6000000001;nameID=0000000001;insuredAge=030;benefitRate=00100");
		Rows.put("name@mstperson", "nameID=0000000001;firstName=Somchai;lastName=Jaidee");
		Rows.put(left ? "oldperson@sales" : "person@sales", "salesID=6000000001;depositNo=00001;branchCode=101" + (left ? "" : ";status=A"));
		Masic.build(left ? "person@sales" : "oldperson@sales");
		String[] files = {"uliprctrl@unitlink", "rprider@receipt", "dsubmit@cbranch", "summaryvoucher@cbranch", "tlverify@receipt",
			"firstissue@mstpolicy", "commrate@cbranch", "cscpolicy@cunderwrite", "credit@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		DateInfo.setDefaultDate("25690215");
		try {
			Result r = LocalTask.exec("rte.bl.branch.submit." + task, new Object[] {"B", "O", "000000000011", "25690215", "101", "U000001"});
			assertEquals(String.valueOf(r.value()), 0, r.status());
			return r.value();
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// What paying the due receipt stored under submit 101690000007: the line, the receipt taken,
	// the master a period on and the voucher.
	static void assertDueReceiptStored() throws Exception {
		assertEquals("000001200", Rows.get("dsubmit@cbranch", "101690000007000000000011200", "premium"));
		assertEquals("00012345", Rows.get("dsubmit@cbranch", "101690000007000000000011200", "reference").trim());
		assertEquals("6000000001", Rows.get("dsubmit@cbranch", "101690000007000000000011200", "ownerSalesID"));
		assertEquals("101690000007", Rows.get("orctrl@receipt", "000000000011", "submitNo"));
		assertEquals("000201", Rows.get("ordmast@mstpolicy", "00012345", "payPeriod"));
		assertEquals("101", Rows.get("summaryvoucher@cbranch", "101690000007", "submitBranch"));
	}

	// A bill payment of a due receipt stores the renewal through BLInsertTransDsm: the line under the
	// next submit number, the receipt paid, the master moved on and the voucher; the same for a
	// seller who has left.
	@Test
	public void billPaymentOfADueReceiptStoresTheRenewal() throws Exception {
		assertEquals("101690000007", payDueReceipt("BLRteBillPayment", false));
		assertDueReceiptStored();
		assertEquals("101690000007", payDueReceipt("BLRteBillPayment", true));
		assertDueReceiptStored();
	}

	// A receipt already paid is not taken again: a second bill payment of its number submits
	// nothing, for an ordinary receipt and for a unit-linked one.
	@Test
	public void billPaymentOfAPaidReceiptSubmitsNothing() throws Exception {
		assertEquals("101690000007", payDueReceipt("BLRteBillPayment", false));
		long rows = Masic.opens("dsubmit@cbranch").fileSize();
		Rows.put("uliprctrl@unitlink", "rpNo=000000000031;policyNo=00022222;currentStatus=N;payPeriod=000201;mode=1;premium=000002000");
		Masic.build("unitlink@unitlink");
		Masic.build("ulipdsubmit@unitlink");
		String[] rpNo = {"000000000011", "000000000031", "000000000031"};
		String[] submitNo = {"000000000000", "101690000008", "000000000000"};
		DateInfo.setDefaultDate("25690215");
		try {
			for (int i = 0; i < rpNo.length; i++) {
				Result r = LocalTask.exec("rte.bl.branch.submit.BLRteBillPayment", new Object[] {"B", "O", rpNo[i], "25690215", "101", "U000001"});
				assertEquals(String.valueOf(r.value()), 0, r.status());
				assertEquals(submitNo[i], r.value());
			}
		} finally {
			DateInfo.setDefaultDate(null);
		}
		assertEquals(rows, Masic.opens("dsubmit@cbranch").fileSize());
		assertEquals(1, Masic.opens("ulipdsubmit@unitlink").fileSize());
	}

	// Cancelling a unit-link submit cancels the services its policies took that day under the
	// submit's whole user ID.
	@Test
	public void unitLinkServicesAreCancelledUnderTheWholeUserID() throws Exception {
		Data.freshHome();
		Rows.put("ulservice@universal", "policyType=U;policyNo=00000001;serviceDate=25690215;serviceType=01;branch=101");
		BlRteCCSubmit cc = new BlRteCCSubmit();
		Vector v = new Vector();
		cc.addVpolicy(v, "00000001", "U", "25690215", "U000001", "101");
		cc.deleteUlService(v);
		assertEquals("C", Rows.get("ulservice@universal", "0000000125690215", "status"));
		assertEquals("U000001", Rows.get("ulservice@universal", "0000000125690215", "userID"));
	}

	// Remarks added to a submit go on numbering after today's last one, under the user given.
	@Test
	public void remarksNumberOnFromTodaysLast() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			Rows.put("submitremark@cbranch", "submitNo=101690000001;sysDate=25690215;seqNo=03;description=old");
			Vector v = new Vector();
			v.add("first");
			v.add("second");
			assertEquals(0, LocalTask.exec("rte.bl.branch.submit.BlRteMaintainDSubmit",
				new Object[] {new Integer(1), v, "101690000001", "U000001"}).status());
			assertEquals("first", Rows.get("submitremark@cbranch", "1016900000012569021504", "description").trim());
			assertEquals("U000001", Rows.get("submitremark@cbranch", "1016900000012569021505", "userID"));
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A submit is a bank-transfer submit when it stands in sbsummaryvoucher.
	@Test
	public void bankTransferSubmitIsFoundInItsVoucherFile() throws Exception {
		Data.freshHome();
		Rows.put("sbsummaryvoucher@cbranch", "submitNo=SMB690000001");
		String t = "rte.bl.branch.submit.BLRteSubmitTransfer";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(0), "SMB690000001"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(0), "SMB690000002"}).value());
	}

	// A branch's bank income of a type is of this period when it was paid this month.
	@Test
	public void bankIncomePeriodIsTheMonthItWasPaid() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			Rows.put("incomebank@cbranch", "type=01;branch=001;depositNo=00001;payDate=25690210",
				"type=01;branch=002;depositNo=00001;payDate=25690110");
			String t = "rte.bl.branch.submit.BLProcessIncome";
			assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "01", "001", "256902"}).value());
			assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(2), "01", "002", "256902"}).value());
			assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(2), "01", "003", "256902"}).value());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// The sales benefits of a period are there when that period's file was built; a seller's rows
	// in it (one a file and type, as GetSalesBenefits writes them) are summed by type.
	@Test
	public void salesBenefitFileOfAPeriod() throws Exception {
		Data.freshHome();
		Masic.build("salesbenefits256902@cbranch");
		String t = "rte.bl.branch.submit.BLSalesBenefits";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "256902"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(2), "256903"}).value());
		Rows.put("requestinfo@cbranch", "branch=101;depositNo=00093;salesID=S000000093");
		GetSalesBenefits.periodic = "256902";
		GetSalesBenefits.salesID = "S000000093";
		GetSalesBenefits.setRecord("sum2569", "commission", "5000.00");
		GetSalesBenefits.setRecord("sum2569", "travel", "1000.00");
		GetSalesBenefits.setRecord("summaryvoucher", "taxAmount", "150.00");
		Vector v = (Vector)LocalTask.exec(t, new Object[] {new Integer(0), "101", "00093", "256902"}).value();
		String[] m = (String[])((Vector)((Object[])v.elementAt(0))[0]).elementAt(0);
		assertEquals("5000.00|1000.00|150.00|5850.00", m[8] + "|" + m[9] + "|" + m[11] + "|" + m[15]);
	}

	// A seller's summary vouchers not yet updated are summed a year a file; an updated one is left.
	@Test
	public void summaryVouchersNotYetUpdatedAreSummed() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			String v = "typeOfPolicy=O;payStatus=R;superSalesID=S000000001;recordStatus=N;";
			Rows.put("summaryvoucher@cbranch", v + "submitNo=101690000001;updateStatus= ;commission=0000100000;travel=0000020000",
				v + "submitNo=101690000002;updateStatus=Y;commission=0000900000");
			Rows.put("summaryvoucher68@cbranch", v + "submitNo=101680000001;updateStatus= ;commission=0000050000");
			String out = SubmitBJobsTest.main("GetSumVoucher", "S000000001");
			assertTrue(out, out.contains("commission = 100000"));
			assertTrue(out, out.contains("travel     = 20000"));
			assertTrue(out, out.contains("salesBenefit = 50000"));
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A rider bonus paid by a submit is found with its reversal document; an unknown submit gives zeros.
	@Test
	public void riderBonusPayOfASubmit() throws Exception {
		Data.freshHome();
		Rows.put("riderbonuspay@cbranch", "tempPolicyNo=T0000001;tempRpNo=R00000000001;submitNo=S00000000001;branch=101;"
			+ "xdocDate=25670116;xdocNo=00002;xaccuserId=U002");
		String t = "rte.bl.branch.submit.BlRteRiderBonus";
		String[] d = (String[])LocalTask.exec(t, new Object[] {new Integer(4), "S00000000001"}).value();
		assertEquals("101|25670116|A|00002", d[0] + "|" + d[1] + "|" + d[2] + "|" + d[3].trim());
		d = (String[])LocalTask.exec(t, new Object[] {new Integer(4), "S00000000009"}).value();
		assertEquals("0", d[3]);
	}

	// Rider bonuses (option 0) and their pays (option 1) are kept one a receipt of a policy.
	@Test
	public void riderBonusesAndPaysAreKeptOneAReceipt() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			Masic.build("dsubmit@cbranch");
			Masic.build("tsum256902@cbranch");
			ArrayList b = new ArrayList();
			ArrayList p = new ArrayList();
			for (int i = 1; i <= 2; i++) {
				RRiderbonus r = RRiderbonus.newInstance();
				r.setTempPolicyNo("00000041");
				r.setTempRpNo("40169000000" + i);
				b.add(r);
				RRiderbonuspay y = RRiderbonuspay.newInstance();
				y.setTempPolicyNo("00000041");
				y.setTempRpNo("40169000000" + i);
				y.setDepositNo("0000" + i);
				y.setSeizeAmount("0");
				p.add(y);
			}
			String t = "rte.bl.branch.submit.BlRteRiderBonus";
			assertEquals(0, LocalTask.exec(t, new Object[] {new Integer(0), b}).status());
			assertEquals(0, LocalTask.exec(t, new Object[] {new Integer(1), p}).status());
			assertEquals("401690000002", Rows.get("riderbonus@cbranch", "00000041401690000002", "tempRpNo"));
			assertEquals("401690000002", Rows.get("riderbonuspay@cbranch", "00000041401690000002", "tempRpNo"));
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A sales person may submit commission by bank while in service with an unexpired licence.
	@Test
	public void commissionByBankNeedsAnUnexpiredLicence() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			String[] files = {"oldperson@sales", "name@sales", "oldname@sales", "struct@sales"};
			for (int i = 0; i < files.length; i++)
				Masic.build(files[i]);
			Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00001;citizenID=3100000000001",
				"salesID=S000000002;branchCode=001;depositNo=00002;citizenID=3100000000002");
			Rows.put("license@license", "citizenID=3100000000001;expireDate=25700101",
				"citizenID=3100000000002;expireDate=25690101");
			String t = "rte.bl.branch.submit.BlRteSubmitCommissionBank";
			Result r = (Result)LocalTask.exec(t, new Object[] {new Integer(0), "001", "00001", "S000000001"}).value();
			assertEquals(Boolean.TRUE, r.value());
			r = (Result)LocalTask.exec(t, new Object[] {new Integer(0), "001", "00002", "S000000002"}).value();
			assertEquals(Boolean.FALSE, r.value());
			// The submit itself takes its twelve values; with no agent file named it submits nothing.
			assertEquals(0, LocalTask.exec(t, new Object[] {new Integer(1), "S000000001", "CT", "00001", "001", "", "T", "001690000091",
				"25690215", "25690215", "CT", "U000001"}).status());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A submit from an agent-paid file ends when the dsubmit rows of its submit number end the file.
	@Test(timeout = 60000)
	public void commissionByBankEndsAtTheLastDsubmitRow() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			String[] files = {"oldperson@sales", "name@sales", "oldname@sales", "struct@sales", "license@license", "licenseul@license",
				"salesincome2569@cbranch", "doc@sales", "salesvat@sales", "salesattendee@sales"};
			for (int i = 0; i < files.length; i++)
				Masic.build(files[i]);
			Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00001;citizenID=3100000000001");
			Rows.put("summaryvoucher@cbranch", "submitNo=001690000091;typeOfPolicy=O;payStatus=R");
			Rows.put("dsubmit@cbranch", "submitNo=001690000091;rpNo=000000000911;sequenceRpno=001;tempPolicyNo=00000911;payPeriod=0201");
			TempMasicFile paid = new TempMasicFile("rptbranch", new Rdsagent().layout());
			paid.keyField(true, true, new String[] {"submitNo", "rpNo"});
			paid.buildTemp();
			paid.set("submitNo", "001690000091");
			paid.set("policyNo", "00000912");
			paid.set("rpNo", "000000000912");
			paid.insert();
			assertEquals(0, LocalTask.exec("rte.bl.branch.submit.BlRteSubmitCommissionBank", new Object[] {new Integer(1), "S000000001", "CT",
				"00001", "00001", paid.name(), "T", "001690000091", "25690215", "25690215", "001", "U000001"}).status());
			// A resigned seller's deposit (oldperson, status R) has no submit record to read, and no crash.
			Rows.put("oldperson@sales", "salesID=S000000002;branchCode=001;depositNo=00002;citizenID=3100000000002");
			assertEquals(0, LocalTask.exec("rte.bl.branch.submit.BlRteSubmitCommissionBank", new Object[] {new Integer(1), "S000000002", "CT",
				"00002", "00002", paid.name(), "T", "001690000091", "25690215", "25690215", "001", "U000001"}).status());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}
}
