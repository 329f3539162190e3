package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlSmartTVRegionWebServiceTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlSmartTVRegionWebService";

	@Test
	public void areaCodeListsTheUnitsTwoLevelsDownOnceTheMonthIsBuilt() throws Exception {
		Data.freshHome();
		Data.put("overrideschedule@cbranch", "SMTV|25000101|256701", "SMTV|29991231|256702");
		Data.put("str6701@sales", "L000000001||S000000009|101", "G000000001|L000000001|S000000001|101",
			"B00000001A|G000000001|S000000003|101", "B00000002A|G000000001|S000000004|101", "B00000003A|G000000002|S000000005|101");
		Data.put("person@sales", "S000000003||31000001|||N000000003");
		Data.put("oldperson@sales", "S000000004|31000002||||N000000004");
		Data.put("name@sales", "|Mana|Dee||N000000003");
		Data.put("oldname@sales", "N000000004|Piti|Suk");
		Result r = LocalTask.exec(TASK, new String[] {"256701", "L000000001", "31000009"});
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(0), b = (String[]) v.elementAt(1);
		assertEquals("B00000001A|31000001|Mana Dee", a[0] + "|" + a[1] + "|" + a[2].replaceAll(" +", " ").trim());
		assertEquals("B00000002A|31000002|Piti Suk", b[0] + "|" + b[1] + "|" + b[2].replaceAll(" +", " ").trim());
		assertEquals(9, LocalTask.exec(TASK, new String[] {"256702", "L000000001", "31000009"}).status());
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"256701", "L000000001"}).status());
	}

	@Test(timeout = 20000)
	public void regionWalksEachDivisionOnceAndCountsItsUnits() throws Exception {
		Data.freshHome();
		OvdebtSmartTVTest.month("SMTV");
		Data.put("div256701@cbranch", "101|D00000001A||50000");
		Result r = LocalTask.exec(TASK, new String[] {"256701", "G000001S01", "31000001"});
		assertEquals(0, r.status());
		Object v = r.value();
		assertEquals("G000001S01|101|Bangrak|31000001|L0001", OvdebtSmartTVTest.cells(v, 0, 0, 0, 2, 3, 4, 5));
		assertEquals(1, ((Vector) ((Vector) v).elementAt(9)).size());
		assertEquals("D00000001A", OvdebtSmartTVTest.row(v, 9, 0)[0]);
		assertEquals("50,000|1,500", OvdebtSmartTVTest.cells(v, 2, 0, 1, 2));
		assertEquals("0 1 2 2 0", OvdebtSmartTVTest.row(v, 1, 4)[0].replaceAll("[^0-9 ]", "").trim().replaceAll(" +", " "));
		assertEquals("1,500.00", OvdebtSmartTVTest.row(v, 4, 0)[6]);
	}
}
