/*
 * Checks the BlMaintainOverrideSpt task, which takes a month, a region, a structure code and an
 * action. N inserts rows for a code found in that month's str file, and D removes them. An insert
 * is refused with -1 when the code is missing from str or its rows already exist. A delete is
 * refused while the code is still in str.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class BlMaintainOverrideSptTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlMaintainOverrideSpt";

	@Test
	public void aRegionGetsUnpaidOverrideSeparateAndTargetRowsOnce() throws Exception {
		Data.freshHome();
		Data.put("str6801@sales", "G000000001||S000000001");
		Data.put("override256801@cbranch");
		Data.put("spt256801@cbranch");
		assertEquals(0, LocalTask.exec(TASK, new String[] {"256801", "BKK", "G000000001", "N"}).status());
		Mrecord o = CFile.opens("override256801@cbranch");
		// One N request writes three override rows for the code.
		assertEquals(3, o.fileSize());
		// The key joins region, the TGG type, the code and the digit 1; that row carries the
		// code's sales ID from str and payStatus N.
		assertEquals(true, o.equal("BKKTGGG0000000011"));
		assertEquals("S000000001|N", o.get("salesID") + "|" + o.get("payStatus"));
		// A second insert of the same code is refused, and an unknown code too.
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"256801", "BKK", "G000000001", "N"}).status());
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"256801", "BKK", "G000000009", "N"}).status());
		// Rows are removed only once the code has left the structure.
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"256801", "BKK", "G000000001", "D"}).status());
		Mrecord str = CFile.opens("str6801@sales");
		str.equal("G000000001");
		// Removing the code from str6801 is what lets the following D request succeed.
		str.delete();
		assertEquals(0, LocalTask.exec(TASK, new String[] {"256801", "BKK", "G000000001", "D"}).status());
		// The delete leaves the override file empty.
		assertEquals(0, o.fileSize());
	}

	@Test
	public void aRegionWhoseTargetRowIsThereAlreadyGetsNoRowWritten() throws Exception {
		Data.freshHome();
		Data.put("str6801@sales", "G000000001||S000000001");
		// A TGG row for this region and code is already stored, so the insert is refused and
		// nothing is added beside it.
		Data.put("override256801@cbranch", "S000000001|1||||BKK|TGG|G000000001");
		Data.put("spt256801@cbranch");
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"256801", "BKK", "G000000001", "N"}).status());
		assertEquals(1, CFile.opens("override256801@cbranch").fileSize());
	}
}
