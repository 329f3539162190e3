package rte.bl.tli;

import layout.unitlink.sales.Sales;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * Looks up a sales person. {"SCODE", branch, depositCode} gives the Sales whose deposit code in
 * that branch is the one given (person@sales); an unknown code answers status 1.
 */
public class RteTLISales implements Task {
	public Result execute(Object param) {
		try {
			String[] p = (String[])param;
			if (!p[0].equals("SCODE"))
				return new Result("RteTLISales: unknown command " + p[0], 2);
			Mrecord person = CFile.opens("person@sales");
			for (boolean b = person.first(); b; b = person.next())
				if (person.get("branchCode").equals(p[1]) && person.get("depositNo").trim().equals(p[2].trim())) {
					Sales s = new Sales();
					s.setSaleID(person.get("salesID"));
					return new Result(s, 0);
				}
			return new Result("RteTLISales: no sales with deposit code " + p[2] + " in branch " + p[1], 1);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}
}
