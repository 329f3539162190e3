/*
 * Builds a monthly report of debt book transactions whose book number has A as its tenth
 * character, then either sends the rows to a report stream or totals them into adjustment records.
 * findData scans tmptrn for the month and fills a temporary file with policy, premium, commission
 * and structure names that getData gathers from the yearly debttrn and str files, recording each
 * policy's first report month in firstdebtdate. insertData then walks the temporary rows grouped
 * by strL, pid and performance month, summing scaled premiums through sumDetail and writing one
 * adj record per group through sumAmount. The two phases share file handles, running totals and
 * group keys through fields, so findData has to run first in each makeReport call.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class BlReportBenRevoke implements InterfaceRpt {

    /**
     * Temporary report file built in findData; key 0 is policy + performanceYYMM and key 1 is strL
     * + pid + performanceYYMM.
     */
    TempMasic tmpFile;
    Mrecord tempFile;
    /**
     * Handles opened in findData and read by getData, getNameByStr and isExistPolicy; debttrn and
     * strFile are reopened per performance year in getData, and adjFile stays open after findData
     * for insertData until makeReport closes it.
     */
    Mrecord debtbook = null, debttrn = null, tmptrn = null, tmptrndetail = null,
            tmptrnBook = null, person = null, oldperson = null, nameFile = null, onameFile = null,
            strFile = null, debtType = null, firstDebt = null, lvFile = null, adjFile = null;
    /**
     * Report month yyyymm, written as debtdate into firstdebtdate records by isExistPolicy.
     */
    String debtDate = "";
    /**
     * Running totals for the current strL, pid and performance month group, kept as numeric
     * strings and reset to 0 at each group break in insertData.
     */
    String comm = "0";
    String prem = "0";
    String pfmYYYYMM = "";
    /**
     * Keys of the group being summed: str, pId and pDate identify it, and bDate holds the bookDate
     * of its latest row, read by sumAmount when the group is written.
     */
    String str = "";
    String pId = "";
    String pDate = "";
    String bDate = "";

    public void makeReport(String argArray[]) throws Exception {
        System.out.println("--------ReportDebtByCancel makeReport--------");
        // argArray holds the remote flag, user id, stream name, report month and choice, in that
        // order.
        PublicRte.setRemote(argArray[0].compareTo("true") == 0);
        String userid = argArray[1];
        String stream = argArray[2];
        try {
            String month = argArray[3];
            String choice = argArray[4];
            System.out.println("month ===> " + month);
            System.out.println("type ===> " + choice);

            findData(month);

            // Choice S copies the temp rows to the report stream and T totals them into the adj
            // file; status 1 means rows were found, 2 none, 9 an error, and any other choice
            // builds the temp file but records no status.
            if (choice.equals("S")) {
                if (tmpFile.fileSize() > 0) {
                    RteRpt.recToTemp(tmpFile.file(), stream);
                    RteRpt.insertReportStatus(userid, stream, 1);
                    System.out.println(" streamName = " + stream);
                } else {
                    System.out.println("nodata");
                    RteRpt.insertReportStatus(userid, stream, 2);
                }
            } else if (choice.equals("T")) {
                if (tmpFile.fileSize() > 0) {
                    insertData(tmpFile.file());
                    RteRpt.insertReportStatus(userid, stream, 1);
                } else {
                    System.out.println("nodata");
                    RteRpt.insertReportStatus(userid, stream, 2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace(System.out);
            System.out.println("BlReportBenRevoke error : " + e.getMessage());
            RteRpt.insertReportStatus(userid, stream, 9);//Error
        } finally {
            // The temp file is purged and removed on every outcome, so its rows last only for this
            // call.
            if (adjFile != null) {
                adjFile.close();
            }
            if (tmpFile != null) {
                Masic.purge(tmpFile.name());
                Masic.remove(tmpFile.name());
            }
        }
    }

    public void findData(String yyyymm) throws Exception {
        String pId = "", debtBookNo = "";
        debtDate = yyyymm;
        // The adj file that insertData writes is named with the first six characters of
        // DateInfo.nextMonth applied to the first day of the report month.
        String nextMonth = DateInfo.nextMonth(yyyymm + "01", 1).substring(0, 6);
        System.out.println("findData method param ===> " + yyyymm);
        String[] type = new String[11];
        try {
            String[] fieldName = {"strL", "strLName", "performanceYYMM", "nameOfWork", "branch", "debt",
                "insured", "policy", "premium", "commission", "bookNo", "plan", "bookDate", "pid"};
            int[] fieldLength = {5, 60, 6, 80, 3, 60, 80, 8, 8, 8, 18, 4, 8, 8};
            String[] key = {"policy", "performanceYYMM"};
            String[] key2 = {"strL", "pid", "performanceYYMM"};
            char[] type2 = {'T', 'T', 'T', 'T', 'T', 'T',
                'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T'};
            tmpFile = new TempMasic(fieldName, type2, fieldLength);
            tmpFile.setNoOfKey(2);
            tmpFile.setKey(0, key);
            tmpFile.setKey(1, key2);
            tmpFile.buildTemp(DebtFnc.tmpServer());
            tmptrn = CFile.opens("tmptrn@ovdebt");
            tmptrndetail = CFile.opens("tmptrndetail@ovdebt");
            debtType = CFile.opens("debttype@ovdebt");
            tmptrnBook = CFile.opens("tmptrn@ovdebt");
            person = CFile.opens("person@sales");
            oldperson = CFile.opens("oldperson@sales");
            nameFile = CFile.opens("name@sales");
            onameFile = CFile.opens("oldname@sales");
            firstDebt = CFile.opens("firstdebtdate@ovdebt");
            adjFile = CFile.opens("adj" + nextMonth + "@love");

            person.start(1);
            oldperson.start(1);
            tmptrnBook.start(2);

            // tmptrn is read in key order from yyyymm and the loop stops at the first record whose
            // date lies outside that month, which relies on its key starting with the date.
            for (boolean found = tmptrn.great(yyyymm);
                    found && M.cmps(tmptrn.get("date").substring(0, 6), yyyymm) == 0;
                    found = tmptrn.next()) {
                // Only the first record of each run of consecutive records sharing a book_no is
                // handled; the rest of the run is passed over.
                if (!tmptrn.get("book_no").equals(debtBookNo)) {
                    pId = "";
                    debtBookNo = "";
                    pId = tmptrn.get("pid");
                    debtBookNo = tmptrn.get("book_no");
                    // A book_no shorter than ten characters is skipped.
                    if ((pId.length() == 8 || debtBookNo.length() == 18)
                            && debtBookNo.length() > 9 && debtBookNo.charAt(9) == 'A') {
                        // The detail record is looked up by date + book_no + seq_no; without it a
                        // placeholder row of dashes and zeros is used.
                        if (tmptrndetail.equal(tmptrn.get("date") + (tmptrn.get("book_no")) + tmptrn.get("seq_no"))) {
                            type = getData(tmptrndetail.get("performanceYYYYMM"), tmptrndetail.get("transno"));
                        } else {
                            type = new String[]{"-", "-", "-", M.stou("ไม่มีแฟ้มข้อมูล"), "-",
                                "-", "-", "0", "0", "-", "-"};
                        }
                        tmpFile.set("strL", type[0]);
                        tmpFile.set("strLName", type[1]);
                        tmpFile.set("performanceYYMM", type[2]);
                        tmpFile.set("nameOfWork", type[3]);
                        tmpFile.set("branch", tmptrn.get("branch"));
                        tmpFile.set("debt", type[4]);
                        tmpFile.set("insured", type[5]);
                        tmpFile.set("policy", type[6]);
                        tmpFile.set("premium", type[7]);
                        tmpFile.set("commission", type[8]);
                        tmpFile.set("plan", type[9]);
                        tmpFile.set("bookNo", tmptrn.get("book_no"));

                        tmpFile.set("bookDate", tmptrn.get("date"));
                        tmpFile.set("pid", type[10]);
                        // A transaction number missing from debttrn leaves strL empty and such
                        // rows are dropped here, as are rows whose policy and performance month
                        // are already in the temp file, so each policy and month pair enters at
                        // most once.
                        if (type[0].equals("") || tmpFile.equal(type[6] + type[2])) {
                            continue;
                        }
                        tmpFile.insert();
                        System.out.println("insert = " + tmptrn.get("branch") + "\t" + tmptrn.get("book_no"));
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
            throw new Exception(" BlReportBenRevoke error = " + e.getMessage());
        } finally {
            if (debttrn != null) {
                debttrn.close();
                debttrn = null;
            }
            tmptrn.close();
            tmptrndetail.close();
            tmptrnBook.close();
            person.close();
            oldperson.close();
            nameFile.close();
            onameFile.close();
            if (strFile != null) {
                strFile.close();
                strFile = null;
            }
            debtType.close();
            firstDebt.close();
        }
    }

    public String[] getData(String performanceYear, String transNo) throws Exception {
        String month = "", strL = "", strLName = "", salesYYMM = "000000", nameOfWork = "", debt = "",
                insured = "", policy = "", premium = "0", comm = "0", plan = "", staffPId = "";
        String[] nameStr = new String[3], str = new String[4];
        if (debttrn != null) {
            debttrn.close();
        }
        if (strFile != null) {
            strFile.close();
        }
        // debttrn and strFile are per performance year, so handles from the previous call are
        // closed first and the new ones stay open in the fields for getStr and getNameByStr.
        debttrn = CFile.opens("debttrn" + performanceYear + "@ovdebt");
        strFile = CFile.opens("str" + performanceYear + "@ovdebt");
        debttrn.start(2);
        if (debttrn.equal(transNo)) {
            salesYYMM = debttrn.get("saleyymm");
            insured = debttrn.get("insured");
            // Only premtype F carries its premium into the report; other types report 00000000,
            // while commission is taken for every type.
            if (debttrn.get("premtype").equals("F")) {
                premium = debttrn.get("premium");
            } else {
                premium = "00000000";
            }
            comm = debttrn.get("commission");
            plan = debttrn.get("plancode");
            // str holds the ancestors of bstrid: str[3] becomes strL and gives strLName, str[4]
            // becomes staffPId, and nameOfWork joins the first names of the first two ancestors
            // with a slash.
            str = getStr(debttrn.get("bstrid"));
            nameStr = getNameByStr(str[3]);
            strL = str[3] == null ? "" : str[3];
            staffPId = str[4];
            nameOfWork = getNameByStr(str[0])[1] + " / " + getNameByStr(str[1])[1];
            strLName = nameStr[0] + nameStr[1] + "  " + nameStr[2];
            if (debtType.equal(debttrn.get("refdebttype"))) {
                debt = debtType.get("detail");
            }
            policy = debttrn.get("policyno");
            // When isExistPolicy reports true the row becomes the same placeholder that findData
            // uses for a missing detail record.
            if (isExistPolicy(policy, str[3], debttrn.get("bstrid"), salesYYMM)) {
                return new String[]{"-", "-", "-", M.stou("ไม่มีแฟ้มข้อมูล"), "-", "-", "-", "0", "0", "-", "-"};
            }

        }
        // The eleven entries follow the order findData reads them: strL, strLName, sales month,
        // nameOfWork, debt, insured, policy, premium, commission, plan, staffPId.
        return new String[]{strL, strLName, salesYYMM, nameOfWork, debt, insured, policy, premium, comm, plan, staffPId};
    }

    /**
     * Returns false, keeping the row, when no firstdebtdate record exists for policy + month and
     * one is inserted with the report month as debtdate, or when the stored debtdate equals the
     * report month so a rerun of that month keeps it; returns true when the insert fails or the
     * pair was first recorded under another report month.
     */
    private boolean isExistPolicy(String polNo, String strLid, String strBid, String yyyymm) throws Exception {
        boolean result = true;

        System.out.println("In Method isExistPolicy param policy = " + polNo + "perfYYYYMM = " + yyyymm);
        if (!firstDebt.equal(polNo + yyyymm)) {
            firstDebt.set("policyNo", polNo);
            firstDebt.set("performanceYYYYMM", yyyymm);
            firstDebt.set("debtdate", debtDate);
            firstDebt.set("lstrid", strLid);
            firstDebt.set("bstrid", strBid);
            result = firstDebt.insert();
            if (result) {
                System.out.println(" insert BlReportBenRevoke Success ");
                result = false;
            } else {
                System.out.println(" Error in method isExistPolicy BlReportBenRevoke ");
                result = true;
            }
        } else if (firstDebt.get("debtdate").equals(debtDate)) {
            result = false;
        }

        return result;
    }

    /**
     * Resolves a str id to its perid, then reads the name through person and name, falling back to
     * oldperson and oldname; the array is prename abbreviation, first name and last name, left as
     * three empty strings when a lookup fails.
     */
    private String[] getNameByStr(String parstrid) {
        String perId = "";
        String[] nameStr = new String[3];

        if (parstrid != null && strFile.equal(parstrid)) {
            perId = strFile.get("perid");
        }

        nameStr[0] = "";
        nameStr[1] = "";
        nameStr[2] = "";

        if (person.equal(perId)) {
            if (nameFile.equal(person.get("nameID"))) {
                nameStr = new String[]{Prename.getAbb(nameFile.get("preName")), nameFile.get("firstName"),
                    nameFile.get("lastName")};
            }
        } else if (oldperson.equal(perId)) {
            if (onameFile.equal(oldperson.get("nameID"))) {
                nameStr = new String[]{Prename.getAbb(onameFile.get("preName")), onameFile.get("firstName"),
                    onameFile.get("lastName")};
            }
        }
        return nameStr;
    }

    /**
     * Follows the parstrid chain upward at most four steps, so for a chain B -> P1 -> P2 -> P3 ->
     * P4 starting at B, str[0] to str[3] hold P1 to P4; the walk stops at the first id missing
     * from strFile, leaving later entries null.
     */
    private String[] getStr(String parstrid) {
        System.out.println("In Method getStr Param = " + parstrid);
        String[] str = new String[5];
        for (int i = 0; i < 4; i++) {
            if (strFile.equal(parstrid)) {
                parstrid = strFile.get("parstrid");
                str[i] = parstrid;
                // When the parent id starts with L, str[4] takes the perid of the current record,
                // the child of that L entry; a later match in the walk overwrites it.
                if (parstrid.charAt(0) == 'L') {
                    str[4] = strFile.get("perid");

                }
            } else {
                break;
            }
        }
        System.out.println("In Method getStr result = " + str[0] + "  " + str[1] + "  " + str[2] + "  "
                + str[3] + "  " + str[4]);
        return str;
    }

    /**
     * Rows are read on key 1, so they arrive grouped by strL, pid and performance month;
     * makeReport calls this only when the temp file has rows, which the reads before the loop rely
     * on.
     */
    private void insertData(Mrecord tempFile) throws Exception {
        this.tempFile = tempFile;
        str = "";
        pId = "";
        pDate = "";
        bDate = "";
        try {
            tempFile.start(1);
            boolean found = tempFile.first();
            str = tempFile.get("strL");
            pId = tempFile.get("pid");
            pDate = tempFile.get("performanceYYMM");
            while (found) {
                // A change of performance month writes the finished group; the strL or pid test
                // below writes only when the month is unchanged, so a row that changes both month
                // and strL or pid causes a single write.
                if (!tempFile.get("performanceYYMM").equals(pDate)) {
                    sumAmount();
                    prem = "0";
                    comm = "0";
                }
                if (!tempFile.get("strL").equals(str)
                        || !tempFile.get("pid").equals(pId)) {
                    if (tempFile.get("performanceYYMM").equals(pDate)) {
                        sumAmount();
                    }
                    prem = "0";
                    comm = "0";
                }
                sumDetail();
                str = tempFile.get("strL");
                pId = tempFile.get("pid");
                pDate = tempFile.get("performanceYYMM");
                bDate = tempFile.get("bookDate");
                // After the last row the final group is written, using that row's keys still held
                // in str, pId, pDate and bDate.
                found = tempFile.next();
                if (!found) {
                    sumAmount();
                }
            }
        } catch (Exception e) {
            System.out.println(e);
            throw e;
        }

    }

    private void sumAmount() throws Exception {
        String pcFull = "000.00", percentOV2 = "0.00", ov2 = "0000000.00";
        String[] prmt = new String[8];
        // Groups whose strL and month are both dashes come from placeholder rows and are not
        // written.
        if (str.equals("-") && pDate.equals("-")) {
        } else {
            String[] pfull = getPcAndPercent(str, pDate);
            pcFull = pfull[0];
            percentOV2 = pfull[1];
            // ov2 is built by passing prem and percentOV2 to M.multiply and that result with 100
            // to M.divide, both with scale argument 2.
            ov2 = M.divide(M.multiply(prem, percentOV2, 2), "100", 2);
            prmt = new String[]{pId, str, pDate, bDate, prem, pcFull, percentOV2, ov2};
            insertAdj(prmt);
            System.out.println("Before Insert sumAmount pid = " + pId + "  strid = "
                    + str + " YYMM = " + pDate + "  debtdate = " + bDate + "\n"
                    + "  " + " premium = " + prem + "  pcFull = " + pcFull
                    + "  percentOV2 = " + percentOV2 + " ov2 = " + ov2 + "\n"
                    + "--------------------------------------------------------------------------------------------------------");
        }
    }
    
    private void sumDetail(){
        // prem adds each row's premium after calPremium scaling, while comm adds the commission
        // unscaled.
        prem = M.addnum(prem,calPremium(tempFile.get("premium"), tempFile.get("plan"), tempFile.get("performanceYYMM")));
        comm = M.addnum(comm, tempFile.get("commission"));
        System.out.println("Detail str= " + tempFile.get("strL") 
                        + "  pid = "+tempFile.get("pid")+" pMonth = "+tempFile.get("performanceYYMM")
                        + " premium = "+tempFile.get("premium"));

    }

    private void insertAdj(String[] prmt) {
        // The adj key is strid + personID + debtDate + performance month; an existing record is
        // left unchanged, so rerunning the report adds nothing for groups already written, and an
        // insert failure is only logged.
        if (!adjFile.equal(prmt[1] + prmt[0] + prmt[3] + prmt[2])) {
            adjFile.set("personID", prmt[0]);
            adjFile.set("strid", prmt[1]);
            adjFile.set("performanceYYYYMM", prmt[2]);
            adjFile.set("debtDate", prmt[3]);
            adjFile.set("newPremium", prmt[4]);
            adjFile.set("pcFull", prmt[5]);
            adjFile.set("percentOV2", prmt[6]);
            adjFile.set("ov2", prmt[7]);
            adjFile.set("updateFlag","N");
            if (!adjFile.insert()) {
                System.out.println("insert error strid = " + prmt[1] + "  pid = " + prmt[0]);
            }
        }
    }

    /**
     * Plans starting with Z whose second letter is A to D use factor 0.05, Z with E to T and the
     * second list use 0.10, the third list 0.20, NM and NQ 0.30, and any other plan is returned as
     * given.
     */
    private String calPremium(String premium, String plan, String perfYYYYMM) {
        // scales the premium by a rate that depends on the plan code
        if (plan.charAt(0) == 'Z' && "ABCD".indexOf(plan.charAt(1)) >= 0) {
            premium = M.multiply(premium, "0.05", 0);
        } else if ((plan.charAt(0) == 'Z' && "EFGHIJKLMNOPQRST".indexOf(plan.charAt(1)) >= 0)
                || plan.equals("AG01") || plan.equals("AH01")
                || plan.equals("AJ") || plan.equals("WS") || plan.equals("WT")
                || plan.equals("UZA") || plan.equals("EN10")
                || plan.equals("UEA") || plan.equals("UWA")
                || (plan.equals("EN13") && M.cmps(perfYYYYMM, "255612") >= 0)
                || (plan.equals("EN15") && M.cmps(perfYYYYMM, "255909") >= 0)
                || plan.equals("EN33") || plan.equals("EN34") || plan.equals("EN35")) {
            // EN13 gets this factor only from performance month 255612 on and 0.20 before it; EN15
            // gets it from 255909 on and otherwise falls to the 0.20 list, where it appears with
            // no month test.
            premium = M.multiply(premium, "0.10", 0);
        } else if (plan.equals("EH") || plan.equals("EI") || plan.equals("EU") || plan.equals("EV")
                || plan.equals("NL") || plan.equals("EN02") || plan.equals("EN03") || plan.equals("EN04")
                || plan.equals("EN05") || plan.equals("EN06") || plan.equals("EN07") || plan.equals("EN14")
                || plan.equals("EN15") || plan.equals("EN16") || (plan.equals("EN13")
                && M.cmps(perfYYYYMM, "255612") < 0)) {
            premium = M.multiply(premium, "0.20", 0);
        } else if (plan.equals("NM") || plan.equals("NQ")) {
            premium = M.multiply(premium, "0.30", 0);
        }
        return premium;
    }

    private String[] getPcAndPercent(String strid, String yyyymm) throws Exception {
        // The lover file for the year of yyyymm is opened and closed once per written group; its
        // record is found on index 1 by strid + the month digits, and 000.00 and 0.00 are returned
        // when it is missing.
        lvFile = CFile.opens("lover" + yyyymm.substring(0, 4) + "@love");
        lvFile.start(1);
        String pcFull = "000.00", percentOV2 = "0.00";
        if (lvFile.equal(strid + yyyymm.substring(4, 6))) {
            pcFull = lvFile.get("pcFull");
            percentOV2 = lvFile.get("percentOV2");
        }
        lvFile.close();
        return new String[]{pcFull, percentOV2};
    }
}
