// Stand-in for the record-file platform's helpers (manit.M): numbers held as strings with a
// decimal point, fixed-width strings, Buddhist-era dates (yyyymmdd) and TIS-620 text.
package manit;

import java.awt.Font;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class M
{
	// TIS-620 byte -> char, by Java's TIS-620 charset; a byte it leaves unmapped stands for itself
	static final char[] TIS = new char[256];
	static final java.util.Hashtable UNI = new java.util.Hashtable();

	static
	{
		Charset cs = Charset.forName("TIS-620");
		for (int b = 0; b < 256; b++)
		{
			String s = cs.decode(ByteBuffer.wrap(new byte[] {(byte) b})).toString();
			char c = s.length() == 1 && s.charAt(0) != '\uFFFD' ? s.charAt(0) : (char) b;
			TIS[b] = c;
			if (c > 0xff)
				UNI.put(new Character(c), new Integer(b));
		}
	}

	static byte tisByte(char c)
	{
		if (c > 0xff)
		{
			Integer b = (Integer) UNI.get(new Character(c));
			return b == null ? (byte) '?' : (byte) b.intValue();
		}
		return (byte) c;
	}

	static String decode(byte[] b, int off, int len)
	{
		char[] c = new char[len];
		for (int i = 0; i < len; i++)
			c[i] = TIS[b[off + i] & 0xff];
		return new String(c);
	}

	// TIS-620 bytes held as chars 0-255 -> Unicode.
	public static String stou(String s)
	{
		if (s == null)
			return null;
		char[] c = new char[s.length()];
		for (int i = 0; i < c.length; i++)
		{
			char x = s.charAt(i);
			c[i] = x <= 0xff ? TIS[x] : x;
		}
		return new String(c);
	}

	// Unicode -> TIS-620 bytes.
	public static byte[] utos(String s)
	{
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++)
			b[i] = tisByte(s.charAt(i));
		return b;
	}

	// A fixed-width line -> its TIS-620 bytes, one a character.
	public static byte[] utok(String s)
	{
		return utos(s);
	}

	// ---- numbers held as strings

	static BigDecimal num(String s)
	{
		if (s == null)
			return BigDecimal.ZERO;
		s = s.trim().replaceAll(",", "");
		boolean neg = false;
		if (s.endsWith("-"))
		{
			neg = true;
			s = s.substring(0, s.length() - 1).trim();
		}
		if (s.startsWith("+"))
			s = s.substring(1);
		if (s.length() == 0 || s.equals("-") || s.equals("."))
			return BigDecimal.ZERO;
		try
		{
			BigDecimal d = new BigDecimal(s);
			return neg ? d.negate() : d;
		}
		catch (NumberFormatException e)
		{
			return BigDecimal.ZERO;
		}
	}

	static String str(BigDecimal d, int scale)
	{
		return d.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	static int scale(String a, String b)
	{
		return Math.max(Math.max(num(a).scale(), num(b).scale()), 0);
	}

	public static String addnum(String a, String b)
	{
		return addnum(a, b, scale(a, b));
	}

	public static String addnum(String a, String b, int scale)
	{
		return str(num(a).add(num(b)), scale);
	}

	public static String subnum(String a, String b)
	{
		return subnum(a, b, scale(a, b));
	}

	public static String subnum(String a, String b, int scale)
	{
		return str(num(a).subtract(num(b)), scale);
	}

	public static String multiply(String a, String b, int scale)
	{
		return str(num(a).multiply(num(b)), scale);
	}

	// Division by zero gives zero.
	public static String divide(String a, String b, int scale)
	{
		BigDecimal d = num(b);
		if (d.signum() == 0)
			return str(BigDecimal.ZERO, scale);
		return num(a).divide(d, scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	static boolean isNumber(String s)
	{
		return s.trim().matches("[-+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)-?") && !s.trim().matches("[-+].*-");
	}

	// Two numbers compare by value, else the strings compare with the shorter padded by spaces.
	// Answers -1, 0 or 1.
	public static int cmps(String a, String b)
	{
		if (a == null)
			a = "";
		if (b == null)
			b = "";
		int c;
		if (isNumber(a) && isNumber(b))
			c = num(a).compareTo(num(b));
		else
		{
			c = 0;
			int n = Math.max(a.length(), b.length());
			for (int i = 0; i < n && c == 0; i++)
				c = (i < a.length() ? a.charAt(i) : ' ') - (i < b.length() ? b.charAt(i) : ' ');
		}
		return c < 0 ? -1 : c > 0 ? 1 : 0;
	}

	// A number as the platform hands it back from its field: right-aligned, zeros before it
	// ("1000.00   " -> "0001000.00"). The stand-in holds a number so only in a field typed N
	// (Record.set); in a text field it keeps the value as set, left-aligned and blank-padded, so
	// undot, rshift and itis, whose callers count places (rshift(undot(amount), 2, '0') for whole
	// baht, itis(undot(deposit), '0'), undot(income).substring(0, 8)) or test a zero amount
	// (itis(balance, '0')), take it so first.
	static String placed(String s)
	{
		return s.indexOf(' ') >= 0 && isNumber(s) ? setlen(s, s.length()) : s;
	}

	// "123.45" -> "12345"
	public static String undot(String s)
	{
		s = placed(s);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) != '.')
				b.append(s.charAt(i));
		return b.toString();
	}

	// "12345", 2 -> "123.45": a point put <n> digits from the right.
	public static String endot(String s, int n)
	{
		s = s.trim();
		String sign = "";
		if (s.startsWith("-") || s.startsWith("+"))
		{
			sign = s.startsWith("-") ? "-" : "";
			s = s.substring(1);
		}
		if (s.indexOf('.') >= 0)
			return sign + str(num(s), n);
		while (s.length() < n + 1)
			s = "0" + s;
		if (n <= 0)
			return sign + s;
		return sign + s.substring(0, s.length() - n) + "." + s.substring(s.length() - n);
	}

	// A number right-justified in <n> places, zeros put before or the leftmost places cut; other
	// text padded with spaces or cut on the right.
	public static String setlen(String s, int n)
	{
		if (s == null)
			s = "";
		if (!isNumber(s))
			return s.length() >= n ? s.substring(0, n) : s + clears(' ', n - s.length());
		s = s.trim();
		String sign = "";
		if (s.startsWith("-") && s.length() <= n)
		{
			sign = "-";
			s = s.substring(1);
			n--;
		}
		if (s.length() > n)
			return sign + s.substring(s.length() - n);
		return sign + clears('0', n - s.length()) + s;
	}

	// Shifts the string <n> places right within its width, <c> coming in on the left.
	public static String rshift(String s, int n, char c)
	{
		s = placed(s);
		if (n >= s.length())
			return clears(c, s.length());
		return clears(c, n) + s.substring(0, s.length() - n);
	}

	// Shifts the string <n> places left within its width, <c> coming in on the right.
	public static String lshift(String s, int n, char c)
	{
		if (n >= s.length())
			return clears(c, s.length());
		return s.substring(n) + clears(c, n);
	}

	// <n> times <c>
	public static String clears(char c, int n)
	{
		char[] a = new char[Math.max(n, 0)];
		java.util.Arrays.fill(a, c);
		return new String(a);
	}

	// Whether every character of <s> is <c>.
	public static boolean itis(String s, char c)
	{
		s = placed(s);
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) != c)
				return false;
		return true;
	}

	// Whether <n> characters of <a> from <ai> are those of <b> from <bi>.
	public static boolean match(int n, String a, int ai, String b, int bi)
	{
		if (ai < 0 || bi < 0 || ai + n > a.length() || bi + n > b.length())
			return false;
		return a.regionMatches(ai, b, bi, n);
	}

	// Whether <b> stands in <a> at <ai>.
	public static boolean match(String a, int ai, String b)
	{
		return a.startsWith(b, ai);
	}

	// <n> characters of <src> from <si> put into <dst> at <di>, <dst> widened with spaces to hold
	// them and <src> with spaces where it is short.
	public static String strmove(int n, String src, int si, String dst, int di)
	{
		StringBuffer b = new StringBuffer(dst);
		while (b.length() < di + n)
			b.append(' ');
		for (int i = 0; i < n; i++)
			b.setCharAt(di + i, si + i < src.length() ? src.charAt(si + i) : ' ');
		return b.toString();
	}

	// The digit string plus or minus one, its width kept ("0099" -> "0100").
	public static String inc(String s)
	{
		return step(s, 1);
	}

	public static String dec(String s)
	{
		return step(s, -1);
	}

	// Steps the last run of digits, its width kept; a pure number below zero gets its sign.
	static String step(String s, int by)
	{
		String t = s.trim();
		int end = t.length();
		while (end > 0 && !Character.isDigit(t.charAt(end - 1)))
			end--;
		int start = end;
		while (start > 0 && Character.isDigit(t.charAt(start - 1)))
			start--;
		if (start == end)
			return start == 0 && end == 0 ? Integer.toString(by) : t;
		BigDecimal d = new BigDecimal(t.substring(start, end)).add(BigDecimal.valueOf(by));
		if (d.signum() < 0)
			return start == 0 ? d.toPlainString() + t.substring(end) : t;
		String r = d.toPlainString();
		if (r.length() < end - start)
			r = clears('0', end - start - r.length()) + r;
		return t.substring(0, start) + r + t.substring(end);
	}

	public static int ctoi(String s)
	{
		return (int) ctol(s);
	}

	// The whole part of the number in <s>.
	public static long ctol(String s)
	{
		return num(s).longValue();
	}

	public static String itoc(int i)
	{
		return Integer.toString(i);
	}

	public static String itoc(long i)
	{
		return Long.toString(i);
	}

	// Whether <s> is digits only.
	public static boolean numeric(String s)
	{
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		return true;
	}

	// A number with commas between thousands: "0001234567.50" -> "1,234,567.50".
	public static String edits(String s)
	{
		s = s.trim();
		String sign = "";
		if (s.startsWith("-"))
		{
			sign = "-";
			s = s.substring(1);
		}
		else if (s.endsWith("-"))
		{
			sign = "-";
			s = s.substring(0, s.length() - 1);
		}
		int dot = s.indexOf('.');
		String whole = dot < 0 ? s : s.substring(0, dot);
		String frac = dot < 0 ? "" : s.substring(dot);
		int i = 0;
		while (i < whole.length() - 1 && whole.charAt(i) == '0')
			i++;
		whole = whole.substring(i);
		if (whole.length() == 0)
			whole = "0";
		StringBuffer b = new StringBuffer();
		for (int j = 0; j < whole.length(); j++)
		{
			if (j > 0 && (whole.length() - j) % 3 == 0)
				b.append(',');
			b.append(whole.charAt(j));
		}
		return sign + b + frac;
	}

	// ---- dates: yyyymmdd, year of the Buddhist era

	static final int ERA = 543;

	static String bdate(Calendar c)
	{
		return setlen(Integer.toString(c.get(Calendar.YEAR) + ERA), 4)
			+ setlen(Integer.toString(c.get(Calendar.MONTH) + 1), 2)
			+ setlen(Integer.toString(c.get(Calendar.DAY_OF_MONTH)), 2);
	}

	static Calendar cal(String d)
	{
		Calendar c = new GregorianCalendar();
		c.clear();
		c.setLenient(false);
		c.set(Integer.parseInt(d.substring(0, 4)) - ERA, Integer.parseInt(d.substring(4, 6)) - 1,
			Integer.parseInt(d.substring(6, 8)));
		c.getTime();
		return c;
	}

	public static String sysdate()
	{
		return bdate(new GregorianCalendar());
	}

	// hhmmss
	public static String systime()
	{
		return new SimpleDateFormat("HHmmss").format(new Date());
	}

	public static boolean dateok(String d)
	{
		if (d == null || d.length() != 8 || !numeric(d))
			return false;
		try
		{
			cal(d);
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	// The date <days> days after <d>.
	public static String nextdate(String d, int days)
	{
		Calendar c = cal(d);
		c.setLenient(true);
		c.add(Calendar.DAY_OF_MONTH, days);
		return bdate(c);
	}

	// The Thai name of month <m> (1-12).
	public static String getmonth(int m)
	{
		if (m < 1 || m > 12)
			return "";
		return new DateFormatSymbols(new Locale("th", "TH")).getMonths()[m - 1];
	}

	// ---- Thai display

	// Where the first character of <s> sits: 1 above the line (upper vowels, tone marks), 2 below
	// it (lower vowels), 0 on it.
	public static int ntype3(String s)
	{
		if (s == null || s.length() == 0)
			return 0;
		char c = stou(s.substring(0, 1)).charAt(0);
		if (c == '\u0e31' || (c >= '\u0e34' && c <= '\u0e37') || (c >= '\u0e47' && c <= '\u0e4e'))
			return 1;
		if (c >= '\u0e38' && c <= '\u0e3a')
			return 2;
		return 0;
	}

	// The folder of resource <path> on the class path, or <path> when it is not there, with its
	// trailing separator: callers join a file name to it (SubmitNewCaseInfo: path + "search.gif").
	public static String classPath(String path)
	{
		URL u = M.class.getResource(path);
		String p = u == null ? path : u.getPath();
		return p.endsWith("/") ? p : p + "/";
	}

	public static Font getFont()
	{
		return new Font("Dialog", Font.PLAIN, 14);
	}

	public static Font boldFont()
	{
		return getFont().deriveFont(Font.BOLD);
	}
}
