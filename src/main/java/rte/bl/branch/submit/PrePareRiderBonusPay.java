/*
 * Builds rider bonus payment records (RRiderbonuspay). prePareRiderBonusPay sums one submission's
 * bonus amounts into a single record. prePareSuspendRiderBonusPay turns suspended payments into
 * one detail record each plus a summary record, registers them through CreateSubmitRiderBonusPay
 * and inserts a voucher. If the insert does not return the failure flag, it tags the suspended
 * entries with the new submission number. Both rely on openfile positioning the shared dsm cursor,
 * then take tax from calTaxAmount, seizure from calSeizeAmount and net from calNetAmount, with
 * seizure capped at net.
 */
package rte.bl.branch.submit;

import java.util.ArrayList;

import layout.branch.RRiderbonus;
import layout.branch.RRiderbonuspay;
import layout.branch.Rsalesubmit;
import layout.branch.Rsuspendpay;

import manit.M;
import manit.Mrecord;

import utility.account.CBInsVoucher;
import utility.branch.SMFunction;
import utility.branch.income.SalesBenefit;
import utility.branch.sales.BraSales;
import utility.campaign.RiderBonus;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.service.UtilityImpound;
import utility.support.DateInfo;

public class PrePareRiderBonusPay {
	/**
	 * Cursor on the dsubmit file. It stays null until openfile first runs, and every later dsm.get
	 * reads whichever record openfile last positioned it on.
	 */
	Mrecord dsm = null;
	
	PrePareRiderBonusPay() {
		
		System.out.println(" << ---------- Prepare Rider Bonus Pay  --------------- >> ");
		
	}
	
	/**
	 * Positions dsm on the first key equal to or greater than submitNo. Returns true only when
	 * that record's submitNo matches exactly.
	 */
	public boolean openfile(String submitNo) throws Exception {
		System.out.println(" openfilewith :"+submitNo);
		dsm = CFile.opens("dsubmit@cbranch");
		if ( ((dsm.equalGreat(submitNo)) &&
			(dsm.get("submitNo").equals(submitNo)))	){
			return true;	
		}
		return false;
	}
	
