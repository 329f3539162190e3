/*
 * Adds salary, commission, travel and otherIncome over one salesperson's rows in the sum file of
 * one year, skipping rows with a non-blank updateStatus, and exposes the four totals and their
 * sum.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetSumYYYY {
   String fileName           = "";

   String salesSumYYYYAmount = "";   
   String salary             = "";
   String commission         = "";
   String travel             = "";
   String otherIncome        = "";
   
   GetSumYYYY(String YYYY,String salesID) throws Exception
   {    
       // A missing year file throws, and the message includes the year and "@cbranch".
       if(!CFile.isFileExist("sum"+YYYY+"@cbranch")){
           throw new Exception(M.stou("")+YYYY+M.stou("@cbranch"));
       }  
       fileName = "sum"+YYYY;
       Mrecord sum = CFile.opens(fileName+"@cbranch");
       
       sum.start(2);
       // Index 2 is positioned at the first row for salesID, and the loop ends when salesID
       // changes.
       boolean x = sum.equal(salesID);
       for(;x;x=sum.next()){
           //-----------------------------------------------
           if(!sum.get("salesID").equals(salesID)){ break;}
           //-----------------------------------------------
           if(sum.get("updateStatus").trim().equals("")){
               salary        =  M.addnum(salary,   sum.get("salary"));
               commission    =  M.addnum(commission,   sum.get("commission"));
               travel        =  M.addnum(travel,       sum.get("travel"));
               otherIncome   =  M.addnum(otherIncome,  sum.get("otherIncome"));   
               
           }else{
               continue;
            }
      }
      System.out.println("    salary  = "+ salary);
      System.out.println("commission  = "+ commission);
      System.out.println("   travel   = "+ travel);
      System.out.println("otherIncome = "+ otherIncome);
      // For example, salary 1000, otherIncome 50, commission 200 and travel 30 give 1280.
      salesSumYYYYAmount = M.addnum (M.addnum(salary,otherIncome),M.addnum(commission,travel));
      System.out.println("salesSumYYYYAmount = "+ salesSumYYYYAmount);
   }   
}
