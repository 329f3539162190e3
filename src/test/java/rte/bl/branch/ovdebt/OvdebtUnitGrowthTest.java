/*
 * Tests the yearly unit-growth tasks in their order: loading unit counts per group from the
 * January and December upcode files, working out each group's deduction, and printing a
 * fixed-width report of 116 characters per row for an L code and kind. Each step reads the files
 * the step before it wrote, and up writes the structure rows the loader reads. The other tests
 * show the deduction failing without the December structure, and the report leaving a group's
 * columns blank when it has no unit counts.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.ReportRun;
import testutil.Data;
import utility.rteutility.LocalTask;

/** Unit growth of a year: loaded from the January and December structures, the deduction worked out, then reported. */
public class OvdebtUnitGrowthTest {

	/**
	 * Writes one structure row: unit or group code, its L code, its group, and the group head's
	 * sales ID.
	 */
	static void up(String file, String strid, String lstrid, String gstrid, String gsales) throws Exception {
		OvdebtRows.row(file, "strid", strid, "lstrid", lstrid, "gstrid", gstrid, "gsalesID", gsales);
	}

	@Test
	public void unitsOfJanuaryAndDecemberGiveTheDeductionAndTheReport() throws Exception {
		Data.freshHome();
		Data.put("person@sales", "S000000001|00041|31000001||101|N000000001", "S000000009|00049|31000009||101|N000000009");
		Data.put("name@sales", "|Mana|Dee||N000000001", "|Lek|Noi||N000000009");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("prenamecode@commontable");
		Data.put("saleseparate@cbranch");
		OvdebtRows.row("str6612@sales", "strid", "L0001", "salesID", "S000000009");
		// G codes are 8 wide, their kind (S, V, T, G) the last; the last group of each month is written too
		up("upcode6612@rsale", "G000001S", "L0001", "", "");
		up("upcode6612@rsale", "B00000001A", "", "G000001S", "S000000001");
		up("upcode6612@rsale", "B00000002A", "", "G000001S", "S000000001");
		up("upcode6612@rsale", "B00000003V", "", "G000001S", "S000000001");
		up("upcode6612@rsale", "B00000004A", "", "G000002V", "S000000009");
		up("upcode6601@rsale", "B00000001A", "", "G000001S", "S000000001");
		up("upcode6601@rsale", "B00000002X", "", "G000001S", "S000000001");
		up("upcode6601@rsale", "B00000003T", "", "G000001S", "S000000001");
		up("upcode6601@rsale", "B00000004A", "", "G000002V", "S000000009");

		// The load is given only the year, 2566, and reads the 6601 and 6612 upcode files.
		assertEquals("Success", LocalTask.exec("rte.bl.branch.ovdebt.BlLoadNewUnitG", new String[] {"2566"}).value());
		Mrecord g = Masic.opens("unitg2566@ovdebt");
		assertEquals(4, g.fileSize());
		// The key is the group code padded to 12 characters, then the two-digit month.
		assertTrue(g.equal("G000001S    01"));
		// G000001S counts 2 units in January and 3 in December, and the head's personID comes from
		// person@sales.
		assertEquals("00002|31000001", g.get("unitAmount").trim() + "|" + g.get("personID"));
		assertTrue(g.equal("G000001S    12"));
		assertEquals("00003", g.get("unitAmount").trim());
		assertTrue(g.equal("G000002V    12"));
		assertEquals("00001", g.get("unitAmount").trim());

		assertEquals("Success", LocalTask.exec("rte.bl.branch.ovdebt.BlCalculateNewUnitG", new String[] {"2566"}).value());
		Mrecord d = Masic.opens("unitgdetail2566@ovdebt");
		assertTrue(d.equal("G000001S"));
		// The 50.00 percent matches the group's growth from 2 units to 3, and the L code is taken
		// from the December group row.
		assertEquals("A|50.00|2000.00|L0001", d.get("deductType") + "|" + d.get("percentUnit").trim() + "|"
			+ d.get("deductAmount").trim() + "|" + d.get("lStrid").trim());

		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportNewUnitG", "2566", "L0001", "S"));
		String rows = ReportRun.rows();
		// One report row per group, each 116 characters, for the two groups found.
		assertEquals(2 * 116, rows.length());
		assertEquals("L0001 Lek Noi L0001G000001S10131000001Mana Dee 000020000350.00 2000.00 0.00", rows.replaceAll(" +", " ").trim());
	}

	@Test
	public void theDeductionWithoutTheYearEndStructureFails() throws Exception {
		Data.freshHome();
		Data.put("unitg2566@ovdebt", "G000001S|01|00002", "G000001S|12|00003");
		// no upcode6612@rsale to find the groups' parents in
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BlCalculateNewUnitG", new String[] {"2566"}).status());
	}

	@Test
	public void aGroupWithoutUnitsOrAKnownDeductionShowsBlankColumns() throws Exception {
		Data.freshHome();
		Data.put("person@sales");
		Data.put("oldperson@sales");
		Data.put("name@sales");
		Data.put("oldname@sales");
		OvdebtRows.row("str6612@sales", "strid", "L0001", "salesID", "S000000009");
		Data.put("unitg2566@ovdebt", "G000001S|01|00002", "G000001S|12|00003");
		Data.put("unitgdetail2566@ovdebt", "G000001S||A|50.00|2000.00|L0001", "G000002V||X|0.00|0.00|L0001");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportNewUnitG", "2566", "L0001", "S"));
		String rows = ReportRun.rows();
		// Three rows: the two groups whose details are shown and, last, G000002V, which has no
		// unit counts.
		assertEquals(3 * 116, rows.length());
		assertEquals("G000002V", rows.substring(2 * 116 + 5, 2 * 116 + 13));
		// The unit and deduction columns of G000002V's row, from 84 to 94 and from 100 to the end,
		// are expected to be blank.
		assertEquals("", rows.substring(2 * 116 + 84, 2 * 116 + 94).trim() + rows.substring(2 * 116 + 100).trim());
	}
}
