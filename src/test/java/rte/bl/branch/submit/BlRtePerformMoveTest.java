/*
 * Lists and then moves B lines between a supervisor and an owner, running
 * BlRteGetSubmitPerformYYMM and then BlRteUpdatePerform in-process over shared dsubmit,
 * summaryvoucher and submitremark files. The list task returns the name of a work file. The update
 * task takes a Vector of {submit, policy, receipt} arrays plus deposit number, owner, supervisor,
 * user and remarks, and answers a Boolean.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlRtePerformMoveTest {

	// BlRteGetSubmitPerformYYMM lists the B lines of a month a supervisor holds for an owner;
	// BlRteUpdatePerform hands a chosen line, its voucher and a remark to the owner.
	@Test
	public void bLinesOfAMonthAreListedAndHandedToTheirOwner() throws Exception {
		Data.freshHome();
		Rows.put("summaryvoucher@cbranch", "submitNo=101670000001;typeOfPolicy=O;payStatus=N;superSalesID=S000000009;recordStatus=N",
			"submitNo=101670000002;typeOfPolicy=O;payStatus=N;superSalesID=S000000009;recordStatus=C");
		String b = "currentStatus=B;payStatus=N;performanceYYMM=256701;supervisorSalesID=S000000009;ownerSalesID=S000000001;sequenceRpno=001;";
		// Only the first line is expected in the list: the second sets performanceYYMM again to
		// 256702, and the third belongs to submit 101670000002, whose voucher row has status C.
		Rows.put("dsubmit@cbranch", b + "submitNo=101670000001;rpNo=000000000011;tempPolicyNo=A0000001;premium=000001000",
			b + "submitNo=101670000001;rpNo=000000000012;tempPolicyNo=A0000002;performanceYYMM=256702",
			b + "submitNo=101670000002;rpNo=000000000013;tempPolicyNo=A0000003");
		Rows.put("submitremark@cbranch");
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteGetSubmitPerformYYMM",
			new Object[] {"101", "00001", "S000000009", "256701", "S000000001"});
		Mrecord t = Masic.opens((String) r.value());
		assertEquals(1, t.fileSize());
		assertTrue(t.first());
		assertEquals("A0000001", t.get("tempPolicyNo"));

		Vector lines = new Vector();
		lines.addElement(new String[] {"101670000001", "A0000001", "000000000011"});
		Vector remarks = new Vector();
		remarks.addElement("moved to owner");
		r = LocalTask.exec("rte.bl.branch.submit.BlRteUpdatePerform",
			new Object[] {lines, "00001", "S000000001", "S000000009", "U000001", remarks});
		assertEquals(Boolean.TRUE, r.value());
		Mrecord ds = Masic.opens("dsubmit@cbranch");
		// The line is found by submit number plus receipt number; after the move it names the
		// owner as supervisor and carries the deposit number passed in.
		assertTrue(ds.equal("101670000001000000000011"));
		assertEquals("S000000001", ds.get("supervisorSalesID"));
		assertEquals("00001", ds.get("ownerDepositNo"));
		// The submit's voucher follows the move, and its superSalesID is now the owner.
		assertEquals("S000000001", Rows.get("summaryvoucher@cbranch", "101670000001ON", "superSalesID"));
		Mrecord rm = Masic.opens("submitremark@cbranch");
		assertTrue(rm.equal("101670000001"));
		assertEquals("moved to owner", rm.get("description").trim());
		// Repeating the same move with the same arguments returns FALSE once the line has been
		// handed over.
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.submit.BlRteUpdatePerform",
			new Object[] {lines, "00001", "S000000001", "S000000009", "U000001", remarks}).value());
	}
}
