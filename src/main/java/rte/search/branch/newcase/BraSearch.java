package rte.search.branch.newcase;

import java.util.Vector;

import layout.underwrite.Ihistory;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * The insurance history of a person in the branch's new cases, for a new case's limit: the Vector
 * {Boolean, Boolean, Character typeOfPolicy, Character kind, planCode, idNo, payDate, tempPolicyNo,
 * ...} answers Object[] {String[] of an Ihistory}, whose smLife is the sum of the covers (nbrider)
 * of the insured's applications still in the branch (yymm not set), other than tempPolicyNo.
 */
public class BraSearch extends Mrte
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
		Mrecord insured = CFile.opens("nbinsured@cbranch");
		Mrecord appl = CFile.opens("nbapplication@cbranch");
		Mrecord rider = CFile.opens("nbrider@cbranch");
		rider.start(1);
		insured.start(2);
		boolean f = idNo.length() > 0 && insured.equal(idNo);
		for (; f && insured.get("idNo").trim().equals(idNo); f = insured.next()) {
			String temp = insured.get("tempPolicyNo");
			if (temp.trim().equals(tempPolicyNo) || !appl.equal(temp) || !M.itis(appl.get("yymm"), '0'))
				continue;
			for (boolean r = rider.equal(temp); r && rider.get("tempPolicyNo").equals(temp); r = rider.next())
				smLife = M.addnum(smLife, rider.get("sum"));
		}
		ih.set("smLife", smLife);
		return new Object[] {ih.toStrings()};
	}
}
