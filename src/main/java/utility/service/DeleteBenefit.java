package utility.service;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Undoes a premium paid from a policy's benefits: the benefit payments of benefitpay@srvservice
 * made for the policy on payDate at sysTime get the status given (X void), with who did it and
 * when.
 */
public class DeleteBenefit {

	String status, policyType, policyNo, payDate, sysTime, userID;

	public DeleteBenefit(String status, String policyType, String policyNo, String payDate, String sysTime, String userID) {
		this.status = status;
		this.policyType = policyType;
		this.policyNo = policyNo;
		this.payDate = payDate;
		this.sysTime = sysTime;
		this.userID = userID;
	}

	/** Answers how many benefit payments it voided. */
	public int deleteProcess() {
		int n = 0;
		Mrecord f = null;
		try {
			f = CFile.opens("benefitpay@srvservice");
			String key = TextUtility.fillString(policyType, 1, false) + TextUtility.fillString(policyNo.trim(), 8, false) + TextUtility.fillString(payDate, 8, false) + TextUtility.fillString(sysTime, 6, false);
			for (boolean ok = f.equal(key); ok && key.equals(f.get("policyType") + f.get("policyNo") + f.get("payDate") + f.get("sysTime")); ok = f.next()) {
				if (f.get("status").equals(TextUtility.fillString(status, 1, false)))
					continue;
				f.set("status", status);
				f.set("userID", userID);
				f.set("voidDate", DateInfo.sysDate());
				if (f.update())
					n++;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			UtilityImpound.close(f);
		}
		return n;
	}
}
