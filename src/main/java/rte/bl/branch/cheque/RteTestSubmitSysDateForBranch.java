/*
 * Builds a branch report of cheques paid in at other branches. makeReport calls search, which
 * walks the branch's submission records for one pay date and keeps those whose payment type
 * contains a digit from 2 to 6. It copies each matching cheque into a temporary keyed file. If the
 * branch has no records in dsubmit, searchUlipDsubmit repeats the walk over ulipdsubmit, reusing
 * the cheque handle that search opened and resolving due dates through the unitlink file. The
 * filled file is then written under the given file name, and a status row is recorded for the
 * application server.
 */
package rte.bl.branch.cheque;

import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteTestSubmitSysDateForBranch implements InterfaceRpt{
	/**
	 * Opened by search and searchUlipDsubmit rather than the constructor, so searchUlipDsubmit and
	 * getDueDate only work after those opens.
	 */
	Mrecord cheque,dsub,ulipdsub,munitlink;
	String submitDate="";
	String dsubmit="";
	String branchCode="";
	
	boolean remote=false;
	
	public RteTestSubmitSysDateForBranch() throws Exception{
		System.out.println( "  -------------- RteTestSubmitSysDateForBranch  -------------- ");
		System.out.println("  RteTestSubmitSysDateForBranch : " + DateInfo.formatDate(1, DateInfo.sysDate()));
		System.out.println(" it's time : " + DateInfo.sysTime(4));		
	}
	/**
	 * args must hold at least five entries: batch id, application server, output file name, branch
	 * code and submit date. Fewer raise ArrayIndexOutOfBoundsException before any file is opened.
	 */
	public void makeReport(String[] args)throws Exception{
		System.out.println("args === " + args.length);
		String nameBatchId = args[0];
		String appserver = args[1];
		System.out.println("appesrv = "+appserver);
		String filename = args[2];
		System.out.println("filename = " + filename);		
		branchCode = args[3];
		System.out.println(" ----------------------- > 1 " + branchCode );
		submitDate = args[4];
		System.out.println(" ----------------------- > 2 " + submitDate);
		TempMasicFile tempDs = search(branchCode,submitDate);
		for(boolean first=tempDs.first(); first ; first = tempDs.next())
			System.out.println("Cheqe A/C :" + tempDs.get("bankCode") + tempDs.get("accountNo") +tempDs.get("chequeNo") + " " + tempDs.get("branch") + "-" + tempDs.get("forBranch") );
		System.out.println(" ----------------------- > 3 After search()");
		System.out.println("End startSearch process!  " + tempDs.fileSize());

		// The temp file is written before the status row, so status 1 is recorded only after the
		// copy completes without an exception.
		RteRpt.recToTemp(tempDs , filename);
		System.out.println(" ----------------------- > 4");
		System.out.println("write temp --> complete");
		
		RteRpt.insertReportStatus(appserver , filename , 1);			
		System.out.println(" ----------------------- > 5");
		System.out.println("write status report --> complete");
		
		System.out.println(" ========== TestSubmitSysDate() ========== "+tempDs.fileSize());	
	}
	public TempMasicFile buildTempMasicFile() throws Exception{
		// fields and fsize are parallel arrays of 21 entries each, and the width at index i
		// belongs to the name at index i. For example, chequeNo is 10 wide, so adding a field
		// means adding to both arrays at the same position.
		String[] fields = {"sysDate", "bankCode", "branchName", "accountNo","chequeNo", "submitSysDate", "amount", "payerFirstName", "policyNo" , "premium" , "chequeDate","submitNo","userID", "payerFlag", "citizenID", "payPeriod", "paymentID", "forBranch", "dueDate", "branch" , "forBranch"};
		int[] fsize = {8, 3 , 30, 16, 10, 8, 12, 50, 8 , 12 , 8 , 12 , 7, 1 , 13 , 6, 12, 3, 8, 3 , 3};
		TempMasicFile tempDs = new TempMasicFile("rptbranch",fields,fsize);
		// Two keys are declared: the cheque's bank, account and cheque number with its submit
		// number, and the submit number alone.
		tempDs.keyField(true,true,new String[]{"bankCode","accountNo","chequeNo","submitNo"});			
		tempDs.keyField(true,true,new String[]{"submitNo"});
		tempDs.buildTemp();		
		return tempDs;
	}
			
	public TempMasicFile search(String branchCode , String dsubmit) throws Exception{

		TempMasicFile tempDs = buildTempMasicFile(); 
		
		System.out.println(" ..build tmpDs success !!! ");
		
		cheque = CFile.opens("cheque@cbranch");
		cheque.start(1);		
		
		dsub = CFile.opens("dsubmit@cbranch");
		dsub.start(3);	

		int countSb =0;
		int flag = 0;
		// equalGreat lands on the first key at or after branchCode followed by the date. The loop
		// then stops as soon as forBranch differs from branchCode or payDate passes the date.
		for(boolean foundA = dsub.equalGreat(branchCode+dsubmit) ; foundA && branchCode.equals(dsub.get("forBranch"))  ; foundA = dsub.next()){
			// Set on the first record reached, before the date and payment type tests, so the
			// ulipdsubmit fallback runs only when the seek finds no record for this branch at all.
			flag = 1;	
			if((M.cmps(dsub.get("payDate"), dsubmit) > 0 )){
				break; 
			}
			System.out.println(" ----- sb :" + dsub.get("submitNo") + " " + (dsub.get("paymentType").indexOf("4")>-1) );
			// A paymentType passes if it contains any of the digits 2 to 6 anywhere. For example,
			// "14" passes through its 4, while "1" alone is skipped.
			if((dsub.get("paymentType").indexOf("2")>-1 ) ||
			   (dsub.get("paymentType").indexOf("3")>-1 ) ||
			   (dsub.get("paymentType").indexOf("4")>-1 ) ||
			   (dsub.get("paymentType").indexOf("5")>-1 ) ||
			   (dsub.get("paymentType").indexOf("6")>-1 ))			
			{
				countSb++;
				System.out.println("---------------------- >>> count :" + countSb);
				// Walks all cheques stored under submitBranch plus paymentID. A cheque is copied
				// only if its own branch differs from branchCode and its submitNo matches this
				// submission.
				for(boolean foundC = cheque.equal(dsub.get("submitBranch")+dsub.get("paymentID")) ; foundC && (M.cmps(cheque.get("branch")+cheque.get("paymentID"), dsub.get("submitBranch")+dsub.get("paymentID"))==0) ; foundC = cheque.next()){
					
				if(!cheque.get("branch").equals(branchCode) && cheque.get("submitNo").equals(dsub.get("submitNo"))){
					System.out.println("---------A1 cheque(submitNo) = "+cheque.get("submitNo"));
					tempDs.set("forBranch",cheque.get("forBranch"));
					tempDs.set("branch",cheque.get("branch"));
					tempDs.set("sysDate", cheque.get("sysDate"));
					tempDs.set("bankCode", cheque.get("bankCode"));
					tempDs.set("branchName", cheque.get("branchName").trim());
					tempDs.set("accountNo", cheque.get("accountNo"));
					tempDs.set("chequeNo", cheque.get("chequeNo"));
					tempDs.set("amount", cheque.get("amount"));
					tempDs.set("chequeDate", cheque.get("chequeDate"));
					tempDs.set("submitSysDate", cheque.get("submitSysDate"));
					tempDs.set("payerFlag", cheque.get("payerFlag").trim());
					tempDs.set("payerFirstName", cheque.get("payerFirstName").trim());
					tempDs.set("citizenID", cheque.get("citizenID"));
					tempDs.set("submitNo", cheque.get("submitNo"));
					tempDs.set("paymentID", cheque.get("paymentID"));
					tempDs.set("forBranch", cheque.get("forBranch"));
					tempDs.set("policyNo",dsub.get("tempPolicyNo"));
					tempDs.set("payPeriod",dsub.get("payPeriod"));	
					String SUM = M.subnum(cheque.get("virtualAmount"),cheque.get("balance"));
					String DueDate = RteChequeGet.getDueDate(dsub.get("tempPolicyNo"),dsub.get("typeOfPolicy").trim(),dsub.get("payPeriod"));
					tempDs.set("premium",dsub.get("premium"));
					tempDs.set("userID",dsub.get("userID"));
					tempDs.set("dueDate",DueDate);
					tempDs.insert();	
					}
				}
			}
		}
		// nothing found in dsubmit: fall back to ulipdsubmit
		if(flag == 0)
			tempDs = searchUlipDsubmit(branchCode , dsubmit , tempDs);
		
		return tempDs;
	}
	/**
	 * Repeats the walk from search over ulipdsubmit and appends to the given tempDs. It uses the
	 * cheque handle opened in search, so it must run from there or after it.
	 */
	public TempMasicFile searchUlipDsubmit(String branchCode , String dsubmit , TempMasicFile tempDs) throws Exception{

		int countSb =0;
	
		ulipdsub = CFile.opens("ulipdsubmit@unitlink");
		ulipdsub.start(3);
		
		munitlink = CFile.opens("unitlink@unitlink");
		
		for(boolean foundA = ulipdsub.equalGreat(branchCode+dsubmit) ; foundA && branchCode.equals(ulipdsub.get("forBranch"))  ; foundA = ulipdsub.next())
		{
			if((M.cmps(ulipdsub.get("payDate"), dsubmit) > 0 ))
				break; 
			System.out.println(" ----- sb :" + ulipdsub.get("submitNo") + " " + (ulipdsub.get("paymentType").indexOf("4")>-1) );
			if((ulipdsub.get("paymentType").indexOf("2")>-1 ) ||
			   (ulipdsub.get("paymentType").indexOf("3")>-1 ) ||
			   (ulipdsub.get("paymentType").indexOf("4")>-1 ) ||
			   (ulipdsub.get("paymentType").indexOf("5")>-1 ) ||
			   (ulipdsub.get("paymentType").indexOf("6")>-1 ))			
			{
				countSb++;
				System.out.println("---------------------- >>> ulipdsub count :" + countSb);
				for(boolean foundC = cheque.equal(ulipdsub.get("submitBranch")+ulipdsub.get("paymentID")) ; foundC && (M.cmps(cheque.get("branch")+cheque.get("paymentID"), ulipdsub.get("submitBranch")+ulipdsub.get("paymentID"))==0) ; foundC = cheque.next()){
					if(!cheque.get("branch").equals(branchCode) && cheque.get("submitNo").equals(ulipdsub.get("submitNo"))){
						System.out.println("---------ZEN1 cheque(submitNo) = "+cheque.get("submitNo"));
						tempDs.set("forBranch",cheque.get("forBranch"));
						tempDs.set("branch",cheque.get("branch"));
						tempDs.set("sysDate", cheque.get("sysDate"));
						tempDs.set("bankCode", cheque.get("bankCode"));
						tempDs.set("branchName", cheque.get("branchName").trim());
						tempDs.set("accountNo", cheque.get("accountNo"));
						tempDs.set("chequeNo", cheque.get("chequeNo"));
						tempDs.set("amount", cheque.get("amount"));
						tempDs.set("chequeDate", cheque.get("chequeDate"));
						tempDs.set("submitSysDate", cheque.get("submitSysDate"));
						tempDs.set("payerFlag", cheque.get("payerFlag").trim());
						tempDs.set("payerFirstName", cheque.get("payerFirstName").trim());
						tempDs.set("citizenID", cheque.get("citizenID"));
						tempDs.set("submitNo", cheque.get("submitNo"));
						tempDs.set("paymentID", cheque.get("paymentID"));
						tempDs.set("forBranch", cheque.get("forBranch"));
						tempDs.set("policyNo",ulipdsub.get("tempPolicyNo"));
						tempDs.set("payPeriod",ulipdsub.get("payPeriod"));	
						String SUM = M.subnum(cheque.get("virtualAmount"),cheque.get("balance"));
						// Due dates here come from this class's getDueDate, which needs the
						// munitlink handle opened above.
						String DueDate = getDueDate(ulipdsub.get("tempPolicyNo"),ulipdsub.get("typeOfPolicy").trim(),ulipdsub.get("payPeriod")); 
						tempDs.set("premium",ulipdsub.get("premium"));
						tempDs.set("userID",ulipdsub.get("userID"));
						tempDs.set("dueDate",DueDate);
						tempDs.insert();	
					}
				}
			}
		}
		
		return tempDs;
	}	
	/**
	 * Returns an empty string unless the policy type starts with L and policyNo is found in
	 * unitlink. In that case the due date is computed from that record's mode and effective date
	 * and the pay period. An empty typeOfPolicy throws at charAt(0).
	 */
	public String getDueDate(String policyNo , String typeOfPolicy,String payPeriod) throws Exception
	{
		String m_duedate = "";
		char typepolicy = typeOfPolicy.charAt(0);
		boolean result = false;
		if(typepolicy == 'L')// only unit-linked policies are looked up in unitlink
			result = munitlink.equal(policyNo);
		if(result)
		{
			m_duedate = Insure.dueDate(munitlink.get("mode"),munitlink.get("effectiveDate"),payPeriod);
		}
		return m_duedate ;
	}	
	/**
	 * Passes the command-line arguments straight to makeReport, in the order it expects.
	 */
	public static void main (String arg[]) throws Exception{
		new RteTestSubmitSysDateForBranch().makeReport(arg);
		System.out.println(" *------------------------ *");
	}
}
