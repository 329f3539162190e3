/*
 * Reports the cheque rows linked to one cheque number, leaving out some Q payments. makeReport
 * runs startLoadChequeMore only when argument 3 is "1", passing arguments 4 and 5 as branch and
 * cheque number. That method stores the temp from BlVerifyCheque.allchequethis in tmpFile and
 * deletes rows from it. makeReport then writes tmpFile out, records status 1 and closes it.
 */
package rte.bl.branch.cheque.clearing;

import rte.bl.branch.TempMasicFile;

import manit.M;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

public class LoadChequeByFile implements InterfaceRpt {
  TempMasicFile tmpFile;
  public LoadChequeByFile() throws Exception {
    System.out.println(" ------------------ LoadChequeByFile -------------- ");
  }

  public void makeReport(String[] args) throws Exception {
     System.out.println("args === " + args.length);

      String jobName = args[0];
      String appesrv = args[1];
      System.out.println("appesrv = " + appesrv);
      String filename = args[2];
      System.out.println("filename = " + filename);

      for (int i = 3; i < args.length; i++) {
           System.out.println(" args["+i+"] = " + args[i]);
      }

      if(args[3].trim().compareTo("1")==0){
        startLoadChequeMore(args[4],args[5]);
      }

      System.out.println("End startSearch process!  " + tmpFile.fileSize());

      RteRpt.recToTemp(tmpFile,filename);
      System.out.println("write temp --> complete");
      RteRpt.insertReportStatus(appesrv,filename,1);
      System.out.println("write status report --> complete");
      tmpFile.close();
  }

  public void startLoadChequeMore(String branch,String chqNo) throws Exception {
    System.out.println(" --- >> startLoadChequeMore ... chqno : " + chqNo);
    tmpFile = BlVerifyCheque.allchequethis(chqNo);

    for (boolean i = tmpFile.first(); i; i = tmpFile.next()){

      // A row is deleted when its trimmed linkDishonourCheque equals "0" and Q appears anywhere in
      // its paymentID; every other row stays in the report.
      if(M.cmps(tmpFile.get("linkDishonourCheque").trim(),"0")==0 &&
         tmpFile.get("paymentID").indexOf("Q")>=0 ) tmpFile.delete();

    }
  }
}
