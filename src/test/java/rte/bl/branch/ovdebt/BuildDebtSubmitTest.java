/*
 * Runs BuildDebtSubmit for 254803 when only the 254802 file exists, and checks the returned step
 * log ending in Success. It also checks that the 254801 file is built and that a four-digit period
 * fails.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BuildDebtSubmitTest {

	@Test
	public void missingMonthFilesAreBuiltBackToTheFirstMonth() throws Exception {
		Data.freshHome();
		Data.put("debtsubmit254802@ovdebt");
		assertEquals("|\n|254803|\n|254801|\nSuccess", LocalTask.exec("rte.bl.branch.ovdebt.BuildDebtSubmit", "254803").value());
		assertEquals(true, Masic.fileStatus("debtsubmit254801@ovdebt") > 1);
		// a period that can't be walked fails the task
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BuildDebtSubmit", "2548").status());
	}
}
