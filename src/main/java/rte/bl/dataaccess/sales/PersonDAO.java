package rte.bl.dataaccess.sales;

import layout.bean.sales.PersonBean;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A sales person's branch and highest structure code, person@sales.
 */
public class PersonDAO {
	public static PersonDAO newInstance() {
		return new PersonDAO();
	}

	/** The person, or null for an unknown salesID. */
	public PersonBean getPerson(String salesID) throws Exception {
		Mrecord rec = CFile.opens("person@sales");
		if (!rec.equal(salesID))
			return null;
		PersonBean bean = new PersonBean();
		bean.setBranchCode(rec.get("branchCode"));
		bean.setHighStrid(rec.get("highStrid"));
		return bean;
	}
}
