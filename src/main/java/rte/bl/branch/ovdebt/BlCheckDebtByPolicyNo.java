/*
 * Lists every debt book entry linked to one policy number's transactions across the monthly
 * overdue-debt files, and passes the rows to the report stream. makeReport calls searchpolicy,
 * which creates the shared tempFile and fills it, and then copies the file to the named stream and
 * records a job status. searchpolicy goes month by month from a fixed start month. For each month
 * it opens a transaction file and a book file and joins book rows to transactions by transno.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.support.DateInfo;

public class BlCheckDebtByPolicyNo implements InterfaceRpt {
    /**
     * Created by each searchpolicy call and read afterwards by makeReport; it stays null until
     * searchpolicy reaches the TempMasic constructor.
     */
    TempMasic tempFile;

    /**
     * Generate report for check debt by policy no.
     * <p>
     * 
     * @param recordID , String[] ([1] job no, [2] stream name, [3] policy no)
     * @return void
     */

    public void makeReport(String[] recordID) throws Exception {
        // Index 0 is not read. jobno and recName are read before the try, so an array too short
        // for them throws out of makeReport with no status written, while a missing index 3 ends
        // in status 9.
        String jobno = recordID[1];
        String recName = recordID[2];
        try {
            System.out.println("length : " + recordID.length);
            searchpolicy(recordID[3]);
            // temp file
            if (tempFile.fileSize() > 0) {
                // Status 1 means rows were written, 2 means no row matched, and 9 means the scan or
                // makeReport itself threw.
                RteRpt.recToTemp(tempFile.file(), recName);
                RteRpt.insertReportStatus(jobno, recName, 1);
                System.out.println("tempFile = " + tempFile.fileSize() + ",streamName = " + recName);
            } else {
                System.out.println("nodata");
                RteRpt.insertReportStatus(jobno, recName, 2);
            }

        } catch (Exception e) {
            System.out.println("Error ==> " + e.toString());
            RteRpt.insertReportStatus(jobno, recName, 9);
        }
    }

    public void searchpolicy(String policyno) throws Exception {
        Mrecord trnData = null;
        Mrecord debtData = null;

        // m is the month being scanned, in the same six-character year-month form as date;
        // comparing it with date decides when the scan stops.
        String m = "255001";
        String date = DateInfo.sysDate();
        date = date.substring(0, 6);
        System.out.println("searchpolicy | Month : " + m + " - " + date);

        try {
            // face field
            String[] fields = { "tobranch", "policyno", "insured", "saleyymm", "bookno", "bookdate", "maker", "transno" };

            // Lengths and types pair with fields by position, so all three arrays must change
            // together.
            int[] lengths = { 3, 8, 80, 6, 6, 8, 7, 5 };
            String[] key1 = { "bookno" };
            String[] key2 = { "tobranch" };
            char[] types = { 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T' };
            // temp file
            tempFile = new TempMasic(fields, types, lengths);
            tempFile.setNoOfKey(2);
            tempFile.setKey(0, key1);
            tempFile.setKey(1, key2);
            tempFile.buildTemp(DebtFnc.tmpServer());
            System.out.println("BLtempFileName :" + tempFile.name());

            // open trn and book
            trnData = CFile.opens("debttrn" + m + "@ovdebt");
            debtData = CFile.opens("debtbook" + m + "@ovdebt");
            // Both files are read through index 1. trnData is then looked up by policy number and
            // debtData by transaction number, so c tells whether the month has a transaction for
            // the policy and c1 whether that transaction has a book row.
            trnData.start(1);
            debtData.start(1);
            boolean c = trnData.equal(policyno);
            boolean c1 = debtData.equal(trnData.get("transno"));
            int i = 0;
            // Each pass handles one case: c and c1 write the current transaction's book rows, c
            // alone skips a transaction with no book row, and neither means the month is done. A
            // month equal to date is never scanned, even when its files were just opened.
            while (M.cmps(m, date) < 0) { // filer Month
                if (c && c1) {
                    while (c1) {// trn

                        System.out.println("สาขา : " + debtData.get("tobranch"));
                        System.out.println("เลขที่กรมธรรม์ :" + trnData.get("policyno"));
                        System.out.println("ชื่อ - สกุล ผู้เอาประกัน :" + trnData.get("insured"));
                        System.out.println("ผลงานเดือน :" + trnData.get("saleyymm"));
                        System.out.println("เลขที่หนังสือตั้งหนี้ :" + debtData.get("bookno"));
                        System.out.println("วันที่จัดทำ :" + debtData.get("bookdate"));
                        System.out.println("ผุ้จัดทำ :" + debtData.get("maker"));
                        tempFile.set("tobranch", debtData.get("tobranch"));
                        tempFile.set("policyno", trnData.get("policyno"));
                        tempFile.set("insured", trnData.get("insured"));
                        tempFile.set("saleyymm", trnData.get("saleyymm"));
                        tempFile.set("bookno", debtData.get("bookno"));
                        tempFile.set("bookdate", debtData.get("bookdate"));
                        tempFile.set("maker", debtData.get("maker"));
                        tempFile.set("transno", trnData.get("transno"));
                        tempFile.insert();
                        System.out.println("===========================");
                        // Book rows for one transaction are read while consecutive index-1 records
                        // keep the same transno; a different transno or the end of the file ends
                        // the inner loop.
                        c1 = (debtData.next() && (debtData.get("transno").equals(trnData.get("transno"))));
                    }

                    // next
                    c = (trnData.next() && (trnData.get("policyno").equals(policyno)));
                    c1 = debtData.equal(trnData.get("transno"));
                    // i counts transactions that had at least one book row, for the closing log
                    // line.
                    i++;
                } else if (c) {
                    // transaction without a book entry: move on to the next transaction
                    c = (trnData.next() && (trnData.get("policyno").equals(policyno)));
                    c1 = debtData.equal(trnData.get("transno"));
                } else {
                    m = DateInfo.nextMonth(m);
                    // Cut to six characters to match the file names and the comparison with date.
                    m = m.substring(0, 6);

                    // Files are switched only when the new month's transaction file has status
                    // above 1. Otherwise the old files stay open with c still false, so the next
                    // pass advances the month again and that month is skipped.
                    if (Masic.fileStatus("debttrn" + m + "@ovdebt") > 1) {
                        trnData.close();
                        trnData = null;
                        debtData.close();
                        debtData = null;
                        trnData = CFile.opens("debttrn" + m + "@ovdebt");
                        debtData = CFile.opens("debtbook" + m + "@ovdebt");
                        trnData.start(1);
                        debtData.start(1);

                        c = trnData.equal(policyno);
                        c1 = debtData.equal(trnData.get("transno"));
                    }
                }

            }
            // Nulling the handles after closing keeps the finally block from closing them again.
            trnData.close();
            trnData = null;
            debtData.close();
            debtData = null;

            // report
            System.out.println("tempFilesize : " + tempFile.fileSize());

            System.out.println("Process Done! | count : " + i);
        } catch (Exception ex) {
            System.out.println("[BlCheckDebtByPolicyNo] Searchpolicy Procress : " + ex.getMessage());
            ex.printStackTrace();
            // Logged and rethrown so makeReport records status 9.
            throw ex;
        } finally {
            if (trnData != null)
                trnData.close();
            if (debtData != null)
                debtData.close();
        }
    }

    public static void main(String[] args) throws Exception {
        // Runs only the search for a fixed policy number; no stream or status is written.
        new BlCheckDebtByPolicyNo().searchpolicy("GM021891");
    }
}
