/*
 * Record subclass whose layout comes from Layout.of("ovdebt", "debtefcy#"), a group other than
 * "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdebtefcyyyyymm extends Record {
	public Rdebtefcyyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "debtefcy#"));
	}
}
