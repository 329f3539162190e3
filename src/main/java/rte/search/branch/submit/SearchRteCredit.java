package rte.search.branch.submit;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The receipt of a credit card payment's fee: Object[] {Integer kind, branch, sysDate, paymentID}
 * answers the rpNo of the credit@cbranch row of that branch, date and paymentID; no row ends with
 * status 1.
 */
public class SearchRteCredit extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 4) && ((Object[])param)[1] instanceof String
			&& ((Object[])param)[2] instanceof String && ((Object[])param)[3] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Mrecord credit = CFile.opens("credit@cbranch");
		credit.set("branch", (String)p[1]);
		credit.set("sysDate", (String)p[2]);
		credit.set("paymentID", (String)p[3]);
		String key = credit.get("branch") + credit.get("sysDate") + credit.get("paymentID");
		if (!credit.equal(key))
			exit("no credit payment " + p[1] + " " + p[2] + " " + p[3]);
		return credit.get("rpNo");
	}
}
