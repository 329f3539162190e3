package utility.underwrite;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * Section and region look-ups of the underwriting files: sections in unwsection@cunderwrite,
 * branches moved to a new region branch from a date on in newregion@cunderwrite.
 */
public class MiscFnc {

	/** The code of a section; a section not in the file is its own code. */
	public static String toSectionCode(String section) {
		if (section == null)
			return "";
		String s = section(section, "sectionCode");
		return s == null ? section.trim() : s;
	}

	/** The underwriting unit of a section, or "" for a section not in the file. */
	public static String toUnderwrite(String section) {
		String s = section(section, "underwrite");
		return s == null ? "" : s;
	}

	/** The region branch that takes the cases of branch paid on payDate, or null when none does. */
	public static String getNewRegionBranch(String branch, String payDate) {
		String key = TextUtility.fillString(branch.trim(), 3, false);
		String region = null;
		Mrecord f = null;
		try {
			f = CFile.opens("newregion@cunderwrite");
			for (boolean ok = f.equal(key); ok && f.get("branch").equals(key); ok = f.next())
				if (M.cmps(f.get("startDate"), payDate) <= 0)
					region = f.get("regionBranch").trim();
		} catch (Exception e) {
		} finally {
			Structure.close(f);
		}
		return region;
	}

	static String section(String section, String field) {
		String key = TextUtility.fillString(section.trim(), 20, false);
		Mrecord f = null;
		try {
			f = CFile.opens("unwsection@cunderwrite");
			if (section.trim().length() > 0 && f.equal(key) && f.get("section").equals(key))
				return f.get(field).trim();
		} catch (Exception e) {
		} finally {
			Structure.close(f);
		}
		return null;
	}
}
