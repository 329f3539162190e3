/*
 * Builds and then posts a branch submission of premium receipts paid through credit lines (card
 * name, card type, card number) held in pcredit. Command 1 picks one batch of pending credittmp
 * requests for a branch. It turns the batch's receipts into detail submit rows, rider commission
 * rows, name rows, credit lines and a totals voucher, and returns them all as bytes without
 * writing anything. Command 2 takes detail rows and totals back and writes them to dsubmit,
 * discount and account files under a newly allocated submit number. It then stores the summary
 * voucher, marks the credittmp requests P and moves the pcredit lines into credit. Within command
 * 1, the Mrecord fields carry open files between helpers, so doSubmitAdvanceCredit has to open
 * them before getReceiptRecord, getCreditRecord and createDsTemp run.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rmscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;
import layout.receipt.Rrprider;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Reached through paramOK and result; command 2 passes the ms and rp fields along, but
 * insertDetailSubmitFile replaces them with files it opens itself for the policy type of the first
 * row.
 */
public class BlRteTestSubmitAdvanceCredit2 extends Mrte {
	/**
	 * Open files shared across methods without being passed: rp and ms are the receipt-control and
	 * master pair chosen by policy type, nm is the name file, rprider is the rider receipt file (O
	 * policies only) and pcr is pending credit; the helpers that read them cannot run before
	 * doSubmitAdvanceCredit opens them.
	 */
	Mrecord rp,ms,nm,rprider,pcr,crtmp;
	/**
	 * Taken once when the object is built, so every detail row of one call gets this same time,
	 * while payDate is read from the clock for each row.
	 */
	String sysTime = DateInfo.unformatTime(DateInfo.sysTime( 6 ));

	/**
	 * Checks the command code in element 0 and the array size: command 1 carries branch, submit
	 * date and user ID (4 elements in all), command 2 carries the detail vector, totals bytes,
	 * approval number and receipt number (5); any other code is rejected.
	 */
	public boolean paramOK(Object param) {
		switch (((Integer) ((Object[]) param)[0]).intValue()) {
		case 1:
			return CheckParam.checkObjectArray(param, 4);
		case 2:
			return CheckParam.checkObjectArray(param, 5);
		default:
		}
		return false;
	}
	/**
	 * An unknown command code yields null rather than an exception.
	 */
	public Object result(Object param) throws Exception {
		Object[] p = (Object[]) param;
		switch (((Integer) p[0]).intValue()) {
		case 1:
			return doSubmitAdvanceCredit((String) p[1], (String) p[2], (String) p[3]);
		case 2:
			// Element 2 arrives as raw bytes and is poured into a fresh Rtotal copy, the layout
			// command 1 uses for the totals at index 4 of its result.
			Record record = new Rtotal().copy();
			record.putBytes((byte[]) p[2]);
			return doUpdateAllFile((Vector) p[1], record, (String) p[3],(String) p[4]);
		}
		return null;
	}
	
	/**
	 * Returns six elements in order: detail rows, name rows, rider commission rows, credit lines,
	 * totals record bytes and the raw salesperson record. The batch is every pending request of
	 * the branch sharing the head request's policy type and seqNo. Files opened after a head is
	 * found are closed in the finally block; with no head it closes credittmp and throws NoData.
	 */
	public Vector doSubmitAdvanceCredit(String branch, String submitDate,String userID) throws Exception {
		System.out.println(" TRACE1 : doSubmitAdvanceCredit ");
		Vector vReturn = new Vector();
		Vector vrider = new Vector();
		Vector vreceipt = new Vector();
		Vector vrdcoms = new Vector();
		Vector vcredit = new Vector();
		boolean  status;
		Mrecord mcr = CFile.opens("credittmp@cbranch");
		mcr.start(1);
		// The search key is the branch followed by N, and each record found is re-checked for
		// status N and the same branch, so the scan stays inside that branch's pending records.
		status = mcr.great(branch + "N");
		if (status) {	if ((mcr.get("status").charAt(0) == 'N') && (mcr.get("branch").compareTo(branch) == 0))	status = true;	else	status = false;}
		// Skips pending requests whose requestDate sorts after submitDate; the first one dated on
		// or before submitDate becomes the batch head.
		while (status && (M.cmps(mcr.get("requestDate"),submitDate) > 0)) {
			status = mcr.next();
			if (status) {	if ((mcr.get("status").charAt(0) == 'N') &&(mcr.get("branch").compareTo(branch) == 0))	status = true;	else	status = false;}
		}
		String savePolicyNo	 = "";
		String saveSeqNo      = "";
		String saveSalesID    = "";
		String savePolicyType = "";
		String saveReceiveCreditDate = "";
		String temp1 = " ";
		// True here means mcr is positioned on a qualifying head request.
		if (status) {
			pcr=CFile.opens("pcredit@cbranch");	nm = CFile.opens("name@mstperson");
			// The head's policy type, I, O or W, picks the receipt-control and master pair; only O
			// also opens rprider for rider commissions.
			switch (mcr.get("typeOfPolicy").charAt(0)) {
			case 'I':
				rp = CFile.opens("irctrl@receipt");
				ms = CFile.opens("indmast@mstpolicy");
				break;
			case 'O' :
				rp = CFile.opens("orctrl@receipt");
				ms = CFile.opens("ordmast@mstpolicy");
				rprider = CFile.opens("rprider@receipt");
				break;
			case 'W' :
				rp = CFile.opens("wrctrl@receipt");
				ms = CFile.opens("whlmast@mstpolicy");
				break;
			}
			try {
			// Values kept from the head: seqNo and typeOfPolicy define the batch,
			// approveCreditDate sets the discount factor in createDsTemp, and receiveCreditDate
			// with paymentID locates the credit lines in pcredit.
			saveSeqNo = mcr.get("seqNo");
			saveReceiveCreditDate = mcr.get("approveCreditDate");
			String saveSysDate1  = mcr.get("receiveCreditDate");      
			String savePayID  = mcr.get("paymentID");                   
			saveSalesID       = mcr.get("ownCaseSalesID");
			savePolicyType    = mcr.get("typeOfPolicy");
			// Fills vcredit with every pcredit line for this branch, receive date and payment ID;
			// having none throws and aborts the whole call.
			temp1 = getCreditRecord(vcredit,branch,savePayID,saveSysDate1);	
			Vector vVcr = new Vector();
			// Walks forward from the head, including it, over the branch's pending requests; a
			// request joins only when its policy type and seqNo equal the head's, and each one
			// adds a receipt row to vreceipt and a credit amount row to vVcr, keeping the two
			// vectors in step. Requests after the head are not compared with submitDate.
			while (status) {
				if ((mcr.get("typeOfPolicy").charAt(0) == savePolicyType.charAt(0)) && ((saveSeqNo.compareTo(mcr.get("seqNo")) == 0))){
					Record recrp = getReceiptRecord(mcr.get("rpNo"),mcr.get("policyNo"),mcr.get("payPeriod"));
					getVCR(vVcr,mcr.get("policyNo"),mcr.get("payPeriod"),M.undot(mcr.get("creditPremium")), mcr.get("extraPrem"),mcr.get("printCRFee") );
					vreceipt.addElement(recrp);
				}
				status = mcr.next();
				// The walk ends at the first record of another branch or with a status other than
				// N.
				if (status) 
					if ((mcr.get("branch").compareTo(branch) == 0)&& (mcr.get("status").charAt(0) == 'N') )	status = true;	else	status = false;
			}
			System.out.println(" TRACE2 : doSubmitAdvanceCredit2 ");
			// Looks up the head request's ownCaseSalesID; the bytes fill an Rsalesubmit record for
			// sales and deposit fields and are also returned unchanged as the last element.
			GetSaleSubmit getSale = new GetSaleSubmit();
			byte[] bt = getSale.getSaleSubmit(saveSalesID);
			Record rSale = (new Rsalesubmit().copy());
			rSale.putBytes(bt);
      System.out.println(" TRACE3  : before createDsTemp ");
			// vrdcoms receives rider commission rows and vrider receives name rows, matching
			// createDsTemp's vrdcomms and vritem; the credit amount rows vVcr go in as vrme.
			Vector vdsubtemp = createDsTemp(ms,rprider, vreceipt, rSale, vrdcoms, vrider, vVcr, submitDate, sysTime, saveReceiveCreditDate,userID,savePayID, savePolicyType, branch);
			System.out.println(" TRACE15.1 : exit createDsTemp ...before summaryVoucher ");
      // createDsTemp yields one row per receipt and throws on none, so this vector is never empty
      // and summaryVoucher cannot return null on this path.
      Record recTot = summaryVoucher(vdsubtemp, rSale.get("depositCode"),submitDate);
      System.out.println(" TRACE24 : exit summaryVoucher ");
			vReturn.addElement(vdsubtemp);			vReturn.addElement(vrider);			vReturn.addElement(vrdcoms);	vReturn.addElement(vcredit);
			vReturn.addElement(recTot.copy().getBytes());	vReturn.addElement(bt);
			System.out.println(" TRACE25 : exit doSubmitAdvanceCredit ");			
			return vReturn;	
			} finally {
			mcr.close();pcr.close();ms.close(); nm.close(); rp.close();
			// the rider file is only opened for ordinary policies
			if (rprider != null) rprider.close();
			}
		}
		else {
			mcr.close();
			throw new AppException(BranchMsg.NoData);
		}
	}

