package insure;

import manit.Mrecord;

/**
 * The terms of one rider type, its row of riderspec@insure.
 */
public class RiderSpec implements java.io.Serializable {
	static final long serialVersionUID = 1L;
	private String endowmentType, endowmentYear, comStart, comRate1, comRate2;

private RiderSpec(Mrecord file) {
	endowmentType = file.get("endowmentType");
	endowmentYear = file.get("endowmentYear");
	comStart = file.get("comStart");
	comRate1 = file.get("comRate1");
	comRate2 = file.get("comRate2");
}

/** The terms of a rider type; null when riderspec@insure does not know it. */
public static RiderSpec riderType(String riderType) {
	Mrecord file = PlanSpec.open("riderspec@insure");
	RiderSpec spec = file.equal(Insure.pad(riderType.trim(), 3)) ? new RiderSpec(file) : null;
	file.close();
	return spec;
}

/**
 * The years the rider covers. Endowment type '0' or '1' a fixed number of years (as a plan's),
 * '2' to the insured's age, '3' to the payer's (parent's) age, '4' the years the plan is paid.
 */
public String endowmentYear(String insuredAge, String parentAge, String payYear, String effectiveDate, String policyStatus1) {
	int years = Integer.parseInt(endowmentYear.trim());
	switch (endowmentType.charAt(0)) {
		case '2':
			years -= Integer.parseInt(insuredAge.trim());
			break;
		case '3':
			years -= Integer.parseInt(parentAge.trim());
			break;
		case '4':
			years = Integer.parseInt(payYear.trim());
			break;
	}
	return Insure.two(years);
}

/**
 * The rider's commission rate in policy year year: its own first-year or renewal rate for
 * policies effective from comStart on, else the main coverage's rate mainRate.
 */
public String commissionRate(String year, String effectiveDate, String mainRate, String branch) {
	if (effectiveDate.compareTo(comStart) < 0) {
		return mainRate;
	}
	return Integer.parseInt(year.trim()) <= 1 ? comRate1 : comRate2;
}
}
