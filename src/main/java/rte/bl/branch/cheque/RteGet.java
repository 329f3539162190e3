/*
 * Reconciles returned cheques branch by branch and writes the outcome into a monthly adjust file.
 * startSearch walks every branch in brafile and passes temp files from one step to the next:
 * loadChequeProcess collects status-N cheques, getSubmitNo reduces them to
 * submitNo/flagSome/paymentID triples, loadDsubmitProcess loads the matching dsubmit rows, and
 * adjustCase settles each submission. Settlement goes one of two ways: remote AbsolutedBounce with
 * cancel rows, or the underwrite RteDishonorCheque service followed by an mprint mark on the
 * cheque. Only when adjustCase reports success are per-submission over amounts fetched and rows
 * appended to adjustcheque for the current month. The instance fields userID, beginDate and
 * lastDate are shared by these steps.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteGet {

    String yyyymm = "";
    String sysDate = "";
    /**
     * beginDate and lastDate bound the submitSysDate scan in loadChequeProcess, and lastDate also
     * caps statusDate there.
     */
    String beginDate = "";
    String lastDate = "";
    /**
     * Copied into every cancel row built by adjustCase and every row written by
     * insertAdjustYYYYMM.
     */
    String userID = "";

    /**
     * Lists the cheques of branch 007 on index 1: equalGreat positions at the first key not below
     * "007", and the loop stops at the first record whose untrimmed branch differs.
     */
    RteGet() throws Exception {
        Mrecord chqFile = CFile.opens("cheque@cbranch");

        chqFile.start(1);
        boolean ok = chqFile.equalGreat("007");
        while ((ok) && (chqFile.get("branch").compareTo("007") == 0)) {

            System.out.println(" chequ : " + chqFile.get("chequeNo") + " " + chqFile.get("submitNo") + chqFile.get("paymentID"));
            ok = chqFile.next();
        }
    }

    /**
     * Returns the previous month of DateInfo.sysDate(), as computed by DateInfo.previousMonth.
     */
    public String getLastDate()
            throws Exception {

        return DateInfo.previousMonth(DateInfo.sysDate());
    }

    /**
     * Builds an 11-column temp file keyed by paymentID. Each entry in size is the width of the
     * header at the same position, e.g. 80 for insuredName.
     */
    public TempFile buildTemp()
            throws Exception {
        //branch + sysdate, paymentID, submitNo, rpNo, policyNo, insuName typeofpolicy, amount, user
        String[] headers = {"branch", "sysDate", "paymentID", "submitNo", "rpNo", "policyNo", "insuredName", "payPeriod", "typeOfPolicy", "amount", "userID"};
        int[] size = {3, 8, 12, 12, 12, 8, 80, 6, 1, 12, 7};
        TempFile tmp = new TempFile(headers, size);

        String k1[] = {"paymentID"};
        tmp.setNoOfKey(1);
        tmp.setKey(0, k1);
        return tmp;
    }

    /**
     * Drives the whole run, one branch at a time in brafile order. Each branch gets fresh temp
     * files, so nothing carries over between branches except the instance fields.
     */
    public void startSearch()
            throws Exception {
        Mrecord brafile = CFile.opens("brafile@commontable");
        boolean ok = brafile.first();

        while (ok) {
            System.out.println(" === Start branch = " + brafile.get("branch").trim() + " At time = " + M.systime());

            // Skips branches with no record on cheque index 1, so no temp files are built for
            // them.
            boolean okbran = branchUseCheque(brafile.get("branch").trim());
            System.out.println(" branch = " + brafile.get("branch").trim() + " ok = " + okbran);

            if (okbran) {
                TempFile tmpChq = loadChequeProcess(brafile.get("branch").trim());
                System.out.println(" -------------------------------------------------  tmpChq.fileSize ()  = " + tmpChq.fileSize());

                // Reads tmpChq in the order loadChequeProcess left it. adjustCase and
                // insertTempOverDsb depend on the entries returned here.
                Vector vSubmitNo = getSubmitNo(tmpChq); // to find submitno
                System.out.println(" ------------------------------------------------- vSubmitNo.fileSize() = " + vSubmitNo.size());

                TempFile tmpDsm = loadDsubmitProcess(brafile.get("branch").trim(), vSubmitNo);
                System.out.println(" ------------------------------------------------- tmpDsm.fileSize() = " + tmpDsm.fileSize());

                // False here only means a dishonor service call failed. A failing AbsolutedBounce
                // throws instead and ends startSearch for all remaining branches.
                boolean okSuccess = adjustCase(brafile.get("branch").trim(), vSubmitNo, tmpChq, tmpDsm);
                System.out.println(" okSuccess = " + okbran);

                if (okSuccess) {

                    // Over amounts and adjust rows are produced only when every submission in the
                    // branch was settled.
                    TempFile tmpOver = insertTempOverDsb(brafile.get("branch").trim(), vSubmitNo);
                    System.out.println(" ------------------------------------------------- tmpDsm.fileSize() = " + tmpOver.fileSize());

                    insertAdjustYYYYMM(brafile.get("branch").trim(), tmpChq, tmpDsm, tmpOver);
                }
            }
            System.out.println(" === Finished branch = " + brafile.get("branch").trim() + " At time = " + M.systime());

            ok = brafile.next();

        }

    }

    /**
     * Settles each submitNo/flagSome/paymentID triple. It gathers the bank+account+cheque keys of
     * the payment's cheques from tmpChq, then looks up the submission in tmpDsb. A payStatus other
     * than N sends the cheque keys and one cancel row per dsubmit row to AbsolutedBounce. Payment
     * status N instead calls the underwrite dishonor service for the policy and, on success, marks
     * the first cheque's mprint. The result starts true and turns false after any failed dishonor
     * call.
     */
    public boolean adjustCase(String branch, Vector vSubmitNo, TempFile tmpChq, TempFile tmpDsb)
            throws Exception {

        System.out.println(" BBBBBBBBBBADJ vSubmitNo " + vSubmitNo.size());

        boolean okSuccess = true;

        for (int i = 0; i < vSubmitNo.size(); i++) {
            System.out.println(" BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBb i : " + i);
            String[] ars = (String[]) vSubmitNo.elementAt(i);
            String isSubmitNo = ars[0].trim();
            System.out.println(" submitNo : " + isSubmitNo);
            String flagSome = ars[1].trim();
            String paymentID = ars[2].trim();
            System.out.println(" paymentID : " + paymentID);

            String chequeKey = "";
            String od = "";
            Vector vChequeDetail = new Vector();
            boolean okc = true;
            // Key 2 is paymentID only, so equal lands on the first cheque of this payment. The
            // loop below stops at the first record with another paymentID.
            tmpChq.changeKey(2);
            okc = tmpChq.equal(paymentID);
            if (okc) {
                // Full key-0 string of the first matching cheque, including paymentID; used later
                // to find that cheque in cheque@cbranch.
                od = tmpChq.get("bankCode") + tmpChq.get("accountNo") + tmpChq.get("chequeNo") + paymentID;
            }

            while (okc) {
                chequeKey = tmpChq.get("bankCode") + tmpChq.get("accountNo") + tmpChq.get("chequeNo");
                vChequeDetail.addElement(chequeKey);
                okc = tmpChq.next() && (paymentID.compareTo(tmpChq.get("paymentID").trim()) == 0);
            }

            Vector vCancel = new Vector();

            // tmpDsb has a single key on submitNo, so this finds the first dsubmit row of the
            // submission.
            boolean okDs = tmpDsb.equal(isSubmitNo);
            System.out.println(" okDs = " + okDs);

            // Reads payStatus from wherever equal left the cursor. That one value picks the path
            // for the whole submission.
            if (tmpDsb.get("payStatus").trim().compareTo("N") != 0) {

                while (okDs) {

                    String[] cancel = new String[8];

                    cancel[0] = tmpDsb.get("policyNo");
                    cancel[1] = tmpDsb.get("rpNo");
                    cancel[2] = tmpDsb.get("payPeriod");

                    String amt = "0.00";
                    String arr = "";
                    // Both branches pass amountPay through M.addnum with "0.00"; the empty case
                    // only differs by trimming first.
                    if (tmpDsb.get("amountPay").trim().length() != 0) {
                        arr = M.addnum(amt, tmpDsb.get("amountPay"));
                    } else {
                        arr = M.addnum(amt, tmpDsb.get("amountPay").trim());
                    }
                    cancel[3] = arr;
                    // Cancel row layout: policyNo, rpNo, payPeriod, amount, submitNo, paymentID,
                    // typeOfPolicy, userID.
                    cancel[4] = isSubmitNo;
                    cancel[5] = paymentID;
                    cancel[6] = tmpDsb.get("typeOfPolicy");
                    cancel[7] = userID;


                    vCancel.addElement(cancel);

                    // Stops when tmpDsb runs off the end or reaches a row with a different trimmed
                    // submitNo.
                    okDs = tmpDsb.next() && (isSubmitNo.compareTo(tmpDsb.get("submitNo").trim()) == 0);
                }

                System.out.println(" vChequeDetail.size() = " + vChequeDetail.size());
                System.out.println(" vCancel.size() = " + vCancel.size());

                System.out.println("  ******************************** P'ZA *********************************");

                // AbsolutedBounce either returns true or throws, so this conjunction can only keep
                // the current value.
                okSuccess = AbsolutedBounce(vChequeDetail, vCancel) && okSuccess;


                System.out.println("  *********************************************************************** okSuccess " + okSuccess);

            } else {

                System.out.println("  ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ P' AOM  ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ temppolicy : " + tmpDsb.get("policyNo"));
                System.out.println(" key0 : " + od);
                new Object() ;
                // Only the policyNo of the first dsubmit row of this submission is sent to the
                // dishonor service.
                Result res = PublicRte.getResult("blcunderwrite", "rte.bl.underwrite.application.RteDishonorCheque", tmpDsb.get("policyNo"));

                System.out.println(" ------------------- res.status() = " + res.status());


                if (res.status() != 0) {
                    // okSuccess stays false once any submitNo fails. With an empty vSubmitNo it
                    // returns true.
                    okSuccess = false;
                } else {

                    Mrecord chequeFile = CFile.opens("cheque@cbranch");
                    // cheque@cbranch is searched on its current key with the
                    // bank+account+cheque+paymentID string. An empty mprint becomes D; any
                    // existing value becomes E. statusDate is set to today.
                    if (chequeFile.equal(od)) {

                        if (chequeFile.get("mprint").trim().length() == 0) {
                            chequeFile.set("mprint", "D");
                        } else {
                            chequeFile.set("mprint", "E");
                        }
                        System.out.println(" mprint = " + chequeFile.get("mprint"));
                        chequeFile.set("statusDate", DateInfo.sysDate());

                        chequeFile.update();
                    }

                }
                System.out.println("  ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ okSuccess " + okSuccess);
            }

            // On the non-N path the cancel loop always ends with okDs false, so this log prints
            // every time. On the N path it prints only when the submitNo was not found in tmpDsb.
            if (!okDs) {
                System.out.println("!!! Not Sucess : branch : " + branch + " vSubmitNo : " + vSubmitNo.size() + " element At i = " + i);
                System.out.println(" isSubmitNo  = " + isSubmitNo);
                System.out.println(" isPaymentID = " + paymentID);
                System.out.println(" flagSome    = " + flagSome);
            }
        }


        return okSuccess;
    }

    /**
     * Calls the AbsolutedBounce service of blbranch with setRemote(false), passing both vectors as
     * one argument array. A non-zero status becomes an Exception whose message is the result
     * value; otherwise the method returns true.
     */
    public boolean AbsolutedBounce(Vector vChequeDetail, Vector vCancel)
            throws Exception {
        System.out.println(" .... Start AbsoluteBounce at time = " + M.systime());
        System.out.println(" vChequeDetail.size() = " + vChequeDetail.size());
        System.out.println(" vCancel.size() = " + vCancel.size());

        boolean okSuccess = true;
        PublicRte.setRemote(false);
        Result res = PublicRte.getResult("blbranch", "rte.bl.branch.cheque.AbsolutedBounce", new Object[] {vChequeDetail, vCancel});

        System.out.println(" ------------------- res.status() = " + res.status());
        if (res.status() != 0) {
            throw new Exception((String) res.value());
        }
        System.out.println(" .... Exit AbsoluteBounce at time = " + M.systime());

        return okSuccess;
    }

    /**
     * True only when cheque index 1 has a record at or after branch whose trimmed branch equals
     * it, i.e. the branch has at least one cheque.
     */
    public boolean branchUseCheque(String branch)
            throws Exception {
        boolean ok = false;
        Mrecord chqFile = CFile.opens("cheque@cbranch");
        chqFile.start(1);
        if ((chqFile.equalGreat(branch)) && (chqFile.get("branch").trim().compareTo(branch) == 0)) {
            ok = true;
        }
        return ok;
    }

    /**
     * Turns tmpChq into one String[] {submitNo, flagSome, paymentID} per paymentID. A record is
     * taken only when its trimmed paymentID differs from the previous record's. Payments are
     * therefore grouped only when their records sit next to each other in the active key order.
     */
    public Vector getSubmitNo(TempFile tmpChq)
            throws Exception {
        Vector vKey = new Vector();
        Vector vQ = new Vector();
        boolean ok = tmpChq.first();
        String preKey = "";
        while (ok) {
            System.out.println(" ** paymentID " + tmpChq.get("paymentID"));
            if (preKey.trim().compareTo(tmpChq.get("paymentID").trim()) != 0) {
                String[] ar = {"", "", ""};
                System.out.println(" paymentID = " + tmpChq.get("paymentID"));
                boolean okQ = false;

                // For a paymentID containing Q, checkClearingQ looks for a cheque whose
                // linkDishonourCheque equals it.
                if (tmpChq.get("paymentID").indexOf("Q") >= 0) {
                    String curKey = tmpChq.get("bankCode") + tmpChq.get("accountNo") + tmpChq.get("chequeNo") + tmpChq.get("paymentID");
                    okQ = checkClearingQ(tmpChq, tmpChq.get("paymentID"));
                    // checkClearingQ moved tmpChq to key 1 and repositioned it. Switching back to
                    // key 0 and seeking curKey puts the cursor back on this record, so next()
                    // continues the original walk.
                    tmpChq.changeKey(0);
                    tmpChq.equal(curKey);

                    if (okQ) {
                        // Q payments to which checkClearingQ finds a cheque linked are left out of
                        // the returned entries.
                        vQ.addElement(tmpChq.get("paymentID"));
                    }
                }

                // Entries are added for non-Q payments and for Q payments with no linked cheque.
                if (!okQ) {
                    ar[0] = tmpChq.get("submitNo").trim();
                    ar[1] = tmpChq.get("flagSome").trim();
                    ar[2] = tmpChq.get("paymentID").trim();
                    vKey.addElement(ar);
                }
                preKey = tmpChq.get("paymentID").trim();
            }

            ok = tmpChq.next();
        }

        System.out.println(" =  vKey = " + vKey.size());


        return vKey;
    }

    /**
     * Builds the cheque temp file with three keys. Key 0 (bank+account+cheque+paymentID) is used
     * for duplicate checks, key 1 (linkDishonourCheque) by checkClearingQ, and key 2 (paymentID)
     * by adjustCase.
     */
    private TempFile buildChequeFile()
            throws Exception {

        System.out.println(" .. start cheque build ");

        String[] headers = {"branch", "submitSysDate", "sysDate", "bankCode", "accountNo", "chequeNo", "branchName", "amount", "chequeDate", "paymentID", "submitNo", "status", "statusDate", "flagSome", "linkDishonourCheque"};
        int[] size = {3, 8, 8, 3, 16, 7, 30, 12, 8, 12, 12, 1, 8, 1, 12};
        TempFile tmp = new TempFile(headers, size);

        String k1[] = {"bankCode", "accountNo", "chequeNo", "paymentID"};
        String k2[] = {"linkDishonourCheque"};
        String k3[] = {"paymentID"};
        tmp.setNoOfKey(3);
        tmp.setKey(0, k1);
        tmp.setKey(1, k2);
        tmp.setKey(2, k3);


        return tmp;
    }

    /**
     * Builds the dsubmit temp file keyed by submitNo, the lookup adjustCase uses. Records of one
     * submission sit together under that key.
     */
    public TempFile buildDSubFile()
            throws Exception {
        String[] headers = {"ownerDepositNo", "sysDate", "typeOfPolicy", "policyNo", "insuredName", "rpNo", "payPeriod", "amountPay", "payStatus", "paymentID", "submitNo"};
        int[] size = {5, 8, 1, 8, 80, 12, 6, 12, 1, 12, 12};
        TempFile tmp = new TempFile(headers, size);

        String k1[] = {"submitNo"};
        tmp.setNoOfKey(1);
        tmp.setKey(0, k1);
        return tmp;
    }

    /**
     * Builds the temp file that holds one submitAmount/overAmount pair per submitNo, read back by
     * insertAdjustYYYYMM.
     */
    public TempFile buildOverDSubFile()
            throws Exception {
        String[] headers = {"submitNo", "submitAmount", "overAmount"};
        int[] size = {12, 12, 12};
        TempFile tmp = new TempFile(headers, size);

        String k1[] = {"submitNo"};
        tmp.setNoOfKey(1);
        tmp.setKey(0, k1);
        return tmp;
    }


    /**
     * For each triple, copies the dsubmit@cbranch rows with that submitNo into a fresh dsubmit
     * temp file. When the triple's flagSome is 1, a row is kept only if checkClearChequeFile
     * accepts its paymentID+policyNo and payPeriod. The policy number comes from tempPolicyNo for
     * payStatus N rows and from reference otherwise.
     */
    public TempFile loadDsubmitProcess(String branch, Vector vSubmitNo)
            throws Exception {
        System.out.println(" ...start loadDsubmitProcess at time = " + M.systime());

        TempFile tmpDsb = buildDSubFile(); //amount pay at dsubmit


        System.out.println(" .... pass 1 branch     = " + branch);
        System.out.println(" .... pass 1 vSubmitNo  = " + vSubmitNo.size());


        Mrecord dFile = CFile.opens("dsubmit@cbranch");


        for (int i = 0; i < vSubmitNo.size(); i++) {
            System.out.println(" i = " + i);
            String[] ar = (String[]) vSubmitNo.elementAt(i);
            System.out.println(" ar.length() = " + ar.length);
            String isSubmitNo = ar[0].trim();
            System.out.println(" submitNo = " + isSubmitNo);
            String flagSome = ar[1].trim();
            System.out.println(" flagSome  = " + flagSome);
            String paymentID = ar[2].trim();
            System.out.println(" paymentID = " + paymentID);

            System.out.println(" ---- dfdfdf ");

            // start(0) is reset for every triple, so each submitNo is searched on index 0 from
            // scratch.
            dFile.start(0);
            boolean okd = dFile.equalGreat(isSubmitNo);
            System.out.println(" ok    = " + okd);
            System.out.println(" dsubm = " + dFile.get("submitNo"));
            String amt = "0.00";
            while (okd &&
                    (isSubmitNo.compareTo(dFile.get("submitNo").trim()) == 0)) {

                System.out.println(" dsubpaymentID : " + dFile.get("paymentID"));
                boolean ok = true;
                String policyNo = "";
                // Compared untrimmed with equals, unlike the trimmed comparisons elsewhere.
                if (dFile.get("payStatus").equals("N")) {
                    policyNo = dFile.get("tempPolicyNo").trim();

                } else {
                    policyNo = dFile.get("reference").trim();
                }
                System.out.println(" 1 policyNo = " + policyNo);

                if (flagSome.compareTo("1") == 0) {
                    ok = checkClearChequeFile(paymentID + policyNo, dFile.get("payPeriod"));
                }
                System.out.println("2 flagAdjust = " + ok);

                if (ok) {
                    tmpDsb.newRecord();
                    tmpDsb.set("ownerDepositNo", dFile.get("ownerDepositNo"));
                    tmpDsb.set("sysDate", dFile.get("sysDate"));
                    tmpDsb.set("typeOfPolicy", dFile.get("typeOfPolicy"));
                    tmpDsb.set("policyNo", policyNo);
                    tmpDsb.set("rpNo", dFile.get("rpNo"));
                    tmpDsb.set("payPeriod", dFile.get("payPeriod"));

                    String insuName = "";
                    // A non-numeric policyNo skips the master search and uses the dsubmit
                    // reference as the insured name.
                    if (!M.numeric(policyNo)) {
                        insuName = dFile.get("reference").trim();
                    } else {
                        insuName = getInsuredName(dFile.get("typeOfPolicy"), policyNo);
                    }


                    tmpDsb.set("insuredName", insuName);
                    String am = dFile.get("premium").trim();
                    amt = M.addnum(amt, am);
                    tmpDsb.set("amountPay", am);
                    tmpDsb.set("payStatus", dFile.get("payStatus"));
                    tmpDsb.set("paymentID", dFile.get("paymentID"));
                    tmpDsb.set("submitNo", dFile.get("submitNo"));
                    tmpDsb.add();
                }

                okd = dFile.next();
            }
        }

        // This walk only logs the paymentIDs; the file is returned as filled above.
        boolean ok = tmpDsb.first();
        while (ok) {

            System.out.println(" tmpDsb.get(paymentID) : " + tmpDsb.get("paymentID"));

            ok = tmpDsb.next();
        }

        return tmpDsb;
    }

    /**
     * Looks up key (paymentID+policyNo) in clearcheque@cbranch and scans the records that share
     * it. It returns false when the key is missing or some record in that run has the same trimmed
     * payPeriod. Otherwise it returns the last next() result: true when the scan stopped at a
     * record with another key, false when it hit the end of the file.
     */
    public boolean checkClearChequeFile(String key, String payPeriod)
            throws Exception {
        System.out.println(" ... Hello checkClearChequeFile .. ");
        Mrecord clearFile = CFile.opens("clearcheque@cbranch");
        boolean okcl = clearFile.equal(key);
        System.out.println(" okcl = " + okcl);
        while ((okcl) && (key.compareTo(clearFile.get("paymentID").trim() + clearFile.get("policyNo").trim()) == 0)) {
            if (payPeriod.compareTo(clearFile.get("payPeriod").trim()) == 0) {
                okcl = false;
                break;
            }
            okcl = clearFile.next();
        }
        System.out.println(" .. exit  okcl = " + okcl);
        return okcl;
    }


    /**
     * Returns DateInfo.nextMonth of today with an offset of -3.
     */
    public String getDueDate()
            throws Exception {

        return DateInfo.nextMonth(DateInfo.sysDate(), -3);
    }


    /**
     * True when clearcheque@cbranch has a record matching paymentID on its current key.
     */
    public boolean checkClearSomePart(String paymentID)
            throws Exception {
        Mrecord cq = CFile.opens("clearcheque@cbranch");
        return cq.equal(paymentID);
    }


    /**
     * Leaves file on key 1 and moves its cursor; the caller must restore key and position before
     * walking on.
     */
    public boolean checkClearingQ(TempFile file, String submitNo)
            throws Exception {
        file.changeKey(1);
        return file.equal(submitNo);
    }


    /**
     * Scans cheque index 2 from branch+beginDate and copies status-N cheques into a new cheque
     * temp file. A cheque is copied only when its statusDate is not after lastDate and its key-0
     * string is not already present. The loop ends at the first record after lastDate or in
     * another branch. That stop test relies on index 2 ordering by branch and then submitSysDate.
     */
    public TempFile loadChequeProcess(String branch)
            throws Exception {
        System.out.println();
        System.out.println();
        System.out.println();
        System.out.println(" ====== START Running branch  " + branch + " AT Time = " + M.systime() + " ================= ");
        System.out.println(" ... pass 1 ");
        TempFile tmpChq = buildChequeFile();
        System.out.println(" ... pass 1 ");
        Mrecord chqFile = CFile.opens("cheque@cbranch");
        chqFile.start(2);
        System.out.println(" ... pass 2 ");

        System.out.println(" branch+beginDate : " + branch + beginDate);
        boolean ss = chqFile.equalGreat(branch + beginDate);
        System.out.println(" ss : " + ss);
        while ((ss) &&
                (chqFile.get("submitSysDate").trim().compareTo(lastDate) <= 0) &&
                (chqFile.get("branch").trim().compareTo(branch) == 0)) {


            if (chqFile.get("status").trim().compareTo("N") == 0)
            {
                System.out.println(" status = " + chqFile.get("status"));
                System.out.println(chqFile.get("bankCode") + chqFile.get("accountNo") + chqFile.get("chequeNo"));
                System.out.println(" statusDate = " + chqFile.get("statusDate"));


                // String comparison of date fields, so lastDate must share the same fixed-width
                // format.
                if (chqFile.get("statusDate").compareTo(lastDate) <= 0) {
                    int ccount = 0;
                    boolean flagSome = false;
                    boolean ok = ((chqFile.get("mprint").trim().compareTo("D") != 0) && (chqFile.get("mprint").trim().compareTo("E") != 0));


                    boolean okas = false;
                    // This block is reached only with status N, so the first test holds for every
                    // record: okas is true and flagSome stays false here.
                    if ((chqFile.get("status").trim().compareTo("N") == 0) || (ok))
                    {
                        okas = true;
                    } else if ((chqFile.get("status").trim().indexOf("CDPYX") >= 0) || (!ok)) {
                        okas = false;
                    } else {
                        flagSome = checkClearSomePart(chqFile.get("paymentID"));
                        if (flagSome) {
                            okas = true;
                        } else {
                            okas = false;
                        }
                    }


                    System.out.println(" checkCondition = " + okas);
                    System.out.println(" flagSome \t\t= " + flagSome);


                    if (okas) {

                        // Uses the key-0 composite, so a cheque already copied for the same
                        // paymentID is skipped.
                        boolean dup = tmpChq.equal(chqFile.get("bankCode") + chqFile.get("accountNo") + chqFile.get("chequeNo") + chqFile.get("paymentID"));


                        System.out.println(" dup : " + dup);
                        if (!dup) {

                            tmpChq.newRecord();
                            System.out.println(" paymentID = " + chqFile.get("paymentID"));
                            System.out.println(" ChequeDetail : " + chqFile.get("bankCode") + chqFile.get("accountNo") + chqFile.get("chequeNo"));
                            tmpChq.set("branch", chqFile.get("branch"));
                            tmpChq.set("submitSysDate", chqFile.get("submitSysDate"));


                            tmpChq.set("sysDate", chqFile.get("sysDate"));
                            tmpChq.set("bankCode", chqFile.get("bankCode"));
                            tmpChq.set("accountNo", chqFile.get("accountNo"));
                            tmpChq.set("chequeNo", chqFile.get("chequeNo"));
                            tmpChq.set("branchName", chqFile.get("branchName"));
                            // For payerFlag 1 the amount comes from
                            // RteChequeGet.getAmountNetSalesCheque for the bank+account+cheque
                            // key, not from the cheque record.
                            if (chqFile.get("payerFlag").trim().compareTo("1") == 0) {
                                tmpChq.set("amount", RteChequeGet.getAmountNetSalesCheque(chqFile.get("bankCode") + chqFile.get("accountNo") + chqFile.get("chequeNo")));
                            } else {
                                tmpChq.set("amount", chqFile.get("amount"));
                            }
                            tmpChq.set("chequeDate", chqFile.get("chequeDate"));
                            tmpChq.set("paymentID", chqFile.get("paymentID"));
                            tmpChq.set("submitNo", chqFile.get("submitNo"));
                            tmpChq.set("status", chqFile.get("status"));
                            tmpChq.set("statusDate", chqFile.get("statusDate"));


                            // Stored as 1 or empty; loadDsubmitProcess compares this value to 1 to
                            // decide whether to filter through clearcheque.
                            if (flagSome) {
                                tmpChq.set("flagSome", "1");
                            } else {
                                tmpChq.set("flagSome", "");
                            }
                            tmpChq.set("linkDishonourCheque", chqFile.get("linkDishonourCheque").trim());

                            tmpChq.add();

                            System.out.println("aaddddd tmpChq.fileSize() " + tmpChq.fileSize());
                        }
                    }
                }
            }
            ss = chqFile.next();
        }

        System.out.println(" Exit loop  At time = " + M.systime() + "   tmpChq.fileSize() = " + tmpChq.fileSize());
        // Log-only walk; the returned file's cursor position is left to getSubmitNo, which starts
        // with first().
        boolean ok = tmpChq.first();



        while (ok) {

            System.out.println(" chequeNo   : " + tmpChq.get("chequeNo"));
            System.out.println(" payamentID : " + tmpChq.get("paymentID"));
            ok = tmpChq.next();
        }
        return tmpChq;
    }

    /**
     * Asks the searchmaster SearchMasterForSubmit service for the policy. On status 0 with a
     * non-empty vector, element 1 is read as an Rname record. The result is "abbreviated prename
     * first last", built with Prename.getAbb. Any other outcome gives an empty string.
     */
    public String getInsuredName(String typeOfPolicy, String policyNo)
            throws Exception {
        String insuredName = "";

        Result res = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[] {typeOfPolicy, policyNo});
        if (res.status() == 0) {
            Vector v = (Vector) res.value();
            if (v.size() > 0) {
                Record rName = (new Rname()).copy();
                rName.putBytes((byte[]) v.elementAt(1));
                String preName = Prename.getAbb(rName.get("preName").trim());
                String firstName = rName.get("firstName").trim();
                String lastName = rName.get("lastName").trim();
                insuredName = preName + " " + firstName + " " + lastName;
            }
        }

        return insuredName;
    }

    /**
     * For each triple whose paymentID has cheques in this branch, asks searchNetTotalAmount for
     * totals. It then stores submitAmount and overAmount under the submitNo; a null reply stores
     * 0.00 for both.
     */
    public TempFile insertTempOverDsb(String branch, Vector vSubmitNo)
            throws Exception {
        System.out.println(" ----> insertTempOverDsb Start at = " + M.systime());

        TempFile tmpOver = buildOverDSubFile();

        for (int i = 0; i < vSubmitNo.size(); i++) {
            String[] ar = (String[]) vSubmitNo.elementAt(i);

            String submitNo = ar[0].trim();
            String iFlag = ar[1].trim();
            String iPaymentID = ar[2].trim();

            Vector vCheque = getChequeByPaymentID(branch, iPaymentID, submitNo);

            if (vCheque.size() > 0) {
                System.out.println(" xxxBefore " + vCheque.size());

                // Reply layout: [0] net cheque amount, [1] submit amount, [2] cheque pay, [3] over
                // amount; only [1] and [3] are kept.
                Object[] o = searchNetTotalAmount(vCheque);

                System.out.println(" xxxAfter " + (o != null ? o.length : 0));
                String amt = "0.00";
                String amtAfter = "0.00";
                if (o != null) {
                    String netChequeAmount = (String) o[0];
                    System.out.println(" netChequeAmount = " + netChequeAmount);

                    String submitAmount = (String) o[1];
                    amtAfter = submitAmount;
                    System.out.println(" submitAmount\t = " + submitAmount);

                    String chequePay = (String) o[2];
                    System.out.println(" chequePay \t\t = " + chequePay);

                    String overAmount = (String) o[3];
                    amt = overAmount;
                    System.out.println("  overAmount    =  " + overAmount);
                }
                tmpOver.set("submitNo", submitNo);
                tmpOver.set("submitAmount", amtAfter);
                tmpOver.set("overAmount", amt);
                tmpOver.add();
            }

            System.out.println(" ----> insertTempOverDsb End at = " + M.systime());
        }


        return tmpOver;

    }

    /**
     * Collects byte copies of every cheque on index 1 whose branch plus trimmed paymentID equals
     * branch+paymentID. Branch is not trimmed in the comparison, so it must match the stored field
     * exactly.
     */
    public Vector getChequeByPaymentID(String branch, String paymentID, String submitNo)
            throws Exception {
        System.out.println(" ----> searchChequeBypaymentID start at = " + M.systime());
        Vector vCheque = new Vector();

        String key = branch + paymentID;

        Mrecord chequeFile = CFile.opens("cheque@cbranch");

        chequeFile.start(1);

        boolean ok = chequeFile.equalGreat(key);
        System.out.println(" ok = " + ok);
        while (ok && ((chequeFile.get("branch") + chequeFile.get("paymentID").trim()).compareTo(key) == 0)) {
            vCheque.addElement(chequeFile.copy().getBytes());
            ok = chequeFile.next();
        }
        System.out.println(" vCheque.size() = " + vCheque.size());
        System.out.println(" ----> searchChequeBypaymentID End at = " + M.systime());
        return vCheque;
    }

    /**
     * Appends one adjustcheque row per tmpDsb record, in submitNo order. Each row carries the
     * dsubmit details, an amount run through M.addnum with 0.00, and userID.
     */
    public void insertAdjustYYYYMM(String branch, TempFile tmpChequeX, TempFile tmpDsb, TempFile tmpOver)
            throws Exception {

        System.out.println("  ---   insertAdjustYYYYMM sysDate =  " + sysDate);

        Mrecord adjust;
        String prepayment = "";
        // The file name takes the first six characters of today's date, so each month gets its own
        // adjustcheque file; openbuild is used so the file can be created.
        adjust = CFile.openbuild("adjustcheque" + DateInfo.sysDate().substring(0, 6) + "@cbranch");

        System.out.println(" indffff 1 ");
        boolean ok = tmpDsb.first();
        while (ok) {

            System.out.println(" indffff 2 " + branch);

            adjust.set("branch", branch);
            // Stores only the characters after the first six, the part not already in the file
            // name.
            adjust.set("sysDate", DateInfo.sysDate().substring(6));
            System.out.println(" ----------- > 3 ");
            adjust.set("paymentID", tmpDsb.get("paymentID"));

            System.out.println(" ----------- > 4 ");
            adjust.set("submitNo", tmpDsb.get("submitNo"));

            System.out.println(" ----------- > 5 ");
            adjust.set("ownerDepositNo", tmpDsb.get("ownerDepositNo"));

            System.out.println(" ----------- > 6 ");
            adjust.set("rpNo", tmpDsb.get("rpNo"));
            System.out.println(" ----------- > 7 ");
            adjust.set("policyNo", tmpDsb.get("policyNo"));
            System.out.println(" ----------- > 8 ");
            adjust.set("insuredName", tmpDsb.get("insuredName"));
            System.out.println(" ----------- > 9 ");
            adjust.set("payPeriod", tmpDsb.get("payPeriod"));
            System.out.println(" ----------- > 10 ");
            adjust.set("typeOfPolicy", tmpDsb.get("typeOfPolicy"));
            System.out.println(" ----------- > 11 ");
            adjust.set("amount", M.addnum(tmpDsb.get("amountPay"), "0.00"));
            System.out.println(" ----------- > 12 ");
            // The over amount goes only on the first row of each run of equal paymentIDs. For rows
            // P1, P1, P2 the first P1 row and the P2 row get tmpOver's overAmount for their
            // submitNo, and the second P1 row gets 0.00.
            if (prepayment.compareTo(tmpDsb.get("paymentID").trim()) != 0) {
                System.out.println(" ----------- > 13 ");
                boolean yy = tmpOver.equal(tmpDsb.get("submitNo").trim());
                adjust.set("overamount", tmpOver.get("overAmount"));
                prepayment = tmpDsb.get("paymentID").trim();
            } else {
                adjust.set("overamount", "0.00");
            }
            System.out.println(" ----------- > 14 ");
            adjust.set("userID", userID);
            System.out.println(" ----------- > 15 ");
            adjust.insert();
            ok = tmpDsb.next();
        }
    }



    /**
     * Sends the cheque byte records through rte.ForwardRequest on blbranch to the searchbranch
     * SearchNetTotalAmount service. It returns the Object[] reply on status 0 and null otherwise.
     */
    public Object[] searchNetTotalAmount(Vector vCheque) // vCheque have keybranch, paymentID same
            throws Exception {

        System.out.println(" searchNetTotalAmount fdfdfdfd 1 vCheque.sieze() = " + vCheque.size());
        Object[] ob = {"searchbranch", "rte.search.branch.cheque.SearchNetTotalAmount", vCheque};

        PublicRte.setRemote(false);
        Result res = PublicRte.getResult("blbranch", "rte.ForwardRequest", ob);

        System.out.println(" -------------AFTER result.status () = " + res.status());
        if (res.status() == 0) {
            return (Object[]) res.value();
        } else {
            return null;
        }

    }

    /**
     * Only constructs RteGet, which runs the branch 007 listing; startSearch is not called from
     * here.
     */
    public static void main(String[] argw) throws Exception {
        RteGet pro = new RteGet();
    }


}
