package rte.bl.branch.mca;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A beneficiary of the insurance policy, for a life policy, generically one or
 * more people who are named to receive the death benefits from an insurance
 * policy if an insured person dies during the policy coverage period
 * 
 * <p>
 * Java class for nbbeneficiaryType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="nbbeneficiaryType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tempPolicyNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sequence" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="personFlag" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="relationshipCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="percentShare" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="documentFlag" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbbeneficiaryType", propOrder = { "tempPolicyNo", "sequence", "personFlag", "relationshipCode", "percentShare", "documentFlag" })
public class NbbeneficiaryType implements Serializable {

	// Every element is required=true in the schema, but JAXB does not check this on marshal
	// without a schema, so a null field is simply omitted.
	@XmlElement(required = true)
	protected String tempPolicyNo;
	// Kept as text, so ordering by it compares characters: "10" sorts before "9".
	@XmlElement(required = true)
	protected String sequence;
	@XmlElement(required = true)
	protected String personFlag;
	@XmlElement(required = true)
	protected String relationshipCode;
	// Held as text; this class neither parses it nor relates it to the shares of other
	// beneficiaries.
	@XmlElement(required = true)
	protected String percentShare;
	@XmlElement(required = true)
	protected String documentFlag;

	/**
	 * Create a new NbbeneficiaryType instance
	 */
	public NbbeneficiaryType() {
		// No defaults are set; all six fields start null.
		super();
	}

	/**
	 * The policy number assigned to a life insurance application.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTempPolicyNo() {
		return this.tempPolicyNo;
	}

	/**
	 * The policy number assigned to a life insurance application.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setTempPolicyNo(String value) {
		// Setters store the value as given, with no trimming or validation.
		this.tempPolicyNo = value;
	}

	/**
	 * Running number for beneficiary of the transaction, for each temp policy
	 * no.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSequence() {
		return this.sequence;
	}

	/**
	 * Running number for beneficiary of the transaction, for each temp policy
	 * no.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSequence(String value) {
		this.sequence = value;
	}

	/**
	 * Gets the value of the personFlag property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPersonFlag() {
		return this.personFlag;
	}

	/**
	 * Sets the value of the personFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPersonFlag(String value) {
		this.personFlag = value;
	}

	/**
	 * Relationship code
	 * 
	 * @return possible object is {@link String }
	 */
	public String getRelationshipCode() {
		return this.relationshipCode;
	}

	/**
	 * Relationship code
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setRelationshipCode(String value) {
		this.relationshipCode = value;
	}

	/**
	 * This is the share of a benefit (the percentage part of the principal that
	 * must be paid out) that goes to a particular Beneficiary.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPercentShare() {
		return this.percentShare;
	}

	/**
	 * This is the share of a benefit (the percentage part of the principal that
	 * must be paid out) that goes to a particular Beneficiary.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPercentShare(String value) {
		// A value such as "50" or "50.00" is stored exactly as given; both forms pass through
		// unchanged.
		this.percentShare = value;
	}

	/**
	 * Gets the value of the documentFlag property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getDocumentFlag() {
		return this.documentFlag;
	}

	/**
	 * Sets the value of the documentFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setDocumentFlag(String value) {
		this.documentFlag = value;
	}

}
