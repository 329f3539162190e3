/*
 * Record whose layout is fetched as "targ#" from "cbranch", with the # passed as written.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtargyyyymm extends Record {
	public Rtargyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "targ#"));
	}
}
