package rte.bl.underwrite.checker;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * Checks a new case before the branch takes it: its tempPolicyNo answers Vector[5] of messages:
 * 0 errors (the plan is not in plan@insure, the mode is not one of the plan's modes, the insured
 * has no ID number), 1 holds (no premium paid yet), 2 and 4 none, 3 warnings (the insured's other
 * policies in the masters, by ID number). A case not in the branch ends with status 1.
 */
public class CheckForBranch extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String temp = ((String)param).trim();
		Mrecord appl = CFile.opens("nbapplication@cbranch");
		Mrecord insured = CFile.opens("nbinsured@cbranch");
		if (!appl.equal(temp) || !insured.equal(temp))
			exit("new case not found : " + temp);
		Vector[] v = new Vector[5];
		for (int i = 0; i < v.length; i++)
			v[i] = new Vector();
		Mrecord plan = CFile.opens("plan@insure");
		if (!plan.equal(appl.get("planCode")))
			v[0].addElement("planCode " + appl.get("planCode").trim());
		else if (plan.get("modes").indexOf(appl.get("mode").charAt(0)) < 0)
			v[0].addElement("mode " + appl.get("mode") + " / " + plan.get("modes").trim());
		String idNo = insured.get("idNo").trim();
		if (idNo.length() == 0 || M.itis(idNo, '0'))
			v[0].addElement("idNo");
		if (M.itis(appl.get("payDate"), '0') || appl.get("payDate").trim().length() == 0)
			v[1].addElement("payDate");
		if (idNo.length() > 0 && !M.itis(idNo, '0')) {
			Mrecord person = CFile.opens("person@mstperson");
			Mrecord name = CFile.opens("name@mstperson");
			String[] types = {"O", "I", "W", "U"};
			String[] files = {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"};
			for (boolean f = person.first(); f; f = person.next()) {
				if (!person.get("referenceID").trim().equals(idNo))
					continue;
				for (boolean n = name.first(); n; n = name.next()) {
					if (!name.get("personID").trim().equals(person.get("personID").trim()))
						continue;
					for (int i = 0; i < files.length; i++) {
						if (!CFile.isFileExist(files[i]))
							continue;
						Mrecord mast = CFile.opens(files[i]);
						mast.start(1);
						String nameID = name.get("nameID");
						for (boolean m = mast.equal(nameID); m && mast.get("nameID").equals(nameID); m = mast.next())
							v[3].addElement(types[i] + " " + mast.get("policyNo") + " " + mast.get("policyStatus1"));
					}
				}
			}
		}
		return v;
	}
}
