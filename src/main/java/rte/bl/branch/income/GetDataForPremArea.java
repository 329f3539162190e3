/*
 * Builds a branch report table that sums commission and premium amounts per upper-level sales
 * unit. makeReport sets the remote flag, calls getDataToReport to fill the temporary file, then
 * hands that file to RteRpt and records a status of 1 for the report code. getDataToReport walks
 * the over records of one branch and maps each unit through getStruct to a gcode row. It adds the
 * record's amounts and its matching spprem records to that row, then inserts or updates it. The
 * Mrecord fields and temptoprint are shared state: getDataToReport opens and fills them, getStruct
 * reads struct, and makeReport closes temptoprint only after the data pass.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetDataForPremArea  implements InterfaceRpt {

    /**
     * Keyed temporary file with one row per gcode; it is created in getDataToReport and then read
     * and closed by makeReport, so it exists only after that method has run.
     */
    TempMasicFile temptoprint;
    /**
     * over is walked record by record for the branch; spp is searched once per over record for
     * entries with the same branch and unitCode.
     */
    Mrecord over, spp;
    /**
     * Either the live struct file or the yearly copy, chosen in getDataToReport; getStruct moves
     * through it by key.
     */
    Mrecord struct;
    Mrecord person, name, operson, oname, accfile;

    /**
     * Scratch values for the plan-group splits; each pair holds the fprem1 share and the fprem2
     * remainder of one spprem record and is overwritten by the next.
     */
    String tr10, tr90, df10, df90, tz20, tz80, set05, set95, tv20, tv80, tv30, tv70;

    /**
     * Expects at least five arguments: the remote flag, the report code, the period for recToTemp
     * and the status row, then the branch and the period used in file names.
     */
    public void makeReport(String args[]) throws Exception {
        System.out.println("args === " + args.length);

        // Any value other than exactly "false" turns remote mode on.
        if (args[0].compareTo("false") == 0) {
            PublicRte.setRemote(false);
        } else {
            PublicRte.setRemote(true);
        }

        String code = args[1];
        String stY = args[2];
        System.out.println("3=" + args[3]);
        System.out.println("4=" + args[4]);
        // Branch and file period come from args[3] and args[4], while recToTemp and the status row
        // use args[2], so the two periods are passed separately.
        getDataToReport(args[3], args[4]);
        System.out.println("End startSearch process! ");
        RteRpt.recToTemp(temptoprint, stY);
        System.out.println("write temp --> complete");
        // Not reached if the data pass or recToTemp throws.
        RteRpt.insertReportStatus(code, stY, 1);
        System.out.println("****** "+temptoprint.fileSize());
        temptoprint.close();
    }

    public void getDataToReport(String branch, String stY) throws Exception {
        System.out.println("Start getPrintPremToReport() ");

        // The period is part of both file names, so over and spprem are read for that period only.
        over = CFile.opens("over" + stY + "@cbranch");
        spp = CFile.opens("spprem" + stY + "@cbranch");
        String yearSales = stY;

        accfile = CFile.opens("accfile" + "@cbranch");
        // When accfile has a first record, the first six characters of its yyyymmdd become
        // yearSales; otherwise yearSales stays equal to stY and the live struct file is used.
        if (accfile.first()) {
            yearSales = accfile.get("yyyymmdd").substring(0, 6);
        }
        accfile.close();

        // current month uses the live structure file, older months use the yearly copy
        if (M.cmps(stY, yearSales) == 0) {
            struct = CFile.opens("struct" + "@sales");
        } else {
            // Drops the first two characters of the period, so a period "201205" opens
            // str1205@sales.
            String strByY = "str" + stY.substring(2);
            struct = CFile.opens(strByY + "@sales");
        }
        // Current and old person/name files are both opened so names can fall back to the old
        // ones.
        person = CFile.opens("person" + "@sales");
        name = CFile.opens("name" + "@sales");
        operson = CFile.opens("oldperson" + "@sales");
        oname = CFile.opens("oldname" + "@sales");
        // lhcode is 10 wide, gcode 8, the four amount fields 10 each and the names 80; every
        // amount is written back through M.setlen at width 10 to fit.
        String[] tempRec = {"lhcode", "gcode", "com", "fprem1", "fprem2", "nprem", "lname", "gname"};
        int[] tempSize = {10, 8, 10, 10, 10, 10, 80, 80};

        String[] temp0 = {"gcode"};
        String[] temp1 = {"lhcode", "gcode"};

        temptoprint = new TempMasicFile("rptbranch", tempRec, tempSize);
        // The lookup below passes only a gcode value, matching key 0; key 1 orders rows by lhcode,
        // then gcode.
        temptoprint.setNoOfKey(2);
        temptoprint.setKey(0, false, false, temp0);
        temptoprint.setKey(1, false, false, temp1);
        temptoprint.buildTemp();
        // The loop ends at the first over record whose branch differs, so only records of the
        // requested branch are summed after great positions the file.
        boolean next = over.great(branch);
        while (next && M.cmps(over.get("branch"), branch) == 0) {


            // Units whose tenth character is 'G' are skipped; unitCode needs at least ten
            // characters or charAt throws.
            if (over.get("unitCode").charAt(9) == 'G') {
                next = over.next();
                continue;
            }
            String u[] = getStruct(over.get("unitCode"));

            // A unit whose structure chain breaks is logged and left out of every total, and its
            // spprem records are not read.
            if (u == null) {
                System.out.println("Error Struct : unitCode = " + over.get("unitCode"));
            } else {
                // first is true when a row for this gcode already exists; only a new row is
                // cleared and named, so names come from the first unit seen for each gcode.
                boolean first = temptoprint.equal(u[0]);
                if (!first) {
                    initTemp();
                    // lhcode holds u[2] followed by u[1], that is the parent of the u[1] node and
                    // then u[1] itself.
                    temptoprint.set("lhcode", u[2] + u[1]);
                    temptoprint.set("gcode", u[0]);
                    // gname comes from the person with id u[3], tried in the current files first
                    // and then in the old ones; if neither finds both records, gname stays blank
                    // from initTemp.
                    if (person.equal(u[3]) && name.equal(person.get("nameID"))) {
                        temptoprint.set("gname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                    } else if (operson.equal(u[3]) && oname.equal(operson.get("nameID"))) {
                        temptoprint.set("gname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                    }

                    // lname uses the same two-step lookup for u[4].
                    if (person.equal(u[4]) && name.equal(person.get("nameID"))) {
                        temptoprint.set("lname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
                    } else if (operson.equal(u[4]) && oname.equal(operson.get("nameID"))) {
                        temptoprint.set("lname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
                    }
                }


                // Commissions pass through M.undot before being added, while the premium fields
                // from over are added as stored; paRWPrem goes into fprem1 together with the
                // first-year fields.
                temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"), M.undot((over.get("iCommission")))), 10));
                temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"), M.undot((over.get("oCommission")))), 10));
                temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), over.get("iTotalFYPrem")), 10));
                temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), over.get("oTotalFYPrem")), 10));
                temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), over.get("totalFYExtraPrem")), 10));
                temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), over.get("paFYPrem")), 10));
                temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), over.get("paRWPrem")), 10));
                temptoprint.set("nprem", M.setlen(M.addnum(temptoprint.get("nprem"), over.get("iTotalRWPrem")), 10));
                temptoprint.set("nprem", M.setlen(M.addnum(temptoprint.get("nprem"), over.get("oTotalRWPrem")), 10));
                temptoprint.set("nprem", M.setlen(M.addnum(temptoprint.get("nprem"), over.get("totalRWExtraPrem")), 10));

                // Every spprem record with this branch and unitCode adds to fprem1, fprem2 and com
                // of the same row.
                boolean nsp = spp.great(over.get("branch") + over.get("unitCode"));
                while (nsp && M.cmps(spp.get("branch"), over.get("branch")) == 0 && M.cmps(spp.get("unitCode"), over.get("unitCode")) == 0) {
                    // The split depends on the first character of planGroup; any other character,
                    // such as '4', adds nothing to the row, not even the commission.
                    switch (spp.get("planGroup").charAt(0)) {
                        case '1':
                            // Groups 1 and 2 put M.divide of the premium by 10, with no extra
                            // places, into fprem1 and the premium minus that share into fprem2.
                            tr10 = M.divide(spp.get("premium"), "10", 0);
                            tr90 = M.subnum(spp.get("premium"), tr10, 0);
                            temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), tr10), 10));
                            temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint.get("fprem2"), tr90), 10));
                            temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"), M.undot(spp.get("commission"))), 10));
                            break;
                        case '2':
                            df10 = M.divide(spp.get("premium"), "10", 0);
                            df90 = M.subnum(spp.get("premium"), df10, 0);
                            temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), df10), 10));
                            temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint.get("fprem2"), df90), 10));
                            temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"), M.undot(spp.get("commission"))), 10));
                            break;
                        case '3':
                            // Groups 3 and 6 divide by 5, group 5 by 20 and group 7 takes 3 times
                            // the premium over 10, each with one extra place; the result goes
                            // through M.undot, gets 5 added and is shifted one digit by M.rshift
                            // before it becomes the fprem1 share, and the remainder goes to
                            // fprem2.
                            tz20 = M.undot(M.divide(spp.get("premium"), "5", 1));
                            tz20 = M.addnum(tz20, "5");
                            tz20 = M.rshift(tz20, 1, '0');
                            tz80 = M.subnum(spp.get("premium"), tz20, 0);
                            temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), tz20), 10));
                            temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint.get("fprem2"), tz80), 10));
                            temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"), M.undot(spp.get("commission"))), 10));
                            break;
                        case '5':
                            set05 = M.undot(M.divide(spp.get("premium"), "20", 1));
                            set05 = M.addnum(set05, "5");
                            set05 = M.rshift(set05, 1, '0');
                            set95 = M.subnum(spp.get("premium"), set05, 0);
                            temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), set05), 10));
                            temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint.get("fprem2"), set95), 10));
                            temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"), M.undot(spp.get("commission"))), 10));
                            break;
                        case '6':
                            tv20 = M.undot(M.divide(spp.get("premium"), "5", 1));
                            tv20 = M.addnum(tv20, "5");
                            tv20 = M.rshift(tv20, 1, '0');
                            tv80 = M.subnum(spp.get("premium"), tv20, 0);
                            temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), tv20), 10));
                            temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint.get("fprem2"), tv80), 10));
                            temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"), M.undot(spp.get("commission"))), 10));
                            break;
                        case '7':
                            tv30 = M.undot(M.divide(M.multiply(spp.get("premium"), "3", 0), "10", 1));
                            tv30 = M.addnum(tv30, "5");
                            tv30 = M.rshift(tv30, 1, '0');
                            tv70 = M.subnum(spp.get("premium"), tv30, 0);
                            temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint.get("fprem1"), tv30), 10));
                            temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint.get("fprem2"), tv70), 10));
                            temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"), M.undot(spp.get("commission"))), 10));
                            break;
                    }

                    nsp = spp.next();
                }
                // A row found by equal is updated in place; otherwise the new row is inserted
                // under the gcode set above.
                if (!first) {
                    temptoprint.insert();
                } else {
                    temptoprint.update();
                }

            }

            next = over.next();
        }
        // accfile was closed earlier; temptoprint stays open for makeReport.
        over.close();
        spp.close();
        struct.close();
        person.close();
        name.close();
        operson.close();
        oname.close();

    }

    /**
     * Blanks the whole current row, then sets the four amount fields to ten '0' characters so the
     * additions start from zero; it must run before gcode and lhcode are set, since the blanking
     * would clear them.
     */
    public void initTemp() {
        temptoprint.set(' ');
        temptoprint.set("com", M.clears('0', 10));
        temptoprint.set("fprem1", M.clears('0', 10));
        temptoprint.set("fprem2", M.clears('0', 10));
        temptoprint.set("nprem", M.clears('0', 10));
    }

    // walks up the structure tree from the unit; returns null if any level is missing
    private String[] getStruct(String unitcode) {
        // Returns {subl, lhcode, unitcode5, subg, unitcode4}: the unit's grandparent, that node's
        // parent and its parent in turn, then the salesID of the grandparent record and the
        // salesID of the lhcode record.
        String unitcode1, unitcode2, unitcode4, unitcode5, unitcode3;
        String lhcode, lcode;
        String subl, subg;
        unitcode1 = M.clears(' ', 10);
        unitcode2 = M.clears(' ', 8);
        unitcode3 = unitcode4 = M.clears('0', 10);
        unitcode5 = lhcode = M.clears(' ', 5);
        lcode = M.clears(' ', 5);
        subl = subg = M.clears('0', 10);

        // Each equal moves struct to the record found, so every get reads the node just looked up.
        if (struct.equal(unitcode)) {
            lcode = struct.get("parentStrid");
            if (struct.equal(lcode)) {
                subl = struct.get("parentStrid");
                if (struct.equal(subl)) {
                    subg = struct.get("salesID");
                    lhcode = struct.get("parentStrid");
                    if (struct.equal(lhcode)) {
                        unitcode5 = struct.get("parentStrid");
                        // This second equal uses the same lhcode key, so unitcode4 is read from
                        // the same record as unitcode5.
                        if (struct.equal(lhcode)) {
                            unitcode4 = struct.get("salesID");
                            return new String[]{subl, lhcode, unitcode5, subg, unitcode4};
                        } else
                            return null;
                    } else
                        return null;
                } else
                    return null;
            } else
                return null;
        } else
            return null;

    }
}
