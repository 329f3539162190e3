/*
 * Tests the receipt-status tasks: the change history of one receipt, and three tasks that gather
 * receipts into a work point's checkrp table and mark its control row prepared. run prefixes names
 * with rte.bl.branch.checkbra, so base tasks are passed as base.X. changes() seeds the xrpchg
 * history together with the policy and payroll tables the history search reads. The other tests
 * seed their own fresh home.
 */
package rte.bl.branch.checkbra.base;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.checkbra.AuditBookTest;
import testutil.Data;
import utility.rteutility.LocalTask;

public class ReceiptStatusTest {

	static Result run(String task, Object param) {
		return LocalTask.exec("rte.bl.branch.checkbra." + task, param);
	}

	// Receipt R1 of policy P0000001 went from N to B on 25690105 by E000001, then B to X by the system;
	// an ordinary receipt of branch 002 changed too; a T row is left out.
	public static void changes() throws Exception {
		Data.freshHome();
		Data.put("xrpchg@cbranch", "25690105|100000|I|001000000001|P0000001|100|256901|B|N|001|E000001",
			"25690106|090000|I|001000000001|P0000001|100|256901|X|B|001|X000001",
			"25690106|100000|T|001000000009|P0000009|100|256901|X|B|001|X000001",
			"25690107|100000|O|002000000001|P0000002|200|256901|B|N|002|E000001");
		// Policy P0000001 gets one indmast row for branch 001, while the other policy masters are
		// created empty.
		Data.put("indmast@mstpolicy", "||||001|P0000001|||F||||||||||25690110");
		Data.put("ordmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		Data.put("universallife@universal");
		Data.put("unitlink@unitlink");
		Data.put("employee@srvpayroll", "E000001|N1", "X000001|N2");
		Data.put("name@srvpayroll", "N1|Somchai|Jai||Mr.");
	}

	@Test
	public void receiptHistoryShowsItsDetailAndEveryChange() throws Exception {
		changes();
		Data.put("irctrl@receipt", "001000000001||||||||||||256901|P0000001|E000001");
		// The result's element 1 holds the two type-I changes of receipt 001000000001; the T row
		// is left out. Each change starts with date, old and new status, for example 25690105 N B.
		Vector v = (Vector) run("SearchChangeRpStatus", new String[] {"001", "001000000001", "I", "0"}).value();
		assertEquals(2, v.size());
		Vector chg = (Vector) v.elementAt(1);
		assertEquals(2, chg.size());
		assertEquals("25690105 N B", ((String[]) chg.elementAt(0))[0] + " " + ((String[]) chg.elementAt(0))[1] + " " + ((String[]) chg.elementAt(0))[2]);
		// A receipt with no change rows gives status 2.
		assertEquals(2, run("SearchChangeRpStatus", new String[] {"001", "001000000002", "I", "0"}).status());
	}

	@Test
	public void unpaidReceiptsPrintedInTheDatesArePreparedForChecking() throws Exception {
		Data.freshHome();
		// Only 001000000001 qualifies: 001000000002 has status A, 001000000003 is dated in
		// February, and 002000000001 is branch 002.
		Data.put("irctrl@receipt", "001000000001|||N||25690105|||||100||256901|P0000001||B",
			"001000000002|||A||25690105|||||100||256901|P0000002||B", "001000000003|||N||25690205|||||100||256901|P0000003||B",
			"002000000001|||N||25690105|||||100||256901|P0000004||B");
		Data.put("indmast@mstpolicy", "|256902||||P0000001");
		Data.put("ordmast@mstpolicy");
		Data.put("universallife@universal");
		Data.put("checkcontrol2569@cbranch", "|||001|01|A08");
		// The output table name joins year 2569, work point A08, branch 001 and month 01.
		// payPeriod 256902 comes from the policy master, not from the receipt's 256901.
		assertEquals(0, run("base.RteAXReceipt", new String[] {"001", "B", "256901", "25690101", "25690131", "", ""}).status());
		assertEquals("[N|I|001000000001|P0000001|256902]", AuditBookTest.rows("checkrp2569A0800101@cbranch",
			new String[] {"check", "poltype", "rpNo", "policyNo", "payPeriod"}).toString());
		// The work point's control row is marked prepared once its receipts are written.
		assertEquals("[Y]", AuditBookTest.rows("checkcontrol2569@cbranch", new String[] {"prepare"}).toString());
	}

	@Test
	public void receiptsOfPoliciesNotInForceAreGatheredFromTheBranchInTwoSpans() throws Exception {
		Data.freshHome();
		// The spans are 25690101 to 25690110 and 25690115 to 25690125. Receipt 2 (25690120) falls
		// in the second span, and receipt 3's policy has status I, so it is dropped. Receipt 4 has
		// status A, and receipt 5 is branch 002.
		Data.put("irctrl@receipt", "001000000001|||N|25690105|||001|||100||256901|P0000001||B",
			"001000000002|||N|25690120|||001|||100||256901|P0000002||B", "001000000003|||N|25690106|||001|||100||256901|P0000003||B",
			"001000000004|||A|25690105|||001|||100||256901|P0000004||B", "002000000001|||N|25690105|||002|||100||256901|P0000005||B");
		Data.put("indmast@mstpolicy", "||||001|P0000001|||F||||||||||25690101", "||||001|P0000003|||I");
		Data.put("ordmast@mstpolicy");
		Data.put("universallife@universal");
		Data.put("checkcontrol2569@cbranch", "|||001|01|A10");
		assertEquals(0, run("base.RteRpPolicyNotI", new String[] {"001", "N", "256901", "25690101", "25690110", "25690115", "25690125"}).status());
		// Receipt 2 has no policy row, so its payPeriod and payDate are blank.
		assertEquals("[I|001000000001|F|25690101, I|001000000002||]", AuditBookTest.rows("checkrp2569A1000101@cbranch",
			new String[] {"poltype", "rpNo", "payPeriod", "payDate"}).toString());
		assertEquals("[Y]", AuditBookTest.rows("checkcontrol2569@cbranch", new String[] {"prepare"}).toString());
	}

	@Test
	public void receiptsOfAStatusInEitherSpanArePreparedUnderItsWorkPoint() throws Exception {
		Data.freshHome();
		// Receipt 2, dated 25690112, falls between the two spans and is left out, and receipt 3
		// has status G.
		Data.put("irctrl@receipt", "001000000001|||C|25690105|||001|||100||256901|P0000001||B",
			"001000000002|||C|25690112|||001|||100||256901|P0000002||B", "001000000003|||G|25690105|||001|||100||256901|P0000003||B");
		Data.put("indmast@mstpolicy", "|256902||||P0000001|||I");
		Data.put("ordmast@mstpolicy");
		Data.put("universallife@universal");
		Data.put("checkcontrol2569@cbranch", "|||001|01|A03");
		assertEquals(0, run("base.RteReceiptStatus", new String[] {"001", "C", "256901", "25690101", "25690110", "25690120", "25690125"}).status());
		assertEquals("[I|001000000001|256902|I]", AuditBookTest.rows("checkrp2569A0300101@cbranch",
			new String[] {"poltype", "rpNo", "payPeriod", "currentStatus"}).toString());
	}
}
