package rte.bl.branch.receipt;

import manit.Mrecord;
import manit.Record;

/**
 * Logs the status change of a receipt control record in xrpchg@cbranch.
 */
public class CheckAskReceipt {

	/**
	 * Writes one xrpchg row for the control record xrpChg of the receipt type typeOfReceipt: its
	 * status before the change, the new status, and keyedData ("X0000" and the reason code) as the
	 * user.
	 */
	public static void insertXrcchg(Mrecord rcchg, char typeOfReceipt, Record xrpChg, String newStatus,
			String sysdate, String systime, String keyedData) throws Exception {
		rcchg.set("sysDate", sysdate);
		rcchg.set("sysTime", systime);
		rcchg.set("typeOfReceipt", String.valueOf(typeOfReceipt));
		rcchg.set("rpNo", xrpChg.get("rpNo"));
		rcchg.set("policyNo", xrpChg.get("policyNo"));
		rcchg.set("premium", xrpChg.get("premium"));
		rcchg.set("payPeriod", xrpChg.get("payPeriod"));
		rcchg.set("newStatus", newStatus);
		rcchg.set("oldStatus", xrpChg.get("currentStatus"));
		rcchg.set("branch", xrpChg.get("branch"));
		rcchg.set("userID", keyedData);
		if (!rcchg.insert())
			throw new Exception("Can not insert xrpchg " + xrpChg.get("rpNo") + " error " + rcchg.lastError());
	}
}
