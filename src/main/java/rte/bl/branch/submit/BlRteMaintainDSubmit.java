/*
 * Dispatches remark maintenance for dsubmit by a function code in the first parameter. paramOK
 * checks the argument with CheckParam for four elements.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import rte.CheckParam;
import rte.Mrte;

public class BlRteMaintainDSubmit extends Mrte{

    final int addRemark =1;

    public boolean paramOK(Object o){
        return CheckParam.checkObjectArray(o,4);
    }

    public Object result(Object o)throws Exception{
        Object[] param = (Object[])o;
        int func = ((Integer)param[0]).intValue();
        switch(func){

            case addRemark:
                BlRteCCSubmit submit = new BlRteCCSubmit();
                // The third and fourth parameters are passed in swapped order. Codes other than
                // addRemark do nothing, and result always returns null.
                submit.insertDsubmitRemark((Vector)param[1],(String)param[3],(String)param[2]);
                break;
            default:
        }
        return null;
    }

}
