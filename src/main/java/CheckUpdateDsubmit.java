/*
 * Reads a colon-separated text file from /tmp and takes the submit number and receipt number from
 * the fifth and sixth fields of each line. For each pair it scans the dsubmit records with that
 * submit number. It keeps those with the matching receipt number whose submitBranch lies from 931
 * to 939 or equals 000, and calls checkReceipt to adjust the receipt control record. Only when
 * checkReceipt returns true does updateDsubmit rewrite the dsubmit date fields and re-insert the
 * summary voucher with a new submit date. Each success increments count, and each method opens and
 * closes its own file handles.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

class CheckUpdateDsubmit {

	/**
	 * Running total of records for which updateDsubmit returned true, kept across all input lines
	 * and printed after each success.
	 */
	int count = 0;

	CheckUpdateDsubmit(String fileName) {
		try {

			System.out.println(" ---------- Start Run CheckUpdateDsubmit  ----------- ");

			String txtName = fileName;
			System.out.println(" txtName :" + txtName);
			// Any read or parse error, such as a line with fewer than six fields, ends the whole
			// run in the catch below with only a message.
			RandomAccessFile raf = new RandomAccessFile("/tmp/" + txtName, "r");
			String buff = null;
			String[] split;
			String submitNo;
			String rpNo;
			// each line is colon separated; fields 4 and 5 hold submitNo and rpNo
			while ((buff = raf.readLine()) != null && buff.trim().length() != 0) {
				// The loop stops at end of file or at the first blank line, so later lines are
				// skipped; a line a:b:c:d:S1:R1 gives submitNo S1 and rpNo R1.
				split = buff.split(":");
				submitNo = split[4];
				rpNo = split[5];
				System.out.println(submitNo + ":" + rpNo);
				this.CheckUpdateDsubmit(submitNo, rpNo);
			}

			System.out.println(" ---------- End   Run CheckUpdateDsubmit  ----------- ");

		} catch (Exception e) {
			System.out.println(" Error " + e.getMessage());
		}
	}

	/**
	 * Positions on the first dsubmit record keyed at or after submitNo and walks forward while
	 * submitNo still matches, so every record for that submit number is visited; finally closes
	 * the file even when a lookup throws.
	 */
	public void CheckUpdateDsubmit(String submitNo, String rpNo) throws Exception {
		Mrecord rds = CFile.opens("dsubmit@cbranch");
		try {
		boolean ds = rds.equalGreat(submitNo);
		while (ds && rds.get("submitNo").equals(submitNo)) {
			if (rds.get("rpNo").equals(rpNo))
				if ((M.cmps(rds.get("submitBranch"), "931") >= 0 && M.cmps(rds.get("submitBranch"), "939") <= 0)
						|| M.cmps(rds.get("submitBranch"), "000") == 0) {
					if (checkReceipt(rds.get("typeOfPolicy"), rds.get("rpNo"))) {
						// The dsubmit rewrite runs only after checkReceipt returns true for this
						// record's policy type and receipt number.
						if (updateDsubmit(rds.get("sysDate"), rds.get("submitNo"),
								rds.get("rpNo"))) {
							count += 1;
							System.out.println("OK: " + rds.get("submitBranch") + ":" + rds.get("sysDate") + ":"
									+ rds.get("payDate") + ":" + rds.get("submitNo") + ":"
									+ rds.get("rpNo") + ":" + rds.get("payStatus") + ":"
									+ rds.get("reference") + " " + count);
						}
					}
				}
			ds = rds.next();
		}
		} finally {
			rds.close();
		}

	}

	public boolean checkReceipt(String typeOfPolicy, String rpNo) throws Exception {

		boolean result = false;
		Mrecord rct;
		if ((typeOfPolicy).charAt(0) == 'I')
			rct = CFile.opens("irctrl@receipt");
		else
			rct = CFile.opens("orctrl@receipt");
		try {
		boolean ds = rct.equal(rpNo);
		while (ds && rct.get("rpNo").equals(rpNo)) {

			// indexOf is non-negative when the status is P, B or E, and also for an empty status
			// or a substring such as PB.
			if ("PBE".indexOf(rct.get("currentStatus")) >= 0) {
				if (rct.get("sysDate").equals("25560629")
						&& rct.get("printedDate").equals("25560701")) {
					rct.set("sysDate", "25560701");
					if (rct.update()) {
						System.out.println(" ---- >>insertOk receipt : " + rpNo);

					} else {
						System.out.println("  Cannot update rpNo :" + rpNo);
					}
					return true;
				}
			}

			ds = rct.next();
		}
		} finally {
			rct.close();
		}

		return result;
	}

	/**
	 * Reopens dsubmit, sets sysDate and performanceYYMM to fixed values on the record with this
	 * submitNo and rpNo, and, after a successful update, moves the first summary voucher keyed at
	 * or after submitNo if its submitNo matches. Returns true only when that voucher is inserted
	 * again.
	 */
	public boolean updateDsubmit(String orSysDate, String submitNo, String rpNo) throws Exception {
		boolean result = false;
		Record tmpRecord = null;

		Mrecord rsv = CFile.opens("summaryvoucher@cbranch");
		Mrecord rds = null;
		try {
		rds = CFile.opens("dsubmit@cbranch");
		boolean ds = rds.equalGreat(submitNo);
		while (ds && rds.get("submitNo").equals(submitNo)) {
			if (rds.get("rpNo").equals(rpNo)) {

				rds.set("sysDate", "25560701");
				rds.set("performanceYYMM", "255607");

				if (rds.update()) {
					System.out.println(" ---- >> update dsubmitOK : " + submitNo);

					// the summary voucher is re-inserted with the new submit date
					if (rsv.equalGreat(submitNo) && rsv.get("submitNo").equals(submitNo)) {
						// The copy keeps every other field of the voucher, so the re-inserted
						// record differs only in submitDate.
						tmpRecord = rsv.copy();
						tmpRecord.set("submitDate", "25560701");
						if (rsv.delete()) {
							if (rsv.insert(tmpRecord)) {
								System.out.println(" ---- >>insertOk summaryvoucher : " + submitNo);
								result = true;
							}
						} else {
							System.out.println(" ---- >> cannot insert ummaryvoucher : " + submitNo);
						}
					}

				} else {
					System.out.println(" ---- >> cannot update dsubmit : " + submitNo);
				}

			}
			ds = rds.next();
		}
		} finally {
			if (rds != null)
				rds.close();
			rsv.close();
		}

		return result;
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) throws Exception {
		// The single argument is the input file name under /tmp; all the work happens in the
		// constructor.
		new CheckUpdateDsubmit(args[0]);
	}

}
