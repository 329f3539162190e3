package rte.bl.branch.receipt;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Hands a temporary receipt of a non-agent branch's new case to its staff: String[] {userID,
 * forBranch, ownerSalesID, rpNo} marks the receipt's new (N) trpctrl row with the user who asked
 * for it and the branch it is submitted for. A receipt with no new row ends with status 1.
 */
public class RteTReceiptToCSC extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 4);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		String rpNo = p[3].trim();
		Mrecord trp = CFile.opens("trpctrl@receipt");
		for (boolean f = trp.equal(rpNo); f && trp.get("rpNo").trim().equals(rpNo); f = trp.next())
			if (trp.get("currentStatus").charAt(0) == 'N') {
				trp.set("askUserID", p[0]);
				trp.set("submitBranch", p[1]);
				if (!trp.update())
					exit("update trpctrl fail : " + rpNo + " error " + trp.lastError());
				return rpNo;
			}
		exit("temporary receipt not found : " + rpNo);
		return null;
	}
}
