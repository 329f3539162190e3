/*
 * Exercises the browse and update tasks of the monthly override files in ovdebt and cbranch. Every
 * test starts from Data.freshHome() and seeds positional rows. It runs a task through LocalTask
 * and decodes the returned record bytes with the ovdebt layout of that file. The browse tasks
 * answer an array whose first element is the found row's bytes, or null, and whose next element
 * holds the display columns joined from sales people, titles and branch names. The update tasks
 * are checked by reopening the files with Masic and reading the changed fields back.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

/** The browse tasks of the monthly override files: a row, with its sales person's name and branch. */
public class OvdebtAccessTest {

	// Sales person P0000001 is Mana Dee in person@sales; P0000002 is Piti Suk in oldperson@sales.
	static void people() throws Exception {
		Data.put("person@sales", "S000000001|00041|P0000001|||N000000001");
		Data.put("name@sales", "|Mana|Dee|01|N000000001");
		// In oldperson@sales the person id and the second code sit at other positions than in
		// person@sales, so each lookup must read its own layout.
		Data.put("oldperson@sales", "S000000002|P0000002||00042||N000000002");
		Data.put("oldname@sales", "N000000002|Piti|Suk|01");
		Data.put("prenamecode@commontable", "01|Mister|Mr.");
		// This row supplies the title "Unit head" that appears in the joined columns of the browse
		// tasks.
		Data.put("statusinfo@commontable", "STRIDPOS  |BA|Unit head");
		// Branch 101 resolves to Bangrak in the division, region and osal columns.
		Data.put("brafile@commontable", "101|Bangrak");
	}

	/**
	 * The task name is prefixed with this package. Any status other than 0 fails the test before
	 * the value is cast, so callers only see successful answers.
	 */
	static Object[] run(String task, String... p) throws Exception {
		Result r = LocalTask.exec("rte.bl.branch.ovdebt." + task, p);
		assertEquals(0, r.status());
		return (Object[]) r.value();
	}

	/**
	 * The bytes must be a byte array laid out as records of the named ovdebt file. The field is
	 * returned trimmed.
	 */
	static String field(Object bytes, String file, String f) {
		Record rec = new Record(Layout.of("ovdebt", file));
		rec.putBytes((byte[]) bytes);
		return rec.get(f).trim();
	}

	/**
	 * Runs of spaces are collapsed and each part trimmed before joining with "|", so padded names
	 * compare as "Mr.Mana Dee". For example {"P0000001", "Unit  head "} gives "P0000001|Unit
	 * head".
	 */
	static String join(Object o) {
		String[] s = (String[]) o;
		String j = "";
		for (int i = 0; i < s.length; i++)
			j += (i == 0 ? "" : "|") + s[i].replaceAll(" +", " ").trim();
		return j;
	}

	@Test
	public void efficiencyRowsAreBrowsedWithTheirSalesPerson() throws Exception {
		Data.freshHome();
		people();
		// The efficiency rows are keyed by unit. str255601 ties B00000001A to P0000001, a current
		// person, and B00000002A to P0000002, a former one.
		Data.put("debtefcy255601@ovdebt", "80.00||||||B00000001A", "75.00||||||B00000002A");
		Data.put("str255601@ovdebt", "|101|B00000001A|P0000001", "|101|B00000002A|P0000002");
		// NEXT from B00000001A lands on B00000002A, so both the percent and the name come from the
		// second row.
		Object[] o = run("AccessDebtEfcy", "NEXT", "255601", "B00000001A");
		assertEquals("75.00", field(o[0], "debtefcy255601", "percent"));
		assertEquals("P0000002|Unit head|Mr.Piti Suk", join(o[1]));
		o = run("AccessDebtEfcy", "EQUAL", "255601", "B00000001A");
		assertEquals("P0000001|Unit head|Mr.Mana Dee", join(o[1]));
		o = run("AccessDebtEfcy", "NEXT", "255601", "B00000002A");
		// Moving past the last row is not an error: the record is null and the three columns are
		// empty.
		assertNull(o[0]);
		assertEquals("||", join(o[1]));
		// a month whose files are not there is an error, not a row that is not found
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.AccessDebtEfcy", new String[] {"EQUAL", "255602", "B00000001A"}).status());
	}

