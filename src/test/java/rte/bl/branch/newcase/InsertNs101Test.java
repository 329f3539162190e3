/*
 * Tests the InsertNs101 task end to end: it sends a book holding one case, reads the book back
 * with GetNs101, and then checks the pending rows the insert leaves behind. The send helper builds
 * the request Vector that both insert calls use. That Vector holds six header strings and then, as
 * its seventh element, a Vector of case rows. The test runs on a fresh home with empty files, and
 * the book file's name takes this year's digits from the system date, so the book is always
 * written to and read from the current year's file.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class InsertNs101Test {

	/**
	 * Each case row is a two-string array of temporary policy number and remark, and only one row
	 * is sent. The receiving branch is the second header value, so the caller can choose whether a
	 * case goes to the region or to the head office.
	 */
	static Result send(String receivedBranch, String tempPolicyNo) {
		Vector rows = new Vector();
		rows.addElement(new String[]{tempPolicyNo, "docs"});
		Vector v = new Vector();
		String[] head = {"101", receivedBranch, "O", "201", "Somchai", "Head"};
		for (int i = 0; i < head.length; i++)
			v.addElement(head[i]);
		v.addElement(rows);
		return LocalTask.exec("rte.bl.branch.newcase.InsertNs101", v);
	}

	@Test
	public void eachCaseSentOnIsTrackedAsPendingAtTheRegionOrTheHeadOffice() throws Exception {
		Data.freshHome();
		String[] files = {"nbapplication@cbranch", "book" + DateInfo.sysDate().substring(0, 4) + "@cbranch", "nbbookref@cbranch",
			"newcasebook@cbranch", "newcasebookdetail@cbranch", "nbns101@cbranch", "nbinform@cbranch", "code@cbranch",
			"nbinsured@cbranch"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		// The value of a successful insert is a Vector whose first element is the book reference.
		// That reference is passed straight to GetNs101 below.
		Result r = send("101", "T0000001");
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// the book is read back through its reference, from this year's book file
		Result b = LocalTask.exec("rte.bl.branch.newcase.GetNs101", ((Vector)r.value()).get(0));
		assertEquals(String.valueOf(b.value()), 0, b.status());
		Vector v = (Vector)b.value();
		// Fields 0, 1, 4, 5 and 9 of the GetNs101 result are joined into one string, so a single
		// failure shows all five values. The book number 000001 is expected because the book files
		// start empty.
		assertEquals("101|101|000001|P|" + DateInfo.sysDate(), v.get(0).toString().trim() + "|" + v.get(1).toString().trim() + "|"
			+ v.get(4) + "|" + v.get(5) + "|" + v.get(9));
		// A five-character receiving branch leads to step HQ in the pending file, while branch 101
		// leads to step RG.
		assertEquals(0, send("10100", "T0000002").status());

		// Both pending rows are read through the same opened record, because each equal call moves
		// it to the given case before the gets that follow.
		Mrecord p = CFile.opens("nbpending@cbranch");
		assertTrue(p.equal("T0000001"));
		assertEquals("RG", p.get("step"));
		assertEquals("000001", p.get("reference").trim());
		assertEquals("101", p.get("location").trim());
		assertTrue(p.equal("T0000002"));
		assertEquals("HQ", p.get("step"));
		assertEquals("000001", p.get("reference").trim());
	}
}
