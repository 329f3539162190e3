/*
 * Totals one branch's claims for a month into one row per dcode, with a count and an amount for
 * each claim type W, R, S, D and C. makeReport reads its arguments and finishes in the same way as
 * the other report class. getDataToReportClaim must run first, because it builds temptoprint. For
 * each claim it finds the policy's salesperson and climbs the struct file to a dcode. It then
 * either inserts a new row with the codes and names of three levels, or adds the claim to the
 * existing row.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.IncomeService;
import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetDataForPrintClaim implements InterfaceRpt {
  TempMasicFile temptoprint;
  Mrecord bFile;
  /**
   * struct and str open the same file; str is switched to another key for salesID lookups, while
   * struct finds records by strid.
   */
  Mrecord struct, str, person, name, operson, oname;
  String lcode, hcode, gcode, dcode, dname, gname, hfname, salesid;
  Mrecord accfile;
  public void makeReport(String args[]) throws Exception
  {
    System.out.println("args === " + args.length);
    if (args[0].compareTo("false") == 0)
      PublicRte.setRemote(false);
    else
      PublicRte.setRemote(true);
    String reportID = args[1];
    String yearMonth = args[2];

    System.out.println("3=" + args[3]);
    System.out.println("4=" + args[4]);
    getDataToReportClaim(args[3], args[4]);

    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(temptoprint, yearMonth);
    System.out.println("write temp --> complete");

    RteRpt.insertReportStatus(reportID, yearMonth, 1);

    System.out.println("****** " + temptoprint.fileSize());
    temptoprint.close();
  }

