package rte.bl.branch.mca;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * family policy id information
 * 
 * <p>
 * Java class for nbfamilypolicyType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="nbfamilypolicyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tempPolicyNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sequence" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="preName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="firstName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="lastName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="relationshipCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbfamilypolicyType", propOrder = { "tempPolicyNo", "sequence", "preName", "firstName", "lastName", "idNo", "relationshipCode" })
public class NbfamilypolicyType implements Serializable {

	// Every element is required=true in the schema, but JAXB does not check this on marshal
	// without a schema, so a null field is simply omitted.
	@XmlElement(required = true)
	protected String tempPolicyNo;
	// Kept as text, so ordering by it compares characters: "10" sorts before "9".
	@XmlElement(required = true)
	protected String sequence;
	@XmlElement(required = true)
	protected String preName;
	@XmlElement(required = true)
	protected String firstName;
	@XmlElement(required = true)
	protected String lastName;
	// Held as a string so leading zeros in an identity number are kept.
	@XmlElement(required = true)
	protected String idNo;
	// Stored as given; this class does not check it against any list of codes.
	@XmlElement(required = true)
	protected String relationshipCode;

	/**
	 * Create a new NbfamilypolicyType instance
	 */
	public NbfamilypolicyType() {
		// No defaults are set; all seven fields start null.
		super();
	}

	/**
	 * the policy number assigned to a life insurance application.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTempPolicyNo() {
		return this.tempPolicyNo;
	}

	/**
	 * the policy number assigned to a life insurance application.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setTempPolicyNo(String value) {
		// Setters store the value as given, with no trimming or validation.
		this.tempPolicyNo = value;
	}

	/**
	 * Running number
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSequence() {
		return this.sequence;
	}

	/**
	 * Running number
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSequence(String value) {
		this.sequence = value;
	}

	/**
	 * prefix
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPreName() {
		return this.preName;
	}

	/**
	 * prefix
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPreName(String value) {
		this.preName = value;
	}

	/**
	 * Gets the value of the firstName property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * Sets the value of the firstName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setFirstName(String value) {
		this.firstName = value;
	}

	/**
	 * Gets the value of the lastName property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getLastName() {
		return this.lastName;
	}

	/**
	 * Sets the value of the lastName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setLastName(String value) {
		this.lastName = value;
	}

	/**
	 * Gets the value of the idNo property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getIdNo() {
		return this.idNo;
	}

	/**
	 * Sets the value of the idNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setIdNo(String value) {
		this.idNo = value;
	}

	/**
	 * Gets the value of the relationshipCode property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getRelationshipCode() {
		return this.relationshipCode;
	}

	/**
	 * Sets the value of the relationshipCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setRelationshipCode(String value) {
		this.relationshipCode = value;
	}

}
