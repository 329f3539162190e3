/*
 * Moves paid OV bank income for one branch into the monthly tsum file and its related ledgers.
 * execute stores the caller's user ID and the branch manager's employee ID in fields, then
 * updateIncomeBankToTsum walks incomebank records for type OV and the branch. For each record with
 * status P it walks the matching incomebankdetail rows, finds each row's override record, and
 * writes tsum, daily tax, impound, VAT 408 and unpaid-income data. After each deposit it may issue
 * a tax certificate, inserts the OV deductions, and marks the incomebank record M. getDeductBank,
 * getName and getCitizenID are lookups used while building that certificate.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesBenefit;
import utility.branch.income.TaxService;
import utility.cfile.CFile;

public class UpdateIncomeBankToTsum implements Task {
    /*
     *  Arguments
     *  [0] -> branch
     *  [1] -> user employee code
     */
    private String userID;
    /**
     * Branch manager's employee ID, filled in execute before any processing, and written with
     * userID into the header row of every tax certificate this run issues.
     */
    private String braManager;

    /**
     * Any exception is turned into a Result carrying its message and -1, including a failed cast
     * or a missing array element; success returns Boolean.TRUE with 0.
     */
    public Result execute(Object obj) {
        try {
            String[] input = (String[]) obj;
            //then extract data from object parameter
            this.userID = input[1];
            // Both fields must be set before updateIncomeBankToTsum runs, because the certificate
            // header reads them as fields rather than as parameters.
            this.braManager = SalesBenefit.getRteBranchManagerEmpID(input[0]);
            updateIncomeBankToTsum(input[0]);
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        return new Result(Boolean.TRUE, 0);
    }

    /**
     * @param branch   String
     * @throws Exception
     */
    void updateIncomeBankToTsum(String branch) throws Exception {
        System.out.println("In updateIncomeBankToTsum branch=" + branch);
        Mrecord incbank = CFile.opens("incomebank@cbranch");
        Mrecord incbankd = CFile.opens("incomebankdetail@cbranch");
        try {
        // Key 1 is selected on the detail file before any of the great lookups on type, branch and
        // depositNo below.
        incbankd.start(1);
        String type = "OV";
        // The other files are opened only when this lookup lands on an OV record of this branch;
        // otherwise only the two files in the outer finally are closed.
        if (incbank.great(type + branch)
                && incbank.get("type").equals(type)
                && M.cmps(incbank.get("branch"), branch) == 0) {
            // The payDate of the first matching record is used for every record in this run: its
            // first six characters name the tsum file, its first four name the deduct,
            // incomemanager and deductdetail year files, and the whole value goes into sysDate and
            // the certificate.
            String updDate = incbank.get("payDate");
            System.out.println(" incbank.paydate = " + updDate);
            Mrecord ftsum = CFile.opens("tsum" + updDate.substring(0, 6) + "@cbranch");
            Mrecord unpinc = CFile.opens("unpaidincome@cbranch");
            BlInsertDeductForOVBank insertDeductForOV = new BlInsertDeductForOVBank();
            String yyyy = updDate.substring(0, 4);
            String mm = "01";//===01 02 03 04 05 06 07 08 09 10 11 12
            Mrecord deduct = CFile.opens("deduct" + yyyy + "@cbranch");
            Mrecord deductbank = CFile.opens("deductbank@cbranch");
            Mrecord incomemanager = CFile.opens("incomemanager" + yyyy + "@cbranch");
            Mrecord salesvat = CFile.opens("salesvat@sales");

            BlInsertOverrideImpoundTransaction insertOverrideImpound = new BlInsertOverrideImpoundTransaction();
            Mrecord person = CFile.opens("person@sales");
            Mrecord oldperson = CFile.opens("oldperson@sales");
            Mrecord name = CFile.opens("name@sales");
            Mrecord oldname = CFile.opens("oldname@sales");
            Mrecord address = CFile.opens("address@sales");
            Mrecord oldaddress = CFile.opens("oldaddress@sales");
            Mrecord impoundtransaction = CFile.opens("impoundtransaction@lawdata");

            // Twelve deductdetail files of year yyyy are opened, one per month, with index 0 for
            // month 01. They are handed to insertDeductForOVBank as one array and closed in the
            // inner finally.
            Mrecord deductdetail[] = new Mrecord[12];
            for (int i = 0; i < 12; i++) {
                deductdetail[i] = CFile.opens("deductdetail" + yyyy + mm + "@cbranch");
                System.out.println("openfile: deductdetail" + yyyy + mm + "@cbranch");
                mm = M.inc(mm);
            }
            System.out.println("openfile successful");
            // tax408
            boolean vat408 = false;
            String inc408 = "0.00";
            String tax408 = "0.00";
            String vatrate = "0.00";
            String taxno = "";
            String seq = "";
            ArrayList<String> lrefinc = new ArrayList<String>();
            BlDailyTaxRate dailyTaxRate = new BlDailyTaxRate(updDate);
            dailyTaxRate.openfile();
            try {
            for (boolean st = incbank.great(type + branch); st && incbank.get("type").equals(type) && M.cmps(incbank.get("branch"), branch) == 0; st = incbank.next()) {
                System.out.println(new String(incbank.getBytes()));
                // Only status P records are processed; each one is set to M at the end, so a rerun
                // skips deposits that were already moved.
                if (incbank.get("status").equals("P")) {
                    boolean con = incbankd.great(incbank.get("type") + incbank.get("branch") + incbank.get("depositNo"));
                    for (; con && incbankd.get("type").equals(incbank.get("type")) && M.cmps(incbankd.get("branch"), incbank.get("branch")) == 0 && M.cmps(incbankd.get("depositNo"), incbank.get("depositNo")) == 0; con = incbankd.next()) {
                        String salesCode = incbankd.get("salesCode");
                        System.out.println(" depositNo = " + incbank.get("depositNo") + "  salecode = " + salesCode);
                        // salesCode is padded to 10 characters so that the override key incomeType
                        // + salesCode + seqNo has a fixed width. For example, a 7-character code
                        // gets M.clears(' ', 3) appended.
                        if (salesCode.length() < 10)
                            salesCode = salesCode + M.clears(' ', 10 - salesCode.length());
                        // The override file is named by the detail row's income month, and is
                        // opened and closed for each detail row.
                        Mrecord overr = CFile.opens("override" + incbankd.get("month") + "@cbranch");
                        try {
                        overr.start(1);
                        // When no override record matches, the detail row is only logged: it gets
                        // no tsum row, no tax figures and no unpaid entry.
                        if (overr.equal(incbankd.get("incomeType") + salesCode + incbankd.get("seqNo")))
                        {
                            System.out.println(" depositNo = " + incbank.get("depositNo") + "  salecode = " + salesCode +
                                               "   " + new String(overr.getBytes()));

                            ftsum.set("branch", incbankd.get("branch"));
                            ftsum.set("sysDate", updDate);
                            ftsum.set("depositNo", incbankd.get("depositNo"));
                            ftsum.set("incomeCode", incbankd.get("incomeType"));
                            ftsum.set("salesID", overr.get("salesID"));
                            // income, tax and depositAmount are built from the detail fields
                            // through M.setlen with widths 8, 6 and 6, plus a literal .00. The
                            // detail seqNo is kept in reserve.
                            ftsum.set("income", M.setlen(incbankd.get("income"), 8) + ".00");
                            ftsum.set("tax", M.setlen(incbankd.get("tax"), 6) + ".00");
                            ftsum.set("depositAmount", M.setlen(incbankd.get("deposit"), 6) + ".00");
                            ftsum.set("updateStatus", "N");
                            ftsum.set("incomeOfMonth", incbankd.get("month"));
                            ftsum.set("accountFlag", " ");
                            ftsum.set("reserve", incbankd.get("seqNo"));
                            // A failed insert throws out to execute, which returns -1; rows
                            // already written or updated earlier in the run are not undone.
                            if (ftsum.insert() == false) {
                                throw new Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : tsumyyyymm     Error no = ") + ftsum.lastError());
                            }
                            // The override record's income is brought into line with the bank
                            // detail's income whenever the two differ.
                            if (M.cmps(overr.get("income"), incbankd.get("income")) != 0) {
                                overr.set("income", incbankd.get("income"));
                                overr.update();
                            }
                            dailyTaxRate.dailyincome(incbankd.get("branch"), overr.get("salesID"), incbankd.get("income"), incbankd.get("tax"), incbankd.get("incomeType"), "I");
                            dailyTaxRate.dailytaxrate(incbankd.get("branch"), overr.get("salesID"));
                            // An impound transaction is written only when seize is not all '0';
                            // the seize amount is passed through M.setlen at width 10.
                            if (!M.itis(incbankd.get("seize"), '0')) {
                                insertOverrideImpound.insertOverrideImpoundTransaction(person, oldperson, impoundtransaction, overr.get("salesID"), incbankd.get("branch"), updDate, incbankd.get("depositNo"), incbankd.get("incomeType"), M.setlen(incbankd.get("seize"), 10), incbankd.get("month"), "12", incbankd.get("seqNo"));
                            }
                            // The flag is recomputed for each matched detail row, so the test
                            // after the detail loop sees the value from the last matched row.
                            vat408 = TaxService.isRteVat408(salesvat, overr.get("salesID"), updDate);
                            if (vat408) {
                                vatrate = TaxService.getRteVatRate(salesvat, overr.get("salesID"), updDate);
                                // The before-VAT income is summed to 2 decimals, and the tax is
                                // summed. The row's reference key (branch, date, depositNo,
                                // incomeType, month, seqNo) is collected for the certificate's
                                // reference-tax rows.
                                inc408 = M.addnum(inc408, TaxService.getBeforeVatIncome(vatrate, incbankd.get("income")), 2);
                                tax408 = M.addnum(tax408, incbankd.get("tax"), 2);
                                lrefinc.add(incbankd.get("branch") + updDate + incbankd.get("depositNo") + incbankd.get("incomeType") + incbankd.get("month") + incbankd.get("seqNo"));
                            }
                            if (!M.itis(incbankd.get("unpaid"), '0')) {
                                // unp comes from income times 0.10 to 2 places, passed through
                                // M.undot and M.rshift. A row is written only when unp exceeds the
                                // unpaid field, and unpaidAmount is unp minus unpaid.
                                String unp = M.rshift(M.undot(M.multiply(incbankd.get("income"), "0.10", 2)), 2, '0');
                                if (M.ctoi(unp) > M.ctoi(incbankd.get("unpaid"))) {
                                    unpinc.set("branch", incbankd.get("branch"));
                                    unpinc.set("unpaidDate", updDate);
                                    unpinc.set("salesID", overr.get("salesID"));
                                    unpinc.set("incomeType", incbankd.get("incomeType"));
                                    unpinc.set("incomeMonth", incbankd.get("month"));
                                    unpinc.set("unpaidAmount", M.subnum(unp, incbankd.get("unpaid"), 0));
                                    unpinc.set("reserve", "");
                                    if (unpinc.insert() == false) {
                                        throw new Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : unpaidincome     Error no = ") + unpinc.lastError());
                                    }
                                }
                            }
                        }
                        else {
                            System.out.println("  Get override not found " +
                                               (incbankd.get("incomeType") + salesCode + incbankd.get("seqNo")));
                        }
                        } finally {
                        overr.close();
                        }
                    }
                    // After a deposit's details, the deposit's deductbank amounts, converted at
                    // the same vatrate, are subtracted from inc408. A certificate is issued only
                    // when both the income and tax totals are nonzero.
                    if (vat408) {
                        inc408 = M.subnum(inc408, getDeductBank(deductbank, incbank.get("branch"), incbank.get("depositNo"),
                                                                vatrate));
                        if (!M.itis(M.undot(inc408), '0') && !M.itis(M.undot(tax408), '0')) {
                            ArrayList<String[]> linsert = new ArrayList<String[]>();
                            // The first array is the certificate header: it takes the name,
                            // address and citizen ID of the incomebank record's salesID, plus
                            // braManager and userID. The second array is the single line item
                            // carrying the totals.
                            linsert.add( new String[] { "I", incbank.get("branch"), updDate,
                                    getName(person, oldperson, name, oldname, incbank.get("salesID")),
                                    "0000000000",
                                    SalesBenefit.getRteSalesAddress( address, oldaddress, person, oldperson, incbank.get("salesID") ),
                                    "3",
                                    braManager, userID, " ", " ",
                                    getCitizenID(person,oldperson,incbank.get("salesID")) } );
                            linsert.add( new String[] { "ค่าบริการ", "3.00",
                                    inc408,
                                    tax408, " " } );
                            // taxno is taken from element 0 and seq from element 1; both are then
                            // used for the reference-tax rows and, joined, for
                            // insertDeductForOVBank.
                            String[] taxCerResult = SalesBenefit.mainRteTaxCerTaxDet("I", linsert);
                            taxno = taxCerResult[0];
                            seq = taxCerResult[1];
                            System.out.println("\ttaxno: "+taxno+"\tseq: "+seq);
                            if (!SalesBenefit.insertRteReferenceTax(updDate, incbank.get("branch"), taxno, seq, lrefinc)) {
                                throw new Exception("insert referencetax error: " + updDate+" "+incbank.get("branch") +
                                                    " "+taxno+" "+seq);
                            }
                        }
                        // The totals and reference keys are reset whether or not a certificate was
                        // issued, so the next deposit starts from zero.
                        inc408 = "0.00";
                        tax408 = "0.00";
                        lrefinc.clear();
                    }
                    System.out.println("type: "+incbank.get("type"));
                    // The loop only admits OV records, so this runs for every processed deposit.
                    // taxno+seq is empty when no certificate was issued for the deposit.
                    if (incbank.get("type").equals("OV")) {
                       insertDeductForOV.insertDeductForOVBank(salesvat, incomemanager, deduct,
                                                deductdetail, deductbank, incbank.get("branch"),
                                                incbank.get("depositNo"), updDate, taxno+seq);
                       taxno = "";
                       seq ="";
                    }
                    // The status changes only after every other write for the deposit, so an
                    // earlier failure leaves the record at P.
                    incbank.set("status", "M");
                    if (!incbank.update())
                        throw new Exception("Cannot update incomebank     Error no = " + incbank.lastError());
                }
            }
            } finally {
            // Closes everything opened inside the if block, on success or failure; incbank and
            // incbankd are closed by the outer finally.
            ftsum.close();
            unpinc.close();
            person.close();
            oldperson.close();
            incomemanager.close();
            salesvat.close();
            name.close();
            oldname.close();
            address.close();
            oldaddress.close();
            impoundtransaction.close();
            deduct.close();
            deductbank.close();
            for (int i = 0; i < 12; i++) {
                deductdetail[i].close();
            }
            dailyTaxRate.closefile();
            }
        }
        } finally {
        incbank.close();
        incbankd.close();
        }
    }

    /**
     * Sums the before-VAT value of incomeDebt over the deductbank rows for branch + depositNo,
     * starting from an equal lookup. With no rows the result is "0"; on an exception the error is
     * printed and the sum so far is returned.
     */
    public String getDeductBank(Mrecord deductbank, String branch, String depositNo, String vatrate) {
        String deductamt = "0";
        try {
            boolean status = deductbank.equal(branch + depositNo);
            String incdebt = "0";
            while (status && deductbank.get("branch").equals(branch) &&
                   deductbank.get("depositNo").equals(depositNo)) {
                incdebt = TaxService.getBeforeVatIncome(vatrate, deductbank.get("incomeDebt"));
                deductamt = M.addnum(deductamt, incdebt);
                status = deductbank.next();
            }
        }
        catch (Exception e) {
            System.out.println("getDeductBank error: " + e.getMessage());
        }
        return deductamt;
    }

    /*
     *  Get sales name
     */
    public String getName(Mrecord person, Mrecord oldperson, Mrecord name, Mrecord oldname, String salesID) throws
            Exception {
        // Looks in person first and falls back to oldperson, then reads first and last name
        // through nameID. The result is empty when neither file holds the salesID or no name row
        // matches; exceptions are rethrown with a getName prefix.
        String salesname = "";
        try {
            if (person.equal(salesID)) {
                if (name.equal(person.get("nameID"))) {
                    salesname = name.get("firstName") + " " + name.get("lastName");
                }
            }
            else if (oldperson.equal(salesID)) {
                if (oldname.equal(oldperson.get("nameID"))) {
                    salesname = oldname.get("firstName") + " " + oldname.get("lastName");
                }
            }
        }
        catch (Exception e) {
            throw new Exception("getName error: " + e.getMessage());
        }
        return salesname;
    }

    /*
     *  Get citizenID
     */
    public String getCitizenID(Mrecord person, Mrecord oldperson, String salesID) throws Exception {
        // Uses the same person-then-oldperson fallback as getName; the result is empty when the
        // salesID is in neither file.
        String citizenID = "";
        try {
            if (person.equal(salesID)) {
                    citizenID = person.get("citizenID");
            }
            else if (oldperson.equal(salesID)) {
                    citizenID = oldperson.get("citizenID");
            }
        }
        catch (Exception e) {
            throw new Exception("getCitizenID error: " + e.getMessage());
        }
        return citizenID;
    }

} // End class UpdateIncomeBankToTsum
