/*
 * Records a new-business premium submission for a temporary policy number, driven by a Vector of
 * form values passed to result(). The flow checks the application, insured and distributor
 * records, then picks or generates the receipt (rp) and payin numbers and writes a bank payment
 * row. It then draws submit and payment IDs from locked counter records and writes credit or
 * cheque rows, one dsubmit row per installment, and summed account rows in a half-month ac file.
 * Last it writes a summary voucher and updates the receipt-control row. insertAcRec relies on
 * r_tot having been filled by sumAcRec calls made during the installment loop.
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
 * Extends Mrte. The caller is expected to check the argument with paramOK before calling result.
 */
public class HrteSubmit extends Mrte {
	/**
	 * Accepts only a Vector, because result casts its argument to Vector and reads it by index.
	 */
	public boolean paramOK(Object f_obj) {
		return (f_obj instanceof Vector);
	}

	/**
	 * Hands out the next 12-character number from the counter record keyed by branch in the
	 * cbranch file named by subRange. The stored currentNo has three parts: a 3-char branch
	 * prefix, a 2-char period at offset 3, and a 7-digit run number at offset 5. The method
	 * returns the stored value and saves its successor.
	 */
	public String getXIDNo(String subRange, String branch, String sysDate) throws Exception {
		System.out.println("get xid  = " + subRange + " " + branch);
		String no = M.clears('0', 12);
		Mrecord m_subrange = CFile.opens("cbranch", subRange);
		// The lock is taken before the read and held until after update, so two submissions cannot
		// receive the same number. On a missing key the lock is released before exit.
		m_subrange.lock();
		if (!m_subrange.equal(branch)) {
			m_subrange.release();
			exit("Submit:" + BranchMsg.GetEqualFail + " : " + subRange, 9);
		}
		// For a yyyymmdd sysDate this takes the two characters at offset 2, which is compared with
		// the period part of currentNo.
		String yearMonth = sysDate.substring(2, 4);
		String currMonth = m_subrange.get("currentNo").substring(3, 5);
		String currRunNo = m_subrange.get("currentNo").substring(5, 12);
		// Same period: return the stored number and save it with the run part incremented. For
		// example, stored "001240000057" is returned and "001240000058" is saved.
		if (yearMonth.compareTo(currMonth) == 0) {
			no = m_subrange.get("currentNo");
			currRunNo = M.inc(currRunNo);
			m_subrange.set("currentNo", branch.substring(0, 3)
					+ yearMonth + M.setlen(currRunNo, 7));
		}
		else {
			// New period: the run restarts. This call returns run 0000001 and stores 0000002 for
			// the next caller.
			m_subrange.set("currentNo", branch.substring(0, 3)
					+ yearMonth + "0000002");
			no = branch.substring(0, 3) + yearMonth + "0000001";
		}
		// The record is released and closed even when the update fails, and only then does exit
		// report the failure.
		boolean status = m_subrange.update();
		m_subrange.release();
		m_subrange.close();
		if (!status) {
			exit("Submit:" + BranchMsg.UpdateFail + " : " + subRange, 9);
		}
		return no;
	}

	/**
	 * Fills the fixed fields of the account-row template. acType, dcFlag, branch, paySeq and
	 * amount are overwritten per column by insertAcRec.
	 */
	private void initAcRec(Record r_ac, String tpolicyNo, String submitNo,
			String sysDate, String pTypeOfPolicy, String pPaybranch) {
		r_ac.set("payDate", sysDate);
		r_ac.set("policyNo", tpolicyNo);
		r_ac.set("acType", "000");
		r_ac.set("dcFlag", " ");
		r_ac.set("typeOfPolicy", pTypeOfPolicy);
		r_ac.set("amount", "0.00");
		r_ac.set("forBranch", pPaybranch);
		r_ac.set("premFlag", " ");
		r_ac.set("printFlag", " ");
		r_ac.set("submitNo", submitNo);
		r_ac.set("docNo", "00000");
		r_ac.set("viaBank", "D");
		r_ac.set("ownerFlag", "");
		r_ac.set("docType", "");
	}

