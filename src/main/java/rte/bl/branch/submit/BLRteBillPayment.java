/*
 * Submits one paid bill-payment receipt and returns its submit number. result reads positional
 * parameters and sends unit-linked receipts to CreateULipOnlineTransaction. Other receipts go
 * through submitByReceipt, which loads master, sales, receipt and rider records through
 * ReceiptOnLine.getMSRP, has submitProcess build a temp submit file, totals it with summaryVoucher
 * and passes both to BLInsertTransDsm. Instance fields such as policyNo, forBranch, vRider,
 * RDFile, ds and the two rider flags are filled during submitByReceipt and submitProcess, then
 * read by result and by the premium helpers, so those helpers need RDFile to be built first.
 * Twelve zeros as the submit number means no submit row was produced.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.RiderType;
import insure.TLPlan;

import java.util.Vector;

import layout.branch.Rrtetot;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;
import layout.receipt.Rrprider;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;
import rte.bl.service.tlfinance.InsertBenefitToAccount;
import rte.bl.service.tlpaycredit.SMBenefit;
import rte.bl.unitlink.submit.CreateULipOnlineTransaction;

import utility.branch.AECFunction;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.receipt.ReceiptOnLine;
import utility.service.ReceiptTool;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class BLRteBillPayment extends Mrte {

	private String bankSite = "";
	private String policyType = "O";
	private String policyNo = "00000000";
	private String payPeriod = "000000";
	private String receiptNo = "000000000000";
	private String payDate = "00000000";

	private String strTrack = "S";

	private String submitBranch = "";
	private String forBranch = "";
	private String userID = "0000000";
	private String paymentType = "";
	private String payChannel = "";

	/**
	 * Set only in submitByReceipt from the receipt's unpaidyyyymm; when set, a second ds row with
	 * sequence 201 is added and result writes a dsubmit_rideroffer row.
	 */
	private boolean flagRiderOffer = false;
	private boolean flagGIOCancer = false;
	/**
	 * Receipt premium captured before any rider amount is subtracted from it, so summaryVoucher
	 * totals the full paid premium.
	 */
	private String originalPremium = "0";

	/**
	 * Temp submit file for the current receipt, rebuilt by submitProcess on each call and read
	 * afterwards by summaryVoucher.
	 */
	TempFile ds = null;
	/**
	 * Rider detail file built in submitProcess; gioPremium and getPremiumLife scan it, so they
	 * only work after that build.
	 */
	TempFile RDFile = null;
	/**
	 * Rider records taken from slots 3 onward of the getMSRP data vector, fed to
	 * BuildRDFile.insertRDFile.
	 */
	Vector vRider = new Vector();
	/**
	 * Becomes "F" whenever result receives more than six parameters, and is passed unchanged to
	 * BLInsertTransDsm.
	 */
	private String formFinancial = "";
	SMBenefit smbenefit;

	/**
	 * Only checks that the array holds at least two elements; a param that is not an Object[]
	 * throws ClassCastException.
	 */
	public boolean paramOK(Object param) {
		if (((Object[]) param).length < 2)
			return false;
		else
			return true;
	}

	/**
	 * Parameter layout: 0 bankSite, 1 policyType, 2 receiptNo, 3 payDate, 4 submitBranch, 5
	 * userID; any seventh element only switches formFinancial on, 7 and 8 give paymentType and
	 * payChannel, 9 says whether to post the benefit to the account. Indices 0 to 5 are read
	 * without a length check.
	 */
	public Object result(Object param) throws Exception {
		System.out.println(" Start == > BLRteBillPayment ");
		String submitNo = "000000000000";
		String comdInsertBefToAc = "0";
		try {
			Object[] obj = (Object[]) param;

			bankSite = (String) obj[0];
			policyType = (String) obj[1];
			receiptNo = (String) obj[2];

			payDate = (String) obj[3];

			submitBranch = (String) obj[4];
			userID = (String) obj[5];

			// The value at index 6 is never read; only the array length matters here.
			if (obj.length > 6) {
				formFinancial = "F";
			}
			strTrack = "S";

			// Both 7 and 8 are read only when there are at least nine elements, so with eight the
			// payment type stays empty and the benefit step below is skipped.
			if (obj.length > 8) {
				paymentType = (String) obj[7];
				payChannel = (String) obj[8];
			}

			System.out.println(" ------- >> policyType : " + policyType);
			System.out.println(" ------- >> receiptNo  : " + receiptNo);
			System.out.println(" ------- >> payDate    : " + payDate);

			// The receipt number alone decides the route; unit-linked policies bypass every rider,
			// summary and benefit step in this class.
			ULipdPolicyMappingByRpNo uLInk = new ULipdPolicyMappingByRpNo(
					receiptNo);

			if (uLInk.isULipPolicy()) {
				CreateULipOnlineTransaction onlineTrans = new CreateULipOnlineTransaction(
						uLInk.getPolicyNumber(), receiptNo, payDate,
						submitBranch);
				submitNo = onlineTrans.getSubmitNo();
			} else {
				submitNo = submitByReceipt();

				System.out.println(" ======= >>> submitNO :  " + submitNo);

				System.out.println(" paymentType :" + paymentType + ":"
						+ (paymentType.indexOf("8") >= 0));
				// Benefit persisting needs a real submit number and a payment type containing the
				// digit 8, e.g. "18" qualifies while "1" does not. It uses policyNo and forBranch,
				// which submitByReceipt has just set.
				if (!(M.cmps(submitNo, "000000000000") == 0)
						&& paymentType.indexOf("8") >= 0) {
					comdInsertBefToAc = "0";

					if (obj.length > 9) {
						comdInsertBefToAc = (String) obj[9];
					}
					System.out.println("comdInsertBefToAc :"
							+ comdInsertBefToAc);

					smbenefit = new SMBenefit(payDate);
					smbenefit.persistBenefit(policyType, policyNo, payDate,
							submitBranch, userID, "M");

					// Only the exact string "1" posts the benefit to the account; a missing index
					// 9 leaves the default "0".
					if (comdInsertBefToAc.equals("1")) {
						new InsertBenefitToAccount(payDate, payChannel,
								bankSite, policyNo, policyType, forBranch, "M");
					}
				}

				// The flags come from the receipt's unpaidyyyymm as read in submitByReceipt.
				if (flagRiderOffer || flagGIOCancer)
					insertDsubmit_riderOffer(submitNo, receiptNo, payDate);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			throw e;
		}
		System.out.println(" Finished == > BLRteBillPayment submitNo : "
				+ submitNo);
		return submitNo;
	}

	/**
	 * Returns true when CheckMasterFile.checkFile reports false, and records track code "1" in
	 * that case only.
	 */
	private boolean checkReceiptNo(String policyType, String receiptNo)
			throws Exception {
		System.out.println(" STEP.2 checkReceiptNo : " + policyType + " "
				+ receiptNo);
		CheckMasterFile checkMS = new CheckMasterFile();

		if (!checkMS.checkFile(policyType, receiptNo)) {
			BillPaymentTrack.setStrTrack(strTrack, "1");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns twelve zeros when getMSRP finds nothing (track "0" recorded), when the premium-check
	 * vector is not empty, or when slot 0 of the data vector is a String instead of a master
	 * record.
	 */
	private String submitByReceipt() throws Exception {
		System.out.println(" STEP.3 submitByReceipt : " + policyType + " "
				+ receiptNo);
		
		String submitNo = "000000000000";
		Record msRec = null;
		Object msObject = null;

		Record salesRecord = null;
		Object salesRecObject = null;

		BuildRDFile bRDF = new BuildRDFile();

		Vector[] vMS = getSalesID(policyType, receiptNo);
		ReceiptOnLine recolOnline = new ReceiptOnLine();

		System.out.println("vMSFile.size() = " + vMS[0].size());
		System.out.println("vMSFile.size() = " + vMS[1].size());

		// Element 0 of the result is the data vector (master, sales, receipt, riders in that
		// order) and element 1 is the premium-check vector.
		Vector vResult = recolOnline.getMSRP(policyType, receiptNo,
				new Vector(), new Vector(), "N" + payDate);

		System.out.println(" STEP.4 vResult : " + policyType + " " + receiptNo
				+ " vResult.size() = " + vResult.size());

		if (vResult.isEmpty()) {
			BillPaymentTrack.setStrTrack(strTrack, "0");
			return submitNo;
		}

		Vector vData = new Vector();
		// Reset per call so riders from an earlier receipt handled by this instance are not
		// carried into the rider file.
		vRider = new Vector();

		vData = (Vector) vResult.elementAt(0);

		Vector vChkPremium = (Vector) vResult.elementAt(1);

		System.out.println(" ------- >  vData.size()  : " + vData.size());
		System.out.println(" ------- >  vChkPremium.size() : "
				+ vChkPremium.size());
		System.out.println(" ------- >  vChkPremium.size() : "
				+ vChkPremium.isEmpty());

		// A non-empty premium-check vector stops the submit and the method returns the zero submit
		// number.
		if (vChkPremium.isEmpty()) {
			// get data from master; a receipt without one is not submitted
			if (vData.elementAt(0) instanceof String) {
				// Stored in the policyNo field, which result then uses if it runs the benefit
				// step.
				policyNo = (String) vData.elementAt(0);
				System.out.println(" --- >> policyNo :" + policyNo);
				return submitNo;
			} else {
				msRec = (Record) vData.elementAt(0);
				// forBranch stays set on the instance and is later copied into ds, passed to the
				// rider file and used by the benefit calls in result.
				forBranch = msRec.get("branch");
			}
			System.out.println(" --- >> msRec :" + msRec.get("policyNo") + " "
					+ msRec.get("salesID") + " " + msRec.get("payPeriod") + " "
					+ msRec.get("firstName") + " " + msRec.get("lastName")
					+ "  " + msRec.get("planCode") + " " + msRec.get("branch")
					+ " " + forBranch);

			// get sales information
			if (!(vData.elementAt(1) instanceof String)) {
				// When slot 1 is a String the sales record stays null and is passed as null to
				// SMSFile.createDSSFile.
				salesRecObject = (Record) vData.elementAt(1);
				salesRecord = (Record) salesRecObject;
				System.out.println(" ##NAM :  " + salesRecord.get("salesID"));

				System.out.println(" 913 TONKLA :"
						+ salesRecord.get("salesStatus"));
			}

			// get current receipt info
			Record rpRec = (Record) vData.elementAt(2);
			// check GIO Cancer Premium
			if (SMFunction.isRpGIOCancer(rpRec.get("unpaidyyyymm"))) {
				// GIO cancer is tested first, so when both tests would match only flagGIOCancer is
				// set and submitProcess takes the GIO premium path.
				flagGIOCancer = true;
			}
			else if (SMFunction.isRpRiderOffer(rpRec.get("unpaidyyyymm"))) {
				flagRiderOffer = true;
			}

			System.out.println(" 102 TONKLA :" + rpRec.get("rpNo") + " "
					+ rpRec.get("payPeriod") + " " + rpRec.get("premium") + " "
					+ rpRec.get("unpaidyyyymm") + " " + flagRiderOffer);
			System.out.println(" 103 TONKLA :" + rpRec.get("currentStatus"));
			System.out.println(" 104 TONKLA :" + rpRec.get("originalStatus"));

			// get rider information
			for (int i = 3; i < vData.size(); i++) {
				Rrprider rRprider = new Rrprider();
				rRprider.copy();

				Record rRider = (Record) vData.elementAt(i);
				vRider.addElement(rRider);
			}// end loop

			System.out.println(" vRider.size() = " + vRider.size());

			// build the temp submit file
			ds = submitProcess(salesRecord, rpRec, msRec);

			// build the summary record and insert the submit transaction
			Record summaryRec = summaryVoucher(ds);
			System.out.println(" BEFORE: " + formFinancial + " "
					+ ds.get("userID"));

			// The constructor performs the insert and exposes the resulting number through its
			// submitNo field.
			BLInsertTransDsm insertDsubmit = new BLInsertTransDsm(policyType,
					ds, summaryRec, formFinancial);
			submitNo = insertDsubmit.submitNo;
		}
		System.out.println(" submitNo " + submitNo);
		return submitNo;
	}

	/**
	 * One composite key of ownerSalesID, reference and payPeriod, which fixes the ordering and
	 * lookup of rows in the temp submit file.
	 */
	private TempFile buildDsTemp() {
		Rtempdsubmit rTempdsubmit = new Rtempdsubmit();
		TempFile dsTemp = new TempFile(rTempdsubmit.copy());
		String[] key = { "ownerSalesID", "reference", "payPeriod" };
		dsTemp.setNoOfKey(1);
		dsTemp.setKey(0, key);
		return dsTemp;
	}

	/**
	 * Fills one main ds row (sequence 200) from the receipt, master and new sales records,
	 * computing status, benefit type, commission and discount, then adds a sequence 201 row for
	 * rider-offer or GIO cancer premium when a flag is set. It also sets the ds, RDFile, policyNo,
	 * payPeriod and originalPremium fields.
	 */
	public TempFile submitProcess(Record salesRecord, Record rpRec,
			Record msRec) throws Exception {
		System.out.println(" STEP.5 submitProcess: " + receiptNo
				+ " msRec.PolicyNo : " + msRec.get("policyNo"));

		// advance, effPeriod and advanceRate are not changed anywhere below, so the commission and
		// discount calls always receive zero for them.
		int effPeriod = 0;
		int payPer = 0;
		int expPeriod = 0;
		int advance = 0;
		double advanceRate = 0;
		boolean currentRp = false;
		// get data from rp file
		policyNo = rpRec.get("policyNo");
		payPeriod = rpRec.get("payPeriod");

		originalPremium = rpRec.get("premium");

		// Temp Submit File
		ds = buildDsTemp();

		// msPlan supplies the policy type for the rate lookups and the commission period for
		// getBenefitType.
		TLPlan msPlan = PlanSpec.getPlan(msRec.get("planCode"));

		// set info to sum file
		if (PlanType.isPlanCommissionAdjustBySum(msRec.get("effectiveDate"),
				msRec.get("planCode"))) {
			SMFunction.setSum(msRec.get("planCode"), msPlan.policyType(),
					msRec.get("policyNo"), msRec.get("effectiveDate"));
		}
		// commsRate
		effPeriod = 0;
		payPer = 0;
		expPeriod = 0;

		// The rate uses the plan's policy type with the receipt's effective date and pay period
		// but the master's age, branch, first pay date and benefit rate.
		String commsRate = SMFunction.getCommsRate(msRec.get("planCode"),
				msPlan.policyType(), M.stou("ชว"), rpRec.get("effectiveDate"),
				msRec.get("insuredAge"), rpRec.get("payPeriod"),
				msRec.get("branch"), msRec.get("firstPayDate"),
				msRec.get("benefitRate"));

		// build rider detail file
		BuildRDFile bRDF = new BuildRDFile();

		// Must be built and filled before gioPremium or getPremiumLife is called, since both scan
		// RDFile.
		RDFile = bRDF.buildRDFile();
		bRDF.insertRDFile(msRec, rpRec, RDFile, vRider, forBranch, commsRate);

		// reset premium by gio or rider offer premium
		String riderPremium = ("0");

		// The rider share is moved out of the receipt premium, e.g. premium 1500 with a GIO rider
		// premium of 300 leaves 1200 on the main row while 300 goes to the 201 row.
		if (flagGIOCancer) {
			riderPremium = gioPremium(policyNo, payDate);
			rpRec.set("premium", M.subnum(rpRec.get("premium"), riderPremium));
		}
		else if (flagRiderOffer) {
			riderPremium = rofPremium(policyNo, payDate);

			rpRec.set("premium", M.subnum(rpRec.get("premium"), riderPremium));
		}

		System.out.println(" flagRiderOffer :" + flagRiderOffer
				+ " rofPremium : " + riderPremium + "  rpRec.premium "
				+ rpRec.get("premium"));

		// vector ใช้เพื่อส่งไป chk ว่าลด fyc จาก rider ใดบ้าง
		Vector riderList = new Vector();
		System.out.println(" ---- BB RDFile.fileSize() = " + RDFile.fileSize());
		System.out.println(" rpRec.originalStatus :"
				+ rpRec.get("originalStatus"));

		// Rider rows are collected only for policy type "O", an original status not starting with
		// X, and a pay period that M.match accepts against "01"; otherwise riderList stays empty.
		if (policyType.equals("O") && rpRec.get("originalStatus").charAt(0) != 'X') {
			if (M.match(2, rpRec.get("payPeriod"), 0, "01", 0)) {
				// Key is the pay period padded to six characters followed by rpNo; the loop walks
				// forward and stops at the first row whose rpNo or payPeriod differs from the
				// receipt.
				boolean st = RDFile.equal(TextUtility.fillString(
						rpRec.get("payPeriod"), 6, false) + rpRec.get("rpNo"));
				System.out.println(" MMM incon " + st);
				while (st) {
					riderList.addElement(RDFile.tempRecord());
					st = RDFile.next()
							&& rpRec.get("rpNo").compareTo(
									RDFile.get("rpNo")) == 0
							&& rpRec.get("payPeriod").compareTo(
									RDFile.get("payPeriod")) == 0;
				}
			}
		}

		System.out.println(" ---- BBAF vRider = " + riderList.size());

		String dueDate = "00000000";
		// payDueDate is never reassigned and reaches getTypeOfPayment as eight zeros.
		String payDueDate = "00000000";
		System.out
				.println(" ######################################################################### ");

		// For policy type O with a pay period that matches "01", the due date is the receipt's
		// effective date; every other case derives it from mode, effective date and pay period.
		if (policyType.charAt(0) == 'O'
				&& M.match(2, rpRec.get("payPeriod"), 0, "01", 0)) {
			dueDate = rpRec.get("effectiveDate");
		} else {
			dueDate = Insure.dueDate(rpRec.get("mode"), rpRec
					.get("effectiveDate"), rpRec.get("payPeriod"));
		}
		System.out.println(" ----------- Kanokwan : 8 dueDate " + dueDate);
		String premFlag = "";

		if (SMFunction.isCurrRp(policyType, rpRec.get("effectiveDate"),
				payDate, rpRec.get("payPeriod"), rpRec.get("mode")))
			currentRp = true;
		else {
			currentRp = false;
		}

		if (currentRp) {
			premFlag = "P";
		} else {
			premFlag = "X";
		}

		// currPrem is true exactly when isCurrRp was true, since premFlag is "P" only in that
		// case.
		boolean currPrem = premFlag.charAt(0) == 'P';

		SMSFile sms = new SMSFile();
		// createDSSFile also fills sms.hqCommand, which is read further down, so this call must
		// come before that check.
		Record newSales = sms.createDSSFile(salesRecord, msRec, rpRec);

		/********************** get superID ****************/

		String[] superID = SMFunction.getSuperID(newSales.get("salesID"),
				newSales.get("bGenID"), newSales.get("depositNo"), newSales
						.get("bDepositNo"), newSales.get("salesStatus"));

		System.out.println("ANS : ");
		System.out.println("supervisorSalesID   : " + superID[1]);
		System.out.println("supervisorDepositNo : " + superID[0]);
		System.out.println("ownerSalesID        : " + newSales.get("salesID"));
		System.out.println("ownerDepositNo      : "
				+ newSales.get("depositNo"));
		System.out.println("hqCommand           : " + sms.hqCommand);

		/******************************************************************/

		// get data to ds file
		ds.set("supervisorDepositNo", superID[0]);
		ds.set("supervisorSalesID", superID[1]);
		ds.set("ownerSalesID", newSales.get("salesID"));
		ds.set("ownerDepositNo", newSales.get("depositNo"));
		ds.set("sysDate", DateInfo.sysDate());
		ds.set("sysTime", DateInfo.unformatTime(DateInfo.sysTime(6)));
		ds.set("payDate", payDate);
		System.out.println(" Case - >>> payDate : 58/02/27 : " + payDate + " "
				+ DateInfo.sysDate());
		ds.set("reference", rpRec.get("policyNo"));
		ds.set("tempPolicyNo", rpRec.get("policyNo"));
		ds.set("rpNo", rpRec.get("rpNo"));
		// 200 marks the main row; the rider-offer or GIO row added at the end uses 201.
		ds.set("sequenceRpno", "200");
		ds.set("payPeriod", rpRec.get("payPeriod"));
		ds.set("planCode", msRec.get("planCode"));
		ds.set("typeOfPolicy", policyType);
		ds.set("mode", rpRec.get("mode"));
		ds.set("premium", rpRec.get("premium"));
		ds.set("extraPrem", rpRec.get("extraPrem"));

		// Starts from the receipt's original status and is replaced by sms.hqCommand only when
		// that is not blank.
		String hqCommander = rpRec.get("originalStatus");
		if (sms.hqCommand.trim().length() != 0) {
			hqCommander = sms.hqCommand;
		}

		System.out.println(" hqCommander : " + hqCommander);

		String benefitRate = msRec.get("benefitRate");
		// An unpaidyyyymm starting with "FF" forces benefit rate 100, or rate 000 with hqCommander
		// X when the sales status starts with R. The substring throws when the value has fewer
		// than two characters.
		if (rpRec.get("unpaidyyyymm").substring(0, 2).compareTo("FF") == 0) {
			benefitRate = "100";

			if (newSales.get("salesStatus").charAt(0) == 'R') {
				hqCommander = "X";
				benefitRate = "000";
			}
		}

		// get typeOfPayment
		String[] rs = SMFunction.getTypeOfPayment(submitBranch, forBranch, "2",
				"1", newSales.get("salesStatus"), newSales.get("blackList"),
				payDueDate, hqCommander, rpRec.get("mode"), rpRec
						.get("effectiveDate"), rpRec.get("payPeriod"), payDate,
				dueDate, policyType, benefitRate, currentRp);

		// getCurrentStatus on the policy forces status B, and the branch 799 check below can still
		// replace that with E.
		if (AECFunction.getCurrentStatus(ds.get("tempPolicyNo"))) {
			rs[0] = "B";
		}

		ds.set("currentStatus", rs[0]);
		if (forBranch.equals("799")) {
			if (ds.get("planCode").compareTo("21") == 0
					|| ds.get("planCode").compareTo("22") == 0
					|| ds.get("planCode").compareTo("23") == 0
					|| ds.get("planCode").compareTo("24") == 0
					|| ds.get("planCode").compareTo("26") == 0
					|| ds.get("planCode").compareTo("27") == 0
					|| ds.get("planCode").compareTo("28") == 0) {
				ds.set("currentStatus", "E");
			}
		}
		ds.set("unpaidCommStatus", rs[1]);
		ds.set("originalStatus", rpRec.get("originalStatus"));
		// Plan TW always gets premiumFlag 1, which summaryVoucher counts as first-year premium.
		if (ds.get("planCode").trim().compareTo("TW") == 0) {
			ds.set("premiumFlag", "1");
		} else {
			ds.set("premiumFlag", SMFunction.getPremiumFlag(ds
					.get("typeOfPolicy"), rpRec.get("effectiveDate"), ds
					.get("payPeriod")));
		}

		System.out
				.println(" ===================== before SMFunction.noPayRider ========== ");
		boolean noPayRider = SMFunction.noPayRider(ds.get("tempPolicyNo"));
		System.out.println(" ------- >>> noPayRider :" + noPayRider);
		System.out.println(" checkplanCode is YRT   :"
				+ (PlanType.isYRT(ds.get("planCode"))));

		// && binds tighter than ||, so this is (payDate at or after the fixed value and a PA plan)
		// or an always-FY-commission plan; such plans compute benefit type with "0101" in place of
		// the pay period and commission on premium minus extraPrem, e.g. 1200 minus 200 gives
		// 1000.
		if (ds.get("payDate").compareTo("25520801") >= 0
				&& PlanType.isPAPlan(ds.get("planCode"))
				|| ReceiptTool.isAlwaysFYCommissionPlan(ds.get("planCode")
						.trim())) {
			ds.set("benefitType", SMFunction.getBenefitType(ds
					.get("typeOfPolicy"), rpRec.get("effectiveDate"), "0101",
					msPlan.commissionPeriod(), ds.get("currentStatus")));
			String saleBenefit = M.subnum(ds.get("premium"), ds
					.get("extraPrem"));
			String premium = M.subnum(ds.get("premium"), ds.get("extraPrem"));

			if (noPayRider
					&& ds.get("benefitType").charAt(0) == 'C') {
				String noRiderPremium = getPremiumLife(TextUtility.fillString(
						rpRec.get("payPeriod"), 6, false)
						+ rpRec.get("rpNo"));
			}
			ds.set("saleBenefit", SMFunction.calCommissionAmount(ds
					.get("reference"), "R",
					"0101", M.subnum(ds.get("premium"), ds.get("extraPrem")),
					ds.get("currentStatus"), ds.get("originalStatus"), ds
							.get("typeOfPolicy"), "1", benefitRate, commsRate,
					advance, currPrem, riderList, new Vector()));
		} else {
			ds.set("benefitType", SMFunction.getBenefitType(ds
					.get("typeOfPolicy"), rpRec.get("effectiveDate"), ds
					.get("payPeriod"), msPlan.commissionPeriod(), ds
					.get("currentStatus")));
			System.out.println("before call saleBenefit is benefitType :"
					+ (ds.get("benefitType")));
			// With no-pay riders and commission type C, the commission base is the life-rider
			// premium total from getPremiumLife, and setNoPayCommsRider is called before the
			// calculation.
			if (noPayRider
					&& ds.get("benefitType").charAt(0) == 'C') {
				String noRiderPremium = getPremiumLife(TextUtility.fillString(
						rpRec.get("payPeriod"), 6, false)
						+ rpRec.get("rpNo"));
				System.out.println(" noRiderPremium :" + noRiderPremium);
				SMFunction.setNoPayCommsRider(noPayRider);
				ds.set("saleBenefit", SMFunction.calCommissionAmount(ds
						.get("reference"), "R",
						ds.get("payPeriod"), noRiderPremium,
						ds.get("currentStatus"), ds.get("originalStatus"), ds
								.get("typeOfPolicy"), "1", benefitRate,
						commsRate, advance, currPrem, riderList, new Vector()));
			} else {
				System.out.println(" EEEEEEEEEEE RPFile.rpNo : "
						+ rpRec.get("rpNo") + " " + rpRec.get("unpaidyyyymm"));
				// Called with the receipt's unpaidyyyymm before calCommissionAmount so the
				// rider-offer check applies to this main row's commission.
				SMFunction.checkDsTempRiderOffer(rpRec
						.get("unpaidyyyymm"));
				ds.set("saleBenefit", SMFunction.calCommissionAmount(ds
						.get("reference"),
						"R", ds
								.get("payPeriod"), M.subnum(ds
								.get("premium"), ds.get("extraPrem")), ds
								.get("currentStatus"), ds
								.get("originalStatus"), ds
								.get("typeOfPolicy"), "1", benefitRate,
						commsRate, advance, currPrem, riderList,
						new Vector()));
			}
		}

		ds.set("adjustStatus", " ");
		ds.set("adjustDate", DateInfo.sysDate());
		ds.set("payStatus", "R");
		ds.set("paymentType", "1");

		ds.set("paymentID", "000000000000");
		ds.set("submitNo", "000000000000");

		System.out.println(" ---------------------- >>> 3 ");
		// Government plans use getGovernmentDiscount on premium only; others use the advance
		// discount on premium plus extraPrem; both go through M.endot with six places.
		if (PlanType.isGovernmentPlan(ds.get("planCode")))
			ds.set("discount", M.endot(getGovernmentDiscount(advance,
					currPrem, rpRec.get("premium")), 6));
		else {
			ds.set("discount", M.endot(SMFunction.getAdvanceDiscount(advance,
					effPeriod, advanceRate, policyType, M.addnum(rpRec
							.get("premium"), rpRec.get("extraPrem")), currPrem),
					6));
		}
		ds.set("submitLinker", "000000000000");
		ds.set("updateFlag", "N");
		ds.set("sameYMForBP", " ");
		ds.set("accountPremFlag", " ");
		ds.set("accruFlag", " ");

		ds.set("policyDate", "00000000");
		ds.set("submitBranch", submitBranch);
		ds.set("forBranch", forBranch);
		ds.set("userID", userID);
		ds.set("performanceYYMM", SMFunction.getPerformanceYYMM(ds
				.get("sysDate")));
		ds.set("denyPolicy", " ");

		// denyPolicy takes F or O from the first character of unpaidyyyymm and stays blank for
		// anything else.
		if (rpRec.get("unpaidyyyymm").charAt(0) == 'F') {
			ds.set("denyPolicy", "F");
		} else if (rpRec.get("unpaidyyyymm").charAt(0) == 'O') {
			ds.set("denyPolicy", "O");
		}
		ds.set("mgrace", "P");

		if (Branch.isNonAgent(forBranch)) {
			ds.set("crPrintCode", "N");
		} else {
			ds.set("crPrintCode", "");
		}
		ds.set("bankfeeCode", "N");
		ds.set("unpaidYYYYMM", "000000");
		ds.set("depositCode", newSales.get("depositCode"));

		// Sales status L or M puts X in filler; other statuses store the sales licence grace
		// period there.
		if (newSales.get("salesStatus").charAt(0) == 'L'
				|| newSales.get("salesStatus").charAt(0) == 'M')
			ds.set("filler", "X");
		else
			ds.set("filler", newSales.get("licenseGracePeriod"));
		// ------ add record to ds file -------
		ds.add();

		System.out.println(" >>> ds.fileSize() : " + ds.fileSize());
		// add record to file for kept rider offer data
		if (flagRiderOffer || flagGIOCancer) {
			Record rRec = ds.tempRecord();
			rRec.set("sequenceRpno", "201");
			rRec.set("premium", riderPremium);

			// Called with "RR" before the rider commission is calculated.
			SMFunction.checkDsTempRiderOffer("RR");

			// The rider row uses a fixed commission rate, "02500" for GIO cancer and "02000" for
			// rider offer, instead of commsRate.
			if (flagGIOCancer) {
				rRec.set("saleBenefit", SMFunction.calCommissionAmount(ds
						.get("reference"), "R",
						ds.get("payPeriod"), riderPremium, ds
								.get("currentStatus"), ds
								.get("originalStatus"),
						ds.get("typeOfPolicy"), "1", benefitRate, "02500",
						advance, currPrem, riderList, new Vector()));
			} else {
				rRec.set("saleBenefit", SMFunction.calCommissionAmount(ds
						.get("reference"), "R",
						ds.get("payPeriod"), riderPremium, ds
								.get("currentStatus"), ds
								.get("originalStatus"),
						ds.get("typeOfPolicy"), "1", benefitRate, "02000",
						advance, currPrem, riderList, new Vector()));
			}
			ds.insertRecord(rRec);

		}

		System.out.println(" ####ds.fileSize() : " + ds.fileSize());
		return ds;
	}

	/**
	 * Returns fourteen zeros unless the premium is current and advance is at least 12; otherwise
	 * premium times 0.075 to six places, e.g. 1000 gives 75, passed through M.undot and fitted to
	 * fourteen characters by M.setlen.
	 */
	public String getGovernmentDiscount(int advance, boolean currPrem,
			String premium) {
		if (!currPrem)
			return M.clears('0', 14);
		String zeroDiscountBase = "0";
		if (advance < 12)
			return M.clears('0', 14);
		String advPct = "0.00";
		if (advance >= 12) // Check Limit : Discount
			advPct = "0.075";

		return M.setlen(M.undot(M.multiply(premium, advPct, 6)), 14);
	}

	/**
	 * Sums the premium of RDFile rows whose riderType equals the M.stou value; RDFile.first
	 * restarts at the top, so every row in the file counts and the key lookup only affects the
	 * printed status.
	 */
	public String getPremiumLife(String key) {
		String st = "0";
		System.out.println(" key :" + key);
		boolean status = RDFile.equal(key);
		System.out.println(" st : " + status);
		status = RDFile.first();
		for (; status; status = RDFile.next()) {
			if (RDFile.get("riderType").equals(M.stou("ชว"))) {
				st = M.addnum(st, RDFile.get("premium"));
			}
		}
		System.out.println(" Ans getPremiumLife :" + st);
		return st;
	}

	/**
	 * Builds the summary record for the ds row now current: originalPremium goes to fyPremium when
	 * premiumFlag is 1 and to rwPremium otherwise; saleBenefit counts only for status P, as
	 * commission for benefit type C and as travel for any other type.
	 */
	public Record summaryVoucher(TempFile ds) throws Exception {
		System.out.println(" STEP 6. set SummaryVoucher : ");

		String ownerSalesID = ds.get("ownerSalesID");
		System.out.println(" ------------------- >>>  BUG1.1");
		String supervisorSalesID = ds.get("supervisorSalesID");
		System.out.println(" ------------------- >>>  BUG1.2");
		String ownerDepositNo = ds.get("ownerDepositNo");
		System.out.println(" ------------------- >>>  BUG1.3");
		String depositCode = ds.get("depositCode");
		System.out.println(" ------------------- >>>  BUG1.4");

		String fyPremium = "0";
		String rwPremium = "0";
		String commission = "0";
		String travel = "0";
		String discount = "0";
		String noRec = "000";

		Rtotal rTotal = new Rtotal();
		Rrtetot rRrtetot = new Rrtetot();
		Record sumRec = rTotal.copy();

		System.out.println(" ------------------- >>>  BUG1");
		if (ds.get("premiumFlag").charAt(0) == '1')
			fyPremium = M.addnum(originalPremium, fyPremium);
		else
			rwPremium = M.addnum(originalPremium, rwPremium);

		System.out.println(" ------------------- >>>  BUG2");
		if (ds.get("currentStatus").charAt(0) == 'P') {
			if (ds.get("benefitType").charAt(0) == 'C')
				commission = M.addnum(ds.get("saleBenefit"),
						commission);
			else
				travel = M.addnum(ds.get("saleBenefit"), travel);

		}
		System.out.println(" ------------------- >>>  BUG3");
		// Discount comes from the ds field as stored, and is shifted by six places below to match
		// its fourteen-character field.
		discount = M.addnum(ds.get("discount"), discount);

		sumRec.set("ownerSalesID", ownerSalesID);
		sumRec.set("superSalesID", supervisorSalesID);
		sumRec.set("payStatus", "R");
		System.out.println(" ------------------- >>>  BUG4");
		sumRec.set("noRec", noRec);
		System.out.println(" ------------------- >>>  BUG5");
		sumRec.set("fyPremium", M.setlen(fyPremium, 9));
		System.out.println(" ------------------- >>>  BUG6");
		sumRec.set("rwPremium", M.setlen(rwPremium, 9));
		System.out.println(" ------------------- >>>  BUG7");
		sumRec.set("commission", M.setlen(M.rshift(commission, 2, '0'), 10));
		System.out.println(" ------------------- >>>  BUG8");
		sumRec.set("travel", M.setlen(M.rshift(travel, 2, '0'), 10));
		System.out.println(" ------------------- >>>  BUG9");
		sumRec.set("discountAmount",
				M.setlen(M.rshift(discount, 6, '0'), 14));
		System.out.println(" ------------------- >>>  BUG8");
		// Tax, seize, deposit, debt and net pay are fixed at zero, and submitNo is left as zeros
		// for BLInsertTransDsm.
		sumRec.set("taxAmount", "0");
		sumRec.set("seizeAmount", "0");

		sumRec.set("depositAmount", "0");
		sumRec.set("debtAmount", "0");
		sumRec.set("netpay", "0.00");
		sumRec.set("depositNo", ownerDepositNo);
		sumRec.set("submitNo", "000000000000");
		System.out.println(" ------------------- >>>  BUG9");

		return sumRec;
	}

	/**
	 * Returns [policy numbers, sales IDs], each holding zero or one entry, found by looking up the
	 * receipt in the control file and its policy number in the master file.
	 */
	public Vector[] getSalesID(String policyType, String receiptNo)
			throws Exception {
		Vector vSalesID = new Vector();
		Vector vPolicyNO = new Vector();

		Mrecord mrCtrl = null;
		Mrecord mrMs = null;

		mrMs = CFile.opens("ordmast@mstpolicy");
		mrCtrl = CFile.opens("orctrl@receipt");

		if (policyType.equals("W")) {
			mrCtrl = CFile.opens("wrctrl@receipt");
			mrMs = CFile.opens("indmast@mstpolicy");
		} else if (policyType.equals("I")) {
			mrCtrl = CFile.opens("irctrl@receipt");
			mrMs = CFile.opens("whlmast@mstpolicy");
		}

		// When the receipt or policy is not found both vectors come back empty instead of
		// throwing.
		if (mrCtrl.equal(receiptNo)) {
			if (mrMs.equal(mrCtrl.get("policyNo"))) {
				System.out.println(" salesID : " + mrMs.get("salesID"));
				vSalesID.add(mrMs.get("salesID"));
				vPolicyNO.add(mrMs.get("policyNo"));
			}
		}

		Vector[] vMS = new Vector[2];
		vMS[0] = vPolicyNO;
		vMS[1] = vSalesID;
		return vMS;
	}

	/**
	 * Sums premium over every RDFile row whose riderType is GIO cancer; policyNo and payDate are
	 * only printed. Returns "0" when there are none.
	 */
	public String gioPremium(String policyNo, String payDate) throws Exception {
		System.out.println(" -->> gioPremium :" + policyNo + " " + payDate);
		String st = "0";
		boolean status = RDFile.first();
		for (; status; status = RDFile.next()) {
			if (RiderType.isGIO_Cancer(RDFile.get("riderType"))) {
				st = M.addnum(st, RDFile.get("premium"));
			}
		}
		System.out.println("gioPremium = " + st);
		return st;
	}

	// calculates rider offer premium
	public String rofPremium(String policyNo, String payDate) throws Exception {
		System.out.println(" ------- >>> rofPremium :" + policyNo + " "
				+ payDate);

		ReceiptOnLine obj = new ReceiptOnLine();
		Vector vResult = obj.getRiderOfferPremium(policyNo, "0000", payDate);

		System.out.println(" >>> callGetRiderOfferPremium : "
				+ vResult.size());

		String st = "0";

		for (int i = 0; i < vResult.size(); i++) {
			String[] det = (String[]) vResult.elementAt(i);

			String rofPolicyNo = det[0];
			String rofPremium = det[1];
			String rofRpNo = det[2];

			System.out.println(" det :" + rofPolicyNo + " " + rofPremium + " "
					+ rofRpNo);
			st = M.addnum(st, rofPremium);
		}// end for
		System.out.println("rofPremium :" + st);
		return st;

	}

	// method insert data into dsubmit_rideroffer
	private void insertDsubmit_riderOffer(String submitNo, String rpNo,
			String payDate) throws Exception {

		Mrecord dsRiderOffer = CFile.openbuild("dsubmit_rideroffer@receipt");
		dsRiderOffer.start(1);

		if (!dsRiderOffer.equal(rpNo)) {
			// sysDate receives the pay date, not the system date.
			dsRiderOffer.set("sysDate", payDate);
			dsRiderOffer.set("submitNo", submitNo);
			dsRiderOffer.set("rpNo", rpNo);
			dsRiderOffer.set("printEndorse", "N");

			if (!dsRiderOffer.insert())
				throw new AppException(
						"Submit: Cann't insert dsubmit_rideroffer@receipt");
		}
	}

	/**
	 * Runs one submit for the receipt number in args[0] with six fixed parameters, so
	 * formFinancial stays empty and the benefit step never runs. Missing args[0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(" ============ START BLRTEBillPayment ============ "
				+ DateInfo.sysTime(6));
		BLRteBillPayment bl = new BLRteBillPayment();
		Object[] o = new Object[6];
		o[0] = "B";
		o[1] = "O";
		o[2] = args[0];
		o[3] = "25570620";
		o[4] = "940";
		o[5] = "9004050";
		bl.result(o);
		System.out
				.println(" ============ FINISH BLRTEBillPayment ============ "
						+ DateInfo.sysTime(6));
	}
}
