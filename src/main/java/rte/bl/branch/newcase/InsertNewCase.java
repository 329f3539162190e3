/*
 * Validates one new application received as an Nbapplication and stores it as a set of records
 * across the @cbranch, @amlo and @cumis stores. result opens every store and assigns a provisional
 * "TP" key. It then runs the check methods. Each copies one section of the input into an in-memory
 * Record or Vector of Records and throws an Exception at the first missing or out-of-range value.
 * Only after every check passes does it look up an earlier application with the same tempRpNo,
 * remove that case through deleteNB, and call insertNB, which replaces the provisional key with a
 * newly issued temp policy number on each record before inserting it. The check order matters:
 * checkNBRider feeds premium and chkKB, checkNBApplication sets branch and tempRpNo, and
 * checkNBInsure sets idNo for later steps.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.Mrte;
import rte.bl.branch.mca.tlnewapp.client.NbaddressType;
import rte.bl.branch.mca.tlnewapp.client.Nbapplication;
import rte.bl.branch.mca.tlnewapp.client.NbbeneficiaryType;
import rte.bl.branch.mca.NbdependentType;
import rte.bl.branch.mca.tlnewapp.client.NbfatcaType;
import rte.bl.branch.mca.NbguardianType;
import rte.bl.branch.mca.tlnewapp.client.NbinsuredType;
import rte.bl.branch.mca.NborganizationType;
import rte.bl.branch.mca.tlnewapp.client.NbpayerType;
import rte.bl.branch.mca.NbpersonType;
import rte.bl.branch.mca.NbpreviousnameType;
import rte.bl.branch.mca.tlnewapp.client.NbriderType;
import rte.bl.branch.mca.NbtelephoneType;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.CText;
import utility.support.DateInfo;

/**
 * All state lives in instance fields that the check methods fill and insertNB reads, so one
 * instance carries one application through result; result does not reset premium or chkKB, so they
 * start from their field initialisers only on a fresh instance.
 */
public class InsertNewCase extends Mrte{

	/**
	 * Store handles opened by openfile from the "name@location" strings; each check method takes
	 * its Layout from one of them, and insertNB and deleteNB write and remove rows through them.
	 */
	Mrecord fapp;
	Mrecord fins;
	Mrecord frid;
	Mrecord fgua;
	Mrecord forg;
	Mrecord fper;
	Mrecord fben;
	Mrecord fadd;
	Mrecord ftel;
	Mrecord fpre;
	Mrecord fdep;
	Mrecord fpayer;
	/**
	 * fgun is opened on the same "nbguardian@cbranch" name as fgua; the guardian Layout and the
	 * delete go through fgua, while insertNB inserts the guardian record through fgun.
	 */
	Mrecord fgun;
	Mrecord ffatca;
	Mrecord fmapp;
	Mrecord fmins;

	/**
	 * The request object handed to result; every check method reads its own section from it.
	 */
	Nbapplication nbapp;
	/**
	 * Single-row records built by checkNBApplication, checkNBInsure and checkNBFatca, and written
	 * by insertNB.
	 */
	Record rapp;
	Record rins;
	Record rfatca;

	/**
	 * Provisional key, "TP" plus M.systime(). It is set on each record during the checks and
	 * replaced by the issued temp policy number in insertNB, which also stores that number back
	 * here at the end.
	 */
	String tempNo = "";
	/**
	 * Starts at "0". checkNBRider passes it through M.addnum with each rider premium, and
	 * checkNBApplication then uses it in the totalPremium check, so checkNBRider must run first.
	 */
	String premium = "0";
	/**
	 * Case owner branch set by checkNBApplication; insertNB passes it to NCR.newTempPolicy.
	 */
	String branch = "";
	/**
	 * Insured idNo captured by checkNBInsure and copied into the FATCA record by checkNBFatca.
	 */
	String idNo   = "";
	/**
	 * Lists of Records, one per accepted input entry, built by the matching check method and
	 * inserted row by row by insertNB.
	 */
	Vector vrider;
	Vector vben;
	Vector vorg;
	Vector vper;
	Vector vadd;
	Vector vtel;
	Vector vpre;
	Vector vdep;
	Vector vpay;
	Vector vgun;
	/**
	 * Set by checkNBRider when a rider contract compares equal to the fixed code at its M.cmps
	 * call; checkNBGuardian builds a guardian record only when this is true.
	 */
	boolean chkKB = false;
	/**
	 * Filled by message with the String entries of the checker result.
	 */
	Vector vreturn  = new Vector();
	FileOutputStream fout;

	String payDate = "00000000";
	/**
	 * Default only; checkNBApplication overwrites it with the request value before result uses it
	 * for the lookup.
	 */
	String tempRpNo = "000000000000";

	/**
	 * Accepts any parameter; all validation happens inside result and the check methods, which
	 * throw on bad input.
	 */
	public boolean paramOK(Object aparam) {
		return true;
	}


	/**
	 * Returns "TRUE" only when every check passed and insertNB finished; any failure reaches the
	 * caller as the thrown Exception.
	 */
	public Object result(Object iparam) throws Exception {

		System.out.println("============= InsertNewCase =========");

		// The cast throws ClassCastException if the caller passes anything other than an
		// Nbapplication.
		nbapp = (Nbapplication)iparam;

		openfile();
		// Every record is keyed with this provisional value until insertNB assigns the issued temp
		// policy number.
		tempNo = getTempNo();
		System.out.println("TEMP : "+tempNo);

		// checkNBRider comes first because it fills premium, which checkNBApplication passes with
		// firstPay to M.multiply, and it sets chkKB, which checkNBGuardian reads.
		checkNBRider();
		checkNBApplication();
		// checkNBInsure must run before checkNBFatca, which copies the idNo it stores.
		checkNBInsure();
		checkNBBeneficiary();
		checkNBGuardian();
		checkNBOrganization();
		checkNBPerson();
		checkNBAddress();
		checkNBTelephone();
		checkNBPreviousname();
		checkNBDependent();
		checkNBPayer();
		checkNBFatca();

		// At this point every record is built in memory and nothing has been written or deleted
		// yet, so an exception from any check leaves the stores unchanged.
		System.out.println("Check Data OK");

		//check tempReq no
		fapp.start(1);
		// After fapp.start(1), equal is tried with tempRpNo. When it succeeds, an application with
		// the same tempRpNo already exists, and its whole case is removed before the new one is
		// inserted, so resubmitting a tempRpNo replaces the earlier case.
		if(fapp.equal(tempRpNo)){
			System.out.println("before delete NB");
			// deleteNB receives the tempPolicyNo of the matched row, read through fapp.get.
			deleteNB(fapp.get("tempPolicyNo"));
			System.out.println("after delete NB");
		}

		// insertNB runs only after the optional delete, so the replacement case is written under a
		// freshly issued number.
		insertNB();

		return "TRUE";
	}

