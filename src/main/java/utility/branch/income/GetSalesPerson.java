package utility.branch.income;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

/** The salaried sales people of a branch, for the salary build. */
public class GetSalesPerson {

	/**
	 * Rows {strID, salesID, salesCode, firstName, salary} of the branch's people whose strID
	 * is salaried; with a sales ID given, only that person.
	 */
	public static Vector getSales(String branch, String salesID) {
		Vector v = new Vector();
		Mrecord p = CFile.opens("person@sales");
		Mrecord n = CFile.opens("name@sales");
		p.start(2);
		for (boolean ok = p.equalGreat(branch); ok && p.get("branchCode").equals(branch); ok = p.next()) {
			if (salesID.trim().length() > 0 && !p.get("salesID").equals(salesID))
				continue;
			if (!PersonnelData.isSalarySalesByStrid(p.get("highStrid")))
				continue;
			boolean named = n.equal(p.get("nameID"));
			v.add(new String[] {p.get("highStrid"), p.get("salesID"), PersonnelData.field(p, "salesCode"),
					named ? n.get("firstName") : "", p.get("salary")});
		}
		return v;
	}
}
