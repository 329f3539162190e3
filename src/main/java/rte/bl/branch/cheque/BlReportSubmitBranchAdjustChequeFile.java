/*
 * Builds a one-day branch report of cheque adjustments. makeReport reads the arguments and calls
 * startSearch, which walks the month's adjustcheque file and keeps the records whose day matches.
 * Each kept record is checked against the dsubmit detail file, or against ulipdsubmit when dsubmit
 * has no such submission, for the requested branch and payment. Each record that passes is joined
 * with its premium and sales ID from getdetail or getdetailUlip and with its cheque rows from
 * getChqFile, then inserted into the keyed temp file in tmp. makeReport then writes tmp to the
 * output file, sets report status 1 and closes it.
 */
package rte.bl.branch.cheque;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;

public class BlReportSubmitBranchAdjustChequeFile implements InterfaceRpt {

    /**
     * Temp file shared by startSearch, getDataFromUlipDsubmit and makeReport; it is null until
     * startSearch builds it, and makeReport closes it at the end.
     */
    TempMasicFile tmp;


    public  BlReportSubmitBranchAdjustChequeFile() throws Exception {

        System.out.println(" <<--- BlReportSubmitBranchAdjustChequeFile --->>");

        System.out.println(" can build Temp Success File !!!");
    }

    /**
     * ags needs at least six elements, or reading ags[5] throws ArrayIndexOutOfBoundsException
     * before any work starts; ags[3] is the branch and ags[4] the date string that startSearch
     * splits.
     */
    public void makeReport(String[] ags) throws Exception {

        System.out.println("args === " + ags.length);

        for (int i = 0; i < ags.length; i++) {
            System.out.println(" args [ " + i + " ] = " + ags[i]);
        }


        String prog = ags[0];                    // program name
        String appsrv = ags[1];                  // app server name
        String fn = ags[2];                      // output file name
        String pbranch = ags[3];                 // branch
        String ps1 = ags[4];                     // date
        String pcmpcode = ags[5];                // comp code

        System.out.println("appesrv = " + appsrv);
        System.out.println("filename = " + fn);


        // Must come first, because startSearch is what creates tmp; every later use of tmp depends
        // on it.
        startSearch(pbranch, ps1);

        System.out.println("End startSearch process!  " + tmp.fileSize());

        // The rows are written to the output file before the report status is set to 1 on the next
        // step.
        RteRpt.recToTemp(tmp, fn);
        System.out.println("write tmp --> complete");

        RteRpt.insertReportStatus(appsrv, fn, 1);
        System.out.println("write status report --> complete");

        System.out.println(" <<<--- End BlReportAdjustChequeFile --->>> " + tmp.fileSize());
        // Only logs the stored rows after the output is written; tmp stays open until the close
        // below.
        for (boolean ret = tmp.first(); ret; ret = tmp.next()) {
            System.out.println(tmp.get("ownerDepositNo") + "   " + tmp.get("submitNo") + "  " + tmp.get("paymentID") +
                    "  " + tmp.get("policyNo") + "  " + tmp.get("payPeriod") + "   premium = " +
                    tmp.get("premium") + "  " + tmp.get("bankCode") + tmp.get("accountNo") + tmp.get("chequeNo"));
        }

        tmp.close();
    }

    public TempMasicFile buildTempMasicFile() throws Exception {

        // field names
        String[] f = {

                "sysDate", "bankCode", "branchName", "accountNo", "chequeNo", "amount", "chequeDate",
                "paymentID", "submitNo", "rpNo", "ownerDepositNo", "policyNo", "payPeriod", "insuredName", "premium", "overAmount",
                "userID", "branch", "ownerSalesID"
        };

        // Field widths, matched by position to the 19 names in f, so adding or removing a field
        // means changing both arrays in step.
        int[] isize = {
                8, 3, 30, 16, 10, 12, 8, 12, 12, 12, 5, 8, 6, 80, 12, 12, 7, 3, 10
        };
        TempMasicFile tmp1 = new TempMasicFile("rptbranch", f, isize);
        // Rows are keyed by branch, owner deposit, payment, policy and pay period, so several
        // cheques for one payment carry the same five key values.
        tmp1.keyField(false, false, new String[]{"branch", "ownerDepositNo", "paymentID", "policyNo", "payPeriod"});
        // Builds the temp file only after the key is declared on the line before.
        tmp1.buildTemp();

        return tmp1;
    }


