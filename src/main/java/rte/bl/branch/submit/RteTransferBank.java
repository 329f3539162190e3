/*
 * Hands out the next sequence number from a branch's subrange counter record while holding the
 * file lock, then stores the advanced counter back.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;

class RteTransferBank {
	
	public static String getXIDNo(String supervisorPayMode, String branchCode, String sysDate) throws Exception {
		
		String paymentID = "";
		// The counter layout is branch code in characters 0-2, two-digit year in 3-4 and a
		// seven-digit sequence in 5-11. branchCode must therefore be three characters for these
		// substrings to line up with values written here.
		String getYear = sysDate.substring(2, 4);
		Mrecord fnew = null;
		
		if (Branch.isChannelBranch(branchCode)) fnew = CFile.opens("subrange@cbranch");
		else fnew = CFile.opens("subrange"+branchCode+"@cbranch");
		
		// The lock is released and the file closed on every exit path, including the two that
		// throw.
		fnew.lock();	
		if (!fnew.equal(branchCode)) {
			fnew.release();
			fnew.close();
			throw new AppException("Submit:"+BranchMsg.GetEqualFail+":"+"subrange"+branchCode+"@cbranch");				
		} 
		String yearf = fnew.get("currentNo").substring(3, 5);
		String num = fnew.get("currentNo").substring(5, 12);
		if (getYear.compareTo(yearf) == 0) {
			paymentID = fnew.get("currentNo");
			num = M.inc(num);
			fnew.set("currentNo", branchCode + getYear + M.setlen(num, 7));
		}
		else {	// new year
			fnew.set("currentNo", branchCode + getYear + "0000002"); 
			paymentID = branchCode + getYear + "0000001";
		}
		if (!fnew.update()) {
			fnew.release();
			fnew.close();
			throw new AppException("Submit:"+BranchMsg.UpdateFail+":"+"subrange"+branchCode+"@cbranch");				
		}
		fnew.release();	
		fnew.close();	
	
		return paymentID;	
	}
	
}
