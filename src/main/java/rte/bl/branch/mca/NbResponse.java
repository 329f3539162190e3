package rte.bl.branch.mca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for nbResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="nbResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="returnCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="returnMessage" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbResponse", propOrder = { "returnCode", "returnMessage" })
public class NbResponse {

	// With FIELD access JAXB reads and writes these fields directly; the getters and setters are
	// not used during marshalling.
	@XmlElement(required = true)
	protected String returnCode;
	// required=true shapes the schema only; without a schema set on the marshaller, a null field
	// is left out rather than rejected.
	@XmlElement(required = true)
	protected String returnMessage;

	/**
	 * Create a new NbResponse instance
	 */
	public NbResponse() {
		// Both fields start null; a response marshalled without setting them has no returnCode or
		// returnMessage element.
		super();
	}

	/**
	 * Gets the value of the returnCode property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getReturnCode() {
		return this.returnCode;
	}

	/**
	 * Sets the value of the returnCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setReturnCode(String value) {
		this.returnCode = value;
	}

	/**
	 * Gets the value of the returnMessage property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getReturnMessage() {
		return this.returnMessage;
	}

	/**
	 * Sets the value of the returnMessage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setReturnMessage(String value) {
		this.returnMessage = value;
	}

}
