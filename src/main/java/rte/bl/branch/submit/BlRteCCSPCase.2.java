/*
 * Cancels one submission, identified by its submit number, and undoes its effects across many
 * branch, receipt, policy and voucher files. doCancelSubmitFile walks every dsubmit row that
 * carries the number and reverses each row. New-business rows restore the application, change,
 * rider and receipt-control records. Policy rows restore the receipt row and roll back the master
 * policy, and every row is copied into cdsubmit. After the loop it reverses the summary voucher,
 * voucher, credit or cheque, benefit and service records, and writes a remark. The masterRecord
 * and receiptRecord fields are shared state: openMsRp opens them for a policy type before the
 * loop, and closeMsRp closes them at the end, or when the type's leading character changes.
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
import rte.bl.braaccount.SubmitDeleteVoucher;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.deduct.DeductRev;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.DeleteBenefit;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Runtime entry point: paramOK passes the argument to CheckParam with a count of 1, and result
 * treats element 0 as the submit number to cancel.
 */
public class BlRteCCSPCase extends Mrte {
	/**
	 * Master policy file for the current policy type, assigned by openMsRp; recoverMaster receives
	 * it as an argument.
	 */
	Mrecord masterRecord;
	/**
	 * Receipt-control file paired with masterRecord and opened from the same switch; it stays
	 * unassigned if no call to openMsRp has matched I, X, W, O or Z.
	 */
	Mrecord receiptRecord;

	public boolean paramOK(Object obj) {
		return CheckParam.checkObjectArray(obj, 1);
	}

	/**
	 * Builds a single remark line from converted text around the submit number, then runs the
	 * cancellation; it returns null on success, and any failure reaches the caller as an
	 * exception.
	 */
	public Object result(Object obj) throws Exception {
		Object[] object = (Object[]) obj;

		String msg = M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7 =>") + (String) object[0] + M.stou(" \u00b6\u00d9\u00a1\u00c5\u00ba\u00e2\u00b4\u00c2\u00c8\u00d9\u00b9\u00c2\u00ec\u00f5\u00cd\u00c1\u00be\u00d4\u00c7\u00e0\u00b5\u00cd\u00c3\u00ec");
		Vector remarks = new Vector();
		remarks.addElement(msg);
		doCancelSubmitFile(remarks, (String)object[0]);
		return null;
	}

