/*
 * Requires a String array that CheckParam approves as two entries and forwards both, in order, to
 * DeductRev.cancelReturnRcp, returning null after that call.
 */
package rte.bl.branch.deduct;

import rte.CheckParam;
import rte.Mrte;

public class CancelReturnRcp extends Mrte {
	
	public CancelReturnRcp(){
		
	}
	
	public boolean paramOK(Object Param) {
		return CheckParam.checkStringArray(Param, 2);
	}
	
	public Object result(Object Param) throws Exception{
		String[] prm = (String[]) Param;
		DeductRev.cancelReturnRcp(prm[0], prm[1]);
		return null;
	}//result

}//class
