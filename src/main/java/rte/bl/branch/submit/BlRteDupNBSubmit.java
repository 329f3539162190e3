/*
 * Copies one print value onto every summaryvoucher record for a submit number. The parameter is a
 * two-string array holding the submit number and then the print value.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.BranchMsg;

public class BlRteDupNBSubmit extends Mrte {
	/*
	 * rte.bl.branch.submit.BlRteDupNBSubmit
	 */
	public boolean paramOK(Object param) {
		return CheckParam.checkStringArray(param, 2);
	}
	public Object result(Object param) throws Exception {
		/*
		 * File                : summaryvoucher
		 */
		String[] op = (String[]) param;
		String submitNo  = op[0] ;
		String noPrinted = op[1] ;
		
		Mrecord summaryV = CFile.opens("cbranch","summaryvoucher") ;
		// equalGreat moves to the first key not below submitNo, and the loop stops at the first
		// record with a different submitNo. A failed update ends the run through exit with code 9.
		boolean st = summaryV.equalGreat(submitNo) ;
		while (st && summaryV.get("submitNo").compareTo(submitNo) == 0) {
			summaryV.set("noPrinted", noPrinted);
			if (!summaryV.update())
				exit("Submit:"+BranchMsg.UpdateFail+":summaryvoucher file.."+submitNo,9);
			st = summaryV.next();
		}
		summaryV.close();
		return null ;
	}
}
