/*
 * Record subclass whose constructor applies Layout.of("cbranch", "buildunit") as its layout.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rbuildunit extends Record {
	public Rbuildunit() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "buildunit"));
	}
}
