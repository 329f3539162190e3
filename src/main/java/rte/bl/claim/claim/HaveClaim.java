package rte.bl.claim.claim;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.search.master.SearchMasterByPolicyNo;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Whether a policy has had a claim: String[] {typeOfPolicy, policyNo, ...} answers Boolean.TRUE
 * when a monthly claim file of its branch (bclaim@cbranch of a month from its effective date to
 * now) holds the policy. A policy that is not there ends with status 1.
 */
public class HaveClaim extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 0) && ((String[])param).length >= 2;
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord mast = SearchMasterByPolicyNo.openMaster(p[0]);
		if (mast == null || !mast.equal(p[1].trim()))
			exit("policy not found : " + p[0] + " " + p[1]);
		String key = mast.get("branch") + mast.get("policyNo");
		String now = M.sysdate().substring(0, 6);
		if (!M.dateok(mast.get("effectiveDate")))
			return Boolean.FALSE;
		for (String month = mast.get("effectiveDate").substring(0, 6); M.cmps(month, now) <= 0;
				month = DateInfo.nextMonth(month + "01", 1).substring(0, 6)) {
			String file = "bclaim" + month + "@cbranch";
			if (Masic.fileStatus(file) > 1 && CFile.opens(file).equal(key))
				return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
}