	/**
	 * Cancels every row of submission tempSubmitNo in order; remarks holds the text lines written
	 * to submitremark once all the reversals are done.
	 */
	public void doCancelSubmitFile(Vector remarks, String tempSubmitNo)
		throws Exception {
		boolean found = false;

		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		Mrecord cdsubmit = CFile.opens("cdsubmit@cbranch");
		Mrecord dcompremium = CFile.opens("discountpremium@receipt");
		// great alone is not enough: the row it lands on must also carry exactly this submit
		// number, otherwise the number counts as unknown.
		found = dsubmit.great(tempSubmitNo) ? true : false;
		if (found == true) {
			if (dsubmit.get("submitNo").compareTo(tempSubmitNo) != 0)
				found = false;
		}
		// The three files opened so far are closed before the throw, because this method has no
		// finally block.
		if (!found) {
			dsubmit.close();
			cdsubmit.close();
			dcompremium.close();
			throw new AppException(BranchMsg.InvalidSubmitNo);
		}
		// Only for plan codes whose first two characters are ZR, and not for original status B; it
		// runs once, from the first row, before any row is changed.
		if (M.match(2, dsubmit.get("planCode"), 0, "ZR", 0)) {
			if (dsubmit.get("originalStatus").charAt(0) != 'B') {
				processFund(
					dsubmit.get("submitBranch"),
					dsubmit.get("planCode"),
					dsubmit.get("rpNo"));
			}
		}

		// Collects one reference+type+payDate string per distinct policy reference; deleteService
		// later cuts these strings apart at fixed offsets.
		Vector vPolicyNo = new Vector();
		String submitBranch = dsubmit.get("submitBranch");
		String previousTypeOfPolicy = dsubmit.get("typeOfPolicy");
		String paymentType = dsubmit.get("paymentType");
		String sysDate = dsubmit.get("sysDate");
		String originalStatus = dsubmit.get("originalStatus");
		String paymentID = dsubmit.get("paymentID");
		// Nine-digit running sum of new-business premiums, built with M.addnum and handed to the
		// voucher deletion after the loop.
		String total = "000000000";

		// Snapshot of the first row, because the cursor moves on; its userID, payment and
		// reference fields drive the work after the loop.
		Record recTemp = dsubmit.copy();
		// The bank premium file is picked by the first four characters of the first row's sysDate,
		// and all rows in the loop use that same file.
		Mrecord fnprem =
			CFile.opens(
				"fnprem" + sysDate.substring(0, 4) + "@fnapaybank");

		openMsRp(dsubmit.get("typeOfPolicy"));
		while (found) {
			String currentTypeOfPolicy = dsubmit.get("typeOfPolicy");
			if (previousTypeOfPolicy.charAt(0)
				!= currentTypeOfPolicy.charAt(0)) {
				closeMsRp();
				openMsRp(dsubmit.get("typeOfPolicy"));
				previousTypeOfPolicy = dsubmit.get("typeOfPolicy");
			}

			// Rows currently P that originally came from B go back to their linked row through
			// deleteBdsubmit; all other rows are deleted and fully reversed.
			if ((dsubmit.get("currentStatus").charAt(0) == 'P')&&(dsubmit.get("originalStatus").charAt(0) == 'B'))
			{
				deleteBdsubmit(dsubmit);
				// A new-business row resets its receipt-control entry to status B, using
				// submitLinker in place of the submit number.
				if (dsubmit.get("payStatus").charAt(0) == 'N')
					recoverNBrp(
						dsubmit.get("rpNo"),
						dsubmit.get("submitLinker"),"B");
				else
					recoverReceipt(
						receiptRecord,
						dsubmit.get("rpNo"),
						dsubmit.get("reference"),
						dsubmit.get("originalStatus"),
						dsubmit.get("typeOfPolicy"),
						dsubmit.get("sysDate")
					);
				System.out.println("before paymentType==7");		
				// Payment type 7 also clears the fee receipt numbers on the matching credit rows.
				if (dsubmit.get("paymentType").charAt(0) == '7') {
						System.out.println("within 7......");		
					updateCreditRpno(dsubmit.copy());
				}
					
			} else {
				// Rows outside the B path lose their discount-premium row too, keyed by type, rpNo
				// and payPeriod.
				deleteDsubmit(dsubmit);
				deleteDiscountPremium(
					dcompremium,
					dsubmit.get("typeOfPolicy"),
					dsubmit.get("rpNo"),
					dsubmit.get("payPeriod"));
				// New business: restore the application status, remove the change and rider rows,
				// free the receipt-control entry, and add the premium to total.
				if (dsubmit.get("payStatus").charAt(0) == 'N') {
					deleteNB(
						dsubmit.get("tempPolicyNo"),
						dsubmit.get("submitNo"),
						dsubmit.get("rpNo"));
						
					recoverNBrp(
						dsubmit.get("rpNo"),
						dsubmit.get("submitNo"),"N");

					total =
						M.addnum(dsubmit.get("premium"), total);
				} else {
					// Existing policy: the receipt row goes back to its earlier state, the master
					// policy is rolled back, and the policy is queued for service cancellation.
					recoverReceipt(
						receiptRecord,
						dsubmit.get("rpNo"),
						dsubmit.get("reference"),
						dsubmit.get("originalStatus"),
						dsubmit.get("typeOfPolicy"),
						dsubmit.get("sysDate"));

					recoverMaster(
						masterRecord,
						dsubmit.get("reference"),
						dsubmit.get("typeOfPolicy"),
						dsubmit.get("mode"),
						dsubmit.get("payPeriod"));

						addVpolicy(vPolicyNo,dsubmit.get("reference").trim(),dsubmit.get("typeOfPolicy"),dsubmit.get("payDate"));
				}
			}
			// Each row, whichever branch it took, is archived into cdsubmit; a failed insert
			// aborts the whole cancellation.
			insertCCdsubmit(cdsubmit, dsubmit.copy());

			// Auto-debit rows (payment type A) not from B must have fnprem rows keyed
			// type+tempPolicyNo+payPeriod; each consecutive match gets receiptStatus N, and if the
			// first match is missing the method throws.
			if((dsubmit.get("paymentType").charAt(0) == 'A') && (dsubmit.get("originalStatus").charAt(0) != 'B'))
			{
					if(fnprem.great(dsubmit.get("typeOfPolicy")+dsubmit.get("tempPolicyNo")+dsubmit.get("payPeriod")) 
					&& fnprem.get("policyType").compareTo(dsubmit.get("typeOfPolicy")) == 0
					&& fnprem.get("policyNo").compareTo(dsubmit.get("tempPolicyNo")) == 0 
					&& fnprem.get("payPeriod").compareTo(dsubmit.get("payPeriod")) == 0 )
					{
					while(true)
					{
						fnprem.set("receiptStatus","N");
						if(!fnprem.update())
						{
							throw new AppException("Submit:"+ BranchMsg.UpdateFail+ ":fnprem.."+fnprem.lastError());
						}
						if(fnprem.next() && 
						fnprem.get("policyType").compareTo(dsubmit.get("typeOfPolicy")) == 0 
					&& fnprem.get("policyNo").compareTo(dsubmit.get("tempPolicyNo")) == 0 
					&&	fnprem.get("payPeriod").compareTo(dsubmit.get("payPeriod")) == 0)
						continue;
						else
						break;
					}
					}
					else
					{
						throw new AppException("Submit:"+ BranchMsg.GetEqualFail+ ":fnprem.."+fnprem.lastError());
					}
			}
			// The loop ends when the file runs out or the next row belongs to another submission.
			found = dsubmit.next();
			found = (found && dsubmit.get("submitNo").compareTo(tempSubmitNo) == 0);
		}

			System.out.println("CCSubmit....before updateSummry");
		// Marks the summary-voucher rows as cancelled and undoes seized funds and deducted
		// revenue; this uses the first row's sysDate and userID.
		updateSummaryVoucher(tempSubmitNo, sysDate, recTemp.get("userID"));

				System.out.println("CCSubmit....after updateSummry");

		//call Sub Program for voucher
		SubmitDeleteVoucher subvoucher = new SubmitDeleteVoucher();
				System.out.println("CCSubmit....after Submitdeletevoucher");
		// total holds only the new-business premiums gathered in the loop, or the initial zeros if
		// there were none.
		subvoucher.delProcess(
			tempSubmitNo,
			sysDate,
			submitBranch,
			total);
				System.out.println("CCSubmit....after delProcess");

		// Payment reversal is skipped for submissions from B. Otherwise type 7 removes credit
		// rows, types 2 to 6 undo cheques, and type 8 removes the fund allocation; each is chosen
		// through SMFunction.isStringOK.
		if (originalStatus.charAt(0) != 'B') {
			//process credit card
			if (SMFunction.isStringOK("7", paymentType))
				deleteCredit(recTemp);
			//backTracing for cheque payment
			else if (SMFunction.isStringOK("23456", paymentType))
				deleteCheque(
					submitBranch,
					paymentID,
					tempSubmitNo,
					paymentType);

			//Fund allocation.
			if (SMFunction.isStringOK("8", paymentType)) {
				// The benefit is identified by the first row's type, trimmed reference, payDate
				// and sysTime.
				DeleteBenefit db = new DeleteBenefit(
	                                        "X",
	                                        recTemp.get("typeOfPolicy"),
	                                        recTemp.get("reference").trim() ,
	                                        recTemp.get("payDate"),
	                                        recTemp.get("sysTime"),
	                                        recTemp.get("userID"));
				db.deleteProcess();
			}
		}

		System.out.println("CCSubmit...Before insert dsubmitremark");
		// Remarks are written under the first row's userID and submit number.
		insertDsubmitRemark(remarks, recTemp.get("userID"),recTemp.get("submitNo"));
		System.out.println("CCSubmit...After insert dsubmitremark");

		System.out.println("CCSubmit...before delete service..");
		// Runs only now, after every row has been processed, so each policy reference gets one
		// service cancellation.
		deleteService(vPolicyNo);
		System.out.println("CCSubmit...after delete service");
		// Closes the cursors opened in this method and the current master and receipt pair.
		dsubmit.close();
		cdsubmit.close();
		dcompremium.close();
		fnprem.close();
		closeMsRp();
		System.out.println("CCSubmit...End");
	}

