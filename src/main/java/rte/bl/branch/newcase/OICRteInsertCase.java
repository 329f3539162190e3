/*
 * Records an OIC case from a Vector of patient fields into the branch new-business files, then
 * pushes it into the underwriting and master-policy files. result reads the option and premium
 * type from the Vector, opens ten record files, and takes one of two paths. For option U with
 * premium type N it finds the existing policy, rebuilds its application with insertNBApplication
 * and refreshes the master through updateData. Otherwise it allocates a temporary policy number,
 * builds the application, writes submit and account rows with insertSubmit, then runs
 * insertApplication. File handles and fields such as tempRpNo, sales and premiumType are instance
 * state filled in that order, so later steps read what earlier ones left in the record buffers.
 */
package rte.bl.branch.newcase;

import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;
import rte.bl.underwrite.application.OICInsertApplication;
import rte.bl.underwrite.master.UpdateFromTransaction;
import rte.bl.underwrite.urte.UpdateDailyReport;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.underwrite.NewTransactionClient;

/**
 * Runs as an Mrte task: paramOK screens the parameter and result does the work with the handles
 * opened by openfiles.
 */
public class OICRteInsertCase extends Mrte {
	/**
	 * Handles opened together in openfiles and closed in closefiles; each keeps its own current
	 * record, so a lookup in one method decides what a later get in another method reads.
	 */
	Mrecord fnba;
	Mrecord fnbi;
	Mrecord fadr;
	Mrecord fphone;
	Mrecord fbnf;
	Mrecord fpers;
	Mrecord fdsm;
	Mrecord fsmv;
	Mrecord foq;
	/**
	 * Written only when the premium type is R, in insertApplication.
	 */
	Mrecord freo;	// OIC

	/**
	 * Accepts any Vector; result casts its elements without checks, so a Vector of the wrong shape
	 * fails there with a cast or index error.
	 */
	public boolean paramOK(Object p) {
		return (p instanceof java.util.Vector);
	}

	/**
	 * Defaults only; result overwrites premiumType, option and policyNo from element 13 before any
	 * other use.
	 */
	String premiumType = "N" ;
	String option = "I" ;
	/**
	 * Holds the old policy number taken from element 13; stays empty when that string is one
	 * character after trimming.
	 */
	String policyNo = "" ;
	String disabledType = "" ;
	/**
	 * Used after the application is written to fetch ordinary-policy data by policy number for the
	 * master update.
	 */
	NewTransactionClient tr = new NewTransactionClient();

	public Object result(Object p) throws Exception {
		/*
		Vector params : (
			0 ownerBranch, 1 preName, 2 firstName, 3 lastName, 4 userID,
			5 birthDate, 6 age, 7 sex, 8 effDate, 9 idNo,
			10 (String []) (address, tumbon, zipCode)
			11 Vector of (String []) (phoneType, phoneSeq, phoneNo, extension)
			12 Vector of (String []) (preName, firstName, lastName, birthDate, relationshipCode)
			13 (String []) (option(U,I), premiumType + old policyNo)
			14 premium
			15 planCode
			16 disabledType
		)
		*/

		Vector vPatient = (Vector) p ;
		String [] sOption = (String [ ]) vPatient.get(13) ;
		String sOption2 = (String) vPatient.get(14) ;
		String premium = (String) vPatient.get(15) ;
		disabledType = (String) vPatient.get(16) ;
		// Appends ".00" to element 14 and fixes the length to 11 with M.setlen; insertSubmit
		// shifts and trims this amount again before splitting it per period.
		String premiumAmount = M.setlen(sOption2 + ".00",11) ;

        option = sOption[0]; // Option (U,I)
        // For a second string "R1234567" this gives premiumType "R" and policyNo "1234567"; for
        // "N" it gives "N" and policyNo stays empty. An empty string makes substring(0,1) throw.
        premiumType = sOption[1].substring(0,1); // Premium Type
        if (sOption[1].trim().length() > 1) policyNo = sOption[1].substring(1); // Old Policy No
        System.out.println(" Call : openfiles " + option+" "+premiumType+" "+policyNo+" "+sOption[1]);
    	openfiles();

		if ((option.charAt(0) == 'U') && (premiumType.charAt(0) == 'N')) {
			fnba.start(3); // second index base on policyNo
			if (! fnba.equal(policyNo)) {
				// Closes the handles before throwing so the not-found case leaves no file open.
				closefiles();
				throw new Exception("Policy Not Found");
			}
			// The policy number is passed as the temporary number; insertNBApplication also
			// switches to index 3 for U with N, so its lookup finds this same record and carries
			// over its tempRpNo, dates, yymm and applicationNo.
			insertNBApplication(policyNo,vPatient,option,premiumType);
			updateData(vPatient);	// Update Data
			closefiles();
			return null ;
		} else {
			System.out.println("Branch - ");	
			String tempPolicyNo = NCR.newTempPolicy((String) vPatient.get(0), "O");
			System.out.println(" Call : insertNBApplication ");
    		insertNBApplication(tempPolicyNo,vPatient,option,premiumType);		
    		// Stored as the paymentType of every dsubmit row written below.
    		String paymentType = "1";
			System.out.println(" Call : insertSubmit ");
    		// Must come after insertNBApplication, which sets tempRpNo, sales[2] and the fnba and
    		// fnbi buffers (salesID, firstPay, mode, planCode, firstName) that insertSubmit reads.
    		insertSubmit(DateInfo.sysDate(), paymentType, premiumAmount);
    		
			System.out.println(" Call : insertApplication ");
    		// Runs after the submit rows exist; it reads fnba's caseOwnerBranch and tempPolicyNo
    		// still held from insertNBApplication.
    		insertApplication(disabledType);
    		
    		System.out.println(" HAPPP !! ");
		    // The flag passed here is false, while updateData passes true for the update path.
		    UpdateFromTransaction u = new UpdateFromTransaction(false);
        	// The search result's element 1 is read as a Record for the log line, and the whole
        	// Vector is passed to updateMaster with 'O'.
        	Vector v = tr.searchOrdByPolicy("demouser",fnba.get("policyNo"));
        	Record x = (Record) v.get(1);
    		System.out.println("From vHpol - " +x.get("lastName") + " "+ x.get("lastName").trim().length() );
        	u.updateMaster('O', v);
    		closefiles();
		}
		return null ;
	}

