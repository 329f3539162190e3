/*
 * Runs the RteUpdateChangeSubmitB task through LocalTask against a fresh data home seeded with one
 * submit's dsubmit lines, summary voucher and an empty remark file, then reads the stored fields
 * back to see what moved.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class ChangeSubmitBTest {

	// Changing the sales person of a submit moves its waiting (B) lines and their summary to the
	// new person under his coach and branch, leaves paid lines alone and keeps the remarks.
	@Test
	public void waitingLinesMoveToTheNewSalesPersonWithRemarks() throws Exception {
		Data.freshHome();
		// Shared fields of both dsubmit lines; a dsubmit row is read by submitNo, rpNo and
		// sequenceRpno run together, so the two lines differ only in sequence 001 and 002.
		String d = "submitNo=101690000001;forBranch=101;ownerSalesID=S000000001;supervisorSalesID=S000000001;ownerDepositNo=00111;rpNo=000000000001;";
		Rows.put("dsubmit@cbranch", d + "sequenceRpno=001;currentStatus=B", d + "sequenceRpno=002;currentStatus=P");
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=R;forBranch=101;salesID=S000000001;superSalesID=S000000001");
		Rows.put("submitremark@cbranch");
		Vector remarks = new Vector();
		remarks.add("moved to the new agent");
		remarks.add("asked by the branch");
		// The new branch 102, owner S000000002 and supervisor S000000003 in these arguments are
		// the values the assertions below look for; the remarks vector is the sixth argument.
		Result r = LocalTask.exec("rte.bl.branch.submit.RteUpdateChangeSubmitB",
			new Object[] {"102", "101690000001", "00222", "S000000002", "0000001", remarks, "00333", "S000000003"});
		// The failure message shows whatever the task returned, so an error value is visible when
		// it is not TRUE.
		assertEquals(String.valueOf(r.value()), Boolean.TRUE, r.value());
		String key = "101690000001000000000001";
		assertEquals("S000000002", Rows.get("dsubmit@cbranch", key + "001", "ownerSalesID"));
		assertEquals("S000000003", Rows.get("dsubmit@cbranch", key + "001", "supervisorSalesID"));
		assertEquals("102", Rows.get("dsubmit@cbranch", key + "001", "forBranch"));
		assertEquals("S000000001", Rows.get("dsubmit@cbranch", key + "002", "ownerSalesID"));
		assertEquals("S000000003", Rows.get("summaryvoucher@cbranch", "101690000001", "superSalesID"));
		assertEquals("102", Rows.get("summaryvoucher@cbranch", "101690000001", "forBranch"));
		// The remark key is the submit number, today's system date and a two-digit sequence, so
		// the second remark is read under sequence 02 and trimmed before comparing.
		String day = DateInfo.sysDate();
		assertEquals("asked by the branch", Rows.get("submitremark@cbranch", "101690000001" + day + "02", "description").trim());
	}
}