	public ArrayList<RRiderbonuspay> prePareRiderBonusPay(String submitNo,ArrayList<RRiderbonus> rb) throws Exception {
		
		// When no submission matches, the result is an empty list rather than an exception.
		if ( !openfile(submitNo) ) return new ArrayList<RRiderbonuspay>();
		String  docNo = "";
		
		String  payDate = "00000000"; 
		String  name = "";
		String  riderAmount = "0";
		String  adjustment = "0";
		String  taxAmount = "0";
		String  vatAmount = "0";
		String  seizeAmount = "0";
		String  depositNo = "";
		String  vatExcept = "00000000"; 
		String  inWord = "";
		
		String  careOf = "";
		String  docCareof = "00000000";
		String  bankAccount = "";
		String  bankCode = "";
		String  bankBranch = "";
		String  accountName = "";
		String  authorizedId = "0000000";
		
		String 	xdocDate = "00000000";
		String	xdocNo	= "";
		String xaccuserId = "00000000";

		ArrayList<RRiderbonuspay> listRiderbonusPay = new ArrayList<RRiderbonuspay>();
		
		// One record accumulates the whole list, and its key fields come from the first element
		// only.
		RRiderbonuspay rr = RRiderbonuspay.newInstance();
		for (int i=0; i< rb.size();i++){
			RRiderbonus  rs = rb.get(i);
			if ( i == 0 ){
				rr.setBranch(rs.getBranch());
				rr.setSysDate(rs.getSysDate());
				rr.setSubmitNo(rs.getSubmitNo());
				rr.setTempPolicyNo(rs.getTempPolicyNo());
				rr.setTempRpNo(rs.getTempRpNo());
			}
			System.out.println("BEFORE ADD = "+riderAmount+" "+rs.getRiderBonusAmount());
			// Each bonus amount goes through M.endot with 2 and is added to the running total at
			// scale 2.
			riderAmount = M.addnum(riderAmount, M.endot(rs.getRiderBonusAmount(),2),2);
		}
		
		// Multiplying by 1 at scale 0 reduces the total to zero decimals before tax and seizure
		// are derived from it.
		riderAmount = M.multiply(riderAmount, "1", 0);
		System.out.println("Preparimg - "+riderAmount);
		
		rr.setRiderBonusAmount(riderAmount);
		
		Rsalesubmit rsales = new BraSales().getSaleSubmit(dsm.get("ownerSalesID"));
		String salesID   = dsm.get("ownerSalesID"); 
		// When the owner's salesStatus starts with T, P or M, the supervisor's sales ID is used
		// for tax and seizure. The same test below picks the supervisor's deposit number. An empty
		// status would make charAt(0) throw.
		if ( rsales.get("salesStatus").charAt(0) == 'T' || 
			 rsales.get("salesStatus").charAt(0) == 'P'   || 
			 rsales.get("salesStatus").charAt(0) == 'M'    ) {
			salesID      = dsm.get("supervisorSalesID");
		}

		// Tax and VAT take the submission's payDate as the rate date.
		taxAmount = calTaxAmount(dsm.get("payDate"), dsm.get("forBranch"),salesID, riderAmount);
		vatAmount = calVatAmount(dsm.get("payDate"), dsm.get("forBranch"),salesID, riderAmount);
		
		String netAmount = calNetAmount(riderAmount,taxAmount,vatAmount,adjustment);
		System.out.println(" RiderBonus cal.netAmount = "+netAmount);
			seizeAmount = calSeizeAmount(salesID,netAmount);
			System.out.println(" RiderBonus cal.seizeAmount = "+seizeAmount);
		
		String vatN = ""; 
		// If seizure exceeds net, seizure is cut to net and the amount paid becomes 0. For
		// example, net 300 with seizure 500 gives seizure 300 and paid 0. Otherwise paid is net
		// minus seizure.
		if (M.cmps(netAmount, seizeAmount) >= 0){
			vatN = M.subnum(netAmount, seizeAmount);
		} else {
			seizeAmount = netAmount;
			vatN = "0";
		}
		
		rr.setTaxAmount(taxAmount);
		rr.setVatAmount(vatAmount);
		rr.setSeizeAmount(seizeAmount);
		rr.setNetAmount(vatN);


	
		rr.setRecordStatus("N");
		rr.setRecordStatusDate(DateInfo.sysDate());
		rr.setFromSysTemType("S");
		rr.setOwnerBranch(dsm.get("forBranch"));
		// DocDate takes the eight-zero value held in vatExcept, and DocNo stays empty.
		rr.setDocDate(vatExcept);
		rr.setDocNo(docNo);
		// The dsubmit user ID 9009999 is replaced by 9503016, and any other user ID is copied as
		// is.
		if (M.cmps(dsm.get("userID"), "9009999") == 0 ) rr.setAccuserId("9503016");
		else rr.setAccuserId(dsm.get("userID"));
		rr.setDepositNo(dsm.get("ownerDepositNo"));
		if (rsales.get("salesStatus").charAt(0) == 'T' || 
			rsales.get("salesStatus").charAt(0) == 'P'   || 
			rsales.get("salesStatus").charAt(0) == 'M'    ) {
			rr.setDepositNo(dsm.get("supervisorDepositNo"));
		}
		// The name is looked up with the deposit number just chosen, so this line must follow the
		// supervisor override.
		rr.setName(getSaleName(dsm.get("forBranch"),rr.getDepositNo()));
		rr.setAuthorizedId(authorizedId);
		rr.setXdocDate(xdocDate);
		rr.setXdocNo(xdocNo);
		rr.setXaccuserId(xaccuserId);
		
		listRiderbonusPay.add(rr);
		
		return listRiderbonusPay;
	
	}
	
