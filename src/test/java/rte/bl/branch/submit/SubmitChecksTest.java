/*
 * Exercises the branch submit checks by seeding rows with Rows.put and running each check as a
 * report (ReportRun), as a program whose printout and exit are captured (Exits), as a local task
 * (LocalTask) or as a direct CheckMasterFile call. Each test then reads back the printout, the
 * report rows or the files the check writes.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import manit.Masic;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.rteutility.LocalTask;

public class SubmitChecksTest {

	/**
	 * JUnit runs this before every test; each test then lays down its own rows with Rows.put.
	 */
	@Before
	public void setUp() throws Exception {
		Data.freshHome();
	}

	// The cancelled submits of a branch's day come from both voucher files, a row per policy type; the other report lists every voucher row of the day.
	@Test
	public void cancelledSubmitsOfADayFromBothVoucherFiles() throws Exception {
		// Submits 000001 and 000002 share branch 101 and day 25690215; submit 000003 is of the
		// next day and must not appear.
		String v = "submitBranch=101;submitDate=25690215;";
		Rows.put("summaryvoucher@cbranch", v + "submitNo=101690000001;typeOfPolicy=O;recordStatus=C;userID=0000001",
			v + "submitNo=101690000001;typeOfPolicy=I;recordStatus=C;userID=0000001",
			v + "submitNo=101690000002;typeOfPolicy=O;recordStatus=N;userID=0000002",
			"submitBranch=101;submitDate=25690216;submitNo=101690000003;recordStatus=C;userID=0000003");
		Rows.put("ulsummaryvoucher@universal", v + "submitNo=101690000004;recordStatus=C;userID=0000004");
		assertEquals("1", ReportRun.run("rte.bl.branch.submit.CancelSubmitByFile", "101", "25690215"));
		// Each expected piece is userID then submitNo. Both policy-type rows of submit 000001 come
		// out, and so does the UL row 000004. Submit 000002 (status N) and submit 000003 (another
		// day) add nothing.
		assertEquals("0000001101690000001" + "0000001101690000001" + "0000004101690000004", ReportRun.rows());
		assertEquals("1", ReportRun.run("rte.bl.branch.submit.SubmitCancelByFile", "101", "25690215"));
		// Only summaryvoucher rows appear: submit 000001 twice and 000002 once. The UL file's
		// 000004 is absent, and so is the next day's 000003.
		assertEquals("101690000001101690000001101690000002", ReportRun.rows());
	}

	// Only the day's rows paid on the one fixed pay date are counted.
	@Test
	public void dateCheckCountsTheDaysRowsOfTheFixedPayDate() throws Exception {
		Rows.put("dsubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;sysDate=25531205;payDate=25531204",
			"submitNo=101690000001;rpNo=000000000002;sysDate=25531205;payDate=25531203",
			"submitNo=101690000002;rpNo=000000000003;sysDate=25531206;payDate=25531204");
		// Row 1 alone matches both sysDate 25531205 and payDate 25531204. Row 2 has another
		// payDate and row 3 another sysDate, hence num = 1.
		String out = Exits.run("rte.bl.branch.submit.CheckDateSubmit", "25531205");
		// The printed line joins submitNo 101690000001 with payDate 25531204.
		assertTrue(out, out.contains("SubmitNo. 10169000000125531204 sysDate :25531205") && out.contains(" num = 1"));
		// Run with no date, the program still ends with exit 0.
		assertTrue(Exits.run("rte.bl.branch.submit.CheckDateSubmit").endsWith("exit 0"));
	}

	// A receipt whose period the master has reached is logged as posted in fnapayerror.
	@Test
	public void receiptAlreadyPostedToTheMasterIsLogged() throws Exception {
		Rows.put("irctrl@receipt", "rpNo=000000000001;policyNo=00000001;payPeriod=000003;submitBranch=101;sysDate=25690215",
			"rpNo=000000000002;policyNo=00000002;payPeriod=000003;submitBranch=101;sysDate=25690215");
		Rows.put("indmast@mstpolicy", "policyNo=00000001;payPeriod=000003", "policyNo=00000002;payPeriod=000002");
		// Empty master and receipt files that the check may open.
		Masic.build("ordmast@mstpolicy");
		Masic.build("orctrl@receipt");
		// Receipt 1's period 000003 equals its policy's master period 000003, so it counts as
		// posted. Receipt 2's period 000003 is past the master's 000002, so it does not.
		assertTrue(new CheckMasterFile().checkFile("I", "000000000001"));
		assertFalse(new CheckMasterFile().checkFile("I", "000000000002"));
		Exits.run("rte.bl.branch.submit.CheckMasterFile", "I", "000000000002");
		// The log key is branch 101, sysDate, type I, rpNo and policyNo. Receipt 1's entry holds
		// period 000003, and no row is keyed by receipt 2.
		assertEquals("000003", Rows.get("fnapayerror@cbranch", "10125690215I00000000000100000001", "payPeriod"));
		assertNull(Rows.get("fnapayerror@cbranch", "10125690215I000000000002", "payPeriod"));
	}

	// A new-business row whose policy now belongs to another seller is logged with the master's seller.
	@Test
	public void salesChangeLogsTheMastersSeller() throws Exception {
		String s = "submitNo=101690000001;typeOfPolicy=O;originalStatus=N;ownerSalesID=S000000001;";
		// Rows 1 and 2 are paid (P); row 3 shares row 1's policy but stands in E.
		Rows.put("dsubmit@cbranch", s + "rpNo=000000000001;sequenceRpno=001;currentStatus=P;tempPolicyNo=00000001",
			s + "rpNo=000000000002;sequenceRpno=001;currentStatus=P;tempPolicyNo=00000002",
			s + "rpNo=000000000003;sequenceRpno=001;currentStatus=E;tempPolicyNo=00000001");
		// Policy 1's master seller S000000009 differs from the row owner S000000001; policy 2's
		// does not.
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;salesID=S000000009", "policyNo=00000002;salesID=S000000001");
		Exits.run("rte.bl.branch.submit.CheckSalesMaster", "101690000001");
		// Keyed by submitNo, rpNo and sequenceRpno, and holding the master's seller, not the
		// owner's.
		assertEquals("S000000009", Rows.get("dsubmitsalechange@cbranch", "101690000001000000000001001", "salesID"));
		// Row 2 (same seller) and row 3 (status E) add nothing, leaving one row.
		assertEquals(1, Masic.opens("dsubmitsalechange@cbranch").fileSize());
	}

	// A day's voucher is flagged when its first row is a first-period B row of the branch, paid R.
	@Test
	public void submitCheckPrintsFirstPeriodBouncedRows() throws Exception {
		String v = "submitBranch=101;submitDate=25690215;typeOfPolicy=O;";
		Rows.put("summaryvoucher@cbranch", v + "submitNo=101690000001", v + "submitNo=101690000002");
		String d = "submitBranch=101;sysDate=25690215;currentStatus=B;payStatus=R;";
		// The two rows differ in payPeriod (010001 against 020001), so that field alone decides
		// which voucher is flagged.
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;payPeriod=010001;reference=00000001",
			d + "submitNo=101690000002;rpNo=000000000002;payPeriod=020001;reference=00000002");
		String out = Exits.run("rte.bl.branch.submit.CheckSubmit", "101", "25690215");
		// The flagged line joins submitNo and the row's reference.
		assertTrue(out, out.contains("********101690000001 00000001"));
		assertFalse(out, out.contains("00000002"));
	}

	// Each row of a day's submit is true unless its receipt stands in a status other than B, P or E.
	@Test
	public void summaryPaymentCheckTellsUnpaidReceipts() throws Exception {
		// Files the check reads, built empty so each lookup finds an existing file with no rows.
		String[] empty = {"ulsummaryvoucher@universal", "uldsubmit@universal", "ulcdsubmit@universal", "ulipsummaryvoucher@unitlink",
			"ulipdsubmit@unitlink", "ulipcdsubmit@unitlink", "cdsubmit@cbranch", "acnewcase@accountbranch", "dsmtrainee@cbranch",
			"cancelcocheque@cbranch", "irctrl@receipt", "wrctrl@receipt", "trpctrl@receipt"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("summaryvoucher@cbranch", "submitBranch=101;submitDate=25690215;userID=0000001;recordStatus=N;"
			+ "submitNo=101690000001;typeOfPolicy=O;payStatus=P;fyPremium=000001000");
		String d = "submitNo=101690000001;typeOfPolicy=O;payStatus=P;sequenceRpno=001;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001", d + "rpNo=000000000002");
		// Receipt 1 stands in P, receipt 2 in N.
		Rows.put("orctrl@receipt", "rpNo=000000000001;currentStatus=P", "rpNo=000000000002;currentStatus=N");
		// Arguments are branch, submit date, "0000000" and a second date.
		String out = Exits.run("rte.bl.branch.submit.CheckSummaryPayment", "101", "25690215", "0000000", "25690215");
		// Receipt 1 (P) is true; receipt 2 (N) is false.
		assertTrue(out, out.contains("rpNo--------000000000001..............true"));
		assertTrue(out, out.contains("rpNo--------000000000002<<<<<<<<<<<<<<< false"));
	}

	// Deleting a run of receipts takes their rider rows and print-queue entries with them.
	@Test
	public void deletingReceiptsTakesRidersAndPrintQueue() throws Exception {
		Rows.put("orctrl@receipt", "rpNo=000000000001;policyNo=00000001;payPeriod=000001",
			"rpNo=000000000002;policyNo=00000002;payPeriod=000001", "rpNo=000000000003;policyNo=00000003;payPeriod=000001");
		Rows.put("rprider@receipt", "rpNo=000000000001;seqNo=1", "rpNo=000000000001;seqNo=2", "rpNo=000000000003;seqNo=1");
		Rows.put("rpprintqueue@bra101app", "printFlag=0;typeOfPolicy=O;policyNo=00000002;payPeriod=000001;rpNo=000000000002");
		// Deletes receipts 000000000001 and 000000000002 of type O at branch 101; status 0 means
		// the task ended normally.
		assertEquals(0, LocalTask.exec("rte.bl.branch.submit.DeleteReceiptNo",
			new String[] {"101", "O", "000000000001", "000000000002"}).status());
		// Only receipt 3 is left.
		assertEquals(1, Masic.opens("orctrl@receipt").fileSize());
		// Both rider rows of receipt 1 go; receipt 3's row stays.
		assertEquals(1, Masic.opens("rprider@receipt").fileSize());
		// The queue row of receipt 2 is removed.
		assertEquals(0, Masic.opens("rpprintqueue@bra101app").fileSize());
	}
}
