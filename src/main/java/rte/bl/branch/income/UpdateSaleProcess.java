/*
 * Posts one branch's monthly sales summaries into yearly salesincome accounts and, for years from
 * "2560" on, rolls monthly tax records into yearly tax totals. execute checks for a two-string
 * parameter (branch, then a yyyymm month) and runs updateSaleProcess before toTaxYear. Both walk a
 * keyed file from the branch+month key, stop when branch or month changes, handle only records
 * whose updateStatus is 'N' and rewrite them as 'M', so a rerun does not add the same record
 * twice. Any exception ends the run and comes back as a Result with code -1.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

// parameter ที่จำเป็น
//     branch, yearmonth
//
public class UpdateSaleProcess implements Task {
    
    public Result execute(final Object param) {
        try {
            // The parameter must be a String array of two entries; anything else is refused before
            // a file is opened.
            if (!CheckParam.checkStringArray(param,2))
                return new Result("Invalid Parameter", -1);
            String[] aparam = (String[])param;
            
            updateSaleProcess(aparam[0],aparam[1]);
            // String comparison of the first four characters of the yyyymm value; toTaxYear is
            // reached only after updateSaleProcess finished without throwing.
            if (M.cmps(aparam[1].substring(0,4),"2560") >= 0)
                toTaxYear(aparam[0],aparam[1]);
        } catch (Exception e) {
            // Records already written before the failure stay written; only the message is passed
            // back.
            return(new Result(e.getMessage(),-1));
        }
        return(new Result(true,0)); 
    }
    
    // updateSaleProcess
    //
    // สำหรับอัพเดท เงินเดือน และหักเงิน ให้กับ ยอดขาย
    //
    void updateSaleProcess(final String branch, final String date) throws Exception {
        System.out.println("In updateSaleProcess branch="+branch+" month="+date);

        // อ่านแฟ้มที่เกี่ยวข้อง
        //
        Mrecord sum = CFile.opens("sum"+date.substring(0,4)+"@cbranch");
        // Both yearly files are chosen by the year of the processed month, not of today.
        Mrecord sincome = CFile.opens("salesincome"+date.substring(0,4)+"@cbranch");
        Mrecord sincome2 = null;
        String today = DateInfo.sysDate();
        // sincome2 is opened only when today's year is later than the processed year; every later
        // use sits behind this same test, and && short-circuits, so sincome2 is never touched
        // while null.
        if (M.cmps(today.substring(0,4),date.substring(0,4)) > 0)             // ข้ามปี
            sincome2 = CFile.opens("salesincome"+today.substring(0,4)+"@cbranch");
        Mrecord person = CFile.opens("person@sales");
        Mrecord operson = CFile.opens("oldperson@sales");

        try {
        // ใช้ branch,yearmonth เริ่มต้น
        //
        String nextfile = branch+date.substring(4);
        
        // อ่านทั้งหมด
        //
        if (sum.great(nextfile)) {
            // A continue inside this do-while jumps to sum.next(), so a skipped record still
            // advances the scan.
            do {
                // The start key is branch plus the month part of yyyymm, so the loop ends at the
                // first record of another branch or month.
                if (!sum.get("branch").equals(branch) ||
                    !sum.get("monthOfYear").equals(date.substring(4)))
                    break;
                
                // ข้ามรายการที่ปรับปรุงแล้ว
                if (sum.get("updateStatus").charAt(0) != 'N')
                    continue;
                
                // หา branch, depositCode ของพนักงานขาย
                String bra=null,dep=null;
                if (person.equal(sum.get("salesID"))) {
                    bra = person.get("branchCode");
                    dep = person.get("depositNo");
                } else if (operson.equal(sum.get("salesID"))) {
                    bra = operson.get("branchCode");
                    dep = operson.get("depositNo");
                } else {
                    bra = sum.get("branch");
                    dep = sum.get("depositNo");
                }
                System.out.println("bra="+bra+" dep="+dep);
                
                // โอนเงินเดือนเข้าเงินได้ และหักเงินออก
                //
                // salesincome
                if (sincome.equal(branch+sum.get("depositNo"))) {
                    
                    // เงินเดือน
                    sincome.set("otherIncome",M.addnum(sincome.get("otherIncome"),sum.get("commission")));
                    sincome.set("otherIncome",M.addnum(sincome.get("otherIncome"),sum.get("travel")));
                    // For example commission 100, travel 20 and otherIncome 5 raise the account's
                    // otherIncome by 125.
                    sincome.set("otherIncome",M.addnum(sincome.get("otherIncome"),sum.get("otherIncome")));
                    sincome.set("otherIncomeTax",M.addnum(sincome.get("otherIncomeTax"),sum.get("otherTax")));
                    sincome.set("accumulateSalary",M.addnum(sincome.get("accumulateSalary"),sum.get("salary")));
                    sincome.set("salaryTax",M.addnum(sincome.get("salaryTax"),sum.get("salaryTax")));

                    // เงินหัก
                    if (sum.get("branch").equals(bra) && sum.get("depositNo").equals(dep))
                        sincome.set("deductAmount", M.addnum(sincome.get("deductAmount"), sum.get("deposit")));

                    // หักเงินแรก
                    if (sum.get("startDepCode").charAt(0) == '*') {
                        // Period '2' sets the deposit date to the month's last day, so a 30-day
                        // month gives yyyymm+"30"; any other period gives the 15th.
                        if (sum.get("period").charAt(0) == '2')
                            sincome.set("depositDate",date+M.itoc(DateInfo.daysInMonth(date+"01")));
                        else
                            sincome.set("depositDate",date+"15");
                    }
                    
                    // update sum
                    sum.set("updateStatus","M");
                    // Once 'M' is written, the skip test above leaves this record alone on later
                    // runs.
                    if (!sum.update())
                        throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้ม sumYYYY ไม่ได้  iserrno = ") + sum.lastError());

                    // update salesincome
                    if (!sincome.update())
                        throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้ม salesincomeYYYY ไม่ได้  iserrno = ") + sincome.lastError());
                } else
                    continue;

                // salesincome ของปีปัจจุบัน
                if (M.cmps(today.substring(0,4),date.substring(0,4)) > 0   &&  // ข้ามปี
                    sincome2.equal(branch+sum.get("depositNo")))
                {    
                    // เงินหัก
                    if (sum.get("branch").equals(bra) && sum.get("depositNo").equals(dep))
                        sincome2.set("deductAmount", M.addnum(sincome2.get("deductAmount"), sum.get("deposit")));

                    // หักเงินแรก
                    if (sum.get("startDepCode").charAt(0) == '*') {
                        // Same deposit-date rule as for the processed year's file.
                        if (sum.get("period").charAt(0) == '2')
                            sincome2.set("depositDate",date+M.itoc(DateInfo.daysInMonth(date+"01")));
                        else
                            sincome2.set("depositDate",date+"15");
                    }
                    
                    // update salesincome
                    if (!sincome2.update())
                        throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้ม salesincomeYYYY(2) ไม่ได้  iserrno = ") + sincome2.lastError());
                }

                // When the salesperson's current account differs from the one on the summary, the
                // deposit is deducted from the current account, keyed by bra+dep, instead of the
                // summary's account; the summary's account only got the income. This block is
                // reached only if the summary's own account was found, since a miss above
                // continues to the next record.
                if (!sum.get("branch").equals(bra) || !sum.get("depositNo").equals(dep)) {
                    // เงินหัก
                    if (sincome.equal(bra+dep)) {
                        // sincome has been repositioned to bra+dep, so this update writes that
                        // account, not the one updated earlier.
                        sincome.set("deductAmount", M.addnum(sincome.get("deductAmount"), sum.get("deposit")));
                        if (!sincome.update())
                            throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้ม salesincomeYYYY ไม่ได้  iserrno = ") + sincome.lastError());
                    }

                    // salesincome ของปีปัจจุบัน
                    if (M.cmps(today.substring(0,4),date.substring(0,4)) > 0   &&  // ข้ามปี
                        sincome2.equal(bra+dep)) {
                        // The same deduction is applied to the current year's file when processing
                        // crosses a year.
                        sincome2.set("deductAmount", M.addnum(sincome2.get("deductAmount"), sum.get("deposit")));
                        if (!sincome2.update())
                            throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้ม salesincomeYYYY(2) ไม่ได้  iserrno = ") + sincome2.lastError());
                    }
                }
            } while (sum.next());
        }
        
        } finally {
            // Files are closed even on exception; sincome2 is closed under the same year test that
            // opened it.
            sum.close();
            sincome.close();
            if (M.cmps(today.substring(0,4),date.substring(0,4)) > 0)             // ข้ามปี
                sincome2.close();
            person.close();
            operson.close(); 
        }
    }

    // toTaxYear
    //
    // สะสมข้อมูล taxmonth เข้า taxyear
    //
    void toTaxYear(final String branch, final String date) throws Exception {
        System.out.println("summaryToNewSalesIncome branch="+branch+" month="+date);
        Mrecord taxmonth = CFile.opens("taxmonth"+date.substring(0,4)+"@salesbenefit");
        Mrecord taxyear = CFile.opens("taxyear"+date.substring(0,4)+"@salesbenefit");
        Mrecord person = CFile.opens("person@sales");
        Mrecord operson = CFile.opens("oldperson@sales");
        boolean more,rc;
        try {

        // เรียกรายการ
        //
        more = taxmonth.great(branch+date.substring(4));
        // more is false once next() finds no more records, which ends the scan at the end of the
        // file as well as at a change of branch or month.
        while (more && taxmonth.get("branch").equals(branch) && taxmonth.get("monthOfYear").equals(date.substring(4)))
        {
            // เฉพาะรายการที่ยังไม่ได้ปรับปรุง
            //
            if (taxmonth.get("updateStatus").charAt(0) == 'N') {

                // หาข้อมูล taxyear
                //    rc ใช้ในกรณี insert ไม่ใช่ update
                //
                rc = taxyear.equal(branch+taxmonth.get("salesID")+taxmonth.get("vatType")+taxmonth.get("incomeType"));
                // taxyear is keyed by branch, salesID, vatType and incomeType; a miss starts a new
                // record with zero totals so the additions below work the same for new and
                // existing keys.
                if (!rc) {
                    taxyear.set("branch",taxmonth.get("branch"));
                    taxyear.set("salesID",taxmonth.get("salesID"));
                    taxyear.set("vatType",taxmonth.get("vatType"));
                    taxyear.set("incomeType",taxmonth.get("incomeType"));
                    taxyear.set("income","0.00");
                    taxyear.set("tax","0.00");
                    taxyear.set("reserve"," ");
                }

                // แก้ไขข้อมูล taxyear
                //
                taxyear.set("income",M.addnum(taxyear.get("income"),taxmonth.get("income01"),2));
                // Both monthly income fields add into one yearly income: 0.00 plus income01
                // 1000.00 plus income02 500.00 gives 1500.00.
                taxyear.set("income",M.addnum(taxyear.get("income"),taxmonth.get("income02"),2));
                taxyear.set("tax",M.addnum(taxyear.get("tax"),taxmonth.get("tax"),2));
                
                // ถ้าเป็น insert ให้เพิ่มเรคคอร์ด ไม่งั้นให้ update
                if (!rc) {
                    // rc picks insert for a new key and update for an existing one; using update
                    // for a record that was never found would have no row to change.
                    if (!taxyear.insert())
                        throw new Exception(M.stou("เพิ่มข้อมูลแฟ้ม taxyear ไม่ได้  iserrno = ") + taxyear.lastError());
                } else {
                    if (!taxyear.update())
                        throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้ม taxyear ไม่ได้  iserrno = ") + taxyear.lastError());
                }
                
                // ปรับปรุงแล้ว ให้ตั้ง update status เป็น M
                taxmonth.set("updateStatus","M");
                // The month record is marked only after taxyear is written, so a failed taxyear
                // write leaves it 'N' for the next run.
                if (!taxmonth.update())
                    throw new Exception(M.stou("ปรับปรุงข้อมูลแฟ้ม taxmonth ไม่ได้  iserrno = ") + taxmonth.lastError());
            }

            // record ต่อไป
            more = taxmonth.next();
        }
        
        } finally {
            taxmonth.close();
            taxyear.close();
            person.close();
            operson.close();
        }
    }
}
