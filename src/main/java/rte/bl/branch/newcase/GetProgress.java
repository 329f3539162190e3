/*
 * Looks up a temporary application number and returns its progress as a vector of String[4] rows
 * holding a start date, an end date, a step label and a remark. If either the nbapplication or the
 * nbinsured lookup fails, the method exits with APP_NOT_FOUND. Rows are added in a fixed order:
 * the recording step, then the payment step, then either one system-entry row plus an optional
 * policy row, or one row per job record of the application. canShow filters those job records
 * before they become rows.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.CText;
import utility.support.DateInfo;
import utility.underwrite.ProcessID;
import utility.underwrite.Structure;
import utility.underwrite.UNW;

/**
 * This class will get the progress of an application and present it as
 * a list of dated steps.
 */
public class GetProgress extends Mrte {

    /**
     * check with object o which is String which is tempNo
     */
    public boolean paramOK(Object o) {
        // Any String passes, including an empty one; a missing record is only caught later by the
        // lookups in result.
        return o instanceof String;
    }

    /**
     * @param o - a String which is tempNo
     * Description :  get progress for the tempNo, process ID and remark
     *
     * @return a vector of String[4] {date, date, description, remark}
     */
    public Object result(Object o) throws Exception {
        String tempNo = o.toString();
        Mrecord fnb = CFile.opens("cbranch", "nbapplication");
        if (!fnb.equal(tempNo))
            exit(NCRTE.APP_NOT_FOUND, 9);
        Mrecord fni = CFile.opens("cbranch", "nbinsured");
        if (!fni.equal(tempNo))
            exit(NCRTE.APP_NOT_FOUND, 9);
        Vector vInfo = new Vector();
        // The recording row uses recordDate as both start and end, and its remark is the recorder
        // branch's name.
        vInfo.add(new String[]{fnb.get("recordDate"), fnb.get("recordDate"), M.stou("\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e04\u0e33\u0e02\u0e2d"), UNW.getBranchName(fnb.get("recorderBranch"))});
        // When M.itis(payDate, '0') holds, neither this row nor anything after it is added, so the
        // result holds only the recording row.
        if (!M.itis(fnb.get("payDate"), '0')) {
            vInfo.add(new String[]{fnb.get("payDate"), fnb.get("payDate"), M.stou("\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e1a\u0e35\u0e49\u0e22\u0e1b\u0e23\u0e30\u0e01\u0e31\u0e19"), UNW.getBranchName(fnb.get("recorderBranch"))});
            // The underwriting steps are read only once the application has an applicationNo that
            // M.itis does not report as '0'.
            if (!M.itis(fnb.get("applicationNo"), '0')) {

                Mrecord fp = CFile.opens("cunderwrite", "portbook");
                String rgCode = "",
                        unw = "",
                        response = "";
                if (fp.equal(fnb.get("caseOwnerBranch")))
                    rgCode = fp.get("regionCode");
                unw = Structure.underwriteBySalesID(DateInfo.sysDate(), fnb.get("caseOwnerBranch"), fnb.get("salesID"));
                boolean region = false;
                // The file name is "appln" followed by the application's yymm field, so each yymm
                // value opens a separate file; the job file below is named the same way.
                Mrecord fap = CFile.opens("cunderwrite", "appln" + fnb.get("yymm"));
                // region becomes true only when the appln record exists and its attachment is
                // blank; a missing record or any attachment text sends control to the job branch
                // instead.
                if (fap.equal(fnb.get("applicationNo"))) {
                    if (fap.get("attachment").trim().length() == 0)
                        region = true;
                }
                if (region) {
                    response = M.stou("\u0e2a\u0e33\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e1d\u0e48\u0e32\u0e22");
                    // The system-entry row takes sysDate from the appln record for both dates.
                    vInfo.add(new String[]{fap.get("sysDate"), fap.get("sysDate"), M.stou("\u0e40\u0e02\u0e49\u0e32\u0e23\u0e30\u0e1a\u0e1a\u0e23\u0e31\u0e1a\u0e1b\u0e23\u0e30\u0e01\u0e31\u0e19"), response});
                    if (fp.get("isRegionBranch").compareTo("Y") == 0)
                        response = M.stou("\u0e2a\u0e33\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e1d\u0e48\u0e32\u0e22 ") + UNW.getBranchName(fnb.get("caseOwnerBranch"));
                    else {
                        fp.start(1);
                        for (boolean ok = fp.equal(rgCode); ok && fp.get("regionCode").compareTo(rgCode) == 0; ok = fp.next())
                            if (fp.get("isRegionBranch").compareTo("Y") == 0)
                                response = M.stou("\u0e2a\u0e33\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e1d\u0e48\u0e32\u0e22 ") + UNW.getBranchName(fp.get("branch"));
                    }
                    if (!M.itis(fnb.get("policyNo"), '0'))
                        vInfo.add(new String[]{fnb.get("policyDate"), fnb.get("policyDate"), M.stou("\u0e2d\u0e19\u0e38\u0e21\u0e31\u0e15\u0e34\u0e01\u0e23\u0e21\u0e18\u0e23\u0e23\u0e21\u0e4c"), fnb.get("policyNo")});
                    // This branch returns early, so a case with a blank attachment never gets job
                    // rows.
                    return vInfo;
                }
                else {
                    response = M.stou("\u0e2a\u0e48\u0e27\u0e19\u0e23\u0e31\u0e1a\u0e1b\u0e23\u0e30\u0e01\u0e31\u0e19\u0e0a\u0e35\u0e27\u0e34\u0e15 " + unw);
                    Mrecord job = CFile.opens("cunderwrite", "job" + fnb.get("yymm"));
                    String appno = fnb.get("applicationNo");
                    CText ct = new CText("utility.underwrite.ProcessID", "utility.underwrite.ProcessText");
                    // equalGreat positions at the first key not below appno, and the loop stops as
                    // soon as applicationNo changes. Together these visit exactly the job records
                    // of this application.
                    for (boolean ok = job.equalGreat(appno); ok && job.get("applicationNo").compareTo(appno) == 0; ok = job.next()) {
                        String pcsID = job.get("processNo");
                        if (!canShow(pcsID))
                            continue;
                        // skip cancelled jobs
                        if (job.get("remark").indexOf(M.stou("/\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01/")) >= 0)
                            continue;
                        // The three PROPOSE ids share one fixed label and the three BORROW ids
                        // share another, both with an empty remark. Any other shown id takes its
                        // label from CText and its remark from the job record.
                        if (pcsID.compareTo(ProcessID.PROPOSE_SUPERVISOR) == 0 ||
                                pcsID.compareTo(ProcessID.PROPOSE_CONCLUDE) == 0 ||
                                pcsID.compareTo(ProcessID.PROPOSE_PHYSICIAN) == 0)
                            vInfo.add(new String[]{job.get("sendDate"), job.get("psReceiveDate"), M.stou("\u0e40\u0e2a\u0e19\u0e2d\u0e1b\u0e23\u0e36\u0e01\u0e29\u0e32"), ""});
                        else if (pcsID.compareTo(ProcessID.BORROW_IC) == 0 ||
                                pcsID.compareTo(ProcessID.BORROW_REFUSE) == 0 ||
                                pcsID.compareTo(ProcessID.BORROW_CLAIM_DOCUMENT) == 0)
                            vInfo.add(new String[]{job.get("sendDate"), job.get("psReceiveDate"), M.stou("\u0e40\u0e1a\u0e34\u0e01\u0e40\u0e2d\u0e01\u0e2a\u0e32\u0e23"), ""});
                        else
                            vInfo.add(new String[]{job.get("sendDate"), job.get("psReceiveDate"), ct.getDescByID(pcsID), job.get("remark")});
                    }
                }
            }
        }
        // Reached after the job loop, or right after the first or second row when payDate or
        // applicationNo stopped the walk.
        return vInfo;
    }

