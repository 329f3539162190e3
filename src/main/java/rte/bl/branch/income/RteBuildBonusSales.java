/*
 * Opens the current month's bonussales file through CFile.openbuild, naming it from the first six
 * characters of the system date, and reports success when a handle comes back.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBuildBonusSales implements Task {
	Mrecord bonusSales;
	public Result execute(Object o) {
	
		boolean flag = false;
		String param = (String) o;
		try {
			// A null param fails this check and returns status -1; build does not use param
			// itself.
			if (!(param instanceof String))
				return new Result("parameter not match", -1);
			flag = build(param);
		}
		catch(Exception e) {
			return new Result(e.getMessage(), -1);
		}
		Result r;
		if (flag == true)
			r = new Result(new Boolean(true),0);
		else
			r= new Result(new Boolean(false),1);
		return r;

	}

	public boolean build(String param) throws Exception {
	boolean es = false;
	bonusSales = CFile.openbuild("bonussales"+(DateInfo.sysDate()).substring(0,6)+"@"+"cbranch");
	if (bonusSales != null)
		return true;
	else
		return false;

	}

 
}
