/*
 * Checks the report classes that list cheques for the branch screens. Each test runs a report
 * through Rpt.run, which calls makeReport with the class name, "rptbranch", a temporary name and
 * the screen's parameters. Rpt.run then requires report status 1 and returns the written file as
 * text. The tests judge that file by its length, by its row count at a fixed row width, or by its
 * opening characters. The setup runs before every test and adds records that several tests share:
 * a sale cheque, a waiting cheque bound for branch 005, and a status M cheque.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;

/** The screens' searches of cheques, written to a file as FileMaker runs them. */
public class ChequeSearchTest
{
	/**
	 * Runs before each test. ChequeReportTest's setup goes first, so the files and records added
	 * below sit on top of its data.
	 */
	@Before
	public void home() throws Exception
	{
		new ChequeReportTest().home();
		// Each of these names goes to Data.put without rows, unlike the Data.put calls elsewhere
		// that also pass rows.
		String[] files = {"ulipdsubmit@unitlink", "unitlink@unitlink", "uldsubmit@universal", "attachcheque@cbranch",
			"salecheq@cbranch", "employee@srvpayroll", "name@srvpayroll", "person@sales", "oldperson@sales"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		// SearchHistoryNetCheque reads this sale cheque for citizen 3100000000001. Its bank 014
		// and account 5550001 are what the report's row carries right after the submit number
		// SN0000000001.
		Rpt.rec("salecheq@cbranch", "citizenID=3100000000001", "bankCode=014", "accountNo=5550001", "branch=001", "netAmount=900");
		// This cheque of 700 is submitted on 25690112 for branch 005 by a flag-2 payer named MR
		// OUT. The bound-cheque search's row starts with "005MR OUT". The month count shows it in
		// its last column as 1 and 700.00.
		Rpt.rec("cheque@cbranch", "branch=001", "forBranch=005", "bankCode=006", "accountNo=1", "chequeNo=1", "paymentID=CL6900000031",
			"status=N", "statusDate=25690112", "submitSysDate=25690112", "payerFlag=2", "payerFirstName=MR OUT", "amount=700",
			"submitNo=SN0000000001");
		// This cheque has status M and no dates. The pay-in-date search finds it by its payment ID
		// CL6900000032.
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=007", "accountNo=1", "chequeNo=1", "paymentID=CL6900000032",
			"status=M", "amount=800");
	}

	/**
	 * Counts rows the way ChequeReportTest does for the given row width, so both test classes
	 * measure a report alike.
	 */
	static int rows(String out, int width)
	{
		return ChequeReportTest.rows(out, width);
	}

	@Test
	public void branchChequesOfADayAreListed() throws Exception
	{
		Data.put("brachq@accountbranch");
		Rpt.rec("brachq@accountbranch", "branch=001", "chequeDate=25690110", "chequeNo=0000555", "policyNo=10000001",
			"amount=2500", "chequeStatus=Y");
		// The row starts with the branch and then the cheque date, giving "00125690110".
		String out = Rpt.run("rte.bl.branch.cheque.SearchBraChequeByFile", "001", "25690110");
		assertEquals(1, rows(out, 227));
		assertTrue(out.startsWith("00125690110"));
		// The "1" variant of the report gives the same single row of width 227.
		assertEquals(1, rows(Rpt.run("rte.bl.branch.cheque.SearchBraChequeByFile1", "001", "25690110"), 227));
		// A day with no cheques produces an empty file, not a file with only a header.
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.SearchBraChequeByFile", "001", "25690111").length());
	}

	@Test
	public void chequesBoundForAnotherBranchAndWaitingAreListedWithTheirPayer() throws Exception
	{
		// The range 25690101 to 25690131 includes the 25690112 submit date of the cheque for
		// branch 005.
		String out = Rpt.run("rte.bl.branch.cheque.SearchChequeBoundByFile", "001", "25690101", "25690131");
		assertEquals(431, out.length());
		assertTrue(out.startsWith("005MR OUT"));
		// Ending the range on 25690111 leaves out the submit on 25690112, so the file is empty.
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.SearchChequeBoundByFile", "001", "25690101", "25690111").length());
	}

	@Test
	public void manuallyDepositedChequesWaitingForPayIn() throws Exception
	{
		String out = Rpt.run("rte.bl.branch.cheque.SearchChequePayInDateByFile", "001", "25690110");
		assertEquals(88, out.length());
		// The status M cheque appears after the start of the output, not in its first characters.
		assertTrue(out.indexOf("CL6900000032") > 0);
	}

	@Test
	public void payInOfADayListsEachPolicyOfItsCheques() throws Exception
	{
		String out = Rpt.run("rte.bl.branch.cheque.SearchChequeWithPayInByFile", "001", "25690110");
		assertEquals(3, rows(out, 203));
		assertTrue(out.indexOf("D0001A0000001") > 0);
	}

