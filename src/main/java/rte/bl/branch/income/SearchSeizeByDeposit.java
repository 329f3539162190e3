/*
 * Returns the seize percent for a key built from the two input strings: search opens salesseize,
 * and execute wraps its outcome in a Result.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchSeizeByDeposit implements Task {

	Mrecord seize;

	public Result execute(Object p) {
		Result r = null;
		String s = "";

		try {
			s = search((String[]) p);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
		// An empty percent, from a missing record or a blank field, gives code 1.
		if (s.equals("")) {
			r = new Result(s, 1);
		} else {
			r = new Result(s, 0);
		}

		return r;
	}

	String search(String p[]) throws Exception {

		String percent = "";

		seize = CFile.opens("salesseize@cbranch");

		if (seize.equal(p[0]+p[1])) {
			percent = seize.get("percentSeize");
		}

		return percent;
	}

}
