/*
 * Before each test, seeds three card payments (two for branch 001 on different dates, one for
 * branch 002) and a single VISA rate of 2.00. Each test then runs the fee update or the quarterly
 * report over one date range and checks which payments it touched.
 */
package rte.bl.branch.finance;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

public class CreditFeeTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		Rows.put("credit@cbranch", "branch=001;sysDate=25600105;paymentID=P00000000001;reference=R1;amount=1000.00;cardName=VISA",
			"branch=001;sysDate=25600301;paymentID=P00000000002;reference=R2;amount=500.00;cardName=VISA",
			"branch=002;sysDate=25600105;paymentID=P00000000003;reference=R3;amount=700.00;cardName=VISA");
		Data.put("creditrate@cbranch", "VISA|O|25500101|2.00");
	}

	@Test
	public void creditFeesOfABranchAreRecomputedInTheDateRange() throws Exception
	{
		// Worked: the payment of 1000.00 at rate 2.00 gets a fee of 20.00, and 1.40 is 7 percent
		// of that fee.
		RteUpdateCreditFeeFinance.main(new String[] {"001", "25600101", "25600131"});
		String key = "00125600105P00000000001";
		assertEquals("20.00", Rows.get("credit@cbranch", key, "feeAmount").trim());
		assertEquals("1.40", Rows.get("credit@cbranch", key, "vatAmount").trim());
		// The branch-001 payment outside the range is read by branch and date alone and keeps an
		// empty fee.
		assertEquals("", Rows.get("credit@cbranch", "00125600301", "feeAmount").trim());
	}

	@Test
	public void creditReportTakesOneBranchOrAll() throws Exception
	{
		assertEquals("1", ReportRun.run("rte.bl.branch.finance.BlRteCreditQuaterByFile", "001", "25600101", "25600131"));
		String rows = ReportRun.rows();
		assertEquals(true, rows.contains("P00000000001"));
		assertEquals(false, rows.contains("P00000000002") || rows.contains("P00000000003"));
		// With ALL, the branch-002 payment in the range is listed as well, and the payment outside
		// the range still is not.
		ReportRun.run("rte.bl.branch.finance.BlRteCreditQuaterByFile", "ALL", "25600101", "25600131");
		rows = ReportRun.rows();
		assertEquals(true, rows.contains("P00000000003") && !rows.contains("P00000000002"));
	}
}
