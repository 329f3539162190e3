/*
 * Works out what was paid for one application and policy by reading the dsubmit files for its pay
 * date. Each matching line is handled by payment type: cash or pay-in, credit card records, or a
 * chain of cheques. The method builds description rows and a running total, and cuts the total to
 * an integer string. `result` and `main` map their arguments onto one of three modes of
 * `forReturn`. `getChequeDetail` sets the shared flag `waitingCheque` while cheques are read, and
 * STATUS mode and GetPayment read that flag afterwards.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.PayBy;
import utility.branch.SMFunction;
import utility.branch.cheque.ChequeInfo;
import utility.cfile.CFile;
import utility.support.BankInfo;
import utility.support.DateInfo;

public class GetPayDetail extends Mrte {
	public boolean paramOK(Object param) {
		// Accepts only an Object array of length two or three, so `result` can cast without
		// further checks.
		return CheckParam.checkObjectArray(param, 2) || CheckParam.checkObjectArray(param, 3);
	}

	public Object result(Object param) throws Exception {
		Object[] sa = (Object[]) param;
		if (sa.length == 2) {
			// Two elements are policy number and application number, and select STATUS mode, which
			// returns {Boolean waitingCheque, total}.
			return forReturn(GetPayDetail.STATUS, sa[0].toString(), sa[1].toString());
		} else if (sa.length == 3) {
			// With three elements, the leading Boolean picks DETAIL when true and TOTAL when
			// false; the other two are policy and application number.
			return forReturn(((Boolean) sa[0]).booleanValue() ? GetPayDetail.DETAIL
					: GetPayDetail.TOTAL, sa[1].toString(), sa[2].toString());		
		}
		return null;
	}

	public static void main(String[] arg) throws Exception {
		GetPayDetail x = new GetPayDetail();

		// The third argument is the mode number (0 DETAIL, 1 TOTAL, 2 STATUS), and the policy
		// number is upper-cased before lookup.
		int mode = M.ctoi(arg[2]);

		Object obj = x.forReturn(mode, arg[0].toUpperCase(), arg[1]);

		if (mode == GetPayDetail.DETAIL) {
			Vector b = (Vector) obj;

			// Starts at index 1 because DETAIL mode puts the total string at index 0, ahead of the
			// String[] rows.
			for (int i = 1; i < b.size(); i++) {
				String[] la = (String[]) b.get(i);

				for (int k = 0; k < la.length; k++) {
					System.out.print(la[k] + " | ");
				}

				System.out.println("");
			}
		} else if (mode == GetPayDetail.TOTAL) {
			System.out.println(obj.toString());
		} else if (mode == GetPayDetail.STATUS) {
			Object[] oa = (Object[]) obj;
			System.out.println("0 " + oa[0].toString());
			System.out.println("1 " + oa[1].toString());
		}
	}

	/**
	 * Only ever set to true, by `getChequeDetail`; nothing resets it, so on a reused instance it
	 * stays true after any call that set it.
	 */
	boolean waitingCheque = false;

	int getMode = GetPayDetail.DETAIL;

	final static int DETAIL = 0;

	final static int TOTAL = 1;

	final static int STATUS = 2;

	/**
	 * Returns a Vector (DETAIL), a String (TOTAL) or an Object[] (STATUS), all built from the same
	 * scan of dsubmit, old-dsubmit, credit, payin and cheque records.
	 */
	public Object forReturn(int mode, String policyNo, String appNo) throws Exception {

		String[] dsubFileName = null;

		// Tries the current branch file, then the history file; the first match's payDate chooses
		// the dsubmit files, and if neither matches, the system date is used.
		for (int mode2 = 1; mode2 <= 2; mode2++) {

			Mrecord nbapplication = CFile.opens(
					mode2 == 1 ? "cbranch" : "hbranch", "nbapplication");
			if (nbapplication.equal(policyNo)) {
				System.out.println("PayDate " + nbapplication.get("payDate"));
				dsubFileName = SMFunction.dsubFiles(nbapplication.get("payDate"));
				break;
			}
		}

		if(dsubFileName == null){
		    dsubFileName = SMFunction.dsubFiles(DateInfo.sysDate());
		}
		// `extendDs` returns the array it is given unchanged.
		dsubFileName = GetPayment.extendDs(dsubFileName);

		Mrecord payin = CFile.opens("cbranch", "payin");

		Mrecord old = CFile.opens("cbranch", "nbolddsubmit");
		// Index 2 is selected once here, before the loop, and each later `equal(appNo)` on `old`
		// relies on it.
		old.start(2);

		String total = "0";

		Vector result = new Vector();

		Vector v = new Vector();
		int dcount = 0;

		for (int i = 0; i < dsubFileName.length; i++) {

			String total2 = "0";
			String premium = "0";

			System.out.println("dsubmit file = " + dsubFileName[i]);

			Mrecord dsubmit = CFile.opens("cbranch", dsubFileName[i]);
			String paymentId = "";
			String policyNo_payBy = M.clears('0', 8);
			String rpStatus = "";
			String sysDate = "";
            int policyCount = 0;
            int found = 0;
            // `equalGreat` positions at the first key not below appNo; the loop then reads while
            // submitNo still equals appNo.
            boolean equal = dsubmit.equalGreat(appNo);
			while (equal && dsubmit.get("submitNo").compareTo(appNo) == 0) {
				if (dsubmit.get("originalStatus").compareTo("B") != 0
						&& dsubmit.get("tempPolicyNo").compareTo(policyNo) == 0) {
					// `v` lives across every dsubmit file, so a submit+rp+sequence line seen in
					// two files is counted once. Premiums are summed, while paymentID, paymentType
					// and sysDate keep the last line found.
					String key = dsubmit.get("submitNo")
							+ dsubmit.get("rpNo")
							+ dsubmit.get("sequenceRpno");
					if (!v.contains(key)) {
						v.add(key);
						paymentId = dsubmit.get("paymentID");
						premium = M.addnum(premium, dsubmit.get("premium"));
						rpStatus = dsubmit.get("paymentType");
						sysDate = dsubmit.get("sysDate");
						found = 1;
					}
				}
				equal = dsubmit.next();
			}
			if (found != 0) {
				found = 0;

				// premium recorded in the old dsubmit file replaces the one found above
				equal = old.equal(appNo);

				while (equal && old.get("submitNo").compareTo(appNo) == 0) {
					// The premium is reset only on the first old record, then summed: a dsubmit
					// premium of 1000 with old rows of 600 and 500 becomes 1100. With no old rows,
					// 1000 stays.
					if (found == 0)
						premium = "0";
					premium = M.addnum(premium, old.get("premium"));

					found = 1;
					
					equal = old.next();
				}

				// The first three characters of the application number act as the branch prefix in
				// the credit and cheque keys.
				String submitBranch = appNo.substring(0, 3);
				
				// ตรวจค่า Payment Type ว่าเป็น Cash 
				if (rpStatus.charAt(0) == '1'
						|| rpStatus.charAt(0) == 'P') {
					
					// For a cash or pay-in type, the whole premium is both the paid total and a
					// single row.
					total2 = premium;
					
					result.add(new String[] { PayBy.getDesc(rpStatus),
						premium, "" });
					
				} else if (rpStatus.charAt(0) == '7'
						&& M.itis(paymentId,'0') == false) {
					// For a card payment with a non-zero paymentID, inCash starts at the premium,
					// and card amounts, plus any pay-in, are taken off to leave the cash part.
					total2 = premium;
					String inCash = premium;
					String payIn = "0.00";

					Mrecord credit = CFile.opens("cbranch", "credit");
					credit.start(3);
					String key = submitBranch + paymentId;
					System.out.println("Find Credit :  " + key);

					equal = credit.equalGreat(key);
					while (equal	&& key.compareTo(credit.get("branch")
									+ credit.get("paymentID")) == 0) {
						System.out.println("credit found");
						String amount = M.rshift(M.undot(credit.get("amount")),
								2, '0');
						String cardType = PayBy.getCreditType(credit
								.get("cardType"))
								+ " " + credit.get("creditNo");
						// A card record with status C is listed with a prefix before the card
						// text, and its amount comes off both the paid total and the cash part.
						if (credit.get("status").compareTo("C") == 0) {
							System.out.println("if payBy=" + rpStatus
									+ " totalPaid=" + total2 + " cdAmount="
									+ amount);
							
							result.add(new String[] { PayBy.getDesc(rpStatus),
								amount, M.stou("ยกเลิก") + cardType });
							total2 = M.subnum(total2, amount);
							inCash = M.subnum(inCash, amount);
							
						} else {
							System.out.println("else payBy=" + rpStatus
									+ " totalPaid=" + total2 + " cdAmount="
									+ amount);
							
							result.add(new String[] { PayBy.getDesc(rpStatus.charAt(0)),
								amount, cardType });
							
							// Reserve X adds the card amount on top of the premium; any other
							// value takes it out of cash, and the pay-in amount is fetched and
							// subtracted once, while payIn is still "0".
							if (credit.get("reserve").compareTo("X") == 0) {
								total2 = M.addnum(total2, amount);
							} else {
								inCash = M.subnum(inCash, amount);

								if (M.cmps(payIn, "0") == 0 && payin.equal(appNo)) {
									payIn = payin.get("amount");
									System.out.println("inCash=" + inCash
											+ "  payIn=" + payIn);
									inCash = M.subnum(inCash, payIn);
								}
							}
						}
						equal = credit.next();
					}
					System.out.println("check cash and pay in " + inCash
							+ " " + payIn);
					// Example: premium 1000, one unreserved card of 700 and a pay-in of 200 leave
					// inCash 100. That gives a cash row of 100 and a pay-in row of 200, and total2
					// stays 1000.
					if (M.cmps(inCash, "0") > 0) {
						result.add(new String[] { PayBy.getDesc('1'),
								inCash, "" });
					}

					if (M.cmps(payIn, "0") > 0) {
						result.add(new String[] { PayBy.getDesc('P'), payIn,
								"" });
					}
				} else if (M.itis(paymentId, '0') == false){
					
					// Cheque Payment

					Mrecord attachCheque = CFile.opens("cbranch", "attachcheque");
					Mrecord clear = CFile.opens("cbranch", "clearcheque");
					int attach = 0;

					attachCheque.start(1);
					String cashAmount = "0.00";
					String payIn = "0.00";
					cashAmount = premium;
					System.out.println("Cash = " + cashAmount);
					String bal = "0";
					Vector chequeSet = new Vector();
					// `chequeSet` receives the direct cheques and, recursively, every cheque
					// reached through linkDishonourCheque.
					findCheque(chequeSet, submitBranch, paymentId, appNo);
					for (int t = 0; t < chequeSet.size(); t++) {
						Record cheque = (Record) chequeSet.get(t);
						System.out.println(cheque.get("chequeNo") + " "
								+ cheque.get("paymentID") + " "
								+ cheque.get("status") + " "
								+ cheque.get("linkDishonourCheque"));

						String[] oa = getChequeDetail(cheque);

						// --------------------
						// oa[0] = cheque amount
						// oa[1] = real amount
						// oa[2] = detail
						// oa[3] = linked cheque

						System.out.println("===== " + t + "========");
						System.out.println("==== Cheque Amount = " + oa[0]);
						System.out.println("==== Real Amount = " + oa[1]);
						System.out.println("==== Detail = " + oa[2]);
						String clearId = oa[3] == null ? "NULL" : oa[3];
						System.out.println("==== ClearID = " + clearId);
						System.out.println("=======================");

						String cpayType = "";

						// Cheques carrying this paymentID are the direct payment; those reached
						// only through a link are labelled differently.
						if (cheque.get("paymentID").compareTo(paymentId) == 0) {
							cpayType = PayBy.getDesc(rpStatus.charAt(0));
						} else {
							cpayType = M.stou("เช็คเคลียร์เช็ค"); // clear cheque
						}

						result.add(new String[] { cpayType, oa[1], oa[2] });

						if (cheque.get("paymentID").compareTo(paymentId) == 0) {
							// Only direct cheques reduce the cash part, by the cheque amount
							// (virtualAmount minus balance), not by the real amount.
							cashAmount = M.subnum(cashAmount, oa[0]);

							if (M.cmps(payIn, "0") == 0 && payin.equal(appNo)) {
								payIn = payin.get("amount");
								System.out.println("inCash=" + cashAmount
										+ "  payIn=" + payIn);
								cashAmount = M.subnum(cashAmount, payIn);
							}
						}

						// `bal` sums the real amount of every cheque in the chain, linked ones
						// included.
						bal = M.addnum(bal, oa[1]);

						if (cheque.get("status").compareTo("B") == 0
								|| cheque.get("status").compareTo("M") == 0) {
							System.out.println("try to find attachcheque ja "
									+ cheque.get("linkDishonourCheque"));
							// For a B or M cheque, attachcheque is looked up first under the
							// cheque's own branch, then under forBranch. The attached amount is
							// capped at the cheque amount and added to `bal`.
							if (attachCheque.equal(cheque.get("branch")
									+ cheque.get("linkDishonourCheque"))) {
								System.out.println("Equal ok = "
										+ attachCheque.get("amount"));
								String amount = M.rshift(M.undot(
										attachCheque.get("amount")), 2, '0');
								if (M.cmps(amount, oa[0]) > 0)
									amount = oa[0];

								result
										.add(new String[] {
												M.stou("เงินสดเคลียร์เช็ค"),
												amount, "" });

								bal = M.addnum(bal, amount);
							} else if (attachCheque.equal(cheque
									.get("forBranch")
									+ cheque.get("linkDishonourCheque"))) {
								System.out.println("Equal ok = "
										+ attachCheque.get("amount"));
								String amount = M.rshift(M.undot(
										attachCheque.get("amount")), 2, '0');
								if (M.cmps(amount, oa[0]) > 0)
									amount = oa[0];

								result
										.add(new String[] {
												M.stou("เงินสดเคลียร์เช็ค"),
												amount, "" });

								bal = M.addnum(bal, amount);
							}
						}
					}
					// Example: cheques with real amounts 600 and 0, leftover cash 150 and pay-in
					// 250 give total2 1000.
					total2 = M.addnum(M.addnum(bal, cashAmount), payIn);

					if (M.cmps(cashAmount, "0") > 0)
						result.add(new String[] { PayBy.getDesc('1'),
								cashAmount, "" });

					if (M.cmps(payIn, "0") > 0)
						result.add(new String[] { PayBy.getDesc('P'), payIn,
								"" });
				}
				// Each dsubmit file adds its own total2 to the running total.
				total = M.addnum(total2, total);
				System.out.println("acc TOTAL PAID = " + total2 + " " + total);
			}
		}
		
		// ---------------------------------------------
		// change the initial approach (decimal) to integer 
		// ---------------------------------------------
		String amountReturn = total;
		// Cuts off the decimal part: "1234.50" gives "1234", ".5" gives "0", and a value with no
		// dot is left as it is.
		int indexOfDigit = total.indexOf(".");
		if(indexOfDigit == 0){ 
			amountReturn = "0" ; 
		}else if(indexOfDigit > 0){
			amountReturn = total.substring(0,indexOfDigit);
		}
		// ---------------------------------------------
		
		if(mode == GetPayDetail.DETAIL){			
			// DETAIL rows are {description, amount, detail}, and the integer total sits in front
			// of them.
			result.insertElementAt(amountReturn, 0);
			return result ;
		}else if( mode == GetPayDetail.TOTAL ) {
			return amountReturn ;
		}else{			
			return new Object[] {new Boolean(waitingCheque),amountReturn} ;			
		}
	}

	/**
	 * Adds a copy of each cheque keyed by branch+paymentId with the given submitNo. For a non-zero
	 * linkDishonourCheque it recurses, using the link's first three characters as branch and the
	 * whole link as paymentId.
	 */
	private void findCheque(Vector v, String branch, String paymentId,
			String submitNo) throws Exception {
		Mrecord cheque = CFile.opens("cbranch", "cheque");
		cheque.start(1);

		for (boolean equal = cheque.equal(branch + paymentId); equal
				&& (cheque.get("branch") + cheque.get("paymentID"))
						.compareTo(branch + paymentId) == 0
				&& cheque.get("submitNo").compareTo(submitNo) == 0; equal = cheque
				.next()) {
			v.add(cheque.copy());
			if (M.itis(cheque.get("linkDishonourCheque"), '0') == false)
				findCheque(v, cheque.get("linkDishonourCheque").substring(
						0, 3), cheque.get("linkDishonourCheque"), submitNo);
		}
	}

	/**
	 * Returns {cheque amount, real amount, description text, link or null}; the real amount
	 * depends on the status.
	 */
	private String[] getChequeDetail(Record cheque) {
		String chequeAmount = M.rshift(M.undot(M.subnum(cheque
				.get("virtualAmount"), cheque.get("balance"))), 2, '0');

		String detail = "";
		String m = ChequeInfo.getStatusName(cheque.get("status").charAt(0));
		String amount = M.rshift(M.undot(cheque.get("amount")), 2, '0');
		detail = m + ":"
				+ DateInfo.formatDate(1, cheque.get("statusDate")) + M.stou("[เลขที่ ")
				+ cheque.get("chequeNo") + M.stou(" ธ.")
				+ BankInfo.getBankName(cheque.get("bankCode")) + "]";

		String realAmount = "0";
		String chequeLink = null ;
		
		switch (cheque.get("status").charAt(0)) {
		case 'B':
		case 'M':
		// For B, M and Q, the real amount is the full virtualAmount only when no link is set;
		// otherwise it is 0 and the link is returned.
		case 'Q':
			chequeLink = cheque.get("linkDishonourCheque");
			if (M.itis(chequeLink, '0'))
				realAmount = cheque.get("virtualAmount");
			else
				realAmount = "0";
			break;
		case 'C':
		case 'D':
			waitingCheque = (cheque.get("status").charAt(0) == 'N' ? true
					: waitingCheque);
			// For C with mprint other than E or D, a zero link marks the payment as waiting, and a
			// non-zero link is returned. In every C or D case the real amount is 0.
			if (cheque.get("status").charAt(0) == 'C') {
				if (cheque.get("mprint").compareTo("E") == 0
						|| cheque.get("mprint").compareTo("D") == 0) {

				} else if (M.itis(cheque.get("linkDishonourCheque"), '0')) {
					waitingCheque = true;
				} else {
					chequeLink = cheque.get("linkDishonourCheque");
				}
			}
			realAmount = "0";
			break;
		case 'N':
		case 'P':
		case 'X':
			// N, P and X mark the payment as waiting. When virtualAmount and balance are both
			// zero, the face amount serves as both cheque and real amount; otherwise they fall
			// through to Y and use virtualAmount minus balance.
			waitingCheque = true;
			if (M.cmps(cheque.get("virtualAmount"), "0") == 0
					&& M.cmps(cheque.get("balance"), "0") == 0) {
				return new String[] { amount, amount, detail, chequeLink };
			}
			// falls through
		case 'Y':
			realAmount = chequeAmount;
			break;
		// Any other status keeps real amount "0" and a null link.
		default:
		}
		
		return new String[] { chequeAmount, realAmount, detail, chequeLink };
	}

}
