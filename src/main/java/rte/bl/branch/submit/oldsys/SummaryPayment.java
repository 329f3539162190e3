/*
 * Builds two branch reports from the summary voucher file: a temp table of net amounts per user
 * and submit number, and a fixed-order vector of totals grouped by policy type. Both searches walk
 * the shared sum cursor over rows ordered by branch and submit date. When the start date's year
 * differs from the system year, each search repeats its scan over the year-suffixed summaryvoucher
 * and dsubmit files and then reopens the current ones. The net table also uses checkPWRP, which
 * reads dsubmit and cdsubmit, and getChangeUser, which reads cancelcocheque. Because sum and
 * dsubmit are fields that are swapped during a search, calls on one instance must not overlap.
 */
package rte.bl.branch.submit.oldsys;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SummaryPayment {
  /**
   * Replaced by a fresh temp file on each startSearchPassword call, so a caller holding an earlier
   * result keeps its own table.
   */
  TempMasicFile tempTot;
  /**
   * Column names for the temp file, matched by position with the widths in flen2, so userID is 7
   * wide and premium is 12.
   */
  String[] field2 =
    { "userID", "submitNo", "submitStatus",
  "premium", "changeUser" };
  int[] flen2 = { 7, 12, 1, 12, 7 };

  /**
   * Cursor shared by both searches and by calNetMoney, which reads whatever row it currently
   * points at.
   */
  Mrecord sum = CFile.opens("summaryvoucher@cbranch");

  Mrecord chkpw;
  /**
   * Read by checkPWRP, so during a year pass pay-date checks go against that year's file.
   */
  Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
  /**
   * Not swapped during year passes, so cancelled submissions are always matched against this one
   * file.
   */
  Mrecord cdsubmit = CFile.opens("cdsubmit@cbranch");
  Mrecord cocheque = CFile.opens("cancelcocheque@cbranch");

  public SummaryPayment() throws Exception {
    // Done once here, because getChangeUser looks cocheque up by key without starting it again.
    cocheque.start(1);
  } // constructor

  /**
   * Returns a temp table keyed by userID plus submitNo, with one row per pair, whose premium is
   * the sum of the net amounts of every matching summary row.
   */
  public TempMasicFile startSearchPassword(String submitBranch,
      String sdate, String userId, String payDate)
      throws Exception {
    tempTot = new TempMasicFile("rptbranch",
        field2, flen2);
    // Rows from sum with the same user and submit number fall on one key, which is why the loop
    // below updates instead of inserting a duplicate.
    tempTot.keyField(false, false, new String[] {
        "userID", "submitNo" });
    tempTot.buildTemp();

    sum.start(1);

    System.out.println("sdate.................."
        + sdate + "     " + payDate);
    // The loop runs only while the row's branch plus date still equals the search key, so only
    // rows of the single date sdate are read.
    boolean start = sum.equal(submitBranch + sdate);
    while (start
    && (submitBranch + sdate).compareTo(sum
        .get("submitBranch")
        + sum.get("submitDate")) == 0) {
      // A userId of seven zeros skips the user filter. When payDate equals sdate every row passes;
      // otherwise checkPWRP must find the submission paid on payDate.
      if ((userId.compareTo("0000000") == 0 || userId
          .compareTo(sum.get("userID")) == 0)
          && (payDate.compareTo(sdate) == 0 || checkPWRP(sum
              .get("submitNo"), sdate, submitBranch, payDate))) {
      
        // Computed before the skip test because a cancelled row is kept even when its net is blank
        // or zero.
        String strNet = calNetMoney();

        // skip records with no net amount unless they are cancelled
        if ((strNet.trim().length() == 0 || M.cmps(strNet,
            "0.00") == 0)
            && sum.get("recordStatus").charAt(0) != 'C') {
        } else {

          System.out.println(sum.get("submitNo")
              + "...... net............." + strNet);
          // When a row already exists for this user and submission, its premium grows. For
          // example, existing 500 plus net 834 gives 1334.
          if (tempTot.equal(sum.get("userID")
              + sum.get("submitNo")) == true) {
            System.out.println(sum.get("submitNo")
                + ".....update tempPrem............."
                + tempTot.get("premium"));
            tempTot.set("premium", M.addnum(
                strNet, tempTot
                    .get("premium")));
            tempTot.update();
          } else {
            System.out.println(sum.get("submitNo")
                + ".....insert tempPrem.............");
            // Set first as the default, so a row that is not cancelled always carries seven zeros
            // here.
            tempTot.set("changeUser",
                "0000000"
            );
 
            tempTot.set("userID",
                sum.get("userID")
            );
            tempTot.set("submitNo",
                sum.get("submitNo")
            );
            tempTot.set("submitStatus",
                sum.get("recordStatus")
            );
            tempTot.set("premium",
                strNet
            );
            // Only the first row inserted for a key decides submitStatus and changeUser; later
            // rows merged by the update branch change the premium alone.
            if (tempTot.get("submitStatus").charAt(
                0) == 'C') {
              tempTot.set("changeUser",
                  getChangeUser(submitBranch,
                      tempTot.get("submitNo"))
              );
            }
            tempTot.insert();
          }
        }
      }
      // The loop ends when next fails or the branch and date no longer match the start key.
      start = sum.next();
    }
    // Compares only the first four characters, the year part of sdate and of the system date. For
    // example, sdate 20190315 against a system year of 2020 opens summaryvoucher19 and dsubmit19.
    if ((sdate.substring(0, 4).compareTo(DateInfo
        .sysDate().substring(0, 4))) != 0) {
      // sum and dsubmit point at the year files for this pass only; the current files are
      // opened again once it ends.
      sum.close();
      dsubmit.close();

      sum = CFile.opens("summaryvoucher" + sdate
          .substring(2, 4) + "@cbranch");
      dsubmit = CFile.opens("dsubmit"
          + sdate.substring(2, 4) + "@cbranch");

      sum.start(1);

      System.out.println("old sdate.................."
          + sdate + "     " + payDate);
      start = sum.equal(submitBranch + sdate);
      while (start
          && (submitBranch + sdate).compareTo(sum
              .get("submitBranch")
              + sum.get("submitDate")) == 0) {
        if ((userId.compareTo("0000000") == 0 || userId
            .compareTo(sum.get("userID")) == 0)
            && (payDate.compareTo(sdate) == 0 || checkPWRP(sum
                .get("submitNo"), sdate, submitBranch,
                payDate))) {
              
      	    String strNet = calNetMoney();         
	        // skip records with no net amount unless they are cancelled
        	  if ((strNet.trim().length() == 0 || M.cmps(strNet, "0.00") == 0)  && sum.get("recordStatus").charAt(0) != 'C') {
          	} else {

          System.out.println(sum.get("submitNo")
              + "...... net............." + strNet);
          // Rows from the year file merge into the same temp table, so a key found in both passes
          // ends up with one summed premium.
          if (tempTot.equal(sum.get("userID")
              + sum.get("submitNo")) == true) {
            System.out.println(sum.get("submitNo")
                + ".....update tempPrem............."
                + tempTot.get("premium"));
            tempTot.set("premium", M.addnum(
                strNet, tempTot
                    .get("premium")));
            tempTot.update();
          } else {
            System.out.println(sum.get("submitNo")
                + ".....insert tempPrem.............");
            tempTot.set("changeUser",
                "0000000"
            );
 
            tempTot.set("userID",
                sum.get("userID")
            );
            tempTot.set("submitNo",
                sum.get("submitNo")
            );
            tempTot.set("submitStatus",
                sum.get("recordStatus")
            );
            tempTot.set("premium",
                strNet
            );
            if (tempTot.get("submitStatus").charAt(
                0) == 'C') {
              tempTot.set("changeUser",
                  getChangeUser(submitBranch,
                      tempTot.get("submitNo"))
              );
            }
            tempTot.insert();
          }
        	}
        }
        start = sum.next();
      }
      // Closing and reopening here leaves sum and dsubmit pointing at the current files for the
      // next search on this instance.
      sum.close();
      dsubmit.close();
      sum = CFile.opens("summaryvoucher@cbranch");
      dsubmit = CFile.opens("dsubmit@cbranch");
    }
    return tempTot;

  }
  
  /**
   * Returns the byUserID of the cancel cheque record for branch plus submitNo when it differs from
   * that record's userID, and seven zeros otherwise, including when no record is found.
   */
  private String getChangeUser(String branch, String submitNo) {
    String rst = "0000000";
    if (cocheque.equal(branch+submitNo)) {      
      if (cocheque.get("userID").compareTo(cocheque.get("byUserID")) != 0) {
        rst = cocheque.get("byUserID");  
      }  
    }  
    return rst;
  }   
  
  

  /**
   * Passes A as public_private; since A does not start with C, the reserve filter is off and every
   * uncancelled row counts.
   */
  public Vector startSearchSubmitRp(String submitBranch,
      String sdate, String edate) throws Exception {
    return startSearchSubmitRp(submitBranch, sdate, edate,
        "A");
  }
  /**
   * Sums the summary rows of one branch dated from sdate to edate, both inclusive, into per-group
   * totals, and returns 30 strings in a fixed order that callers read by position.
   */
  public Vector startSearchSubmitRp(String submitBranch,
      String sdate, String edate, String public_private)
      throws Exception {

    // Accumulators for policy types I/X, O/Z and W/Y, each grown with M.addnum as rows pass the
    // filter.
    String amIxRwPaid = "0000000000";
    String amOzRwPaid = "0000000000";
    String amWyRwPaid = "0000000000";

    String amIxFyPaid = "0000000000";
    String amOzFyPaid = "0000000000";
    String amWyFyPaid = "0000000000";

    String amIxUnpaid = "0000000000";
    String amOzUnpaid = "0000000000";
    String amWyUnpaid = "0000000000";

    String amIxCommission = "0000000000";
    String amOzCommission = "0000000000";
    String amWyCommission = "0000000000";

    String amIxTravel = "0000000000";
    String amOzTravel = "0000000000";
    String amWyTravel = "0000000000";

    String amIxDiscount = "0000000000";
    String amOzDiscount = "0000000000";
    String amWyDiscount = "0000000000";

    String amIxSpare = "0000000000";
    String amOzSpare = "0000000000";
    String amWySpare = "0000000000";

    String amIxSpare2 = "0000000000";
    String amOzSpare2 = "0000000000";
    String amWySpare2 = "0000000000";

    String amIxDeposit = "0000000000";
    String amOzDeposit = "0000000000";
    String amWyDeposit = "0000000000";

    String amIxTax = "0000000000";
    String amOzTax = "0000000000";
    String amWyTax = "0000000000";


    String amIxSpare3 = "0000000000";
    String amOzSpare3 = "0000000000";
    String amWySpare3 = "0000000000";
    
    sum.start(1);
    // Starts at the first key not below branch plus sdate, so a start date with no rows still
    // finds the next date in range.
    boolean b = sum.equalGreat(submitBranch + sdate);
    // The scan relies on rows being ordered by branch then date; it stops at the first row of
    // another branch or one dated after edate.
    while (b
        && submitBranch.compareTo(sum.get("submitBranch")) == 0
        && sdate.compareTo(sum.get("submitDate")) <= 0
        && edate.compareTo(sum.get("submitDate")) >= 0) {
      // Cancelled rows never count; with a public_private starting with C, only rows whose reserve
      // starts with C count.
      if (sum.get("recordStatus").charAt(0) != 'C'
          && (public_private.charAt(0) != 'C' || sum.get(
              "reserve").charAt(0) == 'C')) {

        // Any other policy type letter falls to the empty default and adds to no total.
        switch (sum.get("typeOfPolicy").charAt(0)) {

          case 'I' :
          case 'X' :
            // For an unpaid row both premiums go into one Unpaid total; otherwise the first-year
            // and renewal premiums stay in separate Paid totals.
            if (sum.get("payStatus").charAt(0) == 'N') {

              amIxUnpaid = M.addnum(amIxUnpaid, sum
                  .get("fyPremium"));
              amIxUnpaid = M.addnum(amIxUnpaid, sum
                  .get("rwPremium"));

            } else {
              amIxFyPaid = M.addnum(amIxFyPaid, sum
                  .get("fyPremium"));

              amIxRwPaid = M.addnum(amIxRwPaid, sum
                  .get("rwPremium"));
            }

            // Commission, travel, deposit, tax and discount are added whatever the pay status.
            amIxCommission = M.addnum(amIxCommission, sum
                .get("commission"));
            amIxTravel = M.addnum(amIxTravel, sum
                .get("travel"));

            amIxDeposit = M.addnum(amIxDeposit, sum
                .get("depositAmount"));
            amIxTax = M.addnum(amIxTax, sum
                .get("taxAmount"));

            amIxDiscount = M.addnum(amIxDiscount, sum
                .get("discountAmount"));
            break;

          case 'O' :
          case 'Z' :
            if (sum.get("payStatus").charAt(0) == 'N') {

              amOzUnpaid = M.addnum(amOzUnpaid, sum
                  .get("fyPremium"));
              amOzUnpaid = M.addnum(amOzUnpaid, sum
                  .get("rwPremium"));

            } else {
              amOzFyPaid = M.addnum(amOzFyPaid, sum
                  .get("fyPremium"));

              amOzRwPaid = M.addnum(amOzRwPaid, sum
                  .get("rwPremium"));
            }

            amOzCommission = M.addnum(amOzCommission, sum
                .get("commission"));
            amOzTravel = M.addnum(amOzTravel, sum
                .get("travel"));

            amOzDeposit = M.addnum(amOzDeposit, sum
                .get("depositAmount"));
            amOzTax = M.addnum(amOzTax, sum
                .get("taxAmount"));

            amOzDiscount = M.addnum(amOzDiscount, sum
                .get("discountAmount"));
            break;
          case 'W' :
          case 'Y' :
            if (sum.get("payStatus").charAt(0) == 'N') {

              amWyUnpaid = M.addnum(amWyUnpaid, sum
                  .get("fyPremium"));
              amWyUnpaid = M.addnum(amWyUnpaid, sum
                  .get("rwPremium"));

            } else {
              amWyFyPaid = M.addnum(amWyFyPaid, sum
                  .get("fyPremium"));

              amWyRwPaid = M.addnum(amWyRwPaid, sum
                  .get("rwPremium"));
            }

            amWyCommission = M.addnum(amWyCommission, sum
                .get("commission"));
            amWyTravel = M.addnum(amWyTravel, sum
                .get("travel"));

            amWyDeposit = M.addnum(amWyDeposit, sum
                .get("depositAmount"));
            amWyTax = M.addnum(amWyTax, sum
                .get("taxAmount"));

            amWyDiscount = M.addnum(amWyDiscount, sum
                .get("discountAmount"));

            break;
          default :
        }
      }
      b = sum.next();
    }

    // case when collect in sdate of total last year
    if ((sdate.substring(0, 4).compareTo(DateInfo
        .sysDate().substring(0, 4))) != 0) {

      sum.close();
      dsubmit.close();
      // Two characters of sdate from index 2 name the year file; for sdate 20190101 the files are
      // summaryvoucher19 and dsubmit19.
      sum = CFile.opens("summaryvoucher" + sdate
          .substring(2, 4) + "@cbranch");
      dsubmit = CFile.opens("dsubmit"
          + sdate.substring(2, 4) + "@cbranch");

      sum.start(1);
      b = sum.equalGreat(submitBranch + sdate);
      while (b
          && submitBranch.compareTo(sum
              .get("submitBranch")) == 0
          && sdate.compareTo(sum.get("submitDate")) <= 0
          && edate.compareTo(sum.get("submitDate")) >= 0) {

        // The year-file rows pass the same filter as the current ones: never cancelled, and
        // with a public_private starting with 'C' only rows whose reserve starts with 'C'.
        if (sum.get("recordStatus").charAt(0) != 'C'
            && (public_private.charAt(0) != 'C' || sum.get(
                "reserve").charAt(0) == 'C')) {

          switch (sum.get("typeOfPolicy").charAt(0)) {

            case 'I' :
            case 'X' :
              if (sum.get("payStatus").charAt(0) == 'N') {

                amIxUnpaid = M.addnum(amIxUnpaid, sum
                    .get("fyPremium"));
                amIxUnpaid = M.addnum(amIxUnpaid, sum
                    .get("rwPremium"));

              } else {
                amIxFyPaid = M.addnum(amIxFyPaid, sum
                    .get("fyPremium"));

                amIxRwPaid = M.addnum(amIxRwPaid, sum
                    .get("rwPremium"));
              }

              amIxCommission = M.addnum(amIxCommission, sum
                  .get("commission"));
              amIxTravel = M.addnum(amIxTravel, sum
                  .get("travel"));

              amIxDeposit = M.addnum(amIxDeposit, sum
                  .get("depositAmount"));
              amIxTax = M.addnum(amIxTax, sum
                  .get("taxAmount"));

              amIxDiscount = M.addnum(amIxDiscount, sum
                  .get("discountAmount"));
              break;

            case 'O' :
            case 'Z' :
              if (sum.get("payStatus").charAt(0) == 'N') {

                amOzUnpaid = M.addnum(amOzUnpaid, sum
                    .get("fyPremium"));
                amOzUnpaid = M.addnum(amOzUnpaid, sum
                    .get("rwPremium"));

              } else {
                amOzFyPaid = M.addnum(amOzFyPaid, sum
                    .get("fyPremium"));

                amOzRwPaid = M.addnum(amOzRwPaid, sum
                    .get("rwPremium"));
              }

              amOzCommission = M.addnum(amOzCommission, sum
                  .get("commission"));
              amOzTravel = M.addnum(amOzTravel, sum
                  .get("travel"));

              amOzDeposit = M.addnum(amOzDeposit, sum
                  .get("depositAmount"));
              amOzTax = M.addnum(amOzTax, sum
                  .get("taxAmount"));

              amOzDiscount = M.addnum(amOzDiscount, sum
                  .get("discountAmount"));
              break;
            case 'W' :
            case 'Y' :
              if (sum.get("payStatus").charAt(0) == 'N') {

                amWyUnpaid = M.addnum(amWyUnpaid, sum
                    .get("fyPremium"));
                amWyUnpaid = M.addnum(amWyUnpaid, sum
                    .get("rwPremium"));

              } else {
                amWyFyPaid = M.addnum(amWyFyPaid, sum
                    .get("fyPremium"));

                amWyRwPaid = M.addnum(amWyRwPaid, sum
                    .get("rwPremium"));
              }

              amWyCommission = M.addnum(amWyCommission,
                  sum.get("commission"));
              amWyTravel = M.addnum(amWyTravel, sum
                  .get("travel"));

              amWyDeposit = M.addnum(amWyDeposit, sum
                  .get("depositAmount"));
              amWyTax = M.addnum(amWyTax, sum
                  .get("taxAmount"));

              amWyDiscount = M.addnum(amWyDiscount, sum
                  .get("discountAmount"));

              break;
            default :
          }
        }
        b = sum.next();
      }
      sum.close();
      dsubmit.close();
      sum = CFile.opens("summaryvoucher@cbranch");
      dsubmit = CFile.opens("dsubmit@cbranch");
    }

    // Only commission and travel are cut to whole units; the other totals keep any decimal part
    // M.addnum produced.
    String amWyCommission1 = notDecimal(
        amWyCommission);
    String amWyTravel1 = notDecimal(amWyTravel);

    String amOzCommission1 = notDecimal(
        amOzCommission);
    String amOzTravel1 = notDecimal(amOzTravel);

    String amIxCommission1 = notDecimal(
        amIxCommission);
    String amIxTravel1 = notDecimal(amIxTravel);

    // Resets sum with key 0 before returning, leaving it in a different state from the one
    // startSearchPassword and the other calls set with start(1).
    sum.start(0);
    // Order: nine I/X values (unpaid, first-year paid, renewal paid, commission, travel, deposit,
    // tax, discount, spare), nine O/Z values in the same order, three Spare3 values, then nine W/Y
    // values.
    Vector vct = new Vector();
    vct.addElement(amIxUnpaid);
    vct.addElement(amIxFyPaid);
    vct.addElement(amIxRwPaid);
    vct.addElement(amIxCommission1);
    vct.addElement(amIxTravel1);
    vct.addElement(amIxDeposit);
    vct.addElement(amIxTax);
    vct.addElement(amIxDiscount);
    vct.addElement(amIxSpare);

    vct.addElement(amOzUnpaid);
    vct.addElement(amOzFyPaid);
    vct.addElement(amOzRwPaid);
    vct.addElement(amOzCommission1);
    vct.addElement(amOzTravel1);
    vct.addElement(amOzDeposit);
    vct.addElement(amOzTax);
    vct.addElement(amOzDiscount);
    vct.addElement(amOzSpare);

    // These three sit between the O/Z and W/Y groups, so the W/Y values start at index 21.
    vct.addElement(amIxSpare3);
    vct.addElement(amOzSpare3);
    vct.addElement(amWySpare3);

    vct.addElement(amWyUnpaid);
    vct.addElement(amWyFyPaid);
    vct.addElement(amWyRwPaid);
    vct.addElement(amWyCommission1);
    vct.addElement(amWyTravel1);
    vct.addElement(amWyDeposit);
    vct.addElement(amWyTax);
    vct.addElement(amWyDiscount);
    vct.addElement(amWySpare);
    return vct;
  }

  /**
   * Returns true only when the first dsubmit row for submitNo with this sysDate and branch has
   * payDate; only when no such row exists does it look at cdsubmit the same way.
   */
  private boolean checkPWRP(String submitNo,
      String sysDate, String branch, String payDate) {
    System.out.println("submit......................"
        + submitNo + "  " + sysDate + "  " + payDate + "  "
        + branch);
    // Rows are read in key order while submitNo still matches, so all entries for one submission
    // are walked.
    boolean found = dsubmit.equalGreat(submitNo);
    while (found
        && submitNo.compareTo(dsubmit.get("submitNo")) == 0) {
      if (sysDate.compareTo(dsubmit.get("sysDate")) == 0
          && branch.compareTo(dsubmit
              .get("submitBranch")) == 0) {
        // The first row matching date and branch decides the result; a later row with the right
        // payDate is never reached.
        if (payDate.compareTo(dsubmit.get("payDate")) == 0) {
          return true;
        } else {
          return false;
        }
      }
      found = dsubmit.next();
    }
    //find Cancel
    found = cdsubmit.equalGreat(submitNo);
    // Reached only when dsubmit had no row for this submission, date and branch.
    while (found
        && submitNo.compareTo(cdsubmit.get("submitNo")) == 0) {
      if (sysDate.compareTo(cdsubmit.get("sysDate")) == 0
          && branch.compareTo(cdsubmit
              .get("submitBranch")) == 0) {
        if (payDate.compareTo(cdsubmit.get("payDate")) == 0) {
          return true;
        } else {
          return false;
        }
      }
      found = cdsubmit.next();
    } 
    
    // False when neither file has a row matching submission, date and branch.
    return false;
  }
  /**
   * Net for the row sum points at, cut to whole units by notDecimal. For example, 1000.00
   * first-year premium with 150.50 commission, 20.00 travel and 5.25 tax comes to 834.75 and is
   * returned as 834.
   */
  private String calNetMoney() {
    // fyPremium + rwPremium - commission - travel - discountAmount
    // + depositAmount + taxAmount
    String net = M.addnum(sum.get("fyPremium"), sum
        .get("rwPremium")); // +
    net = M.subnum(net, sum.get("commission"), 2); // -
    net = M.subnum(net, sum.get("travel"), 2); // -
    net = M.subnum(net, sum.get("discountAmount"), 2); // -
    net = M.addnum(net, sum.get("depositAmount"), 2); // +
    net = M.addnum(net, sum.get("taxAmount"), 2); // +
    return notDecimal(net);
  }
  /**
   * Cuts the text at the first dot without rounding, so 834.75 becomes 834 and -12.99 becomes -12;
   * text with no dot comes back unchanged.
   */
  private String notDecimal(String money) {
    int x = money.indexOf(".");
    if (x < 0) {
      return money;
    }
    return money.substring(0, x);
  }
}
