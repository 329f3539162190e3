/*
 * Serializable holder of four text values: branch, owner and asking sale IDs, and request date.
 */
package layout.bean.branch;

import java.io.Serializable;

public class AskTranBean implements Serializable {
	/**
	 * Each field starts as "", so a getter returns null only after a setter has stored null;
	 * setters take values as given.
	 */
	private String branch = "";
	private String ownerSaleID = "";
	private String requestDate = "";
	private String askSaleID = "";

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

	public String getAskSaleID() {
		return askSaleID;
	}

	public void setAskSaleID(String askSaleID) {
		this.askSaleID = askSaleID;
	}
}
