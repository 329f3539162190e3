/*
 * Calls BlSmartTVRegionWebService with a month, a structure code and a person ID. The first test
 * builds its own files and checks that an area code lists the units two levels below it, with ID
 * number and name from person or oldperson. The second builds the month through
 * OvdebtSmartTVTest.month and reads a region's multi-part result with that class's helpers.
 */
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
		// 256701 is scheduled on a date already past and 256702 on a far later one.
		Data.put("overrideschedule@cbranch", "SMTV|25000101|256701", "SMTV|29991231|256702");
		Data.put("str6701@sales", "L000000001||S000000009|101", "G000000001|L000000001|S000000001|101",
			"B00000001A|G000000001|S000000003|101", "B00000002A|G000000001|S000000004|101", "B00000003A|G000000002|S000000005|101");
		Data.put("person@sales", "S000000003||31000001|||N000000003");
		// S000000004's ID and name exist only in oldperson and oldname.
		Data.put("oldperson@sales", "S000000004|31000002||||N000000004", "S000000009|31000009");
		Data.put("name@sales", "|Mana|Dee||N000000003");
		Data.put("oldname@sales", "N000000004|Piti|Suk");
		Result r = LocalTask.exec(TASK, new String[] {"256701", "L000000001", "31000009"});
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(0), b = (String[]) v.elementAt(1);
		assertEquals("B00000001A|31000001|Mana Dee", a[0] + "|" + a[1] + "|" + a[2].replaceAll(" +", " ").trim());
		assertEquals("B00000002A|31000002|Piti Suk", b[0] + "|" + b[1] + "|" + b[2].replaceAll(" +", " ").trim());
		// a code not in the structure is found through the person ID, here only in oldperson
		assertEquals(2, ((Vector) LocalTask.exec(TASK, new String[] {"256701", "L000000099", "31000009"}).value()).size());
		// The month whose schedule date has not yet come returns status 9.
		assertEquals(9, LocalTask.exec(TASK, new String[] {"256702", "L000000001", "31000009"}).status());
		// Two arguments instead of three give -1.
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"256701", "L000000001"}).status());
	}

	@Test(timeout = 20000)
	public void regionWalksEachDivisionOnceAndCountsItsUnits() throws Exception {
		Data.freshHome();
		OvdebtSmartTVTest.month("SMTV");
		// The region's single division D00000001A carries commission 50000, which comes back
		// formatted as 50,000 beside 1,500.
		Data.put("div256701@cbranch", "101|D00000001A||50000");
		Result r = LocalTask.exec(TASK, new String[] {"256701", "G000001S01", "31000001"});
		assertEquals(0, r.status());
		Object v = r.value();
		assertEquals("G000001S01|101|Bangrak|31000001|L0001", OvdebtSmartTVTest.cells(v, 0, 0, 0, 2, 3, 4, 5));
		// Part 9 lists the region's divisions, one entry per division.
		assertEquals(1, ((Vector) ((Vector) v).elementAt(9)).size());
		assertEquals("D00000001A", OvdebtSmartTVTest.row(v, 9, 0)[0]);
		assertEquals("50,000|1,500", OvdebtSmartTVTest.cells(v, 2, 0, 1, 2));
		assertEquals("0 1 2 2 0", OvdebtSmartTVTest.row(v, 1, 4)[0].replaceAll("[^0-9 ]", "").trim().replaceAll(" +", " "));
		assertEquals("1,500.00", OvdebtSmartTVTest.row(v, 4, 0)[6]);
		// asked by a code not in the structure and the head's person ID (in oldperson), the region's
		// own code rules its rates: 70,000 pays 10%, and (a)+(b) halves 5,355 + 4,760 for a G code
		Data.put("oldperson@sales", "S000000001|31000001");
		manit.Mrecord div = manit.Masic.opens("div256701@cbranch");
		div.equal("101D00000001A");
		div.set("commission", "70000");
		// The stored commission becomes 70000 before the second call, moving the region into the
		// rate the comment above describes.
		div.update();
		v = LocalTask.exec(TASK, new String[] {"256701", "G000009L01", "31000001"}).value();
		// The same head fields come back although the request named a code outside the structure.
		assertEquals("G000001S01|101|Bangrak|31000001|L0001", OvdebtSmartTVTest.cells(v, 0, 0, 0, 2, 3, 4, 5));
		// (5,355 + 4,760) / 2 = 10,115 / 2 = 5,057.50, shown at row 5 of part 1.
		assertEquals("5,057.50", OvdebtSmartTVTest.row(v, 1, 5)[3]);
	}
}
