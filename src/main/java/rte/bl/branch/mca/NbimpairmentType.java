package rte.bl.branch.mca;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * underwrite impairment message
 * 
 * <p>
 * Java class for nbimpairmentType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="nbimpairmentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tempPolicyNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="riderSequence" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="messageLine1" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="messageLine2" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="messageLine3" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbimpairmentType", propOrder = { "tempPolicyNo", "riderSequence", "messageLine1", "messageLine2", "messageLine3" })
public class NbimpairmentType implements Serializable {

	// Every element is required=true in the schema, but JAXB does not check this on marshal
	// without a schema, so a null field is simply omitted.
	@XmlElement(required = true)
	protected String tempPolicyNo;
	// Kept as text; nothing in this class ties it to a rider entry of the application.
	@XmlElement(required = true)
	protected String riderSequence;
	// The message is split across three fixed fields; text that needs more room has no fourth
	// slot.
	@XmlElement(required = true)
	protected String messageLine1;
	@XmlElement(required = true)
	protected String messageLine2;
	@XmlElement(required = true)
	protected String messageLine3;

	/**
	 * Create a new NbimpairmentType instance
	 */
	public NbimpairmentType() {
		// No defaults are set; all five fields start null.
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
	 * Gets the value of the riderSequence property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getRiderSequence() {
		return this.riderSequence;
	}

	/**
	 * Sets the value of the riderSequence property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setRiderSequence(String value) {
		this.riderSequence = value;
	}

	/**
	 * Message line 1 : The 1st part of the message
	 * 
	 * @return possible object is {@link String }
	 */
	public String getMessageLine1() {
		return this.messageLine1;
	}

	/**
	 * Message line 1 : The 1st part of the message
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setMessageLine1(String value) {
		// Lines are stored separately and never joined here; a caller that needs the full message
		// must join all three in order.
		this.messageLine1 = value;
	}

	/**
	 * Message line 2 : The 2nd part of the message
	 * 
	 * @return possible object is {@link String }
	 */
	public String getMessageLine2() {
		return this.messageLine2;
	}

	/**
	 * Message line 2 : The 2nd part of the message
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setMessageLine2(String value) {
		this.messageLine2 = value;
	}

	/**
	 * Message line 3 : The 3rd part of the message
	 * 
	 * @return possible object is {@link String }
	 */
	public String getMessageLine3() {
		return this.messageLine3;
	}

	/**
	 * Message line 3 : The 3rd part of the message
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setMessageLine3(String value) {
		this.messageLine3 = value;
	}

}
