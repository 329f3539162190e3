/*
 * Builds a premium and commission summary for one salesman and the units under them, from
 * production files of a fixed period. getCommission finds the person and walks the structure
 * hierarchy below their position code down to B-level units, using separate cursors on the same
 * structure file. For each unit it calls getData, which sums first-year premium, renewal premium
 * and commission from the production record plus qualifying medical product records. The result is
 * a Vector whose first row holds the person's totals and unit count, followed by one row per child
 * group or unit.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

/*
 รายงานยอดเบี้ยประกันภัย
 */
public class GetSalesOver implements Task {

  /**
   * The sales ID comes from the first element. Any exception, including an unknown person or
   * position, becomes a -1 result carrying its message.
   */
  public Result execute(Object source) {
    String strSource[] = null;
    Vector vtResult = null;
    Result rs = null;

    try {
      strSource = (String[]) source;

      vtResult = getCommission(strSource[0]);
      rs = new Result(vtResult, 0);
    } catch (Exception e) {
      rs = new Result(e.getMessage(), -1);
    }
    return rs;

  }

  /**
   * Runs the lookup from the command line through the constructor. The rows are only seen through
   * the printing loop in getCommission.
   */
  public static void main(String[] args) {
    try {
      if (args.length != 1) {
        System.out.println("Usage : GetSalesOver [salesID]");
        System.exit(1);
      }

      GetSalesOver gso = new GetSalesOver(args[0]);
    } catch (Exception e) {
      System.out.println("ERROR : " + e.getMessage());
    }
  }

  public GetSalesOver() {
  }

  /**
   * Exceptions are reported here, since the constructor cannot throw them to main.
   */
  GetSalesOver(String salesID) {
    try {
      getCommission(salesID);
    } catch (Exception e) {
      System.out.println("ERROR : " + e.getMessage());
    }
  }

  /**
   * over and spp are opened in getCommission and read by getData, so getData works only after
   * getCommission has opened them. unitCount grows by one on each getData call on this instance.
   */
  Mrecord over = null; // Sales Production Master
  Mrecord spp = null; // Sales Production Medical Heath Product Master
  int unitCount = 0;

