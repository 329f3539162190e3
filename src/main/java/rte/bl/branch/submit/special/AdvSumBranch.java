/*
 * Totals advance-premium records read from glaccount record files and writes colon-separated text
 * reports of them. The static runDSMALL and runPSDSMALL scan one fixed file from a key up to a
 * sysDate limit. They filter the rows into a sorted temporary file from buildSumTemp, then walk it
 * to write line files and a summary total. Instance methods open the file named by fileName +
 * "advprem" + year, collect rows into a temp file from buildTemp or buildTempOrd, and pass it to
 * the four-argument writeSummaryRandomFile, which groups consecutive rows by tempPolicyNo and
 * submitBranch. Amounts stay as numeric strings, summed with M.addnum and compared with M.cmps.
 */
package rte.bl.branch.submit.special;

import rte.bl.branch.TempMasicFile;

import insure.PlanType;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.submit.RteGetPolicyNo;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.StatusInfo;

public class AdvSumBranch {

    /**
     * test[0] picks the mode, and only "1" runs runDSMALL with test[1..3] as key, sysDate and
     * policyType. The constructed instance is discarded. Any other first argument does nothing,
     * and with "1" fewer than four arguments throw ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] test) throws Exception {
        new AdvSumBranch();
        if (test[0].equals("1")) {
            runDSMALL(test[1], test[2],test[3]); //key,sysDate,policyType
        }
    }

    /**
     * Keeps only rows whose submitBranch is "998", whose typeOfPolicy is "I" and whose plan is not
     * a new pension. fSum and rSum are built during the scan, and ftSum and rtSum are rebuilt from
     * the temp rows in the second pass. key must have at least six characters for the output file
     * names.
     */
    public static void runDSMALL(String key, String sysDate,String policyType) throws Exception {
        String fSum = "0";
        String rSum = "0";
        String ftSum = "0";
        String rtSum = "0";
        String Amount = "0";
        TempMasicFile tmp = buildSumTemp();
        Mrecord advprem = CFile.opens("dsmadvprem2556@glaccount");
        // equalGreat positions on the first record whose key is at or after key. The loop ends at
        // the first record whose sysDate is past the limit, so records after it are never read
        // even if they would match.
        boolean flag = advprem.equalGreat(key);
        while (flag
                && (M.cmps(advprem.get("sysDate"), sysDate) <= 0)) {
            if (advprem.get("submitBranch").equals("998")
                    && advprem.get("typeOfPolicy").equals("I")
                    && !PlanType.isNewPension(advprem.get("planCode"))
                    ) {
                System.out.println(" branch:" + advprem.get("submitBranch") + "sysdate : " + advprem.get("sysDate") + " = " + advprem.get("premium"));
                // premiumFlag "1" counts as first-year premium, and any other value, blank
                // included, goes to rSum.
                if (advprem.get("premiumFlag").equals("1")) {
                    fSum = M.addnum(fSum, advprem.get("premium"));
                } else {
                    rSum = M.addnum(rSum, advprem.get("premium"));
                }
                // The temp file's key is typeOfPolicy, submitBranch, sysDate and tempPolicyNo, so
                // this copy fixes the order in which the second pass reads the rows.
                tmp.set("typeOfPolicy", advprem.get("typeOfPolicy"));
                tmp.set("submitBranch", advprem.get("submitBranch"));
                tmp.set("sysDate", advprem.get("sysDate"));
                tmp.set("tempPolicyNo", advprem.get("tempPolicyNo"));
                tmp.set("premium", advprem.get("premium"));
                tmp.set("premiumFlag", advprem.get("premiumFlag"));
                tmp.set("submitNo", advprem.get("submitNo"));
                tmp.set("mode", advprem.get("mode"));
                tmp.set("forBranch", advprem.get("forBranch"));
                tmp.set("payDate", advprem.get("payDate"));
                tmp.set("payPeriod", advprem.get("payPeriod"));
                tmp.insert();
            }
            flag = advprem.next();
        }
        System.out.println(" tmp.fileSize() = " + tmp.fileSize());

        RandomAccessFile out = null;
        RandomAccessFile out1 = null;
        RandomAccessFile out2 = null;
        RandomAccessFile detail = null;
        String head = "";
        // Both premium prefixes start as CRLF and are reset to CRLF after every row, so each line
        // written to out1 or out2 begins with a line break. pnDetail is reset to "" instead, so
        // only the first detail line has one.
        String pnBAse1 = "\r\n";
        String pnBAse2 = "\r\n";
        String pnDetail = "\r\n";
        String submit = "";
        // Files are opened only when the temp file has at least one row. Their names use the first
        // six characters of key and policyType, and the detail name also carries the first row's
        // submitBranch, which is always "998" given the filter.
        if (tmp.first()) {
            submit = tmp.get("submitBranch");
            out = new RandomAccessFile("Sumary_" + key.substring(0, 6) + "_" + policyType + ".txt", "rw");
            out1 = new RandomAccessFile("premium1_" + key.substring(0, 6) + "_" + policyType + ".txt", "rw");
            out2 = new RandomAccessFile("premium2_" + key.substring(0, 6) + "_" + policyType + ".txt", "rw");
            detail = new RandomAccessFile("Detail_" + submit + "_" + key.substring(0, 6) + "_" + policyType + ".txt", "rw");
        }
        String po = "";
        String lPremiumF = "0";
        String lPremiumR = "0";
        int i = 1;
        // For each row the insured name comes from getInsuredName, and the line goes to out1 for
        // flag "1" and to out2 otherwise. The detail line carries both lPremiumF and lPremiumR.
        // For example, a row with flag "1" and premium 1500 gives "...:1500:0:forBranch:", because
        // the other value is still "0" from the reset.
        for (boolean flg = tmp.first(); flg; flg = tmp.next()) {
            po = getInsuredName(tmp.get("tempPolicyNo"));
            if (tmp.get("premiumFlag").equals("1")) {
                lPremiumF  = tmp.get("premium");
                ftSum = M.addnum(ftSum, tmp.get("premium"));
                out1.write(M.utos(pnBAse1 + tmp.get("submitBranch") + ":" + tmp.get("sysDate") + ":" + i + ":" + tmp.get("mode") + ":" + tmp.get("tempPolicyNo") + ":"
                        + po+ ":"+tmp.get("payPeriod")+  ":" + tmp.get("submitNo") + "/" + DateInfo.formatDate(0, tmp.get("payDate")) + ":" + lPremiumF + ":"+tmp.get("forBranch")+":"+"\r\n"));
                
            } else {
                lPremiumR = tmp.get("premium");
                rtSum = M.addnum(rtSum, tmp.get("premium"));
                out2.write(M.utos(pnBAse2 + tmp.get("submitBranch") + ":" + tmp.get("sysDate") + ":" + i + ":" + tmp.get("mode") + ":" + tmp.get("tempPolicyNo") + ":"
                        + po+ ":"+tmp.get("payPeriod")+ ":" + tmp.get("submitNo") + "/" + DateInfo.formatDate(0, tmp.get("payDate")) + ":" + lPremiumR + ":"+tmp.get("forBranch")+":"+"\r\n"));
            }
           pnDetail +=  tmp.get("submitBranch")+":"+tmp.get("sysDate")+":"+i+":"+tmp.get("mode")+":"+tmp.get("tempPolicyNo")+":"+po+":"+tmp.get("payPeriod")+":"+tmp.get("submitNo") + "/"
                        + DateInfo.formatDate(0, tmp.get("payDate")) + ":" + lPremiumF + ":" + lPremiumR + ":"+tmp.get("forBranch")+":"+"\r\n";
           detail.write(M.utos(pnDetail));
           // Amount adds every row's premium whatever its flag, so it equals ftSum plus rtSum.
           Amount = M.addnum(Amount, tmp.get("premium"));
            lPremiumR = "0";
            lPremiumF = "0";
            pnBAse1 = "\r\n";
            pnBAse2 = "\r\n";
            pnDetail = "";
        }

        // The summary line for the branch is added only when either scan total is positive, and
        // the branch name comes from brafile. With no rows both sums stay "0", head stays empty
        // and the unopened out is never touched.
        if (M.cmps(fSum, "0") > 0 ||M.cmps(rSum, "0") > 0) {
            head += submit + ":" + getBranchName(submit) + ":" + fSum + ":" + rSum + "\r\n";
        }
        System.out.println(" fsum = " + fSum);
        System.out.println(" rsum = " + rSum);
        System.out.println(" Total firstYear = " + ftSum);
        System.out.println(" ..... renewYear = " + rtSum);
        System.out.println(" ..... tmp.fileSize() = " + tmp.fileSize());
        System.out.println(" firstYear + renewYear = " + Amount);

        // The summary is a CRLF, a converted label followed by the policy type's status text, the
        // branch line, and then a closing label line whose second field is empty, followed by
        // Amount.
        if (head.length() > 0) {
            pnBAse1 = "\r\n";
            pnBAse1 += M.stou("\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf \u00bf\u00bf\u00bf\u00bf\u00bf\u00bf") + StatusInfo.policyTypeStatus(policyType) + "\r\n";
            head = pnBAse1 + head + M.stou("\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf") + ":" + ":" + Amount + "\r\n";
            out.write(M.utos(head));
        }
        System.out.println(" ----------------------------------------- ");
    }
    
