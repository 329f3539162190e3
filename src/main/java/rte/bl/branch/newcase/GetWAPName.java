/*
 * Looks up a book record by number in the ubook table for the given run, follows its reference to
 * an application record in the appln table for that run, and returns the insured's full name with
 * the application run in parentheses. A failed lookup ends the call through exit with code 9.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class GetWAPName extends Mrte {
  @Override
  public boolean paramOK(final Object param) {
    return CheckParam.checkStringArray(param, 2);
  }

  @Override
  public Object result(final Object param) throws Exception {
    // 0 - book no
    // 1 - book run
    final String[] p = (String[]) param;
    final String bookNo = p[0];
    final String bookRun = p[1];

    // The table name carries the run, so the book and application are read from the tables for
    // that run rather than from one shared table.
    final Mrecord book =
      CFile.opens("cunderwrite", "ubook" + bookRun);
    if (!book.equal(bookNo)) {
      exit(NCRTE.BOOK_NOT_FOUND, 9);
    }
    final String applnNo = book.get("");
    final String applnRun = book.get("referenceNo");
    if (!applnRun.startsWith("")
	&& !applnRun.startsWith("")) {
      exit(NCRTE.NOT_WAP_CASE, 9);
    }
    final Mrecord appln =
      CFile.opens("cunderwrite", "appln" + applnNo);
    if (!appln.equal(applnRun)) {
      exit(NCRTE.APP_NOT_FOUND + " " + applnRun, 9);
    }
    // The result is a name followed by the run, for example run R1 gives the name then "(R1)".
    return UNW.getFullName(appln.copy()) + "("
      + applnRun + ")";
  }
}
