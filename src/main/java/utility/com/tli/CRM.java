package utility.com.tli;

import layout.unitlink.master.Customer;
import manit.Mrecord;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.underwrite.UNW;

/**
 * The customer of a policy as the client records hold him: name@mstperson and
 * address@mstperson.
 */
public class CRM {

	/** The customer's name and address; blanks for a part not on file. */
	public static Customer getCustomer(String nameID, String addressID) throws Exception {
		Customer c = new Customer();
		Mrecord name = CFile.opens("name@mstperson");
		Mrecord address = CFile.opens("address@mstperson");
		try {
			if (name.equal(nameID) && name.get("nameID").equals(nameID))
				c.setName(UNW.getFullName(name));
			if (address.equal(addressID) && address.get("addressID").equals(addressID))
				c.setAddress(AddressFnc.formatAddress(address.get("address"), address.get("tumbon"), address.get("zipCode")));
		} finally {
			name.close();
			address.close();
		}
		return c;
	}
}
