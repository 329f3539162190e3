/*
 * Uses the same branch-by-branch credit walk as the bank-info scan, skipping status C. For each
 * remaining credit row it scans dsubmit, dsubmit55 and dsubmit54 for rows with that submitNo. A
 * row is copied to dsubmitinfo only when its paymentID matches the credit row's and either its
 * status pair is B/N, B/A or P/N, or its submitBranch is 804 or 805.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunScanCreditFile {

  public static String startTime = "";

  public static RandomAccessFile rFile = null;
  public static String fieldName[] = null;
  /**
   * Instance field opened lazily on the first insert, so no dsinfo handle is opened if no row
   * qualifies.
   */
  private Mrecord dsinfo = null;


  public static void main(String[] args) throws Exception{
    System.out.println("START .... DATE :"+args[0]+"-"+args[1]+ " Time : "+DateInfo.sysTime(6));
    startTime = DateInfo.sysTime(6);
    new RunScanCreditFile().loadDsubmit(args[0],args[1]);

    System.out.println("END .... DATE :"+args[0]+"-"+args[1]+ " Time : start "+startTime +" -  "+DateInfo.sysTime(6));
  }
  public void loadDsubmit(String disDate, String toDate) throws Exception {
    System.out.println(" --- >> ");
    new CreditProcedure();

    String resultCode = "000";
    Mrecord brF = CFile.opens("brafile@commontable");
    Mrecord crF = CFile.opens("credit@cbranch");
    for(boolean more=brF.first();more;more=brF.next()){
      boolean found = crF.equalGreat(brF.get("branch")+disDate);
      // The walk ends when branch+sysDate passes this branch+toDate or the credit file runs out.
      while(found && M.cmps(crF.get("branch")+crF.get("sysDate"),brF.get("branch")+toDate) <=0) {
        if(!crF.get("status").equals("C")) {

          System.out.println(" current branch  :"+crF.get("branch")+ " - "+crF.get("sysDate")+ " - "+crF.get("submitNo")+ " - "+crF.get("paymentID"));
          // Each credit row triggers three scans. Each scan opens its file anew through
          // scanDSubmit.
          scanDSubmit("dsubmit@cbranch",crF.get("submitNo"),crF.get("paymentID"),crF.get("cardForm"));
          scanDSubmit("dsubmit55@cbranch",crF.get("submitNo"),crF.get("paymentID"),crF.get("cardForm"));
          scanDSubmit("dsubmit54@cbranch",crF.get("submitNo"),crF.get("paymentID"),crF.get("cardForm"));

        }
        found = crF.next();
      }
    }
  }
  /**
   * Positions at the first key not below submitNo and reads rows while submitNo still matches. If
   * the first key found has another submitNo, nothing is read.
   */
  public void scanDSubmit(String fileName,String submitNo,String paymentID,String cardForm) throws Exception {
    Mrecord dsF = CFile.opens(fileName);
    boolean found = dsF.equalGreat(submitNo);
    boolean con = found && dsF.get("submitNo").equals(submitNo);
    while(con) {
      // paymentID must match for every copied row. Rows from submitBranch 804 or 805 pass whatever
      // their status pair.
      if(dsF.get("paymentID").equals(paymentID) && (
            (dsF.get("currentStatus").equals("B") && dsF.get("originalStatus").equals("N"))
           || (dsF.get("currentStatus").equals("B") && dsF.get("originalStatus").equals("A"))
           || (dsF.get("currentStatus").equals("P") && dsF.get("originalStatus").equals("N"))
           || (dsF.get("submitBranch").equals("804"))
           || (dsF.get("submitBranch").equals("805")))) {


              loadIntoFile(dsF,cardForm);
      }
      found = dsF.next();
      // con is recomputed after next, so the submitNo test is not made once next returns false.
      con = found && dsF.get("submitNo").equals(submitNo);
    }
  }
  /**
   * Writes the same 21 submission fields plus cardForm as the bank-info scan, one inserted row per
   * call.
   */
  public void loadIntoFile(Mrecord dsF,String cardForm)throws Exception {
    // dsinfo is opened once and the same handle is reused for every inserted row.
    if(dsinfo == null) dsinfo = CFile.openbuild("dsubmitinfo@information");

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

}
