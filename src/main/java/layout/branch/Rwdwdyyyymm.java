/*
 * Record whose layout is looked up as "wdwd#" in "cbranch", # included.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rwdwdyyyymm extends Record {
	public Rwdwdyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "wdwd#"));
	}
}
