/*
 * Record subclass whose layout comes from Layout.of("ovdebt", "division#"), a group other than
 * "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdivisionyyyymm extends Record {
	public Rdivisionyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "division#"));
	}
}
