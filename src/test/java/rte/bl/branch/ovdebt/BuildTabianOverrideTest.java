/*
 * Seeds osal sales rows, efficiency rows, a special-branch period and a star mark for month
 * 255601, then runs BuildTabianOverride and reads the unit overrides it writes. Each seller shows
 * a different rule in ov_1: the commission band, a star cut, a missing efficiency row, and a
 * special branch whose commission sits just below a tier.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BuildTabianOverrideTest {

	@Test
	public void unitOverrideFollowsCommissionBandAndStarCut() throws Exception {
		Data.freshHome();
		String m = "255601";
		Data.put("osal" + m + "@ovdebt", "12000.00|0.00|B00000001A|101|20240101", "12000.00|0.00|B00000002A|101|20240102",
			"12000.00|0.00|B00000003A|101|20240103", "2499.50|0.00|B00000004A|102|20240104");
		Data.put("debtefcy" + m + "@ovdebt", "80.00||||||B00000001A", "80.00||||||B00000002A", "80.00||||||B00000004A");
		// Branch 102 is special from 255501 to 255612, a range that covers this month.
		Data.put("ovspecial@cbranch", "102|255501|255612");
		Data.put("salestar" + m + "@cbranch", "101|B00000002A|2");
		String[] empty = {"saleseparate@cbranch", "person@sales", "oldperson@sales", "paysep@ovdebt", "spt" + m + "@cbranch",
			"str" + m + "@ovdebt", "buildunit@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BuildTabianOverride", m);
		assertEquals("OK", r.value());
		Mrecord unit = Masic.opens("unit" + m + "@ovdebt");
		assertEquals(true, unit.equal("B00000001A"));
		// B00000001A, with 12000.00 commission and 80.00 efficiency, gets the full override of
		// 3600.
		assertEquals("3600|101", unit.get("ov_1").trim() + "|" + unit.get("branch"));
		assertEquals(true, unit.equal("B00000002A"));
		// B00000002A has star mark 2 in salestar, which cuts the same 3600 by a fifth to 2880 and
		// sets type_payov to 2.
		assertEquals("2880|2", unit.get("ov_1").trim() + "|" + unit.get("type_payov").trim());
		assertEquals(true, unit.equal("B00000003A"));
		// B00000003A has no debtefcy row, so its override is zero.
		assertEquals(0, Integer.parseInt(unit.get("ov_1").trim()));
		// a special branch's commission is tiered in whole baht too: 2,499.50 stays under 2,500
		assertEquals(true, unit.equal("B00000004A"));
		assertEquals(0, Integer.parseInt(unit.get("ov_1").trim()));
		// a month whose files are missing fails the task
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BuildTabianOverride", "255602").status());
	}
}
