package rte.bl.branch.newcase;

import rte.CheckParam;
import rte.Mrte;

/**
 * This class will return the total submission for the new case
 */
public class GetTotalSubmit extends Mrte {
    /**
     * @param o is an array of String of length 2
     */
    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o, 2);
    }

    public Object result(Object o) throws Exception {
        // The total comes from NCR.getTotalSubmit. This task checks nothing beyond paramOK.
        return NCR.getTotalSubmit(((String[]) o)[0]);
    }
}