  /**
   * Appends one credit amount row keyed by policy number and pay period; createDsTemp hands the
   * whole list to SMFunction.calCommissionAmount for every receipt.
   */
  public void getVCR(Vector vVcr, String rpPolicyNo, String rpPayPeriod,String rpAmount, String rpExtra,String rpPrintCRFee ){
		Record rrtmpCredit = (new Rtempcredit().copy());
		rrtmpCredit.set("reference",rpPolicyNo);
		rrtmpCredit.set("payPeriod",rpPayPeriod);
		rrtmpCredit.set("printCRFee",rpPrintCRFee);
		rrtmpCredit.set("amount",rpAmount);
		rrtmpCredit.set("extraPremium",rpExtra);
		
		vVcr.addElement(rrtmpCredit.copy().getBytes());
		
	}
	/**
	 * Builds a fixed-width receipt row (widths 12, 8, 8, 6, 9, 8, 1, 1, 1) from rp: it positions
	 * on rpNo with equal, then scans records sharing that rpNo until policy number and pay period
	 * both match. A missing rpNo throws; an rpNo present without that policy and period returns
	 * the row with no fields set.
	 */
	public Record getReceiptRecord(String rpNo, String rpPolicyNo,String rpPayPeriod) throws Exception {
		final String[] fx_rec = {"rpNo", "policyNo","effectiveDate", "payPeriod", "premium", "extraPrem",
				"currentStatus", "originalStatus", "mode"};
		final int[] fx_len    = { 12, 8, 8, 6, 9, 8, 1, 1, 1};
		Record recrptmp = (new Rtemp(fx_rec, fx_len).copy());
		if (rp.equal(rpNo)){
			do {
				if ((rpPolicyNo.compareTo(rp.get("policyNo"))== 0)&& (rpPayPeriod.compareTo(rp.get("payPeriod"))== 0 )){
					recrptmp.set("rpNo", rp.get("rpNo"));
					recrptmp.set("policyNo", rp.get("policyNo"));
					recrptmp.set("effectiveDate", rp.get("effectiveDate"));
					recrptmp.set("payPeriod", rp.get("payPeriod"));
					recrptmp.set("premium", rp.get("premium") );
					recrptmp.set("currentStatus", rp.get("currentStatus"));
					recrptmp.set("originalStatus", rp.get("originalStatus"));
					// A pay period string of exactly 4 characters copies extraPrem and mode from
					// the receipt; any other length stores eight zeros and mode 0, which
					// createDsTemp treats as 12 instalments when a discount applies.
					if (rpPayPeriod.length() == 4){
						recrptmp.set("extraPrem", rp.get("extraPrem"));
						recrptmp.set("mode", rp.get("mode"));
					} else{
							recrptmp.set("extraPrem", "00000000");
							recrptmp.set("mode", "0");
					}
					return recrptmp;
					}
			} while (rp.next() && (rpNo.compareTo(rp.get("rpNo"))== 0));
		} else{		
			throw new AppException("RteSubmitAdvanceCheque:(getReceiptRecord)" + BranchMsg.GetEqualFail + ":receipt control file:" + rpNo );
		}
		return recrptmp;
	}


