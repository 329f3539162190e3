package rte.bl.underwrite.application;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * Whether a booked application is already matched with an application in underwriting: its number
 * answers Boolean.TRUE when matchapp@cunderwrite (built when missing) holds it.
 */
public class IsMatchApp extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String appno = ((String)param).trim();
		Mrecord match = CFile.openbuild("matchapp@cunderwrite");
		return new Boolean(appno.length() > 0 && match.equal(appno) && match.get("bookedAppNo").trim().equals(appno));
	}
}
