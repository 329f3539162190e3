package utility.branch;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Sales IDs kept out of the ordinary sales measures, read once from saleexception@cbranch
 * (group "1" or "2", salesID). Group I sales may not sell the restricted riders; group II sales
 * get their own commission rates.
 */
public class SMSaleException {
	public static String[] GSaleMesureI = load("1");
	public static String[] GSaleMesureII = load("2");

	static String[] load(String group) {
		Vector v = new Vector();
		try {
			// A branch without the file has no exception sales; a file there that fails to read stops the load.
			if (!CFile.isFileExist("saleexception@cbranch"))
				return new String[0];
			Mrecord r = CFile.opens("saleexception@cbranch");
			for (boolean ok = r.equal(group); ok && r.get("group").equals(group); ok = r.next())
				v.add(r.get("salesID"));
		} catch (Exception e) {
			System.out.println("SMSaleException: " + e.getMessage());
			throw new RuntimeException("SMSaleException: " + e.getMessage(), e);
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	public static boolean inThisGroup(String[] group, String salesID) {
		for (int i = 0; i < group.length; i++)
			if (group[i].equals(salesID))
				return true;
		return false;
	}

	/** "1" or "2" for a member of that group, "0" for everyone else. */
	public static String inExceptionGroup(String salesID) {
		if (inThisGroup(GSaleMesureI, salesID))
			return "1";
		if (inThisGroup(GSaleMesureII, salesID))
			return "2";
		return "0";
	}
}
