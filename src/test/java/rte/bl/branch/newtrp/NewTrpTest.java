/*
 * Checks the temporary-receipt tasks of RteReceiptNewTrp and RteRequestNewTrp and the half-month
 * ScanReceiptTrp job. Each test starts from a fresh home holding the four empty receipt control
 * files. Ask rows in the branch ask files are judged against the control row of the same rpNo.
 */
package rte.bl.branch.newtrp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import layout.receipt.ClearReceipt;

import manit.Masic;
import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class NewTrpTest
{
	/**
	 * The four control files are rebuilt empty before every test, so a receipt has a control row
	 * only when a test puts one.
	 */
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		Data.put("orctrl@receipt");
		Data.put("irctrl@receipt");
		Data.put("wrctrl@receipt");
		Data.put("trpctrl@receipt");
	}

	/**
	 * Runs the CHECKINASK command for a branch and seller and returns its Boolean value.
	 */
	private static Object check(String branch, String sale)
	{
		return LocalTask.exec("rte.bl.branch.newtrp.RteReceiptNewTrp", new Object[] {"CHECKINASK", branch, sale}).value();
	}

	@Test
	public void aSaleHoldsAReceiptWhileItsAskedReceiptIsStillOpen() throws Exception
	{
		// S000000001's O receipt has an orctrl row still N with the same request date, so TRUE.
		Rows.put("askyyyymm@cbranch", "branch=001;askSaleID=S000000001;receiptFlag=O;rpNo=000000000001;requestDate=25650101",
			"branch=001;askSaleID=S000000002;receiptFlag=I;rpNo=000000000002;requestDate=25650101",
			"branch=001;askSaleID=S000000003;receiptFlag=O;rpNo=000000000003;requestDate=25650101");
		Rows.put("orctrl@receipt", "rpNo=000000000001;requestDate=25650101;currentStatus=N",
			"rpNo=000000000003;requestDate=25650201;currentStatus=N");
		Rows.put("irctrl@receipt", "rpNo=000000000002;requestDate=25650101;currentStatus=P");
		assertEquals(Boolean.TRUE, check("001", "S000000001"));
		// S000000002's receipt is P in irctrl, and S000000003's orctrl row carries 25650201
		// against the ask's 25650101, so both give FALSE; branch 002 has no asks.
		assertEquals(Boolean.FALSE, check("001", "S000000002"));
		assertEquals(Boolean.FALSE, check("001", "S000000003"));
		assertEquals(Boolean.FALSE, check("002", "S000000001"));
		// An unknown command gives status 2.
		assertEquals(2, LocalTask.exec("rte.bl.branch.newtrp.RteReceiptNewTrp", new Object[] {"OTHER"}).status());
	}
	@Test
	public void clearingASalesTemporaryReceiptsFindsTheOpenOnesOfTheNewestAskFile() throws Exception
	{
		String today = DateInfo.sysDate();
		// The half-month suffix is the yymm plus 15 up to day 15, else 30; for today 25670120 the
		// period is 670130 and the previous one 670115.
		String period = today.substring(2, 6) + (today.substring(6).compareTo("15") <= 0 ? "15" : "30");
		// When the period ends in 15, the previous one is the month before, as
		// DateInfo.previousMonth gives it, ending in 30.
		String previous = period.endsWith("30") ? today.substring(2, 6) + "15"
			: DateInfo.previousMonth(today.substring(0, 6)).substring(2) + "30";
		// Both half-month ask files exist but stay empty, so the first run can only find the
		// askyyyymm rows.
		Data.put("ask" + period + "@cbranch");
		Data.put("ask" + previous + "@cbranch");
		Rows.put("askyyyymm@cbranch", "branch=001;askSaleID=S000000001;receiptFlag=T;rpNo=T00000000001;requestDate=25650101",
			"branch=001;askSaleID=S000000001;receiptFlag=T;rpNo=T00000000002;requestDate=25650101",
			"branch=001;askSaleID=S000000001;receiptFlag=O;rpNo=000000000003;requestDate=25650101",
			"branch=001;askSaleID=S000000001;receiptFlag=T;rpNo=T00000000004;requestDate=25650101");
		// T00000000004 has no control record, so it is not offered for clearing
		Rows.put("trpctrl@receipt", "rpNo=T00000000001;currentStatus=N", "rpNo=T00000000002;currentStatus=P");
		// Of the seller's rows, T00000000002 is P in trpctrl and 000000000003 has flag O, so only
		// T00000000001 is offered.
		Object[] r = (Object[])LocalTask.exec("rte.bl.branch.newtrp.RteRequestNewTrp", new Object[] {"CLEARRECEIPT", "001", "S000000001"}).value();
		assertEquals("askyyyymm", r[1]);
		ArrayList found = (ArrayList)r[0];
		assertEquals(1, found.size());
		assertEquals("T00000000001", ((ClearReceipt)found.get(0)).getRpNo());
		// Once the previous half-month file holds a row, the result names that file instead of
		// askyyyymm.
		Rows.put("ask" + previous + "@cbranch", "branch=001;askSaleID=S000000001;receiptFlag=T;rpNo=T00000000001;requestDate=25650101");
		r = (Object[])LocalTask.exec("rte.bl.branch.newtrp.RteRequestNewTrp", new Object[] {"CLEARRECEIPT", "001", "S000000001"}).value();
		assertEquals("ask" + previous, r[1]);
		assertEquals(2, LocalTask.exec("rte.bl.branch.newtrp.RteRequestNewTrp", new Object[] {"OTHER"}).status());
	}
	@Test
	public void theHalfMonthScanDropsStaleAsksAndCarriesOpenOnesIntoTheMasterAskFile() throws Exception
	{
		Rows.put("askyyyymm@cbranch", "branch=001;askSaleID=S000000001;receiptFlag=Z;rpNo=T00000000001;requestDate=25650201",
			"branch=001;askSaleID=S000000001;receiptFlag=T;rpNo=T00000000002;requestDate=25650201",
			"branch=001;askSaleID=S000000001;receiptFlag=T;rpNo=T00000000003;requestDate=25650201",
			"branch=001;askSaleID=S000000001;receiptFlag=Z;rpNo=T00000000004;requestDate=25650310");
		Rows.put("trpctrl@receipt", "rpNo=T00000000002;currentStatus=P;requestDate=25650201", "rpNo=T00000000003;currentStatus=N;requestDate=25650201",
			"rpNo=T00000000005;currentStatus=U;requestDate=25650316", "rpNo=T00000000006;currentStatus=P;requestDate=25650316");
		Rows.put("ask650315@cbranch", "branch=001;askSaleID=S000000002;receiptFlag=T;rpNo=T00000000005;requestDate=25650316",
			"branch=001;askSaleID=S000000002;receiptFlag=T;rpNo=T00000000006;requestDate=25650316");
		// Rows kept after the scan: T…1 (flag Z, dated 0201) and T…2 (control P) are dropped; T…3
		// (control N) and T…4 (flag Z, dated 0310) stay; T…5 (control U) is carried from
		// ask650315, while T…6 (control P) is not.
		ScanReceiptTrp.main(new String[] {"25650330"});
		Mrecord ask = Masic.opens("askyyyymm@cbranch");
		// Key 2 orders rows by branch then rpNo, so the last two rpNo digits join in rpNo order.
		ask.start(2);
		StringBuffer left = new StringBuffer();
		for (boolean b = ask.first(); b; b = ask.next())
			left.append(ask.get("rpNo").substring(10));
		assertEquals("030405", left.toString());
		ask.equal("001T00000000005");
		// The carried row keeps the seller and request date it had in the half-month file.
		assertEquals("S000000002 25650316", ask.get("askSaleID") + " " + ask.get("requestDate"));
	}
}
