/*
 * Record whose layout, set by defineLayout during construction, is the cbranch nbinsured layout.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Ninsured extends Record {
	public Ninsured() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "nbinsured"));
	}
}
