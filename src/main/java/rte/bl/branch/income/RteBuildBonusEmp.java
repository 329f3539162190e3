/*
 * Creates or recreates one employee bonus record in the current month's bonusemployee file, keyed
 * by branch plus sales code, with every amount zero. execute checks for four strings, calls build,
 * and maps the insert result to status 0 or 1.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBuildBonusEmp implements Task {
	Mrecord bonusEmp;
	public Result execute(Object o) {
	
		boolean flag = false;
		String[] param = (String[]) o;
		try {
			if (!CheckParam.checkStringArray(param, 4))
				return new Result("Invalid Parameter", -1);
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

	/**
	 * The file name is bonusemployee plus the first six characters of the system date; an existing
	 * record for the key is deleted first, and a failed delete throws with the branch appended to
	 * the message.
	 */
	public boolean build(String[] param) throws Exception {
	int i = 0;
	bonusEmp = CFile.openbuild("bonusemployee"+(DateInfo.sysDate()).substring(0,6)+"@"+"cbranch");
	boolean es = bonusEmp.equal(( param[0]+param[1]));
	if (es) {
			if (!bonusEmp.delete())
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00ba file record \u00b7\u00d5\u00e8\u00a4\u00e9\u00d2\u00a7\u00e4\u00b4\u00e9")+param[0]);
			bonusEmp.set("branch",param[0]);			
			bonusEmp.set("salesCode",param[1]);			
			bonusEmp.set("salesID",param[2]);			
			// accountNo is trimmed; the other parameters are stored as given.
			bonusEmp.set("accountNo",param[3].trim());			
			bonusEmp.set("bonus","0");			
			bonusEmp.set("salaryTax","0");			
			bonusEmp.set("interest","0.00");			
			bonusEmp.set("loan","0.00");			
			bonusEmp.set("debt","0.00");			
			bonusEmp.set("other","0.00");			
			bonusEmp.set("update","00000000");			
			bonusEmp.set("reserve"," ");			
			es = bonusEmp.insert();			
			}
		else {
			// For a new key, the buffer is cleared before the same fields are set and inserted.
			bonusEmp.set(' ');
			bonusEmp.set("branch",param[0]);			
			bonusEmp.set("salesCode",param[1]);			
			bonusEmp.set("salesID",param[2]);			
			bonusEmp.set("accountNo",param[3].trim());			
			bonusEmp.set("bonus","0");			
			bonusEmp.set("salaryTax","0");			
			bonusEmp.set("interest","0.00");			
			bonusEmp.set("loan","0.00");			
			bonusEmp.set("debt","0.00");			
			bonusEmp.set("other","0.00");			
			bonusEmp.set("update","00000000");			
			bonusEmp.set("reserve"," ");			
			es = bonusEmp.insert();
			}		
		return es;
		}

 
}
