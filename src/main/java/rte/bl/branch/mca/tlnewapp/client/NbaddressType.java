package rte.bl.branch.mca.tlnewapp.client;

import java.io.Serializable;

/**
 * One address of an application; like the mca address type, with the country code the new-case writer reads.
 */
public class NbaddressType implements Serializable {

	public String tempPolicyNo;
	public String addressType;
	public String sequence;
	public String address;
	public String tumbon;
	public String zipCode;
	public String countryCode;

	public NbaddressType() { }

	public String getTempPolicyNo() {
		return tempPolicyNo;
	}

	public String getAddressType() {
		return addressType;
	}

	public String getSequence() {
		return sequence;
	}

	public String getAddress() {
		return address;
	}

	public String getTumbon() {
		return tumbon;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
