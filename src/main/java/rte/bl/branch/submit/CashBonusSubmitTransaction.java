/*
 * Reads, inserts and cancels rider bonus and rider bonus payment records in two files that the
 * constructor opens once and every method then shares. Lookups by policy use the default index.
 * Lookups by submit number switch to index 2 and return to index 0 afterwards, so each method
 * leaves that shared position for the next caller. Inserting a payment also writes a CBA summary
 * entry and, when needed, a seizure transaction. Cancelling a payment issues a reverse voucher,
 * then releases the linked bonus rows and deletes the summary entry. getSalesID resolves a submit
 * number through the dsubmit file.
 */
package rte.bl.branch.submit;

import java.util.ArrayList;

import layout.branch.RRiderbonus;
import layout.branch.RRiderbonusRecord;
import layout.branch.RRiderbonuspay;
import layout.branch.RRiderbonuspayRecord;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.account.ReRiderBonusInsertVoucher;
import utility.branch.income.GeneralService;
import utility.cfile.CFile;
import utility.service.UtilityImpound;
import utility.support.DateInfo;

public class CashBonusSubmitTransaction {
	
	Mrecord riderBN 		= null;
	Mrecord riderBP 		= null;
	
	
	/**
	 * Prints the supervisor sales ID for the submit number given as the first argument.
	 */
	public static void main(String[] args) {
		try{
			System.out.println(new CashBonusSubmitTransaction().getSalesID(args[0]));
		}catch (Exception r){
			System.out.println("Error - " + r.getMessage());
		}
	}
	
	public CashBonusSubmitTransaction() throws Exception{
		System.out.println(" --------- C A S H   B O N U S   S U B M I T   T R A N S A C T I O N ------- ");
		openfileRiderBonus();
	}
	
	void openfileRiderBonus() throws Exception {
		riderBN 		= CFile.openbuild("riderbonus@cbranch");
		riderBP 		= CFile.openbuild("riderbonuspay@cbranch");
	}
	
	/**
	 * Collects every payment row for the policy whose tempRpNo equals rpNo; rows of the same
	 * policy with another rpNo are skipped, not treated as the end of the scan.
	 */
	public ArrayList<RRiderbonuspay> getRiderBonusPayByPolicy(String policyNo,String rpNo) throws Exception {
		
		ArrayList<RRiderbonuspay> istRiderBonusPay		= new ArrayList<RRiderbonuspay>();
		
		boolean found = riderBP.equalGreat(policyNo);
		
		while(found && M.cmps(riderBP.get("tempPolicyNo"), policyNo) == 0){
			
			if(rpNo.equals(riderBP.get("tempRpNo"))){
				RRiderbonuspay rbp = RRiderbonuspay.newInstance();
				rbp = RRiderbonuspayRecord.getRRiderbonuspay(riderBP.copy());
				istRiderBonusPay.add(rbp);
			}
			found = riderBP.next();
			
		}
		System.out.println(" CashBonusSubmitTransaction.istRiderBonusPay.size() = "+istRiderBonusPay.size());
		return istRiderBonusPay;
	}
	
	/**
	 * Returns five "0" strings when no row matches. On a match it returns branch, xdocDate, the
	 * literal "A", xdocNo and xaccuserId, in that order.
	 */
	public String[] getRiderBonusPayBySubmitNo(String submitNo) throws Exception {
		
		riderBP.start(2);
		
		String[] data = {"0","0","0","0","0"};
		boolean found = riderBP.equal(submitNo);
		System.out.println("St - " + found);
		if(!found){
			riderBP.start(0);
			return data;
		}
		if(M.cmps(riderBP.get("submitNo"), submitNo) == 0){
			data = new String[]{riderBP.get("branch"),
	  							riderBP.get("xdocDate"),
	  							"A",
	  							riderBP.get("xdocNo"),
	  							riderBP.get("xaccuserId")};
		}
		
		riderBP.start(0);
		System.out.println(" CashBonusSubmitTransaction.getData = " + data[3]);
		return data;
	}
	  
	/**
	 * Unlike the payment lookup, this keeps every row of the policy whatever its rpNo.
	 */
	public ArrayList<RRiderbonus> getRiderBonus(String policyNo,String rpNo) throws Exception {
		
		ArrayList<RRiderbonus> istRiderBonus		= new ArrayList<RRiderbonus>();
		
		boolean found = riderBN.equalGreat(policyNo);
		
		while(found && M.cmps(riderBN.get("tempPolicyNo"), policyNo) == 0){
			RRiderbonus rbn = RRiderbonus.newInstance();
			rbn = RRiderbonusRecord.getRRiderbonus(riderBN.copy());
			istRiderBonus.add(rbn);
			found = riderBN.next();
		}
		System.out.println(" CashBonusSubmitTransaction.istRiderBonus.size() = "+istRiderBonus.size());
		return istRiderBonus;
	}
	
