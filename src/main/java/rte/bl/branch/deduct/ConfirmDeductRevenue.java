/*
 * Requires a four-entry String array and returns whatever DeductRev.confirmDeductRevenue produces
 * from those entries, unchanged. main calls DeductRev directly with the first four command-line
 * arguments, bypassing paramOK, and prints an exception's message rather than propagating it.
 */
package rte.bl.branch.deduct;

import rte.CheckParam;
import rte.Mrte;

public class ConfirmDeductRevenue extends Mrte {

    public ConfirmDeductRevenue() {
    }

    public boolean paramOK(Object Param) {
        return CheckParam.checkStringArray(Param, 4);
    }

    public Object result(Object Param) throws Exception {
        String[] prm = (String[]) Param;
        
        return DeductRev.confirmDeductRevenue(prm[0], prm[1], prm[2], prm[3]);
    }

    public static void main(String[] args) {
        try {
            DeductRev.confirmDeductRevenue(args[0], args[1], args[2], args[3]);
        } catch (Exception e) {
            System.out.println("Exception = " + e.getMessage());
        }
    }
}
