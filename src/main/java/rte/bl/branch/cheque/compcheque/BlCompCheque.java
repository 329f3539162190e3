/*
 * Gathers the cheque records tied to a submission or payment into a temporary keyed file, and
 * answers yes/no questions about submissions. Submissions are read from dsubmit@cbranch and
 * uldsubmit@universal, and older ones from yearly files named by two characters of the submission
 * number. Cheques in cheque@cbranch are read through index 1 (branch plus paymentID) and index 0
 * (bankCode, accountNo, chequeNo). The getBoundChq methods create the temp file with build, seed
 * it with the cheques of one payment, then widen it by alternating lookups by cheque number and by
 * payment. Each inserted row gets a userID from getuserSubmitNo or getuserIDService, chosen by the
 * trimmed length of its submitNo.
 */
package rte.bl.branch.cheque.compcheque;

import rte.bl.branch.TempMasicFile;

import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Every member is static and there are no fields, so calls share nothing except the named files
 * they open and the TempMasicFile passed between them.
 */
public class BlCompCheque {

	public BlCompCheque() {
	}

	/**
	 * True only when the first record at or after submitNo_p has exactly that submitNo, a trimmed
	 * currentStatus of "P" and a trimmed originalStatus of "B". dsubmit@cbranch is tried first and
	 * uldsubmit@universal only after a miss; yearly files are not searched.
	 */
	public static boolean isCommissionRecord(String submitNo_p) throws Exception {
		boolean isCommRecord = false;
		// equalGreat positions on the first key not below submitNo_p, so the submitNo comparison
		// that follows is what turns it into an exact match.
		Mrecord dsmf = CFile.opens("dsubmit@cbranch");
		if (  dsmf.equalGreat(submitNo_p)
 			&& dsmf.get("submitNo").compareTo(submitNo_p) == 0
			&& dsmf.get("currentStatus").trim().compareTo("P") == 0
			&& dsmf.get("originalStatus").trim().compareTo("B") == 0){
			isCommRecord = true;
		}
		
		// The second file is consulted only when the first gave no qualifying record, so a hit in
		// dsubmit@cbranch decides the answer.
		if (!isCommRecord) {
			Mrecord uldsmf = CFile.opens("uldsubmit@universal");
			if (  uldsmf.equalGreat(submitNo_p) 
				&& uldsmf.get("submitNo").equals(submitNo_p)
				&& uldsmf.get("currentStatus").trim().compareTo("P") == 0
				&& uldsmf.get("originalStatus").trim().compareTo("B") == 0){
				isCommRecord = true;
			}
		}

		System.out.println(" KKKK isComRec : " + isCommRecord);

		return isCommRecord;
	}
	 
