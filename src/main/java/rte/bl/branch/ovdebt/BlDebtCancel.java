/*
 * Serves the debt-cancel steps as a task, and execute picks the job from the argument's type and
 * first field. A 'B' request draws the next void-book number, plus a repay-book number for type
 * 'R', from a per-year counter row and records a cancel book. A 'C' request marks a debt book's
 * open deductions as cancelled, writes cancel detail and returns totals per receipt. An ArrayList
 * request writes repay rows; it reads a header element with the void number and debt book number,
 * then detail arrays in the same layout that getDeductRepay builds.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.income.BlDailySalesIncome;
import rte.bl.branch.income.BlInsertCancelDetail;

import utility.cfile.CFile;
import utility.support.DateInfo;

/*
 * Support DebtCancel Process
 */

public class BlDebtCancel implements Task {

    /*
     * @param String[] paramArray
     * params[0] = "B" -> void book ,"C" -> deduct repay
     * params[1] = debt book no
     * params[2] = "Type" (for "B")
     * or ArrayList -> insert repay
     */
    public Result execute(Object obj) {
        try {
            System.out.println(this.getClass().getName());
            String params[];
            ArrayList repay = new ArrayList();
            ArrayList param = null;
            if (obj instanceof String[]) {
                params = (String[]) obj;
                // Only the first character of params[0] is tested; an empty string, or an array
                // too short for the chosen branch, throws inside the try and returns status -1
                // with the message.
                if ((params[0].charAt(0) == 'B')) {
                    return (new Result(getVoidBook(params[1], params[2]), 0));
                } else if ((params[0].charAt(0) == 'C')) {
                    repay = getDeductRepay(params[1]);
                    return (new Result(repay, 0));
                }
            } else if (obj instanceof ArrayList) {
                param = (ArrayList) obj;
                if (param.size() > 0) {
                    // An empty list falls through to Invalid Parameter.
                    return new Result(insertRepay(param), 0);
                }
            }
            return (new Result("Invalid Parameter", -1));
        } catch (Exception e) {
            return (new Result(e.getMessage(), -1));
        }
    }

    /**
     * Returns VoidBooknumber for DebtCancel
     * <p>
     * 
     * @param debtbookno String, Type String
     * @return String[0] voidBookNo , String[1] repayBookNo
     * @throws Exception
     *             error message
     */
    public String[] getVoidBook(String debtbookno, String type) throws Exception {
        Mrecord cancelBookno = new Mrecord();
        String[] y = new String[2];
        try {
            String date = DateInfo.sysDate();
            String tmpyear = date.substring(0, 4);

            String year = "";
            String chVoid = "";
            String lstVoid = "";
            String numVoid = "";
            String numRepay = "";

            cancelBookno = CFile.opens("cancelbookno@ovdebt");
            // The counter row stays locked until release, so drawing numbers, updating the counter
            // and inserting the cancel book all happen before another caller reads the counter.
            cancelBookno.lock();
            // The counter row is keyed by the four-character year; the first request of a year
            // inserts a fresh row, which is updated below with the drawn numbers.
            if (cancelBookno.equal(tmpyear)) {
                chVoid = cancelBookno.get("voidBook");
                numRepay = cancelBookno.get("repayBook");
            } else {
                chVoid = "C00000";
                numRepay = "00000";
                cancelBookno.set("year", tmpyear);
                cancelBookno.set("voidBook", chVoid);
                cancelBookno.set("repayBook", numRepay);
                cancelBookno.insert();
            }

            // Only the digits after the leading letter go through M.inc; for C00000 the letter C
            // and digits 00000 are split and joined back in that order.
            lstVoid = chVoid.substring(0, 1);
            numVoid = chVoid.substring(1);
            numVoid = M.inc(numVoid);
            numVoid = lstVoid + numVoid;
            cancelBookno.set("voidBook", numVoid);
            System.out.println("use voidbook: " + numVoid);

            // The repay counter advances only for type R; any other type returns an empty repay
            // number and leaves the stored counter unchanged.
            if (type.charAt(0) == 'R') {
                numRepay = M.inc(numRepay);
                cancelBookno.set("repayBook", numRepay);
                System.out.println("use repayBookNo: " + numRepay);
            } else {
                numRepay = "";// No
            }
            cancelBookno.update();
            insertCancelBook(tmpyear, numVoid, debtbookno, numRepay);
            y[0] = numVoid;
            y[1] = numRepay;
            cancelBookno.release();
            cancelBookno.close();
            return y;

        } catch (Exception e) {
            // Releasing here keeps the counter row from staying locked after any failure; the
            // error is rethrown with the step name prefixed.
            cancelBookno.release();
            cancelBookno.close();
            throw new Exception("getVoidBook error: " + e.getMessage());
        }
    }

