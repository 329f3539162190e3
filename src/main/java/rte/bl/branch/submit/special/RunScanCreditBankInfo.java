/*
 * Copies credit-card submission rows into dsubmitinfo for a date range. For each branch in brafile
 * it walks that branch's credit rows from disDate up to toDate, skipping those with status C. For
 * each remaining credit row it reads all rows with the same submitNo from four submission files.
 * Rows whose status pair qualifies are inserted into dsubmitinfo with the credit row's cardForm.
 * dsubmit, dsubmit58 and dsubmit57 accept E/A and E/N, while dsubmit56 accepts E/A and P/N.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunScanCreditBankInfo {

  public static String startTime = "";

  public static RandomAccessFile rFile = null;
  public static String fieldName[] = null;

  /**
   * Opened by loadDsubmit with openbuild; loadIntoFile writes to it, so it must be set first.
   */
  public static Mrecord dsinfo = null;

  public static void main(String[] args) throws Exception{
    System.out.println("START .... DATE :"+args[0]+"-"+args[1]+ " Time : "+DateInfo.sysTime(6));
    startTime = DateInfo.sysTime(6);
      new RunScanCreditBankInfo().loadDsubmit(args[0],args[1]);
    System.out.println("END .... DATE :"+args[0]+"-"+args[1]+ " Time : start "+startTime +" -  "+DateInfo.sysTime(6));

  }
  public void loadDsubmit(String disDate, String toDate) throws Exception {
    System.out.println(" --- >> ");
    new CreditProcedure();
    Mrecord brF = CFile.opens("brafile@commontable");
    Mrecord dsF = CFile.opens("dsubmit@cbranch");
    Mrecord dsF58 = CFile.opens("dsubmit58@cbranch");
    Mrecord dsF57 = CFile.opens("dsubmit57@cbranch");
    Mrecord dsF56 = CFile.opens("dsubmit56@cbranch");
    Mrecord crF = CFile.opens("credit@cbranch");
    dsinfo = CFile.openbuild("dsubmitinfo@information");

    for(boolean more=brF.first();more;more=brF.next()){
      System.out.println("=============== Branch :"+brF.get("branch") +" ================");
      // The credit key is branch followed by sysDate, so the search starts at this branch's
      // disDate.
      boolean found = crF.equalGreat(brF.get("branch")+disDate);
      System.out.println("found :"+found);
      System.out.println(" con : "+(M.cmps(crF.get("branch")+crF.get("sysDate"),brF.get("branch")+toDate) <=0));

      // Stops once the credit row's branch+sysDate compares greater than this branch+toDate, or
      // when the file ends.
      while(found && M.cmps(crF.get("branch")+crF.get("sysDate"),brF.get("branch")+toDate) <=0) {
        System.out.println(" -------------- >>> crF.submitNo : "+crF.get("submitNo"));
        // Credit rows with status C are skipped, but the walk still advances past them.
        if(!crF.get("status").equals("C")) {
          System.out.println(" submitNo: "+crF.get("submitNo"));


          // The scan runs only if the first key not below submitNo has exactly that submitNo. The
          // loop then takes every following row with the same submitNo.
          boolean foundDs = dsF.equalGreat(crF.get("submitNo")) &&
                            dsF.get("submitNo").equals(crF.get("submitNo")) ;
          while(foundDs && dsF.get("submitNo").equals(crF.get("submitNo")) ) {
            if(((dsF.get("currentStatus").equals("E") && dsF.get("originalStatus").equals("A"))
               || (dsF.get("currentStatus").equals("E") && dsF.get("originalStatus").equals("N")))) {
              loadIntoFile(dsF,crF.get("cardForm"));
            }
            foundDs = dsF.next();
          }

          boolean foundDs58 = dsF58.equalGreat(crF.get("submitNo")) &&
                              dsF58.get("submitNo").equals(crF.get("submitNo")) ;
          while(foundDs58 && dsF58.get("submitNo").equals(crF.get("submitNo")) ) {
            if(((dsF58.get("currentStatus").equals("E") && dsF58.get("originalStatus").equals("A"))
               || (dsF58.get("currentStatus").equals("E") && dsF58.get("originalStatus").equals("N")))) {
              loadIntoFile(dsF58,crF.get("cardForm"));
            }
            foundDs58 = dsF58.next();
          }

          boolean foundDs57 = dsF57.equalGreat(crF.get("submitNo")) &&
                              dsF57.get("submitNo").equals(crF.get("submitNo")) ;
          while(foundDs57 && dsF57.get("submitNo").equals(crF.get("submitNo")) ) {
            if(((dsF57.get("currentStatus").equals("E") && dsF57.get("originalStatus").equals("A"))
               || (dsF57.get("currentStatus").equals("E") && dsF57.get("originalStatus").equals("N")))) {

              loadIntoFile(dsF57,crF.get("cardForm"));

            }
            foundDs57 = dsF57.next();
          }
          boolean foundDs56 = dsF56.equalGreat(crF.get("submitNo")) &&
                              dsF56.get("submitNo").equals(crF.get("submitNo")) ;
          while(foundDs56 && dsF56.get("submitNo").equals(crF.get("submitNo")) ) {
            // Unlike the other three files, dsubmit56 accepts P/N in place of E/N.
            if(((dsF56.get("currentStatus").equals("E") && dsF56.get("originalStatus").equals("A"))
               || (dsF56.get("currentStatus").equals("P") && dsF56.get("originalStatus").equals("N")))) {

              loadIntoFile(dsF56,crF.get("cardForm"));

            }
            foundDs56 = dsF56.next();
          }

        }

        // Advancing here, after the four scans, keeps the credit walk independent of the
        // submission handles' positions.
        found = crF.next();
      }
    }
  }
  /**
   * Copies 21 fields of the current submission row plus the given cardForm into one new
   * dsubmitinfo row. Nothing here checks for an existing row, so each call inserts.
   */
  public void loadIntoFile(Mrecord dsF ,String cardForm)throws Exception {
    dsinfo.set("sysDate",dsF.get("sysDate"));
    dsinfo.set("payDate",dsF.get("payDate"));
    dsinfo.set("reference",dsF.get("reference"));
    dsinfo.set("tempPolicyNo",dsF.get("tempPolicyNo"));
    dsinfo.set("rpNo",dsF.get("rpNo"));
    dsinfo.set("sequenceRpno",dsF.get("sequenceRpno"));
    dsinfo.set("payPeriod",dsF.get("payPeriod"));
    dsinfo.set("planCode",dsF.get("planCode"));
    dsinfo.set("typeOfPolicy",dsF.get("typeOfPolicy"));
    dsinfo.set("mode",dsF.get("mode"));
    dsinfo.set("premium",dsF.get("premium"));
    dsinfo.set("extraPrem",dsF.get("extraPrem"));
    dsinfo.set("premiumFlag",dsF.get("premiumFlag"));
    dsinfo.set("payStatus",dsF.get("payStatus"));
    dsinfo.set("paymentType",dsF.get("paymentType"));
    dsinfo.set("paymentID",dsF.get("paymentID"));
    dsinfo.set("submitNo",dsF.get("submitNo"));
    dsinfo.set("submitLinker",dsF.get("submitLinker"));
    dsinfo.set("submitBranch",dsF.get("submitBranch"));
    dsinfo.set("forBranch",dsF.get("forBranch"));
    dsinfo.set("userID",dsF.get("userID"));
    dsinfo.set("cardForm",cardForm);
    dsinfo.insert();
  }



  /**
   * Opens its own credit handle on index 3 and looks for an exact branch+sysDate key. If no match
   * is found the card form defaults to "C".
   */
  public String getCreditCardForm(String branch, String sysDate) throws Exception {
    String cardForm = "C";
    Mrecord crF = CFile.opens("credit@cbranch");
    crF.start(3);
    if(crF.equal(branch+sysDate)) {
      cardForm = crF.get("cardForm");
    }
    return cardForm;
  }
}
