/*
 * Takes one String parameter and hands it to DeductRev.cancelRefundPremium; result always returns
 * null, so callers receive no outcome value.
 */
package rte.bl.branch.deduct;

import rte.Mrte;

public class CancelRefundPremium extends Mrte {
	
	public CancelRefundPremium(){
		
	}
	
	public boolean paramOK(Object Param) {
		return (Param instanceof String);
	}
	
	public Object result(Object Param) throws Exception{
		DeductRev.cancelRefundPremium(Param.toString());
		return null;
	}//result
	
}//class
