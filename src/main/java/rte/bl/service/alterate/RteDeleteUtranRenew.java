package rte.bl.service.alterate;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Takes back the change notes of a renewal whose payment is cancelled: String[] {typeOfPolicy,
 * policyNo, payDate, userID, accDate} deletes the policy's controlmasterlog@mstlogfile rows of that
 * type changed on accDate. Answers the number deleted.
 */
public class RteDeleteUtranRenew extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 5);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord log = CFile.opens("controlmasterlog@mstlogfile");
		log.set("policyType", p[0]);
		log.set("policyNo", p[1]);
		log.set("changeDate", p[4]);
		String key = log.get("policyType") + log.get("policyNo") + log.get("changeDate");
		int count = 0;
		while (log.equal(key)) {
			if (!log.delete())
				exit("delete controlmasterlog fail : " + p[1] + " error " + log.lastError());
			count++;
		}
		return new Integer(count);
	}
}
