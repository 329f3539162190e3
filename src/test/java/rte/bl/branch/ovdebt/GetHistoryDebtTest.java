/*
 * Checks GetHistoryDebt for one month and one unit code. The task answers one row for each
 * transaction that has benefit rows for that code, together with a string array of totals. A month
 * without its debt files fails with status -1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetHistoryDebtTest {

	@Test
	public void oneRowPerTransactionOfTheCodeWithTheKindsOfDebtAndTotals() throws Exception {
		Data.freshHome();
		// Both transactions have benefit rows for D00000001A. The 00007 benefit row belongs to
		// D00000002A and has no transaction row.
		Data.put("debttrn256701@ovdebt", "256701|B00000001A|P0000001|00005||O|F||||04||01   |25670115",
			"256701|B00000002A|P0000002|00006||W|F||||09||02   |25670116");
		Data.put("debtbnf256701@ovdebt", "00005|25670115|A00001|2|O|0000100|D00000001A|0000020|0000030",
			"00005|25670115|A00001|3|S|0000000|D00000001A|0000007|0000003", "00006|25670116|A00002|0|C|0000050|D00000001A",
			"00007|25670116|A00002|0|C|0000050|D00000002A");
		Object[] o = (Object[]) LocalTask.exec("rte.bl.branch.ovdebt.GetHistoryDebt", new String[] {"256701", "D00000001A"}).value();
		Vector rows = (Vector) o[0];
		assertEquals(2, rows.size());
		Object[] a = (Object[]) rows.elementAt(0), b = (Object[]) rows.elementAt(1);
		assertEquals("01|01|[O]P0000001|false|true|true", a[0] + "|" + a[1] + "|" + a[5] + "|" + a[7] + "|" + a[9] + "|" + a[10]);
		assertEquals("02|[W]P0000002|true|false", b[0] + "|" + b[5] + "|" + b[7] + "|" + b[9]);
		String[] all = (String[]) o[1];
		// The totals match transaction 00005: 100 and the trailing 20 and 30 of its O row, then 7
		// and 3 from its S row. The 50 of 00006's C row is not among them.
		assertEquals("100|20|30|7|3", all[0] + "|" + all[1] + "|" + all[2] + "|" + all[3] + "|" + all[4]);
		// a month whose debt files are missing is an error, not an empty history
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.GetHistoryDebt", new String[] {"256702", "D00000001A"}).status());
	}
}
