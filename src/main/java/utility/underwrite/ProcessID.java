/*
 * String constants for the steps of an underwriting case. All 22 codes share the prefix 1000 and
 * run without gaps from 100001 to 100022, so each keeps the six-digit width the field takes.
 */
package utility.underwrite;

/**
 * Codes of the underwriting steps of a case, as processNo of job<yymm>@cunderwrite holds them
 * (six wide). ProcessText holds the text of each under the same name.
 */
public class ProcessID {

	/**
	 * Each code is kept as a String, not a number, so it compares as text with processNo at its
	 * full width.
	 */
	public static final String GOT_DOCUMENT = "100001";
	public static final String INFORM = "100002";
	public static final String INFORM_EXTRA_PREMIUM = "100003";
	public static final String PROPOSE_SUPERVISOR = "100004";
	public static final String PROPOSE_CONCLUDE = "100005";
	public static final String PROPOSE_PHYSICIAN = "100006";
	public static final String BORROW_IC = "100007";
	public static final String BORROW_REFUSE = "100008";
	public static final String BORROW_CLAIM_DOCUMENT = "100009";
	public static final String CANCEL_POLICY_NUMBER = "100010";
	public static final String RUSH_PROCESS = "100011";
	public static final String RUSH_PREMIUM_RETURN = "100012";
	public static final String REVIEW = "100013";
	public static final String RECEIVE_REVIEW = "100014";
	public static final String REFUSE_PRE = "100015";
	public static final String CANCEL_PRE = "100016";
	public static final String POSTPONE_PRE = "100017";
	public static final String APPROVED_POLICY = "100018";
	public static final String APPROVE_BY_CHEQUE = "100019";
	public static final String SINGLE_DOCUMENT = "100020";
	public static final String APPROVE_MED_EXPENSE = "100021";
	/**
	 * This is the highest code here, and ProcessText has a field of this same name.
	 */
	public static final String REJECT_FREE_LOOK = "100022";
}
