/*
 * Holds one detail line of a submit as six text fields that all start empty: transaction type,
 * sales benefit and its type, premium, extra premium and rpNo. UlipDetDSubmitRecord copies the six
 * fields to and from a Record. rpNo and premium also appear in UlipDSubmit, whose benefit field is
 * named saleBenefit instead of salesBenefit.
 */
package layout.unitlink.service;

import java.io.Serializable;

public class UlipDetDSubmit implements Serializable {
	private String transactionType = "";
	private String salesBenefitType = "";
	private String premium = "";
	private String extraPremium = "";
	private String salesBenefit = "";
	private String rpNo = "";

	/**
	 * Each call returns a new, all-empty bean.
	 */
	public static UlipDetDSubmit newInstance() {
		return new UlipDetDSubmit();
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getSalesBenefitType() {
		return salesBenefitType;
	}

	public void setSalesBenefitType(String salesBenefitType) {
		this.salesBenefitType = salesBenefitType;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getExtraPremium() {
		return extraPremium;
	}

	public void setExtraPremium(String extraPremium) {
		this.extraPremium = extraPremium;
	}

	public String getSalesBenefit() {
		return salesBenefit;
	}

	public void setSalesBenefit(String salesBenefit) {
		this.salesBenefit = salesBenefit;
	}

	public String getRpNo() {
		return rpNo;
	}

	public void setRpNo(String rpNo) {
		this.rpNo = rpNo;
	}
}
