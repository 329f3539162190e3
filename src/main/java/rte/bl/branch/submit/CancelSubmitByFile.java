/*
 * Builds a report of cancelled submissions for one branch and date. makeReport reads the run
 * options, has startSearch copy the user ID and submit number of every record with status 'C' from
 * two summary voucher files into one temporary file, passes it to RteRpt for the login, records
 * status 1 for the run ID, and closes the file.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class CancelSubmitByFile implements InterfaceRpt {

	TempMasicFile temptoprint;

	/**
	 * inputData needs at least five entries: the remote flag, run ID, login, branch code and date.
	 * Only the exact string "false" turns remote mode off; any other value leaves it as it is.
	 */
	public void makeReport(String[] inputData) throws Exception {
		System.out.println("args === " + inputData.length);

		String isrDevIP = inputData[0];
		String uniqueid = inputData[1];
		String login = inputData[2];

		if (isrDevIP.compareTo("false")==0){
			PublicRte.setRemote(false);

		}

		temptoprint = startSearch(inputData[3], inputData[4]);

		System.out.println("End startSearch process! ");

		RteRpt.recToTemp(temptoprint, login);

		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(uniqueid, login, 1);

		temptoprint.close();
	}

	/**
	 * Both files are read the same way, so the result holds cancelled records from the first file
	 * followed by those from the second. The temporary file has a 7-character userID and a
	 * 12-character submitNo, both used as key fields.
	 */
	public TempMasicFile startSearch(String branchCode, String xdate) throws Exception {
		String fieldname[] = { "userID", "submitNo" };
		int fieldlen[] = { 7, 12 };

		Mrecord mrec = CFile.opens("summaryvoucher@cbranch");

		TempMasicFile temp = new TempMasicFile("rptbranch", fieldname, fieldlen);

		temp.keyField(true, false, new String[] { "userID", "submitNo" });

		temp.buildTemp();

		boolean found = false;

		// Index 1 is selected so that the key searched is the branch code followed by the date;
		// the loop stops at the first record whose submitBranch plus submitDate differs.
		mrec.start(1);

		System.out.println("sdate.................." + xdate);

		found = mrec.equal(branchCode+xdate);

		while (found && (branchCode+xdate).compareTo(mrec.get("submitBranch") + mrec.get("submitDate")) == 0) {
			if (mrec.get("recordStatus").charAt(0) == 'C') {

				temp.set("userID", mrec.get("userID"));

				temp.set("submitNo", mrec.get("submitNo"));

				temp.insert();
			}

			found = mrec.next();

		}
		mrec.close();
		System.out.println(" -- Tradition : " + temp.fileSize());

		mrec = CFile.opens("ulsummaryvoucher@universal");
		mrec.start(1);

		found = mrec.equal(branchCode+xdate);

		while (found && (branchCode+xdate).compareTo(mrec.get("submitBranch") + mrec.get("submitDate")) == 0) {
			if (mrec.get("recordStatus").charAt(0) == 'C') {

				temp.set("userID", mrec.get("userID"));

				temp.set("submitNo", mrec.get("submitNo"));

				temp.insert();

			}
			found = mrec.next();

		}
		mrec.close();
		System.out.println(" --- After Universal : " + temp.fileSize());
		return temp;

	}

}
