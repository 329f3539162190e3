/*
 * Counts payment submissions per month over a date range and prints monthly totals by payment
 * type, together with a count of related cheques whose submitting and target branches differ.
 * startLoad copies every dsubmit record in the range into temp file tq. For each submission that
 * payByQ accepts, it scans the cheque records sharing its submitBranch + paymentID key and copies
 * those whose submitBranch differs from forBranch into tq2. A second pass walks tq, resets the
 * counters whenever the first six characters of sysDate change, and prints a month's totals when
 * the next month starts, plus once more after the loop for the last month.
 */
package rte.bl.branch.cheque.special;

import rte.bl.branch.TempMasicFile;

import manit.Mframe;
import manit.Mrecord;

import utility.cfile.CFile;

class RteGetQC extends Mframe
{
    public static Mrecord ctbFile;

    public static void main(String[] args) throws Exception
    {
        RteGetQC aRteGetQC = new RteGetQC();

        startLoad(args[0], args[1]);

        System.out.println("  == End " + args[0] + "  -   " + args[1] + "== ");
    }

    /**
     * Each check that matches adds one to a start of -1. A one-character type from "2" to "6"
     * therefore returns 0, and a type such as "7" or "23" returns -1. Callers only test the result
     * for >= 0.
     */
    public static int payByQ(String typ) throws Exception
    {
        int count = -1;
        if ("2".indexOf(typ) >= 0)
        {
            count++;
        }
        if ("3".indexOf(typ) >= 0)
        {
            count++;
        }
        if ("4".indexOf(typ) >= 0)
        {
            count++;
        }
        if ("5".indexOf(typ) >= 0)
        {
            count++;
        }
        if ("6".indexOf(typ) >= 0)
        {
            count++;
        }
        return count;
    }

    /**
     * Returns 0 for "7" and -1 for any type that no single character string "7" contains.
     */
    public static int payByC(String typ) throws Exception
    {
        int count = -1;
        if ("7".indexOf(typ) >= 0)
        {
            count++;
        }
        return count;
    }

    public static void startLoad(String startDate, String endDate)
        throws Exception
    {
        // create file header
        String fName[] =
            { "sysDate", "branch", "submitNo", "paymentType" };
        int fSize[] =
            { 8, 12, 12, 3 };
        TempMasicFile tq = new TempMasicFile("rptbranch", fName, fSize);
        // sysDate leads the key, so a walk from first() meets all rows of a month together. The
        // month-change logic below depends on that.
        tq.keyField(true, false, new String[]
            { "sysDate", "branch", "submitNo" });
        tq.buildTemp();

        String fName2[] =
            { "sysDate", "branch", "paymentID" };
        int fSize2[] =
            { 8, 3, 12 };
        TempMasicFile tq2 = new TempMasicFile("rptbranch", fName2, fSize2);
        // The key also starts with sysDate, so equalGreat(month) with a six-character month
        // reaches that month's first row.
        tq2.keyField(false, false, new String[]
            { "sysDate", "branch", "paymentID" });
        tq2.buildTemp();

        Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
        Mrecord cheque = CFile.opens("cheque@cbranch");

        dsubmit.start(2);
        cheque.start(1);

        // Reading starts at the first sysDate on or after startDate.
        boolean found = dsubmit.equalGreat(startDate);
        System.out.println(" found :" + found);
        // compareTo returns 0 for equal strings, so a record whose sysDate equals endDate is still
        // included.
        while (found && dsubmit.get("sysDate").compareTo(endDate) <= 0)
        {
            tq.set("sysDate", dsubmit.get("sysDate"));
            tq.set("branch", dsubmit.get("submitBranch"));
            tq.set("submitNo", dsubmit.get("submitNo"));
            tq.set("paymentType", dsubmit.get("paymentType"));
            // Every submission in range is stored in tq whatever its payment type. Only the cheque
            // scan below depends on the type.
            tq.insert();
            // collect the cheques of cheque payments
            int payByQ = payByQ(dsubmit.get("paymentType"));
            System.out.println(" submitNo. " + dsubmit.get("submitNo")
                + " paymentType :" + dsubmit.get("paymentType") + " payQ :"
                + payByQ);
            if (payByQ >= 0)
            {
                // This key must match the leading part of cheque index 1, which was selected with
                // start(1).
                String key = dsubmit.get("submitBranch")
                    + dsubmit.get("paymentID");

                boolean find2 = cheque.equal(key);
                // The scan stops as soon as the concatenated key changes, so only the cheques of
                // this one payment are examined.
                while (find2
                    && key.compareTo(cheque.get("submitBranch")
                        + cheque.get("paymentID")) == 0)
                {
                    // check forbranch <> submitBranch
                    if (cheque.get("submitBranch").compareTo(
                        cheque.get("forBranch")) != 0)
                    {
                        // tq2 stores the cheque's own sysDate and branch, so the monthly
                        // difference counts group by cheque date rather than by submission date.
                        tq2.set("sysDate", cheque.get("sysDate"));
                        tq2.set("branch", cheque.get("branch"));
                        tq2.set("paymentID", cheque.get("paymentID"));
                        tq2.insert();
                    }
                    find2 = cheque.next();

                }

            }

            found = dsubmit.next();

        }
        System.out
            .println(" ============================================================ tq.fileSize() "
                + tq2.fileSize() + " " + tq.fileSize());

        // print monthly totals
        int payByQBranch = 0;
        int payByC = 0;
        int payByQ = 0;
        String month = "";
        boolean nFound = tq.first();
        while (nFound)
        {
            // month starts as "", so the first row always counts as a change. The trim-length
            // check then keeps an empty month from being printed.
            if (month.compareTo(tq.get("sysDate").substring(0, 6)) != 0)
            {
                if (month.trim().length() != 0)
                {
                    System.out.println();
                    System.out.print(" month : " + month + " payByCheque : "
                        + payByQ + " payByCredit : " + payByC + " payAll : "
                        + payByQBranch);
                    // count diff branch
                    int bbr = 0;

                    // bbr counts the tq2 rows whose sysDate starts with this month.
                    boolean nFound2 = tq2.equalGreat(month);
                    while (nFound2
                        && tq2.get("sysDate").substring(0, 6).compareTo(
                            month) == 0)
                    {
                        bbr++;
                        nFound2 = tq2.next();
                    }
                    System.out.println(" Difference Branch : " + bbr);
                }
                month = tq.get("sysDate").substring(0, 6);
                payByQBranch = 0;
                payByQ = 0;
                payByC = 0;
            }

            if (payByQ(tq.get("paymentType")) >= 0)
            {
                payByQ++;
            }
            if (payByC(tq.get("paymentType")) >= 0)
            {
                payByC++;
            }
            payByQBranch++;

            nFound = tq.next();
        }
        // The last month has no following change to trigger its print, so it is printed here. If
        // tq is empty, one line with zero counts is still printed.
        System.out.println();
        System.out.print(" month : " + month + " payByCheque : " + payByQ
            + " payByCredit : " + payByC + " payAll : " + payByQBranch);
        // count diff branch
        int bbr = 0;
        boolean nFound2 = tq2.equalGreat(month);
        while (nFound2
            && tq2.get("sysDate").substring(0, 6).compareTo(month) == 0)
        {
            bbr++;
            nFound2 = tq2.next();
        }
        System.out.println(" Difference Branch : " + bbr);

    }

}
