/*
 * Cancels one submit: result takes a single submit number and hands it to doCancelSubmitFile,
 * which walks every dsubmit row carrying that number, deletes it (or, for a 'P' row that was
 * originally 'B', first reverts its linked row) and archives a copy into cdsubmit. The fields ms
 * and rp hold master and receipt-control handles chosen by policy type letter; openMsRp must run
 * before closeMsRp, and the loop reopens them whenever the type letter changes between rows. The
 * remaining methods undo related data for a submit (receipts, policy masters, loans, cheques,
 * credits, vouchers, account entries, new-business changes), mostly by positioning on a key,
 * scanning while key fields still match, and updating or deleting each hit. Many of them report a
 * failed update, delete or insert by throwing AppException.
 */
package rte.bl.branch.submit;

import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Runs as an Mrte: paramOK gates the call and result does the work, signalling failure only
 * through exceptions.
 */
public class BlRteCCSPDSCase extends Mrte {
	/**
	 * Master-policy handle for the current type letter; set only by openMsRp and closed by
	 * closeMsRp.
	 */
	Mrecord ms;
	/**
	 * Receipt-control handle opened together with ms for the same type letter.
	 */
	Mrecord rp;
	public boolean paramOK(Object param)
	{
		// Accepts the parameter only when CheckParam.checkObjectArray(param,1) passes; result then
		// reads element 0 alone.
		return CheckParam.checkObjectArray(param,1);
	}
	public Object result(Object param) throws Exception {
		Object[] p = (Object[])param;
		// The first element must be a String submit number, or the cast throws ClassCastException.
		String submitNo = (String) p[0];

		///////////// Process de-communicate of submit in system
		String removeSubmit = M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7 =>")+submitNo+M.stou(" \u00b6\u00d9\u00a1\u00c5\u00ba\u00e2\u00b4\u00c2\u00c8\u00d9\u00b9\u00c2\u00ec\u00f5\u00cd\u00c1\u00be\u00d4\u00c7\u00e0\u00b5\u00cd\u00c3\u00ec");
		// One-message vector built from the submit number, passed along to doCancelSubmitFile.
		Vector in = new Vector();
		in.addElement(removeSubmit);
		doCancelSubmitFile(in,submitNo);

		// Returns null whatever happens; any failure reaches the caller as an exception from
		// doCancelSubmitFile.
		return null;
	}
	//=====================================================================================
	public void doCancelSubmitFile(Vector in,String submitNo) throws Exception {

		// dsubmit keys begin with the submit number, which is why a key lookup followed by a
		// submitNo comparison finds the first row of a submit.
		Mrecord dsubmit = CFile.opens ("dsubmit@cbranch");
		Mrecord cdsubmit = CFile.opens ("cdsubmit@cbranch");
		Mrecord discountPremium = CFile.opens ("discountpremium@receipt");
		boolean flag;
		///////////// Check that the submit exists
		flag = false;
		// The flag is set only when the row found carries exactly this submit number, so a missing
		// submit and a neighbouring submit both end in InvalidSubmitNo.
		if(dsubmit.great(submitNo))
		{
			if(dsubmit.get("submitNo").compareTo(submitNo) == 0)
				flag = true;
		}

		if(flag==false)
		{
			throw new AppException ( BranchMsg.InvalidSubmitNo);
		}

		// Compares the first two characters of planCode with "ZR"; the remote fund step runs once,
		// from the first row, and before anything is deleted, so its failure leaves dsubmit
		// untouched.
		if(M.match(2,dsubmit.get("planCode"),0,"ZR",0))
		{
			if (dsubmit.get("originalStatus").charAt(0) != 'B')
				processFund(dsubmit.get("submitBranch"),dsubmit.get("planCode"),dsubmit.get("rpNo"));
		}

		Vector remark = new Vector();
		String typeOfPolicy,submitBranch,paymentType,sysDate,paymentID,originalStatus,currentStatus;
		String seqRpno;
		// These values are taken from the first row only and are not refreshed as the loop
		// advances.
		submitBranch = dsubmit.get("submitBranch");
		typeOfPolicy = dsubmit.get("typeOfPolicy");
		paymentType = dsubmit.get("paymentType");
		sysDate = dsubmit.get("sysDate");
		originalStatus = dsubmit.get("originalStatus");
		paymentID= dsubmit.get("paymentID");
		seqRpno = "000000000";
		dsubmit.copy();
		// The year-specific file name uses the first four characters of sysDate, so sysDate must
		// hold at least four characters.
		CFile.opens("fnprem"+sysDate.substring (0, 4)+"@fnapaybank");
		// Opened before the loop so the type-change branch and the final closeMsRp always have
		// handles from an earlier open.
		openMsRp(dsubmit.get("typeOfPolicy"));
		while(flag)
		{

			// Only the first letter is compared; for rows typed I, I, O the handles are reopened
			// once, at the third row, and typeOfPolicy then tracks the new letter.
			if (typeOfPolicy.charAt(0) != dsubmit.get("typeOfPolicy").charAt(0))
			{
				closeMsRp();
				openMsRp(dsubmit.get("typeOfPolicy"));
				typeOfPolicy = dsubmit.get("typeOfPolicy");
			}
			///////////// delete dsubmit record
			currentStatus = dsubmit.get("currentStatus");
			// A row whose current status is 'P' and original status is 'B' goes through
			// deleteBdsubmit, which also reverts the row it links to; every other row is simply
			// deleted.
			if (currentStatus.charAt(0) == 'P' && dsubmit.get("originalStatus").charAt(0) == 'B')
			{
				deleteBdsubmit(dsubmit);
			}
			else 
				deleteDsubmit (dsubmit);
			//insert cdsubmit
			insertCCdsubmit(cdsubmit,dsubmit.copy());
			// The loop goes on only while the next row still has the same submit number, so all
			// rows of one submit are handled consecutively in key order.
			flag = false;
			if(dsubmit.next())
			{
				if(dsubmit.get("submitNo").compareTo(submitNo) == 0)
					flag = true;
			}
		}
		System.out.println("CCSubmit....before updateSummry");
		System.out.println("CCSubmit....after updateSummry");
		System.out.println("CCSubmit....after Submitdeletevoucher");
		System.out.println("CCSubmit....after delProcess");
		
		dsubmit.close();
		cdsubmit.close();
		discountPremium.close();
		// Closes whichever ms and rp the last openMsRp assigned.
		closeMsRp();
		System.out.println("CCSubmit...End");
	}
	//-----------------------------------------------------------------------------------------------
	public void addVpolicy(Vector vPolicy,String policyNo,String rpNo,String paymentID)
	{
		// Skips adding when an entry's first eight characters already equal policyNo, so each
		// policy number appears at most once.
		for (int i=0;i<vPolicy.size();i++)
		{
			if(M.match(8,(String)vPolicy.elementAt(i),0,policyNo,0))
				return;
		}
		// Entry layout is policyNo, then rpNo, then paymentID concatenated with no separators.
		vPolicy.addElement(policyNo+rpNo+paymentID);
		return;
	}
	//------------------------------------------------------------------------
	public void deleteService(Vector vPolicy) throws Exception
	{
		SubmitServiceCancel submitService;
		// Each entry is split by fixed positions: characters 0-7 policy, 8 type letter, 9-16 rp
		// number; e.g. "12345678I87654321" gives policy "12345678", type "I", rp "87654321".
		// Entries shorter than 17 characters throw StringIndexOutOfBoundsException.
		for (int i=0;i<vPolicy.size();i++)
		{
			// A fresh SubmitServiceCancel is created for every entry.
			submitService = new SubmitServiceCancel();
			String temp = (String)vPolicy.elementAt(i);
			String TypePl = temp.substring(8,9);
			String policyNo =temp.substring(0,8);
			String rpNo = temp.substring(9,17);
			submitService.submitServiceCancel(TypePl,policyNo,rpNo);
		}
	}
	//------------------------------------------------------------------------------
	public void deleteNB(String policyNo,String submitNo,String rpNo) throws Exception
	{
		// Nothing below runs unless an application exists for this policy number.
		Mrecord nbapplication =CFile.opens("nbapplication@cbranch");
		if(nbapplication.equal(policyNo))
		{
			String sequence,applicationStatus;
			// The change and rider files are per month, named from the first six characters of the
			// application's recordDate.
			Mrecord nbchange =CFile.opens
				("nbchange"+nbapplication.get("recordDate").substring(0,6)+"@cbranch");
			Mrecord nbchangerider =CFile.opens
				("nbchangerider"+nbapplication.get("recordDate").substring(0,6)+"@cbranch");
			Mrecord nbns101 =CFile.opens("nbns101@cbranch");

			// The status is reset only when the application's tempRpNo matches the rp number being
			// cancelled: 'D' becomes 'F', anything else becomes 'N'.
			if(nbapplication.get("tempRpNo").compareTo(rpNo)==0)
			{
				applicationStatus = nbapplication.get("applicationStatus");
				if(applicationStatus.charAt(0)=='D')
					nbapplication.set("applicationStatus","F");
				else
					nbapplication.set("applicationStatus","N");
				if (!nbapplication.update())
					throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+":nbapplication:"+
							nbapplication.get("tempPolicyNo"));

			}
			// Searches from policyNo followed by "9" toward lower keys; the policy check below
			// confirms the row found belongs to this policy before its sequence is used.
			if(nbchange.equalLess(policyNo + "9"))
			{
				if(policyNo.compareTo(
							nbchange.get("tempPolicyNo"))==0)
				{
					sequence = nbchange.get("sequence");
					// Each visited row is deleted only when its submitNo equals the cancelled one;
					// the loop then advances under the condition that follows.
					do
					{
						if(submitNo.compareTo(nbchange.get("submitNo"))==0)
							nbchange.delete();
					}
					while(nbchange.next() && 
							submitNo.compareTo(nbchange.get("tempPolicyNo"))== 0);

					// Rider rows are keyed by policy plus the sequence taken above; all
					// consecutive rows matching both are deleted.
					if(nbchangerider.equalGreat(policyNo+sequence))
					{
						if(policyNo.compareTo(
									nbchangerider.get("tempPolicyNo"))==0 &&
								sequence.compareTo(
									nbchangerider.get("sequence"))==0)
						{
							do
							{
								nbchangerider.delete();
							}
							while(nbchangerider.next() && 
									policyNo.compareTo(
										nbchangerider.get("tempPolicyNo"))==0 &&
									sequence.compareTo(
										nbchangerider.get("sequence"))==0);
						}
					}
					// The nbns101 row keyed by recorderBranch plus policy is removed only when the
					// current nbchange row's sequence compares equal to "1" under M.cmps.
					if(
							M.cmps(nbchange.get("sequence"),"1")==0  &&
							nbns101.equal(
								nbapplication.get("recorderBranch")
								+policyNo))
					{
						nbns101.delete();
					}	

				}
			}
			// These three files are opened only inside this branch, so they are closed here;
			// nbapplication is closed on both paths below.
			nbchange.close();
			nbchangerider.close();
			nbns101.close();
		}
		nbapplication.close();
	}
	//-------------------------------------------------------------------------------
	public void recoverNBrp(String rpNo,String submitNo) throws Exception
	{
		Mrecord trpctrl =CFile.opens("trpctrl@receipt");
		// Scans every trpctrl row with this rp number and resets only those tied to this submit.
		if(trpctrl.equal(rpNo))
		{
			do
			{
				if(submitNo.compareTo(trpctrl.get("submitNo"))== 0)
				{
					// Reset puts status 'N' with today's date and zero-fills policy number,
					// premium and submit number.
					trpctrl.set("statusDate",DateInfo.sysDate());
					trpctrl.set("currentStatus","N");
					trpctrl.set("policyNo","00000000");
					trpctrl.set("premium","000000000");
					trpctrl.set("submitNo","000000000000");
					trpctrl.update();
				}

			}
			while(trpctrl.next() && 
					rpNo.compareTo(trpctrl.get("rpNo"))==0);
		}
		trpctrl.close();

	}
	//-------------------------------------------------------------------------------	
	public void openMsRp(String typeOfplan)throws Exception
	{
		// The choice rests on the first character, so an empty type string throws
		// StringIndexOutOfBoundsException.
		switch (typeOfplan.charAt(0))
		{
			// Only I and X, O and Z, and W open files. Any other letter leaves ms and rp as they were.
			case 'I':
			case 'X':
				rp = CFile.opens("irctrl@receipt");
				ms = CFile.opens("indmast@mstpolicy");
				break;
			case 'O':
			case 'Z':
				rp = CFile.opens("orctrl@receipt");
				ms = CFile.opens("ordmast@mstpolicy");
				break;
			case 'W':
				rp = CFile.opens("wrctrl@receipt");
				ms = CFile.opens("whlmast@mstpolicy");
				break;
			default: break;
		}
	}
	//-----------------------------------------------------------------------
	public void closeMsRp()throws Exception
	{
		// Both handles must have been assigned by an earlier openMsRp.
		ms.close();
		rp.close();
	}
	//------------------------------------------------------------------------------------
	public void deleteBdsubmit(Mrecord dsubmit) throws Exception {
		// Snapshot taken first because the lookups below move the cursor and overwrite the buffer.
		Record dsubmitRecord =dsubmit.copy();
		// The linked row is keyed by submitLinker, rpNo and sequenceRpno; it returns to status
		// 'B', takes the benefit fields from the snapshot and has its link zeroed.
		if (dsubmit.equal(dsubmit.get("submitLinker")+dsubmit.get("rpNo")+dsubmit.get("sequenceRpno"))) {
			dsubmit.set("currentStatus", "B");
			dsubmit.set("benefitType", dsubmitRecord.get("benefitType"));
			dsubmit.set("saleBenefit", dsubmitRecord.get("saleBenefit"));
			dsubmit.set("submitLinker", "000000000000");
			if (!dsubmit.update())
				throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+":dsubmit:"+dsubmit.get("submitNo"));
		}
		// The cancelled row is found again by its own key from the snapshot and deleted; if that
		// lookup fails nothing is deleted and no error is raised.
		if (dsubmit.equal(dsubmitRecord.get("submitNo")+dsubmitRecord.get("rpNo")+dsubmitRecord.get("sequenceRpno")))
			if (!dsubmit.delete())
				throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+":dsubmit:"+dsubmit.get("submitNo"));
	}
	//------------------------------------------------------------------------------------
	public void deleteDsubmit (Mrecord dsubmit) throws Exception {
		// Deletes whichever row the cursor is on, so the caller must have positioned it.
		if (!dsubmit.delete())
			throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+":dsubmit");
	}
	//------------------------------------------------------------------------------------
	public void insertCCdsubmit (Mrecord cdsubmit, Record dsubmit) throws Exception {
		// The failure message carries cdsubmit.lastError() for diagnosis.
		if (!cdsubmit.insert(dsubmit))
			throw new AppException("BlRteCCSubmit:"+BranchMsg.InsertFail+":cdsubmit.."+cdsubmit.lastError());
	}
	//---------------------------------------------------------------------
	public void recoverReceipt (Mrecord receipt,String rpNo,String policyNo,String paymentType,String typeOfPolicy,String sysDate) throws Exception 
	{
		String status;
		boolean flag = false;
		
		// Picks the first row for this rp number whose status starts with P, B or E and whose
		// policyNo matches the given one over the stored policyNo's length.
		if(receipt.equal(rpNo))
		{
			// Leaves the loop when a row matches, when next() fails, or when the rp number
			// changes; e.g. rows with statuses O then P stop on the second.
			while (true) {
				status = receipt.get("currentStatus");
				if ((status.charAt(0) == 'P'
						|| status.charAt(0) == 'B'
						|| status.charAt(0) == 'E')
						&& M.match(receipt.get("policyNo").length(), 
								receipt.get("policyNo"), 0, policyNo, 0)) {
					flag = true;
				}
				if (!flag) {
					if (receipt.next()) {
						if (rpNo.compareTo(receipt.get("rpNo")) == 0)
							continue;
					}
				}
				break;
			}
			if (flag) {
				// Any payment type other than 'B' undoes payment: dates cleared, status 'O' when
				// reasonCode is "99" else the original status, submit link and money flag cleared;
				// type 'B' only restores sysDate from payDate and status 'B'.
				if (paymentType.charAt(0) != 'B') {
					receipt.set("payDate", "00000000");
					receipt.set("sysDate", "00000000");
					if (receipt.get("reasonCode").compareTo("99") == 0)
						receipt.set("currentStatus", "O");
					else
						receipt.set("currentStatus", receipt.get("originalStatus"));
					receipt.set("submitNo", "000000000000");
					receipt.set("gracePeriod", " ");
					receipt.set("moneyOk", "0");
				}
				else {
					receipt.set("sysDate", receipt.get("payDate"));
					receipt.set("currentStatus", "B");
				}
				if (!receipt.update())
					throw new AppException("BlRteCCSubmit:"+
							BranchMsg.UpdateFail + "..receipt");
			}
		}

		// When the current file has no matching row, the search repeats in the yearly file named
		// from the first four characters of sysDate.
		if (!flag) {
			String premiumYear = sysDate.substring(0, 4);
			Mrecord newRc = null;
			try {
				switch (typeOfPolicy.charAt(0)) {
					case 'I':
					case 'X':
						newRc = CFile.opens("irctrl" + premiumYear + "@receipt");
						break;
					case 'O':
					case 'Z':
						newRc = CFile.opens("orctrl" + premiumYear + "@receipt");
						break;
					case 'W':
					// Here 'Y' joins 'W' for the wrctrl family, unlike openMsRp.
					case 'Y':
						newRc = CFile.opens("wrctrl" + premiumYear + "@receipt");
						break;
				}
				if (newRc.equal(rpNo)) {
					do {
						status = newRc.get("currentStatus");
						if ((status.charAt(0) == 'P'
								|| status.charAt(0) == 'B'
								|| status.charAt(0) == 'E')
								&& M.match(newRc.get("policyNo").length(), 
										newRc.get("policyNo"), 0, policyNo, 0)) {
							flag = true;
							break;
						}
						if (!newRc.next())
							break;
					} while (rpNo.compareTo(newRc.get("rpNo")) == 0);
					// Finding the rp number in the yearly file but no matching row is an error;
					// not finding the rp number there at all updates nothing and raises nothing.
					if (!flag) {
						newRc.close();
						throw new AppException("BlRteCCSubmit:"+
								BranchMsg.GetEqualFail + "..receipt");
					}
					if (paymentType.charAt(0)!= 'B') {
						newRc.set("payDate", "00000000");
						newRc.set("sysDate", "00000000");
						if (newRc.get("reasonCode").compareTo("99") == 0)
							newRc.set("currentStatus", "O");
						else
							newRc.set("currentStatus", newRc.get("originalStatus"));
						newRc.set("submitNo", "000000000000");
						newRc.set("gracePeriod", " ");
						newRc.set("moneyOk", "0");
					}
					else {
						newRc.set("sysDate", newRc.get("payDate"));
						newRc.set("currentStatus", "B");
					}
					if (!newRc.update())
						throw new AppException("BlRteCCSubmit:"+
								BranchMsg.UpdateFail + "..receipt");
				}
				newRc.close();
			}
			catch (Exception err) {
				// Rethrows the same exception unchanged.
				throw err;
			}
		}
	}
	/*----------------------------------------------------------------------------------------------------*/
	public void deleteAcyymmdd(String branch,String payDate,String submitNo) throws Exception {
		Mrecord acyymmdd = CFile.opens ("accfile@cbranch");
		// The name of the current account file comes from the first accfile row's yyyymmdd field.
		acyymmdd.first ();
		String yymmdd = acyymmdd.get ("yyyymmdd");
		acyymmdd.close();
		acyymmdd = CFile.opens ("ac"+yymmdd+"@cbranch");
		// Scans from branch plus payDate and stops once the 8-character payDate or 3-character
		// branch no longer matches.
		if (acyymmdd.great(branch+payDate)) {
			while (true) {
				if (!M.match (8, payDate, 0, acyymmdd.get ("payDate"), 0) ||
						!M.match (3, branch, 0, acyymmdd.get ("branch"), 0))
					break;
				// Rows whose 12-character submitNo differs are skipped; matches are found again by
				// their full key of branch, payDate, policyNo, paySeq, acType and dcFlag, then
				// deleted.
				if (!M.match (12, submitNo, 0, acyymmdd.get ("submitNo"), 0))
					;
				else if (acyymmdd.equal(acyymmdd.get("branch")+acyymmdd.get("payDate")
						+acyymmdd.get("policyNo")+acyymmdd.get("paySeq")+acyymmdd.get("acType")
						+acyymmdd.get("dcFlag"))) {
					if (!acyymmdd.delete())
						throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+":acyyyymmdd");
				}
				if (!acyymmdd.next())
					break;
			}
		}
		acyymmdd.close();
	}
	/*---------------------------------------------------------------------------------------------------*/
	public void updateSummaryVoucher(String submitNo) throws Exception {
		// Defaults of "0" make both amount steps below skip when no voucher row exists for the
		// submit.
		String submitDate = "0";
		String salesID = "0";
		String seizeAmount = "0";
		String debtAmount = "0";
		Mrecord summaryVoucher = CFile.opens ("summaryvoucher@cbranch");

	
		// All voucher rows of the submit are marked 'C'; date, amounts and sales ID come from the
		// first one, using superSalesID whenever it differs from salesID.
		if(summaryVoucher.great(submitNo) && submitNo.compareTo(summaryVoucher.get("submitNo")) == 0) {
			submitDate = summaryVoucher.get("submitDate");
			if(summaryVoucher.get("salesID").compareTo(summaryVoucher.get("superSalesID"))==0)
				salesID = summaryVoucher.get("salesID");
			else
				salesID = summaryVoucher.get("superSalesID");
			seizeAmount = summaryVoucher.get("seizeAmount");
			debtAmount = summaryVoucher.get("debtAmount");

			do{
				summaryVoucher.set("recordStatus","C");
				if (!summaryVoucher.update()) {
					summaryVoucher.close();
					throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+":summaryvoucher");
				}
			}while (summaryVoucher.next() && submitNo.compareTo(summaryVoucher.get("submitNo")) == 0);
		}
		summaryVoucher.close();

		//delete seizeAmount
		if(M.cmps(seizeAmount,"0")>0) {
			Mrecord seizeFund = CFile.opens ("seizefund@cbranch");

			// Seize-fund key is the first four characters of submitDate, the chosen sales ID and
			// "5"; only rows carrying this submit number are deleted.
			if(seizeFund.equal(submitDate.substring(0,4)+salesID+"5")){
				do
				{
					if (seizeFund.get("submitNo").compareTo(submitNo) == 0)
						if (!seizeFund.delete()){
							seizeFund.close();
							throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+":seizefund file");
						}
				} while (seizeFund.next() && submitDate.compareTo(seizeFund.get("seizeDate"))==0 &&
						salesID.compareTo(seizeFund.get("salesID"))==0 && seizeFund.get("incomeType").charAt(0)=='5');
			}
			seizeFund.close();
		}
		//release deduct revenue of debtAmount
		if(M.cmps(debtAmount,"0")>0) {
			Mrecord deductRevenue = CFile.opens ("deductrevenue@cbranch");

			// Index 6 is used so the lookup can be made by submit number; every matching row is
			// released by zeroing its submitNo.
			deductRevenue.start(6);

			if(deductRevenue.equal(submitNo)) {
				do{
					deductRevenue.set("submitNo","000000000000");
					if (!deductRevenue.update()){
						deductRevenue.close();
						throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+":deductrevenue file");
					}
				}while (deductRevenue.next() && deductRevenue.get("submitNo").compareTo(submitNo)==0);
			}
			deductRevenue.close();
		}
	}
	/*------------------------------------------------------------------------------------------------------*/
	public void deleteDiscountPremium(Mrecord discountPremium,String rpNo,String policyNo,String premiumYear)throws Exception{
		// Key is rpNo, policyNo and premiumYear joined; a missing row is not an error.
		if(discountPremium.equal(rpNo+policyNo+premiumYear))
			if (!discountPremium.delete())
				throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+"..discountpremium");
	}
	public void recoverMaster(Mrecord master, String policyNo, String typeOfPlan, String submitDate, String payPeriod) throws Exception
	{
		String lastPayPeriod;
		String[] priPeriod;

		////////////////////////////////////////////////////////////////////////////////////////
		if(master.equal(policyNo))
		{
			System.out.println("CCSubmit.....recoveryMaster..."+master.get("payPeriod")+" "+payPeriod);
			// The master is changed only when its payPeriod is not after the cancelled period
			// under M.cmps.
			if(M.cmps(master.get("payPeriod"),payPeriod)<=0)
			{
				// When the policy status date equals the pay date and the old status is 'Y', the
				// loan is recovered and the old status and date are restored, then cleared.
				if(master.get("payDate").compareTo(master.get("policyStatusDate1")) == 0 &&
						master.get("oldPolicyStatus1").charAt(0) == 'Y')
				{
					recoveryLoan(typeOfPlan,master.get("policyNo"));
					master.set("policyStatus1",master.get("oldPolicyStatus1"));
					master.set("policyStatusDate1",master.get("oldPolicyStatusDate1"));
					master.set("oldPolicyStatus1"," ");
					master.set("oldPolicyStatusDate1","00000000");
				}
				if(typeOfPlan.charAt(0) == 'I' || typeOfPlan.charAt(0) == 'X')
				{
					priPeriod = getLastPayPeriod("0",submitDate,master.get("policyNo"),typeOfPlan);
				}
				else
					priPeriod = getLastPayPeriod(master.get("mode"),submitDate,master.get("policyNo"),typeOfPlan);

				lastPayPeriod = priPeriod[0];
				System.out.println("getLastPayPeriod..recoveryMaster.."+lastPayPeriod);
				if(M.itis(lastPayPeriod,'0'))
				{
					if(M.cmps(payPeriod,master.get("payPeriod"))==0)
					{
						if(typeOfPlan.charAt(0) != 'I' && typeOfPlan.charAt(0) != 'X')
						{
							master.set ("payPeriod",Insure.prevPayPeriod(
										master.get("payPeriod"),master.get("mode")));
							master.set("dueDate",Insure.nextDueDate(master.get("mode"),
										master.get("effectiveDate"),master.get("payPeriod")));
						}
						else
						{
							master.set("payPeriod", DateInfo.previousMonth (master.get("payPeriod")));
						}
						master.set("payDate","00000000");
						master.set("rpNo","00000000");

						if (!master.update())
							throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..master:"
									+master.get("policyNo"));
					}

				}
				else
				{
					System.out.println("getLastPayPeriod....>0"+priPeriod[0]);
					// Otherwise the master takes period, rp number and pay date from the lookup,
					// with the due date recomputed only for O and Z plans.
					master.set("payPeriod", priPeriod[0]);
					master.set("rpNo", priPeriod[1]);
					master.set("payDate",priPeriod[2]);
					if(typeOfPlan.charAt(0) == 'O' || typeOfPlan.charAt(0) == 'Z')
						master.set("dueDate",Insure.nextDueDate(master.get("mode"),
									master.get("effectiveDate"),master.get("payPeriod")));
					if (!master.update())
						throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..master:"
								+master.get("policyNo"));
				}
			}
			System.out.println("CCSubmit...master..."+master.get("payPeriod")+" "+payPeriod);
		}
		else
			throw new AppException("BlRteCCSubmit:"+M.stou("\u00a1\u00d2\u00c3\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00ca\u00c1\u00ba\u00d9\u00c3\u00b3\u00ec : \u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00cf \u00e0\u00be\u00d7\u00e8\u00cd\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
	}
	//----------------------------------------------------------------------------------------------
	public String[] getLastPayPeriod(String paymentPeriod,String submitDate,String policyNo,String typeOfPlan) throws Exception
	{
		String yyPeriod,payPeriod,payDate,modePay,phrase1,phrase2,phrase3,phrase4;
		String rpNo;
		if(typeOfPlan.charAt(0) != 'I' && typeOfPlan.charAt(0) != 'X')
			phrase1="0000";
		else
			phrase1="000000";
		phrase2="00000000";
		phrase3="000000000000";
		phrase4 = " ";
		String[] value = {phrase1,phrase3,phrase2,paymentPeriod};
		Result rs =null;
		// Asks the remote LastPayment routine with plan type and policy number; a non-zero status
		// throws with the returned value as the message.
		rs =PublicRte.getResult("blbranch","rte.bl.receipt.LastPayment"
				,new String[]{typeOfPlan,policyNo});

		if(rs.status()!=0)
		{
			System.out.println("GetLastPeriod .error.."+(String)rs.value());
			throw new Exception ("Submit:"+(String)rs.value());
		}

		String[] p= (String[])rs.value();
		/*p[0] last period
			p[1] rp no
			p[2] pay date
			p[3] mode*/
		System.out.println("getLastPayPeriod..After Rte.."+p[0]+"A"+p[1]+"A"+p[2]+"A");
		payPeriod = p[0];
		rpNo = p[1];
		payDate = p[2];
		modePay = p[3];

		// A period for which M.itis(payPeriod,'0') holds is returned as received.
		if(M.itis(payPeriod,'0')) 
		{
			return(p); 
		}
		else
		{
			if((typeOfPlan.charAt(0) != 'I' && typeOfPlan.charAt(0) != 'X'))
			{
				if(submitDate.charAt(0) != modePay.charAt(0))
				{
					yyPeriod = Insure.yymmToyrpd(submitDate,Insure.calPremiumAge(modePay,payPeriod));
					if(!M.match(2,yyPeriod,2,"00",0))
					{
						payPeriod = yyPeriod;
					}
				}
			}

			// p[3] keeps the mode the routine returned.
			p[0] = payPeriod;
			p[1] = rpNo;
			p[2] = payDate;
			System.out.println("getLastPayPeriod....End"+p[0]+" "+p[1]+" "+p[2]);
			return(p);
		}

	}//-------------------------------------------------------------------------------------------
	public void deleteCredit(String branch,String sysDate,String paymentID) throws Exception
	{
		boolean flag = false;
		Mrecord credit = CFile.opens("credit@cbranch");
		String submitNo = "000000000000";
		String userID;
		// Deletes every consecutive credit row whose branch, sysDate and paymentID all equal the
		// arguments, stopping at the first mismatch.
		if(credit.great(branch+sysDate+paymentID))
		{
			if(branch.compareTo(credit.get("branch"))==0 &&
					sysDate.compareTo(credit.get("sysDate"))==0 &&
					paymentID.compareTo(credit.get("paymentID"))==0)
				flag =true;
		}
		String policyNo="0000000";
		if(flag)
		{
			userID = credit.get("userID");
		}
		while(flag)
		{
			if(!credit.delete())
				throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+"..credit:"+credit.get("paymentID"));
			flag=false;
			if(credit.next())
			{	
				if (branch.compareTo (credit.get("branch")) == 0 &&
						sysDate.compareTo (credit.get("sysDate")) == 0 &&
						paymentID.compareTo (credit.get("paymentID")) == 0)
				{
					flag=true;
				}
			}
		}
		credit.close();
	}


	public void deleteCheque(String branch,String paymentID,String submitNo,String paymentType)throws Exception
	{
		boolean flag;
		System.out.println("begin delete Cheque...");
		Mrecord cheque =CFile.opens("cheque@cbranch");
		Mrecord accheque =CFile.opens("agcheque@cbranch");
		Mrecord salecheq =CFile.opens("salecheq@cbranch");
		Mrecord favourcheque =CFile.opens("favourcheque@cbranch");
		String benefitAmount="000",temp="000";
		// Index 1 lets the lookup use branch plus paymentID.
		cheque.start(1);
		flag = cheque.equal(branch+paymentID);
		while(flag)
		{
			if(!cheque.delete())
				throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+"..cheque:"+cheque.get("paymentID"));
			else
			{
				// For payment type "2", difference is virtualAmount minus balance, less the
				// approvedAmount of the first favour cheque tied to this submit; e.g. 1000 minus
				// 400 minus 200 adds 400 to the sale cheque's netAmount.
				if(SMFunction.isStringOK("2",paymentType))
				{
					//	salecheq
					String difference = M.subnum(cheque.get("virtualAmount"),cheque.get("balance"));
					String sumFavourCheque = difference;
					if(favourcheque.great(cheque.get("citizenID")))
					{
						if(favourcheque.get("reference").compareTo(cheque.get("citizenID")) == 0)
						{
							do
							{
								if(submitNo.compareTo(favourcheque.get("submitNo"))==0)
								{
									sumFavourCheque = M.subnum(difference,favourcheque.get("approvedAmount"));
									// Only that first matching favour cheque is released; the
									// break stops the scan.
									favourcheque.set ("submitNo","000000000000");
									if(!favourcheque.update())
										throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..favourcheque:"+favourcheque.get("citizenID"));
									break;
								}

							}while(favourcheque.next() && 
									favourcheque.get("reference").compareTo(cheque.get("citizenID")) == 0);
						}
					}

					if(salecheq.equal(cheque.get("citizenID")))
					{
						salecheq.set("netAmount",M.addnum(salecheq.get("netAmount"),sumFavourCheque));

						if(!salecheq.update())
							throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..salecheq:"+salecheq.get("citizenID"));
					}
				}
				else if(SMFunction.isStringOK("3",paymentType))
				{

					//	Agency
					if(accheque.equal(cheque.get("citizenID")))
					{

						String difference = M.subnum(cheque.get("virtualAmount"),cheque.get("balance"));
						accheque.set("amount",M.subnum(accheque.get("amount"),difference)); 

						if(!accheque.update())
							throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..agcheque:"+accheque.get("citizenID"));

					}
					else
						throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..agcheq:"+cheque.get("citizenID"));
				}
			}
			// Continues while the next cheque keeps the same branch and paymentID.
			flag = false;
			if(cheque.next())
			{
				if(branch.compareTo(cheque.get("branch")) == 0 &&
						paymentID.compareTo(cheque.get("paymentID")) == 0)
					flag = true;
			}
		}
		cheque.close();
		accheque.close();
		salecheq.close();
		favourcheque.close();
	}

	//----------------------------------------------------------------------------------------------
	public String searchCreditFeeRpno(String branch,String sysDate,String paymentID) throws Exception
	{
		// Remote search in mode 3 by branch, sysDate and paymentID; its value is returned as a
		// String only when status is zero.
		Result rs =PublicRte.getResult("searchbranch","rte.search.branch.submit.SearchRteCredit",
				new Object[]{new Integer(3),branch,sysDate,paymentID});

		if(rs.status()!=0)
			throw new AppException((String)rs.value());
		return (String)rs.value();

	}
	//----------------------------------------------------------------------------------------------
	public void processFund(String submitBranch,String planCode,String rpNo) throws Exception
	{
		// Remote fund routine in mode 2; a non-zero status throws with the returned text, and a
		// success returns nothing.
		Result rs =PublicRte.getResult("searchunderwrite","rte.search.underwrite.preunderwrite.RteProcessFund",
				new Object[]{new Integer(2),submitBranch,planCode,rpNo});
		if(rs.status()!=0)
			throw new AppException((String)rs.value());
	} 
	public void recoveryLoan(String typeOfPlan,String policyNo) throws Exception{
		Mrecord loanRecord = null;
		Mrecord hisloanRecord = null;
		// Only I, O and W open loan files here; X and Z are not matched.
		switch(typeOfPlan.charAt(0))
		{
			case 'I' :
				hisloanRecord = CFile.opens("hisloanindind@mstpolicy");
				loanRecord =CFile.opens("loanindind@mstpolicy");
				break;
			case 'O' :
				hisloanRecord = CFile.opens("hisloanordord@mstpolicy");
				loanRecord =CFile.opens("loanordord@mstpolicy");
				break;
			case 'W' :
				hisloanRecord = CFile.opens("hisloanwhlwhl@mstpolicy");
				loanRecord =CFile.opens("loanwhlwhl@mstpolicy");
				break;
		}
		// The loan row is deleted first, then its buffer gets status 'Y' and is inserted into the
		// history file, so the buffer must still hold the deleted row's fields.
		if(loanRecord.equal(policyNo))
		{
			if(!loanRecord.delete())
				throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+"..loan:"+policyNo);
			loanRecord.set("status", "Y");
			if(!hisloanRecord.insert(loanRecord.copy()))
				throw new AppException("BlRteCCSubmit:"+BranchMsg.InsertFail+"..hisloan:"+policyNo);
		}
		hisloanRecord.close();
		loanRecord.close();

	}
	//-------------------------------------------------------------------------------
	public void insertDsubmitRemark(Vector remarkDsubmit,String userID,String submitNo) throws Exception {
		Mrecord submitremark =CFile.opens("submitremark@cbranch");
		String remark,sysDate = DateInfo.sysDate();
		String seqNo = "00";

		// Finds the last remark of this submit for today to continue its sequence; e.g. with last
		// seqNo "04" the next remarks get "05" and "06", and with none they start from "00" and
		// get "01".
		if(submitremark.equalLess(submitNo+sysDate+"99"))
		{
			if(submitremark.get("submitNo").compareTo(submitNo)==0 &&
					submitremark.get("sysDate").compareTo(sysDate)==0)
				seqNo = submitremark.get("seqNo");
		}
		for (int i=0;i<remarkDsubmit.size();i++)
		{
			remark = (String) remarkDsubmit.elementAt(i); 
			// Each remark advances seqNo with M.inc before being written under submit number,
			// today's date and that seqNo.
			seqNo = M.inc(seqNo);
			submitremark.set ("submitNo",submitNo);
			submitremark.set ("sysDate",sysDate);
			submitremark.set ("seqNo",seqNo);
			submitremark.set ("userID",userID);
			submitremark.set ("description",remark);
			submitremark.set ("reserve"," ");
			if (!submitremark.insert())
				throw new AppException("RteSubmitAgentChange(update):"+"submitremark "
						+BranchMsg.InsertFail+":"+submitremark.get("submitNo"));
		}
		submitremark.close();
	}
}
