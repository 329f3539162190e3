/*
 * Produces cof pension text files through an AdvPremiums instance. The constructor writes one
 * summary file and one detail file for type P over the given date range. ctrlBranch walks the
 * branch table and writes I, O and P files per branch, first for dsm and then for cof. The current
 * file name set on that shared instance decides which data the next write call reads.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetTextADVPremium {

	String startDate = "";
	String lastDate = "";
	AdvPremiums adv;

	GetTextADVPremium(String startDate, String lastDate) {
		try {
			this.startDate = startDate;
			this.lastDate = lastDate;

			// The source is chosen by prefix and the first four characters of the start date,
			// while output names use the first six; a start date beginning 256001 gives
			// SumaryCOF_256001_P.txt.
			adv = new AdvPremiums("cof", startDate.substring(0, 4));

			adv.setFileName("cof");

			RandomAccessFile rFile = new RandomAccessFile("SumaryCOF_" + startDate.substring(0, 6) + "_P.txt", "rw");
			// The nested finally blocks close both files whether or not the write succeeds.
			try {
				RandomAccessFile ff1 = new RandomAccessFile("DetailCOF_" + startDate.substring(0, 6) + "_P.txt", "rw");
				try {
					adv.writeSummaryPensionRandomFile(startDate, lastDate, rFile, "P", ff1);
				} finally {
					ff1.close();
				}
			} finally {
				rFile.close();
			}

		} catch (Exception e) {
			// Failures are only printed, so main ends normally even when no file was written.
			System.out.println(" e : " + e.getMessage());
		}
	}

	public static void main(String argc[]) throws Exception {
		// Nothing runs unless both arguments pass M.dateok.
		if (M.dateok(argc[0]) && M.dateok(argc[1])) {
			new GetTextADVPremium(argc[0], argc[1]);
		}
	}

	public void ctrlBranch(String fName) throws Exception {
		Mrecord fpr = CFile.opens("brafile@commontable");
		RandomAccessFile rFile;
		boolean rc = fpr.first();
		while (rc) {
			// Reset to dsm for every branch, because the previous iteration may have left it at
			// cof.
			adv.setFileName("dsm");
			if (adv.checkSubmitBranch(startDate, fpr.get("branch"))) {
				System.out.println(" branch : " + fpr.get("branch"));
				// Opened in rw mode without truncation, so writing starts at the beginning of any
				// existing file.
				rFile = new RandomAccessFile(fpr.get("branch") + "dsm" + startDate.substring(0, 6) + "_I.txt", "rw");
				adv.writeRandomFile(fpr.get("branch"), fpr.get("branchName").trim(), startDate, rFile, "I");
				rFile.close();

				rFile = new RandomAccessFile(fpr.get("branch") + "dsm" + startDate.substring(0, 6) + "_O.txt", "rw");
				adv.writeOrdRandomFile(fpr.get("branch"), fpr.get("branchName").trim(), startDate, rFile, "O");
				rFile.close();

				rFile = new RandomAccessFile(fpr.get("branch") + "dsm" + startDate.substring(0, 6) + "_P.txt", "rw");
				adv.writeOrdRandomFile(fpr.get("branch"), fpr.get("branchName").trim(), startDate, rFile, "P");
				rFile.close();

				adv.setFileName("cof");
				// The cof check is nested inside the dsm branch, so cof files are written only for
				// branches that also passed the dsm check.
				if (adv.checkSubmitBranch(startDate, fpr.get("branch"))) {
					System.out.println(" cof branch : " + fpr.get("branch"));
					rFile = new RandomAccessFile(fpr.get("branch") + "cof" + startDate.substring(0, 6) + "_I.txt", "rw");
					adv.writeRandomFile(fpr.get("branch"), fpr.get("branchName").trim(), startDate, rFile, "I");
					rFile.close();

					rFile = new RandomAccessFile(fpr.get("branch") + "cof" + startDate.substring(0, 6) + "_O.txt", "rw");
					adv.writeOrdRandomFile(fpr.get("branch"), fpr.get("branchName").trim(), startDate, rFile, "O");
					rFile.close();

					rFile = new RandomAccessFile(fpr.get("branch") + "cof" + startDate.substring(0, 6) + "_P.txt", "rw");
					adv.writeOrdRandomFile(fpr.get("branch"), fpr.get("branchName").trim(), startDate, rFile, "P");
					rFile.close();
				}

			}
			rc = fpr.next();
		}
	}
}
