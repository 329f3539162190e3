/*
 * Record whose layout is fetched as "unit#" from "ovdebt", with the # passed unchanged.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Runityyyymm extends Record {
	public Runityyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "unit#"));
	}
}
