/*
 * Writes selected accounting records as pipe-delimited lines to a text file. main takes a type
 * code (args[0]), an account code (args[1]) and an output base name (args[2]). Only for type "419"
 * does it scan that account's file, keep PA-plan records and add each one's pay period from the
 * submission file. The static rFile and counter num are shared with findPAErrorAccCode, so main
 * opens the file before the scan.
 */
package rte.bl.branch.submit.verify;

import insure.PlanType;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RunWriteTextAccFile {
	
  public static RandomAccessFile rFile=null;
  public static int num = 0 ;
  public static String[] acArr;
     
  public static void main(String[] args) throws Exception{	  
	  	System.out.println(" ==> Write Text File Acc : ");
	  
		acArr = new String[1];
	  
		for (int i=0; i<args.length; i++) {
		  System.out.println(" args["+i+"] = "+args[i]);
		  
		  // Only args[1] is kept, as the single account code; the other arguments are only echoed.
		  if (i == 1) {	    	  
			    	  acArr[0] = args[i];	    	  	    	  
		   }
		 }	  
	  	        	  	
	  	System.out.println(" START TIME :" + DateInfo.sysTime(6));
	  	
	  	// Needs args[2]; any existing content is cleared before this run writes.
	  	rFile=new RandomAccessFile(args[2] + ".txt", "rw");
	  	rFile.setLength(0);
	  	
	  	// Records are scanned only for type "419"; any other type leaves the output file empty and
	  	// num at 0.
	  	if(args[0].equals("419")) {
	  		System.out.println(" ====  Find isPA  ==== ");
	  		for (int i=0; i<acArr.length;i++) {
	  		    findPAErrorAccCode(args[0],acArr[i]); 
	  		}
	  	}	
	  	System.out.println(" num :"+num+"");
	  	
	  	System.out.println(" END TIME :" + DateInfo.sysTime(6));
	  	
	}
  		  
  public static void findPAErrorAccCode(String acType, String accCode) throws Exception {
	  System.out.println(" ==== Find PAErrorAccCode : "+acType+" "+accCode);
	  
	  Mrecord ac = CFile.opens("ac" + accCode + "@cbranch");
		
		for (boolean st = ac.first(); st; st = ac.next()) {
			// A record is kept only if its policy type starts with 'O', its policy passes thisPA
			// and its own acType is "419".
			if (ac.get("typeOfPolicy").charAt(0) == 'O') {
			  if (thisPA(ac.get("policyNo"))) {
					if (ac.get("acType").equals("419")) {						
						
							String payPeriod = getPayPeriod(ac.get("policyNo"), ac.get("submitNo"));
							
							// Each line holds
							// branch|forBranch|policyNo|payPeriod|amount|payDate|submitNo and ends
							// with CRLF.
							String lineStr = ac.get("branch")+"|"+ac.get("forBranch")+"|"+ac.get("policyNo")+"|"+payPeriod+"|"
									+ac.get("amount")+"|"+ac.get("payDate")+"|"+ac.get("submitNo")+"\r\n";

							rFile.write(M.utos(lineStr));
							num++;
						}
				} 
			}
		}						
  }//findPAErrorAccCode
  
  public static String planCode = "";
  /**
   * Looks the policy up by key. Excluded plan codes return false before the PA check is made, and
   * a PA match also stores its code in the static planCode.
   */
  public static boolean thisPA(String policyNo) throws Exception{
  	
  		Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
  		if(ordmast.equal(policyNo)) {
  		    if (planException(ordmast.get("planCode").trim())) {
  		    	return false;
  		    }
  			if(PlanType.isPAPlan(ordmast.get("planCode"))) {
  				planCode=ordmast.get("planCode");
  				return true;
  			}
  		}
  		return false;
  }	  
  
  public static boolean planException(String planCode) throws Exception {
	if (planCode.equals("TW") || planCode.equals("TJ") ||
	    planCode.equals("TK") || planCode.equals("TL") || 
	    planCode.equals("TM") || planCode.equals("TN") ||
	    planCode.equals("TQ")) {
	  return true;
	}
	return false;
  }
  
  /**
   * Walks submissions from the first key at or above submitNo and stops at the first record with a
   * different submitNo. The last record whose tempPolicyNo equals policyNo supplies the result, or
   * "" if none does.
   */
  public static String getPayPeriod(String policyNo, String submitNo) throws Exception {
		String ret = "";
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		for (boolean st = dsubmit.equalGreat(submitNo) ; st; 
		  			                           st = dsubmit.next()) {
			if (!submitNo.equals(dsubmit.get("submitNo"))) break;
			if (policyNo.equals(dsubmit.get("tempPolicyNo"))) {
				ret = dsubmit.get("payPeriod");
			}
		}
		return ret;
  }
	
}
