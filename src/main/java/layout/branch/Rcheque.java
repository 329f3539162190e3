/*
 * Record subclass whose constructor applies Layout.of("cbranch", "cheque").
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rcheque extends Record {
	public Rcheque() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "cheque"));
	}
}
