/*
 * Builds a year-to-date income comparison for one sales ID and prints every figure to the console.
 * execute accepts a single-string parameter and delegates to getIncome. getIncome walks each day
 * from the first of the current year up to today, adding voucher income per day and folding it
 * into monthly totals at each month end. At each month end it also reads that month's tsum income
 * and reopens the month-specific tsum and str files; afterwards it sums other income from
 * salesincome and fetches daily income.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlSalesIncomeCompare implements Task {
	public Result execute(Object obj) {
		try {
			System.out.println(this.getClass().getName());
			// The cast runs before the parameter check, so a non-String[] argument throws
			// ClassCastException and ends in the -1 result from the catch below.
			String[] param = (String[])obj;
			if(CheckParam.checkStringArray(obj,1)) {
				return new Result(getIncome(param[0]), 0);
			} else {
				return new Result("Invalid Parameter", -1);
			}
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
	/**
	 * Captured once when the instance is created, so every call on one instance uses the same
	 * date; the code reads its first four characters as the year, the next two as a two-digit year
	 * and the first six as year and month.
	 */
	String sysdate = DateInfo.sysDate();
	public ArrayList getIncome(String id) throws Exception {
		ArrayList remDataSet = new ArrayList();
		Mrecord sumvoucher[] = null;
		Mrecord dsubmit = null, dsubmityear = null, tsum = null, salesincome = null, str = null;
		try {
			String voucherinclast, vouchertaxlast, tsuminclast, tsumtaxlast, salesinc, salestax,
					voucherincmonth, vouchertaxmonth, tsumincmonth, tsumtaxmonth,
					saleslcsc, saleslcscpackage, personalbc, hierarchybc, dailyinc, dailytax, branch, sdte;
			String firstdte;

			voucherincmonth = "0.00";
			vouchertaxmonth = "0";
			tsumincmonth = "0.00";
			tsumtaxmonth = "0.00";
			voucherinclast = "0.00";
			vouchertaxlast = "0";
			tsuminclast = "0.00";
			tsumtaxlast = "0.00";
			saleslcsc = "0.00";
			saleslcscpackage = "0.00";
			personalbc = "0.00";
			hierarchybc = "0.00";
			salesinc = "0.00";
			salestax = "0.00";

			sumvoucher = new Mrecord[2];
			sumvoucher[0] = CFile.opens("summaryvoucher@cbranch");
			sumvoucher[1] = CFile.opens("ulsummaryvoucher@universal");
			dsubmit = CFile.opens("dsubmit@cbranch");
			dsubmityear = CFile.opens("dsubmit" + sysdate.substring(2,4) + "@cbranch");
			// Scanning starts on the first of January of the sysdate year; sdte is the running day
			// and also selects the month of the tsum and str files opened below.
			firstdte = sysdate.substring(0,4) + "0101";
			sdte = firstdte;
			tsum = CFile.opens("tsum" + sdte.substring(0,6) + "@cbranch");
			salesincome = CFile.opens("salesincome" + sysdate.substring(0,4) + "@cbranch");
			str = CFile.opens("str" + sdte.substring(2,6) + "@sales");
			str.start(1);
			salesincome.start(2);

			System.out.println("=========================================================================================");
			// The sales ID must exist in the structure file for the starting month; its branch
			// code feeds the voucher lookup, and a missing ID aborts the whole run.
			if(str.equal(id)) {
				branch = str.get("branchCode");
			} else {
				throw new Exception("Branch for " + id + " isn't Found");
			}

			// Loops while sdte is not after sysdate, so today is included; for a sysdate in March
			// the loop passes the January and February month ends and stops inside March.
			while(M.cmps(sysdate, sdte) >= 0) {

				String[] tempdata = SalesBenefit.getRteVoucherIncome(sumvoucher, dsubmit, dsubmityear,
																branch, id, sdte);

				voucherinclast = M.addnum(voucherinclast, tempdata[0], 2);
				vouchertaxlast = M.addnum(vouchertaxlast, tempdata[1], 0); 
				// True on the last day of a month: when sdte is the 31st of January, the next day
				// starts with February's year-month, so the day totals move into the month totals
				// and are reset.
				if(!(sdte.substring(0,6).equals(DateInfo.nextDay(sdte,1).substring(0,6)))) {
					voucherincmonth = M.addnum(voucherincmonth, voucherinclast, 2);
					vouchertaxmonth = M.addnum(vouchertaxmonth, vouchertaxlast, 2);

					tempdata = SalesBenefit.getRteTsumIncome(tsum, id);
					tsumincmonth = M.addnum(tsumincmonth, tempdata[0], 2);
					tsumtaxmonth = M.addnum(tsumtaxmonth, tempdata[1], 2);

					voucherinclast = "0.00";
					vouchertaxlast = "0";
					tsuminclast = "0.00";
					tsumtaxlast = "0.00";

					tsum.close();
					str.close();
					tsum = null;
					str = null;
					// Reopens the per-month files for the month starting tomorrow; the current
					// month's structure is read from struct@sales instead of a month-coded str
					// file.
					tsum = CFile.opens("tsum" + DateInfo.nextDay(sdte,1).substring(0,6) + "@cbranch");
					if(sysdate.substring(0,6).equals(DateInfo.nextDay(sdte,1).substring(0,6))) {
						str = CFile.opens("struct@sales");
					} else {
						str = CFile.opens("str" + DateInfo.nextDay(sdte,1).substring(2,6) + "@sales");
					}
					str.start(1);
					if(str.equal(id)) {
						branch = str.get("branchCode");
					} else {
						throw new Exception("Branch for " + id + " isn't Found");
					}
				}
				sdte = DateInfo.nextDay(sdte, 1);
			}

			// After the loop, tsum is the file for sysdate's month, which no month end folded in,
			// so its income is kept apart as the current-month figure.
			String[] tempdata = SalesBenefit.getRteTsumIncome(tsum, id);
			tsuminclast = tempdata[0];
			tsumtaxlast = tempdata[1];

			System.out.println("	voucherincmonth: " + voucherincmonth + "	vouchertaxmonth: " + vouchertaxmonth);
			System.out.println("	tsumincmonth: " + tsumincmonth + "	tsumtaxmonth: " + tsumtaxmonth);
			System.out.println("	voucherinclast: " + voucherinclast + "	vouchertaxlast: " + vouchertaxlast);
			System.out.println("	tsuminclast: " + tsuminclast + "	tsumtaxlast: " + tsumtaxlast);
			System.out.println("=========================================================================================");

			// Reads every salesincome row for this sales ID in key order, stopping at the first
			// row with another salesID or at the end of the file.
			for(boolean fk = salesincome.equal(id); fk && salesincome.get("salesID").equals(id); fk = salesincome.next()) {
				salesinc = M.addnum(salesinc, salesincome.get("otherIncome"), 2);
				salestax = M.addnum(salestax, salesincome.get("otherIncomeTax"), 2);
			}

			System.out.println("	salesinc: " + salesinc + "	salestax: " + salestax);
			System.out.println("=========================================================================================");

			tempdata = SalesBenefit.getRteDailyIncome(id, sysdate);
			dailyinc = tempdata[0];
			dailytax = tempdata[1];

			System.out.println("	dailyinc: " + dailyinc + "	dailytax: " + dailytax);
			System.out.println("=========================================================================================");

			tsum.close();
			sumvoucher[0].close();
			sumvoucher[1].close();;
			str.close();
			dsubmit.close();
			dsubmityear.close();
			salesincome.close();
			return remDataSet;
		} catch(Exception e) {
			if(sumvoucher != null) {
				closeQuietly(sumvoucher[0]);
				closeQuietly(sumvoucher[1]);
			}
			closeQuietly(dsubmit);
			closeQuietly(dsubmityear);
			closeQuietly(tsum);
			closeQuietly(salesincome);
			closeQuietly(str);
			throw new Exception("getIncome error: " + e.getMessage());
		}
	}

	private static void closeQuietly(Mrecord r) {
		if(r != null) {
			try {
				r.close();
			} catch(Exception ignore) {
			}
		}
	}

	public static void main(String[] args) {
		try {
			if(args.length == 1) {
				new BlSalesIncomeCompare().getIncome(args[0]);
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
