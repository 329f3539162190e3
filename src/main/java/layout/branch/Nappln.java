/*
 * Record whose layout, set by defineLayout during construction, is the cbranch nbapplication
 * layout.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Nappln extends Record {
	public Nappln() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "nbapplication"));
	}
}
