/*
 * Gathers, for one sales ID, the dsubmit rows in status B that RteAECAgent.isTraineeSubmitNo
 * accepts, across the summary vouchers whose superSalesID is that ID, into a temporary file. The
 * constructor builds two temp files with the dsubmit layout and runs the search at once. It prints
 * any exception instead of throwing it. commissionOK then lists the collected rows.
 */
package rte.bl.branch.submit;

import rte.bl.branch.TempMasicFile;

import layout.branch.Rdsubmit;

import manit.Mrecord;

import utility.cfile.CFile;

class DsmSales {
	
	String branch  = "";
	String salesID  = "0000000000";
	
	TempMasicFile dstmp   = null;
	TempMasicFile dscoms  = null; 
	
	DsmSales (String branch, String salesID) {
		try {
			this.branch = branch;
			this.salesID= salesID;
			System.out.println(" branch :" + branch + " " + salesID);
			dstmp = buildTemp();
			dscoms = buildTemp();
			searchSalesBenefits ();
		} catch (Exception err) {
			err.printStackTrace(System.out);		
		}
	}
	
	public TempMasicFile buildTemp () throws Exception {
		Rdsubmit tDSM = new Rdsubmit();//layout
		TempMasicFile iTemp = new TempMasicFile("rptbranch", tDSM.layout());
		// Temp records are ordered by payStatus, typeOfPolicy, tempPolicyNo and payPeriod rather
		// than by submitNo.
		iTemp.keyField (true, true, new String [] {	"payStatus", 
													"typeOfPolicy",
													"tempPolicyNo",
													"payPeriod"});
		iTemp.buildTemp();
		return iTemp;
	} //buildTemp
	
	/**
	* collect the dsubmit records with status B of trainee submits
	* under this sales ID's summary vouchers into the temp file
	**/
	public TempMasicFile searchSalesBenefits() throws Exception {
		boolean equal = false;
		Mrecord dstm = CFile.opens("dsubmit@cbranch");	
		Mrecord smvc = null;
		try {
		smvc = CFile.opens("summaryvoucher@cbranch");
		// Switches summaryvoucher to index 3; the loop relies on this index keeping one
		// superSalesID's vouchers together, since it stops at the first different one.
		smvc.start(3);
		equal = smvc.equal(salesID);
		dstm.first();
		for(; equal && salesID.equals(smvc.get("superSalesID")); equal = smvc.next()) {
			for( boolean mOk = dstm.equalGreat(smvc.get("submitNo")); 	mOk && 
				 dstm.get("submitNo").equals(smvc.get("submitNo")); mOk = dstm.next()) {					
				if(dstm.get("currentStatus").equals("B") && RteAECAgent.isTraineeSubmitNo (dstm.get("submitNo"), dstm.get("rpNo"))) {
					dstmp.putBytes(dstm.getBytes());
					dstmp.insert();
				}
			}//for dsm
		}//smvc
		System.out.println(" === dstmp.fileSize() = " + dstmp.fileSize());
		return dstmp;
		} finally {
			if (smvc != null) smvc.close();
			dstm.close();
		}
	}//searchSalesBenefits
	
	
	
	/**
	* print the collected records and return the commission temp file
	**/

	public TempMasicFile commissionOK() throws Exception {
		for( boolean tOK = dstmp.first(); tOK; tOK = dstmp.next() ) {
			System.out.println(dstmp.get("submitNo") + " " + dstmp.get("rpNo") + " " + dstmp.get("saleBenefit"));
		}

		// Returns dscoms, which here comes only from buildTemp, not the dstmp it prints.
		return dscoms;
	}
	
	/**
	* test this program
	**/
	public static void main (String [] agr) throws Exception {
		new DsmSales (agr[0], agr[1]);
	}//main
}
