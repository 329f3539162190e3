/*
 * Checks that BlMaintainOverride inserts an extra override row with the next sequence after the
 * seeded row for branch 007, type OVB and unit B00700001V. The seller and payStatus come from the
 * structure file. It then lists overrides by national ID: element 0 is the branch, element 1 the
 * name and element 3 the rows. An insert for a unit and type that have no override is refused with
 * -1.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlMaintainOverrideTest {

	@Test
	public void anExtraOverrideTakesTheNextSeqAndIsListedForItsSeller() throws Exception {
		Data.freshHome();
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("person@sales", "S000000001|00001|3100000000001|A007000011|007|N000000001");
		Data.put("name@sales", "3100000000001|Somchai|Dee|Mr|N000000001");
		Data.put("str5601@sales", "B00700001V|D00700001V|S000000001|007");
		Data.put("override255601@cbranch", "S000000001|1|00000000|N|3600|007|OVB|B00700001V");

		BlMaintainOverride task = new BlMaintainOverride();
		Result r = task.execute(new String[] {"I", "255601", "007", "OVB", "B00700001V", "500"});
		assertEquals(String.valueOf(r.value()), Boolean.TRUE, r.value());
		Mrecord ov = CFile.opens("override255601@cbranch");
		// The key is branch + type + unit + seq; seq 2 follows the seeded seq 1.
		assertTrue(ov.equal("007OVBB00700001V2"));
		assertEquals("S000000001", ov.get("salesID"));
		assertEquals("N", ov.get("payStatus"));

		// The two-argument form takes a period and an ID number; person@sales links 3100000000001
		// to S000000001.
		r = task.execute(new String[] {"255601", "3100000000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		ArrayList list = (ArrayList) r.value();
		assertEquals("007", ((String[]) list.get(0))[0]);
		// First and last names are padded, so runs of spaces are collapsed before the comparison.
		assertEquals("Somchai Dee", ((String[]) list.get(0))[1].replaceAll(" +", " ").trim());
		ArrayList rows = (ArrayList) list.get(3);
		assertEquals(1, rows.size());
		// One row is listed, and its index 2 holds the seq "2".
		assertEquals("2", ((String[]) rows.get(0))[2]);
		// No override of that unit and type to add to.
		assertEquals(-1, task.execute(new String[] {"I", "255601", "007", "OVD", "D00700001V", "500"}).status());
	}
}
