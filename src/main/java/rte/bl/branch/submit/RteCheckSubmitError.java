/*
 * Cross-checks one day's submission data and stores each mismatch as a submiterror record with an
 * error code, then prints every record of that file. The constructor does all the work in three
 * passes. First, summary records of the day are checked for a matching dsubmit record (code 12).
 * Second, dsubmit rows of the day are checked for a linked summary record (code 11) and then
 * against the receipt control and policy master files of their policy type. The first two passes
 * write through insertFile, which reuses the single se record buffer, and the third pass lists the
 * results.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/** Purpose  : RteCheckSubmitError      */
public class  RteCheckSubmitError {
  /**
   * Cursor over dsubmit. The first pass probes it by submitNo on index 0, and the second scans it
   * by sysDate on index 2.
   */
  Mrecord     ds         = null;
  /**
   * Cursor over summaryvoucher. The first pass positions it by date on index 2, and the second
   * probes it by submitNo on index 0.
   */
  Mrecord     se         = null;
  Mrecord     sm         = null;
  /**
   * These are reopened for each qualifying dsubmit row according to its typeOfPolicy, so they
   * refer to the files of the row being checked.
   */
  Mrecord     fmast      = null;
  Mrecord     freceipt   = null;

  /**
   * The date must equal the stored submitDate and sysDate exactly, because both loops stop at the
   * first record whose value differs from it.
   */
  RteCheckSubmitError(String date)  throws Exception  {
    System.out.println("============  RteCheckSubmitError  =============");
    System.out.println("============Date============="+DateInfo.formatDate(1,date));

    ds           = CFile.opens("dsubmit@cbranch");
    CFile.build(      "submiterror@cbranch");
    se           = CFile.opens("submiterror@cbranch");
    sm           = CFile.opens("summaryvoucher@cbranch");

    ds.start(0);
    sm.start(2);
    // The loop ends when next() fails or submitDate differs from date, so the index must keep the
    // records of one date together.
    for (boolean ok = sm.equalGreat(date); (ok&&date.compareTo(sm.get("submitDate"))==0); ok = sm.next()) {
       // Summary rows whose recordStatus starts with 'C' are skipped. Any other row gets code 12
       // when the dsubmit probe fails or lands on a different submitNo; forBranch then fills the
       // policy field, and period, rpNo and sysDate are single spaces.
       if ((sm.get("recordStatus").charAt(0)!='C')&&
           ((!ds.great(sm.get("submitNo")))||(sm.get("submitNo").compareTo(ds.get("submitNo"))!=0)))
           insertFile(sm.get("submitNo"),sm.get("forBranch")," "," "," ","12");
    }

    ds.start(2);
    sm.start(0);
    for (boolean fflag = ds.equalGreat(date); (fflag&&date.compareTo(ds.get("sysDate"))==0); fflag = ds.next()) {
       // A linker of all zeros is exempt. Any other linker gets code 11 when no summary record on
       // index 0 carries it as submitNo.
       if (((!sm.great(ds.get("submitLinker")))||
           (ds.get("submitLinker").compareTo(sm.get("submitNo"))!=0)   )&&
           (M.cmps(ds.get("submitLinker"),"000000000000") !=0 )) {
              insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"11");
	  }
       // indexOf tests substrings, so an empty originalStatus or currentStatus also passes, as
       // would a two-letter value such as "NA".
       if (ds.get("payStatus").charAt(0)!='N'&&
           "NAX".indexOf(ds.get("originalStatus"))>=0&&
           "PBE".indexOf(ds.get("currentStatus"))>=0) {
           // Any other letter skips the receipt and master checks for this row.
           switch (ds.get("typeOfPolicy").charAt(0)) {
             case 'I':
                  fmast = CFile.opens("indmast@mstpolicy");
                  freceipt = CFile.opens("irctrl@receipt");
                  break;
             case 'O':
                  fmast = CFile.opens("ordmast@mstpolicy");
                  freceipt = CFile.opens("orctrl@receipt");
                  break;
             case 'W':
                  fmast = CFile.opens("whlmast@mstpolicy");
                  freceipt = CFile.opens("wrctrl@receipt");
                  break;
             default:
                  continue;
           }
           // The receipt key is the plain concatenation of tempPolicyNo, payPeriod and rpNo, so
           // the field widths must match the key layout of index 1. A failed lookup gives code 07.
           freceipt.start(1);
           if (freceipt.equal(ds.get("tempPolicyNo")+ds.get("payPeriod")+ds.get("rpNo"))) {
              // Code 09 needs dsubmit status 'B' while the receipt is not B, P or E, and applies
              // only to rows whose adjustStatus is not 'C'.
              if ((ds.get("currentStatus").charAt(0)=='B') &&
                  (freceipt.get("currentStatus").charAt(0)!='B' )&&
                  (freceipt.get("currentStatus").charAt(0)!='P' )&&
                  (freceipt.get("currentStatus").charAt(0)!='E' )&&
                  (ds.get("adjustStatus").charAt(0)!='C')) {
                  insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"09");
              }
              // Adjusted rows expect the receipt to carry submitNo "0" and a status in "NAX";
              // otherwise they get codes 01 and 02.
              if (ds.get("adjustStatus").charAt(0)=='C') {
                  if (M.cmps(freceipt.get("submitNo"),"0")!=0) {
                      insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"01");
                  }
                  if ("NAX".indexOf(freceipt.get("currentStatus"))<0) {
                      insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"02");
                  }
                  // Only rows with originalStatus 'N' are checked against the policy master, which
                  // is looked up by the receipt's policyNo. A missing master record gives code 06.
                  if (ds.get("originalStatus").charAt(0)=='N') {
                     if (fmast.equal(freceipt.get("policyNo"))) {
                        // A policyStatus1 outside I, U, S, E, D, M, F, B and T is stored as the
                        // error code itself. For example, status "A" becomes code "A", which the
                        // listing below shows as 08 followed by A.
                        if (!(fmast.get("policyStatus1").charAt(0)=='I' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='U' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='S' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='E' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='D' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='M' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='F' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='B' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='T' )) {
                            insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),fmast.get("policyStatus1"));
                        }
                        // For adjusted rows, code 03 fires when the trimmed period equals the
                        // master's payPeriod. The comparison is textual, so both values must be
                        // padded the same way.
                        if (ds.get("payPeriod").trim().
                            compareTo(fmast.get("payPeriod"))==0) {
                            insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"03");
                        }
                     } else {
                           insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"06");
                     }
                  }
              } else {
                  // Unadjusted rows expect the receipt to carry this row's own submitNo and a
                  // status in "PBE"; otherwise they get codes 01 and 02.
                  if (ds.get("submitNo").compareTo(freceipt.get("submitNo"))!=0) {
                      insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"01");
                  }
                  if ("PBE".indexOf(freceipt.get("currentStatus"))<0) {
                      insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"02");
                  }
                  if (ds.get("originalStatus").charAt(0)=='N') {
                     if (fmast.equal(freceipt.get("policyNo"))) {
                        if (!(fmast.get("policyStatus1").charAt(0)=='I' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='U' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='S' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='E' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='D' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='M' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='F' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='B' )&&
                            !(fmast.get("policyStatus1").charAt(0)=='T')
                          ) {
                            insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),fmast.get("policyStatus1"));
                        }
                        // Here code 03 fires when the period sorts after the master's as text. For
                        // example, "0012" against "0011" is positive, but so is "12" against
                        // "0011", so equal widths are needed for numeric order.
                        if (ds.get("payPeriod").trim().
                            compareTo(fmast.get("payPeriod"))>0) {
                            insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"03");
                        }
                     } else {
                           insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"06");
                     }
                  }

              }
           } else {
               insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"07");
           }
       }
    }

    String code = "";
    System.out.println("     submitNo   policyNo  period     rpNo    errorCode");
    // Lists every se record from first() to the end.
    for(boolean ok = se.first(); ok; ok=se.next()) {
       // A one-character code comes from the master policy status check, so it is printed under
       // code 08 followed by that status letter.
       if (se.get("errorCode").trim().length() == 1) {
           System.out.println("  "+se.get("submitNo")+"  "+
                    se.get("policyNo")+"  "+
                    se.get("payPeriod")+"  "+
                    se.get("rpNo")+"    "+
                    "08"+"   "+
                    se.get("errorCode"));
       } else {
           System.out.println("  "+se.get("submitNo")+"  "+
                    se.get("policyNo")+"  "+
                    se.get("payPeriod")+"  "+
                    se.get("rpNo")+"    "+
                    se.get("errorCode"));
       }
    }
  }

  /**
   * Fills the six fields of the se buffer and inserts it as a new record; every error code in the
   * first two passes goes through here.
   */
  void insertFile(String submitNo,
                  String policyNo,
                  String payPeriod,
                  String rpNo,
                  String sysDate,
                  String errorCode) throws Exception {
    se.set("submitNo",submitNo)  ;
    se.set("policyNo",policyNo)      ;
    se.set("payPeriod",payPeriod)        ;
    se.set("rpNo",rpNo)       ;
    se.set("sysDate",sysDate)      ;
    se.set("errorCode",errorCode)      ;
    se.insert ();
  }

  /**
   * args[0] is the date. A missing argument raises an exception, which is caught here like any
   * file failure, and only its message is printed.
   */
  public static void main(String[] args) {
           
   try {
        new RteCheckSubmitError(args[0]) ;
   }
   catch (Exception e) {
      System.out.println("error = " + e.getMessage());
   }
  }
}
