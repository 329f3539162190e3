/*
 * Checks the division task for a month. A call with no action replaces branch, ov_1 and flagov of
 * the row with the image's strid, INSERT adds a new row, and an unknown action gives -1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import layout.branch.Rdivisionyyyymm;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class UpdateDivisionYYYYMMTest {

	static final String TASK = "rte.bl.branch.ovdebt.UpdateDivisionYYYYMM";

	@Test
	public void aDivisionsOverrideIsReplacedUnderItsStrid() throws Exception {
		Data.freshHome();
		Data.put("division256701@ovdebt", "|D000000001|BKK|100");
		Rdivisionyyyymm d = new Rdivisionyyyymm();
		d.set("strid", "D000000001");
		d.set("branch", "CNX");
		d.set("ov_1", "250");
		d.set("flagov", "Y");
		assertEquals(0, LocalTask.exec(TASK, new Object[] {"256701", d.copy().getBytes()}).status());
		d.set("strid", "D000000002");
		// UPDATE for D000000002, which has no row, still returns 0, but it adds nothing, as the
		// size of 1 shows.
		assertEquals(0, LocalTask.exec(TASK, new Object[] {"UPDATE", "256701", d.copy().getBytes()}).status());
		Mrecord f = CFile.opens("division256701@ovdebt");
		assertEquals(1, f.fileSize());
		f.equal("D000000001");
		// The row D000000001 now holds the image's branch, amount and flag in place of BKK and
		// 100.
		assertEquals("CNX|250|Y", f.get("branch") + "|" + f.get("ov_1").trim() + "|" + f.get("flagov"));
		// INSERT adds D000000002 as a second row.
		assertEquals(0, LocalTask.exec(TASK, new Object[] {"INSERT", "256701", d.copy().getBytes()}).status());
		assertEquals(2, f.fileSize());
		assertEquals(-1, LocalTask.exec(TASK, new Object[] {"COPY", "256701", d.copy().getBytes()}).status());
	}
}
