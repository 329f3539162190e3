/*
 * Drives BlRteForceSubmitCommission in-process in two modes. Mode 1 looks up a B line by submit
 * number, temp policy and pay period, and returns a two-element Vector whose second element holds
 * the line's Rdsubmit bytes. Mode 2 takes a remark Vector, the line's full key and a user ID, and
 * marks that line as forced. The same mode-1 lookup is run before and after forcing, so the calls
 * must keep this order.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rdsubmit;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlRteForceSubmitCommissionTest {

	private static Result run(Object[] param) {
		return LocalTask.exec("rte.bl.branch.submit.BlRteForceSubmitCommission", param);
	}

	// A B line not yet adjusted is found with its branch name, then forced (adjustStatus F) with a
	// remark, after which it is no longer offered.
	@Test
	public void aBLineIsFoundThenForcedOnce() throws Exception {
		Data.freshHome();
		// Both rows share policy A0000001, but only the 0102 row is a B line; the 0101 row with
		// status P must stay untouched.
		Rows.put("dsubmit@cbranch",
			"submitNo=101670000001;rpNo=000000000011;sequenceRpno=001;tempPolicyNo=A0000001;payPeriod=0101;currentStatus=P;adjustStatus= ",
			"submitNo=101670000001;rpNo=000000000012;sequenceRpno=001;tempPolicyNo=A0000001;payPeriod=0102;currentStatus=B;adjustStatus= ;forBranch=101;ownerSalesID=S000000001");
		Rows.put("brafile@commontable", "branch=101;branchName=Bangrak");
		Rows.put("submitremark@cbranch");
		Vector v = (Vector) run(new Object[] {new Integer(1), "101670000001", "A0000001", "0102"}).value();
		assertEquals(2, v.size());
		Record ds = new Rdsubmit().copy();
		ds.putBytes((byte[]) v.elementAt(1));
		assertEquals("000000000012", ds.get("rpNo"));
		// No row has pay period 0103, so the lookup returns -1.
		assertEquals(-1, run(new Object[] {new Integer(1), "101670000001", "A0000001", "0103"}).status());

		Vector remark = new Vector();
		remark.addElement("forced");
		// The key joins submit number, receipt and sequence: 101670000001 + 000000000012 + 001.
		assertEquals(0, run(new Object[] {new Integer(2), remark, "101670000001000000000012001", "U000001"}).status());
		assertEquals("F", Rows.get("dsubmit@cbranch", "101670000001000000000012001", "adjustStatus"));
		assertEquals(" ", Rows.get("dsubmit@cbranch", "101670000001000000000011001", "adjustStatus"));
		// Once adjustStatus is F the line no longer matches, so the lookup that succeeded before
		// now returns -1.
		assertEquals(-1, run(new Object[] {new Integer(1), "101670000001", "A0000001", "0102"}).status());
		// Forcing returns -1 when the key names no dsubmit row.
		assertEquals(-1, run(new Object[] {new Integer(2), remark, "101670000009000000000012001", "U000001"}).status());
	}
}
