/*
 * Runs the commission submit tasks by class name through LocalTask and checks what they answer and
 * what they store. Each test calls Data.freshHome() first and then seeds rows with Rows.put, so
 * the tasks see only the data the test writes. The first element of each parameter array picks the
 * task's function. A Result status of 0 means success. The returned value is either a Vector of
 * record bytes or the name of a result file opened with Masic.opens, and stored rows are read back
 * by key with Rows.get. Tests that fix DateInfo's default date reset it to null in a finally
 * block, so later tests use the real date.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import layout.branch.Rsalesubmit;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;
import utility.rteutility.LocalTask;

public class BlRteSubmitCommissionTest {

	// Function 2 of the commission submits: a sales person left the company (oldperson) gets a submit
	// record built from his person row, with M for a missing licence.
	@Test
	public void salesInfoOfAFormerSalesPersonIsBuiltFromHisPersonRow() throws Exception {
		Data.freshHome();
		// The person sits only in the oldperson file. The person, struct and license files below
		// are named with no rows, so this row and the oldname row are the only source for the
		// built record.
		Rows.put("oldperson@sales", "salesID=S000000001;personID=P0000001;branchCode=101;depositNo=00123;nameID=N000000001");
		Rows.put("oldname@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee");
		Rows.put("person@sales");
		Rows.put("struct@sales");
		Rows.put("license@license");
		// Both task classes must give the same answer for function 2, so one loop runs the same
		// checks on each.
		String[] task = {"BlRteSubmitCommission", "BlRteSubmitCommissionAEC"};
		for (int i = 0; i < task.length; i++) {
			// Parameters are function 2, branch 101, deposit number 00123 and an empty last
			// argument, in the order the task reads them.
			Result r = LocalTask.exec("rte.bl.branch.submit." + task[i], new Object[] {new Integer(2), "101", "00123", ""});
			// The message joins the task name and the returned value, so a failing status shows
			// which task failed and what it answered.
			assertEquals(task[i] + r.value(), 0, r.status());
			Vector v = (Vector) r.value();
			// The answer has three elements. Only the first, the raw bytes of an Rsalesubmit
			// record, is decoded here.
			assertEquals(3, v.size());
			Rsalesubmit s = new Rsalesubmit();
			s.putBytes((byte[]) v.elementAt(0));
			assertEquals("S000000001", s.get("salesID"));
			// The name fields are fixed width and padded, so the check trims and collapses runs of
			// spaces before comparing.
			assertEquals("Somchai Dee", s.get("aName").trim().replaceAll(" +", " "));
			// R is the sales status the task gives this former sales person.
			assertEquals("R", s.get("salesStatus").trim());
			assertEquals("M", s.get("licenseGracePeriod"));
			assertEquals("00123", s.get("bDepositNo").trim());
		}
		// Function 4 is not accepted by BlRteSubmitCommission and ends with status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.submit.BlRteSubmitCommission", new Object[] {new Integer(4)}).status());
		// The agents' version marks the missing licence in the sales status instead.
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.submit.BlRteAgentComs", new Object[] {new Integer(2), "101", "00123", ""}).value();
		Rsalesubmit s = new Rsalesubmit();
		s.putBytes((byte[]) v.elementAt(0));
		assertEquals("S000000001", s.get("salesID"));
		assertEquals("M", s.get("salesStatus").trim());
	}

	// Function 1 of the agents' version lists a supervisor's waiting lines with the whole reason
	// (a problem case, denyPolicy X), and a unit-link line with the benefit type of its detail rows.
	@Test
	public void agentWaitingLinesKeepTheirWholeReasonAndTheUnitLinkBenefitType() throws Exception {
		Data.freshHome();
		// This prefix is shared by both waiting lines: the same supervisor, status B, denyPolicy
		// X, branch and pay period. Each line then appends its own keys.
		String line = "supervisorSalesID=S000000777;currentStatus=B;denyPolicy=X;submitBranch=101;sysDate=25691201;payStatus=R;payPeriod=0201;";
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000081;typeOfPolicy=O;payStatus=R;superSalesID=S000000777");
		// The ordinary line carries benefitType C in its own row.
		Rows.put("dsubmit@cbranch", line + "submitNo=101690000081;rpNo=000000000801;sequenceRpno=001;benefitType=C;typeOfPolicy=O;tempPolicyNo=00000801");
		Rows.put("ulsummaryvoucher@universal", "submitNo=101690000082;typeOfPolicy=U;payStatus=R;superSalesID=S000000777");
		// The unit-link line has no benefitType field of its own. The C checked at the end must
		// therefore come from its uldetdsubmit detail rows.
		Rows.put("uldsubmit@universal", line + "submitNo=101690000082;rpNo=000000000821;sequenceRpno=001;typeOfPolicy=U;tempPolicyNo=00000821");
		String det = "rpNo=000000000821;policyNo=00000821;payPeriod=0201;sysDate=25691201;submitNo=101690000082;salesBenefitType=C;";
		// There are two detail rows for the same receipt, transaction types TP (80.00) and TO
		// (20.00). Both carry salesBenefitType C.
		Rows.put("uldetdsubmit@universal", det + "transactionType=TP;salesBenefit=000000080.00", det + "transactionType=TO;salesBenefit=000000020.00");
		// These files are only needed to exist. Each is created with no rows.
		String[] files = {"seizefund@cbranch", "irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "trpctrl@receipt", "nbapplication@cbranch",
			"nbrider@cbranch", "nbinsured@cbranch", "rprider@receipt", "commissionover@cbranch", "ulrctrl@universal"};
		for (int i = 0; i < files.length; i++)
			Rows.put(files[i]);
		// Function 1 takes the supervisor ID, then a run of code and flag strings, with branch 101
		// and an empty string last.
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteAgentComs",
			new Object[] {new Integer(1), "S000000777", "A1", "Agent", "1", "N", "G", "T", "R", "F", "101", ""});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// On success the value is the name of a result file, which is opened here to count and
		// read its lines.
		Mrecord t = Masic.opens((String) r.value());
		// Two lines are listed, one for the ordinary waiting line and one for the unit-link line.
		assertEquals(2, t.fileSize());
		assertTrue(t.first());
		// The message must end with the whole reason code in brackets, "(X)", taken from
		// denyPolicy.
		assertTrue(t.get("message"), t.get("message").trim().endsWith("(X)"));
		assertTrue(t.next());
		// The second listed line is the unit-link policy, and it carries the benefit type of its
		// detail rows.
		assertEquals("00000821", t.get("policyNo"));
		assertEquals("C", t.get("benefitType"));
	}

	// The trainee's submit (function 1, submitting) moves a waiting line of last month under a new
	// number, with its voucher and trainee link; the new line is not marked as of the submit's
	// month (sameYMForBP C).
	@Test
	public void traineeSubmitMarksOnlyALineOfTheSameMonth() throws Exception {
		Data.freshHome();
		// Fixing the default date makes the task's today fall in the month after the line's
		// sysDate. This is what makes the moved line one of last month.
		DateInfo.setDefaultDate("25690215");
		try {
			// Masic.build creates each file the submit reads or writes, with no rows in it.
			String[] files = {"seizefund@cbranch", "trpctrl@receipt", "nbrider@cbranch", "commissionover@cbranch", "ac25690215@cbranch",
				"smartagent@salesbenefit", "deductrevenue@cbranch", "salesvat@sales", "dailyincome2569@salesbenefit",
				"incomemanager2569@cbranch", "taxrate@cbranch", "irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "rprider@receipt",
				"firstissue@mstpolicy", "dsmtrainee@cbranch"};
			for (int i = 0; i < files.length; i++)
				Masic.build(files[i]);
			// currentNo in the branch's number range is the submit number this submit draws for
			// the moved line.
			Rows.put("subrange101@cbranch", "branch=101;currentNo=101690000005");
			Rows.put("traineesubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;traineeID=T000000001");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;submitType=P;policyNo=00000000;mode=1;effectiveDate=25690115");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=A0000001;age=35;firstName=Somchai;lastName=Dee");
			Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=I;payStatus=N;superSalesID=S000000001");
			Rows.put("dsubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;reference=A0000001;payPeriod=0101;"
				+ "currentStatus=B;sysDate=25690115;tempPolicyNo=A0000001;payStatus=N;submitBranch=101;forBranch=101;payDate=25690115;"
				+ "paymentType=1;ownerSalesID=S000000001;supervisorSalesID=S000000001;typeOfPolicy=I;planCode=0001;benefitType=C;"
				+ "saleBenefit=1000.00");
			// Function 1 is called with the submitting flag Boolean.TRUE and the trainee ID as the
			// last parameter.
			Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitCommissionAEC", new Object[] {new Integer(1), "S000000001", "CT",
				"00123", "00123", "S000000001", " ", " ", "25690215", "101500", "101", "U000001", Boolean.TRUE, "T000000001"});
			assertEquals(String.valueOf(r.value()), 0, r.status());
			// Element 6 of the answered Vector holds the new submit number.
			assertEquals("101690000005", ((Vector) r.value()).elementAt(6));
			// The old line, keyed by old submit number plus receipt number, now points to the new
			// submit through submitLinker.
			assertEquals("101690000005", Rows.get("dsubmit@cbranch", "101690000001000000000001", "submitLinker"));
			// The new line's key is the new submit number, the receipt number and I01, in place of
			// the old sequence 001. Its sameYMForBP is a blank.
			assertEquals(" ", Rows.get("dsubmit@cbranch", "101690000005000000000001I01", "sameYMForBP"));
			// The new voucher's commission is 0000001000, the line's saleBenefit of 1000.00 in the
			// voucher's zero-padded form.
			assertEquals("0000001000", Rows.get("summaryvoucher@cbranch", "101690000005", "commission"));
			// The trainee link for the new submit keeps the moved line's own sysDate, not the
			// submit's date.
			assertEquals("25690115", Rows.get("dsmtrainee@cbranch", "101690000005", "sysDate"));
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// After a look for the trainee that submits nothing (function 1, not submitting), the unit-link
	// request on the same task lists the trainee's waiting line and leaves it waiting.
	@Test
	public void unitLinkRequestAfterALookListsTheTraineesLineAndLeavesItWaiting() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			// summaryvoucher and dsubmit are built empty, so the only waiting line is the
			// unit-link one in uldsubmit.
			String[] files = {"summaryvoucher@cbranch", "dsubmit@cbranch", "seizefund@cbranch", "trpctrl@receipt", "nbrider@cbranch",
				"commissionover@cbranch", "ac25690215@cbranch", "smartagent@salesbenefit", "deductrevenue@cbranch", "salesvat@sales",
				"dailyincome2569@salesbenefit", "incomemanager2569@cbranch", "taxrate@cbranch", "irctrl@receipt", "orctrl@receipt",
				"wrctrl@receipt", "rprider@receipt", "firstissue@mstpolicy", "dsmtrainee@cbranch", "ulrctrl@universal"};
			for (int i = 0; i < files.length; i++)
				Masic.build(files[i]);
			Rows.put("traineesubmit@cbranch", "submitNo=101690000002;rpNo=000000000021;traineeID=T000000001");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000002;submitType=P;policyNo=00000000;mode=1;effectiveDate=25690115");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=A0000002;age=35;firstName=Somchai;lastName=Dee");
			Rows.put("ulsummaryvoucher@universal", "submitNo=101690000002;typeOfPolicy=U;payStatus=N;superSalesID=S000000001");
			Rows.put("uldsubmit@universal", "submitNo=101690000002;rpNo=000000000021;sequenceRpno=U01;reference=A0000002;payPeriod=0101;"
				+ "currentStatus=B;sysDate=25690115;tempPolicyNo=A0000002;payStatus=N;submitBranch=101;forBranch=101;payDate=25690115;"
				+ "paymentType=1;ownerSalesID=S000000001;supervisorSalesID=S000000001;typeOfPolicy=U;planCode=0001;commissionOK=C");
			Rows.put("uldetdsubmit@universal", "rpNo=000000000021;policyNo=A0000002;payPeriod=0101;sysDate=25690115;submitNo=101690000002;"
				+ "transactionType=TP;salesBenefit=000000100.00");
			// One task instance serves both calls, because the function 3 request runs after the
			// function 1 look on the same task.
			BlRteSubmitCommissionAEC task = new BlRteSubmitCommissionAEC();
			// The Boolean.FALSE flag makes this function 1 call a look that submits nothing. Only
			// its status is checked.
			assertEquals(0, task.execute(new Object[] {new Integer(1), "S000000001", "CT", "00123", "00123", "S000000001", " ", " ",
				"25690215", "101500", "101", "U000001", Boolean.FALSE, "T000000001"}).status());
			// The function 3 call takes the same parameters without the submitting flag and the
			// trainee ID.
			Result r = task.execute(new Object[] {new Integer(3), "S000000001", "CT", "00123", "00123", "S000000001", " ", " ",
				"25690215", "101500", "101", "U000001"});
			assertEquals(String.valueOf(r.value()), 0, r.status());
			// Element 0 names a result file that holds exactly the trainee's one line.
			assertEquals(1, Masic.opens((String) ((Vector) r.value()).elementAt(0)).fileSize());
			// Element 6 is the line's existing submit number, because no new number is drawn.
			assertEquals("101690000002", ((Vector) r.value()).elementAt(6));
			// The unit-link line keeps status B after the request.
			assertEquals("B", Rows.get("uldsubmit@universal", "101690000002000000000021U01", "currentStatus"));
			// No line is added to uldsubmit, which still holds one row.
			assertEquals(1, Masic.opens("uldsubmit@universal").fileSize());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}
}
