/*
 * Executes BlDailyTaxRate with month 01, branch 007 and seller S000000001, whose salesvat row
 * carries 408. Input comes from incomemanager, person, salesvat and one dailyincome row. The test
 * checks two dailytaxrate rows, one per tax type, and a dailyhistory row. A call with only one
 * parameter must answer Invalid Parameter.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlDailyTaxRateTest {

	@Test
	public void aFourEightSellerIsRatedThreePercentOnItsOwnTaxTypeAndFiveOnTheOther() throws Exception {
		Data.freshHome();
		String year = DateInfo.sysDate().substring(0, 4);
		Data.put("dailyhistory" + year + "@salesbenefit");
		Data.put("dailytaxrate" + year + "@salesbenefit");
		// the income manager posts by month: 200.00 deducted in March, 1300.00 of a deduction cancelled in December
		Rows.put("incomemanager" + year + "@cbranch", "branch=007;depositNo=00001;vatType=408;salesID=S000000001;deduct03=200.00;cancel12=1300.00");
		Data.put("person@sales", "S000000001|00001|3100000000001|A007000011|007");
		Data.put("salesvat@sales", "S000000001|408|00000000|25500101");
		// One daily income row of type 408: income 10000.00 and tax 300.00 in month 03.
		Data.put("dailyincome" + year + "@salesbenefit", "007|S000000001|03|408|10000.00|300.00");

		Result r = new BlDailyTaxRate().execute(new String[] {"01", "007", "S000000001"});

		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord dtax = CFile.opens("dailytaxrate" + year + "@salesbenefit");
		// Keys are the sales ID followed by the tax type.
		assertTrue(dtax.equal("S000000001408"));
		assertEquals("10000.00", dtax.get("income").trim());
		// decrement takes the 200.00 of deduct03 and increment the 1300.00 of cancel12.
		assertEquals("200.00", dtax.get("decrement").trim());
		assertEquals("1300.00", dtax.get("increment").trim());
		// The seller's own type 408 is rated 3.00, and nettax comes out 0.00.
		assertEquals("3.00", dtax.get("taxrate").trim());
		assertEquals("0.00", dtax.get("nettax").trim());
		assertTrue(dtax.equal("S000000001402"));
		// The other type, 402, gets 5.00.
		assertEquals("5.00", dtax.get("taxrate").trim());
		Mrecord his = CFile.opens("dailyhistory" + year + "@salesbenefit");
		assertTrue(his.equal("S000000001408"));
		// Only the first of the three parameters is given, and the call returns the text Invalid
		// Parameter as its value.
		assertEquals("Invalid Parameter", new BlDailyTaxRate().execute(new String[] {"03"}).value());
	}
}
