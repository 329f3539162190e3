package rte.bl.receipt;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The paid receipt a policy stood on before a pay period: String[] {typeOfPolicy, policyNo, mode,
 * payPeriod} answers String[] {rpNo, payDate} of the paid receipt with the highest pay period below
 * payPeriod; status 1 when there is none.
 */
public class LastReceipt extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 4) && ((String[])param)[0].length() > 0;
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord ctrl = CFile.opens(LastPayment.ctrlFile(p[0]));
		String policyNo = p[1].trim();
		String period = p[3].trim();
		String[] last = null;
		String lastPeriod = "";
		ctrl.start(1);
		for (boolean f = ctrl.equal(policyNo); f && ctrl.get("policyNo").trim().equals(policyNo); f = ctrl.next())
			if (LastPayment.paid(ctrl) && M.cmps(ctrl.get("payPeriod").trim(), period) < 0
					&& M.cmps(ctrl.get("payPeriod").trim(), lastPeriod) >= 0) {
				lastPeriod = ctrl.get("payPeriod").trim();
				last = new String[] {ctrl.get("rpNo"), ctrl.get("payDate")};
			}
		if (last == null)
			exit("no receipt before " + period + " : " + policyNo);
		return last;
	}
}
