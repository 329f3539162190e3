package rte.bl.branch.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Asks for receipts to be printed: Object[] {typeOfPolicy, Vector of served-receipt rows (bytes),
 * branch, userID, genRP} writes each row to the type's served file of this month (irpserved,
 * orpserved, ...) waiting to print (rpFlag 0); with genRP "T" a row without a receipt number gets
 * the next one of its branch and year from newrpnumber@receipt. Answers the rows as written.
 */
public class RteUpdatePrintRpByRequest extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 5) && ((Object[])param)[0] instanceof String
			&& ((Object[])param)[1] instanceof Vector && ((Object[])param)[4] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		String type = ((String)p[0]).toLowerCase();
		Vector rows = (Vector)p[1];
		boolean genRP = ((String)p[4]).equals("T");
		Mrecord served = CFile.openbuild(type + "rpserved" + M.sysdate().substring(0, 6) + "@cbranch");
		Vector done = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			served.putBytes((byte[])rows.elementAt(i));
			served.set("rpFlag", "0");
			if (genRP && M.itis(served.get("rpNo"), '0'))
				served.set("rpNo", nextRpNo(served.get("branch")));
			if (!served.insert())
				exit("insert served receipt fail : " + served.get("policyNo") + " " + served.get("payPeriod")
					+ " error " + served.lastError());
			done.addElement(served.getBytes());
		}
		return done;
	}

	/** The next receipt number of a branch in this year's range. */
	String nextRpNo(String branch) throws Exception
	{
		Mrecord range = CFile.opens("newrpnumber@receipt");
		String year = M.sysdate().substring(0, 4);
		range.lock();
		try {
			range.start(0);
			for (boolean f = range.first(); f; f = range.next())
				if (range.get("department").trim().equals(branch.trim()) && range.get("year").equals(year)) {
					String rp = M.inc(range.get("currentReceipt").trim());
					range.delete();
					range.set("currentReceipt", rp);
					range.insert();
					return M.setlen(rp, 12);
				}
			range.set(' ');
			range.set("currentReceipt", "0000001");
			range.set("department", branch);
			range.set("year", year);
			range.insert();
			return M.setlen("0000001", 12);
		} finally {
			range.release();
		}
	}
}
