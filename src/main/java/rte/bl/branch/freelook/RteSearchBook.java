/*
 * Finds the book for a policy number by key 3 of the yearly book file, starting with the current
 * year's file. It returns {fromSection, bookNo, detail reason, sendDate, toSection}. When no book
 * is found, the defaults "000", "000", "", "00000000" and "" are returned.
 */
package rte.bl.branch.freelook;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class RteSearchBook extends Mrte {

  public boolean paramOK(Object input) {
    return input instanceof String;
  }

  public Object result(Object input)
    throws Exception {

    String policyNo = (String)input;
    String bookno = "000";
    String sendsec = "000";

    String sendDate = "00000000";
    String reason = "";
    String adc = "";

    Mrecord book;
    Mrecord bookdetail;

    // The year used to name the book and bookdetail files comes from the first four characters of
    // the system date.
    String sys = DateInfo.sysDate();

    String year = sys.substring(0, 4);
    int count = 0;

    while (true) {
      book = CFile.opens("book" + year + "@cbranch");

      book.start(3);
      if (book.equal(policyNo)) {

        sendsec = book.get("fromSection");
        bookno = book.get("bookNo");
        sendDate = book.get("sendDate");
        adc = book.get("toSection");

        bookdetail = CFile.opens("bookdetail" + year + "@cbranch");
        System.out.println("referenceKey : 1710" + bookno + "H000");
        // The detail key is the sending section padded to four characters by fillString, then the
        // book number, then "H 000". When no line matches, reason stays empty.
        if (bookdetail.equal(TextUtility.fillString(sendsec, 4, false)+bookno+"H 000")) {
          reason = bookdetail.get("detail");
        }

        break;
      }
      // not found in this year's book file: try the previous year, at most two years in total
      year = M.dec(year);
      count++;
      if (count == 2) break;
    }

    return new String[]{sendsec, bookno, reason, sendDate, adc};
  }

  public static void main(String[] args) {
    try {
      RteSearchBook t = new RteSearchBook();
      t.result("007000004");

    }
    catch (Exception ex) {
      System.out.println("Error " + ex.getMessage());
    }
  }

}
