/*
 * Holds one beneficiary entry as serializable public string fields with getter and setter pairs,
 * and no logic of its own. The compiler supplies the implicit no-argument constructor, so every
 * field starts out null.
 */
package rte.bl.branch.mca.tlnewapp.client;

import java.io.Serializable;

public class NbbeneficiaryType implements Serializable {
  
	public String tempPolicyNo;
	public String sequence;
	public String personFlag;
	public String relationshipCode;
	/**
	 * The share is kept as text, and nothing here parses it or checks the shares of several
	 * entries against a total.
	 */
	public String percentShare;
	public String documentFlag;
	
	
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
	public String getDocumentFlag() {
		return documentFlag;
	}
	public void setDocumentFlag(String documentFlag) {
		this.documentFlag = documentFlag;
	}
	
	
	
  
}
