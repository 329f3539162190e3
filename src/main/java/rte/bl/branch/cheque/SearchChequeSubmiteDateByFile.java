/*
 * Builds a cheque report for one branch and one submit date by pairing cheque records with the
 * dsubmit payment records that share their submit number. makeReport takes the branch, date and
 * output name from its arguments, calls search, copies the result into the named report file and
 * records its status. search fills three working temps in turn: cheque rows, distinct submit
 * numbers, and the dsubmit detail rows gathered by getDsubmit. It then merges them, one submit
 * number at a time, into a fresh temp with the report layout. The constructor must run first,
 * since it opens the cheque and dsubmit files that search and getDsubmit read through these shared
 * cursors.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchChequeSubmiteDateByFile implements InterfaceRpt {

	/**
	 * Cursor over the cheque file, positioned and advanced only by search.
	 */
	Mrecord cheque;
	/**
	 * Cursor over the current dsubmit file, shared by every getDsubmit call; each call repositions
	 * it with equalGreat.
	 */
	Mrecord dsub;
	/**
	 * Overwritten by each buildTempMasicFile call, so after search it refers to the merged output
	 * temp; makeReport works through its own local of the same name.
	 */
	TempMasicFile temp;
    String sysDate = "";
    String dsubmit = "";
    String branchCode = "";
    boolean remote = false;

	/**
	 * SearchChequeSubmiteDateByFile
	 * @throws Exception
	 */
	public SearchChequeSubmiteDateByFile() throws Exception {
        System.out.println("  -------------- SearchChequeSubmiteDateByFile -------------- ");
		System.out.println(
			" ========= SearchPChequeCtrlByFile Today is : "
				+ DateInfo.formatDate(1, DateInfo.sysDate()));
		System.out.println(" it's time : " + DateInfo.sysTime(4));
		// Both files stay open for the life of the object; no method here closes them.
		cheque = 
			CFile.opens("cheque@cbranch");		
		dsub = 
			CFile.opens("dsubmit@cbranch"); 
	}
	
	/**
	 * Needs at least five arguments: index 1 is the key for insertReportStatus, 2 the output file
	 * name, 3 the branch code and 4 the submit date. Fewer arguments throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void makeReport (String args[]) throws Exception
	{
		String progeram;  
		String filename;  
		
		System.out.println("args === " +args.length);
		progeram = args[0];
		
		String appesrv = args[1];
		System.out.println("appesrv = " +appesrv);
		
		filename = args[2]; 
		System.out.println("filename = " +filename);
		
		branchCode = args[3];
		System.out.println(" ----------------------- > 1 " +branchCode);
		sysDate    = args[4]; 
		System.out.println(" ----------------------- > 2 " +sysDate);
		// The returned temp is the merged report, still open; this local hides the field of the
		// same name.
		TempMasicFile  temp = search(branchCode,sysDate); 
		System.out.println(" ----------------------- > 3 After search()" ); 
		
		System.out.println("End startSearch process!  " + temp.fileSize());
		RteRpt.recToTemp(temp,filename);
		System.out.println(" ----------------------- > 4" );

		System.out.println("write temp --> complete");    
		// Status 1 is written only after recToTemp returns, so an exception while copying leaves
		// no status recorded.
		RteRpt.insertReportStatus(appesrv,filename,1); 	
		System.out.println(" ----------------------- > 5" );  

		System.out.println("write status report --> complete" ); 

		System.out.println(" ========== SearchChequeSubmiteDateByFile() ========== " + temp.fileSize());
		// search leaves its result open, so it is closed here once copied.
		temp.close(); 
	}
	
	
	/**
	 * Creates a new, empty temp with the 18-field report layout and two keys: the cheque identity
	 * (bankCode, accountNo, chequeNo, submitNo) and submitNo alone. search calls it twice, once
	 * for the cheque rows and once for the merged output.
	 */
	public TempMasicFile buildTempMasicFile () throws Exception 
	{  
		// fieldStruct and fieldSize are paired by position and must keep the same length and order;
		// for example chequeNo is 7 characters wide and amount is 12.
		String[] fieldStruct =
			new String[] {
				"sysDate",
				"bankCode",
				"branchName",
				"accountNo",
				"chequeNo",
				"submitSysDate",
				"amount",
				"payerFirstName",
				"policyNo",
				"premium",
				"chequeDate",
				"submitNo",
				"userID",
				"payerFlag",
				"citizenID",
				"payPeriod",
				"paymentID",
				"forBranch"};
		int[] fieldSize =
			new int[] {
				8,
				3,
				30,
				16,
				7,
				8,
				12,
				50,
				8,
				12,
				8,
				12,
				7,
				1,
				13,
				6,
				12,
				3};
		
		temp = new TempMasicFile("rptbranch", fieldStruct, fieldSize); 
		temp.keyField(true,true,new String[]{"bankCode","accountNo","chequeNo","submitNo"}); 
		temp.keyField(true,true,new String[]{"submitNo"}); 
		temp.buildTemp();   
		
		return temp; 
	}

    /**
     * Appends to psCheck the dsubmit rows of one submit number whose paymentID equals paymentId or
     * is twelve zeros. It reads the open dsubmit file first; only when that file has no row for
     * submitNo does it read the yearly file chosen from submitSysDate.
     */
    public void getDsubmit(TempMasicFile psCheck, String paymentId,String submitNo,String submitSysDate) throws Exception
	{
		System.out.println(" innner ...getDsubmit submitNo  = " +submitNo);
		System.out.println(" innner ...getDsubmit paymentID = " +paymentId);
		String key = "";
		String policyNo = "";
		// equalGreat positions at the first key not below submitNo, so the exact comparison that
		// follows decides whether the submit number is really present.
		boolean ok = dsub.equalGreat(submitNo);
		
		if (ok && dsub.get("submitNo").compareTo(submitNo) == 0) {
			// The loop ends at the first record whose trimmed submitNo differs, so it reads only
			// the adjacent run of records for this submit number.
			while (ok && submitNo.compareTo(dsub.get("submitNo").trim()) == 0) {
				System.out.println(" policyNo  = " + dsub.get("tempPolicyNo"));
				System.out.println(" paymentID = " + dsub.get("paymentID"));

				if(dsub.get("paymentID").compareTo(paymentId) == 0 
				|| dsub.get("paymentID").compareTo("000000000000") == 0)
				{
					System.out.println(" ------------------------ >> 1 ");
					
					// A payStatus of N takes the policy from tempPolicyNo; any other status takes
					// it from reference.
					if (dsub.get("payStatus").compareTo("N") == 0) {
						policyNo = dsub.get("tempPolicyNo");
					} else {
						policyNo = dsub.get("reference");
					}
					System.out.println(" ------------------------ >>  2 ");

					// In search, psCheck's active key is policyNo followed by payPeriod. A pair
					// already present is skipped unless its paymentID matches exactly, so exact
					// matches are always added, while twelve-zero rows are added only once per
					// policy and period.
					if (!psCheck.equal(policyNo+dsub.get("payPeriod")) || paymentId.compareTo(dsub.get("paymentID"))==0) {
						System.out.println("-------------------------------D1 submitNo = " +dsub.get("submitNo")  ); 
						psCheck.set("policyNo", policyNo);
						psCheck.set("payPeriod", dsub.get("payPeriod"));
						psCheck.set("premium", dsub.get("premium"));
						psCheck.set("userID", dsub.get("userID"));
						psCheck.set("submitNo", dsub.get("submitNo"));
						psCheck.set("paymentID", dsub.get("paymentID"));
						psCheck.set("flag", "");
						psCheck.insert();
					}
				}
				ok = dsub.next();
			}
		}else{
			// not in the current dsubmit file: look in the yearly dsubmit file
			String yy = submitSysDate.substring(2,4);
			System.out.println(" yy : " +yy);
			// The yearly file is read only when tmpsequence@cbranch exists; otherwise nothing is
			// added for this submit number.
			if (CFile.isFileExist("tmpsequence@cbranch")) {
				Mrecord dsuBb =
					CFile.opens("dsubmit"+yy+"@cbranch"); 
				try {
					// No separate exact check is needed here, because the loop condition already
					// compares the trimmed submitNo before any row is used.
					boolean ds = dsuBb.equalGreat(submitNo);
					System.out.println(" ds : " +ds);
					while (ds && submitNo.compareTo(dsuBb.get("submitNo").trim()) == 0) {
						
						System.out.println(" policyNo  = " + dsuBb.get("tempPolicyNo"));
						System.out.println(" paymentID = " + dsuBb.get("paymentID"));

						// Selection, policy choice and duplicate rules match those used for the
						// current dsubmit file above.
						if(dsuBb.get("paymentID").compareTo(paymentId) == 0 
						|| dsuBb.get("paymentID").compareTo("000000000000") == 0)
						{
							System.out.println(" ------------------------ >> 1 ");
							
							if (dsuBb.get("payStatus").compareTo("N") == 0) {
								policyNo = dsuBb.get("tempPolicyNo");
							} else {
								policyNo = dsuBb.get("reference");
							}
							System.out.println(" ------------------------ >>  2 ");

							if (!psCheck.equal(policyNo+dsuBb.get("payPeriod")) || paymentId.compareTo(dsuBb.get("paymentID"))==0) {
								System.out.println("-------------------------------D1 submitNo = " +dsub.get("submitNo")  ); 
								psCheck.set("policyNo", policyNo);
								psCheck.set("payPeriod", dsuBb.get("payPeriod"));
								psCheck.set("premium", dsuBb.get("premium"));
								psCheck.set("userID", dsuBb.get("userID"));
								psCheck.set("submitNo", dsuBb.get("submitNo"));
								psCheck.set("paymentID", dsuBb.get("paymentID"));
								psCheck.set("flag", "");
								psCheck.insert();
							}
						}
						ds = dsuBb.next();
					}
				} finally {
					// The yearly file is closed even when a read or an insert throws.
					dsuBb.close();
				}
			}
		}
	}

	/**
	 * Returns an open temp in which each cheque of branchCode submitted on sysDate appears once
	 * per dsubmit detail row paired with it, or once with blank policy fields when no detail row
	 * is left. It closes its three working temps but not the one it returns.
	 */
	public TempMasicFile search (String branchCode,String sysDate) throws Exception
	{
		// Layout of the detail temp; these field names must match the ones getDsubmit sets.
		String[] fieldStruct =new String[] {"policyNo","premium","submitNo","userID","payPeriod","paymentID","flag"};
		int[] fieldSize =new int[] {8,12,12,7,6,12,1};	
		
		TempMasicFile tmpCq = buildTempMasicFile (); 
		// Selects the cheque key used by the seek on branchCode plus sysDate; the loop below
		// checks branch followed by submitSysDate against the same string.
		cheque.start(2);
		System.out.println(" ----- ...innerSearch sysDate    : " +sysDate);
		System.out.println(" ----- ...innerSearch branchCode : " +branchCode);

		String[] fieldTmpDS =new String[] {"submitNo","paymentID","submitSysDate"};
		int[] sizeTmpDS =new int[] {12,12,8};	
		
		// Holds one row per distinct submit number; the first cheque seen for a submitNo supplies
		// its paymentID and submitSysDate.
		TempMasicFile tmpDs = new TempMasicFile("rptbranch", fieldTmpDS, sizeTmpDS); 
		tmpDs.keyField(false,false,new String[]{"submitNo"}); 
		tmpDs.buildTemp();   
		System.out.println(" ..build tmpDs success !!! ");
		
		String cqKey = branchCode + sysDate; 
		boolean okCq = cheque.equal(cqKey);
		while (okCq && (cheque.get("branch") + cheque.get("submitSysDate"))
				.compareTo(cqKey) == 0) 
		{
			if(cheque.get("branch").compareTo(branchCode) == 0 
			   && cheque.get("submitSysDate").compareTo(sysDate) == 0) 
			{
				System.out.println("----------------------------------------------------A1 cheque(submitNo) = " +cheque.get("submitNo") ); 
				if (!tmpDs.equal(cheque.get("submitNo"))) 
				{
					tmpDs.set("submitNo",cheque.get("submitNo"));
					tmpDs.set("paymentID",cheque.get("paymentID"));
					tmpDs.set("submitSysDate",cheque.get("submitSysDate"));
					tmpDs.insert(); 	
				}
				String chequeKey =
					cheque.get("bankCode")
						+ cheque.get("accountNo")
						+ cheque.get("chequeNo")
						+ cheque.get("submitNo");

				String amount = cheque.get("amount");
				// When payerFlag is 1, the stored amount is replaced by the value
				// getAmountNetSalesCheque returns for bank, account and cheque number; otherwise
				// the record's amount is kept.
				if (cheque.get("payerFlag").trim().compareTo("1") == 0) {
					amount =
						RteChequeGet.getAmountNetSalesCheque(
							cheque.get("bankCode")
								+ cheque.get("accountNo")
								+ cheque.get("chequeNo"));
				}
				tmpCq.set("amount", amount);
				tmpCq.set("chequeDate", cheque.get("chequeDate"));
				tmpCq.set("sysDate", cheque.get("sysDate"));
				tmpCq.set("bankCode", cheque.get("bankCode"));
				tmpCq.set("branchName", cheque.get("branchName"));
				tmpCq.set("accountNo", cheque.get("accountNo"));
				tmpCq.set("chequeNo", cheque.get("chequeNo"));
				tmpCq.set("submitNo", cheque.get("submitNo"));
				tmpCq.set("submitSysDate", cheque.get("submitSysDate"));

				tmpCq.set("payerFirstName", cheque.get("payerFirstName"));
				tmpCq.set("payerFlag", cheque.get("payerFlag"));
				tmpCq.set("citizenID", cheque.get("citizenID"));
				tmpCq.set("paymentID", cheque.get("paymentID"));
				
				// Policy fields start blank with premium 0 and are filled only in the merged
				// output.
				tmpCq.set("policyNo","");
				tmpCq.set("premium","0");
				tmpCq.set("userID","");
				tmpCq.set("payPeriod","");

				tmpCq.set("forBranch", cheque.get("forBranch"));
				tmpCq.insert();
			}
			
			okCq = cheque.next();
		}
			
		// The first key, policyNo plus payPeriod, is the one getDsubmit seeks to skip repeated
		// pairs; the second key, submitNo, serves the merge.
		TempMasicFile tmpDetail = new TempMasicFile("rptbranch", fieldStruct, fieldSize); 
		tmpDetail.keyField(true,true,new String[]{"policyNo","payPeriod"}); 
		tmpDetail.keyField(true,true,new String[]{"submitNo"}); 
		tmpDetail.buildTemp();   
		
		// One getDsubmit call per distinct submit number fills tmpDetail before any merging
		// starts.
		boolean okDS = tmpDs.first();
		
		while (okDS){
			getDsubmit(tmpDetail ,tmpDs.get("paymentID"),tmpDs.get("submitNo"),tmpDs.get("submitSysDate")); 
			okDS = tmpDs.next();			
		}
		
		System.out.println(" ======== temp.fileSize() = "+tmpCq.fileSize()); 
		System.out.println(" ========  tmpDs " +tmpDs.fileSize());
		System.out.println(" ========  tmpDetail canbuild tmpDetail.fileSize() = " +tmpDetail.fileSize());
		System.out.println("====================== display tempDetail =========================== ");
		TempMasicFile tempCq = buildTempMasicFile (); 
		
		// Both temps switch to the key that the equal(cqNo) seeks below go through, so the rows of
		// one submit number can be walked as a single run.
		tmpCq.start(1);
		tmpDetail.start(1);
		
		// This walk only logs; equal(cqNo) in the merge loop repositions tmpDetail afterwards.
		okDS = tmpDetail.first();
		while(okDS){
			System.out.println(" submitNo = " +tmpDetail.get("submitNo") + " " 
			+ tmpDetail.get("policyNo") + " " + tmpDetail.get("payPeriod") );
			okDS = tmpDetail.next();
		} 
		System.out.println("====================== End tempDetail =========================== ");  
		
		String cqNo = "";
		
		// merge cheque rows with the dsubmit detail rows of each submitNo
		boolean okSubmit = tmpDs.first();
		
		// For a submit number with cheques C1 and C2 and detail rows P1, P2 and P3, the output is
		// C1+P1 and C2+P2 from the cheque loop, then C2+P3 from the leftover loop. With cheques C1
		// to C3 and only P1, the output is C1+P1, followed by C2 and C3 with blank policy fields.
		while (okSubmit) {
			cqNo = tmpDs.get("submitNo");
			System.out.println(" STEP 1 submitNo = " +cqNo);
			okCq = tmpCq.equal(cqNo); 
			okDS = tmpDetail.equal(cqNo);
			int row = 0; 
			Record tempRow = null;
			
			System.out.println(" okCq = " +okCq);
			System.out.println(" okDs = " +okDS);
				
			while(okCq && tmpCq.get("submitNo")
					   .compareTo(cqNo) == 0) 
			{
					System.out.println();
					System.out.println();
					System.out.println(" chqNo = " +tmpCq.get("bankCode") +tmpCq.get("accountNo"));
					
					// tempRow ends up holding the last cheque of this submit number, which the
					// leftover loop pairs with any remaining detail rows.
					tempRow = tmpCq.copy(); 
					
					// Recomputed for each cheque so that a detail cursor already past this submit
					// number counts as exhausted.
					okDS = cqNo.compareTo(tmpDetail.get("submitNo")) == 0; 
							
					System.out.println(" submitNo " + cqNo); 
					System.out.println(" tmpDetail.get(submitNo) : " + tmpDetail.get("submitNo"));
					System.out.println(" okDS = " + okDS);
					
					if (okDS) 
					{
						
						// Both branches write the same row; row only records that the first
						// pairing has been made.
						if(row == 0)
						{
							System.out.println(" row = 0  bankCode = " +tmpCq.get("bankCode") + "  policyNo = " +tmpDetail.get("policyNo"));
							 
								tempCq.set("policyNo",tmpDetail.get("policyNo"));	
								tempCq.set("premium",tmpDetail.get("premium"));			
								tempCq.set("userID",tmpDetail.get("userID"));			
								tempCq.set("payPeriod",tmpDetail.get("payPeriod"));
								
								tempCq.set("submitNo",tmpCq.get("submitNo"));		
								tempCq.set("bankCode",tmpCq.get("bankCode"));		
								tempCq.set("accountNo",tmpCq.get("accountNo"));		
								tempCq.set("chequeNo",tmpCq.get("chequeNo"));			
								tempCq.set("amount",tmpCq.get("amount"));				
								tempCq.set("branchName",tmpCq.get("branchName")); 
								tempCq.set("chequeDate",tmpCq.get("chequeDate"));
								tempCq.set("payerFlag",tmpCq.get("payerFlag"));		
								tempCq.set("citizenID",tmpCq.get("citizenID"));						
								
								tempCq.set("sysDate",tmpCq.get("sysDate"));
								tempCq.set("submitSysDate",tmpCq.get("submitSysDate"));						
								tempCq.set("payerFirstName",tmpCq.get("payerFirstName"));
								tempCq.set("paymentID",tmpCq.get("paymentID"));	
								tempCq.set("forBranch", tmpCq.get("forBranch")); 
								
								System.out.println(" ----------- >>row == 0 : csFile ");
								tempCq.insert();
								row = 1;
						}else
						{
							System.out.println(" Else Not Line 0 But Equal Ds : "+ tmpCq.get("submitNo") + tmpCq.get("policyNo"));
							System.out.println(" row !=   bankCode = " +tmpCq.get("bankCode") + "  policyNo = " +tmpDetail.get("policyNo"));
								 
								tempCq.set("policyNo",tmpDetail.get("policyNo"));	
								tempCq.set("premium",tmpDetail.get("premium"));			
								tempCq.set("userID",tmpDetail.get("userID"));			
								tempCq.set("payPeriod",tmpDetail.get("payPeriod"));

								tempCq.set("submitNo",tmpCq.get("submitNo"));		
								tempCq.set("bankCode",tmpCq.get("bankCode"));		
								tempCq.set("accountNo",tmpCq.get("accountNo"));		
								tempCq.set("chequeNo",tmpCq.get("chequeNo"));			
								tempCq.set("amount",tmpCq.get("amount"));				
								tempCq.set("branchName",tmpCq.get("branchName")); 
								tempCq.set("chequeDate",tmpCq.get("chequeDate"));
								tempCq.set("payerFlag",tmpCq.get("payerFlag"));		
								tempCq.set("citizenID",tmpCq.get("citizenID"));						
								
								tempCq.set("sysDate",tmpCq.get("sysDate"));
								tempCq.set("submitSysDate",tmpCq.get("submitSysDate"));						
								tempCq.set("payerFirstName",tmpCq.get("payerFirstName"));
								tempCq.set("paymentID",tmpCq.get("paymentID"));	
								tempCq.set("forBranch", tmpCq.get("forBranch")); 
								
								System.out.println(" ----------- >> else : csFile ");
								tempCq.insert();
						}			

						// Advancing here pairs the next cheque with the next detail row.
						okDS = tmpDetail.next();
					}else
					{
						System.out.println(" inner bbllbllb ");	
						System.out.println(" Else NotEqual : "+ tmpCq.get("submitNo") + tmpCq.get("policyNo"));
						// With no detail row left, the cheque is written with empty policyNo,
						// userID and payPeriod, and with an empty premium rather than the 0 stored
						// in tmpCq.
						tempCq.set("policyNo","");	
						System.out.println(" Else NotEqual : "+ tmpCq.get("submitNo") + tmpCq.get("policyNo") + " "
						+ ""+tmpCq.get("premium")); 
						tempCq.set("premium","");			
						tempCq.set("userID","");			
						tempCq.set("payPeriod","");			
						tempCq.set("submitNo",tmpCq.get("submitNo"));		
						tempCq.set("bankCode",tmpCq.get("bankCode"));		
						tempCq.set("accountNo",tmpCq.get("accountNo"));	
						tempCq.set("amount",tmpCq.get("amount"));	
						tempCq.set("chequeNo",tmpCq.get("chequeNo"));	
						tempCq.set("branchName",tmpCq.get("branchName"));
						tempCq.set("chequeDate",tmpCq.get("chequeDate"));
						tempCq.set("payerFlag",tmpCq.get("payerFlag"));	
						tempCq.set("citizenID",tmpCq.get("citizenID"));
						tempCq.set("sysDate",tmpCq.get("sysDate"));
						tempCq.set("submitSysDate",tmpCq.get("submitSysDate"));
						tempCq.set("payerFirstName",tmpCq.get("payerFirstName"));
						tempCq.set("paymentID",tmpCq.get("paymentID"));		
						tempCq.set("forBranch", tmpCq.get("forBranch")); 
						
						System.out.println(" ----------- >> else innnner  : csFile ");
						tempCq.insert();
					}
				// When this leaves the run of cqNo, the cheque loop ends and the leftover loop
				// below takes over.
				okCq = tmpCq.next();
				} //while equal cheque
				
				System.out.println("BEEEE while = submitNo = " + cqNo);
				System.out.println("BEEEE while = okDs = " + okDS);
				System.out.println("BEEEE while = " + tmpDetail.get("submitNo") );
				// remaining detail rows of this submitNo go with the last cheque row
				while(okDS)
				{
					// The first detail row of a different submit number ends the leftover loop.
					if (cqNo.compareTo(tmpDetail.get("submitNo")) == 0){ 
					
						System.out.println(" Whilecondition : "+ tmpCq.get("submitNo") + tmpDetail.get("policyNo"));
							
							// forBranch is not set in this branch, so it keeps the value from the
							// row written just before.
							tempCq.set("policyNo",tmpDetail.get("policyNo"));	
							tempCq.set("premium",tmpDetail.get("premium"));			
							tempCq.set("userID",tmpDetail.get("userID"));			
							tempCq.set("payPeriod",tmpDetail.get("payPeriod"));
								
							tempCq.set("submitNo",tempRow.get("submitNo"));		
							tempCq.set("bankCode",tempRow.get("bankCode"));		
							tempCq.set("accountNo",tempRow.get("accountNo"));		
							tempCq.set("chequeNo",tempRow.get("chequeNo"));			
							tempCq.set("amount",tempRow.get("amount"));				
							tempCq.set("branchName",tempRow.get("branchName")); 
							tempCq.set("chequeDate",tempRow.get("chequeDate"));
							tempCq.set("payerFlag",tempRow.get("payerFlag"));		
							tempCq.set("citizenID",tempRow.get("citizenID"));						
								
							tempCq.set("sysDate",tempRow.get("sysDate"));
							tempCq.set("submitSysDate",tempRow.get("submitSysDate"));						
							tempCq.set("payerFirstName",tempRow.get("payerFirstName"));
							tempCq.set("paymentID",tempRow.get("paymentID"));	
							
							tempCq.insert();
						okDS = tmpDetail.next();	
					}else
					{
						okDS = false; 
					}
				}  	
			okSubmit = tmpDs.next();
		}
		
		// Logs the merged rows before the working temps are closed.
		display(tempCq);  
		// Only the working temps are closed; tempCq is returned open and is closed by makeReport.
		tmpCq.close();
		tmpDs.close();
		tmpDetail.close();
		return tempCq;
	}

	/**
	 * Logs every row of temp from first to last and leaves its cursor past the end; nothing is
	 * changed.
	 */
	public void display (TempMasicFile temp)
	{
		boolean ok;
		
		System.out.println(" display ");
		
		ok = temp.first();  
		
		while (ok)
		{   
			System.out.println(" cheque submitSysDate : " +temp.get("submitSysDate") + " forbranch : " +temp.get("forBranch") + temp.get("paymentID")); 
			System.out.println(temp.get("bankCode") + " " +temp.get("accountNo") + " " +temp.get("chequeNo") + " ---- " +temp.get("policyNo")  
			         + " - " +temp.get("payPeriod") + " permium = " + temp.get("premium") + " userID : " +temp.get("userID"));  
			System.out.println(); 
			ok = temp.next();
		}
	}
}
