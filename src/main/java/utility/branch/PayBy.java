/*
 * Turns a payment code or card type into its display text by finding the code's position in CODES
 * or CARDS and taking the entry at that position in DESC or CARD_DESC, passed through M.stou;
 * isCheque tests for codes 2 to 6.
 */
package utility.branch;

import manit.M;

/**
 * Payment codes of dsubmit.paymentType and their names: 1 cash, 2 to 6 cheques, 7 credit card,
 * 8 transfer, 9 bank deduction.
 */
public class PayBy {
	/**
	 * A code's position here indexes DESC, so the two must stay in the same order: '7' is index 6.
	 */
	static final String CODES = "123456789";
	static final String[] DESC = {
		"\u00e0\u00a7\u00d4\u00b9\u00ca\u00b4",
		"\u00e0\u00aa\u00e7\u00a4\u00ca\u00e8\u00c7\u00b9\u00b5\u00d1\u00c7",
		"\u00e0\u00aa\u00e7\u00a4\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3",
		"\u00b4\u00c3\u00d2\u00bf\u00b7\u00ec",
		"\u00e0\u00aa\u00e7\u00a4\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7",
		"\u00e0\u00aa\u00e7\u00a4\u00b5\u00e8\u00d2\u00a7\u00a8\u00d1\u00a7\u00cb\u00c7\u00d1\u00b4",
		"\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5",
		"\u00e2\u00cd\u00b9\u00e0\u00a7\u00d4\u00b9",
		"\u00cb\u00d1\u00a1\u00ba\u00d1\u00ad\u00aa\u00d5"
	};
	static final String CARDS = "1234";
	static final String[] CARD_DESC = {
		"\u00c7\u00d5\u00ab\u00e8\u00d2",
		"\u00c1\u00d2\u00ca\u00e0\u00b5\u00cd\u00c3\u00ec\u00a1\u00d2\u00c3\u00ec\u00b4",
		"\u00e0\u00a8\u00ab\u00d5\u00ba\u00d5",
		"\u00cd\u00e0\u00c1\u00c3\u00d4\u00a1\u00d1\u00b9\u00e0\u00cd\u00e7\u00a1\u00ab\u00ec\u00e0\u00be\u00c3\u00ca"
	};

	public static String getDesc(char payBy) {
		int i = CODES.indexOf(payBy);
		// An unknown code comes back as itself: 'A' gives "A".
		return i < 0 ? String.valueOf(payBy) : M.stou(DESC[i]);
	}

	public static String getDesc(String payBy) {
		if (payBy == null || payBy.trim().length() == 0)
			return "";
		// Only the first character after trimming counts: " 7x" reads as '7'.
		return getDesc(payBy.trim().charAt(0));
	}

	/** The card brand of a credit record's cardType; an unknown type is shown as it stands. */
	public static String getCreditType(String cardType) {
		String t = cardType == null ? "" : cardType.trim();
		// A blank type gives -1, so "" comes back.
		int i = t.length() == 0 ? -1 : CARDS.indexOf(t.charAt(0));
		return i < 0 ? t : M.stou(CARD_DESC[i]);
	}

	public static boolean isCheque(String payBy) {
		// Unlike getDesc, there is no trim here, so " 2" is not a cheque.
		return payBy != null && payBy.length() > 0 && "23456".indexOf(payBy.charAt(0)) >= 0;
	}
}
