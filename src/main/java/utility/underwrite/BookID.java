package utility.underwrite;

/**
 * Types of the books (letters) underwriting sends about a case, as ubook bookType holds them.
 */
public class BookID {

	/** Informs of what is still needed before the case can be approved. */
	public static final String PRE_INFORM = "I";
	/** Asks for an extra premium before the case can be approved. */
	public static final String PRE_EXTRA = "E";
}
