/*
 * Builds a period report of cheques with status X or N for every branch, each with an insured name
 * and a remark. makeReport calls startLoadChequeFile only when argument 3 is "1", passing argument
 * 4 as the period. That method creates the shared tmp file and calls findChequeStatus twice per
 * branch in the branch table, first for X and then for N. findChequeStatus gathers matching cheque
 * rows in a local temp sorted by submit date and cheque key. It copies them into tmp, adding the
 * insured name from getInsuredname and a remark from getRemark. makeReport then writes tmp out,
 * records status 1 and closes tmp.
 */
package rte.bl.branch.cheque.clearing;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class BlRteLoadXN implements InterfaceRpt {
  /**
   * Created in startLoadChequeFile and appended to by every findChequeStatus call, and read by
   * makeReport after the load.
   */
  TempMasicFile tmp;
  public BlRteLoadXN() throws Exception {
    System.out.println(" ------------------ BlRteLoadXN -------------- ");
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

      // Only "1" runs the load, and argument 4 is the period compared with the first six
      // characters of each cheque's sysDate.
      if(args[3].trim().compareTo("1")==0){
        startLoadChequeFile(args[4]);
      }

      System.out.println("End startSearch process!  " + tmp.fileSize());

      RteRpt.recToTemp(tmp,filename);
      System.out.println("write temp --> complete");
      RteRpt.insertReportStatus(appesrv,filename,1);
      System.out.println("write status report --> complete");
      tmp.close();
  }

  public void startLoadChequeFile(String sysdate) throws Exception {

      String [] cname = {"submitBranch","submitDate","branch","policyNo","insuredName"
                          ,"bankCode","accountNo","chequeNo",
                       "chequeDate","amount","status","statusDate","remark"};

      int [] len = {3,8,3,8,200,3,16,10,8,12,1,8,200};

      tmp = new TempMasicFile("rptbranch",
                                         cname,
                                         len);
      tmp.keyField(true,false,new String[] {"submitBranch","submitDate" });
      tmp.buildTemp();

      System.out.println(" --- >> canbuild TempMasicFile success ");

      String chkBranch ="";
      Mrecord branchFile = CFile.opens("brafile@commontable");

      // For each branch the X rows are added before the N rows, all into the same tmp.
      for (boolean i = branchFile.first(); i; i = branchFile.next()){
        chkBranch = branchFile.get("branch").trim();
        System.out.println(" ===== branch :" + chkBranch);
        findChequeStatus("X",sysdate,chkBranch);
        findChequeStatus("N",sysdate,chkBranch);
        System.out.println();
      }
      branchFile.close();
  }

  public void findChequeStatus(String chqStatus, String sysDate, String chqBranch) throws Exception {

      String [] cname = {"forBranch","submitBranch"
                         ,"submitDate","policyNo"
                         ,"sysDate"
                       ,"bankCode","accountNo","chequeNo",
                       "chequeDate","amount","status","statusDate"};

      int [] len = {8,3,8,10,8,3,16,10,8,12,1,8};

      // A fresh temp on each call sorts one branch and status by submitDate, then by cheque key,
      // before the rows go to tmp. It is closed at the end of the call.
      TempMasicFile tp = new TempMasicFile("rptbranch",
                        cname,
                        len);
      tp.keyField(true,false,new String[] {"submitDate","bankCode","accountNo","chequeNo" });
      tp.buildTemp();

      Mrecord cheque = CFile.opens("cheque@cbranch");
      // Index 5 is selected before seeking on branch plus status plus period, and the loop below
      // relies on rows of one branch and status lying together in that order.
      cheque.start(5);

      boolean i = cheque.equalGreat(chqBranch + chqStatus + sysDate);
      System.out.println(" isfind : " + i + " status = " + chqStatus + (chqStatus.compareTo(cheque.get("status"))==0) + " paymentID = " + cheque.get("paymentID") + " status = " + cheque.get("status"));


      // A change of branch or status ends the scan, and rows outside the period are skipped
      // without stopping it.
      while( i && chqBranch.compareTo(cheque.get("branch"))==0 && chqStatus.compareTo(cheque.get("status"))==0){
            System.out.println("  >>> chq : " + cheque.get("status") + (sysDate.compareTo(cheque.get("sysDate").substring(0,6))!=0));
            // A row is kept only when its sysDate starts with the period and its trimmed submitNo
            // is not exactly 12 characters long. Rows from other periods are skipped while the
            // scan goes on.
            if(sysDate.compareTo(cheque.get("sysDate").substring(0,6))==0) if(!(cheque.get("submitNo").trim().length()==12)){
              tp.set("forBranch",cheque.get("forBranch"));
              tp.set("submitBranch",cheque.get("submitBranch"));
              tp.set("submitDate",cheque.get("submitSysDate"));
              tp.set("policyNo",cheque.get("submitNo").trim());
              tp.set("sysDate",cheque.get("sysDate"));
              tp.set("bankCode",cheque.get("bankCode"));
              tp.set("accountNo",cheque.get("accountNo"));
              tp.set("chequeNo",cheque.get("chequeNo"));
              tp.set("chequeDate",cheque.get("chequeDate"));
              tp.set("amount",cheque.get("amount"));
              tp.set("status",cheque.get("status"));
              tp.set("statusDate",cheque.get("statusDate"));
              tp.insert();
            }
            i = cheque.next();
      }
      cheque.close();

      System.out.println(" tp.fileSize() = " + tp.fileSize());
      for (boolean j = tp.first(); j; j = tp.next()){
         tmp.set("submitBranch", tp.get("submitBranch"));
         tmp.set("submitDate", tp.get("submitDate"));
         tmp.set("branch",tp.get("forBranch"));
         // The first two characters of the stored number are dropped, so "AB12345678" becomes
         // "12345678". The insured-name lookup trims the value before dropping them.
         tmp.set("policyNo",tp.get("policyNo").substring(2));
         tmp.set("insuredName",getInsuredname(tp.get("policyNo").trim().substring(2)));
         tmp.set("bankCode", tp.get("bankCode"));
         tmp.set("accountNo", tp.get("accountNo") );
         tmp.set("chequeNo", tp.get("chequeNo") );
         tmp.set("chequeDate", tp.get("chequeDate") );
         tmp.set("amount", tp.get("amount") );
         tmp.set("status", tp.get("status") );
         tmp.set("statusDate", tp.get("statusDate") );
         // The remark is built from every cheque row sharing the 29-character key, not only from
         // the row being copied.
         tmp.set("remark",getRemark(tp.get("bankCode")+tp.get("accountNo")+tp.get("chequeNo")));
         tmp.insert();
      }

      tp.close();

      System.out.println(" tmp.fileSize() = " + tmp.fileSize());
  }
  
  public String getInsuredname(String policyno) throws Exception{
          String type = "";
          if(isInMaster("ordmast@mstpolicy",policyno)){
            type = "O";
          }else if (isInMaster("whlmast@mstpolicy",policyno)){
            type = "W";
          }else if (isInMaster("indmast@mstpolicy",policyno)){
          	type = "I";
          }else if (isInMaster("universallife@universal",policyno)){
          	type = "U";
          }
          System.out.println(" policyNo = " + policyno + " typeOfpolicy = " + type);
          
          String insuredName = BlClearing.getInsuredName(policyno,type);
          System.out.println( " insuredName = " + insuredName);
          return insuredName;
  }

  /**
   * Opens the file for one exact-key lookup and closes it in finally, so the handle is released
   * even when equal throws.
   */
  private static boolean isInMaster(String fileName, String policyno) throws Exception {
          Mrecord m = CFile.opens(fileName);
          try {
            return m.equal(policyno);
          } finally {
            m.close();
          }
  }

  /**
   * Scans every row of the cheque key and notes which kinds of submitNo and print mark appear. It
   * then returns one label followed by the matching numbers joined by commas, converted through
   * M.stou.
   */
  public String getRemark(String chqKey) throws Exception {
      String ret = "";
      boolean haveSubmitNo = false, haveLT = false, haveLE = false, havePrint = false;

      Vector vmNo = new Vector();
      Vector vmLT = new Vector();
      Vector vmLE = new Vector();

      System.out.println(" --- >> 1");
      Mrecord ch = CFile.opens("cheque@cbranch");

      boolean i = ch.equalGreat(chqKey);

      while(i && (chqKey).compareTo(ch.get("bankCode")+ch.get("accountNo")+ch.get("chequeNo"))==0){
          
        // Rows whose paymentID has Q as its sixth character are skipped entirely, and this needs
        // paymentID to be at least six characters long.
        if(ch.get("paymentID").substring(5,6).compareTo("Q")==0){
          i = ch.next();
          continue;
        }
        
        System.out.println(" --- >> 2");
        // A submitNo of exactly 12 characters is listed in full. LT and LE numbers below are
        // listed with their two-letter prefix cut off, and one row can pass more than one of these
        // tests.
        if (ch.get("submitNo").trim().length()==12){
             haveSubmitNo = true;
             vmNo.add(ch.get("submitNo"));
        }

        System.out.println(" -- >> 3");
        // Taking the first two characters requires the trimmed submitNo to have at least two.
        if (ch.get("submitNo").trim().substring(0,2).compareTo("LT")==0){
             haveLT = true;
             vmLT.add(ch.get("submitNo").substring(2));
        }

        System.out.println(" -- >> 4");
        if (ch.get("submitNo").trim().substring(0,2).compareTo("LE")==0){
             haveLE = true;
             vmLE.add(ch.get("submitNo").substring(2));
        }

        System.out.println(" -- >> 5");
        // An empty mprint is passed over, and only D or E sets havePrint.
        if (!(ch.get("mprint").trim().length()<1))
          if(ch.get("mprint").trim().compareTo("D")==0 || ch.get("mprint").trim().compareTo("E")==0){
            havePrint = true;
          }

        i= ch.next();
      }
      ch.close();

      // each label replaces the remark built so far
      if (haveSubmitNo) ret = "\u00b9\u00d3\u00ca\u00e8\u00a7 ";
      // Precedence follows from the order of the blocks: print mark, then LT, then LE, then
      // 12-character numbers. With 12-character and LT rows but no LE or print mark, the text
      // becomes the LT label followed only by the LT numbers.
      for (int j = 0; j < vmNo.size(); j ++ ){
         String s = (String) vmNo.elementAt(j);
         if (j > 0) ret += ",";
         ret+= s;
      }

      if (haveLE) ret = "\u00b5\u00e8\u00cd\u00b4\u00ba.\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9 ";
      for (int j = 0; j < vmLE.size(); j ++ ){
         if (j > 0) ret += ",";
         String s = (String) vmLE.elementAt(j);
         ret+= s;
      }

      if (haveLT) ret = "\u00c3\u00d1\u00ba\u00a4\u00d7\u00b9\u00e0\u00a7\u00d4\u00b9\u00a1\u00d9\u00e9 ";
      for (int j = 0; j < vmLT.size(); j ++ ){
         if (j > 0) ret += ",";
         String s = (String) vmLT.elementAt(j);
         ret+= s;
      }

      if (havePrint) ret = "*\u00c1\u00d5\u00a1\u00d2\u00c3\u00b5\u00d1\u00b4\u00bc\u00c5\u00a7\u00d2\u00b9\u00e4\u00bb\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7*";
      return M.stou(ret);
  }
}
