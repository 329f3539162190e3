/*
 * Writes a table to a text file for a report and then records the report status. param holds
 * report id, output path and table name. The first line lists the field names, and each record
 * follows as one line of values.
 */
package rte.bl.branch.manisa;

import java.io.OutputStream;

import manit.MasicOutputStream;
import manit.Mrecord;

import rte.bl.branch.RteRpt;
import rte.bl.underwrite.UnwRpt;

import utility.cfile.CFile;

public class SaveTextFile implements UnwRpt {

  public void makeReport(String[] param) throws Exception {

    String reportId = param[0];
    String output = param[1];
    String tableName = param[2];

    Mrecord table = CFile.opens(tableName);
    MasicOutputStream stream = new MasicOutputStream(output);
    try {

    String[] fieldName = table.layout().fieldName();
    writeArray(stream, fieldName);

    for (boolean b = table.first(); b; b = table.next()) {
      String[] rec = new String[fieldName.length];

      for (int i=0; i<fieldName.length; i++) {
        rec[i] = table.get(fieldName[i]);
      }
      writeArray(stream, rec);
    }
    } finally {
      stream.close();
    }
    // An exception earlier in this method skips the status update.
    RteRpt.insertReportStatus(reportId, output, 1);
  }

  private void writeArray(OutputStream stream, String[] s) throws Exception {
    String line = "";
    for (int i=0; i<s.length; i++) {
      // Every value, including the last, is followed by a comma, and each line ends in CR LF.
      line += s[i] + ",";
    }

    stream.write((line+"\r\n").getBytes());
  }
}
