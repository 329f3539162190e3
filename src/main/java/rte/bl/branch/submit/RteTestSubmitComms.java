/*
 * Evaluates commission submissions for a supervisor's sales ID, and builds sales and attorney
 * information for a deposit number. paramOK and result dispatch on an Integer operation code held
 * in element 0 of the argument array. doSubmitCommission opens branch and receipt files into
 * instance fields and walks each summary voucher of the sales ID with its dsubmit detail rows. For
 * each row it decides policy-status, date-window and money eligibility, helped by cando,
 * getDueDate, getRpEffectiveDate, isSalesOK and fullClear, and it returns an empty Vector. The
 * writer helpers (accessDsRpAcSv and the insert and update methods it calls) use the same field
 * handles, which only doSubmitCommission opens, and they produce detail, account, summary-voucher,
 * seize-fund and receipt-control records.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rdscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtotal;
import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.receipt.Rrprider;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * The record handles are instance fields so that helper methods reach the same open files and
 * current positions as the main loop. Two overlapping calls on one instance would share and close
 * the same handles.
 */
public class RteTestSubmitComms extends Mrte {
   /**
    * Read on index 3 by sales ID in the outer loop of doSubmitCommission; insertSummaryVoucher
    * also sets and inserts through this handle, so its buffer and position are shared.
    */
   Mrecord summaryVoucher;
   /**
    * Written only by insertSummaryVoucher, and only when the total passed in has a positive
    * seizeAmount.
    */
   Mrecord seizeFund;
   /**
    * Detail rows keyed by submitNo; the inner loop of doSubmitCommission moves through them with
    * great and next.
    */
   Mrecord dsubmit;
   Mrecord indReceiptCtrl;
   Mrecord ordReceiptCtrl;
   Mrecord whlReceiptCtrl;
   /**
    * Passed to updateTrpCtrl for each finished policy group in accessDsRpAcSv.
    */
   Mrecord trpCtrl;
   /**
    * Positioned by equal on tempPolicyNo in the new-business path; getNBRider and the cheque check
    * later read whatever record it currently holds.
    */
   Mrecord nbApplication;
   Mrecord nbRider;
   Mrecord nbInsured;
   Mrecord nbCommission;
   /**
    * Rider file scanned by rpNo in getReceiptRider for renewal rows.
    */
   Mrecord rpRider;
   /**
    * Daily account file whose name is built from the working date read out of accfile.
    */
   Mrecord accountFile;
   /**
    * Looked up by cando to find the policy's deliverPolicyDate for large commissions.
    */
   Mrecord commissionOver;
   
   /**
    * Code 1 requires the 10-element layout (code plus nine strings) for doSubmitCommission, code 2
    * the 4-element layout for doGetSalesInfo, and any other code is rejected. A non-Integer first
    * element makes the cast throw rather than return false.
    */
   public boolean paramOK(Object anObject) {
      switch ((Integer) ((Object[]) anObject)[0]) {
      case 1:
         return CheckParam.checkObjectArray(anObject, 10);
      case 2:
         return CheckParam.checkObjectArray(anObject, 4);
      default:
         return false;
      }
   }
   
   /**
    * Element 0 is only the operation code; the remaining elements are cast to String and passed on
    * in order. An unknown code yields null.
    */
   public Object result(Object anObject) throws Exception {
      Object[] obj = (Object[]) anObject;
      switch ((Integer) obj[0]) {
      case 1:
         return doSubmitCommission(
            (String) obj[1],
            (String) obj[2],
            (String) obj[3],
            (String) obj[4],
            (String) obj[5],
            (String) obj[6],
            (String) obj[7],
            (String) obj[8],
            (String) obj[9]);
      case 2:
         return doGetSalesInfo(
            (String) obj[1],
            (String) obj[2],
            (String) obj[3]);
      default:
         return null;
      }
   }
   
