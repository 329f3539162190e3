/*
 * Totals premium per plan code from dsubmit, dsubmit57, dsubmit58 and dsubmit59, and splits each
 * total into cash and other amounts. The constructor opens those four files plus indmast and
 * builds four temp files. tmpM lists each plan once, and tmpN, tmpF and tmpR hold per-plan sums
 * for payStatus N, first-year and remaining records. loadDsubmit scans each source and passes
 * qualifying records to loadIntoFile, which adds the premium to the static totals and to exactly
 * one of the three sum files. main then prints one line per plan, so the constructor must run
 * before main reads the temp files.
 */
import insure.Insure;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunScanCashAndOther60 {
    /**
     * indmast is read only by isFirstYear, which looks up a policy's effectiveDate there.
     */
    public static Mrecord ind = null;
    public static TempMasicFile tmpN;
    public static TempMasicFile tmpF;
    public static TempMasicFile tmpR;
    public static TempMasicFile tmpM;
    public static Mrecord ds = null;

    /**
     * These three sources are read with the same field names as ds. loadDsubmit scans them after
     * ds in the order 58, 57, 59.
     */
    public static Mrecord ds59 = null;
    public static Mrecord ds57 = null;
    public static Mrecord ds58 = null;

    /**
     * Running sums of every cash and other amount passed to loadIntoFile; they appear only in its
     * trace output.
     */
    public static String totalCash = "0";
    public static String totalOther = "0";

    RunScanCashAndOther60() throws Exception {
        ds = CFile.opens("dsubmit@cbranch");
        ds.start(2);
        ds57 = CFile.opens("dsubmit57@cbranch");
        ds57.start(2);
        ds58 = CFile.opens("dsubmit58@cbranch");
        ds58.start(2);
        ds59 = CFile.opens("dsubmit59@cbranch");
        ds59.start(2);
        ind = CFile.opens("indmast@mstpolicy");
        String[] m = { "planCode" };
        int[] t = {4 };
        tmpM = new TempMasicFile("rptbranch", m, t);
        // loadIntoFile inserts a plan only when equal finds no row for it, so each plan appears
        // once here.
        tmpM.keyField(false, false, new String[] { "planCode" });
        tmpM.buildTemp();

        // payStatus N / first year / renewal totals per plan
        tmpN = buildTemp();
        tmpF = buildTemp();
        tmpR = buildTemp();
    }
    /**
     * Each call makes a separate temp file keyed by planCode, with 20-character cash and other sum
     * fields, so the three category files never share rows.
     */
    public TempMasicFile buildTemp() throws Exception {
        TempMasicFile temp;
        String[] packform = { "planCode","cashAmount","otherAmount" };
        int[] packtlength = { 4,20,20 };

        temp = new TempMasicFile("rptbranch", packform, packtlength);
        temp.keyField(false, false, new String[] { "planCode" });
        temp.buildTemp();
        return temp;
    }

    public static String startTime = "";

    public static RandomAccessFile rFile = null;

    public static String[] fieldName ;
    public static Mrecord dsinfo = null;

    public static void main(String argb[]) throws Exception {
        System.out.println("START .... DATE :" + argb[0] + "-" + argb[1]
                + " Time : "+ DateInfo.sysTime(6));
        startTime =DateInfo.sysTime(6);
        new RunScanCashAndOther60().loadDsubmit(argb[0],argb[1]);
        String f = "";

        System.out.println(" =================================================== ");

        // Plans come from tmpM, so a plan with no row in a category prints 0:0 for that category.
        // Each line reads plan, tmpN cash and other, tmpF cash and other, then tmpR cash and
        // other.
        for(boolean tmp = tmpM.first();tmp;tmp=tmpM.next()) {
            f = tmpM.get("planCode");

            if(tmpN.equal(tmpM.get("planCode"))) {
                f += ":" +tmpN.get("cashAmount")+":"+tmpN.get("otherAmount");
            }else {
                f += ":" +"0"+":"+"0";
            }

            if(tmpF.equal(tmpM.get("planCode"))) {
                f += ":" +tmpF.get("cashAmount")+":"+tmpF.get("otherAmount");
            }else {
                f += ":" +"0"+":"+"0";
            }

            if(tmpR.equal(tmpM.get("planCode"))) {
                f += ":" +tmpR.get("cashAmount")+":"+tmpR.get("otherAmount");
            }else {
                f += ":" +"0"+":"+"0";
            }
            System.out.println(f);

            f="";
        }
        System.out.println(" =================================================== ");
        System.out.println("END .... DATE :" + argb[0] + "-" + argb[1] + " Time : start " + startTime +
                " -  "+ DateInfo.sysTime(6));
    }



    /**
     * Each source is positioned at the first key not below the first argument on index 2 and read
     * until sysDate compares greater than yearMonth. A paymentType found in the string 7C, such as
     * 7 or C, is skipped before the status test.
     */
    public void loadDsubmit(String branch,String yearMonth) throws Exception {
        String year = branch.substring(2,4);
        boolean p;
        System.out.println(" --- >> ");

        for ( p = ds.equalGreat(branch); (p && M.cmps(ds.get("sysDate"),yearMonth) <= 0); p=ds.next()) {
            if("7C".indexOf(ds.get("paymentType")) >= 0 ) { continue;}
            System.out.println("  --->>>> sysDate .... "+ ds.get("sysDate"));

            // Only five currentStatus/originalStatus pairs are counted: B/N, B/A, P/N, E/N and
            // E/A. The same test is repeated for every source.
            if((ds.get("currentStatus").equals("B") && ds.get("originalStatus").equals("N")) ||
                    (ds.get("currentStatus").equals("B") && ds.get("originalStatus").equals("A")) ||
                    (ds.get("currentStatus").equals("P") && ds.get("originalStatus").equals("N")) ||
                    (ds.get("currentStatus").equals("E") && ds.get("originalStatus").equals("N")) ||
                    (ds.get("currentStatus").equals("E") && ds.get("originalStatus").equals("A"))) {
                loadIntoFile(ds);
            }
        }

        for ( p = ds58.equalGreat(branch); (p && M.cmps(ds58.get("sysDate"),yearMonth) <= 0); p=ds58.next()) {
            if("7C".indexOf(ds58.get("paymentType")) >= 0 ) { continue;}
            System.out.println(" submitNo: "+ ds58.get("submitNo") + " -->> " + ds58.get("sysDate") );
            if((ds58.get("currentStatus").equals("B") && ds58.get("originalStatus").equals("N")) ||
                    (ds58.get("currentStatus").equals("B") && ds58.get("originalStatus").equals("A")) ||
                    (ds58.get("currentStatus").equals("P") && ds58.get("originalStatus").equals("N")) ||
                    (ds58.get("currentStatus").equals("E") && ds58.get("originalStatus").equals("N")) ||
                    (ds58.get("currentStatus").equals("E") && ds58.get("originalStatus").equals("A"))) {
                loadIntoFile(ds58);
            }
        }

        for ( p = ds57.equalGreat(branch); (p && M.cmps(ds57.get("sysDate"),yearMonth) <= 0); p=ds57.next()) {
            if("7C".indexOf(ds57.get("paymentType")) >= 0 ) { continue;}

            System.out.println(" submitNo: "+ ds57.get("submitNo") + " -->> " + ds57.get("sysDate") );
            if((ds57.get("currentStatus").equals("B") && ds57.get("originalStatus").equals("N")) ||
                    (ds57.get("currentStatus").equals("B") && ds57.get("originalStatus").equals("A")) ||
                    (ds57.get("currentStatus").equals("P") && ds57.get("originalStatus").equals("N")) ||
                    (ds57.get("currentStatus").equals("E") && ds57.get("originalStatus").equals("N")) ||
                    (ds57.get("currentStatus").equals("E") && ds57.get("originalStatus").equals("A"))) {
                loadIntoFile(ds57);
            }
        }

        for ( p = ds59.equalGreat(branch); (p && M.cmps(ds59.get("sysDate"),yearMonth) <= 0); p=ds59.next()) {
            if("7C".indexOf(ds59.get("paymentType")) >= 0 ) { continue;}
            System.out.println(" submitNo: "+ ds59.get("submitNo") + " -->> " + ds59.get("sysDate") );
            if((ds59.get("currentStatus").equals("B") && ds59.get("originalStatus").equals("N")) ||
                    (ds59.get("currentStatus").equals("B") && ds59.get("originalStatus").equals("A")) ||
                    (ds59.get("currentStatus").equals("P") && ds59.get("originalStatus").equals("N")) ||
                    (ds59.get("currentStatus").equals("E") && ds59.get("originalStatus").equals("N")) ||
                    (ds59.get("currentStatus").equals("E") && ds59.get("originalStatus").equals("A"))) {
                loadIntoFile(ds59);
            }
        }
    }
    public void loadIntoFile(Mrecord ds) throws Exception{
        String cash = "0";
        String other = "0";
        // The premium goes to exactly one side: a paymentType found in the string 1 is cash, and
        // every other type is other.
        if("1".indexOf(ds.get("paymentType")) >= 0 ) {
            cash = M.addnum(cash,ds.get("premium"));
        }else {
            other = M.addnum(other,ds.get("premium"));
        }
        totalCash = M.addnum(totalCash, cash);
        totalOther = M.addnum(totalOther, other);
        System.out.println(" submitNo: "+ ds.get("submitNo") +" " + ds.get("payStatus")  + " "
                + ds.get("paymentType") + " " + cash + " " + other + " " + totalCash + " " + totalOther );
        if(!tmpM.equal(ds.get("planCode"))) {
            tmpM.set("planCode",ds.get("planCode"));
            tmpM.insert();
        }

        if(ds.get("payStatus").equals("N")) {
            // Adds to the plan's existing row, or creates the row with this record's amounts.
            if(tmpN.equal(ds.get("planCode"))) {
                tmpN.set("cashAmount",M.addnum(tmpN.get("cashAmount"),cash));
                tmpN.set("otherAmount",M.addnum(tmpN.get("otherAmount"), other));
                tmpN.update();
            }else {
                tmpN.set("planCode",ds.get("planCode"));
                tmpN.set("cashAmount",cash);
                tmpN.set("otherAmount",other);
                tmpN.insert();
            }
        }else if((ds.get("typeOfPolicy").equals("O") && (M.cmps(ds.get("payPeriod").substring(0,2), "01") == 0)) ||
                (ds.get("typeOfPolicy").equals("I") && isFirstYear(ds.get("tempPolicyNo"),ds.get("payPeriod")))){
            System.out.println(" ---------- >> tmpF "+ ds.get("tempPolicyNo") + " " + ds.get("payPeriod"));
            if(tmpF.equal(ds.get("planCode"))) {
                tmpF.set("cashAmount",M.addnum(tmpF.get("cashAmount"),cash));
                tmpF.set("otherAmount",M.addnum(tmpF.get("otherAmount"), other));
                tmpF.update();
            }else {
                tmpF.set("planCode",ds.get("planCode"));
                tmpF.set("cashAmount",cash);
                tmpF.set("otherAmount",other);
                tmpF.insert();
            }
        }else {
            System.out.println(" ---------- >> tmpR "+ ds.get("tempPolicyNo") + " " + ds.get("payPeriod"));
            if(tmpR.equal(ds.get("planCode"))) {
                tmpR.set("cashAmount",M.addnum(tmpR.get("cashAmount"),cash));
                tmpR.set("otherAmount",M.addnum(tmpR.get("otherAmount"), other));
                tmpR.update();
            }else {
                tmpR.set("planCode",ds.get("planCode"));
                tmpR.set("cashAmount",cash);
                tmpR.set("otherAmount",other);
                tmpR.insert();
            }
        }
    }

    /**
     * Non-numeric policy numbers count as first year, and policies missing from indmast do not.
     * Otherwise first year means calPolicyAge, from effectiveDate to the given period plus day
     * 01, starts with 00.
     */
    public static boolean isFirstYear(String policyNo,String period) throws Exception{
        if(!M.numeric(policyNo)) return true;
        // This uses the static ind opened by the constructor, so calling it before an instance
        // exists throws a NullPointerException.
        if(ind.equal(policyNo)) {
            ind.get("effectiveDate");
            String temp = Insure.calPolicyAge(ind.get("effectiveDate"),
                    period+"01").substring(0,2);
            if(M.cmps(temp, "00") == 0) {
                return true;
            }
        }
        return false;
    }
}
