/*
 * Cancels one submit batch, named by its submit number, and reverses what submitting it changed in
 * the branch, receipt, policy-master, new-business, credit and cheque files. result builds a
 * one-line remark and calls doCancelSubmitFile. That method walks every dsubmit row of the batch
 * in key order, restores each row's receipt and policy-master rows (or its new-business rows),
 * copies the row into cdsubmit and resets the matching fnprem rows. After the loop it reverses the
 * summary-voucher, seize, deduction and tax effects, deletes vouchers, payment and benefit
 * records, writes the remark and cancels the collected services. The fields masterRecord and
 * receiptRecord hold the file pair opened by openMsRp for the current policy type. isPB is set
 * inside the loop and read later by updateSummaryVoucher.
 */
package rte.bl.branch.submit;

import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.braaccount.SubmitDeleteVoucher;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.deduct.DeductRev;

import utility.branch.SMFunction;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.DeleteBenefit;
import utility.service.UtilityImpound;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * doCancelSubmitFile and its helpers change the three fields below as they run, so one instance
 * carries state from one helper call to the next within a cancellation.
 */
public class BlRteCCSPCase extends Mrte {
    /**
     * Policy master file for the policy type currently being processed; openMsRp opens it and
     * recoverMaster looks up and updates rows through the copy passed to it.
     */
    Mrecord masterRecord;
    /**
     * Receipt control file for the current policy type; openMsRp opens it and recoverReceipt
     * searches it by receipt number.
     */
    Mrecord receiptRecord;
    /**
     * Becomes true once a row with current status P and original status B is processed;
     * updateSummaryVoucher reads it to decide whether a tax amount triggers the daily-income
     * update.
     */
    boolean isPB = false;

    /**
     * Accepts only what CheckParam.checkObjectArray accepts with a count of 1; result reads
     * element 0 of that array as the submit number.
     */
    public boolean paramOK(Object o) {
        return CheckParam.checkObjectArray(o, 1);
    }

    /**
     * Expects an Object[] whose element 0 is a String submit number; any other shape fails here
     * with a ClassCastException.
     */
    public Object result(Object o) throws Exception {
        Object[] ao = (Object[])o;
        // The remark text is a fixed prefix and a fixed suffix, each passed through M.stou, around
        // the submit number.
        String s = M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7 =>") + (String)ao[0]
            + M.stou(" \u00b6\u00d9\u00a1\u00c5\u00ba\u00e2\u00b4\u00c2\u00c8\u00d9\u00b9\u00c2\u00ec\u00f5\u00cd\u00c1\u00be\u00d4\u00c7\u00e0\u00b5\u00cd\u00c3\u00ec");
        // The vector carries this single remark to insertDsubmitRemark, which writes one
        // submitremark row for each entry.
        Vector vector = new Vector();
        vector.addElement(s);
        // The return value is always null; every failure reaches the caller as an exception.
        doCancelSubmitFile(vector, (String)ao[0]);
        return null;
    }

