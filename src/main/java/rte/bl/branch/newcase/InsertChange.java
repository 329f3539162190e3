/*
 * Builds change history for one temp policy from its submit records. It exits with
 * TEMP_POL_NOT_FOUND when no application exists, returns null when payDate is all zeros, and
 * returns Boolean.FALSE when the recordDate month's nbchange file already has rows for the policy.
 * Otherwise it collects the policy's submits from the dsub files for payDate into a temp file
 * sorted by payDate and submitNo. For each submit it reuses or inserts a change row, and it always
 * inserts one nbchangerider row with the premium split and sale benefit.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;

public class InsertChange extends Mrte {
  @Override
  public boolean paramOK(Object param) {
    // The parameter's string form is the temp policy number.
    return param instanceof String;
  }

  public static void main(String[] args) throws Exception {
    new InsertChange().result(args[0]);
  }
  
  @Override
  public Object result(Object param) throws Exception {
    String tempPolicyNo = param.toString();

    Mrecord application = CFile.opens("cbranch","nbapplication");
    if (!application.equal(tempPolicyNo)) {
      application.close();
      exit(NCRTE.TEMP_POL_NOT_FOUND,9);
    }
    // An all-zero payDate means the case is not paid, so nothing is built and null is returned.
    if (M.itis(application.get("payDate"),'0')) {
      application.close();
      return null;
    }
    System.out.println("change 1");
    String yyyymm = application.get("recordDate").substring(0,6);
    Mrecord change = CFile.opens("cbranch","nbchange"+yyyymm);
    // equalGreat positions at the first key not below the temp policy number; the compare confirms
    // that the key really belongs to this policy. Any existing row returns FALSE, which callers
    // can tell apart from the null of a build or an unpaid case.
    if (change.equalGreat(tempPolicyNo) && change.get("tempPolicyNo").compareTo(tempPolicyNo)==0) {
      change.close();
      application.close();
      return Boolean.FALSE;
    }
    else
    {
      System.out.println("change 2");
      boolean exists;
      String[] dsubFiles;
      String[] keys = null;
      // When a policy number has been issued, submits stored under it are gathered as well as
      // those under the temp number.
      if (M.itis(application.get("policyNo"),'0'))
        keys = new String[]{tempPolicyNo};
      else
        keys = new String[]{tempPolicyNo,application.get("policyNo")};
      System.out.println("change 3");
      TempFile tmp = null;
      dsubFiles = SMFunction.dsubFiles(application.get("payDate"));
      Mrecord chk;
      // collect the submits of this policy, ordered by payDate and submitNo
      for (int i = 0; i < dsubFiles.length; i++) {
          chk = CFile.opens("cbranch",dsubFiles[i]);
          chk.start(1);
          // The temp file takes its layout from the first dsub file and has one key on payDate
          // plus submitNo, so first() and next() later return submits in that order.
          if (i==0) {
            tmp = new TempFile(chk);
            tmp.setNoOfKey(1);
            tmp.setKey(0,new String[]{"payDate","submitNo"});
          }
          System.out.println("change 4");
          for (int j = 0; j < keys.length; j++) {
            exists = chk.equal(keys[j]);
            while (exists && chk.get("tempPolicyNo").compareTo(keys[j])==0) {
              // The two nested ifs accept a submit when its submitNo is numeric or begins with its
              // submitBranch, and its originalStatus is not "B"; for example submitNo "123..."
              // with submitBranch "123" passes.
              if (M.numeric(chk.get("submitNo")) ||
                  chk.get("submitNo").substring(0,3).compareTo(chk.get("submitBranch"))==0)
              if (chk.get("originalStatus").compareTo("B")!=0)
                tmp.insertRecord(chk.copy());
              exists = chk.next();
            }
          }
          chk.close();
      }
      System.out.println("change 5");
      // nextSeq grows through M.inc only when a submit has no change row yet, so new rows are
      // numbered "1", "2", and so on. A submit that already has a row keeps that row's sequence.
      String nextSeq = "1";
      String seqS = "1";
      // The change record built from the application is the template copied into every new change
      // row before its per-submit fields are set.
      Record changeRec = NCR.getChangeRecord(application.copy());
      Mrecord changeRider = CFile.opens("cbranch","nbchangerider"+yyyymm);
      
      exists = change.start(1);
      exists = tmp.first();
      while (exists) {
        System.out.println(tmp.get("submitNo")+" c="+tmp.get("currentStatus")+" o="+tmp.get("originalStatus"));
        seqS = "1";
        if (change.equal(tmp.get("submitNo")))
          seqS = change.get("sequence");
        else {
          seqS = nextSeq;
          nextSeq = M.inc(nextSeq);
          changeRec.copyTo(change);
          change.set("sequence",seqS);
          change.set("modifyDate",tmp.get("payDate"));
          change.set("employeeNo",tmp.get("userID"));
          change.set("reference",NCRTE.OLD_SUBMIT);
          change.set("planCode",tmp.get("planCode"));
          change.set("mode",tmp.get("mode"));
          change.set("submitNo",tmp.get("submitNo"));
          change.set("firstPay","001");
          change.insert();
        }
        String prem = tmp.get("premium");
        String prem2 = tmp.get("extraPrem");
        String sbenefit = tmp.get("saleBenefit");
        // add the sale benefit of the linked submits
        if (tmp.get("currentStatus").compareTo("P")==0 && tmp.get("benefitType").trim().length()==0) {
          String link = tmp.get("submitLinker");
          System.out.println("Find Link "+link);
          for (int i = 0; i < dsubFiles.length; i++) {
              chk = CFile.opens("cbranch",dsubFiles[i]);
              boolean found = false;
              exists = chk.great(link);
              while (exists && chk.get("submitNo").compareTo(link)==0) {
                if (chk.get("submitLinker").compareTo(tmp.get("submitNo"))==0 && chk.get("tempPolicyNo").compareTo(tempPolicyNo)==0) {
                  found = true;
                  System.out.println("add benefit "+sbenefit+" "+chk.get("saleBenefit"));
                  sbenefit = M.addnum(sbenefit,chk.get("saleBenefit"));
                }
                exists = chk.next();
              }
              chk.close();
              if (found) break;
          }
        }
        String prem3 = "";
        // For originalStatus "X" the whole premium goes to extraPrem and premium is 0. Otherwise
        // premium becomes premium minus extraPrem, so 1200 and 200 store 1000 and 200.
        if (tmp.get("originalStatus").compareTo("X")==0) {
          prem2 = prem;
          prem3 = "0";
        } else
          prem3 = M.subnum(prem,prem2);
          System.out.println("change rider");
          // The rider buffer is filled with '0' rather than spaces, so fields that are not set
          // below are stored as zeros.
          changeRider.set('0');
          changeRider.set("tempPolicyNo",tempPolicyNo);
          changeRider.set("sequence",seqS);
          changeRider.set("flag",tmp.get("premiumFlag"));
          // Industrial plans keep the full payPeriod; other plans store only its first four
          // characters.
          if (PlanType.isIndustrialPlan(application.get("planCode")))
            changeRider.set("payPeriod",tmp.get("payPeriod"));
          else
            changeRider.set("payPeriod",tmp.get("payPeriod").substring(0,4));
          changeRider.set("riderType","*");
          changeRider.set("changeType",tmp.get("originalStatus"));
          changeRider.set("premium",prem3);
          changeRider.set("extraPrem",prem2);
          changeRider.set("saleBenefit",sbenefit);
          changeRider.insert();
        exists = tmp.next();
      }
      changeRider.close();
    }
    change.close();
    application.close();
    return null;
  }
  
}
