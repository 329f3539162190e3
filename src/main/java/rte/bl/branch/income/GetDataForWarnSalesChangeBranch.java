/*
 * Builds warning lists of sales staff and sales units whose premium, commission, licence or team
 * size falls short, and writes them into one temporary report file per run. makeReport reads the
 * run arguments and runs one of seven gatherers chosen by report type. It then hands the filled
 * file to RteRpt.recToTemp and records a status row. Each gatherer opens the structure, person and
 * name files plus one monthly file set per month of a look-back window, walks the units of a
 * branch, totals their monthly figures and inserts a row for each unit that fails its rule. The
 * gatherers share instance fields (temptoprint, the record handles, i, lastIdx, dmax), so one
 * instance runs one gatherer at a time, and getComFromSplit depends on dmax set by
 * getDataWarnRegion.
 */
package rte.bl.branch.income;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.sales.AppointFnc;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.Branch;
import utility.support.DateInfo;

/**
 * Implements InterfaceRpt through makeReport; one instance keeps the open files, loop counters and
 * running totals of the gatherer in progress in its fields rather than in locals.
 */
public class GetDataForWarnSalesChangeBranch implements InterfaceRpt {
    /**
     * Rebuilt by every gatherer with its own field list, lengths and key, so its layout depends on
     * which report type ran; makeReport reads its size and closes it once the gatherer returns.
     */
    public TempMasicFile temptoprint;

    /**
     * Month strings and running totals shared by the gatherers; where a method has a parameter
     * named ym3, ym6 or lmonth, the plain name means the parameter and the field must be reached
     * through this.
     */
    String lmonth, ym3, ym6, monthy, monthz, tot, tpbPremium, total, licenseNo, licenseExpireDate;
    /**
     * Counters shared across statements of one gatherer: after a month loop, the value left in i
     * tells whether every month matched, so nothing may reuse i between such a loop and the test
     * that reads it.
     */
    int stat1, stat2, lastIdx, i, dmax;
    boolean found;
    /**
     * Record handles opened and closed inside each gatherer; they are fields so that getStruct and
     * getStructAgent can read struct, and a handle is only usable between the open and close of
     * the gatherer that set it.
     */
    Mrecord struct, person, name, operson, oname, license, star, summary, dsub, nbFile, ord, sa, his, accfile;
    /**
     * monthx is the month before yyyymm in the region report, and com holds the commission
     * threshold chosen there for the unit being examined.
     */
    String monthx, com;

    /**
     * pr[0] chooses remote mode, pr[1] and pr[2] are the status id and report name, pr[3] is the
     * report type, and pr[4] and pr[5] are the branch and month handed to the gatherer; a type
     * matching none of the seven names runs no gatherer.
     */
    public void makeReport(String[] pr) throws Exception {
        System.out.println("args === " + pr.length);
        // Only the exact string "false" turns remote mode off; any other first argument, including
        // other spellings of false, turns it on.
        if (pr[0].compareTo("false") == 0) {
            PublicRte.setRemote(false);
        } else {
            PublicRte.setRemote(true);
        }
        String id, name;
        id = pr[1];
        name = pr[2];
        System.out.println("3=" + pr[3]);
        System.out.println("4=" + pr[4]);
        System.out.println("5=" + pr[5]);
        if (pr[3].equals("AGENT")) {
            getDataToWarnAgent(pr[4], pr[5]);//branch,yyyymm
        } else if (pr[3].equals("UNIT")) {
            getDataToWarnUnit(pr[4], pr[5]);//branch,yyyymm
        } else if (pr[3].equals("DIV")) {
            getDataToWarnDiv(pr[4], pr[5]);//branch,yyyymm
        } else if (pr[3].equals("DIVG")) {
            getDataToWarnDivG(pr[4], pr[5]);//branch,yyyymm
        } else if (pr[3].equals("REG")) {//first branch,month,last branch
            // A seventh argument makes the region search cover struct rows from branch pr[4]
            // through branch pr[6]. This path returns at once, so the temp file is not handed to
            // RteRpt, no status row is inserted and temptoprint is left open.
            if (pr.length > 6) {
                getDataWarnRegion(pr[4], pr[5], pr[6]);
                System.out.println("End Search process for Kitti! ");
                return;
            }
            // Without an end branch, the range collapses to the single branch pr[4], passed as
            // both the start and the end.
            getDataWarnRegion(pr[4], pr[5], pr[4]);
        } else if (pr[3].equals("UNIT2")) {
            getDataToWarnUnit2(pr[4], pr[5]);//branch,yyyymm
        } else if (pr[3].equals("DIV2")) {
            getDataToWarnDiv2(pr[4], pr[5]);//branch,yyyymm
        }
        System.out.println("End startSearch process! ");
        //INSERT to ReportStatus
        RteRpt.recToTemp(temptoprint, name);
        System.out.println("write temp --> complete");
        // The status row is written only after recToTemp has copied the rows, and temptoprint is
        // closed last, after its size has been logged.
        RteRpt.insertReportStatus(id, name, 1);
        System.out.println("****** " + temptoprint.fileSize());
        temptoprint.close();
    }

