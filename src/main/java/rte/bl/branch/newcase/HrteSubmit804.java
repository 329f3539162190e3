/*
 * Records a branch submission of a new-business premium for one application. It checks that the
 * application, the insured and the selling distributor exist, and it settles a receipt number. It
 * may write grouped credit-card rows, then writes installment rows to dsubmit, accounting lines to
 * the ac file chosen by pay date, a summary voucher row and the matching trpctrl row. The entry
 * point is result, which takes an 11-element Vector. getXIDNo hands out the submit number and
 * payment ID from locked counters, sumAcRec gathers the totals, insertAcRec turns them into debit
 * and credit lines, and getPaySeq picks their pay sequence. Action code 'N' writes every
 * installment and returns the pay-in number; any other code writes only underpaid ones and returns
 * Boolean.TRUE.
 */
package rte.bl.branch.newcase;

import insure.Insure;
import insure.PlanType;

import java.util.Vector;

import layout.branch.Rtempcredit;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.underwrite.BankAssure;

/**
 * It keeps no fields, so each call to result works only through the record files it opens and its
 * own local variables.
 */
public class HrteSubmit804 extends Mrte {

	/**
	 * Only a Vector is accepted, since result casts its argument to Vector with no further check.
	 */
	public boolean paramOK(Object obj) {
		return (obj instanceof Vector);
	}

	/**
	 * Returns the current number from the counter record for this branch in the named cbranch file
	 * and stores the next one. A stored counter of 0000041 in the same year is returned whole, and
	 * M.inc of it, set to seven characters, is stored. When the year differs, the counter
	 * restarts, so this call gets 0000001 and the stored value becomes 0000002.
	 */
	public String getXIDNo(String nameFile, String branch, String sysDate)
		throws Exception {
System.out.println("get xid  = " + nameFile+" "+branch);
		String xid = M.clears('0', 12);
		Mrecord connID = CFile.opens("cbranch", nameFile);

		// The read, increment and update of currentNo all happen while the record is locked; the
		// not-found path releases the lock before calling exit.
		connID.lock(); // Lock Record !!!

		if (!connID.equal(branch)) {
			connID.release();
			exit("Submit:"+BranchMsg.GetEqualFail+" : "+nameFile, 9);
		}

		// sysDate is read as yyyymmdd, so characters 2..4 are the two-digit year; currentNo is
		// read as 3 branch characters, a 2-digit year and a 7-digit counter.
		String year2 = sysDate.substring(2, 4);
		String lyear2 = connID.get("currentNo").substring(3, 5);
		String lcurrent = connID.get("currentNo").substring(5, 12);
		if (year2.compareTo(lyear2) == 0) { // same year
			xid = connID.get("currentNo");
			String nextNo = M.inc(lcurrent);
			connID.set(
				"currentNo",
				branch.substring(0, 3) + year2 + M.setlen(nextNo, 7));
		} else {
			connID.set(
				"currentNo",
				branch.substring(0, 3) + year2 + "0000002");
			xid = branch.substring(0, 3) + year2 + "0000001";
		}
		final boolean result = connID.update();
		connID.release(); // And Unlock Next user
		connID.close();

		// A failed update is reported with code 9 only after the lock is released and the file
		// closed.
		if (!result)
			exit(("Submit:"+BranchMsg.UpdateFail+" : "+nameFile), 9);

		return xid;
	}

	/*
	 * requires  rec is acyyymmdd
	 */

	private void initAcRec(
		Record acRec,
		String policyNo,
		String submitNo,
		String payDate,
		String typeOfPolicy,
		String branch) {
		// Sets only the fields that stay the same for every line of one submission; insertAcRec
		// overwrites branch, dcFlag, acType, amount and paySeq per line and may narrow
		// typeOfPolicy to I, O or W.
		acRec.set("payDate", payDate);
		acRec.set("policyNo", policyNo);
		acRec.set("acType", "000");
		acRec.set("dcFlag", " ");
		acRec.set("typeOfPolicy", typeOfPolicy);
		acRec.set("amount", "0.00");
		acRec.set("forBranch", branch);
		acRec.set("premFlag", " ");
		acRec.set("printFlag", " ");
		acRec.set("submitNo", submitNo);
		acRec.set("docNo", "00000");
		acRec.set("viaBank", "D");
		acRec.set("ownerFlag", "");
		acRec.set("docType", "");
	}