    /**
     * Positions key 1 of cheque@cbranch at the first record at or after k and returns its bank
     * code, account, cheque number, branch name and cheque date; the record is not checked to
     * equal k, and the result is all blanks when nothing lies at or after k.
     */
    public String[] getChequeFile(String k) throws Exception {
        String[] dr = {"", "", "", "", ""};
        Mrecord mr = CFile.opens("cheque@cbranch");

        mr.start(1);
        if (mr.equalGreat(k)) {
            dr[0] = mr.get("bankCode");
            dr[1] = mr.get("accountNo");
            dr[2] = mr.get("chequeNo");
            dr[3] = mr.get("branchName");
            dr[4] = mr.get("chequeDate");
        }
        return dr;
    }

    /**
     * Gathers every cheque row whose branch plus paymentID equals the given key, which callers
     * build as the first three characters of the payment ID followed by the whole payment ID; the
     * result is empty when no row matches.
     */
    public Vector getChqFile(String paymentID) throws Exception {
        Vector vchq = new Vector();

        Mrecord mr = CFile.opens("cheque@cbranch");
        mr.start(1);
        boolean isfind = mr.equalGreat(paymentID);

        // equalGreat can stop on a later key, so the loop also stops at the first record whose
        // branch plus paymentID differs from the key.
        while (isfind && paymentID.compareTo(mr.get("branch") + mr.get("paymentID")) == 0) {
            System.out.println(" chequeNo = " + mr.get("chequeNo"));
            // A fresh array for each row, so entries in the vector never share storage; index 5
            // holds the cheque amount, which getChequeFile does not return.
            String dr[] = {"", "", "", "", "", ""};

            dr[0] = mr.get("bankCode");
            dr[1] = mr.get("accountNo");
            dr[2] = mr.get("chequeNo");
            dr[3] = mr.get("branchName");
            dr[4] = mr.get("chequeDate");
            dr[5] = mr.get("amount");

            vchq.add(dr);

            isfind = mr.next();
        }
        System.out.println(" --- >>>> vchq.size() = " + vchq.size());
        return vchq;
    }

    /**
     * Returns {premium, ownerSalesID} of the detail line for this submission and rpNo, or {"0",
     * ""} when none matches.
     */
    public String[] getdetail(String submitNo, String rpNo, String policyNo, String payperiod) throws Exception {
        System.out.println(" #--- getdetail submitNo : " + submitNo + " rpNo :  " + rpNo + " policyNo : " + policyNo);
        String[] dr = {"0", ""};

        Mrecord mr = CFile.opens("dsubmit@cbranch");

        boolean isfind = mr.equalGreat(submitNo + rpNo);

        // When the current dsubmit file has no record for this submission, the lookup moves to a
        // file named from characters 3 and 4 of submitNo; for example, a submitNo whose characters
        // at index 3 and 4 are "07" opens dsubmit07. submitNo must be at least five characters
        // long.
        if (submitNo.compareTo(mr.get("submitNo")) != 0) {
            String fn = "dsubmit" + submitNo.substring(3, 5);
            mr = CFile.opens(fn + "@cbranch");
            isfind = mr.equalGreat(submitNo + rpNo);
        }
        System.out.println(" --- >>> isfind : " + isfind);
        // Scans only the records of this submission, starting at the submitNo plus rpNo position.
        while (isfind && submitNo.compareTo(mr.get("submitNo")) == 0) {

            // A line matches on rpNo and on either the policy number (compared with tempPolicyNo)
            // or the pay period; the first match ends the scan.
            if (rpNo.compareTo(mr.get("rpNo")) == 0 && (policyNo.compareTo(mr.get("tempPolicyNo")) == 0 || payperiod.compareTo(mr.get("payPeriod")) == 0)) {
                dr[0] = mr.get("premium");
                dr[1] = mr.get("ownerSalesID");
                break;
            }

            isfind = mr.next();

        }

        System.out.println(" dr[0] = " + dr[0] + " dr[1] = " + dr[1]);

        return dr;
    }


