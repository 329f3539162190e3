package rte.bl.claim.claim;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * The claims paid on a day (claimpay@claim) whose amount reaches 2,000,000: the parameter is
 * {branch, date}, or {date} for every branch; the value a Vector of {claimNo, policyNo, customer
 * name, policy year, subject, pay type, amount, interest, branch}.
 */
public class SearchPayMoreThanTwoMillion implements Task {
	static final String LIMIT = "2000000";

	public Result execute(Object param) {
		try {
			String[] p = (String[])param;
			String date = p.length > 1 ? p[1] : p[0];
			String key = p.length > 1 ? date + p[0] : date;
			Vector v = new Vector();
			Mrecord pay = CFile.opens("claimpay@claim");
			for (boolean b = pay.equal(key); b && (pay.get("payDate") + pay.get("branch")).startsWith(key); b = pay.next())
				if (M.cmps(pay.get("amount"), LIMIT) >= 0)
					v.addElement(new String[] {pay.get("claimNo"), pay.get("policyNo"), pay.get("customerName"),
							pay.get("policyYear"), pay.get("subject"), pay.get("payType"), pay.get("amount"),
							pay.get("interest"), pay.get("branch")});
			return new Result(v, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}
}
