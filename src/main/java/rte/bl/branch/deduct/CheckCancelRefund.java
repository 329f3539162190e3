/*
 * Passes one String to DeductRev.checkCancelRefund and wraps the boolean answer in a Boolean so it
 * fits the Object-returning result contract.
 */
package rte.bl.branch.deduct;

import rte.Mrte;

public class CheckCancelRefund extends Mrte {
	
	public CheckCancelRefund(){
		
	}
	
	public boolean paramOK(Object Param) {
		return (Param instanceof String);
	}
	
	public Object result(Object Param) throws Exception{
		String prm = Param.toString();
		return new Boolean(DeductRev.checkCancelRefund(prm));
	}//result

}//class
