/*
 * Checks GetStructByUnitCode. For a unit it answers nine string arrays: the unit itself, the unit
 * it was separated from according to separate255601, and then its parents up str255601. Each entry
 * carries its person's name, taken from current or former sales people.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetStructByUnitCodeTest {

	@Test
	public void unitComesWithItsSeparateAndItsParentsUpTheStructure() throws Exception {
		Data.freshHome();
		// People 31000001 and 31000005 are current sales people, while 31000002 is former. The
		// parent's name must therefore come from oldname@sales.
		Data.put("person@sales", "S000000003||31000001|||N000000003", "S000000005||31000005||102|N000000005");
		Data.put("oldperson@sales", "S000000004|31000002|||101|N000000004");
		Data.put("name@sales", "|Mana|Dee||N000000003", "|Chai|Yo||N000000005");
		Data.put("oldname@sales", "N000000004|Piti|Suk");
		Data.put("prenamecode@commontable");
		Data.put("str255601@ovdebt", "D000000001|101|B00000001A|31000001", "|101|D000000001|31000002",
			"D000000001|102|B00000005A|31000005");
		// The separate row's first code is B00000005A and its second is the given unit, so
		// B00000005A is answered as entry 1 with branch 102.
		Data.put("separate255601@ovdebt", "B00000005A|B00000001A|S");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.GetStructByUnitCode", new String[] {"255601", "B00000001A"}).value();
		assertEquals(9, v.size());
		String[] un = (String[]) v.elementAt(0), sep = (String[]) v.elementAt(1), par = (String[]) v.elementAt(2);
		assertEquals("B00000001A|Mana Dee", un[0] + "|" + un[2].replaceAll(" +", " ").trim());
		assertEquals("B00000005A|Chai Yo|102", sep[0] + "|" + sep[2].replaceAll(" +", " ").trim() + "|" + sep[3]);
		assertEquals("D000000001|Piti Suk|101", par[0] + "|" + par[2].replaceAll(" +", " ").trim() + "|" + par[3]);
		// Levels that are not found still take a slot, with an empty code.
		assertEquals("", ((String[]) v.elementAt(4))[0]);
	}
}
