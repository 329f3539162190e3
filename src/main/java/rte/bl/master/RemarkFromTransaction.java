/*
 * Finds the last sequence stored under the policy and department, then inserts one remark per
 * message, numbered on from it, and answers the last number used.
 */
package rte.bl.master;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Adds remarks to a policy: Object[] {policyNo, department, Vector of messages} writes each message
 * to remark@mstpolicy under the next sequence number of that policy and department.
 */
public class RemarkFromTransaction extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 3) && ((Object[])param)[0] instanceof String
			&& ((Object[])param)[1] instanceof String && ((Object[])param)[2] instanceof Vector;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Mrecord remark = CFile.opens("remark@mstpolicy");
		remark.set(' ');
		remark.set("policyNo", (String)p[0]);
		remark.set("department", (String)p[1]);
		// Reads the keys back so the comparisons below use the values as the fields hold them.
		String policyNo = remark.get("policyNo");
		String depart = remark.get("department");
		String seq = M.clears('0', remark.layout().length("sequence"));
		boolean found = remark.equal(policyNo + depart);
		// Leaves seq at the last sequence of the pair, or zeros when there is none.
		while (found && remark.get("policyNo").equals(policyNo) && remark.get("department").equals(depart)) {
			seq = remark.get("sequence");
			found = remark.next();
		}
		Vector messages = (Vector)p[2];
		for (int i = 0; i < messages.size(); i++) {
			// Example: with 003 last stored, two messages become 004 and 005, and 005 is answered;
			// an empty Vector answers the last stored number.
			seq = M.inc(seq);
			remark.set(' ');
			remark.set("policyNo", policyNo);
			remark.set("department", depart);
			remark.set("sequence", seq);
			remark.set("message", (String)messages.elementAt(i));
			if (!remark.insert())
				exit("insert remark fail : " + policyNo + " error " + remark.lastError());
		}
		return seq;
	}
}
