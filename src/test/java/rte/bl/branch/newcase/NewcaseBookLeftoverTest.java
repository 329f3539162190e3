/*
 * Tests GetNs101 and SearchNsBook against one prepared book. GetNs101 reads a book by its
 * reference and returns its header fields together with a Vector of case rows. SearchNsBook finds
 * the books that a case, or a section's book number in a year, was sent in. The book helper
 * rebuilds the fixture from a fresh home for each test.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class NewcaseBookLeftoverTest {

	// A P book of section 101 sent in 2568, holding case T0000001 (with its insured and
	// application) and T0000002 (no application, so GetNs101 skips it).
	static void book() throws Exception {
		Data.freshHome();
		// Reference 00000001 ties this header to the detail rows below.
		Data.put("newcasebook@cbranch", "00000001|2568|101|P|000007|Somchai|Head");
		Data.put("newcasebookdetail@cbranch", "00000001|T0000001|docs", "00000001|T0000002|later");
		// fromSection bookType filler sendDate toSection bookNo subject1 subject2 receiveDate
		// returnDate sendStatus receiveNo referenceKey sender
		Data.put("book2568@cbranch", "101|P| |25680105|R01|000007|Cases|Region||||||Clerk");
		// In these insured rows the temporary policy number is the last field.
		Data.put("nbinsured@cbranch", "|Somsri|Dee|T0000001", "|Other|Man|T0000002");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=R00000000001", "applicationStatus=N");
	}

	@Test
	public void getNs101ReadsTheBookOfAReferenceWithItsCases() throws Exception {
		book();
		// The result fields used are: 1 is the to-section, 2 is subject1, 4 is the book number, 5
		// is the type, 6 is the sender name and 9 is the send date.
		Result r = LocalTask.exec("rte.bl.branch.newcase.GetNs101", "00000001");
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		assertEquals("R01", v.get(1).toString().trim());
		assertEquals("Cases", v.get(2).toString().trim());
		assertEquals("000007", v.get(4));
		assertEquals("P", v.get(5));
		assertEquals("Somchai", v.get(6).toString().trim());
		assertEquals("25680105", v.get(9));
		Vector det = (Vector) v.get(10);
		assertEquals(1, det.size());
		// Each case row holds the case number, the insured's first and last name joined by a
		// space, the detail remark, tempRpNo and applicationStatus.
		String[] row = (String[]) det.get(0);
		assertEquals("T0000001", row[0]);
		assertEquals("Somsri Dee", row[1]);
		assertEquals("docs", row[2].trim());
		assertEquals("R00000000001", row[3]);
		assertEquals("N", row[4]);

		// An unknown reference gives status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetNs101", "00000009").status());
	}

	@Test
	public void searchNsBookFindsTheBooksACaseWasSentIn() throws Exception {
		book();
		// Search by section and case. Each hit is a String array of year, book number, to-section,
		// sender, send date and, at index 6, the reference.
		Result r = LocalTask.exec("rte.bl.branch.newcase.SearchNsBook", new String[]{"101", "T0000002"});
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		assertEquals(1, v.size());
		String[] s = (String[]) v.get(0);
		assertEquals("2568", s[0]);
		assertEquals("000007", s[1]);
		assertEquals("R01", s[2].trim());
		assertEquals("Clerk", s[3].trim());
		assertEquals("25680105", s[4]);
		assertEquals("00000001", s[6].trim());
		// and by year, section, type and book number
		v = (Vector) LocalTask.exec("rte.bl.branch.newcase.SearchNsBook", new String[]{"101", "000007", "2568"}).value();
		assertEquals(1, v.size());
		assertEquals("00000001", ((String[]) v.get(0))[6].trim());
	}
}
