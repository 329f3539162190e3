package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import manit.M;
import manit.Masic;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;

public class GetTSumYYYYMMTest {

	// A seller's benefits of period 256912 from 1 October: the tsum income of October, November and
	// December not yet updated is summed, one file a month, into one row under the first month's file.
	@Test
	public void tsumIncomeOfEachMonthFromTheStartIsSummed() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25691215");
		try {
			String[] files = {"sum2569@cbranch", "summaryvoucher@cbranch", "summaryvoucher68@cbranch"};
			for (int i = 0; i < files.length; i++)
				Masic.build(files[i]);
			Rows.put("salesincome2569@cbranch", "branch=101;salesID=S000000001;depositNo=00001;accumulateSalary=1000.00;otherIncome=0.00");
			String t = "incomeCode=SAS;depositNo=00001;branch=101;salesID=S000000001;";
			Rows.put("tsum256910@cbranch", t + "sysDate=25691005;income=100.00", t + "sysDate=25691006;income=900.00;updateStatus=Y");
			Rows.put("tsum256911@cbranch", t + "sysDate=25691105;income=200.00");
			Rows.put("tsum256912@cbranch", t + "sysDate=25691205;income=400.00");
			GetSalesBenefits.periodic = "256912";
			GetSalesBenefits.startDate = "25691001";
			GetSalesBenefits.salesID = "S000000001";
			GetSalesBenefits.calPerson("S000000001");
			assertEquals("700.00", Rows.get("salesbenefits256912@cbranch", "S000000001tsum256910", "amount").trim());
			// Run from the shell, the period is the second argument: the file and start date are its own.
			GetSalesBenefits.main(new String[] {"101", "25691015", "S000000001"});
			assertEquals("700.00", Rows.get("salesbenefits25691015@cbranch", "S000000001tsum256910", "amount").trim());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}

	// The seller's sum rows of the year not yet updated are summed by kind; an updated one is left.
	@Test
	public void sumRowsOfTheYearNotYetUpdatedAreSummed() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25691015");
		try {
			String[] files = {"summaryvoucher@cbranch", "summaryvoucher68@cbranch"};
			for (int i = 0; i < files.length; i++)
				Masic.build(files[i]);
			Rows.put("salesincome2569@cbranch", "branch=101;salesID=S000000001;depositNo=00001;accumulateSalary=1000.00;otherIncome=0.00");
			Rows.put("tsum256910@cbranch", "incomeCode=SAS;depositNo=00001;branch=101;salesID=S000000001;sysDate=25691005;income=100.00");
			String s = "branch=101;depositNo=00001;period=1;salesID=S000000001;";
			Rows.put("sum2569@cbranch", s + "monthOfYear=09;salary=2000.00;commission=500.00",
				s + "monthOfYear=10;salary=9000.00;commission=9000.00;updateStatus=Y");
			GetSalesBenefits.periodic = "256910";
			GetSalesBenefits.startDate = "25691001";
			GetSalesBenefits.salesID = "S000000001";
			GetSalesBenefits.calPerson("S000000001");
			assertEquals("2000.00", Rows.get("salesbenefits256910@cbranch", "S000000001" + M.setlen("sum2569", 40) + "salary", "amount").trim());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}
}