    /**
     * Update path only: reruns OICInsertApplication for the rebuilt application, refreshes the
     * master, then feeds the daily report with yymm from element 0 of the search result rather
     * than from fnba.
     */
    void updateData(Vector vPatient) throws Exception {
        System.out.println("IN Update Data - " + fnba.get("tempPolicyNo") + " " + fnba.get("policyNo"));
		new OICInsertApplication().insertApplication(fnba.get("caseOwnerBranch"),fnba.get("tempPolicyNo"),"cbranch",disabledType);

        System.out.println("Start Update Master !!! ");
	    UpdateFromTransaction u = new UpdateFromTransaction(true);
        Vector v = tr.searchOrdByPolicy("demouser",fnba.get("policyNo"));
        Record x = (Record) v.get(1);
        String yymm = (String) v.get(0) ;
		System.out.println("From vHpol - " +x.get("lastName") + " "+ x.get("lastName").trim().length() );
	    u.updateMaster('O',v);
        System.out.println("=====>> edit data.....yymm : " + yymm + "  appNo : " + x.get("applicationNo") + " " + x.get("policyNo"));
        new UpdateDailyReport().result(new String[]{ yymm,x.get("applicationNo"), premiumType });		
    }

	/**
	 * Eight branch files and two underwriting files; every handle assigned here is closed in
	 * closefiles, and result calls that before returning.
	 */
	void openfiles() throws Exception {
		fnba = CFile.opens("cbranch", "nbapplication");		// 0. main file
		fnbi = CFile.opens("cbranch", "nbinsured");			// 1.
		fdsm = CFile.opens("cbranch", "dsubmit");			// 2.
		fsmv = CFile.opens("cbranch", "summaryvoucher");	// 3.
		fadr = CFile.opens("cbranch", "nbaddress");			// 4.
		fphone = CFile.opens("cbranch", "nbtelephone");		// 5.
		fbnf = CFile.opens("cbranch", "nbbeneficiary");		// 6.
		fpers = CFile.opens("cbranch", "nbperson");			// 7.
		foq = CFile.opens("cunderwrite", "oicprintqueue");	// 8.
		freo = CFile.opens("cunderwrite", "reinsoic");		// 9.
	}

	void closefiles() {
		fnba.close();
		fnbi.close();
		fdsm.close();
		fsmv.close();
		fadr.close();
		fphone.close();
		fbnf.close();
		fpers.close();
		foq.close();
		freo.close();		
	}

	/**
	 * Order matters: the underwriting application is written first, then the print queue, the
	 * daily report, the first-issue row and, for reinstatement, a reinsoic row.
	 */
	void insertApplication(String disabledType) throws Exception {
		System.out.println("Start OICInsertApplication " + fnba.get("caseOwnerBranch") + " " + fnba.get("tempPolicyNo"));
		new OICInsertApplication().insertApplication(fnba.get("caseOwnerBranch"),fnba.get("tempPolicyNo"),"cbranch",disabledType);
        insertPrintQueue();		// Update Print Queue
        System.out.println("After queue");
        // insertPrintQueue has just re-read fnba by tempPolicyNo, so yymm and applicationNo here
        // come from the stored record rather than the buffer built earlier.
        new UpdateDailyReport().result(new String[]{ fnba.get("yymm"),fnba.get("applicationNo"), premiumType });

        updateFirstIssue();		// Set FirstIssue

		// OIC Policy
		if (premiumType.charAt(0) == 'R') {
			// Links the new policy number with the old one from element 13, dated today.
			freo.set("policyNo",fnba.get("policyNo"));
			freo.set("waitingPeriod","N");
			freo.set("oldPolicyNo",policyNo);
			freo.set("reinsDate",DateInfo.sysDate());
			freo.insert();			
		}

		System.out.println("End  OICInsertApplication ");
	}

