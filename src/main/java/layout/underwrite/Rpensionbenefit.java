/*
 * Holds one pension benefit entry as 23 text properties with plain getters and setters.
 * RpensionbenefitRecord fills it from a Record and turns it back into one under the same property
 * names. Every field starts as the empty string, so a fresh instance returns no nulls.
 */
package layout.underwrite;

import java.io.Serializable;

/**
 * Being Serializable with only String fields, an instance can be written out whole with Java
 * serialization; dates and numbers are kept as text too.
 */
public class Rpensionbenefit implements Serializable {
	/**
	 * RpensionbenefitRecord names each field explicitly, so a field added here is not copied until
	 * it is added to both of that class's methods.
	 */
	private String tempPolicyNo = "";
	private String status = "";
	private String documentType = "";
	private String payType = "";
	private String payChannel = "";
	private String receiveMode = "";
	private String addressType = "";
	private String address = "";
	private String tumbon = "";
	private String zipCode = "";
	private String homePhone = "";
	private String mobilePhone = "";
	private String bankCode = "";
	private String bankBranchName = "";
	private String accountType = "";
	private String accountNo = "";
	private String accountName = "";
	private String beneficiaryType = "";
	private String otherBeneficiary = "";
	/**
	 * idNo, birthDate and transDate are plain strings; no format is checked or converted here, so
	 * each keeps whatever form its setter was given.
	 */
	private String idNo = "";
	private String birthDate = "";
	private String transDate = "";
	private String userID = "";

	/**
	 * Factory used by RpensionbenefitRecord; each call returns a new, all-empty instance and never
	 * a shared one.
	 */
	public static Rpensionbenefit newInstance() {
		return new Rpensionbenefit();
	}

	/**
	 * Getters return the stored String itself; because Strings are immutable, a caller cannot
	 * change the bean through one.
	 */
	public String getTempPolicyNo() {
		return tempPolicyNo;
	}

	/**
	 * Setters store the given reference as it is, null included; after setTempPolicyNo(null),
	 * getTempPolicyNo returns null and not the empty starting value, and the other setters behave
	 * the same way.
	 */
	public void setTempPolicyNo(String tempPolicyNo) {
		this.tempPolicyNo = tempPolicyNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getReceiveMode() {
		return receiveMode;
	}

	public void setReceiveMode(String receiveMode) {
		this.receiveMode = receiveMode;
	}

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTumbon() {
		return tumbon;
	}

	public void setTumbon(String tumbon) {
		this.tumbon = tumbon;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankBranchName() {
		return bankBranchName;
	}

	public void setBankBranchName(String bankBranchName) {
		this.bankBranchName = bankBranchName;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBeneficiaryType() {
		return beneficiaryType;
	}

	public void setBeneficiaryType(String beneficiaryType) {
		this.beneficiaryType = beneficiaryType;
	}

	public String getOtherBeneficiary() {
		return otherBeneficiary;
	}

	public void setOtherBeneficiary(String otherBeneficiary) {
		this.otherBeneficiary = otherBeneficiary;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
