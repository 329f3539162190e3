/*
 * Record subclass laid out by Layout.of("cbranch", "credittmp") at construction.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rcredittmp extends Record {
	public Rcredittmp() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "credittmp"));
	}
}
