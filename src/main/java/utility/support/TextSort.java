package utility.support;

/**
 * Thai text sorts by consonant: a leading vowel (sara e, ae, o, ai maimuan, ai maimalai) is
 * written before the consonant it follows in speech.
 */
public class TextSort {

	/** The sort key of text: each leading vowel moved behind the consonant after it. */
	public static String textForSort(String text) {
		StringBuffer b = new StringBuffer(text);
		for (int i = 0; i < b.length() - 1; i++) {
			char c = b.charAt(i);
			if (c >= '\u0e40' && c <= '\u0e44') {
				b.setCharAt(i, b.charAt(i + 1));
				b.setCharAt(i + 1, c);
				i++;
			}
		}
		return b.toString();
	}
}
