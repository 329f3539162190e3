/*
 * Tests for the ovdebt tasks that look up a seller's policies, list a day's moved cases and record
 * or end forced moves. Each test starts from Data.freshHome, puts the files a task opens with
 * Data.put and OvdebtRows.row, and runs the task in-process through LocalTask.exec. It then checks
 * the task's status, its returned Vector or Boolean, and the records left in the move, history,
 * remark and master files. Ending a move needs the blclaim and searchmaster hosts started through
 * TaskHost before the DELETE call.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

/** Tasks that list the policies of a sales person or of a move. */
public class OvdebtPolicyTest {

	/**
	 * The four policy master files that the policy lookups search; the tests expect a type letter
	 * naming the file a policy came from: O, I, W or U.
	 */
	static final String[] MASTERS = {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"};

	/**
	 * Puts each master file with no rows, so a test can add only the policies it needs through
	 * OvdebtRows.row.
	 */
	static void masters() throws Exception {
		for (int i = 0; i < MASTERS.length; i++)
			Data.put(MASTERS[i]);
	}

	/**
	 * Prefixes the task name with this package and fails the test on any status but 0 before
	 * casting the value, so callers get the task's Vector directly.
	 */
	static Vector run(String task, String... p) throws Exception {
		Result r = LocalTask.exec("rte.bl.branch.ovdebt." + task, p);
		assertEquals(0, r.status());
		return (Vector) r.value();
	}

	@Test
	public void policiesOfASalesPersonFoundByPid() throws Exception {
		Data.freshHome();
		masters();
		Data.put("nbapplication@cbranch");
		// The pid 3100000000001 is the third field here, and the lookup at the end of this block
		// finds the seller by it.
		Data.put("person@sales", "S000000001|00041|3100000000001||101|N000000001");
		Data.put("name@sales", "|Mana|Dee||N000000001");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("name@mstperson", "|Malee|Dee||N000000005");
		// With policyStatus2 set, the test expects status D and date 25650505 from the second
		// status pair, not N from the first.
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000001", "salesID", "S000000001", "effectiveDate", "25600101",
			"policyStatus1", "N", "nameID", "N000000005", "policyStatus2", "D", "policyStatusDate2", "25650505");
		OvdebtRows.row("whlmast@mstpolicy", "policyNo", "00000002", "salesID", "S000000001", "policyStatus1", "L",
			"policyStatusDate1", "25620101");
		// Belongs to another seller, so the result holds two policies, not three.
		OvdebtRows.row("whlmast@mstpolicy", "policyNo", "00000003", "salesID", "S000000009");
		Vector v = run("BLCheckPolicyByPid", "3100000000001");
		String[] sales = (String[]) ((Vector) v.elementAt(0)).elementAt(0);
		// The returned sales array puts branch 101 at index 2 and deposit 00041 at index 3, the
		// reverse of their order in person@sales.
		assertEquals("S000000001|101|00041|Mana", sales[0] + "|" + sales[2] + "|" + sales[3] + "|" + sales[5].trim());
		Vector pol = (Vector) v.elementAt(1);
		assertEquals(2, pol.size());
		String[] p = (String[]) pol.elementAt(0);
		// The insured's name Malee comes from name@mstperson through the policy's nameID
		// N000000005.
		assertEquals("00000001|O|D|25650505|Malee", p[0] + "|" + p[1] + "|" + p[3] + "|" + p[4] + "|" + p[5].trim());
		p = (String[]) pol.elementAt(1);
		// This policy has no nameID, so its name field is an empty string.
		assertEquals("00000002|W|L|25620101|", p[0] + "|" + p[1] + "|" + p[3] + "|" + p[4] + "|" + p[5]);
		// a seller who has left is found by his personID in oldperson, with his policies
		Data.put("oldperson@sales", "S000000004|00000004||00004|004|N000000004");
		Data.put("oldname@sales", "N000000004|Lek|Left");
		OvdebtRows.row("whlmast@mstpolicy", "policyNo", "00000004", "salesID", "S000000004", "policyStatus1", "A");
		v = run("BLCheckPolicyByPid", "00000004");
		sales = (String[]) ((Vector) v.elementAt(0)).elementAt(0);
		pol = (Vector) v.elementAt(1);
		assertEquals("S000000004|004|Lek|1|00000004", sales[0] + "|" + sales[2] + "|" + sales[5].trim() + "|" + pol.size() + "|" + ((String[]) pol.elementAt(0))[0]);
	}