    /**========== 1 GPA สั่งสอน (สัญญาแรก) ==========*/
    public void getDataToWarnAgent(String branch, String ym6) throws Exception {
        // Lists agents whose strid stayed at level A in every month of the current half-year
        // window, whose fprem total passes the all-zero check and whose rprem total is below
        // moreprem. Rows are later removed when the agent's submissions in the recent period meet
        // the rules of the removal pass.
        System.out.println("Start getWarnAgentToReport() ");
        // hcode, gcode, dcode, bcode and depno make up the key; the remaining fields hold the
        // agent's name, lapse flag, premium and licence expiry, plus the deposit number and names
        // of the holders above.
        String[] fld = {"hcode", "gcode", "dcode", "bcode", "depno", "name", "status", "tprem", "licenseexp", "bdepno", "bname", "dname", "gname", "hname", "salesID"};
        int[] len = {5, 8, 10, 10, 5, 80, 1, 10, 8, 5, 30, 30, 80, 80, 10};
        String[] key = {"hcode", "gcode", "dcode", "bcode", "depno"};
        temptoprint = new TempMasicFile("rptbranch", fld, len);
        temptoprint.keyField(false, false, key);
        temptoprint.buildTemp();

        // moreprem has seven characters to line up with the seven-character rprem totals it is
        // compared with below; metro branches keep "0050000" and all others get "0030000".
        String moreprem = "0050000";
        if (!Branch.isMetroBranch(branch)) {
            moreprem = "0030000";
        }

        System.out.println("prem = " + moreprem);
        // year feeds only startmonth, the boundary against which a person's start date is tested
        // before the agent is listed.
        String year = M.subnum(ym6.substring(0, 4), "20", 0);
        String startmonth;
        // Months 05 through 10 give a boundary ending in 10, and every other month gives one
        // ending in 04.
        if (M.cmps(ym6.substring(4), "04") > 0 && M.cmps(ym6.substring(4), "10") <= 0) {
            startmonth = year + "10";
        } else {
            startmonth = year + "04";
        }
        System.out.println("******************* startMonth = " + startmonth);

        // str holds one structure snapshot per month, filled from slot 5 downward: slot 5 is the
        // month just before ym6, and lastIdx ends on the slot of the oldest month opened.
        Mrecord[] str = new Mrecord[6];
        lastIdx = 5;

        this.ym6 = ym6;
        // The walk stops on the first month ending in 10 or 04, at most six steps back, so six
        // slots are enough. For ym6 in month 07 it opens 06, 05 and 04 into slots 5, 4 and 3,
        // leaving lastIdx at 3.
        for (;;) {
            if (M.match(2, this.ym6, 4, "01", 0)) {
                this.ym6 = M.dec(this.ym6.substring(0, 4)) + "12";
            } else {
                this.ym6 = this.ym6.substring(0, 4) + M.dec(this.ym6.substring(4));
            }
            // Each snapshot name uses the month without its first two characters, and start(1) is
            // set because the snapshots are looked up by the agent's salesID below.
            str[lastIdx] = CFile.opens("str" + this.ym6.substring(2) + "@sales");
            str[lastIdx].start(1);
            if (M.match(2, this.ym6, 4, "10", 0) || M.match(2, this.ym6, 4, "04", 0)) {
                break;
            }
            lastIdx--;
        }
        System.out.println("ym6=" + this.ym6);
        System.out.println("mm=" + lastIdx);
        // monthy keeps the oldest month of the window, and monthz, derived from it, bounds the
        // submission dates in the removal pass at the end.
        monthy = this.ym6;
        monthz = M.setlen(M.subnum(monthy.substring(0, 4), "2", 0), 4) + monthy.substring(4);
        System.out.println("monthy" + monthy);
        System.out.println("monthz" + monthz);

        // struct serves getStructAgent, person is on index 2 for lookups by branch plus depositNo,
        // and summary is on index 3 for the removal pass; all of them stay open until the end of
        // the method.
        struct = CFile.opens("struct@sales");
        person = CFile.opens("person@sales");
        person.start(2);
        name = CFile.opens("name@sales");
        license = CFile.opens("license@license");
        summary = CFile.opens("summaryvoucher@cbranch");
        summary.start(3);
        dsub = CFile.opens("dsubmit@cbranch");
        nbFile = CFile.opens("nbapplication@cbranch");
        ord = CFile.opens("ordmast@mstpolicy");
        sa = CFile.opens("superagent@cbranch");

        // The commission file is named from the ym6 parameter, not from the walked field. It is
        // scanned from the position agen.great(branch) gives for as long as its branch field still
        // equals branch.
        Mrecord agen = CFile.opens("agentcomm" + ym6 + "@tlsales");
        agen.start(3);
        String fprem, rprem;
        for (boolean f = agen.great(branch); f && M.cmps(agen.get("branch"), branch) == 0; f = agen.next()) {
            fprem = "0000000";
            rprem = "0000000";
            // For each agent, months are summed from slot 5 toward lastIdx. A month's fprem and
            // rprem are added before its snapshot is checked, and the walk stops at the first
            // snapshot where the salesID is absent or its strid is not at level A. If every month
            // passes, i ends at lastIdx - 1.
            i = 5;
            while (i >= lastIdx) {
                // Field names are built from the slot number with M.itoc, so the agentcomm fields
                // ending in 5 down to 0 pair with str slots 5 down to 0. For lastIdx 3, only
                // fields 5, 4 and 3 are read.
                fprem = M.setlen(M.addnum(fprem, agen.get("fprem" + M.itoc(i))), 7);
                rprem = M.setlen(M.addnum(rprem, agen.get("rprem" + M.itoc(i))), 7);
                if (str[i].equal(agen.get("salesID")) && str[i].get("strid").charAt(0) == 'A') {
                    i--;
                } else {
                    break;
                }
            }
            // The candidate test below needs all of these: every month at level A (i below
            // lastIdx), an fprem total passing the zero check, rprem below moreprem, a person row
            // for branch plus depositNo, and a highStrid at level A.
            System.out.println("branch = " + agen.get("branch") + " region = " + agen.get("regionCode") + " unit = " + agen.get("unitCode") +
                    " depNo = " + agen.get("depositNo") + " mm = " + lastIdx + " i = " + i + " fprem = " + fprem + " rprem = " + rprem + " prem = " + moreprem);
            //3.1 เดือนไหนมียอดเบี้ยต่ำกว่า  30,000 (มั่น 50,000)
            if (i < lastIdx && M.itis(fprem, '0') && M.cmps(rprem, moreprem) < 0 && person.equal(branch + agen.get("depositNo")) &&
                    person.get("highStrid").charAt(0) == 'A') {
                //3.2 สมาชิกแบบ 20 ปี กรรมการ ไม่นับยอดเกิน 6 เดือน
                if (M.cmps(person.get("startDate").substring(0, 6), startmonth) <= 0 && !M.itis(rprem, '0')) {
                    // A person whose start month is on or before startmonth and whose rprem total
                    // is not all zeros is only logged and never listed.
                    System.out.println("(20 year) depno=" + agen.get("depositNo"));
                } else {
                    // agt holds the strids of the five levels above the agent in slots 0 to 4 and
                    // their salesIDs in slots 5 to 9; a broken chain logs the code and skips the
                    // agent.
                    String[] agt = getStructAgent(person.get("highStrid"));
                    if (agt == null) {
                        System.out.println("Error Struct : code = " + person.get("highStrid"));
                        continue;
                    }
                    // The row buffer is reset with blanks before each new row, so values from an
                    // agent that was dropped or listed earlier do not carry into this one.
                    temptoprint.set(' ');
                    temptoprint.set("hcode", agt[3]);
                    temptoprint.set("gcode", agt[2]);
                    temptoprint.set("dcode", agt[1]);
                    temptoprint.set("bcode", agt[0]);
                    temptoprint.set("depno", agen.get("depositNo"));
                    if (name.equal(person.get("nameID"))) {
                        temptoprint.set("name", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                    }
                    //3.3 ดูว่าตก lapse หรือไม่
                    temptoprint.set("status", (agen.get("status").equals("T") ?
                            "T" : " "));
                    // tprem receives the rprem total through M.setlen so that it fits the
                    // ten-character field.
                    temptoprint.set("tprem", M.setlen(rprem, 10));
                    // With no licence row for the citizen ID, licenseexp is eight zeros; that
                    // value also feeds the superagent test just below.
                    if (license.equal(person.get("citizenID"))) {
                        temptoprint.set("licenseexp", license.get("expireDate"));
                    } else {
                        temptoprint.set("licenseexp", "00000000");
                    }

                    // A superagent whose licence expiry month is not before the ym6 parameter is
                    // dropped; the filled buffer is not inserted and is reset by the next agent's
                    // set(' ').
                    if ((sa.equal(branch + agen.get("depositNo"))) && (M.cmps(temptoprint.get("licenseexp").substring(0, 6), ym6) >= 0)) {
                        System.out.println("(choice 1) depno=" + agen.get("depositNo"));
                        continue;
                    }
                    // The upper holders are looked up by salesID, which needs person on index 0.
                    // Index 2 is restored after the insert because the agent loop looks up branch
                    // plus depositNo. A continue placed between these two calls would leave index
                    // 0 in place for the next agent.
                    person.start(0);
                    // The b-level and d-level holders get only a first name, while the g-level and
                    // h-level holders get the abbreviated prefix plus first and last name.
                    if (person.equal(agt[5])) {
                        temptoprint.set("bdepno", person.get("depositNo"));
                        if (name.equal(person.get("nameID"))) {
                            temptoprint.set("bname", name.get("firstName").trim());
                        }
                    }
                    if (person.equal(agt[6]) && name.equal(person.get("nameID"))) {
                        temptoprint.set("dname", name.get("firstName").trim());
                    }
                    if (person.equal(agt[7]) && name.equal(person.get("nameID"))) {
                        temptoprint.set("gname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                    }
                    if (person.equal(agt[8]) && name.equal(person.get("nameID"))) {
                        temptoprint.set("hname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                    }
                    // salesID is kept in the row because the removal pass below finds summary rows
                    // by it.
                    temptoprint.set("salesID", agen.get("salesID"));
                    temptoprint.insert();
                    person.start(2);
                }
            }
        }
        //3.6 ตัดรายการสมาชิกใหม่ที่เสนอชื่อภายใน 3 เดือน
        if (M.cmps(monthz, "255112") <= 0) {
            // The removal pass runs only when monthz is not after a fixed cutoff period. It walks
            // every listed row, and a row is deleted as soon as one qualifying submission of the
            // agent is found.
            for (boolean f = temptoprint.first(); f; f = temptoprint.next()) {
                // f is reused as the delete flag for the current row; the loop header overwrites
                // it with temptoprint.next() once the body ends.
                f = false;
                // The scan starts at summary.equal(salesID) and runs while superSalesID still
                // equals the row's salesID; only rows with typeOfPolicy O and payStatus N are
                // examined further.
                for (boolean s = summary.equal(temptoprint.get("salesID")); s && M.cmps(temptoprint.get("salesID"), summary.get("superSalesID")) == 0; s = summary.next()) {
                    if (summary.get("typeOfPolicy").equals("O") && summary.get("payStatus").equals("N")) {
                        // A submission counts only when dsub finds exactly its submitNo, the
                        // sysDate month is after monthz and not after the cutoff, the plan is a
                        // Tanaruk or SET plan, the current status is B, the original status is N,
                        // A or X, and the benefit type is C.
                        if (dsub.great(summary.get("submitNo")) && dsub.get("submitNo").equals(summary.get("submitNo")) &&
                                M.cmps(dsub.get("sysDate").substring(0, 6), monthz) > 0 && M.cmps(dsub.get("sysDate").substring(0, 6), "255112") <= 0 &&
                                (PlanType.isTanarukPlan(dsub.get("planCode")) || PlanType.isSETPlan(dsub.get("planCode"))) &&
                                dsub.get("currentStatus").charAt(0) == 'B' && "NAX".indexOf(dsub.get("originalStatus").charAt(0)) >= 0 &&
                                dsub.get("benefitType").charAt(0) == 'C') {
                            String tmpp = dsub.get("tempPolicyNo");
                            if (nbFile.equal(tmpp)) {
                                // Application status R moves on to the next summary row, status M
                                // deletes at once, and any other status deletes only when the
                                // policy is in ordmast and policyStatus1 is none of N, X, C, Z or
                                // #.
                                if (nbFile.get("applicationStatus").charAt(0) == 'R') {
                                    continue;
                                } else if (nbFile.get("applicationStatus").charAt(0) == 'M') {
                                    f = true;
                                    break;
                                } else {
                                    String po = nbFile.get("policyNo");
                                    if (ord.equal(po) && "NXCZ#".indexOf(ord.get("policyStatus1").charAt(0)) < 0) {
                                        f = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (f) {
                    System.out.println("delete depno=" + temptoprint.get("depno") + " submitNo=" + summary.get("submitNo"));
                    temptoprint.delete();
                }
            }
        }

        // Only slots lastIdx to 5 were opened, so only those are closed.
        i = 5;
        while (i >= lastIdx) {
            str[i].close();
            i--;
        }
        struct.close();
        person.close();
        name.close();
        license.close();
        summary.close();
        dsub.close();
        nbFile.close();
        ord.close();
        sa.close();
        agen.close();
        System.out.println("End getWarnAgentToReport() ");
    }//end getWarnAgentToReport

    /**
     * Climbs five parentStrid links from code and returns null as soon as a link has no struct
     * row. The result is {b, d, g, h, l, bc, dc, gc, hc, lc}, where each salesID is read from the
     * row of the strid it pairs with.
     */
    private String[] getStructAgent(String code) {
        M.clears(' ', 10);
        M.clears('0', 10);
        M.clears(' ', 10);
        M.clears('0', 10);
        M.clears(' ', 8);
        M.clears('0', 10);
        M.clears(' ', 5);
        M.clears('0', 10);
        M.clears(' ', 5);
        M.clears('0', 10);

        // code itself must exist, but its own salesID is never returned; the first level returned
        // is its parent b.
        if (!struct.equal(code)) {
            return null;
        }
        String b = struct.get("parentStrid");
        if (!struct.equal(b)) {
            return null;
        }
        String bc = struct.get("salesID");
        String d = struct.get("parentStrid");
        if (!struct.equal(d)) {
            return null;
        }
        String dc = struct.get("salesID");
        String g = struct.get("parentStrid");
        if (!struct.equal(g)) {
            return null;
        }
        String gc = struct.get("salesID");
        String h = struct.get("parentStrid");
        if (!struct.equal(h)) {
            return null;
        }
        String hc = struct.get("salesID");
        String l = struct.get("parentStrid");
        if (!struct.equal(l)) {
            return null;
        }
        String lc = struct.get("salesID");
        return new String[]{b, d, g, h, l, bc, dc, gc, hc, lc};
    }

    /**========== 2 GP ประจำสาขา ==========*/
    public void getDataToWarnUnit(String branch, String lmonth) throws Exception {
        // Lists B-level units whose licence has expired or whose commission over the
        // quarter-to-date window misses minb. A unit is skipped when salestar for lmonth already
        // holds it at a status this run would not raise.
        System.out.println("Start getWarnUnitToReport() ");
        this.lmonth = lmonth;
        if (M.ctoi(lmonth.substring(4)) == 1) {
            this.lmonth = M.dec(this.lmonth.substring(0, 4)) + "12";
        } else {
            this.lmonth = this.lmonth.substring(0, 4) + M.dec(this.lmonth.substring(4));
        }

        // The key is month, the chain code, extcode and the unit code; lhgdcode joins the trimmed
        // l, h, g and d codes, and extcode is always "x".
        String[] fld = {"month", "lhgdcode", "extcode", "code", "status", "com", "lname", "hname", "gname", "dname", "bname", "tpbpremium"};
        int[] len = {6, 28, 1, 10, 1, 6, 30, 30, 30, 80, 80, 10};
        String[] key = {"month", "lhgdcode", "extcode", "code"};
        temptoprint = new TempMasicFile("rptbranch", fld, len);
        temptoprint.keyField(false, false, key);
        temptoprint.buildTemp();

        // struct is for getStruct, person and name are searched first for holder names, and
        // oldperson and oldname are the fallback when a holder is missing from the current files.
        struct = CFile.opens("struct@sales");
        person = CFile.opens("person@sales");
        name = CFile.opens("name@sales");
        operson = CFile.opens("oldperson@sales");
        oname = CFile.opens("oldname@sales");
        license = CFile.opens("license@license");
        star = CFile.opens("salestar" + lmonth + "@cbranch");

        // Slot 0 is the month before lmonth and higher slots go further back, the reverse of the
        // agent report; a tpbfile slot stays null when that month's file does not exist.
        Mrecord[] over = new Mrecord[6];
        Mrecord[] spprem = new Mrecord[6];
        Mrecord[] tpbfile = new Mrecord[6];
        String[] tpmonth = new String[6];
        lastIdx = 0;

        ym3 = lmonth;
        // The walk ends on a quarter-start month (01, 04, 07 or 10). For lmonth in month 06 it
        // opens 05 and 04 and leaves lastIdx at 1; for month 04 it opens 03, 02 and 01 and lastIdx
        // is 2; for month 05 only 04 is opened and lastIdx stays 0.
        for (;;) {
            if (M.match(2, ym3, 4, "01", 0)) {
                ym3 = M.dec(ym3.substring(0, 4)) + "12";
            } else {
                ym3 = ym3.substring(0, 4) + M.dec(ym3.substring(4));
            }
            over[lastIdx] = CFile.opens("over" + ym3 + "@cbranch");
            spprem[lastIdx] = CFile.opens("spprem" + ym3 + "@cbranch");
            if (CFile.isFileExist("premiumtpb" + ym3 + "@thaipiboon")) {
                tpbfile[lastIdx] = CFile.opens("premiumtpb" + ym3 + "@thaipiboon");
            } else {
                tpbfile[lastIdx] = null;
            }
            tpmonth[lastIdx] = ym3;
            //4.1. collect ข้อมูลย้อนหลังตั้งแต่เดือนปัจจุบัน -3 เดือน ดึง cbranch
            if (M.match(2, ym3, 4, "10", 0) || M.match(2, ym3, 4, "07", 0) || M.match(2, ym3, 4, "04", 0) || M.match(2, ym3, 4, "01", 0)) {
                break;
            }
            lastIdx++;
        }
        // minb is a nine-character threshold chosen by the fixed period lmonth falls in; minfb,
        // derived from it, caps any TPB premium credited to a unit.
        String minb;
        if (M.cmps(lmonth, "255305") >= 0 && M.cmps(lmonth, "255307") <= 0) {//เงื่อนเวลาแพ็คเก็จพิเศษ
            minb = "000400000";
        } else if (M.cmps(lmonth, "255510") > 0) {
            minb = "000750000";
        } else if (M.cmps(lmonth, "255001") > 0) {
            minb = "000500000";
        } else {//เดิม
            minb = "000375000";
        }

        String minfb = M.divide(minb, "1000", 2);
        System.out.println(" MinComB = " + minb + " minimum = " + minfb);

        // unit is a second handle on the live struct file, on index 3 and scanned from the branch
        // while branchCode matches. It is kept apart from struct so that getStruct can move struct
        // without losing this scan's place.
        Mrecord unit = CFile.opens("struct@sales");
        unit.start(3);
        //4.2. เลือกรายการ GP ประจำสาขาตามข้อมูลสายงานขาย
        for (boolean f = unit.equal(branch); f && M.cmps(unit.get("branchCode"), branch) == 0; f = unit.next()) {
            // Only B-level strids whose tenth character is V, T or A and whose salesID has a
            // person row go on; that person row supplies the citizenID for the licence lookup.
            if (unit.get("strid").charAt(0) != 'B' || "VTA".indexOf(unit.get("strid").charAt(9)) < 0 || !person.equal(unit.get("salesID"))) {
                continue;
            }
            // These all-nines values are what the expiry test sees for a person with no licence
            // row, or whose licence number is all blanks or all zeros.
            licenseNo = "9999999999";
            licenseExpireDate = "99999999";
            if (license.equal(person.get("citizenID")) && !M.itis(license.get("licenseNo"), ' ') && !M.itis(license.get("licenseNo"), '0')) {
                licenseNo = license.get("licenseNo");
                licenseExpireDate = license.get("expireDate");
            }

            // A tenth character of V or T takes the full licence and sales check; the only other
            // character the filter above admits, A, takes the licence-only branch below.
            if ("VT".indexOf(unit.get("strid").charAt(9)) >= 0) {//GP TYPE V T (other G)
                // found means salestar already holds the unit; an entry for lmonth itself with
                // status 1 is ignored, so such a unit is judged again from scratch.
                found = star.equal(unit.get("branchCode") + unit.get("strid"));
                if (found && star.get("month").equals(lmonth) && star.get("status").charAt(0) == '1') {
                    found = false;
                }

                //4.3. ตรวจสอบสถานภาพ 1 ใบอนุญาติสิ้นอายุ
                stat1 = M.cmps(licenseExpireDate.substring(0, 6), lmonth) <= 0 ? 1 : 0;
                //4.4. ตรวจสอบสถานภาพ 2 ไม่ผ่านยอดขาย 12 เดือนฯ
                tot = "0";
                tpbPremium = "0";
                stat2 = 0;
                // The sales test needs at least two months in the window. With lastIdx 0, stat2
                // stays 0 and only the licence can flag the unit.
                if (lastIdx >= 1) {
                    // Months are summed oldest first. A month first tries the over record keyed by
                    // branch plus the first nine strid characters, which must match branch, those
                    // nine characters and a V or T tenth character. Failing that, it is searched
                    // by salesID on index 2, and the first V or T row of that salesID is used.
                    for (i = lastIdx; i >= 0; i--) {
                        boolean k = false;
                        if (over[i].great(branch + unit.get("strid").substring(0, 9)) &&
                                M.match(3, over[i].get("branch"), 0, branch, 0) &&
                                M.match(9, over[i].get("unitCode"), 0, unit.get("strid"), 0) &&
                                "VT".indexOf(over[i].get("unitCode").charAt(9)) >= 0) {
                            tot = M.addnum(tot, over[i].get("iCommission"));
                            tot = M.addnum(tot, over[i].get("oCommission"));
                            // spprem adds the commission of the same branch and unit code,
                            // counting only plan groups 1, 2, 3, 5, 6, 7 and 8 with typeOfPrem 1,
                            // and stops when branch or unit code changes.
                            if (spprem[i].great(over[i].get("branch") + over[i].get("unitCode")) &&
                                    M.match(3, spprem[i].get("branch"), 0, over[i].get("branch"), 0) &&
                                    M.match(10, spprem[i].get("unitCode"), 0, over[i].get("unitCode"), 0)) {
                                do {
                                    if ("1235678".indexOf(spprem[i].get("planGroup").charAt(0)) >= 0 && spprem[i].get("typeOfPrem").equals("1")) {
                                        tot = M.addnum(tot, spprem[i].get("commission"));
                                    }
                                } while (spprem[i].next() &&
                                        M.match(3, spprem[i].get("branch"), 0, over[i].get("branch"), 0) &&
                                        M.match(10, spprem[i].get("unitCode"), 0, over[i].get("unitCode"), 0));
                            }
                            continue;
                        }
                        // over[i] goes back to index 0 whether or not the salesID search found
                        // anything, because the next unit's first lookup in this month is by
                        // branch and unit code.
                        over[i].start(2);
                        if (over[i].equal(unit.get("salesID"))) {
                            do {
                                if ("VT".indexOf(over[i].get("unitCode").charAt(9)) >= 0) {
                                    k = true;
                                    tot = M.addnum(tot, over[i].get("iCommission"));
                                    tot = M.addnum(tot, over[i].get("oCommission"));
                                    if (spprem[i].great(over[i].get("branch") + over[i].get("unitCode")) &&
                                            M.match(3, spprem[i].get("branch"), 0, over[i].get("branch"), 0) &&
                                            M.match(10, spprem[i].get("unitCode"), 0, over[i].get("unitCode"), 0)) {
                                        do {
                                            if ("1235678".indexOf(spprem[i].get("planGroup").charAt(0)) >= 0 && spprem[i].get("typeOfPrem").equals("1")) {
                                                tot = M.addnum(tot, spprem[i].get("commission"));
                                            }
                                        } while (spprem[i].next() &&
                                                M.match(3, spprem[i].get("branch"), 0, over[i].get("branch"), 0) &&
                                                M.match(10, spprem[i].get("unitCode"), 0, over[i].get("unitCode"), 0));
                                    }
                                    break;
                                }
                            } while (over[i].next() && M.cmps(over[i].get("salesID"), unit.get("salesID")) == 0);
                        }
                        over[i].start(0);
                        // A month with no match either way breaks the loop with i still on that
                        // month, so i below zero afterward means every month was found.
                        if (k) {
                            continue;
                        }
                        break;
                    }

                    // the sales check is made only when every month was found
                    if (i < 0) {
                        // After a later fixed cutoff, a total below 90 percent of minb fails
                        // outright; between that and minb, the TPB premium capped at minfb is
                        // added and the sum must reach minb; at or above minb the unit passes.
                        // Before the cutoff, the plain total is compared with minb.
                        if (M.cmps(lmonth, "255611") > 0) {
                            tot = M.setlen(M.undot(tot), 9);
                            System.out.println(unit.get("strid") + "  tot = " + tot + " mincomb = " + minb + " 90% = " + M.setlen(M.multiply(minb, "0.9", 0), 9));
                            if (M.cmps(tot, M.setlen(M.multiply(minb, "0.9", 0), 9)) < 0) {
                                stat2 = 1;
                            } else if (M.cmps(tot, minb) < 0) {
                                tpbPremium = getTpbPremium(tpbfile, unit.get("salesID"), lastIdx);
                                System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minfb);

                                if (M.cmps(tpbPremium, minfb) > 0) {
                                    tpbPremium = minfb;
                                }
                                tot = M.addnum(tot, M.undot(tpbPremium));
                                System.out.println("total Premium = " + tot);
                                stat2 = M.cmps(tot, minb) < 0 ? 1 : 0;
                            } else {
                                stat2 = 0;
                            }

                        } else {
                            stat2 = M.cmps(M.setlen(M.undot(tot), 9), minb) < 0 ? 1 : 0;
                        }
                    }
                }

                // stat1 now encodes both tests: 0 for neither, 1 for the licence only, 2 for the
                // sales only and 3 for both.
                stat1 += 2 * stat2;
                System.out.println(unit.get("strid") + "  star = " + stat1);
                //4.7. จัดเก็บลง temp ด้วย type A
                if ((found && !(stat1 > M.ctoi(star.get("status")) || (stat1 == 1 && star.get("status").charAt(0) == '2'))) || stat1 == 0) {
                    // Skipped when nothing failed, or when salestar holds the unit and the new
                    // status is not higher than the stored one, except that a new 1 over a stored
                    // 2 is still listed. Stored 1 with new 3 is listed; stored 3 with new 2 is
                    // not.
                    continue;
                }
                // getStruct first hops from the B code to its parent, so unt[0] to unt[3] are the
                // four levels above the unit and unt[4] to unt[7] the salesIDs read from those
                // rows.
                String[] unt = getStruct(unit.get("strid"));
                if (unt == null) {
                    System.out.println("Error Struct : code = " + unit.get("strid"));
                    continue;
                }
                temptoprint.set(' ');
                temptoprint.set("month", lmonth);
                temptoprint.set("lhgdcode", unt[3].trim() + unt[2].trim() + unt[1].trim() + unt[0].trim());
                temptoprint.set("extcode", "x");
                temptoprint.set("code", unit.get("strid"));
                temptoprint.set("status", M.itoc(stat1));
                // com keeps six characters of the total here, while the division and region
                // reports store nine.
                temptoprint.set("com", M.setlen(M.undot(tot), 6));
                temptoprint.set("tpbpremium", M.setlen(M.undot(tpbPremium), 10));

                // Each holder's name comes from the current person and name files first and from
                // oldperson and oldname otherwise; a holder found in neither leaves the field as
                // reset by set(' ').
                if (person.equal(unt[4]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                } else if (operson.equal(unt[4]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("dname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                }
                if (person.equal(unt[5]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("gname", name.get("firstName").trim());
                } else if (operson.equal(unt[5]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("gname", oname.get("firstName").trim());
                }
                if (person.equal(unt[6]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("hname", name.get("firstName").trim());
                } else if (operson.equal(unt[6]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("hname", oname.get("firstName").trim());
                }
                if (person.equal(unt[7]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("lname", name.get("firstName").trim());
                } else if (operson.equal(unt[7]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("lname", oname.get("firstName").trim());
                }
                if (person.equal(unit.get("salesID")) && name.equal(person.get("nameID"))) {
                    temptoprint.set("bname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                } else if (operson.equal(unit.get("salesID")) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("bname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                }
                //4.7. จัดเก็บลง temp
                temptoprint.insert();
            } else {//GP TYPE G L
                found = star.equal(unit.get("branchCode") + unit.get("strid"));
                if (found && star.get("month").equals(lmonth) && star.get("status").charAt(0) == '1') {
                    found = false;
                }
                //4.3. ตรวจสอบสถานภาพ 1 ใบอนุญาติสิ้นอายุ
                stat1 = M.cmps(licenseExpireDate.substring(0, 6), lmonth) <= 0 ? 1 : 0;
                // In this branch a unit is listed only when it is not yet in salestar and its
                // licence has expired; com and tpbpremium are zero-filled instead of summed.
                if (found || stat1 == 0) {
                    continue;
                }
                String[] unt = getStruct(unit.get("strid"));
                if (unt == null) {
                    System.out.println("Error Struct : code = " + unit.get("strid"));
                    continue;
                }
                temptoprint.set(' ');
                temptoprint.set("month", lmonth);
                temptoprint.set("lhgdcode", unt[3].trim() + unt[2].trim() + unt[1].trim() + unt[0].trim());
                temptoprint.set("extcode", "x");
                temptoprint.set("code", unit.get("strid"));
                temptoprint.set("status", M.itoc(stat1));
                temptoprint.set("com", M.clears('0', 6));
                temptoprint.set("tpbpremium", M.clears('0', 10));

                if (person.equal(unt[4]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                } else if (operson.equal(unt[4]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("dname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                }
                if (person.equal(unt[5]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("gname", name.get("firstName").trim());
                } else if (operson.equal(unt[5]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("gname", oname.get("firstName").trim());
                }
                if (person.equal(unt[6]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("hname", name.get("firstName").trim());
                } else if (operson.equal(unt[6]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("hname", oname.get("firstName").trim());
                }
                if (person.equal(unt[7]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("lname", name.get("firstName").trim());
                } else if (operson.equal(unt[7]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("lname", oname.get("firstName").trim());
                }
                if (person.equal(unit.get("salesID")) && name.equal(person.get("nameID"))) {
                    temptoprint.set("bname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                } else if (operson.equal(unit.get("salesID")) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("bname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                }
                //4.7. จัดเก็บลง temp
                temptoprint.insert();
            }
        }
        struct.close();
        person.close();
        name.close();
        operson.close();
        oname.close();
        license.close();
        star.close();

        // Every slot from 0 to lastIdx was opened, but tpbfile slots may be null and are closed
        // only when present.
        for (i = 0; i <= lastIdx; i++) {
            over[i].close();
            spprem[i].close();
            if (tpbfile[i] != null) {
                tpbfile[i].close();
            }
        }
        unit.close();
        System.out.println("End getWarnUnitToReport() ");
    }

    /**
     * Climbs from a D-level code, or from a B-level code after one extra hop to its parent,
     * through three more parentStrid links. It returns {code, parent, grandparent,
     * great-grandparent} followed by the salesIDs read from those same four rows, or null when any
     * row along the way is missing.
     */
    private String[] getStruct(String code) {
        M.clears(' ', 10);
        M.clears('0', 10);
        M.clears(' ', 8);
        M.clears('0', 10);
        M.clears(' ', 5);
        M.clears('0', 10);
        M.clears(' ', 5);
        M.clears('0', 10);
        // A code starting with B needs its own row to reach its parent; for other codes the first
        // check is on code itself.
        if (code.charAt(0) == 'B') {
            if (!struct.equal(code)) {
                return null;
            }
            code = struct.get("parentStrid");
        }

        if (!struct.equal(code)) {
            return null;
        }
        String d = struct.get("parentStrid");
        String dc = struct.get("salesID");
        if (!struct.equal(d)) {
            return null;
        }
        String g = struct.get("parentStrid");
        String gc = struct.get("salesID");
        if (!struct.equal(g)) {
            return null;
        }
        String h = struct.get("parentStrid");
        String hc = struct.get("salesID");
        if (!struct.equal(h)) {
            return null;
        }
        String lc = struct.get("salesID");
        return new String[]{code, d, g, h, dc, gc, hc, lc};
    }

    /**========== 3 GP ประจำฝ่าย ทีมเดิม ถ้ามีการเลิกS/BO ===================*/
    public void getDataToWarnDiv(String branch, String ym3) throws Exception {
        // Lists D-level units with tenth character V that are not in salestar for ym3 and that
        // miss mind on division commission over the quarter-to-date window. After a later cutoff,
        // a capped TPB premium counts toward mind, and after an earlier cutoff a unit with fewer
        // than two child units is also listed.
        System.out.println("Start getWarnDivToReport() ");
        String[] fld = {"month", "lcode", "hcode", "gcode", "dcode", "status", "com", "lname", "hname", "gname", "dname", "unitCount", "tpbpremium", "personID"};
        int[] len = {6, 5, 5, 8, 10, 1, 9, 30, 30, 30, 80, 3, 10, 8};
        String[] key = {"month", "lcode", "hcode", "gcode", "dcode"};
        temptoprint = new TempMasicFile("rptbranch", fld, len);
        temptoprint.keyField(false, false, key);
        temptoprint.buildTemp();

        struct = CFile.opens("struct@sales");
        person = CFile.opens("person@sales");
        name = CFile.opens("name@sales");
        operson = CFile.opens("oldperson@sales");
        oname = CFile.opens("oldname@sales");
        star = CFile.opens("salestar" + ym3 + "@cbranch");

        // lastmonth is the month of the first accfile record, or ym3 when that file is empty. A
        // window month equal to it reads the live struct file instead of a monthly snapshot.
        String lastmonth = ym3;
        accfile = CFile.opens("accfile@cbranch");
        if (accfile.first()) {
            lastmonth = accfile.get("yyyymmdd").substring(0, 6);
        }
        accfile.close();

        Mrecord[] div = new Mrecord[6];
        Mrecord[] str = new Mrecord[6];
        Mrecord[] tpbfile = new Mrecord[6];
        // struct1 is the structure of the month just before ym3, on index 2, and is used only for
        // counting child units.
        Mrecord struct1 = null;
        lastIdx = 0;

        this.ym3 = ym3;
        // Same quarter walk as the B-level report: slot 0 is the month before ym3, and lastIdx
        // ends on the quarter-start month.
        for (;;) {
            if (M.match(2, this.ym3, 4, "01", 0)) {
                this.ym3 = M.dec(this.ym3.substring(0, 4)) + "12";
            } else {
                this.ym3 = this.ym3.substring(0, 4) + M.dec(this.ym3.substring(4));
            }
            if (CFile.isFileExist("premiumtpb" + this.ym3 + "@thaipiboon")) {
                tpbfile[lastIdx] = CFile.opens("premiumtpb" + this.ym3 + "@thaipiboon");
            } else {
                tpbfile[lastIdx] = null;
            }
            div[lastIdx] = CFile.opens("div" + this.ym3 + "@cbranch");
            if (M.cmps(lastmonth, this.ym3) == 0) {
                str[lastIdx] = CFile.opens("struct@sales");
            } else {
                str[lastIdx] = CFile.opens("str" + this.ym3.substring(2) + "@sales");
            }
            if (lastIdx == 0) {
                if (M.cmps(lastmonth, this.ym3) == 0) {
                    struct1 = CFile.opens("struct@sales");
                } else {
                    struct1 = CFile.opens("str" + this.ym3.substring(2) + "@sales");
                }
                struct1.start(2);
            }
            if (M.match(2, this.ym3, 4, "10", 0) || M.match(2, this.ym3, 4, "07", 0) || M.match(2, this.ym3, 4, "04", 0) || M.match(2, this.ym3, 4, "01", 0)) {
                break;
            }
            lastIdx++;
        }
        String mind, minfd;
        if (M.cmps(ym3, "255305") >= 0 && M.cmps(ym3, "255307") <= 0) {//เงื่อนเวลาแพ็คเก็จพิเศษ
            mind = "001500000";
        } else if (M.cmps(ym3, "255510") > 0) {
            mind = "002250000";
        } else if (M.cmps(ym3, "255001") > 0) {
            mind = "001800000";
        } else {//เดิม
            mind = "001500000";
        }

        minfd = M.divide(mind, "1000", 2);
        System.out.println(" MinComD = " + mind + " minimum = " + minfd);

        Mrecord unit = CFile.opens("struct@sales");
        unit.start(3);
        //5.2. เลือกรายการ GP ประจำฝ่าย
        boolean f;
        for (f = unit.equal(branch); f && M.cmps(unit.get("branchCode"), branch) == 0; f = unit.next()) {
            if (unit.get("strid").charAt(0) != 'D' || unit.get("strid").charAt(9) != 'V') {
                continue;
            }
            found = star.equal(unit.get("branchCode") + unit.get("strid"));
            if (found) {
                continue;
            }
            //5.3. ตรวจสอบสถานภาพ 2 ไม่ผ่านยอดขาย 12 เดือนฯ
            tot = "0";
            tpbPremium = "0";
            // Working oldest first, each month takes the division commission stored under the
            // current branch and strid, or else under the branch the strid had in that month's
            // snapshot. A month found neither way stops the sum and leaves i on that month.
            for (i = lastIdx; i >= 0; i--) {
                if (div[i].equal(unit.get("branchCode") + unit.get("strid"))) {
                    tot = M.addnum(tot, div[i].get("commission"));
                } else if (str[i].equal(unit.get("strid")) && div[i].equal(str[i].get("branchCode") + str[i].get("strid"))) {
                    tot = M.addnum(tot, div[i].get("commission"));
                } else {
                    break;
                }
            }
            String unitCount = "000";
            int maxCount = 2;

            // Child units are the struct1 rows from the unit's strid onward whose parentStrid
            // equals that strid; those with tenth character V, T or A are counted. The count is
            // made before the completeness test below, even for units that test then drops.
            for (boolean s = struct1.equal(unit.get("strid")); s; s = struct1.next()) {
                if (!struct1.get("parentStrid").equals(unit.get("strid"))) {
                    break;
                }
                if ("VTA".indexOf(struct1.get("strid").charAt(9)) >= 0) {
                    unitCount = M.inc(unitCount);
                }
            }

            // A unit with any month missing from the window is not listed.
            if (i >= 0) {
                continue;
            }

            String[] div1 = getStruct(unit.get("strid"));
            if (div1 == null) {
                System.out.println("Error Struct : code = " + unit.get("strid"));
                continue;
            }

            // After the later cutoff, a shortfall adds the TPB premium capped at minfd; unlike the
            // B-level reports, there is no 90 percent step.
            if (M.cmps(ym3, "255611") > 0) {
                tot = M.setlen(M.undot(tot), 9);
                System.out.println(unit.get("strid") + "  tot = " + tot + " mincomD = " + mind + " 90% = " + M.setlen(M.multiply(mind, "0.9", 0), 9));
                if (M.cmps(tot, mind) < 0) {
                    tpbPremium = getTpbPremium(tpbfile, unit.get("salesID"), lastIdx);
                    System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minfd);

                    if (M.cmps(tpbPremium, minfd) > 0) {
                        tpbPremium = minfd;
                    }
                    tot = M.addnum(tot, M.undot(tpbPremium));
                    System.out.println("total Premium = " + tot);
                }
            }

            // Listed when the total misses mind, or, after the earlier cutoff, when fewer than
            // maxCount child units exist; a total at mind with one child unit after that cutoff is
            // still listed.
            if (M.cmps(tot, mind) >= 0 && (M.cmps(ym3, "255404") <= 0 || M.ctoi(unitCount) >= maxCount)) {
                continue;
            }

            temptoprint.set(' ');
            temptoprint.set("month", ym3);
            temptoprint.set("lcode", div1[3]);
            temptoprint.set("hcode", div1[2]);
            temptoprint.set("gcode", div1[1]);
            temptoprint.set("dcode", div1[0]);
            if (star.equal(unit.get("branchCode") + unit.get("strid"))) {
                temptoprint.set("status", "*");
            } else {
                temptoprint.set("status", " ");
            }
            temptoprint.set("com", M.setlen(M.undot(tot), 9));
            temptoprint.set("tpbpremium", M.setlen(M.undot(tpbPremium), 10));

            if (person.equal(div1[4]) && name.equal(person.get("nameID"))) {
                temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                temptoprint.set("personID", person.get("personID"));
            } else if (operson.equal(div1[4]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("dname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                temptoprint.set("personID", operson.get("personID"));
            }
            if (person.equal(div1[5]) && name.equal(person.get("nameID"))) {
                temptoprint.set("gname", name.get("firstName").trim());
            } else if (operson.equal(div1[5]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("gname", oname.get("firstName").trim());
            }
            if (person.equal(div1[6]) && name.equal(person.get("nameID"))) {
                temptoprint.set("hname", name.get("firstName").trim());
            } else if (operson.equal(div1[6]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("hname", oname.get("firstName").trim());
            }
            if (person.equal(div1[7]) && name.equal(person.get("nameID"))) {
                temptoprint.set("lname", name.get("firstName").trim());
            } else if (operson.equal(div1[7]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("lname", oname.get("firstName").trim());
            }
            temptoprint.set("unitCount", unitCount);
            //5.4. จัดเก็บลง temp แบบ C / type B
            temptoprint.insert();
        }
        struct.close();
        person.close();
        name.close();
        operson.close();
        oname.close();
        star.close();

        for (i = 0; i <= lastIdx; i++) {
            div[i].close();
            str[i].close();
            if (tpbfile[i] != null) {
                tpbfile[i].close();
            }
        }
        unit.close();
        struct1.close();
        System.out.println("End getWarnDIVToReport() ");
    }

    /**========== 3 GP ประจำฝ่าย ทีมเดิม ถ้ามีการเลิกS/BO ===================*/
    public void getDataToWarnDivG(String branch, String ym6) throws Exception {
        // Same scan as getDataToWarnDiv, but for D-level units with tenth character G and over a
        // half-year window. It uses a fixed commission threshold and no TPB premium, and units
        // found in salestar are marked with * rather than skipped.
        System.out.println("Start getWarnDivGToReport() ");
        String[] fld = {"month", "lcode", "hcode", "gcode", "dcode", "status", "com", "lname", "hname", "gname", "dname", "unitCount", "personID"};
        int[] len = {6, 5, 5, 8, 10, 1, 9, 30, 30, 30, 80, 3, 8};
        String[] key = {"month", "lcode", "hcode", "gcode", "dcode"};
        temptoprint = new TempMasicFile("rptbranch", fld, len);
        temptoprint.keyField(false, false, key);
        temptoprint.buildTemp();
        System.out.println("bingo1");
        struct = CFile.opens("struct@sales");
        person = CFile.opens("person@sales");
        name = CFile.opens("name@sales");
        operson = CFile.opens("oldperson@sales");
        oname = CFile.opens("oldname@sales");
        star = CFile.opens("salestar" + ym6 + "@cbranch");
        System.out.println("bingo2");
        String lastmonth = ym6;
        accfile = CFile.opens("accfile@cbranch");
        if (accfile.first()) {
            lastmonth = accfile.get("yyyymmdd").substring(0, 6);
        }
        accfile.close();

        Mrecord[] div = new Mrecord[6];
        Mrecord[] str = new Mrecord[6];
        Mrecord struct1 = null;
        System.out.println("bingo3");
        lastIdx = 0;
        this.ym6 = ym6;
        for (;;) {
            if (M.match(2, this.ym6, 4, "01", 0)) {
                this.ym6 = M.dec(this.ym6.substring(0, 4)) + "12";
            } else {
                this.ym6 = this.ym6.substring(0, 4) + M.dec(this.ym6.substring(4));
            }
            div[lastIdx] = CFile.opens("div" + this.ym6 + "@cbranch");
            if (M.cmps(lastmonth, this.ym6) == 0) {
                str[lastIdx] = CFile.opens("struct@sales");
            } else {
                str[lastIdx] = CFile.opens("str" + this.ym6.substring(2) + "@sales");
            }
            if (lastIdx == 0) {
                if (M.cmps(lastmonth, this.ym6) == 0) {
                    struct1 = CFile.opens("struct@sales");
                } else {
                    struct1 = CFile.opens("str" + this.ym6.substring(2) + "@sales");
                }
                struct1.start(2);
            }
            // Half-year walk: the loop breaks on a month ending in 10 or 04, so up to six slots
            // are filled, slot 0 being the month before ym6.
            if (M.match(2, this.ym6, 4, "10", 0) || M.match(2, this.ym6, 4, "04", 0)) {
                break;
            }
            lastIdx++;
        }
        String mind;

        if (M.cmps(ym6, "255510") > 0) {
            mind = "010000000";
        } else {
            mind = "009000000";
        }
        System.out.println("bingo4");

        Mrecord unit = CFile.opens("struct@sales");
        unit.start(3);
        System.out.println("bingo5");
        //5.2. เลือกรายการ GP ประจำฝ่าย
        boolean f;
        for (f = unit.equal(branch); f && M.cmps(unit.get("branchCode"), branch) == 0; f = unit.next()) {
            if (unit.get("strid").charAt(0) != 'D' || unit.get("strid").charAt(9) != 'G') {
                continue;
            }
            //5.3. ตรวจสอบสถานภาพ 2 ไม่ผ่านยอดขาย 12 เดือนฯ
            tot = "0";
            for (i = lastIdx; i >= 0; i--) {
                if (div[i].equal(unit.get("branchCode") + unit.get("strid"))) {
                    tot = M.addnum(tot, div[i].get("commission"));
                } else if (str[i].equal(unit.get("strid")) && div[i].equal(str[i].get("branchCode") + str[i].get("strid"))) {
                    tot = M.addnum(tot, div[i].get("commission"));
                } else {
                    break;
                }
            }
            System.out.println("bingo6");
            String unitCount = "000";
            int maxCount = 2;

            for (boolean s = struct1.equal(unit.get("strid")); s; s = struct1.next()) {
                if (!struct1.get("parentStrid").equals(unit.get("strid"))) {
                    break;
                }
                if ("VTA".indexOf(struct1.get("strid").charAt(9)) >= 0) {
                    unitCount = M.inc(unitCount);
                }
            }
            System.out.println("bingo7");
            // A row needs every month to have matched, and then either the padded total misses
            // mind or, after the cutoff, fewer than two child units exist.
            if (i < 0 && (M.cmps(M.setlen(M.undot(tot), 9), mind) < 0 || (M.cmps(ym6, "255410") > 0 && M.ctoi(unitCount) < maxCount))) {
                String[] div1 = getStruct(unit.get("strid"));
                if (div1 == null) {
                    System.out.println("Error Struct : code = " + unit.get("strid"));
                    continue;
                }

                temptoprint.set(' ');
                temptoprint.set("month", ym6);
                temptoprint.set("lcode", div1[3]);
                temptoprint.set("hcode", div1[2]);
                temptoprint.set("gcode", div1[1]);
                temptoprint.set("dcode", div1[0]);
                if (star.equal(unit.get("branchCode") + unit.get("strid"))) {
                    temptoprint.set("status", "*");
                } else {
                    temptoprint.set("status", " ");
                }
                temptoprint.set("com", M.setlen(M.undot(tot), 9));

                if (person.equal(div1[4]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                    temptoprint.set("personID", person.get("personID"));
                } else if (operson.equal(div1[4]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("dname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                    temptoprint.set("personID", operson.get("personID"));
                }
                if (person.equal(div1[5]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("gname", name.get("firstName").trim());
                } else if (operson.equal(div1[5]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("gname", oname.get("firstName").trim());
                }
                if (person.equal(div1[6]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("hname", name.get("firstName").trim());
                } else if (operson.equal(div1[6]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("hname", oname.get("firstName").trim());
                }
                if (person.equal(div1[7]) && name.equal(person.get("nameID"))) {
                    temptoprint.set("lname", name.get("firstName").trim());
                } else if (operson.equal(div1[7]) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("lname", oname.get("firstName").trim());
                }
                temptoprint.set("unitCount", unitCount);
                //5.4. จัดเก็บลง temp แบบ C / type B
                temptoprint.insert();
            }
            System.out.println("bingo8");
        }
        System.out.println("bingo9");
        struct.close();
        person.close();
        name.close();
        operson.close();
        oname.close();
        star.close();

        for (i = 0; i <= lastIdx; i++) {
            div[i].close();
            str[i].close();
        }
        unit.close();
        struct1.close();
        System.out.println("End getWarnDIVGToReport() ");
    }

    /**
     * tcom holds per-month commission for the region report, with index 0 the most recent month;
     * only the first dmax slots are reset for each unit. getComFromSplit declares its own tcom and
     * cc, which hide these fields there.
     */
    String[] tcom = new String[6];
    String parentStrid;
    boolean cc;

    /**========== 4 GP ประจำภาค ==========*/
    public void getDataWarnRegion(String branch, String yyyymm, String brnch) throws Exception {
        // Lists G-level units across a branch range whose commission over the current half-year
        // falls short of com even after split credit and a capped TPB premium. A unit with too few
        // child units and no split record in the person window is listed as well.
        System.out.println("Start getWarnRegionToReport() ");
        String[] fld = {"gcode", "status", "tcom1", "tcom2", "tcom3", "tcom4", "tcom5", "tcom6", "gname", "dCount", "tpbpremium", "personID"};
        int[] len = {8, 1, 9, 9, 9, 9, 9, 9, 80, 3, 10, 8};
        String[] key = {"gcode"};
        temptoprint = new TempMasicFile("rptbranch", fld, len);
        temptoprint.keyField(false, false, key);
        temptoprint.buildTemp();

        struct = CFile.opens("struct@sales");
        person = CFile.opens("person@sales");
        name = CFile.opens("name@sales");
        operson = CFile.opens("oldperson@sales");
        oname = CFile.opens("oldname@sales");
        star = CFile.opens("salestar" + yyyymm + "@cbranch");
        System.out.println(" ************* open salestar = " + "salestar" + yyyymm + "@cbranch");

        Mrecord[] div = new Mrecord[6];
        Mrecord[] str = new Mrecord[6];
        Mrecord[] tpbfile = new Mrecord[6];
        String[] tpmonth = new String[6];

        // monthx is the month before yyyymm; every month the region report reads counts back from
        // it.
        if (M.match(2, yyyymm, 4, "01", 0)) {
            monthx = M.dec(yyyymm.substring(0, 4)) + "12";
        } else {
            monthx = yyyymm.substring(0, 4) + M.dec(yyyymm.substring(4));
        }

        // dmax is the number of months from the half-year start through monthx. For n = 6, t is 4
        // and dmax is 3 (04, 05, 06). For n = 2, t is 10, dmax is -7 and becomes 5 (10 through
        // 02). For n = 10, dmax is 1.
        int n = M.ctoi(monthx.substring(4));
        int t = (n >= 4) && (n <= 9) ? 4 : 10;

        dmax = n - t + 1;
        if (dmax < 0) {
            dmax = dmax + 12;
        }
        lastIdx = 0;
        //5.1. collect ข้อมูลย้อนหลังตั้งแต่เดือนปัจจุบัน - 6 เดือน
        ym6 = monthx;
        // Here every month reads its snapshot str file on index 2, with slot 0 for monthx. The
        // loop opens exactly dmax slots and leaves lastIdx equal to dmax.
        for (;;) {
            div[lastIdx] = CFile.opens("div" + ym6 + "@cbranch");
            System.out.println(" ************* open div = " + "div" + ym6 + "@cbranch");
            //5.2. collect ข้อมูล struct ด้วย type 2, type 1, และด้วย type 3
            str[lastIdx] = CFile.opens("str" + ym6.substring(2) + "@sales");

            str[lastIdx].start(2);
            if (CFile.isFileExist("premiumtpb" + ym6 + "@thaipiboon")) {
                tpbfile[lastIdx] = CFile.opens("premiumtpb" + ym6 + "@thaipiboon");
            } else {
                tpbfile[lastIdx] = null;
            }
            tpmonth[lastIdx] = ym6;
            lastIdx++;
            if (lastIdx < dmax) {
                ym6 = M.match(2, ym6, 4, "01", 0) ? (M.dec(ym6.substring(0, 4)) + "12") : (ym6.substring(0, 4) + M.dec(ym6.substring(4)));
            } else {
                break;
            }
        }
        // struct1 is the live structure on index 3, scanned from branch while branchCode is not
        // past brnch; with a single branch, both bounds are the same.
        Mrecord struct1 = CFile.opens("struct@sales");
        struct1.start(3);

        boolean f;

        String strd;
        int x = 0;
        int y = 0;
        int z = 0;
        String unitCount = "000";
        String total = "0";
        int maxCount = 4;
        // maxCount is the child-unit count below which the team-size test can list a unit; it
        // rises from 4 to 5 after the fixed cutoff.
        if (M.cmps(yyyymm, "255510") > 0) {//เงื่อนเวลาแพ็คเก็จพิเศษ
            maxCount = 5;
        }
        for (f = struct1.equal(branch); f && M.cmps(struct1.get("branchCode"), brnch) <= 0; f = struct1.next()) {

            if (struct1.get("strid").charAt(0) != 'G') {
                continue;
            }
            if ("VSGLT".indexOf(struct1.get("strid").charAt(7)) < 0) {
                continue;
            }

            // strd marks units already in salestar; it is written to the row's status field and
            // picks the threshold below.
            strd = star.equal(struct1.get("branchCode") + struct1.get("strid")) ? "*" : " ";
            String minComKbath;
            // Only the last, oldest period gives units in salestar a different threshold; in the
            // other periods both choices are the same literal.
            if (M.cmps(yyyymm, "255305") >= 0 && M.cmps(yyyymm, "255310") <= 0) {//เงื่อนเวลาแพ็คเก็จพิเศษ
                com = strd.equals("*") ? "012000000" : "012000000";
            } else if (M.cmps(yyyymm, "255510") > 0) {
                com = strd.equals("*") ? "018000000" : "018000000";
            } else if (M.cmps(yyyymm, "255004") > 0) {
                com = strd.equals("*") ? "015000000" : "015000000";
            } else {//เดิม
                com = strd.equals("*") ? "018000000" : "012000000";
            }
            minComKbath = M.divide(com, "1000", 2);

            System.out.println(" MinComG = " + com + " minimum = " + minComKbath);

            total = "0";
            tpbPremium = "0";
            unitCount = "000";
            // Only slots below dmax are cleared for each unit, and only those are read afterward.
            for (i = 0; i < dmax; i++) {
                tcom[i] = "0";
            }
            for (i = 0; i < dmax; i++) {
                System.out.println();
                cc = false;
                // Months run newest first here. A unit's children in a month are the rows from
                // str[i].equal(strid) onward while parentStrid equals the strid; each child's
                // division commission adds to tcom[i], and in the newest month each child with
                // tenth character V, G or A counts toward unitCount.
                if (str[i].equal(struct1.get("strid"))) {
                    do {
                        if (div[i].equal(str[i].get("branchCode") + str[i].get("strid"))) {
                            tcom[i] = M.addnum(div[i].get("commission"), tcom[i]);
                            System.out.println("sumary com strid =  " + struct1.get("strid") + "  " + str[i].get("strid") + "  " + div[i].get("commission") + "  " + " tcom[" + i + "] = " + tcom[i]);
                        }
                        if (i == 0 && "VGA".indexOf(str[i].get("strid").charAt(9)) >= 0) {
                            unitCount = M.inc(unitCount);
                        }
                    } while (str[i].next() && M.cmps(str[i].get("parentStrid"), struct1.get("strid")) == 0);
                    cc = true;
                }
                if (!cc) {
                    // When the strid has no row that month, the salesID's rows on index 1 are
                    // scanned for the first G-level strid whose eighth character is not A, and
                    // that strid's children are summed instead. A continue inside the do-while
                    // jumps to its condition, moving to the next row of the same salesID.
                    str[i].start(1);
                    if (str[i].equal(struct1.get("salesID"))) {
                        do {
                            if (str[i].get("strid").charAt(0) != 'G' || str[i].get("strid").charAt(7) == 'A') {
                                continue;
                            }
                            parentStrid = str[i].get("strid");
                            str[i].start(2);
                            if (str[i].equal(parentStrid)) {
                                do {
                                    if (div[i].equal(str[i].get("branchCode") + str[i].get("strid"))) {
                                        tcom[i] = M.addnum(div[i].get("commission"), tcom[i]);
                                        System.out.println("sumary com strid =  " + struct1.get("strid") + "  " + str[i].get("strid") + "  " + div[i].get("commission") + "  " + " tcom[" + i + "] = " + tcom[i]);
                                    }
                                    if (i == 0 && "VGA".indexOf(str[i].get("strid").charAt(9)) >= 0) {
                                        unitCount = M.inc(unitCount);
                                    }
                                } while (str[i].next() && M.cmps(str[i].get("parentStrid"), parentStrid) == 0);
                                cc = true;
                            }
                            break;
                        } while (str[i].next() && M.cmps(str[i].get("salesID"), struct1.get("salesID")) == 0);
                    }
                    // str[i] goes back to index 2 so that the next unit's first lookup in this
                    // month is again by strid.
                    str[i].start(2);
                }
                // A month traced neither way ends the loop with i below dmax, and the unit is then
                // not listed at all.
                if (cc) {
                    total = M.addnum(total, tcom[i]);
                    System.out.println("------   Strid =  " + struct1.get("strid") + " total com =  " + total + " dCount = " + unitCount);
                } else {
                    break;
                }
            }
            boolean flagIn = false;
            boolean flagCom = false;
            boolean flagDept = false;
            System.out.println("dCount  = " + unitCount + "  maxCount = " + maxCount + "  id = " + struct1.get("strid"));
            if ((i == dmax)) {
                // Up to the earlier cutoff, only the commission test applies, with no split
                // credit, TPB premium or team-size check.
                if (M.cmps(yyyymm, "255410") <= 0) {

                    if (M.cmps(M.setlen(M.undot(total), 9), com) < 0) {
                        flagIn = true;

                    }

                } else {
                    if (M.cmps(M.setlen(M.undot(total), 9), com) < 0) {
                        // getSplitForCom fetches split records for the salesID over the twelve
                        // months before yyyymm. Each month's credit from getComFromSplit is added
                        // both to that month's tcom and to the running total.
                        flagCom = true;
                        //split for total com
                        Vector v = getSplitForCom(struct1.get("salesID"), yyyymm);
                        if (v.size() > 0) {
                            String newcom[] = getComFromSplit(v, str, div, dmax, tpmonth);
                            for (int j = 0; j < dmax; j++) {
                                System.out.print(" \t\t tcom  = " + tcom[j]);
                                total = M.addnum(total, newcom[j]);
                                tcom[j] = M.addnum(tcom[j], newcom[j]);
                                System.out.println("\t add to parent :  newcom[" + j + "] = " + newcom[j] + " tcom[" + j + "] = " + tcom[j] + " total = " + total);
                            }
                        }
                        // After the later cutoff, a remaining shortfall adds the TPB premium from
                        // all dmax months, capped at minComKbath, before the final test sets
                        // flagCom.
                        if (M.cmps(yyyymm, "255611") > 0) {
                            System.out.println(struct1.get("strid") + "  tot = " + total + " mincomG= " + com + " 90% = " + M.setlen(M.multiply(com, "0.9", 0), 9));
                            if (M.cmps(M.setlen(M.undot(total), 9), com) < 0) {
                                tpbPremium = getTpbPremium(tpbfile, struct1.get("salesID"), dmax);

                                System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minComKbath);

                                if (M.cmps(tpbPremium, minComKbath) > 0) {
                                    tpbPremium = minComKbath;
                                }
                                total = M.addnum(total, tpbPremium);
                                System.out.println("total Premium = " + total);
                            }
                        }

                        if (M.cmps(M.setlen(M.undot(total), 9), com) < 0) {
                            flagCom = true;
                        } else {
                            flagCom = false;
                        }
                    }

                    // The team-size test applies below maxCount child units, except for units
                    // whose eighth character is L; any split record in the person window clears
                    // it.
                    if ((M.ctoi(unitCount) < maxCount) && (struct1.get("strid").charAt(7) != 'L')) {

                        Vector personSplit = getSplitForPerson(struct1.get("salesID"), yyyymm);

                        if (personSplit.size() > 0) {
                            flagDept = false;
                        } else {
                            flagDept = true;
                        }
                    }

                    // A unit is listed if either the commission test or the team-size test failed.
                    if (flagCom || flagDept) {
                        flagIn = true;
                    } else {
                        flagIn = false;
                    }
                    System.out.println("comFlag  = " + flagCom + "  divFlag = " + flagDept + "  id = " + struct1.get("strid") + " insertFlag = " + flagIn);
                }

                //5.4. จัดเก็บลง temp แบบ C
                if (flagIn) {
                    // The buffer is primed with '0' rather than the blank used by the other
                    // reports, so tcom fields beyond dmax are not left blank.
                    temptoprint.set('0');
                    temptoprint.set("gcode", struct1.get("strid"));
                    temptoprint.set("status", strd);
                    // months are written oldest first into tcom1..tcomN
                    int j;
                    // With dmax 3, tcom[2] goes to tcom1, tcom[1] to tcom2 and tcom[0] to tcom3,
                    // while tcom4 to tcom6 keep the primed value.
                    for (i = dmax - 1, j = 1; i >= 0; i--, j++) {
                        temptoprint.set("tcom" + M.itoc(j), M.setlen(M.undot(tcom[i]), 9));
                    }
                    if (person.equal(struct1.get("salesID")) && name.equal(person.get("nameID"))) {
                        temptoprint.set("gname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                        temptoprint.set("personID", person.get("personID"));
                    } else if (operson.equal(struct1.get("salesID")) && oname.equal(operson.get("nameID"))) {
                        temptoprint.set("gname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                        temptoprint.set("personID", operson.get("personID"));
                    } else {
                        temptoprint.set("gname", " ");
                        temptoprint.set("personID", " ");
                    }
                    temptoprint.set("dCount", unitCount);
                    temptoprint.set("tpbpremium", M.setlen(M.undot(tpbPremium), 10));
                    temptoprint.insert();
                }
            }

        }

        struct.close();
        person.close();
        name.close();
        operson.close();
        oname.close();
        star.close();

        // Exactly dmax slots were opened, so the close loop uses the same bound.
        for (i = 0; i < dmax; i++) {
            div[i].close();
            str[i].close();
            if (tpbfile[i] != null) {
                tpbfile[i].close();
            }
        }
        struct1.close();
        System.out.println("End getWarnRegionToReport() ");

    }

    /**
     * Months 11 and 12 give month 03 of the following year (the year passes through M.inc), months
     * 01 to 04 give 03 of the same year, and any other value, including 05 to 10, gives 09 of the
     * same year.
     */
    public String findEndPeriod(String thisMonth) {
        String end;
        int temp = M.ctoi(thisMonth.substring(4, 6));
        if (temp >= 11 && temp <= 12) {
            end = M.inc(thisMonth.substring(0, 4)) + "03";

        } else if (temp >= 1 && temp <= 4) {
            end = thisMonth.substring(0, 4) + "03";
        } else {
            end = thisMonth.substring(0, 4) + "09";
        }
        return end;
    }

    /**
     * Asks the searchsales service's CheckStarBySalesID for the salesID over the range from twelve
     * months before thismonth to the month before it. A nonzero status is logged, and the empty
     * Vector created here is returned.
     */
    public Vector getSplitForCom(String salesid, String thismonth) {
        Vector v = new Vector();
        String endPeriod = DateInfo.previousMonth(thismonth);
        String stattPeriod = previousMonth(thismonth, 12);
        Result res = PublicRte.getClientResult("searchsales", "rte.search.sales.CheckStarBySalesID",
                new String[]{salesid, stattPeriod, endPeriod});
        if (res.status() != 0) {
            System.out.println("getSplitForCom : error call CheckStarBySalesID Status = " + res.status());
        } else {
            v = (Vector) res.value();
        }
        System.out.println("        Check split 12 month" + salesid + " MONTH =  " + thismonth + " stattPeriod = " + stattPeriod + "  endPeriod = " + endPeriod + " v.size = " + v.size());

        return v;
    }

    /**
     * Same query, but the range starts sixteen months before the period end that findEndPeriod
     * gives. For a month 06, that end is 09 of the same year, so the range starts at 05 of the
     * previous year.
     */
    public Vector getSplitForPerson(String salesid, String thismonth) {
        Vector v = new Vector();
        String endPeriod = DateInfo.previousMonth(thismonth);
        String stattPeriod = previousMonth(findEndPeriod(thismonth), 16);
        Result res = PublicRte.getClientResult("searchsales", "rte.search.sales.CheckStarBySalesID",
                new String[]{salesid, stattPeriod, endPeriod});
        if (res.status() != 0) {
            System.out.println("getSplitForPerson : error call CheckStarBySalesID Status = " + res.status());
        } else {
            v = (Vector) res.value();
        }
        System.out.println("        Check split in 2 period  " + salesid + " MONTH =  " + thismonth + " stattPeriod = " + stattPeriod + "  endPeriod = " + endPeriod + "  v.size = " + v.size());
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                // Each element is read as a String[] of at least three entries, and those three
                // are logged.
                String rec[] = (String[]) v.elementAt(i);
                System.out.println(rec[0] + "  " + rec[1] + "  " + rec[2]);
            }
        }
        return v;
    }

    /**
     * Applies DateInfo.previousMonth num times; a num of zero or less returns thismonth unchanged.
     */
    public String previousMonth(String thismonth, int num) {
        String endPeriod = thismonth;
        for (int i = 0; i < num; i++) {
            endPeriod = DateInfo.previousMonth(endPeriod);
        }
        return endPeriod;
    }

    // returns the halved commission collected from the split list for each month;
    // months without data stay "000000000"
    public String[] getComFromSplit(Vector split, Mrecord[] str, Mrecord[] div, int mon, String tpmonth[]) {
        // newcom has six slots to match the month arrays of getDataWarnRegion, and each slot
        // starts at nine zeros so a month with no credit still reads as a full-width value.
        String[] newcom = new String[6];
        String strd = "";
        String tcom = "0";
        for (int j = 0; j < 6; j++) {
            newcom[j] = "000000000";
        }
        // For each split record, rec[0] is used as a salesID, the first six characters of rec[1]
        // as a month and rec[2] as a strid, matching the labels the code logs.
        for (int j = 0; j < split.size(); j++) {//loop by splite list
            String rec[] = (String[]) split.elementAt(j);
            System.out.println("\t######## split salesid =  " + rec[0] + " statusdate  =  " + rec[1] + "  hightstrid =  " + rec[2] + "  dline = " + mon);
            String hightStrid = rec[2];
            // The month loop is bounded by the dmax field, not by mon, which is only logged, so
            // this runs correctly only after getDataWarnRegion has set dmax. tpmonth goes back in
            // time as i rises, and the loop stops at the first month before the split record's
            // month.
            for (int i = 0; i < dmax; i++) {
                if (M.cmps(rec[1].substring(0, 6), tpmonth[i]) > 0) {
                    break;
                }
                boolean cc = false;
                str[i].start(2);
                // The assignment inside the test records whether the strid had a row that month;
                // that decides both the salesID fallback and the final break.
                if (cc = str[i].equal(hightStrid)) {
                    do {
                        if (div[i].equal(str[i].get("branchCode") + str[i].get("strid"))) {
                            newcom[i] = M.addnum(div[i].get("commission"), newcom[i]);
                            System.out.println("\t\t split com   i = " + i + "  strid = " + str[i].get("strid") + " split com = " + div[i].get("commission") + "  newcom = " + newcom[i]);
                        }
                    } while (str[i].next() && M.cmps(str[i].get("parentStrid"), hightStrid) == 0);
                }
                if (!cc) {
                    str[i].start(1);
                    if (str[i].equal(rec[0])) {
                        do {
                            if (str[i].get("strid").charAt(0) != 'G' || str[i].get("strid").charAt(7) == 'A') {
                                continue;
                            }
                            // A strid found through the fallback replaces hightStrid for the
                            // remaining, older months of the same split record.
                            hightStrid = str[i].get("strid");
                            str[i].start(2);
                            if (cc = str[i].equal(hightStrid)) {
                                do {
                                    if (div[i].equal(str[i].get("branchCode") + str[i].get("strid"))) {
                                        newcom[i] = M.addnum(div[i].get("commission"), newcom[i]);
                                        System.out.println("\t\t split com   i = " + i + "  strid = " + str[i].get("strid") + " split com = " + div[i].get("commission") + "  newcom = " + newcom[i]);
                                    }
                                } while (str[i].next() && M.cmps(str[i].get("parentStrid"), hightStrid) == 0);
                            }
                            break;
                        } while (str[i].next() && M.cmps(str[i].get("salesID"), rec[0]) == 0);
                    }
                }
                // A month traced neither way ends this record's loop; credit already summed for
                // newer months stays.
                if (!cc) {
                    break;
                }
            }
        }
        // Slots still at their zero start keep the nine-zero string; only slots above zero go
        // through M.divide.
        for (int j = 0; j < 6; j++) { //loop by newcom
            if (M.cmps(newcom[j], "0") > 0) {
                newcom[j] = M.divide(newcom[j], "2", 2);
            }
            System.out.println("\t\t total  newcom /2 =  " + newcom[j]);
        }
        return newcom;
    }

    /**========== 5 Unit3 ==========*/
    public void getDataToWarnUnit2(String branch, String lmonth) throws Exception {
        // Lists B-level units with tenth character V or T that have a salestar B entry with status
        // 2 or above, dated no later than the oldest window month, and whose quarter-to-date
        // commission misses minb under the same rules as getDataToWarnUnit.
        System.out.println("Start getWarnUnit2ToReport() ");
        this.lmonth = lmonth;
        if (M.ctoi(lmonth.substring(4)) == 1) {
            this.lmonth = M.dec(this.lmonth.substring(0, 4)) + "12";
        } else {
            this.lmonth = this.lmonth.substring(0, 4) + M.dec(this.lmonth.substring(4));
        }

        String[] fld = {"lcode", "hcode", "gcode", "dcode", "bcode", "month", "status", "com", "lname", "hname", "gname", "dname", "bname", "tpbpremium"};
        int[] len = {5, 5, 8, 10, 10, 6, 1, 9, 30, 30, 30, 80, 80, 10};
        String[] key = {"lcode", "hcode", "gcode", "dcode", "bcode"};
        temptoprint = new TempMasicFile("rptbranch", fld, len);
        temptoprint.keyField(false, false, key);
        temptoprint.buildTemp();

        struct = CFile.opens("struct@sales");
        person = CFile.opens("person@sales");
        name = CFile.opens("name@sales");
        operson = CFile.opens("oldperson@sales");
        oname = CFile.opens("oldname@sales");
        star = CFile.opens("salestar" + lmonth + "@cbranch");
        // salestar goes on index 2 because this report finds entries by salesID, not by branch and
        // strid.
        star.start(2);

        Mrecord[] over = new Mrecord[6];
        Mrecord[] spprem = new Mrecord[6];
        Mrecord[] tpbfile = new Mrecord[6];
        String[] tpmonth = new String[6];
        lastIdx = 0;
        ym3 = lmonth;
        for (;;) {
            if (M.match(2, ym3, 4, "01", 0)) {
                ym3 = M.dec(ym3.substring(0, 4)) + "12";
            } else {
                ym3 = ym3.substring(0, 4) + M.dec(ym3.substring(4));
            }
            //3.1. collect ข้อมูลย้อนหลังตั้งแต่เดือนปัจจุบัน -3 เดือน ดึง cbranch
            over[lastIdx] = CFile.opens("over" + ym3 + "@cbranch");
            spprem[lastIdx] = CFile.opens("spprem" + ym3 + "@cbranch");
            if (CFile.isFileExist("premiumtpb" + ym3 + "@thaipiboon")) {
                tpbfile[lastIdx] = CFile.opens("premiumtpb" + ym3 + "@thaipiboon");
            } else {
                tpbfile[lastIdx] = null;
            }
            tpmonth[lastIdx] = ym3;
            if (M.match(2, ym3, 4, "10", 0) || M.match(2, ym3, 4, "07", 0) || M.match(2, ym3, 4, "04", 0) || M.match(2, ym3, 4, "01", 0)) {
                break;
            }
            lastIdx++;
        }
        String minb;
        if (M.cmps(lmonth, "255305") >= 0 && M.cmps(lmonth, "255307") <= 0) {//เงื่อนเวลาแพ็คเก็จพิเศษ
            minb = "000800000";
        } else if (M.cmps(lmonth, "255611") > 0) {
            minb = "001000000";
        } else if (M.cmps(lmonth, "255510") > 0) {
            minb = "001500000";
        } else if (M.cmps(lmonth, "255001") > 0) {
            minb = "001000000";
        } else {//เดิม
            minb = "000750000";
        }

        String minfb = M.divide(minb, "1000", 2);
        System.out.println(" MinComB = " + minb + " minimum = " + minfb);

        Mrecord unit = CFile.opens("struct@sales");
        unit.start(3);
        //3.2. เลือกรายการ GP ประจำสาขาตามข้อมูลสายงานขาย
        for (boolean f = unit.equal(branch); f && M.cmps(unit.get("branchCode"), branch) == 0; f = unit.next()) {
            if (unit.get("strid").charAt(0) != 'B' || "VT".indexOf(unit.get("strid").charAt(9)) < 0 || !person.equal(unit.get("salesID"))) {
                continue;
            }
            found = false;
            // Scans the salesID's salestar entries for the first one whose code starts with B.
            // star stays on that entry, and its month and status are copied into the row later, so
            // star must not be moved before the insert.
            boolean s = star.equal(unit.get("salesID"));
            while (s && star.get("salesID").equals(unit.get("salesID"))) {
                if (star.get("code").charAt(0) == 'B') {
                    System.out.println("branch: " + star.get("branch") + "\tbcode: " + star.get("code") + "\tsalesID: " + star.get("salesID"));
                    if (star.get("branch").equals("012")) {
                        System.out.println("changebranch branch: " + star.get("branch") + "\tbcode: " + star.get("code") + "\tsalesID: " + star.get("salesID"));
                    }
                    found = true;
                    break;
                }
                s = star.next();
            }
            // ym3 here is the field left by the walk, the oldest month of the window; !found
            // short-circuits before the star fields are read.
            if (!found || (M.cmps(star.get("status"), "2") < 0 || M.cmps(star.get("month"), ym3) > 0)) {
                continue;
            }
            //3.3. ตรวจสอบสถานภาพ 1 ***ยังไม่ทำ ผู้จัดการสาขา, branch manager
            //3.4. ตรวจสอบสถานภาพ 2 ยอดขายของ GP ประจำสาขา
            tot = "0";
            tpbPremium = "0";
            // Unlike getDataToWarnUnit, a month with no match adds nothing but does not stop the
            // sum, and the test also runs on a one-month window.
            for (i = lastIdx; i >= 0; i--) {
                if (over[i].great(branch + unit.get("strid").substring(0, 9)) &&
                        M.match(3, over[i].get("branch"), 0, branch, 0) &&
                        M.match(9, over[i].get("unitCode"), 0, unit.get("strid"), 0) &&
                        "VT".indexOf(over[i].get("unitCode").charAt(9)) >= 0) {
                    tot = M.addnum(tot, over[i].get("iCommission"));
                    tot = M.addnum(tot, over[i].get("oCommission"));
                    if (spprem[i].great(over[i].get("branch") + over[i].get("unitCode")) &&
                            M.match(3, spprem[i].get("branch"), 0, over[i].get("branch"), 0) &&
                            M.match(10, spprem[i].get("unitCode"), 0, over[i].get("unitCode"), 0)) {
                        do {
                            if ("1235678".indexOf(spprem[i].get("planGroup").charAt(0)) >= 0 && spprem[i].get("typeOfPrem").equals("1")) {
                                tot = M.addnum(tot, spprem[i].get("commission"));
                            }
                        } while (spprem[i].next() &&
                                M.match(3, spprem[i].get("branch"), 0, over[i].get("branch"), 0) &&
                                M.match(10, spprem[i].get("unitCode"), 0, over[i].get("unitCode"), 0));
                    }
                    continue;
                }
                over[i].start(2);
                if (over[i].equal(unit.get("salesID"))) {
                    do {
                        if ("VT".indexOf(over[i].get("unitCode").charAt(9)) >= 0) {
                            tot = M.addnum(tot, over[i].get("iCommission"));
                            tot = M.addnum(tot, over[i].get("oCommission"));
                            if (spprem[i].great(over[i].get("branch") + over[i].get("unitCode")) &&
                                    M.match(3, spprem[i].get("branch"), 0, over[i].get("branch"), 0) &&
                                    M.match(10, spprem[i].get("unitCode"), 0, over[i].get("unitCode"), 0)) {
                                do {
                                    if ("1235678".indexOf(spprem[i].get("planGroup").charAt(0)) >= 0 && spprem[i].get("typeOfPrem").equals("1")) {
                                        tot = M.addnum(tot, spprem[i].get("commission"));
                                    }
                                } while (spprem[i].next() &&
                                        M.match(3, spprem[i].get("branch"), 0, over[i].get("branch"), 0) &&
                                        M.match(10, spprem[i].get("unitCode"), 0, over[i].get("unitCode"), 0));
                            }
                            break;
                        }
                    } while (over[i].next() && M.cmps(over[i].get("salesID"), unit.get("salesID")) == 0);
                }
                over[i].start(0);
            }

            if (M.cmps(lmonth, "255611") > 0) {
                tot = M.setlen(M.undot(tot), 9);
                System.out.println(unit.get("strid") + "  tot = " + tot + " mincomb = " + minb + " 90% = " + M.setlen(M.multiply(minb, "0.9", 0), 9));
                if (M.cmps(tot, M.setlen(M.multiply(minb, "0.9", 0), 9)) < 0) {
                    stat2 = 1;
                } else if (M.cmps(tot, minb) < 0) {
                    tpbPremium = getTpbPremium(tpbfile, unit.get("salesID"), lastIdx);
                    System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minfb);

                    if (M.cmps(tpbPremium, minfb) > 0) {
                        tpbPremium = minfb;
                    }
                    tot = M.addnum(tot, M.undot(tpbPremium));
                    System.out.println("total Premium = " + tot);
                    stat2 = M.cmps(tot, minb) < 0 ? 1 : 0;
                } else {
                    stat2 = 0;
                }
            } else {
                stat2 = M.cmps(M.setlen(M.undot(tot), 9), minb) < 0 ? 1 : 0;
            }

            // Only a sales shortfall lists a unit here; licence expiry is not checked.
            if (stat2 > 0) {
            } else {
                continue;
            }
            //3.5. จัดเก็บลง temp
            String[] unt = getStruct(unit.get("strid"));
            if (unt == null) {
                System.out.println("Error Struct : code = " + unit.get("strid"));
                continue;
            }
            temptoprint.set(' ');
            temptoprint.set("lcode", unt[3]);
            temptoprint.set("hcode", unt[2]);
            temptoprint.set("gcode", unt[1]);
            temptoprint.set("dcode", unt[0]);
            temptoprint.set("bcode", unit.get("strid"));
            // Month and status come from the matched salestar entry, not from lmonth.
            temptoprint.set("month", star.get("month"));
            temptoprint.set("status", star.get("status"));
            temptoprint.set("com", M.setlen(M.undot(tot), 9));
            temptoprint.set("tpbpremium", M.setlen(M.undot(tpbPremium), 10));

            if (person.equal(unt[4]) && name.equal(person.get("nameID"))) {
                temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
            } else if (operson.equal(unt[4]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("dname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
            }
            if (person.equal(unt[5]) && name.equal(person.get("nameID"))) {
                temptoprint.set("gname", name.get("firstName").trim());
            } else if (operson.equal(unt[5]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("gname", oname.get("firstName").trim());
            }
            if (person.equal(unt[6]) && name.equal(person.get("nameID"))) {
                temptoprint.set("hname", name.get("firstName").trim());
            } else if (operson.equal(unt[6]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("hname", oname.get("firstName").trim());
            }
            if (person.equal(unt[7]) && name.equal(person.get("nameID"))) {
                temptoprint.set("lname", name.get("firstName").trim());
            } else if (operson.equal(unt[7]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("lname", oname.get("firstName").trim());
            }
            if (person.equal(unit.get("salesID")) && name.equal(person.get("nameID"))) {
                temptoprint.set("bname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
            } else if (operson.equal(unit.get("salesID")) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("bname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
            }
            //3.6. จัดเก็บลง temp A/type B
            temptoprint.insert();
        }

        struct.close();
        person.close();
        name.close();
        operson.close();
        oname.close();
        star.close();

        for (i = 0; i <= lastIdx; i++) {
            over[i].close();
            spprem[i].close();
            if (tpbfile[i] != null) {
                tpbfile[i].close();
            }
        }
        unit.close();
        System.out.println("End getWarnUnit2ToReport() ");
    }

    /**========== 6 Div4 ==========*/
    public void getDataToWarnDiv2(String branch, String ym3) throws Exception {
        // Lists D-level units with tenth character V that have a salestar D entry with status 2 or
        // above, dated no later than the oldest window month. A unit is listed when it misses mind
        // or, after the earlier cutoff, runs fewer than two child units, and its row gets a status
        // code for the failed test.
        System.out.println("Start getWarnDiv2ToReport() ");
        String[] fld = {"month", "lcode", "hcode", "gcode", "dcode", "status", "com", "lname", "hname", "gname", "dname", "unitCount", "tpbpremium", "starType"};
        int[] len = {6, 5, 5, 8, 10, 1, 9, 30, 30, 30, 80, 3, 10, 1};
        String[] key = {"month", "lcode", "hcode", "gcode", "dcode"};
        temptoprint = new TempMasicFile("rptbranch", fld, len);
        temptoprint.keyField(false, false, key);
        temptoprint.buildTemp();

        struct = CFile.opens("struct@sales");
        person = CFile.opens("person@sales");
        name = CFile.opens("name@sales");
        operson = CFile.opens("oldperson@sales");
        oname = CFile.opens("oldname@sales");
        star = CFile.opens("salestar" + ym3 + "@cbranch");
        his = CFile.opens("history@sales");
        star.start(2);
        String lastmonth = ym3;
        accfile = CFile.opens("accfile@cbranch");
        if (accfile.first()) {
            lastmonth = accfile.get("yyyymmdd").substring(0, 6);
        }
        accfile.close();

        Mrecord[] div = new Mrecord[6];
        Mrecord[] str = new Mrecord[6];
        Mrecord[] tpbfile = new Mrecord[6];
        Mrecord struct1 = null;
        lastIdx = 0;

        this.ym3 = ym3;
        for (;;) {
            if (M.match(2, this.ym3, 4, "01", 0)) {
                this.ym3 = M.dec(this.ym3.substring(0, 4)) + "12";
            } else {
                this.ym3 = this.ym3.substring(0, 4) + M.dec(this.ym3.substring(4));
            }
            //4.1. collect ข้อมูลย้อนหลังตั้งแต่เดือนปัจจุบัน - 3 เดือน ดึง cBranch
            div[lastIdx] = CFile.opens("div" + this.ym3 + "@cbranch");
            if (CFile.isFileExist("premiumtpb" + this.ym3 + "@thaipiboon")) {
                tpbfile[lastIdx] = CFile.opens("premiumtpb" + this.ym3 + "@thaipiboon");
            } else {
                tpbfile[lastIdx] = null;
            }
            if (M.cmps(lastmonth, this.ym3) == 0) {
                str[lastIdx] = CFile.opens("struct@sales");
            } else {
                str[lastIdx] = CFile.opens("str" + this.ym3.substring(2) + "@sales");
            }
            if (lastIdx == 0) {
                if (M.cmps(lastmonth, this.ym3) == 0) {
                    struct1 = CFile.opens("struct@sales");
                } else {
                    struct1 = CFile.opens("str" + this.ym3.substring(2) + "@sales");
                }
                struct1.start(2);
            }
            if (M.match(2, this.ym3, 4, "10", 0) || M.match(2, this.ym3, 4, "07", 0) || M.match(2, this.ym3, 4, "04", 0) || M.match(2, this.ym3, 4, "01", 0)) {
                break;
            }
            lastIdx++;
        }
        String mind, minfd;
        if (M.cmps(ym3, "255305") >= 0 && M.cmps(ym3, "255307") <= 0) {//เงื่อนเวลาแพ็คเก็จพิเศษ
            mind = "001500000";
        } else if (M.cmps(ym3, "255510") > 0) {
            mind = "002250000";
        } else if (M.cmps(ym3, "255001") > 0) {
            mind = "001800000";
        } else {//เดิม
            mind = "001500000";
        }

        minfd = M.divide(mind, "1000", 2);
        System.out.println(" MinComD = " + mind + " minimum = " + minfd);

        Mrecord unit = CFile.opens("struct@sales");
        unit.start(3);
        //4.3. เลือกรายการ GP ประจำฝ่าย
        boolean f;
        String strs = "";
        for (f = unit.equal(branch); f && M.cmps(unit.get("branchCode"), branch) == 0; f = unit.next()) {
            if (unit.get("strid").charAt(0) != 'D' || unit.get("strid").charAt(9) != 'V') {
                continue;
            }
            strs = "";
            found = false;
            boolean s = star.equal(unit.get("salesID"));
            while (s && star.get("salesID").equals(unit.get("salesID"))) {
                if (star.get("code").charAt(0) == 'D') {

                    System.out.println("branch: " + star.get("branch") + "\tdcode: " + star.get("code") + "\tsalesID: " + star.get("salesID"));
                    if (star.get("branch").equals("012")) {
                        System.out.println("changebranch branch: " + star.get("branch") + "\tdcode: " + star.get("code") + "\tsalesID: " + star.get("salesID"));
                    }

                    found = true;
                    break;
                }
                s = star.next();
            }
            // strs keeps the matched entry's status, which decides between codes 4 and 6 below.
            strs = star.get("status");
            System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" + strs);
            if (!found || (M.cmps(star.get("status"), "2") < 0 || M.cmps(star.get("month"), this.ym3) > 0)) {
                continue;
            }
            //4.4. สถานะ 2 ยอดขายของผู้จัดการฝ่าย ภายใน 12 เดือน
            tot = "0";
            tpbPremium = "0";
            // A missing month stops the sum, but no completeness test follows, so the total of the
            // months gathered is what gets judged.
            for (i = lastIdx; i >= 0; i--) {
                if (div[i].equal(unit.get("branchCode") + unit.get("strid"))) {
                    tot = M.addnum(tot, div[i].get("commission"));
                } else if (str[i].equal(unit.get("strid")) && div[i].equal(str[i].get("branchCode") + str[i].get("strid"))) {
                    tot = M.addnum(tot, div[i].get("commission"));
                } else {
                    break;
                }
            }
            //4.5. สถานะ 2/4 GP นอกระบบ 2 ท่าน
            String unitCount = "000";
            int maxCount = 2;
            for (boolean s1 = struct1.equal(unit.get("strid")); s1; s1 = struct1.next()) {
                if (!struct1.get("parentStrid").equals(unit.get("strid"))) {
                    break;
                }
                if ("VTA".indexOf(struct1.get("strid").charAt(9)) >= 0) {
                    unitCount = M.inc(unitCount);
                }
            }
            if (M.cmps(ym3, "255611") > 0) {
                tot = M.setlen(M.undot(tot), 9);
                System.out.println(unit.get("strid") + "  tot = " + tot + " mincomD = " + mind + " 90% = " + M.setlen(M.multiply(mind, "0.9", 0), 9));
                if (M.cmps(tot, mind) < 0) {
                    tpbPremium = getTpbPremium(tpbfile, unit.get("salesID"), lastIdx);
                    System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minfd);

                    if (M.cmps(tpbPremium, minfd) > 0) {
                        tpbPremium = minfd;
                    }
                    tot = M.addnum(tot, M.undot(tpbPremium));
                    System.out.println("total Premium = " + tot);
                }
            }

            // The buffer is reset before the skip test, so the status chosen below is part of the
            // row being built.
            temptoprint.set(' ');
            System.out.println("------------ Check Divisions Welcome Home 25570911 ----------------\ntotal --> " + M.setlen(M.undot(tot), 9) + " unitCount = " + unitCount);
            if (M.cmps(M.setlen(M.undot(tot), 9), mind) >= 0 && (M.cmps(ym3, "255404") <= 0 || M.ctoi(unitCount) >= maxCount)) {
                continue;
            }
            // A shortfall with too few child units gives 4 when the star status was 4, else 6; a
            // shortfall alone gives 2; too few child units alone gives 4. For example, a shortfall
            // with one child unit after the cutoff and star status 2 gives 6.
            if (M.cmps(M.setlen(M.undot(tot), 9), mind) < 0 && (M.cmps(ym3, "255404") > 0 && M.ctoi(unitCount) < maxCount)) {
                if (strs.equals("4")) {
                    temptoprint.set("status", "4");
                } else {
                    temptoprint.set("status", "6");
                }
            } else if (M.cmps(M.setlen(M.undot(tot), 9), mind) < 0) {
                temptoprint.set("status", "2");
            } else if ((M.cmps(ym3, "255404") > 0 && M.ctoi(unitCount) < maxCount)) {
                temptoprint.set("status", "4");
            }

            //4.11. จัดเก็บผลลัพธ์ลง temp
            String tempStarType = "";
            // starType is B when AppointFnc.checkBankWelcomeHome returns true for the salesID, ym3
            // and the history file, and empty otherwise.
            if (AppointFnc.checkBankWelcomeHome(unit.get("salesID"), ym3, his)) {
                tempStarType = "B";
            }
            temptoprint.set("starType", tempStarType);
            String[] div1 = getStruct(unit.get("strid"));
            if (div1 == null) {
                System.out.println("Error Struct : code = " + unit.get("strid"));
                continue;
            }
            temptoprint.set("month", ym3);
            temptoprint.set("lcode", div1[3]);
            temptoprint.set("hcode", div1[2]);
            temptoprint.set("gcode", div1[1]);
            temptoprint.set("dcode", div1[0]);
            temptoprint.set("com", M.setlen(M.undot(tot), 9));
            temptoprint.set("tpbpremium", M.setlen(M.undot(tpbPremium), 10));

            if (person.equal(div1[4]) && name.equal(person.get("nameID"))) {
                temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
            } else if (operson.equal(div1[4]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("dname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
            }
            if (person.equal(div1[5]) && name.equal(person.get("nameID"))) {
                temptoprint.set("gname", name.get("firstName").trim());
            } else if (operson.equal(div1[5]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("gname", oname.get("firstName").trim());
            }
            if (person.equal(div1[6]) && name.equal(person.get("nameID"))) {
                temptoprint.set("hname", name.get("firstName").trim());
            } else if (operson.equal(div1[6]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("hname", oname.get("firstName").trim());
            }
            if (person.equal(div1[7]) && name.equal(person.get("nameID"))) {
                temptoprint.set("lname", name.get("firstName").trim());
            } else if (operson.equal(div1[7]) && oname.equal(operson.get("nameID"))) {
                temptoprint.set("lname", oname.get("firstName").trim());
            }
            temptoprint.set("unitCount", unitCount);
            temptoprint.insert();
            System.out.println("STATUS == " + temptoprint.get("status"));
        }
        struct.close();
        person.close();
        name.close();
        operson.close();
        oname.close();
        star.close();

        for (i = 0; i <= lastIdx; i++) {
            div[i].close();
            str[i].close();
            if (tpbfile[i] != null) {
                tpbfile[i].close();
            }
        }
        unit.close();
        struct1.close();
        his.close();
        System.out.println("End getWarnDiv2ToReport() ");
    }

    /**
     * Sums the premium of every record for salesid in tpbfile slots 0 to lastIndex - 1, skipping
     * null slots. The quarter reports pass their last filled index and getDataWarnRegion passes
     * dmax. The sum then goes through M.divide with 2 and gets a ".00" suffix, and callers cap the
     * result.
     */
    public String getTpbPremium(Mrecord[] tpbfile, String salesid, int lastIndex) {
        String premium;
        String tpbPremium = "0";
        System.out.println(" mamimum month of tpbFile = " + lastIndex);
        for (int i = 0; i < lastIndex; i++) {
            if (tpbfile[i] != null) {
                System.out.println(" tpb[i] = " + i + "   ---  salesID =  " + salesid);
                // Each slot is set to index 2 before the salesID lookup, and the scan continues
                // while the salesID still matches.
                tpbfile[i].start(2);
                boolean f = tpbfile[i].equal(salesid);
                System.out.println(" found = " + f);
                for (boolean s = f; s && tpbfile[i].get("salesID").equals(salesid); s = tpbfile[i].next()) {
                    tpbPremium = M.addnum(tpbPremium, tpbfile[i].get("premium"), 2);
                }
            }
        }
        // The ".00" suffix is appended to whatever M.divide returns, so callers that add this
        // value pass it through M.undot first, all except getDataWarnRegion.
        premium = M.divide(tpbPremium, "2", 0);
        premium = premium + ".00";
        System.out.println(" --- GetTPBPremium -- > tpbPremium = " + premium + " salesID = " + salesid);
        return premium;
    }
}
