package rte.bl.branch.tack;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RptByName extends Mrte{
	
	public boolean paramOK(Object obj){
		return true;
	}
	
	/**
	 * Lists policies in index 1 order, with a branch name column.
	 */
	public Object result(Object obj) throws Exception{
		Vector ret = new Vector();
		Mrecord rfpolicy = Masic.opens("policy@example");
		Mrecord rfbranch = Masic.opens("branch@example");
		rfpolicy.start(1);
		
		for(boolean c=rfpolicy.first();c;c=rfpolicy.next()){
			// positions rfbranch on the policy's branch before reading branchName
			String branchName = "";
			if(rfbranch.equal(rfpolicy.get("branch")))
				branchName = rfbranch.get("branchName");
			// Column 3 is the matched branchName, or empty when no branch record matches.
			String[] detail = new String[]{
				rfpolicy.get("policyNo")
			,	rfpolicy.get("firstName")
			,	rfpolicy.get("lastName")
			,	branchName 
			};
			ret.addElement(detail);
		}
		return ret;
	}
}
