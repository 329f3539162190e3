package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.Layout;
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
		Data.put("oldperson@sales", "S000000002|P0000002||00042||N000000002");
		Data.put("oldname@sales", "N000000002|Piti|Suk|01");
		Data.put("prenamecode@commontable", "01|Mister|Mr.");
		Data.put("statusinfo@commontable", "STRIDPOS  |BA|Unit head");
		Data.put("brafile@commontable", "101|Bangrak");
	}

	static Object[] run(String task, String... p) throws Exception {
		Result r = LocalTask.exec("rte.bl.branch.ovdebt." + task, p);
		assertEquals(0, r.status());
		return (Object[]) r.value();
	}

	static String field(Object bytes, String file, String f) {
		Record rec = new Record(Layout.of("ovdebt", file));
		rec.putBytes((byte[]) bytes);
		return rec.get(f).trim();
	}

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
		Data.put("debtefcy255601@ovdebt", "80.00||||||B00000001A", "75.00||||||B00000002A");
		Data.put("str255601@ovdebt", "|101|B00000001A|P0000001", "|101|B00000002A|P0000002");
		Object[] o = run("AccessDebtEfcy", "NEXT", "255601", "B00000001A");
		assertEquals("75.00", field(o[0], "debtefcy255601", "percent"));
		assertEquals("P0000002|Unit head|Mr.Piti Suk", join(o[1]));
		o = run("AccessDebtEfcy", "EQUAL", "255601", "B00000001A");
		assertEquals("P0000001|Unit head|Mr.Mana Dee", join(o[1]));
		o = run("AccessDebtEfcy", "NEXT", "255601", "B00000002A");
		assertNull(o[0]);
		assertEquals("||", join(o[1]));
	}

	@Test
	public void divisionRowsCarryTheLifeSumPenaltyFrom2557() throws Exception {
		Data.freshHome();
		people();
		Data.put("division255701@ovdebt", "|B00000001A|101|||||P0000001", "|B00000002A|101|||||P0000002");
		Data.put("lifesumsales255701@cbranch");
		Data.put("lifesumpenalty255701@cbranch");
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
		Object[] o = run("AccessRegion", "PREV", "255601", "B00000002A");
		assertEquals("B00000001A", field(o[0], "region255601", "strid"));
		assertEquals("Unit head|Mr.Mana Dee|Bangrak|", join(o[1]));
	}

	@Test
	public void osalRowsTotalTheirSalesByPolicyType() throws Exception {
		Data.freshHome();
		people();
		Data.put("osal255601@ovdebt", "||B00000001A|101|P0000001");
		Data.put("spp255601@ovdebt", "B00000001A|1|1000|100.00", "B00000001A|3|500|25.00", "B00000002A|1|9000|900.00");
		Object[] o = run("AccessOsal", "EQUAL", "255601", "B00000001A");
		assertEquals("Unit head|Mr.Mana Dee|Bangrak", join(o[1]));
		Vector d = (Vector) o[2];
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
		Data.put("separate255601@ovdebt", "B00000001A|C00000001A|H|255601|P0000002");
		Object[] o = run("AccessSeparate", "EQUAL", "255601", "SH", "B00000001A", "");
		assertEquals("C00000001A", field(o[0], "separate255601", "new_strid"));
		assertEquals("P0000001|Mr.Mana Dee|Mr.Piti Suk", join(o[1]));
		o = run("AccessSeparate", "EQUAL_PARENT", "255601", "", "C00000001A", "");
		assertEquals("B00000001A", field(o[0], "separate255601", "strid"));
		assertNull(run("AccessSeparate", "EQUAL", "255601", "S", "B00000001A", "")[0]);
	}

	@Test
	public void newMoveShowsBothSalesPeopleThePayPeriodsAndTheMode() throws Exception {
		Data.freshHome();
		people();
		TaskHost.start(new String[] {"searchservice"});
		Data.put("newmovebenefit@cbranch", "00000001|S000000001|S000000002|F|256401|256412");
		Data.put("ordmast@mstpolicy", "|||00000001|000020|S000000001|001|4||P001||||N000000005");
		Data.put("name@mstperson", "|Malee|Dee|01|N000000005");
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "nbapplication@cbranch", "nbinsured@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		String[] d = (String[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessNewMoveBenefit", new String[] {"O", "00000001"}).value();
		assertEquals("|00041||00042|F|Mr.Malee Dee|Mr.Mana Dee|Mr.Piti Suk|4|256401|256412", join(d));
		assertEquals("NOT FOUND", ((String[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessNewMoveBenefit", new String[] {"O", "00000002"}).value())[0]);
	}
}
