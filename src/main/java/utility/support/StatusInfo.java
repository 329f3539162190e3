package utility.support;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Descriptions of coded values, kept in statusinfo@commontable keyed by statusType and code.
 * An unknown code is shown as the code itself.
 */
public class StatusInfo {

	public static String policyTypeStatus(String type) {
		return desc("POLICYTYPE", type);
	}

	public static String sexStatus(String sex) {
		return desc("SEX", sex);
	}

	public static String modeStatus(String mode) {
		return desc("MODE", mode);
	}

	public static String receiptStatus(String status) {
		return desc("RECEIPT", status);
	}

	public static String occupationType(String type) {
		return desc("OCCUPATION", type);
	}

	static String desc(String statusType, String code) {
		String c = code == null ? "" : code.trim();
		Mrecord f = null;
		try {
			f = CFile.opens("statusinfo@commontable");
			f.set("statusType", statusType);
			f.set("code", c);
			if (c.length() > 0 && f.equal(f.get("statusType") + f.get("code")))
				return M.stou(f.get("description")).trim();
		} catch (Exception e) {
		} finally {
			Branch.close(f);
		}
		return c;
	}
}