	/**
	 * Clears the fee receipt number on credit rows for this branch and paymentID. The
	 * receipt-control file is named by characters 2 to 6 of sysDate; for a sysDate laid out
	 * YYYYMMDD, that is the YYMM part.
	 */
	public void updateCreditRpno(Record dsubmit)
		throws Exception {
		Mrecord credit = CFile.opens("credit@cbranch");
		Mrecord rctrl =
			CFile.opens(
				"rcpt" + dsubmit.get("sysDate").substring(2, 6) + "@accountbranch");
		rctrl.start(2);

		// Index 3 is the credit key used for branch+paymentID; the loop below re-checks both
		// fields after each next.
		credit.start(3);
		boolean found =
			credit.equal(
				dsubmit.get("submitBranch")
					+ dsubmit.get("paymentID"));
		while (found) {
			System.out.println("updateCreDitRpno...." + credit.get("printCRFee") + " " + credit.get("rpNo"));		
			// A credit row qualifies only when printCRFee starts with F and M.itis(rpNo,'0') is
			// false; other rows are skipped.
			if(credit.get("printCRFee").charAt(0) == 'F' && !M.itis(credit.get("rpNo"),'0'))
			{
				System.out.println("updateCreditRpno..."
					+ dsubmit.get("submitBranch")
					+ " "
					+ dsubmit.get("sysDate")
					+ " " + credit.get("rpNo"));		
				// If the fee receipt is missing from the control file, the loop stops, and any
				// later credit rows for this payment keep their rpNo.
				if (
				!rctrl.equal(
						dsubmit.get("submitBranch")
							+ dsubmit.get("sysDate")
							+ credit.get("rpNo"))
				)
				break;
				System.out.println("updateCreditRpno...before update rpno=0"				);
			credit.set("rpNo", "000000000000");
			if (!credit.update())
				throw new AppException(
					"BlRteCCSubmit:"
						+ BranchMsg.UpdateFail
						+ "..credit:"
						+ credit.get("paymentID"));
			}
			else
				System.out.println("updateCreditRpno...cr not match."				);		
	
			found = credit.next();
			found =
				(found
					&& dsubmit.get("submitBranch").compareTo(
						credit.get("branch"))
						== 0
					&& dsubmit.get("paymentID").compareTo(
						credit.get("paymentID"))
						== 0);
		}
		credit.close();
		rctrl.close();
	}

	/**
	 * The entry is added only if no existing entry matches reference in its first eight
	 * characters, so the type and date seen first for a reference are kept. The layout assumes an
	 * eight-character reference, a one-character type and an eight-character date.
	 */
	public void addVpolicy(Vector vPolicyNo,String reference,String type,String date) {
		for(int i=0;i<vPolicyNo.size();i++)
		{
			if(M.match(8,(String)vPolicyNo.elementAt(i), 0, reference, 0))
				return;
		}
		vPolicyNo.addElement(reference+type+date);
		
	}


	/**
	 * Cuts each entry back into type (character 8), reference (0 to 8) and date (9 to 17), and
	 * cancels the service for each.
	 */
	public void deleteService(Vector vPolicyNo) throws Exception {
		for(int i=0;i<vPolicyNo.size();i++)
		{
			String s = (String)vPolicyNo.elementAt(i);
			SubmitServiceCancel ssc = new SubmitServiceCancel();
			ssc.submitServiceCancel(s.substring(8,9),s.substring(0,8),s.substring(9,17));
		}
	}

	/**
	 * Reverses a new-business submission for tempPolicyNo; if there is no application row it
	 * returns quietly. The change and rider files are named by the first six characters of the
	 * application's recordDate.
	 */
	public void deleteNB(String tempPolicyNo, String tempSubmitNo, String rpNo)
		throws Exception {
		String update = "";
		Mrecord appn = CFile.opens("nbapplication@cbranch");

		if (!appn.equal(tempPolicyNo)) {
			appn.close();
			return;
		} else {
			Mrecord change =
				CFile.opens(
					"nbchange"+ appn.get("recordDate").substring(0,6)+"@cbranch");
			Mrecord rider =
				CFile.opens(
					"nbchangerider"+ appn.get("recordDate").substring(0,6)+"@cbranch");
			Mrecord ns101 = CFile.opens("nbns101@cbranch");
			// The application status changes only when its tempRpNo is this receipt: D becomes F
			// and every other value becomes N.
			if (appn.get("tempRpNo").compareTo(rpNo) == 0) {
				update =
					(appn.get("applicationStatus").charAt(0) == 'D'
						? "F"
						: "N");
				appn.set("applicationStatus", update);
				if (!appn.update())
					throw new AppException(
						"BlRteCCSubmit:"
							+ BranchMsg.UpdateFail
							+ ":nbapplication:"
							+ appn.get("tempPolicyNo"));
			}

			System.out.println("tempPolicyNo "+tempPolicyNo)		;

			// The key tempPolicyNo+"9" with equalLess, together with the policy-number check,
			// picks a change row of this policy, or none.
			if(change.equalLess(tempPolicyNo+"9") && tempPolicyNo.compareTo(change.get("tempPolicyNo")) == 0)
			{
					String sequence = change.get("sequence");
					System.out.println("found sequence : "+sequence)		;
					// The change row is deleted only if it belongs to this submission, but the
					// rider rows of its sequence are removed either way.
					if(tempSubmitNo.compareTo(change.get("submitNo")) == 0)
						if (!change.delete())
							throw new AppException(
								"BlRteCCSubmit:"
									+ BranchMsg.DeleteFail
									+ ":nbchange:"
									+ tempPolicyNo);
						
					// Rider rows are deleted while both tempPolicyNo and sequence still match; the
					// delete result is not checked here.
					if(rider.equalGreat(tempPolicyNo+sequence))
					{
						while(true)
						{
							if(!(tempPolicyNo.compareTo(rider.get("tempPolicyNo")) == 0&&sequence.compareTo(rider.get("sequence")) == 0))
								break;
							System.out.println("----- "+rider.get("tempPolicyNo")+" "+rider.get("sequence"))		;

							rider.delete();
							if(rider.next())
								continue;
							else
							break;
						}
					}
					
					// When the change sequence compares equal to "1", the ns101 row keyed
					// recorderBranch+tempPolicyNo is removed as well.
					if(M.cmps(change.get("sequence"),"1") == 0)
					{
						if(ns101.equal(appn.get("recorderBranch")+tempPolicyNo))
						{
							ns101.delete();
						}
					}
						
					
			}
		
			appn.close();
			change.close();
			rider.close();
			ns101.close();
		}
	}// end of deleteNB

