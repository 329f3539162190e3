/*
 * Record whose layout is looked up as "tsum#" in "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtsumyyyymm extends Record {
	public Rtsumyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "tsum#"));
	}
}
