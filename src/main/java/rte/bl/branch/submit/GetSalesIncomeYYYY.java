/*
 * Adds up accumulateSalary and otherIncome over one salesperson's rows in the salesincome file of
 * one year. The caller gets the two totals, their sum and the file name used.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetSalesIncomeYYYY {
   String fileName           = "";
   String accumulateSalary   = "";
   String otherIncome        = "";
   String salesIncomeAmount  = "0"; 
   GetSalesIncomeYYYY(String YYYY,String salesID) throws Exception{     
       // A missing year file throws before anything is opened.
       if(!CFile.isFileExist("salesincome"+YYYY+"@cbranch")){
             throw new Exception(M.stou(""));
       }  
       fileName = "salesincome"+YYYY;
       Mrecord salesincome = CFile.opens(fileName+"@cbranch");
       salesincome.start(2);
       // Index 2 is positioned at the first row for salesID, and the loop stops as soon as salesID
       // changes.
       boolean x = salesincome.equal(salesID);
       for(;x;x=salesincome.next())
       {
           if(!salesincome.get("salesID").equals(salesID)){ break;}
           //---------------------------------------------------------
           accumulateSalary =  M.addnum(accumulateSalary,salesincome.get("accumulateSalary"));
           otherIncome      =  M.addnum(otherIncome,salesincome.get("otherIncome"));          
       }
       System.out.println(" ======= YYYY :"+YYYY+" salesID :"+ salesID);

       System.out.println(" accumulateSalary = : "+accumulateSalary);       
       System.out.println(" otherIncome      = : "+otherIncome);
       // For example, accumulateSalary 1200 and otherIncome 300 give salesIncomeAmount 1500.
       salesIncomeAmount = M.addnum(accumulateSalary,otherIncome);
       System.out.println(" salesIncomeAmount = : "+salesIncomeAmount);
    }
   //(for test Script)
    public static void main(String args [])throws Exception{  
        // args[0] is the year and args[1] the salesID.
        GetSalesIncomeYYYY gt = new GetSalesIncomeYYYY(args[0],args[1]);        
        System.out.println("Script Test : "+gt.salesIncomeAmount);
    }        
}
