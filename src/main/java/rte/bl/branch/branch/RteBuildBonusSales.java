/*
 * Task that only checks that this month's bonussales file, whose name uses the first six
 * characters of the system date, opens through openbuild. The string parameter is never read, and
 * the Result code is 0 when a file came back and 1 when it did not.
 */
package rte.bl.branch.branch;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBuildBonusSales implements Task {
	Mrecord bonusSales;
	public RteBuildBonusSales() {
	}

	public Result execute(Object parameters) {
		boolean b = false;
		Result result;
		Object obj = null;
		String paraString = (String) parameters;
		try {
			// The cast runs before the try, so only a null parameter reaches this check, and it
			// returns -1.
			if (!(parameters instanceof String)) {
				return new Result("parameter not match", -1);
			}
			b = build(paraString);
		}	catch (Exception e) {
			return new Result(e.getMessage(),-1);
		}
		if(b)
			result = new Result(new Boolean(b),0);
		else
			result = new Result(new Boolean(b),1);
		return result;
	}

	public boolean build(String command) throws Exception {
		boolean b = false;
		bonusSales = CFile.openbuild("bonussales"+ DateInfo.sysDate().substring(0,6)+"@cbranch");
		if(bonusSales != null)
			b = true;
		return b;
	}
}
