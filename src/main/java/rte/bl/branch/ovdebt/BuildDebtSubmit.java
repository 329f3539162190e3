/*
 * Builds any missing "debtsubmit<YYYYMM>@ovdebt" file for months from the task parameter back to
 * 254801, collecting each newly built month into a status text that execute returns as a Result.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BuildDebtSubmit implements Task{
    
    String yeardec ="";
    String status = "";
  
      
    public Result execute(Object param) {
        String status = "";
        Result rs = null;
        try {
            status = prepareData((String)param);
            // Result code is -1 only when prepareData reports "not success"; otherwise it is 0,
            // with the status text as the message.
            rs = new Result(status, "not success".equals(status) ? -1 : 0);
        } catch (Exception e) {
            rs = new Result(e.getMessage(), -1);
        }
        return rs;
    }
    
    public String prepareData(String _yeardec){
        try {
            boolean lagi = true;
            yeardec = _yeardec;
            System.out.println("Year = "+yeardec);
            // Walk back month by month (YYYYMM), creating missing files, down to 254801
            while(lagi){
                if (!CFile.isFileExist("debtsubmit"+yeardec+"@ovdebt")) {
                    CFile.build("debtsubmit"+yeardec+"@ovdebt");
                    // Only newly built months are appended, each on its own line, so existing
                    // files leave no trace in the status.
                    status += "|"+"\n"+"|"+yeardec;
                }
                yeardec = M.dec(yeardec);
                // Characters 4-5 hold the month; "00" means the year part is passed through M.dec
                // and "12" appended.
                if(yeardec.substring(4, 6).equals("00")){
                    yeardec = M.dec(yeardec.substring(0, 4))+"12";
                }
                // The comparison is strict, so 254801 itself is still checked before the loop
                // ends.
                if(M.cmps(yeardec, "254801") < 0){
                    lagi = false;
                }
            }
            status += "|"+"\n"+"Success";
        } catch (Exception e) {
            System.out.println(e); 
            // Any exception discards the months already listed; execute maps this text to code -1.
            status = "not success";
        }
        return status;
    }
}
