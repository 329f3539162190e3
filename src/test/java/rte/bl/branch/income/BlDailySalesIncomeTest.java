/*
 * Executes BlDailySalesIncome with command E for branch 007, deposit 00001 and seller S000000001.
 * The seller's salesvat row carries 408. The test checks that his daily row is held at rate 03
 * from today and that a taxratehistory row records the change. Deposit 00002, of another seller,
 * keeps its rate 05.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlDailySalesIncomeTest {

	@Test
	public void aFourEightMemberIsHeldAtThreePercentAndTheChangeIsKeptInHistory() throws Exception {
		Data.freshHome();
		String today = DateInfo.sysDate();
		String year = today.substring(0, 4);
		String[] empty = {"taxrate@cbranch", "taxratehistory" + year + "@cbranch", "name@sales", "oldname@sales", "person@sales",
				"oldperson@sales", "otherincome" + today.substring(0, 6) + "@cbranch", "incomemanager" + year + "@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Only S000000001 has a salesvat row, with 408. S000000002 has none.
		Data.put("salesvat@sales", "S000000001|408|00000000|25500101");
		// Both daily rows start alike, with rates 05 and 05, so any difference after the run comes
		// from the salesvat row.
		Data.put("dailysalesincome" + year + "@cbranch", "007|00001|0.00|S000000001|50000.00|0.00|2500.00|2500.00|05|05|25500101",
				"007|00002|0.00|S000000002|50000.00|0.00|2500.00|2500.00|05|05|25500101");

		Result r = new BlDailySalesIncome().execute(new String[] {"E", "007", "00001", "S000000001"});

		// The result value is used as the failure message, so an error text shows if the status is
		// not 0.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord daily = CFile.opens("dailysalesincome" + year + "@cbranch");
		assertTrue(daily.equal("00700001"));
		assertEquals("03", daily.get("prtTaxRate").trim());
		assertEquals("03", daily.get("adjTaxRate").trim());
		// The date of the rate change is the system date of the run.
		assertEquals(today, daily.get("taxRateDate"));
		assertEquals("0.00", daily.get("netTax").trim());
		assertTrue(daily.equal("00700002"));
		// The other seller's row is unchanged at 05.
		assertEquals("05", daily.get("prtTaxRate").trim());
		Mrecord history = CFile.opens("taxratehistory" + year + "@cbranch");
		// History is keyed by sales ID followed by the date of the change.
		assertTrue(history.equal("S000000001" + today));
		assertEquals("03", history.get("adjTaxRate").trim());
	}
}
