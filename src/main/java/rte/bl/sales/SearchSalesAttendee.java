package rte.bl.sales;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A sales person's attendance in a project (salesattendee@sales): for each attendance in force
 * on the date (a yyyymmdd day or a yyyymm month), {typeAttend, percentAttend}.
 */
public class SearchSalesAttendee {
	Mrecord att;

	public Vector searchSalesAttendee(String salesID, String date, String projectID) throws Exception {
		searchSalesAttendeeOpenFile();
		return find(salesID, date, projectID);
	}

	public void searchSalesAttendeeOpenFile() throws Exception {
		att = CFile.opens("salesattendee@sales");
		att.start(1);
	}

	/** As searchSalesAttendee on the open file, with {"N", "0.0"} for one who does not attend. */
	public Vector searchSalesAttendeeData(String salesID, String date, String projectID) throws Exception {
		Vector v = find(salesID, date, projectID);
		if (v.size() == 0)
			v.addElement(new String[] {"N", "0.0"});
		return v;
	}

	Vector find(String salesID, String date, String projectID) {
		Vector v = new Vector();
		int n = date.trim().length();
		for (boolean b = att.equal(salesID); b && att.get("salesID").equals(salesID); b = att.next())
			if (att.get("projectID").equals(projectID) && att.get("startDate").substring(0, n).compareTo(date) <= 0
					&& (att.get("endDate").substring(0, n).compareTo(date) >= 0 || att.get("endDate").startsWith("0000")))
				v.addElement(new String[] {att.get("typeAttend"), att.get("percentAttend").trim()});
		return v;
	}
}
