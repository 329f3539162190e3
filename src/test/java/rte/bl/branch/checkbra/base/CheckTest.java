/*
 * Covers the base check tasks for a branch audit of one month. These are saving and reading a work
 * point's conclusion, reading the check link and plan, setting its boundary, ticking cancelled
 * receipts and receipt ranges, and listing audit files. Each test seeds a fresh home and runs
 * tasks under rte.bl.branch.checkbra.base, reading tables back with AuditBookTest.rows. Table
 * names embed the year 2569, and the receipt tables also embed the work point, the branch 001 and
 * the month 03.
 */
package rte.bl.branch.checkbra.base;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class CheckTest {

	static Result run(String task, Object param) {
		return LocalTask.exec("rte.bl.branch.checkbra.base." + task, param);
	}

	@Test
	public void workPointConclusionIsSavedWithItsRemarkAndReadBack() throws Exception {
		Data.freshHome();
		Data.put("checkcontrol2569@cbranch", "P|25690101|E000001|001|03|A01");
		Data.put("checkremark2569@cbranch", "001|03|A01|01|old note", "001|03|A02|01|other point");
		StringBuffer note = new StringBuffer();
		for (int i = 0; i < 130; i++)
			note.append((char) ('a' + i % 26));
		// The parameters are branch, month as yyyymm, work point, date, user, conclusion and
		// remark.
		assertEquals(0, run("RteSaveCheckControlAndRemark", new String[] {"001", "256903", "A01", "25690320", "E000002", "F", note.toString()}).status());
		Vector v = (Vector) run("RteSearchCheckConclude", new String[] {"A01", "001", "256903"}).value();
		assertEquals("F", v.elementAt(0).toString().trim());
		// Spaces are removed from the remark before comparing, so only the 130 letters, which
		// cycle a to z, must survive the save and read.
		assertEquals(note.toString(), v.elementAt(1).toString().replace(" ", ""));
		assertEquals("25690320|E000002", v.elementAt(2) + "|" + v.elementAt(3));
		v = (Vector) run("RteSearchCheckConclude", new String[] {"A09", "001", "256903"}).value();
		// A work point with no control row reads back as blanks and zero date and user fields
		// rather than failing.
		assertEquals("[ , , 00000000, 0000000]", v.toString());
		// A month given as 2569 instead of 256903 fails with status 4.
		assertEquals(4, run("RteSaveCheckControlAndRemark", new String[] {"001", "2569", "A01", "", "", "F", ""}).status());
	}

	@Test
	public void branchCheckOfTheMonthGivesTeamDatesAndWorkPoints() throws Exception {
		Data.freshHome();
		Data.put("checklink2569@cbranch", "0012|001|E000010|02|03");
		// Branch 001 has control rows A01 and A02 for month 03; the month-04 row is not returned,
		// so two work points come back.
		Data.put("checkcontrol2569@cbranch", "P|25690320|E000010|001|03|A01|25690301|25690305", "|||001|03|A02", "|||001|04|A01");
		Data.put("plancheck@cbranch", "0012|01|2569020125690203", "0012|02|2569031025690312");
		Data.put("planstaff@cbranch", "0012|00|E000010", "0012|01|E000011");
		Data.put("staff@cbranch", "E000010|Lead");
		Object[] o = (Object[]) run("RteSearchCheckLink", new String[] {"001", "256903"}).value();
		// o[0] joins the checker's ID and staff name, o[1] holds the rest of plan 0012's staff,
		// and o[3] is the March check start 25690310, taken from 2569031025690312.
		assertEquals("E000010 : Lead", o[0].toString().replaceAll(" +", " ").trim());
		assertEquals("[E000011]", o[1].toString());
		assertEquals("25690310", o[3]);
		Vector wp = (Vector) o[4];
		assertEquals(2, wp.size());
		// Each work point is a String[]: index 0 is the point, 1 its first start date, and 7 the
		// flag P from the control row's first field.
		assertEquals("A01 25690301 P", ((String[]) wp.elementAt(0))[0] + " " + ((String[]) wp.elementAt(0))[1] + " " + ((String[]) wp.elementAt(0))[7].trim());
		// Branch 002 has no check link, so the search gives 1.
		assertEquals(1, run("RteSearchCheckLink", new String[] {"002", "256903"}).status());
		assertEquals(2, run("RteSearchPlanCheck", new String[] {"0012", "001", "256903"}).status());
	}

	@Test
	public void branchCheckBoundaryIsSetThenChanged() throws Exception {
		Data.freshHome();
		Data.put("plancheck@cbranch", "0012|01|2569020125690203|N|002", "0012|02|2569031025690312|N|001");
		Data.put("checklink2569@cbranch");
		Data.put("checkcontrol2569@cbranch");
		Vector wp = new Vector();
		wp.add(new String[] {"A01", "25690301", "25690305", "25690310", "25690315", "Y"});
		// Mode 0 inserts rows. The link takes seq 02, which is plan 0012's row for branch 001. The
		// new control row starts unprepared (N) with a zero check date.
		assertEquals(0, LocalTask.exec("rte.bl.branch.checkbra.base.RteInsertBoundary",
			new Object[] {"0", new String[] {"0012", "001", "256903", "E000010"}, wp}).status());
		assertEquals("[0012|02|E000010]", rte.bl.branch.checkbra.AuditBookTest.rows("checklink2569@cbranch",
			new String[] {"reference", "seq", "checker"}).toString());
		assertEquals("[A01|25690301|00000000|N]", rte.bl.branch.checkbra.AuditBookTest.rows("checkcontrol2569@cbranch",
			new String[] {"wpIndex", "stDate1", "checkDate", "prepare"}).toString());
		wp.set(0, new String[] {"A01", "25690302", "25690305", "25690310", "25690315", "Y"});
		// Mode 1 updates the same rows in place. The checker and start date change, and prepare
		// takes the entry's Y, with still one row in each table.
		assertEquals(0, LocalTask.exec("rte.bl.branch.checkbra.base.RteInsertBoundary",
			new Object[] {"1", new String[] {"0012", "001", "256903", "E000011"}, wp}).status());
		assertEquals("[E000011]", rte.bl.branch.checkbra.AuditBookTest.rows("checklink2569@cbranch", new String[] {"checker"}).toString());
		assertEquals("[A01|25690302|Y]", rte.bl.branch.checkbra.AuditBookTest.rows("checkcontrol2569@cbranch",
			new String[] {"wpIndex", "stDate1", "prepare"}).toString());
		// Updating for branch 002, which never got a link row, gives status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.checkbra.base.RteInsertBoundary",
			new Object[] {"1", new String[] {"0012", "002", "256903", ""}, wp}).status());
	}

	@Test
	public void cancelledReceiptsOfAWorkPointAreTickedAndShownWithTheConclusion() throws Exception {
		Data.freshHome();
		// Each row holds poltype O or I, rpNo, policy, pay month and, last, the check flag, which
		// starts at N for both.
		Data.put("checkrp2569A0200103@cbranch", "O|R00000000001|P0000001|256903|||||||||N", "I|R00000000002|P0000002|256903|||||||||N");
		Data.put("checkcontrol2569@cbranch", "|||001|03|A02");
		Data.put("checkremark2569@cbranch");
		Vector list = new Vector();
		list.add(new Object[] {"R00000000001", Boolean.TRUE});
		list.add(new Object[] {"R00000000002", Boolean.FALSE});
		assertEquals(0, LocalTask.exec("rte.bl.branch.checkbra.base.RteSaveCheckCancelRP",
			new Object[] {"001", "256903", "A02", list, "25690320", "E000010", "P", "all good"}).status());
		Vector v = (Vector) run("RteSearchCancelRP", new String[] {"A02", "001", "256903"}).value();
		assertEquals("[N|I|R00000000002, Y|O|R00000000001]", rte.bl.branch.checkbra.AuditBookTest.rows(v.elementAt(2),
			new String[] {"check", "poltype", "rpNo"}).toString());
		assertEquals("P|all good", v.elementAt(3).toString().trim() + "|" + v.elementAt(4).toString().trim());
		// A03 has no receipt table for this branch and month, so the search gives 1.
		assertEquals(1, run("RteSearchCancelRP", new String[] {"A03", "001", "256903"}).status());
	}

	@Test
	public void receiptRangesOfWorkPointA01AreTickedOnTheirOwnRows() throws Exception {
		Data.freshHome();
		Data.put("checkrprange25690010322@cbranch", "N|25690301|000000000001", "N|25690302|000000000101");
		Data.put("checkcontrol2569@cbranch", "|||001|03|A01");
		Data.put("checkremark2569@cbranch");
		Vector list = new Vector();
		// A range entry carries the table suffix 22, the receive date joined to the range start,
		// and the tick, so only the 25690302 row turns to Y.
		list.add(new Object[] {"22", "25690302000000000101", Boolean.TRUE});
		assertEquals(0, LocalTask.exec("rte.bl.branch.checkbra.base.RteSaveCheckCancelRP",
			new Object[] {"001", "256903", "A01", list, "25690320", "E000010", "P", ""}).status());
		assertEquals("[N|25690301, Y|25690302]", rte.bl.branch.checkbra.AuditBookTest.rows("checkrprange25690010322@cbranch",
			new String[] {"check", "receiveDate"}).toString());
	}

	@Test
	public void auditFileIsHandedOverWithItsFieldsInTheOrderAsked() throws Exception {
		Data.freshHome();
		Data.put("auditreport@cbranch", "E000002|25690102|b.xls", "E000001|25690101|a.xls");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.checkbra.base.RteGetAuditFile",
			new Object[] {"auditreport", new String[] {"staff"}}).value();
		// Element 0 lists the asked field staff first, then the remaining fields; element 2 holds
		// the rows, with E000001 first even though it was stored second.
		assertEquals("staff date filename status lineHead branch", String.join(" ", (String[]) v.elementAt(0)));
		assertEquals("7", ((String[]) v.elementAt(1))[0]);
		assertEquals("[E000001|a.xls, E000002|b.xls]", rte.bl.branch.checkbra.AuditBookTest.rows(v.elementAt(2),
			new String[] {"staff", "filename"}).toString());
		// A table name with no file gives status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.checkbra.base.RteGetAuditFile", new Object[] {"nofile", new String[] {"x"}}).status());
	}
}
