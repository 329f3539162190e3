/*
 * Checks tasks that look back on override figures. They cover the performance history print of
 * adjustments, the over totals of the units under a division, premium counts by level with their
 * overrides, a unit's commission by month of a quarter, smart agents' benefits for a branch and
 * year, the year-to-date unit override text, and the division override build for a month. Each
 * test seeds its files with Data.put positional rows or OvdebtRows.row named fields, runs one
 * task, and checks its answer or the files it writes.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

/** Override adjustments looked back on. */
public class OvdebtHistoryTest {

	@Test
	public void adjustedFirstYearCaseAddsItsHistoryAndSpecialPremium() throws Exception {
		Data.freshHome();
		Data.put("brafile@commontable", "101|Bangrak|M");
		// Only T0000001 fits both the date range and ALLD. T0000002 is of type O, and T0000003,
		// dated 25660201, falls after 25660131.
		OvdebtRows.row("overadjust@cbranch", "transID", "T0000001", "branch", "101", "unitCode", "B00000001A", "performanceYYYYMM", "256601",
			"premiumFlag", "F", "policyNo", "00000001", "dcFlag", "D", "premium", "1000", "saleBenefit", "100.00", "extraPrem", "50",
			"adjustType", "D", "sysDate", "25660115", "salesID", "S000000001");
		OvdebtRows.row("overadjust@cbranch", "transID", "T0000002", "branch", "101", "adjustType", "O", "sysDate", "25660116");
		OvdebtRows.row("overadjust@cbranch", "transID", "T0000003", "branch", "101", "adjustType", "D", "sysDate", "25660201");
		Data.put("overhistory256601@cbranch", "T0000001||2000|500|100|0|0|50|200");
		Data.put("sppremhistory256601@cbranch", "T0000001|3|300|1|30.00|101|B00000001A", "T0000001|3|900|2|90.00|101|B00000001A");
		Data.put("divhistory256601@cbranch", "T0000001||D000000001");
		Data.put("str6601@sales");
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000001", "planCode", "P001", "nameID", "N000000005");
		Data.put("name@mstperson", "|Malee|Dee||N000000005");
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "nbinsured@cbranch", "nbapplication@cbranch",
			"plantype@insure", "person@sales", "oldperson@sales", "name@sales", "oldname@sales"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BlPerformanceHistoryPrint", new String[] {"25660101", "25660131", "ALLD"});
		assertEquals("", r.status() == 0 ? "" : r.value());
		Vector v = (Vector) r.value();
		assertEquals(1, v.size());
		String[] s = (String[]) v.elementAt(0);
		// The insured comes from ordmast through nameID N000000005, and the division D000000001
		// comes from divhistory.
		assertEquals("00000001|Malee Dee|256601|D000000001|P001", s[2] + "|" + s[3].replaceAll(" +", " ").trim() + "|" + s[4] + "|" + s[16].trim() + "|" + s[17]);
		assertEquals(0, M.cmps(s[7], "3950"));
		assertEquals(0, M.cmps(s[8], "380"));
		// 1050 matches the premium 1000 plus extraPrem 50.
		assertEquals(0, M.cmps(s[9], "1050"));
	}

	@Test
	public void overOfTheUnitsUnderADivisionIsTotalled() throws Exception {
		Data.freshHome();
		// Each unit maps to its division, and the division's own row maps to itself.
		OvdebtRows.row("upcode@rsale", "strid", "B00000001A", "dstrid", "D000000001");
		OvdebtRows.row("upcode@rsale", "strid", "B00000002A", "dstrid", "D000000001");
		OvdebtRows.row("upcode@rsale", "strid", "D000000001", "dstrid", "D000000001");
		OvdebtRows.row("upcode@rsale", "strid", "B00000003A", "dstrid", "D000000002");
		// Only B00000001A and B00000002A fall under D000000001. 100.50 + 200.25 = 300.75 and 10.00
		// + 0 = 10. B00000003A's 999 rows belong to D000000002.
		Data.put("over256601@cbranch", "101|B00000001A||100.50|10.00", "101|B00000002A||200.25|0", "101|B00000003A||999|999");
		OvdebtRows.row("over256601@cbranch", "branch", "101", "unitCode", "D000000001", "iCommission", "5000");
		String[] r = (String[]) LocalTask.exec("rte.bl.branch.ovdebt.TestCountOver", new String[] {"256601", "D000000001"}).value();
		assertEquals(9, r.length);
		assertEquals(0, M.cmps(r[2], "300.75"));
		assertEquals(0, M.cmps(r[5], "10"));
		// A month without over256602 fails with -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.TestCountOver", new String[] {"256602", "D000000001"}).status());
	}

