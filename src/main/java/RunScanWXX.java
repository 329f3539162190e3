import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Scan Data at submit file
 * Save that data to RunScanWXX.TXT
*/

class RunScanWXX {
   
    public static void main(String[] args) throws Exception {
        new RunScanWXX();
    }

    RunScanWXX() throws  Exception{
        RandomAccessFile        rfile       = new RandomAccessFile("RunScanWXX.TXT","rw");
        // Truncation leaves only this run's lines in the report.
        rfile.setLength(0);
        Mrecord                 ordMast     = CFile.opens("ordmast@mstpolicy");
        Mrecord                 dSubmit     = CFile.opens("dsubmit@cbranch");
        
        dSubmit.start(2);
        
        int             count               = 0;
        
        // There is no break, so every record from the start key to the end of the file is tested.
        for(boolean isf = dSubmit.equalGreat("25571001");isf;isf=dSubmit.next()){
            if( dSubmit.get("payStatus").equals("R")
                && (!(dSubmit.get("currentStatus").equals("P") && dSubmit.get("originalStatus").equals("B")) )
                && M.cmps(dSubmit.get("submitLinker"),"0") == 0
                && (  dSubmit.get("planCode").compareTo("WX10") == 0 || dSubmit.get("planCode").compareTo("WX20") == 0
                    || dSubmit.get("planCode").compareTo("WX60") == 0 || dSubmit.get("planCode").compareTo("WX99") == 0
                    || dSubmit.get("planCode").compareTo("WY10") == 0 || dSubmit.get("planCode").compareTo("WY20") == 0
                    || dSubmit.get("planCode").compareTo("WY60") == 0 || dSubmit.get("planCode").compareTo("WY99") == 0)
                
                &&  ordMast.equal(dSubmit.get("tempPolicyNo"))
                && M.cmps(ordMast.get("sum"),"500000") >= 0
            ){
                count ++;
                System.out.println(" --------- >> count : "+count);
                
                // "saleBenefit" is written as literal text, not a field value. Lines end in LF
                // alone, unlike the CR LF used by the other scans.
                String      str = dSubmit.get("submitBranch")+":"+dSubmit.get("tempPolicyNo")+":"+dSubmit.get("planCode")+":"+ordMast.get("sum")+":"+dSubmit.get("premium")+":"
                                    +"saleBenefit"+":"
                                    +dSubmit.get("submitNo")+":"+dSubmit.get("currentStatus")+"\n";
                                    
                rfile.write(M.utos(str));
            }
        }
    }
    

}
