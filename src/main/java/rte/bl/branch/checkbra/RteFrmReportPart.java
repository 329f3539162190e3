/*
 * Builds a temporary report file of expense lines for one department over a range of months.
 * execute unpacks a request packet and passes the string array to searchProcess. searchProcess
 * picks that department's expense and expref files, walks every expref record, and scans the
 * expense records that belong to it. Each expense whose status month falls in the range is copied
 * into the temp file, together with the team head and line head names. The caller gets back the
 * temp file name with code 0, or a message with code -1.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmReportPart implements Task {
    /**
     * Column names of the temporary report file. Each name pairs by position with a width in
     * tlens, so both arrays must keep the same length (23 entries) and the same order.
     */
    private String[] tfields = {
            "referenceNo", "departCode", "lineHead", "teamHead", "employeeID", "name", "dateRef",
            "seq", "branchCode", "date", "fare", "fareNoTicket", "allowance", "accomodation",
            "telephone", "feast", "other", "hotelName", "hotelRate", "status", "detail", "teamHeadName", "lineHeadName"
    };
    /**
     * Widths of the columns above, matched by position; for example name takes 60 and detail takes
     * 200.
     */
    private int[] tlens = {4, 4, 7, 7, 7, 60, 16, 2, 3, 16, 8, 8, 8, 8, 6, 8, 8, 40, 4, 1, 200, 60, 60};

    /**
     * packet[0] is a command code held as a string, and packet[1] is the argument array. Only code
     * 1 is handled, so any other code returns null. A non-numeric code or a wrong cast is caught
     * and returned as a Result with code -1.
     */
    public Result execute(Object par) {
        System.out.println("************************* in RteFrmReportPart *************************");
        Result res = null;
        Object[] packet;
        try {
            packet = (Object[]) par;
            switch (Integer.parseInt((String) packet[0])) {
                case 1:
                    res = searchProcess((String[]) packet[1]);
                    break;
            }
        } catch (Exception ex) {
            res = new Result("error RteFrmReportLine:" + ex.getMessage(), -1);
        }
        return res;
    }

    /**
     * par[0] is the department code, par[1] and par[2] are the first and last month, and par[3] is
     * the suffix that names the period's expense files. Any exception, including a null par[0]
     * reaching trim, comes back as an error Result with code -1.
     */
    public Result searchProcess(String[] par) {
        System.out.println("************************* in searchProcess(RteFrmReportPart) *************************");
        TempMasicFile masicFile = null;
        Mrecord expense = null;
        Mrecord expref = null;
        Mrecord team = null;
        Mrecord line = null;
        String departCode = null;
        try {
            departCode = par[0];

            team = CFile.opens("team@cbranch");
            line = CFile.opens("line@cbranch");

            // each department has its own expense files, suffixed by par[3]
            if (departCode.trim().equals("5211")) {
                expense = CFile.opens("expenseA" + par[3] + "@cbranch");
                expref = CFile.opens("exprefA" + par[3] + "@cbranch");
            } else if (departCode.trim().equals("5212")) {
                expense = CFile.opens("expenseB" + par[3] + "@cbranch");
                expref = CFile.opens("exprefB" + par[3] + "@cbranch");
            } else if (departCode.trim().equals("5220")) {
                expense = CFile.opens("expenseF" + par[3] + "@cbranch");
                expref = CFile.opens("exprefF" + par[3] + "@cbranch");
            } else if (departCode.trim().equals("5210")) {
                expense = CFile.opens("expenseC" + par[3] + "@cbranch");
                expref = CFile.opens("exprefC" + par[3] + "@cbranch");
            } else {
                // A department other than the four listed stops here with code -1 and a fixed
                // message that carries the code, before any temp file is created.
                return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode=" + departCode), -1);
            }

            // The temp file is created only after the department check has passed, so a rejected
            // department leaves no temp file behind.
            masicFile = new TempMasicFile("rptbranch", tfields, tlens);
            masicFile.keyField(true, true, new String[]{"referenceNo", "date", "branchCode", "seq"});
            masicFile.buildTemp();

            // Each file is set to index 0 before any lookup. expref is then read from its first
            // record to its end, so every reference in the period file is processed whatever its
            // own departCode holds.
            expref.start(0);
            expense.start(0);
            team.start(0);
            line.start(0);
            boolean found = expref.first();
            while (found) {
                // Expense records are located from the reference number followed by "00". The
                // inner loop then reads forward only while both referenceNo and employeeID still
                // match the current expref record, so it stops at the first record of another
                // reference or employee.
                boolean found2 = expense.equalGreat(expref.get("referenceNo") + "00");
                while (found2 && expense.get("referenceNo").equals(expref.get("referenceNo"))
                        && expense.get("employeeID").equals(expref.get("employeeID"))) {
                    System.out.println("*********************expense.get(employeeID)=" + expense.get("employeeID") + " referenceno=" + expense.get("referenceNo") + " seq=" + expense.get("seq"));
                    System.out.println("--------- start Month=" + par[1]);
                    System.out.println("--------- end Month=" + par[2]);
                    // Characters 4 and 5 of statusDate are taken as the month and compared as
                    // strings with the padded bounds, inclusive at both ends. String order matches
                    // number order only for two-digit values: "09" <= "10" holds, but "9" > "10".
                    // A statusDate shorter than six characters throws and ends the whole search
                    // with an error.
                    if (expense.get("statusDate").substring(4, 6).compareTo(M.setlen(par[1], 2)) >= 0
                            && expense.get("statusDate").substring(4, 6).compareTo(M.setlen(par[2], 2)) <= 0) {

                        // Header fields come from the expref record and line fields from the
                        // expense record, so one reference yields one temp row per in-range
                        // expense line.
                        masicFile.set("departCode", expref.get("departCode"));
                        masicFile.set("lineHead", expref.get("lineHead"));
                        masicFile.set("teamHead", expref.get("teamHead"));
                        masicFile.set("employeeID", expref.get("employeeID"));
                        masicFile.set("name", expref.get("name"));
                        masicFile.set("dateRef", expref.get("date"));
                        System.out.println("**************************************0");
                        masicFile.set("referenceNo", expense.get("referenceNo"));
                        masicFile.set("seq", expense.get("seq"));
                        masicFile.set("branchCode", expense.get("branchCode"));
                        masicFile.set("date", expense.get("date"));
                        masicFile.set("fare", expense.get("fare"));
                        masicFile.set("fareNoTicket", expense.get("fareNoTicket"));
                        masicFile.set("allowance", expense.get("allowance"));
                        masicFile.set("accomodation", expense.get("accomodation"));
                        masicFile.set("telephone", expense.get("telephone"));
                        masicFile.set("feast", expense.get("feast"));
                        masicFile.set("other", expense.get("other"));
                        masicFile.set("hotelName", expense.get("hotelName"));
                        masicFile.set("hotelRate", expense.get("hotelRate"));
                        masicFile.set("status", expense.get("status"));

                        System.out.println("**************************************1");
                        // A teamHead missing from the team file gets a fixed fallback text instead
                        // of a name. The lineHead lookup below follows the same rule.
                        if (team.equal(expref.get("teamHead"))) {
                            masicFile.set("teamHeadName", team.get("teamHead"));
                        } else {
                            masicFile.set("teamHeadName", M.stou("\u00e4\u00c1\u00e8\u00be\u00ba"));
                        }
                        System.out.println("**************************************2");
                        if (line.equal(expref.get("lineHead"))) {
                            masicFile.set("lineHeadName", line.get("lineHead"));
                        } else {
                            masicFile.set("lineHeadName", M.stou("\u00e4\u00c1\u00e8\u00be\u00ba"));
                        }
                        System.out.println("**************************************3");
                        masicFile.insert();
                    }
                    found2 = expense.next();
                }
                found = expref.next();
            }
            System.out.println("***** size in rte=" + masicFile.fileSize());
            // On success the Result carries the temp file's name with code 0, not the rows
            // themselves.
            return new Result(masicFile.name(), 0);
        } catch (Exception ex) {
            return new Result("error searchProcess(RteFrmReportPart):" + ex.getMessage(), -1);
        }
    }

    /**
     * Opens staff@cbranch on every call and looks the employee up by key. If the employee is not
     * found, it throws with a fixed message containing empID instead of returning null.
     */
    public String getDepartCode(String empID) throws Exception {
        System.out.println("********** getDepartCode empID=" + empID);
        Mrecord staff = CFile.opens("staff@cbranch");
        String deptcode = null;
        if (staff.equal(empID)) {
            deptcode = staff.get("departCode");
        } else {
            throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba empID=" + empID + " \u00e3\u00b9 staff"));
        }
        return deptcode;
    }
}