	@Test
	public void historyOfAnAgentsNetChequesComesFromTheAccountOfHisSaleCheque() throws Exception
	{
		String out = Rpt.run("rte.bl.branch.cheque.SearchHistoryNetCheque", "001", "3100000000001");
		// One row of width 155 is expected, and it begins with the submit number followed by the
		// sale cheque's bank and account.
		assertEquals(1, rows(out, 155));
		assertTrue(out.startsWith("SN00000000010145550001"));
		// A citizen ID with no sale cheque gives an empty file.
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.SearchHistoryNetCheque", "001", "3100000000009").length());
		// These two cheques of citizen 3100000000007 carry no branch and differ in payer flag, 2
		// and 1. The full history of that citizen lists only one row.
		Rpt.rec("cheque@cbranch", "bankCode=008", "accountNo=1", "chequeNo=1", "paymentID=CL6900000041", "citizenID=3100000000007",
			"payerFlag=2", "amount=50");
		Rpt.rec("cheque@cbranch", "bankCode=008", "accountNo=1", "chequeNo=2", "paymentID=CL6900000042", "citizenID=3100000000007",
			"payerFlag=1", "amount=60");
		out = Rpt.run("rte.bl.branch.cheque.SearchHistoryFullCheque", "001", "3100000000007");
		assertEquals(1, rows(out, 153));
		// The row begins with bank 008 and account 1.
		assertTrue(out.startsWith("0081"));
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.SearchHistoryFullCheque", "001", "3100000000009").length());
	}

	@Test
	public void salesChequesOfAMonthAreCountedPerBranch() throws Exception
	{
		// The expected row gives branch 001, a count of 2 totalling 1000.00, two empty columns,
		// and 1 cheque of 700.00.
		assertEquals("0012  1000.00     0  0.00        0  0.00        1  700.00      ", Rpt.run("rte.bl.branch.cheque.SearchSalesUseChequeOfMonthByFile", "001", "256901"));
	}

