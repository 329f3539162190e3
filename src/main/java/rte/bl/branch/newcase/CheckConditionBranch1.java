/*
 * Validates one new-business application, writes it under a temporary key to the application,
 * insured and rider files, runs the underwriting checker on that key and deletes the rows again.
 * The result is the checker's messages. result runs the steps in a fixed order. The build methods
 * fill rapp, rins and vrider and throw on the first bad value. insertNB writes those records,
 * checkForBranch collects messages into vreturn, and deleteNB clears the key in a finally block.
 * The shared key tempNo ties the three files and the checker call together.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.Mrte;
import rte.bl.branch.mca.tlnewapp.client.Nbapplication;
import rte.bl.branch.mca.tlnewapp.client.NbinsuredType;
import rte.bl.branch.mca.tlnewapp.client.NbriderType;

import utility.branch.SMSaleException;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.CText;
import utility.support.DateInfo;

public class CheckConditionBranch1 extends Mrte {

	Mrecord fapp, fins, frid, ffatca;
	Nbapplication nbapp;
	Record rapp, rins, rfatca;
	/**
	 * premium starts at "0" and checkNBRider only ever adds to it. Each call of result on the same
	 * instance therefore builds on the total left by earlier calls.
	 */
	String tempNo = "", premium = "0", branch = "", salesID = "";
	Vector vrider;
	boolean chkKB = false, haveSP = false;
	/**
	 * Collects message lines across checkForBranch and message, and is not cleared between calls
	 * of result.
	 */
	Vector vreturn = new Vector();
	FileOutputStream fout;

	public boolean paramOK(Object obj) {
		return true;
	}

	/**
	 * Returns the message lines joined by '#', or throws with the text of the first failed check
	 * before any row is written.
	 */
	public Object result(Object obj) throws Exception {

		System.out.println("============= CheckConditionBranch ========= 1");

		nbapp = (Nbapplication) obj;

		// Must run before the build methods, since each of them takes its record layout from fapp,
		// fins or frid.
		openfile();

		// The key is fixed before the riders are built, because checkNBRider stamps it into every
		// rider record.
		tempNo = getTempNo();

		// Riders are checked before the application because they sum the rider premiums into
		// premium, and checkNBApplication compares totalPremium against that sum.
		checkNBRider();

		checkNBApplication();

		checkNBInsure();

		checkNBFatca();

		System.out.println("Check Data OK");

		String strReturn = "";
		// The try starts only after all checks pass, so a validation failure leaves nothing to
		// delete. From here on, any failure of an insert or of the checker still reaches deleteNB.
		try {
		insertNB();

		checkForBranch();

		// Every entry gets a trailing '#'. For example, messages "A" and "B" give "A#B#", and no
		// messages give "".
		for (int i = 0; i < vreturn.size(); i++) {
			String str = (String) vreturn.elementAt(i);
			strReturn += str + "#";
		}

		// sales exception group check when an S80 rider is present
		if (haveSP) {
			try {
				String error = SMSaleException.inExceptionGroup(salesID);

				System.out.println("InExceptionGroup : " + error);

				// A reply starting with '1' replaces all the checker messages with one fixed text.
				// An empty reply makes charAt throw, which the catch below logs while strReturn is
				// kept.
				if (error.charAt(0) == '1') {

					strReturn = M
							.stou("\u00c3\u00d0\u00a7\u00d1\u00ba\u00a1\u00d2\u00c3\u00a2\u00d2\u00c2\u00ca\u00d1\u00ad\u00ad\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00ca\u00d8\u00a2\u00c0\u00d2\u00be");

				}

			} catch (Exception e) {
				System.out.println("Error : " + e.getMessage());
			}
		}

		} finally {
		// Removes the temporary rows whether insertNB, the checker or the exception-group check
		// succeeded or not.
		deleteNB();
		}

		System.out.println("delete OK");

		return strReturn;

	}

	public void openfile() throws Exception {

		fapp = CFile.opens("nbapplication@cbranch");
		fins = CFile.opens("nbinsured@cbranch");
		frid = CFile.opens("nbrider@cbranch");

	}

	/**
	 * Builds rapp from nbapp, throwing on the first field that fails its check. Many columns get
	 * fixed values regardless of input, such as status "N", zero-filled dates and the system date
	 * for recordDate and effectiveDate.
	 */
	public void checkNBApplication() throws Exception {

		Layout lapp = fapp.layout();

		rapp = new Record();
		rapp.setLayout(lapp);
		rapp.setBuffer();

		System.out.println("tempPolicyNo > > > > > " + tempNo);
		rapp.set("tempPolicyNo", tempNo);

		rapp.set("tempRpNo", nbapp.getTempRpNo());

		System.out.println("---------------------- tempRpNo "
				+ nbapp.getTempRpNo());

		// caseOwnerBranch

		branch = nbapp.getCaseOwnerBranch();

		// The branch must be non-blank after trimming. It is also kept in the branch field.
		if (branch.trim().length() == 0) {

			throw new Exception(M
					.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00ca\u00d2\u00a2\u00d2\u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));

		}

		System.out.println("---------------------- caseOwnerBranch "
				+ nbapp.getCaseOwnerBranch());

		rapp.set("caseOwnerBranch", nbapp.getCaseOwnerBranch());

		System.out.println("---------------------- recorderBranch "
				+ nbapp.getRecorderBranch());

		rapp.set("recorderBranch", nbapp.getRecorderBranch());

		// A new row always starts with status "N".
		rapp.set("applicationStatus", "N");

		// cardType

		if ((nbapp.getCardType().trim().length() == 0)
				|| (M.itis(nbapp.getCardType(), '0'))) {

			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00ba\u00d1\u00b5\u00c3\u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));

		}

		System.out.println("---------------------- cardType "
				+ nbapp.getCardType());

		// cardType got here only if it is non-blank and M.itis did not report it as '0'.
		// submitType and firstPay below follow the same rule.
		rapp.set("cardType", nbapp.getCardType());

		// submitType

		if ((nbapp.getSubmitType().trim().length() == 0)
				|| (M.itis(nbapp.getSubmitType(), '0'))) {

			throw new Exception(
					M
							.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7 P : \u00ca\u00d8\u00b7\u00b8\u00d4 B\u00e0\u00b5\u00e7\u00c1 D \u00ca\u00d8\u00b7\u00b8\u00d4 \u00c3\u00cd\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3"));

		}

		System.out.println("---------------------- submitType "
				+ nbapp.getSubmitType());

		rapp.set("submitType", nbapp.getSubmitType());

		// originSalesID

		if (nbapp.getOriginSalesID().trim().length() == 0) {

			throw new Exception(M
					.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 OriginSalesID"));

		}

		System.out.println("---------------------- originSalesID "
				+ nbapp.getOriginSalesID());

		rapp.set("originSalesID", nbapp.getOriginSalesID());

		// salesID is kept in a field so result can pass it to the exception-group check.
		salesID = nbapp.getSalesID();

		// salesID

		if (salesID.trim().length() == 0) {

			throw new Exception(M
					.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 SalesID"));

		}

		System.out.println("---------------------- salesID " + salesID);

		rapp.set("salesID", salesID);

		// tabianLapseFlag

		rapp.set("tabianLapseFlag", "N");

		// payDate

		rapp.set("payDate", M.clears('0', 8));

		// recordDate

		rapp.set("recordDate", DateInfo.sysDate());

		// effectiveDate

		rapp.set("effectiveDate", DateInfo.sysDate());

		// mode

		if (nbapp.getMode().trim().length() == 0) {

			throw new Exception(M
					.stou("\u00c7\u00d4\u00b8\u00d5\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));

		}

		rapp.set("mode", nbapp.getMode());

		System.out.println("---------------------- mode " + nbapp.getMode());

		// occupationCode

		if (nbapp.getOccupationCode().trim().length() != 2) {

			throw new Exception(
					M
							.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00c3\u00d0\u00ba\u00d8code \u00cd\u00d2\u00aa\u00d5\u00be 2 \u00cb\u00c5\u00d1\u00a1"));

		}

		System.out.println("---------------------- occupationCode "
				+ nbapp.getOccupationCode());

		// Only a code exactly two characters long after trimming gets here. The untrimmed value is
		// what gets stored.
		rapp.set("occupationCode", nbapp.getOccupationCode());

		System.out.println("---------------------- occupationType "
				+ nbapp.getOccupationType());

		// occupationType

		String occuCode = nbapp.getOccupationType();

		// Blank and the single character "0" are both rejected, but other values are not checked
		// against a list.
		if (occuCode.trim().length() == 0 || occuCode.equals("0")) {

			throw new Exception(M
					.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00c3\u00d0\u00ba\u00d8\u00aa\u00d1\u00e9\u00b9\u00cd\u00d2\u00aa\u00d5\u00be 1,2,3"));

		} else {

			rapp.set("occupationType", nbapp.getOccupationType());

		}

		// class

		// medical

		// hivFlag

		rapp.set("class", "N");
		rapp.set("medical", "N");
		rapp.set("hivFlag", "N");

		// firstpay

		if ((M.itis(nbapp.getFirstPay(), '0'))
				|| (nbapp.getFirstPay().trim().length() == 0)) {

			throw new Exception(
					M
							.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00a8\u00d3\u00b9\u00c7\u00b9\u00a7\u00c7\u00b4\u00aa\u00d3\u00c3\u00d0\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2"));

		}

		// firstPay is fitted to length 3 by M.setlen before storing, while the unfitted value is
		// used in the premium product below.
		rapp.set("firstPay", M.setlen(nbapp.getFirstPay(), 3));

		// totalPremium

		String prem = M.multiply(premium, nbapp.getFirstPay(), 0);

		System.out.println(nbapp.getFirstPay() + "   " + nbapp.getTotalPremium()
				+ "   " + prem);

		// The declared total must equal the rider premium sum times firstPay. For example, riders
		// of 1000 and 500 give premium 1500, and firstPay 2 gives 3000. A totalPremium of 3000
		// passes, and 2999 throws.
		if (M.cmps(nbapp.getTotalPremium(), prem) != 0) {

			throw new Exception(
					M
							.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00c3\u00c7\u00c1\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00aa\u00d3\u00c3\u00d0\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));

		}

		System.out.println("---------------------- totalPremium "
				+ nbapp.getTotalPremium());

		rapp.set("totalPremium", nbapp.getTotalPremium());

		// approveLocation

		rapp.set("approveLocation", "P");

		// licenseNo

		if (nbapp.getLicenseNo().trim().length() < 10) {

			throw new Exception(
					M
							.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5\u00d4 10 \u00cb\u00c5\u00d1\u00a1"));

		}

		System.out.println("---------------------- licenseNo "
				+ nbapp.getLicenseNo());

		// A licenseNo of at least ten characters after trimming passes, with no upper limit
		// checked here.
		rapp.set("licenseNo", nbapp.getLicenseNo());

		// salesName

		System.out.println("---------------------- salesName "
				+ nbapp.getSalesName());

		if (nbapp.getSalesName().trim().length() == 0) {

			throw new Exception(M
					.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00aa\u00d7\u00e8\u00cd\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9"));

		}

		rapp.set("salesName", nbapp.getSalesName());

		// policyNo

		rapp.set("policyNo", M.clears('0', 8));

		// policyDate

		rapp.set("policyDate", M.clears('0', 8));

		// userID

		rapp.set("userID", "");

		// benefitRate

		rapp.set("benefitRate", "100");

		// HIV

		rapp.set("hivLocation1", "N");
		rapp.set("hivLocation2", "N");
		rapp.set("hivLocation3", "N");
		rapp.set("hivLocation4", "N");

		// doc List

		rapp.set("document", "");

		// planCode

		String planCode = nbapp.getPlanCode();
		String planPA = nbapp.getPlanPA();

		if (planCode.trim().length() == 0) {

			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
		}

		System.out.println("---------------------- planCode " + planCode);
		rapp.set("planCode", planCode);

		// planPA

		if (!(PlanType.isPAPlan(planCode))) {

			// For non-PA plans planPA is always stored empty, whatever the input carried. For PA
			// plans it must be non-blank.
			rapp.set("planPA", "");
		} else {

			System.out.println("---------------------- planPA " + planPA);

			if (planPA.trim().length() == 0) {

				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 PA plan"));
			}

			rapp.set("planPA", nbapp.getPlanPA());
		}

		// yymm

		rapp.set("yymm", "0000");

		// The application number is nine zeros at this stage.
		rapp.set("applicationNo", M.clears('0', 9));

	}

	/**
	 * Builds rins from the insured part of nbapp under the same key, throwing on the first invalid
	 * field.
	 */
	void checkNBInsure() throws Exception {

		Layout lins = fins.layout();
		NbinsuredType ins = nbapp.getNbinsuredType();

		rins = new Record();
		rins.setLayout(lins);
		rins.setBuffer();

		rins.set("tempPolicyNo", tempNo);

		System.out.println("----------------------  preName "
				+ M.setlen(ins.getPreName(), 6));

		// preName is fitted to six characters by M.setlen, both in the log line and in the stored
		// value.
		rins.set("preName", M.setlen(ins.getPreName(), 6));

		System.out.println("---------------------- firstName "
				+ ins.getFirstName());

		rins.set("firstName", ins.getFirstName());

		System.out.println("---------------------- lastName "
				+ ins.getLastName());

		rins.set("lastName", ins.getLastName());

		// birthDate

		if ((M.itis(ins.getBirthDate(), '0')) || !(M.dateok(ins.getBirthDate()))) {

			// A birth date is rejected when M.itis reports it as '0' or when M.dateok does not
			// accept it.
			throw new Exception(M
					.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00c7\u00d1\u00b9/\u00e0\u00b4\u00d7\u00cd\u00b9/\u00bb\u00d5\u00e0\u00a1\u00d4\u00b4"));

		}

		System.out.println("---------------------- birthDate "
				+ ins.getBirthDate());

		rins.set("birthDate", ins.getBirthDate());

		// age

		if ((M.itis(ins.getAge(), '0')) || (ins.getAge().trim().length() == 0)) {

			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00cd\u00d2\u00c2\u00d8"));

		}

		System.out.println("---------------------- age " + ins.getAge());

		rins.set("age", ins.getAge());

		// sex
		String sex = ins.getSex().trim();

		// Only "M" or "F" after trimming pass. Lowercase or any other code throws.
		if (!(sex.equals("M")) && !(sex.equals("F"))) {

			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00be\u00c8"));

		}

		System.out.println("---------------------- sex " + ins.getSex());

		// The untrimmed sex value is stored, so surrounding spaces from the input are kept.
		rins.set("sex", ins.getSex());

		// idNo

		if ((M.itis(ins.getIdNo(), '0')) || (ins.getIdNo().trim().length() == 0)) {

			throw new Exception(M
					.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00ba\u00d1\u00b5\u00c3\u00bb\u00c3\u00d0\u00aa\u00d2\u00aa\u00b9"));

		}

		System.out.println("---------------------- idNo " + ins.getIdNo());

		rins
				.set("idNo", ins.getIdNo());

		// nationnal

		String n1 = ins.getNationnal1();
		String n2 = ins.getNationnal2();

		System.out.println("----------------------  national1 " + n1 + "   "
				+ ins.getNationnal1());
		System.out.println("----------------------  national2 " + n2 + "   "
				+ ins.getNationnal2());

		// Only the first nationality is required. national2 is stored as given, blank or not.
		if (n1.trim().length() == 0) {

			throw new Exception(M
					.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00ca\u00d1\u00ad\u00aa\u00d2\u00b5\u00d4"));
		}

		rins.set("national1", n1);
		rins.set("national2", n2);

	}

	/**
	 * Builds one rider record per entry of nbapp's rider list into vrider without writing
	 * anything. An empty list leaves vrider empty and premium unchanged.
	 */
	void checkNBRider() throws Exception {
		vrider = new Vector();

		Layout lrid = frid.layout();

		ArrayList arrRider = nbapp.getNbriderType();

		for (int i = 0; i < arrRider.size(); i++) {
			NbriderType rid = (NbriderType) arrRider.get(i);

			Record r = new Record();

			r.setLayout(lrid);
			r.setBuffer();

			r.set("tempPolicyNo", tempNo);

			// rider Code

			String contract = rid.getContract(), prem = rid.getPremium(), sum = rid
					.getSum();

			System.out.println("----------------------1 contract " + contract);
			System.out.println("---------------------- sum " + rid.getSum());
			System.out.println("---------------------- prem " + prem);

			if (contract.trim().length() == 0) {

				throw new Exception(
						M
								.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));

			}

			if (sum.trim().length() == 0) {

				throw new Exception(
						M
								.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));
			}

			if (prem.trim().length() == 0) {

				throw new Exception(
						M
								.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));
			}

			// One S80 rider is enough to set haveSP, and nothing in this method sets it back to
			// false.
			if (RiderType.isS80(contract)) {
				haveSP = true;
			}
			
			r.set("contract", contract);

			// Compares the contract with a fixed text converted by M.stou. Once set, chkKB stays
			// true for the rest of the riders.
			if (M.cmps(rid.getContract(), M.stou("\u00a4\u00ba2")) == 0) {
				chkKB = true;
			}

			System.out.println("Check KB : " + chkKB);

			// sum

			r.set("sum", rid.getSum());

			// premium

			r.set("premium", rid.getPremium());

			// extraEM

			r.set("extraEM", M.clears('0', 8));

			// extraEU

			r.set("extraEU", M.clears('0', 8));
			r.set("extraYear", M.clears('0', 2));

			r.set("status", "N");

			System.out.println("Premium : " + rid.getPremium());

			// Adds this rider's premium to the running total with M.addnum. For example, "0" plus
			// "1000" plus "500" gives "1500".
			premium = M.addnum(premium, rid.getPremium());

			System.out.println("        : " + premium);

			vrider.addElement(r);
		}

	}

	void checkNBFatca() throws Exception {

	}

	/**
	 * Writes the application, then the insured row, then each rider. There is no rollback here,
	 * and a failure part way leaves the earlier rows for deleteNB in result's finally block to
	 * remove.
	 */
	void insertNB() throws Exception {

		fapp.insert(rapp);
		System.out.println("insert @nbapplication success");

		fins.insert(rins);
		System.out.println("insert @nbinsured success");

		System.out.println("vrider.size() : " + vrider.size());

		for (int i = 0; i < vrider.size(); i++) {

			Record r = (Record) vrider.elementAt(i);

			// Stamps the key again before writing. This matches the value checkNBRider set, since
			// tempNo does not change in between.
			r.set("tempPolicyNo", tempNo);

			frid.insert(r);
		}

		System.out.println("insert @nbrider success");
	}

	/**
	 * Static, so it is shared by every instance in the JVM and remembers the last key handed out.
	 */
	static String lastTempNo = "";

	/**
	 * The key is "TP" followed by M.systime(). deleteNB finds every temporary row by this same
	 * value. A call in the same second as the last one waits for the next second.
	 */
	private String getTempNo() throws Exception {
		// Locking on the class lets getTempNo and the write of lastTempNo run as one step, so two
		// instances cannot take the same key. The loop retries every 100 ms until M.systime yields
		// a different value.
		synchronized (CheckConditionBranch1.class) {
			do {
				tempNo = "TP" 
						+ M.systime();
				if (tempNo.equals(lastTempNo)) {
					Thread.sleep(100);
				}
			} while (tempNo.equals(lastTempNo));
			lastTempNo = tempNo;
		}

		return tempNo;

	}

	/**
	 * Calls the CheckForBranch rule with the key after the rows are inserted, so the checker gets
	 * a key whose rows exist. A non-zero status returns false and adds no messages.
	 */
	boolean checkForBranch() throws Exception {

		Result result = PublicRte.getResult("blcunderwrite",
				"rte.bl.underwrite.checker.CheckForBranch", tempNo);

		System.out.println("status : " + result.status());
		System.out.println("result : " + result.value().toString());

		Vector vx[] = null;

		if (result.status() != 0) {
			return false;
		} else {
			vx = (Vector[]) result.value();
			System.out.println("1. vx : " + vx.length);
		}

		// reorder the checker groups; the fifth group is optional
		Vector vChecker[] = new Vector[5];

		// At least four groups are required, and a fifth is optional. Group 3 of the reply becomes
		// slot 2, group 2 becomes slot 4, and a missing group 4 becomes an empty Vector.
		vChecker[0] = vx[0];
		vChecker[1] = vx[1];
		vChecker[2] = vx[3];
		vChecker[3] = (vx.length > 4 ? vx[4] : new Vector());
		vChecker[4] = vx[2];

		for (int i = 0; i < vChecker.length; i++) {
			System.out.println("vChecker[" + i + "] : " + vChecker[i]);
		}

		// Errors suppress everything else. Only when slot 0 is empty are slots 1, 4 and 2
		// reported, in that order, under "H", "F" and "W".
		if (!vChecker[0].isEmpty()) {
			message("E", vChecker[0]);
		} else { // no error
			if (!vChecker[1].isEmpty()) {
				message("H", vChecker[1]);
			}

			if (!vChecker[4].isEmpty()) {
				message("F", vChecker[4]);
			}

			if (!vChecker[2].isEmpty()) {
				message("W", vChecker[2]);
			}

		}

		return true;
	}

	/**
	 * String entries reach vreturn as they are, and Record entries as their message text; result
	 * joins them with '#'.
	 */
	void message(String typeID, Vector vChecker) {

		String messageXL = "";

		// Resolves message codes to their descriptions through the MessageID and MessageText
		// resources.
		CText cText = new CText(
				"utility.underwrite.MessageID",
				"utility.underwrite.MessageText");

		for (int i = 0; i < vChecker.size(); i++) {

			if (vChecker.get(i) instanceof String) {
				vreturn.addElement(vChecker.get(i).toString());
			} else {
				Record r = (Record) vChecker.get(i);

				String value = cText.getDescByID(r.get("messageCode"));
				// A non-blank value is added in brackets. For example, description "Age limit"
				// with value "65" gives "Age limit [65]".
				if (r.get("value").trim().length() != 0)
					value += " [" + r.get("value") + "]";

				messageXL += value + "\n";
				vreturn.addElement(value);
			}
		}

	}

	/**
	 * Removes every row under tempNo from the three files. Failed deletes are only logged, so
	 * cleanup never throws out of result's finally block.
	 */
	void deleteNB() {
		System.out.println("delete " + tempNo + " @nbapplication");

		// The application and insured files hold at most one row per key here, so a single exact
		// lookup removes each one.
		if (fapp.equal(tempNo)) {
			if (!fapp.delete()) {
				System.out.println("Delete nbapplication@cbranch Error "
						+ tempNo);
			}
		}

		if (fins.equal(tempNo)) {
			if (!fins.delete()) {
				System.out.println("Delete nbinsured@cbranch Error " + tempNo);
			}
		}

		// Rider rows share the key. The loop starts where great positions for tempNo and deletes
		// while the current row's tempPolicyNo still equals it, stopping at the first other key or
		// the end of the file.
		for (boolean great = frid.great(tempNo); great
				&& frid.get("tempPolicyNo").equals(tempNo); great = frid.next()) {
			if (!frid.delete()) {
				System.out.println("Delete nbrider@cbranch Error " + tempNo);
			}
		}

	}

	public static void main(String[] args) throws Exception {
		Vector vreturn = new Vector();

		new CheckConditionBranch1().result("");
	}
}
