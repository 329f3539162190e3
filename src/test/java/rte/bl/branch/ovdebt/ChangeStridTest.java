/*
 * Runs ChangeStrid to rename L0021 to L0029 in month 255601 and checks the structure, sales,
 * efficiency and premium files. In the structure file the node's own key changes, and so does the
 * parstrid of each child. A code that merely begins with L0021 is left alone.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class ChangeStridTest {

	@Test
	public void codeIsRenamedInStructureSalesEfficiencyAndPremiumFiles() throws Exception {
		Data.freshHome();
		String m = "255601";
		// The rows show G000000001 above L0021, with B00000001A and B00000002A under L0021 and
		// B00000009A under the longer code L00210.
		Data.put("str" + m + "@ovdebt", "G000000001|101|L0021|31000001", "L0021|101|B00000001A|31000002",
			"L0021|101|B00000002A|31000003", "L00210|101|B00000009A|31000009");
		Data.put("osal" + m + "@ovdebt", "100.00|0.00|L0021|101");
		Data.put("debtefcy" + m + "@ovdebt", "80.00||||||L0021");
		Data.put("spp" + m + "@ovdebt", "L0021|1|50", "L0021|2|60", "L0022|1|70");
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.ovdebt.ChangeStrid", new String[] {"L0021", "L0029", m}).value());
		Mrecord str = Masic.opens("str" + m + "@ovdebt");
		assertEquals(true, str.equal("L0029"));
		assertEquals(true, str.equal("B00000001A"));
		assertEquals("L0029", str.get("parstrid").trim());
		// every child follows its parent; a longer code that starts the same does not
		assertEquals(true, str.equal("B00000002A"));
		assertEquals("L0029", str.get("parstrid").trim());
		assertEquals(true, str.equal("B00000009A"));
		assertEquals("L00210", str.get("parstrid").trim());
		assertEquals(true, Masic.opens("osal" + m + "@ovdebt").equal("L0029"));
		assertEquals(true, Masic.opens("debtefcy" + m + "@ovdebt").equal("L0029"));
		Mrecord spp = Masic.opens("spp" + m + "@ovdebt");
		String ids = "";
		for (boolean ok = spp.first(); ok; ok = spp.next())
			ids += spp.get("strid").trim() + " ";
		// Walking spp in key order shows both former L0021 rows renamed and now sorted after
		// L0022, which is untouched.
		assertEquals("L0022 L0029 L0029 ", ids);
	}
}