	/**
	 * Both files are checked in turn and the flag is never reset to false, so the result is true
	 * if either file (or its yearly file) holds the exact submission with a cheque-type
	 * paymentType. It returns false when neither file has the submission.
	 */
	public static boolean isPayByCheque(String submitNo) throws Exception {
		// The two arrays are parallel: index j pairs a base file name with its suffix, giving
		// "dsubmit@cbranch" and "uldsubmit@universal".
		String[] fileStrName = {"dsubmit", "uldsubmit" };
		String[] suf = {"cbranch", "universal" };

		int j = 0;
		boolean isPayByCheque = false; 
		boolean isSetPaymentType =  false;
		String filename = "";
		String paymentType = "";

		for (j = 0; j < fileStrName.length; j++) { 
			filename = fileStrName[j] + "@" + suf[j]; 
			Mrecord dsmf = CFile.opens(filename); 
			boolean isFind =  dsmf.equalGreat(submitNo);
			isSetPaymentType = false;

			// paymentType is read before the match is known, from whatever record equalGreat
			// landed on; it is only used once isSetPaymentType confirms an exact match.
			paymentType = dsmf.get("paymentType");
 
			System.out.println( " >>> dsmf(submitNo) = "+ dsmf.get("submitNo")+ " "+ submitNo);
			
				// An exact match needs both a successful equalGreat and an equal submitNo, since
				// equalGreat may stop on a later submission.
				isSetPaymentType = isFind && submitNo.compareTo(dsmf.get("submitNo")) == 0;
				if(!isSetPaymentType){
					// a submission from an earlier year is looked up in its yearly file
					if(submitNo.substring(3,5).compareTo(	DateInfo.sysDate().substring(2,4)) < 0){
						String yy = submitNo.substring(3,5);
						String filename_yy = fileStrName[j]+ yy + "@" + suf[j];
						// The yearly file is opened only when Masic.fileStatus reports a value
						// above 1. getBoundChq and getuserSubmitNo open yearly files through
						// CFile.opens without this check.
						if (Masic.fileStatus(filename_yy) > 1) {
							Mrecord dsmfyy = Masic.opens(filename_yy);
							if (dsmfyy.equalGreat(submitNo) ){
								if(submitNo.compareTo(dsmfyy.get("submitNo")) == 0) {
									paymentType = dsmfyy.get("paymentType");
									isSetPaymentType = true;
								}
							}
						}
					}
				}

			// paymentType is judged only after an exact match in the current or yearly file has set isSetPaymentType.
			if(isSetPaymentType){
				System.out.println( " payBy2 =" 
						+ paymentType+ " " + ("234567".indexOf(paymentType) <= 0));
				// paymentType counts as a cheque payment when it contains any of the digits 2 to 6
				// anywhere, so "13" qualifies through its "3", while "1" or an empty value does
				// not.
				if (paymentType.indexOf("2") >= 0
					|| paymentType.indexOf("3") >= 0
					|| paymentType.indexOf("4") >= 0
					|| paymentType.indexOf("5") >= 0
					|| paymentType.indexOf("6") >= 0){
						isPayByCheque = true;
				}
			}

			System.out.println(" ############## isPayByChq : " + isPayByCheque);
		}
		
		return isPayByCheque; 
	}
	
	/**
	 * Each call creates a new temp file named "rptbranch", and every getBoundChq variant starts
	 * from one. The second keyField call declares an index on submitNo alone.
	 */
	public static TempMasicFile build() throws Exception {

		String[] fieldStrName = { "bankCode", "accountNo", "chequeNo","paymentID", 
								  "submitNo", "userID", "branch" };
	
		// Widths pair by position with fieldStrName, for example bankCode 3, accountNo 16,
		// chequeNo 10 and userID 7, so the two arrays must keep the same order and length.
		int[] fieldIntNumSize = { 3, 16, 10, 12, 12, 7, 3 };
	 	TempMasicFile rptFile;
		rptFile = new TempMasicFile("rptbranch", fieldStrName, fieldIntNumSize);
		// The first key combines cheque identity and paymentID, so one cheque linked to two
		// payments can be held as two rows.
		rptFile.keyField(false, false, new String[]{"bankCode","accountNo","chequeNo","paymentID"});
		rptFile.keyField(true, false, new String[]{"submitNo"});	
		rptFile.buildTemp();

		System.out.println(" BlCompCheque build Temp success :::");

		return rptFile;
	}
	
