/*
 * Creates rider bonus payment entries in the branch files. It issues RBN submit numbers from the
 * subrange counter, writes a dsubmit row copied from an existing one with the bonus as its sale
 * benefit, and writes a matching summary voucher. openfile opens the three files lazily and
 * generateRBN calls it, so a number must be generated before either prepare method runs, because
 * both write through dsm or smv. The constructor stamps the system date and time once, and main
 * only generates one number.
 */
package rte.bl.branch.submit;

import java.util.ArrayList;

import layout.branch.RSummaryvoucher;
import layout.branch.RSummaryvoucherRecord;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.DateInfo;

class CreateSubmitRiderBonusPay { 
	
	/**
	 * Prefix of every generated submit number, and the subrange key its counter is stored under.
	 */
	String campaignType  = "RBN";
	String sysDate = "00000000";
	String submitDate = "00000000";
	String sysTime = "000000";  
	String userID = "9009999"; 
	String submitBranch= "";
	String salesID = "0000000000";
	
	Mrecord dsm = null;
	Mrecord smv = null;
	Mrecord sbr = null;
	
	/**
	 * arSV collects each summary voucher built by prepareSummaryVoucher; arDSM is only created
	 * empty.
	 */
	ArrayList arDSM = null;
	ArrayList arSV  = null;
	 
	CreateSubmitRiderBonusPay (String submitDate, String submitBranch,String salesID, String userID) {
		System.out.println(" << ----- CreateSubmitRiderBonusPay -------- >> ");			 
		arDSM = new ArrayList();
		arSV  = new ArrayList();
		
		sysDate =  DateInfo.sysDate();
		sysTime = DateInfo.sysTime(6);
		this.submitDate = submitDate;
		this.salesID = salesID;
		this.userID = userID;
		this.submitBranch = submitBranch;
		System.out.println("+> " + submitDate + " " + submitBranch + " " + salesID + " " + userID);
	}
	
	void openfile() throws Exception { 
		if (dsm == null)
			dsm = CFile.opens("dsubmit@cbranch"); 
		if (smv == null)
			smv = CFile.opens("summaryvoucher@cbranch");
		if (sbr == null)
			sbr = CFile.opens("subrange@cbranch"); 
	}
	 
