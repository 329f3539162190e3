package rte.bl.sales.repsales;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Carries an override adjustment made at the branch into the sales report of the month
 * (rsale<yyyymm>@rsale, one row a unit): the commission goes to the unit's industrial (icom) or
 * other (ocom) total, added for a credit and taken off for a debit.
 */
public class UpdateFromSmartTV {
	public boolean updateAdjPremium(String month, String bcode, String adjType, String dcFlag, String policyNo,
			String payPeriod, String planGroup, String typeOfPolicy, String premiumFlag, String premium, String com,
			String reserve) throws Exception {
		Mrecord rsale = CFile.opens("rsale" + month + "@rsale");
		if (!rsale.equal(M.setlen(bcode, 10)))
			return false;
		String field = typeOfPolicy.startsWith("I") ? "icom" : "ocom";
		String value = dcFlag.startsWith("D") ? M.subnum(rsale.get(field), com) : M.addnum(rsale.get(field), com);
		rsale.set(field, value);
		return rsale.update();
	}
}
