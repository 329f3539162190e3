/*
 * Exercises RteNetAllow, UpdateRemark and RteCancelNetAllow in order on shared files, so each step
 * depends on the rows the earlier ones wrote. The nbnetpay key is the case number plus one digit:
 * 0 while the allowance stands and 1 once it is cancelled. Remarks are keyed by case and a
 * two-digit sequence, and remark detail adds a two-digit line number after that.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class NetAllowTest {

	@Test
	public void aNetPaymentIsAllowedOnceAndItsCancelKeepsAHistoryWithRemarks() throws Exception {
		Data.freshHome();
		Data.put("nbnetpay@cbranch");
		Data.put("nbremark256001@cbranch");
		Data.put("nbremarkdetail256001@cbranch");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "recordDate=25600105", "submitType=N");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "recordDate=25600105", "submitType=B");
		// The allowance arguments are case number, user, date and reason. Success sets the
		// application's submitType to P.
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.RteNetAllow",
				new String[] {"T0000001", "U000001", "25600120", "Manager agreed"}).status());
		assertEquals("P", Rows.find("nbapplication@cbranch", 0, "T0000001").get("submitType"));
		Mrecord n = Rows.find("nbnetpay@cbranch", 0, "T00000010");
		assertEquals("Manager agreed", n.get("allowDesc").trim());
		assertEquals("U000001", Rows.find("nbremark256001@cbranch", 0, "T000000101").get("employeeNo"));
		assertEquals("01", Rows.find("nbremarkdetail256001@cbranch", 0, "T000000101").get("lineNo"));
		// a remark grows by lines under its own sequence
		LocalTask.exec("rte.bl.branch.newcase.UpdateRemark", new String[] {"T0000001", "U000003", "01", "called the client", null});
		assertEquals("02", Rows.find("nbremarkdetail256001@cbranch", 0, "T00000010102").get("lineNo"));
		assertEquals(DateInfo.sysDate(), Rows.find("nbremark256001@cbranch", 0, "T000000101").get("modifyDate"));
		// allowed already, or a bank case
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.RteNetAllow",
				new String[] {"T0000001", "U000001", "25600120", "again"}).status());
		// Case T0000002 has submitType B, and this alone is enough to refuse it with status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.RteNetAllow",
				new String[] {"T0000002", "U000001", "00000000", "bank"}).status());

		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.RteCancelNetAllow",
				new String[] {"T0000001", "U000002", "paid in full"}).status());
		// Cancelling moves the row from key digit 0 to key digit 1, keeping its allowDesc and
		// adding the cancelling user. A second cancel finds no active row and returns status 1.
		assertNull(Rows.find("nbnetpay@cbranch", 0, "T00000010"));
		n = Rows.find("nbnetpay@cbranch", 0, "T00000011");
		assertEquals("U000002", n.get("cancelUserID"));
		assertEquals("Manager agreed", n.get("allowDesc").trim());
		assertEquals("U000002", Rows.find("nbremark256001@cbranch", 0, "T000000102").get("employeeNo"));
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.RteCancelNetAllow",
				new String[] {"T0000001", "U000002", "twice"}).status());
	}
}