  public Vector getCommission(String salesID) throws Exception {
    Vector vtRow = new Vector();
    Vector vtRowChild = new Vector();
    String code = " ";
    String talkCode = " ";
    // Fixes the period: "255604" gives the structure file suffix "5604" through substring(2), and
    // production file names such as "over255604@cbranch".
    String lastYear = "255604";

    Mrecord person = CFile.opens("person@sales"); // Personnel Master
    // Struct sell Master
    Mrecord str1 = CFile.opens("str" + lastYear.substring(2) + "@sales");
    // Each level of the nested loops below gets its own cursor, so an inner loop does not move an
    // outer one. Children are found by their parent code, and each loop stops once parentStrid no
    // longer matches.
    str1.start(2);
    Mrecord str2 = CFile.opens("str" + lastYear.substring(2) + "@sales");
    str2.start(2);
    Mrecord str3 = CFile.opens("str" + lastYear.substring(2) + "@sales");
    str3.start(2);
    Mrecord str4 = CFile.opens("str" + lastYear.substring(2) + "@sales");
    str4.start(2);

    Mrecord name = CFile.opens("name@sales"); // Personnel Information Master

    over = CFile.opens("over" + lastYear + "@cbranch"); // Sales Production
    // Master
    spp = CFile.opens("spprem" + lastYear + "@cbranch"); // Sales Production
    // Medical Health
    // Product Master

    // variables

    String txfyprem = "0";
    String txrwprem = "0";
    String txsalecom = "0.00";
    String taxFyPrem = "0";
    String taxRwPrem = "0";
    String taxCommission = "0.00";
    String allsalescom = "00000000000";
    String mstrstrid = "";
    String mtmpstrid = "";
    String saleid = "";

    // A missing person goes to the exception at the end.
    if (person.equal(salesID)) {
      String status = person.get("salesID");
      String branchcode = person.get("branchCode");

      if (name.equal(person.get("nameID"))) {
        code = Prename.getAbb(name.get("preName")) + name.get("firstName") + " "
            + name.get("lastName");
      }

      String strid = person.get("highStrid");

      // The branch code stays here only in case 'B', where it forms the branch part of the getData
      // key. The other cases replace it with strid.
      mstrstrid = person.get("branchCode"); // BranchCode

      // A code starting with 'N' passes this check but matches no case, so its totals stay zero
      // and it gets no child rows.
      if ("BDGLN".indexOf(strid.charAt(0)) < 0)
        throw new Exception("Position Not Correct !!!");

      switch (strid.charAt(0)) {
      // Four levels: the L code's children, their children (the rows reported), those rows'
      // children, and finally the units summed through str1.
      case 'L':
        mstrstrid = strid;
        if (str2.equal(mstrstrid) == true) {
          do {
            String hstrid = str2.get("strid");
            if (str3.equal(hstrid) == true) {
              do {
                String gstrid = str3.get("strid");

                // Initial
                String t2xyprem = "0";
                String t2xrwprem = "0";
                String t2xsalecom = "0.00";

                if (str4.equal(gstrid) == true) {
                  do {
                    mtmpstrid = str4.get("strid");
                    if (str1.equal(mtmpstrid) == true) {
                      // Cal for 4 upper of branch
                      do {
                        // Only B-level entries count as units, and those whose tenth character is
                        // 'G' are left out.
                        if (str1.get("strid").charAt(0) == 'B'
                            && str1.get("strid").charAt(9) != 'G') {
                          String[] tmp = getData(str1.get("branchCode"),
                              str1.get("strid"));
                          t2xyprem = M.addnum(t2xyprem, tmp[0]);
                          t2xrwprem = M.addnum(t2xrwprem, tmp[1]);
                          t2xsalecom = M.addnum(t2xsalecom, tmp[2]);
                        }
                      } while (str1.next()
                          && str1.get("parentStrid").equals(mtmpstrid));
                    }
                  } while (str4.next()
                      && str4.get("parentStrid").equals(gstrid));
                }

                // Get Agent Name who is a group manager
                String scode = " ";

                if (person.equal(str3.get("salesID")) == true) {
                  if (name.equal(person.get("nameID")) == true) {
                    scode = Prename.getAbb(name.get("preName"))
                        + name.get("firstName") + " " + name.get("lastName");
                  }
                }

                // Child rows have five elements: code, manager name, first-year, renewal and
                // commission. The top row adds a sixth, the unit count.
                vtRowChild.addElement(new String[] {
                    str3.get("strid"), scode, t2xyprem, t2xrwprem,
                    t2xsalecom });

                // Cal for conclusing
                txfyprem = M.addnum(txfyprem, t2xyprem);
                txrwprem = M.addnum(txrwprem, t2xrwprem);
                txsalecom = M.addnum(txsalecom, t2xsalecom);
              } while (str3.next()
                  && str3.get("parentStrid").equals(hstrid));
            }
          } while (str2.next() && str2.get("parentStrid").equals(strid));
        }
        break;
      // Two levels: each child of the G code becomes a row, totalling the units directly under it.
      case 'G':
        mstrstrid = strid;

        if (str2.equal(mstrstrid) == true) {
          do {
            String sta = str2.get("strid");

            // Initial
            String t2xyprem = "0";
            String t2xrwprem = "0";
            String t2xsalecom = "0.00";

            if (str1.equal(sta) == true) {
              do {
                if (str1.get("strid").charAt(0) == 'B'
                    && str1.get("strid").charAt(9) != 'G') {
                  // Cal for 2 upper of branch
                  String[] tmp = getData(str1.get("branchCode"),
                      str1.get("strid"));
                  t2xyprem = M.addnum(t2xyprem, tmp[0]);
                  t2xrwprem = M.addnum(t2xrwprem, tmp[1]);
                  t2xsalecom = M.addnum(t2xsalecom, tmp[2]);
                }
              } while (str1.next() && str1.get("parentStrid").equals(sta));
            }

            // Get Agent Name who is a group manager
            String scode = " ";

            if (person.equal(str2.get("salesID")) == true) {
              if (name.equal(person.get("nameID")) == true) {
                scode = Prename.getAbb(name.get("preName"))
                    + name.get("firstName") + " " + name.get("lastName");
              }
            }

            vtRowChild.addElement(new String[] { str2.get("strid"),
                scode, t2xyprem, t2xrwprem, t2xsalecom });

            // Cal for conclusing
            txfyprem = M.addnum(txfyprem, t2xyprem);
            txrwprem = M.addnum(txrwprem, t2xrwprem);
            txsalecom = M.addnum(txsalecom, t2xsalecom);
          } while (str2.next() && str2.get("parentStrid").equals(strid));
        }

        break;
      // One level: each qualifying unit directly under the D code becomes its own row.
      case 'D':
        mstrstrid = strid;

        if (str1.equal(mstrstrid) == true) {
          do {
            if (str1.get("strid").charAt(0) == 'B'
                && str1.get("strid").charAt(9) != 'G') {
              // Cal for 1 upper of branch
              String[] tmp = getData(str1.get("branchCode"),
                  str1.get("strid"));
              txfyprem = M.addnum(txfyprem, tmp[0]);
              txrwprem = M.addnum(txrwprem, tmp[1]);
              txsalecom = M.addnum(txsalecom, tmp[2]);

              String scode = " ";
              if (person.equal(str1.get("salesID")) == true) {
                if (name.equal(person.get("nameID")) == true) {
                  scode = Prename.getAbb(name.get("preName"))
                      + name.get("firstName") + " " + name.get("lastName");
                }
              }

              vtRowChild.addElement(new String[] { str1.get("strid"),
                  scode, tmp[0], tmp[1], tmp[2] });
            }
          } while (str1.next() && str1.get("parentStrid").equals(strid));
        }
        break;
      // A single unit reports only its own production and adds no child rows.
      case 'B':
        // Cal for Self Production
        String[] tmp = getData(mstrstrid, strid);
        txfyprem = tmp[0];
        txrwprem = tmp[1];
        txsalecom = tmp[2];
        break;
      }

      // unitCount counts getData calls, including units with no production record.
      vtRow.addElement(new String[] { strid, code, txfyprem, txrwprem,
          txsalecom, M.itoc(unitCount) });

      for (int i = 0; i < vtRowChild.size(); i++) {
        String[] tmp = (String[]) vtRowChild.elementAt(i);
        vtRow.addElement(tmp);
      }

      // verifing
      for (int i = 0; i < vtRow.size(); i++) {
        String[] tmp2 = (String[]) vtRow.elementAt(i);

        System.out.print("salesCode = " + tmp2[0]); // salsecode
        System.out.print(" name = " + tmp2[1]); // name
        System.out.print(" fprem=" + tmp2[2]); // first year premium
        System.out.print(" nprem=" + tmp2[3]); // next year premium
        System.out.println(" commission=" + tmp2[4]); // commission
      }

      return vtRow;
    } else {
      throw new Exception("Can Not Find Person !!!");
    }

  }

