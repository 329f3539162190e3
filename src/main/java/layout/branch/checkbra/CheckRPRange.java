/*
 * Serializable bean of three strings: check, receiveDate and startNo. Each starts as "" and is
 * read or written only through plain accessors, and CheckRPRangeRecord converts it to and from a
 * Record.
 */
package layout.branch.checkbra;

import java.io.Serializable;

public class CheckRPRange implements Serializable {
	private String check = "";
	private String receiveDate = "";
	private String startNo = "";

	/**
	 * Factory used by CheckRPRangeRecord, equivalent to the no-argument constructor.
	 */
	public static CheckRPRange newInstance() {
		return new CheckRPRange();
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public String getReceiveDate() {
		return receiveDate;
	}

	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}

	public String getStartNo() {
		return startNo;
	}

	public void setStartNo(String startNo) {
		this.startNo = startNo;
	}
}
