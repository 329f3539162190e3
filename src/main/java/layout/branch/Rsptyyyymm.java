/*
 * Record whose layout is fetched as "spt#" from "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rsptyyyymm extends Record {
	public Rsptyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "spt#"));
	}
}
