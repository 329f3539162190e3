/*
 * Checks that the unit-link voucher batch posts one branch's vouchers of one day into the yearly
 * sum and tax-month files. A helper inserts the vouchers into a fresh data home. The batch then
 * runs twice over the same branch and dates. The asserts read back the sum row of each deposit,
 * the tax month and one voucher's update flag.
 */
package rte.bl.unitlink.batch.income;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class UpdateSumProcessUlipTest {

	/**
	 * Inserts one voucher at branch 007 on the day the test processes. The deposit follows the
	 * sales ID: D0001 for S000000001 and D0002 otherwise, so each sales person's vouchers land in
	 * their own sum row.
	 */
	static void voucher(String submitNo, String salesID, String status, String commission, String debt) throws Exception {
		Mrecord sv = CFile.opens("ulipsummaryvoucher@unitlink");
		sv.set(' ');
		sv.set("submitNo", submitNo);
		sv.set("submitBranch", "007");
		sv.set("forBranch", "007");
		sv.set("submitDate", "25670110");
		sv.set("recordStatus", status);
		sv.set("updateStatus", "N");
		sv.set("superSalesID", salesID);
		sv.set("depositNo", salesID.equals("S000000001") ? "D0001" : "D0002");
		sv.set("commission", commission);
		sv.set("debtAmount", debt);
		sv.set("travel", "0.00");
		sv.set("taxAmount", "3.00");
		sv.set("depositAmount", "0.00");
		sv.insert();
	}

	@Test
	public void vouchersOfTheDayGoIntoTheSalesIncomeOnceAndFortyEightIntoTheTaxMonth() throws Exception {
		Data.freshHome();
		Data.put("ulipsummaryvoucher@unitlink");
		Data.put("sum2567@cbranch");
		Data.put("salesincome2567@cbranch");
		Data.put("person@sales");
		Data.put("salesvat@sales", "S000000002|408|00000000|25660101|0.00");
		Data.put("taxmonth2567@salesbenefit");
		voucher("007670000001", "S000000001", "N", "100.00", "20.00");
		voucher("007670000002", "S000000001", "C", "500.00", "0");
		voucher("007670000003", "S000000002", "N", "50.00", "0");

		// The second run over the same day must change nothing, so the totals below still show
		// that day's vouchers only once.
		new UpdateSumProcessUlip().updateSumProcess("007", "25670115", "25670110");
		new UpdateSumProcessUlip().updateSumProcess("007", "25670115", "25670110");

		Mrecord sum = CFile.opens("sum2567@cbranch");
		sum.equal("00701D00011");
		// Only the N voucher of S000000001 counts here: its commission of 100.00 less its debt of
		// 20.00 gives 80.00, and the C voucher's 500.00 is left out.
		assertEquals("80.00", sum.get("commission").trim());
		assertEquals("3.00", sum.get("otherTax").trim());
		sum.equal("00701D00021");
		// D0002's only voucher belongs to the sales ID that has a salesvat row, and it shows 0.00
		// here while its 50.00 appears in the tax month below.
		assertEquals("0.00", sum.get("commission").trim());
		Mrecord tax = CFile.opens("taxmonth2567@salesbenefit");
		tax.first();
		assertEquals("50.00", tax.get("income01").trim());
		Mrecord sv = CFile.opens("ulipsummaryvoucher@unitlink");
		sv.equal("007670000002");
		// The C voucher is skipped, so its update flag stays N.
		assertEquals("N", sv.get("updateStatus"));
	}
}
