/*
 * Returns the seized bonus amount for one employee on one bill date, reading a yearly seizetran
 * table and giving "0.00" when there is no matching entry.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * <h1><strong>Get Seize Bonus for Employee's Business Logic</strong></h1>
 * <hr>
 *
 */
public class BlGetSeizeBonusEmp implements Task {
	
	public BlGetSeizeBonusEmp() { }
	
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
			// Check parameter
			if(!(input instanceof String[]))
				return new Result("Invalid Parameter", -1);
			// Cast
			String[] p = (String[]) input;
			// p[0] is the bill date and p[1] the idNo; a shorter array fails with status -1.
			return new Result(this.searchProcess(p[0],p[1]),0);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
	
	/**
	 * <font color="blue">Method</font> <strong>searchProcess()</strong>
	 * <p>
	 * 
	 *  
	 */
	public String searchProcess(String billDate,String idNo) throws Exception{
		Mrecord seizetran = null;
		String amount = "0.00";
		
		try{
			// The table is chosen by the first four characters of billDate and is closed in
			// finally, whether or not the lookup succeeds.
			seizetran = CFile.opens("seizetran" + billDate.substring(0,4) + "@personnel");
			
			// The key is idNo, then billDate, then the fixed code "025"; the stored amount goes
			// through M.addnum with 0 and 2.
			if(seizetran.equal(idNo + billDate + "025"))
				amount = M.addnum(seizetran.get("amount"),"0",2);
			
		}catch(Exception ex){
			throw new Exception(ex.getMessage());
		}finally{
			if(seizetran != null)
				seizetran.close();
		}
		
		return amount;
	}
	
}
