/*
 * Decides whether a submission's outstanding amount reaches "2000000" under M.cmps. It totals
 * rwPremium and fyPremium from the summary-voucher records for submitNo, subtracts credit, cheque
 * and pay-in amounts chosen by the payment type, and adds cash amounts from that month's receipt
 * file. isOver2M stores submitNo and positions dsm on the submission record, which over2M and its
 * helpers then read. The balance stays in balanceAmnt for getBalanceAmnt, and the handles stay
 * open until closeFile.
 */
package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFunction;
import utility.cfile.CFile;

// ตรวจสอบใบนำส่ง มากกว่า 2 ล้าน sum(rw_premium + fyp)
// ตรวจสอบเงินจริง = sum(rw_premium + fyp) - (cheque + credit + payin)

public class CompOver2M {
	String dsmYY = "00";
	Mrecord dsm=null, uldsm=null, chq=null, credit=null, payIn=null, sv=null, rcpt=null, payin=null;
	String submitNo= "000000000000";
	String balanceAmnt;

	/**
	 * Each constructor only prints an open failure, which leaves that handle and every later one
	 * null, so the first use of such a handle throws; uldsm is opened only here.
	 */
	CompOver2M() {
	   try {
	    dsm = CFile.opens("dsubmit@cbranch");
	    uldsm = CFile.opens("ulipdsubmit@unitlink");
	    chq = CFile.opens("cheque@cbranch"); 
		chq.start(1);
		credit= CFile.opens("credit@cbranch");
		credit.start(3);
	    sv = CFile.opens("summaryvoucher@cbranch");
	    payin=CFile.opens("payin@cbranch");
      } catch (Exception ex) {
        ex.printStackTrace(System.out);
      }
    }
    
	public  CompOver2M(String dsmPath,String svPath) {
	    try {
			 dsm=CFile.opens(dsmPath);
			sv=CFile.opens(svPath);
			chq = CFile.opens("cheque@cbranch");
			chq.start(1);
			credit= CFile.opens("credit@cbranch");
			credit.start(3);
			payin=CFile.opens("payin@cbranch");
	    }catch (Exception ex) {
	      ex.printStackTrace();
	     }
	}
	
	public void closeFile() {
		dsm.close();
		if (uldsm != null) uldsm.close();
		sv.close();
		chq.close();
		credit.close();
		payin.close();
	}
    
