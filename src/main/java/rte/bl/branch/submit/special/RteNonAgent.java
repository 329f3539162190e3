/*
 * Builds a temporary report of non-agent submissions for four special branch codes over a date
 * range. execute takes the start and last dates from the sender array. searchData then feeds the
 * current dsubmit file and each year file to loadDsubmit, which filters rows and hands each kept
 * row, with its bank name, to loadIntoFile. All methods share the static tmp, tmpBank, record
 * handles and dates, so buildTemp must run before any load and execute must set the dates before
 * searchData reads them.
 */
package rte.bl.branch.submit.special;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.underwrite.BankAssure;

public class RteNonAgent implements Task {
    /**
     * Holds one report row per kept submission, keyed by submitBranch, sysDate, sysTime and
     * tempPolicy; execute returns its name as the result.
     */
    public static TempMasicFile tmp;
    /**
     * Maps a plan code to a bank name and is read only when BankAssure finds no bank code for a
     * row's plan.
     */
    public static TempMasicFile tmpBank;
    public static Mrecord ds = null;
    public static Mrecord st = null;
    /**
     * Eight-character dates compared as strings against sysDate; execute overwrites both before
     * each run.
     */
    public static String startDate = "00000000";
    public static String lastDate = "00000000";
  //BAAC UOBO IBANK
    public static final String[][] bank799 = { {"034", "BAAC"}, {"035", "UOBO"}, {"066", "IBANK"}};
  //TCRB TISCO ICBC UOB KK
    public static final String[][] bank806 = { {"071", "TCRB"}, {"067", "TISCO"}, {"070", "ICBC"}, {"024", "UOB"},
    {"069", "KK"}};
      //BAY
    public static final String[][] bank805 = { {"025", "BAY"}};
   //CIMB
    public static final String[][] bank804 = { {"022", "CIMB"}};
    
