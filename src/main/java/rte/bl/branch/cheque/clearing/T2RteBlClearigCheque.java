/*
 * Runs a clearing job for one cheque against the branch cheque file. Job "1" marks that cheque's
 * rows as cleared by cash, by replacement cheques or by both, and writes the matching attachcheque
 * and cheque rows. Job "2" resets rows with a given status and date and removes the rows that
 * clearing wrote. execute unpacks the parameter array and routes to startClearing or
 * cancelClearing; startClearing picks clearByCash, clearByCheque or clearByBoth from the first
 * letter of the mode. The cheque paths scan cheque@cbranch by the concatenated bankCode, accountNo
 * and chequeNo key and store a clearing number from BlClearing.getPIDClearing in
 * linkDishonourCheque. They then spread the new money over the picked rows in clearingcheque or
 * clearingBoth before batch inserts, while the userID field set by execute is later read by
 * clearByCash.
 */
package rte.bl.branch.cheque.clearing;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import layout.branch.Rattachcheque;
import layout.branch.Rcheque;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.service.LoanChequeStatus;
import utility.support.DateInfo;

/**
 * Runs as a manit Task; an instance keeps the last caller's userID between calls.
 */
public class T2RteBlClearigCheque implements Task {

	/**
	 * Written by execute for both jobs; clearByCash reads this field, not the userID parameter of
	 * startClearing, when it calls LoanChequeStatus.updateCheque.
	 */
	String userID = "";

	/**
	 * Expects an Object[] holding [0] the job code, [1] the cheque key, [4] the user id and [5]
	 * the branch. Job "1" adds [2], a Vector of clearing entries, and [3], the mode letter; job
	 * "2" adds [2], the status, and [3], the status date to cancel. Code 1 means the parameter was
	 * not an array, 0 carries Boolean true, and 2 means the chosen path returned false. Code -1
	 * carries the message of any exception, including a cast or index error from a short or
	 * mistyped array.
	 */
	public Result execute(Object aParam) {
		System.out.println(" ---- TRteBlClearingCheque ----");
		if (!(aParam instanceof Object[])) {
			return new Result("Invalid Parameter String ", 1);
		}
		Object obj[] = (Object[]) aParam;
		try {
			// Stays true when doJob is neither "1" nor "2", so such a call returns code 0 without
			// touching any file.
			boolean fclear = true;
			String doJob = (String) obj[0];
			System.out.println(" doJob = " + doJob);

			if (doJob.compareTo("1") == 0) { // start clearing
				// ---------------------chq----------------------//
				String chq = (String) obj[1];
				System.out.println(" chq = " + chq);
				// -------------------vclear object---//
				Vector vclear = (Vector) obj[2];
				System.out.println(" vclear.size() = " + vclear.size());
				// -------------------fclear object------------------//
				String by = (String) obj[3];
				System.out.println(" fclear = " + by);
				// Must be assigned before startClearing runs, because clearByCash reads the field
				// rather than the parameter.
				userID = (String) obj[4];
				System.out.println(" USERID WHO's Clearing userID : " + userID);

				String bf = (String) obj[5];

				fclear = startClearing(chq, by, vclear, userID, bf);

			} else if (doJob.compareTo("2") == 0) { // cancel clearing

				String chq = (String) obj[1];
				System.out.println(" chq = " + chq);
				String status = (String) obj[2];
				System.out.println(" status = " + status);
				String statusDate = (String) obj[3];
				String bf = (String) obj[5];
				userID = (String) obj[4];

				fclear = cancelClearing(chq, status, statusDate, bf, userID);

			}

			System.out.println(" ---- Exit RteBlClearingCheque !!!! ----");

			if (fclear)
				return new Result(new Boolean(fclear), 0);
			else
				return new Result(null, 2);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}

	}

	// ////////////////// 1.Start Clearing //////////////////////////////////////////

	public boolean startClearing(String chq, String by, Vector vclear,
			String userID, String bf) throws Exception {
		// strw from BlClearing.checkWith is only logged here. An empty mode string throws from
		// charAt, which execute turns into code -1; a letter other than Q, M or B leaves fclear
		// true.
		boolean fclear = true;
		String strw = BlClearing.checkWith(chq);
		char clearby = by.charAt(0);
		System.out.println(" ---- >> by : " + clearby);

		switch (clearby) { // clearing by
		case 'Q': // Cheque
			fclear = clearByCheque(chq, vclear, bf);
			break;

		case 'M': // Cash
			fclear = clearByCash(chq, vclear, bf);
			break;

		case 'B':// Both
			fclear = clearByBoth(chq, vclear, bf);
			break;

		default:
		}
		System.out
				.println(" BLCLEARING BUG BEFORE ---->> strw " + strw);
		return fclear;
	}

	// Cash