   /**
    * Returns an empty Vector in every case; the work is the eligibility walk. It scans vouchers
    * from salesID on index 3 and stops at the first voucher whose superSalesID differs or at end
    * of file. For each voucher it scans dsubmit rows with the same submitNo, filtering by status,
    * benefit type and branch, then applies policy checks, a due-date window and a payment check.
    */
   public Vector doSubmitCommission(
      String salesID, 
      String typeOfBenefit, 
      String userID, 
      String applicationNo, 
      String forBranch, 
      String fDate, 
      String sysDate, 
      String submitBranch, 
      String licenseGracePeriod) throws Exception {
      System.out.println("Ann Lake"+ submitBranch +"aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
      // The first accfile record supplies the working date, and that date picks the daily account
      // file opened at accountFile below.
      Mrecord accfile2 = CFile.opens("accfile@cbranch");
      accfile2.first();
      String  workingDate = accfile2.get("yyyymmdd");
      accfile2.close();
      summaryVoucher = CFile.opens("summaryvoucher@cbranch");
      seizeFund = CFile.opens("seizefund@cbranch");
      dsubmit = CFile.opens("dsubmit@cbranch");
      indReceiptCtrl = CFile.opens("irctrl@receipt");
      ordReceiptCtrl = CFile.opens("orctrl@receipt");
      whlReceiptCtrl = CFile.opens("wrctrl@receipt");
      trpCtrl = CFile.opens("trpctrl@receipt");
      nbApplication = CFile.opens("nbapplication@cbranch");
      nbRider = CFile.opens("nbrider@cbranch");
      nbInsured = CFile.opens("nbinsured@cbranch");
      rpRider = CFile.opens("rprider@receipt");
      commissionOver = CFile.opens("commissionover@cbranch");
      accountFile = CFile.opens("ac"+workingDate+ "@cbranch");
      try {
      Rdscoms rdrec = new Rdscoms();
      // Index 3 must be selected before equal so that salesID is matched against that key; if
      // nothing matches, flagS is false and no voucher is read.
      summaryVoucher.start(3);
      boolean flagS = summaryVoucher.equal(salesID);
      String zeroAmount = "000000000000";
      // x_policyNo, xPayDate2 and nextDueDate carry over from one detail row to the next. They are
      // reset only when tempPolicyNo changes, so consecutive rows of one policy share the
      // next-year due date worked out for the first accepted row.
      String x_policyNo = " ";
      String nextDueDate="00000000";
      String xPayDate= "00000000";
      String today = DateInfo.sysDate();
      String xPayDate2=today;
      // Set in the renewal path to the receipt-control handle that matches the policy type, then
      // passed to getRpEffectiveDate.
      Mrecord irCtrl = null;
      int countR= 0;
      System.out.println("Ann Lake"+ submitBranch +"1aaaaaaaaaaaaaaaaaaaaaaaaaaaa..."+summaryVoucher.get("submitNo")+" "+salesID);
      while (flagS) {
         int confirmCount = 0;
         System.out.println("Ann Lake"+submitBranch+"Read ..." +summaryVoucher.get("submitNo"));
         // After great positions dsubmit by submitNo, the equality check confirms that the landed
         // row belongs to this voucher before the row loop starts.
         if (dsubmit.great(summaryVoucher.get("submitNo"))) {
            if (summaryVoucher.get("submitNo").compareTo(dsubmit.get("submitNo"))==0) {
               // Each pass handles one detail row. Every skip path advances with next and
               // continues only while submitNo still matches the voucher; otherwise it breaks to
               // the next voucher.
               while (true) {
                  System.out.println("Ann Lake"+ submitBranch+"3aaaaaaaaaaaaaaaaaaaaaaaaaaaa..."+dsubmit.get("currentStatus")+dsubmit.get("tempPolicyNo"));
                  
                  // A row qualifies only with currentStatus B, a blank denyPolicy and adjustStatus
                  // other than C. Its benefitType must be C or T and appear in typeOfBenefit, so
                  // "CT" accepts both and "C" only commission. It must also come from this
                  // submitBranch, or from another branch with a sysDate different from fDate.
                  if ((dsubmit.get("currentStatus").charAt(0)=='B')&&(dsubmit.get("denyPolicy").charAt(0)==' ')&&
                    (dsubmit.get("adjustStatus").charAt(0)!='C')&&((dsubmit.get("benefitType").charAt(0)=='C')||(dsubmit.get("benefitType").charAt(0)=='T'))&&
                    ((dsubmit.get("submitBranch").compareTo(submitBranch)==0)||(dsubmit.get("submitBranch").compareTo(submitBranch)!=0&&
                    (dsubmit.get("sysDate").compareTo(fDate)!=0)))
                    &&(typeOfBenefit.indexOf(dsubmit.get("benefitType"))>=0)) {
                  
                   System.out.println("Ann Lake"+ submitBranch+"4aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                   // Decides whether the date window below is applied; the new-business and
                   // renewal branches each assign it before use.
                   boolean dateOk;
                   if (dsubmit.get("payStatus").charAt(0)=='N') {
                  		//NB Policy Find Follow NB Application 
                        if (!nbApplication.equal(dsubmit.get("tempPolicyNo"))) {
                           // With no application for the temporary policy number, the row is
                           // skipped.
                           if (dsubmit.next()) {
                              if (summaryVoucher.get("submitNo").compareTo(dsubmit.get("submitNo"))==0) {
                                 continue;
                              }
                           }
                           break;
                        }
                        // A new-business row goes ahead in three cases. The application has
                        // submitType P and a status other than R; or a real policy number exists
                        // (neither all blanks nor all zeros) and cando allows the benefit; or
                        // adjustStatus F forces it through.
                        if ((nbApplication.get("submitType").charAt(0)=='P'&&nbApplication.get("applicationStatus").charAt(0)!='R')||
                           (!M.itis(nbApplication.get("policyNo"), ' ')&&!M.itis(nbApplication.get("policyNo"), '0')&&cando(nbApplication.get("tempPolicyNo"),dsubmit.get("saleBenefit"),dsubmit.get("benefitType")))||
                           (dsubmit.get("adjustStatus").charAt(0)=='F')) {
                           System.out.println("Ann Lake"+ submitBranch+"nb OK>>>>>>>>>>>>");
                           // Without an nbinsured record the row stays ineligible (dateOk false)
                           // but still reaches the loop's advance step.
                           if (nbInsured.equal(nbApplication.get("tempPolicyNo"))) {
                              nbInsured.get("age");
                              String dVal = dsubmit.get("typeOfPolicy");
                              xPayDate = nbApplication.get("effectiveDate");
                              // The application's mode is copied into the dsubmit buffer so that
                              // getDueDate below reads it. It is persisted only if this row is
                              // later updated.
                              dsubmit.set("mode",nbApplication.get("mode"));
                              // Once a policy number has been issued, the master record is
                              // fetched. A non-zero search status skips the row.
                              if ((nbApplication.get("policyNo").length()>0)&&(!M.itis(nbApplication.get("policyNo"), '0'))) {
                                 Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[]{dVal,nbApplication.get("policyNo")});
                                 if (r.status()!=0) {
                                    if (dsubmit.next()) {
                                       if (summaryVoucher.get("submitNo").compareTo(dsubmit.get("submitNo"))==0) {
                                          continue;
                                       }
                                    }
                                    break;
                                 }
                                 Record afRec = null;
                                 // The first letter of typeOfPolicy selects the master layout:
                                 // I/X, O/Z or W/Y. The master bytes are the first element of the
                                 // result Vector.
                                 switch(dVal.charAt(0)) {
                                    case 'I' :
                                    case 'X' :
                                       afRec = new Rindmast().copy();
                                       break;
                                    case 'O' :
                                    case 'Z' :
                                       afRec = new Rordmast().copy();
                                       break;
                                    case 'W' :
                                    case 'Y' :
                                       afRec = new Rwhlmast().copy();
                                       break;
                                    default :
                                 }
                                 afRec.putBytes((byte[])((Vector) r.value()).elementAt(0));
                                 //เช็ค status กรมธรรม์, ต้องไม่ใช่ * , X, W, #
                                 if (( afRec.get("policyStatus1").charAt(0)=='X') ||
                                     ( afRec.get("policyStatus1").charAt(0)=='*') ||
                                     ( afRec.get("policyStatus1").charAt(0)=='W') ||
                                     ( afRec.get("policyStatus1").charAt(0)=='#')) {
                                    System.out.println("Test NBMaster Policy....OK.." + afRec.get("policyNo")+" "+afRec.get("policyStatus1"));
                                    // For a cancelled-type status (X, *, W or #), the status is
                                    // written into denyPolicy and saved. Later runs then fail the
                                    // blank-denyPolicy test without another master lookup.
                                    dsubmit.set("denyPolicy",afRec.get("policyStatus1"));
                                    dsubmit.update();
                                    if (dsubmit.next()) {
                                       if (summaryVoucher.get("submitNo").compareTo(dsubmit.get("submitNo"))==0) {
                                          continue;
                                       }
                                    }
                                    break;
                                 }
                                 dateOk = true;
                              } else {
                                 dateOk = true;
                              }
                           } else {
                              dateOk = false;
                           }
                           System.out.println("Ann Lake"+ submitBranch+"insure fail....");
                        } else {
                           dateOk = false;
                        }
                        System.out.println("Ann Lake"+ submitBranch+"nb !=P...");
                   } else {
                      System.out.println("Ann Lake"+ submitBranch+"11111111111111111");
                      // Renewal rows start as eligible. They are skipped when the master search
                      // fails, when the policy has a cancelled-type status, or when the effective
                      // date comes back all zeros.
                      dateOk = true;
                      String x_typePolicy=dsubmit.get("typeOfPolicy");
                      Record afRec = null;
                      Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[]{dsubmit.get("typeOfPolicy"),dsubmit.get("tempPolicyNo")});
                      if (r.status()!=0) {
                         if (dsubmit.next()) {
                            if (summaryVoucher.get("submitNo").compareTo(dsubmit.get("submitNo"))==0) {
                               continue;
                            }
                         }
                         break;
                      }
                      System.out.println("Ann Lake"+ submitBranch+"211111111111111111");

                      // The same type letter chooses both the receipt-control handle for
                      // getRpEffectiveDate and the master layout used to decode the search result.
                      switch(x_typePolicy.charAt(0)) {
                         case 'I' :
                         case 'X' :
                            irCtrl = indReceiptCtrl;
                            afRec = new Rindmast().copy();
                            afRec.putBytes((byte[])((Vector) r.value()).elementAt(0));
                            afRec.get("insuredAge");
                            break;
                         case 'O' :
                         case 'Z' :
                            irCtrl = ordReceiptCtrl;
                            afRec = new Rordmast().copy();
                            afRec.putBytes((byte[])((Vector) r.value()).elementAt(0));
                            afRec.get("insuredAge");
                            break;
                         case 'W' :
                         case 'Y' :
                            irCtrl = whlReceiptCtrl;
                            afRec = new Rwhlmast().copy();
                            afRec.putBytes((byte[])((Vector) r.value()).elementAt(0));
                            afRec.get("insuredAge");
                            break;
                         default :
                      }
                      System.out.println("Test Cancel Policy......" + afRec.get("policyNo")+" "+afRec.get("policyStatus1"));
                      // Unlike the new-business path, a cancelled renewal policy is skipped
                      // without marking denyPolicy, so it is re-checked on every run.
                      if (( afRec.get("policyStatus1").charAt(0)=='X') ||
                          ( afRec.get("policyStatus1").charAt(0)=='*') ||
                          ( afRec.get("policyStatus1").charAt(0)=='W') ||
                          ( afRec.get("policyStatus1").charAt(0)=='#')) {

                         System.out.println("Test Cancel Policy....OK.." + afRec.get("policyNo")+" "+afRec.get("policyStatus1"));
                         if (dsubmit.next()) {
                            if (summaryVoucher.get("submitNo").compareTo(dsubmit.get("submitNo"))==0) {
                               continue;
                            }
                         }
                         break;
                      }

                      System.out.println("Ann Lake"+ submitBranch+"before GetEffectiveDate311111111111111111");
                      // getRpEffectiveDate returns the master effectiveDate it is given, so the
                      // all-zero test below rejects policies whose master effective date is zero.
                      xPayDate = getRpEffectiveDate(irCtrl,dsubmit.copy(),afRec.get("effectiveDate"));
                      if (M.itis(xPayDate,'0')) {
                         if (dsubmit.next()) {
                            if (summaryVoucher.get("submitNo").compareTo(dsubmit.get("submitNo"))==0) {
                               continue;
                            }
                         }
                         break;
                      }
                   }
                   System.out.println("Ann Lake"+ submitBranch+"411111111111111111..."+dsubmit.get("reference")+" "+dsubmit.get("payPeriod"));
                   // adjustStatus F bypasses the whole date window and goes straight to the money
                   // check.
                   if (dateOk && dsubmit.get("adjustStatus").charAt(0)!='F') {
                      String dueDate;
                      String fromDate;
                      // For two-year-commission plans whose sysDate is on or before the fixed
                      // cut-off, the due date is the pay date with two added to its year digits.
                      // That shifted date is also the start of the elapsed-time check.
                      if ((M.cmps(dsubmit.get("sysDate"),"25511231")<=0 ) && (PlanType.isPlan2YearComms(dsubmit.get("planCode"))))  {
                         dueDate = M.addnum(dsubmit.get("payDate"),"00020000",0);
                         xPayDate = dsubmit.get("payDate");
                         fromDate = dueDate;
                      } else {
                         System.out.println("Ann Lake"+ submitBranch+"511111111111111111");
                         fromDate = dsubmit.get("payDate");
                         // New-business rows use payDate as xPayDate. A non-I policy in its first
                         // period year ("01" as the first two characters of payPeriod) takes the
                         // pay date itself as due date; other rows compute it with getDueDate.
                         if (dsubmit.get("payStatus").charAt(0) == 'N') {
                            xPayDate = dsubmit.get("payDate");
                            if ((dsubmit.get("typeOfPolicy").charAt(0)!='I') && (M.match(2,dsubmit.get("payPeriod"),0,"01",0))){
                               dueDate = dsubmit.get("payDate");
                            } else {
                               dueDate = getDueDate(dsubmit.get("typeOfPolicy"),dsubmit.get("mode"),xPayDate,dsubmit.get("payPeriod"));
                            }
                            System.out.println("Ann Lake"+submitBranch+"611111111111111111===>" + dueDate+ " " + dsubmit.get("tempPolicyNo"));
                         } else {
                            // Renewal first-year rows take the master effective date held in
                            // xPayDate as the due date; later years compute it from mode and
                            // payPeriod.
                            if (M.match(2,dsubmit.get("payPeriod"),0,"01",0)) {
                               dueDate = xPayDate;
                            } else {
                               dueDate = getDueDate(dsubmit.get("typeOfPolicy"),dsubmit.get("mode"),xPayDate,dsubmit.get("payPeriod"));
                            }
                            System.out.println("Ann Lake"+submitBranch+"711111111111111111");
                         }
                      }
                      System.out.println("Ann Lake"+submitBranch+"811111111111111111");
                      // A new policy number resets the reference date to today and clears
                      // nextDueDate, starting the per-policy window afresh.
                      if (x_policyNo.compareTo(dsubmit.get("tempPolicyNo"))!=0) {
                         xPayDate2 = today;
                         nextDueDate = "00000000";
                         x_policyNo=dsubmit.get("tempPolicyNo");
                      }
                      System.out.println("Ann Lake"+submitBranch+"911111111111111111");
                      if (dsubmit.get("typeOfPolicy").charAt(0)!='I') {
                         ClaimCommon thisClaim =new ClaimCommon();
                         // Early two-year plans are rejected when the sales ID has status R (or
                         // its status lookup fails), or when ClaimCommon reports a natural-death
                         // claim for the policy.
                         if ((M.cmps(dsubmit.get("sysDate"),"25511231")<=0 ) && (PlanType.isPlan2YearComms(dsubmit.get("planCode")))
                            && (!isSalesOK(salesID)||thisClaim.isNaturalDeathIn1_9Year("O",dsubmit.get("tempPolicyNo")))) {
                            dateOk = false;
                         }
                         System.out.println("Ann Lake"+submitBranch+"A11111111111111111..dueDate==>"+dueDate+" xPayDate==>"+xPayDate2+" nextYrDuedate =>"+nextDueDate);
                         boolean useNextDueDate = false;
                         if (dateOk) {
                            if (dueDate.compareTo(xPayDate2)<0) {
                               System.out.println("Ann Lake"+submitBranch+"B11111111111111111");
                               //dueDate < sysDate
                               if (M.cmps(DateInfo.calyymmdd(fromDate,xPayDate2), "020000")>0) {
                                  // An overdue row is rejected when the span from fromDate to
                                  // today, compared as a string, exceeds "020000".
                                  dateOk = false;
                               }
                            } else {
                               //dueDate >= sysDate
                               System.out.println("Ann Lake"+submitBranch+"  due not yet "+nextDueDate);
                               // When the due date has not yet arrived and no next due date is
                               // known, the span from today to dueDate decides. Ordinary plans
                               // accept spans up to "000200" and mark the row for computing the
                               // next due date. Two-year plans accept only a span not above
                               // "000000".
                               if (M.itis(nextDueDate,'0')) {
                                  //nextDueDate=0
                                  String x_calyymm = DateInfo.calyymmdd(xPayDate2, dueDate);
                                  System.out.println("Ann Lake"+submitBranch+" reachDate==>"+x_calyymm);
                                  if (!PlanType.isPlan2YearComms(dsubmit.get("planCode"))) {
                                     if (M.cmps(x_calyymm, "000200")>0) {
                                        dateOk = false;
                                     } else {
                                        useNextDueDate = true;
                                     }
                                  } else if (M.cmps(x_calyymm, "000000")>0) {
                                     dateOk = false;
                                  }
                               } else if (M.cmps(dueDate,nextDueDate)<0) {
                                  // With a next due date already set for this policy, later rows
                                  // are accepted only while their due date is strictly earlier,
                                  // which caps how far ahead the policy can be paid.
                                  dateOk = true;
                               } else {
                                  dateOk = false;
                               }
                            }
                         }
                         System.out.println("Ann Lake"+submitBranch+"E11111111111111111");
                         if (dateOk) {
                            System.out.println("Ann Lake"+submitBranch+ "SMCom.....proceed.AAAA." + dsubmit.get("reference"));
                            // Computed at most once per policy, for modes other than 1, and only
                            // when the row passed the advance window. The two-character year
                            // prefix of payPeriod is incremented and "01" is appended, giving the
                            // first period of the next year.
                            if ((dsubmit.get("mode").charAt(0)!='1') && (M.itis(nextDueDate,'0')) && (useNextDueDate)) {
                               String tempYear = dsubmit.get("payPeriod").substring(0,2);
                               tempYear = M.inc(tempYear);
                               tempYear = tempYear + "01";
                               nextDueDate = getDueDate(dsubmit.get("typeOfPolicy"),dsubmit.get("mode"),xPayDate,tempYear);
                               System.out.println("First Calculate nextYrDuedate...."+nextDueDate);
                            }
                         }
                      } else if (M.cmps(DateInfo.calyymmdd(dsubmit.get("payDate"), today), "020000")>0) {
                         dateOk = false;
                      }
                   }
                   if (dateOk) {
                      System.out.println("Ann Lake"+submitBranch+"SMCom.....Final proceed.." + dsubmit.get("reference"));
                      boolean moneyOk = true;
                      System.out.println("Ann Lake"+submitBranch+"SMCom.....Final proceed..before payByNtoC");
                      // The payment type is reduced to a letter. C needs today to be on or after
                      // the third working day following payDate; Q needs an honoured cheque and
                      // fullClear; any other letter leaves moneyOk true.
                      String p = SMFunction.payByNtoC(dsubmit.get("paymentType"));
                      System.out.println("Ann Lake"+submitBranch+"SMCom.....Final proceed.." + p);
                     
                      switch(p.charAt(0)) {
                        case 'C' :
                           moneyOk = today.compareTo(DateInfo.nextWorkDay(dsubmit.get("payDate"),3))>=0;
                           System.out.println("Ann Lake"+submitBranch+"SMCom.....moneyok.." + moneyOk);
                           break;
                        case 'Q' :
                           // fullClear receives the policy number of the nbApplication record
                           // currently loaded, which is the one matched by equal in the
                           // new-business path.
                           moneyOk = new ChequeProcedure().isChequeHonour(dsubmit.get("submitBranch"),dsubmit.get("paymentID"))&&
                              fullClear(dsubmit.get("payStatus"),dsubmit.get("paymentID"),nbApplication.get("policyNo"));
                           break;
                        default:
                      }
                      System.out.println("Ann Lake"+submitBranch+"SMCom.....moneyok.." + moneyOk);
                      if (moneyOk) {
                         System.out.println("SpecialTest......SubmitCommission");
                      }
                   }
                  }
                  // Normal advance: the row loop ends at end of file or at the first row whose
                  // submitNo belongs to another voucher.
                  if (!dsubmit.next() || summaryVoucher.get("submitNo").compareTo(dsubmit.get("submitNo"))!=0) {
                     break;
                  }
               }
            }
         }
         // The outer loop ends at end of file or at the first voucher whose superSalesID differs
         // from salesID.
         if (summaryVoucher.next()) {
            if (summaryVoucher.get("superSalesID").compareTo(salesID)!=0)
               flagS = false;
         } else
            flagS = false;
      }
      } finally {
      // Every handle opened above is closed here, including those the helper methods use. Helpers
      // therefore cannot run on these fields after this method returns.
      summaryVoucher.close();
      seizeFund.close();
      dsubmit.close();
      indReceiptCtrl.close();
      ordReceiptCtrl.close();
      whlReceiptCtrl.close();
      trpCtrl.close();
      nbApplication.close();
      nbRider.close();
      nbInsured.close();
      commissionOver.close();
      accountFile.close();
      rpRider.close();
      }
      return new Vector();
   }

/**
 * Moves irCtrl to index 1 and probes reference (trimmed), payPeriod and rpNo for a B or P receipt.
 * It then restores index 0 so other users of the handle see the primary key. The value returned is
 * xpDate as passed in.
 */
public String getRpEffectiveDate(Mrecord irCtrl, Record drec, String xpDate){
   String payDate = "00000000";
   irCtrl.start(1);
   if ((irCtrl.equal(drec.get("reference").trim()+drec.get("payPeriod")+drec.get("rpNo")))&&
     ((irCtrl.get("currentStatus").charAt(0)=='B')||(irCtrl.get("currentStatus").charAt(0)=='P'))) {
      System.out.println("xrctrl......");
      irCtrl.get("effectiveDate");
   } else {
      System.out.println("xrctrl+yyyy....."+"Start.");
   }
   irCtrl.start(0);
   return xpDate;
}

/**
 * Only commission benefits above 100000 (string comparison by M.cmps) are restricted. Such a
 * policy must have a commissionover record with a non-zero deliverPolicyDate whose fifteenth
 * following day is not after today. Travel benefits and smaller amounts always pass; a missing
 * record blocks the benefit.
 */
public boolean cando(String policyNo, String saleBenefit,String benefitType){
   if ((benefitType.charAt(0)=='C')&&(M.cmps(saleBenefit, "100000")>0)) {
      if (commissionOver.equal(policyNo)) {
         if (M.itis(commissionOver.get("deliverPolicyDate"),'0')) 
            return false;
         else if (M.cmps(DateInfo.nextDay(commissionOver.get("deliverPolicyDate"),15), DateInfo.sysDate())>0) 
            return false;
      } else
         return false;
      return true;
   } else
      return true;
}

/**
 * Applies only to new-business rows. The clearcheque file is opened and closed on each call to see
 * whether payID is listed there. A non-blank policy number passes regardless; otherwise the row
 * passes only when the payment is absent from clearcheque.
 */
public boolean fullClear(String pStatus, String payID, String policyNo) throws Exception{
   if (pStatus.charAt(0)=='N') {
      Mrecord clearCh = CFile.opens("clearcheque@cbranch");
      boolean got = false;
      if (clearCh.great(payID)) {
         if (payID.compareTo(clearCh.get("paymentID"))==0) {
            got=true;
         }
      }
      clearCh.close();

      if (!M.itis(policyNo,' ')) {
         return true;
      } else
         return !got;
   } else
   return true;
}

public String getDueDate(String typePolicy, String mode, String xPayDate, String payPeriod){
   String dDate;
   if (typePolicy.charAt(0)=='I')
      dDate= payPeriod+"01";
   else
      dDate = Insure.dueDate(mode, xPayDate, payPeriod);
   return dDate;
}

/**
 * Builds a fresh Rdscoms record for resubmission. The old submitNo becomes submitLinker, the new
 * submitNo, status P over original B, today as payDate, and the submit branch doubling as
 * forBranch.
 */
public Record getDstempBuffer(Record srec, 	String insuredAge, 
					String effectiveDate, 
					String sysDate, 
					String sysTime, 
					String submitNo, 
					String userID, 
					String submitBranch, 
					String licenseGracePeriod	) {
	Record rec = new Rdscoms().copy();
	rec.set("payStatus", srec.get("payStatus"));
	rec.set("ownerSalesID", srec.get("ownerSalesID"));
	rec.set("supervisorSalesID", srec.get("supervisorSalesID"));
	rec.set("sysDate", sysDate);
	rec.set("sysTime", sysTime);	
	rec.set("payDate", DateInfo.sysDate());	
	rec.set("reference", srec.get("reference"));
	rec.set("typeOfPolicy", srec.get("typeOfPolicy"));
	rec.set("tempPolicyNo", srec.get("tempPolicyNo"));
	rec.set("planCode", srec.get("planCode"));
	rec.set("payPeriod", srec.get("payPeriod"));
	rec.set("rpNo", srec.get("rpNo"));
	rec.set("sequenceRpno", srec.get("sequenceRpno"));
	rec.set("saleBenefit", srec.get("saleBenefit"));
	rec.set("benefitType", srec.get("benefitType"));
	rec.set("currentStatus", "P");
	rec.set("originalStatus","B");
	rec.set("submitLinker", srec.get("submitNo"));
	rec.set("submitNo",submitNo);
	rec.set("submitBranch", submitBranch);
	rec.set("forBranch", submitBranch);
	rec.set("paymentType", srec.get("paymentType"));
	rec.set("premiumFlag", srec.get("premiumFlag"));	
	rec.set("insuredAge",insuredAge);
	rec.set("effectiveDate",effectiveDate);
	// The bank-fee flag is Y only for an O policy with mode 0 in its first period year and
	// paymentType 9. accessDsRpAcSv adds 30 for each Y row.
	if (srec.get("typeOfPolicy").charAt(0)=='O' && srec.get("mode").charAt(0)=='0' && M.match(2,srec.get("payPeriod"),0,"01",0)
	   && srec.get("paymentType").charAt(0)=='9') {
		 rec.set("bankfeeCode", "Y");
	} else
	    rec.set("bankfeeCode", "N");
	System.out.println("bankfeeCode ...." + rec.get("bankfeeCode"));
	rec.set("userID", userID);
	rec.set("licenseGracePeriod",licenseGracePeriod);	
	return rec;
}

/**
 * Walks tmpF once, writing per-policy account rows, a summary voucher per payStatus and
 * policy-type group, and a closing total. One extra pass runs after next returns false (flag
 * false) to flush the last policy and group. It appends five elements to obj: holder names, rider
 * rows, total bytes, a String pair with bank fee and label, and the submit number. An empty tmpF
 * adds nothing.
 */
public void accessDsRpAcSv(Mrecord dsubmitCTRL,Mrecord ac, TempMasicFile tmpF, Vector obj, String depositCode, String depositNo) throws Exception {
	boolean flag = tmpF.first();
	if (flag) {
		// Counters and amounts are numeric strings grown with M.inc and M.addnum.
		String totalRec = "000";
		String noBankfee="000";
		dsubmitCTRL.get("submitNo");
		String payStatus = tmpF.get("payStatus");
		String typeOfPolicy = tmpF.get("typeOfPolicy");
		String tempPolicyNo = tmpF.get("tempPolicyNo");
		String submitNo = tmpF.get("submitNo");
		String planCode = tmpF.get("planCode");
		String bankfeeAmount="000";
		// Index ranges into insertAcRec's tables. Positions 0 to 6 (premiums, discounts,
		// commission, travel) are posted per policy; positions 7 and 8 (deposit and tax) are
		// posted once from the closing total.
		int xPos= 0;
		int fPos = 7;
		int lPos =9;
		// commTot and travelTot accumulate per policy for account rows. comm and trav accumulate
		// per group for summary vouchers. cBenefit and tBenefit hold the running sum of closed
		// groups.
		String commTot = "000";
		String travelTot = "000";
		String cBenefit = "000";
		String tBenefit ="000";
		String trav = "0.00";
		String comm = "0.00";
		Vector vRp = new Vector();
		Vector vPoHoName = new Vector();
		
		Rtotal total = new Rtotal();
		Record tot  = total.copy();
		// Intermediate vouchers use this total with zero seize, tax and deposit, so only the
		// closing voucher can carry those amounts or create a seize-fund row.
		Record xtot = initXtot(total.copy());
		// ds keeps the first record of the current policy; it supplies the holder name, trpctrl
		// key and voucher header when that policy or group closes.
		Record ds = (Record) tmpF.copy();	
		Record acRec = SMFunction.newAcAmount();
		Record acRec2 = SMFunction.initAcRec(ac,tmpF.copy(), tmpF.get("submitNo"));
		while (true) {
			
			System.out.println("Detail Data....."+tmpF.get("reference")+" "+tmpF.get("saleBenefit"));		

			if (tmpF.get("payStatus").charAt(0)!=payStatus.charAt(0) || tmpF.get("typeOfPolicy").charAt(0)!=typeOfPolicy.charAt(0)) {
				if (flag ) {
					// a new pay status or policy type starts: write a summary voucher for the previous group
					String occupation = M.setlen(M.rshift(M.undot(comm),2,'0'),10);
					String occupation2 = M.setlen(M.rshift(M.undot(trav),2,'0'),10);
					cBenefit = M.addnum(cBenefit,occupation);
					tBenefit = M.addnum(tBenefit,occupation2);
					insertSummaryVoucher(ds, xtot,occupation+".00",occupation2+".00");	
		
					typeOfPolicy=tmpF.get("typeOfPolicy");
					payStatus = tmpF.get("payStatus");	
					comm = "0.00";
					trav = "0.00";
				}
			}
			// A policy closes when tempPolicyNo changes or the file has ended. Its holder name is
			// collected, trpctrl is updated, and its commission and travel are posted through
			// insertAcRec, which skips all-zero amounts.
			if (tmpF.get("tempPolicyNo").compareTo(tempPolicyNo)!=0||flag==false) {
				vPoHoName.addElement(getPolicyHolderName(ds.get("typeOfPolicy"), ds.get("tempPolicyNo")).getBytes());
				System.out.println("before update trpctrl........");
				updateTrpCtrl(ds.copy(),trpCtrl);
				System.out.println("after update trpctrl........");
				acRec.set("commission",M.setlen(M.undot(commTot),12));
				acRec.set("travel",M.setlen(M.undot(travelTot),12));
				insertAcRec(ac,acRec2,acRec,xPos,fPos,planCode,tmpF.get("submitBranch"));
				
				// End of file: the closing total is built from the counted rows and the summed
				// commission and travel, before deductions are fetched.
				if (!flag ) {
					tot.set("ownerSalesID", tmpF.get("ownerSalesID"));
					tot.set("superSalesID",tmpF.get("supervisorSalesID"));
					tot.set("payStatus",  "X");
					tot.set("noRec",totalRec);
					tot.set("fyPremium","000000000");
					tot.set("rwPremium","000000000");
					String occupation = M.setlen(M.rshift(M.undot(comm),2,'0'),10);
					String occupation2 = M.setlen(M.rshift(M.undot(trav),2,'0'),10);
					String tempTot = M.addnum(cBenefit,occupation);
					String tempTot2 = M.addnum(tBenefit,occupation2);
					tot.set("commission",M.setlen(tempTot, 10));		
					tot.set("travel", M.setlen(tempTot2, 10));		
					tot.set("discountAmount", "00000000000000");
				
					Rrtetot rrtetot = new Rrtetot();
					Record tempRrtetot = rrtetot.copy();
					// The sales ID for the deduction lookup is the owner when owner and supervisor
					// match, and otherwise the supervisor; insertSummaryVoucher applies the same
					// rule to the seize-fund row.
					if (tmpF.get("ownerSalesID").compareTo(tmpF.get("supervisorSalesID"))==0) {
						tempRrtetot.set("salesID", tot.get("ownerSalesID"));
					} else {
						tempRrtetot.set("salesID", tot.get("superSalesID"));
					}
					tempRrtetot.set("depositCode", depositCode);
					tempRrtetot.set("sysDate", tmpF.get("sysDate"));
					tempRrtetot.set("payStatus", "X");
					tempRrtetot.set("commission",tot.get("commission"));		
					tempRrtetot.set("travel", tot.get("travel"));
					Vector bFind = new Vector();
					bFind.addElement(tempRrtetot.getBytes());
					// doSummary returns a Vector whose first element holds Rrte4tot bytes; tax,
					// seize, deposit and debt are read from it before net pay is computed.
					BlRteFindSMSubmit bSummary = new BlRteFindSMSubmit();
					Vector vSummary = bSummary.doSummary(bFind, null);
					Rrte4tot rrte4tot = new Rrte4tot();
					Record x4tot = rrte4tot.copy();
					x4tot.putBytes((byte[])vSummary.elementAt(0));
					tot.set("taxAmount", x4tot.get("taxAmount"));	
					tot.set("seizeAmount", x4tot.get("seizeAmount"));	
					tot.set("depositAmount", x4tot.get("depositAmount"));
					tot.set("debtAmount",x4tot.get("debtAmount"));
					tot.set("netpay",M.endot(SMFunction.calculateNetPay(tot),2));
					
					tot.set("depositNo", depositNo);
					// Deposit and tax are posted under plan code EJ, which is not in the TJ to TQ
					// list, so O policies use the ordinary account row.
					insertAcRec(ac,acRec2,tot,fPos,lPos,"EJ",tmpF.get("submitBranch"));												
					
					// The closing voucher carries the real seize, tax and deposit from tot, so a
					// seize-fund row can be inserted only here.
					insertSummaryVoucher(ds, tot,occupation+".00",occupation2+".00");						
					obj.addElement(vPoHoName);
					obj.addElement(vRp);
					obj.addElement(tot.getBytes());
					// xBankfee is the negated net pay. For example, three flagged rows give 90,
					// and a net pay of -50.00 gives xBankfee 50.00, which is below 90, so 50.00 is
					// reported. When the fee is zero it is left as "000".
					String xBankfee=M.subnum("0",tot.get("netpay"));
					if (M.cmps(bankfeeAmount,"0")>0) {
						// the bank fee cannot exceed the negated net pay
						if (M.cmps(xBankfee, bankfeeAmount)<0) {
							bankfeeAmount = xBankfee;
						} else
							bankfeeAmount = bankfeeAmount+".00";
					}
					// The label is the submit number followed by the edited count of bank-fee rows
					// and a fixed text suffix.
					obj.addElement( new String[]{bankfeeAmount, submitNo+"("+M.edits(noBankfee)+M.stou(" \u00c3\u00d2\u00c2)")});
					System.out.println("bankfee amount...End...."+ bankfeeAmount+" "+submitNo+" "+tmpF.get("submitNo"));	
					obj.addElement(tmpF.get("submitNo"));
					
					return;
				}
				// Per-policy state restarts from the record that opened the new policy: a fresh
				// account template, zeroed totals and a new ds.
				acRec2 = SMFunction.initAcRec(ac,tmpF.copy(), tmpF.get("submitNo"));
				acRec=SMFunction.initAcAmount(acRec);
				tempPolicyNo=tmpF.get("tempPolicyNo");
				planCode = tmpF.get("planCode");
				commTot = "000";
				travelTot = "000";
				ds = tmpF.copy();			
			}
			System.out.println("Before getReceiptRider");
			// Rider rows for every record, including non-P ones, are appended to vRp, which is
			// returned to the caller in obj.
			getReceiptRider(rpRider, vRp,tmpF.copy());
			System.out.println("After getReceiptRider...."+vRp.size());		
			// totalRec counts every record read, whatever its status.
			totalRec = M.inc(totalRec);
			// Only rows with currentStatus P add to the totals; benefitType C goes to commission
			// and any other type to travel.
			if (tmpF.get("currentStatus").charAt(0)=='P') {
				if (tmpF.get("benefitType").charAt(0)=='C') {
					commTot = M.addnum(tmpF.get("saleBenefit"),commTot);
					comm = M.addnum(tmpF.get("saleBenefit"),comm);
				} else {
					travelTot = M.addnum(tmpF.get("saleBenefit"),travelTot);
					trav = M.addnum(tmpF.get("saleBenefit"),trav);
				}
			}
			
			if (tmpF.get("bankfeeCode").charAt(0)=='Y')  {
				// Each flagged row adds 30, so three flagged rows give 90 before the net-pay cap
				// is applied.
				bankfeeAmount = M.addnum(bankfeeAmount, "30");
				System.out.println("bankfee amount...."+ bankfeeAmount);
				noBankfee = M.inc(noBankfee);
			}
			// Every row is inserted as a new dsubmit record. Renewal rows also update the receipt
			// control for their policy-type family.
			insertDsubmit(dsubmitCTRL,tmpF);
			if (dsubmitCTRL.get("payStatus").charAt(0)!='N') 
				switch(dsubmitCTRL.get("typeOfPolicy").charAt(0)) {
					case 'I' :
					case 'X' :
						updateReceipt(tmpF, indReceiptCtrl);
						break;
					case 'O' :
					case 'Z' :
						updateReceipt(tmpF, ordReceiptCtrl);
						break;
					case 'W' :
					case 'Y' :
						updateReceipt(tmpF, whlReceiptCtrl);
						break;
					default :			
				}
			flag = tmpF.next();
		}
	}
}

/**
 * Reloads the record already in the buffer by its own key (submitNo, rpNo, sequenceRpno), so the
 * handle must hold that row first. Only a B row is cleared to P with a zero benefit and linked to
 * the new submit number; any other row, or a failed update, throws.
 */
public void updateDsubmit(Mrecord dsubmit, String submitNo) throws Exception {
	System.out.println("updateDsubmit....after lock");
	if (dsubmit.equal(dsubmit.get("submitNo")+dsubmit.get("rpNo")+dsubmit.get("sequenceRpno"))
		&& dsubmit.get("currentStatus").charAt(0)=='B') {
		dsubmit.set("saleBenefit", "0.00");
		dsubmit.set("benefitType", " ");
		dsubmit.set("currentStatus","P");
		dsubmit.set("submitLinker",submitNo);
		if (!dsubmit.update())
			throw new AppException("SubmitCommission:"+BranchMsg.UpdateFail + ":dsubmit file");
	        System.out.println("updateDsubmit....End");			
	} else {
		System.out.println("updateDsubmit....Not found");
		throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail + ":dsubmit file");
	}
}

