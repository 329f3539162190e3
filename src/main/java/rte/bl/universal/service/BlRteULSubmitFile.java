package rte.bl.universal.service;

import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.bl.branch.submit.BlRteSubmitFile;

import utility.branch.SMFunction;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.service.UtilityImpound;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Files a universal-life submit, as BlRteSubmitFile files an ordinary one: the submit number from
 * the branch's range, the policy master (universallife@universal) and receipt control (ulrctrl)
 * brought up to the period paid, the summary voucher (ulsummaryvoucher), with its tax certificate
 * and seized income, and the submit's remarks (submitremark@cbranch).
 */
public class BlRteULSubmitFile {
	String userID = "";

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/** The next number of the range file, as an ordinary submit takes it. */
	public String getXIDNo(String file, String submitBranch, String sysDate) throws Exception {
		return new BlRteSubmitFile().getXIDNo(file, submitBranch, sysDate);
	}

	/**
	 * A new (N) submit of a later period moves the master's pay date, period, receipt and due date
	 * on; a lapsed policy (A, C, J, K, L, O, R, Y), not stopped in its second status (P, S, D, X),
	 * is put back in force from the pay date, its statuses kept as the old ones.
	 */
	public void updateMaster(Record ds, Mrecord ms) throws Exception {
		if (!ms.equal(ds.get("reference")))
			throw new AppException("Submit:" + BranchMsg.OrdNotFound);
		String period = ds.get("payPeriod").substring(0, ms.get("payPeriod").length());
		if (ds.get("originalStatus").charAt(0) != 'N' || M.cmps(ms.get("payPeriod"), period) >= 0)
			return;
		ms.set("payDate", ds.get("payDate"));
		ms.set("payPeriod", ds.get("payPeriod"));
		ms.set("rpNo", ds.get("rpNo"));
		ms.set("dueDate", Insure.nextDueDate(ms.get("mode"), ms.get("effectiveDate"), ms.get("payPeriod")));
		if ("PSDX".indexOf(ms.get("policyStatus2").charAt(0)) < 0 && "ACJKLORY".indexOf(ms.get("policyStatus1").charAt(0)) >= 0) {
			ms.set("oldPolicyStatus1", ms.get("policyStatus1"));
			ms.set("oldPolicyStatusDate1", ms.get("policyStatusDate1"));
			ms.set("oldPolicyStatus2", ms.get("policyStatus2"));
			ms.set("oldPolicyStatusDate2", ms.get("policyStatusDate2"));
			ms.set("policyStatus1", "I");
			ms.set("policyStatusDate1", ds.get("payDate"));
			ms.set("policyStatus2", " ");
			ms.set("policyStatusDate2", "00000000");
		}
		if (!ms.update())
			throw new AppException("Submit:" + BranchMsg.UpdateFail + ":policy master");
	}

	/**
	 * The receipt's control row of the policy, period and original status takes the submit: its
	 * status, number, branch, dates and how the money came (C credit card, Q cheque, Y cash).
	 */
	public void updateReceipt(Record ds, Mrecord rc) throws Exception {
		boolean done = false;
		for (boolean b = rc.equal(ds.get("rpNo")); b && rc.get("rpNo").equals(ds.get("rpNo")); b = rc.next()) {
			if (!rc.get("policyNo").equals(ds.get("reference").substring(0, Math.min(8, ds.get("reference").length())))
					|| !rc.get("payPeriod").equals(ds.get("payPeriod")) || rc.get("originalStatus").charAt(0) != ds.get("originalStatus").charAt(0))
				continue;
			rc.set("payDate", ds.get("payDate"));
			rc.set("sysDate", ds.get("sysDate"));
			rc.set("currentStatus", ds.get("currentStatus"));
			rc.set("submitNo", ds.get("submitNo"));
			rc.set("submitBranch", ds.get("submitBranch"));
			String pay = ds.get("paymentType");
			rc.set("moneyOk", SMFunction.isStringOK("7", pay) ? "C" : SMFunction.isStringOK("23456", pay) ? "Q" : "Y");
			if (!rc.update())
				throw new AppException("Submit:" + BranchMsg.UpdateFail + ":receipt");
			done = true;
		}
		if (!done)
			throw new AppException("Submit:" + BranchMsg.UpdateFail + ":receipt");
	}

