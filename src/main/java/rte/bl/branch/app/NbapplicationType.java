package rte.bl.branch.app;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each field binds directly to an element of the same name, and propOrder fixes their order.
 * Adding, removing or renaming a field means changing propOrder to match.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbapplicationType", propOrder = {
    "idNo",
    "policyType",
    "planCode",
    "payDate",
    "firstName",
    "lastName",
    "mode",
    "premium"
})
public class NbapplicationType implements Serializable
{

    // Every element is declared required; the setters still accept null and do no checks.
    @XmlElement(required = true)
    protected String idNo;
    @XmlElement(required = true)
    protected String policyType;
    @XmlElement(required = true)
    protected String planCode;
    // payDate and premium are kept as plain strings; nothing here parses or checks their format,
    // so callers must agree on it.
    @XmlElement(required = true)
    protected String payDate;
    @XmlElement(required = true)
    protected String firstName;
    @XmlElement(required = true)
    protected String lastName;
    // mode is passed through as given; this class puts no rule on its values.
    @XmlElement(required = true)
    protected String mode;
    @XmlElement(required = true)
    protected String premium;

    /**
	 * Gets the value of the idNo property.
	 * 
	 */
    public String getIdNo()
    {
        return idNo;
    }

    /**
	 * Sets the value of the idNo property.
	 * 
	 */
    public void setIdNo(String value)
    {
        idNo = value;
    }

    /**
	 * Gets the value of the policyType property.
	 * 
	 */
    public String getPolicyType()
    {
        return policyType;
    }

    /**
	 * Sets the value of the policyType property.
	 * 
	 */
    public void setPolicyType(String value)
    {
        policyType = value;
    }

    /**
	 * Gets the value of the planCode property.
	 * 
	 */
    public String getPlanCode()
    {
        return planCode;
    }

    /**
	 * Sets the value of the planCode property.
	 * 
	 */
    public void setPlanCode(String value)
    {
        planCode = value;
    }

    /**
	 * Gets the value of the payDate property.
	 * 
	 */
    public String getPayDate()
    {
        return payDate;
    }

    /**
	 * Sets the value of the payDate property.
	 * 
	 */
    public void setPayDate(String value)
    {
        payDate = value;
    }

    /**
	 * Gets the value of the firstName property.
	 * 
	 */
    public String getFirstName()
    {
        return firstName;
    }

    /**
	 * Sets the value of the firstName property.
	 * 
	 */
    public void setFirstName(String value)
    {
        firstName = value;
    }

    /**
	 * Gets the value of the lastName property.
	 * 
	 */
    public String getLastName()
    {
        return lastName;
    }

    /**
	 * Sets the value of the lastName property.
	 * 
	 */
    public void setLastName(String value)
    {
        lastName = value;
    }

    /**
	 * Gets the value of the mode property.
	 * 
	 */
    public String getMode()
    {
        return mode;
    }

    /**
	 * Sets the value of the mode property.
	 * 
	 */
    public void setMode(String value)
    {
        mode = value;
    }

    /**
	 * Gets the value of the premium property.
	 * 
	 */
    public String getPremium()
    {
        return premium;
    }

    /**
	 * Sets the value of the premium property.
	 * 
	 */
    public void setPremium(String value)
    {
        premium = value;
    }
}