/**
 * Finds the original row by the old key (submitLinker, rpNo, sequenceRpno), overwrites it with the
 * temp row's values, and inserts the result as a new record under the new submitNo. The original
 * row stays in place, and a missing original throws.
 */
public void insertDsubmit(Mrecord dsubmitLock, TempMasicFile tempFile) throws Exception {
	if (dsubmitLock.equal(tempFile.get("submitLinker")+tempFile.get("rpNo")+tempFile.get("sequenceRpno"))) {
		dsubmitLock.set("submitBranch", tempFile.get("submitBranch"));
		dsubmitLock.set("submitNo", tempFile.get("submitNo"));
		dsubmitLock.set("submitLinker", tempFile.get("submitLinker"));
		dsubmitLock.set("currentStatus", tempFile.get("currentStatus"));
		dsubmitLock.set("originalStatus", tempFile.get("originalStatus"));
		dsubmitLock.set("saleBenefit", tempFile.get("saleBenefit"));
		dsubmitLock.set("benefitType",tempFile.get("benefitType"));
		dsubmitLock.set("sysTime", tempFile.get("sysTime"));
		// sameYMForBP is set to C only when the first six characters of the stored and new sysDate
		// match.
		if (M.match(6,dsubmitLock.get("sysDate"),0,tempFile.get("sysDate"),0)) {
			dsubmitLock.set("sameYMForBP","C");
		}
		dsubmitLock.set("sysDate", tempFile.get("sysDate"));
		dsubmitLock.set("payDate", tempFile.get("payDate"));
		dsubmitLock.set("accountPremFlag", " ");
		dsubmitLock.set("accruFlag", " ");
		dsubmitLock.set("updateFlag", " ");
		dsubmitLock.set("userID", tempFile.get("userID"));	
		dsubmitLock.set("filler", tempFile.get("licenseGracePeriod"));
		// The first letter of sequenceRpno is replaced by the stored row's policy type for I, O
		// and W, keeping characters 1 and 2, so "A05" on an O row becomes "O05". Other types keep
		// the value unchanged.
		String tmp = dsubmitLock.get("sequenceRpno").substring(1,3);
		switch(dsubmitLock.get("typeOfPolicy").charAt(0)) {
			case 'I' :
			    dsubmitLock.set("sequenceRpno", "I" + tmp);
			    break;
			case 'O' :
  			    dsubmitLock.set("sequenceRpno", "O" + tmp);
			    break;
			case 'W' :
			    dsubmitLock.set("sequenceRpno", "W" + tmp);
			    break;
		}

		if (!dsubmitLock.insert())
			throw new AppException("SubmitCommission:PB"+BranchMsg.InsertFail + ":dsubmit file");
	} else {
		throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail + ":dsubmit file");
	}
}


