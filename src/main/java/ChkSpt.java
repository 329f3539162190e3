/*
 * For each branch marked opened with Y in brafile, prints that branch's split records from the
 * monthly spt file named by the argument. findData opens and closes the spt file once for each
 * branch.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class ChkSpt {
	public ChkSpt(String month) {
		try {
			Mrecord brafile;
			brafile = CFile.opens("brafile@commontable");
			boolean ds = brafile.first();
			while (ds) {
				if (brafile.get("opened").charAt(0) == 'Y') {
					findData(brafile.get("branch"), month);
				}
				ds = brafile.next();
			}
			brafile.close();
		}
		catch (Exception e) {
			System.out.println(e);
		}
	}

	public void findData(String branch, String month) {
		try {
			Mrecord spt = CFile.opens("spt" + month + "@cbranch");
			// The scan starts at the first key after branch plus D and stops at the first record
			// of another branch, so records keyed at or before branch plus D are not printed.
			boolean ds = spt.great(branch + "D");
			while (ds) {
				if (spt.get("branch").equals(branch)) {
					System.out.println(spt.get("branch") + " " +
									   spt.get("majorityCode") + " " +
									   spt.get("splitCode") + "  " +
									   spt.get("splitChoice") + "  " +
									   spt.get("splitAmount") + " " +
									   spt.get("commission") + " " +
									   spt.get("splitDate"));
				}
				else { ds = false; }
				// next is called only while the branch still matches.
				if (ds) { ds = spt.next(); }
			}
			spt.close();
		}
		catch (Exception e) {
			System.out.println(e);
		}
	}

	public static void main(String[] args) {
		new ChkSpt(args[0]);
	}

}
