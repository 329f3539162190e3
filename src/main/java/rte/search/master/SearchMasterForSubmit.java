package rte.search.master;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The master and the insured's name of a policy for the submit screens: Object[] {typeOfPolicy,
 * policyNo} answers a Vector of record bytes, 0 the master, 1 the name and 2 the address of the
 * master's contact address, blank when it has none (empty when the policy is not there, only the
 * master when its name is not).
 */
public class SearchMasterForSubmit extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 2) && ((Object[])param)[0] instanceof String
			&& ((Object[])param)[1] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Vector v = new Vector();
		Mrecord mast = SearchMasterByPolicyNo.openMaster((String)p[0]);
		if (mast == null || !mast.equal(((String)p[1]).trim()))
			return v;
		v.addElement(mast.getBytes());
		Mrecord name = CFile.opens("name@mstperson");
		if (!name.equal(mast.get("nameID")))
			return v;
		v.addElement(name.getBytes());
		Mrecord address = CFile.opens("address@mstperson");
		if (!mast.layout().hasField("contactAddressID") || !address.equal(mast.get("contactAddressID")))
			address.set(' ');
		v.addElement(address.getBytes());
		return v;
	}
}
