package rte.search.underwrite.application;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * Where a policy's application stands in underwriting: its policy number answers String[] {yymm,
 * applicationNo} of its new case (nbapplication@cbranch), whose appln file is appln + yymm; a policy
 * with no new case ends with status 1.
 */
public class WhichYYMM extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String policyNo = ((String)param).trim();
		Mrecord appl = CFile.opens("nbapplication@cbranch");
		appl.start(3);
		if (policyNo.length() == 0 || !appl.equal(policyNo) || !appl.get("policyNo").trim().equals(policyNo))
			exit("no application for policy " + policyNo);
		return new String[] {appl.get("yymm"), appl.get("applicationNo").trim()};
	}
}
