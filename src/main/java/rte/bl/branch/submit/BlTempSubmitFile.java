/*
 * Posts a branch premium submission across many indexed files, driven through result by a numeric
 * code in the first slot of the parameter array. For code 1, doSubmitFile first writes credit-card
 * or cheque payments with insertCrChq. insertDetailSM then walks the temporary submission file
 * record by record, copying each into dsubmit, updating policy master, receipt control, discount
 * and fnprem rows, and posting grouped account entries through insertAcRec. insertSummaryVoucher
 * finally writes one summary row. The instance fields submitNo and paymentID are drawn from
 * control files by getXIDNo when first needed and then shared by every later step, so these calls
 * must run in this order on one instance; codes 2 and 3 only revise an existing submission's print
 * count or payment ID.
 */
package rte.bl.branch.submit;

import insure.Insure;

import java.util.Vector;

import layout.branch.Rdtcheque;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlTempSubmitFile extends Mrte {
  /**
   * Values of the code in slot 0 that result dispatches on; any other value makes result do
   * nothing and return null.
   */
  final int renewalSubmit = 1;
  final int duplicateSubmit = 2;
  final int updateGeneralReceipt = 3;
  /**
   * Starts as twelve '0' characters and is tested with M.itis against '0' before getXIDNo draws a
   * real number; the same number then marks the credit, cheque, dsubmit, account, control, favour
   * and summary rows of this submission.
   */
  private String submitNo = "000000000000";
  /**
   * These fields, down to typeOfPolicy, are overwritten from each temporary record in
   * insertDetailSM, so after it returns they hold the last record's values, which doSubmitFile
   * hands to insertSummaryVoucher.
   */
  private String submitDate = "";
  private String submitBranch = "";
  private String forBranch = "";
  private String payStatus = "";
  private String payBy = "1";
  private String typeOfPolicy = "";
  /**
   * Same twelve-'0' start as submitNo; drawn from the paymentid control in insertCrChq and stamped
   * on each dsubmit and cheque or credit row.
   */
  private String paymentID = "000000000000";
  /**
   * Set from the temporary records' userID and written to the summary voucher through getUserID;
   * the local userID in result is a separate variable and does not change it.
   */
  private String userID = "";

  public BlTempSubmitFile() {
  }

  /**
   * Accepts the call only when CheckParam.checkObjectArray approves the parameter against a count
   * of 6, matching the six slots result reads for code 1.
   */
  public boolean paramOK(Object param) {
    return (CheckParam.checkObjectArray(param, 6));
  }

  /**
   * Slot 0 is the boxed Integer code. Code 1 reads slot 1 as the temporary file name, slot 2 as
   * the user ID, slot 3 as the raw bytes of an Rtotal record, and slots 4 and 5 as vectors; codes
   * 2 and 3 read only slots 2 and 3. Always returns null, so failures surface only as exceptions.
   */
  public Object result(Object param) throws Exception {
     System.out.println("Start.....SubmitFile");
     Object[] pa = (Object[])param;
     switch ((Integer)pa[0]) {
       case renewalSubmit :
         String filename = (String)pa[1];
         String userID = (String)pa[2];
         byte[] bytes = (byte[])pa[3];
         Rtotal total = new Rtotal();
         // The totals bytes are loaded into a copy of the Rtotal layout so fields such as
         // fyPremium and seizeAmount can be read by name later.
         Record rtotal = total.copy();
         rtotal.putBytes(bytes);
         doSubmitFile(rtotal, filename, userID, (Vector)pa[4] ,(Vector)pa[5]);
         break;
       case duplicateSubmit :
         updateSummaryVoucher((String)pa[2],(String)pa[3]);
         break;
       case updateGeneralReceipt :
         doUpdateGeneralReceipt((String)pa[2],(String)pa[3]);
         break;
     }
     return null;
  }

  public void doSubmitFile(Record rt, String filename, String userID, Vector vcheque ,Vector vBytes) throws Exception {
     // An empty temporary file is closed and rejected before anything is written.
     Mrecord temp = Masic.opent(filename, new Rtempdsubmit().layout());
     if (!temp.first()) {
        temp.close();
        throw new AppException("BlRteSubmitFile:Error:"+BranchMsg.NoData);
     }
     else {
       System.out.println("SubmitFile........Start");
       // The second argument selects the credit or cheque path inside insertCrChq and the third is
       // used there as the branch; this runs first so submitNo and paymentID exist before detail
       // rows are stamped with them.
       insertCrChq(vcheque,userID, temp.get("submitBranch"));
       System.out.println("SubmitFile..DetailSM");
       // insertDetailSM closes temp itself in its finally block, so temp must not be used after
       // this call.
       insertDetailSM(rt, temp);
       System.out.println("SubmitFile..summaryvoucher");
       // The policy type, branches, date and pay status passed here are the instance fields left
       // by insertDetailSM from the last temporary record.
       insertSummaryVoucher(rt, typeOfPolicy, submitBranch, forBranch, submitDate, submitNo, payStatus);
       System.out.println("End.....SubmitFile");

     }
  }

  /**
   * Walks every record of the temporary file once, starting from the record temp is positioned on,
   * as doSubmitFile leaves it on the first. Each record is written to dsubmit and stamped back
   * with submitNo and paymentID; consecutive records with the same reference form a group whose
   * summed amounts become account entries. Closes every file it opened, plus temp, on the way out.
   */
  public void insertDetailSM(Record rt, Mrecord temp) throws Exception {
     // getDefaultPeriod of the first record's sysDate names the ac<yyyymm>@cbranch account file,
     // and the first four characters of sysDate pick the fnprem year file.
     String yyyymm = DateInfo.getDefaultPeriod(temp.get("sysDate"));
     // amount fields 0..from-1 come from the detail sums, from..to-1 from the total record
     int from = 7;
     // With from 7 and to 9, the detail sums supply the seven entries nbPremium through travel and
     // the total record supplies depositAmount and taxAmount, as indexed in insertAcRec's
     // acnoTerm.
     int to   = 9;

     Mrecord dsubmit  = null;
     Mrecord discount = null;
     Mrecord ac = null;
     Mrecord ctrl = null;
     Mrecord master = null;
     Mrecord fnprem = null;

     Record acAmount = null;
     Record acRec    = null;
     String reference = "", planCode ="";
     boolean next = true;

     try {
     // The outer body runs once: the inner loop is left only by the break taken after next turns
     // false, so the file opens below happen a single time.
     while (next) {
       forBranch = temp.get("forBranch");
       submitBranch = temp.get("submitBranch");
       submitDate = temp.get("sysDate");
       payStatus = temp.get("payStatus");
       typeOfPolicy = temp.get("typeOfPolicy");

       userID = temp.get("userID");
       dsubmit = CFile.opens("dsubmit@cbranch");
       discount = CFile.opens("discountpremium@receipt");
       ac = CFile.opens("ac"+yyyymm+"@cbranch");
       fnprem = CFile.opens("fnprem"+submitDate.substring(0,4)+"@fnapaybank");

       // Pay status N uses the trp control file and opens no policy master; otherwise the first
       // letter of typeOfPolicy picks the ordinary (O), whole-life (W) or, for any other letter,
       // individual master and receipt control pair.
       if (payStatus.charAt(0) == 'N') {
           ctrl = CFile.opens("trpctrl@receipt");
       }
       else if (typeOfPolicy.charAt(0) == 'O') {
           master = CFile.opens("ordmast@mstpolicy"); // for updating
           ctrl = CFile.opens("orctrl@receipt");
       }
       else if (typeOfPolicy.charAt(0) == 'W') {
           master = CFile.opens("whlmast@mstpolicy"); // for updating
           ctrl = CFile.opens("wrctrl@receipt");
       }
       else {
           master = CFile.opens("indmast@mstpolicy"); // for updating
           ctrl = CFile.opens("irctrl@receipt");
       }

       // submitNo may already have been drawn by insertCrChq; it is drawn here only under the
       // M.itis test against '0', keyed by this record's submitBranch.
       if (M.itis(submitNo,'0')) {
         submitNo = getXIDNo("subrange", temp.get("submitBranch"), submitDate);
       }

       // Seeding reference from the first record keeps the control-break test below from firing on
       // the first pass, so the first group's initAcRec and updateTrpctrl happen here instead.
       reference = temp.get("reference");
       planCode = temp.get("planCode");
       acAmount = SMFunction.newAcAmount();
       acRec    = SMFunction.initAcRec(ac, temp.copy(), submitNo);
       updateTrpctrl(temp, ctrl);        //  Trp Receipt Update

       // Control break on reference. When the reference changes, or the file ends, the finished
       // group's account entries are written before the new group starts, whose control update
       // follows. The final pass also writes the EJ entries from the total record and leaves the
       // loop.
       do {
         // next is still true on entry, so the !next half only matters after the last record: then
         // the last group is flushed and the EJ entries from rt follow. Example: references R1,
         // R1, R2 give one flush when R2 arrives and one more when the file ends.
         if (temp.get("reference").compareTo(reference) != 0 || !next) {
           insertAcRec(ac,acRec,acAmount,0,from,planCode, submitBranch, submitNo);
           if (!next) {
              insertAcRec(ac,acRec,rt,from,to,"EJ", submitBranch, submitNo);
              break;
           }
           // The new group's account record is built from its first temporary record, and acAmount
           // is reset so sums do not carry over between references.
           acRec    = SMFunction.initAcRec(ac, temp.copy(), submitNo);
           acAmount = SMFunction.initAcAmount(acAmount);
           reference = temp.get("reference");
           planCode = temp.get("planCode");
           updateTrpctrl(temp, ctrl);        //  Trp Receipt Update
         }

         temp.set("submitNo", submitNo);
         temp.set("paymentID", paymentID);

         // A failed rewrite of the temporary record is only printed; processing of the record
         // continues.
         if (!temp.update()) {
              System.out.println("dstemp.update...."+temp.lastError());
         }

         // sumAcRec is given a copy of the record, so acAmount gathers the group total while temp
         // stays as read.
         acAmount        = SMFunction.sumAcRec(temp.copy(), acAmount);
         // Every field named in the dsubmit layout is copied by name, so the temporary layout must
         // carry each of them.
         String[] field  = dsubmit.layout().fieldName();
         for (int x=0; x<field.length; x++) {
           dsubmit.set(field[x], temp.get(field[x]));
           System.out.println("---------dsubmit.set:"+field[x]+" = "+dsubmit.get(field[x]));
         }
         if (!dsubmit.insert()) {
            throw new AppException("Submit:"+BranchMsg.InsertFail+":dsubmit.."+dsubmit.lastError());
          }

          // Discount rows are written only when unpaidYYYYMM passes M.itis against '0' and the
          // undotted discount does not; the insert's result is not checked, so a failed discount
          // insert does not stop the submission.
          if ( M.itis(temp.get("unpaidYYYYMM"), '0') && !M.itis(M.undot(temp.get("discount")), '0') ) {
                  discount.set("typeOfPolicy",temp.get("typeOfPolicy"));
                  discount.set("rpNo",temp.get("rpNo"));
                  discount.set("payPeriod",temp.get("payPeriod"));
                  discount.set("discount",temp.get("discount"));
                  discount.set("premiumFlag",temp.get("premiumFlag"));
                  discount.insert();
          }

          // Status N records skip policy and receipt updates; their control row was handled by
          // updateTrpctrl at the start of the group.
          if (payStatus.charAt(0) != 'N') {
             updateMaster(temp.copy(), master);              // Update Policy
             updateReceipt(temp.copy(),ctrl);
          }

          // Payment type A requires at least one fnprem row for the policy type, temporary policy
          // number and pay period; every consecutive row with that same key gets receiptStatus P,
          // and any update failure stops the submission.
          if (temp.get("paymentType").charAt(0) == 'A') {
            if (!fnprem.great(temp.get("typeOfPolicy")+temp.get("tempPolicyNo")+temp.get("payPeriod")) ||
                fnprem.get("policyType").compareTo(temp.get("typeOfPolicy")) != 0 ||
                fnprem.get("policyNo").compareTo(temp.get("tempPolicyNo")) != 0 ||
                fnprem.get("payPeriod").compareTo(temp.get("payPeriod")) != 0) {
                   throw new AppException("Submit:"+BranchMsg.GetEqualFail+":fnprem.."+fnprem.lastError());
                }
            do {
              fnprem.set("receiptStatus","P");
              if (!fnprem.update()) {
                  throw new AppException("Submit:"+BranchMsg.UpdateFail+":fnprem.."+fnprem.lastError());
              }
            } while ( fnprem.next() &&
                      (fnprem.get("policyType").compareTo(temp.get("typeOfPolicy")) == 0 &&
                      fnprem.get("policyNo").compareTo(temp.get("tempPolicyNo")) == 0 &&
                      fnprem.get("payPeriod").compareTo(temp.get("payPeriod")) == 0 )
                    );

         }

         // When next becomes false, the following pass of the do loop takes the flush branch and
         // breaks.
         next = temp.next();
         // When consecutive records change policy type, the master and control files are switched
         // to the ones for the new type, as at the start. Status N keeps the trp control file and
         // opens no master.
         if (next && payStatus.charAt(0) == 'N')
            typeOfPolicy = temp.get("typeOfPolicy");
         else if (next && typeOfPolicy.charAt(0) != temp.get("typeOfPolicy").charAt(0)) {
            // The old pair is closed before the new pair is opened, so master and ctrl always hold
            // the files for the current record's type; the finally block closes whichever pair is
            // open at the end.
            master.close();
            ctrl.close();
            typeOfPolicy = temp.get("typeOfPolicy");
            if (typeOfPolicy.charAt(0)=='O') {
              master = CFile.opens("ordmast@mstpolicy");
              ctrl = CFile.opens("orctrl@receipt");
            }
            else if (typeOfPolicy.charAt(0)=='W') {
              master = CFile.opens("whlmast@mstpolicy");
              ctrl = CFile.opens("wrctrl@receipt");
            }
            else {
              master = CFile.opens("indmast@mstpolicy");
              ctrl = CFile.opens("irctrl@receipt");
            }
         }
       } while (true);
     }

     } finally {
     // master stays null for pay status N, and any of these may be null if an exception left the
     // opens unfinished; temp is closed unconditionally, which ends the caller's use of it.
     if (master != null) {
       master.close();
     }
     if (ctrl != null) ctrl.close();
     if (dsubmit != null) dsubmit.close();
     temp.close();
     if (discount != null) discount.close();
     if (ac != null) ac.close();
     if (fnprem != null) fnprem.close();
     }
  }

  /**
   * Must run before the single-record insertDetailSM, which picks master and control files from
   * typeOfPolicy's first character and throws on an empty value; submitDate is stored, but that
   * method reads sysDate from the record.
   */
  public void setTypeOfPolicy(String type, String date) {
     typeOfPolicy = type;
     submitDate = date;
  }

  /**
   * Posts one already-built record instead of walking a file: one dsubmit row, an optional
   * discount row, policy master and receipt updates, fnprem status for type A, then account
   * entries. Unlike the file version it has no pay-status N branch, no trp control update and no
   * unpaidYYYYMM check.
   */
  public void insertDetailSM(Record rt, Record temp) throws Exception {
     String yyyymm = DateInfo.getDefaultPeriod(temp.get("sysDate"));
     // amount fields 0..from-1 come from the detail sums, from..to-1 from the total record
     int from = 7;
     int to   = 9;

     Mrecord dsubmit  = null;
     Mrecord discount = null;
     Mrecord ac = null;
     Mrecord ctrl = null;
     Mrecord master = null;
     Mrecord fnprem = null;

     Record acAmount = null;
     Record acRec    = null;


     userID = temp.get("userID");
     dsubmit = CFile.opens("dsubmit@cbranch");
     discount = CFile.opens("discountpremium@receipt");
     ac = CFile.opens("ac"+yyyymm+"@cbranch");
     // Here the fnprem year file is opened from @cbranch, named by the record's sysDate year.
     fnprem = CFile.opens("fnprem"+temp.get("sysDate").substring(0,4)+"@cbranch");

     if (typeOfPolicy.charAt(0) == 'O') {
       master = CFile.opens("ordmast@mstpolicy"); // for updating
       ctrl = CFile.opens("orctrl@receipt");
     }
     else if (typeOfPolicy.charAt(0) == 'W') {
       master = CFile.opens("whlmast@mstpolicy"); // for updating
       ctrl = CFile.opens("wrctrl@receipt");
     }
     else {
       master = CFile.opens("indmast@mstpolicy"); // for updating
       ctrl = CFile.opens("irctrl@receipt");
     }

     if (M.itis(submitNo,'0')) {
        submitNo = getXIDNo("subrange", temp.get("submitBranch"), temp.get("sysDate"));
     }

     acAmount = SMFunction.newAcAmount();
     acRec    = SMFunction.initAcRec(ac, temp.copy(), submitNo);
     temp.set("submitNo", submitNo);
     temp.set("paymentID", paymentID);
     acAmount = SMFunction.sumAcRec(temp, acAmount);
     String[] field  = dsubmit.layout().fieldName();
     for (int x=0; x<field.length; x++) {
       dsubmit.set(field[x], temp.get(field[x]));
       System.out.println("---------dsubmit.set:"+field[x]+" = "+dsubmit.get(field[x]));
     }
     if (!dsubmit.insert()) {
       throw new AppException("FinanceSubmit:"+BranchMsg.InsertFail+":dsubmit.."+dsubmit.lastError());
     }
     if (!M.itis(M.undot(temp.get("discount")), '0')) {
                  discount.set("typeOfPolicy",temp.get("typeOfPolicy"));
                  discount.set("rpNo",temp.get("rpNo"));
                  discount.set("payPeriod",temp.get("payPeriod"));
                  discount.set("discount",temp.get("discount"));
                  discount.set("premiumFlag",temp.get("premiumFlag"));
                  discount.insert();
     }
     // temp itself is passed, so the submitNo set on it above is what the receipt control row
     // records.
     updateMaster(temp, master);              // Update Policy
     updateReceipt(temp,ctrl);

     if (temp.get("paymentType").charAt(0) == 'A') {
        if (!fnprem.great(temp.get("typeOfPolicy")+temp.get("tempPolicyNo")+temp.get("payPeriod")) ||
            fnprem.get("policyType").compareTo(temp.get("typeOfPolicy")) != 0 ||
            fnprem.get("policyNo").compareTo(temp.get("tempPolicyNo")) != 0 ||
            fnprem.get("payPeriod").compareTo(temp.get("payPeriod")) != 0) {
               throw new AppException("Submit:"+BranchMsg.GetEqualFail+":fnprem.."+fnprem.lastError());
       }
       do {
          fnprem.set("receiptStatus","P");
          if (!fnprem.update()) {
                  throw new AppException("Submit:"+BranchMsg.UpdateFail+":fnprem.."+fnprem.lastError());
          }
       } while ( fnprem.next() &&
                      (fnprem.get("policyType").compareTo(temp.get("typeOfPolicy")) == 0 &&
                      fnprem.get("policyNo").compareTo(temp.get("tempPolicyNo")) == 0 &&
                      fnprem.get("payPeriod").compareTo(temp.get("payPeriod")) == 0 )
       );
     }

     // The single record supplies planCode and branch and is the only member of its group, so the
     // first call posts its own amounts and the second rt's deposit and tax.
     insertAcRec(ac,acRec,acAmount,0,from,temp.get("planCode"), temp.get("submitBranch"), temp.get("submitNo"));
     insertAcRec(ac,acRec,rt,from,to,"EJ", temp.get("submitBranch"), temp.get("submitNo"));

     master.close();
     ctrl.close();
     dsubmit.close();
     discount.close();
     ac.close();
     fnprem.close();
  }

  /**
   * Finds the policy by the record's reference and throws OrdNotFound if it is absent. The master
   * changes only for original status N and when M.cmps of the master payPeriod against the
   * record's payPeriod cut to the master's length is negative; for example master 0305 against
   * record 030601 compares 0305 with 0306. Otherwise nothing is written.
   */
  public void updateMaster(Record temp, Mrecord master) throws Exception {
      if ( master.equal(temp.get("reference")) ) {
        if (temp.get("originalStatus").charAt(0) == 'N' &&
            M.cmps(master.get("payPeriod"),
                   temp.get("payPeriod").substring(0,master.get("payPeriod").length()))<0 ) {
             master.set("payDate", temp.get("payDate"));
             master.set("payPeriod", temp.get("payPeriod"));
             master.set("rpNo", temp.get("rpNo"));
             // Individual (I) policies keep their dueDate; other types get the next due date from
             // Insure.nextDueDate using the master's mode, effective date and the new payPeriod.
             if (temp.get("typeOfPolicy").charAt(0) != 'I' ) {
                 master.set("dueDate", Insure.nextDueDate(
                                  master.get("mode"),
                                  master.get("effectiveDate"),
                                  master.get("payPeriod") ));
             }
              if ( master.get("policyStatus1").charAt(0) == 'A' ||
                  master.get("policyStatus1").charAt(0) == 'C' ||
                  master.get("policyStatus1").charAt(0) == 'J' ||
                  master.get("policyStatus1").charAt(0) == 'L' ||
                  master.get("policyStatus1").charAt(0) == 'O' ||
                  master.get("policyStatus1").charAt(0) == 'R' ||
                  master.get("policyStatus1").charAt(0) == 'Y' ) {
                  if (master.get("policyStatus1").charAt(0) == 'Y') {
                    updateLoan(temp.get("typeOfPolicy"),master.get("policyNo"));
                  }
                  master.set("oldPolicyStatus1",master.get("policyStatus1"));
                  master.set("oldPolicyStatusDate1",master.get("policyStatusDate1"));
                  master.set("policyStatus1","I");
                  master.set("policyStatusDate1", temp.get("payDate"));
                }

              if (!master.update()) {
                  throw new AppException("Submit:"+BranchMsg.UpdateFail+":policy master");
              }
        }
       }
       else
         throw new AppException("Submit:"+BranchMsg.OrdNotFound);
   }

   public void updateLoan(String typeOfPolicy, String policyNo) throws Exception {
     Mrecord hisloan = null;
     Mrecord loan = null;
     switch (typeOfPolicy.charAt(0)) {
       case 'I' :
       default :
              hisloan = CFile.opens("hisloanindind@mstpolicy");
              loan = CFile.opens("loanindind@mstpolicy");
              break;
       case 'O' :
              hisloan = CFile.opens("hisloanordord@mstpolicy");
              loan = CFile.opens("loanordord@mstpolicy");
              break;
       case 'W' :
              hisloan = CFile.opens("hisloanwhlwhl@mstpolicy");
              loan = CFile.opens("loanwhlwhl@mstpolicy");
              break;
      }
      if (hisloan.less(policyNo+"99999999") &&
          hisloan.get("policyNo").compareTo(policyNo) == 0) {
        if (!hisloan.delete()) {
          throw new AppException("Submit:"+BranchMsg.DeleteFail+":hialoan.."+policyNo);
        }
        hisloan.set("status","N");
        if (!loan.insert(hisloan.copy())) {
          throw new AppException("Submit:"+BranchMsg.InsertFail+":loan.."+policyNo);
        }
      }
      hisloan.close();
      loan.close();
  }

   /**
    * Scans every receipt-control row with the record's rpNo and updates each one whose policyNo
    * equals the reference, whose payPeriod matches and whose originalStatus has the same first
    * letter. If none match, including when rpNo is absent, the submission fails.
    */
   public void updateReceipt(Record temp, Mrecord receipt) throws Exception {
     boolean found = false;
     if (receipt.equal(temp.get("rpNo"))) {
       do {
           if (    temp.get("reference").compareTo(receipt.get("policyNo")) == 0 &&
                   receipt.get("payPeriod").compareTo(temp.get("payPeriod")) == 0 &&
                   temp.get("originalStatus").charAt(0) == receipt.get("originalStatus").charAt(0)
                 ) {
              found = true;
              receipt.set("payDate", temp.get("payDate"));
              receipt.set("sysDate", temp.get("sysDate"));
              receipt.set("currentStatus", temp.get("currentStatus"));
              receipt.set("submitNo", temp.get("submitNo"));
              receipt.set("gracePeriod", temp.get("mgrace"));
              receipt.set("submitBranch", temp.get("submitBranch"));
              // moneyOk depends on payment type: types accepted against 189A give Y, those
              // accepted against 7 give C, and the rest give Q; for example type A gives Y.
              if (SMFunction.isStringOK("189A", temp.get("paymentType"))) {
                receipt.set("moneyOk", "Y");
              }
              else if (SMFunction.isStringOK("7", temp.get("paymentType"))) {
                receipt.set("moneyOk", "C");
              }
              else
                receipt.set("moneyOk", "Q");
              if (!receipt.update()) {
                  throw new AppException("Submit:"+BranchMsg.UpdateFail+":receipt");
              }
           }
       } while ( receipt.next() && receipt.get("rpNo").compareTo(temp.get("rpNo"))==0 );
     }
     if (!found)
       throw new AppException("Submit:"+BranchMsg.UpdateFail+":receipt");
   }

  /**
   * Writes one summaryvoucher row from the totals record and the header values, with userID taken
   * from getUserID and the print count starting at 0. When seizeAmount compares above 0, a
   * seizefund row is added for the same submitNo.
   */
  public void insertSummaryVoucher(Record rt, String typeOfPolicy, String submitBranch,
                                   String forBranch, String submitDate, String submitNo, String payStatus) throws Exception {
     Mrecord summary = CFile.opens("summaryvoucher@cbranch");
     summary.set("submitBranch", submitBranch);
     summary.set("submitDate", submitDate);
     summary.set("typeOfPolicy", typeOfPolicy);
     summary.set("salesID", rt.get("ownerSalesID"));
     summary.set("superSalesID", rt.get("superSalesID"));
     summary.set("submitNo", submitNo);
     summary.set("forBranch", forBranch);
     summary.set("fyPremium",rt.get("fyPremium"));
     summary.set("rwPremium",rt.get("rwPremium"));
     // commission and travel get .00 appended here, while fyPremium, rwPremium and the other
     // amounts are copied as they stand.
     summary.set("commission", rt.get("commission")+".00");
     summary.set("travel", rt.get("travel")+".00");
     summary.set("discountAmount", M.setlen(rt.get("discountAmount"),8));
     summary.set("depositAmount", rt.get("depositAmount"));
     summary.set("taxAmount", rt.get("taxAmount"));
     summary.set("seizeAmount", rt.get("seizeAmount"));
     summary.set("debtAmount", rt.get("debtAmount"));
     summary.set("payStatus", payStatus);
     summary.set("updateStatus", "N");
     summary.set("recordStatus", "N");
     summary.set("userID", getUserID());
     summary.set("noPrinted", "0");
     summary.set("reserve", " ");

     if (!summary.insert()) {
       summary.close();
       throw new AppException("Submit:"+BranchMsg.InsertFail+":summaryvoucher file");
     }
     summary.close();

     if (M.cmps(rt.get("seizeAmount"), "0") > 0) {
       Mrecord seize = CFile.opens("seizefund@cbranch");
       seize.set("branch", submitBranch);
       seize.set("seizeDate", submitDate);
       if (rt.get("ownerSalesID").compareTo(rt.get("superSalesID")) == 0)
         seize.set("salesID", rt.get("ownerSalesID"));
       else
         seize.set("salesID", rt.get("superSalesID"));
       seize.set("incomeType", "5");
       // The seize row's incomeAmount is built by M.addnum from commission and travel, and
       // percentSeize is fixed at 000.
       seize.set("incomeAmount", M.addnum(rt.get("commission"), rt.get("travel"), 2));
       seize.set("percentSeize", "000");
       seize.set("seizeAmount", M.setlen(rt.get("seizeAmount"),6)+".00");
       seize.set("submitNo", submitNo);
       seize.set("reserve", " ");
       if (!seize.insert()) {
         seize.close();
         throw new AppException("BlRteSubmitCommission:"+BranchMsg.InsertFail+":seizefund file");
       }
       seize.close();
     }
  }

  /**
   * Sets noPrinted on the run of rows reached by great(submitNo) that carry this submitNo,
   * stopping at the first row with another number; throws when the first row reached is not for
   * submitNo.
   */
  public void updateSummaryVoucher(String submitNo, String numberPrinted) throws Exception {
    Mrecord summary = CFile.opens("summaryvoucher@cbranch");
    if (!summary.great(submitNo) || submitNo.compareTo(summary.get("submitNo")) != 0) {
      summary.close();
      throw new AppException("Submit:"+BranchMsg.UpdateFail+":summaryvoucher file.."+submitNo);
    }
    do {
      summary.set("noPrinted", numberPrinted);
      if (!summary.update()) {
        summary.close();
        throw new AppException("Submit:"+BranchMsg.UpdateFail+":summaryvoucher file.."+submitNo);
      }
    } while (summary.next() && submitNo.compareTo(summary.get("submitNo")) == 0);
    summary.close();
  }

  /**
   * Does nothing unless the record's pay status is N. The trp control row for rpNo must exist; it
   * gets the record's currentStatus, tempPolicyNo as policyNo, the instance submitNo and sysDate
   * as statusDate. Called on the first record of each reference group.
   */
  public void updateTrpctrl(Mrecord temp, Mrecord ctrl) throws Exception {
     if (temp.get("payStatus").charAt(0) != 'N')
       return;

     if (!ctrl.equal(temp.get("rpNo"))) {
       throw new AppException("Submit:"+BranchMsg.InsertFail+":Trpctrl file");
     }
     ctrl.set("currentStatus", temp.get("currentStatus"));
     ctrl.set("policyNo", temp.get("tempPolicyNo"));
     ctrl.set("submitNo", submitNo);
     ctrl.set("statusDate", temp.get("sysDate"));
     if (!ctrl.update()) {
       throw new AppException("Submit:"+BranchMsg.UpdateFail+":Trpctrl file");
     }
  }

  /**
   * Draws the next number from control file s, locked around the read and update. Channel branches
   * share s@cbranch; others use a file named by the first three branch characters, and the row is
   * keyed by the whole branch. currentNo holds branch (0-3), two-digit year (3-5) and a
   * seven-character counter (5-12); the stored value is returned and its successor written back.
   */
  public String getXIDNo(String s, String branch, String sysDate) throws Exception {
     String no = "", year = sysDate.substring(2,4), yearControl = null;
     String controlNo = null;
     Mrecord control = null;
     if ( Branch.isChannelBranch(branch.substring(0,3)) )
         control = CFile.opens(s+"@cbranch");
     else
         control = CFile.opens(s+branch.substring(0,3)+"@cbranch");

        control.lock();
        if (!control.equal(branch)) {
          control.release();
          control.close();
          throw new AppException("Submit:"+BranchMsg.GetEqualFail+":"+s+branch);
        }

        yearControl = control.get("currentNo").substring(3,5);
        controlNo = control.get("currentNo").substring(5,12);
        // Same year: the stored number is returned and the counter advanced with M.inc. New year:
        // numbering restarts, returning counter 000001 and storing 000002, with Q as counter
        // prefix for four-character branches and 0 otherwise. Example: branch 1234 and sysDate
        // 20240315 give year 24, return 12324Q000001 and store 12324Q000002.
        if (year.compareTo(yearControl) == 0) {
           no = control.get("currentNo");
           control.set("currentNo",branch.substring(0,3)+year+M.setlen(M.inc(controlNo),7));
        }
        else {
          if (branch.length()==4) {
            control.set("currentNo",branch.substring(0,3)+year+
                        "Q"+"000002");
            no = branch.substring(0,3)+year+
                        "Q"+"000001";
          } else {
            control.set("currentNo",branch.substring(0,3)+year+
                        "0"+"000002");
            no = branch.substring(0,3)+year+
                        "0"+"000001";
          }
        }
        System.out.println("SubmitFile......"+no+" "+
                           control.get("currentNo"));
        // The lock is released and the file closed on every exit, including both failure paths.
        if (!control.update()) {
          control.release();
          control.close();
           throw new AppException("Submit:"+BranchMsg.UpdateFail+":"+s);
        }

        control.release();
        control.close();
       return no;
  }

  /**
   * Writes one ac row per amount among acnoTerm[from..to-1] that does not pass M.itis against '0',
   * reusing acerc and changing only branch, dcFlag, acType, typeOfPolicy, paySeq and amount.
   * Branches 000, 001 and 002 post nothing.
   */
  public void insertAcRec(Mrecord ac, Record acerc, Record amount, int from, int to,
                          String planCode,String branch, String submitNo) throws Exception {
   if (branch.compareTo("000")==0 || branch.compareTo("001")==0 || branch.compareTo("002")==0)
     return;

   String acnoTerm[] = new String[] {
         "nbPremium", "fyPremium", "rwPremium",
         "fyDiscountAmount", "rwDiscountAmount", "commission",
         "travel", "depositAmount", "taxAmount"
   };

   // dcFlag and each acType row are indexed like acnoTerm: premiums, deposit and tax are credits
   // (C); discounts, commission and travel are debits (D).
   String dcFlag[] = new String[] {
          "C" /*1*/, "C" /*2*/, "C" /*3*/,
          "D" /*4*/, "D" /*5*/, "D" /*6*/, "D" /*7*/,
          "C" /*8*/, "C" /*9*/
   };


   String acType[][] = new String[][] {
    {  "301", "411", "418",
       "531", "532", "601", "604",
       "701", "702" } /*Individual*/,
    {  "302", "412", "419",
       "533", "534", "602", "605",
       "701", "702" } /*Ordinary*/,
    {  "303", "410", "422",
       "533", "534", "607", "605",
       "701", "702" } /*Ordinary, plans TJ TK TL TM TN TQ*/,
    { "302", "413", "420",
      "535", "536", "603", "606",
      "701", "702" } /*Whole life*/
   };

   String y = "0";
   System.out.println("insertAcerc......Start");
   for (int x=from; x<to; x++) {
     System.out.println("insertAcerc......Start..."+x+" A"+amount.get(acnoTerm[x])+"A");
     if (!M.itis(amount.get(acnoTerm[x]), '0')) {
        acerc.set("branch", branch);
        acerc.set("dcFlag", dcFlag[x]);

        // X, Z and Y are folded into I, O and W. Example: an ordinary record with plan TK posting
        // commission (index 5) gets acType 607 from row 2 and dcFlag D, while plan EJ, used for
        // the totals call, takes row 1. Any other letter leaves acType as it was.
        switch (acerc.get("typeOfPolicy").charAt(0)) {
           case 'I':
           case 'X': acerc.set("acType", acType[0][x]);
                     acerc.set("typeOfPolicy", "I");
                     break;

           case 'O':
           case 'Z': if (planCode.compareTo("TJ")==0 ||
                         planCode.compareTo("TK")==0  ||
                         planCode.compareTo("TL")==0  ||
                         planCode.compareTo("TM")==0  ||
                         planCode.compareTo("TN")==0  ||
                         planCode.compareTo("TQ")==0
                        ) {
                      acerc.set("acType", acType[2][x]);
                     }
                     else
                       acerc.set("acType", acType[1][x]);
                     acerc.set("typeOfPolicy", "O");
                     break;

           case 'W':
           case 'Y': acerc.set("acType", acType[3][x]);
                     acerc.set("typeOfPolicy", "W");
                     break;
        }

        // paySeq is looked up once per call, on the first amount posted; later rows of the same
        // call reuse it.
        if (M.itis(y, '0')) {
          y = getPaySeq(ac, acerc.get("branch"), acerc.get("payDate"), acerc.get("policyNo"), submitNo);
          acerc.set("paySeq", y);
        }

        // Formatting differs by term: commission and travel go through M.endot with 2 decimals,
        // the two discount terms are reshaped to 16 characters, shifted and cut before M.endot,
        // and all others get .00 appended. The reshaped discount value is also written back into
        // amount.
        if (acnoTerm[x].compareTo("commission") == 0 ||
            acnoTerm[x].compareTo("travel") == 0 )
          acerc.set("amount", M.endot(amount.get(acnoTerm[x]), 2));
        else if (acnoTerm[x].compareTo("fyDiscountAmount") == 0 ||
                 acnoTerm[x].compareTo("rwDiscountAmount") == 0) {
          amount.set(acnoTerm[x], M.setlen(amount.get(acnoTerm[x]), 16));
          amount.set(acnoTerm[x], M.rshift(amount.get(acnoTerm[x]), 6, '0'));
          acerc.set("amount", M.endot(M.lshift(amount.get(acnoTerm[x]).substring(4,16), 2, '0'), 2));
        }
        else
          acerc.set("amount", amount.get(acnoTerm[x])+".00");


        if (!ac.insert(acerc)) {
           throw new AppException("Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+
                                  ac.lastError());
        }
     }
   }
  }

  /**
   * Returns the paySeq for a branch, payDate and policyNo: the sequence of an existing row with
   * this submitNo if one exists, else the one after the last row seen for that key, else 1. A last
   * sequence of 9 is followed by A rather than by M.inc.
   */
  public String getPaySeq(Mrecord ac, String branch, String payDate, String policyNo, String submitNo) {
    String payseq = "1";
    if (ac.great(branch + payDate + policyNo) &&
        ac.get("branch").compareTo(branch) == 0 &&
        ac.get("payDate").compareTo(payDate) == 0 &&
        ac.get("policyNo").compareTo(policyNo) == 0) {
      do {
         payseq = ac.get("paySeq");
         if (submitNo.compareTo(ac.get("submitNo")) == 0) {
           return payseq;
         }
       } while (
            ac.next() &&
            ac.get("branch").compareTo(branch) == 0 &&
            ac.get("payDate").compareTo(payDate) == 0 &&
            ac.get("policyNo").compareTo(policyNo) == 0
            );
      if (payseq.charAt(0) == '9') {
         payseq = "A";
      }
      else {
         payseq = M.inc(payseq);
      }
    }
    return payseq;
  }

  /**
   * Writes the submission's payments from a vector of raw records. For a type accepted against 7
   * it merges consecutive credit records with the same reference, approvedNo and printCRFee into
   * one credit row; for a type accepted against 23456 it checks limits with checkNetFullCheque and
   * writes one cheque row per element. An empty vector or any other type writes nothing, and a
   * type starting with 8 skips element 0.
   */
  public void insertCrChq(Vector v, String paymentType, String userID) throws Exception {
    System.out.println("insertCheq...."+v.size()+paymentType);
    if ( v.size() == 0 )
      return;

    if (SMFunction.isStringOK("7", paymentType)) {
      Mrecord credit = CFile.opens("credit@cbranch");
      Rtempcredit rtempcredit = new Rtempcredit();
      Record temp = rtempcredit.copy();
      System.out.println("insertCheq....putBYtes");
      int dx = 0;
      if (paymentType.charAt(0) == '8') {
         dx = 1;
      }
      temp.putBytes((byte[])v.elementAt(dx));   // Get first record
      System.out.println("insertCheq....putBytes  OK");
      Record rtemp = temp.copy();
      String reference = temp.get("reference");
      String approvednumber = temp.get("approvedNo");
      String userPrint = temp.get("printCRFee");
      System.out.println("111----insertCheq....putBytes  OK");
      String amount = "0";
      String feeAmount = "0";
      String vatAmount = "0";
      System.out.println("222----insertCheq....putBytes  OK");
      // On the credit path submitNo and paymentID are drawn with the userID parameter as branch
      // and the first record's sysDate.
      if (M.itis(submitNo, '0')) {
         submitNo = getXIDNo("subrange", userID, rtemp.get("sysDate"));
      }
      System.out.println("333----insertCheq....putBytes  OK");
      if (M.itis(paymentID, '0')) {
         paymentID = getXIDNo("paymentid", userID, rtemp.get("sysDate"));
      }
      System.out.println("4444---insertCheq....putBytes  OK size of vector = "+v.size());
      // A matching record is summed and dx advanced; a mismatch, or dx reaching the size, writes
      // the group from rtemp, its first record. Example with references A, A, B: both A records
      // are summed, B breaks and writes A's total, B is then reloaded and summed, and the next
      // pass finds dx equal to the size, writes B and leaves.
      do {
          System.out.println("-----reference:"+reference+":"+temp.get("reference")+
          " approveNo:"+approvednumber+":"+temp.get("approvedNo")+
          " printCRFee:"+userPrint+":"+temp.get("printCRFee")+
          " index:"+dx);
          if (temp.get("reference").compareTo(reference) == 0 &&
              temp.get("approvedNo").compareTo(approvednumber) == 0 &&
              temp.get("printCRFee").compareTo(userPrint) == 0 &&
              dx != v.size()) {
            amount = M.addnum(temp.get("amount"), amount);
            feeAmount = M.addnum(temp.get("feeAmount"), feeAmount);
            vatAmount = M.addnum(temp.get("vatAmount"), vatAmount);
            dx++;
          }
          else {
            Record rc = credit.copy();
            rc.set("branch", userID);
            rc.set("sysDate", rtemp.get("sysDate"));
            rc.set("paymentID", paymentID);
            rc.set("reference", rtemp.get("reference"));
            rc.set("approvedNo", rtemp.get("approvedNo"));
            rc.set("cardName", rtemp.get("cardName"));
            rc.set("cardType", rtemp.get("cardType"));
            rc.set("creditNo", rtemp.get("creditNo"));
            rc.set("ownerName", rtemp.get("ownerName"));
            rc.set("relation", rtemp.get("relation"));
            rc.set("amount", M.endot(amount, 2));
            rc.set("rpNo", rtemp.get("rpNo"));
            rc.set("forBranch", rtemp.get("forBranch"));
            rc.set("submitBranch", rtemp.get("submitBranch"));
            rc.set("feeAmount", M.endot(feeAmount, 2));
            rc.set("vatAmount", M.endot(vatAmount, 2));
            rc.set("cardForm", rtemp.get("cardForm"));
            rc.set("payinDate", "00000000");
            rc.set("accountFlag", " ");
            rc.set("userID", rtemp.get("userID"));
            rc.set("submitNo", submitNo);
            rc.set("printCRFee", rtemp.get("printCRFee"));
            rc.set("requestDate", rc.get("sysDate"));
            rc.set("approveDate", rtemp.get("approveDate"));
            rc.set("status", "N");
            rc.set("reserve", " ");

            System.out.println("----- before insert crfile --paymentID:"+rc.get("paymentID")+
                               " reference:"+rc.get("reference")+
                               " approveNo:"+rc.get("approvedNo")+
                               " amount:"+rc.get("amount")
                               );

            if (!credit.insert(rc)) {
               credit.close();
               throw new AppException("SubmitFile(insertCrChq):"+BranchMsg.InsertFail+":credit file.."+credit.lastError());
             }
             // An HQ-approved credit needs a favour-cheque approval for its reference, which
             // updateFavourCheque stamps with submitNo.
             if (rtemp.get("approvedHQ").charAt(0) == 'Y') {
                updateFavourCheque(rtemp.get("reference"));
             }

            if (dx == v.size()) {
                break;
            }

            rtemp = temp.copy();
            amount = "0";
            feeAmount = "0";
            vatAmount = "0";
            reference = temp.get("reference");
            approvednumber = temp.get("approvedNo");
            userPrint = temp.get("printCRFee");
          }

          // After a write, the record that broke the group is loaded again from index dx, so it is
          // counted once as the new group's first member.
          if (dx < v.size()) {
            temp = rtempcredit.copy();
            temp.putBytes((byte[])v.elementAt(dx));
          }

          System.out.println("----- index:"+dx+" reference:"+temp.get("reference")+
                               " approveNo:"+temp.get("approvedNo")+
                               " amount:"+temp.get("amount"));
      } while(true);
      credit.close();
    }
    else if (SMFunction.isStringOK("23456", paymentType)) {
      System.out.println("INsertCheuqe...."+paymentID+" "+v.size()+" "+paymentType);
      checkNetFullCheque(v, paymentType);
      System.out.println("insertCheque.....after checkNetFull");
      String a000000 = "0.00";

      Mrecord cheque = CFile.opens("cheque@cbranch");
      int startIndex = 0;
      if (paymentType.charAt(0) == '8')
        startIndex = 1;

      for (int x = startIndex; x<v.size(); x++) {
        Rdtcheque rdtcheque = new Rdtcheque();
        Record r = rdtcheque.copy();
        System.out.println("insertCheque.....before putBytes");
        r.putBytes((byte[])v.elementAt(x));
        System.out.println("insertCheque.....after putBytes");
        if (M.itis(submitNo, '0')) {
          submitNo = getXIDNo("subrange", r.get("submitBranch"), r.get("submitSysDate"));
        }

        if (M.itis(paymentID, '0')) {
          paymentID = getXIDNo("paymentid", r.get("submitBranch"), r.get("submitSysDate"));
          System.out.println("INsertCheuqe...."+paymentID);
        }

        cheque.set("branch", r.get("submitBranch"));
        cheque.set("paymentID", paymentID);
        cheque.set("bankCode", r.get("bankCode"));
        cheque.set("accountNo", r.get("accountNo"));
        cheque.set("chequeNo", r.get("chequeNo"));
        cheque.set("sysDate", r.get("sysDate"));
        cheque.set("chequeDate", r.get("chequeDate"));
        cheque.set("amount", r.get("amount"));
        // A balanceAmount other than 0.00 on a payer whose flag is not 1 sets virtualAmount and
        // the balance base; otherwise the cheque amount is used. Example: balanceAmount 0.00 takes
        // the else branch, so virtualAmount copies amount and balance comes from amount and
        // paidPremium.
        if (M.cmps(r.get("balanceAmount"),a000000) != 0 && r.get("payerFlag").charAt(0) != '1') {
          cheque.set("virtualAmount", r.get("balanceAmount"));
          cheque.set("balance", M.subnum(r.get("balanceAmount"), r.get("paidPremium")));
        }
        else {
          cheque.set("virtualAmount", cheque.get("amount"));
          cheque.set("balance", M.subnum(cheque.get("amount"), r.get("paidPremium")));
        }
        cheque.set("branchName", r.get("branchName"));
        cheque.set("citizenID", r.get("citizenID"));
        cheque.set("payerFirstName", r.get("payerFirstName"));
        cheque.set("status", "X");
        cheque.set("statusDate", r.get("submitSysDate"));
        cheque.set("submitSysDate", r.get("submitSysDate"));
        cheque.set("payerFlag",r.get("payerFlag"));
        cheque.set("mprint", " ");
        cheque.set("forBranch", r.get("forBranch"));
        cheque.set("submitBranch", r.get("submitBranch"));
        cheque.set("submitNo", submitNo);
        cheque.set("linkDishonourCheque", "000000000000");
        cheque.set("ctbRefNo", "000000000000");
        cheque.set("count", " ");
        cheque.set("confirmCheque", r.get("confirmCheque"));
        System.out.println("INsertCheuqe....insert ");

        if (!cheque.insert()) {
          cheque.close();
          throw new AppException("Submit:"+BranchMsg.InsertFail+" :Cheque file");
        }
      }
      cheque.close();
    }
  }

  /**
   * Applies cheque limits only for types accepted against 23. Each element whose balanceAmount
   * compares at or below 0 is checked by payer: flag 1 against the sales limit and the salecheq
   * net amount, flag 2 against the agent limit, with the cheque added to agcheque. Any shortfall
   * aborts the whole submission; both files are closed in finally.
   */
  public void checkNetFullCheque(Vector v,String paymentType) throws Exception {
    System.out.println("NetCheque.....Start");
    if (!SMFunction.isStringOK("23", paymentType))
      return;

    System.out.println("NetCheque....A.");
    Mrecord agcheque = CFile.opens("agcheque@cbranch");
    Mrecord salecheq = CFile.opens("salecheq@cbranch");
    BlRteCheque blcheque = new BlRteCheque();

    ChequeProcedure cp = new ChequeProcedure();
    String amount = "0";

    Rdtcheque rdtcheque = new Rdtcheque();
    System.out.println("NetCheque.....B");
    int startIndex = 0;
    if (paymentType.charAt(0) == '8')
      startIndex= 1;

    try {
    for (int x=startIndex; x<v.size(); x++) {
      System.out.println("NetCheque.....within loop");
      Record r = rdtcheque.copy();
      r.putBytes((byte[])v.elementAt(x));
      System.out.println("NetCheque.....within loop..A"+r.get("balanceAmount")+"A");
      if (M.cmps(r.get("balanceAmount"), "0") <= 0) {
        if (M.itis(submitNo, '0')) {
          submitNo = getXIDNo("subrange", r.get("submitBranch"), r.get("submitSysDate"));
        }

        System.out.println("NetCheque.....within loop..A"+r.get("payerFlag")+"A");

        if (r.get("payerFlag").charAt(0) == '1') {
          System.out.println("NetCheque....xxxx.");
          amount = blcheque.authorizedSalesCheque(r.get("citizenID"), r.get("bankCode"), r.get("accountNo"), 1);
          System.out.println("NetCheque....before overCheque.."+amount+" "+r.get("amount"));
          if (M.cmps(amount, r.get("amount")) < 0)
            throw new AppException("Submit:"+BranchMsg.OverChequeAmountLimit);

          System.out.println("NetCheque...gggggg..");
          // The citizen's salecheq row is locked while it is read and rewritten, and released on
          // every path. When the authorized amount exceeds netAmount, the net is cleared to 0.00,
          // favour set to N and, after release, the favour-cheque approval is consumed; otherwise
          // the net is reduced through M.subnum by the cheque amount.
          salecheq.lock();
          if (!salecheq.equal(r.get("citizenID")))
            {
              salecheq.release();
              throw new AppException("Submit:"+BranchMsg.GetEqualFail+" :salecheq file");

            }
          boolean chequeFavour = false;
          if (M.cmps(amount, salecheq.get("netAmount")) > 0) {
            chequeFavour = true;
            salecheq.set("netAmount", "0.00");
            salecheq.set("favour", "N");
          }
          else {
            salecheq.set("netAmount", M.subnum(salecheq.get("netAmount"), r.get("amount")));
          }
          if (!salecheq.update()) {
            salecheq.release();
            throw new AppException("Submit:"+BranchMsg.UpdateFail+" :salecheq file");
          }
          salecheq.release();
          if (chequeFavour) {
            updateFavourCheque(r.get("citizenID"));
          }
        }
        else if (r.get("payerFlag").charAt(0) == '2') {
          // Elements 0 and 4 of the citizen's detail array feed the agent-limit check, and element
          // 0 the last approved amount lookup.
          String[] arrStr = SalesDirect.getDetailByCitizenID(r.get("citizenID"), 'A');
          String avalue = M.addnum(blcheque.authorizedAgCheque(r.get("citizenID"), r.get("bankCode"), r.get("accountNo"), arrStr[0], arrStr[4]),
                                   cp.getLastApprovedAmount(arrStr[0]));
          // The agent limit plus the last approved amount must cover the cheque amount. The
          // cheque amount is then added to agcheque.
          if (M.cmps(avalue, r.get("amount")) < 0)
            throw new AppException("Submit:"+BranchMsg.OverChequeAmountLimit);
          agcheque.lock();
          if (!agcheque.equal(r.get("citizenID")))
            {
              agcheque.release();
              throw new AppException("Submit:"+BranchMsg.GetEqualFail+" :agcheque file");

            }
          agcheque.set("amount", M.addnum(agcheque.get("amount"), r.get("amount")));
          if (!agcheque.update()) {
            agcheque.release();
            throw new AppException("Submit:"+BranchMsg.UpdateFail+" :agcheque file");
          }
          agcheque.release();
        }
      }
    }
    } finally {
    salecheq.close();
    agcheque.close();
    }
  }

  /**
   * Marks a favour-cheque approval as used by this submission. The key is citizenID, followed by
   * M.clears(' ', 20 - length) when shorter than 20, plus today's date, looked up with equalLess;
   * the row found must have this reference, a submitNo passing the '0' test and favourStatus A, or
   * the submission fails with NoCreditApproved.
   */
  public void updateFavourCheque(String citizenID) throws Exception {
      Mrecord favour = CFile.opens("favourcheque@cbranch");
      String ref = citizenID;
      if (citizenID.length() < 20)
        ref = citizenID+M.clears(' ', 20-citizenID.length());

      if (!favour.equalLess(ref+DateInfo.sysDate()) ||
          favour.get("reference").trim().compareTo(citizenID.trim()) != 0 ||
          !M.itis(favour.get("submitNo"), '0') ||
          favour.get("favourStatus").charAt(0) != 'A') {
                 favour.close();
                 throw new AppException("Submit:"+BranchMsg.NoCreditApproved+M.stou("..\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00b7\u00d1\u00e8\u00c7\u00e4\u00bb\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00ba\u00ba\u00d1\u00ad\u00aa\u00d5"));
      }
      favour.set("submitNo", submitNo);
      if (!favour.update()) {
         favour.close();
         throw new AppException("Submit:"+BranchMsg.UpdateFail+" :favourcheque file");
      }
      favour.close();
  }

  /**
   * Stamps paymentID on the dsubmit rows of submitNo whose payment type is accepted against 9;
   * other rows of the same submission are left alone, and a missing submission changes nothing.
   */
  public void doUpdateGeneralReceipt(String submitNo, String paymentID) throws Exception {
     System.out.println(
         "UpdateSubmit....."+
          submitNo+" "+paymentID);

     Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
     boolean next = false;
     if (dsubmit.great(submitNo) &&
                       dsubmit.get("submitNo").compareTo(submitNo)==0 ) {
         next = true;
     }

     while (next) {
       System.out.println(
         "UpdateSubmit....."+
          dsubmit.get("paymentType"));
       if (SMFunction.isStringOK("9",dsubmit.get("paymentType"))) {
          dsubmit.set("paymentID", paymentID);
          if (!dsubmit.update()) {
            dsubmit.close();
            throw new AppException("Submit:"+BranchMsg.UpdateFail+" :dsubmit file");
          }
       }
       next = dsubmit.next();
       if (next) {
         if (dsubmit.get("submitNo").compareTo(submitNo)!=0)
            next = false;
       }
     }
     dsubmit.close();
  }

  /**
   * setSubmitNo and setPaymentID replace the values that the M.itis tests check before getXIDNo
   * draws new numbers, so they must be called before doSubmitFile to take effect.
   */
  public void setUserID(String userID) {
    this.userID = userID;
  }

  public String getUserID() {
    return userID;
  }

  public void setPaymentID(String paymentID) {
    this.paymentID = paymentID;
  }

  public String getPaymentID() {
    return paymentID;
  }

  public void setSubmitNo(String submitNo) {
    this.submitNo = submitNo;
  }

  public String getSubmitNo() {
    return submitNo;
  }
}
