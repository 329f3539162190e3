/*
 * Drives many branch submit tasks end to end against seeded files. Each case starts from
 * Data.freshHome and lays rows down with Rows.put as key=value pairs, or builds empty files. It
 * then runs a task by class name through LocalTask.exec, or runs a class's main through the main
 * helper to capture what it prints. Finally it checks the Result, or reads files back with
 * Rows.get and Masic.opens. Tasks that call other services need TaskHost.start first. Cases that
 * fix the date with DateInfo.setDefaultDate set it back to null afterwards, most of them in a
 * finally block, so later cases see the real date.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import layout.branch.Rtempdsubmit;
import layout.universal.Rtmpuldsubmit;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class SubmitBJobsTest {

	// What a class's main prints, run as the shell runs it (its frame under Xvfb in CI).
	static String main(final String cls, final String... args) {
		// TaskHost.out runs the Runnable and hands back the text printed during it, which each
		// caller searches with contains or indexOf.
		return TaskHost.out(new Runnable() {
			public void run() {
				try {
					// args is cast to Object so that invoke passes the whole array as main's
					// single String[] parameter instead of spreading its elements as separate
					// arguments.
					Class.forName("rte.bl.branch.submit." + cls).getMethod("main", String[].class).invoke(null, (Object)args);
				} catch (Exception e) {
					// Runnable.run cannot throw checked exceptions, so reflection failures, and
					// anything main throws (wrapped in InvocationTargetException), are rethrown
					// unchecked.
					throw new RuntimeException(e);
				}
			}
		});
	}

	// The later versions of the urgent quarter list take new-business lines by their system date:
	// those whose policy was not issued by the quarter's end, from last year's file and this year's.
	@Test
	public void urgentQuarterVersionsListLinesNotIssuedByTheQuarterEnd() throws Exception {
		// Each of the four versions gets the same fresh data, so a difference in output points at
		// that class alone.
		String[] cls = {"BlRteUrgently521129", "BlRteUrgentlyNewSysDate", "BlRteUrgentlySysDate", "BlRteUrgentlyTrue"};
		for (int i = 0; i < cls.length; i++) {
			Data.freshHome();
			String line = "adjustStatus= ;payStatus=N;currentStatus=P;sequenceRpno=001;submitBranch=101;";
			// Last year's file dsubmit51 and this year's dsubmit each hold one line expected on
			// the list and one expected off it.
			Rows.put("dsubmit51@cbranch",
				line + "submitNo=101510000001;rpNo=000000000001;tempPolicyNo=A0000001;sysDate=25510505;premium=000001000;saleBenefit=0000000100;originalStatus=P",
				line + "submitNo=101510000002;rpNo=000000000002;tempPolicyNo=A0000002;sysDate=25510505;premium=000009000;saleBenefit=0000000900;originalStatus=B");
			Rows.put("dsubmit@cbranch",
				line + "submitNo=101520000001;rpNo=000000000003;tempPolicyNo=A0000003;sysDate=25520601;premium=000002000;saleBenefit=0000000200;originalStatus=P",
				line + "submitNo=101520000002;rpNo=000000000004;tempPolicyNo=A0000004;sysDate=25520601;premium=000004000;saleBenefit=0000000400;originalStatus=P");
			// A0000003, with policy date 25520801, is expected on the list, while A0000004, dated
			// 25520615, is expected off it.
			Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;policyNo=00000000",
				"tempPolicyNo=A0000002;policyNo=00000000", "tempPolicyNo=A0000003;policyNo=00012345;policyDate=25520801",
				"tempPolicyNo=A0000004;policyNo=00012346;policyDate=25520615");
			// The single argument "2" picks the quarter.
			String out = main(cls[i], "2");
			assertTrue(cls[i] + out, out.contains("A0000001|101510000001|000001000|0000000100"));
			assertTrue(cls[i] + out, out.contains("A0000003|101520000001|000002000|0000000200"));
			// Searching with a pipe on both sides matches the temp policy number only as a whole
			// column.
			assertTrue(cls[i] + out, out.indexOf("|A0000002|") < 0 && out.indexOf("|A0000004|") < 0);
			// The totals line adds the two listed lines: premium 1,000 + 2,000 = 3,000 and sale
			// benefit 100 + 200 = 300.
			assertTrue(cls[i] + out, out.contains("|3,000|300"));
		}
	}

	// The copies of the new-case quarter list for accounting list cases of a policy type still open
	// at the cut-off: a pending application, and one refused only after the cut-off.
	@Test
	public void newCaseQuarterCopiesListCasesStillOpenAtTheCutOff() throws Exception {
		String[] cls = {"BlRteOneMoreTime", "BlRteNewCaseForAccountMore"};
		for (int i = 0; i < cls.length; i++) {
			// Called on each pass, so each copy starts from the same cases.
			BlRteNewCaseForAccountTest.openCases();
			// The arguments are the quarter "2" and the policy type "O".
			String out = main(cls[i], "2", "O");
			assertTrue(cls[i] + out, out.contains("|101|102|25520615|25520801|A0000003|"));
			assertTrue(cls[i] + out, out.contains("|101|102|25520701|        |A0000001|"));
			assertTrue(cls[i] + out, out.indexOf("|A0000004|") < 0);
			assertTrue(cls[i] + out, out.contains("||||||||3,000|300"));
		}
	}

	// Cancelling a submit of the special case moves its rows from dsubmit to cdsubmit and leaves
	// other submits alone; the full version also gives the renewal receipt back its first status,
	// gives back the favour approval that the submit's sales cheque took and puts on the cheque's net
	// what it took less the approval, and, cancelling the other submit, paid by card, gives back the
	// favour approval of its policy. An unknown submit is refused.
	@Test
	public void specialCaseCancelMovesTheSubmitToTheCancelledFile() throws Exception {
		// blreceipt is started once, before either cancel class runs.
		TaskHost.start(new String[] {"blreceipt"});
		// The fixed date 25690115 matches the rows' sysDate and payDate and the date in the names
		// of the daily files created below; it is cleared after the loop.
		DateInfo.setDefaultDate("25690115");
		String[] cls = {"BlRteCCSPCase", "BlRteCCSPDSCase"};
		for (int i = 0; i < cls.length; i++) {
			Data.freshHome();
			String line = "payStatus=R;typeOfPolicy=O;currentStatus=P;originalStatus=N;paymentType=2;sysDate=25690115;payDate=25690115;"
				+ "submitBranch=101;reference=00000001;tempPolicyNo=00000001;payPeriod=0102;mode=2;premium=000001000;paymentID=101690000003;";
			// Submit 101690000001 has two lines, receipts 000000000001 and 000000000002. Submit
			// 101690000002 has one, whose paymentType is given again as 7 after the 2 in the
			// shared fields.
			Rows.put("dsubmit@cbranch", line + "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001",
				line + "submitNo=101690000001;rpNo=000000000002;sequenceRpno=001",
				line + "submitNo=101690000002;rpNo=000000000003;sequenceRpno=001;paymentType=7");
			// The cheque paid under paymentID 101690000003 names citizen 310000000151, which is
			// the key of the salecheq row and of the first favourcheque row.
			Rows.put("cheque@cbranch", "branch=101;paymentID=101690000003;citizenID=310000000151;virtualAmount=0002000.00;balance=00000000000");
			Rows.put("salecheq@cbranch", "citizenID=310000000151;netAmount=0.00");
			// Each favourcheque row approves 500.00. The first is keyed by the citizen and tied to
			// submit 101690000001; the second is keyed by the policy reference 00000001 and tied
			// to submit 101690000002.
			Rows.put("favourcheque@cbranch", "reference=310000000151;submitNo=101690000001;approvedAmount=500.00;approvedDate=25690114",
				"reference=00000001;submitNo=101690000002;approvedAmount=500.00;approvedDate=25690114");
			Rows.put("orctrl@receipt", "rpNo=000000000001;policyNo=00000001;payPeriod=0102;mode=2;currentStatus=P;originalStatus=N;payDate=25690115",
				"rpNo=000000000002;policyNo=00000001;payPeriod=0102;mode=2;currentStatus=P;originalStatus=N;payDate=25690115");
			// These files are created empty. cdsubmit is among them, so its size afterwards counts
			// only the moved lines.
			String[] files = {"cdsubmit@cbranch", "discountpremium@receipt", "fnprem2569@fnapaybank", "summaryvoucher@cbranch", "agcheque@cbranch", "credit@cbranch",
				"submitremark@cbranch", "accfile@cbranch", "ac25690115@cbranch", "svauthorizedtrans@srvservice", "ore25690115@srvservice", "rpo25690115@srvservice", "opm25690115@srvservice", "rpdet25690115@srvservice"};
			for (int j = 0; j < files.length; j++)
				Rows.put(files[j]);
			// The master's rpNo points at the submit's second receipt.
			Rows.put("ordmast@mstpolicy", "policyNo=00000001;payPeriod=0102;mode=2;effectiveDate=25680115;rpNo=000000000002");
			String t = "rte.bl.branch.submit." + cls[i];
			Result r = LocalTask.exec(t, new Object[] {"101690000001"});
			assertEquals(cls[i] + r.value(), 0, r.status());
			// The null shows that no line of the cancelled submit is left in dsubmit.
			assertNull(cls[i], Rows.get("dsubmit@cbranch", "101690000001", "submitNo"));
			assertEquals(cls[i], "101690000002", Rows.get("dsubmit@cbranch", "101690000002", "submitNo"));
			// Both lines of the cancelled submit arrive in cdsubmit; the untouched submit adds
			// nothing.
			assertEquals(cls[i], 2, Masic.opens("cdsubmit@cbranch").fileSize());
			if (i == 0) {
				// Receipt 000000000002, the one the master points at, goes back from P to its
				// original N.
				assertEquals("N", Rows.get("orctrl@receipt", "000000000002", "currentStatus"));
				assertEquals("000000000000", Rows.get("favourcheque@cbranch", "310000000151", "submitNo"));
				// netAmount goes from 0.00 to the cheque's virtualAmount 2000.00 less the 500.00
				// approval: 1500.00.
				assertEquals("1500.00", Rows.get("salecheq@cbranch", "310000000151", "netAmount").trim());
				// The second submit, paid by card, is cancelled next; its approval, keyed by the
				// policy reference, must end with the same submitNo as the first.
				r = LocalTask.exec(t, new Object[] {"101690000002"});
				assertEquals(cls[i] + r.value(), 0, r.status());
				assertEquals("000000000000", Rows.get("favourcheque@cbranch", "00000001", "submitNo"));
			}
			// A submit number with no lines gives a non-zero status whose value holds
			// BranchMsg.InvalidSubmitNo.
			r = LocalTask.exec(t, new Object[] {"101690000009"});
			assertTrue(cls[i], r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.InvalidSubmitNo));
		}
		DateInfo.setDefaultDate(null);
	}

	// Cancelling a submit of an ordinary-AC (Z) renewal works on the ordinary receipt and master
	// files: the special-case cancel and the ordinary one give the receipt its first status back and
	// step the master back a period; the special-case copy that only moves the rows ends well too.
	@Test
	public void cancelOfAnOrdinaryACRenewalRestoresItsReceiptAndMaster() throws Exception {
		TaskHost.start(new String[] {"blreceipt"});
		DateInfo.setDefaultDate("25690115");
		// The first two classes take only the submit number; BlRteCCSubmit takes function 2, the
		// remark lines, the submit number and the user.
		String[] cls = {"BlRteCCSPCase", "BlRteCCSPDSCase", "BlRteCCSubmit"};
		try {
			for (int i = 0; i < cls.length; i++) {
				Data.freshHome();
				// A single Z line paid on 25690115 for period 0102, entered by U000001, the same
				// user later passed to BlRteCCSubmit.
				Rows.put("dsubmit@cbranch", "payStatus=R;typeOfPolicy=Z;currentStatus=P;originalStatus=N;paymentType=1;sysDate=25690115;"
					+ "payDate=25690115;submitBranch=101;reference=00000001;tempPolicyNo=00000001;payPeriod=0102;mode=2;premium=000001000;"
					+ "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;userID=U000001");
				Rows.put("orctrl@receipt", "rpNo=000000000001;policyNo=00000001;payPeriod=0102;mode=2;currentStatus=P;originalStatus=N;payDate=25690115");
				Rows.put("ordmast@mstpolicy", "policyNo=00000001;payPeriod=0102;mode=2;effectiveDate=25680115;rpNo=000000000001;payDate=25690115");
				// Every file the cancel may open is created empty, including the daily files named
				// with 25690115.
				String[] files = {"cdsubmit@cbranch", "discountpremium@receipt", "fnprem2569@fnapaybank", "summaryvoucher@cbranch", "submitremark@cbranch",
					"accfile@cbranch", "ac25690115@cbranch", "uldsubmit@universal", "movebenefit@cbranch", "acnewcase@accountbranch",
					"svauthorizedtrans@srvservice", "zre25690115@srvservice", "rpz25690115@srvservice", "zpm25690115@srvservice", "rpdet25690115@srvservice"};
				for (int j = 0; j < files.length; j++)
					Rows.put(files[j]);
				Vector remark = new Vector();
				remark.addElement("cancel");
				Result r = LocalTask.exec("rte.bl.branch.submit." + cls[i],
					i < 2 ? new Object[] {"101690000001"} : new Object[] {new Integer(2), remark, "101690000001", "U000001"});
				assertEquals(cls[i] + r.value(), 0, r.status());
				// In every version the single line moves to cdsubmit.
				assertEquals(cls[i], 1, Masic.opens("cdsubmit@cbranch").fileSize());
				// Index 1, BlRteCCSPDSCase, only moves the rows, so receipt and master are checked
				// for the other two.
				if (i != 1) {
					assertEquals(cls[i], "N", Rows.get("orctrl@receipt", "000000000001", "currentStatus"));
					// The master's period 0102 steps back one to 0101.
					assertEquals(cls[i], "0101", Rows.get("ordmast@mstpolicy", "00000001", "payPeriod").trim());
				}
			}
		} finally {
			// Cleared even when an assertion fails, so later cases see the real date.
			DateInfo.setDefaultDate(null);
		}
	}

	// A post-dated cheque (or card credit) waiting for a period the policy has already paid is
	// dropped with its whole sequence: its rows become D, the held receipt is released (W,
	// reason 39) and logged, and nothing is submitted.
	@Test
	public void advancePaymentForAPaidPeriodDropsItsSequence() throws Exception {
		String[] file = {"chqtmp@cbranch", "credittmp@cbranch"};
		// The same drop is run once for cheques and once for card credits.
		for (int i = 0; i < file.length; i++) {
			Data.freshHome();
			String row = "branch=101;status=N;seqNo=0001;typeOfPolicy=O;policyNo=00000001;payPeriod=0102;paymentID=P00000000001;"
				+ (i == 0 ? "chequeDate=25690110;" : "requestDate=25690110;receiveCreditDate=25690110;");
			// Two rows of sequence 0001, for periods 0102 and 0103. The replace changes only
			// payPeriod, as 0102 appears nowhere else in row.
			Rows.put(file[i], row + "rpNo=000000000001", row.replace("0102", "0103") + "rpNo=000000000002");
			// The master already stands at period 0102, so the row for 0102 is the duplicate that
			// drops the whole sequence.
			Rows.put("ordmast@mstpolicy", "policyNo=00000001;payPeriod=0102");
			// Both receipts start held at K; only 000000000002 is checked afterwards.
			Rows.put("orctrl@receipt", "rpNo=000000000001;policyNo=00000001;payPeriod=0102;currentStatus=K",
				"rpNo=000000000002;policyNo=00000001;payPeriod=0103;currentStatus=K");
			Rows.put("pcredit@cbranch", "branch=101;sysDate=25690110;paymentID=P00000000001;reference=00000001");
			Rows.put("pcheque@cbranch");
			Rows.put("rprider@receipt");
			Rows.put("xrpchg@cbranch");
			Rows.put("name@mstperson");
			// The cheque version takes two branch values, the date and the user. The credit
			// version takes function 1 in front of the branch, date and user.
			Object[] p = i == 0 ? new Object[] {"101", "101", "25690115", "U000001"} : new Object[] {new Integer(1), "101", "25690115", "U000001"};
			Result r = LocalTask.exec("rte.bl.branch.submit." + (i == 0 ? "BlRteSubmitAdvanceCheque" : "BlRteSubmitAdvanceCredit"), p);
			// Both versions must answer with a value that prints as a one-element list holding
			// DupPayPeriod.
			assertEquals(file[i] + r.value(), "[DupPayPeriod]", String.valueOf(r.value()));
			// The key 1010001 is branch 101 followed by seqNo 0001.
			assertEquals(file[i], "D", Rows.get(file[i], "1010001", "status"));
			assertEquals(file[i], "W", Rows.get("orctrl@receipt", "000000000002", "currentStatus"));
			assertEquals(file[i], "39", Rows.get("orctrl@receipt", "000000000002", "reasonCode"));
			// xrpchg, created empty above, must end with two rows.
			assertEquals(file[i], 2, Masic.opens("xrpchg@cbranch").fileSize());
		}
		// The test versions of the advance credit submit find nothing pending for another branch.
		String[] t = {"BlRteTestSubmitAdvanceCredit", "BlRteTestSubmitAdvanceCredit1", "BlRteTestSubmitAdvanceCredit2"};
		// These run on the last pass's data, which is all for branch 101, and ask for branch 102,
		// so nothing is pending.
		for (int i = 0; i < t.length; i++) {
			Result r = LocalTask.exec("rte.bl.branch.submit." + t[i], new Object[] {new Integer(1), "102", "25690115", "U000001"});
			assertTrue(t[i] + r.value(), r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.NoData));
		}
	}

	// An advance cheque is submitted: its lines take the receipt's mode and extra premium (the period
	// held 6 wide), and its pcheque row moves into cheque with the submit number and date. The card
	// credit version builds its lines the same way (first, as it only builds them).
	@Test
	public void advanceChequeSubmitMovesThePendingChequeIntoCheque() throws Exception {
		Data.freshHome();
		// 25690216 falls after the pending rows' chequeDate 25690210, and it is the date the
		// cheque row must carry as submitSysDate.
		DateInfo.setDefaultDate("25690216");
		try {
			Rows.put("brafile@commontable", "branch=203;branchName=Hatyai;group=P");
			// The branch's running number 203690000007 becomes the submit number checked in
			// dsubmit's key and in the cheque row.
			Rows.put("subrange203@cbranch", "branch=203;currentNo=203690000007");
			Rows.put("plan@insure", "planCode=OL20;policyType=O;payType=1;payYear=20;commissionPeriod=06");
			// Both receipts share mode 4 and extraPrem 100, so the built lines can be checked
			// against them.
			String rp = "policyNo=00000043;requestDate=25690201;mode=4;effectiveDate=25680101;premium=000001500;extraPrem=00000100;"
				+ "originalStatus=N;currentStatus=K;unpaidyyyymm=000000;";
			// Receipts for periods 0202 and 0203, the two after the master's 0201.
			Rows.put("orctrl@receipt", rp + "rpNo=000000000431;payPeriod=0202", rp + "rpNo=000000000432;payPeriod=0203");
			Rows.put("ordmast@mstpolicy", "policyNo=00000043;payPeriod=0201;mode=4;effectiveDate=25680101;policyStatus1=I;planCode=OL20;"
				+ "branch=203;salesID=6000000043;nameID=0000000043;insuredAge=030;benefitRate=00100");
			Rows.put("person@sales", "salesID=6000000043;depositNo=00043;branchCode=203;status=A");
			String row = "branch=203;status=N;typeOfPolicy=O;ownCaseSalesID=6000000043;policyNo=00000043;";
			// Cheque and credit rows use different seqNo and paymentID values, so each task finds
			// only its own pending rows.
			String chq = row + "chequeDate=25690210;seqNo=2569000043;paymentID=Q00000000043;";
			Rows.put("chqtmp@cbranch", chq + "payPeriod=0202;rpNo=000000000431", chq + "payPeriod=0203;rpNo=000000000432");
			Rows.put("pcheque@cbranch", "branch=203;paymentID=Q00000000043;payerFlag=1;status=N;citizenID=3100000000043;amount=0000300000;"
				+ "sysDate=25690210;bankCode=014;accountNo=7777000011112222;chequeNo=0000000043;chequeDate=25690210;submitBranch=203");
			String cr = row + "requestDate=25690210;receiveCreditDate=25690210;seqNo=2569000044;paymentID=P00000000043;";
			Rows.put("credittmp@cbranch", cr + "payPeriod=0202;rpNo=000000000431", cr + "payPeriod=0203;rpNo=000000000432");
			Rows.put("pcredit@cbranch", "branch=203;sysDate=25690210;paymentID=P00000000043;reference=00000043");
			String[] files = {"name@mstperson", "oldperson@sales", "cheque@cbranch", "rprider@receipt", "dsubmit@cbranch",
				"summaryvoucher@cbranch", "submitremark@cbranch", "firstissue@mstpolicy", "movebenefit@cbranch", "rpaskfor@receipt",
				"discountpremium@receipt", "whlmast@mstpolicy", "indmast@mstpolicy", "universallife@universal", "newmovebenefit@cbranch",
				"struct@sales", "name@sales", "oldname@sales", "license@license", "licenseul@license", "salesincome2569@cbranch",
				"doc@sales", "salesvat@sales", "salesattendee@sales", "discountrate@cbranch", "dailyincome2569@salesbenefit",
				"incomemanager2569@cbranch", "taxrate@cbranch", "commrate@cbranch", "ac25690228@cbranch", "change25690216@mstlogfile"};
			for (int i = 0; i < files.length; i++)
				Rows.put(files[i]);
			// The credit task runs first and only its returned lines are read: element 1 of the
			// value is a Vector of raw line records.
			Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitAdvanceCredit", new Object[] {new Integer(1), "203", "25690216", "U000001"});
			// A copy of the Rtempdsubmit layout reads the raw bytes back as named fields.
			Record ds = new Rtempdsubmit().copy();
			ds.putBytes((byte[])((Vector)((Vector)r.value()).elementAt(1)).elementAt(0));
			assertEquals("4", ds.get("mode"));
			r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitAdvanceCheque", new Object[] {"203", "203", "25690216", "U000001"});
			assertEquals(String.valueOf(r.value()), 0, r.status());
			// A dsubmit key: the submit number 203690000007 followed by receipt 000000000431.
			String line = "203690000007000000000431";
			assertEquals("4", Rows.get("dsubmit@cbranch", line, "mode"));
			assertEquals("00000100", Rows.get("dsubmit@cbranch", line, "extraPrem").trim());
			Mrecord c = Masic.opens("cheque@cbranch");
			assertTrue(c.first());
			assertEquals("203", c.get("branch"));
			assertEquals("Q00000000043", c.get("paymentID"));
			assertEquals("203690000007", c.get("submitNo"));
			assertEquals("25690216", c.get("submitSysDate"));
			assertEquals("0000000043", c.get("chequeNo"));
			// The cheque row keeps the pcheque row's cheque number and amount as they were.
			assertEquals("0000300000", c.get("amount"));
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A card credit paying two periods of a unit-linked policy ahead: function 1 builds a line for
	// each receipt from the policy's master and the unit-linked rider file.
	@Test
	public void advanceCreditOfAUnitLinkedPolicyBuildsALineForEachReceipt() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690216");
		try {
			Rows.put("brafile@commontable", "branch=203;branchName=Hatyai;group=P");
			Rows.put("plan@insure", "planCode=U001;policyType=U;payType=1;payYear=20;commissionPeriod=06");
			String rp = "policyNo=00000051;requestDate=25690201;mode=4;effectiveDate=25680101;premium=000001500;originalStatus=N;"
				+ "currentStatus=K;unpaidyyyymm=000000;";
			// ulrctrl and universallife hold the receipts and master here, where orctrl and
			// ordmast held them for the ordinary policy above.
			Rows.put("ulrctrl@universal", rp + "rpNo=000000000511;payPeriod=0202", rp + "rpNo=000000000512;payPeriod=0203");
			Rows.put("universallife@universal", "policyNo=00000051;payPeriod=0201;mode=4;effectiveDate=25680101;policyStatus1=I;"
				+ "planCode=U001;branch=203;salesID=6000000051;nameID=0000000051;insuredAge=030;benefitRate=00100");
			Rows.put("person@sales", "salesID=6000000051;depositNo=00051;branchCode=203;status=A");
			String cr = "branch=203;status=N;typeOfPolicy=U;ownCaseSalesID=6000000051;policyNo=00000051;requestDate=25690210;"
				+ "receiveCreditDate=25690210;seqNo=2569000051;paymentID=P00000000051;";
			Rows.put("credittmp@cbranch", cr + "payPeriod=0202;rpNo=000000000511", cr + "payPeriod=0203;rpNo=000000000512");
			Rows.put("pcredit@cbranch", "branch=203;sysDate=25690210;paymentID=P00000000051;reference=00000051");
			String[] files = {"name@mstperson", "oldperson@sales", "firstissue@mstpolicy", "rpaskfor@receipt", "movebenefit@cbranch",
				"newmovebenefit@cbranch", "struct@sales", "name@sales", "oldname@sales", "license@license", "licenseul@license",
				"salesincome2569@cbranch", "doc@sales", "salesvat@sales", "salesattendee@sales", "ordmast@mstpolicy", "whlmast@mstpolicy",
				"indmast@mstpolicy", "ulrprider@universal"};
			for (int i = 0; i < files.length; i++)
				Rows.put(files[i]);
			Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSubmitAdvanceCredit", new Object[] {new Integer(1), "203", "25690216", "U000001"});
			assertEquals(String.valueOf(r.value()), 0, r.status());
			Vector v = (Vector) r.value();
			// Element 0 of the value is the policy type and element 1 is the list of lines.
			assertEquals("U", v.elementAt(0));
			Vector lines = (Vector) v.elementAt(1);
			assertEquals(2, lines.size());
			// Unit-linked lines are read with the Rtmpuldsubmit layout rather than Rtempdsubmit.
			Record line = new Rtmpuldsubmit().copy();
			// The second line belongs to the second receipt, 000000000512, so the lines follow
			// receipt order here.
			line.putBytes((byte[]) lines.elementAt(1));
			assertEquals("000000000512", line.get("rpNo"));
			assertEquals("0203", line.get("payPeriod").trim());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A card credit batch paying ahead for two ordinary policies alike gives both the same advance
	// discount: the rate is spread over each policy's mode once, not again for the second policy.
	@Test
	public void advanceCreditDiscountIsTheSameForEachPolicyOfTheBatch() throws Exception {
		// The three test versions and the real task all run on the same batch.
		String[] t = {"BlRteTestSubmitAdvanceCredit", "BlRteTestSubmitAdvanceCredit1", "BlRteTestSubmitAdvanceCredit2",
			"BlRteSubmitAdvanceCredit"};
		DateInfo.setDefaultDate("25690216");
		try {
			for (int k = 0; k < t.length; k++) {
				Data.freshHome();
				Rows.put("brafile@commontable", "branch=203;branchName=Hatyai;group=P");
				Rows.put("plan@insure", "planCode=OL20;policyType=O;payType=1;payYear=20;commissionPeriod=06");
				// A single discount rate of 4.00, starting 25600101, covers the run date 25690216.
				Rows.put("discountrate@cbranch", "startDate=25600101;rate=4.00");
				Rows.put("person@sales", "salesID=6000000043;depositNo=00043;branchCode=203;status=A");
				String rp = "requestDate=25690201;mode=4;effectiveDate=25680101;premium=000001500;extraPrem=00000000;originalStatus=N;"
					+ "currentStatus=K;unpaidyyyymm=000000;payPeriod=0203;";
				// The two receipts differ only in policy and receipt number, so any difference in
				// their discounts comes from the task, not the data.
				Rows.put("orctrl@receipt", rp + "policyNo=00000043;rpNo=000000000431", rp + "policyNo=00000044;rpNo=000000000441");
				String ms = "payPeriod=0202;mode=4;effectiveDate=25680101;policyStatus1=I;planCode=OL20;branch=203;salesID=6000000043;"
					+ "insuredAge=030;benefitRate=00100;";
				Rows.put("ordmast@mstpolicy", ms + "policyNo=00000043", ms + "policyNo=00000044");
				String cr = "branch=203;status=N;typeOfPolicy=O;ownCaseSalesID=6000000043;requestDate=25690210;receiveCreditDate=25690210;"
					+ "seqNo=2569000044;paymentID=P00000000043;payPeriod=0203;approveCreditDate=25690210;";
				// Both card rows share seqNo and paymentID, which makes one batch of two policies.
				Rows.put("credittmp@cbranch", cr + "policyNo=00000043;rpNo=000000000431", cr + "policyNo=00000044;rpNo=000000000441");
				Rows.put("pcredit@cbranch", "branch=203;sysDate=25690210;paymentID=P00000000043;reference=00000043");
				String[] files = {"name@mstperson", "oldperson@sales", "rprider@receipt", "firstissue@mstpolicy", "struct@sales", "name@sales",
					"oldname@sales", "license@license", "licenseul@license", "salesincome2569@cbranch", "doc@sales", "salesvat@sales",
					"salesattendee@sales", "dailyincome2569@salesbenefit", "incomemanager2569@cbranch", "taxrate@cbranch", "commrate@cbranch",
					"rpaskfor@receipt", "movebenefit@cbranch", "newmovebenefit@cbranch", "whlmast@mstpolicy", "indmast@mstpolicy",
					"universallife@universal", "ulrprider@universal"};
				for (int i = 0; i < files.length; i++)
					Rows.put(files[i]);
				Result r = LocalTask.exec("rte.bl.branch.submit." + t[k], new Object[] {new Integer(1), "203", "25690216", "U000001"});
				assertEquals(t[k] + r.value(), 0, r.status());
				// The test versions put the lines at element 0 of the value;
				// BlRteSubmitAdvanceCredit, the last, puts them at element 1.
				Vector lines = (Vector)((Vector)r.value()).elementAt(k < 3 ? 0 : 1);
				assertEquals(t[k], 2, lines.size());
				String[] disc = new String[2];
				for (int i = 0; i < 2; i++) {
					Record ds = new Rtempdsubmit().copy();
					ds.putBytes((byte[])lines.elementAt(i));
					disc[i] = ds.get("discount");
				}
				assertTrue(t[k] + disc[0], !M.itis(M.undot(disc[0]), '0'));
				// The first policy's discount is not zero, and the second's must equal it.
				assertEquals(t[k], disc[0], disc[1]);
			}
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A bank-transfer commission submit goes only on an open (N) request of the deposit: a request
	// refused by the branch (R) is closed (C) today, and neither it nor one already closed submits;
	// an open one of a seller who has left (oldperson) submits nothing either.
	@Test
	public void bankCommissionSubmitNeedsAnOpenRequest() throws Exception {
		String[] cls = {"BlRteSubmitCommissionTBank", "BlRteSubmitCommissionTBank2"};
		DateInfo.setDefaultDate("25690215");
		try {
			for (int i = 0; i < cls.length; i++) {
				Data.freshHome();
				// Deposit 00001 is refused (R) and 00002 was closed on 25690101. 00003 is open,
				// but its seller S000000003 is in oldperson.
				Rows.put("requestinfo@cbranch", "branch=101;depositNo=00001;status=R", "branch=101;depositNo=00002;status=C;statusDate=25690101",
					"branch=101;depositNo=00003;status=N;salesID=S000000003");
				Rows.put("oldperson@sales", "salesID=S000000003;branchCode=101;depositNo=00003");
				String[] files = {"person@sales", "name@sales", "oldname@sales", "struct@sales", "license@license", "licenseul@license",
					"salesbenefits25690131@cbranch"};
				for (int f = 0; f < files.length; f++)
					Rows.put(files[f]);
				String t = "rte.bl.branch.submit." + cls[i];
				// "0000" + d gives deposits 00001 to 00003, one run each; every run must succeed
				// and return an empty Vector.
				for (int d = 1; d <= 3; d++) {
					// The last argument matches the date in the name of the salesbenefits25690131
					// file created above.
					Result r = LocalTask.exec(t, new Object[] {new Integer(1), "101", "0000" + d, "25690215", "25690215", "U000001", "25690131"});
					assertEquals(cls[i] + r.value(), 0, r.status());
					assertEquals(cls[i] + r.value(), 0, ((Vector)r.value()).size());
				}
				// The key is branch 101 followed by deposit 00001. The refused request is now
				// closed, dated the run date 25690215.
				assertEquals(cls[i], "C", Rows.get("requestinfo@cbranch", "10100001", "status"));
				assertEquals(cls[i], "25690215", Rows.get("requestinfo@cbranch", "10100001", "statusDate"));
				// The request that was already closed keeps its old status date.
				assertEquals(cls[i], "25690101", Rows.get("requestinfo@cbranch", "10100002", "statusDate"));
			}
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// The card-credit version of the bill payment submits nothing for a receipt not yet due and
	// answers the zero submit number.
	@Test
	public void billCreditPaymentOfAReceiptNotYetDueSubmitsNothing() throws Exception {
		Data.freshHome();
		// Its requestDate 25690301 falls after the date 25690215 passed below.
		Rows.put("orctrl@receipt", "rpNo=000000000011;policyNo=00000001;requestDate=25690301;payPeriod=000001");
		// Masic.build creates these files with no rows, so dsubmit's size afterwards counts only
		// what the task wrote.
		String[] files = {"ordmast@mstpolicy", "uliprctrl@unitlink", "person@sales", "oldperson@sales", "rprider@receipt", "dsubmit@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		Result r = LocalTask.exec("rte.bl.branch.submit.BLRteBillCreditPayment",
			new Object[] {"B", "O", "000000000011", "25690215", "940", "9004050"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("000000000000", r.value());
		assertEquals(0, Masic.opens("dsubmit@cbranch").fileSize());
	}

	// The card-credit version submits nothing for a due receipt whose policy has no master and
	// answers the zero submit number.
	@Test
	public void billCreditPaymentOfAReceiptWithoutItsMasterSubmitsNothing() throws Exception {
		Data.freshHome();
		// This receipt's requestDate 25690201 is before 25690215, but ordmast is built empty, so
		// the policy has no master.
		Rows.put("orctrl@receipt", "rpNo=000000000011;policyNo=00012345;requestDate=25690201;payPeriod=000201;mode=1;"
			+ "effectiveDate=25670201;premium=000001200;originalStatus=N;currentStatus=N;unpaidyyyymm=000000");
		String[] files = {"ordmast@mstpolicy", "uliprctrl@unitlink", "person@sales", "oldperson@sales", "rprider@receipt", "dsubmit@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		Result r = LocalTask.exec("rte.bl.branch.submit.BLRteBillCreditPayment",
			new Object[] {"B", "O", "000000000011", "25690215", "101", "U000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("000000000000", r.value());
		assertEquals(0, Masic.opens("dsubmit@cbranch").fileSize());
	}

	// The card-credit version stores a due receipt's renewal the same way, also for a seller who has left.
	@Test
	public void billCreditPaymentOfADueReceiptStoresTheRenewal() throws Exception {
		// payDueReceipt runs the named class once with false and once with true, and both runs
		// must answer submit number 101690000007. assertDueReceiptStored checks what was written
		// after each.
		assertEquals("101690000007", SubmitJobsTest.payDueReceipt("BLRteBillCreditPayment", false));
		SubmitJobsTest.assertDueReceiptStored();
		assertEquals("101690000007", SubmitJobsTest.payDueReceipt("BLRteBillCreditPayment", true));
		SubmitJobsTest.assertDueReceiptStored();
	}

	// A supervisor's bank transfer takes the renewal commissions held for him (B) whose installment
	// is due; one already paid out (P) is left.
	@Test
	public void bankTransferTakesTheSupervisorsHeldDueCommissions() throws Exception {
		Data.freshHome();
		// searchmaster is started before the transfer runs.
		TaskHost.start(new String[] {"searchmaster"});
		DateInfo.setDefaultDate("25690215");
		try {
			// The summary ties submit 101690000001 to supervisor S000000001 with payStatus R.
			Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=R;superSalesID=S000000001");
			String row = "submitNo=101690000001;sequenceRpno=001;supervisorSalesID=S000000001;submitBranch=101;adjustStatus= ;denyPolicy= ;"
				+ "benefitType=C;payStatus=R;typeOfPolicy=O;tempPolicyNo=00000001;reference=00000001;payPeriod=0201;mode=2;sysDate=25690210;"
				+ "payDate=25690210;paymentType=1;saleBenefit=0000000100;";
			// The two lines differ only in receipt and status: held for the supervisor (B) and
			// already paid out (P).
			Rows.put("dsubmit@cbranch", row + "rpNo=000000000001;currentStatus=B", row + "rpNo=000000000002;currentStatus=P");
			Rows.put("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=I;effectiveDate=25680215;mode=2;payPeriod=0201");
			Rows.put("person@sales", "salesID=S000000001;branchCode=101;depositNo=00001;nameID=N000000001;citizenID=3100000000001");
			// The supervisor's license expires 25700101, after the run date.
			Rows.put("license@license", "citizenID=3100000000001;licenseNo=L00000000001;expireDate=25700101");
			String[] files = {"seizefund@cbranch", "irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "trpctrl@receipt", "nbapplication@cbranch",
				"nbrider@cbranch", "nbinsured@cbranch", "rprider@receipt", "commissionover@cbranch", "newrpaskfor@receipt", "movebenefit@cbranch",
				"name@sales", "oldperson@sales", "oldname@sales", "struct@sales", "licenseul@license", "cscpolicy@cunderwrite",
				"salesincome2569@cbranch", "doc@sales", "salesvat@sales", "salesattendee@sales"};
			for (int i = 0; i < files.length; i++)
				Rows.put(files[i]);
			// The arguments are function 1, the supervisor, CT, deposit 00001, four empty strings,
			// the date, 120000, the branch and the user.
			Result r = LocalTask.exec("rte.bl.branch.submit.BlRteDsubmitBankTransfer", new Object[] {new Integer(1), "S000000001", "CT", "00001",
				"", "", "", "", "25690215", "120000", "101", "U000001"});
			assertEquals(String.valueOf(r.value()), 0, r.status());
			// The value names a result file that holds the lines taken.
			Mrecord t = Masic.opens((String)r.value());
			assertEquals(1, t.fileSize());
			assertTrue(t.first());
			// Only the held line, receipt 000000000001, is taken.
			assertEquals("000000000001", t.get("rpNo"));
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A new case's commission over 1,000.00 held for the supervisor is taken once its policy was
	// delivered, on or after the policy date, more than 15 days ago.
	@Test
	public void bankTransferTakesALargeNewCaseCommissionOnceDelivered() throws Exception {
		Data.freshHome();
		TaskHost.start(new String[] {"searchmaster"});
		DateInfo.setDefaultDate("25690215");
		try {
			Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=N;superSalesID=S000000001");
			// A new-case line (payStatus N) held for the supervisor (currentStatus B) for temp
			// policy T0000001.
			Rows.put("dsubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;supervisorSalesID=S000000001;submitBranch=101;"
				+ "adjustStatus= ;denyPolicy= ;benefitType=C;payStatus=N;currentStatus=B;typeOfPolicy=O;tempPolicyNo=T0000001;reference=T0000001;"
				+ "payPeriod=0101;mode=1;sysDate=25690210;payDate=25690215;paymentType=1;saleBenefit=0000200000");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001;tempRpNo=000000000001;policyNo=00000001;policyDate=25690101;"
				+ "effectiveDate=25690101;mode=1;submitType=N;applicationStatus=A");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001;age=30");
			// Delivered on 25690110: nine days after the policy date 25690101 and 36 days before
			// the run date 25690215 (21 days left in the first month plus 15), so more than 15
			// days have passed.
			Rows.put("commissionover@cbranch", "tempPolicyNo=T0000001;deliverPolicyDate=25690110;policyNo=00000001");
			Rows.put("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=I;effectiveDate=25690101;mode=1;payPeriod=0101");
			Rows.put("person@sales", "salesID=S000000001;branchCode=101;depositNo=00001;nameID=N000000001;citizenID=3100000000001");
			Rows.put("license@license", "citizenID=3100000000001;licenseNo=L00000000001;expireDate=25700101");
			String[] files = {"seizefund@cbranch", "irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "trpctrl@receipt", "nbrider@cbranch",
				"rprider@receipt", "newrpaskfor@receipt", "movebenefit@cbranch", "traineesubmit@cbranch", "dsmtrainee@cbranch", "name@sales",
				"oldperson@sales", "oldname@sales", "struct@sales", "licenseul@license", "cscpolicy@cunderwrite", "salesincome2569@cbranch",
				"doc@sales", "salesvat@sales", "salesattendee@sales"};
			for (int i = 0; i < files.length; i++)
				Rows.put(files[i]);
			Result r = LocalTask.exec("rte.bl.branch.submit.BlRteDsubmitBankTransfer", new Object[] {new Integer(1), "S000000001", "CT", "00001",
				"", "", "", "", "25690215", "120000", "101", "U000001"});
			assertEquals(String.valueOf(r.value()), 0, r.status());
			Mrecord t = Masic.opens((String)r.value());
			assertEquals(1, t.fileSize());
			assertTrue(t.first());
			// The taken line is reported by its temp policy number.
			assertEquals("T0000001", t.get("tempPolicyNo"));
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// The direct-credit payment of a receipt takes each card's whole amount, and the fee on it.
	@Test
	public void directCreditPaymentTakesEachCardsWholeAmount() throws Exception {
		Data.freshHome();
		Rows.put("ordmast@mstpolicy", "policyNo=00000711;planCode=0001;branch=101");
		Rows.put("orctrl@receipt", "rpNo=000000000711;policyNo=00000711;payDate=25691217;payPeriod=000201;submitBranch=101");
		// each card's amount in satang, zero-filled to the width of useAmount as its writer holds it
		Masic.build("directcredit2569@receipt");
		// The width comes from the file's own layout, so each amount fills useAmount exactly.
		int width = Masic.opens("directcredit2569@receipt").layout().length("useAmount");
		String card = "sysDate=25691217;policyNo=00000711;rpNo=000000000711;cardName=VISA BANK;creditType=01;";
		// Two cards pay the same receipt, one 150000 and one 50000.
		Rows.put("directcredit2569@receipt", card + "creditNo=4000000000000001;useAmount=" + M.setlen("150000", width),
			card + "creditNo=4000000000000002;useAmount=" + M.setlen("50000", width));
		Rows.put("brafile@commontable", "branch=101;group=M");
		// A rate of 1.50, type C, for the card name the rows carry.
		Rows.put("creditrate@cbranch", "cardName=VISA BANK;rateType=C;startDate=25600101;rate=1.50");
		Rows.put("rprider@receipt");
		Rows.put("firstissue@mstpolicy");
		// The arguments are a from date and a to date, policy type O, the policy and the receipt.
		String out = main("SMCreditPayment", "25691217", "25691217", "O", "00000711", "000000000711");
		// First card: fee 150000 × 1.50% = 2250, and the whole 150000 shows as 0000150000.
		assertTrue(out, out.contains("00000711     000201 0000150000 2250 "));
		// Second card: fee 50000 × 1.50% = 750.
		assertTrue(out, out.contains("00000711     000201 0000050000 750 "));
	}
}
