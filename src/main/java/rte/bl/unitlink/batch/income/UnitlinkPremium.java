package rte.bl.unitlink.batch.income;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The modal premium of a unit-linked policy as its master holds it (unitlink@unitlink):
 * {regular premium, its extra, single (top-up) premium, its extra, rider premium, its extra}.
 */
public class UnitlinkPremium {
	static final String[] FIELDS = {"rppPremium", "rppExtraPrem", "rspPremium", "rspExtraPrem", "riderPremium",
			"riderExtraPrem"};

	public String[] getUnitlinkPremium(String policyNo) throws Exception {
		Mrecord mast = CFile.opens("unitlink@unitlink");
		if (!mast.equal(policyNo))
			throw new Exception("unitlink policy " + policyNo + " not found");
		String[] prem = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++)
			prem[i] = mast.get(FIELDS[i]).trim().length() == 0 ? "0" : mast.get(FIELDS[i]).trim();
		return prem;
	}
}