	/**
	 * Opens every store before any check, since each check takes its Layout from a handle; a
	 * failure here throws before tempNo is assigned.
	 */
	public void openfile() throws Exception {
		fapp   = CFile.opens("nbapplication@cbranch");
		fins   = CFile.opens("nbinsured@cbranch");
		frid   = CFile.opens("nbrider@cbranch");
		fgua   = CFile.opens("nbguardian@cbranch");
		forg   = CFile.opens("nborganization@cbranch");
		fper   = CFile.opens("nbperson@cbranch");
		fben   = CFile.opens("nbbeneficiary@cbranch");
		fadd   = CFile.opens("nbaddress@cbranch");
		ftel   = CFile.opens("nbtelephone@cbranch");
		fpre   = CFile.opens("nbpreviousname@cbranch");
		fdep   = CFile.opens("nbdependent@cbranch");
		fpayer = CFile.opens("nbpayer@cbranch");
		fgun   = CFile.opens("nbguardian@cbranch");
		// FATCA data goes to the @amlo store and the mirror copies of application and insured to
		// @cumis; all other handles are @cbranch.
		ffatca = CFile.opens("fatca@amlo");
		fmapp  = CFile.opens("nbapplication_mca@cumis");
		fmins  = CFile.opens("nbinsured_mca@cumis");
	}

