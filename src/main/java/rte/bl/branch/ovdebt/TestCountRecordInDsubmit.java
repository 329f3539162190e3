/*
 * Counts the dsubmit records for one year, and how many of them have currentStatus "B" with a
 * non-zero numeric saleBenefit. It prints both counts with the start and end system times. The
 * constructor stores the year and runs the scan immediately. main takes the year from the first
 * command-line argument, and any exception is printed rather than thrown.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestCountRecordInDsubmit {

    Mrecord dsubmitFile = null;
    String year = "";

    public TestCountRecordInDsubmit(String year) {

        this.year = year;
        prepareData();

    }

    public void prepareData() {

        try {

            long counter = 0;
            long counter2 = 0;
            String filename = "";
            dsubmitFile = CFile.opens("dsubmit@cbranch");
            dsubmitFile.start(2);
            String startTime = M.systime();
            // The scan starts at the first key not below the year on index 2 and stops at the
            // first record whose sysDate year sorts after it.
            boolean found = dsubmitFile.equalGreat(year);
            while (found && M.cmps(dsubmitFile.get("sysDate").substring(0, 4), year) <= 0) {

                // A saleBenefit that is not numeric is not counted as selected, and the scan
                // goes on.
                if (dsubmitFile.get("currentStatus").equals("B") && isNonZero(dsubmitFile.get("saleBenefit"))) {
                    counter2++;
                }
                counter++;
                found = dsubmitFile.next();
            }
            // Both counters start at 0, so each printed count equals the records matched.
            System.out.println(" Year = " + year + "  Start Time = " + startTime + "  End Time = " + M.systime() + " All = " + counter + " Selected = " + counter2);
            dsubmitFile.close();

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * "12.5" gives true, while "0.00" and "-0" give false; an empty or blank value throws
     * NumberFormatException inside parseDouble and also gives false.
     */
    private static boolean isNonZero(String value) {
        try {
            return Double.parseDouble(value) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void main(String[] args) {

        new TestCountRecordInDsubmit(args[0]);

    }
}
