package insure;

import java.util.Vector;

import manit.M;
import manit.Record;

import utility.cfile.TempFile;

/**
 * The premiums a new case pays period by period: each rider's standard premium and its extra
 * (extraEM, with extraEU while the policy year is not past extraYear).
 */
public class Mpremium {
	private Record application;
	private Vector riders;

private Mpremium(Record application, Vector riders) {
	this.application = application;
	this.riders = riders;
}

/**
 * The premiums of the new case of nbapplication application, nbinsured insured, nbguardian
 * guardian (null when none), its nbdependent rows and its nbrider rows.
 */
public static Mpremium calForNewCase(Record application, Record insured, Record guardian, Vector dependents, Vector riders) {
	return new Mpremium(application, riders);
}

/**
 * The first n periods, one row a period and rider: yrpd (yypp for an ordinary plan, yyyymm
 * for an industrial one), riderType, standard, extra and the rider's sum. Key 0 yrpd and riderType, key 1
 * riderType, key 2 riderType and yrpd.
 */
public TempFile getSomePeriod(int n) throws Exception {
	TempFile tmp = new TempFile(new String[] {"yrpd", "riderType", "standard", "extra", "sum"}, new int[] {6, 10, 9, 9, 9});
	tmp.setNoOfKey(3);
	tmp.setKey(0, new String[] {"yrpd", "riderType"});
	tmp.setKey(1, new String[] {"riderType"});
	tmp.setKey(2, new String[] {"riderType", "yrpd"});
	boolean industrial = PlanType.isIndustrialPlan(application.get("planCode"));
	String mode = application.get("mode");
	String yrpd = industrial ? application.get("effectiveDate").substring(0, 6) : "0101";
	for (int i = 1; i <= n; i++) {
		String year = industrial ? Insure.two((i - 1) / 12 + 1) : yrpd.substring(0, 2);
		for (int r = 0; r < riders.size(); r++) {
			Record rider = (Record) riders.elementAt(r);
			String extra = rider.get("extraEM");
			if (M.cmps(year, rider.get("extraYear")) <= 0) {
				extra = M.addnum(extra, rider.get("extraEU"));
			}
			tmp.set("yrpd", yrpd);
			tmp.set("riderType", rider.get("contract"));
			tmp.set("standard", rider.get("premium"));
			tmp.set("extra", extra);
			tmp.set("sum", rider.get("sum"));
			tmp.insert();
		}
		yrpd = industrial ? nextMonth(yrpd) : Insure.nextPayPeriod(yrpd, mode);
	}
	return tmp;
}

private static String nextMonth(String yyyymm) {
	int month = Integer.parseInt(yyyymm.substring(4, 6)) + 1;
	int year = Integer.parseInt(yyyymm.substring(0, 4));
	return month > 12 ? (year + 1) + "01" : year + Insure.two(month);
}
}