	/**
	 * requires rec is acxxxxxx mrec is sumVoucherRec start<end
	 * effected rec update acdddddd
	 */
	private void insertAcRec(
		Mrecord acFile,
		Record acRec,
		Record sumRec,
		int start,
		int end,
		String planCode,
		String branch,
		String submitNo)
		throws Exception {
		final String sumID[] =
			{
				"nbPremium",
				"fyPremium",
				"rwPremium",
				"fyDiscountAmount",
				"rwDiscountAmount",
				"commission",
				"travel",
				"depositAmount",
				"taxAmount" };

		final String dcFlag[] = { "C", "C", "C", "D", "D", "D", "D", "C", "C" };
		final String acType[][] =
			{
				{
					"301",
					"411",
					"418",
					"531",
					"532",
					"601",
					"604",
					"701",
					"702" },
				{
					"302",
					"412",
					"419",
					"533",
					"534",
					"602",
					"605",
					"701",
					"702" },
				{
					"303",
					"412",
					"422",
					"533",
					"534",
					"607",
					"605",
					"701",
					"702" },
				{
					"302",
					"413",
					"420",
					"535",
					"536",
					"603",
					"606",
					"701",
					"702" }
		};

		// A paySeq of "0" means not fetched yet; it is looked up once, on the first nonzero item,
		// and every later line of this call reuses the value left in acRec.
		String paySeq = "0";
		for (int i = start; i < end; i++) {
			// Items whose summed amount passes the M.itis zero test produce no accounting line.
			if (M.itis(sumRec.get(sumID[i]), '0'))
				continue;

			acRec.set("branch", branch); // attn this is initial !

			acRec.set("dcFlag", dcFlag[i]); // set data in acRec
			// procedure for acType
			switch (acRec.get("typeOfPolicy").charAt(0)) {
				//กชช., กลุ่ม
				case 'I' :
				case 'X' :
					acRec.set("acType", acType[0][i]);
					// typeOfPolicy is rewritten to its base letter, which selects the same row on
					// later passes of the loop.
					acRec.set("typeOfPolicy", "I");
					break;
				case 'O' :
				case 'Z' :
					if (insure.PlanType.isPAPlan(planCode))
						acRec.set("acType", acType[2][i]);
					else
						acRec.set("acType", acType[1][i]);

					acRec.set("typeOfPolicy", "O");
					break;

				case 'W' :
				case 'Y' :
					acRec.set("acType", acType[3][i]);
					acRec.set("typeOfPolicy", "W");
					break;

			};
			// add +paySeq to acRec
			if( M.itis(paySeq,'0')) {
				paySeq = getPaySeq(acFile
					,acRec.get("branch")
					,acRec.get("payDate")
					,acRec.get("policyNo")
					,submitNo);
				acRec.set("paySeq", paySeq);
			}


			// Commission and travel go through M.endot with two decimals. The two discount fields
			// are set to 14 characters and reshaped by the shifts, and the result is also written
			// back into sumRec. Every other item gets ".00" appended to its stored value.
			if( sumID[i].compareTo("commission") ==0
			|| sumID[i].compareTo("travel") == 0) // no generate comm and travel
				acRec.set("amount",M.endot(sumRec.get(sumID[i]),2));
			else {
			if( sumID[i].compareTo("fyDiscountAmount") == 0
			|| sumID[i].compareTo("rwDiscountAmount") == 0){
				// for discount
				sumRec.set(sumID[i],M.setlen(sumRec.get(sumID[i]),14));
				// shift right 6
				sumRec.set(sumID[i],M.rshift(sumRec.get(sumID[i]),6,'0'));
				// shift left 2
				acRec.set("amount",M.endot(
					M.lshift(sumRec.get(sumID[i]).substring(2, 14),2,'0')
					,2) );
				}
				else // for others
				  acRec.set("amount",sumRec.get(sumID[i])+".00");
			}

			// write to file for tmp account
			// write to file ac
			if (!acFile.insert(acRec)) {
				// A failed insert is reported with the file's last error and code 9; lines already
				// inserted in this call are not removed here.
				exit(
					("Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."
						+ acFile.lastError()),9);
			}
		} // for
	}

	/**
	 * Scans the ac records for this branch, pay date and policy, starting from acFile.great on
	 * their joined key. If one of them carries this submitNo, its paySeq is reused, so one
	 * submission keeps one sequence. Otherwise the last paySeq seen is passed to M.inc, except
	 * that a leading '9' becomes "A". With no matching record the result is "1".
	 */
	public String getPaySeq(Mrecord acFile, String branch, String payDate
	,String policyNo, String submitNo ) {
		String returnPaySeq ="1";
		 // set to lastest of cursor
		if( acFile.great(branch+payDate+policyNo)
		&&	acFile.get("branch").compareTo(branch) == 0
		&&	acFile.get("payDate").compareTo(payDate) == 0
		&&	acFile.get("policyNo").compareTo(policyNo) == 0 ) {
		  do {
				returnPaySeq = acFile.get("paySeq");// remember for next paySeq
				if( submitNo.compareTo(acFile.get("submitNo")) == 0)
					return returnPaySeq; // same submitNo
		  } while (acFile.next()
			&&	acFile.get("branch").compareTo(branch) == 0
			&&	acFile.get("payDate").compareTo(payDate) == 0
			&&	acFile.get("policyNo").compareTo(policyNo) == 0 );
		   // get last paySeq then fill by inc()
			if( returnPaySeq.charAt(0) == '9')
				returnPaySeq ="A";
			else
				returnPaySeq = M.inc(returnPaySeq);

		} // if great

		return returnPaySeq;
	}
	/**
	 * requires  rec is nbSumVoucher
	 *           mrec is manual
	 * modifies mrec increaseial manual
	 * effect    rec literral
	 */
	public static void sumAcRec(Record rec, Record mrec) {
		// Only nbPremium is gathered: each dsubmit row's premium is added into the running summary
		// that insertAcRec later posts.
		mrec.set("nbPremium",M.addnum(mrec.get("nbPremium"),rec.get("premium")));
	}

