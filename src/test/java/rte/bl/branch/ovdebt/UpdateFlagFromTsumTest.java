/*
 * Checks that paid items in a branch's tsum store for a month set flags on division rows of the
 * month named in each item's last field. OVD sets flagov to y, and SAL sets flagsalary to y and
 * writes the salary amount.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class UpdateFlagFromTsumTest {

	@Test
	public void paidOverrideAndSalaryAreFlaggedOnTheDivisionRow() throws Exception {
		Data.freshHome();
		Data.put("tsum256801@cbranch",
			"OVD|00001|BKK|25680110|S000000001|0000100.00||256712",
			"SAL|00001|BKK|25680111|S000000001|0001500.00||256712",
			"SPD|00002|CNX|25680110|S000000001|0000100.00||256712");
		// S000000001 maps to PER00001, which is how the tsum items reach the division row.
		Data.put("person@sales", "S000000001|00001|PER00001");
		Data.put("oldperson@sales");
		// The division row carries PER00001 and starts with its flags at N.
		Data.put("division256712@ovdebt", "|D000000001|BKK|||||PER00001|N||N|0000|N");
		assertEquals(0, LocalTask.exec("rte.bl.branch.ovdebt.UpdateFlagFromTsum", new String[] {"BKK", "256801"}).status());
		Mrecord d = CFile.opens("division256712@ovdebt");
		d.equal("D000000001");
		// The other branch's separate payment is left out.
		assertEquals("y|N|y|1500", d.get("flagov") + "|" + d.get("flagsep") + "|" + d.get("flagsalary") + "|" + d.get("salary").trim());
	}
}
