package utility.support;

import java.util.Calendar;
import java.util.GregorianCalendar;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Dates are Buddhist-era strings: yyyymmdd, yyyymm or yymm (year 2567 is 2024). Times are
 * hh.mm.ss. Holidays are the zone "I" rows of holi<yyyy>@cbranch (zone, monthOfYear,
 * dayOfMonth), the file the holiday tasks of rte.bl.branch.person keep.
 */
public class DateInfo {

	static final int BE = 543;
	static final String HOLIDAY_ZONE = "I";
	static final String[] THAI_MONTH = {
		"\u0e21\u0e01\u0e23\u0e32\u0e04\u0e21", "\u0e01\u0e38\u0e21\u0e20\u0e32\u0e1e\u0e31\u0e19\u0e18\u0e4c",
		"\u0e21\u0e35\u0e19\u0e32\u0e04\u0e21", "\u0e40\u0e21\u0e29\u0e32\u0e22\u0e19",
		"\u0e1e\u0e24\u0e29\u0e20\u0e32\u0e04\u0e21", "\u0e21\u0e34\u0e16\u0e38\u0e19\u0e32\u0e22\u0e19",
		"\u0e01\u0e23\u0e01\u0e0e\u0e32\u0e04\u0e21", "\u0e2a\u0e34\u0e07\u0e2b\u0e32\u0e04\u0e21",
		"\u0e01\u0e31\u0e19\u0e22\u0e32\u0e22\u0e19", "\u0e15\u0e38\u0e25\u0e32\u0e04\u0e21",
		"\u0e1e\u0e24\u0e28\u0e08\u0e34\u0e01\u0e32\u0e22\u0e19", "\u0e18\u0e31\u0e19\u0e27\u0e32\u0e04\u0e21"};

	static String defaultDate = null;

	/** A run date set here stands for today in every later sysDate() of this process. */
	public static void setDefaultDate(String date) {
		defaultDate = date == null || date.trim().length() == 0 ? null : date.trim();
	}

	public static String sysDate() {
		if (defaultDate != null)
			return defaultDate;
		return toDate(new GregorianCalendar());
	}

	/** The date of the named database's host, which is this machine. */
	public static String sysDate(String db) {
		return sysDate();
	}

	/** 2 gives hh, 4 hh.mm, anything else hh.mm.ss (DSMoveV1 compares it with "00.00.00"). */
	public static String sysTime(int digits) {
		Calendar c = new GregorianCalendar();
		String t = two(c.get(Calendar.HOUR_OF_DAY));
		if (digits == 2)
			return t;
		t += "." + two(c.get(Calendar.MINUTE));
		if (digits == 4)
			return t;
		return t + "." + two(c.get(Calendar.SECOND));
	}

