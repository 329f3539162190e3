package rte.search.master;

import manit.Mrecord;

import rte.Mrte;

/**
 * The type of policy (I, O, W, U) whose master file holds a policy number; status 1 when none
 * does.
 */
public class FindPolicyTypeByPolicyNo extends Mrte
{
	static final String TYPES = "IOWU";

	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String policyNo = ((String)param).trim();
		for (int i = 0; i < TYPES.length(); i++) {
			String type = TYPES.substring(i, i + 1);
			Mrecord mast = SearchMasterByPolicyNo.openMaster(type);
			if (mast != null && mast.equal(policyNo))
				return type;
		}
		exit("policy not found : " + policyNo);
		return null;
	}
}
