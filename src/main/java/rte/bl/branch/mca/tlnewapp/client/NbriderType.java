/*
 * Holds one rider line, with its contract, amounts, extras and status, as serializable public
 * string fields with plain getter and setter pairs. It does no conversion and no validation.
 */
package rte.bl.branch.mca.tlnewapp.client;

import java.io.Serializable;

public class NbriderType implements Serializable {

 
	public String tempPolicyNo;
	public String contract;
	/**
	 * Amounts are stored as text, so any arithmetic on them needs parsing elsewhere, and a bad
	 * value only shows up at that point.
	 */
	public String sum;
	public String premium;
	/**
	 * The three extra fields are independent strings, and nothing here requires one of them to be
	 * set when another is.
	 */
	public String extraEM;
	public String extraEU;
	public String extraYear;
	/**
	 * Free text with no fixed set of allowed values enforced here.
	 */
	public String status;

	public NbriderType() { }
	
	public String getTempPolicyNo() {
		return tempPolicyNo;
	}

	public void setTempPolicyNo(String tempPolicyNo) {
		this.tempPolicyNo = tempPolicyNo;
	}

	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getExtraEM() {
		return extraEM;
	}

	public void setExtraEM(String extraEM) {
		this.extraEM = extraEM;
	}

	public String getExtraEU() {
		return extraEU;
	}

	public void setExtraEU(String extraEU) {
		this.extraEU = extraEU;
	}

	public String getExtraYear() {
		return extraYear;
	}

	public void setExtraYear(String extraYear) {
		this.extraYear = extraYear;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
