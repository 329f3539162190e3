package rte.bl.receipt;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Whether a pay period of a policy is still open for a receipt: Object[] {typeOfPolicy, policyNo,
 * payPeriod} answers the pay period, or ends with status 1 when a receipt of that period is already
 * issued or paid (N, P, B).
 */
public class RteCheckThisPeriod extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 3) && ((Object[])param)[0] instanceof String
			&& ((Object[])param)[1] instanceof String && ((Object[])param)[2] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		String policyNo = ((String)p[1]).trim();
		String period = ((String)p[2]).trim();
		Mrecord ctrl = CFile.opens(LastPayment.ctrlFile((String)p[0]));
		ctrl.start(1);
		for (boolean f = ctrl.equal(policyNo + period); f && ctrl.get("policyNo").trim().equals(policyNo)
				&& ctrl.get("payPeriod").trim().equals(period); f = ctrl.next())
			if ("NPB".indexOf(ctrl.get("currentStatus").charAt(0)) >= 0)
				exit("receipt " + ctrl.get("rpNo") + " already stands for " + policyNo + " " + period);
		return period;
	}
}
