package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class GetSalesHaveAccount implements InterfaceRpt {

  TempMasicFile temptoprint;

  // source files
  Mrecord str; // Branch Struct Master
  Mrecord person; // Personnel Master

  Mrecord person2; // Personnel Master
  Mrecord name; // Personnel Information Master
  Mrecord sincome; // Sale Commission Master
  String lcode; // Local Branch Code
  String hcode; // Head Branch Code
  String gcode; // Group Branch Code
  String dcode; // Department Branch Code
  String bcode; // Branch Branch Code
  String lsalesid; // Local Salesid.
  String gsalesid; // Group Salesid.

  public void makeReport(String[] source) throws Exception {
    System.out.println("args === " + source.length);

    // Any value other than exactly "false" switches to remote mode.
    if (source[0].compareTo("false") == 0)
      PublicRte.setRemote(false);
    else {
      PublicRte.setRemote(true);
    }

    String reportCode = source[1];
    String userid = source[2];

    System.out.println("3=" + source[3]);
    // source[3] is compared with each person's branchCode.
    getSalesNoAccount(source[3]);

    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(this.temptoprint, userid);
    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(reportCode, userid, 1);
    System.out.println("****** " + this.temptoprint.fileSize());

    temptoprint.close();

  }

  public void getSalesNoAccount(String syymm) throws Exception {
    System.out.println("Start getSalesNoAccount() ");
    int pp = 0;

    // open all input files
    str = CFile.opens("struct@sales");
    person = CFile.opens("person@sales");
    person.start(2);
    // A second handle on the same file, so looking up managers does not move the cursor of the
    // main loop.
    person2 = CFile.opens("person@sales");
    name = CFile.opens("name@sales");
    // The income file year comes from the first four characters of the system date.
    sincome = CFile.opens("salesincome" + DateInfo.sysDate().substring(0, 4)
        + "@cbranch");

    // Varaiable for Report Create
    String[] column = { "lcode", "hcode", "gcode", "depositNo", "code", "name",
        "lname", "gname", "accountNo" };
    // Widths pair with columns by position, so both arrays must keep the same length.
    int[] width = { 5, 5, 8, 5, 10, 80, 80, 80, 16 };

    String[] key = { "lcode", "hcode", "gcode", "depositNo" };
    temptoprint = new TempMasicFile("rptbranch", column, width);
    // The single key is lcode, hcode, gcode, depositNo, so rows are ordered by structure and then
    // by deposit number.
    temptoprint.setNoOfKey(1);
    temptoprint.setKey(0, false, false, key);
    temptoprint.buildTemp();

    // Loop for Processing
    boolean found = person.great(syymm);
    // The loop relies on one branch's person records being adjacent in this key order. It stops at
    // the first record with another branchCode.
    while (found) {
      if (M.cmps(person.get("branchCode"), syymm) != 0)
        break;

      // If Salesman has been fired, cancelled license.
      if (person.get("highStrid").charAt(0) == 'B'
          && person.get("highStrid").charAt(9) == 'C') {
        found = person.next();
        continue;
      }

      // Get only B,D or G
      char code = person.get("highStrid").charAt(0);
      pp = "BDG".indexOf(code);
      if (pp < 0) {
        found = person.next();
        continue;
      }

      // The income key is branchCode followed by depositNo.
      if (!sincome.equal(person.get("branchCode") + person.get("depositNo"))) {
        found = person.next();
        continue;
      } else { // Has a sales income record
        // This is the only test that differs from GetSalesNoAccount, which keeps exactly these
        // rows instead.
        if (M.itis(sincome.get("accountNo"), '0')) { // Chek bank account is
          // 0. If is 0 then no bank
          // account
          found = person.next();
          continue;
        }
      }

      // Set to Temp to Print Out
      this.temptoprint.set(' '); // Switch column temp to mode modify.
      String ltmp[] = getStruct(person.get("highStrid"));
      // null means a level of the structure was not found, so the salesman is left out.
      if (ltmp == null) {
        found = person.next();
        continue;
      }

      this.temptoprint.set("lcode", ltmp[0]);
      this.temptoprint.set("hcode", ltmp[1]);
      this.temptoprint.set("gcode", ltmp[2]);
      this.temptoprint.set("depositNo", person.get("depositNo"));
      this.temptoprint.set("code", person.get("highStrid"));

      // Get Sales Name
      if (name.equal(person.get("nameID")) == true) {
        this.temptoprint.set("name", Prename.getAbb(name.get("preName"))
            + name.get("firstName") + " " + name.get("lastName"));
      }

      // Get Local Name
      if (!M.itis(ltmp[3], '0')) {
        if (person2.equal(ltmp[3])) {
          // Reusing the name cursor is fine because the sales name has already been written.
          if (name.equal(person2.get("nameID"))) {
            this.temptoprint.set("lname", Prename.getAbb(name.get("preName"))
                + name.get("firstName") + " " + name.get("lastName"));
          }
        }
      }

      // Get Group Name
      if (!M.itis(ltmp[4], '0')) {
        if (person2.equal(ltmp[4])) {
          if (name.equal(person2.get("nameID"))) {
            this.temptoprint.set("gname", Prename.getAbb(name.get("preName"))
                + name.get("firstName") + " " + name.get("lastName"));
          }
        }
      }
      
      //Get Account No
      this.temptoprint.set("accountNo", sincome.get("accountNo"));

      this.temptoprint.insert(); // Insert data to Table
      found = person.next();
    }

    str.close();
    person.close();
    person2.close();
    name.close();
    sincome.close();

    System.out.println("End getSalesHaveAccount() ");
  }

  /*
   Statics Default function get struct of salesid. It will return
   array of struct salesid.
   [0] local
   [1] head
   [2] group
   [3] local salesid
   [4] group report salesid
   */
  String[] getStruct(String code) {
    // Every field is reset so a shorter chain never returns values from the previous call.
    lcode = "";
    hcode = "";
    gcode = "";
    dcode = "";
    bcode = "";
    lsalesid = "0000000000";
    gsalesid = "0000000000";

    // The cases fall through on purpose. 'B' takes five lookups, B to D to G to head to local,
    // while 'G' starts at the third.
    switch (code.charAt(0)) {
    case 'B':
      bcode = code;
      if (str.equal(bcode))
        dcode = str.get("parentStrid");
      else
        return null;
    case 'D':
      // The guard is needed because 'B' falls through with dcode already set.
      if (code.charAt(0) == 'D')
        dcode = code;
      if (str.equal(dcode))
        gcode = str.get("parentStrid");
      else
        return null;
    case 'G':
      if (code.charAt(0) == 'G')
        gcode = code;
      if (str.equal(gcode))	{
        gsalesid = str.get("salesID");
        hcode = str.get("parentStrid");
      } else
        return null;
      if (str.equal(hcode))
        lcode = str.get("parentStrid");
      else
        return null;
      if (str.equal(lcode))
        lsalesid = str.get("salesID");
      else
        return null;
      break;
    // Other codes return empty codes and zero salesids. The caller only passes B, D or G.
    default:
      break;
    }

    return (new String[] { lcode, hcode, gcode, lsalesid, gsalesid });
  }

}
