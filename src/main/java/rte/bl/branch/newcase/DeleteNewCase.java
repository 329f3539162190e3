/*
 * Deletes a temporary new-business case after its application status and recording branch pass a
 * series of checks. It then removes every row keyed by the temporary number from the case tables
 * and from the period tables picked by the case's record date. A smart-app case is also passed to
 * the underwriting service, and the matching nbns101 and casemovement rows are deleted. The result
 * comes from SearchNsBook for the same branch and number.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.underwrite.SMC;

public class DeleteNewCase extends Mrte {
	public boolean paramOK(Object o) {
		return CheckParam.checkStringArray(o, 2);
	}
	public Object result(Object o) throws Exception {
		String[] param = (String[]) o;
		String  branch = param[0];
		String tempNo = param[1];
		Mrecord case1 = CFile.opens("cbranch", "nbapplication");
		if (!case1.equal(tempNo))	exit(M.stou("\u0e44\u0e21\u0e48\u0e1e\u0e1a \u0e01\u0e18. \u0e0a\u0e31\u0e48\u0e27\u0e04\u0e23\u0e32\u0e27"), 9);
		// Status gate: P, M, W and R get one refusal, U a second and D or C a third, each through
		// exit with code 9. Anything but N, E or F then gets a generic refusal, so only N, E and F
		// pass every check.
		if (case1.get("applicationStatus").compareTo("P") == 0
			|| case1.get("applicationStatus").compareTo("M") == 0
			|| case1.get("applicationStatus").compareTo("W") == 0
			|| case1.get("applicationStatus").compareTo("R") == 0)	exit(M.stou("\u0e04\u0e33\u0e02\u0e2d\u0e2a\u0e23\u0e38\u0e1b\u0e1c\u0e25\u0e01\u0e32\u0e23\u0e1e\u0e34\u0e08\u0e32\u0e23\u0e13\u0e32\u0e41\u0e25\u0e49\u0e27 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e25\u0e1a\u0e44\u0e14\u0e49"), 9);
		if (case1.get("applicationStatus").compareTo("U") == 0)	exit(M.stou("\u0e04\u0e33\u0e02\u0e2d\u0e19\u0e35\u0e49 \u0e40\u0e02\u0e49\u0e32\u0e23\u0e30\u0e1a\u0e1a\u0e1e\u0e34\u0e08\u0e32\u0e23\u0e13\u0e32\u0e23\u0e31\u0e1a\u0e1b\u0e23\u0e30\u0e01\u0e31\u0e19\u0e41\u0e25\u0e49\u0e27 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e25\u0e1a\u0e44\u0e14\u0e49"), 9);
		if (case1.get("applicationStatus").compareTo("D") == 0
			|| case1.get("applicationStatus").compareTo("C") == 0)	exit(M.stou("\u0e23\u0e31\u0e1a\u0e40\u0e1a\u0e35\u0e49\u0e22\u0e1b\u0e23\u0e30\u0e01\u0e31\u0e19\u0e41\u0e25\u0e49\u0e27 \u0e15\u0e49\u0e2d\u0e07\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01\u0e19\u0e33\u0e2a\u0e48\u0e07\u0e01\u0e48\u0e2d\u0e19"), 9);
		if (case1.get("applicationStatus").compareTo("N") == 0
			|| case1.get("applicationStatus").compareTo("E") == 0
			|| case1.get("applicationStatus").compareTo("F") == 0) {
			// statuses that may be deleted
		} else 	exit(M.stou("\u0e2a\u0e16\u0e32\u0e19\u0e30\u0e04\u0e33\u0e02\u0e2d \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e25\u0e1a\u0e44\u0e14\u0e49"), 9);
		// Only the branch stored in recorderBranch may delete the case; any other branch calls
		// exit with code 9.
		if (case1.get("recorderBranch").compareTo(branch) != 0)	exit(M.stou("\u0e2a\u0e32\u0e02\u0e32\u0e23\u0e31\u0e1a\u0e40\u0e1a\u0e35\u0e49\u0e22\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19\u0e17\u0e35\u0e48\u0e25\u0e1a\u0e44\u0e14\u0e49"), 9);
		//dodelete
		String submitDate = case1.get("recordDate");
		String[] data = {"nbapplication", "nbinsured", "nbrider", "nbguardian",
			"nbdependent", "nborganization", "nbperson", "nbpayer", "nbbeneficiary",
			"nbaddress", "nbtelephone", "nbpreviousname", "nbmedical"};
		// Each table is reseeked at tempNo after every delete, so the loop ends once no row with
		// that tempPolicyNo remains.
		for (int i = 0; i < data.length; i++) {
			Mrecord temp = CFile.opens("cbranch", data[i]);
			while (temp.equalGreat(tempNo) && temp.get("tempPolicyNo").compareTo(tempNo) == 0)
				temp.delete();
		}
		// These tables are split by period, and each name gets the first six characters of
		// recordDate appended. That date was read from case1 before the deletes.
		data = new String[] {"nbchange", "nbchangerider",  "nbremark", "nbremarkdetail"};
		for (int i = 0; i < data.length; i++) {
			Mrecord temp = CFile.opens("cbranch", data[i] + submitDate.substring(0, 6));
			while (temp.equalGreat(tempNo) && temp.get("tempPolicyNo").compareTo(tempNo) == 0)
				temp.delete();
		}
		// Action D, the application number, the temp policy number and the recorder branch are all
		// taken from the case record that was fetched before the deletes.
		if (SMC.isSmartApp(case1.get("applicationNo")))
			PublicRte.getResult("blcunderwrite", "rte.bl.underwrite.smartcase.ReceiveSmartCase", new String[]{"D", case1.get("applicationNo"), case1.get("tempPolicyNo"), case1.get("recorderBranch")});
		
		Mrecord s = CFile.opens("cbranch", "nbns101");
		// The nbns101 key is branch followed by tempNo, and only that one exact row is removed.
		if (s.equal(branch + tempNo))	s.delete();
		SearchNsBook dod = new SearchNsBook();
		Mrecord move = CFile.opens("cumis", "casemovement");
		if (move.equal(tempNo))	move.delete();
		return dod.result(new String[]{branch, tempNo});
	}
}
