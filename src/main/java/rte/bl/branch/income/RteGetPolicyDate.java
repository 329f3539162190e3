/*
 * Looks up a policy's policyDate, first in firstissue and then in nbapplication, and returns
 * "00000000" when neither file holds the policy.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetPolicyDate implements Task {
	public Result execute(Object objParam) {
		String policyNo = "";
		try {
			policyNo = searchProcess((String) objParam);
			// The Result carries the date string with status 0; any failure gives status -1 with
			// the error text.
			return new Result(policyNo, 0);
		} catch (Exception ex) {
			return new Result(" Error " + ex.getMessage(), -1);
		}
	}

	public String searchProcess(String policyNo) throws Exception {
		String deliverDate = "00000000";
		Mrecord firstIssue = null;
		Mrecord nbapplication = null;
		try {
			firstIssue = CFile.opens("firstissue@mstpolicy");
			if (firstIssue.equal(policyNo)) {
				deliverDate = firstIssue.get("policyDate");
				firstIssue.close();
				// Setting the reference to null after closing stops the finally block from closing
				// the same file a second time.
				firstIssue = null;
			} else {
				nbapplication = CFile.opens("nbapplication@cbranch");
				if (nbapplication.equal(policyNo)) {
					deliverDate = nbapplication.get("policyDate");
					nbapplication.close();
					nbapplication = null;
				}
			}
			return deliverDate;
		} catch (Exception err) {
			err.printStackTrace();
			throw new Exception("Process Error : " + err.getMessage());
		} finally {
			if (firstIssue != null) {
				firstIssue.close();
			}
			if (nbapplication != null) {
				nbapplication.close();
			}
		}
	}
}
