/*
 * Cross-checks summary vouchers against their dsubmit detail rows and the receipt control files.
 * It prints a found or not-found line for each voucher and a true or false line for each receipt.
 * The vouchers come from SummaryPayment.startSearchPassword, called with the four command-line
 * arguments, and any voucher whose submitStatus starts with 'C' is skipped. For each remaining
 * voucher, the dsubmit rows that share its submitNo are walked in key order, and each row's rpNo
 * is looked up in a control file chosen by payStatus and typeOfPolicy.
 */
package rte.bl.branch.submit;

import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;

public class CheckSummaryPayment {
	public static void main(String[] args) throws Exception {  
		SummaryPayment iPayment = new SummaryPayment();	
		 Mrecord sumvoc	= iPayment.startSearchPassword (args[0],args[1],args[2],args[3]);  
		 Mrecord dsubmit= CFile.opens("dsubmit@cbranch");		 
		 Mrecord orCtrl = Masic.opens("orctrl@receipt"); 
		 Mrecord irCtrl = Masic.opens("irctrl@receipt");
		 Mrecord wrCtrl = Masic.opens("wrctrl@receipt");
		 Mrecord trpCtrl= Masic.opens("trpctrl@receipt");
		 for( boolean sumVOK = sumvoc.first(); sumVOK ; sumVOK = sumvoc.next()) {
			 if(sumvoc.get("submitStatus").charAt(0) !='C') {
				 System.out.print(sumvoc.get("submitNo"));
				 // equalGreat positions at the first key not below submitNo, so the compareTo
				 // check is what confirms an exact match.
				 if(dsubmit.equalGreat(sumvoc.get("submitNo"))  && 
				    sumvoc.get("submitNo").compareTo(dsubmit.get("submitNo")) == 0) {
					 System.out.println(".........found");
					 for( boolean mSumOK = dsubmit.equalGreat(sumvoc.get("submitNo")); 
								  mSumOK && sumvoc.get("submitNo").compareTo(dsubmit.get("submitNo")) == 0;
							      mSumOK = dsubmit.next()) {
						    System.out.print("rpNo--------" + dsubmit.get("rpNo"));
						    if(dsubmit.get("payStatus").charAt(0) == 'N') {
						    	// Prints false only when the control record exists and its
						    	// currentStatus is none of B, P or E; a missing record prints
						    	// true.
						    	if(trpCtrl.equal(dsubmit.get("rpNo")) && "BPE".indexOf(trpCtrl.get("currentStatus")) < 0) 
						    		System.out.println("<<<<<<<<<<<<<<< false >>>>>>>>>>>>>"); 
						    	else System.out.println("..............true..............");
						    }else {
						    	  Mrecord rCtrl = null;
							      if("IX".indexOf(dsubmit.get("typeOfPolicy")) >= 0)
							    	  rCtrl = irCtrl;
							      else  if("OZ".indexOf(dsubmit.get("typeOfPolicy")) >= 0)
							    	  rCtrl = orCtrl;
							      if("WY".indexOf(dsubmit.get("typeOfPolicy")) >= 0)
							    	  rCtrl = wrCtrl;
							      
							      if(rCtrl.equal(dsubmit.get("rpNo")) && "BPE".indexOf(rCtrl.get("currentStatus")) < 0) 
							    		System.out.println("<<<<<<<<<<<<<<< false >>>>>>>>>>>>>"); 
							    	else System.out.println("..............true..............");
						    }
				     }
				 }else 
					 System.out.println("......not...found");
			 }
		 }
	}
}
