/*
 * Serializable bean holding one rider bonus entry as nine String properties, each with a plain
 * getter and setter and no validation. RRiderbonusRecord copies it to and from a Record using keys
 * equal to the property names. Every field starts as "", so a bean from newInstance returns ""
 * from each getter until a setter runs.
 */
package layout.branch;

import java.io.Serializable;

public class RRiderbonus implements Serializable {
	/**
	 * Amounts and dates are kept as text, so riderBonusAmount must be parsed before any sum. No
	 * setter checks format or null.
	 */
	private String branch = "";
	private String sysDate = "";
	private String submitNo = "";
	private String tempPolicyNo = "";
	private String tempRpNo = "";
	private String riderBonusAmount = "";
	private String recordStatus = "";
	private String recordStatusDate = "";
	private String submitLinker = "";

	/**
	 * Returns a new bean on every call; nothing is cached or shared between callers.
	 */
	public static RRiderbonus newInstance() {
		return new RRiderbonus();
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

	public String getRiderBonusAmount() {
		return riderBonusAmount;
	}

	public void setRiderBonusAmount(String riderBonusAmount) {
		this.riderBonusAmount = riderBonusAmount;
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

	public String getSubmitLinker() {
		return submitLinker;
	}

	public void setSubmitLinker(String submitLinker) {
		this.submitLinker = submitLinker;
	}
}
