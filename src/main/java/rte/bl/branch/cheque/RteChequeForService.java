/*
 * Answers cheque queries for branch services. execute reads a job code from element 0 of an
 * Object[] and passes the whole array to one handler, which reads its own arguments from index 1
 * on. Most handlers walk the cheque file by its bank, account and cheque key and join those rows
 * to the submit file or the service-cheque file, collecting submit numbers, policy numbers and
 * user IDs. Some first fill a sorted temporary file, so rows come back ordered by cheque key and
 * paymentID. verifyChequeForSubmit and deleteChequeService differ: they rewrite balances in the
 * cheque file and delete rows from it.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Implements the Task entry point; the class keeps no fields, so each call opens its own file
 * handles and shares nothing with other calls.
 */
public class RteChequeForService implements Task {

    /**
     * Job codes 0 to 7 pick a handler. Jobs 3, 5 and 6 return their Object[] at once, and the
     * others fall through to wrap a String[]. Any other code leaves cqs null, so the caller gets a
     * null payload with status 0, not an error.
     */
    public Result execute(Object param) {

        System.out.println(" ========= RteChequeForService =========");

        // A non-array parameter is rejected with status -1 before any cast or file access takes
        // place.
        if (!(param instanceof Object[])) {
            return new Result("Invalid Parameter  ", -1);
        }

        try {

            Object[] data = (Object[]) param;
            // data[0] must be an Integer. Any other type throws ClassCastException, which the
            // catch below turns into a status -2 Result.
            int job = ((Integer) (data[0])).intValue();
            String cqs[] = null;
            System.out.println(" job : " + job);

            if (job == 0) {
                cqs = getgetFirstPayDate(data[1].toString());
            } else if (job == 1) {
                cqs = verifyChequeDup(data);
            } else if (job == 2) {
                cqs = getStatusCheque(data);
            } else if (job == 3) {
                return new Result(checkWithComponent(data), 0);
            } else if (job == 4) {
                cqs = checkWithToSR(data);
            } else if (job == 5) {
                return new Result(getComponentCheque(data), 0);
            } else if (job == 6) {
                return new Result(getComponentSubmit(data), 0);
            } else if (job == 7) {
                cqs = verifyCheque(data);
            }
            // Reached by jobs 0, 1, 2, 4 and 7, and by unknown codes, which carry null.
            return new Result(cqs, 0);
        } catch (Exception e) {
            return new Result(e.getMessage(), -2);
        }
    }

    // 0 ___________________________________________________________________________________________
    public String[] getgetFirstPayDate(String pNo) throws Exception {
        // The three slots hold the policy number, policy date and first pay date. The eight-zero
        // defaults come back unchanged when the first-issue file has no exact match for pNo.
        String chqD[] = {"00000000", "00000000", "00000000"};

        Mrecord fisuu = CFile.opens("firstissue@mstpolicy");
        // Only an exact key match fills the result; no range scan is done, so at most one record
        // is read.
        if (fisuu.equal(pNo)) {
            chqD[0] = fisuu.get("policyNo");
            chqD[1] = fisuu.get("policyDate");
            chqD[2] = fisuu.get("firstPayDate");

        }

        return chqD;
    }

    // 1 ___________________________________________________________________________________________
    public String[] verifyChequeDup(Object[] data) throws Exception {
        // data[0] is the job code, so bank, account and cheque number come from indexes 1 to 3.
        // Any non-String entry throws ClassCastException.
        String bank = (String) (data[1]);
        String ac = (String) (data[2]);
        String cheque = (String) (data[3]);
        System.out.println(" -*--- >> verifyCheuqeDup : " + bank + ac + cheque);

        // The duplicate decision and its String[] layout come wholly from BlChequeForService.
        return BlChequeForService.verifyChequeDup(bank, ac, cheque);
    }

    // 2 ___________________________________________________________________________________________
    public String[] getStatusCheque(Object[] data) throws Exception {
        // Passes data[1] to data[4] in order, so the caller must supply five entries in total,
        // counting the job code.
        return BlChequeForService.getStatusCheque((String) (data[1]), (String) (data[2]), (String) (data[3]), (String) (data[4]));
    }

    // 3 ___________________________________________________________________________________________
    public Object[] checkWithComponent(Object[] data) throws Exception {
        System.out.println(" ******************* checkWithToComponent  ***************** ");
        // All three lookups read the same argument layout, data[1] to data[7], and each runs its
        // own scan of the cheque file. The slots hold, in order, the submit pairs, the LE pairs
        // and the LT pairs.
        Object result[] = new Object[3];
        result[0] = getChequeWithSN(data);
        result[1] = getChequeWithLE(data);
        result[2] = getChequeWithLT(data);
        return result;
    }

    /**
     * Builds [submitNo, userID] pairs for each submit row that is paid by the given cheque and not
     * cancelled. The rows first go through a temporary file, so the Vector comes back ordered by
     * that file's key of bank, account, cheque and paymentID rather than in scan order.
     */
    public Vector getChequeWithSN(Object[] data) throws Exception {

        // ========= PARAMETER ============
        Vector result = new Vector();
        // Every index from 1 to 7 is read with toString, so data needs at least eight entries, and
        // a null entry throws NullPointerException. Only indexes 2 to 4 steer the search.
        String userID = data[1].toString();
        String bankCode = data[2].toString();
        String accCode = data[3].toString();
        String checNo = data[4].toString();
        String Amount = data[5].toString();
        String balance = data[6].toString();
        String virtualAmount = data[7].toString();
        // ================================
        Mrecord subWithChq = CFile.opens("dsubmit@cbranch");
        Mrecord chq = CFile.opens("cheque@cbranch");
        TempMasicFile tmpChq = createTempMasicFile();
        String keyCq = bankCode + accCode + checNo;
        // equalGreat places the cursor on the first row at or after the joined key. The loop
        // condition then checks bankCode, accountNo and chequeNo one by one, so the scan stops at
        // the first row of a different cheque.
        boolean okfind = chq.equalGreat(keyCq);
        System.out.println(" ---------------------- getChequeWithSN -------------------------- okfind = " + okfind);
        while (okfind && bankCode.compareTo(chq.get("bankCode")) == 0 && accCode.compareTo(chq.get("accountNo")) == 0 && checNo.compareTo(chq.get("chequeNo")) == 0) {
            // For each cheque row, the submit file is searched by that row's submitNo, which joins
            // the cheque to its submit lines.
            boolean isFind = subWithChq.equalGreat(chq.get("submitNo"));
            System.out.println(" isFind : " + isFind);
            // A submit line must match the cheque row on both submitNo and paymentID. The first
            // line that differs in either field ends this inner loop.
            while (isFind && subWithChq.get("submitNo").compareTo(chq.get("submitNo")) == 0 && chq.get("paymentID").compareTo(subWithChq.get("paymentID")) == 0) {
                String cqCheck[] = new String[2];
                // The flag is trimmed before the comparison, so padding around the X still marks
                // the line as cancelled.
                if ("X".compareTo(subWithChq.get("denyPolicy").trim()) != 0) {// ถ้า ไม่ยกเลิก
                    cqCheck[0] = subWithChq.get("submitNo");
                    cqCheck[1] = subWithChq.get("userID");
                    tmpChq.set("bankCode", chq.get("bankCode"));
                    tmpChq.set("accountNo", chq.get("accountNo"));
                    tmpChq.set("chequeNo", chq.get("chequeNo"));
                    tmpChq.set("paymentID", subWithChq.get("paymentID"));
                    tmpChq.set("submitNo", subWithChq.get("submitNo"));
                    tmpChq.set("userID", subWithChq.get("userID"));
                    tmpChq.set("branch", subWithChq.get("submitBranch"));
                    // Each insert adds one temp row. When the temp file is read back, the rows
                    // come out in the order of its four key fields, not in the order they were
                    // inserted.
                    tmpChq.insert();
                }
                isFind = subWithChq.next();
            }// while
            okfind = chq.next();
        }
        System.out.println(" tmpChq.fileSize() : " + tmpChq.fileSize());
        // first() returns false on an empty temp file, so no matching submit line gives an empty
        // Vector rather than null.
        boolean check=tmpChq.first();
        while (check) {
            String cqCheck[] = new String[2];
            cqCheck[0] = tmpChq.get("submitNo");
            cqCheck[1] = tmpChq.get("userID");
            result.add(cqCheck);
            check=tmpChq.next();
        }
        System.out.println(" ----- >>> vSN.siiiiiiiiiiiiiii : " + result.size());
        return result;
    }