	/**
	 * Seeds the temp file with every cheque paid under the submission's branch and paymentID. It
	 * then widens the set twice by cheque number and once by payment, so cheques reachable through
	 * shared cheques or shared payments are collected. If the submission is not found, key1 stays
	 * empty and the seed loop runs only if a cheque's branch plus paymentID is also empty.
	 */
	public static TempMasicFile getBoundChq(String submitNo_p) throws Exception { 

		TempMasicFile rptFile = build();
	
		String key1 = "";

		// The submission's submitBranch and paymentID become the key into cheque index 1.
		Mrecord dsmf = CFile.opens("dsubmit@cbranch"); 
		boolean isfind = dsmf.equalGreat(submitNo_p);

			// equalGreat can land on a later submission or on none, so a miss in the current file is
			// retried in the yearly file. Its name takes the two characters at positions 3-4 of
			// submitNo, as "dsubmit" + yy + "@cbranch".
			if (!isfind || submitNo_p.compareTo(dsmf.get("submitNo")) != 0) { 
				String yy = submitNo_p.substring(3,5);
				dsmf = CFile.opens("dsubmit" + yy + "@cbranch");
				isfind = dsmf.equalGreat(submitNo_p);
			}

		System.out.println(" BlCompCheque.getBoundChq isfind = "+ isfind +" "+dsmf.get("submitNo")+" "+ dsmf.get("paymentID"));

		// The found flag is rechecked together with the submitNo, because the yearly retry can
		// also miss or land on another submission.
		if (isfind && submitNo_p.compareTo(dsmf.get("submitNo")) == 0) { 
			key1 = dsmf.get("submitBranch") + dsmf.get("paymentID");
		} 

		// start(1) selects the branch-plus-paymentID index, and equalGreat with the loop condition
		// then walks every cheque sharing that key.
		Mrecord chqf = CFile.opens("cheque@cbranch");
		chqf.start(1); 
		isfind = chqf.equalGreat(key1);

		System.out.println(" BlCompCheque.getBoundChq keystart = " + key1);
		while (isfind && key1.compareTo(chqf.get("branch")+chqf.get("paymentID")) == 0) {
			rptFile.set("bankCode", chqf.get("bankCode"));
			rptFile.set("accountNo", chqf.get("accountNo"));
			rptFile.set("chequeNo", chqf.get("chequeNo"));
			rptFile.set("submitNo", chqf.get("submitNo"));
			rptFile.set("paymentID", chqf.get("paymentID"));
			// The temp field "branch" takes the cheque's submitBranch, not its branch; later
			// passes build their payment key from this value.
			rptFile.set("branch", chqf.get("submitBranch"));
			System.out
					.println(" BlCompCheque.getBoundChq Before getuserSubmitNo = chqf.get(submitNo) " 
								+ chqf.get("submitNo") + " chequeNo = " + chqf.get("chequeNo") 
								+ " paymentID = " + chqf.get("paymentID"));



			// A trimmed submitNo of exactly 12 characters is treated as a submission number. Any
			// other length is split into a 2-character serviceType and the rest as policyNo, and
			// throws if the untrimmed value is shorter than 2.
			if(chqf.get("submitNo").trim().length() == 12)
			{
				rptFile.set("userID", BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));		
			}
			else 
			{
				rptFile.set("userID", BlCompCheque.getuserIDService
				(
					chqf.get("bankCode")
				,	chqf.get("accountNo")
				,	chqf.get("chequeNo")
				, 	chqf.get("submitNo").substring(0, 2) //serviceType
				,	chqf.get("submitNo").substring(2)//policyNo
				, 	chqf.get("paymentID")
				));
			}
			// insert adds a row built from the values set above, and the loop continues with the
			// next cheque in index order.
			rptFile.insert();

			isfind = chqf.next();
		}

