package rte.search.sms;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Queues a short message: Object[] {Integer system, String[] {mobileNo, sender, messageCode,
 * sendDate, message, reference}} adds a row to shortmsg@sms (built when missing) under the next
 * sequence number, waiting to be sent; answers that number.
 */
public class InsertShortMsg extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 2) && ((Object[])param)[0] instanceof Integer
			&& CheckParam.checkStringArray(((Object[])param)[1], 6);
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		return queue(((Integer)p[0]).intValue(), (String[])p[1]);
	}

	/** Adds the message {mobileNo, sender, messageCode, sendDate, message, reference} to the queue. */
	public static String queue(int system, String[] m) throws Exception
	{
		Mrecord sms = CFile.openbuild("shortmsg@sms");
		sms.start(0);
		String seq = M.clears('0', sms.layout().length("sequence"));
		if (sms.last())
			seq = sms.get("sequence");
		seq = M.inc(seq);
		sms.set(' ');
		sms.set("sequence", seq);
		sms.set("system", M.setlen(String.valueOf(system), sms.layout().length("system")));
		sms.set("mobileNo", m[0]);
		sms.set("sender", m[1]);
		sms.set("messageCode", m[2]);
		sms.set("sendDate", m[3]);
		sms.set("message", m[4]);
		sms.set("reference", m[5]);
		sms.set("sendFlag", "N");
		if (!sms.insert())
			exit("insert short message fail : error " + sms.lastError());
		return seq;
	}

	/** The first mobile number (phoneType M) of an address in telephone@mstperson, "" when none. */
	public static String mobileOf(String addressID)
	{
		Mrecord phone = CFile.opens("telephone@mstperson");
		for (boolean f = phone.equal(addressID); f && phone.get("addressID").equals(addressID); f = phone.next())
			if (phone.get("phoneType").charAt(0) == 'M')
				return phone.get("phoneNo").trim();
		return "";
	}
}
