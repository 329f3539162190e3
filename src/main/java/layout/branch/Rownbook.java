/*
 * Record whose layout is looked up as "ownbook" in "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rownbook extends Record {
	public Rownbook() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "ownbook"));
	}
}
