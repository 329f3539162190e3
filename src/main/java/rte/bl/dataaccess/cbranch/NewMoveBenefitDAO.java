package rte.bl.dataaccess.cbranch;

import layout.bean.cbranch.NewMoveBenefitBean;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A policy's move of benefit to another sales person, newmovebenefit@cbranch.
 */
public class NewMoveBenefitDAO {
	public static NewMoveBenefitDAO newInstance() {
		return new NewMoveBenefitDAO();
	}

	/** The policy's move, or null when its benefit was never moved. */
	public NewMoveBenefitBean getNewMoveBenefit(String policyNo) throws Exception {
		Mrecord rec = CFile.opens("newmovebenefit@cbranch");
		if (!rec.equal(policyNo))
			return null;
		NewMoveBenefitBean bean = new NewMoveBenefitBean();
		bean.setMoveType(rec.get("moveType"));
		return bean;
	}
}
