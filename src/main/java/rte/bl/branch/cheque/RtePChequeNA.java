/*
 * Records, cancels and edits post-dated cheque payments for a branch across the temporary cheque
 * file chqtmp, the cheque master file pcheque, per-year pchequeremark files and the I, O and W
 * receipt control files. execute reads an operation code, the submitting branch and an accounting
 * date from the argument array, then dispatches to one of five operations. Instance fields such as
 * branch, SQNO, paymentID, receiptNo, typeOfPolicy and postChequeDate are set by execute or by one
 * operation and read by helpers later in the same call. Saving and editing mark receipts "K"
 * through updateReceipt and adjust balances in salecheq or agcheque according to payerFlag.
 * Cancelling restores the original receipt status and reverses those balances.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.branch.Rchqtmp;
import layout.branch.Rpcheque;
import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.submit.BlRteSubmitFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RtePChequeNA implements Task {

	/**
	 * Taken from object[1] in execute; passed to getPaymentID and written as the branch of remark
	 * rows in saveCheque.
	 */
	String submitBranch = "";
	/**
	 * Overwritten with submitBranch in execute and used as the key prefix for chqtmp and remark
	 * lookups; deletePreCheque also reassigns it from each chqtmp row it cancels, so updateRemark
	 * later sees that value.
	 */
	String branch = "000";
	String accDate = "";
	String paymentID = "";
	/**
	 * Set from object[3] for operations 3 and 4; names the chqtmp seqNo group and the remark rows
	 * those operations rewrite.
	 */
	String SQNO = "0000000000";
	/**
	 * Holds the policy type of the last chqtmp row handled by saveCheque or deletePreCheque; its
	 * first character picks the receipt control file.
	 */
	String typeOfPolicy = "O";
	/**
	 * Set only by updateMasterAndDetail from its vDel entries; only its first four characters are
	 * used, as the year in the remark file name.
	 */
	String postChequeDate = "00000000";

	/**
	 * Argument layout: object[0] is the operation code as text, object[1] the submitting branch,
	 * object[2] the accounting date, and object[3] and object[4] carry operation data. Any
	 * exception, including a bad cast or a short array, becomes a Result with status 2 that
	 * carries the exception message.
	 */
	public Result execute(Object args) {
		try {
			Object[] object = (Object[])args;
			System.out.println(" BUGKESTREL2552000126");
			if(object[0] instanceof String){
				System.out.println(" instance  : "+(String)object[0]);
			}else{
				System.out.println(" MMMMMMMm ");
			}
			String s = (String)object[0];

			System.out.println("  =============RtePChequeNA===============doIN"+s);
			int i = M.ctoi(s);
			System.out.println(" ---------------------- op : "+i);

			submitBranch = (String) object[1];
			System.out.println("          ----------------- >>> Kestrel1 submitbranch = "+submitBranch);
			// branch mirrors the submitting branch so the key-building helpers below work within
			// that branch.
			branch = submitBranch;
			System.out.println("          ----------------- >>> Kestrel2 branch =  "+branch);
			System.out.println(" submitBranch = "+submitBranch);
			System.out.println("          ----------------- >>> Kestrel3");
			accDate = (String) object[2];
			System.out.println("          ----------------- >>> Kestrel4 accDate  = "+accDate);
			System.out.println(" accDate = "+accDate);
			boolean flag = false;
			String firstRecord = "";
			String lastRecord = "";
System.out.println("          ----------------- >>> Kestrelop "+i);
			switch (i) {
				// getRecord tests for the exact text "frist"; any other text, such as "last",
				// moves to the last record, so the pair is the seqNo at each end of chqtmp.
				case 0: //getFirstAndLast
					System.out.println("  ================RTEFirst&&Last=================== ");
					firstRecord = getRecord("frist");
					lastRecord = getRecord("last");
					break;
				case 1: //saveCheque
					System.out.println("  ------------------------ Case 1 SAVE PROCESS ------------- ");
System.out.println("  ------------------ ****** paymentID = "+paymentID);

					// For a save, object[3] is an array of four: new chqtmp records as byte
					// arrays, new pcheque records as byte arrays, an optional Vector of remark
					// lines that may be null, and a Vector of String arrays whose first element is
					// a policy type.
					Object[] objects = (Object[]) object[3];
					flag = saveCheque((java.util.Vector) objects[0], (java.util.Vector) objects[1], objects[2], (java.util.Vector) objects[3]);
					
					System.out.println(" flag case 1 After save flag = "+flag);
					break;
				case 2: // Delete Preceque
					System.out.println("  ================ RTE PCheque DELETE MODE =================== ");
					// objects2[0] is the seqNo of the cheque group to cancel.
					Object[] objects2 = (Object[]) object[3];
					flag = deletePreCheque((String) objects2[0], (String) objects2[1]);
					System.out.println("--------------------------------------------- >>> delete flag = " + flag);
					break;
				case 3: // Update PreCeque
					System.out.println("  ========= RTE PCheque UPDATE MASTER && DETAIL MODE ========= ");
					// The seqNo goes into the SQNO field before the call because updateMaster and
					// updateNewMasterAndDetail read it from there.
					SQNO = (String) object[3];
					System.out.println(" SQNO = "+SQNO);
					// objects3[0] is the vDel Vector of rows to remove; objects3[1] is an Object
					// array of master, detail and optional remark Vectors.
					Object[] objects3 = (Object[]) object[4];
					System.out.println(" ------------------- >> 3.1 ");
					flag = updateMasterAndDetail(objects3);
					break;
				case 4: // Update PreCeque Master
					System.out.println("  ================= RTE PCheque UPDATE MASTER ================= ");
					SQNO = (String) object[3];
					System.out.println(" SQNO = "+SQNO);
					// objects4[0] is a Vector whose first element is a Record of new cheque data,
					// and objects4[1] is the Vector of remark lines.
					Object[] objects4 = (Object[]) object[4];
					System.out.println("-------------------->>>> 4.1 ");
					flag = updateMaster(objects4);
					break;
			}
			System.out.println(" QQQQQQQQQQQQQ "+SQNO);
			System.out.println(" =============== EndofRtePCheque ==============WREN " + i);
			// The code text is searched for in "1234", so codes 1 to 4 return the Boolean flag; a
			// code such as 12 or 234 also matches and returns false because no case ran. Code 0
			// and other codes return the seqNo pair, which stays empty when no case ran.
			if ("1234".indexOf(String.valueOf(i)) >= 0) {
				return new Result(new Boolean(flag), 0);
			} else {
				String[] values = {
					firstRecord,
					lastRecord };
				return new Result(values, 0);
			}

		} catch (Exception e) {
			// Status 2 marks failure; the value is the exception message, which may be null.
			return new Result(e.getMessage(), 2);
		}
	}

	/**
	 * Opens chqtmp, moves to the first record in its current key order when type is "frist" and to
	 * the last record otherwise, and returns that record's seqNo.
	 */
	public String getRecord(String type) throws Exception {
		Mrecord mrec = CFile.opens("chqtmp@cbranch");
		if (type.compareTo("frist") == 0) {
			mrec.first();
		} else {
			mrec.last();
		}
		return mrec.get("seqNo");
	}

	/**
	 * The parameters and the local paymentID shadow the fields of the same names, so this call
	 * leaves the paymentID field unchanged. The ID comes from BlRteSubmitFile.getXIDNo with the
	 * key "paymentid", the branch and the date.
	 */
	public String getPaymentID(String submitBranch, String accDate) throws Exception {
		String paymentID;
		System.out.println(" ************ getPaymentID : sumbmitBranch  = " + submitBranch);

		BlRteSubmitFile cfunc = new BlRteSubmitFile();
		System.out.println(" -----------------------------------------------> submitFile 55555555");
		paymentID = cfunc.getXIDNo("paymentid", submitBranch, accDate);
		System.out.println(" paymentID = " + paymentID);
		return paymentID;
	}

	/**
	 * Overwritten with the userID of each chqtmp record that saveCheque stores.
	 */
	String userID = "";

	/**
	 * Works in three passes: it requests payment IDs per policy type, inserts pcheque records and
	 * adjusts balances, then inserts chqtmp records, fills insuredName and marks receipts "K";
	 * remark lines come last. A failed insert throws at that point, after the inserts and balance
	 * updates that came before it in this call.
	 */
	public boolean saveCheque(Vector vTxt, Vector vSave, Object oOldLog, Vector vTxt2) throws Exception {

		String seqNo = "0000000000";
		// Starts as the current system year, then takes the postChqDate year of each chqtmp
		// record, so the remark file follows the last record, or the system year when vTxt is
		// empty.
		String chqYear = DateInfo.sysDate().substring(0, 4);
		Mrecord mrecChqTmp = CFile.openbuild("chqtmp@cbranch");
		Mrecord mrecSave = CFile.openbuild("pcheque@cbranch");
		String payIDI = "";
		String payIDO = "";
		String payIDW = "";
		String index = "";
		// Each vTxt2 entry of type I, O or W requests a payment ID; if a type repeats, the later
		// ID replaces the earlier one. index joins the trimmed types in order, so entries "O" then
		// "I" give "OI".
		for (int j = 0; j < vTxt2.size(); j++) {
			String t[] = (String[]) vTxt2.elementAt(j);
			if (t[0].trim().compareTo("I") == 0) {
				payIDI = getPaymentID(submitBranch, accDate);
			} else if (t[0].trim().compareTo("O") == 0) {
				payIDO = getPaymentID(submitBranch, accDate);
			} else if (t[0].trim().compareTo("W") == 0) {
				payIDW = getPaymentID(submitBranch, accDate);
			}
			// Every trimmed type is appended, including types other than I, O and W, while a blank
			// type adds no character and shifts later positions.
			index = index.trim() + t[0].trim();
		}
		System.out.println(" ----------------------------------- >>>> index " + index);
		// The pcheque records must line up one by one with the characters of index, because record
		// i takes its payment ID from index.charAt(i); more records than characters raises
		// StringIndexOutOfBoundsException.
		for (int i = 0; i < vSave.size(); i++) {
			Record rec = new Rpcheque().copy();
			rec.putBytes((byte[]) vSave.elementAt(i));

			
			// payerFlag "1" changes netAmount in salecheq and "2" changes amount in agcheque, both
			// found by citizenID; any other flag, or a citizenID with no matching row, leaves both
			// files untouched.
			String x = rec.get("payerFlag");
			x = x.trim();

			if (x.compareTo("1") == 0) {
				Mrecord mrec2 = CFile.opens("salecheq@cbranch");
				if (mrec2.equal(rec.get("citizenID"))) {
					mrec2.set("netAmount", M.subnum(mrec2.get("netAmount"), rec.get("amount")));
					boolean ok = mrec2.update();
					System.out.println(" -------------------------- >>>. scheq - ok = " + ok);
				}
			} else if (x.compareTo("2") == 0) {
				Mrecord mrec2 = CFile.opens("agcheque@cbranch");
				if (mrec2.equal(rec.get("citizenID"))) {
					mrec2.set("amount", M.addnum(mrec2.get("amount"), rec.get("amount")));
					boolean ok = mrec2.update();
					System.out.println(" -------------------------- >>>. ag - ok = " + ok);
				}
			}

			// the i-th character of index is the policy type of the i-th cheque
			String payID = "";
			// With index "OI", record 0 takes payIDO and record 1 takes payIDI; any other
			// character leaves paymentID empty.
			char ch = index.charAt(i);
			if (ch == 'O')
				payID = payIDO;
			else if (ch == 'I')
				payID = payIDI;
			else if (ch == 'W') payID = payIDW;
			rec.set("paymentID", payID);

			if (!mrecSave.insert(rec))
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 \u00e1\u00bf\u00e9\u00c1 pcheque@cbranch"));
		}
		System.out.println(" ----------------------------------- >>>> payIDI" + payIDI);
		System.out.println(" ----------------------------------- >>>> payIDO" + payIDO);
		System.out.println(" ----------------------------------- >>>> payIDW" + payIDW);

		// chqtmp records take their payment ID from their own typeOfPolicy, not from their
		// position; an unmatched type keeps the paymentID already in the bytes.
		for (int i = 0; i < vTxt.size(); i++) {
			Record rec = new Rchqtmp().copy();
			rec.putBytes((byte[]) vTxt.elementAt(i));

			System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = " + rec.get("typeOfPolicy"));
			if (rec.get("typeOfPolicy").trim().compareTo("I") == 0) {
				rec.set("paymentID", payIDI);
			} else if (rec.get("typeOfPolicy").trim().compareTo("O") == 0) {
				rec.set("paymentID", payIDO);
			} else if (rec.get("typeOfPolicy").trim().compareTo("W") == 0) {
				rec.set("paymentID", payIDW);
			}

			System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = " + rec.get("typeOfPolicy"));

			System.out.println("  -------------------------------- > saveProcess  =  " + i);
			// The master search receives the policy type and number; when its status is not 0,
			// insuredName keeps whatever value came in the record bytes.
			Result r = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[] { rec.get("typeOfPolicy"), rec.get("policyNo") });
			System.out.println(" ------------------------------- > result of searchmaster = " + r.status());
			int status = r.status();
			if (status == 0) {
				Vector v = (Vector) r.value();
				System.out.println(" ------------------------- >>. after searchmaster 1 " + v.size());
				// This default name is stored when the search returns one element or fewer, since
				// element 1 must hold the name record.
				String insuredName = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
				if (v.size() > 1) {
					Record rec2 = new Rname().copy();
					rec2.putBytes((byte[]) v.elementAt(1));
					System.out.println(" ------------------------- >>. after searchmaster 2");
					// The prefix is shortened through Prename.getAbb and joined to the trimmed
					// first and last names with one space between them.
					insuredName = Prename.getAbb(rec2.get("preName").trim()) + rec2.get("firstName").trim() + " " + rec2.get("lastName").trim();
					System.out.println(" insuredName =  "+insuredName+" "+insuredName.length());
					System.out.println(" ------------------------- >>. after searchmaster 3");
					// Names longer than 80 characters are cut to 80, so an 85-character name
					// becomes 80 characters while an 80-character name is kept whole.
					if(insuredName.length()>80){
						insuredName = insuredName.substring(0,80);
					}
				}
				rec.set("insuredName", insuredName);
				System.out.println(" ------------------------- >>. after searchmaster 4");
			}
			System.out.println(" ------------------------- >>. after searchmaster 5");
			if (!mrecChqTmp.insert(rec))
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
			System.out.println(" --------------------->>  Save Step 2 ");

			// These fields are overwritten for each record, so after the loop seqNo and chqYear
			// come from the last record and decide which remark rows are written.
			paymentID = rec.get("paymentID");
			userID = rec.get("userID");
			System.out.println(" paymentID = " + paymentID);
			receiptNo = rec.get("rpNo");
			System.out.println("rpNo = " + receiptNo);
			typeOfPolicy = rec.get("typeOfPolicy");
			System.out.println(" typeOfPolicy = " + typeOfPolicy);
			seqNo = rec.get("seqNo");
			chqYear = rec.get("postChqDate").substring(0, 4);
			System.out.println(" --------------------->>  Save Step 3 Before updateReceipt  ");
			// Marks the receipt under rpNo as held by a cheque in the control file chosen by the
			// record's policy type.
			updateReceipt(typeOfPolicy, receiptNo, "K");
			System.out.println(" --------------------->>  Save Step 4 After updateReceipt  ");
		}

		System.out.println(" -------------------- BEFORE OB3");
		// Remarks are written only when oOldLog is not null, and it must be a Vector of Strings.
		// No rows are added if a record already matches seqNo; otherwise the lines are numbered
		// from 0 in vector order.
		if (oOldLog != null) {
			Vector vTxt3 = (Vector) oOldLog;

			Mrecord mrec = CFile.openbuild("pchequeremark" + chqYear + "@cbranch");
			if (!mrec.equal(seqNo)) {
				for (int i = 0; i < vTxt3.size(); i++) {
					mrec.set("branch", submitBranch);
					mrec.set("seqNo", seqNo);
					mrec.set("seqNum", M.itoc(i));
					mrec.set("remark", (String) vTxt3.elementAt(i));
					mrec.insert();
				}
			}
		}

		// Returns true whenever no exception was thrown.
		return true;
	}

	/**
	 * Written by saveCheque and deletePreCheque; the receiptNo parameter of updateReceipt shadows
	 * it.
	 */
	String receiptNo = "";
	/**
	 * Holds the receipt control file that updateReceipt opened last; the other methods declare
	 * local variables of the same name that shadow it.
	 */
	Mrecord mrec;

	/**
	 * Cancels one cheque group: every chqtmp row under branch and seqNo is marked "C" and its
	 * receipt restored, then each pcheque row carrying the last paymentID seen is marked "C" and
	 * its balance change reversed.
	 */
	public boolean deletePreCheque(String seqNo, String x) throws Exception {
		System.out.println("============================= >>> deletePreCheque start ");
		System.out.println(" branch : " + branch);
		System.out.println(" seqNo  : " + seqNo);
		Mrecord mchqtmp = CFile.opens("chqtmp@cbranch");
		Mrecord mrecSave = CFile.opens("pcheque@cbranch");
		// This default ID is used for the pcheque key when no chqtmp row matches.
		String id = "000000000000";
		System.out.println("============================= >>> deletePreCheque step --> 1");
		int k = 0;
		// The loop goes on while later rows keep the same branch and seqNo, so all policies in one
		// cheque group are cancelled together.
		boolean flag = mchqtmp.equal(branch + seqNo);
		System.out.println(" sss : " + flag);
		while (flag && branch.compareTo(mchqtmp.get("branch")) == 0 && seqNo.compareTo(mchqtmp.get("seqNo")) == 0) {
			System.out.println(" KEY IN crtd = " + mchqtmp.get("seqNo"));
			System.out.println(" status = " + mchqtmp.get("status"));
			mchqtmp.set("status", "C");
			boolean ok = mchqtmp.update();
			System.out.println(" ok = " + ok);
			typeOfPolicy = mchqtmp.get("typeOfPolicy");
			receiptNo = mchqtmp.get("rpNo");
			System.out.println(" ------ >>> receiptNo = " + receiptNo);
			String status = "";
			// An empty status makes updateReceipt copy originalStatus back into currentStatus.
			updateReceipt(typeOfPolicy, receiptNo, status);
			// id and branch end up holding the values of the last matching row, so the pcheque
			// scan below uses only that row's paymentID.
			id = mchqtmp.get("paymentID");
			branch = mchqtmp.get("branch");
			flag = mchqtmp.next();
		}
		System.out.println(" paymenID = " + id);
		String key1 = branch + id;
		System.out.println("============================= >>> deletePreCheque  --> 2 key1 = " + key1);
		// Key index 1 is searched with branch plus paymentID; equalGreat starts at the first key
		// not below key1, and the loop stops as soon as paymentID differs, without rechecking
		// branch.
		mrecSave.start(1);
		flag = mrecSave.equalGreat(key1);
		while (flag && id.compareTo(mrecSave.get("paymentID")) == 0) {
			mrecSave.set("status", "C");
			boolean ok = mrecSave.update();
			System.out.println(" ok = " + ok);
			// Balances change only when the status update succeeds; salecheq netAmount and
			// agcheque amount are moved opposite to the change saveCheque made.
			if (ok) {
				if (mrecSave.get("payerFlag").trim().compareTo("1") == 0) {
					Mrecord mrec = CFile.opens("salecheq@cbranch");
					if (mrec.equal(mrecSave.get("citizenID").trim())) {
						mrec.set("netAmount", M.addnum(mrec.get("netAmount"), mrecSave.get("amount")));
						mrec.update();
					}
				} else if (mrecSave.get("payerFlag").trim().compareTo("2") == 0) {

					Mrecord mrec = CFile.opens("agcheque@cbranch");
					if (mrec.equal(mrecSave.get("citizenID").trim())) {
						mrec.set("amount", M.subnum(mrec.get("amount"), mrecSave.get("amount")));
						mrec.update();
					}
				}

			}
			flag = mrecSave.next();
		}

		System.out.println("============================= >>> deletePreCheque  --> 3 finised deletePreCheque  ");
		return true;
	}

	/**
	 * Each vDel entry is a String array of seqNo, paymentID, rpNo, policyNo, payPeriod, policy
	 * type and postChqDate. Receipts for those entries are restored and their chqtmp rows deleted,
	 * then updateNewMasterAndDetail inserts the replacement rows and rewrites pcheque and the
	 * remarks.
	 */
	public boolean updateMasterAndDetail(Object[] o5) throws Exception {
		Vector vDel = (Vector) o5[0];
		Vector vupdateMaster, vupdateDetail, vTxt;
		Object[] o = (Object[]) o5[1];

		// Master and detail Vectors are required; the remark Vector is optional and defaults to an
		// empty Vector, which leaves existing remarks in place.
		if (o.length >= 2) {
			vupdateMaster = (Vector) o[0];
			vupdateDetail = (Vector) o[1];
			vTxt = o.length > 2 ? (Vector) o[2] : new Vector();

		} else
			throw new Exception(M.stou(" \u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 !!"));

		System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vDel ------------ " + vDel.size());
		System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vupdateMaster ---- " + vupdateMaster.size());
		System.out.println("   1 -  updateMasterAndDetail PCheque  --------- update vDel ------ " + vupdateDetail.size());
		String seqNo = "0000000000";
		for (int i = 0; i < vDel.size(); i++) {
			String[] line = (String[]) vDel.elementAt(i);
			String status = "";
			// line[5] is the policy type and line[2] the receipt number; the empty status restores
			// originalStatus.
			updateReceipt(line[5], line[2], status);
			seqNo = line[0];
			// postChequeDate keeps the date of the last vDel entry; its first four characters name
			// the remark file, so an empty vDel leaves "0000".
			postChequeDate = line[6];
			System.out.println(" postChqDate = " + postChequeDate);
		}

		System.out.println("   1 -  updateMasterAndDetail update currentStatus == originalStatus All vDel Successful  ---- ");

		boolean flag = updateOldMasterAndDetail(vDel);
		if (!flag)
			throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00b4\u00d4\u00c1\u00b7\u00d5\u00e8\u00e0\u00a4\u00c2\u00c3\u00d1\u00ba\u00bd\u00d2\u00a1\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c7\u00e9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 !! \n updateMasterAndDetail2)"));
		System.out.println("   2 -  updateMasterAndDetail delete Record in chqttmp follow policy in vDel Successful   ---- ");
		System.out.println("  3 - updateNewMasterAndDetail vupdateDetail.size() " + vupdateDetail.size() + " vTxt.size() " + vTxt.size());
		System.out.println(" postChqDate = " + postChequeDate);
		System.out.println(" seqNo = " + seqNo);
		// The year comes from the postChqDate of the last vDel entry and needs at least four
		// characters; updateNewMasterAndDetail replaces it if it inserts any detail rows.
		flag = updateNewMasterAndDetail(vupdateDetail, vupdateMaster, vTxt, postChequeDate.substring(0, 4), SQNO);

		System.out.println("   ============== updateMasterAndDetail Finished !!!! ============== ");
		return true;
	}

	/**
	 * Deletes the chqtmp rows for each vDel entry in order and returns true unless an exception is
	 * thrown.
	 */
	public boolean updateOldMasterAndDetail(Vector vDel) throws Exception {
		for (int i = 0; i < vDel.size(); i++) {
			String[] ssno = (String[]) vDel.elementAt(i);
			boolean ok = deleteRecord(ssno);
			System.out.println();
		}
		return true;
	}

	/**
	 * Scans chqtmp from the first key not below seqNo while seqNo matches and deletes only rows
	 * whose paymentID, rpNo, policyNo and payPeriod all equal the entry and whose status is "N",
	 * so rows already cancelled as "C" stay. It also sets the paymentID field to ssno[1].
	 */
	public boolean deleteRecord(String[] ssno) throws Exception {
		System.out.println("  ========= deleteRecored ============ ");
		Mrecord mtmp = CFile.opens("chqtmp@cbranch");
		Mrecord mrecPa = CFile.opens("pcheque@cbranch");
		String sqNo = ssno[0];
		paymentID = ssno[1];
		String rpNo = ssno[2];
		String policyNo = ssno[3];
		String payPeriod = ssno[4];
		String branch = "000";
		String postChequeDate = "00000000";
		System.out.println(" sqNo\t\t= " + sqNo);
		System.out.println(" paymentID\t= " + paymentID);
		System.out.println(" rpNo \t\t= " + rpNo);
		System.out.println(" policyNo\t= " + policyNo);
		System.out.println(" payPeriod\t= " + payPeriod);
		System.out.println(" postChequeDate = " + ssno[6]);
		System.out.println(" ---------------------------------- >> deleteRecord 1");
		boolean flag = mtmp.equalGreat(sqNo);
		// The comparisons use no trim, so the entry values must carry the same padding as the
		// stored fields.
		while (flag && mtmp.get("seqNo").compareTo(sqNo) == 0) {
			if (mtmp.get("paymentID").compareTo(paymentID) == 0
				&& mtmp.get("rpNo").compareTo(rpNo) == 0
				&& mtmp.get("policyNo").compareTo(policyNo) == 0
				&& mtmp.get("payPeriod").compareTo(payPeriod) == 0
				&& mtmp.get("status").compareTo("N") == 0) {
				String branch2 = mtmp.get("branch");
				mtmp.delete();
				System.out.println(" ---------------------------------- >> cu.deleteRecord Successful");
			}

			flag = mtmp.next();
		}
		System.out.println(" ---------------------------------- >> deleteRecord 3");
		return true;
	}

	/**
	 * The SQNO parameter, paymentID and branch shadow the fields of the same names. New chqtmp
	 * rows go in first, then the pcheque record is rewritten under the branch and paymentID of the
	 * last inserted row, and finally the remarks are replaced.
	 */
	public boolean updateNewMasterAndDetail(Vector vupdate, Vector vSave, Vector vTxt, String yyyy, String SQNO) throws Exception {
		String paymentID = "000000000000";
		String branch = "000";

		System.out.println(" ----- (+ 3) updateNewMasterAndDetail  ----------------");

		Mrecord mchqtmp = CFile.opens("chqtmp@cbranch");
		Mrecord mrecPay = CFile.opens("pcheque@cbranch");

		// INSERT INTO chqtmp
		for (int i = 0; i < vupdate.size(); i++) {
			Record rec = new Rchqtmp().copy();
			rec.putBytes((byte[]) vupdate.elementAt(i));

			paymentID = rec.get("paymentID");

			System.out.println(" ----->  3.1 updateNewMasterAndDetail paymentID = " + paymentID);

			// getInsuredName returns an empty string when the search fails, so the stored name is
			// then empty.
			rec.set("insuredName", getInsuredName(rec.get("typeOfPolicy"),rec.get("policyNo")));
			if (!mchqtmp.insert(rec))
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));

			System.out.println(" ----->  3.2 insert chqtmp@cbranch successful ");

			branch = rec.get("branch");
			// yyyy is replaced by each inserted row, so the caller's year is used only when
			// vupdate is empty.
			yyyy = rec.get("postChqDate").substring(0, 4);

			updateReceipt(rec.get("typeOfPolicy"), rec.get("rpNo"), "K");

			System.out.println(" ----->  3.3 updateRecipt + " + rec.get("rpNo") + " successful ");
		}

		System.out.println(" ----->  3.4  successful yyyy = " + yyyy);
		// replace the stored pcheque record, keeping its processing state
		if (vSave.size() > 0) {
			Record recPay = new Rpcheque().copy();
			recPay.putBytes((byte[]) vSave.elementAt(0));
			String key1 = branch + paymentID;
			System.out.println(" -------------- > 3.5 key1 = " + key1 + "   " + mrecPay.equal(key1));
			mrecPay.start(1);
			// The stored record is deleted before the new one is inserted, and a failed insert
			// throws after that deletion; when no record matches key1, pcheque is left unchanged.
			if (mrecPay.equal(key1)) {
				recPay.set("sysDate", mrecPay.get("sysDate"));
				recPay.set("status", mrecPay.get("status"));
				recPay.set("statusDate", mrecPay.get("statusDate"));
				recPay.set("submitSysDate", mrecPay.get("submitSysDate"));
				recPay.set("mprint", mrecPay.get("mprint"));
				recPay.set("ctbRefNo", mrecPay.get("ctbRefNo"));
				recPay.set("submitNo", mrecPay.get("submitNo"));
				recPay.set("linkDishonourCheque", mrecPay.get("linkDishonourCheque"));
				recPay.set("count", mrecPay.get("count"));
				recPay.set("confirmCheque",mrecPay.get("confirmCheque"));
			
				System.out.println(" Bug ggggggggggggggggggggggggggggggg nfChequeAmount - "+recPay.get("amount"));
				mrecPay.delete();
				if (!mrecPay.insert(recPay))
					throw new Exception("insert pcheque@cbranch failed");
			}
		}
		System.out.println(" yyyy = " + yyyy);
		// An empty remark Vector skips updateRemark, so existing remarks stay.
		if (vTxt.size() > 0) {
			if (!updateRemark(yyyy, SQNO, vTxt))
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
		}
		return true;
	}

	/**
	 * o[0] is a Vector whose first element is a Record object, not bytes, holding the new cheque
	 * data; o[1] is the Vector of remark lines. Every chqtmp row with seqNo SQNO takes the new
	 * chequeDate, the pcheque record is rebuilt and the balances are moved, then the remarks are
	 * replaced.
	 */
	public boolean updateMaster(Object[] o) throws Exception {
		String yyyy = "0000";
		String paymentID = "000000000000";
		String branch = "000";
		System.out.println(" ----- >>> oMaster =" + "" + o.length);
		Mrecord mchqtmp = CFile.opens("chqtmp@cbranch");
		Mrecord mpcheque = CFile.opens("pcheque@cbranch");
		Vector vmRec = (Vector) o[0];
		Vector vTxt = (Vector) o[1];
		Record rec = (Record) vmRec.elementAt(0);

		yyyy = rec.get("postChqDate").substring(0, 4);

		paymentID = rec.get("paymentID");

		branch = rec.get("branch");

		System.out.println(" ------------------- >>> SQNO = " + SQNO);
		// Key index 0 is scanned from the first key not below SQNO while seqNo still equals SQNO.
		mchqtmp.start(0);
		boolean flag = mchqtmp.equalGreat(SQNO);
		while (flag && mchqtmp.get("seqNo").compareTo(SQNO) == 0) {

			System.out.println(" -------------->>> chqtmp 1 rec " + rec.get("chequeDate"));
			mchqtmp.set("chequeDate", rec.get("chequeDate"));

			System.out.println(" -------------->>> chqtmp 2");
			boolean ok = mchqtmp.update();
			System.out.println(" -------------->>> chqtmp 3");
			flag = mchqtmp.next();
		}

		System.out.println(" ----------------------- >> paymentID = " + paymentID);

		String key1 = branch + paymentID;
		System.out.println("============================= >>> updateMaster PreCheque  --> 2 = " + key1);
		mpcheque.start(1);
		// rewrite the pcheque record with the new cheque data, keeping its processing state
		if (mpcheque.equal(key1)) {
			// The old record is copied before the delete so that its state fields and old amount
			// can still be read afterwards.
			Record rOri = mpcheque.copy();
			mpcheque.delete();
			mpcheque.set("branch", rOri.get("branch"));
			mpcheque.set("paymentID", rOri.get("paymentID"));
			mpcheque.set("bankCode", rec.get("bankCode"));
			mpcheque.set("accountNo", rec.get("accountNo"));
			mpcheque.set("chequeNo", rec.get("chequeNo"));
			mpcheque.set("sysDate", rOri.get("sysDate"));
			mpcheque.set("chequeDate", rec.get("chequeDate"));
			// chequeAmount from the input is stored as amount and chequeType as payerFlag, the
			// fields that saveCheque and deletePreCheque read.
			mpcheque.set("amount", rec.get("chequeAmount"));
			mpcheque.set("virtualAmount", rec.get("virtualAmount"));
			mpcheque.set("balance", rec.get("balance"));
			mpcheque.set("branchName", rec.get("branchName"));
			String cheqType = rec.get("chequeType").trim();
			String amt = rec.get("chequeAmount");
			String citizenID = rec.get("citizenID");
			mpcheque.set("citizenID", rec.get("citizenID"));
			mpcheque.set("payerFirstName", rec.get("payerName"));
			mpcheque.set("payerFlag", rec.get("chequeType"));
			mpcheque.set("statusDate", rOri.get("statusDate"));
			mpcheque.set("submitSysDate", rOri.get("submitSysDate"));
			mpcheque.set("mprint", rOri.get("mprint"));
			mpcheque.set("ctbRefNo", rOri.get("ctbRefNo"));
			mpcheque.set("forBranch", rOri.get("forBranch"));
			mpcheque.set("submitBranch", rOri.get("submitBranch"));
			mpcheque.set("submitNo", rOri.get("submitNo"));
			mpcheque.set("linkDishonourCheque", rOri.get("linkDishonourCheque"));
			mpcheque.set("count", rOri.get("count"));
			mpcheque.set("confirmCheque",rOri.get("confirmCheque"));

			// The balance adjustment reverses the old cheque amount, applies the new cheque amount
			// and runs only if the insert succeeds.
			if (mpcheque.insert()) {
				String oldType = rOri.get("payerFlag").trim();
				if (oldType.compareTo("1") == 0) {
					Mrecord mrec3 = CFile.opens("salecheq@cbranch");
					if (mrec3.equal(rOri.get("citizenID").trim())) {
						mrec3.set("netAmount", M.addnum(mrec3.get("netAmount"), rOri.get("amount")));
						mrec3.update();
					}
				} else if (oldType.compareTo("2") == 0) {
					Mrecord mrec3 = CFile.opens("agcheque@cbranch");
					if (mrec3.equal(rOri.get("citizenID").trim())) {
						mrec3.set("amount", M.subnum(mrec3.get("amount"), rOri.get("amount")));
						mrec3.update();
					}
				}
				if (cheqType.compareTo("1") == 0) {
					Mrecord mrec2 = CFile.opens("salecheq@cbranch");
					if (mrec2.equal(citizenID)) {
						mrec2.set("netAmount", M.subnum(mrec2.get("netAmount"), amt));
						boolean ok = mrec2.update();
						System.out.println(" -------------------------- >>>. scheq - ok = " + ok);
					}
				} else if (cheqType.compareTo("2") == 0) {
					Mrecord mrec2 = CFile.opens("agcheque@cbranch");
					if (mrec2.equal(citizenID)) {
						mrec2.set("amount", M.addnum(mrec2.get("amount"), amt));
						boolean ok = mrec2.update();
						System.out.println(" -------------------------- >>>. ag - ok = " + ok);
					}
				}
			}

		}

		// Remarks are always replaced here, so an empty Vector deletes the existing lines and
		// writes none.
		if (!updateRemark(yyyy, SQNO, vTxt)) {
			throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
		}
		return true;
	}

	public boolean updateRemark(String yyyy, String sqNo, Vector vTxt) throws Exception {

		// The file name carries the four-character year, and its rows are keyed by branch, seqNo
		// and seqNum.
		Mrecord mrec = CFile.openbuild("pchequeremark" + yyyy + "@cbranch");

		// key of the first remark line: branch + seqNo + seqNum 0
		String lastSeqNum = branch + sqNo + 0;
		// Old rows are removed only when the seqNum 0 row exists; the scan then deletes rows while
		// branch and seqNo still match.
		if (mrec.equal(lastSeqNum)) {
			boolean flag = mrec.equalGreat(lastSeqNum);
			while (flag && branch.compareTo(mrec.get("branch")) == 0 && mrec.get("seqNo").compareTo(sqNo) == 0) {
				mrec.delete();
				flag = mrec.next();
			}
		}

		// New lines are numbered from 0 in vector order under the branch field, which execute or
		// deletePreCheque set.
		for (int i = 0; i < vTxt.size(); i++) {
			String txt = (String) vTxt.elementAt(i);
			System.out.println(" ---- >>>>>>>>>>>>>>>>> updateRemark = " + txt);
			mrec.set("branch", branch);
			mrec.set("seqNo", sqNo);
			mrec.set("seqNum", M.itoc(i));
			mrec.set("remark", txt);
			mrec.insert();
		}
		return true;
	}
	/**
	 * The first character of type chooses the I, O or W control file; any other character returns
	 * without changes, and an empty type throws from charAt. Every row whose rpNo equals receiptNo
	 * gets its currentStatus and sysDate updated.
	 */
	public void updateReceipt(String type, String receiptNo, String status) throws Exception {
		System.out.println("--------------------------------------------- >>> updateRecipt 1 = " + type);
		char t = type.charAt(0);
		System.out.println("--------------------------------------------- >>> updateRecipt 2 = " + receiptNo);
		System.out.println(" updateReceipt type = " + t);
		System.out.println(" updateReceipt receiptNo = " + receiptNo);
		System.out.println(" updateReceipt status  = " + status);
		System.out.println("    " + type.compareTo("I"));
		System.out.println("    " + type.compareTo("O"));
		System.out.println("    " + type.compareTo("W"));

			switch (t) {
				case 'I' :
					mrec = CFile.opens("irctrl@receipt");
					System.out.println("opent file  I");
					break;
				case 'O' :
					mrec = CFile.opens("orctrl@receipt");
					System.out.println("opent file  O");
					break;
				case 'W' :
					mrec = CFile.opens("wrctrl@receipt");
					System.out.println("opent file  W");
					break;
				default :
					System.out.println(" ###### NO Case ####### ");
					return;
			}
			
System.out.println(" After openfile ");
			// "K" marks the receipt as held by a cheque, otherwise the original status is restored
			for(boolean flag = mrec.equalGreat(receiptNo); flag && receiptNo.compareTo(mrec.get("rpNo"))==0;flag = mrec.next() ){
				System.out.println(" receiptNo = "+mrec.get("rpNo"));
			if (status.compareTo("K") == 0) {
						mrec.set("currentStatus", "K");
						mrec.set("sysDate", DateInfo.sysDate());
						mrec.update(); 
					}else {
						mrec.set("currentStatus", mrec.get("originalStatus"));
						mrec.set("sysDate", DateInfo.sysDate());
						mrec.update(); 
					}
		}
		System.out.println( " === End of updateRecipt() == ");
	}


	/**
	 * Runs the same master search as saveCheque but keeps the trimmed preName without shortening
	 * it; returns an empty string when the status is not 0 or fewer than two elements come back,
	 * and cuts longer names to 80 characters.
	 */
	public String getInsuredName(String typeOfPolicy, String policyNo) throws Exception {
		System.out.println("  -------------------------------- > getInsuredName ");	
		String insuredName = "";
		Result r = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[] { typeOfPolicy, policyNo });
		System.out.println(" ------------------------------- > result of searchmaster = " + r.status());
		int status = r.status();
		if (status == 0) {
			Vector v = (Vector) r.value();
			System.out.println(" ------------------------- >>. after searchmaster 1 " + v.size());
			if (v.size() > 1) {
				Record rec2 = new Rname().copy();
				rec2.putBytes((byte[]) v.elementAt(1));
				System.out.println(" ------------------------- >>. after searchmaster 2");
				insuredName = rec2.get("preName").trim() + rec2.get("firstName").trim() + " " + rec2.get("lastName").trim();
				
				System.out.println(" insuredName =  "+insuredName+" "+insuredName.length());
				System.out.println(" ------------------------- >>. after searchmaster 3");
				if(insuredName.length()>80){
					insuredName = insuredName.substring(0,80);
				}
			}
			System.out.println(" ------------------------- >>. after searchmaster 4");
		}
		System.out.println(" ------------------------- >>. after searchmaster 5");
		return insuredName;
	}
}
