/*
 * Looks up a policy's rider-commission flag by selector. Selector 1 reads the payRiderComm field
 * of the matching first-issue record, and paramOK rejects every other selector.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class BlRteCheckPayRiderComms extends Mrte 
{
	public boolean paramOK(Object param)
	{
		switch((Integer)((Object[])param)[0]) {
		case 1:
			return CheckParam.checkObjectArray(param,2);
		default:
			return false;
		}
	}
	
	public Object result(Object param) throws Exception
	{
		Object[] args = (Object[])param;
		

		switch((Integer)args[0]) {
		case 1:
			return noPayRider((String)args[1]);
		default:
			return null;
		}
	}
	public String noPayRider(String key) throws Exception
	{
		Mrecord firstIssue = CFile.opens("firstissue@mstpolicy");
		if (firstIssue.equal(key))
			return firstIssue.get("payRiderComm");
		// With no first-issue record for the key, the flag defaults to "Y".
		return "Y";
	}
}