    /**
     * The same lookup as getdetail, run against ulipdsubmit in unitlink, with the fallback file
     * likewise named from characters 3 and 4 of submitNo.
     */
    public String[] getdetailUlip(String submitNo, String rpNo, String policyNo, String payperiod) throws Exception {
        System.out.println(" #--- getdetailUlip submitNo : " + submitNo + " rpNo :  " + rpNo + " policyNo : " + policyNo);
        String[] dr = {"0", ""};

        Mrecord mr = CFile.opens("ulipdsubmit@unitlink");

        boolean isfind = mr.equalGreat(submitNo + rpNo);

        if (submitNo.compareTo(mr.get("submitNo")) != 0) {
            String fn = "ulipdsubmit" + submitNo.substring(3, 5);
            mr = CFile.opens(fn + "@unitlink");
            isfind = mr.equalGreat(submitNo + rpNo);
        }
        System.out.println(" --- >>> isfind : " + isfind);
        while (isfind && submitNo.compareTo(mr.get("submitNo")) == 0) {

            if (rpNo.compareTo(mr.get("rpNo")) == 0 && (policyNo.compareTo(mr.get("tempPolicyNo")) == 0 || payperiod.compareTo(mr.get("payPeriod")) == 0)) {
                dr[0] = mr.get("premium");
                dr[1] = mr.get("ownerSalesID");
                break;
            }

            isfind = mr.next();

        }

        System.out.println(" dr[0] = " + dr[0] + " dr[1] = " + dr[1]);

        return dr;
    }

    /**
     * Unit-link submit file opened by startSearch and reused by getDataFromUlipDsubmit, which
     * needs startSearch to have set it first.
     */
    Mrecord ulipdsub = null;

