/*
 * Holds two text constants for callers, each converted by M.stou once when the class is first
 * loaded.
 */
package utility.branch.newcase;

import manit.M;

/** Messages of the new-case tasks. */
public class NT {
	/**
	 * Callers read the already converted text, so M.stou is never run again per use.
	 */
	public static final String NB_APP_NOT_FOUND = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8");
	public static final String NB_INS_NOT_FOUND = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");
}
