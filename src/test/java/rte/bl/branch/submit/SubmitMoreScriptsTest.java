package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class SubmitMoreScriptsTest {

	static final String P = "rte.bl.branch.submit.";

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690615");
	}

	@After
	public void tearDown() {
		DateInfo.setDefaultDate(null);
	}

	// The card-fee print flag of 31 July 2552 goes back from F to N on the first such card row of each submit.
	@Test
	public void cardFeePrintFlagIsReset() throws Exception {
		Rows.put("dsubmit@cbranch", "submitNo=101520000001;rpNo=000000000001;sequenceRpno=001;sysDate=25520731;payDate=25520801;"
			+ "paymentType=7;submitBranch=101;paymentID=000000000001");
		String c = "branch=101;sysDate=25520731;paymentID=000000000001;status=N;printCRFee=F;";
		Rows.put("credit@cbranch", c + "reference=00000001", c + "reference=00000002");
		Exits.run(P + "RteUpdatePrintCRFee");
		assertEquals("N", Rows.get("credit@cbranch", "10125520731000000000001" + "00000001", "printCRFee"));
		assertEquals("F", Rows.get("credit@cbranch", "10125520731000000000001" + "00000002", "printCRFee"));
	}

	// Agent branches' rows of 1 June 2554 paid after a bounce are listed; non-agent branches are not.
	@Test
	public void bouncedThenPaidRowsOfAgentBranches() throws Exception {
		Rows.put("brafile@commontable", "branch=101;group=M", "branch=901;group=N");
		String d = "sequenceRpno=001;sysDate=25540601;currentStatus=P;originalStatus=B;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101540000001;rpNo=000000000001;submitBranch=101",
			d + "submitNo=901540000001;rpNo=000000000002;submitBranch=901");
		String out = Exits.run(P + "RunCheckSubmit");
		assertTrue(out, out.contains("branch :101 sysDate :25540601submitNo. : 101540000001"));
		assertFalse(out, out.contains("901540000001"));
	}

	// Branch 007's first-year policies not due in 2554 are listed; ordinary ones paid monthly are not.
	@Test
	public void firstYearPoliciesOfBranch007() throws Exception {
		String m = "branch=007;payPeriod=010001;policyStatus1=I;";
		Rows.put("ordmast@mstpolicy", m + "policyNo=00000001;mode=2;dueDate=25550101", m + "policyNo=00000002;mode=1;dueDate=25550101",
			m + "policyNo=00000003;mode=2;dueDate=25540101", "branch=008;payPeriod=010001;policyNo=00000004;mode=2;dueDate=25550101");
		String out = Exits.run(P + "RunGetPolicyNo", "ordmast");
		assertTrue(out, out.contains("policyNo.:00000001 mode :2 policyStatus1 :I"));
		assertFalse(out, out.contains("00000002") || out.contains("00000003") || out.contains("00000004"));
	}

	// A day's card and cheque payments are matched to their credit and cheque rows of that day.
	@Test
	public void daysCardAndChequePaymentsAreMatched() throws Exception {
		String d = "sequenceRpno=001;sysDate=25690610;submitBranch=101;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;paymentType=7;paymentID=000000000001;submitLinker=000000000000",
			d + "submitNo=101690000002;rpNo=000000000002;paymentType=2;paymentID=000000000002;submitLinker=101690000009",
			d + "submitNo=101690000003;rpNo=000000000003;paymentType=1;paymentID=000000000003;submitLinker=000000000000");
		Rows.put("credit@cbranch", "branch=101;submitBranch=101;sysDate=25690610;paymentID=000000000001;reference=00000001");
		Rows.put("cheque@cbranch", "branch=101;sysDate=25690610;paymentID=000000000002;chequeNo=0000001");
		String out = Exits.run(P + "RunUpdateCreditAndCheque", "25690615", "25690610", "25690610");
		assertTrue(out, out.contains("inner credit submitNo : 101690000001(-)-> key3->:101000000000001"));
		assertTrue(out, out.contains("cheque inner submitNo : 101690000002-101690000009-> key3->:101000000000002"));
		assertFalse(out, out.contains("101690000003"));
	}

	// A policy's submits of a period are looked up in this year's file and back through the years' files while they exist.
	@Test
	public void submitInformationWalksBackTheYearsFiles() throws Exception {
		String d = "sequenceRpno=001;tempPolicyNo=00000001;typeOfPolicy=O;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;payPeriod=000002", d + "submitNo=101690000002;rpNo=000000000002;payPeriod=000003");
		Rows.put("dsubmit68@cbranch", d + "submitNo=101680000001;rpNo=000000000003;payPeriod=000002");
		Rows.put("dsubmit66@cbranch", d + "submitNo=101660000001;rpNo=000000000004;payPeriod=000002");
		String out = Exits.run(P + "SubmitInformation", "00000001", "000002", "101");
		assertTrue(out, out.contains("submitNo .: 101690000001") && out.contains("submitNo .: 101680000001"));
		assertTrue(out, out.contains("Ans v = 2"));
	}

	// A receipt number is told to be a unit-link receipt, with its policy.
	@Test
	public void unitLinkReceiptGivesItsPolicy() throws Exception {
		Rows.put("uliprctrl@unitlink", "rpNo=000000000001;policyNo=U0000001");
		String out = Exits.run(P + "ULipdPolicyMappingByRpNo", "000000000001");
		assertTrue(out, out.contains("is ULip policy : true") && out.contains("policyNumber : U0000001"));
		assertTrue(Exits.run(P + "ULipdPolicyMappingByRpNo", "000000000002").contains("is ULip policy : false"));
	}

	// Voucher rows of a submit in summaryvoucherss missing from summaryvoucher53 are listed, for
	// December 2553 only or for the whole file.
	@Test
	public void vouchersMissingFrom2553AreListed() throws Exception {
		Rows.put("summaryvoucher53@cbranch", "submitNo=101530000001;typeOfPolicy=O;payStatus=P;submitDate=25531205",
			"submitNo=101530000002;typeOfPolicy=O;payStatus=P;submitDate=25531105");
		Rows.put("summaryvoucherss@cbranch", "submitNo=101530000001;typeOfPolicy=O;payStatus=P", "submitNo=101530000001;typeOfPolicy=W;payStatus=P",
			"submitNo=101530000002;typeOfPolicy=O;payStatus=P", "submitNo=101530000002;typeOfPolicy=W;payStatus=R");
		String out = Exits.run(P + "UpdateSummary53");
		assertTrue(out, out.contains("inser--- isubmit53:101530000001 W P"));
		assertFalse(out, out.contains("101530000002"));
		out = Exits.run(P + "UpdateSummary53Step2");
		assertTrue(out, out.contains("insert2--- submit53:101530000001 W P") && out.contains("insert2--- submit53:101530000002 W R"));
	}

	// Account requests of sellers not in person@sales for that branch are deleted and logged to the day's text file,
	// which a later run keeps when it deletes nothing and rewrites whole when it does.
	@Test
	public void requestsOfSellersNotInTheBranchAreDeleted() throws Exception {
		File log = new File("/tmp/ScanSales_25690615.txt");
		log.delete();
		Rows.put("person@sales", "salesID=S000000001;branchCode=101", "salesID=S000000002;branchCode=102");
		Rows.put("requestinfo@cbranch", "branch=101;depositNo=00001;salesID=S000000001", "branch=101;depositNo=00002;salesID=S000000002",
			"branch=101;depositNo=00003;salesID=S000000003");
		try {
			assertEquals("Successful", LocalTask.exec(P + "ScanSalesRequest", new Object[0]).value());
			Mrecord r = Masic.opens("requestinfo@cbranch");
			assertEquals(1, r.fileSize());
			assertTrue(r.equal("10100001"));
			String text = new String(Files.readAllBytes(log.toPath()), "ISO-8859-1");
			assertTrue(text, text.startsWith("branch:sysDate:") && text.contains(":S000000002:") && text.contains(":S000000003:"));
			assertEquals("No Item", LocalTask.exec(P + "ScanSalesRequest", new Object[0]).value());
			assertEquals(text, new String(Files.readAllBytes(log.toPath()), "ISO-8859-1"));
			// a later run that deletes fewer rows leaves none of the earlier log behind
			Rows.put("requestinfo@cbranch", "branch=101;depositNo=00004;salesID=S000000004");
			assertEquals("Successful", LocalTask.exec(P + "ScanSalesRequest", new Object[0]).value());
			String again = new String(Files.readAllBytes(log.toPath()), "ISO-8859-1");
			assertTrue(again, again.startsWith("branch:sysDate:") && again.contains(":S000000004:") && !again.contains(":S000000003:"));
		} finally {
			log.delete();
		}
	}

	// A branch's card differences of a day are handed over as a temp file; a day with none is refused.
	@Test
	public void creditDifferencesOfADay() throws Exception {
		Rows.put("creditdiff@cbranch", "branch=101;sysDate=25690610;reference=00000001;rpNo=000000000001;amount=0000100000;submitNo=101690000001",
			"branch=101;sysDate=25690611;reference=00000002;rpNo=000000000002");
		Result r = LocalTask.exec(P + "SearchCreditDiff", new String[] {"101", "25690610"});
		assertEquals(0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		assertEquals(1, t.fileSize());
		assertTrue(t.first());
		assertEquals("101690000001", t.get("submitNo"));
		assertEquals(2, LocalTask.exec(P + "SearchCreditDiff", new String[] {"101", "25690612"}).status());
	}
}
