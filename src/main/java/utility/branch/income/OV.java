package utility.branch.income;

import java.math.BigDecimal;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Override (OV) rules of the sales structure: the rate a unit, division or region earns on its
 * month's commission, the efficiency and quota factors, and the branches paid on the special
 * tables (ovspecial@cbranch: branch, fromMonth, toMonth). The tables follow those GetDebtAmountX
 * applies to the same months: one up to 254812, one for special branches, one from 255510 and
 * one between. Rates have two implied decimals ("025" is 25%).
 */
public class OV {
	static final String[] UNIT_RATE = {"000", "025", "030", "035", "040"};
	static final String[][] UNIT_LIMIT = {
		{"00002499", "00004999", "00009999", "00019999", "99999999"},
		{"00002499", "00006999", "00013999", "00027999", "99999999"},
		{"00004999", "00009999", "00019999", "00034999", "99999999"},
		{"00003499", "00006999", "00013999", "00027999", "99999999"}};
	static final String[] DIV_RATE = {"000", "015", "020", "025", "030"};
	static final String[][] DIV_LIMIT = {
		{"00009999", "00019999", "00039999", "00079999", "99999999"},
		{"00009999", "00024999", "00049999", "00099999", "99999999"},
		{"00014999", "00029999", "00059999", "00119999", "99999999"},
		{"00012499", "00024999", "00049999", "00099999", "99999999"}};
	static final String[] REG_RATE = {"000", "010", "012", "014", "016", "018"};
	static final String[][] REG_LIMIT = {
		{"00039999", "00079999", "00119999", "00159999", "99999999"},
		{"00039999", "00099999", "00149999", "00199999", "99999999"},
		{"00059999", "00119999", "00179999", "00239999", "99999999"},
		{"00049999", "00099999", "00149999", "00199999", "99999999"}};
	static final String[][] REG_G_LIMIT = {
		{"00039999", "00079999", "00119999", "00159999", "00199999", "99999999"},
		{"00039999", "00099999", "00149999", "00199999", "00249999", "99999999"},
		{"00059999", "00119999", "00179999", "00239999", "00299999", "99999999"},
		{"00049999", "00099999", "00149999", "00199999", "00249999", "99999999"}};
	static final String[] REG2_RATE = {"0000", "1000", "1500", "2000", "2500"};
	static final String[][] REG3_RATE = {{"0000000", "0005000", "0008000"}, {"0000000", "0006000", "0009000"},
		{"0000000", "0007000", "0011000"}, {"0000000", "0006000", "0009000"}, {"0000000", "0006000", "0009000"}};
	static final String[][] REG3_LIMIT = {{"00039999", "00079999", "99999999"}, {"00039999", "00099999", "99999999"},
		{"00059999", "00119999", "99999999"}, {"00059999", "00119999", "99999999"}, {"00049999", "00099999", "99999999"}};
	static final String[][] DIV3_RATE = {{"0000000", "0005000", "0007000", "0010000", "0014000"},
		{"0000000", "0005000", "0008000", "0011000", "0015000"}, {"0000000", "0005000", "0008000", "0011000", "0015000"},
		{"0000000", "0005000", "0008000", "0011000", "0015000"}};
	static final String[][] DIV3_LIMIT = {{"00009999", "00019999", "00039999", "00079999", "99999999"},
		{"00009999", "00024999", "00049999", "00099999", "99999999"}, {"00014999", "00029999", "00059999", "00119999", "99999999"},
		{"00012499", "00024999", "00049999", "00099999", "99999999"}};
	static final String[] EFCY_RATE = {"050", "060", "070", "080", "090", "100"};
	static final String[] EFCY_LIMIT = {"05499", "05999", "06499", "06999", "07499", "99999"};
	static final String[] REG_EFCY_RATE = {"085", "090", "095", "100", "105", "110", "115"};
	static final String[] REG_EFCY_LIMIT = {"06499", "06999", "07499", "07999", "08499", "08999", "99999"};
	static final String[] QUOTA_RATE = {"080", "090", "100", "110"};
	static final String[] QUOTA_LIMIT = {"029", "039", "049", "999"};

	/** The lowest commission of the first three paying bands from 255611, with three decimals. */
	public static String[] B_MINIMUM_255611 = minimum(UNIT_LIMIT[2]);
	public static String[] D_MINIMUM_255611 = minimum(DIV_LIMIT[2]);
	public static String[] G_MINIMUM_255611 = minimum(REG_G_LIMIT[2]);
	/** Branches on the special tables in the flood months 255409 and 255410. */
	public static String[] branch_special_255409_255410 = specialBranches("255409", "255410");