	@Test
	public void movedCasesOfADayBetweenTwoDepositsOfTheBranch() throws Exception {
		Data.freshHome();
		masters();
		OvdebtRows.row("indmast@mstpolicy", "policyNo", "00000001");
		OvdebtRows.row("universallife@universal", "policyNo", "00000002");
		Data.put("unitlink@unitlink");
		String[] f = {"senderBranch", "senderDepositNo", "receiverBranch", "receiverDepositNo", "moveDate", "policyNo",
			"senderTabianLapseFlag", "receiverTabianLapseFlag"};
		// Only the first, second and last rows match all five arguments; the others differ in
		// receiver branch (102), move date (25660302) or sender deposit (00043).
		String[][] rows = {{"101", "00041", "101", "00042", "25660301", "00000001", "Y", "N"},
			{"101", "00041", "101", "00042", "25660301", "00000002", "N", "N"},
			{"101", "00041", "102", "00042", "25660301", "00000003", "N", "N"},
			{"101", "00041", "101", "00042", "25660302", "00000004", "N", "N"},
			{"101", "00043", "101", "00042", "25660301", "00000005", "N", "N"},
			{"101", "00041", "101", "00042", "25660301", "00000006", "N", "N"}};
		// Interleaves field names and values into the name, value, name, value array that
		// OvdebtRows.row takes.
		for (int i = 0; i < rows.length; i++) {
			String[] fv = new String[f.length * 2];
			for (int j = 0; j < f.length; j++) {
				fv[2 * j] = f[j];
				fv[2 * j + 1] = rows[i][j];
			}
			OvdebtRows.row("allmove6603@cbranch", fv);
		}
		// The first argument picks the allmove6603 file; the rest are branch, sender deposit,
		// receiver deposit and move date.
		Vector v = run("BlAllMoveCase", "6603", "101", "00041", "00042", "25660301");
		assertEquals(3, v.size());
		String[] a = (String[]) v.elementAt(0);
		// Policy 00000001 is in indmast, so it gets type I, and its two lapse flags Y and N are
		// copied from the move row.
		assertEquals("I|00000001|Y|N", a[0] + "|" + a[1] + "|" + a[2] + "|" + a[3]);
		assertEquals("U|00000002", ((String[]) v.elementAt(1))[0] + "|" + ((String[]) v.elementAt(1))[1]);
		// a policy in none of the masters has no type, not the type of the row before it
		assertEquals("|00000006", ((String[]) v.elementAt(2))[0] + "|" + ((String[]) v.elementAt(2))[1]);
	}

