/*
 * Fetches a policy master through the searchmaster service and decodes the first returned byte
 * record into the master layout for its type letter. It also opens that type's receipt-control
 * file and keeps insuredAge and benefitRate. A non-zero result status, or a letter outside O/Z,
 * I/X and W/Y, makes the constructor return early. msrec and rp then stay null, and age and rate
 * keep their "00" and "000" defaults.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

class BLMasterDsubmit {
	Record msrec;
	Mrecord rp;
	String insuredAge = "00";
	String benefitRate = "000";
	BLMasterDsubmit(String typeOfPolicy,String policyNo) throws Exception{
		System.out.println(" BLMaster typeOfPolicy :" + typeOfPolicy +" "+policyNo);
		String in[] = {typeOfPolicy,policyNo};
		Result result = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",in);
		
		System.out.println(" BLMasterDsubmit -------------- >>> : "+typeOfPolicy +" "+policyNo+ " "+result.status());
		
		if (result.status() != 0) return;
		
		// Each pair of letters shares one master layout and receipt-control file; any other letter
		// returns before the final print reads msrec.
		switch(typeOfPolicy.charAt(0)){
			default :
					return;
			case 'Z' :
			case 'O' :
					rp =CFile.opens("orctrl@receipt");
					msrec = new Rordmast().copy();
					msrec.putBytes((byte[])((Vector)result.value()).elementAt(0));
					insuredAge = msrec.get("insuredAge");
					benefitRate = msrec.get("benefitRate");
					break;
			case 'I' :
			case 'X' :
					System.out.println(" ---------------- >>1");
					rp =CFile.opens("irctrl@receipt");
					System.out.println(" ---------------- >>2");
					Rindmast m = new Rindmast();
					System.out.println(" ---------------- >>3");
					msrec = m.copy();
					System.out.println(" ---------------- >>4");
					msrec.putBytes((byte[])((Vector)result.value()).elementAt(0));
					System.out.println(" ---------------- >>5");
					insuredAge = msrec.get("insuredAge");
					System.out.println(" ---------------- >>6");
					benefitRate = msrec.get("benefitRate");
					System.out.println(" ---------------- >>7");
					break;
			case 'W' :
			case 'Y' :
					rp =CFile.opens("wrctrl@receipt");
					msrec = new Rwhlmast().copy();
					msrec.putBytes((byte[])((Vector)result.value()).elementAt(0));
					insuredAge = msrec.get("insuredAge");
					benefitRate = msrec.get("benefitRate");
		} 
		System.out.println(" /////////// ");
		System.out.println(" ---------------- >>> AAAAAAAA ddd "+msrec.get("policyNo")+" "+msrec.get("insuredAge")+" "+msrec.get("benefitRate"));
	}
}
