/*
 * Produces a text report of every insurance plan with its credit-card eligibility and credit
 * rates. main truncates PlanAll.TEXT, then builds a temp file keyed by planCode and calls
 * getAllPlan. getAllPlan fills one temp row per plan from Insure.getAllPlan and PlanSpec, with
 * flags from CreditProcedure.canPayBycreditCard and "M/C" rates for today and for the plan's issue
 * date. It then writes every temp row, in key order, as one dash-separated line. getAllPlan relies
 * on the static tmp and ranf, so build and the file open must come first.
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

class ScanAllPlanCredit{
  public static TempMasicFile tmp = null;
  public static RandomAccessFile ranf = null;
  
  public static void main(String[] args) throws Exception{
   System.out.println(" -----------  ScanAllPlanCredit ------------- ");
    // Opened "rw" and truncated, so no bytes from an earlier run remain past the new end of the
    // file.
    ranf = new RandomAccessFile("/c/rte/bl/branch/submit/special/PlanAll.TEXT","rw");  
    ranf.setLength(0);
    ScanAllPlanCredit ss = new ScanAllPlanCredit();
    // build also assigns the static tmp itself, and the returned handle is the same object.
    tmp = ss.build();
    ss.getAllPlan();
  }
  
  public TempMasicFile  build() throws Exception{
       // Lengths match the names by position: planCode is 4 characters, planName 100, the two
       // dates 8 each, the flags N, 1, 2, mode and policyType 1 each, the four rates 6 each, and
       // insYear and payYear 2 each.
       int[] fieldLen = {4,100,8,8,1,1,1,1,1,6,6,6,6,2,2};
       String[] fieldName = {"planCode","planName","issueDate","endDate","N","1","2","mode","policyType","cRate","oRate","issueCRate","issueORate","insYear","payYear"};
       tmp = new TempMasicFile("rptbranch",fieldName,fieldLen);
       tmp.keyField(false,false,new String[]{"planCode"});
       tmp.buildTemp();
       return tmp; 
  }
  
  public void getAllPlan() throws Exception{
      String[] planAr = Insure.getAllPlan(); 
      
      CreditProcedure cPro = new CreditProcedure();
      System.out.println(" planAr.length = "+planAr.length);
      for(int c = 0 ; c<planAr.length ; c++){
              System.out.println(" planAr [ "+c+" ] = "+planAr[c]);
              // Each entry is split on ":" and only the first part is used as the plan code.
              String[] planCode = planAr[c].split(":");
              TLPlan theplan = PlanSpec.getPlan(planCode[0]);
              // Mode "9" is kept if the plan allows it, otherwise "1" is used if allowed; when
              // neither is allowed the row still records "9".
              String mode = "9";
              if(!theplan.modeOK(mode)){
                if(theplan.modeOK("1")){
                  mode = "1";
                }
              }
              tmp.set("planCode",planCode[0].trim());
              tmp.set("planName",theplan.name());
              tmp.set("issueDate",theplan.issueDate());
              tmp.set("endDate",theplan.endDate());
              tmp.set("mode",mode);
              tmp.set("policyType",theplan.policyType());
              // Flag N uses the arguments "1000", "007" and "0101", the same ones used for flag 1
              // below, so both columns get the same result.
              boolean credit = cPro.canPayBycreditCard(tmp.get("policyType"),tmp.get("planCode"),DateInfo.sysDate(),tmp.get("mode")	,"1000","007","0101");
              // Rates are fetched for "M/C" with type C and O, first at today's date and then at
              // the issueDate read back from the temp row.
              String cRate = CreditProcedure.getCreditRate(DateInfo.sysDate(),"M/C","C","0");
              String oRate = CreditProcedure.getCreditRate(DateInfo.sysDate(),"M/C","O","0");
              String cIssueRate = CreditProcedure.getCreditRate(tmp.get("issueDate"),"M/C","C","0");
              String oIssueRate = CreditProcedure.getCreditRate(tmp.get("issueDate"),"M/C","O","0");
              
              tmp.set("cRate",cRate);
              tmp.set("oRate",oRate);
              tmp.set("issueCRate",cIssueRate);
              tmp.set("issueORate",oIssueRate);
              tmp.set("insYear",theplan.pEndowmentYear());
              tmp.set("payYear",theplan.pPayYear());
              if(credit){
                tmp.set("N","Y");
              }else{
                 tmp.set("N","N");
              }
              if(cPro.canPayBycreditCard(tmp.get("policyType"),tmp.get("planCode"),DateInfo.sysDate(),tmp.get("mode"),"1000","007","0101"  )){
                tmp.set("1","Y");
              }else{
                tmp.set("1","N");
              }
              // Flag 2 differs from flag 1 only in the last argument, "0201" instead of "0101".
              if(cPro.canPayBycreditCard(tmp.get("policyType"),tmp.get("planCode"),DateInfo.sysDate(),tmp.get("mode"),"1000","007","0201"  )){
                 tmp.set("2","Y");
              }else{
                tmp.set("2","N");
              }
           
              tmp.insert();    
      }
      
      System.out.println(" ================== Start Write ================== ");
      // Rows come back in planCode key order, not in the order Insure.getAllPlan returned them.
      for(boolean b = tmp.first() ; b ; b = tmp.next()){
        // Each line has the fields in the order planCode, planName, issueDate, endDate, mode, N,
        // 1, 2, cRate, oRate, issueCRate and issueORate joined by "-", followed by
        // insYear/payYear.
        String st = tmp.get("planCode")+"-"+tmp.get("planName")+"-"+tmp.get("issueDate")+"-"+tmp.get("endDate")+"-"+tmp.get("mode")+"-"+tmp.get("N")+"-"+tmp.get("1")+"-"+tmp.get("2")+"-"+tmp.get("cRate")+"-"+tmp.get("oRate")+"-"+tmp.get("issueCRate")+"-"+
          tmp.get("issueORate")+"-"+tmp.get("insYear")+"/"+tmp.get("payYear") ;
        ranf.write(M.utos(st+"\n"));
      }  
      System.out.println(" ================== End Write ================== ");
  }
  
}// end class ScanAllPlanCredit