	/**
	 * Rows are inserted one at a time, so a failed insert throws after the earlier rows are
	 * already written. Amounts are multiplied by "1.00" at 2 decimal places for the summary entry,
	 * and the period passed is the first six characters of today's date.
	 */
	public boolean insertRiderbonuspay(ArrayList<RRiderbonuspay> istRiderBonusPay) throws Exception {
		Record rec = null;
		RRiderbonuspay rpp = null;
		for(int i=0; i<istRiderBonusPay.size(); i++){
			rpp = istRiderBonusPay.get(i);
			System.out.println("ZA GetRecord ");
			rec = RRiderbonuspayRecord.getRecord(rpp);
			System.out.println("ZA SEt GetRecord ");
			riderBP.putBytes(rec.getBytes());
			if(!riderBP.insert()) throw new Exception("can't insert riderbonuspay@cbranch, error = "+riderBP.lastError());
			System.out.println(" ------>>> insert : "+i);
			GeneralService.insertTsum(DateInfo.sysDate(),rpp.getBranch(),rpp.getDepositNo(),"CBA",
						getSalesID(rpp.getSubmitNo()),
						M.multiply(rpp.getRiderBonusAmount(),"1.00",2),
						M.multiply(rpp.getTaxAmount(),"1.00",2),"0.00",DateInfo.sysDate().substring(0, 6),rpp.getAuthorizedId(),rpp.getAccuserId(),rpp.getSubmitNo());			
			// A seizure transaction is written only when M.cmps ranks the seize amount above "0".
			if(M.cmps(rpp.getSeizeAmount(), "0") > 0){
				System.out.println(" M====>>> insert seizeAmount :"+rpp.getSubmitNo()+" "+rpp.getSubmitNo()+" "+rpp.getBranch()+" "+rpp.getSeizeAmount());
				UtilityImpound.insertTransaction(getSalesID(rpp.getSubmitNo()),"C","13",rpp.getSubmitNo(),rpp.getBranch(),rpp.getSeizeAmount());
				System.out.println(" exit insert seizeAmount ");
			}
		}
		return true;
	}
	
	public boolean insertRiderBonus(ArrayList<RRiderbonus> istRiderBonus) throws Exception {
		Record rec = null;
		RRiderbonus rbn = null;
		for(int i=0; i<istRiderBonus.size(); i++){
			rbn = istRiderBonus.get(i);
			rec = RRiderbonusRecord.getRecord(rbn);
			
			riderBN.putBytes(rec.getBytes());
			System.out.println(" rbns.policyNo : "+rbn.getTempPolicyNo());
			if(!riderBN.insert()) throw new Exception("can't insert riderbonus@cbranch, error = "+riderBN.lastError());
			System.out.println(" ------>>> insert riderbonus : "+i);
		}
		
		return true;
	}
	
	/**
	 * Only rows with the same submit number, policy and rpNo, whose xdocNo passes M.itis for a
	 * space or for '0', are cancelled. Any exception is caught, index 0 is restored and false is
	 * returned, so callers see failure only through the result.
	 */
	public boolean cancelRiderBonusPay(String submitNo,String policyNo,String rpNo,String userId,String salesId) throws Exception{
		
		try{
			riderBP.start(2);
		
			boolean found = riderBP.equalGreat(submitNo);
		
			while(found && M.cmps(riderBP.get("submitNo"), submitNo) == 0){
				
				System.out.println("CancelRiderBonus - 1");
				
				if(riderBP.get("tempPolicyNo").equals(policyNo) && riderBP.get("tempRpNo").equals(rpNo)){
					System.out.println("CancelRiderBonus - 2");
					if(M.itis(riderBP.get("xdocNo"),' ') || M.itis(riderBP.get("xdocNo"),'0')){
						String xdocNo = ReRiderBonusInsertVoucher.reInsertVoucher(riderBP.get("branch"), 
																				riderBP.get("docDate"), 
																				riderBP.get("docNo"), 
																				userId, 
																				riderBP.get("name"));
						System.out.println(" --> cancelToACC : xdocNo " +xdocNo);
						riderBP.set("xdocDate"			,DateInfo.sysDate());
						riderBP.set("xaccuserId"		,userId);
						riderBP.set("xdocNo"			,xdocNo);
						riderBP.set("recordStatus"		,"C");
						riderBP.set("recordStatusDate"	,DateInfo.sysDate());
						riderBP.set("fromSysTemType"	,"S");
						
						// The linked bonus rows are released and the summary entry removed only
						// after the payment row's update succeeds.
						if(riderBP.update()){
							recoverRiderBonus(submitNo,policyNo,rpNo);
							GeneralService.deleteTsum(DateInfo.sysDate(), riderBP.get("branch"),riderBP.get("depositNo"),"CBA",salesId,riderBP.get("submitNo"));
						}
												
					}
				}
				found = riderBP.next();
			}
			riderBP.start(0);
		}catch (Exception r){
			System.out.println("Error CancelRiderBonus - " + r.getMessage());
			riderBP.start(0);
			return false;
		}
		return true;
	}
	
	/**
	 * Only bonus rows in status "P" for this submission, policy and rpNo are released: their
	 * status is blanked, dated today and the submit link set to twelve zeros.
	 */
	public void recoverRiderBonus(String submitNo,String policyNo,String rpNo) throws Exception {
		riderBN.start(2);
		boolean found = riderBN.equalGreat(submitNo);
		while(found && M.cmps(riderBN.get("submitNo"), submitNo) == 0){
			if(riderBN.get("tempPolicyNo").equals(policyNo) && riderBN.get("tempRpNo").equals(rpNo) && riderBN.get("recordStatus").equals("P")){
				riderBN.set("recordStatus"		,"");
				riderBN.set("recordStatusDate"	,DateInfo.sysDate());
				riderBN.set("submitLinker",		"000000000000");
				riderBN.update();
			}
			found = riderBN.next();
		}
		riderBN.start(0);
	}
	
	/**
	 * Opens dsubmit on each call and closes it in finally. The supervisor sales ID is returned
	 * only for an exact submit number match; otherwise ten zeros are returned.
	 */
	public String getSalesID(String submitNo) throws Exception {
		Mrecord dsm = CFile.opens("dsubmit@cbranch");
		try{
		System.out.println(" HEERE " + submitNo + " " + dsm.equalGreat(submitNo) + " " + dsm.get("submitNo").equals(submitNo));
		if(dsm.equalGreat(submitNo) && dsm.get("submitNo").equals(submitNo)){
			return dsm.get("supervisorSalesID");
		}else{
			return "0000000000";
		}
		}finally{
			dsm.close();
		}
	}
}
