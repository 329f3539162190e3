/*
 * Checks GeneratePaymentID.getPaymentID against seeded brafile and counter rows: branch 799 keeps
 * its counter in paymentid, while branch 101 has its own paymentid101 file.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class GeneratePaymentIDTest {

	@Test
	public void channelBranchesShareOneCounterAndOthersKeepTheirOwn() throws Exception {
		Data.freshHome();
		Data.put("brafile@commontable", "101|Bangrak|M|Y", "799|Bank channel|C|Y");
		Data.put("paymentid@cbranch", "799Q|799670000041");
		Data.put("paymentid101@cbranch", "101Q|101670000007");

		GeneratePaymentID g = new GeneratePaymentID();
		assertEquals("799670000041", g.getPaymentID("799Q", "25670105"));
		assertEquals("101670000007", g.getPaymentID("101Q", "25670105"));
		// On the next call in the same year the 101 counter steps by one, from 000007 to 000008.
		assertEquals("101670000008", g.getPaymentID("101Q", "25670106"));
		// A date in the next year restarts the 799 number as year 68, Q and 000001, leaving
		// currentNo at 000002.
		assertEquals("79968Q000001", g.getPaymentID("799Q", "25680102"));

		Mrecord shared = CFile.opens("paymentid@cbranch");
		shared.equal("799Q");
		assertEquals("79968Q000002", shared.get("currentNo"));
	}
}
