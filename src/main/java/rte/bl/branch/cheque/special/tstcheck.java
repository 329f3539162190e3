/*
 * Picks one of three fixed cheque searches from the first program argument, writes each cheque
 * record that passes into a fresh temporary keyed file, and prints that file grouped by
 * submitSysDate. build defines the temp layout, and each query scans cheque@cbranch, filling it
 * with set calls followed by insert. disPlay runs only on a non-empty result. For each row it
 * prints the cheque details and then calls displaypayFor, which lists every distinct policy number
 * and insured name of that submission from a dsubmit file.
 */
package rte.bl.branch.cheque.special;

import rte.bl.branch.TempMasicFile;

import manit.Mframe;
import manit.Mrecord;

import rte.bl.branch.cheque.clearing.BlClearing;

import utility.cfile.CFile;

class tstcheck extends Mframe {

	/**
	 * argv[0] must exist or the program throws at once. Since one string can equal only one of
	 * "1", "2" or "3", at most one query runs; any other value prints just the start and end
	 * lines.
	 */
	public static void main(String[] argv) throws Exception {
		tstcheck tc = new tstcheck() ;
		System.out.println(" start query : "+argv[0]);
		if(argv[0].compareTo("1")==0)		tc.queryFirst() ;
		else if(argv[0].compareTo("2")==0)	tc.querySecond() ;
		if(argv[0].compareTo("3")==0)			tc.queryThired() ;
		System.out.println("  == End query == ");
	}

	public static TempMasicFile build() throws Exception {
		String[] field = {
			"submitSysDate","submitNo","paymentID", "bankCode","accountNo","chequeNo","chequeDate",
			"status","statusDate", "branchName","payerFirstName" }  ;
		// Widths line up by position with field, so submitNo and paymentID get 12 characters and
		// status 1; adding a field means adding a width at the same index.
		int[] fsize = {8,12,12, 3,16,7,8, 1,8, 30,50} ;
		TempMasicFile m = new TempMasicFile("rptbranch",field,fsize) ;

		// Bank order
		m.keyField(false,false,new String[] {"bankCode","accountNo","chequeNo","paymentID"} ) ;
		// A second key on submitSysDate alone; buildTemp must come after all keyField calls.
		m.keyField(true,false,new String[] {"submitSysDate"} ) ;

		m.buildTemp() ;
		return m ;
	}

	public static void disPlay(TempMasicFile m) throws Exception {
		boolean dx ;
		String date="";
		// Switches to key index 1 before reading. The first header prints because date starts
		// empty, and a new header prints only when submitSysDate differs from the previous row, so
		// the grouping follows that key order.
		m.start(1) ;
		dx = m.first() ;
		while(dx) {
			if(date.compareTo(m.get("submitSysDate"))!=0) {
				System.out.println();
				System.out.println();
				System.out.println(" submitSysDate : "+m.get("submitSysDate")) ;
				date=m.get("submitSysDate");
			}
			System.out.println(" Bank Detail : " 
			 +  m.get("bankCode") + " "
			 +  m.get("accountNo") + " "
			 +  m.get("chequeNo") + " "
			 +  m.get("status") 
			) ;
			System.out.println(" payerName   : " + m.get("payerFirstName").trim() ) ;
			System.out.println(" pay For     : " ) ;
			displaypayFor(m.get("submitNo"),m.get("paymentID")) ;
			System.out.println() ;

			dx = m.next() ;
		}
		return  ;
	}

