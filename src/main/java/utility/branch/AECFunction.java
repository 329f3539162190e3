package utility.branch;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Helpers for policies sold by AEC trainee agents (cscpolicy sales type "A" whose sales ID is a
 * trainee), whose premiums are submitted under a trainee submit number.
 */
public class AECFunction {

	/** True when the policy was sold by a trainee agent, so its receipt takes status "B". */
	public static boolean getCurrentStatus(String policyNo) {
		Mrecord ct = CFile.opens("cscpolicy@cunderwrite");
		if (!ct.equal(policyNo) || !ct.get("salesType").equals("A"))
			return false;
		return CFile.opens("trainee@trainee").equal(ct.get("salesID"));
	}

	/** True for a submit number that traineesubmit (key 2) or dsmtrainee holds. */
	public static boolean isAECSubmitNo(String submitNo) {
		Mrecord t = CFile.opens("traineesubmit@cbranch");
		t.start(2);
		return t.equal(submitNo) || CFile.opens("dsmtrainee@cbranch").equal(submitNo);
	}

	/**
	 * The agent shown for a trainee submit: a blank, all-zero or plain agent code is replaced by
	 * the AEC mark; any real code stays.
	 */
	public static String markAECAgent(String aecMark, String plainCode, String agent) {
		String a = agent == null ? "" : agent.trim();
		if (a.length() == 0 || M.itis(a, '0') || a.equals(plainCode))
			return aecMark;
		return agent;
	}
}