	public boolean clearByCash(String chq, Vector vclear, String bf)
			throws Exception {

		// Feeds the cl[1] value of every entry through M.addnum into amount, writes one
		// attachcheque row under a fresh clearing number, then stamps that number onto the
		// cheque's rows. The key splits as characters 0 to 2 for bankCode, 3 to 18 for accountNo
		// and the rest for chequeNo, so a chq shorter than 19 characters throws.
		int indx = 1;
		String pid = BlClearing.getPIDClearing(bf);// newPID
		System.out.println(" linkdishonour :  " + pid);
		String amount = "0"; // amount old cheque
		for (int i = 0; i < vclear.size(); i++) {
			Object[] cl = (Object[]) vclear.elementAt(i);
			amount = M.addnum(amount, cl[indx].toString());
		}
		System.out.println(" ------- >>> amount : " + amount);

		Mrecord fatc = CFile.opens("attachcheque" + "@" + "cbranch");
		fatc.set("branch", bf);
		fatc.set("paymentID", pid);
		fatc.set("bankCode", chq.substring(0, 3));
		fatc.set("accountNo", chq.substring(3, 19));
		fatc.set("chequeNo", chq.substring(19));
		fatc.set("sysDate", DateInfo.sysDate());
		fatc.set("amount", amount);
		fatc.set("reason", "");

		// Cheque rows are touched only when this insert succeeds; otherwise its false result is
		// returned directly.
		boolean istrue = fatc.insert();
		System.out.println(" >> isTrue : " + istrue);

		if (istrue) {
			// display walks tmp to its end, which is why the lookup below calls tmp.first() again.
			TempMasicFile tmp = BlVerifyCheque.findUsedCheque(chq);
			display(tmp);

			Mrecord chqf = CFile.opens("cheque" + "@" + "cbranch");
			String key = "";
			boolean flg = true;
			int indx2 = 1;
			// When findUsedCheque returned rows, the scan starts at the exact key chq plus the
			// paymentID of the first one; otherwise it starts at the first row at or after chq.
			if (tmp.first()) {
				key = chq + tmp.get("paymentID");
				flg = chqf.equal(key);
			} else {
				key = chq;
				flg = chqf.equalGreat(key);
			}

			while (flg) {
				String keyfound = chqf.get("bankCode") + chqf.get("accountNo")
						+ chqf.get("chequeNo");
				// The scan ends at the first row whose concatenated cheque key differs from chq.
				if (chq.compareTo(keyfound) != 0) {
					break;
				}

				// cheque : linkdishonourcheque is 0 for new record
				if (M.cmps(chqf.get("linkDishonourCheque"), "0") == 0) {

					System.out.println(" ****paymentID =  "
							+ chqf.get("paymentID"));
					// Only rows passing the M.cmps test of linkDishonourCheque against "0" get
					// here. istrue is overwritten by each update, so the method returns the last
					// update's result, or the insert result when no row qualified.
					chqf.set("status", "M"); // status = Cash Signing
					chqf.set("statusDate", DateInfo.sysDate());
					chqf.set("linkDishonourCheque", pid);

					istrue = chqf.update();

					// For service types LT and LE the loan side is told of status M after a
					// successful update. The call passes submitNo without its first two characters
					// and the user id from the field; the returned isSR is only logged.
					String serviceType = BlClearing.getServiceType(chqf.get("submitNo"));
					System.out.println(" NIRAN bug inner clearing by cash : "
							+ serviceType);
					boolean isSR = true;
					if (istrue)
						if (serviceType.compareTo("LT") == 0
								|| serviceType.compareTo("LE") == 0) {
							isSR = LoanChequeStatus.updateCheque("M", chqf
									.get("branch"), chqf.get("submitNo")
									.substring(2), chqf.get("sysDate"),
									"false", serviceType,userID);
						}
					System.out.println(" isSR : " + isSR);

				}

				flg = chqf.next();
			}

		}

		System.out.println(" >> exit clearing by cash isTrue : " + istrue);
		return istrue;
	}

	/**
	 * Prints paymentID and submitNo for each row of tmp, leaving its cursor past the last row.
	 */
	public void display(TempMasicFile tmp) throws Exception {
		for (boolean flg = tmp.first(); flg; flg = tmp.next()) {
			System.out.println(" paymnetId : " + tmp.get("paymentID")
					+ "  submitNo :  " + tmp.get("submitNo"));
		}
	}

	// Cheque

	public boolean clearByCheque(String chq, Vector vclear, String bf)
			throws Exception {
		// Each entry whose key cl[0] starts with "*" triggers a separate byOldchq call. The rest
		// carry serialized cheque bytes in cl[1], which are rebuilt into Rcheque records for
		// byNewchq; an empty key throws from substring. When any new cheque exists, byNewchq's
		// result replaces what byOldchq returned.
		System.out.println(" ...innserclearByCheque() : chqno = " + chq);

		boolean fclear = true;

		Vector vnew = new Vector();
		for (int i = 0; i < vclear.size(); i++) {
			Object[] cl = (Object[]) vclear.elementAt(i);
			// cl = [ key , cheque structure ]; an old cheque key starts with *
			System.out.println(" bug :  " + cl.length);
			String ch = cl[0].toString().substring(0, 1);
			System.out.println(" ch :  " + ch);
			// vclear
			if (ch.compareTo("*") == 0)// Old chq // Put indicator
				fclear = byOldchq(chq, bf);
			else { // New chq
				Record r = new Rcheque().copy();
				byte b[] = (byte[]) cl[1];
				r.putBytes(b);
				vnew.add(r);
			}
		}

		/* Clearing by New chq */
		if (vnew.size() > 0)
			fclear = byNewchq(chq, vnew, bf);

		return fclear;
	}

