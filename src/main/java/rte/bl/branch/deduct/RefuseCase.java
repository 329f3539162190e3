/*
 * Passes one String to DeductRev.refuseCase and returns its boolean result boxed as a Boolean.
 * main makes the same call on the first command-line argument converted to upper case and discards
 * the result.
 */
package rte.bl.branch.deduct;

import rte.Mrte;

public class RefuseCase extends Mrte {
	
	public RefuseCase(){
		
	}
	
	public boolean paramOK(Object Param) {
		return (Param instanceof String);
	}
	
	public Object result(Object Param) throws Exception{
		String prm = Param.toString();
		return new Boolean(DeductRev.refuseCase(prm));
	}//result
	
	public static void main(String[] args) throws Exception{
		DeductRev.refuseCase(args[0].toUpperCase());
	}

}//class
