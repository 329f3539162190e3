/*
 * Finds an application, collects the distinct submit numbers from the dsubmit files of its pay
 * date, and asks GetPayDetail for the total paid under each. Only dsubmit files with a matching
 * summaryvoucher file are read. A plain number returns rows of {payDate, submitNo, tempRpNo,
 * total}, while a "CHQ" prefix returns {Boolean cheque flag, sum}.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.SMFunction;
import utility.branch.newcase.NT;
import utility.cfile.CFile;
import utility.cfile.TempFile;

public class GetPayment extends Mrte {

	public boolean paramOK(Object param) {
		return (param instanceof String);
	}

	public static void main(String[] arg) throws Exception {
		new GetPayment().result(arg[0]) ;
	}
	
	/**
	 * Returns the array it is given unchanged; both classes pass the `dsubFiles` result through
	 * it.
	 */
	public static String[] extendDs(String[] dsubmitNames){
		
		return dsubmitNames;
		
	}

	public Object result(Object param) throws Exception {

		String nbAppNo = param.toString();
		
		System.out.println("GetPayment - a " + nbAppNo);

		Mrecord nbapplication = CFile.opens("cbranch", "nbapplication");
		boolean c = false ;
		// The "CHQ" prefix is stripped before lookup, and it switches the return value to the
		// cheque-flag form.
		if(nbAppNo.startsWith("CHQ")){
			c = true ;
			nbAppNo = nbAppNo.substring(3);
		}
		System.out.println("GetPayment - " + c);
		
		boolean equal ;
		// A purely numeric key searches through index 3; any other key uses the file's current
		// index.
		if(M.numeric(nbAppNo)){
			nbapplication.start(3);
		}
		
		equal =nbapplication.equal(nbAppNo);

		if (equal == false)
			exit(NT.NB_APP_NOT_FOUND,9);

		System.out.println("gp 1 " + nbapplication.get("totalPremium"));

		System.out.println("gp 2");
        String fields[] = {"payDate","submitNo","tempRpNo"} ;
        int length[] = {8,12,12} ;

		String keyField[] = { "submitNo" };

		// The temporary file is keyed on submitNo, so each submit number gets one row, holding the
		// payDate and rpNo of the first qualifying line.
		TempFile rp = new TempFile(fields, length);
		rp.setNoOfKey(1);
		rp.setKey(0, keyField);

		System.out.println("gp 3");
		
		// When the application's policyNo is all zeros, the application number itself is the
		// dsubmit search key.
		String policyNo = M.itis(nbapplication.get("policyNo"),'0') ? nbAppNo : nbapplication.get("tempPolicyNo");
		
		String payStatus = "PBE" ;
		System.out.println("gp 4");
		Vector v = new Vector();
		
		String dsubmitNames[] = extendDs(SMFunction.dsubFiles(nbapplication.get("payDate"))) ;
		
		for(int i = 0 ;dsubmitNames != null &&  i < dsubmitNames.length ; i++){
			
			System.out.println(dsubmitNames[i]) ;
			String summaryName = dsubmitNames[i].replaceAll("dsubmit","summaryvoucher");

			if(CFile.isFileExist("cbranch",summaryName) && CFile.isFileExist("cbranch",dsubmitNames[i])){
			
				Mrecord summary  = CFile.opens("cbranch", summaryName);
				Mrecord dsubmit = CFile.opens("cbranch", dsubmitNames[i]);
				dsubmit.start(1);
				equal = dsubmit.equal(policyNo);			
				while (equal && dsubmit.get("tempPolicyNo").compareTo(policyNo) == 0) {

					// A line counts only if its original status is not B, its current status is
					// found in "PBE", and its submitNo begins with its submitBranch.
					if (dsubmit.get("originalStatus").compareTo("B") != 0 && payStatus.indexOf(dsubmit.get("currentStatus")) >= 0 
					  && dsubmit.get("submitNo").startsWith(dsubmit.get("submitBranch"))) {
						
						String k = dsubmit.get("submitNo") + dsubmit.get("rpNo")+ dsubmit.get("sequenceRpno");
						if (!v.contains(k)) {
							v.add(k);							
							if (rp.equal(dsubmit.get("submitNo")) == false) {
								
								rp.newRecord();
								rp.set("payDate",dsubmit.get("payDate"));
								rp.set("submitNo", dsubmit.get("submitNo"));
								rp.set("tempRpNo", dsubmit.get("rpNo"));
								
								
								rp.add();
							}
						}
					}
					equal = dsubmit.next();
				}
			}
		}
		
		Vector result = new Vector() ;
		boolean chequeDebt = false ;
		String sum = "0" ;
		if(rp.fileSize() != 0 ) {
			System.out.println("gp 5");
			GetPayDetail x = new GetPayDetail();


			// A single GetPayDetail instance serves every submit number, so its waitingCheque
			// flag, once true, carries into later iterations.
			for (boolean key2 = rp.first(); key2; key2= rp.next()) {
				String total = (String) x.forReturn(GetPayDetail.TOTAL, nbapplication.get("tempPolicyNo"),rp.get("submitNo") );
	
				System.out.println(rp.get("payDate") + " " + rp.get("submitNo") + " " + rp.get("tempRpNo") + " " +total) ;
				result.add(new String[] {rp.get("payDate"),rp.get("submitNo"),rp.get("tempRpNo"),total});

				if(c) chequeDebt = chequeDebt || x.waitingCheque  ;
				
				sum = M.addnum(sum,total);
			}
			
		}
		System.out.println("TOTAL PAID=  " + sum) ;
		
		
		if(c == true){
			return new Object[] {new Boolean(chequeDebt),sum} ;
		}else{
			
			

			System.out.println("gp 6");
			return result ;
		}
	}

}
