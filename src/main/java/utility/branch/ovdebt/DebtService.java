package utility.branch.ovdebt;

import manit.M;

/**
 * The share of an override its structure's persistency (debtefcy.percent) earns, banded as
 * GetDebtAmountX bands it: units and divisions 50% to 100%, regions and areas 85% to 115%.
 */
public class DebtService {
	static final String[] PERCENT = {"05000", "06000", "07000", "08000", "09000", "10000"};
	static final String[] LIMIT = {"05499", "05999", "06499", "06999", "07499", "99999"};
	static final String[] REG_PERCENT = {"08500", "09000", "09500", "10000", "10500", "11000", "11500"};
	static final String[] REG_LIMIT = {"06499", "06999", "07499", "07999", "08499", "08999", "99999"};

	public static String efcy_percent(String percent) {
		return M.endot(PERCENT[band(percent, LIMIT)], 2);
	}

	public static String reg_area_efcy_percent(String percent) {
		return M.endot(REG_PERCENT[band(percent, REG_LIMIT)], 2);
	}

	static int band(String percent, String[] limit) {
		int i = 0;
		while (i < limit.length - 1 && M.cmps(M.undot(percent.trim()), limit[i]) > 0)
			i++;
		return i;
	}
}
