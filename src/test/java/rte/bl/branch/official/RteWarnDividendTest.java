/*
 * Checks that RteWarnDividend, given branch 799, lists only due unpaid dividends of that branch's
 * qualifying policies. Four policies share a dividend row due 25660101, and exactly one should
 * survive the filtering, along with its amount and policy number.
 */
package rte.bl.branch.official;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class RteWarnDividendTest {

	@Test
	public void dividendsDueAndUnpaidOfBranch799AreListedWithTheirPolicy() throws Exception {
		Data.freshHome();
		// 52000002 has status X and 52000003 is in branch 800. 41000001 matches branch and status
		// yet must still be absent from the result.
		Data.put("indmast@mstpolicy",
				"25600101|010101|S000000001|25610101|799|52000001|1|I001|I|000000100|00000|030|N000000001",
				"25600101|010101|S000000001|25610101|799|52000002|1|I001|X|000000100|00000|030|N000000001",
				"25600101|010101|S000000001|25610101|800|52000003|1|I001|I|000000100|00000|030|N000000001",
				"25600101|010101|S000000001|25610101|799|41000001|1|I001|I|000000100|00000|030|N000000001");
		Data.put("name@mstperson", "P00000001|Anan|Dee||N000000001");
		Data.put("person@mstperson", "P00000001|M||3100000001|25200101");
		Data.put("dvmastindi@mstpolicy", "52000001|0|25660101|2566|0000100.00|000000005.00",
				"52000002|0|25660101|2566|0000100.00|000000005.00", "52000003|0|25660101|2566|0000100.00|000000005.00",
				"41000001|0|25660101|2566|0000100.00|000000005.00");
		Result r = LocalTask.exec("rte.bl.branch.official.RteWarnDividend", new Object[] {"799"});
		assertEquals(0, r.status());
		Vector rows = (Vector)r.value();
		assertEquals(1, rows.size());
		String[] row = (String[])rows.elementAt(0);
		// The dividend amount text is passed through as stored, at index 3, with the policy at
		// index 9.
		assertEquals("0000100.00", row[3]);
		assertEquals("52000001", row[9]);
	}
}