	/**
	 * Builds rapp field by field and throws on the first required value that is blank or breaks
	 * its rule; checks run in field order, so the message the caller sees concerns the first bad
	 * field.
	 */
	public void checkNBApplication() throws Exception {

		Layout lapp  = fapp.layout();
		rapp = new Record();
		rapp.setLayout(lapp);
		rapp.setBuffer();
		rapp.set("tempPolicyNo",tempNo);

		//tempRPNo
		tempRpNo = nbapp.getTempRpNo();
		// Only a tempRpNo whose trimmed length is exactly 12 is accepted; for example
		// "123456789012" passes, while an 11-character value throws.
		if(tempRpNo.trim().length() == 12) {
			System.out.println("---------------------- tempRpNo " + tempRpNo );
			rapp.set("tempRpNo",tempRpNo);
		}
		else{
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7"));
		}

		//case Owner
		branch = nbapp.getCaseOwnerBranch();
		// branch is stored in the field even when blank, but the exception stops the run before
		// insertNB could use it.
		if (branch.trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00ca\u00d2\u00a2\u00d2\u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
		}
		System.out.println("---------------------- caseOwnerBranch " + branch );
		rapp.set("caseOwnerBranch",branch);

		//case record
		if (nbapp.getRecorderBranch().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00ca\u00d2\u00a2\u00d2\u00b7\u00d5\u00e8\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
		}
		rapp.set("recorderBranch",nbapp.getRecorderBranch());

		//applicationStatus
		rapp.set("applicationStatus","N");

		//cardType
		System.out.println("---------------------- cardType " + nbapp.getCardType() );

		// cardType must be non-blank and must not satisfy M.itis(cardType,'0'); either failure
		// throws.
		if(nbapp.getCardType().trim().length() != 0 && !M.itis(nbapp.getCardType(),'0')) {
			rapp.set("cardType", nbapp.getCardType());
		}
		else {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00ba\u00d1\u00b5\u00c3\u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
		}

		rapp.set("submitType","P");

		//originSalesID
		System.out.println("---------------------- originSalesID " + nbapp.getOriginSalesID() );
		if (nbapp.getOriginSalesID().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 OriginSalesID"));
		}
		else {
			rapp.set("originSalesID", nbapp.getOriginSalesID());
		}

		//salesID
		if (nbapp.getSalesID().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 SalesID"));
		}
		else {
			rapp.set("salesID", nbapp.getSalesID());
		}

		// These flags and dates are fixed defaults for every new case; recordDate and
		// effectiveDate both take DateInfo.sysDate() at check time.
		rapp.set("tabianLapseFlag","N");
		rapp.set("payDate",M.clears('0',8));
		rapp.set("recordDate",DateInfo.sysDate());
		rapp.set("effectiveDate",DateInfo.sysDate());

		System.out.println("---------------------- mode " + nbapp.getMode() );
		//Mode
		if (nbapp.getMode().trim().length() == 0) {
			throw new Exception(M.stou("\u00c7\u00d4\u00b8\u00d5\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
		}
		else {
			rapp.set("mode", nbapp.getMode());
		}
		//occupationCode
		System.out.println("---------------------- occupationCode " + nbapp.getOccupationCode() );
		if (nbapp.getOccupationCode().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00c3\u00d0\u00ba\u00d8\u00cd\u00d2\u00aa\u00d5\u00be"));
		}
		else {
			rapp.set("occupationCode", nbapp.getOccupationCode());
		}

		//occupation Type
		System.out.println("---------------------- occupationType " + nbapp.getOccupationType() );
		if (nbapp.getOccupationType().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00c3\u00d0\u00ba\u00d8\u00aa\u00d1\u00e9\u00b9\u00cd\u00d2\u00aa\u00d5\u00be"));
		}
		else {
			rapp.set("occupationType", nbapp.getOccupationType());
		}

		rapp.set("class","N");
		rapp.set("medical","N");
		rapp.set("hivFlag","N");

		//first period premium
		System.out.println("---------------------- firstPay " + nbapp.getFirstPay() );
		// A firstPay value for which M.itis(...,'0') holds is rejected; any other value is stored
		// as given.
		if (M.itis(nbapp.getFirstPay(),'0')) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00a8\u00d3\u00b9\u00c7\u00b9\u00a7\u00c7\u00b4\u00aa\u00d3\u00c3\u00d0\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2"));
		}
		else {
			rapp.set("firstPay",nbapp.getFirstPay());
		}

		//totalPremium
		String tPrem  = M.multiply(premium,nbapp.getFirstPay(),0);
		System.out.println("FirstPay : "+nbapp.getFirstPay()+"   "+nbapp.getTotalPremium()+"   "+tPrem);
		if (M.cmps(nbapp.getTotalPremium(),tPrem) == 0) {
			rapp.set("totalPremium",nbapp.getTotalPremium());
		}
		else {
			throw new Exception(M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00c3\u00c7\u00c1\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00aa\u00d3\u00c3\u00d0\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
		}

		//approve location
		rapp.set("approveLocation","P");

		//licenseNo
		System.out.println("---------------------- licenseNo " + nbapp.getLicenseNo() );
		// The trimmed licenseNo needs at least 10 characters; longer values are accepted, and the
		// untrimmed value is stored.
		if (nbapp.getLicenseNo().trim().length() < 10) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5\u00d4 10 \u00cb\u00c5\u00d1\u00a1"));
		}
		rapp.set("licenseNo",nbapp.getLicenseNo());

		//salesName
		System.out.println("---------------------- salesName " + nbapp.getSalesName() );
		if (nbapp.getSalesName().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00aa\u00d7\u00e8\u00cd\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9"));
		}
		rapp.set("salesName",nbapp.getSalesName());


		// policyNo and policyDate, and the yymm and applicationNo values set below, start as
		// placeholders for a case that has not been issued.
		rapp.set("policyNo",M.clears('0',8));
		rapp.set("policyDate",M.clears('0',8));
		rapp.set("userID","");
		rapp.set("benefitRate","100");
		rapp.set("hivLocation1","N");
		rapp.set("hivLocation2","N");
		rapp.set("hivLocation3","N");
		rapp.set("hivLocation4","N");
		rapp.set("document","");

		//Plan code
		String planCode = nbapp.getPlanCode();
		String planPA   = nbapp.getPlanPA();

		if (planCode.trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
		}
		else {
			System.out.println("---------------------- planCode " + planCode );
			rapp.set("planCode",planCode);
		}

		//planPA
		if (!PlanType.isPAPlan(planCode)) {
			rapp.set("planPA","");
		}
		else {

			System.out.println("---------------------- planPA " + planPA );
			if (planPA.trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 PA plan"));
			}
			else {
				rapp.set("planPA", nbapp.getPlanPA());
			}
		}

		rapp.set("yymm","0000");
		rapp.set("applicationNo",M.clears('0',9));
	}

	/**
	 * Builds rins from the insured section; names are copied unchecked, while birthDate, age, sex,
	 * idNo and national1 are required.
	 */
	void checkNBInsure() throws Exception {

		Layout lins  = fins.layout();
		NbinsuredType mins = nbapp.getNbinsuredType();

		rins = new Record();
		rins.setLayout(lins);
		rins.setBuffer();
		rins.set("tempPolicyNo",tempNo);

		//preName
		rins.set("preName",M.setlen(mins.getPreName(),6));

		//firstName
		rins.set("firstName",mins.getFirstName());

		//lastName
		rins.set("lastName",mins.getLastName());

		//birthDate
		if (!M.itis(mins.getBirthDate(),'0') && M.dateok(mins.getBirthDate())) {
			// birthDate is stored only when M.itis with '0' does not hold and M.dateok accepts it;
			// any other value throws below.
			rins.set("birthDate",mins.getBirthDate());
		}
		else {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00c7\u00d1\u00b9/\u00e0\u00b4\u00d7\u00cd\u00b9/\u00bb\u00d5\u00e0\u00a1\u00d4\u00b4"));
		}

		//age
		if (M.itis(mins.getAge(),'0') || mins.getAge().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00cd\u00d2\u00c2\u00d8"));
		}
		else {
			rins.set("age",mins.getAge());
		}

		//sex M or F
		String sex = mins.getSex().trim();
		// The comparison uses the trimmed sex, but the untrimmed getSex() value is what gets
		// stored, so " M" passes and is written as " M".
		if (!sex.equals("M") && !sex.equals("F")) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00be\u00c8"));
		}
		rins.set("sex",mins.getSex());


		//idNo
		if (M.itis(mins.getIdNo(),'0') || mins.getIdNo().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00ba\u00d1\u00b5\u00c3\u00bb\u00c3\u00d0\u00aa\u00d2\u00aa\u00b9"));
		}
		else {
			rins.set("idNo",mins.getIdNo());
			// Kept in the idNo field for checkNBFatca.
			idNo =  mins.getIdNo();
		}

		//national1, national2
		String natn1 = mins.getNationnal1();
		String natn2 = mins.getNationnal2();

		System.out.println("----------------------  national1 "+natn1+"   "+mins.getNationnal1() );
		System.out.println("----------------------  national2 "+natn2+"   "+mins.getNationnal2() );

		//national1
		if (natn1.trim().length() == 0 || M.itis(natn1,'0')) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00ca\u00d1\u00ad\u00aa\u00d2\u00b5\u00d4"));
		}
		else {
			rins.set("national1",natn1);
		}