	/**
	 * After positioning with great, the first record must equal branch, sysDate and paymentID or
	 * the call throws. Each consecutive matching record becomes a row of 11 fields with widths
	 * summing to 83, amount, fee and VAT passed through M.undot, appended as bytes. Only the first
	 * record's printCRFee is returned.
	 */
	public String getCreditRecord(Vector vcredits,String saveBranch, String savePaymentID,	String saveSysDate1) throws Exception {
		boolean b = pcr.great (saveBranch + saveSysDate1 + savePaymentID);
		if (b && (saveBranch.compareTo(pcr.get("branch")) == 0) && (saveSysDate1.compareTo(pcr.get("sysDate")) == 0) &&	(savePaymentID.compareTo(pcr.get("paymentID")) == 0)) {
			String prtCRFee = pcr.get("printCRFee");
			final String[] fx_rec = { "approveCreditDate", "approvedNo", "cardName", "cardType", "creditNo","amount","feeAmount","vatAmount","userID","printCRFee","expireDate"};
			final int[] fx_len    = {           8       ,   6        ,      6       ,     1     ,   20    ,  10    ,    10    ,   10   ,    7   ,   1      ,     4};
			Rtemp recCredit = new Rtemp (fx_rec,fx_len);
			do {
				Record rCredit = recCredit.copy();
				// pcredit's approveDate is stored under the name approveCreditDate.
				rCredit.set("approveCreditDate",pcr.get("approveDate"));
				rCredit.set("approvedNo",pcr.get("approvedNo"));
				rCredit.set("cardName",pcr.get("cardName"));
				rCredit.set("cardType",pcr.get("cardType"));
				rCredit.set("creditNo",pcr.get("creditNo"));					
				rCredit.set("amount",M.undot(pcr.get("amount")));
				rCredit.set("feeAmount",M.undot(pcr.get("feeAmount")));
				rCredit.set("vatAmount",M.undot(pcr.get("vatAmount")));
				rCredit.set("userID",pcr.get("userID"));
				rCredit.set("printCRFee",pcr.get("printCRFee"));
				rCredit.set("expireDate",pcr.get("expireDate"));
				vcredits.addElement(rCredit.copy().getBytes());					
			} while (pcr.next()  && (saveBranch.compareTo(pcr.get("branch")) == 0) && (saveSysDate1.compareTo(pcr.get("sysDate")) == 0) &&
					(savePaymentID.compareTo(pcr.get("paymentID")) == 0));
			return prtCRFee;
		} else 
			throw new AppException("RteSubmitAdvanceCredit:(getCreditRecord)" + BranchMsg.GetEqualFail + ":pcredit file:" + saveBranch + savePaymentID );
	}	
	
	/**
	 * Counts receipts anywhere in the batch that belong to policyNo and that SMFunction.isCurrRp
	 * reports current for sysDate, returned through M.itoc; three receipts of the policy with two
	 * current give M.itoc(2). Scanning the full vector means the receipts need not be adjacent.
	 */
	String findNoDiscountRp(Vector vreceipt, String typeOfPolicy, String policyNo,String sysDate)  {
		String checkNoDiscountRp = "000";
		boolean currentRp;
		int intNoDiscount = 0;  
		for (int i = 0; i < vreceipt.size(); i++) {
			Record rRecp = (Record) vreceipt.elementAt(i);
			if (M.cmps(rRecp.get("policyNo"), policyNo) == 0) {
				currentRp = SMFunction.isCurrRp(typeOfPolicy, rRecp.get("effectiveDate"), sysDate,rRecp.get("payPeriod"),rRecp.get("mode"));
				if (currentRp)	  intNoDiscount++;
			}
		}
		checkNoDiscountRp = M.itoc(intNoDiscount);
		return checkNoDiscountRp;
	}
	
