/*
 * Seeds a month's branch, structure, sales, premium and efficiency source files, runs
 * BuildFileTabian for 256701 and reads the str, osal, spp and debtefcy files it writes under
 * ovdebt. The first test checks values carried into each output. The second checks that a
 * structure with two separate top nodes is rolled up for both. Its timeout makes a loop that never
 * ends fail the test instead of hanging.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BuildFileTabianTest {

	@Test
	public void branchSalesFilesBecomeTheMonthsTabianFiles() throws Exception {
		Data.freshHome();
		// Source files are named from the month in two forms: the full 256701 for cbranch files,
		// and the shorter 6701 followed by branch 101 for the sales and repsale files.
		String m = "256701";
		Data.put("brafile@commontable", "101|Bangrak|P|Y|101", "102|Closed|P|N|102", "103|Head|H|Y|103");
		Data.put("str6701@sales", "B00000001A|D00000001A|S1|105");
		Data.put("over" + m + "@cbranch", "105|B00000001A||0|0|0|0|0|0|0|0|0|0|0|1500.00");
		Data.put("spprem" + m + "@cbranch");
		Data.put("str6701101@repsale", "B00000001A|31000001|D00000001A|Y", "D00000001A|31000002|G00000001A|N");
		Data.put("sale6701101@repsale", "B00000001A|31000001|105|1|0|1000|1000|200|0|0|0|150|0|0|0|0|0|0|300|30");
		Data.put("spp6701101@repsale", "4|B00000001A|77|7");
		Data.put("efcy6701101@repsale", "B00000001A|10|2|1");
		assertEquals("OK", LocalTask.exec("rte.bl.branch.ovdebt.BuildFileTabian", m).value());
		Mrecord str = Masic.opens("str" + m + "@ovdebt");
		str.equal("B00000001A");
		// The seller keeps branch 105, gets licence status X and takes D00000001A as its parent.
		assertEquals("105|X|D00000001A", str.get("branch") + "|" + str.get("licstatus") + "|" + str.get("parstrid"));
		str.equal("D00000001A");
		// D00000001A appears only in the repsale structure and comes out with branch 101 and a
		// blank licence status.
		assertEquals("101| ", str.get("branch") + "|" + str.get("licstatus"));
		Mrecord osal = Masic.opens("osal" + m + "@ovdebt");
		osal.equal("B00000001A");
		// comperformance repeats the over file's 1500.00, and pafprem and panprem repeat the spp
		// row's 77 and 7.
		assertEquals("1.50|77|7|1500.00", osal.get("icom").trim() + "|" + osal.get("pafprem").trim() + "|" + osal.get("panprem").trim()
			+ "|" + osal.get("comperformance").trim());
		Mrecord spp = Masic.opens("spp" + m + "@ovdebt");
		spp.equal("B00000001A");
		assertEquals("1|300|0.30", spp.get("ptype") + "|" + spp.get("premium").trim() + "|" + spp.get("commission").trim());
		assertEquals(true, Masic.opens("debtefcy" + m + "@ovdebt").equal("B00000001A"));
	}

	@Test(timeout = 20000)
	public void everyTopNodeIsRolledUp() throws Exception {
		Data.freshHome();
		String m = "256701";
		Data.put("brafile@commontable", "101|Bangrak|P|Y|101");
		String[] empty = {"str6701@sales", "over" + m + "@cbranch", "spprem" + m + "@cbranch", "sale6701101@repsale",
			"spp6701101@repsale", "efcy6701101@repsale"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// These are two trees, each a Q node with no parent over one P child; the rollup has to
		// reach every top node, not just the first one found.
		Data.put("str6701101@repsale", "Q00000001A|31000001||N", "P00000001A|31000002|Q00000001A|N",
			"Q00000002A|31000003||N", "P00000002A|31000004|Q00000002A|N");
		assertEquals("OK", LocalTask.exec("rte.bl.branch.ovdebt.BuildFileTabian", m).value());
		Mrecord osal = Masic.opens("osal" + m + "@ovdebt");
		// The && chain stops at the first key that is missing, so a single false covers any of the
		// three lookups.
		assertEquals(true, osal.equal("Q00000001A") && osal.equal("Q00000002A") && osal.equal("P00000002A"));
	}
}
