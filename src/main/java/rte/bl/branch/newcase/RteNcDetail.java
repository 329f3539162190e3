/*
 * Builds a detail view of one application from a key given as a String. It finds the application
 * on index 3 and takes its tempPolicyNo. With that number it reads the insured record, the rider
 * rows, a final-premium array and the rows of each sub-file named from the pay date. Sub-file rows
 * are folded into two keyed temp files: one row per submitNo carrying sales-hierarchy codes and
 * names, and one row per submitNo and payPeriod carrying premium figures. result returns these
 * five parts in a Vector, while the static main lists positive difPrem rows from a daily file.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import layout.branch.Nsale;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

/**
 * Requirement
 * 1. nbapplication
 * 2. nbinsured
 * 3. nbrider
 * 4. Sales-ID's Master record
 **/
public class RteNcDetail extends Mrte {

  /**
   * The date comes from the first argument; any Throwable, including a missing argument, is caught
   * and only its message is printed.
   */
  public static void main(String[] a) {
    try {
      findDif(a[0]);
    } catch (Throwable t) {
      System.out.println("Message == > " + t.getMessage());
    }
  }

  public boolean withPrename = true;

  public boolean paramOK(Object x) {
    return x instanceof String;
  }

  /**
   * If the key is not found in nbapplication, or mainPol is not found in nbinsured, the method
   * stops through exit with a fixed message. Every later lookup uses mainPol, not the key that was
   * passed in.
   */
  public Object result(Object x) throws Exception {
    String tempNo = x.toString();
    Mrecord frecord = CFile.opens("cbranch","nbapplication");
    frecord.start(3);
    if(!frecord.equal(tempNo)) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8. \u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
    String mainPol = frecord.get("tempPolicyNo");
    // The sub-file names come from the application's payDate, and the loop further down opens each
    // of them in turn.
    String subfiles[] = SMFunction.dsubFiles(frecord.get("payDate"));

    Mrecord fins = CFile.opens("cbranch","nbinsured");
    if(!fins.equal(mainPol)) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8. \u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
    Mrecord frid = CFile.opens("cbranch","nbrider");
    CFile.opens("cbranch","nbchange"+
                          frecord.get("recordDate").substring(0,6));
    CFile.opens("cbranch","nbchangerider"+
                          frecord.get("recordDate").substring(0,6));
    Vector vd = new Vector();

    // build vector - 0
    // [],0-tempPolicyNo,1-name,2-planCode,3-mode,4-payDate,5-firstPay
    String header[] = new String[6];
    header[0] = frecord.get("tempPolicyNo");
    header[1] = UNW.getFullName(fins);
    header[2] = frecord.get("planCode");
    header[3] = frecord.get("mode");
    header[4] = frecord.get("payDate");
    header[5] = frecord.get("firstPay");

    // build vector - 1
    Vector vrid = new Vector();
    // Collects each rider row whose tempPolicyNo equals mainPol and stops at the first row with a
    // different value. This only works if rows for one policy sit next to each other in the file's
    // key order.
    boolean ok = frid.great(mainPol);
    while(ok && frid.get("tempPolicyNo").compareTo(mainPol) == 0) {
      vrid.add(CFile.toString(frid.copy()));
      ok = frid.next();
    }

    // build vector - 2
    String finalR[] = PublicNC.getFinalPremium(false,mainPol);

    DateInfo.sysDate();
    String header2[] = {
      "submitNo","forBranch","payDate","tempRpNo",
      "planCode","codeL","codeG","codeD",
      "codeB","depNo","nameL","nameG",
      "nameD","nameB","depName","performanceYYMM"
    };
    // Each width matches header2 by position, 16 names and 16 widths; len3 matches header3 in the
    // same way with 10 entries.
    int len2[] = {12,3,8,12,4,10,10,10,
                  10,5,90,90,90,90,90,6};
    String header3[] = {
      "submitNo","payPeriod",
      "premiumFlag","premium","extraPrem",
      "saleBenefit",
      "currentStatus","originalStatus","submitLinker",
      "comDate"
    };
    int len3[] = {12,6,1,9,8,10,1,1,12,8};
    TempFile stmp = new TempFile(header2,len2);
    TempFile rtmp = new TempFile(header3,len3);
    // stmp is keyed on submitNo alone, so stmp.equal below finds a sales row that is already
    // built. rtmp is keyed on submitNo plus payPeriod.
    stmp.setNoOfKey(1);
    stmp.setKey(0,new String[]{"submitNo"});
    rtmp.setNoOfKey(1);
    rtmp.setKey(0,new String[]{"submitNo","payPeriod"});
    String filNa;
    String dia = "";
    Mrecord detail;
    Mrecord sub;
    GetBySalesID getBySales = new GetBySalesID();
    getBySales.withPrename = false;
    byte tmp[];
    Nsale nsale;
    // detail walks the tempPolicyNo rows of each sub-file. sub is a second cursor on the same
    // file, so the linked lookup can move without disturbing detail's position.
    for(int i=0; i < subfiles.length; i++) {
      dia = i == 0 ? "" : subfiles[i].substring(7);
      detail = CFile.opens("cbranch",subfiles[i]);
      sub = CFile.opens("cbranch",subfiles[i]);
      detail.start(1);
      ok = detail.equal(mainPol);
      while(ok && detail.get("tempPolicyNo").compareTo(mainPol) == 0) {
        // Rows whose originalStatus is "B" add nothing to either temp file.
        if(detail.get("originalStatus").compareTo("B") != 0) {
          // The sales row is built only for the first detail row of each submitNo, even when that
          // submitNo also appears in a later sub-file.
          if(!stmp.equal(detail.get("submitNo"))) {
            stmp.newRecord();  // build sys-record
            stmp.initRecord('0');
            stmp.set("submitNo",detail.get("submitNo"));
            stmp.set("payDate",detail.get("sysDate"));
            stmp.set("forBranch",detail.get("forBranch"));
            stmp.set("tempRpNo",detail.get("rpNo"));
            stmp.set("planCode",detail.get("planCode"));
            stmp.set("performanceYYMM",detail.get("performanceYYMM"));
            // build salesID
            tmp = (byte[])getBySales.result(
                          new String[]{detail.get("sysDate"),
                                       detail.get("ownerSalesID")});
            // getBySales gets the row's sysDate and ownerSalesID, and the bytes it returns are
            // loaded into an Nsale layout so its fields can be read by name.
            nsale = new Nsale();
            nsale.putBytes(tmp);
            stmp.set("codeL",nsale.get("codeL"));
            stmp.set("codeG",nsale.get("codeG"));
            stmp.set("codeD",nsale.get("codeD"));
            stmp.set("codeB",nsale.get("codeB"));
            stmp.set("depNo",nsale.get("depNo"));
            stmp.set("nameL",nsale.get("nameL"));
            stmp.set("nameG",nsale.get("nameG"));
            stmp.set("nameD",nsale.get("nameD"));
            stmp.set("nameB",nsale.get("nameB"));
            stmp.set("depName",nsale.get("depName"));
            stmp.add();
          }
          // Each row that is not skipped adds exactly one rtmp row. Fields that no branch below
          // sets keep the '0' fill from initRecord.
          rtmp.newRecord();
          rtmp.initRecord('0');
          rtmp.set("submitNo",detail.get("submitNo"));
          rtmp.set("payPeriod",detail.get("payPeriod"));
          rtmp.set("premiumFlag",detail.get("premiumFlag"));
          rtmp.set("currentStatus",detail.get("currentStatus"));
          rtmp.set("originalStatus",detail.get("originalStatus"));
          // calc premium, extra premium
          if(detail.get("currentStatus").compareTo("P") == 0) {
            if(detail.get("benefitType").compareTo(" ") == 0) {
              // When originalStatus is "X", premium is "0" and extraPrem takes the row's whole
              // premium. Otherwise premium is M.subnum of premium and extraPrem, and extraPrem is
              // kept.
              rtmp.set("premium",
                         detail.get("originalStatus").compareTo("X") == 0 ?
                               "0" : M.subnum(detail.get("premium"),detail.get("extraPrem")));
              rtmp.set("extraPrem",M.setlen(
                      detail.get("originalStatus").compareTo("X") == 0 ?
                                     detail.get("premium") : detail.get("extraPrem"),8));
              // The linked row is found by submitLinker plus rpNo. If several linked rows share
              // the same payPeriod, the last one scanned sets saleBenefit and comDate.
              filNa = detail.get("submitLinker") + detail.get("rpNo");
              rtmp.set("submitLinker",detail.get("submitLinker"));
              // Reusing ok here does no harm, because the outer loop gets ok back from
              // detail.next() at the end of each pass.
              ok = sub.great(filNa);
              while(ok && filNa.compareTo(sub.get("submitNo") + sub.get("rpNo")) == 0) {
                if(sub.get("payPeriod").compareTo(detail.get("payPeriod")) == 0) {
                  // so. good record
                  rtmp.set("saleBenefit",M.undot(sub.get("saleBenefit")));
                  rtmp.set("comDate",M.undot(sub.get("sysDate")));
                }
                ok = sub.next();
              }
            } else {
              rtmp.set("saleBenefit",M.undot(detail.get("saleBenefit")));
              rtmp.set("premium",
                         detail.get("originalStatus").compareTo("X") == 0 ?
                               "0" : M.subnum(detail.get("premium"),detail.get("extraPrem")));
              rtmp.set("extraPrem",M.setlen(
                      detail.get("originalStatus").compareTo("X") == 0 ?
                                     detail.get("premium") : detail.get("extraPrem"),8));
            }
          } else if (detail.get("currentStatus").compareTo("B") == 0) {
            rtmp.set("saleBenefit",M.undot(detail.get("saleBenefit")));
            rtmp.set("premium",
                       detail.get("originalStatus").compareTo("X") == 0 ?
                             "0" : M.subnum(detail.get("premium"),detail.get("extraPrem")));
            rtmp.set("extraPrem",M.setlen(
                    detail.get("originalStatus").compareTo("X") == 0 ?
                                   detail.get("premium") : detail.get("extraPrem"),8));
          } else {
            rtmp.set("premium",
                       detail.get("originalStatus").compareTo("X") == 0 ?
                             "0" : M.subnum(detail.get("premium"),detail.get("extraPrem")));
            rtmp.set("extraPrem",M.setlen(
                    detail.get("originalStatus").compareTo("X") == 0 ?
                                   detail.get("premium") : detail.get("extraPrem"),8));
          }
          rtmp.add();
        }
        ok = detail.next();
      }
    }
    // vector - 3
    Vector vs = new Vector();
    // Both vectors hold raw record bytes in the order the temp files return them through first and
    // next.
    ok = stmp.first();
    while(ok) {
      vs.add(stmp.tempRecord().getBytes());
      ok = stmp.next();
    }
    // vector - 4
    Vector vr = new Vector();
    ok = rtmp.first();
    while(ok) {
      vr.add(rtmp.tempRecord().getBytes());
      ok = rtmp.next();
    }
    // Callers read vd by position: 0 header, 1 rider strings, 2 final premium, 3 sales rows, 4
    // premium rows.
    vd.add(header);
    vd.add(vrid);
    vd.add(finalR);
    vd.add(vs);
    vd.add(vr);
    return vd;
  }

  /**
   * Prints policyNo and the edited difPrem, with the leading "+" removed, for each row in the
   * daily file whose difPrem starts with "+".
   */
  private static void findDif(String date) {
    Mrecord finsert = Masic.opens("daily" + date + "@cunderwrite");
    boolean ok = finsert.first();
    while(ok) {
      if(finsert.get("difPrem").startsWith("+")) {
        System.out.println(finsert.get("policyNo") + " " +
                           M.edits(finsert.get("difPrem").substring(1)));
      }
      ok = finsert.next();
    }
  }
}