	static String[] minimum(String[] limit) {
		String[] s = new String[3];
		for (int i = 0; i < 3; i++)
			s[i] = num(limit[i]).add(BigDecimal.ONE).movePointRight(3).toBigInteger().toString();
		return s;
	}

	static String[] specialBranches(String from, String to) {
		Vector v = new Vector();
		try {
			Mrecord s = CFile.opens("ovspecial@cbranch");
			for (boolean ok = s.first(); ok; ok = s.next())
				if (M.cmps(s.get("fromMonth"), to) <= 0 && M.cmps(s.get("toMonth"), from) >= 0 && !v.contains(s.get("branch")))
					v.add(s.get("branch"));
		} catch (Exception e) {
			System.out.println("OV.specialBranches: " + e.getMessage());
		}
		String[] b = new String[v.size()];
		v.copyInto(b);
		return b;
	}

	/** True when ovspecial puts the branch on the special tables in the month. */
	public static boolean isSpecialBranch(String branch, String month) {
		try {
			// No ovspecial file: no branch is on the special tables. One there that fails to read stops the lookup.
			if (!CFile.isFileExist("ovspecial@cbranch"))
				return false;
			Mrecord s = CFile.opens("ovspecial@cbranch");
			for (boolean ok = s.equal(branch); ok && s.get("branch").equals(branch); ok = s.next())
				if (M.cmps(s.get("fromMonth"), month) <= 0 && M.cmps(s.get("toMonth"), month) >= 0)
					return true;
		} catch (Exception e) {
			throw new RuntimeException("OV.isSpecialBranch: " + e.getMessage(), e);
		}
		return false;
	}

	/** Which table a month uses: 0 up to 254812, 1 special branch, 2 from the month given, else 3. */
	static int table(String branch, String month, String newFrom) {
		if (M.cmps(month, "254812") <= 0)
			return 0;
		if (isSpecialBranch(branch, month))
			return 1;
		return M.cmps(month, newFrom) >= 0 ? 2 : 3;
	}

	static int band(String value, String[] limit) {
		int i = 0;
		while (i < limit.length - 1 && num(value).compareTo(num(limit[i])) > 0)
			i++;
		return i;
	}

	public static String calRateUnit(String branch, String com, String yyyymm) {
		return UNIT_RATE[band(com, UNIT_LIMIT[table(branch, yyyymm, "255510")])];
	}

	/** The rate when own commission and performance together are banded: never above the first band. */
	public static String calRateUnitLower(String branch, String com, String yyyymm) {
		return UNIT_RATE[Math.min(1, band(com, UNIT_LIMIT[table(branch, yyyymm, "255510")]))];
	}

	public static String calRateDivision(String branch, String com, String yyyymm) {
		return DIV_RATE[band(com, DIV_LIMIT[table(branch, yyyymm, "255510")])];
	}

	public static String calRateDivisionLower(String branch, String com, String yyyymm) {
		return DIV_RATE[Math.min(1, band(com, DIV_LIMIT[table(branch, yyyymm, "255510")]))];
	}

	/** A region's rate; regions of type G (and A from 255001) have a sixth band. */
	public static int calRegionRate(String branch, String type, String com, String yyyymm) {
		int t = table(branch, yyyymm, "255510");
		char c = type.length() > 0 ? type.charAt(0) : ' ';
		if (c == 'G' || (c == 'A' && M.cmps(yyyymm, "255001") >= 0))
			return M.ctoi(REG_RATE[band(com, REG_G_LIMIT[t])]);
		return M.ctoi(REG_RATE[band(com, REG_LIMIT[t])]);
	}

	public static int calRegionRateLower(String branch, String com, String yyyymm) {
		return M.ctoi(REG_RATE[Math.min(1, band(com, REG_LIMIT[table(branch, yyyymm, "255510")]))]);
	}

	/** Persistency: force over force and lapse, as a percent with two implied decimals. */
	public static String calPercent(String force, String lapse) {
		BigDecimal f = num(force);
		BigDecimal all = f.add(num(lapse));
		if (all.signum() == 0)
			return "00000";
		String p = f.multiply(new BigDecimal(10000)).divide(all, 0, BigDecimal.ROUND_DOWN).toString();
		while (p.length() < 5)
			p = "0" + p;
		return p;
	}

	/** The share of a unit or division override its persistency earns. */
	public static String calPercentDivision(String percent) {
		return EFCY_RATE[band(M.undot(percent), EFCY_LIMIT)];
	}

	public static String calRegionEfRate(String percent) {
		return REG_EFCY_RATE[band(M.undot(percent), REG_EFCY_LIMIT)];
	}

