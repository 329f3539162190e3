package utility.support;

import manit.M;
import manit.Record;

/**
 * Static form of the in-force rules that rte.bl.branch.income.Effective holds, for the callers
 * that ask without an instance, plus the plain active tests on a status.
 */
public class Effective {

	/** Policy statuses that end a policy: it stays active only up to its status month. */
	static final String ENDED = "DKMX#*W";
	/** Application statuses of a new case that will not become a policy. */
	static final String NB_CLOSED = "EFMNR";

	public static int isInforce(String compId, Record policy, String date, boolean isMovePolicy) {
		return new rte.bl.branch.income.Effective().isInforce(compId, policy, date, isMovePolicy);
	}

	public static int isInforceNB(String compId, Record application, String date, boolean isMovePolicy) {
		return new rte.bl.branch.income.Effective().isInforceNB(compId, application, date, isMovePolicy);
	}

	public static boolean is37Months(String effDate, String date) {
		return new rte.bl.branch.income.Effective().is37Months(effDate, date);
	}

	public static boolean is37Months(String effDate, String date, String status, String statusDate, String planCode) {
		return new rte.bl.branch.income.Effective().is37Months(effDate, date, status, statusDate, planCode);
	}

	/**
	 * A policy counts as active from its effective date on while its status does not end it; an
	 * ending status still counts up to the month of its status date.
	 */
	public static boolean isMasterActive(String status, String statusDate, String effectiveDate) {
		String today = DateInfo.sysDate();
		if (M.cmps(effectiveDate, today) > 0)
			return false;
		if (status.length() == 0 || ENDED.indexOf(status.charAt(0)) < 0)
			return true;
		return M.cmps(statusDate.substring(0, 6), today.substring(0, 6)) >= 0;
	}

	public static boolean isNBApplicationActive(String applicationStatus) {
		return applicationStatus.length() > 0 && NB_CLOSED.indexOf(applicationStatus.charAt(0)) < 0;
	}
}
