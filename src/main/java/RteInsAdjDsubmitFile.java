/*
 * Takes a Vector of Record entries and, for each one, searches dsubmit@cbranch for a submission
 * with the same policy, pay period and rpNo. A non-Vector or empty argument does nothing.
 * Exceptions are caught in the constructor and only their message is printed. someHaveBenefit
 * leaves the number of the last qualifying submission in the submitNo field.
 */
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

class RteInsAdjDsubmitFile
{
	/**
	 * An exception thrown part-way through the list stops the remaining records from being
	 * checked.
	 */
	RteInsAdjDsubmitFile(Object object) {
		if(!  (object instanceof Vector) ) return;
		try{
			Vector vReturnPrem					= (Vector)object;
			System.out.println(" vReturnPrem.size() = "+vReturnPrem.size());
			if( vReturnPrem.size() == 0 ) return;
			insertADJBenefit(vReturnPrem);
		}catch(Exception e){
			System.out.println(" e :"+e.getMessage());
		}
	}
	
	void insertADJBenefit(Vector vRecordAdj) throws Exception {
		System.out.println(" STEP 1. Loop insertADJBenefit ");
		Mrecord dsubmitBenefit			= null;
		for(int i = 0 ; i < vRecordAdj.size() ; i ++)
		{
			// A vector element that is not a Record throws ClassCastException here, which ends the
			// loop.
			Record record				= (Record)vRecordAdj.elementAt(i);
		
			if( someHaveBenefit(record.get("policyNo"),record.get("payPeriod"),record.get("rpNo")) ){
			}
		}
	}
	/**
	 * Set by each someHaveBenefit call: empty at the start, then the submitNo of the last
	 * qualifying row read.
	 */
	String submitNo								= "";
	/**
	 * Walks dsubmit on key 1 from inPolicyNo while tempPolicyNo still equals it. A row qualifies
	 * when payPeriod and rpNo match, the status pair is neither of the two excluded, and
	 * submitLinker compares equal to the twelve-zero string. The result is true if at least one
	 * row qualifies.
	 */
	boolean someHaveBenefit(String inPolicyNo,String payPeriod,String rpNo) throws Exception {
		boolean  conAdj							= false;
		submitNo								= "";
		Mrecord dsubmit						= CFile.opens("dsubmit@cbranch");
		dsubmit.start(1);
		boolean found 						= dsubmit.equalGreat(inPolicyNo);
		System.out.println(" found :"+found);
		while(found && dsubmit.get("tempPolicyNo").equals(inPolicyNo)){
			System.out.println(" --->>> 1 ");
			if(dsubmit.get("payPeriod").equals(payPeriod)){
				System.out.println(" --->>> 2 ");
				if(dsubmit.get("rpNo").equals(rpNo)){
					System.out.println(" --->>> 3 ");
					// skip records with status P/B or P/N
					if( !(dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("B"))
						&& !(dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("N")) ){
						System.out.println(" --->>> 4 ");
						if(M.cmps(dsubmit.get("submitLinker"),"000000000000") == 0 ){
							submitNo 			= dsubmit.get("submitNo");
							conAdj				= true;
						}
					}
				}
			}
			found 						= dsubmit.next();
		}
		
		System.out.println(" conAdj :"+conAdj);
		
		return conAdj;
	}
}
