/*
 * For one branch and one submit date, walks that branch's acnewcase rows and, for each new
 * submitNo, posts the matching voucher rows into yearly half-month deposit totals. Rows come from
 * the branch summaryvoucher file and the universal ulsummaryvoucher file. When the submit date's
 * year is before the system year, rows also come from a year-suffixed branch file. Rows from every
 * source go through the same steps: find the supervisor deposit number, read deduction settings
 * from salesincome, then add amounts to the sum row, or send commission, travel and tax to
 * taxmonth through toTaxMonth for VAT-408 sellers. The Mrecord handles are opened once and shared
 * by all sources, so the order of seeks on sum matters. A handled voucher gets updateStatus 'M',
 * and since only 'N' rows are taken, a later run skips it.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Task entry point; execute unpacks the parameters and delegates to updateSumProcess, and main
 * offers the same call from the command line.
 */
public class UpdateSumProcessDiffBranch implements Task{

    /**
     * Returns code 0 with Boolean.TRUE on success, or code -1 with a message when the parameter
     * check fails or any exception escapes updateSumProcess.
     */
    public Result execute(Object param) {
        try{
            // param must pass CheckParam.checkStringArray for three entries, taken in order as
            // branch, accDate and updDate.
            if(!CheckParam.checkStringArray(param, 3))
                return new Result("Invalid Parameter", -1);
            String str[] = (String[])param;
            updateSumProcess(str[0], str[1], str[2]);
        }
        catch(Exception e){
            // Insert or update failures inside updateSumProcess arrive here as exceptions carrying
            // the record's lastError, so the message names the file that failed.
            return new Result(e.getMessage(), -1);
        }     
        // Reached only when every voucher of every matching submitNo was processed without a
        // thrown exception.
        return new Result(Boolean.TRUE, 0);
    }

