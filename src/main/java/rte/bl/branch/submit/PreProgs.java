/*
 * Same backward search as PreProgram, but starting at the current transfer-bank period. Each
 * existing ctrltbank file is opened on key 4 and searched for the submission number, stopping on a
 * match, a missing file or a period below startYear.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFTransfBank;
import utility.cfile.CFile;
import utility.support.DateInfo;

class PreProgs {
	boolean isSubmitNoBank= false; 
	Mrecord smbf =null;
	String startYear = "25560430";
	
	PreProgs(String submitNo) throws Exception {
		 
		String curPeriod = SMFTransfBank.getTransferBankPeriod(DateInfo.sysDate());
		System.out.println(" start curPeriod : "+curPeriod);
		 
		while (CFile.isFileExist("ctrltbank"+curPeriod+"@cbranch") ) {
			smbf = CFile.opens("ctrltbank"+curPeriod+"@cbranch");
			smbf.start(4);
			if ( smbf.equal(submitNo) ){
				isSubmitNoBank = true;
				break;
			}	
			curPeriod = SMFTransfBank.getPreviousPeriod(curPeriod);
			// The cutoff is tested after stepping back, so a period below startYear is never
			// opened.
			if ( M.cmps(curPeriod, startYear) < 0 ) break;
		}
		 
		 System.out.println(" isSubmitNoBank :"+isSubmitNoBank);
	}
	
	public static void main(String arg[]) throws Exception {
		PreProgs s = new PreProgs(arg[0]);
	}

}
