/*
 * Dispatches a seven-element String array to one of three jobs on record files: listing a person's
 * unpaid repayment entries across the yearly repaybenefit files, stamping payment and document
 * details onto one repayment record, or adding tsum income rows for the sales ID found through
 * person, oldperson and salesincome files. Each job stores the handles it opens in fields, and
 * execute closes whichever are set once the job returns. Any exception becomes a Result holding
 * its message with code -1.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlRePayBenefit implements Task {

    /**
     * Handles are fields so execute can close those the chosen job opened; repayFile holds only
     * the last year file opened by the search or update loop, because earlier ones are closed
     * inside that loop.
     */
    Mrecord repayFile = null;
    Mrecord perFile = null;
    Mrecord operFile = null;
    Mrecord siFile = null;
    Mrecord tFile = null;

    public Result execute(Object obj) {
        /* param[0] : "S" = search (param[1] = pid)
         *            "U" = update (param[1..6] = pid, paidbenid, debtNo, docNo, docDate, paidDate)
         *            other = insert tsum (param[1..4] = pid, branch, date, sum)
         * param always has 7 elements
         */
        Result result = null;
        Vector material = null;
        String msg = null;
        try {
            String[] param = (String[]) obj;
            System.out.println("Type = " + param[0]);
            // The length check comes before the type test, so every call must pass seven elements
            // even when a job reads fewer; a wrong length returns code -1 without opening any
            // file.
            if (param.length != 7) {
                return new Result("Invalid Parameter", -1);
            } else if (param[0].equals("S")) {
                material = searchRePay(param[1]);
                result = new Result(material, 0);
            } else if (param[0].equals("U")) {
                msg = updateData(param[1], param[2], param[3], param[4], param[5], param[6]);
                result = new Result(msg, 0);
            } else {
                msg = insertTsum(param[1], param[2], param[3], param[4]);
                result = new Result(msg, 0);
            }
            // Closing runs only after the job returns normally; when it throws, the catch below
            // turns the message into a code -1 Result instead.
            if (repayFile != null) {
                repayFile.close();
            }
            if (perFile != null) {
                perFile.close();
            }
            if (operFile != null) {
                operFile.close();
            }
            if (siFile != null) {
                siFile.close();
            }
            if (tFile != null) {
                tFile.close();
            }
        } catch (Exception e) {
            result = new Result(e.getMessage(), -1);
        }

        return result;
    }

    public Vector searchRePay(String pid) throws Exception {
        System.out.println("BlRePayBenefit : " + pid);
        Vector result = new Vector();
        boolean found = false;
        // The year loop starts at the first four characters of the system date, steps nxtYear with
        // M.dec and stops at the first year whose repaybenefit file does not exist, so a missing
        // file for the starting year gives an empty result.
        String nxtYear = DateInfo.sysDate().substring(0, 4);
        boolean first = true;
        try {
            for (; CFile.isFileExist("repaybenefit" + nxtYear + "@ovdebt"); nxtYear = M.dec(nxtYear)) {
                if (repayFile != null) {
                    repayFile.close();
                }
                repayFile = CFile.opens("repaybenefit" + nxtYear + "@ovdebt");
                // Index 1 is searched by pid alone; great positions the file for that pid and the
                // inner loop stops as soon as the pid field differs.
                repayFile.start(1);
                System.out.println("--------1 " + nxtYear);
                found = repayFile.great(pid);
                while (found && repayFile.get("pid").equals(pid)) {
                    System.out.println("--------jjjjjjjjjjjjjjjjjj " + nxtYear);
                    // A paidDate of eight spaces marks an entry with no payment recorded; only
                    // such entries are returned, each as eight strings in the order voidNo,
                    // voidDate, debtBookNo, amount, branch, rcpNo, rcpDate, deductFlag.
                    if (repayFile.get("paidDate").equals("        ")) {
                        result.addElement(new String[]{repayFile.get("voidNo"),
                                    repayFile.get("voidDate"),
                                    repayFile.get("debtBookNo"),
                                    repayFile.get("amount"),
                                    repayFile.get("branch"),
                                    repayFile.get("rcpNo"),
                                    repayFile.get("rcpDate"),
                                    repayFile.get("deductFlag")
                                });
                    }
                    found = repayFile.next();
                }
            }

        } catch (Exception e) {
            System.out.println("BlRePayBenefit Error : " + e.getMessage());
            throw e;
        }
        return result;
    }

    public String updateData(String pid, String paidbenid, String debtNo, String no, String docDate, String paidDate) throws Exception {
        // Stays E unless some year file holds the key; when several years match, each one is
        // updated and the returned status reflects the last year visited.
        String status = "E";
        boolean found = false;
        String nxtYear = DateInfo.sysDate().substring(0, 4);

        System.out.println("BlRePayBenefit updateData: pid = " + pid + " docNo = " + no
                + " docDate = " + docDate + " paidDate = " + paidDate);

        try {
            for (; CFile.isFileExist("repaybenefit" + nxtYear + "@ovdebt"); nxtYear = M.dec(nxtYear)) {
                if (repayFile != null) {
                    repayFile.close();
                }
                repayFile = CFile.opens("repaybenefit" + nxtYear + "@ovdebt");
                repayFile.start(0);
                System.out.println("--------1 " + nxtYear);
                // Index 0 takes the exact key paidbenid + pid + debtNo, concatenated in that
                // order.
                found = repayFile.equal(paidbenid + pid + debtNo);
                if (found) {
                    repayFile.set("paidDate", paidDate);
                    repayFile.set("docDate", docDate);
                    repayFile.set("docNo", no);
                    // updateTsumFlag Y is written together with the payment date and document
                    // fields in the single update call below.
                    repayFile.set("updateTsumFlag", "Y");
                    found = repayFile.update();
                    if (!found) {
                        status = "E";
                    } else {
                        status = "S";
                    }
                }
            }

        } catch (Exception e) {
            System.out.println(e);
            throw e;
        }
        return status;
    }

    public String insertTsum(String pid, String branch, String date, String sum) throws Exception {
        String result = "";
        System.out.println("In method insertTsum parameter pid = " + pid + " branch = " + branch + " date = " + date + " sum = " + sum);
        boolean found = true;
        // stays true while no matching record was found in person@sales
        boolean notInPerson = true;
        String salesID = "";
        try {
            perFile = CFile.opens("person@sales");
            operFile = CFile.opens("oldperson@sales");
            // date needs at least six characters: its first four pick the yearly salesincome file,
            // its first six the monthly tsum file and the incomeOfMonth value.
            siFile = CFile.opens("salesincome" + date.substring(0, 4) + "@cbranch");
            tFile = CFile.opens("tsum" + date.substring(0, 6) + "@cbranch");

            perFile.start(1);
            operFile.start(1);
            siFile.start(2);

            found = perFile.equal(pid);
            // The loop stops at the first record whose pid or branch differs, and salesID keeps
            // the value from the last matching record.
            while (found && perFile.get("personID").equals(pid)
                    && perFile.get("branchCode").equals(branch)) {
                notInPerson = false;
                salesID = perFile.get("salesID");
                found = perFile.next();
            }

            // oldperson@sales is consulted only when person@sales gave no record for this pid and
            // branch.
            if (notInPerson) {
                found = operFile.equal(pid);
                while (found && operFile.get("personID").equals(pid)
                        && operFile.get("branchCode").equals(branch)) {
                    salesID = operFile.get("salesID");
                    found = operFile.next();
                }
            }
            System.out.println("SalesID = " + salesID);
            // This message does not stop processing; it is returned only if no pass of the
            // salesincome loop below overwrites result.
            if (salesID.equals("")) {
                result = "BlRePayBenefit not found salesID";
            }
            // One tsum row is inserted for each salesincome record matching salesID and branch,
            // each carrying sum as income with income code OTH and zero tax and deposit amount;
            // result ends as S or the insert error message of the last row written.
            found = siFile.equal(salesID);
            while (found && siFile.get("salesID").equals(salesID)
                    && siFile.get("branch").equals(branch)) {
                String depositNo = siFile.get("depositNo");
                System.out.println("deposit = " + depositNo);
                if (depositNo.equals("")) {
                    // An empty depositNo only sets a message; the row is still inserted and the
                    // insert outcome then overwrites result.
                    result = "BlRePayBenefit not found deposit";
                }
                tFile.set("branch", branch);
                tFile.set("sysDate", date);
                tFile.set("depositNo", depositNo);
                tFile.set("incomeCode", "OTH");
                tFile.set("salesID", salesID);
                tFile.set("income", sum);
                tFile.set("tax", "0.00");
                tFile.set("depositAmount", "0.00");
                tFile.set("updateStatus", "N");
                tFile.set("incomeOfMonth", date.substring(0, 6));
                tFile.set("accountFlag", "");
                tFile.set("reserve", "");
                if (!tFile.insert()) {
                    result = "BlRePayBenefit insert error";
                } else {
                    result = "S";
                }
                found = siFile.next();
            }
        } catch (Exception e) {
            System.out.println(e);
            throw e;
        }
        return result;
    }
}
