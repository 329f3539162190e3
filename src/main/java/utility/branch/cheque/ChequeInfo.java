/*
 * Turns a cheque status letter or a bank return-reason code into its name. STATUS and STATUS_NAME
 * are parallel, so a letter's position picks its name; reason codes count from one into REASON.
 */
package utility.branch.cheque;

import manit.M;

/** Names of cheque states (cheque.status) and of the banks' return reasons (cheque.reason). */
public class ChequeInfo {
	/**
	 * Each letter's index is also its name's index in STATUS_NAME, so both must keep the same
	 * order and length.
	 */
	static final String STATUS = "NYBMC";
	static final String[] STATUS_NAME = {
		"\u00c3\u00cd\u00e0\u00c3\u00d5\u00c2\u00a1\u00e0\u00a1\u00e7\u00ba",
		"\u00bc\u00e8\u00d2\u00b9",
		"\u00e0\u00aa\u00e7\u00a4\u00a4\u00d7\u00b9",
		"\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00e0\u00aa\u00e7\u00a4",
		"\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1"
	};
	static final String[] REASON = {
		"\u00e2\u00bb\u00c3\u00b4\u00b5\u00d4\u00b4\u00b5\u00e8\u00cd\u00bc\u00d9\u00e9\u00ca\u00d1\u00e8\u00a7\u00a8\u00e8\u00d2\u00c2",
		"\u00e0\u00a7\u00d4\u00b9\u00e3\u00b9\u00ba\u00d1\u00ad\u00aa\u00d5\u00e4\u00c1\u00e8\u00be\u00cd\u00a8\u00e8\u00d2\u00c2",
		"\u00c5\u00d2\u00c2\u00c1\u00d7\u00cd\u00aa\u00d7\u00e8\u00cd\u00e4\u00c1\u00e8\u00b5\u00c3\u00a7",
		"\u00e0\u00aa\u00e7\u00a4\u00c5\u00a7\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2",
		"\u00ba\u00d1\u00ad\u00aa\u00d5\u00bb\u00d4\u00b4\u00e1\u00c5\u00e9\u00c7"
	};

	public static String getStatusName(char status) {
		int i = STATUS.indexOf(status);
		// A letter not in STATUS, such as 'X', comes back as the text "X".
		return i < 0 ? String.valueOf(status) : M.stou(STATUS_NAME[i]);
	}

	/** The reason of a two-digit code from "01"; an unknown code is returned as it stands. */
	public static String getReason(String code) {
		// For example, "03" gives index 2, the third reason, while "00" or a non-numeric code
		// gives -1 or less.
		int i = M.numeric(code.trim()) ? Integer.parseInt(code.trim()) - 1 : -1;
		// "06" gives 5, past the five reasons, so the code is returned unchanged.
		return i < 0 || i >= REASON.length ? code : M.stou(REASON[i]);
	}
}
