/*
 * Totals the credit amounts flagged printCRFee "X" for a case's payments whose paymentType
 * contains 7, searched across the submit files for its pay date. Called with a String, it looks up
 * the pay date in nbapplication. Called with an array, it takes {tempNo, payDate} directly.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;

public class FindCreditX extends Mrte {
	public boolean paramOK(Object o) {
		return (o instanceof String) || CheckParam.checkStringArray(o, 0);
	}
	public Object result(Object o) throws Exception {
		String tempNo = null, payDate = null;
		if (o instanceof String) {
			tempNo = o.toString();
			Mrecord case1 = CFile.opens("cbranch", "nbapplication");
			if (case1.equal(tempNo))	payDate = case1.get("payDate");
		} else {
			String []param = (String [])o;
			tempNo = param[0];
			payDate = param[1];
		}
		// Starts at "0" and stays so when nothing matches; M.addnum accumulates numeric strings.
		String sumAmount = "0";
		String[] files = SMFunction.dsubFiles(payDate);
		Mrecord creditP = CFile.opens("cbranch", "credit");
		for (int j = 0; j < files.length; j++) {
			Mrecord dsub = CFile.opens("cbranch", files[j]);
			dsub.start(1);
			String lastSubmit = null;
			for (boolean ok = dsub.equal(tempNo); ok && dsub.get("tempPolicyNo").compareTo(tempNo) == 0; ok = dsub.next()) {
				// lastSubmit holds the previous row's submitNo, so only consecutive rows sharing a
				// submitNo are collapsed into one credit lookup.
				if ((lastSubmit == null || dsub.get("submitNo").compareTo(lastSubmit) != 0) && dsub.get("paymentType").indexOf("7") >= 0) {
					// Credit rows are matched on submitBranch+sysDate+paymentID against
					// branch+sysDate+paymentID, walking forward from great(selectKey) while the
					// joined key stays equal.
					String selectKey = dsub.get("submitBranch") + dsub.get("sysDate") + dsub.get("paymentID");
					ok = creditP.great(selectKey);
					for (; ok && selectKey.compareTo(creditP.get("branch") + creditP.get("sysDate") + creditP.get("paymentID")) == 0; ok = creditP.next()) {
						if (creditP.get("printCRFee").compareTo("X") == 0)	sumAmount = M.addnum(sumAmount, creditP.get("amount"));
					}
				}
				lastSubmit = dsub.get("submitNo");
			}
		}
		return sumAmount;
	}
}
