/*
 * Scans the dsubmit@cbranch records from the first key at or after "931" and stops at the first
 * record whose submitBranch compares above "939". Along the way it prints selected fields of the
 * matching records to standard output.
 */
package rte.bl.branch.submit.script;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class SCRGetPayment{

	SCRGetPayment() throws Exception{

		Mrecord record = CFile.opens("dsubmit@cbranch") ;
		boolean found = record.equalGreat("931");
		while(found && M.cmps(record.get("submitBranch"),"939") <= 0){
			String compareDate = record.get("sysDate").substring(0,4);
			// A record passes only when the first four characters of sysDate compare above "2555"
			// and paymentType occurs within the string "9".
			if(M.cmps(compareDate,"2555") > 0 && "9".indexOf(record.get("paymentType")) >= 0 ){
				if( (record.get("currentStatus")).equals("B") || !(record.get("originalStatus").equals("N")) ){
					System.out.println(record.get("submitNo")+" "+record.get("typeOfPolicy")+" "+record.get("ownerDepositNo")+" "+record.get("sysDate")+" "+record.get("forBranch")+" "+record.get("premiumFlag")+" "+record.get("saleBenefit"));
				}
			}
			found = record.next();
		}
	}

	public static void main(String[] args) throws Exception {
		new SCRGetPayment();
	}

}
