/*
 * Answers whether a plan code belongs to a named kind by looking for a row in plantype@insure, and
 * reads a plan's policy type from plan@insure. Each check opens its file through PlanSpec.open,
 * seeks one exact key and closes the file again, so every call does its own lookup. Only the
 * public arrays are kept, and plans() fills them once when the class loads. A plan is of a kind
 * when a row exists whose key is Insure.pad(kind, 24) followed by Insure.pad(trimmed plan code,
 * 4).
 */
package insure;

import java.util.Vector;

import manit.Mrecord;

/**
 * The kinds of plan. A plan is of a kind when plantype@insure holds a row of that kind (the
 * names below) and the plan code; industrial or ordinary is the plan's policy type in
 * plan@insure.
 */
public class PlanType {
	/**
	 * These arrays are filled once, at class initialisation, by scanning plantype@insure, so rows
	 * added later are not seen while the is...() methods read the file afresh on every call. An
	 * array is empty when its kind has no rows.
	 */
	public static final String[] SINGLE_PREMIUM_PLAN = plans("SINGLE_PREMIUM_PLAN");
	public static final String[] PERSONAL_ACCIDENT = plans("PERSONAL_ACCIDENT");
	public static final String[] TANAZUP_PLAN = plans("TANAZUP_PLAN");
	public static final String[] GRATEFUL_PLAN = plans("GRATEFUL_PLAN");
	public static final String[] INVESTMENT_PLAN = plans("INVESTMENT_PLAN");
	public static final String[] YRT = plans("YRT");
	public static final String[] TANATAVEE_PLAN_20 = plans("TANATAVEE_PLAN_20");
	public static final String[] CREDIT_SHORT_PAY_PLAN = plans("CREDIT_SHORT_PAY_PLAN");
	public static final String[] SHORT_PAY_PLAN = plans("SHORT_PAY_PLAN");

/** The policy type of the plan ('I' industrial, 'O' ordinary, ...); a blank for an unknown plan. */
public static char planType(String planCode) {
	Mrecord file = PlanSpec.open("plan@insure");
	// With no row for the code the blank ' ' is returned, so isIndustrialPlan of an unknown code
	// gives false rather than an error.
	char type = file.equal(Insure.pad(planCode.trim(), 4)) ? file.get("policyType").charAt(0) : ' ';
	file.close();
	return type;
}
public static boolean isIndustrialPlan(String planCode) {
	return planType(planCode) == 'I';
}
/** The plan's commission follows its sum for policies effective from the row's start date on. */
public static boolean isPlanCommissionAdjustBySum(String effectiveDate, String planCode) {
	Mrecord file = PlanSpec.open("plantype@insure");
	// The && stops before startDate is read when the row is missing. Dates are compared as
	// strings, so effectiveDate and startDate must share one fixed-width form for string order to
	// follow date order; an equal date counts as on or after.
	boolean is = file.equal(Insure.pad("COMMISSION_ADJUST_BY_SUM", 24) + Insure.pad(planCode.trim(), 4))
		&& effectiveDate.compareTo(file.get("startDate")) >= 0;
	file.close();
	return is;
}
public static boolean isPAPlan(String planCode) {
	return is("PERSONAL_ACCIDENT", planCode);
}
public static boolean isNewPension(String planCode) {
	return is("NEW_PENSION", planCode);
}
public static boolean isPlan2YearComms(String planCode) {
	return is("PLAN_2YEAR_COMMS", planCode);
}
public static boolean isYRT(String planCode) {
	return is("YRT", planCode);
}
public static boolean isSinglePremiumPlan(String planCode) {
	return is("SINGLE_PREMIUM_PLAN", planCode);
}
public static boolean isTanazupPlan(String planCode) {
	return is("TANAZUP_PLAN", planCode);
}
public static boolean isSETPlan(String planCode) {
	return is("SET_PLAN", planCode);
}
public static boolean isUL(String planCode) {
	return is("UL", planCode);
}
public static boolean isTanarukPlan(String planCode) {
	return is("TANARUK_PLAN", planCode);
}
public static boolean isTanataveePlan_10(String planCode) {
	return is("TANATAVEE_PLAN_10", planCode);
}
public static boolean isTanataveePlan_20(String planCode) {
	return is("TANATAVEE_PLAN_20", planCode);
}
public static boolean isTanataveePlan_30(String planCode) {
	return is("TANATAVEE_PLAN_30", planCode);
}
public static boolean isTLThanaPitak(String planCode) {
	return is("TL_THANAPITAK", planCode);
}
public static boolean isInvestment(String planCode) {
	return is("INVESTMENT_PLAN", planCode);
}
public static boolean isDeformPlan(String planCode) {
	return is("DEFORM_PLAN", planCode);
}
public static boolean isGratefulPlan(String planCode) {
	return is("GRATEFUL_PLAN", planCode);
}
public static boolean isULIP(String planCode) {
	return is("ULIP", planCode);
}
public static boolean isDMPAPlan(String planCode) {
	return is("DM_PA_PLAN", planCode);
}
public static boolean isThanaPitak(String planCode) {
	return is("THANAPITAK", planCode);
}
public static boolean isPensionDocPlan(String planCode) {
	return is("PENSION_DOC_PLAN", planCode);
}
public static boolean isNonMedSingle(String planCode) {
	return is("NON_MED_SINGLE", planCode);
}
public static boolean isCreditShortPayPlan(String planCode) {
	return is("CREDIT_SHORT_PAY_PLAN", planCode);
}
public static boolean isULSingle(String planCode) {
	return is("UL_SINGLE", planCode);
}
public static boolean isULIPSingle(String planCode) {
	return is("ULIP_SINGLE", planCode);
}
public static boolean isSoldierPlan(String planCode) {
	return is("SOLDIER_PLAN", planCode);
}
public static boolean isShortPayPlan(String planCode) {
	return is("SHORT_PAY_PLAN", planCode);
}
public static boolean isPensionPlan(String planCode) {
	return is("PENSION_PLAN", planCode);
}
public static boolean isGovernmentPlan(String planCode) {
	return is("GOVERNMENT_PLAN", planCode);
}
public static boolean isBankMRTA(String planCode) {
	return is("BANK_MRTA", planCode);
}
public static boolean isBAACPlan(String planCode) {
	return is("BAAC_PLAN", planCode);
}

/**
 * Opens, seeks and closes plantype@insure on each call. planCode is trimmed but type is not, so
 * each type name must match the file's text exactly.
 */
static boolean is(String type, String planCode) {
	Mrecord file = PlanSpec.open("plantype@insure");
	boolean is = file.equal(Insure.pad(type, 24) + Insure.pad(planCode.trim(), 4));
	file.close();
	return is;
}

/**
 * Collects the trimmed plan codes of one kind. equal(key) gets only the type part of the key, and
 * next() goes on while the row's type field still equals that padded key, so the loop stops at the
 * first row of another kind or at the end of the file.
 */
static String[] plans(String type) {
	Vector v = new Vector();
	String key = Insure.pad(type, 24);
	Mrecord file = PlanSpec.open("plantype@insure");
	for (boolean ok = file.equal(key); ok && file.get("type").equals(key); ok = file.next()) {
		v.addElement(file.get("planCode").trim());
	}
	file.close();
	String[] codes = new String[v.size()];
	v.copyInto(codes);
	return codes;
}
}