	/**
	 * Picks rows of chq whose paymentID has "Q" at position 0 (indexOf both >= 0 and <= 0) or
	 * whose linkDishonourCheque is twelve zeros. Because && binds before ||, either condition
	 * alone qualifies. Each picked row is set to status Q and linked to a clearing number, and a
	 * copy of its original values is queued as a new row with status X under that number.
	 */
	public boolean byOldchq(String chq, String bf) throws Exception {

		boolean fclear = true;
		String newpid = "000000000000";
		String oldpid = "000000000000";
		String oldsn = "000000000000";
		Vector vclear = new Vector();

		Mrecord chqf = CFile.opens("cheque@cbranch");
		boolean flg = chqf.equalGreat(chq);
		while (flg) {
			String keyfound = chqf.get("bankCode") + chqf.get("accountNo")
					+ chqf.get("chequeNo");
			if (chq.compareTo(keyfound) != 0) {
				break;
			}

			if (chqf.get("paymentID").indexOf("Q") >= 0
					&& chqf.get("paymentID").indexOf("Q") <= 0
					|| chqf.get("linkDishonourCheque").compareTo(
							"000000000000") == 0) {

				// Snapshot taken before the sets below, so r keeps the row's original values while
				// chqf is changed.
				Record r = (Record) chqf.copy();

				// A new clearing number is drawn only when paymentID differs from the previous
				// picked row. For example, consecutive picked rows with paymentIDs A, A, B get two
				// numbers, the first shared by both A rows. oldsn keeps the submitNo of the first
				// row of each run.
				if (oldpid.compareTo(chqf.get("paymentID")) != 0) {
					oldpid = r.get("paymentID");
					oldsn = r.get("submitNo");
					newpid = BlClearing.getPIDClearing(bf);
				}

				chqf.set("linkDishonourCheque", newpid); // is clearing no.
				chqf.set("status", "Q");
				chqf.set("statusDate", DateInfo.sysDate());
				boolean istrueUpdate = chqf.update();
				System.out.println(" -- >> okupdate chqf : "
						+ chqf.get("bankCode") + chqf.get("accountNo")
						+ chqf.get("chequeNo") + chqf.get("paymentID"));
				System.out.println(" pid : " + oldpid);
				System.out.println(" sn  : " + oldsn);
				if (istrueUpdate) {
					// old chq
					r.set("branch", bf);
					r.set("paymentID", newpid); // is clearing no.
					r.set("submitNo", oldsn);
					r.set("status", "X");
					r.set("statusDate", DateInfo.sysDate());
					r.set("linkDishonourCheque", "000000000000");
					r.set("forBranch", chqf.get("forBranch"));
					// Queued, not inserted, so the new rows are written in one batch after the
					// scan of this cheque key ends.
					vclear.add(r.copy());
				}

			}

			flg = chqf.next();
		}

		if (vclear.size() > 0)
			fclear = insertRecordClearing(vclear);

		System.out.println(" Before Exit fclearing = " + fclear);
		return fclear;
	}

	/**
	 * Picks rows of chq whose linkDishonourCheque is twelve zeros, marks them status Q under
	 * clearing numbers drawn as in byOldchq, and queues copies carrying the new link into vcq.
	 * vclear holds the replacement cheque records, which clearingcheque spreads over vcq only when
	 * at least one row was picked; otherwise true is returned.
	 */
	public boolean byNewchq(String chq, Vector vclear, String bf)
			throws Exception {
		System.out.println(" # clearing by NewChq chqno : " + chq
				+ " vclear.size = " + vclear.size());
		boolean fclear = true;

		String newpid = "000000000000";
		String oldpid = "000000000000";
		String oldsn = "000000000000";
		Vector vcq = new Vector();

		Mrecord chqf = CFile.opens("cheque@cbranch");
		boolean flg = chqf.equalGreat(chq);
		while (flg) {
			String keyfound = chqf.get("bankCode") + chqf.get("accountNo")
					+ chqf.get("chequeNo");
			if (chq.compareTo(keyfound) != 0) {
				break;
			}

			if (chqf.get("linkDishonourCheque").compareTo("000000000000") == 0
					&& (chqf.get("paymentID").indexOf("Q") < 0 || chqf.get(
							"linkDishonourCheque").compareTo("000000000000") == 0)) {

				Record r = (Record) chqf.copy();

				if (oldpid.compareTo(chqf.get("paymentID")) != 0) {
					oldpid = r.get("paymentID");
					oldsn = r.get("submitNo");
					newpid = BlClearing.getPIDClearing(bf);
				}

				chqf.set("linkDishonourCheque", newpid); // is clearing no.
				chqf.set("status", "Q");
				chqf.set("statusDate", DateInfo.sysDate());

				boolean istrue = chqf.update();
				if (istrue) {
					System.out.println(" -- >> okupdate chqf : "
							+ chqf.get("bankCode") + chqf.get("accountNo")
							+ chqf.get("chequeNo") + chqf.get("paymentID"));
					System.out.println(" pid : " + oldpid);
					System.out.println(" sn  : " + oldsn);
					// old chq
					r.set("linkDishonourCheque", newpid); // is clearing no.
					r.set("forBranch", chqf.get("forBranch"));
					vcq.add(r.copy());
				}

			}
			flg = chqf.next();
		}

		System.out.println(" vcq.size() = " + vcq.size());

		// clearing to old record
		if (vcq.size() > 0)
			fclear = clearingcheque(vcq, vclear);

		return fclear;
	}

