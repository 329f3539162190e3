/*
 * Builds a month-end accrual journal text file from a branch commission accrual table. findData
 * reads every record of accrucom plus the first six characters of month at cbranch and maps each
 * record's typep to one commission account and one transport account. It totals the amounts per
 * branch and account in a temporary keyed table through addToTmp, which also keeps a per-branch
 * 2102 row fed by every amount. The totals go to accrucom.txt as pipe-separated lines: batch 01 on
 * docdate1 debits the expense rows and credits 2102, and batch 02 on docdate2 posts the same rows
 * the other way round. tmpFile and acFile are fields shared by findData and addToTmp, so addToTmp
 * works only while findData has both open and acFile sits on the record being summed.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.bl.braaccount.AccBlFnc;

import utility.cfile.CFile;
import utility.cfile.TempMasic;

public class AccruComToHeadAcc {

	Mrecord acFile = null;
	Mrecord ordmast = null;
	FileOutputStream outFile = null;
	String month = "";
	String docdate1 = "";
	String docdate2 = "";
	String quaterFlag = "";
	/**
	 * Working table keyed by branch plus account type; it is created in findData and dropped by
	 * the constructor, so it lasts for one run only.
	 */
	TempMasic tmpFile;

	public AccruComToHeadAcc(String month, String docdate1, String docdate2) {
		try {
			this.month = month;
			this.docdate1 = docdate1;
			this.docdate2 = docdate2;

			// The output name is fixed and FileOutputStream truncates an existing file, so each
			// run overwrites accrucom.txt whatever the month.
			outFile = new FileOutputStream("accrucom.txt");

			findData();
			// The temp table is dropped after findData succeeds, or in the catch below on failure.
			// On failure the exception is printed and not rethrown.
			Masic.purge(tmpFile.name());
			Masic.remove(tmpFile.name());
		} catch (Exception e) {
			System.out.println(e);
			try {
				if (tmpFile != null) {
					Masic.purge(tmpFile.name());
					Masic.remove(tmpFile.name());
				}
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}
	}

	public void findData() throws Exception {
		try {

			// Only the first six characters of month name the source table; a shorter string
			// throws StringIndexOutOfBoundsException, which the catch below rewraps.
			acFile =
				CFile.opens(
					"accrucom" + month.substring(0, 6) + "@cbranch");
			ordmast = CFile.opens("ordmast@mstpolicy");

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

			// Three text columns of widths 3, 8 and 13 with one key on branch then acctype;
			// addToTmp inserts only when a lookup on that key fails, so each branch/account pair
			// gets at most one row.
			tmpFile = new TempMasic(colname, colttype, collength);
			tmpFile.setNoOfKey(1);
			tmpFile.setKey(0, keyname);
			tmpFile.buildTemp("rptbranch");

			boolean searchFlag;
			String acctype = "";
			String amount = "0";
			String seqNo = "00000";

			searchFlag = acFile.first();

			//sum up the accrual records per branch and account type
			while (searchFlag) {

				// Clearing acctype before each mapping means a typep outside I, X, W, Y, O and Z
				// adds nothing; amount may still hold the previous record's value but is used only
				// when acctype is set.
				acctype = "";
				//Commission
				if (acFile.get("typep").equals("I") ||
					acFile.get("typep").equals("X")) {
					acctype = "5501.01";
					amount = acFile.get("commission");
				} else if (
					acFile.get("typep").equals("W") ||
						acFile.get("typep").equals("Y")) {
					acctype = "5501.03";
					amount = acFile.get("commission");
				} else if (
					acFile.get("typep").equals("O") ||
						acFile.get("typep").equals("Z")) {

					if (acFile.get("planGroup").equals("A")) {
						acctype = "5501.06";
					} else if (acFile.get("planGroup").equals("P")) {
						acctype = "5501.07";
					} else {
						acctype = "5501.02";
					}
					amount = acFile.get("commission");
				}
				// Every record of a listed type feeds two rows: its commission account and the
				// branch's 2102 total.
				if (!acctype.equals("")) {
					addToTmp(acctype, amount);
				}
				acctype = "";

				//Transport
				if (acFile.get("typep").equals("I") ||
					acFile.get("typep").equals("X")) {
					acctype = "5502.01";
					amount = acFile.get("transport");
				} else if (
					acFile.get("typep").equals("W") ||
						acFile.get("typep").equals("Y")) {
					acctype = "5502.03";
					amount = acFile.get("transport");
				} else if (
					acFile.get("typep").equals("O") ||
						acFile.get("typep").equals("Z")) {

					// Transport has no planGroup A account: a Z record with planGroup A posts
					// commission to 5501.06 but transport to 5502.02, while planGroup P uses
					// 5501.07 and 5502.04.
					if (acFile.get("planGroup").equals("P")) {
						acctype = "5502.04";
					} else {
						acctype = "5502.02";
					}
					amount = acFile.get("transport");
				}
				if (!acctype.equals("")) {
					addToTmp(acctype, amount);
				}

				// The cursor advances only here, so both mappings read the same record.
				searchFlag = acFile.next();

			}

			// Batch 01 takes two passes over the temp table, first every expense row as a debit
			// and then every 2102 row as a credit, with one seqNo sequence running through both
			// passes.
			seqNo = "00000";
			searchFlag = tmpFile.first();
			while (searchFlag) {
				if (!tmpFile.get("acctype").trim().equals("2102")) {

					seqNo = M.inc(seqNo);
					// Line layout: base date, an empty field, 0, sequence, account, amount, D or
					// C, an empty field, branch and batch; e.g. a 5501.01 row for branch 001 gives
					// <date>||0|<seq>|5501.01|<amount>|D||001|01.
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
							+ "|01"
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
							+ "|01"
							+ "\n")
							.getBytes();
					outFile.write(b);
				}
				searchFlag = tmpFile.next();
			}

			// seqNo restarts for batch 02, which reverses batch 01 on docdate2: the 2102 rows are
			// debited first and the expense rows credited after.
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
							+ "|02"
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
							+ "|02"
							+ "\n")
							.getBytes();
					outFile.write(b);
				}
				searchFlag = tmpFile.next();
			}

		} catch (Exception e) {
			// Only the cause's message survives, behind this prefix; the finally block still
			// closes both tables and outFile, so nothing may write to outFile after findData
			// returns.
			throw new Exception("AccruComToAcc " + e.getMessage());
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
	 * Adds one amount to two rows of acFile's current branch: the given account and the branch's
	 * 2102 row. A row that equal does not find is inserted with amount as its value; a found row
	 * is updated to M.addnum of the new and stored amounts. Because the 2102 row takes every
	 * amount the expense rows take, the debit and credit sides of each batch draw on the same
	 * inputs.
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
	 * Arguments are month, docdate1 and docdate2 in that order; with fewer than three,
	 * ArrayIndexOutOfBoundsException is thrown before any file is opened.
	 */
	public static void main(String args[]) {
		new AccruComToHeadAcc(args[0], args[1], args[2]);
	}
}
