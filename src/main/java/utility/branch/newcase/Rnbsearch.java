package utility.branch.newcase;

import utility.cfile.TempFile;

/** The list the new-case name searches fill: one row an application, in tempPolicyNo order. */
public class Rnbsearch {
	static final String[] FIELDS = {"tempPolicyNo", "tempRpNo", "insuredName", "planCode", "recordDate", "status"};
	static final int[] LENGTHS = {12, 12, 60, 4, 8, 1};

	public static TempFile getTempFile() {
		TempFile t = new TempFile(FIELDS, LENGTHS);
		t.setNoOfKey(1);
		t.setKey(0, new String[] {"tempPolicyNo"});
		return t;
	}
}
