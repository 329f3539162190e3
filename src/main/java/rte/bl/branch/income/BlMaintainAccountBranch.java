/*
 * Logs four string arguments and always returns the same two-element string array, since prepare
 * does no lookup. A parameter that fails CheckParam.checkObjectArray(parameter, 4), or any
 * exception, comes back as a Result with code -1.
 */
package rte.bl.branch.income;

import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

/*
 * Parameter  Object[] process, branchCode, bankCode, account
 * Return     String[] with fixed values
 */
public class BlMaintainAccountBranch implements Task {
	public Result execute(Object parameter) {
		String[] valueReturn = new String[2]; 

		try {
			if (CheckParam.checkObjectArray(parameter, 4)) {
				Object[] obj = (Object[]) parameter;
				valueReturn = prepare((String) obj[0], (String) obj[1], (String) obj[2], (String) obj[3]);
			}
			else { 
				return new Result("Invalid Parameter", -1);
			}
			return new Result(valueReturn, 0);
		} 
		catch (Exception e) { 
			return new Result(e.getMessage(), -1);
		} 
	} 

	/**
	 * The arguments are only printed; they never affect the returned values.
	 */
	private String[] prepare(String process, String branchCode, String bankCode, String account) throws Exception { 
		System.out.println(new StringBuffer().append("In PR process=").append(process).append(" branchCode =").append(branchCode).append(" bankCode = ").append(bankCode).append(" account = ").append(account).toString()); 
		return new String[]{"0247","054"}; 
	} 
}
