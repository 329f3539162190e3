/*
 * Copies every printoverride record for one branch and print date into a temporary report file and
 * records status 1. makeReport takes the branch and date from param[3] and param[4]; startSearch
 * builds the temp file from the Rprintoverride layout keyed on userID and depositNo, and
 * searchFile copies matching records field by field.
 */
package rte.bl.branch.income;

import rte.bl.branch.TempMasicFile;

import layout.branch.Rprintoverride;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;

public class SearchPrintOverrideByFile implements InterfaceRpt {
  /**
   * Opened as the object is built; searchFile moves its cursor.
   */
  Mrecord printOverride = CFile.opens("printoverride@cbranch");
  TempMasicFile tempFile;

  public SearchPrintOverrideByFile() throws Exception {
  }

  public void makeReport(String[] param) throws Exception {
    System.out.println("args === " + param.length);
    String remote = param[0];
    String appSrv = param[1];
    System.out.println("appesrv = " + appSrv);
    String streamName = param[2];
    System.out.println("filename = " + streamName);

    // Without a catch, any failure propagates and no status is written; the temp file is closed
    // either way.
    try {
      startSearch(param[3], param[4]);
      System.out.println("End startSearch process!  " + tempFile.fileSize());

      RteRpt.recToTemp(tempFile, streamName);
      System.out.println("write temp --> complete");
      RteRpt.insertReportStatus(appSrv, streamName, 1);
      System.out.println("write status report --> complete");
    } finally {
      if (tempFile != null) {
        tempFile.close();
      }
    }
  }

  public void startSearch(String branch, String printDate) throws Exception {
    tempFile = new TempMasicFile("rptbranch", new Rprintoverride().layout());
    String[] keyName = {"userID", "depositNo"};
    tempFile.keyField(true, false, keyName);
    tempFile.buildTemp();
    System.out.println("can buildTemp !!!");
    searchFile(branch, printDate);
  }

  public void searchFile(String bra, String pdate) throws Exception {
    // The lookup key is branch and date joined, and the loop stops at the first record whose
    // branch or print date differs, so an empty match still reports status 1.
    boolean moreRec = printOverride.equalGreat(bra + pdate);
    while (moreRec
        && M.cmps(bra, printOverride.get("branch")) == 0
        && M.cmps(pdate, printOverride.get("printDate")) == 0) {
      String[] field = tempFile.layout().fieldName();
      for (int i = 0; i < field.length; i++) {
        // Every layout field name must also be a printoverride field.
        tempFile.set(field[i], printOverride.get(field[i]));
      }

      tempFile.insert();

      moreRec = printOverride.next();
    }
  }
}
