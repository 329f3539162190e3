/*
 * Record whose layout, set by defineLayout during construction, is the cbranch nbaddress layout.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Naddress extends Record {
	public Naddress() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "nbaddress"));
	}
}
