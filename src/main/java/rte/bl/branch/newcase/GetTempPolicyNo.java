package rte.bl.branch.newcase;

import rte.CheckParam;
import rte.Mrte;

/**
 * This class will return a new temporary policy number for a source and branch
 */
public class GetTempPolicyNo extends Mrte {
    /**
     * @param o is an array of String with length 2<br>
     *          [0]is source code<br>
     *          [1]is branch code<br>
     */
    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o, 2);
    }

    public Object result(Object o) throws Exception {
        String[] parm = (String[]) o;
        String source = parm[0];
        String branch = parm[1];
        // Number allocation is done by NCR.newTempPolicy. The argument order is source, then
        // branch.
        return NCR.newTempPolicy(source, branch);
    }
}
