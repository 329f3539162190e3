package rte.bl.master;

import java.util.Vector;

import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.search.master.SearchMasterByPolicyNo;

import utility.cfile.CFile;

/**
 * The premium of a policy for a pay period: String[] {policyNo, payPeriod} answers Vector {0
 * policyNo, 1 planCode, 2 mode, 3 effectiveDate, 4 payPeriod, 5 insuredAge, 6 lifePremium, 7
 * Boolean full paid (the plan's pay years reached), 8 riders' premium, 9 premium of the period (0
 * once full paid)}, from ordmast, whlmast or indmast, whichever holds the policy; status 1 when none
 * does.
 */
public class RteMasterPremium extends Mrte
{
	static final String TYPES = "OWI";

	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 2);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord mast = null;
		for (int i = 0; i < TYPES.length() && mast == null; i++) {
			mast = SearchMasterByPolicyNo.openMaster(TYPES.substring(i, i + 1));
			if (mast != null && !mast.equal(p[0].trim()))
				mast = null;
		}
		if (mast == null)
			exit("policy not found : " + p[0]);
		String payYear = "99";
		Mrecord plan = CFile.opens("plan@insure");
		if (plan.equal(mast.get("planCode")))
			payYear = plan.get("payYear");
		boolean fullPaid = Insure.isFullPaid(payYear, p[1]);
		String riders = "0";
		Mrecord rider = CFile.opens("rider@mstpolicy");
		String policyNo = mast.get("policyNo");
		for (boolean f = rider.equal(policyNo); f && rider.get("policyNo").equals(policyNo); f = rider.next())
			riders = M.addnum(riders, rider.get("riderPremium"));
		Vector v = new Vector();
		v.addElement(policyNo);
		v.addElement(mast.get("planCode"));
		v.addElement(mast.get("mode"));
		v.addElement(mast.get("effectiveDate"));
		v.addElement(p[1]);
		v.addElement(mast.get("insuredAge"));
		v.addElement(mast.get("lifePremium"));
		v.addElement(new Boolean(fullPaid));
		v.addElement(riders);
		v.addElement(fullPaid ? "0" : M.addnum(mast.get("lifePremium"), riders));
		return v;
	}
}
