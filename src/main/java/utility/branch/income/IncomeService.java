package utility.branch.income;

import layout.branch.Rsalesincomeyyyy;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/** The year's income records of sales people (salesincome<yyyy>@cbranch) and the claim files. */
public class IncomeService {

	static Rsalesincomeyyyy get(int key, String value) {
		Mrecord f = CFile.opens("salesincome" + DateInfo.sysDate().substring(0, 4) + "@cbranch");
		f.start(key);
		if (!f.equal(value))
			return null;
		Rsalesincomeyyyy r = new Rsalesincomeyyyy();
		r.putBytes(f.getBytes());
		return r;
	}

	/** By branch and sales ID, as its callers pass them; null when the year has none. */
	public static Rsalesincomeyyyy getSalesIncome(String branch, String salesID) {
		return get(1, branch + salesID);
	}

	public static Rsalesincomeyyyy getSalesIncomeBySalesID(String branch, String salesID) {
		return get(1, branch + salesID);
	}

	/** Months from which the claims are kept in the new bclaim<yyyymm> file rather than bclm<yyyymm>. */
	public static boolean getNewClaimReport(String yyyymm) {
		return CFile.isFileExist("bclaim" + yyyymm + "@cbranch");
	}

	/**
	 * Settles the debts cleared from the income a branch paid on a date: for each sales person of
	 * cleardebt@cbranch with an income row of that type in the day's tsum, the amount to clear
	 * comes off allDebt and clearDebt goes back to zero.
	 */
	public static void clearDebt(String branch, String date, String type) {
		Mrecord c = CFile.opens("cleardebt@cbranch");
		Mrecord t = CFile.opens("tsum" + date.substring(0, 6) + "@cbranch");
		Mrecord p = CFile.opens("person@sales");
		for (boolean ok = c.first(); ok; ok = c.next()) {
			String salesID = c.get("salesID");
			if (M.itis(c.get("clearDebt"), '0') || !p.equal(salesID) || !p.get("branchCode").equals(branch))
				continue;
			boolean paid = false;
			t.start(1);
			for (boolean f = t.equal(salesID); f && t.get("salesID").equals(salesID) && !paid; f = t.next())
				paid = t.get("sysDate").equals(date) && t.get("incomeCode").trim().startsWith(type.trim());
			if (!paid)
				continue;
			c.set("allDebt", M.subnum(c.get("allDebt"), c.get("clearDebt")));
			c.set("clearDebt", "0");
			c.update();
		}
	}
}
