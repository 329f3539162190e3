package rte.bl.dataaccess.cbranch;

import layout.bean.cbranch.BonusSalesBean;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A sales person's row in the month's bonus file, bonussales<yyyymm>@cbranch.
 */
public class BonusSalesDAO {
	public static BonusSalesDAO newInstance() {
		return new BonusSalesDAO();
	}

	/** The row of the sales person, or null when the month has none. */
	public BonusSalesBean getBonusSalesBySalesID(String yyyymm, String salesID) throws Exception {
		Mrecord rec = CFile.opens("bonussales" + yyyymm + "@cbranch");
		for (boolean b = rec.first(); b; b = rec.next())
			if (rec.get("salesID").equals(salesID)) {
				BonusSalesBean bean = new BonusSalesBean();
				bean.setSalesCode(rec.get("salesCode"));
				return bean;
			}
		return null;
	}
}
