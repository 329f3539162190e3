/*
 * Deletes and lists rows of policyg@cbranch by the leading parts of its key: the rows of one
 * salesID, policyType and policyNo, or every row of one salesID.
 */
package rte.bl.dataaccess.income;

import java.util.ArrayList;

import layout.bean.income.PolicyGBean;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The G policies of a sales person, policyg@cbranch (keyed salesID, policyType, policyNo, ...).
 */
public class PolicyGDAO {
	public static PolicyGDAO newInstance() {
		return new PolicyGDAO();
	}

	public void deletePolicyG(String salesID, String policyType, String policyNo) throws Exception {
		Mrecord rec = CFile.opens("policyg@cbranch");
		// Seeks the key again after each delete until none is found; a failed delete throws
		// instead of looping.
		while (rec.equal(salesID + policyType + policyNo))
			if (!rec.delete())
				throw new Exception("policyg delete: " + rec.lastError());
	}

	public ArrayList<PolicyGBean> getAllPolicyGBySalesID(String salesID) throws Exception {
		ArrayList<PolicyGBean> list = new ArrayList<PolicyGBean>();
		Mrecord rec = CFile.opens("policyg@cbranch");
		// Stops at the first row of another salesID; a salesID with no rows gives an empty list.
		for (boolean b = rec.equal(salesID); b && rec.get("salesID").equals(salesID); b = rec.next()) {
			PolicyGBean bean = new PolicyGBean();
			bean.setSalesID(rec.get("salesID"));
			bean.setPolicyType(rec.get("policyType"));
			bean.setPolicyNo(rec.get("policyNo"));
			bean.setTabianLapseFlag(rec.get("tabianLapseFlag"));
			bean.setEffectiveDate(rec.get("effectiveDate"));
			bean.setMoveDate(rec.get("moveDate"));
			list.add(bean);
		}
		return list;
	}
}
