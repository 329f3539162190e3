/*
 * Records commission already paid on a policy as deductrevenue rows, each tied to a sales person
 * and a debt holder, and then moves those rows through later stages. refuseCase builds them: it
 * gathers paid commission submissions for the policy from dsubmit into a temp file keyed by
 * submitNo, climbs the sales structure to find the debt holder, and writes deduct_detail and
 * deductrevenue rows. Later methods stamp the rows with a debt book (debtNo), a receipt
 * (branchRcpNo, rcpNo, rcpDate), a refund document (branchDocNo, docNo, docDate) or a submit
 * number, and matching cancel methods reset those fields to zero-filled values. Several of them
 * stop through Mrte.exit when a row already carries a later stage. Most update methods first
 * collect the key policyNo+salesID+debtSalesID of matching rows, then look each one up again with
 * equal and update it.
 */
package rte.bl.branch.deduct;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;

/**
 * Every member is static, so the class keeps no state between calls; each method opens its own
 * file handles through CFile.
 */
public class DeductRev {
    /**
     * dfield and dlen are parallel arrays of temp file column names and widths (submitNo 12,
     * sysDate 8, commission 10, salesID 10, submitLinker 12), so a column added to one array must
     * also be added to the other at the same index.
     */
    private static final String[] dfield = {"submitNo", "sysDate", "commission",
        "salesID", "submitLinker"};
    /**
     * The temp file is keyed on submitNo alone, so several dsubmit rows with the same submitNo
     * fold into one temp row whose commission is their sum.
     */
    private static final String[] dkey = {"submitNo"};
    private static final int[] dlen = {12, 8, 10, 10, 12};

    /**
     * Opens cbranch deductrevenue, the table that every public method here reads or changes.
     */
    private static Mrecord fileDeduct() throws Exception {
        return CFile.opens("cbranch", "deductrevenue");
    }

    /**
     * Opens cbranch deduct_detail, which receives one row per temp file submission in refuseCase
     * and is read back for the remark text.
     */
    private static Mrecord fileDetail() throws Exception {
        return CFile.opens("cbranch", "deduct_detail");
    }

    /**
     * Opens cbranch dsubmit, which refuseCase scans by tempPolicyNo and later by submitNo.
     */
    private static Mrecord fileSubmit() throws Exception {
        return CFile.opens("cbranch", "dsubmit");
    }

    /**
     * Opens cbranch nbapplication, which refuseCase uses only to find a temporary policy number.
     */
    private static Mrecord fileNbapp() throws Exception {
        return CFile.opens("cbranch", "nbapplication");
    }

    /**
     * Opens cbranch summaryvoucher, whose taxAmount decides whether a submission enters the temp
     * file.
     */
    private static Mrecord fileVoucher() throws Exception {
        return CFile.opens("cbranch", "summaryvoucher");
    }

    /**
     * Returns true on both of its exit paths, so the result only shows that no exception or
     * Mrte.exit stopped it. It writes nothing when the qualifying saleBenefit total stays "0".
     */
    public static boolean refuseCase(String polno) throws Exception {
        Mrecord deduct = fileDeduct();
        Mrecord svoucher = fileVoucher();
        // equalGreat can land on another policy's row, so only the exact policyNo compare decides;
        // any existing row for this policy ends the run with Mrte.exit code 9, which keeps a
        // policy from being processed twice.
        if (deduct.equalGreat(polno)) {
            if (deduct.get("policyNo").compareTo(polno) == 0) {
                Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00c5\u00b4\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9\u00e0\u00a4\u00ca\u00b9\u00d5\u00e9\u00e1\u00c5\u00e9\u00c7 ")
                        + polno, 9);
            }
        }
        // By default only the given number is scanned in dsubmit.
        String[] polnos = {polno};

        // For a numeric number, a match in nbapplication under start(3) puts its tempPolicyNo
        // first, so submissions recorded under either number are scanned.
        if (M.numeric(polno)) {
            Mrecord nbapp = fileNbapp();
            nbapp.start(3);
            if (nbapp.equal(polno)) {
                polnos = new String[]{nbapp.get("tempPolicyNo"), polno};
            }
        }
        // tmp holds one row per qualifying submission until the second pass below turns them into
        // deduct_detail and deductrevenue rows.
        TempFile tmp = new TempFile(dfield, dlen); //submitNo,sysdate,comm,salesID,submitLinker
        tmp.setNoOfKey(1);
        tmp.setKey(0, dkey);

