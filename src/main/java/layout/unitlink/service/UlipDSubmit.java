/*
 * Holds one submit row as 30 text properties with getters and setters. UlipDSubmitRecord fills it
 * from a Record and writes it back to a new one under the same names. Every field starts as the
 * empty string, and amounts, dates and codes alike are kept as unparsed text.
 */
package layout.unitlink.service;

import java.io.Serializable;

/**
 * Serializable with only String fields, so the whole bean can be serialized. UlipDSubmitRecord
 * copies the fields in a different order from their declaration here, which does no harm because
 * each copy goes by name.
 */
public class UlipDSubmit implements Serializable {
	private String planCode = "";
	private String payStatus = "";
	private String reference = "";
	/**
	 * tempPolicyNo and rpNo are also fields of the Rsmrider layout, where they are 8 and 12 wide;
	 * nothing in this bean limits their length.
	 */
	private String tempPolicyNo = "";
	private String submitNo = "";
	private String payPeriod = "";
	private String rpNo = "";
	/**
	 * ownerSalesID and supervisorSalesID are plain text; nothing here checks them against a Sales
	 * object.
	 */
	private String ownerSalesID = "";
	/**
	 * rppPremium, rspPremium, tpPremium, premium and rppExtraPrem are separate fields, each copied
	 * on its own; nothing here sums them or ties one to another.
	 */
	private String rppPremium = "";
	private String rspPremium = "";
	private String tpPremium = "";
	private String currentStatus = "";
	private String denyPolicy = "";
	private String submitBranch = "";
	private String forBranch = "";
	/**
	 * sysDate and payDate are text in whatever form the caller set, with no format checked.
	 */
	private String sysDate = "";
	private String adjustStatus = "";
	private String mode = "";
	private String typeOfPolicy = "";
	private String payDate = "";
	private String supervisorSalesID = "";
	private String paymentType = "";
	private String paymentID = "";
	private String filler = "";
	/**
	 * saleBenefit matches the name of Rsmrider's saleBenefit field, not its separate salesBenefit
	 * field, which is the name UlipDetDSubmit uses.
	 */
	private String saleBenefit = "";
	private String benefitType = "";
	private String premium = "";
	private String userID = "";
	private String ownerDepositNo = "";
	private String rppExtraPrem = "";

	/**
	 * Factory used by UlipDSubmitRecord; each call returns a new, all-empty bean.
	 */
	public static UlipDSubmit newInstance() {
		return new UlipDSubmit();
	}

	/**
	 * Getters return the stored String; Strings are immutable, so no caller can alter the bean
	 * through one.
	 */
	public String getPlanCode() {
		return planCode;
	}

	/**
	 * Setters keep the given reference unchanged, null included, so a getter can return null after
	 * a null has been set.
	 */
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

	public String getDenyPolicy() {
		return denyPolicy;
	}

	public void setDenyPolicy(String denyPolicy) {
		this.denyPolicy = denyPolicy;
	}

	public String getSubmitBranch() {
		return submitBranch;
	}

	public void setSubmitBranch(String submitBranch) {
		this.submitBranch = submitBranch;
	}

	public String getForBranch() {
		return forBranch;
	}

	public void setForBranch(String forBranch) {
		this.forBranch = forBranch;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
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

	public String getPaymentID() {
		return paymentID;
	}

	public void setPaymentID(String paymentID) {
		this.paymentID = paymentID;
	}

	public String getFiller() {
		return filler;
	}

	public void setFiller(String filler) {
		this.filler = filler;
	}

	public String getSaleBenefit() {
		return saleBenefit;
	}

	public void setSaleBenefit(String saleBenefit) {
		this.saleBenefit = saleBenefit;
	}

	public String getBenefitType() {
		return benefitType;
	}

	public void setBenefitType(String benefitType) {
		this.benefitType = benefitType;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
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

	public String getRppExtraPrem() {
		return rppExtraPrem;
	}

	public void setRppExtraPrem(String rppExtraPrem) {
		this.rppExtraPrem = rppExtraPrem;
	}
}
