/*
 * Lists credit-card payments for one branch whose card form is "O", whose card name is VISA,
 * MASTER or VISATL, and whose approval date lies within an inclusive range. The constructor opens
 * the credit file. makeReport creates the temp file with buildTemp and fills it through
 * searchOrderForm. It then copies temp to the report file and records a status entry, closing temp
 * in a finally block. buildTemp must run before searchOrderForm, because the search writes into
 * the temp it creates.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;


public class SearchCreditAttachDocByFile implements InterfaceRpt{
	Mrecord 	credit;
	TempMasicFile 	temp;
 	boolean		remote = false;

	public  SearchCreditAttachDocByFile() throws Exception{
		System.out.println(" === SearchCreditAttachDocByFile "
			+" Today is : "+DateInfo.formatDate(1,DateInfo.sysDate()));
		System.out.println(" it's time : "+DateInfo.sysTime(4));
		credit = CFile.opens("credit@cbranch");	
	}

	/**
	 * Arguments: index 1 is the app server, 2 the output file name, 3 the branch, and 4 and 5 the
	 * lower and upper approval dates.
	 */
	public void makeReport(String[] arg) throws Exception{
		System.out.println("args === "+arg.length);
		String xxx = arg[0];
		
		String appesrv = arg[1];
		System.out.println("appesrv = "+appesrv);
		
		String filename = arg[2];
		System.out.println("filename = "+filename);	
				
			System.out.println(" ----------------------- > 1");
			// This call sits before the try, so temp already exists when the finally block closes
			// it.
			buildTemp();	
			try {
			System.out.println(" ----------------------- > 2 Before SearchOrderForm !!! ");
			searchOrderForm(arg[3],arg[4],arg[5]);	
			System.out.println(" ----------------------- > 3");			
			System.out.println("End startSearch process!  "+temp.fileSize());				
 			RteRpt.recToTemp(temp,filename); 
			System.out.println(" ----------------------- > 4");
			System.out.println  ("write temp --> complete");						
			RteRpt.insertReportStatus(appesrv,filename,1);
			System.out.println(" ----------------------- > 5");
			System.out.println("write status report --> complete");
			System.out.println(" ==========  SearchCreditAttachDocByFile ========== "+temp.fileSize());				
			} finally {
			temp.close();				
			}
	}

 	/**
 	 * Creates a ten-column temp keyed on creditNo, paymentID and approvedNo; the names and widths
 	 * pair by position.
 	 */
 	public void buildTemp() throws Exception{	 		
		System.out.println(" ...begin Temp Sucesss !!!!  ");
		String[] fd = {"approveDate","creditNo","amount",
					   "feeAmount","vatAmount",
					   "remark","approvedNo","paymentID","ownerName","submitBranch"
						};			
			 
	    int[]    sz = {8,20,12,
			   		   12,12,
			           3,6,12,50,3  };
				    
		temp = new TempMasicFile("rptbranch",fd,sz);			
	    temp.keyField(true,false,new String[]{"creditNo","paymentID","approvedNo"});
	    temp.buildTemp();	   
		System.out.println (" canbuild Temp success ");																															 
	}

	/**
	 * key1 is the branch. equalGreat positions on the first record at or after key1, and the loop
	 * runs while the untrimmed branch field equals key1. Card form, date and card name are checked
	 * record by record inside the loop, so every record of the branch is read.
	 */
	public void searchOrderForm(String key1,String key2,String key3) throws Exception {	
		System.out.println (" innnnner searchOrderForm ");
		
		boolean sc=true ;
 
				System.out.println(" ------------------search----- > 0"+key1);
				sc = credit.equalGreat(key1); 
				for (int a=9999;sc && key1.compareTo(credit.get("branch"))==0;a++){	
						System.out.println(" ------------------search --- > 1"+key1);
						System.out.println(" ------------------branch --- >"+credit.get("branch"));
						System.out.println(" ------------------cardForm-- >"+credit.get("cardForm"));
						System.out.println(" ------------------approve -- >"+credit.get("approveDate"));		
		
		 		String cardform = credit.get("cardForm");
															
						String approves = (credit.get("approveDate"));									
											// Approval dates are compared as strings, so both
											// bounds are inclusive and must share approveDate's
											// fixed-width format. cardName, trimmed, must be VISA, MASTER
											// or VISATL exactly.
											if (cardform.compareTo("O")==0
											&& (approves.compareTo(key2)>=0) 
											&& (approves.compareTo(key3)<=0)		
											&& (credit.get("cardName").trim().compareTo("VISA")==0
											|| credit.get("cardName").trim().compareTo("MASTER")==0
											|| credit.get("cardName").trim().compareTo("VISATL")==0))
											
															{
											    System.out.println(" ----------before insert------------- >1");
												temp.set("approveDate"	,credit.get("approveDate"));
												System.out.println(" ----------before insert------------- >2");
												temp.set("creditNo"		,credit.get("creditNo"));
												System.out.println(" ----------before insert------------- >3");
												temp.set("amount"		,credit.get("amount"));
												System.out.println(" ----------before insert------------- >4");											
												temp.set("feeAmount"	,credit.get("feeAmount"));
												System.out.println(" ----------before insert------------- >5");
												temp.set("vatAmount"	,credit.get("vatAmount"));
												System.out.println(" ----------before insert------------- >6");
												// The remark column receives cardForm, which is
												// always "O" for inserted rows because of the filter
												// above.
												temp.set("remark"		,credit.get("cardForm"));
												System.out.println(" ----------before insert------------- >7" + credit.get("paymentID"));
												temp.set("approvedNo"	,credit.get("approvedNo"));
												temp.set("paymentID"	,credit.get("paymentID"));
												// Only submitBranch and ownerName are trimmed; the
												// other columns are copied as read.
												temp.set("submitBranch",credit.get("submitBranch").trim());
												temp.set("ownerName",credit.get("ownerName").trim());
 												temp.insert();	
											}
						// The loop also ends when next() fails at the end of the file.
						sc = credit.next();
				}
		}
																																													 	
}
