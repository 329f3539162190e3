/*
 * Serializable holder of twenty-one text values for one line of agent figures: amounts such as
 * premium, extrapm, salebenefit and discount, codes such as policyno, plancode and branch, status
 * fields and dates. Every field is a String, amounts included, so the bean does no arithmetic and
 * no parsing. Turning text into numbers or dates, and any check on width or format, is left to the
 * code that fills and reads it.
 */
package layout.bean.salesbenefit;

import java.io.Serializable;

public class AgentTmpOverBean implements Serializable {
	/**
	 * Each field starts as "", so a new bean reads back empty strings instead of null, which lets
	 * callers concatenate or compare without a null check until a setter stores null.
	 */
	private String flag = "";
	private String benefittype = "";
	private String premium = "";
	private String extrapm = "";
	private String salebenefit = "";
	private String code = "";
	private String srngno = "";
	private String date = "";
	private String rpno = "";
	private String payperiod = "";
	private String policyno = "";
	private String plancode = "";
	private String status = "";
	private String ostatus = "";
	private String paydate = "";
	private String typep = "";
	private String discount = "";
	private String pstat = "";
	private String mode = "";
	private String same = "";
	private String branch = "";

	/**
	 * Factory that is the same as calling the public no-argument constructor, giving a bean whose
	 * fields are all "".
	 */
	public static AgentTmpOverBean newInstance() {
		return new AgentTmpOverBean();
	}

	/**
	 * Each getter returns the stored reference as it is.
	 */
	public String getFlag() {
		return flag;
	}

	/**
	 * Each setter stores its argument as it is, with no trimming, width or format check, so null,
	 * blank or over-long text is kept and later returned.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getBenefittype() {
		return benefittype;
	}

	public void setBenefittype(String benefittype) {
		this.benefittype = benefittype;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getExtrapm() {
		return extrapm;
	}

	public void setExtrapm(String extrapm) {
		this.extrapm = extrapm;
	}

	public String getSalebenefit() {
		return salebenefit;
	}

	public void setSalebenefit(String salebenefit) {
		this.salebenefit = salebenefit;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSrngno() {
		return srngno;
	}

	public void setSrngno(String srngno) {
		this.srngno = srngno;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRpno() {
		return rpno;
	}

	public void setRpno(String rpno) {
		this.rpno = rpno;
	}

	public String getPayperiod() {
		return payperiod;
	}

	public void setPayperiod(String payperiod) {
		this.payperiod = payperiod;
	}

	public String getPolicyno() {
		return policyno;
	}

	public void setPolicyno(String policyno) {
		this.policyno = policyno;
	}

	public String getPlancode() {
		return plancode;
	}

	public void setPlancode(String plancode) {
		this.plancode = plancode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOstatus() {
		return ostatus;
	}

	public void setOstatus(String ostatus) {
		this.ostatus = ostatus;
	}

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	public String getTypep() {
		return typep;
	}

	public void setTypep(String typep) {
		this.typep = typep;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPstat() {
		return pstat;
	}

	public void setPstat(String pstat) {
		this.pstat = pstat;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSame() {
		return same;
	}

	public void setSame(String same) {
		this.same = same;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}
}
