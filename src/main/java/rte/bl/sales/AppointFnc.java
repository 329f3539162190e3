package rte.bl.sales;

import manit.M;
import manit.Mrecord;

/**
 * Conditions of appointing and promoting sales people. condprom@sales gives, per code type (BV,
 * DV, DG, ...), position (first and last character of the strid) and flag, from a month on, the
 * commission a position must reach (rate) and the one its leader line must reach (lgRate);
 * condtpb@sales the most Thai Piboon premium that counts towards that commission.
 */
public class AppointFnc {
	/** The rate in force in the month, or 0.00 when the position has no condition. */
	public static String getDataCond(String codeType, String position, String flag, String month, Mrecord cond) {
		return inForce(codeType + position + flag, month, cond) ? cond.get("rate").trim() : "0.00";
	}

	/**
	 * The rate the leader line must reach in the month for the sales person's promotion: the
	 * leader's own condition (flag Y) when the sales person leads their own line, else the line's.
	 */
	public static String getDataCondProm(String codeType, String position, String month, String lsalesid,
			String branch, String salesid, Mrecord cond) {
		String flag = lsalesid.trim().equals(salesid.trim()) ? "Y" : "N";
		return inForce(codeType + position + flag, month, cond) ? cond.get("lgRate").trim() : "0.00";
	}

	/** The most Thai Piboon premium that counts towards the position's commission, 0.00 when none does. */
	public static String getDataCondTPB(String codeType, String position, Mrecord cond) {
		return cond.equal(codeType + position) ? cond.get("tpbRate").trim() : "0.00";
	}

	/**
	 * {"true"|"false", premium}: whether the commission tot, with the Thai Piboon premium of the
	 * strid's sales over the first mm monthly files (premiumtpb<yyyymm>) added up to tpbRate,
	 * reaches rate; premium is the part added. RunGetDataForPromSales keeps those whose commission
	 * alone falls short, as BuildOverride adds a capped premium to a unit's commission.
	 */
	public static String[] getStatusFromPos(String tot, String strid, String rate, String tpbRate, int mm, Mrecord[] tpb) {
		String prem = "0";
		for (int i = 0; i < mm && i < tpb.length; i++) {
			if (tpb[i] == null)
				continue;
			for (boolean b = tpb[i].first(); b; b = tpb[i].next())
				if (tpb[i].get("strid").equals(M.setlen(strid, 10)))
					prem = M.addnum(prem, tpb[i].get("premium"));
		}
		if (M.cmps(prem, tpbRate) > 0)
			prem = tpbRate;
		boolean ok = M.cmps(M.addnum(tot, prem), rate) >= 0;
		return new String[] {ok ? "true" : "false", prem};
	}

	/** "Y" when the sales person holds insurance of their own (life sum or PA), else "N". */
	public static String checkStatusSum(String type, String sum, String pa) {
		return M.cmps(sum, "0") > 0 || M.cmps(pa, "0") > 0 ? "Y" : "N";
	}

	/**
	 * Whether the sales person came back in month ym from the bank channel: a history entry of
	 * that month follows one whose strid is a bank position (starting with B).
	 */
	public static boolean checkBankWelcomeHome(String salesID, String ym, Mrecord his) {
		String prev = "";
		for (boolean b = his.equal(salesID); b && his.get("salesID").equals(salesID); b = his.next()) {
			if (his.get("statusDate").startsWith(ym) && prev.startsWith("B"))
				return true;
			prev = his.get("strid");
		}
		return false;
	}

	static boolean inForce(String key, String month, Mrecord cond) {
		return cond.equalLess(key + month) && (cond.get("codeType") + cond.get("position") + cond.get("flag")).equals(key);
	}
}
