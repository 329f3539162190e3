package rte.bl.braaccount;

/**
 * Helpers of the branch account interface files sent to head office accounting.
 */
public class AccBlFnc {
	/**
	 * A document date as the accounting base takes it: yyyymmdd in the Buddhist era becomes
	 * dd/mm/yyyy in the Christian era; anything shorter is given back as it is.
	 */
	public static String editBaseDate(String date) {
		if (date == null || date.trim().length() < 8)
			return date;
		date = date.trim();
		int year = Integer.parseInt(date.substring(0, 4)) - 543;
		return date.substring(6, 8) + "/" + date.substring(4, 6) + "/" + year;
	}
}
