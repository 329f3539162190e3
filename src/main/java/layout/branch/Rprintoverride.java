/*
 * Record whose layout is looked up by name as "printoverride" in "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rprintoverride extends Record {
	public Rprintoverride() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "printoverride"));
	}
}