	@Test
	public void forcedMoveGoesToTheNewSellerWithItsRemarksAndStaysUntilReceipted() throws Exception {
		Data.freshHome();
		masters();
		// The new seller is found by the branch 102 and deposit 00042 passed to the task.
		Data.put("person@sales", "S000000002|00042|||102|");
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000001", "salesID", "S000000001", "benefitRate", "100");
		Data.put("remark@mstpolicy", "00000001|09|004|earlier");
		// An existing move of type O; after the insert it is expected in hismovebenefit, and
		// movebenefit holds the new move of type F.
		Data.put("movebenefit@cbranch", "00000001|O|000000000001|S000000001|S000000009|25660101");
		Data.put("hismovebenefit@cbranch");
		String task = "rte.bl.branch.ovdebt.ForceMoveProcess";
		// Arguments are move type, policy, branch, deposit, three remarks (the second empty),
		// action and user.
		Result r = LocalTask.exec(task, new String[] {"O", "00000001", "102", "00042", "moved by head office", "", "see memo", "INSERT", "U000001"});
		assertEquals(Boolean.TRUE, r.value());
		Mrecord m = Masic.opens("movebenefit@cbranch");
		assertTrue(m.equal("00000001"));
		assertEquals("F|S000000001|S000000002|000000000000", m.get("moveType") + "|" + m.get("oldSalesID") + "|" + m.get("newSalesID") + "|" + m.get("rpNo"));
		Mrecord h = Masic.opens("hismovebenefit@cbranch");
		assertTrue(h.equal("00000001"));
		assertEquals("O|S000000009", h.get("moveType") + "|" + h.get("newSalesID"));
		Mrecord rm = Masic.opens("remark@mstpolicy");
		// Remark keys are policy, 09 and a three-digit sequence; the existing 004 makes the two
		// non-empty remarks 005 and 006, and the empty one takes no number.
		assertTrue(rm.equal("0000000109005"));
		assertEquals("moved by head office", rm.get("message").trim());
		assertTrue(rm.equal("0000000109006"));
		assertEquals("see memo", rm.get("message").trim());
		// The move's rpNo is still all zeros, so ending it returns status 9 and keeps the move.
		assertEquals(9, LocalTask.exec(task, new String[] {"O", "00000001", "", "", "not yet", "", "", "DELETE", "U000001"}).status());
		// Policy 00000002 is in no master, so the insert returns -1.
		assertEquals(-1, LocalTask.exec(task, new String[] {"O", "00000002", "102", "00042", "x", "", "", "INSERT", "U000001"}).status());
		// Ending a move whose master is missing fails and keeps the move.
		Data.put("movebenefit@cbranch", "00000002|O|000000000001|S000000001|S000000009|25660101");
		assertEquals(-1, LocalTask.exec(task, new String[] {"O", "00000002", "", "", "x", "", "", "DELETE", "U000001"}).status());
		assertTrue(Masic.opens("movebenefit@cbranch").equal("00000002"));
		// Once receipted the move ends; the master's rate is 100 already, so neither it nor its log changes.
		m.equal("00000001");
		// m was positioned by equal above; giving it a non-zero rpNo marks the move as receipted
		// so the DELETE below may end it.
		m.set("rpNo", "R00000000001");
		m.update();
		Data.put("logordmast@mstlogfile");
		Data.put("controlmasterlog@mstlogfile");
		// Ending a receipted move needs these two hosts running.
		TaskHost.start(new String[] {"blclaim", "searchmaster"});
		assertEquals(0, LocalTask.exec(task, new String[] {"O", "00000001", "", "", "move ended", "", "", "DELETE", "U000001"}).status());
		assertEquals(false, Masic.opens("movebenefit@cbranch").equal("00000001"));
		assertEquals(false, Masic.opens("logordmast@mstlogfile").first());
	}

	@Test
	public void aForcedMoveToASellerNotInThePersonFileFails() throws Exception {
		Data.freshHome();
		masters();
		Data.put("person@sales", "S000000002|00042|||102|");
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000001", "salesID", "S000000001", "benefitRate", "100");
		Data.put("remark@mstpolicy");
		Data.put("movebenefit@cbranch");
		Data.put("hismovebenefit@cbranch");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.ForceMoveProcess",
			new String[] {"O", "00000001", "102", "00099", "moved by head office", "", "", "INSERT", "U000001"});
		// Deposit 00099 matches no person row, so the task fails and writes neither a move nor a
		// remark.
		assertEquals(-1, r.status());
		assertEquals(false, Masic.opens("movebenefit@cbranch").first());
		assertEquals(false, Masic.opens("remark@mstpolicy").first());
	}

	@Test
	public void aUnitLinkPolicysEndedMoveSetsItsRateTo100() throws Exception {
		Data.freshHome();
		masters();
		Data.put("person@sales");
		OvdebtRows.row("unitlink@unitlink", "policyNo", "00000001", "salesID", "S000000001", "benefitRate", "050");
		Data.put("remark@mstpolicy");
		Data.put("unitlinkremark@unitlink");
		// The rpNo here is already non-zero, so the move can be ended at once.
		Data.put("movebenefit@cbranch", "00000001|L|R00000000001|S000000001|S000000009|25660101");
		Data.put("hismovebenefit@cbranch");
		TaskHost.start(new String[] {"blclaim", "searchmaster"});
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.ForceMoveProcess",
			new String[] {"L", "00000001", "", "", "move ended", "", "", "DELETE", "U000001"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord u = Masic.opens("unitlink@unitlink");
		assertTrue(u.equal("00000001"));
		// The unit-link master's rate moves from 050 to 100 when the move ends.
		assertEquals("100", u.get("benefitRate").trim());
	}
}