/**
 * Acts only on new-business rows. The rpNo must exist or an exception is thrown. Records sharing
 * that rpNo are scanned until submitNo equals the row's submitLinker, and a B status there becomes
 * P. No matching submitNo ends the scan silently.
 */
public void updateTrpCtrl(Record drec,Mrecord trpCtrl) throws Exception {
	  System.out.println("UpdateTRPCTRL>>>>>>>>"+drec.get("payStatus")+" "+drec.get("submitLinker")+" "+drec.get("rpNo"));
	  if (drec.get("payStatus").charAt(0)=='N') {
		if (trpCtrl.equal(drec.get("rpNo"))) {
			System.out.println("within trpctrl..."+trpCtrl.get("submitNo"));
			do {
		       		if (drec.get("submitLinker").compareTo(trpCtrl.get("submitNo"))==0) {
					System.out.println("within trpctrl"+drec.get("submitLinker")+" "+trpCtrl.get("submitNo"));
					if (trpCtrl.get("currentStatus").charAt(0)=='B') {
						System.out.println("within trpctrl   P");
						trpCtrl.set("currentStatus","P");
						trpCtrl.update();
					} 
					return ;
				}
			} while (trpCtrl.next() && trpCtrl.get("rpNo").compareTo(drec.get("rpNo"))==0);
		} else {
			throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail + ":trpctrl file");
		}
  	}
}

