/*
 * Fills a check output file with receipt-control records for one branch and period. The arguments
 * are branch, period, form, status string, start date and end date. execute opens the shared files
 * and chooses the output file. For status N it runs one printReport2 pass, which lists active N
 * receipts and then the branch's open receipt ranges. For any other value, each character of the
 * status string gets one pass over the current control file and one over the history control file.
 * printReport2 walks index 4 in key order, skips runs of other branches by seeking again, and
 * writes rows through insertActiveData or insertData. Those helpers use the lookup files and
 * scratch fields kept on the instance.
 */
package rte.bl.branch.checkbra.base;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchTrp implements Task {    
    /**
     * These record files are opened in execute and used by printReport2 and the helpers; trpFile
     * is switched between the current and history control files during a multi-status run.
     */
    Mrecord trpFile;
    Mrecord chgFile;
    Mrecord askFile;
    Mrecord tmpFile;
    Mrecord rFile;
    Mrecord saleFile;
    Mrecord tFile;
    
    String branch;
    String period;
    String form;
    String trpstatus;
    String stdate;
    String endate;
    String sdate;
    String buffer;
    String uname;
    /**
     * These scratch values are reset by clearX and partly replaced by findDepnoForY before
     * insertActiveData writes them.
     */
    String rpnox;
    String statx;
    String datex;
    String depnox;
    String seqnox;
    String endRpNox;
    
    public Result execute(Object obj){
        String str[] = (String[])obj;
        branch = str[0];   
        period = str[1];
        form = str[2];
        trpstatus = str[3];
        stdate = str[4];
        endate = str[5];
        tFile = null;
        
        Result result = new Result("Start SearchTrp.", 2);
        try {
            sdate = DateInfo.sysDate();
            trpFile = CFile.opens("trpctrl@receipt");
            // printReport2 searches index 4 with keys made of status, an eight-character date and
            // branch, and its skipping logic relies on that order.
            trpFile.start(4);
            chgFile = CFile.opens("xrpchg@cbranch");
            chgFile.start(1);
            saleFile = CFile.opens("person@sales");
            tmpFile = CFile.opens("trptmp@cbranch");
            if (trpstatus.equals("N")) {
                // The output file name is checktrp + YYYY + branch + MM; the per-status variant
                // below also puts the form code before the branch.
                tFile  = CFile.openbuild("checktrp"+period.substring(0,4)+branch+period.substring(4,6)+"@cbranch");
                printReport2();
            } else {
                tFile  = CFile.openbuild("checktrp_status"+period.substring(0,4)+form+branch+period.substring(4,6)+"@cbranch");
                int len = trpstatus.length();
                String tstatus = trpstatus;
                // each character of the status string is processed on its own
                for (int i=0; i<len; i++) {
                    // Each status takes a trpctrl pass, then a histrpctrl pass.
                    trpstatus = tstatus.substring(i,i+1);
                    printReport2();
                    // trpFile is reopened as the history file with the same index and then
                    // restored, so the next status character starts again on the current file.
                    trpFile.close();
                    trpFile = CFile.opens("histrpctrl@receipt");
                    trpFile.start(4);
                    printReport2();
                    trpFile.close();
                    trpFile = CFile.opens("trpctrl@receipt");
                    trpFile.start(4);
                }
            }
            result = new Result(M.stou("บันทึกข้อมูลเรียบร้อยแล้ว"), 0);
        } catch (Exception e) {
            // The status becomes 0 only after every pass has finished, so any exception here
            // produces status 1 with the message.
            if (result.status() != 0) {
                System.out.println("Error in SearchTrp : " + e.getMessage());
                result = new Result("ERROR in SearchTrp : " + e.getMessage(), 1) ;
            }
        } finally {
            closeFile();
        }
        return result ;
        
    }
    
    public void printReport2() throws Exception{
        // i counts processed records across both walks below; each time it reaches 3000, the
        // thread sleeps for one second.
        int i=0;
        try {
            boolean found;
            
            if (trpstatus.equals("N")) {
                // walk the N records, jumping over records of other branches
	            found = trpFile.great(trpstatus + "00000000"+branch);
	            while ( found &&  trpstatus.equals(trpFile.get("currentStatus"))){
	                if (!branch.equals(trpFile.get("branch"))) {
	                    String stdt=trpFile.get("statusDate");
	                    // If the foreign record's branch sorts after ours, our records for that
	                    // date are already behind it, so the next day is used. For example,
	                    // landing on a higher branch at date D seeks N+(D+1)+branch, while landing
	                    // on a lower branch seeks N+D+branch.
	                    if (M.cmps(trpFile.get("branch"),branch) > 0) stdt = DateInfo.nextDay(stdt,1);
	                    boolean ok=false;
		                // The loop keeps seeking until it hits a record of this branch, a change
		                // of status, or the end of the file; in the last case the whole N walk
		                // stops.
		                while ((ok= trpFile.great(trpstatus + stdt+branch)) && 
		                	trpstatus.equals(trpFile.get("currentStatus"))) {
		                    if (branch.equals(trpFile.get("branch"))) {
		                        trpFile.previous();// step back so the next() below lands on this record
		                        break;
		                    }
		                    stdt=trpFile.get("statusDate");
		                    if (M.cmps(trpFile.get("branch"),branch) > 0) stdt = DateInfo.nextDay(stdt,1);
		                }
	                    if (ok) {
	                        found = true;
	                    } else {
	                        found = false;
	                        break;
	                    }
	                } else {
	                	// pause briefly every 3000 records
		                if (++i>=3000) {
			                i = 0;
			                Thread.sleep(1000);
			            }
		                
		                // Only records whose requestDate is all zeros are written as active rows.
		                if (M.itis(trpFile.get("requestDate"),'0')) {
		                    insertActiveData( trpFile.copy());
		                } 
	                }
	                found = trpFile.next();
	            }
            }
            
            String stdt=stdate;
            // This dated walk serves the other statuses; for N the first test makes found false,
            // so the loop is skipped.
            found = ((!trpstatus.equals("N")) && trpFile.great(trpstatus + stdt+branch));
            // The walk stops when the status changes or when statusDate passes endate, and endate
            // itself is included.
            while( found && trpFile.get("currentStatus").equals(trpstatus)&&M.cmps(trpFile.get("statusDate"), endate) <= 0){
                if (++i>=3000) {
	                i = 0;
	                Thread.sleep(1000);
	            }
                if (!trpFile.get("branch").equals(branch) ) {
                    // stdt never moves backwards and is pushed one day ahead for higher branches,
                    // so each new seek moves forward.
                    if (M.cmps(stdt, trpFile.get("statusDate"))<0 ) stdt = trpFile.get("statusDate");
                    if (M.cmps(trpFile.get("branch"),branch) > 0) stdt = DateInfo.nextDay(stdt,1);
                    // Another branch's record is jumped over by a new seek instead of next(), so
                    // this path does not step record by record.
                    found= (trpFile.great(trpstatus + stdt+branch));
                } else {
                    insertData(trpFile.copy());
                    found = trpFile.next();
                }
	            
			}
            
            if (!trpstatus.equals("N")) return;
            
            try {
                rFile = CFile.opens("trprange@receipt");
                // The scan starts after branch+U and runs to the end of the file. The condition
                // below is what keeps only this branch's used ranges whose current number has not
                // passed the end number.
                found =rFile.great(branch+"U");
                if (found) {
                    do {
	                    if (rFile.get("branch").equals(branch) &&
	                        rFile.get("used").equals("U") &&
	                        M.cmps(rFile.get("currentTrp"), rFile.get("endTrp"))<=0) {
	                        
	                        // Blanking the whole record first stops fields from the previous
	                        // insert carrying over.
	                        tFile.set(' ');
	                        tFile.set("rpNo",rFile.get("currentTrp"));
	                        tFile.set("endRpNo",rFile.get("endTrp"));
	                        tFile.set("status","N");
		                    tFile.insert();
	                    }
	                }while (rFile.next());
                }
                rFile.close();
                
                // The same range scan is repeated on the takaful range file, and its rows go into
                // the same output file.
                rFile =  CFile.opens("trptakafulrange@receipt");
                found =rFile.great(branch+"U");
                if (found) {
                    do {
	                    if (rFile.get("branch").equals(branch) &&
	                        rFile.get("used").equals("U") &&
	                        M.cmps(rFile.get("currentTrp"), rFile.get("endTrp"))<=0) {
	                        
	                        tFile.set(' ');
	                        tFile.set("rpNo",rFile.get("currentTrp"));
	                        tFile.set("endRpNo",rFile.get("endTrp"));
	                        tFile.set("status","N");
	                        tFile.insert();
	                    }
	                } while (rFile.next());
                }
                rFile.close();
            } catch(Exception e) {
                System.err.println("Error check trprange : " + e.getMessage());
                // Errors while closing are ignored so the original exception is the one rethrown.
                try { if (rFile != null) rFile.close(); } catch (Exception ce) { }
                throw e;
            }
            
        } catch (Exception e) {
            System.out.println("Error : "+e.getMessage());
            throw e;
        }
        
    }
    
    /**
     * Each scratch field is set to its fixed width: 12 for receipt numbers, 1 for status, 8 for
     * the date, 5 for the deposit number and 7 for the sequence.
     */
    public void clearX() {
        rpnox = M.clears(' ', 12);
        statx = M.clears(' ',1);
        datex = M.clears('0',8);
        depnox = M.clears(' ',5);
        seqnox = M.clears(' ',7);
        endRpNox = M.clears('0',12);
    }
    
    /**
     * Writes one active row marked no=*. The status comes from the record, and seqno comes from
     * clearUserID unless findDepnoForY finds a trptmp entry.
     */
    void insertActiveData(Record rs) {
        clearX();
        rpnox = rs.get("rpNo");
        statx = "Y";//assume as ready to clear
        statx = rs.get("currentStatus");
        if (!M.itis(rs.get("requestDate"),'0')) {
            statx = "S";// request to change status
        } else {
            seqnox= rs.get("clearUserID");
        }
        
        // Values found in trptmp and person replace the cleared defaults; without a trptmp entry
        // for branch+rpNo they stay blank or zero.
        findDepnoForY(rs.get("rpNo"),  rs.get("requestDate"));
        tFile.set(' ');
        tFile.set("rpNo",rpnox);
        tFile.set("status",statx);
        tFile.set("returnDate", datex);
        tFile.set("depositNo",depnox);
        tFile.set("seqno", seqnox);
        tFile.set("no", "*");
        tFile.set("endRpNo", endRpNox);
        tFile.insert(); 
        
    }
    
    /**
     * Writes one row for a dated status pass and names the user from the matching change record.
     */
    void insertData(Record rs) {
        tFile.set(' ');
        tFile.set("rpNo",rs.get("rpNo"));//key
        tFile.set("status", rs.get("currentStatus"));
        tFile.set("statusDate", rs.get("statusDate"));
        // An original status of N is reported as Y when requestDate is all zeros and as S
        // otherwise; any other original status is copied as it is.
        if (rs.get("originalStatus").equals("N")) {
            if (M.itis(rs.get("requestDate"),'0')) {
                tFile.set("ostatus", "Y");
            } else {
                tFile.set("ostatus", "S");
            }
            
        } else {
            tFile.set("ostatus", rs.get("originalStatus"));
        }
        
        // Change rows are keyed T+rpNo, and every row for this receipt is checked. The last one
        // with type T, the same sysDate as statusDate and newStatus equal to the status being
        // processed sets name.
        if (chgFile.equal("T"+rs.get("rpNo"))) {
            do {
                if (chgFile.get("typeOfReceipt").equals("T")     &&
                chgFile.get("sysDate").equals(rs.get("statusDate")) &&
                chgFile.get("newStatus").equals(trpstatus) ){
                    tFile.set("name", chgFile.get("userID"));
                }
            }while (chgFile.next() && chgFile.get("rpNo").equals(rs.get("rpNo")));
        }
        tFile.insert();
    }
    
    /**
     * The trptmp key is branch+rpno; depnox is set only when the owning sales person exists, and a
     * blank return date becomes eight zeros.
     */
    public void findDepnoForY(String rpno, String date)  {
        if (tmpFile.equal(branch+rpno)) {
            if (saleFile.equal(tmpFile.get("ownerSaleID"))) {
                depnox = saleFile.get("depositNo");
            }            
            datex = tmpFile.get("returnDate");
            if (M.itis(datex,' ')) datex = "00000000";
            seqnox = tmpFile.get("userID");
        } 
        
    }
    
    /**
     * Exceptions while closing are ignored, so they cannot replace the result already built in
     * execute.
     */
    public void closeFile() {
        try {
            if (tFile != null) tFile.close();
            trpFile.close();
            chgFile.close();
            saleFile.close();
            tmpFile.close();
        } catch (Exception e) {
            
        }        
    }
}
