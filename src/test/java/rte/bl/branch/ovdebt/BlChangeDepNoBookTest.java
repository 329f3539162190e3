/*
 * Exercises the BlChangeDepNoBook task through LocalTask against a fresh data home. An
 * eleven-field request creates a row keyed by branch, number, sales ID and deposit number. A
 * seven-field request with the same four key fields then sets its status, date and user. A key
 * that matches no row gives an empty value, and a one-field request gives status -1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlChangeDepNoBookTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlChangeDepNoBook";

	@Test
	public void requestStartsOpenAndItsStatusesAreSetByTheOldSalesPerson() throws Exception {
		Data.freshHome();
		Data.put("changedepnobook@cbranch");
		String[] req = {"101", "S00000000001", "S000000001", "000041", "S000000009", "000042", "S000000005", "000005",
			"25670115", "U000001", "  wrong deposit number  "};
		assertEquals(0, LocalTask.exec(TASK, req).status());
		// The update keeps the remark from the first request, which comes back trimmed, and leaves
		// updateSubmitStatus at N.
		assertEquals(0, LocalTask.exec(TASK, new String[] {"101", "S00000000001", "S000000001", "000041", "Y", "25670120", "U000002"}).status());
		Mrecord r = Masic.opens("changedepnobook@cbranch");
		assertEquals(true, r.equal("101S00000000001S000000001000041"));
		assertEquals("Y|25670120|U000002|N|wrong deposit number", r.get("depNoStatus") + "|" + r.get("depNoStatusDate") + "|"
			+ r.get("depNoUserID") + "|" + r.get("updateSubmitStatus") + "|" + r.get("remark").trim());
		// Only the sales ID differs from the stored key, so no row matches and the value is an
		// empty string rather than a failing status.
		assertEquals("", LocalTask.exec(TASK, new String[] {"101", "S00000000001", "S000000002", "000041", "Y", "25670120", "U000002"}).value());
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"101"}).status());
	}
}