	/**
	 * Turns each receipt into one detail submit row, in vreceipt order, returned as bytes.
	 * Per-policy values (master record, start date, commission period, discount count and factor,
	 * payType, running count) are refreshed whenever the policy differs from the previous
	 * receipt's; if one policy's receipts were split by another, that block runs again and the
	 * running count restarts. It also adds name rows to vritem and rider rows to vrdcomms.
	 */
	Vector createDsTemp( Mrecord rmaster, Mrecord rider, Vector vreceipt, Record rSale,
			Vector vrdcomms, Vector vritem, Vector vrme, String sysDate,
			String sysTime, String approveCreditDat,String userID,String paymentID, String typeOfPolicy, String branch )
	throws Exception {
    System.out.println(" TRACE4  : inner createDsTemp ");            
		if (vreceipt.size() == 0)        throw new AppException(BranchMsg.NoData);
		String tempPolicyNo = " ";
		// firstissue is opened here and closed in the finally block on every path.
		Mrecord fst = CFile.opens("firstissue@mstpolicy");
		try {
		boolean currentRp;
		Vector vReturn = new Vector();
		double decbkfee = 0;
		String commissionPeriod = "00";
		String sequenceNo = "000";
		String payType = "00000000";
		String startDate ="00000000";
		int i = 0;
		String premFlag ;
		int noCurrRp =0;
		int intNoDiscount = 0;  
		String checkNoDiscountRp    = "000";
		double decAdvanceWithDrawDis =0;
    System.out.println(" TRACE5  : innser createDsTemp before SMF.getDiscount() ");
		// The factor comes from the head request's approveCreditDate; decDiscountFactor keeps the
		// original so each policy's division below starts from it instead of compounding.
		decAdvanceWithDrawDis = SMFunction.getDiscountFactor(approveCreditDat);
		double decDiscountFactor = decAdvanceWithDrawDis;
		Rtempdsubmit rtdsub = new Rtempdsubmit();
		// Today's date, read once, drives the current-receipt test and payment type in the loop,
		// while sysDate (the submit date) goes to findNoDiscountRp and into each row.
		String tempSysDate = DateInfo.sysDate();
		for (int j = 0; j < vreceipt.size(); j++) {
			Record rRecp = (Record) vreceipt.elementAt(j);
			if (M.cmps(rRecp.get("policyNo"), tempPolicyNo) != 0) {
				tempPolicyNo = rRecp.get("policyNo");
				// A policy missing from the master file makes the whole method throw instead of
				// returning a partial list.
				if (!rmaster.equal(tempPolicyNo)) { 
					throw new AppException("RteSubmitAdvanceCredit:(createDsTemp)" + BranchMsg.GetEqualFail + ":master file:" + tempPolicyNo);
				}
				// firstPayDate from firstissue takes precedence as the commission start date;
				// without a firstissue record the receipt's own effective date is used.
				if (fst.equal(tempPolicyNo)) { 
					startDate = fst.get("firstPayDate"); 
				} else {
					startDate = rRecp.get("effectiveDate");
				}
          	 // A name row is added only when nm finds the master's nameID; a missing name is
          	 // skipped without error.
          	 if(nm.equal(rmaster.get("nameID")))	 {
               Record rmven = new Rmscoms().copy();
          	   rmven.set("policyNo",    rmaster.get("policyNo"));
               rmven.set("firstName",   nm.get("firstName"));
               rmven.set("lastName",    nm.get("lastName"));
               vritem.addElement(rmven.copy().getBytes());
          	 }
				commissionPeriod = PlanSpec.getPlan(rmaster.get("planCode")).commissionPeriod();
				checkNoDiscountRp = findNoDiscountRp(vreceipt, typeOfPolicy, rRecp.get("policyNo"), sysDate);				
				// payType and the running count restart for each policy; getTypeOfPayment then
				// carries payType from one receipt to the next within the policy.
				payType    = "00000000";
				noCurrRp = 0 ;
				if (((typeOfPolicy.charAt(0) == 'O') || (typeOfPolicy.charAt(0) == 'W')) && (decAdvanceWithDrawDis != 0)){
					int nMode;
					if (rRecp.get("mode").charAt(0) == '0') nMode = 12;
					else nMode = M.ctoi(rRecp.get("mode"));
					intNoDiscount = M.ctoi(checkNoDiscountRp)/nMode;
					decAdvanceWithDrawDis = decDiscountFactor/nMode;
				}
				else {
					intNoDiscount = M.ctoi(checkNoDiscountRp) ;
				}				
			}

			Vector vdrcms = new Vector();
			// Rider rows are built only for O receipts whose original status is not X and whose
			// pay period M.match finds beginning with 01; vdrcms is new for each receipt, so each
			// commission call sees only that receipt's riders.
			if (typeOfPolicy.charAt(0) == 'O' && rRecp.get("originalStatus").charAt(0) != 'X'&& M.match(2, rRecp.get("payPeriod"), 0, "01", 0)) {
				getReceiptRider( rmaster, rider, vdrcms, vrdcomms ,rRecp,startDate);
			}
          System.out.println(" TRACE7  : innser createDsTemp Insure.dueDate()");            
			String dueDate = Insure.dueDate(rRecp.get("mode"),rRecp.get("effectiveDate"),rRecp.get("payPeriod"));
			
			currentRp = SMFunction.isCurrRp(typeOfPolicy,
					rRecp.get("effectiveDate"), tempSysDate, rRecp.get("payPeriod"), rRecp.get("mode"));

			// A running count within the policy: the third current receipt with original status N
			// is processed with noCurrRp 3, and that value feeds both the commission and the
			// discount.
			if (currentRp== true && rRecp.get("originalStatus").charAt(0) == 'N' )	 noCurrRp++;
			
			Record rdsubtemp = rtdsub.copy();
			// Index 0 is the supervisor deposit number and index 1 the supervisor sales ID.
			String[] arrDepCode = SMFunction.getSuperID(rSale.get("salesID"),rSale.get("bGenID"),rSale.get("depositNo"),rSale.get("bDepositNo"),rSale.get("salesStatus"));
			rdsubtemp.set("supervisorDepositNo",arrDepCode[0]);
			rdsubtemp.set("supervisorSalesID",arrDepCode[1]);
			
			rdsubtemp.set("ownerSalesID", rSale.get("salesID"));
			rdsubtemp.set("ownerDepositNo", rSale.get("depositNo"));
			rdsubtemp.set("sysDate"           , sysDate);
			rdsubtemp.set("sysTime"           , sysTime);
			rdsubtemp.set("payDate"           , DateInfo.sysDate());
			rdsubtemp.set("reference",          rRecp.get("policyNo"));
			rdsubtemp.set("tempPolicyNo",       rmaster.get("policyNo"));
			rdsubtemp.set("rpNo",               rRecp.get("rpNo"));
			rdsubtemp.set("sequenceRpno",     "000" );
			rdsubtemp.set("payPeriod",          rRecp.get("payPeriod"));
			rdsubtemp.set("planCode",           rmaster.get("planCode"));
			rdsubtemp.set("typeOfPolicy",       typeOfPolicy);
			rdsubtemp.set("mode",               rRecp.get("mode"));
			rdsubtemp.set("premium",            rRecp.get("premium"));
			rdsubtemp.set("extraPrem",          rRecp.get("extraPrem"));
      System.out.println(" TRACE8  : innser createDsTemp SMFunction.getTypeOfPayment ");            
			// The array is reused: index 0 is the current status, 1 the unpaid commission status
			// and 2 the payType carried to the next receipt.
			arrDepCode = SMFunction.getTypeOfPayment(rmaster.get("branch"),
					rmaster.get("branch"),"1","7", rSale.get("salesStatus"),
					rSale.get("blackList"),payType,rRecp.get("currentStatus"),
					rRecp.get("mode"),rRecp.get("effectiveDate"),rRecp.get("payPeriod"),
					tempSysDate,dueDate, typeOfPolicy,rmaster.get("benefitRate"),currentRp);
        System.out.println(" TRACE9  : innser createDsTemp SMFunction.getTypeOfPayment exit ");            
			rdsubtemp.set("currentStatus", arrDepCode[0]) ;
			rdsubtemp.set("unpaidCommStatus", arrDepCode[1]);
			payType = arrDepCode[2]; 
        System.out.println(" TRACE10  : innser createDsTemp SMFunction.getBenefitType before ");            
			rdsubtemp.set("benefitType", SMFunction.getBenefitType(
					rdsubtemp.get("typeOfPolicy"), rRecp.get("effectiveDate"),
					rdsubtemp.get("payPeriod"), commissionPeriod,
					rdsubtemp.get("currentStatus")));
        System.out.println(" TRACE11  : innser createDsTemp SMFunction.getBenefitType exit ");            
			rdsubtemp.set("originalStatus", rRecp.get("originalStatus"));
				String comRate;
        System.out.println(" TRACE12  : innser createDsTemp SMFunction.getCommsRate before ");            
      	// setSum runs before getCommsRate, and only for plans whose commission is adjusted by sum
      	// at this effective date.
      	if(PlanType.isPlanCommissionAdjustBySum( rRecp.get("effectiveDate"), rmaster.get("planCode")))
 	  			SMFunction.setSum(rmaster.get("planCode"),rdsubtemp.get("typeOfPolicy"),rRecp.get("policyNo"),rRecp.get("effectiveDate"));
			// The rider type argument is the same M.stou literal addTovrd stores as the basic
			// row's riderType.
			comRate =   SMFunction.getCommsRate(rmaster.get("planCode"),rdsubtemp.get("typeOfPolicy"), M.stou("\u00aa\u00c7"),rRecp.get("effectiveDate"),
				rmaster.get("insuredAge"),rRecp.get("payPeriod"), "",startDate); 
        System.out.println(" TRACE13  : innser createDsTemp SMFunction.getCommsRate exit ");            
			// PA plans get commission as if at pay period 0101, other plans at the receipt's own
			// period; both use premium minus extra premium as the base.
			if (PlanType.isPAPlan(rdsubtemp.get("planCode"))) {
				rdsubtemp.set("saleBenefit",
								SMFunction.calCommissionAmount(
										rdsubtemp.get("reference"),
										"R",
										"0101",
										M.subnum(rdsubtemp.get("premium"),
												rdsubtemp.get("extraPrem")),
										rdsubtemp.get("currentStatus"),
										rdsubtemp.get("originalStatus"),
										rdsubtemp.get("typeOfPolicy"),
										"7",
										rmaster.get("benefitRate"),
										comRate,
										noCurrRp,
										currentRp,
										vdrcms,
										vrme));
			} else {
				rdsubtemp.set("saleBenefit",
								SMFunction.calCommissionAmount(
										rdsubtemp.get("reference"),
										"R",
										rdsubtemp.get("payPeriod"),
										M.subnum(rdsubtemp.get("premium"),
												rdsubtemp.get("extraPrem")),
										rdsubtemp.get("currentStatus"),
										rdsubtemp.get("originalStatus"),
										rdsubtemp.get("typeOfPolicy"),
										"7",
										rmaster.get("benefitRate"),
										comRate,
										noCurrRp,
										currentRp,
										vdrcms,
										vrme));
			}
      System.out.println(" TRACE14 : innser createDsTemp ... ");            
			rdsubtemp.set("adjustStatus", " ");
      System.out.println(" TRACE14.1 : innser createDsTemp ... ");            
			rdsubtemp.set("adjustDate", "00000000");
      System.out.println(" TRACE14.2 : innser createDsTemp ... ");            
			premFlag = SMFunction.getPremiumFlag(rdsubtemp.get("typeOfPolicy"),rRecp.get("effectiveDate"), rdsubtemp.get("payPeriod"));
			rdsubtemp.set("premiumFlag", premFlag);
      System.out.println(" TRACE14.3 : innser createDsTemp ... ");            
			rdsubtemp.set("payStatus", "R");
      System.out.println(" TRACE14.4 : innser createDsTemp ... ");            
			rdsubtemp.set("paymentType", "7");
      System.out.println(" TRACE14.5 : innser createDsTemp ... ");            
			rdsubtemp.set("paymentID", paymentID);
      System.out.println(" TRACE14.6 : innser createDsTemp ... ");            
			// Left as zeros here; insertDetailSubmitFile fills it with the allocated submit
			// number.
			rdsubtemp.set("submitNo", "000000000000");
      System.out.println(" TRACE14.7 : innser createDsTemp ... ");            
			// Unlike the commission base, the discount is taken on premium plus extra premium, and
			// the scale of 6 given to M.endot matches the 6 summaryVoucher passes to M.rshift.
			rdsubtemp.set("discount", M.endot(	SMFunction.getAdvanceDiscount(intNoDiscount,noCurrRp,decAdvanceWithDrawDis,
												typeOfPolicy,M.addnum(rRecp.get("premium"),rRecp.get("extraPrem")),currentRp),6));
      System.out.println(" TRACE14.8 : innser createDsTemp ... ");            
			rdsubtemp.set("submitLinker", "000000000000");
      System.out.println(" TRACE14.9 : innser createDsTemp ... ");            
			rdsubtemp.set("updateFlag", "N");
      System.out.println(" TRACE14.10 : innser createDsTemp ... ");            
			rdsubtemp.set("sameYMForBP"      , " ");
      System.out.println(" TRACE14.11 : innser createDsTemp ... ");            
			rdsubtemp.set("accountPremFlag"      , " ");
      System.out.println(" TRACE14.12 : innser createDsTemp ... ");            
			rdsubtemp.set("accruFlag"      , " ");
      System.out.println(" TRACE14.13 : innser createDsTemp ... ");            
			rdsubtemp.set("policyDate"      , "00000000");
      System.out.println(" TRACE14.14 : innser createDsTemp ... ");            
			rdsubtemp.set("submitBranch"      , branch );
      System.out.println(" TRACE14.15 : innser createDsTemp ... ");            
			rdsubtemp.set("forBranch"      , rmaster.get("branch") );
      System.out.println(" TRACE14.16 : innser createDsTemp ... ");            
			rdsubtemp.set("userID",                 userID);
      System.out.println(" TRACE14.17 : innser createDsTemp ... ");            
			// The first six characters of the submit date.
			rdsubtemp.set("performanceYYMM", rdsubtemp.get("sysDate").substring(0,6));
      System.out.println(" TRACE14.18 : innser createDsTemp ... ");            
			rdsubtemp.set("denyPolicy",       " ");
      System.out.println(" TRACE14.19 : innser createDsTemp ... ");            
			rdsubtemp.set("mgrace",       "P");
      System.out.println(" TRACE14.20 : innser createDsTemp ... ");            
			rdsubtemp.set("crPrintCode",       "N");
      System.out.println(" TRACE14.21 : innser createDsTemp ... ");            
			rdsubtemp.set("depositCode",    rSale.get("depositCode"));
      System.out.println(" TRACE14.22 : innser createDsTemp ... ");            
			rdsubtemp.set("unpaidYYYYMM", "000000"); 
      System.out.println(" TRACE14.23 : innser createDsTemp ... ");            
			rdsubtemp.set("bankfeeCode",      "N"); 
      System.out.println(" TRACE14.24 : innser createDsTemp ... ");            
			rdsubtemp.set("filler", " ");
      System.out.println(" TRACE14.25 : innser createDsTemp ... ");            
			vReturn.addElement(rdsubtemp.copy().getBytes());
  		System.out.println(" TRACE15 : innser createDsTemp ... ");            
		} 
		return vReturn;
		} finally {
		fst.close();
		}

	}
	/**
	 * Copies every rprider record sharing the receipt's rpNo, in file order from equalGreat, then
	 * passes them to addTovrd.
	 */
	public void getReceiptRider(  Mrecord master, Mrecord rider,  Vector vdrcoms,
			Vector vritem, Record rReceipt, String startDate) {

		Vector vRider = new Vector();
		boolean status = rider.equalGreat(rReceipt.get("rpNo"));
		while (status && (rReceipt.get("rpNo").compareTo(rider.get("rpNo")) == 0)) {
			vRider.addElement(rider.copy());
			status = rider.next();
		}
		addTovrd (master, vRider,vdrcoms,vritem,rReceipt,startDate);
	}

