/*
 * Holds a single sale ID string, which stays empty until it is set.
 */
package layout.unitlink.sales;

import java.io.Serializable;

public class Sales implements Serializable {
	private String saleID = "";

	public String getSaleID() {
		return saleID;
	}

	public void setSaleID(String saleID) {
		this.saleID = saleID;
	}
}
