/*
 * Builds a payment summary report. It runs SummaryPayment's search, copies the resulting temp file
 * into the named temp file, records the report status and then closes the temp file.
 */
package rte.bl.branch.submit;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.rteutility.PublicRte;

public class GetSummaryPaymentByFile implements InterfaceRpt {



   TempMasicFile  temptoprint;

   public void makeReport(String[] args) throws Exception{
      System.out.println("args === "+args.length);
      String remote = args[0];
      String reportCode = args[1];
      String tempFile = args[2];

      // Only the exact text "false" switches remote access off; any other value leaves the setting
      // unchanged.
      if(remote.compareTo("false") == 0)
           PublicRte.setRemote(false);

      // args[3] to args[6] go to the search as they are, so at least seven arguments are required.
      temptoprint = new SummaryPayment().startSearchPassword(
                                                               args[3]
                                                               ,args[4]
                                                               ,args[5]
                                                               ,args[6]
      );
      System.out.println("End startSearch process! ");
      RteRpt.recToTemp(temptoprint,tempFile);
      System.out.println("write temp --> complete");
      // The status is recorded as 1 only after the temp file has been written.
      RteRpt.insertReportStatus(reportCode,tempFile,1);
      temptoprint.close();


   }

}
