/*
 * Builds a temporary table of every plan whose insured years equal its paying years, then writes
 * each row as one dash-separated text line. For each plan it records a chosen payment mode, three
 * yes/no results from CreditProcedure.canPayBycreditCard and four rates from getCreditRate. main
 * must run build before getAllPlan, because getAllPlan fills the static tmp table that build
 * creates. The write loop then walks that same table with first and next. The output file is
 * emptied first, so each run replaces the previous output.
 */
package rte.bl.branch.submit.special;

import rte.bl.branch.TempMasicFile;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import java.io.RandomAccessFile;

import manit.M;

import utility.branch.CreditProcedure;
import utility.support.DateInfo;

class ScanInsEQPay {
  /**
   * Shared by main, build and getAllPlan; it stays null until build assigns it, so getAllPlan
   * needs build to run first.
   */
  public static TempMasicFile tmp = null;
  public static RandomAccessFile ranf = null;
  
  public static void main(String args[]) throws Exception {
  	System.out.println(" -----------  ScanInsEQPay ------------- ");
  	
  	// Mode "rw" does not truncate an existing file, so it is emptied before writing.
  	ranf = new RandomAccessFile(
  	      "/c/rte/bl/branch/submit/special/"+
  	      "IsScanInsEQPay.TEXT", "rw");
  	ranf.setLength(0);
  	
    ScanInsEQPay p = new ScanInsEQPay();
  	tmp = p.build();
  	p.getAllPlan();
  	
    System.out.println(" ================== Start Write ================== ");
  	boolean isOk = tmp.first();
  	while (isOk) {
    	// Fields are joined with '-' except insYear and payYear, which are joined with '/', so a
    	// plan insured and paid for 10 years shows as 10/10. The order here differs from the order
    	// declared in build, and policyType is stored but never written.
    	String record = 
    		tmp.get("planCode")+ "-" +
    		tmp.get("planName")+ "-" +
    		tmp.get("insYear" )+ "/" +
    		tmp.get("payYear" )+ "-" +
    		tmp.get("issueDate" )+ "-" +
    		tmp.get("endDate" )+ "-" +
    		tmp.get("mode" )+ "-" +
    		tmp.get("N" )+ "-" +
    		tmp.get("1" )+ "-" +
    		tmp.get("2" )+ "-" +
    		tmp.get("cRate" )+ "-" +
    		tmp.get("oRate" )+ "-" +
    		tmp.get("issueCRate" )+ "-" +
    		tmp.get("issueORate" );
    	
    	// Each row ends with a newline, and M.utos supplies the bytes that write takes.
    	ranf.write(M.utos(record+"\n"));
      isOk = tmp.next();
  	}
    System.out.println(" ================== End Write ================== ");
  } 
  
  public TempMasicFile build() throws java.lang.Exception {
      // Each width pairs with the field name at the same index in field, so the two arrays must
      // stay the same length, fifteen here. planCode gets 4, planName 100, the two dates 8 each,
      // the flags N, 1 and 2 plus mode and policyType 1 each, the four rates 6, and insYear and
      // payYear 2 each.
      int keylen[] = {
        4, 100, 8, 8, 
        1, 1, 1, 1, 
        1, 6, 6, 6, 
        6, 2, 2};
    	String field[] = { 
          "planCode", "planName", "issueDate", "endDate",
          "N", "1", "2", "mode", 
          "policyType", "cRate", "oRate", "issueCRate", 
          "issueORate", "insYear", "payYear" };
    	tmp = new TempMasicFile("rptbranch", field, keylen);
    	// Rows are keyed on planCode.
    	tmp.keyField(false, false, new String[] {"planCode"});
    	tmp.buildTemp();
    	return tmp;
  }
  
