/*
 * Record subclass whose constructor sets the layout from Layout.of("cbranch", "attachcheque").
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rattachcheque extends Record {
	public Rattachcheque() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "attachcheque"));
	}
}
