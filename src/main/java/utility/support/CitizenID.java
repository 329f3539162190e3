package utility.support;

/**
 * Thai citizen ID: thirteen digits, shown as x-xxxx-xxxxx-xx-x.
 */
public class CitizenID {

	/** Stored where no ID is known. */
	public static final String BLANK_ID = "0000000000000";

	public static boolean isUndefined(String id) {
		String s = id == null ? "" : id.trim();
		if (s.length() == 0)
			return true;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) != '0')
				return false;
		return true;
	}

	/** A thirteen-digit ID with its dashes; any other value comes back trimmed. */
	public static String formatID(String id) {
		String s = id.trim();
		if (s.length() != 13)
			return s;
		return s.substring(0, 1) + "-" + s.substring(1, 5) + "-" + s.substring(5, 10) + "-" + s.substring(10, 12) + "-" + s.substring(12);
	}
}
