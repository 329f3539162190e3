/*
 * Builds a bank's payment file for one period. params[0] is the period, whose first four
 * characters are the year, and params[1] is the bank code. The code creates "accpayment" +
 * bankCode + period and walks the bank's accountpayment records. It looks each policy up in
 * indmast, and for those whose policyStatus1 occurs in "ILR" it works out a month count (date2)
 * and inserts policyNo, accountNo, premium and month. The Result status starts at 2, becomes 0 at
 * the end and 1 on any exception.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class CreateAutoAccount implements Task {

    public Result execute(Object obj) {
        Result result = null;
        result = new Result("Start process.", 2);
        String bankCode = null;
        String period = null;

        Mrecord masterrc = null;
        Mrecord accountpayment = null;
        Mrecord accpayment = null;
        String[] params = (String[]) obj;
        period = params[0];
        bankCode = params[1];
        try {
            masterrc = CFile.opens("indmast@mstpolicy");
            accountpayment = CFile.opens("accountpayment@cbranch");
            CFile.build("accpayment" + bankCode + period + "@cbranch");
            accpayment = CFile.opens("accpayment" + bankCode + period + "@cbranch");

            System.out.println("CreateAutoAccount ..... 1");
            // The loop starts from great(bankCode) and ends at the first record whose bankCode
            // field differs. Keys are bankCode + policyNo, as ManageAccountPayment writes them, so
            // only this bank's records are read.
            for (boolean cont = accountpayment.great(bankCode); cont && M.cmps(accountpayment.get("bankCode"), bankCode) == 0; cont = accountpayment.next()) {
                System.out.println("CreateAutoAccount ..... 2");
                if (masterrc.equal(accountpayment.get("policyNo")) && "ILR".indexOf(masterrc.get("policyStatus1")) >= 0) {
                    System.out.println("CreateAutoAccount ..... 3");
                    String month = accountpayment.get("month");
                    // date2 stays "00" in the instalment branch unless some instalment qualifies.
                    String date2 = "00";

                    // payment mode covers several months
                    if (M.cmps(accountpayment.get("month"), "01") > 0) {
                        int mode = 0;
                        // mode is the number of instalments a year, 12 / month with no decimals:
                        // "03" gives 4 and "06" gives 2.
                        mode = Integer.parseInt(M.divide("12", accountpayment.get("month"), 0));
                        String[] payperiod = new String[mode];
                        String newMonth = "";
                        String newYear = "";
                        newYear = period.substring(0, 4);
                        for (int ip = 1; ip <= mode; ip++) {
                            // Instalment month is startMonth plus (ip - 1) times month, for example
                            // startMonth "03" with month "03" gives 03, 06, 09, 12. A month above
                            // 12 has 12 taken off and falls in the year after the period's year.
                            newMonth = M.addnum(accountpayment.get("startMonth"), M.multiply(accountpayment.get("month"), String.valueOf(ip - 1), 0));
                            newMonth = M.setlen(newMonth, 2);
                            newYear = period.substring(0, 4);
                            if (newMonth.compareTo("12") > 0) {
                                newMonth = M.setlen(M.subnum(newMonth, "12"), 2);
                                newYear = M.inc(newYear);
                            }
                            payperiod[ip - 1] = newYear + newMonth;
                        }

                        // Both tests pick the policy when payPeriod is no later than both the
                        // period and the instalment, as text. For example, with period 202403 and
                        // instalments 202403, 202406, 202409, 202412, payPeriod 202402 is picked
                        // at k = 0 and payPeriod 202404 fails every k.
                        for (int k = 0; k < payperiod.length; k++) {
                            if (M.cmps(period, payperiod[k]) <= 0) {
                                if (M.cmps(masterrc.get("payPeriod"), period) <= 0) {
                                    date2 = accountpayment.get("month");
                                    break;
                                }
                            } else if (M.cmps(period, payperiod[k]) > 0) {
                                if (M.cmps(masterrc.get("payPeriod"), payperiod[k]) <= 0) {
                                    date2 = accountpayment.get("month");
                                    break;
                                }
                            }
                        }
                        // No instalment qualified, so nothing is inserted for this policy.
                        if (M.itis(date2, '0')) {
                            continue;
                        }
                    } else { // monthly

                        // When payPeriod is not after the period, month becomes the gap between
                        // the first days of the two periods. The first two digits of the calyymmdd
                        // result count as years and the next two as months, so "0102" gives 1 * 12
                        // + 2 = 14. Otherwise month keeps the account value.
                        if (M.cmps(masterrc.get("payPeriod"), period) <= 0) {
                            String yyyymm = DateInfo.calyymmdd(masterrc.get("payPeriod") + "01",
                                    period + "01");
                            if (!M.itis(yyyymm.substring(0, 2), '0')) {
                                month = M.setlen(M.addnum(M.multiply(yyyymm.substring(0, 2), "12", 0), yyyymm.substring(2, 4)), 2);
                            } else {
                                month = yyyymm.substring(2, 4);
                            }
                        }

                        System.out.println("CreateAutoAccount ..... 4");
                        // Comparing two-character strings, a computed month not above the account
                        // month gives the account month; anything larger is capped at "03". With
                        // account "01", 14 gives "03" and "02" gives "02".
                        date2 = M.cmps(month, accountpayment.get("month")) <= 0
                                ? accountpayment.get("month")
                                : M.cmps(month, "03") > 0
                                ? "03" : month;
                    }
                    accpayment.set(' ');
                    accpayment.set("policyNo", accountpayment.get("policyNo"));
                    accpayment.set("accountNo", accountpayment.get("accountNo"));
                    // The instalment branch always leaves date2 equal to the account month, so it
                    // lands here and stores lifePremium times the months as month "01"; for
                    // example, 500 with "06" gives 3000.00. The monthly branch, with month not
                    // above "01", takes the else and stores one premium with date2 as the month
                    // count.
                    if (M.cmps(accountpayment.get("month"), "01") > 0 && M.cmps(date2, accountpayment.get("month")) == 0) {
                        accpayment.set("premium", M.multiply(masterrc.get("lifePremium") + ".00", date2, 2));
                        accpayment.set("month", "01");
                    } else {
                        accpayment.set("premium", masterrc.get("lifePremium") + ".00");
                        accpayment.set("month", date2);
                    }
                    accpayment.insert();
                    System.out.println("CreateAutoAccount ..... 5");
                } // end if
            } // end for

            masterrc.close();
            accountpayment.close();
            accpayment.close();
            result = new Result(M.stou("\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);
        } catch (Exception e) {
            // Status 1 carries the message, and failures of the closes are ignored.
            result = new Result("Error : " + e.getMessage(), 1);
            try {
                masterrc.close();
                accountpayment.close();
                accpayment.close();
            } catch (Exception e2) {
            }
        }

        return result;
    }
}
