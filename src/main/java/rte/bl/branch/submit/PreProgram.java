/*
 * Command-line check for whether a policy number is found on key 4 of any ctrltbank period file.
 * It walks backward period by period until a file is missing, a match is found or the period falls
 * below startYear, then prints isSubmitNoBank.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFTransfBank;
import utility.cfile.CFile;
import utility.support.DateInfo;

class PreProgram {
	boolean isSubmitNoBank= false; 
	Mrecord smbf =null;
	String startYear = "25560430";
	
	PreProgram(String policyNo) throws Exception {
		 
		String curPeriod = SMFTransfBank.getTransferBankPeriod(DateInfo.sysDate());
		System.out.println(" start curPeriod : "+curPeriod);
		 boolean alive = CFile.isFileExist("ctrltbank"+curPeriod+"@cbranch");
		 
		    // The search begins one period before the current transfer period, so the current
		    // period's file is never searched.
		    curPeriod = SMFTransfBank.getPreviousPeriod(curPeriod);
		 	System.out.println(" curPeriodddd : "+curPeriod);
		 	alive = CFile.isFileExist("ctrltbank"+curPeriod+"@cbranch");
		while (alive) {
			smbf = CFile.opens("ctrltbank"+curPeriod+"@cbranch");
			smbf.start(4);
			// smbf is reopened for each period, and the first match ends the search.
			if ( smbf.equal(policyNo)){
				isSubmitNoBank = true;
				break;
			}
			curPeriod = SMFTransfBank.getPreviousPeriod(curPeriod);
			System.out.println(" **curPeriod :"+curPeriod);
			// The cutoff is tested after stepping back, so a period below startYear is never
			// opened.
			if ( M.cmps(curPeriod, startYear) < 0 ) break;
			alive = CFile.isFileExist("ctrltbank"+curPeriod+"@cbranch");
		}
		 
		 System.out.println(" isSubmitNoBank :"+isSubmitNoBank);
	}
	
	public static void main(String arg[]) throws Exception {
		PreProgram s = new PreProgram(arg[0]);
	}

}
