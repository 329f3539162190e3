/*
 * Exports matching dsubmitinfo records for one submit branch and date range to a pipe-delimited
 * text file, and prints per-plan premium totals to the console. main opens the shared output file
 * and then picks one of three scans by a mode argument. Each scan walks the file in key order from
 * a pay-status position and keeps records whose sysDate falls in the range. It writes the first
 * kept record of each plan group as one line and adds up five premium totals per group. The
 * finished group's totals are printed whenever the plan changes, and once more at the end.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class GetDsubmitInfoS80 {

	/**
	 * Shared output file; main must open it before any scan runs, because the scans write to it
	 * directly.
	 */
	public static RandomAccessFile rFile = null;
	/**
	 * Field names of the dsubmitinfo layout, reloaded by each scan and used to dump every field of
	 * a record in layout order.
	 */
	public static String[] fieldName;
	public String buff = "";
	/**
	 * Submit branch to keep, taken from the fourth argument; records of other branches are
	 * skipped.
	 */
	public static String branchCode = "";

	/**
	 * Arguments are mode, start date, end date and branch. Mode N selects new cases, F selects
	 * first year, and any other value selects renewals. Output goes to a file named
	 * mode-start-end.txt, for example N-start-end.txt for mode N.
	 */
	public static void main(String argc[]) throws Exception {
		GetDsubmitInfoS80 tf = new GetDsubmitInfoS80();
		branchCode = argc[3];
		System.out.println("START .... DATE :" + argc[0] + "-" + argc[2] + " - " + argc[1] + " Time : " + DateInfo.sysTime(6));
		// Mode "rw" does not truncate, so an existing file is emptied before the new lines are
		// written.
		rFile = new RandomAccessFile(argc[0] + "-" + argc[1] + "-" + argc[2] + ".txt", "rw");
		rFile.setLength(0);
		if (argc[0].equals("N")) {
			tf.getByNewCase(argc[1], argc[2]);
		} else if (argc[0].equals("F")) {
			tf.getByFirstYear(argc[1], argc[2]);
		} else {
			tf.getByRenewal(argc[1], argc[2]);
		}
		System.out.println("END .... DATE :" + argc[0] + "-" + argc[1] + " - " + argc[2] + " Time : " + DateInfo.sysTime(6));
	}

	public void getByNewCase(String start, String end) throws Exception {
		String oldPlan = "";
		String sumACard = "0";
		String sumAOther = "0";
		String sumBCard = "0";
		String sumBOther = "0";
		String sumCCard = "0";

		CFile.opens("credit@cbranch").start(3);
		Mrecord fp = CFile.opens("dsubmitinfo@information");
		fp.start(1);
		fieldName = fp.layout().fieldName();
		boolean rc = fp.equalGreat("N");
		System.out.println(" found : " + rc);
		// records are ordered by pay status; stop once past the requested one
		while (rc && fp.get("payStatus").equals("N")) {
			// Both date bounds are inclusive, compared as strings by M.cmps.
			if (M.cmps(fp.get("sysDate"), start) >= 0
					&& M.cmps(fp.get("sysDate"), end) <= 0
					&& fp.get("submitBranch").equals(branchCode)) {
				// A new group starts at the first kept record, or whenever the trimmed plan code
				// differs from that of the previous group. A plan that reappears after another
				// plan has started forms a second group.
				if (oldPlan.length() == 0
						|| !oldPlan.equals(fp.get("planCode").trim())) {
					for (int i = 0; i < fieldName.length; i++) {
						// Each field is followed by a pipe, so a line ends with '|' just before
						// the CRLF.
						buff += fp.get(fieldName[i]) + "|";
					}
					buff += "\r\n";
					rFile.write(M.utos(buff));
					buff = "";
					// Prints the totals of the group just closed; for the first group this prints
					// an empty plan with all zeros.
					System.out.println(oldPlan + "|" + sumBOther + "|"
							+ sumACard + "|" + sumAOther + "|" + sumBCard
							+ "|" + sumCCard);
					oldPlan = fp.get("planCode").trim();
					sumACard = "0";
					sumAOther = "0";
					sumBCard = "0";
					sumBOther = "0";
					sumCCard = "0";
				}
				// Worked example: premiums 100 (type 7, card C), 50 (type 7, other form) and 30
				// (type 1) give sumACard 100, sumAOther 50, sumBCard 150, sumBOther 30 and
				// sumCCard 180. The totals are kept as number strings through M.addnum.
				if ("7".indexOf(fp.get("paymentType")) >= 0) {
					if (fp.get("cardForm").equals("C")) {
						sumACard = M.addnum(sumACard, fp.get("premium"));
					} else {
						sumAOther = M.addnum(sumAOther, fp.get("premium"));
					}
					sumBCard = M.addnum(sumBCard, fp.get("premium"));
				} else {
					sumBOther = M.addnum(sumBOther, fp.get("premium"));
				}
				sumCCard = M.addnum(sumCCard, fp.get("premium"));
			}
			rc = fp.next();
		}
		// Prints the last group's totals, which no plan change has flushed.
		System.out.println(oldPlan + "|" + sumBOther + "|" + sumACard + "|"
				+ sumAOther + "|" + sumBCard + "|" + sumCCard);
	}

	public void getByFirstYear(String start, String end) throws Exception {
		String oldPlan = "";
		String sumACard = "0";
		String sumAOther = "0";
		String sumBCard = "0";
		String sumBOther = "0";
		String sumCCard = "0";

		CFile.opens("credit@cbranch").start(3);
		Mrecord fp = CFile.opens("dsubmitinfo@information");
		fp.start(1);
		fieldName = fp.layout().fieldName();
		// Starts at pay status R, the same as the renewal scan; the two scans differ only in their
		// premiumFlag and payment-type checks.
		boolean rc = fp.equalGreat("R");
		while (rc && fp.get("payStatus").equals("R")) {
			if (M.cmps(fp.get("sysDate"), start) >= 0
					&& M.cmps(fp.get("sysDate"), end) <= 0
					&& fp.get("submitBranch").equals(branchCode)) {

				System.out.println(" F = " + fp.get("submitBranch") + "  "
						+ fp.get("premiumFlag"));

				// Only premiumFlag 1 counts; other records in range are printed above but are
				// neither written nor summed.
				if (fp.get("premiumFlag").equals("1")) {
					if (oldPlan.length() == 0
							|| !oldPlan.equals(fp.get("planCode").trim())) {
						String buff = "";
						for (int i = 0; i < fieldName.length; i++) {
							buff += fp.get(fieldName[i]) + "|";
						}
						buff += "\r\n";
						rFile.write(M.utos(buff));
						System.out.println(oldPlan + "|" + sumBOther + "|"
								+ sumACard + "|" + sumAOther + "|"
								+ sumBCard + "|" + sumCCard);
						oldPlan = fp.get("planCode").trim();
						sumACard = "0";
						sumAOther = "0";
						sumBCard = "0";
						sumBOther = "0";
						sumCCard = "0";
					}
					// Here payment type C counts together with type 7 toward the A and B card
					// totals.
					if ("7".indexOf(fp.get("paymentType")) >= 0
							|| "C".indexOf(fp.get("paymentType")) >= 0) {
						if (fp.get("cardForm").equals("C")) {
							sumACard = M.addnum(sumACard,
									fp.get("premium"));
						} else {
							sumAOther = M.addnum(sumAOther,
									fp.get("premium"));
						}
						sumBCard = M.addnum(sumBCard, fp.get("premium"));
					} else {
						sumBOther = M.addnum(sumBOther, fp.get("premium"));
					}
					sumCCard = M.addnum(sumCCard, fp.get("premium"));
				}
			}
			rc = fp.next();
		}
		System.out.println(oldPlan + "|" + sumBOther + "|" + sumACard + "|"
				+ sumAOther + "|" + sumBCard + "|" + sumCCard);
	}

	public void getByRenewal(String start, String end) throws Exception {
		String oldPlan = "";
		String sumACard = "0";
		String sumAOther = "0";
		String sumBCard = "0";
		String sumBOther = "0";
		String sumCCard = "0";

		CFile.opens("credit@cbranch").start(3);
		Mrecord fp = CFile.opens("dsubmitinfo@information");
		fp.start(1);
		fieldName = fp.layout().fieldName();
		boolean rc = fp.equalGreat("R");
		while (rc && fp.get("payStatus").equals("R")) {
			if (M.cmps(fp.get("sysDate"), start) >= 0
					&& M.cmps(fp.get("sysDate"), end) <= 0
					&& fp.get("submitBranch").equals(branchCode)) {

				System.out.println(" R = " + fp.get("submitBranch") + "  "
						+ fp.get("premiumFlag"));
				// Only premiumFlag 2 is kept; unlike the first-year scan, payment type C falls
				// into sumBOther.
				if (fp.get("premiumFlag").equals("2")) {
					if (oldPlan.length() == 0
							|| !oldPlan.equals(fp.get("planCode").trim())) {
						String buff = "";
						for (int i = 0; i < fieldName.length; i++) {
							buff += fp.get(fieldName[i]) + "|";
						}
						buff += "\r\n";
						rFile.write(M.utos(buff));
						System.out.println(oldPlan + "|" + sumBOther + "|"
								+ sumACard + "|" + sumAOther + "|"
								+ sumBCard + "|" + sumCCard);
						oldPlan = fp.get("planCode").trim();
						sumACard = "0";
						sumAOther = "0";
						sumBCard = "0";
						sumBOther = "0";
						sumCCard = "0";
					}
					if ("7".indexOf(fp.get("paymentType")) >= 0) {
						if (fp.get("cardForm").equals("C")) {
							sumACard = M.addnum(sumACard,
									fp.get("premium"));
						} else {
							sumAOther = M.addnum(sumAOther,
									fp.get("premium"));
						}
						sumBCard = M.addnum(sumBCard, fp.get("premium"));
					} else {
						sumBOther = M.addnum(sumBOther, fp.get("premium"));
					}
					sumCCard = M.addnum(sumCCard, fp.get("premium"));
				}
			}
			rc = fp.next();
		}
		System.out.println(oldPlan + "|" + sumBOther + "|" + sumACard + "|"
				+ sumAOther + "|" + sumBCard + "|" + sumCCard);
	}
}
