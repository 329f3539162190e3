package utility.underwrite;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Reads a policy for a transaction: the ordinary master record of ordmast@mstpolicy with the
 * month (yymm) of its effective date.
 */
public class NewTransactionClient {

	/** {yymm, the ordmast record}; throws when the policy is not there. */
	public Vector searchOrdByPolicy(String user, String policyNo) throws Exception {
		Mrecord f = CFile.opens("ordmast@mstpolicy");
		try {
			if (!f.equal(policyNo) || !f.get("policyNo").trim().equals(policyNo.trim()))
				throw new Exception("policy " + policyNo + " not found");
			Vector v = new Vector();
			v.addElement(f.get("effectiveDate").substring(2, 6));
			v.addElement(f.copy());
			return v;
		} finally {
			f.close();
		}
	}
}
