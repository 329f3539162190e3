package utility.underwrite;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * The trail of where a pending new case stands, one row a step in nbpending@cbranch: the branch
 * sent its NS.101 book to the region or the head office, an inform went to the branch, the branch
 * received the documents asked for, the first premium was submitted.
 */
public class NBPending {

	public static final String TO_REGION = "RG";
	public static final String TO_HQ = "HQ";
	public static final String INFORM = "IN";
	public static final String RECEIVE_DOC = "RD";
	public static final String SUBMIT_PREMIUM = "SP";

	public static boolean branchToRegion(String tempPolicyNo, String section, String branch, String bookNo) {
		return step(tempPolicyNo, TO_REGION, bookNo, section, branch);
	}

	public static boolean branchToHQ(String tempPolicyNo, String section, String branch, String bookNo) {
		return step(tempPolicyNo, TO_HQ, bookNo, section, branch);
	}

	public static boolean branchInform(String tempPolicyNo, String informNo, String branch) {
		return step(tempPolicyNo, INFORM, informNo, branch, branch);
	}

	public static boolean branchReceiveDoc(String tempPolicyNo, String informNo, String branch) {
		return step(tempPolicyNo, RECEIVE_DOC, informNo, branch, branch);
	}

	public static boolean submitPremium(String tempPolicyNo, String submitNo, String branch) {
		return step(tempPolicyNo, SUBMIT_PREMIUM, submitNo, branch, branch);
	}

	static boolean step(String tempPolicyNo, String step, String reference, String location, String branch) {
		Mrecord f = null;
		try {
			f = CFile.openbuild("nbpending@cbranch");
			f.set(' ');
			f.set("tempPolicyNo", tempPolicyNo);
			f.set("sysDate", DateInfo.sysDate());
			f.set("sysTime", M.systime());
			f.set("step", step);
			f.set("reference", reference);
			f.set("location", location);
			f.set("branch", branch);
			return f.insert();
		} catch (Exception e) {
			return false;
		} finally {
			Structure.close(f);
		}
	}
}