	@Test
	public void divisionRowsCarryTheLifeSumPenaltyFrom2557() throws Exception {
		Data.freshHome();
		people();
		// Month 255701 reads the structure from str5701@sales, and branch 101 is named Bangrak in
		// the third column.
		Data.put("division255701@ovdebt", "|B00000001A|101|||||P0000001", "|B00000002A|101|||||P0000002");
		Data.put("lifesumsales255701@cbranch");
		Data.put("lifesumpenalty255701@cbranch");
		// The unit whose seller S000000002 is listed in lifesumexception gets NO in the last
		// column. The other unit gets YES.
		Data.put("lifesumexception@cbranch", "S000000002");
		Data.put("str5701@sales", "B00000001A||S000000001|101", "B00000002A||S000000002|101");
		Object[] o = run("AccessDivision", "FIRST", "255701", "");
		assertEquals("B00000001A", field(o[0], "division255701", "strid"));
		assertEquals("Unit head|Mr.Mana Dee|Bangrak|YES", join(o[1]));
		assertEquals("Unit head|Mr.Piti Suk|Bangrak|NO", join(run("AccessDivision", "LAST", "255701", "")[1]));
	}

	@Test
	public void regionRowsBefore2557HaveNoPenalty() throws Exception {
		Data.freshHome();
		people();
		Data.put("region255601@ovdebt", "101|B00000001A||||||P0000001", "101|B00000002A||||||P0000002");
		// PREV from B00000002A steps back to B00000001A.
		Object[] o = run("AccessRegion", "PREV", "255601", "B00000002A");
		assertEquals("B00000001A", field(o[0], "region255601", "strid"));
		// For this month the fourth column is present but empty.
		assertEquals("Unit head|Mr.Mana Dee|Bangrak|", join(o[1]));
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.AccessRegion", new String[] {"EQUAL", "255602", "B00000001A"}).status());
	}

	@Test
	public void osalRowsTotalTheirSalesByPolicyType() throws Exception {
		Data.freshHome();
		people();
		Data.put("osal255601@ovdebt", "||B00000001A|101|P0000001");
		// Only B00000001A's spp rows, of types 1 and 3, count. The B00000002A row is left out.
		Data.put("spp255601@ovdebt", "B00000001A|1|1000|100.00", "B00000001A|3|500|25.00", "B00000002A|1|9000|900.00");
		Object[] o = run("AccessOsal", "EQUAL", "255601", "B00000001A");
		assertEquals("Unit head|Mr.Mana Dee|Bangrak", join(o[1]));
		Vector d = (Vector) o[2];
		// The detail holds six entries in type order. Entry 0 is type 1 with 1000|100.00, entry 2
		// is type 3 with 500|25.00, and type 2, which has no row, shows 0|0.00.
		assertEquals(6, d.size());
		assertEquals("1000|100.00", join(new String[] {((String[]) d.elementAt(0))[1], ((String[]) d.elementAt(0))[2]}));
		assertEquals("0|0.00", join(new String[] {((String[]) d.elementAt(1))[1], ((String[]) d.elementAt(1))[2]}));
		assertEquals("500|25.00", join(new String[] {((String[]) d.elementAt(2))[1], ((String[]) d.elementAt(2))[2]}));
	}

	@Test
	public void separationsAreFoundByEachTypeInTurnAndByParent() throws Exception {
		Data.freshHome();
		people();
		Data.put("osal255601@ovdebt", "||B00000001A|101|P0000001");
		// The row's type is H. It is found when SH is given, but not when S alone is given, as
		// checked below.
		Data.put("separate255601@ovdebt", "B00000001A|C00000001A|H|255601|P0000002");
		Object[] o = run("AccessSeparate", "EQUAL", "255601", "SH", "B00000001A", "");
		assertEquals("C00000001A", field(o[0], "separate255601", "new_strid"));
		// The columns are the unit's osal person P0000001, that person's name, and the name of the
		// separate row's person P0000002.
		assertEquals("P0000001|Mr.Mana Dee|Mr.Piti Suk", join(o[1]));
		// EQUAL_PARENT looks the row up by its new unit C00000001A and answers the row whose strid
		// is B00000001A.
		o = run("AccessSeparate", "EQUAL_PARENT", "255601", "", "C00000001A", "");
		assertEquals("B00000001A", field(o[0], "separate255601", "strid"));
		assertNull(run("AccessSeparate", "EQUAL", "255601", "S", "B00000001A", "")[0]);
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.AccessSeparate", new String[] {"EQUAL", "255602", "SH", "B00000001A", ""}).status());
	}

