/*
 * Makes sure a receipt has a trpctrl record with status "S". It scans the records whose rpNo
 * matches the argument and returns TRUE if one already has that status; otherwise it inserts a new
 * record dated today and returns TRUE.
 */
package rte.bl.branch.simulate;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class InsertTrpctrl extends Mrte {

	public boolean paramOK(Object arg1) {
		if (arg1 instanceof String)
			return true;
		else
			return false;
	}

	public Object result(Object arg1) throws Exception {
		boolean rc;
		String rpNo = arg1.toString();
		Mrecord m = CFile.opens("receipt", "trpctrl");
		rc = m.equal(rpNo);
		// Records that share an rpNo are walked in key order. The loop stops when next() fails or
		// when rpNo changes.
		for (; rc && m.get("rpNo").compareTo(rpNo) == 0; rc = m.next())
			if (m.get("currentStatus").compareTo("S") == 0)
				return Boolean.TRUE;
		// --- dont have, insert now
		System.out.println("insert trpctrl");
		String today = DateInfo.sysDate();
		m.set('0');
		m.set("rpNo", rpNo);
		m.set("requestDate", today);
		m.set("statusDate", today);
		m.set("currentStatus", "S");
		m.set("originalStatus", "N");
		m.set("branchFlag", "Y");
		m.insert();
		return Boolean.TRUE;
	}

}
