/*
 * Writes one claim cheque row into the branch cheque file from ten positional strings. The
 * remaining columns get fixed values and the current system date. The bank account number is read
 * from the branch bank file, keyed by branch plus bank service index, and its dashes are removed
 * before it is stored. The Task entry point turns any exception, including a failed insert, into a
 * Result with code -1, and returns "OK" with code 0 otherwise.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class InsertBraCheque implements Task {

    public  Result execute(Object in) {
		Object o = null;
        try {
	    insertBraCheque((String[]) in);

        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        return new Result("OK",0);
    }

	 /**
	  * data must hold at least ten strings in the order read below; a shorter array throws
	  * ArrayIndexOutOfBoundsException, which execute reports as code -1.
	  */
	 public  void insertBraCheque(String[] data) throws Exception {

		String branch        		= data [0];
		String chequeDate       = data [1];
		String indexOfBankServ  = data [2];
		String accCode          = data [3];
		String chequeNo         = data [4];
		String policyNo         = data [5];
		String amount           = data [6];
		String purpose          = data [7];
		String forWhom          = data [8];
		String sectionOrderNo   = data [9];



	    System.out.println("############################### insertBraChq ------------- accode : "+accCode);
	    System.out.println("############################### insertBraChq ------------- indexof: "+indexOfBankServ);
	    System.out.println("############################### insertBraChq ------------- chequeNo : "+chequeNo);
	    System.out.println("############################### insertBraChq ------------- sectionOrderNo : "+sectionOrderNo);

	    Mrecord braChqRecord = CFile.opens("brachq@accountbranch");
	    Mrecord braBankRecord = CFile.opens("brabank@cbranch");
	    try {

	    braChqRecord.set(' ');

	    braChqRecord.set("branch"        , branch);
	    braChqRecord.set("chequeDate"    , chequeDate);
	    braChqRecord.set("indexOfBankServ", indexOfBankServ);
	    braChqRecord.set("accCode"       , accCode);
	    braChqRecord.set("chequeNo"      , chequeNo);
	    braChqRecord.set("policyNo"      , policyNo);
	    braChqRecord.set("amount"        , amount);
	    braChqRecord.set("purpose"       , purpose);
	    braChqRecord.set("accountFlag"   , " ");
	    // forWhom is cut to its first 80 characters, so a 95-character payee keeps characters 0 to
	    // 79 only.
	    if (forWhom.length() > 80) {
		braChqRecord.set("forWhom"       , forWhom.substring(0, 80));
	    } else {
		braChqRecord.set("forWhom"       , forWhom);
	    }
	    braChqRecord.set("reserve"       , " ");
	    // This later set replaces the policyNo written from data[5] above, so the stored policyNo
	    // is sectionOrderNo.
	    braChqRecord.set("policyNo"      , sectionOrderNo);
	    braChqRecord.set("chequeStatus"  , "Y");
	    braChqRecord.set("systemtype"    , "CLM");
	    braChqRecord.set("subType"       , "02");
	    braChqRecord.set("chequeStatusDate", DateInfo.sysDate());
	    braChqRecord.set("transactionDate" , DateInfo.sysDate());
	    braChqRecord.set("userID"        , "");
	    // Takes characters 8 to 10 of accCode, so accCode must be at least 11 characters long; for
	    // "ABCDEFGH123XYZ" the bank code stored is "123".
	    braChqRecord.set("bankCode"      , accCode.substring(8,11));
	    braChqRecord.set("payee_flag"    , "Y");
	    braChqRecord.set("bearer"        , "Y");


		String accountNo = "";
		String accountNo2 = "";

		// When no bank row matches this key, accountNo stays empty and the cheque is stored with
		// an empty account number.
		if ( braBankRecord.equal( braChqRecord.get("branch") + braChqRecord.get("indexOfBankServ") ) ){

			accountNo = braBankRecord.get("accountNo");
		}
		System.out.println("accountNo>>> "+accountNo);

		// account number without the dashes
		String[] nAcc = accountNo.split("-");
		System.out.println("leng>>> "+nAcc.length);
		for(int h=0 ; h< nAcc.length ; h++ ) {
			accountNo2 += nAcc[h];
		}
		// split drops trailing empty strings, so only an account made of dashes alone, such as
		// "---", gives zero parts, and the text is then kept as it was; an empty accountNo gives
		// one empty part and stays empty.
		if(nAcc.length == 0 ){
			accountNo2 = accountNo;
		}


	    braChqRecord.set("accountNo"     , accountNo2);

	    // A false insert becomes an exception carrying lastError, and the finally block below
	    // still closes both files.
	    if (!braChqRecord.insert())
		throw new Exception(M.stou( "Insert Fail brachq status : ")
				    + braChqRecord.lastError() );

	    } finally {
	  braChqRecord.close();
	  braBankRecord.close();
	    }

        }

     }
