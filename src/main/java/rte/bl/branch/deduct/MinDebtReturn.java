/*
 * Forwards one String parameter to DeductRev.minDebtReturn and returns that call's result directly
 * as the command's result.
 */
package rte.bl.branch.deduct;

import rte.Mrte;

public class MinDebtReturn extends Mrte {
	
	public MinDebtReturn(){
		
	}
	
	public boolean paramOK(Object Param) {
		return (Param instanceof String);
	}
	
	public Object result(Object Param) throws Exception{
		return DeductRev.minDebtReturn(Param.toString());
	}//result
	
}//class