    /**
     * Runs in two passes. It first lists the cheque rows whose submitNo begins with LE, keeping
     * the joined cheque key and the text after the prefix. It then scans the service-cheque file
     * for that cheque and keeps the LE rows whose policyNo equals that text, returning [policyNo,
     * userID] pairs.
     */
    public Vector getChequeWithLE(Object[] data) throws Exception {
        // ========= PARAMETER ============
        Vector result = new Vector();
        String userID = data[1].toString();
        String bankCode = data[2].toString();
        String accCode = data[3].toString();
        String checNo = data[4].toString();
        String Amount = data[5].toString();
        String balance = data[6].toString();
        String virtualAmount = data[7].toString();
        // ================================
        Vector vEYSR = new Vector();
        Mrecord sr = CFile.opens("servicecheque@srvservice");
        // Index 0 is the one searched below with the joined bank, account and cheque key.
        sr.start(0);
        Mrecord chq = CFile.opens("cheque@cbranch");
        String keyCq = bankCode + accCode + checNo;
        boolean okfind = chq.equalGreat(keyCq);
        System.out.println(" ---------------------- getChequeWithLE -------------------------- okfind : " + okfind);
        while (okfind && bankCode.compareTo(chq.get("bankCode")) == 0 && accCode.compareTo(chq.get("accountNo")) == 0 && checNo.compareTo(chq.get("chequeNo")) == 0) {
            // substring(0, 2) throws when submitNo is shorter than two characters, and execute
            // turns that into status -2.
            String pyType = chq.get("submitNo").substring(0, 2);
            if ("LE".compareTo(pyType) == 0) {
                String key[] = new String[2];
                key[0] = chq.get("bankCode") + chq.get("accountNo") + chq.get("chequeNo");
                key[1] = chq.get("submitNo").substring(2);
                // A submitNo of LE000123 stores 000123 as key[1]. This is the policyNo that a
                // service-cheque row must carry to be kept.
                vEYSR.add(key);
            }
            okfind = chq.next();
        }
        System.out.println(" ------------------>>> vEYSR.size() = " + vEYSR.size());
        String key[] = null;
        for (int i = 0; i < vEYSR.size(); i++) {
            key = (String[]) vEYSR.elementAt(i);
            String keyCq2 = key[0];
            // Each collected key starts a fresh search. If a cheque has two LE rows, the service
            // rows of that cheque are scanned twice, once for each policy number.
            okfind = sr.equalGreat(keyCq2);
            System.out.println(" ---------------------------------------- >>> ok : " + okfind);
            // The loop stops at the first service-cheque row whose joined key differs from the
            // cheque being checked.
            while (okfind && keyCq2.compareTo(sr.get("bankCode") + sr.get("accountNo") + sr.get("chequeNo")) == 0) {
                System.out.println(" ---------------- >>> submitBranch : " + sr.get("submitBranch") + " policyNo " + sr.get("policyNo"));
                // serviceType is trimmed but policyNo is not, so the stored policyNo must match
                // the submitNo suffix character for character, padding included.
                if ("LE".compareTo(sr.get("serviceType").trim()) == 0 && key[1].compareTo(sr.get("policyNo")) == 0) {
                    String LE[] = new String[2];
                    LE[0] = sr.get("policyNo");
                    LE[1] = sr.get("userID");
                    result.add(LE);
                }
                okfind = sr.next();
            }
        }
        return result;
    }

    /**
     * Mirrors getChequeWithLE with the LT prefix and LT service type, and first prints every
     * argument.
     */
    public Vector getChequeWithLT(Object[] data) throws Exception {
        for (int i = 0; i < data.length; i++) {
            System.out.println(" ---- >>> param [ " + i + " ] = " + data[i]);
        }
        // ========= PARAMETER ============
        Vector result = new Vector();
        String userID = data[1].toString();
        String bankCode = data[2].toString();
        String accCode = data[3].toString();
        String chequeNo = data[4].toString();
        String Amount = data[5].toString();
        String balance = data[6].toString();
        String virtualAmount = data[7].toString();
        //=================================

        Vector vKey = new Vector();
        Mrecord sr = CFile.opens("servicecheque@srvservice");
        sr.start(0);
        Mrecord chq = CFile.opens("cheque@cbranch");
        // The argument layout is the same as the SN and LE lookups: bank at index 2, account at 3,
        // cheque at 4.
        String keyCq = bankCode + accCode + chequeNo;
        boolean okfind = chq.equalGreat(keyCq);
        System.out.println(" ---------------------- getChequeWithLT -------------------------- okfind :  " + okfind);

        while (okfind && bankCode.compareTo(chq.get("bankCode")) == 0 && accCode.compareTo(chq.get("accountNo")) == 0 && chequeNo.compareTo(chq.get("chequeNo")) == 0) {
            System.out.println(" ----------- >>> chq.get(submitNo) " + chq.get("submitNo"));
            String pyType = chq.get("submitNo").substring(0, 2);
            if ("LT".compareTo(pyType) == 0) {
                String k[] = new String[2];
                k[0] = chq.get("bankCode") + chq.get("accountNo") + chq.get("chequeNo");
                // For submitNo LT000456 the stored key is 000456, which is matched against the
                // service-cheque policyNo below.
                k[1] = chq.get("submitNo").substring(2);
                vKey.add(k);
                System.out.println(" ------------------>>> vEYSR.size() = " + vKey.size());
            }
            okfind = chq.next();
        }
        System.out.println(" ------------------>>> vKey.size() = " + vKey.size());
        String key[] = null;
        for (int j = 0; j < vKey.size(); j++) {
            key = (String[]) vKey.elementAt(j);
            String keyCq2 = key[0];
            // Index 0 was chosen at open time, so this search uses the joined cheque key.
            okfind = sr.equalGreat(keyCq2);
            System.out.println(" ---------------------------------------- >>> ok : " + okfind);
            while (okfind && keyCq2.compareTo(sr.get("bankCode") + sr.get("accountNo") + sr.get("chequeNo")) == 0) {
                System.out.println(" ---------------- >>> submitBranch : " + sr.get("submitBranch") + " policyNo " + sr.get("policyNo"));
                // Only LT service rows whose untrimmed policyNo equals the suffix are kept. Other
                // service types on the same cheque are skipped.
                if ("LT".compareTo(sr.get("serviceType").trim()) == 0 && key[1].compareTo(sr.get("policyNo")) == 0) {
                    String LT[] = new String[2];
                    LT[0] = sr.get("policyNo");
                    LT[1] = sr.get("userID");
                    result.add(LT);
                }
                okfind = sr.next();
            }
        }

        return result;
    }

