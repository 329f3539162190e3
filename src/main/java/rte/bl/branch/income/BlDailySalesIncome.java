/*
 * Keeps branch sales income records. It adds each income and tax amount into a yearly daily file
 * keyed by branch and deposit number, then recalculates each sales ID's tax rate from its yearly
 * totals. Rate changes go to a yearly history file and to the current rate file, and other income
 * is recorded in a monthly file. All instance work shares the Mrecord handles that openFile sets,
 * so openFile must run before any maintain, summary or lookup method, and closeFile after. sysDate
 * picks the files: its first four characters choose the yearly files and its first six the monthly
 * one.
 */
package rte.bl.branch.income;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.sales.SearchSalesVat;

import utility.branch.income.CalculateTax;
import utility.branch.income.DailySalesIncome;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.support.DateInfo;

@SuppressWarnings("unchecked")
public class BlDailySalesIncome implements Task {

    // Files and Variables
    private Mrecord daily;
    private Mrecord taxrate;
    /**
     * Searched by salesID+taxRateDate; several rows per pair are told apart by seqNo.
     */
    private Mrecord taxratehistory;
    /**
     * Lookups try person first and fall back to oldperson, except in maintainDailyIncome, which
     * reads person only.
     */
    private Mrecord person;
    private Mrecord oldperson;
    private Mrecord otherincome; // รายได้อื่นๆ
    /**
     * Passed to SearchSalesVat for the monthly sales VAT rate and to SalesBenefit for the 4(8)
     * membership check.
     */
    private Mrecord vatFile; // สำหรับ check 4(8) ไว้
    	       private Mrecord name;
	       private Mrecord oldname;
        private Mrecord incomemanager;
    /**
     * Set again at every history insert and stored with that row.
     */
    private String sysTime;
    /**
     * Read as year in its first four characters, year and month in its first six, and compared
     * with year+"0401" for the early-year rule.
     */
    private String sysDate;

    /**
     * Dispatches on para[0]. Codes A to D call static lookups that need no open files. Code E
     * builds a fresh instance on today's date, opens its files, recalculates one sales ID and
     * closes them. Any exception, including an array too short for the chosen code, becomes a
     * Result with the message and -1. Input that is not a String[], or an unknown code, gives
     * "Invalid Parameter" with -1.
     */
    public Result execute(Object object) {
        try {
            System.out.println(this.getClass().getName());

            Vector result = new Vector();
            if (object instanceof String[]) {
                String[] para = (String[]) object;
                if (para[0].equals("A")) {
                    // getRteAdjTaxRate(String salesID, String taxRate)
                    return new Result(this.getAdjTaxRate(para[1], para[2]), 0);
                } else if (para[0].equals("B")) {
                    // getRteAdjTaxRate(String salesID)
                    return new Result(this.getAdjTaxRate(para[1]), 0);
                } else if (para[0].equals("C")) {
                    // getRteForSalesIncome(String branch, String depositNo, String salesID)
                    return new Result(this.getForSalesIncome(para[1], para[2], para[3]), 0);
                } else if (para[0].equals("D")) {
                    // getRteAdjTaxRateHistory(String salesID, String taxRateDate, String seqNo)
                    return new Result(this.getAdjTaxRateHistory(para[1], para[2], para[3]), 0);
                } else if (para[0].equals("E")) {
                    // maintainDailyTax(String branch, String depositNo, String salesID)
                    BlDailySalesIncome dailySalesIncome = new BlDailySalesIncome();
                    // On failure closeOpened closes only the handles that were opened before the
                    // exception is rethrown. closeFile would stop at the first null handle.
                    try {
                        dailySalesIncome.openFile();
                        dailySalesIncome.maintainDailyTax(para[1], para[2], para[3]);
                    } catch (Exception ex) {
                        dailySalesIncome.closeOpened();
                        throw ex;
                    }
                    // closeFile runs only on the success path; its own failure is turned into a -1
                    // Result by the outer catch.
                    dailySalesIncome.closeFile();
                    return new Result("maintainDailyTax Successful", 0);
                }
            }

        } catch (Exception ex) {
            return new Result(ex.getMessage(), -1);

        }
        return new Result("Invalid Parameter", -1);
    }

    /**
     * These four wrappers pass straight to the static DailySalesIncome lookups and use none of
     * this instance's open files.
     */
    public String getAdjTaxRate(String salesID, String taxRate) {
        return DailySalesIncome.getRteAdjTaxRate(salesID, taxRate);
    }

