/*
 * Holds one payer entry as serializable public string fields with getter and setter pairs. It has
 * the same fields as the beneficiary entry except for the document flag.
 */
package rte.bl.branch.mca.tlnewapp.client;

import java.io.Serializable;

public class NbpayerType implements Serializable {
  
	public String tempPolicyNo;
	public String sequence;
	public String personFlag;
	public String relationshipCode;
	public String percentShare;
	
	
	/**
	 * Leaves every field null; callers fill in the entry through the setters or the public fields.
	 */
	public NbpayerType() {}

	public String getTempPolicyNo() {
		return tempPolicyNo;
	}

	public void setTempPolicyNo(String tempPolicyNo) {
		this.tempPolicyNo = tempPolicyNo;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getPersonFlag() {
		return personFlag;
	}

	public void setPersonFlag(String personFlag) {
		this.personFlag = personFlag;
	}

	public String getRelationshipCode() {
		return relationshipCode;
	}

	public void setRelationshipCode(String relationshipCode) {
		this.relationshipCode = relationshipCode;
	}

	public String getPercentShare() {
		return percentShare;
	}

	public void setPercentShare(String percentShare) {
		this.percentShare = percentShare;
	}
	
	
  
}
