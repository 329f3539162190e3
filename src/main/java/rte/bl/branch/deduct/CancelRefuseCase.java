/*
 * Takes one String parameter and hands it to DeductRev.cancelRefuseCase; result always returns
 * null, so callers receive no outcome value.
 */
package rte.bl.branch.deduct;

import rte.Mrte;

public class CancelRefuseCase extends Mrte {
	
	public CancelRefuseCase(){
		
	}
	
	public boolean paramOK(Object Param) {
		return (Param instanceof String);
	}
	
	public Object result(Object Param) throws Exception{
		DeductRev.cancelRefuseCase(Param.toString());
		return null;
	}//result

}//class
