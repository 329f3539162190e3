/*
 * Returns every policy, in policy key-0 order, as String[5] rows holding policy number, first
 * name, last name, branch code and the branch name taken from the branch file.
 */
package rte.bl.branch.tick;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RptByPolicyNo extends Mrte{
	public boolean paramOK( Object o){return true;}
	public Object result(Object par) throws Exception{
		Mrecord pol = Masic.opens("policy@example");
		Mrecord brn = Masic.opens("branch@example");
		pol.start(0);//sort by policyNo
		Vector vec = new Vector();
		boolean here = pol.first();
		while( here ){
			String[] st = new String[5] ;
			st[0] = pol.get("policyNo") ;
			st[1] = pol.get("firstName");
			st[2] = pol.get("lastName") ;
			st[3] = pol.get("branch") ;
			// Reusing here is harmless because pol.next() sets it again before the loop test; when
			// no branch record matches, st[4] stays null.
			here = brn.equal(pol.get("branch"));
			if(here){
				st[4] = brn.get("branchName") ;
			}
			vec.addElement(st);
			here = pol.next() ;
		}//end while		
		return vec ;
	}//end result
}//end class
