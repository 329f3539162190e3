/*
 * For each salary record of a fixed salary file, compares the first sales income row for the same
 * branch plus salesID on providentFund and scWelfarePM. When either differs, it prints every
 * income row for that salesperson beside the salary values. Both handles are fields, so printData
 * reads the current salary record directly.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class ChkSalarySaleIncome {
	Mrecord salary, saleincome;

	public ChkSalarySaleIncome() {
		try {
			System.out.println("branch st         ID       dep  salary.pv  salein.pv   salary.sc  salein.sc  salary.update");
			salary = CFile.opens("salaryemployee255601@cbranch");
			saleincome = CFile.opens("salesincome2556@cbranch");
			// The income lookups below are made after start(1), using branch plus salesID as the
			// key.
			saleincome.start(1);
			int mis = 0;
			int row = 0;
			boolean ds = false;
			//------Salary
			ds = salary.first();
			while (ds) {

				// Only the first income row at that key is compared; a difference leads printData
				// to list every row for this branch and salesID.
				if (saleincome.equal(salary.get("branch") + salary.get("salesID"))) {
					if (M.cmps(saleincome.get("providentFund"), salary.get("providentFund")) !=
					    0 ||
					    M.cmps(saleincome.get("scWelfarePM"), salary.get("scWelfarePM")) != 0) {
						printData(salary.get("branch"), salary.get("salesID"));
						}
				}

				ds = salary.next();

			}

			salary.close();
			saleincome.close();
		}
		catch (Exception e) {
			System.out.println(e);
		}
	}

	public static void main(String[] args) {
		new ChkSalarySaleIncome();
	}

	/**
	 * Repositions the income file at the current salary record's branch plus salesID and prints
	 * rows until the branch or salesID changes or the file ends.
	 */
	public void printData(String branch, String salesID) {
		boolean ds = saleincome.equal(salary.get("branch") + salary.get("salesID"));
		while (ds) {
			// Checking both fields ends the loop at the first row belonging to another
			// salesperson.
			if (saleincome.get("branch").equals(salary.get("branch"))) {
				if (saleincome.get("salesID").equals(salary.get("salesID"))) {
					System.out.println(salary.get("branch") + "  " +
					                   salary.get("salesCode") + "  " +
					                   salary.get("salesID") + "  " +
					                   saleincome.get("depositNo") + "      " +
					                   salary.get("providentFund") + "  " +
					                   saleincome.get("providentFund") + "   " +
					                   salary.get("scWelfarePM") + "    " +
					                   saleincome.get("scWelfarePM") + "    " +
					                   salary.get("update"));
					ds = saleincome.next();
				}
				else { ds = false; }
			}
			else { ds = false; }
		}

	}
}