    /**
     * Carries every open voucher of the given branch and submit date into the per-deposit
     * half-month totals in sum, or, for VAT-408 sellers, into taxmonth. Each voucher it handles is
     * then marked 'M'. All opened files are closed when the method ends, normally or not.
     */
    void updateSumProcess(String branch, String accDate, String updDate) throws Exception{
        System.out.println("In UpdateSumProcessDiffBranch "+
                                   "branch="+branch+
                                   " accDate="+accDate+
                                   " updDate="+updDate);
        String monthOfYear, period;
        // accDate is read positionally: characters 0-3 are the year used in file names, and 4-5
        // are the month used in sum and taxmonth keys; e.g. accDate "25600310" gives monthOfYear
        // "03" and file "sum2560@cbranch".
        monthOfYear = accDate.substring(4, 6);
        // period is "1" when M.match(2, accDate, 6, "15", 0) holds and "2" otherwise; it becomes
        // the last character of every sum and taxmonth key written in this run.
        period = M.match(2, accDate, 6, "15", 0)? "1":"2";
        // sysdate is compared with updDate only by its first four characters, to decide whether
        // the year-suffixed voucher files must also be read.
        String sysdate = DateInfo.sysDate();
        Mrecord dsubmit, summary, uldsubmit, ulsummary, sum, sincome;
        Mrecord person, salesvat, taxmonth;
        // All nine handles are opened before the try block, so the finally block below can close
        // them unconditionally.
        dsubmit = CFile.opens("dsubmit@cbranch");
        summary = CFile.opens("summaryvoucher@cbranch");
        uldsubmit = CFile.opens("uldsubmit@universal");
        ulsummary = CFile.opens("ulsummaryvoucher@universal");
        // sum and salesincome are chosen by the year in accDate, so postings land in the file of
        // the accounting year, not the year of the submit date.
        sum = CFile.opens("sum"+accDate.substring(0, 4)+"@cbranch");
        sincome = CFile.opens("salesincome"+accDate.substring(0, 4)+"@cbranch");
        person = CFile.opens("person@sales");
        salesvat = CFile.opens("salesvat@sales");
        // taxmonth also takes the accounting year suffix; it is only written through toTaxMonth
        // for VAT-408 sellers.
        taxmonth = CFile.opens("taxmonth"+accDate.substring(0, 4)+"@salesbenefit");
        String commission, travel, tax, depno;
        String vatrate;
        boolean vat408;
        String  salesID, acncsubmitNo;
        // These defaults are only placeholders; each processed voucher overwrites commission,
        // travel, tax, vatrate, vat408 and salesID before they are used.
        commission = travel = tax = vatrate = "0.00";
        vat408 = false;
        salesID = acncsubmitNo = "";
        // acnc is opened separately and gets its own try/finally, because it is the driver loop's
        // cursor rather than a posting target.
        Mrecord acnc = CFile.opens("acnewcase@accountbranch");
        try{
        // After start(4), great(branch+updDate) positions acnc; the loop then runs only while
        // forBranch and submitDate still equal the requested branch and date, so it stops at the
        // first row of another branch or date.
        acnc.start(4);
        boolean acst = acnc.great(branch+updDate);
        boolean st, con, ok, cc;
        String type, deduct;
        while(acst && acnc.get("forBranch").equals(branch) &&
              acnc.get("submitDate").equals(updDate)){
            // Consecutive acnewcase rows that share a submitNo are skipped, so each run of equal
            // submitNo values leads to one pass over that submit's vouchers.
            if(acnc.get("submitNo").equals(acncsubmitNo)){
                acst = acnc.next();
                continue;
            }
            // acncsubmitNo keeps the last handled submit number, both for the skip test above and
            // as the search key for all three voucher sources below.
            acncsubmitNo = acnc.get("submitNo");
            System.out.println("acncsubmitNo: "+acncsubmitNo);
            // Vouchers are read from the first row at or after the submitNo while the submitNo
            // still matches. Cancelled rows ('C') and rows whose updateStatus is not 'N' are
            // passed over.
            st = summary.equalGreat(acncsubmitNo);
            while(st && M.cmps(summary.get("submitNo"), acncsubmitNo) == 0){
                if(summary.get("recordStatus").charAt(0) != 'C' &&
                   summary.get("updateStatus").charAt(0) == 'N'){
                    // depno starts as five spaces and stays so when no dsubmit row for this
                    // submitNo has a sysDate equal to the voucher's submitDate; the M.itis test
                    // below then sends the voucher to the log-only branch.
                    depno = "     ";
                    con = dsubmit.great(summary.get("submitNo"));
                    // The first dsubmit row whose sysDate matches the voucher's submitDate
                    // supplies the supervisor deposit number, and the break stops the scan there.
                    while(con && M.cmps(dsubmit.get("submitNo"), summary.get("submitNo")) == 0){
                        if(M.cmps(dsubmit.get("sysDate"), summary.get("submitDate")) == 0){
                            depno = dsubmit.get("supervisorDepositNo");
                            break;
                        }
                        con = dsubmit.next();
                    }
                    // Even when no deposit number is found, the voucher still falls through to be
                    // marked 'M' below, so it is not retried and nothing is posted for it.
                    if(!M.itis(depno, ' ')){
                        type = "N";
                        deduct = "0";
                        // Without a salesincome row for branch+depno, the deduct type defaults to
                        // "N" and the deduct amount to "0", which lets the start-deposit marker be
                        // set below.
                        if(sincome.equal(branch+depno)){
                            type = sincome.get("typeOfDeduct");
                            deduct = M.undot(sincome.get("deductAmount"));
                        }
                        // in period 2, check whether period 1 already marked the start deposit
                        if(cc = period.charAt(0) == '2'){
                            // cc is true only in period 2 when the period-1 row for the same
                            // deposit exists and already carries '*'. This lookup must run before
                            // the next one, because the next one repositions sum on the row that
                            // gets written.
                            cc = sum.equal(branch+monthOfYear+depno+"1") &&
                                 sum.get("startDepCode").charAt(0) == '*';
                        }
                        // The sum key is branch+monthOfYear+depno+period, e.g. branch "01", month
                        // "03", depno "12345" and period "1" give "0103123451". ok decides between
                        // insert and update at the end.
                        ok = sum.equal(branch+monthOfYear+depno+period);
                        // When the row is missing, every field is set in the record buffer with
                        // zero amounts and a blank startDepCode, so the additions below start from
                        // "0.00".
                        if(!ok){
                            sum.set("branch", branch);
                            sum.set("monthOfYear", monthOfYear);
                            sum.set("depositNo", depno);
                            sum.set("period", period);
                            sum.set("salesID", summary.get("superSalesID"));
                            sum.set("commission", "0.00");
                            sum.set("travel", "0.00");
                            sum.set("typeOfDeduct", type);
                            sum.set("deposit", "0.00");
                            sum.set("salary", "0.00");
                            sum.set("salaryTax", "0.00");
                            sum.set("otherIncome", "0.00");
                            sum.set("otherTax", "0.00");
                            sum.set("startDepCode", " ");
                            sum.set("updateStatus", "N");
                            sum.set("reserve", " ");
                        }
                        // The amounts are taken from the voucher and then adjusted before posting;
                        // salesID here selects the VAT settings and the taxmonth key.
                        salesID = summary.get("superSalesID");
                        commission = summary.get("commission");
                        travel     = summary.get("travel");
                        tax        = summary.get("taxAmount");
                        // A non-zero debtAmount is taken off commission before the VAT step, so
                        // the before-VAT conversion applies to the net commission; tax is not
                        // adjusted.
                        if(!M.itis(summary.get("debtAmount"), '0'))
                            commission = M.subnum(commission, summary.get("debtAmount"), 2);
                        // Both VAT lookups use the submit date, not the accounting date, so the
                        // seller's VAT status at the time of submission decides the routing.
                        vat408 = TaxService.isRteVat408(salesvat, salesID, updDate);
                        vatrate = TaxService.getRteVatRate(salesvat, salesID, updDate);
                        // With a non-zero rate, commission and travel are converted with
                        // getBeforeVatIncome; taxAmount is posted as given.
                        if(!M.itis(M.undot(vatrate), '0')){
                            commission = TaxService.getBeforeVatIncome(vatrate, commission);
                            travel = TaxService.getBeforeVatIncome(vatrate, travel);
                        }
                        // Only VAT-408 sellers whose accounting year string compares at or above
                        // "2560" go to taxmonth; all others add commission, travel and tax into
                        // the sum row's commission, travel and otherTax.
                        if(vat408 && M.cmps(accDate.substring(0, 4), "2560") >= 0)
                            toTaxMonth(taxmonth,
                                        branch,
                                        monthOfYear,
                                        salesID,
                                        "408",
                                        period,
                                        "01",
                                        commission,
                                        travel,
                                        tax);
                        else{
                            sum.set("commission", M.addnum(sum.get("commission"), commission, 2));
                            sum.set("travel", M.addnum(sum.get("travel"), travel, 2));
                            sum.set("otherTax", M.addnum(sum.get("otherTax"), tax, 2));
                        }
                        // The deposit amount is added to sum for every voucher, including VAT-408
                        // ones, so a sum row is inserted or updated even when its income went to
                        // taxmonth.
                        sum.set("deposit", M.addnum(
                                                    sum.get("deposit"),
                                                    summary.get("depositAmount"),
                                                    2));
                        // startDepCode is set to '*' only once per row, when period 1 has not
                        // already marked this deposit, the deduct amount is zero, and the running
                        // deposit is non-zero. Nothing here clears it again.
                        if(!cc && M.itis(deduct, '0') &&
                           !M.itis(M.undot(sum.get("deposit")), '0') &&
                           sum.get("startDepCode").charAt(0) == ' ')
                            sum.set("startDepCode", "*");
                        // Insert or update follows the earlier lookup; any failure throws and ends
                        // the whole run, leaving later vouchers in state 'N'.
                        if(!ok){
                            if(!sum.insert())
                                throw new Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : diffbranch sumyyyy     Error no = ")+
                                                 sum.lastError());
                        }
                        else{
                            if(!sum.update())
                                throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : diffbranch sumyyyy     Error no = ")+
                                                 sum.lastError());
                        }
                    }
                    else
                        System.out.println("Error find depositNo : diffbranch submitNo = "+
                                           summary.get("submitNo"));
                    // The voucher is marked 'M' whether or not a deposit number was found, and
                    // only after its sum row has been written.
                    summary.set("updateStatus", "M");
                    if(!summary.update())
                        throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : diffbranch summaryvoucher     Error no = ")+
                                            summary.lastError());
                }
                st = summary.next();
            }
            // The universal voucher file goes through the same steps for the same submitNo, using
            // uldsubmit for the deposit-number lookup and the same sum, salesincome and taxmonth
            // handles.
            st = ulsummary.equalGreat(acncsubmitNo);
            while(st && M.cmps(ulsummary.get("submitNo"), acncsubmitNo) == 0){
                if(ulsummary.get("recordStatus").charAt(0) != 'C' &&
                   ulsummary.get("updateStatus").charAt(0) == 'N'){
                    // Reset per voucher so that a deposit number found for an earlier voucher is
                    // never reused.
                    depno = "     ";
                    con = uldsubmit.great(ulsummary.get("submitNo"));
                    while(con && M.cmps(uldsubmit.get("submitNo"), ulsummary.get("submitNo")) == 0){
                        if(M.cmps(uldsubmit.get("sysDate"), ulsummary.get("submitDate")) == 0){
                            depno = uldsubmit.get("supervisorDepositNo");
                            break;
                        }
                        con = uldsubmit.next();
                    }
                    if(!M.itis(depno, ' ')){
                        type = "N";
                        deduct = "0";
                        if(sincome.equal(branch+depno)){
                            type = sincome.get("typeOfDeduct");
                            deduct = M.undot(sincome.get("deductAmount"));
                        }
                        if(cc = period.charAt(0) == '2'){
                            cc = sum.equal(branch+monthOfYear+depno+"1") &&
                                 sum.get("startDepCode").charAt(0) == '*';
                        }
                        ok = sum.equal(branch+monthOfYear+depno+period);
                        
                        // As in the branch pass, this fills a fresh buffer only when the key
                        // lookup just above failed; the cc lookup must stay before it.
                        if(!ok){
                            sum.set("branch", branch);
                            sum.set("monthOfYear", monthOfYear);
                            sum.set("depositNo", depno);
                            sum.set("period", period);
                            sum.set("salesID", ulsummary.get("superSalesID"));
                            sum.set("commission", "0.00");
                            sum.set("travel", "0.00");
                            sum.set("typeOfDeduct", type);
                            sum.set("deposit", "0.00");
                            sum.set("salary", "0.00");
                            sum.set("salaryTax", "0.00");
                            sum.set("otherIncome", "0.00");
                            sum.set("otherTax", "0.00");
                            sum.set("startDepCode", " ");
                            sum.set("updateStatus", "N");
                            sum.set("reserve", " ");
                        }
                        salesID = ulsummary.get("superSalesID");
                        commission = ulsummary.get("commission");
                        travel     = ulsummary.get("travel");
                        tax        = ulsummary.get("taxAmount");
                        if(!M.itis(ulsummary.get("debtAmount"), '0'))
                            commission = M.subnum(commission, ulsummary.get("debtAmount"), 2);
                        // The two VAT lookups are called here in the reverse order from the branch
                        // pass; both take the same arguments.
                        vatrate = TaxService.getRteVatRate(salesvat, salesID, updDate);
                        vat408 = TaxService.isRteVat408(salesvat, salesID, updDate);
                        if(!M.itis(M.undot(vatrate), '0')){
                            commission = TaxService.getBeforeVatIncome(vatrate, commission);
                            travel = TaxService.getBeforeVatIncome(vatrate, travel);
                        }
                        // Same routing rule as the branch pass: the accounting year string against
                        // "2560" together with the seller's VAT-408 flag.
                        if(vat408 && M.cmps(accDate.substring(0, 4), "2560") >= 0)
                            toTaxMonth(taxmonth,
                                        branch,
                                        monthOfYear,
                                        salesID,
                                        "408",
                                        period,
                                        "01",
                                        commission,
                                        travel,
                                        tax);
                        else{
                            sum.set("commission", M.addnum(sum.get("commission"), commission, 2));
                            sum.set("travel", M.addnum(sum.get("travel"), travel, 2));
                            sum.set("otherTax", M.addnum(sum.get("otherTax"), tax, 2));
                        }
                        // Deposit is added whatever the routing, as in the branch pass.
                        sum.set("deposit", M.addnum(sum.get("deposit"),
                                                    ulsummary.get("depositAmount"),
                                                    2));
                        if(!cc && M.itis(deduct, '0') &&
                           !M.itis(M.undot(sum.get("deposit")), '0') &&
                           sum.get("startDepCode").charAt(0) == ' ')
                            sum.set("startDepCode", "*");
                         if(!ok){
                            if(!sum.insert())
                                throw new Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : diffbranch sumyyyy     Error no = ")+
                                                     sum.lastError());
                        }
                        else{
                            if(!sum.update())
                                throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : diffbranch sumyyyy     Error no = ")+
                                                     sum.lastError());
                        }
                    }
                    else
                        System.out.println("Error find depositNo : diffbranch submitNo = "+
                                           ulsummary.get("submitNo"));
                    ulsummary.set("updateStatus", "M");
                    if(!ulsummary.update())
                        throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : diffbranch ulsummaryvoucher     Error no = ")+
                                            ulsummary.lastError());
                }
                st = ulsummary.next();
            }
            // when the submit date lies in an earlier year, also process the year-suffixed files
            if(M.cmps(sysdate.substring(0, 4), updDate.substring(0, 4)) > 0){
                // The suffix is the two digits at positions 2-3 of updDate, e.g. updDate
                // "25591228" opens "dsubmit59@cbranch" and "summaryvoucher59@cbranch".
                Mrecord dsubmitx = CFile.opens("dsubmit"+updDate.substring(2, 4)+"@cbranch");
                Mrecord summaryx = CFile.opens("summaryvoucher"+updDate.substring(2, 4)+"@cbranch");
                // These two handles are opened and closed once for each submitNo that needs them,
                // and their own finally closes them before the next acnewcase row.
                try{
                // Only the branch voucher file has a year-suffixed pass; the universal files are
                // read only in their current form.
                st = summaryx.equalGreat(acncsubmitNo);
                while(st && M.cmps(summaryx.get("submitNo"), acncsubmitNo) == 0){
                    if(summaryx.get("recordStatus").charAt(0) != 'C' &&
                       summaryx.get("updateStatus").charAt(0) == 'N'){
                        depno = "     ";
                        con = dsubmitx.great(summaryx.get("submitNo"));
                        while(con && M.cmps(dsubmitx.get("submitNo"), summaryx.get("submitNo")) == 0){
                            if(M.cmps(dsubmitx.get("sysDate"), summaryx.get("submitDate")) == 0){
                                depno = dsubmitx.get("supervisorDepositNo");
                                break;
                            }
                            con = dsubmitx.next();
                        }
                        if(!M.itis(depno, ' ')){
                            type = "N";
                            deduct = "0";
                            if(sincome.equal(branch+depno)){
                                type = sincome.get("typeOfDeduct");
                                deduct = M.undot(sincome.get("deductAmount"));
                            }
                            if(cc = period.charAt(0) == '2'){
                                cc = sum.equal(branch+monthOfYear+depno+"1") &&
                                     sum.get("startDepCode").charAt(0) == '*';
                            }
                            // Postings from the older-year file still go to the sum file of
                            // accDate's year, keyed by the current monthOfYear and period.
                            ok = sum.equal(branch+monthOfYear+depno+period);
                            if(!ok){
                                sum.set("branch", branch);
                                sum.set("monthOfYear", monthOfYear);
                                sum.set("depositNo", depno);
                                sum.set("period", period);
                                sum.set("salesID", summaryx.get("superSalesID"));
                                sum.set("commission", "0.00");
                                sum.set("travel", "0.00");
                                sum.set("typeOfDeduct", type);
                                sum.set("deposit", "0.00");
                                sum.set("salary", "0.00");
                                sum.set("salaryTax", "0.00");
                                sum.set("otherIncome", "0.00");
                                sum.set("otherTax", "0.00");
                                sum.set("startDepCode", " ");
                                sum.set("updateStatus", "N");
                                sum.set("reserve", " ");
                            }
                            salesID = summaryx.get("superSalesID");
                            commission = summaryx.get("commission");
                            travel     = summaryx.get("travel");
                            tax        = summaryx.get("taxAmount");
                            if(!M.itis(summaryx.get("debtAmount"), '0'))
                                commission = M.subnum(commission, summaryx.get("debtAmount"), 2);
                            vatrate = TaxService.getRteVatRate(salesvat, salesID, updDate);
                            vat408 = TaxService.isRteVat408(salesvat, salesID, updDate);
                            if(!M.itis(M.undot(vatrate), '0')){
                                commission = TaxService.getBeforeVatIncome(vatrate, commission);
                                travel = TaxService.getBeforeVatIncome(vatrate, travel);
                            }
                            // Routing to taxmonth uses the same year and VAT-408 test as the other
                            // two passes.
                            if(vat408 && M.cmps(accDate.substring(0, 4), "2560") >= 0)
                                toTaxMonth(taxmonth,
                                            branch,
                                            monthOfYear,
                                            salesID,
                                            "408",
                                            period,
                                            "01",
                                            commission,
                                            travel,
                                            tax);
                            else{
                                sum.set("commission", M.addnum(sum.get("commission"), commission, 2));
                                sum.set("travel", M.addnum(sum.get("travel"), travel, 2));
                                sum.set("otherTax", M.addnum(sum.get("otherTax"), tax, 2));
                            }
                            sum.set("deposit", M.addnum(
                                                        sum.get("deposit"),
                                                        summaryx.get("depositAmount"),
                                                        2));
                           if(!cc && M.itis(deduct, '0') &&
                              !M.itis(M.undot(sum.get("deposit")), '0') &&
                              sum.get("startDepCode").charAt(0) == ' ')
                                sum.set("startDepCode", "*");
                            if(!ok){
                                if(!sum.insert())
                                    throw new Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : diffbranch sumyyyy     Error no = ")+
                                                         sum.lastError());
                            }
                            else{
                                if(!sum.update())
                                    throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : diffbranch sumyyyy     Error no = ")+
                                                         sum.lastError());
                            }
                        }
                        else
                            System.out.println("Error find depositNo : diffbranch submitNo = "+
                                               summaryx.get("submitNo"));
                        // The error message built below includes the year suffix, so a failure
                        // shows which year's voucher file rejected the update.
                        summaryx.set("updateStatus", "M");
                        if(!summaryx.update())
                            throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : diffbranch summaryvoucher"+updDate.substring(2, 4)+"     Error no = ")+
                                                summaryx.lastError());
                    }
                    st = summaryx.next();
                }
                }
                finally{
                dsubmitx.close();
                summaryx.close();
                }
            }
            // The cursor advances only after all sources for this submitNo are done. A thrown
            // exception skips this line and goes straight to the closes.
            acst = acnc.next();
        }
         
        }
        finally{
        // Every handle opened before the try is closed here even when a posting throws; person is
        // opened and closed but not read.
        acnc.close();
        dsubmit.close();
        summary.close();
        uldsubmit.close();
        ulsummary.close();
        sum.close();
        sincome.close();
        person.close();
        salesvat.close();
        taxmonth.close();
        }
    }

     /**
      * Adds inc01 to income01, inc02 to income02 and tax to tax on one taxmonth row, creating the
      * row if needed. updateSumProcess passes commission, travel and tax with vatType "408" and
      * incomeType "01", so all VAT-408 income for a seller, month and period builds up on one row.
      */
     void toTaxMonth(Mrecord taxmonth,
                     String branch,
                     String monthOfYear,
                     String salesID,
                     String vatType,
                     String period,
                     String incomeType,
                     String inc01,
                     String inc02,
                     String tax)
    throws Exception{
        boolean found;
        // The key is branch+monthOfYear+salesID+period+vatType+incomeType, e.g.
        // "01"+"03"+salesID+"1"+"408"+"01".
        found = taxmonth.equal(branch+monthOfYear+salesID+period+vatType+incomeType);
        // A missing row is set up in the buffer with zero amounts and updateStatus "N", so the
        // additions below can run the same way for new and existing rows.
        if(!found){
            taxmonth.set("branch", branch);
            taxmonth.set("monthOfYear", monthOfYear);
            taxmonth.set("salesID", salesID);
            taxmonth.set("vatType", vatType);
            taxmonth.set("period", period);
            taxmonth.set("incomeType", incomeType);
            taxmonth.set("income01", "0.00");
            taxmonth.set("income02", "0.00");
            taxmonth.set("tax", "0.00");
            taxmonth.set("updateStatus", "N");
            taxmonth.set("reserve", " ");
        }
        // Amounts are added, not overwritten, so several vouchers of one seller in one half-month
        // sum into the same row.
        taxmonth.set("income01", M.addnum(taxmonth.get("income01"), inc01, 2));
        taxmonth.set("income02", M.addnum(taxmonth.get("income02"), inc02, 2));
        taxmonth.set("tax", M.addnum(taxmonth.get("tax"), tax, 2));
        // found from the lookup decides insert or update; a failure throws with lastError and
        // stops the caller's run.
        if(!found){
            if(!taxmonth.insert())
                throw new Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : diffbranch taxmonth     Error no = ")+
                                     taxmonth.lastError());
        }
        else{
            if(!taxmonth.update())
                throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : diffbranch taxmonth     Error no = ")+
                                    taxmonth.lastError());
        }
    }
    
    
    /**
     * Command-line entry taking branch, accDate and updDate as the first three arguments.
     */
    public static void main (String[] args){
        try{
            UpdateSumProcessDiffBranch obj = new UpdateSumProcessDiffBranch();
            // Unlike execute, no parameter check is made here, so fewer than three arguments raise
            // an ArrayIndexOutOfBoundsException, which is caught below.
            obj.updateSumProcess(args[0], args[1], args[2]);
        }catch(Exception e){
            // Errors are only printed; the process result does not report them.
            System.out.println(e);
        }
    }
}
