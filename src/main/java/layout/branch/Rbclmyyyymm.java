/*
 * Record subclass that, on construction, takes its layout from Layout.of("cbranch", "bclm#").
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rbclmyyyymm extends Record {
	public Rbclmyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "bclm#"));
	}
}
