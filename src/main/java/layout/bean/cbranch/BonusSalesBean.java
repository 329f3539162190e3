/*
 * Serializable holder of one text value, salesCode, which starts as "".
 */
package layout.bean.cbranch;

import java.io.Serializable;

public class BonusSalesBean implements Serializable {
	private String salesCode = "";

	public String getSalesCode() {
		return salesCode;
	}

	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}
}