	/**
	 * Returns {submitNo, voucher answer, currency, total seizure, detail list}. Entries of rsp
	 * whose submission does not open are skipped and add nothing to any total.
	 */
	public Object [] prePareSuspendRiderBonusPay(String sysDate,String branch,String salesID, String depositNo ,ArrayList rsp,String userID,String signID) throws Exception {
		
		System.out.println(" ================= PrePareSuspendRiderBonusPay :");
		System.out.println(" submitDate \t= "+sysDate);
		System.out.println(" submitBranch\t= "+branch);
		System.out.println(" salesID\t\t= "+salesID);
		System.out.println(" depositNo\t\t= "+depositNo);
		System.out.println(" rnbList\t\t= "+rsp.size());
		System.out.println(" userID\t\t\t= "+userID);
		System.out.println(" signID\t\t\t= "+signID);
		
		String  docNo		= "";
		String  ownerBranch = "";
		String  payDate = "00000000"; 
	
		String tempPolicyNo = "";
		String tempRPNo		= "";
		
		String  riderAmount = "0";
		String  adjustment	= "0";
		String  taxAmount	= "0";
		String  vatAmount	= "0";
		String  seizeAmount = "0";
		String  depositNo2	= "";
		String  vatExcept	= "00000000"; 
		String  inWord		= "";

		String  careOf		= "";
		String  docCareof	= "00000000"; 
		String  bankAccount = "";
		String  bankCode	= ""; 
		String  bankBranch	= "";
		String  accountName = "";
		String  authorizedId= "0000000";
		
		String 	xdocDate	= "00000000";
		String	xdocNo		= "";
		String	xaccuserId	= "00000000";
		
		String TotalTaxAmount	=	"0000000000";
		String TotalVatAmount	=	"0000000000";
		String TotalSeize		=	"000000000";
		String TotalSuspend		=	"0000000000.00";
		String TotalAdjust		=	"0000000000.00";
		String TotalNet			=	"0000000000.00"; 
		String currency			=	"0";
		String TotalCashBack	=	"000000000000";
		
		String salesName		= "";
		
		
		ArrayList listRiderbonusPay		= new ArrayList<RRiderbonuspay>();
		ArrayList listRiderbonusPaySubC = new ArrayList<RRiderbonuspay>();
		String s = "";
		System.out.println(" ---------------------- Call CreateSubmitRiderBonusPay -------------------------- ");
		// The new submission number is generated before the loop, so one is produced even if no
		// entry opens.
		CreateSubmitRiderBonusPay commiss = new CreateSubmitRiderBonusPay(sysDate,branch,salesID,userID);
		String submitNo  = commiss.generateRBN(sysDate);
		System.out.println(" >>> -------------- submitNo => "+submitNo+" "+rsp.size());
	
		salesName        = getSaleName(branch,depositNo);
		
		
		// rr becomes the summary record, and its rider amount accumulates each opened entry's
		// total suspend.
		RRiderbonuspay rr = RRiderbonuspay.newInstance();
		for (int ii = 0; ii < rsp.size(); ii++){
			Rsuspendpay rsusp = (Rsuspendpay) rsp.get(ii);
			
			System.out.println("rnbList."+ii+" "+ rsusp.toString());	
			
			if (openfile(rsusp.getSubmitNo())) {
				riderAmount	    = "0";
				adjustment	    = "0";
				taxAmount		= "0";
				vatAmount		= "0";
				seizeAmount		= "0";
			
				System.out.println(" --->> rsp.getsubmitNo() "+rsusp.getSubmitNo()+" "+dsm.get("submitNo"));
			
				RRiderbonuspay rr3 = RRiderbonuspay.newInstance();
				
				// The summary's temp policy and receipt numbers come from the first entry only,
				// and only if that entry's submission opened.
				if ( ii == 0 ){
					tempPolicyNo = rsusp.getTempPolicyNo();
					tempRPNo     = rsusp.getTempRpNo();
				}
			
				rr3.setBranch(branch);
				rr3.setSysDate(sysDate);
				rr3.setSubmitNo(rsusp.getSubmitNo());
				rr3.setTempPolicyNo(rsusp.getTempPolicyNo());
				rr3.setTempRpNo(rsusp.getTempRpNo());
				rr3.setRiderBonusAmount(rsusp.getTotalSuspend()); 
	
				
				// Tax uses the caller's salesID, while VAT is passed the empty string s.
				// calVatAmount ignores its inputs anyway.
				taxAmount = calTaxAmount(sysDate, dsm.get("forBranch"),salesID,rsusp.getTotalSuspend());
				vatAmount = calVatAmount(sysDate, dsm.get("forBranch"),s,rsusp.getTotalSuspend());
				String netAmount = calNetAmount(rsusp.getTotalSuspend(),taxAmount,vatAmount,adjustment);
				System.out.println(" cal.netAmount = "+netAmount);
				seizeAmount = calSeizeAmount(salesID,netAmount);
				System.out.println(" RiderBonus cal.seizeAmount = "+seizeAmount);
				String vatN;
				if (M.cmps(netAmount, seizeAmount) >= 0){
					vatN = M.subnum(netAmount, seizeAmount);
				} else {
					seizeAmount = netAmount;
					vatN = "0";
				}
				
				rr3.setTaxAmount(taxAmount);
				rr3.setVatAmount(vatAmount);
				rr3.setSeizeAmount(seizeAmount);
				rr3.setNetAmount(vatN);
				
				rr3.setRecordStatus("N");
				rr3.setRecordStatusDate(DateInfo.sysDate());
				rr3.setFromSysTemType("S");
				rr3.setOwnerBranch(dsm.get("forBranch"));
				rr3.setDocDate(payDate);
				rr3.setDocNo(docNo);
				// The 9009999 test reads the dsubmit user, but otherwise the caller's userID is
				// used, not the record's.
				if ( M.cmps(dsm.get("userID"), "9009999") == 0 ) rr3.setAccuserId("9503016");
				else rr3.setAccuserId(userID);
				
				rr3.setDepositNo(depositNo);
				rr3.setName(salesName);
				
				rr3.setAuthorizedId(signID);
				rr3.setXdocDate(xdocDate);
				rr3.setXdocNo(xdocNo);
				rr3.setXaccuserId(xaccuserId);
		
				listRiderbonusPay.add(rr3);
			
				String rider;
				rider = rr.getRiderBonusAmount();
				
				rr.setRiderBonusAmount(M.addnum(rider, rsusp.getTotalSuspend()));
				
				// Each opened entry is also registered under the new submission number, using the
				// current dsm record.
				commiss.prepareSubmitTransaction(dsm,rsusp.getTotalSuspend(),submitNo);
			
				ownerBranch = dsm.get("forBranch");
			
				// These totals cover opened entries only and start as zero-padded strings.
				TotalTaxAmount	 = M.addnum(TotalTaxAmount, taxAmount);
				TotalVatAmount	 = M.addnum(TotalVatAmount, vatAmount);
				TotalSeize		 = M.addnum(TotalSeize, seizeAmount);
				TotalNet		 = M.addnum(TotalNet, vatN);
			}
	  }	
	
		
		
		// The summary net comes from TotalNet shifted with M.rshift by 3 with '0', plus currency
		// ("0"). This netPrint feeds the summary record, the summary voucher, insertVoucher and
		// the return value.
		String netPrint = M.addnum(M.rshift(TotalNet, 3, '0'), currency);
		
		
		System.out.println(" -------------------------------------------------------  ");
		System.out.println(" submitNo  = "+submitNo);
		System.out.println(" docNo     = "+docNo);
		System.out.println(" commsAmnt = "+netPrint);
		System.out.println(" svTaxAmnt = "+TotalTaxAmount);
		System.out.println(" svSeizeAmnt = "+TotalSeize);
		System.out.println(" -------------------------------------------------------  ");
	
		
		rr.setBranch(branch);
		rr.setSysDate(sysDate);
		rr.setSubmitNo(submitNo);
		rr.setTempPolicyNo(tempPolicyNo);
		rr.setTempRpNo(tempRPNo);
		rr.setTaxAmount(TotalTaxAmount);
		rr.setVatAmount(TotalVatAmount);
		rr.setSeizeAmount(TotalSeize);
		rr.setNetAmount(netPrint);
		rr.setSubmitNo(submitNo);
		
		
		rr.setRecordStatus("N"); 
		rr.setRecordStatusDate(DateInfo.sysDate());
		rr.setFromSysTemType("S"); 
		// dsm is null only when rsp is empty, because openfile runs once per entry. In that case
		// the still-empty ownerBranch is used.
		rr.setOwnerBranch(dsm == null ? ownerBranch : dsm.get("forBranch")); 
		rr.setDocDate(payDate); 
		rr.setDocNo(docNo); 
		if ( dsm != null && M.cmps(dsm.get("userID"), "9009999") == 0 ) rr.setAccuserId("9503016");
		else rr.setAccuserId(userID);
		
		rr.setDepositNo(depositNo);
		rr.setName(salesName); 
		
		rr.setAuthorizedId(signID); 
		rr.setXdocDate(xdocDate); 
		rr.setXdocNo(xdocNo); 
		rr.setXaccuserId(xaccuserId); 
		
		listRiderbonusPaySubC.add(rr);
		
	
		
		System.out.println(" ---------------- listRiderbonusPay.size() "+listRiderbonusPay.size());
		for (int i=0; i<listRiderbonusPay.size();i++) {
			RRiderbonuspay rrs = (RRiderbonuspay) listRiderbonusPay.get(i);
			System.out.println(" =e> "+rrs.toString());
		}

		System.out.println(" ========================================= "+listRiderbonusPaySubC.size());
		
		for (int i=0; i<listRiderbonusPaySubC.size();i++) {
			RRiderbonuspay rrs = (RRiderbonuspay) listRiderbonusPaySubC.get(i);
			System.out.println(" =m> "+rrs.toString());
		}
		
		System.out.println(" ========================================= ");
		// The summary voucher takes type "O", a zero adjustment and the accumulated tax and
		// seizure totals.
		commiss.prepareSummaryVoucher(submitNo,"O",ownerBranch,netPrint,"0000000000.00", TotalTaxAmount ,TotalSeize);
		
		String salestype = "";
		salestype = salesType(salesID);
		System.out.println(" salesType  : "+salestype);
		
		String tax = "";
		// "00" is appended to the tax total, which then passes through M.endot with 2 and M.setlen
		// to 15 characters. Every amount handed to insertVoucher is built the same way.
		tax = M.setlen(M.endot(TotalTaxAmount+"00",2),15);
		
		
		String ans = "";
		String errFlag = CBInsVoucher.FAILED;
		CBInsVoucher inv = new CBInsVoucher();
		// For a sales type containing 408, tax goes in the fourth amount argument with "0.00"
		// third. Otherwise the two swap places.
		if ( salestype.indexOf("408") >= 0 ) 
			ans = CBInsVoucher.insertVoucher(branch, M.setlen(M.endot(rr.getRiderBonusAmount()+"00",2),15),"0.00", tax, M.setlen(M.endot(TotalSeize+"00",2),15), M.setlen(M.endot(netPrint+"00",2),15),salesName,submitNo,userID,listRiderbonusPaySubC);
		else ans = CBInsVoucher.insertVoucher(branch,  M.setlen(M.endot(rr.getRiderBonusAmount()+"00",2),15), tax,"0.00", M.setlen(M.endot(TotalSeize+"00",2),15), M.setlen(M.endot(netPrint+"00",2),15),salesName,submitNo,userID,listRiderbonusPaySubC);
			
		System.out.println("  ======== ANS ====== ");
		System.out.println(" submitNo  = "+submitNo);
		System.out.println(" docNo     = "+ans);
		System.out.println(" commsAmnt = "+netPrint);
		System.out.println(" svTaxAmnt = "+TotalTaxAmount);
		System.out.println(" svSeizeAmnt = "+TotalSeize);
		
		// Suspended entries are tagged only when insertVoucher did not return CBInsVoucher.FAILED,
		// but submitNo and ans are returned either way.
		if ( M.cmps(ans,errFlag) != 0 ) {
			updateSuspendpay(submitNo, listRiderbonusPay);
		}
			return new Object[] {submitNo,ans , currency,TotalSeize,listRiderbonusPay};
	}

