package rte.bl.branch.receipt;

import manit.Mrecord;
import manit.Record;

/**
 * The log of receipt status changes (xrpchg@cbranch): one row a change of a receipt's control
 * record, with the status it had and the one it takes, when and by whom.
 */
public class CheckAskReceipt {
	public static void insertXrcchg(Mrecord rcchg, char typeOfReceipt, Record rctrl, String newStatus, String sysdate,
			String systime, String userID) throws Exception {
		rcchg.set(' ');
		rcchg.set("sysDate", sysdate);
		rcchg.set("sysTime", systime);
		rcchg.set("typeOfReceipt", String.valueOf(typeOfReceipt));
		rcchg.set("rpNo", rctrl.get("rpNo"));
		rcchg.set("policyNo", rctrl.get("policyNo"));
		rcchg.set("premium", rctrl.get("premium"));
		rcchg.set("payPeriod", rctrl.get("payPeriod"));
		rcchg.set("oldStatus", rctrl.get("currentStatus"));
		rcchg.set("newStatus", newStatus);
		rcchg.set("branch", rctrl.get("branch"));
		rcchg.set("userID", userID);
		if (!rcchg.insert())
			throw new Exception("xrpchg insert: " + rcchg.lastError());
	}
}
