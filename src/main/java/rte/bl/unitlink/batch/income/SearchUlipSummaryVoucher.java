package rte.bl.unitlink.batch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

/**
 * The unit-linked (ULIP) submits and their summary vouchers (ulipdsubmit, ulipdetdsubmit and
 * ulipsummaryvoucher of unitlink), read the way the branch income jobs read the ordinary ones.
 */
public class SearchUlipSummaryVoucher {
	/**
	 * The vouchers a branch submitted from sdate to edate: {submitNo, branch, depositNo, salesID,
	 * commission, debt, travel, deposit, tax, submitDate}. A type other than "" leaves out the
	 * cancelled (C) vouchers.
	 */
	public ArrayList<String[]> getDailyUlipVoucher(String type, String branch, String sdate, String edate) throws Exception {
		ArrayList<String[]> list = new ArrayList<String[]>();
		Mrecord sv = CFile.opens("ulipsummaryvoucher@unitlink");
		sv.start(1);
		for (boolean b = sv.equalGreat(branch + sdate); b && sv.get("submitBranch").equals(branch)
				&& sv.get("submitDate").compareTo(edate) <= 0; b = sv.next()) {
			if (type.length() > 0 && sv.get("recordStatus").equals("C"))
				continue;
			list.add(new String[] {sv.get("submitNo"), sv.get("submitBranch"), sv.get("depositNo"), sv.get("salesID"),
					sv.get("commission"), sv.get("debtAmount"), sv.get("travel"), sv.get("depositAmount"),
					sv.get("taxAmount"), sv.get("submitDate")});
		}
		return list;
	}

	/**
	 * {salesID, branch, depositNo, income, tax, userID, date} of one submit's voucher, the income
	 * being its commission and travel, the date the submit's pay date once paid; null when the
	 * submit has no voucher. The dc flag is the caller's side of the entry.
	 */
	public String[] getRteUlipVoucherIncomeBySubmitNo(String submitNo, String dcFlag) throws Exception {
		Mrecord sv = CFile.opens("ulipsummaryvoucher@unitlink");
		if (!sv.equal(submitNo))
			return null;
		String date = sv.get("submitDate");
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		ds.start(1);
		if (ds.equal(submitNo) && !M.itis(ds.get("payDate"), '0'))
			date = ds.get("payDate");
		return new String[] {sv.get("salesID"), sv.get("submitBranch"), sv.get("depositNo"),
				M.addnum(sv.get("commission"), sv.get("travel"), 2), M.addnum(sv.get("taxAmount"), "0", 2), sv.get("userID"), date};
	}

	/** The submit row of the receipt, or null. */
	public Record getUlipSubmitRecord(String submitNo, String rpNo) throws Exception {
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		ds.start(1);
		return ds.equal(submitNo + rpNo) ? ds.copy() : null;
	}

	/** Each submit row of the submit with the list of its receipt's detail rows. */
	public ArrayList<Object[]> getUlipSubmit(String submitNo) throws Exception {
		ArrayList<Object[]> pairs = new ArrayList<Object[]>();
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		Mrecord det = CFile.opens("ulipdetdsubmit@unitlink");
		ds.start(1);
		for (boolean b = ds.equal(submitNo); b && ds.get("submitNo").equals(submitNo); b = ds.next()) {
			ArrayList<Record> lines = new ArrayList<Record>();
			String rpNo = ds.get("rpNo");
			for (boolean d = det.equal(rpNo); d && det.get("rpNo").equals(rpNo); d = det.next())
				lines.add(det.copy());
			pairs.add(new Object[] {ds.copy(), lines});
		}
		return pairs;
	}

	/** The submit the receipt of that period was linked to, or "" when none. */
	public String getUlipSubmitLinkerBySubmitNo(String submitNo, String rpNo, String payPeriod) throws Exception {
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		ds.start(1);
		if (ds.equal(submitNo + rpNo) && ds.get("payPeriod").equals(payPeriod) && !M.itis(ds.get("submitLinker"), '0'))
			return ds.get("submitLinker").trim();
		return "";
	}
}