    /**
     * Same scan as runDSMALL, but keeps "998" rows whose typeOfPolicy equals policyType and whose
     * plan is a new pension. It copies only six fields and builds totals during the second pass.
     */
    public static void runPSDSMALL(String key, String sysDate,String policyType) throws Exception {
        String fSum = "0";
        String rSum = "0";
        String ftSum = "0";
        String rtSum = "0";
        String Amount = "0";
        TempMasicFile tmp = buildSumTemp();
        Mrecord advprem = CFile.opens("dsmadvprem2556@glaccount");
        boolean flag = advprem.equalGreat(key);
        while (flag
                && (M.cmps(advprem.get("sysDate"), sysDate) <= 0)) {
            if (advprem.get("typeOfPolicy").equals(policyType)
                    && PlanType.isNewPension(advprem.get("planCode"))
                    && advprem.get("submitBranch").equals("998")
                    ) {
                tmp.set("typeOfPolicy", advprem.get("typeOfPolicy"));
                tmp.set("submitBranch", advprem.get("submitBranch"));
                tmp.set("sysDate", advprem.get("sysDate"));
                tmp.set("tempPolicyNo", advprem.get("tempPolicyNo"));
                tmp.set("premium", advprem.get("premium"));
                tmp.set("premiumFlag", advprem.get("premiumFlag"));
                tmp.insert();
            }
            flag = advprem.next();
        }
        System.out.println(" tmp.fileSize() = " + tmp.fileSize());

        RandomAccessFile out = null;
        String head = "";
        String pnBAse = "";
        String submit = "";
        // out is opened only if the scan kept at least one row, and submit is seeded from the
        // first row.
        if (tmp.first()) {
            submit = tmp.get("submitBranch");
            out = new RandomAccessFile("Sumary_" + key.substring(0, 6) + "_" + policyType + ".txt", "rw");
        }
        // Control break on branch: when a row's branch differs from submit, the running fSum and
        // rSum are appended to head for the previous branch and then reset. ftSum, rtSum and
        // Amount run across all rows.
        for (boolean flg = tmp.first(); flg; flg = tmp.next()) {
            if (!submit.equals(tmp.get("submitbranch"))) {
                head += submit + ":" + getBranchName(submit) + ":" + fSum + ":" + rSum + "\r\n";
                fSum = "0";
                rSum = "0";
                submit = tmp.get("submitBranch");
            }
            if (tmp.get("premiumFlag").equals("1")) {
                fSum = M.addnum(fSum, tmp.get("premium"));
                ftSum = M.addnum(ftSum, tmp.get("premium"));
            } else {
                rSum = M.addnum(rSum, tmp.get("premium"));
                rtSum = M.addnum(rtSum, tmp.get("premium"));
            }
            Amount = M.addnum(Amount, tmp.get("premium"));
        }
        System.out.println(" Total firstYear = " + ftSum);
        System.out.println(" ..... renewYear = " + rtSum);
        System.out.println(" firstYear + renewYear = " + Amount);

        // The summary file is written only when at least one branch line was appended to head.
        if (head.length() > 0) {
            pnBAse = "\r\n";
            pnBAse += M.stou("\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf") + StatusInfo.policyTypeStatus(policyType) + "\r\n";
            head = pnBAse + head + M.stou("\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf\u00bf") + ":" + Amount + "\r\n";
            out.write(M.utos(head));
        }
        System.out.println(" ----------------------------------------- ");
    }