    /**
     * Finds the first service-cheque row for a payer, keyed by submitBranch plus paymentID, whose
     * serviceType and policyNo match exactly, and returns its [policyNo, userID]. When nothing
     * matches, both entries stay empty.
     */
    public String[] getServicecheque(String serviceType, String policyNo, String branch, String paymentID) throws Exception {
        /*  *** serviceType = LT  ,LE , SR ,SN
         *      policyNo    = เลข LT  , LE , SR ,เลขเอกสาร 12 หลัก
         *      branch      = รหัสของ branch
         *      paymentID   = เลขที่บุคคลธรรม
         */
        String result[] = {"", ""};

        Mrecord servicecheque = CFile.opens("servicecheque@srvservice");
        // Index 3 is the one searched below with submitBranch followed by paymentID.
        servicecheque.start(3);
        boolean okFind = servicecheque.equal(branch + "" + paymentID);
        // The scan moves on only while branch and paymentID still match, so just the payer's own
        // rows are examined.
        while (okFind && branch.compareTo(servicecheque.get("submitBranch")) == 0 && paymentID.compareTo(servicecheque.get("paymentID")) == 0) {
            if (serviceType.compareTo(servicecheque.get("serviceType")) == 0 && policyNo.compareTo(servicecheque.get("policyNo")) == 0) {
                result[0] = servicecheque.get("policyNo");
                result[1] = servicecheque.get("userID");
                // The first matching row wins and later rows are not read.
                break;
            }
            okFind = servicecheque.next();
        }

        return result;
    }

// 5 ___________________________________________________________________________________________
    public Object[] getComponentCheque(Object[] data) throws Exception {
        // ========= PARAMETER============
        String bankCode = data[1].toString();
        // Here data[1] is the bank code. This differs from job 3, where data[1] is the user ID and
        // the bank code sits at index 2.
        String accountCode = data[2].toString();
        String chequeNo = data[3].toString();
        //================================

        Vector vSN = getSubmitPayByCheque(bankCode, accountCode, chequeNo);
        Vector vLE = getLEByCheque(bankCode, accountCode, chequeNo);
        Vector vLT = getLTByCheque(bankCode, accountCode, chequeNo);

        // The slots keep the order submit pairs, LE pairs, LT pairs, the same as
        // checkWithComponent, so callers can read both jobs' answers the same way.
        return new Object[] {vSN, vLE, vLT};

    }

    /**
     * Like getChequeWithSN, but it joins submit lines on submitNo alone. Every line of a
     * non-cancelled submit is therefore taken, whatever its paymentID, and comes back as a
     * [submitNo, userID] pair in temp-key order.
     */
    public Vector getSubmitPayByCheque(String bankCode, String accountCode, String chequeNo) throws Exception {

        Vector vSN = new Vector();
        Mrecord sub = CFile.opens("dsubmit@cbranch");
        Mrecord chq = CFile.opens("cheque@cbranch");
        // Index 0 is selected explicitly, so the joined bank, account and cheque key below
        // searches the right index.
        chq.start(0);
        TempMasicFile tmpChq = createTempMasicFile();
        String keyCq = bankCode + accountCode + chequeNo;
        boolean okfind = chq.equalGreat(keyCq);
        System.out.println(" --->>> 1. getSubmitPayByCheque okfind " + okfind);
        while (okfind && bankCode.compareTo(chq.get("bankCode")) == 0 && accountCode.compareTo(chq.get("accountNo")) == 0 && chequeNo.compareTo(chq.get("chequeNo")) == 0) {
            boolean isFind = sub.equalGreat(chq.get("submitNo"));
            // Only submitNo bounds this loop, unlike getChequeWithSN, which also requires the
            // paymentID to match.
            while (isFind && sub.get("submitNo").compareTo(chq.get("submitNo")) == 0) {
                if ("X".compareTo(sub.get("denyPolicy").trim()) != 0) {// ถ้า ไม่ยกเลิก
                    tmpChq.set("bankCode", chq.get("bankCode"));
                    tmpChq.set("accountNo", chq.get("accountNo"));
                    tmpChq.set("chequeNo", chq.get("chequeNo"));
                    tmpChq.set("paymentID", sub.get("paymentID"));
                    tmpChq.set("submitNo", sub.get("submitNo"));
                    tmpChq.set("userID", sub.get("userID"));
                    tmpChq.set("branch", sub.get("submitBranch"));
                    tmpChq.insert();
                }
                isFind = sub.next();
            }// while
            okfind = chq.next();
        }

        System.out.println(" tmpChq.fileSize() : " + tmpChq.fileSize());

        boolean ck = tmpChq.first();
        while (ck) {
            String cqCheck[] = new String[2];
            cqCheck[0] = tmpChq.get("submitNo");
            cqCheck[1] = tmpChq.get("userID");
            vSN.add(cqCheck);
            ck = tmpChq.next();
        }
        System.out.println(" ---- >> vSN.size() = " + vSN.size());
        return vSN;
    }

    /**
     * Takes a different route from getChequeWithLE. For every row of the cheque it looks up the
     * payer's service-cheque rows by branch plus paymentID, and keeps every LE row of that payer
     * as a [policyNo, userID] pair, whatever its policy number.
     */
    public Vector getLEByCheque(String bankCode, String accountCode, String chequeNo) throws Exception {

        Vector vLE = new Vector();
        Mrecord sc = CFile.opens("servicecheque@srvservice");
        // Index 3 is the one searched with submitBranch plus paymentID.
        sc.start(3);
        Mrecord chq = CFile.opens("cheque@cbranch");
        chq.start(0);

        String keyCq = bankCode + accountCode + chequeNo;
        boolean okfind = chq.equalGreat(keyCq);
        System.out.println(" ------ >>> 2. getLEByCheque okfind = " + okfind);
        System.out.println("  condition : " + (bankCode.compareTo(chq.get("bankCode")) == 0
                && accountCode.compareTo(chq.get("accountNo")) == 0
                && chequeNo.compareTo(chq.get("chequeNo")) == 0));
        while (okfind && bankCode.compareTo(chq.get("bankCode")) == 0 && accountCode.compareTo(chq.get("accountNo")) == 0 && chequeNo.compareTo(chq.get("chequeNo")) == 0) {

            // The lookup key comes from the current cheque row's branch and paymentID, so cheque
            // rows of different payers lead to different service rows.
            boolean isFind = sc.equal(chq.get("branch") + "" + chq.get("paymentID"));
            System.out.println(" ---- >> isFind getLEByCheque = " + isFind);
            // The loop stops once the service row belongs to another branch or payer.
            while (isFind && chq.get("branch").compareTo(sc.get("submitBranch")) == 0 && chq.get("paymentID").compareTo(sc.get("paymentID")) == 0) {
                if ("LE".compareTo(sc.get("serviceType").trim()) == 0) {
                    String LE[] = new String[2];
                    LE[0] = sc.get("policyNo");
                    LE[1] = sc.get("userID");
                    vLE.add(LE);
                }
                isFind = sc.next();
            }//while isFind
            okfind = chq.next();
        }

        System.out.println(" ---->> vLE.size() " + vLE.size());
        return vLE;
    }