	/**
	 * Clears the buffer with ' ' so only policy number, today's date as policyDate and fnba's
	 * payDate as firstPayDate carry values.
	 */
	void updateFirstIssue() {
		Mrecord fi = Masic.opens("firstissue@mstpolicy");
		fi.set(' ');
		fi.set("policyNo",fnba.get("policyNo"));
		fi.set("policyDate",DateInfo.sysDate());
		fi.set("firstPayDate",fnba.get("payDate"));
		fi.insert();
		fi.close();
	}

	void insertPrintQueue() {
		// Clears the queue buffer with '0' so fields left unset, such as rpNo when the application
		// row is missing, are zero-filled.
		foq.set('0');
		// Returns without queuing when the application cannot be re-read; on the new-case path
		// fnba is on index 0, set at the end of insertNBApplication.
		if (! fnba.equal(fnba.get("tempPolicyNo"))) return;	 // not found record.
		foq.set("yymm", fnba.get("yymm"));
		foq.set("applicationNo",fnba.get("applicationNo"));
		foq.set("branch", fnba.get("caseOwnerBranch"));
		foq.set("policyType", "P");
		// The underwriting application file name is built from yymm, so each yymm value opens its
		// own file.
		Mrecord f = Masic.opens("appln"+fnba.get("yymm")+"@cunderwrite");
		if (f.equal(fnba.get("applicationNo"))) foq.set("rpNo", f.get("rpNo"));
		f.close();
		foq.set("policyNo", fnba.get("policyNo"));
		foq.set("waterMark", "1");
		foq.insert();
	}

	/**
	 * Returns the pay sequence for submitNo among account rows sharing branch, payDate and
	 * policyNo, found by positioning after the key prefix with great. A matching submitNo returns
	 * its paySeq; otherwise the last paySeq in the run is advanced with M.inc, and "9" rolls to
	 * "A". With no rows for that prefix the result is "1".
	 */
	public String getPaySeq(Mrecord facDetail, String branch, String payDate,
		String policyNo, String submitNo) {
		String paySeq = "1";
		// Checks the three fields because great can land on a row belonging to another branch,
		// date or policy.
		if (facDetail.great(branch + payDate + policyNo)) {
			if (	facDetail.get("branch").compareTo(branch) == 0 &&
				facDetail.get("payDate").compareTo(payDate) == 0 &&
				facDetail.get("policyNo").compareTo(policyNo) == 0) {

				do {
					paySeq = facDetail.get("paySeq");
					if (submitNo.compareTo(facDetail.get("submitNo")) == 0) {
						return paySeq;
					}
				} while (facDetail.next() &&
					facDetail.get("branch").compareTo(branch) == 0 &&
					facDetail.get("payDate").compareTo(payDate) == 0 &&
					facDetail.get("policyNo").compareTo(policyNo) == 0);

				if (paySeq.charAt(0) == '9') {
					return "A";
				} else {
					return M.inc(paySeq);
				}
			}
		}
		return paySeq;
	}

