package rte.bl.branch.mca;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for nbriderType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="nbriderType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tempPolicyNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="contract" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sum" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="premium" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="extraEM" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="extraEU" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="extraYear" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbriderType", propOrder = {
    "tempPolicyNo",
    "contract",
    "sum",
    "premium",
    "extraEM",
    "extraEU",
    "extraYear",
    "status"
})
public class NbriderType
    implements Serializable
{

    // Field access plus propOrder makes each field name the element name and fixes the order of
    // the eight elements. Every field must appear in propOrder, or the JAXB context cannot be
    // built. required has no effect on plain unmarshalling.
    @XmlElement(required = true)
    protected String tempPolicyNo;
    @XmlElement(required = true)
    protected String contract;
    // sum and premium are strings, so no numeric range, scale or sign is enforced. An amount such
    // as "1000000.00" is kept exactly as sent, and arithmetic needs an explicit parse by the
    // caller.
    @XmlElement(required = true)
    protected String sum;
    @XmlElement(required = true)
    protected String premium;
    // extraEM, extraEU and extraYear are kept as text side by side. Nothing in this class checks
    // that they are numeric or consistent with each other.
    @XmlElement(required = true)
    protected String extraEM;
    @XmlElement(required = true)
    protected String extraEU;
    @XmlElement(required = true)
    protected String extraYear;
    // status is free text with no fixed set of values here.
    @XmlElement(required = true)
    protected String status;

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
     * Gets the value of the contract property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContract() {
        return contract;
    }

    /**
     * Sets the value of the contract property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContract(String value) {
        this.contract = value;
    }

    /**
     * Gets the value of the sum property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSum() {
        return sum;
    }

    /**
     * Sets the value of the sum property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSum(String value) {
        this.sum = value;
    }

    /**
     * Gets the value of the premium property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPremium() {
        return premium;
    }

    /**
     * Sets the value of the premium property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPremium(String value) {
        this.premium = value;
    }

    /**
     * Gets the value of the extraEM property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtraEM() {
        return extraEM;
    }

    /**
     * Sets the value of the extraEM property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtraEM(String value) {
        this.extraEM = value;
    }

    /**
     * Gets the value of the extraEU property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtraEU() {
        return extraEU;
    }

    /**
     * Sets the value of the extraEU property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtraEU(String value) {
        this.extraEU = value;
    }

    /**
     * Gets the value of the extraYear property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtraYear() {
        return extraYear;
    }

    /**
     * Sets the value of the extraYear property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtraYear(String value) {
        this.extraYear = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        // Stored as given; a null status is left out of the marshalled XML.
        this.status = value;
    }

}
