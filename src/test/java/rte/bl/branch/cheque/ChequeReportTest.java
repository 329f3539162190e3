/*
 * Runs the branch cheque reports as text made of equal-length rows and counts the rows. Each test
 * calls a report class through Rpt.run with a branch and one date or a date range. The rows helper
 * counts the rows and fails when the output length is not a whole number of rows. The @Before step
 * sets the date and writes a shared day, 25690110: two cheques of branch 001 and one of branch
 * 002. Its dsubmit rows give SN0000000001 two policies and SN0000000002 one. Tests add their own
 * cheque, adjustment, unit-link and master rows on top of these.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.support.DateInfo;

/** Reports of the cheques a branch took in, as FileMaker runs them. */
public class ChequeReportTest
{
	@Before
	public void home() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690115");
		Data.put("dsubmit@cbranch");
		Data.put("cheque@cbranch");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=SN6900000001",
			"submitNo=SN0000000001", "submitSysDate=25690110", "sysDate=25690110", "status=X", "amount=300", "chequeDate=25690110", "citizenID=3100000000001", "payerFlag=1",
			"payerFirstName=SOMCHAI");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000124", "paymentID=SQ6900000002",
			"submitNo=SN0000000002", "submitSysDate=25690110", "sysDate=25690110", "status=X", "amount=100", "chequeDate=25690101");
		Rpt.rec("cheque@cbranch", "branch=002", "bankCode=014", "accountNo=5550001", "chequeNo=0000125", "paymentID=SN6900000003",
			"submitNo=SN0000000003", "submitSysDate=25690110", "sysDate=25690110", "status=X");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "rpNo=1", "tempPolicyNo=A0000001", "payPeriod=256901", "premium=200",
			"reference=MR A", "ownerDepositNo=D0001");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "rpNo=2", "tempPolicyNo=A0000002", "payPeriod=256901", "premium=100",
			"reference=MR B");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000002", "rpNo=3", "tempPolicyNo=A0000003", "payPeriod=256901", "premium=100");
	}

	/**
	 * Empty output passes the check and counts as zero rows. A width of 0 throws
	 * ArithmeticException.
	 */
	public static int rows(String out, int width)
	{
		assertEquals(0, out.length() % width);
		return out.length() / width;
	}

	@Test
	public void chequesOfADayListOneRowPerPolicyTheyPaid() throws Exception
	{
		// Branch 001 on the shared day gives one 216-character row per policy: two for
		// SN0000000001 and one for SN0000000002. The second policy of a submit is listed too. The
		// sys-date variant gives the same three, and a day without cheques gives empty output.
		String out = Rpt.run("rte.bl.branch.cheque.RteReportChequeDateByFile", "001", "25690110");
		assertEquals(3, rows(out, 216));
		assertTrue(out.indexOf("A0000002") > 0);
		out = Rpt.run("rte.bl.branch.cheque.RteReportChequeSysDateByFile", "001", "25690110");
		assertEquals(3, rows(out, 216));
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.RteReportChequeSysDateByFile", "001", "25690111").length());
	}

	@Test
	public void clearingReportListsCounterChequesAloneAndReprintsWithTheirPolicies() throws Exception
	{
		// Only the SQ payment's cheque is listed, on one 219-character row with its payment ID and
		// its submit's policy A0000003. The SN cheque of the same branch and day is not listed.
		String out = Rpt.run("rte.bl.branch.cheque.RteReportClearingChequeSysDate", "001", "25690110");
		assertEquals(1, rows(out, 219));
		assertTrue(out.indexOf("A0000003") > 0);
		assertTrue(out.indexOf("SQ6900000002") > 0);
	}

	@Test
	public void payInReportNamesThePoliciesOfTheDaysChequesAndItsDatedCounterCheques() throws Exception
	{
		Data.put("ulipdsubmit@unitlink");
		// This submit exists only in ulipdsubmit. Its name is reached through unitlink's nameID
		// and then name@mstperson, joined as first name, space, last name.
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000126", "paymentID=SN6900000004",
			"submitNo=SN0000000004", "submitSysDate=25690110", "sysDate=25690110", "status=X", "amount=400", "chequeDate=25690110");
		Rpt.rec("ulipdsubmit@unitlink", "submitNo=SN0000000004", "rpNo=4", "tempPolicyNo=10000004", "payPeriod=256901");
		Rpt.rec("unitlink@unitlink", "policyNo=10000004", "nameID=N000000004");
		Rpt.rec("name@mstperson", "nameID=N000000004", "firstName=SUDA", "lastName=DEE");
		Data.put("address@mstperson");
		// The report gives four 207-character rows. Besides the unit-link name, they carry
		// SN0000000001's dsubmit reference and ownerDepositNo.
		String out = Rpt.run("rte.bl.branch.cheque.RteReportPayInChequeSysDate", "001", "25690110");
		assertEquals(4, rows(out, 207));
		assertTrue(out.indexOf("SUDA DEE") > 0);
		assertTrue(out.indexOf("MR A") > 0);
		assertTrue(out.indexOf("D0001") > 0);
	}

	// A cheque taken in earlier and dated the report's day is paid in that day.
	@Test
	public void payInReportTakesTheDaysDatedChequesTakenEarlier() throws Exception
	{
		Data.put("ulipdsubmit@unitlink");
		Data.put("unitlink@unitlink");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000127", "paymentID=CL6900000007",
			"submitNo=SN0000000007", "submitSysDate=25690105", "sysDate=25690105", "status=X", "amount=700", "chequeDate=25690110");
		String out = Rpt.run("rte.bl.branch.cheque.RteReportPayInChequeSysDate", "001", "25690110");
		assertTrue(out, out.indexOf("CL6900000007") > 0);
	}

	@Test
	public void adjustmentsOfBouncedChequesListWithTheirChequeOverADateRange() throws Exception
	{
		// Adjustment files are named by year and month, and their sysDate holds only the day. So
		// 256901 with 12 and 20, and 256902 with 03, stand for 25690112, 25690120 and 25690203.
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "accountNo=7770001", "chequeNo=0000999", "paymentID=CL6900000005",
			"amount=500", "chequeDate=25690105", "payerFlag=1");
		Rpt.rec("adjustcheque256902@cbranch", "branch=001", "sysDate=03", "paymentID=CL6900000005", "submitNo=SN0000000001",
			"rpNo=1", "policyNo=A0000001", "payPeriod=256902", "amount=200");
		Rpt.rec("adjustcheque256901@cbranch", "branch=001", "sysDate=12", "paymentID=CL6900000005", "submitNo=SN0000000001",
			"rpNo=1", "policyNo=A0000001", "payPeriod=256901", "amount=200", "insuredName=MR A", "ownerDepositNo=D0001",
			"overamount=50", "userID=U01");
		Rpt.rec("adjustcheque256901@cbranch", "branch=001", "sysDate=20", "paymentID=CL6900000005", "submitNo=SN0000000001",
			"rpNo=2", "policyNo=A0000002", "payPeriod=256901", "amount=100", "ownerDepositNo=D0001");
		Rpt.rec("adjustcheque256901@cbranch", "branch=002", "sysDate=12", "paymentID=CL6900000003", "submitNo=SN0000000003");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000003", "rpNo= ");
		// Branch 001 from 25690101 to 25690115 takes only the day-12 adjustment. Its row starts
		// with that full date, then the cheque's bank code 002. Run over ALL branches to 25690131,
		// the report gives two rows.
		String out = Rpt.run("rte.bl.branch.cheque.BlReportAdjustChequeFile", "001", "25690101", "25690115");
		assertEquals(1, rows(out, 266));
		assertTrue(out.startsWith("25690112002"));
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.BlReportAdjustChequeFile", "ALL", "25690101", "25690131"), 266));
		// The bounce reports count by date. The whole of January holds days 12 and 20. Starting at
		// 25690113 leaves only day 20. Running to 25690205 adds February's day 03.
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.RteReportAdjustBounceCheque", "001", "25690101", "25690131"), 263));
		assertEquals(1, rows(Rpt.run("rte.bl.branch.cheque.RteReportAdjustBounceCheque", "001", "25690113", "25690131"), 263));
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.RteReportAdjustBounceCheque", "001", "25690113", "25690205"), 263));
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.SearchAdjustBounceChequeReport", "001", "25690101", "25690131"), 263));
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.SearchAdjustBounceChequeReport", "001", "25690113", "25690205"), 263));
		// Over 25690101 to 25690115, the 20-day report gives one 250-character row with the policy
		// and the cheque amount shown with two decimals.
		out = Rpt.run("rte.bl.branch.cheque.SearchAdjustBounceCheque20Day", "001", "25690101", "25690115");
		assertEquals(1, rows(out, 250));
		assertTrue(out.indexOf("A0000001") > 0);
		assertTrue(out, out.indexOf("500.00") > 0);
	}

	// Adjustments over a range of two months list every day of the range, not only its first day.
	@Test
	public void adjustmentsOverTwoMonthsListEveryDayOfTheRange() throws Exception
	{
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "accountNo=7770001", "chequeNo=0000999", "paymentID=CL6900000005",
			"amount=500");
		Rpt.rec("adjustcheque256901@cbranch", "branch=001", "sysDate=20", "paymentID=CL6900000005", "submitNo=SN0000000001",
			"rpNo=1", "policyNo=A0000001", "payPeriod=256901");
		Rpt.rec("adjustcheque256902@cbranch", "branch=001", "sysDate=03", "paymentID=CL6900000005", "submitNo=SN0000000001",
			"rpNo=1", "policyNo=A0000001", "payPeriod=256902");
		// The range 25690115 to 25690205 spans two monthly files. It must list 25690120 from the
		// first and 25690203 from the second.
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.BlReportAdjustChequeFile", "001", "25690115", "25690205"), 266));
	}

	// The adjustment reports take the adjustments of their first day, and a range into the next month.
	@Test
	public void adjustmentReportsTakeTheFirstDayAndARangeIntoTheNextMonth() throws Exception
	{
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "accountNo=7770001", "chequeNo=0000999", "paymentID=CL6900000005",
			"amount=500", "chequeDate=25690105");
		Rpt.rec("adjustcheque256901@cbranch", "branch=001", "sysDate=12", "paymentID=CL6900000005", "submitNo=SN0000000001",
			"rpNo=1", "policyNo=A0000001", "payPeriod=256901", "amount=200");
		Rpt.rec("adjustcheque256901@cbranch", "branch=001", "sysDate=20", "paymentID=CL6900000005", "submitNo=SN0000000001",
			"rpNo=2", "policyNo=A0000002", "payPeriod=256901", "amount=100");
		// A range starting on 25690112 must include that day, so both January rows count. From
		// 25690113 into February, the 20-day report keeps only day 20.
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.SearchAdjustBounceChequeReport", "001", "25690112", "25690131"), 263));
		assertEquals(1, rows(Rpt.run("rte.bl.branch.cheque.SearchAdjustBounceCheque20Day", "001", "25690113", "25690205"), 250));
	}

	/**
	 * Writes a branch 001 cheque, submitted and entered on 25690110. The bank code is the first
	 * thing on each report row, so the assertions use it to tell the rows apart.
	 */
	static void chq(String bank, String paymentID, String status, String link, String mprint) throws Exception
	{
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=" + bank, "accountNo=1", "chequeNo=1", "paymentID=" + paymentID,
			"status=" + status, "linkDishonourCheque=" + link, "mprint=" + mprint, "submitSysDate=25690110", "sysDate=25690110");
	}

	@Test
	public void chequesWaitingToClearLeaveOutPrintedOnesAndBouncesReplacedByCounterPayments() throws Exception
	{
		chq("021", "CL6900000021", "M", "", "");
		chq("022", "CL6900000022", "B", "CL6900000023", "");
		chq("023", "CL6900000023", "N", "", "");
		chq("024", "CL6900000024", "Q", "CL6900000025", "");
		chq("025", "CL6900000025", "Y", "", "");
		chq("026", "CL6900000026", "M", "", "E");
		// Only 021 (status M, unprinted) and 024 (status Q, linked to 025's status Y payment) are
		// listed, each on a 91-character row in that order. Left out are 022 (a B linked to 023),
		// the N and Y payments themselves, and 026 with mprint E.
		String out = Rpt.run("rte.bl.branch.cheque.ReportCPIBSubmitDateFile", "001", "25690101", "25690131");
		assertEquals(2, rows(out, 91));
		assertTrue(out.startsWith("021"));
		assertTrue(out.indexOf("024") == 91);
		// The search variant gives the same two cheques on 88-character rows. A range that starts
		// after the 25690110 submit date gives nothing.
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.SearchCPIBSubmitDateFile", "001", "25690101", "25690131"), 88));
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.SearchCPIBSubmitDateFile", "001", "25690111", "25690131").length());
	}

	@Test
	public void adjustmentsOfADayGoToTheBranchThatTookTheSubmit() throws Exception
	{
		Data.put("ulipdsubmit@unitlink");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "accountNo=7770001", "chequeNo=0000999", "paymentID=001690000005",
			"amount=500");
		// The adjustment is kept at branch 009, but the payment's dsubmit row names submitBranch
		// 001. So the row goes to branch 001 and carries the submit's sales ID, while branch 009
		// gets nothing.
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000005", "rpNo=RP5", "submitBranch=001", "paymentID=001690000005",
			"premium=500", "ownerSalesID=S005", "tempPolicyNo=A0000005");
		Rpt.rec("adjustcheque256901@cbranch", "branch=009", "sysDate=12", "paymentID=001690000005", "submitNo=SN0000000005",
			"rpNo=RP5", "policyNo=A0000005", "payPeriod=256901");
		String out = Rpt.run("rte.bl.branch.cheque.BlReportSubmitBranchAdjustChequeFile", "001", "25690112", "01");
		assertEquals(1, rows(out, 266));
		assertTrue(out.indexOf("S005") > 0);
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.BlReportSubmitBranchAdjustChequeFile", "009", "25690112", "01").length());
	}

	// Two adjustments of one payment on the day both list the payment's cheque.
	@Test
	public void adjustmentsOfADaySharingAPaymentBothListItsCheque() throws Exception
	{
		Data.put("ulipdsubmit@unitlink");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=002", "accountNo=7770001", "chequeNo=0000999", "paymentID=001690000005",
			"amount=500", "chequeDate=25690105");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000005", "rpNo=RP5", "submitBranch=001", "paymentID=001690000005",
			"premium=300", "tempPolicyNo=A0000005");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000005", "rpNo=RP6", "submitBranch=001", "paymentID=001690000005",
			"premium=200", "tempPolicyNo=A0000006");
		Rpt.rec("adjustcheque256901@cbranch", "branch=001", "sysDate=12", "paymentID=001690000005", "submitNo=SN0000000005",
			"rpNo=RP5", "policyNo=A0000005", "payPeriod=256901");
		Rpt.rec("adjustcheque256901@cbranch", "branch=001", "sysDate=12", "paymentID=001690000005", "submitNo=SN0000000005",
			"rpNo=RP6", "policyNo=A0000006", "payPeriod=256901");
		// The second row starts with the date and bank code 002. It holds the account padded to
		// 16, the cheque number padded to 10 and the cheque amount 500. So the cheque is repeated
		// for the second policy and not shown only on the first.
		String out = Rpt.run("rte.bl.branch.cheque.BlReportSubmitBranchAdjustChequeFile", "001", "25690112", "01");
		assertEquals(2, rows(out, 266));
		String second = out.substring(266);
		assertTrue(second, second.indexOf("A0000006") > 0);
		assertTrue(second, second.startsWith("25690112002") && second.indexOf("7770001         0000999   500") > 0);
	}

	@Test
	public void chequesSubmittedOnADayListTheirPoliciesWhereverTheSubmitWasKept() throws Exception
	{
		Data.put("ulipdsubmit@unitlink");
		Data.put("uldsubmit@universal");
		// On these 227-character rows the policy is followed directly by its premium, as in
		// A0000002100. TestSubmitSysDate gives the same three rows at 224 characters each.
		String out = Rpt.run("rte.bl.branch.cheque.RteTestSubmitSysDate", "001", "25690110");
		assertEquals(3, rows(out, 227));
		assertTrue(out.indexOf("A0000002100") > 0);
		assertEquals(3, rows(Rpt.run("rte.bl.branch.cheque.TestSubmitSysDate", "001", "25690110"), 224));
		// The output starts with the first cheque's bank, account padded to 16, and cheque number.
		out = Rpt.run("rte.bl.branch.cheque.RteLoadBySubmitSysDate", "001", "25690110");
		assertEquals(786, out.length());
		assertTrue(out.startsWith("0145550001         0000123"));
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.RteTestSubmitSysDate", "001", "25690111").length());
		// Loan cheques: the user who took the return or extension, from the files of the accounting date.
		String[] files = {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		// The extension policy's ordmast due date, 25691201, is expected in the output for
		// 25691211.
		Rpt.rec("ordmast@mstpolicy", "policyNo=10003107", "dueDate=25691201");
		Rpt.rec("cheque@cbranch", "branch=031", "bankCode=014", "accountNo=3100001", "chequeNo=0003103", "paymentID=LT6900003103",
			"submitNo=LT10003103", "submitSysDate=25691213", "virtualAmount=1200", "balance=0");
		Rpt.rec("cheque@cbranch", "branch=031", "bankCode=014", "accountNo=3100001", "chequeNo=0003107", "paymentID=LE6900003107",
			"submitNo=LE10003107", "submitSysDate=25691211", "virtualAmount=400", "balance=0");
		// The return row matches the LT cheque's date, 25691213, and the extension row matches the
		// LE cheque's date, 25691211. Each report day shows the user of its own loan cheque.
		Rpt.rec("lnrtrno25691215@srvservice", "policyNo=10003103", "returnDate=25691213", "userID=9003105");
		Rpt.rec("lnextno25691215@srvservice", "policyNo=10003107", "extendDate=25691211", "userID=9003107");
		out = Rpt.run("rte.bl.branch.cheque.RteTestSubmitSysDate", "031", "25691211");
		assertTrue(out, out.indexOf("9003107") > 0 && out.indexOf("25691201") > 0);
		assertTrue(Rpt.run("rte.bl.branch.cheque.TestSubmitSysDate", "031", "25691213").indexOf("9003105") > 0);
	}

	// A cheque whose submit has no dsubmit row, though a later submit has, lists its unit-link rows.
	@Test
	public void aChequeWhoseSubmitIsOnlyInTheUnitLinkFileListsItsUnitLinkPolicies() throws Exception
	{
		Data.put("uldsubmit@universal");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550009", "chequeNo=0000201", "paymentID=CL6900000201",
			"submitNo=SN0000000201", "submitSysDate=25690112", "sysDate=25690112", "amount=700");
		// Another submit has a dsubmit row, so the file is not empty, yet SN0000000201 exists only
		// in ulipdsubmit. One row lists the unit-link policy and its userID.
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000209", "rpNo=9", "tempPolicyNo=A0000209", "premium=100");
		Rpt.rec("ulipdsubmit@unitlink", "submitNo=SN0000000201", "rpNo=1", "tempPolicyNo=70000201", "typeOfPolicy=L",
			"payPeriod=256901", "premium=700", "userID=9000201");
		String out = Rpt.run("rte.bl.branch.cheque.RteTestSubmitSysDate", "001", "25690112");
		assertEquals(1, rows(out, 227));
		assertTrue(out, out.indexOf("70000201") > 0 && out.indexOf("9000201") > 0);
	}

	@Test
	public void chequesClearedOnADayListTheirReprintsAndLateClearedPolicies() throws Exception
	{
		// The clearing report for the shared day gives one 216-character row, holding A0000003.
		String out = Rpt.run("rte.bl.branch.cheque.TestClearingSysDate", "001", "25690110");
		assertEquals(1, rows(out, 216));
		assertTrue(out.indexOf("A0000003") > 0);
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000126", "paymentID=SN6900000007",
			"submitNo=SN0000000001", "submitSysDate=25690110", "sysDate=25690112", "status=X");
		// A second cheque for SN0000000001, entered on 25690112, gives that day two rows, one per
		// policy of the submit. 25690110 gives none.
		assertEquals(2, rows(Rpt.run("rte.bl.branch.cheque.TestClearSysDate", "001", "25690112"), 216));
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.TestClearSysDate", "001", "25690110").length());
	}

	@Test
	public void chequesTakenElsewhereForTheBranchsSubmitsListByPayDate() throws Exception
	{
		Data.put("ulipdsubmit@unitlink");
		Data.put("unitlink@unitlink");
		// SN0000000008 is paid for branch 005 on 25690110 and held by branch 002. SN0000000009 is
		// paid on 25690111, outside the day.
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000008", "rpNo=8", "forBranch=005", "payDate=25690110", "paymentType=2",
			"submitBranch=002", "paymentID=CL6900000008", "tempPolicyNo=A0000008", "premium=80", "typeOfPolicy=W");
		Data.put("whlmast@mstpolicy");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000009", "rpNo=9", "forBranch=005", "payDate=25690111", "paymentType=2",
			"submitBranch=002", "paymentID=CL6900000009", "tempPolicyNo=A0000009");
		Rpt.rec("cheque@cbranch", "branch=002", "bankCode=014", "accountNo=1", "chequeNo=8", "paymentID=CL6900000008",
			"submitNo=SN0000000008", "forBranch=005");
		Rpt.rec("cheque@cbranch", "branch=002", "bankCode=014", "accountNo=1", "chequeNo=9", "paymentID=CL6900000009",
			"submitNo=SN0000000009", "forBranch=005");
		// One 233-character row, for A0000008. Asking for 002, the branch that holds the rows,
		// gives nothing.
		String out = Rpt.run("rte.bl.branch.cheque.RteTestSubmitSysDateForBranch", "005", "25690110");
		assertEquals(1, rows(out, 233));
		assertTrue(out.indexOf("A0000008") > 0);
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.RteTestSubmitSysDateForBranch", "002", "25690110").length());
		// A branch with no dsubmit rows finds its unit-link rows by forBranch + payDate.
		Rpt.rec("ulipdsubmit@unitlink", "submitNo=SN0013401001", "rpNo=1", "forBranch=134", "payDate=25690110", "paymentType=3",
			"submitBranch=002", "paymentID=CL6900000134", "tempPolicyNo=70013401", "typeOfPolicy=L");
		Rpt.rec("ulipdsubmit@unitlink", "submitNo=SN0013501001", "rpNo=1", "forBranch=135", "payDate=25690110", "paymentType=3",
			"submitBranch=002", "paymentID=CL6900000135", "tempPolicyNo=70013501", "typeOfPolicy=L");
		Rpt.rec("cheque@cbranch", "branch=002", "bankCode=014", "accountNo=1", "chequeNo=135", "paymentID=CL6900000135",
			"submitNo=SN0013501001", "forBranch=135");
		// Branch 135 finds only its own unit-link policy, 70013501. Branch 134's row is not
		// listed.
		out = Rpt.run("rte.bl.branch.cheque.RteTestSubmitSysDateForBranch", "135", "25690110");
		assertEquals(1, rows(out, 233));
		assertTrue(out.indexOf("70013501") > 0);
	}
}