	/**
	* requires  vec = (String actionCode[N,U], branch, bankCode, payDate, payTime
	* 					,typeOfPolicy,userID
	* modifies  N: create new case
	*		U: update existing case
	* effect .
	*/

	public Object result(Object received) throws Exception {
		// Vector positions read below: 0 action code, 1 branch, 2 bank code, 3 pay date, 5 policy
		// number, 6 total premium, 7 installment premium, 8 user ID, 9 supplied receipt number, 10
		// a Vector of credit entries held as byte arrays.
		Vector vec = (Vector) received;
		System.out.println("--- 1");
		final String sysDate = DateInfo.sysDate();
		// sysTime keeps characters 8..14 of the Masic time string.
		final String sysTime = Masic.time("commontable").substring(8, 14);
		System.out.println("--- 2");
		final char actionCode = vec.get(0).toString().charAt(0);
		final String branch = vec.get(1).toString();
		final String bankCode = vec.get(2).toString();
		System.out.println("--- 2.1");
		final String payDate = vec.get(3).toString();
		vec.get(4).toString();
		System.out.println("--- 2.2");
		final String policyNo = vec.get(5).toString();
		final String premium = vec.get(6).toString();
		System.out.println("--- 2.2");
		final String eachPremium = vec.get(7).toString();
		final String userID = vec.get(8).toString();
		 final String iRP = vec.get(9).toString();
		 System.out.println("--- 3");
		 final Vector credits = (Vector)vec.get(10);

		final Mrecord dsubmitFile = CFile.opens("cbranch", "dsubmit");
		final Mrecord sumVoucherFile =
			CFile.opens("cbranch", "summaryvoucher");
		final Mrecord applicationFile =
			CFile.opens("cbranch", "nbapplication");
		final Mrecord insuredFile = CFile.opens("cbranch", "nbinsured");
		final Mrecord distributorFile = CFile.opens("cunderwrite", "distributor");
		System.out.println("--- 4");
		// The accounting file is ac plus a cut-off date. A pay day up to 15 uses the 15th of the
		// pay month, and a later day uses DateInfo.lastDayOfMonth. Example: pay day 10 selects
		// that month's file ending in 15, while pay day 20 selects the month-end file.
		String acRecName =
			M.cmps(payDate.substring(6), "15")
				<= 0 ?
				payDate.substring(0, 6) + "15" :
				DateInfo.lastDayOfMonth(payDate);
		final Mrecord acFile = CFile.opens("cbranch", "ac" + acRecName);
		Object receipt =  null;
		Record owner = null;
		Record supervisor = null;
System.out.println("--- 5");
		System.out.println("---- part 0 ----");
		// The application, insured and seller must all exist before anything is written; each
		// failed lookup calls exit with its own message.
		if(!applicationFile.equal(policyNo))
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a4\u00d3\u00a2\u00cd"));
		if(!insuredFile.equal(policyNo))
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a4\u00d3\u00a2\u00cd"));
		if(!distributorFile.equal(applicationFile.get("salesID")))
			exit(M.stou("\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2"));

		System.out.println("---- part 1 ----");
		// owner is copied before the distributor file is searched again at index 3 by parentStrID,
		// which repositions it on the supervisor; supervisor stays null when that search fails.
		owner = distributorFile.copy();
		distributorFile.start(3);
		if(distributorFile.equal(distributorFile.get("parentStrID")))
			supervisor = distributorFile.copy();
		
		System.out.println("---- part 2 ----");
		// get last RP
		String rpNo = applicationFile.get("tempRpNo");
		
		// The bank code picks the payment file: BAAC, UOB and TCRB each have their own, and every
		// other bank uses channelpayment, whose rows also carry compCode.
		final String prefixChannel =
			bankCode.compareTo(BankAssure.BAAC) == 0
				? "baacpayment"
				: bankCode.compareTo(BankAssure.UOB) == 0
				? "uobpayment"
				:bankCode.compareTo(BankAssure.TCRB) == 0
				? "tcrbpayment"
				:  "channelpayment";
		final Mrecord paymentFile = CFile.opens("cunderwrite", prefixChannel);
		// By default the pay-in number is the stored receipt number without its first four
		// characters; it is replaced only when a new receipt number is generated below.
		String payinNo = rpNo.substring(4);
		System.out.println("---- part 3 ----");
			System.out.println("iRP = "+iRP);
			System.out.println("RP = "+rpNo);
		// An all-zero iRP means no receipt number was supplied, so the one on the application is
		// used or a new one is generated; otherwise iRP is used as given.
		if( M.itis(iRP,'0')) {
			if (M.itis(rpNo, '0')) {
				System.out.println("-- con 1");
				String abb = BankAssure.abb(bankCode);

				// This fallback is used when no earlier pay-in number is found for the channel.
				payinNo = M.setlen("1", 8); // payin not null
				// payin 12 digit = abb + ...
				paymentFile.lock();

				//---- find payinNo that is new
				if( prefixChannel.compareTo("channelpayment")==0) {

				 	// In channelpayment the highest number for this bank is found by equalLess on
				 	// bankCode followed by nines. The second probe, when it finds a payinNo that
				 	// starts with the bank code, replaces the first result.
				 	if( paymentFile.equalLess(bankCode+M.clears('9', 22))
					&&	paymentFile.get("compCode").compareTo(bankCode) ==0) {
						payinNo = M.inc((paymentFile.get("payinNo")));
					}

					if( paymentFile.equalLess(bankCode+M.clears('9', 19))
					&&	paymentFile.get("payinNo").startsWith(bankCode)) {
						payinNo = M.inc(paymentFile.get("payinNo"));
					}

				}
				else {
					// A bank's own payment file takes the number after its last record.
					if( paymentFile.last() ) {
						payinNo = M.inc(paymentFile.get("payinNo"));
					}
				}

				// The receipt number is the bank abbreviation followed by the pay-in number set to
				// 12 minus the abbreviation's length. Example: a 4-character abbreviation leaves 8
				// characters for the number.
				rpNo = abb +
					M.setlen(payinNo,12 - abb.length());
	
				applicationFile.set("effectiveDate", payDate);
				applicationFile.set("payDate", payDate);
				applicationFile.set("tempRpNo", rpNo);
				applicationFile.update();
				paymentFile.release();
			}
			System.out.println("---- part 4 ----");
			// add cpayment for now , before submit
		
			if( prefixChannel.compareTo("channelpayment")==0)
				paymentFile.set("compCode",bankCode);
			// The payment row is inserted whenever iRP is all zeros, whether the receipt number
			// was just generated or was already stored on the application.
			paymentFile.set("payinNo", payinNo);
			paymentFile.set("payDate", payDate);
			paymentFile.set("payTime", sysTime);
			paymentFile.set("amount", premium);
			paymentFile.set(
				"bkEmpID",
				M.setlen(owner.get("employeeID"), 8));
			paymentFile.set("custFirstName", insuredFile.get("firstName"));
			paymentFile.set("custLastName", insuredFile.get("lastName"));
			// bankBranch takes characters 6..9 of the seller's parentStrID.
			paymentFile.set(
				"bankBranch",
				owner.get("parentStrID").substring(6, 9));
			paymentFile.set("error", "00");
			System.out.println("---- part 5 ----");
			paymentFile.insert();
		}
		else {
			System.out.println("-- con 2");
			// A supplied receipt number is saved to the application only if none is stored. rpNo
			// takes iRP either way, while payinNo keeps the value derived from the stored number.
			if (M.itis(rpNo, '0')) {
				applicationFile.set("effectiveDate", payDate);
				applicationFile.set("payDate", payDate);
				applicationFile.set("tempRpNo", iRP);
				applicationFile.update();
			}
			rpNo = iRP;
		}
		
		// Submit numbers come from the subrange counter. A payment ID is drawn from the paymentid
		// counter only when credit entries exist; otherwise it stays twelve zeros and is still
		// written to each dsubmit row.
		String xidNo = getXIDNo("subrange", branch, sysDate);
		String paymentID = M.clears('0', 12);
			if (!credits.isEmpty()) {
				paymentID = getXIDNo("paymentid", branch, sysDate);
				
				Mrecord creditFile = CFile.opens("cbranch","credit");
				String groupRef = null;
				String groupApp = null;
				String groupCRFee = null;
				String groupAmount = null;
				String groupFeeAmount = null;
				String groupVatAmount = null;
				System.out.println("credit 2 "+credits.size());
				// k counts the entries that pass the card-type filter, so the first counted entry
				// always starts a group.
				int k = -1;
				Record creditRec=null;
				for( int i=0;i<credits.size();i++) {
					System.out.println("CR = "+i +" "+(credits.get(i) == null));
					Rtempcredit tmp = new Rtempcredit();
					tmp.putBytes((byte[]) credits.get(i));
					
					// Entries with card type 0 are skipped and take no part in grouping.
					if (tmp.get("cardType").trim().compareTo("0") == 0) {
						continue; //บตรกรมธรรม ไม่ต้องตัด จำนวนเงิน
					}
					k++;
					boolean update = true;
					// Consecutive entries sharing reference, approval number and printCRFee add
					// their amount, fee and VAT into the group totals; any change in these keys
					// starts a new group from this entry.
					if( k > 0
					&&	tmp.get("reference").compareTo(groupRef) == 0
					&&	tmp.get("approvedNo").compareTo(groupApp) ==0
					&&	tmp.get("printCRFee").compareTo(groupCRFee)==0 ) {
						System.out.println("credit 4");
						groupAmount = M.addnum(tmp.get("amount"),groupAmount);
						groupFeeAmount = M.addnum(tmp.get("feeAmount"),groupFeeAmount);
						groupVatAmount = M.addnum(tmp.get("vatAmount"),groupVatAmount);
					}
					else {
						System.out.println("credit 5");
						update = false;	
						creditRec = tmp.copy();
						groupAmount = tmp.get("amount");
						groupFeeAmount = tmp.get("feeAmount");
						groupVatAmount = tmp.get("vatAmount");
						groupRef = tmp.get("reference");
						groupApp = tmp.get("approvedNo");
						groupCRFee = tmp.get("printCRFee");
					}
System.out.println("credit 6");
					// A credit row is written when this entry started a new group, and also when
					// it is the last element of the vector; after each write the totals are reset
					// to zero.
					if( update == false || credits.size() == i+1) {
					System.out
						.println(
							"credit 3 "
								+ creditRec.get("submitBranch")
								+ " "
								+ creditRec.get("sysDate")
								+ " "
								+ creditRec.get("reference")
								+ " "
								+ creditRec.get("approvedNo")
								+ " "
								+ creditRec.get("printCRFee"));
						System.out.println("credit 7");
						creditFile.set(' ');
						creditFile.set("branch", creditRec.get("submitBranch"));
						creditFile.set("sysDate" ,creditRec.get("sysDate"));
						creditFile.set("paymentID",paymentID);
						creditFile.set("reference", creditRec.get("reference"));
						creditFile.set("approvedNo" , creditRec.get("approvedNo"));

						creditFile.set("cardName", creditRec.get("cardName"));
						creditFile.set("cardType" , creditRec.get("cardType"));
						creditFile.set("creditNo", creditRec.get("creditNo"));
						creditFile.set("ownerName",creditRec.get("ownerName"));
						creditFile.set("relation" ,creditRec.get("relation"));
					System.out
						.println(
							"credit 8 "+paymentID+" "+
							creditRec.get("creditNo"));

						// Amount, fee and VAT come from the group totals formatted to two
						// decimals; the other fields come from the entry that started the group,
						// plus this call's paymentID and submit number.
						creditFile.set("amount",M.endot(groupAmount,2));
						creditFile.set("extraPrem",creditRec.get("extraPremium"));

						creditFile.set("rpNo" ,
							creditRec.get("rpNo"));
						creditFile.set("forBranch",creditRec.get("forBranch"));
						creditFile.set("submitBranch",creditRec.get("submitBranch"));
						creditFile.set("feeAmount",M.endot(groupFeeAmount,2));
						creditFile.set("vatAmount",M.endot(groupVatAmount,2));
						creditFile.set("cardForm" , creditRec.get("cardForm"));
						creditFile.set("payinDate",M.clears('0', 8));
						System.out
							.println(
								"credit 9 " + creditRec.get("rpNo"));
						creditFile.set("accountFlag", " ");
						creditFile.set("userID",creditRec.get("userID"));
						creditFile.set("submitNo", xidNo);
						creditFile.set("printCRFee",creditRec.get("printCRFee"));
						creditFile.set("requestDate", creditRec.get("sysDate"));
						creditFile.set("approveDate" , creditRec.get("approveDate"));
						creditFile.set("status", "N");

System.out.println("credit 10");
						if (!creditFile.insert()) {
							exit(
								("SubmitFile(insert credit):"+BranchMsg.InsertFail
								+":"+"credit file "+creditFile.lastError()),9);
						}
System.out.println("credit 11");
						groupAmount = "0"; // reset
						groupFeeAmount = "0";
						groupVatAmount = "0";
					}
				}
				
				creditFile.close();
				
			}

			System.out.println("---- part 6 ----");
		/**
		 *---- prepare each dsubmit and acxxxxxx Record ----
		 */
		final String typeOfPolicy = insure.PlanType.isIndustrialPlan(applicationFile.get("planCode"))
		  ? "I"
		  : "O";
		// set start & end for insert ac
		int startSubID = 0;
		// Indexes 0 up to 9 cover all nine summary items handled by insertAcRec.
		final int endSubID = 9;
		// nbPremium in this summary record gathers every dsubmit premium written below.
		final Record sumVoucher = SMFunction.newcaseAcAmount();
		final Record acRec = acFile.copy();

		initAcRec(
			acRec,
			policyNo,
			xidNo,
			payDate,
			typeOfPolicy,
			branch);
		String fyPremium = "0";
		String rwPremium = "0";
		String discountAmount = "0";
		// ctoi, taken from the application's firstPay, is the number of installments each loop
		// below handles.
		final int ctoi = M.ctoi(applicationFile.get("firstPay"));
System.out.println("---- part 7 ----");
		if (actionCode == 'N') {
		// create new one
		applicationFile.set("payDate", payDate);
		applicationFile.update();
		
		System.out.println("---- part 8 ----");
		// Ordinary policies count periods from 0101 and advance by the policy mode; industrial
		// ones start at the pay date's yyyymm and advance one month per installment.
		String payPeriod =
				typeOfPolicy.compareTo("O") == 0
				 ? "0101" : payDate.substring(0, 6);
		String premiumSum = premium;
		System.out
			.println(
				"ALL PREMIUM="+premium+" Each= "+premiumSum);
		String seqRpno = "001";
		for (int i = 1; i <= ctoi; i++) {
			// Every installment is eachPremium except the last, which takes what is left of the
			// total. Example: a total of 2500, eachPremium 1000 and three installments give 1000,
			// 1000 and 500.
			final String curPremium =
				(i == ctoi) ? premiumSum : eachPremium;

			String premiumFlag;
			if (typeOfPolicy.compareTo(
				"O")
				== 0) {
				// The flag is 1 when the premium age for this period starts with 01, and the
				// amount then adds to fyPremium; any other age adds to rwPremium.
				premiumFlag =
					(insure.Insure.calPremiumAge(
						applicationFile.get("mode"),
						payPeriod)
						.substring(
							0,
							2)
						.compareTo(
							"01")
						== 0)
						? "1"
						: "2";
			} else {
				premiumFlag =
					(insure.Insure.calIndPremiumAge(
						applicationFile.get("effectiveDate"),
							payPeriod)
							.substring(0, 2).compareTo("01"))
						== 0
					? "1"
					: "2";
			}

			if (premiumFlag.compareTo("1") == 0) {
				fyPremium = M.addnum(fyPremium, curPremium);
			} else {
				rwPremium = M.addnum(rwPremium, curPremium);
			}

			dsubmitFile.set(' ');
			dsubmitFile.set(
				"supervisorSalesID",
				supervisor.get("salesID"));
			dsubmitFile.set(
				"supervisorDepositNo",
				supervisor.get("salesID").substring(5));
			dsubmitFile.set(
				"ownerSalesID",
				owner.get("salesID"));
			dsubmitFile.set(
				"ownerDepositNo",
				owner.get("salesID").substring(5));
			dsubmitFile.set("sysDate", payDate);
			dsubmitFile.set("sysTime", sysTime);
			dsubmitFile.set("payDate", payDate);
			dsubmitFile.set("reference", insuredFile.get("firstName"));
			dsubmitFile.set("tempPolicyNo", policyNo);
			dsubmitFile.set("rpNo", rpNo);
			dsubmitFile.set("sequenceRpno", seqRpno);
			dsubmitFile.set("payPeriod", payPeriod);
			dsubmitFile.set(
				"planCode",
				applicationFile.get("planCode"));
			dsubmitFile.set("typeOfPolicy", typeOfPolicy);
			dsubmitFile.set("mode", applicationFile.get("mode"));
			dsubmitFile.set("premium", curPremium);

			dsubmitFile.set("extraPrem", "0");
			dsubmitFile.set("saleBenefit", "0.00");
			dsubmitFile.set("benefitType", " ");

			dsubmitFile.set("currentStatus", "B");
			dsubmitFile.set("originalStatus", "N");
			dsubmitFile.set("adjustStatus", " ");
			dsubmitFile.set("adjustDate", "00000000");
			dsubmitFile.set("premiumFlag", premiumFlag);
			dsubmitFile.set("payStatus", "N");
			// paymentType is 1 when no credit entries were sent and 7 when they were.
			dsubmitFile.set(
				"paymentType",
				credits.isEmpty()
					? String.valueOf('1')
					: String.valueOf('7'));
			dsubmitFile.set("paymentID",paymentID);
			dsubmitFile.set("submitNo", xidNo);
			dsubmitFile.set(
				"submitLinker",
				M.clears('0', 12));
			dsubmitFile.set("updateFlag", " ");
			dsubmitFile.set("sameYMForBP", " ");
			dsubmitFile.set("unpaidCommStatus", " ");
			dsubmitFile.set("accountPremFlag", "N");
			dsubmitFile.set("accruFlag", "N");
			dsubmitFile.set("policyDate", "00000000");
			dsubmitFile.set("submitBranch", branch);
			dsubmitFile.set("forBranch", branch);
			dsubmitFile.set("userID", userID);
			dsubmitFile.set(
				"performanceYYMM",
				payDate.substring(0,6));
			dsubmitFile.set(
				"denyPolicy",
				" ");
			dsubmitFile.insert();
			sumAcRec(dsubmitFile.copy(), sumVoucher);

			// sequenceRpno runs 001, 002 and so on, and premiumSum drops by each installment so
			// that the last one receives the remainder.
			seqRpno = M.inc(seqRpno);
			premiumSum = M.subnum(premiumSum, curPremium);
			payPeriod =
				typeOfPolicy.compareTo(
					"O")
					== 0
					? insure.Insure.nextPayPeriod(
						payPeriod,
						applicationFile.get("mode"))
					: DateInfo.nextMonth(payPeriod + "01").substring(
						0,
						6);
		} // end loop for create multiple dsubmit

		}
		else { // Create Update Case
			// find next premium for updateing
			System.out.println("---- part 9 ----");
			String payPeriod =
				typeOfPolicy.compareTo(
					"O")
					== 0
					? "0101"
					: payDate.substring(0, 6);
			String premiumSum = premium;
			System.out
				.println(
					"ALL PREMIUM="+premium+" Each= "+premiumSum);
			String seqRpno = "001";
			dsubmitFile.start(1); // index 1, keyed by policyNo
			for (int i = 1; i <= ctoi; i++) {
				// i = partial premium
				String selectedPremium = "0";
				// For this period, adds up the premiums already in dsubmit for the policy whose
				// originalStatus is not B.
				boolean match = dsubmitFile.equal(policyNo);
				while( match &&	(dsubmitFile.get("tempPolicyNo").compareTo(policyNo)==0 )) {
					if( dsubmitFile.get("payPeriod").compareTo(payPeriod) ==0 
					&& dsubmitFile.get("originalStatus").compareTo("B") != 0)
						selectedPremium = 
							M.addnum(selectedPremium,dsubmitFile.get("premium"));
					match = dsubmitFile.next();
				}
				
				// test ที่หาวพ.  การผ่อนปรน
				// 1.paid premium < each premium # not 12 month after paying
				//   Special for last payament
				// 2.not paid premium at all (new insert)
				if( i == ctoi || M.cmps(selectedPremium,eachPremium) < 0) 
				{
					// A row is written only for the last installment, or when the period's
					// existing premium is below eachPremium by M.cmps. Example: with eachPremium
					// 1000 and 400 on file, a full 1000 row marked A is written; a period with
					// 1000 on file is skipped.
					final String curPremium =
						(i == ctoi) ? premiumSum : eachPremium;
						
				String premiumFlag;
					if (typeOfPolicy.compareTo( "O") == 0) {
						premiumFlag =
							(insure.Insure.calPremiumAge(
								applicationFile.get("mode"),
								payPeriod)
								.substring(0,2).compareTo("01")
								== 0)
								? "1"
								: "2";
					} else {
						premiumFlag =
							(insure.Insure.calIndPremiumAge(
									applicationFile.get("effectiveDate"),
									payPeriod).substring(
									0,
									2).compareTo("01"))
									== 0
								? "1"
								: "2";
					}

				if (premiumFlag.compareTo("1") == 0) {
					fyPremium = M.addnum(fyPremium, curPremium);
				} else {
					rwPremium = M.addnum(rwPremium, curPremium);
				}
				dsubmitFile.set(' ');
				dsubmitFile.set(
					"supervisorSalesID",
					supervisor.get("salesID"));
				dsubmitFile.set(
					"supervisorDepositNo",
					supervisor.get("salesID").substring(5));
				dsubmitFile.set(
					"ownerSalesID",
					owner.get("salesID"));
				dsubmitFile.set(
					"ownerDepositNo",
					owner.get("salesID").substring(5));
				dsubmitFile.set("sysDate", payDate);
				dsubmitFile.set("sysTime", sysTime);
				dsubmitFile.set("payDate", payDate);
				dsubmitFile.set("reference", insuredFile.get("firstName"));
				dsubmitFile.set("tempPolicyNo", policyNo);
				dsubmitFile.set("rpNo", rpNo);
				dsubmitFile.set("sequenceRpno", seqRpno);
				dsubmitFile.set("payPeriod", payPeriod);
				dsubmitFile.set("planCode",applicationFile.get("planCode"));
				dsubmitFile.set("typeOfPolicy", typeOfPolicy);
				dsubmitFile.set("mode", applicationFile.get("mode"));
				dsubmitFile.set("premium", curPremium);

				dsubmitFile.set("extraPrem", "0");
				dsubmitFile.set("saleBenefit", "0.00");
				dsubmitFile.set("benefitType", " ");

				dsubmitFile.set("currentStatus", "B");
				
				// originalStatus is N when nothing was on file for the period and A otherwise.
				dsubmitFile.set("originalStatus",
					( M.cmps(selectedPremium,"0")==0) ? "N":"A");
				
				dsubmitFile.set("adjustStatus", " ");
				dsubmitFile.set("adjustDate", "00000000");
				dsubmitFile.set("premiumFlag", "1");
				dsubmitFile.set("payStatus", "N");
				dsubmitFile.set(
					"paymentType",
					credits.isEmpty()
						? String.valueOf('1')
						: String.valueOf('7'));
				dsubmitFile.set("paymentID",paymentID);
				dsubmitFile.set("submitNo", xidNo);
				dsubmitFile.set(
					"submitLinker",
					M.clears('0', 12));

				dsubmitFile.set("updateFlag", " ");
				dsubmitFile.set("sameYMForBP", " ");
				dsubmitFile.set("unpaidCommStatus", " ");
				dsubmitFile.set("accountPremFlag", "N");
				dsubmitFile.set("accruFlag", "N");
				dsubmitFile.set("policyDate", "00000000");
				dsubmitFile.set("submitBranch", branch);
				dsubmitFile.set("forBranch", branch);
				dsubmitFile.set("userID", userID);
				dsubmitFile.set(
					"performanceYYMM",
					payDate.substring(0,6));
				dsubmitFile.set(
					"denyPolicy",
					" ");
				dsubmitFile.insert();
				sumAcRec(dsubmitFile.copy(), sumVoucher);

				seqRpno = M.inc(seqRpno);
				premiumSum = M.subnum(premiumSum, curPremium);
				} // if>=
				// payPeriod advances on every pass, written or skipped, while seqRpno and
				// premiumSum advance only when a row is written.
				payPeriod =
					typeOfPolicy.compareTo(
						"O")
						== 0
						? insure.Insure.nextPayPeriod(
							payPeriod,
							applicationFile.get("mode"))
						: DateInfo.nextMonth(payPeriod + "01").substring(
							0,
							6);

			} // end loop
		} // end else
				/**
				 *---- Write and Update transaction ----
				 */
				insertAcRec(
					acFile,
					acRec,
					sumVoucher,
					startSubID,
					endSubID,
					applicationFile.get("planCode"),
					branch,
					xidNo);

				// The accounting lines have been posted from sumVoucher. The seller fields are set
				// again on the dsubmit buffer before it is copied for updateTrpctrl, which reads
				// rpNo, the branch, the statuses, the policy and the submit number from that copy.
				dsubmitFile.set("supervisorSalesID", supervisor.get("salesID"));
				dsubmitFile.set("supervisorDepositNo", supervisor.get("salesID").substring(5));
				dsubmitFile.set("ownerSalesID", owner.get("salesID"));
				dsubmitFile.set("ownerDepositNo", owner.get("salesID").substring(5));

				// update trpctrl
				updateTrpctrl(dsubmitFile.copy(),premium);

				// The summary voucher holds the first-year and renewal totals built in the loops,
				// with commission and travel at zero and its status fields set to N.
				sumVoucherFile.set('0');
				sumVoucherFile.set("submitBranch",branch);
				sumVoucherFile.set("submitDate",payDate);
				sumVoucherFile.set("typeOfPolicy",typeOfPolicy);
				sumVoucherFile.set("salesID",
					owner.get("salesID"));
				sumVoucherFile.set("superSalesID",
					supervisor.get("salesID"));
				sumVoucherFile.set("submitNo",xidNo);
				sumVoucherFile.set("forBranch",branch);
				sumVoucherFile.set("fyPremium",fyPremium);
				sumVoucherFile.set("rwPremium",rwPremium);
				sumVoucherFile.set("commission","0.00");
				sumVoucherFile.set("travel","0.00");
				sumVoucherFile.set("payStatus","N");
				sumVoucherFile.set("updateStatus","N");
				sumVoucherFile.set("recordStatus","N");
				sumVoucherFile.set("userID",userID);
				sumVoucherFile.set("noPrinted","0");
				sumVoucherFile.set("reserve"," ");
				sumVoucherFile.insert();
				// All transaction to  file is completed

				if (actionCode == 'N')
					return payinNo;
				else
					return Boolean.TRUE;
			}

	/**
	 * Finds the first trpctrl row for the receipt number whose branch equals the submitting
	 * branch. It copies the submission's statuses, policy, submit number and date onto that row
	 * together with the total premium, then updates it and stops; if no such row exists, nothing
	 * changes.
	 */
	private void updateTrpctrl(Record rec, String amount) throws Exception {
		Mrecord  trpctrl = CFile.opens("receipt","trpctrl");
		String rpNo = rec.get("rpNo");
		
		boolean match = trpctrl.equal(rpNo);
		while( match && trpctrl.get("rpNo").compareTo(rpNo) == 0 ) {
			if( trpctrl.get("branch").compareTo(rec.get("submitBranch"))==0) {
				trpctrl.set("currentStatus",rec.get("currentStatus"));
				trpctrl.set("originalStatus",rec.get("originalStatus"));
				trpctrl.set("policyNo",rec.get("tempPolicyNo"));
				trpctrl.set("submitNo",rec.get("submitNo"));
				trpctrl.set("statusDate",rec.get("sysDate"));
				trpctrl.set("premium",amount);
				trpctrl.update();
				return;
			}
			
		match = trpctrl.next();	
		}
		
	}
}
