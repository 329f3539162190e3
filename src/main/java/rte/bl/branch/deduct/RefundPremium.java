/*
 * Requires a String array that CheckParam approves as four entries, hands the entries in order to
 * DeductRev.refundPremium, and returns null after that call completes.
 */
package rte.bl.branch.deduct;

import rte.CheckParam;
import rte.Mrte;

public class RefundPremium extends Mrte {
	
	public RefundPremium(){
		
	}
	
	public boolean paramOK(Object Param) {
		return CheckParam.checkStringArray(Param, 4);
	}
	
	public Object result(Object Param) throws Exception{
		String[] prm = (String[]) Param;
		DeductRev.refundPremium(prm[0], prm[1], prm[2], prm[3]);
		return null;
	}//result

}//class
