/*
 * Exposes two GeneralService lookups through the Task interface, choosing one by the request code
 * in the first array element and wrapping the answer in a Result with status 0, or -1 with a
 * message.
 */
package rte.bl.branch.income;

import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.GeneralService;

/**
 * <h1><strong>General Service's Business Logic</strong></h1>
 * <hr>
 *
 */
public class BlGeneralService implements Task {
	
	public BlGeneralService() {
		super();
	}
	
	
	/**
	 * <font color="blue">Method</font> <strong>execute()</strong>
	 * <p>
	 * @param input
	 * 
	 * @return  result.    
	 * 
	 */
	public Result execute(Object input){
		try {
			// Debug
			System.out.println(this.getClass().getName());
			// Check Parameter
			if(!(input instanceof String[]))
				return new Result("Invalid Parameter", -1);
			// Cast
			String[] task = (String[]) input;
			// Code "01" needs seven elements and returns a boolean; code "02" needs two and
			// returns a date string; any other code is rejected.
			if(task[0].equals("01"))
				return new Result(
					isDataSendToFinance(
						task[1],task[2],task[3],task[4],task[5],task[6]
					)
					,0
				);
			else if(task[0].equals("02"))
				return new Result(getBonusDate(task[1]),0);
			else
				return new Result("Invalid Parameter", -1);
		} catch (Exception e) {
			// An input array that is too short for its code also ends here, through the index
			// exception's message.
			return new Result(e.getMessage(), -1);
		}
	}
	
	/**
	 * <font color="blue">Method</font> <strong>isDataSendToFinance()</strong>
	 * <p>
	 * 
	 *  
	 */
	public boolean isDataSendToFinance(String date,String branch,String salesId,String depno,String type,String taxRate) throws Exception{
		return GeneralService.isRteDataSendToFinance(date,branch,salesId,depno,type,taxRate);
	}
	
	/**
	 * <font color="blue">Method</font> <strong>getBonusDate()</strong>
	 * <p>
	 * 
	 *  
	 */
	public String getBonusDate(String date) throws Exception{
		return GeneralService.getRteBonusDate(date);
	}
	
}
