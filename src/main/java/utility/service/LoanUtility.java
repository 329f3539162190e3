package utility.service;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AccDateInfo;

/**
 * Loan services a branch took for a policy on a day: LT a loan repaid (lnrtrn<t><accounting date>),
 * LE a loan extended (lnextn<t><accounting date>), t the policy type i, o, w or u, in srvservice.
 */
public class LoanUtility {

	static final String[] POLICY_TYPE = {"i", "o", "w", "u"};

	/**
	 * {userID, due date} of the loan service of the policy on sysDate, policyNo the submit number (the
	 * service's two letters, then the policy); blanks when there is none.
	 */
	public static String[] getLoanForBranch(String policyNo, String sysDate, String loanService) {
		String file = loanService.trim().equals("LE") ? "lnextn" : "lnrtrn";
		for (int i = 0; i < POLICY_TYPE.length; i++) {
			String name = file + POLICY_TYPE[i] + AccDateInfo.checkAccDate(sysDate) + "@srvservice";
			if (!CFile.isFileExist(name))
				continue;
			Mrecord f = CFile.opens(name);
			try {
				if (f.equal(policyNo.trim().substring(2) + sysDate))
					return new String[]{field(f, "userID", ""), field(f, "dueDate", field(f, "returnDate", sysDate))};
			} finally {
				f.close();
			}
		}
		return new String[]{"", ""};
	}

	static String field(Mrecord f, String name, String none) {
		return f.layout().hasField(name) ? f.get(name) : none;
	}
}
