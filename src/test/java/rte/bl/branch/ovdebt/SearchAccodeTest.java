/*
 * Checks that the account-code search, called with mode E, returns a byte array holding a
 * Java-serialized Vector of records ordered by acc_code, and that any other mode, such as G, gives
 * status -1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

import manit.Record;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchAccodeTest {

	@Test
	public void everyAccountCodeComesBackSerializedInKeyOrder() throws Exception {
		Data.freshHome();
		// The rows go in out of order, so 1106.02 coming back first shows the sort by key.
		Data.put("accode@ovdebt", "5501.02|C|Fee", "1106.02|D|Debt");
		byte[] b = (byte[]) LocalTask.exec("rte.bl.branch.ovdebt.SearchAccode", new String[] {"0", "E"}).value();
		Vector v = (Vector) new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
		assertEquals(2, v.size());
		assertEquals("1106.02|5501.02", ((Record) v.elementAt(0)).get("acc_code") + "|" + ((Record) v.elementAt(1)).get("acc_code"));
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.SearchAccode", new String[] {"0", "G"}).status());
	}
}
