/*
 * Computes a sale benefit for each colon-separated line of the input file and writes the line with
 * ":" and the amount appended to a fixed output file. It stops at end of file or at the first
 * blank line. Policy data, including the sales ID, come from ordmast and indmast (indmast wins
 * when both hold the reference). The first pay date comes from firstissue, the reason code from
 * orctrl or irctrl, and the mPOS flag from dsmvia. For plans outside the PA, YRT and listed codes,
 * getRiderC turns the raw rprider records from getRider into key-ordered rows of main and
 * sub-rider premiums, each with its own rate and commission, and that list is what
 * SMFunction.calCommissionAmount receives. mPOS lines finally pass through chargeMPos.
 */
import insure.PlanType;
import insure.RiderSpec;

import java.io.RandomAccessFile;
import java.util.Vector;

import layout.receipt.Rrprider;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;

class RunUpdateSalesBenefitPN {
	/**
	 * Cursors opened in startScan and reused for each line; getRider needs rprider open before it
	 * runs.
	 */
	Mrecord rprider = null;
	Mrecord ord = null;
	Mrecord ind = null;
	Mrecord fpd = null;
	Mrecord irctrl = null;
	Mrecord orctrl = null;
	Mrecord mpos = null;
	String noRiderPremium = "0";

	/**
	 * arg[0] is the input path; arg[1] must also be supplied because it is read here.
	 */
	public static void main(String[] arg) throws Exception {
		System.out.println(" -------- START-------- ");
		new RunUpdateSalesBenefitPN().startScan(arg[0], arg[1]);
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
		// Mode "rw" writes from offset 0, and the file is cut to zero length first so no bytes
		// from a longer earlier output remain.
		RandomAccessFile outFile = new RandomAccessFile("/home/oper/service/RunUpdateSalesBenefitPNLinker.TXT", "rw");
		outFile.setLength(0);

		for (;;) {
			String buffer = inFile.readLine();
			System.out.println(" ------->> buffer: " + buffer);
			// The first blank line ends the run, and later lines are not read.
			if (buffer == null || buffer.trim().length() == 0) {
				break;
			}
			// Indices 7 and 8 are not read, and a line with fewer than fourteen fields throws.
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
			int norp = 0;
			boolean isCurrRp = false;
			System.out.println(" rpNo:" + rpNo);
			Vector rider = getRider(rpNo);
			Vector commRiders = new Vector();
			boolean noPayRider = SMFunction.noPayRider(reference);
			String benefitRate = "000";
			String effectiveDate = "00000000";
			String insuredAge = "00";
			String firstPayDate = "00000000";
			String payDate = "000";
			String branch = "";
			String reasonCode = "00";
			String saleBenefit = "00000000.00";
			// Stays empty when neither master holds the reference. getRiderC then passes branch
			// alone where branch and salesID are joined.
			String salesID = "";
			boolean isMPos = false;
			if (ord.equal(reference)) {
				benefitRate = ord.get("benefitRate");
				effectiveDate = ord.get("effectiveDate");
				insuredAge = ord.get("insuredAge");
				firstPayDate = effectiveDate;
				branch = ord.get("branch");
				salesID = ord.get("salesID");
				if (orctrl.equal(rpNo)) {
					reasonCode = orctrl.get("reasonCode");
				}
			}

			if (ind.equal(reference)) {
				benefitRate = ind.get("benefitRate");
				effectiveDate = ind.get("effectiveDate");
				insuredAge = ind.get("insuredAge");
				firstPayDate = effectiveDate;
				branch = ind.get("branch");
				salesID = ind.get("salesID");
				if (irctrl.equal(rpNo)) {
					reasonCode = irctrl.get("reasonCode");
				}
			}
			if (fpd.equal(reference)) {
				firstPayDate = fpd.get("firstPayDate");
			}
			// An exact key match on mposFlag in dsmvia marks the line for chargeMPos.
			if (mpos.equal(mposFlag)) {
				isMPos = true;
			}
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
			System.out.println(" benefitType = " + benefitType);
			System.out.println(" planCode    = " + planCode);
			System.out.println(" noPayRider  = " + noPayRider);
			// In this group the amount is computed only when benefitType is "C" and noPayRider
			// holds, with payPeriod fixed at "0101". Otherwise the default "00000000.00" is
			// written.
			if (PlanType.isPAPlan(planCode) || planCode.equals("TW") || planCode.equals("TE02") || planCode.equals("DG4") || planCode.equals("TE01") || planCode.equals("DG3") || planCode.equals("TE07")
					|| PlanType.isYRT(planCode)) {
				if (benefitType.equals("C") && noPayRider) {
					System.out.println(" ---------------------------------->>A" + reference);
					saleBenefit = SMFunction.calCommissionAmount(reference, "R", "0101", M.subnum(premium, extraPremium), currentStatus, originalStatus, typeOfPolicy, payBy, benefitRate, commsRate,
							norp, isCurrRp, rider, commRiders);
				}
			} else {
				// Built for every line in this branch, whichever of the two calls below uses it.
				Vector riderc = getRiderC(reference, commsRate, payPeriod, rpNo, rider, firstPayDate, branch, salesID, benefitRate, insuredAge, effectiveDate, planCode, premium);
				System.out.println(" --- Amm --- ");
				// benefitType "C" with noPayRider skips checkDsTempRiderOffer. Both calls pass the
				// same rider rows and amounts.
				if (benefitType.equals("C") && noPayRider) {
					System.out.println(" ---------------------------------->>C" + reference);
					saleBenefit = SMFunction.calCommissionAmount(reference, "R", payPeriod, M.subnum(premium, extraPremium), currentStatus, originalStatus, typeOfPolicy, payBy, benefitRate, commsRate,
							norp, isCurrRp, riderc, commRiders);
				} else {
					System.out.println(" ---------------------------------->>D" + reference);
					SMFunction.checkDsTempRiderOffer(reasonCode);
					saleBenefit = SMFunction.calCommissionAmount(reference, "R", payPeriod, M.subnum(premium, extraPremium), currentStatus, originalStatus, typeOfPolicy, payBy, benefitRate, commsRate,
							norp, isCurrRp, riderc, commRiders);
				}
			}
			System.out.println(" => saleBenefit = " + saleBenefit + " " + isMPos);
			// Only the first element returned by chargeMPos is kept.
			if (isMPos)
				saleBenefit = SMFunction.chargeMPos(saleBenefit)[0];
			System.out.println(" => saleBenefit = " + saleBenefit + " " + isMPos + " " + mposFlag);
			// ___ updated file ___
			outFile.write(M.utos(buffer + ":" + saleBenefit + "\n"));
		}
	}

