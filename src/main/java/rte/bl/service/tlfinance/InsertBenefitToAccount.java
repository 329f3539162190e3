package rte.bl.service.tlfinance;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Hands the premiums a policy paid from its benefits on the pay date (benefitpay@srvservice rows
 * in the status given) to finance: one row each in benefitacc@srvservice with the channel and
 * bank site of the payment and the branch the premium is booked for. A payment handed on once is
 * not handed on again.
 */
public class InsertBenefitToAccount {
	public InsertBenefitToAccount(String payDate, String payChannel, String bankSite, String policyNo,
			String policyType, String forBranch, String status) throws Exception {
		Mrecord pay = CFile.opens("benefitpay@srvservice");
		Mrecord acc = CFile.opens("benefitacc@srvservice");
		String key = M.setlen(policyType, 1) + M.setlen(policyNo.trim(), 8) + payDate;
		for (boolean b = pay.equal(key); b && (pay.get("policyType") + pay.get("policyNo") + pay.get("payDate")).equals(key); b = pay.next()) {
			if (!pay.get("status").equals(M.setlen(status, 1)) || acc.equal(key + pay.get("sysTime")))
				continue;
			acc.set("policyType", policyType);
			acc.set("policyNo", policyNo);
			acc.set("payDate", payDate);
			acc.set("sysTime", pay.get("sysTime"));
			acc.set("amount", pay.get("amount"));
			acc.set("forBranch", forBranch);
			acc.set("payChannel", payChannel);
			acc.set("bankSite", bankSite);
			acc.set("accDate", DateInfo.sysDate());
			if (!acc.insert())
				throw new Exception("benefitacc insert: " + acc.lastError());
		}
	}
}
