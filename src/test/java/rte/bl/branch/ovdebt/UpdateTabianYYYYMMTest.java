/*
 * Checks two month-table tasks that take a record image. The unit task inserts, updates and
 * deletes an Runityyyymm row by strid. The separate task updates separate_yymm on the
 * Rseparateyyyymm row whose key is the type followed by the strid.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import layout.branch.Runityyyymm;
import layout.branch.Rseparateyyyymm;
import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class UpdateTabianYYYYMMTest {

	@Test
	public void unitRowIsInsertedUpdatedAndDeletedFromItsImage() throws Exception {
		Data.freshHome();
		Data.put("unit255601@ovdebt");
		String task = "rte.bl.branch.ovdebt.UpdateUnitYYYYMM";
		Runityyyymm u = new Runityyyymm();
		u.set("strid", "B00000001A");
		u.set("ov_1", "100");
		u.set("perid", "31000001");
		assertEquals(0, LocalTask.exec(task, new Object[] {"INSERT", "255601", u.copy().getBytes()}).status());
		// A second INSERT of the same strid gives -1.
		assertEquals(-1, LocalTask.exec(task, new Object[] {"INSERT", "255601", u.copy().getBytes()}).status());
		u.set("ov_1", "250");
		u.set("perid", "31000009");
		// With no action, the image replaces ov_1 and perid on the existing row.
		assertEquals(0, LocalTask.exec(task, new Object[] {"255601", u.copy().getBytes()}).status());
		Mrecord f = Masic.opens("unit255601@ovdebt");
		f.equal("B00000001A");
		assertEquals("250|31000009", f.get("ov_1").trim() + "|" + f.get("perid"));
		assertEquals(0, LocalTask.exec(task, new Object[] {"DELETE", "255601", u.copy().getBytes()}).status());
		// After DELETE the store holds no rows.
		assertEquals(0, f.fileSize());
	}

	@Test
	public void separateMonthIsChangedOnTheRowOfTheSamePerson() throws Exception {
		Data.freshHome();
		// Two rows share strid B00000001A: type S for 31000001 and type T for 31000002.
		Data.put("separate255601@ovdebt", "B00000001A|B00000005A|S|255512|31000001", "B00000001A|B00000006A|T|255512|31000002");
		Rseparateyyyymm s = new Rseparateyyyymm();
		s.set("strid", "B00000001A");
		s.set("type", "T");
		s.set("new_perid", "31000002");
		s.set("separate_yymm", "255601");
		// The image carries type T and new_perid 31000002, so only the T row gets 255601, while
		// the S row keeps 255512.
		assertEquals(0, LocalTask.exec("rte.bl.branch.ovdebt.UpdateSeparateYYYYMM", new Object[] {"UPDATE", "255601", s.copy().getBytes()}).status());
		Mrecord f = Masic.opens("separate255601@ovdebt");
		f.equal("SB00000001A");
		assertEquals("255512", f.get("separate_yymm"));
		f.equal("TB00000001A");
		assertEquals("255601", f.get("separate_yymm"));
	}
}
