/*
 * Runs the account-file task in-process through LocalTask with a one-character mode and a day
 * string. It reads the returned Vector, whose first element is the success flag and, for mode F,
 * whose second element is the stored day. A set must come before the read it is checked by.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class AccFileTest {

	// The account file's working day is set and read back; with no file row a set fails.
	@Test
	public void workingDayOfTheAccountFileIsSetAndRead() throws Exception {
		Data.freshHome();
		// With no row text the account file exists but is empty, so the first S call must report
		// FALSE.
		Rows.put("accfile@cbranch");
		String t = "rte.bl.branch.submit.RteAccFile";
		assertEquals(Boolean.FALSE, ((Vector)LocalTask.exec(t, new Object[] {new Character('S'), "25690106"}).value()).elementAt(0));
		Rows.put("accfile@cbranch", "yyyymmdd=25690105");
		Vector v = (Vector)LocalTask.exec(t, new Object[] {new Character('S'), "25690106"}).value();
		assertEquals(Boolean.TRUE, v.elementAt(0));
		v = (Vector)LocalTask.exec(t, new Object[] {new Character('F'), ""}).value();
		assertEquals(Boolean.TRUE, v.elementAt(0));
		assertEquals("25690106", v.elementAt(1));
	}
}
