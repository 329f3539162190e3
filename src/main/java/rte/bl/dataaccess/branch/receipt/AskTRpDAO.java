package rte.bl.dataaccess.branch.receipt;

import java.util.ArrayList;

import layout.bean.branch.AskTranBean;
import layout.bean.branch.CAskTranBean;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * A sales person's requests for temporary receipts: one row a receipt asked for in
 * askyyyymm@cbranch (receipt flag "T"), and one head row a request in cask@cbranch.
 */
public class AskTRpDAO {
	public void insertAskTrp(AskTranBean bean) throws Exception {
		Mrecord ask = CFile.opens("askyyyymm@cbranch");
		ask.set(' ');
		ask.set("branch", bean.getBranch());
		ask.set("ownerSaleID", bean.getOwnerSaleID());
		ask.set("askSaleID", bean.getAskSaleID());
		ask.set("requestDate", bean.getRequestDate());
		ask.set("receiptFlag", "T");
		ask.set("rpNo", "000000000000");
		if (!ask.insert())
			throw new Exception("askyyyymm insert: " + ask.lastError());
	}

	public void insertCAskTrp(CAskTranBean bean) throws Exception {
		Mrecord cask = CFile.opens("cask@cbranch");
		cask.set("branch", bean.getBranch());
		cask.set("ownerSaleID", bean.getOwnerSaleID());
		cask.set("requestDate", bean.getRequestDate());
		cask.set("userID", bean.getUserID());
		cask.set("askSaleID", bean.getAskSaleID());
		cask.set("status", bean.getStatus());
		cask.set("reserve", bean.getReserve());
		if (!cask.insert())
			throw new Exception("cask insert: " + cask.lastError());
	}

	/** Whether the sales person made a request, not cancelled, in the month before this one. */
	public boolean checkRequestLastMonth(String branch, String saleID) throws Exception {
		String last = DateInfo.previousMonth(DateInfo.sysDate()).substring(0, 6);
		Mrecord cask = CFile.opens("cask@cbranch");
		for (boolean b = cask.equal(branch + saleID + last); b
				&& (cask.get("branch") + cask.get("ownerSaleID") + cask.get("requestDate").substring(0, 6))
						.equals(branch + saleID + last); b = cask.next())
			if (!cask.get("status").equals("C"))
				return true;
		return false;
	}

	/**
	 * The receipts asked for by the deposit's sales person in the given ask file (a name that
	 * getClearReceipt gave: ask<period> or askyyyymm).
	 */
	public ArrayList<AskTranBean> getReceiptToCancel(String branch, String dpNo, String ufn) throws Exception {
		ArrayList<AskTranBean> list = new ArrayList<AskTranBean>();
		Mrecord ask = CFile.opens(ufn + "@cbranch");
		for (boolean b = ask.first(); b; b = ask.next())
			if (ask.get("branch").equals(branch) && ask.get("askSaleID").trim().equals(dpNo.trim())
					&& ask.get("receiptFlag").equals("T")) {
				AskTranBean bean = new AskTranBean();
				bean.setBranch(ask.get("branch"));
				bean.setOwnerSaleID(ask.get("ownerSaleID"));
				bean.setAskSaleID(ask.get("askSaleID"));
				bean.setRequestDate(ask.get("requestDate"));
				list.add(bean);
			}
		return list;
	}

	/**
	 * Cancels receipt rpNo: its control record turns "C", the asks in the list leave askyyyymm and
	 * the sales person's requests of those dates turn "C" under the user.
	 */
	public void cancelReceipt(String branch, String saleID, String userID, ArrayList<AskTranBean> atbList, String rpNo)
			throws Exception {
		Mrecord ctrl = CFile.opens("trpctrl@receipt");
		if (ctrl.equal(rpNo)) {
			ctrl.set("currentStatus", "C");
			ctrl.set("statusDate", DateInfo.sysDate());
			if (!ctrl.update())
				throw new Exception("trpctrl update: " + ctrl.lastError());
		}
		Mrecord ask = CFile.opens("askyyyymm@cbranch");
		Mrecord cask = CFile.opens("cask@cbranch");
		for (int i = 0; i < atbList.size(); i++) {
			AskTranBean bean = atbList.get(i);
			ask.start(1);
			for (boolean b = ask.equal(bean.getBranch() + bean.getOwnerSaleID()); b
					&& (ask.get("branch") + ask.get("ownerSaleID")).equals(bean.getBranch() + bean.getOwnerSaleID()); b = ask.next())
				if (ask.get("askSaleID").equals(bean.getAskSaleID()) && ask.get("requestDate").equals(bean.getRequestDate())
						&& ask.get("receiptFlag").equals("T") && (ask.get("rpNo").equals(rpNo) || M.itis(ask.get("rpNo"), '0'))) {
					if (!ask.delete())
						throw new Exception("askyyyymm delete: " + ask.lastError());
					break;
				}
			if (cask.equal(bean.getBranch() + saleID + bean.getRequestDate())) {
				cask.set("status", "C");
				cask.set("userID", userID);
				if (!cask.update())
					throw new Exception("cask update: " + cask.lastError());
			}
		}
	}
}
