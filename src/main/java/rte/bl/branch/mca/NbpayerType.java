package rte.bl.branch.mca;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for nbpayerType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="nbpayerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tempPolicyNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sequence" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="personFlag" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="relationshipCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="percentShare" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbpayerType", propOrder = {
    "tempPolicyNo",
    "sequence",
    "personFlag",
    "relationshipCode",
    "percentShare"
})
public class NbpayerType
    implements Serializable
{

    // Field access plus propOrder fixes both the element names and the output order. Adding a
    // field without listing it in propOrder makes JAXB reject the class when the context is built.
    // required has no effect on plain unmarshalling, so a missing element leaves the field null.
    @XmlElement(required = true)
    protected String tempPolicyNo;
    @XmlElement(required = true)
    protected String sequence;
    // personFlag is free text; nothing here limits it to a set of codes.
    @XmlElement(required = true)
    protected String personFlag;
    @XmlElement(required = true)
    protected String relationshipCode;
    // The share is carried as a string, so no range or decimal format is enforced here. A value
    // such as "50.00" and one such as "abc" are accepted alike, and any parsing happens in the
    // caller.
    @XmlElement(required = true)
    protected String percentShare;

    /**
     * Gets the value of the tempPolicyNo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTempPolicyNo() {
        return tempPolicyNo;
    }

    /**
     * Sets the value of the tempPolicyNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTempPolicyNo(String value) {
        this.tempPolicyNo = value;
    }

    /**
     * Gets the value of the sequence property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSequence() {
        return sequence;
    }

    /**
     * Sets the value of the sequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSequence(String value) {
        this.sequence = value;
    }

    /**
     * Gets the value of the personFlag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPersonFlag() {
        return personFlag;
    }

    /**
     * Sets the value of the personFlag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPersonFlag(String value) {
        this.personFlag = value;
    }

    /**
     * Gets the value of the relationshipCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipCode() {
        return relationshipCode;
    }

    /**
     * Sets the value of the relationshipCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipCode(String value) {
        this.relationshipCode = value;
    }

    /**
     * Gets the value of the percentShare property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPercentShare() {
        return percentShare;
    }

    /**
     * Sets the value of the percentShare property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPercentShare(String value) {
        // Stored as given with no trimming. A null value is left out of the marshalled XML.
        this.percentShare = value;
    }

}