/**
 * Index 1 is keyed on trimmed reference and payPeriod plus rpNo; a matching receipt takes the
 * row's sysDate and status and is marked moneyOk Y. A missing receipt is ignored. Index 0 is
 * restored afterwards for other users of the shared handle.
 */
public void updateReceipt (TempMasicFile drec, Mrecord irCtrl) throws Exception {
	irCtrl.start(1);
	if (irCtrl.equal(drec.get("reference").trim()+drec.get("payPeriod").trim()+drec.get("rpNo"))) {
		irCtrl.set("sysDate", drec.get("sysDate"));	
		irCtrl.set("currentStatus", drec.get("currentStatus"));		
		irCtrl.set("moneyOk","Y");
		if (!irCtrl.update())
			throw new AppException("SubmitCommission:"+BranchMsg.UpdateFail + ":receipt.."+irCtrl.lastError());
	}
	irCtrl.start(0);
}

public void getReceiptRider(Mrecord indRider,Vector vr, Record srec) throws Exception {
	Vector vRider = new Vector();
	// Only O policies in their first period year produce rider rows. New-business rows go to
	// getNBRider; renewal rows read rprider.
	if (srec.get("typeOfPolicy").charAt(0)=='O' && M.match(2,srec.get("payPeriod"),0,"01",0)) {
		if (srec.get("payStatus").charAt(0)=='N') {
			getNBRider(srec,vr);
		} else {
			if (indRider!=null) {
				String[] attr = {"rpNo", "riderType", "premium", "extraPremium", "commission", "comRate"};
				int[] size = {12,3,9,6,10,3};
				Rtemp rRider = new Rtemp(attr, size);

				// All rprider records with the row's rpNo are copied in key order, and addTovrd
				// converts them into Rrdcoms rows.
				boolean flag = indRider.equalGreat(srec.get("rpNo"));
				while (flag) {
					if (srec.get("rpNo").compareTo(indRider.get("rpNo")) ==0) {
						vRider.addElement(indRider.copy());
					} else {
						break ;
					}
					flag =	indRider.next();
				}
				addTovrd(vRider,vr,srec);
			}
			// With no rider records (or no rider handle), one placeholder row is added with zero
			// premium and rate, carrying the whole sale benefit as commission.
			if (vRider.size()==0) {	
				Rrdcoms rrdcoms = new Rrdcoms() ;
				System.out.println("XXXXXXXXXxAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA : submitLinkerNo..." + srec.get("submitLinker"));
				Record trdcoms = rrdcoms.copy() ;
				trdcoms.set("payPeriod",srec.get("payPeriod"));
				trdcoms.set("rpNo",srec.get("rpNo"));
				trdcoms.set("riderType",M.stou("\u00aa\u00c7 "));
				trdcoms.set("premium","000000000");
				trdcoms.set("extraPremium", "000000");
				trdcoms.set("comRate", "000");
				trdcoms.set("commission",M.undot(srec.get("saleBenefit")));
				vr.addElement(trdcoms.getBytes());			
			}
		}	
	}
	System.out.println ("getReceiptRider....."+vr.size());
}

