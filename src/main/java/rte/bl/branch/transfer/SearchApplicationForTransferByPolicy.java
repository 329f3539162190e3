/*
 * Looks up one branch new-business application for a transfer screen and returns its details with
 * the insured's name. result passes the three parameters to searchApplicationForTransfer, which
 * opens the nbapplication and nbinsured files, reads the application keyed by the sender sale ID
 * and checks that its plan fits the requested policy type. It then builds a detail row whose
 * layout depends on the transfer type. An empty result is reported as an exception rather than
 * returned.
 */
package rte.bl.branch.transfer;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.TLPlan;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.newcase.NCR;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.Effective;
import utility.underwrite.UNW;

public class SearchApplicationForTransferByPolicy extends Mrte{

	/**
	 * Accepts the parameter only when CheckParam approves it as a string array with three entries;
	 * result relies on this check having passed.
	 */
	public boolean paramOK(Object objParam){
		return(CheckParam.checkStringArray(objParam, 3));		
	}

	public Object result(Object objParam)  throws Exception{
		
		String[] strP = (String[])objParam;
		Vector mst = new Vector();
		
		System.out.println("Before Search");
		mst = searchApplicationForTransfer(strP[0],strP[1],strP[2]);
		System.out.println("mst = "+mst.size());
		
		// The vector is empty when no application matches the key or when the transfer type starts
		// with neither 'B' nor 'W', and both cases end in this exception.
		if(mst.isEmpty()){
			throw new Exception("no data from SearchApplicationForTransferByPolicy");
		}
		return(mst);		
	
	}
	
	/**
	 * Returns a vector with two String arrays: the application row, then {preName, firstName,
	 * lastName}. Both files are closed in the finally block whether the lookup succeeds or fails.
	 */
	private Vector searchApplicationForTransfer(String policyType, String senderSaleID, String transferType) throws Exception{
	
		Vector vResult = new Vector();
		Mrecord nbapplication = null;
		Mrecord nbinsured = null;
		System.out.println("Entrance Search, Transfer Type : "+transferType);
		
		
		try{
			nbapplication = CFile.opens("nbapplication@cbranch");
			nbinsured = CFile.opens("nbinsured@cbranch");
		
			// The application record is found by exact key on the sender sale ID; with no match
			// the method returns the empty vector.
			if(nbapplication.equal(senderSaleID)){
				
				// Type 'I' demands an industrial plan and any other type demands a non-industrial
				// plan, so a mismatch stops the search before any row is built.
				if(policyType.charAt(0)=='I'){
					if(!PlanType.isIndustrialPlan(nbapplication.get("planCode")))
						throw new Exception("Policy type not match.");
				}else{
					if(PlanType.isIndustrialPlan(nbapplication.get("planCode")))
						throw new Exception("Policy type not match.");
				}
			
				Vector vPolicies = new Vector();
				String mode = new String();
				String prename = new String();
				String fname = new String();
				String lname = new String();
				
				// The name parts stay empty strings when nbinsured has no record for the
				// application's tempPolicyNo.
				if(nbinsured.equal(nbapplication.get("tempPolicyNo"))){
					prename = nbinsured.get("preName");
					fname = nbinsured.get("firstName");
					lname = nbinsured.get("lastName");
				}
			
				
				if(policyType.charAt(0) == 'I'){
					mode = DateInfo.nextMonth(nbapplication.get("effectiveDate"),M.ctoi(M.dec(nbapplication.get("firstPay"))));
				}else{
					mode = UNW.getPayPeriod(nbapplication.get("mode"),nbapplication.get("firstPay"));
				}
				
				// Builds the last day of the current month: the first six characters of the system
				// date (YYYYMM) followed by the month's day count set to two characters.
				// Effective.isInforceNB checks in-force status as of that day.
				String endDate = DateInfo.sysDate();
		        endDate = endDate.substring(0,6)+M.setlen(String.valueOf(DateInfo.daysInMonth(endDate)),2);
				String isInforce = String.valueOf(Effective.isInforceNB(policyType,nbapplication.copy(),endDate,true));
				
				String payDate = NCR.getLastPremiumPayment(nbapplication.copy());
										
				// 'B' rows have nine fields with paidTo in the sixth slot. Type 'I' derives paidTo
				// from the effective date shifted by firstPay months, and other types use
				// Insure.nextDueDate.
				if(transferType.charAt(0) == 'B'){
					String paidTo = "";
					if(policyType.charAt(0) == 'I')
						paidTo = DateInfo.nextMonth(nbapplication.get("effectiveDate"),M.ctoi(nbapplication.get("firstPay")));
					else 
						paidTo = Insure.nextDueDate(nbapplication.get("mode"),nbapplication.get("effectiveDate"),mode);
					
					String[] app = new String[]{nbapplication.get("tempPolicyNo"),nbapplication.get("effectiveDate"),nbapplication.get("mode"),mode,payDate,paidTo,isInforce,nbapplication.get("tabianLapseFlag"),nbapplication.get("salesID")};
					String[] per = new String[]{prename,fname,lname};
					vPolicies.addElement(app);
					vPolicies.addElement(per);
					
				}else if(transferType.charAt(0) == 'W'){
					// 'W' rows have ten fields. The plan's endowment and pay years are joined as
					// "endowment/pay", and the stored payDate precedes the computed last payment
					// date.
					TLPlan plan = PlanSpec.getPlan(nbapplication.get("planCode"));
					String end_und = plan.pEndowmentYear()+"/"+plan.pPayYear();
				
					String[] app = new String[]{nbapplication.get("tempPolicyNo"),nbapplication.get("effectiveDate"),nbapplication.get("mode"),mode,nbapplication.get("payDate"),payDate,isInforce,end_und,nbapplication.get("tabianLapseFlag"),nbapplication.get("salesID")};
					String[] per = new String[]{prename,fname,lname};
					vPolicies.addElement(app);
					vPolicies.addElement(per);
				}
				vResult = vPolicies;
			}
			System.out.println("vResult size = "+vResult.size());
		
		}catch(Exception e){
			// Only the message is carried over, so callers get a plain Exception whatever the
			// original type was.
			throw new Exception(e.getMessage());
		}finally{
			if(nbapplication != null)
				nbapplication.close();
			if(nbinsured != null)
				nbinsured.close();
		}
		return vResult;
	}

}
