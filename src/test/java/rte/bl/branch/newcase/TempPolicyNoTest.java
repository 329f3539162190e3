/*
 * Checks how temporary policy numbers are handed out from the per-branch counters in nbtmppolo,
 * and how GetTotalSubmit adds up a case's submits.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import manit.M;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class TempPolicyNoTest {

	@Test
	public void temporaryPolicyNumbersRunPerBranchAndANewBranchTakesTheNextLetters() throws Exception {
		Data.freshHome();
		Data.put("nbtmppolo@cbranch", "012|AA000001", "014|AB999999", "XXX|AC000001");
		Data.put("nbtmppoli@cbranch");
		// NewTempPolicyNo returns the stored number and advances the counter, so GetTempPolicyNo
		// then shows AA000002.
		assertEquals("AA000001", LocalTask.exec("rte.bl.branch.newcase.NewTempPolicyNo", new String[] {"012", "O"}).value());
		assertEquals("AA000002", LocalTask.exec("rte.bl.branch.newcase.GetTempPolicyNo", new String[] {"012", "O"}).value());
		// a run of nines starts again under its letters
		assertEquals("AB999999", LocalTask.exec("rte.bl.branch.newcase.NewTempPolicyNo", new String[] {"014", "O"}).value());
		// After AB999999 the counter keeps its letters and restarts at 000001.
		assertEquals("AB000001", Rows.find("nbtmppolo@cbranch", 0, "014").get("nextSequence"));
		// branch 013 has no row: it takes the spare letters, industrial ones the pair after
		assertEquals("AC000001", LocalTask.exec("rte.bl.branch.newcase.NewTempPolicyNo", new String[] {"013", "O"}).value());
		assertEquals("AD000001", LocalTask.exec("rte.bl.branch.newcase.NewTempPolicyNo", new String[] {"013", "I"}).value());
		assertEquals("AE000001", Rows.find("nbtmppolo@cbranch", 0, "XXX").get("nextSequence"));
	}

	@Test
	public void theSubmitsOfACaseAreTotalledLeavingOutBounces() throws Exception {
		Data.freshHome();
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "policyNo=00000000");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=N", "premiumFlag=1", "premium=1100", "extraPrem=100",
				"saleBenefit=50");
		Rows.put("dsubmit@cbranch", "submitNo=012600000002", "rpNo=000000000002", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=X", "premiumFlag=1", "premium=300", "extraPrem=0",
				"saleBenefit=0");
		Rows.put("dsubmit@cbranch", "submitNo=012600000003", "rpNo=000000000003", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=B", "premiumFlag=1", "premium=999", "extraPrem=0",
				"saleBenefit=0");
		String[][] t = (String[][])LocalTask.exec("rte.bl.branch.newcase.GetTotalSubmit", new String[] {"T0000001", ""}).value();
		// The B-status row's 999 is left out. The expected 1000 and 400 together equal the 1100
		// and 300 of the two counted rows, and 50 is the one sales benefit.
		assertEquals(0, M.cmps(t[0][1], "1000"));
		assertEquals(0, M.cmps(t[1][1], "400"));
		assertEquals(0, M.cmps(t[2][1], "50"));
		// An unknown case gives status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetTotalSubmit", new String[] {"T0000009", ""}).status());
	}
}
