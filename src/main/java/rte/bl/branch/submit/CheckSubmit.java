/*
 * All the work happens in the constructor. It walks summaryvoucher on index 1 from the given
 * branch plus date, and stops once submitBranch or submitDate changes. For each voucher it reads
 * the first dsubmit row at or after that submit number. It prints the submit number and reference
 * only when that row matches the branch and date and has current status 'B', pay status 'R' and a
 * pay period starting "01". Any exception is printed.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

class CheckSubmit {
   CheckSubmit(String sbranch,String sysdate){
   	  try{
   	     Mrecord submit = CFile.opens("dsubmit@cbranch");
   	     Mrecord sum = CFile.opens("summaryvoucher@cbranch");
   	     sum.start(1);
   	     System.out.println("submitBranch:"+sbranch+" "+sysdate);
   	     boolean con = sum.equal(sbranch+sysdate);
   	     while(con){
   	     	// Only the first dsubmit row found for the voucher's submitNo is tested; any other row
   	     	// of the same submission is not looked at.
   	     	if(!submit.equalGreat(sum.get("submitNo"))||
   	     	  submit.get("submitNo").compareTo(sum.get("submitNo"))!=0||
   	     	  submit.get("submitBranch").compareTo(sbranch)!=0||
   	     	  submit.get("currentStatus").charAt(0)!='B'||
   	     	  submit.get("sysDate").compareTo(sysdate)!=0||
   	     	  submit.get("payStatus").charAt(0)!= 'R'||
   	     	  submit.get("payPeriod").substring(0,2).compareTo("01")!=0){
   	     	   con = sum.next()
   	     	           && sbranch.compareTo(sum.get("submitBranch")) == 0
   	     	           && sysdate.compareTo(sum.get("submitDate")) == 0;
   	     	   continue;
   	     	}
   	     	System.out.println("********"+submit.get("submitNo")+" "+submit.get("reference"));
   	     	con =sum.next()&& sbranch.compareTo(sum.get("submitBranch")) == 0
   	     	           &&sysdate.compareTo(sum.get("submitDate")) == 0;
   	     }
   	  }catch(Exception e){
   	  	System.out.println("---Error:"+e.getMessage());
   	  }
   }
   /**
    * Expects the submit branch and the system date as arguments.
    */
   public static void main(String args[]){
  	 new CheckSubmit(args[0],args[1]);
  }
}
