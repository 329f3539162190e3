/*
 * Record whose layout is fetched as "vret#" from "cbranch", # included.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rvretyyyymm extends Record {
	public Rvretyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "vret#"));
	}
}
