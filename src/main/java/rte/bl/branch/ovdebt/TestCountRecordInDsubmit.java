package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Counts dsubmit records up to a given year, and those with status "B" and a nonzero saleBenefit.
 */
public class TestCountRecordInDsubmit {

    Mrecord dsubmitFile = null;
    String year = "";

    public TestCountRecordInDsubmit(String year) {

        this.year = year;
        prepareData();

    }

    public void prepareData() {

        try {

            long counter = 1;
            long counter2 = 1;
            String filename = "";
            dsubmitFile = CFile.opens("dsubmit@cbranch");
            dsubmitFile.start(2);
            String startTime = M.systime();
            boolean found = dsubmitFile.equalGreat(year);
            // The scan starts at the first sysDate key not below year and ends once its first four
            // characters sort after year.
            while (found && M.cmps(dsubmitFile.get("sysDate").substring(0, 4), year) <= 0) {

                // A saleBenefit that is not numeric throws, which ends the whole scan through the
                // catch below.
                if (dsubmitFile.get("currentStatus").equals("B") && Double.parseDouble(dsubmitFile.get("saleBenefit")) != 0) {
                    counter2++;
                }
                counter++;
                found = dsubmitFile.next();
            }
            // Both counters start at 1, so each printed count is one above the records matched.
            System.out.println(" Year = " + year + "  Start Time = " + startTime + "  End Time = " + M.systime() + " All = " + counter + " Selected = " + counter2);
            dsubmitFile.close();

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public static void main(String[] args) {

        new TestCountRecordInDsubmit(args[0]);

    }
}
