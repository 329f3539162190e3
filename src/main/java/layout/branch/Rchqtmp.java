/*
 * Record subclass laid out by Layout.of("cbranch", "chqtmp") at construction.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rchqtmp extends Record {
	public Rchqtmp() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "chqtmp"));
	}
}
