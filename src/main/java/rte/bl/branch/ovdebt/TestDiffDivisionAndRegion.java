/*
 * Compares one month's division and region records with a second month's. For each strid whose
 * ov_1 or sep3 differs and whose structure passes the life-sum penalty check, it prints a ZZZ
 * line. When flag is "Y", it also copies the second month's value into the first month's record.
 * prepareData opens every file into fields first, because checkPenal reads struct and the three
 * lifesum files from them. It then makes three passes: divisions on ov_1, regions on ov_1, and
 * regions on sep3. Files are closed in finally.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.cfile.CFile;

public class TestDiffDivisionAndRegion {

    String flag = "";
    String month = "", month2 = "";
    String bra = "";
    Mrecord divOld = null, regionDetail = null;
    Mrecord divNew = null;
    Mrecord regOld = null;
    Mrecord regNew = null;
    Mrecord lsumsales = null;
    Mrecord lsumexception = null;
    Mrecord lsumpenalty = null;
    Mrecord struct = null;
    Mrecord strDebt = null;
    CheckPenaltyByLifeSum checkPenalty = null;

    public TestDiffDivisionAndRegion(String month, String month2, String flag) {
        prepareData(month, month2, flag);

    }

    public void prepareData(String month, String month2, String flag) {

        try {

            checkPenalty = new CheckPenaltyByLifeSum();
            // month names the files that are read and updated, and month2 the files whose values
            // are copied in; only the month files are written.
            divOld = CFile.opens("division" + month + "@ovdebt");
            divNew = CFile.opens("division" + month2 + "@ovdebt");
            regOld = CFile.opens("region" + month + "@ovdebt");
            regNew = CFile.opens("region" + month2 + "@ovdebt");
            regionDetail = CFile.opens("regiondetail" + month + "@ovdebt");

            lsumsales = CFile.opens("lifesumsales" + month + "@cbranch");
            lsumexception = CFile.opens("lifesumexception@cbranch");
            lsumpenalty = CFile.opens("lifesumpenalty" + month + "@cbranch");
            // Characters 2-5 of month name the sales structure file, so "202405" opens
            // "str2405@sales".
            struct = CFile.opens("str" + month.substring(2, 6) + "@sales");
            strDebt = CFile.opens("str" + month + "@ovdebt");

            //division
            boolean found = divOld.first();
            while (found) {

                // equal both tests that the strid exists in month2 and positions divNew, so the
                // following get calls read that matching record. Strids absent from month2 are
                // skipped.
                if (divNew.equal(divOld.get("strid")) && !divOld.get("ov_1").equals(divNew.get("ov_1"))) {
                    if (checkPenal(divOld.get("strid"), divOld.get("branch"), month, divOld.get("ov_1"), divNew.get("ov_1"))) {
                        System.out.println("ZZZdiv|" + divNew.get("strid") + "|" + divOld.get("ov_1") + "|" + divNew.get("ov_1"));
                        // Any flag other than exactly "Y" is a dry run that only prints.
                        if (flag.equals("Y")) {
                            divOld.set("ov_1", divNew.get("ov_1"));
                            divOld.update();
                        }
                    }

                }
                found = divOld.next();
            }

            //region
            found = regOld.first();
            while (found) {

                if (regNew.equal(regOld.get("strid")) && !regOld.get("ov_1").equals(regNew.get("ov_1"))) {
                    if (checkPenal(regOld.get("strid"), regOld.get("branch"), month, regOld.get("ov_1"), regNew.get("ov_1"))) {
                        System.out.println("ZZZreg|" + regNew.get("strid") + "|" + regOld.get("ov_1") + "|" + regNew.get("ov_1") + "|" + regOld.get("sep3") + "|" + regNew.get("sep3"));
                        if (flag.equals("Y")) {
                            regOld.set("ov_1", regNew.get("ov_1"));
                            regOld.update();
                        }
                    }
                }
                found = regOld.next();
            }

            //separate
            found = regOld.first();
            while (found) {
                if (regNew.equal(regOld.get("strid")) && !regOld.get("sep3").equals(regNew.get("sep3"))) {
                    // Scans the regiondetail records whose majorityCode is this region. Each
                    // splitCode is looked up in the str debt file for its branch, and split codes
                    // missing there are skipped.
                    boolean found2 = regionDetail.equalGreat(regOld.get("strid"));
                    while (found2 && regionDetail.get("majorityCode").equals(regOld.get("strid"))) {
                        bra = "";
                        if (strDebt.equal(regionDetail.get("splitCode"))) {
                            bra = strDebt.get("branch");
                            // The "sep|" prefix on the old value only marks the UUU log line,
                            // since checkPenal does not use oldov in its decision.
                            if (checkPenal(regionDetail.get("splitCode"), bra, month, "sep|" + regOld.get("sep3"), regNew.get("sep3"))) {
                                System.out.println("ZZZreg|" + regNew.get("strid") + "|" + regOld.get("ov_1") + "|" + regNew.get("ov_1") + "|" + regOld.get("sep3") + "|" + regNew.get("sep3"));
                                if (flag.equals("Y")) {
                                    regOld.set("sep3", regNew.get("sep3"));
                                    regOld.update();
                                }
                                // Stops at the first penalised split, so each region is printed
                                // and updated at most once in this pass.
                                break;
                            }
                        }
                        found2 = regionDetail.next();
                    }

                }
                found = regOld.next();
            }

        } catch (Exception e) {
            System.out.println(e);
        } finally {
            //close
            if (divOld != null) divOld.close();
            if (divNew != null) divNew.close();
            if (regOld != null) regOld.close();
            if (regNew != null) regNew.close();
            if (regionDetail != null) regionDetail.close();
            if (lsumsales != null) lsumsales.close();
            if (lsumexception != null) lsumexception.close();
            if (lsumpenalty != null) lsumpenalty.close();
            if (struct != null) struct.close();
            if (strDebt != null) strDebt.close();
        }

    }

    /**
     * The result depends only on strid, branch and month. The salesID comes from the structure
     * file, or is empty if the strid is absent there. oldov and newov serve only the UUU log line.
     * It requires prepareData to have opened struct and the lifesum files.
     */
    public boolean checkPenal(String strid, String branch, String month, String oldov, String newov) {

        System.out.println("UUU|" + strid + "|" + oldov + "|" + newov);

        boolean result = false;
        String salesID = "";
        if (struct.equal(strid)) {
            salesID = struct.get("salesID");
        }

        if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, branch, strid, salesID, month, "0", false)) {
            result = true;
        }
        return result;
    }

    public static void main(String[] args) {

        new TestDiffDivisionAndRegion(args[0], args[1], args[2]);

    }
}
