/*
 * Sums nine premium and commission columns from one month's over file across every branch unit
 * under a given structure ID. execute passes the month and ID from a two-string parameter to
 * getData and wraps either the nine totals (code 0) or the error message (code -1) in a Result.
 * getData walks the upcode file on an index chosen by the ID's first letter. For each matching
 * unit whose strid starts with "B", it adds up that unit's run of over-file records. The two
 * Mrecord fields hold open files only for the length of one getData call.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class TestCountOver implements Task {

    Mrecord upFile = null;
    Mrecord overFile = null;

    public TestCountOver() {
    }

    public Result execute(Object obj) {

        Object objReturn = null;

        String strParam[] = null;
        try {
            // A parameter the check refuses returns code -1 before any file is opened; strParam[0]
            // is the month and strParam[1] the structure ID.
            if (!CheckParam.checkStringArray(obj, 2)) {
                return new Result("Invalid Parameter", -1);
            }
            strParam = (String[]) obj;

            objReturn = new Result(getData(strParam[0], strParam[1]), 0);

        } catch (Exception e) {
            // Exceptions rethrown by getData land here, so the caller gets only the message text
            // with code -1.
            objReturn = new Result(e.getMessage(), -1);
        }
        return (Result) objReturn;

    }

    public String[] getData(String inputMonth, String strStr) throws Exception {

        int i = 0;
        String strStr2 = "";
        String monthStr = "";
        System.out.println("getData month = " + inputMonth + "    strid = " + strStr);

        monthStr = inputMonth;

        String iFYPrem = "0";
        String iTotalFYPrem = "0";
        String iCommission = "0";
        String oFYPrem = "0";
        String oTotalFYPrem = "0";
        String oCommission = "0";
        String paFYPrem = "0";
        String fyExtraPrem = "0";
        String totalFYExtraPrem = "0";

        // The first letter picks both the key index and the column the scan compares against:
        // "G123" uses index 4 and column gstrid. Any other letter leaves i at 0 and strStr2 empty.
        if (strStr.substring(0, 1).equals("D")) {
            strStr2 = "dstrid";
            i = 3;
        } else if (strStr.substring(0, 1).equals("G")) {
            strStr2 = "gstrid";
            i = 4;
        } else if (strStr.substring(0, 1).equals("L")) {
            strStr2 = "lstrid";
            i = 5;
        } else if (strStr.substring(0, 1).equals("N")) {
            strStr2 = "nstrid";
            i = 6;
        } else if (strStr.substring(0, 1).equals("O")) {
            strStr2 = "ostrid";
            i = 7;
        }

        boolean found = false;
        try {

            upFile = CFile.opens("upcode@rsale");
            // The month string goes straight into the over file's name, so each month has its own
            // file.
            overFile = CFile.opens("over" + monthStr + "@cbranch");

            upFile.start(i);
            overFile.start(1);
            //upcode map over>>
            found = upFile.equal(strStr);
            // The loop runs while the chosen column still equals the ID, covering the whole run of
            // upcode records under that structure.
            while (found && upFile.get(strStr2).equals(strStr)) {
                // Only units whose strid begins with "B" are looked up in the over file; other
                // records are passed over but still advance the scan.
                if (upFile.get("strid").substring(0, 1).equals("B")) {
                    String unitCode = upFile.get("strid");
                    found = overFile.equal(unitCode);
                    // The inner loop adds every consecutive over record with the same unitCode, so
                    // one unit can contribute several rows.
                    while (found && overFile.get("unitCode").equals(unitCode)) {
                        iFYPrem = M.addnum(iFYPrem, overFile.get("iFYPrem"));
                        iTotalFYPrem = M.addnum(iTotalFYPrem, overFile.get("iTotalFYPrem"));
                        iCommission = M.addnum(iCommission, overFile.get("iCommission"), 2);
                        oFYPrem = M.addnum(oFYPrem, overFile.get("oFYPrem"));
                        oTotalFYPrem = M.addnum(oTotalFYPrem, overFile.get("oTotalFYPrem"));
                        oCommission = M.addnum(oCommission, overFile.get("oCommission"), 2);
                        paFYPrem = M.addnum(paFYPrem, overFile.get("paFYPrem"));
                        fyExtraPrem = M.addnum(fyExtraPrem, overFile.get("fyExtraPrem"));
                        totalFYExtraPrem = M.addnum(totalFYExtraPrem, overFile.get("totalFYExtraPrem"));
                        found = overFile.next();
                    }
                }
                // found is overwritten here, so running off the end of the over file never ends
                // the outer scan.
                found = upFile.next();
            }
            //upcode map over<<

        } catch (Exception e) {
            System.out.println(e);
            // Logged and rethrown so execute can turn it into a -1 Result, while finally still
            // closes both files.
            throw e;
        } finally {
            if (upFile != null) {
                upFile.close();
                upFile = null;
            }
            if (overFile != null) {
                overFile.close();
                overFile = null;
            }
        }
        // Callers read totals by position in this order; with no matching units, all nine stay
        // "0".
        return new String[]{iFYPrem, iTotalFYPrem, iCommission, oFYPrem, oTotalFYPrem, oCommission, paFYPrem, fyExtraPrem, totalFYExtraPrem};

    }

}
