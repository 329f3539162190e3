/*
 * Serializable bean of ten string values, requestDate through reasonCode, with only getters and
 * setters. Unlike Rsuspendpay and CheckRPRange, it has no newInstance factory, so callers use the
 * no-argument constructor.
 */
package layout.receipt;

import java.io.Serializable;

public class ClearReceipt implements Serializable {
	/**
	 * Each field defaults to an empty string, so a new instance returns "" from every getter
	 * rather than null.
	 */
	private String requestDate = "";
	private String askSaleID = "";
	private String ownerSaleID = "";
	private String rpNo = "";
	private String policyNo = "";
	private String payPeriod = "";
	private String premium = "";
	private String receiptFlag = "";
	private String currentStatus = "";
	private String reasonCode = "";

	/**
	 * The accessors hold no checks. A setter stores exactly what it is given, null or untrimmed
	 * text included, and the getter hands it back unchanged.
	 */
	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public String getAskSaleID() {
		return askSaleID;
	}

	public void setAskSaleID(String askSaleID) {
		this.askSaleID = askSaleID;
	}

	public String getOwnerSaleID() {
		return ownerSaleID;
	}

	public void setOwnerSaleID(String ownerSaleID) {
		this.ownerSaleID = ownerSaleID;
	}

	/**
	 * rpNo, policyNo and payPeriod are separate strings; nothing in this class links them or
	 * checks their format.
	 */
	public String getRpNo() {
		return rpNo;
	}

	public void setRpNo(String rpNo) {
		this.rpNo = rpNo;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getPayPeriod() {
		return payPeriod;
	}

	public void setPayPeriod(String payPeriod) {
		this.payPeriod = payPeriod;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getReceiptFlag() {
		return receiptFlag;
	}

	public void setReceiptFlag(String receiptFlag) {
		this.receiptFlag = receiptFlag;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
}
