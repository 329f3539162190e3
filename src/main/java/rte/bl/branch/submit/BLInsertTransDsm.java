/*
 * Records one batch submission. The constructor draws a submit number, and a payment ID when the
 * payment type contains "7", from per-branch counter records. It then writes every row of the ds
 * temp file to dsubmit and, if any row was written, one summary voucher plus updates to the
 * verify, policy master, receipt-control and sales-change files. The policy type given at
 * construction picks which master and receipt-control files are used. Fields filled in the
 * constructor feed the later steps, while effectiveDate is set only inside updateMaster and is
 * then read by getCreditRate.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;

import java.util.Vector;

import layout.branch.Rtempcredit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.CreditProcedure;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;

public class BLInsertTransDsm {
	TempFile ds = null;
	Record total = null;
	String submitNo = "";
	/**
	 * Stays at this default unless the payment type contains "7"; it is still stamped onto every
	 * dsubmit row and credit record.
	 */
	String paymentID = M.setlen("0",12);
	/**
	 * Any value other than "I" or "W" falls through to the ord master and orctrl receipt files.
	 */
	String policyType = "O";
	String msfileName = "";
	String rpfileName = "";
	String submitBranch = "";
	String payDate = "";
	String formFinanical = "";
	String effectiveDate = "";

	/**
	 * Order matters: paymentID is written back into ds and the submit number is drawn before
	 * insertdsubmit copies ds rows. Any failure is printed and rethrown as a plain Exception that
	 * keeps only the message.
	 */
	BLInsertTransDsm(String policyType, TempFile ds,Record total,String form) throws Exception {
		try {
			System.out.println(" STEP.7 BLInsertTransDSm : ");
			this.policyType = policyType;
			this.ds = ds;
			this.total = total;
			this.formFinanical = form;

			System.out.println(" STEP.7.1 BLInsertTransDSm :" + form + ":" + policyType);
			msfileName = masterFileName();
			System.out.println(" STEP.7.2 BLInsertTransDSm : ");
			rpfileName = receiptFileName();
			System.out.println(" STEP.7.3 BLInsertTransDSm : " + ds.get("sysDate"));
			
			// Matches a "7" anywhere in paymentType, not only as the whole value.
			if(ds.get("paymentType").indexOf("7") >= 0){
				paymentID = getXIDNo("paymentid",ds.get("submitBranch"),ds.get("sysDate"));
				System.out.println("+> paymentID : " + paymentID);
				ds.set("paymentID",paymentID);
				ds.update();
			}

			submitNo = getXIDNo("subrange",ds.get("submitBranch"), ds.get("sysDate"));
			System.out.println(" STEP.7.4 BLInsertTransDSm : " + submitNo);
			submitBranch = ds.get("submitBranch");
			payDate = ds.get("payDate");
			insertdsubmit();
			System.out.println(" ---------- End BLInsertTransDsm  ------- " + submitNo);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			throw new Exception(e.getMessage());
		}
	}

	public String masterFileName() throws Exception {
		if (policyType.equals("I"))
			return "indmast@mstpolicy";
		else if (policyType.equals("W"))
			return "whlmast@mstpolicy";
		else
			return "ordmast@mstpolicy";
	}

	public String receiptFileName() throws Exception {
		if (policyType.equals("I"))
			return "irctrl@receipt";
		else if (policyType.equals("W"))
			return "wrctrl@receipt";
		else
			return "orctrl@receipt";
	}
	public String getPaymentID(String branch,String sysDate) throws Exception{
		return getXIDNo("paymentid",branch,sysDate);
	}


	/**
	 * Returns the counter record's currentNo and stores the next value. Characters 0–2 are the
	 * branch prefix, 3–4 the year digits and 5–11 a seven-digit sequence. Example: stored
	 * "ABC050000041" with the same year digits in sysDate returns that value and stores "ABC05"
	 * plus M.inc("0000041") padded to 7. A newer sysDate year restarts the sequence, returning
	 * ...000001 and storing ...000002.
	 */
	public String getXIDNo(String fileType,String branch ,String sysDate) throws Exception {
		System.out.println(" Key : "+branch);
		String newNo = "", subno = "";
		// Characters 2–3 of sysDate are the year digits compared against characters 3–4 of
		// currentNo.
		String sysyear = sysDate.substring(2, 4);
		String subyear = "";	
		Mrecord subreceipt = null;
		
		// Channel branches share one counter file; every other branch uses a file whose name
		// includes its three-character prefix.
		if(Branch.isChannelBranch(branch.substring(0, 3))) 
			subreceipt = CFile.opens(fileType + "@cbranch");
		else  
			subreceipt = CFile.opens( fileType + branch.substring(0, 3) + "@cbranch");
		
		// The lock is taken before the read and released before the missing-record throw and after
		// the update, so the read-increment-write happens under it.
		subreceipt.lock();
		if(!subreceipt.equal(branch)){
			subreceipt.release();
			subreceipt.close();
			throw new Exception("Error : no counter record for branch " + branch);
		}
		subyear = subreceipt.get("currentNo").substring(3, 5);
		subno = subreceipt.get("currentNo").substring(5, 12);
		// This is a string comparison of two-digit years: equal or older system digits keep the
		// stored year and just advance the sequence.
		if (sysyear.compareTo(subyear) <= 0) {
			newNo = subreceipt.get("currentNo");
			String tmpsub = M.inc(subno);
			subreceipt.set("currentNo",
					branch.substring(0, 3) + subyear + M.setlen(tmpsub, 7));
		} else {
			// A four-character branch code puts "Q" in the sixth position of the new number, any
			// other length puts "0".
			if (branch.length() == 4) {
				subreceipt.set("currentNo",
						branch.substring(0, 3) + sysyear + "Q" + "000002");
				newNo = branch.substring(0, 3) + sysyear + "Q" + "000001";
			} else {
				subreceipt.set("currentNo",
						branch.substring(0, 3) + sysyear + "0" + "000002");
				newNo = branch.substring(0, 3) + sysyear + "0" + "000001";
			}
		}
		System.out.println("SubmitFile......"+newNo + " "+subreceipt.get("currentNo"));
		if(!subreceipt.update()){
			subreceipt.release();
		}
		else{
			subreceipt.release();
		}
		
		subreceipt.close();
		return newNo;
	}

	/**
	 * Copies each dsubmit layout field by name from the current ds row. A failed insert throws at
	 * once, and rows already inserted stay written. The four files opened here are closed in the
	 * finally block on every exit.
	 */
	String insertdsubmit() throws Exception {
		Mrecord masterRec = CFile.opens(msfileName);
		Mrecord receiptRec = CFile.opens(rpfileName);

		Mrecord dsubmitRec = CFile.opens("dsubmit@cbranch");
		Mrecord summaryRec = CFile.opens("summaryvoucher@cbranch");
		try {
		String[] fieldName = dsubmitRec.layout().fieldName();

		System.out.println("----------- >> fieldName.length :"
				+ fieldName.length);

		// chk turns true only after a successful insert, so an empty ds writes no voucher and
		// touches no other file.
		boolean chk = false;
		for (boolean br = ds.first(); br; br = ds.next()) {
			ds.set("submitNo", submitNo);
			ds.set("paymentID",paymentID);

			for (int j = 0; j < fieldName.length; j++) {
				System.out.println(" ----------- >>> ; "+ds.get(fieldName[j]));
				dsubmitRec.set(fieldName[j], ds.get(fieldName[j]));
			}

			if (!dsubmitRec.insert())
				throw new Exception("Error : " + dsubmitRec.lastError());
			chk = true;

			System.out.println("----------- >> FFFFF << -----------"+chk);

		}

		if (chk) {
			// record the trainee submit for AECAgent
			RteAECAgent.insertTraineeSubmit(ds.get("tempPolicyNo"), ds
					.get("ownerSalesID"), ds.get("rpNo")
					,ds.get("submitNo"), ds.get("performanceYYMM"));

			summaryRec.set("submitBranch", submitBranch);
			summaryRec.set("submitDate", payDate);
			summaryRec.set("typeOfPolicy", policyType);
			summaryRec.set("salesID", total.get("ownerSalesID"));
			summaryRec.set("superSalesID", total.get("superSalesID"));
			summaryRec.set("submitNo", submitNo);
			summaryRec.set("forBranch", ds.get("forBranch"));
			summaryRec.set("fyPremium", total.get("fyPremium"));
			summaryRec.set("rwPremium", total.get("rwPremium"));
			// ".00" is appended to the totals' text as stored, while discountAmount is passed
			// through M.setlen with length 8.
			summaryRec.set("commission", total.get("commission")+".00");
			summaryRec.set("travel", total.get("travel")+".00");
			summaryRec.set("discountAmount", M.setlen(total.get("discountAmount"),8));
			summaryRec.set("depositAmount", total.get("depositAmount"));
			summaryRec.set("taxAmount", total.get("taxAmount"));
			summaryRec.set("seizeAmount", total.get("seizeAmount"));
			summaryRec.set("debtAmount", total.get("debtAmount"));
			// Every new voucher starts with payStatus "R", updateStatus and recordStatus "N", and
			// noPrinted "1".
			summaryRec.set("payStatus", "R");
			summaryRec.set("updateStatus", "N");
			summaryRec.set("recordStatus", "N");
			summaryRec.set("userID", ds.get("userID"));
			summaryRec.set("noPrinted", "1");
			summaryRec.set("reserve",getViaBank());
			if (!summaryRec.insert())
				throw new Exception("Error : " + summaryRec.lastError());
			// The verify file is updated only when the form flag is anything but "F".
			if (!formFinanical.equals("F")) {
				// update file.verify
				updateTLVerify(submitNo, ds.get("tempPolicyNo"), ds
						.get("payPeriod"), ds.get("rpNo"));
			}

			// updateMaster also sets effectiveDate, which the credit-rate lookup reads later.
			updateMaster(masterRec);

			updateReceipt(receiptRec);

			// update dsubmitSalesChange
			insertDsubmitSalesChange(policyType, ds.get("tempPolicyNo"),
					submitNo, ds.get("ownerSalesID"), ds.get("rpNo"),
					ds.get("sequenceRpno"));
		}

		return "";
		} finally {
			masterRec.close();
			receiptRec.close();
			dsubmitRec.close();
			summaryRec.close();
		}
	}
	/**
	 * Returns "" when originalStatus starts with 'B'. Otherwise it returns "C" if accruFlag starts
	 * with 'C', else "D"; e.g. originalStatus "N" with accruFlag "X" gives "D".
	 */
	public String getViaBank()throws Exception{
		String viaBank = "";
		if(ds.get("originalStatus").charAt(0) !='B'){
			if (ds.get("accruFlag").charAt(0) == 'C') {
				viaBank = "C";
			} else {
				viaBank = "D";
			}
		}
		return viaBank;
	}
	/**
	 * Returns silently when no master record matches ds reference. The first update, which can
	 * throw AppException, runs only for policyStatus2 P, S, D or X. The final update's result is
	 * only printed.
	 */
	public void updateMaster(Mrecord ms) throws Exception {
		if (!ms.equal(ds.get("reference")))
			return;

		System.out.println(" ___ms.payPeriod :" + ms.get("payPeriod"));

		effectiveDate = ms.get("effectiveDate");
		
		System.out.println("**-------------YYNAE period X : " +ds.get("originalStatus"));
		System.out.println("**-------------YYNAE period X1 : " + ds.get("payPeriod"));
		System.out.println("**--YYNAE period X2 : "+(M.cmps(ms.get("payPeriod"),ds.get("payPeriod").substring(0, ms.get("payPeriod").length()))<0));

		// The pay period only moves forward. For originalStatus 'N', the master value is compared
		// with the ds value cut to the master field's length. Example: master "0103" against ds
		// "01045" cut to "0104" is smaller, so payDate, payPeriod and rpNo are replaced.
		if (ds.get("originalStatus").charAt(0) == 'N'
				&& M.cmps(ms.get("payPeriod"),ds.get("payPeriod").substring(0, ms.get("payPeriod").length())) < 0) {
			ms.set("payDate", isAPLReceipt(ds. get("typeOfPolicy"), ds.get("rpNo"), ds.get("payDate")));
			System.out.println("**-------------YYNAE period : " + ds.get("payPeriod"));
			ms.set("payPeriod", ds.get("payPeriod"));
			ms.set("rpNo", ds.get("rpNo"));
		}

		System.out.println("**-------------YYNAE period 1");
		
		// For every type but 'I', the due date is recomputed from mode, effective date and the
		// possibly just-advanced pay period.
		if (ds.get("typeOfPolicy").charAt(0) != 'I') {
			ms.set("dueDate", Insure.nextDueDate(ms.get("mode"), ms
				.get("effectiveDate"), ms.get("payPeriod")));
		}
			System.out.println("**-------------YYNAE period 2");
		if (ms.get("policyStatus2").charAt(0) == 'P'
				|| ms.get("policyStatus2").charAt(0) == 'S'
				|| ms.get("policyStatus2").charAt(0) == 'D'
				|| ms.get("policyStatus2").charAt(0) == 'X') {
			if (!ms.update(M.ctoi(ds.get("userID"))))
				throw new AppException("Submit:" + BranchMsg.UpdateFail
						+ ":policy master");
		}
		System.out.println("**-------------YYNAE period 3");

		// For these status1 codes, the current statuses and dates are saved into the old* fields.
		// Status1 then becomes "I" dated with the master payDate, and status2 is blanked with an
		// all-zero date. Code 'Y' also moves the loan record back.
		if (ms.get("policyStatus1").charAt(0) == 'A'
				|| ms.get("policyStatus1").charAt(0) == 'C'
				|| ms.get("policyStatus1").charAt(0) == 'J'
				|| ms.get("policyStatus1").charAt(0) == 'K'
				|| ms.get("policyStatus1").charAt(0) == 'L'
				|| ms.get("policyStatus1").charAt(0) == 'O'
				|| ms.get("policyStatus1").charAt(0) == 'R'
				|| ms.get("policyStatus1").charAt(0) == 'Y') {
			System.out.println("**-------------YYNAE period 4");
			if (ms.get("policyStatus1").charAt(0) == 'Y') {
				updateLoan(ds.get("typeOfPolicy"), ms.get("policyNo")); // Update
																		// Status
																		// loan
			}
			System.out.println("**-------------YYNAE period 5");
			ms.set("oldPolicyStatus1", ms.get("policyStatus1"));
			System.out.println("**-------------YYNAE period 6");
			ms.set("oldPolicyStatusDate1", ms.get("policyStatusDate1"));
			System.out.println("**-------------YYNAE period 7");
			ms.set("oldPolicyStatus2", ms.get("policyStatus2"));
			System.out.println("**-------------YYNAE period 8");
			ms.set("oldPolicyStatusDate2", ms.get("policyStatusDate2"));
			System.out.println("**-------------YYNAE period 9");
			ms.set("policyStatus1", "I");
			System.out.println("**-------------YYNAE period 10");
			ms.set("policyStatusDate1", ms.get("payDate"));
			System.out.println("**-------------YYNAE period 11");
			ms.set("policyStatus2", " ");
			System.out.println("**-------------YYNAE period 12");
			ms.set("policyStatusDate2", "00000000");
			System.out.println("**-------------YYNAE period 13");
		}

		if (ms.update(M.ctoi(ds.get("userID"))))
			System.out.println(" --- >>> CanNot update : policyNo :"
					+ ms.get("policyNo"));
		else
			System.out.println(" --- >> XX CanNot update : policyNo :"
					+ ms.get("policyNo"));

	}

	/**
	 * Picks the history and live loan files from the first letter of the type. less positions on
	 * the last history key below policyNo + "99999999". Only if that record belongs to this policy
	 * is it deleted from history and inserted into the live file with status "N".
	 */
	public void updateLoan(String typeofPolicy, String policyNo) throws Exception {
		Mrecord hisLoanRec = null;
		Mrecord loanRec = null;
		switch (typeofPolicy.charAt(0)) {
		case 'O':
			hisLoanRec = CFile.opens("hisloanordord@mstpolicy");
			loanRec = CFile.opens("loanordord@mstpolicy");
			break;
		case 'I':
			hisLoanRec = CFile.opens("hisloanindind@mstpolicy");
			loanRec = CFile.opens("loanindind@mstpolicy");
			break;
		case 'W':
			hisLoanRec = CFile.opens("hisloanwhlwhl@mstpolicy");
			loanRec = CFile.opens("loanwhlwhl@mstpolicy");
			break;

		}
		if (hisLoanRec.less(policyNo + "99999999")) {

			if (hisLoanRec.get("policyNo").compareTo(policyNo) == 0) {
				if (!hisLoanRec.delete())
					throw new AppException("Submit:" + BranchMsg.DeleteFail
							+ ":hialoan.." + policyNo);
				hisLoanRec.set("status", "N");
				if (!loanRec.insert(hisLoanRec.copy()))
					throw new AppException("Submit:" + BranchMsg.InsertFail
							+ ":loan.." + policyNo);
			}
		}
		hisLoanRec.close();
		loanRec.close();
	}

	/**
	 * Changes nothing unless the receipt record for rpNo exists and matches ds on policy number,
	 * pay period and the first letter of originalStatus. The rider-offer file is closed in finally
	 * even on those early returns.
	 */
	public void updateReceipt(Mrecord rp) throws Exception {
		Mrecord rideRec = CFile.openbuild("dsubmit_rideroffer@receipt");
		try {
		int line = 0;
		String key = "000000000000";
		int status = 0;

		if (!rp.equal(ds.get("rpNo")))
			return;
		if (!ds.get("reference").equals(rp.get("policyNo")))
			return;
		if (!rp.get("payPeriod").equals(ds.get("payPeriod")))
			return;
		if (ds.get("originalStatus").charAt(0) != rp.get("originalStatus").charAt(0))
			return;

		rp.set("payDate", isAPLReceipt(ds.get("typeOfPolicy"), ds.get("rpNo"),ds.get("payDate")));
		rp.set("sysDate", ds.get("sysDate"));
		rp.set("currentStatus", ds.get("currentStatus"));
		rp.set("submitNo", ds.get("submitNo"));
		rp.set("gracePeriod", ds.get("mgrace"));
		rp.set("submitBranch", ds.get("submitBranch"));
		rp.set("moneyOk", "Y");

		// For reason code "RR", a rider-offer record is added only when none exists yet for this
		// rpNo.
		if (rp.get("reasonCode").equals("RR")) {
			rideRec.start(1);
			if (!rideRec.equal(ds.get("rpNo"))) {
				rideRec.set("sysDate", ds.get("sysDate"));
				rideRec.set("submitNo", ds.get("submitNo"));
				rideRec.set("rpNo", ds.get("rpNo"));
				rideRec.set("printEndorse", "N");

				rideRec.insert();
			}
		}
		rp.update();
		} finally {
			rideRec.close();
		}
	}

	/**
	 * Compares the master's salesID with the owner sales ID from ds. When they differ, it records
	 * the master's value against the submission. A policy not found leaves saleId empty, so it is
	 * recorded as a change with an empty salesID. Type "U" reads the universal-life master.
	 */
	public void insertDsubmitSalesChange(String policyType, String policyNo,
			String submitNo, String salesId, String rpNo, String sequenceRpno)
			throws Exception {
		Mrecord submitSalesChangeRec = CFile
				.openbuild("dsubmitsalechange@cbranch");
		String saleId = "";
		Mrecord masterRec = null;
		
		if(policyType.equals("O")) 
			masterRec = CFile.opens( "ordmast@mstpolicy");
		else if(policyType.equals("W")) 
			masterRec = CFile.opens( "whlmast@mstpolicy");
		else if(policyType.equals("I")) 
			masterRec = CFile.opens( "indmast@mstpolicy");
		else if(policyType.equals("U")) 
			masterRec = CFile.opens( "universallife@universal");

		if (masterRec.equal(policyNo))
			saleId = masterRec.get("salesID");

		System.out.println(" dsubmit>>>> msSalesID :" + saleId);

		if (!saleId.equals(salesId)) {
			submitSalesChangeRec.set("submitNo", submitNo);
			submitSalesChangeRec.set("rpNo", rpNo);
			submitSalesChangeRec.set("sequenceRpno", sequenceRpno);
			submitSalesChangeRec.set("salesID", saleId);
			submitSalesChangeRec.insert();
		}
		System.out
				.println(" ------------------- >>>> insertDsubmitSalesChange : "
						+ submitNo
						+ " "
						+ rpNo
						+ " "
						+ sequenceRpno
						+ " " + saleId);
		submitSalesChangeRec.close();
		masterRec.close();
	}

	/**
	 * Walks every verify record whose policyNo + payPeriod equals the key. Each one carrying the
	 * given rpNo is rewritten by delete then insert of a copy stamped with submitNo and the class
	 * field payDate as submitDate.
	 */
	public void updateTLVerify(String submitNo, String policyNo,
			String payPeriod, String rpNo) throws Exception {
		System.out.println(" STEP updateTLVerify : ");
		Mrecord tlv = CFile.opens("tlverify@receipt");
		String key = policyNo + payPeriod;
		boolean br = false;

		System.out.println(" policyNo + payPeriod :" + policyNo + " "
				+ payPeriod);
		System.out.println(" key                  :" + key);

		for (br = tlv.equalGreat(key); br
				&& key.equals(tlv.get("policyNo") + tlv.get("payPeriod")); br = tlv
				.next()) {
			System.out.println(" ------ >>.  : " + tlv.get("rpNo"));
			if (tlv.get("rpNo").equals(rpNo)) {
				Record tlvTemp = tlv.copy();
				tlvTemp.set("submitNo", submitNo);
				tlvTemp.set("submitDate", payDate);

				System.out.println(" tlvtmp.submitno :"
						+ tlvTemp.get("submitNo") + " " + tlvTemp.get("payDate"));

				if (!tlv.delete())
					throw new Exception("Cann't delete tlverify : " + rpNo
							+ "/" + policyNo + "/" + payPeriod);
				if (!tlv.insert(tlvTemp.copy()))
					throw new Exception("Cann't insert tlverify : " + rpNo
							+ "/" + policyNo + "/" + payPeriod);
			}
		}
		tlv.close();

	}

	/**
	 * Each Vector element is a raw byte image decoded through the Rtempcredit layout into one
	 * reused record. The fee comes from the amount with its dot removed and the card's rate, and
	 * VAT comes from the fee. Both are stored with two decimals. The rate lookup reads
	 * effectiveDate, which is set only by updateMaster.
	 */
	public void insertCreditCredit(Vector vCredit) throws Exception {
		int i = 0;
		Mrecord credit = CFile.opens("credit@cbranch");
		Record cr = new Rtempcredit().copy();
		for (i = 0; i < vCredit.size(); i++) {
			cr.putBytes((byte[]) vCredit.elementAt(i));
			CreditProcedure cp = new CreditProcedure(cr.get("planCode"),
					cr.get("creditNo"));

			String creditRate = getCreditRate(cr.get("cardName"),
					cr.get("cardForm"), cr.get("cardType"),cr.get("amount"),
					ds.get("payPeriod"), cr.get("creditNo"), cr.get("planCode"));
			System.out.println("------------ credit --------");
			System.out.println("creditNo   = " + cr.get("creditNo"));
			System.out.println("creditRate = " + creditRate);
			System.out.println("useAmount  = " + cr.get("amount"));

			String feeAmount = CreditProcedure.getFeeAmount(M.undot(cr
					.get("amount")), creditRate);
			String vatAmount = CreditProcedure.getVatAmount(feeAmount);

			System.out.println("feeAmount = " + feeAmount);
			System.out.println("vatAmount = " + vatAmount);
			System.out.println("------------ credit --------");

			credit.set("feeAmount", M.endot(feeAmount, 2));
			credit.set("vatAmount", M.endot(vatAmount, 2));

			credit.set("branch", cr.get("submitBranch"));
			credit.set("sysDate", cr.get("sysDate"));
			credit.set("paymentID",paymentID);
			credit.set("reference", cr.get("reference"));
			credit.set("approvedNo", cr.get("approvedNo"));
			credit.set("cardName", cr.get("cardName"));
			credit.set("cardType", cr.get("cardType"));
			credit.set("creditNo", cr.get("creditNo"));
			credit.set("ownerName", cr.get("ownerName"));
			credit.set("relation", cr.get("relation"));
			credit.set("amount", M.addnum(M.rshift(cr.get("amount"), 2, '0'),
					"0.00"));
			credit.set("rpNo", cr.get("rpNo"));
			credit.set("forBranch", cr.get("forBranch"));
			credit.set("submitBranch", cr.get("submitBranch"));
			credit.set("cardForm", cr.get("cardForm"));
			credit.set("payinDate", "00000000");
			credit.set("accountFlag", "");
			credit.set("userID", cr.get("userID"));
			credit.set("submitNo", submitNo);
			credit.set("printCRFee",cr.get("printCRFee"));
			credit.set("requestDate", cr.get("sysDate"));
			credit.set("approveDate", cr.get("approveDate"));
			credit.set("extraPrem",M.setlen(cr.get("extraPremium"),8));
			credit.set("status","N");
			credit.set("reserve","");
			credit.insert();
		}
		credit.close();
	}

	// receipts starting with 'A' take their pay date from the receipt control due date
	public String isAPLReceipt(String typeOfPolicy, String rpNo, String payDate)	throws Exception {
		Mrecord orc = null;
		System.out.println(" ReceiptNo : " + rpNo);
		if (rpNo.charAt(0) == 'A') {
			if (typeOfPolicy.equals("I")) {
				orc = CFile.opens("irctrl@receipt");
			} else if (typeOfPolicy.equals("W")) {
				orc = CFile.opens("wrctrl@receipt");
			} else {
				orc = CFile.opens("orctrl@receipt");
			}
			String result = payDate;
			if (orc.equal(rpNo))
				result = Insure.dueDate(orc.get("mode"), orc
						.get("effectiveDate"),orc.get("payPeriod"));
			orc.close();
			return result;
		} 
		else return payDate;
	}
	/**
	 * installment is always "1". pvFlag is "N" for a DM-channel forBranch; otherwise it is "F" for
	 * a PA plan or a premium flag starting with '1', else "X".
	 */
	private String getCreditRate(String cardName, String cardForm,
									String cardType, String amount, String payPeriod, 
									String creditNo, String planCode)throws Exception{
		
		 System.out.println(" "+ds.get("reference").trim()+" "+ds.get("payPeriod")+" "+effectiveDate);
		 
		 String firstPayDate = SMFunction.getFirstPayDate(ds.get("reference"));
		 String installment = "1";
		 String premiumFlag = SMFunction.getPremiumFlag(policyType,effectiveDate,payPeriod);
		 String pvFlag = "X";
		 
		 if(CreditProcedure.isDMChannel(ds.get("forBranch"))) 
			 pvFlag = "N";
		 else if(PlanType.isPAPlan(planCode) || premiumFlag.charAt(0) == '1'){
			 pvFlag = "F";
		 }
		 
		 CreditProcedure cp = new CreditProcedure(planCode,creditNo);
		 return cp.getCreditRate(ds.get("sysDate"),cardName,cardForm,installment,
										cardType,ds.get("reference"),planCode,firstPayDate,pvFlag,policyType);
	}
}