        Mrecord submit = fileSubmit();
        submit.start(1);
        // tcom collects saleBenefit from every P/C submission, including ones the voucher check
        // later keeps out of tmp, so it can be non-zero even when tmp stays empty.
        String tcom = "0";
        // crtYear is written into yyyy and is also the prefix that decides whether a submission's
        // commission counts as deductibleComm.
        String crtYear = DateInfo.sysDate().substring(0, 4);
        for (int b = 0; b < polnos.length; b++) {
            String pol = polnos[b];

            System.out.println("POL = " + pol);
            // The scan runs on start(1) from the first row equal to pol and stops at the first row
            // whose tempPolicyNo differs.
            for (boolean tf = submit.equal(pol);tf;tf=submit.next()) {
                if (submit.get("tempPolicyNo").compareTo(pol)!=0)break;
                System.out.println("DSUBMIT " + submit.get("currentStatus")+" "+submit.get("benefitType"));

                // Only rows with currentStatus P and benefitType C count toward tcom or tmp; every
                // other combination is skipped.
                if (submit.get("currentStatus").compareTo("P")==0&&submit.get("benefitType").compareTo("C")==0) {

                    tcom = M.addnum(tcom, submit.get("saleBenefit"));
                    String subNo = submit.get("submitNo");
                    // A submitNo already in tmp only has its commission grown, padded back to the
                    // 10-wide column through M.setlen so it still fits dlen.
                    if (tmp.equal(subNo)) {
                            System.out.println("UPDATE");
                        tmp.set("commission", M.setlen(M.addnum(tmp.get("commission"),
                                                                M.undot(submit.get("saleBenefit"))),
                                                       10));
                        tmp.update();
                    } else {
                        // The supervisor of the submission, not its seller, becomes the salesID
                        // used for the structure walk below.
                        String salesID = submit.get("supervisorSalesID"); //10 chars
                        String dyy = submit.get("sysDate").substring(2, 6); //4 chars
                        System.out.println("dcon 1");
                        // A new submission enters tmp only when summaryvoucher holds a row with
                        // exactly this submitNo whose taxAmount is not equal to "0" under M.cmps;
                        // otherwise it adds to tcom and nothing else.
                        if (svoucher.equalGreat(subNo)) {
                            System.out.println("dcon 2");
                            if (svoucher.get("submitNo").compareTo(subNo) == 0) {
                                System.out.println("dcon 3 "+svoucher.get("taxAmount"));
                                if (M.cmps(svoucher.get("taxAmount"), "0") != 0) {
                                    System.out.println("dcon 4");
                                    //insert to tmp
                                    tmp.newRecord();
                                    // Zero-filling first leaves submitLinker all '0' unless
                                    // originalStatus is B, and the second pass uses that to tell
                                    // linked submissions apart.
                                    tmp.initRecord('0');
                                    tmp.set("submitNo", submit.get("submitNo"));
                                    tmp.set("sysDate", submit.get("sysDate"));
                                    tmp.set("commission",
                                            M.undot(submit.get("saleBenefit")));
                                    tmp.set("salesID", salesID);
                                    if (submit.get("originalStatus").compareTo("B")==0) {
                                        tmp.set("submitLinker",
                                                submit.get("submitLinker"));
                                    }
                                    System.out.println("submit = "+tmp.get("submitNo")+" "+tmp.get("submitLinker")
                                                       +" "+tmp.get("commission"));
                                    tmp.add();
                                }
                            }
                        }
                    }
                }
            }
        }

