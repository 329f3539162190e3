package layout.unitlink.service;

import java.io.Serializable;

public class UlipDSubmit implements Serializable {
	private String planCode = "";
	private String payStatus = "";
	private String reference = "";
	private String tempPolicyNo = "";
	private String submitNo = "";
	private String payPeriod = "";
	private String rpNo = "";
	private String ownerSalesID = "";
	private String rppPremium = "";
	private String rspPremium = "";
	private String tpPremium = "";
	private String currentStatus = "";
	private String submitBranch = "";
	private String denyPolicy = "";
	private String adjustStatus = "";
	private String mode = "";
	private String typeOfPolicy = "";
	private String payDate = "";
	private String sysDate = "";
	private String supervisorSalesID = "";
	private String paymentType = "";
	private String filler = "";
	private String forBranch = "";
	private String benefitType = "";
	private String saleBenefit = "";
	private String paymentID = "";
	private String userID = "";
	private String ownerDepositNo = "";
	private String premium = "";
	private String bankCode = "";
	private String accountNo = "";
	private String chequeNo = "";
	private String branchName = "";
	private String chequeDate = "";
	private String branch = "";
	private String amount = "";

	public static UlipDSubmit newInstance() {
		return new UlipDSubmit();
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getTempPolicyNo() {
		return tempPolicyNo;
	}

	public void setTempPolicyNo(String tempPolicyNo) {
		this.tempPolicyNo = tempPolicyNo;
	}

	public String getSubmitNo() {
		return submitNo;
	}

	public void setSubmitNo(String submitNo) {
		this.submitNo = submitNo;
	}

	public String getPayPeriod() {
		return payPeriod;
	}

	public void setPayPeriod(String payPeriod) {
		this.payPeriod = payPeriod;
	}

	public String getRpNo() {
		return rpNo;
	}

	public void setRpNo(String rpNo) {
		this.rpNo = rpNo;
	}

	public String getOwnerSalesID() {
		return ownerSalesID;
	}

	public void setOwnerSalesID(String ownerSalesID) {
		this.ownerSalesID = ownerSalesID;
	}

	public String getRppPremium() {
		return rppPremium;
	}

	public void setRppPremium(String rppPremium) {
		this.rppPremium = rppPremium;
	}

	public String getRspPremium() {
		return rspPremium;
	}

	public void setRspPremium(String rspPremium) {
		this.rspPremium = rspPremium;
	}

	public String getTpPremium() {
		return tpPremium;
	}

	public void setTpPremium(String tpPremium) {
		this.tpPremium = tpPremium;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getSubmitBranch() {
		return submitBranch;
	}

	public void setSubmitBranch(String submitBranch) {
		this.submitBranch = submitBranch;
	}

	public String getDenyPolicy() {
		return denyPolicy;
	}

	public void setDenyPolicy(String denyPolicy) {
		this.denyPolicy = denyPolicy;
	}

	public String getAdjustStatus() {
		return adjustStatus;
	}

	public void setAdjustStatus(String adjustStatus) {
		this.adjustStatus = adjustStatus;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getTypeOfPolicy() {
		return typeOfPolicy;
	}

	public void setTypeOfPolicy(String typeOfPolicy) {
		this.typeOfPolicy = typeOfPolicy;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}

	public String getSupervisorSalesID() {
		return supervisorSalesID;
	}

	public void setSupervisorSalesID(String supervisorSalesID) {
		this.supervisorSalesID = supervisorSalesID;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getFiller() {
		return filler;
	}

	public void setFiller(String filler) {
		this.filler = filler;
	}

	public String getForBranch() {
		return forBranch;
	}

	public void setForBranch(String forBranch) {
		this.forBranch = forBranch;
	}

	public String getBenefitType() {
		return benefitType;
	}

	public void setBenefitType(String benefitType) {
		this.benefitType = benefitType;
	}

	public String getSaleBenefit() {
		return saleBenefit;
	}

	public void setSaleBenefit(String saleBenefit) {
		this.saleBenefit = saleBenefit;
	}

	public String getPaymentID() {
		return paymentID;
	}

	public void setPaymentID(String paymentID) {
		this.paymentID = paymentID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getOwnerDepositNo() {
		return ownerDepositNo;
	}

	public void setOwnerDepositNo(String ownerDepositNo) {
		this.ownerDepositNo = ownerDepositNo;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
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

	public String getChequeNo() {
		return chequeNo;
	}

	public void setChequeNo(String chequeNo) {
		this.chequeNo = chequeNo;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getChequeDate() {
		return chequeDate;
	}

	public void setChequeDate(String chequeDate) {
		this.chequeDate = chequeDate;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
