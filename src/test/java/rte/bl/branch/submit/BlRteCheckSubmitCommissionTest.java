/*
 * Runs BlRteCheckSubmitCommission in-process with a branch and a submit number, then opens the
 * work file named by the returned value. It walks that file with first and next to check which B
 * lines were listed and with what message. Each test first writes the other files the task reads
 * with no rows, so each exists but holds nothing. Status 0 means the list was built; a submit
 * number with no line gives status 2.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlRteCheckSubmitCommissionTest {

	// Each B line of a submit that cannot take its commission is listed with the reason: a denied
	// policy with its code, a cancelled adjustment, a new case with no application.
	@Test
	public void bLinesAreListedWithTheReasonTheyGetNoCommission() throws Exception {
		Data.freshHome();
		String[] empty = {"irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "trpctrl@receipt", "nbinsured@cbranch",
			"commissionover@cbranch", "nbapplication@cbranch", "uldsubmit@universal", "ulipdsubmit@unitlink"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		// Shared prefix of the three B lines; each row appends its receipt, its policy, and the
		// deny and adjust values that pick its reason.
		String b = "submitNo=101670000001;sequenceRpno=001;currentStatus=B;submitBranch=101;forBranch=101;benefitType=C;payStatus=N;saleBenefit=0000000100;";
		// The fourth row, A0000004, has currentStatus P rather than B, so the list holds three
		// rows, not four.
		Rows.put("dsubmit@cbranch", b + "rpNo=000000000001;tempPolicyNo=A0000001;payPeriod=0101;denyPolicy=X;adjustStatus= ",
			b + "rpNo=000000000002;tempPolicyNo=A0000002;payPeriod=0101;denyPolicy= ;adjustStatus=C",
			b + "rpNo=000000000003;tempPolicyNo=A0000003;payPeriod=0101;denyPolicy= ;adjustStatus= ",
			"submitNo=101670000001;sequenceRpno=001;rpNo=000000000004;tempPolicyNo=A0000004;currentStatus=P");
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteCheckSubmitCommission", new Object[] {"101", "101670000001"});
		assertEquals(r.value().toString(), 0, r.status());
		Mrecord t = Masic.opens((String) r.value());
		assertEquals(3, t.fileSize());
		assertTrue(t.first());
		assertEquals("A0000001", t.get("policyNo"));
		// The denied policy's message ends with its deny code in parentheses, here X.
		assertTrue(t.get("message"), t.get("message").trim().endsWith("(X)"));
		assertTrue(t.next());
		String cancelled = t.get("message");
		assertTrue(t.next());
		assertEquals("000000000003", t.get("rpNo"));
		// The cancelled adjustment and the case with no application must carry different messages,
		// so the second row's message is kept for comparison.
		assertTrue(!cancelled.equals(t.get("message")));
		// Submit 101670000009 has no dsubmit row, which the task reports as status 2.
		assertEquals(2, LocalTask.exec("rte.bl.branch.submit.BlRteCheckSubmitCommission", new Object[] {"101", "101670000009"}).status());
	}

	// A unit-linked submit whose first and last lines have no detail line: they are listed with
	// no benefit (not the next receipt's), and the run goes on to the end.
	@Test
	public void unitLinkedLinesWithoutDetailAreListedWithoutBenefit() throws Exception {
		Data.freshHome();
		// dsubmit is empty here, so every listed line comes from the unit-linked ulipdsubmit file.
		String[] empty = {"dsubmit@cbranch", "uldsubmit@universal", "uliprctrl@unitlink", "trpctrl@receipt", "nbapplication@cbranch",
			"nbinsured@cbranch", "commissionover@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		String b = "submitNo=101670000002;currentStatus=B;denyPolicy= ;adjustStatus= ;submitBranch=101;forBranch=101;payStatus=N;payPeriod=0101;";
		Rows.put("ulipdsubmit@unitlink", b + "rpNo=000000000001;tempPolicyNo=U0000001", b + "rpNo=000000000002;tempPolicyNo=U0000002",
			b + "rpNo=000000000003;tempPolicyNo=U0000003");
		// Only the middle receipt has a detail line, so the first and last lines test the
		// no-detail path at both ends of the file.
		Rows.put("ulipdetdsubmit@unitlink", "rpNo=000000000002;transactionType=1;salesBenefit=000000150000;salesBenefitType=C");
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteCheckSubmitCommission", new Object[] {"101", "101670000002"});
		assertEquals(r.value().toString(), 0, r.status());
		Mrecord t = Masic.opens((String) r.value());
		assertEquals(3, t.fileSize());
		assertTrue(t.first());
		// The benefit is blank rather than the salesBenefit of receipt 2's detail line.
		assertEquals("", t.get("saleBenefit").trim());
		String none = t.get("message");
		assertTrue(t.next());
		assertTrue(!none.equals(t.get("message")));
		assertTrue(t.next());
		assertEquals("U0000003", t.get("policyNo"));
		// U0000003 carries the same message as the first line, which shows the run went past the
		// middle line to the end.
		assertEquals(none, t.get("message"));
	}
}
