/*
 * Sends BlMaintainWelcomeHome an S request with a Vector of five-field rows: majority code and
 * sales ID, split code and sales ID, and date. Rows that are already stored come back in the
 * returned Vector, and the rest are inserted.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlMaintainWelcomeHomeTest {

	@Test
	public void newPairsAreStoredAndRepeatsComeBackAsFailures() throws Exception {
		Data.freshHome();
		Data.put("welcomehome@cbranch", "D000001234|S000000001|B000001234|S000000002|25670101");
		Vector rows = new Vector();
		rows.addElement(new String[] {"G0000123", "S000000003", "B000009999", "S000000004", "25670115"});
		// Same majority code, split code and date as the stored row but other sales IDs, so it
		// counts as a repeat.
		rows.addElement(new String[] {"D000001234", "S000000009", "B000001234", "S000000008", "25670101"});
		Vector failed = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.BlMaintainWelcomeHome", new Object[] {"S", rows}).value();
		assertEquals(1, failed.size());
		assertEquals("S000000009", ((String[]) failed.elementAt(0))[1]);
		Mrecord w = Masic.opens("welcomehome@cbranch");
		// The key used after start(1) is the majority code padded to ten characters, then the
		// split code and the date.
		w.start(1);
		assertEquals(true, w.equal("G0000123  B00000999925670115"));
		assertEquals("S000000003", w.get("majoritySalesID"));
		// Any action other than S gives -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BlMaintainWelcomeHome", new Object[] {"X"}).status());
	}
}
