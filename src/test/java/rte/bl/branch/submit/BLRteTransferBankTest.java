/*
 * Runs BLRteTransferBank in-process with a mode, a branch, an empty argument and a month, then
 * opens the work file whose name the task returns so its rows can be counted and read. Mode 0
 * gives the rejected transfers joined with the request's account. Mode 1 gives both branch-101
 * rows. Status -1 marks a month with no transfer file.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BLRteTransferBankTest {

	// Rejected bank transfers of a branch in a month, with the account of the sales person's
	// request; a month with no transfer file is refused.
	@Test
	public void rejectedTransfersOfABranchComeWithTheirAccount() throws Exception {
		Data.freshHome();
		// Only the branch-101 row with recordStatus 1 should come back in mode 0; the status-0 row
		// and the branch-102 row with the same deposit number are left out.
		Rows.put("ctrltbank256701@cbranch",
			"branch=101;ownerDepositNo=00042;submitNo=101670000001;recordStatus=1;netAmount=00000108000",
			"branch=101;ownerDepositNo=00043;submitNo=101670000002;recordStatus=0;netAmount=000000050000",
			"branch=102;ownerDepositNo=00042;submitNo=102670000001;recordStatus=1;netAmount=000000070000");
		Rows.put("requestinfo@cbranch", "branch=101;depositNo=00042;firstName=Anan;accountNo=1234567890",
			"branch=101;depositNo=00043;firstName=Boon;accountNo=2222222222");
		Result r = LocalTask.exec("rte.bl.branch.submit.BLRteTransferBank", new Object[] {new Integer(0), "101", "", "256701"});
		Mrecord t = Masic.opens((String) r.value());
		assertEquals(1, t.fileSize());
		assertTrue(t.first());
		assertEquals("101670000001", t.get("submitNo"));
		assertEquals("1234567890", t.get("accountNo").trim());
		assertEquals("00000108000", t.get("netAmount"));
		r = LocalTask.exec("rte.bl.branch.submit.BLRteTransferBank", new Object[] {new Integer(1), "101", "", "256701"});
		assertEquals(2, Masic.opens((String) r.value()).fileSize());
		// Only ctrltbank256701 was written, so month 256702 has no file and the task answers
		// status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.submit.BLRteTransferBank", new Object[] {new Integer(0), "101", "", "256702"}).status());
	}
}
