/*
 * Drives the plan-check, approval and evaluation tasks of the package by class name through
 * LocalTask.exec. Each test seeds cbranch and commontable files with Data and reads them back with
 * AuditBookTest.rows. The tests cover moving a year's plans and approvals into per-year files,
 * reading and setting an approval, and listing plan staff by month and approver. They also cover
 * numbering evaluation books, searching a branch's plan team, and the form task that numbers,
 * saves, lists, extends and removes a plan with its remarks and team.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class PlanCheckTest {

	/**
	 * The short task name is prefixed with the package, and the param reaches the task as given,
	 * including null.
	 */
	static Result run(String task, Object param) {
		return LocalTask.exec("rte.bl.branch.checkbra." + task, param);
	}

	/**
	 * Wraps one field name in an array so the result lists only that field per record, e.g.
	 * "[0001, 0002]".
	 */
	static String keys(String file, String field) throws Exception {
		return AuditBookTest.rows(file, new String[] {field}).toString();
	}

	@Test(timeout = 20000)
	public void yearOfPlansMovesToItsOwnFileAndTheRestAreRenumbered() throws Exception {
		Data.freshHome();
		Data.put("plancheck@cbranch", "0001|01|2568010125680102", "0002|01|2568030125680302",
			"0003|01|2569010125690102", "0004|01|2569020125690202");
		// A two-digit year is refused with -1; the run below passes the four-digit form.
		assertEquals(-1, run("RteBuildPlancheck", "68").status());
		Result r = run("RteBuildPlancheck", "2568");
		// When the status is not 0, the task's value is used as the assertion message.
		assertEquals(r.value().toString(), 0, r.status());
		// The two plans of the year keep their reference numbers in the year file. The two left in
		// the main file are renumbered from 0001, as the next two assertions show.
		assertEquals("[0001, 0002]", keys("plancheck2568@cbranch", "referenceNo"));
		assertEquals("[2569010125690102, 2569020125690202]", keys("plancheck@cbranch", "date"));
		assertEquals("[0001, 0002]", keys("plancheck@cbranch", "referenceNo"));
		// Running the same year a second time fails with -1.
		assertEquals(-1, run("RteBuildPlancheck", "2568").status());
	}

	@Test
	public void approvalsFromAReferenceOnMoveToTheYearFiles() throws Exception {
		Data.freshHome();
		Data.put("approve@cbranch", "0005|Y|A000001", "0006|Y|A000001", "0007|N|A000001", "0019|Y|A000001", "0020|Y|A000002");
		// RteBuildPlancheck1 moves references 0019 and 0020 to one year file, whatever their
		// status or approver, and leaves 0005 to 0007 behind.
		assertEquals(0, run("RteBuildPlancheck1", null).status());
		assertEquals("[0019, 0020]", keys("approve2557@cbranch", "referenceNo"));
		// RteClearApprove then moves the unapproved 0007 into the next year file, leaving the
		// approved 0005 and 0006 in approve@cbranch.
		assertEquals(0, run("RteClearApprove", null).status());
		assertEquals("[0007]", keys("approve2558@cbranch", "referenceNo"));
		assertEquals("[0005, 0006]", keys("approve@cbranch", "referenceNo"));
	}

	@Test
	public void approvalIsReadAndItsStatusSet() throws Exception {
		Data.freshHome();
		Data.put("approve@cbranch", "0012|N|A000001|E000001");
		// UpdateApprove answers TRUE when the reference exists and FALSE when it does not.
		assertEquals(Boolean.TRUE, run("UpdateApprove", new Object[] {"0012", "Y"}).value());
		assertEquals(Boolean.FALSE, run("UpdateApprove", new Object[] {"0099", "Y"}).value());
		// RteGetApprove returns reference, approver, head and status in that order; the status
		// reads Y because of the update above.
		String[] a = (String[]) run("RteGetApprove", "0012").value();
		assertEquals("0012 A000001 E000001 Y", a[0] + " " + a[1] + " " + a[2] + " " + a[3]);
		assertEquals(-1, run("RteGetApprove", "0099").status());
		// A bare reference string instead of the reference and status pair is refused with -1.
		assertEquals(-1, run("UpdateApprove", "0012").status());
	}

	@Test
	public void planStaffOfApprovalsStartingInTheMonth() throws Exception {
		Data.freshHome();
		Data.put("approve@cbranch", "0012|N|A000001|E000001", "0013|N|A000001|E000001", "0014|Y|A000002|E000001");
		Data.put("plancheck@cbranch", "0012|01|2569031025690312", "0012|02|2569030225690320",
			"0013|01|2569040125690405");
		Data.put("planstaff@cbranch", "0012|01|E000011", "0012|02|E000012", "0013|01|E000013");
		// The month comes as two digits with the approver id. Plan rows hold two eight-digit dates
		// back to back, which come out as firstdate and lastdate. Reference 0013 starts in month
		// 04 and 0014 belongs to another approver, so only 0012's two staff rows are listed.
		Result r = run("RtePlanApprove", new String[] {"03", "A000001"});
		assertEquals(0, r.status());
		assertEquals("[0012|01|25690302|25690320|E000011, 0012|02|25690302|25690320|E000012]",
			AuditBookTest.rows(r.value(), new String[] {"referenceNo", "seq", "firstdate", "lastdate", "employee"}).toString());
		// A month in which none of the approver's plans start answers 1.
		assertEquals(1, run("RtePlanApprove", new String[] {"07", "A000001"}).status());
	}

	@Test
	public void planStaffOfOnlyTheApproversOwnApprovals() throws Exception {
		Data.freshHome();
		Data.put("approve@cbranch", "0012|Y|A000001|E000001", "0013|N|A000001|E000001", "0015|N|A000002|E000001");
		Data.put("plancheck@cbranch", "0012|01|2569030225690320", "0013|01|2569030525690306", "0015|01|2569030125690302");
		Data.put("planstaff@cbranch", "0012|01|E000011", "0013|01|E000013", "0015|01|E000015");
		// Both the approved 0012 and the unapproved 0013 of A000001 are listed; 0015 of A000002 is
		// not, though it starts in the same month.
		assertEquals("[0012|E000011, 0013|E000013]", AuditBookTest.rows(run("RtePlanApprove", new String[] {"03", "A000001"}).value(),
			new String[] {"referenceNo", "employee"}).toString());
	}

	@Test
	public void evaluationBookIsNumberedOncePerBranchAndDayAndListedForItsApprover() throws Exception {
		Data.freshHome();
		// Fixes the task's notion of today so the send date is predictable; it is set back to null
		// at the end of the test.
		utility.support.DateInfo.setDefaultDate("25690105");
		Data.put("auditbook2569@cbranch", "00004|Y|25690101|A000001|H1|25690101|AU01|F1|002");
		Data.put("brafile@commontable", "001|Bangrak");
		Result r = run("InsertEvaluation", new String[] {"A000001", "H2", "001", "AU02", "F2"});
		// The next book number after the existing 00004 is 00005. A second call for the same
		// approver, branch and day returns 00005 again instead of numbering a new book.
		assertEquals("00005", r.value().toString().trim());
		assertEquals("00005", run("InsertEvaluation", new String[] {"A000001", "H2", "001", "AU02", "F2"}).value().toString().trim());
		String[] f = {"bookNo", "sendDate", "refNo", "branch", "branchName"};
		Vector all = AuditBookTest.rows(run("RteGetEvaluate", new String[] {"A000001", "2569", "A"}).value(), f);
		// Books are listed newest number first. Book 00004 has an empty branch name because branch
		// 002 is not in brafile. The replaceAll drops the padding before each separator.
		assertEquals("[00005|25690105|F2|001|Bangrak, 00004|25690101|F1|002|]", all.toString().replaceAll(" +([|\\]])", "$1"));
		// Flag E keeps only one of the two books that flag A lists.
		assertEquals(1, AuditBookTest.rows(run("RteGetEvaluate", new String[] {"A000001", "2569", "E"}).value(), f).size());
		// A parameter with the approver alone is refused with -1.
		assertEquals(-1, run("RteGetEvaluate", new Object[] {"A000001"}).status());
		utility.support.DateInfo.setDefaultDate(null);
	}

	@Test
	public void planCheckOfABranchGivesLeaderAndStaffUnlessLinked() throws Exception {
		Data.freshHome();
		Data.put("checklink2569@cbranch");
		Data.put("planstaff@cbranch", "0012|00|E000010", "0012|01|E000011", "0012|02|E000012", "0013|01|E000013");
		Data.put("staff@cbranch", "E000010|Lead", "E000011|Staff One");
		// Parameters are reference, branch and year-month. The value is a two-element array: the
		// seq 00 staff member as leader, then the others as a list. Each entry reads "id : name"
		// when the id is in staff@cbranch and the bare id otherwise.
		Result r = LocalTask.exec("rte.bl.branch.checkbra.base.RteSearchPlanCheck", new String[] {"0012", "001", "256901"});
		assertEquals(0, r.status());
		Object[] o = (Object[]) r.value();
		assertEquals("E000010 : Lead", o[0].toString().trim());
		assertEquals("[E000011 : Staff One, E000012]", o[1].toString().replaceAll(" +([,\\]])", "$1"));
		// Reference 0013, which has no seq 00 row, answers 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.checkbra.base.RteSearchPlanCheck", new String[] {"0013", "001", "256901"}).status());
	}

	/**
	 * Packs a plan for the form task as reference, check rows, remark rows and staff ids, each
	 * list a Vector of the given arrays.
	 */
	static java.util.Vector plan(String ref, String[][] checks, String[][] remarks, String[] staff) {
		java.util.Vector v = new java.util.Vector(), c = new java.util.Vector(), r = new java.util.Vector(), st = new java.util.Vector();
		for (int i = 0; i < checks.length; i++)
			c.add(checks[i]);
		for (int i = 0; i < remarks.length; i++)
			r.add(remarks[i]);
		for (int i = 0; i < staff.length; i++)
			st.add(staff[i]);
		v.add(ref);
		v.add(c);
		v.add(r);
		v.add(st);
		return v;
	}

	@Test
	public void planIsNumberedSavedWithRemarksAndTeamThenExtendedAndRemoved() throws Exception {
		Data.freshHome();
		Data.put("plancheck@cbranch");
		Data.put("planremark@cbranch");
		Data.put("planstaff@cbranch");
		Data.put("approve@cbranch");
		Data.put("staff@cbranch", "E000001|Lead");
		Data.put("brafile@commontable", "001|Bangrak");
		String t = "RteFrmPlanCheckBra";
		// Action 1 with NEW returns the next free reference and first sequence as two strings;
		// after the save below it moves on to 0002.
		assertEquals("0001 01", String.join(" ", (String[]) run(t, new Object[] {"1", new String[] {"NEW"}}).value()));
		// Action 4 saves the packed plan; the third element is the approver id passed with it.
		Object save = run(t, new Object[] {"4", plan("0001", new String[][] {
			{"0001", "01", "2569010525690107", "N", "001xx", "1", "1", "2", "3", "4"},
			{"0001", "02", "2569011025690112", "N", "Seminar", "2", "", "", "", ""}},
			new String[][] {{"0001", "a02", "Seminar at head office"}}, new String[] {"E000001", "E000002"}), "A000001xyz"}).status();
		assertEquals(0, save);
		assertEquals("0002 01", String.join(" ", (String[]) run(t, new Object[] {"1", new String[] {"NEW"}}).value()));
		java.util.Vector files = (java.util.Vector) run(t, new Object[] {"1", new String[] {"0001"}}).value();
		// Action 1 with a reference returns check rows, remark rows and team rows as elements 0 to
		// 2 of a Vector.
		assertEquals("[0001|03|N|000]", AuditBookTest.rows(files.elementAt(0), new String[] {"referenceNo", "seq", "status", "branchCode"}).toString());
		assertEquals("[a02|Seminar at head office]", AuditBookTest.rows(files.elementAt(1), new String[] {"sequence", "remark"}).toString());
		// The team gets sequences from 00, so the first id is leader. E000002 is not in
		// staff@cbranch, so its name is a fixed not-found message ending with the file name.
		assertEquals("[00|E000001|Lead, 01|E000002|\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e19 staff@cbranch]",
			AuditBookTest.rows(files.elementAt(2), new String[] {"seq", "ID", "name"}).toString());
		// A reference that was never saved answers 1.
		assertEquals(1, run(t, new Object[] {"1", new String[] {"0009"}}).status());
		// RteApproveAudit lists the approver's plans with the head id. The branch name field
		// carries the branch name followed by the seminar remark.
		Vector audit = AuditBookTest.rows(run("RteApproveAudit", new Object[] {"A000001"}).value(), new String[] {"headID", "branchName"});
		assertEquals("[E000001|Bangrak,Seminar at head office,]", audit.toString().replaceAll(" +,", ","));
		// Action 8 looks up a staff id and returns that person's check rows and team rows.
		Vector person = (Vector) run(t, new Object[] {"8", "E000002"}).value();
		assertEquals("[0001|01|2569010525690107]", AuditBookTest.rows(person.elementAt(0), new String[] {"referenceNo", "seq", "date"}).toString());
		assertEquals("[0001|01|E000002]", AuditBookTest.rows(person.elementAt(1), new String[] {"referenceNo", "seq", "ID"}).toString());

		// Action 5 extends the plan. The approval row is rewritten with the new approver A000002
		// and, as head, the single team member E000002.
		assertEquals(0, run(t, new Object[] {"5", plan("0001", new String[][] {{"0001", "01", "2569020125690203", "N", "001", "1", "", "", "", ""}},
			new String[0][], new String[] {"E000002"}), "A000002"}).status());
		assertEquals("[0001|N|A000002|E000002]", AuditBookTest.rows("approve@cbranch", new String[] {"referenceNo", "status", "approveID", "headID"}).toString());
		// Action 6 removes the plan. A second removal and an extension after removal both answer
		// 1.
		assertEquals(0, run(t, new Object[] {"6", plan("0001", new String[0][], new String[0][], new String[0])}).status());
		assertEquals(1, run(t, new Object[] {"6", plan("0001", new String[0][], new String[0][], new String[0])}).status());
		assertEquals(1, run(t, new Object[] {"5", plan("0001", new String[0][], new String[0][], new String[0]), "A000002"}).status());
	}
}
