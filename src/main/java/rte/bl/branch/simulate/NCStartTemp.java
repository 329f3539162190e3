/*
 * For a bank branch, returns the first temporary policy number to use and the branch's next
 * sequence from nbtmppolo. It returns null when the branch has no record.
 */
package rte.bl.branch.simulate;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class NCStartTemp extends Mrte {

	public boolean paramOK(Object arg1) {
		if (arg1 instanceof String)
			return true;
		else
			return false;
	}

	public Object result(Object arg1) throws Exception {
		String bankBranch = arg1.toString();
		Mrecord m = CFile.opens("cbranch", "nbtmppolo");
		if (m.equal(bankBranch) == false)
			return null;
		// --- send back first seqno
		String bb = m.get("nextSequence").substring(0, 2);
		// The default is the two-character prefix of nextSequence followed by "1", formatted to
		// length 6 by M.setlen.
		String s = bb + M.setlen("1", 6);
		Mrecord a = CFile.opens("cbranch", "nbapplication");
		// The first nbapplication record at or after the prefix replaces the default, but only
		// when its tempPolicyNo starts with that prefix.
		if (a.equalGreat(bb) && a.get("tempPolicyNo").startsWith(bb)) {
			s = a.get("tempPolicyNo");
		}
		return new String[] { s, m.get("nextSequence") };
	}

}