	/**
	 * Writes one ac row for each column of r_tot in [cmin, cKeep) that has a non-zero total.
	 * Columns, dcFlag entries and each acType row are matched by index, so all three arrays must
	 * keep the same order and length of nine.
	 */
	private void insertAcRec(Mrecord m_ac, Record r_ac, Record r_tot, int cmin,
			int cKeep, String planCode, String pPayBranch, String submitNo) throws Exception {
		String[] columnName = {"nbPremium", "fyPremium", "rwPremium",
				"fyDiscountAmount", "rwDiscountAmount",
				"commission", "travel", "depositAmount", "taxAmount"};
		// Premium, deposit and tax columns are credits ("C"); discount, commission and travel
		// columns are debits ("D").
		String[] dcFlag = {"C", "C", "C", "D", "D", "D", "D", "C", "C"};
		// acType rows by policy type: row 0 for I/X, row 1 for non-PA O/Z, row 2 for PA-plan O/Z,
		// row 3 for W/Y. For example, a non-PA "O" policy with a fyPremium total gets acType "412"
		// with dcFlag "C".
		String[][] acType = {{"301", "411", "418", "531", "532", "601", "604", "701", "702"},
				{"302", "412", "419", "533", "534", "602", "605", "701", "702"},
				{"303", "412", "422", "533", "534", "607", "605", "701", "702"},
				{"302", "413", "420", "535", "536", "603", "606", "701", "702"}};
		String paySeq = "0";
		for (int j = cmin ; j < cKeep ; ++j) {
			// Columns whose total M.itis reports as all '0' produce no row.
			if (!M.itis(r_tot.get(columnName[j]), '0')) {
				r_ac.set("branch", pPayBranch);
				r_ac.set("dcFlag", dcFlag[j]);
				// typeOfPolicy is rewritten to I, O or W, so on later columns the switch sees the
				// normalised letter and still picks the same row.
				switch (r_ac.get("typeOfPolicy").charAt(0)) {
				case 'I':
				case 'X' :
					r_ac.set("acType", acType[0][j]);
					r_ac.set("typeOfPolicy", "I");
					break;
				case 'O':
				case 'Z' :
					if (PlanType.isPAPlan(planCode))
					    r_ac.set("acType", acType[2][j]);
					else r_ac.set("acType", acType[1][j]);
					r_ac.set("typeOfPolicy", "O");
					break;
				case 'W':
				case 'Y' :
					r_ac.set("acType", acType[3][j]);
					r_ac.set("typeOfPolicy", "W");
					break;
				}
				// paySeq is looked up once, on the first inserted row, and every later row from
				// this call shares it.
				if (M.itis(paySeq, '0')) {
					paySeq = getPaySeq(m_ac, r_ac.get("branch"), r_ac.get("payDate"),
	    					r_ac.get("policyNo"), submitNo);
					r_ac.set("paySeq", paySeq);
				}
				if ((columnName[j].compareTo("commission") == 0) || (columnName[j].compareTo("travel") == 0)) {
					r_ac.set("amount", M.endot(r_tot.get(columnName[j]), 2));
				}
				else if ((columnName[j].compareTo("fyDiscountAmount") == 0) ||
						(columnName[j].compareTo("rwDiscountAmount") == 0)) {
					// The discount total is padded to 14 characters and shifted right six places
					// with '0' fill. Characters 2–13 are then shifted left two places and given
					// two decimals. The reshaped value is also written back into r_tot.
					r_tot.set(columnName[j], M.setlen(r_tot.get(columnName[j]), 14));
					r_tot.set(columnName[j], M.rshift(r_tot.get(columnName[j]), 6, '0'));
					r_ac.set("amount", M.endot(M.lshift(r_tot.get(columnName[j]).substring(2, 14), 2, '0'), 2));
				}
				else {
					// The remaining columns are treated as whole amounts and given a ".00" suffix.
					r_ac.set("amount", r_tot.get(columnName[j]) + ".00");
				}
				if (!m_ac.insert(r_ac)) {
					exit("Submit:" + BranchMsg.InsertFail + ":acyyyymmdd.." + m_ac.lastError(), 9);
				}
			}
		}
	}

	/**
	 * Chooses the pay sequence for the ac rows of one branch, pay date and policy. It starts at
	 * "1" when no rows exist, returns the existing sequence when this submitNo already has rows,
	 * and otherwise steps past the last sequence found.
	 */
	public String getPaySeq(Mrecord m_ac, String pPayBranch, String payDate,
			String tpolicyNo, String submitNo) {
		String paySeq = "1";
		String tmpSeq;
		// great positions on the first key above the branch+payDate+policyNo prefix. The three
		// field checks confirm the record still belongs to that group.
		if ((m_ac.great(pPayBranch + payDate + tpolicyNo)) &&
				(m_ac.get("branch").compareTo(pPayBranch) == 0) &&
				(m_ac.get("payDate").compareTo(payDate) == 0) &&
				(m_ac.get("policyNo").compareTo(tpolicyNo) == 0)) {
			do {
				tmpSeq = m_ac.get("paySeq");
				// A resubmission under the same submitNo reuses its earlier sequence instead of
				// starting a new one.
				if (submitNo.compareTo(m_ac.get("submitNo")) == 0) {
					return tmpSeq;
				}
			} while (m_ac.next() && (m_ac.get("branch").compareTo(pPayBranch) == 0) &&
					(m_ac.get("payDate").compareTo(payDate) == 0) &&
					(m_ac.get("policyNo").compareTo(tpolicyNo) == 0));
			// tmpSeq holds the sequence of the last record in the group. A '9' moves on to "A";
			// otherwise M.inc steps it, so "2" becomes "3".
			if (tmpSeq.charAt(0) == '9') {
				paySeq = "A";
			} else {
				paySeq = M.inc(tmpSeq);
			}
		}
		return paySeq;
	}

	/**
	 * Only nbPremium is accumulated from each dsubmit row; the other eight r_tot columns keep
	 * whatever SMFunction.newcaseAcAmount set.
	 */
	public static void sumAcRec(Record r_sub, Record r_tot) {
		r_tot.set("nbPremium", M.addnum(r_tot.get("nbPremium"), r_sub.get("premium")));
	}

