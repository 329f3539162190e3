/*
 * Records and reverses branch submits of premium payments as a remote handler. result reads an
 * Integer command from the parameter array and runs one of three actions: a full submit, setting
 * the print count on a summary voucher, or cancelling a submit. A submit first writes credit-card
 * or cheque rows and checks cheque limits. It then walks a temporary detail file in order, copying
 * each row to dsubmit, posting account lines per reference and advancing policy masters and
 * receipt-control rows, and last inserts one summaryvoucher row. submitNo and paymentID are
 * allocated through getXIDNo by whichever step needs them first, while insertDetailSM fills the
 * branch, date and status fields that insertSummaryVoucher reads afterwards.
 */
package rte.bl.branch.submit;

import insure.Insure;

import java.util.Vector;

import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Instance fields carry values from one step of a submit to the next, so the steps run by
 * doSubmitFile share the same object.
 */
public class BlRteSSubmitFileA
	extends Mrte {

	/**
	 * Command codes matched against param1[0] in result; any other value does nothing and still
	 * returns null.
	 */
	final int renewalSubmit = 1;
	final int duplicateSubmit = 2;
	final int cancelSubmit = 3;

	/**
	 * Starts zero-filled and is tested with M.itis against '0' before each allocation, so only the
	 * first step that needs a number draws one from the subrange counter.
	 */
	private String submitNo = "000000000000";
	/**
	 * submitDate through typeOfPolicy and userID are copied from the first temp row in
	 * insertDetailSM and read later by insertSummaryVoucher; typeOfPolicy also follows the current
	 * row's letter while rows are walked.
	 */
	private String submitDate = "";
	private String submitBranch = "";
	private String forBranch = "";
	private String payStatus = "";
	private String payBy = "1";
	private String typeOfPolicy = "";
	/**
	 * Drawn from the paymentid counter in insertCrChq only when credit or cheque elements exist;
	 * otherwise this starting value is what insertDetailSM stamps on every detail row.
	 */
	private String paymentID = "000000000000";
	private String userID = "";

	/**
	 * Accepts the call only when CheckParam.checkObjectArray approves p with a length of 6,
	 * matching the six slots result reads for a renewal submit.
	 */
	public boolean paramOK(Object p) {
		return CheckParam.checkObjectArray(p, 6);

	}

	/**
	 * Slot layout: [0] is the Integer command. For a renewal, [1] is the temp file name, [2] the
	 * submit type, [3] the bytes of an Rtotal record, and [4] and [5] are Vectors. For duplicate
	 * and cancel, [2] is a submit number and [3] a print value or a date. Errors surface as
	 * exceptions.
	 */
	public Object result(Object param) throws Exception {

		Object param1[] = (Object[]) param;
		String tempFile;
		byte b[];
		Record summaryVoucher;
		String reserve;

		switch (((Integer) param1[0]).intValue()) {
			case renewalSubmit:
				tempFile = (String) param1[1];
				String submitType = (String) param1[2];
				b = (byte[]) param1[3];
				// A fresh Rtotal record is filled from the raw bytes, giving the totals used for
				// the voucher and for the deposit and tax account lines.
				summaryVoucher = new Rtotal().copy();
				summaryVoucher.putBytes(b);
				this.doSubmitFile(
					summaryVoucher,
					tempFile,
					submitType,
					(Vector) param1[4],
					(Vector) param1[5]);
				break;
			case duplicateSubmit:
				// Duplicate printing only stores param1[3] in the voucher's noPrinted field.
				String printSubmitNo = (String) param1[2];
				reserve = (String) param1[3];
				this.updateSummaryVoucher(printSubmitNo, reserve);
				break;
			case cancelSubmit:
				// cancelDate names the daily ac file from which this submit's account lines are
				// removed.
				String cancelSubmitNo = (String) param1[2];
				String cancelDate = (String) param1[3];
				this.doCCSubmit(cancelSubmitNo, cancelDate);
				break;
			default:
		}
		return null;
	}

	/**
	 * The order is required: insertCrChq may allocate the submitNo and paymentID that the detail
	 * rows then carry, and insertDetailSM sets the branch, date, type and pay-status fields that
	 * insertSummaryVoucher reads.
	 */
	public void doSubmitFile(
		Record vrtotal,
		String tempFile,
		String submitType,
		Vector vector,
		Vector crChqVector)
		throws Exception {
		this.insertCrChq(vector, submitType);
		this.insertDetailSM(vrtotal, tempFile);
		this.insertSummaryVoucher(
			vrtotal,
			typeOfPolicy,
			submitBranch,
			forBranch,
			submitDate,
			submitNo,
			payStatus);
	}

	/**
	 * Rows of the temp file are walked in stored order and grouped by consecutive equal reference.
	 * Each group's summed amounts are posted as account lines when the reference changes, and
	 * after the last row the deposit and tax totals from summaryVoucher are posted too. An empty
	 * temp file opens nothing else and only closes dstemp.
	 */
	public void insertDetailSM(Record summaryVoucher, String tempFile)
		throws Exception {

		Mrecord dstemp = null;
		Mrecord dsubmit = null;
		Mrecord trpctrl = null;
		Mrecord master = null;
		Mrecord discount = null;
		Mrecord ac = null;
		Record acRec;
		Record acAmount;
		// These split the nine amount slots of insertAcRec: slots 0 to 6 come from the
		// per-reference sums and slots 7 and 8 from the summary record.
		int premiumSize = 7;
		int acRecSize = 9;

		dstemp = Masic.opent(tempFile, new Rtempdsubmit().layout());
		// newTypeOfPolicyCode is used as a plain status flag: first whether a row exists, then
		// update and insert results, then whether next() found another row.
		boolean newTypeOfPolicyCode = dstemp.first();
		if (newTypeOfPolicyCode) {
			// Branch, date, pay status, type and user are taken from the first row only and hold
			// for the whole submit.
			forBranch = dstemp.get("forBranch");
			submitBranch = dstemp.get("submitBranch");
			submitDate = dstemp.get("sysDate");
			payStatus = dstemp.get("payStatus");
			typeOfPolicy = dstemp.get("typeOfPolicy");
			userID = dstemp.get("userID");
			dsubmit = CFile.opens("dsubmit@cbranch");
			discount = CFile.opens("discountpremium@receipt");
			ac = CFile.opens("ac" + submitDate + "@cbranch");
			// Status N submits use the trpctrl receipt file and no master; otherwise the policy
			// letter picks the master and receipt pair, and any letter other than O or W falls to
			// the ind pair.
			if (payStatus.charAt(0) == 'N') {
				trpctrl = CFile.opens("trpctrl@receipt");
			} else if (typeOfPolicy.charAt(0) == 'O') {
				master = CFile.opens("ordmast@mstpolicy");
				trpctrl = CFile.opens("orctrl@receipt");
			} else if (typeOfPolicy.charAt(0) == 'W') {
				master = CFile.opens("whlmast@mstpolicy");
				trpctrl = CFile.opens("wrctrl@receipt");
			} else {
				master = CFile.opens("indmast@mstpolicy");
				trpctrl = CFile.opens("irctrl@receipt");
			}

			System.out.println(" =========== >>> MMM :");
			// Allocated here only if insertCrChq did not already do so, using the first row's
			// branch and sysDate.
			if (M.itis(submitNo, '0')) {
				System.out
					.println(" ===>>> dstemp.submitBranch : "
						+ dstemp.get("submitBranch"));
				submitNo =
					getXIDNo("subrange", dstemp.get("submitBranch"), submitDate);
			}
			String reference = dstemp.get("reference");
			String planCode = dstemp.get("planCode");

			// acAmount sums the current reference's amounts and acRec is that group's account-line
			// template; updateTrpctrl runs once per group and acts only on status N rows.
			acAmount = SMFunction.newcaseAcAmount();
			acRec = SMFunction.initAcRec(ac, dstemp.copy(), submitNo);
			this.updateTrpctrl(dstemp, trpctrl);
			do {
				// A group ends when the reference changes or when the previous next() found no
				// row; the end case reaches this test because the loop condition is always true.
				if ((dstemp.get("reference").compareTo(reference) != 0)
					|| !newTypeOfPolicyCode) {
					this.insertAcRec(
						ac,
						acRec,
						acAmount,
						0,
						premiumSize,
						planCode,
						submitBranch);
					// After the last row, deposit and tax from the summary record are posted with
					// plan code EJ and the loop is left.
					if (!newTypeOfPolicyCode) {
						this.insertAcRec(
							ac,
							acRec,
							summaryVoucher,
							premiumSize,
							acRecSize,
							"EJ",
							submitBranch);
						break;
					}
					// The new group starts from the current row, which is then processed below
					// like any other.
					acRec = SMFunction.initAcRec(ac, dstemp.copy(), submitNo);
					acAmount = SMFunction.initAcAmount(acAmount);
					reference = dstemp.get("reference");
					planCode = dstemp.get("planCode");
					this.updateTrpctrl(dstemp, trpctrl);
				}

				// Writing submitNo and paymentID back into the temp row lets the dsubmit copy
				// below carry them.
				dstemp.set("submitNo", submitNo);
				dstemp.set("paymentID", paymentID);
				newTypeOfPolicyCode = dstemp.update();
				if (!newTypeOfPolicyCode) {
					throw new AppException(
						"dstemp.update...." + dstemp.lastError());
				}

				acAmount = SMFunction.sumAcRec(dstemp.copy(), acAmount);

				// Every field named in dsubmit's layout is copied by name from the temp row, so
				// both layouts must share those names.
				String mulVal[] = dsubmit.layout().fieldName();

				for (int i = 0; i < mulVal.length; i++) {
					dsubmit.set(mulVal[i], dstemp.get(mulVal[i]));
				}

				newTypeOfPolicyCode = dsubmit.insert();
				if (!newTypeOfPolicyCode) {
					throw new AppException(
						"Submit:"
							+ BranchMsg.InsertFail
							+ ":dsubmit.."
							+ dsubmit.lastError());
				}
				// A discountpremium row is added only when the discount, after M.undot, is not all
				// zeros.
				if (!M.itis(M.undot(dstemp.get("discount")), '0')) {
					discount.set("typeOfPolicy", dstemp.get("typeOfPolicy"));
					discount.set("rpNo", dstemp.get("rpNo"));
					discount.set("payPeriod", dstemp.get("payPeriod"));
					discount.set("discount", dstemp.get("discount"));
					if (!discount.insert()) {
						throw new AppException(
							"Submit:"
								+ BranchMsg.InsertFail
								+ ":discountpremium.."
								+ discount.lastError());
					}
				}
				// Masters and receipts move forward only for non-N submits; N rows were handled by
				// updateTrpctrl.
				if (payStatus.charAt(0) != 'N') {
					this.updateMaster(dstemp, master);
					this.updateReceipt(dstemp, trpctrl);
				}
				newTypeOfPolicyCode = dstemp.next();
				// When the next row has another typeOfPolicy letter, the master and receipt files
				// are switched to match it, as at the start. Rows with status N keep trpctrl@receipt
				// and open no master.
				if (newTypeOfPolicyCode && payStatus.charAt(0) == 'N')
					typeOfPolicy = dstemp.get("typeOfPolicy");
				else if (newTypeOfPolicyCode
					&& (typeOfPolicy.charAt(0) != dstemp
						.get("typeOfPolicy")
						.charAt(0))) {
					// The old pair is closed before the new one is opened, so one master and one
					// receipt file are open at a time.
					master.close();
					trpctrl.close();
					typeOfPolicy = dstemp.get("typeOfPolicy");
					if (typeOfPolicy.charAt(0) == 'O') {
						master = CFile.opens("ordmast@mstpolicy");
						trpctrl = CFile.opens("orctrl@receipt");
					} else if (typeOfPolicy.charAt(0) == 'W') {
						master = CFile.opens("whlmast@mstpolicy");
						trpctrl = CFile.opens("wrctrl@receipt");
					} else {
						master = CFile.opens("indmast@mstpolicy");
						trpctrl = CFile.opens("irctrl@receipt");
					}
				}
			} while (true);
		}

		// master is null for status N submits or an empty temp file; a non-null dsubmit means the
		// other files were opened.
		if (master != null) {
			master.close();
		}
		if (dsubmit != null) {
			trpctrl.close();
			dsubmit.close();
			discount.close();
			ac.close();
		}
		dstemp.close();
	}

	public void updateMaster(Mrecord dstemp, Mrecord master) throws Exception {

		if (master.equal(dstemp.get("reference"))) {
			if (dstemp.get("originalStatus").charAt(0) == 'N'
				&& M.cmps(
					master.get("payPeriod"),
					dstemp.get("payPeriod").substring(
						0,
						master.get("payPeriod").length()))
					< 0) {
				master.set("payDate", dstemp.get("payDate"));
				master.set("payPeriod", dstemp.get("payPeriod"));
				master.set("rpNo", dstemp.get("rpNo"));
				if (dstemp.get("typeOfPolicy").charAt(0) != 'I') {
					master.set(
						"dueDate",
						Insure.nextDueDate(
							master.get("mode"),
							master.get("effectiveDate"),
							master.get("payPeriod")));
				}
				if (!master.update()) {
					throw new AppException(
						"Submit:"
							+ BranchMsg.UpdateFail
							+ ":policy master");
				}
			}
		} else {
			throw new AppException("Submit:" + BranchMsg.OrdNotFound);
		}
	}

	/**
	 * Scans every receipt-control row sharing the detail row's rpNo. Each row whose policyNo,
	 * payPeriod and originalStatus all match gets the payment date, status, submit number, grace
	 * and branch. It fails when the rpNo is absent or no row matched.
	 */
	public void updateReceipt(Mrecord dstemp, Mrecord trpctrl) throws Exception {
		boolean found = false;

		if (trpctrl.equal(dstemp.get("rpNo"))) {
			do {
				if ((dstemp.get("reference").compareTo(trpctrl.get("policyNo"))
					== 0)
					&& (trpctrl
						.get("payPeriod")
						.compareTo(dstemp.get("payPeriod"))
						== 0)
					&& (dstemp.get("originalStatus").charAt(0)
						== trpctrl.get("originalStatus").charAt(0))) {
					found = true;
					trpctrl.set("payDate", dstemp.get("payDate"));
					trpctrl.set("sysDate", dstemp.get("sysDate"));
					trpctrl.set("currentStatus", dstemp.get("currentStatus"));
					trpctrl.set("submitNo", dstemp.get("submitNo"));
					trpctrl.set("gracePeriod", dstemp.get("mgrace"));
					trpctrl.set("submitBranch", dstemp.get("submitBranch"));
					if (!trpctrl.update()) {
						throw new AppException(
							"Submit:"
								+ BranchMsg.UpdateFail
								+ ":receipt");
					}
				}
			} while (trpctrl.next()
				&& (trpctrl.get("rpNo").compareTo(dstemp.get("rpNo")) == 0));
		}
		if (!found) {
			throw new AppException(
				"Submit:" + BranchMsg.UpdateFail + ":receipt");
		}
	}

	/**
	 * newTypeOfPolicyCode here carries the policy-type string. One voucher row is written with
	 * updateStatus and recordStatus N and noPrinted 0; recoverSv sets recordStatus to C on cancel.
	 */
	public void insertSummaryVoucher(
		Record sumRec,
		String newTypeOfPolicyCode,
		String submitBranch,
		String forBranch,
		String submitDate,
		String submitNo,
		String payStatus)
		throws Exception {

		Mrecord m = null;
		boolean newTypeOfPolicyCode1 = false;

		m = CFile.opens("summaryvoucher" + "@cbranch");
		m.set("submitBranch", submitBranch);
		m.set("submitDate", submitDate);
		m.set("typeOfPolicy", newTypeOfPolicyCode);
		m.set("salesID", sumRec.get("ownerSalesID"));
		m.set("superSalesID", sumRec.get("superSalesID"));
		m.set("submitNo", submitNo);
		m.set("forBranch", forBranch);
		m.set("fyPremium", sumRec.get("fyPremium"));
		m.set("rwPremium", sumRec.get("rwPremium"));
		// commission and travel get a .00 suffix appended, while discountAmount is resized to 8
		// characters by M.setlen.
		m.set("commission", sumRec.get("commission") + ".00");
		m.set("travel", sumRec.get("travel") + ".00");
		m.set("discountAmount", M.setlen(sumRec.get("discountAmount"), 8));
		m.set("depositAmount", sumRec.get("depositAmount"));
		m.set("taxAmount", sumRec.get("taxAmount"));
		m.set("seizeAmount", sumRec.get("seizeAmount"));
		m.set("debtAmount", sumRec.get("debtAmount"));
		m.set("payStatus", payStatus);
		m.set("updateStatus", "N");
		m.set("recordStatus", "N");
		m.set("userID", userID);
		m.set("noPrinted", "0");
		m.set("reserve", " ");

		newTypeOfPolicyCode1 = m.insert();
		// The file is closed before the insert result is checked, so a failed insert does not
		// leave it open.
		m.close();
		if (!newTypeOfPolicyCode1) {
			throw new AppException(
				"Submit:" + BranchMsg.InsertFail + ":summaryvoucher file");
		}
	}

	/**
	 * Finds the voucher by submit number and stores reserve in noPrinted. A missing voucher throws
	 * the same message as a failed update, and the file is closed on each path first.
	 */
	public void updateSummaryVoucher(String submitNo, String reserve)
		throws Exception {
		Mrecord summaryvoucher = CFile.opens("summaryvoucher@cbranch");
		if (summaryvoucher.equal(submitNo)) {
			summaryvoucher.set("noPrinted", reserve);
			if (!summaryvoucher.update()) {
				summaryvoucher.close();
				throw new AppException(
					"Submit:"
						+ BranchMsg.UpdateFail
						+ ":summaryvoucher file.."
						+ submitNo);
			}
			summaryvoucher.close();
		} else {
			summaryvoucher.close();
			throw new AppException(
				"Submit:"
					+ BranchMsg.UpdateFail
					+ ":summaryvoucher file.."
					+ submitNo);
		}
	}

	/**
	 * Applies only to status N rows. Their receipt-control row, found by rpNo, must exist; it gets
	 * the current status, the temporary policy number as policyNo, this submit's number and the
	 * row's sysDate as statusDate.
	 */
	public void updateTrpctrl(Mrecord dstemp, Mrecord trpctrl)
		throws Exception {

		if (dstemp.get("payStatus").charAt(0) != 'N') {
			return;
		}
		if (!trpctrl.equal(dstemp.get("rpNo"))) {
			throw new AppException(
				"Submit:" + BranchMsg.InsertFail + ":Trpctrl file");
		}

		trpctrl.set("currentStatus", dstemp.get("currentStatus"));
		trpctrl.set("policyNo", dstemp.get("tempPolicyNo"));
		trpctrl.set("submitNo", submitNo);
		trpctrl.set("statusDate", dstemp.get("sysDate"));
		if (!trpctrl.update()) {
			throw new AppException(
				"Submit:" + BranchMsg.UpdateFail + ":Trpctrl file");
		}
	}

	/**
	 * Issues a number from a counter row keyed by branch and stores the following number back
	 * while the row is locked. Channel branches use the plain table, others a table suffixed with
	 * the first three branch characters. currentNo holds 12 characters: branch prefix (0-2),
	 * two-digit year (3-4) and a 7-character sequence (5-11).
	 */
	public String getXIDNo(String table, String branch, String date)
		throws Exception {

		// The year is characters 2 and 3 of the date, so a date whose characters 2 and 3 are 24
		// gives xyear 24.
		String xyear = date.substring(2, 4);
		String xyear1 = "";
		String xseq1 = "";
		String xyear2 = "";
		String xseq2 = "";
		String cbranch = "";
		Mrecord sbrange = null;

		if (Branch.isChannelBranch(branch.substring(0, 3))) {
			sbrange = CFile.opens(table + "@cbranch");
		} else {
			cbranch = branch.substring(0, 3);
			sbrange = CFile.opens(table + cbranch + "@cbranch");
		}
		// The lock spans the read and the increment, and it is released on every exit below,
		// failures included.
		sbrange.lock();
		if (sbrange.equal(branch)) {
			xyear1 = sbrange.get("currentNo").substring(3, 5);
			xseq1 = sbrange.get("currentNo").substring(5, 12);
		} else {
			sbrange.release();
			sbrange.close();
			throw new AppException(
				"Submit:"
					+ BranchMsg.GetEqualFail
					+ ":"
					+ table
					+ "A"
					+ branch
					+ "A");
		}
		// For the same or an earlier year, the current number is returned and its sequence
		// advanced: currentNo 012240000041 is returned, and 01224 plus 0000041 after M.inc and
		// M.setlen to 7 is stored.
		if (xyear.compareTo(xyear1) <= 0) {
			xyear2 = sbrange.get("currentNo");
			xseq2 = M.inc(xseq1);
			xseq2 = M.setlen(xseq2, 7);
			sbrange.set(
				"currentNo",
				branch.substring(0, 3) + xyear1 + xseq2);
		} else {
			// A later year restarts the sequence, returning number 1 and storing 2. Branch 012
			// with year 25 returns 012250000001, while a four-character branch such as 0123 puts Q
			// first in the sequence: 01225Q000001.
			if (branch.length() == 4) {
				sbrange.set(
					"currentNo",
					branch.substring(0, 3) + xyear + "Q000002");
				xyear2 = branch.substring(0, 3) + xyear + "Q000001";
			} else {
				sbrange.set(
					"currentNo",
					branch.substring(0, 3) + xyear + "0000002");
				xyear2 = branch.substring(0, 3) + xyear + "0000001";
			}
		}

		System.out.println(
			"SubmitFile......"
				+ xyear2
				+ " "
				+ sbrange.get("currentNo"));

		if (!sbrange.update()) {
			sbrange.release();
			sbrange.close();
			throw new AppException(
				"Submit:" + BranchMsg.UpdateFail + ":" + table);
		}
		sbrange.release();
		sbrange.close();

		return xyear2;
	}

	public void insertAcRec(
		Mrecord m,
		Record acR,
		Record sumRec,
		int index1,
		int index2,
		String planCode,
		String submitBranch)
		throws Exception {

		String amount[] =
			{
				"nbPremium",
				"fyPremium",
				"rwPremium",
				"fyDiscountAmount",
				"rwDiscountAmount",
				"commission",
				"travel",
				"depositAmount",
				"taxAmount" };
		// dcFlag[i] and acType[r][i] line up with amount[i]; slots 7 and 8 map to 701 and 702 in
		// every row.
		String dcFlag[] = { "C", "C", "C", "D", "D", "D", "D", "C", "C" };
		String acType[][] =
			new String[4][9];

			acType[0][0] = "301";
			acType[0][1] = "411";
			acType[0][2] = "418";
			acType[0][3] = "531";
			acType[0][4] = "532";
			acType[0][5] = "601";
			acType[0][6] = "604";
			acType[0][7] = "701";
			acType[0][8] = "702";		
						
			acType[1][0] = "302";
			acType[1][1] = "412";
			acType[1][2] = "419";
			acType[1][3] = "533";
			acType[1][4] = "534";
			acType[1][5] = "602";
			acType[1][6] = "605";
			acType[1][7] = "701";
			acType[1][8] = "702";				
			
			acType[2][0] = "303";
			acType[2][1] = "412";
			acType[2][2] = "422";
			acType[2][3] = "533";
			acType[2][4] = "534";
			acType[2][5] = "607";
			acType[2][6] = "605";
			acType[2][7] = "701";
			acType[2][8] = "702";			
			
			acType[3][0] = "302";
			acType[3][1] = "413";
			acType[3][2] = "420";
			acType[3][3] = "535";
			acType[3][4] = "536";
			acType[3][5] = "603";
			acType[3][6] = "606";
			acType[3][7] = "701";
			acType[3][8] = "702";			
					
		int acTypeIndex = 0;
		// paySeq is looked up once per call, on the first line written, and stays in acR for the
		// later lines of the same call.
		String paySeq = "0";
		for (int i = index1; i < index2; i++) {
			if (!M.itis(sumRec.get(amount[i]), '0')) {
				acR.set("branch", submitBranch);
				acR.set("dcFlag", dcFlag[i]);
				switch (acR.get("typeOfPolicy").charAt(0)) {

					case 'I':
					case 'X':
						acTypeIndex = 0;
						acR.set("acType", acType[acTypeIndex][i]);
						acR.set("typeOfPolicy", "I");
						break;
					case 'O':
					case 'Z':
						if (planCode.compareTo("TJ") == 0
							|| planCode.compareTo("TK") == 0
							|| planCode.compareTo("TL") == 0
							|| planCode.compareTo("TM") == 0
							|| planCode.compareTo("TN") == 0
							|| planCode.compareTo("TQ") == 0) {
							acTypeIndex = 2;
						} else {
							acTypeIndex = 1;
						}
						acR.set("acType", acType[acTypeIndex][i]);
						acR.set("typeOfPolicy", "O");
						break;
					case 'W':
					case 'Y':
						acTypeIndex = 3;
						acR.set("acType", acType[acTypeIndex][i]);
						acR.set("typeOfPolicy", "W");
						break;
				}
				if (M.itis(paySeq, '0')) {
					paySeq =
						this.getPaySeq(
							m,
							acR.get("branch"),
							acR.get("payDate"),
							acR.get("policyNo"),
							acR.get("acType"),
							acR.get("dcFlag"));
					acR.set("paySeq", paySeq);
				}
				// There are three formats: the two discount slots are resized to 14, shifted by
				// M.rshift and M.lshift and given two decimals by M.endot; commission and travel
				// get two decimals by M.endot; the rest get .00 appended. The discount slots are
				// rewritten inside sumRec itself.
				if (!(amount[i].compareTo("commission") == 0)&&!(amount[i].compareTo("travel") == 0)) {
					if ((amount[i].compareTo("fyDiscountAmount") == 0)||(amount[i].compareTo("rwDiscountAmount") == 0)){
						sumRec.set(amount[i], M.setlen(sumRec.get(amount[i]), 14));
						sumRec.set(amount[i], M.rshift(sumRec.get(amount[i]), 6, '0'));
						acR.set("amount", M.endot(M.lshift(sumRec.get(amount[i]).substring(2, 14), 2, '0'),2));
					} else {
						acR.set("amount", sumRec.get(amount[i]) + ".00");
					}
				}else {
					acR.set("amount", M.endot(sumRec.get(amount[i]), 2));
				}
				// acR is inserted as is, so fields not set here keep the values the caller placed
				// in the template.
				if (!m.insert(acR)) {
					throw new AppException(
						"Submit:"
							+ BranchMsg.InsertFail
							+ ":acyyyymmdd.."
							+ m.lastError());
				}
			}
		}
	}

	/**
	 * Returns the first sequence, counted from 1 with M.inc, whose full key with this branch,
	 * date, policy, account code and flag is not yet in m. If sequences 1 and 2 exist, the answer
	 * is 3. Each probe repositions m.
	 */
	public String getPaySeq(
		Mrecord m,
		String branch,
		String payDate,
		String policyNo,
		String acType,
		String dcFlag) {

		String ex = "1";
		if (m.equal(
			branch + payDate + policyNo + "1" + acType + dcFlag)) {
			do {
				ex = M.inc(ex);
			} while (m.equal(
				branch
					+ payDate
					+ policyNo
					+ ex
					+ acType
					+ dcFlag));
		}
		return ex;
	}

	/**
	 * This method is called at doSubmitFile
	 * This method will insert credit card or cheque records and update cheque information that associated with detail records.
	 * @param crChq credit card or cheque records that wait to insert into database
	 * @param submitType payment type code of the submit
	 */
	public void insertCrChq(Vector crChq, String submitType) throws Exception {

		System.out.println(" ------------ MMM insertCrChg --------- vc.size() "+crChq.size()+" "+submitType);
		if (crChq.size() == 0) {
			return; //Nothing to insert 'credit' and 'cheque' file
		}
		//--------------------- Insert credit card payments to credit file --------------------------
		if (SMFunction.isStringOK("7", submitType)) {
			// When SMFunction.isStringOK accepts submitType against 7, consecutive elements
			// sharing reference, approvedNo and printCRFee become one credit row with summed
			// amount, fee and VAT.
			Mrecord credit = CFile.opens("credit" + "@cbranch");

			/*
			 * Temporary record layout for credit card data
			 */
			String fieldName[] =
				{
					"sysDate",
					"approvedNo",
					"cardName",
					"cardType",
					"creditNo",
					"ownerName",
					"relation",
					"amount",
					"forBranch",
					"submitBranch",
					"cardForm",
					"printCRFee",
					"approveDate",
					"reference",
					"payPeriod",
					"feeAmount",
					"vatAmount",
					"rpNo",
					"userID" };
			int fieldLength[] =
				{ 8, 6, 6, 1, 20, 50, 1, 10, 3, 3, 1, 1, 8, 8, 6, 10, 10, 8, 7 };
			Rtemp temp = new Rtemp(fieldName, fieldLength);
			temp.copy();

			Record it = (Record) crChq.elementAt(0);

			temp.copy();
			// mt is the head element of the current group; its fields, not the latest element's,
			// fill the credit row.
			Record mt = it.copy();

			String amountSum = "0", headReference = it.get("reference"), headApprovedNo =
				it.get("approvedNo"), headPrintCRFee;
			headPrintCRFee = it.get("printCRFee");
			String feeSum = "0";
			String vatSum = "0";

			int j = 0;
			// Numbers are allocated from the head element's branch and sysDate only if not already
			// set.
			if (M.itis(submitNo, '0')) {
				submitNo =
					getXIDNo("subrange", mt.get("submitBranch"), mt.get("sysDate"));
			}
			if (M.itis(paymentID, '0')) {
				paymentID =
					getXIDNo("paymentid", mt.get("submitBranch"), mt.get("sysDate"));
			}
			// i runs one past the last index, and that extra pass only writes the final group. For
			// example, 100 and 50 under R1 followed by 30 under R2 write R1 with 150 when i
			// reaches 2, then R2 with 30 when i equals the size.
			int i = 0;
			do {
				// A credit row is written when the current element's reference, approvedNo or
				// printCRFee differs from those of the head element, or at the end. It carries
				// mt's fields and the sums collected since the previous write, without the current
				// element.
				if ((it.get("reference").compareTo(headReference) != 0)
					|| (it.get("approvedNo").compareTo(headApprovedNo) != 0)
					|| (it.get("printCRFee").compareTo(headPrintCRFee) != 0)
					|| (i == crChq.size())) { // Not equal

					Record crCheque = credit.copy();

					crCheque.set("branch", mt.get("submitBranch"));
					crCheque.set("sysDate", mt.get("sysDate"));
					crCheque.set("paymentID", paymentID);
					crCheque.set("reference", mt.get("reference"));
					crCheque.set("approvedNo", mt.get("approvedNo"));
					crCheque.set("cardName", mt.get("cardName"));
					crCheque.set("cardType", mt.get("cardType"));
					crCheque.set("creditNo", mt.get("creditNo"));
					crCheque.set("ownerName", mt.get("ownerName"));
					crCheque.set("relation", mt.get("relation"));
					// Sums are given two decimals by M.endot.
					crCheque.set("amount", M.endot(amountSum, 2));
					crCheque.set("rpNo", mt.get("rpNo"));
					crCheque.set("forBranch", mt.get("forBranch"));
					crCheque.set("submitBranch", mt.get("submitBranch"));
					crCheque.set("feeAmount", M.endot(feeSum, 2));
					crCheque.set("vatAmount", M.endot(vatSum, 2));
					crCheque.set("cardForm", mt.get("cardForm"));
					crCheque.set("payinDate", "00000000");
					crCheque.set("accountFlag", " ");
					crCheque.set("userID", mt.get("userID"));
					crCheque.set("submitNo", submitNo);
					crCheque.set("printCRFee", mt.get("printCRFee"));
					// requestDate copies sysDate from this same new row.
					crCheque.set("requestDate", crCheque.get("sysDate"));
					crCheque.set("approveDate", mt.get("approveDate"));
					crCheque.set("status", "N");
					crCheque.set("reserve", " ");

					boolean checkCredit = false;
					checkCredit = credit.insert(crCheque);
					if (!checkCredit) {
						throw new AppException(
							"SubmitFile(insertCrChq):"
								+ BranchMsg.InsertFail
								+ ":credit file");
					}
					// Link the approved favour cheque to this submit
					if (mt.get("approvedHQ").charAt(0) == 'Y') {
						updateFavourCheque(mt.get("reference"));
					}

					// Returning here ends insertCrChq, so the cheque section below is not reached
					// in this call.
					if (i == crChq.size()) {
						credit.close();
						return;
					}

					mt = it.copy();
					headReference = it.get("reference");
					headApprovedNo = it.get("approvedNo");
					headPrintCRFee = it.get("printCRFee");
					amountSum = "0";
					feeSum = "0";
					vatSum = "0";

				} // if

				// The current element is added after any write, so it counts toward the group it
				// starts.
				amountSum = M.addnum(it.get("amount"), amountSum);
				feeSum = M.addnum(it.get("feeAmount"), feeSum);
				vatSum = M.addnum(it.get("vatAmount"), vatSum);

				j++;
				// Once the last element is read, j stays at the size, so during the final pass it
				// still points at that element.
				if (j < crChq.size()) {
					temp.copy();
					it = (Record) crChq.elementAt(j);
				}
			} while (++i <= crChq.size());

		}

		//--------------------- Insert cheque to cheque file --------------------------
		if (SMFunction.isStringOK("23456", submitType)) {
			//Insert cheque detail into cheque file that relate with this submit
			checkNetFullCheque(crChq, submitType);

			// Each element becomes one cheque row. Types accepted with 23 have their limits
			// checked and charged first by checkNetFullCheque, which may itself allocate submitNo.
			Mrecord cheque = CFile.opens("cheque" + "@cbranch");
			boolean i = true;
			String zero = "0.00";
			Record it;
			// The same cheque buffer is refilled for each element, so every field is set again on
			// each pass.
			for (int index = 0; index < crChq.size(); index++) {
				it = (Record) crChq.elementAt(index);
				if (M.itis(submitNo, '0')) {
					submitNo =
						getXIDNo(
							"subrange",
							it.get("submitBranch"),
							it.get("submitSysDate"));
				}
				if (M.itis(paymentID, '0')) {
					paymentID =
						getXIDNo(
							"paymentid",
							it.get("submitBranch"),
							it.get("submitSysDate"));
				}

				cheque.set("branch", it.get("submitBranch"));
				cheque.set("paymentID", paymentID);
				cheque.set("bankCode", it.get("bankCode"));
				cheque.set("accountNo", it.get("accountNo"));
				cheque.set("chequeNo", it.get("chequeNo"));
				cheque.set("sysDate", it.get("sysDate"));
				cheque.set("chequeDate", it.get("chequeDate"));
				cheque.set("amount", it.get("chequeAmount"));
				// If a remaining balance is given and the payer flag is not 1, the new balance is
				// balanceAmount minus paidPremium; otherwise it is the cheque amount minus
				// paidPremium.
				if (M.cmps(it.get("balanceAmount"), zero) != 0
					&& it.get("payerFlag").charAt(0) != '1') { //ถ้า cheque เต็มวงเงิน
					cheque.set("balance", M.subnum(it.get("balanceAmount"), it.get("paidPremium")));
				}else {
					cheque.set("balance", M.subnum(cheque.get("amount"), it.get("paidPremium")));
				}
				cheque.set("branchName", it.get("branchName"));
				cheque.set("citizenID", it.get("citizenID"));
				cheque.set("payerFirstName", it.get("payerFirstName"));
				// New cheques get status X dated by submitSysDate, and linkDishonourCheque is
				// zero-filled.
				cheque.set("status", "X");
				cheque.set("statusDate", it.get("submitSysDate"));
				cheque.set("submitSysDate", it.get("submitSysDate"));
				cheque.set("payerFlag", it.get("payerFlag"));
				cheque.set("mprint", " ");
				cheque.set("accountFlag", " ");
				cheque.set("forBranch", it.get("forBranch"));
				cheque.set("submitBranch", it.get("submitBranch"));
				cheque.set("submitNo", submitNo);
				cheque.set("linkDishonourCheque", "000000000000");
				cheque.set("count", " ");
				cheque.set("confirmCheque", it.get("confirmCheque"));

				i = cheque.insert();
				if (!i) {
					throw new AppException(
						"Submit:" + BranchMsg.InsertFail + " :Cheque file");
				}
			} // for

			cheque.close();
		}

		return;
	}

	/**
	 * This method is called at insertCrChq
	 * This method will check the cheque limits and update the sales and agent cheque amounts.
	 * @param crChq cheque records of this submit
	 * @param submitType payment type code of the submit
	 */

	public void checkNetFullCheque(Vector crChq, String submitType)
		throws Exception {
		if (!SMFunction.isStringOK("23", submitType)) {
			return;
		}
		// Both files are closed in the finally block, whatever the loop throws.
		Mrecord agcheque = CFile.opens("agcheque" + "@cbranch");
		Mrecord salecheq = CFile.opens("salecheq" + "@cbranch");
		BlRteCheque chequeCheck = new BlRteCheque();
		ChequeProcedure cProc = new ChequeProcedure();
		Record it;
		boolean check = false;
		try {
		for (int i = 0; i < crChq.size(); i++) {
			it = (Record) crChq.elementAt(i);
			// Only elements whose balanceAmount is all zeros are checked and charged, and submitNo
			// may be allocated here first.
			if (M.itis(it.get("balanceAmount"), '0')) { //ถ้า cheque ยังไม่เต็มจำนวน
				if (M.itis(submitNo, '0')) {
					submitNo =
						getXIDNo(
							"subrange",
							it.get("submitBranch"),
							it.get("submitSysDate"));
				}
				// For payer flag 1, the authorized full amount must cover the cheque amount;
				// otherwise the submit stops before any lock is taken.
				if (it.get("payerFlag").charAt(0) == '1') {
					//salesman
					String chequeFullAmount =
						chequeCheck.authorizedSalesCheque(
							it.get("citizenID"),
							it.get("bankCode"),
							it.get("accountNo"),
							1);
					if (M.cmps(chequeFullAmount, it.get("chequeAmount")) < 0) {
						throw new AppException(
							"Submit:" + BranchMsg.OverChequeAmountLimit);
					}
					// salecheq is locked here and released on every exit from this branch.
					salecheq.lock();
					if (!salecheq.equal(it.get("citizenID"))) {
						salecheq.release();
						throw new AppException(
							"Submit:"
								+ BranchMsg.GetEqualFail
								+ " :salecheq file");
					}
					//update net amount
					check = false;
					// When the full amount exceeds netAmount, netAmount becomes 0.00, favour
					// becomes N, and after release the favour cheque is linked to this submit;
					// otherwise the cheque amount is subtracted. Example: full 50000 with net
					// 20000 takes the first path, while full 20000 with net 50000 and a cheque of
					// 5000 leaves 45000.
					if (M.cmps(chequeFullAmount, salecheq.get("netAmount"))
						> 0) { //favour
						check = true;
						salecheq.set("netAmount", "0.00");
						salecheq.set("favour", "N"); //favour
					} else {
						salecheq.set(
							"netAmount",
							M.subnum(
								salecheq.get("netAmount"),
								it.get("chequeAmount")));
					}
					//update file
					if (!salecheq.update()) {
						salecheq.release();
						throw new AppException(
							"Submit:"
								+ BranchMsg.UpdateFail
								+ " :salecheq file");
					}
					salecheq.release();
					if(check){
						updateFavourCheque(it.get("citizenID"));
					}
				} else if (it.get("payerFlag").charAt(0) == '2') {
					//agent
					BraSales sls = new BraSales();
					// The agent's structure ID from BraSales feeds both the used-amount query and
					// the last approved amount.
					sls.getByCitizenID(it.get("citizenID"));
					sls.getStruct();
					String usedAmount =
						chequeCheck.authorizedAgCheque(
							it.get("citizenID"),
							it.get("bankCode"),
							it.get("accountNo"),
							sls.getSnRec("strID"),
							sls.getSnNCode("strID"));
					String ls =
						cProc.getLastApprovedAmount(sls.getSnRec("strID"));
					// Example: used 30000 plus last approved 10000 gives 40000, which covers a
					// cheque of 40000 but not one of 40001.
					String total = M.addnum(usedAmount, ls);
					// For agents, the used amount plus the last approved amount is compared with
					// the cheque amount, which is then added to the agent's running amount while
					// the record is locked.
					if (M.cmps(total, it.get("chequeAmount")) < 0) {
						throw new AppException(
							"Submit:" + BranchMsg.OverChequeAmountLimit);
					}
					// agcheque is locked here and released on every exit from this branch, and its
					// amount grows by the cheque amount.
					agcheque.lock();
					if (!agcheque.equal(it.get("citizenID"))) {
						agcheque.release();
						throw new AppException(
							"Submit:"
								+ BranchMsg.GetEqualFail
								+ " :agcheque file");
					}
					//update file
					agcheque.set(
						"amount",
						M.addnum(agcheque.get("amount"), it.get("chequeAmount")));
					check = agcheque.update();
					if (!check) {
						agcheque.release();
						throw new AppException(
							"Submit:"
								+ BranchMsg.UpdateFail
								+ " :agcheque file");
					}
					agcheque.release();
				} // else if
			} // if
		} // for
		} finally {
			salecheq.close();
			agcheque.close();
		}
	}

	/**
	 * Links an approved favour cheque to the current submitNo. An ID shorter than 20 characters is
	 * padded with spaces to 20 and followed by the system date. The row that equalLess finds must
	 * have a trimmed reference equal to the ID, a zero-filled submitNo and favourStatus A, or the
	 * submit fails. The file is closed on both paths.
	 */
	public void updateFavourCheque(String strID) throws Exception {
		Mrecord favourChq = CFile.opens("favourcheque" + "@cbranch");
		String ref = "";

		if (strID.length() < 20) {
			ref = strID + M.clears(' ', 20 - strID.length());
		}

		if (favourChq.equalLess(ref + DateInfo.sysDate())
			&& favourChq.get("reference").trim().compareTo(strID.trim()) == 0
			&& M.itis(favourChq.get("submitNo"), '0')
			&& favourChq.get("favourStatus").charAt(0) == 'A'
			) {
			//update status
			favourChq.set("submitNo", submitNo);
			boolean ck = favourChq.update();
			if (!ck) {
				favourChq.close();
				throw new AppException(
					"Submit:" + BranchMsg.UpdateFail + " :favourcheque file");
			}
			favourChq.close();
		} else {
			favourChq.close();
			throw new AppException(
				"Submit:" + BranchMsg.UpdateFail + " :favourcheque file");
		}
	}

	/**
	 * Reverses a submit. Every dsubmit row carrying submitNo is copied to cdsubmit and deleted,
	 * then its receipt row, policy master, discount row and account lines are restored. Finally,
	 * every voucher row for the number is marked C.
	 */
	public void doCCSubmit(String submitNo, String submitDate)
		throws Exception {

		System.out.println("CCSubmit..Start");
		Mrecord dsubmit = null;
		Mrecord cdsubmit = null;
		Mrecord trpctrl = null;
		Mrecord master = null;
		Mrecord discount = null;
		Mrecord summaryvoucher = null;
		Mrecord ac = null;

		dsubmit = CFile.opens("dsubmit" + "@cbranch");

		// The row that great(submitNo) lands on must carry exactly this submitNo, or the cancel
		// fails before any change.
		if (!(dsubmit.great(submitNo)
			&& (dsubmit.get("submitNo").compareTo(submitNo) == 0))) {
				System.out.println("CCSubmit..Error");
			throw new AppException(
				"Submit:" + BranchMsg.GetEqualFail + ".." + "dsubmit");
		}
		System.out.println("CCSubmit..Start" + submitNo);
		// The first row's policy type picks one master and receipt pair for all rows; letters
		// other than I, O and W abort before any change.
		switch (dsubmit.get("typeOfPolicy").charAt(0)) {
			case 'I':
				master = CFile.opens("indmast" + "@mstpolicy");
				trpctrl = CFile.opens("irctrl" + "@receipt");
				break;
			case 'O':
				master = CFile.opens("ordmast" + "@mstpolicy");
				trpctrl = CFile.opens("orctrl" + "@receipt");
				break;
			case 'W':
				master = CFile.opens("whlmast" + "@mstpolicy");
				trpctrl = CFile.opens("wrctrl" + "@receipt");
				break;
			default:
				throw new AppException(
					"Submit:" + BranchMsg.UpdateFail + "..INvalid data");
		}

		discount = CFile.opens("discountpremium" + "@receipt");
		summaryvoucher = CFile.opens("summaryvoucher" + "@cbranch");
		ac = CFile.opens("ac" + submitDate + "@cbranch");
		cdsubmit = CFile.opens("cdsubmit" + "@cbranch");

		do {
			System.out.println("CCSubmit..dsubmit");
			// The row is archived to cdsubmit before it is deleted and before the restores that
			// read its values.
			if (!cdsubmit.insert(dsubmit.copy())) {
				throw new AppException(
					"Submit:" + BranchMsg.InsertFail + ".." + "cdsubmit");
			}
			dsubmit.delete();
			System.out.println("CCSubmit..recoverRp");
			// Restores run per row in this order: receipt, master, discount, account lines.
			recoverRp(
				trpctrl,
				dsubmit.get("rpNo"),
				dsubmit.get("reference"));
			System.out.println("CCSubmit..recoverMs");
			recoverMs(
				master,
				dsubmit.get("reference"),
				dsubmit.get("typeOfPolicy"),
				dsubmit.get("payPeriod"),
				dsubmit.get("mode"));

			System.out.println("CCSubmit..recoverDc");
			recoverDc(
				discount,
				dsubmit.get("typeOfPolicy"),
				dsubmit.get("rpNo"),
				dsubmit.get("payPeriod"));

			System.out.println("CCSubmit..recoverAc");
			recoverAc(
				ac,
				dsubmit.get("tempPolicyNo"),
				dsubmit.get("submitBranch"),
				dsubmit.get("sysDate"),
				submitNo);
		} while (dsubmit.next()
			&& (dsubmit.get("submitNo").compareTo(submitNo) == 0));
		System.out.println("CCSubmit..recoverSv");			
		// Voucher rows are marked only after all detail rows are processed.
		recoverSv(summaryvoucher, submitNo);

		System.out.println("CCSubmit..end");
		master.close();
		trpctrl.close();
		discount.close();
		summaryvoucher.close();
		ac.close();
		dsubmit.close();
		cdsubmit.close();
	}

	/**
	 * Deletes the discount row keyed by type, rpNo and pay period if one exists; a missing row is
	 * not an error.
	 */
	public void recoverDc(
		Mrecord discount,
		String typeOfPolicy,
		String rpNo,
		String payPeriod)
		throws Exception {

		if (discount.equal(typeOfPolicy + rpNo + payPeriod)) {
			if (!discount.delete()) {
				throw new AppException(
					"Submit:"
						+ BranchMsg.DeleteFail
						+ ".."
						+ "discountpremium");
			}
		}
	}

	/**
	 * Among rows with this rpNo, picks the first whose currentStatus is P, B or E and whose
	 * policyNo matches the start of reference over policyNo's length. It fails if the rpNo or such
	 * a row is missing.
	 */
	public void recoverRp(Mrecord trpctrl, String rpNo, String reference)
		throws Exception {

		String ptmp;
		boolean found = false;
		if (trpctrl.equal(rpNo)) {
			do {
				ptmp = trpctrl.get("currentStatus");
				if ((ptmp.charAt(0) == 'P'
					|| ptmp.charAt(0) == 'B'
					|| ptmp.charAt(0) == 'E')
					&& (M.match(
						trpctrl.get("policyNo").length(),
						trpctrl.get("policyNo"),
						0,
						reference,
						0))) {
					found = true;
					break;
				}
			} while (trpctrl.next()
				&& rpNo.compareTo(trpctrl.get("rpNo")) == 0);
			if (!found) {
				throw new AppException(
					"Submit:" + BranchMsg.GetEqualFail + ".." + "receipt");
			}
			// Rows not originally B return to unpaid: dates and submitNo zeroed, status restored
			// from originalStatus, and a * grace mark cleared. Originally B rows keep status B
			// with sysDate set back to payDate.
			if (trpctrl.get("originalStatus").charAt(0) != 'B') {
				trpctrl.set("payDate", "00000000");
				trpctrl.set("sysDate", "00000000");
				trpctrl.set(
					"currentStatus",
					trpctrl.get("originalStatus"));
				trpctrl.set("submitNo", "000000");
				if (trpctrl.get("gracePeriod").charAt(0) == '*') {
					trpctrl.set("gracePeriod", " ");
				}
			} else {
				trpctrl.set("sysDate", trpctrl.get("payDate"));
				trpctrl.set("currentStatus", "B");
			}
			if (!trpctrl.update()) {
				throw new AppException(
					"Submit:" + BranchMsg.UpdateFail + ".." + "receipt");
			}
		} else {
			throw new AppException(
				"Submit:"
					+ BranchMsg.GetEqualFail
					+ ".."
					+ "receipt(update Fail");
		}
	}

	/**
	 * Walks account lines from branch + sysDate + policyNo while 8 characters of payDate, 3 of
	 * branch and 8 of policyNo still match, deleting those whose submitNo matches on 12
	 * characters. Each delete first repositions with equal on the row's full key. This method
	 * throws nothing.
	 */
	public void recoverAc(
		Mrecord ac,
		String policyNo,
		String branch,
		String sysDate,
		String submitNo) {

		if (ac.great(branch + sysDate + policyNo)) {
			do {
				if (!(M.match(8, sysDate, 0, ac.get("payDate"), 0)
					&& M.match(3, branch, 0, ac.get("branch"), 0)
					&& M.match(8, policyNo, 0, ac.get("policyNo"), 0))) {
					break;
				}
				if (M.match(12, submitNo, 0, ac.get("submitNo"), 0)) {
					if (ac.equal(
						ac.get("branch")
							+ ac.get("payDate")
							+ ac.get("policyNo")
							+ ac.get("paySeq")
							+ ac.get("acType")
							+ ac.get("dcFlag"))) {
						ac.delete();
					}
				}
			} while (ac.next());
		}
	}

	/**
	 * Sets recordStatus C on every voucher row carrying sSubmitNo, starting where great lands; if
	 * the first row found differs, nothing changes and no error is raised.
	 */
	public void recoverSv(Mrecord summaryvoucher, String sSubmitNo)
		throws Exception {

		if (summaryvoucher.great(sSubmitNo)
			&& (sSubmitNo.compareTo(summaryvoucher.get("submitNo")) == 0)) {
			do {
				summaryvoucher.set("recordStatus", "C");
				if (!summaryvoucher.update()) {
					throw new AppException(
						"BlRteSSubmitFileA:"
							+ BranchMsg.UpdateFail
							+ ":"
							+ "summaryvoucher");
				}
			} while (summaryvoucher.next()
				&& sSubmitNo.compareTo(summaryvoucher.get("submitNo")) == 0);
		}
	}

	/**
	 * The master moves back only when its pay period is not later than the cancelled period;
	 * otherwise it is left unchanged. A missing master throws.
	 */
	public void recoverMs(
		Mrecord master,
		String reference,
		String typeOfPolicy,
		String payPeriod,
		String mode)
		throws Exception {

		String xpayperiod[];
		if (master.equal(reference)) {
			if (M.cmps(master.get("payPeriod"), payPeriod) <= 0) {
				if ((typeOfPolicy.charAt(0) == 'I')
					|| (typeOfPolicy.charAt(0) == 'X')) {
					xpayperiod =
						getLastPayPeriod(
							"0",
							master.get("policyNo"),
							typeOfPolicy,
							mode);
				} else {
					xpayperiod =
						getLastPayPeriod(
							master.get("mode"),
							master.get("policyNo"),
							typeOfPolicy,
							mode);
				}

				if (M.itis(xpayperiod[0], '0')) {
					System.out.println("xpayperiod..=0");
					if (M.cmps(payPeriod, master.get("payPeriod")) == 0) {
						if ((typeOfPolicy.charAt(0) == 'I')
							|| (typeOfPolicy.charAt(0) == 'X')) {
							master.set(
								"payPeriod",
								DateInfo.previousMonth(
									master.get("payPeriod")));
						} else {
							master.set(
								"payPeriod",
								Insure.prevPayPeriod(
									master.get("payPeriod"),
									master.get("mode")));
							master.set(
								"dueDate",
								Insure.nextDueDate(
									master.get("mode"),
									master.get("effectiveDate"),
									master.get("payPeriod")));
						}
						master.set("payDate", "00000000");
						master.set("rpNo", "00000000");
						if (!master.update()) {
							throw new AppException(
								"Submit:" + BranchMsg.UpdateFail + ":policy master");
						}
					}
				}

				else {
					System.out.println("xpayperiod..>0");
					// Otherwise the master takes the period, receipt number and payDate of the
					// last payment, and only O and Z types get a new dueDate.
					master.set("payPeriod", xpayperiod[0]);
					master.set("payDate", xpayperiod[2]);
					master.set("rpNo", xpayperiod[1]);
					if ((typeOfPolicy.charAt(0) == 'O')
						|| (typeOfPolicy.charAt(0) == 'Z')) {
						master.set(
							"dueDate",
							Insure.nextDueDate(
								master.get("mode"),
								master.get("effectiveDate"),
								master.get("payPeriod")));
					}
					if (!master.update()) {
						throw new AppException(
							"Submit:" + BranchMsg.UpdateFail + ":policy master");
					}
				}
					
			}
		} else {
			throw new AppException(
				"Submit:"
					+ M.stou(
						"\u00a1\u00d2\u00c3\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00ca\u00c1\u00ba\u00d9\u00c3\u00b3\u00ec : \u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00cf \u00e0\u00be\u00d7\u00e8\u00cd\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
		}
	}

	/**
	 * Asks the LastPayment service in blbranch, given typeOfPolicy and policyNo, and returns its
	 * array as recoverMs reads it: [0] pay period, [1] receipt number, [2] pay date. A non-zero
	 * status throws with the service value as the message.
	 */
	public String[] getLastPayPeriod(
		String mode,
		String policyNo,
		String typeOfPolicy,
		String effectiveDate)
		throws Exception {

		String in = null;
		String xlastPayPeriod[] = new String[3];
		String xpayPeriod;
		Result list = null;
		
		if ((typeOfPolicy.charAt(0) == 'I') || (typeOfPolicy.charAt(0) == 'X')) {
			xpayPeriod = "000000";
		} else {
			xpayPeriod = "0000";
		}
		xlastPayPeriod[0] = xpayPeriod;
		xlastPayPeriod[1] = "000000000000";
		xlastPayPeriod[2] = "00000000";

		list =
					PublicRte.getResult(
						"blbranch",
						"rte.bl.receipt.LastPayment",
						new String[] {typeOfPolicy, policyNo});
				if (list.status() != 0) {
					throw new Exception("Submit:" + (String) list.value());
				}

				xlastPayPeriod = (String[]) list.value();
		xpayPeriod = xlastPayPeriod[0];

		// A zero period is returned unchanged.
		if (M.itis(xpayPeriod, '0')) {
			return xlastPayPeriod;
		} else {
			if (!((typeOfPolicy.charAt(0) == 'I')
				|| (typeOfPolicy.charAt(0) == 'X'))) { //not individual
				in = effectiveDate;
				if (in != null) {
					if (in.charAt(0) != mode.charAt(0)) {
						in =
							Insure.yymmToyrpd(
								mode,
								Insure.calPremiumAge(in, xpayPeriod));
						if (!M.match(2, in, 2, "00", 0)) {
							xpayPeriod = in;
						}
					}
				}
			}
		}
		xlastPayPeriod[0] = xpayPeriod;
		return xlastPayPeriod;
	}
}