/**
 * The first record's riderText begins with the base plan's 9-character premium and 6-character
 * extra premium, followed by 18-character rider entries. Each base or rider row gets commission as
 * premium times the rate read with two decimals. For example, premium 10000 at rate 015 gives
 * 1500.00, stored without the point in 10 characters.
 */
public void addTovrd(Vector vRider, Vector vr, Record srec){
	for (int j = 0; j < vRider.size() ; j++) {
		Record tX = new Rrprider().copy() ;
		tX =(Record) vRider.elementAt(j);
   		String riderTextX = tX.get("riderText");

   		if (j==0) {
         		String prem = tX.get("riderText").substring(0,9);
         		Rrdcoms rrdcoms = new Rrdcoms() ;
         		Record trdcoms = rrdcoms.copy() ;
         		trdcoms.set("payPeriod",srec.get("payPeriod"));
         		trdcoms.set("rpNo",tX.get("rpNo"));
         		trdcoms.set("riderType",M.stou("\u00aa\u00c7"));
         		trdcoms.set("premium",prem);
         		trdcoms.set("extraPremium", tX.get("riderText").substring(9,15));
         		trdcoms.set("comRate",SMFunction.getCommsRate(srec.get("planCode"), srec.get("typeOfPolicy"), M.stou("\u00aa\u00c7"),srec.get("effectiveDate"),srec.get("insuredAge"),srec.get("payPeriod"),""));
			trdcoms.set("commission",M.setlen(M.undot(M.multiply(prem,M.endot(trdcoms.get("comRate"),2),2)),10));		
			vr.addElement(trdcoms.getBytes());
			System.out.println("AddTOVRD  ......TEST..."+srec.get("tempPolicyNo")+" "+srec.get("payPeriod")+" "+trdcoms.get("commission")+" "+srec.get("saleBenefit"));
         		// When the base-plan commission alone equals the whole sale benefit, no rider rows
         		// are added.
         		if (M.cmps(trdcoms.get("commission"),M.undot(srec.get("saleBenefit")))==0) {
         			return ;
	     		}
      	}
	   	// A trimmed length of exactly 15 means the record holds only the base part and no riders.
	   	if (riderTextX.trim().length()==15) {
       		return ;
       	}
	   	// loopLength counts the characters past the 15-character base part. Later records are read
	   	// from position 0 with that same bound.
	   	int loopLength =riderTextX.trim().length()-15;	
	   	int pos = 0;
	   	String riderText="";
	   	if (j==0){
  			riderText = tX.get("riderText").substring(15);
      	} else {
      		riderText = tX.get("riderText");
      	}

  		int i = 1;
  		// each rider entry is 18 characters: type (3), premium (9), extra premium (6)
  		while (pos<loopLength) {
  			i = i + 1 ;
  			Record trdcoms = null;
  			String tmp = riderText.substring(pos,pos+18);
  			// An entry of all zeros ends the rider list early.
  			if (M.itis(tmp, '0')) {
  				break ;
  			}
	   		String riderType = tmp.substring(0,3);
  			String premium = tmp.substring(3,12);
  			String extraPremium = tmp.substring(12);
  			pos = pos+18;	
  			RiderSpec.riderType(riderType);
  			Rrdcoms rrdcoms = new Rrdcoms() ;
  			trdcoms = rrdcoms.copy() ;
  			trdcoms.set("payPeriod",srec.get("payPeriod"));
  			trdcoms.set("rpNo",srec.get("rpNo"));
  			trdcoms.set("riderType",riderType);
  			trdcoms.set("premium",premium);
  			trdcoms.set("extraPremium", extraPremium);
  			// Rider rates are looked up with the row's forBranch, while the base-plan rate above
  			// passes an empty branch.
  			trdcoms.set("comRate",SMFunction.getCommsRate(srec.get("planCode"), srec.get("typeOfPolicy"), riderType,srec.get("effectiveDate"),srec.get("insuredAge"),srec.get("payPeriod"),srec.get("forBranch")));
  			trdcoms.set("commission",M.setlen(M.undot(M.multiply(premium,M.endot(trdcoms.get("comRate"),2),2)),10));
  			vr.addElement(trdcoms.getBytes());
  		}
	}
}

/**
 * A policy number beginning with a letter is read as a temporary new-business number and looked up
 * in nbinsured. Otherwise the master file for the type (I, O, or anything else as W) supplies
 * nameID for the person file. When nothing is found, "xxxxxxxxxx" is used for both names.
 */
public Record getPolicyHolderName(String type, String polNo) throws Exception {
	String[] attr = {"policyNo", "firstName", "lastName"};
	int[] size = {8,30,30};
	Rtemp rtemp = new Rtemp(attr, size);	
	Mrecord nameM = null;
	boolean flag = false;
	if (!Character.isLetter(polNo.charAt(0))) {

		String fileName ;
		if (type.charAt(0)=='I') {
			fileName = "indmast@mstpolicy";
		} else if (type.charAt(0)=='O') {
			fileName = "ordmast@mstpolicy";
		} else {
			fileName = "whlmast@mstpolicy";
		}
		nameM = Masic.opens("name@mstperson");
		Mrecord master = Masic.opens(fileName);
		if (master.equal(polNo)&&nameM.equal(master.get("nameID"))) {
			flag = true;
		}
		master.close();
	} else {
		nameM = Masic.opens("nbinsured@cbranch");
		if (nameM.equal(polNo)) {
			flag = true;
		}
	}
	if (flag) {
		rtemp.set("policyNo",polNo);
		rtemp.set("firstName",nameM.get("firstName"));
		rtemp.set("lastName",nameM.get("lastName"));
	} else {
		rtemp.set("policyNo",polNo);
		rtemp.set("firstName","xxxxxxxxxx");
		rtemp.set("lastName","xxxxxxxxxx");
	}
	nameM.close();
	return rtemp.copy();
}

public Vector getNBRider(Record srec, Vector data) throws Exception {
	Rrdcoms rrdcoms = new Rrdcoms() ;
	System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA : submitLinkerNo..." + srec.get("submitLinker"));

	// A submitLinker with "00" at positions 3 to 4, or a PA plan, yields one placeholder row
	// carrying the whole sale benefit.
	if (srec.get("submitLinker").substring(3,5).compareTo("00")==0||PlanType.isPAPlan(srec.get("planCode"))) {
		System.out.println("getnb old...");
		Record trdcoms = rrdcoms.copy() ;
		trdcoms.set("payPeriod",srec.get("payPeriod"));
		trdcoms.set("rpNo",srec.get("rpNo"));
		trdcoms.set("riderType",M.stou("\u00aa\u00c7 "));
		trdcoms.set("premium","000000000");
		trdcoms.set("extraPremium", "000000");
		trdcoms.set("comRate","000");
		trdcoms.set("commission",M.undot(srec.get("saleBenefit")));
		data.addElement(trdcoms.getBytes());
		return data;
	}
	if (nbApplication.equal(srec.get("tempPolicyNo"))) {	
		// The change files are monthly, named from the first six characters of the application's
		// recordDate.
		Mrecord nbChange = CFile.opens("nbchange"+nbApplication.get("recordDate").substring(0,6)+"@cbranch");
		Mrecord nbChangeRider = CFile.opens("nbchangerider"+nbApplication.get("recordDate").substring(0,6)+"@cbranch");
		nbChange.start(1);
		System.out.println("GetNBRider..."+srec.get("submitLinker")+" "+srec.get("tempPolicyNo"));
		if (nbChange.equal(srec.get("submitLinker"))) {
			System.out.println("GetNBRider...nbchange OK.."+nbChange.get("tempPolicyNo")+nbChange.get("sequence")+srec.get("premiumFlag")+srec.get("payPeriod"));
			String payPeriod = srec.get("payPeriod").substring(0,4);
			// Change-rider rows must match the change's tempPolicyNo and sequence, have flag equal
			// to premiumFlag, and have payPeriod equal to the first four characters of the row's
			// payPeriod. The same tests end the loop below.
			if ((nbChangeRider.great(nbChange.get("tempPolicyNo")+nbChange.get("sequence")+srec.get("premiumFlag")+payPeriod))&&
				(nbChange.get("tempPolicyNo").compareTo(nbChangeRider.get("tempPolicyNo"))==0)&&
				(nbChange.get("sequence").compareTo(nbChangeRider.get("sequence"))==0)&&
				(nbChangeRider.get("flag").compareTo(srec.get("premiumFlag"))==0)&&
				(nbChangeRider.get("payPeriod").compareTo(payPeriod)==0)) {
				System.out.println("nbchangerider....."+"OK....."+nbChange.get("tempPolicyNo")+" "+nbChange.get("sequence")+" "+srec.get("rpNo"));
				while (true) {	
					if (M.cmps(nbChangeRider.get("premium"), "0")!=0 || M.cmps(nbChangeRider.get("extraPrem"), "0")!=0) {	
						Record trdcoms = rrdcoms.copy() ;
						trdcoms.set("payPeriod",srec.get("payPeriod"));
						trdcoms.set("rpNo",srec.get("rpNo"));
						String dRiderType = nbChangeRider.get("riderType");
						// A rider type equal to the plan code marks the base plan and is replaced
						// by the fixed base-plan rider code used elsewhere.
						if (srec.get("planCode").compareTo(nbChangeRider.get("riderType").trim())==0) {
							dRiderType = M.stou("\u00aa\u00c7 ");
						} else {
							dRiderType = nbChangeRider.get("riderType");
						}
						trdcoms.set("riderType",dRiderType);	
						// Change type T negates premium and extra premium, so these rows lower the
						// commission total.
						if (nbChangeRider.get("changeType").charAt(0)=='T') {
							trdcoms.set("premium", M.setlen(M.subnum("0",nbChangeRider.get("premium")),9));
							trdcoms.set("extraPremium",  M.setlen(M.subnum("0",nbChangeRider.get("extraPrem")),6));		
						} else {
							trdcoms.set("premium", nbChangeRider.get("premium"));	
							// Other change rows take six characters starting at position 3 of
							// extraPrem.
							trdcoms.set("extraPremium", nbChangeRider.get("extraPrem").substring(3,9));
						}
						trdcoms.set("comRate",nbChangeRider.get("comRate"));
						trdcoms.set("commission",M.setlen(M.undot(M.multiply(trdcoms.get("premium"),M.endot(trdcoms.get("comRate"),2),2)),10));		
				        	System.out.println("....Rate....==>"+trdcoms.get("comRate")+" "+trdcoms.get("commission")+" "+trdcoms.get("premium"));
						data.addElement(trdcoms.getBytes());
					}
					if (!nbChangeRider.next()
						||(nbChange.get("tempPolicyNo").compareTo(nbChangeRider.get("tempPolicyNo"))!=0)
						||(nbChange.get("sequence").compareTo(nbChangeRider.get("sequence"))!=0)
						||(nbChangeRider.get("flag").compareTo(srec.get("premiumFlag"))!=0)
						||(nbChangeRider.get("payPeriod").compareTo(payPeriod)!=0)) {
						break ;
					}
				}
			}
			System.out.println("getNBRider....nbchangerider......"+data.size());
		} else {
			System.out.println("nbrider..........");	
			// Without a change record, nbrider rows for the temporary policy are used, and their
			// rates come from SMFunction.getCommsRate.
			if (nbRider.great(srec.get("tempPolicyNo"))&&(srec.get("tempPolicyNo").compareTo(nbRider.get("tempPolicyNo"))==0)) {
				while (true) {	
					Record trdcoms = rrdcoms.copy() ;
					String extraEM = nbRider.get("extraEM");
					// extraEU is added to extraEM while the row's two-character year from
					// payPeriod does not exceed extraYear. For example, year 02 with extraYear 03
					// includes it.
					if (M.cmps(srec.get("payPeriod").substring(0,2), nbRider.get("extraYear"))<=0)	 {
						extraEM =M.addnum(extraEM, nbRider.get("extraEU"));
					}
					System.out.println("nbrider....AAAAA......"+nbRider.get("tempPolicyNo")+" "+srec.get("rpNo"));
					if (M.cmps(nbRider.get("premium"), "0")!=0 || M.cmps(extraEM, "0")!=0) {	
						trdcoms.set("payPeriod",srec.get("payPeriod"));
						trdcoms.set("rpNo",srec.get("rpNo"));
						trdcoms.set("riderType",nbRider.get("contract").trim());
						trdcoms.set("premium", nbRider.get("premium"));
						trdcoms.set("extraPremium", M.setlen(extraEM,6));
						trdcoms.set("comRate",SMFunction.getCommsRate(srec.get("planCode"), srec.get("typeOfPolicy"), trdcoms.get("riderType"),srec.get("effectiveDate"),srec.get("insuredAge"),srec.get("payPeriod"),srec.get("forBranch")));
						trdcoms.set("commission",M.setlen(M.undot(M.multiply(trdcoms.get("premium"),M.endot(trdcoms.get("comRate"),2),2)),10));		
						System.out.println("....Rate....==>"+trdcoms.get("comRate")+" "+trdcoms.get("commission")+" "+trdcoms.get("premium"));
						data.addElement(trdcoms.getBytes());
					}
					if (!nbRider.next()||(srec.get("tempPolicyNo").compareTo(nbRider.get("tempPolicyNo"))!=0)) {
						break ;
					}
				}
			}	
		}
		nbChange.close();
		nbChangeRider.close();
		
	}
	System.out.println("getNBRider.........."+data.size());
	return data;
}

