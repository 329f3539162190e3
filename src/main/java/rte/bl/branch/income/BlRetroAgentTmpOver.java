/*
 * Fills, for each month in a range, an agenttmpover file with every tmpover record whose bcode is
 * non-blank, keyed under the agent code of the seller behind it. batch walks the months and calls
 * process. process opens all files into shared fields and scans tmpover. For each record it finds
 * the owner sales ID through the submit files and the move file, maps it to an agent code through
 * the structure file, and inserts a copy with a sequence number. Because the files sit in instance
 * fields of one shared instance, fileOpen, the scan and fileClose must run in that order and not
 * overlap.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlRetroAgentTmpOver {
  /**
   * Eager singleton; the Mrecord fields below are per-month state, so overlapping process calls
   * would share and close each other's files.
   */
  private static BlRetroAgentTmpOver instance = new BlRetroAgentTmpOver();

  private Mrecord dsub = null;
  private Mrecord dsubyy = null;
  private Mrecord uldsub = null;
  private Mrecord ulipdsub = null;

  private Mrecord btmp = null;
  private Mrecord atmp = null;
  private Mrecord str = null;

  private Mrecord fm = null;

  /**
   * Inserts made in the current month, reset by batch and used only for progress output.
   */
  private int count = 0;

  private BlRetroAgentTmpOver() {
  }

  public static BlRetroAgentTmpOver getInstance() {
    return instance;
  }

  private void fileOpen(String yyyymm) throws Exception {
    CFile.build("agenttmpover" + yyyymm + "@salesbenefit");
    atmp = CFile.opens("agenttmpover" + yyyymm + "@salesbenefit");
    btmp = CFile.opens("tmpover" + yyyymm + "@cbranch");

    dsub = CFile.opens("dsubmit@cbranch");
    // The yearly submit file uses characters 2-3 of yyyymm, e.g. 202403 gives dsubmit24@cbranch.
    dsubyy = CFile.opens("dsubmit" + yyyymm.substring(2, 4) + "@cbranch");

    uldsub = CFile.opens("uldsubmit@universal");
    fm = CFile.opens("newmovebenefit@cbranch");
    ulipdsub = CFile.opens("ulipdsubmit@unitlink");

    // Months before the current system month read the archived structure file named from yyyymm
    // minus its first two characters (202403 gives str2403@sales); the current or a later month
    // uses struct@sales.
    if (M.cmps(yyyymm, DateInfo.sysDate().substring(0, 6)) < 0) {
      str = CFile.opens("str" + yyyymm.substring(2) + "@sales");
    } else {
      str = CFile.opens("struct@sales");
    }
    // Switches to index 1, the one getAgentCode positions with str.equal(salesID).
    str.start(1);
  }

  private void batch(String styyyymm, String enyyyymm) throws Exception {
    // Months compare as strings, so both bounds must be six-digit yyyymm values; a failing month
    // is logged and skipped rather than stopping the range.
    while (M.cmps(styyyymm, enyyyymm) <= 0) {
      try {
        System.out.println("yyyymm: " + styyyymm + " ******************************************");
        count = 0;

        process(styyyymm);

				System.out.println("count: " + count);

      } catch (Exception e) {
        System.out.println("error: " + styyyymm + "\t" + e.getMessage());
      }
      // advance even when a month fails, so the loop always moves on; December rolls to January
      if (styyyymm.substring(4).equals("12")) {
        // E.g. 202412 becomes M.inc("2024") + "01", i.e. 202501, while 202403 steps to 202404,
        // relying on M.inc adding one to the digit string.
        styyyymm = M.inc(styyyymm.substring(0, 4)) + "01";
      } else {
        styyyymm = M.inc(styyyymm);
      }
    }
  }

  public void process(String yyyymm) throws Exception {
    try {
    fileOpen(yyyymm);

    boolean st = btmp.first();
        while (st) {
      // Records with a blank bcode are skipped, and a seller without an agent code is skipped
      // silently.
      if (btmp.get("bcode").trim().length() != 0) {
        String salesId = "";
        String agentcode = "";
              salesId = getDsubSalesID(yyyymm, btmp.get("srngno"), btmp.get("rpno"), btmp.get("policyno"));
              agentcode = getAgentCode(salesId);
              if (agentcode.trim().length() > 0) {
                atmpInsert(agentcode);
              }
            }
      st = btmp.next();
        }

    } finally {
      // fileClose checks each handle for null, so it is safe to call even when fileOpen failed
      // partway.
      fileClose();
    }
  }

  private void fileClose() {
    if (atmp != null) atmp.close();
    if (btmp != null) btmp.close();
    if (dsub != null) dsub.close();
    if (dsubyy != null) dsubyy.close();
    if (uldsub != null) uldsub.close();
    if (str != null) str.close();
    if (fm != null) fm.close();
    if (ulipdsub != null) ulipdsub.close();
    // Nulling the fields lets the next month's fileOpen start clean and keeps a later fileClose
    // from closing stale handles.
    atmp = btmp = dsub = dsubyy = uldsub = str = fm = ulipdsub = null;
  }

  /**
   * Positions on the first structure record for salesID and scans forward while salesID still
   * matches; the last strid starting with A wins, and an empty string means none was found.
   */
  private String getAgentCode(String salesID) throws Exception {
    boolean st = str.equal(salesID);
    String agentcode = "";
    while (st) {
      if (!str.get("salesID").equals(salesID)) {
        break;
      }
      if (str.get("strid").charAt(0) == 'A') {
        agentcode = str.get("strid");
      }
      st = str.next();
    }
    return agentcode;
  }

        /**
         * Checks dsub, uldsub, dsubyy and ulipdsub in that order, accepting a positioned record
         * only if submitNo and rpNo match exactly, so a later file's match overwrites an earlier
         * one. From month 255909 on, a policy in the move file with moveType F replaces the owner
         * with newSalesID.
         */
        private String getDsubSalesID(String yyyymm, String submitNo, String rpno, String policyNo) throws Exception {
          String salesId = "";
    Mrecord[] mrs = {dsub, uldsub, dsubyy, ulipdsub};
          for (Mrecord m : mrs) {
      if (m.great(submitNo + rpno)) {
              if (m.get("submitNo").equals(submitNo) &&
                  m.get("rpNo").equals(rpno)) {
          salesId = m.get("ownerSalesID");
        }
            }
          }

          if (M.cmps(yyyymm, "255909") >= 0) {
            if (fm.equal(policyNo)) {
              if (fm.get("moveType").charAt(0) == 'F') {
                salesId = fm.get("newSalesID");
              }
            }
          }
    return salesId;
        }

        private void atmpInsert(String agentcode) throws Exception {
    String seq = "000";
    // Probes with the group key ending in 999, with payperiod padded to six characters to line up
    // with the stored key. If the record found belongs to the same agent, date, srngno, rpno and
    // payperiod, its seq is continued: found 002 gives 003, and no match goes from 000 to 001.
    boolean st = atmp.equalLess(agentcode + btmp.get("date") + btmp.get("srngno") + btmp.get("rpno") + lengthSet(btmp.get("payperiod"), 6) + "999");
          if (st) {
      if (atmp.get("code").equals(agentcode) &&
                atmp.get("date").equals(btmp.get("date")) &&
                atmp.get("srngno").equals(btmp.get("srngno")) &&
                atmp.get("rpno").equals(btmp.get("rpno")) &&
                atmp.get("payperiod").equals(btmp.get("payperiod"))) {
              seq = atmp.get("seq");
            }
          }

          seq = M.inc(seq);
    atmp.putBytes(atmpSetRecord(agentcode, seq).getBytes());
    // A rejected insert aborts the month with the file's last error and a dump of every field of
    // the record.
    if (!atmp.insert()) {
            throw new Exception(atmp.name() + " insert error: " + atmp.lastError() + getRecordInfo(atmp.copy()));
          }

          count ++;
    // Prints progress every 10000 inserts.
    if (count > 0 && (count % 10000 == 0)) {
            System.out.println("count: " + count);
          }
  }

  /**
   * Copies from the current btmp record, so it must run while btmp still points at the row being
   * copied.
   */
  private Record atmpSetRecord(String agentcode, String seq) throws Exception {
    Record rc = atmp.record();

          rc.set("code", agentcode);
          rc.set("date", btmp.get("date"));
          rc.set("srngno", btmp.get("srngno"));
          rc.set("rpno", btmp.get("rpno"));
          rc.set("payperiod", btmp.get("payperiod"));
          rc.set("seq", seq);

          rc.set("policyno", btmp.get("policyno"));
          rc.set("plancode", btmp.get("plancode"));
    rc.set("premium", btmp.get("premium"));
          rc.set("extrapm", btmp.get("extrapm"));
          rc.set("salebenefit", btmp.get("salebenefit"));
          rc.set("benefittype", btmp.get("benefittype"));
          rc.set("status", btmp.get("status"));
          rc.set("ostatus", btmp.get("ostatus"));
          rc.set("paydate", btmp.get("paydate"));
          rc.set("flag", btmp.get("flag"));
          rc.set("typep", btmp.get("typep"));
          rc.set("discount", btmp.get("discount"));
          rc.set("pstat", btmp.get("pstat"));
          rc.set("mode", btmp.get("mode"));
          rc.set("same", btmp.get("same"));
          rc.set("branch", btmp.get("branch"));
          rc.set("submitbranch", btmp.get("submitbranch"));
    return rc;
  }

  /**
   * Builds one newline-tab "name: value" line per field of the record layout, for the insert error
   * message.
   */
  private String getRecordInfo(Record rc) throws Exception {
    String m = "";
    String[] s = rc.layout().fieldName();
    for (String v : s) {
      m += ("\n\t" + v + ": " + rc.get(v));
    }
    return m;
  }

  /**
   * Right-pads with spaces up to length; longer strings come back unchanged.
   */
  private String lengthSet(String str, int length) throws Exception {
    while (str.length() < length) {
      str = str.concat(" ");
    }
    return str;
  }

  /**
   * args[0] and args[1] are the first and last month of the range, both inclusive.
   */
  public static void main(String[] args) {
    try {
      BlRetroAgentTmpOver blrt = BlRetroAgentTmpOver.getInstance();
      blrt.batch(args[0], args[1]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
