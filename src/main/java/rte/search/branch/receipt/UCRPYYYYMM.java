package rte.search.branch.receipt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * The receipts a sales person has not cleared in a month (ucrp<yyyymm>@cbranch): the parameter
 * is {yyyymm, branch, salesID}, the value a Vector of {rpNo, requestDate}.
 */
public class UCRPYYYYMM implements Task {
	public Result execute(Object param) {
		try {
			String[] p = (String[])param;
			Vector v = new Vector();
			Mrecord uc = CFile.opens("ucrp" + p[0] + "@cbranch");
			for (boolean b = uc.equal(p[1] + p[2]); b && uc.get("branch").equals(p[1]) && uc.get("ownerSaleID").equals(p[2]); b = uc.next())
				v.addElement(new String[] {uc.get("rpNo"), uc.get("requestDate")});
			return new Result(v, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}
}
