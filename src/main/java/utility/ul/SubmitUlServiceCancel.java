package utility.ul;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Cancels the universal life services (ulservice@universal) a policy took on a day, when the
 * submit that paid for them is cancelled.
 */
public class SubmitUlServiceCancel {

	/** Marks the policy's services of payDate cancelled (by B a branch); answers how many. */
	public static int submitUlServiceCancel(String policyType, String policyNo, String payDate, String userID,
			String cancelBy, String branch) {
		int n = 0;
		Mrecord f = null;
		try {
			f = CFile.opens("ulservice@universal");
			String key = TextUtility.fillString(policyNo.trim(), 8, false) + TextUtility.fillString(payDate, 8, false);
			for (boolean ok = f.equal(key); ok && (f.get("policyNo") + f.get("serviceDate")).equals(key); ok = f.next()) {
				if (f.get("status").equals("C") || !f.get("policyType").equals(TextUtility.fillString(policyType, 1, false)))
					continue;
				if (branch.trim().length() > 0 && !f.get("branch").trim().equals(branch.trim()))
					continue;
				f.set("status", "C");
				f.set("cancelBy", cancelBy);
				f.set("cancelDate", DateInfo.sysDate());
				f.set("userID", userID);
				if (f.update())
					n++;
			}
		} catch (Exception e) {
		} finally {
			if (f != null)
				f.close();
		}
		return n;
	}
}
