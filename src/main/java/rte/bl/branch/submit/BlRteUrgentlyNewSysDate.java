/*
 * Prints a pipe-delimited report of paid submissions that carry a sale benefit for one quarter,
 * then one totals line, all to standard output. main passes the quarter from the first argument to
 * loadQuater. loadQuater scans dsubmit51@cbranch against the quarter end built from year "2551",
 * then scans dsubmit@cbranch against the end built from "2552". Each record that passes the
 * status, benefit and date tests must also pass checkNB, a lookup in nbapplication@cbranch, before
 * it is printed. The premium and benefit totals carry across both scans, so the final line sums
 * both files.
 */
package rte.bl.branch.submit;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class BlRteUrgentlyNewSysDate extends Mframe {
  Mtable mt;

  /**
   * Builds a three-column editable table with two 12-character ISfield columns and one Nfield
   * column, and a template row of two zero strings and "0" that is also appended. The widths
   * 138+138+137 = 413 fit inside the 415-wide bounds.
   */
  void panel_0() {
    String[] head = { M.stou("startNo"), M.stou("LastNo"), M.stou("total") };
    boolean[] e = { true, true, true };
    Object[] obj = { "000000000000", "000000000000", "0" };
    mt = new Mtable(head);
    mt.setCellEditor(0, new ISfield(12));
    mt.setCellEditor(1, new ISfield(12));
    mt.setCellEditor(2, new Nfield(0));
    mt.setColumnWidth(0, 138);
    mt.setColumnWidth(1, 138);
    mt.setColumnWidth(2, 137);
    mt.setEditable(e);
    mt.initRow(obj);
    mt.setBounds(140, 39, 415, 227);
    addcom(mt, 0);
    mt.appendRow(obj);
    setBounds(180, 115, 650, 450);
  }

  BlRteUrgentlyNewSysDate() {
    super("BlRteUrgentlyNewSysDate");
  }

  /**
   * Gives a quarter's first and last day as the year followed by MMDD. Any value other than "1",
   * "2" or "3" falls to the fourth quarter. So ("2", "2551") gives {"25510401", "25510630"} and
   * ("9", "2551") gives {"25511001", "25511231"}. A null quarter throws NullPointerException.
   */
  public static String[] getMonthOfQuater(String quater, String year) throws Exception {
    if (quater.compareTo("1") == 0) {
      return new String[] { year + "0101", year + "0331" };
    } else if(quater.compareTo("2") == 0){
        return new String[] { year + "0401", year + "0630" };
    }else if(quater.compareTo("3") == 0){
        return new String[] { year + "0701", year + "0930" };
    }else {
        return new String[] { year + "1001", year + "1231" };
    }
  }

  public static void loadQuater(String quater) throws Exception {

    System.out.println("Pay Date|TempPolicyNo|SubmitNo|Premium|SaleBenefit");

    String totalP = "0";
    String totalB = "0";
    String end  = "";
    // Only index 1, the quarter end, is used, so records are bounded above and never below.
    String[] prev = getMonthOfQuater(quater,"2551");
    end = prev[1];


    Mrecord rsub2 = CFile.opens("dsubmit51@cbranch");
    boolean payDate;
    // start(1) selects key 1, equalGreat("A") positions at the first key not below "A", and next()
    // advances until it returns false.
    for (rsub2.start(1), payDate = rsub2.equalGreat("A"); payDate; payDate = rsub2
        .next()) {
      // The && chain short-circuits, so checkNB, which opens and reads nbapplication@cbranch, runs
      // only for records that already pass the status, benefit and date tests.
      if ((rsub2.get("adjustStatus").trim().compareTo("C") != 0)
          && (rsub2.get("payStatus").trim().compareTo("N") == 0)
          && (rsub2.get("currentStatus").trim().compareTo("P") == 0)
          && (rsub2.get("originalStatus").trim().compareTo("B") != 0)
          && (M.cmps(rsub2.get("saleBenefit"), "0") != 0)
          && (M.cmps(rsub2.get("sysDate"), end) <= 0)
          && checkNB(rsub2.get("tempPolicyNo"), rsub2.get("sysDate"), end)) {

        System.out.println(rsub2.get("sysDate")+"|"+rsub2.get("tempPolicyNo")+"|"+rsub2.get("submitNo")+"|"+rsub2.get("premium")+"|"+rsub2.get("saleBenefit"));

        // The totals stay numeric strings that start from "0" and grow through M.addnum.
        totalP = M.addnum(totalP, rsub2.get("premium"));
        totalB = M.addnum(totalB, rsub2.get("saleBenefit"));

      }
    }
    String[] next = getMonthOfQuater(quater,"2552");
    end = next[1];


    Mrecord infile = CFile.opens("dsubmit@cbranch");


        for (infile.start(1), payDate = infile.equalGreat("A"); payDate; payDate = infile
            .next()) {
          if ((infile.get("adjustStatus").trim().compareTo("C") != 0)
              && (infile.get("payStatus").trim().compareTo("N") == 0)
              && (infile.get("currentStatus").trim().compareTo("P") == 0)
              && (infile.get("originalStatus").trim().compareTo("B") != 0)
              && (M.cmps(infile.get("saleBenefit"), "0") != 0)
              && (M.cmps(infile.get("sysDate"), end) <= 0)
              && checkNB(infile.get("tempPolicyNo"), infile.get("sysDate"), end)) {
            System.out.println(infile.get("sysDate")+"|"+infile.get("tempPolicyNo")+"|"+infile.get("submitNo")+"|"+infile.get("premium")+"|"+infile.get("saleBenefit"));
            totalP = M.addnum(totalP, infile.get("premium"));
            totalB = M.addnum(totalB, infile.get("saleBenefit"));
          }
        }

        // Three empty columns place the M.edits-formatted totals under Premium and SaleBenefit.
        System.out.println("|||"+M.edits(totalP)+"|"+M.edits(totalB));

      System.out.println(" End of quater : "+quater);

  }

  /**
   * Returns true only when tempPolicyNo is found in nbapplication@cbranch and sysDate is on or
   * before endQuater. In addition, either policyNo must compare equal to "0" or policyDate must
   * fall after endQuater. With endQuater "25510331" and a nonzero policyNo, a policyDate of
   * "25510415" gives true and "25510301" gives false. An unmatched key gives false.
   */
  public static boolean checkNB(String tempPolicyNo, String sysDate, String endQuater)
      throws Exception {
    // These prints run once for every record that reaches checkNB.
    System.out.println(" sysDate : "+sysDate);
    System.out.println(" endQuater : "+endQuater);
    System.out.println(" tempPolicyNo : "+tempPolicyNo);
    boolean active = false;

    Mrecord infile = CFile.opens("nbapplication@cbranch");

    if (infile.equal(tempPolicyNo)) {
      if (((M.cmps(infile.get("policyNo"), "0") == 0) && (M.cmps(sysDate, endQuater) <= 0))
          || ((M.cmps(infile.get("policyNo"), "0") != 0) && (M.cmps(infile.get("policyDate"),
              endQuater) > 0) && (M.cmps(sysDate, endQuater) <= 0))) {

        active = true;
      }
    }

    return active;
  }

  public static void main(String[] args) throws Exception {

    System.out.println(" -------------- Start BlRteUrgentlyNewSysDate ----------------- ");
    new BlRteUrgentlyNewSysDate();
    // args[0] must be present, or ArrayIndexOutOfBoundsException is thrown before any scan.
    loadQuater(args[0]);

    System.out.println(" ------------------- End ------------------------- ");

  }
}

//end class BlRteUrgentlyNewSysDate
