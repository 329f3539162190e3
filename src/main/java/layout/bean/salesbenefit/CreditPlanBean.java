/*
 * Serializable holder of one creditplan row: creditPercent, planCode, planGroup and startDate, all
 * text.
 */
package layout.bean.salesbenefit;

import java.io.Serializable;

public class CreditPlanBean implements Serializable {
	/**
	 * Each field starts as "", and setters store values unchanged.
	 */
	private String creditPercent = "";
	private String planCode = "";
	private String planGroup = "";
	private String startDate = "";

	/**
	 * Factory used by CreditPlanBeanRecord; it is the same as the public constructor.
	 */
	public static CreditPlanBean newInstance() {
		return new CreditPlanBean();
	}

	public String getCreditPercent() {
		return creditPercent;
	}

	public void setCreditPercent(String creditPercent) {
		this.creditPercent = creditPercent;
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getPlanGroup() {
		return planGroup;
	}

	public void setPlanGroup(String planGroup) {
		this.planGroup = planGroup;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