    /**
     * Undoes a whole batch. The first dsubmit row supplies the batch-level values (branch, payment
     * type and ID, system date, original status), and each row is then reversed according to its
     * statuses and payStatus. Helper calls that change files run while the batch is being walked.
     * The later steps read from DSRecord because the cursor has moved past the batch by then.
     */
    public void doCancelSubmitFile(Vector vDesc, String submitNo) throws Exception {
        // Three files are opened up front. The fnprem file and the master and receipt pair are
        // opened only after the batch is known to exist.
        Mrecord DsubmitFile = CFile.opens("dsubmit@cbranch");
        Mrecord CDDSubmitFile = CFile.opens("cdsubmit@cbranch");
        Mrecord DiscountFile = CFile.opens("discountpremium@receipt");
        boolean found = false;
        // Positions on the dsubmit file by submit number and accepts the batch only if the row
        // reached carries exactly that number, so a number with no rows is rejected.
        found = DsubmitFile.great(submitNo)
            && DsubmitFile.get("submitNo")
                .compareTo(submitNo) == 0;
        // When the batch has no rows, the three files opened so far are closed before
        // InvalidSubmitNo is thrown.
        if (found == false) {
            DsubmitFile.close();
            CDDSubmitFile.close();
            DiscountFile.close();
            throw new AppException(BranchMsg.InvalidSubmitNo);
        }
        // When the plan code passes the M.match check against "ZR" and the first row's original
        // status is not B, processFund runs once, with the first row's branch, plan and rpNo,
        // before any row is changed.
        if (M
            .match(
                2,
                DsubmitFile.get("planCode"),
                0,
                "ZR",
                0)
            && DsubmitFile
                .get("originalStatus")
                .charAt(
                    0) != 'B')
            processFund(
                DsubmitFile.get("submitBranch"),
                DsubmitFile.get("planCode"),
                DsubmitFile.get("rpNo"));
        // Collects one service key per distinct reference from the rows of existing policies;
        // deleteService uses the keys after the loop.
        Vector vService = new Vector();
        // The batch-level values here come from the first row and stay fixed for the post-loop
        // steps, even if later rows differ.
        String branch =
            DsubmitFile.get("submitBranch");
        String typeOfPolicy =
            DsubmitFile.get("typeOfPolicy");
        String paymentType =
            DsubmitFile.get("paymentType");
        String sysDate =
            DsubmitFile.get("sysDate");
        String originalStatus =
            DsubmitFile
                .get("originalStatus");
        String paymentID =
            DsubmitFile.get("paymentID");
        // Running total of the premiums on the new-business rows, summed with M.addnum starting
        // from this nine-character zero value, and handed to delProcess.
        String balancePremium =
            "000000000";
        // Snapshot of the first row. After the loop the cursor sits beyond the batch, so the
        // voucher, payment, benefit and remark steps read the userID, type, reference and dates
        // from this copy.
        Record DSRecord =
            DsubmitFile.copy();
        // The first four characters of the first row's sysDate form part of the fnprem file name,
        // so every row of the batch uses the same fnprem file.
        Mrecord FNPremFile =
            CFile.opens(
                "fnprem"
                    + sysDate.substring(0, 4)
                    + "@fnapaybank");
        // Opens the master and receipt pair for the first row's type; typeOfPolicy remembers which
        // type the open pair belongs to.
        openMsRp(
            DsubmitFile.get("typeOfPolicy"));
        // One pass per dsubmit row of the batch. The loop condition is recomputed at the bottom
        // after next().
        while (found) {

            // Rows are not assumed to share a policy type. When the first character of the type
            // changes, the old pair is closed and the pair for the new type is opened before this
            // row is handled.
            if (typeOfPolicy.charAt(0)
                != DsubmitFile
                    .get("typeOfPolicy")
                    .charAt(
                        0)) {
                closeMsRp();
                openMsRp(
                    DsubmitFile.get("typeOfPolicy"));
                typeOfPolicy =
                    DsubmitFile.get("typeOfPolicy");
            } // end if
            // A row currently P whose original status is B is handled by restoring its linked row.
            // Every other row is deleted and its receipt or application is rolled back.
            if (DsubmitFile
                .get("currentStatus")
                .charAt(
                    0) == 'P'
                && DsubmitFile
                    .get("originalStatus")
                    .charAt(
                        0)
                    == 'B') {
                // Marks the batch so that updateSummaryVoucher will run the daily-income update
                // when a tax amount is present.
                isPB = true;
                // deleteBdsubmit moves the cursor to the linked row, updates it, finds this row
                // again by its full key and deletes it.
                deleteBdsubmit(DsubmitFile);
                // New-business receipts (payStatus N) get their trpctrl row, matched through
                // submitLinker, set to status B. Other receipts go through recoverReceipt with
                // original status B, which puts the receipt control row back to B.
                if (DsubmitFile.get("payStatus").charAt(0) == 'N')
                    recoverNBrp(DsubmitFile.get("rpNo"), DsubmitFile.get("submitLinker"), "B");
                else
                    this.recoverReceipt(receiptRecord, DsubmitFile.get("rpNo"), DsubmitFile.get("reference"), DsubmitFile.get("originalStatus"), DsubmitFile.get("typeOfPolicy"), DsubmitFile.get("sysDate"));
                System.out.println("before paymentType==7");
                // Credit-card payments (type 7) in this case also clear the receipt numbers held
                // on the matching credit rows, through updateCreditRpno.
                if (DsubmitFile.get("paymentType").charAt(0)
                == '7'){
                    System.out.println("within 7......");
                    updateCreditRpno(DsubmitFile.copy());
                }
            } else {
                // Deletes the row at the cursor, then its discount-premium row keyed by type, rpNo
                // and payPeriod, if that row exists.
                deleteDsubmit(DsubmitFile);
                deleteDiscountPremium(DiscountFile, DsubmitFile.get("typeOfPolicy"), DsubmitFile.get("rpNo"), DsubmitFile.get("payPeriod"));
                // New-business row: deleteNB rolls back the application, recoverNBrp frees the
                // temporary receipt (status N with cleared links), and the premium is added to
                // balancePremium.
                if (DsubmitFile.get("payStatus").charAt(0) == 'N') {
                    deleteNB(DsubmitFile.get("tempPolicyNo"), DsubmitFile.get("submitNo"), DsubmitFile.get("rpNo"));
                    recoverNBrp(DsubmitFile.get("rpNo"), DsubmitFile.get("submitNo"), "N");
                    balancePremium = M.addnum(DsubmitFile.get("premium"), balancePremium);
                } else {
                    // Existing-policy row: the receipt control row and the policy master are
                    // rolled back, and the trimmed reference is recorded once for service
                    // cancellation.
                    recoverReceipt(receiptRecord, DsubmitFile.get("rpNo"), DsubmitFile.get("reference"), DsubmitFile.get("originalStatus"), DsubmitFile.get("typeOfPolicy"), DsubmitFile.get("sysDate"));
                    recoverMaster(masterRecord, DsubmitFile.get("reference"), DsubmitFile.get("typeOfPolicy"), DsubmitFile.get("mode"), DsubmitFile.get("payPeriod"));
                    addVpolicy(vService, DsubmitFile.get("reference").trim(), DsubmitFile.get("typeOfPolicy"), DsubmitFile.get("payDate"));
                }
            } // end else
            // Every row, whichever branch handled it, is inserted into cdsubmit, so the cancelled
            // batch stays recorded there. An insert failure aborts the cancellation.
            insertCCdsubmit(CDDSubmitFile, DsubmitFile.copy());
            // For payment type A on rows not originally B, at least one fnprem row must match
            // type, tempPolicyNo and payPeriod, or the cancellation aborts with GetEqualFail and
            // the file's last error.
            if (DsubmitFile.get("paymentType").charAt(0) == 'A' && DsubmitFile.get("originalStatus").charAt(0) != 'B')
            {
                if (!FNPremFile.great(DsubmitFile.get("typeOfPolicy")
                        + DsubmitFile.get("tempPolicyNo")
                        + DsubmitFile.get("payPeriod"))
                    || FNPremFile.get("policyType").compareTo(DsubmitFile.get("typeOfPolicy")) != 0
                    || FNPremFile.get("policyNo").compareTo(DsubmitFile.get("tempPolicyNo")) != 0
                    || FNPremFile.get("payPeriod").compareTo(DsubmitFile.get("payPeriod")) != 0)
                        throw new AppException("Submit:"
                              + BranchMsg.GetEqualFail
                              + ":fnprem.."
                              + FNPremFile.lastError());
                // Sets receiptStatus to N on the found fnprem row and on each following row. The
                // loop goes on while next() succeeds and policyType, policyNo and payPeriod all
                // still match this dsubmit row.
                do {
                    FNPremFile.set("receiptStatus", "N");
                    if (!FNPremFile.update())
                        throw new AppException("Submit:"
                             + BranchMsg.UpdateFail
                             + ":fnprem.."
                             + FNPremFile.lastError());
                } while (!(!FNPremFile.next()
                    || FNPremFile.get("policyType").compareTo(DsubmitFile.get("typeOfPolicy")) != 0
                    || FNPremFile.get("policyNo").compareTo(DsubmitFile.get("tempPolicyNo")) != 0
                    || FNPremFile.get("payPeriod").compareTo(DsubmitFile.get("payPeriod")) != 0));
                    }
            // Advances to the next dsubmit row. The loop ends at the end of the file or at the
            // first row carrying another submit number.
            found =
               DsubmitFile.next()
                   && DsubmitFile
                       .get("submitNo")
                       .compareTo(submitNo)
                   == 0;
            } // end while
            System.out.println("CCSubmit....before updateSummry");
            // Runs once for the whole batch, using the first row's userID. It reverses the voucher
            // totals and any seize, deduction and tax effects.
            updateSummaryVoucher(submitNo, sysDate, DSRecord.get("userID"));
            System.out.println("CCSubmit....after updateSummry");
            SubmitDeleteVoucher rteDelVoucher =
                new SubmitDeleteVoucher();
            System.out.println("CCSubmit....after Submitdeletevoucher");
            // Deletes the batch's vouchers by submit number, date and branch. balancePremium holds
            // the summed new-business premium, or the nine-character zero value if the batch had
            // no such rows.
            rteDelVoucher.delProcess(
                submitNo,
                sysDate,
                branch,
                balancePremium);
            System.out.println("CCSubmit....after delProcess");
            // Payment records are removed only for batches whose first row was not originally B.
            // Type 7 goes to deleteCredit, and types found in "23456" go to deleteCheque.
            if (originalStatus.charAt(0)
            != 'B') {
            if (SMFunction
                .isStringOK("7", paymentType))
                deleteCredit(DSRecord);
            else
                if (SMFunction
                    .isStringOK("23456", paymentType))
                    deleteCheque(branch, paymentID, submitNo, paymentType);
            // Payment type 8 deletes the benefit record identified by the first row's type,
            // trimmed reference, payDate, sysTime and userID, passing "X" as the first argument.
            if (SMFunction
                .isStringOK("8", paymentType)) {
                new DeleteBenefit(
                    "X",
                    DSRecord.get("typeOfPolicy"),
                    DSRecord.get("reference").trim(),
                    DSRecord.get("payDate"),
                    DSRecord.get("sysTime"),
                    DSRecord.get("userID"))
                    .deleteProcess();
            }
        }
        System.out.println("CCSubmit...Before insert dsubmitremark");
        // The remark is written for every cancelled batch, including those originally B, under the
        // first row's userID and submit number.
        insertDsubmitRemark(
            vDesc,
            DSRecord.get("userID"),
            DSRecord.get("submitNo"));
        System.out.println("CCSubmit...After insert dsubmitremark");
        System.out.println("CCSubmit...before delete service..");
        // Service cancellation runs last, after all file rollbacks, for each distinct reference
        // collected in the loop.
        deleteService(vService);
        System.out.println("CCSubmit...after delete service");
        // The cursors are closed here, on the normal path.
        DsubmitFile.close();
        CDDSubmitFile.close();
        DiscountFile.close();
        FNPremFile.close();
        closeMsRp();
        System.out.println("CCSubmit...End");

    }

