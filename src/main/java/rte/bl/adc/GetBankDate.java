package rte.bl.adc;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The date the bank paid submissions: String[] {"S", key} answers the latest payDate of the bank's
 * bill payments (billpayment@adc) whose submitNo starts with key; none ends with status 1.
 */
public class GetBankDate extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 2) && ((String[])param)[0].equals("S");
	}

	public Object result(Object param) throws Exception
	{
		String key = ((String[])param)[1].trim();
		Mrecord bill = CFile.opens("billpayment@adc");
		String date = null;
		for (boolean f = bill.first(); f; f = bill.next())
			if (bill.get("submitNo").startsWith(key) && (date == null || M.cmps(bill.get("payDate"), date) > 0))
				date = bill.get("payDate");
		if (date == null)
			exit("no bank payment for " + key);
		return date;
	}
}
