/*
 * Serializable holder of six text values: sales ID, policy type and number, tabianLapseFlag,
 * effective date and move date.
 */
package layout.bean.income;

import java.io.Serializable;

public class PolicyGBean implements Serializable {
	/**
	 * Each field starts as "", so a fresh bean reads back empty strings, not null. Dates and flags
	 * are kept as plain text with no parsing or checks; any format rule is left to whoever fills
	 * and reads the bean.
	 */
	private String salesID = "";
	private String policyType = "";
	private String policyNo = "";
	private String tabianLapseFlag = "";
	private String effectiveDate = "";
	private String moveDate = "";

	public String getSalesID() {
		return salesID;
	}

	public void setSalesID(String salesID) {
		this.salesID = salesID;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getTabianLapseFlag() {
		return tabianLapseFlag;
	}

	public void setTabianLapseFlag(String tabianLapseFlag) {
		this.tabianLapseFlag = tabianLapseFlag;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getMoveDate() {
		return moveDate;
	}

	public void setMoveDate(String moveDate) {
		this.moveDate = moveDate;
	}
}