    /**
     * Totals every record from the exact match of key up to sysDate, using key 0 of the file. No
     * branch or policy-type filter is applied.
     */
    public static void runCUTALL(String key, String sysDate) throws Exception {
        String fSum = "0";
        String rSum = "0";
        String Amount = "0";
        Mrecord advprem = CFile.opens("cofadvprem2556@glaccount");
        // start(0) selects index 0, and equal(key) needs an exact match. Without one the loop
        // never runs and all three totals print as "0". After that, next() moves on with no key
        // check, only the sysDate limit.
        advprem.start(0);
        boolean flag = advprem.equal(key);
        while (flag
                && (M.cmps(advprem.get("sysDate"), sysDate) <= 0)
                ) {
                if (advprem.get("premiumFlag").equals("1")) {
                    fSum = M.addnum(fSum, advprem.get("premium"));

                } else {
                    rSum = M.addnum(rSum, advprem.get("premium"));
                }
                Amount = M.addnum(Amount, advprem.get("premium"));
            
            System.out.println(" branch:" + advprem.get("submitBranch") + "duedate : " + advprem.get("dueDate") + " = " + advprem.get("premium"));
            flag = advprem.next();
        }
        System.out.println(" Total CfirstYear = " + fSum);
        System.out.println(" ..... CrenewYear = " + rSum);
        System.out.println(" CfirstYear + renewYear = " + Amount);
        System.out.println(" ----------------------------------------- ");
    }

