/*
 * Scans the cheque records of cheque@cbranch with fixed filters, copies the matching rows into a
 * temporary keyed file, and prints them grouped by submitSysDate along with the policies each
 * submission covered. build creates the temp file's layout, and a query method fills it from
 * cheque and passes it to disPlay. disPlay walks the file and calls displaypayFor for each row to
 * list dsubmit policies. main repeats build's setup inline, then only fills the temp file and
 * prints each hit and the final size. Every method is static, and the only state passed between
 * them is the TempMasicFile that disPlay receives.
 */
package rte.bl.branch.cheque.special;

import rte.bl.branch.TempMasicFile;

import manit.Mframe;
import manit.Mrecord;

import rte.bl.branch.cheque.clearing.BlClearing;

import utility.cfile.CFile;

class t extends Mframe {
			
	/**
	 * args[0] is only printed, so starting without an argument throws
	 * ArrayIndexOutOfBoundsException before any file is opened.
	 */
	public static void main(String[] args) throws Exception {
		
		System.out.println(" ------------------ start query : "+args[0]);
		Mrecord cheque;
		// Names and widths pair by position: there are eleven of each, so bankCode gets 3 and
		// payerFirstName gets 50. Adding or moving a field means changing both arrays in step.
		String elementName[]= {
			 "submitSysDate","submitNo","paymentID","bankCode","accountNo","chequeNo","chequeDate"
			,"status","statusDate","branchName","payerFirstName"};
			
		int elementLength[]= {8,12,12,3,16,7,8,1,8,30,50};

		TempMasicFile tmp = new TempMasicFile("rptbranch",elementName,elementLength);
		// Two keys are declared: bankCode, accountNo, chequeNo and paymentID together, then
		// submitSysDate alone. Each setup in this class calls keyField before buildTemp.
		tmp.keyField(false,false,new String[] {"bankCode","accountNo","chequeNo","paymentID"});
		tmp.keyField(true,false,new String[] {"submitSysDate"});
		tmp.buildTemp();
		
		cheque = CFile.opens("cheque@cbranch");
		cheque.start(2);
		// The loop ends only when next returns false, so it reads from the equalGreat position to
		// the end of that order, and only the payer-name test filters rows.
		boolean isFind = cheque.equalGreat("00725510601");
		while(isFind) {
			// The trimmed name must compare at least the first literal and less than the second
			// under String.compareTo, a half-open range by UTF-16 code unit.
			if(cheque.get("payerFirstName").trim().compareTo("Ç")>= 0 &&
					cheque.get("payerFirstName").trim().compareTo("Ë")<0) {
				System.out.println(" payer : "+cheque.get("payerFirstName")+" bank "+cheque.get("bankCode")
				+cheque.get("accountNo")+cheque.get("chequeNo"));
				tmp.set("submitSysDate",cheque.get("submitSysDate"));
				tmp.set("submitNo",cheque.get("submitNo"));
				tmp.set("paymentID",cheque.get("paymentID"));
				tmp.set("bankCode",cheque.get("bankCode"));
				tmp.set("accountNo",cheque.get("accountNo"));
				tmp.set("chequeNo",cheque.get("chequeNo"));
				tmp.set("chequeDate",cheque.get("chequeDate"));
				tmp.set("status",cheque.get("status"));
				tmp.set("statusDate",cheque.get("statusDate"));
				// Only branchName and payerFirstName are trimmed; the other fields are stored
				// exactly as get returns them.
				tmp.set("branchName",cheque.get("branchName").trim());
				tmp.set("payerFirstName",cheque.get("payerFirstName").trim());
				// All eleven fields are set before every insert, so no value carries over from the
				// previous row.
				tmp.insert();
		 }		
		 isFind = cheque.next();
		}		
		System.out.println("  == End query == tmp.fileSize() =  "+tmp.fileSize());
	}
	
	
	
	/**
	 * Returns a new temp file with the same eleven fields and two keys as main. Each query calls
	 * it once, so each run fills its own file.
	 */
	public static TempMasicFile build() throws Exception {
		String elementName[]= {
			 "submitSysDate","submitNo","paymentID","bankCode","accountNo","chequeNo","chequeDate"
			,"status","statusDate","branchName","payerFirstName"};
			
		int elementLength[]= {8,12,12,3,16,7,8,1,8,30,50};

		TempMasicFile tmp = new TempMasicFile("rptbranch",elementName,elementLength);
		tmp.keyField(false,false,new String[] {"bankCode","accountNo","chequeNo","paymentID"});
		tmp.keyField(true,false,new String[] {"submitSysDate"});
		tmp.buildTemp();
		return tmp;
	}