	@Test
	public void aSalesChequeWithBlankStatusCountsOnlyInTheMonthsTotal() throws Exception
	{
		// This cheque of 50 has a blank status and a submit date inside 256901.
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=008", "accountNo=1", "chequeNo=1", "paymentID=CL6900000051",
			"submitSysDate=25690114", "payerFlag=2", "amount=50");
		// Against the row without the blank-status cheque, the count goes from 2 to 3 and the
		// total from 1000.00 to 1050.00. The last column stays at 1 and 700.00.
		assertEquals("0013  1050.00     0  0.00        0  0.00        1  700.00      ", Rpt.run("rte.bl.branch.cheque.SearchSalesUseChequeOfMonthByFile", "001", "256901"));
	}

	@Test
	public void dishonouredChequesOfAMonthListTheirPoliciesAndSettlement() throws Exception
	{
		String out = Rpt.run("rte.bl.branch.cheque.SearchXNChequeByFile", "001", "256901");
		assertEquals(5, rows(out, 330));
		assertTrue(out.indexOf("MR A    200") > 0);
		// The Test variant writes wider rows, 357 against 330, but the same 5 rows.
		assertEquals(5, rows(Rpt.run("rte.bl.branch.cheque.SearchXNChequeByFileTest", "001", "256901"), 357));
		// A cheque whose submit is only in ulipdsubmit shows that submit's policy.
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=008", "accountNo=1", "chequeNo=0024102", "paymentID=CL6900000041",
			"status=N", "submitSysDate=25690113", "submitNo=SL0000000021");
		// The cheque's submit SL0000000021 exists only here. This row makes its temporary policy
		// 70024121 appear and raises the count from 5 to 6.
		Rpt.rec("ulipdsubmit@unitlink", "submitNo=SL0000000021", "rpNo=1", "payStatus=N", "tempPolicyNo=70024121");
		out = Rpt.run("rte.bl.branch.cheque.SearchXNChequeByFileTest", "001", "256901");
		assertEquals(6, rows(out, 357));
		assertTrue(out, out.indexOf("70024121") > 0);
		// Branch 002 in month 256902 has no dishonoured cheques, so the file is empty.
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.SearchXNChequeByFile", "002", "256902").length());
	}

	@Test
	public void postDatedChequesAndCreditsWaitingToBeTakenListByTheirSequence() throws Exception
	{
		String[] files = {"chqtmp@cbranch", "pcheque@cbranch", "wrctrl@receipt", "credittmp@cbranch", "pcredit@cbranch"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		// The held row and the pcheque row below share payment ID PC6900000001, which pairs them
		// for the control report.
		Rpt.rec("chqtmp@cbranch", "branch=001", "seqNo=2569000001", "typeOfPolicy=W", "paymentID=PC6900000001", "policyNo=10000001",
			"payPeriod=256901", "rpNo=RP1", "postChqDate=25690120", "status=N");
		Rpt.rec("pcheque@cbranch", "branch=001", "paymentID=PC6900000001", "bankCode=014", "accountNo=5550001", "chequeNo=0000777",
			"status=N", "amount=450", "chequeDate=25690120", "branchName=SILOM");
		Rpt.rec("credittmp@cbranch", "branch=001", "seqNo=2569000001", "typeOfPolicy=W", "paymentID=PR6900000001", "policyNo=10000001",
			"payPeriod=256901", "rpNo=RP1", "creditPremium=600");
		// One row of width 165 is expected. It has sequence 2569000001, bank 014, account 5550001
		// padded to 16 characters, cheque 0000777 padded to 10, date 25690120, and amount 450.
		String out = Rpt.run("rte.bl.branch.cheque.SearchPChequeCtrlByFile", "001", "25690120");
		assertEquals(1, rows(out, 165));
		assertTrue(out.startsWith("25690000010145550001         0000777   25690120450"));
		// No held cheque falls on 25690121.
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.SearchPChequeCtrlByFile", "001", "25690121").length());
		// A row whose cheque was taken in shows that cheque's branch name, not the pre-cheque row's before it.
		Rpt.rec("chqtmp@cbranch", "branch=001", "seqNo=2569000001", "typeOfPolicy=W", "paymentID=PC6900000002", "policyNo=10000002",
			"rpNo=RP2", "status=Y");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550002", "chequeNo=0000778", "paymentID=PC6900000002",
			"branchName=BANGRAK");
		// The pre-cheque search returns 674 characters, which is two rows of 337. The second row,
		// from offset 337, carries BANGRAK.
		out = Rpt.run("rte.bl.branch.cheque.SearchPreChequeByFile", "2569000001", "S", "001");
		assertEquals(674, out.length());
		assertTrue(out.startsWith("2569000001PC6900000001RP1"));
		assertTrue(out, out.substring(337).indexOf("BANGRAK") > 0);
		Rpt.rec("pcredit@cbranch", "branch=001", "paymentID=PR6900000001", "reference=10000001");
		Rpt.rec("pcreditremark2569@cbranch", "branch=001", "seqNo=2569000001", "remark=CARDS OF MONDAY");
		// The credit search returns the credit row together with the remark stored under the same
		// branch and sequence number.
		out = Rpt.run("rte.bl.branch.cheque.SearchPreCreditByFile", "2569000001", "S", "001");
		assertEquals(516, out.length());
		assertTrue(out.startsWith("2569000001PR6900000001RP1"));
		assertTrue(out.indexOf("CARDS OF MONDAY") > 0);
	}

	@Test
	public void clearingLoadsTheDaysChequesOrOneChequeWithAllItsPayments() throws Exception
	{
		Data.put("chequechange@cbranch");
		// Mode 1 takes a branch and a date. Each row of width 72 starts with branch, date, bank,
		// account padded to 16 and cheque number padded to 10.
		String out = Rpt.run("rte.bl.branch.cheque.clearing.BlRteLoadCheque", "1", "001", "25690110");
		assertEquals(2, rows(out, 72));
		assertTrue(out.startsWith("001256901100145550001         0000123   X25690110"));
		// Mode 2 takes bank, account and cheque number as separate padded values and gives that
		// one cheque.
		out = Rpt.run("rte.bl.branch.cheque.clearing.BlRteLoadCheque", "2", "001", "014", "5550001         ", "0000123   ");
		assertEquals(1, rows(out, 72));
		// LoadChequeByFile takes the same cheque as one 29-character key: 3 for the bank, 16 for
		// the account and 10 for the cheque number.
		out = Rpt.run("rte.bl.branch.cheque.clearing.LoadChequeByFile", "1", "001", "014" + "5550001         " + "0000123   ");
		assertEquals(210, out.length());
		assertTrue(out.indexOf("SN6900000001SN0000000001") > 0);
	}

	@Test
	public void paymentsOfADateRangeLeaveOutCommissionRows() throws Exception
	{
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000011", "rpNo=11", "sysDate=25690112", "paymentType=2", "submitBranch=001",
			"paymentID=CL6900000011");
		// This submit has current status P over original B and is left out of the result.
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000012", "rpNo=12", "sysDate=25690112", "currentStatus=P", "originalStatus=B");
		// This submit's date, 25690120, falls outside 25690112 to 25690115.
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000013", "rpNo=13", "sysDate=25690120");
		// Only SN0000000011 is written. Its row holds the date, submit number, rp number padded to
		// 12, payment type, branch and payment ID.
		assertEquals("25690112SN0000000011" + "11          2  001CL6900000011", Rpt.run("rte.bl.branch.cheque.special.LoadPaymentByFile", "25690112", "25690115"));
	}
}
