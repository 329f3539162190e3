/*
 * Compares, for one branch and one year, each deposit holder's income and tax in the yearly "sum"
 * file with the figures in the "salesincome" file. The two are lined up in a temporary file keyed
 * on branch plus depositNo. execute checks for a two-string parameter and calls getDifferentiate.
 * That method first fills the temp file from the sum file, then writes sales figures onto matching
 * rows, then totals the deduct and cancel columns of the incomemanager file, and finally walks the
 * temp file to build the rows it returns.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.PersonnelData;
import utility.cfile.CFile;

/**
 * 此為比較薪資 與 銷售薪資 的差異
 * 並列出 減免 與 取消 的合計

以下的作法是利用一個暫存檔來處理
 */


// key: branch + depositNo
// value: sum + salesIncome
public class BlDifferentiateSalesIncome implements Task {
	public Result execute(Object param) {
		try {
			System.out.println(getClass().getName());
			
			// param[0] is the branch and param[1] the year; code 0 carries the row list, and -1
			// carries an error message.
			if (param instanceof String[] && CheckParam.checkStringArray(param, 2))
				return new Result(getDifferentiate(((String[]) param)[0], ((String[]) param)[1]), 0);
			else
				return new Result("Invalid Parameter", -1);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
	
	public ArrayList getDifferentiate(String branch, String toWhichYear) throws Exception {
		ArrayList results = new ArrayList();
		Mrecord sumFp = null, incFp = null, sicFp = null;
		try {
			// With year "2010" this gives "201001" and "201012". Only the first four characters
			// pick the files and only the rest give the months, so a four-character year is
			// expected.
			String fromWhichMonth = toWhichYear + "01";
			String toWhichMonth = toWhichYear + "12";
			String[] structure = new String[] {
					"branch", "depositNo", "suminc", "sumtax", "sicinc", "sictax"};
			int[] width = new int[] {3, 5, 11, 11, 11, 11};

			String[] key = new String[] {"branch", "depositNo"};
			TempMasicFile target = new TempMasicFile("rptbranch", structure, width);
			// Keying on branch and depositNo lets target.equal(branch + depositNo) find one
			// holder's row across all months.
			target.keyField(false, false, key);
			target.buildTemp();
			System.out.println("build temp successful");
			
			String	sum_totalinc = "0.00", sum_totaltax = "0.00",
					sic_totalinc = "0.00", sic_totaltax = "0.00",
					inc_totaldeduct = "0.00", inc_totalcancel = "0.00";
			
			
			sumFp = CFile.opens("sum" + fromWhichMonth.substring(0, 4) + "@cbranch");
			incFp = CFile.opens("incomemanager" + fromWhichMonth.substring(0, 4) + "@cbranch");
			sicFp = CFile.opens("salesincome" + fromWhichMonth.substring(0, 4) + "@cbranch");
			
			String sumInc = "0.00", sumTax = "0.00";
			String month = fromWhichMonth.substring(4);
			// The loop starts from the key branch + "01" and ends at the first record of another
			// branch or once month passes "12". month is taken from the record just read, so the
			// month test always lags one record behind.
			boolean flag = sumFp.great(branch + month);
			while (flag && sumFp.get("branch").equals(branch)
					&& M.cmps(toWhichMonth.substring(4), month) >= 0) {
				sum_totalinc = M.addnum(sum_totalinc, sumFp.get("commission"), 2);
				sum_totalinc = M.addnum(sum_totalinc, sumFp.get("travel"), 2);
				sum_totalinc = M.addnum(sum_totalinc, sumFp.get("salary"), 2);
				sum_totalinc = M.addnum(sum_totalinc, sumFp.get("otherIncome"), 2);

				sum_totaltax = M.addnum(sum_totaltax, sumFp.get("salaryTax"), 2);
				sum_totaltax = M.addnum(sum_totaltax, sumFp.get("otherTax"), 2);
				
				sumInc = M.addnum(sumFp.get("commission"), sumFp.get("travel"), 2);
				sumInc = M.addnum(sumInc, sumFp.get("salary"), 2);
				sumInc = M.addnum(sumInc, sumFp.get("otherIncome"), 2);
				
				sumTax = M.addnum(sumFp.get("salaryTax"), sumFp.get("otherTax"), 2);
				month = sumFp.get("monthOfYear");	//供下一次迴圈比較月份用
				//將屬於此回圈歸屬資料 及 前參照讀取資料，轉換到一個同欄位名稱的暫存檔
				if (target.equal(sumFp.get("branch") + sumFp.get("depositNo"))) {
					target.set("suminc", M.addnum(target.get("suminc"), sumInc, 2));
					target.set("sumtax", M.addnum(target.get("sumtax"), sumTax, 2));

					target.update();
				} else {
					target.set("branch", sumFp.get("branch"));
					target.set("depositNo", sumFp.get("depositNo"));
					target.set("suminc", sumInc);
					target.set("sumtax", sumTax);
					target.set("sicinc", "0.00");
					target.set("sictax", "0.00");
					target.insert();
				}
				
				flag = sumFp.next();
				sumInc = "0.00";
				sumTax = "0.00";
			}
			System.out.println("\tsum totalinc: " + M.edits(sum_totalinc));
			System.out.println("\tsum totaltax: " + M.edits(sum_totaltax));
			
			// The sales totals count every record of the branch, but only depositNos already in
			// the temp file get sales figures. set overwrites rather than adds, so when two sales
			// records share a depositNo, the later one is kept.
			flag = sicFp.great(branch);
			sic_totalinc = "0.00";
			sic_totaltax = "0.00";
			String sicInc = "0.00", sicTax = "0.00";
			while (flag && sicFp.get("branch").equals(branch)) {
				sic_totalinc = M.addnum(sic_totalinc, sicFp.get("accumulateSalary"), 2);
				sic_totalinc = M.addnum(sic_totalinc, sicFp.get("otherIncome"), 2);
				
				sic_totaltax = M.addnum(sic_totaltax, sicFp.get("salaryTax"), 2);
				sic_totaltax = M.addnum(sic_totaltax, sicFp.get("otherIncomeTax"), 2);
				
				sicInc = M.addnum(sicFp.get("accumulateSalary"), sicFp.get("otherIncome"), 2);
				
				sicTax = M.addnum(sicFp.get("salaryTax"), sicFp.get("otherIncomeTax"), 2);
				//將屬於此回圈歸屬資料 及 前參照讀取資料，轉換到一個同欄位名稱的暫存檔
				if (target.equal(sicFp.get("branch") + sicFp.get("depositNo"))) {
					target.set("sicinc", sicInc);
					target.set("sictax", sicTax);
					target.update();
				}

				flag = sicFp.next();
				sicInc = "0.00";
				sicTax = "0.00";
			}
			System.out.println("\tsic totalinc: " + M.edits(sic_totalinc));
			System.out.println("\tsic totaltax: " + M.edits(sic_totaltax));
			
			String deduct_month = "01";
			inc_totaldeduct = "0.00";
			inc_totalcancel = "0.00";
			flag = incFp.great(branch);
			while (flag && incFp.get("branch").equals(branch)) {
				// Each record's twelve columns "deduct01".."deduct12" and "cancel01".."cancel12"
				// are read in turn. deduct_month is reset to "01" after each record so the next
				// record starts from the first month again.
				for (int k = 0; k < 12; k++) {
					inc_totaldeduct = M.addnum(inc_totaldeduct, incFp.get("deduct" + deduct_month));
					inc_totalcancel = M.addnum(inc_totalcancel, incFp.get("cancel" + deduct_month));
					deduct_month = M.inc(deduct_month);
				}
				flag = incFp.next();
				deduct_month = "01";
			}			
			System.out.println("\tincdeduct: " + M.edits(inc_totaldeduct));
			System.out.println("\tinccancel: " + M.edits(inc_totalcancel));
			
			System.out.println("=========================================================================================");
			// The first row holds sum income, sum tax, sales income, sales tax, the two
			// differences and the branch name. The deduct and cancel totals are only printed and
			// are not returned.
			results.add(new String[] {sum_totalinc, sum_totaltax, sic_totalinc, sic_totaltax,
					M.subnum(sum_totalinc, sic_totalinc, 2), M.subnum(sum_totaltax, sic_totaltax, 2),
					PersonnelData.getRteBranchName(branch)});
			/**
			 * 全部比較，將有問題的個人明細列出（有問題的定義：薪資所得 != 銷售所得）
			 */
			flag = target.first();
			while (flag) {
				String sumIncome = target.get("suminc"), sicIncome = target.get("sicinc");
				String sumTaxValue = target.get("sumtax"), sicTaxValue = target.get("sictax");
				// Only the income fields decide whether a detail row is added; tax values are not
				// tested. Detail rows hold depositNo, both incomes and taxes, and the two
				// differences.
				if (M.cmps(sumIncome, sicIncome) != 0)
					results.add(new String[] {target.get("depositNo"), sumIncome, sumTaxValue, sicIncome, sicTaxValue,
							M.subnum(sumIncome, sicIncome, 2), M.subnum(sumTaxValue, sicTaxValue, 2)});
				flag = target.next();
			}
			System.out.println("=========================================================================================");
			
		} catch (Exception e) {
			// The message is rethrown with a prefix, and finally closes whichever of the three
			// files were opened before the failure.
			throw new Exception("getDifferentiate error: " + e.getMessage());
		} finally {
			if (sumFp != null)
				sumFp.close();
			if (incFp != null)
				incFp.close();
			if (sicFp != null)
				sicFp.close();
		}
		// The list holds the summary row first, then one row for each depositNo whose income
		// values differ.
		return results;
	}
}
