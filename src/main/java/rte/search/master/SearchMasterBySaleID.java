package rte.search.master;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

/**
 * The policies of a sales ID: String[] {salesID, status} answers Vector[4] of master record bytes,
 * from ordmast, indmast, whlmast and universallife in that order. Status "A" takes every policy,
 * any other only those whose policyStatus1 is that status.
 */
public class SearchMasterBySaleID extends Mrte
{
	static final String[] TYPES = {"O", "I", "W", "U"};

	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 2);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		String salesID = p[0].trim();
		Vector[] v = new Vector[TYPES.length];
		for (int i = 0; i < TYPES.length; i++) {
			v[i] = new Vector();
			Mrecord mast = SearchMasterByPolicyNo.openMaster(TYPES[i]);
			if (mast == null)
				continue;
			mast.start(3);
			boolean found = mast.equal(salesID);
			while (found && mast.get("salesID").trim().equals(salesID)) {
				if (p[1].equals("A") || mast.get("policyStatus1").equals(p[1]))
					v[i].addElement(mast.getBytes());
				found = mast.next();
			}
		}
		return v;
	}
}
