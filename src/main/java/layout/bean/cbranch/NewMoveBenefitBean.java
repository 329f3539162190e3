/*
 * Serializable holder of three text values: branchCode, highStrid and moveType. It has the same
 * fields as UnpaidPolicyBean and PersonBean.
 */
package layout.bean.cbranch;

import java.io.Serializable;

public class NewMoveBenefitBean implements Serializable {
	/**
	 * Each field starts as ""; setters store values unchanged, null included.
	 */
	private String branchCode = "";
	private String highStrid = "";
	private String moveType = "";

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getHighStrid() {
		return highStrid;
	}

	public void setHighStrid(String highStrid) {
		this.highStrid = highStrid;
	}

	public String getMoveType() {
		return moveType;
	}

	public void setMoveType(String moveType) {
		this.moveType = moveType;
	}
}