	/**
	 * Walks the replacement cheques in vclear against the rows in vcq, with indx as the current
	 * row and recused as its M.subnum of virtualAmount and balance. Each piece is a copy of the
	 * replacement carrying that row's submitNo, submitSysDate, forBranch and clearing number as
	 * paymentID, with linkDishonourCheque at twelve zeros. All pieces are inserted together at the
	 * end, and vcq must be non-empty because rcq is dereferenced without a null check.
	 */
	public boolean clearingcheque(Vector vcq, Vector vclear) throws Exception {
		System.out.println(" ----------- >> clearingcheque vcq.size()     = "
				+ vcq.size());
		System.out.println(" ----------- >> clearingcheque vclear.size()  = "
				+ vclear.size());
		boolean fclear = false;

		String mustclearAmt = "00000000.00";
		String clearAmt = "00000000.00";

		// calculate the amount that must be cleared
		for (int i = 0; i < vcq.size(); i++) {
			Record r = (Record) vcq.elementAt(i);
			mustclearAmt = M.addnum(mustclearAmt, M.subnum(r
					.get("virtualAmount"), r.get("balance")));
		}
		System.out.println(" ### mustclearAmount = " + mustclearAmt);

		int indx = 0;
		Vector vch = new Vector(); // clearing structure
		Record rcq = null; // record from cheque file.

		String recused = "00000000.00";
		String recbalance = "00000000.00";

		// recores cheque file
		if (vcq.size() > 0) {
			rcq = (Record) vcq.elementAt(0);
			recused = M.subnum(rcq.get("virtualAmount"), rcq.get("balance"));
		}

		for (int i = 0; i < vclear.size(); i++) {
			System.out.println();
			System.out.println("--# i " + i + " indx = " + indx);
			Record r = (Record) vclear.elementAt(i);
			String amount = r.get("amount");
			System.out.println(" clearAmount before = " + amount);

			while (indx < vcq.size() || M.cmps(mustclearAmt, clearAmt) > 0) {

				System.out.println(" indx : " + indx);
				System.out.println(" - mustclearAmount = " + mustclearAmt);
				System.out.println(" - payclearAmount  = " + clearAmt);

				System.out.println(" - clearAmount     = " + amount);
				System.out.println(" - usedAmount      = " + recused);

				System.out.println(" if (M.cmps(clearAmount, usedAmount) < 0) = "
						+ (M.cmps(amount, recused) < 0));
				// When M.cmps(amount, recused) <= 0 the whole replacement goes to the current row
				// as one piece with a zero balance. The row advances once M.cmps finds recused at
				// or below "0", and break moves on to the next replacement cheque.
				if (M.cmps(amount, recused) <= 0) {
					System.out.println(" loop if  sn : " + rcq.get("submitNo"));
					r.set("virtualAmount", amount);
					r.set("balance", "00000000.00");
					r.set("linkDishonourCheque", "000000000000");
					r.set("submitNo", rcq.get("submitNo"));
					r.set("submitSysDate", rcq.get("submitSysDate"));
					r.set("paymentID", rcq.get("linkDishonourCheque"));
					r.set("forBranch", rcq.get("forBranch"));
					// r is the same record for every piece of one cheque; queuing r.copy() keeps
					// each piece separate.
					vch.add(r.copy());

					recused = M.subnum(recused, amount);
					clearAmt = M.addnum(clearAmt, amount);
					if (M.cmps(recused, "0") <= 0) {
						indx++;
						if (vcq.size() > indx) {
							rcq = (Record) vcq.elementAt(indx);
							recused = M.subnum(rcq.get("virtualAmount"), rcq
									.get("balance"));
						}
					}
					break;
				} else if (M.cmps(amount, recused) >= 0) {

					System.out.println(" loop else sn : " + rcq.get("submitNo"));
					System.out.println(" --- >> virtualAmount : " + amount);
					r.set("virtualAmount", amount);
					System.out.println(" --- >> virtualAmount after  : "
							+ r.get("virtualAmount"));
					r.set("balance", M.subnum(amount, recused));
					r.set("linkDishonourCheque", "000000000000");
					r.set("submitNo", rcq.get("submitNo"));
					r.set("submitSysDate", rcq.get("submitSysDate"));
					r.set("paymentID", rcq.get("linkDishonourCheque"));
					r.set("forBranch", rcq.get("forBranch"));
					vch.add(r.copy());

					amount = M.subnum(amount, recused);
					clearAmt = M.addnum(clearAmt, recused);
					System.out.println(" clearAmount = " + amount);
					if (M.cmps(amount, "0") > 0) {

						indx++;
						System.out.println(" 5555 indx = " + indx
								+ " vchq.size() = " + vcq.size());
						if (vcq.size() > indx) {
							rcq = (Record) vcq.elementAt(indx);
							recused = M.subnum(rcq.get("virtualAmount"), rcq
									.get("balance"));
						}

					}

				}

				System.out
						.println(" NIRAN 53/04/19 usedAmount = " + recused);

				if (indx == vclear.size() && M.cmps(recused, "0") == 0)
					break;

			}

		}

		System.out.println(" vclq.size() = " + vch.size());
		fclear = true;
		if (vch.size() > 0) {
			fclear = insertRecordClearing(vch);
		}

		return fclear;
	}

