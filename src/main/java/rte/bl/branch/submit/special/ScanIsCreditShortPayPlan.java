/*
 * Produces the same kind of credit-card report, but over two plan lists from PlanType: the credit
 * short-pay plans, then the short-pay plans. There is no filter on years and no insYear or payYear
 * column. main empties the output file, calls build to create the static tmp table and fills it
 * through two getAllPlan calls. It then writes one dash-separated line per row by walking tmp with
 * first and next. Each plan gets a mode, three yes/no credit-card checks and four credit rates.
 */
package rte.bl.branch.submit.special;

import rte.bl.branch.TempMasicFile;

import insure.PlanSpec;
import insure.PlanType;
import insure.TLPlan;

import java.io.RandomAccessFile;

import manit.M;

import utility.branch.CreditProcedure;
import utility.support.DateInfo;

class ScanIsCreditShortPayPlan {
  /**
   * Static, so that main and the instance method getAllPlan share one table; build must assign it
   * before getAllPlan runs.
   */
  public static TempMasicFile tmp = null;
  public static RandomAccessFile ranf = null;
  
  public static void main(String args[]) throws Exception {
  	System.out.println(" -----------  ScanAllPlanCredit ------------- ");
  	
  	ranf = new RandomAccessFile(
  	      "/c/rte/bl/branch/submit/special/"+
  	      "IsCreditShortPayPlan.TEXT", "rw");
  	ranf.setLength(0);
  	
    ScanIsCreditShortPayPlan p = new ScanIsCreditShortPayPlan();
  	tmp = p.build();
  	// Both calls insert into the same table, keyed on planCode.
  	p.getAllPlan(PlanType.CREDIT_SHORT_PAY_PLAN);
  	p.getAllPlan(PlanType.SHORT_PAY_PLAN);
  	
    System.out.println(" ================== Start Write ================== ");
  	boolean isOk = tmp.first();
  	while (isOk) {
    	// The written order is planCode, planName, the two dates, mode, the flags N, 1 and 2, then
    	// the four rates; policyType is stored but not written.
    	String record = 
    		tmp.get("planCode")+ "-" +
    		tmp.get("planName")+ "-" +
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
    	
    	ranf.write(M.utos(record+"\n"));
      isOk = tmp.next();
  	}
    System.out.println(" ================== End Write ================== ");
  } 
  
  public TempMasicFile build() throws java.lang.Exception {
      // Thirteen widths, each paired by index with a name in field: planCode 4, planName 100,
      // dates 8, flags, mode and policyType 1, rates 6.
      int keylen[] = {
        4, 100, 8, 8, 
        1, 1, 1, 1, 
        1, 6, 6, 6, 
        6};
    	String field[] = { 
          "planCode", "planName", "issueDate", "endDate",
          "N", "1", "2", "mode", 
          "policyType", "cRate", "oRate", "issueCRate", 
          "issueORate"};
    	tmp = new TempMasicFile("rptbranch", field, keylen);
    	tmp.keyField(false, false, new String[] {"planCode"});
    	tmp.buildTemp();
    	return tmp;
  }
  
  /**
   * Each array element is used directly as the plan code, with no splitting or trimming.
   */
  public void getAllPlan(String planAr[]) throws java.lang.Exception {
      CreditProcedure c = new CreditProcedure();
      
      System.out.println(" planAr.length = "+planAr.length);
      for (int i=0; i<planAr.length; i++) {
          System.out.println("-------- >> planAr[i] = "+planAr[i]);
          String plan = planAr[i];
          TLPlan ppp = PlanSpec.getPlan(plan);
          
          // prefer mode 9, fall back to mode 1 when 9 is not allowed
          String mode = "9";
          // When neither mode 9 nor mode 1 is allowed, mode stays 9.
          if (!ppp.modeOK(mode) &&
                ppp.modeOK("1")) {
              mode = "1";
          }
          
          // All thirteen fields are set before insert, so nothing from the previous plan remains
          // in the row.
          tmp.set("planCode", plan);
          tmp.set("planName", ppp.name());
          tmp.set("issueDate", ppp.issueDate());
          tmp.set("endDate", ppp.endDate());
          tmp.set("mode", mode);
          tmp.set("policyType", ppp.policyType() );
 
// This issue-date check with final argument 0101 sets flag N. The checks below use today's date,
// with 0101 for flag 1 and 0201 for flag 2.
boolean isOk = 
           c.canPayBycreditCard(
               tmp.get("policyType"),
               tmp.get("planCode"),
               ppp.issueDate(),     
               tmp.get("mode"),
               "1000", 
               "007", "0101");

// cRate and oRate differ only in "C" or "O", and are taken as of today; the issue-rate pair below
// is taken as of the plan's issue date.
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

// Stored now because the same variables are reused for the issue-date rates.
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

              // Every plan in the array produces one insert; unlike the equal-years scan, no plan
              // is skipped.
              tmp.insert();
      }
  }
}
