/*
 * Checks RteRequestNewTrp's seller lookup and its ask, request-check, receipt-range and cancel
 * commands. The default date is pinned where month boundaries matter and reset after each test.
 */
package rte.bl.branch.newtrp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import layout.bean.branch.AskTranBean;
import layout.unitlink.sales.Sales;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class RteRequestNewTrpTest {

	/**
	 * Clears the pinned date so later tests run on the real date.
	 */
	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	/**
	 * Runs one RteRequestNewTrp command with its arguments.
	 */
	static Result run(Object... p) {
		return LocalTask.exec("rte.bl.branch.newtrp.RteRequestNewTrp", p);
	}

	@Test
	public void salesByDepositCodeWithOpenAsksAndBlackList() throws Exception {
		Data.freshHome();
		Data.put("person@sales", "S000000001|D0001|P1|A007001231|007");
		Data.put("askyyyymm@cbranch", "007|T|RP0000000001|S000000001|S000000001|25670105");
		Data.put("trpctrl@receipt", "RP0000000001|N|25670105||25670105|007");
		Data.put("baddep@cbranch", "007|D0002");
		Data.put("struct@sales");
		Object[] o = (Object[])run("GETSALES", "007", "D0001").value();
		// The seller of deposit D0001 comes back with TRUE for the ask on RP0000000001, still N in
		// trpctrl, and FALSE because baddep lists only D0002.
		assertEquals("S000000001", ((Sales)o[2]).getSaleID());
		assertEquals(Boolean.TRUE, o[0]);
		assertEquals(Boolean.FALSE, o[1]);
		// A deposit code with no seller gives status 1.
		assertEquals(1, run("GETSALES", "007", "D0009").status());
	}

	@Test
	public void askedReceiptsAreKeptAndCountForNextMonthsCheck() throws Exception {
		Data.freshHome();
		Data.put("askyyyymm@cbranch");
		Data.put("cask@cbranch");
		Data.put("trprange@receipt", "007|U|000000000009|000000000020|000000000001");
		DateInfo.setDefaultDate("25670115");
		ArrayList<AskTranBean> asks = new ArrayList<AskTranBean>();
		AskTranBean b = new AskTranBean();
		b.setBranch("007");
		b.setOwnerSaleID("S000000001");
		b.setAskSaleID("S000000001");
		b.setRequestDate("25670115");
		asks.add(b);
		assertEquals(0, run("INSERTASK", asks, "U001").status());
		// Asked in 25670115, the check is FALSE in the same month and TRUE on 25670210.
		assertEquals(Boolean.FALSE, run("CHKREQUEST", "007", "S000000001").value());
		DateInfo.setDefaultDate("25670210");
		assertEquals(Boolean.TRUE, run("CHKREQUEST", "007", "S000000001").value());
		// Two numbers drawn from the range starting at 000000000009 give 9 and 10.
		assertEquals("[000000000009, 000000000010]", run("GETTRPRANGE", "007", "U001", new Integer(2)).value().toString());
		Mrecord ask = CFile.opens("askyyyymm@cbranch");
		assertEquals(1, ask.fileSize());

		// The receipt is N in trpctrl, so RECEIPTCANCEL lists the one ask.
		Data.put("trpctrl@receipt", "000000000009|N|25670115");
		ArrayList<AskTranBean> toCancel = (ArrayList<AskTranBean>)run("RECEIPTCANCEL", "007", "S000000001", "askyyyymm").value();
		assertEquals(1, toCancel.size());
		// Cancelling removes the ask row, marks the control row C, and writes a cask row with
		// status C under user U002.
		assertEquals(0, run("CANCEL", "007", "S000000001", "U002", toCancel, "000000000009").status());
		assertEquals(0, ask.fileSize());
		Mrecord ctrl = CFile.opens("trpctrl@receipt");
		ctrl.equal("000000000009");
		assertEquals("C", ctrl.get("currentStatus"));
		Mrecord cask = CFile.opens("cask@cbranch");
		cask.first();
		assertEquals("C", cask.get("status"));
		assertEquals("U002", cask.get("userID").trim());
	}
}
