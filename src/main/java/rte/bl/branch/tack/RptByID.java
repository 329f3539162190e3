/*
 * Lists every policy in key 0 order as policy number, first name, last name and branch name.
 */
package rte.bl.branch.tack;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

/**
 *	Report สรุปกรมธรรม์ โดย เรียงตามหมายเลขประกัน
 */
public class RptByID extends Mrte{

	public boolean paramOK(Object obj){
		return true;
	}
	
	public Object result(Object obj) throws Exception{
		Vector ret = new Vector();
		Mrecord rfpolicy = Masic.opens("policy@example");
		Mrecord rfbranch = Masic.opens("branch@example");
		rfpolicy.start(0);
		
		for(boolean c=rfpolicy.first();c;c=rfpolicy.next()){
			String[] detail = new String[]{
				rfpolicy.get("policyNo")
			,	rfpolicy.get("firstName")
			,	rfpolicy.get("lastName")
			,	null
			};
			// Column 3 stays null unless the policy's branch code is found in the branch file.
			if(rfbranch.equal(rfpolicy.get("branch")))
				detail[3] = rfbranch.get("branchName");
			ret.addElement(detail);
		}
		return ret;
	}
}
