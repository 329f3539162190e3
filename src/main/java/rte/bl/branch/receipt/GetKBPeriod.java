package rte.bl.branch.receipt;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.underwrite.CalMasterPremium;

/**
 * The pay period (yypp) at which the payer benefit of an ordinary policy ends: the first period of
 * the policy year after the years the guardian's benefit runs, as MasterPremium.getKBPeriod gives it.
 */
public class GetKBPeriod {

	public String kbPeriod(String policyNo) throws Exception {
		Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
		Mrecord guardian = CFile.opens("guardian@mstpolicy");
		if (!ordmast.equal(policyNo))
			throw new Exception("Policy Not Found! " + policyNo);
		CalMasterPremium calpm = new CalMasterPremium(ordmast.copy(),
				guardian.equal(policyNo) ? guardian.copy() : null, null, null, true);
		return M.inc(calpm.parentYear()) + "01";
	}
}
