/*
 * Checks whether a plan reference is already linked to a branch and, if it is not, returns the
 * plan's leader and members. execute unpacks a String array of reference, branch and YYYYMM, calls
 * searchPlanCheck, and turns any exception into status -1. An existing link gives status 2 with a
 * message that includes the branch code. A plan with no leader row gives status 1. Otherwise the
 * status is 0 with an array holding the leader and the member Vector.
 */
package rte.bl.branch.checkbra.base;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchPlanCheck implements Task {
    
    public Result execute (Object obj) {
		Result result = new Result(null, 2) ;
		String str[] = (String[])obj;
		String ref = str[0];
		String brc = str[1];
		String systemYYYYMM = str[2];
		
		try{
		    result = searchPlanCheck(ref,brc,systemYYYYMM);
		}catch(Exception e){
		    System.out.println(e.getMessage());
		    result = new Result(e.getMessage(),-1) ;
		}
		return result ; 
	}
    
    Result searchPlanCheck(String ref, String brc, String systemYYYYMM)throws java.lang.Exception{
        Result result = new Result(null, 2) ;
        Mrecord lnk = CFile.openbuild("checklink"+systemYYYYMM.substring(0,4)+"@cbranch");
        
        // the plan is already linked to this branch
        lnk.start(1);
        // This uses index 1, selected just above. Only the first record at or after the reference
        // is examined, and both its reference and its branchCode must equal the arguments for it
        // to count as a link.
        if (lnk.equalGreat(ref)&& M.cmps(ref, lnk.get("reference"))==0 && M.cmps(brc, lnk.get("branchCode"))==0){
            // Status 2 here tells the caller the link already exists; no staff lookup follows.
            result = new Result(M.stou("เพิ่มขอบเขตการตรวจของสาขา ")+ brc+ M.stou(" แล้ว"), 2);
            lnk.close();
            return result;
        }else{
            lnk.close();
        }
        
        // The staff files are opened only once the link check has passed, so the early return
        // never leaves them open.
        Mrecord spln = CFile.opens("planstaff@cbranch");
        Mrecord stff = CFile.opens("staff@cbranch");
        
        String ldid = "";
        Vector stid = new Vector();
        
        try {
        // Row 00 holds the leader; without it the members are not read, and the result is status
        // 1.
        if (spln.equal(ref+"00")) {
            ldid = spln.get("employeeID");
            if (stff.equal(spln.get("employeeID"))) {
                ldid= ldid + " : " + stff.get("name");
            }
            // The walk starts at reference+01 and stops at the first row belonging to another
            // reference or at the end of the file.
            boolean found = spln.equalGreat(ref+"01");
            while (found && M.cmps(ref, spln.get("referenceNo"))==0) {
                // Each member is shown as the ID, or as "ID : name" when the staff record exists.
                String s = spln.get("employeeID");
                if (stff.equal(s)) {
                    s =  s + " : " + stff.get("name");
                }
                stid.add(s);
                found = spln.next();
            }
            // The payload is the leader string first, then the member Vector.
            result = new Result(new Object[]{ldid,stid}, 0);
            spln.close();
            stff.close();
            return result;
            
        } else {
            result = new Result(null, 1);
            spln.close();
            stff.close();
            return result;
        }
        } catch (Exception e) {
            // Both files are closed before rethrowing, and execute turns the rethrown exception
            // into status -1.
            spln.close();
            stff.close();
            throw e;
        }
        
    }

}
