/*
 * Report job that copies payment submissions from dsubmit, for a range of sysDate values, into a
 * temporary file and then hands that file to RteRpt. makeReport reads the arguments and calls
 * startLoadPayment, which creates and fills the tmpFile field. Only after that does makeReport
 * write the temp data to the named file and record status 1 for the report. tmpFile is null until
 * startLoadPayment has run, so the order of these calls matters.
 */
package rte.bl.branch.cheque.special;

import rte.bl.branch.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;

public class LoadPaymentByFile implements InterfaceRpt
{
    /**
     * Filled by startLoadPayment and then read by makeReport.
     */
    TempMasicFile tmpFile;

    public LoadPaymentByFile() throws Exception
    {
        System.out
            .println(" ------------------ LoadPaymentByFile -------------- ");
    }

    public void makeReport(String[] ars) throws Exception
    {
        // Expected layout: ars[0] is the server, ars[1] the app name used for the status record,
        // ars[2] the output file name, and ars[3] and ars[4] the start and end dates. An array
        // shorter than five elements fails at ars[4].
        System.out.println("args === " + ars.length);

        String appserv = ars[0];
        String appname = ars[1];
        System.out.println("appesrv = " + appname);
        String filename = ars[2];
        System.out.println("filename = " + filename);

        for (int j = 3; j < ars.length; j++)
        {
            System.out.println(" args[" + j + "] = " + ars[j]);
        }

        startLoadPayment(ars[3], ars[4]);
        System.out.println("End startSearch process!  " + tmpFile.fileSize());

        RteRpt.recToTemp(tmpFile, filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appname, filename, 1);
        System.out.println("write status report --> complete");
    }

    public void startLoadPayment(String startDate, String endDate)
        throws Exception
    {

        System.out.println(" --- >> startLoad ... " + "startDate : " + startDate);
        // fName and fSize pair up by position, for example sysDate with width 8 and paymentID with
        // width 12. The two arrays must stay the same length and order.
        String fName[] =
        { "sysDate", "submitNo", "rpNo", "paymentType", "branch", "paymentID" };
        int fSize[] =
        { 8, 12, 12, 3, 3, 12 };

        tmpFile = new TempMasicFile("rptbranch", fName, fSize);
        // The temp file is keyed on sysDate alone.
        tmpFile.keyField(true, false, new String[]
        { "sysDate" });

        tmpFile.buildTemp();
        System.out.println(" ----  build --- ");
        Mrecord dsubmit = CFile.opens("dsubmit@cbranch");

        // Index 2 is used so that the date passed to equalGreat is the search key. The loop then
        // checks sysDate itself against endDate.
        dsubmit.start(2);

        System.out.println(" -- >>. after start key 2");

        // Position at the first record whose sysDate is on or after the start date. If none
        // exists, found is false and nothing is loaded.
        boolean found = dsubmit.equalGreat(startDate);
        System.out.println(" found : " + found);
        // The end bound is tested on every record, skipped ones included, so reading stops at the
        // first record past endDate whatever its status.
        while (found && M.cmps(dsubmit.get("sysDate"), endDate) <= 0)
        {
            // skip records with current status P and original status B
            if (dsubmit.get("currentStatus").compareTo("P") != 0
                || dsubmit.get("originalStatus").compareTo("B") != 0)
            {
                System.out.println(" sysDate :" + dsubmit.get("sysDate"));
                tmpFile.set("sysDate", dsubmit.get("sysDate"));
                tmpFile.set("submitNo", dsubmit.get("submitNo"));
                tmpFile.set("rpNo", dsubmit.get("rpNo"));
                tmpFile.set("paymentType", dsubmit.get("paymentType"));
                // The temp field branch receives dsubmit's submitBranch, not a field named branch.
                tmpFile.set("branch", dsubmit.get("submitBranch"));
                tmpFile.set("paymentID", dsubmit.get("paymentID"));
                tmpFile.insert();
                System.out.println(" -->> tmpFile.size() : "
                    + tmpFile.fileSize());
            }

            found = dsubmit.next();
        }

    }
}
