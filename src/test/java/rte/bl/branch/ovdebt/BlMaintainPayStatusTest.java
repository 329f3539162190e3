/*
 * Calls BlMaintainPayStatus in two forms. Three arguments (branch, month, deposit number) list a
 * seller's name and that seller's override rows. Six arguments (month, branch, type, unit, status,
 * date) set the pay status of matching rows.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlMaintainPayStatusTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlMaintainPayStatus";

	@Test
	public void sellersOverridesAreListedAndTheirPayStatusSet() throws Exception {
		Data.freshHome();
		// Deposit number 00042 in salesincome2567 leads to S000000003, whose person row links to
		// the name row through N000000003.
		Data.put("salesincome2567@cbranch", "||101|S000000003|00042");
		Data.put("person@sales", "S000000003||31000001|D00000001A||N000000003");
		Data.put("oldperson@sales");
		Data.put("name@sales", "|Mana|Dee||N000000003");
		Data.put("override256701@cbranch", "S000000003|1|20240210|N|3000|101|SPD|B00000001A",
			"S000000003|1|20240210|N|500|101|OVB|B00000001A", "S000000009|1|20240210|N|700|101|SPD|B00000002A");
		Vector v = (Vector) LocalTask.exec(TASK, new String[] {"101", "256701", "00042"}).value();
		String[] name = (String[]) ((Vector) v.elementAt(0)).elementAt(0);
		assertEquals("Mana Dee|D00000001A", name[0].replaceAll(" +", " ").trim() + "|" + name[1]);
		// Only S000000003's two override rows are listed; the S000000009 row is skipped.
		assertEquals(2, ((Vector) v.elementAt(1)).size());
		// Type and unit match only the SPD row of B00000001A, so the OVB row keeps N, as the
		// relisting below shows.
		assertEquals(1, ((Vector) LocalTask.exec(TASK, new String[] {"256701", "101", "SPD", "B00000001A", "Y", "20240301"}).value()).size());
		Vector rows = (Vector) ((Vector) LocalTask.exec(TASK, new String[] {"101", "256701", "00042"}).value()).elementAt(1);
		String paid = "";
		for (int i = 0; i < rows.size(); i++)
			paid += ((String[]) rows.elementAt(i))[0] + ((String[]) rows.elementAt(i))[3] + " ";
		assertEquals(true, paid.indexOf("SPDY ") >= 0 && paid.indexOf("OVBN ") >= 0);
		// A deposit number with no salesincome row gives -1.
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"101", "256701", "00043"}).status());
	}
}
