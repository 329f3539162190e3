/*
 * Serializable holder of eighteen text values for one sales bonus line: status, month, branch,
 * sales code and ID, bank code and account, bonus, salary tax, loan, interest, debt, other,
 * seizeAmount, rejectDebt, intRejectDebt, and status date and time. Money amounts are kept as
 * Strings, so any sum such as bonus less tax and deductions is worked out elsewhere after parsing.
 */
package layout.bean.salesbenefit;

import java.io.Serializable;

public class SalesBonusBean implements Serializable {
	/**
	 * Each field starts as "", so a new bean reads back empty strings, not null, until a setter
	 * stores null.
	 */
	private String status = "";
	private String month = "";
	private String branch = "";
	private String salesCode = "";
	private String salesID = "";
	private String bankCode = "";
	private String accountNo = "";
	private String bonus = "";
	private String salaryTax = "";
	private String loan = "";
	private String interest = "";
	private String debt = "";
	private String other = "";
	private String seizeAmount = "";
	private String rejectDebt = "";
	private String intRejectDebt = "";
	private String statusDate = "";
	private String statusTime = "";

	/**
	 * Factory that is the same as calling the public no-argument constructor.
	 */
	public static SalesBonusBean newInstance() {
		return new SalesBonusBean();
	}

	/**
	 * Getters return the stored references as they are.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Setters store their argument as it is, with no trimming, width, number or date check, so
	 * blank or malformed amounts pass through unchanged.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getSalesCode() {
		return salesCode;
	}

	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}

	public String getSalesID() {
		return salesID;
	}

	public void setSalesID(String salesID) {
		this.salesID = salesID;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getSalaryTax() {
		return salaryTax;
	}

	public void setSalaryTax(String salaryTax) {
		this.salaryTax = salaryTax;
	}

	public String getLoan() {
		return loan;
	}

	public void setLoan(String loan) {
		this.loan = loan;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getDebt() {
		return debt;
	}

	public void setDebt(String debt) {
		this.debt = debt;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getSeizeAmount() {
		return seizeAmount;
	}

	public void setSeizeAmount(String seizeAmount) {
		this.seizeAmount = seizeAmount;
	}

	public String getRejectDebt() {
		return rejectDebt;
	}

	public void setRejectDebt(String rejectDebt) {
		this.rejectDebt = rejectDebt;
	}

	public String getIntRejectDebt() {
		return intRejectDebt;
	}

	public void setIntRejectDebt(String intRejectDebt) {
		this.intRejectDebt = intRejectDebt;
	}

	public String getStatusDate() {
		return statusDate;
	}

	public void setStatusDate(String statusDate) {
		this.statusDate = statusDate;
	}

	public String getStatusTime() {
		return statusTime;
	}

	public void setStatusTime(String statusTime) {
		this.statusTime = statusTime;
	}
}
