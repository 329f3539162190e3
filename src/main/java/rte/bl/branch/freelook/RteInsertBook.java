/*
 * Registers a free-look book for a policy that has a freelook record. It creates the book through
 * SaveBook.insertBook, with section code 1910 when Branch.isADC accepts the record's branch and
 * 1710 otherwise. It then adds one bookdetail line holding the reason and returns the new book
 * number. Without a freelook record nothing is written and "00000" is returned.
 */
package rte.bl.branch.freelook;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SaveBook;
import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class RteInsertBook extends Mrte{

  public RteInsertBook() {
  }

  /**
   * Validation is left to CheckParam.checkStringArray. result reads elements 0 to 2 and, when the
   * array is longer, element 3.
   */
  public boolean paramOK(Object param){
    if (CheckParam.checkStringArray(param,0))
    return true;
    else
    return false;
  }

  public Object result(Object param) throws Exception{
    String[] data = (String[])param;
    String bookno = "00000";
    String policyNo = data[0];
    String sendsec = data[1];
    String reason = data[2];
    // The fourth element is optional. When it is absent, the branch stored on the freelook record
    // is used instead.
    String branchcode = data.length > 3 ? data[3] : null;
    Mrecord freelook = CFile.opens("freelook@cunderwrite");
    // The bookdetail file is chosen by year from the first four characters of the system date. For
    // example, a date starting 2559 opens bookdetail2559@cbranch.
    Mrecord bookdetail = CFile.opens("bookdetail"+DateInfo.sysDate().substring(0,4)+"@cbranch");
    String sequence = "000";

    System.out.println("sequence = " + sequence);

    if (freelook.equal(policyNo)) {
      System.out.println("byBranch=" + branchcode  + "  " + freelook.get("branchCode") + "  isADC=" + Branch.isADC(freelook.get("branchCode")));
      if (branchcode == null) {
        branchcode = freelook.get("branchCode");
      }
      // The section code depends on the record's branch, not on branchcode. A branch passed by the
      // caller changes only the branch given to the book, never the choice between 1910 and 1710.
      if (Branch.isADC(freelook.get("branchCode"))) {
        bookno = SaveBook.insertBook(
	                              branchcode,
	                              "1910",
	                              sendsec,
	                              "H",
	                              "FLP"+policyNo,
	                              M.stou("\u00a2\u00cd\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b5\u00d2\u00c1\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2 ") + "Free Look Period",
	                              "",
	                              "N"
	                             );
      }
      else {
        bookno = SaveBook.insertBook(
	                              branchcode,
	                              "1710",
	                              sendsec,
	                              "H",
	                              "FLP"+policyNo,
	                              M.stou("\u00a2\u00cd\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b5\u00d2\u00c1\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2 ") + "Free Look Period",
	                              "",
	                              "N"
	                             );
      }

      System.out.println("Book No. : " + bookno);

      // The record is filled with spaces first, so no field keeps a value from an earlier use. The
      // reference is branchcode passed through TextUtility.fillString to four characters, followed
      // by the book number. The sequence is always 000, so one book gets one detail line here.
      bookdetail.set((char) 0x20);
      bookdetail.set("reference", TextUtility.fillString(branchcode, 4, false)+bookno);
      bookdetail.set("bookType", "H");
      bookdetail.set("sequence", sequence);
      bookdetail.set("detail", reason);
      bookdetail.insert();

    }

    return bookno;
  }

  /**
   * Only three elements are passed, so the branch is taken from the freelook record.
   */
  public static void main(String[] args) {
    try {
      RteInsertBook t = new RteInsertBook();

      t.result(new String[]{"007000004", "9009999", "1111"});

    }
    catch (Exception ex) {
      System.out.println("Error " + ex.getMessage());
    }
  }
}