	@Test
	public void newMoveShowsBothSalesPeopleThePayPeriodsAndTheMode() throws Exception {
		Data.freshHome();
		people();
		// The searchservice task is started before the move benefit lookups. No other test here
		// starts it.
		TaskHost.start(new String[] {"searchservice"});
		// The move row links policy 00000001 to two sellers, S000000001 and S000000002, with mode
		// F and periods 256401 to 256412.
		Data.put("newmovebenefit@cbranch", "00000001|S000000001|S000000002|F|256401|256412");
		Data.put("ordmast@mstpolicy", "|||00000001|000020|S000000001|001|4||P001||||N000000005");
		Data.put("name@mstperson", "|Malee|Dee|01|N000000005");
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "nbapplication@cbranch", "nbinsured@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		String[] d = (String[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessNewMoveBenefit", new String[] {"O", "00000001"}).value();
		// Entries 1 and 3 come from the two sellers' person rows. Entry 4 is the mode, 5 the
		// insured, 6 and 7 the sellers' names, 8 the value 4 from ordmast, and 9 and 10 the
		// periods.
		assertEquals("|00041||00042|F|Mr.Malee Dee|Mr.Mana Dee|Mr.Piti Suk|4|256401|256412", join(d));
		// A policy with no move row answers NOT FOUND in entry 0.
		assertEquals("NOT FOUND", ((String[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessNewMoveBenefit", new String[] {"O", "00000002"}).value())[0]);
		// a lookup that fails (no policy type given) still answers all eleven entries
		d = (String[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessNewMoveBenefit", new String[] {"", "00000001"}).value();
		assertEquals("NOT FOUND||||||||||", join(d));
	}

	/**
	 * Every byte of the record is first set to space, so fields that are not named stay blank.
	 * Arguments are name/value pairs, and a trailing name without a value is skipped by the i + 1
	 * bound.
	 */
	static byte[] rec(String file, String... fv) {
		Record r = new Record(Layout.of("ovdebt", file));
		r.set(' ');
		for (int i = 0; i + 1 < fv.length; i += 2)
			r.set(fv[i], fv[i + 1]);
		return r.getBytes();
	}

	/**
	 * The file is reopened on each call, so the value read is what the task wrote. "none" marks a
	 * key with no row, which is how deletions are checked.
	 */
	static String get(String file, String key, String f) throws Exception {
		Mrecord m = Masic.opens(file + "@ovdebt");
		return m.equal(key) ? m.get(f).trim() : "none";
	}

	@Test
	public void efficiencyAndRegionRowsAreInsertedUpdatedAndDeleted() throws Exception {
		Data.freshHome();
		Data.put("debtefcy255601@ovdebt", "80.00|5|1||||B00000001A");
		Data.put("region255601@ovdebt", "101|B00000001A||||||P0000001");
		String e = "rte.bl.branch.ovdebt.UpdateDebtEfcyYYYYMM", g = "rte.bl.branch.ovdebt.UpdateRegionYYYYMM";
		assertEquals(Boolean.TRUE, LocalTask.exec(e, new Object[] {"INSERT", "255601", rec("debtefcy255601", "strid", "B00000002A", "force", "9")}).value());
		// Without an action word the call updates the existing B00000001A row, replacing force 5
		// with 7 and percent 80.00 with 70.00.
		assertEquals(Boolean.TRUE, LocalTask.exec(e, new Object[] {"255601", rec("debtefcy255601", "strid", "B00000001A", "force", "7", "percent", "70.00")}).value());
		assertEquals("9|7|70.00", get("debtefcy255601", "B00000002A", "force") + "|" + get("debtefcy255601", "B00000001A", "force") + "|"
			+ get("debtefcy255601", "B00000001A", "percent"));
		LocalTask.exec(e, new Object[] {"DELETE", "255601", rec("debtefcy255601", "strid", "B00000002A")});
		assertEquals("none", get("debtefcy255601", "B00000002A", "force"));
		// An action the task does not know, such as MOVE, fails with status -1.
		assertEquals(-1, LocalTask.exec(e, new Object[] {"MOVE", "255601", rec("debtefcy255601", "strid", "B00000001A")}).status());
		assertEquals(Boolean.TRUE, LocalTask.exec(g, new Object[] {"UPDATE", "255601", rec("region255601", "strid", "B00000001A", "ov_1", "500", "perid", "P0000009")}).value());
		assertEquals("500|P0000009", get("region255601", "B00000001A", "ov_1") + "|" + get("region255601", "B00000001A", "perid"));
		LocalTask.exec(g, new Object[] {"DELETE", "255601", rec("region255601", "strid", "B00000001A")});
		assertEquals("none", get("region255601", "B00000001A", "ov_1"));
	}

	@Test
	public void osalChangeMovesItsTotalsIntoEachParent() throws Exception {
		Data.freshHome();
		// Before the change the parents hold icom 1000 for D000000001 and 5000 for G000000001, and
		// the unit holds 100.
		Data.put("osal255601@ovdebt", "100|10|B00000001A|101|P0000001", "1000|100|D000000001|101|P0000002", "5000|500|G000000001|101|P0000003");
		Data.put("spp255601@ovdebt", "B00000001A|1|1000|100.00");
		// The str rows chain B00000001A to D000000001, then G000000001, then Q000000001.
		// Q000000001 has no osal row.
		Data.put("str255601@ovdebt", "D000000001|101|B00000001A", "G000000001|101|D000000001", "Q000000001|101|G000000001");
		Vector spp = new Vector();
		spp.addElement(rec("spp255601", "strid", "B00000001A", "ptype", "3", "premium", "700"));
		// Raising the unit's icom from 100 to 150 adds the difference 50 to each parent with an
		// osal row: D000000001 goes from 1000 to 1050 and G000000001 from 5000 to 5050.
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.UpdateOsalYYYYMM", new Object[] {new String[] {"255601", "B00000001A"},
			rec("osal255601", "strid", "B00000001A", "icom", "150", "ocom", "10.00", "perid", "P0000001"), spp});
		assertEquals(Boolean.TRUE, r.value());
		assertEquals(0, M.cmps(get("osal255601", "D000000001", "icom"), "1050"));
		assertEquals(0, M.cmps(get("osal255601", "G000000001", "icom"), "5050"));
		Mrecord s = Masic.opens("spp255601@ovdebt");
		// The new type 3 spp row is written for the unit and for each parent, and the unit's old
		// type 1 row is gone.
		assertEquals(true, s.equal("B00000001A3") && s.equal("D0000000013") && s.equal("G0000000013"));
		assertEquals(false, s.equal("B00000001A1"));
		// an INSERT of a strid already there fails and adds nothing to the parents
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.UpdateOsalYYYYMM", new Object[] {new String[] {"INSERT", "255601", "B00000001A"},
			rec("osal255601", "strid", "B00000001A", "icom", "150", "perid", "P0000001"), new Vector()}).status());
		assertEquals(0, M.cmps(get("osal255601", "D000000001", "icom"), "1050"));
		// DELETE takes the unit's 150 back off its parents, so D000000001 goes from 1050 to 900,
		// and the unit's row is removed.
		LocalTask.exec("rte.bl.branch.ovdebt.UpdateOsalYYYYMM", new Object[] {new String[] {"DELETE", "255601", "B00000001A"}, new byte[0], new Vector()});
		assertEquals(0, M.cmps(get("osal255601", "D000000001", "icom"), "900"));
		assertEquals("none", get("osal255601", "B00000001A", "icom"));
	}

