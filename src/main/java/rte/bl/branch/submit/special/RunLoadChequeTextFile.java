package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunLoadChequeTextFile {
    
    public static RandomAccessFile rFile = null;
    
    public static String fieldName[];
    
    public RunLoadChequeTextFile() {
    }
    
    public static void main(String[] args) throws Exception {
        System.out.println("START .... DATE :"+args[0]+"-"+args[1] +" Time : " +  DateInfo.sysTime(6));
        
        // Mode "rw" does not truncate an existing file, so its length is reset to zero before
        // writing.
        rFile = new RandomAccessFile("CHG_"+args[0]+"-"+args[1]+".txt","rw");
        rFile.setLength(0);
        RunLoadChequeTextFile obj = new RunLoadChequeTextFile();
        obj.loadCheque(args[0],args[1]);
        
        System.out.println("END .... DATE :"+args[0]+"-"+args[1] +" Time : " +  DateInfo.sysTime(6));
        
    }
    
    public void loadCheque(String beginDate, String endDate) throws Exception {
        System.out.println(" --- >> ");
        Mrecord mrec = CFile.opens("cheque@cbranch");
        mrec.start(7);
        
        // "000" and "999" bracket every branch code, so one pass covers all branches between the
        // two dates.
        boolean b = mrec.equalGreat("000"+beginDate);
        while (b) {
            if (M.cmps(mrec.get("branch")+mrec.get("sysDate"),"999"+endDate)>0)
                break;
            
            // Both bounds are inclusive, so rows dated exactly beginDate or endDate are kept.
            // This filter is needed because the key range only limits branch and date taken
            // together.
            if (M.cmps(mrec.get("sysDate"),beginDate)>=0 && M.cmps(mrec.get("sysDate"),endDate)<=0) {
                // Drops rows whose paymentID is Q.
                if ("Q".indexOf(mrec.get("paymentID"))<0) {
                    if (mrec.get("payerFlag").equals("2")) {
                        // Ten colon-separated fields per line, ended with CRLF.
                        String mesg = mrec.get("branch")+":"+mrec.get("sysDate")+":"+mrec.get("submitSysDate")+":"+mrec.get("citizenID")+":"+mrec.get("status")+":"+mrec.get("mprint")+":"+mrec.get("statusDate")+":"+mrec.get("submitBranch")+":"+mrec.get("submitNo")+":"+mrec.get("paymentID")+"\r\n";
                        rFile.write(M.utos(mesg));
                    }
                }
            }
            b = mrec.next();
            
        }
    }
    
}
