/*
 * Needs exactly two arguments, branch and period; with any other count it does nothing. It writes
 * to a fixed output file the policyNo of each move record for that branch whose sender and
 * receiver sales IDs are equal, one per line.
 */
package rte.bl.branch.transfer;

import java.io.FileOutputStream;

import manit.Mrecord;

import utility.cfile.CFile;

public class HelperSearchSameID{
	public static void main(String[] pp){
		if(pp.length == 2)
			new HelperSearchSameID(pp[0],pp[1]);
	}
	HelperSearchSameID(String branch, String period){
		Mrecord fmove = null;
		FileOutputStream ff = null;
		try{
			fmove = CFile.opens("move"+period+"@cbranch");
			ff = new FileOutputStream("/c/rte/bl/branch/transfer/helpsearchsameid."+branch);

			// The loop ends at the first record whose senderBranch is not exactly equal to branch;
			// a padded value counts as different.
			for(boolean lines = fmove.great(branch); lines && fmove.get("senderBranch").equals(branch); lines = fmove.next()){
				if(fmove.get("senderSalesID").equals(fmove.get("receiverSalesID"))){
					ff.write((fmove.get("policyNo")+"\n").getBytes());
				}
			}

		}catch(Exception ex){
			System.out.println("HelperSearchSameID : "+ex.getMessage());
		}finally{
			try{
				fmove.close();
				ff.close();
			}catch(Exception _ex){}
		}
	}
}
