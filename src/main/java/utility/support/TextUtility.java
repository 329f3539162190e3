package utility.support;

public class TextUtility {

	/**
	 * Pads text with spaces, or cuts it, to length. With right true the text is pushed to the
	 * right and padded on the left.
	 */
	public static String fillString(String text, int length, boolean right) {
		if (text.length() >= length)
			return right ? text.substring(text.length() - length) : text.substring(0, length);
		StringBuffer b = new StringBuffer();
		for (int i = text.length(); i < length; i++)
			b.append(' ');
		return right ? b.append(text).toString() : text + b.toString();
	}

	/** A whole number padded with leading zeros to length; a minus sign stays in front. */
	public static String setNum(String number, int length) {
		String n = number.trim();
		String sign = "";
		if (n.startsWith("-") || n.startsWith("+")) {
			sign = n.startsWith("-") ? "-" : "";
			n = n.substring(1);
		}
		StringBuffer b = new StringBuffer(sign);
		for (int i = sign.length() + n.length(); i < length; i++)
			b.append('0');
		return b.append(n).toString();
	}
}