        System.out.println("TCom : " + tcom);
        // With no qualifying commission the method returns before deduct_detail or deductrevenue
        // is touched.
        if (M.cmps(tcom, "0") == 0) {
            return true;
        }
        // Second pass: each temp row becomes one deduct_detail row and adds to one deductrevenue
        // row, once its debt holder is found.
        System.out.println("TMP " + tmp.fileSize());
        Mrecord deductD = fileDetail();
        submit.start(0);
        for (boolean tf = tmp.first(); tf; tf=tmp.next()) {
            String subDate = tmp.get("sysDate");
            // subYear is characters 2 to 5 of the 8-character sysDate and chooses which sales
            // structure file is read.
            String subYear = subDate.substring(2, 6);
            // For a linked submission that dsubmit (start(0)) finds by exact submitNo, the linked
            // submission's supervisorSalesID and sysDate replace salesID and subYear; if the link
            // is not found, the row keeps its own values.
            if (!M.itis(tmp.get("submitLinker"), '0')) {
                if (submit.equalGreat(tmp.get("submitLinker"))) {
                    if (submit.get("submitNo").compareTo(tmp.get("submitLinker")) ==
                        0) {
                        tmp.set("salesID", submit.get("supervisorSalesID"));
                        tmp.update();
                        subYear = submit.get("sysDate").substring(2, 6);
                    }
                }
            }
            String salesID = tmp.get("salesID");

            String tmpCurrentYear =
                    DateInfo.getSubmitDate(false,DateInfo.sysDate()).substring(2, 6);
            Mrecord sales = null;
            // The sales structure is read from "struct" when the current submit period is at or
            // before the submit's period. Otherwise it is read from "str" plus that period.
            if (M.cmps(tmpCurrentYear, subYear) <= 0) {
                sales = CFile.opens("sales", "struct");
            } else {
                sales = CFile.opens("sales", "str" + subYear);
            }
            System.out.println("deduct 1");
            sales.start(1);
            // A salesID missing from the chosen structure file produces no rows at all for that
            // submission, yet its amount is still part of tcom.
            if (sales.equal(salesID)) { //get parennt
                System.out.println("deduct 2");
                String debt = sales.get("salesID");
                String strid = sales.get("strid");
                sales.start(0);

                System.out.println("deduct 3");
                // Climbs from the person's strid through parentStrid while the strid starts with
                // A, B or D, and each node found replaces debt with its salesID. The walk ends at
                // the first strid with another prefix or one not found, so debt stays the person's
                // own salesID when the first strid already fails the test.
                while (strid.startsWith("A") || strid.startsWith("B") ||
                       strid.startsWith("D")) {
                    if (sales.equal(strid)) {
                        strid = sales.get("parentStrid");
                        debt = sales.get("salesID");
                    } else {
                        break;
                    }
                }
                System.out.println("deduct 3.1 " + polno);
                // insert deduct_detail
                deductD.set(' ');
                // The record is blanked with spaces just before this, so only the fields set here
                // carry values in the new deduct_detail row.
                deductD.set("policyNo", polno);
                deductD.set("yyyy", crtYear);
                deductD.set("submitNo", tmp.get("submitNo"));
                deductD.set("submitDate", tmp.get("sysDate"));
                // commission is the 10-wide temp column; only its first 8 characters are stored
                // here and in deductrevenue.
                deductD.set("commission", tmp.get("commission").substring(0, 8));
                deductD.insert();

                System.out.println("deduct 4");
                // Rows are keyed by policy, seller and debt holder. Two submissions for the same
                // pair, one dated in crtYear and one earlier, both add to totalComm, but only the
                // crtYear one adds to deductibleComm.
                if (deduct.equal(polno + salesID + debt)) { // update
                    deduct.set("totalComm",
                               M.addnum(deduct.get("totalComm"),
                                        tmp.get("commission").substring(0, 8)));
                    if (tmp.get("sysDate").startsWith(crtYear)) {
                        deduct.set("deductibleComm",
                                M.addnum(deduct.get("deductibleComm"),
                                         tmp.get("commission").substring(0, 8)));
                    }

                    deduct.update();
                } else {
                    // Zero-filling a new row leaves deductibleComm, debtNo, rcpNo, docNo and
                    // submitNo as zeros, and the other methods read those zero values as "stage
                    // not reached".
                    deduct.set('0');

                    deduct.set("policyNo", polno);
                    deduct.set("yyyy", crtYear);
                    deduct.set("salesID", salesID);
                    deduct.set("debtSalesID", debt);
                    deduct.set("totalComm", tmp.get("commission").substring(0, 8));
                    if (tmp.get("sysDate").startsWith(crtYear)) {
                        deduct.set("deductibleComm",
                                   tmp.get("commission").substring(0, 8));
                    }
                    deduct.insert();
                }
            }
        }
        System.out.println("deduct 5");
        return true;
    }

    /**
     * Stops when any row of the policy has a non-blank docNo, rcpNo or debtNo that M.itis does not
     * report as '0'; only after every row passes are the rows deleted. The docNo exit passes code
     * 9, while the rcpNo and debtNo exits pass no code.
     */
    public static void cancelRefuseCase(String polno) throws Exception {
        Mrecord dw = fileDeduct();

        for (boolean tf = dw.equalGreat(polno);tf; tf=dw.next()) {
            if(dw.get("policyNo").compareTo(polno)!=0) break;
            if (dw.get("docNo").trim().length() > 0) {
                if (!M.itis(dw.get("docNo"), '0')) {
                    Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e1\u00c5\u00e9\u00c7 ")
                            + "(" + dw.get("branchDocNo") + ")" + dw.get("docNo"),
                              9);
                }
            }
            if (dw.get("rcpNo").trim().length() > 0) {
                if (!M.itis(dw.get("rcpNo"), '0')) {
                    Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00e1\u00c5\u00e9\u00c7 \u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9 ")
                              + "(" + dw.get("branchRcpNo") + ")" + dw.get("rcpNo"));
                }
            }
            if (dw.get("debtNo").trim().length() > 0) {
                if (!M.itis(dw.get("debtNo"), '0')) {
                    Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00cd\u00cd\u00a1\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00b5\u00d1\u00e9\u00a7\u00cb\u00b9\u00d5\u00e9\u00e1\u00c5\u00e9\u00c7 ")
                              + dw.get("debtNo"));
                }
            }
        }
        // After each delete the position is found again with equalGreat instead of next, and the
        // loop ends at the first row of another policy or when no row is left.
        while (dw.equalGreat(polno)) {
            if(dw.get("policyNo").compareTo(polno)!=0) break;
            dw.delete();
        }
    }

    /**
     * Only rows of the policy whose debtSalesID equals debtID are checked and stamped with debtNo;
     * rows for other debt holders are passed over.
     */
    public static void issueDebtBook(String polno, String debtID,
                                     String debtNo) throws Exception {
        Mrecord deduct = fileDeduct();
        boolean tf = deduct.equalGreat(polno);
        while (tf) {
            if(deduct.get("policyNo").compareTo(polno)!=0) break;
            if (deduct.get("debtSalesID").compareTo(debtID) == 0) {
                // A row that already has a debt book or a receipt stops the run through Mrte.exit.
                if (!M.itis(deduct.get("debtNo"), '0')) {
                    Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00cd\u00cd\u00a1\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00b5\u00d1\u00e9\u00a7\u00cb\u00b9\u00d5\u00e9\u00e1\u00c5\u00e9\u00c7 ")
                              + deduct.get("debtNo"));
                }
                if (!M.itis(deduct.get("rcpNo"), '0')) {
                    Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00e1\u00c5\u00e9\u00c7 \u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9 ")
                              + "(" + deduct.get("branch") + ")" +
                              deduct.get("rcpNo"));
                }
                deduct.set("debtNo", debtNo);
                deduct.update();
            }
            tf = deduct.next();
        }
    }

    /**
     * The first pass scans by debtNo on start(2) and collects row keys, stopping through Mrte.exit
     * if any row already has a receipt. The reset of debtNo to 20 zeros comes in a second pass on
     * start(0), because each update changes the very field that the first scan is positioned on.
     */
    public static void cancelDebtBook(String debtNo) throws Exception {
        Mrecord deduct = fileDeduct();
        deduct.start(2);
        Vector fp = new Vector();
        for (boolean tf = deduct.equal(debtNo);tf; tf=deduct.next()) {
            if(deduct.get("debtNo").compareTo(debtNo)!=0) break;
            fp.add(deduct.get("policyNo") + deduct.get("salesID") +
                    deduct.get("debtSalesID"));
            if (!M.itis(deduct.get("rcpNo"), '0')) {
                Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00e1\u00c5\u00e9\u00c7 \u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9 ")
                          + "(" + deduct.get("branch") + ")" +
                          deduct.get("rcpNo"));
            }
        }

        deduct.start(0);
        for (int z = 0; z < fp.size(); z++) {
            if (deduct.equal(fp.get(z).toString())) {
                deduct.set("debtNo", M.clears('0', 20));
                deduct.update();
            }
        }
    }

    /**
     * Adds up deductibleComm over all rows carrying debtNo and returns "0" when none match;
     * nothing is changed.
     */
    public static String minDebtReturn(String debtNo) throws Exception {
        Mrecord deduct = fileDeduct();
        deduct.start(2);
        String comm = "0";
        boolean tf = deduct.equal(debtNo);
        while (tf) {
            if(deduct.get("debtNo").compareTo(debtNo)!=0) break;
            comm = M.addnum(comm, deduct.get("deductibleComm"));
            tf = deduct.next();
        }
        return comm;
    }

    /**
     * Builds one String[5] for each row of the policy that has no receipt: key, seller name, debt
     * holder name, totalComm, deductibleComm. A name stays empty when the person or name record is
     * not found, and the totals are copied as stored.
     */
    public static Vector paidCommission(String polno) throws Exception {
        Vector vt = new Vector();
        Mrecord deduct = fileDeduct();
        Mrecord sales = CFile.opens("sales", "person");
        Mrecord name = CFile.opens("sales", "name");
        for (boolean tf = deduct.equalGreat(polno);tf; tf=deduct.next()) {
            if(deduct.get("policyNo").compareTo(polno)!=0) break;
            if (M.itis(deduct.get("rcpNo"), '0')) {
                String[] fd = new String[]{"", "", "", "0", "0"};
                fd[0] = deduct.get("policyNo") + deduct.get("salesID") +
                        deduct.get("debtSalesID");
                // The name is reached in two steps, person by salesID gives nameID and name by
                // nameID gives first and last name; the debt holder is looked up the same way.
                if (sales.equal(deduct.get("salesID"))) {
                    if (name.equal(sales.get("nameID"))) {
                        fd[1] = name.get("firstName") + " " + name.get("lastName");
                    }
                }
                if (sales.equal(deduct.get("debtSalesID"))) {
                    if (name.equal(sales.get("nameID"))) {
                        fd[2] = name.get("firstName") + " " + name.get("lastName");
                    }
                }
                fd[3] = deduct.get("totalComm");
                fd[4] = deduct.get("deductibleComm");
                vt.add(fd);
            }
        }
        return vt;
    }

    /**
     * Stops through Mrte.exit if any row of the debt book already has a receipt. It returns false
     * with nothing changed when the deductibleComm total exceeds comm. For rows of 300 and 200, a
     * comm of 400 returns false and a comm of 500 stamps both rows and returns true.
     */
    public static boolean returnDebt(String debtNo, String comm,
                                     String branchNo, String rcpNo,
                                     String rcpDate) throws Exception {
        Mrecord deduct = fileDeduct();
        deduct.start(2);
        String rcomm = "0";
        Vector vk = new Vector();
        boolean tf = deduct.equal(debtNo);
        while (tf) {
            if(deduct.get("debtNo").compareTo(debtNo)!=0) break;
            if (!M.itis(deduct.get("rcpNo"), '0')) { //already return
                Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00e1\u00c5\u00e9\u00c7 \u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9 ")
                          + "(" + deduct.get("branch") + ")" +
                          deduct.get("rcpNo"));
            }
            rcomm = M.addnum(rcomm, deduct.get("deductibleComm"));
            vk.add(deduct.get("policyNo") + deduct.get("salesID") +
                   deduct.get("debtSalesID"));
            tf = deduct.next();
        }
        if (M.cmps(rcomm, comm) > 0) {
            return false;
        }

        deduct.start(0); //policyno+salesid
        for (int z = 0; z < vk.size(); z++) {
            if (deduct.equal(vk.get(z).toString()) ){
                deduct.set("branchRcpNo", branchNo);
                deduct.set("rcpNo", rcpNo);
                deduct.set("rcpDate", rcpDate);
                deduct.update();
            }
        }

        return true;
    }

    /**
     * Works like returnDebt, but the rows are chosen by the policy number taken from the first 8
     * characters of key rather than by a debt book number.
     */
    public static boolean returnCommission(String key, String comm,
                                           String branchNo, String rcpNo,
                                           String rcpDate) throws Exception {
        System.out.println("ReturnCommission "+key+" "+comm+" "+branchNo+" "+rcpNo+" "+rcpDate);
        Mrecord deduct = fileDeduct();
        String rcomm = "0";
        String polno = key.substring(0, 8);
        Vector vk = new Vector();
        boolean tf = deduct.equalGreat(polno);
        while (tf) {
            if(deduct.get("policyNo").compareTo(polno)!=0) break;
            if (!M.itis(deduct.get("rcpNo"), '0')) {
                Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00e1\u00c5\u00e9\u00c7 \u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9 ")
                          + "(" + deduct.get("branch") + ")" +
                          deduct.get("rcpNo"));
            }
            rcomm = M.addnum(rcomm, deduct.get("deductibleComm"));
            vk.add(deduct.get("policyNo") + deduct.get("salesID") +
                   deduct.get("debtSalesID"));
            tf = deduct.next();
        }
        System.out.println("no of key = "+vk.size()+" "+rcomm+" "+comm);
        // The same rule as returnDebt: the receipt is written only when comm is not smaller than
        // the total deductibleComm of the collected rows.
        if (M.cmps(rcomm, comm) > 0) {
            return false;
        }

        deduct.start(0); //policyno+salesid
        for (int z = 0; z < vk.size(); z++) {
            System.out.println("key "+z+" "+vk.get(z).toString());
            if (deduct.equal(vk.get(z).toString())) {System.out.println("Found");
                deduct.set("branchRcpNo", branchNo);
                deduct.set("rcpNo", rcpNo);
                deduct.set("rcpDate", rcpDate);
                deduct.update();
            }
        }

        return true;
    }

    /**
     * Finds rows by branchRcpNo+rcpNo on start(3) and refuses through Mrte.exit code 9 if any
     * already has a submitNo. Only then are receipt fields reset to "000", 12 zeros and 8 zeros,
     * the zero forms the other checks test for.
     */
    public static void cancelReturnRcp(String branchNo, String rcpNo) throws
            Exception {
        Mrecord deduct = fileDeduct();
        deduct.start(3);
        String key = branchNo + rcpNo;
        Vector vk = new Vector();
        System.out.println("key = /"+branchNo+"/"+rcpNo+"/");
        for (boolean tf = deduct.equal(key);tf; tf=deduct.next()) {
            if(key.compareTo(deduct.get("branchRcpNo") + deduct.get("rcpNo"))!=0) break;
            System.out.println("found = "+branchNo+" "+rcpNo);
            if (!M.itis(deduct.get("submitNo"), '0')) {
                Mrte.exit(M.stou("\u00e4\u00b4\u00e9\u00b9\u00d3\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e4\u00bb\u00bb\u00c3\u00d1\u00ba\u00c5\u00b4\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9\u00e1\u00c5\u00e9\u00c7 \u00b9\u00d3\u00ca\u00e8\u00a7")
                          + deduct.get("submitNo"),
                          9);
            }
            vk.add(deduct.get("policyNo") + deduct.get("salesID") +
                   deduct.get("debtSalesID"));
        }
        deduct.start(0);
        for (int z = 0; z < vk.size(); z++) {
            if (deduct.equal(vk.get(z).toString())) {
                deduct.set("branchRcpNo", "000");
                deduct.set("rcpNo", M.clears('0', 12));
                deduct.set("rcpDate", M.clears('0', 8));
                deduct.update();
            }
        }
    }

    /**
     * Only the first 8 characters of polno are used. Any row that already has a document stops the
     * run with code 9 before anything is stamped.
     */
    public static void refundPremium(String polno, String brDocNo, String docNo,
                                     String docDate) throws Exception {
        Mrecord deduct = fileDeduct();
        Vector vt = new Vector();
        polno = polno.substring(0, 8);
        System.out.println("Refund Premium : "+polno+" "+brDocNo+" "+docNo+" "+docDate);
        for (boolean tf = deduct.equalGreat(polno);tf; tf=deduct.next()) {
            if(deduct.get("policyNo").compareTo(polno)!=0) break;
            if (deduct.get("docNo").trim().length() > 0) {
                if (!M.itis(deduct.get("docNo"), '0')) {
                    Mrte.exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e1\u00c5\u00e9\u00c7 ")
                            + "(" + deduct.get("branchDocNo") + ")" +
                              deduct.get("docNo"), 9);
                }
            }
            vt.add(deduct.get("policyNo") + deduct.get("salesID") +
                   deduct.get("debtSalesID"));
        }
        System.out.println("Size = "+vt.size());

        // Stamps the refund document on each collected row, looked up again by its policy, seller
        // and debt holder key.
        for (int z = 0; z < vt.size(); z++) {
            if (deduct.equal(vt.get(z).toString())) {
                System.out.println("--- "+vt.get(z).toString());
                deduct.set("branchDocNo", brDocNo);
                deduct.set("docDate", docDate);
                deduct.set("docNo", docNo);
                deduct.update();
            }
        }
    }

    /**
     * Returns true only if no row of the policy has a submitNo; otherwise Mrte.exit with code 9
     * ends the run first.
     */
    public static boolean checkCancelRefund(String polno) throws Exception {
        Mrecord deduct = fileDeduct();
        for (boolean tf = deduct.equalGreat(polno);tf; tf=deduct.next()) {
            if(deduct.get("policyNo").compareTo(polno)!=0) break;
            if (!M.itis(deduct.get("submitNo"), '0')) {
                Mrte.exit(M.stou("\u00e4\u00b4\u00e9\u00b9\u00d3\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e4\u00bb\u00bb\u00c3\u00d1\u00ba\u00c5\u00b4\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9\u00e1\u00c5\u00e9\u00c7 \u00b9\u00d3\u00ca\u00e8\u00a7")
                          + deduct.get("submitNo"), 9);
            }
        }
        return true;
    }

    /**
     * Finds rows by branchDocNo+docDate+docNo on start(4) and returns the policyNo of the last
     * matching row, or null if none match. A row with a submitNo stops the run with code 9.
     */
    public static String checkCancelRefund(String brDocNo, String docDate,
                                           String docNo) throws Exception {
        Mrecord deduct = fileDeduct();
        deduct.start(4);
        String key = brDocNo + docDate + docNo;
        String polno = null;
        for (boolean tf = deduct.equal(key);tf; tf=deduct.next()) {
            if(key.compareTo(deduct.get("branchDocNo") + deduct.get("docDate") +
                          deduct.get("docNo"))!=0) break;
            polno = deduct.get("policyNo");
            if (!M.itis(deduct.get("submitNo"), '0')) {
                Mrte.exit(M.stou(
                        "\u00e4\u00b4\u00e9\u00b9\u00d3\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e4\u00bb\u00bb\u00c3\u00d1\u00ba\u00c5\u00b4\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9\u00e1\u00c5\u00e9\u00c7 \u00b9\u00d3\u00ca\u00e8\u00a7") +
                          deduct.get("submitNo") +
                          M.stou(" \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00e4\u00b4\u00e9"),
                          9);
            }
        }
        return polno;
    }

    /**
     * The submitNo check runs before any change, so a policy whose rows are already locked to a
     * submission keeps its document fields.
     */
    public static void cancelRefundPremium(String polno) throws Exception {
        checkCancelRefund(polno);

        Mrecord deduct = fileDeduct();

        for (boolean tf = deduct.equalGreat(polno);tf; tf=deduct.next()) {
            if(deduct.get("policyNo").compareTo(polno)!=0) break;
            // Document fields go back to "000", 8 zeros and "00000", the values that refundPremium
            // and cancelRefuseCase treat as no document.
            deduct.set("branchDocNo", "000");
            deduct.set("docDate", M.clears('0', 8));
            deduct.set("docNo", "00000");
            deduct.update();
        }
    }

    /**
     * Chooses deductrevenue rows of agentID for the current year to lock under docNo and returns
     * the total amount locked. The file is opened by its combined name and locked for both passes,
     * then released and closed before return.
     */
    public static String lockDeductible(String docNo, String agentID,
                                        String comm) throws Exception {
        String yyyy = DateInfo.sysDate().substring(0, 4);//4 digit
        Mrecord deduct = CFile.opens("deductrevenue@cbranch");
        deduct.lock();
        deduct.start(1);
        TempFile pf = new TempFile(new String[]{"amount", "key"},
                                   new int[]{12, 28});
        pf.setNoOfKey(1);
        pf.setKey(0, new String[]{"amount"});
        String key = yyyy + agentID;
        for (boolean tf = deduct.equalGreat(key);tf; tf=deduct.next()) {
            if(key.compareTo(deduct.get("yyyy") + deduct.get("salesID"))!=0) break;
            // A candidate needs a receipt and a document, neither reported by M.itis as all '0' or
            // all 'X', no submitNo yet, and a deductibleComm not above comm.
            if (!M.itis(deduct.get("rcpNo"), '0') &&
                !M.itis(deduct.get("rcpNo"), 'X')) {
                if (!M.itis(deduct.get("docNo"), '0') &&
                    !M.itis(deduct.get("docNo"), 'X')) {
                    if (M.itis(deduct.get("submitNo"), '0')) {
                        if (M.cmps(deduct.get("deductibleComm"), comm) <= 0) {
                            pf.newRecord();
                            // Candidates go into a temp file keyed by their 12-wide amount, so pf
                            // can be read in amount order.
                            pf.set("amount",
                                    M.setlen(M.undot(deduct.get("deductibleComm")),
                                             12));
                            pf.set("key",
                                    deduct.get("policyNo") +
                                    deduct.get("salesID") +
                                    deduct.get("debtSalesID"));
                            pf.add();
                        }
                    }
                }
            }
        }

        deduct.start(0);
        Vector fup = new Vector();
        String tcomm = M.undot(comm);
        String ulcomm = "0";
        // Walks from the last key downward and takes each amount that still fits in what remains
        // of tcomm. With a budget of 1000 and amounts 600, 500 and 300, it takes 600 (400 left),
        // skips 500 and takes 300 (100 left), so 900 is returned.
        for (boolean tf = pf.last();tf; tf=pf.previous()) {
            if (M.cmps(pf.get("amount"), tcomm) <= 0) {
                if (deduct.equal(pf.get("key"))) {
                    deduct.set("submitNo", docNo);
                    deduct.update();
                    ulcomm = M.addnum(ulcomm, pf.get("amount"));
                }
                // tcomm shrinks for every amount that fits, even when equal does not find the row
                // again, whereas ulcomm only counts rows actually updated.
                tcomm = M.subnum(tcomm, pf.get("amount"));
            }
        }

        deduct.release();
        deduct.close();
        return ulcomm;
    }

    /**
     * Marks every row that matches polno on start(6) with docNo and docDate, then returns the
     * remark lines that insertSubmitRemark writes for docNo.
     */
    public static Vector confirmDeductRevenue(String polno, String docNo,
                                              String docDate,
                                              String userID) throws Exception {
        Mrecord deduct = fileDeduct();
        deduct.start(6);
        // Each pass looks the row up again with equal; the loop ends only when no row still
        // matches polno under start(6) after its update.
        while (deduct.equal(polno)) {
            deduct.set("submitNo", docNo);
            deduct.set("sysDate", docDate);
            deduct.update();
        }

        return insertSubmitRemark(docNo, docDate, userID);
    }

    /**
     * Resets submitNo and sysDate to zeros on every row that matches polno on start(6), the same
     * order that insertSubmitRemark scans by submitNo.
     */
    public static void cancelDeductRevenue(String polno, String docDate,
                                           String userID) throws Exception {
        Mrecord deduct = fileDeduct();
        deduct.start(6);
        while (deduct.equal(polno)) {
            deduct.set("submitNo", M.clears('0', 12));
            deduct.set("sysDate", M.clears('0', 8));
            deduct.update();
            // When a 12-character value is passed, it is used as the remark's submit number and a
            // cancel remark is written for the policy of each row cleared.
            if (polno.length() == 12) {
                insertCancelRemark(polno, docDate, userID,
                                   deduct.get("policyNo"));
            }
        }
    }

    /**
     * Writes two submitremark rows for each deduct_detail row of each policy carrying docNo and
     * returns their texts in the order written. The texts alternate between a date line and an
     * amount line.
     */
    public static Vector insertSubmitRemark(String docNo, String docDate,
                                            String userID) throws Exception {
        Mrecord deduct = fileDeduct();
        Mrecord detail = fileDetail();
        Mrecord remark = CFile.opens("cbranch", "submitremark");
        String item = "01";
        // equalLess on docNo+docDate+"99" finds the last remark at or below that key. Numbering
        // continues from its seqNo only when submitNo and sysDate both match; otherwise it starts
        // at "01".
        if (remark.equalLess(docNo + docDate + "99")) { //last seqNo of this submit
            if (remark.get("submitNo").compareTo(docNo) == 0) {
                if (remark.get("sysDate").compareTo(docDate) == 0) {
                    item = M.inc(remark.get("seqNo"));
                }
            }
        }

        deduct.start(6);
        Vector field = new Vector();
        for (boolean tf = deduct.equal(docNo);tf; tf=deduct.next()) {
            if(deduct.get("submitNo").compareTo(docNo)!=0) break;
            String pol = deduct.get("policyNo");
            String yyyy = deduct.get("yyyy");
            // Detail rows are compared on policyNo+yyyy, so only rows of the same policy and year
            // as the deductrevenue row are used.
            boolean isdt = detail.great(pol + yyyy);
            String cur = detail.get("policyNo") + detail.get("yyyy");
            while (isdt) {
                if(cur.compareTo(pol+yyyy)!=0) break;

                // The date part is characters 4 to 5 of submitDate, then "/", then characters 0 to
                // 3.
                String msg =
                        M.stou(
                        "\u00bb\u00c3\u00d1\u00ba\u00c5\u00b4\u00e0\u00a7\u00d4\u00b9\u00e4\u00b4\u00e9\u00a8\u00d2\u00a1\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00a1\u00a4\u00d7\u00b9\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8 \u00c0\u00a7\u00b4.\u00e0\u00b4\u00d7\u00cd\u00b9")
                        +
                        detail.get("submitDate").substring(4, 6) + "/" +
                        detail.get("submitDate").substring(0, 4);
                // The submit number is split after 3 and 5 characters, so "123456789012" is shown
                // as "123-45-6789012".
                String amt = M.stou("     \u00b9\u00d3\u00ca\u00e8\u00a7 ") +
                        detail.get("submitNo").substring(0, 3) + "-" +
                        detail.get("submitNo").substring(3, 5);
                amt += "-" + detail.get("submitNo").substring(5);
                amt += M.stou(" \u00a8\u00d3\u00b9\u00c7\u00b9 ") +
                        M.edits(detail.get("commission")) + M.stou(" \u00ba\u00d2\u00b7");
                remark.set(' ');
                remark.set("submitNo", docNo);
                remark.set("sysDate", docDate);
                remark.set("seqNo", item);
                remark.set("userID", userID);
                remark.set("description", msg);
                remark.insert();
                // Each detail row takes two seqNo values from M.inc, one for each of its two
                // remark rows, so numbering moves on in pairs.
                String ite = M.inc(item);
                remark.set("seqNo", ite);
                remark.set("description", amt);
                remark.insert();
                field.add(msg);
                field.add(amt);

                item = M.inc(ite);
                isdt = detail.next();
                cur = detail.get("policyNo") + detail.get("yyyy");
            }
        }

        return field;
    }

    /**
     * Writes the same pair of remark rows as insertSubmitRemark, with a prefixed first line, for
     * the deduct_detail rows of one policy in the year given by the first 4 characters of docDate,
     * filed under docNo and docDate.
     */
    public static void insertCancelRemark(String docNo, String docDate,
                                          String userID,
                                          String polno) throws Exception {
        Mrecord detail = fileDetail();
        Mrecord remark = CFile.opens("cbranch", "submitremark");
        String item = "01";
        if (remark.equalLess(docNo + docDate + "99")) { //last seqNo of this submit
            if (remark.get("submitNo").compareTo(docNo) == 0) {
                if (remark.get("sysDate").compareTo(docDate) == 0) {
                    item = M.inc(remark.get("seqNo"));
                }
            }
        }

        // ckey positions the detail scan, while polno, extended to the same policy+year string, is
        // what each row's policyNo+yyyy must match before a remark is written.
        String ckey = polno + docDate.substring(0, 4);
        polno += docDate.substring(0, 4);

        boolean isdt = detail.great(ckey);
        String cur = detail.get("policyNo") + detail.get("yyyy");
        while (isdt) {
            if(cur.compareTo(polno)!=0) break;

            String msg = M.stou(
                    "-- \u00c2\u00a1\u00e0\u00c5\u00d4\u00a1  -- \u00bb\u00c3\u00d1\u00ba\u00c5\u00b4\u00e0\u00a7\u00d4\u00b9\u00e4\u00b4\u00e9\u00a8\u00d2\u00a1\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00a1\u00a4\u00d7\u00b9\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8 \u00c0\u00a7\u00b4.\u00e0\u00b4\u00d7\u00cd\u00b9")
                    +
                    detail.get("submitDate").substring(4, 6) + "/" +
                    detail.get("submitDate").substring(0, 4);
            String amt = M.stou("     \u00b9\u00d3\u00ca\u00e8\u00a7 ") +
                    detail.get("submitNo").substring(0, 3) + "-" +
                    detail.get("submitNo").substring(3, 5);
            amt += "-" + detail.get("submitNo").substring(5);
            amt += M.stou(" \u00a8\u00d3\u00b9\u00c7\u00b9 ") +
                    M.edits(detail.get("commission")) + M.stou(" \u00ba\u00d2\u00b7");
            remark.set(' ');
            remark.set("submitNo", docNo);
            remark.set("sysDate", docDate);
            remark.set("seqNo", item);
            remark.set("userID", userID);
            remark.set("description", msg);
            remark.insert();
            String ite = M.inc(item);
            remark.set("seqNo", ite);
            remark.set("description", amt);
            remark.insert();

            item = M.inc(ite);
            // The next detail key is read after each pair is written; the loop ends at the first
            // detail row for another policy or year, or when next returns false.
            isdt = detail.next();
            cur = detail.get("policyNo") + detail.get("yyyy");
        }
    }
}
