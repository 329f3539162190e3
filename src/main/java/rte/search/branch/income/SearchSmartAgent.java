package rte.search.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * The half commission of a smart agent: String[] {branch, strid, fromMonth, toMonth} answers the
 * halfCommission of the agent's rows in fycsmart@salesbenefit of those months (yyyymm) summed.
 */
public class SearchSmartAgent extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 4);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		String sum = "0.00";
		for (String month = p[2]; M.cmps(month, p[3]) <= 0; month = DateInfo.nextMonth(month + "01", 1).substring(0, 6)) {
			if (Masic.fileStatus("fycsmart" + month + "@salesbenefit") < 2)
				continue;
			Mrecord fyc = CFile.opens("fycsmart" + month + "@salesbenefit");
			for (boolean f = fyc.first(); f; f = fyc.next())
				if (fyc.get("branch").trim().equals(p[0].trim()) && fyc.get("agentCode").trim().equals(p[1].trim()))
					sum = M.addnum(sum, fyc.get("halfCommission"), 2);
		}
		return sum;
	}
}
