/*
 * Record whose layout is fetched as "region#" from "ovdebt", with the # passed unchanged.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rregionyyyymm extends Record {
	public Rregionyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "region#"));
	}
}
