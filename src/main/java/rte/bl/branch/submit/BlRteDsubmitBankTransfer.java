/*
 * Builds, for one supervising sales agent, a temporary file of deposit-submission rows that
 * qualify for commission. result() with op 1 stores the request values and runs
 * doTraditionalSubmitCommission. That method opens branch and receipt files into shared fields,
 * walks summaryvoucher@cbranch for the supervisor, passes each matching dsubmit row through
 * status, policy-master, due-date, receipt-request, movebenefit and payment checks, and copies the
 * rows that pass into dstemp, whose name result() returns. doUlSubmitCommission runs a similar
 * chain over universal-life files, but it writes nearly every examined row into dstemp with a
 * message and a Y or X flag through setDstemp. The helpers share state: checkMaster sets rp and
 * msrec, which getRpEffectiveDate and the renewal path then read, and checkPayMoney reads the nb
 * record the scan last positioned. doGetSalesInfo and attorneySearch separately gather a sales
 * record and attorney details into Vectors.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;

import java.util.Vector;

import layout.branch.Rdsagent;
import layout.branch.Rdsubmit;
import layout.branch.Rsalesubmit;
import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * paramOK checks the parameter array and result dispatches on its first element. File handles and
 * scan state live in fields, so they reflect whichever scan last ran on this instance.
 */
public class BlRteDsubmitBankTransfer extends Mrte {
	/**
	 * Temporary file that doTraditionalSubmitCommission builds with the Rdsubmit layout.
	 * Qualifying dsubmit rows are copied into it, setDstemp writes rows into it, and result()
	 * returns its name.
	 */
	TempMasicFile dstemp;
	/**
	 * Set by result() for op 1; submitDate, submitTime, branchCode and userID below are filled the
	 * same way.
	 */
	String salesID = "";
	String submitDate = "";
	String submitTime = "";
	String branchCode = "";
	String userID = "";
	/**
	 * result() declares locals with these four names, so depositCode, strID, depositNo and type
	 * keep their empty-string defaults.
	 */
	String depositCode = "";
	String strID = "";
	String depositNo = "";
	String type = "";
	/**
	 * Record handles opened by the scan methods. rp is never opened itself: checkMaster points it
	 * at irp, orp or wrp, and getRpEffectiveDate reads through it.
	 */
	Mrecord sv, sf, ds, rp, irp, orp, wrp, urp, trp, nb, nbrider, nbinsure, nbc, det, rprider, ac, cv;
	/**
	 * Policy master record decoded by checkMaster. The renewal path of the traditional scan reads
	 * its effectiveDate, so checkMaster must have filled it before that read.
	 */
	Record msrec = null;

	public boolean paramOK(Object param) {
		Object[] p = (Object[]) param;
		int op = ((Integer) p[0]).intValue();
		System.out.println("op : "+op);
		// Ops 1 and 2 both need a 12-element array: the op code plus eleven values. Any other op
		// fails validation. Op 2 passes here, but result() returns null for it.
		switch (op) {
			case 1 :
				return CheckParam.checkObjectArray(param, 12);
			case 2 :
				return CheckParam.checkObjectArray(param, 12);
		}
		return false;
	}
	//----------------------------------------------------------------------------
	public Object result(Object param) throws Exception {
		// Op 1 unpacks eleven strings in a fixed order, p[1] through p[11], and runs the
		// traditional scan. Any other op returns null.
		Object[] p = (Object[]) param;
		int op = ((Integer) p[0]).intValue();
		switch (op) {
			case 1 ://submit commission
				// salesID is kept in the field and is also passed on as the supervisor ID that the
				// scan filters rows by.
				salesID = (String) p[1];
				String depositCode = (String) p[2];
				String depositNo = (String) p[3];
				String strID = (String) p[4];
				String type = (String) p[5];
				String salesStatus = (String) p[6];
				String licenseNo = (String) p[7];
				submitDate = (String) p[8];
				submitTime = (String) p[9];
				branchCode = (String) p[10];
				userID = (String) p[11];
				doTraditionalSubmitCommission(salesID, depositCode, depositNo, strID, type, salesStatus, licenseNo, submitDate, submitTime, branchCode, userID);
				// The name is returned even when checkSalesPerson rejects the supervisor, because
				// dstemp is built before that check. In that case the file is empty.
				return dstemp.name();
			default :
				return null;
		}
	}
	//----------------------------------------------------------------------------

	public boolean checkSalesPerson(String supervisorSalesID, String depositCode, String depositNo) throws Exception {
		// Returns false when the supervisor's sale-submit record has salesStatus R or L, and true
		// otherwise. The BraSales lookup by deposit number only feeds the trace output and does
		// not change the answer.
		BraSales bs = new BraSales();
		bs.getByDepositNo(depositCode, depositNo);
		GetSaleSubmit getss = new GetSaleSubmit();
		byte[] ss = getss.getSaleSubmit(supervisorSalesID);
		Rsalesubmit rs = new Rsalesubmit();
		// When no sale-submit bytes come back, rs stays a fresh Rsalesubmit, and the salesStatus
		// tests below read that unfilled record.
		if (ss != null)
			rs.putBytes(ss);
		System.out.println(" Check Sales Person ... : " + supervisorSalesID);
		System.out.println(" licenseGracePeriod ... : " + rs.get("licenseGracePeriod"));
		System.out.println(" salesStatus .......... : " + rs.get("salesStatus"));
		System.out.println(" bs.salesID  .......... : " + bs.getSnRec("salesID"));
		System.out.println(" bs.status   .......... : " + bs.getSnRec("status"));
		if (rs.get("salesStatus").equals("R"))
			return false;
		if (rs.get("salesStatus").equals("L"))
			return false;
		return true;
	}
	//----------------------------------------------------------------------------
	public void updateRequestInfo(String type, String bcode,

		String reqno, String status )
		throws Exception {
		// Looks up requestinfo@cbranch by bcode followed directly by reqno, with no separator, and
		// stamps the new status and today's date. If no record matches, nothing is changed and no
		// error is raised.
		Mrecord requestInfo = CFile.
			opens("requestinfo@cbranch");

		if (requestInfo.equal(bcode + reqno)) {

			requestInfo.set("status", status );
			requestInfo.set("statusDate", DateInfo.sysDate ());
			requestInfo.update();

		}

	}
	//----------------------------------------------------------------------------
	public boolean isCanTransfer(String depositCode, String depositNo) throws Exception {
		// Refuses transfer when the BraSales status is R or L, or when M.cmps(licenseExpireDate,
		// DateInfo.sysDate()) is negative. Otherwise it allows the transfer.
		BraSales bs = new BraSales();
		bs.getByDepositNo(depositCode, depositNo);
		if (bs.getSnRec("status").equals("R") || bs.getSnRec("status").equals("L"))
			return false;
		if ((M.cmps(bs.getSnRec("licenseExpireDate"), DateInfo.sysDate())) < 0)
			return false;
		else
			return true;
	}

