/*
 * Drives the audit-book tasks in-process through LocalTask: numbering and sending books, receiving
 * them, listing them, approvals, staff and report names, and opening uploaded books. Each test
 * resets the data home and seeds the files it needs. A test that sets a default date clears it at
 * the end, because the receive date is taken from it. Tasks that return a report file name are
 * flattened by rows into one string per record, so a whole listing is compared at once.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class AuditBookTest {

	/**
	 * The other test classes of this package also call this helper, passing their varargs as one
	 * Object array.
	 */
	static Result run(String task, Object param) {
		return LocalTask.exec("rte.bl.branch.checkbra." + task, param);
	}

	// The rows of a report file, each the given fields' trimmed values joined by '|'.
	public static Vector rows(Object temp, String[] field) throws Exception {
		Vector v = new Vector();
		Mrecord r = Masic.opens((String) temp);
		// Records are read from first until next fails, so an empty file gives an empty vector.
		for (boolean ok = r.first(); ok; ok = r.next()) {
			String s = "";
			for (int i = 0; i < field.length; i++)
				s += (i > 0 ? "|" : "") + r.get(field[i]).trim();
			v.addElement(s);
		}
		return v;
	}

	@Test
	public void bookIsSentNumberedReceivedAndListedForItsHeadAndApprover() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690105");
		Data.put("auditbook2569@cbranch");
		Data.put("brafile@commontable", "001|Bangrak");
		Data.put("planremark@cbranch");
		// An empty year file gives 00000 as the last book number.
		assertEquals("00000", run("RteGetBookNo", new Object[] {"2569"}).value());
		Result r = run("InsertAuditBook", new Object[] {"2569", "00007", "F00001", "A000001", "0012", "H000001", "AU01", "001"});
		assertEquals(Boolean.TRUE, r.value());
		// Inserting a book number that already exists returns FALSE, and the listing below still
		// shows only two books.
		assertEquals(Boolean.FALSE, run("InsertAuditBook", new Object[] {"2569", "00007", "F", "A", "0", "H", "A", "001"}).value());
		run("InsertAuditBook", new Object[] {"2569", "00008", "F00002", "A000002", "0013", "H000001", "AU02", "001"});
		assertEquals("00008", run("RteGetBookNo", new Object[] {"2569"}).value().toString().trim());
		String[] f = {"bookNo", "branch", "branchName", "status"};
		// The head sees both books, each with the branch name joined from brafile; approver
		// A000001 sees only the book it approves.
		assertEquals("[00007|001|Bangrak|P, 00008|001|Bangrak|P]",
			rows(run("RteGetAuditBook", new String[] {"H000001", "P"}).value(), f).toString());
		assertEquals("[00007|001|Bangrak|P]", rows(run("RteGetAuditBook", new String[] {"A000001", "P"}).value(), f).toString());

		DateInfo.setDefaultDate("25690120");
		// Y stamps the receive date from the default date just set, N leaves the date zero, and an
		// unknown book returns FALSE.
		assertEquals(Boolean.TRUE, run("UpdateAuditBook", new Object[] {"00007", "Y"}).value());
		assertEquals(Boolean.TRUE, run("UpdateAuditBook", new Object[] {"00008", "N"}).value());
		assertEquals(Boolean.FALSE, run("UpdateAuditBook", new Object[] {"00009", "Y"}).value());
		Mrecord book = Masic.opens("auditbook2569@cbranch");
		book.equal("00007");
		assertEquals("Y20260120".replace("2026", "2569"), book.get("status") + book.get("receiveDate"));
		book.equal("00008");
		assertEquals("N00000000", book.get("status") + book.get("receiveDate"));
		assertEquals("[00007|001|Bangrak|Y]", rows(run("RteGetStatusY", new String[] {"A000001"}).value(), f).toString());
		// Only the book returned with N is listed for the branch, with its reference, approver and
		// audit code.
		assertEquals("[00008|001|0013|A000002|AU02|N]", rows(run("RteReplyAudit", new Object[] {"001"}).value(),
			new String[] {"bookNo", "branch", "referenceNo", "approveID", "auditCode", "status"}).toString());
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void booksAreListedForAPlainObjectArrayToo() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690105");
		Data.put("auditbook2569@cbranch", "00007|Y||A000001|H000001|25690105|||001");
		Data.put("brafile@commontable", "001|Bangrak");
		String[] f = {"bookNo", "status"};
		assertEquals("[00007|Y]", rows(run("RteGetAuditBook", new Object[] {"H000001", "Y"}).value(), f).toString());
		assertEquals("[00007|Y]", rows(run("RteGetStatusY", new Object[] {"A000001"}).value(), f).toString());
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void approvalRowsSpanTheirPlanDatesAndBranches() throws Exception {
		Data.freshHome();
		Data.put("approve@cbranch", "0012|N|A000001|E000001", "0013|Y|A000001|E000002", "0014|N|A000002|E000001");
		Data.put("staff@cbranch", "E000001|Head One");
		Data.put("brafile@commontable", "001|Bangrak", "002|Silom");
		Data.put("planremark@cbranch");
		Data.put("plancheck@cbranch", "0012|01|2569010125690105|N|001", "0012|02|2569011025690112|N|a01",
			"0013|01|25690201|N|002");
		// Reference 0012 runs from its first plan's start to its second plan's end and lists each
		// plan's place, separated by commas. Reference 0013, whose only plan has a single date,
		// gets no dates, and its head has no staff row. Reference 0014 belongs to another approver
		// and is left out.
		Vector v = rows(run("RteApproveAudit", new Object[] {"A000001"}).value(),
			new String[] {"referenceNo", "headID", "headName", "startDate", "endDate", "branchName", "status"});
		// A remark code that finds no remark adds an empty name.
		assertEquals("[0012|E000001|Head One|25690101|25690112|Bangrak,,|N, 0013|E000002||||Silom,|Y]",
			v.toString().replaceAll(" +,", ","));
	}

	@Test
	public void auditStaffListsEachLevelAskedFor() throws Exception {
		Data.freshHome();
		Data.put("line@cbranch", "L1|E000001");
		Data.put("team@cbranch", "T1|E000002");
		Data.put("staff@cbranch", "E000003|Somchai");
		Result r = run("RteAuditStaff", "SL");
		assertEquals(0, r.status());
		// SL asks for the staff and line levels, so the team row is not listed; each entry is an
		// ID, a colon and the name or line code. An empty request fails with status 1.
		assertEquals("[E000003 : Somchai, E000001 : L1 ]", r.value().toString().replaceAll(" +", " ").replaceAll(" ,", ","));
		assertEquals(1, run("RteAuditStaff", "").status());
	}

	@Test
	public void auditReportsNameTheirStaffFromThisYearOrTheirOwn() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690105");
		Data.put("auditreport@cbranch", "E000001|25690102|r1.xls|N|E000009|001", "E000002|25680502|r2.xls|Y|E000009|002",
			"E000003|25680502|r3.xls|Y|E000009|002");
		Data.put("auditemployee2569@cbranch", "001|E000001|Malee");
		Data.put("auditemployee2568@cbranch", "002|E000002|Somchai");
		Result r = run("RteAudreport", new Object[] {"getall"});
		// Each report's staff name comes from the audit-employee file of the default date's year
		// or, failing that, of the report's own year; E000003 is in neither and gets an empty
		// name.
		assertEquals("[r1.xls|E000001|Malee, r2.xls|E000002|Somchai, r3.xls|E000003|]",
			rows(r.value(), new String[] {"filename", "staff", "name"}).toString());
		// A bare String instead of an Object array gives status 2.
		assertEquals(2, run("RteAudreport", "getall").status());
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void booksToOpenAreListedForApproverOrHeadAndOpenedFromTheirUpload() throws Exception {
		Data.freshHome();
		Data.put("auditbook2569@cbranch", "00001|E||A000001|H000001|25690105|||001",
			"00002|O||A000001|H000002|25690106|||002", "00003|Y||A000001|H000001|25690107|||003");
		Data.put("line@cbranch", "L|A000001");
		Vector e = (Vector) run("RteReadAud", new String[] {"searchAud", "2569", "A000001", "E"}).value();
		assertEquals(1, e.size());
		// Status E gives the one book of this approver in that state, and each entry starts with
		// its branch and date.
		assertEquals("001 25690105", ((String[]) e.elementAt(0))[0] + " " + ((String[]) e.elementAt(0))[1]);
		assertEquals(2, ((Vector) run("RteReadAud", new String[] {"searchAud", "2569", "A000001", "A"}).value()).size());
		assertEquals(1, ((Vector) run("RteReadAud", new String[] {"searchAud", "2569", "H000001", "E"}).value()).size());
		// A year that holds a path step is refused with -1.
		assertEquals(-1, run("RteReadAud", new String[] {"searchAud", "../2569", "A000001", "E"}).status());

		manit.MasicOutputStream up = new manit.MasicOutputStream("aud001_25690105@serviceapp");
		up.write("sheet".getBytes());
		up.close();
		// saveAud returns the bytes uploaded for branch 001 on the book's date and marks that book
		// O; a name that matches no book, or that holds a path step, gives -1.
		Result r = run("RteReadAud", new String[] {"saveAud", "aud001_25690105.xls"});
		assertEquals("sheet", new String((byte[]) r.value()));
		Mrecord book = Masic.opens("auditbook2569@cbranch");
		book.equal("00001");
		assertEquals("O", book.get("status"));
		assertEquals(-1, run("RteReadAud", new String[] {"saveAud", "aud001_25690109.xls"}).status());
		assertEquals(-1, run("RteReadAud", new String[] {"saveAud", "../001_25690105.xls"}).status());
	}
}
