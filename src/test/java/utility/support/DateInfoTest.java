/*
 * Tests of the date helpers, all on Buddhist-era dates in yyyymmdd, yyyymm or shorter forms:
 * stepping months and years, spans between dates, accounting periods, working days with a holiday
 * file, and display styles. Each result keeps the length of the date it was given.
 */
package utility.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.Data;

public class DateInfoTest {

	@Test
	public void monthStepsKeepTheFormAndEndOfMonth() {
		// Starting from the 31st of January 2567, a leap year, one month on is the 29th of
		// February.
		assertEquals("25670229", DateInfo.nextMonth("25670131", 1));
		assertEquals("25651215", DateInfo.nextMonth("25670115", -13));
		assertEquals("256801", DateInfo.nextMonth("256712"));
		// A four-character yymm comes back in the same four characters, rolling back a year across
		// January.
		assertEquals("6612", DateInfo.previousMonth("6701"));
		assertEquals("2566", DateInfo.previousYYMM("2567"));
		// One year back from the 29th of February lands on the 28th, since 2566 is not a leap
		// year.
		assertEquals("25660228", DateInfo.nextYear("25670229", -1));
	}

	@Test
	public void spansBetweenDates() {
		assertEquals("020124", DateInfo.calyymmdd("25650115", "25670310"));
		assertEquals("020124", DateInfo.calyymmdd("25670310", "25650115"));
		assertEquals(-2, DateInfo.calDay("25670301", "25670228"));
		assertEquals(366, DateInfo.calDay("25670101", "25680101"));
		assertEquals(29, DateInfo.dayOfMonth("256702"));
	}

	@Test
	public void accountingPeriodsCloseOnTheFifteenthAndMonthEnd() {
		assertEquals("25670215", DateInfo.getDefaultPeriod("25670215"));
		assertEquals("25670229", DateInfo.getDefaultPeriod("25670216"));
		// An account date after the 15th carries day 30 even in February; lastDateOfMonth brings
		// it back to 29.
		assertEquals("25670230", AccDateInfo.checkAccDate("25670216"));
		assertEquals("25670229", AccDateInfo.lastDateOfMonth("25670230"));
	}

	@Test
	public void workingDaysSkipWeekendsAndTheHolidayFile() throws Exception {
		Data.freshHome();
		Data.put("holi2567@cbranch", "I|01|01", "B|01|02");
		assertTrue(DateInfo.isHoliday("25670101", false));
		assertFalse(DateInfo.isHoliday("25670102", false));
		assertFalse(DateInfo.isHoliday("25670106", false));
		// 25670106 is a Saturday, a holiday only when the flag is true.
		assertTrue(DateInfo.isHoliday("25670106", true));
		// 25661230 and 25661231 fall on a weekend and 25670101 is a holiday, so the submit date
		// moves to 25670102.
		assertEquals("25670102", DateInfo.getSubmitDate("25661230"));
		assertEquals("25661230", DateInfo.getSubmitDate(true, "815", "25661230"));
		assertEquals("25670102", DateInfo.nextWorkDay("25661229", 1));
		assertEquals("25670104", DateInfo.nextWorkDay("25661229", 3));
		assertEquals("25670102", DateInfo.firstWorkingDay("25670120"));
		// 30 and 31 March 2567 fall on a weekend, so the period ending at month end closes on
		// Friday the 29th.
		assertEquals("25670329", DateInfo.lastWorkDayOfPeriod("25670316"));
		assertEquals("25670315", DateInfo.lastWorkDayOfPeriod("25670301"));
		assertEquals("25670131", CheckForPayroll.getSalaryDate("256701"));
	}

	@Test
	public void dateStylesAndTimes() {
		assertEquals("05/11/56", DateInfo.formatDate(0, "25561105"));
		assertEquals("05/11/2556", DateInfo.formatDate(1, "25561105"));
		// Style 5 gives the day without its leading zero, the month's Thai name and the full year.
		assertEquals("5 \u0e1e\u0e24\u0e28\u0e08\u0e34\u0e01\u0e32\u0e22\u0e19 2556", DateInfo.formatDate(5, "25561105"));
		assertEquals("11/2556", DateInfo.formatDate(6, "255611"));
		assertEquals("093015", DateInfo.unformatTime("09.30.15"));
	}
}