	/**
	 * Builds the dsubmit rows, account rows and voucher summary for the case using fnba and fnbi
	 * as left by insertNBApplication.
	 */
	private void insertSubmit(String prntDate,String paymentType,String totalPremium) throws Exception {
		// get account year-month

		String todayYMD = DateInfo.sysDate();
		String ymdRequired;

		System.out.println("--> insert submit : 1 " + todayYMD);
		// Picks the half-month account file: a day part up to 15 uses the 15th of the month,
		// anything later uses DateInfo.lastDayOfMonth.
		if (M.cmps(todayYMD.substring(6), "15") <= 0) {
			ymdRequired = todayYMD.substring(0, 6).concat("15");
		} else {
			ymdRequired = DateInfo.lastDayOfMonth(todayYMD);
		}

		System.out.println("--> insert submit : 1.1");
		// Account detail file named by the chosen date, for example "ac" plus the 15th of the
		// current month.
		Mrecord facDetail = CFile.opens("cbranch", "ac" + ymdRequired);
		// tempRpNo comes from insertNBApplication; submitNo replaces its first three characters
		// with "OIC", so it must be at least three characters long.
		System.out.println("--> insert submit : 1.2" + tempRpNo );

		// rpNo
		String submitNo = "OIC" + tempRpNo.substring(3) ;

		System.out.println("--> insert submit : 1.3");
		String paymentID = M.clears('0', 12);
		System.out.println("--> insert submit : 1.4");

		String todayHMS = DateInfo.unformatTime(DateInfo.sysTime(6));
		System.out.println("--> insert submit : 1.5");
		String mode,planCode;
		// insertNBApplication always stores firstPay "1" and mode "1", so on the paths shown the
		// loop below runs once with payPeriod "0101".
		int firstPay = M.ctoi(fnba.get("firstPay"));
		mode = fnba.get("mode");
		planCode = fnba.get("planCode");

		String payPeriod = "0000";
		System.out.println("--> insert submit : 3");

		// add amounts of each period into account files

		// debug:
		System.out.println("--> rpNo:" + tempRpNo);
		// Clears the submit buffer with ' ' before filling it; sales[2] is the deposit number
		// found in insertNBApplication, or stays empty if no sales row matched.
		fdsm.set(' ');
		fdsm.set("supervisorSalesID", fnba.get("salesID"));
		fdsm.set("supervisorDepositNo", sales[2]);
		fdsm.set("ownerSalesID", fnba.get("salesID"));
		fdsm.set("ownerDepositNo", sales[2]);
		fdsm.set("sysDate", todayYMD);
		fdsm.set("sysTime", todayHMS);
		fdsm.set("payDate", todayYMD);
		fdsm.set("tempPolicyNo", fnba.get("tempPolicyNo"));
		fdsm.set("rpNo", tempRpNo.trim());

		fdsm.set("planCode", planCode);

		fdsm.set("typeOfPolicy", "P");
		fdsm.set("mode", "1");
		fdsm.set("extraPrem", "0");

		// benefitType is Blank
		fdsm.set("benefitType", " ");	// benefitType
		fdsm.set("currentStatus", "E");		// currentStatus
		System.out.println("--> insert submit : 4");
		System.out.println("...firstName length = " +fnbi.get("firstName").trim().length());
		// The reference field takes at most 15 characters of the trimmed first name.
		if (fnbi.get("firstName").trim().length() > 15) {
			System.out.println("...firstName substring 15");
			fdsm.set("reference", fnbi.get("firstName").trim().substring(0, 15));
		} else {
			System.out.println("...firstName not substring");
			fdsm.set("reference", fnbi.get("firstName").trim());
		}
		fdsm.set("originalStatus", "X");
		fdsm.set("adjustStatus", " ");
		fdsm.set("adjustDate", "00000000");

		// premiumFlag is 1 for new premium N and 2 for any other type, including R.
		if (premiumType.charAt(0) == 'N') {
			fdsm.set("premiumFlag", "1");
		} else {
			fdsm.set("premiumFlag", "2");
		}

		fdsm.set("payStatus", "N");
		fdsm.set("saleBenefit", "0.00");
		fdsm.set("paymentType", String.valueOf(paymentType));
		fdsm.set("paymentID", paymentID);
		fdsm.set("submitNo", submitNo);
		fdsm.set("submitLinker", M.clears('0', 12));
		fdsm.set("updateFlag", " ");
		fdsm.set("sameYMForBP", " ");
		fdsm.set("unpaidCommStatus", " ");
		fdsm.set("accountPremFlag", "N");
		fdsm.set("accruFlag", "N");

		System.out.println("--> insert submit : 5");

		fdsm.set("policyDate", M.clears('0', 8));

		String tlBranch = fnba.get("caseOwnerBranch");

		System.out.println("--> tlBranch:" + tlBranch);

		fdsm.set("submitBranch", tlBranch);
		fdsm.set("forBranch", tlBranch);

		System.out.println("--> userID:" + fnba.get("userID"));

		fdsm.set("userID", fnba.get("userID"));
		System.out.println("--> payDate:" + todayYMD);

		fdsm.set("performanceYYMM", todayYMD.substring(0, 6));

		System.out.println("--> denyPolicy:");

		fdsm.set("denyPolicy", " ");

		System.out.println("--> amount before shift:" + totalPremium);

		// The 11-character amount from result is shifted three places with '0' fill and cut to 9
		// characters; this value is split per period and later written as fyPremium.
		totalPremium = M.setlen(M.rshift(totalPremium, 3, '0'), 9);

		System.out.println("--> amount after shift:" + totalPremium);

		// Per-period share with no decimals; the last period takes the remainder instead.
		String eachPeriod = M.divide(totalPremium, fnba.get("firstPay"), 0);

		System.out.println("--> eachPeriod:" + eachPeriod);
		String paid = "0";
		// acDetail accumulates nbPremium across the periods through sumAcRec; acDWork is a copy of
		// the account buffer used as the template row.
		Record acDetail = SMFunction.newcaseAcAmount();
		Record acDWork = facDetail.copy();

		initAcRec(acDWork, fnba.get("policyNo"), submitNo, todayYMD, "P", fnba.get("caseOwnerBranch"));

		// Covers all nine fields in insertAcRec's acDetailFields.
		int idxBegin = 0;
		int idxEnd = 9;

		// Recalculate premium paid for each period
		System.out.println("--> insert submit : 6 amount:" + totalPremium + " eachPeriod:" + eachPeriod);
		for (int period = 1; period <= firstPay; ++period) {
			if (period == 1) {
				payPeriod = "0101";
			} else {
				payPeriod = Insure.nextPayPeriod(payPeriod, mode);
			}
			// With three periods, the first two take eachPeriod and the third takes totalPremium
			// minus what was paid, so any remainder from the division lands on the last period and
			// the rows add up to the total.
			String premium = ((period == firstPay)
				? M.subnum(totalPremium, paid)
				: eachPeriod);

			System.out.println("--> premium:" + premium + "amount:" +
				totalPremium + " paid:" + paid);

			paid = M.addnum(paid, premium);

			// update data in fdsm ;
			fdsm.set("sequenceRpno", M.setlen(M.itoc(period), 3));
			fdsm.set("payPeriod", payPeriod);
			fdsm.set("premium", premium);
			fdsm.insert();
			sumAcRec(fdsm.copy(), acDetail);
		}	// end for


		// Add acDetail into facDetail
		System.out.println("--> insert submit : 7");
		// Writes one account row for each nonzero amount in acDetail.
		insertAcRec(facDetail, acDWork, acDetail, idxBegin, idxEnd, fnba.get("planCode"), tlBranch, submitNo, todayYMD);
		facDetail.close();

		// add summary to voucher File
		System.out.println("--> insert submit : 7.1");
		// Voucher summary for the whole submit; its typeOfPolicy is "O", while the dsubmit rows
		// use "P".
		fsmv.set('0');
		fsmv.set("submitBranch", tlBranch);
		fsmv.set("submitDate", todayYMD);
		System.out.println("--> insert submit : 7.2");
		fsmv.set("typeOfPolicy", "O");

		System.out.println("--> insert submit : 7.2.1");

		fsmv.set("salesID", fnba.get("salesID"));

		System.out.println("--> insert submit : 7.2.2");

		fsmv.set("superSalesID", fnba.get("salesID"));

		System.out.println("--> insert submit : 7.2.3");

		fsmv.set("submitNo", submitNo);

		System.out.println("--> insert submit : 7.2.4");

		fsmv.set("forBranch", tlBranch);

		System.out.println("--> insert submit : 7.2.5 " + totalPremium);

		fsmv.set("fyPremium", M.setlen(totalPremium, 9));

		System.out.println("--> insert submit : 7.3");

		fsmv.set("rwPremium", "0");
		fsmv.set("commission", "0.00");
		fsmv.set("travel", "0.00");

		System.out.println("--> insert submit : 7.4");

		fsmv.set("payStatus", "N");
		fsmv.set("updateStatus", "N");
		fsmv.set("recordStatus", "N");
		fsmv.set("userID", fnba.get("userID"));
		fsmv.set("noPrinted", "0");
		fsmv.set("reserve", " ");
		fsmv.insert();

		System.out.println("--> insert submit : 8");
	} // End Function insertSubmit

