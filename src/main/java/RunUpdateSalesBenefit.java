/*
 * Reads colon-separated policy lines from the file named by the first argument, works out a sale
 * benefit for each, and writes the line with ":" and that amount appended to a fixed output file.
 * For every line the policy is looked up in ordmast and indmast for benefit rate, effective date,
 * insured age and branch. The first pay date comes from firstissue, the reason code from orctrl or
 * irctrl by rpNo, and the mPOS flag from dsmvia. The commission rate from SMFunction.getCommsRate
 * and the rprider records from getRider feed SMFunction.calCommissionAmount, and mPOS lines then
 * pass the amount through chargeMPos. Scanning stops at end of file or at the first blank line.
 */
import insure.PlanType;

import java.io.RandomAccessFile;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFunction;
import utility.cfile.CFile;

class RunUpdateSalesBenefit {
	/**
	 * Cursors opened once in startScan and reused for every line; getRider relies on rprider being
	 * open.
	 */
	Mrecord rprider = null;
	Mrecord ord = null;
	Mrecord ind = null;
	Mrecord fpd = null;
	Mrecord irctrl = null;
	Mrecord orctrl = null;
	Mrecord mpos = null;
	/**
	 * Set to "0" by each getRider call and only printed.
	 */
	String noRiderPremium = "0";

	/**
	 * Both arg[0] and arg[1] must be supplied, since both are read here.
	 */
	public static void main(String[] arg) throws Exception {
		System.out.println(" -------- START-------- ");
		new RunUpdateSalesBenefit().startScan(arg[0], arg[1]);
		System.out.println(" -------- END --------- ");
	}

