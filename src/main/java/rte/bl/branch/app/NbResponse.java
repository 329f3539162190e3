package rte.bl.branch.app;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields bind directly to XML elements, and propOrder fixes their output order, so renaming a
 * field means changing its entry in propOrder as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbResponse", propOrder = {
    "returnCode",
    "returnMessage"
})
public class NbResponse
{

    // required=true marks the element as mandatory in a generated schema; the setters here still
    // accept null.
    @XmlElement(required = true)
    protected String returnCode;
    @XmlElement(required = true)
    protected String returnMessage;

    /**
	 * Gets the value of the returnCode property.
	 * 
	 */
    public String getReturnCode()
    {
        return returnCode;
    }

    /**
	 * Sets the value of the returnCode property.
	 * 
	 */
    public void setReturnCode(String value)
    {
        returnCode = value;
    }

    /**
	 * Gets the value of the returnMessage property.
	 * 
	 */
    public String getReturnMessage()
    {
        return returnMessage;
    }

    /**
	 * Sets the value of the returnMessage property.
	 * 
	 */
    public void setReturnMessage(String value)
    {
        returnMessage = value;
    }
}
