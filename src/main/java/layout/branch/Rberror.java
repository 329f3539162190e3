/*
 * Record subclass whose constructor applies Layout.of("cbranch", "berror") as its layout.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rberror extends Record {
	public Rberror() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "berror"));
	}
}