	private void startScan(String f, String f1) throws Exception {
		System.out.println(" fileName : " + f);
		ord = CFile.opens("ordmast@mstpolicy");
		ind = CFile.opens("indmast@mstpolicy");
		irctrl = CFile.opens("irctrl@receipt");
		orctrl = CFile.opens("orctrl@receipt");
		fpd = CFile.opens("firstissue@mstpolicy");
		rprider = CFile.opens("rprider@receipt");
		mpos = CFile.opens("dsmvia@cbranch");

		RandomAccessFile inFile = new RandomAccessFile(f, "r");
		// Mode "rw" does not truncate, so the file is emptied before writing from offset 0.
		RandomAccessFile outFile = new RandomAccessFile("/home/oper/service/RunUpdateSalesBenefit.TXT", "rw");
		outFile.setLength(0);

		for (;;) {
			String buffer = inFile.readLine();
			System.out.println(" ------->> buffer: " + buffer);
			// A blank line ends the scan, so any lines after it are not processed.
			if (buffer == null || buffer.trim().length() == 0) {
				break;
			}
			// Fields used: 0 reference, 1 planCode, 2 payPeriod, 3 currentStatus, 4
			// originalStatus, 5 typeOfPolicy, 6 payBy, 9 rpNo, 10 premium, 11 extraPremium, 12
			// benefitType, 13 mposFlag. A line with fewer than fourteen fields throws.
			String[] s = buffer.split(":");
			String reference = s[0];
			String planCode = s[1];
			String payPeriod = s[2];
			String currentStatus = s[3];
			String originalStatus = s[4];
			String typeOfPolicy = s[5];
			String payBy = s[6];
			String rpNo = s[9];
			String premium = s[10];
			String extraPremium = s[11];
			String benefitType = s[12];
			String mposFlag = s[13];

			// Passed to calCommissionAmount as fixed values for every line.
			int norp = 0;
			boolean isCurrRp = false;

			Vector rider = getRider(rpNo);
			Vector commRiders = new Vector();
			boolean noPayRider = SMFunction.noPayRider(reference);
			// Defaults used in the commission lookup when the reference is in neither master file.
			String benefitRate = "000";
			String effectiveDate = "00000000";
			String insuredAge = "00";
			String firstPayDate = "00000000";
			String payDate = "000";
			String branch = "";
			String reasonCode = "00";
			String saleBenefit = "00000000.00";
			boolean isMPos = false;

			if (ord.equal(reference)) {
				benefitRate = ord.get("benefitRate");
				effectiveDate = ord.get("effectiveDate");
				insuredAge = ord.get("insuredAge");
				firstPayDate = effectiveDate;
				branch = ord.get("branch");

				if (orctrl.equal(rpNo)) {
					reasonCode = orctrl.get("reasonCode");
				}
			}

			// Checked after ordmast, so a reference held in both takes indmast's values and
			// irctrl's reason code.
			if (ind.equal(reference)) {
				benefitRate = ind.get("benefitRate");
				effectiveDate = ind.get("effectiveDate");
				insuredAge = ind.get("insuredAge");
				firstPayDate = effectiveDate;
				branch = ind.get("branch");
				if (irctrl.equal(rpNo)) {
					reasonCode = irctrl.get("reasonCode");
				}
			}

			// firstPayDate starts as the effective date and is replaced only when firstissue holds
			// the reference.
			if (fpd.equal(reference)) {
				firstPayDate = fpd.get("firstPayDate");
			}
			// An exact key match in dsmvia marks the line as mPOS.
			if ( mpos.equal( mposFlag )) isMPos = true;
			String commsRate = SMFunction.getCommsRate(planCode, typeOfPolicy, M.stou("\u00aa\u00c7"), effectiveDate, insuredAge, payPeriod, branch, firstPayDate, benefitRate);
			System.out.println(" ================================================ ");
			System.out.println(" reference = " + reference);
			System.out.println(" payPeriod = " + payPeriod);
			System.out.println(" noRiderPremium = " + noRiderPremium);
			System.out.println(" currentStatus  = " + currentStatus);
			System.out.println(" originalStatus = " + originalStatus);
			System.out.println(" typeOfPolicy   = " + typeOfPolicy);
			System.out.println(" payBy   = " + payBy);
			System.out.println(" benefitRate = " + benefitRate);
			System.out.println(" lifeComms   = " + commsRate);
			System.out.println(" thisNorp    = " + norp);
			System.out.println(" isCurrRp    = " + isCurrRp);
			System.out.println(" vRider      = " + rider.size());
			System.out.println(" vCR         = " + commRiders.size());
			System.out.println(" premium     = " + premium);
			System.out.println(" extraPremium     = " + extraPremium);

			// For PA or YRT plans and the listed plan codes, the amount is computed only when
			// benefitType is "C", with payPeriod fixed at "0101". Any other benefitType keeps the
			// default "00000000.00".
			if (PlanType.isPAPlan(planCode) || planCode.equals("TW") || planCode.equals("TE02") || planCode.equals("DG4") || planCode.equals("TE01") || planCode.equals("DG3") || planCode.equals("TE07")
					|| PlanType.isYRT(planCode)) {
				if (benefitType.equals("C")) {
					// The amount handed over is M.subnum of premium and extraPremium, together
					// with the raw rider vector and an empty commission rider vector.
					saleBenefit = SMFunction.calCommissionAmount(reference, "R", "0101", M.subnum(premium, extraPremium), currentStatus, originalStatus, typeOfPolicy, payBy, benefitRate, commsRate, norp,
							isCurrRp, rider, commRiders);
				}
			} else {
				// Every plan outside the group above goes through checkDsTempRiderOffer with the
				// reason code before the amount is computed with the line's own payPeriod.
				SMFunction.checkDsTempRiderOffer(reasonCode);
				saleBenefit = SMFunction.calCommissionAmount(reference, "R", payPeriod, M.subnum(premium, extraPremium), currentStatus, originalStatus, typeOfPolicy, payBy, benefitRate, commsRate, norp, isCurrRp,
						rider, commRiders);
			}
			System.out.println(" => saleBenefit = " + saleBenefit + " " + isMPos);
			// Only the first element of chargeMPos's result replaces the amount.
			if ( isMPos ) saleBenefit = SMFunction.chargeMPos(saleBenefit)[0];
			System.out.println(" => saleBenefit = " + saleBenefit + " " + isMPos+" "+mposFlag);

			// ___ updated file ___
			outFile.write(M.utos(buffer + ":" + saleBenefit + "\n"));
		}
	}

	/**
	 * Collects the record bytes of every rprider entry whose rpNo equals f, starting from
	 * equalGreat and stopping at the first different rpNo. An rpNo with no riders yields an empty
	 * vector.
	 */
	private Vector getRider(String f) throws Exception {
		System.out.println("rpno rider ------------------------>" + f);
		noRiderPremium = "0";
		String cRate = "0";
		Vector a = new Vector();
		for (boolean b = rprider.equalGreat(f); b; b = rprider.next()) {
			if (f.compareTo(rprider.get("rpNo")) == 0) {
				a.addElement(rprider.copy().getBytes());
			} else {
				break;
			}
		}
		noRiderPremium = cRate;
		return a;
	}
}
