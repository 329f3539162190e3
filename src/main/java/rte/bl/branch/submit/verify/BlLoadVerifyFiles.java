/*
 * Builds a verification report for one policy within a submit. It scans the submit detail file for
 * that submit and resolves the sales person currently credited with each matching record. It fills
 * a temporary keyed file with agent, unit, division, deposit and insured-name details, then copies
 * it to the named report file and records its status on the app server. makeReport drives the run:
 * loadCheckSubmitComs creates tmpFile, which the later copy and close in makeReport use, and it
 * calls getCurrentSalesID, setSalesID and getInsuredName for each record.
 */
package rte.bl.branch.submit.verify;

import java.util.Vector;

import layout.branch.Rsalesubmit;
import layout.master.Rname;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class BlLoadVerifyFiles implements InterfaceRpt {
  TempMasicFile tmpFile;
  public BlLoadVerifyFiles() throws Exception {
    super();
    System.out.println(" ------------------ BlLoadVerifyFiles -------------- ");
  }

  public void makeReport(String[] args) throws Exception {
    System.out.println("args === " + args.length);
    String submitNo = args[0];
    String appServer = args[1];
    String fileName = args[2];
    System.out.println("appesrv = " + appServer);
    System.out.println("filename = " + fileName);

    for (int i = 3; i < args.length; i++) {
      System.out.println(" args[" + i + "] = " + args[i]);
    }

    // Only mode "0" in args[3] loads data. Its arguments follow in args[4] to args[8] as submit
    // number, policy number, coverage date, deduct date and pay period.
    if (args[3].trim().compareTo("0") == 0) {
      loadCheckSubmitComs(args[4], args[5], args[6], args[7], args[8]);
    }

    System.out.println("End startSearch process!" + "  " + tmpFile.fileSize());

    // Copies the temp records to the report file before the report status is set to 1, and only
    // then releases the temp file.
    RteRpt.recToTemp(tmpFile, fileName);
    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(appServer, fileName, 1);
    System.out.println("write status report --> complete");
    tmpFile.close();

  }

  public void loadCheckSubmitComs(String submitNo, String policyNo,
                                  String coverageDate, String deductDate,
                                  String payPeriod) throws Exception {
    String fields[] = {
        "branch", "sysDate", "depositNo", "aName", "uName", "dName",
        "policyNo", "insuredName", "submitNo", "tCode", "performanceYYMM"};
    // Each length pairs with the field at the same index in fields, so both arrays must change
    // together.
    int filelen[] = {3, 8, 5, 100, 100, 100, 8, 100, 12, 50, 6};

    tmpFile = new TempMasicFile("insureapp", fields, filelen);
    tmpFile.keyField(false, false,
        (new String[] {"branch", "sysDate", "depositNo", "policyNo"}));
    tmpFile.buildTemp();
    System.out.println(" ------------ build Temp ------------ ");

    Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
    boolean dsc = dsubmit.equalGreat(submitNo);
    // Starts at the first key not below the submit number and stops once the submit number
    // changes, so only that submit's detail lines are visited. A record must also match both the
    // policy number and the pay period to be written.
    while (dsc && (submitNo.equals(dsubmit.get("submitNo")))) {
      if (dsubmit.get("tempPolicyNo").equals(policyNo) &&
          payPeriod.equals(dsubmit.get("payPeriod"))) {

          System.out.println(" *** tempPolicyNo :" +
                             dsubmit.get("tempPolicyNo"));
          String salesID = getCurrentSalesID(dsubmit.get("tempPolicyNo"),
                                             dsubmit.get("ownerSalesID"),
                                             dsubmit.get("rpNo"),
                                             dsubmit.get("sysDate"));

          System.out.println(" salesID = " + salesID);

          Record srecx = setSalesID(salesID, submitNo, dsubmit);
          // For trimmed status T or M, the agent name shows the unit name with the agent in
          // brackets, and tCode shows both deposit numbers. Because setSalesID copies depositNo
          // into bDepositNo, deposit 12345 gives tCode 12345(12345).
          if (srecx.get("salesStatus").trim().compareTo("T") == 0 ||
              srecx.get("salesStatus").equals("M")) {
            tmpFile.set("aName",
                        srecx.get("uName").trim() + "(" + srecx.get("aName") +
                        ")");
            tmpFile.set("tCode",
                        srecx.get("bDepositNo") + "(" +
                        srecx.get("depositNo") + ")");
          }
          else {
            tmpFile.set("aName", srecx.get("aName").trim());
            tmpFile.set("tCode", srecx.get("depositNo"));
          }

          tmpFile.set("depositNo", srecx.get("depositNo"));
          tmpFile.set("uName", srecx.get("uName").trim());
          tmpFile.set("dName", srecx.get("dName").trim());
          tmpFile.set("policyNo", dsubmit.get("tempPolicyNo"));

          tmpFile.set("insuredName", getInsuredName(dsubmit.get("typeOfPolicy"),
              dsubmit.get("tempPolicyNo")));
          tmpFile.set("submitNo", dsubmit.get("submitNo"));
          tmpFile.set("performanceYYMM", dsubmit.get("performanceYYMM"));

          tmpFile.insert();
      }
      dsc = dsubmit.next();
    }
    dsubmit.close();

  }

  /**
   * Starts from the owner sales ID and replaces it with the newSalesID of a benefit move made with
   * the same receipt number and system date. The current move file is checked first. If it has a
   * record for the policy, the history file is not read, even when that record does not match.
   */
  public String getCurrentSalesID(String policyNo, String ownerSalesID,
                                  String rpNo, String sysDate) throws Exception {
    String salesID = ownerSalesID;
    Mrecord mbenefit = CFile.opens("movebenefit@cbranch");
    Mrecord hbenefit = CFile.opens("hismovebenefit@cbranch");

    System.out.println("getSale........" + policyNo + " " + ownerSalesID + " " +
                       rpNo);
    if (mbenefit.equal(policyNo)) {
      System.out.println("getSale....1111111...." + policyNo + " " +
                         ownerSalesID + " " + rpNo);
      if ( (mbenefit.get("rpNo").compareTo(rpNo) == 0) &&
          (mbenefit.get("sysDate").compareTo(sysDate) == 0)) {
        System.out.println("getSale..22222222......" + policyNo + " " +
                           ownerSalesID + " " + rpNo + " " +
                           mbenefit.get("newSalesID"));
        salesID = mbenefit.get("newSalesID");
      }
    }
    else {
      System.out.println("getSale..3333333......" + policyNo + " " +
                         ownerSalesID + " " + rpNo);

      // great positions after the given key. The policyNo check confirms that the landing record
      // belongs to this policy, and the loop then walks that policy's history records until the
      // first match.
      if (hbenefit.great(policyNo) &&
          ( (hbenefit.get("policyNo").compareTo(policyNo)) == 0)) {

        do {
          if ( (hbenefit.get("rpNo").compareTo(rpNo) == 0) &&
              (hbenefit.get("sysDate").compareTo(sysDate) == 0)) {
            salesID = hbenefit.get("newSalesID");
            break;
          }
        }
        while (hbenefit.next() &&
               ( (hbenefit.get("policyNo").compareTo(policyNo)) == 0));
      }
    }
    mbenefit.close();
    hbenefit.close();

    return salesID;
  }

  /**
   * Returns the sales record that BraSales gives for salesID, with its bDepositNo and bGenID
   * overwritten by its own depositNo and salesID. The caller reads names, deposit numbers and
   * salesStatus from it.
   */
  Record setSalesID(String salesID, String branch, Mrecord dsubmit) throws
      Exception {
    Record srecb = new Rsalesubmit().copy();
    BraSales sales = new BraSales();
    srecb = sales.getSaleSubmit(salesID);
    Record srecx;

    srecb.set("salesID", dsubmit.get("ownerSalesID"));
    srecb.set("depositNo", dsubmit.get("ownerDepositNo"));
    srecb.set("bDepositNo", dsubmit.get("supervisorDepositNo"));
    srecb.set("bGenID", dsubmit.get("supervisorSalesID"));

    if (salesID.compareTo(srecb.get("bGenID")) != 0) {
      srecx = sales.getSaleSubmit(salesID);
      srecx.set("bDepositNo", srecx.get("depositNo"));
      srecx.set("bGenID", srecx.get("salesID"));
    }
    else {
      srecx = sales.getSaleSubmit(salesID);
      srecx.set("bDepositNo", srecx.get("depositNo"));
      srecx.set("bGenID", srecx.get("salesID"));
    }

    System.out.println(" --- >> srecx.name :" + srecx.get("aName") + " " +
                       srecx.get("uName"));
    return srecx;
  }

  public String getInsuredName(String typeOfPolicy, String policyNo) throws Exception {
    String insuredName = "";
    String[] name = new String[3];
    name[0] = "";
    name[1] = "";
    name[2] = "";
    // Runs the remote master search with the policy type and number. Only status 0 is read, and
    // element 1 of the returned Vector is taken as the bytes of a name record.
    Result rs = PublicRte.getResult("searchmaster",
                                    "rte.search.master.SearchMasterForSubmit",
                                    new Object[] {typeOfPolicy, policyNo});

    System.out.println(" ------------------------------- > result of searchmaster = " +
                       rs.status());
    if (rs.status() == 0) {
      Vector rname = (Vector) rs.value();
      System.out.println(" ------------------------- >>. after searchmaster 1 " +
                         rname.size());
      if (rname.size() > 0) {
        Record rName = (new Rname()).copy();
        rName.putBytes( (byte[]) rname.elementAt(1));
        name[0] = rName.get("preName");
        name[1] = rName.get("firstName");
        name[2] = (rName.get("lastName")).trim();
        // The name is the prename abbreviation from Prename.getAbb, the first name and the trimmed
        // last name, separated by spaces. A nonzero status or an empty result leaves it empty.
        insuredName = Prename.getAbb(name[0]) + " " + name[1] + " " + name[2];

      }
    }

    System.out.println(" policyNo :"+policyNo+"-"+insuredName);
    return insuredName;
  }

}
