/*
 * Posts a branch's salary and bonus payroll files into the income-and-tax summary file (tsum) and
 * records seizures taken from that income. execute passes a String[] to manageFile. manageFile
 * opens the shared tsum, seize, seize-fund and yearly income files, then runs up to four posting
 * passes in fixed order: employee salary, sales salary, employee bonus, sales bonus. It closes
 * everything in a finally block. Each pass scans one input file from the branch key, skips rows
 * whose update field is already stamped, writes a tsum row, and stamps the input row with the
 * account date. The posting methods read the tsum, fsincome, seize and seizeFund fields that
 * manageFile opens, so they depend on being run from it.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import layout.bean.salesbenefit.SalesBonusBean;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.dataaccess.salesbenefit.SalesBonusDAO;

import utility.branch.income.CheckSeizeByCitizenID;
import utility.branch.income.GeneralService;
import utility.branch.income.PersonnelData;
import utility.branch.income.SalesBenefit;
import utility.branch.income.TaxService;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.CheckForPayroll;

/**
 * Open files are kept in instance fields shared by manageFile and the posting methods, so two
 * concurrent executions on one instance would share and close the same handles.
 */
public class RteManageFileTaxAndSeize implements Task {
    /**
     * Each posting method opens its own input-file handle. seize, seizeFund, tsum and fsincome are
     * opened once per manageFile call and shared by all passes. imptFile, psFile, opsFile and
     * seizess are used only by salarySales. closeIfOpen tolerates whichever of these are still
     * null.
     */
    Mrecord salaryEmpFile, salarySalesFile,
            bonusEmpFile, bonusSalesFile,
            seize, seizeFund,
            tsum, imptFile = null, psFile = null, opsFile = null, seizess = null, fsincome;
    /**
     * Holds the sales record loaded by getBySalesID. Each getSnRec("depositNo") call below comes
     * after a getBySalesID for the current row.
     */
    BraSales bs;
    /**
     * Passed to PublicRte.setRemote at the start of every manageFile call; nothing here sets it to
     * true.
     */
    boolean remote = false;

    /**
     * The argument must be a String[] laid out as manageFile expects. A wrong type, or any
     * exception raised while posting, becomes a Result carrying the exception message and code -1.
     * A normal finish yields a Boolean, with code 0 for true and 1 for false.
     */
    public Result execute(Object obj) {
        Result result = null;
        boolean chk_File = false;

        try {
            String[] param = (String[]) obj;
            chk_File = manageFile(param);
        } catch (Exception except) {
            return new Result(except.getMessage(), -1);
        }
        if (chk_File) {
            result = new Result(new Boolean(chk_File), 0);
        } else {
            result = new Result(new Boolean(chk_File), 1);
        }
        return result;
    }

    /**
     * Parameter layout: indexes 0 to 3 are the employee-salary, sales-salary, employee-bonus and
     * sales-bonus file names, and an empty string skips that pass. Index 4 is the account period;
     * its first six characters pick the tsum file. Index 5 is the current date; its first four
     * characters pick the yearly salesincome file. Index 6 is the account date, 7 the branch, and
     * 8 the user ID, which is read only when the sales-bonus pass runs.
     */
    public boolean manageFile(String[] param) throws Exception {
        PublicRte.setRemote(remote);
        bs = new BraSales();
        seize = CFile.opens("salesseize" + "@cbranch");
        seizeFund = CFile.opens("seizefund" + "@cbranch");
        // A period shorter than six characters, or a date at index 5 shorter than four, makes
        // substring throw before any pass runs.
        tsum = CFile.opens("tsum" + param[4].substring(0, 6) + "@cbranch");
        fsincome = CFile.opens("salesincome" + param[5].substring(0, 4) + "@cbranch");
        // A failing pass throws out of this try, so later passes do not run. The finally block
        // then closes the shared files and whichever input files the passes had opened.
        try {
            // Each pass receives indexes 4 to 7 as accountPeriod, currentDate, accountDate and
            // branch, in that order.
            if (!param[0].equals("")) salaryEmp(param[0], param[4], param[5], param[6], param[7]); // salary Employee
            if (!param[1].equals("")) salarySales(param[1], param[4], param[5], param[6], param[7]); // salary Sales
            if (!param[2].equals("")) bonusEmp(param[2], param[4], param[5], param[6], param[7]); // bonus Employee
            if (!param[3].equals("")) bonusSales(param[3], param[4], param[5], param[6], param[7], param[8]); // bonus Sales
            return true;
        } finally {
            closeIfOpen(salaryEmpFile);
            closeIfOpen(salarySalesFile);
            closeIfOpen(bonusEmpFile);
            closeIfOpen(bonusSalesFile);
            closeIfOpen(seize);
            closeIfOpen(seizeFund);
            closeIfOpen(tsum);
            closeIfOpen(fsincome);
        }
    }

    /**
     * Used for fields that may still be null because their pass was skipped or never reached.
     */
    private void closeIfOpen(Mrecord rec) throws Exception {
        if (rec != null) {
            rec.close();
        }
    }

