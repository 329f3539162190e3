/*
 * Starts the blreceipt host and runs CheckTempRp on three receipt numbers. A receipt at status N
 * returns its case's tempPolicyNo and the insured's first name. One at status B with a submit
 * number returns FALSE, and an unknown one gives status 1.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class CheckTempRpTest {

	@Test
	public void aFreeTempReceiptNamesItsCaseAndAUsedOneIsRefused() throws Exception {
		Data.freshHome();
		TaskHost.start(new String[] {"blreceipt"});
		Data.put("plantype@insure");
		Rows.put("trpctrl@receipt", "rpNo=000000000001", "currentStatus=N", "submitNo=000000000000");
		Rows.put("trpctrl@receipt", "rpNo=000000000002", "currentStatus=B", "submitNo=012600000001");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000001", "planCode=WL01");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		// The receipt reaches its case through the application's tempRpNo.
		String[] s = (String[])LocalTask.exec("rte.bl.branch.newcase.CheckTempRp", "000000000001").value();
		assertEquals("T0000001", s[0]);
		assertEquals("Malee", s[1].trim());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.CheckTempRp", "000000000002").value());
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.CheckTempRp", "000000000003").status());
	}
}
