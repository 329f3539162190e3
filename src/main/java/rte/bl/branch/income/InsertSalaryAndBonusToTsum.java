/*
 * Posts one sales person's salary or bonus row from a monthly source file into the tsum
 * income-and-tax file of the account month, then stamps the source row so a rerun skips it.
 * execute reads a String array whose first element picks the salary ("SAL") or bonus ("BON") path.
 * Each path calls openFile to open the shared seize, seize-fund, tsum and salesincome records and
 * a BraSales lookup, and its finally block closes them. The salary path can also write an impound
 * or seize-fund row, and the bonus path can issue a tax certificate with a reference-tax row. Any
 * failure is thrown and execute turns it into a Result with code -1.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.CheckSeizeByCitizenID;
import utility.branch.income.PersonnelData;
import utility.branch.income.SalesBenefit;
import utility.branch.income.TaxService;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class InsertSalaryAndBonusToTsum implements Task
{
    Mrecord file1;
    /**
     * Each call reassigns and closes these handles, so two calls running at once on one instance
     * would share and close each other's records.
     */
    Mrecord salaryFile;
    Mrecord file3;
    Mrecord bonusFile;
    Mrecord seize;
    Mrecord seizeFund;
    Mrecord tsum;
    /**
     * These four stay null unless salarySales sees a period at or after 255812; closeSalaryFiles
     * checks for null before closing them.
     */
    Mrecord imptFile;
    Mrecord psFile;
    Mrecord opsFile;
    Mrecord seizess;
    Mrecord fsincome;
    BraSales bs;
    /**
     * Passed to PublicRte.setRemote in openFile; the shown code only ever sets it to false.
     */
    boolean remote;
    
    public InsertSalaryAndBonusToTsum() {
        this.imptFile = null;
        this.psFile = null;
        this.opsFile = null;
        this.seizess = null;
        this.remote = false;
    }
    
    @java.lang.Override
    public Result execute(Object param) {
        try {
            System.out.println(this.getClass().getName());
            if (param instanceof String[]) {
                final String[] str = (String[])param;
                if (str[0].equals("SAL")) {
                    return new Result(this.salarySales(str[1], str[2], str[3], str[4], str[5]), 0);
                }
                if (str[0].equals("BON")) {
                    return new Result(this.bonusSales(str[1], str[2], str[3], str[4], str[5], str[6]), 0);
                }
            }
            return new Result("Invalid Parameter", -1);
        }
        catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
    }
    
    /**
     * Returns true when the salesID row is missing, already stamped, a 'G' code, or posted;
     * problems are thrown instead. The file name must be at least 17 characters long because the
     * six characters at index 11 to 16 form the period. That period is compared with the
     * constants: 255901 takes the impound path, while 255811 takes the old salesseize lookup.
     */
    public boolean salarySales(final String file, final String currentDate, final String accountDate, final String branch, final String salesID) throws Exception {
        // Must run before the try, because the finally block closes the shared records that
        // openFile sets.
        this.openFile(accountDate);
        final CheckSeizeByCitizenID ckSeize = new CheckSeizeByCitizenID();
        // the period is taken from characters 11-17 of the file name
        if (M.cmps(file.substring(11, 17), "255812") >= 0) {
            this.imptFile = CFile.opens("impoundtransaction@lawdata");
            this.psFile = CFile.opens("person@sales");
            this.opsFile = CFile.opens("oldperson@sales");
            this.seizess = CFile.opens("seizesalarysales" + file.substring(11, 17) + "@cbranch");
        }
        final BlDailyTaxRate bdtr = new BlDailyTaxRate(accountDate);
        bdtr.openfile();
        try {
        String buffer = "";
        System.out.println("--------File-------" + file);
        this.salaryFile = CFile.opens(file);
        // equal(salesID) below searches by the key selected here.
        this.salaryFile.start(1);
        // A row is taken only while its update field holds the unposted mark ' ' or '0'. Once it
        // is stamped with an account date it falls to the else branch and returns true untouched.
        if (this.salaryFile.equal(salesID) && (M.itis(this.salaryFile.get("update"), ' ') || M.itis(this.salaryFile.get("update"), '0'))) {
            this.bs.getBySalesID(this.salaryFile.get("salesID"));
            // For sales codes starting with 'G', the row is stamped as posted without writing any
            // tsum, tax or seize data.
            if (this.salaryFile.get("salesCode").charAt(0) == 'G') {
                this.salaryFile.set("update", accountDate);
                if (!this.salaryFile.update()) {
                    throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้มเงินเดือนไม่สำเร็จ\nError No = ") + this.salaryFile.lastError());
                }
                return true;
            }
            else {
                boolean foundincome = false;
                boolean seize_found = false;
                // Only periods up to 255811 look up a salesseize row keyed by salesID plus "1".
                // Later periods rely on seizess and the impound file instead, so seize_found stays
                // false for them.
                if (M.cmps(file.substring(11, 17), "255811") <= 0) {
                    seize_found = this.seize.equal(this.salaryFile.get("salesID") + "1");
                }
                // Posting goes ahead when no tsum row exists for branch + accountDate + depositNo
                // + "SAL", or when the found row's incomeOfMonth differs from the first six
                // characters of currentDate.
                if (!this.tsum.equal(branch + accountDate + this.bs.getSnRec("depositNo") + "SAL") || !M.match(6, this.tsum.get("incomeOfMonth"), 0, currentDate, 0)) {
                    // Adding "0" normalises the salary to two decimals. A salary of zero or less
                    // writes nothing, leaves the row unstamped and leaves foundincome false, so
                    // fsincome is not touched either.
                    buffer = M.addnum(this.salaryFile.get("salary"), "0", 2);
                    if (M.cmps(buffer, "0.00") > 0) {
                        // Checked here but applied only at the end, so welfare is added to the
                        // yearly salesincome row only when a tsum row was really inserted.
                        foundincome = this.fsincome.equal(branch + this.bs.getSnRec("depositNo"));
                        this.tsum.set("branch", branch);
                        this.tsum.set("sysDate", accountDate);
                        this.tsum.set("depositNo", this.bs.getSnRec("depositNo"));
                        this.tsum.set("incomeCode", "SAL");
                        this.tsum.set("salesID", this.salaryFile.get("salesID"));
                        this.tsum.set("income", buffer);
                        this.tsum.set("tax", M.addnum(this.salaryFile.get("salaryTax"), "0.00", 2));
                        final String depositAmount = M.addnum(this.salaryFile.get("other"), "0.00", 2);
                        this.tsum.set("depositAmount", depositAmount);
                        this.tsum.set("updateStatus", "N");
                        this.tsum.set("incomeOfMonth", currentDate.substring(0, 6));
                        this.tsum.set("accountFlag", " ");
                        this.tsum.set("reserve", "C");
                        if (!this.tsum.insert()) {
                            throw new Exception(M.stou("เงินเดือน : บันทึกข้อมูลลงแฟ้มรายได้และภาษีไม่สำเร็จ\nError No = ") + this.tsum.lastError());
                        }
                        // The daily income and tax-rate entries are written only after the tsum
                        // insert succeeds, so a failed insert leaves them unwritten.
                        bdtr.dailyincome(branch, this.salaryFile.get("salesID"), this.salaryFile.get("salary"), this.salaryFile.get("salaryTax"), "SAL", "I");
                        bdtr.dailytaxrate(branch, this.salaryFile.get("salesID"));
                        // The citizen ID comes from person, or from oldperson when the salesID is
                        // not in person. An impound entry is written only for a 13-character
                        // trimmed ID with a seizess row for branch + salesCode whose seize is not
                        // "0". A bad ID is printed and posting continues.
                        if (M.cmps(file.substring(11, 17), "255812") >= 0) {
                            if (this.psFile.equal(this.salaryFile.get("salesID"))) {
                                if (this.psFile.get("citizenID").trim().length() == 13) {
                                    if (this.seizess.equal(branch + this.salaryFile.get("salesCode")) && M.cmps(this.seizess.get("seize"), "0") != 0) {
                                        ckSeize.insertImpt(this.imptFile, this.psFile.get("citizenID"), this.seizess.get("seize"), branch, branch + this.salaryFile.get("salesCode"), "03", "S", "", "", "", accountDate);
                                    }
                                }
                                else {
                                    System.out.println("Citizen is not correct " + this.psFile.get("citizenID"));
                                }
                            }
                            else if (this.opsFile.equal(this.salaryFile.get("salesID"))) {
                                if (this.opsFile.get("citizenID").trim().length() == 13) {
                                    if (this.seizess.equal(branch + this.salaryFile.get("salesCode")) && M.cmps(this.seizess.get("seize"), "0") != 0) {
                                        ckSeize.insertImpt(this.imptFile, this.opsFile.get("citizenID"), this.seizess.get("seize"), branch, branch + this.salaryFile.get("salesCode"), "03", "S", "", "", "", accountDate);
                                    }
                                }
                                else {
                                    System.out.println("Citizen is not correct " + this.opsFile.get("citizenID"));
                                }
                            }
                        }
                        this.salaryFile.set("update", accountDate);
                        if (!this.salaryFile.update()) {
                            throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้มเงินเดือนไม่สำเร็จ\nError No = ") + this.salaryFile.lastError());
                        }
                        // The seized amount is the salary times percentSeize/100, rounded up to a
                        // whole unit, then capped by the net pay.
                        if (seize_found && M.ctoi(this.seize.get("percentSeize")) > 0) {
                            final String percent = M.divide(this.seize.get("percentSeize"), "100", 2);
                            String str_seize = M.multiply(buffer, percent, 2);
                            System.out.println("..1..... str_seize : " + str_seize);
                            str_seize = M.undot(str_seize);
                            str_seize = M.setlen(str_seize, 10);
                            System.out.println("..2..... str_seize : " + str_seize);
                            // round the seized amount up to a whole unit
                            str_seize = ((M.ctoi(str_seize.substring(str_seize.length() - 2)) > 0) ? M.inc(str_seize.substring(0, str_seize.length() - 2)) : str_seize.substring(0, str_seize.length() - 2));
                            System.out.println("..3..... str_seize : " + str_seize);
                            // The cap is salary minus salaryTax minus scWelfarePM, truncated to
                            // whole units. With salary 15000.00, tax 500.00 and welfare 750.00 the
                            // cap is 13750, so a 20% seize of 3000 is kept and a 95% seize of
                            // 14250 drops to 13750.
                            String sz = M.subnum(buffer, this.salaryFile.get("salaryTax"), 2);
                            sz = M.subnum(sz, this.salaryFile.get("scWelfarePM"), 2);
                            sz = M.undot(sz);
                            sz = M.setlen(sz, 10);
                            sz = sz.substring(0, sz.length() - 2);
                            str_seize = ((M.cmps(str_seize, sz) <= 0) ? str_seize : sz);
                            System.out.println("..4..... str_seize : " + str_seize);
                            // The seize-fund key is accountDate + salesID + "1". An existing row
                            // for the same day is overwritten with the new amounts, otherwise a
                            // new row is inserted. In both cases submitNo is reset to zeros.
                            if (this.seizeFund.equal(accountDate + this.salaryFile.get("salesID") + "1")) {
                                this.seizeFund.set("branch", branch);
                                this.seizeFund.set("incomeAmount", M.setlen(buffer, 8));
                                this.seizeFund.set("percentSeize", this.seize.get("percentSeize"));
                                this.seizeFund.set("seizeAmount", M.addnum(str_seize, "0.00", 2));
                                this.seizeFund.set("submitNo", "000000000000");
                                this.seizeFund.set("reserve", " ");
                                if (!this.seizeFund.update()) {
                                    throw new Exception(M.stou("บันทึกรายการหักอายัดไม่สำเร็จ\nError No = ") + this.seizeFund.lastError());
                                }
                            }
                            else {
                                this.seizeFund.set("branch", branch);
                                this.seizeFund.set("seizeDate", accountDate);
                                this.seizeFund.set("salesID", this.salaryFile.get("salesID"));
                                this.seizeFund.set("incomeType", "1");
                                this.seizeFund.set("incomeAmount", M.setlen(buffer, 8));
                                this.seizeFund.set("percentSeize", this.seize.get("percentSeize"));
                                this.seizeFund.set("seizeAmount", M.addnum(str_seize, "0.00", 2));
                                this.seizeFund.set("submitNo", "000000000000");
                                this.seizeFund.set("reserve", " ");
                                if (!this.seizeFund.insert()) {
                                    throw new Exception(M.stou("บันทึกรายการหักอายัดไม่สำเร็จ\nError No = ") + this.seizeFund.lastError());
                                }
                            }
                        }
                    }
                }
                if (foundincome) {
                    // This adds to the existing scWelfarePM, so each successful post accumulates
                    // the month's welfare into the yearly row.
                    this.fsincome.set("scWelfarePM", M.addnum(this.fsincome.get("scWelfarePM"), this.salaryFile.get("scWelfarePM"), 2));
                    if (!this.fsincome.update()) {
                        throw new Exception(M.stou("บันทึกข้อมูลเพื่อการประเมินภาษีไม่สำเร็จ\nError No = ") + this.fsincome.lastError());
                    }
                }
                return true;
            }
        }
        else {
            return true;
        }
        }
        finally {
            // Runs on every exit, including the early 'G' return and thrown errors.
            this.closeSalaryFiles(bdtr);
        }
    }
    
    /**
     * Posts the bonus row for salesID and returns true unless something throws. Rows that are
     * already stamped, already in tsum, or hold a zero bonus are skipped silently. The lookup
     * records opened before the try supply the name, address and citizen ID for the tax
     * certificate and the impound entry.
     */
    public boolean bonusSales(final String file, final String currentDate, final String accountDate, final String branch, final String salesID, final String userID) throws Exception {
        final BlInsertImpoundTransaction impoundInserter = new BlInsertImpoundTransaction();
        final Mrecord person = CFile.opens("person@sales");
        final Mrecord oldperson = CFile.opens("oldperson@sales");
        final Mrecord name = CFile.opens("name@sales");
        final Mrecord oldname = CFile.opens("oldname@sales");
        final Mrecord address = CFile.opens("address@sales");
        final Mrecord oldaddress = CFile.opens("oldaddress@sales");
        final Mrecord impoundtransaction = CFile.opens("impoundtransaction@lawdata");
        final Mrecord salesvat = CFile.opens("salesvat@sales");
        final Mrecord salesincome = CFile.opens("salesincome" + accountDate.substring(0, 4) + "@cbranch");
        salesincome.start(1);
        final BlDailyTaxRate bdtr = new BlDailyTaxRate(accountDate);
        bdtr.openfile();
        // The branch manager's employee ID goes into the tax certificate header row below.
        final String braManager = SalesBenefit.getRteBranchManagerEmpID(branch);
        boolean vat408 = false;
        this.openFile(accountDate);
        try {
        String buffer = "";
        this.bonusFile = CFile.opens(file);
        this.bonusFile.start(1);
        if (this.bonusFile.equal(salesID)) {
            if (M.itis(this.bonusFile.get("update"), ' ') || M.itis(this.bonusFile.get("update"), '0')) {
                this.bs.getBySalesID(this.bonusFile.get("salesID"));
                // Unlike the salary path there is no month check here, so any existing BON row for
                // this key stops the post.
                if (!this.tsum.equal(branch + accountDate + this.bs.getSnRec("depositNo") + "BON")) {
                    buffer = this.bonusFile.get("bonus");
                    buffer = M.addnum(buffer, "0.00", 2);
                    if (M.cmps(buffer, "0.00") > 0) {
                        this.tsum.set("branch", branch);
                        this.tsum.set("sysDate", accountDate);
                        this.tsum.set("depositNo", this.bs.getSnRec("depositNo"));
                        // When BraSales has a blank depositNo, the tsum row takes the one stored
                        // in salesincome for branch + salesID. Only this field uses that fallback;
                        // the reference key and the impound call below still read the BraSales
                        // value.
                        if (this.bs.getSnRec("depositNo").trim().length() == 0 && salesincome.equal(branch + this.bonusFile.get("salesID"))) {
                            this.tsum.set("depositNo", salesincome.get("depositNo"));
                        }
                        this.tsum.set("incomeCode", "BON");
                        this.tsum.set("salesID", this.bonusFile.get("salesID"));
                        this.tsum.set("income", buffer);
                        this.tsum.set("tax", M.addnum(this.bonusFile.get("salaryTax"), "0.00", 2));
                        this.tsum.set("depositAmount", "0.00");
                        this.tsum.set("updateStatus", "N");
                        this.tsum.set("incomeOfMonth", currentDate.substring(0, 6));
                        this.tsum.set("accountFlag", " ");
                        this.tsum.set("reserve", "C");
                        // For sales persons under VAT 408, a tax certificate is created first. It
                        // has a header row with name, address, manager, user and citizen ID, and a
                        // detail row with the rate "3.00", the pre-VAT bonus and the tax. Its
                        // taxno and seq are linked through a reference key made from the tsum key
                        // plus incomeOfMonth and "C".
                        vat408 = TaxService.isRteVat408(salesvat, this.bonusFile.get("salesID"), accountDate);
                        if (vat408) {
                            final String vatrate = TaxService.getRteVatRate(salesvat, this.bonusFile.get("salesID"), accountDate);
                            final ArrayList<String[]> linsert = new ArrayList<String[]>();
                            linsert.add(new String[] { "I", this.bonusFile.get("branch"), accountDate, PersonnelData.getRteSalesNameBySalesID(person, oldperson, name, oldname, this.bonusFile.get("salesID")), "0000000000", SalesBenefit.getRteSalesAddress(address, oldaddress, person, oldperson, this.bonusFile.get("salesID")), "3", braManager, userID, " ", " ", PersonnelData.getRteSalesCitizenIDBySalesID(person, oldperson, this.bonusFile.get("salesID")) });
                            linsert.add(new String[] { "ค่าบริการ", "3.00", M.addnum(TaxService.getBeforeVatIncome(vatrate, this.bonusFile.get("bonus")), "0", 2), M.addnum(this.bonusFile.get("salaryTax"), "0", 2), " " });
                            final String[] str = SalesBenefit.mainRteTaxCerTaxDet("I", linsert);
                            final String taxno = str[0];
                            final String seq = str[1];
                            System.out.println("\ttaxno: " + taxno + "\tseq: " + seq);
                            final ArrayList<String> lrefinc = new ArrayList<String>();
                            lrefinc.add(this.bonusFile.get("branch") + accountDate + this.bs.getSnRec("depositNo") + "BON" + currentDate.substring(0, 6) + "C");
                            if (!SalesBenefit.insertRteReferenceTax(accountDate, this.bonusFile.get("branch"), taxno, seq, lrefinc)) {
                                throw new Exception("insert referencetax error: " + accountDate + " " + this.bonusFile.get("branch") + " " + taxno + " " + seq);
                            }
                        }
                        if (!this.tsum.insert()) {
                            throw new Exception(M.stou("เงินเดือน : บันทึกข้อมูลลงแฟ้มรายได้และภาษีไม่สำเร็จ\nError No = ") + this.tsum.lastError());
                        }
                        bdtr.dailyincome(branch, this.bonusFile.get("salesID"), this.bonusFile.get("bonus"), this.bonusFile.get("salaryTax"), "BON", "I");
                        bdtr.dailytaxrate(branch, this.bonusFile.get("salesID"));
                        // An impound entry is written only when seizeAmount, with its dot removed,
                        // is not all zeros. The amount is passed rounded to zero decimals.
                        if (!M.itis(M.undot(this.bonusFile.get("seizeAmount")), '0')) {
                            impoundInserter.insertImpoundTransaction(person, oldperson, impoundtransaction, this.bonusFile.get("salesID"), branch, accountDate, this.bs.getSnRec("depositNo"), "BON", M.addnum(this.bonusFile.get("seizeAmount"), "0", 0), currentDate.substring(0, 6), "04", "C", "B");
                        }
                        this.bonusFile.set("update", accountDate);
                        this.bonusFile.set("statusFlag", "Y");
                        if (!this.bonusFile.update()) {
                            throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้มเงินเดือนไม่สำเร็จ\nError No = ") + this.bonusFile.lastError());
                        }
                    }
                }
            }
        }
        return true;
        }
        finally {
        // Closes the bonus file, every lookup record opened above, the shared files and the daily
        // tax-rate files, whether the post succeeded or threw.
        if (this.bonusFile != null) {
            this.bonusFile.close();
            this.bonusFile = null;
        }
        person.close();
        oldperson.close();
        name.close();
        oldname.close();
        address.close();
        oldaddress.close();
        impoundtransaction.close();
        salesvat.close();
        salesincome.close();
        this.closeFile();
        bdtr.closefile();
        }
    }
    
    /**
     * The tsum file is chosen per month from the first six characters of date, and salesincome per
     * year from the first four. A date shorter than six characters fails here and is rethrown with
     * the "openFile error" prefix.
     */
    public void openFile(final String date) throws Exception {
        try {
            PublicRte.setRemote(this.remote);
            this.bs = new BraSales();
            this.seize = CFile.opens("salesseize@cbranch");
            this.seizeFund = CFile.opens("seizefund@cbranch");
            this.tsum = CFile.opens("tsum" + date.substring(0, 6) + "@cbranch");
            this.fsincome = CFile.opens("salesincome" + date.substring(0, 4) + "@cbranch");
        }
        catch (Exception e) {
            throw new Exception("openFile error: " + e.getMessage());
        }
    }
    
    /**
     * Called from the finally path of both postings, so a close failure replaces any earlier
     * exception with a "closeFile error" message.
     */
    public void closeFile() throws Exception {
        try {
            this.seize.close();
            this.seizeFund.close();
            this.tsum.close();
            this.fsincome.close();
        }
        catch (Exception e) {
            throw new Exception("closeFile error: " + e.getMessage());
        }
    }
    
    /**
     * Nulling the optional handles lets the null checks skip them on a later call that does not
     * open them. Then the shared records and the daily tax-rate files are closed.
     */
    private void closeSalaryFiles(final BlDailyTaxRate bdtr) throws Exception {
        if (this.psFile != null) {
            this.psFile.close();
            this.psFile = null;
        }
        if (this.opsFile != null) {
            this.opsFile.close();
            this.opsFile = null;
        }
        if (this.imptFile != null) {
            this.imptFile.close();
            this.imptFile = null;
        }
        if (this.seizess != null) {
            this.seizess.close();
            this.seizess = null;
        }
        if (this.salaryFile != null) {
            this.salaryFile.close();
            this.salaryFile = null;
        }
        this.closeFile();
        bdtr.closefile();
    }
}
