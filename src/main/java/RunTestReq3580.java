/*
 * Prints the credit@cbranch records for one branch between two dates that match a given case and
 * card form. The scan seeks to branch+dateFrom and stops once branch+sysDate passes branch+dateTo.
 * It skips rows with status C, reserve X or a date outside the range. The rest are checked with
 * CheckCase.checkCase on reference, submitNo and paymentID and printed as pipe-separated lines.
 * Errors are printed and swallowed, so main returns normally.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Scan ข้อมูล credit
 * แสดงรายการที่ตรงกับ case และ cardForm ที่ระบุ ในช่วงวันที่ dateFrom ถึง dateTo
*/
class RunTestReq3580 { 
    
    RunTestReq3580(String branch,String strCase,String cardForm,String dateFrom,String dateTo) throws Exception{
        try {
             System.out.println(" ---- Start RunTest Data : "+DateInfo.sysTime(4));
             Mrecord            file3580            = CFile.opens("credit@cbranch");
             
             // equalGreat positions on the first record whose key is at or after branch followed
             // by dateFrom.
             boolean            isf                 = file3580.equalGreat(branch+dateFrom);
             System.out.println(" isf:"+isf);
             // Because branch is the prefix of the bound, the loop ends at the first record of a
             // later branch or of a date after dateTo.
             for(;isf && M.cmps(file3580.get("branch")+file3580.get("sysDate"),branch+dateTo) <= 0;isf = file3580.next() ){
                 if(  file3580.get("status").equals("C")
                     || file3580.get("reserve").equals("X")
                     || M.cmps(file3580.get("sysDate"),dateFrom) < 0
                     || M.cmps(file3580.get("sysDate"),dateTo) > 0
                 ) continue;
                
                 // A new CheckCase is built per record, and its result must equal strCase exactly.
                 if( new CheckCase().checkCase(file3580.get("reference"),file3580.get("submitNo"),file3580.get("paymentID")).equals(strCase)
                     && file3580.get("cardForm").equals(cardForm)                 
                 ){ 
                     // Output is branch|sysDate|cardForm|amount.
                     System.out.println(file3580.get("branch")+"|"+file3580.get("sysDate")+"|"+file3580.get("cardForm")+"|"+file3580.get("amount"));
                 }
             }
             
             System.out.println(" ---- Finished Run Data  : "+DateInfo.sysTime(4));
        }catch(Exception e){
            // Only the message is printed and nothing is rethrown, so a failed scan still ends
            // without an exception.
            System.out.println(" Error "+e.getMessage());
        }   
    }
    
    public static void main (String args[])	throws Exception {
        new RunTestReq3580(args[0],args[1],args[2],args[3],args[4]);
    }

}
