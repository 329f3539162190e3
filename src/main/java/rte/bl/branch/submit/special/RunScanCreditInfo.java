/*
 * Copies submission rows tied to credit-card payments into dsubmitinfo for a date range taken from
 * the command line. For each branch in brafile, loadDsubmit walks the credit records whose branch
 * plus sysDate lies between branch plus stDate and branch plus enDate. For each credit record that
 * is not status "C" and has a paymentID not yet recorded in tmpM, it scans the current dsubmit
 * file and dsubmit58, dsubmit57 and dsubmit56 for rows with the same submitNo. Rows with an
 * accepted status pair are handed to loadIntoFile together with the credit record's cardForm.
 * loadIntoFile writes through the static dsinfo, so it only works after loadDsubmit has opened
 * that file.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunScanCreditInfo{
  /**
   * Set by main just before the scan so the closing message can print both the start and the end
   * time.
   */
  public static  String startTime ="";
  public static   RandomAccessFile rFile = null;
  public static   String[] fieldName;
  public static   Mrecord dsinfo = null;
  /**
   * Temporary file with a single 12-character paymentID field keyed on itself; it holds every
   * payment ID already processed in this run, across all branches.
   */
  public static TempMasicFile tmpM;
  
  public static void main(String[] args) throws Exception{
   
    System.out.println("START .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
    startTime = DateInfo.sysTime(6);
    // args[0] is the start date and args[1] the end date; with fewer than two arguments the print
    // on the line above throws ArrayIndexOutOfBoundsException before any file is opened.
    new RunScanCreditInfo().loadDsubmit(args[0],args[1]);
    System.out.println("END .... DATE :"+args[0]+"-"+args[1]+" Time : start "+startTime+" -  "+DateInfo.sysTime(6));   
  } 
  
  public void loadDsubmit(String stDate , String enDate) throws Exception{
      System.out.println(" --- >> ");
    
      int[] field = {12};
      
      String[] tmpAr = {"paymentID"};
      
      // The temp file must be built before the branch loop, because the loop both looks up and
      // inserts payment IDs in it.
      tmpM = new TempMasicFile("rptbranch", tmpAr, field);
   
      tmpM.keyField(false, false, new String[] { "paymentID"});
      tmpM.buildTemp();

      CreditProcedure cPro = new CreditProcedure();
      Mrecord brF = CFile.opens("brafile@commontable");
      Mrecord subF = CFile.opens("dsubmit@cbranch");
      Mrecord subF58 = CFile.opens("dsubmit58@cbranch");
      Mrecord subF57 = CFile.opens("dsubmit57@cbranch");
      Mrecord subF56 = CFile.opens("dsubmit56@cbranch");
      
      Mrecord crF = CFile.opens("credit@cbranch");
      
      // Opened with openbuild before any call to loadIntoFile, which uses dsinfo without a null
      // check.
      dsinfo = CFile.openbuild("dsubmitinfo@information");
      for(boolean b = brF.first();b;b=brF.next()){
        System.out.println("=============== Branch :"+brF.get("branch")+" ================");
        // Seeks the first credit key not below branch plus stDate; for branch "001" and stDate
        // "25550101" the seek key is "00125550101", and found is false when no key lies at or
        // above it.
        boolean found = crF.equalGreat(brF.get("branch")+stDate);
        System.out.println("found :"+found);
        
        System.out.println(" con : "+(M.cmps(crF.get("branch")+crF.get("sysDate") ,brF.get("branch")+enDate  )<=0));
        
        // The upper bound is branch plus enDate, built the same way as the seek key, and the loop
        // continues only while M.cmps returns zero or less.
        while(found && M.cmps(crF.get("branch")+crF.get("sysDate") ,brF.get("branch")+enDate  )<=0 ){
            System.out.println(" -------------- >>> crF.submitNo : "+crF.get("submitNo"));
            // skip cancelled entries and payment IDs already handled
            if(!crF.get("status").equals("C") && !tmpM.equal(crF.get("paymentID"))){
              
              // The ID is inserted before the submit scans, so any later credit record with the
              // same paymentID is skipped even if it falls in another branch.
              tmpM.set("paymentID",crF.get("paymentID"));
              tmpM.insert();
              
            System.out.println(" submitNo: "+crF.get("submitNo"));
            // equalGreat may land on a larger submitNo, so the extra equality test makes that case
            // count as no matching rows.
            boolean foundsub =  subF.equalGreat(crF.get("submitNo")) && subF.get("submitNo").equals(crF.get("submitNo")) ;
            while(foundsub && subF.get("submitNo").equals(crF.get("submitNo"))){
              // Accepted pairs of current and original status are B/N, B/A, P/N, E/A and E/N; rows
              // with any other pair are passed over.
              if((subF.get("currentStatus").equals("B") && subF.get("originalStatus").equals("N"))||
                 (subF.get("currentStatus").equals("B") && subF.get("originalStatus").equals("A"))||
                 (subF.get("currentStatus").equals("P") && subF.get("originalStatus").equals("N"))||
                 (subF.get("currentStatus").equals("E") && subF.get("originalStatus").equals("A"))||
                 (subF.get("currentStatus").equals("E") && subF.get("originalStatus").equals("N"))){
                loadIntoFile(subF,crF.get("cardForm"));
              }
              foundsub = subF.next(); 
            }  
            
            // The same exact-submitNo scan and status filter are repeated on dsubmit58, then
            // dsubmit57, then dsubmit56, so a submitNo present in several files yields one dsinfo
            // row for each matching row in each file.
            boolean foundsub58 =  subF58.equalGreat(crF.get("submitNo")) && subF58.get("submitNo").equals(crF.get("submitNo")) ;
            while(foundsub58 && subF58.get("submitNo").equals(crF.get("submitNo"))){
         
              if((subF58.get("currentStatus").equals("B") && subF58.get("originalStatus").equals("N"))||
                 (subF58.get("currentStatus").equals("B") && subF58.get("originalStatus").equals("A"))||
                 (subF58.get("currentStatus").equals("P") && subF58.get("originalStatus").equals("N"))||
                 (subF58.get("currentStatus").equals("E") && subF58.get("originalStatus").equals("A"))||
                 (subF58.get("currentStatus").equals("E") && subF58.get("originalStatus").equals("N"))){
                loadIntoFile(subF58,crF.get("cardForm"));
              }
              foundsub58 = subF58.next(); 
            } 
          
            boolean foundsub57 =  subF57.equalGreat(crF.get("submitNo")) && subF57.get("submitNo").equals(crF.get("submitNo")) ;
            while(foundsub57 && subF57.get("submitNo").equals(crF.get("submitNo"))){
              
              if((subF57.get("currentStatus").equals("B") && subF57.get("originalStatus").equals("N"))||
                 (subF57.get("currentStatus").equals("B") && subF57.get("originalStatus").equals("A"))||
                 (subF57.get("currentStatus").equals("P") && subF57.get("originalStatus").equals("N"))||
                 (subF57.get("currentStatus").equals("E") && subF57.get("originalStatus").equals("A"))||
                 (subF57.get("currentStatus").equals("E") && subF57.get("originalStatus").equals("N"))){
                loadIntoFile(subF57,crF.get("cardForm"));
              }
              foundsub57 = subF57.next(); 
            }  
            
            boolean foundsub56 =  subF56.equalGreat(crF.get("submitNo")) && subF56.get("submitNo").equals(crF.get("submitNo")) ;
            while(foundsub56 && subF56.get("submitNo").equals(crF.get("submitNo"))){
           
              if((subF56.get("currentStatus").equals("B") && subF56.get("originalStatus").equals("N"))||
                 (subF56.get("currentStatus").equals("B") && subF56.get("originalStatus").equals("A"))||
                 (subF56.get("currentStatus").equals("P") && subF56.get("originalStatus").equals("N"))||
                 (subF56.get("currentStatus").equals("E") && subF56.get("originalStatus").equals("A"))||
                 (subF56.get("currentStatus").equals("E") && subF56.get("originalStatus").equals("N"))){
                loadIntoFile(subF56,crF.get("cardForm"));
              }
              foundsub56 = subF56.next(); 
            }     
            }//end if
            // Advances regardless of branch; the range test in the while condition decides when
            // this branch's scan ends.
            found = crF.next();
        }
        
      }
 }
 
 /**
  * Copies 21 named fields from whichever submit record is passed, adds the credit cardForm and
  * inserts one dsinfo row per call.
  */
 public void loadIntoFile(Mrecord subF , String cardForm) throws Exception{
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
  * Opens its own credit handle, switches to key 3 and does an exact lookup on branch plus sysDate,
  * returning that record's cardForm or "C" when there is no match.
  */
 public String getCreditCardForm(String branch , String sysDate) throws Exception{
      Mrecord crF =  CFile.opens("credit@cbranch");
      crF.start(3);
      if(crF.equal(branch+sysDate)){
        return crF.get("cardForm");
      }
      return "C";
 }
  
}// end class RunScanCreditInfo
