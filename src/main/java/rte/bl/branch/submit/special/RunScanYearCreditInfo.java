/*
 * Copies submission rows for credit-card payments into dsubmitinfo, reading from a single submit
 * file chosen by year. Arguments are the start date, the end date and a year suffix. For each
 * branch, loadDsubmit walks the credit records between branch plus stDate and branch plus enDate
 * and skips those with status "C". For each remaining record it copies the dsubmit rows with the
 * same submitNo and an accepted status pair through loadIntoFile. No payment IDs are tracked, so a
 * paymentID on several credit records is copied once per record.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunScanYearCreditInfo{
  public static  String startTime ="";
  public static   RandomAccessFile rFile = null;
  public static   String[] fieldName;
  /**
   * Instance field left null until the first loadIntoFile call opens it.
   */
  private Mrecord dsinfo = null;
 
  public static void main(String[] args) throws Exception{
   
    System.out.println("START .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6)+" Credit Of Year :"+args[2]);
    startTime = DateInfo.sysTime(6);
    // args[2] selects the submit file; fewer than three arguments throws
    // ArrayIndexOutOfBoundsException while the start message is being built.
    new RunScanYearCreditInfo().loadDsubmit(args[0],args[1],args[2]);
    System.out.println("END ....Year : "+args[2]+" DATE : "+args[0]+"-"+args[1]+" Time : start "+startTime+" -  "+DateInfo.sysTime(6));   
  } 
  
  public void loadDsubmit(String stDate , String enDate , String year) throws Exception{
      System.out.println(" --- >> ");
 
      CreditProcedure cPro = new CreditProcedure();
      String cardForm = "000";
      
      Mrecord brF = CFile.opens("brafile@commontable");
      // The year suffix is spliced into the file name, so year "57" opens dsubmit57@cbranch.
      Mrecord subF = CFile.opens("dsubmit"+year+"@cbranch");
      
      Mrecord crF = CFile.opens("credit@cbranch");
      
      for(boolean b = brF.first();b;b=brF.next()){
            
        // Seek key is branch plus stDate; found is false when no credit key lies at or above it.
        boolean found = crF.equalGreat(brF.get("branch")+stDate);
        
        // Continues while M.cmps of branch plus sysDate against branch plus enDate is zero or
        // less.
        while(found && M.cmps(crF.get("branch")+crF.get("sysDate") ,brF.get("branch")+enDate  )<=0 ){
            if(!crF.get("status").equals("C")){
              
              // The equality test makes an equalGreat landing on a different submitNo count as no
              // rows.
              boolean foundsub =  subF.equalGreat(crF.get("submitNo")) && subF.get("submitNo").equals(crF.get("submitNo")) ;
              while(foundsub && subF.get("submitNo").equals(crF.get("submitNo"))){
                // Accepts only the pairs B/N, B/A and P/N, so rows with current status E are not
                // copied here.
                if((subF.get("currentStatus").equals("B") && subF.get("originalStatus").equals("N"))||
                   (subF.get("currentStatus").equals("B") && subF.get("originalStatus").equals("A"))||
                   (subF.get("currentStatus").equals("P") && subF.get("originalStatus").equals("N"))){
                  loadIntoFile(subF,crF.get("cardForm"));
                }
                foundsub = subF.next(); 
              }  
              // Printed once for each non-cancelled credit record, whether or not any submit row
              // was copied.
              System.out.println(" current branch  :"+crF.get("branch")+" - "+crF.get("sysDate"));
            
            }//end if
            found = crF.next();
          } //end while 
      }//end for
 } 
 
 public void loadIntoFile(Mrecord subF , String cardForm) throws Exception{
      // dsubmitinfo is opened once and the same handle is reused for every inserted row.
      if(dsinfo == null) dsinfo = CFile.openbuild("dsubmitinfo@information");
          dsinfo.set("sysDate", subF.get("sysDate")); 
          dsinfo.set("payDate", subF.get("payDate")); 
          dsinfo.set("reference", subF.get("reference")); 
          dsinfo.set("tempPolicyNo", subF.get("tempPolicyNo")); 
          dsinfo.set("rpNo", subF.get("rpNo")); 
          dsinfo.set("sequenceRpno", subF.get("sequenceRpno"));
          dsinfo.set("payPeriod", subF.get("payPeriod"));
          dsinfo.set("planCode", subF.get("planCode"));
          dsinfo.set("typeOfPolicy", subF.get("typeOfPolicy"));
          dsinfo.set("mode", subF.get("mode"));
          dsinfo.set("premium", subF.get("premium")); 
          dsinfo.set("extraPrem", subF.get("extraPrem")); 
          dsinfo.set("premiumFlag", subF.get("premiumFlag")); 
          dsinfo.set("payStatus", subF.get("payStatus")); 
          dsinfo.set("paymentType", subF.get("paymentType")); 
          dsinfo.set("paymentID", subF.get("paymentID")); 
          dsinfo.set("submitNo", subF.get("submitNo")); 
          dsinfo.set("submitLinker", subF.get("submitLinker")); 
          dsinfo.set("submitBranch", subF.get("submitBranch")); 
          dsinfo.set("forBranch", subF.get("forBranch")); 
          dsinfo.set("userID", subF.get("userID")); 
          dsinfo.set("cardForm", cardForm);
          
          dsinfo.insert();
 }
 
 /**
  * Exact lookup on key 3 of a fresh credit handle by branch plus sysDate, returning that record's
  * cardForm or "C" when nothing matches.
  */
 public String getCreditCardForm(String branch , String sysDate) throws Exception{
      Mrecord crF =  CFile.opens("credit@cbranch");
      crF.start(3);
      if(crF.equal(branch+sysDate)){
        return crF.get("cardForm");
      }
      return "C";
 }
  
}// end class RunScanYearCreditInfo