	/**
	 * Walks the temp file under key 1 from first to last. It prints a submitSysDate header
	 * whenever the value changes, then the cheque details, then the policies found for its
	 * submitNo. Because lastSubmitDate starts empty, the first row always gets a header.
	 */
	public static void disPlay(TempMasicFile tmp) throws Exception {
	   String lastSubmitDate = "";
	   tmp.start(1);
	   boolean isFind = tmp.first();  
	   while(isFind) {  
	   	 // Headers only merge consecutive rows: dates A, A, B in walk order print two headers, but
	   	 // A, B, A would print three.
	   	 if(lastSubmitDate.compareTo(tmp.get("submitSysDate")) != 0) {
			 System.out.println();System.out.println();
	   		System.out.println(" submitSysDate : "+tmp.get("submitSysDate"));
	   		lastSubmitDate = tmp.get("submitSysDate");
	   	 }
		 System.out.println(" Bank Detail : "+tmp.get("bankCode")+" "+tmp.get("accountNo")+" "+tmp.get("chequeNo")+" "+tmp.get("status"));
		 System.out.println(" payerName   : "+tmp.get("payerFirstName").trim());
		 System.out.println(" pay For     : ");
		 // paymentID is passed along, but displaypayFor matches on submitNo only.
		 displaypayFor(tmp.get("submitNo"),tmp.get("paymentID"));
		 System.out.println();
		 
	     isFind = tmp.next();
	   }
	}	


	/**
	 * Prints every policy number found in dsubmit for one submitNo, each with the insured name
	 * from BlClearing.getInsuredName.
	 */
	public static void displaypayFor(String submitNo,String paymentId) throws Exception {
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		boolean isFind = dsubmit.equalGreat(submitNo);
		// For example, submitNo "00725510601" reopens "dsubmit25@cbranch"; submitNo needs at least
		// five characters. The second file is also tried when equalGreat finds nothing at all.
		if(!isFind || (submitNo.compareTo(dsubmit.get("submitNo")) != 0))  {
			// not found in cbranch, search the archive file of that year
			dsubmit = CFile.opens("dsubmit"+submitNo.substring(3,5)+"@cbranch");
			isFind = dsubmit.equalGreat(submitNo);
		}
		
		String lastPolicyNo = "";
		// The run stops at the first row with another submitNo, so matches are only read while
		// they stay together in the file's current order.
		while (isFind && submitNo.compareTo(dsubmit.get("submitNo")) == 0) {
			// A line is printed only when tempPolicyNo changes from the previous row: P, P, Q
			// prints P and Q, while P, Q, P prints P twice.
			if(lastPolicyNo.compareTo(dsubmit.get("tempPolicyNo")) != 0) {
				// The policy number is trimmed for the lookup but printed and remembered
				// untrimmed, so the change test compares raw field values.
				String  insuredName = BlClearing.getInsuredName(dsubmit.get("tempPolicyNo").trim(),dsubmit.get("typeOfPolicy"));
				System.out.println(" policyNo. "+dsubmit.get("tempPolicyNo")+" - "+insuredName); 
				lastPolicyNo = dsubmit.get("tempPolicyNo");
			}
			
			isFind = dsubmit.next();  			 
		}  // While
	}
	

	
	/**
	 * Keeps cheques with bankCode "004", one of two fixed accountNo values, submitSysDate at or
	 * after sysDateFrom, and a trimmed payer name at or after payerNameFrom. It then prints them
	 * through disPlay.
	 */
	public static void queryFirst() throws Exception {
		 String sysDateFrom = "25510601", payerNameFrom = "ÇÔÊÔ";
		 String bankCode ="004",accountNo1 = "0000004811000332",accountNo2 ="4811000332000000";
		 
		// 1.  bank code
		// 2.  Account Number
		// 3.  System date >= sysDateFrom
		// 4.  payerFirstName >= payerNameFrom

		TempMasicFile tmp  =build();
		System.out.println(" inner queryFirst() build tmp ");
		Mrecord cheque = CFile.opens("cheque@cbranch");
		// The loop reads from where equalGreat places cheque and stops at the first record with
		// another bankCode, so records after that point are never tested.
		boolean isFind = cheque.equalGreat(bankCode);  
		while(isFind && bankCode.compareTo(cheque.get("bankCode")) == 0)	{ // while same bank code
			   // The dates are compared as text, which matches numeric order for equal-length
			   // digit strings: "25510531" < "25510601".
			   if(cheque.get("submitSysDate").compareTo(sysDateFrom) >= 0) {
				   // accountNo is compared untrimmed against two 16-character values, the field's
				   // full width, so only exact matches pass.
				   if(cheque.get("accountNo").compareTo(accountNo1) == 0  || cheque.get("accountNo").compareTo(accountNo2) == 0) {
						if(cheque.get("payerFirstName").trim().compareTo(payerNameFrom) >= 0 ) {
							tmp.set("submitSysDate",cheque.get("submitSysDate"));
							tmp.set("submitNo",cheque.get("submitNo"));
							tmp.set("paymentID",cheque.get("paymentID"));
							tmp.set("bankCode",cheque.get("bankCode"));
							tmp.set("accountNo",cheque.get("accountNo"));
							tmp.set("chequeNo",cheque.get("chequeNo"));
							tmp.set("chequeDate",cheque.get("chequeDate"));
							tmp.set("status",cheque.get("status"));
							tmp.set("statusDate",cheque.get("statusDate"));
							tmp.set("branchName",cheque.get("branchName").trim());
							tmp.set("payerFirstName",cheque.get("payerFirstName").trim());
							tmp.insert();
						} // condition payerName
					}   // condition Account							
				} //System.Date 						
		 isFind = cheque.next();
		}			

		System.out.println(" TMP FIRST SIZE = "+tmp.fileSize());
		// Skips disPlay when no cheque matched.
		if(tmp.fileSize() > 0) {
		   disPlay(tmp);
		}
				   	   						   
	}	
	
	
	/**
	 * Reads from searchKey under start(2) to the end of that order. It keeps rows whose trimmed
	 * payer name falls in a half-open range from payerNameFrom, with no bank, account or date
	 * filter.
	 */
	public static void querySecond() throws Exception {
		 String	searchKey = "00725510601", payerNameFrom = "ÇÔÊÔ";
		 
		TempMasicFile tmp  =build();
		System.out.println(" inner queryFirst() build tmp ");
		Mrecord cheque = CFile.opens("cheque@cbranch");
		cheque.start(2);
		boolean isFind = cheque.equalGreat(searchKey);
		while(isFind) {
			if(cheque.get("payerFirstName").trim().compareTo(payerNameFrom) >= 0 &&
					   cheque.get("payerFirstName").trim().compareTo("Ë") < 0) {
					    tmp.set("submitSysDate",cheque.get("submitSysDate"));
						tmp.set("submitNo",cheque.get("submitNo"));
						tmp.set("paymentID",cheque.get("paymentID"));
						tmp.set("bankCode",cheque.get("bankCode"));
						tmp.set("accountNo",cheque.get("accountNo"));
						tmp.set("chequeNo",cheque.get("chequeNo"));
						tmp.set("chequeDate",cheque.get("chequeDate"));
						tmp.set("status",cheque.get("status"));	
						tmp.set("statusDate",cheque.get("statusDate"));
						tmp.set("branchName",cheque.get("branchName").trim());
						tmp.set("payerFirstName",cheque.get("payerFirstName").trim());
						tmp.insert();
			}
		 isFind = cheque.next();				
      }		

	  System.out.println(" TMP FIRST SIZE = "+tmp.fileSize());
	  if(tmp.fileSize() > 0) {
		  disPlay(tmp);
	  }		 
	} 
	
	
	
