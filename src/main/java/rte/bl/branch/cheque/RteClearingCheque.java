/*
 * Links an existing cheque's master rows to new cheque rows, cash attachment rows or both, all
 * filed under one newly issued payment ID. execute opens the cheque file into the shared cursor
 * chq, stores the key, branch and account date, obtains the payment ID, and hands the two input
 * vectors to clearingCheque, which picks one of three paths. Each path calls updateChequeMather
 * once, for its first element. That call stamps the master rows and leaves rec, payerMother and
 * possibly a clone in cqtmp for the path to use afterwards. The paths then insert the incoming
 * rows, adjust sale or privilege totals, and fill vCurRec, vcheque and vcash, which execute
 * returns in that order.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.branch.Rattachcheque;
import layout.branch.Rcheque;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.submit.BlRteSubmitFile;

import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.DateInfo;

/**
 * Per-run state lives in fields that execute and the clearing methods read and overwrite, so calls
 * on one instance depend on each other's order.
 */
public class RteClearingCheque implements Task {

	/**
	 * Cursor on the cheque file, opened by execute. Index 0 is searched by cheque number (bankCode
	 * + accountNo + chequeNo) and index 1 by branch plus payment ID, so each method selects its
	 * index with start before seeking.
	 */
	Mrecord chq;
	/**
	 * Copy of the last master row visited by updateChequeMather, taken before its status change;
	 * null until a row has been visited, which clearingByCash checks.
	 */
	Record rec;
	/**
	 * Payment ID issued for this run; every inserted cheque and cash row gets it, and the index-1
	 * scans collect rows by it.
	 */
	String paymentID = "000000000000";
	/**
	 * Byte images of the cheque rows found under paymentID after the inserts; second element of
	 * the result.
	 */
	Vector vcheque;
	/**
	 * Byte images of the attach rows read back after insert; third element of the result.
	 */
	Vector vcash;
	/**
	 * Byte images of the master rows after their status update; first element of the result.
	 */
	Vector vCurRec;
	/**
	 * Taken from data[0]; updateChequeMather splits it at 29 characters, so a shorter key makes
	 * substring throw.
	 */
	String key;
	String branchCode = "";
	String accDate = "00000000";
	String sysDate = "";
	/**
	 * Payer flag of the last master row visited; clearingByBoth checks it before applying the
	 * summed amount against rec.
	 */
	String payerMother = "";
	Object outData[];
	/**
	 * Clone made by updateChequeMather when submitNo changes between rows; only clearingByCheque
	 * inserts it, and isMany marks it as pending until then.
	 */
	Record cqtmp;
	boolean isMany = false;

