/*
 * Looks up the insured record in the branch nbinsured file by the policy number passed as a string
 * and returns its full name. If no record matches, the call ends with exit code 9.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class GetInsuredName extends Mrte {


	public boolean paramOK(Object param) {
		return param instanceof String;
	}

	public Object result(Object param) throws Exception {
		String tempPolicyNo = param.toString();
		Mrecord nbinsured = CFile.opens("cbranch","nbinsured");
		if (nbinsured.equal(tempPolicyNo) == false) {
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),9);
		}
		return UNW.getFullName(nbinsured);
	}
	
}
