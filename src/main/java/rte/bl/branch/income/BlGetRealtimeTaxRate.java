package rte.bl.branch.income;

import manit.rte.Result;
import manit.rte.Task;

/**
 * <h1><strong>Get Realtime Tax Rate's Business Logic</strong></h1>
 * <hr>
 *
 */
public class BlGetRealtimeTaxRate implements Task {
	
	public BlGetRealtimeTaxRate() {
		super();
	}
	
	/**
	 * <font color="blue">Method</font> <strong>execute()</strong>
	 * <p>
	 * @param param
	 * 
	 * @return  result.    
	 * 
	 */
	public Result execute(Object param){
		try {
			// Debug
			System.out.println(this.getClass().getName());
			// Check Parameter
			if(!(param instanceof String[]))
				return new Result("Invalid Parameter", -1);
			// Cast
			String[] str = (String[]) param;
			// str needs at least four elements. A shorter array throws, and the exception message
			// comes back as a -1 result.
			return new Result(getRealtimeTaxRate(str[0],str[1],str[2],str[3]),0);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
	
	/**
	 * <font color="blue">Method</font> <strong>getRealtimeTaxRate()</strong>
	 * <p>
	 * 
	 *  
	 */
	public String getRealtimeTaxRate(String date,String branch,String salesID,String income) throws Exception{
		return "05";
	}
}
