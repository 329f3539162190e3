/*
 * Forwards one String parameter to DeductRev.paidCommission and returns that call's result
 * directly as the command's result.
 */
package rte.bl.branch.deduct;

import rte.Mrte;

public class PaidCommission extends Mrte {

    public PaidCommission() {
    }

    public boolean paramOK(Object Param) {
        return (Param instanceof String);
    }

    public Object result(Object Param) throws Exception {
        return DeductRev.paidCommission(Param.toString());
    }//result

}//class