	/**
	 * For sales IDs flagged VAT 408 or 402, the amount first goes through
	 * SalesBenefit.getNewIncome with "7.00". The rate from SalesBenefit.getTaxRate, always with
	 * type "P", is then applied by getDSTAmount at width 10.
	 */
	public String calTaxAmount(String sysDate, String branch, String salesID, String amount) throws Exception {
		System.out.println(" calTaxAmount : "+salesID+" "+amount);
		String saleusb = "P";
		
		
		boolean isvatVal = true;
		
		if (SMFunction.isPersonVat408(salesID) || isPersonVat402(salesID)) {
			isvatVal = false;
		}
		
		if ( !isvatVal ) amount = SalesBenefit.getNewIncome("7.00",amount);
		return getDSTAmount(10,amount,"",SalesBenefit.getTaxRate(saleusb,sysDate,branch,salesID,amount));
		
	}
	
	/**
	 * Returns "000" whatever the inputs, so VAT adds nothing to any net amount.
	 */
	public String calVatAmount(String sysDate, String branch, String salesID, String amount) throws Exception {
		String saleusb = "P";
		return "000";
	}

	/**
	 * The second field of getMaxDeduct is the percentage, with blank treated as 0, and the third
	 * is the cap. The percentage of amount comes from getDSTAmount at width 9 and is replaced by
	 * the cap when it is equal to or above it.
	 */
	public String calSeizeAmount(String salesID,String amount) throws Exception {
		String [] returnData = UtilityImpound.getMaxDeduct(salesID,"C");
		String seizePercent = returnData[0];
		String SEIZE_PERCENT = returnData[1];
		String seizeMax		 = returnData[2];
		System.out.println(" Seize_MAX_AMOUNT : "+seizeMax );
		SEIZE_PERCENT = ((SEIZE_PERCENT.trim().length() == 0) ? "0" : SEIZE_PERCENT);
		String seizeAmount = "0";
		
		seizeAmount = getDSTAmount(9,amount,"0",SEIZE_PERCENT);
		
		if ( M.cmps(seizeAmount,seizeMax) >= 0 ) seizeAmount = seizeMax;
		System.out.println("****>>> seizeAmount ="+seizeAmount);
			
		return seizeAmount;
		
	}