    /**
     * Walks cofadvprem the same way as runCUTALL, but prints and totals only the records whose
     * submitBranch equals subBranch, then prints that branch total.
     */
    public static void cuttest(String subBranch, String key, String sysDate) throws Exception {
        String total = "0";
        Mrecord advprem = CFile.opens("cofadvprem2556@glaccount");
        advprem.start(0);
        boolean flag = advprem.equal(key);
        while (flag
                && (M.cmps(advprem.get("sysDate"), sysDate) <= 0)
                ) {
            if (subBranch.equals(advprem.get("submitBranch"))) {
                System.out.println(" branch:" + advprem.get("submitBranch") + "duedate : " + advprem.get("dueDate") + " = " + advprem.get("premium"));
                total = M.addnum(total, advprem.get("premium"));
            }
            flag = advprem.next();
        }
        System.out.println(" total branch: " + subBranch + " = " + total);
    }
    private String fileName = "";
    private String year = "";

    /**
     * fsysdate must have at least four characters, which become year. var is the file prefix, such
     * as "dsm".
     */
    public AdvSumBranch(String var, String fsysdate) {
        year = fsysdate.substring(0, 4);
        fileName = var;
    }

    /**
     * Uses the prefix "dsm" and the first four characters of DateInfo.sysDate() as year.
     */
    public AdvSumBranch() {
        year = DateInfo.sysDate().substring(0, 4);
        fileName = "dsm";
    }

    public void setFileName(String var) throws Exception {
        fileName = var;
        System.out.println(" setFileName :" + fileName);
    }

    /**
     * Returns true only when CFile.isFileExist reports the combined file name as present.
     */
    public boolean isFileExit() throws Exception {
        System.out.println(" year : " + year);
        if (CFile.isFileExist(fileName + "advprem" + year + "@glaccount")) {
            return true;
        }
        return false;
    }

    /**
     * Searches for the first key at or after sysDate + subBranch, for example sysDate followed by
     * "998". It returns true only if that record's sysDate shares its first six characters with
     * sysDate and its submitBranch equals subBranch, and false when nothing is found or either
     * test fails.
     */
    public boolean checkSubmitBranch(String sysDate, String subBranch) throws Exception {
        Mrecord advprem = CFile.opens(fileName + "advprem" + year + "@glaccount");
        boolean flag = advprem.equalGreat(sysDate + subBranch);
        if (flag && advprem.get("sysDate").substring(0, 6).equals(sysDate.substring(0, 6)) && advprem.get("submitBranch").equals(subBranch)) {
            System.out.println(" date : " + sysDate + " " + subBranch);
            return true;
        }
        return false;
    }

