/*
 * Builds a branch report of the cheques tied to one run date and hands it to the report service.
 * makeReport reads the branch and date from its arguments, search fills a keyed temporary file,
 * and RteRpt writes that file out and records the request's status. search makes two passes over
 * the cheque file: one through index 2 by submission date, and one over the whole branch through
 * index 5 for cheques dated on the run date but submitted earlier. Each cheque is expanded into
 * one row per matching regular submission record, or per unit-linked record when there are no
 * regular ones, and getUlipInsuredName reads the unit-linked master that search opens.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.unitlink.master.Customer;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.com.tli.CRM;
import utility.support.DateInfo;

public class RteReportPayInChequeSysDate implements InterfaceRpt {

    /**
     * Record cursors opened by search and shared with getUlipInsuredName. Each cursor keeps its
     * own position, so the submission scans do not disturb the cheque loop that encloses them.
     */
    Mrecord cheque;
    Mrecord dsub;
    Mrecord ulipdsub;
    Mrecord munitlink;
    String sysDate = "";
    String branchCode = "";
    boolean remote = false;

    public RteReportPayInChequeSysDate() throws Exception {

        System.out.println("  -------------- RteReportPayInChequeSysDate -------------- ");
        System.out.println("  RteReportPayInChequeSysDate : " + DateInfo.formatDate(1, DateInfo.sysDate()));
        System.out.println(" it's time : " + DateInfo.sysTime(4));
    }

    /**
     * Expects at least five arguments: request number at 1, output file name at 2, branch code at
     * 3 and run date at 4. The value at 0 is read but not used further. Fewer than five arguments
     * throws before any file is opened.
     */
    public void makeReport(String args[]) throws Exception {
        System.out.println("args === " + args.length);
        String Server = args[0];
        String requestno = args[1];
        System.out.println("appesrv = " + requestno);
        String filename = args[2];
        System.out.println("filename = " + filename);
        branchCode = args[3];
        System.out.println(" ----------------------- > 1 " + branchCode);
        sysDate = args[4];
        System.out.println(" ----------------------- > 2 " + sysDate);

        TempMasicFile tmpChequeSysDate = search(branchCode, sysDate);
        System.out.println(" ----------------------- > 3 After search()");

        System.out.println("End startSearch process!  " + tmpChequeSysDate.fileSize());

        // The file is written before the status is inserted, so the report can only be marked with
        // status 1 once its output exists.
        RteRpt.recToTemp(tmpChequeSysDate, filename);
        System.out.println(" ----------------------- > 4");
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(requestno, filename, 1);
        System.out.println(" ----------------------- > 5");
        System.out.println("write status report --> complete");

        System.out.println(" ========== RteReportPayInChequeSysDate ========== " + tmpChequeSysDate.fileSize());
    }

    /**
     * Each field width in len pairs with the name at the same index, so both arrays must keep the
     * same length and order. Rows for different submission records under one cheque share all four
     * key fields.
     */
    public TempMasicFile buildTempMasicFile() throws Exception {

        String[] name =
        {
            "bankCode", "accountNo", "chequeNo", "branchName",
            "amount", "chequeDate", "ownerDepositNo",
            "policyNo", "insuredName", "paymentID", "submitNo", "ownerSalesID",
            "payerFlag"

        };

        int len[] =
        {
            3, 16, 10, 30,
            12, 8, 5,
            8, 80, 12, 12, 10,
            1
        };
        TempMasicFile tmp = new TempMasicFile("rptbranch", name, len);
        tmp.keyField(true, false, new String[]
        {
            "bankCode", "accountNo", "chequeNo", "submitNo"
        });
        tmp.buildTemp();

        return tmp;
    }

    /**
     * The branchCode and sysDate parameters shadow the fields of the same name; the parameter
     * values drive both passes.
     */
    public TempMasicFile search(String branchCode, String sysDate) throws Exception {
        cheque = CFile.opens("cheque@cbranch");
        dsub = CFile.opens("dsubmit@cbranch");
        TempMasicFile tmpChequeSysDate = buildTempMasicFile();
        System.out.println(" ..build tmpDs success !!! ");
        int i;
        // Index 2 is searched with branch code followed by run date, so the pair must match that
        // index's key layout exactly.
        cheque.start(2);
        String key = branchCode + sysDate;
        // munitlink has to be open before the loops start, because getUlipInsuredName reads it and
        // the field is null until this point.
        ulipdsub = CFile.opens("ulipdsubmit@unitlink");
        munitlink = CFile.opens("unitlink@unitlink");

        String insuredname = "";
        // equal finds the first cheque whose key is branch plus date, and the guard ends the loop
        // at the first record whose branch or submitSysDate differs. If no cheque matches, the
        // loop body never runs.
        for (boolean chequeStat = cheque.equal(key);
                chequeStat && branchCode.compareTo(cheque.get("branch")) == 0 && sysDate.compareTo(cheque.get("submitSysDate")) == 0;
                chequeStat = cheque.next()) {
System.out.println("---------------------------------------- A1 cheque(submitNo) = "+cheque.get("submitNo")) ;
            String submitNo = cheque.get("submitNo");

            Vector vP = new Vector();
            // equalGreat positions on the first record at or after submitNo, and the guard stops
            // as soon as submitNo changes. If no record matches, the first record found already
            // differs, so zero rows are collected.
            for (boolean stat = dsub.equalGreat(submitNo);
                    stat && submitNo.compareTo(dsub.get("submitNo")) == 0;
                    stat = dsub.next()) {
                // Row layout: 0 policy, 1 pay period, 2 premium, 3 user, 4 display name, 5 owner
                // deposit, 6 owner sales ID. A numeric tempPolicyNo gets a looked-up insured name.
                // Any other value uses the trimmed reference text instead.
                vP.add(new String[]
                        {
                            dsub.get("tempPolicyNo"), dsub.get("payPeriod"),
                            dsub.get("premium"), dsub.get("userID"),
                            (M.numeric(dsub.get("tempPolicyNo")))
                                ? insuredname = RteChequeGet.getInsuredName(dsub.get("typeOfPolicy"), dsub.get("tempPolicyNo"))
                                : (dsub.get("reference")).trim(),
                            dsub.get("ownerDepositNo"),
                            dsub.get("ownerSalesID")
                        });
                if (M.numeric(dsub.get("tempPolicyNo"))) {
                    System.out.println(" insuredocument : " + insuredname);

                }

            }
            System.out.println("dsubmit ---- >>> vP.size() : " + vP.size());
            // no regular submissions for this cheque: look in the unit-linked ones
            if (vP.size() == 0) {
                for (boolean stat = ulipdsub.equalGreat(submitNo);
                        stat && submitNo.compareTo(ulipdsub.get("submitNo")) == 0;
                        stat = ulipdsub.next()) {
                    vP.add(new String[]
                            {
                                ulipdsub.get("tempPolicyNo"), ulipdsub.get("payPeriod"),
                                ulipdsub.get("rppPremium"), ulipdsub.get("userID"),
                                (M.numeric(ulipdsub.get("tempPolicyNo")))
                                    ? insuredname = getUlipInsuredName(ulipdsub.get("typeOfPolicy"), ulipdsub.get("tempPolicyNo"))
                                    : (ulipdsub.get("reference")).trim(),
                                ulipdsub.get("ownerDepositNo"),
                                ulipdsub.get("ownerSalesID")
                            });
                    if (M.numeric(ulipdsub.get("tempPolicyNo"))) {
                        System.out.println(" insuredocument : " + insuredname);

                    }

                }

                        }
            System.out.println("ulipdsubmit ---- >>> vP.size() : " + vP.size());

            // Every row sets all thirteen temp fields before insert, so no value from the previous
            // row carries into the next one. A cheque with no submission records in either file
            // produces no rows.
            for (i = 0; i < vP.size(); i++) {
                String[] staff = (String[]) vP.elementAt(i);

                tmpChequeSysDate.set("bankCode", cheque.get("bankCode"));
                tmpChequeSysDate.set("accountNo", cheque.get("accountNo"));
                tmpChequeSysDate.set("chequeNo", cheque.get("chequeNo"));
                tmpChequeSysDate.set("branchName", cheque.get("branchName"));
                tmpChequeSysDate.set("amount", cheque.get("amount"));
                tmpChequeSysDate.set("chequeDate", cheque.get("chequeDate"));
                tmpChequeSysDate.set("paymentID", cheque.get("paymentID"));

                tmpChequeSysDate.set("submitNo", cheque.get("submitNo"));
                tmpChequeSysDate.set("payerFlag", cheque.get("payerFlag"));

                tmpChequeSysDate.set("ownerDepositNo", staff[5]);
                tmpChequeSysDate.set("ownerSalesID", staff[6]);

                tmpChequeSysDate.set("policyNo", staff[0]);
                tmpChequeSysDate.set("insuredName", staff[4]);

                tmpChequeSysDate.insert();
            }

        }
        System.out.println(" ......................tmp.fileSizes !!! " + tmpChequeSysDate.fileSize());
        // Index 5 is scanned from the first record at or after the branch code until the branch
        // changes, so every cheque of the branch is read and then filtered.
        cheque.start(5);
        System.out.println(" ----- ...innerSearch branchCode : " + branchCode);
        System.out.println(" ----- ...innerSearch sysDate    : " + sysDate);
        String key5 = branchCode;
        System.out.println(" ----- ...innerSearch key5       : " + key5);
        for (boolean chequeStat = cheque.equalGreat(key5);
                chequeStat && branchCode.compareTo(cheque.get("branch")) == 0;
                chequeStat = cheque.next()) {
            // The three tests reduce to this: chequeDate equals the run date and submitSysDate
            // sorts strictly before it. For run date D, a cheque dated D and submitted before D
            // passes, while one submitted on D fails. Those submitted on D were already taken by
            // the first pass, so the two passes never pick the same cheque. The comparisons are on
            // strings, so this ordering holds only if both dates use the same fixed-width form.
            if (sysDate.compareTo(cheque.get("chequeDate")) == 0
                    && (sysDate.compareTo(cheque.get("chequeDate")) != 0 || sysDate.compareTo(cheque.get("submitSysDate")) > 0)
                    && sysDate.compareTo(cheque.get("submitSysDate")) >= 0) {
System.out.println("--------------------------------------------A1 cheque(submitNo) = "+cheque.get("submitNo")) ;

                // A paymentID containing C or L gives one row built only from the cheque. The
                // payer's first name serves as the insured name, and the policy and owner fields
                // are blank, with no submission lookup.
                if (cheque.get("paymentID").indexOf("C") >= 0 || cheque.get("paymentID").indexOf("L") >= 0) {
                    tmpChequeSysDate.set("bankCode", cheque.get("bankCode"));
                    tmpChequeSysDate.set("accountNo", cheque.get("accountNo"));
                    tmpChequeSysDate.set("chequeNo", cheque.get("chequeNo"));
                    tmpChequeSysDate.set("branchName", cheque.get("branchName"));
                    tmpChequeSysDate.set("amount", cheque.get("amount"));
                    tmpChequeSysDate.set("chequeDate", cheque.get("chequeDate"));
                    tmpChequeSysDate.set("policyNo", "");
                    tmpChequeSysDate.set("insuredName", (cheque.get("payerFirstName")).trim());
                    tmpChequeSysDate.set("paymentID", cheque.get("paymentID"));

                    tmpChequeSysDate.set("submitNo", cheque.get("submitNo"));
                    tmpChequeSysDate.set("payerFlag", cheque.get("payerFlag"));
                    tmpChequeSysDate.set("ownerSalesID", "");
                    tmpChequeSysDate.set("ownerDepositNo", "");

                    tmpChequeSysDate.insert();
                } else {
                    // Same expansion as the first pass, except that here the unit-linked rows take
                    // the premium field rather than rppPremium.
                    String submitNo = cheque.get("submitNo");
                    Vector vP = new Vector();
                    for (boolean stat = dsub.equalGreat(submitNo);
                            stat && submitNo.compareTo(dsub.get("submitNo")) == 0;
                            stat = dsub.next()) {
                        vP.add(new String[]
                                {
                                    dsub.get("tempPolicyNo"), dsub.get("payPeriod"),
                                    dsub.get("premium"), dsub.get("userID"),
                                    (M.numeric(dsub.get("tempPolicyNo")))
                                        ? insuredname = RteChequeGet.getInsuredName(dsub.get("typeOfPolicy"), dsub.get("tempPolicyNo"))
                                        : (dsub.get("reference")).trim(),
                                    dsub.get("ownerDepositNo"),
                                    dsub.get("ownerSalesID")
                                });
                        if (M.numeric(dsub.get("tempPolicyNo"))) {
                            System.out.println(" insuredocument : " + insuredname);

                        }

                    }
                    System.out.println("dsubmit ---- >>> vP.size() : " + vP.size());
                    if (vP.size() == 0) {
                        for (boolean stat = ulipdsub.equalGreat(submitNo);
                                stat && submitNo.compareTo(ulipdsub.get("submitNo")) == 0;
                                stat = ulipdsub.next()) {
                            vP.add(new String[]
                                    {
                                        ulipdsub.get("tempPolicyNo"), ulipdsub.get("payPeriod"),
                                        ulipdsub.get("premium"), ulipdsub.get("userID"),
                                        (M.numeric(ulipdsub.get("tempPolicyNo")))
                                            ? insuredname = getUlipInsuredName(ulipdsub.get("typeOfPolicy"), ulipdsub.get("tempPolicyNo"))
                                            : (ulipdsub.get("reference")).trim(),
                                        ulipdsub.get("ownerDepositNo"),
                                        ulipdsub.get("ownerSalesID")
                                    });
                            if (M.numeric(ulipdsub.get("tempPolicyNo"))) {
                                System.out.println(" insuredocument : " + insuredname);

                            }

                        }

                                }
                    System.out.println("ulipdsubmit ---- >>> vP.size() : " + vP.size());
                    for (i = 0; i < vP.size(); i++) {
                        String[] staff = (String[]) vP.elementAt(i);

                        tmpChequeSysDate.set("bankCode", cheque.get("bankCode"));
                        tmpChequeSysDate.set("accountNo", cheque.get("accountNo"));
                        tmpChequeSysDate.set("chequeNo", cheque.get("chequeNo"));
                        tmpChequeSysDate.set("branchName", cheque.get("branchName"));
                        tmpChequeSysDate.set("amount", cheque.get("amount"));
                        tmpChequeSysDate.set("chequeDate", cheque.get("chequeDate"));
                        tmpChequeSysDate.set("paymentID", cheque.get("paymentID"));

                        tmpChequeSysDate.set("submitNo", cheque.get("submitNo"));
                        tmpChequeSysDate.set("payerFlag", cheque.get("payerFlag"));

                        tmpChequeSysDate.set("ownerDepositNo", staff[5]);
                        tmpChequeSysDate.set("ownerSalesID", staff[6]);

                        tmpChequeSysDate.set("policyNo", staff[0]);
                        tmpChequeSysDate.set("insuredName", staff[4]);

                        tmpChequeSysDate.insert();
                    }
        }
                

                }

        }
        return tmpChequeSysDate;
    }

    /**
     * Finds the policy in the unit-linked master and builds the display name from the customer
     * record referenced by its nameID and contactAddressID. Returns an empty string when the
     * policy is not found.
     */
    public String getUlipInsuredName(String insurerNo, String policyNo) throws Exception {
        System.out.println("*-----------getUlipInsuredName() ");
        String insuredname = "";
        if (munitlink.equal(policyNo)) {

            Customer us = CRM.getCustomer(munitlink.get("nameID"), munitlink.get("contactAddressID"));
            us.getAddress();

            insuredname = us.getName().getNameForDisplay();
        }
        return insuredname;
    }
}
