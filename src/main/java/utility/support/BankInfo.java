package utility.support;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Banks are kept in bank@commontable, keyed by the bank code the cheques carry.
 */
public class BankInfo {

	/** The bank's name, or "" for a code that is not in the file. */
	public static String getBankName(String bankCode) {
		return getBankDetail(bankCode)[1];
	}

	/** {bank code, name, short name, clearing code}; an unknown bank gives blanks beside its code. */
	public static String[] getBankDetail(String bankCode) {
		String code = bankCode.trim();
		String[] d = {code, "", "", code};
		Mrecord f = null;
		try {
			f = CFile.opens("bank@commontable");
			if (code.length() > 0 && f.equal(code) && f.get("bankCode").trim().equals(code)) {
				d[1] = M.stou(f.get("bankName")).trim();
				d[2] = M.stou(f.get("shortName")).trim();
				d[3] = f.get("clearingCode").trim();
			}
		} catch (Exception e) {
		} finally {
			Branch.close(f);
		}
		return d;
	}
}
