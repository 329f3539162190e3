/*
 * Checks that a structure code and a month resolve to the sales person's title code, first name
 * and last name. str6701 gives the person, person or oldperson gives the name id, and name or
 * oldname gives the name.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchNameByStrMTest {

	@Test
	public void nameOfTheCodesSalesPersonFromTheCurrentOrOldFiles() throws Exception {
		Data.freshHome();
		Data.put("str6701@sales", "B00000001A|D1|S000000003|101", "B00000002A|D1|S000000004|101");
		Data.put("person@sales", "S000000003|||||N000000003");
		Data.put("oldperson@sales", "S000000004|||||N000000004");
		Data.put("name@sales", "|Mana|Dee|001|N000000003", "|Other|Name|001|N000000004");
		Data.put("oldname@sales", "N000000004|Piti|Suk|002");
		String task = "rte.bl.branch.ovdebt.SearchNameByStrM";
		// The answer is three fields: the code from the name row's fourth field, then the first
		// and last names.
		String[] a = (String[]) LocalTask.exec(task, new Object[] {"B00000001A", "256701"}).value();
		assertEquals("001|Mana|Dee", a[0].trim() + "|" + a[1].trim() + "|" + a[2].trim());
		// S000000004 is only in oldperson, and its name comes from oldname, even though the name
		// store also holds a row for N000000004.
		String[] b = (String[]) LocalTask.exec(task, new Object[] {"B00000002A", "256701"}).value();
		assertEquals("002|Piti|Suk", b[0].trim() + "|" + b[1].trim() + "|" + b[2].trim());
		// A code that is missing from str6701 gives status -1.
		assertEquals(-1, LocalTask.exec(task, new Object[] {"B00000009A", "256701"}).status());
	}
}
