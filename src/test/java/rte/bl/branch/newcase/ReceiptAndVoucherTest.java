/*
 * Checks the temporary receipt tasks and the voucher queue. It covers receipt details and
 * ownership, stock-driven takeover for channel branches, reservation ranges, and the daily
 * queueing and counting of unpaid vouchers. Each test starts from an empty data folder built by
 * @Before.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class ReceiptAndVoucherTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void aRequestedTempReceiptShowsItsAskingSalesPerson() throws Exception {
		// Two control rows share this receipt number. The detail must come from the row with
		// status N, not from the C row.
		Rows.put("trpctrl@receipt", "rpNo=000000000001", "currentStatus=C", "requestDate=25600120", "branch=012");
		Rows.put("trpctrl@receipt", "rpNo=000000000001", "currentStatus=N", "statusDate=25600120",
				"requestDate=25600120", "branch=012");
		// the 20th asks in this month's file or the next one's
		Data.put("ask256001@cbranch");
		Rows.put("ask256002@cbranch", "branch=012", "rpNo=000000000001", "askSaleID=S000000001");
		Rows.put("person@sales", "salesID=S000000001", "depositNo=12345", "nameID=N000000001");
		Rows.put("name@sales", "nameID=N000000001", "firstName=Somchai", "lastName=Dee");
		// The reply is the branch, the asking salesID, the deposit number and the full name. The
		// last two are found through person@sales and name@sales.
		Result r = LocalTask.exec("rte.bl.branch.newcase.TskTempRpDetail", "000000000001");
		assertEquals(0, r.status());
		assertArrayEquals(new String[] {"012", "S000000001", "12345", "Somchai Dee"}, (String[])r.value());

		// A request date of all zeros counts as not requested: it gives status 1, the same as a
		// receipt with no row at all.
		Rows.put("trpctrl@receipt", "rpNo=000000000002", "currentStatus=N", "requestDate=00000000", "branch=012");
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.TskTempRpDetail", "000000000002").status());
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.TskTempRpDetail", "000000000003").status());
		// the branch a requested receipt belongs to
		assertEquals("012", LocalTask.exec("rte.bl.branch.newcase.TaskCheckTempRp", new String[] {"012", "000000000001", "U1"}).value());
		// Receipt 2, which has no request date, gives FALSE instead of a branch.
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.TaskCheckTempRp", new String[] {"012", "000000000002", "U1"}).value());
		Data.put("brafile@commontable", "012|Silom|B");
		// A receipt with no control row gives status 9 once the branch is listed in brafile.
		manit.rte.Result x = LocalTask.exec("rte.bl.branch.newcase.TaskCheckTempRp", new String[] {"012", "000000000009", "U1"});
		assertEquals(String.valueOf(x.value()), 9, x.status());
		// a channel branch's receipt from its stock is taken and the stock moves on
		Data.put("brafile@commontable", "799|Channel|C");
		// The stock row is keyed by its status, department and document code, and its current
		// number equals the receipt asked for.
		Rows.put("stockdepart@insuredocument", "statusStock=R", "deptCode=799", "docCode=07", "currentNo=799690002000",
				"lastNo=799690002002", "startNo=799690002000");
		assertEquals("799", LocalTask.exec("rte.bl.branch.newcase.TaskCheckTempRp", new String[] {"799", "799690002000", "U000009"}).value());
		// Taking the receipt writes a control row with status N and moves currentNo on by one.
		assertEquals("N", Rows.find("trpctrl@receipt", 0, "799690002000").get("currentStatus"));
		assertEquals("799690002001", Rows.find("stockdepart@insuredocument", 0, "R799 07").get("currentNo"));
		// a receipt ahead of the stock's current number is taken with the ones it skips
		assertEquals("799", LocalTask.exec("rte.bl.branch.newcase.TaskCheckTempRp", new String[] {"799", "799690002002", "U000009"}).value());
		// Asking for 002 while currentNo stands at 001 takes both 001 and 002, and each gets an N
		// row.
		assertEquals("N", Rows.find("trpctrl@receipt", 0, "799690002001").get("currentStatus"));
		assertEquals("N", Rows.find("trpctrl@receipt", 0, "799690002002").get("currentStatus"));
	}

	@Test
	public void aRangeOfReceiptsToReserveIsFreeUnlessABranchHoldsOneOfThem() throws Exception {
		Rows.put("trpctrl@receipt", "rpNo=000000000050", "currentStatus=N", "branch=013");
		// The range 40 to 60 contains receipt 50, which branch 013 holds, so the reply is that
		// branch. Ranges clear of it, on either side, give TRUE.
		assertEquals("013", LocalTask.exec("rte.bl.branch.newcase.CheckHQReserveRp", new String[] {"000000000040", "000000000060"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.CheckHQReserveRp", new String[] {"000000000060", "000000000070"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.CheckHQReserveRp", new String[] {"000000000010", "000000000020"}).value());
	}

	@Test
	public void unpaidVouchersOfTheDayAreQueuedOnce() throws Exception {
		Rows.put("uldsubmit@universal", "submitNo=012600000009", "submitBranch=012", "submitDate=25600105", "payStatus=N");
		Data.put("nbpayinqueue@cbranch");
		Rows.put("summaryvoucher@cbranch", "submitNo=012600000001", "submitBranch=012", "submitDate=25600105", "payStatus=N");
		Rows.put("summaryvoucher@cbranch", "submitNo=012600000002", "submitBranch=012", "submitDate=25600105", "payStatus=P");
		Rows.put("summaryvoucher@cbranch", "submitNo=012600000003", "submitBranch=012", "submitDate=25600106", "payStatus=N");
		Rows.put("summaryvoucher@cbranch", "submitNo=013600000004", "submitBranch=013", "submitDate=25600105", "payStatus=N");
		// Of the four summary vouchers, only the unpaid one of branch 012 on the asked date
		// qualifies. With the one universal submit, that makes 2. Queue keys are the branch
		// followed by the submit number.
		assertEquals(new Integer(2), LocalTask.exec("rte.bl.branch.newcase.VoucherByDate", new String[] {"012", "25600105"}).value());
		assertNotNull(Rows.find("nbpayinqueue@cbranch", 0, "012012600000001"));
		assertNotNull(Rows.find("nbpayinqueue@cbranch", 0, "012012600000009"));
		// A second run queues nothing new and returns 0, so a voucher is never queued twice.
		assertEquals(new Integer(0), LocalTask.exec("rte.bl.branch.newcase.VoucherByDate", new String[] {"012", "25600105"}).value());
		// queued vouchers not yet in cdsubmit are counted
		Data.put("cdsubmit@cbranch");
		// Neither queued voucher has a cdsubmit row, so the count is 2. Once one of them has a
		// row, the count drops to 1.
		assertEquals(new Integer(2), LocalTask.exec("rte.bl.branch.newcase.VoucherInQueue", "012").value());
		Rows.put("cdsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001");
		assertEquals(new Integer(1), LocalTask.exec("rte.bl.branch.newcase.VoucherInQueue", "012").value());
	}
}