    /**
     * Insert New Void Book when DebtCancel
     * <p>
     * 
     * @param year , String , voidbook String , debtbookno String, repaybook String
     * @return void
     * @throws Exception
     *             Error message
     */
    public void insertCancelBook(String year, String voidbook, String debtbookno, String repaybook) throws Exception {
        Mrecord cancelBook = null;
		try {
			cancelBook = CFile.opens("cancelbook@ovdebt");
			cancelBook.set("year", year);
			cancelBook.set("voidBook", voidbook);
			cancelBook.set("debtBook", debtbookno);
			cancelBook.set("repayBook", repaybook);
			// A false from insert becomes an exception naming the keys; the file is closed in
			// finally either way.
			if (!cancelBook.insert())
				throw new Exception("insert error: \tyear: " + year +
						"\tvoidbook: " + voidbook +
						"\tdebtbook: " + debtbookno);
		} catch (Exception e) {
			throw new Exception("insertCancelBook error: " + e.getMessage());
		} finally {
			if (cancelBook != null)
				cancelBook.close();
		}
    }

    /**
     * Include Deduct complete Insert Repay
     * <p>
     * 
     * @param debtbookno String
     * @return ArrayList
     * @throws Exception
     *             Error message
     */
    public ArrayList getDeductRepay(String debtbookno) throws Exception {
        ArrayList totalfee = new ArrayList(); // make a result
        BlDailySalesIncome openDaily = null;
        Mrecord cancelSalesVat = null, cancelIncome = null, namefrompid = null, oldNamefrompid = null;
        Mrecord nameoldNamefrompid = null, oldnameoldNamefrompid = null, Deductdata = null;
        Mrecord[] cancelDetail = null;
        try {
            // Initialation
            String date = DateInfo.sysDate();

            String benefit = ""; // fileds from deduct file
            String SalesId = "";
            String flag = "";
            String rcpno = "";
            String giftCmp = "";
            String branch2 = "";
            String sum = "0";
            String pid = "";
            String no = "";
            String rcpDate = "";
            String name = "";

            boolean ck = false;

            // class
            BlInsertCancelDetail ins = new BlInsertCancelDetail();
            // openDaily stays set only while the daily files are open, so the finally block closes
            // them once on failure and not again after the normal close.
            BlDailySalesIncome daily = new BlDailySalesIncome();
            daily.openFile();
            openDaily = daily;

            // open file
            cancelSalesVat = CFile.opens("salesvat@sales");
            cancelIncome = CFile.opens("incomemanager" + date.substring(0, 4) + "@cbranch");
            ArrayList pidTotal = new ArrayList();
            ArrayList Pdetail = new ArrayList();
            ArrayList NameTotal = new ArrayList();
            namefrompid = CFile.opens("person@sales");
            oldNamefrompid = CFile.opens("oldperson@sales");
            nameoldNamefrompid = CFile.opens("name@sales");
            oldnameoldNamefrompid = CFile.opens("oldname@sales");
            Mrecord rejiver = new Mrecord();
            Deductdata = CFile.opens("rejtran@gldebt");
            Deductdata.close();
            Deductdata = null;
            Deductdata = CFile.opens("deduct" + date.substring(0, 4) + "@cbranch");
            // One cancel-detail file for each month of the current year, at indexes 0 to 11;
            // bmonth starts at 01 and goes through M.inc for each next name.
            cancelDetail = new Mrecord[12];
            String bmonth = "01";
            for (int i = 0; i < cancelDetail.length; i++) {
                cancelDetail[i] = CFile.opens("canceldetail" + date.substring(0, 4) + bmonth + "@cbranch");
                bmonth = M.inc(bmonth);
            }

            sum = "0";
            String duemo = "0";
            int clm = 0;
            // Rows are read in key order from great(debtbookno), and the loop ends at the first
            // row whose debtBookNo differs.
            ck = Deductdata.great(debtbookno);
            while (ck && Deductdata.get("debtBookNo").equals(debtbookno)) {
                if (Deductdata.get("cancelFlag").charAt(0) == 'Y')// (performed cancel)
                {
                    // Rows already flagged Y are neither counted nor updated.
                    ck = Deductdata.next();
                    continue;
                }
                no = Deductdata.get("salesID");
                // getName switches both person files to index 1, so index 0 (by sales ID) is
                // selected again on every row.
                namefrompid.start(0);// branch compare salesno
                oldNamefrompid.start(0);
                // Branch and deposit number come from the current person file, else from the old
                // one; a sales ID found in neither keeps the values from an earlier row, or empty
                // strings.
                if (namefrompid.equal(no)) {
                    branch2 = namefrompid.get("branchCode");
                    giftCmp = namefrompid.get("depositNo");
                } else if (oldNamefrompid.equal(no)) {
                    branch2 = oldNamefrompid.get("branchCode");
                    giftCmp = oldNamefrompid.get("depositNo");
                }
                pid = Deductdata.get("debtpersonID");
                rcpDate = Deductdata.get("rpDate");
                rcpno = Deductdata.get("rpNo").trim();
                benefit = Deductdata.get("incomeCode");
                sum = M.addnum(sum, Deductdata.get("income"));
                // The row is flagged D with today's date; the skip test above looks only for Y.
                Deductdata.set("cancelFlag", "D");
                Deductdata.set("cancelDate", date);
                Deductdata.update();
                // insert cancel
                ins.insertCancelDetail(cancelSalesVat, cancelIncome, cancelDetail[M.ctoi(Deductdata.get("month")) - 1], branch2, giftCmp, no, debtbookno, rcpno, benefit, Deductdata.get("incomeOfMonth"), M.subnum(Deductdata.get("income"), Deductdata.get("balance")), date.substring(0, 6), "D");
                ck = Deductdata.next();
                // When the next row carries the same receipt number, its income joins the same
                // sum, so one detail entry is made for each run of rows with one receipt number.
                if (Deductdata.get("rpNo").trim().equals(rcpno) && ck) {
                    continue; // use rcpno only 1 time
                }
                // Each debtor ID is kept once, in first-seen order.
                if (pidTotal.indexOf(pid) < 0) { // not found pid
                    pidTotal.add(pid);
                }
                name = getName(namefrompid, oldNamefrompid, nameoldNamefrompid, oldnameoldNamefrompid, pid);
                // Detail layout: name, summed income, receipt date, receipt number, debtor ID,
                // branch.
                Pdetail.add(new String[] { name, sum, rcpDate, rcpno, pid, branch2 });
                sum = "0";
            }
            // Result index 0 holds the distinct debtor IDs and index 1 the detail arrays.
            totalfee.add(pidTotal);
            totalfee.add(Pdetail);
            daily.closeFile();
            openDaily = null;
            return totalfee;
        } catch (Exception e) {
            throw new Exception("getDeduct error: " + e.getMessage());
        } finally {
            if (cancelDetail != null)
                closeFiles(cancelDetail);
            closeFiles(new Mrecord[] { cancelSalesVat, cancelIncome, namefrompid, oldNamefrompid, nameoldNamefrompid, oldnameoldNamefrompid, Deductdata });
            if (openDaily != null)
                openDaily.closeFile();
        }

    }