	/**
	 * Same filters and flow as queryFirst, but with bankCode "014", which picks the run of cheque
	 * records the loop reads.
	 */
	public static void queryThired() throws Exception {
		 String sysDateFrom = "25510601", payerNameFrom = "ÇÔÊÔ";
		 String bankCode ="014",accountNo1 = "0000004811000332",accountNo2 ="4811000332000000";
		 
		// 1.  bank code
		// 2.  Account Number
		// 3.  System date >= sysDateFrom
		// 4.  payerFirstName >= payerNameFrom

		TempMasicFile tmp  =build();
		System.out.println(" inner condition 3 build tmp ");
		Mrecord cheque = CFile.opens("cheque@cbranch");
		boolean isFind = cheque.equalGreat(bankCode);  
		while(isFind && bankCode.compareTo(cheque.get("bankCode")) == 0)	{ // while same bank code
			   if(cheque.get("submitSysDate").compareTo(sysDateFrom) >= 0) {
				   if(cheque.get("accountNo").compareTo(accountNo1) == 0  || cheque.get("accountNo").compareTo(accountNo2) == 0) {
						if(cheque.get("payerFirstName").trim().compareTo(payerNameFrom) >= 0 ) {
							tmp.set("submitSysDate",cheque.get("submitSysDate"));
							tmp.set("submitNo",cheque.get("submitNo"));
							tmp.set("paymentID",cheque.get("paymentID"));
							tmp.set("bankCode",cheque.get("bankCode"));
							tmp.set("accountNo",cheque.get("accountNo"));
							tmp.set("chequeNo",cheque.get("chequeNo"));
							tmp.set("chequeDate",cheque.get("chequeDate"));
							tmp.set("status",cheque.get("status"));
							tmp.set("statusDate",cheque.get("statusDate"));
							tmp.set("branchName",cheque.get("branchName").trim());
							tmp.set("payerFirstName",cheque.get("payerFirstName").trim());
							tmp.insert();
						} // condition payerName
					}   // condition Account							
				} //System.Date 						
		 isFind = cheque.next();
		}			

		System.out.println(" TMP FIRST SIZE = "+tmp.fileSize());
		if(tmp.fileSize() > 0) {
		   disPlay(tmp);
		}
				   	   						   
	}	
	
	
	
	
}
