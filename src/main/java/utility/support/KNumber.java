package utility.support;

import java.math.BigDecimal;

public class KNumber {

	/**
	 * Rounds an amount to whole baht and keeps its decimal places: half a baht or more goes up,
	 * or with up true any fraction goes up. "123.50" gives "124.00".
	 */
	public static String roundNumber(String amount, boolean up) {
		BigDecimal n = new BigDecimal(amount.trim());
		int scale = Math.max(n.scale(), 0);
		return n.setScale(0, up ? BigDecimal.ROUND_CEILING : BigDecimal.ROUND_HALF_UP).setScale(scale).toPlainString();
	}
}
