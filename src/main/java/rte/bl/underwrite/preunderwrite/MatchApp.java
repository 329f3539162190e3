package rte.bl.underwrite.preunderwrite;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Matches a booked application with the application brought into underwriting for it: String[]
 * {yymm, applicationNo, booked yymm, booked applicationNo, underwriting section, employeeID} adds the
 * pair to matchapp@cunderwrite (built when missing); a booked application already matched ends with
 * status 1. Answers the application number.
 */
public class MatchApp extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 6);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord match = CFile.openbuild("matchapp@cunderwrite");
		String booked = p[3].trim();
		if (match.equal(booked) && match.get("bookedAppNo").trim().equals(booked))
			exit("booked application " + booked + " is matched with " + match.get("applicationNo"));
		match.set(' ');
		match.set("bookedAppNo", booked);
		match.set("bookedYymm", p[2]);
		match.set("yymm", p[0]);
		match.set("applicationNo", p[1]);
		match.set("underwrite", p[4]);
		match.set("employeeID", p[5]);
		match.set("matchDate", M.sysdate());
		if (!match.insert())
			exit("insert matchapp fail : " + booked + " error " + match.lastError());
		return p[1];
	}
}