	// /////////////////////3.Clearing By Both///////////////////////////////////

	public Object[] splitClearing(Vector vclear) throws Exception {

		// Entries whose key is exactly "M" hold a cash value in cl[1] that is folded into cash
		// through M.addnum. Every other entry holds serialized cheque bytes rebuilt into an
		// Rcheque record. The method returns {cash string, Vector of records}.
		String cash = "00000000.00";
		Vector vch = new Vector();

		for (int i = 0; i < vclear.size(); i++) {
			Object[] cl = (Object[]) vclear.elementAt(i);
			if ("M".compareTo(cl[0].toString()) == 0) {
				cash = M.addnum(cash, cl[1].toString());
			} else {
				Record r = new Rcheque().copy();
				byte b[] = (byte[]) cl[1];
				r.putBytes(b);
				vch.add(r);
			}

		}
		System.out.println(" cash = " + cash);
		return new Object[] { cash, vch };
	}

	/**
	 * Uses the same selection and numbering as byNewchq, but the rows get status B and the copies
	 * in vcq are handed to clearingBoth along with the split cash and cheques.
	 */
	public boolean clearByBoth(String chq, Vector tmp, String bf)
			throws Exception {
		System.out.println(" # 3.0 clearingByBoth cheque no. " + chq
				+ " by B ");
		boolean fclear = true;
		// split branch vector
		Object[] ojbf = splitClearing(tmp);
		String vcash = ojbf[0].toString();
		Vector vch = (Vector) ojbf[1];

		String newpid = "000000000000";
		String oldpid = "000000000000";
		String oldsn = "000000000000";
		Vector vcq = new Vector();

		Mrecord chqf = CFile.opens("cheque@cbranch");
		boolean flg = chqf.equalGreat(chq);
		while (flg) {
			String keyfound = chqf.get("bankCode") + chqf.get("accountNo")
					+ chqf.get("chequeNo");
			if (chq.compareTo(keyfound) != 0) {
				break;
			}

			if (chqf.get("linkDishonourCheque").compareTo("000000000000") == 0
					&& (chqf.get("paymentID").indexOf("Q") < 0 || chqf.get(
							"linkDishonourCheque").compareTo("000000000000") == 0)) {

				Record r = (Record) chqf.copy();

				if (oldpid.compareTo(chqf.get("paymentID")) != 0) {
					oldpid = r.get("paymentID");
					oldsn = r.get("submitNo");
					newpid = BlClearing.getPIDClearing(bf);
				}

				chqf.set("linkDishonourCheque", newpid); // is clearing no.
				chqf.set("status", "B");
				chqf.set("statusDate", DateInfo.sysDate());

				boolean istrue = chqf.update();
				if (istrue) {
					System.out.println(" -- >> okupdate chqf : "
							+ chqf.get("bankCode") + chqf.get("accountNo")
							+ chqf.get("chequeNo") + chqf.get("paymentID"));
					System.out.println(" pid : " + oldpid);
					System.out.println(" sn  : " + oldsn);
					// old chq
					r.set("linkDishonourCheque", newpid); // is clearing no.
					vcq.add(r.copy());
				}

			}
			flg = chqf.next();
		}

		System.out.println(" vcq.size() = " + vcq.size());

		// clearing to old record
		if (vcq.size() > 0)
			fclear = clearingBoth(vcq, vch, vcash);

		return fclear;
	}