/**
 * Hands out a running number under a lock. Channel branches use the shared file and other branches
 * use a file suffixed with the branch's first three characters. The lock is released on every
 * path, including both exceptions.
 */
public String getXIDNo(String fileName, String branch, String tempPolicyNo) throws Exception {
	
	String currentPolicyNo="";
	String tempYear = tempPolicyNo.substring(2,4);
	Mrecord irXID = null ;	
	String ccmm = "";
	
	if (Branch.isChannelBranch(branch.substring(0,3))) {
		irXID = CFile.opens(fileName+"@cbranch");
	} else {
		irXID = CFile.opens(fileName+branch.substring(0,3)+"@cbranch");
	}
	irXID.lock();
	
	if (irXID.equal(branch)) {
		// currentNo holds the three-character branch, a two-character year at positions 3 to 4 and
		// a seven-digit counter at 5 to 11; the requested year comes from positions 2 to 3 of
		// tempPolicyNo.
		String temp = irXID.get("currentNo").substring(3,5);
		String tempB = irXID.get("currentNo").substring(5,12);
		// In the same year the stored number is returned and the counter advanced, for example
		// 0000041 returned and 0000042 stored. A new year returns counter 0000001 and stores
		// 0000002.
		if (tempYear.compareTo(temp)==0) {
                        ccmm = irXID.get("currentNo");
                        irXID.set("currentNo", branch.substring(0, 3) + tempYear + M.setlen(M.inc(tempB), 7));
                } else {
                	ccmm = branch.substring(0, 3) + tempYear + "0000001";
                	irXID.set("currentNo", branch.substring(0, 3) + tempYear + "0000002");
		}
		if (!irXID.update()) {
		      irXID.release();
		      irXID.close();
		      throw new AppException("Submit:"+ BranchMsg.UpdateFail +":" + fileName);
          	}
	} else {
		irXID.release();
		irXID.close();
		throw new AppException("Submit:"+ BranchMsg.GetEqualFail +":" + fileName);
	}
	irXID.release();
	irXID.close();
	return ccmm;
}

/**
 * Posts each non-zero amount in positions from to to-1 as an account row. The debit or credit flag
 * comes from dcType; the account type comes from the row for the policy-type family, with plans TJ
 * to TQ using the third row. The typeOfPolicy letter is normalised to I, O or W.
 */
public void insertAcRec(Mrecord acRec,Record acRec2,Record xTot, int from, int to, String planCode,String branch) throws Exception {
	String[] nbReceive = {"nbPremium","fyPremium","rwPremium","fyDiscountAmount","rwDiscountAmount","commission","travel","depositAmount", "taxAmount"};
	String[] dcType = {"C","C","C","D","D","D","D","C","C"};
	String[][] acType ={{"301","411","418","531","532","601","604","701","702"},
			    {"302","412","419","533","534","602","605","701","702"},
			    {"303","412","422","533","534","607","605","701","702"},
			    {"302","413","420","535","536","603","606","701","702"}
			    };
	String paySeq="0";
	for (int i= from; i<to; i++) {
		// All-zero amounts are skipped, so a policy with only commission writes one row, at
		// position 5.
		if (M.itis(xTot.get(nbReceive[i]),'0')==false) {
			acRec2.set("branch",branch);
			acRec2.set("dcFlag", dcType[i]);
			switch(acRec2.get("typeOfPolicy").charAt(0)) {
				case 'I' :
				case 'X' :
					acRec2.set("acType",acType[0][i]);
			 		acRec2.set("typeOfPolicy","I");
					break;
				case 'O' :
				case 'Z' :
					if (planCode.compareTo("TJ")==0||planCode.compareTo("TK")==0||planCode.compareTo("TL")==0||planCode.compareTo("TM")==0||planCode.compareTo("TN")==0||planCode.compareTo("TQ")==0) {
						acRec2.set("acType",acType[2][i]);				
					} else
 			  			acRec2.set("acType",acType[1][i]);
					acRec2.set("typeOfPolicy","O");
		 			break;
				case 'W' :
				case 'Y' :
		  			acRec2.set("acType",acType[3][i]);
			 		acRec2.set("typeOfPolicy","W");
		  			break;
				default :
			};
			// The pay sequence is found only for the first posted amount and reused for the rest
			// of this call.
			if (M.itis(paySeq, '0')) {
				paySeq=getPaySeq(acRec,acRec2.get("branch"),acRec2.get("payDate"),acRec2.get("policyNo"),acRec2.get("acType"),acRec2.get("dcFlag"));
				acRec2.set("paySeq",paySeq);
			}			
			// Commission and travel are stored without a decimal point and get one inserted two
			// places from the right; other amounts are whole units and get ".00" appended.
			if (nbReceive[i].compareTo("commission")==0 || nbReceive[i].compareTo("travel")==0) {
				acRec2.set("amount", M.endot(xTot.get(nbReceive[i]),2));			
			} else
				acRec2.set("amount", xTot.get(nbReceive[i])+".00");
			if (!acRec.insert(acRec2))
				throw new AppException("Submit:"+ BranchMsg.InsertFail +":acyyyymmdd.." + acRec.lastError());
		}
	}
}

/**
 * Probes keys with sequence 1 first and returns the first one not present. Digits run up to 9,
 * after which i of 10 gives A, 11 gives B and so on.
 */
public String getPaySeq(Mrecord acRec, String branch, String payDate, String policyNo, String acType, String dcFlag){
	int i = 1;
	String paySeq = "1";
	// first free sequence: digits up to 9, then letters from 'A'
	if (acRec.equal(branch+payDate+policyNo+paySeq+acType+dcFlag)) {
		while (true) {
			i++;
			if (i>9) {
				paySeq=String.valueOf((char)((int)'A'+(i-10)));
			}
			else 
				paySeq=M.inc(paySeq);
			if (!acRec.equal(branch+payDate+policyNo+paySeq+acType+dcFlag)) {
				return paySeq;
			}
		}
	} else
		return paySeq;
}

/**
 * A status beginning with R fails. A lookup that throws leaves the default R, so errors also fail.
 */
public boolean isSalesOK(String salesID){
String s = "R" ;
try {
        s = SalesDirect.getStatusBySalesID(salesID);
} catch (Exception e) {
}
	return s.charAt(0)!='R';
}

/**
 * Fills the shared summaryVoucher buffer from the group's first row and inserts it, throwing on
 * failure. Premiums, discount and debt are zero; deposit, tax and seize come from tot.
 */
