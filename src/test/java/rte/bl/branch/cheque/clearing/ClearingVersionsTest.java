/*
 * Runs two task classes, named as strings and called through LocalTask.exec, against the same
 * seeded cheque@cbranch and attachcheque@cbranch rows. Each pass seeds its own rows and checks the
 * cheque rows and the attachments afterwards.
 */
package rte.bl.branch.cheque.clearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class ClearingVersionsTest
{
	// The two test versions of RteBlClearingCheque undo a clearing of a bounced cheque as it does:
	// the cheque waits again (N), and the clearing's cheque rows and unexplained attachments go.
	@Test
	public void versionsOfClearingCancelFreeTheCheque() throws Exception
	{
		String[] task = {"TRteBlClearigCheque", "T2RteBlClearigCheque"};
		for (int i = 0; i < task.length; i++) {
			// The home is rebuilt inside the loop, so the second task starts from the seeded rows
			// and not from the rows the first task changed.
			Data.freshHome();
			// The cheque key is the bank code, then the space-padded account number, then the
			// space-padded cheque number, matching the first two seeded rows; adding a paymentID
			// makes a full row key.
			String chq = "014" + "5550001         " + "0000123   ";
			Rows.put("cheque@cbranch", "branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;submitNo=SN0000000001;status=B;statusDate=25690110;linkDishonourCheque=CL0000000001",
				"branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000002;submitNo=SN0000000001;status=Y;statusDate=25690110;linkDishonourCheque=000000000000",
				"branch=001;bankCode=002;accountNo=7770001;chequeNo=0000555;paymentID=CL0000000001;submitNo=SN0000000002;status=N");
			Rows.put("attachcheque@cbranch", "branch=001;bankCode=014;paymentID=CL0000000001",
				"branch=001;bankCode=015;paymentID=CL0000000001;reason=02");
			// The cheque key goes in as the second argument, and the status B passed with it
			// matches the bounced row.
			Result r = LocalTask.exec("rte.bl.branch.cheque.clearing." + task[i], new Object[] {"2", chq, "B", "25690110", "0000001", "001"});
			// The task name and the returned value open the failure message, so a failing pass
			// shows which class returned what.
			assertEquals(task[i] + r.value(), Boolean.TRUE, r.value());
			String k = chq + "P00000000001";
			assertEquals(task[i], "N", Rows.get("cheque@cbranch", k, "status"));
			assertEquals(task[i], "000000000000", Rows.get("cheque@cbranch", k, "linkDishonourCheque"));
			// The other cheque with the same key but paymentID P00000000002 must keep status Y.
			assertEquals(task[i], "Y", Rows.get("cheque@cbranch", chq + "P00000000002", "status"));
			// The bank-002 row is looked up by its bank code alone; its paymentID is the bounced
			// row's linkDishonourCheque, and it must be gone.
			assertNull(task[i], Rows.get("cheque@cbranch", "002", "status"));
			assertNull(task[i], Rows.get("attachcheque@cbranch", "014", "branch"));
			// trim drops any padding around the stored reason.
			assertEquals(task[i], "02", Rows.get("attachcheque@cbranch", "015", "reason").trim());
		}
	}
}
