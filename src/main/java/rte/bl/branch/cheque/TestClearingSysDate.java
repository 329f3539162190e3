/*
 * Builds a branch cheque report for a single system date and stores it for later retrieval.
 * makeReport takes the branch and date from its arguments and calls search, which scans the cheque
 * file for that branch and date and fills a temp file made by buildTempMasicFile. Each cheque can
 * add a summary row, chosen by letters in its paymentID, and one row per dsubmit detail when
 * paymentID contains Q. makeReport then copies the temp data out with RteRpt.recToTemp and only
 * afterwards records the report with RteRpt.insertReportStatus. display prints a finished temp
 * file and is not used by makeReport.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class TestClearingSysDate implements InterfaceRpt {
	/**
	 * search assigns both handles each time it runs: cheque is walked on its fifth index, and dsub
	 * is looked up by submission number.
	 */
	Mrecord cheque,dsub;
	String sysDate = "";
	String dsubmit = "";
	/**
	 * branchCode and sysDate come from arg[3] and arg[4] in makeReport.
	 */
	String branchCode = "";
	boolean remote = false;

	public TestClearingSysDate () throws Exception {
		System.out.println("  -------------- TestClearingSysDate -------------- ");		
		System.out.println("  TestClearingSysDate : "+DateInfo.formatDate(1,DateInfo.sysDate()));
		System.out.println(" it's time : "+DateInfo.sysTime(4));
	}
	
	/**
	 * At least five arguments are required. filename serves as both the copy target and the status
	 * entry. If search or recToTemp throws, insertReportStatus is never reached.
	 */
	public void makeReport(String[] arg) throws Exception {
		System.out.println("args === "+arg.length);
		String rptName = arg[0];
		String appsrv = arg[1];
		System.out.println("appesrv = "+appsrv);
		String filename = arg[2];
		System.out.println("filename = "+filename);
		branchCode = arg[3];
		System.out.println(" ----------------------- > 1 "+branchCode);
		sysDate = arg[4];
		System.out.println(" ----------------------- > 2 "+sysDate);
		TempMasicFile tmpDs = search(branchCode,sysDate);
		System.out.println(" ----------------------- > 3 After search()");
		System.out.println("End startSearch process!  " + tmpDs.fileSize());
 		RteRpt.recToTemp(tmpDs,filename);
		System.out.println(" ----------------------- > 4");
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appsrv,filename,1);
		System.out.println(" ----------------------- > 5");
		System.out.println("write status report --> complete");
		System.out.println(" ========== TestClearingSysDate () ========== " + tmpDs.fileSize());
	}
	/**
	 * Each name in fields takes its width from the same position in size, so for example citizenID
	 * gets 13 and forBranch gets 3. The two arrays must stay the same length, 18 entries each.
	 * Keys must be set before buildTemp.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception { 
		String[] fields = {"sysDate",		"bankCode",   	"branchName",   "accountNo",    "chequeNo",		"submitSysDate", "amount",
						   "payerFirstName","policyNo",		"premium",     	"chequeDate",  	"submitNo",		 "userID", 	   "payerFlag",
						   "citizenID",		"payPeriod",	"paymentID",	"forBranch"};		
		int[] size   = {8, 				3, 			30, 		16, 		7, 		8, 		12, 
				        50, 			8, 			12, 		8, 			12, 	7, 		1, 
				        13, 			6, 			12, 		3};

		TempMasicFile tmpDs = new TempMasicFile("rptbranch",fields,size);

		tmpDs.keyField(true, true ,new String[]{"bankCode","accountNo","chequeNo","submitNo"});
		tmpDs.keyField(true, true ,new String[]{"submitNo"});
		tmpDs.buildTemp();		    
		return tmpDs;
	}
	public TempMasicFile search(String branchCode,String sysSelDate) throws Exception {   
		TempMasicFile tmpDs = buildTempMasicFile();
		System.out.println(" ..build tmpDs success !!! ");		
		cheque = CFile.opens("cheque@cbranch");
		dsub = CFile.opens("dsubmit@cbranch");
		cheque.start(5);//branch + sysDate
		System.out.println(" ----- ...innerSearch branchCode : "+branchCode);
		System.out.println(" ----- ...innerSearch sysDate    : "+sysSelDate);
		// The key starts at this branch, a literal "X" and the date, and equalGreat moves to the
		// first index-5 entry not below it.
		String key5  = branchCode + "X" + sysSelDate;  // key 5 lookup: branch, "X", sysDate
		System.out.println(" ----- ...innerSearch cheque key5      : "+key5);
		
        // Scanning continues only while branch and sysDate both equal the arguments. The first
        // mismatch ends the search.
        for(boolean p = cheque.equalGreat(key5);p && ( branchCode.compareTo(cheque.get("branch")) == 0 ) && ( sysSelDate.compareTo(cheque.get("sysDate")) == 0 ); p = cheque.next()) {
			System.out.println("-------------------------------------------------A1 cheque(paymentID) = " + cheque.get("paymentID"));
			// Either letter is enough, but its position must be above 0. "C1L" qualifies through
			// L, "1C2" through C, and "CX" does not qualify because C sits at index 0.
			if(cheque.get("paymentID").indexOf("C") > 0 || cheque.get("paymentID").indexOf("L") > 0) {
				tmpDs.set("sysDate",		cheque.get("sysDate"));
				tmpDs.set("bankCode",		cheque.get("bankCode"));
				tmpDs.set("branchName",		cheque.get("branchName").trim());
				tmpDs.set("accountNo",		cheque.get("accountNo"));
				tmpDs.set("chequeNo",		cheque.get("chequeNo"));
				tmpDs.set("amount",			cheque.get("amount"));
				tmpDs.set("chequeDate",		cheque.get("chequeDate"));
				tmpDs.set("submitSysDate",	cheque.get("submitSysDate"));
				tmpDs.set("payerFlag",		cheque.get("payerFlag").trim());
				tmpDs.set("payerFirstName",	cheque.get("payerFirstName").trim());
				tmpDs.set("citizenID",		cheque.get("citizenID"));			
				tmpDs.set("submitNo",		cheque.get("submitNo"));
				tmpDs.set("paymentID",		cheque.get("paymentID"));
				tmpDs.set("forBranch",		cheque.get("forBranch"));			
				// Summary rows have no submission detail, so these four columns stay empty.
				tmpDs.set("policyNo", "");
				tmpDs.set("payPeriod", "");
				tmpDs.set("premium", "");
				tmpDs.set("userID", "");			
				tmpDs.insert();
			}
			// The Q test runs whatever happened above, so a paymentID such as "1C2Q" gives one
			// summary row plus any detail rows. The same index-above-0 rule applies to Q.
			if(cheque.get("paymentID").indexOf("Q") > 0) {
					String submitNo = cheque.get("submitNo");
					Vector vP = new Vector(); 
					// Detail rows are buffered before insertion, and collection stops once
					// submitNo changes. A submission with no dsubmit rows adds no detail rows.
					for(boolean x = dsub.equalGreat(submitNo); x && ( submitNo.compareTo(dsub.get("submitNo")) == 0 ); x = dsub.next()) {
								String row[] = new String[4];
								row[0] = dsub.get("tempPolicyNo");
								row[1] = dsub.get("payPeriod");
								row[2] = dsub.get("premium");
								row[3] = dsub.get("userID");
								vP.add(row);
					}
					System.out.println(" ---- >>> vP.size() : "+vP.size());
					for(int j=0; j < vP.size(); j++) {
						String row[] = (String[])vP.elementAt(j);
						// Every detail row repeats the cheque columns and adds one dsubmit row's
						// policy, period, premium and user.
						tmpDs.set("sysDate",		cheque.get("sysDate"));
						tmpDs.set("bankCode",		cheque.get("bankCode"));
						tmpDs.set("branchName",		cheque.get("branchName").trim());
						tmpDs.set("accountNo",		cheque.get("accountNo"));
						tmpDs.set("chequeNo",		cheque.get("chequeNo"));
						tmpDs.set("amount",			cheque.get("amount"));
						tmpDs.set("chequeDate",		cheque.get("chequeDate"));
						tmpDs.set("submitSysDate",	cheque.get("submitSysDate"));
						tmpDs.set("payerFlag",		cheque.get("payerFlag").trim());
						tmpDs.set("payerFirstName",	cheque.get("payerFirstName").trim());
						tmpDs.set("citizenID",		cheque.get("citizenID"));			
						tmpDs.set("submitNo",		cheque.get("submitNo"));
						tmpDs.set("paymentID",		cheque.get("paymentID"));
						tmpDs.set("forBranch",		cheque.get("forBranch"));			
						tmpDs.set("policyNo", row[0]);
						tmpDs.set("payPeriod", row[1]);
						tmpDs.set("premium", row[2]);
						tmpDs.set("userID", row[3]);			
						tmpDs.insert(); 
					}
			}
		}
		return tmpDs;
	}	
	/**
	 * Prints each temp row from first to last as two lines and then a blank line. Nothing is
	 * printed when the file is empty.
	 */
	public void display(TempMasicFile tmpDs) throws Exception {
		boolean p = tmpDs.first();
		while(p) {
			System.out.println(" cheque submitSysDate : "+tmpDs.get("submitSysDate") +" forbranch : "+tmpDs.get("forBranch") + tmpDs.get("paymentID"));
			System.out.println(tmpDs.get("bankCode")+" "+tmpDs.get("accountNo")+" "+tmpDs.get("chequeNo")+" ---- "
							+ tmpDs.get("policyNo")+" - "+ tmpDs.get("payPeriod")+" permium = "+ tmpDs.get("premium")
							+ " userID : "+tmpDs.get("userID"));
			System.out.println();
			p = tmpDs.next();
		}
	}
}