    /**
     * Same join as getLEByCheque, keeping LT service rows instead of LE.
     */
    public Vector getLTByCheque(String bankCode, String accountCode, String chequeNo) throws Exception {
        System.out.println(" ----------- >>> bankCode  : " + bankCode);
        System.out.println(" ----------- >>> accountNo : " + accountCode);
        System.out.println(" ----------- >>> chequeNo  : " + chequeNo);

        Vector vLT = new Vector();
        Mrecord sc = CFile.opens("servicecheque@srvservice");
        sc.start(3);
        Mrecord chq = CFile.opens("cheque@cbranch");
        chq.start(0);

        String keyCq = bankCode + accountCode + chequeNo;
        boolean okfind = chq.equalGreat(keyCq);
        System.out.println(" ------ >>> 3. getLTByCheque okfind = " + okfind);
        while (okfind && bankCode.compareTo(chq.get("bankCode")) == 0 && accountCode.compareTo(chq.get("accountNo")) == 0 && chequeNo.compareTo(chq.get("chequeNo")) == 0) {
            System.out.println(" ... INNNNNNNNNNNNNNN LT ");
            // This is an exact lookup on branch plus paymentID in index 3. When it fails, this
            // cheque row adds nothing.
            boolean isFind = sc.equal(chq.get("branch") + "" + chq.get("paymentID"));
            System.out.println(" -------------- >>> isFind in servicecheque@srvservice " + isFind);
            while (isFind && chq.get("branch").compareTo(sc.get("submitBranch")) == 0 && chq.get("paymentID").compareTo(sc.get("paymentID")) == 0) {
                if ("LT".compareTo(sc.get("serviceType").trim()) == 0) {
                    String[] LT = new String[2];
                    LT[0] = sc.get("policyNo");
                    LT[1] = sc.get("userID");
                    vLT.add(LT);
                }
                isFind = sc.next();
            }//while isFind
            okfind = chq.next();
        }
        System.out.println(" ------ >>> vLT.size() " + vLT.size());
        return vLT;
    }

    /**
     * Finds, among the cheque rows of one branch and submit date, the one made by the given
     * service type and policy number. It then classifies every other use of that cheque through
     * getChequeComponent. With no such row it returns false, the service type and an empty text.
     */
    public String[] checkWithToSNOld(Object[] data) throws Exception {
        System.out.println(" ******************* checkWithToSN  ***************** ");
        String branch = (String) (data[1]);
        System.out.println(" branch : " + branch);
        String serviceType = (String) (data[2]); /* LT , LE , SR */
        System.out.println(" serviceType : " + serviceType);
        String policyNo = (String) (data[3]);
        System.out.println(" policyNo    : " + policyNo);
        String submitSysDate = (String) (data[4]);
        System.out.println(" submitSysDate   : " + submitSysDate);

        String chqBankCode = "";
        String pyId = "";
        Mrecord chq3 = CFile.opens("cheque@cbranch");
        // Index 2 is searched with branch plus submitSysDate.
        chq3.start(2);
        boolean isFind = chq3.equal(branch + submitSysDate);
        // The loop keeps going after a match, so when several rows qualify, the last one read
        // decides the cheque key and paymentID.
        while (isFind && (branch + submitSysDate).compareTo(chq3.get("branch") + chq3.get("submitSysDate")) == 0) {
            String t = serviceType;
            // The service type is the first two characters of paymentID, and the trimmed submitNo
            // must equal policyNo.
            if (t.compareTo(chq3.get("paymentID").substring(0, 2)) == 0 && chq3.get("submitNo").trim().compareTo(policyNo) == 0) {
                chqBankCode = chq3.get("bankCode") + chq3.get("accountNo") + chq3.get("chequeNo");
                pyId = chq3.get("paymentID");
            }
            isFind = chq3.next();
        }

        System.out.println(" is cheque : " + chqBankCode);
        System.out.println(" is paymentID :  " + pyId);
        if (chqBankCode.trim().length() == 0) {
            return new String[] {"false", serviceType, ""};
        }
        return getChequeComponent(chqBankCode, pyId);
    }

    /**
     * Reads all rows of one cheque and sorts them into uses. A trimmed 12-character submitNo whose
     * paymentID prefix is neither LT nor LE counts as SN. An 8-character one with an LT or LE
     * prefix counts as LT or LE, unless its paymentID equals pyId, which leaves out the payer's
     * own row. It returns {"true", combined type, text}.
     */
    public String[] getChequeComponent(String keyFile, String pyId) throws Exception {
        String cqText = "";
        String cheqNOSubmit = "";
        Mrecord chq5 = CFile.opens("cheque@cbranch");
        String type = "";

        boolean fSN = false, fLT = false, fLE = false;
        String msg = "";
        Vector v = new Vector();
        boolean isFind = chq5.equalGreat(keyFile);
        while (isFind && keyFile.compareTo(chq5.get("bankCode") + chq5.get("accountNo") + chq5.get("chequeNo")) == 0) {
            // substring(0, 2) throws on a paymentID shorter than two characters.
            type = chq5.get("paymentID").substring(0, 2);
            cheqNOSubmit = chq5.get("submitNo").trim();
            String a[] = {"", ""};
            // Rows that fit none of the three length and prefix rules are ignored and set no flag.
            if (chq5.get("submitNo").trim().length() == 12 && type.compareTo("LT") != 0 && type.compareTo("LE") != 0) {
                fSN = true;
                a[0] = "SN";
                a[1] = chq5.get("submitNo");
                v.addElement(a);
            } else if (chq5.get("submitNo").trim().length() == 8 && type.compareTo("LT") == 0) {
                if (pyId.compareTo(chq5.get("paymentID")) != 0) {
                    fLT = true;
                    a[0] = "LT";
                    a[1] = chq5.get("submitNo").trim();
                    v.addElement(a);
                }
            } else if (chq5.get("submitNo").trim().length() == 8 && type.compareTo("LE") == 0) {
                if (pyId.compareTo(chq5.get("paymentID")) != 0) {
                    fLE = true;
                    a[0] = "LE";
                    a[1] = chq5.get("submitNo").trim();
                    v.addElement(a);
                }
            }

            isFind = chq5.next();
        }

        System.out.println(" ------->> fSN : " + fSN);
        System.out.println(" ------->> fLT : " + fLT);
        System.out.println(" ------->> fLE : " + fLE);

        type = "";
        // && binds tighter than ||, so each clause stands alone. SN together with LT, LE or both
        // gives AL. SN alone gives SN, LT alone gives LT and LE alone gives LE. LT with LE and no
        // SN gives SR. No flag leaves the type empty.
        if ((fSN && fLT && fLE) || (fSN && fLT && !fLE) || fSN && !fLT && fLE) {
            type = "AL";
        } else if (fSN && !fLT && !fLE) {
            type = "SN";
        } else if (fLT && !fSN && !fLE) {
            type = "LT";
        } else if (!fSN && !fLT && fLE) {
            type = "LE";
        } else if (!fSN && fLE && fLT) {
            type = "SR";
        }

        // The text depends on the type: AL and SR put the type code before some or all numbers, as
        // getDetailUsed shows.
        cqText = getDetailUsed(type, v);
        String rr[] = {"true", type, cqText};
        for (int i = 0; i < rr.length; i++) {
            System.out.println("result[" + i + "] = " + rr[i]);
        }
        return rr;
    }

