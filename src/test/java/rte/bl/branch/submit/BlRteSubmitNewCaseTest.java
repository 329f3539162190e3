/*
 * Runs the new-case submit tasks, BlRteSubmitNewCase and BlRteSubmitNewCaseSmart, on seeded data
 * and checks what they store. application() resets the data home and returns the names of the two
 * temp files a submit reads. param() builds the nine-element parameter array around those names, a
 * pay type and a payment Vector. assertStored() then reads back the dsubmit lines, the
 * application, the receipt, the voucher and the credit row. Because application() starts from a
 * fresh home, each call sets up the same state, and every submit in a test draws the same submit
 * and payment numbers.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import layout.branch.Ntchange;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtempnbcredit;
import layout.branch.Rtotal;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import rte.bl.branch.TempMasicFile;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class BlRteSubmitNewCaseTest {

	// A new-case submit draws the branch's next submit number, and one with no lines is refused
	// (both versions); a branch with no number range is refused before that.
	@Test
	public void aSubmitWithoutLinesIsRefusedAfterItsNumberIsDrawn() throws Exception {
		Data.freshHome();
		// Both refused submits use branch 101, which has its name row and a number range.
		Rows.put("brafile@commontable", "branch=101;branchName=Bangrak;group=M");
		Rows.put("subrange101@cbranch", "branch=101;currentNo=101670000007");
		Rows.put("subrange102@cbranch");
		TempMasicFile lines = new TempMasicFile("rptbranch", new Rtempdsubmit().layout());
		// The lines file is keyed on rpNo and holds no rows, so the submit has nothing to store.
		lines.keyField(true, true, new String[] {"rpNo"});
		lines.buildTemp();
		String[] task = {"BlRteSubmitNewCase", "BlRteSubmitNewCaseSmart"};
		for (int i = 0; i < task.length; i++) {
			// Parameters are branch, date, the lines file name, pay type 1, an empty Rtotal, an
			// empty payment Vector, empty bytes, an empty rider file name and R0001.
			Result r = LocalTask.exec("rte.bl.branch.submit." + task[i], new Object[] {"101", "25670105", lines.name(), "1",
				new Rtotal().getBytes(), new Vector(), new byte[0], "", "R0001"});
			// A submit with no lines ends with status 9.
			assertEquals(task[i] + r.value(), 9, r.status());
		}
		// The counter started at 101670000007 and now reads 101670000009. Each of the two refused
		// submits drew a number first, 7 and then 8.
		assertEquals("101670000009", Rows.get("subrange101@cbranch", "101", "currentNo"));
		assertEquals(9, LocalTask.exec("rte.bl.branch.submit.BlRteSubmitNewCase", new Object[] {"101", "25670105", lines.name(), "1",
			new Rtotal().getBytes(), new Vector(), new byte[0], "", "R0001"}).status());
		// dsubmit is read only if it exists, which is when fileStatus is above 1. Either way it
		// must hold no lines.
		assertEquals(0, Masic.fileStatus("dsubmit@cbranch") > 1 ? Masic.opens("dsubmit@cbranch").fileSize() : 0);
	}

	// Branch 101 with its counters, application 00012345 in status N with its temporary receipt
	// 000000000011, and the submit's two temp files: the application's lines of 1000 and 500 and
	// an empty rider-change file (their names are answered).
	static String[] application() throws Exception {
		String[] lines = {"sequenceRpno=001;premium=000001000", "sequenceRpno=002;premium=000000500"};
		// The reset comes after the local array and before any row, so every call starts from the
		// same empty home.
		Data.freshHome();
		Rows.put("brafile@commontable", "branch=101;branchName=Bangrak;group=M");
		Rows.put("subrange101@cbranch", "branch=101;currentNo=101670000007");
		// The payment ID counter starts at 101670000003, which is the ID a card or cheque payment
		// takes.
		Rows.put("paymentid101@cbranch", "branch=101;currentNo=101670000003");
		// The application is in status N with an all-zero payDate. The submit is expected to
		// change both.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=00012345;applicationStatus=N;recordDate=25670102;payDate=00000000;"
			+ "salesID=6000000001;submitType=N");
		Rows.put("trpctrl@receipt", "rpNo=000000000011;currentStatus=N;policyNo=00012345");
		String[] build = {"credit@cbranch", "dsubmit@cbranch", "discountpremium@receipt", "ac25670115@cbranch", "commissionover@cbranch",
			"nbns101@cbranch", "nbchange256701@cbranch", "nbchangerider256701@cbranch", "summaryvoucher@cbranch",
			"nbpayinqueue@cbranch", "deductrevenue@cbranch", "submitremark@cbranch", "nbtrainee@cbranch", "creditdiff@cbranch",
			"deduct_detail@cbranch", "salesvat@sales", "person@sales", "name@sales"};
		// A file is built only when fileStatus is 1 or less, so a file already created by a
		// Rows.put above keeps its rows.
		for (int i = 0; i < build.length; i++)
			if (Masic.fileStatus(build[i]) <= 1)
				Masic.build(build[i]);
		TempMasicFile temp = new TempMasicFile("rptbranch", new Rtempdsubmit().layout());
		// The lines are keyed on rpNo plus sequenceRpno, so the two lines of the same receipt, 001
		// and 002, are distinct.
		temp.keyField(true, true, new String[] {"rpNo", "sequenceRpno"});
		temp.buildTemp();
		for (int i = 0; i < lines.length; i++) {
			// The record is blanked before each line, so no field carries over from the previous
			// insert.
			temp.set(' ');
			// Each pair is split at its first '=', and the line's own sequence and premium come
			// last.
			String[] fv = ("tempPolicyNo=00012345;reference=00012345;rpNo=000000000011;payPeriod=000001;planCode=OL20;typeOfPolicy=O;"
				+ "mode=1;forBranch=101;submitBranch=101;sysDate=25670105;sysTime=103000;payDate=25670105;payStatus=N;currentStatus=B;"
				+ "originalStatus=N;benefitType=C;premiumFlag=1;userID=U000001;ownerSalesID=6000000001;extraPrem=000000000;"
				+ "discount=0000000000;saleBenefit=0000000000;performanceYYMM=256701;" + lines[i]).split(";");
			for (int j = 0; j < fv.length; j++)
				temp.set(fv[j].substring(0, fv[j].indexOf('=')), fv[j].substring(fv[j].indexOf('=') + 1));
			// Both inserts must succeed, or the temp file would hold fewer than the two lines
			// assertStored expects.
			assertTrue(temp.insert());
		}
		// The rider-change file is built with no rows.
		TempMasicFile riders = new TempMasicFile("rptbranch", new Ntchange().layout());
		riders.keyField(true, true, new String[] {"riderType"});
		riders.buildTemp();
		return new String[] {temp.name(), riders.name()};
	}

	// A card element as the submit reads it (Rtempcredit, Rtempnbcredit for the smart submit).
	static Vector card(Record c) {
		// The card amount of 1500.00 equals the two lines' premiums, 1000 plus 500.
		String[] fv = {"submitBranch=101", "sysDate=25670105", "reference=00012345", "approvedNo=123456", "printCRFee=N",
			"cardType=1", "cardName=VISA", "creditNo=4000111122223333", "amount=1500.00", "feeAmount=0.00", "vatAmount=0.00",
			"rpNo=000000000011", "forBranch=101", "userID=U000001", "approveDate=25670105", "extraPremium=000000"};
		for (int i = 0; i < fv.length; i++)
			c.set(fv[i].substring(0, fv[i].indexOf('=')), fv[i].substring(fv[i].indexOf('=') + 1));
		Vector v = new Vector();
		// The submit reads card payments as a Vector of record bytes, here with one element.
		v.addElement(c.getBytes());
		return v;
	}

	// What a stored submit left: its dsubmit lines (premium, payment ID), the application's status,
	// the voucher and, for a card, the credit row.
	static void assertStored(String submitNo, String paymentID, boolean card) throws Exception {
		Mrecord ds = Masic.opens("dsubmit@cbranch");
		// The dsubmit key is submit number plus receipt number plus sequence, so this positions on
		// the 001 line.
		assertTrue(ds.equal(submitNo + "000000000011001"));
		assertEquals("000001000", ds.get("premium"));
		assertEquals("00012345", ds.get("tempPolicyNo"));
		assertEquals(paymentID, ds.get("paymentID"));
		assertTrue(ds.next());
		// The next row must be the 002 line of the same submit and receipt, so it is checked by
		// joining its key fields.
		assertEquals(submitNo + "000000000011002", ds.get("submitNo") + ds.get("rpNo") + ds.get("sequenceRpno"));
		assertEquals("000000500", ds.get("premium"));
		// A stored submit moves the application from status N to C and sets its payDate.
		assertEquals("C", Rows.get("nbapplication@cbranch", "00012345", "applicationStatus"));
		assertEquals("25670105", Rows.get("nbapplication@cbranch", "00012345", "payDate"));
		assertEquals(submitNo, Rows.get("trpctrl@receipt", "000000000011", "submitNo"));
		// The receipt's premium 000001500 is the sum of the two lines.
		assertEquals("000001500", Rows.get("trpctrl@receipt", "000000000011", "premium"));
		assertEquals("101", Rows.get("summaryvoucher@cbranch", submitNo, "submitBranch"));
		Mrecord credit = Masic.opens("credit@cbranch");
		// The credit file has a first row only for a card payment.
		assertEquals(card, credit.first());
		if (card) {
			assertEquals(submitNo, credit.get("submitNo"));
			assertEquals(paymentID, credit.get("paymentID"));
			assertEquals("1500.00", credit.get("amount").trim());
		}
	}

	static Object[] param(String[] files, String payType, Vector pay) {
		Rtotal total = new Rtotal();
		total.set("ownerSalesID", "6000000001");
		// fyPremium 000001500 matches the two lines' total. Every other amount is zero.
		total.set("fyPremium", "000001500");
		total.set("commission", "0000000000");
		total.set("travel", "0000000000");
		total.set("seizeAmount", "000000000");
		total.set("depositAmount", "0000000");
		total.set("taxAmount", "0000000000");
		// The returned array follows the order the submit reads: lines file at index 2, pay type,
		// total bytes, payment Vector, then the rider file at index 7.
		return new Object[] {"101", "25670105", files[0], payType, total.getBytes(), pay, new byte[0], files[1], "R0001"};
	}

	// The daily new-case submit stores an application's two lines under the next submit number,
	// paid in cash, then (on fresh data) by card with its payment ID and credit row, then by a sales
	// cheque that takes its favour approval.
	@Test
	public void submitStoresTheLinesVoucherAndApplication() throws Exception {
		String t = "rte.bl.branch.submit.BlRteSubmitNewCase";
		// Pay type 1 with an empty payment Vector is a cash submit.
		Result r = LocalTask.exec(t, param(application(), "1", new Vector()));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// The value is an Object[] whose first element is the drawn submit number.
		assertEquals("101670000007", ((Object[]) r.value())[0]);
		// A cash payment takes no payment ID, so the lines carry all zeros.
		assertStored("101670000007", "000000000000", false);
		// The card submit starts from fresh data again, so it draws the same submit number 7 and
		// takes payment ID 3 from the payment counter.
		r = LocalTask.exec(t, param(application(), "7", card(new Rtempcredit())));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertStored("101670000007", "101670000003", true);
		// Pay type 2 with SubmitJobsTest.favourCheque(false) pays by sales cheque. It takes a
		// payment ID but leaves no credit row.
		r = LocalTask.exec(t, param(application(), "2", SubmitJobsTest.favourCheque(false)));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertStored("101670000007", "101670000003", false);
		SubmitJobsTest.assertFavourTaken("101670000007");
	}

	// The smart-agent submit stores the same, cash, card and favour cheque; it asks the underwriting
	// server for the receipt's last dates.
	@Test
	public void smartSubmitStoresTheLinesVoucherAndApplication() throws Exception {
		// TaskHost.start starts the named task hosts that the smart submit calls.
		TaskHost.start(new String[] {"blcunderwrite", "blsales"});
		String t = "rte.bl.branch.submit.BlRteSubmitNewCaseSmart";
		Result r = LocalTask.exec(t, param(application(), "1", new Vector()));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertStored("101670000007", "000000000000", false);
		// The smart submit reads its card element in the Rtempnbcredit layout instead of
		// Rtempcredit.
		r = LocalTask.exec(t, param(application(), "7", card(new Rtempnbcredit())));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertStored("101670000007", "101670000003", true);
		r = LocalTask.exec(t, param(application(), "2", SubmitJobsTest.favourCheque(false)));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertStored("101670000007", "101670000003", false);
		SubmitJobsTest.assertFavourTaken("101670000007");
	}

	// A super-sale submitted at 23:30 tells the customer to come for the policy from 00:30 (both
	// versions), not from 24:30.
	@Test
	public void superSaleRemarkAfterElevenAtNightGivesAValidHour() throws Exception {
		TaskHost.start(new String[] {"blcunderwrite", "blsales"});
		String[] task = {"BlRteSubmitNewCase", "BlRteSubmitNewCaseSmart"};
		for (int i = 0; i < task.length; i++) {
			// Each task gets its own fresh application and temp files.
			String[] files = application();
			Mrecord line = Masic.opens(files[0]);
			// Every line's sysTime is set to 23:30 before the submit runs.
			for (boolean b = line.first(); b; b = line.next()) {
				line.set("sysTime", "233000");
				line.update();
			}
			// These tasks take twelve parameters: the nine from param(), then a string at index 9,
			// then two Booleans.
			Object[] p = new Object[12];
			System.arraycopy(param(files, "1", new Vector()), 0, p, 0, 9);
			// The first task is given an empty string at index 9 and the smart task a date.
			p[9] = i == 0 ? "" : "25670105";
			p[10] = Boolean.FALSE;
			p[11] = Boolean.TRUE;
			Result r = LocalTask.exec("rte.bl.branch.submit." + task[i], p);
			assertEquals(task[i] + r.value(), 0, r.status());
			// Element 1 of the answered array is a Vector whose element 2 is the remark text.
			String remark = (String)((Vector)((Object[]) r.value())[1]).elementAt(2);
			// One hour after 23:30 must wrap to 00:30 in the remark.
			assertTrue(task[i] + remark, remark.contains(" 00:30 "));
		}
	}
}
