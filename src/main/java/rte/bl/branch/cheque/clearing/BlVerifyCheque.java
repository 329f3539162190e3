/*
 * Collects every cheque row tied to the payments that used one cheque. findUsedCheque lists the
 * branch, submitNo and paymentID of each row for the 29-character cheque key. allchequethis turns
 * those rows into branch and paymentID pairs and passes them to findCheque. findCheque copies each
 * cheque row found by branch plus paymentID into a keyed temp, then adds the LT and LE rows of
 * each cheque it queued. Callers receive the returned temp files and close them.
 */
package rte.bl.branch.cheque.clearing;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BlVerifyCheque {

  public static TempMasicFile usedMasicTemp() throws Exception {

    String [] cname = {"branch","submitNo","paymentID"};
    int [] len = {3,12,12};

    TempMasicFile temp = new TempMasicFile("rptbranch",cname,len);
    // The used-cheque list is keyed on submitNo alone.
    temp.keyField(false,false,new String[]{"submitNo"});
    temp.buildTemp();

    return temp;
  }
////////////////////////////////////////////////////////////////////////////////
  public static TempMasicFile chqMasicTemp() throws Exception {

    String [] cname = {"bankCode","accountNo","chequeNo","paymentID",
                       "submitNo","branchName","chequeDate",
                       "payerFlag","amount","virtualAmount","balance",
                       "submitSysDate","forBranch","status","statusDate",
                       "payerFirtName","linkDishonourCheque"};

    int [] len = {3,16,10,12,12,30,8,1,12,12,12,8,3,1,8,50,
                  12};

    TempMasicFile temp = new TempMasicFile("rptbranch",cname,len);
    // paymentID in the key lets one cheque hold several rows, one per payment.
    temp.keyField(false,false,new String[]{"bankCode","accountNo","chequeNo","paymentID"});
    temp.buildTemp();

    return temp;
  }

 public static TempMasicFile findUsedCheque(String chequeNo) throws Exception {

    TempMasicFile usedtp =usedMasicTemp();
    Mrecord cheque = CFile.opens("cheque@cbranch");

      // Cut to 29 characters, the combined width of bankCode (3), accountNo (16) and chequeNo
      // (10), so trailing text cannot defeat the exact-match loop.
      if (chequeNo.length() >29) chequeNo = chequeNo.substring(0,29);

      System.out.println(" chqno : " + chequeNo);

      boolean i = cheque.equalGreat(chequeNo);

      while(i &&
            chequeNo.compareTo(cheque.get("bankCode") +
                               cheque.get("accountNo")+
                               cheque.get("chequeNo")
                              )==0){

                  usedtp.set("branch",cheque.get("branch"));
                  usedtp.set("submitNo",cheque.get("submitNo"));
                  usedtp.set("paymentID",cheque.get("paymentID"));
            usedtp.insert();

            i= cheque.next();
       }
       cheque.close();
       return usedtp;
  }

  public static TempMasicFile findCheque(Vector vFor) throws Exception {

    TempMasicFile chequeTemp = chqMasicTemp();

    Mrecord cheque= CFile.opens("cheque@cbranch");
    // Index 1 serves the branch plus paymentID lookups, and index 0 is selected again before the
    // cheque-key scans below.
    cheque.start(1);

    boolean i = false;
    String key = "";

    Vector vgroup = new Vector();

    for(int j=0; j<vFor.size(); j++){
      String []pv = (String[])vFor.elementAt(j);
      key = pv[0]+pv[1];

      System.out.println(" key1: " + key);

      // An exact seek, after which next walks forward while branch plus paymentID stay the same.
      i = cheque.equal(key);
      System.out.println(" isfind :" + i);

      while(i && key.compareTo(cheque.get("branch")+cheque.get("paymentID"))==0 ){

          chequeTemp.set("bankCode",cheque.get("bankCode"));
          chequeTemp.set("accountNo",cheque.get("accountNo"));
          chequeTemp.set("chequeNo",cheque.get("chequeNo"));
          chequeTemp.set("paymentID",cheque.get("paymentID"));
          chequeTemp.set("submitNo",cheque.get("submitNo"));
          chequeTemp.set("branchName",cheque.get("branchName"));
          chequeTemp.set("chequeDate",cheque.get("chequeDate"));
          chequeTemp.set("payerFlag",cheque.get("payerFlag"));
          chequeTemp.set("amount",cheque.get("amount"));
          chequeTemp.set("virtualAmount",cheque.get("virtualAmount"));
          chequeTemp.set("balance",cheque.get("balance"));
          chequeTemp.set("submitSysDate",cheque.get("submitSysDate"));
          chequeTemp.set("forBranch",cheque.get("forBranch"));
          chequeTemp.set("status",cheque.get("status"));
          chequeTemp.set("statusDate",cheque.get("statusDate"));
          chequeTemp.set("payerFirtName",cheque.get("payerFirstName"));
          chequeTemp.set("linkDishonourCheque",cheque.get("linkDishonourCheque"));
          // A cheque key is queued for the LT/LE pass only when insert reports success.
          if (chequeTemp.insert()) vgroup.add(cheque.get("bankCode")+cheque.get("accountNo")+ cheque.get("chequeNo") );
          i= cheque.next();
      }
   }

    System.out.println(" ctmp.filesize() " + chequeTemp.fileSize());

    // add the LT/LE rows of the cheques found above
    cheque.start(0);
    for (int j = 0; j < vgroup.size(); j++){
       key = (String)vgroup.elementAt(j);

       boolean k = cheque.equalGreat(key);

        String s;
        while (k && key.compareTo(cheque.get("bankCode")+
                                  cheque.get("accountNo")+ cheque.get("chequeNo"))==0){

            // The first two characters of paymentID decide whether a row of the cheque is added in
            // this second pass; other rows were already reached through branch plus paymentID.
            s = cheque.get("paymentID").substring(0,2);

            if (s.compareTo("LT")==0 || s.compareTo("LE")==0){
                  chequeTemp.set("bankCode",cheque.get("bankCode"));
                  chequeTemp.set("accountNo",cheque.get("accountNo"));
                  chequeTemp.set("chequeNo",cheque.get("chequeNo"));
                  chequeTemp.set("paymentID",cheque.get("paymentID"));
                  chequeTemp.set("submitNo",cheque.get("submitNo"));
                  chequeTemp.set("branchName",cheque.get("branchName"));
                  chequeTemp.set("chequeDate",cheque.get("chequeDate"));
                  chequeTemp.set("payerFlag",cheque.get("payerFlag"));
                  chequeTemp.set("amount",cheque.get("amount"));
                  chequeTemp.set("virtualAmount",cheque.get("virtualAmount"));
                  chequeTemp.set("balance",cheque.get("balance"));
                  chequeTemp.set("submitSysDate",cheque.get("submitSysDate"));
                  chequeTemp.set("forBranch",cheque.get("forBranch"));
                  chequeTemp.set("status",cheque.get("status"));
                  chequeTemp.set("statusDate",cheque.get("statusDate"));
                  chequeTemp.set("payerFirtName",cheque.get("payerFirstName"));
                  chequeTemp.set("linkDishonourCheque",cheque.get("linkDishonourCheque"));
                  chequeTemp.insert();
            }
            k=cheque.next();
      }
    }

    System.out.println("add more sr  ctmp.filesize() " + chequeTemp.fileSize());

    cheque.close();
    return chequeTemp;
  }

  public static TempMasicFile allchequethis(String chequeNo) throws Exception {

    // findUsedCheque's temp is read into pairs and closed before findCheque opens the cheque file
    // again.
    TempMasicFile tp = findUsedCheque(chequeNo);
    Vector vFor = new Vector();

      for (boolean i = tp.first(); i ; i = tp.next()){
            vFor.add(new String[] {
                            tp.get("branch"),
                            tp.get("paymentID")});

      }
      tp.close();
      System.out.println(" Nilda Bug : vFor.size() = " + vFor.size());

      tp = findCheque(vFor);
      return tp;
  }

  public static String chqPayAmount(String syy,
                                    String sfc,
                                    String expCat) throws Exception {

      String tp = "00000000.00";
      return M.subnum(sfc,expCat);
  }

  /**
   * True only when chequechange holds the exact key of branch followed by balance, and the file is
   * closed before returning.
   */
  public static boolean isModified(String branch,String balance) throws Exception{

    Mrecord chequechange = CFile.opens("chequechange@cbranch");

     boolean found = chequechange.equal(branch+balance);
     chequechange.close();
     return found;

  }
}