	/** The factor of the share of a region's units that made their quota (whole percent). */
	public static String calRegionQuotaRate(String percent) {
		return QUOTA_RATE[band(percent, QUOTA_LIMIT)];
	}

	/** 090 without units built in the month, 100 for one, 110 for more. */
	public static String calRegionBuildUnitRate(String buildCount) {
		int n = M.ctoi(buildCount);
		return n == 0 ? "090" : n == 1 ? "100" : "110";
	}

	/** commission x rate x persistency share, with two implied decimals. */
	public static String calOver(String com, String rate, String percent) {
		BigDecimal o = num(com).multiply(num(rate).movePointLeft(2)).multiply(num(calPercentDivision(percent)).movePointLeft(2));
		return o.setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).toBigInteger().toString();
	}

	/** A region's flat second override for one division's commission. */
	public static String calOver2(String branch, String com, String yyyymm) {
		return REG2_RATE[band(com, DIV3_LIMIT[table(branch, yyyymm, "255510")])];
	}

	/** A region's flat third override on its own commission, with two implied decimals. */
	public static String calOver3(String branch, String com, String yyyymm) {
		int t;
		if (M.cmps(yyyymm, "254812") <= 0)
			t = 0;
		else if (isSpecialBranch(branch, yyyymm))
			t = 1;
		else if (M.cmps(yyyymm, "255601") >= 0)
			t = 2;
		else if (M.cmps(yyyymm, "255510") >= 0)
			t = 3;
		else
			t = 4;
		return REG3_RATE[t][band(com, REG3_LIMIT[t])];
	}

	/**
	 * A division's third override: by band for codes V and A (tenth character), for G 5000 more
	 * per whole 50000 above 100000 from 150000; other divisions get none.
	 */
	public static String calOver3Division(String branch, String code, String com, String yyyymm) {
		char c = code.length() > 9 ? code.charAt(9) : ' ';
		if (c == 'V' || c == 'A')
			return DIV3_RATE[table(branch, yyyymm, "255510")][band(com, DIV3_LIMIT[table(branch, yyyymm, "255510")])];
		if (c != 'G')
			return "0000000";
		if (M.cmps(yyyymm, "254812") <= 0)
			return num(com).divide(new BigDecimal(10000), 0, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(1400)).toString();
		String[] rate = {"0000000", "0003000", "0006000", "0010000"};
		String[] limit = {"00024999", "00049999", "00099999", "99999999"};
		BigDecimal r = num(rate[band(com, limit)]);
		if (num(com).compareTo(new BigDecimal(150000)) >= 0)
			r = r.add(num(com).subtract(new BigDecimal(100000)).divide(new BigDecimal(50000), 0, BigDecimal.ROUND_DOWN)
					.multiply(new BigDecimal(5000)));
		return r.toString();
	}

	public static boolean unitQuota(String branch, String com, String yyyymm) {
		return !M.itis(calRateUnit(branch, com, yyyymm), '0');
	}

	public static boolean divisionQuota(String branch, String com, String yyyymm) {
		return !M.itis(calRateDivision(branch, com, yyyymm), '0');
	}

	/**
	 * {commission still needed for the next band, rate now, rate of the next band} of a unit
	 * (strID B...) or division (D...) in a month.
	 */
	public static String[] calRateForOVRealTime(String branch, String com, String period, String unitCode) {
		boolean div = unitCode.length() > 0 && unitCode.charAt(0) == 'D';
		String[] rate = div ? DIV_RATE : UNIT_RATE;
		String[] limit = (div ? DIV_LIMIT : UNIT_LIMIT)[table(branch, period, "255510")];
		int i = band(com, limit);
		if (i >= limit.length - 1)
			return new String[] {"0", rate[i], rate[i]};
		String need = num(limit[i]).add(BigDecimal.ONE).subtract(num(com)).max(BigDecimal.ZERO).toString();
		return new String[] {need, rate[i], rate[i + 1]};
	}

	/** The target bonus of a region for a year's commission (ovtarget@cbranch: year, minCom, amount). */
	public static String getTargetAmount(String year, String totalCom) {
		Mrecord t = CFile.opens("ovtarget@cbranch");
		String amount = "0";
		for (boolean ok = t.equal(year); ok && t.get("year").equals(year); ok = t.next())
			if (num(t.get("minCom")).compareTo(num(totalCom)) <= 0)
				amount = t.get("amount").trim();
		return amount;
	}

	static BigDecimal num(String s) {
		String t = s == null ? "" : s.trim();
		if (t.length() == 0)
			return BigDecimal.ZERO;
		try {
			return new BigDecimal(t);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