    /**
     * data[1] is the branch and data[2] a submit number. A 12-character number is resolved through
     * the submit file, an 8-character one through getServicePaymentID. Any other length gives no
     * payers, so the answer is {"false", "SN", ""}. The payers' cheques are gathered without
     * duplicates and summarised by getChequeComponentSubmit.
     */
    public String[] checkWithToSR(Object[] data) throws Exception {
        System.out.println(" ******************* checkWithToSR  ***************** ");
        String brn = (String) (data[1]);
        System.out.println(" branch : " + brn);
        String submitNo = (String) (data[2]);
        System.out.println(" submitNo : " + submitNo);
        Vector vPaymentID = new Vector();
        String paymentID2 = "";
        if (submitNo.trim().length() == 12) {

            Mrecord sub = CFile.opens("dsubmit@cbranch");
            boolean isFind = sub.equalGreat(submitNo);
            // The scan also ends at the first line from another branch, so only lines submitted at
            // brn are used.
            while (isFind && submitNo.compareTo(sub.get("submitNo")) == 0 && brn.compareTo(sub.get("submitBranch")) == 0) {
                // Only repeats next to each other are dropped. Lines with paymentIDs A, A, B, A
                // yield the entries A, B, A.
                if (paymentID2.compareTo(sub.get("paymentID")) != 0) {
                    paymentID2 = sub.get("paymentID");
                    vPaymentID.addElement(sub.get("submitBranch") + "" + sub.get("paymentID"));
                }
                isFind = sub.next();
            }
        } else if (submitNo.trim().length() == 8) {
            vPaymentID = getServicePaymentID(brn, submitNo);

        }
        System.out.println(" vPaymentID.size() = " + vPaymentID.size());
        String key1 = "";
        Mrecord chq4 = CFile.opens("cheque@cbranch");
        // Index 1 is searched with branch plus paymentID. This matches the branch-and-payer
        // strings built above.
        chq4.start(1);
        String chqNO = "",oldchqNo="";
        Vector vResult = new Vector();
        for (int j = 0; j < vPaymentID.size(); j++) {
            key1 = (String) vPaymentID.elementAt(j);
            System.out.println(" key 1 : " + key1);
            boolean isFind = chq4.equal(key1);
            while (isFind && key1.compareTo(chq4.get("branch") + chq4.get("paymentID")) == 0) {
                chqNO = chq4.get("bankCode") + chq4.get("accountNo") + chq4.get("chequeNo");
                System.out.println(" chqNo : " + chqNO);
                // A cheque repeated on the next row is skipped cheaply. Otherwise the linear
                // search through vResult catches earlier repeats, so each cheque key appears once.
                if(oldchqNo.compareTo(chqNO)!=0){
                int check=0;
                for(int p=0;p<vResult.size();p++){
                    String cq=(String)vResult.elementAt(p);
                    if(chqNO.compareTo(cq)==0){
                        check=1;
                        break;

                    }
                }
                if(check==0){
                  vResult.addElement(chqNO);
                  oldchqNo=chqNO;
                }
                }
                    // Advances in every case, including after a skipped duplicate, so the loop
                    // moves forward on each pass.
                    isFind = chq4.next();
            }

        }
        System.out.println(" 999999 ");
        return getChequeComponentSubmit(vResult);

    }

    /**
     * Sorts every row of the listed cheques into SN, LT and LE lists by the same length and prefix
     * rules as getChequeComponent, but keeps the caller's own rows. It returns comma-joined lists
     * in slots 0, 1 and 2. With no rows the placeholder {"false", "SN", ""} is returned unchanged.
     */
    public String[] getChequeComponentSubmit(Vector vResult) throws Exception {
        System.out.println("---------------- >> getChequeCom vResult.size() : " + vResult.size());
        String cqText = "";
        String type = "";
        Mrecord chqWI = CFile.opens("cheque@cbranch");
        chqWI.start(0);

        Vector vSN = new Vector();
        Vector vLT = new Vector();
        Vector vLE = new Vector();

        String rs[] = {"false", "SN", ""};
        String k = "";
        for (int i = 0; i < vResult.size(); i++) {
            k = (String) vResult.elementAt(i);
            String pt = "";
            Vector buroCq = new Vector();
            // Index 0 was selected above, so each entry of vResult, a joined bank, account and
            // cheque key, is searched directly.
            boolean isFind = chqWI.equalGreat(k);
            while (isFind && k.compareTo(chqWI.get("bankCode") + chqWI.get("accountNo") + chqWI.get("chequeNo")) == 0) {
                type = chqWI.get("paymentID").substring(0, 2);
                System.out.println(" isType : " + type);
                if (chqWI.get("submitNo").trim().length() == 12 && type.compareTo("LT") != 0 && type.compareTo("LE") !=0) {
                    // SN and LT numbers are stored untrimmed, while LE numbers are trimmed, so
                    // padding stays in the first two lists.
                    vSN.addElement(chqWI.get("submitNo"));
                } else if (chqWI.get("submitNo").trim().length() == 8 && type.compareTo("LT") == 0) {
                     vLT.addElement(chqWI.get("submitNo"));
                } else if (chqWI.get("submitNo").trim().length() == 8 && type.compareTo("LE") == 0) {
                   vLE.addElement(chqWI.get("submitNo").trim());
                }
                isFind=chqWI.next();
            }
          }
          System.out.println(" -------------- >> vSN.size() "+vSN.size());
          System.out.println(" -------------- >> vLT.size() "+vLT.size());
          System.out.println(" -------------- >> vLE.size() "+vLE.size());
         // Joins entries with commas, so A and B give A,B. An SN list overwrites slot 0 and clears
         // the two placeholder slots.
         if(vSN.size()>0){
            k="";
            for(int i=0;i<vSN.size();i++){
            String  s=(String)vSN.elementAt(i);
            //======================================
            if(k.trim().length()==0){
            k=s ;
            }else{
            k= k+","+s;
            }
            //====================================
           }
        rs[0]=k;
        rs[1]="";
        rs[2]="";
        }

        if(vLT.size()>0){
            k="";
            for(int i=0;i<vLT.size();i++){
            String  s=(String)vLT.elementAt(i);
            //======================================
            if(k.trim().length()==0){
            k=s ;
            }else{
            k= k+","+s;
            }
            //====================================
           }
        // Clears the false placeholder, so only LT uses gives {"", list, ""}.
        if(rs[0].trim().compareTo("false")==0){
            rs[0]="";
        }
        rs[1]=k;
        }
        if(vLE.size()>0){
            k="";
            for(int i=0;i<vLE.size();i++){
            String  s=(String)vLE.elementAt(i);
            //======================================
            if(k.trim().length()==0){
            k=s ;
            }else{
            k= k+","+s;
            }
            //====================================
           }
        if(rs[0].trim().compareTo("false")==0){
            rs[0]="";
        }
        // With no SN list the second slot still holds the SN placeholder, which is cleared here.
        // Only LE uses therefore gives {"", "", list}.
        if(rs[1].trim().compareTo("SN")==0){
            rs[1]="";
        }
        rs[2]=k;
        }

        System.out.println(" result [0] "+rs[0]);
        System.out.println(" result [1] "+rs[1]);
        System.out.println(" result [2] "+rs[2]);
        return rs;
    }