		//		 getsubmitNoAll
		key1 = "";
		System.out.println(" getsubmitNoAll start tmp.fileSize() = " + rptFile.fileSize());
		// Switching chqf to index 0 lets equalGreat find all cheque records with the same
		// bankCode, accountNo and chequeNo as each temp row.
		chqf.start(0);
		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			key1 = rptFile.get("bankCode") + rptFile.get("accountNo") + rptFile.get("chequeNo"); 
			isfind = chqf.equalGreat(key1);
			while (isfind && key1.compareTo(chqf.get("bankCode") + chqf.get("accountNo") + chqf.get("chequeNo"))== 0) {
				rptFile.set("bankCode" ,  				 chqf.get("bankCode"));
				rptFile.set("accountNo" ,  				 chqf.get("accountNo"));
				rptFile.set("chequeNo" ,  				 chqf.get("chequeNo"));
				rptFile.set("submitNo" ,  				 chqf.get("submitNo"));
				rptFile.set("paymentID" ,  				 chqf.get("paymentID"));
				rptFile.set("branch" ,  				 chqf.get("submitBranch"));
				if(rptFile.get("submitNo").trim().length() == 12)
				{
					rptFile.set("userID", BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));		
				}
				else 
				{
					rptFile.set("userID", BlCompCheque.getuserIDService
					(
						chqf.get("bankCode")
					,	chqf.get("accountNo")
					,	chqf.get("chequeNo")
					, 	chqf.get("submitNo").substring(0, 2) //serviceType
					,	chqf.get("submitNo").substring(2)//policyNo
					, 	chqf.get("paymentID")
					));
				}
				rptFile.insert();

