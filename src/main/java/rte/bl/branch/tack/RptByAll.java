/*
 * Lists policies sorted by branch name, then by policy number. It copies them into a TempFile that
 * has two keys and reads them back on the second key. Each row holds branch code, branch name,
 * policy number and the insured's full name.
 */
package rte.bl.branch.tack;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.TempFile;

/**
 *	Report สรุปกรมธรรม์ โดย ชื่อสาขา ชื่อผู้เอาประกัน  <br>
 *	 ใช้ TempFile เข้าช่วย
 */
public class RptByAll extends Mrte{
	
	public boolean paramOK(Object obj){
		return true;
	}
	
	public Object result(Object obj) throws Exception{
		Mrecord rfpolicy = Masic.opens("policy@example");
		Mrecord rfbranch = Masic.opens("branch@example");
		rfbranch.start(0);
		// Policy records are walked on key 2, but this order does not matter: the final order
		// comes from the TempFile keys.
		rfpolicy.start(2);
		
		String[] rec = new String[]{"branch","branchName","policyNo","insuredName"};
		int[] len = new int[]{3,30,8,60};  //sum = 101
		String[] idxkey1 = {"branch","policyNo"};
		String[] idxkey2 = {"branchName","policyNo"};
		
		TempFile tfl = new TempFile(rec,len);
		tfl.setNoOfKey(2);
		tfl.setKey(0,idxkey1);
		tfl.setKey(1,idxkey2);
			
		for(boolean c=rfpolicy.first();c;c=rfpolicy.next()){
			tfl.newRecord();
			tfl.set("branch", rfpolicy.get("branch"));
			tfl.set("policyNo", rfpolicy.get("policyNo"));
			// Joins first and last name with one space and stores the result in the 60-character
			// insuredName field.
			tfl.set("insuredName", rfpolicy.get("firstName") + " " + rfpolicy.get("lastName"));
			// Looks the branch up by its code; when no record matches, branchName keeps the value
			// newRecord gave it.
			if(rfbranch.equal(rfpolicy.get("branch")))
				tfl.set("branchName", rfbranch.get("branchName"));
			tfl.add();
		}
			
		// re-arrange dataspace ------------------------------
		
		tfl.changeKey(1);
		// After changeKey(1), first and next walk the TempFile by branchName, with policyNo
		// breaking ties.
		Vector ret = new Vector();
		for(boolean c=tfl.first();c;c=tfl.next()){
			String[] detail = new String[]{tfl.get("branch"), tfl.get("branchName"), tfl.get("policyNo"), tfl.get("insuredName")};
			ret.add(detail);
		}
		//---------------------------------------------------
		
		return ret;
	}
	
}
