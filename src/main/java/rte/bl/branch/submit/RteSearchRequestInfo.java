/*
 * Serves lookups on the requestinfo file. execute expects an Object[] of search mode, branch code,
 * deposit number and an optional command, runs searchDepositNo for mode '1', and wraps the Vector
 * in a Result. The code is 0 on success, -1 for a non-array parameter, and 2 with the exception
 * message on failure. searchDepositNo returns at most one raw record, chosen by the
 * branch-plus-deposit key and a navigation command; insertFile adds a record to the same file.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchRequestInfo implements Task {

	public Result execute(Object param) { 
		if (!(param instanceof Object [])) return new Result("Invalid Parameter : Object [] ",-1);
		Object [] obj;
		try {
			System.out.println("  ============= /c/rte/bl/branch/submit/RteSearchRequestInfo =============== " );
			obj = (Object []) param;
			
			String searchMode = ((String) obj[0]);
			char returnParam = searchMode.charAt(0);
			
			System.out.println(" -- >> 1 " );
			String branchCode = (String) obj[1];
			java.util.Vector resultData = new java.util.Vector();
			
			// Any mode other than '1' returns an empty Vector with success code 0.
			switch (returnParam) {	// Search mode
			case '1' : 
				System.out.println(" -- >> 2 " );
				String depositNo = (String) obj [2];
				String cmd = "";
				if (obj.length > 3) cmd = (String) obj[3];
				System.out.println(" param is done = "+returnParam+" - "+depositNo);
				resultData = searchDepositNo(branchCode, depositNo, cmd);
				break;
			default :
				break;
			}
			return new Result (resultData,0);				
		} catch (Exception e) {
			return new Result (e.getMessage(),2);
		}
	}

	public Vector searchDepositNo(String branchCode, String depositNo, String cmd) throws Exception {

		Vector vc = new Vector();

		Mrecord fs = CFile.opens("requestinfo@cbranch");

		// An empty command means an exact key match. If that match fails with an empty command, no
		// other branch applies and the Vector stays empty.
		if ( fs.equal(branchCode + depositNo) && cmd.length() == 0) {
				vc.add(fs.getBytes());
		}
		else if (cmd.equals("FIRST")) {	
				// The branch code alone is a key prefix, so equalGreat lands on the first record
				// at or after it; that record is kept only if it belongs to this branch.
				if (fs.equalGreat(branchCode) && branchCode.equals(fs.get("branch"))) {
						vc.add(fs.getBytes());
				}
		}
		else if (cmd.equals("PREV")) {	
				if (fs.equal(branchCode + depositNo)) {
						// previous steps back from the matched record, and the result is kept only
						// if it is still in the same branch.
						if (fs.previous() && branchCode.equals(fs.get("branch"))) { 
								vc.add(fs.getBytes());
						}
				}
		}
		else if (cmd.equals("NEXT")) {	
				if (fs.next()) {
						if (fs.equal(branchCode + depositNo)) {
								if (fs.next() && branchCode.equals(fs.get("branch"))) { 
										vc.add(fs.getBytes());
								}
						}
				}
		}
		else if (cmd.equals("LAST")) {	
				// move past the last record of the branch, then step back
				boolean blnOk = fs.equalGreat(branchCode);
				// The walk stops at the first record of another branch or at end of file, and
				// previous then steps back to the branch's last record.
				while (blnOk) {
						if (fs.get("branch").equals(branchCode)) {
								blnOk = fs.next();
						}
						else break;
				}
				if (fs.previous() && branchCode.equals(fs.get("branch"))) {
						vc.add(fs.getBytes());
				}
		}

		return vc;
		
	}

	public boolean insertFile(Record data) throws Exception {

		boolean isOK = false;
		
		Mrecord fs = CFile.openbuild("requestinfo@cbranch");
		
		isOK = fs.insert(data);
			
		System.out.println(" inner isok : "+isOK);
		
		return isOK;
	}

}
