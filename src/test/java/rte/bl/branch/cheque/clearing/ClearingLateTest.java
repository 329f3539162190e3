/*
 * Checks later clearing steps on rows written with Rpt.rec. These cover the cheque-number report's
 * SNR mark, the month's unpaid service cheques, BlUpdateStatus marking a bounced cheque paid or
 * blacklisting its account, and the owner's name in the bounced-cheque report. count finds how
 * often a word occurs in a report's text.
 */
package rte.bl.branch.cheque.clearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.cheque.Rpt;
import testutil.Data;
import utility.rteutility.LocalTask;

public class ClearingLateTest {

	/**
	 * Each search starts one past the last match, so overlapping matches count; for example,
	 * count("SNRSNR", "SNR") gives 2.
	 */
	static int count(String s, String w) {
		int n = 0;
		for (int i = s.indexOf(w); i >= 0; i = s.indexOf(w, i + 1))
			n++;
		return n;
	}

	// The cheque-number report lists each row of one cheque, marking it SNR when a renewal (LE)
	// and a new-business submit share the cheque (BlClearing.checkWith).
	@Test
	public void chequeReportMarksChequesSharedByRenewalAndNewBusiness() throws Exception {
		Data.freshHome();
		// Two rows of cheque 0000123, one for an LE submit and one for an SN submit. Both are
		// expected to be marked SNR.
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=A00000000001",
			"submitNo=LE0000000001", "status=Y", "branch=001", "branchName=SILOM");
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=A00000000002",
			"submitNo=SN0000000001", "status=Y", "branch=001", "branchName=SILOM");
		// Cheque 0000999 is not the cheque asked for, so its payment ID must not appear.
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000999", "paymentID=A00000000003",
			"submitNo=SN0000000002", "status=Y", "branch=001", "branchName=SILOM");
		String out = Rpt.run("rte.bl.branch.cheque.clearing.BlRteGetChequeNo", "014", "5550001         ", "0000123   ", "001");
		assertEquals(2, count(out, "SNR"));
		assertEquals(0, count(out, "A00000000003"));
	}

	// The unpaid-cheque report of a month takes each branch's N and X cheques of that month that
	// pay a service (short submit numbers), with the service number in the remark.
	@Test
	public void unpaidChequeReportListsTheMonthsServiceCheques() throws Exception {
		Data.freshHome();
		// The report covers the branches found in brafile, here 000 and 001.
		Rpt.rec("brafile@commontable", "branch=000");
		Rpt.rec("brafile@commontable", "branch=001");
		Rpt.rec("cheque@cbranch", "branch=000", "bankCode=014", "accountNo=5550001", "chequeNo=0000122",
			"paymentID=PID000000000", "submitNo=LE00000055", "status=N", "sysDate=25690110", "submitBranch=000");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123",
			"paymentID=PID000000001", "submitNo=LE00000077", "status=N", "sysDate=25690110", "submitBranch=001");
		// Status N but dated 25681210, outside month 256901, so it is left out.
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000124",
			"paymentID=PID000000002", "submitNo=LE00000088", "status=N", "sysDate=25681210", "submitBranch=001");
		// Dated in the month but with status Y, so it is left out.
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000125",
			"paymentID=PID000000003", "submitNo=LE00000099", "status=Y", "sysDate=25690110", "submitBranch=001");
		String[] masters = {"ordmast@mstpolicy", "whlmast@mstpolicy", "indmast@mstpolicy", "universallife@universal"};
		for (int i = 0; i < masters.length; i++)
			Masic.build(masters[i]);
		String out = Rpt.run("rte.bl.branch.cheque.clearing.BlRteLoadXN", "1", "256901");
		// Each listed service number shows twice in the output; 00000055 and 00000077 each count
		// 2.
		assertEquals(2, count(out, "00000055"));
		assertEquals(2, count(out, "00000077"));
		assertEquals(0, count(out, "00000088") + count(out, "00000099"));
	}

	// A bounced cheque paid after all goes back to Y on every payment of that date but a clearing
	// (CL) one, and its bounce reason is dropped.
	@Test
	public void chequePaidAfterBounceLeavesClearingRowsAndDropsTheReason() throws Exception {
		Data.freshHome();
		String[] pid = {"PID000000001", "CL0000000001"};
		for (int i = 0; i < pid.length; i++)
			Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001000000001", "chequeNo=0000000123",
				"paymentID=" + pid[i], "submitNo=SN0000000001", "status=N", "chequeDate=25690105",
				"linkDishonourCheque=000000000000", "payerFlag=0", "count=Y");
		Rpt.rec("attachcheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001000000001", "chequeNo=0000000123",
			"paymentID=PID000000001", "reason=01");
		Vector pay = new Vector();
		// The payment entry is status Y, the cheque key of bank, 16-character account and
		// 10-character cheque number, and the date. Here the account fills all 16 characters.
		pay.add(new String[] {"Y", "01455500010000000010000000123", "25690105"});
		// The arguments are branch 001, the payment entries, an empty vector of bounce reasons,
		// and user U000001.
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.BlUpdateStatus", new Object[] {"001", pay, new Vector(), "U000001"});
		assertEquals(Boolean.TRUE, r.value());
		Mrecord c = Masic.opens("cheque@cbranch");
		assertTrue(c.equal("01455500010000000010000000123CL0000000001"));
		// The CL clearing row of the same cheque keeps status N.
		assertEquals("N", c.get("status"));
		assertTrue(c.equal("01455500010000000010000000123PID000000001"));
		assertEquals("Y", c.get("status"));
		// The paid row's count flag goes from Y to blank.
		assertEquals(" ", c.get("count"));
		// The reason-01 attachment of the cheque is removed, leaving attachcheque empty.
		assertEquals(0, Masic.opens("attachcheque@cbranch").fileSize());
	}

	// A cheque bounced for reason 02 puts its account on the blacklist, also as the list's first
	// entry.
	@Test
	public void chequeBouncedForReason02IsBlacklistedOnAnEmptyList() throws Exception {
		Data.freshHome();
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001000000001", "chequeNo=0000000123",
			"paymentID=PID000000001", "submitNo=SN0000000001", "status=Y", "chequeDate=25690105",
			"linkDishonourCheque=000000000000", "payerFlag=0");
		Masic.build("attachcheque@cbranch");
		// The blacklist file starts empty, so the entry added is its first record.
		Masic.build("financeblacklist@cbranch");
		Vector pay = new Vector(), reason = new Vector();
		pay.add(new String[] {"N", "01455500010000000010000000123", "25690105"});
		// The reason entry pairs the cheque key with reason 02.
		reason.add(new String[] {"01455500010000000010000000123", "02"});
		LocalTask.exec("rte.bl.branch.cheque.clearing.BlUpdateStatus", new Object[] {"001", pay, reason, "U000001"});
		Mrecord b = Masic.opens("financeblacklist@cbranch");
		assertTrue(b.first());
		// The first record gives bank 014 and the account, then type Q.
		assertEquals("0145550001000000001 Q", b.get("referenceKey") + b.get("typeOfBlist").trim());
	}

	// The bounced-cheque report of a service payment names the policy's owner by the master's
	// name ID.
	@Test
	public void bouncedServiceChequeReportNamesThePolicyOwner() throws Exception {
		Data.freshHome();
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=P00000000001",
			"submitNo=LT10000001");
		Rpt.rec("servicecheque@srvservice", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "policyNo=20000009",
			"paymentID=P00000000001");
		// The policy names its owner by name ID N000000002.
		Rpt.rec("ordmast@mstpolicy", "policyNo=20000009", "nameID=N000000002");
		// This name row sorts before the owner's, so picking the first name row would give
		// "Other".
		Rpt.rec("name@mstperson", "nameID=N000000001", "firstName=Other");
		Rpt.rec("name@mstperson", "nameID=N000000002", "firstName=Anan", "lastName=Dee");
		Masic.build("dsubmit@cbranch");
		Masic.build("uldsubmit@universal");
		Masic.build("ulipdsubmit@unitlink");
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.BlReportBouncedCheque", new Object[] {"001", "0145550001         0000123   "});
		String name = ((String[]) ((Vector) ((Vector) ((Object[]) r.value())[1]).elementAt(1)).elementAt(0))[0];
		// Runs of spaces are squeezed before comparing, because the first and last names come back
		// padded.
		assertEquals("Anan Dee", name.replaceAll(" +", " ").trim());
	}
}