  public void getAllPlan() throws java.lang.Exception {
      CreditProcedure c = new CreditProcedure();
      String planAr[] = Insure.getAllPlan();
      
      System.out.println(" planAr.length = "+planAr.length);
      for (int i=0; i<planAr.length; i++) {
          System.out.println("-------- >> planAr[i] = "+planAr[i]);
          String plan = planAr[i];
          String planA[] = plan.split(":");
          // Only the text before the first colon of each entry, trimmed, is used as the plan code.
          TLPlan ppp = PlanSpec.getPlan(planA[0].trim());

          String ins = ppp.pEndowmentYear();
          String pay = ppp.pPayYear();
          // only plans whose insured years equal their paying years
          if (M.cmps(ins, pay) == 0) {
              // prefer mode 9, fall back to mode 1 when 9 is not allowed
              String mode = "9";
              // If neither mode 9 nor mode 1 is allowed, mode stays 9.
              if (!ppp.modeOK(mode) &&
                    ppp.modeOK("1")) {
                  mode = "1";
              }
              
              
              // All fifteen fields are set before insert, so no value carries over from the
              // previous plan's row.
              tmp.set("planCode", planA[0].trim());
              tmp.set("planName", ppp.name());
              tmp.set("issueDate", ppp.issueDate());
              tmp.set("endDate", ppp.endDate());
              tmp.set("mode", mode);
              tmp.set("insYear", ins);
              tmp.set("payYear", pay);
              tmp.set("policyType", ppp.policyType() );

// This check uses the plan's issue date with final argument 0101 and decides flag N. The checks
// further down use today's date, with 0101 for flag 1 and 0201 for flag 2.
boolean isOk = 
           c.canPayBycreditCard(
               tmp.get("policyType"),
               tmp.get("planCode"),
               ppp.issueDate(),     
               tmp.get("mode"),
               "1000", 
               "007", "0101");

// cRate and oRate differ only in the third argument, "C" or "O", and are taken as of today; the
// issue-rate pair below is taken as of the plan's issue date.
String cRate = 
       utility.branch.CreditProcedure.getCreditRate(
          DateInfo.sysDate(),            
          "M/C",         
          "C",           
          "0",            
          "VISA",         
          "00000000",     
          tmp.get("planCode"),     
          "25551013",      
          "F",          
          tmp.get("policyType") );
              
String oRate = 
       utility.branch.CreditProcedure.getCreditRate(
          DateInfo.sysDate(),            
          "M/C",         
          "O",           
          "0",            
          "VISA",         
          "00000000",     
          tmp.get("planCode"),     
          "25551013",      
          "F",          
          tmp.get("policyType") );

// Stored now because the same two variables are reused for the issue-date rates.
tmp.set("cRate", cRate);                   
tmp.set("oRate", oRate);                   
              
cRate = 
  utility.branch.CreditProcedure.getCreditRate(
     ppp.issueDate(),            
     "M/C",         
     "C",           
     "0",            
     "VISA",         
     "00000000",     
     tmp.get("planCode"),     
     "25551013",      
     "F",          
     tmp.get("policyType") );
                           
oRate = 
  utility.branch.CreditProcedure.getCreditRate(
     ppp.issueDate(),            
     "M/C",         
     "O",           
     "0",            
     "VISA",         
     "00000000",     
     tmp.get("planCode"),     
     "25551013",      
     "F",          
     tmp.get("policyType") );
                      

tmp.set("issueCRate", cRate);                   
tmp.set("issueORate", oRate);                   

// isOk still holds the issue-date result here; it is overwritten just below.
if (isOk) {
    tmp.set("N", "Y" );  
} else {
    tmp.set("N", "N" );
}

isOk = 
     c.canPayBycreditCard(
         tmp.get("policyType"),
         tmp.get("planCode"),
         DateInfo.sysDate(),       
         tmp.get("mode"),
         "1000", 
         "007", "0101");
                      
if (isOk) {
    tmp.set("1", "Y" );  
} else {
    tmp.set("1", "N" );
}

isOk = 
     c.canPayBycreditCard(
         tmp.get("policyType"),
         tmp.get("planCode"),
         DateInfo.sysDate(),       
         tmp.get("mode"),
         "1000", 
         "007", "0201");
                      
if (isOk) {
    tmp.set("2", "Y" );  
} else {
    tmp.set("2", "N" );
}

              // The insert happens only inside the equal-years branch, so any other plan leaves no
              // row.
              tmp.insert();
          }
      }
  }
}
