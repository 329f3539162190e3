/*
 * Calls BlRePayBenefit with S and a policy number to list that policy's unpaid repay rows. It
 * reads the current year's repaybenefit file and then earlier years, stopping at the first year
 * with no file.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.M;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class BlRePayBenefitTest {

	@Test
	public void unpaidRepaysAreSearchedBackThroughTheYears() throws Exception {
		Data.freshHome();
		String year = DateInfo.sysDate().substring(0, 4);
		String last = M.dec(year);
		// P0000002's only row has a value in a later field and is not listed, so its search below
		// returns an empty Vector.
		Data.put("repaybenefit" + year + "@ovdebt", "P0000001|V1|25680101|000001|500|BKK", "P0000002|V2||||||||25680201");
		Data.put("repaybenefit" + last + "@ovdebt", "P0000001|V0|25670101|6503/101-A00031/69|300|CNX");
		// A year beyond a missing one is never read.
		Data.put("repaybenefit" + M.dec(M.dec(last)) + "@ovdebt", "P0000001|V9");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BlRePayBenefit", new String[] {"S", "P0000001", "", "", "", "", ""});
		Vector v = (Vector) r.value();
		// One row from this year and one from last year; the V9 row two years back is cut off by
		// the missing year between.
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(1);
		// Element 1 is last year's row, so the current year's rows come first.
		assertEquals("V0|6503/101-A00031/69|300|CNX", a[0].trim() + "|" + a[2] + "|" + a[3].trim() + "|" + a[4]);
		assertEquals(0, ((Vector) LocalTask.exec("rte.bl.branch.ovdebt.BlRePayBenefit",
			new String[] {"S", "P0000002", "", "", "", "", ""}).value()).size());
		// A two-element request gives -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BlRePayBenefit", new String[] {"S", "P0000001"}).status());
	}
}
