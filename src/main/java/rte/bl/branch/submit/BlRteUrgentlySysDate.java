/*
 * Reports the paid, benefit-bearing submissions of one quarter as pipe-delimited lines on standard
 * output and ends with the summed premium and sale benefit. main takes the quarter from its first
 * argument. loadQuater computes the quarter ranges for year strings "2551" and "2552" up front. It
 * scans dsubmit51@cbranch with the first range's end, then reuses the same record variable to scan
 * dsubmit@cbranch with the second. A record is listed only when its status fields, non-zero
 * benefit and sysDate pass, and checkNB also confirms the linked application in
 * nbapplication@cbranch.
 */
package rte.bl.branch.submit;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class BlRteUrgentlySysDate extends Mframe {
  Mtable mt;

  /**
   * Sets up an editable three-column table: two 12-character ISfield columns, one Nfield column,
   * and an initial row of zero strings that is also appended. Column widths 138, 138 and 137 total
   * 413, inside the 415-wide table.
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

  BlRteUrgentlySysDate() {
    super("BlRteUrgentlySysDate");
  }

  /**
   * Returns {year+start MMDD, year+end MMDD}. Only "1", "2" and "3" are matched, and anything else
   * yields the October to December range. For example, ("3", "2552") gives {"25520701",
   * "25520930"}.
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
    String[] a = getMonthOfQuater(quater,"2551");
    String[] b = getMonthOfQuater(quater,"2552");

    // Only the end date of each range is read, so there is no lower date bound.
    end = a[1];

    Mrecord infile = CFile.opens("dsubmit51@cbranch");
    boolean payDate;
    // Key 1 is selected, the cursor starts at the first key not below "A", and the loop stops when
    // next() returns false.
    for (infile.start(1), payDate = infile.equalGreat("A"); payDate; payDate = infile
        .next()) {
      // Because && short-circuits, the nbapplication lookup in checkNB happens only after every
      // cheaper test has passed.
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

    // Switching the bound before reopening means dsubmit@cbranch records are tested against the
    // "2552" quarter end.
    end = b[1];
    infile = CFile.opens("dsubmit@cbranch");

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

        // Printed once after both files, so the totals include rows from both scans.
        System.out.println("|||"+M.edits(totalP)+"|"+M.edits(totalB));

      System.out.println(" End of quater : "+quater);

  }

  /**
   * Looks up tempPolicyNo with equal on nbapplication@cbranch and returns false when it is absent.
   * When found, sysDate must not exceed endQuater, and either policyNo compares equal to "0" or
   * policyDate is later than endQuater. For example, with endQuater "25520630", a nonzero policyNo
   * and policyDate "25520701" give true.
   */
  public static boolean checkNB(String tempPolicyNo, String sysDate, String endQuater)
      throws Exception {
    System.out.println(" sysDate : "+sysDate);
    System.out.println(" endQuater : "+endQuater);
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

    System.out.println(" -------------- Start BlRteUrgentlySysDate ----------------- ");
    new BlRteUrgentlySysDate();
    // Needs a quarter argument. Without one, args[0] throws before any output beyond the start
    // banner.
    loadQuater(args[0]);

    System.out.println(" ------------------- End ------------------------- ");

  }
}

//end class BlRteUrgentlySysDate