	@Test
	public void unitPairInEfficiencyAndOverIsAddedOnlyForAStructureUnitAndRemovedOnlyAfterIt() throws Exception {
		Data.freshHome();
		// The structure of month 256601 lists only unit B00000001A, with seller S000000001.
		Data.put("str6601@sales", "B00000001A||S000000001|101");
		Data.put("efcy256601@cbranch", "101|B00000002A");
		Data.put("over256601@cbranch", "101|B00000002A");
		String task = "rte.bl.branch.ovdebt.InsertEfcyAndOver";
		// N adds the unit's row to both efcy and over, keyed by branch and unit.
		assertEquals(0, LocalTask.exec(task, new String[] {"256601", "101", "B00000001A", "N"}).status());
		Mrecord e = Masic.opens("efcy256601@cbranch"), o = Masic.opens("over256601@cbranch");
		assertEquals(true, e.equal("101B00000001A") && o.equal("101B00000001A"));
		// the rows are written by position: branch, unit, the structure's seller, then zero counters
		assertEquals("S000000001|S000000001|0", e.get("salesID") + "|" + o.get("salesID") + "|" + Integer.parseInt(e.get("forcePolicy").trim()));
		// A repeated N for B00000001A, an N for B00000003A, which is not in the structure, and a D
		// for B00000001A each answer -1.
		assertEquals(-1, LocalTask.exec(task, new String[] {"256601", "101", "B00000001A", "N"}).status());
		assertEquals(-1, LocalTask.exec(task, new String[] {"256601", "101", "B00000003A", "N"}).status());
		assertEquals(-1, LocalTask.exec(task, new String[] {"256601", "101", "B00000001A", "D"}).status());
		assertEquals(0, LocalTask.exec(task, new String[] {"256601", "101", "B00000002A", "D"}).status());
		assertEquals(false, e.equal("101B00000002A") || o.equal("101B00000002A"));
		// Each file keeps just the added B00000001A row, so the two sizes sum to 2.
		assertEquals(2, e.fileSize() + o.fileSize());
	}