    /**
     * Expects sender to be a String array whose first two entries are the start and last dates.
     * Returns the tmp name with status 0, a fixed message with status -2 when no row was kept, and
     * the exception message with status -1 on any failure, including a wrong sender type or a
     * too-short array.
     */
    public Result execute(Object sender) {
        
        try {
            System.out.println("------------------ RteNonAgent ------------------");
            String[] info = (String[]) sender;
            startDate = info[0];
            lastDate = info[1];
            searchData();
            System.out.println("tmp.fileSize --- > "+tmp.fileSize());
            if(tmp.fileSize() == 0){
                return new Result(M.stou("ไม่มีข้อมูล"), -2);
            }
            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
    }
    
    /**
     * Reads the current dsubmit file first, then one year file per two-digit year from the start
     * date's to the last date's, each through index 2 with the same date range. Example: if
     * characters 2–4 of startDate are 60 and of lastDate are 62, files dsubmit60, dsubmit61 and
     * dsubmit62 are scanned.
     */
    public void searchData() throws Exception{
        ds = CFile.opens("dsubmit@cbranch");
        ds.start(2);
        
        String year = startDate.substring(2, 4);
        // One tmp collects the rows of the current file and of every year file.
        buildTemp();
        loadDsubmit(ds, startDate, lastDate);
        // i only counts the passes; the file name comes from year, which M.inc advances in step
        // with i.
        for (int i = Integer.parseInt(year); i <= Integer.parseInt(lastDate.substring(2,4)); i++) {
            System.out.println("year " + year);

                if (i > Integer.parseInt(lastDate.substring(2,4))) {
                    break;
                } else {
                    
                    // st is reassigned on each pass, so the field ends up holding only the last
                    // year file.
                    st = CFile.opens("dsubmit" + year + "@cbranch");
                    st.start(2);
                    loadDsubmit(st, startDate, lastDate);
                }
                year = M.inc(year);
            } 
    }
    /**
     * Replaces both static temps with new ones on every search, so the rows of one run go into a
     * new tmp.
     */
    public void buildTemp() throws Exception{
        int[] tflength = new int[8];
        String[] fname = new String[8];
        tflength[0] = 8;
        tflength[1] = 6;
        tflength[2] = 8;
        tflength[3] = 11;
        tflength[4] = 11;
        tflength[5] = 10;
        tflength[6] = 3 ;
        tflength[7] = 12;
        
        
        fname[0] = "sysDate";
        fname[1] = "sysTime";
        fname[2] = "tempPolicy";
        fname[3] = "firstPremium";
        fname[4] = "renewalPremium";
        fname[5] = "bank";
        fname[6] = "submitBranch";
        fname[7] = "submitNo";
        

        tmp = new TempMasicFile("rptbranch", fname, tflength);
        // Key fields in order: submitBranch first, then date, time and temp policy within a
        // branch.
        tmp.keyField(true, false, new String[] { "submitBranch", "sysDate", "sysTime", "tempPolicy", });
        tmp.buildTemp();
        
        int[] bankLength = new int[2];
        String[] header = new String[2];
        header[0] = "planCode";
        header[1] = "bank";
        
        bankLength[0] = 4;
        bankLength[1] = 10;
        
        tmpBank = new TempMasicFile("rptbranch", header, bankLength);
        tmpBank.keyField(false, false, new String[] {"planCode"});
        tmpBank.buildTemp();
        
    }
    public static String startTime = "";
    /**
     * Fills tmpBank from four fixed branch tables. For each code/name pair, BankAssure.planCode
     * returns that bank's plan codes under the branch, and each plan code is inserted with the
     * bank name. The four loops differ only in branch code and table.
     */
    public void getBankFromOtherPlan() throws Exception{
        for (int i = 0; i < bank799.length; i++) {
            String[] plancode = BankAssure.planCode("799", bank799[i][0]);
            for(int j = 0; j < plancode.length; j++){
                tmpBank.set("planCode", plancode[j]);
                tmpBank.set("bank", bank799[i][1]);
                tmpBank.insert();
            }
        }
        for (int i = 0; i < bank806.length; i++) {
            String[] plancode = BankAssure.planCode("806", bank806[i][0]);
            for(int j = 0; j < plancode.length; j++){
                tmpBank.set("planCode", plancode[j]);
                tmpBank.set("bank", bank806[i][1]);
                tmpBank.insert();
            }
        }
        for (int i = 0; i < bank805.length; i++) {
            String[] plancode = BankAssure.planCode("805", bank805[i][0]);
            for(int j = 0; j < plancode.length; j++){
                tmpBank.set("planCode", plancode[j]);
                tmpBank.set("bank", bank805[i][1]);
                tmpBank.insert();
            }
        }
        for (int i = 0; i < bank804.length; i++) {
            String[] plancode = BankAssure.planCode("804", bank804[i][0]);
            for(int j = 0; j < plancode.length; j++){
                tmpBank.set("planCode", plancode[j]);
                tmpBank.set("bank", bank804[i][1]);
                tmpBank.insert();
            }
        }
    }
    /**
     * Scans ds through its current index from the first key not below startDate while sysDate
     * stays at or below lastDate; the parameters shadow the static fields of the same names. A row
     * is kept only when forBranch is 799, 804, 805 or 806 and Branch.isNonAgent accepts
     * submitBranch.
     */
    public void loadDsubmit(Mrecord ds, String startDate, String lastDate) throws Exception{
        
        // tmpBank is filled here before any lookup.
        getBankFromOtherPlan();
        
        String old = "";
        for(boolean b = ds.equalGreat(startDate);b && M.cmps(ds.get("sysDate"), lastDate) <= 0;b = ds.next()){
            String plancodefk = "";
            
                if (ds.get("forBranch").equals("799") || ds.get("forBranch").equals("804")
                        || ds.get("forBranch").equals("805") || ds.get("forBranch").equals("806")) {
                    if (Branch.isNonAgent(ds.get("submitBranch"))) {
                        // A bank code derived from the plan wins. tmpBank is consulted only when
                        // that code is null, and a plan found in neither place drops the row.
                        String bankCode = BankAssure.bankCodeFromPlan(ds.get("planCode"));
                        if(bankCode == null){
                            if (tmpBank.equal(ds.get("planCode"))) {
                                loadIntoFile(ds, tmpBank.get("bank"));
                            }
                        }else{
                            
                            // findBankInfo supplies the bank text stored in the row for this bank
                            // code.
                            String bankInfo = BankAssure.findBankInfo(0, 1, bankCode, true);
                            loadIntoFile(ds, bankInfo);
                        }
                        
                    }
                }

            
        }
    }

    /**
     * Sets every tmp field from the current ds row and inserts it. The premium goes to exactly one
     * of firstPremium and renewalPremium, and the other gets "-". A four-character payPeriod
     * counts as first only when it is 0101; a longer one counts as first when its characters 4–6
     * are 01, so 123401 goes to firstPremium and 123402 to renewalPremium.
     */
    public void loadIntoFile(Mrecord ds, String bank) throws Exception {
        if (ds.get("payPeriod").trim().length() == 4) {
            if (ds.get("payPeriod").trim().equals("0101")) {

                tmp.set("firstPremium", ds.get("premium"));
                tmp.set("renewalPremium", "-");
            } else {
                tmp.set("firstPremium", "-");
                tmp.set("renewalPremium", ds.get("premium"));
            }
        } else {
            if (ds.get("payPeriod").trim().substring(4, 6).equals("01")) {
                tmp.set("firstPremium", ds.get("premium"));
                tmp.set("renewalPremium", "-");
            } else {
                tmp.set("firstPremium", "-");
                tmp.set("renewalPremium", ds.get("premium"));
            }
        }
        // Reorders the eight-character sysDate from year-month-day to day-month-year, e.g.
        // 12345678 becomes 78561234.
        tmp.set("sysDate", ds.get("sysDate").substring(6, 8) + ds.get("sysDate").substring(4, 6) +
                ds.get("sysDate").substring(0, 4));

        tmp.set("sysTime", ds.get("sysTime"));
        tmp.set("tempPolicy", ds.get("tempPolicyNo"));
        tmp.set("bank", bank);
        tmp.set("submitBranch", ds.get("submitBranch"));
        tmp.set("submitNo", ds.get("submitNo"));
        tmp.insert();
    }
}
