package utility.service;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * Says why a premium payment may not be voided: benefits of the policy paid after it
 * (benefitpay@srvservice) rest on it.
 */
public class WarnToVoidBenefit {

	/** "" when the payment may be voided, else what stands in the way. */
	public String warn(String policyType, String policyNo, String payDate, String branch) {
		Mrecord f = null;
		try {
			f = CFile.opens("benefitpay@srvservice");
			String key = TextUtility.fillString(policyType, 1, false) + TextUtility.fillString(policyNo.trim(), 8, false);
			for (boolean ok = f.equal(key); ok && key.equals(f.get("policyType") + f.get("policyNo")); ok = f.next())
				if (M.cmps(f.get("payDate"), payDate) > 0 && !f.get("status").equals("X"))
					return "benefit paid " + f.get("payDate") + " at branch " + f.get("submitBranch")
						+ (f.get("submitBranch").equals(branch) ? "" : " (not " + branch + ")");
		} catch (Exception e) {
		} finally {
			UtilityImpound.close(f);
		}
		return "";
	}
}