	@Test
	public void regionSplitsAreListedByMajorityAndTheirPayFlagSet() throws Exception {
		Data.freshHome();
		// Split D0000002 has a region row for branch 102, so its listing shows 102. D0000003 has
		// no region row and shows an empty branch.
		Data.put("region255601@ovdebt", "102|D0000002||||||P0000002");
		String[] f = {"majorityCode", "splitCode", "splitChoice", "splitDate", "splitAmount", "payFlag"};
		String[][] rows = {{"G0000001", "D0000002", "A", "25560105", "1000", "Y"}, {"G0000001", "D0000003", "B", "25560110", "500", "Y"},
			{"G0000009", "D0000004", "A", "25560110", "90", "Y"}};
		for (int i = 0; i < rows.length; i++)
			OvdebtRows.row("regiondetail255601@ovdebt", f[0], rows[i][0], f[1], rows[i][1], f[2], rows[i][2], f[3], rows[i][3], f[4], rows[i][4],
				f[5], rows[i][5]);
		String task = "rte.bl.branch.ovdebt.SearchRegionDetail";
		// Only the two splits of majority G0000001 are listed; G0000009's row is left out.
		Vector v = (Vector) LocalTask.exec(task, new String[] {"255601", "G0000001"}).value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(0);
		assertEquals("D0000002|102|A|1000|Y", a[1].trim() + "|" + a[2] + "|" + a[3] + "|" + a[5].trim() + "|" + a[9]);
		assertEquals("", ((String[]) v.elementAt(1))[2]);
		// With six parameters the task sets the pay flag of the split matched by majority, split
		// code, date and choice. Here split D0000003 of 25560110, choice B, becomes N.
		LocalTask.exec(task, new String[] {"255601", "G0000001", "D0000003", "25560110", "B", "N"});
		assertEquals("N", ((String[]) ((Vector) LocalTask.exec(task, new String[] {"255601", "G0000001"}).value()).elementAt(1))[9]);
		// A date that matches no split answers -1.
		assertEquals(-1, LocalTask.exec(task, new String[] {"255601", "G0000001", "D0000003", "25560111", "B", "N"}).status());
	}
}
