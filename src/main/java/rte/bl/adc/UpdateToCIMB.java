package rte.bl.adc;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * Tells the bank's (CIMB) system where a new case stands: its tempPolicyNo copies the fields the
 * bank's nbapplication shares with the branch's (policy number, application status, yymm, ...) from
 * nbapplication@cbranch to nbapplication@cimb, adding the case there when it is not. Answers the
 * tempPolicyNo; a case not in the branch ends with status 1.
 */
public class UpdateToCIMB extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String temp = ((String)param).trim();
		Mrecord branch = CFile.opens("nbapplication@cbranch");
		if (!branch.equal(temp))
			exit("new case not found : " + temp);
		Mrecord cimb = CFile.opens("nbapplication@cimb");
		boolean there = cimb.equal(branch.get("tempPolicyNo"));
		if (!there)
			cimb.set(' ');
		branch.copyTo(cimb);
		if (!(there ? cimb.update() : cimb.insert()))
			exit("nbapplication@cimb " + temp + " fail : error " + cimb.lastError());
		return temp;
	}
}