    /**
     * Fills tmp with one day's adjustments for branch br; this path handles submissions found in
     * dsubmit and passes the rest to getDataFromUlipDsubmit.
     */
    public void startSearch(String br, String sdate) throws Exception {

        System.out.println(" << ----------------- startStart --------------- >> ");
        System.out.println(" branch    :" + br);
        System.out.println(" startDate :" + sdate);

        // build temp file
        tmp = buildTempMasicFile();
        // Keeps its value across loop passes, so consecutive kept records for the same payment
        // read the cheque file only once.
        String lastchqkey = "";
        // The cheque values live across adjust records, so a record whose payment is the previous
        // one's writes them again in the else branch below.
        String bankCode = "";
        String accountNo = "";
        String chequeNo = "";
        String branchName = "";
        String chequeDate = "";
        String chequeAmount = "0";

        // The first six characters of sdate choose the monthly adjustcheque file; the rest is
        // compared with each record's sysDate. An eight-character sdate therefore splits into six
        // characters and two characters.
        String thisyearmonth = sdate.substring(0, 6);
        String thisyearmonthday = sdate.substring(6);

        String truncl = "adjustcheque";

        Mrecord adjust = CFile.opens(truncl + thisyearmonth + "@cbranch");

        Mrecord dsubmit1 = CFile.opens("dsubmit@cbranch");
        ulipdsub = CFile.opens("ulipdsubmit@unitlink");

        boolean ret = adjust.first();

        while (ret) {
            // The whole monthly file is read, and records from other days are skipped here.
            if (M.cmps(thisyearmonthday, adjust.get("sysDate")) != 0) {
                ret = adjust.next();
                continue;
            }
            boolean isfind = dsubmit1.equalGreat(adjust.get("submitNo") + adjust.get("rpNo"));

            // A record whose submission is not found in dsubmit goes to the unit-link path; one
            // that is found but belongs to another branch or payment is dropped without that
            // fallback.
            if (isfind && dsubmit1.get("submitNo").equals(adjust.get("submitNo"))) {

                if (dsubmit1.get("submitBranch").equals(br) && dsubmit1.get("paymentID").equals(adjust.get("paymentID"))) {

                    // detailkey is reset to empty for every record, so the check below calls
                    // getdetail for each record whose combined key is not empty.
                    String detailkey = "";
                    String premium = "0";
                    String detailSalesID = "";
                    String[] dr;
                    tmp.set("branch", adjust.get("branch"));
                    // Stores the full date by putting the year-month prefix back in front of the
                    // record's day.
                    tmp.set("sysDate", thisyearmonth + adjust.get("sysDate"));
                    tmp.set("paymentID", adjust.get("paymentID"));
                    tmp.set("ownerDepositNo", adjust.get("ownerDepositNo"));
                    tmp.set("submitNo", adjust.get("submitNo"));
                    tmp.set("rpNo", adjust.get("rpNo"));
                    tmp.set("policyNo", adjust.get("policyNo"));
                    tmp.set("insuredName", adjust.get("insuredName").trim());
                    tmp.set("payPeriod", adjust.get("payPeriod"));
                    tmp.set("overAmount", adjust.get("overamount"));
                    tmp.set("userID", adjust.get("userID"));

                    if (detailkey.compareTo(adjust.get("submitNo") + adjust.get("policyNo") + adjust.get("payPeriod")) != 0) {
                        dr = getdetail(adjust.get("submitNo"), adjust.get("rpNo"), adjust.get("policyNo"), adjust.get("payPeriod"));
                        premium = dr[0];
                        detailSalesID = dr[1];
                        detailkey = adjust.get("submitNo") + adjust.get("policyNo") + adjust.get("payPeriod");
                    }

                    // The key is the first three characters of paymentID followed by paymentID,
                    // the same form that getChqFile compares with branch plus paymentID; paymentID
                    // must have at least three characters.
                    if (lastchqkey.compareTo(adjust.get("paymentID").substring(0, 3) + adjust.get("paymentID")) != 0) {

                        Vector vchq = getChqFile(adjust.get("paymentID").substring(0, 3) + adjust.get("paymentID"));
                        System.out.println(" ******* vchq.size() " + vchq.size());
                        // One temp row is inserted per cheque, so a payment with no cheque rows
                        // adds nothing for this record, and the last cheque's values stay in the
                        // variables for the else branch.
                        for (int n = 0; n < vchq.size(); n++) {
                            dr = (String[]) vchq.elementAt(n);

                            bankCode = dr[0];
                            accountNo = dr[1];
                            chequeNo = dr[2];
                            branchName = dr[3];
                            chequeDate = dr[4];
                            chequeAmount = dr[5];

                            tmp.set("bankCode", bankCode);
                            tmp.set("accountNo", accountNo);
                            tmp.set("chequeNo", chequeNo);
                            tmp.set("branchName", branchName);
                            tmp.set("chequeDate", chequeDate);
                            tmp.set("amount", chequeAmount);
                            tmp.set("premium", premium);
                            tmp.set("ownerSalesID", detailSalesID);

                            tmp.insert();
                            System.out.println("  -- >> tmp.fileSize() = " + tmp.fileSize() + " premium = " + tmp.get("premium"));
                        }
                        // Set only after the rows are written, so the next record with the same
                        // payment takes the else branch and reuses the last cheque read.
                        lastchqkey = adjust.get("paymentID").substring(0, 3) + adjust.get("paymentID");
                    } else {
                        tmp.set("bankCode", bankCode);
                        tmp.set("accountNo", accountNo);
                        tmp.set("chequeNo", chequeNo);
                        tmp.set("branchName", branchName);
                        tmp.set("chequeDate", chequeDate);
                        tmp.set("amount", chequeAmount);
                        tmp.set("premium", premium);
                        tmp.set("ownerSalesID", detailSalesID);
                        // Adds a single row that uses this record's premium and sales ID with the
                        // previous record's cheque values.
                        tmp.insert();
                    }
                }
            } else {
                //ulip
                getDataFromUlipDsubmit(br, sdate, adjust);
            }
            // Runs for every record, skipped or not, so the loop stops once the monthly file is
            // exhausted.
            ret = adjust.next();
        }// end while
    }

    /**
     * Steps a year-month string of at least five characters: month "12" becomes "01", with the
     * year passed through M.inc; any other month goes through M.inc on its own.
     */
    public String increatment(String ym) throws Exception {
        System.out.println(" #increatment : " + ym);
        String year = ym.substring(0, 4);
        String month = ym.substring(4);
        String ret = null;

        if (month.compareTo("12") == 0) {
            ret = "01";
            year = M.inc(year);
        } else {
            ret = M.inc(month);
        }

        System.out.println(" --- >> thisyear+thismonth = " + year + ret);
        return year + ret;
    }

