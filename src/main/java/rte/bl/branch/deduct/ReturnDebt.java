/*
 * Unpacks a five-entry String array, in order, as branch, f_branch, document number, user name and
 * date, and returns DeductRev.returnDebt's boolean outcome boxed as a Boolean.
 */
package rte.bl.branch.deduct;

import rte.CheckParam;
import rte.Mrte;

public class ReturnDebt extends Mrte {
	
	public ReturnDebt(){
		
	}
	
	public boolean paramOK(Object Param) {
		return CheckParam.checkStringArray(Param, 5);
	}
	
	public Object result(Object Param) throws Exception{
		String[] prm = (String[]) Param;
		String branch = prm[0];
		String f_branch = prm[1];
		String docno = prm[2];
		String username = prm[3];
		String today = prm[4];
		return new Boolean(DeductRev.returnDebt(branch, f_branch, docno, username, today));
	}//result

}//class