	/**
	 * Finds, among the trpctrl rows for rpNo, the first one carrying tempSubmitNo, and updates
	 * only that row; if none matches, nothing changes.
	 */
	public void recoverNBrp(
		String rpNo,
		String tempSubmitNo,
		String status)
		throws Exception {
		Mrecord trpctrl = CFile.opens("trpctrl@receipt");

		if (trpctrl.equal(rpNo)) {
			while (true) {
				if (tempSubmitNo.compareTo(trpctrl.get("submitNo")) == 0) {
					// Status N puts the entry back to unused: no policy, zero premium and no
					// submit number. Any other status just records the new status and today's
					// date.
					if (status.charAt(0) == 'N')
					{
						trpctrl.set("statusDate", DateInfo.sysDate());
						trpctrl.set("currentStatus", "N");
						trpctrl.set("policyNo", "00000000");
						trpctrl.set("premium", "000000000");
						trpctrl.set("submitNo", "000000000000");
					}
					else
					{
							trpctrl.set("currentStatus", status);
							trpctrl.set("statusDate", DateInfo.sysDate());
							
					}
					if (!trpctrl.update())
						throw new AppException(
							"BlRteCCSubmit:"
								+ BranchMsg.UpdateFail
								+ ":trpctrl:"
								+ rpNo);
					break;
				}
				if (trpctrl.next()) {
					if (trpctrl.get("rpNo").compareTo(rpNo) == 0)
						continue;
					else
						break;
				} else
					break;
			}
		}
			
		trpctrl.close();
	} // end of recoverNBrp  

	public void openMsRp(String type) throws Exception {
		// X opens the I pair and Z the O pair; any other leading character leaves both fields as
		// they were.
		switch (type.charAt(0)) {
			case 'I' :
			case 'X' :
				receiptRecord = CFile.opens("irctrl@receipt");
				masterRecord = CFile.opens("indmast@mstpolicy");
				break;
			case 'W' :
				receiptRecord = CFile.opens("wrctrl@receipt");
				masterRecord = CFile.opens("whlmast@mstpolicy");
				break;
			case 'O' :
			case 'Z' :
				receiptRecord = CFile.opens("orctrl@receipt");
				masterRecord = CFile.opens("ordmast@mstpolicy");
				break;
			default :
				break;
		}
	}

	/**
	 * Both fields must have been assigned by openMsRp, otherwise the close calls fail.
	 */
	public void closeMsRp() throws Exception {
		masterRecord.close();
		receiptRecord.close();
	}

	/**
	 * Handles a row that came from B. When the linked row exists (key submitLinker + rpNo + "0" +
	 * sequenceRpno characters 1 to 3, so sequence "123" gives "023"), it gets status B, this row's
	 * benefit fields and a cleared linker.
	 */
	public void deleteBdsubmit(Mrecord dsubmit) throws Exception {
		Record recTemp = dsubmit.copy();
		if (dsubmit.equal(dsubmit.get("submitLinker")
							+ dsubmit.get("rpNo")
							+ "0"
							+ dsubmit.get("sequenceRpno").substring(1,3)))
			{
				// release benefit first
				dsubmit.set("currentStatus","B");
				dsubmit.set("benefitType",recTemp.get("benefitType"));
				dsubmit.set("saleBenefit",recTemp.get("saleBenefit"));
				dsubmit.set("submitLinker","000000000000");
				if (!dsubmit.update())
				throw new AppException(
					"BlRteCCSubmit:"
					+ BranchMsg.UpdateFail
					+ ":dsubmit:"
					+ dsubmit.get("submitNo"));
			}

		// The second lookup puts the cursor back on the row being cancelled, which the first
		// lookup may have moved; deleting it there lets the caller's next continue from this row.
		if (dsubmit.equal(recTemp.get("submitNo") + recTemp.get("rpNo") + recTemp.get("sequenceRpno"))){
		if (!dsubmit.delete())
			throw new AppException(
				"BlRteCCSubmit:"
					+ BranchMsg.DeleteFail
					+ ":dsubmit:"
					+ dsubmit.get("submitNo"));
		}
		return;
	} //end of deleteBdsubmit

	public void deleteDsubmit(Mrecord dsubmit) throws Exception {
		if (!dsubmit.delete())
			throw new AppException(
				"BlRteCCSubmit:"
					+ BranchMsg.DeleteFail
					+ ":dsubmit");
		return;
	} //end of deleteDsubmit

	/**
	 * Archives a snapshot of a cancelled dsubmit row; the error text includes the file's
	 * lastError.
	 */
	public void insertCCdsubmit(Mrecord cdsubmit, Record recTemp)
		throws Exception {
		if (!cdsubmit.insert(recTemp))
			throw new AppException(
				"BlRteCCSubmit:"
					+ BranchMsg.InsertFail
					+ ":cdsubmit.."
					+ cdsubmit.lastError());
		return;
	} //end of insertCCdsubmit

	/**
	 * The receiptRecord parameter hides the field of the same name. Among rows with this rpNo, the
	 * first one whose status is P, B or E and whose policyNo matches policyNo, over the stored
	 * policyNo length, is restored.
	 */
	public void recoverReceipt(
		Mrecord receiptRecord,
		String rpNo,
		String policyNo,
		String originalStatus,
		String typeOfPolicy,
		String sysDate)
		throws Exception {
		String update = "";
		String currentStatus;
		boolean found = false;

		if (receiptRecord.equal(rpNo)) {
			while (true) {
				currentStatus = receiptRecord.get("currentStatus");
				if ((currentStatus.charAt(0) == 'P'
					|| currentStatus.charAt(0) == 'B'
					|| currentStatus.charAt(0) == 'E')
					&& M.match(
						receiptRecord.get("policyNo").length(),
						receiptRecord.get("policyNo"),
						0,
						policyNo,
						0)) {
					found = true;
					break;
				}
				if (receiptRecord.next()) {
					if (rpNo.compareTo(receiptRecord.get("rpNo")) == 0)
						continue;
					else
						break;
				} else
					break;
			} //end of while(true)
			if (found) {
				// A normal cancellation clears dates, submit number, grace period and moneyOk.
				// Reason code 99 returns status O; any other reason brings back originalStatus.
				if (originalStatus.charAt(0) != 'B') {
					receiptRecord.set("payDate", "00000000");
					receiptRecord.set("sysDate", "00000000");
					if (receiptRecord.get("reasonCode").compareTo("99") == 0)
						receiptRecord.set("currentStatus", "O");
					else
						receiptRecord.set(
							"currentStatus",
							receiptRecord.get("originalStatus"));
					receiptRecord.set("submitNo", "000000000000");
					receiptRecord.set("gracePeriod", " ");
					receiptRecord.set("moneyOk", "0");
				} else {
					receiptRecord.set(
						"sysDate",
						receiptRecord.get("payDate"));
					receiptRecord.set("currentStatus", "B");
				}
				if (!receiptRecord.update())
					throw new AppException(
						"BlRteCCSubmit:"
							+ BranchMsg.UpdateFail
							+ ".."
							+ "receipt");
			}
		}
	} //end of recoverReceipt