    /**
     * Returns the third element of the array from RteGetPolicyNo. An array shorter than three
     * elements throws ArrayIndexOutOfBoundsException.
     */
    public static String getInsuredName(String policyNo) throws Exception {
        String[] re = RteGetPolicyNo.getInsuredName(policyNo);
        System.out.println(" ar[2] = " + re[2]);
        return re[2];
    }

    /**
     * Type "I" is never a pension here. For any other type the answer is
     * PlanType.isNewPension(planCode).
     */
    public boolean checkPension(String tyPolicy, String planCode) throws Exception {
        if (tyPolicy.equals("I")) {
            return false;
        }
        if (PlanType.isNewPension(planCode)) {
            return true;
        }
        return false;
    }

    /**
     * Exact lookup in brafile. It returns the trimmed branchName, or "" when no record matches,
     * which leaves an empty name field in report lines.
     */
    public static String getBranchName(String key) throws Exception {
        Mrecord bra = CFile.opens("brafile@commontable");
        if (bra.equal(key)) {
            return bra.get("branchName").trim();
        }
        return "";
    }

    /**
     * Widths pair with field names by position: typeOfPolicy 1, submitBranch 3, sysDate 8,
     * tempPolicyNo 8, premium 12, premiumFlag 1, submitNo 12, mode 1, forBranch 3, payDate 8,
     * payPeriod 6. The first four fields form the key.
     */
    public static TempMasicFile buildSumTemp() throws Exception {
        int[] size = {1, 3, 8, 8, 12, 1, 12, 1, 3, 8, 6};

        String[] uName = {"typeOfPolicy", "submitBranch", "sysDate", "tempPolicyNo", "premium", "premiumFlag", "submitNo", "mode", "forBranch", "payDate", "payPeriod"};
        String[] kName = {"typeOfPolicy", "submitBranch", "sysDate", "tempPolicyNo"};
        TempMasicFile tmp = new TempMasicFile("rptbranch", uName,
                size);
        tmp.keyField(true, false, kName);
        tmp.buildTemp();
        return tmp;
    }

    /**
     * Here kName holds all twelve fields and uName the key, the reverse of buildSumTemp. Widths by
     * position: typeOfPolicy 1, submitBranch 3, sysDate 8, submitNo 12, tempPolicyNo 8, payDate 8,
     * premium 12, forBranch 3, mode 1, payStatus 1, reference 15, premiumFlag 1.
     */
    public static TempMasicFile buildTemp() throws Exception {
        int[] size = {1, 3, 8, 12, 8, 8, 12, 3, 1, 1, 15, 1};
        String[] kName = {"typeOfPolicy", "submitBranch", "sysDate", "submitNo", "tempPolicyNo", "payDate", "premium", "forBranch", "mode", "payStatus", "reference", "premiumFlag"};
        String[] uName = {"typeOfPolicy", "submitBranch", "sysDate", "tempPolicyNo"};
        TempMasicFile tmp = new TempMasicFile("rptbranch", kName,
                size);
        tmp.keyField(true, false, uName);
        tmp.buildTemp();
        return tmp;
    }

    /**
     * Same layout as buildTemp, but the key uses mode instead of sysDate. Rows for one policy in a
     * branch and mode sort together whatever their sysDate.
     */
    public static TempMasicFile buildTempOrd() throws Exception {
        int[] size = {1, 3, 8, 12, 8, 8, 12, 3, 1, 1, 15, 1};
        String[] kName = {"typeOfPolicy", "submitBranch", "sysDate", "submitNo", "tempPolicyNo", "payDate", "premium", "forBranch", "mode", "payStatus", "reference", "premiumFlag"};
        String[] uName = {"typeOfPolicy", "submitBranch", "mode", "tempPolicyNo"};
        TempMasicFile tmp = new TempMasicFile("rptbranch", kName,
                size);
        tmp.keyField(true, false, uName);
        tmp.buildTemp();
        return tmp;
    }

