/*
 * Decides which sales record a submission is credited to and which HQ command letter goes with it,
 * driven by a two-character code at the front of the unpaid record's unpaidyyyymm. createDSSFile
 * may rewrite salesID and askForSaleID in the master record it is given, and it leaves the command
 * letter in hqCommand. It then returns either the owner record passed in or a record looked up
 * through BraSales. main fetches the master, owner and unpaid records for a sub-branch through
 * ReceiptOnLine.getMSRP, runs createDSSFile, and derives supervisor IDs from the returned record.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.Record;

import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.receipt.ReceiptOnLine;
import utility.support.DateInfo;

public class SMSFile {

  public SMSFile() {
    System.out.println(" ----------------- SMSFile --------------- ");
  }

  /**
   * Set only for the codes FF, FH, OO and OH and never cleared, so after any other code it keeps
   * the value from an earlier call on the same instance, or "" on a new one.
   */
  public String hqCommand = "";

  /**
   * Changes msrecUnpaid in place, so callers see the swapped IDs afterwards. unpaidyyyymm must
   * hold at least two characters after trimming, or substring throws.
   */
  public Record createDSSFile(
    Record sfrec,
    Record msrecUnpaid,
    Record drecUnpaid)
    throws Exception {

    // Both IDs are captured before any swap, so the prints and comparisons below use the original
    // values.
    String msSalesID = msrecUnpaid.get("salesID");
    String askForSaleID = msrecUnpaid.get("askForSaleID");
    String unpaidyyyymm;

    // the first two characters of unpaidyyyymm select the HQ command
    unpaidyyyymm = drecUnpaid.get("unpaidyyyymm").trim().substring(0, 2);

    String fSaleID = "";
    // FF keeps salesID, puts the original salesID into askForSaleID and remembers the original
    // askForSaleID in fSaleID for the match below.
    if (unpaidyyyymm.equals("FF")) {
      fSaleID = msrecUnpaid.get("askForSaleID");
      msrecUnpaid.set("askForSaleID", msSalesID);
      hqCommand = "B";

    } else if (
      unpaidyyyymm.equals("FH")
        || unpaidyyyymm.equals("OO")
        || unpaidyyyymm.equals("OH")) {
      if (unpaidyyyymm.equals("FH")) {
        hqCommand = "Y";
      } else if (unpaidyyyymm.equals("OO")) {
        hqCommand = "S";
      } else if (unpaidyyyymm.equals("OH")) {
        hqCommand = "Y";
      }

      // swap the sales ID and the asked-for sales ID
      msrecUnpaid.set("salesID", askForSaleID);
      msrecUnpaid.set("askForSaleID", msSalesID);
    }

    System.out.println(" ----------------------------------------- ");
    System.out.println(" msSalesID : " + msSalesID);
    System.out.println(" askForSaleID : " + askForSaleID);
    System.out.println(" unpaidyyyymm : " + unpaidyyyymm);
    System.out.println(" fSaleID   : " + fSaleID);
    // For codes other than FF, fSaleID stays empty. The passed owner record comes back unchanged
    // when its salesID equals the original askForSaleID; e.g. code OO with askForSaleID 123 and
    // sfrec salesID 123 returns sfrec.
    if (fSaleID.trim().length() == 0
      && sfrec.get("salesID").equals(askForSaleID)) {
      return sfrec;
    }

    // For FF, this matches an owner record already holding the original askForSaleID. For other
    // codes fSaleID is "", so only an empty salesID matches.
    if (sfrec.get("salesID").equals(fSaleID)) {
      return sfrec;

    }
    System.out.println(
      "SFile original is :"
        + sfrec.get("depositNo")
        + "-"
        + sfrec.get("salesID"));
    // Otherwise the owner is reloaded by the master record's current salesID, which after an FH,
    // OO or OH swap is the original askForSaleID.
    return new BraSales().getSaleSubmit(msrecUnpaid.get("salesID"), msrecUnpaid.get("branch")).copy();
  }

  public static void main(String[] args) throws Exception {
    String subBranch = args[0];
    String bookNo = "O";
    String reqDate = DateInfo.sysDate();
    SMSFile smsf = new SMSFile();
    ReceiptOnLine ro = new ReceiptOnLine();
    Vector vResult =
      ro.getMSRP(bookNo, subBranch, new Vector(), new Vector(), "N" + reqDate);
    System.out.println(" ---------------->> vResult.size() = " + vResult.size());

    Vector vErrorMsg = new Vector();
    Vector vData = (Vector) vResult.elementAt(0);
    Vector vChkPremium = (Vector)vResult.elementAt(1);
    System.out.println(" ------- >  vData.size()  : "+ vData.size());
    System.out.println(" ------- >  vChkPremium.size() : "+vChkPremium.size());
    System.out.println(" ------- >  vChkPremium.size() : "+vChkPremium.isEmpty());
    if(vChkPremium.isEmpty()==false)
		return;
    
    System.out.println(" ------------ MMM --------------- ");
    String ownerNo = "";
    String submitBranch = "";
    Record ownerRec = null;
    Record msRec = null;
    Record returnedRec = null;
    // A String in place of a record ends the run. Otherwise element 0 is the master record, 1 the
    // owner record and 2 the unpaid record.
    if (vData.elementAt(0) instanceof String) {
      String msg = (String) vData.elementAt(0);
      System.out.println(" --- >> policyNo :" + msg);
      return;
    } else {
      msRec = (Record) vData.elementAt(0);
      submitBranch = msRec.get("branch");
    }
    System.out.println(
      " --- >> msRec :"
        + msRec.get("policyNo")
        + " "
        + msRec.get("salesID")
        + " "
        + msRec.get("payPeriod")
        + " "
        + msRec.get("firstName")
        + " "
        + msRec.get("lastName")
        + "  "
        + msRec.get("planCode")
        + " "
        + msRec.get("branch")
        + " "
        + submitBranch);

    if (vData.elementAt(1) instanceof String) {
      return;
    } else {
      ownerRec = (Record) vData.elementAt(1);
      System.out.println(
        " YAIBA 103 SFile : "
          + ownerRec.get("salesID")
          + " : "
          + ownerRec.get("depositNo"));
      System.out.println(" YAIBA 104 SFile : " + ownerRec.get("salesStatus"));
    }

    returnedRec =
      smsf.createDSSFile(ownerRec, msRec, (Record) vData.elementAt(2));
    String[] sID = SMFunction.getSuperID(
                                         returnedRec.get("salesID"),
                                         returnedRec.get("bGenID"),
                                         returnedRec.get("depositNo"),
                                         returnedRec.get("bDepositNo"),
                                         returnedRec.get("salesStatus"));
    // sID[0] = supervisor deposit number, sID[1] = supervisor sales ID
    System.out.println("ANS : ");
    System.out.println("supervisorSalesID\t: " + sID[1]);
    System.out.println("supervisorDepositNo\t: " + sID[0]);
    System.out.println("ownerSalesID\t\t: " + returnedRec.get("salesID"));
    System.out.println("ownerDepositNo\t\t: " + returnedRec.get("depositNo"));
    System.out.println("hqCommand\t\t\t: " + smsf.hqCommand);

    System.out.println(" ========== END ========== ");
  }
}
