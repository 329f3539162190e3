package rte.bl.unitlink.master;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * The insured of a unit-linked policy: the name (name@mstperson) under the policy's nameID in
 * unitlink@unitlink.
 */
public class SupportDataUlip {
	/** {preName code, firstName, lastName}; three empty strings for an unknown policy. */
	public String[] getNameByPolicyStr(String policyNo) throws Exception {
		Mrecord mast = CFile.opens("unitlink@unitlink");
		Mrecord name = CFile.opens("name@mstperson");
		if (mast.equal(policyNo) && name.equal(mast.get("nameID")))
			return new String[] {name.get("preName").trim(), name.get("firstName").trim(), name.get("lastName").trim()};
		return new String[] {"", "", ""};
	}

	/** The insured's name as printed: prename abbreviation, first name, last name. */
	public String getNameByPolicy(String policyNo) throws Exception {
		String[] n = getNameByPolicyStr(policyNo);
		if (n[1].length() == 0 && n[2].length() == 0)
			return "";
		return Prename.getAbb(n[0]) + n[1] + " " + n[2];
	}
}
