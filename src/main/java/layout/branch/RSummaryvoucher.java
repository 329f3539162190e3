/*
 * Serializable bean with 56 String properties for one summary voucher line. These cover submission
 * and branch identifiers, premium, commission, tax, deduction and salary amounts, periods and
 * dates, and two policy status slots, each with an old value and dates. Every property is a plain
 * field with a getter and setter; no setter checks, converts or links values. Every field starts
 * as "", so a new bean reads "" everywhere until set. Numbers and dates are held as text, so
 * callers parse them before any arithmetic or comparison.
 */
package layout.branch;

import java.io.Serializable;

/**
 * Every field is a String, which is itself serializable, so a whole bean can be written by
 * standard Java object serialization.
 */
public class RSummaryvoucher implements Serializable {
	/**
	 * Defaults of "" rather than null let callers use string methods on any getter result of a
	 * fresh bean. A setter given null still stores null.
	 */
	private String submitBranch = "";
	private String submitDate = "";
	private String salesID = "";
	private String superSalesID = "";
	private String submitNo = "";
	private String typeOfPolicy = "";
	private String payStatus = "";
	private String forBranch = "";
	/**
	 * Premium amounts are text: joining fyPremium "100" and rwPremium "50" with + gives "10050",
	 * so parse both first to get 150.
	 */
	private String fyPremium = "";
	private String rwPremium = "";
	private String commission = "";
	private String travel = "";
	private String discountAmount = "";
	/**
	 * depositAmount and deposit are two separate fields with no rule between them; the same holds
	 * for deductAmount and typeOfDeduct.
	 */
	private String depositAmount = "";
	private String taxAmount = "";
	private String seizeAmount = "";
	private String debtAmount = "";
	private String updateStatus = "";
	private String recordStatus = "";
	private String userID = "";
	/**
	 * noPrinted is a String, so bumping it means parsing, adding one and setting it back, e.g. "2"
	 * becomes "3". Nothing in this class does that.
	 */
	private String noPrinted = "";
	private String reserve = "";
	private String recordStatusDate = "";
	private String sysDate = "";
	/**
	 * payDate, sysDate, submitDate and recordStatusDate are unrelated fields with no ordering
	 * rule, so a payDate earlier than submitDate is accepted.
	 */
	private String payDate = "";
	private String supervisorDepositNo = "";
	private String startDepCode = "";
	private String branch = "";
	private String monthOfYear = "";
	private String depositNo = "";
	private String period = "";
	private String typeOfDeduct = "";
	private String deposit = "";
	/**
	 * salary and salaryTax, like otherIncome and otherTax, are stored separately; changing salary
	 * does not update salaryTax.
	 */
	private String salary = "";
	private String salaryTax = "";
	private String otherIncome = "";
	private String otherTax = "";
	private String deductAmount = "";
	private String payPeriod = "";
	/**
	 * policyStatus1 and oldPolicyStatus1 are independent, so setting policyStatus1 leaves
	 * oldPolicyStatus1 as it was. A caller keeping the previous value must copy it across before
	 * overwriting.
	 */
	private String policyStatus1 = "";
	private String mode = "";
	private String policyNo = "";
	private String oldPolicyStatus1 = "";
	private String policyStatusDate1 = "";
	private String oldPolicyStatusDate1 = "";
	/**
	 * The second status group mirrors the first with the suffix 2. Both groups and their dates can
	 * be set in any order.
	 */
	private String policyStatus2 = "";
	private String oldPolicyStatus2 = "";
	private String policyStatusDate2 = "";
	private String oldPolicyStatusDate2 = "";
	private String dueDate = "";
	private String effectiveDate = "";
	private String rpNo = "";
	private String fyRider = "";
	private String rwRider = "";
	private String fyOccExtra = "";
	private String rwOccExtra = "";

	/**
	 * Returns a new bean per call with all 56 fields at "", nothing cached or reused.
	 */
	public static RSummaryvoucher newInstance() {
		return new RSummaryvoucher();
	}

	/**
	 * Getters return the stored String reference. Because String is immutable, the caller cannot
	 * change the bean through it.
	 */
	public String getSubmitBranch() {
		return submitBranch;
	}