	/** hh.mm.ss becomes hhmmss. */
	public static String unformatTime(String time) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < time.length(); i++)
			if (Character.isDigit(time.charAt(i)))
				b.append(time.charAt(i));
		return b.toString();
	}

	/**
	 * Style 0 dd/mm/yy, 1 dd/mm/yyyy, 5 d month yyyy with the Thai month name, 6 mm/yyyy. A date
	 * too short for the style comes back as given.
	 */
	public static String formatDate(int style, String date) {
		if (style == 6) {
			if (date.length() < 6)
				return date;
			return date.substring(4, 6) + "/" + date.substring(0, 4);
		}
		if (date.length() < 8)
			return date;
		String dd = date.substring(6, 8);
		String mm = date.substring(4, 6);
		String yyyy = date.substring(0, 4);
		switch (style) {
		case 0:
			return dd + "/" + mm + "/" + yyyy.substring(2);
		case 5:
			int m = Integer.parseInt(mm);
			if (m < 1 || m > 12)
				return dd + "/" + mm + "/" + yyyy;
			return Integer.parseInt(dd) + " " + THAI_MONTH[m - 1] + " " + yyyy;
		default:
			return dd + "/" + mm + "/" + yyyy;
		}
	}

	public static String nextMonth(String date) {
		return nextMonth(date, 1);
	}

	public static String previousMonth(String date) {
		return nextMonth(date, -1);
	}

	/**
	 * Moves date by months, keeping its form (yyyymmdd, yyyymm or yymm). A day past the end of the
	 * new month becomes its last day.
	 */
	public static String nextMonth(String date, int months) {
		if (date.length() == 4) {
			int ym = Integer.parseInt(date.substring(0, 2)) * 12 + Integer.parseInt(date.substring(2, 4)) - 1 + months;
			return two(ym / 12 % 100) + two(ym % 12 + 1);
		}
		Calendar c = toCalendar(date.length() == 6 ? date + "01" : date);
		c.add(Calendar.MONTH, months);
		String s = toDate(c);
		return date.length() == 6 ? s.substring(0, 6) : s;
	}

	/** One month back by plain arithmetic on the last two digits: "2567" gives "2566", "256601" "256512". */
	public static String previousYYMM(String yymm) {
		int n = yymm.length();
		int mm = Integer.parseInt(yymm.substring(n - 2));
		String head = yymm.substring(0, n - 2);
		if (mm > 1)
			return head + two(mm - 1);
		int h = Integer.parseInt(head) - 1;
		String hs = String.valueOf(h);
		while (hs.length() < head.length())
			hs = "0" + hs;
		return hs + "12";
	}

	public static String nextDay(String date, int days) {
		Calendar c = toCalendar(date);
		c.add(Calendar.DATE, days);
		return toDate(c);
	}

	public static String nextYear(String date, int years) {
		Calendar c = toCalendar(date);
		c.add(Calendar.YEAR, years);
		return toDate(c);
	}

	/** Days in the month of a yyyymm or yyyymmdd date. */
	public static int daysInMonth(String date) {
		return toCalendar(date.substring(0, 6) + "01").getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The number of the month's last day, for a yyyymm or yyyymmdd date. */
	public static int dayOfMonth(String date) {
		return daysInMonth(date);
	}

	public static String lastDayOfMonth(String date) {
		return date.substring(0, 6) + two(daysInMonth(date));
	}

	/** Days from from to to: positive when to is later. */
	public static int calDay(String from, String to) {
		long ms = toCalendar(to).getTimeInMillis() - toCalendar(from).getTimeInMillis();
		return (int) Math.round(ms / 86400000.0);
	}

	/** As calDay(from, to); fromDay and toDay receive each date's day, month and two-digit year. */
	public static int calDay(String from, String to, byte[] fromDay, byte[] toDay) {
		split(from, fromDay);
		split(to, toDay);
		return calDay(from, to);
	}

	/**
	 * The time between two dates as yymmdd of whole years, months and days, e.g. 25650115 to
	 * 25670310 gives "020123". The order of the dates does not matter.
	 */
	public static String calyymmdd(String from, String to) {
		if (from.compareTo(to) > 0) {
			String t = from;
			from = to;
			to = t;
		}
		int y = Integer.parseInt(to.substring(0, 4)) - Integer.parseInt(from.substring(0, 4));
		int m = Integer.parseInt(to.substring(4, 6)) - Integer.parseInt(from.substring(4, 6));
		int d = Integer.parseInt(to.substring(6, 8)) - Integer.parseInt(from.substring(6, 8));
		if (d < 0) {
			m--;
			d += daysInMonth(previousMonth(to.substring(0, 6)));
		}
		if (m < 0) {
			y--;
			m += 12;
		}
		return two(y) + two(m) + two(d);
	}

	/** The accounting period of a date: its month's 15th up to the 15th, else its last day. */
	public static String getDefaultPeriod(String date) {
		if (date.substring(6, 8).compareTo("15") <= 0)
			return date.substring(0, 6) + "15";
		return lastDayOfMonth(date);
	}

	/** Submissions are booked on a working day: the first one on or after date. */
	public static String getSubmitDate(String date) {
		return getSubmitDate(false, date);
	}

	public static String getSubmitDate() {
		return getSubmitDate(sysDate());
	}

	/** With saturday true a Saturday that is not a holiday counts as a working day. */
	public static String getSubmitDate(boolean saturday, String date) {
		while (isHoliday(date, true) && !(saturday && weekDay(date) == Calendar.SATURDAY && !isHoliday(date, false)))
			date = nextDay(date, 1);
		return date;
	}

	public static String getSubmitDate(boolean saturday, String branch, String date) {
		return getSubmitDate(saturday, date);
	}

	/** The working day that lies days working days after date. */
	public static String nextWorkDay(String date, int days) {
		for (int i = 0; i < days; i++) {
			date = nextDay(date, 1);
			while (isHoliday(date, true))
				date = nextDay(date, 1);
		}
		return date;
	}

	/** The first working day of date's month. */
	public static String firstWorkingDay(String date) {
		String d = date.substring(0, 6) + "01";
		while (isHoliday(d, true))
			d = nextDay(d, 1);
		return d;
	}

	/** The last working day of date's half-month period (1-15 or 16-end). */
	public static String lastWorkDayOfPeriod(String date) {
		String d = getDefaultPeriod(date);
		String start = date.substring(0, 6) + (date.substring(6, 8).compareTo("15") <= 0 ? "01" : "16");
		while (d.compareTo(start) > 0 && isHoliday(d, true))
			d = nextDay(d, -1);
		return d;
	}

	/**
	 * True for a day of the holiday file, and with weekend true also for a Saturday or Sunday. A
	 * string that is no date is no holiday.
	 */
	public static boolean isHoliday(String date, boolean weekend) {
		if (!isDate(date))
			return false;
		if (weekend) {
			int w = weekDay(date);
			if (w == Calendar.SATURDAY || w == Calendar.SUNDAY)
				return true;
		}
		Mrecord holi = null;
		try {
			holi = CFile.opens("holi" + date.substring(0, 4) + "@cbranch");
			holi.set("zone", HOLIDAY_ZONE);
			holi.set("monthOfYear", date.substring(4, 6));
			holi.set("dayOfMonth", date.substring(6, 8));
			return holi.equal(holi.get("zone") + holi.get("monthOfYear") + holi.get("dayOfMonth"));
		} catch (Exception e) {
			return false;
		} finally {
			try {
				holi.close();
			} catch (Exception e) {
			}
		}
	}

	static boolean isDate(String date) {
		if (date == null || date.length() != 8)
			return false;
		for (int i = 0; i < 8; i++)
			if (!Character.isDigit(date.charAt(i)))
				return false;
		int m = Integer.parseInt(date.substring(4, 6));
		int d = Integer.parseInt(date.substring(6, 8));
		return m >= 1 && m <= 12 && d >= 1 && d <= daysInMonth(date);
	}

	static int weekDay(String date) {
		return toCalendar(date).get(Calendar.DAY_OF_WEEK);
	}

	static void split(String date, byte[] b) {
		if (b == null || b.length < 3)
			return;
		b[0] = (byte) Integer.parseInt(date.substring(6, 8));
		b[1] = (byte) Integer.parseInt(date.substring(4, 6));
		b[2] = (byte) Integer.parseInt(date.substring(2, 4));
	}

	static Calendar toCalendar(String date) {
		Calendar c = new GregorianCalendar(Integer.parseInt(date.substring(0, 4)) - BE,
				Integer.parseInt(date.substring(4, 6)) - 1, 1);
		c.set(Calendar.DATE, Math.min(Integer.parseInt(date.substring(6, 8)), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return c;
	}

	static String toDate(Calendar c) {
		return String.valueOf(c.get(Calendar.YEAR) + BE) + two(c.get(Calendar.MONTH) + 1) + two(c.get(Calendar.DATE));
	}

	static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