	//----------------------------------------------------------------------------
	public void doTraditionalSubmitCommission(String supervisorSalesID, String depositCode, String depositNo, String strID, String type, String salesStatus, String licenseNo, String submitDate, String submitTime, String branchCode, String userID)
		throws Exception {
		// Scans the dsubmit rows of every summary voucher for the supervisor and copies each row
		// that passes all checks into dstemp. The checks run in this order: row status filters,
		// new-case or renewal policy checks, the due-date window against a per-policy cursor, then
		// newrpaskfor, isOrphan and checkPayMoney. A failed check skips the row with continue and
		// leaves no record of the reason.
		System.out.println(" >>>> doTradition  <<< <");

		System.out.println("-----------------------------------------------------L1");
		System.out.println("-----------------------------------------------------L2-->" + branchCode);
		// These handles go into fields so helpers can use the same handles during the scan:
		// checkMaster picks among irp, orp and wrp, and checkPayMoney reads nb.
		sv = CFile.opens("summaryvoucher@cbranch");
		sf = CFile.opens("seizefund@cbranch");
		ds = CFile.opens("dsubmit@cbranch");
		irp = CFile.opens("irctrl@receipt");
		orp = CFile.opens("orctrl@receipt");
		wrp = CFile.opens("wrctrl@receipt");
		trp = CFile.opens("trpctrl@receipt");
		nb = CFile.opens("nbapplication@cbranch");
		nbrider = CFile.opens("nbrider@cbranch");
		nbinsure = CFile.opens("nbinsured@cbranch");
		rprider = CFile.opens("rprider@receipt");
		cv = CFile.opens("commissionover@cbranch");
		Rdsubmit rdsubmit = new Rdsubmit();
		// Each call creates a new temporary file in rptbranch with the Rdsubmit layout, so rows
		// from earlier calls are not carried over.
		dstemp = new TempMasicFile("rptbranch", rdsubmit.layout());
		String[] strFor = {
			"payStatus",
			"typeOfPolicy",
			"tempPolicyNo",
			"payPeriod" }
		;
		// Keyed on payStatus, typeOfPolicy, tempPolicyNo and payPeriod, in that order. buildTemp
		// runs after the key is set and before any insert.
		dstemp.keyField(true, true, strFor);
		dstemp.buildTemp();
		// branchCode is passed in the deposit-code position here. A rejected supervisor ends the
		// scan with dstemp built but empty.
		if (checkSalesPerson(supervisorSalesID, branchCode, depositNo) == false) {
			return;
		}

		CFile.opens("dsubmit@cbranch");
		// This local sv hides the field sv opened above. The loop and the close after it both use
		// the local handle.
		Mrecord sv = CFile.opens("summaryvoucher@cbranch");
		// Index 3 lets equal() position on vouchers by supervisor ID. The while test then stops at
		// the first voucher whose superSalesID differs.
		sv.start(3);
		boolean st = sv.equal(supervisorSalesID);

		while (st && sv.get("superSalesID").equals(supervisorSalesID)) {

			System.out.println("-------------->" + supervisorSalesID + " " + sv.get("salesID") + " " + sv.get("submitNo"));
			// These are reset for each voucher, so the due-date cursor and the last-policy
			// tracking never cross from one voucher to the next.
			int cnt = 0;
			String payper = "";
			String sumAlongRi = "000000000000";
			String lastRpNo = " ";
			String lastEffectiveDate = "00000000";
			String xperiodpay = "00";
			String saveDate = "00000000";
			String sq = "000";
			// xpayDate is today's date, and payDateCursor starts at it. The cursor returns to
			// today whenever tempPolicyNo changes.
			String xpayDate = DateInfo.sysDate();
			String payDateCursor = xpayDate;
			String xperiod = "00000000";

			// Cleared so a renewal row cannot reuse a master record or receipt handle chosen for a
			// row of an earlier voucher; checkMaster refills both.
			rp = null;
			msrec = null;
			int cntser = 0;
			System.out.println("------------" + sv.get("submitNo") + " ------------- ");
			// Walks dsubmit from the position ds.great gives for this voucher's submitNo and stops
			// at the first row with a different submitNo.
			for (boolean more = ds.great(sv.get("submitNo"));
				more && ds.get("submitNo").equals(sv.get("submitNo"));
				more = ds.next()) {

				// First gate. The row must belong to this supervisor, have currentStatus B, come
				// from a branch checkSubmitBranch accepts, have adjustStatus other than F, and
				// carry no deny code of B, # or N.
				if (supervisorSalesID.equals(ds.get("supervisorSalesID"))
					&& (ds.get("currentStatus").charAt(0) == 'B')
					&& checkSubmitBranch(ds.get("submitBranch"))
					&& ds.get("adjustStatus").charAt(0) != 'F'
					&& ds.get("denyPolicy").charAt(0) != 'B'
					&& !ds.get("denyPolicy").equals("#")
					&& !ds.get("denyPolicy").equals("N")) {

					System.out.println("Traditional -----L7" + ds.get("reference") + " " + ds.get("payPeriod") + " " + ds.get("currentStatus"));

					System.out.println("Con : difference branch : " + ds.get("submitBranch") + " " + branchCode);
					// Second gate. The row must come from the caller's branch or have a sysDate
					// different from today. denyPolicy must start with blank, O or F, adjustStatus
					// must not be C, and benefitType must not start with blank, X or Y. Example: a
					// row from another branch dated today fails this gate, while the same row
					// dated on another day passes this part.
					if (((ds.get("submitBranch").compareTo(branchCode) == 0)
						|| (ds.get("sysDate").compareTo(DateInfo.sysDate())
					!= 0))
						&& (ds.get("denyPolicy").charAt(0) == ' '
							|| ds.get("denyPolicy").charAt(0) == 'O'
							|| ds.get("denyPolicy").charAt(0) == 'F')
						&&
					ds.get("adjustStatus").charAt(0)
							!= 'C'
							&& ds.get("benefitType").charAt(0)
							!= ' '
							&& ds.get("benefitType").charAt(0)
							!= 'X'
							&& ds.get("benefitType").charAt(0)
							!= 'Y') {

						System.out.println("-----------------------------------------------------L9" + " : sumbitNO : " + ds.get("submitNo") + " " + ds.get("tempPolicyNo") + " " + ds.get("payStatus"));
						String effectiveDate;
						// New-business path. Every failed check below ends in continue, so the row
						// is dropped with no trace of the reason except the console output.
						if (ds.get("payStatus").charAt(0)
							== 'N') { //case new
							// Submit numbers that RteAECAgent.isTraineeSubmitNo reports as trainee
							// submits are left out.
							if (RteAECAgent.isTraineeSubmitNo(ds.get("submitNo")))
								continue;
							System.out.println(" ------- >> newcase 1 ");
							// nb must be positioned on the application for tempPolicyNo. Later
							// checks, including checkPayMoney, read nb's current record.
							if (!nb.equal(ds.get("tempPolicyNo")))
								continue;
							System.out.println(" ------- >> newcase 2 ");
							// If any dsubmit row for this policy has an rpNo beginning with ADJ,
							// the new case is dropped.
							if (isADJNewCase(ds.get("tempPolicyNo")))
								continue;
							System.out.println(" ------- >> newcase 3 " + nb.get("tempPolicyNo"));
							System.out.println(" ------- >> newcase 3.1 " + nb.get("submitType"));
							System.out.println(" ------- >> newcase 3.2 " + ds.get("adjustStatus"));
							System.out.println(" ------- >> newcase 3.3 " + nb.get("policyNo"));
							// Skips the row in two cases. First, when the application's policyNo
							// passes M.itis with '0' or trims to empty. Second, when submitType is
							// B or b, policyNo passes M.itis with ' ' or '0', and adjustStatus is
							// anything other than F.
							if ((M.itis(nb.get("policyNo"), '0')
								|| nb.get("policyNo").trim().length()
									== 0)
								|| (((nb.get("submitType").charAt(0)
									== 'B')
									|| (nb.get("submitType").charAt(0)
										== 'b'))
									&& (M.itis(nb.get("policyNo"), ' ') || M.itis(nb.get("policyNo"), '0'))
									&& !ds.get("adjustStatus").equals("F"))) {
								continue;
							}

							System.out.println(" ------- >> newcase 4 ");
							// Applications with status R are dropped.
							if (nb.get("applicationStatus").charAt(0) == 'R')
								continue;
							System.out.println(" CAN :" + cando(nb.get("tempPolicyNo"), ds.get("saleBenefit"), ds.get("benefitType"), nb.get("policyDate")));
							// cando limits large C-type benefits by delivery timing. It is called
							// twice here, once for the trace line and once for the decision, and
							// each call opens commissionover.
							if (cando(nb.get("tempPolicyNo"), ds.get("saleBenefit"), ds.get("benefitType"), nb.get("policyDate")) == false)
								continue;
							System.out.println(" ------- >> newcase 5 ");
							if (ds.get("adjustStatus").charAt(0)
								== 'F')
								continue;
							System.out.println(" ------- >> newcase 7 ");
							// The insured record must exist. nbinsure stays on it, and the
							// effective-date choice further down looks it up again.
							if (!nbinsure.equal(nb.get("tempPolicyNo")))
								continue;
							nbinsure.get("age");
							effectiveDate = nb.get("effectiveDate");
							// Copies the application's mode onto the in-memory ds row. getDueDate
							// below and the row inserted into dstemp both use this mode. Nothing
							// in this method calls ds.update.
							ds.set("mode", nb.get("mode"));
							System.out.println(" ------- >> newcase  8 " + nb.get("policyNo"));
							// Applies only when an issued policy number exists. Submit type P is
							// then dropped, and the policy master must pass checkMaster, which
							// also sets rp and msrec.
							if (((nb.get("policyNo").length() > 0)
								&& !M.itis(nb.get("policyNo"), '0'))
								&& !M.itis(nb.get("policyNo"), ' ')) {
								System.out.println(" ---------------- >>> 9 ");
								if (nb.get("submitType").charAt(0) == 'P')
									continue;
								System.out.println(" ---------------- >>> 10 " + nb.get("policyNo") + " " + ds.get("typeOfPolicy"));
								if (checkMaster(ds.get("typeOfPolicy"), nb.get("policyNo")) == false)
									continue;
							}
						} else { //case renew
							// Renewal path. checkMaster runs first and sets rp and msrec; if it
							// fails, || short-circuits and the AEC test is not made. Policies that
							// RteAECPolicy reports as AEC are skipped.
							if (checkMaster(ds.get("typeOfPolicy"), ds.get("tempPolicyNo")) == false
								|| new RteAECPolicy(ds.get("tempPolicyNo")).isAECPolicy(ds.get("tempPolicyNo")))
								continue;
							// Takes the receipt record's effectiveDate when that record, found by
							// reference, payPeriod and rpNo, has status B or P. Otherwise it falls
							// back to the master's effectiveDate.
							effectiveDate = getRpEffectiveDate(rp, ds.copy(), msrec.get("effectiveDate"));
							// An effective date passing M.itis with '0' means neither source gave
							// a date, so the row is dropped.
							if (M.itis(effectiveDate, '0'))
								continue;
						}
						String payFullyDate = "00000000";
						String nsavedDate = "00000000";
						String eDate = "00000000";
						String dueDate;
						String reachDate;

						// Applies to rows whose sysDate is at or before the fixed cutoff string
						// and whose plan PlanType.isPlan2YearComms accepts. For these, payDate
						// plus 00020000 through M.addnum becomes both the due and the reach date,
						// and payDate becomes the effective date.
						if (M.cmps(ds.get("sysDate"), "25511231") <= 0
							&& PlanType.isPlan2YearComms(ds.get("planCode"))) {
							dueDate = M.addnum(ds.get("payDate"), "00020000", 0);
							reachDate = dueDate;
							effectiveDate = ds.get("payDate");
						} else {
							// Otherwise reachDate starts at payDate and is raised to dueDate when
							// dueDate sorts later, so it ends as the later of the two.
							reachDate = ds.get("payDate");
							// New case: effectiveDate is the application's date when nbinsure
							// still finds the insured, and payDate otherwise. Individual ('I')
							// policies, and any payPeriod not starting with 01, take getDueDate;
							// the first period of other policy types is due on payDate.
							if (ds.get("payStatus").charAt(0) == 'N') {
								if (nbinsure.equal(nb.get("tempPolicyNo")))
									effectiveDate = nb.get("effectiveDate");
								else
									effectiveDate = ds.get("payDate");
								if (ds.get("typeOfPolicy").charAt(0) == 'I' || !M.match(2, ds.get("payPeriod"), 0, "01", 0))
									dueDate = getDueDate(ds.get("typeOfPolicy"), ds.get("mode"), effectiveDate, ds.get("payPeriod"));
								else
									dueDate = ds.get("payDate");
							} else {
								// Renewal: a payPeriod starting with 01 is due on the effective
								// date, and later periods go through getDueDate.
								if (M.match(2, ds.get("payPeriod"), 0, "01", 0))
									dueDate = effectiveDate;
								else
									dueDate = getDueDate(ds.get("typeOfPolicy"), ds.get("mode"), effectiveDate, ds.get("payPeriod"));
							}
							if (M.cmps(reachDate, dueDate) < 0)
								reachDate = dueDate;
						}
						// When tempPolicyNo changes, the cursor and lastEffectiveDate go back to
						// their start values, so each policy's periods are judged from today.
						if (lastRpNo.compareTo(ds.get("tempPolicyNo"))
							!= 0) {
							payDateCursor = xpayDate;
							lastEffectiveDate = "00000000";
							lastRpNo = ds.get("tempPolicyNo");
						}

						if (ds.get("typeOfPolicy").charAt(0) != 'I') {
						}
						int flag2 = 0;
						System.out.println("  DueDate : " + dueDate + " " + payDateCursor);
						// Rows whose due date sorts after the cursor fall through without being
						// inserted. Only due dates on or before the cursor go on.
						if (M.cmps(dueDate, payDateCursor) <= 0) {
							// Due date strictly before the cursor. The gap from reachDate to the
							// cursor, as given by DateInfo.calyymmdd, is tested against 020000,
							// and the row is dropped when M.cmps is positive.
							if (dueDate.compareTo(payDateCursor) < 0) {
								String timeDiff = DateInfo.calyymmdd(reachDate, payDateCursor);
								System.out.println(" ------------ >>> reachDate :" + timeDiff + "-" + reachDate);
								if (M.cmps(timeDiff, "020000") > 0)
									continue;
								System.out.println("-----------------------------------------------------L20");
								// While lastEffectiveDate still holds its reset value, the gap is
								// recomputed from the cursor to dueDate. Non-two-year plans are
								// dropped above 000200, while two-year plans set flag2 instead.
								if (M.itis(lastEffectiveDate, '0')) {
									timeDiff = DateInfo.calyymmdd(payDateCursor, dueDate);
									if (!PlanType.isPlan2YearComms(ds.get("planCode"))) {
										if (M.cmps(timeDiff, "000200") > 0)
											continue;
									} else
										flag2 = 1;
								}
								// Last test for earlier due dates: drops the row when the latest
								// timeDiff compares above 000000, or when dueDate sorts before
								// lastEffectiveDate.
								if (M.cmps(timeDiff, "000000") > 0 || M.cmps(dueDate, lastEffectiveDate) < 0)
									continue;
							}
							// For modes other than 1 with no lastEffectiveDate yet, flag2 sets
							// lastEffectiveDate to the due date of period M.inc(first two
							// characters of payPeriod) followed by 01. Mode 1 rows, and rows that
							// already have a lastEffectiveDate, are dropped when payDate is more
							// than 020000 from today and adjustStatus is not F.
							if (ds.get("mode").charAt(0) != '1' && M.itis(lastEffectiveDate, '0')) {
								if (flag2 != 0)
									lastEffectiveDate = getDueDate(ds.get("typeOfPolicy"), ds.get("mode"), effectiveDate,
										M.inc(ds.get("payPeriod").substring(0, 2)) + "01");
							} else if (M.cmps(
									 DateInfo.calyymmdd(ds.get("payDate"), xpayDate),
									 "020000")
								> 0
								&& ds.get("adjustStatus").charAt(0)
								!= 'F') {
								int overdueFlag = 1;
								continue;
							}
							// Last three gates: no matching newrpaskfor entry, no movebenefit
							// record, and checkPayMoney accepting the payment. Only then is the
							// row inserted into dstemp.
							if (!newrpaskfor(ds)) {
								if (!isOrphan(ds)) {
									if (checkPayMoney(ds)) {
										System.out.println("Agentxxxxxxxxx...." + ds.get("reference") + " " + ds.get("payPeriod") + " " + ds.get("filler") + " " + ds.get("adjustStatus"));
										// The insert result is only printed, so a row that dstemp
										// refuses is not reported to the caller.
										boolean sd = dstemp.insert(ds.copy());
										System.out.println(" insert :" + sd);
									}
								}
							}
						}
					}
				}
			}
			// Moves to the next voucher; the while test then checks its superSalesID.
			st = sv.next();
		}
		// Closes the local voucher handle and the files opened above. dstemp stays open so
		// result() can return its name.
		sv.close();

		sf.close();
		ds.close();
		irp.close();
		orp.close();
		wrp.close();
		nb.close();
		nbrider.close();
		nbinsure.close();
		cv.close();
		rprider.close();


	}