	/**
	 * Net is total minus (tax + vat + adjustment). For example, 1000 - (100 + 000 + 0) = 900.
	 */
	public String calNetAmount(String totalAmount,String taxAmount,String vatAmount,String adjustment) throws Exception {
		String  netAmount	= "0";
		
		netAmount = M.subnum(totalAmount, M.addnum(M.addnum(taxAmount, vatAmount),adjustment));
		
		return netAmount;
		
	}
	
	/**
	 * When M.itis(rp, '0') holds, the result is len '0' characters. Otherwise amount times rp (rp
	 * through M.endot with 2, product at scale 2) is undotted, set to len characters and shifted
	 * by M.rshift with 2 and '0'.
	 */
	public String getDSTAmount(int len,String amount,String fillerString,String rp) throws Exception {
		if (M.itis(rp, '0')) {
			return M.clears('0', len);
		}
		String s = "0";

		amount = M.setlen(M.undot(M.multiply(amount,M.endot(rp,2), 2)),len);

		switch (len) {
		default:
			return M.rshift(amount, 2, '0');
		}
	}
	/**
	 * Looks up the sales record by branch and deposit number, then joins the prename abbreviation
	 * and first name with no separator, and the last name after a space.
	 */
	public String getSaleName(String asf,String agentCode) throws Exception {
		
		BraSales br = new BraSales();
		Rsalesubmit rs = new Rsalesubmit();
		String ans;
		br.getByDepositNo(asf, agentCode);
		ans=  Prename.getAbb(br.getSnRec("preName"))+br.getSnRec("firstName")+" "+br.getSnRec("lastName");
		System.out.println("name : "+ans);
		return ans;
		}

