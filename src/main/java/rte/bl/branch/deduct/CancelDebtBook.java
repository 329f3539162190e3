/*
 * Command object that takes one String parameter, passes it to DeductRev.cancelDebtBook, and
 * returns null once that call completes.
 */
package rte.bl.branch.deduct;

import rte.Mrte;

public class CancelDebtBook extends Mrte {
	
	public CancelDebtBook(){
		
	}
	public boolean paramOK(Object Param){
		return (Param instanceof String);
	}
	
	public Object result(Object Param) throws Exception{
		DeductRev.cancelDebtBook(Param.toString());
		return null;
	}//result
}//class
