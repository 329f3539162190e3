package rte.bl.service.tlpaycredit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * A premium paid from the policy's own benefits: the dividends not yet paid out
 * (dvmastindi@mstpolicy) are taken, marked paid on the pay date, and the payment is kept in
 * benefitpay@srvservice under the pay date and time.
 */
public class SMBenefit {
	String payDate;
	String sysTime;

	public SMBenefit(String payDate) {
		this.payDate = payDate;
		this.sysTime = DateInfo.unformatTime(DateInfo.sysTime(6));
	}

	/** Answers the amount taken; nothing is kept when the policy has no benefit left. */
	public String persistBenefit(String policyType, String policyNo, String payDate, String submitBranch,
			String userID, String status) throws Exception {
		String amount = "0";
		Mrecord dv = CFile.opens("dvmastindi@mstpolicy");
		for (boolean b = dv.equal(policyNo); b && dv.get("policyNo").equals(M.setlen(policyNo, 8)); b = dv.next())
			if (dv.get("payFlag").charAt(0) != '1') {
				amount = M.addnum(amount, M.addnum(dv.get("amount"), dv.get("interest")));
				dv.set("payFlag", "1");
				dv.set("payDate", payDate);
				if (!dv.update())
					throw new Exception("dvmastindi update: " + dv.lastError());
			}
		if (M.cmps(amount, "0") <= 0)
			return amount;
		Mrecord pay = CFile.opens("benefitpay@srvservice");
		pay.set(' ');
		pay.set("policyType", policyType);
		pay.set("policyNo", policyNo);
		pay.set("payDate", payDate);
		pay.set("sysTime", sysTime);
		pay.set("amount", amount);
		pay.set("submitBranch", submitBranch);
		pay.set("status", status);
		pay.set("userID", userID);
		pay.set("voidDate", "00000000");
		if (!pay.insert())
			throw new Exception("benefitpay insert: " + pay.lastError());
		return amount;
	}
}
