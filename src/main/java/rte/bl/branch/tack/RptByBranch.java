/*
 * Lists policies grouped by branch, with branches in key 0 order. Each row holds policy number,
 * first and last name, branch code and branch name.
 */
package rte.bl.branch.tack;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

/**
 *	Report สรุปรายชื่อกรมธรรม์ โดยจัดแบ่งตามสาขา
 */
public class RptByBranch extends Mrte{
	
	public boolean paramOK(Object obj){
		return true;
	}
	
	public Object result(Object obj) throws Exception{
		Vector ret = new Vector();
		Mrecord rfpolicy = Masic.opens("policy@example");
		Mrecord rfbranch = Masic.opens("branch@example");
		rfbranch.start(0);
		rfpolicy.start(2);
	
		for(boolean c=rfbranch.first();c;c=rfbranch.next()){
			String branch = rfbranch.get("branch");
					
			// equalGreat starts at the first policy keyed at or after this branch. The break ends
			// the group at the first policy of another branch, so policies whose branch has no
			// branch record never appear.
			for(boolean c1=rfpolicy.equalGreat(branch);c1;c1=rfpolicy.next()){
				if (!(branch.equals(rfpolicy.get("branch"))))
					break;
				String[] detail = new String[]{
					rfpolicy.get("policyNo")
				,	rfpolicy.get("firstName")
				,	rfpolicy.get("lastName")
				,	rfpolicy.get("branch")
				,	rfbranch.get("branchName") 
				};
				ret.addElement(detail);
			}
		}
		return ret;
	}
}
