package rte.search.branch.cheque;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The standing of the cheques that paid a submit (cheque@cbranch, by submit branch and payment
 * ID). isPassPaymentID answers the status of the cheques: the first one whose status is neither
 * 0 nor 1 (not yet cleared, bounced, ...), else the last one's; "N" when the payment has no
 * cheque. After setWithoutC cancelled cheques (C) are passed over.
 */
public class SearchChequeMIS {
	boolean withoutC;

	public void setWithoutC() {
		withoutC = true;
	}

	public String isPassPaymentID(String submitBranch, String paymentID) throws Exception {
		Mrecord chq = CFile.opens("cheque@cbranch");
		chq.start(6);
		String status = "N";
		for (boolean b = chq.equal(submitBranch + paymentID); b && chq.get("submitBranch").equals(submitBranch)
				&& chq.get("paymentID").equals(paymentID); b = chq.next()) {
			if (withoutC && chq.get("status").equals("C"))
				continue;
			status = chq.get("status");
			if (!status.equals("0") && !status.equals("1"))
				break;
		}
		return status;
	}
}