	/**
	 * Set to true by setDstemp once any row is written through it. Nothing in this class sets it
	 * back to false.
	 */
	boolean value = false;
	/**
	 * Fills dstemp's record from the given values and inserts one row. The flag is stored as
	 * given; the universal-life scan passes Y or X. dstemp must already be built.
	 */
	public void setDstemp(String policyNo, String payPeriod, String rpNo,
		String saleBenefit, String message, String submitNo, String typeOfPolicy,
		String benefitType, String flag) throws Exception {
		value = true;
		System.out.println("1111111111111111111111111111111111111");
		dstemp.set("policyNo", policyNo);
		System.out.println("222222222222222222222222222222222");
		dstemp.set("payPeriod", payPeriod);
		System.out.println("33333333333333333333333333333333");
		dstemp.set("rpNo", rpNo);
		System.out.println("444444444444444444444444444444444");
		dstemp.set("saleBenefit", saleBenefit);
		System.out.println("5555555555555555555555555555555");
		dstemp.set("message", message);
		System.out.println("66666666666666666666666666666");
		dstemp.set("typeOfPolicy", typeOfPolicy);
		System.out.println("7777777777777777777777777777777777777");
		dstemp.set("submitNo", submitNo);
		System.out.println("8888888888888888888888888888888888");
		dstemp.set("benefitType", benefitType);
		dstemp.set("flag", flag);
		dstemp.insert();
	}

