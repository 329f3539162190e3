/*
 * Reads, writes and clears salesbonus rows, taking the year file from the first four characters of
 * yyyymm and keying rows by its last two, the month, then branch and sales code. A read copies
 * every field of the row into a bean, an insert writes the same fields from one, and a delete
 * clears a branch's rows for a month.
 */
package rte.bl.dataaccess.salesbenefit;

import layout.bean.salesbenefit.SalesBonusBean;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The sales bonus store: one row a sales code, branch and month in salesbonus<yyyy>@salesbenefit
 * (the month of yyyymm kept as mm), with the bonus, its deductions and its pay status.
 */
public class SalesBonusDAO {
	public static SalesBonusDAO newInstance() {
		return new SalesBonusDAO();
	}

	/**
	 * Only the year of yyyymm picks the file; a yyyymm shorter than six characters makes the
	 * substring calls here and below throw.
	 */
	Mrecord open(String yyyymm) throws Exception {
		return CFile.opens("salesbonus" + yyyymm.substring(0, 4) + "@salesbenefit");
	}

	/** The row, or null when the sales code has none that month. */
	public SalesBonusBean getSalesBonus(String yyyymm, String branch, String salesCode) throws Exception {
		Mrecord rec = open(yyyymm);
		// Seeks month, branch and salesCode together, so the same sales code under another branch
		// or month is not found.
		if (!rec.equal(yyyymm.substring(4, 6) + branch + salesCode))
			return null;
		SalesBonusBean bean = SalesBonusBean.newInstance();
		bean.setStatus(rec.get("status"));
		bean.setMonth(rec.get("month"));
		bean.setBranch(rec.get("branch"));
		bean.setSalesCode(rec.get("salesCode"));
		bean.setSalesID(rec.get("salesID"));
		bean.setBankCode(rec.get("bankCode"));
		bean.setAccountNo(rec.get("accountNo"));
		bean.setBonus(rec.get("bonus"));
		bean.setSalaryTax(rec.get("salaryTax"));
		bean.setLoan(rec.get("loan"));
		bean.setInterest(rec.get("interest"));
		bean.setDebt(rec.get("debt"));
		bean.setOther(rec.get("other"));
		bean.setSeizeAmount(rec.get("seizeAmount"));
		bean.setRejectDebt(rec.get("rejectDebt"));
		bean.setIntRejectDebt(rec.get("intRejectDebt"));
		bean.setStatusDate(rec.get("statusDate"));
		bean.setStatusTime(rec.get("statusTime"));
		return bean;
	}

	public void deleteSalesBonus(String yyyymm, String branch) throws Exception {
		Mrecord rec = open(yyyymm);
		// Seeks month and branch again after each delete until equal finds nothing; a failed
		// delete throws, and the rows already deleted stay deleted.
		while (rec.equal(yyyymm.substring(4, 6) + branch))
			if (!rec.delete())
				throw new Exception("salesbonus delete: " + rec.lastError());
	}

	public void insertSalesBonus(String yyyymm, SalesBonusBean bean) throws Exception {
		Mrecord rec = open(yyyymm);
		// Blanks all fields, so any field not set below is spaces.
		rec.set(' ');
		rec.set("status", bean.getStatus());
		rec.set("month", bean.getMonth());
		rec.set("branch", bean.getBranch());
		rec.set("salesCode", bean.getSalesCode());
		rec.set("salesID", bean.getSalesID());
		rec.set("bankCode", bean.getBankCode());
		rec.set("accountNo", bean.getAccountNo());
		rec.set("bonus", bean.getBonus());
		rec.set("salaryTax", bean.getSalaryTax());
		rec.set("loan", bean.getLoan());
		rec.set("interest", bean.getInterest());
		rec.set("debt", bean.getDebt());
		rec.set("other", bean.getOther());
		rec.set("seizeAmount", bean.getSeizeAmount());
		rec.set("rejectDebt", bean.getRejectDebt());
		rec.set("intRejectDebt", bean.getIntRejectDebt());
		rec.set("statusDate", bean.getStatusDate());
		rec.set("statusTime", bean.getStatusTime());
		// A row already under the same key, or any other failure, throws with the file's error.
		if (!rec.insert())
			throw new Exception("salesbonus insert: " + rec.lastError());
	}
}
