/*
 * Builds fixed-width text reports of year-to-date totals for one of four record types: unit,
 * division, region or employee. For each month from the first up to toMonth, it reads that month's
 * source files and merges every row into a keyed temporary table. A key seen for the first time is
 * inserted, and a repeated key has its numeric fields passed through M.addnum with the stored
 * values. The unit, division and region reports also call getCom once per row, which reads the
 * month's osal and spp files for eight commission amounts. After the last month the table is
 * walked in order and written one line per key to a file in the working directory, and that file's
 * name is returned.
 */
package rte.bl.branch.ovdebt;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

/**
 * Task entry point that also runs from the command line. It keeps no fields, so every report's
 * state lives in local variables of its own call.
 */
public class SearchDataForMath implements Task {
    public SearchDataForMath() {
    }

    /**
     * Expects obj to be a String array holding year, toMonth and dataType in that order. A wrong
     * type, a short array or any report failure is caught and returned as a Result carrying the
     * exception message and -1. An unknown dataType also gives -1, and "A" is accepted only by
     * main. On success the Result carries the output file name and 0.
     */
    public Result execute(Object obj) {
        String outfile = "";
        try {
            System.out.println("***** c.rte.bl.branch.ovdebt.SearchDataForMath **********");
            String[] par = (String[]) obj;
            String year = par[0];
            String dataType = par[2];
            String toMonth = par[1];
            // Dispatches on the exact, case-sensitive codes U, D, R and E, and each prepare method
            // returns the name of the file it wrote.
            if (dataType.equals("U")) {
                outfile = prepareUnit(year, toMonth);
            } else if (dataType.equals("D")) {
                outfile = prepareDivision(year, toMonth);
            } else if (dataType.equals("R")) {
                outfile = prepareRegion(year, toMonth);
            } else if (dataType.equals("E")) {
                outfile = prepareEmployee(year, toMonth);
            } else {
                return new Result("Invalid Paramiter : dataType", -1);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            return new Result(e.getMessage(), -1);
        }
        return new Result(outfile, 0);
    }

    /**
     * Unit report keyed by branch, strid and perid. Each month's unit file supplies ov_1, sep1 and
     * sep2, and getCom supplies the eight commission values, which are summed across months for
     * each key.
     */
    public String prepareUnit(String year, String toMonth) throws Exception {
        Mrecord mUnit = null;
        String filename = "";
        String mth = "01";
        Mrecord mOsal = null;
        Mrecord mSpp = null;
        Mrecord mFineRec = null;
        Mrecord mStr = null;
        Mrecord mEmp = null;
        Mrecord mBranch = null;
        try {
            // With toMonth "03" the name is "unit" + year + "03.txt". The same toMonth also sets
            // the number of months read, so it must be a numeric string.
            filename = "unit" + year + toMonth + ".txt";
            // Every column name here lines up by position with the width in len, so both arrays
            // must change together.
            String[] col = {"branch", "strid", "perid", "ov1", "sep1", "sep2", "icom", "ocom", "trcom", "dfcom", "tzcom", "setcom", "tv20com", "tv30com"};
            int[] len = {3, 10, 8, 7, 6, 6, 11, 11, 11, 11, 11, 11, 11, 11};
            //***// create temp file -----------------------------------------------------------
            TempMasicFile temp = new TempMasicFile("rptbranch", col, len);
            // The three key fields are joined by plain concatenation in the equal lookup below, so
            // each must hold its full column width for keys to match.
            temp.keyField(false, true, new String[]{"branch", "strid", "perid"});
            temp.buildTemp();
            // Loop Process by Month ---------------------------------------------------------
            for (int i = 0; i < Integer.parseInt(toMonth); i++) {
                // Opens the three files for the current month code. The loop runs
                // Integer.parseInt(toMonth) times: "03" gives three passes, starting from "01",
                // and a non-numeric toMonth throws before any file is opened.
                mUnit = CFile.opens("unit" + year + mth + "@ovdebt");
                mOsal = CFile.opens("osal" + year + mth + "@ovdebt");
                mSpp = CFile.opens("spp" + year + mth + "@ovdebt");
                for (boolean x = mUnit.first(); x; x = mUnit.next()) {
                    // getCom moves the osal and spp cursors, but it seeks again on every call, so
                    // the order of unit rows does not matter.
                    String[] com = getCom(mOsal, mSpp, mUnit.get("strid"));

                    // When equal finds the key, the row is accumulated into the existing record
                    // and update is called. Otherwise every column is set from scratch and insert
                    // is called.
                    if (temp.equal(mUnit.get("branch") + mUnit.get("strid") + mUnit.get("perid"))) {
                        temp.set("ov1", M.addnum(mUnit.get("ov_1"), temp.get("ov1")));
                        temp.set("sep1", M.addnum(mUnit.get("sep1"), temp.get("sep1")));
                        temp.set("sep2", M.addnum(mUnit.get("sep2"), temp.get("sep2")));
                        // The commission columns pass 2 to M.addnum while the count columns above
                        // do not, so the two-decimal values keep their own form.
                        temp.set("icom", M.addnum(com[0], temp.get("icom"), 2));
                        temp.set("ocom", M.addnum(com[1], temp.get("ocom"), 2));
                        temp.set("trcom", M.addnum(com[2], temp.get("trcom"), 2));
                        temp.set("dfcom", M.addnum(com[3], temp.get("dfcom"), 2));
                        temp.set("tzcom", M.addnum(com[4], temp.get("tzcom"), 2));
                        temp.set("setcom", M.addnum(com[5], temp.get("setcom"), 2));
                        temp.set("tv20com", M.addnum(com[6], temp.get("tv20com"), 2));
                        temp.set("tv30com", M.addnum(com[7], temp.get("tv30com"), 2));
                        temp.update();
                    } else {
                        temp.set("branch", mUnit.get("branch"));
                        temp.set("strid", mUnit.get("strid"));
                        temp.set("perid", mUnit.get("perid"));
                        // Source field ov_1 maps to column ov1. The source files and the temp
                        // table use different names.
                        temp.set("ov1", mUnit.get("ov_1"));
                        temp.set("sep1", mUnit.get("sep1"));
                        temp.set("sep2", mUnit.get("sep2"));
                        temp.set("icom", com[0]);
                        temp.set("ocom", com[1]);
                        temp.set("trcom", com[2]);
                        temp.set("dfcom", com[3]);
                        temp.set("tzcom", com[4]);
                        temp.set("setcom", com[5]);
                        temp.set("tv20com", com[6]);
                        temp.set("tv30com", com[7]);

                        // A failed insert only prints the month and the row, and processing goes
                        // on, so that row's values are left out of the report.
                        if (!temp.insert()) {
                            System.out.println("mth = " + mth + "  " + temp.get("branch") + temp.get("strid") + 
                                    temp.get("perid") + M.setlen(temp.get("ov1"),7) + M.setlen(temp.get("sep1"),6) + M.setlen(temp.get("sep2"),6));
                        }
                    }
                }
                // Each handle is set to null right after closing so that the catch block will not
                // close it a second time if a later step fails.
                mUnit.close();
                mUnit = null;
                mOsal.close();
                mOsal = null;
                mSpp.close();
                mSpp = null;
                // The month code for the next pass comes from M.inc. It builds the next set of
                // file names, and the loop count, not this value, decides when the loop stops.
                mth = M.inc(mth);
            }
            // write file to txt---------------------------------------------------------
            FileOutputStream f1 = new FileOutputStream(filename);
            // Walks the temp table from first to last, one output line per distinct key, in the
            // table's key order.
            for (boolean x = temp.first(); x; x = temp.next()) {
                // Key fields are written raw at their column widths, and each value goes through
                // M.setlen with a width. The commission widths are 10, not the column width 11, so
                // the line layout depends on these numbers and not on len.
                f1.write((temp.get("branch") + temp.get("strid") + temp.get("perid")
                        + M.setlen(temp.get("ov1"), 7)
                        + M.setlen(temp.get("sep1"), 6)
                        + M.setlen(temp.get("sep2"), 6)
                        + M.setlen(temp.get("icom"), 10)
                        + M.setlen(temp.get("ocom"), 10)
                        + M.setlen(temp.get("trcom"), 10)
                        + M.setlen(temp.get("dfcom"), 10)
                        + M.setlen(temp.get("tzcom"), 10)
                        + M.setlen(temp.get("setcom"), 10)
                        + M.setlen(temp.get("tv20com"), 10)
                        + M.setlen(temp.get("tv30com"), 10)).getBytes());
                // Lines are separated by a single newline byte, and getBytes uses the platform
                // default charset.
                f1.write('\n');
            }
            f1.close();
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
            // Closes only the handles still open for the failed month and then rethrows, so
            // execute or main sees the original exception.
            if (mUnit != null) mUnit.close();
            if (mOsal != null) mOsal.close();
            if (mSpp != null) mSpp.close();
            throw e;
        }
        return filename;
    }

    /**
     * Returns the eight commission amounts for one strid, always in this order: icom, ocom, trcom,
     * dfcom, tzcom, setcom, tv20com, tv30com. Every caller reads the result by index in this
     * order. If the strid is not found in osal, all eight stay at their zero defaults.
     */
    public String[] getCom(Mrecord mOsal, Mrecord mSpp, String unit) {
        // Each default has the two-decimal text form that the callers later combine with stored
        // values.
        String icom = "00000000.00";
        String ocom = "00000000.00";
        String trcom = "00000000.00";
        String dfcom = "00000000.00";
        String tzcom = "00000000.00";
        String setcom = "00000000.00";
        String tv20com = "00000000.00";
        String tv30com = "00000000.00";
        String totalcom = "00000000.00";
        int piefin = 0;
        boolean isFind = false;

        // icom is copied straight from the matching osal record. The other amounts come from the
        // spp records that share its strid.
        if (mOsal.equal(unit)) {
            icom = mOsal.get("icom");
            // great positions spp for this strid. The loop below then reads records one after
            // another while their strid still equals the osal strid, and stops at the first
            // different strid or when next returns false.
            isFind = mSpp.great(mOsal.get("strid"));
            while (isFind && mSpp.get("strid").equals(mOsal.get("strid"))) {
                // ptype codes 1, 2, 3, 5, 6 and 7 go to trcom, dfcom, tzcom, setcom, tv20com and
                // tv30com. Any other code, such as 4, is skipped and left out of totalcom.
                if (mSpp.get("ptype").equals("1")) {
                    trcom = M.addnum(trcom, mSpp.get("commission"));
                    // totalcom gathers the commission of every ptype that was counted, so it can
                    // be taken off ocom once the loop ends.
                    totalcom = M.addnum(totalcom, mSpp.get("commission"),2);
                } else if (mSpp.get("ptype").equals("2")) {
                    dfcom = M.addnum(dfcom, mSpp.get("commission"));
                    totalcom = M.addnum(totalcom, mSpp.get("commission"),2);
                } else if (mSpp.get("ptype").equals("3")) {
                    tzcom = M.addnum(tzcom, mSpp.get("commission"));
                    totalcom = M.addnum(totalcom, mSpp.get("commission"),2);
                } else if (mSpp.get("ptype").equals("5")) {
                    setcom = M.addnum(setcom, mSpp.get("commission"));
                    totalcom = M.addnum(totalcom, mSpp.get("commission"),2);
                } else if (mSpp.get("ptype").equals("6")) {
                    tv20com = M.addnum(tv20com, mSpp.get("commission"));
                    totalcom = M.addnum(totalcom, mSpp.get("commission"),2);
                } else if (mSpp.get("ptype").equals("7")) {
                    tv30com = M.addnum(tv30com, mSpp.get("commission"));
                    totalcom = M.addnum(totalcom, mSpp.get("commission"),2);
                }
                isFind = mSpp.next();
            }
            // ocom is M.subnum of the osal ocom and totalcom. For example, an osal ocom of 500.00
            // with spp commissions of 120.00 and 30.00 traced through gives a result based on
            // 500.00 and 150.00.
            ocom = M.subnum(mOsal.get("ocom"), totalcom,2);
        }

        return new String[] {icom, ocom, trcom, dfcom, tzcom, setcom, tv20com, tv30com};
    }

    /**
     * Division report keyed by branch and strid only, so rows that differ only in perid merge into
     * one key. It adds ov_2, ov_3 and salary, plus a parent strid taken from the sales str file.
     */
    public String prepareDivision(String year, String toMonth) throws Exception {
        Mrecord mDiv = null;
        String filename = "";
        String mth = "01";
        Mrecord mOsal = null;
        Mrecord mSpp = null;
        Mrecord mFineRec = null;
        Mrecord mStr = null;
        Mrecord mEmp = null;
        Mrecord mBranch = null;
        try {
            // The file name has the form "division" + year + toMonth + ".txt".
            filename = "division" + year + toMonth + ".txt";
            String[] col = {"branch", "strid", "hstrid", "ov1", "ov2", "ov3", "sep1", "sep2","salary", "icom", "ocom", "trcom", "dfcom", "tzcom", "setcom", "tv20com", "tv30com"};
            int[] len = {3, 10, 5, 7, 7,7,6,6, 6, 11, 11, 11, 11, 11, 11, 11, 11};
            //***// create temp file -----------------------------------------------------------
            TempMasicFile temp = new TempMasicFile("rptbranch", col, len);
            // Without perid in the key, equal below is called with branch + strid only.
            temp.keyField(false, true, new String[]{"branch", "strid"});
            temp.buildTemp();
            // Loop Process by Month ---------------------------------------------------------
            for (int i = 0; i < Integer.parseInt(toMonth); i++) {
                mDiv = CFile.opens("division" + year + mth + "@ovdebt");
                // The str file name uses only the third and fourth characters of year, so year
                // "1234" gives "str34" + mth. A year shorter than four characters throws here.
                mStr = CFile.opens("str"+year.substring(2,4)+mth+"@sales");
                mOsal = CFile.opens("osal" + year + mth + "@ovdebt");
                mSpp = CFile.opens("spp" + year + mth + "@ovdebt");
                for (boolean x = mDiv.first(); x; x = mDiv.next()) {
                    String[] com = getCom(mOsal, mSpp, mDiv.get("strid"));

                    // hstrid is set only when a key is first inserted, so later months never
                    // change it.
                    if (temp.equal(mDiv.get("branch") + mDiv.get("strid"))) {
                        temp.set("ov1", M.addnum(mDiv.get("ov_1"), temp.get("ov1")));
                        temp.set("ov2", M.addnum(mDiv.get("ov_2"), temp.get("ov2")));
                        temp.set("ov3", M.addnum(mDiv.get("ov_3"), temp.get("ov3")));
                        temp.set("sep1", M.addnum(mDiv.get("sep1"), temp.get("sep1")));
                        temp.set("sep2", M.addnum(mDiv.get("sep2"), temp.get("sep2")));
                        temp.set("salary", M.addnum(mDiv.get("salary"), temp.get("salary")));
                        temp.set("icom", M.addnum(com[0], temp.get("icom"), 2));
                        temp.set("ocom", M.addnum(com[1], temp.get("ocom"), 2));
                        temp.set("trcom", M.addnum(com[2], temp.get("trcom"), 2));
                        temp.set("dfcom", M.addnum(com[3], temp.get("dfcom"), 2));
                        temp.set("tzcom", M.addnum(com[4], temp.get("tzcom"), 2));
                        temp.set("setcom", M.addnum(com[5], temp.get("setcom"), 2));
                        temp.set("tv20com", M.addnum(com[6], temp.get("tv20com"), 2));
                        temp.set("tv30com", M.addnum(com[7], temp.get("tv30com"), 2));
                        temp.update();
                    } else {
                        temp.set("branch", mDiv.get("branch"));
                        temp.set("strid", mDiv.get("strid"));
                        // Five blanks, the hstrid column width, so a key with no parent still
                        // fills its place in the fixed-width line.
                        temp.set("hstrid", "     ");
                        // First seeks str by the division strid, then seeks again by that record's
                        // parentStrid. Only when both lookups succeed is parentStrid read, and it
                        // is read from the record the second lookup made current.
                        if(mStr.equal(mDiv.get("strid")) && mStr.equal(mStr.get("parentStrid"))){
                            String hstr = mStr.get("parentStrid").trim();  
                            // Cut to five characters to fit the hstrid column width.
                            if(hstr.length() > 5){
                               hstr = hstr.substring(0,5); 
                            }
                            temp.set("hstrid",hstr);
                        }
                        temp.set("ov1", mDiv.get("ov_1"));
                        temp.set("ov2", mDiv.get("ov_2"));
                        temp.set("ov3", mDiv.get("ov_3"));
                        temp.set("sep1", mDiv.get("sep1"));
                        temp.set("sep2", mDiv.get("sep2"));
                        temp.set("salary", mDiv.get("salary"));
                        temp.set("icom", com[0]);
                        temp.set("ocom", com[1]);
                        temp.set("trcom", com[2]);
                        temp.set("dfcom", com[3]);
                        temp.set("tzcom", com[4]);
                        temp.set("setcom", com[5]);
                        temp.set("tv20com", com[6]);
                        temp.set("tv30com", com[7]);
                        // As in the unit report, a failed insert is only printed.
                        if (!temp.insert()) {
                            System.out.println("mth = " + mth + "  " + temp.get("branch") + temp.get("strid") + temp.get("perid"));
                        }
                    }
                }
                // All four monthly handles are closed and set to null before the next month's
                // files open.
                mDiv.close();
                mDiv = null;
                mStr.close();
                mStr = null;
                mOsal.close();
                mOsal = null;
                mSpp.close();
                mSpp = null;
                mth = M.inc(mth);
            }
            // write file to txt---------------------------------------------------------
            FileOutputStream f1 = new FileOutputStream(filename);
            for (boolean x = temp.first(); x; x = temp.next()) {
                // hstrid is written without M.setlen and relies on its column width. The salary
                // width of 6 matches its column width.
                f1.write((temp.get("branch") + temp.get("strid") + temp.get("hstrid")
                        + M.setlen(temp.get("ov1"), 7)
                        + M.setlen(temp.get("ov2"), 7)
                        + M.setlen(temp.get("ov3"), 7)
                        + M.setlen(temp.get("sep1"), 6)
                        + M.setlen(temp.get("sep2"), 6)
                        + M.setlen(temp.get("salary"), 6)
                        + M.setlen(temp.get("icom"), 10)
                        + M.setlen(temp.get("ocom"), 10)
                        + M.setlen(temp.get("trcom"), 10)
                        + M.setlen(temp.get("dfcom"), 10)
                        + M.setlen(temp.get("tzcom"), 10)
                        + M.setlen(temp.get("setcom"), 10)
                        + M.setlen(temp.get("tv20com"), 10)
                        + M.setlen(temp.get("tv30com"), 10)).getBytes());
                f1.write('\n');
            }
            f1.close();
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
            // Closes only the handles that are still non-null, then rethrows.
            if (mDiv != null) mDiv.close();
            if (mStr != null) mStr.close();
            if (mOsal != null) mOsal.close();
            if (mSpp != null) mSpp.close();
            throw e;
        }
        return filename;
    }

    /**
     * Region report keyed by branch, strid and perid. It adds ov_2, ov_3, sep3, manage_target and
     * createunit to the unit-style totals.
     */
    public String prepareRegion(String year, String toMonth) throws Exception {
        Mrecord mReg = null;
        String filename = "";
        String mth = "01";
        Mrecord mOsal = null;
        Mrecord mSpp = null;
        Mrecord mFineRec = null;
        Mrecord mStr = null;
        Mrecord mEmp = null;
        Mrecord mBranch = null;
        try {
            // The file name has the form "region" + year + toMonth + ".txt". strid has width 8
            // here, not 10 as in the other reports.
            filename = "region" + year + toMonth + ".txt";
            String[] col = {"branch", "strid", "perid", "ov1", "ov2", "ov3", "sep1", "sep2", "sep3", "manageTarget", "createUnit", "icom", "ocom", "trcom", "dfcom", "tzcom", "setcom", "tv20com", "tv30com"};
            int[] len = {3, 8, 8, 7, 7, 7, 6, 6, 6, 6, 6, 11, 11, 11, 11, 11, 11, 11, 11};
            //***// create temp file -----------------------------------------------------------
            TempMasicFile temp = new TempMasicFile("rptbranch", col, len);
            temp.keyField(false, true, new String[]{"branch", "strid", "perid"});
            temp.buildTemp();
            // Loop Process by Month ---------------------------------------------------------
            for (int i = 0; i < Integer.parseInt(toMonth); i++) {
                // Each pass opens region, osal and spp for the same month code, so all three must
                // exist for every month up to toMonth.
                mReg = CFile.opens("region" + year + mth + "@ovdebt");
                mOsal = CFile.opens("osal" + year + mth + "@ovdebt");
                mSpp = CFile.opens("spp" + year + mth + "@ovdebt");
                for (boolean x = mReg.first(); x; x = mReg.next()) {
                    String[] com = getCom(mOsal, mSpp, mReg.get("strid"));

                    // Merges by the full three-part key, and the accumulate and insert branches
                    // carry the same columns.
                    if (temp.equal(mReg.get("branch") + mReg.get("strid") + mReg.get("perid"))) {
                        temp.set("ov1", M.addnum(mReg.get("ov_1"), temp.get("ov1")));
                        temp.set("ov2", M.addnum(mReg.get("ov_2"), temp.get("ov2")));
                        temp.set("ov3", M.addnum(mReg.get("ov_3"), temp.get("ov3")));
                        temp.set("sep1", M.addnum(mReg.get("sep1"), temp.get("sep1")));
                        temp.set("sep2", M.addnum(mReg.get("sep2"), temp.get("sep2")));
                        temp.set("sep3", M.addnum(mReg.get("sep3"), temp.get("sep3")));
                        // The source fields manage_target and createunit map to columns
                        // manageTarget and createUnit.
                        temp.set("manageTarget", M.addnum(mReg.get("manage_target"), temp.get("manageTarget")));
                        temp.set("createUnit", M.addnum(mReg.get("createunit"), temp.get("createUnit")));
                        temp.set("icom", M.addnum(com[0], temp.get("icom"), 2));
                        temp.set("ocom", M.addnum(com[1], temp.get("ocom"), 2));
                        temp.set("trcom", M.addnum(com[2], temp.get("trcom"), 2));
                        temp.set("dfcom", M.addnum(com[3], temp.get("dfcom"), 2));
                        temp.set("tzcom", M.addnum(com[4], temp.get("tzcom"), 2));
                        temp.set("setcom", M.addnum(com[5], temp.get("setcom"), 2));
                        temp.set("tv20com", M.addnum(com[6], temp.get("tv20com"), 2));
                        temp.set("tv30com", M.addnum(com[7], temp.get("tv30com"), 2));
                        temp.update();
                    } else {
                        temp.set("branch", mReg.get("branch"));
                        temp.set("strid", mReg.get("strid"));
                        temp.set("perid", mReg.get("perid"));
                        temp.set("ov1", mReg.get("ov_1"));
                        temp.set("ov2", mReg.get("ov_2"));
                        temp.set("ov3", mReg.get("ov_3"));
                        temp.set("sep1", mReg.get("sep1"));
                        temp.set("sep2", mReg.get("sep2"));
                        temp.set("sep3", mReg.get("sep3"));
                        temp.set("manageTarget", mReg.get("manage_target"));
                        temp.set("createUnit", mReg.get("createunit"));
                        temp.set("icom", com[0]);
                        temp.set("ocom", com[1]);
                        temp.set("trcom", com[2]);
                        temp.set("dfcom", com[3]);
                        temp.set("tzcom", com[4]);
                        temp.set("setcom", com[5]);
                        temp.set("tv20com", com[6]);
                        temp.set("tv30com", com[7]);

                        // A failed insert prints the month and key and leaves that row out.
                        if (!temp.insert()) {
                            System.out.println("mth = " + mth + "  " + temp.get("branch") + temp.get("strid") + temp.get("perid"));
                        }
                    }
                }
                mReg.close();
                mReg = null;
                mOsal.close();
                mOsal = null;
                mSpp.close();
                mSpp = null;
                mth = M.inc(mth);
            }
            // write file to txt---------------------------------------------------------
            FileOutputStream f1 = new FileOutputStream(filename);
            // Writes one line per key: eleven values after the key, with manageTarget and
            // createUnit at width 6.
            for (boolean x = temp.first(); x; x = temp.next()) {
                f1.write((temp.get("branch") + temp.get("strid") + temp.get("perid")
                        + M.setlen(temp.get("ov1"), 7)
                        + M.setlen(temp.get("ov2"), 7)
                        + M.setlen(temp.get("ov3"), 7)
                        + M.setlen(temp.get("sep1"), 6)
                        + M.setlen(temp.get("sep2"), 6)
                        + M.setlen(temp.get("sep3"), 6)
                        + M.setlen(temp.get("manageTarget"), 6)
                        + M.setlen(temp.get("createUnit"), 6)
                        + M.setlen(temp.get("icom"), 10)
                        + M.setlen(temp.get("ocom"), 10)
                        + M.setlen(temp.get("trcom"), 10)
                        + M.setlen(temp.get("dfcom"), 10)
                        + M.setlen(temp.get("tzcom"), 10)
                        + M.setlen(temp.get("setcom"), 10)
                        + M.setlen(temp.get("tv20com"), 10)
                        + M.setlen(temp.get("tv30com"), 10)).getBytes());
                f1.write('\n');
            }
            f1.close();
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
            // Closes whichever of the three handles was open when the error occurred, then
            // rethrows.
            if (mReg != null) mReg.close();
            if (mOsal != null) mOsal.close();
            if (mSpp != null) mSpp.close();
            throw e;
        }
        return filename;
    }
    // *********** สาขา *******************************************************

    public String prepareEmployee(String year, String toMonth) throws Exception {
        // Employee report: reads one vret file per month from cbranch and sums income per branch.
        // It does not use getCom, osal or spp, and mOsal and mSpp stay null.
        Mrecord mReg = null;
        String filename = "";
        String mth = "01";
        Mrecord mOsal = null;
        Mrecord mSpp = null;
        try {
            // The file name has the form "employee" + year + toMonth + ".txt".
            filename = "employee" + year + toMonth + ".txt";
            String[] col = {"branch", "income"};
            int[] len = {3, 10};
            //***// create temp file -----------------------------------------------------------
            TempMasicFile temp = new TempMasicFile("rptbranch", col, len);
            // Keyed by branch alone, so all of a branch's rows across all months fold into one
            // line.
            temp.keyField(false, true, new String[]{"branch"});
            temp.buildTemp();
            // Loop Process by Month ---------------------------------------------------------
            for (int i = 0; i < Integer.parseInt(toMonth); i++) {
                // Needs a vret file for every month code from "01" through the toMonth pass, or
                // opening it throws.
                mReg = CFile.opens("vret" + year + mth + "@cbranch");
                for (boolean x = mReg.first(); x; x = mReg.next()) {
                    // isin branch code
                    if (temp.equal(mReg.get("branch"))) {
                        // Repeated branches have income passed through M.addnum with the stored
                        // value and no decimal-place argument, unlike the commission columns.
                        temp.set("income", M.addnum(mReg.get("income"), temp.get("income")));
                        temp.update();
                    } else {
                        temp.set("branch", mReg.get("branch"));
                        temp.set("income", mReg.get("income"));
                        // A failed insert prints the month and branch only.
                        if (!temp.insert()) {
                            System.out.println("mth = " + mth + "  " + temp.get("branch"));
                        }
                    }
                }
                // mReg is set to null so the catch block does not close an already closed handle.
                mReg.close();
                mReg = null;
                mth = M.inc(mth);
            }
            // write file to txt---------------------------------------------------------
            FileOutputStream f1 = new FileOutputStream(filename);
            // Each line is the three-character branch followed by the income value at width 10.
            for (boolean x = temp.first(); x; x = temp.next()) {
                f1.write((temp.get("branch") + M.setlen(temp.get("income"), 10)).getBytes());
                f1.write('\n');
            }
            f1.close();
        } catch (Exception e) {
            // Only mReg can be open here, so it is the only handle closed before the rethrow.
            System.out.println("Error : " + e.toString());
            if (mReg != null) mReg.close();
            throw e;
        }
        return filename;
    }

    /**
     *
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Command-line form: args[0] is the year, args[1] is toMonth and args[2] is the report
        // code. Fewer than three arguments throws, and the outer catch prints that exception.
        try {
            SearchDataForMath f = new SearchDataForMath();
            String mth="";
            mth = args[1];
            // Besides the four codes that execute accepts, this also takes "A" to run every report
            // in turn. Any other code does nothing.
            if (args[2].equals("U")) {
               f.prepareUnit(args[0], mth);
            } else if (args[2].equals("D")) {
               f.prepareDivision(args[0], mth);
            } else if (args[2].equals("R")) {
               f.prepareRegion(args[0], mth);
            } else if (args[2].equals("E")) {
               f.prepareEmployee(args[0], mth);
            } else if (args[2].equals("A")) {
               // Each report's errors are caught, so a failure in one still lets the following
               // reports run.
               try { f.prepareUnit(args[0], mth); } catch (Exception e) { e.printStackTrace(System.out); }
               try { f.prepareDivision(args[0], mth); } catch (Exception e) { e.printStackTrace(System.out); }
               try { f.prepareRegion(args[0], mth); } catch (Exception e) { e.printStackTrace(System.out); }
               // The employee report is not wrapped, so its failure reaches the outer catch, after
               // the other three reports have already run.
               f.prepareEmployee(args[0], mth);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }
}
