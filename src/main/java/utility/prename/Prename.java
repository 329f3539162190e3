package utility.prename;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Name prefixes are kept in prenamecode@commontable: the code stored in the name records
 * (preName), the full and abbreviated text in record (TIS-620) form, and a rank for military
 * prefixes: S a soldier, N a non-commissioned officer, C a commissioned officer.
 */
public class Prename {

	/** The abbreviated prefix of a code, or "" for a code that is not in the file. */
	public static String getAbb(String code) {
		return field(code, "abbName");
	}

	public static String getFull(String code) {
		return field(code, "fullName");
	}

	/**
	 * The code of a prefix text, full or abbreviated, in record or Unicode form; "" when no prefix
	 * has that text.
	 */
	public static String getCode(String text) {
		String t = M.stou(text.trim());
		Mrecord f = null;
		try {
			f = CFile.opens("prenamecode@commontable");
			for (boolean ok = f.first(); ok; ok = f.next()) {
				String full = M.stou(f.get("fullName").trim());
				String abb = M.stou(f.get("abbName").trim());
				if (t.length() > 0 && (full.equals(t) || abb.equals(t)))
					return f.get("preName").trim();
			}
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return "";
	}

	public static boolean isSoldier(String code) {
		return field(code, "rank").equals("S");
	}

	public static boolean isNonCommissionedOfficer(String code) {
		return field(code, "rank").equals("N");
	}

	public static boolean isCommissionedOfficer(String code) {
		return field(code, "rank").equals("C");
	}

	static String field(String code, String name) {
		String c = code.trim();
		Mrecord f = null;
		try {
			f = CFile.opens("prenamecode@commontable");
			if (c.length() > 0 && f.equal(c) && f.get("preName").trim().equals(c))
				return f.get(name).trim();
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return "";
	}

	static void close(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
		}
	}
}