	public static void displaypayFor(String sNo,String pID) throws Exception{
		String pno="" ;
		Mrecord dsub = CFile.opens("dsubmit@cbranch") ;
		// Tries the main dsubmit file first; a result counts as found only when the record reached
		// has submitNo equal to sNo.
		boolean dx = dsub.equalGreat(sNo) ;
		// not in the main file: look in the dsubmit file named by part of the submit number
		if(!dx || sNo.compareTo(dsub.get("submitNo"))!=0) {
			// Takes characters 3 and 4 of sNo as the file suffix, so sNo shorter than five
			// characters throws; "000120000001" gives dsubmit12@cbranch.
			dsub = CFile.opens("dsubmit" + sNo.substring(3,5) + "@cbranch") ;
			dx = dsub.equalGreat(sNo) ;
		} 

		while( dx && sNo.compareTo(dsub.get("submitNo"))==0 
		) {
			// A policy line prints only when tempPolicyNo differs from the one just printed, which
			// collapses runs of the same policy.
			if(pno.compareTo(dsub.get("tempPolicyNo")) != 0 ) {
				String name = BlClearing.getInsuredName( dsub.get("tempPolicyNo").trim(),dsub.get("typeOfPolicy")) ;
				System.out.println(" policyNo. " + dsub.get("tempPolicyNo")  + " - " +  name ) ;
				pno=dsub.get("tempPolicyNo") ;
			}
			dx = dsub.next() ;
		}
		return ;
	}

	public static void queryFirst() throws Exception	{
		String dx="25510601",dn="\u00c7\u00d4\u00ca\u00d4" ;
		String chb="004" ;
		String acn1="0000004811000332",acn2="4811000332000000" ;
		String pfn ;
		TempMasicFile mt ;
		mt = build() ;
		System.out.println(" inner queryFirst() build tmp ");
		Mrecord chqf = CFile.opens("cheque@cbranch") ;
		// Reading begins at the first key at or above "004" and ends at the first record with a
		// different bankCode or at end of file.
		boolean dq=chqf.equalGreat(chb) ;
		while ( dq 			&& 
		        chb.compareTo(chqf.get("bankCode")) == 0
		      ) 
		{
			System.out.println(" chqf.get(submitSysDate) = " 
			 + chqf.get("submitSysDate") );
			System.out.println(" con : " + (chqf.get("submitSysDate").compareTo(dx)<0 ) );
			// A string comparison: any submitSysDate that sorts at or after dx passes, for example
			// "25510601" or "25510602".
			if(chqf.get("submitSysDate").compareTo(dx)>=0 ) {
				System.out.println(" chqf.get(accountNo) = "
				 + chqf.get("accountNo") );
			// Exact match against either account value, with no trimming of the stored field.
			if(chqf.get("accountNo").compareTo(acn1)==0 	|| 
			   chqf.get("accountNo").compareTo(acn2)==0 	)
			{
				pfn=chqf.get("payerFirstName").trim() ;
			System.out.println(" payerFirstName = " + chqf.get("payerFirstName").trim() ) ;
				// Keeps names sorting at or after dn by code unit; there is no upper limit in this
				// query.
				if(pfn.compareTo(dn)>=0){
					mt.set("submitSysDate",chqf.get("submitSysDate")) ;
					mt.set("submitNo",chqf.get("submitNo")) ;
					mt.set("paymentID",chqf.get("paymentID")) ;
					mt.set("bankCode",chqf.get("bankCode")) ;
					mt.set("accountNo",chqf.get("accountNo")) ;
					mt.set("chequeNo",chqf.get("chequeNo")) ;
					mt.set("chequeDate",chqf.get("chequeDate")) ;
					mt.set("status",chqf.get("status")) ;
					mt.set("statusDate",chqf.get("statusDate")) ;
					mt.set("branchName",chqf.get("branchName").trim() );
					mt.set("payerFirstName",chqf.get("payerFirstName").trim() );
					mt.insert() ;	
				}
			}
			}
				dq = chqf.next() ;	
			}	
		System.out.println(" TMP FIRST SIZE = " + mt.fileSize() );	
		// An empty temp file prints only its size and nothing else.
		if( mt.fileSize() > 0L ) disPlay(mt) ;
		return ;
	} // end queryFirst