    public String getAdjTaxRate(String salesID) {
        return DailySalesIncome.getRteAdjTaxRate(salesID);
    }

    public String[] getForSalesIncome(String branch, String depositNo, String salesID) {
        return DailySalesIncome.getRteForSalesIncome(branch, depositNo, salesID);
    }

    public String getAdjTaxRateHistory(String salesID, String taxRateDate, String seqNo) {
        return DailySalesIncome.getRteAdjTaxRateHistory(salesID, taxRateDate, seqNo);
    }

    ///////////////////////////////////// Constructor /////////////////////////////////////

    public BlDailySalesIncome() {
        // Uses the system date, so openFile picks the current year's and month's files.
        sysDate = DateInfo.sysDate();
    }

    /**
     * A caller-supplied date chooses which yearly and monthly files openFile opens and where the 1
     * April cut-off in maintainDailyTax falls.
     */
    public BlDailySalesIncome(String sysDate) {
        this.sysDate = sysDate;
    }

    /**
     * Opens the files in a fixed order. A sysDate starting YYYYMM opens
     * dailysalesincomeYYYY@cbranch and otherincomeYYYYMM@cbranch. If one open fails, the files
     * opened before it stay open and only the wrapped message is thrown.
     */
    public void openFile() throws Exception {
        try {
            String year = sysDate.substring(0, 4);
            System.out.println("*****************************************************************************************");
            daily = CFile.opens("dailysalesincome" + year + "@cbranch");
            System.out.println("dailysalesincome" + year + "@cbranch");
            taxrate = CFile.opens("taxrate@cbranch");
            System.out.println("taxrate@cbranch");
            taxratehistory = CFile.opens("taxratehistory" + year + "@cbranch");
            System.out.println("taxratehistory" + year + "@cbranch");
            name = CFile.opens("name@sales");
            System.out.println("name@sales");
            oldname = CFile.opens("oldname@sales");
            System.out.println("oldname@sales");
            person = CFile.opens("person@sales");
            System.out.println("person@sales");
            oldperson = CFile.opens("oldperson@sales");
            System.out.println("oldperson@sales");
            otherincome = CFile.opens("otherincome" + sysDate.substring(0, 6) + "@cbranch");
            System.out.println("otherincome" + sysDate.substring(0, 6) + "@cbranch");
            vatFile = CFile.opens("salesvat@sales");
            System.out.println("salesvat@sales");
            incomemanager = CFile.opens("incomemanager" + year + "@cbranch");
            System.out.println("incomemanager" + year + "@cbranch");
            System.out.println("*****************************************************************************************");
        } catch (Exception ex) {
            throw new Exception("openFile error: " + ex.getMessage());
        }
    }

