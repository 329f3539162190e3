package rte.bl.sales;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * A sales person's VAT standing on a date, from salesvat@sales (one row a period from startDate
 * to endDate): "R" the rate, "T" the type (402, 408, ...). A date of yyyymm takes the row in force
 * in that month, an empty date today's. With no row in force the rate is 0.00 and the type empty.
 * As a task: {salesID, date, "R"|"T"}, or {salesID, date} for the rate.
 */
public class SearchSalesVat implements Task {
	public Result execute(Object param) {
		try {
			String[] p = (String[])param;
			return new Result(searchSalesVat(p[0], p[1], p.length > 2 ? p[2] : "R"), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	public String searchSalesVat(String salesID, String date) throws Exception {
		return searchSalesVat(salesID, date, "R");
	}

	public String searchSalesVat(String salesID, String date, String what) throws Exception {
		return searchSalesVatOpenFile(CFile.opens("salesvat@sales"), salesID, date, what);
	}

	public String searchSalesVatOpenFile(Mrecord vat, String salesID, String date, String what) throws Exception {
		if (date == null || date.trim().length() == 0)
			date = DateInfo.sysDate();
		int n = date.trim().length();
		for (boolean b = vat.equal(salesID); b && vat.get("salesID").equals(salesID); b = vat.next())
			if (vat.get("startDate").substring(0, n).compareTo(date) <= 0
					&& (vat.get("endDate").substring(0, n).compareTo(date) >= 0 || vat.get("endDate").trim().length() == 0
							|| vat.get("endDate").startsWith("0000")))
				return what.equals("T") ? vat.get("vatType").trim() : vat.get("vatRate").trim();
		return what.equals("T") ? "" : "0.00";
	}
}
