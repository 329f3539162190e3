package rte.bl.branch.mca;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * guardian details
 * 
 * <p>
 * Java class for nbguardianType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="nbguardianType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tempPolicyNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="preName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="firstName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="lastName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="birthDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sex" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="age" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cardType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="guardianClass" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbguardianType", propOrder = { "tempPolicyNo", "preName", "firstName", "lastName", "birthDate", "idNo", "sex", "age", "cardType", "guardianClass" })
public class NbguardianType implements Serializable {

	// Every element is required=true in the schema, but JAXB does not check this on marshal
	// without a schema, so a null field is simply omitted.
	@XmlElement(required = true)
	protected String tempPolicyNo;
	@XmlElement(required = true)
	protected String preName;
	@XmlElement(required = true)
	protected String firstName;
	@XmlElement(required = true)
	protected String lastName;
	// birthDate and age are stored independently; nothing in this class derives one from the other
	// or keeps them consistent.
	@XmlElement(required = true)
	protected String birthDate;
	// Held as a string so leading zeros in an identity number are kept.
	@XmlElement(required = true)
	protected String idNo;
	@XmlElement(required = true)
	protected String sex;
	// Age is text, not a number; no range is enforced here.
	@XmlElement(required = true)
	protected String age;
	@XmlElement(required = true)
	protected String cardType;
	// Stored as given; this class attaches no meaning to the value.
	@XmlElement(required = true)
	protected String guardianClass;

	/**
	 * Create a new NbguardianType instance
	 */
	public NbguardianType() {
		// No defaults are set; all ten fields start null.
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
	 * Gets the value of the preName property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPreName() {
		return this.preName;
	}

	/**
	 * Sets the value of the preName property.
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
	 * Gets the value of the birthDate property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getBirthDate() {
		return this.birthDate;
	}

	/**
	 * Sets the value of the birthDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setBirthDate(String value) {
		this.birthDate = value;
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
	 * Gets the value of the sex property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSex() {
		return this.sex;
	}

	/**
	 * Sets the value of the sex property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSex(String value) {
		this.sex = value;
	}

	/**
	 * Gets the value of the age property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getAge() {
		return this.age;
	}

	/**
	 * Sets the value of the age property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setAge(String value) {
		// A value set here is not recalculated if birthDate changes later.
		this.age = value;
	}

	/**
	 * Gets the value of the cardType property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getCardType() {
		return this.cardType;
	}

	/**
	 * Sets the value of the cardType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setCardType(String value) {
		this.cardType = value;
	}

	/**
	 * Gets the value of the guardianClass property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getGuardianClass() {
		return this.guardianClass;
	}

	/**
	 * Sets the value of the guardianClass property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setGuardianClass(String value) {
		this.guardianClass = value;
	}

}
