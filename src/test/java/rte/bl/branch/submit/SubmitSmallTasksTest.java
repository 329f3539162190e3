/*
 * Runs single submit tasks in process through LocalTask.exec, then checks the Result's status and
 * value and the rows the tasks write. The tests treat status 0 as done and -1 as refused. Several
 * tests take a renewal temp file, a cash total and cheque vectors from SubmitJobsTest helpers. The
 * two submit-file versions, BlTempSubmitFile and BlRteSSubmitFileA, run on the same inputs so
 * their reprint marks, renewals, agent-cheque limits and new-case receipts can be compared.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import layout.branch.Rdtcheque;
import layout.branch.Rtempdsubmit;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import rte.bl.branch.TempMasicFile;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.BranchMsg;

public class SubmitSmallTasksTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts from an empty data home.
		Data.freshHome();
	}

	/**
	 * Prefixes the submit package so a test names only the task; param goes to LocalTask.exec as
	 * is, either a String array or an Object array.
	 */
	private static Result run(String task, Object param) {
		return LocalTask.exec("rte.bl.branch.submit." + task, param);
	}

	@Test
	public void reprintMarkIsSetOnEveryVoucherOfTheSubmitAlone() throws Exception {
		// Two vouchers share submit 101670000001 under different pay statuses; the third voucher
		// belongs to another submit.
		Rows.put("summaryvoucher@cbranch", "submitNo=101670000001;typeOfPolicy=O;payStatus=N;noPrinted=0",
			"submitNo=101670000001;typeOfPolicy=O;payStatus=R;noPrinted=0", "submitNo=101670000002;typeOfPolicy=O;payStatus=N;noPrinted=0");
		// The arguments are the submit number and the print count to set.
		assertEquals(0, run("BlRteDupNBSubmit", new String[] {"101670000001", "2"}).status());
		// Voucher keys join submitNo, typeOfPolicy and payStatus, so ON and OR are the two lines
		// of the same submit, and both are marked.
		assertEquals("2", Rows.get("summaryvoucher@cbranch", "101670000001ON", "noPrinted"));
		assertEquals("2", Rows.get("summaryvoucher@cbranch", "101670000001OR", "noPrinted"));
		// The voucher of the other submit keeps noPrinted 0.
		assertEquals("0", Rows.get("summaryvoucher@cbranch", "101670000002ON", "noPrinted"));
	}

	@Test
	public void riderCommissionFlagComesFromFirstIssueElseY() throws Exception {
		Rows.put("firstissue@mstpolicy", "policyNo=00012345;payRiderComm=N");
		// Mode 1 with a known policy returns its payRiderComm; the value is trimmed to its field
		// width before comparing.
		assertEquals("N", run("BlRteCheckPayRiderComms", new Object[] {new Integer(1), "00012345"}).value().toString().trim());
		// For a policy with no firstissue row, mode 1 gives Y.
		assertEquals("Y", run("BlRteCheckPayRiderComms", new Object[] {new Integer(1), "00099999"}).value());
		// Mode 2 is refused.
		assertEquals(-1, run("BlRteCheckPayRiderComms", new Object[] {new Integer(2), "00012345"}).status());
	}

	// BLRteInsertDsmVia writes the channel of a submit, BlRteSubmitInfo copies the ones asked for.
	@Test
	public void paymentChannelsOfSubmitsAreKeptAndCopiedOut() throws Exception {
		// The mode 1 arguments are submit number, via channel and amount.
		Result in = run("BLRteInsertDsmVia", new Object[] {new Integer(1), "101670000001", "K", "000002500"});
		assertEquals(Boolean.TRUE, in.value());
		run("BLRteInsertDsmVia", new Object[] {new Integer(1), "101670000002", "S", "000001000"});
		// A second insert for a submit already stored is refused.
		assertEquals(-1, run("BLRteInsertDsmVia", new Object[] {new Integer(1), "101670000001", "S", "0"}).status());
		Vector more = new Vector();
		more.addElement("101670000002");
		// 101670000009 has no channel row, so it adds nothing to the output.
		more.addElement("101670000009");
		// The task is given the submit wanted plus the vector of further submits.
		Result r = run("BlRteSubmitInfo", new Object[] {"101670000001", more});
		// The task's value is the name of the temp file it wrote.
		Mrecord t = Masic.opens((String) r.value());
		// Two rows result: the first submit and 101670000002; the unknown number is skipped.
		assertEquals(2, t.fileSize());
		assertTrue(t.first());
		// Rows come out in the order K then S.
		assertEquals("K", t.get("via").trim());
		assertTrue(t.next());
		assertEquals("S", t.get("via").trim());
	}

	@Test
	public void payInOfASubmitIsWrittenOnce() throws Exception {
		// The arguments are branch, submit number, date and amount.
		Result r = run("BLRteInsertPayIn", new Object[] {"101", "101670000001", "25670105", "0000150000"});
		assertEquals(Boolean.TRUE, r.value());
		// payin rows are keyed by submit number alone.
		assertEquals("0000150000", Rows.get("payin@cbranch", "101670000001", "amount"));
		// A second pay-in for the same submit returns FALSE.
		assertEquals(Boolean.FALSE, run("BLRteInsertPayIn", new Object[] {"101", "101670000001", "25670106", "1"}).value());
	}

	// BlChangeSubmitBSearch finds the deposit number of a submit, BlRteChangeSubmitB lists its
	// B lines for the change.
	@Test
	public void bLinesOfASubmitAreListedUnderItsDepositNumber() throws Exception {
		// Row 11 is bounced and carries deposit 00042, row 12 is paid under the same deposit, and
		// row 13 is bounced under another submit.
		Rows.put("dsubmit@cbranch",
			"submitNo=101670000001;rpNo=000000000011;sequenceRpno=001;tempPolicyNo=00012345;payPeriod=256701;premium=000001200;currentStatus=B;supervisorDepositNo=00042;ownerDepositNo=00007",
			"submitNo=101670000001;rpNo=000000000012;sequenceRpno=001;tempPolicyNo=00012346;payPeriod=256701;currentStatus=P;supervisorDepositNo=00042",
			"submitNo=101670000002;rpNo=000000000013;sequenceRpno=001;tempPolicyNo=00012347;payPeriod=256701;currentStatus=B");
		// The search returns the supervisorDepositNo of the submit's rows.
		assertEquals("00042", run("BlChangeSubmitBSearch", new String[] {"101670000001"}).value());
		// An unknown submit gives the empty string rather than a failure status.
		assertEquals("", run("BlChangeSubmitBSearch", new String[] {"101670000009"}).value());
		// The arguments are branch, deposit number and submit number.
		Result r = run("BlRteChangeSubmitB", new Object[] {"101", "00042", "101670000001"});
		assertEquals(0, r.status());
		Mrecord t = Masic.opens((String) r.value());
		// Only row 11 is listed: it is both in the submit and bounced.
		assertEquals(1, t.fileSize());
		assertTrue(t.first());
		assertEquals("00012345", t.get("policyNo"));
		assertEquals("000001200", t.get("premium"));
		// ownerDepositNo is trimmed because the output field is wider than the five digits stored.
		assertEquals("00007", t.get("ownerDepositNo").trim());
		assertFalse(t.next());
	}

	// The submit-file versions mark a reprint: BlTempSubmitFile on every voucher of the submit,
	// BlRteSSubmitFileA on its first; an unknown submit is refused.
	@Test
	public void submitFileVersionsMarkAReprint() throws Exception {
		Rows.put("summaryvoucher@cbranch", "submitNo=101670000001;typeOfPolicy=O;payStatus=N;noPrinted=0",
			"submitNo=101670000001;typeOfPolicy=O;payStatus=R;noPrinted=0");
		// Mode 2 takes the same six-slot argument array as a renewal, but with an empty temp name
		// and null payment vectors; "3" is the print count.
		assertEquals(0, run("BlTempSubmitFile", new Object[] {new Integer(2), "", "101670000001", "3", null, null}).status());
		assertEquals("3", Rows.get("summaryvoucher@cbranch", "101670000001OR", "noPrinted"));
		// A submit with no vouchers is refused.
		assertEquals(-1, run("BlTempSubmitFile", new Object[] {new Integer(2), "", "101670000009", "3", null, null}).status());
		assertEquals(0, run("BlRteSSubmitFileA", new Object[] {new Integer(2), "", "101670000001", "4", null, null}).status());
		// Version A marks only the first voucher of the submit (ON).
		assertEquals("4", Rows.get("summaryvoucher@cbranch", "101670000001ON", "noPrinted"));
		// OR keeps the 3 set by BlTempSubmitFile above.
		assertEquals("3", Rows.get("summaryvoucher@cbranch", "101670000001OR", "noPrinted"));
	}

	// The submit-file versions store a renewal too: the line, the receipt paid, the master moved on,
	// the voucher and the ac row (version A keeps one ac file a submit date); paid in cash, then (on
	// fresh data) by a sales cheque that takes its favour approval.
	@Test
	public void submitFileVersionsStoreARenewal() throws Exception {
		// task[i] and ac[i] pair each version with the ac file it writes, so one index drives
		// both.
		String[] task = {"BlTempSubmitFile", "BlRteSSubmitFileA"};
		String[] ac = {"ac25670115@cbranch", "ac25670105@cbranch"};
		for (int i = 0; i < task.length; i++) {
			// The first call pays the renewal in cash only, with empty cheque and second payment
			// vectors.
			Result r = run(task[i], new Object[] {new Integer(1), SubmitJobsTest.renewal(), "U000001", SubmitJobsTest.cashTotal(),
				new Vector(), new Vector()});
			assertEquals(task[i] + r.value(), 0, r.status());
			SubmitJobsTest.assertRenewalStored("101670000007", ac[i]);
			// A new renewal temp file is made for the second payment.
			String temp = SubmitJobsTest.renewal();
			// favourCheque is passed true only on version A's pass.
			r = run(task[i], new Object[] {new Integer(1), temp, "2", SubmitJobsTest.cashTotal(), SubmitJobsTest.favourCheque(i == 1),
				new Vector()});
			assertEquals(task[i] + r.value(), 0, r.status());
			SubmitJobsTest.assertRenewalStored("101670000007", ac[i]);
			// Both versions must also take the cheque's favour approval.
			SubmitJobsTest.assertFavourTaken("101670000007");
		}
	}

	// An agent's cheque (payerFlag 2) paid in full is held to the agent's limit: 55,000.00 over a
	// limit of 10,000.00 is refused, and nothing is charged to the agent.
	@Test
	public void agentChequeOverTheLimitIsRefused() throws Exception {
		String temp = SubmitJobsTest.renewal();
		// The agent's person row links sales ID, citizen ID and highStrid.
		Rows.put("person@sales", "salesID=6000000002;citizenID=310000000152;highStrid=A000000001");
		// The highStrid row holds 10,000.00, and the agent's own agcheque total starts at zero.
		Rows.put("agcheque@cbranch", "citizenID=A000000001;amount=0010000.00", "citizenID=310000000152;amount=0000000.00");
		// The other files the check reads are built empty.
		String[] build = {"agecheque@cbranch", "struct@sales", "name@sales", "cheque@cbranch", "salecheq@cbranch"};
		for (int i = 0; i < build.length; i++)
			Masic.build(build[i]);
		// The cheque record is filled from name=value pairs, split at each pair's first '='.
		Rdtcheque c = new Rdtcheque();
		String[] fv = ("amount=0055000.00;submitBranch=101;bankCode=002;accountNo=1234567890123456;chequeNo=0000123457;sysDate=25670105;"
			+ "chequeDate=25670105;balanceAmount=000000000000;payerFlag=2;paidPremium=000000000000;citizenID=310000000152;"
			+ "submitSysDate=25670105;forBranch=101").split(";");
		for (int j = 0; j < fv.length; j++)
			c.set(fv[j].substring(0, fv[j].indexOf('=')), fv[j].substring(fv[j].indexOf('=') + 1));
		Vector v = new Vector();
		v.addElement(c.getBytes());
		// Payment is by the cheque vector alone, alongside the cash total from SubmitJobsTest.
		Result r = run("BlTempSubmitFile", new Object[] {new Integer(1), temp, "2", SubmitJobsTest.cashTotal(), v, new Vector()});
		// A cheque of 55,000.00 against the 10,000.00 row is refused.
		assertEquals(-1, r.status());
		assertTrue(String.valueOf(r.value()), String.valueOf(r.value()).contains(BranchMsg.OverChequeAmountLimit));
		// The agent's agcheque total stays at zero after the refusal.
		assertEquals("0000000.00", Rows.get("agcheque@cbranch", "310000000152", "amount"));
	}

	// Version A refuses a renewal paid by an agent's cheque (payer flag 2) of 55,000.00 over the
	// agent's approved limit of 10,000.00, and takes it at 60,000.00, adding it to the agent's total.
	@Test
	public void submitFileAChecksAnAgentChequeAgainstItsLimit() throws Exception {
		// First pass: a 10,000.00 limit, which the cheque exceeds. Second pass: a 60,000.00 limit,
		// which covers it.
		String[] limit = {"0010000.00", "0060000.00"};
		for (int i = 0; i < limit.length; i++) {
			String temp = SubmitJobsTest.renewal();
			// payerFlag 2 makes version A's favour cheque an agent's cheque.
			Vector pay = SubmitJobsTest.favourCheque(true);
			((Record) pay.elementAt(0)).set("payerFlag", "2");
			// Both agent files are seeded at the start of each pass, with the limit in agecheque
			// and a running total of zero in agcheque.
			Rows.put("agcheque@cbranch", "citizenID=310000000151;amount=0000000.00;branch=101");
			Rows.put("agecheque@cbranch", "citizenID=310000000151;amount=" + limit[i]);
			String[] files = {"person@sales", "oldperson@sales", "name@sales", "oldname@sales", "struct@sales"};
			for (int j = 0; j < files.length; j++)
				Rows.put(files[j]);
			Result r = run("BlRteSSubmitFileA", new Object[] {new Integer(1), temp, "2", SubmitJobsTest.cashTotal(), pay, new Vector()});
			if (i == 0)
				assertTrue(String.valueOf(r.value()), r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.OverChequeAmountLimit));
			else {
				assertEquals(String.valueOf(r.value()), 0, r.status());
				// On the second pass the 55,000.00 cheque is added to the zero total.
				assertEquals("55000.00", Rows.get("agcheque@cbranch", "310000000151", "amount").trim());
			}
		}
	}

	// A new-case submit of two applications of different types, one receipt each: both versions
	// store both lines and link each temporary receipt to its case and the submit.
	@Test
	public void submitFileVersionsLinkEachNewCaseReceipt() throws Exception {
		String[] task = {"BlTempSubmitFile", "BlRteSSubmitFileA"};
		for (int i = 0; i < task.length; i++) {
			// Each version gets its own fresh home, since both use the same receipts and submit
			// range.
			Data.freshHome();
			Rows.put("brafile@commontable", "branch=101;branchName=Bangrak;group=M");
			// currentNo 101670000007 is the submit number both versions are expected to store
			// below.
			Rows.put("subrange101@cbranch", "branch=101;currentNo=101670000007");
			// Both temporary receipts start at status N.
			Rows.put("trpctrl@receipt", "rpNo=000000000021;currentStatus=N", "rpNo=000000000022;currentStatus=N");
			String[] build = {"dsubmit@cbranch", "discountpremium@receipt", "ac25670115@cbranch", "ac25670105@cbranch",
				"fnprem2567@fnapaybank", "summaryvoucher@cbranch"};
			for (int j = 0; j < build.length; j++)
				Masic.build(build[j]);
			// The temp file uses the Rtempdsubmit layout, keyed on typeOfPolicy, reference and
			// payPeriod, and is built before the inserts.
			TempMasicFile temp = new TempMasicFile("rptbranch", new Rtempdsubmit().layout());
			temp.keyField(true, true, new String[] {"typeOfPolicy", "reference", "payPeriod"});
			temp.buildTemp();
			String[] type = {"I", "O"};
			// With k = 0 the row is A0000001, receipt 000000000021, type I; with k = 1 it is
			// A0000002, receipt 000000000022, type O.
			for (int k = 0; k < 2; k++) {
				String[] fv = ("tempPolicyNo=A000000" + (k + 1) + ";reference=A000000" + (k + 1) + ";rpNo=00000000002" + (k + 1)
					+ ";sequenceRpno=001;payPeriod=000101;planCode=OL20;typeOfPolicy=" + type[k] + ";mode=1;forBranch=101;"
					+ "submitBranch=101;sysDate=25670105;payDate=25670105;payStatus=N;currentStatus=P;originalStatus=N;premiumFlag=1;"
					+ "paymentType=1;userID=U000001;ownerSalesID=6000000001;premium=000001200;discount=0000000000;unpaidYYYYMM=000000").split(";");
				for (int j = 0; j < fv.length; j++)
					temp.set(fv[j].substring(0, fv[j].indexOf('=')), fv[j].substring(fv[j].indexOf('=') + 1));
				temp.insert();
			}
			// The temp file is passed by name; the third argument is "1" here, where the renewal
			// tests pass "2".
			Result r = run(task[i], new Object[] {new Integer(1), temp.name(), "1", SubmitJobsTest.cashTotal(), new Vector(), new Vector()});
			assertEquals(task[i] + r.value(), 0, r.status());
			for (int k = 1; k <= 2; k++) {
				// dsubmit rows are found by submit number followed by receipt number.
				assertEquals("A000000" + k, Rows.get("dsubmit@cbranch", "101670000007" + "00000000002" + k, "tempPolicyNo"));
				// Each temp receipt row gets the submit number and its own case's policy number.
				assertEquals(task[i], "101670000007", Rows.get("trpctrl@receipt", "00000000002" + k, "submitNo"));
				assertEquals("A000000" + k, Rows.get("trpctrl@receipt", "00000000002" + k, "policyNo"));
			}
		}
	}
}
