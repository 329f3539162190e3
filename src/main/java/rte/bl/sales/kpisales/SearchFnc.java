package rte.bl.sales.kpisales;

import java.util.Vector;

import manit.Mrecord;

/**
 * KPI searches over the sales structure.
 */
public class SearchFnc {
	/**
	 * The sales people of the month's structure (upcode) whose region (pak, the first five
	 * characters of the strid) was split off in payMonth: a history entry of that month moves them
	 * from a strid of another region. Each row is {salesID, branchCode, old strid, new strid}; the
	 * branch comes from person, else oldperson.
	 */
	public static Vector getSplitPak(Mrecord upcode, Mrecord history, Mrecord person, Mrecord oldperson, String payMonth) {
		Vector v = new Vector();
		for (boolean b = upcode.first(); b; b = upcode.next()) {
			String salesID = upcode.get("salesID");
			String prev = "";
			for (boolean h = history.equal(salesID); h && history.get("salesID").equals(salesID); h = history.next()) {
				String strid = history.get("strid");
				if (history.get("statusDate").startsWith(payMonth) && prev.length() > 0
						&& !prev.substring(0, 5).equals(strid.substring(0, 5))) {
					String branch = person.equal(salesID) ? person.get("branchCode")
							: oldperson.equal(salesID) ? oldperson.get("branchCode") : "";
					v.addElement(new String[] {salesID, branch, prev, strid});
					break;
				}
				prev = strid;
			}
		}
		return v;
	}
}
