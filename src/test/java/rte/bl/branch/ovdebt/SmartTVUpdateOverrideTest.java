/*
 * Checks that each row of month, branch, code, type and income replaces the income of the matching
 * override record, which is keyed by branch, type and code.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SmartTVUpdateOverrideTest {

	@Test
	public void incomeOfEachListedOverrideIsReplaced() throws Exception {
		Data.freshHome();
		Data.put("override256701@cbranch", "|1|20240210||3000|101|SPD|B00000001A", "|1|20240210||400|101|SPD|B00000002A");
		Vector rows = new Vector();
		rows.addElement(new String[] {"256701", "101", "B00000001A", "SPD", "3500"});
		// B00000009A has no override row. It neither fails the task nor adds a record, as the file
		// size of 2 shows.
		rows.addElement(new String[] {"256701", "101", "B00000009A", "SPD", "10"});
		assertEquals(0, LocalTask.exec("rte.bl.branch.ovdebt.SmartTVUpdateOverride", rows).status());
		Mrecord o = Masic.opens("override256701@cbranch");
		o.equal("101SPDB00000001A");
		assertEquals("3500", o.get("income").trim());
		// B00000002A is not in the request, so its income stays at 400.
		o.equal("101SPDB00000002A");
		assertEquals("400", o.get("income").trim());
		assertEquals(2, o.fileSize());
	}
}
