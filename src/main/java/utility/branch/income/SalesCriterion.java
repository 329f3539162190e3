package utility.branch.income;

import java.math.BigDecimal;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Criteria of sales income: the CFL training heads of structures must pass for a full override
 * from 255701, the share of an income kept at a percent, and the Smart Agent salary.
 */
public class SalesCriterion {
	static final String CFL_START = "255701";
	static final String SMART_AGENT_START = "255801";
	static final String SMART_AGENT_PHASE2_START = "255901";

	public static boolean isCFLTrainingConditionStart(String month) {
		return M.cmps(month.substring(0, 6), CFL_START) >= 0;
	}

	/** True when salestraining<yyyy> has a CFL course (01 crossroads, 02 fast, 03 lifepartner, as BlSalesTraining reads them) of the sales person (key 1: salesID). */
	public static boolean isRteCFLTrainingPass(Mrecord training, Mrecord person, Mrecord oldperson, String month,
			String salesID) {
		training.start(1);
		for (boolean ok = training.equal(salesID); ok && training.get("salesID").equals(salesID); ok = training.next())
			if (training.get("courseID").equals("01") || training.get("courseID").equals("02") || training.get("courseID").equals("03"))
				return true;
		return false;
	}

	public static boolean isRteCFLTrainingPass(String month, String salesID) {
		return isRteCFLTrainingPass(CFile.opens("salestraining" + month.substring(0, 4) + "@salesbenefit"),
				CFile.opens("person@sales"), CFile.opens("oldperson@sales"), month, salesID);
	}

	/** income x percent / 100, at the scale given. */
	public static String calNewIncomeByPercentRate(String income, String percent, int scale) {
		return OV.num(income).multiply(OV.num(percent)).movePointLeft(2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Whole years from the birth month (YYYYMM) to the month. */
	public static String getMonthToMonthAge(String month, String birthMonth) {
		int months = (M.ctoi(month.substring(0, 4)) - M.ctoi(birthMonth.substring(0, 4))) * 12
				+ M.ctoi(month.substring(4, 6)) - M.ctoi(birthMonth.substring(4, 6));
		return String.valueOf(Math.max(0, months / 12));
	}

	public static String getSmartAgentStartMonth() {
		return SMART_AGENT_START;
	}

	public static String getSmartAgentPhase2StartMonth() {
		return SMART_AGENT_PHASE2_START;
	}

	/**
	 * The Smart Agent salary of a month out of its reference salary: 20% for class attendance,
	 * 20% for prospects, 20% for financial-future sales and 40% for sales performance, each in
	 * proportion to its percent (at most 100); 5% of the reference off for each absence and 2%
	 * for each late day. Returns {class, absent, late, prospect, financial, performance, total}.
	 */
	public static String[] getSmartAgentIncome(String refSalary, String classAttendance, String absent, String late,
			String prospect, String financial, String performance) {
		BigDecimal ref = OV.num(refSalary);
		BigDecimal cls = part(ref, 20, classAttendance);
		BigDecimal pro = part(ref, 20, prospect);
		BigDecimal fin = part(ref, 20, financial);
		BigDecimal per = part(ref, 40, performance);
		BigDecimal abs = ref.multiply(new BigDecimal(5)).movePointLeft(2).multiply(OV.num(absent)).negate();
		BigDecimal lat = ref.multiply(new BigDecimal(2)).movePointLeft(2).multiply(OV.num(late)).negate();
		BigDecimal tot = cls.add(pro).add(fin).add(per).add(abs).add(lat).max(BigDecimal.ZERO);
		BigDecimal[] v = {cls, abs, lat, pro, fin, per, tot};
		String[] s = new String[v.length];
		for (int i = 0; i < v.length; i++)
			s[i] = v[i].setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
		return s;
	}

	static BigDecimal part(BigDecimal ref, int weight, String percent) {
		BigDecimal p = OV.num(percent).min(new BigDecimal(100)).max(BigDecimal.ZERO);
		return ref.multiply(new BigDecimal(weight)).movePointLeft(2).multiply(p).movePointLeft(2);
	}
}