  /**
   * Returns {firstYear, renewal, commission} as decimal strings, keyed by branch code plus unit
   * code. It returns "0", "0" and "0.00" when no production record exists.
   */
  String[] getData(String branchcode, String strid) {
    String tmpfyp = "0";
    String tmprwp = "0";
    String tmpcom = "0.00";

    if (over.equal(branchcode + strid)) {
      tmpcom = M.addnum(tmpcom, over.get("iCommission"));
      tmpcom = M.addnum(tmpcom, over.get("oCommission"));

      tmpfyp = M.addnum(tmpfyp, over.get("iTotalFYPrem"));
      tmpfyp = M.addnum(tmpfyp, over.get("oTotalFYPrem"));
      tmpfyp = M.addnum(tmpfyp, over.get("totalFYExtraPrem"));
      tmpfyp = M.addnum(tmpfyp, over.get("paFYPrem"));
      // PA renewal premium counts as first-year, as in the other premium reports of a unit.
      tmpfyp = M.addnum(tmpfyp, over.get("paRWPrem"));

      tmprwp = M.addnum(tmprwp, over.get("iTotalRWPrem"));
      tmprwp = M.addnum(tmprwp, over.get("oTotalRWPrem"));
      tmprwp = M.addnum(tmprwp, over.get("totalRWExtraPrem"));

      // If relation with Medical health
      if (spp.great(over.get("branch") + over.get("unitCode"))) {
        if (M.match(3, spp.get("branch"), 0, over.get("branch"), 0)
            && M.match(10, spp.get("unitCode"), 0, over.get("unitCode"), 0)) {
          do {
            // Only plan groups starting with 1, 2, 3, 5, 6 or 7 add their premium to first-year
            // and their commission. Other plan groups are ignored.
            if ("123567".indexOf(spp.get("planGroup").charAt(0)) >= 0) {
              tmpfyp = M.addnum(tmpfyp, spp.get("premium"));
              tmpcom = M.addnum(tmpcom, spp.get("commission"));
            }
          } while (spp.next()
              && M.match(3, spp.get("branch"), 0, over.get("branch"), 0)
              && M.match(10, spp.get("unitCode"), 0, over.get("unitCode"), 0));
        }
      }
    }
    // Counted even when the production record is missing, so the count reflects units visited.
    unitCount++;
    return (new String[] { tmpfyp, tmprwp, tmpcom });
  }

}
