/*
 * Checks GetStrData. For month 256701 it reads str6701@sales and answers the first code after the
 * given one at the same level, or an empty string when there is none.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetStrDataTest {

	@Test
	public void firstCodeAfterTheGivenOneOfTheSameLevel() throws Exception {
		Data.freshHome();
		Data.put("str6701@sales", "B00000005A|D1|S1|101", "D00000001A|G1|S2|101");
		assertEquals("B00000005A", LocalTask.exec("rte.bl.branch.ovdebt.GetStrData", new String[] {"256701", "B00000001A"}).value());
		assertEquals("", LocalTask.exec("rte.bl.branch.ovdebt.GetStrData", new String[] {"256701", "C"}).value());
	}
}