	/**
	 * Spends the cash first, then the replacement cheques, over the rows of vcq in order. Phase
	 * one queues attachcheque records: if M.cmps(vcashAmt, recused) < 0, one record takes all the
	 * cash and recbalance keeps what remains on that row; otherwise the record takes recused and i
	 * moves on. Phase two feeds cheques from vclear into rows, with balance as the unspent part of
	 * the current cheque, until M.cmps no longer finds mustclearAmt above clearAmt. vcq must be
	 * non-empty, since element 0 is read at once.
	 */
	public boolean clearingBoth(Vector vcq, Vector vclear, String vcashAmt)
			throws Exception {
		System.out.println(" # 3.1 clearingBoth vcq.size() = " + vcq.size()
				+ " vclear.size() = " + vclear.size() + " cashAmount = "
				+ vcashAmt);
		int indx = 1;
		// calculate to clearAmount
		String mustclearAmt = "00000000.00";
		String clearAmt = "00000000.00";
		Vector vatcq = new Vector(); // recored attach cheque file // branch cash
		Vector vclq = new Vector(); // recored cheque structures   // branch chq

		for (int i = 0; i < vcq.size(); i++) {
			Record r = (Record) vcq.elementAt(i);
			mustclearAmt = M.addnum(mustclearAmt, M.subnum(r
					.get("virtualAmount"), r.get("balance")));
		}
		System.out.println(" # mustclearAmount = " + mustclearAmt);
		System.out.println(" # pay clearAmount = " + clearAmt);

		// One Rattachcheque is reused, and each record is queued as rat.copy(), so queued entries
		// do not share state.
		Record rat = new Rattachcheque();
		int i = 0;
		// recores cheque file
		Record rcq = (Record) vcq.elementAt(i); // i == 0
		String recused = rcq.get("virtualAmount");
		recused = M.subnum(recused, rcq.get("balance"));
		String recbalance = "00000000.00";

		while (M.cmps(vcashAmt, "0") > 0) {
			System.out.println(" ---> loop cashAmount = " + vcashAmt);
			System.out.println("      recused         = " + recused);
			System.out.println("      payclearAmount  = " + clearAmt);
			if (M.cmps(vcashAmt, recused) < 0) {
				// all in
				rat.set("branch", rcq.get("branch"));

				// Set the paymentID of attachCheque
				rat.set("paymentID", rcq.get("linkDishonourCheque"));
				rat.set("bankCode", rcq.get("bankCode"));
				rat.set("accountNo", rcq.get("accountNo"));
				rat.set("chequeNo", rcq.get("chequeNo"));
				rat.set("sysDate", DateInfo.sysDate());
				rat.set("amount", vcashAmt);
				rat.set("reason", "");
				vatcq.add(rat.copy());
				clearAmt = M.addnum(clearAmt, vcashAmt);
				recbalance = M.subnum(recused, vcashAmt);
				vcashAmt = "00000000.00";

			} else {
				rat.set("branch", rcq.get("branch"));
				rat.set("paymentID", rcq.get("linkDishonourCheque"));
				rat.set("bankCode", rcq.get("bankCode"));
				rat.set("accountNo", rcq.get("accountNo"));
				rat.set("chequeNo", rcq.get("chequeNo"));
				rat.set("sysDate", DateInfo.sysDate());
				rat.set("amount", recused);
				rat.set("reason", "");
				vatcq.add(rat.copy());

				clearAmt = M.addnum(clearAmt, recused);
				recbalance = "00000000.00";
				vcashAmt = M.subnum(vcashAmt, recused);
				// When the cash ends exactly at recused, i still advances, so phase two starts
				// from the next row with recbalance at zero.
				if (M.cmps(vcashAmt, "0") <= 0) {
					i++;

				} else {
					i++;
					// With no rows left the loop stops, and vcashAmt still holds the unused cash,
					// which becomes phase two's starting balance.
					if (i == vcq.size())
						break;

					rcq = (Record) vcq.elementAt(i);
					recused = rcq.get("virtualAmount");
					recused = M.subnum(recused, rcq.get("balance"));
				}

			}

		}

		System.out.println(" finish step 1 vatt.size() = " + vatcq.size());
		System.out.println(" payclearAmount = " + clearAmt);
		System.out.println(" cashAmount     = " + vcashAmt);

		// vatcq // vclear
		int chqindx = 0;
		Record rcbk = null;
		String amt = "00000000.00";
		String balance = vcashAmt;
		String virtualamt = "00000000.00";

		while (M.cmps(mustclearAmt, clearAmt) > 0) {
			System.out.println();
			System.out.println(" loop balance = " + balance);

			// Stops when the current cheque is spent and no cheques remain, even if mustclearAmt
			// is not yet reached.
			if (M.cmps(balance, "0") == 0 && chqindx >= vclear.size())
				break;
			// A spent balance pulls the next cheque, whose amount becomes both balance and
			// virtualamt.
			if (M.cmps(balance, "0") == 0 && chqindx < vclear.size()) {
				rcbk = (Record) vclear.elementAt(chqindx);
				amt = rcbk.get("amount");
				balance = amt;
				virtualamt = amt;
			}

			System.out.println(" --------- loop -- ");
			System.out.println(" amount        = " + amt);
			System.out.println(" virtualAmount = " + virtualamt);
			System.out.println(" balance       = " + balance);
			System.out.println(" >>>>>>>>> recbalance = " + recbalance);

			if (M.cmps(recbalance, "0") > 0) {
				System.out.println(" -- 2.1 if (M.cmps(balance, recbalance) == 0) "
								+ (M.cmps(balance, recbalance) >= 0));
				// The cheque covers the rest of the row. The piece records the whole balance as
				// virtualAmount and M.subnum(balance, recbalance) as its balance, and the row is
				// finished so i moves on. chqindx stays, so the same cheque continues into the
				// next row.
				if (M.cmps(balance, recbalance) >= 0) {
					rcbk.set("branch", rcq.get("branch"));
					rcbk.set("paymentID", rcq.get("linkDishonourCheque"));
					rcbk.set("virtualAmount", balance);
					rcbk.set("balance", M.subnum(balance, recbalance));
					rcbk.set("submitNo", rcq.get("submitNo"));
					rcbk.set("submitSysDate", rcq.get("submitSysDate"));
					rcbk.set("forBranch", rcq.get("forBranch"));
					vclq.add(rcbk.copy());
					balance = M.subnum(balance, recbalance);
					clearAmt = M.addnum(clearAmt, recbalance);
					recbalance = "00000000.00";
					i = i + 1;
				} else {
					rcbk.set("branch", rcq.get("branch"));
					rcbk.set("paymentID", rcq.get("linkDishonourCheque"));
					rcbk.set("virtualAmount", balance);
					rcbk.set("balance", "00000000.00");
					rcbk.set("submitNo", rcq.get("submitNo"));
					rcbk.set("submitSysDate", rcq.get("submitSysDate"));
					rcbk.set("forBranch", rcq.get("forBranch"));
					vclq.add(rcbk.copy());

					clearAmt = M.addnum(clearAmt, balance);
					recbalance = M.subnum(recbalance, balance);
					chqindx = chqindx + 1;
					balance = "00000000.00";
				}

			} else // else next balance = virtualAmount
			if (i < vcq.size()) {
				System.out.println(" -- 2.2 indx < vcq.size() " + i);

				// After a finished row, loads row i and its recbalance from virtualAmount and
				// balance.
				if (M.cmps(recbalance, "0") == 0) {
					rcq = (Record) vcq.elementAt(i);
					recbalance = rcq.get("virtualAmount");
					recbalance = M.subnum(recbalance, rcq.get("balance"));
				}

			}

		}

		// && short-circuits, so the cheque pieces are written only if every cash record was
		// inserted.
		boolean fclear = insertCashRecord(vatcq);
		fclear = fclear && insertRecordClearing(vclq);

		System.out.println(" # Exit clearing Both fclearing = " + fclear);

		return fclear;
	}

