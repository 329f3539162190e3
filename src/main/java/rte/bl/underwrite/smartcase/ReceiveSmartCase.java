package rte.bl.underwrite.smartcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * A smart case coming in or taken back: String[] {action, applicationNo, tempPolicyNo, branch} with
 * action "D" deletes the application's row of smartcase@smartcase, any other adds it (branch, today)
 * when it is not there. Answers the application number.
 */
public class ReceiveSmartCase extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 4);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		if (!p[0].equals("D"))
			return insert(p[1], p[3], M.sysdate());
		Mrecord smart = CFile.opens("smartcase@smartcase");
		String app = p[1].trim();
		if (smart.equal(app) && smart.get("applicationNo").trim().equals(app) && !smart.delete())
			exit("delete smart case fail : " + app + " error " + smart.lastError());
		return app;
	}

	static String insert(String applicationNo, String branch, String date) throws Exception
	{
		Mrecord smart = CFile.opens("smartcase@smartcase");
		String app = applicationNo.trim();
		if (smart.equal(app) && smart.get("applicationNo").trim().equals(app))
			return app;
		smart.set(' ');
		smart.set("applicationNo", app);
		smart.set("branch", branch);
		smart.set("concludeDate", date);
		if (!smart.insert())
			exit("insert smart case fail : " + app + " error " + smart.lastError());
		return app;
	}
}
