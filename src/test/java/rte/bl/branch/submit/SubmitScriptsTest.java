/*
 * Runs the branch submit scripts by class name against rows seeded into a fresh data home, then
 * checks their printed output or the files they leave. Each test seeds files through Rows or Data
 * and calls Exits.run with P plus the script name and its arguments. It then searches the returned
 * text or reads rows back by key. setUp pins the date the scripts read and tearDown clears it, so
 * the period walk and the day's error copy see the same day on every run.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Masic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.support.DateInfo;

public class SubmitScriptsTest {

	/**
	 * Joined to a script's simple class name to give the name that Exits.run loads.
	 */
	static final String P = "rte.bl.branch.submit.";

	@Before
	public void setUp() throws Exception {
		// Each test starts from an empty data home, so files seeded by one test never reach
		// another.
		Data.freshHome();
		// The ctrltbank period names and the submit-error day used below are chosen around this
		// pinned date.
		DateInfo.setDefaultDate("25690210");
	}

	@After
	public void tearDown() {
		// Clears the pinned date so it does not carry into other test classes.
		DateInfo.setDefaultDate(null);
	}

	// A seller's bounced trainee rows are collected from the vouchers he supervises.
	@Test
	public void sellersBouncedTraineeRowsAreCollected() throws Exception {
		// Two vouchers under different supervisors; only submit 101690000001 belongs to
		// S000000001.
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;superSalesID=S000000001",
			"submitNo=101690000002;typeOfPolicy=O;superSalesID=S000000002");
		String d = "typeOfPolicy=O;sequenceRpno=001;";
		// Rows 1, 2 and 4 are bounced (B) and row 3 is P; rows 1 to 3 are in S000000001's submit.
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;currentStatus=B;tempPolicyNo=00000001",
			d + "submitNo=101690000001;rpNo=000000000002;currentStatus=B;tempPolicyNo=00000002",
			d + "submitNo=101690000001;rpNo=000000000003;currentStatus=P;tempPolicyNo=00000003",
			d + "submitNo=101690000002;rpNo=000000000004;currentStatus=B;tempPolicyNo=00000004");
		// Only rows 1, 3 and 4 are trainee rows, so row 2 is bounced but not a trainee's.
		Rows.put("traineesubmit@cbranch", "submitNo=101690000001;rpNo=000000000001", "submitNo=101690000001;rpNo=000000000003",
			"submitNo=101690000002;rpNo=000000000004");
		String out = Exits.run(P + "DsmSales", "101", "S000000001");
		// A count of 1 means only rpNo 000000000001 qualifies: row 2 is not a trainee row, row 3
		// is not bounced and row 4 is under the other supervisor.
		assertTrue(out, out.contains("dstmp.fileSize() = 1"));
	}

	// The bank-transfer lookups walk back the periods' ctrltbank files; PreProgram skips the current period.
	@Test
	public void bankTransferLookupWalksBackThePeriods() throws Exception {
		// Each ctrltbank file is named by its period and holds one bank submit number for branch
		// 101.
		Rows.put("ctrltbank25690215@cbranch", "submitNo=SMB690000001;branch=101");
		Rows.put("ctrltbank25690131@cbranch", "submitNo=SMB690000002;branch=101");
		assertTrue(Exits.run(P + "PreProgs", "SMB690000001").contains("isSubmitNoBank :true"));
		assertTrue(Exits.run(P + "PreProgs", "SMB690000002").contains("isSubmitNoBank :true"));
		// A number held in neither period's file is reported false.
		assertTrue(Exits.run(P + "PreProgs", "SMB690000003").contains("isSubmitNoBank :false"));
		// PreProgram does not look in the file holding SMB690000001 but still finds the earlier
		// period's number on the next line.
		assertTrue(Exits.run(P + "PreProgram", "SMB690000001").contains("isSubmitNoBank :false"));
		assertTrue(Exits.run(P + "PreProgram", "SMB690000002").contains("isSubmitNoBank :true"));
	}

	// The credit recheck lists the rows of its fixed day, counting within each branch.
	@Test
	public void creditRecheckListsTheRowsOfItsDay() throws Exception {
		// The credit file is built empty; only dsubmit carries rows here.
		Masic.build("credit@cbranch");
		// The two rows differ only in sysDate, and the script's fixed day matches the first.
		Rows.put("dsubmit@cbranch", "submitNo=101520000001;rpNo=000000000001;sequenceRpno=001;sysDate=25520916;forBranch=101;tempPolicyNo=00000001",
			"submitNo=101520000002;rpNo=000000000002;sequenceRpno=001;sysDate=25520917;forBranch=101;tempPolicyNo=00000002");
		String out = Exits.run(P + "ReCheckCredit");
		// The counter restarts within each branch, so the one matching row of branch 101 is
		// printed as i = 1.
		assertTrue(out, out.contains(" -------- i = 1 forBranch : 101 SN. 101520000001 PolNo. 00000001"));
		// The second row's submit number must not appear anywhere in the output.
		assertFalse(out, out.contains("101520000002"));
	}

	// A month's old voucher file is copied into a new one with its status date cleared.
	@Test
	public void oldVoucherFileIsReformatted() throws Exception {
		// The new file's key is submitNo, typeOfPolicy and payStatus, as the lookups below show:
		// 101690000002 + I + N.
		Rows.put("oldsummaryvoucher6901@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=P;commission=0000000100;recordStatus=C;userID=0000001",
			"submitNo=101690000002;typeOfPolicy=I;payStatus=N;commission=0000000200;recordStatus=N;userID=0000002");
		Exits.run(P + "ReformatSummaryvoucheYY", "6901");
		// Both rows are copied, whatever their recordStatus.
		assertEquals(2, Masic.opens("summaryvoucher6901@cbranch").fileSize());
		assertEquals("0000000200", Rows.get("summaryvoucher6901@cbranch", "101690000002IN", "commission"));
		// recordStatusDate comes out zero-filled in the copy, including for the row with
		// recordStatus C.
		assertEquals("00000000", Rows.get("summaryvoucher6901@cbranch", "101690000001OP", "recordStatusDate"));
		// Without the month argument the script ends with exit 1.
		assertTrue(Exits.run(P + "ReformatSummaryvoucheYY").endsWith("exit 1"));
	}

	// A day's submit errors are copied to that day's own file.
	@Test
	public void daysSubmitErrorsGoToTheirOwnFile() throws Exception {
		// The last field of the first row matches the day passed below; the second row's does not.
		Data.put("submiterror@cbranch", "01|101690000001|00000001|000001|000000000001|25690210",
			"02|101690000002|00000002|000001|000000000002|25690211");
		Exits.run(P + "RteBuildSubmitErrorYYYYMMDD", "25690210");
		// Only the row of the day asked for is copied.
		assertEquals(1, Masic.opens("submiterror25690210@cbranch").fileSize());
		// The key is the error code padded with spaces to six characters, followed by the submit
		// number.
		assertEquals("00000001", Rows.get("submiterror25690210@cbranch", "01    101690000001", "policyNo"));
	}

	// Errors of code 01 give the receipt of their policy and period the submit number.
	@Test
	public void errorCode01PutsTheSubmitNoOnTheReceipt() throws Exception {
		// Two code-01 errors and one code-02 error; the second 01 error's period is 0101.
		Data.put("submiterror@cbranch", "01|101690000001|00000001|000001|000000000001|25690210",
			"01|101690000002|00000002|0101|000000000002|25690210", "02|101690000003|00000003|000001|000000000003|25690210");
		// irctrl holds the receipts of the first 01 error and of the code-02 error.
		Rows.put("irctrl@receipt", "rpNo=000000000001;policyNo=00000001;payPeriod=000001",
			"rpNo=000000000003;policyNo=00000003;payPeriod=000001");
		// The second 01 error's receipt is held in orctrl instead, under the same period 0101.
		Rows.put("orctrl@receipt", "rpNo=000000000002;policyNo=00000002;payPeriod=0101");
		// wrctrl is built empty, so no error's receipt is found there.
		Masic.build("wrctrl@receipt");
		Exits.run(P + "RteChangeSubmitNo");
		// The code-01 error whose receipt is in irctrl gets its submit number written there.
		assertEquals("101690000001", Rows.get("irctrl@receipt", "000000000001", "submitNo"));
		// The other code-01 error's receipt is found in orctrl and updated there.
		assertEquals("101690000002", Rows.get("orctrl@receipt", "000000000002", "submitNo"));
		// The code-02 error's receipt keeps a blank, 12-space submitNo.
		assertEquals("            ", Rows.get("irctrl@receipt", "000000000003", "submitNo"));
	}
}
