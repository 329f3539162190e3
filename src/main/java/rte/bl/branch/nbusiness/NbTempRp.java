/*
 * Resolves a temporary receipt number: the receipt must pass NbProcess.checkTempRpForSubmit, and
 * then the application is looked up by it. With no application, the receipt's branch is returned
 * as a String. Otherwise the agent and name records are fetched, and tempPolicyNo,
 * caseOwnerBranch, depositNo, full name, licenseNo and salesName are returned.
 */
package rte.bl.branch.nbusiness;

import manit.M;
import manit.Record;

import rte.Mrte;

import utility.underwrite.UNW;

public class NbTempRp extends Mrte
{
	static final long serialVersionUID = 20120423;

	public boolean paramOK(Object arg)
	{
		// Unlike the other services, the argument is a single String, not a String array.
		return arg instanceof String;
	}

	public Object result(Object arg)
	throws Exception
	{
		String tempRpNo = arg.toString();

		Record rcpTr = NbProcess.tempRpRecord(tempRpNo);
		NbProcess.checkTempRpForSubmit(tempRpNo, rcpTr);
	
		Record dmTR = NbProcess.nbRecord(NbProcess.KEY_TEMPRP, tempRpNo);

		// Callers must check the result type, since this path returns a String instead of the
		// String array built below.
		if(dmTR == null)
		{
			return rcpTr.get("branch");
		}
		// find sales
		Record s = NbProcess.saleBySalesID(dmTR.get("salesID"));
		if(s == null) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 ") + dmTR.get("salesID"));

		Record person = NbProcess.saleName(s.get("nameID"));
		if(person == null) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00aa\u00d7\u00e8\u00cd\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 ") + dmTR.get("salesID"));

		String ret [] = NbProcess.initString(6);

		ret[0] = dmTR.get("tempPolicyNo");
		ret[1] = dmTR.get("caseOwnerBranch");
		ret[2] = s.get("depositNo");
		ret[3] = UNW.getFullName(person);
		ret[4] = dmTR.get("licenseNo");
		ret[5] = dmTR.get("salesName");

		return ret;
	}
}