    /**
     * Returns true when tsum holds no SAL row, for this branch, account date and deposit number,
     * whose incomeOfMonth matches the six characters at positions 14 to 19 of the file name. True
     * is the case in which salaryEmp posts. Example: branch "001", accountDate YYYYMMDD and
     * salesCode "E12345" give the key "001" + YYYYMMDD + "12345" + "SAL".
     */
    boolean checkTsumOK(String file, String branch, String accountDate, Record salFile) {
        boolean ok = false, notfoundtsum = true;
        ok = tsum.equal(branch + accountDate + salFile.get("salesCode").substring(1, 6) + "SAL");
        // Walks every tsum row that shares the four-part key and stops at the first month match.
        // The walk ends when next fails or the key read back from tsum no longer equals the one
        // built.
        while (ok && M.cmps(tsum.get("branch") + tsum.get("sysDate") + tsum.get("depositNo") + tsum.get("incomeCode"), branch + accountDate + salFile.get("salesCode").substring(1, 6) + "SAL") == 0) {
            if (M.cmps(file.substring(14, 20), tsum.get("incomeOfMonth")) == 0) {
                notfoundtsum = false;
                break;
            }
            ok = tsum.next();
        }
        return notfoundtsum;
    }

    /**
     * Posts employee salaries. A row is posted when it is unstamped, checkTsumOK finds no entry
     * for it, and the amount built from salary and helpSalary passes the M.cmps check against
     * "0.00". Posting inserts a SAL row whose deposit number is salesCode characters 1 to 5,
     * stamps the row with accountDate, and folds providentFund and scWelfarePM into the yearly
     * income record. A row whose amount fails the check is left unstamped and is examined again on
     * the next run.
     */
    public void salaryEmp(String file, String accountPeriod, String currentDate, String accountDate, String branch) throws Exception {
        String buffer = "";
        salaryEmpFile = CFile.opens(file);
        boolean ok = false;

        // Scanning starts from great(branch) and ends when the M.match check against the row's
        // branch fails, so only this branch's block of the file is visited.
        ok = salaryEmpFile.great(branch);
        while (ok && M.match(3, branch, 0, salaryEmpFile.get("branch"), 0)) {
            // The update field is the posting marker: a posted row holds accountDate there, and
            // these M.itis tests decide whether the row is still open.
            if (M.itis(salaryEmpFile.get("update"), ' ') || M.itis(salaryEmpFile.get("update"), '0')) {
                boolean posted = false;
                // checkTsumOK moves only tsum, so salaryEmpFile stays on this row for the stamp
                // and the fsincome step below.
                if (checkTsumOK(file, branch, accountDate, salaryEmpFile.copy())) {
                    buffer = M.addnum(salaryEmpFile.get("salary"), salaryEmpFile.get("helpSalary"), 2); //+เงินค่าช่วย
                    if (M.cmps(buffer, "0.00") > 0) {
                        tsum.set("branch", branch);
                        tsum.set("sysDate", accountDate);
                        tsum.set("depositNo", salaryEmpFile.get("salesCode").substring(1, 6));
                        tsum.set("incomeCode", "SAL");
                        tsum.set("salesID", salaryEmpFile.get("salesID"));
                        tsum.set("income", buffer);
                        tsum.set("tax", M.addnum(salaryEmpFile.get("salaryTax"), "0.00", 2));
                        buffer = M.addnum(salaryEmpFile.get("other"), "0.00", 2);
                        tsum.set("depositAmount", buffer);
                        tsum.set("updateStatus", "N");
                        // The sales pass compares this field against currentDate on a later run,
                        // while checkTsumOK compares it against part of the file name.
                        tsum.set("incomeOfMonth", currentDate.substring(0, 6));
                        tsum.set("accountFlag", " ");
                        tsum.set("reserve", " ");
                        // The row is stamped only after a successful insert, so it is never marked
                        // posted without its tsum entry.
                        if (!tsum.insert()) {
                            throw new Exception(M.stou("เงินเดือน : บันทึกข้อมูลลงแฟ้มรายได้และภาษีไม่สำเร็จ" + "\nError No = ") + tsum.lastError());
                        }
// set updateStatus flag in salary file ('' => YYYYMMDD)
                        salaryEmpFile.set("update", accountDate);
                        if (!salaryEmpFile.update()) {
                            throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้มเงินเดือนไม่สำเร็จ" + "\nError No = ") + salaryEmpFile.lastError());
                        }
                        posted = true;
                    }
                }
                // This runs only for a row posted above, and only when the yearly income record
                // exists.
                if (posted && fsincome.equal(branch + salaryEmpFile.get("salesCode").substring(1, 6))) {
                    fsincome.set("providentFund", M.addnum(fsincome.get("providentFund"), salaryEmpFile.get("providentFund"), 2));
                    fsincome.set("scWelfarePM", M.addnum(fsincome.get("scWelfarePM"), salaryEmpFile.get("scWelfarePM"), 2));
                    if (!fsincome.update()) {
                        throw new Exception(M.stou("บันทึกข้อมูลเพื่อการประเมินภาษีไม่สำเร็จ" + "\nError No = ") + fsincome.lastError());
                    }
                }
            }
            // next() is reached for every row, posted or not, so rows rejected by any test do not
            // end the scan.
            ok = salaryEmpFile.next();
        }
    }