	@Test
	public void thaiPiboonPremiumsAreCountedByLevelAndItsOverridesNamed() throws Exception {
		Data.freshHome();
		// Unit B00000001A has two policies and D000000001 has one. The first answered row gives
		// the counts, which this test compares as a whole.
		OvdebtRows.row("premiumtpb256601@thaipiboon", "citizenID", "3100000000001", "policyNO", "00000001", "strid", "B00000001A", "premium", "100");
		OvdebtRows.row("premiumtpb256601@thaipiboon", "citizenID", "3100000000002", "policyNO", "00000002", "strid", "B00000001A", "premium", "200");
		OvdebtRows.row("premiumtpb256601@thaipiboon", "citizenID", "3100000000003", "policyNO", "00000003", "strid", "D000000001", "premium", "300");
		Data.put("tpbforoverride256601@thaipiboon", "101|D000000001|O|OVD|S000000001|300");
		Data.put("str6601@sales", "D000000001||S000000001|101");
		Data.put("person@sales", "S000000001|||||N000000001");
		Data.put("name@sales", "|Mana|Dee|01|N000000001");
		String[] empty = {"oldperson@sales", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SearchDetailPriReward", new String[] {"256601"}).value();
		assertEquals(2, v.size());
		assertEquals("1|1|0|0|2|1|0|0", String.join("|", (String[]) v.elementAt(0)));
		String[] ov = (String[]) v.elementAt(1);
		// The second row names D000000001's override with its seller's first name, taken from the
		// str6601 seller S000000001.
		assertEquals("OV|101|D000000001|Mana|O|OVD", ov[0] + "|" + ov[1] + "|" + ov[2] + "|" + ov[4].trim() + "|" + ov[6] + "|" + ov[7]);
	}

	@Test
	public void aUnitsCommissionOfTheQuarterSoFarIsListedForItsStar() throws Exception {
		Data.freshHome();
		Data.put("over256602@cbranch", "101|B00000001A||100|50");
		OvdebtRows.row("spprem256602@cbranch", "branch", "101", "unitCode", "B00000001A", "planGroup", "1", "commission", "10");
		OvdebtRows.row("spprem256602@cbranch", "branch", "101", "unitCode", "B00000001A", "planGroup", "4", "commission", "99");
		// Asked for 256603, the task lists the earlier months of the quarter, latest first, and
		// then a total. January answers 0 although its over file was never seeded.
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SearchComForStar", new String[] {"101", "256603", "B00000001A", "S000000001"}).value();
		assertEquals(3, v.size());
		String[] feb = (String[]) v.elementAt(0), jan = (String[]) v.elementAt(1), total = (String[]) v.elementAt(2);
		assertEquals("02/2566|01/2566", feb[0] + "|" + jan[0]);
		// 160 is 100 and 50 from the over row plus 10 from plan group 1. Plan group 4's 99 is left
		// out.
		assertEquals(0, M.cmps(feb[1], "160"));
		assertEquals(0, M.cmps(jan[1], "0"));
		assertEquals(0, M.cmps(total[1], "160"));
	}

	@Test
	public void smartAgentsBenefitsOfABranchYearAreListed() throws Exception {
		Data.freshHome();
		// Only S000000001's SAS row in branch 101 is reported. The OVB row and the branch 102 row
		// do not appear.
		Data.put("tsum2566@cbranch", "SAS|00041|101|25660205|S000000001|15000||256601", "OVB|00041|101|25660205|S000000001|999||256601",
			"SAS|00042|102|25660205|S000000002|15000||256601");
		Data.put("otherbenefit256601@salesbenefit", "SA0001||||S000000001|SAS|101");
		Data.put("smartagentsalary256601@salesbenefit", "S000000001|10000|10|20|30|40|2|1");
		Data.put("fycsmart256601@salesbenefit", "S000000001|2500");
		Data.put("person@sales", "S000000001|||||N000000001");
		Data.put("name@sales", "|Mana|Dee||N000000001");
		String[] empty = {"oldperson@sales", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.SearchReportAgent", new String[] {"101", "2566"});
		assertEquals(r.value().toString(), 0, r.status());
		java.util.List l = (java.util.List) r.value();
		assertEquals(1, l.size());
		String[] a = (String[]) l.get(0);
		String row = "";
		for (int i = 0; i < a.length; i++)
			row += (i == 1 ? a[i].replaceAll(" +", " ") : a[i]).trim() + "|";
		// 1000.00, 2000.00, 3000.00 and 4000.00 match 10, 20, 30 and 40 percent of the salary
		// 10000. 2500 is the fycsmart value and 15000 the tsum amount.
		assertEquals("SA0001|Mana Dee|1000.00|600.00|200.00|2000.00|3000.00|4000.00|2500|15000|256601|25660205|", row);
		// A branch with no rows answers status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.ovdebt.SearchReportAgent", new String[] {"103", "2566"}).status());
	}

	@Test
	public void unitOverridesOfTheYearSoFarAreSummedToAText() throws Exception {
		Data.freshHome();
		Data.put("unit256601@ovdebt", "100||101|B00000001A|P0000001||10|5");
		Data.put("unit256602@ovdebt", "50||101|B00000001A|P0000001||20|0", "70||102|B00000002A|P0000002");
		String[] empty = {"osal256601@ovdebt", "osal256602@ovdebt", "spp256601@ovdebt", "spp256602@ovdebt"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The task writes a text file and answers its path. The test deletes the file after
		// reading it.
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.SearchDataForMath", new String[] {"2566", "02", "U"});
		java.io.File f = new java.io.File((String) r.value());
		String[] line = new String(java.nio.file.Files.readAllBytes(f.toPath())).split("\n");
		f.delete();
		assertEquals(2, line.length);
		assertEquals("101B00000001AP0000001", line[0].substring(0, 21));
		// Each line starts with branch, unit and person in 21 characters, followed by fields in
		// columns 21 to 28, 28 to 34 and 34 to 40. For B00000001A the two months sum to 100 + 50 =
		// 150, 10 + 20 = 30 and 5 + 0 = 5.
		assertEquals("150|30|5", M.edits(line[0].substring(21, 28).trim()) + "|" + M.edits(line[0].substring(28, 34).trim()) + "|"
			+ M.edits(line[0].substring(34, 40).trim()));
		assertEquals("102B00000002AP0000002", line[1].substring(0, 21));
		// Type X is refused with -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.SearchDataForMath", new String[] {"2566", "02", "X"}).status());
		// a month without its files is an error, not a text of the months before it
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.SearchDataForMath", new String[] {"2566", "03", "U"}).status());
	}

	@Test
	public void divisionOverrideOfTheMonthIsBuiltFromItsSales() throws Exception {
		Data.freshHome();
		String m = "255601";
		OvdebtRows.row("osal" + m + "@ovdebt", "strid", "D00000001V", "branch", "101", "perid", "P0000001", "icom", "50000", "ocom", "10000",
			"otnprem", "1000000");
		OvdebtRows.row("osal" + m + "@ovdebt", "strid", "D00000002X", "branch", "101", "perid", "P0000002", "otnprem", "1000000");
		OvdebtRows.row("osal" + m + "@ovdebt", "strid", "D00000003V", "branch", "101", "perid", "P0000003", "otnprem", "1000000");
		// D00000001V and D00000003V have efficiency 80.00. D00000002X has no efficiency row, and
		// no division row is written for it.
		Data.put("debtefcy" + m + "@ovdebt", "80.00||||||D00000001V", "80.00||||||D00000003V");
		Data.put("salestar" + m + "@cbranch", "101|D00000003V|2");
		String[] empty = {"division201301@ovdebt", "region201301@ovdebt", "separate" + m + "@ovdebt", "paysep@ovdebt", "spt" + m + "@cbranch",
			"str" + m + "@ovdebt", "buildunit@cbranch", "saleseparate@cbranch", "person@sales", "oldperson@sales"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Run for month 255601, the task writes its rows into division201301@ovdebt.
		assertEquals("OK", LocalTask.exec("rte.bl.branch.ovdebt.BuildTabianOverride5712", m).value());
		Mrecord d = Masic.opens("division201301@ovdebt");
		assertEquals(2, d.fileSize());
		assertEquals(true, d.equal("D00000001V"));
		String ov2 = d.get("ov_2");
		assertEquals("P0000001|n", d.get("perid") + "|" + d.get("flagov"));
		assertEquals(true, d.equal("D00000003V"));
		// D00000003V has a salestar row and no ocom, and its ov_2 equals 0.8 times D00000001V's
		// 10000, that is 8000.
		assertEquals(0, M.cmps(d.get("ov_2"), M.multiply(ov2, "0.8", 0)));
		assertEquals("10000", ov2.trim());
	}

	@Test
	public void divisionOverrideOfAMonthWithoutItsFilesFails() throws Exception {
		Data.freshHome();
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BuildTabianOverride5712", "255601");
		assertEquals(-1, r.status());
		// The failure message names the output file that is missing.
		assertEquals("no file division201301@ovdebt", r.value());
	}
}
