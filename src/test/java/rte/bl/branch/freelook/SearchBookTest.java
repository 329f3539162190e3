/*
 * Seeds a freelook book only in the files named with the year string last, while this year's book
 * files exist but stay empty, so RteSearchBook must look beyond this year's files to find it.
 */
package rte.bl.branch.freelook;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import manit.M;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class SearchBookTest
{
	@Test
	public void freelookBookOfAPolicyIsFoundInThisOrLastYearsFileWithItsReason() throws Exception
	{
		Data.freshHome();
		String year = DateInfo.sysDate().substring(0, 4);
		String last = M.dec(year);
		Data.put("book" + year + "@cbranch");
		Data.put("bookdetail" + year + "@cbranch");
		// The book is sent from section 0100 to section 1710 as type H with the policy number as
		// its reference key, and r[0] and r[4] return those two sections.
		Rows.put("book" + last + "@cbranch", "fromSection=0100;bookType=H;bookNo=000123;sendDate=" + last + "1201;toSection=1710;referenceKey=52000001");
		Rows.put("bookdetail" + last + "@cbranch", "reference=0100000123;bookType=H;sequence=000;detail=asked back");
		String[] r = (String[])LocalTask.exec("rte.bl.branch.freelook.RteSearchBook", "52000001").value();
		assertEquals("0100", r[0]);
		assertEquals("000123", r[1]);
		assertEquals(last + "1201", r[3]);
		assertEquals("1710", r[4]);
		// the detail is looked up by section, book number, type H and sequence 000
		assertEquals("asked back", r[2].trim());
		// For a policy with no book, every field comes back as a zero or empty default, not as an
		// exception.
		r = (String[])LocalTask.exec("rte.bl.branch.freelook.RteSearchBook", "52000002").value();
		assertEquals("000|000||00000000|", r[0] + "|" + r[1] + "|" + r[2] + "|" + r[3] + "|" + r[4]);
	}
}
