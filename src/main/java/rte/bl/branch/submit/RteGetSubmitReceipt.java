/*
 * Passes branch, start date and end date to SummaryPayment.startSearchSubmitRp and returns its
 * Vector with code 0; non-array input gives -1, and a thrown exception gives 1 with its message.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.rte.Result;
import manit.rte.Task;

public class RteGetSubmitReceipt implements Task{
	 
	public Result execute(Object oj) {
		if (!(oj instanceof Object[]))
			return new Result(new String("Invalid Parameter  : Object [] "), -1);
		Object[] args = (Object[]) oj;
		String branch = (String)args[0];	// submitBranch
		String startDate = (String)args[1];
		String endDate = (String)args[2];
		try {	
			SummaryPayment sum = new SummaryPayment(); 
			System.out.println("in rte startDate "+startDate+"  "+endDate);
			Vector vecSubmit = sum.startSearchSubmitRp(branch,startDate,endDate);
		
			return new Result(vecSubmit, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}
}
