/*
 * Checks the search for sales persons by person id in mode E. Each matching person row comes back
 * as a String[] with its name. The old person and name stores are read when the current ones hold
 * no match.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchPersonByPidTest {

	/**
	 * Runs the search in mode E and returns the Vector of rows.
	 */
	static Vector find(String pid) throws Exception {
		return (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SearchPersonByPid", new String[] {"E", pid}).value();
	}

	@Test
	public void everyCodeOfThePersonFromTheCurrentFilesElseTheOldOnes() throws Exception {
		Data.freshHome();
		Data.put("person@sales", "S000000001|00041|31000001|B00000001A|101|N000000001",
			"S000000002|00042|31000001|B00000002A|102|N000000001", "S000000003|00043|31000001|B00000003A|103|N000000099");
		Data.put("oldperson@sales", "S000000009|31000009|G00000001A|00049|109|N000000009");
		Data.put("name@sales", "|Mana|Dee|001|N000000001");
		Data.put("oldname@sales", "N000000009|Piti|Suk|002");
		// Three current rows carry 31000001, but only the two whose name N000000001 exists come
		// back; S000000003 points to a name that is in no store.
		Vector v = find("31000001");
		assertEquals(2, v.size());
		assertEquals("00042|B00000002A|102", ((String[]) v.elementAt(1))[1] + "|" + ((String[]) v.elementAt(1))[2] + "|" + ((String[]) v.elementAt(1))[6]);
		// 31000009 is only in oldperson, so the row and its name Piti come from the old stores.
		// The oldperson row lists its fields in a different order from person, yet the output
		// columns are the same.
		String[] old = (String[]) find("31000009").elementAt(0);
		assertEquals("00049|G00000001A|Piti|109", old[1] + "|" + old[2] + "|" + old[4].trim() + "|" + old[6]);
		// Mode X gives status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.SearchPersonByPid", new String[] {"X", "1"}).status());
	}
}