	// next number is campaignType + YY + 7-digit running number kept in subrange
	String  generateRBN(String buffer) throws Exception {
		String submitNo = null;
		// Opens dsubmit, summaryvoucher and subrange if they are not open yet.
		openfile();
		// Characters 2-3 of a yyyymmdd date, so "20240315" gives "24".
		String YY = buffer.substring(2, 4);
		System.out.println(" YY : " + YY);
		String currentNo = "000000000000";
		
		String  clYY = "0000000";//default
		// The stored currentNo is the last number issued: RBN, two year digits, then the running
		// part from position 5. For example, "RBN240000041" yields "0000041", and with YY "24" the
		// next number is "RBN240000042", which is written back. The stored year is not compared,
		// so the run carries on across years.
		if(sbr.equal(campaignType)){
			clYY = M.addnum(sbr.get("currentNo").substring(5), "1");	
			System.out.println(" running = " + clYY);
			submitNo =  campaignType + YY + M.setlen(clYY, 7);
			sbr.set("currentNo", submitNo);
			sbr.update();			
		}
		else {
			submitNo = campaignType + YY + "0000001";
			sbr.set("branch", campaignType);
			sbr.set("currentNo", campaignType + YY + "0000001");
			sbr.insert();
		} 

		return submitNo;
	}
	  
	
	void prepareSubmitTransaction (Mrecord input, String bonus, String submitNo) throws Exception {
	
		System.out.println(" -------->> submitNo : " + submitNo + " " + input.get("submitNo") + " " + input.get("tempPolicyNo") + " " + input.get("rpNo"));
		
		// The new row starts as a copy of input, so every field not reset below is inherited, and
		// submitLinker points back to the source submitNo.
		Record dsRec = input.copy();
		dsRec.set("sysDate",       sysDate);
		dsRec.set("sysTime",       DateInfo.unformatTime(
								   DateInfo.sysTime(6)));
		dsRec.set("payDate",	   this.submitDate);
		dsRec.set("premium",       "000000000");
		dsRec.set("extraPrem",     "00000000");
		// Two zeros are appended to bonus before M.endot, and the result is set to ten characters.
		dsRec.set("saleBenefit",   M.setlen(M.endot(bonus + "00", 2), 10)); 
		dsRec.set("benefitType",   "");
		dsRec.set("currentStatus", "P");
		dsRec.set("originalStatus","A");
		dsRec.set("submitLinker",  input.get("submitNo"));
		dsRec.set("submitNo",      submitNo);
		dsRec.set("updateFlag",    "");
		dsRec.set("sameYMForBP",   "");
		dsRec.set("unpaidCommStatus", "");
		dsRec.set("accountPremFlag", "N");
		dsRec.set("accruFlag",    "N");
		dsRec.set("submitBranch", this.submitBranch);
		dsRec.set("userID",       this.userID);
		dsRec.set("denyPolicy",   ""); 
		dsRec.set("filler",       "");
		System.out.println(" dsRec.submit: " + dsRec.get("submitNo"));
		System.out.println(" dsRec.submitLinker: " + dsRec.get("submitLinker")); 
		// A failed insert throws AppException with the file's last error, which aborts the caller.
		if (dsm.insert(dsRec.copy()) == false)
			throw new AppException("Insert dsubmit@cbranch fail :" + dsm.lastError());	   				    	  
		System.out.println(" -------->> submitNo : " + submitNo + " " + dsRec.get("tempPolicyNo") + " " + dsRec.get("rpNo"));
	} 	 
	
	
	void prepareSummaryVoucher (String submitNo, String typeOfPolicy, String forBranch, String commsAmnt, 
			                    String travelAmnt, String taxAmnt, String seizeAmnt) throws Exception {   
		System.out.println(" ---------------- prepareSummaryVoucher :" + submitNo);
		System.out.println(" commsAmnt \t= " + commsAmnt);
		System.out.println(" commsAmnt3 = " + M.setlen(M.rshift(commsAmnt, 2, '0'), 10));
		System.out.println(" travelAmnt = " + travelAmnt);
		System.out.println(" taxAmnt\t= " + taxAmnt);
		System.out.println(" seizeAmnt  = " + seizeAmnt); 
		
		// Every money field gets a fixed zero string; commsAmnt, travelAmnt, taxAmnt and seizeAmnt
		// appear only in the log output above.
		RSummaryvoucher  iRSV = RSummaryvoucher.newInstance();
		iRSV.setSubmitBranch		(this.submitBranch);
		iRSV.setSubmitDate		    (this.submitDate);
		iRSV.setSalesID   	    	(this.salesID);
		iRSV.setSuperSalesID	    (this.salesID);
		iRSV.setSubmitNo			(submitNo);
		iRSV.setTypeOfPolicy        (typeOfPolicy);
		iRSV.setPayStatus			("N");
		iRSV.setForBranch     	    (forBranch);
		iRSV.setFyPremium			("000000000");
		iRSV.setRwPremium			("000000000");
		iRSV.setCommission			("0000000000.00");
		iRSV.setTravel      		("0000000000.00");
		iRSV.setDiscountAmount		("00000000");
		iRSV.setDepositAmount       ("0000000");
		iRSV.setTaxAmount	    	("0000000000");
		iRSV.setSeizeAmount   		("000000000");
		iRSV.setDebtAmount			("0000000000");
		iRSV.setUpdateStatus        ("M");
		iRSV.setRecordStatus        ("N");
		iRSV.setUserID			    (this.userID);
		iRSV.setNoPrinted				("0");
		iRSV.setReserve    			("0"); 
		arSV.add(iRSV);		  
		System.out.println(" arSV.size() = " + arSV.size());
			
		// The layout object becomes a record whose raw bytes are loaded into smv's buffer before
		// the insert.
		Record sysRec = RSummaryvoucherRecord.getRecord(iRSV); 
		  
		smv.putBytes(sysRec.getBytes());  
		if (smv.insert() == false)
			throw new AppException(" Insert Summaryvoucher Faile!! " + smv.lastError());
		System.out.println(" -------->> submitNo : " + submitNo + " " + smv.get("submitNo") + " " + smv.get("commission") + " " + smv.get("taxAmount") + " " + smv.get("seizeAmount"));

	} 
				
	 
	
	public static void main(String [] agr) throws Exception {
		String submitDate 	= agr[0];
		String submitBranch = agr[1];
		String salesID		= agr[2];
		String userID		= agr[3];
		
		CreateSubmitRiderBonusPay cPay = new CreateSubmitRiderBonusPay(submitDate, submitBranch, salesID, userID);
		cPay.generateRBN (agr[0]);
	}// main
	
}
