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

// Lists the salesmen of a branch who have no bank account yet.
public class GetSalesNoAccount implements InterfaceRpt {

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
    // A second handle on the same file, so manager lookups leave the main loop's cursor in place.
    person2 = CFile.opens("person@sales");
    name = CFile.opens("name@sales");
    // The income file year is the first four characters of the system date.
    sincome = CFile.opens("salesincome" + DateInfo.sysDate().substring(0, 4)
        + "@cbranch");

    // Varaiable for Report Create
    String[] column = { "lcode", "hcode", "gcode", "depositNo", "code", "name",
        "lname", "gname" };
    // Widths pair with columns by position. Unlike GetSalesHaveAccount there is no accountNo
    // column.
    int[] width = { 5, 5, 8, 5, 10, 80, 80, 80 };

    String[] key = { "lcode", "hcode", "gcode", "depositNo" };
    temptoprint = new TempMasicFile("rptbranch", column, width);
    // The single key is lcode, hcode, gcode, depositNo, which orders rows by structure and then
    // deposit number.
    temptoprint.setNoOfKey(1);
    temptoprint.setKey(0, false, false, key);
    temptoprint.buildTemp();

    // Loop for Processing
    boolean found = person.great(syymm);
    // One branch's records are expected to be adjacent. The loop ends at the first other
    // branchCode.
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

      // The income key is branchCode followed by depositNo. Salesmen without an income record are
      // not listed.
      if (!sincome.equal(person.get("branchCode") + person.get("depositNo"))) {
        found = person.next();
        continue;
      } else { // Has a sales income record
        // Rows with a real account are dropped. This is the reverse of GetSalesHaveAccount.
        if (!M.itis(sincome.get("accountNo"), '0')) { // Chek bank account is 0.
          // If is 0 then no bank
          // account
          found = person.next();
          continue;
        }
      }

      // Set to Temp to Print Out
      this.temptoprint.set(' '); // Switch column temp to mode modify.
      String ltmp[] = getStruct(person.get("highStrid"));
      // null means a structure level was missing, so the salesman is skipped.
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
          // The name cursor can move now because the sales name has already been written.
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

      this.temptoprint.insert(); // Insert data to Table
      found = person.next();
    }

    str.close();
    person.close();
    person2.close();
    name.close();
    sincome.close();

    System.out.println("End getSalesNoAccount() ");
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
    // Every field is reset so a shorter chain does not return the previous call's values.
    lcode = "";
    hcode = "";
    gcode = "";
    dcode = "";
    bcode = "";
    lsalesid = "0000000000";
    gsalesid = "0000000000";

    // The cases fall through on purpose. 'B' resolves D, then G, head and local in five lookups.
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
    // Other codes give empty codes and zero salesids. Only B, D or G reach here.
    default:
      break;
    }

    return (new String[] { lcode, hcode, gcode, lsalesid, gsalesid });
  }

}
