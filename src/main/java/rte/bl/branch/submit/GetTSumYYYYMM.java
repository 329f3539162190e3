/*
 * Adds the income of one salesperson from monthly tsum files, starting at a given year-month and
 * running through the current one, counting only rows with a blank updateStatus.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class GetTSumYYYYMM {
   String  fileName = "";
   /**
    * The current year-month is the first six characters of the system date, taken when the object
    * is created.
    */
   String  curYYYYMM = DateInfo.sysDate().substring(0,6);
   String  income = "";   

    GetTSumYYYYMM(String yearMonth,String salesID)throws Exception
   {    
       // Only the first month's file is checked for existence.
       if(!CFile.isFileExist("tsum"+yearMonth+"@cbranch")){
           throw new Exception(M.stou("")+M.stou("tsum")+yearMonth+"@cbranch");
       }  
       // fileName keeps the first month's name, and the caller records it.
       fileName = "tsum"+yearMonth;
             
       // The loop includes the current month, so a start two months earlier reads three files.
       while(M.cmps(curYYYYMM,yearMonth)>=0)
       {
           
           Mrecord tsum = CFile.opens("tsum"+yearMonth+"@cbranch");           
           tsum.start(1);
           // Index 1 is positioned at the first row for salesID, and the loop ends when salesID
           // changes.
           boolean x = tsum.equal(salesID);
           for(;x;x=tsum.next()){
           //-----------------------------------------------
               if(!tsum.get("salesID").equals(salesID))
                   break;
           //-----------------------------------------------
               if(tsum.get("updateStatus").trim().equals("")){ 
                   income    =  M.addnum(income,tsum.get("income"));
               }else{
                   continue;
               }
           }
           System.out.println(""+yearMonth+" = "+ income);
           yearMonth = DateInfo.nextMonth(yearMonth);
       }
       System.out.println("Sum income  = "+ income);
   }

}
