package utility.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/** The tax rates kept for sales people (taxrate@cbranch, taxratehistory<yyyy>) and their year's income record. */
public class DailySalesIncome {

	/** The rate set for the sales person, "0.00" when none. */
	public static String getRteAdjTaxRate(String salesID) {
		Mrecord t = CFile.opens("taxrate@cbranch");
		return t.equal(salesID) ? M.addnum(t.get("taxRate"), "0", 2) : "0.00";
	}

	/** The rate computed, unless one is set for the sales person; never below the set lower rate. */
	public static String getRteAdjTaxRate(String salesID, String taxRate) {
		Mrecord t = CFile.opens("taxrate@cbranch");
		if (!t.equal(salesID))
			return taxRate;
		String rate = M.itis(M.undot(t.get("taxRate")), '0') ? taxRate : t.get("taxRate");
		if (M.cmps(t.get("lowerRate"), rate) > 0)
			rate = t.get("lowerRate");
		return M.addnum(rate, "0", 2);
	}

	/** The adjusted rate of one history entry (date, sequence), "0.00" when there is none. */
	public static String getRteAdjTaxRateHistory(String salesID, String taxRateDate, String seqNo) {
		Mrecord h = CFile.opens("taxratehistory" + taxRateDate.substring(0, 4) + "@cbranch");
		for (boolean ok = h.equal(salesID + taxRateDate); ok && h.get("salesID").equals(salesID)
				&& h.get("taxRateDate").equals(taxRateDate); ok = h.next())
			if (M.cmps(h.get("seqNo"), seqNo) == 0)
				return M.addnum(h.get("adjTaxRate"), "0", 2);
		return "0.00";
	}

	/**
	 * {salesID, depositNo, taxRate, accumulateSalary, otherIncome, salaryTax, otherIncomeTax,
	 * typeOfDeduct} of this year's income record, by deposit number or else by sales ID; null
	 * when neither is there.
	 */
	public static String[] getRteForSalesIncome(String branch, String depositNo, String salesID) {
		Mrecord f = CFile.opens("salesincome" + DateInfo.sysDate().substring(0, 4) + "@cbranch");
		f.start(0);
		if (!f.equal(branch + depositNo)) {
			f.start(1);
			if (!f.equal(branch + salesID))
				return null;
		}
		return new String[] {f.get("salesID"), f.get("depositNo"), f.get("taxRate"), f.get("accumulateSalary"),
				f.get("otherIncome"), f.get("salaryTax"), f.get("otherIncomeTax"), f.get("typeOfDeduct")};
	}
}
