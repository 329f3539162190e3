/*
 * Reads cheque, deposit-submit and attachment records through CFile handles to build payment IDs,
 * cheque statuses, amounts and insured names for service payments. Lookups share one pattern: pick
 * an index with start, position with equal, equalGreat or less, then call next while the key
 * fields still match the search key. Results go back as positional String arrays or Vectors of
 * String arrays, so callers depend on element order rather than names. The class has no fields,
 * and each lookup opens its own handle inside the call, so calls need no set order.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Raddress;
import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.bl.branch.submit.BlRteSubmitFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.LoanChequeStatus;
import utility.support.DateInfo;

public class BlChequeForService {
	/**
	 * Takes its ID from BlRteSubmitFile.getXIDNo under the "paymentid" kind for the given branch
	 * and date; this method only logs around that call.
	 */
	public static String getPaymentID(String submitBranch , String sysDate ) throws Exception {
			System.out.println(" ************ getPaymentID : sumbmitBranch  = "+submitBranch );
			System.out.println(" ************ getPaymentID : sysDate\t\t= "+sysDate);
			String paymentID = "" ;
			BlRteSubmitFile    rteSubmitFile =  new BlRteSubmitFile();
			paymentID = rteSubmitFile.getXIDNo( "paymentid" , submitBranch, sysDate);
			
			System.out.println(" paymentID = "+paymentID );
			return paymentID ;
			
		 
	}

	/**
	 * The result has the form serviceID + two year characters + an eight-character sequence. For
	 * example, serviceID "LT" with no earlier record for that year gives "LT" + yy + "00000001".
	 * It returns "" when checkServiceType rejects the ID.
	 */
	public static String getPaymentIDForService( String branch, String serviceID) throws Exception{
			if(! checkServiceType(serviceID)){
				return "" ;
			}

			Mrecord  cheq2 = CFile.opens("cheque@cbranch");
			cheq2.start(1);
			String paymentID =""  ;
			// These are characters 2 and 3 of the system date, and they are compared against
			// characters 2 and 3 of stored payment IDs below.
			String yearSystem = DateInfo.sysDate().substring(2, 4);

			// This is only the probe key for cheq2.less. If less finds nothing, the sequence
			// starts at 00000001 for the current year.
			paymentID = serviceID +  M.inc(yearSystem) + "00000000" ;
			System.out.println(" paymentID ::: "+paymentID);
			// The found record is reused only if its payment ID has both the same service prefix
			// and the same year characters. Any other record, for example one from a previous
			// year, restarts the sequence at 00000001.
			if(cheq2.less(branch + paymentID)){
				System.out.println(" before : " + paymentID);
				System.out.println(" before : "+cheq2.get("paymentID"));
				// Only the ID's prefix and year are checked here, not the record's branch field.
				if(cheq2.get("paymentID").substring(2,4).compareTo(yearSystem)==0   &&
					cheq2.get("paymentID").substring(0,2).compareTo(serviceID )==0   ){
					paymentID = M.inc(cheq2.get("paymentID"));
					System.out.println(" ----- >>  result : "+paymentID);
				}else{
					 paymentID = serviceID + yearSystem + "00000001" ;
				}
			}else{
				paymentID = serviceID + yearSystem + "00000001" ;
			}
			return paymentID;
	}


	/**
	 * Any two-character ID passes the length test, so the "LT" and "LE" checks only matter for an
	 * argument that is not two characters long.
	 */
	public static boolean checkServiceType(String paymentID ) throws Exception{
		 if( paymentID.length() == 2 || paymentID.compareTo("LT") == 0 ||  paymentID.compareTo("LE") == 0   ){
			 return true ;
		 }
		 return false;
	 }


	/**
	 * Returns {amountR, paymentR, balanceR}, where the inputs are first normalised through
	 * M.addnum with "0.00" and M.setlen to width 10. The zero test below uses the raw amount, not
	 * amountR.
	 */
	public static String[] calChequeAmount(String amount, String balance,
			String useAmount) throws Exception {
			String amountR = "";
			String balanceR = "";

			String paymentR ="";

			System.out.println(" amount : "+amount);
			System.out.println(" balance: "+balance);
			System.out.println(" usedAmount    : "+useAmount);

			amountR = M.setlen(M.addnum(amount,"0.00"), 10);
			System.out.println(" aAmount : "+amountR);
			String zero  = "00000000.00"  ;
			String uAmount = M.setlen( M.addnum(useAmount,"0.00"), 10);
			System.out.println(" uAmount : "+uAmount);
			String bAmount  = M.setlen( M.addnum(balance,"0.00"), 10);
			System.out.println(" bAmount : "+bAmount);
			// First case: the cheque amount compares equal to the zero string. The payment is then
			// the raw amount, and the balance is derived from amountR and uAmount.
			if(M.cmps(amount , zero) == 0 ){  //  zero
				paymentR = amount;
				balanceR  =  M.setlen(M.subnum(amountR , uAmount), 10);
			}else if( M.cmps( bAmount  , uAmount ) >= 0 ){   // >=
				paymentR = bAmount ;
				balanceR =  M.setlen( M.subnum(bAmount , uAmount), 10);
			}else {
				paymentR =  bAmount ;
				balanceR = zero ;
			}			

			System.out.println(" ************************************ calChequeAmount ****************************** ");
			System.out.println(" aAmount : "+amountR);
			System.out.println(" vAmount : "+paymentR);
			System.out.println(" balaceAmount  : "+balanceR);
			System.out.println(" ************************************ Exit calChequeAmount ****************************** ");
			// Element 0 is the normalised amount, not the raw argument.
			return new String[]{ amountR , paymentR, balanceR };
	}
	/**
	 * Element 0 is "true" when the first pass or the second pass found a matching cheque. The
	 * other elements keep the order status, amount, virtualAmount, balance, key parts, branchName,
	 * chequeDate, payerFlag, payerFirstName, submitSysDate.
	 */
	public static String[] verifyChequeDup(String bankCode, String accountNo, String chequeNo) throws Exception {
		 System.out.println(" ++++++++++++++++ verifyChequeDup ++++++++++++ ");
		 System.out.println(" bankCode  : "+bankCode);
		 System.out.println(" accountNo : "+accountNo);
		 System.out.println(" chequeNo  : "+chequeNo);
		 String keyCq = bankCode + accountNo + chequeNo ;
		 System.out.println("verifyChequeDup  keyCq : "+keyCq );

		 int checkError = 0 ;
		 String status = "" ;
		 String amount = "00000000.00" ;
		 String virtualAmount = "00000000.00";
		 String balance = "00000000.00" ;

		 String branchName = "" ;
		 String branch = "" ;
		 String chequeDate = "00000000" ;
		 String payerFlag =  "" ;
		 String payerFirstName ="";

		 String submitSysDate = "00000000" ;


		 Mrecord cheq = CFile.opens("cheque@cbranch");
		 // Called without start, so the lookup uses whatever index the handle was opened with.
		 boolean okFind = cheq.equalGreat(keyCq);
		 System.out.println(" okfind : "+okFind);

		 String key4 = "";
		 String chequeDate2 = "00000000" ;
		 // Each record with the same bank, account and cheque number overwrites the fields, so the
		 // last record in index order supplies branch, chequeDate, status and the payer fields.
		 while(okFind && keyCq.compareTo(cheq.get("bankCode")+ cheq.get("accountNo")+ cheq.get("chequeNo"))==0 ) {
			 branch = cheq.get("branch");
			 chequeDate2 = cheq.get("chequeDate");
			 chequeDate = cheq.get("chequeDate");
			 payerFlag = cheq.get("payerFlag");
			 submitSysDate =  cheq.get("submitSysDate");
			 status = cheq.get("status");
			 branchName = cheq.get("branchName").trim();
			 payerFirstName = cheq.get("payerFirstName").trim();
			 System.out.println(" >>>>>>>>>>>>>>. submitSysDate : "+submitSysDate  );
			 checkError = 1 ;
			 okFind = cheq.next() ;
		 }

		 System.out.println(" payerFlag ::::: "+payerFlag);


		 // The branch comes from the last first-pass match. If that pass found nothing, branch is
		 // "" and chequeDate2 stays "00000000", so the second pass can only match a record
		 // carrying that date.
		 key4 = chequeNo+ branch;
		 System.out.println(" key4 : "+key4);
		 // Index 4 is searched on cheque number plus branch. Records are accepted only if the full
		 // cheque key and the date from the first pass also match.
		 cheq.start(4);
		 okFind = cheq.equal(key4 );
		 System.out.println(" I JOY BA : okfind :  "+okFind+"   cqd = "+chequeDate2);
		 while(okFind && key4.compareTo(cheq.get("chequeNo") + cheq.get("branch"))==0 ) {
			 if(keyCq.compareTo(cheq.get("bankCode")+cheq.get("accountNo")+cheq.get("chequeNo")) == 0 && chequeDate2.compareTo(cheq.get("chequeDate")) == 0){
				 checkError = 1 ;
				 amount = cheq.get("amount") ;
				 // The "00000000.00" start value works as "nothing seen yet", so the first match's
				 // virtualAmount is taken. After that, a value replaces it only when M.cmps ranks
				 // it lower. Amount and balance come from the last match.
				 if(M.cmps("00000000.00" , virtualAmount) == 0 ) virtualAmount = cheq.get("virtualAmount") ;


				 else if(M.cmps( cheq.get("virtualAmount")  , virtualAmount) < 0)  virtualAmount = cheq.get("virtualAmount") ;



				 balance = cheq.get("balance") ;
				 System.out.println(" I JOY BA 1 : virtaul  :  "+virtualAmount);
				 System.out.println(" I JOY BA 2 : balance  :  "+balance);
				 System.out.println(" I JOY BA 3 ------------------------------ cheq.get(payerFlag) = " +cheq.get("payerFlag"));;
			 }
			 okFind = cheq.next()  ;
		 }


		 // Both branches return the same fields; only the flag in element 0 differs.
		 if(checkError == 1 ){
			 return new String[]{"true" ,status, amount, virtualAmount, balance , bankCode ,accountNo ,chequeNo, branchName   , chequeDate, payerFlag , payerFirstName, submitSysDate };
		 }else {
			 return new String[]{"false", status,amount, virtualAmount,balance , bankCode ,accountNo ,chequeNo, branchName  , chequeDate, payerFlag , payerFirstName , submitSysDate };
		 }
	 }

	/**
	 * Unlike verifyChequeDup, element 2 holds the attachment reason. The elements after it are
	 * bankCode, accountNo, chequeNo, branchName, chequeDate, payerFlag, payerName, amount,
	 * virtualAmount, balance.
	 */
	public static String[] getStatusCheque(String branch, String submitPrefix, String submitNumber, String paymentID)throws Exception {
		// When no record matches the submit number, this array is returned as is: 13 empty
		// strings, with no "true" or "false" flag.
		String result[] = { "", "","","","","","","","","","","","" };

		// 1 getData
		boolean checkError =  false ;
		boolean match = false ;
		String status = "";
		String ref1 = "";
		String amount = "";
		String virtualAmount = "";
		String balance ="" ;
		String bankCode = "";
		String accountNo = "";
		String chequeNo = "";
		String branchName = "";
		String chequeDate = "";
		String payerFlag = "";
		String payerName = "";

		Mrecord cheq = CFile.opens("cheque@cbranch");
 		cheq.start(1);
 		String key1 = branch + paymentID;
 		System.out.println(" key1 : "+key1);
 		boolean okFind = cheq.equal(key1);
 		System.out.println(" --------------------------------- >>>> getStatusCheque okfind : " + okFind);

 		while (okFind && branch.compareTo(cheq.get("branch")) == 0 && paymentID.compareTo(cheq.get("paymentID")) == 0) {
 			// Splits the stored submitNo into a two-character prefix and the remainder, both
 			// trimmed. Only the stored side is trimmed, so the caller's submitPrefix and
 			// submitNumber must already be trimmed.
 			String submitPrefix2 = cheq.get("submitNo").substring(0, 2).trim();
 			String submitNumber2 = cheq.get("submitNo").substring(2).trim();
 			if (submitNumber.compareTo(submitNumber2) != 0 || submitPrefix2.compareTo(submitPrefix) != 0) {
 				okFind = cheq.next();
 				continue;
 			}
 			checkError = true;

 			match = true ;
 			status = cheq.get("status");
 			bankCode = cheq.get("bankCode");
 			accountNo = cheq.get("accountNo");
 			chequeNo = cheq.get("chequeNo");
 			branchName = cheq.get("branchName").trim();
 			chequeDate = cheq.get("chequeDate");
 			payerFlag = cheq.get("payerFlag").trim();
 			payerName = cheq.get("payerFirstName").trim();
 			amount = cheq.get("amount");
 			virtualAmount = cheq.get("virtualAmount");
 			balance =  cheq.get("balance");
 			// Element 0 becomes "true" when the status is "Y" or "M", or when the dishonour link
 			// is not the all-zero string. Otherwise it is "false", but the fields are still
 			// filled.
 			if ( status.compareTo("Y") == 0 || status.compareTo("M") == 0 || cheq.get("linkDishonourCheque").compareTo("000000000000") != 0) {
 				match = true ;
 			}else{
 				match = false ;
 			}
 			// The attachment key is bank code + account number + cheque number + payment ID. The
 			// first matching record ends the scan through the break.
 			ref1 = getReason(cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo")+ cheq.get("paymentID"));
 			break;
 		}

 		// checkError records that a record was found, while match carries the status test.
 		if (checkError) {
 			if(match){
 				return new String[] { "true", status , ref1 , bankCode, accountNo, chequeNo, branchName, chequeDate, payerFlag, payerName, amount, virtualAmount , balance };
 			}else{
 				return new String[] { "false", status, ref1 ,bankCode, accountNo, chequeNo, branchName, chequeDate, payerFlag, payerName, amount, virtualAmount , balance};
 			}

 		} else {
 			return result;
 		}
	}

	/**
	 * Same as the two-argument form with an empty user.
	 */
	public static boolean updateChequeForService(Record reqRecord) throws Exception {
		return updateChequeForService(reqRecord, "");
	}

	/**
	 * Splits submitNo into its first two characters and the rest, and passes them to
	 * LoanChequeStatus.updateCheque separately with "false" fixed in the fifth position. submitNo
	 * shorter than two characters throws.
	 */
	public static boolean updateChequeForService(Record reqRecord , String user  ) throws Exception {
	 return LoanChequeStatus.updateCheque( reqRecord.get("status") , reqRecord.get("branch") , reqRecord.get("submitNo").substring(2) , reqRecord.get("sysDate") , "false" ,  reqRecord.get("submitNo").substring(0, 2) , user) ;
	}



	/**
	 * Unlike getStatusCheque, a miss returns "false" in element 0 rather than an all-empty array.
	 * submitSysDate needs at least four characters.
	 */
	public static String[] getStatusChequeOld(String branch, String submitPrefix, String submitNumber, String submitSysDate) throws Exception {
		String result[] = { "", "","","","","","","","","","","","" };

		// 1 getData
		boolean checkError =  false ;
		String status = "";
		String ref1 = "";
		String amount = "";
		String virtualAmount = "";
		String balance ="" ;
		String bankCode = "";
		String accountNo = "";
		String chequeNo = "";
		String branchName = "";
		String chequeDate = "";
		String payerFlag = "";
		String payerName = "";

		//1 connect Cfile
		Mrecord cheq = CFile.opens("cheque@cbranch");

		cheq.start(1);
		// The probe key doubles the branch because the first key part is the branch field and the
		// paymentID begins with the branch. The probe ends with the prefix, the year characters
		// from submitSysDate and "00000", so equalGreat lands at or just before that year's IDs.
		String key1 = branch + branch + submitPrefix + submitSysDate.substring(2, 4) + "00000";
		System.out.println(" key1 : " + key1);
		boolean okFind = cheq.equalGreat(key1);
		System.out.println(" okfind : " + okFind);

		// The scan runs on through every remaining record of the branch until one passes the
		// filter. It is not limited to the probed prefix.
		while (okFind && branch.compareTo(cheq.get("branch")) == 0) {
			// Unlike getStatusCheque, the whole trimmed submitNo is compared with submitNumber,
			// and the record's sysDate must equal submitSysDate exactly.
			if (submitPrefix.compareTo(cheq.get("paymentID").substring(0, 2)) != 0 || submitSysDate.compareTo(cheq.get("sysDate")) != 0
					|| submitNumber.compareTo(cheq.get("submitNo").trim()) != 0) {
				okFind = cheq.next();
				continue;
			}
			checkError = true;

			status = cheq.get("status");
			bankCode = cheq.get("bankCode");
			accountNo = cheq.get("accountNo");
			chequeNo = cheq.get("chequeNo");
			branchName = cheq.get("branchName").trim();
			chequeDate = cheq.get("chequeDate");
			payerFlag = cheq.get("payerFlag").trim();
			payerName = cheq.get("payerFirstName").trim();
			amount = cheq.get("amount");
			virtualAmount = cheq.get("virtualAmount");
			balance =  cheq.get("balance");
			// checkError is reused here, so a found record failing the status test returns "false"
			// with its fields filled, just as a miss does with empty fields.
			if ( status.compareTo("Y") == 0 || status.compareTo("M") == 0 || cheq.get("linkDishonourCheque").compareTo("000000000000") != 0) {
				checkError = true ;
			}else{
				checkError = false ;
			}
			ref1 = getReason(cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo")+ cheq.get("paymentID"));
			break;
		}

		if (checkError) {
			return new String[] { "true", status , ref1 , bankCode, accountNo, chequeNo, branchName, chequeDate, payerFlag, payerName, amount, virtualAmount , balance };
		} else {
			return new String[] { "false", status, ref1 ,bankCode, accountNo, chequeNo, branchName, chequeDate, payerFlag, payerName, amount, virtualAmount , balance};
		}


	}

	/**
	 * Exact-key lookup in the attachment file. The reason is trimmed, and a miss gives "".
	 */
	public static String getReason(String keyAttachReason)throws Exception{
		Mrecord attachReason = CFile.opens("attachcheque@cbranch");
		if(attachReason.equal(keyAttachReason)){
			return attachReason.get("reason").trim();
		}else{
			return "";
		}

	}

 	/**
 	 * Sums amounts starting from "0.00". Records are skipped when their trimmed payment ID
 	 * contains "Q". For example, if the first counted record has status "Y", later "N" records are
 	 * left out even with payerFlag "1".
 	 */
 	public static String getAmountNetSalesCheque(String keyCq) throws Exception{
 		String total = "0.00" ;
 		Mrecord cheq = CFile.opens("cheque@cbranch");
 		cheq.start(0) ;
 		String result = "0"  ;
 		boolean okFind = cheq.equalGreat(keyCq);
 		while(okFind && keyCq.compareTo(cheq.get("bankCode")+  cheq.get("accountNo") +  cheq.get("chequeNo")) == 0 ){
 			// A "Q" anywhere in the trimmed payment ID excludes the record, including from setting
 			// the reference status.
 			if(cheq.get("paymentID").trim().indexOf("Q") < 0 ){
	 			// "0" marks that no status has been taken yet. Only the first non-"Q" record sets
	 			// it, whatever its payerFlag.
	 			if(result.compareTo("0")	 == 0)	result = cheq.get("status").trim();
	 			if( cheq.get("payerFlag").trim().compareTo("1") == 0  && result.compareTo(cheq.get("status").trim()) == 0  ){
	 				total = M.addnum(total,  cheq.get("amount") )  ;
	 			}
	 		}
 			okFind = cheq.next();
 		}

 		return total  ;
 	}

	/**
	 * Works out which cheque key to report. A payer-"1" cheque with no other cheque in the same
	 * branch and submit date linking to it returns the given key. Otherwise it returns the key of
	 * the record the cursor ends on.
	 */
	public static String getOriginalCheque(String key, String link )throws Exception{
		 //getPayerFlag
		 String payerFlag = "";
		 String key2 = "" ;
		 Mrecord cheq = CFile.opens("cheque@cbranch");
		 // Called before any start, so it uses the handle's opening index with key + link
		 // concatenated. On a miss payerFlag stays "" and the else branch below is taken.
		 boolean okFind = cheq.equal(key+link ) ;
		 if(okFind){
			 payerFlag = cheq.get("payerFlag");
			 key2 = cheq.get("branch")+ cheq.get("submitSysDate");
			 System.out.println(" key 2 = "+key2);
		 }

		 // Index 2 groups cheques by branch plus submit date, so the loop only looks at cheques
		 // submitted with the located one.
		 cheq.start(2);
		 okFind = cheq.equal(key2) ;
		 System.out.println(" ok = "+okFind);
		 boolean linkFlag  = false ;
		 while(okFind){
			if(cheq.get("linkDishonourCheque").trim().compareTo(link) == 0 )	{   linkFlag = true ;
				break;  }
			okFind = cheq.next() && key2.compareTo(cheq.get("branch")+ cheq.get("submitSysDate"))==0 ;
		 }

		 // With linkFlag set, the cursor is still on the linking record because of the break, so
		 // that record's key is returned.
		 if(payerFlag.compareTo("1") == 0 && linkFlag == false){
			 return key   ;
		 }else{
			 // If no link was found, this reads whichever record the cursor reached last.
			 System.out.println("ddddddddddddddddddddddddd = "+ cheq.get("bankCode")+ cheq.get("accountNo")+ cheq.get("chequeNo"));
			 return cheq.get("bankCode") + cheq.get("accountNo")+ cheq.get("chequeNo")  ;
		 }
	  }



	/**
	 * equalGreat takes the first record at or after key without comparing its key, so the returned
	 * number can belong to a later record.
	 */
	public static String getOwnerDepositNo(String key) throws Exception{
		//getOwnerDepositNo
		Mrecord dSubmit = CFile.opens("dsubmit@cbranch");
		if(dSubmit.equalGreat(key)){
			return dSubmit.get("ownerDepositNo").trim();
		}
		return "";
	}


	/**
	 * Collects one String[5] per dsubmit record whose trimmed submitNo equals payerID:
	 * {tempPolicyNo, insuredName, premium, payPeriod, ownerSalesID}.
	 */
	public static Vector getPolicyNo(String payerID, String sysDate)throws Exception{
 		String key = payerID  ;
 		Vector vector = new Vector() ;
 		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
 		boolean okfind = dsubmit.equalGreat(key);
 		while(okfind && dsubmit.get("submitNo").trim().compareTo(payerID ) == 0 ){
 			String tempNo= dsubmit.get("tempPolicyNo");
 			String insuredName = "" ;


 				if(dsubmit.get("payStatus").trim().compareTo("N") == 0 ){
 					insuredName = dsubmit.get("reference").trim() ;
 				}else{
 					// Rows with payStatus "N" use their own reference text. Other rows get the
 					// name from a remote master search per row.
 					insuredName = getInsuredName( dsubmit.get("typeOfPolicy").trim()  , tempNo );
 				}



 			// This calls RteChequeGet, not this class's getOwnerDepositNo, and its result is
 			// stored as the premium element.
 			String premium =  RteChequeGet.getOwnerDepositNo(dsubmit.get("submitNo").trim());
 			String period = dsubmit.get("payPeriod");

 			// tempNo, period and ownerSalesID are stored untrimmed, while name and premium are
 			// trimmed.
 			vector.addElement(new String[]{  tempNo ,  insuredName, premium , period, dsubmit.get("ownerSalesID")  })  ;
 			okfind = dsubmit.next();
 		}

 		return vector ;
 	}

	/**
	 * Returns "" unless the remote "searchmaster" call has status 0 and its vector has more than
	 * one element. The name is then the abbreviated prefix from Prename.getAbb, then the first
	 * name, a space and the last name.
	 */
	public static String getInsuredName(String typeOfPolicy,String tempPolicyNo)  throws Exception
	{
		String insuredName = "";
		Result result = PublicRte.getResult("searchmaster",
				"rte.search.master.SearchMasterForSubmit", new Object[] {
					typeOfPolicy, tempPolicyNo })  ;
		System.out.println("------Result ------- " + result.status());
		if (result.status() == 0)
		{
			Vector vResult = (Vector) result.value();
			Record raddress = new Raddress().copy();
			System.out.println("++++++++++++ Check Err +++++++++++++++++++"
					+ vResult.size());
			// Element 1 is decoded as an Rname and element 2 as an Raddress. Only the name fields
			// are used for the result.
			if (vResult.size() > 1)
			{
				raddress.putBytes((byte[]) vResult.elementAt(2));
				Record rname = new Rname().copy();
				rname.putBytes((byte[]) vResult.elementAt(1));
				insuredName = Prename.getAbb(rname.get("preName").trim()) + rname.get("firstName").trim() + " " + rname.get("lastName").trim();
			}

		}
		return insuredName;
	}


	/**
	 * Runs the same remote search as getInsuredName but returns the raw trimmed prefix, first name
	 * and last name separately. Any field not found stays "".
	 */
	public static String[] getInsured(String typeOfPolicy , String tempPolicyNo) throws Exception{
		String insured[] = {"", "", "" };
		Result result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[] { typeOfPolicy, tempPolicyNo });
		System.out.println("------Result ------- " + result.status());
		if (result.status() == 0) {
			Vector vResult = (Vector) result.value();
			Record raddress = new Raddress().copy();
			System.out.println("++++++++++++ Check Err +++++++++++++++++++"+ vResult.size());
			if (vResult.size() > 1) {
				raddress.putBytes((byte[]) vResult.elementAt(2));
				Record rname = new Rname().copy();
				rname.putBytes((byte[]) vResult.elementAt(1));
				insured[0] = rname.get("preName").trim() ;
				insured[1] = rname.get("firstName").trim() ;
				insured[2] = rname.get("lastName").trim() ;
			}
		}
		return insured;
	}


	/**
	 * Walks dsubmit rows for the policy on index 1. For each row whose paymentType passes the
	 * range test, it gathers the cheques with the same branch and payment ID, one {submitNo,
	 * chequeKey, status} entry each after checkDup filtering.
	 */
	public static Vector getAllChequePayForPolicyNo(String policyNo) throws Exception {
			Vector vCq = new Vector() ;
			System.out.println(" policyNo : "+policyNo);
			Mrecord cheq = CFile.opens("cheque@cbranch");
			cheq.start(1);

			Mrecord dSubmit = CFile.opens("dsubmit@cbranch");
			dSubmit.start(1);
			// The key is used as given, but the loop compares it with the trimmed tempPolicyNo. A
			// padded policyNo therefore stops the loop at once.
			boolean okfind = dSubmit.equal(policyNo);
			System.out.println(" ok : "+okfind);

			System.out.println(" policyNo   : "+policyNo);
			System.out.println(" tempPolicy : "+dSubmit.get("tempPolicyNo")	);
			System.out.println("" + (policyNo.trim().compareTo( dSubmit.get("tempPolicyNo")) == 0   )   );
			// The single cheque handle is re-positioned by equal for each qualifying submit row,
			// so the rows need no shared cursor state.
			while(okfind && policyNo.compareTo(dSubmit.get("tempPolicyNo").trim()) == 0  ){
				System.out.println("tmpPolicyNo : "+dSubmit.get("tempPolicyNo") + "  paymentType : "+ dSubmit.get("paymentType")    );
				System.out.println(" cont : "+( M.cmps(dSubmit.get("paymentType"), "2") >= 0 &&  M.cmps(dSubmit.get("paymentType"), "6") <= 0)  );
				// The paymentType must compare not below "2" and not above "6" under M.cmps. Rows
				// outside that range contribute no cheques.
				if( 	M.cmps(dSubmit.get("paymentType"), "2") >= 0 &&  M.cmps(dSubmit.get("paymentType"), "6") <= 0 ){
					String key = dSubmit.get("submitBranch") + dSubmit.get("paymentID") ;
					System.out.println(" key1 : "+key);
					boolean okFind = cheq.equal(key);
					System.out.println(" okFind : "+okFind);
					while(okFind && key.compareTo(cheq.get("branch") +  cheq.get("paymentID") )== 0){
						// The cheque key is bank code + account number + cheque number, the same
						// concatenation checkDup compares in element 1.
						if(checkDup(vCq, cheq.get("submitNo"), cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo")) == false   )
							vCq.addElement(new String[]{ cheq.get("submitNo"), cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo") ,  cheq.get("status") } ) ;
						okFind = cheq.next()  ;
					}
				}
				okfind = dSubmit.next();
			}
			System.out.println(" ======== vCq.size() : "+ vCq.size());
			return vCq ;
	}

	/**
	 * Returns true if any existing entry shares either the submit number or the cheque key. For
	 * example, with {S1, K1} stored, both (S1, K2) and (S2, K1) count as duplicates.
	 */
	public static boolean checkDup(Vector vCq, String submitNo , String chequeNo) throws Exception{
			for(int i = 0 ; i  < vCq.size();i++ ){
				String s[] = (String[]) vCq.elementAt(i) ;
				// Either match alone is enough, so a second cheque under an already-listed submit
				// number is never added.
				if(s[0].compareTo(submitNo) == 0 ) return true;
				if(s[1].compareTo(chequeNo) == 0  ) return true;
			}
		return false;
	}

}
