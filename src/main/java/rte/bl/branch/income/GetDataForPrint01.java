/*
 * Builds a temporary report file for one branch from a month's efcy records. makeReport sets the
 * remote flag from args[0] and calls getDataToReport01 with the branch in args[3] and the month in
 * args[4]. It then copies the temp file under the month in args[2] and records status 1 for report
 * args[1]. getDataToReport01 creates temptoprint, so it must run before makeReport touches that
 * field. For each record it climbs four parentStrid levels of the struct file and inserts one row.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.sales.History;
import utility.support.DateInfo;

public class GetDataForPrint01 implements InterfaceRpt {
  TempMasicFile temptoprint;
  Mrecord efcy;
  Mrecord str, fhis;
  String lcode, hcode, gcode, dcode, dsalesid, bappointdate;

  public void makeReport(String args[]) throws Exception {
    System.out.println("args === " + args.length);
    // Only the exact string "false" turns remote mode off; any other value turns it on.
    if (args[0].compareTo("false") == 0) {
      PublicRte.setRemote(false);
    }
    else {
      PublicRte.setRemote(true);
    }
    String reportID = args[1];
    String yearMonth = args[2];
    System.out.println("3=" + args[3]);
    System.out.println("4=" + args[4]);
    getDataToReport01(args[3], args[4]);
    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(temptoprint, yearMonth);
    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(reportID, yearMonth, 1);

    System.out.println("****** " + temptoprint.fileSize());
    temptoprint.close();
  }

  public void getDataToReport01(String branch, String yearMonth) throws Exception {
    System.out.println("Start getDataToReport01() ");
    efcy = CFile.opens("efcy" + yearMonth + "@cbranch");
    // เดือนปัจจุบันจาก accfile
    String monthy2k = yearMonth;
    // The current month is the first six characters of yyyymmdd in the first accfile record; if
    // accfile is empty, the requested month itself counts as current.
    Mrecord acc = CFile.opens("accfile@cbranch");
    if (acc.first()) {
      monthy2k = acc.get("yyyymmdd").substring(0, 6);
    }
    acc.close();
    // The current month or a later one reads the live struct file; an earlier month reads its
    // snapshot, so 202403 opens str2403@sales.
    if (M.cmps(yearMonth, monthy2k) >= 0) {
      str = CFile.opens("struct@sales"); //file ของ struct
    }
    else {
      str = CFile.opens("str" + yearMonth.substring(2) + "@sales"); //file ของ struct
    }
    fhis = CFile.opens("history@sales");

    //////////////
    String[] field =
        {  	"lcode", "hcode", "gcode", "dcode", "bcode", "force", "lapse", "flag",
        "bsalesid", "dsalesid", "bappointdate"};
    int[] length =
        {  	5, 5, 8, 10, 10, 4, 4, 1, 10, 10, 8};
    String[] k1 =
        {  	"lcode", "hcode", "gcode", "dcode", "bcode"};
    temptoprint = new TempMasicFile("rptbranch", field, length);
    temptoprint.keyField(false, false, k1);
    temptoprint.buildTemp();
    //////////////
    String today = DateInfo.sysDate();

    if (efcy.great(branch)) {
      do {
        // Records for one branch are read in key order, and the scan stops at the first record of
        // another branch.
        if (M.cmps(efcy.get("branch"), branch) != 0) {
          break;
        }
        //เอาวันที่ที่เข้าตำแหน่งล่าสุดมาใช้
        bappointdate = "00000000";
        Record hisFile = History.getAppointPosition(efcy.get("salesID"), today, "B", false, fhis);
        if (hisFile != null) {
          bappointdate = hisFile.get("statusDate");
        }
        if (str.equal(efcy.get("unitCode"))) {
          // Each str.equal moves the cursor to the parent just read, so the chain runs unitCode to
          // dcode to gcode to hcode to lcode. dsalesid is taken from the dcode record before the
          // cursor moves on. A record is skipped without output if any level is missing.
          if (str.equal(dcode = str.get("parentStrid"))) {
            dsalesid = str.get("salesID");
            if (str.equal(gcode = str.get("parentStrid"))) {
              if (str.equal(hcode = str.get("parentStrid"))) {
                lcode = str.get("parentStrid");
                // Clears the previous row's values so no field carries over.
                temptoprint.set(' '); // clear ค่าที่ set ไว้
                temptoprint.set("lcode", lcode);
                temptoprint.set("hcode", hcode);
                temptoprint.set("gcode", gcode);
                temptoprint.set("dcode", dcode);
                temptoprint.set("bcode", efcy.get("unitCode"));
                temptoprint.set("force", efcy.get("forcePolicy"));
                temptoprint.set("lapse", efcy.get("lapsePolicy"));
                temptoprint.set("flag", efcy.get("countFlag"));
                temptoprint.set("bsalesid", efcy.get("salesID"));
                temptoprint.set("dsalesid", dsalesid);
                temptoprint.set("bappointdate", bappointdate);
                temptoprint.insert();
              }
            }
          }
        }
      }
      while (efcy.next());
    }
    efcy.close();
    str.close();
    fhis.close();
    System.out.println("End getDataToReport01() ");
  }
}
