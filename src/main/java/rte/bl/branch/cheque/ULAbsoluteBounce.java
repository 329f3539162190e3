package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * AbsolutedBounce for universal-life (non-traditional) payments: Object[] {Vector of cheque keys
 * (bankCode 3, accountNo 16, chequeNo), Vector of cancel rows String[] {0 policyNo, 1 rpNo, 2
 * payPeriod, 3, 4 submitNo, ...}}. Each bounced cheque is marked (mprint D, E once marked) and
 * dated; each cancel row's submission in uldsubmit@universal is cancelled (C) and its receipt in
 * ulrctrl@universal goes back to waiting (W). Answers whether every write went through.
 */
public class ULAbsoluteBounce extends Mrte
{
	public boolean paramOK(Object obj)
	{
		return obj instanceof Object[] && ((Object[])obj).length >= 2 && ((Object[])obj)[0] instanceof Vector
			&& ((Object[])obj)[1] instanceof Vector;
	}

	public Object result(Object obj) throws Exception
	{
		Object[] param = (Object[])obj;
		Vector chqDetail = (Vector)param[0];
		Vector cancelDetail = (Vector)param[1];
		boolean ok = true;
		String today = M.sysdate();
		Mrecord cheque = chqDetail.size() > 0 ? CFile.opens("cheque@cbranch") : null;
		for (int c = 0; c < chqDetail.size(); c++) {
			String chq = (String)chqDetail.elementAt(c);
			for (boolean found = cheque.equalGreat(chq); found && M.cmps(cheque.get("bankCode"), chq.substring(0, 3)) == 0
					&& M.cmps(cheque.get("accountNo"), chq.substring(3, 19)) == 0
					&& M.cmps(cheque.get("chequeNo"), chq.substring(19)) == 0; found = cheque.next()) {
				cheque.set("mprint", cheque.get("mprint").trim().length() == 0 ? "D" : "E");
				cheque.set("statusDate", today);
				ok = cheque.update() && ok;
			}
		}
		if (cancelDetail.size() == 0)
			return new Boolean(ok);
		Mrecord dsfile = CFile.opens("uldsubmit@universal");
		Mrecord ulrctrl = CFile.opens("ulrctrl@universal");
		ulrctrl.start(1);
		for (int c = 0; c < cancelDetail.size(); c++) {
			String[] cDetail = (String[])cancelDetail.elementAt(c);
			if (dsfile.equal(cDetail[4] + cDetail[1]) && M.cmps(dsfile.get("submitNo"), cDetail[4]) == 0
					&& M.cmps(dsfile.get("rpNo"), cDetail[1]) == 0) {
				dsfile.set("currentStatus", "C");
				ok = dsfile.update() && ok;
			}
			if (ulrctrl.equal(cDetail[0] + cDetail[2] + cDetail[1])) {
				ulrctrl.set("currentStatus", "W");
				ok = ulrctrl.update() && ok;
			}
		}
		return new Boolean(ok);
	}
}
