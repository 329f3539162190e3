/*
 * Checks the structure-row task for a month. INSERT adds an Rstryyyymm image, a call without an
 * action updates the row with the same strid, DELETE removes it, and an unknown action gives -1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import layout.branch.Rstryyyymm;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class UpdateDebtStrYYYYMMTest {

	static final String TASK = "rte.bl.branch.ovdebt.UpdateDebtStrYYYYMM";

	@Test
	public void insertUpdateAndDeleteOneStructureRow() throws Exception {
		Data.freshHome();
		Data.put("str256701@ovdebt");
		Rstryyyymm s = new Rstryyyymm();
		s.set("parstrid", "P000000001");
		s.set("strid", "S000000001");
		s.set("licstatus", "A");
		// The image sets parstrid P000000001 and licstatus A.
		assertEquals(0, LocalTask.exec(TASK, new Object[] {"INSERT", "256701", s.copy().getBytes()}).status());
		s.set("parstrid", "P000000009");
		s.set("licstatus", "C");
		// With no action word, the call updates the row by strid.
		assertEquals(0, LocalTask.exec(TASK, new Object[] {"256701", s.copy().getBytes()}).status());
		Mrecord f = CFile.opens("str256701@ovdebt");
		assertEquals(true, f.equal("S000000001"));
		// Only the licence status is copied over.
		assertEquals("C|P000000001", f.get("licstatus") + "|" + f.get("parstrid"));
		// Inserting a strid that already exists gives -1.
		assertEquals(-1, LocalTask.exec(TASK, new Object[] {"INSERT", "256701", s.copy().getBytes()}).status());
		assertEquals(0, LocalTask.exec(TASK, new Object[] {"DELETE", "256701", s.copy().getBytes()}).status());
		assertEquals(false, f.equal("S000000001"));
		// MOVE is not an action, so the call gives -1.
		assertEquals(-1, LocalTask.exec(TASK, new Object[] {"MOVE", "256701", s.copy().getBytes()}).status());
	}
}
