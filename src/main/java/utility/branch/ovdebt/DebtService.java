package utility.branch.ovdebt;

import java.math.BigDecimal;

/**
 * Efficiency (persistency) percent of a structure in debtefcy turned into the percent its
 * override is paid at. Unit and division overrides are paid in full from 80% on, in steps of
 * 10% below and not at all under 60%; region and area overrides from 75%, not under 55%.
 */
public class DebtService {

	public static String efcy_percent(String percent) {
		return paid(percent, 80, 60);
	}

	public static String reg_area_efcy_percent(String percent) {
		return paid(percent, 75, 55);
	}

	static String paid(String percent, int full, int floor) {
		BigDecimal p = new BigDecimal(percent.trim().length() == 0 ? "0" : percent.trim());
		int rate;
		if (p.compareTo(new BigDecimal(full)) >= 0)
			rate = 100;
		else if (p.compareTo(new BigDecimal(floor)) < 0)
			rate = 0;
		else
			rate = 100 - 10 * ((full - p.intValue() + 9) / 10);
		BigDecimal r = new BigDecimal(rate).setScale(2);
		String s = r.toPlainString();
		while (s.length() < 6)
			s = "0" + s;
		return s;
	}
}
