/*
 * Runs RteAuthenSuperBranch in-process through LocalTask for branch 001, against the
 * authentication file of bra001app seeded with two rights rows. Flag 1 saves a user's rights from
 * entries made of a program number and Y or N. Flag 0 searches the user's rights from a program
 * number on and returns a Vector of String pairs.
 */
package rte.bl.branch;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class AuthenSuperBranchTest {

	private static Result run(int flag, String user, String code, String[] youCan) {
		return LocalTask.exec("rte.bl.branch.RteAuthenSuperBranch", new Object[] {new Integer(flag), user, "001", code, youCan});
	}

	@Test
	public void rightsAreSavedByUpdateOrInsertAndSearchedFromTheProgramOn() throws Exception {
		Data.freshHome();
		Rows.put("authentication@bra001app", "userID=E000001;progNo=P0001;youCan=N", "userID=E000002;progNo=P0001;youCan=Y");
		// E000001 already holds P0001 as N, which becomes Y; P0003 is new, and its padded Y comes
		// back to be trimmed.
		Result r = run(1, "E000001", "", new String[] {"P0001Y", "P0003 Y"});
		assertEquals(0, r.status());
		Vector v = (Vector) run(0, "E000001", "P0001", null).value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(0), b = (String[]) v.elementAt(1);
		assertEquals("P0001Y|P0003Y", a[0] + a[1].trim() + "|" + b[0] + b[1].trim());
		// A user with no rights gives status 1, and a parameter that is not an Object[] gives -1.
		assertEquals(1, run(0, "E000003", "", null).status());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.RteAuthenSuperBranch", "x").status());
	}
}
