package utility.ul;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Commission of universal life premiums, at the rates of commrate@cbranch (policy type U): the
 * regular premium by the plan's row, a rider by its own, top-ups by the TP row.
 */
public class ULCommission {

	/** Whether the last getUXCommission found commission to pay. */
	public static boolean iscommission = false;

	/** A Record {standard, commsRate} for each underwriting standard, at the rate of the policy year yrpd. */
	public static Vector getRegularCommissionRate(Vector standards, String planCode, String typeOfPolicy, String riderType,
			String effectiveDate, String insuredAge, String yrpd, String branch, String payDate) throws Exception {
		Vector v = new Vector();
		String rate = SMFunction.getCommsRate(planCode, typeOfPolicy, riderType, effectiveDate, insuredAge, yrpd, branch);
		for (int i = 0; i < standards.size(); i++) {
			Record r = new Record(RATE);
			r.set("standard", String.valueOf(standards.elementAt(i)));
			r.set("commsRate", rate);
			v.addElement(r);
		}
		return v;
	}

	static final manit.Layout RATE = new manit.Layout();
	static {
		RATE.field("standard", 'T', 1);
		RATE.field("commsRate", 'N', 5);
	}

	/** The rate of top-up premiums in force today (no dot, four decimals). */
	public static String getTopupCommissionRate() throws Exception {
		return SMFunction.getCommsRate("TP", "U", "TP", DateInfo.sysDate(), "0", "0101", "");
	}

	/**
	 * {rider type, premium, rate, commission} of each rider record of the receipt, at the rates of
	 * the policy ms for the receipt's pay period and the benefit share of ms.
	 */
	public static Vector riderStringToVector(Vector riders, Record receipt, Record ms, String branch) throws Exception {
		Vector v = new Vector();
		for (int i = 0; i < riders.size(); i++) {
			Record r = (Record) riders.elementAt(i);
			v.addElement(commission(r.get("riderType").trim(), r.get("premium"), ms.get("planCode"), ms.get("effectiveDate"),
				ms.get("insuredAge"), receipt.get("payPeriod"), branch, ms.get("benefitRate")));
		}
		return v;
	}

	/**
	 * Adds the commission of each rider (a Record with riderType and premium, or a row of
	 * riderStringToVector) of policyNo to out, and sets iscommission when any is due.
	 */
	public static Vector getUXCommission(Vector riders, Vector out, String benefitRate, String policyNo, String payPeriod)
			throws Exception {
		iscommission = false;
		String[] policy = policy(policyNo);
		for (int i = 0; i < riders.size(); i++) {
			Object o = riders.elementAt(i);
			String type, premium;
			if (o instanceof String[]) {
				type = ((String[]) o)[0];
				premium = ((String[]) o)[1];
			} else {
				type = ((Record) o).get("riderType").trim();
				premium = ((Record) o).get("premium");
			}
			String[] c = commission(type, premium, policy[0], policy[1], policy[2], payPeriod, policy[3], benefitRate);
			out.addElement(c);
			if (M.cmps(c[3], "0") > 0)
				iscommission = true;
		}
		return out;
	}

	static String[] commission(String riderType, String premium, String planCode, String effectiveDate, String insuredAge,
			String payPeriod, String branch, String benefitRate) throws Exception {
		String plan = riderType.equals("TP") ? "TP" : planCode;
		String rate = SMFunction.getCommsRate(plan, "U", riderType, effectiveDate, insuredAge, payPeriod, branch);
		String share = benefitRate.trim().length() == 0 ? "1" : M.endot(benefitRate.trim(), 2);
		String amount = M.multiply(M.multiply(premium.trim().length() == 0 ? "0" : premium, M.endot(rate, 4), 6), share, 2);
		return new String[]{riderType, premium.trim(), rate, amount};
	}

	/** {planCode, effectiveDate, insuredAge, branch} of the universal life policy; blanks when not on file. */
	static String[] policy(String policyNo) {
		Mrecord f = null;
		try {
			f = CFile.opens("universallife@universal");
			if (f.equal(policyNo.trim()) && f.get("policyNo").trim().equals(policyNo.trim()))
				return new String[]{f.get("planCode"), f.get("effectiveDate"), f.get("insuredAge"), f.get("branch")};
		} catch (Exception e) {
		} finally {
			if (f != null)
				f.close();
		}
		return new String[]{"", "", "0", ""};
	}
}
