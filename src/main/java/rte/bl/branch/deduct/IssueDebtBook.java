/*
 * Takes a three-entry String array, read in order as branch, user name and document number, passes
 * those values to DeductRev.issueDebtBook, and returns null.
 */
package rte.bl.branch.deduct;

import rte.CheckParam;
import rte.Mrte;

public class IssueDebtBook extends Mrte {
	
	public IssueDebtBook(){
		
	}
	
	public boolean paramOK(Object Param){
		return CheckParam.checkStringArray(Param,3);
	}
	
	public Object result(Object Param) throws Exception{
		String[] prm = (String[]) Param;
		String branch = prm[0];
		String username = prm[1];
		String docno = prm[2];
		DeductRev.issueDebtBook(branch, username, docno);
		return null;
	}//result
	
}//class
