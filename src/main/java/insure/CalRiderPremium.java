package insure;

import manit.Layout;
import manit.M;
import manit.Record;

/**
 * Premium of a rider from the facts of the policy held in the record of getVarRec.
 */
public class CalRiderPremium {

/** A blank record of the facts a rider premium is worked out from. */
public static Record getVarRec() {
	Layout layout = new Layout();
	layout.field("age", 'N', 2);
	layout.field("sex", 'T', 1);
	layout.field("parentAge", 'N', 2);
	layout.field("insureYear", 'N', 2);
	layout.field("payYear", 'N', 2);
	layout.field("effectiveDate", 'N', 8);
	layout.field("mode", 'T', 1);
	layout.field("occupationType", 'T', 1);
	layout.field("spouse", 'N', 2);
	layout.field("children", 'N', 2);
	layout.field("planCode", 'T', 4);
	layout.field("firstPayDate", 'N', 8);
	return new Record(layout);
}

/**
 * Premium of sum of rider type riderType in policy year year: the rpmrate@insure rate of the
 * rider, sex and mode at the insured's age in that year, per 10,000 of sum; null when there is
 * no rate.
 */
public static String calculate(Record var, String riderType, String sum, String year) {
	int age = Integer.parseInt(var.get("age").trim()) + Integer.parseInt(year.trim()) - 1;
	String premium = Insure.ratePremium(Insure.pad(riderType.trim(), 4) + var.get("sex")
		+ var.get("mode") + Insure.two(age), sum);
	if (premium == null) {
		return null;
	}
	return M.setlen(premium.substring(0, premium.length() - 3), 9);
}
}
