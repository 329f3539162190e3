package utility.underwrite;

import manit.M;

/**
 * Prices the extra premiums of the contracts of one main policy, per installment of its mode.
 */
public class ExtraPrm {

	RmainExtra main;

	public ExtraPrm(RmainExtra main) {
		this.main = main;
	}

	/**
	 * Fills EMPrm (EM percent of the premium) and EUPrm (EU a thousand of sum, a year, shared over
	 * the installments of the mode) of rider for the policy year given; EU stops after EUYear
	 * years. A rider with no sum of its own takes lifeSum.
	 */
	public void calExtra(RriderExtra rider, String policyYear, String lifeSum) {
		String sum = M.cmps(rider.get("sum"), "0") == 0 ? lifeSum : rider.get("sum");
		String em = M.divide(M.multiply(rider.get("premium"), rider.get("EM"), 4), "100", 0);
		String eu = "0";
		if (M.ctoi(rider.get("EUYear")) == 0 || M.ctoi(policyYear) < M.ctoi(rider.get("EUYear")))
			eu = M.divide(M.multiply(sum, rider.get("EU"), 4), String.valueOf(1000 * perYear()), 0);
		rider.set("EMPrm", M.setlen(em, 8));
		rider.set("EUPrm", M.setlen(eu, 8));
	}

	/** Installments a year of the mode: 0 monthly 12, 1 yearly, 2 half-yearly, 4 quarterly. */
	int perYear() {
		String m = main.get("mode").trim();
		int n = m.length() == 0 ? 1 : (m.charAt(0) == '0' ? 12 : m.charAt(0) - '0');
		return n > 0 && 12 % n == 0 ? n : 1;
	}
}