	/**
	 * Marks every summaryvoucher row of the submission with status C. Submit date, sales ID and
	 * seize amount come from the first row, while debtAmount is summed over all rows.
	 */
	public void updateSummaryVoucher(
		String tempSubmitNo,
		String brsysDate,
		String userID)
		throws Exception {
		String submitDate = "0";
		String salesID = "0";
		String seizeAmount = "0";
		String deductdAmount = "0";
		Mrecord commFile  = CFile.opens("summaryvoucher@cbranch");
		//update summaryVoucher
		if (commFile.great(tempSubmitNo) && tempSubmitNo.compareTo(commFile.get("submitNo")) == 0) {
				submitDate = commFile.get("submitDate");
				// The sales ID used for the seized-fund lookup comes from this comparison of
				// salesID with superSalesID.
				if(commFile.get("salesID").compareTo(commFile.get("superSalesID"))== 0)
					salesID = commFile.get("salesID");
				else
					salesID = commFile.get("superSalesID");
	
				seizeAmount = commFile.get("seizeAmount");
			while(true)
			{
				deductdAmount = M.addnum(commFile.get("debtAmount"),deductdAmount);
				commFile.set("recordStatus","C");
				if (!commFile.update())	
				{
					commFile.close();
					throw new AppException(
						"BlRteCCSubmit:"
							+ BranchMsg.UpdateFail
							+ ":summaryvoucher");
				}
				if(commFile.next())
				{
					if(tempSubmitNo.compareTo(commFile.get("submitNo")) == 0)
						continue;
					else
					break;
				}
				else
				break;
			}
		}
		commFile.close();
		// Seized-fund rows are keyed submitDate+salesID+"5". Only those carrying this submit
		// number are deleted, and the scan stops when date, sales ID or income type 5 no longer
		// match.
		if (M.cmps(seizeAmount,"0") > 0 ) {
				Mrecord seize = CFile.opens("seizefund@cbranch");
				boolean found = seize.equal(submitDate+salesID+"5");
				while(found)
				{
					if(seize.get("submitNo").compareTo(tempSubmitNo) == 0)
					{
						if (!seize.delete())
						{
							seize.close();
							throw new AppException(
								"BlRteCCSubmit:"
									+ BranchMsg.UpdateFail
									+ ":seizefund file");
						}
					}
					found = seize.next();
					if(found && submitDate.compareTo(seize.get("seizeDate")) == 0 
					&& salesID.compareTo(seize.get("salesID")) == 0 && seize.get("incomeType").charAt(0) == '5')
						continue;
					else
					break;
				}
				seize.close();
		} // end if update seizeAmount 
		// Deducted revenue is reversed only when the summed debtAmount compares above "0" through
		// M.cmps.
		if (M.cmps(deductdAmount,"0") > 0 ) {
			// backTracking of Deduction Revenue
			DeductRev.cancelDeductRevenue(tempSubmitNo,brsysDate,userID);
		}
	}

	/**
	 * Deletes the discount-premium row keyed policyType+tempRpNo+payPeriod if it exists; a missing
	 * row is not an error.
	 */
	public void deleteDiscountPremium(
		Mrecord dcom,
		String policyType,
		String tempRpNo,
		String payPeriod)
		throws Exception {
		if (dcom.equal(policyType+tempRpNo+payPeriod)) {
			if (!dcom.delete())
				throw new AppException(
					"BlRteCCSubmit:"
						+ BranchMsg.DeleteFail
						+ ".."
						+ "discountpremium");
		}
	}

