/*
 * Scans indmast, ordmast and whlmast in turn, starting at branch 274 by index 2. Every record
 * there whose salesID is blank receives one fixed sales ID. main only calls the constructor, which
 * does all the work.
 */
package rte.bl.branch.transfer;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Sets a default sales ID on the branch 274 policies that have none.
 */
public class UpdateSalesID274 {
UpdateSalesID274() {
	super();
	
	String[] master = { "indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy" };
	Mrecord rinddb = null;
	
	try {
		for(int i = 0; i < master.length; i++ ) {
			rinddb = CFile.opens(master[i]);
			rinddb.start(2); 
			System.out.println("Open filename : "+master[i]);
			// The scan stops at the first record whose branch is not exactly 274, so it relies on
			// index 2 ordering records by branch.
			for(boolean m_OK = rinddb.great("274"); m_OK && M.cmps( rinddb.get("branch") , "274") == 0 ; m_OK = rinddb.next() ) {
				if(rinddb.get("salesID").trim().length() == 0) {
					System.out.println("Update salesID to TabianBranch : "+rinddb.get("policyNo")+" .. "+rinddb.get("branch"));
					rinddb.set("salesID", "0000163501");
					rinddb.update();
				}
			}
			rinddb.close();
		}
	}	
	catch(Exception e) {
		// A failure stops all remaining files, and updates already made stay in place.
		System.out.println("Error in UpdateSalesID274 : "+e.getMessage());
		try {
			rinddb.close();
		}catch(Exception ec) { }		

	}
}
	public static void main(String[] args) {
		new UpdateSalesID274();		
	}


}
