package insure;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

/**
 * Date and age rules of the policies. Dates are Buddhist-era yyyymmdd strings; a pay period of
 * an ordinary policy is yypp, the policy year and the installment within it; a premium or
 * policy age is yymm, years and months.
 */
public class Insure {

/** The installments a year of a mode: '0' monthly is 12; a mode that does not divide the year (9 single) pays once. */
static int perYear(String mode) {
	int n = mode.charAt(0) == '0' ? 12 : mode.charAt(0) - '0';
	return (n > 0 && 12 % n == 0) ? n : 1;
}

/** The date the installment payPeriod falls due. */
public static String dueDate(String mode, String effectiveDate, String payPeriod) {
	int year = Integer.parseInt(payPeriod.substring(0, 2));
	int period = Integer.parseInt(payPeriod.substring(2, 4));
	return addMonths(effectiveDate, (year - 1) * 12 + (period - 1) * (12 / perYear(mode)));
}

/** The date the installment after payPeriod falls due. */
public static String nextDueDate(String mode, String effectiveDate, String payPeriod) {
	return dueDate(mode, effectiveDate, nextPayPeriod(payPeriod, mode));
}

public static String nextPayPeriod(String payPeriod, String mode) {
	int year = Integer.parseInt(payPeriod.substring(0, 2));
	int period = Integer.parseInt(payPeriod.substring(2, 4)) + 1;
	if (period > perYear(mode)) {
		year++;
		period = 1;
	}
	return two(year) + two(period);
}

public static String prevPayPeriod(String payPeriod, String mode) {
	int year = Integer.parseInt(payPeriod.substring(0, 2));
	int period = Integer.parseInt(payPeriod.substring(2, 4)) - 1;
	if (period < 1) {
		year--;
		period = perYear(mode);
	}
	return two(year) + two(period);
}

/** Premium age yymm of the pay period yypp: its policy year and the months paid in that year. */
public static String calPremiumAge(String mode, String payPeriod) {
	int period = Integer.parseInt(payPeriod.substring(2, 4));
	return payPeriod.substring(0, 2) + two(period * (12 / perYear(mode)));
}

/** The pay period of mode that a premium age yymm has paid in full; period 00 when none of that year. */
public static String yymmToyrpd(String mode, String yymm) {
	int months = Integer.parseInt(yymm.substring(2, 4));
	return yymm.substring(0, 2) + two(months / (12 / perYear(mode)));
}

/** Premium age yymm of an industrial pay period yyyymm, counting the effective month as the first. */
public static String calIndPremiumAge(String effectiveDate, String payPeriod) {
	int n = month(payPeriod) - month(effectiveDate) + 1;
	if (n < 1) {
		return "0000";
	}
	return two((n - 1) / 12 + 1) + two((n - 1) % 12 + 1);
}

/** Policy age yymm at date: the full years and months since the effective date. */
public static String calPolicyAge(String effectiveDate, String date) {
	int n = months(effectiveDate, date);
	if (n < 0) {
		return "0000";
	}
	return two(n / 12) + two(n % 12);
}

/** Insurance age at date: full years, and one more when six months or more of the next year have passed. */
public static String getAge(String birthDate, String date) {
	int n = months(birthDate, date);
	if (n < 0) {
		return "00";
	}
	return two(n / 12 + (n % 12 >= 6 ? 1 : 0));
}

/**
 * The date the policy matures, endowmentYear years after the effective date; for a plan that
 * runs to an age (endowment type '2') the years are counted from the insured's birth date.
 */
public static String matureDate(String effectiveDate, String endowmentYear, String planCode, String birthDate) {
	int years = Integer.parseInt(endowmentYear.trim());
	Mrecord file = PlanSpec.open("plan@insure");
	if (file.equal(pad(planCode.trim(), 4)) && file.get("endowmentType").charAt(0) == '2' && birthDate.trim().length() == 8) {
		years = Integer.parseInt(file.get("endowmentYear").trim())
			- Integer.parseInt(getAge(birthDate, effectiveDate));
	}
	file.close();
	return addMonths(effectiveDate, years * 12);
}

/** True once the pay period has reached the last pay year. */
public static boolean isFullPaid(String payYear, String payPeriod) {
	return M.cmps(payPeriod.substring(0, 2), payYear) >= 0;
}

/** Every plan of plan@insure as "code : name". */
public static String[] getAllPlan() {
	Vector v = new Vector();
	Mrecord file = PlanSpec.open("plan@insure");
	for (boolean ok = file.first(); ok; ok = file.next()) {
		v.addElement(file.get("planCode").trim() + " : " + file.get("name").trim());
	}
	file.close();
	String[] plans = new String[v.size()];
	v.copyInto(plans);
	return plans;
}

/**
 * The discount on the premium of a sum of plan planCode: the rate per 1,000 of sum of the
 * discount@insure row with the highest sum not above it. file is an open discount@insure, or
 * null to open one.
 */
public static String planDiscount(Mrecord file, String sum, String planCode) {
	boolean own = file == null;
	if (own) {
		file = PlanSpec.open("discount@insure");
	}
	String key = pad(planCode.trim(), 4);
	String discount = "0.00";
	if (file.equalLess(key + digits(sum, 9)) && file.get("planCode").equals(key)) {
		discount = M.multiply(M.divide(sum, "1000", 4), file.get("rate"), 2);
	}
	if (own) {
		file.close();
	}
	return discount;
}

/** Premium of sum at the rpmrate@insure rate under key, with two decimals; null when there is no rate. */
static String ratePremium(String key, String sum) {
	Mrecord file = RpmRate.getFile();
	if (file == null) {
		throw new RuntimeException(RpmRate.err);
	}
	String premium = null;
	if (file.equal(key)) {
		premium = M.multiply(M.divide(sum, "10000", 4), file.get("premium"), 2);
	}
	file.close();
	return premium;
}

static String pad(String s, int len) {
	StringBuffer b = new StringBuffer(s);
	while (b.length() < len) {
		b.append(' ');
	}
	return b.toString().substring(0, len);
}

/** The whole part of a number, zero-filled to len digits. */
static String digits(String number, int len) {
	String s = number.trim();
	if (s.indexOf('.') >= 0) {
		s = s.substring(0, s.indexOf('.'));
	}
	while (s.length() < len) {
		s = "0" + s;
	}
	return s;
}

static String two(int n) {
	return n < 10 ? "0" + n : String.valueOf(n);
}

private static int month(String date) {
	return Integer.parseInt(date.substring(0, 4)) * 12 + Integer.parseInt(date.substring(4, 6));
}

/** Full months from date from to date to; negative when to is earlier. */
private static int months(String from, String to) {
	int n = month(to) - month(from);
	if (Integer.parseInt(to.substring(6, 8)) < Integer.parseInt(from.substring(6, 8))) {
		n--;
	}
	return n;
}

private static String addMonths(String date, int n) {
	Calendar c = new GregorianCalendar(Integer.parseInt(date.substring(0, 4)) - 543,
		Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6, 8)));
	c.add(Calendar.MONTH, n);
	return (c.get(Calendar.YEAR) + 543) + two(c.get(Calendar.MONTH) + 1) + two(c.get(Calendar.DAY_OF_MONTH));
}
}
