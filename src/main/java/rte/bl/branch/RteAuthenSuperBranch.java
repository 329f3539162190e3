/*
 * Reads or saves youCan values per user and program code in a branch authentication file, chosen
 * by a flag in the Object[] parameter. execute() unpacks flag, user, branch, program code and
 * youCan entries, calls searchProcess for flag 0 or saveProcess for flag 1, and maps the outcome
 * to a Result code.
 */
package rte.bl.branch;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteAuthenSuperBranch implements Task {
	Mrecord	authen;
	public Result execute(Object param) {
		boolean checkSave = false;
		Vector	vDisp = new Vector();
		int		flag = 5;
		
	try {
			// param id : for save (String[]=code+youCan)
			// param id : for search = ""  go to collects all pattern ,where match userID
			System.out.println("*-------------before---------------------");
			Object[] paramObj = (Object[]) param;
			
			// Any cast or index failure lands in the catch and gives code -1. A flag other than 0
			// or 1 does no work and returns Boolean false with code 1.
			flag = ((Integer) paramObj[0]).intValue();
			String userID = (String) paramObj[1];
			String branchNo = (String) paramObj[2];
			String codeChk = (String) paramObj[3];
			String[] youCan = (String[]) paramObj[4];
			System.out.println("*-------------after---------------------");

				if (flag == 0) {
					vDisp = searchProcess(userID,branchNo,codeChk);		//search vector
				} else
					if (flag == 1) {
						checkSave = saveProcess(userID,branchNo,youCan);	// save detail: must update ,{insert not found}
					}
		} catch (Exception e) {
			return  new Result(e.getMessage(), -1);
		}
		
		Result res;

		if (flag == 0) {
			if (vDisp.size() != 0) {
				res = new Result(vDisp, 0);
			} else {
				res = new Result(vDisp, 1);
			}
		} else {
			if (checkSave == true) {
				res = new Result(new Boolean(checkSave), 0);	// save ok
			} else {
				res = new Result(new Boolean(checkSave), 1);	// save fail 
			}	
		}
		return res;
	}
	public Vector searchProcess(String userID,String branchNo, String progNo)	throws Exception {	
		System.out.println("--------search----------");		
		authen = CFile.opens("authentication@bra" + branchNo + "app");
		Vector vDisp = new Vector();
				
		// Starts at the first key at or after userID+progNo and collects [progNo, youCan] pairs
		// until a row of another user or the end of the file.
		boolean found = authen.equalGreat(userID + progNo);
		System.out.println("----------authen 0-----------"+ authen.get("progNo"));
		while (found) {
			if (authen.get("userID").equals(userID)) {
				System.out.println("----------authen-----------"+ authen.get("progNo"));
				String[] tmp = new String[2];
				tmp[0] = authen.get("progNo");
				tmp[1] = authen.get("youCan");
				vDisp.addElement(tmp);
				found = authen.next(); 
			} else {
				break;
			}
		}
		return vDisp;
	}
	
	public boolean saveProcess(String userID, String branchNo, String[] youCan)	throws Exception {
		System.out.println("---------saveProcess--------"+branchNo);
		authen = CFile.opens("authentication@bra" + branchNo + "app");
		boolean checkSave = false;
		
		for (int j = 0; j < youCan.length; j++) {
			// Each entry is a five-character program code followed by the value; an entry shorter
			// than five characters throws and fails the whole call.
			String progNo = youCan[j].substring(0, 5); // start at 0 end at 4
			String youCanCh = youCan[j].substring(5).trim(); // start at 5
			System.out.println("---------code--------"+progNo+"      "+youCanCh);
			if (authen.equal(userID + progNo)) {
				System.out.println(progNo+" -----equal---- "+youCanCh);
				authen.set("youCan", youCanCh);
				// True only if every write succeeded: j == 0 starts the result, later writes AND
				// into it. Example: ok, fail, ok gives false. An empty youCan array returns false.
				checkSave = authen.update() && (j == 0 || checkSave);
			} else {
				authen.set("userID", userID);
				authen.set("progNo", progNo);
				authen.set("youCan", youCanCh);
				checkSave = authen.insert() && (j == 0 || checkSave);
			}
		}
		return checkSave;
	}
}
