package utility.text;

/**
 * Thai consonants, named as the alphabet names them; rider contract codes start with pairs of
 * them.
 */
public class ThaiConsonant {

	/** kho khwai */
	public static final String BUFFALO = "\u0e04";
	/** bo baimai */
	public static final String LEAF = "\u0e1a";
	/** so suea */
	public static final String TIGER = "\u0e2a";
	/** ro ruea */
	public static final String BOAT = "\u0e23";
}
