/*
 * Checks that BlOverrideDenied, given a seller and months 256701 to 256703, stops the seller's
 * unpaid unit override and the unpaid override of that unit's division. Stopped rows are marked
 * paid with payDate 99999999. The seller's already-paid row and the division seller's other unit
 * are left as they were. The denial is recorded in overridedenied, and a second denial of the same
 * month is refused.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlOverrideDeniedTest {

	@Test
	public void aUnitsDenialStopsItsOwnAndItsDivisionsUnpaidOverrideOnce() throws Exception {
		Data.freshHome();
		Data.put("overridedenied@cbranch");
		// Unit B00700001V, sold by S000000001, sits under division D00700001V, whose row names
		// S000000009.
		Data.put("str6701@sales", "B00700001V|D00700001V|S000000001", "D00700001V||S000000009");
		// Four rows: the unit, unpaid; another unit of S000000001, paid on 25670131; the division,
		// unpaid; and an unrelated unit of S000000009, unpaid.
		Data.put("override256701@cbranch", "S000000001|1|00000000|N|1000|007|OVB|B00700001V",
				"S000000001|1|25670131|Y|500|007|OVB|B00700002V", "S000000009|1|00000000|N|2000|007|OVD|D00700001V",
				"S000000009|1|00000000|N|300|007|OVB|B00700009V");

		Result r = new BlOverrideDenied().execute(new String[] {"S000000001", "256701", "256703"});

		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord ov = CFile.opens("override256701@cbranch");
		// The unpaid unit row becomes payStatus Y with payDate 99999999.
		assertTrue(ov.equal("007OVBB00700001V1"));
		assertEquals("Y", ov.get("payStatus"));
		assertEquals("99999999", ov.get("payDate"));
		// A row that was already paid keeps its own payDate.
		assertTrue(ov.equal("007OVBB00700002V1"));
		assertEquals("25670131", ov.get("payDate"));
		// The division above the unit is stopped as well.
		assertTrue(ov.equal("007OVDD00700001V1"));
		assertEquals("99999999", ov.get("payDate"));
		// Another unit of the division's seller is not touched.
		assertTrue(ov.equal("007OVBB00700009V1"));
		assertEquals("N", ov.get("payStatus"));
		Mrecord denied = CFile.opens("overridedenied@cbranch");
		// The key holds the seller, the two months, the type and the seq.
		assertEquals(2, denied.fileSize());
		assertTrue(denied.equal("S000000001256703256701OVB1"));
		// Denying the same month again is refused.
		assertEquals(-1, new BlOverrideDenied().execute(new String[] {"S000000001", "256701"}).status());
	}
}
