package utility.service;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * Cheques that paid policy services (servicecheque@srvservice, one row a service paid, found by
 * submit branch and payment ID). A bounced, changed or cancelled branch cheque passes its new
 * status on to the service rows it paid.
 */
public class LoanChequeStatus {

	/**
	 * Sets the status of the service rows that the cheque of branch and paymentID paid, the
	 * services of its day (sysDate) when it names one; with checkOnly "true" only tells whether
	 * there are such rows. Answers whether the cheque paid a service.
	 */
	public static boolean updateCheque(String status, String branch, String paymentID, String sysDate,
			String checkOnly, String serviceType, String userID) {
		boolean found = false;
		Mrecord f = null;
		// No service cheque file: the cheque paid no service. One there that fails stops the job.
		if (!CFile.isFileExist("servicecheque@srvservice"))
			return false;
		try {
			f = CFile.opens("servicecheque@srvservice");
			f.start(3);
			String key = TextUtility.fillString(branch, 3, false) + TextUtility.fillString(paymentID.trim(), 12, false);
			for (boolean ok = f.equal(key); ok && key.equals(f.get("submitBranch") + f.get("paymentID")); ok = f.next()) {
				if (serviceType.trim().length() > 0 && f.get("serviceType").trim().length() > 0
						&& !f.get("serviceType").trim().equals(serviceType.trim()))
					continue;
				if (sysDate.trim().length() > 0 && !f.get("transactionDate").equals(sysDate))
					continue;
				found = true;
				if (checkOnly.trim().equals("true"))
					break;
				f.set("status", status);
				f.set("userID", userID);
				f.update();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			UtilityImpound.close(f);
		}
		return found;
	}

	/**
	 * Undoes the clearing of a cheque (chequeNo, or bank, account and cheque number side by side)
	 * on the service rows it paid that the branch (or the service type) given names: they take
	 * the status given. Answers whether any row did.
	 */
	public static boolean cancelClearing(String status, String branchOrService, String cheque, String userID) {
		boolean found = false;
		String c = cheque.trim();
		String b = branchOrService.trim();
		Mrecord f = null;
		// No service cheque file: the cheque paid no service. One there that fails stops the job.
		if (!CFile.isFileExist("servicecheque@srvservice"))
			return false;
		try {
			f = CFile.opens("servicecheque@srvservice");
			f.start(3);
			for (boolean ok = f.first(); ok; ok = f.next()) {
				String full = f.get("bankCode") + f.get("accountNo") + f.get("chequeNo");
				if (c.length() == 0 || !(f.get("chequeNo").trim().equals(c) || full.trim().equals(c)))
					continue;
				if (!f.get("submitBranch").trim().equals(b) && !f.get("serviceType").trim().equals(b))
					continue;
				f.set("status", status);
				f.set("userID", userID);
				if (f.update())
					found = true;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			UtilityImpound.close(f);
		}
		return found;
	}
}
