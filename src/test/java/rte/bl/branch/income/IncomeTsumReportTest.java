/*
 * Checks that the SearchIncomeTsum report, run for month 256702 and branch 001, adds up that
 * branch's tsum rows by deposit number, income code and income month, giving a line for the CF1
 * and TR1 codes and none for OV1.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

public class IncomeTsumReportTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void creditAndTravelIncomeIsTotalledByDepositCodeAndMonth() throws Exception {
		String t = "branch=001;sysDate=25670215;salesID=S000000001;incomeOfMonth=256701;";
		Rows.put("tsum256702@cbranch", t + "depositNo=00012;incomeCode=CF1;income=100.00",
			"branch=001;sysDate=25670216;salesID=S000000001;incomeOfMonth=256701;depositNo=00012;incomeCode=CF1;income=50.50",
			t + "depositNo=00012;incomeCode=OV1;income=70.00",
			t + "depositNo=00013;incomeCode=TR1;income=20.00",
			"branch=002;sysDate=25670215;salesID=S000000002;incomeOfMonth=256701;depositNo=00014;incomeCode=CR1;income=9.00");
		assertEquals("1", ReportRun.run("rte.bl.branch.income.SearchIncomeTsum", "256702", "001"));
		// The two CF1 rows of deposit 00012, from different days, add to 100.00 + 50.50 = 150.50.
		// The OV1 row and branch 002's row give no line. Runs of spaces are squeezed to one so the
		// check does not rest on column padding.
		assertEquals("00100012 CF1256701150.50 -/-/-/- 00100013 TR125670120.00 -/-/-/- ", ReportRun.rows().replaceAll(" +", " "));
	}
}
