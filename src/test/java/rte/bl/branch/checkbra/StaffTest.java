/*
 * Exercises the staff tasks against tables seeded into a fresh home: manager checks, staff lists,
 * the ID check, the employee row, a person's approved checks and paid-back submits. run and rows
 * delegate to AuditBookTest. Most tests start with staff(), which sets up one line head, members
 * under his team and one employee who has quit.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;

public class StaffTest {

	static Result run(String task, Object param) {
		return AuditBookTest.run(task, param);
	}

	static String rows(Result r, String[] f) throws Exception {
		// The pattern drops spaces only when they come before a bar, a comma or a closing bracket,
		// so "E000002   |" becomes "E000002|" while spaces inside a name stay.
		return AuditBookTest.rows(r.value(), f).toString().replaceAll(" +([|,\\]])", "$1");
	}

	// E1 heads line L1 and team T1; E2 and E3 work under T1; E4 has quit.
	static void staff() throws Exception {
		Data.freshHome();
		// In the employee-row test, the fifth and sixth fields come back as teamHeadName and
		// lineHeadName. An ID found in staff is replaced by its name (E000001 becomes Line Head),
		// while X has no staff row and is shown as is.
		Data.put("staff@cbranch", "E000001|Line Head|D001|A|||1111", "E000002|Team Member|D001|A|E000001|E000001|2222",
			"E000003|Other|D002|A|E000001|X", "E000004|Gone|D001|Q");
		Data.put("line@cbranch", "E000001|E000001|D001");
		Data.put("team@cbranch", "T1|E000001|D001");
	}

	@Test
	public void managersAreTheLineHeads() throws Exception {
		staff();
		// Status 0 means the ID heads a line and 1 means it does not; a parameter without the ID
		// array gives -1.
		assertEquals(0, run("RteCheckManager", "E000001").status());
		assertEquals(1, run("RteCheckManager", "E000002").status());
		assertEquals(0, run("RteControllerChkUserID", new Object[] {"1", new String[] {"E000001"}}).status());
		assertEquals(1, run("RteControllerChkUserID", new Object[] {"1", new String[] {"E000002"}}).status());
		assertEquals(-1, run("RteControllerChkUserID", new Object[] {"x"}).status());
	}

	@Test
	public void staffNamesOfAllOfAPlanAndOfOne() throws Exception {
		staff();
		Vector all = (Vector) run("RteGetAllStaff", null).value();
		// E000004 has state Q, so three of the four staff rows come back. Element 1 carries
		// E000002's name, its team head ID and its department.
		assertEquals(3, all.size());
		assertEquals("Team Member|E000001|D001", ((String[]) all.elementAt(1))[0].trim() + "|"
			+ ((String[]) all.elementAt(1))[1].trim() + "|" + ((String[]) all.elementAt(1))[2]);
		assertEquals("Other", run("RteGetName", new Object[] {"E000003"}).value().toString().trim());
		// An unknown ID yields an empty string rather than a failing status.
		assertEquals("", run("RteGetName", new Object[] {"E000009"}).value());
		Data.put("planstaff@cbranch", "0012|00|E000001", "0012|01|E000009", "0012|02|E000003", "0013|01|E000002");
		// Plan 0012 lists E000001, E000009 and E000003. E000009 has no staff row, so only Line
		// Head and Other are named, and plan 0013 is not included.
		assertEquals("[Line Head, Other]", run("RteGetTeam", new Object[] {"0012"}).value().toString().replaceAll(" +([,\\]])", "$1"));
	}

	@Test
	public void headSeesTheStaffUnderThemAndOthersOnlyThemselves() throws Exception {
		staff();
		// As head of T1, E000001 gets a list of three entries, while E000003 heads nobody and gets
		// only its own ID:name entry.
		Vector v = (Vector) run("RteCheckID", new Object[] {"1", "E000001"}).value();
		assertEquals(3, v.size());
		v = (Vector) run("RteCheckID", new Object[] {"1", "E000003"}).value();
		assertEquals("[E000003:Other]", v.toString().replaceAll(" +([,\\]])", "$1"));
		assertEquals(-1, run("RteCheckID", new Object[] {"a"}).status());
	}

	@Test
	public void employeeRowNamesTheHeadsUnlessQuit() throws Exception {
		staff();
		Result r = run("RteEmployeeCheckbra", new Object[] {"1", "E000002"});
		assertEquals("[E000002|Team Member|Line Head|Line Head|D001|2222]",
			rows(r, new String[] {"employeeID", "name", "teamHeadName", "lineHeadName", "departCode", "accountNo"}));
		assertEquals("[E000003|Other|Line Head|X|D002|]", rows(run("RteEmployeeCheckbra", new Object[] {"1", "E000003"}),
			new String[] {"employeeID", "name", "teamHeadName", "lineHeadName", "departCode", "accountNo"}));
		// The quit employee gives -1 and an unknown ID gives 1, so callers can tell the two cases
		// apart.
		assertEquals(-1, run("RteEmployeeCheckbra", new Object[] {"1", "E000004"}).status());
		assertEquals(1, run("RteEmployeeCheckbra", new Object[] {"1", "E000009"}).status());
	}

	@Test
	public void approvedChecksOfAPersonInTheDates() throws Exception {
		staff();
		Data.put("planstaff@cbranch", "0012|01|E000002", "0013|01|E000002", "0014|01|E000003");
		// The third plancheck field packs both dates: 2569010525690107 splits into sdate 25690105
		// and edate 25690107. The branch is shown by its brafile name (001 becomes Bangrak) when
		// the branch has a row there, and raw otherwise (a01).
		Data.put("plancheck@cbranch", "0012|01|2569010525690107|N|001", "0012|02|2569020125690203|N|a01",
			"0013|01|2569011025690111|N|002", "0014|01|2569011025690111|N|001");
		Data.put("approve@cbranch", "0012|Y|A000001", "0013|N|A000001", "0014|Y|A000001");
		Data.put("brafile@commontable", "001|Bangrak");
		Data.put("planremark@cbranch");
		// Of E000002's plans, only 0012 is approved Y: 0013 is N, and 0014 belongs to E000003.
		// Both of 0012's checks fall inside 25690101 to 25690228.
		Result r = run("RteGetDetailPerson", new Object[] {"1", "E000002", "25690101", "25690228"});
		assertEquals("[25690105|25690107|Bangrak, 25690201|25690203|a01]", rows(r, new String[] {"sdate", "edate", "branch"}));
	}

	@Test
	public void paidBackSubmitsOfTheOneUserInBranch472() throws Exception {
		Data.freshHome();
		Data.put("summaryvoucher@cbranch", "472000000001||472|25560102|||||||||||||||||9504889|||||||472",
			"472000000002||472|25560103|||||||||||||||||9500000|||||||472");
		// Only REF1 is expected. REF2 is on the same voucher but ends in P, and REF3 ends in B but
		// its voucher carries 9500000 instead of 9504889 in the same field.
		Data.put("dsubmit@cbranch", "472000000001|R1|REF1|255601|||P|B", "472000000001|R2|REF2|255601|||P|P",
			"472000000002|R3|REF3|255601|||P|B");
		Data.put("dsubmit56@cbranch");
		Result r = run("RteCheckUserSubmit", null);
		assertEquals("[472000000001|REF1|255601]", rows(r, new String[] {"submitNo", "reference", "payPeriod"}));
	}
}
