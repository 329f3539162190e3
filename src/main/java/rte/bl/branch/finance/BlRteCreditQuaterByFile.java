/*
 * Copies records from the credit@cbranch record file into a temporary keyed file and publishes
 * that file as a named report. makeReport chooses between two scans: one over every branch when
 * the branch argument is ALL, otherwise one limited to a single branch. Each scan creates a fresh
 * TempMasicFile with 22 fields and copies the matching credit records, keeping those whose sysDate
 * lies between the start and end dates inclusive. makeReport then stores the returned file in
 * tmpH, copies it out through RteRpt.recToTemp, records status 1 through
 * RteRpt.insertReportStatus, and closes it.
 */
package rte.bl.branch.finance;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class BlRteCreditQuaterByFile implements InterfaceRpt {
    Mrecord credit;
    TempMasicFile tmpH;

    public BlRteCreditQuaterByFile() throws Exception {
        System.out.println(" ----------------- BlRteCreditQuaterByFile ---------------------- ");
    }

    /**
     * Reads six entries: path, application server, output file name, branch or ALL, start date and
     * end date. With fewer than four, the println lines throw ArrayIndexOutOfBoundsException; with
     * four or five, the scan call throws.
     */
    public void makeReport(String prm[]) throws Exception {
        System.out.println("args === " + prm.length);
        System.out.println("----arg 0----" + prm[0]);
        System.out.println("----arg 1----" + prm[1]);
        System.out.println("----arg 2----" + prm[2]);
        System.out.println("----arg 3----" + prm[3]);
        String path = prm[0];
        String appesrv = prm[1];
        System.out.println("appesrv = " + appesrv);
        String fname = prm[2];
        System.out.println("filename = " + fname);
        // The branch argument is trimmed only for this ALL test, so " ALL " selects the all-branch
        // scan, while startSearch receives prm[3] untrimmed.
        if ("ALL".compareTo(prm[3].trim()) == 0)
            tmpH = startSearchALLBranch(prm[4], prm[5]);
        else
            tmpH = startSearch(prm[3], prm[4], prm[5]);

        System.out.println("End startSearch process!  " + tmpH.fileSize());
        // recToTemp runs only after the scan has filled tmpH. If it throws, insertReportStatus is
        // never reached and tmpH stays open.
        RteRpt.recToTemp(tmpH, fname);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appesrv, fname, 1);
        System.out.println("write status report --> complete");
        System.out.println(" ----------------- End startSearch ---------------------- ");
        tmpH.close();
    }

    /**
     * Returns an open TempMasicFile holding every credit record in the date range, whatever its
     * branch; the caller must close it.
     */
    public TempMasicFile startSearchALLBranch(String stdate, String endate) throws Exception {
        System.out.println(" ----------------- startSearchALLBracnh ---------------------- ");
        System.out.println(" startDate : " + stdate);
        System.out.println(" lastDate  : " + endate);

        // credit report
        String[] tName = { "forBranch", "submitBranch", "requestDate", "branch", "sysDate", "paymentID", "reference",
                "approvedNo", "amount", "extraPrem", "rpNo", "feeAmount", "vatAmount", "submitNo", "printCRFee",
                "status", "cardName", "cardType", "creditNo", "ownerName", "relation", "cardForm" };
        // Each entry pairs by position with the name in tName, so both arrays must keep 22 entries
        // in the same order; startSearch repeats the same layout.
        int tType[] = { 3, 3, 8, 3, 8, 12, 15, 6, 12, 8, 12, 12, 12, 12, 1, 1, 6, 1, 20, 50, 1, 1 };
        TempMasicFile tmpH = new TempMasicFile("rptbranch", tName, tType);
        // Keyed only on branch and sysDate, whereas startSearch keys its temp file on six fields.
        tmpH.keyField(true, false, new String[] { "branch", "sysDate" });
        tmpH.buildTemp();
        System.out.println("can buildTemp !!!");
        Mrecord credit = CFile.openbuild("credit@cbranch");
        // The search starts at the first key not below "000" followed by stdate. The loop below
        // never stops early: it reads until next() fails and filters each record by date.
        boolean okfind = credit.equalGreat("000" + stdate);
        System.out.println(" ---------- >> okfind : " + okfind);
        while (okfind) {
            System.out.println(" crdit.get(sysDate) = " + credit.get("sysDate"));
            // Both bounds are inclusive through M.cmps, so a sysDate equal to stdate or to endate
            // is copied; records outside the range are skipped, not treated as an end.
            if (M.cmps(credit.get("sysDate"), stdate) >= 0 && M.cmps(credit.get("sysDate"), endate) <= 0) {
                tmpH.set("forBranch", credit.get("forBranch"));
                tmpH.set("submitBranch", credit.get("submitBranch"));
                tmpH.set("requestDate", credit.get("requestDate"));
                tmpH.set("branch", credit.get("branch"));
                tmpH.set("sysDate", credit.get("sysDate"));
                tmpH.set("paymentID", credit.get("paymentID"));
                tmpH.set("reference", credit.get("reference"));
                tmpH.set("approvedNo", credit.get("approvedNo"));
                tmpH.set("amount", credit.get("amount"));
                tmpH.set("extraPrem", credit.get("extraPrem"));
                tmpH.set("rpNo", credit.get("rpNo"));
                tmpH.set("feeAmount", credit.get("feeAmount"));
                tmpH.set("vatAmount", credit.get("vatAmount"));
                tmpH.set("submitNo", credit.get("submitNo"));
                tmpH.set("printCRFee", credit.get("printCRFee"));
                tmpH.set("status", credit.get("status"));
                tmpH.set("cardName", credit.get("cardName"));
                tmpH.set("cardType", credit.get("cardType"));
                tmpH.set("creditNo", credit.get("creditNo"));
                // Only ownerName and relation are trimmed before storing; every other field is
                // copied exactly as get returns it.
                tmpH.set("ownerName", credit.get("ownerName").trim());
                tmpH.set("relation", credit.get("relation").trim());
                tmpH.set("cardForm", credit.get("cardForm"));
                // insert writes the row assembled by the preceding set calls, so every field must
                // be set before this line.
                tmpH.insert();
                System.out.println(" ----- >>> tmp.insert () = " + tmpH.fileSize());
            }
            okfind = credit.next();
        }
        // Only the source file is closed here; the returned temp file stays open for makeReport to
        // read and then close.
        credit.close();

        return tmpH;
    }

    /**
     * Scans only xbranch's records, starting at key xbranch followed by stdate, and returns an
     * open TempMasicFile that the caller must close.
     */
    public TempMasicFile startSearch(String xbranch, String stdate, String endate) throws Exception {
        System.out.println(" ----------------- startSearchBranch ---------------------- " + xbranch);
        // credit report
        String[] tName = { "forBranch", "submitBranch", "requestDate", "branch", "sysDate", "paymentID", "reference",
                "approvedNo", "amount", "extraPrem", "rpNo", "feeAmount", "vatAmount", "submitNo", "printCRFee",
                "status", "cardName", "cardType", "creditNo", "ownerName", "relation", "cardForm" };

        int tType[] = { 3, 3, 8, 3, 8, 12, 15, 6, 12, 8, 12, 12, 12, 12, 1, 1, 6, 1, 20, 50, 1, 1 };

        TempMasicFile tmpH = new TempMasicFile("rptbranch", tName, tType);
        // The key adds paymentID, reference, approvedNo and printCRFee after branch and sysDate.
        tmpH.keyField(true, false, new String[] { "branch", "sysDate", "paymentID", "reference", "approvedNo",
                "printCRFee" });
        tmpH.buildTemp();
        System.out.println("can buildTemp !!!");

        Mrecord credit = CFile.openbuild("credit@cbranch");
        boolean okfind = credit.equalGreat(xbranch + stdate); //credit branch+sysdate

        // Unlike the all-branch scan, the first record that fails any test ends the loop instead
        // of being skipped. If the first record found belongs to another branch or lies after
        // endate, the temp file is returned empty, so this scan relies on a branch's records lying
        // together in date order.
        while (okfind && M.cmps(xbranch, credit.get("branch")) == 0 && M.cmps(credit.get("sysDate"), stdate) >= 0
                && M.cmps(credit.get("sysDate"), endate) <= 0) {
            tmpH.set("forBranch", credit.get("forBranch"));
            tmpH.set("submitBranch", credit.get("submitBranch"));
            tmpH.set("requestDate", credit.get("requestDate"));
            tmpH.set("branch", credit.get("branch"));
            tmpH.set("sysDate", credit.get("sysDate"));
            tmpH.set("paymentID", credit.get("paymentID"));
            tmpH.set("reference", credit.get("reference"));
            tmpH.set("approvedNo", credit.get("approvedNo"));
            tmpH.set("amount", credit.get("amount"));
            tmpH.set("extraPrem", credit.get("extraPrem"));
            tmpH.set("rpNo", credit.get("rpNo"));
            tmpH.set("feeAmount", credit.get("feeAmount"));
            tmpH.set("vatAmount", credit.get("vatAmount"));
            tmpH.set("submitNo", credit.get("submitNo"));
            tmpH.set("printCRFee", credit.get("printCRFee"));
            tmpH.set("status", credit.get("status"));
            tmpH.set("cardName", credit.get("cardName"));
            tmpH.set("cardType", credit.get("cardType"));
            tmpH.set("creditNo", credit.get("creditNo"));
            tmpH.set("ownerName", credit.get("ownerName").trim());
            tmpH.set("relation", credit.get("relation").trim());
            tmpH.set("cardForm", credit.get("cardForm"));
            tmpH.insert();
            okfind = credit.next();
        }
        credit.close();

        return tmpH;
    }
}
