/*
 * Lists a quarter's qualifying submissions from two submission files as pipe-delimited rows, then
 * prints a totals row and a closing line. main hands args[0] to loadQuater. loadQuater builds
 * ranges for years "2551" and "2552", scans dsubmit51@cbranch up to the first range's end and
 * dsubmit@cbranch up to the second, and keeps one running premium and benefit total across both.
 * checkNB prints nothing and only answers whether the application record in nbapplication@cbranch
 * fits the quarter.
 */
package rte.bl.branch.submit;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class BlRteUrgentlyTrue extends Mframe {
  Mtable mt;

  /**
   * Creates a three-column editable table with ISfield editors of length 12 on the first two
   * columns and an Nfield on the third. The zero row serves both as the template and as an
   * appended row.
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

  BlRteUrgentlyTrue() {
    super("BlRteUrgentlyTrue");
  }

  /**
   * Quarter "1" gives Jan 1 to Mar 31, "2" gives Apr 1 to Jun 30, "3" gives Jul 1 to Sep 30, and
   * every other value gives Oct 1 to Dec 31, each prefixed by year. For example, ("1", "2551")
   * gives {"25510101", "25510331"}.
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

    // Index 1 is the quarter's last day; index 0 is never read here.
    end = a[1];

    Mrecord infile = CFile.opens("dsubmit51@cbranch");
    boolean payDate;
    // Iterates key 1 from the first entry not below "A" until next() fails.
    for (infile.start(1), payDate = infile.equalGreat("A"); payDate; payDate = infile
        .next()) {
      // Short-circuit order matters: checkNB opens nbapplication@cbranch, so it is reached only by
      // records that already match the status, benefit and date conditions.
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

    // The second scan uses the end date built with "2552".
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

        // Totals come from M.addnum sums over both files and are shown with M.edits under the
        // Premium and SaleBenefit columns.
        System.out.println("|||"+M.edits(totalP)+"|"+M.edits(totalB));

      System.out.println(" End of quater : "+quater);

  }

  /**
   * True only when tempPolicyNo exists in nbapplication@cbranch and sysDate is no later than
   * endQuater. Then either policyNo compares equal to "0", or policyNo is nonzero and policyDate
   * is after endQuater. A policyDate equal to endQuater gives false.
   */
  public static boolean checkNB(String tempPolicyNo, String sysDate, String endQuater)
      throws Exception {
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

    System.out.println(" -------------- Start BlRteUrgentlyTrue ----------------- ");
    new BlRteUrgentlyTrue();
    // args[0] is required and is passed through unchecked to getMonthOfQuater.
    loadQuater(args[0]);

    System.out.println(" ------------------- End ------------------------- ");

  }
}

//end class BlRteUrgentlyTrue
