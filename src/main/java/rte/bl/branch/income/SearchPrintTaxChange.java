package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Package: rte.bl.branch.income<br>
 * Class: SearchPrintTaxChange <br>
 * Task for search tax change detail by depositno.
 *
 */
public class SearchPrintTaxChange implements Task{

	/**
	 * Search Print Tax Change detail.
	 * @param p [ branch , depositno]<br>
	 * @return Result
	 */
	public Result execute(Object p) {
		Vector v = new Vector();
		String s[] = (String[]) p;
		// Replaced on every path below; code 2 is never returned as the code stands.
		Result r = new Result("SearchPrintTaxChange fail.", 2);
		try {
			v = getPrintTaxChange(s[0],s[1]);
			// Result codes: 0 with rows, 1 when nothing was found, -1 with the exception message.
			if(v != null && !v.isEmpty()) {
				r = new Result(v, 0);
			}
			else {
				r = new Result("Tax changed not found.", 1);
			}
		}
		catch (Exception e) {
			r = new Result(e.getMessage(), -1);
		}
		return r;
	}

	/** Method getPrintTaxChange.
	 * Marks the tax rate record as printed when it is not yet.
	 * @param branch
	 * @param no depositno
	 * @return Vector
	 * @throws Exception
	 */
	Vector getPrintTaxChange(String branch, String no) throws Exception {
		Mrecord sales = null;
		Mrecord taxrate = null;
		String toDate = DateInfo.sysDate();
		Vector v = new Vector();
		try {
			// The year in the file name comes from the system date, so only the current year's
			// salesincome file is searched.
			sales = CFile.opens("salesincome" + toDate.substring(0,4)+ "@cbranch");
			taxrate = CFile.opens("taxrate@cbranch");
			if (!sales.equal(branch+no)){
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
			}
			if(!taxrate.equal(sales.get("salesID"))){
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00cd\u00d1\u00b5\u00c3\u00d2\u00c0\u00d2\u00c9\u00d5\u00a2\u00cd\u00a7\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
			}
			// Income and tax in the row are each the sum of two salesincome fields.
			String income = M.addnum(sales.get("accumulateSalary"), sales.get("otherIncome"), 2);
			String tax = M.addnum(sales.get("salaryTax"), sales.get("otherIncomeTax"), 2);
			// printStatus is read before the update below, so the caller still sees whether the
			// record had already been printed.
			v.addElement(new String[] { income,tax,taxrate.get("taxRate"),taxrate.get("taxStatus"), taxrate.get("printStatus")});
			if (taxrate.get("printStatus").charAt(0) != 'P'){
				// Marks the record printed so later calls see 'P'; the record is written only when
				// the flag changes.
				taxrate.set("printStatus","P");
				taxrate.update();
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			try {
				sales.close();
				taxrate.close();
			}
			catch (Exception ex) {
			}
		}
		return v;
	}
}