    /**
     * Performs a linear exact-match search over 21 process ids; the array is rebuilt on every
     * call. The list includes all six ids that result gives special labels, so those ids are never
     * filtered out.
     */
    private boolean canShow(String pcs) {
        String[] canShow = new String[]{
                ProcessID.GOT_DOCUMENT,
                ProcessID.INFORM,
                ProcessID.INFORM_EXTRA_PREMIUM,
                ProcessID.CANCEL_POLICY_NUMBER,
                ProcessID.RUSH_PROCESS,
                ProcessID.RUSH_PREMIUM_RETURN,
                ProcessID.REVIEW,
                ProcessID.REFUSE_PRE,
                ProcessID.CANCEL_PRE,
                ProcessID.POSTPONE_PRE,
                ProcessID.APPROVED_POLICY,
                ProcessID.APPROVE_BY_CHEQUE,
                ProcessID.RECEIVE_REVIEW,
                ProcessID.SINGLE_DOCUMENT,
                ProcessID.APPROVE_MED_EXPENSE,
                ProcessID.PROPOSE_SUPERVISOR,
                ProcessID.PROPOSE_CONCLUDE,
                ProcessID.PROPOSE_PHYSICIAN,
                ProcessID.BORROW_IC,
                ProcessID.BORROW_REFUSE,
                ProcessID.BORROW_CLAIM_DOCUMENT
        };
        for (int i = 0;i < canShow.length;i++)
            if (pcs.compareTo(canShow[i]) == 0)
                return true;
        return false;
    }
}
