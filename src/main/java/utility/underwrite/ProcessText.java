/*
 * Readable labels for the underwriting steps, one String per code, found by using the same field
 * name as in ProcessID. Both classes hold the same 22 names in the same order.
 */
package utility.underwrite;

/**
 * The text of each step code of ProcessID, under the same field name.
 */
public class ProcessText {

	/**
	 * Each name here must match a ProcessID field exactly. The two classes pair only by name, and
	 * nothing in either class links a code to its text.
	 */
	public static final String GOT_DOCUMENT = "Documents received";
	public static final String INFORM = "Requirements informed";
	public static final String INFORM_EXTRA_PREMIUM = "Extra premium informed";
	public static final String PROPOSE_SUPERVISOR = "Proposed to supervisor";
	public static final String PROPOSE_CONCLUDE = "Proposed for conclusion";
	public static final String PROPOSE_PHYSICIAN = "Proposed to physician";
	public static final String BORROW_IC = "File borrowed by IC";
	public static final String BORROW_REFUSE = "Refused file borrowed";
	public static final String BORROW_CLAIM_DOCUMENT = "Claim documents borrowed";
	public static final String CANCEL_POLICY_NUMBER = "Policy number cancelled";
	public static final String RUSH_PROCESS = "Rushed";
	public static final String RUSH_PREMIUM_RETURN = "Premium return rushed";
	public static final String REVIEW = "Sent for review";
	public static final String RECEIVE_REVIEW = "Review received";
	public static final String REFUSE_PRE = "Refused";
	public static final String CANCEL_PRE = "Cancelled";
	public static final String POSTPONE_PRE = "Postponed";
	public static final String APPROVED_POLICY = "Approved";
	public static final String APPROVE_BY_CHEQUE = "Approved on cheque clearing";
	public static final String SINGLE_DOCUMENT = "Single document";
	public static final String APPROVE_MED_EXPENSE = "Medical expense approved";
	/**
	 * This is the last of the 22 labels and goes with code 100022 of ProcessID.
	 */
	public static final String REJECT_FREE_LOOK = "Free look rejected";
}
