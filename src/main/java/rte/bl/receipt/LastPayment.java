package rte.bl.receipt;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The last paid receipt of a policy: String[] {typeOfPolicy, policyNo} answers String[] {payPeriod,
 * rpNo, payDate, mode, ""} of the paid (P, B) receipt with the highest pay period in the policy
 * type's receipt control file; zeros when none is paid.
 */
public class LastPayment extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 2) && ((String[])param)[0].length() > 0;
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		char t = p[0].charAt(0);
		String[] last = {t == 'I' || t == 'X' ? "000000" : "0000", M.clears('0', 12), M.clears('0', 8), " ", ""};
		Mrecord ctrl = CFile.opens(ctrlFile(p[0]));
		String policyNo = p[1].trim();
		ctrl.start(1);
		for (boolean f = ctrl.equal(policyNo); f && ctrl.get("policyNo").trim().equals(policyNo); f = ctrl.next())
			if (paid(ctrl) && M.cmps(ctrl.get("payPeriod").trim(), last[0]) >= 0) {
				last[0] = ctrl.get("payPeriod").trim();
				last[1] = ctrl.get("rpNo");
				last[2] = ctrl.get("payDate");
				last[3] = ctrl.get("mode");
			}
		return last;
	}

	static boolean paid(Mrecord ctrl)
	{
		return "PB".indexOf(ctrl.get("currentStatus").charAt(0)) >= 0;
	}

	/** The receipt control file of a type of policy. */
	public static String ctrlFile(String typeOfPolicy)
	{
		switch (typeOfPolicy.charAt(0)) {
		case 'I':
		case 'X':
			return "irctrl@receipt";
		case 'O':
		case 'Z':
			return "orctrl@receipt";
		case 'W':
		case 'Y':
			return "wrctrl@receipt";
		case 'U':
			return "ulrctrl@universal";
		}
		throw new IllegalArgumentException("no receipt file for type of policy " + typeOfPolicy);
	}
}
