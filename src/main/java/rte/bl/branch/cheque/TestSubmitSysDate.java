/*
 * Builds a cheque report for one branch and one submit date. makeReport takes the branch code,
 * date and output file name from its arguments, calls search to fill a keyed temporary file,
 * writes that file out through RteRpt, then records the report status. search walks the cheque
 * file from the key branch+date and adds rows to the temp file for each matching cheque. It adds
 * one loan-service row for "LT" or "LE" payments, and otherwise one row per dsubmit record that
 * shares the cheque's submitNo. display only prints a temp file that search has already filled.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.service.LoanUtility;
import utility.support.DateInfo;

public class TestSubmitSysDate implements InterfaceRpt {

	/**
	 * Both are opened inside search, so they are null until search has run once.
	 */
	Mrecord               cheque,dsub;
	String                submitDate="",dsubmit="",branchCode="";
	boolean               remote=false;
	
	/**
	 * Only logs the current date and time; no file is opened here.
	 */
	public TestSubmitSysDate() throws Exception{
		System.out.println("  -------------- TestSubmitSysDate -------------- ");
		System.out.println("  TestSubmitSysDate : "+DateInfo.formatDate(1,DateInfo.sysDate()));
		System.out.println(" it's time : "+DateInfo.sysTime(4));
	}
	
	/**
	 * Expects at least five arguments, read by position: index 1 is the service name, 2 the output
	 * file name, 3 the branch code and 4 the submit date; fewer arguments throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === "+args.length);
		String server = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = "+appesrv);
		String filename = args[2];
		System.out.println("filename = "+filename);
		branchCode = args[3];
		System.out.println(" ----------------------- > 1 "+branchCode);
		submitDate = args[4];
		System.out.println(" ----------------------- > 2 "+submitDate);
		TempMasicFile tmp = search(branchCode,submitDate);
		System.out.println(" ----------------------- > 3 After search()");
		System.out.println("End startSearch process!  "+tmp.fileSize());
		// call recToTemp
		RteRpt.recToTemp(tmp,filename);
		System.out.println(" ----------------------- > 4");
		System.out.println("write temp --> complete");
		// call insertReportStatus 
	 	RteRpt.insertReportStatus(appesrv,filename,1);
		System.out.println(" ----------------------- > 5");
		System.out.println("write status report --> complete");

		System.out.println(" ========== TestSubmitSysDate() ========== "+tmp.fileSize());
	}

	public TempMasicFile buildTempMasicFile() throws Exception {
		// Names and lengths pair by position, 19 of each, e.g. bankCode is 3 wide and
		// payerFirstName 50; adding a field means adding its length at the same index.
		String[]    tmpfield    =	{"sysDate",	"bankCode", "branchName", "accountNo","chequeNo",
		                        	 "submitSysDate","amount", "payerFirstName",
		                        	 "policyNo","premium","chequeDate","submitNo","userID",
		                             "payerFlag","citizenID", "payPeriod", "paymentID"  ,"forBranch","dueDate"  };
		int[]       tmplength   = { 8,3,30,16,
		                        	7,8,12,50,
		                        	8,12,8,12,7,
		                        	1,13,6,12,3,8};
		TempMasicFile tmpFile   = new TempMasicFile("rptbranch",tmpfield,tmplength);
		// Defines two keys, the composite bankCode+accountNo+chequeNo+submitNo and submitNo on its
		// own, before buildTemp creates the file.
		tmpFile.keyField(true,true,new String[] {"bankCode","accountNo","chequeNo","submitNo"});
		tmpFile.keyField(true,true,new String[] {"submitNo"});
		tmpFile.buildTemp();
		return tmpFile;
	}

	public TempMasicFile search(String branch, String sysDate) throws Exception {
		TempMasicFile tmpDs = buildTempMasicFile();
		System.out.println(" ..build tmpDs success !!! ");

  		cheque = CFile.opens("cheque@cbranch");
	 	dsub   = CFile.opens("dsubmit@cbranch");
  
		String dsubKey,chequeKey,virtualNo,
		dueDate="",loan[]=null,loanservice="LN";
  		Vector       vP;

		cheque.start(2);
		System.out.println(" ----- ...innerSearch branchCode : "+branch);
		System.out.println(" ----- ...innerSearch sysDate    : "+sysDate);
		 
		// The lookup value is the branch code with the date appended, e.g. branch "001" gives
		// "001" followed by the date string.
		chequeKey = branch + sysDate;
		System.out.println(" ----- ...innerSearch cheque key2       : "+chequeKey);
		boolean found = cheque.equal(chequeKey);
		// Stops at the first record whose branch or submitSysDate differs, so it relies on the key
		// keeping a branch's records for one date together.
		while (found && branch.compareTo(cheque.get("branch"))==0 && sysDate.compareTo(cheque.get("submitSysDate"))==0) {	 	

			// indexOf returns -1 when there is no "C" and 0 when "C" is the first character, so
			// the block runs for IDs with no "C" or a leading "C", and skips IDs with a "C" only
			// later on.
			if (cheque.get("paymentID").indexOf("C")<=0) {
				//C  = chque
				//Ll = loan
				System.out.println("----------------------------------------------------"+"A1 "+"cheque(submitNo) = "+cheque.get("submitNo"));
				virtualNo = cheque.get("submitNo");
				vP = new Vector();

				// Takes the first two characters; a paymentID shorter than two characters throws
				// StringIndexOutOfBoundsException.
				loanservice = cheque.get("paymentID").substring(0,2);
					
				if (cheque.get("paymentID").substring(0,2).compareTo("LT") ==0 ||
				  cheque.get("paymentID").substring(0,2).compareTo("LE") ==0 ) {
				  	
					tmpDs.set("sysDate",cheque.get("sysDate"));
					tmpDs.set("bankCode",cheque.get("bankCode"));
					tmpDs.set("branchName",cheque.get("branchName").trim());
					tmpDs.set("accountNo",cheque.get("accountNo"));
					tmpDs.set("chequeNo",cheque.get("chequeNo"));
					tmpDs.set("amount",cheque.get("amount"));
					tmpDs.set("chequeDate",cheque.get("chequeDate"));
					tmpDs.set("submitSysDate",cheque.get("submitSysDate"));
					tmpDs.set("payerFlag",cheque.get("payerFlag").trim());
					tmpDs.set("payerFirstName",cheque.get("payerFirstName").trim());
					tmpDs.set("citizenID",cheque.get("citizenID"));
					tmpDs.set("submitNo",cheque.get("submitNo"));
					tmpDs.set("paymentID",cheque.get("paymentID"));
					tmpDs.set("forBranch",cheque.get("forBranch"));
					// Drops the first two characters of the trimmed submitNo, e.g. "LT1234567"
					// becomes "1234567".
					tmpDs.set("policyNo",cheque.get("submitNo").trim().substring(2));
					tmpDs.set("payPeriod","");
					
					String premium = M.subnum(cheque.get("virtualAmount"), cheque.get("balance"));
					System.out.println(" BEFore Call... loan ");
					loan = getLoanService(cheque.get("submitNo").trim(),cheque.get("submitSysDate"),loanservice);
					System.out.println(" ------------------- >>>>>>AAAAAAAAAAAAAAAAAACall getLoad dueDate :"+loan[1]);
					tmpDs.set("premium",premium); 
					tmpDs.set("userID",loan[0]);
					//get due date 
					tmpDs.set("dueDate",loan[1]); 
					// Writes one row for the whole cheque; vP stays empty on this path, so the
					// loop below adds nothing more.
					tmpDs.insert();
				}
				else {
					dsubKey = virtualNo;
					// Positions dsub at the first record whose key is not below submitNo; the loop
					// then keeps only exact submitNo matches.
					boolean f = dsub.equalGreat(dsubKey);
					while(f && dsubKey.compareTo(dsub.get("submitNo"))==0) {
						String row[] = new String[5];
						row[0] = dsub.get("tempPolicyNo");
						row[1] = dsub.get("payPeriod");
						row[2] = dsub.get("premium");
						row[3] = dsub.get("userID");
						// A due date is looked up only for a numeric temporary policy number; any
						// other value leaves dueDate blank for that row.
						if (M.numeric(dsub.get("tempPolicyNo")))	{
							dueDate = RteChequeGet.getDueDate(dsub.get("tempPolicyNo"),dsub.get("typeOfPolicy").trim(),dsub.get("payPeriod"));
						}
						else
							dueDate = "";
						
						row[4] = dueDate;
						vP.add(row);
			
						f = dsub.next();
					}
				}
	
				System.out.println(" ---- >>> vP.size() : "+vP.size());
				// Each dsubmit row becomes one temp row: the cheque fields repeat, and policy,
				// period, premium, user and due date come from the row.
				for (int i=0;i<vP.size();i++) {
					String row[] = (String[])vP.elementAt(i);
					tmpDs.set("sysDate",cheque.get("sysDate"));
					tmpDs.set("bankCode",cheque.get("bankCode"));
					tmpDs.set("branchName",cheque.get("branchName").trim());
					tmpDs.set("accountNo",cheque.get("accountNo"));
					tmpDs.set("chequeNo",cheque.get("chequeNo"));
					tmpDs.set("amount",cheque.get("amount"));
					tmpDs.set("chequeDate",cheque.get("chequeDate"));
					tmpDs.set("submitSysDate",cheque.get("submitSysDate"));
					tmpDs.set("payerFlag",cheque.get("payerFlag").trim());
					tmpDs.set("payerFirstName",cheque.get("payerFirstName").trim());
					tmpDs.set("citizenID",cheque.get("citizenID"));
					tmpDs.set("submitNo",cheque.get("submitNo"));
					tmpDs.set("paymentID",cheque.get("paymentID"));
					tmpDs.set("forBranch",cheque.get("forBranch"));
					tmpDs.set("policyNo",row[0]);
					tmpDs.set("payPeriod",row[1]);
					tmpDs.set("premium",row[2]);
					tmpDs.set("userID",row[3]);
					tmpDs.set("dueDate",row[4]); 

					tmpDs.insert();
				}
			}
			//get next
			found = cheque.next();
		}
		return tmpDs;
	}
	public String[] getLoanService(String polno,String sysDate,String loanService) throws Exception {
		System.out.println(" ...inner policyNo      : "+polno);
		System.out.println(" ...inner submitSysDate : "+sysDate);
		System.out.println(" ...inner submitSysDate : "+loanService);
		
		// The array is returned as received, and search reads its first two entries without a
		// check.
		String[] loan = LoanUtility.getLoanForBranch(polno,sysDate,loanService);
			// loan[0] = user id ;
			// loan[1] = due date ;
		return loan;
	}
	public void display(TempMasicFile tmpDs) throws Exception {
	
		
		// Walks the temp file from its first record to its last and prints two lines per row.
		boolean found = tmpDs.first();
		while (found) {
			System.out.println(" cheque submitSysDate : "+tmpDs.get("submitSysDate")+" forbranch : "+tmpDs.get("forBranch")+tmpDs.get("paymentID"));
			System.out.println(tmpDs.get("bankCode")+" "+tmpDs.get("accountNo")+" "
						+tmpDs.get("chequeNo")+" ---- "+tmpDs.get("policyNo")+" - "+tmpDs.get("payPeriod")+" permium = "+tmpDs.get("premium")+" userID : "+tmpDs.get("userID"));
			System.out.println();
			found = tmpDs.next();
		}				
	}

}
