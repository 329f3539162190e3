/*
 * Runs ChangeUnitCode to replace perid OLD00001 with NEW00001 from month 256801 onward. It checks
 * the structure and unit files of later months, and checks that an earlier month keeps the old
 * code.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class ChangeUnitCodeTest {

	@Test
	public void anOldPersonCodeIsReplacedInEveryMonthFromTheStart() throws Exception {
		Data.freshHome();
		Data.put("str256712@ovdebt", "P000000001|BKK|S000000001|OLD00001|A");
		Data.put("str256801@ovdebt", "P000000001|BKK|S000000001|OLD00001|A", "P000000001|BKK|S000000002|KEEP0001|A");
		// This unit file belongs to the month after the start, so it shows the change reaching
		// past the start month itself.
		Data.put("unit256802@ovdebt", "|||U000000001|OLD00001");
		assertEquals(0, LocalTask.exec("rte.bl.branch.ovdebt.ChangeUnitCode",
			new String[] {"OLD00001", "NEW00001", "256801"}).status());
		Mrecord str = CFile.opens("str256801@ovdebt");
		str.equal("S000000001");
		assertEquals("NEW00001", str.get("perid"));
		str.equal("S000000002");
		// A row holding another perid is left as it was.
		assertEquals("KEEP0001", str.get("perid"));
		// Months before the start keep the old code.
		Mrecord old = CFile.opens("str256712@ovdebt");
		old.equal("S000000001");
		assertEquals("OLD00001", old.get("perid"));
		Mrecord unit = CFile.opens("unit256802@ovdebt");
		unit.equal("U000000001");
		assertEquals("NEW00001", unit.get("perid"));
	}
}
