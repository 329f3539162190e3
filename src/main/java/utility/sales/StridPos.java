package utility.sales;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * Positions of the sales structure. A strid's first letter is the position's level and its tenth
 * the kind of unit; statusinfo@commontable names each pair under STRIDPOS, and lists the sales
 * statuses that are not normal (resigned, dismissed, ...) under UNNORMAL.
 */
public class StridPos {

	/** The first and the tenth letter of the strid. */
	public static String firstLastPosition(String strid) {
		String s = TextUtility.fillString(strid, 10, false);
		return "" + s.charAt(0) + s.charAt(9);
	}

	/** The name of the strid's position; the pair itself when it has none. */
	public static String getDetail(String strid) {
		String pos = firstLastPosition(strid);
		String d = desc("STRIDPOS", pos);
		return d == null ? pos : d;
	}

	/** The position's name with the unit code. */
	public static String getFullDetail(String strid) {
		return getDetail(strid) + " " + TextUtility.fillString(strid, 10, false).substring(1, 9).trim();
	}

	public static boolean isUnnormalStatus(String status) {
		return status.trim().length() > 0 && desc("UNNORMAL", status.trim()) != null;
	}

	static String desc(String type, String code) {
		Mrecord f = null;
		try {
			f = CFile.opens("statusinfo@commontable");
			String key = TextUtility.fillString(type, 10, false) + TextUtility.fillString(code, 2, false);
			if (f.equal(key) && (f.get("statusType") + f.get("code")).equals(key))
				return M.stou(f.get("description")).trim();
		} catch (Exception e) {
		} finally {
			if (f != null)
				f.close();
		}
		return null;
	}
}
