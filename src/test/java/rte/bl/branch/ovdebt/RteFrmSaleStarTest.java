/*
 * Drives one task that keeps a unit's star per branch, month and structure code, choosing its
 * action by the first argument. From what the test shows, "1" lists, "2" adds and refuses a
 * duplicate or an unknown structure code, "3" changes, and "4" deletes. The list shows the head's
 * name, resolved through the month's structure file and the sales person and name files.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class RteFrmSaleStarTest {

	/**
	 * The fields are passed as one String array inside the Object array, after the action code.
	 */
	static Result star(String key, String... fields) throws Exception {
		return LocalTask.exec("rte.bl.branch.ovdebt.RteFrmSaleStar", new Object[] {key, fields});
	}

	@Test
	public void starIsKeptPerBranchAndCodeAndShownWithTheSalesName() throws Exception {
		Data.freshHome();
		Data.put("accfile@cbranch", "101||||||25670215");
		Data.put("str6701@sales", "B00000001A|D000000001|S000000003|101");
		Data.put("person@sales", "S000000003||31000001|B00000001A|101|N000000003");
		Data.put("name@sales", "|Mana|Dee||N000000003|S000000003");
		Data.put("prenamecode@commontable");
		Data.put("salestar256701@cbranch");
		assertEquals(Boolean.TRUE, star("2", "101", "256701", "B00000001A", "25671", "1").value());
		assertEquals(-1, star("2", "101", "256701", "B00000001A", "25671", "1").status());
		// B00000009A has no row in str6701@sales, so adding it fails like the duplicate above.
		assertEquals(-1, star("2", "101", "256701", "B00000009A", "25671", "1").status());
		assertEquals(Boolean.TRUE, star("3", "101", "256701", "B00000001A", "25672", "3").value());
		String[] row = (String[]) ((Vector) star("1", "101", "256701", "B00000001A").value()).elementAt(0);
		// The row shows the name, the values from the change, and the sales ID of the unit's head.
		assertEquals("Mana Dee|25672|3|S000000003", row[1].replaceAll(" +", " ").trim() + "|" + row[2].trim() + "|" + row[3] + "|" + row[4]);
		assertEquals(Boolean.TRUE, star("4", "101", "256701", "B00000001A").value());
		assertEquals(0, ((Vector) star("1", "101", "256701", "B00000001A").value()).size());
	}
}