    /**
     * Skips null handles; a close that throws stops the remaining handles from being closed.
     */
    private static void closeFiles(Mrecord[] files) throws Exception {
        for (int i = 0; i < files.length; i++)
            if (files[i] != null)
                files[i].close();
    }

    /**
     * Find Name for getDeductRepay()
     * <p>
     * 
     * @param namefrompid , oldNamefrompid , nameoldNamefrompid , oldnameoldNamefrompid , pid
     *        , Mrecord , String
     * @return String Names
     * @throws Exception
     *             Error message
     */
    public String getName(Mrecord namefrompid, Mrecord oldNamefrompid, Mrecord nameoldNamefrompid, Mrecord oldnameoldNamefrompid, String pid) throws Exception {
        // Looks the debtor ID up on index 1 in the current person file, and only if it is absent
        // there in the old one, then reads the name by nameID from the matching name file. Returns
        // an empty string when either lookup misses.
        String name = "";
        try {
            namefrompid.start(1);
            oldNamefrompid.start(1);
            if (namefrompid.equal(pid)) {
                if (nameoldNamefrompid.equal(namefrompid.get("nameID")))
                    name = nameoldNamefrompid.get("firstName") + " " + nameoldNamefrompid.get("lastName");
            } else if (oldNamefrompid.equal(pid) && oldnameoldNamefrompid.equal(oldNamefrompid.get("nameID")))
                name = oldnameoldNamefrompid.get("firstName") + " " + oldnameoldNamefrompid.get("lastName");

            return name;
        } catch (Exception e) {
            throw new Exception("getName error: " + e.getMessage());
        }

    }

