/*
 * Lists policies ordered by branch name, then by policy number. It loads them into a TempFile
 * keyed two ways and reads them back on the second key. Rows hold policy number, first name, last
 * name and branch name; the branch code is stored only to build the first key.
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
public class RptByBranchName extends Mrte{
	
	public boolean paramOK(Object obj){
		return true;
	}
	
	public Object result(Object obj) throws Exception{
		Mrecord rfpolicy = Masic.opens("policy@example");
		Mrecord rfbranch = Masic.opens("branch@example");
		rfbranch.start(0);
		rfpolicy.start(2);
		
		String[] rec       = new String[]{"policyNo","firstName","lastName","branch","branchName"};
		int[] len          = new int[]{8,30,30,3,20}; // sum = 91
		String[] idxkey1   = {"branch","policyNo"};
		String[] idxkey2   = {"branchName","policyNo"};
		
		TempFile tfl       = new TempFile(rec,len);
		tfl.setNoOfKey(2);
		tfl.setKey(0,idxkey1);
		tfl.setKey(1,idxkey2);
			
		// Reading the policies in key 2 order does not affect the output, because the TempFile
		// keys decide the row order.
		for(boolean c=rfpolicy.first();c;c=rfpolicy.next()){
			tfl.newRecord();
			tfl.set("branch",    rfpolicy.get("branch"));
			tfl.set("policyNo",  rfpolicy.get("policyNo"));
			tfl.set("firstName", rfpolicy.get("firstName"));
			tfl.set("lastName",  rfpolicy.get("lastName"));
			// When no branch record matches, branchName keeps whatever newRecord gave it.
			if(rfbranch.equal(rfpolicy.get("branch")))
				tfl.set("branchName", rfbranch.get("branchName"));
			tfl.add();
		}
			
		// re-arrange dataspace ------------------------------
		
		tfl.changeKey(1);
		// Reading starts after changeKey(1), so rows come sorted by branchName, with policyNo
		// breaking ties.
		Vector ret = new Vector();
		for(boolean c=tfl.first();c;c=tfl.next()){
			String[] detail = new String[]{tfl.get("policyNo"), tfl.get("firstName"), tfl.get("lastName"), tfl.get("branchName")}; 
			ret.add(detail);
		}
		//---------------------------------------------------
		return ret;
	}
}
