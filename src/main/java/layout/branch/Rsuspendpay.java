/*
 * Plain serializable holder for eleven string values. RsuspendpayRecord fills it from a manit
 * Record and copies it back into one; the bean itself has no link to any layout.
 */
package layout.branch;

import java.io.Serializable;

/**
 * Holds no logic. Each getter returns the stored string, and each setter stores its argument
 * unchanged, null included, so any non-null guarantee must come from the caller.
 */
public class Rsuspendpay implements Serializable {
	/**
	 * Every field starts as an empty string, so a new instance returns "" from each getter until a
	 * setter replaces the value.
	 */
	private String submitNo = "";
	private String tempPolicyNo = "";
	private String tempRpNo = "";
	private String totalSuspend = "";
	private String salesID = "";
	private String submitLinker = "";
	private String submitDate = "";
	private String forBranch = "";
	private String performanceYYMM = "";
	private String suspendStatus = "";
	private String reserve = "";

	/**
	 * Static factory equivalent to the public no-argument constructor; RsuspendpayRecord creates
	 * its beans through it.
	 */
	public static Rsuspendpay newInstance() {
		return new Rsuspendpay();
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

	public String getTotalSuspend() {
		return totalSuspend;
	}

	public void setTotalSuspend(String totalSuspend) {
		this.totalSuspend = totalSuspend;
	}

	public String getSalesID() {
		return salesID;
	}

	public void setSalesID(String salesID) {
		this.salesID = salesID;
	}

	public String getSubmitLinker() {
		return submitLinker;
	}

	public void setSubmitLinker(String submitLinker) {
		this.submitLinker = submitLinker;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public String getForBranch() {
		return forBranch;
	}

	public void setForBranch(String forBranch) {
		this.forBranch = forBranch;
	}

	public String getPerformanceYYMM() {
		return performanceYYMM;
	}

	public void setPerformanceYYMM(String performanceYYMM) {
		this.performanceYYMM = performanceYYMM;
	}

	public String getSuspendStatus() {
		return suspendStatus;
	}

	public void setSuspendStatus(String suspendStatus) {
		this.suspendStatus = suspendStatus;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
}
