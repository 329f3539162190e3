/*
 * Record whose layout is fetched as "osal#" from "ovdebt"; the # is passed as written.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rosalyyyymm extends Record {
	public Rosalyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "osal#"));
	}
}
