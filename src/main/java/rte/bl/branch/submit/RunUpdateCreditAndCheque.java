/*
 * For each submit record of the sysDate given in args[1], payment type 7 walks the credit file and
 * types 2 to 6 walk the cheque file. Only rows whose branch plus paymentID equal the submit
 * record's branch plus paymentID are visited. Rows that also carry the same sysDate are printed
 * and get sysDate set on them. The static dates are filled by main and must be set before search
 * runs.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class RunUpdateCreditAndCheque {

  public static void creditProcess(Mrecord rec) throws Exception {
    // key3 joins submit branch and paymentID, e.g. "123" and "45" give "12345", and each row's
    // branch+paymentID concatenation is compared with it.
    String key3 = rec.get("submitBranch") + rec.get("paymentID") ;
    Mrecord credit = CFile.opens("credit@cbranch");
    credit.start(3);
    boolean sf = credit.equal(key3);
    while(sf && (credit.get("branch") + credit.get("paymentID")).equals(key3)) {
      // This line prints for every matching credit row, before the sysDate test, whenever
      // M.itis(submitLinker, '0') is false.
      if(!M.itis(rec.get("submitLinker"), '0')) {
          System.out.println("credit => submitNo : " + rec.get("submitNo") + "-" + rec.get("submitLinker"));
      }
      
      if(credit.get("sysDate").equals(sysDate)) {
           if(!M.itis(rec.get("submitLinker"), '0')) {
                System.out.println("inner credit submitNo : " + rec.get("submitNo") + "-" + rec.get("submitLinker") + "-> key3->:"  + key3);
           } else {
                System.out.println("inner credit submitNo : " + rec.get("submitNo") + "(-)" + "-> key3->:"  + key3);
           }   
           credit.set("sysDate" , sysDate);
      }
      sf = credit.next(); 
    }
  }

  public static void chequeProcess(Mrecord rec) throws Exception {
    String key3 = rec.get("submitBranch") + rec.get("paymentID") ;
    Mrecord cheque = CFile.opens("cheque@cbranch");
    // Cheque is searched through key 1 and credit through key 3; in both, the loop stops at the
    // first row whose branch+paymentID differs from key3.
    cheque.start(1);
    boolean sf = cheque.equal(key3);
    while(sf && (key3.equals(cheque.get("branch") + cheque.get("paymentID")))) {
         if(cheque.get("sysDate").equals(sysDate)) {
           if(!M.itis(rec.get("submitLinker"), '0')) {
               System.out.println("cheque inner submitNo : " + rec.get("submitNo") + "-" + rec.get("submitLinker") + "-> key3->:"  + key3);
           } else {
                System.out.println("cheque inner submitNo : " + rec.get("submitNo") + "(-)" + "-> key3->:"  + key3);
           }   
            cheque.set("sysDate" , sysDate);
         }
         sf = cheque.next(); 
    }    
  }
  
  public static void search() throws Exception {
      Mrecord dss = CFile.opens("dsubmit@cbranch");
      dss.start(2);
      boolean sf = dss.equal(sysDate);
      System.out.println("sf :" + sf);
      while(sf && dss.get("sysDate").equals(sysDate)) {
         // A one-character type from 2 to 7 passes, with 7 going to credit and the rest to cheque;
         // an empty type gives indexOf 0 in both tests and goes to creditProcess.
         if("234567".indexOf(dss.get("paymentType")) >= 0) {
           if("7".indexOf(dss.get("paymentType")) >= 0) {
              creditProcess(dss);
           } else {
              chequeProcess(dss);
           }
         }
         sf = dss.next();  
      }
  }
  
  /**
   * These defaults hold until main overwrites them; payDate and date are only printed, while
   * sysDate drives the search and both file walks.
   */
  public static String sysDate  = "00000000";
  public static String payDate  = "00000000";
  public static String date     = "00000000";

  public static void main(String args[]) throws Exception {
    System.out.println(" -------------- Start Check Credit && Cheque  ----------------- ");
    // Arguments are date, sysDate and payDate in that order; fewer than three throws
    // ArrayIndexOutOfBoundsException before search starts.
    date    = args[0];
    sysDate = args[1];
    payDate = args[2];
    new RunUpdateCreditAndCheque();
    System.out.println( " Date is :" + date + " sysDate :" + sysDate + " paydate :" + payDate);
    search();
    System.out.println(" ------------------- End ------------------------- ");
  }

}//< class RunUpdateCreditAndCheque >