	// write cash
	public boolean insertCashRecord(Vector vatcq) throws Exception {
		// Attempts every insert even after a failure, because insert is evaluated before the &&
		// with the earlier result. The result is false if any insert failed and true for an empty
		// vector.
		boolean fclear = true;
		Mrecord fatc = CFile.opens("attachcheque" + "@" + "cbranch");
		for (int i = 0; i < vatcq.size(); i++) {
			Record r = (Record) vatcq.elementAt(i);
			System.out.println(" insrt cash rec." + i + " "
					+ r.get("bankCode") + r.get("accountNo") + r.get("chequeNo")
					+ r.get("paymentID") + " amount = " + r.get("amount"));
			fclear = fatc.insert(r) && fclear;
		}
		System.out.println();
		return fclear;
	}

	// write cheque
	public boolean insertRecordClearing(Vector vclq) throws Exception {
		// Uses the same pattern as insertCashRecord for cheque@cbranch: every record is tried, and
		// the result is true only when no insert failed, including an empty vclq.
		boolean fclear = true;
		Mrecord chqf = CFile.opens("cheque" + "@" + "cbranch");
		for (int i = 0; i < vclq.size(); i++) {
			Record r = (Record) vclq.elementAt(i);

			System.out.println(" rec " + i + " : ");
			System.out.println(" chqno   : " + r.get("bankCode") + r.get("accountNo") + r.get("chequeNo") + r.get("paymentID"));
			System.out.println(" submitNo: " + r.get("submitNo"));
			System.out.println(" amount  : " + r.get("amount"));
			System.out.println(" virtual : " + r.get("virtualAmount"));
			System.out.println(" balance : " + r.get("balance"));

			fclear = chqf.insert(r) && fclear;
			System.out.println(" --- >>> finsert : " + fclear);
			System.out.println();
		}
		return fclear;
	}

