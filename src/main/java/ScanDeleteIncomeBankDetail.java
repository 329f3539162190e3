/*
 * Deletes the incomebankdetail rows for the branch in args[0] that have type "30" and month
 * "255812". Each row's fields are printed colon-joined just before it is removed.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ScanDeleteIncomeBankDetail {
	public static void main(String args[]) throws Exception {
		System.out.println(" ------------- START BRACN : " + args[0]); 
		String branch			= args[0];
		Mrecord ibk				= CFile.opens("incomebankdetail@cbranch");
		ibk.start(1);
		// Starts at the first key at or after "30"+branch on index 1. The loop stops once
		// type+branch no longer matches, so only that branch's rows are visited.
		for (boolean fl = ibk.equalGreat("30"+branch); 
			(fl && 
				M.cmps("30"+branch,ibk.get("type")+ibk.get("branch")) == 0);fl = ibk.next()) {
			// Rows of the branch with any other month are left in place.
			if (M.cmps(ibk.get("month"),"255812") == 0) { 
			System.out.println(
				ibk.get("type")
				+":"+ibk.get("branch")
				+":"+ibk.get("depositNo")
				+":"+ibk.get("month")
				+":"+ibk.get("incomeType")
				+":"+ibk.get("salesCode")
				+":"+ibk.get("seqNo")
				+":"+ibk.get("income")
				+":"+ibk.get("taxrate")
				+":"+ibk.get("tax")
				+":"+ibk.get("drate")
				+":"+ibk.get("deposit")
				+":"+ibk.get("srate")
				+":"+ibk.get("seize")
				+":"+ibk.get("urate")
				+":"+ibk.get("unpaid")
				+":"+ibk.get("status"));
			
			ibk.delete();  
			}
		}
		System.out.println(" ------------- End  BRACN : " + args[0]); 

		//------ end program ---------
		
	}
}
