/*
 * Builds policy rows grouped by branch, returned as a Vector of String[5] holding policyNo, first
 * name, last name, branch code and branch name. It walks the branch file in key-1 order and, for
 * each branch, collects the policies carrying that code. Policies whose branch code has no branch
 * record are left out.
 */
package rte.bl.branch.tick;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RptBranchName extends Mrte{
	public boolean paramOK(Object par){
		return true;
	}
	public Object result(Object par) throws Exception{
		String bbranch;
		Vector vec = new Vector();
		Mrecord branch = Masic.opens("branch@example");
		Mrecord policy = Masic.opens("policy@example");
		branch.start(1);
		policy.start(2);
		boolean here = branch.first();
		while( here ){
			bbranch = branch.get("branch") ;
			// This relies on policy key 2 beginning with the branch code, so that one branch's
			// policies sit together from the equalGreat position; the inner loop stops at the
			// first different branch.
			here = policy.equalGreat(branch.get("branch"));
			while( here && bbranch.equals(policy.get("branch"))){
				String[] st = new String[5] ;
				st[0] = policy.get("policyNo") ;
				st[1] = policy.get("firstName");
				st[2] = policy.get("lastName") ;
				st[3] = policy.get("branch") ;
				st[4] = branch.get("branchName") ;
				vec.addElement(st);
				here = policy.next() ;
			}//end while
			here = branch.next();			
		}//end while
		return vec ;
	}	
}//end class
