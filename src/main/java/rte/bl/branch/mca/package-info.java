/**
 * Puts every JAXB-mapped class in this package into the nbapplication XML namespace, and marks
 * their child elements, such as tempPolicyNo, as namespace-qualified.
 */
@XmlSchema(namespace = "http://xml.netbeans.org/schema/nbapplication", elementFormDefault = XmlNsForm.QUALIFIED)
package rte.bl.branch.mca;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