    /**
     * Collects the non-pension records of the given policy type from sysDate up to
     * the end date (subBranch) and writes the summary and detail files.
     */
    public void writeSummaryRandomFile(String sysDate, String subBranch, RandomAccessFile out, String tyPolicy, RandomAccessFile detail) throws Exception {
        TempMasicFile tmp;
        // Type "I" rows sort by sysDate within a branch, and every other type sorts by mode.
        if (tyPolicy.equals("I")) {
            tmp = buildTemp();
        } else {
            tmp = buildTempOrd();
        }
        Mrecord advprem = CFile.opens(fileName + "advprem" + year + "@glaccount");
        // Index 3 is used, positioned at the first record at or after sysDate. The loop stops at
        // the first record whose sysDate exceeds subBranch, which serves as the end date here.
        advprem.start(3);
        boolean flag = advprem.equalGreat(sysDate);
        while (flag
                && (M.cmps(advprem.get("sysDate"), subBranch) <= 0)
                ) {
                    if (advprem.get("typeOfPolicy").equals(tyPolicy)) {
                        if (!PlanType.isNewPension(advprem.get("planCode"))) {
                            tmp.set("typeOfPolicy", advprem.get("typeOfPolicy"));
                            tmp.set("submitBranch", advprem.get("submitBranch"));
                            tmp.set("sysDate", advprem.get("sysDate"));
                            tmp.set("submitNo", advprem.get("submitNo"));
                            tmp.set("tempPolicyNo", advprem.get("tempPolicyNo"));
                            tmp.set("submitNo", advprem.get("submitNo"));
                            tmp.set("payDate", advprem.get("payDate"));
                            tmp.set("premium", advprem.get("premium"));
                            tmp.set("forBranch", advprem.get("forBranch"));
                            tmp.set("mode", advprem.get("mode"));
                            tmp.set("payStatus", advprem.get("payStatus"));
                            tmp.set("reference", advprem.get("reference"));
                            tmp.set("premiumFlag", advprem.get("premiumFlag"));
                            tmp.insert();
                        }
                    }
            flag = advprem.next();
        }
        writeSummaryRandomFile(out, detail, tmp, tyPolicy);
    }

    /**
     * Same scan as the non-pension collector, but keeps new-pension rows of every policy type and
     * always sorts with buildTempOrd. tyPolicy only reaches the summary heading.
     */
    public void writeSummaryPensionRandomFile(String sysDate, String subBranch, RandomAccessFile out, String tyPolicy, RandomAccessFile detail) throws Exception {
        TempMasicFile tmp;
        tmp = buildTempOrd();
        Mrecord advprem = CFile.opens(fileName + "advprem" + year + "@glaccount");
        advprem.start(3);
        boolean flag = advprem.equalGreat(sysDate);
        while (flag
                && (M.cmps(advprem.get("sysDate"), subBranch) <= 0)
                ) {
            if (PlanType.isNewPension(advprem.get("planCode"))) {
                tmp.set("typeOfPolicy", advprem.get("typeOfPolicy"));
                tmp.set("submitBranch", advprem.get("submitBranch"));
                tmp.set("sysDate", advprem.get("sysDate"));
                tmp.set("submitNo", advprem.get("submitNo"));
                tmp.set("tempPolicyNo", advprem.get("tempPolicyNo"));
                tmp.set("submitNo", advprem.get("submitNo"));
                tmp.set("payDate", advprem.get("payDate"));
                tmp.set("premium", advprem.get("premium"));
                tmp.set("forBranch", advprem.get("forBranch"));
                tmp.set("mode", advprem.get("mode"));
                tmp.set("payStatus", advprem.get("payStatus"));
                tmp.set("reference", advprem.get("reference"));
                tmp.set("premiumFlag", advprem.get("premiumFlag"));
                tmp.insert();
            }
            flag = advprem.next();
        }
        // Both collectors finish through the four-argument overload, which does all the writing.
        writeSummaryRandomFile(out, detail, tmp, tyPolicy);
    }

