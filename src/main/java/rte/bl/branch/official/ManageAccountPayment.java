/*
 * Maintains accountpayment records keyed by bank code + policy number, which CreateAutoAccount
 * reads and ManageAccPaymentYYYYMM takes account numbers from. Action 'D' deletes, 'U' rewrites an
 * existing record, and any other first character inserts one. Status is 2 before an outcome, 0 on
 * success, 1 for a missing delete key or failed write and -1 on an exception.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class ManageAccountPayment implements Task {

    Mrecord accountPayment = null;

    public Result execute(Object obj) {
        Result result = null;
        result = new Result(M.stou("\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"), 2);
        String bankCode = null;
        String policyNo = null;
        // These defaults apply with only three params: a zero account number and a one-month mode
        // starting in "01".
        String accountNo = "0000000000000000";
        String month = "01";
        String startMonth = "01";
        String action = null;

        String[] params = (String[]) obj;
        bankCode = params[0];
        policyNo = params[1];
        action = params[2];
        // More than three params means params[3], params[4] and params[5] are all read.
        if (params.length > 3) {
            accountNo = params[3];
            month = params[4];
            startMonth = params[5];
        } // end if 
        int i = 0;
        try {
            accountPayment = CFile.opens("accountpayment@cbranch");
            if (action.charAt(0) == 'D') {
                if (accountPayment.equal(bankCode + policyNo)) {
                    if (accountPayment.delete()) {
                        result = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);
                    } else {
                        result = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"), 1);
                    } // end if
                } else { // ไม่พบข้อมูลที่ต้องการ
                    // A missing record on delete gives status 1, not an exception.
                    result = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00c5\u00ba"), 1);
                } // end if
            } else {
                if (action.charAt(0) == 'U') {
                    // An update needs the key to exist; the record equal finds is the one
                    // rewritten.
                    if (!accountPayment.equal(bankCode + policyNo)) {
                        throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"));
                    } // end if
                } else {
                    // An insert starts from a blank record holding only the key fields.
                    accountPayment.set(' ');
                    accountPayment.set("bankCode", bankCode);
                    accountPayment.set("policyNo", policyNo);
                } // end if
                // With only three params, an update writes these defaults over the stored values.
                accountPayment.set("accountNo", accountNo);
                // M.setlen with 2 gives the two-character form that CreateAutoAccount compares as
                // text.
                accountPayment.set("month", M.setlen(month, 2));
                accountPayment.set("startMonth", M.setlen(startMonth, 2));
                int i1 = 0;
                boolean ac = false;
                if (action.charAt(0) == 'U') {
                    ac = accountPayment.update();
                } else {
                    ac = accountPayment.insert();
                }
                if (ac) {
                    result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);
                } else {
                    result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ") + accountPayment.lastError(), 1);
                } // end if
            } // end if
            accountPayment.close();
        } catch (Exception e) {
            // An exception raised once status is 0, for instance by close, leaves the success in
            // place.
            if (result.status() != 0) {
                result = new Result("Error in ManageAccountPayment : " + e.getMessage(), -1);
                try {
                    accountPayment.close();
                } catch (Exception e2) {
                }
            } // end if        
        } // end try
        return result;
    }
}
