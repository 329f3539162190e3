/*
 * Builds a per-position benefit summary for one branch over a date range. main copies qualifying
 * dsubmit records into the shared temp file tmp, tagging each with the position that getSalesID
 * returns. It then walks tmp and writes one colon-separated line per position to a text file named
 * after the branch. build must run before the scan, because both passes use the same tmp.
 */
import rte.bl.branch.TempMasicFile;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunRemainBenefit {
    public static RandomAccessFile rFile = null;

    /*create Temp field*/
    public static TempMasicFile tmp = null;

    /**
     * Creates six fields with widths 3, 10, 5, 1, 12 and 1, keyed on branch, position and
     * ownerSalesID. The counting pass in main assumes first/next return rows in this key order.
     */
    public static TempMasicFile build() throws Exception {
        TempMasicFile temp;
        String[] f = { "branch", "ownerSalesID", "depositNo", "benefitType", "saleBenefit", "position" };
        int[] m = {3, 10,5,1,12,1 };


        temp = new TempMasicFile("rptbranch", f, m);
        temp.keyField(true, false, new String[] { "branch", "position", "ownerSalesID" });
        temp.buildTemp();
        return temp;
    }

    /**
     * Returns only the first character of strID from the BraSales record found for the given ID;
     * main stores it as position.
     */
    public static String getSalesID(String ID_NO) throws Exception{
        BraSales salesTmp = new BraSales();
        salesTmp.getBySalesID(ID_NO);
        String temp = salesTmp.getSnRec("strID").charAt(0) + "";
        System.out.println(" position : " + temp);
        return temp;
    }


    public static void main(String argb[]) throws Exception {

        String branch = argb[0];
        String fromDate = argb[1];
        String toDate = argb[2];

        tmp = RunRemainBenefit.build();
        System.out.println(" --- build success --- And Start : "
                + argb[0] + " duration : " + fromDate + " - " + toDate
                + " start Time : " + DateInfo.sysTime(6));
        Mrecord dsubTmp = CFile.opens("dsubmit@cbranch");
        // The scan starts at the first key not below branch on index 3 and stops as soon as
        // forBranch differs, so it reads only this branch's records.
        dsubTmp.start(3);
        for (boolean p = dsubTmp.equalGreat(branch); (p && dsubTmp.get("forBranch").equals(branch));p=dsubTmp.next()) {
            // Both bounds are inclusive and compared as strings by M.cmps, so fromDate and toDate
            // are expected in sysDate's format.
            if (M.cmps(dsubTmp.get("sysDate"), fromDate) >= 0 && M.cmps(dsubTmp.get("sysDate"), toDate) <= 0) {
                if(dsubTmp.get("currentStatus").equals("P") && dsubTmp.get("originalStatus").equals("N"))
                    continue;
                if(dsubTmp.get("currentStatus").equals("P") && dsubTmp.get("originalStatus").equals("B"))
                    continue;
                // A B/N record is dropped only when submitLinker is not all zeros.
                if(dsubTmp.get("currentStatus").equals("B") && dsubTmp.get("originalStatus").equals("N") && M.cmps(dsubTmp.get("submitLinker"),"000000000000") != 0)
                    continue;
                if(dsubTmp.get("currentStatus").equals("P") && dsubTmp.get("originalStatus").equals("N") && dsubTmp.get("benefitType").trim().length() == 0)
                    continue;
                if(dsubTmp.get("benefitType").trim().length() == 0)
                    continue;
                String position = getSalesID(dsubTmp.get("ownerSalesID"));
                tmp.set("branch", dsubTmp.get("forBranch"));
                tmp.set("ownerSalesID", dsubTmp.get("ownerSalesID"));
                tmp.set("depositNo", dsubTmp.get("ownerDepositNo"));
                tmp.set("benefitType", dsubTmp.get("benefitType"));
                tmp.set("saleBenefit", dsubTmp.get("saleBenefit"));
                tmp.set("position", position);
                tmp.insert();
            }
        }

        System.out.println(" tmp.fileSize() = " + tmp.fileSize()+ " branch : " + branch);
        int cashShare = 0,otherShare = 0,totalShare=0;
        String cashAmt = "0",otherAmt = "0",amount="0";
        String lastShare="";
        String lastCash="",lastOther="";
        String newUp="";
        rFile = new RandomAccessFile(branch+".txt", "rw");
        rFile.setLength(0);
        for(boolean m = tmp.first();m;m=tmp.next()) {
            // A change of position closes the previous group. Its totals are written unless newUp
            // still holds its initial empty value, and every counter then restarts.
            if(!newUp.equals(tmp.get("position"))){
                String line="";
                if(newUp.trim().length() > 0) {
                    line = newUp +":"+cashShare+":"+cashAmt + ":"+otherShare+":"+otherAmt+":"+totalShare+":"+amount+"\r\n";
                    rFile.write(M.utos(line));
                }
                newUp = tmp.get("position");
                lastShare = "";
                lastCash = lastOther = "";
                cashShare = otherShare = totalShare = 0; cashAmt = otherAmt = amount = "0";
            }
            if(tmp.get("benefitType").equals("C")) {
                cashAmt = M.addnum(cashAmt,tmp.get("saleBenefit"));
                // A share count rises each time the sales ID differs from the last one seen for
                // that type, so it counts distinct IDs only while one ID's rows are adjacent.
                // Example: S1 C 100, S1 T 50, S2 C 30 gives cashShare 2, cashAmt 130, otherShare
                // 1, otherAmt 50, totalShare 2 and amount 180.
                if(!lastCash.equals(tmp.get("ownerSalesID"))) {
                    cashShare++;
                    lastCash = tmp.get("ownerSalesID");
                }
                if(!lastShare.equals(tmp.get("ownerSalesID"))) {
                    lastShare = tmp.get("ownerSalesID");
                    totalShare++;
                }
            }else if(tmp.get("benefitType").equals("T")) {
                otherAmt = M.addnum(otherAmt, tmp.get("saleBenefit"));
                if(!lastOther.equals(tmp.get("ownerSalesID"))) {
                    otherShare++;
                    lastOther = tmp.get("ownerSalesID");
                }
                if(!lastShare.equals(tmp.get("ownerSalesID"))) {
                    lastShare = tmp.get("ownerSalesID");
                    totalShare++;
                }
            }
            // amount also takes rows whose benefit type is neither C nor T, though those rows add
            // to no share count.
            amount = M.addnum(amount, tmp.get("saleBenefit"));
        }
        // The last group has no following position change to trigger its write, so it is written
        // here.
        if(newUp.trim().length() > 0)
            rFile.write(M.utos(newUp +":"+cashShare+":"+cashAmt + ":"+otherShare+":"+otherAmt+":"+totalShare+":"+amount+"\r\n"));
        System.out.println(" ------------------------------------------------------ "+ DateInfo.sysTime(6));
    }
}