public void insertSummaryVoucher(Record tsumm, Record tot, String comm, String trav)throws Exception{
	summaryVoucher.set("submitBranch", tsumm.get("submitBranch"));
	summaryVoucher.set("submitDate", tsumm.get("sysDate"));
	summaryVoucher.set("typeOfPolicy",tsumm.get("typeOfPolicy"));
	summaryVoucher.set("salesID",tsumm.get("ownerSalesID"));
	summaryVoucher.set("superSalesID", tsumm.get("supervisorSalesID"));
	summaryVoucher.set("submitNo", tsumm.get("submitNo"));
	summaryVoucher.set("forBranch", tsumm.get("forBranch"));
	summaryVoucher.set("fyPremium", "000000000");
	summaryVoucher.set("rwPremium", "000000000");
	summaryVoucher.set("commission",comm);
	summaryVoucher.set("travel",trav);
	summaryVoucher.set("discountAmount","00000000");
	summaryVoucher.set("depositAmount",tot.get("depositAmount"));
	summaryVoucher.set("taxAmount", tot.get("taxAmount"));
	summaryVoucher.set("seizeAmount", tot.get("seizeAmount"));
	summaryVoucher.set("debtAmount", "0000000000");
	summaryVoucher.set("payStatus", tsumm.get("payStatus"));
	summaryVoucher.set("updateStatus", "N");
	summaryVoucher.set("recordStatus", "N");
	summaryVoucher.set("userID", tsumm.get("userID"));
	summaryVoucher.set("noPrinted", "0");
	summaryVoucher.set("reserve", " ");
      System.out.println("Summaryvoucher......" + summaryVoucher.get("commission")+" "+summaryVoucher.get("travel")+ " "+summaryVoucher.get("submitNo"));

	if (!summaryVoucher.insert()) {
		throw new AppException("BlRteSubmitCommission:"+BranchMsg.InsertFail + ":summaryvoucher file=>"+summaryVoucher.get("submitNo")+" "+summaryVoucher.lastError());
	}
	// A seize-fund row is written only when tot has a positive seize amount. Its income is
	// commission plus travel; for example, 100.00 and 20.00 give 120.00.
	if (M.cmps(tot.get("seizeAmount"), "0")>0) {	
		seizeFund.set("branch",tsumm.get("submitBranch"));
		seizeFund.set("seizeDate",tsumm.get("sysDate"));
		if (tsumm.get("ownerSalesID").compareTo(tsumm.get("supervisorSalesID"))==0) {
			seizeFund.set("salesID", tsumm.get("ownerSalesID"));
		} else {
			seizeFund.set("salesID", tsumm.get("supervisorSalesID"));
		}
		seizeFund.set("incomeType", "5");
		seizeFund.set("incomeAmount", M.addnum(comm, trav,2));
		seizeFund.set("percentSeize", "000");
		seizeFund.set("seizeAmount", M.setlen(tot.get("seizeAmount"),6)+".00");
		seizeFund.set("submitNo", tsumm.get("submitNo"));
		seizeFund.set("reserve", " ");
	
		if (!seizeFund.insert()) {
			throw new AppException("BlRteSubmitCommission:"+BranchMsg.InsertFail+":seizefund file");
		}
	}
}

/**
 * Zeroes the four deduction fields so that intermediate group vouchers post no deductions and
 * trigger no seize-fund row.
 */
public Record initXtot(Record xtot) {
	xtot.set("seizeAmount","000000000");
	xtot.set("travel","0000000000");	
	xtot.set("taxAmount","0000000000");	
	xtot.set("depositAmount","0000000");
	return xtot;

}

/**
 * Returns the working date, the sales-submit record bytes, the attorney vector and the citizen's
 * sales-submit bytes, in that order. An empty or all-zero citizenID gives empty Vectors in the
 * last two slots, and an unmatched citizen ID leaves null in the last slot.
 */
public Vector doGetSalesInfo(String userID, String depositNo, String citizenID) throws Exception {
       //Vector Salessubmit
       //Vector Attorney
       //Vector Salessubmit for Attorney
		
	System.out.println("doGetSalesInfo..Start.");
	Vector result = new Vector();
	Mrecord accfile2 = CFile.opens("accfile@cbranch");
	accfile2.first();
	result.addElement(accfile2.get("yyyymmdd"));
	accfile2.close(); 	
	byte[]  salessubmit = null;
	GetSaleSubmit obj = new GetSaleSubmit();
	BraSales sn = new BraSales();
	sn.getByDepositNo(userID, depositNo);
	// Status N loads the structured record and throws if there is none. Any other status builds a
	// record from the sales data with placeholder codes and names.
	if (sn.getSnRec("status").charAt(0)=='N') {
		salessubmit = obj.getSaleSubmitByDepositNo(userID,depositNo);
		if (salessubmit==null) {
			throw new AppException("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct);
		}
	} else {
		Record temp = new Rsalesubmit().copy();
		temp.set("salesID",sn.getSnRec("salesID"));
		temp.set("depositNo",sn.getSnRec("depositNo"));
		temp.set("aName", sn.getSnRec("firstName")+" "+sn.getSnRec("lastName"));
		temp.set("depositCode","N");
		temp.set("lCode","xxxxx");
		temp.set("hCode","xxxxx");
		temp.set("gCode","xxxxxxxx");
		temp.set("dCode", "xxxxxxxxxx");
		temp.set("dName", "xxxxx");
		temp.set("bDepositNo",sn.getSnRec("depositNo"));
		temp.set("bGenID",sn.getSnRec("salesID"));
		temp.set("uName", "xxxxx");
		temp.set("salesStatus", sn.getSnRec("status"));
		temp.set("citizenID", sn.getSnRec("citizenID"));
		temp.set("rName", "xxxxx");
		temp.set("personID",sn.getSnRec("personID"));
		temp.set("strID",sn.getSnRec("strID"));
		temp.set("licenseGracePeriod", " ");
		// An expired licence keeps a grace flag L for 60 days after expiry; beyond that, or with
		// no licence number, the status becomes M. For example, expiry 61 days ago gives M.
		if (!M.itis(sn.getSnRec("licenseNo"), '0')&&!M.itis(sn.getSnRec("licenseNo"), ' ')) {
			if (M.cmps(sn.getSnRec("licenseExpireDate"), DateInfo.sysDate())<0) {	
				if (M.cmps(DateInfo.nextDay(sn.getSnRec("licenseExpireDate"), 60), DateInfo.sysDate())>=0) {
					temp.set("licenseGracePeriod", "L");
				} else {
					temp.set("salesStatus", "M");			
				}
			}
		} else {
			temp.set("salesStatus", "M");	
		}
		salessubmit = temp.getBytes();
	}
	
	result.addElement(salessubmit);
	Rsalesubmit data = new Rsalesubmit();
	data.putBytes(salessubmit);
	if (citizenID.length()==0||M.itis(citizenID, '0')) {
		result.addElement(new Vector());
		result.addElement(new Vector());
	
	} else {
		String aName = ""; 
		byte[] salessubmit2 = obj.getSaleSubmitByCitizenID(citizenID);	
		Rsalesubmit data2 = new Rsalesubmit();
		if (salessubmit2!=null) {
			data2.putBytes(salessubmit2);
			aName = data2.get("aName");
		}
		
		// The attorney search matches records by the salesID of the record built above and uses
		// the citizen's own aName when the attorney type starts with S.
		result.addElement(attorneySearch(citizenID,data.get("salesID"), aName));
		result.addElement(salessubmit2);
	}
	return result;
}

/**
 * Returns the attorney type, the concatenated benefit codes, a display name and the start date. An
 * empty or all-zero ID returns an empty Vector.
 */
public Vector attorneySearch(String studentID, String name, String aName) throws Exception {
	Vector v = new Vector();
	if (studentID.length()==0||M.itis(studentID, '0')) {
		return v;
	}
	String what = "";
	Mrecord attorney = CFile.opens("attorney@cbranch");
	attorney.start(1);
	int i=0;
	int pos =0;

	String at=" ";
	String startDate = "00000000";
				
	System.out.println("typeOfAttorney......." +studentID+" "+name);		

	// Index 1 is scanned over every record with this citizen ID. Matches for the sales ID throw
	// when endDate has passed, keep the last type and startDate, and concatenate typeOfBenefit.
	boolean flag = attorney.equalGreat(studentID);
	while (flag) {

		// Rows are sorted by citizen ID on index 1, so the first different ID ends the matches.
		if (attorney.get("attorneyCitizenID").compareTo(studentID) != 0)
		break ;

		System.out.println("typeOfAttorney......." +studentID+" "+name);		
		if (attorney.get("ownSalesID").trim().compareTo(name)==0) {
			System.out.println("typeOfAttorney......." +studentID+" "+name);
			if (attorney.get("endDate").compareTo(DateInfo.sysDate())<0) {
				String endDate = attorney.get("endDate");
				attorney.close();
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00b9\u00d3\u00ca\u00e8\u00a7\u00e1\u00b7\u00b9\u00e4\u00b4\u00e9\n \u00e1\u00bf\u00e9\u00c1\u00c3\u00d0\u00ba\u00d8\u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2 \u00a4\u00d7\u00cd")+DateInfo.formatDate(5,endDate));
			}
			System.out.println("typeOfAttorney......." +studentID+" "+name);
			at = attorney.get("typeOfAttorney").trim();					
			startDate = attorney.get("startDate");
			
			System.out.println(" typeOfAttorney = " + at);	
			if (attorney.get("ownSalesID").trim().compareTo(name)==0)  {
				what = what.trim()+attorney.get("typeOfBenefit").trim();
			} 
			System.out.println("what = " + what);
		}
		flag = attorney.next();
	}
	v.addElement(at);	
	v.addElement(what);	
	System.out.println("typeOfAttorney......."+at);		

	// With no matching row, the type stays a blank, so the name comes from attorneyname. A missing
	// name record throws with a fixed message after closing both files.
	if (at.charAt(0) == 'S') {
		v.addElement(aName);
		v.addElement(startDate);
	} else {
		Mrecord attorneyName = CFile.opens("attorneyname@cbranch");
		if (attorneyName.equal(studentID)) {
			v.addElement(attorneyName.get("preName").trim()+"  "+attorneyName.get("firstName").trim()+"    "+attorneyName.get("lastName").trim());
			v.addElement(startDate);
			attorneyName.close();
		} else {
			attorneyName.close();
			attorney.close();
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00cd\u00d3\u00b9\u00d2\u00a8"));
		}
	}
	attorney.close();	
	return v;
}
}
