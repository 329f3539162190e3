/*
 * Looks up one branch's check-link record for a year and month and gathers what a screen needs
 * about that check. The team leader, the member list, the checker, the plan start date and the
 * branch's work-period rows for the month are all collected. execute unpacks a String array
 * holding the branch and the YYYYMM value and passes them to searchCheckLink. searchCheckLink
 * opens five keyed files, reads them by key and closes them all in its finally block. Status 0
 * carries the data, status 1 means no link record exists, and any exception becomes status -1 with
 * its message.
 */
package rte.bl.branch.checkbra.base;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchCheckLink implements Task {
    
    public Result execute (Object obj) {
		// Status 2 is only a placeholder; it is always replaced, either by the search result or by
		// the error result.
		Result result = new Result(null, 2) ;
		String str[] = (String[])obj;
		String brc = str[0];
		String systemYYYYMM = str[1];
		
		try{
		    result = searchCheckLink(brc,systemYYYYMM);
		}catch(Exception e){
		    System.out.println(e.getMessage());
		    result = new Result(e.getMessage(),-1) ;
		}
		return result ; 
	}
    
    Result searchCheckLink(String brc, String systemYYYYMM)throws java.lang.Exception{
        Result result = new Result(null, 2) ; 
        // The files start as null so the finally block closes only those that actually opened; if
        // the second open fails, only the first file is closed.
        Mrecord lnk = null, ctlp = null, cpln = null, spln = null, stff = null;
        try {
        // Both yearly files are named from the first four characters of systemYYYYMM, so a YYYYMM
        // value of the form YYYYMM opens checklinkYYYY@cbranch.
        lnk = CFile.openbuild("checklink"+systemYYYYMM.substring(0,4)+"@cbranch");
        ctlp = CFile.openbuild("checkcontrol"+systemYYYYMM.substring(0,4)+"@cbranch");
        cpln = CFile.opens("plancheck@cbranch"); 
        spln = CFile.opens("planstaff@cbranch");
        stff = CFile.opens("staff@cbranch");
        
        String ldid = "";
        String ckdt = "";
        // This is the reported start date when no plancheck record matches.
        String rfst = "00000000";
        Vector  stid = new Vector();
        Vector wday = new Vector();
        
        // The link key is the branch code plus everything after the year, which is the two-digit
        // month for a six-character input.
        if (lnk.equal(brc+systemYYYYMM.substring(4))) {
            // ckdt starts as the bare checker ID; the name is appended only if the staff record
            // exists.
            ckdt = lnk.get("checker");
            // plancheck is keyed by reference plus seq, and only the first eight characters of its
            // date are kept.
            if (cpln.equal(lnk.get("reference")+lnk.get("seq"))){
                rfst = cpln.get("date").substring(0,8);
            }
            if(stff.equal(lnk.get("checker"))){
                ckdt = ckdt + " : " + stff.get("name");
            }
            // planstaff row 00 of a reference is the leader; rows 01 upward are the members read
            // by the loop below.
            if (spln.equal(lnk.get("reference")+"00")) {
                ldid = spln.get("employeeID");
                if (stff.equal(spln.get("employeeID"))) {
                    ldid= ldid + " : " + stff.get("name");
                }
            }
            // equalGreat lands on the first key at or after reference+01; the loop ends at the
            // first row whose referenceNo differs or at the end of the file.
            boolean found = spln.equalGreat(lnk.get("reference")+"01");
            while (found && M.cmps(lnk.get("reference"), spln.get("referenceNo"))==0) {
                String s = spln.get("employeeID");
                if (stff.equal(s)) {
                    s =  s + " : " + stff.get("name");
                }
                stid.add(s);
                found = spln.next();
            }
            // The read starts after the key made of branch plus month and continues while both
            // branchCode and month still match.
            found = ctlp.great(brc+systemYYYYMM.substring(4,6));
            while (found && M.cmps(brc, ctlp.get("branchCode"))==0 && M.cmps(systemYYYYMM.substring(4,6), ctlp.get("month"))==0) {
            // Each work-period row is a nine-element String array in this fixed order, which the
            // caller must read by position.
            wday.add(new String[]{
            	ctlp.get("wpIndex"),
                ctlp.get("stDate1"),
                ctlp.get("enDate1"),
                ctlp.get("stDate2"),
                ctlp.get("enDate2"),
                ctlp.get("checkDate"),
                ctlp.get("checker"),
                ctlp.get("result"),
                ctlp.get("prepare")
	            });
                found = ctlp.next();
            }
            // The payload order is leader, member Vector, checker, start date and work-period
            // Vector.
            result = new Result(new Object[]{ldid,stid,ckdt, rfst,wday}, 0);
        } else {
            result = new Result(null, 1);
        }
        } finally {
        if (lnk != null) lnk.close();
        if (ctlp != null) ctlp.close();
        if (cpln != null) cpln.close();
        if (spln != null) spln.close();
        if (stff != null) stff.close();
        }
        return result;
        
    }

}