    /**
     * Posts sales-staff salaries, handling a row only when it is unstamped and isDataSendToFinance
     * confirms it for the pay date derived from the file name. Rows whose salesCode starts with
     * 'G' are only stamped. Other rows get a SAL tsum row with reserve "B", daily income and
     * tax-rate entries, an optional seizure record, the update stamp, and a welfare addition to
     * the yearly income record. The seizure path depends on the six characters at positions 11 to
     * 16 of the file name.
     */
    public void salarySales(String file, String accountPeriod, String currentDate, String accountDate, String branch) throws Exception {
        CheckSeizeByCitizenID ckSeize = new CheckSeizeByCitizenID();
        psFile = CFile.opens("person@sales");
        opsFile = CFile.opens("oldperson@sales");
        // Segments at or above "255812" use the impound file and a per-segment seizesalarysales
        // file. Otherwise imptFile and seizess stay null, and they are touched only under the same
        // test further down.
        if (M.cmps(file.substring(11, 17), "255812") >= 0) {
            imptFile = CFile.opens("impoundtransaction@lawdata");
            seizess = CFile.opens("seizesalarysales" + file.substring(11, 17) + "@cbranch");
        }
        Mrecord incomeaccountno = CFile.opens("incomeaccountno@cbranch");
        Mrecord baypay = CFile.opens("baypay@glaccount");
        Mrecord tcrbpay = CFile.opens("tcrbpay@glaccount");

        // openfile must run before dailyincome and dailytaxrate. closefile runs in the finally
        // block along with the finance files opened just above.
        BlDailyTaxRate bdtr = new BlDailyTaxRate(accountDate);
        bdtr.openfile();
        try {

        String buffer = "";
        boolean ok = false, seize_found = false, foundincome = false;
        System.out.println("--------File-------" + file);
        salarySalesFile = CFile.opens(file);
        ok = salarySalesFile.great(branch);

        while (ok && M.match(3, branch, 0, salarySalesFile.get("branch"), 0)) {
//เชคว่ามีข้อมูลอยู่ในระบบการเงิน
            if (this.isDataSendToFinance(psFile, opsFile, tcrbpay, baypay, incomeaccountno,
                    branch, salarySalesFile.get("salesID"), CheckForPayroll.getSalaryDate(file.substring(11, 17)), "S", "S", salarySalesFile.get("accountNo"))) {
//check and updateflag
                if (M.itis(salarySalesFile.get("update"), ' ') || M.itis(salarySalesFile.get("update"), '0')) {

                    // Loads the BraSales record whose depositNo keys the tsum duplicate check, the
                    // tsum row and the fsincome lookup below.
                    bs.getBySalesID(salarySalesFile.get("salesID"));

                    // 'G' rows are marked posted with no income, tax, seizure or welfare entries.
                    // The explicit next() before continue is needed because continue skips the
                    // next() at the bottom of the loop.
                    if (salarySalesFile.get("salesCode").charAt(0) == 'G') {
                        salarySalesFile.set("update", accountDate);
                        if (!salarySalesFile.update()) {
                            throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้มเงินเดือนไม่สำเร็จ" + "\nError No = ") + salarySalesFile.lastError());
                        }
                        ok = salarySalesFile.next();
                        continue;
                    }

                    // Both flags are reset for each row because they gate work after the tsum
                    // block. Without the reset, a row that skips the insert would inherit the
                    // previous row's values.
                    foundincome = false;
                    seize_found = false;
                    // Only segments at or below "255811" look up the percentage seize record,
                    // keyed by salesID plus "1". Combined with the test above, a row takes at most
                    // one of the two seizure paths.
                    if (M.cmps(file.substring(11, 17), "255811") <= 0) {
                        seize_found = seize.equal(salarySalesFile.get("salesID") + "1");
                    }

                    // Posting is skipped when tsum already has a SAL row for this deposit number
                    // on accountDate whose incomeOfMonth passes the six-character M.match against
                    // currentDate. Such a row is also left unstamped.
                    if (!(tsum.equal(branch + accountDate + bs.getSnRec("depositNo") + "SAL") && M.match(6, tsum.get("incomeOfMonth"), 0, currentDate, 0))) {
                        buffer = M.addnum(salarySalesFile.get("salary"), "0", 2);
                        if (M.cmps(buffer, "0.00") > 0) {

                            // Read before the insert so that, after the tsum block, welfare is
                            // added only for a row posted here whose fsincome record (branch plus
                            // depositNo) exists.
                            foundincome = fsincome.equal(branch + bs.getSnRec("depositNo"));

                            tsum.set("branch", branch);
                            tsum.set("sysDate", accountDate);
                            tsum.set("depositNo", bs.getSnRec("depositNo"));
                            tsum.set("incomeCode", "SAL");
                            tsum.set("salesID", salarySalesFile.get("salesID"));
                            tsum.set("income", buffer);
                            tsum.set("tax", M.addnum(salarySalesFile.get("salaryTax"), "0.00", 2));
                            String depositAmount = M.addnum(salarySalesFile.get("other"), "0.00", 2);
                            tsum.set("depositAmount", depositAmount);
                            tsum.set("updateStatus", "N");
                            tsum.set("incomeOfMonth", currentDate.substring(0, 6));
                            tsum.set("accountFlag", " ");
                            // Sales rows carry "B" here, while the employee passes write a blank.
                            // bonusSales also writes "B" and repeats it as the last character of
                            // its tax reference key.
                            tsum.set("reserve", "B");

                            if (!tsum.insert()) {
                                throw new Exception(M.stou("เงินเดือน : บันทึกข้อมูลลงแฟ้มรายได้และภาษีไม่สำเร็จ" + "\nError No = ") + tsum.lastError());
                            }
                            // Each posted row feeds BlDailyTaxRate with salary and salaryTax under
                            // "SAL" and "I", then calls dailytaxrate for the same salesID, in that
                            // order.
                            bdtr.dailyincome(branch, //String branch,
                                    salarySalesFile.get("salesID"), //String salesID,
                                    salarySalesFile.get("salary"), //String val2,
                                    salarySalesFile.get("salaryTax"), //String val3,
                                    "SAL", //String sr,
                                    "I"); //String sr2
                            bdtr.dailytaxrate(branch, //String branch,
                                    salarySalesFile.get("salesID")); //String salesID
                            if (M.cmps(file.substring(11, 17), "255812") >= 0) {
                                // The citizen ID comes from person first, then from oldperson. If
                                // neither holds the salesID, no impound row is written and nothing
                                // is printed.
                                if (psFile.equal(salarySalesFile.get("salesID"))) { //from person
                                    // Only an ID that is 13 characters after trimming qualifies.
                                    // Any other ID is printed and its impound row is skipped,
                                    // while the row's posting still continues.
                                    if (psFile.get("citizenID").trim().length() == 13) {
                                        // seizess is keyed by branch plus the full salesCode, and
                                        // a seize value that M.cmps finds equal to "0" writes
                                        // nothing. The impound row carries law code "03" and desk
                                        // "S"; bonusSales uses "04" for its impounds.
                                        if (seizess.equal(branch + salarySalesFile.get("salesCode")) && M.cmps(seizess.get("seize"), "0") != 0) { //only salarySales
                                            ckSeize.insertImpt(imptFile,
                                                    psFile.get("citizenID"), //citizenID
                                                    seizess.get("seize"), //amountSeize
                                                    branch, //hosbranch
                                                    branch + salarySalesFile.get("salesCode"), //salesCode
                                                    "03", //lawcode
                                                    "S", //hosdesk
                                                    "", //hoscomment
                                                    "", //dateimp
                                                    "", //dateconfirm
                                                    accountDate);
                                        }
                                    } else {
                                        System.out.println("Citizen is not correct " + psFile.get("citizenID"));
                                    }
                                } else if (opsFile.equal(salarySalesFile.get("salesID"))) { //from old person
                                    if (opsFile.get("citizenID").trim().length() == 13) {
                                        if (seizess.equal(branch + salarySalesFile.get("salesCode")) && M.cmps(seizess.get("seize"), "0") != 0) { //only salarySales
                                            ckSeize.insertImpt(imptFile,
                                                    opsFile.get("citizenID"), //citizenID
                                                    seizess.get("seize"), //amountSeize
                                                    branch, //hosbranch
                                                    branch + salarySalesFile.get("salesCode"), //salesCode
                                                    "03", //lawcode
                                                    "S", //hosdesk
                                                    "", //hoscomment
                                                    "", //dateimp
                                                    "", //dateconfirm
                                                    accountDate);
                                        }
                                    } else {
                                        System.out.println("Citizen is not correct " + opsFile.get("citizenID"));
                                    }
                                }
                            }

// set updateStatus flag in salary file ('' => YYYYMMDD)
                            salarySalesFile.set("update", accountDate);
                            if (!salarySalesFile.update()) {
                                throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้มเงินเดือนไม่สำเร็จ" + "\nError No = ") + salarySalesFile.lastError());
                            }

                            // This percentage path is reached only for older file segments, and
                            // only when the seize record was found and M.ctoi of its percentSeize
                            // is above zero.
                            if (seize_found && M.ctoi(seize.get("percentSeize")) > 0) {
                                String percent = "", str_seize = "", sz;
                                // percentSeize is divided by "100" and multiplied by the income in
                                // buffer, both to two places, before M.undot and M.setlen give a
                                // ten-character string.
                                percent = M.divide(seize.get("percentSeize"), "100", 2);
                                str_seize = M.multiply(buffer, percent, 2); //seize
                                System.out.println("..1..... str_seize : " + str_seize);
                                str_seize = M.undot(str_seize);
                                str_seize = M.setlen(str_seize, 10);
                                System.out.println("..2..... str_seize : " + str_seize);
                                // The last two characters are split off. If M.ctoi of them is
                                // above zero, the leading part goes through M.inc; otherwise the
                                // leading part is kept as it is.
                                str_seize = M.ctoi(str_seize.substring(str_seize.length() - 2)) > 0 ? M.inc(str_seize.substring(0, str_seize.length() - 2)) : str_seize.substring(0, str_seize.length() - 2);
                                System.out.println("..3..... str_seize : " + str_seize);
// cap the seize at the income left after tax and welfare
                                sz = M.subnum(buffer, salarySalesFile.get("salaryTax"), 2); //รายได้ - ภาษี
                                sz = M.subnum(sz, salarySalesFile.get("scWelfarePM"), 2); //(-) ป.สวัสดิการ
                                sz = M.undot(sz); //ค่าตอบแทนหลังหัก
                                sz = M.setlen(sz, 10);
                                // sz goes through the same M.undot, ten-character M.setlen and
                                // two-character trim as str_seize, but without the M.inc step, so
                                // the M.cmps below compares the two in the same form.
                                sz = sz.substring(0, sz.length() - 2);
                                str_seize = M.cmps(str_seize, sz) <= 0 ? str_seize : sz;

                                System.out.println("..4..... str_seize : " + str_seize);
                                // The lookup key is accountDate, salesID and "1", the same values
                                // the insert branch writes as seizeDate, salesID and incomeType. A
                                // repeat on the same account date therefore rewrites the existing
                                // record instead of adding a second one.
                                if (seizeFund.equal(accountDate + salarySalesFile.get("salesID") + "1")) {
                                    seizeFund.set("branch", branch);
                                    // incomeAmount stores buffer through M.setlen to 8, while
                                    // seizeAmount stores str_seize through M.addnum with "0.00".
                                    // Both branches write submitNo as twelve zeros.
                                    seizeFund.set("incomeAmount", M.setlen(buffer, 8));
                                    seizeFund.set("percentSeize", seize.get("percentSeize"));
                                    seizeFund.set("seizeAmount", M.addnum(str_seize, "0.00", 2));
                                    seizeFund.set("submitNo", "000000000000");
                                    seizeFund.set("reserve", " ");
                                    if (!seizeFund.update()) {
                                        throw new Exception(M.stou("บันทึกรายการหักอายัด" + "ไม่สำเร็จ" + "\nError No = ") + seizeFund.lastError());
                                    }

                                } else {
                                    seizeFund.set("branch", branch);
                                    seizeFund.set("seizeDate", accountDate);
                                    seizeFund.set("salesID", salarySalesFile.get("salesID"));
                                    seizeFund.set("incomeType", "1");
                                    seizeFund.set("incomeAmount", M.setlen(buffer, 8));
                                    seizeFund.set("percentSeize", seize.get("percentSeize"));
                                    seizeFund.set("seizeAmount", M.addnum(str_seize, "0.00", 2));
                                    seizeFund.set("submitNo", "000000000000");
                                    seizeFund.set("reserve", " ");
                                    if (!seizeFund.insert()) {
                                        throw new Exception(M.stou("บันทึกรายการหักอายัด" + "ไม่สำเร็จ" + "\nError No = ") + seizeFund.lastError());
                                    }

                                }
                            }
                        }
                    }
                    // Reached for every unstamped non-'G' row, but foundincome can only be true
                    // when this row was just posted and its fsincome record was found.
                    if (foundincome) {
                        fsincome.set("scWelfarePM", M.addnum(fsincome.get("scWelfarePM"), salarySalesFile.get("scWelfarePM"), 2));
                        if (!fsincome.update()) {
                            throw new Exception(M.stou("บันทึกข้อมูลเพื่อการประเมินภาษีไม่สำเร็จ" + "\nError No = ") + fsincome.lastError());
                        }
                    }
                }
            } //isDataSendToFinance
            // Reached for every row, including those rejected by isDataSendToFinance; only the 'G'
            // branch advances by itself.
            ok = salarySalesFile.next();
        }
        } finally {
            // closeIfOpen is needed because imptFile and seizess are null for older segments. The
            // three finance files and BlDailyTaxRate were opened before the try, so they are
            // always closed here.
            closeIfOpen(psFile);
            closeIfOpen(opsFile);
            closeIfOpen(imptFile);
            closeIfOpen(seizess);
            incomeaccountno.close();
            baypay.close();
            tcrbpay.close();

            bdtr.closefile();
        }
    }

