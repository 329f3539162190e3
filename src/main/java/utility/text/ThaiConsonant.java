package utility.text;

/**
 * Thai consonants in record (TIS-620) form, named as the alphabet names them; rider contract
 * codes start with pairs of them.
 */
public class ThaiConsonant {

	/** kho khwai */
	public static final String BUFFALO = "\u00a4";
	/** bo baimai */
	public static final String LEAF = "\u00ba";
	/** so suea */
	public static final String TIGER = "\u00ca";
	/** ro ruea */
	public static final String BOAT = "\u00c3";
}
