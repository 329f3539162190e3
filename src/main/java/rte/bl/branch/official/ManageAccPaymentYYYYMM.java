/*
 * Maintains one record of the per-bank file "accpayment" + bankCode + params[1], named as
 * CreateAutoAccount names its output. Action 'D' deletes by policy number, 'U' updates an existing
 * record, and any other first character inserts one. For writes, accountNo is copied from the
 * accountpayment record keyed bankCode + policyNo when it exists. Status is 2 before an outcome, 0
 * on success, 1 on a failed write or delete and -1 on an exception.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class ManageAccPaymentYYYYMM implements Task {

    /**
     * These are fields so the catch and finally blocks can close what was opened.
     */
    Mrecord accPayment = null;
    Mrecord accountPayment = null;

    public Result execute(Object obj) {
        Result result = null;
        result = new Result(M.stou("\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"), 2);
        String bankCode = null;
        String policyNo = null;
        String premium = "0";
        String month = "0";
        String action = null;

        String[] params = (String[]) obj;
        bankCode = params[0];
        String thaimonth = params[1];
        policyNo = params[2];
        action = params[3];
        // premium and month stay "0" unless more than four params arrive; then both params[4] and
        // params[5] are read.
        if (params.length > 4) {
            premium = params[4];
            month = params[5];
        }
        try {
            accPayment = CFile.opens("accpayment" + bankCode + thaimonth + "@cbranch");
            accountPayment = CFile.opens("accountpayment@cbranch");

            if (action.charAt(0) == 'D') {
                // A policy absent from the file deletes nothing and leaves status 2.
                if (accPayment.equal(policyNo)) {
                    if (accPayment.delete()) {
                        result = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);
                    } else {
                        result = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"), 1);
                    }
                }
            } else {
                // contact decides both the checks below and whether accountNo is refreshed.
                boolean contact = accountPayment.equal(bankCode + policyNo);

                if (action.charAt(0) == 'U') {
                    if (!accPayment.equal(policyNo)) {
                        throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"));
                    }
                    // An update without contact is refused when M.itis finds the stored accountNo
                    // to be '0' or ' '; otherwise the stored number is kept.
                    if (!contact && (M.itis(accPayment.get("accountNo"), '0') || M.itis(accPayment.get("accountNo"), ' '))) {
                        throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00ba\u00d1\u00ad\u00aa\u00d5\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3"));
                    }
                } else {
                    // An insert needs the accountpayment record, its only source of an account
                    // number.
                    if (!contact) {
                        throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00ba\u00d1\u00ad\u00aa\u00d5\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3"));
                    }
                    accPayment.set(' ');
                    accPayment.set("policyNo", policyNo);
                } // end if

                if (contact) {
                    accPayment.set("accountNo", accountPayment.get("accountNo"));
                }
                // Without the optional params, an update writes "0" over premium and month.
                accPayment.set("premium", premium);
                accPayment.set("month", month);

                boolean ac = false;
                if (action.charAt(0) == 'U') {
                    ac = accPayment.update();
                } else {
                    ac = accPayment.insert();
                }

                if (ac) {
                    result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);
                } else {
                    result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + accPayment.lastError(), 1);
                } // end if
            } // end if

            accPayment.close();
        } catch (Exception e) {
            // An exception once the result is 0, for instance from close, keeps that success; any
            // earlier one gives -1.
            if (result.status() != 0) {
                result = new Result("Error in ManageAccountPayment : " + e.getMessage(), -1);
                System.out.println("Error in ManageAccountPayment : " + e.getMessage());
                try {
                    accPayment.close();
                } catch (Exception e2) {
                }
            }
        } finally {
            try {
                if (accountPayment != null) {
                    accountPayment.close();
                }
            } catch (Exception e3) {
            }
        } // end try
        return result;
    }
}
