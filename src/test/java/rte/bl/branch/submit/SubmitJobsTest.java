package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.rteutility.LocalTask;

public class SubmitJobsTest {

	// Action 2 counts one more print on every voucher row of the submit, and fails on an unknown one.
	@Test
	public void reprintCountsOnEveryVoucherRowOfTheSubmit() throws Exception {
		Data.freshHome();
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=P;noPrinted=0",
			"submitNo=101690000001;typeOfPolicy=I;payStatus=P;noPrinted=1",
			"submitNo=101690000002;typeOfPolicy=O;payStatus=P;noPrinted=0");
		String t = "rte.bl.branch.submit.BlRteSubmitFile";
		assertEquals(0, LocalTask.exec(t, new Object[] {new Integer(2), "u", "101690000001", "P", null, null, null}).status());
		assertEquals("1", Rows.get("summaryvoucher@cbranch", "101690000001OP", "noPrinted"));
		assertEquals("2", Rows.get("summaryvoucher@cbranch", "101690000001IP", "noPrinted"));
		assertEquals("0", Rows.get("summaryvoucher@cbranch", "101690000002", "noPrinted"));
		assertEquals(true, LocalTask.exec(t, new Object[] {new Integer(2), "u", "101690000009", "P", null, null, null}).status() != 0);
	}

	// Cancelling a submit is looked up first: an unknown submit, another user's submit and one not
	// paid today are refused.
	@Test
	public void cancelSearchRefusesOtherUsersAndOtherDays() throws Exception {
		Data.freshHome();
		Masic.build("uldsubmit@universal");
		Masic.build("sbsummaryvoucher@cbranch");
		Rows.put("dsubmit@cbranch", "submitNo=101690000001;userID=U000001;submitBranch=001;payDate=25000101;"
			+ "currentStatus=N;originalStatus=N;typeOfPolicy=O;reference=00000001;payPeriod=000001");
		String t = "rte.bl.branch.submit.BlRteCCSubmit";
		Result r = LocalTask.exec(t, new Object[] {new Integer(1), "101690000009", "U000001"});
		assertTrue(r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.InvalidSubmitNo));
		r = LocalTask.exec(t, new Object[] {new Integer(1), "101690000001", "U000002"});
		assertTrue(r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.InvalidUserID));
		r = LocalTask.exec(t, new Object[] {new Integer(1), "101690000001", "U000001"});
		assertTrue(r.status() != 0 && String.valueOf(r.value()).contains(BranchMsg.InvalidCancelDate));
	}

	// A bill payment of a receipt that is not yet due submits nothing and answers the zero submit number.
	@Test
	public void billPaymentOfAReceiptNotYetDueSubmitsNothing() throws Exception {
		Data.freshHome();
		Rows.put("orctrl@receipt", "rpNo=000000000011;policyNo=00000001;requestDate=25690301;payPeriod=000001");
		Masic.build("ordmast@mstpolicy");
		Masic.build("uliprctrl@unitlink");
		Masic.build("person@sales");
		Masic.build("rprider@receipt");
		Masic.build("dsubmit@cbranch");
		Result r = LocalTask.exec("rte.bl.branch.submit.BLRteBillPayment",
			new Object[] {"B", "O", "000000000011", "25690215", "940", "9004050"});
		assertEquals(0, r.status());
		assertEquals("000000000000", r.value());
		assertEquals(0, Masic.opens("dsubmit@cbranch").fileSize());
	}

	// Remarks added to a submit go on numbering after today's last one, under the user given.
	@Test
	public void remarksNumberOnFromTodaysLast() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			Rows.put("submitremark@cbranch", "submitNo=101690000001;sysDate=25690215;seqNo=03;description=old");
			Vector v = new Vector();
			v.add("first");
			v.add("second");
			assertEquals(0, LocalTask.exec("rte.bl.branch.submit.BlRteMaintainDSubmit",
				new Object[] {new Integer(1), v, "101690000001", "U000001"}).status());
			assertEquals("first", Rows.get("submitremark@cbranch", "1016900000012569021504", "description").trim());
			assertEquals("U000001", Rows.get("submitremark@cbranch", "1016900000012569021505", "userID"));
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// A submit is a bank-transfer submit when it stands in sbsummaryvoucher.
	@Test
	public void bankTransferSubmitIsFoundInItsVoucherFile() throws Exception {
		Data.freshHome();
		Rows.put("sbsummaryvoucher@cbranch", "submitNo=SMB690000001");
		String t = "rte.bl.branch.submit.BLRteSubmitTransfer";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(0), "SMB690000001"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(0), "SMB690000002"}).value());
	}

	// A branch's bank income of a type is of this period when it was paid this month.
	@Test
	public void bankIncomePeriodIsTheMonthItWasPaid() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			Rows.put("incomebank@cbranch", "type=01;branch=001;depositNo=00001;payDate=25690210",
				"type=01;branch=002;depositNo=00001;payDate=25690110");
			String t = "rte.bl.branch.submit.BLProcessIncome";
			assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "01", "001", "256902"}).value());
			assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(2), "01", "002", "256902"}).value());
			assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(2), "01", "003", "256902"}).value());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// The sales benefits of a period are there when that period's file was built.
	@Test
	public void salesBenefitFileOfAPeriod() throws Exception {
		Data.freshHome();
		Masic.build("salesbenefits256902@cbranch");
		String t = "rte.bl.branch.submit.BLSalesBenefits";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "256902"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(2), "256903"}).value());
	}

	// A rider bonus paid by a submit is found with its reversal document; an unknown submit gives zeros.
	@Test
	public void riderBonusPayOfASubmit() throws Exception {
		Data.freshHome();
		Rows.put("riderbonuspay@cbranch", "tempPolicyNo=T0000001;tempRpNo=R00000000001;submitNo=S00000000001;branch=101;"
			+ "xdocDate=25670116;xdocNo=00002;xaccuserId=U002");
		String t = "rte.bl.branch.submit.BlRteRiderBonus";
		String[] d = (String[])LocalTask.exec(t, new Object[] {new Integer(4), "S00000000001"}).value();
		assertEquals("101|25670116|A|00002", d[0] + "|" + d[1] + "|" + d[2] + "|" + d[3].trim());
		d = (String[])LocalTask.exec(t, new Object[] {new Integer(4), "S00000000009"}).value();
		assertEquals("0", d[3]);
	}

	// A sales person may submit commission by bank while in service with an unexpired licence.
	@Test
	public void commissionByBankNeedsAnUnexpiredLicence() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		try {
			String[] files = {"oldperson@sales", "name@sales", "oldname@sales", "struct@sales"};
			for (int i = 0; i < files.length; i++)
				Masic.build(files[i]);
			Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00001;citizenID=3100000000001",
				"salesID=S000000002;branchCode=001;depositNo=00002;citizenID=3100000000002");
			Rows.put("license@license", "citizenID=3100000000001;expireDate=25700101",
				"citizenID=3100000000002;expireDate=25690101");
			String t = "rte.bl.branch.submit.BlRteSubmitCommissionBank";
			Result r = (Result)LocalTask.exec(t, new Object[] {new Integer(0), "001", "00001", "S000000001"}).value();
			assertEquals(Boolean.TRUE, r.value());
			r = (Result)LocalTask.exec(t, new Object[] {new Integer(0), "001", "00002", "S000000002"}).value();
			assertEquals(Boolean.FALSE, r.value());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}
}
