/*
 * Requires a String array that CheckParam approves as four entries, then returns the result of
 * DeductRev.insertSubmitRemark called with the second, third and fourth entries in that order.
 */
package rte.bl.branch.deduct;

import rte.CheckParam;
import rte.Mrte;

public class InsertSubmitRemark extends Mrte {

    public InsertSubmitRemark() {
    }

    public boolean paramOK(Object Param) {
        return CheckParam.checkStringArray(Param, 4);
    }

    public Object result(Object Param) throws Exception {
        String[] prm = (String[]) Param;
        String usercode = prm[0];
        return DeductRev.insertSubmitRemark(prm[1], prm[2], prm[3]);
    }

    public static void main(String[] args) {
        try {
            DeductRev.confirmDeductRevenue(args[0], args[1], args[2], args[3]);
        } catch (Exception e) {
            System.out.println("Exception = " + e.getMessage());
        }
    }
}