 // getTempRpNo
String tempRpNo;
/**
 * Takes nextSequence from the first oicrprange record and stores its M.inc successor; the read and
 * the update happen between lock and release. The value is kept in tempRpNo and returned.
 */
private String getTempRpNo() throws Exception {
	Mrecord frp = CFile.opens("cunderwrite", "oicrprange");		// Oic RP Range

	frp.lock() ;
	if (frp.first() ) {
		tempRpNo = frp.get("nextSequence") ;
		frp.set("nextSequence",M.inc(tempRpNo)) ;
		frp.update();
	} else {
		frp.set("nextSequence",M.inc(tempRpNo)) ;
		frp.insert();
	}
	frp.release();
	frp.close();
	return tempRpNo ;
}

	/**
	 * Fills the template account row; acType is replaced in insertAcRec, which also sets branch,
	 * dcFlag, paySeq and amount per row.
	 */
	private void initAcRec(Record acDWork,
	String policyNo, String submitNo, String payDate,
	String typeOfPolicy, String forBranch) {

		acDWork.set("payDate", payDate);
		acDWork.set("policyNo", policyNo);
		acDWork.set("acType", "302");
		acDWork.set("dcFlag", " ");
		acDWork.set("typeOfPolicy", typeOfPolicy);
		acDWork.set("amount", "0.00");
		acDWork.set("forBranch", forBranch);
		acDWork.set("premFlag", " ");
		acDWork.set("printFlag", " ");
		acDWork.set("submitNo", submitNo);
		acDWork.set("docNo", "00000");
		acDWork.set("viaBank", "D");
		acDWork.set("ownerFlag", "");
		acDWork.set("docType", "");
	}

