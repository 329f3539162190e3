/*
 * Record subclass that, on construction, takes its layout from Layout.of("cbranch", "bclaim#").
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rbclaimyyyymm extends Record {
	public Rbclaimyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "bclaim#"));
	}
}
