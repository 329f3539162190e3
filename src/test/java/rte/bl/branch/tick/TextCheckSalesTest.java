/*
 * Captures standard output while TextCheckSales.main runs. It checks that exactly one FOUND line
 * is printed, carrying the flagged distributor's sales ID and licence number, although the sale
 * names of both distributors appear in the official name file.
 */
package rte.bl.branch.tick;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class TextCheckSalesTest {

	@Test
	public void saleNamesMatchingADistributorUnderTheParentAreFlagged() throws Exception {
		Data.freshHome();
		Rows.put("distributor@cunderwrite", "salesID=S000000001;strID=B799000011;parentStrID=B79900696A;license=L000000001;firstName=Anan;lastName=Dee",
			"salesID=S000000002;strID=B799000012;parentStrID=B79900697A;license=L000000002;firstName=Malee;lastName=Sun");
		Rows.put("salename@official", "fname=Anan;lname=Dee;alicence=1", "fname=Malee;lname=Sun;alicence=2");
		// System.out is swapped for a buffer and restored in finally, so a failure inside main
		// still leaves the real stream for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			TextCheckSales.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String s = buf.toString();
		// Splitting on FOUND gives two pieces when the word occurs exactly once with text after
		// it.
		assertEquals(2, s.split("FOUND").length);
		assertEquals(true, s.contains("FOUND >>>>>>>>> !!!!!!!!! S000000001  L000000001"));
	}
}
