/*
 * Counts, for one month, the division records, the region records and the split-choice-3 splits
 * under regions that the life-sum penalty check flags. Each hit is printed as a ZZZ line, followed
 * by a final ZZZsum line of penalty and total counts. Counters are zero-padded numeric strings
 * advanced with M.inc. The constructor runs everything, and any exception is printed.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.cfile.CFile;

public class TestFixOV {

    String month = "";
    Mrecord diviFile = null;
    Mrecord sptFile = null;
    Mrecord regiFile = null;
    Mrecord regiFile2 = null;
    Mrecord lsumsales = null;
    Mrecord lsumexception = null;
    Mrecord lsumpenalty = null;
    Mrecord struct = null;

    public TestFixOV(String month) {

        prepareData(month);

    }

    public void prepareData(String month) {

        String bra = "";

        //-------counters-------------->>
        String divPenalty = "0000000";
        String divAll = "000000";
        String regPenalty = "000000";
        String regAll = "000000";
        String separatePenalty = "000000";
        String separateAll = "000000";

        //counters<<-----------------
        try {

            diviFile = CFile.opens("division" + month + "@ovdebt");
            regiFile = CFile.opens("region" + month + "@ovdebt");
            // A second handle on the same region file lets the third pass scan regions
            // independently of the second pass's position.
            regiFile2 = CFile.opens("region" + month + "@ovdebt");
            sptFile = CFile.opens("spt" + month + "@cbranch");

            lsumsales = CFile.opens("lifesumsales" + month + "@cbranch");
            lsumexception = CFile.opens("lifesumexception@cbranch");
            lsumpenalty = CFile.opens("lifesumpenalty" + month + "@cbranch");
            // Everything after the first two characters of month names the structure file, so
            // "202405" opens "str2405@sales".
            struct = CFile.opens("str" + month.substring(2) + "@sales");

            CheckPenaltyByLifeSum checkPenalty = new CheckPenaltyByLifeSum();
            String salesID = "";

            boolean found = diviFile.first();
            while (found) {

                // Reset before each lookup so a strid missing from struct does not inherit the
                // previous record's salesID.
                salesID = "";
                if (struct.equal(diviFile.get("strid"))) {
                    salesID = struct.get("salesID");
                }

                if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, diviFile.get("branch"), diviFile.get("strid"), salesID, month, "0", false)) {
                    divPenalty = M.inc(divPenalty);
                    System.out.println("ZZZdivision|" + diviFile.get("strid"));
                }
                divAll = M.inc(divAll);

                found = diviFile.next();
            }

            found = regiFile.first();
            while (found) {

                salesID = "";
                if (struct.equal(regiFile.get("strid"))) {
                    salesID = struct.get("salesID");
                }

                if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, regiFile.get("branch"), regiFile.get("strid"), salesID, month, "0", false)) {
                    regPenalty = M.inc(regPenalty);
                    System.out.println("ZZZregion|" + regiFile.get("strid"));

                }
                regAll = M.inc(regAll);

                found = regiFile.next();
            }

            found = regiFile2.first();
            while (found) {

                // Regions whose sep3 is "000000" are not searched for splits.
                if (!regiFile2.get("sep3").equals("000000")) {

                    // The spt key is branch followed by strid. The loop continues while the spt
                    // record's branch and majorityCode both still match the region.
                    boolean found3 = sptFile.equalGreat(regiFile2.get("branch") + regiFile2.get("strid"));
                    while (found3 && regiFile2.get("branch").equals(sptFile.get("branch")) && regiFile2.get("strid").equals(sptFile.get("majorityCode"))) {
                        if (sptFile.get("splitChoice").equals("3")) {

                            // Here the check uses the split's own code and splitSalesID, not a
                            // structure-file lookup.
                            if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, sptFile.get("branch"), sptFile.get("splitCode"), sptFile.get("splitSalesID"), month, "0", false)) {
                                separatePenalty = M.inc(separatePenalty);
                                System.out.println("ZZZseparate|" + sptFile.get("majorityCode") + "|" + sptFile.get("splitCode") + "|" + sptFile.get("splitAmount") + "|" + sptFile.get("splitSalesID") + "|" + month + "|" + sptFile.get("branch"));
                            }
                        }
                        found3 = sptFile.next();
                    }
                }

                // separateAll counts every region record, including those skipped above.
                separateAll = M.inc(separateAll);
                found = regiFile2.next();
            }

            // Fields are, in order: division penalties and total, region penalties and total,
            // split penalties and region total.
            System.out.println("ZZZsum|" + divPenalty + "|" + divAll + "|" + regPenalty + "|" + regAll + "|" + separatePenalty + "|" + separateAll);

            // These closes run only when every pass finishes without an exception.
            diviFile.close();
            regiFile.close();
            regiFile2.close();
            sptFile.close();
            lsumsales.close();
            lsumexception.close();
            lsumpenalty.close();
            struct.close();

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public static void main(String[] args) {

        new TestFixOV(args[0]);
    }
}
