package rte.search.master;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The detail of a policy: String[] {typeOfPolicy, policyNo, "P"} answers Vector[] whose vector 0
 * holds record bytes, 0 the master, 1 the insured's person and 2 the insured's name (a record that
 * is not there stays null). A policy that is not there ends with status 1.
 */
public class SearchMasterDetail extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 3);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord mast = SearchMasterByPolicyNo.openMaster(p[0]);
		if (mast == null || !mast.equal(p[1].trim()))
			exit("policy not found : " + p[0] + " " + p[1]);
		Vector v = new Vector();
		v.addElement(mast.getBytes());
		v.addElement(null);
		v.addElement(null);
		Mrecord name = CFile.opens("name@mstperson");
		if (name.equal(mast.get("nameID"))) {
			v.setElementAt(name.getBytes(), 2);
			Mrecord person = CFile.opens("person@mstperson");
			if (person.equal(name.get("personID").trim()))
				v.setElementAt(person.getBytes(), 1);
		}
		return new Vector[] {v};
	}
}
