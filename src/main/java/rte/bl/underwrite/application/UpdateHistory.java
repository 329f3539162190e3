package rte.bl.underwrite.application;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Keeps a branch's new case in step with its application in underwriting: Object[] {Boolean, yymm,
 * applicationNo} copies yymm, the application number and the application's status (as
 * applicationStatus) to the case in nbapplication@cbranch. Answers the case's tempPolicyNo; an
 * application or case not there ends with status 1.
 */
public class UpdateHistory extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 3) && ((Object[])param)[1] instanceof String
			&& ((Object[])param)[2] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Mrecord appln = CFile.opens("appln" + p[1] + "@cunderwrite");
		if (!appln.equal(((String)p[2]).trim()))
			exit("application not found : " + p[1] + " " + p[2]);
		Mrecord appl = CFile.opens("nbapplication@cbranch");
		if (!appl.equal(appln.get("tempPolicyNo")))
			exit("new case not found : " + appln.get("tempPolicyNo"));
		appl.set("yymm", (String)p[1]);
		appl.set("applicationNo", appln.get("applicationNo"));
		appl.set("applicationStatus", appln.get("status"));
		if (!appl.update())
			exit("update nbapplication fail : " + appl.get("tempPolicyNo") + " error " + appl.lastError());
		return appl.get("tempPolicyNo");
	}
}
