package rte.bl.underwrite.urte;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Approves an application in underwriting: String[] {company, salesID, applicationNo, yymm, ...,
 * employeeID} marks the application of appln + yymm approved (status A) by the employee on today's
 * policy date, with the sales ID as its agent when one is given. Answers the application number; an
 * application not there ends with status 1.
 */
public class ApproveApplication extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 7);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord appln = CFile.opens("appln" + p[3] + "@cunderwrite");
		if (!appln.equal(p[2].trim()))
			exit("application not found : " + p[3] + " " + p[2]);
		appln.set("status", "A");
		appln.set("underwriter", p[6]);
		appln.set("policyDate", M.sysdate());
		if (p[1].trim().length() > 0)
			appln.set("agent", p[1]);
		if (!appln.update())
			exit("approve application fail : " + p[2] + " error " + appln.lastError());
		return appln.get("applicationNo");
	}
}
