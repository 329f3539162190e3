/*
 * Collects one branch's premium figures between two date bounds into a temporary report file.
 * execute passes the branch, start and end values from the packet to getPremiumByMonth.
 * getPremiumByMonth reads the branch's records from the calculate file on index 1 and copies each
 * record whose date lies in range. The caller receives the temp file name with code 0, or an error
 * message with code -1.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmReportPremiumByBranch implements Task {

    /**
     * A six-character date, a four-character branch code and six figure columns of width ten each,
     * paired by position with tlen.
     */
    private String[] tfield = {"date", "branchCode", "SL", "SO", "P11", "P12", "PO1", "PO2"};
    private int[] tlen = {6, 4, 10, 10, 10, 10, 10, 10};

    /**
     * Only command code 1 is handled; any other code returns null, and bad input is returned as
     * code -1.
     */
    public Result execute(Object par) {
        Result res = null;
        Object[] packet = null;
        try {
            packet = (Object[]) par;
            switch (Integer.parseInt((String) packet[0])) {
                case 1:
                    res = getPremiumByMonth(
                            (String) packet[1],
                            (String) packet[2],
                            (String) packet[3]);
                    break;
            }
        } catch (Exception ex) {
            res = new Result(
                    "error RteReportPremiumByBranch:" + ex.getMessage(), -1);
        }
        return res;
    }

    public Result getPremiumByMonth(String branch, String start, String end) {
        System.out.println("--------- branch=" + branch);
        System.out.println("--------- startMonth=" + start);
        System.out.println("--------- endMonth=" + end);

        TempMasicFile masic = null;
        Mrecord cal = null;
        try {
            masic = new TempMasicFile("rptbranch", tfield, tlen);
            masic.keyField(true, true, new String[]{"date"});
            masic.buildTemp();

            cal = CFile.opens("calculate@manpower");
            cal.start(1);

            // The lookup starts at the branch key, and the loop ends at the first record of
            // another branch, so only the run of that branch's records from this position is read.
            boolean found = cal.equal(branch);
            while (found
                    && cal.get("branchCode").equals(branch)) {

                System.out.println("-----------------date=" + cal.get("date"));
                System.out.println("-----------------=" + cal.get("date").compareTo(start));
                System.out.println("-----------------=" + cal.get("date").compareTo(end));
                // date is compared with start and end as strings, both ends inclusive, so the
                // bounds need the same width and padding as the stored date; for example a bound
                // of "5" sorts after "10".
                if (cal.get("date").compareTo(start) >= 0
                        && cal.get("date").compareTo(end) <= 0) {
                    masic.set("date", cal.get("date"));
                    masic.set("branchCode", cal.get("branchCode"));
                    masic.set("SL", cal.get("SL"));
                    masic.set("SO", cal.get("SO"));
                    masic.set("P11", cal.get("P11"));
                    masic.set("P12", cal.get("P12"));
                    masic.set("PO1", cal.get("PO1"));
                    masic.set("PO2", cal.get("PO2"));

                    masic.insert();
                    System.out.println("-----------------insert");
                }
                found = cal.next();
            }
            System.out.println("------- size in rte =" + masic.fileSize());
            return new Result(masic.name(), 0);
        } catch (Exception ex) {
            return new Result("error getPremiumByMonth(RteFrmReportPremiumByBranch):" + ex.getMessage(), -1);
        }
    }
}
