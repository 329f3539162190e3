/*
 * Looks up one record in a store file named after the given code, keyed by yymm, and returns four
 * of its fields through a task Result.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class GetStrYYMM implements Task {
	public Result execute(Object arg1){
		Result result = null;
		Exception exe = null;
		try {
			if (!rte.CheckParam.checkStringArray(arg1, 2))
				return new Result("Invalid Parameter", -1);
			String[] param = (String[])arg1;
			String[] dest = getStrYYMM(param[0], param[1]);
			// A missing record, or any exception while reading, makes getStrYYMM return null,
			// which is reported with status 1 rather than -1.
			if (dest == null)
				result = new Result(dest, 1);
			else
				result = new Result(dest, 0);
		}
		catch(Exception e) {
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}

	String[] getStrYYMM(String strCode, String yymm){
		try {
			Mrecord readStr = CFile.opens("str" + strCode + "@sales");
			if (readStr.equal(yymm)){
				String[] dest = new String[] {readStr.get("strid"), readStr.get("salesID"), readStr.get("parentStrid"), readStr.get("branchCode")};
				readStr.close();
				return dest;
			}
			else {
				readStr.close();
			}
		}
		catch (Exception e) {
		}
		return null;
	}

}
