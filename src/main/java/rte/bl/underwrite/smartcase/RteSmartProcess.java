package rte.bl.underwrite.smartcase;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Takes a new case as a smart case: String[] {tempPolicyNo, step, date, time} adds its application
 * number, owner branch and the date to smartcase@smartcase when it is not there; answers the
 * application number. A case not in the branch ends with status 1.
 */
public class RteSmartProcess extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 4);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord appl = CFile.opens("nbapplication@cbranch");
		if (!appl.equal(p[0].trim()))
			exit("new case not found : " + p[0]);
		return ReceiveSmartCase.insert(appl.get("applicationNo"), appl.get("caseOwnerBranch"), p[2]);
	}
}