    // looks the adjustment up in the unit-link submit detail file instead
    public void getDataFromUlipDsubmit(String br, String sdate, Mrecord adjust) throws Exception {

        // Local to this call and starting empty, so every call with a non-empty payment key reads
        // the cheque file again.
        String lastchqkey = "";

        String thisyearmonth = sdate.substring(0, 6);

        boolean isfind = false;

        // Uses the shared ulipdsub opened by startSearch, positioned at submitNo plus rpNo.
        isfind = ulipdsub.equalGreat(adjust.get("submitNo") + adjust.get("rpNo"));

        // Applies the same branch and payment checks as startSearch, now against the unit-link
        // submission; if they fail, nothing is inserted.
        if (isfind && ulipdsub.get("submitNo").equals(adjust.get("submitNo"))) {

            if (ulipdsub.get("submitBranch").equals(br) && ulipdsub.get("paymentID").equals(adjust.get("paymentID"))) {

                String bankCode = "";
                String accountNo = "";
                String chequeNo = "";
                String branchName = "";
                String chequeDate = "";
                String detailkey = "";
                String premium = "0";
                String chequeAmount = "0";
                String detailSalesID = "";
                String[] dr;
                tmp.set("branch", adjust.get("branch"));
                tmp.set("sysDate", thisyearmonth + adjust.get("sysDate"));
                tmp.set("paymentID", adjust.get("paymentID"));
                tmp.set("ownerDepositNo", adjust.get("ownerDepositNo"));
                tmp.set("submitNo", adjust.get("submitNo"));
                tmp.set("rpNo", adjust.get("rpNo"));
                tmp.set("policyNo", adjust.get("policyNo"));
                tmp.set("insuredName", adjust.get("insuredName").trim());
                tmp.set("payPeriod", adjust.get("payPeriod"));
                tmp.set("overAmount", adjust.get("overamount"));
                tmp.set("userID", adjust.get("userID"));

                if (detailkey.compareTo(adjust.get("submitNo") + adjust.get("policyNo") + adjust.get("payPeriod")) != 0) {
                    // Premium and sales ID come from the unit-link detail lookup, with "0" and ""
                    // when no line matches.
                    dr = getdetailUlip(adjust.get("submitNo"), adjust.get("rpNo"), adjust.get("policyNo"), adjust.get("payPeriod"));
                    premium = dr[0];
                    detailSalesID = dr[1];
                    detailkey = adjust.get("submitNo") + adjust.get("policyNo") + adjust.get("payPeriod");
                }

                if (lastchqkey.compareTo(adjust.get("paymentID").substring(0, 3) + adjust.get("paymentID")) != 0) {

                    Vector vchq = getChqFile(adjust.get("paymentID").substring(0, 3) + adjust.get("paymentID"));
                    System.out.println(" ******* vchq.size() " + vchq.size());
                    // Inserts one temp row per cheque, as the dsubmit path does, sharing the same
                    // field layout in tmp.
                    for (int n = 0; n < vchq.size(); n++) {
                        dr = (String[]) vchq.elementAt(n);

                        bankCode = dr[0];
                        accountNo = dr[1];
                        chequeNo = dr[2];
                        branchName = dr[3];
                        chequeDate = dr[4];
                        chequeAmount = dr[5];

                        tmp.set("bankCode", bankCode);
                        tmp.set("accountNo", accountNo);
                        tmp.set("chequeNo", chequeNo);
                        tmp.set("branchName", branchName);
                        tmp.set("chequeDate", chequeDate);
                        tmp.set("amount", chequeAmount);
                        tmp.set("premium", premium);
                        tmp.set("ownerSalesID", detailSalesID);

                        tmp.insert();
                        System.out.println("  -- >> tmp.fileSize() = " + tmp.fileSize() + " premium = " + tmp.get("premium"));
                    }
                    lastchqkey = adjust.get("paymentID").substring(0, 3) + adjust.get("paymentID");
                } else {
                    tmp.set("bankCode", bankCode);
                    tmp.set("accountNo", accountNo);
                    tmp.set("chequeNo", chequeNo);
                    tmp.set("branchName", branchName);
                    tmp.set("chequeDate", chequeDate);
                    tmp.set("amount", chequeAmount);
                    tmp.set("premium", premium);
                    tmp.set("ownerSalesID", detailSalesID);
                    tmp.insert();
                }

            }//fi
        }
    }

}