	/**
	 * Expects data as key, branch code, account date, cheque-row vector, cash-row vector, system
	 * date; all six slots are read, so a shorter array throws. Returns code 1 for a non-array, 0
	 * with the three vectors on success, and -1 with the exception message on any failure.
	 */
	public Result execute(Object o) {
		System.out.println(" ========= RteClearingCheque =========");
		if (!(o instanceof Object[]))
			return new Result("Invalid Parameter Object [] ", 1);
		Object[] data = (Object[]) o;
		try {
			boolean flag = true;
			System.out.println(" ---------------- > 1 ");

			// Opened before clearingCheque, since every clearing path and updateChequeMather use
			// this cursor.
			chq = CFile.opens("cheque@cbranch");

			key = (String) data[0]; //key
			branchCode = (String) data[1]; //branchCode
			accDate = (String) data[2]; //accountDate

			// Issued before any clearing so that every path files its rows under the same ID.
			paymentID = getPaymentID((String) data[1], accDate);
			sysDate = (String) data[5];

			flag = clearingCheque((Vector) data[3], (Vector) data[4]);
			System.out.println(" ----flag = " + flag);
			if (flag) {
				outData = new Object[3];
				outData[0] = vCurRec;
				outData[1] = vcheque;
				outData[2] = vcash;
				System.out.println(" vCureRec = " + vCurRec.size() + " " + "vcheque.size() = " + vcheque.size() + "vcash.size() = " + vcash.size());
				System.out.println(" ========= End RteClearingCheque =========");
				return new Result(outData, 0);
			}
			else
				return new Result(null, 2);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}

	/**
	 * Field names pair by position with the widths in m, so both arrays keep the same length and
	 * order, 24 entries each; e.g. branch gets 3 characters and payerFirstName 50.
	 */
	public Record buildCqTemp() {
		String[] head =
			{ "branch", // 3 branchCode
			"paymentID", // 12 paymentID
			"bankCode", // 3 bankCode
			"accountNo", // 16 accountNo
			"chequeNo", // 7 chequeNo
			"sysDate", // 8
			"chequeDate", // 8 chequeDate
			"amount", // 12 amt
			"balance", // 12 amt
			"branchName", // 30 branchName
			"citizenID", // id no 13
			"payerFirstName", // 50
			"status", // 1 status
			"statusDate", // 8 date of status
			"submitSysDate", // 8
			"payerFlag", // 1 = net sale / 2 = full
			"mprint", // 1
			"accountFlag", // 1
			"forBranch", // 3
			"submitBranch", // 3
			"submitNo", // 12
			"linkDishonourCheque", // 12 linked payment ID
			"count", "confirmCheque" };

		int[] m = { 3, 12, 3, 16, 7, 8, 8, 12, 12, 30, 13, 50, 1, 8, 8, 1, 1,
			1, 3, 3, 12, 12, 1, 1 };
		return(new Rtemp(head, m)).copy();
	}

	/**
	 * Asks BlRteSubmitFile for the next ID of kind paymentid, scoped by the branch code with Q
	 * appended and by the account date. Called once per run from execute, and again by
	 * updateChequeMather whenever submitNo changes between rows.
	 */
	public String getPaymentID(String submitBranch, String accDate)
		throws Exception {
		System.out.println(" ************ getPaymentID : sumbmitBranch  = " + submitBranch);
		String paymentID=(new BlRteSubmitFile()).getXIDNo("paymentid",submitBranch+"Q",accDate);
		System.out.println(" paymentID = " + paymentID);
		return paymentID;
	}

	/**
	 * Resets the three output vectors first, so each run returns only its own rows. With both
	 * input vectors empty, nothing is written and true comes back with empty results; any failure
	 * surfaces as an exception.
	 */
	public boolean clearingCheque(Vector vChq, Vector vCash) throws Exception {

		vCurRec = new Vector();
		vcheque = new Vector();
		vcash = new Vector();

		System
			.out.println(
			" vCheque = "
				+ vChq.size()
				+ " vCash = "
				+ vCash.size());
		if (vChq.size() > 0 && vCash.size() > 0)
			clearingByBoth(vChq, vCash);
		else if (vChq.size() > 0)
			clearingByCheque(vChq);
		else if (vCash.size() > 0)
			clearingByCash(vCash);

		return true;
	}
	/**
	 * Walks the master rows of the cheque named by the first 29 characters of key in index-0
	 * order. For each row not already linked to key's payment ID, it writes status, today's status
	 * date and a link to pay, then saves. Only Q, M and B change a row; other letters still
	 * refresh smnt, payerMother and rec.
	 */
	public void updateChequeMather(String key, String status, String pay,String statusDate, String statusReDeposit)
		throws Exception {
		System.out.println(" updateChequeMather = " + key + " | status = " + status + " pay = " +key.length());
		chq.start(0);

		// Submit number of the previous row; the all-zero start value means no row yet, so the
		// first row never triggers a clone.
		String smnt = "000000000000";
		// The first 29 characters are bankCode(3) + accountNo(16) + chequeNo(10). The rest is the
		// payment ID whose rows are skipped.
		String payCompare = key.substring(0, 29);
		String linkPayment = key.substring(29);
		System.out.println(" pay = " + payCompare);
		boolean next = true;
		// Seeks the first row at or after the cheque number followed by a zero payment ID; the
		// loop ends once a row's cheque number differs.
		next = chq.equalGreat(payCompare + "000000000000");
		while(next && payCompare.compareTo(chq.get("bankCode") +
					chq.get("accountNo") + chq.get("chequeNo")) == 0)
		{
				System.out.println(" detail cheque = " + chq.get("bankCode") +chq.get("accountNo") + chq.get("chequeNo"));

				if( chq.get("linkDishonourCheque").compareTo(linkPayment) != 0)
				{
				System.out.println(" submitNo = " + chq.get("submitNo"));
				// When consecutive rows belong to different submissions, a fresh payment ID
				// replaces pay for this and later rows, and a clone of the row under that ID is
				// kept. Example: submitNo A, A, B gives a new ID at the third row.
				if( smnt.compareTo(chq.get("submitNo")) != 0 && smnt.compareTo("000000000000") != 0)
				{
					
					pay = getPaymentID(branchCode,accDate);
					// clone the current cheque
					cqtmp = chq.copy(); 
					// mark the clone with status X and link it to the new payment ID
					cqtmp.set("status","X");
					cqtmp.set("paymentID",pay);
					isMany = true;
				}
				// Saved after the check, so the next row is compared against this one.
				smnt = chq.get("submitNo");
				payerMother = chq.get("payerFlag");
				// Copied before the switch, so rec keeps the row's prior status and link.
				rec = chq.copy();
				System.out.println(" ---- >> payerMother : "+payerMother+" SN. "+smnt+" linkClearingPaymentID - "+pay);

					// The three cases do identical work apart from the letter written; charAt(0)
					// throws on an empty status.
					switch (status.charAt(0))
					{
						case 'Q' : //will_cleaing
							chq.set("status",status);
							chq.set("statusDate",DateInfo.sysDate());
							chq.set("linkDishonourCheque",pay);
							// Saved before the service call and the copy, so both see the new
							// status and link.
							chq.update();
							// Only the println depends on this result; the braced block after it
							// runs every time.
							if(BlChequeForService.updateChequeForService(chq.copy()))
								System.out.println(" ####### updatefor joy service ######## ");
							{
								Record tmp = chq.copy();
								// For a payerFlag 1 row, the reported copy takes its amount from
								// RteChequeGet for this cheque number; the stored master row keeps
								// its own amount.
								if("1".compareTo(chq.get("payerFlag").trim())==0)
								{
									tmp.set("amount",RteChequeGet.getAmountNetSalesCheque(chq.get("bankCode") +chq.get("accountNo") + chq.get("chequeNo")));
								}
								vCurRec.addElement(tmp.copy().getBytes());
							}
							break;
						case 'M': //manual_cleaing	
							chq.set("status",status);
							chq.set("statusDate",DateInfo.sysDate());
							chq.set("linkDishonourCheque",pay);
							chq.update();
							if(BlChequeForService.updateChequeForService(chq.copy()))
								System.out.println(" ####### updatefor joy service ######## ");						
							{
								Record tmp = chq.copy();
								if("1".compareTo(chq.get("payerFlag").trim())==0)
								{
									tmp.set("amount",RteChequeGet.getAmountNetSalesCheque(chq.get("bankCode") +chq.get("accountNo") + chq.get("chequeNo")));
								}
								vCurRec.addElement(tmp.copy().getBytes());
							}
							break;
						case 'B': //have payment_to_other_cleaing
							chq.set("status",status);
							chq.set("statusDate",DateInfo.sysDate());
							chq.set("linkDishonourCheque",pay);
							chq.update();
							if(BlChequeForService.updateChequeForService(chq.copy()))
								System.out.println(" ####### updatefor joy service ######## ");
							{
								Record tmp = chq.copy();
								if("1".compareTo(chq.get("payerFlag").trim())==0)
								{
									tmp.set("amount",RteChequeGet.getAmountNetSalesCheque(chq.get("bankCode") +chq.get("accountNo") + chq.get("chequeNo")));
								}
								vCurRec.addElement(tmp.copy().getBytes());
							}
							break;
					}
		}
			next = chq.next();
		}
		System.out.println(" Finished updateCheuqeMather() ");
	}
	/**
	 * Cheques with payer flag 1 or 2 update sale totals one by one. Other cheques and all cash
	 * rows are added into amt with M.addnum and applied once at the end against rec.
	 */
	public boolean clearingByBoth(Vector vChq, Vector vCash) throws Exception {
		System.out
			.println(
				"***Clearing by Both :  vChq.size() = "
					+ vChq.size()
					+ " vCash.size() = "
					+ vCash.size());
		Record tmp;
		String amt = "";

		for (int i = 0; i < vChq.size(); i++) {
			tmp = (new Rcheque()).copy();
			tmp.putBytes((byte[]) vChq.elementAt(i));
			// The master update runs on the first cheque before any insert, so rec and payerMother
			// are set by the time amt is applied.
			if (i == 0)
				updateChequeMather(key, "B", paymentID,tmp.get("statusDate"),tmp.get("status"));
			System.out.println("  After updateMaster vCurec.size() = " + vCurRec.size() );
			System.out.println(" ---------------- > bankCode = " + tmp.get("bankCode") + tmp.get("accountNo") + tmp.get("chequeNo")); 
			System.out.println(" ---------------- > payementID = " + paymentID); 
			tmp.set("paymentID",paymentID);
			System.out.println(" ---------------- > payementID 1 = " + paymentID); 
			chq.start(0);
			System.out.println(" ---------------- > payementID 2 = " + paymentID); 
			System.out.println(" ---------------- > payementID 2 = " + paymentID); 

			// A failed insert aborts the run; execute turns the exception into code -1.
			if (!chq.insert(tmp))
				throw new Exception(
					M.stou(
						" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4\u00b4\u00e9\u00c7\u00c2\u00e0\u00aa\u00e7\u00a4\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
			if (tmp.get("payerFlag").compareTo("1") == 0
				|| tmp.get("payerFlag").compareTo("2") == 0)
			{
				// update data in sale cheque
				updateSaleCheque(chq.copy(), tmp.get("amount"));
			}
			else {
				amt = M.addnum(amt, tmp.get("amount"));
			}

		}

		// Index 1 begins with branch and payment ID, so the loop reads rows from branchCode +
		// paymentID until the payment ID changes, returning the new rows and any already under
		// this ID.
		chq.start(1);

		// collect the cheques now linked to this payment
		boolean next = true;
		next = chq.equalGreat(branchCode + paymentID);

		while (next && (paymentID.compareTo(chq.get("paymentID"))== 0)) {
			System.out.println(" chq.get(bankCode) = " + chq.get("bankCode"));			
			System.out.println(" chq.get(accountNo) = " + chq.get("accountNo"));			
			System.out.println(" chq.get(chequeNo) = " + chq.get("chequeNo"));
			vcheque.addElement(chq.copy().getBytes());
			System.out.println(" vcheque.size() = " + vcheque.size());
			next = chq.next();
		}

		Mrecord attach = CFile.openbuild("attachcheque@cbranch");
		
		for (int i = 0; i < vCash.size(); i++) {
			Record tc = (new Rattachcheque()).copy();
			tc.putBytes((byte[]) vCash.elementAt(i));
			tc.set("paymentID", paymentID);
			System.out.println(" paymentID ATTACH FILE = " + paymentID);
			if (!attach.insert(tc))
				throw new Exception(
					M.stou(
						" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4\u00b4\u00e9\u00c7\u00c2\u00e0\u00a7\u00d4\u00b9\u00ca\u00b4\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
			//Calculate amount cash 
			System.out.println(M.stou("------ update \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2 \u00e0\u00aa\u00e7\u00a4\u00e0\u00b5\u00e7\u00c1\u00a1\u00d1\u00ba\u00e0\u00aa\u00e7\u00a4\u00ca\u00d8\u00b7\u00b8\u00d4------- "));
			amt = M.addnum(amt,tc.get("amount"));
			System.out.println( " ##################################### = " +tc.get("bankCode") + tc.get("accountNo") 
			+ tc.get("chequeNo") + paymentID);
				// Reads the row back by cheque number plus paymentID, so vcash holds the stored
				// image; a row not found is left out.
				if (attach.equal( tc.get("bankCode") + tc.get("accountNo") 
			+ tc.get("chequeNo") + paymentID))
					vcash.addElement(attach.copy().getBytes());
		}
		// An empty amt means nothing was added. The update uses the payer flag of the last master
		// row visited and that row's record.
		if(amt.compareTo("") != 0 && ( payerMother.compareTo("1") == 0 || payerMother.compareTo("2") == 0))
		{
			updateSaleCheque(rec.copy(),amt);
		}
		System.out.println(" vcash.size() = " + vcash.size());
		return true;
	}
	/**
	 * Uses its own cursor, so the position of chq is untouched. Returns the statusDate of the
	 * first row at or after key, which need not match key exactly, or 00000000 when no row
	 * follows.
	 */
	public String getStatusDate(String key) throws Exception
	{
		Mrecord rcheque = CFile.opens("cheque@cbranch");
		boolean ok = rcheque.equalGreat(key);
		System.out.println(" ok = innner getStatus = " + ok );
		if(ok)
			return rcheque.get("statusDate");
		else	
			return "00000000";
	}
	/**
	 * Files each cash row under paymentID and marks the master rows M once. Each row's amount is
	 * applied on its own through rec; unlike clearingByBoth, nothing is summed.
	 */
	public boolean clearingByCash(Vector vCash) throws Exception {

		System.out.println(" -- in ClearingByCash -- ");

		Mrecord attach = CFile.openbuild("attachcheque@cbranch");

		System.out.println(" vCash.size() = " + vCash.size());

		for (int i = 0; i < vCash.size(); i++) {
			Record tc = (new Rattachcheque()).copy();
			tc.putBytes((byte[]) vCash.elementAt(i));
			System.out.println(" *** paymentId = " + paymentID);
			System.out.println(" *** keyis = " + key);
			// Read while the row still carries its incoming payment ID, before the next line
			// replaces it.
			String statusDate = getStatusDate(tc.get("bankCode") + tc.get("accountNo") 
				+ tc.get("chequeNo") + tc.get("paymentID"));
			System.out.println(" *** statusDate = " + statusDate);
			tc.set("paymentID", paymentID);
			// As in the cheque paths, the master rows are updated once, for the first cash row.
			if (i == 0)
				updateChequeMather(key,"M",paymentID,statusDate,"N");
			if (!attach.insert(tc))
				throw new Exception(
					M.stou(
						" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4\u00b4\u00e9\u00c7\u00c2\u00e0\u00a7\u00d4\u00b9\u00ca\u00b4\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
			System.out.println(M.stou("------ update \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2 \u00e0\u00aa\u00e7\u00a4\u00e0\u00b5\u00e7\u00c1\u00a1\u00d1\u00ba\u00e0\u00aa\u00e7\u00a4\u00ca\u00d8\u00b7\u00b8\u00d4------- "));

			// With rec null, this row's amount changes no totals.
			if (rec != null)
				updateSaleCheque(rec.copy(),tc.get("amount"));
			
			if ( attach.equal( tc.get("bankCode") + tc.get("accountNo") + tc.get("chequeNo") + paymentID ) )
				vcash.addElement(attach.copy().getBytes());

			System.out.println(" vChq.size() = " + vcash.size());
		}

		return true;
	}
	/**
	 * Master rows are marked Q. Each cheque with payer flag 1 or 2 updates sale totals, and the
	 * pending clone is inserted once if updateChequeMather made one. Every row under paymentID is
	 * then collected as in clearingByBoth.
	 */
	public boolean clearingByCheque(Vector vChq) throws Exception {
		System.out
			.println("***Clearing by Cheque :  vChq.size() = " + vChq.size());
		Record tmp;

		for (int i = 0; i < vChq.size(); i++) {
			tmp = (new Rcheque()).copy();
			tmp.putBytes((byte[]) vChq.elementAt(i));
			System.out.println(" i = " + i+ tmp.get("bankCode"));
			System.out.println(" i = " + i+ tmp.get("accountNo"));
			System.out.println(" i = " + i+ tmp.get("chequeNo"));
			System.out.println(" i = stustDate = " + i+ tmp.get("statusDate"));
			// update data in cheque register 
			if (i == 0)
				updateChequeMather(key, "Q", paymentID,tmp.get("statusDate"),tmp.get("status")); //will_clearing
			tmp.set("paymentID", paymentID);
			chq.start(0);
			if (!chq.insert(tmp))
				throw new Exception(
					M.stou(
						" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4\u00b4\u00e9\u00c7\u00c2\u00e0\u00aa\u00e7\u00a4\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
			// Short-circuit: the clone is inserted only while isMany is set, and the flag clears
			// only after a successful insert, so a failed insert is retried with the next cheque.
			if (isMany && chq.insert(cqtmp)) {
				System.out
					.println(
						" d*********************************************************d");
				isMany = false;
			}
			System.out.println(M.stou("------ update \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2 \u00e0\u00aa\u00e7\u00a4\u00e0\u00b5\u00e7\u00c1\u00a1\u00d1\u00ba\u00e0\u00aa\u00e7\u00a4\u00ca\u00d8\u00b7\u00b8\u00d4------- "));
			if (tmp.get("payerFlag").compareTo("1") == 0
				|| tmp.get("payerFlag").compareTo("2") == 0)
				updateSaleCheque(chq.copy(),tmp.get("amount"));
			
		}

		chq.start(1);
		System.out.println(" clearing//////////////////////// = "+ branchCode + paymentID);
		boolean next = true;
		next = chq.equalGreat(branchCode + paymentID);
		while (next && paymentID.compareTo(chq.get("paymentID")) == 0)
		{
			System.out.println(" chq.get(bankCode) = " + chq.get("bankCode"));			
			System.out.println(" chq.get(accountNo) = " + chq.get("accountNo"));			
			System.out.println(" chq.get(chequeNo) = " + chq.get("chequeNo"));			
			vcheque.addElement(chq.copy().getBytes());
			System.out.println(" vcheque.size() = " + vcheque.size());
			next = chq.next();
		}
		
		return true;
	}
	/**
	 * Routes on the first character of payerFlag: 1 goes to the net update, 2 to the full update,
	 * and anything else changes nothing; an empty flag makes charAt throw.
	 */
	public void updateSaleCheque(Record rec, String amt) throws Exception {

		System.out.println(" curRec.get(citizenID) = " + rec.get("citizenID"));

		switch (rec.get("payerFlag").charAt(0)) {
			case '1'
				: {
					// this cheque's carry out update sale cheque 
					updateNetCheque(rec, amt);
					break;
				}
			case '2'
				: //full
				{
					// this cheque's carry out update privilege cheque 
					updateFullCheque(rec, amt);
					break;
				}
		}
	}
	/**
	 * Looks up the favour row keyed by the padded citizen ID plus the row's sysDate. If that row
	 * has the same submitNo, the approved amount minus amt is added to the citizen's netAmount.
	 * Example: a 13-character ID gains 7 zeros, giving a 28-character key when sysDate has 8.
	 */
	public void updateNetCheque(Record curRec, String amt) throws Exception {
		String ref = fillReferenceKey(curRec.get("citizenID")) +curRec.get("sysDate");
		System.out.println(" > reference = " + ref + " length = "+(ref).length());
		Mrecord rcqfavour = CFile.opens("favourcheque@cbranch");
		if (rcqfavour.equal(ref)) {
			if(curRec.get("submitNo").compareTo(rcqfavour.get("submitNo")) == 0)
			{ 
				String amtToBank = "";
				amtToBank = M.subnum(rcqfavour.get("approvedAmount"), amt);
				System.out.println(
					" --------------- updateNetCheque --------- salecheuq=  "
						+ amtToBank);
				// Only a positive remainder is added; zero or less leaves netAmount as it was.
				if (M.ctoi(amtToBank) > 0) {
					Mrecord salecheque = CFile.opens("salecheq@cbranch");
					if (salecheque.equal(curRec.get("citizenID"))) {
						salecheque.set(
							"netAmount",
							M.addnum(salecheque.get("netAmount"), amtToBank));
						salecheque.update();
						System.out.println(
							" netAmount in saleCheque = "
								+ salecheque.get("netAmount"));
					}
				}
			}
		}
	}
	/**
	 * Lowers the privilege cheque amount for this citizen by amt through M.subnum and saves it;
	 * with no matching citizen nothing changes.
	 */
	public void updateFullCheque(Record curRec, String amt) throws Exception {
		Mrecord rcqfavour = CFile.opens("agcheque@cbranch");

		if (rcqfavour.equal(curRec.get("citizenID"))) {
			String amtToBank = "";
			amtToBank = M.subnum(rcqfavour.get("amount"), amt);

			rcqfavour.set("amount", amtToBank);
			rcqfavour.update();
		}
	}
	// left-pads the reference with zeros to 20 characters
	public String fillReferenceKey(String ref) throws Exception
	{
		// Example: 12345 gets 15 zeros. A ref of 20 or more characters gives zero or less, so the
		// loop does not run and ref comes back unchanged.
		int fillAccountLen = 20 - ref.length();
		System.out.println(" fillAccountNo = " + fillAccountLen);

		String ref2 = "";
		for (int i = 0; i < fillAccountLen; i++)
			ref2 = ref2.trim() + "0";
		return ref2 + ref;
	}
}