    /**
     * Turns [type, number] pairs into one comma-separated line. For AL, SN numbers appear bare and
     * others carry their type first: [SN, X] and [LT, Y] give X,LTY. For SR every number carries
     * its type. Any other type lists bare numbers. An empty Vector gives an empty string.
     */
    public String getDetailUsed(String type, Vector v) throws Exception {
        System.out.println(" ----- >>> v.size() : " + v.size());
        String cqText = "";

        if (type.compareTo("AL") == 0) {
            for (int i = 0; i < v.size(); i++) {
                System.out.println(" ----elementAt : " + i);
                String[] a = {"", ""};
                // The array built on the line above is replaced at once by the stored pair, which
                // must be a String[] of at least two entries.
                a = (String[]) v.elementAt(i);
                System.out.println(" ar[0] = " + a[0]);
                System.out.println(" ar[1] = " + a[1]);
                System.out.println(" cqText = " + cqText);
                if (cqText.trim().length() == 0) {
                    System.out.println(" -- a[0]: " + a[0]);
                    System.out.println(" -- a[1]: " + a[1]);
                    if (a[0].trim().compareTo("SN") == 0) {
                        cqText = a[1].trim();
                    } else {
                        cqText = a[0].trim() + a[1].trim();
                    }
                } else {
                    System.out.println(" -- a[0]: " + a[0]);
                    System.out.println(" -- a[1]: " + a[1]);
                    if (a[0].trim().compareTo("SN") == 0) {
                        cqText = cqText + "," + a[1].trim();
                    } else {
                        cqText = cqText + "," + a[0].trim() + a[1].trim();
                    }
                }
            }
        } else if (type.compareTo("SR") == 0) {
            for (int i = 0; i < v.size(); i++) {
                System.out.println(" ----elementAt : " + i);
                String[] a = {"", ""};
                a = (String[]) v.elementAt(i);
                System.out.println(" ar[0] = " + a[0]);
                System.out.println(" ar[1] = " + a[1]);
                System.out.println(" cqText = " + cqText);
                if (cqText.trim().length() == 0) {
                    System.out.println(" -- a[0]: " + a[0]);
                    System.out.println(" -- a[1]: " + a[1]);
                    cqText = a[0].trim() + a[1].trim();
                } else {
                    System.out.println(" -- a[0]: " + a[0]);
                    System.out.println(" -- a[1]: " + a[1]);
                    cqText = cqText + "," + a[0].trim() + a[1].trim();
                }
            }
        } else {
            for (int i = 0; i < v.size(); i++) {
                String[] a = {"", ""};
                a = (String[]) v.elementAt(i);
                if (cqText.trim().length() == 0) {
                    cqText = a[1].trim();
                } else {
                    cqText = cqText + "," + a[1].trim();
                }
            }
        }
        return cqText;
    }

    /**
     * For each cheque row of the branch and submit date made by the given service type and policy,
     * it computes the amount that row used, rebalances the other rows of the same cheque through
     * verifyChequeForSubmit, and then deletes the row. The return value reflects only the last
     * delete attempted, and is false when no row matched.
     */
    public boolean deleteChequeService(String branch, String submitSysDate, String policyNo, String serviceType) throws Exception {
        System.out.println(" ******************* deleteChequeService ***************** ");

        System.out.println(" policyNo    : " + policyNo);
        System.out.println(" serviceType : " + serviceType);
        boolean deleteSuccess = false;
        Mrecord chq3 = CFile.opens("cheque@cbranch");
        chq3.start(2);
        int count = 0;
        // Index 2 is searched with branch plus submitSysDate. The loop compares both fields
        // joined, so it ends at the first row of another branch or date.
        boolean isFind = chq3.equalGreat(branch + submitSysDate);
        while (isFind && (branch + submitSysDate).compareTo(chq3.get("branch") + chq3.get("submitSysDate")) == 0) {
            String t = serviceType;

            if (t.compareTo(chq3.get("paymentID").substring(0, 2)) == 0 && chq3.get("submitNo").trim().compareTo(policyNo) == 0) {
                //==== ทำการลบ
                String usedAmount = M.subnum(chq3.get("virtualAmount"), chq3.get("balance")); // หา ยอดที่ใช้
                System.out.println(" usedAmount = " + usedAmount);
                String cnn = chq3.get("bankCode") + chq3.get("accountNo") + chq3.get("chequeNo");
                // verifyChequeForSubmit sets its result to true and never changes it, so each
                // matching row reaches the delete once the rebalancing ends without an exception.
                if (verifyChequeForSubmit(cnn, serviceType, policyNo, usedAmount)) {
                    deleteSuccess = chq3.delete();
                }
            }
            isFind = chq3.next();
        }//while

        System.out.println(" ******************** exit deleteSuccess " + deleteSuccess + "***************** ");
        return deleteSuccess;
    }

    /**
     * Rebalances every row of one cheque after the amount usedAmount is released, walking the rows
     * in key order and carrying the running available amount in amountEnd. It returns true, or
     * throws when a file or number operation fails.
     */
    public boolean verifyChequeForSubmit(String chqDetail, String serviceType, String submitNo, String usedAmount) throws Exception {
        System.out.println(" ******************* verifyChequeForSubmit *****");
        System.out.println(" chqDetail  : " + chqDetail);
        System.out.println(" usedAmount : " + usedAmount);
        boolean counter = true;
        Mrecord cq = CFile.opens("cheque@cbranch");
        String paymentID = "";
        String amount = "00000000.00";
        String balance = "00000000.00";
        String tmpB = "";
        int count = 0;
        //======= หา ยอดมา
        boolean isFind = cq.equalGreat(chqDetail);
        // This first pass records the payer of the first row, and the virtual amount and balance
        // of the row matching the service type and submit number, stopping at that row.
        while (isFind && chqDetail.compareTo(cq.get("bankCode") + cq.get("accountNo") + cq.get("chequeNo")) == 0) {
            if (count == 0) {
                count++;
                paymentID = cq.get("branch") + cq.get("paymentID");
            }
            if (serviceType.compareTo(cq.get("paymentID").substring(0, 2)) == 0 && submitNo.compareTo(cq.get("submitNo").trim()) == 0) {
                amount = cq.get("virtualAmount");
                balance = cq.get("balance");
                break;
            }
            isFind = cq.next();
        }

        count = 0;
        String amountEnd = "00000000.00";
        //=============  เริ่ม  trace หา ต้นทาง  ถึง ปลายทาง ============
        isFind = cq.equalGreat(chqDetail);
        while (isFind && chqDetail.compareTo(cq.get("bankCode") + cq.get("accountNo") + cq.get("chequeNo")) == 0) {
            // A row whose amount equals its virtualAmount takes its balance back by usedAmount if
            // the balance was zero. With balance 0 and usedAmount 300 it becomes 300, and
            // amountEnd carries 300 to the next rows.
            if (M.cmps(cq.get("amount"), cq.get("virtualAmount")) == 0) { //เช็คว่า ยอดเต็ม ตั้งแต่ตั้นทาง
                if (M.cmps(cq.get("balance"), "00000000" + '.' + "00") == 0) { // ถ้าเท่ากับ  0.00
                    tmpB = M.addnum(cq.get("balance"), usedAmount);
                    System.out.println(" tmpB : " + tmpB);
                    cq.set("balance", tmpB);
                    cq.update();
                }
                amountEnd = cq.get("balance");
            } else if (M.cmps(cq.get("amount"), cq.get("virtualAmount")) != 0 && M.cmps(cq.get("balance"), "00000000" + '.' + "00") != 0) {
                String amtChange = M.subnum(cq.get("virtualAmount"),cq.get("balance") );
                System.out.println(" --------------- thisRecord usedAmount = "+amtChange);
                 cq.set("virtualAmount",amountEnd );
                 cq.set("balance",M.subnum(amountEnd, amtChange) );
                 cq.update();
                 amountEnd=cq.get("balance");

            } else if (M.cmps(cq.get("amount"), cq.get("virtualAmount")) != 0 && M.cmps(cq.get("balance"), "00000000" + '.' + "00") == 0) {
                 String amtChange = M.subnum(cq.get("virtualAmount"), cq.get("balance"));
                 String uSubmitTT=getSubmitAmount(cq.get("submitNo"));
                 uSubmitTT="00000000.00";
                 // Double.parseDouble throws NumberFormatException if either stored amount is not
                 // plain numeric text, and the error passes to the caller.
                 double submitTTAMT=Double.parseDouble(cq.get("virtualAmount"));
                 double submitTT=Double.parseDouble(usedAmount);
                 if(submitTTAMT>=submitTT){
                 cq.set("balance",M.subnum(cq.get("virtualAmount"),usedAmount));
                 cq.update();
                 }else{
                     cq.set("balance","00000000.00");
                     cq.update();
                 }

            }
            isFind = cq.next();
        }//while
        return counter;
    }

