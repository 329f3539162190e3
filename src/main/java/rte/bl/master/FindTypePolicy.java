package rte.bl.master;

import rte.CheckParam;
import rte.search.master.FindPolicyTypeByPolicyNo;

/**
 * FindPolicyTypeByPolicyNo for the blmaster callers: String[] {policyNo} answers the type of policy
 * whose master holds it.
 */
public class FindTypePolicy extends FindPolicyTypeByPolicyNo
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 1);
	}

	public Object result(Object param) throws Exception
	{
		return super.result(((String[])param)[0]);
	}
}
