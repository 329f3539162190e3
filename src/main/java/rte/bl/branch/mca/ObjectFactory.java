package rte.bl.branch.mca;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import rte.bl.branch.mca.tlnewapp.client.NbinsuredType;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the rte.bl.branch.mca package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

	/**
	 * These QNames must use the same namespace as the package's XmlSchema annotation and the
	 * matching XmlElementDecl. If they differ, the marshaller and unmarshaller no longer pair the
	 * element with its class.
	 */
	private final static QName _NbApplicationRequest_QNAME = new QName(
			"http://xml.netbeans.org/schema/nbapplication",
			"nbApplicationRequest");
	private final static QName _NbApplicationResponse_QNAME = new QName(
			"http://xml.netbeans.org/schema/nbapplication",
			"nbApplicationResponse");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: rte.bl.branch.mca
	 * 
	 */
	public ObjectFactory()
	{
	}

	/**
	 * Create an instance of {@link Nbapplication }
	 * 
	 */
	public Nbapplication createNbapplication()
	{
		return new Nbapplication();
	}

	/**
	 * Create an instance of {@link NbResponse }
	 * 
	 */
	public NbResponse createNbResponse()
	{
		return new NbResponse();
	}

	/**
	 * Create an instance of {@link NbbeneficiaryType }
	 * 
	 */
	public NbbeneficiaryType createNbbeneficiaryType()
	{
		return new NbbeneficiaryType();
	}

	/**
	 * Create an instance of {@link NbpayerType }
	 * 
	 */
	public NbpayerType createNbpayerType()
	{
		return new NbpayerType();
	}

	/**
	 * Create an instance of {@link NbimpairmentType }
	 * 
	 */
	public NbimpairmentType createNbimpairmentType()
	{
		return new NbimpairmentType();
	}

	/**
	 * Create an instance of {@link NbguardianType }
	 * 
	 */
	public NbguardianType createNbguardianType()
	{
		return new NbguardianType();
	}

	/**
	 * Create an instance of {@link NbdependentType }
	 * 
	 */
	public NbdependentType createNbdependentType()
	{
		return new NbdependentType();
	}

	/**
	 * Create an instance of {@link NbriderType }
	 * 
	 */
	public NbriderType createNbriderType()
	{
		return new NbriderType();
	}

	/**
	 * Create an instance of {@link NbfamilypolicyType }
	 * 
	 */
	public NbfamilypolicyType createNbfamilypolicyType()
	{
		return new NbfamilypolicyType();
	}

	/**
	 * Create an instance of {@link NbpersonType }
	 * 
	 */
	public NbpersonType createNbpersonType()
	{
		// Returned objects have every field null. Callers must set each required value before
		// marshalling, or that element is omitted.
		return new NbpersonType();
	}

	/**
	 * Create an instance of {@link NborganizationType }
	 * 
	 */
	public NborganizationType createNborganizationType()
	{
		return new NborganizationType();
	}

	/**
	 * Create an instance of {@link NbtelephoneType }
	 * 
	 */
	public NbtelephoneType createNbtelephoneType()
	{
		return new NbtelephoneType();
	}

	/**
	 * Create an instance of {@link NbpreviousnameType }
	 * 
	 */
	public NbpreviousnameType createNbpreviousnameType()
	{
		return new NbpreviousnameType();
	}

	/**
	 * Create an instance of {@link NbaddressType }
	 * 
	 */
	public NbaddressType createNbaddressType()
	{
		return new NbaddressType();
	}

	/**
	 * Create an instance of {@link NbinsuredType }
	 * 
	 */
	public NbinsuredType createNbinsuredType()
	{
		return new NbinsuredType();
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }
	 * {@code <}{@link Nbapplication }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xml.netbeans.org/schema/nbapplication", name = "nbApplicationRequest")
	public JAXBElement<Nbapplication> createNbApplicationRequest(
			Nbapplication value)
	{
		// The JAXBElement carries the root element name, so an Nbapplication can be marshalled as
		// a document under nbApplicationRequest. The null scope marks this as a global element
		// declaration.
		return new JAXBElement<Nbapplication>(_NbApplicationRequest_QNAME,
				Nbapplication.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NbResponse }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xml.netbeans.org/schema/nbapplication", name = "nbApplicationResponse")
	public JAXBElement<NbResponse> createNbApplicationResponse(NbResponse value)
	{
		// Same pattern for responses. The QName here and the name in XmlElementDecl must stay
		// equal, or marshalling and unmarshalling disagree on the root element.
		return new JAXBElement<NbResponse>(_NbApplicationResponse_QNAME,
				NbResponse.class, null, value);
	}

}
