/*
 * Calls the agent-change search task through LocalTask with a mode, a submit number, the new
 * deposit number and a branch, and checks the Vector it returns. The test fills a fresh data home
 * with empty reference files, two lines of one submit and two sales persons. It then tries a valid
 * change, a change to the owner's own deposit, a change from another branch and a submit of
 * original status B.
 */
package rte.search.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import layout.branch.Rccdsubmit;
import layout.branch.Rsalesubmit;
import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class RteSubmitAgentChangeTest {

	static final String TASK = "rte.search.branch.submit.RteSubmitAgentChange";

	// The search for an agent change of a new-business submit lists its lines with the present
	// owner, then the sales person of the new deposit; the same deposit as the owner's is refused.
	@Test
	public void agentChangeSearchListsTheLinesAndTheNewSalesPerson() throws Exception {
		Data.freshHome();
		String[] empty = {"summaryvoucher@cbranch", "brafile@commontable", "oldperson@sales", "oldname@sales", "licenseul@license",
			"license@license", "struct@sales", "doc@sales", "salesvat@sales", "salesattendee@sales"};
		for (int j = 0; j < empty.length; j++)
			Masic.build(empty[j]);
		// The salesincome file is named by the system date's first four characters, so it is built
		// for the current year.
		Masic.build("salesincome" + DateInfo.sysDate().substring(0, 4) + "@cbranch");
		String today = DateInfo.sysDate();
		// The lines carry today's date, which comes back as the first element.
		String line = "submitNo=101690000001;submitBranch=101;forBranch=101;payStatus=N;originalStatus=P;currentStatus=P;submitLinker=000000000000;"
			+ "sysDate=" + today + ";ownerSalesID=S000000001;supervisorSalesID=S000000001;ownerDepositNo=00111;tempPolicyNo=A0000001;payPeriod=0101;";
		Rows.put("dsubmit@cbranch", line + "rpNo=000000000001;sequenceRpno=001;premium=000001000",
			line + "rpNo=000000000001;sequenceRpno=002;premium=000000200");
		Rows.put("person@sales", "salesID=S000000001;branchCode=101;depositNo=00111;nameID=N000000001",
			"salesID=S000000002;branchCode=101;depositNo=00123;nameID=N000000002");
		Rows.put("name@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee", "nameID=N000000002;firstName=Anan;lastName=Ma");
		// Mode 1 for submit 101690000001, moving it to deposit 00123 of S000000002 at branch 101.
		Result r = LocalTask.exec(TASK, new Object[] {new Integer(1), "101690000001", "00123", "101"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		// Five elements: the date, the line records, the owner's sales record, the new sales
		// person's record and a status string.
		assertEquals(5, v.size());
		assertEquals(today, v.elementAt(0));
		Vector lines = (Vector)v.elementAt(1);
		assertEquals(2, lines.size());
		Rccdsubmit c = new Rccdsubmit();
		// Lines come back as raw bytes read through Rccdsubmit, and the second is sequence 002
		// with premium 000000200.
		c.putBytes((byte[])lines.elementAt(1));
		assertEquals("000000200", c.get("premium"));
		Rsalesubmit s = new Rsalesubmit();
		s.putBytes((byte[])v.elementAt(2));
		assertEquals("S000000001", s.get("salesID"));
		s.putBytes((byte[])v.elementAt(3));
		assertEquals("S000000002", s.get("salesID"));
		// The originalStatus P, the currentStatus P and the submitLinker of the lines, joined.
		assertEquals("PP000000000000", v.elementAt(4));

		// 00111 is the owner's own deposit, so the change is refused.
		r = LocalTask.exec(TASK, new Object[] {new Integer(1), "101690000001", "00111", "101"});
		assertTrue(String.valueOf(r.value()), r.status() != 0);
		// Branch 102 is not the submit's branch 101, and the refusal message names another branch.
		r = LocalTask.exec(TASK, new Object[] {new Integer(1), "101690000001", "00123", "102"});
		assertTrue(String.valueOf(r.value()), r.status() != 0 && String.valueOf(r.value()).indexOf("another branch") >= 0);

		// a submit of original status B lists all its lines too
		String b = line.replace("101690000001", "101690000002").replace("originalStatus=P", "originalStatus=B");
		Rows.put("dsubmit@cbranch", b + "rpNo=000000000001;sequenceRpno=001;premium=000001000",
			b + "rpNo=000000000001;sequenceRpno=002;premium=000000200");
		r = LocalTask.exec(TASK, new Object[] {new Integer(1), "101690000002", "00123", "101"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals(2, ((Vector)((Vector)r.value()).elementAt(1)).size());
	}
}
