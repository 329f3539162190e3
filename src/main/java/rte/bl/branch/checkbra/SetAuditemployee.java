/*
 * Fills the yearly audit-employee file from the branch table and the sales employee list. The
 * constructor tries every three-digit code from 0 to 998 against brafile, keeps only branches in
 * group M or P whose opened flag is Y, and inserts one auditemployee record for each employee that
 * BraSales.getEmployee returns for that branch. Both files are opened inside the try and closed in
 * finally, and main runs the whole job once for the year given as its first argument.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class SetAuditemployee {

    public SetAuditemployee(String bYear) {

        Mrecord fbranch = null;
        Mrecord faudit = null;

        try {
            fbranch = CFile.opens("brafile@commontable");
            faudit = CFile.opens("auditemployee" + bYear + "@cbranch");
            fbranch.start(0);
            String branchCode;
            BraSales brS = new BraSales();

            // Codes are tried in turn rather than read from the table. A code that fbranch.equal
            // does not find is skipped, so only branches present in brafile reach the filters
            // below.
            for (int i = 0; i < 999; i++) {
                branchCode = M.setlen(Integer.toString(i), 3);
                System.out.println("-------- branchCode=" + branchCode);
                if (!fbranch.equal(M.setlen(Integer.toString(i), 3))) {
                    continue;
                }
                if ((!fbranch.get("group").equals("M") && !fbranch.get("group").equals("P"))
                        || !fbranch.get("opened").equals("Y")) {
                    continue;
                }
                System.out.println("---------------------------------------------0");
                Vector getSales = brS.getEmployee(M.setlen(Integer.toString(i), 3));
                System.out.println("---------------------------------------------1");
                for (int j = 0; j < getSales.size(); j++) {
                    // Each element is a String array read by position: 0 is the id, 1 the
                    // position, 5 to 7 the name parts and 11 the entry date.
                    String sales[] = (String[]) getSales.elementAt(j);
                    System.out.println("------- employeeID=" + sales[0]);
                    faudit.set("employeeID", sales[0]); //employeeID
                    System.out.println("---------------------------------------------3");
                    faudit.set("name", sales[5] + sales[6] + " " + sales[7]);
                    System.out.println("---------------------------------------------4 =" + sales[1] + " -- length=" + sales[1].trim().length());
                    if (sales[1].trim().length() == 0) {
                        faudit.set("position", "");
                    } else {
                        faudit.set("position", sales[1]);
                    }
                    faudit.set("entryDate", sales[11]);
                    faudit.set("branch", M.setlen(Integer.toString(i), 3));
                    System.out.println("---------------------------------------------5");
                    faudit.set("dataDate", DateInfo.sysDate());
                    System.out.println("---------------------------------------------6");
                    faudit.insert();
                    System.out.println("---------------------------------------------7");
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole run. The remaining branches are not visited, records
            // already inserted stay, and only the message is printed.
            System.out.println("--- error =" + e.getMessage());
        } finally {
            if (faudit != null) {
                faudit.close();
            }
            if (fbranch != null) {
                fbranch.close();
            }
        }

    }

    public static void main(String arg[]) {
        // Without a non-empty year no file is opened.
        if (arg.length == 0 || arg[0].length() == 0) {
            System.out.println("---------- please insert year (parameter main) ------------");
        } else {
            new SetAuditemployee(arg[0]);
        }
    }
}
