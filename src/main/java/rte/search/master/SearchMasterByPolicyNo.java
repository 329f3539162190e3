package rte.search.master;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The master record of a policy: String[] {typeOfPolicy, policyNo} answers a Vector whose element
 * 0 is the master record's bytes; a policy that is not there ends with status 1.
 */
public class SearchMasterByPolicyNo extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 2);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord mast = openMaster(p[0]);
		if (mast == null || !mast.equal(p[1].trim()))
			exit("policy not found : " + p[0] + " " + p[1]);
		Vector v = new Vector();
		v.addElement(mast.getBytes());
		return v;
	}

	/** The master file of a type of policy ("" when there is none). */
	public static String masterFile(String typeOfPolicy)
	{
		switch (typeOfPolicy.length() == 0 ? ' ' : typeOfPolicy.charAt(0)) {
		case 'I':
		case 'X':
			return "indmast@mstpolicy";
		case 'O':
		case 'Z':
			return "ordmast@mstpolicy";
		case 'W':
		case 'Y':
			return "whlmast@mstpolicy";
		case 'U':
			return "universallife@universal";
		case 'L':
			return "unitlink@unitlink";
		}
		return "";
	}

	/**
	 * The master file of a type of policy, opened on its primary key; null for an unknown type or
	 * a master file that is not there.
	 */
	public static Mrecord openMaster(String typeOfPolicy)
	{
		String file = masterFile(typeOfPolicy);
		if (file.length() == 0 || !CFile.isFileExist(file))
			return null;
		Mrecord m = CFile.opens(file);
		m.start(0);
		return m;
	}
}
