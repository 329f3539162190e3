package rte.search.sales;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Sales who came under another's structure (salesattendee@sales): String[] {"Y", salesID} answers
 * the rows of that sales ID, String[] {"Y", fromMonth, toMonth} the rows started in those months,
 * each a String[] {majority strid, majority salesID, split strid, split salesID, projectID,
 * startDate}. The split strid is the sales ID's first strid in struct@sales.
 */
public class GetSalesWelcomeHome extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 0) && (((String[])param).length == 2 || ((String[])param).length == 3);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Vector v = new Vector();
		Mrecord attendee = CFile.opens("salesattendee@sales");
		Mrecord struct = CFile.opens("struct@sales");
		struct.start(1);
		for (boolean f = attendee.first(); f; f = attendee.next()) {
			String salesID = attendee.get("salesID").trim();
			String month = attendee.get("startDate").substring(0, 6);
			if (p.length == 2 ? !salesID.equals(p[1].trim()) : M.cmps(month, p[1]) < 0 || M.cmps(month, p[2]) > 0)
				continue;
			String strid = "";
			if (struct.equal(attendee.get("salesID")))
				strid = struct.get("strid");
			v.addElement(new String[] {attendee.get("parentStrid"), attendee.get("parentSalesID"), strid,
				attendee.get("salesID"), attendee.get("projectID"), attendee.get("startDate")});
		}
		return v;
	}
}
