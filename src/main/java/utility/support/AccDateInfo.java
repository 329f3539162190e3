package utility.support;

/**
 * Accounting dates close each half month: on the 15th and on the month's end, written "30".
 */
public class AccDateInfo {

	/** The accounting date a date falls in: yyyymm15 up to the 15th, else yyyymm30. */
	public static String checkAccDate(String date) {
		return date.substring(0, 6) + (date.substring(6, 8).compareTo("15") <= 0 ? "15" : "30");
	}

	/** The real last date of the month, for an accounting date written with day 30. */
	public static String lastDateOfMonth(String date) {
		return DateInfo.lastDayOfMonth(date);
	}
}