				isfind = chqf.next();
			}
		}
		
		System.out.println(" getsubmitNoAll After tmp.fileSize() = " + rptFile.fileSize());

		
		// getBranchAll 
		key1 = "";
		// Back on index 1, each temp row's branch plus paymentID is looked up so that other
		// cheques paid under the same payment are added.
		chqf.start(1);

		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			System.out.println
			(
				" chqno. "+rptFile.get("bankCode") + " "+rptFile.get("accountNo")+ rptFile.get("chequeNo")+" sn. "
				+rptFile.get("submitNo") +" pid. "+rptFile.get("paymentID")
			);

			key1 = rptFile.get("branch") + rptFile.get("paymentID");
			System.out.println(" key1 = " + key1);
			// This pass uses equal rather than equalGreat; the while condition still confirms the
			// key before each insert.
			isfind = chqf.equal(key1);
			while (isfind && key1.compareTo(chqf.get("branch") + chqf.get("paymentID")) == 0) {
				rptFile.set("bankCode", chqf.get("bankCode"));
				rptFile.set("accountNo", chqf.get("accountNo"));
				rptFile.set("chequeNo", chqf.get("chequeNo"));
				rptFile.set("submitNo", chqf.get("submitNo"));
				rptFile.set("paymentID", chqf.get("paymentID"));
				rptFile.set("branch", chqf.get("submitBranch"));

				if(rptFile.get("submitNo").trim().length() == 12)
				{
					rptFile.set("userID", BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));		
				}
				else 
				{
					rptFile.set("userID", BlCompCheque.getuserIDService
					(
						chqf.get("bankCode")
					,	chqf.get("accountNo")
					,	chqf.get("chequeNo")
					, 	chqf.get("submitNo").substring(0, 2) //serviceType
					,	chqf.get("submitNo").substring(2)//policyNo
					, 	chqf.get("paymentID")
					));
				}

				rptFile.insert();

				isfind = chqf.next();
			}
		} 

		System.out.println(" # Nok tmp.fileSize() = " + rptFile.fileSize());
	
		key1 = "";
		// A second cheque-number pass picks up the cheque records linked to payments added by the
		// branch pass.
		chqf.start(0);
		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			key1 = rptFile.get("bankCode") + rptFile.get("accountNo") + rptFile.get("chequeNo"); 
			isfind = chqf.equalGreat(key1);
			while (isfind && key1.compareTo(chqf.get("bankCode") + chqf.get("accountNo") + chqf.get("chequeNo"))== 0) {
 
				rptFile.set("bankCode" ,  				 chqf.get("bankCode"));
				rptFile.set("accountNo" ,  				 chqf.get("accountNo"));
				rptFile.set("chequeNo" ,  				 chqf.get("chequeNo"));
				rptFile.set("submitNo" ,  				 chqf.get("submitNo"));
				rptFile.set("paymentID" ,  				 chqf.get("paymentID"));
				rptFile.set("branch" ,  				 chqf.get("submitBranch"));	
				if(rptFile.get("submitNo").trim().length() == 12)
				{
					rptFile.set("userID", BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));		
				}
				else 
				{
					rptFile.set("userID", BlCompCheque.getuserIDService
					(
						chqf.get("bankCode")
					,	chqf.get("accountNo")
					,	chqf.get("chequeNo")
					, 	chqf.get("submitNo").substring(0, 2) //serviceType
					,	chqf.get("submitNo").substring(2)//policyNo
					, 	chqf.get("paymentID")
					));
				}
	
				rptFile.insert();

				isfind = chqf.next();
			}
		} 

		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			System.out.println(" -- >> chqno : " + rptFile.get("bankCode") + rptFile.get("accountNo") + rptFile.get("chequeNo")
							+ " " + rptFile.get("paymentID")+ " submitNo : "  + rptFile.get("submitNo"));
		}

		return rptFile;

	}
	 
	public static String getuserSubmitNo(String submitNo) throws Exception {
		System.out.println(" -- in getuserSubmitNo = " + submitNo );

		String userID = "";
		Mrecord dsmf; 
		dsmf = CFile.opens("dsubmit@cbranch");
		if (dsmf.equalGreat(submitNo) && submitNo.compareTo(dsmf.get("submitNo")) == 0)
		{ 
			userID = dsmf.get("userID");
		}
		else
		{ // find on other file
			if(submitNo.substring(0,2).compareTo("LT") != 0
			&&	submitNo.substring(0,2).compareTo("LE") != 0	)
			{
				// The yearly file name takes the year at positions 3-4 of submitNo, as isPayByCheque
				// and getBoundChq build it.
				String filename = "dsubmit" + submitNo.substring(3,5)+ "@cbranch";
				dsmf = CFile.opens(filename); 
				// The same exact-match rule applies in the yearly file; on a miss, userID stays
				// empty.
				if (dsmf.equalGreat(submitNo) && submitNo.compareTo(dsmf.get("submitNo")) == 0) {
					userID = dsmf.get("userID");
				}

			} 
		} 

		return userID;
	}

	/**
	 * For each row already in rptFile, adds every cheque record with the same bankCode, accountNo
	 * and chequeNo whose submitNo starts with "LT" or "LE". The userID always comes from
	 * getuserIDService. Matching records with other prefixes are stepped over without being
	 * inserted.
	 */
	public static void usedWithService(TempMasicFile rptFile) throws Exception {
		System.out.println(" #NOK_usedWithService : " + rptFile.fileSize());

		String key_cq= "";
		
		Mrecord chqf; 
		chqf = CFile.opens("cheque@cbranch");
		boolean isfind = true;

		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			 key_cq = rptFile.get("bankCode") + rptFile.get("accountNo") + rptFile.get("chequeNo");
			
			isfind = chqf.equalGreat(key_cq);
			while (isfind && key_cq.compareTo
					(
						chqf.get("bankCode") 
						+ chqf.get("accountNo") 
						+ chqf.get("chequeNo")
					)== 0) 
			{
				// substring(0,2) throws if a cheque's submitNo is shorter than 2 characters.
				if	(	chqf.get("submitNo").substring(0,2).compareTo("LT") == 0
					||	chqf.get("submitNo").substring(0,2).compareTo("LE") == 0)
				{
					rptFile.set("bankCode" ,  				 chqf.get("bankCode"));
					rptFile.set("accountNo" ,  				 chqf.get("accountNo"));
					rptFile.set("chequeNo" ,  				 chqf.get("chequeNo"));
					rptFile.set("submitNo" ,  				 chqf.get("submitNo"));
					rptFile.set("paymentID" ,  				 chqf.get("paymentID"));
					rptFile.set("branch" ,  				 chqf.get("submitBranch"));	

					rptFile.set("userID", BlCompCheque.getuserIDService
					(
						chqf.get("bankCode")
					,	chqf.get("accountNo")
					,	chqf.get("chequeNo")
					, 	chqf.get("submitNo").substring(0, 2) //serviceType
					,	chqf.get("submitNo").substring(2)//policyNo
					, 	chqf.get("paymentID")
					));
	
					rptFile.insert();
				}
			
				isfind = chqf.next();
			}
		}

		System.out.println(" #NOK_Exit usedWithService : " + rptFile.fileSize());
	} 

	/**
	 * Builds a fresh temp file for one payment. It seeds it from cheque index 1, expands once by
	 * cheque number, then runs insertTemp and insertTempChq for one more payment pass and one more
	 * cheque pass on the same file. The file is returned with all those rows.
	 */
	public static TempMasicFile getBoundChq(String chequeNo_p, String accountNo_p, String bankCode_p, String paymentID_p ) throws Exception { 

		TempMasicFile rptFile = build();
	
		String key1 = "";

  		// The index-1 key is accountNo_p followed by paymentID_p. The loop below compares it with
  		// the cheque's branch plus paymentID, so accountNo_p plays the role of the branch part of
  		// the key.
  		key1 = accountNo_p + paymentID_p;

		System.out.println(" # getBoundChq service : keystart = " + key1);
 
		Mrecord chqf = CFile.opens("cheque@cbranch");
		chqf.start(1); 
		boolean isfind = chqf.equalGreat(key1);
 
		System.out.println(" BlCompCheque.getBoundChqsr keystart = " + key1);
		while (isfind && key1.compareTo(chqf.get("branch")+chqf.get("paymentID")) == 0) {
 
			rptFile.set("bankCode", chqf.get("bankCode"));
			rptFile.set("accountNo", chqf.get("accountNo"));
			rptFile.set("chequeNo", chqf.get("chequeNo"));
			rptFile.set("submitNo", chqf.get("submitNo"));
			rptFile.set("paymentID", chqf.get("paymentID"));
			rptFile.set("branch", chqf.get("submitBranch"));
			System.out.println(" BlCompCheque.getBoundChq Before getuser sr = chqf.get(submitNo/policyNo) " + chqf.get("submitNo"));
			// This test uses the trimmed length and "less than 12", so a value longer than 12
			// characters also goes to getuserSubmitNo.
			if(chqf.get("submitNo").trim().length() < 12) 
			{
				rptFile.set("userID", BlCompCheque.getuserIDService
				(
					chqf.get("bankCode")
				,	chqf.get("accountNo")
				,	chqf.get("chequeNo")
				, 	chqf.get("submitNo").substring(0, 2) //serviceType
				,	chqf.get("submitNo").substring(2)//policyNo
				, 	chqf.get("paymentID")
				));
			} 
			else
			{
				rptFile.set("userID", BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));
			}
			System.out.println(" ---- AFETER ");
			rptFile.insert();

			isfind = chqf.next();
		}
		
		System.out.println(" getserviceAll start tmp.fileSize() = " + rptFile.fileSize());

		isfind = true;
		
		key1 = "";
		// The cheque-number pass runs over every row inserted by the seed loop, using index 0.
		chqf.start(0); 
		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			key1 = rptFile.get("bankCode") + rptFile.get("accountNo") + rptFile.get("chequeNo");

			System.out.println(" AHA : " + key1);

			isfind = chqf.equalGreat(key1);
			System.out.println("chqno : " + key1);
			while (isfind&& key1.compareTo(chqf.get("bankCode") + chqf.get("accountNo") + chqf.get("chequeNo"))== 0) {
				rptFile.set("bankCode" ,  				 chqf.get("bankCode"));
				rptFile.set("accountNo" ,  				 chqf.get("accountNo"));
				rptFile.set("chequeNo" ,  				 chqf.get("chequeNo"));
				rptFile.set("submitNo" ,  				 chqf.get("submitNo"));
				rptFile.set("paymentID" ,  				 chqf.get("paymentID"));
				rptFile.set("branch" ,  				 chqf.get("submitBranch"));	
				if(chqf.get("submitNo").trim().length() == 12)
				{
					rptFile.set("userID", BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));		
				}
				else 
				{
					rptFile.set("userID", BlCompCheque.getuserIDService
					(
						chqf.get("bankCode")
					,	chqf.get("accountNo")
					,	chqf.get("chequeNo")
					, 	chqf.get("submitNo").substring(0, 2) //serviceType
					,	chqf.get("submitNo").substring(2)//policyNo
					, 	chqf.get("paymentID")
					));
				}
				rptFile.insert();
				isfind = chqf.next();
			}
		} 
	
		System.out.println(" getserviceAll After tmp.fileSize() = " + rptFile.fileSize());

		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			System.out.println
			(
				" chqno. "+rptFile.get("bankCode") + " "+rptFile.get("accountNo")+ rptFile.get("chequeNo")+" sn. "
				+rptFile.get("submitNo") +" pid. "+rptFile.get("paymentID")
			);
		}

		// The order matters: insertTemp adds rows by payment first, and insertTempChq then expands
		// by cheque number over the enlarged file.
		insertTemp(rptFile);
	
		insertTempChq(rptFile);
	
		return rptFile;

	}
	
	/**
	 * For each temp row whose trimmed submitNo is exactly 12 characters, inserts every cheque
	 * sharing that row's branch and paymentID. Each inserted row's userID comes from
	 * getuserSubmitNo. Rows with other submitNo lengths are not expanded. chqf is closed before
	 * the rows are printed.
	 */
	public static void insertTemp(TempMasicFile rptFile) throws Exception {
		
		Mrecord chqf;
		boolean isfind = true;
	
		chqf = CFile.opens("cheque@cbranch");
		chqf.start(1);  

		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			if(rptFile.get("submitNo").trim().length() == 12)
			{
				String key1 = "";
				key1 = rptFile.get("branch") + rptFile.get("paymentID");
				isfind = chqf.equal(key1);
				while (isfind && key1.compareTo(chqf.get("branch") + chqf.get("paymentID")) == 0) {
		
					// Inside the loop isfind is true, so each ternary takes the cheque value.
					rptFile.set("bankCode" ,  isfind?chqf.get("bankCode"):""); 
					rptFile.set("accountNo" ,  isfind?chqf.get("accountNo"):""); 
					rptFile.set("chequeNo" ,  isfind?chqf.get("chequeNo"):""); 		
					rptFile.set("submitNo" ,  isfind?chqf.get("submitNo"):""); 		
					rptFile.set("paymentID" ,  isfind?chqf.get("paymentID"):""); 		
					rptFile.set("branch" ,  isfind?chqf.get("submitBranch"):""); 		
					rptFile.set("userID"  , BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));

					rptFile.insert();
					isfind = chqf.next();
				}
			}
		}
		chqf.close(); 
		
		System.out.println(" === ANS = ");
		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			System.out.println
			(
				" chqno. "+rptFile.get("bankCode") + " "+rptFile.get("accountNo")+ rptFile.get("chequeNo")+" sn. "
				+rptFile.get("submitNo") +" pid. "+rptFile.get("paymentID")
			);
		}

	}

	/**
	 * For each temp row, inserts every cheque record with the same bankCode, accountNo and
	 * chequeNo, on index 0. chqf is closed only after the final listing.
	 */
	public static void insertTempChq(TempMasicFile rptFile) throws Exception {
		String key1 = "";
		Mrecord chqf = CFile.opens("cheque@cbranch");
		chqf.start(0); 
		boolean isfind = true;
		
		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			key1 = rptFile.get("bankCode") + rptFile.get("accountNo") + rptFile.get("chequeNo");
			isfind = chqf.equalGreat(key1);

			while (isfind && key1.compareTo(chqf.get("bankCode") + chqf.get("accountNo") + chqf.get("chequeNo"))== 0) {
				System.out.println(" SSSSS-NOK :" + chqf.get("submitNo") + " - " + chqf.get("bankCode") + chqf.get("accountNo")+ chqf.get("chequeNo"));
					rptFile.set("bankCode" ,  				 chqf.get("bankCode"));
					rptFile.set("accountNo" ,  				 chqf.get("accountNo"));
					rptFile.set("chequeNo" ,  				 chqf.get("chequeNo"));
					rptFile.set("submitNo" ,  				 chqf.get("submitNo"));
					rptFile.set("paymentID" ,  				 chqf.get("paymentID"));
					rptFile.set("branch" ,  				 chqf.get("submitBranch"));	
					// This value is replaced straight away by the branch below, so the stored
					// userID follows the same 12-character rule as elsewhere.
					rptFile.set("userID", BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));
					if(chqf.get("submitNo").trim().length() == 12)
					{
						rptFile.set("userID", BlCompCheque.getuserSubmitNo(chqf.get("submitNo")));		
					}
					else 
					{
						rptFile.set("userID", BlCompCheque.getuserIDService
						(
							chqf.get("bankCode")
						,	chqf.get("accountNo")
						,	chqf.get("chequeNo")
						, 	chqf.get("submitNo").substring(0, 2) //serviceType
						,	chqf.get("submitNo").substring(2)//policyNo
						, 	chqf.get("paymentID")
						));
					}
					rptFile.insert();
				isfind = chqf.next();
			}
		}
		 
		System.out.println(" === ANS = ");
		for (boolean flagrec = rptFile.first(); flagrec; flagrec = rptFile.next()) {
			System.out.println
			(
				" chqno. "+rptFile.get("bankCode") + " "+rptFile.get("accountNo")+ rptFile.get("chequeNo")+" sn. "
				+rptFile.get("submitNo") +" pid. "+rptFile.get("paymentID")
			);
		}
		chqf.close();
	}

	/**
	 * Finds the userID in servicecheque@srvservice for one cheque and service type. It scans
	 * records keyed by bankCode, accountNo, chequeNo and serviceType, and returns the first whose
	 * policyNo and paymentID both equal the arguments. It returns an empty string when nothing
	 * matches.
	 */
	public static String getuserIDService(String bankCode_p, String accountNo_p, String chequeNo_p, 
										 String serviceType_p, String policyNo_p, String paymentID_p) throws Exception {
		System.out.println(" ***policyNo = " + policyNo_p+ " " + paymentID_p);
		
		String userID = "";
		Mrecord sr; 
		 
		String key1 = "";
		// The key is a plain concatenation, so it matches only when the arguments have the same
		// widths and padding as the stored fields.
		key1 = bankCode_p + accountNo_p + chequeNo_p + serviceType_p;
		 
		System.out.println(" ***key1 : " + key1);
		sr = CFile.opens("servicecheque@srvservice");
		boolean isfind = sr.equal(key1);
		System.out.println(" ***isfind = " + isfind);

		// Records sharing the four-part key are walked in index order; the loop stops at the first
		// key change or at the end of the file.
		while (isfind	&& key1.compareTo(sr.get("bankCode")+sr.get("accountNo") 
														+ sr.get("chequeNo") 
														+ sr.get("serviceType") ) == 0) {
			// policyNo_p arrives untrimmed, as the rest of the submitNo after its first two
			// characters, so any trailing padding must equal the stored policyNo for a match.
			if (		policyNo_p.compareTo(sr.get("policyNo")) == 0
					&&  paymentID_p.compareTo(sr.get("paymentID")) == 0)
			{
				userID = sr.get("userID");

				break;
			}

			isfind = sr.next(); 
		}

		System.out.println(" sr userID = " + userID);

		return userID;

	} 


}