	public boolean isOver2M(String submitNo) throws Exception {
		this.submitNo=submitNo;
        boolean over=false;
        if ( dsm.equalGreat(submitNo) && M.cmps(dsm.get("submitNo"), submitNo)==0 &&
        		over2M(dsm.get("paymentType"), dsm.get("submitBranch") + dsm.get("paymentID")))
        	over=true;
        return over;
    }
	/**
	 * Reopens dsm from path and picks the unit-link or branch summary-voucher file depending on
	 * whether path contains "ulip". When the result is false both files are closed here; when it
	 * is true they stay open, still on the submission record, until the caller calls closeFile.
	 */
	public boolean isOver2M(String submitNo, String path) throws Exception {
		this.submitNo=submitNo;
		dsm = CFile.opens(path); 
		
		if (path.indexOf("ulip")>=0) {
		  sv = CFile.opens("ulipsummaryvoucher@unitlink");
		} else {
		  sv = CFile.opens("summaryvoucher@cbranch");
		}
        
		boolean over=false;
        if ( dsm.equalGreat(submitNo) && M.cmps(dsm.get("submitNo"), submitNo)==0 &&
        		over2M(dsm.get("paymentType"), dsm.get("submitBranch") + dsm.get("paymentID")))
        	over=true;
        else {
        	dsm.close();sv.close();
        }
        return over;
    }
    /**
     * key, built as submitBranch plus paymentID, locates the credit and cheque records. The pay-in
     * and receipt-file lookups instead read submitNo, sysDate, submitBranch, userID and
     * tempPolicyNo straight from the current dsm record.
     */
    public boolean over2M(String pType, String key) throws Exception {
    	String chqAmnt="0", payinPremium="0", totalPremium="0", otherPremium="0";
    	
        totalPremium = sumPremium(submitNo);
        System.out.println(" totalPremium = "+totalPremium);
      	balanceAmnt =   totalPremium;
      	if (SMFunction.isStringOK("7", pType)) {
      		String creditAmnt =getCreditAmount(key);
      		balanceAmnt = M.subnum(balanceAmnt, creditAmnt);
      	}
      	// checkPaymentType is true when any character of pType occurs in the given set, so pType
      	// "3P" deducts both the cheque total ('3' is in "23456") and the pay-in amount. pType "7"
      	// matches neither set and is deducted only if SMFunction.isStringOK accepts it.
      	if (checkPaymentType( "23456", pType)) {
            chqAmnt = getChequeAmount(key);
            balanceAmnt = M.subnum(balanceAmnt, chqAmnt);
          }
          if (checkPaymentType("P", pType)) {
            payinPremium = getPayInPremium(dsm.get("submitNo"));
            System.out.println("payinPremium  : "+payinPremium);   
            balanceAmnt = M.subnum(balanceAmnt,payinPremium);
          }
          otherPremium=getOtherInterest(dsm.get("sysDate"), dsm.get("submitBranch"), 
				dsm.get("userID"), dsm.get("tempPolicyNo"));
          balanceAmnt = M.addnum(balanceAmnt,otherPremium);
          if (M.cmps(balanceAmnt, "2000000")>=0) return true;
          else 
        	  return false;
    }
	boolean checkPaymentType(String all, String pType) {
		for (int i=0; i<pType.length(); i++) {
			if (all.indexOf(pType.charAt(i))>=0) return true;
		}
		return false;
	}
    public String sumPremium(String submitNo) throws Exception {
    	String premium="0";
    	for (boolean st = sv.equalGreat(submitNo);  st &&
            M.cmps(sv.get("submitNo"), submitNo)==0;
        st = sv.next()) {
    	  premium = M.addnum(premium, M.addnum(sv.get("rwPremium"), 
    	          sv.get("fyPremium")));
      }
      return premium;
    }
    public String getCreditAmount(String key) throws Exception {
    	String creditAmount="0";
    	for (boolean st = credit.equalGreat(key);  st &&
    	M.cmps(credit.get("branch") + credit.get("paymentID"), key)==0;
    	st = credit.next()) {
    		creditAmount = M.addnum(creditAmount, credit.get("amount"));
    	}
    	System.out.println(" credit amount = "+creditAmount);
    	return creditAmount;    	    	
    }
    public String getChequeAmount(String key) throws Exception {
    	String chqAmnt="0";
    	for (boolean st = chq.equalGreat(key);  st &&
    	M.cmps(chq.get("branch") + chq.get("paymentID"), key)==0;
    	st = chq.next()) {
    		chqAmnt = M.addnum(chqAmnt, chq.get("amount"));
    	}
    	System.out.println("cheqAmnt :" + chqAmnt);
    	return chqAmnt;
    }
    String getOtherInterest(String rcp_date, String branch, String userID, String policyNo) throws Exception {
    	// Characters 2 to 5 of rcp_date name the monthly file, so "20240315" opens
    	// "rcpt2403@accountbranch". Records are walked while branch, userId and rcp_date all
    	// match, and only those with the same policyNo add their cash_amt; the file is opened and
    	// closed on each call.
    	String yymm = rcp_date.substring(2, 6);
    	rcpt = CFile.opens("rcpt" + yymm + "@accountbranch");
    	String otherAmt="0";
    	  
      for (boolean st = rcpt.equal(branch + userID + rcp_date);  st &&
      branch.equals(rcpt.get("branch"))&&userID.equals(rcpt.get("userId"))&&
      rcp_date.equals(rcpt.get("rcp_date"));
      st = rcpt.next()) {
        if (policyNo.equals(rcpt.get("policyNo"))) {
          otherAmt = M.addnum(otherAmt, rcpt.get("cash_amt"));
        }
      }
      rcpt.close();    	
      return otherAmt;
    }
    /**
     * Returns the amount of the one pay-in record found for submitNo, or "0" when there is none;
     * unlike the credit and cheque amounts, nothing is summed.
     */
    String getPayInPremium(String submitNo) {
    	if (payin.equal(submitNo))
    		return payin.get("amount");
    	else return "0";
    }
    String getBalanceAmnt() {
    	return balanceAmnt;
    }
   
  /**
   * Checks the submission number given as the first argument against the default branch files.
   */
  public static void main(String[] args) throws Exception {
	  CompOver2M coM = new CompOver2M();
	  boolean isOver =coM.isOver2M(args[0]);
	  System.out.println(" isOver :" + isOver);
  }
  
}
