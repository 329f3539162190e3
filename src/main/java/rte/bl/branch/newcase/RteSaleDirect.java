/*
 * Accepts only a String, which it treats as a citizen ID, and returns
 * SalesDirect.getDetailByCitizenID for it with the flag 'A'.
 */
package rte.bl.branch.newcase;

import rte.Mrte;
import rte.bl.branch.sales.SalesDirect;

public class RteSaleDirect extends Mrte {

	public RteSaleDirect() {

	}

	public boolean paramOK(Object objIn) {
		if (objIn instanceof String) return true;
		return false;
	}

	public Object result	(Object objIn) throws Exception {

        return SalesDirect.getDetailByCitizenID(objIn.toString(), 'A');

	}

}
