/*
 * Runs the receipt-history task in-process against seeded receipt, sales-person and request files.
 * It checks the receipt row, the list of requests that comes back with it, and the status codes
 * returned for a repeated receipt, a named policy and an absent receipt.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class HistoryTest {

	static Result run(String... p) {
		return LocalTask.exec("rte.bl.branch.checkbra.HistoryRequestRp", p);
	}

	@Test
	public void temporaryReceiptShowsWhoAskedForIt() throws Exception {
		Data.freshHome();
		Data.put("trpctrl@receipt", "001000000001|N|25690105||25690105|001|||P0000001|100", "001000000002|N|25690105||25690105|001|||P0000002|100",
			"001000000002|P|25690106||25690105|001|||P0000003|100");
		Data.put("person@sales", "S000000001|00011", "S000000002|00012");
		Data.put("ask256901@cbranch", "001|Z|001000000001|S000000002|S000000001|25690105", "001|A|001000000001|S000000002|S000000009|25690106");
		// The value is a Vector: element 0 is the receipt row and element 1 is a Vector of request
		// rows. Only one of the two request rows for this receipt comes back, and it shows the two
		// sellers' deposit numbers.
		Vector v = (Vector) run("001", "", "001000000001", "00000000").value();
		assertEquals("001000000001|P0000001||000000100|N|", FormsTest.join(v.elementAt(0)));
		Vector asked = (Vector) v.elementAt(1);
		assertEquals(1, asked.size());
		assertEquals("25690105|00011|00012", FormsTest.join(asked.elementAt(0)));
		// Receipt 001000000002 has two control rows. With the placeholder policy it answers 9,
		// naming policy P0000003 picks its row and answers 0, and a receipt with no control row
		// answers 1.
		Result twice = run("001", "", "001000000002", "00000000");
		assertEquals(9, twice.status());
		assertEquals(0, run("001", "", "001000000002", "P0000003").status());
		assertEquals(1, run("001", "", "001000000009", "00000000").status());
	}
}
