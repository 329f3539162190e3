/*
 * Checks the monthly summary for a month. It counts the tmptrn books dated in that month and sums
 * the debit amounts of their acctrn lines.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchTtrnMonthyTest {

	@Test
	public void monthCountsItsBooksAndTheirDebitAmounts() throws Exception {
		Data.freshHome();
		String b1 = "DBT1/101-000001/67", b2 = "DBT1/101-000002/67";
		// b1 appears twice, on 25670115 and on 25670201, and only the first date falls in 256701.
		Data.put("tmptrn@ovdebt", "25670115|" + b1 + "|01", "25670120|" + b2 + "|01", "25670201|" + b1 + "|01");
		Data.put("acctrn@ovdebt", "25670115|" + b1 + "|01|C|300|5501.01", "25670115|" + b1 + "|02|D|500|1106.02",
			"25670120|" + b2 + "|01|D|200|1106.02", "25670201|" + b1 + "|01|D|900|1106.02");
		String[] r = (String[]) LocalTask.exec("rte.bl.branch.ovdebt.SearchTtrnMonthy", new String[] {"256701"}).value();
		// The result is two books and 500 + 200 = 700. The 300 credit and the 900 of the 25670201
		// book are left out.
		assertEquals("2|700", r[0] + "|" + r[1]);
		Masic.remove("acctrn@ovdebt");
		// Without acctrn the task ends with status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.ovdebt.SearchTtrnMonthy", new String[] {"256701"}).status());
	}
}