	/**
	 * Rolls the master policy back to its last remaining payment. A missing policy throws, and the
	 * master changes only when its payPeriod is not later than the cancelled payPeriod.
	 */
	public void recoverMaster(
		Mrecord myMaster,
		String policyNo,
		String typeOfPolicy,
		String mode,
		String payPeriod)
		throws Exception {
			String[] rPeriod;

		if (myMaster.equal(policyNo)) {
			System.out.println("CCSubmit.....recoveryMaster..."+myMaster.get("payPeriod") + " " +payPeriod+" polStatus1:"+myMaster.get("policyStatus1"));
			if (M.cmps(myMaster.get("payPeriod"), payPeriod) <= 0) {
				if (typeOfPolicy.charAt(0) == 'I' || typeOfPolicy.charAt(0) == 'X' )
					rPeriod = getLastPayPeriod("0",
						mode,
						myMaster.get("policyNo"),
						typeOfPolicy,
						myMaster.get("policyStatus1"));
				else
					rPeriod = getLastPayPeriod(myMaster.get("mode"),
						mode,
						myMaster.get("policyNo"),
						typeOfPolicy,
						myMaster.get("policyStatus1"));

				String nextPeriod = rPeriod[0];
				// When the pay date is the date of the last status change and the old status was
				// Y, the loan is restored and the status pair is moved back from the old fields.
				if(myMaster.get("payDate").compareTo(myMaster.get("policyStatusDate1")) == 0 )
				{
					if(myMaster.get("oldPolicyStatus1").charAt(0) =='Y')
					{
							recoveryLoan(typeOfPolicy,myMaster.get("policyNo"));
							myMaster.set("policyStatus1",myMaster.get("oldPolicyStatus1"));
							myMaster.set("policyStatusDate1",myMaster.get("oldPolicyStatusDate1"));
							myMaster.set("oldPolicyStatus1"," ");
							myMaster.set("oldPolicyStatusDate1","00000000");
					}
					
				}
				
				System.out.println("getLastPayPeriod..recoveryMaster.." + nextPeriod);

				if (M.itis(nextPeriod, '0'))
				{
					if(M.cmps(payPeriod,myMaster.get("payPeriod")) == 0)
					{
						if(typeOfPolicy.charAt(0) == 'I' || typeOfPolicy.charAt(0) == 'X')
							myMaster.set("payPeriod",DateInfo.previousMonth(myMaster.get("payPeriod")));
						else 
						{
							myMaster.set("payPeriod", Insure.prevPayPeriod(myMaster.get("payPeriod"),myMaster.get("mode")));
							myMaster.set("dueDate",
								Insure.nextDueDate(
								myMaster.get("mode"),
								myMaster.get("effectiveDate"),
								myMaster.get("payPeriod")));
							System.out.println("getLastPayPeriod..recoveryMaster..dueDate:" + myMaster.get("dueDate"));
						}
						myMaster.set("payDate", "00000000");
						myMaster.set("rpNo", "00000000");
						if (!myMaster.update())
							throw new AppException(
								"BlRteCCSubmit:"
									+ BranchMsg.UpdateFail
									+ "..master:"
									+ myMaster.get("policyNo"));
					}
							
				} //end of if 
				else {
					// An earlier payment exists, so period, receipt number and pay date are copied
					// from it; only O and Z recompute the due date here.
					System.out.println("getLastPayPeriod....>0"+rPeriod[0]);
					
					myMaster.set("payPeriod", rPeriod[0]);
					myMaster.set("rpNo", rPeriod[1]);
					myMaster.set("payDate", rPeriod[2]);
	
					if (typeOfPolicy.charAt(0) == 'O' || typeOfPolicy.charAt(0) == 'Z')
							myMaster.set("dueDate",
								Insure.nextDueDate(myMaster.get("mode"),
								myMaster.get("effectiveDate"),
								myMaster.get("payPeriod")));
	
					if (!myMaster.update())
						throw new AppException(
							"BlRteCCSubmit:"
								+ BranchMsg.UpdateFail
								+ "..master:"
								+ myMaster.get("policyNo"));
	
				} //end of else
			}
				System.out.println("CCSubmit...master..."+myMaster.get("payPeriod") + " " +payPeriod);
		} else
			throw new AppException(
				"BlRteCCSubmit:"
					+ M.stou("\u00a1\u00d2\u00c3\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00ca\u00c1\u00ba\u00d9\u00c3\u00b3\u00ec : \u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00cf \u00e0\u00be\u00d7\u00e8\u00cd\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
	}

	/**
	 * Returns {payPeriod, receipt number, pay date, mode, ...} for the policy's last payment, as
	 * reported by the LastPayment runtime. A non-zero status throws, with the returned value as
	 * the message.
	 */
	public String[] getLastPayPeriod(
		String prevMode,
		String xmode,
		String policyNo,
		String typeOfPolicy,
		String policyStatus)
		throws Exception {
		
		String yrpd;
		if (typeOfPolicy.charAt(0) == 'I' || typeOfPolicy.charAt(0) == 'X' )
			yrpd = "000000";
		else 
			yrpd = "0000";
		
		String d = "00000000";
		String invoiceNo = "000000000000";
		String suspended = " ";
		String mode = prevMode;

		String[] rPeriod = {yrpd, invoiceNo, d, mode,""};

		Object o = null;
		Result rteResult = PublicRte.getResult("blreceipt","rte.bl.receipt.LastPayment",new String[]{typeOfPolicy, policyNo});
		if(rteResult.status() != 0)
		{
			throw new AppException((String)rteResult.value());
		}
		// The returned array replaces the defaults. Elements 0 to 2 are overwritten at the end, so
		// an all-zero period comes back as the zero defaults, not as the returned values.
		rPeriod = (String[]) rteResult.value();
		System.out.println("getLastPayPeriod..After Rte.."+rPeriod[0]+"A"+rPeriod[1]+"A"+rPeriod[2]+"A"+rPeriod[3]);
		if (!M.itis(rPeriod[0],'0')) 
		{
			yrpd     = rPeriod[0]; 
			invoiceNo = rPeriod[1];
			d = rPeriod[2]; 
			String lastMode = rPeriod[3];
			if(M.itis(yrpd, '0'))
				return rPeriod;
				
			 if(typeOfPolicy.charAt(0) !='I' && typeOfPolicy.charAt(0)!='X' && xmode.charAt(0) != lastMode.charAt(0))
			{
					System.out.println("getLastPayPeriod....call---xmode:"+lastMode+"--payPeriod:"+yrpd);
		
					String yymm = Insure.calPremiumAge(lastMode,yrpd);
					System.out.println("getLastPayPeriod....call---yymm:"+yymm);

					String newYrpd = "000000";
					System.out.println("----policyStatus:"+policyStatus);
					int index = "UEMS".indexOf(policyStatus);
					System.out.println("--index:"+index);
					System.out.println("--mode:"+mode);
					String n = Insure.yymmToyrpd(mode,yymm);
					if(!M.match(2,n,2,"00",0))
					{
						yrpd = n;
				 	}
					
			} //end of if check mode
	
		}//end of found
		rPeriod[0] = yrpd;
		rPeriod[1] = invoiceNo;
		rPeriod[2] = d;
			
System.out.println("getLastPayPeriod....End"+rPeriod[0]+" "+rPeriod[1]+" "+rPeriod[2])		;
		return rPeriod;
	} //end of getLastPayPeriod





	/**
	 * Deletes credit rows whose branch, sysDate and paymentID all equal the submission's. It then
	 * clears this submit number on favourcheque rows referenced by rpNo for new business, or by
	 * tempPolicyNo otherwise.
	 */
	public void deleteCredit(Record receipt) throws Exception {
		String seq = "0000000",
				invoice = "000000000000",
				userID = "";
		boolean found;
		Mrecord creditFile = CFile.opens("credit@cbranch");

		found =
			creditFile.great(
				receipt.get("submitBranch")
					+ receipt.get("sysDate")
					+ receipt.get("paymentID"));
		found =
			(found
				&& receipt.get("submitBranch").compareTo(
					creditFile.get("branch"))
					== 0
				&& receipt.get("sysDate").compareTo(
					creditFile.get("sysDate"))
					== 0
				&& receipt.get("paymentID").compareTo(
					creditFile.get("paymentID"))
					== 0);

		userID = (found ? creditFile.get("userID") : userID);
		while (found) {
			if (!creditFile.delete())		
				throw new AppException(
					"BlRteCCSubmit:"
						+ BranchMsg.DeleteFail
						+ "..credit:"
						+ creditFile.get("paymentID"));
			found =creditFile.next(); 
			found =
				(found
					&& receipt.get("submitBranch").compareTo(
						creditFile.get("branch"))
						== 0
					&& receipt.get("sysDate").compareTo(
						creditFile.get("sysDate"))
						== 0
					&& receipt.get("paymentID").compareTo(
						creditFile.get("paymentID"))
						== 0); 
		}
		creditFile.close();

		Mrecord faCheque = CFile.opens("favourcheque@cbranch");
		String rpNo = (receipt.get("payStatus").charAt(0) == 'N' ? receipt.get("rpNo") : 
			receipt.get("tempPolicyNo"));
		found =
			faCheque.great(
				rpNo);
		found =
			(found
				&& rpNo.compareTo(
					faCheque.get("reference"))
					== 0);
		while (found) {
				// Only favourcheque rows carrying this submit number are released; other rows with
				// the same reference stay as they are.
				if (faCheque.get("submitNo").compareTo(receipt.get("submitNo")) == 0) {
					faCheque.set(
						"submitNo",
						"000000000000");
					if (!faCheque.update())
						throw new AppException(
							"BlRteCCSubmit:"
								+ BranchMsg.UpdateFail
								+ "..favourcheque:"
								+ faCheque.get("citizenID"));
					}

				found = faCheque.next();
				found =
					(found
						&& rpNo.compareTo(
							faCheque.get("reference"))
							== 0);
		}
		faCheque.close();		
		
	} //end of deleteCredit

	/**
	 * Deletes every cheque row for branch+paymentID on index 1. Type 2 hands the used amount back
	 * to the sale cheque, type 3 takes it off the agent cheque, and types 4 to 6 only delete.
	 */
	public void deleteCheque(
		String submitBranch,
		String paymentID,
		String tempSubmitNo,
		String paymentType)
		throws Exception {

		System.out.println("begin delete Cheque...");	
		Mrecord comcheq = CFile.opens("cheque@cbranch");
		Mrecord agcheq = CFile.opens("agcheque@cbranch");
		Mrecord salecheq = CFile.opens("salecheq@cbranch");
		Mrecord faCheque = CFile.opens("favourcheque@cbranch");

		boolean found,
			agFound = false,
			saleFound = false;

		String amount = "000", net = "000";

		comcheq.start(1);
		found = comcheq.equal(submitBranch + paymentID);
		while (found) {
			if (!comcheq.delete())
				throw new AppException(
					"BlRteCCSubmit:"
						+ BranchMsg.DeleteFail
						+ "..cheque:"
						+ comcheq.get("paymentID"));

			//manage automatic-collection
			if (SMFunction.isStringOK("2", paymentType)) {
				// Used amount = virtualAmount - balance. For example, 1000 - 200 gives 800; if the
				// matching favourcheque approved 300, net becomes 500, which is added to
				// salecheq's netAmount.
				amount = M.subnum(comcheq.get("virtualAmount"),comcheq.get("balance"));
				net = amount;
				
				found = faCheque.great(comcheq.get("citizenID"));
				found =
					(found
						&& faCheque.get("reference").compareTo(
							comcheq.get("citizenID"))
							== 0);
				// Scans favourcheque rows referenced by the cheque's citizenID; the first one
				// carrying this submission is released, and the scan stops there.
				while (found) {
					if (tempSubmitNo.compareTo(
						faCheque.get("submitNo"))
						== 0) {
							net =	M.subnum(amount,faCheque.get("approvedAmount"));
						faCheque.set("submitNo","000000000000");
						if (!faCheque.update())
							throw new AppException(
							"BlRteCCSubmit:"
								+ BranchMsg.UpdateFail
									+ "..favourcheque:"
									+ faCheque.get("citizenID"));
									break;
							}

					found = faCheque.next();
					found =
						(found
							&& faCheque.get("reference").compareTo(
								comcheq.get("citizenID"))
								== 0);

				}
					
					// end aut.col
					saleFound =
						salecheq.equal(
							comcheq.get("citizenID"));
						// If no salecheq row exists for the citizenID, the net amount is dropped
						// without error.
						if (saleFound == true) {
								salecheq.set(
									"netAmount",
									M.addnum(
										salecheq.get("netAmount"),net));
									if (!salecheq.update())
										throw new AppException(
											"BlRteCCSubmit:"
												+ BranchMsg.UpdateFail
												+ "..salecheq:"
												+ salecheq.get("citizenID"));
							}
				}
				else if (SMFunction.isStringOK("3", paymentType)) {
					agFound =
						agcheq.equal(
							comcheq.get("citizenID"));
						// Unlike the sale cheque, a missing agent cheque aborts the cancellation.
						if (agFound == false)
							throw new AppException(
								"BlRteCCSubmit:"
									+ BranchMsg.UpdateFail
									+ "..agcheq:"
									+ comcheq.get("citizenID"));
							System.out.println(" agAmount : "+agcheq.get("amount"));
							System.out.println(" virtualAmount : "+comcheq.get("virtualAmount"));
							System.out.println(" balanceAmount : "+comcheq.get("balance"));
							amount = M.subnum(comcheq.get("virtualAmount"),comcheq.get("balance"));
							System.out.println(" amount : "+amount);
							agcheq.set("amount",M.subnum(agcheq.get("amount"),amount));
							if (!agcheq.update())
								throw new AppException(
									"BlRteCCSubmit:"
										+ BranchMsg.UpdateFail
										+ "..agcheque:"
										+ agcheq.get("citizenID"));
						}

					// found is reused from the inner scans and is reset here from the cheque
					// cursor and the branch and paymentID match.
					found = comcheq.next();
					found =
						(found
							&& submitBranch.compareTo(
								comcheq.get("branch"))
								== 0
							&& paymentID.compareTo(
								comcheq.get("paymentID"))
								== 0);

						}

		comcheq.close();
		agcheq.close();
		salecheq.close();
		faCheque.close();
		
		System.out.println("delete Cheque...END");	
			
				} 
//end of deleteCheque 

public String searchCreditFeeRpno(
										String submitBranch, 
										String sysDate,
										String rType, 
										String rNo) throws Exception
		{

			// Calls SearchRteCredit with mode 3, branch, date and type+number joined; a non-zero
			// status throws with the returned text, and otherwise the returned string is passed
			// back.
			Object[] Obj = new Object[4];
			Obj[0] = new Integer(3);
			Obj[1] = submitBranch;
			Obj[2] = sysDate;
			Obj[3] = rType+rNo;
			System.out.println("before SearchRteCredit...."+submitBranch+" "+sysDate+" "+rType)		;
			Result reCredit = PublicRte.getResult("searchbranch","rte.search.branch.submit.SearchRteCredit",Obj);
			if(reCredit.status() != 0) 
			{
				throw new AppException((String)reCredit.value());	
			}
			return (String)reCredit.value();
		}


	/**
	 * Runs RteProcessFund in mode 2 for branch, plan type and rpNo; a non-zero status throws with
	 * the returned text.
	 */
	public void processFund(
		String branch,
		String type,
		String rpNo)
		throws Exception {
			Result result =
				PublicRte.getResult(
					"searchunderwrite","rte.search.underwrite.preunderwrite.RteProcessFund",
					new Object[] {
						new Integer(2),
						branch,
						type,
						rpNo });
			if(result.status() != 0) 
			{
				throw new AppException((String)result.value());	
			}
	}

	/**
	 * Checks that a new-business submission can be cancelled and changes no data. An application
	 * linked to this submit number, or a latest change row whose first twelve submit characters
	 * differ, makes it throw.
	 */
	public void ccNewcase(String tempPolicyNo, String tempSubmitNo) throws Exception {
		Mrecord nbappn = null, nbchange = null, appln = null;
		try {
			nbappn = CFile.opens("nbapplication@cbranch");
			if (!nbappn.equal(tempPolicyNo)) {
				throw new AppException(
					"BlRteCCSubmit:"
						+ BranchMsg.GetEqualFail
						+ ":nbapplication.."
						+ nbappn.lastError());
			}
			// The underwriting application file is named by the application's yymm and is checked
			// only when both yymm and applicationNo pass the M.itis test against '0'.
			if (!M.itis(nbappn.get("yymm"), '0')) {
				appln =
					CFile.opens("appln"
								+ nbappn.get("yymm")
								+ "@cunderwrite");
				if (!M.itis(nbappn.get("applicationNo"), '0')) {
					if (!appln.equal(nbappn.get("applicationNo")))
						throw new AppException(
							"BlRteCCSubmit:" + BranchMsg.NoAppinAppFile);

					if (appln.get("submitNo").compareTo(tempSubmitNo) == 0)
						throw new AppException(
							"BlRteCCSubmit:" + BranchMsg.HasApplicationNo);

				} // end if	
			} // end if		
			
			nbchange = CFile.opens("nbchange"
				+ nbappn.get("recordDate").substring(0,6)
				+ "@cbranch");
			if (!(nbchange.equalLess(tempPolicyNo + "9")
				&& M.match(12, tempSubmitNo, 0, nbchange.get("submitNo"),0))) {
				throw new AppException(
					"BlRteCCSubmit:"
						+ BranchMsg.NBSequence
						+ ": "
						+ nbchange.get("submitNo"));

			}
		} catch (Exception e) {
			// Rethrows unchanged, so the finally block below is the only reason for this try.
			throw e;
		} finally {
			// All opened files are closed whether validation passes or throws.
			if (nbappn != null)
				nbappn.close();
			if (nbchange != null)
				nbchange.close();
			if (appln != null)
				appln.close();
		} // end try

	}

	/**
	 * The parameter called branch receives a policy type; only I, W and O select a loan file pair.
	 * The current loan row is deleted and its buffer is copied, with status Y, into the history
	 * file.
	 */
	public void recoveryLoan(String branch,String policyNo) throws Exception
	{
		Mrecord hisLoan = null;
		Mrecord loan = null;
		boolean found = false;
		switch(branch.charAt(0))
		{
			case 'I':
				hisLoan = CFile.opens("hisloanindind@mstpolicy");
				loan = CFile.opens("loanindind@mstpolicy");
				break;
			case 'W':
				hisLoan = CFile.opens("hisloanwhlwhl@mstpolicy");
				loan = CFile.opens("loanwhlwhl@mstpolicy");
				break;
			case 'O':
				hisLoan = CFile.opens("hisloanordord@mstpolicy");
				loan = CFile.opens("loanordord@mstpolicy");
				break;
			default:
				break;		
		}

		found = loan.equal(policyNo);
		if(found)
		{
				if(!loan.delete())
				{
					throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+"..loan:"+policyNo);	
				}
				loan.set("status","Y");		
				if(!hisLoan.insert(loan.copy()))
				{
					throw new AppException("BlRteCCSubmit:"+BranchMsg.InsertFail+"..hisloan:"+policyNo);	
				}
		}
		hisLoan.close();
		loan.close();		
	}
	
	/**
	 * Appends remark lines after the last sequence number this submission already has for today's
	 * date, or after "00" if there is none, applying M.inc once per line.
	 */
	public void insertDsubmitRemark(Vector remarks, String userID,String tempSubmitNo) throws Exception {
		Mrecord submitremark = CFile.opens("submitremark@cbranch");
		String sysDate = DateInfo.sysDate();
		String update="00";
		if (submitremark.equalLess(tempSubmitNo+sysDate+"99")&& 
			submitremark.get("submitNo").compareTo(tempSubmitNo) == 0 && 
			submitremark.get("sysDate").compareTo(sysDate) == 0)
			update=submitremark.get("seqNo");

		for (int i = 0; i < remarks.size(); i++) {
			String description = (String) remarks.elementAt(i);

			update = M.inc(update);
			submitremark.set("submitNo", tempSubmitNo);
			submitremark.set("sysDate", sysDate);
			submitremark.set("seqNo", update);
			submitremark.set("userID", userID);
			submitremark.set("description", description);
			submitremark.set("reserve", " ");

			if (!submitremark.insert()) {
				throw new AppException(
					"RteSubmitAgentChange(update):submitremark "
						+ BranchMsg.InsertFail
						+ ":"
						+ submitremark.get("submitNo"));
			}
		}
		submitremark.close();
	}

	/**
	 * Builds a temporary file in rptbranch whose key is bankCode(3) + accountNo(16) + chequeNo(10)
	 * + paymentID(12); rows come back in this key order.
	 */
	public TempMasicFile createTempMasicFile() throws Exception {
			String[]  key = {"bankCode","accountNo","chequeNo","paymentID"};
			int[] length = {3,16,10,12};
			TempMasicFile m = new TempMasicFile("rptbranch",key, length); 
			m.keyField(false, false, new String[] {"bankCode","accountNo","chequeNo","paymentID"});
			m.buildTemp();
		return m;
	}

	/**
	 * Each element of vBranchPid is a branch+paymentID key. Matching cheque rows are gathered into
	 * the temporary file and returned, in key order, as four-string arrays {bank, account, cheque,
	 * paymentID}.
	 */
	public Vector getComCheque(Vector vBranchPid) throws Exception {
		TempMasicFile mTmpCheque  = createTempMasicFile();
		Mrecord cheque = CFile.opens("cheque@cbranch");
				cheque.start(1);
	
		boolean okFind = false;
		String strBranchPid;
		String resultFindCheque;

		for( int i = 0; i < vBranchPid.size(); i++)
		{
			strBranchPid = (String)vBranchPid.elementAt(i);
			okFind = cheque.equal(strBranchPid); 
			System.out.println(" ... Inner getComCheque okfind = "+okFind);
		
			while(okFind)
			{
				// The equality check stops each scan when the branch or paymentID changes, because
				// equal only positions the cursor at the first match.
				resultFindCheque = (cheque.get("branch")+cheque.get("paymentID"));
				if (strBranchPid.compareTo(resultFindCheque) != 0)
					break;
				mTmpCheque.set("bankCode",cheque.get("bankCode"));
				mTmpCheque.set("accountNo",cheque.get("accountNo"));
				mTmpCheque.set("chequeNo",cheque.get("chequeNo"));
				mTmpCheque.set("paymentID",cheque.get("paymentID"));
				mTmpCheque.insert();

				okFind = cheque.next();
			}
		}
		cheque.close();




		Vector vSN = new Vector();

		okFind = mTmpCheque.first();
		while(okFind)
		{
					String[] s = {mTmpCheque.get("bankCode"), mTmpCheque.get("accountNo"),mTmpCheque.get("chequeNo"),mTmpCheque.get("paymentID")};
					vSN.add(s); 
					okFind = mTmpCheque.next();
		}
		mTmpCheque.close();


		System.out.println(" .... Before Exit getComCheque vSN.size() = "+vSN.size());
		return vSN;
	}
	
}

// end of class
