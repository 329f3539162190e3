/*
 * Runs one of three cheque queries picked by the first command-line argument, copies the matching
 * records from cheque@cbranch into a temporary keyed file, and prints them grouped by
 * submitSysDate. build makes a new empty temp file for each query. Each query fills it and calls
 * disPlay only when it holds at least one record. disPlay walks the temp file and, for every row,
 * calls displaypayFor, which reads the dsubmit files to list the policies behind that row's
 * submission.
 */
package rte.bl.branch.cheque.special;

import rte.bl.branch.TempMasicFile;

import manit.Mframe;
import manit.Mrecord;

import rte.bl.branch.cheque.clearing.BlClearing;

import utility.cfile.CFile;

class tstCheck extends Mframe { 
 
 /**
  * Expects at least one argument; with none, args[0] throws before any query runs. "1" and "2"
  * share an if/else, and "3" is tested on its own, but a single string can equal only one of them,
  * so one query runs or, for any other value, only the two banners print.
  */
 public static void main( String  args[] )throws Exception {
  tstCheck tc = new tstCheck();
  System.out.println(" start query : " + args[0] );
  if(args[0].compareTo("1")==0) 	    tc.queryFirst();
  else if(args[0].compareTo("2")==0) 	tc.querySecond();
  
  if(args[0].compareTo("3")==0) 	    tc.queryThired();
  System.out.println("  == End query == ");
 }
 /**
  * Field names and widths pair by position, so bankCode gets 3 characters and payerFirstName 50;
  * both arrays must keep the same length and order. Both key definitions are declared before
  * buildTemp, which comes last.
  */
 public static TempMasicFile build()throws Exception {
  String field[] = {"submitSysDate","submitNo","paymentID","bankCode","accountNo","chequeNo","chequeDate","status","statusDate","branchName","payerFirstName"};
  int    fsize[] = {8,12,12,3,16,7,8,1,8,30,50};
  TempMasicFile m = new TempMasicFile("rptbranch",field,fsize);
  m.keyField(false,false,new String[] {"bankCode","accountNo","chequeNo","paymentID"});		
  m.keyField(true,false,new String[] {"submitSysDate"});				
  m.buildTemp();
  return m;
 }
 public static void disPlay(TempMasicFile m) throws Exception {
  boolean dx;
  String date="";
  // Reads in the order of key index 1. date holds the previous row's submitSysDate, so two blank
  // lines and a header print whenever the value changes; groups stay whole only if that order
  // keeps equal dates together.
  m.start(1);
  dx = m.first();
  while(dx) {
  	if(date.compareTo(m.get("submitSysDate"))!=0){ 
	  	System.out.println();
	  	System.out.println();
	  	System.out.println(" submitSysDate : " + m.get("submitSysDate"));
	  	date=m.get("submitSysDate");
	  }
	System.out.println(" Bank Detail : " 
	 +  m.get("bankCode") + " "
	 +  m.get("accountNo") + " "
	 +  m.get("chequeNo") + " "
	 +  m.get("status") 
	);
    System.out.println(" payerName   : " + m.get("payerFirstName").trim());
    System.out.println(" pay For     : " ) ;
    displaypayFor(m.get("submitNo"),m.get("paymentID"));
    System.out.println() ;
    dx = m.next();
  }
  return ;
 }
 public static void displaypayFor(String sNo,String pID) throws Exception{
	String pno="";
	Mrecord dsub = CFile.opens("dsubmit@cbranch");
  	// Positions at the first dsubmit record whose key is at or above sNo; a hit counts only if its
  	// submitNo equals sNo exactly.
  	boolean dx = dsub.equalGreat(sNo);
  	// not in the main file: look in the dsubmit file named by part of the submit number
  	if(!dx || sNo.compareTo(dsub.get("submitNo"))!=0) {
  		// sNo must have at least five characters, because characters at indexes 3 and 4 choose the
  		// file: for "000120000001" this opens dsubmit12@cbranch.
  		dsub = CFile.opens("dsubmit" + sNo.substring(3,5) + "@cbranch");
  		dx = dsub.equalGreat(sNo);
  	} 
  	while( dx && sNo.compareTo(dsub.get("submitNo"))==0){ 
  		// pno remembers the last policy printed, so consecutive records for one policy print a
  		// single line; the same policy appearing again after a different one prints again.
  		if(pno.compareTo(dsub.get("tempPolicyNo")) != 0) {
  			String name = BlClearing.getInsuredName( dsub.get("tempPolicyNo").trim(),dsub.get("typeOfPolicy")) ;
  			System.out.println(" policyNo. " + dsub.get("tempPolicyNo")  + " - " +  name );
  			pno=dsub.get("tempPolicyNo");
  		}
  		dx = dsub.next();
	}
  	return ;
 }
 public static void queryFirst() throws Exception	{
  String dx="25510601",dn="\u00c7\u00d4\u00ca\u00d4";
  String chb="004";
  String acn1="0000004811000332",acn2="4811000332000000";
  String pfn;
  TempMasicFile mt;
  mt = build();
  System.out.println(" inner queryFirst() build tmp ");
  Mrecord chqf = CFile.opens("cheque@cbranch");
  // Starts at the first key at or above chb and stops at the first record whose bankCode differs,
  // so only the contiguous run of bank "004" records in key order is read.
  boolean dq=chqf.equalGreat(chb);
  while ( dq 			&& 
          chb.compareTo(chqf.get("bankCode")) == 0
        ) {
        System.out.println(" chqf.get(submitSysDate) = "
         + chqf.get("submitSysDate") );
  		System.out.println(" con : " + (chqf.get("submitSysDate").compareTo(dx)<0 ) );
  		// Plain string comparison on the raw field: "25510531" sorts below dx and is skipped,
  		// while "25510601" and anything sorting after it pass.
  		if(chqf.get("submitSysDate").compareTo(dx)>=0 ) {
  			System.out.println(" chqf.get(accountNo) = "
  			 + chqf.get("accountNo") );
  		// Keeps only the two account values in acn1 and acn2, matched exactly on the untrimmed
  		// field.
  		if(chqf.get("accountNo").compareTo(acn1)==0 	|| 
  		   chqf.get("accountNo").compareTo(acn2)==0 	){
  			pfn=chqf.get("payerFirstName").trim();
  		System.out.println(" payerFirstName = " + chqf.get("payerFirstName").trim() ) ;
  			// The trimmed name must sort at or after dn in UTF-16 code unit order; this query sets
  			// no upper bound.
  			if(pfn.compareTo(dn)>=0){
  			
  				mt.set("submitSysDate",chqf.get("submitSysDate"));
  				mt.set("submitNo",chqf.get("submitNo"));
  				mt.set("paymentID",chqf.get("paymentID"));
 				mt.set("bankCode",chqf.get("bankCode"));
  				mt.set("accountNo",chqf.get("accountNo"));
  				mt.set("chequeNo",chqf.get("chequeNo"));
  				mt.set("chequeDate",chqf.get("chequeDate"));
  				mt.set("status",chqf.get("status"));
            	mt.set("statusDate",chqf.get("statusDate"));
            	// Only branchName and payerFirstName are trimmed before storing; the other fields
            	// are copied exactly as read.
            	mt.set("branchName",chqf.get("branchName").trim() );
            	mt.set("payerFirstName",chqf.get("payerFirstName").trim() );
            	mt.insert() ;	
  			}
  		}
  		}
        dq = chqf.next();	
  	}	
  System.out.println(" TMP FIRST SIZE = " + mt.fileSize());	
  // When nothing matched, disPlay is skipped and only the size line prints.
  if( mt.fileSize() > 0L ) disPlay(mt) ;
  return ;
 } 
 	public static void querySecond() throws Exception	{
  String dx="00725510601",dn="\u00c7\u00d4\u00ca\u00d4";
  TempMasicFile mt;
  mt = build();
  System.out.println(" inner queryFirst() build tmp ");
  Mrecord chqf = CFile.opens("cheque@cbranch");
  // search on the second key
  chqf.start(2);
  // The loop has no stop test besides end of file, so every record from the first key-2 value at
  // or above dx onward is read and only the name range decides what is kept.
  boolean dq=chqf.equalGreat(dx);
  while ( dq 			) {
        System.out.println(" payer : "
         + chqf.get("payerFirstName"));
  		// This keeps names at or after dn and below the one-character string. Names outside
  		// are skipped.
  		if(chqf.get("payerFirstName").trim().compareTo(dn)>=0
  			&& chqf.get("payerFirstName").trim().compareTo("\u00cb")<0
  				){
  			
  				mt.set("submitSysDate",chqf.get("submitSysDate"));
  				mt.set("submitNo",chqf.get("submitNo"));
  				mt.set("paymentID",chqf.get("paymentID"));
 				mt.set("bankCode",chqf.get("bankCode"));
  				mt.set("accountNo",chqf.get("accountNo"));
  				mt.set("chequeNo",chqf.get("chequeNo"));
  				mt.set("chequeDate",chqf.get("chequeDate"));
  				mt.set("status",chqf.get("status"));
            	mt.set("statusDate",chqf.get("statusDate"));
            	mt.set("branchName",chqf.get("branchName").trim() );
            	mt.set("payerFirstName",chqf.get("payerFirstName").trim() );
            	mt.insert() ;	
  		
  		}
        dq = chqf.next();	
  	}	
  System.out.println(" TMP FIRST SIZE = " + mt.fileSize());	
  if( mt.fileSize() > 0L ) disPlay(mt) ;
  return ;
 }  	
 public static void queryThired() throws Exception	{
  String dx="25510601",dn="\u00c7\u00d4\u00ca\u00d4";
  // Same steps as queryFirst but for bank "014", and without printing the date debug lines.
  String chb="014";
  String acn1="0000004811000332",acn2="4811000332000000";
  TempMasicFile mt;
  mt = build();
  System.out.println(" inner condition 3 build tmp ");
  Mrecord chqf = CFile.opens("cheque@cbranch");
  boolean dq=chqf.equalGreat(chb);
  while ( dq 			&& 
          chb.compareTo(chqf.get("bankCode")) == 0
        ) {
  		if(chqf.get("submitSysDate").compareTo(dx)>=0 ) {
  			System.out.println(" chqf.get(accountNo) = "
  			 + chqf.get("accountNo") );
  		if(chqf.get("accountNo").compareTo(acn1)==0 	|| 
  		   chqf.get("accountNo").compareTo(acn2)==0 	){
  		System.out.println(" payer " + chqf.get("payerFirstName"));
  			if(chqf.get("payerFirstName").trim().compareTo(dn)>=0){
  			
  				mt.set("submitSysDate",chqf.get("submitSysDate"));
  				mt.set("submitNo",chqf.get("submitNo"));
  				mt.set("paymentID",chqf.get("paymentID"));
 				mt.set("bankCode",chqf.get("bankCode"));
  				mt.set("accountNo",chqf.get("accountNo"));
  				mt.set("chequeNo",chqf.get("chequeNo"));
  				mt.set("chequeDate",chqf.get("chequeDate"));
  				mt.set("status",chqf.get("status"));
            	mt.set("statusDate",chqf.get("statusDate"));
            	mt.set("branchName",chqf.get("branchName").trim() );
            	mt.set("payerFirstName",chqf.get("payerFirstName").trim() );
            	mt.insert() ;	
  			}
  		}
  		}
        dq = chqf.next();	
  	}	
  System.out.println(" TMP FIRST SIZE = " + mt.fileSize());	
  if( mt.fileSize() > 0L ) disPlay(mt) ;
  return ;
 }
 
 		
}