	// OIC
	private void insertAcRec(Mrecord facDetail, Record acDWork,
		Record acDetail, int idxBegin, int idxEnd, String planCode,
		String branch, String submitNo, String payDate) throws Exception {

		// acDetailFields and acDWorkFlags are indexed together: the same index gives an amount
		// field and its debit or credit flag.
		final String[] acDetailFields = { "nbPremium", "fyPremium",
			"rwPremium", "fyDiscountAmount", "rwDiscountAmount", "commission",
			"travel", "depositAmount", "taxAmount"
		};

		final String[] acDWorkFlags = { "C", "C", "C", "D", "D", "D", "D",
			"C", "C" };

		final String[][] acDWorkAcType = {
			{ "301", "411", "418", "531", "532",   "601", "604",  "701", "702"},
			{ "302", "412", "419", "533", "534",   "602", "605",  "701", "702"},
			{ "303", "412", "422", "533", "534",   "607", "605",  "701", "702"},
			{ "302", "413", "420", "535", "536",   "603",   "606", "701","702"}
		};

		// Starts at "0" so getPaySeq runs once, at the first nonzero amount; every later row of
		// this submit reuses that sequence.
		String paySeq = "0";
		for (int i = idxBegin; i < idxEnd; ++i) {
			// Amounts made only of '0' characters produce no row.
			if (!M.itis(acDetail.get(acDetailFields[i]),'0')) {
				// acType depends only on the premium type: 410 for N and 422 otherwise, whichever
				// field is written.
				if (premiumType.charAt(0) == 'N') {	// new sales
					acDWork.set("acType","410");
				} else {
					acDWork.set("acType","422");
				}
				acDWork.set("branch", branch);
				acDWork.set("dcFlag", acDWorkFlags[i]);

				if (M.itis(paySeq, '0')) {
					paySeq = getPaySeq(facDetail, acDWork.get("branch"),
						acDWork.get("payDate"), acDWork.get("policyNo"), submitNo);
						acDWork.set("paySeq", paySeq);
				}

				// Amounts are formatted three ways: commission and travel with M.endot to two
				// decimals; discount amounts set to length 14, shifted 6 with '0', chars 2 to 13
				// taken, shifted left 2 and given two decimals; all others get ".00" appended.
				if (acDetailFields[i].compareTo("commission") == 0 ||
					acDetailFields[i].compareTo("travel") == 0) {

					acDWork.set("amount", M.endot(
						acDetail.get(acDetailFields[i]), 2));
				} else if (acDetailFields[i].compareTo("fyDiscountAmount")
					== 0 || acDetailFields[i].compareTo("rwDiscountAmount")
					== 0) {

					acDetail.set(acDetailFields[i],
						M.setlen(acDetail.get(acDetailFields[i]), 14));

					acDetail.set(acDetailFields[i], M.rshift(
						acDetail.get(acDetailFields[i]), 6, '0'));

					acDWork.set("amount", M.endot(M.lshift(
						acDetail.get(acDetailFields[i]).substring(2, 14), 2, '0'), 2));
				} else {
					acDWork.set("amount", acDetail.get(acDetailFields[i]) +
						".00");
				}

				// A failed insert calls exit with the file's last error and code 9.
				if (!facDetail.insert(acDWork)) {
					exit(
						"Submit:" + BranchMsg.InsertFail +
						":acyyyymmdd.." + facDetail.lastError(), 9);
				}
			}
		}
	} // End Function FAC.insertAcRec()

	/**
	 * Only nbPremium is accumulated: each dsubmit row's premium is added to the running total in
	 * dst.
	 */
	public static void sumAcRec(Record src, Record dst) {
		dst.set("nbPremium", M.addnum(dst.get("nbPremium"), src
			.get("premium")));
	}