    /**
     * Insert DebtCancel complete
     * <p>
     * 
     * @param fee ArrayList of String[]
     * @return String
     * @throws Exception
     *             Error message
     */
    public String insertRepay(ArrayList fee) throws Exception {
        Mrecord file = null;
        try {
            String date = DateInfo.sysDate();
            file = CFile.opens("repaybenefit" + date.substring(0, 4) + "@ovdebt");
            // Element 0 is the header with [0] void number and [1] debt book number; each later
            // element supplies indexes 1 to 5 in getDeductRepay's detail layout.
            String no = ((String[]) fee.get(0))[0];
            String debtbookno = ((String[]) fee.get(0))[1];
            String[] total = new String[6];
            for (int i = 1; i < fee.size(); i++) {
                total = (String[]) fee.get(i);
                file.set("pid", total[4]);
                file.set("voidNo", no);
                file.set("voidDate", date);
                file.set("debtBookNo", debtbookno);
                file.set("amount", M.setlen(total[1], 7));
                file.set("branch", total[5]);
                file.set("rcpNo", total[3]);
                file.set("rcpDate", total[2]);
                // Each repay row starts with deductFlag Y and blank payment, document and tsum
                // fields.
                file.set("deductFlag", "Y");
                file.set("paidDate", "");
                file.set("docDate", "");
                file.set("docNo", "");
                file.set("updateTsumFlag", "");
                // The first failed insert ends the call with an exception; rows inserted before it
                // are not removed here.
                if (!file.insert())
                    throw new Exception("insert error: pid: " + total[4] + "\tvoidNo: " + no + "\tdebtBookNo: " + debtbookno);
            }
            // A list holding only the header inserts nothing and still reports success.
            return "insert repay successful";
        } catch (Exception e) {
            throw new Exception("insertRepay error: " + e.getMessage());
        } finally {
            if (file != null)
                file.close();
        }
    }

}
