package utility.underwrite;

/**
 * Codes of the underwriting messages of a case, as messageCode of a book detail or a check result
 * holds them. MessageText holds the text of each under the same name.
 */
public class MessageID {

	public static final String APPROVE_PRE_INFORM = "C0021";
	public static final String APPROVE_PRE_INFORM_CONDITION = "C0023";
}