	/**
	 * Checks VAT 408 before 402 for the current year-month, the first six characters of sysDate.
	 * The caller tests indexOf("408"), so only "vat408" selects the 408 voucher layout.
	 */
	String salesType(String argsalesID) { 
	
		if ( SalesBenefit.checkSalesVat408(argsalesID, DateInfo.sysDate().substring(0, 6)) ){
			return "vat408";
		}else if ( SalesBenefit.checkSalesVat402(argsalesID, DateInfo.sysDate().substring(0, 6)) ){
			return "vat402";
		}else
			return "N";
}
	
	/**
	 * True only when the sales record's vatType, trimmed, equals "402".
	 */
	public static boolean isPersonVat402(String salesID) throws Exception {
		Rsalesubmit sr = (new BraSales()).getSaleSubmit(salesID);
		System.out.println(" isPersonVat402 : "+salesID+" isPersonVat402 = "+sr.get("vatType"));
		if ( (sr.get("vatType")).trim().equals("402") ) 
			return true;
		else
			return false;
	}
	
	/**
	 * For each record in the list, a new RiderBonus tags the suspended entry of that record's temp
	 * policy number with submitNo.
	 */
	public void updateSuspendpay(String submitNo, ArrayList listRiderbonusPaySubC2) throws Exception {
		for (int i=0; i<listRiderbonusPaySubC2.size();i++) {
			RRiderbonuspay rrs = (RRiderbonuspay) listRiderbonusPaySubC2.get(i);
		    RiderBonus Rb = new RiderBonus();
		    
		    Rb.updateSuspendSubmit(rrs.getTempPolicyNo(), submitNo);
			
		}
	}
}
