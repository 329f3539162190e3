/*
 * Builds a temporary report file of cheque records from cheque@cbranch, choosing the rows by a
 * mode flag in the argument array, then writes it out and records a report status. makeReport
 * dispatches to one of three loaders. Each loader creates the shared tmpFile with its own column
 * layout and key, scans the cheque file through an index and inserts the matching rows. In mode 3
 * the loader first gathers branch-plus-link keys by status, then loadCash and loadCheque append
 * rows from attachcheque and cheque into that same tmpFile. Those two helpers therefore assume the
 * mode-3 layout is already built.
 */
package rte.bl.branch.cheque.clearing;

import java.util.Vector;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlRteLoadCheque implements InterfaceRpt{

	
/**
 * Shared by every method: a loader assigns it, loadCash and loadCheque insert into it, and
 * makeReport writes and closes it afterwards, so one of the loaders must have run first.
 */
TempMasicFile tmpFile; 

public BlRteLoadCheque() throws Exception {
	System.out.println(" ------------------ BlRteLoadCheque -------------- ");
}

@Override
public void makeReport(String[] args) throws Exception {
	System.out.println("args === "+args.length);
	String branch = args[0];
	String appServer = args[1];
	System.out.println("appesrv = "+appServer);
	String fileName = args[2];
	System.out.println("filename = "+fileName);
	for (int i = 3; i < args.length; i++) {
		System.out.println(" args["+i+"] = "+args[i]);
	}
	// Mode 1 reads args[4..5], mode 2 reads args[4..7] and mode 3 reads args[4..8], so a short
	// array throws ArrayIndexOutOfBoundsException before any file is opened.
	if(args[3].trim().compareTo("1") == 0 ){ // load by submit date
		startLoadBySubmitSysDate(args[4] , args[5]);
	}else if(args[3].trim().compareTo("2") == 0 ){ // load by cheque
		startLoadByCheque(args[4] , args[5], args[6], args[7]);
	}else if(args[3].trim().compareTo("3") == 0){
		startLoadChequeClearing(args[4] , args[5], args[6], args[7], args[8]);
	}

	System.out.println("End startSearch process!  "+tmpFile.fileSize());

	// The status row with value 1 is inserted only after the temp data has been copied to
	// fileName.
	RteRpt.recToTemp(tmpFile, fileName);
	System.out.println("write temp --> complete");

	RteRpt.insertReportStatus(appServer,fileName,1);
	System.out.println("write status report --> complete");
	tmpFile.close();
}

public void startLoadBySubmitSysDate(String branch,String submitSysDate) throws Exception {

	System.out.println(" --------- >>> comming loadbySubmitDate");

	String[] name = {"branch", "submitSysDate", "bankCode", "accountNo", "chequeNo"
			, "status", "chequeDate" , "statusDate" , "submitNo", "forBranch"};
	// Each entry pairs with the name at the same index, so both arrays must keep the same length
	// and order.
	int[] type = {3,8,3,16,10
			,1,8,8,12,3};  

	tmpFile = new TempMasicFile("rptbranch",name,type);
	tmpFile.keyField(false, false, new String[]{"bankCode","accountNo","chequeNo"});
	tmpFile.buildTemp();
	System.out.println(" --------- >>> buildTemp ()");
	Mrecord cheque = CFile.opens("cheque@cbranch");
	// Index 2 is looked up with branch and submit date concatenated, and the loop stops at the
	// first record whose branch or submit date differs, so only that one contiguous run is read.
	cheque.start(2);
	boolean isfind = cheque.equal(new StringBuffer().append(branch).append(submitSysDate).toString());
	while ( isfind
			&& branch.compareTo(cheque.get("branch")) == 0
			&& submitSysDate.compareTo(cheque.get("submitSysDate")) == 0	) {
		// Statuses X and N always pass, while Y passes only when its statusDate equals today's
		// system date; for example, a Y cheque whose statusDate is yesterday is left out.
		if(	(cheque.get("status").trim().compareTo("X") == 0 ||
				cheque.get("status").trim().compareTo("Y") == 0 ||
				cheque.get("status").trim().compareTo("N") == 0 ) 
				&& 
				(	cheque.get("status").trim().compareTo("Y") !=  0 
					||	DateInfo.sysDate().compareTo(cheque.get("statusDate")) == 0	)){ 

			tmpFile.set("branch",cheque.get("branch"));
			tmpFile.set("submitSysDate",cheque.get("submitSysDate"));
			tmpFile.set("bankCode",cheque.get("bankCode"));
			tmpFile.set("accountNo",cheque.get("accountNo"));
			tmpFile.set("chequeNo",cheque.get("chequeNo"));
			tmpFile.set("status",cheque.get("status"));
			tmpFile.set("chequeDate",cheque.get("chequeDate"));
			tmpFile.set("statusDate",cheque.get("statusDate"));
			tmpFile.set("submitNo",cheque.get("submitNo"));
			tmpFile.set("forBranch",cheque.get("forBranch"));
			tmpFile.insert();
		}
		isfind = cheque.next();
	}

}

// bankCode, accountNo, chequeNo
public void startLoadByCheque(String branch,String bankCode,String accountno,String chequeno) throws Exception {
	// create temptable
	String[] name = {"branch", "submitSysDate", "bankCode", "accountNo", "chequeNo"
			, "status", "chequeDate" , "statusDate" , "submitNo", "forBranch"};
	int[] type = {3,8,3,16,10
			,1,8,8,12,3};  

	tmpFile = new TempMasicFile("rptbranch",name,type);
	tmpFile.keyField(false, false, new String[]{"bankCode","accountNo","chequeNo"});
	tmpFile.buildTemp();
	System.out.println(" --------- >>> buildTemp () chq is "+bankCode+accountno+chequeno);

	Mrecord cheque = CFile.opens("cheque@cbranch");
	String key = "";
	boolean isfind = false;
	// When bank code and account are both zero-filled but a cheque number is given, the search is
	// by cheque number alone through index 4, whose key is chequeNo followed by branch.
	if(	bankCode.compareTo("000") == 0
			&& accountno.compareTo("0000000000000000") == 0
			&& chequeno.compareTo("0000000") != 0 ){
		cheque.start(4);
		key = new StringBuffer().append(chequeno).append(branch).toString();
		// equalGreat positions at the first key not below chequeNo+branch, so the loop ends when
		// the cheque number changes, and branch is rechecked inside because other branches can
		// share the number.
		isfind = cheque.equalGreat(key);
		while (isfind && chequeno.compareTo(cheque.get("chequeNo")) == 0) {
			if (branch.compareTo(cheque.get("branch")) == 0 
					&&
					(cheque.get("status").trim().compareTo("X") == 0 ||
							cheque.get("status").trim().compareTo("Y") == 0 ||
							cheque.get("status").trim().compareTo("N") == 0 ) 
					&&
					(cheque.get("status").trim().compareTo("N") != 0  || 
							(cheque.get("mprint").compareTo("E")  != 0 && 
									cheque.get("mprint").compareTo("D")  != 0) )
					&& 
					(	cheque.get("status").trim().compareTo("Y") !=  0 
					||	DateInfo.sysDate().compareTo(cheque.get("statusDate")) == 0	)
					){ // status X Y N; N only when mprint is not E/D, Y only when statusDate = sysDate

				tmpFile.set("branch",cheque.get("branch"));
				tmpFile.set("submitSysDate",cheque.get("submitSysDate"));
				tmpFile.set("bankCode",cheque.get("bankCode"));
				tmpFile.set("accountNo",cheque.get("accountNo"));
				tmpFile.set("chequeNo",cheque.get("chequeNo"));
				tmpFile.set("status",cheque.get("status"));
				tmpFile.set("chequeDate",cheque.get("chequeDate"));
				tmpFile.set("statusDate",cheque.get("statusDate"));
				tmpFile.set("submitNo",cheque.get("submitNo"));
				tmpFile.set("forBranch",cheque.get("forBranch"));
				tmpFile.insert();
			}
			isfind = cheque.next();
		}
		
	}else{
		// Index 0 is searched with the exact bank+account+cheque key, and the loop runs while the
		// concatenated fields still match it. Unlike the other path, there is no branch check and
		// no same-day rule for status Y.
		cheque.start(0);
		key = new StringBuffer().append(bankCode).append(accountno).append(chequeno).toString();
		isfind = cheque.equalGreat(key);
		System.out.println(" isfind : "+isfind);
		
		while (isfind 
				&& key.compareTo(new StringBuffer().append(cheque.get("bankCode")).
						append(cheque.get("accountNo")).append(cheque.get("chequeNo"))
						.toString()) == 0) {
			if (	(cheque.get("status").trim().compareTo("X") == 0 ||
							cheque.get("status").trim().compareTo("Y") == 0 ||
							cheque.get("status").trim().compareTo("N") == 0 ) && 
							(cheque.get("status").trim().compareTo("N") != 0  || 
									(cheque.get("mprint").compareTo("E")  != 0 && 
											cheque.get("mprint").compareTo("D")  != 0) )
	) { // status X Y N; N only when mprint is not E/D

				tmpFile.set("branch",cheque.get("branch"));
				tmpFile.set("submitSysDate",cheque.get("submitSysDate"));
				tmpFile.set("bankCode",cheque.get("bankCode"));
				tmpFile.set("accountNo",cheque.get("accountNo"));
				tmpFile.set("chequeNo",cheque.get("chequeNo"));
				tmpFile.set("status",cheque.get("status"));
				tmpFile.set("chequeDate",cheque.get("chequeDate"));
				tmpFile.set("statusDate",cheque.get("statusDate"));
				tmpFile.set("submitNo",cheque.get("submitNo"));
				tmpFile.set("forBranch",cheque.get("forBranch"));
				tmpFile.insert();
			}
			isfind = cheque.next();
		}
		
	}
}
// bankCode, accountNo, chequeNo
public void startLoadChequeClearing(String bankCode,String accountno,String chequeno,String status,String paymentID) throws Exception {
	System.out.println(" inner startLoadChequeClearing ");
	// create temptable
	String[] name = {"branch", "bankCode", "accountNo", "chequeNo", "status"
			, "chequeDate" , "amount" , "statusDate" , "paymentID", "payerFirstName"};
	int[] type = {3,3,16,10,1
			,8,12,8,12,50};  

	tmpFile = new TempMasicFile("rptbranch",name,type);
	tmpFile.keyField(false, false, new String[]{"bankCode","accountNo","chequeNo","paymentID"});
	tmpFile.buildTemp();
	System.out.println(" ---- canbuild temp startLoadChequeClearing : ");

	// The same three fields concatenated form both the search key and the value each record is
	// compared against to end the scan.
	String key = new StringBuffer().append(bankCode).append(accountno).append(chequeno).toString();
	Mrecord cheque = CFile.opens("cheque@cbranch");
	boolean isfind = cheque.equalGreat(key);
	System.out.println(" isfind = "+isfind);
	// vM, vQ and vB collect branch+linkDishonourCheque strings for statuses M, Q and B
	// respectively.
	Vector vM = new Vector();
	Vector vQ = new Vector();
	Vector vB = new Vector();

	while (isfind 
			&& key.compareTo(new StringBuffer().append(cheque.get("bankCode")).
					append(cheque.get("accountNo")).append(cheque.get("chequeNo"))
					.toString()) == 0) {
		// The status comparison is exact and untrimmed here, unlike the trimmed checks in modes 1
		// and 2.
		if (status.compareTo(cheque.get("status")) == 0) {
			if (cheque.get("status").compareTo("M") == 0) {
				vM.add(new StringBuffer().append(cheque.get("branch")).
							append(cheque.get("linkDishonourCheque")).toString());
			} else if (cheque.get("status").compareTo("Q") == 0) {
				vQ.add(new StringBuffer().append(cheque.get("branch")).
						append(cheque.get("linkDishonourCheque")).toString());

				// When forBranch differs from submitBranch, a second key built with forBranch is
				// added, so linked records filed under either branch are looked up.
				if (!cheque.get("forBranch").equals(cheque.get("submitBranch"))) {
					vQ.add(new StringBuffer().append(cheque.get("forBranch")).
							append(cheque.get("linkDishonourCheque")).toString());
				}
			} else if (cheque.get("status").compareTo("B") == 0) {
				vB.add(new StringBuffer().append(cheque.get("branch")).
							append(cheque.get("linkDishonourCheque")).toString());

				if (!cheque.get("forBranch").equals(cheque.get("submitBranch"))) {
					vB.add(new StringBuffer().append(cheque.get("forBranch")).
							append(cheque.get("linkDishonourCheque")).toString());
				}
			}
		}
		isfind = cheque.next();
	}
	
	System.out.println(" vM.size() = "+vM.size());
	System.out.println(" vQ.size() = "+vQ.size());
	System.out.println(" vB.size() = "+vB.size());
	// M keys go only to loadCash, Q keys only to loadCheque, and B keys to both; an empty vector
	// skips its lookup.
	if (vM.size() > 0) {
		loadCash(vM);
	}
	if (vQ.size() > 0) {
		loadCheque(vQ);
	}
	if( vB.size() > 0 ){
		loadCash(vB);
		loadCheque(vB);
	}

// end startLoadChequeClearing
}

/**
 * Does one exact lookup on attachcheque index 1 per key, so each key adds at most one row. Status
 * is forced to M, sysDate fills both date columns and the payer name is left empty. The columns
 * written require the mode-3 layout of tmpFile.
 */
public void loadCash(Vector v) throws Exception{
	Mrecord attachcheque = CFile.opens("attachcheque@cbranch");
	attachcheque.start(1);
	String key = "";
	for (int i = 0; i < v.size() ; i++) {
		key = (String)v.elementAt(i);
		if(attachcheque.equal(key)){
			tmpFile.set("branch",attachcheque.get("branch"));
			tmpFile.set("bankCode",attachcheque.get("bankCode"));
			tmpFile.set("accountNo",attachcheque.get("accountNo"));
			tmpFile.set("chequeNo",attachcheque.get("chequeNo"));
			tmpFile.set("status","M");  
			tmpFile.set("chequeDate",attachcheque.get("sysDate")); 
			tmpFile.set("amount",attachcheque.get("amount")); 
			tmpFile.set("statusDate",attachcheque.get("sysDate"));
			tmpFile.set("paymentID",attachcheque.get("paymentID")); 
			tmpFile.set("payerFirstName",""); 
			tmpFile.insert();
		}
	}
	System.out.println(" loadCash tmpFile.size() = "+tmpFile.fileSize());
}
// end loadCash
public void loadCheque(Vector v) throws Exception{
	
	// Index 1 is looked up with the collected branch+linkDishonourCheque string, and each record
	// is compared as branch+paymentID, so the link value is matched against paymentID.
	Mrecord cheque = CFile.opens("cheque@cbranch");
	cheque.start(1);
	String key = "";
	for (int i = 0; i < v.size() ; i++) {
		key = (String)v.elementAt(i);
		boolean isfind = cheque.equal(key);
		// Every consecutive cheque record with the same branch and paymentID is inserted; a key
		// with no exact match adds nothing.
		while (isfind && key.compareTo(new StringBuffer().append(cheque.get("branch")).
				append(cheque.get("paymentID")).toString()) == 0) {
			tmpFile.set("branch",cheque.get("branch"));
			tmpFile.set("bankCode",cheque.get("bankCode"));
			tmpFile.set("accountNo",cheque.get("accountNo"));
			tmpFile.set("chequeNo",cheque.get("chequeNo"));
			tmpFile.set("status",cheque.get("status")); 
			tmpFile.set("chequeDate",cheque.get("chequeDate")); 
			tmpFile.set("amount",cheque.get("amount")); 
			tmpFile.set("statusDate",cheque.get("statusDate")); 
			tmpFile.set("paymentID",cheque.get("paymentID"));  
			// Only the payer name is trimmed before storing; the other fields are copied as read.
			tmpFile.set("payerFirstName",cheque.get("payerFirstName").trim()); 
			tmpFile.insert();
			isfind = cheque.next();
		}
		
	}
	System.out.println(" loadCheque tmpFile.size() = "+tmpFile.fileSize());
	// end loadCheque
}
		
}
