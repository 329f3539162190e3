package utility.underwrite;

/**
 * The text of each message code of MessageID, under the same field name.
 */
public class MessageText {

	public static final String APPROVE_PRE_INFORM = "Approved once the requirements are met";
	public static final String APPROVE_PRE_INFORM_CONDITION = "Approved on condition";
}
