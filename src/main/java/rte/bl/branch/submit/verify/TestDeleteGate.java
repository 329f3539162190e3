/*
 * Prints policyNo:referenceID for each 'O'-type delegate entry whose payment record has payFlag
 * "2" and whose policy has status "I" and a due date at or before a fixed cutoff.
 */
package rte.bl.branch.submit.verify;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class TestDeleteGate{
public static void main(String args[])throws Exception{
	Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
	Mrecord gate = CFile.opens("delegatemast@srvservice");
	Mrecord paycmast = CFile.opens("paycmastord@mstpolicy");
	
	// Entries are ordered with policyType first, so the scan ends at the first non-"O" entry.
	for (boolean st = gate.equalGreat("O") ; st; st = gate.next()) {
		if (!gate.get("policyType").equals("O")) break;
		if (paycmast.equalGreat(gate.get("policyNo")) && paycmast.get("policyNo").equals(gate.get("policyNo")) && paycmast.get("payFlag").equals("2")) {
		   if (ordmast.equal(gate.get("policyNo")) && ordmast.get("policyStatus1").equals("I") && 
		   	   M.cmps(ordmast.get("dueDate"),"25541130") <= 0 ) {
		   	 System.out.println(gate.get("policyNo")+":"+gate.get("referenceID"));
		   }
		}
	}     
}


}
