/*
 * Moves a branch submission from one temporary receipt number (currentRp) to another (newRp), once
 * both receipts, the submission, its premium total and the insured's first name agree with the
 * caller's values. result checks in a fixed order against trpctrl, summaryvoucher, dsubmit,
 * nbapplication and nbinsured, and calls exit with a message at the first mismatch. It then
 * rewrites tempRpNo on the application and its underwriting records, rekeys the submission's
 * dsubmit rows under newRp, resets the old trpctrl row and fills the chosen new one. It ends by
 * adding a remark to submitremark and a header plus detail lines to the month's nbremark files.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class ChangeTempRp extends Mrte {

    /**
     * Only the type is checked; result still reads indices 0 through 9, so a shorter vector fails
     * there with an index error.
     */
    public boolean paramOK(Object param) {
        return param instanceof Vector;
    }

    /**
     * Runs result once with a sample vector in the order result reads it: temp policy, submission,
     * plan, first name, premium, current receipt, new receipt, last submission, employee and
     * branch.
     */
    public static void main(String args[]) throws Exception {
        Vector vc = new Vector();
        vc.add("294520000478");
        vc.add("IA002043");
        vc.add("SE");
        vc.add(M.stou("\u00b9\u00c3\u00c7\u00d4\u00aa\u00ad\u00ec"));
        vc.add("5354");
        vc.add("0000IA002043");
        vc.add("000000849316");
        vc.add("000000000000");
        vc.add("9502959");
        vc.add("294");

        new ChangeTempRp().result(vc);
    }

    public Object result(Object param) throws Exception {
        // The numbered prints are progress markers on standard output that show how far a run got.
        System.out.println("1--");
        Vector vcTrpInfo = new Vector();

        // Every element is read with toString, so a null element fails here with a
        // NullPointerException.
        Vector vcParam = (Vector) param;
        String tempPolicyNo = vcParam.get(0).toString();
        String submitNo = vcParam.get(1).toString();
        String planCode = vcParam.get(2).toString();
        String firstName = vcParam.get(3).toString();
        String premium = vcParam.get(4).toString();
        String currentRp = vcParam.get(5).toString();
        String newRp = vcParam.get(6).toString();
        String lastSubmitNo = vcParam.get(7).toString();
        String employeeNo = vcParam.get(8).toString();
        String branch = vcParam.get(9).toString();
        int ii = 0;

        System.out.println("2--");

        String currentStatus = "";
        String originalStatus = "";

        // These six files are opened before any check, so the checks below only position and read
        // them; the nbremark files wait until the application's record month is known.
        Mrecord dSubmit = CFile.opens("cbranch", "dsubmit");
        Mrecord summaryVoucher = CFile.opens("cbranch", "summaryvoucher");
        Mrecord nbApplication = CFile.opens("cbranch", "nbapplication");
        Mrecord nbInsured = CFile.opens("cbranch", "nbinsured");
        Mrecord trpCtrl = CFile.opens("receipt", "trpctrl");
        Mrecord submitRemark = CFile.opens("cbranch", "submitremark");

        System.out.println("3--");

        int ncnt = 0;
        // Counts trpctrl rows whose rpNo equals currentRp, from equal up to the first row with
        // another rpNo; only a count of zero matters, meaning the current receipt is not in
        // trpctrl.
        boolean found = trpCtrl.equal(currentRp);
        while (found) {
            if (trpCtrl.get("rpNo").compareTo(currentRp) == 0) {
                ncnt++;
            } else {
                break;
            }

            found = trpCtrl.next();
        }

        if (ncnt == 0)
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e0\u00b4\u00d4\u00c1"));

        System.out.println("4--");

        String lastRpCtrl = null;
        // Scans the newRp rows for the one the submission should land on, kept as the composite
        // key currentStatus+statusDate+branch+rpNo for the later lookup on index 4. A row with an
        // all-zero submitNo is free: the receipt service must accept it, and it is chosen only
        // when lastSubmitNo is also all zeros. Otherwise the row already holding lastSubmitNo is
        // chosen. If several rows qualify, the last one scanned wins.
        found = trpCtrl.equal(newRp);
        while (found) {
            if (trpCtrl.get("rpNo").compareTo(newRp) == 0) {
                if (M.itis(trpCtrl.get("submitNo"), '0')) {
                    // The remote check runs once for each free row scanned; a non-zero status
                    // carries an error text in value, and Boolean.FALSE means the receipt cannot
                    // take a submission.
                    Result rpCanSubmit = PublicRte.getResult("blreceipt", "rte.bl.receipt.TrpCanSubmit", newRp);
                    if (rpCanSubmit.status() != 0) {
                        exit(rpCanSubmit.value().toString());
                    }

                    if (rpCanSubmit.value().equals(Boolean.FALSE))
                        exit(M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00e3\u00cb\u00c1\u00e8\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00b4\u00e9"));

                    if (M.itis(lastSubmitNo, '0')) {
                        lastRpCtrl = new StringBuffer().append(trpCtrl.get("currentStatus")).append(trpCtrl.get("statusDate")).append(trpCtrl.get("branch"))
                                .append(trpCtrl.get("rpNo")).toString();
                    }
                } else {
                    if (trpCtrl.get("submitNo").compareTo(lastSubmitNo) == 0) {
                        lastRpCtrl = new StringBuffer().append(trpCtrl.get("currentStatus")).append(trpCtrl.get("statusDate")).append(trpCtrl.get("branch"))
                                .append(trpCtrl.get("rpNo")).toString();
                    }
                }
            } else {
                break;
            }

            found = trpCtrl.next();
        }

        System.out.println("5--");

        // No qualifying newRp row means there is no row to put the submission on.
        if (lastRpCtrl == null)
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e3\u00cb\u00c1\u00e8"));

        // great positions the cursor by submitNo, and the explicit submitNo comparison turns that
        // into an exact-match lookup; dsubmit is checked the same way below.
        if (!summaryVoucher.great(submitNo) || summaryVoucher.get("submitNo").compareTo(submitNo) != 0) {
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b9\u00d3\u00ca\u00e8\u00a7\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
        }

        // Rejects a branch that is only the forBranch of a submission sent by another branch; a
        // branch that is the submitBranch passes whatever forBranch holds.
        if (summaryVoucher.get("submitBranch").compareTo(branch) != 0 && summaryVoucher.get("forBranch").compareTo(branch) == 0) {
            exit(M.stou("\u00b7\u00e8\u00d2\u00b9\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8 \u00ca\u00d2\u00a2\u00d2\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca \u00cb\u00c3\u00d7\u00cd\u00ca\u00d2\u00a2\u00d2\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2"));
        }

        System.out.println("6--");

        // These checks read only the first dsubmit row of the submission: its rpNo must be
        // currentRp, payStatus must be N, originalStatus must not be B, and tempPolicyNo and
        // planCode must match.
        if (!dSubmit.great(submitNo) || dSubmit.get("submitNo").compareTo(submitNo) != 0)
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b9\u00d3\u00ca\u00e8\u00a7\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));

        if (dSubmit.get("rpNo").compareTo(currentRp) != 0)
            exit(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7\u00a2\u00cd\u00a7\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00e0\u00b4\u00d4\u00c1\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));

        if (dSubmit.get("payStatus").compareTo("N") != 0)
            exit(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8"));

        if (dSubmit.get("originalStatus").compareTo("B") == 0) {
            exit(M.stou("\u00e0\u00bb\u00e7\u00b9\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00a4\u00e9\u00d2\u00a7\u00a8\u00e8\u00d2\u00c2"));
        }

        if (dSubmit.get("tempPolicyNo").compareTo(tempPolicyNo) != 0)
            exit(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7\u00a2\u00cd\u00a7 \u00a1\u00b8.\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8") + dSubmit.get("tempPolicyNo"));
        if (dSubmit.get("planCode").compareTo(planCode) != 0)
            exit(M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00c1\u00e8\u00b5\u00c3\u00a7\u00a1\u00d1\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7"));

        System.out.println("7--");

        // Both statuses are taken now, while dSubmit still sits on the first row; the rekey loop
        // below moves the cursor and deletes rows, and these values go onto the new trpctrl row at
        // the end.
        currentStatus = dSubmit.get("currentStatus");
        originalStatus = dSubmit.get("originalStatus");

        String amount = null;
        amount = summaryVoucher.get("fyPremium");
        // The expected premium is fyPremium plus rwPremium, compared with the caller's premium
        // through M.cmps; e.g. 5000 and 354 give 5354, the premium in main's sample.
        amount = M.addnum(amount, summaryVoucher.get("rwPremium"));

        System.out.println("TOTAL = " + amount);

        if (M.cmps(amount, premium) != 0)
            exit(M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00c1\u00e8\u00b5\u00c3\u00a7\u00a1\u00d1\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7"));

        if (!nbApplication.equal(tempPolicyNo)) {
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 nbapplication"));
        }
        if (!nbInsured.equal(tempPolicyNo)) {
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 nbinsured"));
        }

        if (nbInsured.get("firstName").compareTo(firstName) != 0)
            exit(M.stou("\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00c1\u00e8\u00b5\u00c3\u00a7\u00a1\u00d1\u00b9"));

        System.out.println("8--");

        // The first six characters of recordDate are appended to the nbremark and nbremarkdetail
        // file names, so the remarks go to that month's files.
        String yymmDate = nbApplication.get("recordDate").substring(0, 6);
        Mrecord nbRemark = CFile.opens("cbranch", new StringBuffer().append("nbremark").append(yymmDate).toString());
        Mrecord nbRemarkDetail = CFile.opens("cbranch", new StringBuffer().append("nbremarkdetail").append(yymmDate).toString());

        // point the application and its underwriting records at the new receipt
        if (nbApplication.get("tempRpNo").compareTo(currentRp) == 0) {
            nbApplication.set("tempRpNo", newRp);
            if (!nbApplication.update())
                exit(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1 nbapplication \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));

            // An all-zero applicationNo means no underwriting application is linked, so only
            // nbapplication changes.
            if (!M.itis(nbApplication.get("applicationNo"), '0')) {
                String thisYymm = nbApplication.get("yymm");
                String appln = nbApplication.get("applicationNo");
                // The underwriting application lives in a per-month appln file named by the
                // application's yymm.
                Mrecord fAppln = CFile.opens("cunderwrite", new StringBuffer().append("appln").append(thisYymm).toString());
                if (fAppln.equal(appln)) {
                    fAppln.set("tempRpNo", newRp);
                    if (!fAppln.update())
                        exit(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1 appln \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));

                    // With no policy issued, the application may sit in refuse, looked up on index
                    // 1 by application number; once a policy exists, the daily file of the policy
                    // month (keyed by policyNo) and cancelrefuse (keyed by application number) are
                    // updated instead. A record missing from these files is skipped.
                    if (M.itis(fAppln.get("policyNo"), '0')) {
                        Mrecord refuse = CFile.opens("cunderwrite", "refuse");
                        refuse.start(1);
                        if (refuse.equal(appln)) {
                            refuse.set("tempRpNo", newRp);
                            if (!refuse.update())
                                exit(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1 refuse \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
                        }
                    } else {
                        String thisYym = fAppln.get("policyDate").substring(0, 6);
                        Mrecord daily = CFile.opens("cunderwrite", new StringBuffer().append("daily").append(thisYym).toString());
                        daily.start(1);
                        if (daily.equal(fAppln.get("policyNo"))) {
                            daily.set("tempRpNo", newRp);
                            if (!daily.update())
                                exit(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1 daily \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
                        }

                        Mrecord cRefuse = CFile.opens("cunderwrite", "cancelrefuse");
                        cRefuse.start(1);
                        if (cRefuse.equal(appln)) {
                            cRefuse.set("tempRpNo", newRp);
                            if (!cRefuse.update())
                                exit(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1 cancelrefuse \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));

                        }
                    }
                }
            }
        }
        System.out.println("9--");

        // Keys are collected first and rewritten afterwards, because inserting and deleting
        // dsubmit rows during the scan would move the cursor the scan relies on. Each key is
        // submitNo+rpNo+sequenceRpno, the layout equal uses below.
        Vector vcKey = new Vector();
        String submitLinker = null;
        found = dSubmit.great(submitNo);
        while (found) {

            if (dSubmit.get("submitNo").compareTo(submitNo) == 0) {

                // A non-zero submitLinker ties this submission to another one; the last one found
                // is kept.
                if (!M.itis(dSubmit.get("submitLinker"), '0')) {
                    submitLinker = dSubmit.get("submitLinker");
                }
                vcKey.add(new StringBuffer().append(dSubmit.get("submitNo")).append(dSubmit.get("rpNo")).append(dSubmit.get("sequenceRpno")).toString());

            } else {
                break;
            }
            found = dSubmit.next();
        }
        System.out.println("10--");
        // For the linked submission only its rows under currentRp are added, found by positioning
        // at submitLinker+currentRp.
        if (submitLinker != null) {
            found = dSubmit.great(new StringBuffer().append(submitLinker).append(currentRp).toString());
            while (found) {

                if (dSubmit.get("submitNo").compareTo(submitLinker) == 0 && dSubmit.get("rpNo").compareTo(currentRp) == 0) {
                    vcKey.add(new StringBuffer().append(dSubmit.get("submitNo")).append(dSubmit.get("rpNo")).append(dSubmit.get("sequenceRpno")).toString());
                } else {
                    break;
                }
                found = dSubmit.next();
            }
        }
        System.out.println("11--");

        for (int i = 0; i < vcKey.size(); i++) {
            String key = vcKey.get(i).toString();
            // Because rpNo is part of the key, insert after set writes a new row under newRp; the
            // old key is then looked up again and deleted, and the delete is reached only after
            // the insert check. A key that cannot be found calls exit.
            if (dSubmit.equal(key)) {
                // insert a copy under the new receipt number, then drop the old record
                dSubmit.set("rpNo", newRp);
                if (!dSubmit.insert())
                    exit(M.stou(new StringBuffer().append("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 dsubmit ").append(key).toString()));
                if (dSubmit.equal(key))
                    dSubmit.delete();
            } else {
                exit(M.stou(new StringBuffer().append("\u00e4\u00c1\u00e8\u00be\u00ba dsubmit ").append(key).toString()));
            }
        }

        System.out.println("12--");

        // Resets one trpctrl row of currentRp to an unused state: rows of other submissions are
        // skipped, and the trailing break stops after the first row whose submitNo matches.
        // policyNo and submitNo become 8 and 12 zero characters, and statusDate goes back to
        // requestDate.
        found = trpCtrl.equal(currentRp);
        while (found) {
            if (trpCtrl.get("rpNo").compareTo(currentRp) == 0) {
                if (trpCtrl.get("submitNo").compareTo(submitNo) != 0) {
                    found = trpCtrl.next();
                    continue;
                }
                trpCtrl.set("policyNo", M.clears('0', 8));
                trpCtrl.set("currentStatus", "N");
                trpCtrl.set("premium", "0");
                trpCtrl.set("statusDate", trpCtrl.get("requestDate"));
                trpCtrl.set("submitNo", M.clears('0', 12));
                if (!trpCtrl.update())
                    exit(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1 trpctrl \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));

            } else {
                break;
            }
            break;
        }

        System.out.println("13--");

        // Index 4 is selected because lastRpCtrl was built as
        // currentStatus+statusDate+branch+rpNo; the reset above ran earlier on the index that
        // equal(currentRp) used.
        trpCtrl.start(4);
        if (trpCtrl.equal(lastRpCtrl)) {

            // The new row takes nbapplication's policy number when one is set and the temporary
            // policy number otherwise, plus the submission number, premium, submit date and the
            // statuses taken from dsubmit.
            trpCtrl.set("policyNo", M.itis(nbApplication.get("policyNo"), '0') ? tempPolicyNo : nbApplication.get("policyNo"));
            trpCtrl.set("submitNo", submitNo);
            trpCtrl.set("premium", premium);
            trpCtrl.set("statusDate", summaryVoucher.get("submitDate"));
            trpCtrl.set("currentStatus", currentStatus);
            trpCtrl.set("originalStatus", originalStatus);
            if (!trpCtrl.update())
                exit(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e1\u00bf\u00e9\u00c1 trpctrl \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
        }

        System.out.println("14--");

        // Remark sequence for today: equalLess on submitNo+date+99 lands on the highest row at or
        // below that key, and only a row of the same submission and day is incremented; e.g. rows
        // 01 and 02 today give 03, and no row today gives 01.
        String sdateStr = DateInfo.sysDate();
        String ssequence = "01";
        if (submitRemark.equalLess(new StringBuffer().append(submitNo).append(sdateStr).append("99").toString())) {
            if (submitRemark.get("submitNo").compareTo(submitNo) == 0 && submitRemark.get("sysDate").compareTo(sdateStr) == 0) {
                ssequence = submitRemark.get("seqNo");
                ssequence = M.inc(ssequence);
            }
        }

        // The record is blanked first, so fields not set below do not keep values from the row
        // read by equalLess.
        submitRemark.set(' ');
        submitRemark.set("submitNo", submitNo);
        submitRemark.set("sysDate", sdateStr);
        submitRemark.set("seqNo", ssequence);
        submitRemark.set("userID", employeeNo);
        submitRemark.set("description", M.stou(new StringBuffer().append("\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00a8\u00d2\u00a1 ").append(currentRp).append(" \u00e0\u00bb\u00e7\u00b9 ").append(newRp).toString()));
        submitRemark.insert();

        System.out.println("15--");

        ssequence = "01";
        // Same sequencing per temporary policy, without the date; ssequence is reused for the
        // detail lines so they share this header's sequence.
        if (nbRemark.equalLess(new StringBuffer().append(tempPolicyNo).append("99").toString())) {
            if (nbRemark.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) {
                ssequence = nbRemark.get("sequence");
                ssequence = M.inc(ssequence);
            }
        }

        nbRemark.set("tempPolicyNo", tempPolicyNo);
        nbRemark.set("sequence", ssequence);
        nbRemark.set("employeeNo", employeeNo);
        nbRemark.set("sysDate", sdateStr);
        nbRemark.set("modifyDate", sdateStr);
        nbRemark.set("subject", M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00b9\u00d3\u00ca\u00e8\u00a7 - \u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7"));
        nbRemark.insert();

        System.out.println("17--");

        String[] message = new String[4];
        // Submission numbers are shown as three characters, a dash, two characters, a slash and
        // the rest; e.g. IA002043 becomes IA0-02/043.
        message[0] = M.stou(new StringBuffer().append("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00a2\u00cd\u00a7\u00b9\u00d3\u00ca\u00e8\u00a7 ").append(submitNo.substring(0, 3)).append("-").append(submitNo.substring(3, 5)).append("/")
                .append(submitNo.substring(5)).toString());
        message[1] = M.stou(new StringBuffer().append("\u00a8\u00d2\u00a1\u00e0\u00b4\u00d4\u00c1 ").append(currentRp).append(" \u00e0\u00bb\u00e7\u00b9  ").append(newRp).toString());
        // This line is built even when lastSubmitNo is all zeros, so lastSubmitNo needs at least
        // five characters.
        message[2] = M.stou(new StringBuffer().append("\u00a2\u00b3\u00d0\u00e1\u00a1\u00e9\u00e4\u00a2 ").append(newRp).append(" \u00e3\u00aa\u00e9\u00a1\u00d1\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 ").append(lastSubmitNo.substring(0, 3)).append("-")
                .append(lastSubmitNo.substring(3, 5)).append("/").append(lastSubmitNo.substring(5)).toString());
        message[3] = M.stou(
                "\u00b5\u00e9\u00cd\u00a7\u00e4\u00bb\u00e1\u00a1\u00e9\u00e4\u00a2\u00e3\u00cb\u00e9\u00e0\u00bb\u00e7\u00b9 \u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00cd\u00d7\u00e8\u00b9\u00b7\u00d5\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 \u00b4\u00e9\u00c7\u00c2");

        System.out.println("18--");

        // only the first two lines apply when there is no previous submission
        int jj = 4;
        if (M.itis(lastSubmitNo, '0'))
            jj = 2;
        for (ii = 0; ii < jj; ii++) {
            nbRemarkDetail.set("tempPolicyNo", tempPolicyNo);
            nbRemarkDetail.set("sequence", ssequence);
            // lineNo is ii+1 set to two characters by M.setlen, so the messages are written in
            // array order.
            nbRemarkDetail.set("lineNo", M.setlen(M.itoc(ii + 1), 2));
            nbRemarkDetail.set("messageText", message[ii]);
            nbRemarkDetail.insert();
        }

        System.out.println("19--");
        // Failed checks go through exit rather than through a false return.
        return Boolean.TRUE;
    }
}
