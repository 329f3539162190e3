/*
 * Finds the first trpctrl receipt-control record at or after fromNumber. If its rpNo is neither
 * below fromNumber nor above toNumber under M.cmps, the record's branch is returned; otherwise the
 * result is Boolean.TRUE.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class CheckHQReserveRp extends Mrte
{
	public boolean paramOK(Object obj)
	{
		return CheckParam.checkStringArray(obj,2);
	}
	
	public Object result(Object obj) throws Exception
	{
		// parameter
		String[]	objs 		= (String[])obj;
		String		fromNumber 	= objs[0];
		String		toNumber 	= objs[1];
		
		Mrecord		trpctrl 	= CFile.opens("receipt","trpctrl");
		
		if (!trpctrl.equalGreat(fromNumber)) return Boolean.TRUE;
		
		if (M.cmps(trpctrl.get("rpNo"),fromNumber) < 0) return Boolean.TRUE;
		
		if (M.cmps(trpctrl.get("rpNo"),toNumber) > 0) return Boolean.TRUE;
		
		return trpctrl.get("branch");
	}
}