	// ///////////////////////////////// 2.Cancel Clearing ///////////////////////
	public boolean cancelClearing(String chq, String status, String statusDate,
			String bf, String userID) throws Exception {
		// Resets every row of chq whose status and statusDate equal the given pair. Before
		// clearing the link, it collects branch plus the old linkDishonourCheque as a lookup key,
		// so this ordering is what keeps the key available. fclear ends as the last update's
		// result, or true when no row matched.
		boolean fclear = true;

		String strw = BlClearing.checkWith(chq);
		System.out.println(" strw : " + strw);
		Vector vM = new Vector();
		Vector vQ = new Vector();
		Vector vB = new Vector();

		Mrecord chqf = CFile.opens("cheque" + "@" + "cbranch");

		boolean flg = chqf.equalGreat(chq);
		while (flg) {
			String keyfound = chqf.get("bankCode") + chqf.get("accountNo")
					+ chqf.get("chequeNo");
			if (chq.compareTo(keyfound) != 0) {
				break;
			}

			if (status.compareTo(chqf.get("status")) == 0
					&& statusDate.compareTo(chqf.get("statusDate")) == 0) {

				// The status decides which files lose rows: M only attachcheque, Q only cheque
				// rows, B both.
				if ("M".compareTo(status) == 0) { // casher signed
					vM.add(chqf.get("branch") + chqf.get("linkDishonourCheque"));
				} else if ("Q".compareTo(status) == 0) { // cheque signing
					vQ.add(chqf.get("branch") + chqf.get("linkDishonourCheque"));
				} else if ("B".compareTo(status) == 0) { // both
					vB.add(chqf.get("branch") + chqf.get("linkDishonourCheque"));
				}

				chqf.set("status", "N");
				chqf.set("statusDate", DateInfo.sysDate());
				chqf.set("linkDishonourCheque", M.setlen("0", 12));
				System.out.println(" chqf.get(linkDishonourCheque) = "
						+ chqf.get("linkDishonourCheque"));

				fclear = chqf.update();

			}
			flg = chqf.next();
		}

		System.out.println(" vM.size() = " + vM.size());
		System.out.println(" vQ.size() = " + vQ.size());
		System.out.println(" vB.size() = " + vB.size());

		if (vM.size() > 0) // M
			deleteCash(vM);

		if (vQ.size() > 0) // Q
			deleteCheque(vQ);

		if (vB.size() > 0) { // B
			deleteCash(vB);
			deleteCheque(vB);
		}

		System.out.println(" BLCLEARING CANCEL CLEARING BEFORE ---->> strw "
				+ strw + " chqno = " + chq);
		// The loan side is rolled back only for SR or SNR cheques, only when the last update
		// succeeded and at least one row matched. isSR is only logged.
		if (fclear && (strw.compareTo("SR") == 0 || strw.compareTo("SNR") == 0)) {
			boolean isSR = true;
			if (vM.size() > 0 || vQ.size() > 0 || vB.size() > 0) {
				// for rollback to SR and SNR status Outstanding for Cheque
				isSR = LoanChequeStatus.cancelClearing("N", bf, chq, userID);
			}

			System.out.println(" BLCLEARING BUG CANCEL CLEARING AFTER ---->> isSR " + isSR);
		}

		return fclear;
	}

	/**
	 * Calls start(1) before seeking, and the loop compares branch plus paymentID against each
	 * element, the form in which cancelClearing built the keys. Matching attachcheque rows are
	 * deleted only when their reason is blank; rows with a reason are kept, and next moves on
	 * until the key changes.
	 */
	public void deleteCash(Vector vc) throws Exception {
		Mrecord fatc = CFile.opens("attachcheque" + "@" + "cbranch");
		fatc.start(1);
		for (int i = 0; i < vc.size(); i++) {
			String lddishonourcheque = (String) vc.elementAt(i);

			boolean flg = fatc.equal(lddishonourcheque);

			while (flg) {
				String keyfound = fatc.get("branch") + fatc.get("paymentID");
				if (lddishonourcheque.compareTo(keyfound) != 0) {
					break;
				}

				if (fatc.get("reason").trim().length() <= 0) {
					boolean deleted = fatc.delete();
					if (deleted) {
						System.out.println(" deleteCash : "
								+ lddishonourcheque);
					}
				}

				flg = fatc.next();
			}

		}
	}

	/**
	 * Walks cheque@cbranch the same way but deletes every matching row. These are the rows that
	 * clearing inserted, because their paymentID is the clearing number.
	 */
	public void deleteCheque(Vector vc) throws Exception {
		Mrecord chqf = CFile.opens("cheque" + "@" + "cbranch");
		chqf.start(1);
		for (int i = 0; i < vc.size(); i++) {
			String lddishonourcheque = (String) vc.elementAt(i);

			boolean flg = chqf.equal(lddishonourcheque);
			while (flg) {
				String keyfound = chqf.get("branch") + chqf.get("paymentID");
				if (lddishonourcheque.compareTo(keyfound) != 0) {
					break;
				}

				boolean deleted = chqf.delete();
				if (deleted) {
					System.out.println(" chqf.delete()  : "
							+ lddishonourcheque);
				}

				flg = chqf.next();
			}

		}
	}

}
