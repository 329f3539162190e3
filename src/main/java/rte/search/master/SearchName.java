package rte.search.master;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The insured's name of a policy: String[] {typeOfPolicy, policyNo} answers a Vector holding the
 * name record's bytes, empty when the policy or its name is not there.
 */
public class SearchName extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 2);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Vector v = new Vector();
		Mrecord mast = SearchMasterByPolicyNo.openMaster(p[0]);
		if (mast == null || !mast.equal(p[1].trim()))
			return v;
		Mrecord name = CFile.opens("name@mstperson");
		if (name.equal(mast.get("nameID")))
			v.addElement(name.getBytes());
		return v;
	}
}
