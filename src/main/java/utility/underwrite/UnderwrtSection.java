package utility.underwrite;

import manit.M;

/**
 * Names of the underwriting sections of unwsection@cunderwrite.
 */
public class UnderwrtSection {

	/** The section's name, or "" for a section not in the file. */
	public static String getSectionName(String section) {
		String s = MiscFnc.section(section == null ? "" : section, "sectionName");
		return s == null ? "" : M.stou(s);
	}
}
