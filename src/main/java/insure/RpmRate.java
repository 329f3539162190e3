package insure;

import manit.Mrecord;

/**
 * Premium rates of the plans and riders: rpmrate@insure, keyed by plan (or rider) code, sex,
 * mode and insured age, premium per 10,000 of sum.
 */
public class RpmRate {
	public static String err;

public static Mrecord getFile() {
	err = null;
	try {
		return PlanSpec.open("rpmrate@insure");
	} catch (Exception e) {
		err = "rpmrate@insure : " + e.getMessage();
		return null;
	}
}
}
