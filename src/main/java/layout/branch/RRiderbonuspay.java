/*
 * Serializable bean for one rider bonus payment line with 23 String properties. These include
 * riderBonusAmount, taxAmount, vatAmount, seizeAmount and netAmount, document and deposit
 * references, status fields and the x-prefixed document trio. Each property has a plain getter and
 * setter with no checks. All fields start as "", so null only appears if a caller sets it.
 * RRiderbonuspayRecord maps every property to a Record key of the same name.
 */
package layout.branch;

import java.io.Serializable;

public class RRiderbonuspay implements Serializable {
	private String branch = "";
	private String sysDate = "";
	private String submitNo = "";
	private String tempPolicyNo = "";
	private String tempRpNo = "";
	/**
	 * The five amount fields are independent strings: netAmount is not computed from
	 * riderBonusAmount, taxAmount, vatAmount or seizeAmount. A caller changing one of them must
	 * set netAmount itself if it should follow.
	 */
	private String riderBonusAmount = "";
	private String taxAmount = "";
	private String vatAmount = "";
	private String seizeAmount = "";
	private String netAmount = "";
	private String recordStatus = "";
	private String recordStatusDate = "";
	/**
	 * The getter and setter follow this exact spelling, and RRiderbonuspayRecord pairs them with
	 * the key "fromSysTemType". A rename must change both to keep the mapping.
	 */
	private String fromSysTemType = "";
	private String ownerBranch = "";
	private String docDate = "";
	private String docNo = "";
	private String accuserId = "";
	private String depositNo = "";
	private String name = "";
	private String authorizedId = "";
	/**
	 * xdocDate, xdocNo and xaccuserId are separate from docDate, docNo and accuserId; setting one
	 * group leaves the other untouched.
	 */
	private String xdocDate = "";
	private String xdocNo = "";
	private String xaccuserId = "";

	/**
	 * Each call returns a new bean with every field at "", so beans never share state.
	 */
	public static RRiderbonuspay newInstance() {
		return new RRiderbonuspay();
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}

	public String getSubmitNo() {
		return submitNo;
	}

	public void setSubmitNo(String submitNo) {
		this.submitNo = submitNo;
	}

	public String getTempPolicyNo() {
		return tempPolicyNo;
	}

	public void setTempPolicyNo(String tempPolicyNo) {
		this.tempPolicyNo = tempPolicyNo;
	}

	public String getTempRpNo() {
		return tempRpNo;
	}

	public void setTempRpNo(String tempRpNo) {
		this.tempRpNo = tempRpNo;
	}

	/**
	 * Returns the stored text as is. A caller doing arithmetic must parse it first, e.g. "120.50"
	 * must become a number before taxAmount is subtracted.
	 */
	public String getRiderBonusAmount() {
		return riderBonusAmount;
	}

	public void setRiderBonusAmount(String riderBonusAmount) {
		this.riderBonusAmount = riderBonusAmount;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getVatAmount() {
		return vatAmount;
	}

	public void setVatAmount(String vatAmount) {
		this.vatAmount = vatAmount;
	}

	public String getSeizeAmount() {
		return seizeAmount;
	}

	public void setSeizeAmount(String seizeAmount) {
		this.seizeAmount = seizeAmount;
	}

	public String getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(String netAmount) {
		this.netAmount = netAmount;
	}

	public String getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	public String getRecordStatusDate() {
		return recordStatusDate;
	}

	public void setRecordStatusDate(String recordStatusDate) {
		this.recordStatusDate = recordStatusDate;
	}

	public String getFromSysTemType() {
		return fromSysTemType;
	}

	public void setFromSysTemType(String fromSysTemType) {
		this.fromSysTemType = fromSysTemType;
	}

	public String getOwnerBranch() {
		return ownerBranch;
	}

	public void setOwnerBranch(String ownerBranch) {
		this.ownerBranch = ownerBranch;
	}

	public String getDocDate() {
		return docDate;
	}

	public void setDocDate(String docDate) {
		this.docDate = docDate;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public String getAccuserId() {
		return accuserId;
	}

	public void setAccuserId(String accuserId) {
		this.accuserId = accuserId;
	}

	public String getDepositNo() {
		return depositNo;
	}

	public void setDepositNo(String depositNo) {
		this.depositNo = depositNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthorizedId() {
		return authorizedId;
	}

	/**
	 * Stored without checking it against accuserId or any other field.
	 */
	public void setAuthorizedId(String authorizedId) {
		this.authorizedId = authorizedId;
	}

	public String getXdocDate() {
		return xdocDate;
	}

	public void setXdocDate(String xdocDate) {
		this.xdocDate = xdocDate;
	}

	public String getXdocNo() {
		return xdocNo;
	}

	public void setXdocNo(String xdocNo) {
		this.xdocNo = xdocNo;
	}

	public String getXaccuserId() {
		return xaccuserId;
	}

	public void setXaccuserId(String xaccuserId) {
		this.xaccuserId = xaccuserId;
	}
}
