package rte.search.underwrite.checker;

import java.util.Vector;

import layout.underwrite.Ihistory;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * The insurance history of a person in underwriting, for a new case's limit: the Vector {Boolean,
 * Boolean, Character typeOfPolicy, Character kind, planCode, idNo, payDate, tempPolicyNo, ...}
 * answers Object[] {String[] of an Ihistory}, whose smLife is the lifeSum of the insured's
 * applications sent to underwriting (appln of their yymm) and not yet issued, other than
 * tempPolicyNo.
 */
public class AppSearch extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof Vector && ((Vector)param).size() >= 8 && ((Vector)param).elementAt(2) instanceof Character
			&& ((Vector)param).elementAt(5) instanceof String && ((Vector)param).elementAt(7) instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Vector p = (Vector)param;
		String idNo = ((String)p.elementAt(5)).trim();
		String tempPolicyNo = ((String)p.elementAt(7)).trim();
		Ihistory ih = new Ihistory(false, ((Character)p.elementAt(2)).charValue(), 'I');
		String smLife = "0";
		Mrecord appl = CFile.opens("nbapplication@cbranch");
		for (boolean f = appl.first(); f && idNo.length() > 0; f = appl.next()) {
			String yymm = appl.get("yymm");
			if (!appl.get("idNo").trim().equals(idNo) || appl.get("tempPolicyNo").trim().equals(tempPolicyNo)
					|| M.itis(yymm, '0') || Masic.fileStatus("appln" + yymm + "@cunderwrite") < 2)
				continue;
			Mrecord appln = CFile.opens("appln" + yymm + "@cunderwrite");
			if (appln.equal(appl.get("applicationNo").trim()) && (appln.get("policyNo").trim().length() == 0
					|| M.itis(appln.get("policyNo"), '0')))
				smLife = M.addnum(smLife, appln.get("lifeSum"));
		}
		ih.set("smLife", smLife);
		return new Object[] {ih.toStrings()};
	}
}
