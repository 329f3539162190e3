/*
 * Builds a report of the cheques submitted at one branch on one request date, with one temp row
 * for each policy linked to each cheque. makeReport reads the branch and date from its arguments
 * and calls startSearch, which creates the shared temp file and fills it from the cheque file.
 * display then prints the rows. Last, the temp contents are copied to the named report file, a
 * status entry is recorded for the app server, and temp is closed. startSearch must run before
 * display or any other use of temp, because temp only exists once startSearch has created it.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchChequeWithPayInByFile implements 	InterfaceRpt{
	String 			branch 	= "";
	String 			dateRequest = "00000000";
 	TempMasicFile 	temp;
 	boolean remote = false;
 	
	public  SearchChequeWithPayInByFile() throws Exception{
		System.out.println(" ============= SearchChequeWithPayInByFile ============ ");
		System.out.println(" date is : " + DateInfo.formatDate(1,DateInfo.sysDate()));	
		System.out.println(" time is : " + DateInfo.sysTime(4)); 
	}
	
	/**
	 * Needs at least five arguments: index 1 is the app server, 2 the output file name, 3 the
	 * branch and 4 the request date.
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println("args === "+args.length);
		String xxx = args[0];
		
		String appesrv = args[1];
		System.out.println("appesrv = "+appesrv);
		
		String filename = args[2];
		System.out.println("filename = "+filename);		
		branch 		= args[3];
		dateRequest = args[4];
		startSearch();
		display();
		System.out.println("End startSearch process!  "+temp.fileSize());				
		RteRpt.recToTemp(temp,filename); 
		System.out.println("write temp --> complete");						
		RteRpt.insertReportStatus(appesrv,filename,1);
		System.out.println("write status report --> complete");					
		System.out.println(" ============= SearchChequeWithPayInByFile ============ "
							+"temp.fileSize() : "+temp.fileSize());			
        temp.close();				
	}

 	public void startSearch() throws Exception{	 		

		// Field names and widths pair by position, so both arrays must keep the same twelve
		// entries in the same order.
		String[] fd = {"bankCode","accountNo","chequeNo","branchName","amount",
					  "chequeDate","ownerDepositNo","policyNo","insuredName","paymentID","submitNo","ownerSalesID"};	
		int[]    sz = {   3,       16,        7 ,      30,       12,
				           8,             5,       8,       80,       12,	     12,  10   };
		temp = new TempMasicFile("rptbranch",fd,sz);
		
	    // Temp rows are keyed on bank code, account number and cheque number.
	    temp.keyField(true,false,new String[]{"bankCode","accountNo","chequeNo"});
	    temp.buildTemp();						
		System.out.println("can buildTemp !!!");
									
		boolean sc;
		Mrecord cbranch = CFile.opens("cheque@cbranch");
		cbranch.start(2); 
		
		// The key is the branch followed by the request date. For example, branch "001" plus an
		// eight-character date gives an eleven-character key that is matched against index 2 of
		// the cheque file.
		String key2 = ""+this.branch;
						   key2 += this.dateRequest; 
		System.out.println(" key2 = "+key2);
					       
		// equalGreat positions on the first record at or after key2. The loop then runs only while
		// that record's branch plus its trimmed submitSysDate equals key2 exactly, so the scan
		// ends at the first record from another branch or date.
		sc = cbranch.equalGreat(key2); 
		for (int a=0;sc && (key2.compareTo(cbranch.get("branch")+cbranch.get("submitSysDate").trim()))==0 ;a++){
			temp.set("bankCode"		,cbranch.get("bankCode"));
			temp.set("accountNo"		,cbranch.get("accountNo"));
			temp.set("chequeNo"		,cbranch.get("chequeNo"));
			temp.set("branchName"	,cbranch.get("branchName"));
			String amount ="0.00";
			temp.set("chequeDate"	,cbranch.get("chequeDate"));
			temp.set("paymentID"	, cbranch.get("paymentID")	.trim());
			temp.set("submitNo"		, cbranch.get("submitNo")	.trim());
			temp.set("amount"		, cbranch.get("amount").trim());			
			// Policies are looked up by the trimmed submitNo and the paymentID. Each element is a
			// String[] whose entries 0, 1, 2 and 4 fill policyNo, insuredName, ownerDepositNo and
			// ownerSalesID. If the vector is empty, no row is inserted for this cheque.
			Vector vPolicyDetail = RteChequeGet.getPolicyNo(
										(cbranch.get("submitNo")).trim()
							,			 cbranch.get("paymentID") );

			System.out.println(" vPolicyDetail.size() = "+vPolicyDetail.size());
			for(int index = 0; index < vPolicyDetail.size(); index++){
		    	// For the second and later policies the cheque columns are written again before
		    	// insert; submitNo and amount are not among them.
		    	if(index > 0){
		    		temp.set("bankCode"			,cbranch.get("bankCode"));
					temp.set("accountNo"		,cbranch.get("accountNo"));
					temp.set("chequeNo"			,cbranch.get("chequeNo"));
					temp.set("branchName"		,cbranch.get("branchName"));
					temp.set("chequeDate"		,cbranch.get("chequeDate"));
					temp.set("paymentID"		,cbranch.get("paymentID").trim());								
		    	}
				String[] policyDetail = (String[])vPolicyDetail.elementAt(index);
				System.out.println(" --------------- >>>>>> ownerSalesID 25520513 : "+policyDetail[4]);
				temp.set("policyNo"		,policyDetail[0]);
				temp.set("insuredName"	,policyDetail[1]);
				temp.set("ownerDepositNo",policyDetail[2]);
				temp.set("ownerSalesID",policyDetail[4]);
				temp.insert();	
			}	
			// A false next() means the end of the cheque file, which also ends the scan.
			if (!cbranch.next())break;
		}
	}
	
	/**
	 * Walks temp from first() until next() fails and prints each row, numbering rows from 0.
	 */
	public void display() throws Exception{
		System.out.println(" ========= DISPLAY RTERESULT =========== ");
		int cnt=0;
		boolean sc=temp.first();
		while (sc){
			System.out.println ((cnt++)+" submitNo : "+temp.get("submitNo")+" - "+temp.get("paymentID"));
			System.out.println (" bankCode : "+temp.get("bankCode"));
			System.out.println  (" account  : "+temp.get("accountNo"));
			System.out.println (" chequeNo : "+temp.get("chequeNo"));
			System.out.println (" chqeDate : "+temp.get("chequeDate"));
			System.out.println (" policyNo : "+temp.get("policyNo"));
			sc=temp.next();
		}		
	}
}
