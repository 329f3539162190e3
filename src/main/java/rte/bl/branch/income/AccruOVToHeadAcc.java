/*
 * Builds an accrual journal text file from the accruov plus the first six characters of month at
 * cbranch table. findData scans it from a positioned start and keeps only records that have a
 * positive amount and one of seven income codes. It totals those per branch and account in a
 * temporary keyed table through addToTmp, which also feeds a per-branch 2102 row. The totals go to
 * accruov<month>.txt as batch 03 on docdate1 (expense debits, then 2102 credits) and batch 04 on
 * docdate2 (the same rows reversed). The constructor runs the job and drops the temp table whether
 * findData succeeds or not.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.bl.braaccount.AccBlFnc;

import utility.cfile.CFile;
import utility.cfile.TempMasic;

public class AccruOVToHeadAcc {

	Mrecord acFile = null;
	Mrecord ordmast = null;
	FileOutputStream outFile = null;
	String month = "";
	String docdate1 = "";
	String docdate2 = "";
	String quaterFlag = "";
	TempMasic tmpFile;

	public AccruOVToHeadAcc(String month, String docdate1, String docdate2) {
		try {
			this.month = month;
			this.docdate1 = docdate1;
			this.docdate2 = docdate2;

			// The file name carries the full month argument, so runs for different months write
			// separate files.
			outFile = new FileOutputStream("accruov" + month + ".txt");

			// The inner finally drops the temp table before the outer catch runs, so cleanup
			// happens on both paths; the null check covers a failure before findData created it.
			try {
				findData();
			} finally {
				if (tmpFile != null) {
					Masic.purge(tmpFile.name());
					Masic.remove(tmpFile.name());
				}
			}
		} catch (Exception e) {
			System.out.println(e);
			// Exit status 1 sets a failed run apart from a normal return; by this point the temp
			// table has already been dropped.
			System.exit(1);
		}
	}

	public void findData() throws Exception {
		try {

			acFile =
				CFile.opens(
					"accruov" + month.substring(0, 6) + "@cbranch");
			ordmast = CFile.opens("ordmast@mstpolicy");
			acFile.start(2);

			String[] colname = {
				"branch",
				"acctype",
				"amount" };
			int[] collength = {
				3,
				8,
				13 };
			String[] keyname = { "branch", "acctype" };
			char[] colttype = {
				'T',
				'T',
				'T' };

			tmpFile = new TempMasic(colname, colttype, collength);
			tmpFile.setNoOfKey(1);
			tmpFile.setKey(0, keyname);
			tmpFile.buildTemp("rptbranch");

			boolean searchFlag;
			String acctype = "";
			String amount = "0";
			String incomeCode = "";
			String seqNo = "00000";

			searchFlag = acFile.great(quaterFlag);

			//sum up the positive amounts per branch and account type
			while (searchFlag) {
				// Records with a zero or negative amount are passed over entirely, so neither
				// their account row nor the 2102 row sees them.
				if (M.cmps(acFile.get("amount"), "0.00") > 0) {

					amount = acFile.get("amount");
					incomeCode = acFile.get("incomeCode").trim();

					// The code is trimmed before matching, e.g. " SPD " maps to 5504.02; OVB, OVD,
					// OVG and TGG go to 5503 accounts.
					if (incomeCode.equals("OVB")) {
						acctype = "5503.01";
					} else if (incomeCode.equals("OVD")) {
						acctype = "5503.02";
					} else if (incomeCode.equals("OVG")) {
						acctype = "5503.03";
					} else if (incomeCode.equals("TGG")) {
						acctype = "5503.09";
					} else if (incomeCode.equals("SPB")) {
						acctype = "5504.01";
					} else if (incomeCode.equals("SPD")) {
						acctype = "5504.02";
					} else if (incomeCode.equals("SPG")) {
						acctype = "5504.03";
					} else {
						// The cursor must advance before continue, because continue skips the
						// next() at the loop end and the same record would otherwise be read again
						// forever.
						searchFlag = acFile.next();
						continue;
					}

					addToTmp(acctype, amount);

				}
				searchFlag = acFile.next();
			}

			// Same layout as the commission job but numbered 03: expense rows are debited first,
			// then 2102 rows credited, with one running seqNo.
			seqNo = "00000";
			searchFlag = tmpFile.first();
			while (searchFlag) {
				if (!tmpFile.get("acctype").trim().equals("2102")) {

					seqNo = M.inc(seqNo);
					byte[] b =
						(AccBlFnc.editBaseDate(docdate1)
							+ "||0|"
							+ seqNo
							+ "|"
							+ tmpFile.get("acctype")
							+ "|"
							+ tmpFile.get("amount")
							+ "|D||"
							+ tmpFile.get("branch")
							+ "|03"
							+ "\n")
							.getBytes();
					outFile.write(b);
				}
				searchFlag = tmpFile.next();
			}
			searchFlag = tmpFile.first();
			while (searchFlag) {
				if (tmpFile.get("acctype").trim().equals("2102")) {
					seqNo = M.inc(seqNo);
					byte[] b =
						(AccBlFnc.editBaseDate(docdate1)
							+ "||0|"
							+ seqNo
							+ "|"
							+ tmpFile.get("acctype")
							+ "|"
							+ tmpFile.get("amount")
							+ "|C||"
							+ tmpFile.get("branch")
							+ "|03"
							+ "\n")
							.getBytes();
					outFile.write(b);
				}
				searchFlag = tmpFile.next();
			}

			// seqNo restarts for batch 04 on docdate2, which debits 2102 first and then credits
			// the expense rows, reversing batch 03.
			seqNo = "00000";
			searchFlag = tmpFile.first();
			while (searchFlag) {
				if (tmpFile.get("acctype").trim().equals("2102")) {

					seqNo = M.inc(seqNo);
					byte[] b =
						(AccBlFnc.editBaseDate(docdate2)
							+ "||0|"
							+ seqNo
							+ "|"
							+ tmpFile.get("acctype")
							+ "|"
							+ tmpFile.get("amount")
							+ "|D||"
							+ tmpFile.get("branch")
							+ "|04"
							+ "\n")
							.getBytes();
					outFile.write(b);
				}
				searchFlag = tmpFile.next();
			}
			searchFlag = tmpFile.first();
			while (searchFlag) {
				if (!tmpFile.get("acctype").trim().equals("2102")) {

					seqNo = M.inc(seqNo);
					byte[] b =
						(AccBlFnc.editBaseDate(docdate2)
							+ "||0|"
							+ seqNo
							+ "|"
							+ tmpFile.get("acctype")
							+ "|"
							+ tmpFile.get("amount")
							+ "|C||"
							+ tmpFile.get("branch")
							+ "|04"
							+ "\n")
							.getBytes();
					outFile.write(b);
				}
				searchFlag = tmpFile.next();
			}

		} catch (Exception e) {
			// Only the cause's message is kept behind this prefix; the finally block still closes
			// both tables and outFile.
			throw new Exception("WriteTxtCheque " + e.getMessage());
		} finally {
			if (acFile != null) {
				acFile.close();
			}
			if (ordmast != null) {
				ordmast.close();
			}
			if (outFile != null) {
				outFile.close();
			}
		}
	}

	/**
	 * Adds amount to the branch's acctype row and to its 2102 row. Either row is inserted with
	 * amount when equal finds no match; otherwise it is updated to M.addnum of the new and stored
	 * amounts.
	 */
	public void addToTmp(String acctype, String amount) throws Exception {
		String sum = "0";
		try {

			if (tmpFile.equal(acFile.get("branch") + acctype) == false) {
				tmpFile.newRecord();
				tmpFile.set("branch", acFile.get("branch"));
				tmpFile.set("acctype", acctype);
				tmpFile.set("amount", amount);
				tmpFile.insert();
			} else {
				sum = M.addnum(amount, tmpFile.get("amount"));
				tmpFile.set("amount", sum);
				tmpFile.update();
			}

			if (tmpFile.equal(acFile.get("branch") + "2102") == false) {
				tmpFile.newRecord();
				tmpFile.set("branch", acFile.get("branch"));
				tmpFile.set("acctype", "2102");
				tmpFile.set("amount", amount);
				tmpFile.insert();
			} else {
				sum = M.addnum(amount, tmpFile.get("amount"));
				tmpFile.set("amount", sum);
				tmpFile.update();
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Arguments are month, docdate1 and docdate2 in that order.
	 */
	public static void main(String args[]) {
		new AccruOVToHeadAcc(args[0], args[1], args[2]);
	}
	

}
