/*
 * Tests the structure and unit lookups of the ovdebt package against monthly files named by
 * period, such as str255601 and unit255601. A single-row answer is an Object[] holding the record
 * bytes, then a String[] of names resolved through the sales person files and the branch file. For
 * structure rows it also holds a Vector of child ids.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.Record;
import manit.Layout;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class AccessTabianTest {

	/**
	 * Person 31000001 is found in the current sales files and 31000002 only in the old ones, so
	 * both lookup paths are exercised.
	 */
	static void people() throws Exception {
		Data.freshHome();
		Data.put("person@sales", "S000000003||31000001|||N000000003");
		Data.put("oldperson@sales", "S000000004|31000002||||N000000004");
		Data.put("name@sales", "|Mana|Dee||N000000003");
		Data.put("oldname@sales", "N000000004|Piti|Suk");
		Data.put("brafile@commontable", "101|Bangrak|P|Y|101");
		Data.put("prenamecode@commontable");
	}

	@Test
	public void structureRowComesWithItsNamesAndChildren() throws Exception {
		people();
		// Fields run parent id, branch, structure id and person code. G000000001 has two children,
		// and G000000002 holds a third child with no person code.
		Data.put("str255601@ovdebt", "|101|G000000001|31000002", "G000000001|101|B00000001A|31000001",
			"G000000001|101|B00000002A|", "G000000002|101|B00000003A|");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.AccessDebtStr", new String[] {"EQUAL", "255601", "B00000001A"});
		Object[] o = (Object[]) r.value();
		Record rec = new Record(Layout.of("ovdebt", "str255601"));
		rec.putBytes((byte[]) o[0]);
		assertEquals("B00000001A", rec.get("strid"));
		String[] d = (String[]) o[1];
		// The row's own person 31000001 gives Mana Dee at index 1, its parent's 31000002 gives
		// Piti Suk at index 2, and branch 101 gives Bangrak.
		assertEquals("Mana Dee|Piti Suk|Bangrak", d[1] + "|" + d[2] + "|" + d[3].trim());
		o = (Object[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessDebtStr", new String[] {"EQUAL", "255601", "G000000001"}).value();
		assertEquals(2, ((Vector) o[2]).size());
		assertEquals("B00000002A", ((Vector) o[2]).elementAt(1));
		// Period 255602 has no file, so the task fails with -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.AccessDebtStr", new String[] {"EQUAL", "255602", "B00000001A"}).status());
	}

	@Test
	public void unitBrowsingStepsByKeyAndBlankStartsAtTheEnds() throws Exception {
		people();
		Data.put("unit255601@ovdebt", "100||101|B00000001A|31000001", "200||101|B00000002A|31000002");
		String task = "rte.bl.branch.ovdebt.AccessUnit";
		Record rec = new Record(Layout.of("ovdebt", "unit255601"));
		Object[] o = (Object[]) LocalTask.exec(task, new String[] {"NEXT", "255601", "B00000001A"}).value();
		rec.putBytes((byte[]) o[0]);
		assertEquals("B00000002A|Piti Suk", rec.get("strid") + "|" + ((String[]) o[1])[1]);
		// PREV from a blank key starts at the end of the file and lands on B00000001A.
		o = (Object[]) LocalTask.exec(task, new String[] {"PREV", "255601", " "}).value();
		rec.putBytes((byte[]) o[0]);
		assertEquals("B00000001A|Mana Dee", rec.get("strid") + "|" + ((String[]) o[1])[1]);
		// NEXT past the last unit answers a null record in slot 0 rather than an error status.
		assertNull(((Object[]) LocalTask.exec(task, new String[] {"NEXT", "255601", "B00000002A"}).value())[0]);
		assertEquals(-1, LocalTask.exec(task, new String[] {"NEXT", "255602", "B00000001A"}).status());
	}
}
