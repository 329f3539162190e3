/*
 * Resolves a receipt number to its branch and selling salesperson. Among the receipt's control
 * records it picks the first with status N and a request date that is not all zeros. It then
 * searches the ask file for that request month, and also the next month when needed, to get the
 * sales id. Deposit number and full name come from the sales files. Any element not found stays
 * null; only the branch is certain once the receipt passes.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class TskTempRpDetail extends Mrte {

  // [result=int][value=string]
  //     stringArray length=4
  //     0    branch
  //     1    Sale id
  //     2    Sale's Deposit No.
  //     3    Sale's First Name and Last Name
  // return Sale id, Sale's Deposit No.

  public static void main(String[] args) {
    String rpNo = args[0];
    // Command-line check: it prints only the status and the branch, or the message value on
    // failure.
    Result r = (new TskTempRpDetail()).execute(rpNo);
    System.out.println("Result status = " + r.status());
    if (r.status() == 0) {
      String[] s = (String[]) r.value();
      System.out.println("Branch = " + s[0]);
    } else {
      System.out.println("Message Value = " + r.value().toString());
    }
  }

  public boolean paramOK(Object param_) {
    return param_ instanceof String;
  }

  public Object result(Object param_) throws Exception {
    String rpNo = param_.toString();

    // *** Find & Check Receipt Status
    Mrecord trpRec = CFile.opens("receipt", "trpctrl");
    boolean hasRec = trpRec.equal(rpNo);
    if (!hasRec) {
      exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 " + rpNo));
    }
    // Several control records can share one rpNo, so they are scanned in key order until one
    // qualifies or the rpNo changes.
    while (hasRec && trpRec.get("rpNo").compareTo(rpNo)==0) {
      if (trpRec.get("currentStatus").compareTo("N")==0 && !M.itis(trpRec.get("requestDate"),'0')) {
        break;
      }
      hasRec = trpRec.next();
    }

    // The loop can end positioned on a different receipt, so rpNo is compared again here.
    boolean goodReceipt = hasRec && trpRec.get("rpNo").compareTo(rpNo)==0;
    if (!goodReceipt) {
      exit(M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00aa\u00e9\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00b4\u00e9"));
    }

    String[] zz = {trpRec.get("branch"), null, null, null};

    // *** Find Sale ID
    String[] yearmonths = getAskYYYYMM(trpRec.get("requestDate"));
    String searchKey = trpRec.get("branch") + rpNo;

    int j = 0;
    while (j<yearmonths.length) {
      String askFile = "ask" + yearmonths[j];
      Mrecord askRec = CFile.opens("cbranch", askFile);
      // Key 2 is searched with branch followed by rpNo.
      askRec.start(2);
      hasRec = askRec.equal(searchKey);
      if (hasRec) {   // ? may have to search to end of key

        zz[1] = askRec.get("askSaleID");

        // *** Find Sale name
        Mrecord psnRec = CFile.opens("sales","person");
        hasRec = psnRec.equal(askRec.get("askSaleID"));
        if (hasRec) {
          zz[2] = psnRec .get("depositNo");
          Mrecord nameRec = CFile.opens("sales","name");
          hasRec = nameRec.equal(psnRec .get("nameID"));
          if (hasRec) { 
            zz[3] = nameRec.get("firstName").trim() + " " +
                    nameRec.get("lastName").trim();
          }
        }
        // The search stops at the first ask file that holds the key, even when the person or name
        // record is missing.
        break;
      }
      j++;
    }
    return zz;
  }

  private String[] getAskYYYYMM (String aDate) {
    // aDate is 8-digit date
    String s[];
    // The day part, characters 6–7 of the 8-digit date, decides the range: day 17 or later adds
    // the following month, while day 16 or earlier gives only the date's own yyyyMM.
    boolean twomonth = M.cmps(aDate.substring(6), "16") > 0;
    if (twomonth) {
      String s1 = aDate.substring(0,6);
      String nextmonth = DateInfo.nextMonth(aDate, 1);
      String s2 = nextmonth.substring(0, 6);
      s = new String[] { s1, s2 };
    } else {
      String s1 = aDate.substring(0,6);
      s = new String[] { s1 };
    }
    return s;
  } // getAskYYYYMM
}
