/*
 * Task that writes one employee row into the current month's bonusemployee file, whose name uses
 * the first six characters of the system date. The parameters are branch, salesCode, salesID and
 * accountNo, and a row is keyed by branch plus salesCode. The Result holds the Boolean insert
 * outcome with code 0 on success and 1 on failure, or -1 with a message for rejected parameters or
 * an exception.
 */
package rte.bl.branch.branch;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBuildBonusEmp implements Task {
	Mrecord bonusEmp;

	public RteBuildBonusEmp() {
	}

	public Result execute(Object parameters) {
		boolean b = false;
		Result result;
		Object obj = null;
		String[] paraString = (String[]) parameters;
		try {
			if (!CheckParam.checkStringArray(paraString,4)) {
				return new Result("Invalid Parameter", -1);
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

	public boolean build(String[] command) throws Exception {
		boolean b = false;
		bonusEmp = CFile.openbuild("bonusemployee"+ DateInfo.sysDate().substring(0,6)+"@cbranch");
		System.out.println("----saleCode----"+command[1]);
		System.out.println("----saleId----"+command[2]);
		// An existing row is deleted and inserted again, which resets its bonus, tax, interest,
		// loan, debt and other amounts to zero.
		if(bonusEmp.equal(command[0]+command[1])) {
		   System.out.println("++++++++equal++++++++++");
			if(bonusEmp.delete()) {
				bonusEmp.set("branch",command[0]);
				bonusEmp.set("salesCode",command[1]);
				bonusEmp.set("salesID",command[2]);
				bonusEmp.set("accountNo",command[3]);
				bonusEmp.set("bonus","0");
				bonusEmp.set("salaryTax","0");
				bonusEmp.set("interest","0.00");
				bonusEmp.set("loan","0.00");
				bonusEmp.set("debt","0.00");
				bonusEmp.set("other","0.00");
				bonusEmp.set("update"," ");
				bonusEmp.set("reserve"," ");
				b = bonusEmp.insert();
			}else {
				// A failed delete aborts with an exception whose message ends with the branch.
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00ba file record \u00b7\u00d5\u00e8\u00a4\u00e9\u00d2\u00a7\u00e4\u00b4\u00e9")+command[0]);
			}
		} else {
			// A new row is blanked first, so fields not set below start empty.
			bonusEmp.set(' ');
			bonusEmp.set("branch",command[0]);
			bonusEmp.set("salesCode",command[1]);
			bonusEmp.set("salesID",command[2]);
			bonusEmp.set("accountNo",command[3]);
			bonusEmp.set("bonus","0");
			bonusEmp.set("salaryTax","0");
			bonusEmp.set("interest","0.00");
			bonusEmp.set("loan","0.00");
			bonusEmp.set("debt","0.00");
			bonusEmp.set("other","0.00");
			bonusEmp.set("update"," ");
			bonusEmp.set("reserve"," ");
			b = bonusEmp.insert();
		}
		return b;
	}
}
