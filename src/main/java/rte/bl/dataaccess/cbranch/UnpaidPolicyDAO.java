package rte.bl.dataaccess.cbranch;

import layout.bean.cbranch.UnpaidPolicyBean;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Policies whose benefit is held unpaid, unpaidpolicy@cbranch.
 */
public class UnpaidPolicyDAO {
	public static UnpaidPolicyDAO newInstance() {
		return new UnpaidPolicyDAO();
	}

	/** A bean when the policy is listed unpaid, else null. */
	public UnpaidPolicyBean getUnpaidPolicy(String policyNo) throws Exception {
		Mrecord rec = CFile.opens("unpaidpolicy@cbranch");
		return rec.equal(policyNo) ? new UnpaidPolicyBean() : null;
	}
}
