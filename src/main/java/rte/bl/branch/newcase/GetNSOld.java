/*
 * Reads the same eight or nine filters as the list query but calls the getNSForBranch overload
 * that takes no missing flag. It logs the size of the resulting vector and returns it.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import rte.CheckParam;
import rte.Mrte;

public class GetNSOld extends Mrte {


	public boolean paramOK(Object param) {
		return CheckParam.checkObjectArray(param,8) || CheckParam.checkObjectArray(param, 9);
	}

	public Object result(Object param) throws Exception {
		Object [] pp = (Object []) param;
		String wus = pp[0].toString();
        // These casts unbox directly, so a null or non-Boolean at positions 1 to 5 throws at
        // runtime.
        boolean newbus = (Boolean) pp[1];
        boolean released = (Boolean) pp[2];
        boolean incomplete = (Boolean) pp[3];
        boolean aboutExpired = (Boolean) pp[4];
        boolean suspend1 = (Boolean) pp[5];
        String suspend = pp[6].toString();
        String inconString = pp[7].toString();
        boolean missing = pp.length > 8 ? (Boolean) pp[8] : false;
        
        NBQuery q = new NBQuery();
        Vector list = q.getNSForBranch(wus, newbus, released, incomplete,aboutExpired, suspend1, suspend, inconString);
        System.out.println("VSIZE = " + list.size());
        return list;

    }

}