    /**
     * Posts employee bonuses. An unstamped row gets a BON tsum row, with depositAmount "0.00",
     * when tsum has none for this branch, account date and salesCode characters 1 to 5. Unlike
     * salaryEmp, there is no month test: any BON row under that key blocks posting. No yearly
     * income update follows.
     */
    public void bonusEmp(String file,
            String accountPeriod,
            String currentDate,
            String accountDate,
            String branch) throws Exception {

        String buffer = "";
        boolean ok = false;

        bonusEmpFile = CFile.opens(file);
        ok = bonusEmpFile.great(branch);
        while (ok && M.match(3, branch, 0, bonusEmpFile.get("branch"), 0)) {
            if (M.itis(bonusEmpFile.get("update"), ' ') || M.itis(bonusEmpFile.get("update"), '0')) {
                if (!tsum.equal(branch + accountDate + bonusEmpFile.get("salesCode").substring(1, 6) + "BON")) {

                    buffer = bonusEmpFile.get("bonus");
                    buffer = M.addnum(buffer, "0.00", 2);
                    if (M.cmps(buffer, "0.00") > 0) {
                        tsum.set("branch", branch);
                        tsum.set("sysDate", accountDate);
                        tsum.set("depositNo", bonusEmpFile.get("salesCode").substring(1, 6));
                        tsum.set("incomeCode", "BON");
                        tsum.set("salesID", bonusEmpFile.get("salesID"));
                        tsum.set("income", buffer);
                        tsum.set("tax", M.addnum(bonusEmpFile.get("salaryTax"), "0.00", 2));
                        // buffer is reset after tax is set, so depositAmount is written as zero
                        // rather than as the bonus.
                        buffer = "0.00";
                        tsum.set("depositAmount", buffer);
                        tsum.set("updateStatus", "N");
                        tsum.set("incomeOfMonth", currentDate.substring(0, 6));
                        tsum.set("accountFlag", " ");
                        tsum.set("reserve", " ");
                        if (!tsum.insert()) {
                            throw new Exception(M.stou("เงินเดือน : บันทึกข้อมูลลงแฟ้มรายได้และภาษีไม่สำเร็จ" + "\nError No = ") + tsum.lastError());
                        }
// set updateStatus flag in bonus file ('' => YYYYMMDD)
                        bonusEmpFile.set("update", accountDate);
                        if (!bonusEmpFile.update()) {
                            throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้มเงินเดือนไม่สำเร็จ" + "\nError No = ") + bonusEmpFile.lastError());
                        }

                    }
                }
            }
            ok = bonusEmpFile.next();
        }
    }