	//-------------------------------------------------------------------------------	  
	public String getRpEffectiveDate(Mrecord rp, Record r1, String effectiveDate) throws Exception {
		// Looks up the receipt-control record on index 1, keyed by the trimmed reference,
		// payPeriod and rpNo joined together. Returns its effectiveDate when its currentStatus is
		// B or P, and the given effectiveDate otherwise. rp must not be null.
		String rpeffectiveDate = "00000000";
		rp.start(1);
		if (rp.equal(r1.get("reference").trim() + r1.get("payPeriod") + r1.get("rpNo")) && (rp.get("currentStatus").charAt(0) == 'B' || rp.get("currentStatus").charAt(0) == 'P')) {
			System.out.println("xrctrl......");
			rpeffectiveDate = rp.get("effectiveDate");
		} else {
			System.out.println("xrctrl+yyyy.....Start.");
			rpeffectiveDate = effectiveDate;
		}
		// Switches the shared handle back to index 0 so later users of rp get the default index.
		rp.start(0);
		return rpeffectiveDate;
	}
	//------------------------------------------------------------------------------
	public boolean cando(String policyNo, String saleBenefit, String benefitType, String policyDate) throws Exception {
		// Only C-type benefits whose saleBenefit compares above 100000 under M.cmps are
		// restricted. They need a commissionover record whose deliverPolicyDate does not pass
		// M.itis with '0', is on or after policyDate, and is at least 15 days old by
		// DateInfo.nextDay. Any other benefit returns true at once. This method opens its own
		// handle and does not use the field cv.
		System.out.println(" cando :" + policyNo + " :" + benefitType + ":" + saleBenefit);
		Mrecord cmo = CFile.opens("commissionover@cbranch");
		String deliverAgentDate;
		if ((benefitType.charAt(0) == 'C') && (M.cmps(saleBenefit, "100000") > 0)) {
			if (cmo.equal(policyNo) && !M.itis(cmo.get("deliverPolicyDate"), '0')) {
				deliverAgentDate = DateInfo.nextDay(cmo.get("deliverPolicyDate"), 15);
				System.out.println(" comover :" + policyNo + " " + saleBenefit + " " + deliverAgentDate);
				System.out.println(" con : " + (((M.cmps(cmo.get("deliverPolicyDate"), policyDate)) >= 0) && ((M.cmps(deliverAgentDate, DateInfo.sysDate())) <= 0)));
				if (((M.cmps(cmo.get("deliverPolicyDate"), policyDate)) >= 0) && ((M.cmps(deliverAgentDate, DateInfo.sysDate())) <= 0)) {
					return true;
				} else
					return false;
			} else
				return false;
		} else
			return true;
	}
	//-------------------------------------------
	public boolean checkMaster(String typeOfPolicy, String policyNo) throws Exception {
		Result rs = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterByPolicyNo", 
			new String[] { typeOfPolicy, policyNo });
		System.out.println(" -------- >>> rs.status() : " + rs.status() + ": " + policyNo);
		if (rs.status() != 0)
			return false;
		// Cleared so msrec is set only by the case chosen below.
		msrec = null;
		switch (typeOfPolicy.charAt(0)) {
			case 'I' :
			case 'X' :
				rp = irp;
				msrec = new Rindmast().copy();
				break;
			case 'O' :
			case 'Z' :

				rp = orp;
				msrec = new Rordmast().copy();
				break;
			case 'W' :
			case 'Y' :
				rp = wrp;
				msrec = new Rwhlmast().copy();
				break;

		}
		msrec.putBytes((byte[]) (((Vector) rs.value()).elementAt(0)));
		// policyStatus1 codes X, *, W and # give false. rp and msrec keep the values just
		// assigned.
		if ((msrec.get("policyStatus1").charAt(0) == 'X')
			|| (msrec.get("policyStatus1").charAt(0) == '*')
			|| (msrec.get("policyStatus1").charAt(0) == 'W')
			|| (msrec.get("policyStatus1").charAt(0) == '#'))
			return false;
		return true;
	}

	//-------------------------------------------
	public boolean checkPayMoney(Mrecord ds) throws Exception {
		// Maps paymentType to a code with SMFunction.payByNtoC and decides on its first character.
		// For codes 7 and C, new business (payStatus exactly N) and PA plans with benefit C are
		// refused; other rows pass only once today reaches the third DateInfo.nextWorkDay after
		// payDate. For code Q, new business is refused, and other rows need an honoured cheque and
		// fullClear. Any other code returns true.
		boolean result = true;
		String sysDate = DateInfo.sysDate();
		String c = SMFunction.payByNtoC(ds.get("paymentType"));
		System.out.println(ds.get("tempPolicyNo") + "  checkPayMoney : " + ds.get("paymentType") + " ds.payStatus : " + ds.get("payStatus"));
		System.out.println(" c ::: " + c);
		switch (c.charAt(0)) {
			case '7' :
				System.out.println(" d----- >>> eeee : " + c);
				if (ds.get("payStatus").equals("N"))
					result = false;
				else if (PlanType.isPAPlan(ds.get("planCode")) && ds.get("benefitType").equals("C"))
					result = false;
				else
					result = sysDate.compareTo(DateInfo.nextWorkDay(ds.get("payDate"), 3)) >= 0;
				break;
			case 'C' :
				if (ds.get("payStatus").equals("N"))
					result = false;
				else if (PlanType.isPAPlan(ds.get("planCode")) && ds.get("benefitType").equals("C"))
					result = false;
				else
					result = sysDate.compareTo(DateInfo.nextWorkDay(ds.get("payDate"), 3)) >= 0;
				break;
			case 'Q' :
				if (ds.get("payStatus").equals("N"))
					result = false;
				else
					result =
						new ChequeProcedure()
							.isChequeHonour(ds.get("submitBranch"), ds.get("paymentID"))
							&&
							fullClear(ds.get("payStatus"), ds.get("paymentID"), nb.get("policyNo"));
				break;
		}
		System.out.println(" result.checkPayMoney : ds.tempPolicyNo " + ds.get("tempPolicyNo") + "  " + result);
		return result;
	}

	//-------------------------------------------
	public boolean fullClear(String payStatus, String paymentID, String policyNo)
		throws Exception {
		// Payments that are not new business clear at once. For new ones, great() positions
		// clearcheque@cbranch and its paymentID must match exactly. The method returns false only
		// when that match exists and policyNo passes M.itis with ' '; every other combination
		// returns true.
		if (payStatus.charAt(0) != 'N')
			return true;
		Mrecord cc = CFile.opens("clearcheque@cbranch");
		boolean isFullClear;
		if (cc.great(paymentID))
			isFullClear = (paymentID.compareTo(cc.get("paymentID")) == 0);
		else
			isFullClear = false;
		cc.close();
		if ((M.itis(policyNo, ' ') && isFullClear))
			return false;
		else
			return true;
	}

	//--------------------------------------------------------------------
	public String getDueDate(String typeOfPolicy, String mode,
		String effectiveDate,
		String payPeriod) {
		// Individual ('I') policies take payPeriod with 01 appended; for example, payPeriod 0203
		// gives 020301. Other types pass mode, effective date and period to Insure.dueDate.
		String dueDate;
		if (typeOfPolicy.charAt(0) == 'I')
			dueDate = payPeriod + "01";
		else
			dueDate = Insure.dueDate(mode, effectiveDate, payPeriod);
		return dueDate;
	}
	//----------------------------------------------------------------------
	public boolean isSalesOK(String salesID) throws Exception {
		// Returns false only when the status from SalesDirect.getStatusBySalesID starts with R. A
		// lookup failure is rethrown as a plain Exception that carries only the message. An empty
		// status string makes charAt(0) throw.
		String salesStatus = "R";
		try {
			salesStatus = SalesDirect.getStatusBySalesID(salesID);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		if (salesStatus.charAt(0) == 'R')
			return false;
		else
			return true;
	}
	/**
	 * Returns a three-element Vector. The first element is the sales record bytes. The next two
	 * are the attorney details from attorneySearch and the attorney's own sale-submit bytes, or
	 * two empty Vectors when citizenID is empty or passes M.itis with '0'.
	 */
	public Vector doGetSalesInfo(String depositCode, String depositNo, String citizenID)
		throws Exception {
		System.out.println("doGetSalesInfo..Start.");
		Vector result = new Vector();
		Rsalesubmit rs = null;
		Record r = null;
		GetSaleSubmit getss = new GetSaleSubmit();
		BraSales db = new BraSales();
		db.getByDepositNo(depositCode, depositNo);
		byte[] b = null;
		// Status N takes the stored sale-submit record and throws AppException if there is none.
		// Any other status builds an Rsalesubmit from BraSales fields, with fixed filler text in
		// the code and name fields.
		if (db.getSnRec("status").charAt(0) == 'N') {
			b = getss.getSaleSubmitByDepositNo(depositCode, depositNo);
			if (b == null)
				throw new AppException(
					"BlRteSubmitCommission:" + BranchMsg.InvalidSalesStruct);
		} else {
			r = new Rsalesubmit().copy();
			r.set("salesID", db.getSnRec("salesID"));
			r.set("depositNo", db.getSnRec("depositNo"));
			r.set("aName",
				db.getSnRec("firstName") + " " + db.getSnRec("lastName"));
			r.set("depositCode", "N");
			r.set("lCode", "xxxxx");
			r.set("hCode", "xxxxx");
			r.set("gCode", "xxxxxxxx");
			r.set("dCode", "xxxxxxxxxx");
			r.set("dName", "xxxxx");
			r.set("bDepositNo", db.getSnRec("depositNo"));
			r.set("bGenID", db.getSnRec("salesID"));
			r.set("uName", "xxxxx");
			r.set("salesStatus", db.getSnRec("status"));
			r.set("citizenID", db.getSnRec("citizenID"));
			r.set("rName", "xxxxx");
			r.set("personID", db.getSnRec("personID"));
			r.set("strID", db.getSnRec("strID"));
			r.set("licenseGracePeriod", " ");
			// A licenseNo passing M.itis with '0' or ' ' sets status M. An expired licence gives
			// grace flag L while DateInfo.nextDay(expiry, 60) is still on or after today, and
			// status L after that. Example: a licence that expired 10 days ago is 50 days short of
			// the limit, so the grace flag is set; one that expired 70 days ago gets status L.
			if (M.itis(db.getSnRec("licenseNo"), '0')
				|| M.itis(db.getSnRec("licenseNo"), ' ')) {
				r.set("salesStatus", "M");
			} else if (
				(M.cmps(db.getSnRec("licenseExpireDate"), DateInfo.sysDate()))
					< 0) {
				if ((M.cmps(
					DateInfo.nextDay(db.getSnRec("licenseExpireDate"), 60),
					DateInfo.sysDate()))
					>= 0) { //within 60 days after expire date
					r.set("licenseGracePeriod", "L");
				} else
					r.set("salesStatus", "L");

			}
			b = r.getBytes();
		}
		// The sales bytes always come first, whichever branch produced them.
		result.addElement(b);
		rs = new Rsalesubmit();
		rs.putBytes(b);
		if (!((citizenID.length() == 0) || M.itis(citizenID, '0'))) { //get attorney information
			Vector attorney = null;
			String attorneyName = "";
			// The attorney's own sale-submit record only supplies aName. When none is found, the
			// name passed to attorneySearch is empty and the third element is null.
			b = getss.getSaleSubmitByCitizenID(citizenID);
			Rsalesubmit toRs = new Rsalesubmit();
			if (b != null) {
				toRs.putBytes(b);
				attorneyName = toRs.get("aName");
			}
			attorney =
				attorneySearch(citizenID, rs.get("salesID"), attorneyName);
			result.addElement(attorney);
			result.addElement(b);

		} else {
			result.addElement(new Vector());
			result.addElement(new Vector());
		}
		return result;
	}
	//----------------------------------------------------------------------------------------------------------
	public Vector attorneySearch(String citizenID, String salesID, String attorneyName)
		throws Exception {
		// Returns typeOfAttorney, the benefit codes, a name and startDate for the attorney rows of
		// citizenID that belong to salesID. An empty citizenID, or one passing M.itis with '0',
		// returns an empty Vector. Rows are read on index 1 from equalGreat(citizenID) for as long
		// as attorneyCitizenID matches.
		Vector result = new Vector();
		if ((citizenID.length() == 0) || M.itis(citizenID, '0'))
			return result;
		String what = "";
		Mrecord attorney = CFile.opens("attorney@cbranch");
		attorney.start(1);

		int wtimes = 0;
		int n = 0;
		String typeOfAttorney = " ";
		String startDate = "00000000";
		System.out.println("typeOfAttorney......." + citizenID + " " + salesID);
		boolean st = attorney.equalGreat(citizenID);
		while (st && attorney.get("attorneyCitizenID").compareTo(citizenID) == 0) {
			System.out.println("typeOfAttorney......." + citizenID + " " + salesID);
			// For each row owned by salesID, an endDate before today throws with a fixed message
			// and the formatted end date. Otherwise the type and start date are overwritten, so
			// the last matching row wins, and the typeOfBenefit codes accumulate. Example:
			// matching rows with benefits A and B give what = AB.
			if (attorney.get("ownSalesID").trim().compareTo(salesID) == 0) {
				System.out.println("typeOfAttorney......." + citizenID + " " + salesID);
				if (attorney.get("endDate").compareTo(DateInfo.sysDate()) < 0)
					throw new Exception(
						M.stou(
							"\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00b9\u00d3\u00ca\u00e8\u00a7\u00e1\u00b7\u00b9\u00e4\u00b4\u00e9\n \u00e1\u00bf\u00e9\u00c1\u00c3\u00d0\u00ba\u00d8\u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2 \u00a4\u00d7\u00cd")
							+ DateInfo.formatDate(5, attorney.get("endDate")));
				System.out.println("typeOfAttorney......." + citizenID + " " + salesID);
				typeOfAttorney = attorney.get("typeOfAttorney").trim();
				startDate = attorney.get("startDate");
				System.out.println(" typeOfAttorney = " + typeOfAttorney);
				if (attorney.get("ownSalesID").trim().compareTo(salesID) == 0)
					what = what.trim() + attorney.get("typeOfBenefit").trim();
				System.out.println("what = " + what);
			}
			st = attorney.next();
		}
		result.addElement(typeOfAttorney);
		result.addElement(what);
		System.out.println("typeOfAttorney......." + typeOfAttorney);
		// Type S uses the name the caller found in sale-submit. Every other type needs an
		// attorneyname record, including the default blank left when no row matched, and a missing
		// record throws. A typeOfAttorney that trims to empty makes charAt(0) throw.
		if (typeOfAttorney.charAt(0) == 'S') {
			result.addElement(attorneyName);
			result.addElement(startDate);
		} else {
			Mrecord attorneyNameFile = CFile.opens("attorneyname@cbranch");
			if (attorneyNameFile.equal(citizenID)) {
				result.addElement(
					attorneyNameFile.get("preName").trim()
						+ "  "
						+ attorneyNameFile.get("firstName").trim()
						+ "    "
						+ attorneyNameFile.get("lastName").trim());
				result.addElement(startDate);
			} else
				throw new Exception(
					M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00cd\u00d3\u00b9\u00d2\u00a8"));
			attorneyNameFile.close();
		}
		attorney.close();
		return result;
	}

	//-------------------------------------------------------------------------
	public void doUlSubmitCommission(String supervisorSalesID, String depositCode, String depositNo, String strID, String type, String salesStatus, String licenseNo, String submitDate, String submitTime, String branchCode, String userID)
		throws Exception {
		// Universal-life variant. It walks the uldsubmit rows of the supervisor's ulsummaryvoucher
		// entries and records most examined rows in dstemp, each with a message and a Y or X flag,
		// through setDstemp. It never builds dstemp, yet writes to it and closes it at the end, so
		// dstemp must already exist on this instance.
		System.out.println(
			"----UlSubmitCommission-------------------------------------------------L1");
		System.out.println(
			"-----------------------------------------------------L2-->"
				+ branchCode);
		sv = CFile.opens("ulsummaryvoucher@universal");
		sf = CFile.opens("seizefund@cbranch");
		ds = CFile.opens("uldsubmit@universal");
		urp = CFile.opens("ulrctrl@universal");
		nb = CFile.opens("nbapplication@cbranch");
		nbrider = CFile.opens("nbrider@cbranch");
		nbinsure = CFile.opens("nbinsured@cbranch");
		det = CFile.opens("uldetdsubmit@universal");
		cv = CFile.opens("commissionover@cbranch");
		new Rdsagent();
		// Index 3 with equal(supervisorSalesID) positions on the first voucher. The loop's update
		// step stops at the first following voucher whose superSalesID differs.
		sv.start(3);
		System.out.println("-----------------------------------------------------L3");
		boolean st = sv.equal(supervisorSalesID);
		System.out.println(
			"-----------------------------------------------------L4--->"
				+ supervisorSalesID);
		// Declared once for the whole run rather than per voucher, so lastRpNo, payDateCursor and
		// lastEffectiveDate carry over from one voucher to the next.
		int cnt = 0;
		String payper = "";
		String sumAlongRi = "000000000000";
		String lastRpNo = " ";
		String lastEffectiveDate = "00000000";
		String xperiodpay = "00";
		String saveDate = "00000000";
		String sq = "000";
		String xpayDate = DateInfo.sysDate();
		String payDateCursor = xpayDate;
		String xperiod = "00000000";
		Record ul = null;
		int cntser = 0;
		System.out.println("-----------------------------------------------------L5");
		for (; st; st = sv.next() && sv.get("superSalesID").compareTo(supervisorSalesID) == 0) {
			boolean proceed = false;
			for (boolean more = ds.great(sv.get("submitNo"));
				more
					&& sv.get("submitNo").compareTo(ds.get("submitNo"))
						== 0;
				more = ds.next()) {
				// sumAvApv totals salesBenefit, through M.addnum, over the uldetdsubmit rows with
				// this rpNo, starting from 0.00. It is the saleBenefit written for the row and the
				// amount passed to cando.
				String sumAvApv = "0.00";
				if (det.great(ds.get("rpNo"))) {
					if (det.get("rpNo").equals(ds.get("rpNo"))) {
						do {
							sumAvApv = M.addnum(det.get("salesBenefit"), sumAvApv);
						} while (det.next() && det.get("rpNo").equals(ds.get("rpNo")));
					}
				}
				System.out.println(
					"-------tikkkk----------" + ds.get("rpNo"));
				// Rows of other supervisors, rows not in status B, and rows with deny code B are
				// passed over without writing any dstemp row.
				if (supervisorSalesID
					.compareTo(ds.get("supervisorSalesID"))
					== 0) {
					System.out.println(
						"-------tikkkk---one-------" + ds.get("rpNo"));
					if (ds.get("currentStatus").charAt(0) == 'B') {
						System.out.println(
							"-------tikkkk----two------" + ds.get("rpNo"));
						if (ds.get("denyPolicy").charAt(0)
							!= 'B') {
							System.out.println("-----------------L3");
							// Rows from another branch whose sysDate equals DateInfo.getSubmitDate
							// of today get flag Y, a fixed message and the formatted next day. No
							// further checks run for them.
							if ((ds.get("submitBranch").compareTo(branchCode) != 0)
								&& (ds.get("sysDate").compareTo(DateInfo.getSubmitDate(DateInfo.sysDate())) == 0)) {

								String nextDate = DateInfo.nextDay(
									ds.get("sysDate"),
									1);
								String message =
									M.stou(
										"\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00b5\u00e8\u00d2\u00a7\u00ca\u00d2\u00a2\u00d2\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")
										+ DateInfo.
											formatDate(
												1,
												nextDate);
								this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "Y");
							} else if ((ds.get("denyPolicy").charAt(0)
								!= ' ')
								&& (ds
									.get("denyPolicy").
									charAt(
									0)
									!= 'O')
								&& (ds
									.get("denyPolicy").
									charAt(
									0)
									!= 'F')) {

								// Deny codes other than blank, O or F are written as X, with the
								// code appended in brackets.
								String message = M.stou("\u00e0\u00a4\u00ca\u00b9\u00d5\u00e9\u00c1\u00d5\u00bb\u00d1\u00ad\u00cb\u00d2 (") + ds.get("denyPolicy") + ")";
								this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
							} else if (ds.get("adjustStatus").charAt(0)
								== 'C') {
								// Rows with adjustStatus C are written as X.
								String message = M.stou("\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00bb\u00e1\u00c5\u00e9\u00c7");
								this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
							} else if (ds.get("commissionOK")
								.charAt(0)
								== ' ') {
								// A blank commissionOK is written as X.
								String message = M.stou("\u00e0\u00bb\u00e7\u00b9\u00e0\u00a4\u00ca\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00e0\u00b5\u00e7\u00c1\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9");
								this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
							} else {
								System.out.println(
									"-----------------------------------------------------L8");
								// From here on, each failed check writes an X row with its own
								// fixed message and moves to the next row with continue.
								String effectiveDate;
								if (ds.get("payStatus").charAt(0)
									== 'N') { //case new
									if (!nb.equal(ds.get("tempPolicyNo"))) {
										String message = M.stou("\u00e4\u00c1\u00e8\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8(\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd)");
										this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
										continue;
									}
									// Submit type B or b without an issued policy number gives an
									// X row. Unlike the traditional scan, adjustStatus F does not
									// exempt the row here.
									if (((nb.get("submitType").charAt(0) == 'B')
										|| (nb.get("submitType").charAt(0) == 'b'))
										&& ((M.itis(nb.get("policyNo"), ' ')) || (M.itis(nb.get("policyNo"), '0')))) {

										String message = M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec");
										this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
										continue;
									}
									if (nb.get("applicationStatus")
										.charAt(0)
										== 'R') {
										String message = M.stou("\u00bb\u00af\u00d4\u00e0\u00ca\u00b8\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");
										this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
										continue;
									}
									System.out.println(
										"-----------------------------------------------------L10");
									// commissionOK is passed as cando's benefit type and sumAvApv
									// as the amount. adjustStatus F exempts the row from this
									// check.
									if (cando(nb.get("tempPolicyNo"), sumAvApv, ds.get("commissionOK"), nb.get("policyDate"))
										== false
										&& ds.get("adjustStatus").charAt(0)
											!= 'F') {
										proceed = false;
										String message = M.stou("\u00a4\u00e8\u00d2\u00a4\u00cd\u00c1\u00e0\u00a1\u00d4\u00b9\u00e1\u00ca\u00b9/\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec");
										this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
										continue;
									}

									System.out.println(
										"-----------------------------------------------------L10.1");
									if (!nbinsure.equal(nb.get("tempPolicyNo"))) {
										System.out.println(
											"-----------------------------------------------------L10.3");
										proceed = false;
										String message = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8,\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd,\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");
										this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
										continue;
									}
									System.out.println(
										"-----------------------------------------------------L10.11");
									nbinsure.get("age");
									effectiveDate = nb.get("effectiveDate");
									ds.set("mode", nb.get("mode"));

									// With an issued policy number, submitType P proceeds without
									// the master checks. Otherwise the master must be found and
									// its policyStatus1 must not be X, *, W or #. Without a policy
									// number the row proceeds.
									if ((nb.get("policyNo").length() > 0)
										&& !M.itis(nb.get("policyNo"), '0')) {
										Result result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterByPolicyNo", new String[] { ds.get("typeOfPolicy"), nb.get("policyNo") });

										if (nb.get("submitType").charAt(0) == 'P') {
											proceed = true;
										} else if (result.status() != 0) {
											String message = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba");
											this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
											continue;
										}
										System.out.println(
											"-----------------------------------------------------L11");
										if (result.status() == 0) {
											ul =
												new Runiversallife()
													.copy();
											ul.putBytes(
												(byte[])
													(((Vector) result.
														value())
														.
															elementAt(
																		0)));
											if ((ul.get("policyStatus1").charAt(0) == 'X')
												|| (ul.get("policyStatus1").charAt(0) == '*')
												|| (ul.get("policyStatus1").charAt(0) == 'W')
												|| (ul.get("policyStatus1").charAt(0) == '#')) {
												String message =
													M.stou(
														"\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba(" + ul.get("policyStatus1") + ")");
												this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
												continue;
											}
											System.out.println(
												"-----------------------------------------------------L12");
											proceed = true;
										}
									} else {
										System.out.println(
											"-----------------------------------------------------L10.2");
										proceed = true;
									}
									System.out.println(
										"-----------------------------------------------------L13");
								} //case new
								else {

									// Renewal: the universal-life master must exist and be active.
									// getRpEffectiveDate then reads ulrctrl through urp and falls
									// back to the master's effectiveDate.
									proceed = true;
									Result result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterByPolicyNo", new String[] { ds.get("typeOfPolicy"), ds.get("tempPolicyNo") });
									if (result.status() != 0) {
										String message = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba");
										this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
										continue;
									}
									System.out.println(
										"-----------------------------------------------------L14");
									ul = new Runiversallife().copy();
									ul.putBytes(
										(byte[])
											(((Vector) result.value()).
												elementAt(0)));
									ul.get("insuredAge");
									ul.get("benefitRate");
									System.out.println(
										"-----------------------------------------------------L15");
									if ((ul.get("policyStatus1").charAt(0) == 'X')
										|| (ul.get("policyStatus1").charAt(0) == '*')
										|| (ul.get("policyStatus1").charAt(0) == 'W')
										|| (ul.get("policyStatus1").charAt(0) == '#')) {
										String message = M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba(" + ul.get("policyStatus1") + ")");
										this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
										continue;
									}
									effectiveDate = getRpEffectiveDate(urp, ds.copy(), ul.get("effectiveDate"));
									if (M.itis(effectiveDate, '0')) {
										String message = M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e4\u00c1\u00e8\u00c1\u00d5\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2");
										this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
										continue;
									}

									System.out.println(
										"-----------------------------------------------------L16");
								}
								String defaultDate1 = "00000000";
								String defaultDate2 = "00000000";
								String defaultDate3 = "00000000";
								// The due-date window applies only when proceed holds and
								// adjustStatus is not F. F rows skip it and go straight to the
								// payment and licence steps.
								if (proceed
									&& ds.get("adjustStatus")
										.charAt(0)
										!= 'F') {
									String dueDate;
									String reachDate;
									// Same due-date choice as the traditional scan, except that a
									// new case always uses payDate as its effective date here.
									if (M.cmps(ds.get("sysDate"), "25511231") <= 0
										&& PlanType.
											isPlan2YearComms(
											ds.get("planCode"))) {

										dueDate = M.addnum(ds.get("payDate"), "00020000", 0);
										effectiveDate = ds.get("payDate");
										reachDate = dueDate;

									} else {
										reachDate = ds.get("payDate");
										if (ds.get("payStatus")
											.charAt(0)
											== 'N') { //case new
											effectiveDate = ds.get("payDate");
											if (ds.get("typeOfPolicy")
												.charAt(0)
												== 'I'
												|| !M.match(
													2,
													ds.get("payPeriod"),
													0,
													"01",
													0))
												dueDate = getDueDate(ds.get("typeOfPolicy"), ds.get("mode"), effectiveDate, ds.get("payPeriod"));
											else
												dueDate = ds.get("payDate");
										} else {
											if (M.match(2, ds.get("payPeriod"), 0, "01", 0))
												dueDate = effectiveDate;
											else
												dueDate =
													getDueDate(
														ds.get("typeOfPolicy"),
														ds.get("mode"),
														effectiveDate,
														ds.get("payPeriod"));
										}
										if (M.cmps(reachDate, dueDate)
											< 0)
											reachDate = dueDate;
									}

									// When tempPolicyNo changes, the cursor returns to today and
									// lastEffectiveDate is reset.
									if (lastRpNo.compareTo(ds.get("tempPolicyNo")) != 0) {
										payDateCursor = xpayDate;
										lastEffectiveDate = "00000000";
										lastRpNo = ds.get("tempPolicyNo");
									}
									// Non-individual policies that fall under the cutoff rule on
									// two-year plans must also pass isSalesOK for the supervisor
									// and have no ClaimCommon natural-death result. The policy
									// number comes from nb for new cases and from ul for renewals.
									if (ds.get("typeOfPolicy")
										.charAt(0)
										!= 'I') {
										ClaimCommon claim = new ClaimCommon();
										if (M
											.cmps(
												ds.get("sysDate"),
												"25511231")
											<= 0
											&& PlanType
												.isPlan2YearComms(
												ds.get("planCode"))) {
											if (!isSalesOK(supervisorSalesID)) {
												proceed = false;
												String message = M.stou("\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be");
												this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
												continue;
											}
											System.out.println("-----------------------------------------------------L17");
											if (claim.isNaturalDeathIn1_9Year("O", ds.get("payStatus").charAt(0) == 'N' ? nb.get("policyNo") : ul.get("policyNo"))) {
												proceed = false;
												String message = M.stou("\u00b5\u00d2\u00c2\u00b8\u00c3\u00c3\u00c1\u00aa\u00d2\u00b5\u00d4 1 \u00bb\u00d5 9 \u00e0\u00b4\u00d7\u00cd\u00b9");
												this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
												continue;
											}
											System.out.println("-----------------------------------------------------L18");
										}

										int plan2YearFlag = 0;
										if (proceed == true) {
											// Due date before the cursor: the row is dropped, with
											// no dstemp row, when the reachDate-to-cursor gap is
											// above 020000 under M.cmps and adjustStatus is not F.
											if (dueDate.compareTo(payDateCursor) < 0) {
												System.out.println("---------L19--policy--> " + ds.get("tempPolicyNo") + " payPeriod--> " + ds.get("payPeriod") + " dueDate-->" + dueDate + "   xpayDate-->" + payDateCursor);
												if ((M.cmps(DateInfo.calyymmdd(reachDate, payDateCursor), "020000") > 0)
													&& ds.get("adjustStatus").charAt(0) != 'F') {
													proceed = false;
													continue;
												}
											} else {
												System.out.println("-----------------------------------------------------L20");
												// Due on or after the cursor with no
												// lastEffectiveDate yet. Non-two-year plans get an X
												// row when the cursor-to-due gap is above 000200,
												// and otherwise set plan2YearFlag. Two-year plans
												// get an X row for any gap above 000000.
												if (M.itis(lastEffectiveDate, '0')) {
													String timeDiff = DateInfo.calyymmdd(payDateCursor, dueDate);

													if (!PlanType.isPlan2YearComms(ds.get("planCode"))) {
														if (M.cmps(timeDiff, "000200") > 0) {
															System.out.println("1---tik------>");
															String message = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (") + DateInfo.formatDate(1, dueDate) + ")";
															this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
															proceed = false;
															continue;
														}
														plan2YearFlag = 1;
													}
													else if (M.cmps(timeDiff, "000000") > 0) {
														System.out.println("2---tik------>");
														String message = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (") + DateInfo.formatDate(1, dueDate) + ")";
														this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
														proceed = false;
														continue;

													}
												} else {
													// With lastEffectiveDate set, a due date on or after
													// it is written as X, with lastEffectiveDate shown
													// in the message.
													if (M.cmps(dueDate, lastEffectiveDate)
														>= 0) {
														String message = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (") + DateInfo.formatDate(1, lastEffectiveDate) + ")";
														this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
														proceed = false;
														continue;
													}
													System.out.println("3---tik------>");
													proceed = true;
												}
											}
										} //proceed == true
										// For modes other than 1, once plan2YearFlag is set and
										// while lastEffectiveDate is unset, lastEffectiveDate
										// becomes the due date of period M.inc(first two
										// characters of payPeriod) followed by 01.
										if (proceed
											&& (ds.get("mode")
												.charAt(0)
												!= '1'
												&& M.itis(lastEffectiveDate, '0')
												&& plan2YearFlag != 0)) {
											lastEffectiveDate =
												getDueDate(
													ds.get("typeOfPolicy"),
													ds.get("mode"),
													effectiveDate,
													M.inc(
														ds.get("payPeriod")
															.substring(0, 2))
														+ "01");
										}

									} else if (M.cmps(DateInfo.calyymmdd(ds.get("payDate"), xpayDate), "020000") > 0 //over 2 months
										&& ds.get("adjustStatus").charAt(0) != 'F') {
										int plan2YearFlag = 1;
										proceed = false;
										continue;
									}
								}
								System.out.println(" *****************proceed : " + proceed);
								// Payment check on the mapped code. C needs today to reach the
								// third working day after payDate; Q needs an honoured cheque and
								// fullClear. Any other code passes here, including 7, which
								// checkPayMoney does check.
								if (proceed == true) {
									int payChecked = 1;
									String c = SMFunction.payByNtoC(ds.get("paymentType"));
									System.out.println("-----c---->" + c);
									switch (c.charAt(0)) {
										case 'C' : {
											String nextWorkDate = DateInfo.nextWorkDay(ds.get("payDate"), 3);
											if (!(xpayDate.compareTo(nextWorkDate) >= 0)) {
												String message = M.stou("\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8") + DateInfo.formatDate(1, nextWorkDate);
												this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
												continue;
											}
											break;
										}
										case 'Q' :
											if (!((new ChequeProcedure()
												.isChequeHonour(ds.get("submitBranch"), ds.get("paymentID")))
												&& fullClear(ds.get("payStatus"), ds.get("paymentID"), nb.get("policyNo")))) {
												String message = M.stou("\u00e0\u00aa\u00e7\u00a4\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00cb\u00c3\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba");
												this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
												continue;
											}
											break;
										default :
											break;
									} //switch
								} //proceed

								// Final row for every record that got this far. licenseOK X
								// without adjust F gives an X row with a fixed message; anything
								// else, including adjust F rows, gives a Y row.
								if (ds.get("licenseOK").charAt(0) == 'X'
									&& ds
										.get("adjustStatus").
										charAt(
										0)
										!= 'F') {
									this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, M.stou("\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00b5\u00e8\u00cd\u00e0\u00c1\u00d7\u00e8\u00cd\u00e0\u00bb\u00e7\u00b9\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00e1\u00c5\u00d0\u00c1\u00d5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5"), ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "X");
								} else {
									String message = M.stou("\u00c1\u00d5\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9");
									this.setDstemp(ds.get("tempPolicyNo"), ds.get("payPeriod"), ds.get("rpNo"), sumAvApv, message, ds.get("submitNo"), ds.get("typeOfPolicy"), this.getBenefitType(ds.get("sysDate"), ds.get("submitNo"), ds.get("tempPolicyNo"), ds.get("rpNo")), "Y");
								}
							}
						}
					} //if( ds currentStatus = B)
				}
			}
		}
		// dstemp is closed here, after the last row of this scan is written.
		dstemp.close();
		sv.close();
		sf.close();
		ds.close();
		urp.close();
		nb.close();
		nbrider.close();
		nbinsure.close();
		cv.close();
		det.close();

	}
	//-------------------------------------------------------------------------	 
	public String getBenefitType(
		String sysDate,
		String submitNo,
		String policyNo,
		String rpNo)
		throws Exception {
		// Opens its own uldetdsubmit handle on index 1. It scans every row whose sysDate, submitNo
		// and policyNo join to the key, and the last such row with the same rpNo supplies
		// salesBenefitType. If nothing matches, it returns a single blank.
		String benefitType = " ";
		Mrecord det = CFile.opens("uldetdsubmit@universal");
		det.start(1);
		String key = sysDate + submitNo + policyNo;
		boolean st =
			det.equalGreat(key);
		while (st && (det.get("sysDate") + det.get("submitNo") + det.get("policyNo")).equals(key))
			{

			if (rpNo.equals(det.get("rpNo"))) {
				benefitType = det.get("salesBenefitType");
				System
					.out
					.println(" benefitType : " + benefitType);
			}
			st = det.next();
		}
		return benefitType;
	}

	/**
	 * Rejects ten fixed submit-branch codes and accepts every other value, including an empty
	 * string.
	 */
	public boolean checkSubmitBranch(String submitBranch) throws Exception {
		if ((submitBranch.equals("931"))
			|| (submitBranch.equals("932"))
			|| (submitBranch.equals("933"))
			|| (submitBranch.equals("934"))
			|| (submitBranch.equals("935"))
			|| (submitBranch.equals("936"))
			|| (submitBranch.equals("937"))
			|| (submitBranch.equals("799"))
			|| (submitBranch.equals("938"))
			|| (submitBranch.equals("939")))
			return false;
		else
			return true;
	}

	/**
	 * Opens a separate dsubmit handle on index 1, so the scan's ds position is untouched. Returns
	 * true as soon as a row for the policy has an rpNo beginning with ADJ. An rpNo shorter than
	 * three characters makes substring throw.
	 */
	public boolean isADJNewCase(String policyNo) throws Exception {
		Mrecord ds = CFile.opens("dsubmit@cbranch");
		ds.start(1);
		boolean st = ds.equal(policyNo);
		while (st && policyNo.equals(ds.get("tempPolicyNo"))) {
			if ("ADJ"
				.equals(ds.get("rpNo").substring(0, 3))) {
				return true;
			}
			st = ds.next();
		}
		return false;
	}

	/**
	 * Scans newrpaskfor@receipt on index 1 from the policy number. Returns true if any row for
	 * that policy has the same payPeriod; the loop keeps reading after a match.
	 */
	public boolean newrpaskfor(Mrecord ds) throws Exception {
		System.out.println(
			" === >>> newrpaskfor : policyNo : "
				+ ds.get("tempPolicyNo")
				+ " : "
				+ ds.get("payPeriod"));
		boolean found = false;
		Mrecord rp = CFile.opens("newrpaskfor@receipt");
		rp.start(1);
		boolean st = rp.equalGreat(ds.get("tempPolicyNo"));
		System.out.println(" --- >>. st : " + st);
		while (st && rp.get("policyNo").equals(ds.get("tempPolicyNo"))) {
			if (rp.get("payPeriod").equals(ds.get("payPeriod"))) {
				found = true;
			}
			st = rp.next();
		}
		System.out.println(" isFound :" + found);
		return found;
	}

	/**
	 * True when movebenefit@cbranch has a record keyed by the row's tempPolicyNo on the handle's
	 * default index.
	 */
	public boolean isOrphan(Mrecord ds) throws Exception {
		boolean result = false;
		Mrecord ph = CFile.opens("movebenefit@cbranch");
		if (ph.equal(ds.get("tempPolicyNo")))
			result = true;
		return result;
	}
}
