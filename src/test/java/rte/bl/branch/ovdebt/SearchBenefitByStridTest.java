/*
 * Exercises the benefit search for one strid over a month range. Each month from the second
 * argument to the third yields one String[] row, with sums taken from that month's division, osal,
 * spp, newexpense and debtefcy stores. A fourth argument Y changes the columns that come back, and
 * a start month after the end month ends the task with status 1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchBenefitByStridTest {

	@Test
	public void monthlyRowsSumTheDivisionOverridesAndPremiums() throws Exception {
		Data.freshHome();
		Data.put("division255612@ovdebt", "|D00000001A|101|100|30|20");
		Data.put("osal255612@ovdebt", "||D00000001A|101||200||300|10|||||1000||5|||400|||7|8", "||L0095|101||4||3|3|||||20||20||20|20|20");
		Data.put("spp255612@ovdebt", "D00000001A|1|50", "D00000001A|2|60", "D00000002A|1|999", "L0095|1|25", "L0095|2|15");
		Data.put("newexpense2556@love", "|||||L0095|12|1000|50|30|||||||||P0000001", "|||||N0001|12|7|||||||||||P0000002");
		Data.put("debtefcy255612@ovdebt", "85.00||||||D00000001A");
		// The range 255612 to 255701 gives two rows, one per month, even though only 255612 has
		// stores.
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SearchBenefitByStrid", new String[] {"D00000001A", "255612", "255701"}).value();
		assertEquals(2, v.size());
		String[] dec = (String[]) v.elementAt(0), jan = (String[]) v.elementAt(1);
		assertEquals("255612|1515|510|150|85.00", dec[1] + "|" + dec[2] + "|" + dec[3] + "|" + dec[4] + "|" + dec[5].trim());
		// 255701 has no stores in this home, so its row holds zeros and an efficiency of 0.00.
		assertEquals("255701|0|0|0|0.00", jan[1] + "|" + jan[2] + "|" + jan[3] + "|" + jan[4] + "|" + jan[5]);
		// With Y the L0095 code reads its sums from the same month's files, and the task returns a
		// single row for the one-month range.
		String[] l = (String[]) ((Vector) LocalTask.exec("rte.bl.branch.ovdebt.SearchBenefitByStrid", new String[] {"L0095", "255612", "255612", "Y"}).value()).elementAt(0);
		assertEquals("140|10|1020", l[2] + "|" + l[3] + "|" + l[6]);
		// A start month later than the end month is refused with status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.ovdebt.SearchBenefitByStrid", new String[] {"D00000001A", "255701", "255612"}).status());
	}
}