    /**
     * Posts sales bonuses. A row goes ahead only if SalesBonusDAO returns a bean, for the file's
     * period, branch and salesCode, whose status starts with 'B'; the row must also be unstamped,
     * and tsum must have no BON row for its deposit number. Posting adds a tax certificate and
     * reference when TaxService.isRteVat408 holds. It always adds daily tax entries, adds an
     * impound row when seizeAmount is nonzero, and stamps both update and statusFlag "Y".
     */
    public void bonusSales(String file,
            String accountPeriod,
            String currentDate,
            String accountDate,
            String branch,
            String userID) throws Exception {

        boolean vat408 = false;
        BlInsertImpoundTransaction impoundInserter = new BlInsertImpoundTransaction();
        Mrecord incomeaccountno = CFile.opens("incomeaccountno@cbranch");
        Mrecord baypay = CFile.opens("baypay@glaccount");
        Mrecord tcrbpay = CFile.opens("tcrbpay@glaccount");
        Mrecord person = CFile.opens("person@sales");
        Mrecord oldperson = CFile.opens("oldperson@sales");
        Mrecord address = CFile.opens("address@sales");
        Mrecord oldaddress = CFile.opens("oldaddress@sales");
        Mrecord name = CFile.opens("name@sales");
        Mrecord oldname = CFile.opens("oldname@sales");
        Mrecord impoundtransaction = CFile.opens("impoundtransaction@lawdata");
        Mrecord salesvat = CFile.opens("salesvat@sales");
        // Chosen by the first four characters of accountDate, whereas manageFile picks fsincome by
        // currentDate. Here it serves only the deposit-number fallback.
        Mrecord salesincome = CFile.opens("salesincome" + accountDate.substring(0, 4) + "@cbranch");
        salesincome.start(1);

        // Fetched once per call and placed in every tax certificate header row.
        String braManager = SalesBenefit.getRteBranchManagerEmpID(branch);

        BlDailyTaxRate bdtr = new BlDailyTaxRate(accountDate);
        bdtr.openfile();
        SalesBonusDAO dao = SalesBonusDAO.newInstance();
        SalesBonusBean bean = null;

        String buffer = "";
        boolean ok = false;
        // The six characters at positions 10 to 15 of the file name are the period passed to
        // getSalesBonus for every row.
        String yyyymm = file.substring(10, 16);
        bonusSalesFile = CFile.opens(file);
        ok = bonusSalesFile.great(branch);

        while (ok && M.match(3, branch, 0, bonusSalesFile.get("branch"), 0)) {
            // One DAO lookup per row, made before the update check. A null bean or a status not
            // starting with 'B' leaves the row untouched.
            bean = dao.getSalesBonus(yyyymm, branch, bonusSalesFile.get("salesCode"));
            if (bean != null && bean.getStatus().charAt(0) == 'B') {
                if (M.itis(bonusSalesFile.get("update"), ' ') || M.itis(bonusSalesFile.get("update"), '0')) {

                    bs.getBySalesID(bonusSalesFile.get("salesID"));

                    if (!tsum.equal(branch + accountDate + bs.getSnRec("depositNo") + "BON")) {

                        buffer = bonusSalesFile.get("bonus");
                        buffer = M.addnum(buffer, "0.00", 2);
                        if (M.cmps(buffer, "0.00") > 0) {
                            tsum.set("branch", branch);
                            tsum.set("sysDate", accountDate);
                            tsum.set("depositNo", bs.getSnRec("depositNo"));
                            // When BraSales gives a blank depositNo, the value falls back to the
                            // salesincome record keyed by branch plus salesID; if that record is
                            // missing too, the blank stays. Later steps read
                            // tsum.get("depositNo"), so the reference key and impound row follow
                            // whichever value was set. The duplicate check above used the BraSales
                            // value.
                            if (bs.getSnRec("depositNo").trim().length() == 0
                                    && salesincome.equal(branch + bonusSalesFile.get("salesID"))) {
                                tsum.set("depositNo", salesincome.get("depositNo"));
                            }
                            tsum.set("incomeCode", "BON");
                            tsum.set("salesID", bonusSalesFile.get("salesID"));
                            tsum.set("income", buffer);
                            tsum.set("tax", M.addnum(bonusSalesFile.get("salaryTax"), "0.00", 2));
                            buffer = "0.00";
                            tsum.set("depositAmount", buffer);
                            tsum.set("updateStatus", "N");
                            tsum.set("incomeOfMonth", currentDate.substring(0, 6));
                            tsum.set("accountFlag", " ");
                            tsum.set("reserve", "B");

                            // The certificate and reference work runs before tsum.insert, so a
                            // failure in it throws before this row's tsum entry is written.
                            vat408 = TaxService.isRteVat408(salesvat, //Mrecord salesvat,
                                    bonusSalesFile.get("salesID"), //String salesID,
                                    accountDate);
                            if (vat408) {
                                String vatrate = TaxService.getRteVatRate(salesvat, //Mrecord salesvat,
                                        bonusSalesFile.get("salesID"), //String salesID,
                                        accountDate);
                                ArrayList<String[]> linsert = new ArrayList<String[]>();
                                // The header row holds pay type "I", branch, account date, sales
                                // name, a ten-zero field, address, "3", branch manager, user ID,
                                // two blanks and citizen ID. The name, address and ID are resolved
                                // from the sales files and their old* counterparts.
                                linsert.add(new String[]{
                                            "I",
                                            bonusSalesFile.get("branch"),
                                            accountDate,
                                            PersonnelData.getRteSalesNameBySalesID(person, //Mrecord person,
                                            oldperson, //Mrecord oldperson,
                                            name, //Mrecord name,
                                            oldname, //Mrecord oldname,
                                            bonusSalesFile.get("salesID")),
                                            "0000000000",
                                            SalesBenefit.getRteSalesAddress(address, //Mrecord address,
                                            oldaddress, //Mrecord oldaddress,
                                            person, //Mrecord person,
                                            oldperson, //Mrecord oldperson,
                                            bonusSalesFile.get("salesID")), //String salesID
                                            "3",
                                            braManager,
                                            userID,
                                            " ",
                                            " ",
                                            PersonnelData.getRteSalesCitizenIDBySalesID(person, //Mrecord person,
                                            oldperson, //Mrecord oldperson,
                                            bonusSalesFile.get("salesID"))
                                        }); //String salesID
                                // The detail row holds a description, the fixed "3.00", the
                                // pre-VAT income that TaxService.getBeforeVatIncome computes from
                                // the VAT rate and the bonus, the salaryTax, and a blank.
                                linsert.add(new String[]{
                                            "ค่าบริการ",
                                            "3.00",
                                            M.addnum(TaxService.getBeforeVatIncome(vatrate, //String vatrateStr,
                                            bonusSalesFile.get("bonus")), "0", 2),
                                            M.addnum(bonusSalesFile.get("salaryTax"), "0", 2),
                                            " "
                                        });
                                String[] taxResult = SalesBenefit.mainRteTaxCerTaxDet("I", //String payType,
                                        linsert); //ArrayList<String[]> linsert
                                // mainRteTaxCerTaxDet returns the certificate number at index 0
                                // and its sequence at index 1; both are needed for the reference
                                // insert.
                                String taxno = taxResult[0];
                                String seq = taxResult[1];
                                System.out.println("\ttaxno: " + taxno
                                        + "\tseq: " + seq);
                                ArrayList<String> lrefinc = new ArrayList<String>();
                                // Built from the same values set on the tsum row: branch + sysDate
                                // + depositNo + "BON" + incomeOfMonth + reserve. Example: branch
                                // "001" and deposit "12345" give "001" + accountDate + "12345" +
                                // "BON" + the first six characters of currentDate + "B".
                                lrefinc.add(bonusSalesFile.get("branch") + accountDate
                                        + tsum.get("depositNo") + "BON"
                                        + currentDate.substring(0, 6) + "B");
                                if (!SalesBenefit.insertRteReferenceTax(accountDate, //String sysDate,
                                        bonusSalesFile.get("branch"),//String branch,
                                        taxno, //String taxno,
                                        seq, //String seq,
                                        lrefinc)) {//ArrayList<String> lrefinc)
                                    throw new Exception("insert referencetax error: "
                                            + accountDate + " " + bonusSalesFile.get("branch") + " "
                                            + taxno + " " + seq);
                                }
                            }
                            if (!tsum.insert()) {
                                throw new Exception(M.stou("เงินเดือน : บันทึกข้อมูลลงแฟ้มรายได้และภาษีไม่สำเร็จ" + "\nError No = ") + tsum.lastError());
                            }
                            // Unlike the salary pass, the raw bonus and salaryTax fields go to
                            // BlDailyTaxRate, under "BON".
                            bdtr.dailyincome(branch, //String branch,
                                    bonusSalesFile.get("salesID"), //String salesID,
                                    bonusSalesFile.get("bonus"), //String val2,
                                    bonusSalesFile.get("salaryTax"), //String val3,
                                    "BON", //String sr,
                                    "I"); //String sr2

                            bdtr.dailytaxrate(branch, //String branch,
                                    bonusSalesFile.get("salesID")); //String salesID

                            // An impound row is added unless the M.itis test finds seizeAmount,
                            // after M.undot, to be '0'. It uses the deposit number set in tsum,
                            // law type "04" and the month taken from currentDate.
                            if (!M.itis(M.undot(bonusSalesFile.get("seizeAmount")), '0')) {
                                impoundInserter.insertImpoundTransaction(person, //Mrecord person,
                                        oldperson, //Mrecord oldperson,
                                        impoundtransaction, //Mrecord imptTF,
                                        bonusSalesFile.get("salesID"), //String salesID,
                                        branch, //String hosBranch,
                                        accountDate, //String billDate,
                                        tsum.get("depositNo"),//String depositNo,
                                        "BON", //String incomeCode,
                                        M.addnum(bonusSalesFile.get("seizeAmount"), "0", 0), //String taxAmount,
                                        currentDate.substring(0, 6), //String taxMonth,
                                        "04", //String typeLaw,
                                        "B", //String branchFlag,
                                        "B"); //String staffFlag
                            }

                            // statusFlag "Y" is set only here, together with the update stamp,
                            // after every other write for the row has succeeded.
                            bonusSalesFile.set("update", accountDate);
                            bonusSalesFile.set("statusFlag", "Y");
                            if (!bonusSalesFile.update()) {
                                throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้มโบนัสไม่สำเร็จ" + "\nError No = ") + bonusSalesFile.lastError());
                            }
                        }
                    }
                }
            }
            ok = bonusSalesFile.next();
        } //end ok && bonus
        // The helper files and BlDailyTaxRate are closed after the last row; bonusSalesFile itself
        // is closed by manageFile.
        incomeaccountno.close();
        tcrbpay.close();
        baypay.close();
        person.close();
        oldperson.close();
        name.close();
        oldname.close();
        address.close();
        oldaddress.close();
        salesvat.close();
        impoundtransaction.close();
        salesincome.close();

        bdtr.closefile();
    }

    /**
     * Resolves the deposit number for salesID from person and oldperson, then asks
     * GeneralService.isRteDataSendToFinance about branch, paydate, the ovflag and ptype codes, and
     * accountNo in the finance files. Any exception is rethrown as a plain Exception with a
     * prefixed message, which execute returns as the Result text.
     */
    public boolean isDataSendToFinance(Mrecord person, Mrecord oldperson, Mrecord tcrbpay, Mrecord baypay, Mrecord incomeaccountno,
            String branch, String salesID, String paydate, String ovflag, String ptype, String accountNo) throws Exception {
        boolean flag = false;
        try {
            String depositNo = PersonnelData.getRteDepositNoBySalesID(person, oldperson, salesID);
            flag = GeneralService.isRteDataSendToFinance(tcrbpay, baypay, incomeaccountno, branch, //String branch,
                    paydate, ovflag, ptype, //String ptype,
                    depositNo, //String depositNo,
                    accountNo);                 //String accountNo)
        } catch (Exception e) {
            throw new Exception("isDataSendToFinance error: " + e.getMessage());

        }
        return flag;
    }
}
