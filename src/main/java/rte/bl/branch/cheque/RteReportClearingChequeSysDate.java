/*
 * Builds a clearing-cheque report for one branch and system date. makeReport reads the arguments
 * and calls search, which scans the cheque records for that branch and date into a keyed temp
 * file. RteRpt then copies the temp into the named output file and records the report status. For
 * payment IDs containing C or L, search writes one row per cheque. For payment IDs containing Q,
 * it writes one row per dsubmit record sharing the cheque's submitNo. display walks a filled temp
 * and prints each row.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteReportClearingChequeSysDate implements InterfaceRpt {
	/**
	 * Both records are opened in search; dsub is repositioned for each Q cheque while cheque is
	 * still being walked.
	 */
	Mrecord cheque, dsub;
	String sysDate = "";
	String dsubmit = "";
	String branchCode = "";
	boolean remote = false;

	//=====================================================================================
	public RteReportClearingChequeSysDate() throws Exception {
		System.out.println("  -------------- RteReportClearingChequeSysDate -------------- ");
		System.out.println("  RteReportClearingChequeSysDate : " + DateInfo.formatDate(1, DateInfo.sysDate()));
		System.out.println(" it's time : " + DateInfo.sysTime(4));
	}

	//==========================================================================================
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === " + args.length);		
		// Expected argument order is index file, app server, output file name, branch code, system
		// date; with fewer than five elements an ArrayIndexOutOfBoundsException is thrown at the
		// first missing index.
		String idxFile = args[0];			
		String appesrv = args[1];
		System.out.println("appesrv = " + appesrv);  
		String fileName = args[2];
		System.out.println("filename = " + fileName);		
		branchCode = args[3];
		System.out.println(" ----------------------- > 1 " + branchCode);
		sysDate = args[4];
		System.out.println(" ----------------------- > 2 " + sysDate);		

		TempMasicFile tmpDs = search(branchCode, sysDate);
		System.out.println(" ----------------------- > 3 After search()");

		System.out.println("End startSearch process!  " + tmpDs.fileSize());

		// The report is written before its status is inserted, so if recToTemp throws, the
		// exception propagates and no status of 1 is recorded.
		RteRpt.recToTemp(tmpDs, fileName);
		System.out.println(" ----------------------- > 4");
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appesrv, fileName, 1);
		System.out.println(" ----------------------- > 5");
		System.out.println("write status report --> complete");
		
		System.out.println(" ========== TestClearingSysDate () ========== " + tmpDs.fileSize());
	}
	

	//======================================================
	public TempMasicFile buildTempMasicFile() throws Exception {
		// fHead and fLen are parallel, so each name at index i gets width fLen[i]; for example
		// payerFirstName is 50 wide and payerFlag is 1.
		String[] fHead = { "sysDate", "bankCode", "branchName", "accountNo", "chequeNo",
 		                    "submitSysDate" , "amount" , "payerFirstName" , "policyNo" , "premium" ,
 		                    "chequeDate", "submitNo", "userID", "payerFlag","citizenID",
 		                    "payPeriod" , "paymentID" , "forBranch"
						};
		int[] fLen = { 8, 3, 30, 16, 10,
 					   8, 12, 50, 8, 12,                   
                       8, 12, 7, 1,13,
                       6, 12, 3
		};
		TempMasicFile tmpDs = new TempMasicFile("rptbranch", fHead, fLen);
		// The first key orders rows by bank, account, cheque and submitNo; the second indexes
		// submitNo alone.
		tmpDs.keyField(true, true, new String[] { "bankCode", "accountNo", "chequeNo", "submitNo" });
		tmpDs.keyField(true, true, new String[] { "submitNo" });
		// Keys are declared before buildTemp so the temp is created with them.
		tmpDs.buildTemp();
		
		return tmpDs;
	}

	//=====================================================================================
	public TempMasicFile search(String branchCode, String sysDate) throws Exception {

		TempMasicFile tmpDs = buildTempMasicFile();
		System.out.println(" ..build tmpDs success !!! ");
		cheque = CFile.opens("cheque@cbranch");
		dsub = CFile.opens("dsubmit@cbranch");
	 	
		//------------<< // // -- Cheque -- // >> --------------------
		cheque.start(5);
		System.out.println(" ----- ...innerSearch branchCode : " + branchCode);
		System.out.println(" ----- ...innerSearch sysDate    : " + sysDate);
 		
		// The key is branchCode, a literal X, then sysDate joined with no padding.
		String keyCheque = branchCode + "X" + sysDate;
		// key 5 for cheque = branch + sysdate
		System.out.println(" ----- ...innerSearch cheque key5      : " + keyCheque);
		// equalGreat positions on the first record at or after the key; the loop then runs only
		// while branch and sysDate both still match exactly, ending at the first record of another
		// branch or date.
		boolean foundCheque = cheque.equalGreat(keyCheque);
		while (foundCheque && branchCode.compareTo(cheque.get("branch")) == 0 &&
				              sysDate.compareTo(cheque.get("sysDate")) == 0 ) {
			System.out.println("-------------------------------------------------A1 cheque(paymentID) = "	+ cheque.get("paymentID"));				
			// Case 1 : paymentID contains C or L (one row per cheque)
			if ( cheque.get("paymentID").indexOf("C") > 0 || cheque.get("paymentID").indexOf("L") > 0) {
				tmpDs.set("sysDate", cheque.get("sysDate"));
				tmpDs.set("bankCode", cheque.get("bankCode"));
				tmpDs.set("branchName", cheque.get("branchName").trim());
				tmpDs.set("accountNo", cheque.get("accountNo"));
				tmpDs.set("chequeNo", cheque.get("chequeNo"));
				tmpDs.set("amount", cheque.get("amount"));
				tmpDs.set("chequeDate", cheque.get("chequeDate"));
				tmpDs.set("submitSysDate", cheque.get("submitSysDate"));
				tmpDs.set("payerFlag", cheque.get("payerFlag").trim());
				tmpDs.set("payerFirstName", cheque.get("payerFirstName").trim());
				tmpDs.set("citizenID", cheque.get("citizenID"));
				 
				tmpDs.set("submitNo", cheque.get("submitNo"));
				tmpDs.set("paymentID", cheque.get("paymentID"));
				tmpDs.set("forBranch", cheque.get("forBranch"));
				
				// // // Data from Dsubmit // // //
				tmpDs.set("policyNo", "");
				tmpDs.set("payPeriod", "");
				tmpDs.set("premium", "");
				tmpDs.set("userID", "");
				tmpDs.insert();
			}
			// Case 2 : paymentID contains Q (one row per dsubmit record of the cheque)
			if (cheque.get("paymentID").indexOf("Q") > 0) {				
				// search dsubmit for all policies of this cheque's submitNo
				String chequeNo = cheque.get("submitNo");
				Vector vP = new Vector();
				boolean foundDSub = dsub.equalGreat(chequeNo);							
				// Matches are collected first and written afterwards. Collection stops at the
				// first dsubmit record with another submitNo; if none match, vP stays empty and
				// the cheque adds no rows.
				while ( foundDSub	&& chequeNo.compareTo(dsub.get("submitNo")) == 0 ) {
					String data[] = new String[4];
					data[0] = dsub.get("tempPolicyNo");
					data[1] = dsub.get("payPeriod");
					data[2] = dsub.get("premium");
					data[3] = dsub.get("userID");
					vP.add(data);
					foundDSub = dsub.next();
				}
				System.out.println(" ---- >>> vP.size() : " + vP.size());
				// Each collected record yields one row with the same cheque columns: three dsubmit
				// records give three rows differing only in policyNo, payPeriod, premium and
				// userID.
				for (int x = 0; x < vP.size(); x++) {
					String recDM[] = (String[]) vP.elementAt(x);
					tmpDs.set("sysDate", cheque.get("sysDate"));
					tmpDs.set("bankCode", cheque.get("bankCode"));
					tmpDs.set("branchName", cheque.get("branchName").trim());
					tmpDs.set("accountNo", cheque.get("accountNo"));
					tmpDs.set("chequeNo", cheque.get("chequeNo"));
					tmpDs.set("amount", cheque.get("amount"));
					tmpDs.set("chequeDate", cheque.get("chequeDate"));
					tmpDs.set("submitSysDate", cheque.get("submitSysDate"));
					tmpDs.set("payerFlag", cheque.get("payerFlag").trim());
					
					tmpDs.set("payerFirstName", cheque.get("payerFirstName").trim());	
					tmpDs.set("citizenID", cheque.get("citizenID"));
					 
					tmpDs.set("submitNo", cheque.get("submitNo"));	
					tmpDs.set("paymentID", cheque.get("paymentID"));
					tmpDs.set("forBranch", cheque.get("forBranch"));	
					// // // Data from Dsubmit // // //
					tmpDs.set("policyNo", recDM[0]);
					tmpDs.set("payPeriod", recDM[1]);
					tmpDs.set("premium", recDM[2]);
					tmpDs.set("userID", recDM[3]);
					tmpDs.insert();
				}				
	        }	// End Case 2
			// Advancing here, after both cases, lets a single cheque feed case 1 and case 2 before
			// moving on.
			foundCheque = cheque.next();			
	    }
		return tmpDs;
	}

	//==========================================================================================
	public void display(TempMasicFile tmpDs) throws Exception {
		// Rows come out in the temp's key order, starting from first and ending when next returns
		// false.
		boolean found = tmpDs.first();
		while ( found ) {
			System.out.println(" cheque submitSysDate : " + tmpDs.get("submitSysDate") + " forbranch : " + tmpDs.get("forBranch") + tmpDs.get("paymentID"));
			System.out.println( tmpDs.get("bankCode") + " " + tmpDs.get("accountNo") + " " + tmpDs.get("chequeNo") + " ---- " + tmpDs.get("policyNo") + " - " + tmpDs.get("payPeriod") + " permium = " + tmpDs.get("premium") + " userID : " + tmpDs.get("userID"));
			System.out.println();
			found = tmpDs.next();
		}
	}

}
