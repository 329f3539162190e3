/*
 * Runs RteReportSeizeFund for branch 001 and month 255801 over three seizures and one month's
 * income sum, and checks each seller's printed line. Before each test the setup builds the income
 * and seller files the report reads.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import manit.Masic;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

public class SeizeFundReportTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		String[] files = {"salesincome2558@cbranch", "oldperson@sales", "name@sales", "oldname@sales", "struct@sales", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void theSeizureOfADepositIsChargedToSalesUpToWhatLeavesTenThousand() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;branchCode=001",
			"salesID=S000000002;depositNo=00013;branchCode=001");
		String s = "incomeType=1;branch=001;submitNo=000000000000;";
		Rows.put("seizefund@cbranch", s + "seizeDate=25580110;salesID=S000000001;seizeAmount=8000.00",
			s + "seizeDate=25580111;salesID=S000000002;seizeAmount=500.00",
			s + "seizeDate=25580210;salesID=S000000001;seizeAmount=700.00");
		Rows.put("sum2558@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;salary=15000.00;otherIncome=0;commission=0;travel=0");
		assertEquals("1", ReportRun.run("rte.bl.branch.income.RteReportSeizeFund", "001", "255801"));
		String rows = ReportRun.rows().replaceAll(" +", " ");
		// the second seller has no income that month: all of his seizure is net
		assertEquals("S000000001000128000.00 3000.00 5000.00 15000.00 S00000000200013500.00 0.00 500.00 0.00 ", rows);
	}
}
