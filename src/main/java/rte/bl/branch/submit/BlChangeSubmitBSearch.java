/*
 * Looks up the supervisor deposit number for a submit number in dsubmit@cbranch. The task returns
 * it in a Result with code 0, or code -1 with a message on bad input or on error.
 */
package rte.bl.branch.submit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BlChangeSubmitBSearch implements Task{
	public Result execute(Object obj){
		Result result = null;
		String result2 = "";
		
		try {
			String className = this.getClass().getName();
			System.out.println("This is " + className);
			// The cast runs before the parameter check, so a non-String[] argument ends in the
			// catch with code -1.
			String[] parameterString = (String[])obj;
			
			if (CheckParam.checkStringArray(obj,1)) {
				String depositNo = findDepositNo(parameterString[0]);
				result = new Result(depositNo,0); 
			} else {
				result = new Result("Invalid Parameter",-1);
			}
			
			
		} catch (Exception e) {
			result = new Result(e.getMessage(),-1);
		}		
		return result;
	}
	
	public String findDepositNo(String submitNo) throws Exception{
		
		Mrecord dsubmit = null;
		String depositNo = "";
		
		try {
			dsubmit = CFile.opens("dsubmit@cbranch");
			// Only an exact submitNo match at the first key at or after it counts. Otherwise the
			// empty string is returned, and any failure is rethrown with a fixed prefix after the
			// file is closed.
			if(dsubmit.equalGreat(submitNo)){
				if (dsubmit.get("submitNo").equals(submitNo)) {
					depositNo = dsubmit.get("supervisorDepositNo");
				}
			}
			
		} catch (Exception e) {
			throw new Exception("findMeasure Error: " + e.getMessage());
		} finally {
			if (dsubmit != null) {
				dsubmit.close();
			}
		}
		return depositNo;
	}
}
