/*
 * Fetches a new-business record through NBQuery.getNSRec and returns it as strings. The call ends
 * with code 9 when no record is found.
 */
package rte.bl.branch.newcase;

import manit.M;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.RRecord;

public class GetNBHead extends Mrte {


	public boolean paramOK(Object param) {
		return param instanceof String || CheckParam.checkObjectArray(param, 0);
	}

	/**
	 * A plain string is taken as the number, with ok left true. Otherwise ok is true only when
	 * element 0 equals Boolean true, and element 1 supplies the number.
	 */
	public Object result(Object param) throws Exception {
		boolean ok = true;
		String number = null;
		if(param instanceof String) {
			number = param.toString();
		} else {
			Object[] parm = (Object[]) param;
			ok = parm[0].equals(true);
			number = parm[1].toString();
		}
		
		NBQuery q = new NBQuery();
		RRecord n = q.getNSRec(number, ok);
		if (n == null) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"),9);
		return n.toStrings();
	}
}
