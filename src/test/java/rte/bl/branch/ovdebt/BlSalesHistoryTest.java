/*
 * Asks BlSalesHistory for a unit's history by month, branch and unit code. The month's over file
 * gives the unit's seller. When that seller is in person@sales, the rows come from history@sales,
 * newest date first, each returned as raw record bytes.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import manit.Layout;
import manit.Record;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlSalesHistoryTest {

	@Test
	public void historyOfTheUnitsSalesPersonNewestFirst() throws Exception {
		Data.freshHome();
		Data.put("over256701@cbranch", "101|B00000001A|S000000003|0|0", "101|B00000009A|S000000009|0|0");
		Data.put("person@sales", "S000000003");
		Data.put("oldperson@sales", "S000000009");
		Data.put("history@sales", "S000000003|B00000001A|01|25600101", "S000000003|D00000001A|01|25650101", "S000000004|B00000002A|01|25610101");
		// a former seller's rows come from oldhistory, by date
		Data.put("oldhistory@sales", "S000000009|B00000009A|01|25550101", "S000000009|D00000009A|01|25580101", "S000000010|B00000010A|01|25590101");
		ArrayList h = (ArrayList) LocalTask.exec("rte.bl.branch.ovdebt.BlSalesHistory", new String[] {"256701", "101", "B00000001A"}).value();
		// S000000004's row is excluded, leaving the seller's two.
		assertEquals(2, h.size());
		// Each element is a byte array that is decoded with the history layout. Element 0 is the
		// 25650101 row, the newer one.
		Record r = new Record(Layout.of("sales", "history"));
		r.putBytes((byte[]) h.get(0));
		assertEquals("D00000001A|25650101", r.get("strid") + "|" + r.get("statusDate"));
		h = (ArrayList) LocalTask.exec("rte.bl.branch.ovdebt.BlSalesHistory", new String[] {"256701", "101", "B00000009A"}).value();
		// The same pair of rows, newest first, comes back for the former seller.
		assertEquals(2, h.size());
		r = new Record(Layout.of("sales", "oldhistory"));
		r.putBytes((byte[]) h.get(0));
		assertEquals("D00000009A|25580101", r.get("strid") + "|" + r.get("statusDate"));
	}
}
