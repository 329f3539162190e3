/*
 * Sums one tsum row of branch 012 for today into that year's dailysalesincome file. The seller
 * S000000009 has no person row. The test checks that his whole 1000.00 is counted in accuAmount402
 * with tax 30.00, and that accuAmount401 stays 0.00. startProcess is called before searchTsum.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;

public class BlDailySummaryTest {

	@Test
	public void aSellerMissingFromPersonCountsHisIncomeAs402AndHisTax() throws Exception {
		Data.freshHome();
		String today = DateInfo.sysDate();
		Data.put("summaryvoucher@cbranch");
		Data.put("person@sales");
		Data.put("dailysalesincome" + today.substring(0, 4) + "@cbranch");
		// brafile marks branch 012 as opened.
		Rows.put("brafile@commontable", "branch=012;opened=Y");
		Rows.put("tsum" + today.substring(0, 6) + "@cbranch",
				"incomeCode=SAL;depositNo=00777;branch=012;sysDate=" + today + ";salesID=S000000009;income=1000.00;tax=30.00");

		BlDailySummary daily = new BlDailySummary();
		daily.startProcess();
		daily.searchTsum("012", today);

		String file = "dailysalesincome" + today.substring(0, 4) + "@cbranch";
		// Row key 01200777 is branch 012 followed by deposit 00777. The three fields are joined
		// into one string so a failure shows all of them at once.
		assertEquals("0.00|1000.00|30.00", Rows.get(file, "01200777", "accuAmount401").trim() + "|"
				+ Rows.get(file, "01200777", "accuAmount402").trim() + "|" + Rows.get(file, "01200777", "accuTax").trim());
	}
}
