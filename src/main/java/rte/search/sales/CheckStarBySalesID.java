package rte.search.sales;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The structure changes of a sales ID in a span of months: String[] {salesID, fromMonth, toMonth}
 * (yyyymm) answers a Vector of String[] {salesID, statusDate, strid} of the history@sales rows of
 * the sales ID dated in those months.
 */
public class CheckStarBySalesID extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 3);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		String salesID = p[0].trim();
		Vector v = new Vector();
		Mrecord history = CFile.opens("history@sales");
		for (boolean f = history.equal(salesID); f && history.get("salesID").trim().equals(salesID); f = history.next()) {
			String month = history.get("statusDate").substring(0, 6);
			if (M.cmps(month, p[1]) >= 0 && M.cmps(month, p[2]) <= 0)
				v.addElement(new String[] {history.get("salesID"), history.get("statusDate"), history.get("strid")});
		}
		return v;
	}
}