	/**
	 * Processes one submission and returns a value that depends on the bank code and key (see the
	 * end of the method). Any failed lookup or write passed to exit stops the submission part-way,
	 * after earlier rows may already be written.
	 */
	@SuppressWarnings("unchecked")
	public Object result(Object o_m) throws Exception {
		String submitNo;
		String rpNo;
		Vector v_data = (Vector) o_m;
		System.out.println("--- 1");
		String sysDate = DateInfo.sysDate();
		String sysTime = Masic.time("commontable").substring(8, 14);
		System.out.println("--- 2");
		// Vector layout: 0 key character ('N' or other), 1 branch, 2 bank code, 3 pay date, 5
		// temporary policy number, 6 total premium, 7 normal installment premium, 8 user ID, 9
		// incoming rp number, 10 credit entries, and optionally 11 cheque fields.
		char key = v_data.get(0).toString().charAt(0);
		String branch = v_data.get(1).toString();
		String bankCode = v_data.get(2).toString();
		System.out.println("--- 2.1");
		String payDate = v_data.get(3).toString();
		v_data.get(4).toString();
		System.out.println("--- 2.2");
		String tpolicyNo = v_data.get(5).toString();
		String premium = v_data.get(6).toString();
		System.out.println("--- 2.2");
		String normalPremium = v_data.get(7).toString();
		String userID = v_data.get(8).toString();
		String iRpNo = v_data.get(9).toString();
		System.out.println("--- 3");
		// Credit entries are byte arrays in the Rtempcredit layout. The cheque vector holds bank
		// code, branch name, cheque number and cheque date, and is treated as empty when index 11
		// is absent.
		Vector r_credit = (Vector)v_data.get(10);
		Vector r_cheque = new Vector();
		if (v_data.size() > 11) {
			r_cheque = (Vector)v_data.get(11);
		}
		Mrecord m_dsubmit = CFile.opens("cbranch", "dsubmit");
		Mrecord m_trpctrl = CFile.opens("cbranch", "summaryvoucher");
		Mrecord m_app = CFile.opens("cbranch", "nbapplication");
		Mrecord m_insur = CFile.opens("cbranch", "nbinsured");
		Mrecord m_unde = CFile.opens("cunderwrite", "distributor");
		System.out.println("--- 4");
		String ym;
		Record r_bdistr = null;
		Record r_unde = null;
		// first-year premium is always accumulated
		char flag = 'Y';
		// Account rows go to a half-month file. For example, 20240310 gives ac20240315, while
		// 20240320 gives "ac" followed by DateInfo.lastDayOfMonth of that date.
		ym = (M.cmps(sysDate.substring(6), "15") <= 0)
				? sysDate.substring(0, 6) + "15"
						: DateInfo.lastDayOfMonth(sysDate);
		Mrecord m_ac = CFile.opens("cbranch", "ac" + ym);
		System.out.println("--- 5");

		System.out.println("---- part 0 ----" + tpolicyNo);
		// The application and insured records must exist under the policy number, and the
		// distributor under the application's salesID. Otherwise exit stops with the message.
		if (!m_app.equal(tpolicyNo)) {
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a4\u00d3\u00a2\u00cd"));
		}
		if (!m_insur.equal(tpolicyNo)) {
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a4\u00d3\u00a2\u00cd"));
		}
		System.out.println("SalesID: " + m_app.get("salesID"));
		if (!m_unde.equal(m_app.get("salesID"))) {
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2"));
		}

		System.out.println("---- part 1 ----");
		r_unde = m_unde.copy();
		System.out.println("1 PARENT : "+ m_unde.get("parentStrID"));
		// After the key switch, equal searches by parentStrID instead of salesID.
		m_unde.start(3);				// 3 = parentStrID
		System.out.println("2 PARENT : "+ m_unde.get("parentStrID"));
		// The distributor whose parentStrID equals the owner's parentStrID becomes the supervisor
		// record r_bdistr. If there is no match it stays null.
		if (m_unde.equal(m_unde.get("parentStrID"))) {
			System.out.println("EQU : " + m_unde.get("salesID"));
			r_bdistr = m_unde.copy();
		}

		System.out.println("---- part 2 ----");
		rpNo = m_app.get("tempRpNo");
		// Three bank codes have their own payment tables; every other code shares channelpayment,
		// where rows are also keyed by compCode.
		String paymentTable = (bankCode.compareTo(BankAssure.BAAC) == 0)
				? "baacpayment" : (bankCode.compareTo(BankAssure.UOB) == 0)
				? "uobpayment" : (bankCode.compareTo(BankAssure.TCRB) == 0)
				? "tcrbpayment" : "channelpayment";
		Mrecord m_payment = CFile.opens("cunderwrite", paymentTable);
		// Default payin number: the application's stored rp number without its first four
		// characters, used when no new number is generated below.
		String payinNo = rpNo.substring(4);

		System.out.println("---- part 3 ----");
		System.out.println("iRP = " + iRpNo);
		System.out.println("RP = " + rpNo);
		// No incoming rp number. A new payin number is generated when the application has no rp
		// number yet, or always for the two bank codes tested here.
		if (M.itis(iRpNo, '0')) {
			if ((M.itis(rpNo, '0')) || (bankCode.compareTo(BankAssure.CIMB) == 0) ||
					(bankCode.compareTo(BankAssure.BAY) == 0)) {
				System.out.println("-- con 1" + paymentTable);
				// getRPNo
				String abbr = BankAssure.abb(bankCode);
				payinNo = M.setlen("1", 8);
				m_payment.lock();
				if (paymentTable.compareTo("channelpayment") == 0) {
					// In channelpayment this finds the highest row at or below bankCode plus 22
					// nines with the same compCode, and continues from its payinNo.
					if ((m_payment.equalLess(bankCode + M.clears('9', 22))) && (m_payment.get("compCode").compareTo(bankCode) == 0)) {
						System.out.println("1 : getpayin " + m_payment.get("payinNo"));
						payinNo = M.inc(m_payment.get("payinNo"));
					}
					else if ((m_payment.equalLess(bankCode + M.clears('9', 19))) && (m_payment.get("payinNo").startsWith(bankCode)) ) {
						System.out.println("1 : getpayin " + m_payment.get("payinNo"));
						payinNo = M.inc(m_payment.get("payinNo"));
					}
				}
				else {
					// Bank-specific tables have a single sequence, so the last row's payinNo is
					// incremented. An empty table keeps the default set to length 8 from "1".
					if (m_payment.last()) {
						payinNo = M.inc(m_payment.get("payinNo"));
					}
				}
				String trpNo = rpNo;
				// The rp number is the bank abbreviation plus the payin number sized to fill 12
				// characters. For example, a 2-character abbreviation leaves 10 for the payin
				// number.
				rpNo = abbr + M.setlen(payinNo, 12 - abbr.length());
				// The application is updated only when it had no rp number, so an existing
				// tempRpNo is never replaced here.
				if (M.itis(trpNo, '0')) {
					m_app.set("effectiveDate", payDate);
					m_app.set("payDate", payDate);
					m_app.set("tempRpNo", rpNo);
					m_app.update();
				}
				m_payment.release();
			}
			// create in payment
			System.out.println("---- part 4 ----");
			// A payment row is written on every path with a zero iRpNo, including the case where
			// payinNo kept its default from the stored rp number.
			if (paymentTable.compareTo("channelpayment") == 0) {
				m_payment.set("compCode", bankCode);
			}
			m_payment.set("payinNo", payinNo);
			m_payment.set("payDate", payDate);
			m_payment.set("payTime", sysTime);
			m_payment.set("amount", premium);
			m_payment.set("bkEmpID", M.setlen(r_unde.get("employeeID"), 8));
			m_payment.set("custFirstName", m_insur.get("firstName"));
			m_payment.set("custLastName", m_insur.get("lastName"));
			// Characters 6–8 of the owner's parentStrID are stored as the bank branch, so
			// parentStrID must be at least nine characters.
			m_payment.set("bankBranch", r_unde.get("parentStrID").substring(6, 9));
			m_payment.set("error", "00");
			System.out.println("---- part 5 ----" + r_unde.get("employeeID"));
			m_payment.insert();
		}
		else {
			System.out.println("-- con 2");
			// An incoming rp number wins over any stored one. It is saved to the application only
			// when none was stored, and no payment row is written.
			if (M.itis(rpNo, '0')) {
				m_app.set("effectiveDate", payDate);
				m_app.set("payDate", payDate);
				m_app.set("tempRpNo", iRpNo);
				m_app.update();
			}
			rpNo = iRpNo;
		}
		Mrecord m_credit;
		// The submit number is drawn from the subrange counter on every call, so each submission
		// gets a new one.
		submitNo = getXIDNo("subrange", branch, sysDate);
		// The payment ID stays at the M.clears('0', 12) value unless credit or cheque details were
		// sent. Credit takes precedence when both are present.
		String paymentID = M.clears('0', 12);
		if (!r_credit.isEmpty()) {
			paymentID = getXIDNo("paymentid", branch, sysDate);
			m_credit = CFile.opens("cbranch", "credit");
			String trefer = null;
			String tapprovedNo = null;
			String tcrFee = null;
			String amount = null;
			String feeAmount = null;
			Record r_tDtCredit = null;
			String vatAmount = null;
			System.out.println("credit 2 " + r_credit.size());
			int creditSet = -1;
			for (int i = 0 ; i < r_credit.size() ; ++i) {
				// check credit is duplicate.
				System.out.println("CR = " + i + " " + (r_credit.get(i) == null));
				Rtempcredit r_DtCredit = new Rtempcredit();
				r_DtCredit.putBytes((byte[])r_credit.get(i));
				
				// Entries with cardType "0" are skipped and do not count toward creditSet.
				if(r_DtCredit.get("cardType").trim().compareTo("0")==0) continue;
				
				creditSet++;
				boolean ncr = true;
				// An entry that repeats the previous reference, approvedNo and printCRFee adds its
				// amount, fee and VAT to the running sums. Any other entry becomes the new
				// template r_tDtCredit with its own amounts.
				if (creditSet > 0) {
					if ((r_DtCredit.get("reference").compareTo(trefer) == 0) &&
							(r_DtCredit.get("approvedNo").compareTo(tapprovedNo) == 0) &&
							(r_DtCredit.get("printCRFee").compareTo(tcrFee) == 0)) {
						// same credit (up amount updatelater)
						System.out.println("credit 4");
						amount = M.addnum(r_DtCredit.get("amount"), amount);
						feeAmount = M.addnum(r_DtCredit.get("feeAmount"), feeAmount);
						vatAmount = M.addnum(r_DtCredit.get("vatAmount"), vatAmount);
					}
					else {
						System.out.println("credit 5");
						r_tDtCredit = r_DtCredit.copy();
						amount = r_DtCredit.get("amount");
						feeAmount = r_DtCredit.get("feeAmount");
						vatAmount = r_DtCredit.get("vatAmount");
						trefer = r_DtCredit.get("reference");
						tapprovedNo = r_DtCredit.get("approvedNo");
						tcrFee = r_DtCredit.get("printCRFee");
						ncr = false;
					}
				}
				else {
					System.out.println("credit 5");
					r_tDtCredit = r_DtCredit.copy();
					amount = r_DtCredit.get("amount");
					feeAmount = r_DtCredit.get("feeAmount");
					vatAmount = r_DtCredit.get("vatAmount");
					trefer = r_DtCredit.get("reference");
					tapprovedNo = r_DtCredit.get("approvedNo");
					tcrFee = r_DtCredit.get("printCRFee");
					ncr = false;
				}
				System.out.println("credit 6");
				// A credit row is written when the entry opened a new group or is the vector's
				// last element. All other fields come from the template copy r_tDtCredit.
				if ((!ncr) || (r_credit.size() == i + 1)) {
					System.out.println("credit 3 " + r_tDtCredit.get("submitBranch") +
					" " + r_tDtCredit.get("sysDate") +
					" " + r_tDtCredit.get("reference") +
					" " + r_tDtCredit.get("approvedNo") +
					" " + r_tDtCredit.get("printCRFee"));
					System.out.println("credit 7");
					m_credit.set(' ');
					m_credit.set("branch", r_tDtCredit.get("submitBranch"));
					m_credit.set("sysDate", r_tDtCredit.get("sysDate"));
					m_credit.set("paymentID", paymentID);
					m_credit.set("reference", r_tDtCredit.get("reference"));
					m_credit.set("approvedNo", r_tDtCredit.get("approvedNo"));
					m_credit.set("cardName", r_tDtCredit.get("cardName"));
					m_credit.set("cardType", r_tDtCredit.get("cardType"));
					m_credit.set("creditNo", r_tDtCredit.get("creditNo"));
					m_credit.set("ownerName", r_tDtCredit.get("ownerName"));
					m_credit.set("relation", r_tDtCredit.get("relation"));
					System.out.println("credit 8 " + paymentID + " " + r_tDtCredit.get("creditNo"));
					m_credit.set("amount", M.endot(amount, 2));
					m_credit.set("extraPrem", r_tDtCredit.get("extraPremium"));
					m_credit.set("rpNo", r_tDtCredit.get("rpNo"));
					m_credit.set("forBranch", r_tDtCredit.get("forBranch"));
					m_credit.set("submitBranch", r_tDtCredit.get("submitBranch"));
					m_credit.set("feeAmount", M.endot(feeAmount, 2));
					m_credit.set("vatAmount", M.endot(vatAmount, 2));
					m_credit.set("cardForm", r_tDtCredit.get("cardForm"));
					m_credit.set("payinDate", M.clears('0', 8));
					System.out.println("credit 9 " + r_tDtCredit.get("rpNo"));
					m_credit.set("accountFlag", " ");
					m_credit.set("userID", r_tDtCredit.get("userID"));
					m_credit.set("submitNo", submitNo);
					m_credit.set("printCRFee", r_tDtCredit.get("printCRFee"));
					m_credit.set("requestDate", r_tDtCredit.get("sysDate"));
					m_credit.set("approveDate", r_tDtCredit.get("approveDate"));
					m_credit.set("status", "N");
					System.out.println("credit 10");
					if (!m_credit.insert()) {
						exit("SubmitFile(insert credit):" + BranchMsg.InsertFail + ":credit file " + m_credit.lastError(), 9);
					}
					// The running sums restart at "0" after each write, so later duplicates add
					// onto zero.
					amount = "0";
					feeAmount = "0";
					vatAmount = "0";
					System.out.println("credit 11");
				}
			}
			m_credit.close();
		}
		else if (!r_cheque.isEmpty()) {
			paymentID = getXIDNo("paymentid", branch, sysDate);
			Mrecord m_cheque = CFile.opens("cbranch", "cheque");
			// insert cheque
			String chequeBankCode = r_cheque.get(0).toString();
			String chequeBranchName = r_cheque.get(1).toString();
			String chequeNo = r_cheque.get(2).toString();
			String chequeDate = r_cheque.get(3).toString();
			m_cheque.set(' ');
			m_cheque.set("branch", branch);
			m_cheque.set("paymentID", paymentID);
			m_cheque.set("bankCode", chequeBankCode);
			// The cheque account number is the payment ID set to 16 characters.
			m_cheque.set("accountNo", M.setlen(paymentID, 16));
			m_cheque.set("chequeNo", chequeNo);
			m_cheque.set("sysDate", payDate);
			m_cheque.set("chequeDate", chequeDate);
			// Multiplying by "1" at scale 2 turns the premium into a two-decimal amount, which is
			// also copied into virtualAmount.
			m_cheque.set("amount", M.multiply(premium, "1", 2));
			m_cheque.set("virtualAmount", m_cheque.get("amount"));
			m_cheque.set("balance", "0.00");
			m_cheque.set("branchName", chequeBranchName);
			m_cheque.set("status", "X");
			m_cheque.set("statusDate", payDate);
			m_cheque.set("submitSysDate", payDate);
			m_cheque.set("payerFlag", "3");
			m_cheque.set("forBranch", branch);
			m_cheque.set("submitBranch", branch);
			m_cheque.set("submitNo", submitNo);
			m_cheque.set("count", "N");
			m_cheque.insert();
		}
		System.out.println("---- part 6 ----");
		// Industrial plans are typed "I"; every other plan is "O", so acType rows 0, 1 or 2 are
		// the ones used.
		String policyType = PlanType.isIndustrialPlan(m_app.get("planCode"))
				? "I" : "O";
		int cmin = 0;
		int cKeep = 9;
		// r_tot collects the totals that insertAcRec turns into ac rows.
		Record r_tot = SMFunction.newcaseAcAmount();
		Record r_ac = m_ac.copy();
		initAcRec(r_ac, tpolicyNo, submitNo, sysDate, policyType, branch);
		String fyPremium = "0";
		String rwPremium = "0";
		String totPremium = "0";
		// firstPay gives the number of installments to write; when it is zero no dsubmit row is
		// written.
		int countEach = M.ctoi(m_app.get("firstPay"));
		System.out.println("---- part 7 ----" + branch + ":" + key);
		// For key 'N' every installment gets a dsubmit row, and the application's pay date is
		// saved first.
		if (key == 'N') {
			m_app.set("payDate", payDate);
			m_app.update();
			System.out.println("---- part 8 ----");
			// Ordinary policies number periods from "0101" and step by the payment mode.
			// Industrial policies use the yyyymm of the pay date and step by a month.
			String payPeriod = (policyType.compareTo("O") == 0) ? "0101"
					: payDate.substring(0, 6);
					String totPremiums = premium;
					System.out.println("ALL PREMIUM=" + totPremiums + " Each= " + totPremiums);
					String strTmp = "001";
					for (int k = 1 ; k <= countEach ; ++k) {
						// Every installment except the last uses the normal premium, and the last
						// takes what remains. For example, a total of 2500 with a normal premium
						// of 1000 over 3 installments gives 1000, 1000, 500.
						String eachPremium = (k == countEach) ? totPremiums : normalPremium;
						if (flag == 'Y') {
							fyPremium = M.addnum(fyPremium, eachPremium);
						}
						else {
							rwPremium = M.addnum(rwPremium, eachPremium);
						}
						m_dsubmit.set(' ');
						m_dsubmit.set("supervisorSalesID", r_bdistr.get("salesID"));
						m_dsubmit.set("supervisorDepositNo", r_bdistr.get("salesID").substring(5));
						m_dsubmit.set("ownerSalesID", r_unde.get("salesID"));
						m_dsubmit.set("ownerDepositNo", r_unde.get("salesID").substring(5));
						// Branch "799" records the system date as sysDate; every other branch
						// records the pay date.
						if(branch.compareTo("799")==0) {
							m_dsubmit.set("sysDate", sysDate);
						}
						else m_dsubmit.set("sysDate", payDate);
						
						m_dsubmit.set("sysTime", sysTime);
						m_dsubmit.set("payDate", payDate);
						String reference = m_insur.get("firstName");
						// Only the first 15 characters of the insured's first name are kept as the
						// reference.
						if (reference.length() > 15) {
							reference = reference.substring(0, 15);
						}
						m_dsubmit.set("reference", reference);
						m_dsubmit.set("tempPolicyNo", tpolicyNo);
						m_dsubmit.set("rpNo", rpNo);
						m_dsubmit.set("sequenceRpno", strTmp);
						m_dsubmit.set("payPeriod", payPeriod);
						m_dsubmit.set("planCode", m_app.get("planCode"));
						m_dsubmit.set("typeOfPolicy", policyType);
						m_dsubmit.set("mode", m_app.get("mode"));
						m_dsubmit.set("premium", eachPremium);
						m_dsubmit.set("extraPrem", "0");
						m_dsubmit.set("saleBenefit", "0.00");
						m_dsubmit.set("benefitType", " ");
						m_dsubmit.set("currentStatus", "B");
						m_dsubmit.set("originalStatus", "N");
						m_dsubmit.set("adjustStatus", " ");
						m_dsubmit.set("adjustDate", "00000000");
						m_dsubmit.set("premiumFlag", "1");
						m_dsubmit.set("payStatus", "N");
						// Payment type '1' means no credit or cheque, '7' credit only, '4' cheque
						// only. When both are sent none of these branches sets it.
						if (r_cheque.isEmpty() && r_credit.isEmpty()) {
							m_dsubmit.set("paymentType", String.valueOf('1'));
						}
						else if (r_cheque.isEmpty()) {
							m_dsubmit.set("paymentType", String.valueOf('7'));
						}
						else if (r_credit.isEmpty()){
							m_dsubmit.set("paymentType", String.valueOf('4'));
						}
						m_dsubmit.set("paymentID", paymentID);
						m_dsubmit.set("submitNo", submitNo);
						m_dsubmit.set("submitLinker", M.clears('0',
								12));
						m_dsubmit.set("updateFlag", " ");
						m_dsubmit.set("sameYMForBP", " ");
						m_dsubmit.set("unpaidCommStatus", " ");
						m_dsubmit.set("accountPremFlag", "N");
						m_dsubmit.set("accruFlag", "N");
						m_dsubmit.set("policyDate", "00000000");
						m_dsubmit.set("submitBranch", branch);
						m_dsubmit.set("forBranch", branch);
						m_dsubmit.set("userID", userID);
						m_dsubmit.set("performanceYYMM", payDate.substring(0, 6));
						m_dsubmit.set("denyPolicy", " ");
						m_dsubmit.insert();
						// Each inserted row's premium is added to r_tot's nbPremium.
						sumAcRec(m_dsubmit.copy(), r_tot);
						strTmp = M.inc(strTmp);
						totPremiums = M.subnum(totPremiums, eachPremium);
						// The period advances after each row, so row k gets the k-th period. For
						// example, payDate 20240310 on an industrial policy gives 202403, then
						// 202404.
						if (policyType.compareTo("O") == 0) {
							payPeriod = Insure.nextPayPeriod(payPeriod,
									m_app.get("mode"));
						}
						else {
							payPeriod = DateInfo.nextMonth(payPeriod + "01").substring(0, 6);
						}
					}
		}
		else {
			System.out.println("---- part 9 ----");
			String payPeriod = (policyType.compareTo("O") == 0) ? "0101"
					: payDate.substring(0, 6);
					String totPremiums = premium;
					System.out.println("ALL PREMIUM=" + totPremiums + " Each= " + totPremiums);
					String strTmp = "001";
					// Switches dsubmit to the key that equal(tpolicyNo) below searches on, so all
					// rows of this temporary policy can be scanned.
					m_dsubmit.start(1);
					for (int k = 1 ; k <= countEach ; ++k) {
						// check premium
						String paidPremium = "0";
						// Sums premiums already recorded for this policy and period, leaving out
						// rows whose originalStatus is "B".
						for (boolean ok = m_dsubmit.equal(tpolicyNo); (ok) &&
								(m_dsubmit.get("tempPolicyNo").compareTo(tpolicyNo) == 0) ;
						ok = m_dsubmit.next()) {
							if ((m_dsubmit.get("payPeriod").compareTo(payPeriod) == 0) &&
									(m_dsubmit.get("originalStatus").compareTo("B") != 0)){
								paidPremium = M.addnum(paidPremium, m_dsubmit.get("premium"));
							}
						}
						// An installment is written only when its period is underpaid compared
						// with the normal premium, or when it is the last one, which always takes
						// the remaining total.
						if ((k == countEach) ||
								(M.cmps(paidPremium, normalPremium) < 0)) {
							String eachPremium = (k == countEach) ? totPremiums : normalPremium;
							if (flag == 'Y') {
								fyPremium = M.addnum(fyPremium, eachPremium);
							}
							else {
								rwPremium = M.addnum(rwPremium, eachPremium);
							}
							// insert dsubmit;
							m_dsubmit.set(' ');
							m_dsubmit.set("supervisorSalesID", r_bdistr.get("salesID"));
							m_dsubmit.set("supervisorDepositNo", r_bdistr.get("salesID").substring(5));
							m_dsubmit.set("ownerSalesID", r_unde.get("salesID"));
							m_dsubmit.set("ownerDepositNo", r_unde.get("salesID").substring(5));
							m_dsubmit.set("sysDate", payDate);
							m_dsubmit.set("sysTime", sysTime);
							m_dsubmit.set("payDate", payDate);
							String reference = m_insur.get("firstName");
							if (reference.length() > 15) {
								reference = reference.substring(0, 15);
							}
							m_dsubmit.set("reference", reference);
							m_dsubmit.set("tempPolicyNo", tpolicyNo);
							m_dsubmit.set("rpNo", rpNo);
							m_dsubmit.set("sequenceRpno", strTmp);
							m_dsubmit.set("payPeriod", payPeriod);
							m_dsubmit.set("planCode", m_app.get("planCode"));
							m_dsubmit.set("typeOfPolicy", policyType);
							m_dsubmit.set("mode", m_app.get("mode"));
							m_dsubmit.set("premium", eachPremium);
							m_dsubmit.set("extraPrem", "0");
							m_dsubmit.set("saleBenefit", "0.00");
							m_dsubmit.set("benefitType", " ");
							m_dsubmit.set("currentStatus", "B");
							// "N" marks a period with nothing paid before; "A" marks an additional
							// payment on a partly paid period.
							m_dsubmit.set("originalStatus", (M.cmps(paidPremium, "0") == 0) ? "N" : "A");
							m_dsubmit.set("adjustStatus", " ");
							m_dsubmit.set("adjustDate", "00000000");
							m_dsubmit.set("premiumFlag", "1");
							m_dsubmit.set("payStatus", "N");
							// This path sets only '1' (no credit) or '7' (credit), even when a
							// cheque was sent.
							m_dsubmit.set("paymentType", String.valueOf(r_credit.isEmpty() ? '1' : '7'));
							m_dsubmit.set("paymentID", paymentID);
							m_dsubmit.set("submitNo", submitNo);
							m_dsubmit.set("submitLinker", M.clears('0',
									12));
							m_dsubmit.set("updateFlag", " ");
							m_dsubmit.set("sameYMForBP", " ");
							m_dsubmit.set("unpaidCommStatus", " ");
							m_dsubmit.set("accountPremFlag", "N");
							m_dsubmit.set("accruFlag", "N");
							m_dsubmit.set("policyDate", "00000000");
							m_dsubmit.set("submitBranch", branch);
							m_dsubmit.set("forBranch", branch);
							m_dsubmit.set("userID", userID);
							m_dsubmit.set("performanceYYMM", payDate.substring(0, 6));
							m_dsubmit.set("denyPolicy", " ");
							m_dsubmit.insert();
							sumAcRec(m_dsubmit.copy(), r_tot);
							strTmp = M.inc(strTmp);
							totPremiums = M.subnum(totPremiums, eachPremium);
						}
						// The period advances on every pass, including passes that wrote no row,
						// so periods stay aligned with k.
						if (policyType.compareTo("O") == 0) {
							payPeriod = Insure.nextPayPeriod(payPeriod,
									m_app.get("mode"));
						}
						else {
							payPeriod = DateInfo.nextMonth(payPeriod+"01").substring(0,6);
						}
					}
		}
		// -- insert acyyyymmdd
		insertAcRec(m_ac, r_ac, r_tot, cmin, cKeep, m_app.get("planCode"),
				branch, submitNo);
		// The dsubmit buffer still holds the last written row. The sales IDs are set again before
		// it is copied for the receipt-control update.
		m_dsubmit.set("supervisorSalesID", r_bdistr.get("salesID"));
		m_dsubmit.set("supervisorDepositNo", r_bdistr.get("salesID").substring(5));
		m_dsubmit.set("ownerSalesID", r_unde.get("salesID"));
		m_dsubmit.set("ownerDepositNo", r_unde.get("salesID").substring(5));
		// The receipt-control row takes its statuses, rp number and submit number from that last
		// dsubmit row, and the full premium from the input.
		updateTrpctrl(m_dsubmit.copy(), premium);
		// The summary voucher is filled with '0' before its fields are set, carrying the
		// first-year and renewal totals from the installment loop.
		m_trpctrl.set('0');
		m_trpctrl.set("submitBranch", branch);
		m_trpctrl.set("submitDate", payDate);
		m_trpctrl.set("typeOfPolicy", policyType);
		m_trpctrl.set("salesID", r_unde.get("salesID"));
		m_trpctrl.set("superSalesID", r_bdistr.get("salesID"));
		m_trpctrl.set("submitNo", submitNo);
		m_trpctrl.set("forBranch", branch);
		m_trpctrl.set("fyPremium", fyPremium);
		m_trpctrl.set("rwPremium", rwPremium);
		m_trpctrl.set("commission", "0.00");
		m_trpctrl.set("travel", "0.00");
		m_trpctrl.set("payStatus", "N");
		m_trpctrl.set("updateStatus", "N");
		m_trpctrl.set("recordStatus", "N");
		m_trpctrl.set("userID", userID);
		m_trpctrl.set("noPrinted", "0");
		m_trpctrl.set("reserve", " ");
		m_trpctrl.insert();

		// For the two bank codes handled here, and only when a real user ID was sent, bank-side
		// records are written as well.
		if ((bankCode.compareTo(BankAssure.BAY) == 0) || (bankCode.compareTo(BankAssure.CIMB) == 0)) {
			if (!M.itis(userID, '0')) {
				if (bankCode.compareTo(BankAssure.CIMB) == 0) {
					// update app
					Mrecord m_app_cimb = CFile.opens("cimb", "nbapplication");
					if (m_app_cimb.equal(tpolicyNo)) {
						// A bank-side application already at "C" keeps that status; any other
						// status becomes "D".
						if (m_app_cimb.get("applicationStatus").compareTo("C") != 0) {
							m_app_cimb.set("applicationStatus", "D");
						}
						m_app_cimb.set("applicationNo", tpolicyNo);
						m_app_cimb.update();
					}
					Mrecord m_unde_cimb = CFile.opens("cunderwrite", "distributor");
					Mrecord m_link = CFile.opens("cimb", "linkPayment");
					m_link.set("tempRpNo", rpNo);
					m_link.set("tempPolicyNo", tpolicyNo);
					m_link.set("TLtempPolicyNo", tpolicyNo);
					m_link.set("submitNo", submitNo);
					m_link.set("premium", M.addnum(fyPremium, rwPremium));
					m_link.set("branch", branch);
					// The link record's branch defaults to the submitting branch. It is replaced
					// with characters 6–8 of the supervisor's strID when the supervisor is found.
					if (m_unde_cimb.equal(r_bdistr.get("salesID"))) {
						m_link.set("branch", m_unde_cimb.get("strID").substring(6, 9));
					}
					m_link.set("status", "N");
					m_link.insert();
				}
				// cheque
				if (!r_cheque.isEmpty()) {
					// The cheque is copied into the bank-side cheque file, using the same four
					// fields as the branch cheque row.
					String chequeBankCode = r_cheque.get(0).toString();
					String chequeBranchName = r_cheque.get(1).toString();
					String chequeNo = r_cheque.get(2).toString();
					String chequeDate = r_cheque.get(3).toString();
					Mrecord m_cheque_cimb = CFile.opens("cimb", "cheque");
					m_cheque_cimb.set(' ');
					m_cheque_cimb.set("tempPolicyNo", tpolicyNo);
					m_cheque_cimb.set("tempRpNo", rpNo);
					m_cheque_cimb.set("status", "X");
					m_cheque_cimb.set("chequeNo", chequeNo);
					m_cheque_cimb.set("bankCode", chequeBankCode);
					m_cheque_cimb.set("bankBranch", chequeBranchName);
					m_cheque_cimb.set("chequeDate", chequeDate);
					m_cheque_cimb.insert();
				}
			}
		}
		
		// For the two bank codes handled above, the caller gets payinNo, submitNo and sysTime as
		// an array. Otherwise it gets payinNo for key 'N' or Boolean true for any other key.
		if((bankCode.compareTo(BankAssure.CIMB)!=0) & (bankCode.compareTo(BankAssure.BAY)!=0) ) {
			if(key=='N') return payinNo;
			else return Boolean.valueOf(true);
		}
		else{
			return new String[] {payinNo,submitNo,sysTime};
		}
	}

	/**
	 * Updates the receipt-control row for the submission's rp number and branch, marking it with
	 * the submission's statuses, policy, submit number and premium.
	 */
	private void updateTrpctrl(Record r_submit, String premium)
	throws Exception {
		// update
		Mrecord m_tctrl = CFile.opens("receipt", "trpctrl");
		String rpNo = r_submit.get("rpNo");
		boolean ok;
		for (ok = m_tctrl.equal(rpNo); (ok) &&
		(m_tctrl.get("rpNo").compareTo(rpNo) == 0) ;ok = m_tctrl.next()) {
			// Only the first row with a matching branch is updated before returning. If no row
			// matches, nothing changes and no error is raised.
			if (m_tctrl.get("branch").compareTo(r_submit.get("submitBranch")) == 0) {
				m_tctrl.set("currentStatus", r_submit.get("currentStatus"));
				m_tctrl.set("originalStatus", r_submit.get("originalStatus"));
				m_tctrl.set("policyNo", r_submit.get("tempPolicyNo"));
				m_tctrl.set("submitNo", r_submit.get("submitNo"));
				m_tctrl.set("statusDate", r_submit.get("sysDate"));
				m_tctrl.set("premium", premium);
				m_tctrl.update();
				return ;
			}
		}
	}

}