    /**
     * Adds premium and extraPrem over every submit line with exactly this submitNo, starting from
     * zero. Lines of 100 plus 10 and 50 plus 0 give 160. No matching line returns the zero string.
     */
    public String getSubmitAmount(String submitNo) throws Exception {
        System.out.println(" ........... inner getSubmitAmount : " + submitNo);
        String amount ="00000000.00";
        Mrecord sub = CFile.opens("dsubmit@cbranch");
        boolean isFind = sub.equalGreat(submitNo);
        while (isFind && submitNo.compareTo(sub.get("submitNo")) == 0) {

                String aC = sub.get("premium");
                String bC = sub.get("extraPrem");
                amount = M.addnum(amount, M.addnum(aC, bC));

          isFind = sub.next();
        }
        System.out.println(" submitAmount : " + amount);
        return amount;
    }

    /**
     * Runs in two passes over the cheque file. The first finds the cheque used today at the branch
     * for this submit number. The second lists the branch and paymentID of every row of that
     * cheque dated today, as keys for index 1 of the cheque file.
     */
    public Vector getServicePaymentID(String branch, String submitNo) throws Exception {
        Vector ck = new Vector();
        Mrecord chq2 = CFile.opens("cheque@cbranch");
        chq2.start(2);
        // Index 2 is searched with branch plus today's date.
        boolean isFind = chq2.equal(branch + DateInfo.sysDate());
        String chqNo = "";
        String PyId = "";
        // Only the branch bounds this loop, so rows of later dates in the same branch are read
        // too. The sysDate test inside skips them, and the last matching row decides chqNo.
        while (isFind && branch.compareTo(chq2.get("branch")) == 0) {
            if (chq2.get("sysDate").trim().compareTo(DateInfo.sysDate()) == 0 && chq2.get("submitNo").trim().compareTo(submitNo) == 0) {
                chqNo = chq2.get("bankCode") + chq2.get("accountNo") + chq2.get("chequeNo"); // เอา bankNo
                PyId = chq2.get("paymentID");// paymentID
            }
            isFind = chq2.next();
        }
        // Switching to index 0 lets the chosen joined cheque key find all rows of that cheque.
        chq2.start(0);
        String pybt = "";
        isFind = chq2.equalGreat(chqNo);
        while (isFind && chqNo.compareTo(chq2.get("bankCode") + chq2.get("accountNo") + chq2.get("chequeNo")) == 0) {
            // A paymentID repeated on the next row is skipped, so payers A, A, B give two entries.
            if (DateInfo.sysDate().compareTo(chq2.get("sysDate")) == 0 && pybt.compareTo(chq2.get("paymentID")) != 0) {
                ck.addElement(chq2.get("branch") + chq2.get("paymentID"));
                pybt = chq2.get("paymentID");
            }
            isFind = chq2.next();
        }
        System.out.println(" exit gerservicePaymentID : " + ck.size());
        return ck;
    }

    /**
     * Returns true as soon as one character is a digit from 2 to 6, so 12 gives true and 01 gives
     * false. The loop runs to the trimmed length but indexes the untrimmed string.
     */
    public boolean checkPaymentType(String gg) throws Exception {
        boolean isType = false;
        System.out.println(" ------- >> paymentType : " + gg);
        for (int i = 0; i < gg.trim().length(); i++) {
            if (gg.charAt(i) == '2' || gg.charAt(i) == '3' || gg.charAt(i) == '4' || gg.charAt(i) == '5' || gg.charAt(i) == '6') {
                isType = true;
                break;
            }
        }
        return isType;
    }

    /**
     * Defines a seven-field scratch layout with the widths listed in the same order, sorted on
     * bank, account, cheque and paymentID. buildTemp must run before any set or insert. Callers
     * read the rows back in that key order.
     */
    public TempMasicFile createTempMasicFile() throws Exception {

        String name[] = {"bankCode", "accountNo", "chequeNo", "paymentID", "submitNo", "userID", "branch"};
        int size[] = {3, 16, 10, 12, 12, 7, 3};
        TempMasicFile tmpChq = new TempMasicFile("rptbranch", name, size);
        String sortName[] = {"bankCode", "accountNo", "chequeNo", "paymentID"};
        tmpChq.keyField(false, false, sortName);
        tmpChq.buildTemp();

        return tmpChq;
    }

    // 6 ___________________________________________________________________________________________
    public Object[] getComponentSubmit(Object[] data) throws Exception {
        // ========= PARAMETER ============
        String userID = data[1].toString();
        // data[1] is the user ID and data[2] the submit number. Only the submit number drives the
        // lookups below.
        String submitNo = data[2].toString();
        //=================================
        Vector vPID = new Vector();
        // Collects [submitNo, submitBranch, paymentID, userID] for every line of the submit whose
        // paymentType passes checkPaymentType.
        Mrecord sub = CFile.opens("dsubmit@cbranch");
        boolean isFind = sub.equalGreat(submitNo);
        while (isFind && submitNo.compareTo(sub.get("submitNo")) == 0) {
            if (checkPaymentType(sub.get("paymentType"))) {
                String sbm[] = {sub.get("submitNo"), sub.get("submitBranch"), sub.get("paymentID"), sub.get("userID")};
                vPID.add(sbm);
            }
            isFind = sub.next();
        }//while

        System.out.println(" ---- >> vPID.size() " + vPID.size());
        TempMasicFile tmpChq = createTempMasicFile();

        Mrecord chq = CFile.opens("cheque@cbranch");
        // Index 1 is searched with submitBranch plus paymentID.
        chq.start(1);
        String keyCq = "";
        for (int j = 0; j < vPID.size(); j++) {
            String[] p = (String[]) vPID.elementAt(j);
            keyCq = p[1] + p[2];
            System.out.println(" ----->>>>>>>>>>>>>>>.. keyCq : " + keyCq);

            // Only the single cheque row found by the exact lookup is copied for each payer.
            // insertMoreCheque then adds the other rows of those cheques.
            if (chq.equal(keyCq)) {
                tmpChq.set("branch", chq.get("branch"));
                tmpChq.set("bankCode", chq.get("bankCode"));
                tmpChq.set("accountNo", chq.get("accountNo"));
                tmpChq.set("chequeNo", chq.get("chequeNo"));
                tmpChq.set("paymentID", chq.get("paymentID"));
                tmpChq.set("submitNo", chq.get("submitNo"));
                // The user ID comes from the submit line, not from the cheque file.
                tmpChq.set("userID", p[3]);
                tmpChq.insert();
            }
        }
        System.out.println(" ########### tmpChq.fileSize() " + tmpChq.fileSize());
        // Extends the temp file with every other use of the same cheques, so the three lists below
        // cover the whole cheque and not just this submit.
        insertMoreCheque(tmpChq);
        System.out.println(" ########### tmpChq.fileSize() " + tmpChq.fileSize());
        Vector vSN = new Vector();
        Vector vLE = new Vector();
        Vector vLT = new Vector();
        // The temp file is read from last to first, so each Vector is in reverse order of the temp
        // key.
        boolean k = tmpChq.last();
        while (k) {
            // A 12-character submitNo that M.cmps does not find equal to zero counts as a submit.
            // LE and LT rows give the policy number after the prefix and the user from the
            // service-cheque file. Any other row is dropped, and a submitNo shorter than two
            // characters throws.
            if (tmpChq.get("submitNo").trim().length() == 12 && M.cmps(tmpChq.get("submitNo"), "0") != 0) {
                String kc[] = {tmpChq.get("submitNo"), tmpChq.get("userID")};
                vSN.add(kc);
            } else if ("LE".compareTo(tmpChq.get("submitNo").substring(0, 2)) == 0) { //======= เอา เฉพาะ LE
                String kc[] = {tmpChq.get("submitNo").substring(2)//SUBMITNO LE
                    , getUserSR(tmpChq.get("submitNo").substring(2) //SUBMITNO LE
                            , tmpChq.get("branch")
                            , tmpChq.get("paymentID")//PAYMENT ID
                            , "LE")};

                vLE.add(kc);
            } else if ("LT".compareTo(tmpChq.get("submitNo").substring(0, 2)) == 0) {
                String kc[] = {tmpChq.get("submitNo").substring(2)
                    , getUserSR(tmpChq.get("submitNo").substring(2)
                            , tmpChq.get("branch")
                            , tmpChq.get("paymentID")//PAYMENT ID
                            , "LT")};

                vLT.add(kc);
            }
            k = tmpChq.previous();
        }
        return new Object[] {vSN, vLE, vLT};
    }