    /**
     * Skips null handles and logs each close error instead of throwing, so one failure does not
     * stop the remaining files from being closed.
     */
    private void closeOpened() {
        Mrecord[] files = {daily, taxrate, taxratehistory, person, oldperson, otherincome, vatFile, name, oldname, incomemanager};
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null) {
                try {
                    files[i].close();
                } catch (Exception ex) {
                    System.out.println("close error: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Stops at the first close that fails, leaving later files open. It expects every handle to be
     * set.
     */
    public void closeFile() throws Exception {
        try {
            daily.close();
            taxrate.close();
            taxratehistory.close();
            person.close();
            oldperson.close();
            otherincome.close();
            vatFile.close();
            name.close();
            oldname.close();
            incomemanager.close();
        } catch (Exception ex) {
            throw new Exception("closeFile error: " + ex.getMessage());
        }
    }

    // Accumulates 401/402 income and tax of branch+depositNo into the daily file (I: add, D: subtract)
    public void maintainDailyIncome(String branch, String depositNo, String salesID, String income, String tax, String incomeCode, String CreditDebit_flag) throws Exception {
        // The sales VAT rate is looked up for sysDate's month with mode "R" before income is split
        // between the 401 and 402 totals.
        try {

	       String salesVatRate = new SearchSalesVat().searchSalesVatOpenFile(vatFile, salesID, sysDate.substring(0, 6), "R");
	        System.out.println("branch: "+branch+" depositNo: "+depositNo+" salesID: "+salesID+" income: "+income+" tax: "+tax+
	        					" incomeCode: "+incomeCode+" dcFlag: "+CreditDebit_flag);
            System.out.println("\tsalesVatRate: "+salesVatRate);

            // highStrid comes only from person. For a salesID not found there it stays empty,
            // getIncomeFlag returns "2", and the amount goes to accuAmount402.
            String highStrid = "";
            if (person.equal(salesID)) {
                highStrid = person.get("highStrid");
            }
            String emsi = "0.00";
            String emsisum = "0.00";
            String otherasset = "0.00";
            // Flag '1' routes the income to emsi (accuAmount401) and flag '2' to emsisum
            // (accuAmount402). The other one stays "0.00", so only one total moves per call.
            String IncomeFlag = getIncomeFlag(highStrid, incomeCode);
            // recalculate income with rate reduction
            if(M.itis(M.undot(salesVatRate), '0')==false)
            {
            	// Only income is replaced by SalesBenefit.getNewIncome; the tax amount is stored
            	// as given.
            	income =SalesBenefit.getNewIncome(salesVatRate, income);
            }
            if (IncomeFlag.charAt(0) == '1') {
                emsi = income;
            } else if (IncomeFlag.charAt(0) == '2') {
                emsisum = income;

            }

            // maintainDailyTax switches daily to index 1, so index 0 must be selected again here
            // before searching by branch+depositNo.
            daily.start(0);
            if (daily.equal(branch + depositNo)) {
                if (CreditDebit_flag.equals("I")) {
                    daily.set("accuAmount401", M.addnum(emsi, daily.get("accuAmount401"), 2));
                    daily.set("accuAmount402", M.addnum(emsisum, daily.get("accuAmount402"), 2));
                    daily.set("accuTax", M.addnum(tax, daily.get("accuTax"), 2));
                } else if (CreditDebit_flag.equals("D")) {
                    daily.set("accuAmount401", M.subnum(daily.get("accuAmount401"), emsi, 2));
                    daily.set("accuAmount402", M.subnum(daily.get("accuAmount402"), emsisum, 2));
                    daily.set("accuTax", M.subnum(daily.get("accuTax"), tax, 2));
                }
                if (!daily.update()) {
                    throw new Exception("update error: " + daily.lastError());
                }
            } else {
                daily.set("branch", branch);
                daily.set("depositNo", depositNo);
                daily.set("salesID", salesID);
                if (CreditDebit_flag.equals("I")) {
                    daily.set("accuAmount401", M.addnum(emsi, "0", 2));
                    daily.set("accuAmount402", M.addnum(emsisum, "0", 2));
                } else if (CreditDebit_flag.equals("D")) {
                    daily.set("accuAmount401", M.subnum("0", emsi, 2));
                    daily.set("accuAmount402", M.subnum("0", emsisum, 2));
                }
                daily.set("accuTax", CreditDebit_flag.equals("D") ? M.subnum("0", tax, 2) : M.addnum(tax, "0", 2));
                // netTax, difTax and both rates are placeholders; maintainDailyTax overwrites them
                // for every record of the salesID.
                daily.set("netTax", "0000000.00");
                daily.set("difTax", "0000000.00");
                daily.set("prtTaxRate", "00");
                daily.set("adjTaxRate", "00");
                daily.set("taxRateDate", sysDate);

                if (!daily.insert()) {
                    throw new Exception("insert error: " + daily.lastError());
                }
            }
        } catch (Exception ex) {
            throw new Exception("maintainDailyIncome error: " + ex.getMessage());
        }
    }

    // Recalculates daily tax once per distinct salesID in the vector.
    public void maintainDailyTax(Vector v) throws Exception {
        // Keeps the first entry seen for each salesID. Given (B1,D1,S1), (B2,D2,S1), (B1,D3,S2),
        // it runs two recalculations: S1 with B1/D1, and S2 with B1/D3. The per-ID method scans
        // all of a salesID's records whatever their branch. The branch it is given is used for
        // CalculateTax and for messages. Each element must be a String[] with at least three
        // entries.
        try {
            Vector vdaily = new Vector();
            ArrayList dailyIndex = new ArrayList();
            String sBranch = "";
            String sDepositNo = "";
            String sSalesID = "";
            System.out.println("****************************** maintainDailyTax process ******************************");
            System.out.println("v.size(): " + v.size());
            System.out.println("sorting vector data.....");
            for (int i = 0; i < v.size(); i++) {
                String[] detail = (String[]) v.elementAt(i);
                sBranch = detail[0];
                sDepositNo = detail[1];
                sSalesID = detail[2];
                if (dailyIndex.indexOf(sSalesID) < 0) {
                    dailyIndex.add(sSalesID);
                    vdaily.addElement(new String[]{sBranch, sDepositNo, sSalesID});
                }
            }
            System.out.println("vdaily.size(): " + vdaily.size());
            for (int i = 0; i < vdaily.size(); i++) {
                String[] detail = (String[]) vdaily.elementAt(i);
                sBranch = detail[0];
                sDepositNo = detail[1];
                sSalesID = detail[2];
                System.out.println("branch: " + sBranch + "\tdepositNo: " + sDepositNo + "\tsalesID: " + sSalesID);
                maintainDailyTax(sBranch, sDepositNo, sSalesID);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /*
    Following by the flow chart:
    1) Check SalesID is 4(8) => taxrate:03
    2) Find Total incomes for SalesID
    3) Find dductAmount for same year
    4) Find total income from step2 - deduct + cancel
    5) Find NetTax, PrtTaxRate, AdjTaxRate and update to dailyfile
    6) Check in taxratehistory file with PrtTaxRate and AdjTaxRate:
    isn't same => Insert new tax rate to taxratehistory and
    is same => nothing process
    7) When the rate was recalculated, check in taxrate file with AdjTaxRate:
    If not have => Insert new taxrate
    If have or un same => Update new AdjTaxRate to taxrate file
     */
    public void maintainDailyTax(String branch, String depositNo, String salesID) throws Exception {
        // Needs open files. All reads and writes of daily here go through index 1, selected below,
        // so every branch and deposit record of the salesID is covered.
        try {
            System.out.println("maintainDailyTax ========================================================================");
            System.out.println("branch: " + branch + "\tdepositNo: " + depositNo + "\tsalesID: " + salesID);

            // check 4(8) check in file salesvat
            boolean checkSalesVat408 = SalesBenefit.checkRteSalesVat408(vatFile, salesID, sysDate.substring(0, 6));
            // insertTaxRate is cleared only when both rates are unchanged. updateTaxRate is set
            // only when a new rate is calculated, so the 4(8) and early-year cases never touch the
            // taxrate file.
            boolean insertTaxRate = true;
            boolean updateTaxRate = false;
            String totalIncome = "0.00";
            String totalTax = "0.00";
            String deductAmount = "0.00";
            String netIncome = "0.00";
            String netTax = "0.00";
            String taxrate = "00";
            String adjTaxRate = "00";
            String difTax = "0.00";
            // This all-zero value marks the case where the rates did not change: the daily records
            // keep their old date and the history is not written.
            String taxRateDate = "00000000";

            // The old rates are read from the first record found for the salesID. They stand for
            // all its records, because the update pass writes the same values to each one.
            daily.start(1);
///////////////////////////////////// STEP 2 /////////////////////////////////////
            boolean more = daily.equal(salesID);
            String prtTaxRateOld = daily.get("prtTaxRate");
            String adjTaxRateOld = daily.get("adjTaxRate");
            String oldTaxRateDate = daily.get("taxRateDate");
            while (more) {
                // next() can move onto another salesID's record; this check ends the scan at the
                // first such record.
                if (daily.get("salesID").equals(salesID) == false) {
                    break;
                }
                // Both 401 and 402 totals count. For example, records holding 1000.00/500.00 and
                // 0.00/200.00 give a totalIncome of 1700.00.
                totalIncome = M.addnum(M.addnum(totalIncome, daily.get("accuAmount401"), 2), daily.get("accuAmount402"), 2);
                totalTax = M.addnum(totalTax, daily.get("accuTax"), 2);
                more = daily.next();
            }
            System.out.println("\ttotalIncome: " + totalIncome + "\ttotalTax: " + totalTax);

///////////////////////////////////// STEP 3 /////////////////////////////////////

            String[] deductNcancel = SalesBenefit.getRteTotalYearIncomeManager(incomemanager, salesID);
            // Slot 0 is the deduction and slot 1 the cancelled amount. Step 4 then gives, for
            // example, 1700.00 - 200.00 + 50.00 = 1550.00.
            String deductamt = deductNcancel[0];
            String cancelamt = deductNcancel[1];
            System.out.println("\tdeductamt: " + deductamt + "\tcancelamt: " + cancelamt);

///////////////////////////////////// STEP 4 /////////////////////////////////////
            totalIncome = M.addnum(M.subnum(totalIncome, deductamt, 2), cancelamt, 2);
            System.out.println("\ttotalIncome: " + totalIncome + "\ttotalTax: " + totalTax);

///////////////////////////////////// STEP 5 /////////////////////////////////////
            //field NetTax, PrtTaxRate, AdjTaxRate
            if (checkSalesVat408) { // สมาชิก 4(8)
                // 4(8) members get a fixed rate of 03 with zero netTax and difTax, and the
                // recalculation is skipped.
                System.out.println("=====================================================================================");
                System.out.println("\t40(8) exception: " + salesID);
                System.out.println("=====================================================================================");
                taxrate = "03";
                adjTaxRate = "03";
                difTax = "0.00";
                netTax = "0.00";
            } else if (M.cmps(M.undot(totalIncome), "24000000") <= 0 && M.cmps(sysDate, sysDate.substring(0, 4) + "0401") < 0) { // ถ้า 401+402 ไม่เกิน 240,000.00 และ ยังไม่ถึง 1 เม.ย. ปล่อย rate 05
                System.out.println("uncalculate taxrate salesID: " + salesID);
                taxrate = "05";
                adjTaxRate = "05";
            } else { // คำนวณอัตราภาษีใหม่
                // The two "0.00" arguments go to CalculateTax along with the branch and the
                // reduced totalIncome. netTax and the rate both come from the resulting netIncome.
                netIncome = CalculateTax.calculateNetIncome(sysDate, branch, salesID, totalIncome, "0.00", "0.00");
                netTax = CalculateTax.calculateNetTax(netIncome);
                taxrate = CalculateTax.getRate(netIncome);
                // A rate from getRate below 05 is raised to 05, and adjTaxRate is then kept at or
                // below 35. The comparisons work on two-digit rate strings.
                if (M.cmps(taxrate, "05") < 0) {
                    taxrate = "05";
                }
                adjTaxRate = taxrate;
                if (M.cmps(adjTaxRate, "0") <= 0) {
                    adjTaxRate = "05";
                } else if (M.cmps(adjTaxRate, "35") > 0) {
                    adjTaxRate = "35";
                }
                updateTaxRate = true;
                System.out.println("calculate new taxrate salesID: " + salesID);
                System.out.println("netIncome: " + netIncome);
                System.out.println("netTax: " + netTax);
            }
            // For example, a totalTax of 85.00 with a netTax of 60.00 gives a difTax of 25.00.
            if (!checkSalesVat408) {
                difTax = M.subnum(totalTax, netTax);
            }

            System.out.println("prtTaxRate: " + taxrate);
            System.out.println("adjTaxRate: " + adjTaxRate);

/////// check prt,adj changed?
            if (prtTaxRateOld.equals(taxrate) && adjTaxRateOld.equals(adjTaxRate)) {
                insertTaxRate = false;
            } else {
                // The date is stamped only when the printed or adjusted rate differs from what the
                // daily record held.
                taxRateDate = sysDate;
            }
/////// Update to dailysalesincome ////////////////////
            more = daily.equal(salesID);
            // The second pass searches for the salesID again from its first record and writes the
            // same results to every one of its records.
            while (more) {
                if (daily.get("salesID").equals(salesID) == false) {
                    break;
                }
                daily.set("netTax", netTax);
                daily.set("difTax", difTax);
                daily.set("prtTaxRate", taxrate);
                daily.set("adjTaxRate", adjTaxRate);
                // The all-zero marker leaves each record's existing taxRateDate in place.
                if (M.itis(taxRateDate, '0') == false) {
                    daily.set("taxRateDate", taxRateDate);
                }
                // A failed update stops the pass; records of this salesID written before it keep
                // the new values.
                if (!daily.update()) {
                    throw new Exception("update error: " + branch + " " + depositNo + " " + salesID);
                }
                more = daily.next();
            }
            // The history is written before the taxrate file. Both methods end the process on
            // error instead of throwing.
            if (insertTaxRate) {
                updateTaxRateHistory(salesID, taxrate, adjTaxRate, taxRateDate);
            }
            if (updateTaxRate) {
                updateTaxRate(salesID, adjTaxRate);
            }
        } catch (Exception ex) {
            throw new Exception("maintainDailyTax error: " + ex.getMessage());
        }
    }

    /**
     * Builds a two-letter code from the first and last characters of highStrid. Flag "1" is
     * returned only for a listed code together with SAL, VRT or BON; everything else gives "2".
     * For example, "DxxG" with "SAL" gives "DG" and "1", "DxxG" with "COM" gives "2", and a
     * one-letter "G" gives "GG".
     */
    public String getIncomeFlag(String highStrid, String incomeCode) throws Exception {
        String IncomeFlag = "2";
        try {
            if (highStrid.length() == 0 || incomeCode.length() == 0) {
                return IncomeFlag;
            }

            String strid = highStrid.substring(0, 1) + highStrid.substring(highStrid.length() - 1);
            if ((strid.equals("DG") || strid.equals("GG") || strid.equals("GS") || strid.equals("LS")
                    || strid.equals("LU") || strid.equals("NU") || strid.equals("NW"))
                    && (incomeCode.equals("SAL") || incomeCode.equals("VRT") || incomeCode.equals("BON"))) {
                IncomeFlag = "1";
            }
        } catch (Exception ex) {
            throw new Exception("getIncomeFlag error: " + ex.getMessage());
        }
        return IncomeFlag;
    }

    /**
     * Looks for rows of the same salesID and date. If some exist, it walks to the last of them,
     * takes its seqNo, and skips the insert when that row already holds the same rates. A date
     * with no rows starts from "00" before seqNo is stepped by M.inc. Any error is logged and the
     * process exits with status 2.
     */
    public void updateTaxRateHistory(String salesID, String prtTaxRate, String adjTaxRate, String taxRateDate) {
        try {
            String seqNo = "00";
            boolean insertToTaxRateHistory = true;
            boolean more = taxratehistory.great(salesID + taxRateDate);
            if (more) {
                if (taxratehistory.get("salesID").equals(salesID) && taxratehistory.get("taxRateDate").equals(taxRateDate)) {
                    while (more) {
                        if (taxratehistory.get("salesID").equals(salesID) == false || taxratehistory.get("taxRateDate").equals(taxRateDate) == false) {
                            break;
                        }
                        more = taxratehistory.next();
                    }
                    if (!more) {
                        // When the scan ran past the end of the file, last() lands on the final
                        // matching row. Otherwise previous() steps back from the first row that
                        // does not match.
                        taxratehistory.last();
                    } else {
                        taxratehistory.previous();
                    }
                    seqNo = taxratehistory.get("seqNo");
                    if (M.edits(taxratehistory.get("prtTaxRate")).equals(M.edits(prtTaxRate)) && M.edits(taxratehistory.get("adjTaxRate")).equals(M.edits(adjTaxRate))) {
                        insertToTaxRateHistory = false;
                    }
                }
            }
            // seqNo is stepped even when no insert follows; it is only stored on insert.
            seqNo = M.inc(seqNo);
            if (insertToTaxRateHistory) {
                sysTime = M.systime();
                taxratehistory.set("salesID", salesID);
                taxratehistory.set("prtTaxRate", prtTaxRate);
                taxratehistory.set("adjTaxRate", adjTaxRate);
                taxratehistory.set("taxRateDate", taxRateDate);
                taxratehistory.set("sysTime", sysTime);
                taxratehistory.set("seqNo", seqNo);
                if (!taxratehistory.insert()) {
                    throw new Exception("insert error: " + salesID + " " + adjTaxRate + " " + sysDate + " " + seqNo + " " + sysTime);
                }
            }
        } catch (Exception ex) {
            System.out.println("updateTaxRateHistory error: " + ex.getMessage());
            System.exit(2);
        }
    }

    /**
     * An existing row has only taxRate changed. A new row gets lowerRate 00, taxStatus N,
     * printStatus P and an empty reserve. Any failure is logged and the process exits with status
     * 2.
     */
    public void updateTaxRate(String salesID, String adjTaxRate) {
        try {
            if (taxrate.equal(salesID)) {
                taxrate.set("taxRate", adjTaxRate);
                if (!taxrate.update()) {
                    throw new Exception("update error: " + salesID + " " + adjTaxRate);
                }
            } else {
                taxrate.set("salesID", salesID);
                taxrate.set("taxRate", adjTaxRate);
                taxrate.set("lowerRate", "00");
                taxrate.set("taxStatus", "N");
                taxrate.set("printStatus", "P");
                taxrate.set("reserve", "");
                if (!taxrate.insert()) {
                    throw new Exception("insert error: " + salesID + " " + adjTaxRate);
                }
            }
        } catch (Exception ex) {
            System.out.println("updateTaxRate error: " + ex.getMessage());
            System.exit(2);
        }
    }

    /**
     * Branch and deposit number come from person, or else from oldperson. A salesID found in
     * neither is only logged, and nothing is written or deleted. The person's branchCode is stored
     * as the branch of the other-income record.
     */
    public void summaryIncome(String salesId, String income, String tax, String incomeCode, String dueDate, String month, String userID, String partCode, String CreditDebit_flag) throws Exception {
        try {
            String structure = new String();
            String depositNo = new String();
            boolean found = false;
            if (person.equal(salesId)) {
                structure = person.get("branchCode");
                depositNo = person.get("depositNo");
                found = true;
            } else if (oldperson.equal(salesId)) {
                structure = oldperson.get("branchCode");
                depositNo = oldperson.get("depositNo");
                found = true;
            } else {
                System.out.println("structure not found: " + salesId);
            }
            if (found) {
                // The otherincome key is partCode+salesId+incomeCode+month. An existing record is
                // only logged, unless flag D deletes it, so repeat calls add no second one.
                if (CreditDebit_flag.startsWith("D") || !otherincome.equal(partCode + salesId + incomeCode + month)) {
                    maintainOtherIncome(structure, depositNo, salesId, income, tax, incomeCode, dueDate, month, userID, partCode, CreditDebit_flag);
                } else {
                    System.out.println("Already has record: " + partCode + " " + salesId + " " + incomeCode + " " + month);
                }
            }
        } catch (Exception ex) {
            throw new Exception("summaryIncome error: " + ex.getMessage());
        }
    }

    public void maintainOtherIncome(String structure, String depositNo, String salesId, String income, String tax, String incomeCode, String dueDate, String month, String userID, String partCode, String CreditDebit_flag) throws Exception {
        try {
            if (CreditDebit_flag.charAt(0) == 'D') {
                if (otherincome.equal(partCode + salesId + incomeCode + month)) {
                    otherincome.delete();
                }
            } else if (CreditDebit_flag.charAt(0) == 'I') {
                otherincome.set("partCode", partCode);
                otherincome.set("sysDate", sysDate);
                otherincome.set("branch", structure);
                otherincome.set("depositNo", depositNo);
                otherincome.set("incomeCode", incomeCode);
                otherincome.set("salesID", salesId);
                otherincome.set("income", income);
                otherincome.set("tax", tax);
                otherincome.set("depositAmount", dueDate);
                otherincome.set("incomeOfMonth", month);
                otherincome.set("userID", userID);
                if (!otherincome.insert()) {
                    System.out.println("insert error: " + partCode + " " + salesId + " " + incomeCode + " " + month);
                } else {
                    System.out.println("insert: " + partCode + " " + salesId + " " + incomeCode + " " + month);
                }
            }
        } catch (Exception ex) {
            throw new Exception("maintainOtherIncome error: " + ex.getMessage());
        }
    }

    /**
     * Checks person first, then oldperson. It returns an empty string when neither has the
     * salesID.
     */
    public String getCitizenID(String SalesID) throws Exception {

        String CitizenID = "";
        try {
            if (person.equal(SalesID)) {
                CitizenID = person.get("citizenID");
            } else if (oldperson.equal(SalesID)) {
                CitizenID = oldperson.get("citizenID");
            }

        } catch (Exception ex) {
            throw new Exception("getCitizenID error: " + ex.getMessage());
        }
        return CitizenID;
    }

    /**
     * A person's nameID is looked up only in name, and an oldperson's only in oldname. It returns
     * the first and last name joined by one space, or an empty string when either lookup misses.
     */
    public String getName(String SalesID) throws Exception {
        String Engfirstname_Texlastname = "";
        try {
            if (person.equal(SalesID)) {
                if (name.equal(person.get("nameID"))) {
                    Engfirstname_Texlastname = name.get("firstName") + " " + name.get("lastName");
                }
            } else if (oldperson.equal(SalesID)) {
                if (oldname.equal(oldperson.get("nameID"))) {
                    Engfirstname_Texlastname = oldname.get("firstName") + " " + oldname.get("lastName");
                }
            }
        } catch (Exception ex) {
            throw new Exception("getName error: " + ex.getMessage());
        }
        return Engfirstname_Texlastname;
    }

}