	/**
	 * The submit's summary voucher; a tax certificate when tax was taken from a sales person under
	 * 40(8), and the seized part of the income booked to the owner, or to the supervisor.
	 */
	public void insertSummaryVoucher(Record tot, String typeOfPolicy, String submitBranch, String forBranch,
			String submitDate, String submitNo, String payStatus) throws Exception {
		Mrecord sv = CFile.opens("ulsummaryvoucher@universal");
		sv.set(' ');
		sv.set("submitBranch", submitBranch);
		sv.set("submitDate", submitDate);
		sv.set("typeOfPolicy", typeOfPolicy);
		sv.set("salesID", tot.get("ownerSalesID"));
		sv.set("superSalesID", tot.get("superSalesID"));
		sv.set("submitNo", submitNo);
		sv.set("forBranch", forBranch);
		String[] same = {"fyPremium", "rwPremium", "depositAmount", "taxAmount", "seizeAmount", "debtAmount"};
		for (int i = 0; i < same.length; i++)
			sv.set(same[i], tot.get(same[i]));
		sv.set("commission", tot.get("commission") + ".00");
		sv.set("travel", tot.get("travel") + ".00");
		sv.set("discountAmount", M.setlen(tot.get("discountAmount"), 8));
		sv.set("payStatus", payStatus);
		sv.set("updateStatus", "N");
		sv.set("recordStatus", "N");
		sv.set("userID", userID);
		sv.set("noPrinted", "1");
		if (!sv.insert())
			throw new AppException("Submit:" + BranchMsg.InsertFail + ":ulsummaryvoucher " + sv.lastError());
		if (M.cmps(tot.get("taxAmount"), "0") > 0 && SMFunction.isPersonVat408(tot.get("ownerSalesID")))
			SalesBenefit.maintainTaxcerTaxdet("S", submitNo, "I");
		if (M.cmps(tot.get("seizeAmount"), "0") > 0) {
			Mrecord seize = CFile.opens("seizefund@cbranch");
			String owner = tot.get("ownerSalesID");
			seize.set(' ');
			seize.set("branch", submitBranch);
			seize.set("seizeDate", submitDate);
			seize.set("salesID", owner.equals(tot.get("superSalesID")) ? owner : tot.get("superSalesID"));
			seize.set("incomeType", "5");
			seize.set("incomeAmount", M.addnum(tot.get("commission"), tot.get("travel"), 2));
			seize.set("percentSeize", "000");
			seize.set("seizeAmount", M.setlen(tot.get("seizeAmount"), 6) + ".00");
			seize.set("submitNo", submitNo);
			if (!seize.insert())
				throw new AppException("BlRteULSubmitFile:" + BranchMsg.InsertFail + ":seizefund file");
			UtilityImpound.insertTransaction(owner, "C", "05", submitNo, submitBranch, tot.get("seizeAmount"));
		}
	}

	/** The remarks of the submit, numbered on from those it has of today. */
	public void insertSubmitRemark(Vector remarks, String userID, String submitNo) throws Exception {
		Mrecord ms = CFile.opens("submitremark@cbranch");
		String sysDate = DateInfo.sysDate();
		String seq = "0000";
		if (ms.equalLess(submitNo + sysDate + "9999") && ms.get("submitNo").equals(submitNo) && ms.get("sysDate").equals(sysDate))
			seq = ms.get("seqNo");
		for (int i = 0; i < remarks.size(); i++) {
			seq = M.inc(seq);
			ms.set(' ');
			ms.set("submitNo", submitNo);
			ms.set("sysDate", sysDate);
			ms.set("seqNo", seq);
			ms.set("userID", userID);
			ms.set("description", (String)remarks.elementAt(i));
			if (!ms.insert())
				throw new AppException("BlRteULSubmitFile:submitremark " + BranchMsg.InsertFail + ":" + submitNo);
		}
	}
}
