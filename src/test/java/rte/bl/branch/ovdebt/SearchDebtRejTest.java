/*
 * Checks that the reject search in mode G returns two parallel Vectors for one book and date: the
 * tmptrn lines that have a matching acctrn entry, and those acctrn entries as raw record bytes.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Layout;
import manit.Record;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchDebtRejTest {

	@Test
	public void bookLinesWithAnAccountEntryComePaired() throws Exception {
		Data.freshHome();
		String b1 = "DBT1/101-000001/67", b2 = "DBT1/101-000002/67";
		// Seq 02 of b1 has no acctrn row and b2 is a different book, so two pairs remain.
		Data.put("tmptrn@ovdebt", "25670115|" + b1 + "|01", "25670115|" + b1 + "|02", "25670115|" + b1 + "|03", "25670115|" + b2 + "|01");
		Data.put("acctrn@ovdebt", "25670115|" + b1 + "|01|D|500|1106.02", "25670115|" + b1 + "|03|C|500|5501.01",
			"25670115|" + b2 + "|01|D|200|1106.02");
		Vector[] v = (Vector[]) LocalTask.exec("rte.bl.branch.ovdebt.SearchDebtRej", new String[] {"0", "G", b1, "25670115"}).value();
		assertEquals(2, v[0].size());
		assertEquals(2, v[1].size());
		// The second Vector holds bytes, so they are read back through the ovdebt acctrn layout.
		Record acc = new Record(Layout.of("ovdebt", "acctrn"));
		acc.putBytes((byte[]) v[1].elementAt(1));
		assertEquals("03|C", acc.get("seq_no") + "|" + acc.get("dc_flag"));
		// A first argument of 1 gives an empty result.
		assertEquals(0, ((Vector[]) LocalTask.exec("rte.bl.branch.ovdebt.SearchDebtRej", new String[] {"1", "G", b1, "25670115"}).value())[0].size());
	}
}
