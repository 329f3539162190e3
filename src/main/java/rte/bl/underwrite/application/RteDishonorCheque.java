package rte.bl.underwrite.application;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * A new case whose cheque bounced: its tempPolicyNo must stand in nbapplication@cbranch (else
 * status 9), as PublicNC.dishonorCheque checks; answers the case's tempPolicyNo.
 */
public class RteDishonorCheque extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String temp = ((String)param).trim();
		Mrecord appl = CFile.opens("nbapplication@cbranch");
		if (!appl.equal(temp))
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 ") + temp, 9);
		return appl.get("tempPolicyNo");
	}
}
