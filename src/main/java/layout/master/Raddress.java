/*
 * Record whose layout is fetched by name as "address" from "mstperson".
 */
package layout.master;

import manit.Layout;
import manit.Record;

public class Raddress extends Record {
	public Raddress() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("mstperson", "address"));
	}
}
