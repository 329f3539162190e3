/*
 * Looks up the personID and salesID for a branch and department number, checking the current
 * person table first and the oldperson table only if the current one has no match. It is reachable
 * as a Task, which returns the pair with status 0, or a message with -1.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BlGetStructData implements Task{

	@java.lang.Override
	public Result execute(Object param){
		try{
			// Debug
			System.out.println(this.getClass().getName());
			// Check Parameter
			if(!(param instanceof String[]))
				return new Result("Invalid Parameter", -1);
			// Cast
			String[] str = (String[]) param;
			return new Result(this.getStructData(str[0],str[1]),0);
		}catch(Exception ex){
			return new Result(ex.getMessage(),-1);
		}
	}
	
	/**
	 * <font color="blue">Method</font> <strong>getStructData()</strong>
	 * <p>
	 * 
	 * @param branch
	 * @param depno
	 * @throws Exception
	 * 
	 */
	public String[] getStructData(String branch,String depno) throws Exception{
		String perid = "";
		String salesid = "";
		
		Mrecord ps = null;
		Mrecord ops = null;
		try{
			ps = CFile.opens("person@sales");
			ops = CFile.opens("oldperson@sales");
			
			// Both tables are searched on index 2, which the branch-plus-depno key is matched
			// against.
			ps.start(2);
			ops.start(2);
			
			if(ps.equal(branch + depno)){
				perid = ps.get("personID");
				salesid = ps.get("salesID");
			} else if(ops.equal(branch + depno)){
				perid = ops.get("personID");
				salesid = ops.get("salesID");
			}
			
		}catch(Exception ex){
			throw new Exception("getStructData error: " + ex.getMessage());
		}finally{
			if(ps != null) ps.close();
			if(ops != null) ops.close();
		}
		
		// Both values are empty strings when neither table holds the branch and depno.
		return new String[]{perid,salesid};
	}
	
	public static void main(String[] args){
		
	}
}
