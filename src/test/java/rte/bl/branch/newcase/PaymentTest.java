/*
 * Exercises the tasks that report what was paid on a case: per-submit totals, one submit's pay
 * detail, card and cash splits, pay-ins and cheque balloon payments. Each pass of the loop starts
 * from freshly built data. The card and balloon checks after the loop reuse the files that the
 * loop's last pass left behind, so these blocks must stay in this order.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class PaymentTest {

	@Test
	public void eachSubmitOfACaseShowsWhatWasPaidOnItLeavingOutBounces() throws Exception {
		// Both tasks are expected to give identical answers, so every assertion in the loop runs
		// once for each of them.
		String[] task = {"rte.bl.branch.newcase.GetPayment", "rte.bl.branch.newcase.TestPayment"};
		for (int t = 0; t < task.length; t++) {
			Data.freshHome();
			String[] f = {"payin", "nbolddsubmit", "summaryvoucher", "dsubmitss", "summaryvoucherss", "credit", "cheque"};
			for (int i = 0; i < f.length; i++)
				Data.put(f[i] + "@cbranch");
			Data.put("nbapplication@hbranch");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "payDate=25600110", "policyNo=00000000");
			// This row and the next are two sequences of one submit. Their 1000 and 1500 must be
			// summed into a single row of 2500.
			Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
					"tempPolicyNo=T0000001", "submitBranch=012", "currentStatus=B", "originalStatus=N", "paymentType=1",
					"premium=1000", "payDate=25600110");
			Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=002",
					"tempPolicyNo=T0000001", "submitBranch=012", "currentStatus=B", "originalStatus=N", "paymentType=1",
					"premium=1500", "payDate=25600110");
			// Its originalStatus B marks a bounce, so this 700 must not show up in any result.
			Rows.put("dsubmit@cbranch", "submitNo=012600000002", "rpNo=000000000002", "sequenceRpno=001",
					"tempPolicyNo=T0000001", "submitBranch=012", "currentStatus=B", "originalStatus=B", "paymentType=1",
					"premium=700", "payDate=25600111");
			Result r = LocalTask.exec(task[t], "T0000001");
			assertEquals(task[t] + " " + r.value(), 0, r.status());
			Vector v = (Vector)r.value();
			assertEquals(task[t], 1, v.size());
			assertArrayEquals(new String[] {"25600110", "012600000001", "000000000001", "2500"}, (String[])v.get(0));
			// A "CHQ" prefix before the case number changes the reply to an Object array. Its
			// second item is the same 2500 total.
			Object[] o = (Object[])LocalTask.exec(task[t], "CHQT0000001").value();
			assertEquals(Boolean.FALSE, o[0]);
			assertEquals("2500", o[1]);
			// A case with no application row gives status 9.
			assertEquals(9, LocalTask.exec(task[t], "T0000009").status());
			// the pay detail of one submit, in its own version too
			String[] detail = {"rte.bl.branch.newcase.GetPayDetail", "rte.bl.branch.newcase.MyPay",
					"rte.bl.branch.newcase.TestPayDetail"};
			// With FALSE as the first argument, each detail task replies with just the submit's
			// total, as a string.
			for (int d = 0; d < detail.length; d++)
				assertEquals(detail[d], "2500", LocalTask.exec(detail[d],
						new Object[] {Boolean.FALSE, "T0000001", "012600000001"}).value());
		}
		// a card payment of 1000.00 on a submit of 2500 leaves 1500 in cash
		Rows.put("dsubmit@cbranch", "submitNo=012600000003", "rpNo=000000000003", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "submitBranch=012", "currentStatus=N", "originalStatus=N", "paymentType=7",
				"paymentID=000000000001", "premium=2500", "payDate=25600110");
		// No fresh data folder here: this submit joins the data left by the loop. The credit row
		// is tied to the submit by paymentID, and its 1000.00 is the card share.
		Rows.put("credit@cbranch", "branch=012", "submitBranch=012", "paymentID=000000000001", "status=N",
				"amount=1000.00", "creditNo=C00000000001");
		String[] detail = {"rte.bl.branch.newcase.GetPayDetail", "rte.bl.branch.newcase.MyPay",
				"rte.bl.branch.newcase.TestPayDetail"};
		for (int d = 0; d < detail.length; d++) {
			// With TRUE, the reply is a list of rows. Item 1 is the card row and item 2 is the
			// cash remainder: 2500 - 1000 = 1500.
			Vector v = (Vector)LocalTask.exec(detail[d], new Object[] {Boolean.TRUE, "T0000001", "012600000003"}).value();
			assertEquals(detail[d], 3, v.size());
			String[] card = (String[])v.get(1), cash = (String[])v.get(2);
			// The card amount is read with parseInt, so it must come back as plain digits, without
			// the decimals it was stored with.
			assertEquals(detail[d], 1000, Integer.parseInt(card[1]));
			assertEquals(detail[d], "1500", cash[1]);
		}
		// a cheque's balloon payment is looked up through its linked case
		Data.put("applinker@adc", "T0000001");
		// The balloon lookup goes through the applinker row that names T0000001. CHQT0000002 has
		// no link and yields "0".
		Object[] b = (Object[])LocalTask.exec("rte.bl.branch.newcase.GetBalloonPayment", "CHQT0000001").value();
		assertEquals("2500", b[1]);
		assertEquals("0", ((Object[])LocalTask.exec("rte.bl.branch.newcase.GetBalloonPayment", "CHQT0000002").value())[1]);
	}

	@Test
	public void aPayInIsTakenOnceFromTheCashOfACardPaymentOfTwoCards() throws Exception {
		Data.freshHome();
		String[] f = {"nbolddsubmit", "summaryvoucher", "cheque"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i] + "@cbranch");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "payDate=25600110", "policyNo=00000000");
		Rows.put("dsubmit@cbranch", "submitNo=012600000003", "rpNo=000000000003", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "submitBranch=012", "currentStatus=N", "originalStatus=N", "paymentType=7",
				"paymentID=000000000001", "premium=2500", "payDate=25600110");
		Rows.put("credit@cbranch", "branch=012", "submitBranch=012", "paymentID=000000000001", "status=N",
				"amount=1000.00", "creditNo=C00000000001", "reference=1");
		Rows.put("credit@cbranch", "branch=012", "submitBranch=012", "paymentID=000000000001", "status=N",
				"amount=500.00", "creditNo=C00000000002", "reference=2");
		// The pay-in is carved out of the cash share. 2500 - 1000 - 500 leaves 1000 in cash, which
		// is expected as 700 in row 3 plus the 300 pay-in in row 4, five rows in all.
		Rows.put("payin@cbranch", "submitNo=012600000003", "amount=300");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.GetPayDetail",
				new Object[] {Boolean.TRUE, "T0000001", "012600000003"}).value();
		assertEquals(5, v.size());
		assertEquals("700", ((String[])v.get(3))[1]);
		// The pay-in amount may come back padded, so it is trimmed before the comparison.
		assertEquals("300", ((String[])v.get(4))[1].trim());
	}
}
