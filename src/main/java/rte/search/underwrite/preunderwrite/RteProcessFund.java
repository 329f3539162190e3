package rte.search.underwrite.preunderwrite;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Asks the fund to process a receipt of a fund plan: Object[] {Integer action, branch, planCode,
 * rpNo} adds the request (action 2 when a cancelled submission takes the receipt's premium back) to
 * fundprocess@cunderwrite (built when missing), waiting for the fund; answers the rpNo.
 */
public class RteProcessFund extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 4) && ((Object[])param)[0] instanceof Integer
			&& ((Object[])param)[3] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Mrecord fund = CFile.openbuild("fundprocess@cunderwrite");
		fund.set(' ');
		fund.set("rpNo", (String)p[3]);
		fund.set("action", p[0].toString());
		fund.set("branch", (String)p[1]);
		fund.set("planCode", (String)p[2]);
		fund.set("requestDate", M.sysdate());
		fund.set("requestTime", M.systime());
		fund.set("status", "N");
		if (!fund.insert())
			exit("fund request fail : " + p[3] + " error " + fund.lastError());
		return p[3];
	}
}
