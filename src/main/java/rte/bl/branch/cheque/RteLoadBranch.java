/*
 * Reads every record of brafile@commontable into a Vector of String[] {branchCode, branchName}.
 * execute opens the file, LoadBranch walks it from first to last, and the handle is closed in
 * finally. The status is 0 when at least one branch loaded, 1 when none did, and -1 with the
 * message on an exception.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteLoadBranch implements Task {

	Mrecord branchfile;
	Vector branchVec;

	public RteLoadBranch() {
		super();
	}

	/*
	 * output Vector of String[] { branchCode, branchName }
	 */
	public Result execute(Object obj) {
		Object res = null;
		try {
			branchfile = CFile.opens("brafile@commontable");
			branchVec = new Vector();
			// This first() result is only printed; LoadBranch repositions with its own first().
			System.out.println(branchfile.first());
			
			LoadBranch();
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		} finally {
			if (branchfile != null) {
				try {
					branchfile.close();
				} catch (Exception e) {
				}
			}
		}
		// check branch that load completed
		if (branchVec.size() > 0) {
			return new Result(branchVec, 0);
		} else {
			return new Result(branchVec, 1);
		}
	}

	public void LoadBranch() throws Exception {
		for (boolean getNextBranch = branchfile.first(); getNextBranch;
			 getNextBranch = branchfile.next()) {
			String[] record = new String[2];
			record[0] = branchfile.get("branchCode");
			record[1] = branchfile.get("branchName");

			branchVec.addElement(record);

		}

		System.out.println("brancVec.size ="+branchVec.size());

	}

}