public void getDataToReportClaim(String branch, String yearMonth) throws Exception {
    System.out.println("Start getPrintClaimToReport() ");
    // The month decides the claim file: bclaim for months flagged as the new claim report, bclm
    // otherwise.
    if (IncomeService.getNewClaimReport(yearMonth)) {
      bFile = CFile.opens("bclaim" + yearMonth + "@cbranch"); //file claim (yyyymm)
    }
    else {
      bFile = CFile.opens("bclm" + yearMonth + "@cbranch"); //file claim (yyyymm)
    }
    String yyyymm = yearMonth;
    accfile = CFile.opens("accfile@cbranch");
    if (accfile.first()) {
      yyyymm = accfile.get("yyyymmdd").substring(0, 6);
    }
    accfile.close();
    // Only the month equal to the accfile month uses the live struct file; any other month,
    // earlier or later, opens its yymm snapshot.
    if (M.cmps(yearMonth, yyyymm) == 0) {
      struct = CFile.opens("struct@sales"); //file struct
      str = CFile.opens("struct@sales"); //file struct
    }
    else {
      struct = CFile.opens("str" + yearMonth.substring(2) + "@sales"); //file struct
      str = CFile.opens("str" + yearMonth.substring(2) + "@sales"); //file struct
    }
    // Sets the key that str.equal(salesid) and the salesID check in the loop below rely on.
    str.start(1);
    person = CFile.opens("person@sales");
    name = CFile.opens("name@sales");
    operson = CFile.opens("oldperson@sales");
    oname = CFile.opens("oldname@sales");

    ////////////////////////////////////////////////
    Mrecord ind = CFile.opens("indmast@mstpolicy"); //file indivisual life
    Mrecord ord = CFile.opens("ordmast@mstpolicy"); //file ordinary life
    Mrecord whole = CFile.opens("whlmast@mstpolicy"); //whole life
    Mrecord universal = CFile.opens("universallife@universal"); //universal life
    Mrecord nbapp = CFile.opens("nbapplication@cbranch");

    ////////////////////////////////////////////////

    Record rd = null;
    //////////////
    System.out.println("IncomeService.getNewClaimReport(month): " + IncomeService.getNewClaimReport(yearMonth));
    //////////////
    String[] field = {
        "lcode", "hcode", "gcode", "dcode",
        "w_count", "w_amount",
        "r_count", "r_amount",
        "s_count", "s_amount",
        "d_count", "d_amount",
        "c_count", "c_amount",
        "hfname", "gname", "dname"
    };
    int length[] = {
        5, 5, 8, 13,
        4, 13,
        4, 13,
        4, 13,
        4, 13,
        4, 13,
        50, 80, 80
    };
    // Key 0 (dcode alone) lets temptoprint.equal(dcode) find an existing row; key 1 orders rows by
    // the full hierarchy.
    String[] k1 = {
        "dcode"
    };
    String[] k2 = {
        "lcode", "hcode", "gcode", "dcode"
    };

    temptoprint = new TempMasicFile("rptbranch", field, length);
    temptoprint.setNoOfKey(2);
    temptoprint.setKey(0, false, false, k1);
    temptoprint.setKey(1, false, false, k2);
    temptoprint.buildTemp();
    ///////////////
    if (bFile.great(branch) && M.cmps(bFile.get("branch"), branch) == 0) {
      do {
        //เดี๋ยว new policy ก็ใช้ file นี้ไม่ได้ ต้องหาในไฟล์ unit_link ด้วย
        salesid = "";
        if (ind.equal(bFile.get("policyNo"))) {
          salesid = ind.get("salesID");
        }
        else if (ord.equal(bFile.get("policyNo"))) {
          salesid = ord.get("salesID");
        }
        else if (whole.equal(bFile.get("policyNo"))) {
          salesid = whole.get("salesID");
        }
        else if (universal.equal(bFile.get("policyNo"))) {
          salesid = universal.get("salesID");
        }
        else {
          Record rec_unitlink = null;
          if ( (rec_unitlink = SalesPolicy.getRteUnitLinkRecordByPolicy(bFile.get("policyNo"))) != null) { //ได้ข้อมูล
        	  // case policy ใหม่
            salesid = rec_unitlink.get("salesID");
          }
          else { //คนขาย new policy
            if (nbapp.equal(bFile.get("policyNo")))
              salesid = nbapp.get("salesID");
          }
        }
        if (!salesid.equals("")) {
          // Cleared for each claim so a salesperson without an A or B position is skipped.
          dcode = "";
          //loop หา strid = A or B
          if (str.equal(salesid)) {
            do {
              // Only the first A or B record for this salesperson counts. For an A position, dcode
              // is two levels up, the parent of its parent. For a B position, dcode is its direct
              // parent.
              if ("AB".indexOf(str.get("strid").charAt(0)) >= 0) {
                if (str.get("strid").charAt(0) == 'A') {
                  if (struct.equal(str.get("parentStrid")))
                	  dcode = struct.get("parentStrid"); //เอามา dcode
                }
                else
                	dcode = str.get("parentStrid"); //เอามา dcode
                break;
              }
            }
            while (str.next() && M.cmps(str.get("salesID"), salesid) == 0);
          }
          if (!dcode.equals("")) {
            // A dcode not yet in temptoprint starts a new row; otherwise the claim is added to the
            // row the lookup just positioned on.
            if (!temptoprint.equal(dcode)) {
              if (struct.equal(dcode)) {
                // Names come from person and name first, then from oldperson and oldname, and fall
                // back to a single space. dname and gname are prename abbreviation, first name, a
                // space and last name; hfname drops the last name.
                if (person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) {
                  dname = Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim();
                }
                else if (operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) {
                  dname = Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim();
                }
                else
                  dname = " ";
                // If the gcode or hcode record is missing, no row is inserted and this claim's
                // amount is lost. A later claim with the same dcode tries the climb again.
                if (struct.equal(gcode = struct.get("parentStrid"))) {
                  if (person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) {
                    gname = Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim();
                  }
                  else if (operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) {
                    gname = Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim();
                  }
                  else
                    gname = " ";
                  if (struct.equal(hcode = struct.get("parentStrid"))) {
                    if (person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) {
                      hfname = Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim();
                    }
                    else if (operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) {
                      hfname = Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim();
                    }
                    else
                      hfname = " ";
                    lcode = struct.get("parentStrid");
                    /////////////////////////////////////////////////
                    temptoprint.set('0');
                    //////////////////////////////
                    if (IncomeService.getNewClaimReport(yearMonth)) {
                      temptoprint.set("w_amount", "0.00");
                      temptoprint.set("r_amount", "0.00");
                      temptoprint.set("s_amount", "0.00");
                      temptoprint.set("d_amount", "0.00");
                      temptoprint.set("c_amount", "0.00");
                    }
                    /////////////////////////////
                    temptoprint.set("lcode", lcode);
                    temptoprint.set("hcode", hcode);
                    temptoprint.set("gcode", gcode);
                    temptoprint.set("dcode", dcode);
                    ///claim

                    switch (bFile.get("typeOfClaim").charAt(0)) {
                      case 'W':
                        temptoprint.set("w_count", M.inc(temptoprint.get("w_count")));
                        temptoprint.set("w_amount", M.addnum(temptoprint.get("w_amount"), bFile.get("amount")));
                        break;
                      case 'R':
                        temptoprint.set("r_count", M.inc(temptoprint.get("r_count")));
                        temptoprint.set("r_amount", M.addnum(temptoprint.get("r_amount"), bFile.get("amount")));
                        break;
                      case 'S':
                        temptoprint.set("s_count", M.inc(temptoprint.get("s_count")));
                        temptoprint.set("s_amount", M.addnum(temptoprint.get("s_amount"), bFile.get("amount")));
                        break;
                      case 'D':
                        temptoprint.set("d_count", M.inc(temptoprint.get("d_count")));
                        temptoprint.set("d_amount", M.addnum(temptoprint.get("d_amount"), bFile.get("amount")));
                        break;
                      case 'C':
                        temptoprint.set("c_count", M.inc(temptoprint.get("c_count")));
                        temptoprint.set("c_amount", M.addnum(temptoprint.get("c_amount"), bFile.get("amount")));
                        break;
                    }
                    ////name
                    temptoprint.set("hfname", hfname);
                    temptoprint.set("gname", gname);
                    temptoprint.set("dname", dname);

                    temptoprint.insert();
                  }
                }
              }
            }
            else {
              //ADD OTHER COUNT, AMOUNT..........
              switch (bFile.get("typeOfClaim").charAt(0)) {
                case 'W':
                  temptoprint.set("w_count", M.inc(temptoprint.get("w_count")));
                  temptoprint.set("w_amount", M.addnum(temptoprint.get("w_amount"), bFile.get("amount")));
                  break;
                case 'R':
                  temptoprint.set("r_count", M.inc(temptoprint.get("r_count")));
                  temptoprint.set("r_amount", M.addnum(temptoprint.get("r_amount"), bFile.get("amount")));
                  break;
                case 'S':
                  temptoprint.set("s_count", M.inc(temptoprint.get("s_count")));
                  temptoprint.set("s_amount", M.addnum(temptoprint.get("s_amount"), bFile.get("amount")));
                  break;
                case 'D':
                  temptoprint.set("d_count", M.inc(temptoprint.get("d_count")));
                  temptoprint.set("d_amount", M.addnum(temptoprint.get("d_amount"), bFile.get("amount")));
                  break;
                case 'C':
                  temptoprint.set("c_count", M.inc(temptoprint.get("c_count")));
                  temptoprint.set("c_amount", M.addnum(temptoprint.get("c_amount"), bFile.get("amount")));
                  break;
              }
              //////////
              temptoprint.update();
            } //else temp.equal(dcode)
          }
        }
      }
      while (bFile.next() && M.cmps(bFile.get("branch"), branch) == 0);
    }
    // Every file opened above is closed here, including the policy masters opened inside this
    // method.
    bFile.close();
    struct.close();
    str.close();
    person.close();
    name.close();
    operson.close();
    oname.close();
    ind.close();
    ord.close();
    whole.close();
    universal.close();
    nbapp.close();
    System.out.println("End getPrintClaimToReport() ");
  }

}
