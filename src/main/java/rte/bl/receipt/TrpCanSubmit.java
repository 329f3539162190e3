package rte.bl.receipt;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * Whether a temporary receipt can go with a submission: its number answers Boolean.TRUE when a
 * trpctrl row of it is still new (N) with no submission, else Boolean.FALSE; a number that is not
 * there ends with status 1.
 */
public class TrpCanSubmit extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String rpNo = ((String)param).trim();
		Mrecord trp = CFile.opens("trpctrl@receipt");
		boolean found = trp.equal(rpNo);
		if (!found || !trp.get("rpNo").trim().equals(rpNo))
			exit("temporary receipt not found : " + rpNo);
		for (; found && trp.get("rpNo").trim().equals(rpNo); found = trp.next())
			if (trp.get("currentStatus").charAt(0) == 'N' && M.itis(trp.get("submitNo"), '0'))
				return Boolean.TRUE;
		return Boolean.FALSE;
	}
}
