/*
 * Record subclass using the same Layout.of("cbranch", "cheque") as Rcheque.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rchequedsinfo extends Record {
	public Rchequedsinfo() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "cheque"));
	}
}
