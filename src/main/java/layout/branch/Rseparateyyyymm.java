/*
 * Record whose layout is fetched as "separate#" from "ovdebt", with the # passed unchanged.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rseparateyyyymm extends Record {
	public Rseparateyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "separate#"));
	}
}
