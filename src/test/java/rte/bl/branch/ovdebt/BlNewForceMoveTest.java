/*
 * Drives BlNewForceMove through move(), which builds thirteen arguments with INSERT or DELETE in
 * the eighth place and a deposit number in the fourth. An insert finds the new seller by deposit
 * number in person@sales, records the move in newmovebenefit and adds a remark. A delete moves the
 * row to newhismovebenefit. When the policy's benefitRate is not already 100, it also sets the
 * rate to 100 in ordmast and writes one log row.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class BlNewForceMoveTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlNewForceMove";

	/**
	 * Only the work type and deposit number vary; the leading O, the policy, the branch and the
	 * remark text stay fixed.
	 */
	static String[] move(String work, String deposit) {
		return new String[] {"O", "P0000001", "101", deposit, "moved by order", "", "second", work, "E0001", "1", "256701", "256712", "25670115"};
	}

	@Test
	public void forcedMoveIsRecordedOnceWithRemarksAndWithdrawnToHistory() throws Exception {
		Data.freshHome();
		Data.put("person@sales", "S000000009|00042|||101");
		Data.put("ordmast@mstpolicy");
		Mrecord ord = Masic.opens("ordmast@mstpolicy");
		ord.set(' ');
		ord.set("policyNo", "P0000001");
		ord.set("salesID", "S000000001");
		ord.set("benefitRate", "050");
		ord.insert();
		Data.put("remark@mstpolicy", "P0000001|09|001|old note", "P0000001|10|005|other department");
		String[] empty = {"newmovebenefit@cbranch", "newhismovebenefit@cbranch", "whlmast@mstpolicy", "indmast@mstpolicy",
			"universallife@universal", "logordmast@mstlogfile", "controlmasterlog@mstlogfile"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Deposit 00041 matches no person row and gives status 3.
		assertEquals(3, LocalTask.exec(TASK, move("INSERT", "00041")).status());
		assertEquals(0, LocalTask.exec(TASK, move("INSERT", "00042")).status());
		// A second insert for the same policy is refused.
		assertEquals(-1, LocalTask.exec(TASK, move("INSERT", "00042")).status());
		Mrecord mb = Masic.opens("newmovebenefit@cbranch");
		assertEquals(true, mb.equal("P0000001"));
		// The old seller comes from ordmast and the new one from the person row. The move type is
		// F and the receipt number is all zeros.
		assertEquals("S000000001|S000000009|F|000000000000", mb.get("oldSalesID") + "|" + mb.get("newSalesID") + "|" + mb.get("moveType") + "|" + mb.get("rpNo"));
		Mrecord rm = Masic.opens("remark@mstpolicy");
		assertEquals(true, rm.equal("P000000109003"));
		assertEquals("second", rm.get("message").trim());
		// The delete path calls other tasks, so blclaim and searchmaster are started first.
		TaskHost.start(new String[] {"blclaim", "searchmaster"});
		Result r = LocalTask.exec(TASK, move("DELETE", "00042"));
		assertEquals(0, r.status());
		assertEquals(false, Masic.opens("newmovebenefit@cbranch").equal("P0000001"));
		Mrecord h = Masic.opens("newhismovebenefit@cbranch");
		assertEquals(true, h.first());
		assertEquals("P0000001|S000000009", h.get("policyNo") + "|" + h.get("newSalesID"));
		assertEquals(true, Masic.opens("remark@mstpolicy").equal("P000000109005"));
		ord = Masic.opens("ordmast@mstpolicy");
		ord.equal("P0000001");
		// The first withdrawal has set the benefitRate from 050 to 100.
		assertEquals("100", ord.get("benefitRate").trim());
		// A second move of the policy, its rate now 100, leaves the master and its log alone.
		assertEquals(0, LocalTask.exec(TASK, move("INSERT", "00042")).status());
		assertEquals(0, LocalTask.exec(TASK, move("DELETE", "00042")).status());
		Mrecord log = Masic.opens("logordmast@mstlogfile");
		assertEquals("true|false", log.first() + "|" + log.next());
		// Withdrawing it as a policy with no master fails and keeps the move.
		assertEquals(0, LocalTask.exec(TASK, move("INSERT", "00042")).status());
		String[] w = move("DELETE", "00042");
		w[0] = "W";
		// Only the first element differs from the delete that succeeded above.
		assertEquals(5, LocalTask.exec(TASK, w).status());
		assertEquals(true, Masic.opens("newmovebenefit@cbranch").equal("P0000001"));
	}
}
