package rte.bl.branch.mca;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An address of a person or client
 * 
 * <p>
 * Java class for nbaddressType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="nbaddressType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tempPolicyNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="addressType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sequence" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="address" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="tumbon" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="zipCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbaddressType", propOrder = { "tempPolicyNo", "addressType", "sequence", "address", "tumbon", "zipCode" })
public class NbaddressType implements Serializable {

	// Every element is required=true in the schema, but JAXB does not check this on marshal
	// without a schema, so a null field is simply omitted.
	@XmlElement(required = true)
	protected String tempPolicyNo;
	@XmlElement(required = true)
	protected String addressType;
	// Kept as text, so ordering by this value compares characters: "10" sorts before "9".
	@XmlElement(required = true)
	protected String sequence;
	@XmlElement(required = true)
	protected String address;
	@XmlElement(required = true)
	protected String tumbon;
	// Held as a string so a code such as 01234 keeps its leading zero.
	@XmlElement(required = true)
	protected String zipCode;

	/**
	 * Create a new NbaddressType instance
	 */
	public NbaddressType() {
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
		// The same temp policy number is carried on Nbapplication and on each child type; nothing
		// here checks that they agree.
		this.tempPolicyNo = value;
	}

	/**
	 * Gets the value of the addressType property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getAddressType() {
		return this.addressType;
	}

	/**
	 * Sets the value of the addressType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setAddressType(String value) {
		this.addressType = value;
	}

	/**
	 * Running number for address type.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSequence() {
		return this.sequence;
	}

	/**
	 * Running number for address type.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSequence(String value) {
		this.sequence = value;
	}

	/**
	 * address
	 * 
	 * @return possible object is {@link String }
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * address
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setAddress(String value) {
		this.address = value;
	}

	/**
	 * tumbon(province, amphur)
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTumbon() {
		return this.tumbon;
	}

	/**
	 * tumbon(province, amphur)
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setTumbon(String value) {
		this.tumbon = value;
	}

	/**
	 * zip code
	 * 
	 * @return possible object is {@link String }
	 */
	public String getZipCode() {
		return this.zipCode;
	}

	/**
	 * zip code
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setZipCode(String value) {
		this.zipCode = value;
	}

}
