package rte.bl.underwrite.newcase;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Whether a universal-life case's sales illustration stands: String[] {tempPolicyNo, latestID}
 * answers Boolean.TRUE when ulillustration@universal holds the illustration latestID and it is the
 * case's (its tempPolicyNo, where the file keeps one).
 */
public class CheckIllustration extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 2);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord ill = CFile.opens("ulillustration@universal");
		String id = p[1].trim();
		if (id.length() == 0 || !ill.equal(id) || !ill.get("latestID").trim().equals(id))
			return Boolean.FALSE;
		return new Boolean(!ill.layout().hasField("tempPolicyNo") || ill.get("tempPolicyNo").trim().equals(p[0].trim()));
	}
}