	/**
	 * Builds one basic commission row from the first rider record plus one row per rider entry;
	 * each row goes to vdrcoms as a Record and to vritem as bytes. The rdsubtemp parameter here is
	 * the receipt row.
	 */
	public void addTovrd( Mrecord master,    Vector vRider,
		    Vector vdrcoms, Vector vritem, Record rdsubtemp, String startDate){
		String riderText ;
		String riderType;
		String premium;
		String extraPremium;
		String comRate      = "0";
		String parent       = "0";
		String tempPolicyNo = "0";
		String benefitRate = master.get("benefitRate");
		for (int i = 0; i < vRider.size(); i++) {
		  Record rpIrdrRec = new Rrprider().copy();
		
      		rpIrdrRec = (Record) vRider.elementAt(i);
      		riderText = rpIrdrRec.get("riderText");
      		if (i == 0) {
      			// The first record begins with the basic premium in characters 0 to 9 and its
      			// extra premium in 9 to 15; rider entries follow from offset 15.
      			premium = rpIrdrRec.get("riderText").substring(0, 9);						// basic Premium
      			Record rItem = new Rrdcoms().copy();
				rItem.set("payPeriod"   , rdsubtemp.get("payPeriod"));
				rItem.set("rpNo"        , rpIrdrRec.get("rpNo"));	
			
				rItem.set("riderType"   , M.stou("\u00aa\u00c7"));
				rItem.set("premium"   , premium);
				rItem.set("extraPremium", rpIrdrRec.get("riderText").substring(9,15));
				rItem.set("comRate"   , SMFunction.getCommsRate(master.get("planCode"), "O", M.stou("\u00aa\u00c7"), rdsubtemp.get("effectiveDate"), master.get("insuredAge"),rdsubtemp.get("payPeriod"), "",startDate));
	
				rItem.set("comRate", M.addnum(rItem.get("comRate"), parent));
				// Kept as the base rate handed to getRiderComms for every rider entry.
				comRate = rItem.get("comRate");
				// Commission is premium times comRate times benefitRate, both rates given two
				// decimals with M.endot, then undotted and sized to 10 characters with M.setlen.
				rItem.set("commission", M.setlen(M.undot(M.multiply(premium,M.multiply(M.endot(rItem.get("comRate"),2),M.endot(benefitRate,2),3),2)),10));
				vdrcoms.addElement(rItem.copy());
				vritem.addElement(rItem.copy().getBytes());
				
		      }
		      // A record holding only the basic 15 characters ends the whole method, so any later
		      // rider records of the receipt are not read.
		      if (riderText.trim().length() == 15) {
				return;
		      }
		      // Example: a first record trimmed to 51 characters leaves 36, two 18-character
		      // entries at characters 15 to 33 and 33 to 51 (end exclusive); later records start
		      // entries at offset 0, but the length is still reduced by 15.
		      int ridetTextLength = riderText.trim().length() - 15;
		      String commas = (i == 0 ? rpIrdrRec.get("riderText").substring(15) : rpIrdrRec.get("riderText"));
			
			  int commaIdx = 1;
		      // each rider entry is 18 characters: type(3), premium(9), extra premium(6)
		      for (int ii = 0; ii < ridetTextLength; commaIdx++) {
				String temprider = commas.substring(ii , ii + 18);
				// An entry of all zeros ends the list.
				if (M.itis(temprider,'0')) {
	      			break;
			  	}
				riderType = temprider.substring(0,3); 				
				premium = temprider.substring(3,12); 			
				extraPremium = temprider.substring(12); 			
		  		ii += 18;
				RiderSpec.riderType(riderType);
			  	    	     Record rItem = (new Rrdcoms().copy());
								rItem.set("payPeriod", rdsubtemp.get("payPeriod"));
								// Rider rows take rpNo from the receipt row and the basic row from
								// the rider record; getReceiptRider only collects records whose
								// rpNo equals the receipt's, so both agree.
								rItem.set("rpNo", rdsubtemp.get("rpNo"));	
								rItem.set("riderType", riderType);
								rItem.set("premium", premium);
								rItem.set("extraPremium", extraPremium);
								// Uses the first two characters of the pay period and the basic
								// rate computed for this receipt.
								rItem.set("comRate",SMFunction.getRiderComms(riderType,startDate,rdsubtemp.get("payPeriod").substring(0, 2) ,comRate, master.get("branch")));
								rItem.set("commission", M.setlen(M.undot(M.multiply(premium,M.multiply(M.endot(rItem.get("comRate"),2),M.endot(benefitRate,2),3),2)),10));
								vdrcoms.addElement(rItem.copy());
								vritem.addElement(rItem.copy().getBytes());
		      }  
		    }
		  } 
	/**
	 * Totals the detail rows into an Rtotal voucher; an empty vector returns null. Premium goes to
	 * fyPremium when premiumFlag is 1, else rwPremium; saleBenefit counts only for current status
	 * P, into commission when benefitType is C, else travel; discount sums over every row.
	 */
	public Record summaryVoucher(Vector vdsub, String depositCode,String sysDate) throws Exception {
  System.out.println(" TRACE16 : inner summaryVoucher ");            
      if(vdsub.size() == 0)    return null;  
		  Record recReturn = null;
      Record rdsub  = null;
      String totpre = "0";
      String totWop = "0";
		  String totRecs = "000";
      String totComs = "0";
      String totTrv = "0";
      String totdis = "0";
      Rtempdsubmit rtdsub = new Rtempdsubmit();
      for (int i=0;i<vdsub.size();i++) {
      	rdsub = rtdsub.copy();
        rdsub.putBytes((byte[])vdsub.elementAt(i));
        // Counts rows with M.inc starting from 000.
        totRecs = M.inc(totRecs);
  			if (rdsub.get("premiumFlag").charAt(0) == '1') 	totpre = M.addnum(rdsub.get("premium"), totpre);
        else 	  	  	  									                        totWop = M.addnum(rdsub.get("premium"), totWop);
  		  if (rdsub.get("currentStatus").charAt(0) == 'P') {
  		    if (rdsub.get("benefitType").charAt(0) == 'C') 	totComs = M.addnum(rdsub.get("saleBenefit"), totComs);
      		else                                     		            	totTrv = M.addnum(rdsub.get("saleBenefit"), totTrv);
        }
        totdis = M.addnum(rdsub.get("discount"),  totdis);
      }
System.out.println(" TRACE17 : inner summaryVoucher ");            
      Record rtotal = new Rtotal().copy();
      // Owner and supervisor IDs come from the last row; in command 1 every row takes them from
      // the same Rsalesubmit record.
      rtotal.set("ownerSalesID"   , rdsub.get("ownerSalesID"));
      rtotal.set("superSalesID"   , rdsub.get("supervisorSalesID"));
      rtotal.set("payStatus"      , "R");
      rtotal.set("noRec"          , totRecs);
      rtotal.set("fyPremium"      , M.setlen(totpre, 9));
      rtotal.set("rwPremium"      , M.setlen(totWop, 9));
      rtotal.set("commission"     , M.setlen(M.rshift(totComs, 2, '0'), 10));
System.out.println(" TRACE18 : commission = " + rtotal.get("commission") );      
      rtotal.set("travel"         , M.setlen(M.rshift(totTrv, 2, '0'), 10));
System.out.println(" TRACE19 : travel = " + rtotal.get("travel") );      
      rtotal.set("discountAmount" , M.setlen(M.rshift(totdis, 6, '0'), 14)); 

		 	// One Rrtetot row is run through BlRteFindSMSubmit.doSummary to obtain deductions;
		 	// only the first result row is read.
		 	Record rtot = (new Rrtetot() .copy());
		 	rtot.set("salesID", rtotal.get("ownerSalesID"));
		 	rtot.set("depositCode", depositCode);
      rtot.set("sysDate", sysDate);
      rtot.set("payStatus", "R");
      rtot.set("commission", rtotal.get("commission"));
      rtot.set("travel", rtotal.get("travel"));
      Vector vrte      = new Vector();
      vrte.addElement(rtot.copy().getBytes());
		  System.out.println(" TRACE20 : Before .. BlRteFindSMSubmit !!! ");
		  BlRteFindSMSubmit fm = new BlRteFindSMSubmit();
		  System.out.println(" TRACE21 : Exit .. BlRteFindSMSubmit !!! ");
		  Vector vrte4  = fm.doSummary(vrte, null);
		  System.out.println(" TRACE22 : fm.doSummary...vrte4 " + vrte4.size() );

      Record rrte4 = new Rrte4tot().copy();
		  rrte4.putBytes((byte[])vrte4.elementAt(0));

		  rtotal.set("taxAmount"      , rrte4.get("taxAmount"));
		  rtotal.set("seizeAmount"    , rrte4.get("seizeAmount"));
		  rtotal.set("depositAmount"  , rrte4.get("depositAmount"));
		  rtotal.set("debtAmount"     , rrte4.get("debtAmount"));

      // Net pay is computed after tax, seize, deposit and debt are copied in, since
      // calculateNetPay reads them from rtotal.
      rtotal.set("netpay", M.endot(SMFunction.calculateNetPay(rtotal),2));
      rtotal.set("depositNo"        , rdsub.get("ownerDepositNo"));
      rtotal.set("submitNo"        , "000000000000");
        
System.out.println("Summary.............End");
System.out.println(" TRACE23 : totRec...exit Summary " );
		  recReturn = rtotal;
      return recReturn;
	}
	/**
	 * Writes the detail rows under one new submit number and returns it; at least one row is
	 * needed. The first row supplies account month, branches, date and policy type, and ps and rc
	 * are replaced by files opened here for that type. Amounts accumulate per reference and an
	 * account record is written at each change of reference and at the end, followed by one EJ
	 * record for the voucher.
	 */
	public String insertDetailSubmitFile(BlRteSubmitFile file, Mrecord ps, Mrecord rc,Vector vdsub, Record rVoucher)throws Exception {
	System.out.println("insertDetailSubmitFile   Start...");
	final int AC_TYPE = 7;
	final int EJ_TYPE = 9;
    	Rtempdsubmit rtdsub = new Rtempdsubmit();
        Record rdsub = rtdsub.copy();
	rdsub.putBytes((byte[])vdsub.elementAt(0));
        String acMonth = DateInfo.getDefaultPeriod(rdsub.get("sysDate"));
	String forBranch = rdsub.get("forBranch");
	String submitBranch =rdsub.get("submitBranch");
	String sysDate = rdsub.get("sysDate");
	String userID = rdsub.get("userID");
	Mrecord dsub = CFile.opens("dsubmit@cbranch");
        Mrecord disf = CFile.opens("discountpremium@receipt");
        // The account file name is built from the account month derived from the first row's
        // sysDate.
        Mrecord acrc = CFile.opens("ac" + acMonth + "@cbranch");

        switch (rdsub.get("typeOfPolicy").charAt(0)) {
            case 'I':
                rc = CFile.opens("irctrl@receipt");
                ps = CFile.opens("indmast@mstpolicy");
                break;
            case 'O' :
                rc = CFile.opens("orctrl@receipt");
                ps = CFile.opens("ordmast@mstpolicy");  
                rprider        = CFile.opens("rprider@receipt");                          
                break;
            case 'W' :
                rc = CFile.opens("wrctrl@receipt");
                ps = CFile.opens("whlmast@mstpolicy");
                break;
        }       
        // Allocated from the subrange for the submit branch and date; every dsubmit row and
        // account record of this call carries it.
        String xidNo        = file.getXIDNo("subrange", rdsub.get("submitBranch"), sysDate);
        String acRefNo      = rdsub.get("reference");
        String acPlanCode   = rdsub.get("planCode");
        Record acAmt  = SMFunction.newAcAmount();
		Record acRec = SMFunction.initAcRec(acrc, rdsub.copy(), xidNo);
		int i = 0;
		boolean flag = (i < vdsub.size()) ? true : false;
                // Example with references A, A, B: the third row writes A's account record and
                // resets the totals; after B the flag turns false, so the next pass writes B's
                // record and the EJ record, closes the files and returns.
                while (true) {
                    // write the account record of a reference when it changes or the input ends
                    if ((rdsub.get("reference").compareTo(acRefNo) != 0) || !flag) {
                        file.insertAcRec(acrc, acRec, acAmt, 0, AC_TYPE, acPlanCode, submitBranch, xidNo);
                        if (!flag) {
                            file.insertAcRec(acrc, acRec, rVoucher, AC_TYPE, EJ_TYPE, "EJ", submitBranch, xidNo);
	System.out.println("insertDetailSubmitFile   End...");
                            dsub.close();
                            disf.close();
                            acrc  .close();
                            ps.close();
                            rc.close();
                            if (rdsub.get("typeOfPolicy").charAt(0) == 'O') rprider.close();
                            return xidNo;
                        }
                        acRec = SMFunction.initAcRec(acrc, rdsub.copy(), xidNo);
                        acAmt = SMFunction.initAcAmount(acAmt);	
                        acRefNo = rdsub.get("reference");
                        acPlanCode = rdsub.get("planCode");
                    }
                    rdsub.set("submitNo", xidNo);
                    acAmt = SMFunction.sumAcRec(rdsub.copy(),acAmt);
                    // Copies every dsubmit layout field by name from the detail row, relying on
                    // the row having each of those names.
                    String[] fields = dsub.layout().fieldName();
                    for (int j = 0; j < fields.length; j++) {
                        dsub.set(fields[j], rdsub.get(fields[j]));		
                    }
                    if (!dsub.insert()) 
                        throw new AppException("BlRteSubmitAdvanceCheque:" + BranchMsg.InsertFail + ":dsubmit.." + dsub.lastError() );                   
                    // A discount row is written only when the undotted discount is not all zeros.
                    if (!M.itis(M.undot(rdsub.get("discount")),'0')) {
                        disf.set("typeOfPolicy"          , rdsub.get("typeOfPolicy"));
                        disf.set("rpNo"                  , rdsub.get("rpNo"));
                        disf.set("payPeriod"             , rdsub.get("payPeriod"));
                        disf.set("discount"              , rdsub.get("discount"));
                        disf.set("premiumFlag"           , rdsub.get("premiumFlag"));
                        disf.insert();
                    }
         			// Master and receipt updates are delegated to BlRteSubmitFile once per row.
         			file.updateMaster(rdsub, ps);        	 			           
            		file.updateReceipt(rdsub, rc); 
					i++;
					flag = (i < vdsub.size()) ? true : false;
                    if (flag){
                        rdsub = rtdsub.copy();
                        rdsub.putBytes((byte[])vdsub.elementAt(i));
                    }

        }
	}
	/**
	 * The steps run in this order because the detail write allocates the submit number that the
	 * summary voucher and the credit records both need.
	 */
	public String doUpdateAllFile(Vector vdsub, Record  rTotal,String apprvdNo,String receiptNo) throws Exception {
        BlRteSubmitFile file = new BlRteSubmitFile();
System.out.println("BlRteSubmitAdvanceCredit......insertDetailSubmitFile");
		String submitNo = insertDetailSubmitFile(file, ms, rp, vdsub, rTotal);  
                                            
System.out.println("BlRteSubmitAdvanceCredit......insertSummary");                                            
        Record rdsub = new Rtempdsubmit().copy();
        rdsub.putBytes((byte[])vdsub.elementAt(0));
        // The first detail row supplies user, policy type, branches and date for the voucher.
        file.setUserID(rdsub.get("userID"));
	file.insertSummaryVoucher(rTotal,rdsub.get("typeOfPolicy"),rdsub.get("submitBranch"),rdsub.get("forBranch"),rdsub.get("sysDate"),submitNo,"R");
System.out.println("BlRteSubmitAdvanceCredit......insertCredit");                                            
		insertCredit(vdsub,submitNo,apprvdNo,receiptNo, rdsub.get("userID"));                                    
System.out.println("BlRteSubmitAdvanceCredit......End.." + submitNo);
		return submitNo;
	}	
	                                          

