package rte.bl.underwrite.postunderwrite;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Sends the book of a free-look return: Object[] {Boolean, branch, policyNo, preName, firstName,
 * lastName} adds a row waiting to be sent (status N, bookType F) for the insured and policy to this
 * month's ubook of cunderwrite (built when missing); answers the policy number.
 */
public class SendFLPBook extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 6) && ((Object[])param)[2] instanceof String
			&& ((Object[])param)[4] instanceof String && ((Object[])param)[5] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		String today = M.sysdate();
		Mrecord book = CFile.openbuild("ubook" + today.substring(2, 6) + "@cunderwrite");
		book.set(' ');
		book.set("firstName", (String)p[4]);
		book.set("lastName", (String)p[5]);
		book.set("referenceNo", (String)p[2]);
		book.set("yymm", today.substring(2, 6));
		book.set("bookType", "F");
		book.set("status", "N");
		book.set("sendDate", today);
		if (!book.insert())
			exit("insert book fail : " + p[2] + " error " + book.lastError());
		return p[2];
	}
}