	/**
	 * Holds salesID, chars 1 to 8 of strid, and depositNo from the sales search; as an instance
	 * field it keeps its values when the search finds no match.
	 */
	String sales[] = { "", "", "" };
	/**
	 * Writes the nbapplication, nbinsured, nbaddress, nbperson, nbbeneficiary and nbtelephone rows
	 * for tempPolicyNo, first removing any rows already stored for it.
	 */
	void insertNBApplication(String tempPolicyNo,Vector vPatient,String option,String premiumType ) throws Exception {
		String effDate ;
		Record n1 = null ;

		String age,preName,firstName,lastName,ownerBranch,birthDate,sex,idNo,userID,totalPremium,planCode ;
		Vector vPhone,vBnf ;
		String address1[] ;

		String licenseNo = "";
		String todayYMD = DateInfo.sysDate();

        // Get Data from Patient
        ownerBranch	= (String) vPatient.get(0);
        preName			= (String) vPatient.get(1);
        firstName		= (String) vPatient.get(2);
        lastName		= (String) vPatient.get(3);
        userID			= (String) vPatient.get(4);
		birthDate		= (String) vPatient.get(5);
		age				= M.setlen((String)vPatient.get(6),2);

		sex				= (String) vPatient.get(7);
		effDate			= (String) vPatient.get(8);
        idNo				= (String) vPatient.get(9);

        address1			= (String []) vPatient.get(10);
        vPhone			= (Vector) vPatient.get(11);
        vBnf			= (Vector) vPatient.get(12);
		totalPremium			= (String) vPatient.get(14);
		planCode			= (String) vPatient.get(15);

		// U with N looks the case up on index 3 using the policy number passed in; every other
		// case uses index 0.
		if (option.charAt(0) != 'U') {
			fnba.start(0);
		} else {
			if (premiumType.charAt(0) == 'N') {
				fnba.start(3);
			} else {
				fnba.start(0);
			}
		}
		// When found, the stored tempPolicyNo replaces the argument, so the rebuilt rows keep the
		// case's existing temporary number.
		if (fnba.equal(tempPolicyNo)) {
			// remove the existing application and its related records
			n1 = fnba.copy() ;
			tempPolicyNo = n1.get("tempPolicyNo") ;
			fnba.delete();
			if (fnbi.equal(tempPolicyNo)) fnbi.delete();
			if (fadr.equal(tempPolicyNo+"I1")) fadr.delete();
			// Each loop deletes every row from the first one at or after tempPolicyNo for as long
			// as tempPolicyNo still matches.
			boolean next = fpers.equalGreat(tempPolicyNo) ;
			for(;next && fpers.get("tempPolicyNo").compareTo(tempPolicyNo) == 0;next = fpers.next()) fpers.delete();
			for(next = fbnf.equalGreat(tempPolicyNo);next && fbnf.get("tempPolicyNo").compareTo(tempPolicyNo) == 0;next = fbnf.next()) fbnf.delete();
			for(next = fphone.equalGreat(tempPolicyNo);next && fphone.get("tempPolicyNo").compareTo(tempPolicyNo) == 0;next = fphone.next()) fphone.delete();
		}

		fnba.set(' ');
		fnba.set("tempPolicyNo", tempPolicyNo);
		if (option.charAt(0) != 'U') {
			// A new RP number is drawn for every case except U with N, which keeps the old one.
			fnba.set("tempRpNo", getTempRpNo());
		} else {
			if (premiumType.charAt(0) == 'N') {
				// n1 is non-null here because result throws before calling this method when the U
				// with N policy is not found.
				fnba.set("tempRpNo",n1.get("tempRpNo")) ;
			} else {
				fnba.set("tempRpNo", getTempRpNo());
			}
		}

		fnba.set("caseOwnerBranch", ownerBranch);
		fnba.set("recorderBranch", ownerBranch);
		fnba.set("applicationStatus", "U");
		fnba.set("cardType", "14");
		fnba.set("submitType", "B");
		System.out.println("insert -- Get SalesID " + ownerBranch);

		// Copied into the field so insertSubmit can build submitNo from it.
		tempRpNo = fnba.get("tempRpNo");

		String dCode;
		Mrecord dagStruct = CFile.opens("sales", "struct");
		dagStruct.start(2);
		Mrecord fSalesPerson = CFile.opens("sales", "person");
		Mrecord fOrdPolicy = CFile.opens("mstpolicy", "ordmast");
		dCode = "D99999999C";
		// The sales search starts from one of two fixed parent ids, chosen by Branch.isNonAgent.
		if (Branch.isNonAgent(ownerBranch)) dCode = "D88888888C"; // non-agent
		System.out.println("DCODE _ " + dCode +" "+dagStruct.equal(dCode));
		boolean ok = dagStruct.equal(dCode);
		// Scans children of that parent on index 2 until branchCode equals ownerBranch; it stops
		// when the parent changes or next fails, leaving sales unchanged.
		while (ok && dagStruct.get("parentStrid").compareTo(dCode) == 0) {
			if (dagStruct.get("branchCode").compareTo(ownerBranch) != 0) {
				ok = dagStruct.next();
			} else {
				sales[0] = dagStruct.get("salesID");
				sales[1] = dagStruct.get("strid").substring(1, 9);
				if (fSalesPerson.equal(dagStruct.get("salesID"))) {
					sales[2] = fSalesPerson.get("depositNo");
				}
				break;
			}
		}
		dagStruct.close();
		fSalesPerson.close();
		System.out.println(" Original " + sales[1]);
		fnba.set("originSalesID", sales[1]);
		fnba.set("salesID", sales[0]);
		fnba.set("tabianLapseFlag", "N");
		if (option.charAt(0) != 'U') {
			fnba.set("payDate", todayYMD);
			fnba.set("recordDate", todayYMD);
			fnba.set("effectiveDate", effDate);
		} else {
			if (premiumType.charAt(0) == 'N') {
				fnba.set("payDate", n1.get("payDate"));
				fnba.set("recordDate", n1.get("recordDate"));
				fnba.set("effectiveDate", n1.get("effectiveDate"));
			} else {
				fnba.set("payDate", todayYMD);
				fnba.set("recordDate", todayYMD);
				fnba.set("effectiveDate", effDate);
			}
		}

		// For reinstatement, an effective date earlier than the old policy's dueDate is moved
		// forward to that dueDate.
		if (premiumType.charAt(0) == 'R') {	// Reinstatement
	        System.out.println("Old Policy = " + policyNo) ;
			if (fOrdPolicy.equal(policyNo)) {
				if (M.cmps(effDate,fOrdPolicy.get("dueDate")) < 0)
					fnba.set("effectiveDate", fOrdPolicy.get("dueDate"));
			}
		}
		fOrdPolicy.close();

		fnba.set("mode", "1");

		fnba.set("occupationType", "2");
		fnba.set("occupationCode", "26");
		fnba.set("class", "N");
		fnba.set("medical", "N");
		fnba.set("hivFlag", "N");
		fnba.set("firstPay", "1");
		fnba.set("totalPremium", M.setlen(totalPremium,9));
		fnba.set("approveLocation", "P");
		fnba.set("licenseNo", licenseNo);
		fnba.set("salesName", M.stou("\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf"));
		// A new case gets "OIC" plus tempRpNo from char 7 on; a rebuilt case keeps its stored
		// policy number.
		fnba.set("policyNo", (n1==null) ? "OIC" + fnba.get("tempRpNo").substring(7) : n1.get("policyNo"));
		fnba.set("policyDate", effDate);
		fnba.set("userID", userID);
		fnba.set("benefitRate","100");
		fnba.set("hivLocation1","N");
		fnba.set("hivLocation2","N");
		fnba.set("hivLocation3","N");
		fnba.set("hivLocation4","N");
		fnba.set("planCode",planCode);

		// New and reinstatement cases get all-zero yymm and applicationNo; U with N keeps the
		// stored values.
		if (option.charAt(0) != 'U') {
			fnba.set("yymm","0000") ;
			fnba.set("applicationNo","000000000") ;
		} else {
			if (premiumType.charAt(0) == 'N') {
				fnba.set("yymm",n1.get("yymm")) ;
				fnba.set("applicationNo",n1.get("applicationNo"));
			} else {
				fnba.set("yymm","0000") ;
				fnba.set("applicationNo","000000000") ;
			}
		}

		fnba.insert();

		System.out.println("insert -nbapplication" + firstName +" " + lastName);

		fnbi.set("tempPolicyNo", tempPolicyNo);
		fnbi.set("preName", preName);
		fnbi.set("firstName", firstName);
		fnbi.set("lastName", lastName);
		fnbi.set("birthDate", birthDate);
		fnbi.set("age", age);
		fnbi.set("sex", sex);
		fnbi.set("idNo", idNo);

		fnbi.insert();
		System.out.println("insert -- nbinsured");

		fadr.set(' ');
		fadr.set("tempPolicyNo", tempPolicyNo);
		fadr.set("addressType", "I");
		fadr.set("sequence", "1");
		System.out.println("addres - " + address1[0] +" " + address1[1] + " " + address1[2]);
		fadr.set("address", address1[0]);
		fadr.set("tumbon", address1[1]);
		fadr.set("zipCode", address1[2]);
		fadr.insert();

		String[] phone ;
		// Each beneficiary writes an nbperson row of type B and an nbbeneficiary row sharing the
		// same 1-based sequence; bnf1 holds preName, firstName, lastName, birthDate and
		// relationshipCode in that order.
		for(int i=0;i<vBnf.size();i++){

	        String[] bnf1 = (String[]) vBnf.get(i) ;

        	fpers.set(' ');
        	fpers.set("tempPolicyNo", tempPolicyNo);
			fpers.set("type", "B");
			fpers.set("sequence", M.itoc(i+1));
			fpers.set("preName", bnf1[0].trim());
			fpers.set("firstName", bnf1[1].trim());
			fpers.set("lastName", bnf1[2].trim());
			fpers.set("idNo", "N000000000000");
			fpers.set("birthDate", (bnf1[3]).trim());
			fpers.insert();

			System.out.println("RelationShip - " + bnf1[4]);
			fbnf.set('0');
			fbnf.set("tempPolicyNo", tempPolicyNo);
			fbnf.set("sequence", M.itoc(i+1));
			fbnf.set("personFlag", "B");
			fbnf.set("relationshipCode", bnf1[4]);

			fbnf.insert();
		}

		for(int i=0;i<vPhone.size();i++)
			{
            phone         = (String[]) vPhone.get(i) ;
         	fphone.set("tempPolicyNo", tempPolicyNo);
    		fphone.set("addressType", "I");
    		fphone.set("sequence", "1");
			fphone.set("phoneType", phone[0]);
    		fphone.set("phoneSeq", phone[1]);
    		fphone.set("phoneNo", phone[2]);
    		fphone.set("extension", phone[3]);
			fphone.insert();
			}

		// Returns fnba to index 0 so the later lookup by tempPolicyNo in insertPrintQueue uses
		// that index.
		fnba.start(0) ;
	}
}