    /**
     * Returns the userID of the first service-cheque row for this branch and payer whose
     * serviceType and policyNo match exactly, or an empty string when none does.
     */
    public String getUserSR(String policyNo, String submitBranch, String paymentID, String serviceType) throws Exception {
        /*  *** serviceType = LT  ,LE , SR ,SN
         *      policyNo    = เลข LT  , LE , SR ,เลขเอกสาร 12 หลัก
         *      branch      = รหัสของ branch
         *      paymentID   = เลขที่บุคคลธรรม
         */
        String userID = "";
        Mrecord servicecheque = CFile.opens("servicecheque@srvservice");
        servicecheque.start(3);
        // Index 3 is searched with submitBranch plus paymentID.
        boolean okFind = servicecheque.equal(submitBranch + "" + paymentID);
        System.out.println(" ----------- >>>> okfind : " + okFind + " key3 = " + submitBranch + paymentID);
        while (okFind && submitBranch.compareTo(servicecheque.get("submitBranch")) == 0 && paymentID.compareTo(servicecheque.get("paymentID")) == 0) {
            if (serviceType.compareTo(servicecheque.get("serviceType")) == 0 && policyNo.compareTo(servicecheque.get("policyNo")) == 0) {
                userID = servicecheque.get("userID");
                break;
            }
            okFind = servicecheque.next();
        }
        System.out.println(" ----------- >>>> userID : " + userID);
        return userID;
    }

    /**
     * Adds to the temp file every cheque-file row that shares a cheque with rows already present.
     * vKey holds each cheque key once, and vHave holds a key|paymentID|submitNo signature for each
     * present row.
     */
    public void insertMoreCheque(TempMasicFile tmpChq) throws Exception {
        Mrecord cq = CFile.opens("cheque@cbranch");
        cq.start(0);
        Mrecord sub = CFile.opens("dsubmit@cbranch");
        Vector vKey = new Vector();
        Vector vHave = new Vector();
        boolean k = tmpChq.first();
        while (k) {
            // The joined bank, account and cheque key is the same text used below to search index
            // 0 of the cheque file.
            String keyCq = tmpChq.get("bankCode") + tmpChq.get("accountNo") + tmpChq.get("chequeNo");
            if (!vKey.contains(keyCq)) {
                vKey.add(keyCq);
            }
            // paymentID and submitNo are trimmed in the signature, so a cheque row differing only
            // in padding still counts as present.
            vHave.add(keyCq + "|" + tmpChq.get("paymentID").trim() + "|" + tmpChq.get("submitNo").trim());
            k = tmpChq.next();
        }
        for (int i = 0; i < vKey.size(); i++) {
            String keyCq = (String) vKey.elementAt(i);
            System.out.println(" keyCq = " + keyCq);

            boolean isFind = cq.equalGreat(keyCq);
            System.out.println(" okfind : " + isFind);
            // Every cheque-file row with the same bankCode, accountNo and chequeNo is inserted
            // once; rows already in the temp file are skipped.
            while (isFind && keyCq.compareTo(cq.get("bankCode") + cq.get("accountNo") + cq.get("chequeNo")) == 0) {
                if (!vHave.contains(keyCq + "|" + cq.get("paymentID").trim() + "|" + cq.get("submitNo").trim())) {
                    tmpChq.set("branch", cq.get("branch"));
                    tmpChq.set("bankCode", cq.get("bankCode"));
                    tmpChq.set("accountNo", cq.get("accountNo"));
                    tmpChq.set("chequeNo", cq.get("chequeNo"));
                    tmpChq.set("paymentID", cq.get("paymentID"));
                    tmpChq.set("submitNo", cq.get("submitNo"));
                    String uid = "";
                    // The user of an added row comes from the first submit line with exactly its
                    // submitNo. Rows with no such line get an empty user.
                    boolean sFind = sub.equalGreat(cq.get("submitNo"));
                    if (sFind && cq.get("submitNo").compareTo(sub.get("submitNo")) == 0) {
                        uid = sub.get("userID");
                    }
                    tmpChq.set("userID", uid);
                    tmpChq.insert();
                }
                isFind = cq.next();
            }
        }
        System.out.println("  insertMoreCheque file.size()" + tmpChq.fileSize());
    }
    // 7 ___________________________________________________________________________________________

    public String[] verifyCheque(Object[] data) throws Exception {
        // Runs the blacklist check first. A blocked account returns {"errfalse", message} without
        // any duplicate check. Otherwise the answer comes from verifyChequeDup, which reads the
        // same indexes 1 to 3.
        String result[] = {"true", ""};
        System.out.println(" inner verifyCheuqe : ");
        String bankCode = data[1].toString();
        System.out.println(" inner verifyCheuqe : bankCode = " + bankCode);
        String accNo = data[2].toString();
        System.out.println(" inner verifyCheuqe : accountNo = " + accNo);
        String chequeNo = data[3].toString();
        System.out.println(" inner verifyCheuqe : chequeNo = " + chequeNo);
        boolean okOK = true;
        String msg = "";
        System.out.println(" innerverifyCheque : " + bankCode + accNo);

        okOK = accountOK(bankCode, accNo);
        System.out.println(" verifyCheque After accountOK(bankCode, accountNo) = " + okOK);

        if (!okOK) {
            // A fixed message, converted with M.stou before it is returned.
            msg = "\u00c3\u00d0\u00ba\u00ba\u00b5\u00c3\u00c7\u00a8\u00be\u00ba\u00c7\u00e8\u00d2\u00b5\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00ba\u00d1\u00ad\u00aa\u00d5\u00b4\u00d3\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c3\u00d1\u00ba\u00e4\u00b4\u00e9";
            msg = M.stou(msg);
          return new String[] {"errfalse", msg};

        }
        System.out.println(" ------- Roja 1 : ");
        return verifyChequeDup(data);
    }

    // account is blocked when it appears in the finance blacklist with status "Q"
    public boolean accountOK(String bankCode, String accCode) throws Exception {
        try {
            boolean counter = true;
            Mrecord fbl = CFile.opens("financeblacklist@cbranch");
            // An exact hit on bank, account, a space and Q means blocked. No row, or a row with
            // another status, keeps the account allowed.
            String key = bankCode + accCode + " " + "Q";
            if (fbl.equal(key)) {
                counter = false;
            }
            // The file is closed only on the normal path. An exception from the lookup skips this
            // close.
            fbl.close();
            return counter;
        } catch (Exception e) {
            // The rethrow keeps only the message, so callers see a plain Exception whatever the
            // original type.
            throw new Exception(e.getMessage());
        }

    }

}