	/**
	 * Collects the bytes of each rprider entry whose rpNo equals f, from equalGreat until the
	 * first different rpNo. The result is empty when none match, and the order follows the file.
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

	// --------------------------------------------------------------------
	private Vector getRiderC(String reference, String commsRate, String payPeriod, String rpNo, Vector rider, String firstPayDate, String branch, String salesID, String benefitRate, String insuredAge,
			String effectiveDate, String planCode, String premium) throws Exception {
		// Decodes each rider record through Rrprider. The first record's main premium, and every
		// non-empty 18-character sub-rider slot, become rows of a temporary file keyed on
		// payPeriod and rpNo, and all rows are returned as temp records.
		String[] rrdFields = { "payPeriod", "rpNo", "riderType", "premium", "extraPremium", "commission", "comRate" };
		// Lengths follow the order of rrdFields; commission is ten characters, which is why both
		// commission values go through M.setlen with 10.
		int rrdLengths[] = { 6, 12, 3, 9, 6, 10, 5 };
		TempFile rrdFile;
		rrdFile = new TempFile(rrdFields, rrdLengths);
		String rrdKeys[] = { "payPeriod", "rpNo" };
		// One key made of two fields, both installed as key 0.
		rrdFile.setNoOfKey(2);
		rrdFile.setKey(0, rrdKeys);
		System.out.println("rpno rider ------------------------>" + rpNo);
		String thisBenefit = benefitRate;
		String thisCR = "0";
		// Looked up once per call. When true, every sub-rider row gets a zero commission, while
		// the main premium row still gets its computed one.
		boolean isNopayRider = SMFunction.noPayRider(reference);
		for (int i = 0; i < rider.size(); i++) {
			System.out.println(" ------------ >>> i1 " + i);
			Record r = new Rrprider().copy();
			System.out.println(" ------------ >>> i2 " + i);
			// Each element is the byte image saved by getRider, loaded into a fresh Rrprider
			// record.
			r.putBytes((byte[]) rider.elementAt(i));
			System.out.println(" ------------ >>> i3 " + i);
			String sprRider = r.get("riderText");
			System.out.println("++++++++++++++++++++++++++++++++++++++++ riderText = " + sprRider);
			if (i == 0) {
				// the first record starts with the main premium (9) and its extra premium (6)
				String firstRider = r.get( "riderText" ).substring(0, 9);
				rrdFile.newRecord();
				rrdFile.set("payPeriod", payPeriod);
				rrdFile.set("rpNo", rpNo);
				rrdFile.set("riderType", M.stou("??"));
				rrdFile.set("premium", firstRider);
				// For example, riderText beginning "000012345000100" gives premium "000012345" and
				// extra premium "000100".
				rrdFile.set("extraPremium", r.get("riderText").substring(9, 15));
				rrdFile.set("comRate", commsRate);
				// The commission is the main premium multiplied by the product of comRate and
				// thisBenefit. M.endot gives those four and two places, and M.undot with M.setlen
				// makes the result a ten-character field.
				rrdFile.set("commission", M.setlen(M.undot(M.multiply(firstRider, M.multiply(M.endot(rrdFile.get("comRate"), 4), M.endot(thisBenefit, 2), 4), 2)), 10));
				rrdFile.add();
				// When main premium plus extra premium equals the line's premium, the loop ends
				// after the main row and no sub-rider slot is read.
				if (M.cmps(M.addnum(rrdFile.get("premium"), rrdFile.get("extraPremium")), premium) == 0)
					break;
			}
			System.out.println("++++++++++++++++++++++++++++++++++++++++ add mst rdFile = " + rrdFile.fileSize());
			if (sprRider.trim().length() == 15)
				break; // only the main premium, no sub riders
			// Counts the characters past the first 15. On the first record a trimmed riderText of
			// 51 characters gives 36, so the loop reads slots at offsets 0 and 18 and takes two
			// riders.
			int sprLen = sprRider.trim().length() - 15;
			int ii = 0;
			int prRider = 0;
			if (i == 0) { // skip the main premium and extra premium
				sprRider = r.get("riderText").substring(15);
			} else {
				sprRider = r.get("riderText"); // Read Sub Rider
			}
			for (ii = 0; prRider < sprLen; prRider = prRider + 18) { // data 18 char
				ii++;
				// Slot layout: 3 characters of rider type, 9 of premium, 6 of extra premium.
				String sprRdr = sprRider.substring(prRider, prRider + 18);
				System.out.println(" ->>> sprRider : " + sprRdr);
				// A slot of all '0' characters ends this record's rider list.
				if (M.itis(sprRdr, '0'))
					break;
				String riderType = sprRdr.substring(0, 3);
				String premium_ = sprRdr.substring(3, 3 + 9);
				String extraPremium_ = sprRdr.substring(12, 12 + 6);
				// A slot with a blank type and zero amounts is skipped without ending the loop.
				if (riderType.trim().length() > 0 || M.cmps(premium_, "0") != 0 || M.cmps(extraPremium_, "0") != 0) {
					RiderSpec.riderType(riderType);
					rrdFile.newRecord();
					rrdFile.set("payPeriod", payPeriod);
					rrdFile.set("rpNo", rpNo);
					rrdFile.set("riderType", riderType);
					rrdFile.set("premium", premium_);
					rrdFile.set("extraPremium", extraPremium_);
					// The rider rate is looked up from the rider type, first pay date, first two
					// characters of payPeriod, the main rate, branch joined with salesID, benefit
					// rate, age, effective date and plan.
					rrdFile.set(
							"comRate",
							SMFunction.getRiderComms(riderType, firstPayDate, payPeriod.substring(0, 2), commsRate, branch + salesID, benefitRate, insuredAge, effectiveDate, planCode));
					// The rider's rate times the benefit rate, applied to the slot's premium below
					// unless noPayRider holds.
					thisCR = M.multiply(M.endot(rrdFile.get("comRate"), 4), M.endot(thisBenefit, 2), 4);
					if (isNopayRider) { // no commission on riders
						rrdFile.set("commission", M.setlen("0", 10));
					} else {
						rrdFile.set("commission", M.setlen(M.undot(M.multiply(premium_, thisCR, 2)), 10));
					}
					rrdFile.add();
				}
			}
		}
		Vector a = new Vector();
		// Rows are read back from first() through next(), each added as its tempRecord(); an empty
		// rider vector gives an empty result.
		for (boolean b = rrdFile.first(); b; b = rrdFile.next()) {
			a.addElement(rrdFile.tempRecord());
		}
		System.out.println(" virder.size() = " + a.size());
		return a;
	}
}