	/**
	 * Marks the credittmp request of each detail row P with the payment date as approveCreditDate,
	 * then moves the payment's pcredit lines into credit. The move runs once, keyed by the last
	 * detail row and the credittmp record the loop left current, so at least one row is needed.
	 */
	public void insertCredit(Vector  vdsub,String submitNo,String approvedNo ,String receiptNo, String userID)throws Exception {
		Record rdsubtmp = null;
		Mrecord credit= CFile.opens("credit@cbranch");
    		Mrecord pcredit= CFile.opens("pcredit@cbranch");
	        Mrecord crtmp= CFile.opens("credittmp@cbranch");
		try {
		crtmp.start(1);
	    	boolean status;
            System.out.println("insertCredit......Credittmp...");
		for (int j = 0; j < vdsub.size(); j++) {
				 rdsubtmp = new Rtempdsubmit().copy();
  		   		 rdsubtmp.putBytes((byte[])vdsub.elementAt(j));
				 // Key: submit branch, N, policy number, pay period; the record found must match
				 // branch, policy and period, else the call throws.
				 status = crtmp.equalGreat(rdsubtmp.get("submitBranch")+ "N" + rdsubtmp.get("tempPolicyNo") + rdsubtmp.get("payPeriod"));
          			if(!(status &&(crtmp.get("branch").compareTo(rdsubtmp.get("submitBranch"))==0)&& (crtmp.get("policyNo").compareTo(rdsubtmp.get("tempPolicyNo"))==0)&&(crtmp.get("payPeriod").compareTo(rdsubtmp.get("payPeriod"))==0))){ 
                  	   		throw new AppException("BlRteSubmitdvanceCredit:" + BranchMsg.GetEqualFail + ":crtmp(update)");                
			      }
		   		 crtmp.set("approveCreditDate", rdsubtmp.get("payDate"));
         	 		 crtmp.set("status", "P"); 
      		 	         if (!crtmp.update())
               				throw new AppException("BlRteSubmitAdvanceCredit:" + BranchMsg.UpdateFail + ":crtmp" );

	}

	System.out.println("insertCredit......pCredit..." +rdsubtmp.get("submitBranch")+" "+crtmp.get("receiveCreditDate")+" "+crtmp.get("paymentID"));
    	status  = pcredit.great( rdsubtmp.get("submitBranch") + crtmp.get("receiveCreditDate") + crtmp.get("paymentID"));

    	if(!(status &&(rdsubtmp.get("submitBranch").compareTo(pcredit.get("branch"))==0)&& (crtmp.get("receiveCreditDate").compareTo(pcredit.get("sysDate"))==0)&& (crtmp.get("paymentID").compareTo(pcredit.get("paymentID"))==0)))
                 throw new AppException("BlRteSubmitdvanceCredit:" + BranchMsg.GetEqualFail + ":pcredit(update)");

    	// Each matching pcredit line is copied to credit with branch, dates, submit, approval and
    	// receipt numbers and user overwritten, then deleted from pcredit, so the lines exist in
    	// only one of the two files afterwards.
    	do{
          String[] fields1  = pcredit.layout().fieldName();
	  			// expireDate is the one pcredit field not copied.
	  			for (int i=0;i<fields1.length;i++) {
            				if (fields1[i].compareTo("expireDate")!= 0) // expiredate = YYMM
               					credit.set(fields1[i],pcredit.get(fields1[i]));
         			}	
         				credit.set("branch",rdsubtmp.get("submitBranch"));
         				credit.set("sysDate",rdsubtmp.get("sysDate")); 
         				credit.set("submitNo",submitNo);
         				credit.set("approvedNo",approvedNo);
         				credit.set("approveDate",rdsubtmp.get("payDate"));
         				credit.set("requestDate",crtmp.get("requestDate"));
         				credit.set("rpNo",receiptNo);
         				credit.set("userID",userID);
                 if ( !credit.insert() )
              	 	throw new AppException("BlRteSubmitdvanceCredit:" + BranchMsg.InsertFail + ":credit");
                               
  	   		 if ( !pcredit.delete() )
         		throw new AppException("BlRteSubmitdvanceCredit:" + BranchMsg.DeleteFail + ":pcredit");
			}
	   		while (pcredit.next()  && (rdsubtmp.get("submitBranch").compareTo(pcredit.get("branch"))==0)
			  && (crtmp.get("receiveCreditDate").compareTo(pcredit.get("sysDate"))==0)
			  && (crtmp.get("paymentID").compareTo(pcredit.get("paymentID"))==0));
System.out.println("insertCredit......End...");   
		} finally {
		credit.close();pcredit.close();crtmp.close();
		}
	}		

}
