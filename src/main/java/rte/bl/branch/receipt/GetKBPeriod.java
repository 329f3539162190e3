package rte.bl.branch.receipt;

import manit.Mrecord;

import rte.bl.branch.income.MasterPremium;

import utility.cfile.CFile;

/**
 * The pay period from which an ordinary policy pays its premium again after its benefit-paid
 * years: the year after MasterPremium's KB insured year, its first period.
 */
public class GetKBPeriod {
	public String kbPeriod(String policyNo) throws Exception {
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		if (!ord.equal(policyNo))
			throw new Exception("ordmast " + policyNo + " not found");
		String payPeriod = ord.get("payPeriod").trim();
		MasterPremium mp = new MasterPremium(policyNo, payPeriod);
		mp.premiumMaster(policyNo, payPeriod);
		return mp.getKBPeriod();
	}
}