		public static void querySecond() throws Exception	{
		String dx="00725510601",dn="\u00c7\u00d4\u00ca\u00d4" ;
		TempMasicFile mt ;
		mt = build() ;
		System.out.println(" inner queryFirst() build tmp ");
		Mrecord chqf = CFile.opens("cheque@cbranch") ;
		// search on the second key
		chqf.start(2) ;
		// Scans from the first key-2 value at or above dx to the end of the file; the loop never
		// stops early.
		boolean dq=chqf.equalGreat(dx) ;
		while ( dq 			) 
		{
			System.out.println(" payer : "
			 + chqf.get("payerFirstName") ) ;
			// Names at or after dn and ordered before the single-character string pass here.
			if(chqf.get("payerFirstName").trim().compareTo(dn)>=0
				&& chqf.get("payerFirstName").trim().compareTo("\u00cb")<0
					){
				mt.set("submitSysDate",chqf.get("submitSysDate")) ;
				mt.set("submitNo",chqf.get("submitNo")) ;
				mt.set("paymentID",chqf.get("paymentID")) ;
				mt.set("bankCode",chqf.get("bankCode")) ;
				mt.set("accountNo",chqf.get("accountNo")) ;
				mt.set("chequeNo",chqf.get("chequeNo")) ;
				mt.set("chequeDate",chqf.get("chequeDate")) ;
				mt.set("status",chqf.get("status")) ;
				mt.set("statusDate",chqf.get("statusDate")) ;
				mt.set("branchName",chqf.get("branchName").trim() );
				mt.set("payerFirstName",chqf.get("payerFirstName").trim() );
				mt.insert() ;	
			
			}
				dq = chqf.next() ;	
			}	
		System.out.println(" TMP FIRST SIZE = " + mt.fileSize() );	
		if( mt.fileSize() > 0L ) disPlay(mt) ;
		return ;
	} // end querySecond  
		
		public static void queryThired() throws Exception	{
		String dx="25510601",dn="\u00c7\u00d4\u00ca\u00d4" ;
		String chb="014" ;
		String acn1="0000004811000332",acn2="4811000332000000" ;
		TempMasicFile mt ;
		mt = build() ;
		System.out.println(" inner condition 3 build tmp ");
		Mrecord chqf = CFile.opens("cheque@cbranch") ;
		// Same scan as queryFirst with bank "014", minus the date trace lines.
		boolean dq=chqf.equalGreat(chb) ;
		while ( dq 			&& 
		        chb.compareTo(chqf.get("bankCode")) == 0
		      ) {
			if(chqf.get("submitSysDate").compareTo(dx)>=0 ) {
				System.out.println(" chqf.get(accountNo) = "
				 + chqf.get("accountNo") );
			if(chqf.get("accountNo").compareTo(acn1)==0 	|| 
			   chqf.get("accountNo").compareTo(acn2)==0 	)
			{
			System.out.println(" payer "+chqf.get("payerFirstName")) ;
				if(chqf.get("payerFirstName").trim().compareTo(dn)>=0){
	
					mt.set("submitSysDate",chqf.get("submitSysDate")) ;
					mt.set("submitNo",chqf.get("submitNo")) ;
					mt.set("paymentID",chqf.get("paymentID")) ;
					mt.set("bankCode",chqf.get("bankCode")) ;
					mt.set("accountNo",chqf.get("accountNo")) ;
					mt.set("chequeNo",chqf.get("chequeNo")) ;
					mt.set("chequeDate",chqf.get("chequeDate")) ;
					mt.set("status",chqf.get("status")) ;
					mt.set("statusDate",chqf.get("statusDate")) ;
					mt.set("branchName",chqf.get("branchName").trim() );
					mt.set("payerFirstName",chqf.get("payerFirstName").trim() );
					mt.insert() ;	
				}
			}
			}
				dq = chqf.next() ;	
			}	
		System.out.println(" TMP FIRST SIZE = " + mt.fileSize() );	
		if( mt.fileSize() > 0L ) disPlay(mt) ;
		return ;
	} // end queryThird  
}
