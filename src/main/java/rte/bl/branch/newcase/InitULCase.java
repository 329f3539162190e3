/*
 * Opens a new branch case: it allocates a temp policy number, inserts blank nbapplication and
 * nbinsured records under it, and passes the case to UpdateToBranch. It then reads the application
 * again, sets the owner and recorder branches, user, benefit rate and approve location, and
 * updates it. The new temp policy number is the result.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class InitULCase extends Mrte {
  public boolean paramOK(Object param) {
    return CheckParam.checkStringArray(param,0);
  }

  @Override
  public Object result(Object param) throws Exception {
    // The parameter must hold at least eleven strings: recorder branch, case owner branch, submit
    // flag, old yymm, old application number, sales ID, license number, sales name, temp receipt
    // number, has-application flag and user ID.
    String[] par = (String[]) param;
    String branch = par[0];
    String caseBranch = par[1];
    String submitFlag = par[2];
    String oldYymm = par[3];
    String oldAppln = par[4];
    String saleID = par[5];
    String licenseNo = par[6];
    String salesName = par[7];

    String userID = par[10];
    String hasApplication = par[9];
    String tempPolicyNo = NCR.newTempPolicy(branch,"O");

    Mrecord application = CFile.opens("cbranch","nbapplication");
    Mrecord insured = CFile.opens("cbranch","nbinsured");

    application.set(' ');
    application.set("tempPolicyNo",tempPolicyNo);
    application.set("tempRpNo",par[8]);
    // A submit flag starting with 'W' gives submit type "P"; any other first character gives "X".
    application.set("submitType",(submitFlag.charAt(0)=='W'?"P":"X"));
    application.set("salesID",saleID);
    application.set("originSalesID",saleID);
    application.set("licenseNo",licenseNo);
    application.set("salesName",salesName);

    application.set("effectiveDate",DateInfo.sysDate());
    application.set("recordDate",DateInfo.sysDate());
    application.set("policyDate",M.clears('0',8));
    application.set("policyNo",M.clears('0',8));
    application.set("payDate",M.clears('0',8));
    
    // Only the exact value "Y" links the old application; anything else stores placeholder zeros
    // ("0000" and "000000000").
    if (hasApplication.compareTo("Y")==0) {
      application.set("yymm",oldYymm);
      application.set("applicationNo",oldAppln);
    } else {
      application.set("yymm","0000");
      application.set("applicationNo","000000000");
    }
    application.insert();

    insured.set(' ');
    insured.set("tempPolicyNo",tempPolicyNo);
    insured.insert();

    // UpdateToBranch always receives the old yymm and application number from the parameters, even
    // when the has-application flag is not "Y".
    new UpdateToBranch().result(new String[]{"cbranch",tempPolicyNo,oldYymm,oldAppln,application.get("submitType")});

    // The record is read again after UpdateToBranch. If the read fails, the fields below are still
    // set on the current buffer and update() is still called.
    if (application.equal(tempPolicyNo)) {
      application.set("effectiveDate",DateInfo.sysDate());
      application.set("caseOwnerBranch",caseBranch);
      application.set("recorderBranch",branch);
      // The zero placeholders are written again, so a case without an application keeps them
      // whatever the reread record holds.
      if (hasApplication.compareTo("Y")!=0) {
        application.set("yymm","0000");
        application.set("applicationNo","000000000");
      }
    }
    application.set("userID",userID);
    application.set("benefitRate","100");
    application.set("approveLocation","H");
    application.update();

    return tempPolicyNo;
  }
}