		//national2
		if (M.itis(natn2,'0')) {
			// national2 is optional: a value for which M.itis(...,'0') holds is stored as "", and
			// anything else, even blank, is stored as given.
			rins.set("national2","");
		}
		else {
			rins.set("national2",natn2);
		}
	}

	/**
	 * Builds one Record per rider with no early stop, so every entry must have a non-blank
	 * contract, sum and premium; an empty rider list leaves vrider empty and premium unchanged.
	 */
	void checkNBRider() throws Exception {
		vrider = new Vector();
		Layout lrid  = frid.layout();
		NbriderType mrid;
		ArrayList mRid = nbapp.getNbriderType();
		String contract;
		String prem;
		String sum;

		for (int i = 0; i < mRid.size(); i++) {
			mrid = (NbriderType)mRid.get(i);
			Record rrid = new Record();
			rrid.setLayout(lrid);
			rrid.setBuffer();

			rrid.set("tempPolicyNo",tempNo);

			contract = mrid.getContract();
			prem     = mrid.getPremium();
			sum      = mrid.getSum();

			System.out.println  ("---------------------- contract "+contract);
			System.out.println  ("---------------------- sum "+mrid.getSum() );
			System.out.println  ("---------------------- prem " + prem);

			if (contract.trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));
			}

			if ( sum.trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));
			}

			if ( prem.trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));
			}


			rrid.set("contract",contract);
			// chkKB is only ever set to true here, so a single matching rider anywhere in the list
			// is enough to require a guardian.
			if(M.cmps(mrid.getContract(),M.stou("\u00a4\u00ba2")) == 0) {
				chkKB = true;
			}

			System.out.println("Check KB : "+chkKB);
			rrid.set("sum",mrid.getSum());
			rrid.set("premium",mrid.getPremium());
			rrid.set("extraEM",M.clears('0',8));
			rrid.set("extraEU",M.clears('0',8));
			rrid.set("extraYear",M.clears('0',2));
			rrid.set("status","N");

			System.out.println("Premium : "+mrid.getPremium());
			// premium carries over from earlier entries; each rider's premium goes through
			// M.addnum into it in list order.
			premium = M.addnum(premium,mrid.getPremium());
			System.out.println("        : "+premium);
			vrider.addElement(rrid);
		}
	}

	/**
	 * Unlike the organization, person and address loops, this one has no early stop, so every
	 * beneficiary entry is validated.
	 */
	void checkNBBeneficiary() throws Exception {

		vben = new Vector();
		Layout lben  = fben.layout();
		NbbeneficiaryType mben;
		ArrayList Mben = nbapp.getNbbeneficiaryType();
		String personFlag;
		String percentShare;

		for (int i = 0; i < Mben.size(); i++) {

			mben = (NbbeneficiaryType)Mben.get(i);
			Record rben = new Record();
			rben.setLayout(lben);
			rben.setBuffer();

			rben.set("tempPolicyNo",tempNo);
			// The sequence comes from the list position through M.itoc(i+1), not from the input,
			// so the first entry gets the value for 1.
			rben.set("sequence",M.itoc(i+1));

			// C or P
			personFlag = mben.getPersonFlag();
			System.out.println ("FLAG : "+personFlag);

			// Only the first character is tested, so a flag such as "Cx" passes and is stored
			// whole; a blank flag throws.
			if (personFlag.trim().length() == 0 || (personFlag.charAt(0) != 'C' && personFlag.charAt(0) != 'P')) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec C : \u00cd\u00a7\u00a4\u00ec\u00a1\u00c3 P : \u00ba\u00d8\u00a4\u00a4\u00c5\u00b8\u00c3\u00c3\u00c1\u00b4\u00d2 (\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec)"));
			}

			rben.set("personFlag",personFlag);

			//relationshipCode
			System.out.println ("---------------------- relationshipCode "+mben.getRelationshipCode());

			if(mben.getRelationshipCode().trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00a4\u00c7\u00d2\u00c1\u00ca\u00d1\u00c1\u00be\u00d1\u00b9\u00b8\u00ec"));
			}
			rben.set("relationshipCode",mben.getRelationshipCode());


			//% share
			percentShare = mben.getPercentShare();
			// A blank share, or one that M.cmps reports equal to "0", is stored as "000.00".
			if (percentShare.trim().length() == 0 || M.cmps(percentShare,"0")==0) {
				percentShare = "000.00";
			}
			rben.set("percentShare",percentShare);
			rben.set("documentFlag","N");
			vben.addElement(rben);
		}
	}

	/**
	 * Entries are read until the first blank or "?" type; entries after that point are skipped
	 * even if filled.
	 */
	void checkNBOrganization() throws Exception {

		vorg = new Vector();
		Layout lorg  = forg.layout();
		NborganizationType morg;
		ArrayList Morg = nbapp.getNborganizationType();
		String type;

		for (int i = 0; i < Morg.size(); i++) {

			morg = (NborganizationType)Morg.get(i);
			Record rorg = new Record();
			rorg.setLayout(lorg);
			rorg.setBuffer();

			// P : Payer or B : Beneficiary
			type = morg.getType();
			// The break ends the loop, so a placeholder entry in the middle hides all later
			// organizations.
			if(type.trim().length() == 0 || type.equals("?")) {
				break;
			}
			System.out.println ("---------------------- type "+type);

			//check P or B
			if(!type.equals("P") && !type.equals("B")) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1  P : Payer  \u00cb\u00c3\u00d7\u00cd  B : Beneficiary  (\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cd\u00a7\u00a4\u00ec\u00a1\u00c3 \u00b7\u00d5\u00e8\u00e0\u00a1\u00d5\u00e8\u00c2\u00c7\u00a2\u00e9\u00cd\u00a7\u00a1\u00d1\u00ba\u00a4\u00d3\u00a2\u00cd)"));
			}

			System.out.println("Type checkNBOrganization");
			rorg.set("tempPolicyNo",tempNo);
			rorg.set("type",type);
			rorg.set("sequence",morg.getSequence());
			rorg.set("organizationName",morg.getOrganizationName());
			vorg.addElement(rorg);
		}
	}

	/**
	 * Uses the same stop rule as checkNBOrganization; accepted entries are copied without checking
	 * names or idNo, with preName, idNo and birthDate passed to M.setlen with 6, 13 and 8.
	 */
	void checkNBPerson() throws Exception {

		vper = new Vector();
		Layout lper  = fper.layout();
		NbpersonType mper;
		ArrayList Mper = nbapp.getNbpersonType();
		String type;

		for (int i = 0; i < Mper.size(); i++) {

			mper = (NbpersonType)Mper.get(i);
			Record rper = new Record();
			rper.setLayout(lper);
			rper.setBuffer();

			// P : Payer or B : Beneficiary
			type = mper.getType();
			System.out.println("Type person : "+type);

			if(type.trim().length() == 0 || type.equals("?")) {
				break;
			}

			//check P or B
			if(!type.equals("P") && !type.equals("B")){
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1  P : Payer  \u00cb\u00c3\u00d7\u00cd  B : Beneficiary  (\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ba\u00d8\u00a4\u00a4\u00c5\u00b7\u00d5\u00e8\u00e0\u00a1\u00d5\u00e8\u00c2\u00c7\u00a2\u00e9\u00cd\u00a7\u00a1\u00d1\u00ba\u00a4\u00d3\u00a2\u00cd)"));
			}

			rper.set("tempPolicyNo",tempNo);

			// P : Payer or B : Beneficiary
			rper.set("type",mper.getType());

			//sequence
			rper.set("sequence",mper.getSequence());
			rper.set("preName",M.setlen(mper.getPreName(),6));

			//firstName
			rper.set("firstName",mper.getFirstName());

			//lastName
			rper.set("lastName",mper.getLastName());

			//idNo
			rper.set("idNo",M.setlen(mper.getIdNo(),13));

			//birthDate
			rper.set("birthDate",M.setlen(mper.getBirthDate(),8));

			rper.set("reserve",mper.getReserve());

			vper.addElement(rper);
		}
	}

	/**
	 * At least one address entry must be present; otherwise an Exception carrying M.stou("FALSE")
	 * is thrown before any entry is read.
	 */
	void checkNBAddress() throws Exception {

		vadd = new Vector();
		Layout ladd  = fadd.layout();
		NbaddressType madd;
		ArrayList Madd = nbapp.getNbaddressType();
		String addType;

		if (Madd.size() == 0) {
			throw new Exception(M.stou("FALSE"));
		}

		for (int i = 0; i < Madd.size(); i++) {

			madd = (NbaddressType)Madd.get(i);
			Record radd = new Record();
			radd.setLayout(ladd);
			radd.setBuffer();
			radd.set("tempPolicyNo",tempNo);

			//addressType  P=Payer , I=Insure
			addType = madd.getAddressType();
			// A blank or "?" addressType stops reading, so a first entry like that leaves vadd
			// empty even though the size check above passed.
			if(addType.trim().length() == 0 || addType.equals("?")) {
				break;
			}

			// Within an accepted entry, sequence, address, tumbon, zipCode and countryCode must
			// all be non-blank, checked in that order.
			if(!addType.equals("P") && !addType.equals("I")){
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1  P : Payer  \u00cb\u00c3\u00d7\u00cd  I : Insure"));
			}

			radd.set("addressType",madd.getAddressType())	;

			//sequence
			if (madd.getSequence().trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00c5\u00d3\u00b4\u00d1\u00ba"));
			}
			radd.set("sequence",madd.getSequence()) ;

			if (madd.getAddress().trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00cd\u00c2\u00d9\u00e8"));
			}
			radd.set("address",madd.getAddress());

			if (madd.getTumbon().trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00b5\u00d3\u00ba\u00c5"));
			}
			radd.set("tumbon",madd.getTumbon()) ;

			if (madd.getZipCode().trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00c3\u00cb\u00d1\u00ca\u00e4\u00bb\u00c3\u00c9\u00b3\u00d5\u00c2\u00ec"));
			}
			radd.set("zipCode",madd.getZipCode());

			if (madd.getCountryCode().trim().length() == 0) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00c3\u00cb\u00d1\u00ca\u00bb\u00c3\u00d0\u00e0\u00b7\u00c8"));
			}
			radd.set("countryCode",madd.getCountryCode());
			vadd.addElement(radd);
		}
	}

	/**
	 * Telephone entries follow the same stop rule; only addressType and phoneType are validated,
	 * and the phone number fields are copied as given.
	 */
	void checkNBTelephone() throws Exception {

		vtel = new Vector();

		System.out.println("checkNBTelephone -----");
		Layout ltel = ftel.layout();
		NbtelephoneType mtel;
		ArrayList mTel = nbapp.getNbtelephoneType();
		String addType;

		for (int i = 0; i < mTel.size(); i++) {

			mtel = (NbtelephoneType)mTel.get(i);
			Record rtel   = new Record();
			rtel.setLayout(ltel);
			rtel.setBuffer();
			rtel.set("tempPolicyNo",tempNo);
			//addressType
			addType = mtel.getAddressType();
			if(addType.trim().length() == 0 || addType.equals("?")) {
				break;
			}

			// Only the first character of addressType is tested, while checkNBAddress compares the
			// whole string.
			if(addType.charAt(0) != 'I'  && addType.charAt(0) != 'P'){
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 addressType \u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7  P : Payer  \u00cb\u00c3\u00d7\u00cd  I : Insure"));
			}
			rtel.set("addressType",addType);

			//sequence
			rtel.set("sequence",mtel.getSequence());

			// phoneType must start with T, M, F or E. An empty phoneType also gets the message
			// below.
			String phoneT = mtel.getPhoneType();
			if(phoneT.length() == 0 || (phoneT.charAt(0) != 'T' && phoneT.charAt(0) != 'M'
				&& phoneT.charAt(0) != 'F' && phoneT.charAt(0) != 'E')) {
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00e0\u00ba\u00cd\u00c3\u00ec\u00e2\u00b7\u00c3\u00c8\u00d1\u00be\u00b7\u00ec\u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 ")+"  T : Home,  M : Mobile,  F: Fax,  E : Email");
			}

			//phoneType and phoneNo
			rtel.set("phoneType",phoneT);
			rtel.set("phoneSeq",mtel.getPhoneSeq());
			rtel.set("phoneNo",mtel.getPhoneNo());
			rtel.set("extension",mtel.getExtension());
			vtel.addElement(rtel);
		}
	}

	/**
	 * Stops at the first entry whose personType or firstName is blank or "?", or whose firstName
	 * satisfies M.itis with '0'; accepted entries must have personType "I" or "G".
	 */
	void checkNBPreviousname() throws Exception {

		vpre = new Vector();

		System.out.println("checkNBPreviousname -----");
		Layout lPre = fpre.layout();
		NbpreviousnameType mpre;
		ArrayList mPre = nbapp.getNbpreviousnameType();
		String personType;
		String firstName;

		for (int i = 0; i < mPre.size(); i++) {

			mpre = (NbpreviousnameType)mPre.get(i);
			Record rPre   = new Record();
			rPre.setLayout(lPre);
			rPre.setBuffer();
			rPre.set("tempPolicyNo",tempNo);
			//personType
			personType = mpre.getPersonType();
			firstName  = mpre.getFirstName();

			if(personType.trim().length() == 0 || personType.equals("?")
			 || firstName.trim().length() == 0 || firstName.equals("?")
			 || M.itis(firstName,'0')) {
				break;
			}

			if(!personType.equals("I") && !personType.equals("G")){
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1  I : Insure,  G : \u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"));
			}
			rPre.set("personType",personType);

			//sequence
			rPre.set("sequence",M.setlen(mpre.getSequence(),2));

			if(mpre.getFirstName().trim().length() == 0) break;

			rPre.set("preName",M.setlen(mpre.getPreName(),6));
			rPre.set("firstName",mpre.getFirstName());
			rPre.set("lastName",mpre.getLastName());
			vpre.addElement(rPre);
		}
	}

	/**
	 * Dependents stop at the first blank or "?" type and otherwise must be S, C, M or F; the other
	 * fields are copied unchecked, with sequence, preName, idNo and birthDate going through
	 * M.setlen.
	 */
	void checkNBDependent() throws Exception {

		vdep = new Vector();

		Layout ldep = fdep.layout();
		NbdependentType mdep;
		ArrayList mDep = nbapp.getNbdependentType();
		String type;

		for (int i = 0; i < mDep.size(); i++) {

			mdep = (NbdependentType)mDep.get(i);
			Record rdep   = new Record();
			rdep.setLayout(ldep);
			rdep.setBuffer();
			rdep.set("tempPolicyNo",tempNo);
			//type
			type = mdep.getType();

			if(type.trim().length() == 0 || type.equals("?")) {
				break;
			}

			if(!type.equals("S") && !type.equals("C") && !type.equals("M") && !type.equals("F")){
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1  S : Spouse C : Children  M : Mother F : Father"));
			}

			rdep.set("type",type);
			rdep.set("sequence",M.setlen(mdep.getSequence(),2));
			rdep.set("preName",M.setlen(mdep.getPreName(),6));
			rdep.set("firstName",mdep.getFirstName());
			rdep.set("lastName",mdep.getLastName());
			rdep.set("sex",mdep.getSex());
			rdep.set("idNo",M.setlen(mdep.getIdNo(),13));
			rdep.set("birthDate",M.setlen(mdep.getBirthDate(),8));
			rdep.set("age",mdep.getAge());
			rdep.set("cardType",mdep.getCardType());
			rdep.set("status",mdep.getStatus());
			vdep.addElement(rdep);
		}
	}

	/**
	 * Payers stop at the first blank or "?" personFlag and otherwise need exactly "C" or "P";
	 * relationshipCode and percentShare are copied unchecked.
	 */
	void checkNBPayer() throws Exception {

		vpay = new Vector();

		Layout lPay = fpayer.layout();
		NbpayerType mpay;
		ArrayList mPay = nbapp.getNbpayerType();
		String personFlag;

		for (int i = 0; i < mPay.size(); i++) {

			mpay = (NbpayerType)mPay.get(i);
			Record rPay   = new Record();
			rPay.setLayout(lPay);
			rPay.setBuffer();
			rPay.set("tempPolicyNo",tempNo);

			rPay.set("sequence",mpay.getSequence());

			//personFlag
			personFlag = mpay.getPersonFlag();

			if(personFlag.trim().length() == 0 || personFlag.equals("?")) {
				break;
			}

			if(!personFlag.equals("C") && !personFlag.equals("P")){
				throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 C : \u00cd\u00a7\u00a4\u00ec\u00a1\u00c3 P : \u00ba\u00d8\u00a4\u00a4\u00c5\u00b8\u00c3\u00c3\u00c1\u00b4\u00d2  (\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bc\u00d9\u00e9\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e1\u00b7\u00b9)"));
			}

			rPay.set("personFlag",mpay.getPersonFlag());
			rPay.set("relationshipCode",mpay.getRelationshipCode());
			rPay.set("percentShare",mpay.getPercentShare());
			vpay.addElement(rPay);
		}
	}

	/**
	 * The request's single guardian is validated and queued only when chkKB is true; otherwise
	 * vgun stays empty and insertNB writes no guardian row.
	 */
	void checkNBGuardian() throws Exception {

		vgun = new Vector();

		Layout lGua  = fgua.layout();
		NbguardianType mgua;
		mgua = nbapp.getNbguardianType();
		Record rGua   = new Record();
		rGua.setLayout(lGua);
		rGua.setBuffer();

		// guardian is checked only when chkKB is set by checkNBRider
		if(!chkKB) return;

		rGua.set("tempPolicyNo",tempNo);

		String gPreName   = mgua.getPreName();
		String gFirstName = mgua.getFirstName();

		System.out.println("gPreName : "+gPreName);
		System.out.println("gFirstName : "+gFirstName);

		// Each guardian field, from preName through guardianClass, must be non-blank after
		// trimming; the first blank one throws.
		if(gPreName.trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00a4\u00d3\u00b9\u00d3\u00cb\u00b9\u00e9\u00d2\u00aa\u00d7\u00e8\u00cd"));
		}

		if(gFirstName.trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"));
		}

		if(mgua.getLastName().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"));
		}

		if(mgua.getBirthDate().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00c7\u00d1\u00b9\u00e0\u00a1\u00d4\u00b4\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"));
		}

		if(mgua.getIdNo().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00c5\u00a2\u00ba\u00d1\u00b5\u00c3\u00bb\u00c3\u00d0\u00aa\u00d2\u00aa\u00b9\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"));
		}

		if(mgua.getSex().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00be\u00c8\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"));
		}

		if(mgua.getAge().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00cd\u00d2\u00c2\u00d8\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"));
		}

		if(mgua.getCardType().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00ba\u00d1\u00b5\u00c3\u00bc\u00d9\u00e9\u00bb\u00a1\u00a4\u00c3\u00cd\u00a7"));
		}

		System.out.println("guardian >>>> " + mgua.getGuardianClass());

		if(mgua.getGuardianClass().trim().length() == 0) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 Class \u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 N:Standard S:SubStandard"));
		}

		rGua.set("preName",M.setlen(gPreName,6));
		rGua.set("firstName",mgua.getFirstName());
		rGua.set("lastName",mgua.getLastName());
		rGua.set("birthDate",M.setlen(mgua.getBirthDate(),8));
		rGua.set("idNo",M.setlen(mgua.getIdNo(),13));
		rGua.set("sex",mgua.getSex());
		rGua.set("age",mgua.getAge());
		rGua.set("cardType",mgua.getCardType());
		rGua.set("guardianClass",mgua.getGuardianClass());

		vgun.addElement(rGua);
	}

	/**
	 * Builds the single FATCA record, keyed by referenceNo rather than tempPolicyNo; it relies on
	 * idNo having been set earlier by checkNBInsure.
	 */
	void  checkNBFatca() throws Exception {

		System.out.println("checkNBFatca");

		Layout lfact = ffatca.layout();
		NbfatcaType mfact = nbapp.getNbfatcaType();
		rfatca = new Record();
		rfatca.setLayout(lfact);
		rfatca.setBuffer();
		rfatca.set("referenceNo",tempNo);

		String answer = mfact.getAnswer();
		System.out.println("answer : "+answer);

		// The trimmed answer must be exactly 4 characters; for example "0101" passes this test and
		// "010" throws.
		if(answer.trim().length() != 4) {
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00c3\u00cd\u00a7\u00ca\u00b6\u00d2\u00b9\u00d0\u00e1\u00c5\u00d0\u00a4\u00d3\u00c2\u00d4\u00b9\u00c2\u00cd\u00c1\u00e1\u00c5\u00d0\u00b5\u00a1\u00c5\u00a7\u00e0\u00be\u00d7\u00e8\u00cd\u00bb\u00af\u00d4\u00ba\u00d1\u00b5\u00d4\u00b5\u00c1\u00d2\u00a1\u00af\u00cb\u00c1\u00d2\u00c2 FATCA"));
		}

		String status;
		// status is "N" when M.itis(answer,'0') holds and "P" otherwise.
		status = M.itis(answer,'0') ? "N" : "P";

		rfatca.set("answer",answer);
		rfatca.set("status",status);
		rfatca.set("idNo",idNo);
		rfatca.set("yymm","0000");
		rfatca.set("applicationNo","000000000");
		String rDate = mfact.getReceiveDate();

		// A blank receiveDate, or one for which M.itis(...,'0') holds, is replaced by
		// DateInfo.sysDate().
		if(M.itis(rDate,'0') || rDate.trim().length() == 0) {
			rDate = DateInfo.sysDate();
		}

		rfatca.set("receiveDate",rDate);
	}

	void insertNB() throws Exception {

		// The issued number replaces the provisional tempNo on every record just before its
		// insert, so all rows of the case share tpn.
		String tpn = NCR.newTempPolicy(branch,"O");
		System.out.println(">>> TEMP NO <<< "+tpn);
		rapp.set("tempPolicyNo",tpn);
		fapp.insert(rapp);
		System.out.println("insert @nbapplication success");

		//cumis
		fmapp.insert(rapp);
		System.out.println("insert @nbapplication_mca success");

		rins.set("tempPolicyNo",tpn);
		fins.insert(rins);
		System.out.println("insert @nbinsured success");

		//cumis
		fmins.insert(rins);
		System.out.println("insert @nbinsured_mca success");

		Record rrid;
		Record rben;
		Record rorg;
		Record rper;
		Record radd;
		Record rtel;

		Record rpre;
		Record rdep;
		Record rpay;
		Record rgun;

		System.out.println("vrider.size() : "+vrider.size());

		for (int i = 0; i < vrider.size(); i++) {
			rrid = (Record)vrider.elementAt(i);
			rrid.set("tempPolicyNo",tpn);
			frid.insert(rrid);
		}
		System.out.println("insert @nbrider success");

		for (int i = 0; i < vben.size(); i++) {
			rben = (Record)vben.elementAt(i);
			rben.set("tempPolicyNo",tpn);
			fben.insert(rben);
		}
		System.out.println("insert @nbbenefit success");


		for (int i = 0; i < vorg.size(); i++) {
			rorg = (Record)vorg.elementAt(i);
			rorg.set("tempPolicyNo",tpn);
			forg.insert(rorg);
		}
		System.out.println("insert @nborganization success");

		for (int i = 0; i < vper.size(); i++) {
			rper = (Record)vper.elementAt(i);
			rper.set("tempPolicyNo",tpn);
			fper.insert(rper);
		}
		System.out.println("insert @nbperson success");


		for (int i = 0; i < vadd.size(); i++) {
			radd = (Record)vadd.elementAt(i);
			radd.set("tempPolicyNo",tpn);
			fadd.insert(radd);
		}
		System.out.println("insert @nbaddress success");


		for (int i = 0; i < vtel.size(); i++) {
			rtel = (Record)vtel.elementAt(i);
			rtel.set("tempPolicyNo",tpn);
			ftel.insert(rtel);
		}
		System.out.println("insert @nbtelephone success");

		for (int i = 0; i < vpre.size(); i++) {
			rpre = (Record)vpre.elementAt(i);
			rpre.set("tempPolicyNo",tpn);
			fpre.insert(rpre);
		}
		System.out.println("insert @nbpreviousname success");

		for (int i = 0; i < vdep.size(); i++) {
			rdep = (Record)vdep.elementAt(i);
			rdep.set("tempPolicyNo",tpn);
			fdep.insert(rdep);
		}
		System.out.println("insert @nbdependent success");

		for (int i = 0; i < vpay.size(); i++) {
			rpay = (Record)vpay.elementAt(i);
			rpay.set("tempPolicyNo",tpn);
			fpayer.insert(rpay);
		}
		System.out.println("insert @nbpayer success");

		for (int i = 0; i < vgun.size(); i++) {
			rgun = (Record)vgun.elementAt(i);
			rgun.set("tempPolicyNo",tpn);
			fgun.insert(rgun);
		}
		System.out.println("insert @nbguardian success");

		// The FATCA record is linked through referenceNo, set to the same tpn.
		rfatca.set("referenceNo",tpn);
		ffatca.insert(rfatca);
		System.out.println("insert @facta success");
		// tempNo ends up holding the issued number, which checkForBranch passes to the checker.
		tempNo = tpn;
	}

	/**
	 * Builds the provisional key from "TP" and M.systime(); it both sets the field and returns the
	 * value.
	 */
	private String getTempNo() {
		tempNo = "TP"+M.systime();
		return tempNo;
	}

	/**
	 * Asks the "blcunderwrite" service to run CheckForBranch on tempNo. A non-zero status returns
	 * false; otherwise the result's Vector array is reordered, each non-empty group is passed to
	 * message, and the method returns true.
	 */
	boolean checkForBranch() throws Exception {

		Result res = PublicRte.getResult("blcunderwrite","rte.bl.underwrite.checker.CheckForBranch",tempNo);

		System.out.println("status : "+res.status());
		System.out.println("result : "+res.value().toString());

		if(res.status() != 0) return false;
		Vector[] vx = (Vector[])res.value();


		System.out.println("1. vx : "+vx.length);

		Vector[] vChecker;
		// The slots are reordered so that vx[3] lands at index 2 and vx[2] at index 4, and index 3
		// is an empty Vector when vx has only four entries; for example, with vx of length 4,
		// vChecker is {vx[0], vx[1], vx[3], empty, vx[2]}.
		vChecker = new Vector[5];
		vChecker[0] = vx[0];
		vChecker[1] = vx[1];
		vChecker[2] = vx[3];
		vChecker[3] = vx.length > 4 ? vx[4] : new Vector();
		vChecker[4] = vx[2];

		for (int i = 0; i < vChecker.length; i++) System.out.println("vChecker["+i+"] : "+vChecker[i]);

		// Entries in vChecker[0] take precedence: when it is non-empty only "E" is reported, and
		// the other groups are reported as "H", "F" and "W" only when it is empty.
		if(vChecker[0].isEmpty()) {
			if(!vChecker[1].isEmpty())message("H",vChecker[1]);
			if(!vChecker[4].isEmpty())message("F",vChecker[4]);
			if(!vChecker[2].isEmpty())message("W",vChecker[2]);
		} else {
			message("E",vChecker[0]);
		}

	   return true;
	}

	/**
	 * String entries go straight into vreturn. Record entries are turned into text by looking up
	 * messageCode through CText, with " [value]" appended when the value field is non-blank, and
	 * each is added to msg on its own line.
	 */
	void message(String mesType, Vector vx) {

		String msg = "";
		CText mesText = new CText("utility.underwrite.MessageID",
								  "utility.underwrite.MessageText");
		for (int i = 0; i < vx.size(); i++) {
			if(vx.get(i) instanceof String) {

				vreturn.addElement(vx.get(i).toString());

			} else {
				Record m = (Record)vx.get(i);
				String id = m.get("messageCode");
				String strx = mesText.getDescByID(id);
				if(m.get("value").trim().length() != 0) {
					strx += " ["+m.get("value")+"]";
				}
				msg += strx + "\n";
			}
		}
	}


	/**
	 * Removes every row of the case stored under tpl, but only when the application row itself is
	 * found after fapp.start(0); failed deletes are printed and do not stop the remaining stores.
	 */
	void deleteNB(String tpl) {

		fapp.start(0);

		if (fapp.equal(tpl)) {
		System.out.println("Delete NB Application "+tpl);
			if(!!!fapp.delete()) {
				System.out.println("Delete nbapplication@cbranch Error "+tpl);
			}
			if(fins.equal(tpl)) {
				if(!!!fins.delete()) {
					System.out.println("Delete nbinsured@cbranch Error "+tpl);
				}
			}

			// Multi-row stores are walked from great(tpl) and next(), deleting each row, while the
			// current row's tempPolicyNo still equals tpl; single-row stores use equal(tpl) and
			// one delete.
			for (boolean a=frid.great(tpl) ; a && frid.get("tempPolicyNo").equals(tpl) ; a=frid.next()) {
				if(!!!frid.delete()) {
					System.out.println("Delete nbrider@cbranch Error "+tpl);
				}
			}

			if(fgua.equal(tpl)) {
				if(!!!fgua.delete()) {
					System.out.println("Delete nbguardian@cbranch Error "+tpl);
				}
			}

			for(boolean a=forg.great(tpl); a && forg.get("tempPolicyNo").equals(tpl); a=forg.next()){
				if(!!!forg.delete()) {
					System.out.println("Delete nborganization@cbranch Error "+tpl);
				}
			}

			for(boolean a=fper.great(tpl); a && fper.get("tempPolicyNo").equals(tpl); a=fper.next()) {
				if(!!!fper.delete()) {
					System.out.println("Delete nbperson@cbranch Error "+tpl);
				}
			}

			for(boolean a=fben.great(tpl); a && fben.get("tempPolicyNo").equals(tpl); a=fben.next()) {
				if(!!!fben.delete()) {
					System.out.println("Delete nbbeneficiary@cbranch Error "+tpl);
				}
			}

			for(boolean a=fadd.great(tpl); a && fadd.get("tempPolicyNo").equals(tpl); a=fadd.next()) {
				if(!!!fadd.delete()) {
					System.out.println("Delete nbaddress@cbranch Error "+tpl);
				}
			}

			for(boolean a=ftel.great(tpl); a && ftel.get("tempPolicyNo").equals(tpl); a=ftel.next()) {
				if(!!!ftel.delete()) {
					System.out.println("Delete nbtelephone@cbranch Error "+tpl);
				}
			}

			for(boolean a=fpre.great(tpl); a && fpre.get("tempPolicyNo").equals(tpl); a=fpre.next()) {
				if(!!!fpre.delete()) {
					System.out.println("Delete nbpreviousname@cbranch Error "+tpl);
				}
			}

			// The FATCA row is found by tpl, which matches the referenceNo that insertNB sets.
			if(ffatca.equal(tpl)) {
				if(!!!ffatca.delete()) {
					System.out.println("Delete fatca@amlo Error "+tpl);
				}
			}
			if(fmapp.equal(tpl)) {
				if(!!!fmapp.delete()) {
					System.out.println("Delete nbapplication_mca@cumis Error "+tpl);
				}
			}
			if(fmins.equal(tpl)) {
				if(!!!fmins.delete()) {
					System.out.println("Delete nbinsured_mca@cumis Error "+tpl);
				}
			}

			for(boolean a=fdep.great(tpl); a && fdep.get("tempPolicyNo").equals(tpl); a=fdep.next()) {
				if(!!!fdep.delete()) {
					System.out.println("Delete nbdependent@cbranch Error "+tpl);
				}
			}

			for(boolean a=fpayer.great(tpl); a && fpayer.get("tempPolicyNo").equals(tpl); a=fpayer.next()) {
				if(!!!fpayer.delete()) {
					System.out.println("Delete nbpayer@cbranch Error "+tpl);
				}
			}
		}
	}

	//TEST
	public static void main(String[] args) throws Exception {

		String x = "";
		Vector vb;
		vb = new Vector();
		InsertNewCase ic = new InsertNewCase();
		// result casts its argument to Nbapplication when it first uses it.
		x = (String)ic.result(x);
	}
}
