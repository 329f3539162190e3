/*
 * Takes only a number string and fetches the record through NBQueryEdit rather than NBQuery. It
 * returns the record as strings, or ends with code 9 if the record is absent.
 */
package rte.bl.branch.newcase;

import manit.M;

import rte.Mrte;

import utility.cfile.RRecord;

public class GetNBHeadEdit extends Mrte {


	public boolean paramOK(Object param) {
		return param instanceof String;
	}

	public Object result(Object param) throws Exception {
		String number = param.toString();
		NBQueryEdit q = new NBQueryEdit();
		RRecord n = q.getNSRec(number);
		if (n == null) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"),9);
		return n.toStrings();
	}
}
