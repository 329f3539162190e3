package utility.claim;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * Claims of the policies. deathclaim@claim holds the death claims by policy number: the date and
 * kind of death (N natural, A accident) and the claim's status (X refused). Callers name every
 * policy type O, so a policy is looked up in the master of its type first, then in the others.
 */
public class ClaimCommon {

	/** Months from the effective date within which a natural death takes back two-year commission. */
	static final int MONTHS = 21;

	/**
	 * Whether the insured of the policy died a natural death within the first year and nine
	 * months of the policy.
	 */
	public boolean isNaturalDeathIn1_9Year(String policyType, String policyNo) {
		String effective = effectiveDate(policyType, policyNo);
		if (effective == null)
			return false;
		String end = addMonths(effective, MONTHS);
		Mrecord f = null;
		try {
			f = CFile.opens("deathclaim@claim");
			String key = TextUtility.fillString(policyNo.trim(), 8, false);
			for (boolean ok = f.equal(key); ok && f.get("policyNo").equals(key); ok = f.next())
				if (f.get("deathType").equals("N") && !f.get("status").equals("X")
						&& M.cmps(f.get("deathDate"), effective) >= 0 && M.cmps(f.get("deathDate"), end) < 0)
					return true;
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return false;
	}

	static final String TYPES = "OIWU";
	static final String[] MASTER = {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"};

	/** The policy's effective date from its master file, or null when it is in none. */
	static String effectiveDate(String policyType, String policyNo) {
		int first = policyType.length() == 0 ? 0 : Math.max(TYPES.indexOf(policyType.charAt(0)), 0);
		for (int i = 0; i < MASTER.length; i++) {
			Mrecord f = null;
			try {
				f = CFile.opens(MASTER[(first + i) % MASTER.length]);
				if (f.equal(policyNo.trim()) && f.get("policyNo").trim().equals(policyNo.trim()))
					return f.get("effectiveDate");
			} catch (Exception e) {
			} finally {
				close(f);
			}
		}
		return null;
	}

	static String addMonths(String date, int months) {
		int y = Integer.parseInt(date.substring(0, 4));
		int m = Integer.parseInt(date.substring(4, 6)) - 1 + months;
		y += m / 12;
		m = m % 12 + 1;
		return y + (m < 10 ? "0" : "") + m + date.substring(6, 8);
	}

	static void close(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
		}
	}
}
