/*
 * Builds a branch report that joins adjustment records from one monthly adjustcheque file with the
 * cheques that share their paymentID. makeReport reads the branch and the start and end strings
 * from args. startSearch then scans the adjustment file for that branch and the dates in range,
 * copies matches into an in-memory TempFile and collects each distinct paymentID. For each
 * paymentID, getChequeDetail gathers its cheque rows and putIntoTempMasic merges them with the
 * adjustment rows into the shared temp field, which makeReport then hands to RteRpt and closes.
 * branch must be set before startSearch runs, because every file key starts with it.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class SearchAdjustBounceCheque20Day implements InterfaceRpt{
	/**
	 * Adjustment file chosen by openfile; startSearch walks it on key 0.
	 */
	Mrecord fad ;
	/**
	 * Report output: the constructor builds one, startSearch closes and replaces it, and
	 * makeReport closes it after writing.
	 */
	TempMasicFile temp ;
	/**
	 * Branch code from args[3]; it prefixes the key used on the adjustment file and the key used
	 * on the cheque file.
	 */
	String branch = "" ;
	public SearchAdjustBounceCheque20Day() throws Exception{
		System.out.println(" ========= SearchAdjustBounceCheque20Day =========== " ) ;
		temp = buildTempMasicFile() ;
		System.out.println(" can build Temp Success File !!!");
	} 
	/**
	 * Prefers the file for the month in the first six characters of strsv and falls back to
	 * strto's month. Only one file is opened, so in a range spanning two months the records of the
	 * other month are not read. Both strings need at least six characters or substring throws.
	 */
	public boolean openfile(String strsv,String strto) throws Exception{
		if(CFile.isFileExist("adjustcheque" + strsv.substring(0,6) + "@cbranch")){
			fad = CFile.opens("adjustcheque"+ strsv.substring(0,6) + "@cbranch");
			return true ;
		}else if(CFile.isFileExist("adjustcheque" + strto.substring(0,6) + "@cbranch")){
			fad = CFile.opens("adjustcheque"+ strto.substring(0,6) + "@cbranch");
			return true ;
		}else{
			return false ;
		}
	}
	/**
	 * args must hold at least six entries: args[1] goes to insertReportStatus, args[2] names the
	 * output, args[3] is the branch, args[4] and args[5] are the start and end strings, and
	 * args[0] is read but not used.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === " + args.length);
		for(int i=0;i<args.length;i++){
			System.out.println(" args [ " + i + " ] = " + args[i]);
		}
		String serverrp = args[0];
		String appsv = args[1];
		System.out.println("appesrv = " + appsv);
		String filename = args[2];
		System.out.println("filename = " + filename);
		branch = args[3] ;
		String strsv = args[4];
		String strto = args[5];
		System.out.println(" yyyymmdd = " + strsv ); 
		startSearch(strsv,strto) ;
		System.out.println("End startSearch process!  " + temp.fileSize());
		// Writing happens only after startSearch has filled temp; if recToTemp throws, the status
		// insert with value 1 is never reached.
		RteRpt.recToTemp(temp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appsv,filename,1);
		System.out.println("write status report --> complete");
		System.out.println(" ----------------- End startSearch ---------------------- " + temp.fileSize());
		temp.close() ;
	}
	/**
	 * Holds one paymentID's cheque rows from getChequeDetail, keyed by paymentID alone.
	 */
	public TempFile buildChequeFile() throws Exception {
		String fname[] = { "sysDate", "bankCode", "branchName", "accountNo" , "chequeNo"  , "amount" ,"chequeDate" , "paymentID" , "submitNo" } ;
		int flen[] =     { 8         , 3		  , 30		    , 16			, 7		  , 12		, 8		     ,	12			,	12			} ;
		TempFile tempFile = new TempFile(fname , flen) ;
		String skey1[] = { "paymentID" } ;
		tempFile.setNoOfKey(1) ;
		tempFile.setKey(0,skey1);
		return tempFile ;
	}
	
	/**
	 * Holds the in-range adjustment rows. Key 0 orders them by ownerDepositNo, policyNo and
	 * payPeriod, and key 1 by paymentID, which putIntoTempMasic switches to for its lookups.
	 */
	public TempFile buildAdjustChequeFile() throws Exception {
		String fname[] = { "branch" , "sysDate" ,"paymentID" , "submitNo" , "rpNo"  , "ownerDepositNo" ,"policyNo"  , "payPeriod" , "insuredName" , "premium" , "overAmount" , "userID" } ;
		int flen[] =     { 3		 , 8         ,	12			,	12			,	12		, 5				, 8      	, 6			, 80			, 12		, 12			, 7 		  } ;
		TempFile tempFile = new TempFile(fname , flen) ;
		String skey1[] = { "ownerDepositNo" , "policyNo" , "payPeriod" } ;
		String skey2[] = { "paymentID" 	} ;
		tempFile.setNoOfKey(2) ;
		tempFile.setKey(0,skey1);
		tempFile.setKey(1,skey2);
		return tempFile ;
	}
	
	/**
	 * Assigns the new file to the temp field as well as returning it, so the caller gets the same
	 * object either way; these 17 field names are the ones putIntoTempMasic sets.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception {
		String fname[] = { "sysDate", "bankCode", "branchName", "accountNo" , "chequeNo"  , "amount" ,"chequeDate" , "paymentID" , "submitNo","rpNo","ownerDepositNo","policyNo"  , "payPeriod" , "insuredName"    , "premium"    , "overAmount" ,   "userID" } ;
		int flen[] =     { 8         , 3		  , 30		    , 16			, 7		  , 12		, 8		     ,	12			,	12	  ,12		, 5		      , 8          ,  6		 ,  80				,		12		,	12			,		7} ;
		TempFile tempFile1 = new TempFile(fname , flen) ;
		temp = new TempMasicFile("rptbranch",fname,flen);
		String skey1[] = { "ownerDepositNo","paymentID" , "policyNo" , "payPeriod" } ;
		temp.keyField(true,false,skey1) ;
		temp.buildTemp(); 
		return temp ;
	} 
	
	public void startSearch(String strsv , String strto)
	throws Exception {
		System.out.println(" ----------------- startSearch ---------------------- ") ;
		System.out.println(" start Date : " +strsv);
		System.out.println(" end   Date : " +strto);
		// tempAdj lives only for this search and is shared by every putIntoTempMasic call below.
		TempFile tempAdj = buildAdjustChequeFile();
		// Replaces the file built in the constructor with a newly built one before any record is
		// written.
		temp.close() ;
		temp = buildTempMasicFile() ;
		System.out.println(" ------->> after buildTempMasicFile()" );
		// With no adjustment file for either month, the rebuilt temp is left as built and
		// makeReport writes it as is.
		if(openfile(strsv,strto) == false){
			return ;
		} 
		System.out.println(" ------->> after openfile ");
		boolean st ;
		// Key is branch followed by the characters of strsv after position six when the start
		// month's file is open, else branch alone. It matches key 0 only if that key is branch
		// plus sysDate, as the comparison printed below assumes.
		String month = CFile.isFileExist("adjustcheque" + strsv.substring(0,6) + "@cbranch") ? strsv.substring(0,6) : strto.substring(0,6);
		String key = branch + (month.equals(strsv.substring(0,6)) ? strsv.substring(6) : "");
		System.out.println(" ------------ >> 0   key0 = " + key);
		st = fad.start(0) ;
		st = fad.equalGreat(key);      
		System.out.println(" ------------ >> 1   st = " + st);
		String paymentID = "" ;
		Vector vPayment = new Vector() ;
		System.out.println(" compareTo = " + key.compareTo(fad.get("branch")+fad.get("sysDate").trim()));
		// Records come in key 0 order from the first one at or after key, and the loop stops at
		// the first record of another branch.
		while(st == true && branch.compareTo(fad.get("branch")) == 0){
			System.out.println("  : " + strsv.substring(6));
			System.out.println("  : " + fad.get("sysDate"));
			System.out.println("  : " + strsv.substring(6).compareTo(fad.get("sysDate").trim()));
			// day joins the open file's month to the record's trimmed sysDate so it can be
			// compared as a string with strsv and strto. A record outside that range is skipped,
			// but the scan goes on.
			String day = month + fad.get("sysDate").trim();
			if(strsv.compareTo(day) <= 0 && strto.compareTo(day) >=0){
	 			// Each paymentID is added once, even when it comes back after another one.
	 			if(!vPayment.contains(fad.get("paymentID"))){
					vPayment.add(fad.get("paymentID")) ;
					paymentID = fad.get("paymentID") ;
				}
				tempAdj.set("branch",fad.get("branch"));
				tempAdj.set("paymentID" , fad.get("paymentID"));
				// sysDate here is the record's day with strsv's first six characters appended
				// after it; putIntoTempMasic copies this value into the sysDate of the output rows
				// for the paymentID.
				tempAdj.set("sysDate" , fad.get("sysDate") + strsv.substring(0,6));
				tempAdj.set("paymentID" , fad.get("paymentID"));
				tempAdj.set("submitNo" , fad.get("submitNo"));
				System.out.println(" --- >>> submitNo = " + fad.get("submitNo") );
				tempAdj.set("rpNo" , fad.get("rpNo"));
				tempAdj.set("ownerDepositNo" , fad.get("ownerDepositNo"));
				System.out.println(" --- >>> ownerDepostiNo = " + fad.get("ownerDepositNo"));
				tempAdj.set("policyNo" , fad.get("policyNo"));
				tempAdj.set("payPeriod" , fad.get("payPeriod"));
				tempAdj.set("insuredName" , fad.get("insuredName"));
				// The adjustment file's amount field is stored as premium, and its lower-case
				// overamount field as overAmount.
				tempAdj.set("premium" , fad.get("amount"));
				tempAdj.set("overAmount" , fad.get("overamount"));
				tempAdj.set("userID" , fad.get("userID"));
				tempAdj.add();
				System.out.println(" tempAdj.fileSize() = " + tempAdj.fileSize());
			}
			st = fad.next() ;
		} 
		// Cheque rows are joined per paymentID in first-seen order, only after the whole scan, so
		// that tempAdj already holds every adjustment row of each paymentID before the pairing
		// starts.
		for(int i=0;i<vPayment.size();i++){
			TempFile chqTmpFile = getChequeDetail((String)vPayment.elementAt(i)) ;  
			System.out.println("chqTmpFile = " + chqTmpFile.fileSize()) ;
			putIntoTempMasic(chqTmpFile,tempAdj,(String)vPayment.elementAt(i));
		}
		
	}
	
	/**
	 * Opens the cheque file on each call and reads key 1, branch plus paymentID, from the first
	 * match until that key changes. Rows with status "Y" are left out, so the result can be empty
	 * even when cheques exist.
	 */
	public TempFile getChequeDetail(String paymentID) throws Exception {
		Mrecord chequeFile = CFile.opens("cheque@cbranch");
		String keyC = branch + paymentID ;
		boolean ok = chequeFile.start(1) ;
		ok = chequeFile.equalGreat(keyC);
		TempFile tempChq = buildChequeFile() ;
		while(ok == true && keyC.compareTo(chequeFile.get("branch")+chequeFile.get("paymentID")) == 0){
			if(chequeFile.get("status").compareTo("Y") != 0){
				tempChq.set("sysDate",chequeFile.get("sysDate"));
				tempChq.set("bankCode",chequeFile.get("bankCode"));
				tempChq.set("branchName",chequeFile.get("branchName"));
				tempChq.set("accountNo",chequeFile.get("accountNo"));
				tempChq.set("chequeNo",chequeFile.get("chequeNo"));
				// For payerFlag "1" the amount comes from RteChequeGet, keyed by bankCode +
				// accountNo + chequeNo, instead of from the cheque record.
				if(chequeFile.get("payerFlag").trim().compareTo("1") == 0){
					tempChq.set("amount" , RteChequeGet.getAmountNetSalesCheque(chequeFile.get("bankCode")+chequeFile.get("accountNo")+chequeFile.get("chequeNo"))) ;
				}else{
					tempChq.set("amount",chequeFile.get("amount"));
				}
				tempChq.set("chequeDate",chequeFile.get("chequeDate"));
				tempChq.set("paymentID",chequeFile.get("paymentID"));
				tempChq.set("submitNo",chequeFile.get("submitNo"));
				tempChq.add();
			}
			ok = chequeFile.next();
		}
		return tempChq ;
	}
	
	/**
	 * Pairs rows by position. The first cheque row and the first adjustment row for paymentID make
	 * one combined record, leftover adjustment rows get blank cheque fields, and leftover cheque
	 * rows get blank adjustment fields. For 2 cheques and 3 adjustment rows this inserts 1
	 * combined, 2 adjustment-only and 1 cheque-only record, 4 in all.
	 */
	public void putIntoTempMasic(TempFile chqTmpFile , TempFile adjFile ,String paymentID ) 
	throws Exception {
		System.out.println(" putIntoTempMasic = " + paymentID);
		System.out.println(" putIntoTempMasic = " + chqTmpFile.fileSize());
		System.out.println(" putIntoTempMasic = " + adjFile.fileSize());
		boolean ok;
		boolean chOk ; 
		String sysDate = "" ;
		chOk = chqTmpFile.first() ;
		System.out.println(" chOk = " + chOk);
		// Key 1 is paymentID, so equal lands on the first adjustment row for that ID and next
		// walks its rows; the check after each next stops at the following ID.
		adjFile.changeKey(1);
		ok = adjFile.equal(paymentID) ;
		System.out.println(" ok  = " + ok);
		if(ok == true){
			// Saved so that cheque-only rows still carry the first adjustment date; it stays empty
			// when no adjustment row matches.
			sysDate = adjFile.get("sysDate");
		}
		// When either side has no rows nothing is combined, and the loops below write every row of
		// the other side on its own.
		if(ok == true && chOk == true){
			temp.set("sysDate",adjFile.get("sysDate"));
			temp.set("bankCode",chqTmpFile.get("bankCode"));
			temp.set("branchName",chqTmpFile.get("branchName"));
			temp.set("accountNo",chqTmpFile.get("accountNo"));
			temp.set("chequeNo",chqTmpFile.get("chequeNo"));
			temp.set("amount",manit.M.addnum(chqTmpFile.get("amount"),"0.00"));
			temp.set("chequeDate",chqTmpFile.get("chequeDate"));
			temp.set("paymentID",paymentID);
			temp.set("submitNo",chqTmpFile.get("submitNo"));
			temp.set("rpNo",adjFile.get("rpNo"));
			temp.set("ownerDepositNo",adjFile.get("ownerDepositNo"));
			temp.set("policyNo",adjFile.get("policyNo"));
			temp.set("payPeriod",adjFile.get("payPeriod"));
			temp.set("insuredName",adjFile.get("insuredName"));
			temp.set("premium",manit.M.addnum(adjFile.get("premium"),"0.00"));
			temp.set("overAmount",manit.M.addnum(adjFile.get("overAmount"),"0.00"));
			temp.set("userID",adjFile.get("userID"));
			temp.insert() ;
			chOk  = chqTmpFile.next();
			ok  = adjFile.next();
			if(ok == true){
				if(adjFile.get("paymentID").compareTo(paymentID) != 0){
					ok = false ;
				}
			}
		}

		
		System.out.println(" ok = " + ok);
		System.out.println(" chOk = " + chOk);
		while(ok == true){
			temp.set("sysDate",adjFile.get("sysDate"));
			temp.set("bankCode","");
			temp.set("branchName","");
			temp.set("accountNo","");
			temp.set("chequeNo","");
			temp.set("amount","0.00");
			temp.set("chequeDate","");
			temp.set("paymentID",paymentID);
			temp.set("submitNo",adjFile.get("submitNo"));
			temp.set("rpNo",adjFile.get("rpNo"));
			temp.set("ownerDepositNo",adjFile.get("ownerDepositNo"));
			temp.set("policyNo",adjFile.get("policyNo"));
			temp.set("payPeriod",adjFile.get("payPeriod"));
			temp.set("insuredName",adjFile.get("insuredName"));
			temp.set("premium",manit.M.addnum(adjFile.get("premium"),"0.00"));
			temp.set("overAmount",manit.M.addnum(adjFile.get("overAmount"),"0.00"));
			temp.set("userID",adjFile.get("userID"));
			temp.insert() ;
			ok  = adjFile.next();
			if(ok == true){
				if(adjFile.get("paymentID").compareTo(paymentID) != 0){
					ok = false ;
				}
			}
		} 
		// Runs for the cheque rows after the first, or for all of them when no adjustment row
		// matched; each is dated with the saved sysDate.
		while(chOk == true){
			temp.set("sysDate",sysDate);
			temp.set("bankCode",chqTmpFile.get("bankCode"));
			temp.set("branchName",chqTmpFile.get("branchName"));
			temp.set("accountNo",chqTmpFile.get("accountNo"));
			temp.set("chequeNo",chqTmpFile.get("chequeNo"));
			temp.set("amount",manit.M.addnum(chqTmpFile.get("amount"),"0.00"));
			temp.set("chequeDate",chqTmpFile.get("chequeDate"));
			temp.set("paymentID",paymentID);
			temp.set("submitNo","");
			temp.set("rpNo","");
			temp.set("ownerDepositNo","");
			temp.set("policyNo","");
			temp.set("payPeriod","");
			temp.set("insuredName","");
			temp.set("premium","0.00");
			temp.set("overAmount","0.00");
			temp.insert() ;
			chOk  = chqTmpFile.next();
		}
	}
}
