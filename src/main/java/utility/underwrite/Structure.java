package utility.underwrite;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * Which underwriting unit takes a case. A sales person may be given to a unit from a date on
 * (unwsales@cunderwrite); else the unit of the branch in portbook@cunderwrite takes it. The
 * sections of the units are in unwsection@cunderwrite.
 */
public class Structure {

	/** The unit given to the sales person of branch on date, or null when none is. */
	public static String underwriteBySalesID(String date, String branch, String salesID) {
		String key = TextUtility.fillString(branch.trim(), 3, false) + TextUtility.fillString(salesID.trim(), 10, false);
		String unit = null;
		Mrecord f = null;
		try {
			f = CFile.opens("unwsales@cunderwrite");
			for (boolean ok = f.equal(key); ok && (f.get("branch") + f.get("salesID")).equals(key); ok = f.next())
				if (M.cmps(f.get("startDate"), date) <= 0)
					unit = f.get("underwrite").trim();
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return unit == null || unit.length() == 0 ? null : unit;
	}

	/** The unit of branch in portbook@cunderwrite, or null for a branch that has none. */
	public static String underwriteByBranch(String date, String branch) {
		Mrecord f = null;
		try {
			f = CFile.opens("portbook@cunderwrite");
			if (f.equal(TextUtility.fillString(branch.trim(), 3, false)) && f.get("whichUnderwrt").trim().length() > 0)
				return f.get("whichUnderwrt").trim();
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return null;
	}

	/**
	 * The section code of unit for a case with the medical flag given; a section that names no
	 * medical flag serves both. Null when the unit has no section.
	 */
	public static String unwSectionCode(String unit, String medical) {
		if (unit == null)
			return null;
		String any = null;
		Mrecord f = null;
		try {
			f = CFile.opens("unwsection@cunderwrite");
			f.start(1);
			String key = TextUtility.fillString(unit.trim(), 20, false);
			for (boolean ok = f.equal(key); ok && f.get("underwrite").equals(key); ok = f.next()) {
				if (f.get("medical").equals(TextUtility.fillString(medical, 1, false)))
					return f.get("sectionCode").trim();
				if (f.get("medical").trim().length() == 0)
					any = f.get("sectionCode").trim();
			}
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return any;
	}

	static void close(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
		}
	}
}
