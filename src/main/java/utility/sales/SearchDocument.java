package utility.sales;

import manit.M;
import manit.Mrecord;

/**
 * Documents asked of a sales person (doc@sales: one row each time a document was asked for,
 * its askTime counting the asks, receiveDate set once it came). Asked three times without an
 * answer puts the person on the black list.
 */
public class SearchDocument {

	/** The most times a document still not received was asked of the sales person; 0 for none. */
	public int getMaxAskTime(String salesID, Mrecord doc) {
		int max = 0;
		String id = salesID.trim();
		if (id.length() == 0)
			return 0;
		for (boolean ok = doc.equal(id); ok && doc.get("salesID").trim().equals(id); ok = doc.next())
			if (M.ctoi(doc.get("receiveDate")) == 0)
				max = Math.max(max, M.ctoi(doc.get("askTime")));
		return max;
	}
}
