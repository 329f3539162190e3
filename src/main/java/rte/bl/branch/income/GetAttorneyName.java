/*
 * Runs as a Task that returns the attorneyname record bytes for the lawyer ID passed in, with
 * status 0 when found and 1 otherwise. Lookup errors are swallowed inside getAttorneyName, so they
 * also come back as status 1.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class GetAttorneyName implements Task {

	public Result execute(Object args) {

		Result result;
		Mrecord file = null;

		try {
			byte[] data = getAttorneyName((String) args);

			if (data == null) {
				result = new Result(data, 1);
			} else {
				result = new Result(data, 0);
			}
		} catch (Exception ex) {
			result = new Result(ex.getMessage(), -1);
		}

		return (result);
	}

	byte[] getAttorneyName(String lawyerID) {

		byte[] data = null;

		try {

			Mrecord attorneyName = CFile.opens("attorneyname@cbranch");
			try {
				if (attorneyName.equal(lawyerID)) {
					data = attorneyName.copy().getBytes();
				}
			} finally {
				attorneyName.close();
			}

		} catch (Exception ex) {
		}

		return data;
	}

}
