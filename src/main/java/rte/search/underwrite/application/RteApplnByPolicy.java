package rte.search.underwrite.application;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * The underwriting application of a policy: its policy number answers the fields (String[] in
 * layout order) of its appln record, found through WhichYYMM; null when that record is not there. A
 * policy with no new case ends with status 1.
 */
public class RteApplnByPolicy extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String[] where = (String[])new WhichYYMM().result(param);
		String file = "appln" + where[0] + "@cunderwrite";
		if (Masic.fileStatus(file) < 2)
			return null;
		Mrecord appln = CFile.opens(file);
		if (!appln.equal(where[1]))
			return null;
		return appln.toStrings();
	}
}
