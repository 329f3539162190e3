/*
 * Fixed English message texts, each a public static final String with one text per refusal or
 * failure. Each is a compile-time constant, so Java copies its text into every class that names
 * it, and a changed text reaches a caller only once that caller is recompiled.
 */
package utility.support;

/**
 * Messages the branch tasks put into their exceptions and results.
 */
public class BranchMsg {

	/**
	 * The first four texts report a failed record operation: a lookup that found nothing, then an
	 * update, an insert and a delete.
	 */
	public static final String GetEqualFail = "record not found";
	public static final String UpdateFail = "update failed";
	public static final String InsertFail = "insert failed";
	public static final String DeleteFail = "delete failed";
	public static final String NoData = "no data";
	public static final String InvalidSalesStruct = "invalid sales structure";
	public static final String InvalidSubmitNo = "invalid submit number";
	public static final String InvalidUserID = "invalid user ID";
	/**
	 * The name speaks of a branch, but users see the text, which says the submit came from a
	 * different branch.
	 */
	public static final String InvalidBranch = "submitted by another branch";
	/**
	 * The text states the rule itself: only a submit paid on the same day can be cancelled.
	 */
	public static final String InvalidCancelDate = "only a submit paid today can be cancelled";
	public static final String InvalidCashierCheque = "invalid cashier cheque";
	public static final String OverChequeAmountLimit = "cheque amount over the limit";
	public static final String UnAuthorizedCheque = "cheque not authorized";
	public static final String DuplicateCheque = "duplicate cheque";
	public static final String AccBlackList = "account is on the black list";
	public static final String OrdNotFound = "ordinary policy not found";
	public static final String NoAppinAppFile = "application not found in the application file";
	public static final String HasApplicationNo = "application number already used";
	public static final String NBSequence = "new business sequence error";
	public static final String NoCreditApproved = "credit not approved";
	public static final String ReceiptUsed = "receipt already used";
	public static final String Overriding799 = "overriding submit of branch 799 can not be cancelled";
	public static final String AlreadyUpdatedBenefit = "sales benefit already updated";
	public static final String SubmitAlreadyChange = "submit already changed";
	/**
	 * Tells the user the order of steps: the B record must be cancelled before this one.
	 */
	public static final String DeleteBRecordFirst = "cancel the B record first";
	public static final String AlreadyPostAcc = "already posted to accounts";
	/**
	 * This text and the three after it refuse a change of a submit's agent, each naming the rule
	 * that failed.
	 */
	public static final String ChangeInSameMonth = "agent can be changed only in the month of the submit";
	public static final String NewCanNotBeParawan = "new agent can not be a parawan";
	public static final String ChangeOnlyNewcase = "only a new case can change agent";
	public static final String SameOwner = "new agent is the same as the owner";
	public static final String AlreadyDeductRevenue = "revenue already deducted";
	/**
	 * Refuses any change to a parawan submit, unlike the texts above, which refuse only one kind
	 * of change.
	 */
	public static final String ParawanCanNotBeChanged = "a parawan submit can not be changed";
}
