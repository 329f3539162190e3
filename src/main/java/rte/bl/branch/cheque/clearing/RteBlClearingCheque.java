/*
 * Clears a dishonoured cheque, or reverses a clearing, over the cheque and attachcheque files. A
 * clearing is paid in one of three ways. Cash (M) writes one attachcheque row. Replacement cheques
 * (Q) write new cheque rows. Both (B) uses cash first and then cheques. In every case the original
 * cheque rows are stamped with a clearing payment ID in linkDishonourCheque. That ID is the
 * paymentID of the rows written, and cancelClearing later uses branch plus that ID to delete them.
 * execute sets the userID field before any clearing runs, and clearByCash reads that field.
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

public class RteBlClearingCheque implements Task {
	/**
	 * Written by execute in both branches and read by clearByCash for the loan status call, so it
	 * must be set before startClearing runs.
	 */
	String userID = "";

	/**
	 * Result codes are 1 for a non-array parameter, 0 with a Boolean on success, 2 when the job
	 * returns false, and -1 with the exception message for any failure, including a bad cast or a
	 * short array. A doJob other than "1" or "2" does nothing and still returns code 0.
	 */
	public Result execute(Object p) {
		System.out.println(" ---- RteBlClearingCheque ----");

		// The parameter must be an Object[] whose first element is the job code.
		if (!(p instanceof Object[]))
			return new Result("Invalid Parameter String ", 1);

		Object[] params = (Object[]) p;

		try {
			boolean result = true;
			String doJob = (String) params[0];
			System.out.println(" doJob = " + doJob);

			// Expects the cheque key, a Vector of clearing entries, the method string, the user ID
			// and the branch, in that order.
			if (doJob.compareTo("1") == 0) // startClearing
			{
				String chq = (String) params[1];
				System.out.println(" chq = " + chq);

				Vector vclear = (Vector) params[2];
				System.out.println(" vclear.size() = " + vclear.size());

				String fclear = (String) params[3];
				System.out.println(" fclear = " + fclear);

				userID = (String) params[4];
				System.out.println(" USERID WHO's Clearing userID : " + userID);
				String branch = (String) params[5];

				result = startClearing(chq, fclear, vclear, userID, branch);

			} else if (doJob.compareTo("2") == 0) // cancelClearing
			{
				String chq = (String) params[1];
				String status = (String) params[2];
				String statusDate = (String) params[3];
				userID = (String) params[4];
				String strForBranch = (String) params[5];
				System.out.println(" chq    = " + chq);
				System.out.println(" status = " + status);

				result = cancelClearing(chq, status, statusDate, strForBranch, userID);
			}
			System.out.println(" ---- Exit RteBlClearingCheque !!!! ----");

			if (result)
				return new Result(new Boolean(result), 0);
			else
				return new Result(null, 2);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}

	/**
	 * The method letter is the first character of fclear; an empty string throws, which execute
	 * turns into code -1.
	 */
	public boolean startClearing(String chq, String fclear, Vector vclear, String userID, String branch)
			throws Exception {
		boolean isTrue = true;

		// strw is only printed here; cancelClearing is where the same lookup drives the loan
		// status update.
		String strw = BlClearing.checkWith(chq);
		// first character of fclear selects the clearing method
		char c = fclear.charAt(0);
		System.out.println(" ---- >> by : " + c);

		// Any letter other than Q, M or B matches no case, so nothing is written and the method
		// returns true.
		switch (c) {
		case 'Q':
			isTrue = clearByCheque(chq, vclear, branch);
			break;
		case 'M':
			isTrue = clearByCash(chq, vclear, branch);
			break;
		case 'B':
			isTrue = clearByBoth(chq, vclear, branch);
			break;
		}
		System.out.println(" BLCLEARING BUG BEFORE ---->> strw " + strw);

		return isTrue;
	}

	/**
	 * Adds up the entry amounts into one attachcheque row under a fresh clearing ID, then points
	 * every unlinked row of the cheque at that ID with status M.
	 */
	public boolean clearByCash(String chq, Vector vclear, String branch) throws Exception {
		boolean isTrue = true;
		int mode = 1;

		String pidClearing = BlClearing.getPIDClearing(branch);

		System.out.println(" linkdishonour :  " + pidClearing);
		String amount = "0";
		// Each entry is an Object[] whose element 1 holds an amount string; entries 100 and 250
		// give 350.
		for (int i = 0; i < vclear.size(); i++) {
			Object[] o = (Object[]) vclear.elementAt(i);
			amount = M.addnum(amount, o[1].toString());
		}

		System.out.println(" ------- >>> amount : " + amount);

		// The cheque key is split by position: 3 characters of bankCode, 16 of accountNo, and the
		// rest as chequeNo. A key shorter than 19 characters throws.
		Mrecord r = CFile.opens("attachcheque@cbranch");
		r.set("branch", branch);
		r.set("paymentID", pidClearing);
		r.set("bankCode", chq.substring(0, 3));
		r.set("accountNo", chq.substring(3, 19));

		r.set("chequeNo", chq.substring(19));

		r.set("sysDate", DateInfo.sysDate());
		r.set("amount", amount);
		r.set("reason", "");
		// The cheque rows are touched only if this cash row was stored.
		isTrue = r.insert();
		System.out.println(" >> isTrue : " + isTrue);
		if (isTrue) {
			TempMasicFile tempMasic = BlVerifyCheque.findUsedCheque(chq);
			display(tempMasic);

			Mrecord fchq = CFile.opens("cheque@cbranch");
			boolean check = false;
			// If a used-cheque entry exists, the scan starts at the exact row keyed by the cheque
			// plus its first paymentID. Otherwise it starts at the first row at or after the
			// cheque key.
			if (tempMasic.first()) {
				check = fchq.equal(chq + tempMasic.get("paymentID"));
			} else {
				check = fchq.equalGreat(chq);
			}

			while (check && chq.compareTo(fchq.get("bankCode") + fchq.get("accountNo") + fchq.get("chequeNo")) == 0) {
				// Only rows not yet linked to a clearing are changed, so rows from earlier
				// clearings keep their links.
				if (M.cmps(fchq.get("linkDishonourCheque"), "0") == 0) {
					System.out.println(" ****paymentID =  " + fchq.get("paymentID"));
					fchq.set("status", "M");
					fchq.set("statusDate", DateInfo.sysDate());
					fchq.set("linkDishonourCheque", pidClearing);
					// isTrue is overwritten on each update, so the returned value reflects the
					// last updated row.
					isTrue = fchq.update();

					String sType = BlClearing.getServiceType(fchq.get("submitNo"));

					System.out.println(" DEVX bug inner clearing by cash : " + sType);
					boolean isSR = true;
					// The loan service is called only for service types LT and LE, with submitNo
					// minus its first two characters. Its result is only printed and does not
					// change the return value.
					if (isTrue && (sType.compareTo("LT") == 0 || sType.compareTo("LE") == 0))
						isSR = LoanChequeStatus.updateCheque("M", fchq.get("branch"), fchq.get("submitNo").substring(2),
								fchq.get("sysDate"), "false", sType, userID);
					System.out.println(" isSR : " + isSR);

				}
				check = fchq.next();
			}
		}
		System.out.println(" >> exit clearing by cash isTrue : " + isTrue);
		return isTrue;
	}

	/**
	 * Only prints the temporary file. clearByCash repositions it with first() afterwards, so the
	 * cursor left here does not matter.
	 */
	public void display(TempMasicFile tempMasic) throws Exception {
		boolean check = tempMasic.first();
		while (check) {
			System.out.println(" paymnetId : " + tempMasic.get("paymentID") + "  submitNo :  "
					+ tempMasic.get("submitNo"));
			check = tempMasic.next();
		}
	}

	/**
	 * An entry whose element 0 starts with "*" triggers byOldchq. Any other entry carries a byte[]
	 * in element 1 that is loaded as a cheque record. When both kinds occur, the byNewchq result
	 * replaces the byOldchq result.
	 */
	public boolean clearByCheque(String chq, Vector vclear, String branch) throws Exception {

		System.out.println(" ...innserclearByCheque() : chqno = " + chq);

		boolean isTrue1 = true;
		Vector vchq = new Vector();
		for (int i = 0; i < vclear.size(); i++) {
			Object[] rspoint = (Object[]) vclear.elementAt(i);
			System.out.println(" bug :  " + rspoint.length);
			String ch = rspoint[0].toString().substring(0, 1);
			System.out.println(" ch :  " + ch);

			// byOldchq runs once for each "*" entry, not once per call.
			if (ch.compareTo("*") == 0) {
				isTrue1 = byOldchq(chq, branch);
			} else {
				Record rch = (new Rcheque()).copy();
				rch.putBytes((byte[]) rspoint[1]);
				vchq.add(rch);
			}
		}
		if (vchq.size() > 0) {
			isTrue1 = byNewchq(chq, vchq, branch);
		}
		return isTrue1;
	}

	/**
	 * Marks each matching row of the cheque with status Q and queues a copy of it for insertion.
	 * The copy is re-keyed to the clearing ID, with status X and a zero link.
	 */
	public boolean byOldchq(String chq, String branch) throws Exception {
		boolean isTrue1 = true;
		String prevPaymentID = "000000000000";
		String paymentIDClearing = "000000000000";
		String linkDishonour = "000000000000";
		String submitNo = "000000000000";

		Vector vch = new Vector();
		Mrecord fchq = CFile.opens("cheque@cbranch");
		boolean check = fchq.equalGreat(chq);
		while (check && chq.compareTo(fchq.get("bankCode") + fchq.get("accountNo") + fchq.get("chequeNo")) == 0) {

			// The first test holds only when paymentID starts with "Q". Otherwise the row is taken
			// only when its link is still zero.
			if ((fchq.get("paymentID").indexOf("Q") >= 0 && fchq.get("paymentID").indexOf("Q") <= 0)
					|| fchq.get("linkDishonourCheque").compareTo(linkDishonour) == 0) {
				Record r = fchq.copy();

				// A new clearing ID is drawn only when paymentID changes between matched rows.
				// Rows with paymentIDs A, A, B therefore get two IDs, and both A rows share the
				// first.
				if (prevPaymentID.compareTo(fchq.get("paymentID")) != 0) {
					paymentIDClearing = BlClearing.getPIDClearing(branch);
					prevPaymentID = r.get("paymentID");
					submitNo = r.get("submitNo");
				}
				fchq.set("linkDishonourCheque", paymentIDClearing);
				fchq.set("status", "Q");
				fchq.set("statusDate", DateInfo.sysDate());

				boolean fisOk = fchq.update();
				System.out.println(" -- >> okupdate chqf : " + fchq.get("bankCode") + fchq.get("accountNo")
						+ fchq.get("chequeNo") + fchq.get("paymentID"));
				System.out.println(" pid : " + prevPaymentID);
				System.out.println(" sn  : " + submitNo);

				// The copy taken before the update keeps the original amounts and fields. Only the
				// key, status, date and link are replaced, and only rows whose update succeeded
				// are queued.
				if (fisOk) {
					r.set("paymentID", paymentIDClearing);
					r.set("submitNo", submitNo);
					r.set("status", "X");
					r.set("statusDate", DateInfo.sysDate());
					r.set("linkDishonourCheque", linkDishonour);
					vch.add(r.copy());
				}
			}
			check = fchq.next();
		}

		if (vch.size() > 0)
			isTrue1 = insertRecordClearing(vch);

		System.out.println(" Before Exit fclearing = " + isTrue1);
		return isTrue1;
	}

	/**
	 * Links each unlinked row of the cheque to a clearing ID with status Q, then hands copies of
	 * those rows and the new cheque records to clearingcheque to split the amounts.
	 */
	public boolean byNewchq(String chq, Vector vclear, String branch) throws Exception {
		System.out.println(" # clearing by NewChq chqno : " + chq + " vclear.size = " + vclear.size());
		boolean isTrue1 = true;
		String prevPaymentID = "000000000000";
		String paymentIDClearing = "000000000000";
		String linkDishonour = "000000000000";
		String submitNo = "000000000000";

		Vector vch = new Vector();
		Mrecord fchq = CFile.opens("cheque@cbranch");
		boolean check = fchq.equalGreat(chq);
		while (check && chq.compareTo(fchq.get("bankCode") + fchq.get("accountNo") + fchq.get("chequeNo")) == 0) {

			// Once the first test holds, the second operand is true as well, so in effect any row
			// with a zero link is taken.
			if (fchq.get("linkDishonourCheque").compareTo(linkDishonour) == 0 && (fchq.get("paymentID").indexOf("Q") < 0
					|| fchq.get("linkDishonourCheque").compareTo(linkDishonour) == 0)) {
				Record r = fchq.copy();

				if (prevPaymentID.compareTo(fchq.get("paymentID")) != 0) {
					paymentIDClearing = BlClearing.getPIDClearing(branch);
					prevPaymentID = r.get("paymentID");
					submitNo = r.get("submitNo");
				}
				fchq.set("linkDishonourCheque", paymentIDClearing);
				fchq.set("status", "Q");
				fchq.set("statusDate", DateInfo.sysDate());

				boolean fisOk = fchq.update();

				if (fisOk) {
					System.out.println(" -- >> okupdate chqf : " + fchq.get("bankCode") + fchq.get("accountNo")
							+ fchq.get("chequeNo") + fchq.get("paymentID"));
					System.out.println(" pid : " + prevPaymentID);
					System.out.println(" sn  : " + submitNo);

					// The copy carries the clearing ID in its link. clearingcheque reads it back
					// as the paymentID of each new row.
					r.set("linkDishonourCheque", paymentIDClearing);
					vch.add(r.copy());
				}
			}
			check = fchq.next();
		}

		System.out.println(" vcq.size() = " + vch.size());

		if (vch.size() > 0)
			isTrue1 = clearingcheque(vch, vclear);

		return isTrue1;
	}

	/**
	 * vcq holds the original rows, each owing virtualAmount minus balance. vclear holds the
	 * replacement cheque records. Each replacement is spread over the owed rows in order, and one
	 * row is written per pairing.
	 */
	public boolean clearingcheque(Vector vcq, Vector vclear) throws Exception {
		System.out.println(" ----------- >> clearingcheque vcq.size()     = " + vcq.size());
		System.out.println(" ----------- >> clearingcheque vclear.size()  = " + vclear.size());

		String mustclearAmount = "00000000.00";
		String payclearAmount = "00000000.00";

		// mustclearAmount is the total owed across all original rows, and the loop below stops
		// once payclearAmount reaches it.
		for (int i = 0; i < vcq.size(); i++) {
			Record r = (Record) vcq.elementAt(i);
			mustclearAmount = M.addnum(mustclearAmount, M.subnum(r.get("virtualAmount"), r.get("balance")));
		}
		System.out.println(" ### mustclearAmount = " + mustclearAmount);

		int inx = 0;
		Vector vclq = new Vector();

		String clearAmount = "00000000.00";
		String recused = "00000000.00";
		String recbalance = "00000000.00";
		String recbalance1 = "00000000.00";
		String amount = "00000000.00";

		Record rec = null;
		// Callers pass vcq only when it is not empty. If it were empty, rec would stay null and
		// the first rec.get below would fail.
		if (vcq.size() > 0) {
			rec = (Record) vcq.elementAt(inx);

			recused = M.subnum(rec.get("virtualAmount"), rec.get("balance"));
		}

		for (int i = 0; i < vclear.size(); i++) {
			System.out.println();
			System.out.println("--# i " + i + " indx = " + inx);

			Record r = (Record) vclear.elementAt(i);
			amount = r.get("amount");

			clearAmount = amount;
			System.out.println(" clearAmount before = " + clearAmount);
			// Example with rows owing 300 and 200 and replacement cheques of 400 and 100. The 400
			// cheque yields a row with virtual 400 and balance 100, then a row with virtual 100
			// and balance 0. The 100 cheque then settles the second row.
			while (inx < vcq.size() || M.cmps(mustclearAmount, payclearAmount) > 0) {
				System.out.println(" indx : " + inx);
				System.out.println(" - mustclearAmount = " + mustclearAmount);
				System.out.println(" - payclearAmount  = " + payclearAmount);
				System.out.println(" - clearAmount     = " + clearAmount);
				System.out.println(" - usedAmount      = " + recused);
				System.out.println(" if (M.cmps(clearAmount, usedAmount) < 0) = " + (M.cmps(clearAmount, recused) < 0));

				// The rest of this cheque fits within the current owed row. One row with zero
				// balance is written, and the code moves to the next cheque. The owed row is
				// closed when it reaches zero.
				if (M.cmps(clearAmount, recused) <= 0) {
					System.out.println(" loop if  sn : " + rec.get("submitNo"));
					// rr is the same record object as r and is changed in place. Only the copy
					// added to vclq keeps these values.
					Record rr = r;
					rr.set("virtualAmount", clearAmount);
					rr.set("balance", "00000000.00");
					rr.set("linkDishonourCheque", "000000000000");
					rr.set("submitNo", rec.get("submitNo"));
					rr.set("submitSysDate", rec.get("submitSysDate"));
					rr.set("paymentID", rec.get("linkDishonourCheque"));
					vclq.add(rr.copy());
					recused = M.subnum(recused, clearAmount);
					payclearAmount = M.addnum(payclearAmount, clearAmount);
					recbalance1 = "00000000.00";
					if (M.cmps(recused, "0") <= 0) {
						inx++;
						if (vcq.size() > inx) {
							rec = (Record) vcq.elementAt(inx);
							recused = M.subnum(rec.get("virtualAmount"), rec.get("balance"));
						}
					}
					break;
				} else if (M.cmps(clearAmount, recused) >= 0) {
					System.out.println(" loop else sn : " + rec.get("submitNo"));
					Record rr = r;
					String virtual = clearAmount;
					System.out.println(" --- >> virtualAmount : " + virtual);
					rr.set("virtualAmount", virtual);
					System.out.println(" --- >> virtualAmount after  : " + rr.get("virtualAmount"));
					rr.set("balance", M.subnum(clearAmount, recused));

					rr.set("linkDishonourCheque", "000000000000");
					rr.set("submitNo", rec.get("submitNo"));
					rr.set("submitSysDate", rec.get("submitSysDate"));
					rr.set("paymentID", rec.get("linkDishonourCheque"));

					vclq.add(rr.copy());
					clearAmount = M.subnum(clearAmount, recused);
					payclearAmount = M.addnum(payclearAmount, recused);
					System.out.println(" clearAmount = " + clearAmount);
					if (M.cmps(clearAmount, "0") > 0) {

						// move on to the next cheque record
						inx++;
						System.out.println(" 5555 indx = " + inx + " vchq.size() = " + vcq.size());

						if (vcq.size() > inx) {
							rec = (Record) vcq.elementAt(inx);
							recused = M.subnum(rec.get("virtualAmount"), rec.get("balance"));
						}

					}
				}
				System.out.println(" DEVX 53/04/19 usedAmount = " + recused);
				if (inx == vclear.size() && M.cmps(recused, "0") == 0)
					break;
			}

		}

		System.out.println(" vclq.size() = " + vclq.size());
		boolean isTrue1 = true;
		if (vclq.size() > 0)
			isTrue1 = insertRecordClearing(vclq);

		return isTrue1;
	}

	/**
	 * An entry whose element 0 is exactly "M" adds its element 1 amount to the cash total. Every
	 * other entry is decoded from bytes as a cheque record. Returns the cash total and the cheque
	 * records as a two-element array.
	 */
	public Object[] splitClearing(Vector vclear) throws Exception {
		String cash = "00000000.00";
		Vector vcq = new Vector();
		Record rch = null;

		for (int i = 0; i < vclear.size(); i++) {
			Object[] rspoint = (Object[]) vclear.elementAt(i);
			if ("M".compareTo(rspoint[0].toString()) == 0)
				cash = M.addnum(cash, rspoint[1].toString());
			else {
				rch = (new Rcheque()).copy();
				rch.putBytes((byte[]) rspoint[1]);
				vcq.add(rch);
			}
		}
		System.out.println(" cash = " + cash);
		return new Object[] { cash, vcq };
	}

	/**
	 * Selects the same unlinked rows as byNewchq but marks them B. Cash and cheque entries are
	 * then passed to clearingBoth.
	 */
	public boolean clearByBoth(String chq, Vector vclear, String branch) throws Exception {
		System.out.println(" # 3.0 clearingByBoth cheque no. " + chq + " by B ");
		boolean isTrue = true;
		Object[] o = splitClearing(vclear);
		String cashAmount = o[0].toString();
		Vector vclearNew = (Vector) o[1];

		String prevPaymentID = "000000000000";
		String paymentIDClearing = "000000000000";
		String linkDishonour = "000000000000";
		String submitNo = "000000000000";

		Vector vch = new Vector();
		Mrecord fchq = CFile.opens("cheque@cbranch");
		boolean check = fchq.equalGreat(chq);
		while (check && chq.compareTo(fchq.get("bankCode") + fchq.get("accountNo") + fchq.get("chequeNo")) == 0) {

			// As in byNewchq, this amounts to requiring a zero link.
			if (fchq.get("linkDishonourCheque").compareTo(linkDishonour) == 0 && (fchq.get("paymentID").indexOf("Q") < 0
					|| fchq.get("linkDishonourCheque").compareTo(linkDishonour) == 0)) {
				Record r = fchq.copy();

				if (prevPaymentID.compareTo(fchq.get("paymentID")) != 0) {
					paymentIDClearing = BlClearing.getPIDClearing(branch);
					prevPaymentID = r.get("paymentID");
					submitNo = r.get("submitNo");
				}
				fchq.set("linkDishonourCheque", paymentIDClearing);
				fchq.set("status", "B");
				fchq.set("statusDate", DateInfo.sysDate());

				boolean fisOk = fchq.update();

				if (fisOk) {
					System.out.println(" -- >> okupdate chqf : " + fchq.get("bankCode") + fchq.get("accountNo")
							+ fchq.get("chequeNo") + fchq.get("paymentID"));
					System.out.println(" pid : " + prevPaymentID);
					System.out.println(" sn  : " + submitNo);
					r.set("linkDishonourCheque", paymentIDClearing);
					vch.add(r.copy());
				}
			}
			check = fchq.next();
		}

		System.out.println(" vcq.size() = " + vch.size());

		if (vch.size() > 0)
			isTrue = clearingBoth(vch, vclearNew, cashAmount);

		return isTrue;
	}

	/**
	 * Pays the owed rows in order, first with cash as attachcheque rows, then with the replacement
	 * cheques as cheque rows. The step 2 loop relies on rec, indx1 and recbalance as step 1 leaves
	 * them.
	 */
	public boolean clearingBoth(Vector vcq, Vector vclear, String cashAmount) throws Exception {
		System.out.println(" # 3.1 clearingBoth vcq.size() = " + vcq.size() + " vclear.size() = " + vclear.size()
				+ " cashAmount = " + cashAmount);
		int indx = 1;
		String mustclearAmount = "00000000.00";
		String payclearAmount = "00000000.00";
		Vector vattca = new Vector();
		Vector vclq = new Vector();

		for (int i = 0; i < vcq.size(); i++) {
			Record rec = (Record) vcq.elementAt(i);
			mustclearAmount = M.addnum(mustclearAmount, M.subnum(rec.get("virtualAmount"), rec.get("balance")));
		}
		System.out.println(" # mustclearAmount = " + mustclearAmount);
		System.out.println(" # pay clearAmount = " + payclearAmount);

		// step 1: cover the cheque records with the cash amount
		Record rr = new Rattachcheque();
		int indx1 = 0;
		// vcq is never empty here, since clearByBoth calls this only when rows were found.
		Record rec = (Record) vcq.elementAt(indx1);
		String recused = M.subnum(rec.get("virtualAmount"), rec.get("balance"));
		String recbalance = "00000000.00";
		while (M.cmps(cashAmount, "0") > 0) {

			System.out.println(" ---> loop cashAmount = " + cashAmount);
			System.out.println("      recused         = " + recused);
			System.out.println("      payclearAmount  = " + payclearAmount);

			// Cash is less than the current row owes, so the whole cash amount goes to this row.
			// The shortfall is kept in recbalance for step 2.
			if (M.cmps(cashAmount, recused) < 0) {
				rr.set("branch", rec.get("branch"));
				rr.set("paymentID", rec.get("linkDishonourCheque"));
				rr.set("bankCode", rec.get("bankCode"));
				rr.set("accountNo", rec.get("accountNo"));
				rr.set("chequeNo", rec.get("chequeNo"));
				rr.set("sysDate", DateInfo.sysDate());
				rr.set("amount", cashAmount);
				rr.set("reason", "");

				vattca.add(rr.copy());
				payclearAmount = M.addnum(payclearAmount, cashAmount);
				recbalance = M.subnum(recused, cashAmount);
				cashAmount = "00000000.00";
			} else {
				rr.set("branch", rec.get("branch"));
				rr.set("paymentID", rec.get("linkDishonourCheque"));
				rr.set("bankCode", rec.get("bankCode"));
				rr.set("accountNo", rec.get("accountNo"));
				rr.set("chequeNo", rec.get("chequeNo"));
				rr.set("sysDate", DateInfo.sysDate());
				rr.set("amount", recused);
				rr.set("reason", "");

				vattca.add(rr.copy());
				payclearAmount = M.addnum(payclearAmount, recused);
				recbalance = "00000000.00";
				cashAmount = M.subnum(cashAmount, recused);
				indx1++;
				if (M.cmps(cashAmount, "0") > 0) {

					if (indx1 == vcq.size())
						break;
					rec = (Record) vcq.elementAt(indx1);
					recused = M.subnum(rec.get("virtualAmount"), rec.get("balance"));
				}
			}
		}

		System.out.println(" finish step 1 vatt.size() = " + vattca.size());
		System.out.println(" payclearAmount = " + payclearAmount);
		System.out.println(" cashAmount     = " + cashAmount);

		// step 2: cover what remains with the new cheques
		int inx = 0;
		Record r1 = null;
		String amount = "00000000.00";
		String balance = cashAmount;
		String virtualAmount = "00000000.00";

		// Example: rows owe 300 and 200, and cash is 350. Step 1 writes 300 and then 50, leaving
		// recbalance 150 and payclearAmount 350. A 200 cheque then gives a row with virtual 200
		// and balance 50, which brings the payment to 500 and ends the loop.
		while (M.cmps(mustclearAmount, payclearAmount) > 0 && (M.cmps(balance, "0") > 0 || inx < vclear.size())) {
			System.out.println();
			System.out.println(" loop balance = " + balance);
			// A new cheque is loaded only after the current one is used up. Its full amount
			// becomes both virtualAmount and balance.
			if (M.cmps(balance, "0") == 0 && inx < vclear.size()) {

				r1 = (Record) vclear.elementAt(inx);
				amount = r1.get("amount");

				virtualAmount = amount;
				balance = virtualAmount;
			}
			System.out.println(" --------- loop -- ");
			System.out.println(" amount        = " + amount);
			System.out.println(" virtualAmount = " + virtualAmount);
			System.out.println(" balance       = " + balance);
			System.out.println(" >>>>>>>>> recbalance = " + recbalance);
			if (M.cmps(recbalance, "0") > 0) {
				System.out.println(" -- 2.1 if (M.cmps(balance, recbalance) == 0) "
						+ (M.cmps(balance, recbalance) >= 0));
				// The cheque covers the row's shortfall, so the surplus stays in balance for the
				// next row and indx1 moves on. inx is not advanced in this branch.
				if (M.cmps(balance, recbalance) >= 0) {
					r1.set("paymentID", rec.get("linkDishonourCheque"));
					r1.set("virtualAmount", balance);
					r1.set("balance", M.subnum(balance, recbalance));
					r1.set("submitNo", rec.get("submitNo"));
					r1.set("submitSysDate", rec.get("submitSysDate"));

					vclq.add(r1.copy());
					balance = M.subnum(balance, recbalance);
					payclearAmount = M.addnum(payclearAmount, recbalance);
					recbalance = "00000000.00";

					indx1++;
				} else {
					r1.set("paymentID", rec.get("linkDishonourCheque"));
					r1.set("virtualAmount", balance);
					r1.set("balance", "00000000.00");
					r1.set("submitNo", rec.get("submitNo"));
					r1.set("submitSysDate", rec.get("submitSysDate"));

					vclq.add(r1.copy());

					payclearAmount = M.addnum(payclearAmount, balance);

					recbalance = M.subnum(recbalance, balance);
					balance = "00000000.00";
					inx++;
				}
			} else if (indx1 < vcq.size()) {
				System.out.println(" -- 2.2 indx < vcq.size() " + indx1);
				if (M.cmps(recbalance, "0") == 0) {
					rec = (Record) vcq.elementAt(indx1);
					recbalance = M.subnum(rec.get("virtualAmount"), rec.get("balance"));
				}
			}
		}

		boolean isTrue1 = true;

		// Cash rows go first; if a cash insert fails, no cheque rows are inserted.
		if (isTrue1)
			isTrue1 = insertCashRecord(vattca);
		if (isTrue1)
			isTrue1 = insertRecordClearing(vclq);

		System.out.println(" # Exit clearing Both fclearing = " + isTrue1);
		return isTrue1;
	}

	/**
	 * insert(r) runs before && isTrue, so every row is attempted even after a failure. The result
	 * is true only if all of them were inserted.
	 */
	public boolean insertCashRecord(Vector vattca) throws Exception {
		boolean isTrue = true;

		Mrecord attachcheque = CFile.opens("attachcheque@cbranch");
		for (int i = 0; i < vattca.size(); i++) {
			Record r = (Record) vattca.elementAt(i);
			System.out.println(" insrt cash rec." + i + " " + r.get("bankCode") + r.get("accountNo") + r.get("chequeNo")
					+ r.get("paymentID") + " amount = " + r.get("amount"));
			isTrue = attachcheque.insert(r) && isTrue;

		}
		System.out.println();
		return isTrue;
	}

	/**
	 * Inserts every row in vclq, in the same way, into the cheque file. It returns false if any
	 * insert failed.
	 */
	public boolean insertRecordClearing(Vector vclq) throws Exception {
		boolean isTrue = true;

		Mrecord fchq = CFile.opens("cheque@cbranch");
		for (int i = 0; i < vclq.size(); i++) {
			Record r = (Record) vclq.elementAt(i);
			System.out.println(" rec " + i + " : ");
			System.out.println(" chqno   : " + r.get("bankCode") + r.get("accountNo") + r.get("chequeNo")
					+ r.get("paymentID"));
			System.out.println(" submitNo: " + r.get("submitNo"));
			System.out.println(" amount  : " + r.get("amount"));
			System.out.println(" virtual : " + r.get("virtualAmount"));
			System.out.println(" balance : " + r.get("balance"));

			isTrue = fchq.insert(r) && isTrue;
			System.out.println(" --- >>> finsert : " + isTrue);
			System.out.println();
		}
		return isTrue;
	}

	/**
	 * Finds the cheque's rows that carry the given status and status date, and resets them to N.
	 * It then deletes the rows their clearing IDs point to and notifies the loan service for SR
	 * and SNR cheques.
	 */
	public boolean cancelClearing(String chq, String status, String statusDate, String strForBranch, String userId)
			throws Exception {
		boolean isTrue = true;
		String strw = BlClearing.checkWith(chq);
		System.out.println(" strw : " + strw);

		Vector vM = new Vector();
		Vector vQ = new Vector();
		Vector vB = new Vector();

		Mrecord fchq = CFile.opens("cheque@cbranch");
		boolean check = fchq.equalGreat(chq);
		while (check && chq.compareTo(fchq.get("bankCode") + fchq.get("accountNo") + fchq.get("chequeNo")) == 0) {
			// Matching needs both status and statusDate, so only the clearing made on that date is
			// undone. A matching row with a status other than M, Q or B is reset without any
			// deletion.
			if (status.compareTo(fchq.get("status")) == 0 && statusDate.compareTo(fchq.get("statusDate")) == 0) {
				if ("M".compareTo(status) == 0)
					vM.add(fchq.get("branch") + fchq.get("linkDishonourCheque"));
				else if ("Q".compareTo(status) == 0) {
					// For Q the delete key uses branch when submitBranch equals the first three
					// characters of the link, and forBranch otherwise.
					if (fchq.get("submitBranch").equals(fchq.get("linkDishonourCheque").substring(0, 3)))
						vQ.add(fchq.get("branch") + fchq.get("linkDishonourCheque"));
					else
						vQ.add(fchq.get("forBranch") + fchq.get("linkDishonourCheque"));

				} else if ("B".compareTo(status) == 0)
					vB.add(fchq.get("branch") + fchq.get("linkDishonourCheque"));

				fchq.set("status", "N");
				fchq.set("statusDate", DateInfo.sysDate());
				fchq.set("linkDishonourCheque", M.setlen("0", 12));
				System.out.println(" chqf.get(linkDishonourCheque) = " + fchq.get("linkDishonourCheque"));

				// isTrue holds only the last update's result. The delete calls below do not affect
				// the return value.
				isTrue = fchq.update();
			}
			check = fchq.next();
		}
		System.out.println(" vM.size() = " + vM.size());
		System.out.println(" vQ.size() = " + vQ.size());
		System.out.println(" vB.size() = " + vB.size());
		if (vM.size() > 0)
			deleteCash(vM);
		if (vQ.size() > 0)
			deleteCheque(vQ);
		// A B clearing wrote both attachcheque and cheque rows, so both kinds are deleted.
		if (vB.size() > 0) {
			deleteCash(vB);
			deleteCheque(vB);
		}
		System.out.println(" BLCLEARING CANCEL CLEARING BEFORE ---->> strw " + strw + " chqno = " + chq);

		// The loan service is called only if at least one row was reset. Its result is only
		// printed.
		if (isTrue && (strw.compareTo("SR") == 0 || strw.compareTo("SNR") == 0)) {
			boolean isSR = true;
			if (vM.size() > 0 || vQ.size() > 0 || vB.size() > 0)
				isSR = LoanChequeStatus.cancelClearing("N", strForBranch, chq, userId);
			System.out.println(" BLCLEARING BUG CANCEL CLEARING AFTER ---->> isSR " + isSR);
		}
		return isTrue;
	}

	/**
	 * Each key is branch plus clearing ID. All attachcheque rows under that key are visited, but
	 * only those without a reason are deleted.
	 */
	public void deleteCash(Vector vM) throws Exception {
		Mrecord attachcheque = CFile.opens("attachcheque@cbranch");
		// The scan positions on the key chosen by start(1). The loop stops as soon as branch plus
		// paymentID no longer equals k.
		attachcheque.start(1);
		for (int i = 0; i < vM.size(); i++) {
			String k = (String) vM.elementAt(i);
			boolean check = attachcheque.equal(k);
			while (check && k.compareTo(attachcheque.get("branch") + attachcheque.get("paymentID")) == 0) {

				// only records without a reason are removed
				if (attachcheque.get("reason").trim().length() <= 0) {
					if (attachcheque.delete())
						System.out.println(" deleteCash : " + k);
				}
				check = attachcheque.next();
			}
		}

	}

	/**
	 * Unlike deleteCash, every cheque row whose branch plus paymentID equals the key is deleted,
	 * with no further test.
	 */
	public void deleteCheque(Vector vQ) throws Exception {
		Mrecord fchq = CFile.opens("cheque@cbranch");
		fchq.start(1);
		for (int i = 0; i < vQ.size(); i++) {
			String k = (String) vQ.elementAt(i);
			boolean check = fchq.equal(k);
			while (check && k.compareTo(fchq.get("branch") + fchq.get("paymentID")) == 0) {
				if (fchq.delete())
					System.out.println(" chqf.delete()  : " + k);

				check = fchq.next();
			}
		}
	}
}