	/**
	 * Setters store the argument as given, with no trimming, length or null check, so "  " or null
	 * are kept as passed.
	 */
	public void setSubmitBranch(String submitBranch) {
		this.submitBranch = submitBranch;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public String getSalesID() {
		return salesID;
	}

	public void setSalesID(String salesID) {
		this.salesID = salesID;
	}

	public String getSuperSalesID() {
		return superSalesID;
	}

	public void setSuperSalesID(String superSalesID) {
		this.superSalesID = superSalesID;
	}

	public String getSubmitNo() {
		return submitNo;
	}

	public void setSubmitNo(String submitNo) {
		this.submitNo = submitNo;
	}

	public String getTypeOfPolicy() {
		return typeOfPolicy;
	}

	public void setTypeOfPolicy(String typeOfPolicy) {
		this.typeOfPolicy = typeOfPolicy;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getForBranch() {
		return forBranch;
	}

	public void setForBranch(String forBranch) {
		this.forBranch = forBranch;
	}

	public String getFyPremium() {
		return fyPremium;
	}

	public void setFyPremium(String fyPremium) {
		this.fyPremium = fyPremium;
	}

	public String getRwPremium() {
		return rwPremium;
	}

	public void setRwPremium(String rwPremium) {
		this.rwPremium = rwPremium;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getTravel() {
		return travel;
	}

	public void setTravel(String travel) {
		this.travel = travel;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(String depositAmount) {
		this.depositAmount = depositAmount;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	/**
	 * taxAmount is not derived from depositAmount, commission or any other amount; it holds only
	 * what was last set.
	 */
	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getSeizeAmount() {
		return seizeAmount;
	}

	public void setSeizeAmount(String seizeAmount) {
		this.seizeAmount = seizeAmount;
	}

	public String getDebtAmount() {
		return debtAmount;
	}

	public void setDebtAmount(String debtAmount) {
		this.debtAmount = debtAmount;
	}

	public String getUpdateStatus() {
		return updateStatus;
	}

	/**
	 * updateStatus and recordStatus are separate fields; setting one never changes the other.
	 */
	public void setUpdateStatus(String updateStatus) {
		this.updateStatus = updateStatus;
	}

	public String getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getNoPrinted() {
		return noPrinted;
	}

	public void setNoPrinted(String noPrinted) {
		this.noPrinted = noPrinted;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public String getRecordStatusDate() {
		return recordStatusDate;
	}

	public void setRecordStatusDate(String recordStatusDate) {
		this.recordStatusDate = recordStatusDate;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getSupervisorDepositNo() {
		return supervisorDepositNo;
	}

	public void setSupervisorDepositNo(String supervisorDepositNo) {
		this.supervisorDepositNo = supervisorDepositNo;
	}

	public String getStartDepCode() {
		return startDepCode;
	}

	public void setStartDepCode(String startDepCode) {
		this.startDepCode = startDepCode;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	/**
	 * monthOfYear is free text with no format or range enforced, so "13" or "" is stored as given.
	 */
	public String getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(String monthOfYear) {
		this.monthOfYear = monthOfYear;
	}

	public String getDepositNo() {
		return depositNo;
	}

	/**
	 * depositNo and supervisorDepositNo are kept apart; nothing copies one to the other.
	 */
	public void setDepositNo(String depositNo) {
		this.depositNo = depositNo;
	}

	public String getPeriod() {
		return period;
	}

	/**
	 * period and payPeriod are distinct properties with no link; setting period leaves payPeriod
	 * unchanged.
	 */
	public void setPeriod(String period) {
		this.period = period;
	}

	public String getTypeOfDeduct() {
		return typeOfDeduct;
	}

	public void setTypeOfDeduct(String typeOfDeduct) {
		this.typeOfDeduct = typeOfDeduct;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalaryTax() {
		return salaryTax;
	}

	public void setSalaryTax(String salaryTax) {
		this.salaryTax = salaryTax;
	}

	public String getOtherIncome() {
		return otherIncome;
	}

	public void setOtherIncome(String otherIncome) {
		this.otherIncome = otherIncome;
	}

	public String getOtherTax() {
		return otherTax;
	}

	public void setOtherTax(String otherTax) {
		this.otherTax = otherTax;
	}

	public String getDeductAmount() {
		return deductAmount;
	}

	public void setDeductAmount(String deductAmount) {
		this.deductAmount = deductAmount;
	}

	public String getPayPeriod() {
		return payPeriod;
	}

	public void setPayPeriod(String payPeriod) {
		this.payPeriod = payPeriod;
	}

	public String getPolicyStatus1() {
		return policyStatus1;
	}

	public void setPolicyStatus1(String policyStatus1) {
		this.policyStatus1 = policyStatus1;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	/**
	 * policyNo and rpNo are stored independently, with no format check on either.
	 */
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getOldPolicyStatus1() {
		return oldPolicyStatus1;
	}

	public void setOldPolicyStatus1(String oldPolicyStatus1) {
		this.oldPolicyStatus1 = oldPolicyStatus1;
	}

	public String getPolicyStatusDate1() {
		return policyStatusDate1;
	}

	public void setPolicyStatusDate1(String policyStatusDate1) {
		this.policyStatusDate1 = policyStatusDate1;
	}

	public String getOldPolicyStatusDate1() {
		return oldPolicyStatusDate1;
	}

	public void setOldPolicyStatusDate1(String oldPolicyStatusDate1) {
		this.oldPolicyStatusDate1 = oldPolicyStatusDate1;
	}

	public String getPolicyStatus2() {
		return policyStatus2;
	}

	public void setPolicyStatus2(String policyStatus2) {
		this.policyStatus2 = policyStatus2;
	}

	public String getOldPolicyStatus2() {
		return oldPolicyStatus2;
	}

	public void setOldPolicyStatus2(String oldPolicyStatus2) {
		this.oldPolicyStatus2 = oldPolicyStatus2;
	}

	public String getPolicyStatusDate2() {
		return policyStatusDate2;
	}

	public void setPolicyStatusDate2(String policyStatusDate2) {
		this.policyStatusDate2 = policyStatusDate2;
	}

	public String getOldPolicyStatusDate2() {
		return oldPolicyStatusDate2;
	}

	public void setOldPolicyStatusDate2(String oldPolicyStatusDate2) {
		this.oldPolicyStatusDate2 = oldPolicyStatusDate2;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getRpNo() {
		return rpNo;
	}

	public void setRpNo(String rpNo) {
		this.rpNo = rpNo;
	}

	/**
	 * fyRider, rwRider, fyOccExtra and rwOccExtra are four separate strings. Any total of them has
	 * to be computed by the caller after parsing.
	 */
	public String getFyRider() {
		return fyRider;
	}

	public void setFyRider(String fyRider) {
		this.fyRider = fyRider;
	}

	public String getRwRider() {
		return rwRider;
	}

	public void setRwRider(String rwRider) {
		this.rwRider = rwRider;
	}

	public String getFyOccExtra() {
		return fyOccExtra;
	}

	public void setFyOccExtra(String fyOccExtra) {
		this.fyOccExtra = fyOccExtra;
	}

	public String getRwOccExtra() {
		return rwOccExtra;
	}

	public void setRwOccExtra(String rwOccExtra) {
		this.rwOccExtra = rwOccExtra;
	}
}
