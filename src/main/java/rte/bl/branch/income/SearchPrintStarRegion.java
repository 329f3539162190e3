/*
 * Builds a branch report from two salestar files: the requested month and the month before it. It
 * writes one temp record for each qualifying code that is present only last month (flag D),
 * present in both months with a changed status (flag T), or present only this month (flag A).
 * makeReport drives the run through findData. findData first opens the per-month div, str and
 * premiumtpb files for the months counted by calM6 into the shared arrays. It then fills tmpFile,
 * calling getComm, getSplitComm and getTpb for each code. Finally makeReport copies a non-empty
 * temp file to the report stream and records a status.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchPrintStarRegion implements InterfaceRpt {
    /**
     * Built and filled by findData. makeReport then reads its size and deletes it, so findData
     * must run first.
     */
    TempMasic tmpFile;
    /**
     * Slot i holds the file for the month i+1 steps before the report month, up to calM6 slots.
     * Six slots cover the largest value calM6 can return, and slots beyond that count are left
     * untouched.
     */
    Mrecord[] divFile = new Mrecord[6];
    /**
     * strFile[i] pairs with divFile[i] for the same month. Lookups switch it between indexes 0, 1
     * and 2, and the parentStrid walks expect index 2.
     */
    Mrecord[] strFile = new Mrecord[6];
    /**
     * Stays null for months before 255611. getTpb and the closing loop skip null slots.
     */
    Mrecord[] tpbFile = new Mrecord[6];
    /**
     * Upper limit for each tpbpremium value. findData resets it from the report month before any
     * record is built.
     */
    String minR =  "0";

    /**
     * Arguments are the remote flag, report master id, stream number, report month and branch. The
     * month is read as six characters whose last two are the month number.
     */
    public void makeReport(String[] args) throws Exception {
        System.out.println("--------PrintSumUpRegion makeReport--------");
        // Remote mode is on only when args[0] is exactly "true"; any other text turns it off.
        PublicRte.setRemote(args[0].compareTo("true") == 0);

        String reportMasterIdString = args[1];
        String streamNumberString = args[2];
        try {
            String month = args[3];
            System.out.println("month ===> " + month);
            String branch = args[4];
            System.out.println("bra ===> " + branch);
            findData(month, branch);
            // The report status is 1 when at least one record was written, 2 when none was, and 9
            // when anything in the try block throws.
            if (tmpFile.fileSize() > 0) {
                RteRpt.recToTemp(tmpFile.file(), streamNumberString);
                RteRpt.insertReportStatus(reportMasterIdString, streamNumberString, 1);
                System.out.println(" streamName = " + streamNumberString);
            } else {
                System.out.println("nodata");
                RteRpt.insertReportStatus(reportMasterIdString, streamNumberString, 2);
            }

            Masic.purge(tmpFile.name());
            Masic.remove(tmpFile.name());

        } catch (Exception e) {
            System.out.println("SearchPrintSumUpRegion error : " + e.getMessage());
            RteRpt.insertReportStatus(reportMasterIdString, streamNumberString, 9);
        }
    }


    // Number of months to look back, counted within the current half-year cycle
    public int calM6(String yearMonth) {
        // Maps the month to a position in a six-month cycle that starts at May and November. For
        // example, "255308" gives month 8, which yields 4, so findData opens four earlier months.
        // April, October and any other month number give 6.
        int monthNumber = Integer.parseInt(yearMonth.substring(4, 6));
        int fiscalNumber = 0;
        if (monthNumber == 5 || monthNumber == 11) {
            fiscalNumber = 1;
        } else if (monthNumber == 6 || monthNumber == 12) {
            fiscalNumber = 2;
        } else if (monthNumber == 1 || monthNumber == 7) {
            fiscalNumber = 3;
        } else if (monthNumber == 2 || monthNumber == 8) {
            fiscalNumber = 4;
        } else if (monthNumber == 3 || monthNumber == 9) {
            fiscalNumber = 5;
        } else {
            fiscalNumber = 6;
        }
        return fiscalNumber;

    }

    /**
     * Returns the month before yearMonth in the same six-character form. For example, "255310"
     * gives "255309".
     */
    public String calMonth(String yearMonth) {
        String newMonth = "";
        int yyyymm = Integer.parseInt(yearMonth.substring(4, 6));
        int yy = Integer.parseInt(yearMonth.substring(2, 4));
        // Months 2 to 12 only decrement the month and pad it to two digits, keeping the first four
        // characters. A month of 0 or above 12 leaves newMonth empty.
        if (yyyymm > 1 && yyyymm < 13) {
            yyyymm = yyyymm - 1;
            if (("" + yyyymm).length() == 1) {
                newMonth = yearMonth.substring(0, 4) + "0" + yyyymm;
            } else {
                newMonth = yearMonth.substring(0, 4) + yyyymm;
            }
        } else if (yyyymm == 1) {
            yyyymm = 12;
            yy = yy - 1;
            newMonth = yearMonth.substring(0, 2) + yy + yyyymm;
        }


        return newMonth;
    }


    public void findData(String yearMonth, String branch) throws Exception {
        Mrecord strFile1 = null;
        Mrecord strFile2 = null;
        Mrecord strFile3 = null;
        Mrecord strFile4 = null;
        Mrecord strFile5 = null;
        Mrecord strFile6 = null;
        String[] key1 = {"pid", "strid", "com", "preName", "firstName", "lastName", "divCount", "tpbpremium", "flag", "demote", "status"};
        int[] keyLen = {8, 10, 13, 6, 30, 30, 3, 13, 1, 2, 2};
        String[] key2 = {"flag", "pid"};
        char[] type = {'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T'};

        // Every column is text with the fixed widths in keyLen, for example 13 characters for com
        // and tpbpremium.
        tmpFile = new TempMasic(key1, type, keyLen);
        tmpFile.setNoOfKey(1);
        // The single key is flag followed by pid, so D, T and A records for the same pid remain
        // separate entries.
        tmpFile.setKey(0, key2);
        tmpFile.buildTemp("rptbranch");


        // The first test must come before the others, because 255305 to 255310 would also satisfy
        // the "after 255004" test. For example, "255308" gives 120000, "255401" gives 150000 and
        // "255601" gives 180000.
        if (M.cmps(yearMonth, "255305") >= 0 && M.cmps(yearMonth, "255310") <= 0) {
            minR = "120000";
        } else if (M.cmps(yearMonth, "255510") > 0) {
            minR = "180000";
        } else if (M.cmps(yearMonth, "255004") > 0) {
            minR = "150000";
        }

        else {
            minR = "180000";
        }
        System.out.println(" MinR = " + minR);
        String[] div = new String[6];
        String vMonth = yearMonth;
        int fiscalIndex = calM6(yearMonth);
        // Walks back one month per pass. For example, "255308" with calM6 4 fills div with 255307,
        // 255306, 255305 and 255304.
        for (int i = 0; i < fiscalIndex; i++) {
            vMonth = vMonth.substring(0, 4) + M.dec(vMonth.substring(4, 6));
            if (vMonth.substring(4, 6).equals("00")) {
                // A month of "00" means the walk crossed into the previous year. It is replaced by
                // December of the report year minus one, and six steps back can cross at most
                // once.
                vMonth = M.dec(yearMonth.substring(0, 4)) + "12";
            }
            divFile[i] = CFile.opens("div" + vMonth + "@cbranch");
            strFile[i] = CFile.opens("str" + vMonth.substring(2, 6) + "@sales");
            // The str files start on index 2, which the parentStrid walks in getComm and the
            // divCount loops rely on.
            strFile[i].start(2);

            // Premium files are opened only from 255611 onward. Earlier slots are set to null so
            // getTpb skips them.
            if (M.cmps(vMonth, "255611") >= 0) {
                tpbFile[i] = CFile.opens("premiumtpb" + vMonth + "@thaipiboon");
                tpbFile[i].start(2);
            } else {
                tpbFile[i] = null;
            }
            div[i] = vMonth;
            System.out.println("open divFile  " + i + "\t" + div[i]);

            System.out.println("open strFile  " + i + "\t" + vMonth.substring(2, 6));
        }


        Mrecord starCur = CFile.opens("salestar" + yearMonth + "@cbranch");
        // calMonth is the same month-before calculation that getSplitComm receives later.
        Mrecord starPast = CFile.opens("salestar" + calMonth(yearMonth) + "@cbranch");
        Mrecord person = CFile.opens("person@sales");
        Mrecord oldP = CFile.opens("oldperson@sales");
        Mrecord pName = CFile.opens("name@sales");
        Mrecord oldName = CFile.opens("oldname@sales");

        System.out.println("Present month = " + yearMonth + "    Last month = " + calMonth(yearMonth));

        String nameID = "";
        // Walks the previous month's salestar records from the branch position and stops at the
        // first record whose branch field differs.
        boolean found = starPast.great(branch);
        while (found && M.cmps(starPast.get("branch"), branch) == 0) {
            // Only codes beginning with 'G' whose eighth character is one of V, S, G, L or T are
            // reported. All other codes are passed over.
            if (starPast.get("code").charAt(0) == 'G'
                    && "VSGLT".indexOf(starPast.get("code").charAt(7)) >= 0) 
            	{
                String Sname = "";
                String hiStr = "";
                String strId = starPast.get("code");
                String SalesId = starPast.get("salesID");
                // demote is cleared first because tmpFile keeps field values between inserts.
                tmpFile.set("demote", "");
                // The code has no current-month record for this branch, so it is written with flag
                // D.
                if (!(starCur.equal(branch + strId))) {
                    hiStr = "";
                    tmpFile.set("status", starPast.get("status"));
                    tmpFile.set("strid", starPast.get("code"));
                    // Demote codes: #3 means highStrid does not start with 'G' and the person's
                    // branch differs; #1 means only highStrid fails; #2 means only the branch
                    // differs. A person found only in oldperson, or not found at all, gets #4.
                    if (person.equal(SalesId)) {
                        if (person.get("highStrid").charAt(0) != 'G' && !branch.equals(person.get("branchCode"))) {
                            tmpFile.set("demote", "#3");
                        } else if (person.get("highStrid").charAt(0) != 'G') {
                            tmpFile.set("demote", "#1");
                        } else if (!branch.equals(person.get("branchCode"))) {
                            tmpFile.set("demote", "#2");
                        }
                        tmpFile.set("pid", person.get("personID"));
                        nameID = person.get("nameID");
                    } else if (oldP.equal(SalesId)) {
                        tmpFile.set("demote", "#4");
                        tmpFile.set("pid", oldP.get("personID"));
                        nameID = oldP.get("nameID");
                    } else {
                        tmpFile.set("demote", "#4");
                        tmpFile.set("pid", "");
                        nameID = "";
                    }

                    System.out.println("1 strid = " + tmpFile.get("strid") + "    SalesID = " + SalesId + "\n" + "2. pid = " + tmpFile.get("pid"));
                    // Names are looked up in name and then oldname. When neither holds nameID, the
                    // name fields are blanked.
                    if (pName.equal(nameID)) {
                        tmpFile.set("preName", pName.get("preName"));
                        tmpFile.set("firstName", pName.get("firstName"));
                        tmpFile.set("lastName", pName.get("lastName"));
                        System.out.println("3. Name = " + pName.get("firstName") + "    Lastname  = " + pName.get("lastName"));
                    } else if (oldName.equal(nameID)) {
                        tmpFile.set("preName", oldName.get("preName"));
                        tmpFile.set("firstName", oldName.get("firstName"));
                        tmpFile.set("lastName", oldName.get("lastName"));
                        System.out.println("3.1 Name = " + oldName.get("firstName") + "    Lastname  = " + oldName.get("lastName"));
                    } else {
                        tmpFile.set("preName", "");
                        tmpFile.set("firstName", "");
                        tmpFile.set("lastName", "");
                    }
                    String com = getComm(fiscalIndex, branch, strId);
                    // Split commission is added on top of the code's own commission, but only for
                    // D and A records. T records use getComm alone.
                    String sp = getSplitComm(SalesId, calMonth(yearMonth), div, fiscalIndex);
                    tmpFile.set("com", M.addnum(com, sp));

                    String tpbPremium = getTpb(SalesId, fiscalIndex);
                    System.out.println("TPBpremium = " + tpbPremium);

                    // Caps the premium at minR. For example, a computed 200000 with minR 150000 is
                    // stored as 150000.
                    if (M.cmps(tpbPremium, minR) > 0) {
                        tpbPremium = minR;
                    }
                    tmpFile.set("tpbpremium", tpbPremium);
                    String divCount = "0";
                    // This reuses found, which the starPast loop depends on. That is harmless only
                    // because found is reassigned from starPast.next() before the loop tests it
                    // again.
                    found = strFile[0].equal(strId);
                    // Counts the child records of strId whose tenth strid character is V, G or A.
                    while (found && strFile[0].get("parentStrid").equals(strId)) {
                        if ("VGA".indexOf(strFile[0].get("strid").charAt(9)) >= 0) {
                            divCount = M.inc(divCount);
                        }
                        found = strFile[0].next();
                    }
                    tmpFile.set("divCount", divCount);
                    tmpFile.set("flag", "D");
                    tmpFile.insert();
                } else {

                    // A code present in both months is written only when its status changed. The
                    // stored status is the current status followed by the past status.
                    if (!starPast.get("status").equals(starCur.get("status"))) {
                        tmpFile.set("strid", starPast.get("code"));
                        tmpFile.set("status", starCur.get("status") + starPast.get("status"));

                        // pid and nameID change only when the person file matches. Otherwise the
                        // values left from the previous record are used.
                        if (person.equal(SalesId)) {
                            hiStr = "";
                            tmpFile.set("pid", person.get("personID"));
                            nameID = person.get("nameID");
                        }
                        if (pName.equal(nameID)) {
                            tmpFile.set("preName", pName.get("preName"));
                            tmpFile.set("firstName", pName.get("firstName"));
                            tmpFile.set("lastName", pName.get("lastName"));
                            System.out.println("3. Name = " + pName.get("firstName") + "    Lastname  = " + pName.get("lastName"));
                        } else if (oldName.equal(nameID)) {
                            tmpFile.set("preName", oldName.get("preName"));
                            tmpFile.set("firstName", oldName.get("firstName"));
                            tmpFile.set("lastName", oldName.get("lastName"));
                            System.out.println("3.1 Name = " + oldName.get("firstName") + "    Lastname  = " + oldName.get("lastName"));
                        } else {
                            tmpFile.set("preName", "");
                            tmpFile.set("firstName", "");
                            tmpFile.set("lastName", "");
                        }

                        String com = getComm(fiscalIndex, branch, strId);
                        tmpFile.set("com", com);
                        String tpbPremium = getTpb(SalesId, fiscalIndex);
                        if (M.cmps(tpbPremium, minR) > 0) {
                            tpbPremium = minR;
                        }
                        tmpFile.set("tpbpremium", tpbPremium);
                        String unitCount = "0";
                        // Moves strFile[0] back to index 2 before walking children by parentStrid,
                        // because earlier lookups may have left it on another index.
                        strFile[0].start(2);
                        found = strFile[0].equal(strId);
                        while (found && strFile[0].get("parentStrid").equals(strId)) {
                            // This count uses V, T or A at the tenth character, unlike the V, G or
                            // A rule used for divCount.
                            if ("VTA".indexOf(strFile[0].get("strid").charAt(9)) >= 0) {
                                unitCount = M.inc(unitCount);
                            }
                            found = strFile[0].next();
                        }
                        tmpFile.set("unitCount", unitCount);
                        hiStr = "0";
                        // Searches the months from newest to oldest on index 0 for strId and takes
                        // its parentStrid. Setting i to 10 ends the loop at the first month that
                        // yields a value other than "0".
                        for (int i = 0; i < fiscalIndex; i++) {
                            strFile[i].start(0);
                            if (strFile[i].equal(strId)) {
                                hiStr = strFile[i].get("parentStrid");
                            }
                            if (!hiStr.equals("0")) {
                                i = 10;
                            }
                        }
                        tmpFile.set("gcode", hiStr);
                        tmpFile.set("flag", "T");
                        tmpFile.insert();
                    }
                }
            }
            found = starPast.next();
        }


        // A second pass over the current month picks up codes that did not exist last month.
        found = starCur.great(branch);
        while (found && M.cmps(starCur.get("branch"), branch) == 0) {
            if (starCur.get("code").charAt(0) == 'G'
                    && "VSGLT".indexOf(starCur.get("code").charAt(7)) >= 0) {
                String Sname = "";
                String hiStr = "";
                String strId = starCur.get("code");
                String SalesId = starCur.get("salesID");

                tmpFile.set("status", starCur.get("status"));
                tmpFile.set("demote", "");

                // This condition only sets flag A. The status and demote fields were already set
                // above for every qualifying code.
                if (!(starPast.equal(branch + strId))) {
                    hiStr = "";
                    tmpFile.set("strid", starCur.get("code"));
                    if (person.equal(SalesId)) {
                        if (person.get("highStrid").charAt(0) != 'G' && !branch.equals(person.get("branchCode"))) {
                            tmpFile.set("demote", "#3");
                        } else if (person.get("highStrid").charAt(0) != 'G') {
                            tmpFile.set("demote", "#1");
                        } else if (!branch.equals(person.get("branchCode"))) {
                            tmpFile.set("demote", "#2");
                        }
                        tmpFile.set("pid", person.get("personID"));
                        nameID = person.get("nameID");
                    } else if (oldP.equal(SalesId)) {
                        tmpFile.set("pid", oldP.get("personID"));
                        tmpFile.set("demote", "#4");
                        nameID = oldP.get("nameID");
                    } else {
                        tmpFile.set("pid", "");
                        nameID = "";
                    }

                    System.out.println("1 strid = " + tmpFile.get("strid") + "    SalesID = " + SalesId + "\n" + "2. pid = " + tmpFile.get("pid"));
                    if (pName.equal(nameID)) {
                        tmpFile.set("preName", pName.get("preName"));
                        tmpFile.set("firstName", pName.get("firstName"));
                        tmpFile.set("lastName", pName.get("lastName"));
                        System.out.println("2.3. Name = " + pName.get("firstName") + "    Lastname  = " + pName.get("lastName"));
                    } else if (oldName.equal(nameID)) {
                        tmpFile.set("preName", oldName.get("preName"));
                        tmpFile.set("firstName", oldName.get("firstName"));
                        tmpFile.set("lastName", oldName.get("lastName"));
                        System.out.println("2.3.1 Name = " + oldName.get("firstName") + "    Lastname  = " + oldName.get("lastName"));
                    } else {
                        tmpFile.set("preName", "");
                        tmpFile.set("firstName", "");
                        tmpFile.set("lastName", "");
                    }

                    String com = getComm(fiscalIndex, branch, strId);

                    String sp = getSplitComm(SalesId, calMonth(yearMonth), div, fiscalIndex);
                    tmpFile.set("com", M.addnum(com, sp));

                    String tpbPremium = getTpb(SalesId, fiscalIndex);
                    System.out.println("TPBpremium2 = " + tpbPremium);

                    if (M.cmps(tpbPremium, minR) > 0) {
                        tpbPremium = minR;
                    }
                    tmpFile.set("tpbpremium", tpbPremium);

                    String divCount = "0";
                    found = strFile[0].equal(strId);
                    while (found && strFile[0].get("parentStrid").equals(strId)) {
                        if ("VGA".indexOf(strFile[0].get("strid").charAt(9)) >= 0) {
                            divCount = M.inc(divCount);
                        }
                        found = strFile[0].next();
                    }
                    tmpFile.set("divCount", divCount);
                    tmpFile.set("flag", "A");
                    tmpFile.insert();
                }
            }
            found = starCur.next();
        }

        if (starCur != null) {
            starCur.close();
        }
        if (starPast != null) {
            starPast.close();
        }
        if (person != null) {
            person.close();
        }
        if (oldP != null) {
            oldP.close();
        }
        if (pName != null) {
            pName.close();
        }
        if (oldName != null) {
            oldName.close();
        }

        // Only the first calM6 slots were opened, so only those are closed.
        for (int i = 0; i < fiscalIndex; i++) {
            if (divFile[i] != null) {
                divFile[i].close();
            }
            if (strFile[i] != null) {
                strFile[i].close();
            }
            if (tpbFile[i] != null) {
                tpbFile[i].close();
            }

        }

    }


    /**
     * Sums divFile commission over the child records of strId in every opened month. Each child is
     * matched in divFile by branchCode followed by strid. For example, two children with
     * commissions 100 and 250 give "350".
     */
    public String getComm(int fiscalIndex, String branch, String strId) throws Exception {
        String tcom = "0";
        boolean found;
        for (int i = 0; i < fiscalIndex; i++) {
            // This assumes strFile[i] is positioned on index 2, so a match is a record whose
            // parentStrid is strId.
            found = strFile[i].equal(strId);
            while (found) {
                if (divFile[i].equal(strFile[i].get("branchCode") + strFile[i].get("strid"))) {
                    tcom = M.addnum(divFile[i].get("commission"), tcom);
                    System.out.println("sumary com strid =  " + strId + "  " + strFile[i].get("strid") + "  " + divFile[i].get("commission") + "  " + " tcom = " + tcom + "\t" + i);
                }
                // Stops at the end of the file or at the first record whose parentStrid differs.
                if (!(strFile[i].next()
                        && M.cmps(strFile[i].get("parentStrid"), strId) == 0)) {
                    break;
                }
            }
            // When no child exists, strId is looked up on index 1, and the loop then compares it
            // with salesID. The first record whose strid starts with 'G' and has an eighth
            // character other than 'A' becomes hid, and the children of hid are summed instead.
            if (!found) {
                strFile[i].start(1);
                if (strFile[i].equal(strId)) {
                    while (true) {
                        if (strFile[i].get("strid").charAt(0) == 'G'
                                && strFile[i].get("strid").charAt(7) != 'A') {
                            String hid = strFile[i].get("strid");
                            strFile[i].start(2);
                            found = strFile[i].equal(hid);
                            while (found) {
                                if (divFile[i].equal(strFile[i].get("branchCode") + strFile[i].get("strid"))) {
                                    tcom = M.addnum(divFile[i].get("commission"), tcom);
                                    System.out.println("sumary com strid =  " + strId + "  " + strFile[i].get("strid") + "  " + divFile[i].get("commission") + "  " + " tcom[" + i + "] = " + tcom + "\t" + i);
                                }
                                if (!(strFile[i].next()
                                        && M.cmps(strFile[i].get("parentStrid"), hid) == 0)) {
                                    break;
                                }
                            }
                            break;
                        }
                        if (!(strFile[i].next()
                                && M.cmps(strFile[i].get("salesID"), strId) == 0)) {
                            break;
                        }
                    }
                }
                // Restores index 2 so later parentStrid walks on this month's file work as
                // expected.
                strFile[i].start(2);
            }
        }
        return tcom;
    }

    /**
     * Totals the premium of SalesId over the opened premium months, to two decimals, and returns a
     * tenth of it with no decimals. For example, 1000.00 plus 500.00 gives 1500.00, which returns
     * 150. With no matches the result is "0".
     */
    public String getTpb(String SalesId, int fiscalIndex) {
        String tpbPremium = "0";
        for (int i = 0; i < fiscalIndex; i++) {
            if (tpbFile[i] != null) {
                System.out.println("  ---  salesID =  " + SalesId);
                boolean foundTpb = tpbFile[i].equal(SalesId);
                System.out.println(" found = " + foundTpb);
                // Stops when the file ends or when salesID no longer matches, so only the
                // consecutive run found by equal is added.
                while (foundTpb
                        && tpbFile[i].get("salesID").equals(SalesId)) {
                    tpbPremium = M.addnum(tpbPremium, tpbFile[i].get("premium"), 2);
                    foundTpb = tpbFile[i].next();
                }
            }
        }

        System.out.println("Before --- GetTPBPremium -- > tpbPremium = " + tpbPremium + " salesID = " + SalesId);

        tpbPremium = M.divide(tpbPremium, "10", 0);

        System.out.println("After --- GetTPBPremium -- > tpbPremium = " + tpbPremium + " salesID = " + SalesId);

        return tpbPremium;
    }

    /**
     * Returns "0" when no split records come back. Otherwise it adds all six entries from
     * getComFromSplit, including unused ones, which stay at zero.
     */
    public String getSplitComm(String SalesId, String yearMonth, String[] div, int fiscalIndex) {
        String sp = "0";
        String[] comsplit;
        Vector v = getSplitForCom(SalesId, yearMonth);
        if (v.size() > 0) {
            comsplit = getComFromSplit(v, fiscalIndex, div);
            for (int i = 0; i < 6; i++) {
                sp = M.addnum(sp, comsplit[i]);
            }
        }
        return sp;
    }

    public String previousMonth(String yearMonth, int intMonth) {
        String vMonth = yearMonth;
        // Applies DateInfo.previousMonth intMonth times. Zero returns yearMonth unchanged.
        for (int i = 0; i < intMonth; i++)
            vMonth = DateInfo.previousMonth(vMonth);
        return vMonth;
    }

    /**
     * The window runs from twelve previousMonth steps before yearMonth to one step before it.
     */
    public Vector getSplitForCom(String SalesId, String yearMonth) {
        String endPeriod = "";
        String stattPeriod = "";

        Vector v = new Vector();
        endPeriod = DateInfo.previousMonth(yearMonth);
        stattPeriod = previousMonth(yearMonth, 12);

        // The remote search returns a Vector of String arrays. A non-zero status leaves the empty
        // Vector, so a failed call looks the same as no split records.
        Result r = PublicRte.getClientResult("searchsales", "rte.search.sales.CheckStarBySalesID", new String[]{SalesId, stattPeriod, endPeriod});
        if (r.status() != 0) {
            System.out.println();
        } else {
            v = (Vector) r.value();
        }

        System.out.println("        Check split 12 month" + SalesId + " MONTH =  " + yearMonth + " stattPeriod = " + stattPeriod + "  endPeriod = " + endPeriod + " v.size = " + v.size());
        return v;
    }

    /**
     * Builds one commission total per month slot, for the high strid of each split record. Each
     * positive total is then halved.
     */
    public String[] getComFromSplit(Vector v, int fiscalIndex, String[] div) {
        String[] com = new String[6];
        boolean found;
        String strid2 = "";
        int slen = 0;
        String split = "0";
        int len = 0;


        for (int i = 0; i < 6; i++) {
            com[i] = "000000000";
        }


        for (int i = 0; i < v.size(); i++) {
            // Each element is expected to hold salesID, a status date whose first six characters
            // are a month, and a high strid.
            String[] fields = (String[]) v.elementAt(i);

            System.out.println("\t######## split salesid =  " + fields[0] + " statusdate  =  " + fields[1] + "  hightstrid =  " + fields[2] + "  dline = " + fiscalIndex);


            // strid2 is reset for each record. If the fallback below replaces it, older months for
            // the same record search under the replacement.
            strid2 = fields[2];
            for (int j = 0; j < fiscalIndex; j++) {
                // div runs from newest to oldest, so once a month falls before the status date,
                // all later slots are older too. For example, status month 255306 with div 255307,
                // 255306, 255305 counts only the first two slots.
                if (M.cmps(fields[1].substring(0, 6), div[j]) > 0) {
                    break;
                }
                strFile[j].start(2);
                found = strFile[j].equal(strid2);
                while (found) {
                    if (divFile[j].equal(strFile[j].get("branchCode") + strFile[j].get("strid"))) {
                        com[j] = M.addnum(divFile[j].get("commission"), com[j]);

                        System.out.println("\t\t split com   i = " + j + "  strid = " + strFile[j].get("strid") + " split com = " + divFile[j].get("commission") + "  newcom = " + com[j]);
                    }
                    if (!(strFile[j].next()
                            && M.cmps(strFile[j].get("parentStrid"), strid2) == 0)) {
                        break;
                    }
                }
                // Like getComm, this falls back to looking up the record's salesID on index 1 and
                // summing the children of the first qualifying 'G' strid. It then restores index
                // 2.
                if (!found) {

                    strFile[j].start(1);
                    if (strFile[j].equal(fields[0])) {
                        while (true) {
                            if (strFile[j].get("strid").charAt(0) == 'G'
                                    && strFile[j].get("strid").charAt(7) != 'A') {
                                strid2 = strFile[j].get("strid");
                                strFile[j].start(2);

                                found = strFile[j].equal(strid2);
                                while (found) {
                                    if (divFile[j].equal(strFile[j].get("branchCode") + strFile[j].get("strid"))) {
                                        com[j] = M.addnum(divFile[j].get("commission"), com[j]);

                                        System.out.println("\t\t split com   i = " + j + "  strid = " + strFile[j].get("strid") + " split com = " + divFile[j].get("commission") + "  newcom = " + com[j]);

                                    }
                                    if (!(strFile[j].next()
                                            && M.cmps(strFile[j].get("parentStrid"), strid2) == 0)) {
                                        break;
                                    }
                                }
                                break;
                            }
                            if (!(strFile[j].next()
                                    && M.cmps(strFile[j].get("salesID"), fields[0]) == 0)) {
                                break;
                            }
                        }
                    }
                    strFile[j].start(2);
                }
                // If neither lookup found anything in this month, older months are not searched
                // for this record.
                if (!found) {
                    break;
                }
            }

        }
        // Halves each positive slot to two decimals, so 300 becomes 150 with two decimal places.
        // Zero slots keep "000000000".
        for (int i = 0; i < 6; i++) {
            if (M.cmps(com[i], "0") > 0) {
                com[i] = M.divide(com[i], "2", 2);
            }
            System.out.println("\t\t total  newcom /2 =  " + com[i]);
        }

        return com;
    }

}
