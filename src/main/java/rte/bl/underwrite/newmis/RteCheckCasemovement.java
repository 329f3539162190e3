package rte.bl.underwrite.newmis;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * How late a new case reached underwriting: its tempPolicyNo answers String[] {days, late}, the days
 * from the case's payDate (nbapplication@cbranch) to the day its application came in (sysDate of its
 * appln record), and "14" past fourteen days, "7" past seven, else "0". A case not yet in
 * underwriting answers {"0", "0"}; a case not in the branch ends with status 1.
 */
public class RteCheckCasemovement extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String temp = ((String)param).trim();
		Mrecord appl = CFile.opens("nbapplication@cbranch");
		if (!appl.equal(temp))
			exit("new case not found : " + temp);
		String file = "appln" + appl.get("yymm") + "@cunderwrite";
		if (Masic.fileStatus(file) < 2)
			return new String[] {"0", "0"};
		Mrecord appln = CFile.opens(file);
		if (!appln.equal(appl.get("applicationNo").trim()))
			return new String[] {"0", "0"};
		int days = DateInfo.calDay(appl.get("payDate"), appln.get("sysDate"));
		return new String[] {String.valueOf(days), days > 14 ? "14" : days > 7 ? "7" : "0"};
	}
}