    /**
     * Writes one detail line per policy to detail and the per-branch totals to out.
     *
     * @param out
     * @param tmp
     * @throws Exception
     */
    public void writeSummaryRandomFile(RandomAccessFile out, RandomAccessFile detail, TempMasicFile tmp, String tyPolicy) throws Exception {
        // An empty temp file writes nothing, not even the column heading.
        if (tmp.fileSize() == 0) {
            return;
        }
        String tempMui = "";
        String snAME = "";
        String payDa = "";
        String status = "";
        String id = "1";
        String branch = "";
        String pnBAse = "";
        String head = "";
        String fuSum = "0";
        String kSum = "0";
        String nSum = "0";
        String renewSum = "0";
        String show = "0";
        int i = 1;
        String pnBAse1 = "";
        String pndetail2 = "\r\n";
        // head is a CRLF followed by converted column titles. It is prefixed to the first detail
        // write and cleared at the first policy break, so the titles appear once.
        head = "\r\n"+M.stou("\u00ca\u00d2\u00a2\u00d2")+":"+M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8")+":"+M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8")+":"+M.stou("\u00e2\u00cb\u00c1\u00b4")+":"+M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5")+":"
                +M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1")+":"+M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd")+":"+M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+":"+ "\r\n";

        // Seeding from the first row keeps that row from triggering a policy or branch break.
        // tempMui is the current policy, payDa its submitNo/payDate text and branch the current
        // branch.
        if (tmp.first()) {
            tempMui = tmp.get("tempPolicyNo");
            payDa = tmp.get("submitNo")+"/"+DateInfo.formatDate(0, tmp.get("payDate"));
            branch = tmp.get("submitBranch");
        }
        
    // Two-level control break: show gathers premium for the current policy. When tempPolicyNo
    // changes, the finished policy's detail line is written if show is positive, and show is added
    // to the branch total kSum. When submitBranch changes, kSum is added with its branch name to
    // pnBAse1, and to the grand total nSum, if positive.
    for(boolean fir = tmp.first();fir;fir = tmp.next()){
        if(!tempMui.equals(tmp.get("tempPolicyNo"))){
            if(M.cmps(show, "0") > 0){
                // The name comes from getInsuredName unless payStatus is "N", in which case the
                // trimmed reference field is used.
                if(!tmp.get("payStatus").equals("N")){
                    snAME = getInsuredName(tempMui);
                }else{
                    snAME = tmp.get("reference").trim();
                }
                pndetail2 = branch+":"+tmp.get("sysDate")+":"+i+":"+tmp.get("mode")+":"+tempMui+":"+snAME
                        +":"+payDa+ ":"+fuSum+":"+renewSum+":"+tmp.get("forBranch")+":"+"\r\n";
                detail.write(M.utos(head+pndetail2));
                i++;
                fuSum = "0";
                renewSum = "0";
            }
            // show is added to kSum even when it is zero, then cleared for the next policy.
            kSum = M.addnum(kSum, show);
                show = "0";
                head = "";
            tempMui = tmp.get("tempPolicyNo");
            payDa = tmp.get("submitNo")+"/"+DateInfo.formatDate(0, tmp.get("payDate"));
            status = tmp.get("payStatus");
            
            id = tmp.get("premiumFlag");
        }
        // Branch lines are kept only for positive totals. i restarts at 1 so numbering begins
        // again in each branch.
        if(!branch.equals(tmp.get("submitBranch"))){
            System.out.println(" total Amount : "+kSum);
            if(M.cmps(kSum, "0") > 0){
                pnBAse1 += branch+":"+getBranchName(branch)+":"+kSum+"\r\n";
                nSum = M.addnum(nSum, kSum);
            }
            branch = tmp.get("submitBranch");
            kSum = "0";
            i = 1;
        }
        // id, refreshed from premiumFlag at each policy break, decides which column grows. For a
        // one-row policy with premium 500 and id "1", show is 500, fuSum is 500 and renewSum stays
        // "0".
        show = M.addnum(show, tmp.get("premium"));
        if(id.equals("1")){
            fuSum= M.addnum(fuSum, show);
        }else{
            renewSum = M.addnum(renewSum, show);
        }
    }
    // Closes the final branch, which no branch change triggered inside the loop.
    if (M.cmps(kSum, "0") > 0) {
        pnBAse1 += branch+":"+getBranchName(branch)+ ":" + kSum + "\r\n";
        nSum = M.addnum(nSum, kSum);
    }
    System.out.println(" buff : " + pnBAse1.length());

    // out gets a CRLF, a converted label with the policy type's status text, one line per branch,
    // and then a closing label line whose second field is empty, followed by nSum.
    if (pnBAse1.length() > 0) {
        pnBAse = "\r\n";
        pnBAse += M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7") + StatusInfo.policyTypeStatus(tyPolicy)+"\r\n";
        pnBAse1 = pnBAse + pnBAse1 + M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9") + ":" + ":" + nSum + "\r\n";
        out.write(M.utos(pnBAse1));
    }
}

}
