/*
 * Builds a report of the cheque-file rows for one bank, account and cheque number. makeReport
 * reads the job, server and output file name from the first three arguments. It passes arguments 3
 * to 6 to startSearchChequeNo, which creates and fills the shared tmp field. makeReport then
 * writes tmp to the output file, records status 1 for that file and closes tmp. The search must
 * run before the write because tmp is only created inside it.
 */
package rte.bl.branch.cheque.clearing;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class BlRteGetChequeNo implements InterfaceRpt {
  /**
   * Created by startSearchChequeNo and closed at the end of makeReport, so it is null until the
   * search has run.
   */
  TempMasicFile tmp;
  public BlRteGetChequeNo() throws Exception {
    System.out.println(" ------------------ BlRteGetChequeNo -------------- ");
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

     // Arguments 3 to 6 are the bank code, account number, cheque number and report branch, in the
     // order startSearchChequeNo takes them.
     startSearchChequeNo(args[3],args[4],args[5],args[6]);

     System.out.println("End startSearch process!  " + tmp.fileSize());

     RteRpt.recToTemp(tmp,filename);
     System.out.println("write temp --> complete");
     RteRpt.insertReportStatus(appesrv,filename,1);
     System.out.println("write status report --> complete");
     tmp.close();
  }

  public void startSearchChequeNo(String chqBank,
                                  String chqAccount,
                                  String chqNo ,
                                  String rptBranch) throws Exception {
      //keyName : bankCode,accountNo,chequeNo

    String [] cname = {"bankCode","accountNo","chequeNo","chequeDate",
                       "paymentID","submitNo","submitSysDate","sysDate",
                       "payerFlag","status","statusDate","amount",
                       "virtualAmount", "balance" , "fmore","fwith" ,"branchName","submitBranch","forBranch"};

    // Widths match cname by position: bankCode 3, accountNo 16 and chequeNo 10 make the
    // 29-character cheque key used for the seek below.
    int [] len = { 3,16,10,8,12,12,8,8,1,1,8,12,12,12,2,3,30,3,3 };

     tmp = new TempMasicFile("rptbranch",
                             cname,
                             len);
     // Adding paymentID to the cheque key lets several rows for one cheque each become a separate
     // temp record.
     tmp.keyField(false,false,new String[] { "bankCode","accountNo","chequeNo","paymentID" });
     tmp.buildTemp();

     Mrecord pcq;

     System.out.println(" --------- >>> buildTemp () chq is " + chqBank + chqAccount + chqNo);

     pcq = CFile.opens("cheque@cbranch");

    // Positions on the first row whose key is at or after the concatenated cheque key, and the
    // loop then requires an exact match.
    boolean i = pcq.equalGreat(chqBank + chqAccount + chqNo);

    // The scan ends at the first row with a different cheque key. It also ends at the first row
    // whose status is N or C while its mprint is D or E. Such a row stops the loop rather than
    // being skipped, so rows of the same cheque after it are not copied.
    while (i &&

           (chqBank + chqAccount + chqNo).compareTo(pcq.get("bankCode") + pcq.get("accountNo") + pcq.get("chequeNo")) == 0 &&
           ((pcq.get("status").trim().compareTo("N") != 0 && pcq.get("status").trim().compareTo("C") != 0) ||
            (pcq.get("mprint").trim().compareTo("D") != 0 && pcq.get("mprint").trim().compareTo("E") != 0))){

      tmp.set("bankCode", pcq.get("bankCode"));
      tmp.set("accountNo", pcq.get("accountNo"));
      tmp.set("chequeNo", pcq.get("chequeNo"));
      tmp.set("chequeDate", pcq.get("chequeDate"));
      tmp.set("paymentID",pcq.get("paymentID"));
      tmp.set("submitNo",pcq.get("submitNo"));
      tmp.set("submitSysDate", pcq.get("submitSysDate"));
      tmp.set("sysDate", pcq.get("sysDate"));
      tmp.set("payerFlag", pcq.get("payerFlag"));
      tmp.set("status", pcq.get("status"));
      tmp.set("statusDate", pcq.get("statusDate"));
      tmp.set("amount", pcq.get("amount"));
      tmp.set("virtualAmount", pcq.get("virtualAmount"));
      tmp.set("balance", pcq.get("balance"));
      tmp.set("branchName", pcq.get("branchName").trim());
      // fmore and fwith come from BlClearing, which receives the same 29-character cheque key.
      tmp.set("fmore",BlClearing.moreCheque(pcq.get("bankCode") + pcq.get("accountNo") + pcq.get("chequeNo")));
      tmp.set("fwith",BlClearing.checkWith(pcq.get("bankCode") + pcq.get("accountNo") + pcq.get("chequeNo")));
      tmp.set("submitBranch",pcq.get("submitBranch"));
      tmp.set("forBranch",pcq.get("forBranch"));
      tmp.insert();
      i =  pcq.next();
    }
  }
}
