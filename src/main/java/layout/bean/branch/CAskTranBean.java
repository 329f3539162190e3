/*
 * Serializable holder of seven text values. It has AskTranBean's four plus userID, status and
 * reserve.
 */
package layout.bean.branch;

import java.io.Serializable;

public class CAskTranBean implements Serializable {
	/**
	 * Each field starts as "", and setters store what they get without trimming or checking, so
	 * null or over-long text passes through.
	 */
	private String branch = "";
	private String ownerSaleID = "";
	private String requestDate = "";
	private String userID = "";
	private String askSaleID = "";
	private String status = "";
	private String reserve = "";

	/**
	 * Factory that is the same as calling the public no-argument constructor.
	 */
	public static CAskTranBean newInstance() {
		return new CAskTranBean();
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getOwnerSaleID() {
		return ownerSaleID;
	}

	public void setOwnerSaleID(String ownerSaleID) {
		this.ownerSaleID = ownerSaleID;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAskSaleID() {
		return askSaleID;
	}

	public void setAskSaleID(String askSaleID) {
		this.askSaleID = askSaleID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
}
