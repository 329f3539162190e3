package utility.sales;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

/**
 * The position history of a sales person (history@sales or oldhistory@sales: one row a move, the
 * unit strid held from statusDate on). The first letter of a strid is its position: B a unit
 * head, D a division head, ...
 */
public class History {

	/**
	 * The row that appointed the sales person to position (the first letter of strid) in the run
	 * of rows held up to date; with sameUnit the run must stay in one unit. Null when the person
	 * does not hold the position on date.
	 */
	public static Record getAppointPosition(String salesID, String date, String position, boolean sameUnit, Mrecord history) {
		Vector rows = rows(salesID, history);
		Record appointed = null;
		for (int i = rows.size() - 1; i >= 0; i--) {
			Record r = (Record) rows.elementAt(i);
			if (M.cmps(r.get("statusDate"), date) > 0)
				continue;
			if (!r.get("strid").startsWith(position))
				break;
			if (sameUnit && appointed != null && !appointed.get("strid").equals(r.get("strid")))
				break;
			appointed = r;
		}
		return appointed;
	}

	/** The row of the sales person's first appointment to a division (strid D...), or null. */
	public static Record firstAppointDivisionSinceStartDate(String salesID, Mrecord history) {
		Vector rows = rows(salesID, history);
		for (int i = 0; i < rows.size(); i++) {
			Record r = (Record) rows.elementAt(i);
			if (r.get("strid").startsWith("D"))
				return r;
		}
		return null;
	}

	/** The person's rows in date order. */
	static Vector rows(String salesID, Mrecord history) {
		Vector v = new Vector();
		String id = salesID.trim();
		for (boolean ok = history.equal(id); ok && history.get("salesID").trim().equals(id); ok = history.next()) {
			Record r = history.copy();
			int i = v.size();
			while (i > 0 && M.cmps(((Record) v.elementAt(i - 1)).get("statusDate"), r.get("statusDate")) > 0)
				i--;
			v.insertElementAt(r, i);
		}
		return v;
	}
}
