/*
 * Seeds an spt file for month 256701, runs the BlSptReserveUpdate task and reads the file back to
 * check which reserve marks were cleared to a blank.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlSptReserveUpdateTest {

	@Test
	public void waitingMarksAreCleared() throws Exception {
		Data.freshHome();
		// The first row carries reserve mark W and the second X, so only the first should come
		// back blank.
		Data.put("spt256701@cbranch", "101|B00000001A|B00000009A|1|100|||||||W", "101|B00000002A|B00000009A|1|70|||||||X");
		assertEquals(0, LocalTask.exec("rte.bl.branch.ovdebt.BlSptReserveUpdate", new String[] {"256701"}).status());
		Mrecord s = Masic.opens("spt256701@cbranch");
		s.first();
		assertEquals(" ", s.get("reserve"));
		s.next();
		assertEquals("X", s.get("reserve"));
	}
}
