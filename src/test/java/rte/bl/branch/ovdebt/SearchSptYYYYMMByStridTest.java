/*
 * Checks the split search for a month, a branch and a majority code. The spt rows of that branch
 * and code come back ordered by their second code, each row rearranged into output columns. A
 * month that has no spt store gives status -1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchSptYYYYMMByStridTest {

	@Test
	public void splitRowsOfOneMajorityCodeInTheBranch() throws Exception {
		Data.freshHome();
		// Only the first row carries all eleven fields, which makes it possible to follow each
		// input field to its output column.
		Data.put("spt256701@cbranch", "101|B00000001A|B00000009A|1|100|15|20240101|S1|S9|3|7",
			"101|B00000001A|B00000008A|2|50", "101|B00000002A|B00000009A|1|70", "102|B00000001A|B00000007A|1|90");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SearchSptYYYYMMByStrid", new String[] {"256701", "101", "B00000001A"}).value();
		assertEquals(2, v.size());
		// Output columns are: 1 the second code, 2 the row's fourth field, 3 its tenth, 4 to 6 its
		// fifth to seventh fields, and 7 its eleventh.
		String[] a = (String[]) v.elementAt(0), b = (String[]) v.elementAt(1);
		// B00000008A comes first although it was stored after B00000009A.
		assertEquals("B00000008A|2|50", a[1] + "|" + a[2] + "|" + a[4].trim());
		assertEquals("B00000009A|3|100|15|20240101|7", b[1] + "|" + b[3].trim() + "|" + b[4].trim() + "|" + b[5].trim() + "|" + b[6] + "|" + b[7].trim());
		// 256702 has no spt store.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.SearchSptYYYYMMByStrid", new String[] {"256702", "101", "B00000001A"}).status());
	}

	@Test
	public void theNextBranchsRowsOfTheSameMajorityCodeAreLeftOut() throws Exception {
		Data.freshHome();
		// The 102 row carries the same majority code but belongs to another branch, so it is left
		// out.
		Data.put("spt256701@cbranch", "101|B00000009A|B00000008A|1|50", "102|B00000009A|B00000007A|2|90");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SearchSptYYYYMMByStrid", new String[] {"256701", "101", "B00000009A"}).value();
		assertEquals(1, v.size());
		assertEquals("B00000008A", ((String[]) v.elementAt(0))[1]);
	}
}
