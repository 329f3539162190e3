/*
 * Dumps every dsubmit row in a sysDate range that has one of three status pairs and that
 * CreditProcedure says can be paid by credit card. main names the output start-end.txt, empties it
 * and runs startRun. startRun writes each match as all layout fields joined by | and ending with
 * CRLF.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunCheckByPaid {
    public static RandomAccessFile rFile = null;
    public static String[] fieldName;
    public static void main(String[] args) throws Exception{
        System.out.println("START .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
        RunCheckByPaid run = new RunCheckByPaid();
        // Opening with "rw" keeps an existing file, so setLength(0) is needed to drop its old
        // content before writing.
        rFile = new RandomAccessFile(args[0]+"-"+args[1]+".txt", "rw");
        rFile.setLength(0);
        run.startRun(args[0], args[1]);
        System.out.println("END .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
    }
    public void startRun(String startDate, String endDate) throws Exception{
        CreditProcedure prc = new CreditProcedure();
        Mrecord ds = CFile.opens("dsubmit@cbranch");
        ds.start(2);
        
        // Fields are written in layout order, each followed by |, so every line ends in | before
        // CRLF.
        fieldName = ds.layout().fieldName();
        
        for(boolean b = ds.equalGreat(startDate); b && M.cmps(ds.get("sysDate"), endDate) <= 0; b = ds.next()){
            // Only current B with original N or A, and current P with original N, reach the
            // credit-card check.
            if((ds.get("currentStatus").equals("B") && ds.get("originalStatus").equals("N"))
                    || (ds.get("currentStatus").equals("B") && ds.get("originalStatus").equals("A"))
                    || (ds.get("currentStatus").equals("P") && ds.get("originalStatus").equals("N"))){
                if(prc.canPayBycreditCard(ds.get("typeOfPolicy"), ds.get("planCode"), ds.get("payDate"), ds.get("mode"), ds.get("premium"), ds.get("forBranch"), ds.get("payPeriod"))){
                    String rdtstr = "";
                    for(int i = 0; i < fieldName.length; i++){
                        rdtstr += ds.get(fieldName[i])+"|";
                    }
                    String str = rdtstr+"\r\n";
                    rFile.write(M.utos(str));
                }
            }
        }
        
    }
}
