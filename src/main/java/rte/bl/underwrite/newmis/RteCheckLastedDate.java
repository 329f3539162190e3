package rte.bl.underwrite.newmis;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * The last temporary receipt of a new case: its tempPolicyNo answers String[] {payDate, requestDate}
 * of its trpctrl row with the latest payDate; zeros when it has none.
 */
public class RteCheckLastedDate extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String temp = ((String)param).trim();
		String[] last = {M.clears('0', 8), M.clears('0', 8)};
		Mrecord trp = CFile.opens("trpctrl@receipt");
		trp.start(3);
		for (boolean f = trp.equal(temp); f && trp.get("policyNo").trim().equals(temp); f = trp.next())
			if (M.cmps(trp.get("payDate"), last[0]) > 0) {
				last[0] = trp.get("payDate");
				last[1] = trp.get("requestDate");
			}
		return last;
	}
}
