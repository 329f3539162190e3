package utility.branch.newcase;

/**
 * Customer-service states of a new case as RteBranchNS reports them, and the first date its
 * search goes back to.
 */
public class CS {
	public static final String START_DATE = "25510101";
	public static final String PAYMENT = "P";
	public static final String INFORM = "I";
	public static final String REPLY = "R";
	public static final String APPROVE = "A";
}