    /**
     * Called for a P/B row paid by credit card. It walks the credit rows of the row's branch and
     * payment ID. Each one with printCRFee F and an rpNo that M.itis does not report as all '0'
     * has its rpNo replaced by twelve zeros, provided that receipt is found in the rcpt file.
     */
    public void updateCreditRpno(Record DSRecord) throws Exception {
        Mrecord Credit = CFile.opens("credit@cbranch");
        // The rcpt file is named from characters 2 to 5 of the row's sysDate, so it is the file
        // for that period.
        Mrecord receipt =
            CFile.opens(
                "rcpt"
                    + DSRecord
                        .get("sysDate")
                        .substring(2, 6)
                        + "@accountbranch");
        receipt.start(2);
        Credit.start(3);
        // Finds the first credit row for this branch and payment ID. When there is none, nothing
        // is changed.
        boolean found = Credit.equal(DSRecord.get("submitBranch")+DSRecord.get("paymentID"));
        while (found) {
            System.out.println("updateCreDitRpno...."+Credit.get("printCRFee")+" "+Credit.get("rpNo"));
                // Rows that do not meet the test are skipped and only logged; the walk goes on to
                // the next credit row.
                if (Credit.get("printCRFee").charAt(0)== 'F' && !M.itis(Credit.get("rpNo"),'0'))
                    {
                    System.out.println("updateCreditRpno..."+DSRecord.get("submitBranch")+" "+DSRecord.get("sysDate")+" "+Credit.get("rpNo"));
                    // The receipt key is branch, then sysDate, then the credit row's rpNo.
                    if (receipt.equal(
                        DSRecord.get("submitBranch")
                        + DSRecord.get("sysDate")
                        + Credit.get("rpNo")))
                    {
                    System.out.println("updateCreditRpno...before update rpno=0");
                    Credit.set("rpNo", "000000000000");
                    if (!Credit.update())
                        throw new AppException(
                            "BlRteCCSubmit:"
                                + BranchMsg.UpdateFail
                                + "..credit:"
                                + Credit.get("paymentID"));
                    } else break;
                    } else {
                    System.out.println("updateCreditRpno...cr not match.");
                        }
            // Continues only while the next credit row still has this branch and payment ID.
            found = Credit.next() &&
                    DSRecord.get("submitBranch").compareTo(Credit.get("branch")) == 0 &&
                    DSRecord.get("paymentID").compareTo(Credit.get("paymentID")) == 0;
                    } // end while
        Credit.close();
        receipt.close();
    }

    /**
     * Adds a service key of reference + type + payDate, unless a key already present passes the
     * M.match check against this reference over 8 positions. deleteService later splits keys at 8
     * and 9 and reads up to 17, which fits an 8-character reference, a 1-character type and an
     * 8-character payDate.
     */
    public void addVpolicy(Vector vService, String rpNo, String typeOfPolicy, String payDate) {
        int loop = 0;
        // Returns on the first match, so a reference that appears on several rows keeps the type
        // and payDate of its first row.
        while (loop < vService.size()) {
            if (!M
                .match(
                    8,
                    (String) vService.elementAt(loop),
                    0,
                    rpNo,
                    0)) {
                loop++;
                continue;
            }
            return;
        }
        vService.addElement(rpNo + typeOfPolicy + payDate);
    }

    /**
     * For each collected key, calls SubmitServiceCancel with the type (position 8), the reference
     * (positions 0 to 7) and the payDate (positions 9 to 16). A key shorter than 17 characters
     * throws StringIndexOutOfBoundsException.
     */
    public void deleteService(Vector vService) throws Exception {
        int loop = 0;
        while (loop < vService.size()) {
            String KeyS = (String) vService.elementAt(loop);
            new SubmitServiceCancel().submitServiceCancel(KeyS.substring(8, 9), KeyS.substring(0, 8), KeyS.substring(9, 17));
            loop++;
        }
    }

