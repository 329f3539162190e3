package utility.underwrite;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.Branch;
import utility.support.TextUtility;

/**
 * Small underwriting helpers: names and addresses as the letters print them, branch names, pay
 * periods of new cases and the statuses a free-look request may come from.
 */
public class UNW {

	/** The SMS type of a free-look request. */
	public static final String SMS_FLP = "FLP";

	/** Policy statuses (policyStatus1) of a policy in force, the only ones a free look may cancel. */
	static final String FLP_STATUS = "ABIFJORLN";

	/** Prefix, first and last name of a record holding preName, firstName and lastName. */
	public static String getFullName(Record r) {
		String pre = r.layout().hasField("preName") ? r.get("preName") : "";
		return getFullName(pre, r.get("firstName"), r.get("lastName"));
	}

	/** The prefix may be a code of prenamecode@commontable or its text. */
	public static String getFullName(String preName, String firstName, String lastName) {
		String pre = preName == null ? "" : preName.trim();
		String full = Prename.getFull(pre);
		if (full.length() > 0)
			pre = M.stou(full);
		String first = firstName == null ? "" : firstName.trim();
		String last = lastName == null ? "" : lastName.trim();
		return (pre + first + " " + last).trim();
	}

	public static String[] format2LineAddress(String address, String tumbon, String zipCode) {
		return AddressFnc.format2LineAddress(address, tumbon, zipCode);
	}

	public static String getBranchName(String branch) {
		return Branch.getBranchName(branch);
	}

	/**
	 * The pay period yypp reached by the first firstPay installments of mode: 3 monthly
	 * installments give 0103, 14 give 0202.
	 */
	public static String getPayPeriod(String mode, String firstPay) {
		String m = mode.trim();
		int n = m.length() == 0 ? 12 : (m.charAt(0) == '0' ? 12 : m.charAt(0) - '0');
		if (n <= 0 || 12 % n != 0)
			n = 1;
		int paid = Math.max(M.ctoi(firstPay), 1);
		return M.setlen(two((paid - 1) / n + 1) + two((paid - 1) % n + 1), 4);
	}

	static String two(int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}

	public static boolean canFLPStatus(String policyStatus) {
		return policyStatus.length() > 0 && FLP_STATUS.indexOf(policyStatus.charAt(0)) >= 0;
	}

	/** The text of an application status, from the APPSTATUS rows of statusinfo@commontable. */
	public static String appStatus(String status) {
		String c = status == null ? "" : status.trim();
		Mrecord f = null;
		try {
			f = CFile.opens("statusinfo@commontable");
			if (c.length() > 0 && f.equal(TextUtility.fillString("APPSTATUS", 10, false) + c) && f.get("code").trim().equals(c))
				return M.stou(f.get("description")).trim();
		} catch (Exception e) {
		} finally {
			if (f != null)
				f.close();
		}
		return c;
	}
}
