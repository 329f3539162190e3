package utility.support;

/**
 * Salaries of a month are paid on its last working day.
 */
public class CheckForPayroll {

	/** The pay date of the salary month yyyymm. */
	public static String getSalaryDate(String yyyymm) {
		return DateInfo.lastWorkDayOfPeriod(yyyymm.substring(0, 6) + "16");
	}
}