    /**
     * Rolls back a new-business application for one temporary policy. It reverts the application
     * row, removes this submit's nbchange row and its riders, and may remove the nbns101 row. When
     * no application exists, it returns without changing anything.
     */
    public void deleteNB(String tempPolicyNo, String submitNo, String tRpNo) throws Exception {
        String sequence = "";
        Mrecord NBApplication = null;
        Mrecord NBChange = null;
        Mrecord NBChangeRider = null;
        Mrecord NBNS101Mas = null;
        NBApplication = CFile.opens("nbapplication@cbranch");
        if (!NBApplication.equal(tempPolicyNo)) {
            NBApplication.close();
            return;
        }
        // The nbchange and nbchangerider files are chosen by the first six characters of the
        // application's recordDate.
        NBChange =
            CFile.opens(
                "nbchange"
                    + NBApplication.get("recordDate").substring(0, 6)
                    + "@cbranch");
        NBChangeRider =
            CFile.opens(
                "nbchangerider"
                    + NBApplication
                        .get("recordDate")
                        .substring(0, 6)
                        + "@cbranch");
        NBNS101Mas = CFile.opens("nbns101@cbranch");
        // The application is reverted only when its tempRpNo equals this row's receipt number.
        // Status D becomes F, any other status becomes N, and payDate is reset.
        if (NBApplication
            .get("tempRpNo")
            .compareTo(tRpNo)
            == 0) {
            NBApplication.set(
                "applicationStatus",
                NBApplication
                    .get("applicationStatus")
                    .charAt(
                        0)
                    == 'D'
                    ? "F"
                    : "N");
            NBApplication.set("payDate", M.setlen("0", 8));
            if (NBApplication.update()) {
            } else
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.UpdateFail
                        + ":nbapplication:"
                        + NBApplication.get("tempPolicyNo"));
            } // end if
        System.out.println(
            "tempPolicyNo " + tempPolicyNo);
        // Looks up nbchange with tempPolicyNo followed by "9" and then confirms that the row
        // reached belongs to this policy. The sequence of that row drives the rider and nbns101
        // steps.
        if (NBChange.equalLess(
            tempPolicyNo + "9")
            && tempPolicyNo.compareTo(NBChange.get("tempPolicyNo")) == 0) {
            sequence =
                NBChange.get("sequence");
            System.out.println(
                "found sequence : " + sequence);
            // The nbchange row is deleted only when it carries this submit number. The rider and
            // nbns101 steps below run whether or not it was deleted.
            if (submitNo.compareTo(NBChange.get("submitNo")) == 0)
                if (!NBChange.delete())
                    throw new AppException(
                        "BlRteCCSubmit:"
                            + BranchMsg.DeleteFail
                            + ":nbchange:"
                            + tempPolicyNo);
            // Deletes the consecutive nbchangerider rows for this policy and sequence, stopping at
            // the first row with another policy or sequence.
            if (NBChangeRider.equalGreat(
                tempPolicyNo + sequence)
                && tempPolicyNo.compareTo(NBChangeRider.get("tempPolicyNo")) == 0
                && sequence.compareTo(NBChangeRider.get("sequence")) == 0) {
                do {
                    System.out.println(
                        "----- " + NBChangeRider.get("tempPolicyNo") + " " + NBChangeRider.get("sequence"));
                    NBChangeRider.delete();
                } while (NBChangeRider.next()
                    && tempPolicyNo.compareTo(NBChangeRider.get("tempPolicyNo")) == 0
                    && sequence.compareTo(NBChangeRider.get("sequence")) == 0);
            } // end if
            // The nbns101 row, keyed by the application's recorderBranch plus tempPolicyNo, is
            // deleted only when M.cmps reports the sequence equal to "1".
            if (M
                .cmps(
                    NBChange.get("sequence"),
                    "1")
                == 0
                && NBNS101Mas.equal(NBApplication.get("recorderBranch") + tempPolicyNo))
                NBNS101Mas.delete();
        } // end if
        NBApplication.close();
        NBChange.close();
        NBChangeRider.close();
        NBNS101Mas.close();
    }

    /**
     * Finds the first trpctrl row for this receipt number whose submitNo matches, and updates only
     * that row. Status N frees the receipt: it sets N with today's date and zeroes policyNo,
     * premium and submitNo. Any other status only sets the status and date. doCancelSubmitFile
     * passes submitLinker with "B" for P/B rows and submitNo with "N" for new-business rows.
     */
    public void recoverNBrp(String rpNo, String submitNo, String status) throws Exception {
        Mrecord TRPCtrl =
            CFile.opens("trpctrl@receipt");
        // When no trpctrl row has this receipt number, or none carries the submit number, the
        // method changes nothing and raises no error.
        if (TRPCtrl.equal(rpNo)) {
            do {
                if (submitNo.compareTo(TRPCtrl.get("submitNo")) == 0) {
                    if (status.charAt(0) == 'N') {
                        TRPCtrl.set("statusDate", DateInfo.sysDate());
                        TRPCtrl.set("currentStatus", "N");
                        TRPCtrl.set("policyNo", "00000000");
                        TRPCtrl.set("premium", "000000000");
                        TRPCtrl.set("submitNo", "000000000000");
                    } else {
                        TRPCtrl.set("currentStatus", status);
                        TRPCtrl.set("statusDate", DateInfo.sysDate());
                    } // end else
                    if (!TRPCtrl.update())
                        throw new AppException(
                            "BlRteCCSubmit:"
                                + BranchMsg.UpdateFail
                                + ":trpctrl:"
                                + rpNo);
                    break;
                    } // end if
                } while (TRPCtrl.next()
                    && TRPCtrl.get("rpNo").compareTo(rpNo) == 0);
            } // end if
        TRPCtrl.close();
    }

    /**
     * Types I and X open the individual pair, O and Z the ordinary pair, W the whole-life pair. Any
     * other type opens nothing and leaves whatever pair was open before.
     */
    public void openMsRp(String typeOfPolicy) throws Exception {
        // Each call opens a new pair without closing the pair already in the fields, which is why
        // doCancelSubmitFile calls closeMsRp before reopening on a type change.
        switch (typeOfPolicy.charAt(0)) {
            case 'I' :
            case 'X' :
                receiptRecord = CFile.opens("irctrl@receipt");
                masterRecord = CFile.opens("indmast@mstpolicy");
                break;
            case 'O' :
            case 'Z' :
                receiptRecord = CFile.opens("orctrl@receipt");
                masterRecord = CFile.opens("ordmast@mstpolicy");
                break;
            case 'W' :
                receiptRecord = CFile.opens("wrctrl@receipt");
                masterRecord = CFile.opens("whlmast@mstpolicy");
                break;
        } // end switch
    }

    /**
     * Closes both files held in the fields. doCancelSubmitFile calls it on each change of type and
     * once at the end.
     */
    public void closeMsRp() throws Exception {
        masterRecord.close();
        receiptRecord.close();
    }

    /**
     * Handles a P/B row. The linked row, whose key is submitLinker + rpNo + "0" + characters 1 and
     * 2 of sequenceRpno (sequenceRpno "123" gives "023"), gets current status B, the benefit
     * fields of the cancelled row and a zeroed submitLinker. The cancelled row is then found again
     * by submitNo + rpNo + sequenceRpno and deleted.
     */
    public void deleteBdsubmit(Mrecord DsubmitFile) throws Exception {
        // The copy is needed because the equal lookup below moves the cursor, and the cancelled
        // row's key and benefit values must still be read afterwards.
        Record temp = DsubmitFile.copy();
        if (DsubmitFile.equal(
            DsubmitFile.get("submitLinker")
                + DsubmitFile.get("rpNo")
                + "0"
                + DsubmitFile.get("sequenceRpno").substring(
                    1,
                    3))) {
            DsubmitFile.set("currentStatus", "B");
            DsubmitFile.set("benefitType", temp.get("benefitType"));
            DsubmitFile.set("saleBenefit", temp.get("saleBenefit"));
            DsubmitFile.set("submitLinker", "000000000000");
            if (!DsubmitFile.update())
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.UpdateFail
                        + ":dsubmit:"
                        + DsubmitFile.get("submitNo"));
            } // end if
        // If the cancelled row cannot be found again by its full key, nothing is deleted and no
        // error is raised.
        if (DsubmitFile.equal(
            temp.get("submitNo")
                + temp.get("rpNo")
                + temp.get("sequenceRpno")))
            if (!DsubmitFile.delete())
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.DeleteFail
                        + ":dsubmit:"
                        + DsubmitFile.get("submitNo"));
    }

    /**
     * Deletes whatever row the cursor is on, which is the dsubmit row being cancelled.
     */
    public void deleteDsubmit(Mrecord DsubmitFile) throws Exception {
        if (!DsubmitFile.delete())
            throw new AppException(
                "BlRteCCSubmit:" + BranchMsg.DeleteFail + ":dsubmit");
    }

    /**
     * Inserts the given copy into cdsubmit. A failure aborts with InsertFail and the file's last
     * error.
     */
    public void insertCCdsubmit(Mrecord CCDSubmitFile, Record temp) throws Exception {
        if (!CCDSubmitFile.insert(temp))
            throw new AppException(
                "BlRteCCSubmit:"
                    + BranchMsg.InsertFail
                    + ":cdsubmit.."
                    + CCDSubmitFile.lastError());
    }

    /**
     * Among the receipt rows with this receipt number, takes the first one whose status is P, B or
     * E and whose policyNo passes the M.match check against the reference over policyNo's full
     * length. When no row qualifies, nothing is updated.
     */
    public void recoverReceipt(Mrecord receipt, String rpNo, String reference, String originalStatus, String typeOfPolicy, String payDate) throws Exception {
        String sysDate = "";
        boolean found = false;
        if (receipt.equal(rpNo)) {
            do {
                String status =
                    receipt.get("currentStatus");
                if ((status.charAt(0) == 'P'
                    || status.charAt(0) == 'B'
                    || status.charAt(0) == 'E')
                    && M
                        .match(
                            receipt.get("policyNo").length(),
                            receipt.get("policyNo"),
                            0,
                            reference,
                            0)) {
                    found = true;
                    break;
                } // end if

            } while (receipt.next()
                && rpNo
                    .compareTo(receipt.get("rpNo"))
                == 0);
            // For receipts not originally B, the dates are reset. Status becomes O when reasonCode
            // is "99" and otherwise goes back to the row's originalStatus. submitNo, gracePeriod
            // and moneyOk are reset. For originally-B receipts, sysDate takes the payDate and
            // status returns to B.
            if (found) {
                if (originalStatus
                    .charAt(
                        0)
                    != 'B') {
                    receipt.set("payDate", "00000000");
                    receipt.set("sysDate", "00000000");
                    if (receipt.get("reasonCode").compareTo("99") == 0)
                        receipt.set("currentStatus", "O");
                    else
                        receipt.set(
                            "currentStatus",
                            receipt.get("originalStatus"));
                    receipt.set("submitNo", "000000000000");
                    receipt.set("gracePeriod", " ");
                    receipt.set("moneyOk", "0");
                } else {
                    receipt.set(
                        "sysDate",
                        receipt.get("payDate"));

                    receipt.set("currentStatus", "B");
                } // end else
                // The break above leaves the cursor on the matched row, so this update writes to
                // that row.
                if (!receipt.update())
                    throw new AppException(
                        "BlRteCCSubmit:"
                            + BranchMsg.UpdateFail
                            + "..receipt");
                } // end if
            } // end if
    }

    /**
     * Marks every summaryvoucher row of the batch with record status C and sums their debt, seize
     * and tax amounts. It then reverses the seize fund, the deduction revenue and the daily income
     * as those totals require. With no voucher rows, every total stays "0" and none of the
     * reversals run.
     */
    public void updateSummaryVoucher(String submitNo, String _sysDate, String _userID) throws Exception {
        String submitDate = "0";
        String agent = "0";
        String seize = "0";
        String debt = "0";
        String tax = "0";
        Mrecord summaryvoucher =
            CFile.opens("summaryvoucher@cbranch");
        if (summaryvoucher.great(submitNo)
            && submitNo.compareTo(summaryvoucher.get("submitNo")) == 0) {
            submitDate =
                summaryvoucher.get("submitDate");
            // The agent key used for the seize fund lookup comes from the first voucher row's
            // salesID or superSalesID.
            if (summaryvoucher
                .get("salesID")
                .compareTo(summaryvoucher.get("superSalesID"))
                == 0)
                agent = summaryvoucher.get("salesID");
            else
                agent = summaryvoucher.get("superSalesID");
            seize = summaryvoucher.get("seizeAmount");
            do {
                // Debt and tax are summed across all voucher rows with M.addnum.
                debt = M.addnum(summaryvoucher.get("debtAmount"), debt);
                seize = M.addnum(seize, summaryvoucher.get("seizeAmount"));
                tax = M.addnum(summaryvoucher.get("taxAmount"), tax);
                summaryvoucher.set("recordStatus", "C");
                if (!summaryvoucher.update()) {
                    summaryvoucher.close();
                    throw new AppException(
                        "BlRteCCSubmit:"
                            + BranchMsg.UpdateFail
                            + ":summaryvoucher");
                } // end if
                // setCancelSummaryvoucher is called once per voucher row, each time with the same
                // submit number and today's date.
                BLInsertSummaryvoucher rteInsertSummaryvoucher = new BLInsertSummaryvoucher();
                rteInsertSummaryvoucher.setCancelSummaryvoucher(submitNo, DateInfo.sysDate());
            } while (summaryvoucher.next()
                && submitNo.compareTo(summaryvoucher.get("submitNo")) == 0);
        } // end if
        summaryvoucher.close();
        // When the seize total passes the M.cmps check against "0", the impound transaction "05"
        // for this submit is deleted, and so are the seizefund rows of this submit under the key
        // submitDate + agent + "5".
        if (M.cmps(seize, "0") > 0) {
            UtilityImpound.deleteTransaction("05", submitNo);
            Mrecord seizefund =
                CFile.opens("seizefund@cbranch");
            if (seizefund.equal(
                submitDate + agent + "5")) {
                // The scan continues while seizeDate, salesID and an income type starting with 5
                // all still match. Rows of other submits in that range are kept.
                do {
                    if (seizefund.get("submitNo").compareTo(submitNo) == 0)
                        if (!seizefund.delete()) {
                            seizefund.close();
                            throw new AppException(
                                "BlRteCCSubmit:"
                                    + BranchMsg.UpdateFail
                                    + ":seizefund file");
                            } // end if
                        } while (seizefund.next()
                        && submitDate
                            .compareTo(seizefund.get("seizeDate"))
                        == 0
                        && agent.compareTo(seizefund.get("salesID")) == 0
                        && seizefund.get("incomeType").charAt(0) == '5');
                } // end if
            seizefund.close();
            } // end if
        // A debt total that passes the M.cmps check against "0" cancels the deduction revenue
        // recorded for this submit on the batch date.
        if (M.cmps(debt, "0") > 0)
            DeductRev.cancelDeductRevenue(submitNo, _sysDate, _userID);
        System.out.println(
            " -------- >> taxAmount= " + tax + " " + isPB);
        // The tax reversal runs only when the batch contained a P/B row.
        if (M.cmps(tax, "0") > 0 && isPB == true)
            SalesBenefit.updateDailyIncome(submitNo, "D");
        if (SMFunction.isPersonVat408(summaryvoucher.get("salesID")) == true)
            SalesBenefit.maintainTaxcerTaxdet("S", submitNo, "D");
    }

    /**
     * The discount-premium key is type + receipt number + payPeriod. When the row is absent,
     * nothing happens; a failed delete aborts.
     */
    public void deleteDiscountPremium(Mrecord DiscountFile, String typeOfPolicy, String rpNo, String payPeriod) throws Exception {
        if (DiscountFile.equal(typeOfPolicy + rpNo + payPeriod))
            if (!DiscountFile.delete())
                throw new AppException(
                    "BlRteCCSubmit:" + BranchMsg.DeleteFail + "..discountpremium");
        } // end deleteDiscountPremium

    /**
     * Rolls back one policy master for a cancelled payment. A missing master aborts with a fixed
     * message. The master changes only when M.cmps reports its payPeriod at or below the cancelled
     * period. In that case the payment fields are reset either from the last payment on record or
     * by stepping back one period.
     */
    public void recoverMaster(Mrecord master, String reference, String typeOfPolicy, String mode, String payPeriod) throws Exception {
        if (master.equal(reference)) {
            System.out.println("CCSubmit.....recoveryMaster..."+master.get("payPeriod")+" "+payPeriod+
                              " polStatus1:"+master.get("policyStatus1"));
            if (M.cmps(master.get("payPeriod"), payPeriod) <= 0) {
                String[] lastPayment = null;
                String payPer = "";
                if(typeOfPolicy.charAt(0)== 'I' || typeOfPolicy.charAt(0)== 'X' )
                    lastPayment = getLastPayPeriod("0",mode,master.get("policyNo"),typeOfPolicy,master.get("policyStatus1"));
                else
                    lastPayment = getLastPayPeriod(master.get("mode"),mode,master.get("policyNo"),typeOfPolicy,master.get("policyStatus1"));
                payPer = lastPayment[0];
                // When the master's status changed on its payDate and oldPolicyStatus1 is Y, the
                // loan is moved back through recoveryLoan and the previous status and date are
                // restored in the record buffer.
                if (master
                    .get("payDate")
                    .compareTo(master.get("policyStatusDate1"))
                    == 0
                    && master
                        .get("oldPolicyStatus1")
                        .charAt(
                            0)
                        == 'Y') {
                    recoveryLoan(typeOfPolicy, master.get("policyNo"));
                    master.set("policyStatus1", master.get("oldPolicyStatus1"));
                    master.set(
                        "policyStatusDate1",
                        master.get("oldPolicyStatusDate1"));
                    master.set("oldPolicyStatus1", " ");
                    master.set("oldPolicyStatusDate1", "00000000");
                } // end if

                System.out.println("getLastPayPeriod..recoveryMaster.."+payPer);
                if (M.itis(payPer, '0')) {
                    if (M
                        .cmps(
                            payPeriod,
                            master.get("payPeriod"))
                        == 0) {
                        if(typeOfPolicy.charAt(0)== 'I' || typeOfPolicy.charAt(0)== 'X' ) {
                            master.set("payPeriod",
                                DateInfo.previousMonth(master.get("payPeriod")));
                        }
                        else {
                            master.set(
                            "payPeriod",
                            Insure.prevPayPeriod(
                                master.get("payPeriod"),
                                master.get("mode")));
                            master.set("dueDate",
                              Insure.nextDueDate(master.get("mode"),
                                master.get("effectiveDate"),
                                master.get("payPeriod")));
                            System.out.println("getLastPayPeriod..recoveryMaster..dueDate:"+master.get("dueDate"));
                        }
                        master.set("payDate", "00000000");
                        master.set("rpNo", "00000000");
                        if (!master.update())
                            throw new AppException(
                            "BlRteCCSubmit:"
                            + BranchMsg.UpdateFail
                            + "..master:"
                            + master.get("policyNo"));
                    } // end if
                }else {
                        // Otherwise the master takes the period, receipt number and payDate of the
                        // last payment. Only types O and Z also get dueDate recomputed from mode,
                        // effectiveDate and the new period.
                        System.out.println("getLastPayPeriod....>0"+lastPayment[0]);
                        master.set("payPeriod", lastPayment[0]);
                        master.set("rpNo",lastPayment[1]);
                        master.set("payDate",lastPayment[2]);
                        if(typeOfPolicy.charAt(0) == 'O' || typeOfPolicy.charAt(0) == 'Z' ) {
                        master.set("dueDate",
                            Insure.nextDueDate(
                                master.get("mode"),
                                master.get("effectiveDate"),
                                master.get("payPeriod")));
                        }
                        if (!master.update())
                            throw new AppException(
                            "BlRteCCSubmit:"
                            + BranchMsg.UpdateFail
                            + "..master:"
                            + master.get("policyNo"));
                } // end else
            } // end if
            System.out.println(
                "CCSubmit...master..." + master.get("payPeriod") + " " + payPeriod);
        } else
            throw new AppException(
                "BlRteCCSubmit:"
                    + M
                        .stou(
                            "\u00a1\u00d2\u00c3\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00ca\u00c1\u00ba\u00d9\u00c3\u00b3\u00ec : \u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00cf \u00e0\u00be\u00d7\u00e8\u00cd\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
    } // end recoverMaster

    public String[] getLastPayPeriod(String mastermode, String submitmode, String policyNo, String typeOfPolicy,String polStatus) throws Exception {
        String payPeriod = "";
        if(typeOfPolicy.charAt(0)== 'I' || typeOfPolicy.charAt(0)== 'X' )
                    payPeriod = "000000";
                else
                    payPeriod = "0000";
        String payDate = "00000000";
        String rpNo = "000000000000";
        String mode = " ";
        String[] lastPayment = {
            payPeriod,
            rpNo,
            payDate,
            mastermode,
            ""};
        String[] SearchParam = {
            typeOfPolicy, policyNo };
        Result res =
            PublicRte
                .getResult(
                    "blreceipt",
                    "rte.bl.receipt.LastPayment",
                    SearchParam);
        if (res.status() != 0)
            throw new AppException((String) res.value());
        // The service's array replaces the defaults entirely, and elements 0 to 3 are read, so the
        // service must return at least four entries.
        lastPayment = (String[]) res.value();
        System.out.println("getLastPayPeriod..After Rte.."+lastPayment[0]+"A"+lastPayment[1]
                            +"A"+lastPayment[2]+"A"+lastPayment[3]);
        if (!M.itis(lastPayment[0], '0')) {
            payPeriod = lastPayment[0];
            rpNo = lastPayment[1];
            payDate = lastPayment[2];
            mode = lastPayment[3];
            if (M.itis(payPeriod, '0'))
                return lastPayment;
            if(typeOfPolicy.charAt(0)== 'I' || typeOfPolicy.charAt(0)== 'X'
                || submitmode.charAt(0) == mode.charAt(0) ){
                lastPayment[0] = payPeriod;
            } else {
                System.out.println("getLastPayPeriod....call---xmode:"+mode+"--payPeriod:"+payPeriod);
                // Otherwise the period is converted: Insure.calPremiumAge turns the last payment's
                // mode and period into a yymm value, and Insure.yymmToyrpd turns that into a
                // period for the master mode. If the converted period fails the M.match check
                // against "00" at position 2, the original period is kept.
                String yymm = Insure.calPremiumAge(mode,payPeriod);
                System.out.println("getLastPayPeriod....call---yymm:"+yymm);
                String amt = "000000";
                System.out.println("----policyStatus:"+polStatus);
                int index = "UEMS".indexOf(polStatus);
                System.out.println("--index:"+index);
                System.out.println("--mode:"+mastermode);
                String tmpPayPeriod = Insure.yymmToyrpd(mastermode,yymm);
                if (M.match(2,tmpPayPeriod,2,"00",0)){
                    lastPayment[0] = payPeriod;
                }
                else lastPayment[0] = tmpPayPeriod;
            }
        }else {
            // An all-zero returned period is replaced by the type-length zero period, and rpNo and
            // payDate by their zero defaults, so callers always see values of the usual width.
            lastPayment[0] = payPeriod;
            lastPayment[1] = rpNo;
            lastPayment[2] = payDate;
        }
        System.out.println("getLastPayPeriod....End"+lastPayment[0]+" "+lastPayment[1]+" "+lastPayment[2]);
        return lastPayment;
    }

    /**
     * Deletes all credit rows of the batch, found by branch + sysDate + paymentID from the
     * first-row copy. It then releases the favourcheque rows tied to this submit by resetting
     * their submitNo.
     */
    public void deleteCredit(Record DsubmitFile) throws Exception {
        String rpNo = "000000000000";
        Mrecord Credit = CFile.opens("credit@cbranch");
        // The batch counts as found only if the row reached matches branch, sysDate and paymentID
        // all three; the delete loop stops at the first row where any of them differs.
        boolean found =
            Credit.great(
                DsubmitFile.get("submitBranch")
                    + DsubmitFile.get("sysDate")
                    + DsubmitFile.get("paymentID"))
                && DsubmitFile
                    .get("submitBranch")
                    .compareTo(Credit.get("branch"))
                    == 0
                && DsubmitFile
                    .get("sysDate")
                    .compareTo(Credit.get("sysDate"))
                    == 0
                && DsubmitFile
                    .get("paymentID")
                    .compareTo(Credit.get("paymentID"))
                    == 0;
        String mmdd = "0000000";
        if (found) {
            mmdd =
                Credit
                    .get("userID");
        } // end if
        while (found) {
            if (!Credit.delete())
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.DeleteFail
                        + "..credit:"
                        + Credit.get("paymentID"));
            found =
                Credit.next()
                    && DsubmitFile
                        .get("submitBranch")
                        .compareTo(Credit.get("branch"))
                        == 0
                    && DsubmitFile
                        .get("sysDate")
                        .compareTo(Credit.get("sysDate"))
                        == 0
                    && DsubmitFile
                        .get("paymentID")
                        .compareTo(Credit.get("paymentID"))
                        == 0;
        } // end while
        Credit.close();
        String ref = "";
        Mrecord favourcheque =
            CFile.opens("favourcheque@cbranch");
        // The favourcheque reference is the receipt number for new-business batches (payStatus N)
        // and the temporary policy number otherwise. The stored reference is compared after
        // trimming.
        if (DsubmitFile.get("payStatus").charAt(
            0)
            == 'N')
            ref = DsubmitFile.get("rpNo");
        else
            ref = DsubmitFile.get("tempPolicyNo");
        if (favourcheque.great(ref)
            && ref.compareTo(
                favourcheque.get("reference").trim())
            == 0) {
            // Every favourcheque row with this reference and this submit number is released, not
            // only the first.
            do {
                if (favourcheque
                    .get("submitNo")
                    .compareTo(
                        DsubmitFile.get("submitNo"))
                    == 0) {
                    favourcheque.set("submitNo", "000000000000");
                    if (!favourcheque.update()) {
                        throw new AppException(
                            "BlRteCCSubmit:"
                                + BranchMsg.UpdateFail
                                + "..favourcheque:"
                                + favourcheque.get("citizenID"));
                        } // end if
                    } // end if
                } while (favourcheque.next()
                && ref
                    .compareTo(
                        favourcheque.get("reference").trim())
                == 0);
            } // end if
        favourcheque.close();
    }

    /**
     * Deletes each cheque row for the branch and payment ID and restores the amount the submit
     * took. For type 2, the sales cheque's netAmount gets back virtualAmount minus balance, less
     * the approved amount of the first favourcheque row this submit used. For type 3, that
     * difference is taken off the agent cheque's amount. Types 4 to 6 only delete the cheque rows.
     */
    public void deleteCheque(String branch, String paymentID, String submitNo, String paymentType) throws Exception {
        System.out.println("begin delete Cheque...");
        Mrecord Cheque = CFile.opens("cheque@cbranch");
        Mrecord agCheque = CFile.opens("agcheque@cbranch");
        Mrecord SaleCheq = CFile.opens("salecheq@cbranch");
        Mrecord favourcheque =
            CFile.opens("favourcheque@cbranch");
        String accountNo = "000";
        String chequeNo = "000";
        Cheque.start(1);
        // Finds the first cheque row for branch + paymentID; the loop stops at the first row with
        // another branch or payment ID.
        boolean found = Cheque.equal(branch + paymentID);
        while (found) {
            if (!Cheque.delete())
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.DeleteFail
                        + "..cheque:"
                        + Cheque.get("paymentID"));
            if (SMFunction.isStringOK("2", paymentType)) {
                // Worked case: virtualAmount 1000 and balance 200 give amt 800. A favourcheque row
                // of this submit approved for 300 gives bAmt 500, which is added to salecheq
                // netAmount.
                String amt =
                    M.subnum(
                        Cheque.get("virtualAmount"),
                        Cheque.get("balance"));
                String bAmt = amt;
                if (favourcheque.great(Cheque.get("citizenID"))
                    && favourcheque
                        .get("reference").trim()
                        .compareTo(Cheque.get("citizenID").trim())
                        == 0) {
                    // Only the first favourcheque row carrying this submit number is released,
                    // because of the break; without such a row, bAmt stays equal to amt.
                    do {
                        if (submitNo
                            .compareTo(
                                favourcheque.get("submitNo"))
                            == 0) {
                            bAmt =
                                M.subnum(
                                    amt,
                                    favourcheque.get("approvedAmount"));
                            favourcheque.set(
                                "submitNo",
                                "000000000000");
                            if (!favourcheque.update())
                                throw new AppException(
                                    "BlRteCCSubmit:"
                                        + BranchMsg.UpdateFail
                                        + "..favourcheque:"
                                        + favourcheque.get("citizenID"));
                            break;
                        } // end if
                    } while (favourcheque.next()
                        && favourcheque
                            .get("reference").trim()
                            .compareTo(Cheque.get("citizenID").trim())
                            == 0);
                } // end if
                if (SaleCheq.equal(Cheque.get("citizenID"))) {
                    SaleCheq.set(
                        "netAmount",
                        M.addnum(SaleCheq.get("netAmount"), bAmt));
                    if (!SaleCheq.update())
                        throw new AppException(
                            "BlRteCCSubmit:"
                                + BranchMsg.UpdateFail
                                + "..salecheq:"
                                + SaleCheq.get("citizenID"));
                } // end if
            } else
                if (SMFunction.isStringOK("3", paymentType)) {
                    // For type 3 the agent cheque row must exist. Without it the cancellation
                    // aborts, even though the cheque row has already been deleted.
                    if (agCheque.equal(Cheque.get("citizenID"))) {
                        System.out.println(" agAmount : " + agCheque.get("amount"));
                        System.out.println(" virtualAmount : " + Cheque.get("virtualAmount"));
                        System.out.println(" balanceAmount : " + Cheque.get("balance"));
                        String amt =
                            M.subnum(
                                Cheque.get("virtualAmount"),
                                Cheque.get("balance"));
                        System.out.println(" amount : " + amt);
                        agCheque.set(
                            "amount",
                            M.subnum(agCheque.get("amount"), amt));
                        if (!agCheque.update())
                            throw new AppException(
                                "BlRteCCSubmit:"
                                    + BranchMsg.UpdateFail
                                    + "..agcheque:"
                                    + agCheque.get("citizenID"));
                    } else
                        throw new AppException(
                            "BlRteCCSubmit:"
                                + BranchMsg.UpdateFail
                                + "..agcheq:"
                                + Cheque.get("citizenID"));
                }
            found =
                Cheque.next()
                    && branch.compareTo(Cheque.get("branch")) == 0
                    && paymentID.compareTo(Cheque.get("paymentID")) == 0;
        } // end while
        Cheque.close();
        agCheque.close();
        SaleCheq.close();
        favourcheque.close();
        System.out.println("delete Cheque...END");
    }

    /**
     * Asks the searchbranch SearchRteCredit service, with selector 3, branch, effective date and
     * paymentID followed by source, and returns the String it gives back. A non-zero status aborts
     * with the service's value as the message.
     */
    public String searchCreditFeeRpno(String branch, String effDate, String paymentID, String source) throws Exception {
        Object[] SearchParam = {
            new Integer(3),
            branch,
            effDate,
            paymentID + source };
        System.out.println("before SearchRteCredit...."+branch+" "+effDate+" "+paymentID);
        Result res =
            PublicRte.getResult(
                "searchbranch",
                "rte.search.branch.submit.SearchRteCredit",
                SearchParam);
        if (res.status()
            != 0)
            throw new AppException((String) res.value());
        return (String) res.value();
    }

    /**
     * Calls the underwriting RteProcessFund service with selector 2, branch, plan code and receipt
     * number. Only a non-zero status matters here: it aborts with the service's value as the
     * message.
     */
    public void processFund(String branch, String planCode, String rpNo) throws Exception {
        Result res = null;
        Object[] SearchParam =
            {
                new Integer(2),
                branch,
                planCode,
                rpNo};
        res =
            PublicRte.getResult(
                "searchunderwrite",
                "rte.search.underwrite.preunderwrite.RteProcessFund",
                SearchParam);
        if (res.status() != 0)
            throw new AppException((String) res.value());
        } // end processFund

    /**
     * Only checks, and writes nothing. The application must exist. If its yymm does not pass the
     * M.itis test for '0' and it carries an applicationNo, that application must exist in the
     * appln file named by yymm and must not carry this submit number. The nbchange row found with
     * tempPolicyNo + "9" must pass the M.match check against the submit number over 12 positions.
     */
    public void ccNewcase(String tempPolicyNo, String submitNo) throws Exception {
        Mrecord applicationFile = null;
        Mrecord nbchangeFile = null;
        Mrecord appln = null;
        // All opened files are closed on every exit path. The catch passes the exception on unchanged.
        try {
            applicationFile = CFile.opens("nbapplication@cbranch");
            if (!applicationFile.equal(tempPolicyNo))
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.GetEqualFail
                        + ":nbapplication.."
                        + applicationFile.lastError());
            if (!M.itis(applicationFile.get("yymm"), '0')) {
                appln =
                    CFile.opens(
                        "appln" + applicationFile.get("yymm") + "@cunderwrite");
                if (!M.itis(applicationFile.get("applicationNo"), '0')) {
                    if (!appln.equal(applicationFile.get("applicationNo")))
                        throw new AppException(
                            "BlRteCCSubmit:" + BranchMsg.NoAppinAppFile);
                    if (appln.get("submitNo").compareTo(submitNo) == 0)
                        throw new AppException(
                            "BlRteCCSubmit:" + BranchMsg.HasApplicationNo);
                } // end if
            } // end if
                nbchangeFile =
                CFile.opens(
                    "nbchange"
                        + applicationFile.get("recordDate").substring(0, 6)
                        + "@cbranch");
            if (!nbchangeFile.equalLess(tempPolicyNo + "9")
                || !M.match(
                    12,
                    submitNo,
                    0,
                    nbchangeFile.get("submitNo"),
                    0))
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.NBSequence
                        + ": "
                        + nbchangeFile.get("submitNo"));
            } catch (Exception e) {
            throw e;
        } finally {
            if (applicationFile != null) applicationFile.close();
            if (nbchangeFile != null) nbchangeFile.close();
            if (appln != null) appln.close();
        } // end try
}

    /**
     * Moves a policy's loan row into the loan history. Only types I, O and W select a pair of
     * files. With no loan row for the policy, nothing changes.
     */
    public void recoveryLoan(String typeOfPolicy, String polNo) throws Exception {
        Mrecord h = null;
        Mrecord l = null;
        switch (typeOfPolicy.charAt(0)) {
            case 'I' :
                h =
                    CFile.opens(
                        "hisloanindind@mstpolicy");
                l = CFile.opens("loanindind@mstpolicy");
                break;
            case 'O' :
                h =
                    CFile.opens("hisloanordord@mstpolicy");
                l = CFile.opens("loanordord@mstpolicy");
                break;
            case 'W' :
                h =
                    CFile.opens("hisloanwhlwhl@mstpolicy");
                l = CFile.opens("loanwhlwhl@mstpolicy");
                break;
        } // end switch
        // The loan row is deleted, its status is set to Y, and the record is inserted into the
        // history file. Either step failing aborts.
        if (l.equal(polNo)) {
            if (!l.delete())
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.DeleteFail
                        + "..loan:"
                        + polNo);
            l.set("status", "Y");
            if (!h.insert(l.copy()))
                throw new AppException(
                    "BlRteCCSubmit:"
                        + BranchMsg.InsertFail
                        + "..hisloan:"
                        + polNo);
            } // end if
        h.close();
        l.close();
    }

    /**
     * Appends one submitremark row per description under this submit number and today's date.
     * Sequence numbers continue from the row found with submitNo + date + "99", or start after
     * "00" when that row belongs to another submit or date, each advanced by M.inc.
     */
    public void insertDsubmitRemark(Vector vDesc, String userID, String submitNo) throws Exception {
        Mrecord Rmk = CFile.opens("submitremark@cbranch");
        String sysDate =
            DateInfo.sysDate();
        String seq = "00";
        if (Rmk.equalLess(
            submitNo + sysDate + "99")
            && Rmk.get("submitNo").compareTo(submitNo) == 0
            && Rmk.get("sysDate").compareTo(sysDate) == 0)
            seq = Rmk.get("seqNo");
        for (int i = 0; i < vDesc.size(); i++) {
            String description =
                (String) vDesc.elementAt(i);
            seq = M.inc(seq);
            Rmk.set("submitNo", submitNo);
            Rmk.set("sysDate", sysDate);
            Rmk.set("seqNo", seq);
            Rmk.set("userID", userID);
            Rmk.set("description", description);
            Rmk.set("reserve", " ");
            if (Rmk.insert() == false)
                throw new AppException(
                    "RteSubmitAgentChange(update):submitremark "
                        + BranchMsg.InsertFail
                        + ":"
                        + Rmk.get("submitNo"));
            } // end for
        Rmk.close();
    }

    /**
     * Builds a temporary file of cheque identities: bankCode (3), accountNo (16), chequeNo (7) and
     * paymentID (12), keyed on all four fields. Callers read it back in key order.
     */
    public TempMasicFile createTempMasicFile() throws Exception {
        String[] fields =
            { "bankCode", "accountNo", "chequeNo" , "paymentID"};
        int[] len = { 3, 16, 7 , 12};
        TempMasicFile rFile = new TempMasicFile("rptbranch", fields, len);
        rFile.keyField(false, false, new String[] {"bankCode", "accountNo", "chequeNo" , "paymentID"});
        rFile.buildTemp();
        return rFile;
    }

    /**
     * Takes keys of branch + paymentID and returns one String[4] of bankCode, accountNo, chequeNo
     * and paymentID for each matching cheque row. The rows come back in the temporary file's key
     * order, not in input order.
     */
    public Vector getComCheque(Vector vs) throws Exception
    {
        TempMasicFile PTemp = createTempMasicFile();
        Mrecord Ch = CFile.opens("cheque@cbranch");
        String Key = "";
        boolean okfind = false;
        Ch.start(1);
        for (int i = 0; i < vs.size(); i++) {
            Key = (String)vs.elementAt(i);
            okfind = Ch.equal(Key);
            System.out.println(" ... Inner getComCheque okfind = "+okfind);
            // Rows are copied while the cheque row's branch + paymentID equals the key; the first
            // non-matching row or the end of the file moves on to the next key.
            while (okfind && Key.compareTo(Ch.get("branch")+Ch.get("paymentID")) == 0) {
                PTemp.set("bankCode", Ch.get("bankCode"));
                PTemp.set("accountNo", Ch.get("accountNo"));
                PTemp.set("chequeNo", Ch.get("chequeNo"));
                PTemp.set("paymentID", Ch.get("paymentID"));
                PTemp.insert();
                okfind = Ch.next();
            }
        }
        Ch.close();
        Vector v = new Vector();
        // Walks the temporary file from first to last, and then closes it, so the returned vector
        // is the only remaining copy of the collected rows.
        for (boolean ok = PTemp.first(); ok; ok = PTemp.next()) {
            String[] s = { PTemp.get("bankCode"), PTemp.get("accountNo"), PTemp.get("chequeNo"), PTemp.get("paymentID")
            };
            v.add(s);
        }
        PTemp.close();

        System.out.println(" .... Before Exit getComCheque vSN.size() = "+v.size());

        return v;
        }
}
