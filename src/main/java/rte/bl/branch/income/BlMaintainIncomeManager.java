/*
 * Adds an income amount into a monthly deduct or cancel column of the yearly incomemanager file in
 * cbranch. Rows are keyed by branch, deposit number and VAT type. The six-argument method opens
 * incomemanagerYYYY and salesvat, hands them to the eight-argument method, and closes both in
 * finally, so a caller that already holds open records can use the second form directly. The
 * worker looks up the sales ID's VAT type and rate through TaxService and may convert the income
 * with getBeforeVatIncome. It then either adds the amount to the matching row or inserts a new row
 * with all twenty-four monthly columns zeroed.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

// rte.bl.branch.income.BlMaintainIncomeManager

public class BlMaintainIncomeManager
{
	// function: maintain incomemanagerYYYY
	// parameter: month:YYYYMM, branch, depositNo, salesID, income, flag:C/D (C/D=Cancel/Deduct)
	// output: boolean
	public boolean maintainIncomeManager(String month, String branch, String depositNo, String salesID, String income, String flag) throws Exception
	{
		boolean statusflag=false;
		Mrecord salesvat=null;
		Mrecord incomemanager=null;

		try {
			// month is YYYYMM, and its first four characters pick the year's file; for example,
			// 202403 opens incomemanager2024@cbranch.
			incomemanager=CFile.opens("incomemanager" + month.substring(0,4) + "@cbranch");
			salesvat=CFile.opens("salesvat@sales");
			statusflag=maintainIncomeManager(salesvat,incomemanager,month,branch,depositNo,salesID,income,flag);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (incomemanager!=null)
				incomemanager.close();
			if (salesvat!=null)
				salesvat.close();
		}
		return statusflag;
	}

	public boolean maintainIncomeManager(Mrecord salesvat, Mrecord incomemanager, String month, String branch, String depositNo, String salesID, String income, String flag) throws Exception
	{
		boolean statusflag=false;
		try {
			System.out.println("\tmonth: " + month + "  branch: " + branch + "  depositNo: " + depositNo + "  salesID: " + salesID + "  flag: " + flag + "  income: " + income);
			// mm is the two-digit month, so flag D with month 202403 targets column deduct03. A
			// flag other than C or D leaves key empty.
			String mm=month.substring(4);
			String key="";
			if (flag.charAt(0)=='D')
				key="deduct"+mm;
			else if (flag.charAt(0)=='C')
				key="cancel"+mm;
			// find vat flg
			String vatType="402";
			// The VAT type defaults to 402 and becomes 408 only when isRteVat408 returns true for
			// the sales ID as of today's date.
			boolean vat408=TaxService.isRteVat408(salesvat,salesID,DateInfo.sysDate());
			if (vat408)
				vatType="408";
			// find vat rate for find VatIncome
			String vatrate=TaxService.getRteVatRate(salesvat,salesID,DateInfo.sysDate());
			// When this test on the rate passes, income is replaced by the value from
			// getBeforeVatIncome; otherwise the amount is stored as passed.
			if (!M.itis(M.undot(vatrate),'0'))
				income=TaxService.getBeforeVatIncome(vatrate,income);
			System.out.println("\tvatType: " + vatType + "\tvatrate: " + vatrate + "\tincome: " + income);
			// maintain incomemanager
			if (incomemanager.equal(branch+depositNo+vatType)) {
				// The column's current value and the income are combined with precision 2 and
				// written back to the same column.
				incomemanager.set(key,M.addnum(incomemanager.get(key),income,2));
				statusflag=incomemanager.update();
				if (!statusflag)
					throw new Exception("update error: "+branch+" "+depositNo+" "+salesID+" "+income+" "+flag+" "+vatType);
			}
			else {
				incomemanager.set("branch",branch);
				incomemanager.set("depositNo",depositNo);
				incomemanager.set("salesID",salesID);
				incomemanager.set("vatType",vatType);
				// initial field
				incomemanager.set("deduct"+"01","00000000.00");
				incomemanager.set("cancel"+"01","00000000.00");
				incomemanager.set("deduct"+"02","00000000.00");
				incomemanager.set("cancel"+"02","00000000.00");
				incomemanager.set("deduct"+"03","00000000.00");
				incomemanager.set("cancel"+"03","00000000.00");
				incomemanager.set("deduct"+"04","00000000.00");
				incomemanager.set("cancel"+"04","00000000.00");
				incomemanager.set("deduct"+"05","00000000.00");
				incomemanager.set("cancel"+"05","00000000.00");
				incomemanager.set("deduct"+"06","00000000.00");
				incomemanager.set("cancel"+"06","00000000.00");
				incomemanager.set("deduct"+"07","00000000.00");
				incomemanager.set("cancel"+"07","00000000.00");
				incomemanager.set("deduct"+"08","00000000.00");
				incomemanager.set("cancel"+"08","00000000.00");
				incomemanager.set("deduct"+"09","00000000.00");
				incomemanager.set("cancel"+"09","00000000.00");
				incomemanager.set("deduct"+"10","00000000.00");
				incomemanager.set("cancel"+"10","00000000.00");
				incomemanager.set("deduct"+"11","00000000.00");
				incomemanager.set("cancel"+"11","00000000.00");
				incomemanager.set("deduct"+"12","00000000.00");
				incomemanager.set("cancel"+"12","00000000.00");
				incomemanager.set(key,M.addnum(incomemanager.get(key),income,2));
				statusflag=incomemanager.insert();
				// A failed insert, like a failed update, throws with every input and the VAT type
				// for tracing.
				if (!statusflag)
					throw new Exception("insert error: "+branch+" "+depositNo+" "+salesID+" "+income+" "+flag+" "+vatType);
			}
		} catch (Exception e) {
			throw new Exception("maintainIncomeManager error: " + e.getMessage());
		}
		return statusflag;
	}
}
